/*
 * MIDlet entry point whose constructor does all setup. It copies application properties into
 * AppInfo, decides whether ads are on, builds the menu and game canvases, and then either starts
 * the start ad or marks the splash loaded. Ads are on when PrefStore holds "Yes" under CheckADD.
 * That value is saved when IOF is "No" or when the ad server answers yes. display, midlet and
 * adsFlag are public statics; callMainCanvas, callGameCanvas, iOpenUrl and midpStop are the
 * navigation calls MainCanvas uses.
 */
package com.dortavex.scrameBall;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AppLifecycle;

import unnamed.AppInfo;

public class ScrameBall extends MIDlet implements AppLifecycle {

    private unnamed.GameCanvas gameView;
    
    /**STATIC VARIABLE**/
    public static Display display;
    public static ScrameBall midlet;

    private String moreAppUrl = "http://apps.example/moreApp/smfa.html";

    public static String yesFlag = "Yes";
    private String checkKey = "CheckADD";
    public static String adsFlag = "";
    private boolean adsEnabledByServer = false;

    /**
     * Starts at -1, and MainCanvas.paint sets it to 1; MainCanvas.onAdCallback forwards ad events
     * to GameCanvas.current only when it is 2.
     */
    public static int manageCallBack = -1;

    public MainCanvas mainCanvas;
    private smapps.AdController adHandler;

    public ScrameBall() {
        display = Display.getDisplay(this);
        String val = "";
        try {
            // Intialization of application data
            AppInfo.version = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.vendor = getAppProperty("MIDlet-Vendor");
            AppInfo.appName = getAppProperty("MIDlet-Name");
            AppInfo.smid = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");

            // A missing or non-numeric SMID makes parseInt throw. The empty catch then leaves
            // AppInfo.appId unchanged, but the property fields above are already set.
            AppInfo.appId = Integer.parseInt(AppInfo.smid);
        } catch (Exception e) {
        }

        midlet = this;

        try {
            // IOF "No" forces ads on and saves that choice in the store.
            if ("No".equalsIgnoreCase(AppInfo.iof)) {
                adsFlag = yesFlag;
                PrefStore.setValue(checkKey, yesFlag);
            }

            // The stored value decides, so a "Yes" saved on an earlier run keeps ads on without a
            // network call.
            adsFlag = PrefStore.getValue(checkKey);
            // A record store error counts as no stored flag.
            if (adsFlag == null) {
                adsFlag = "";
            }

            if (adsFlag.equalsIgnoreCase(yesFlag)) {
                // adsFlag must be final before this, because the MainCanvas constructor passes
                // ScrameBall.adsFlag to AdManager.getInstance.
                mainCanvas = new MainCanvas(this);
                // in normal mode
                createGameCanvas();
                startAds();

                return;
            } else {
                SplashCanvas splash = new SplashCanvas(this, false);
                display.setCurrent(splash);

                try {
                    // A blocking network call made while the splash is shown. Any exception leaves
                    // val as "", which counts as no.
                    val = AdConfigFetcher.getInstance().fetchAdStatus();
                } catch (Exception e) {
                }
                if (val == null) {
                    val = "";
                }

                if (val.equalsIgnoreCase(yesFlag)) {
                    adsEnabledByServer = true;
                    adsFlag = yesFlag;
                    // Saving the server's yes lets later runs take the stored-flag path.
                    PrefStore.setValue(checkKey, yesFlag);
                    mainCanvas = new MainCanvas(this);
                    // in normal mode
                    createGameCanvas();

                    startAds();

                    return;
                }

                mainCanvas = new MainCanvas(this);
                // in normal mode
                createGameCanvas();

                // On this path ads are never started and adsFlag keeps its stored value, so
                // midpStop exits directly.
                splash.loadingComplete = true;
            }
        } catch (Exception e) {
        }
    }

    public void startApp() {

    }

    protected void destroyApp(boolean unconditional) {
        // notifyDestroyed tells the application manager the MIDlet has stopped; both exit paths
        // end here.
        notifyDestroyed();
    }

    protected void pauseApp() {

    }
    
	/**
	 * True when microedition.platform contains both "50" and "Asha", anywhere and in any order. A
	 * missing property gives false.
	 */
	public static boolean isNokiaAsha501() {
		String platform = System.getProperty("microedition.platform");
		if (platform != null) {
			if ((platform.indexOf("50") != -1) && (platform.indexOf("Asha") != -1)) {
				return true;
			}
			return false;
		}
		return false;
	}


    /**
     * Creates the game canvas of the application
     */
    private void createGameCanvas() {
        gameView = new unnamed.GameCanvas(this);
    }

    /**
     * Open the Url for given parameter
     * 
     * @param url
     *            The Url that we wants to open
     */
    public void iOpenUrl(String url) {
    	
        System.out.println("iOpenUrl " + url);
        // Any URL starting with "http", including https, is kept. An empty string or another
        // scheme is replaced by moreAppUrl.
        if (url.length() == 0 || !url.startsWith("http")) {
            url = moreAppUrl;
        }
        try {
            System.out.println("iOpenUrl " + url);
            // Failures from platformRequest are ignored, so a URL that cannot open does nothing.
            this.platformRequest(url);
        } catch (Exception e) {
        }

    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        display.setCurrent(gameView);
    }

    public void midpStop() {
        // Without ads the app exits at once. With ads, each call builds a new AdController to show
        // the exit ad.
        if (!adsFlag.equalsIgnoreCase(yesFlag)) {
            destroyApp(true);
        } else {
            adHandler = new smapps.AdController(this, AppInfo.appId, AppInfo.stats, this);
            adHandler.showExitAd();
        }
    }

    /** Smapps Ads **/
    private void startAds() {
        adHandler = new smapps.AdController(this, AppInfo.appId, AppInfo.stats, this);
        adHandler.showStartAd();
    }

    /**
     * Every branch shows the same splash with argument true, so adsEnabledByServer does not change
     * the result.
     */
    public void startMainApp() {
        // Check IOF and Ads either enabled or disabled
        if (adsFlag.equalsIgnoreCase(yesFlag)) {

            if (!adsEnabledByServer) {
                SplashCanvas splash = new SplashCanvas(this, true);
                display.setCurrent(splash);

            } else {
                SplashCanvas splash = new SplashCanvas(this, true);
                display.setCurrent(splash);
            }
        } else {
            SplashCanvas splash = new SplashCanvas(this, true);
            display.setCurrent(splash);
        }
    }

    public void ExisMainApp() {
        // Exits the same way as midpStop does without ads.
        destroyApp(true);
    }

}
