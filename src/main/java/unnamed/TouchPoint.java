package unnamed;

/**
 * <p>Description: A touch event on a board cell.</p>
 *
 */

public final class TouchPoint
{
  /** 4 press, 5 drag, 1 release */
  private int type;
  private int x;
  private int y;

  /**
   * GameCanvas passes board column and row, clamped into the board, not pixels.
   */
  public TouchPoint(int type, int x, int y)
  {
    this.type = type;
    this.x = x;
    this.y = y;
  }

  public final int getType()
  {
    return this.type;
  }

  public final int getX()
  {
    return this.x;
  }

  public final int getY()
  {
    return this.y;
  }
}
