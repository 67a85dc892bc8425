package com.dortavex.scrameBall;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameCanvas;

/** The home menu and its screens, after a launch with IOF "No". */
public class HomeMenuTest {

    /** Colours of the placeholder art: menu entries 1.png to 5.png, marker, back, privacy link. */
    private static final int[] ENTRIES = {0xe08020, 0x20c040, 0x4060e0, 0xa040c0, 0xc0c0c0};
    private static final int SELECTION = 0xff00ff, BACK = 0xc03030, PRIVACY = 0x30a0a0;
    private static final String POLICY = "iOpenUrl " + AppTexts.privacyPolicyUrl;

    @BeforeClass
    public static void launch() throws Exception {
        Phone.launch("IOF: No");
        Phone.await(MainCanvas.class);
    }

    /** Back on the home menu with the first entry selected. */
    @Before
    public void home() throws Exception {
        Phone.key(Phone.RIGHT_SOFT);
        // Nine downs cover the seven positions of the selection cycle, banners included.
        for (int i = 0; i < 9 && selected() != 0; i++) {
            Phone.key(Phone.DOWN);
        }
        assertEquals(0, selected());
    }

    /** The entry the selection marker stands beside, or -1 where none shows. */
    private static int selected() {
        int[] marker = Phone.find(SELECTION);
        for (int i = 0; marker != null && i < ENTRIES.length; i++) {
            int[] entry = Phone.find(ENTRIES[i]);
            // The marker counts as beside an entry when their centres are at most a pixel apart
            // vertically.
            if (entry != null && Math.abs(entry[1] - marker[1]) <= 1) {
                return i;
            }
        }
        return -1;
    }

    /** Opens a menu entry: fire on it, then one paint for the ad state. */
    private static void open(int entry) throws Exception {
        for (int i = 0; i < entry; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.screen();
    }

    /** Pixels in the text area that differ from the background. */
    private static int textPixels() {
        int width = Phone.display().getCurrent().getWidth();
        int[] pixels = Phone.screen();
        int count = 0;
        // Only the top 100 rows are counted, against the top-right pixel as background.
        for (int i = 0; i < width * 100; i++) {
            count += pixels[i] != pixels[width - 1] ? 1 : 0;
        }
        return count;
    }

    private static final PrintStream OUT = System.out;

    /** What is printed from now until the test ends. */
    private static ByteArrayOutputStream printed() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so output shows in the buffer as soon as it is printed.
        System.setOut(new PrintStream(printed, true));
        return printed;
    }

    @After
    public void stopCapture() {
        // Restored after each test so later output is not captured.
        System.setOut(OUT);
    }

    @Test
    public void launchWithIofNoStoresTheFlagAndStartsAds() {
        assertEquals("Yes", PrefStore.getValue("CheckADD"));
        assertEquals("Yes", ScrameBall.adsFlag);
    }

    @Test
    public void downAndUpWrapThroughTheBannerIndexes() throws Exception {
        // Down: entries 1 to 4, then 5 (bottom banner) and 6 (top banner), then back to 0.
        int[] down = new int[7];
        for (int i = 0; i < down.length; i++) {
            Phone.key(Phone.DOWN);
            down[i] = selected();
        }
        assertArrayEquals(new int[] {1, 2, 3, 4, -1, -1, 0}, down);
        // Up: -1 (top banner), -2, then wraps to 5 and on to the last entry.
        int[] up = new int[5];
        for (int i = 0; i < up.length; i++) {
            Phone.key(Phone.UP);
            up[i] = selected();
        }
        assertArrayEquals(new int[] {-1, -1, -1, 4, 3}, up);
    }

    @Test
    public void fireOnPlayOpensTheGame() throws Exception {
        Phone.key(Phone.FIRE);
        // Fire on the first entry opens the game.
        assertSame(GameCanvas.current, Phone.await(GameCanvas.class));
    }

    @Test
    public void touchOnAnEntryOpensIt() throws Exception {
        // The fourth entry; its screen has the privacy link.
        int[] about = Phone.find(ENTRIES[3]);
        Phone.touch(about[0], about[1]);
        Phone.screen();
        assertNull(Phone.find(ENTRIES[3]));
        assertNotNull(Phone.find(PRIVACY));
    }

    @Test
    public void textScreensShowTheirTextAndGoHome() throws Exception {
        int[] text = new int[3];
        for (int entry = 1; entry <= 2; entry++) {
            open(entry);
            // The first entry's colour gone shows the menu was left.
            assertNull(Phone.find(ENTRIES[0]));
            text[entry] = textPixels();
            assertTrue(text[entry] > 50);
            // The whole text fits on this screen, so scrolling leaves it in place.
            int[] shown = Phone.screen();
            Phone.key(Phone.DOWN);
            Phone.key(Phone.UP);
            assertArrayEquals(shown, Phone.screen());

            if (entry == 1) {
                Phone.key(Phone.RIGHT_SOFT);
            } else {
                // The second text screen is left by touching its back button.
                int[] back = Phone.find(BACK);
                Phone.touch(back[0], back[1]);
            }
            assertNotNull(Phone.find(ENTRIES[0]));
            home();
        }
        // Help shows helpText, which is longer than the privacy screen's developedByText.
        assertTrue(text[1] > text[2]);
    }

    /** Paints a text scroller on white, black text, and returns the pixels. */
    private static int[] paint(TextScroller text, int width, int height) {
        // A new mutable image starts white, so black text stands out.
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(0);
        text.paint(g);
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    @Test
    public void textScrollerStopsAtTheFirstLineAndWithTheLastOnScreen() {
        int lineHeight = Font.getDefaultFont().getHeight();
        TextScroller text = new TextScroller();
        text.setText(AppTexts.helpText);
        // Three lines high, so the help text needs scrolling.
        text.setSize(100, 3 * lineHeight);
        int[] first = paint(text, 100, 3 * lineHeight);
        text.scrollUp();
        assertArrayEquals(first, paint(text, 100, 3 * lineHeight));
        text.scrollDown();
        assertFalse(Arrays.equals(first, paint(text, 100, 3 * lineHeight)));

        // Fifty scrolls pass the last line, so the scroller has stopped.
        for (int i = 0; i < 50; i++) {
            text.scrollDown();
        }
        int[] last = paint(text, 100, 3 * lineHeight);
        text.scrollDown();
        assertArrayEquals(last, paint(text, 100, 3 * lineHeight));
        // Three lines still show: the bottom one has text.
        int[] bottom = Arrays.copyOfRange(last, 100 * 2 * lineHeight, last.length);
        assertTrue(Arrays.stream(bottom).anyMatch(pixel -> pixel != bottom[bottom.length - 1]));
    }

    @Test
    public void privacyLinkOpensThePolicyByFireAndTouch() throws Exception {
        open(3);
        // Two downs select the privacy link.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        ByteArrayOutputStream printed = printed();
        Phone.key(Phone.FIRE);
        assertTrue(printed.toString().contains(POLICY));

        Phone.key(Phone.DOWN);
        int[] link = Phone.find(PRIVACY);
        printed = printed();
        Phone.touch(link[0], link[1]);
        assertTrue(printed.toString().contains(POLICY));
    }

    @Test
    public void emptyOrNonHttpUrlOpensMoreApps() {
        // Both an empty and an ftp address fall back to the more-apps page.
        String moreApps = "iOpenUrl http://apps.example/moreApp/smfa.html";
        ByteArrayOutputStream printed = printed();
        ScrameBall.midlet.iOpenUrl("");
        assertTrue(printed.toString().contains(moreApps));
        printed = printed();
        ScrameBall.midlet.iOpenUrl("ftp://apps.example/");
        assertTrue(printed.toString().contains(moreApps));
    }
}
