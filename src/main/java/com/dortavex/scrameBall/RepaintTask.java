/*
 * A TimerTask whose run repaints the SplashCanvas it was given each time it fires.
 */
package com.dortavex.scrameBall;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
