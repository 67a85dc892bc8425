/*
 * Tests the GIF decoder through its status codes, frame count and first-frame pixels, using a
 * bundled tile strip and tiny GIFs built in memory. A decoder that is reused for a second stream
 * must give the same first frame as a new one.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.scrameBall.Phone;

public class GifDecoderTest {

    @BeforeClass
    public static void launch() throws Exception {
        // Runs once, before any test in the class.
        Phone.launch("IOF: No");
    }

    @Test
    public void tilesGiveOneFrameWithTheStripColours() {
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.decode(new DataInputStream(getClass().getResourceAsStream("/res/game/tiles.gif"))));
        assertEquals(1, decoder.getFrameCount());
        Image strip = decoder.getFirstFrame();
        // The strip holds seven square tiles side by side, so its width is seven heights.
        assertEquals(7 * strip.getHeight(), strip.getWidth());
        int[] colours = new int[7];
        for (int tile = 0; tile < 7; tile++) {
            int[] pixel = new int[1];
            // Samples the centre of each tile: with a height of 16, tile 2 is read at x = 32 + 8 =
            // 40, y = 8.
            strip.getRGB(pixel, 0, 1, tile * strip.getHeight() + strip.getHeight() / 2, strip.getHeight() / 2, 1, 1);
            // The mask drops the alpha byte, so only RGB is compared.
            colours[tile] = pixel[0] & 0xFFFFFF;
        }
        assertArrayEquals(new int[] {0xd0b080, 0x505050, 0xa06020, 0x20e020, 0x8080ff, 0xff8080, 0xffff80}, colours);
    }

    /** A 2x1 GIF with a red and a blue colour, the given blocks after its header. */
    private static DataInputStream gif(int... blocks) {
        // The width 2 and height 1 are stored as little-endian byte pairs, and 0x80 marks a global
        // colour table of two entries.
        int[] header = {'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, 0x80, 0, 0, 0xff, 0, 0, 0, 0, 0xff};
        byte[] bytes = new byte[header.length + blocks.length];
        for (int i = 0; i < bytes.length; i++) {
            // The blocks follow the header directly, and the cast keeps only the low byte of each
            // int.
            bytes[i] = (byte) (i < header.length ? header[i] : blocks[i - header.length]);
        }
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    private static int[] firstFrame(GifDecoder decoder, DataInputStream gif) {
        assertEquals(0, decoder.decode(gif));
        int[] pixels = new int[2];
        decoder.getFirstFrame().getRGB(pixels, 0, 2, 0, 0, 2, 1);
        return pixels;
    }

    @Test
    public void aSecondStreamDoesNotStartFromTheFirstOnesLastFrame() {
        // One blue pixel at the left; the right one is not drawn.
        int[] blueLeft = {0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4c, 1, 0, 0x3b};
        // A new decoder gives the reference for the blue-left frame.
        int[] alone = firstFrame(new GifDecoder(), gif(blueLeft));
        GifDecoder decoder = new GifDecoder();
        // Both pixels red, kept by its disposal for the next frame.
        firstFrame(decoder, gif(0x21, 0xf9, 4, 4, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 4, 0x0a, 0, 0x3b));
        // The reused decoder must match the new one, so nothing from the red frame carries over.
        assertArrayEquals(alone, firstFrame(decoder, gif(blueLeft)));
    }

    @Test
    public void notAGifGivesStatus1AndNoStream2() {
        GifDecoder decoder = new GifDecoder();
        assertEquals(1, decoder.decode(new DataInputStream(new ByteArrayInputStream("PNG89a".getBytes()))));
        assertEquals(2, decoder.decode(null));
    }
}
