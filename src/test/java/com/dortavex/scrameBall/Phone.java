package com.dortavex.scrameBall;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator without a window, one launch per JVM, and works its screen as a
 * user would.
 */
public final class Phone {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    /**
     * Launches with the built JAD, each "Name: value" given replacing that attribute and each bare
     * "Name:" dropping it.
     */
    public static void launch(String... attributes) throws IOException {
        StringBuilder jad = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("target/scrameball.jad"))) {
            for (String attribute : attributes) {
                // Matches on the name with its colon: "IOF: No" replaces the line starting "IOF:".
                if (line.startsWith(attribute.substring(0, attribute.indexOf(':') + 1))) {
                    line = attribute;
                }
            }
            // Lines ending in a colon are dropped, so a bare "IOF:" removes the attribute.
            if (!line.endsWith(":")) {
                jad.append(line).append('\n');
            }
        }
        // Each launch writes its own JAD copy; the built one is left unchanged.
        File file = File.createTempFile("scrameball", ".jad");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write(jad.toString());
        }
        Headless.main(new String[] {"--usesystemclassloader", ScrameBall.class.getName(),
                "--propertiesjad", file.getPath()});
    }

    /** Waits until the events sent so far are handled, or the MIDlet is gone. */
    public static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after events already queued, so its countdown marks them handled.
        display().getDisplay().callSerially(done::countDown);
        // Waits at most 500 times 10 ms, about five seconds, and stops early once destroyed.
        for (int i = 0; i < 500 && !destroyed() && !done.await(10, TimeUnit.MILLISECONDS); i++) {
        }
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits for a screen of the given class to be current. */
    public static <T> T await(Class<T> screen) throws InterruptedException {
        // About five seconds: 500 tries 10 ms apart.
        for (int i = 0; i < 500; i++) {
            Displayable current = display().getCurrent();
            if (screen.isInstance(current)) {
                return screen.cast(current);
            }
            Thread.sleep(10);
        }
        fail(screen.getSimpleName() + " expected, but " + display().getCurrent() + " is current");
        return null;
    }

    public static void key(int keyCode) throws InterruptedException {
        // Press and release, as a real key, then waits for handling.
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    public static void touch(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /** True once the MIDlet is destroyed and the emulator's own launcher has taken over. */
    public static boolean destroyed() {
        // Identity check: any other current MIDlet means ScrameBall is gone.
        return MIDletBridge.getCurrentMIDlet() != ScrameBall.midlet;
    }

    /** Paints the current screen and returns its pixels, row by row. */
    public static int[] screen() {
        Displayable current = display().getCurrent();
        Image image = Image.createImage(current.getWidth(), current.getHeight());
        // Paints into a fresh image instead of reading the shown screen.
        display().paint(image.getGraphics());
        int[] pixels = new int[current.getWidth() * current.getHeight()];
        image.getRGB(pixels, 0, current.getWidth(), 0, 0, current.getWidth(), current.getHeight());
        return pixels;
    }

    /** The centre of the pixels of a colour on the screen, or null where none has it. */
    public static int[] find(int colour) {
        int width = display().getCurrent().getWidth();
        int[] pixels = screen();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is masked off, so only RGB is compared.
            if ((pixels[i] & 0xFFFFFF) == colour) {
                left = Math.min(left, i % width);
                right = Math.max(right, i % width);
                top = Math.min(top, i / width);
                bottom = Math.max(bottom, i / width);
            }
        }
        // Centre of the colour's bounding box; pixels from x 10 to 20 give 15.
        return right < 0 ? null : new int[] {(left + right) / 2, (top + bottom) / 2};
    }
}
