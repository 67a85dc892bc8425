package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.TiledLayer;

import smapps.AdListener;
import smapps.AdManager;

import com.dortavex.scrameBall.ScrameBall;

/**
 * <p>Description: The game screen. Keys move the box; touch goes through
 * the action screen, which turns it into the same keys.</p>
 *
 */

public final class GameCanvas extends Canvas
  implements EventHandler, AdListener
{
  /** the game screen last created */
  public static GameCanvas current;

  private ScrameBall midlet;
  private Game game;
  private ActionScreen actionScreen;
  private AdManager adManager;
  private int width;
  private int height;

  /** true from the box reaching the goal until the next round */
  private boolean roundWon = false;

  public GameCanvas(ScrameBall midlet)
  {
    setFullScreenMode(true);
    this.width = getWidth();
    this.height = getHeight();
    this.midlet = midlet;
    this.game = new Game(this.width, this.height);
    this.actionScreen = new ActionScreen(this.game, -3, -4, 0, 0, this, 0, 0);
    this.adManager = AdManager.getInstance(midlet, this.width, this.height
                                           , this, this, ScrameBall.adsFlag);
    current = this;
  }

  protected final void paint(Graphics g)
  {
    // From here on MainCanvas hands every ad event to this screen.
    ScrameBall.manageCallBack = 2;
    g.setColor(0x000000);
    g.fillRect(0, 0, this.width, this.height);
    Game.board.paint(g);
    this.actionScreen.paint(g);
    this.adManager.paintBanners(g, 0, 0);

    // A won round shows the full-screen ad; with none painted it is over at once.
    this.adManager.setFullScreenAd(this.roundWon);
    if (this.roundWon && !this.adManager.paintFullScreenAd(g))
    {
      onAdCallback(AdManager.FULL_AD_FINISHED);
    }
  }

  public final void onAdCallback(int eventType)
  {
    // Only a finished full-screen ad after a win starts a new round; any other event just
    // repaints.
    if (eventType == AdManager.FULL_AD_FINISHED && this.roundWon)
    {
      this.roundWon = false;
      this.game.newRound();
    }
    repaint();
  }

  // key codes: -1 up, -2 down, -3 left, -4 right, -7 right soft key
  protected final void keyPressed(int keyCode)
  {
    // Fire (-5) and other keys are ignored here.
    if (keyCode == -7)
    {
      this.midlet.callMainCanvas();
    } else if (keyCode <= -1 && keyCode >= -4)
    {
      setResultCode(keyCode);
    }
  }

  /**
   * A touch holds the key of the screen part touched: top quarter up,
   * bottom quarter down, else the left or right half.
   */
  protected final void pointerPressed(int x, int y)
  {
    // The press reaches the action screen as type 4 before the key is sent.
    this.actionScreen.addTouchEvent(new TouchPoint(4, cellAt(x, true), cellAt(y, false)));
    handleEvents(0);
    int key;
    // Up and down are tested first, so corners go to them. With height 220, y below 55 is up and y
    // from 165 is down.
    if (y < this.height / 4)
    {
      key = -1;
    } else if (y >= this.height - this.height / 4)
    {
      key = -2;
    } else if (x < this.width / 2)
    {
      key = -3;
    } else
    {
      key = -4;
    }
    this.actionScreen.setResultCode(key);
    handleEvents(0);
  }

  protected final void pointerReleased(int x, int y)
  {
    this.actionScreen.addTouchEvent(new TouchPoint(1, cellAt(x, true), cellAt(y, false)));
    handleEvents(0);
  }

  /** The board column (or row) under a screen position, clamped into the board. */
  private int cellAt(int pos, boolean column)
  {
    TiledLayer layer = Game.board.getLayer();
    // Example: home 8, tile 16, position 40 gives cell 2. Positions outside the board are clamped
    // to the first or last cell.
    int cell = column
        ? (pos - Game.board.getHomeX()) / Game.board.getTileWidth()
        : (pos - Game.board.getHomeY()) / Game.board.getTileHeight();
    int last = (column ? layer.getColumns() : layer.getRows()) - 1;
    return Math.max(0, Math.min(last, cell));
  }

  public final void setResultCode(int code)
  {
    // While a round is won, moves are dropped so the box stays on the goal until the ad ends.
    if (!this.roundWon)
    {
      this.roundWon = this.game.move(code);
    }
    repaint();
  }

  public final void handleEvents(int userId)
  {
    this.actionScreen.handleEvents(userId);
    repaint();
  }
}
