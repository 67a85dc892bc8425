package unnamed;

import java.io.DataInputStream;

/**
 * <p>Description: The game: push the box to the goal. One level, played
 * round after round on the tile board.</p>
 *
 */

public final class Game
{
  /** the board all screens paint and touch */
  public static TileBoard board;

  /** tile numbers into the tile strip */
  private static final int FLOOR = 1;
  private static final int WALL = 2;
  private static final int BOX = 3;
  private static final int GOAL = 4;

  /** the level, [row][col] */
  private static final int[][] LEVEL =
  {
    {2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
    {2, 1, 1, 1, 1, 1, 1, 1, 1, 2},
    {2, 1, 3, 1, 1, 2, 1, 1, 1, 2},
    {2, 1, 1, 1, 1, 2, 1, 1, 1, 2},
    {2, 1, 1, 2, 1, 1, 1, 1, 1, 2},
    {2, 1, 1, 2, 1, 1, 1, 2, 1, 2},
    {2, 1, 1, 1, 1, 1, 1, 2, 1, 2},
    {2, 1, 1, 1, 2, 1, 1, 1, 1, 2},
    {2, 1, 1, 1, 1, 1, 1, 1, 4, 2},
    {2, 2, 2, 2, 2, 2, 2, 2, 2, 2}
  };

  /** the round being played */
  private int[][] cells;
  private int boxRow;
  private int boxCol;

  public Game(int width, int height)
  {
    GifDecoder decoder = new GifDecoder();
    decoder.decode(new DataInputStream(
        getClass().getResourceAsStream("/res/game/tiles.gif")));
    board = new TileBoard(width, height, 10, 10, 10, new TileSet()
                          , decoder.getFirstFrame(), 0);
    newRound();
  }

  /** Starts a round on a fresh copy of the level. */
  public final void newRound()
  {
    // A deep copy, row by row, so moves never change LEVEL and every round starts from it.
    this.cells = new int[LEVEL.length][];
    for (int row = 0; row < LEVEL.length; row++)
    {
      this.cells[row] = new int[LEVEL[row].length];
      System.arraycopy(LEVEL[row], 0, this.cells[row], 0, LEVEL[row].length);
      // The box position is read from the level; with several boxes the last one found wins.
      for (int col = 0; col < LEVEL[row].length; col++)
      {
        if (LEVEL[row][col] == BOX)
        {
          this.boxRow = row;
          this.boxCol = col;
        }
      }
    }
    board.setLevel(this.cells);
  }

  /**
   * Moves the box one cell, unless a wall is there.
   *
   * @param keyCode -1 up, -2 down, -3 left, -4 right
   * @return boolean true when the box reaches the goal
   */
  public final boolean move(int keyCode)
  {
    int row = this.boxRow;
    int col = this.boxCol;
    if (keyCode == -1)
    {
      row--;
    } else if (keyCode == -2)
    {
      row++;
    } else if (keyCode == -3)
    {
      col--;
    } else if (keyCode == -4)
    {
      col++;
    }
    boolean reached = false;
    // The wall border keeps row and col inside the 10 by 10 grid. Other key codes leave them
    // unchanged, so the box stays put.
    if (this.cells[row][col] != WALL)
    {
      // Read before the box overwrites the cell, which would hide the goal.
      reached = this.cells[row][col] == GOAL;
      this.cells[this.boxRow][this.boxCol] = FLOOR;
      this.cells[row][col] = BOX;
      this.boxRow = row;
      this.boxCol = col;
    }
    // The board is refreshed even when a wall blocked the move.
    board.setLevel(this.cells);
    return reached;
  }
}
