/*
 * Stand-in for the smapps ad SDK, which can't be had here: it shows no ads.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Banners and full-screen ads of a canvas. Banners are 0 px high and nothing is ever painted, so
 * the canvas fires FULL_AD_FINISHED itself.
 */
public class AdManager {

    public static final int FULL_AD_FINISHED = 1;

    private static AdManager instance;

    private AdManager() {
    }

    public static AdManager getInstance(MIDlet midlet, int width, int height, AdListener listener,
            Canvas canvas, String adsEnabled) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public int getTopBannerHeight() {
        return 0;
    }

    public int getBottomBannerHeight() {
        return 0;
    }

    public boolean paintFullScreenAd(Graphics g) {
        return false;
    }

    public void setFullScreenAd(boolean show) {
    }

    public void setAlpha(int alpha) {
    }

    public void setBannerFocus(boolean top, boolean bottom) {
    }

    public void paintBanners(Graphics g, int x, int y) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void keyPressed(int keyCode) {
    }
}
