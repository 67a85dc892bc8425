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
        Phone.launch("IOF: No");
    }

    @Test
    public void tilesGiveOneFrameWithTheStripColours() {
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.decode(new DataInputStream(getClass().getResourceAsStream("/res/game/tiles.gif"))));
        assertEquals(1, decoder.getFrameCount());
        Image strip = decoder.getFirstFrame();
        assertEquals(7 * strip.getHeight(), strip.getWidth());
        int[] colours = new int[7];
        for (int tile = 0; tile < 7; tile++) {
            int[] pixel = new int[1];
            strip.getRGB(pixel, 0, 1, tile * strip.getHeight() + strip.getHeight() / 2, strip.getHeight() / 2, 1, 1);
            colours[tile] = pixel[0] & 0xFFFFFF;
        }
        assertArrayEquals(new int[] {0xd0b080, 0x505050, 0xa06020, 0x20e020, 0x8080ff, 0xff8080, 0xffff80}, colours);
    }

    @Test
    public void notAGifGivesStatus1AndNoStream2() {
        GifDecoder decoder = new GifDecoder();
        assertEquals(1, decoder.decode(new DataInputStream(new ByteArrayInputStream("PNG89a".getBytes()))));
        assertEquals(2, decoder.decode(null));
    }
}
