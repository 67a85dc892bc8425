/*
 * Drives the game screen through the emulator and reads the box position back from the board's
 * tiled layer. Each test starts on the game screen with the box at its start cell. The goal tests
 * rely on the level layout: six downs and five rights bring the box beside the goal.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import smapps.AdManager;

import com.dortavex.scrameBall.MainCanvas;
import com.dortavex.scrameBall.Phone;
import com.dortavex.scrameBall.ScrameBall;

/** Play: the box on the board, moved by keys and touch. Each test leaves it where a round starts. */
public class GameTest {

    /**
     * Column 2, row 2 is where the level puts the box.
     */
    private static final String START = "2,2", GOAL = "8,8";

    @BeforeClass
    public static void launch() throws Exception {
        Phone.launch("IOF: No");
        Phone.await(MainCanvas.class);
    }

    @Before
    public void play() throws Exception {
        ScrameBall.midlet.callGameCanvas();
        Phone.await(GameCanvas.class);
        assertEquals(START, box());
    }

    /** The board cell that shows the box, as "col,row". */
    private static String box() {
        TiledLayer layer = Game.board.getLayer();
        for (int row = 0; row < layer.getRows(); row++) {
            for (int col = 0; col < layer.getColumns(); col++) {
                // Tile 3 is the box; null means no cell shows it.
                if (layer.getCell(col, row) == 3) {
                    return col + "," + row;
                }
            }
        }
        return null;
    }

    private static void keys(int keyCode, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Phone.key(keyCode);
        }
    }

    @Test
    public void keysMoveTheBoxAndAWallStopsIt() throws Exception {
        Phone.key(Phone.DOWN);
        assertEquals("2,3", box());
        // Three ups from row 3 stop at row 1, because row 0 is all wall.
        keys(Phone.UP, 3);
        assertEquals("2,1", box());
        Phone.key(Phone.DOWN);
        // Four rights from column 2 would reach column 6, but the wall at column 5 in row 2 holds
        // the box at column 4.
        keys(Phone.RIGHT, 4);
        assertEquals("4,2", box());
        keys(Phone.LEFT, 2);
        assertEquals(START, box());
    }

    @Test
    public void theGoalEndsTheRoundAndANewOneStarts() throws Exception {
        keys(Phone.DOWN, 6);
        keys(Phone.RIGHT, 5);
        assertEquals("7,8", box());
        // This move lands on the goal. The paint that follows finds no full-screen ad, so the
        // round ends and a new one starts, restoring tile 4 at 8,8.
        Phone.key(Phone.RIGHT);
        Phone.screen();
        assertEquals(START, box());
        assertEquals(4, Game.board.getLayer().getCell(8, 8));
    }

    @Test
    public void aTouchMovesTheBoxTowardsThatPartOfTheScreen() throws Exception {
        int width = GameCanvas.current.getWidth(), height = GameCanvas.current.getHeight();
        // Half height is in neither the top nor the bottom quarter, so x picks the right half: one
        // cell right.
        Phone.touch(width - 5, height / 2);
        assertEquals("3,2", box());
        Phone.touch(5, height / 2);
        assertEquals(START, box());
        Phone.touch(width / 2, 5);
        assertEquals("2,1", box());
        Phone.touch(width / 2, height - 5);
        assertEquals(START, box());
    }

    @Test
    public void aBoardOfOtherThanTenTilesIsCentred() {
        TileBoard board = new TileBoard(176, 220, 5, 4, 10, new TileSet(), Image.createImage(112, 16), 0);
        TiledLayer layer = board.getLayer();
        assertEquals((176 - layer.getWidth()) / 2, board.getHomeX());
        // The expected home Y keeps a 22-pixel band at the top and at the bottom, 44 in all, and
        // centres the layer in what remains.
        assertEquals((220 - 44 - layer.getHeight()) / 2 + 22, board.getHomeY());
    }

    @Test
    public void rightSoftKeyReturnsHome() throws Exception {
        Phone.key(Phone.RIGHT_SOFT);
        Phone.await(MainCanvas.class);
    }

    @Test
    public void anAdEventToTheMenuReachesTheGameScreen() throws Exception {
        keys(Phone.DOWN, 6);
        keys(Phone.RIGHT, 5);
        // The game screen's paint sets this, so ad events now go to it.
        assertEquals(2, ScrameBall.manageCallBack);
        // On the event thread, so no paint comes between: the box reaches the goal, then the ad
        // SDK reports the ad over to its listener, the menu.
        String[] afterAd = new String[1];
        ScrameBall.display.callSerially(() -> {
            // The winning move sets roundWon; no paint runs before the callback.
            GameCanvas.current.setResultCode(Phone.RIGHT);
            ScrameBall.midlet.mainCanvas.onAdCallback(AdManager.FULL_AD_FINISHED);
            afterAd[0] = box();
        });
        Phone.settle();
        // The menu's ad callback alone started the new round.
        assertEquals(START, afterAd[0]);
    }
}
