/*
 * Shows a splash image scaled to the whole screen until loading is done. A timer asks for a
 * repaint every 100 ms. Each paint draws the image if it loaded. Once the public loadingComplete
 * flag is true, paint cancels the timer and asks the MIDlet for the home menu.
 */
package com.dortavex.scrameBall;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen splash. It repaints about every 100 ms; the first paint that finds loading complete
 * stops the timer and opens the home menu.
 */
public final class SplashCanvas extends Canvas {

    private ScrameBall midlet;
    private Image splashImage;
    private Timer timer;

    /**
     * Read only in paint, so the screen switches at the first paint after this turns true.
     */
    public boolean loadingComplete;

    public SplashCanvas(ScrameBall midlet, boolean loadingComplete) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.loadingComplete = loadingComplete;
        try {
            this.splashImage = Image.createImage("/res/splash/Splash.png");
            // Resized after setFullScreenMode, so getWidth and getHeight give the full screen.
            this.splashImage = unnamed.Util.resizeImage(splashImage, getWidth(), getHeight());
        } catch (IOException ex) {
            // A failed load leaves splashImage null; paint then draws nothing but still checks the
            // flag.
            ex.printStackTrace();
        }
        timer = new Timer();
        timer.schedule(new RepaintTask(this), 100, 100);
    }

    protected final void paint(Graphics g) {
        if (splashImage != null) {
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (loadingComplete) {
            timer.cancel();
            midlet.callMainCanvas();
        }
    }
}
