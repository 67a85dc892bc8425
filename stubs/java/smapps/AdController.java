/*
 * Stand-in for the smapps ad SDK, which can't be had here: it shows no ads.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

/**
 * Start and exit ads. With no ad to show, each hands straight on to the lifecycle.
 */
public class AdController {

    private AppLifecycle lifecycle;

    public AdController(MIDlet midlet, int appId, String stats, AppLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void showStartAd() {
        lifecycle.startMainApp();
    }

    public void showExitAd() {
        lifecycle.ExisMainApp();
    }
}
