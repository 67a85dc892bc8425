package com.dortavex.scrameBall;

import javax.microedition.lcdui.Graphics;

/**
 * A word-wrapped text in a rectangle, scrolled one line at a time. Lines are wrapped with the
 * font of the Graphics it is painted with.
 */
public final class TextScroller {

    private String text = "";
    private String[] lines = new String[0];
    private int lineHeight = 1;
    private int topLine;

    private int x;
    private int y;
    private int width;
    private int height;

    public void setText(String text) {
        this.text = text;
        topLine = 0;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics g) {
        // Lines are rebuilt on each paint, so scrollDown works on the last painted text; before
        // any paint it never scrolls.
        lines = unnamed.Util.splitText(text, g.getFont(), width);
        lineHeight = g.getFont().getHeight();
        g.setClip(x, y, width, height);
        for (int i = topLine; i < lines.length; i++) {
            g.drawString(lines[i], x, y + (i - topLine) * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void scrollUp() {
        if (topLine > 0) {
            topLine--;
        }
    }

    /** Stops once the last line is on screen. */
    public void scrollDown() {
        if ((lines.length - topLine) * lineHeight > height) {
            topLine++;
        }
    }
}
