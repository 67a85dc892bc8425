package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Description: Screen component that turns touch events into
 * key results.</p>
 *
*/

public final class ActionScreen extends BaseScreen
  implements EventHandler
{
  //user event
  public int action;
  public static int keyState;
  private boolean pressed = false;

  //touch position
  private int touchX;
  private int touchY;

  //press count
  private int pressCount;

  public ActionScreen(Game game, int idYes, int idNo, int
                     x, int y, EventHandler parent
                     , int focusType, int type)
  {
    super(idYes, idNo, x, y, parent);
  }


  /**
   * paint this module
   *
   * @param g Graphics
   */
  public final void paint(Graphics g)
  {
    super.paint(g);
  }
  /**
   * Processes the key code and stores the matching action,
   * unless an action is already pending.
   *
   */
  public final void setResultCode(int keyCode)
  {
    // The first action stays until a type 4 or type 1 touch resets it to 0.
    if (action != 0)
    {
      return;
    }
    // Key codes map to actions as -3 to 1, -4 to 2, -1 to 3 and -2 to 4; handleEvents passes the
    // same codes back to the super class.
    if (keyCode == -3)
    {
      action = 1;
      return;
    }
    if (keyCode == -4)
    {
      action = 2;
      return;
    }
    if (keyCode == -1)
    {
      action = 3;
      return;
    }
    if (keyCode == -2)
    {
      action = 4;
    }
  }
  /**
   * procedure of all user event happened in this window,
   * then passes the pending action on to the super class
   * @param  userId the current touch id
   */

  public final void handleEvents(int userId)
  {
    Vector pressedPos;
    if ((pressedPos = getTouchEvents(userId)) != null)
    {
      for (int i = 0; i < pressedPos.size(); i++)
      {
        TouchPoint position;
        // Types 5 and 4 both clear the touched board cell; only type 4 counts a press.
        if ((position = (TouchPoint) pressedPos.elementAt(i)).getType() ==
            5)
        {
          touchY = position.getY();
          touchX = position.getX();
          // clear the touched cell
          Game.board.clearCell(touchX, touchY, 0);
        }
        if (position.getType() == 4)
        {
          touchY = position.getY();
          touchX = position.getX();
          Game.board.clearCell(touchX, touchY, 0);
          pressCount++;
          keyState = 0;
          this.action = 0;
        }
        //if user release the cursor
        if (position.getType() == 1)
        {
          keyState = 0;
          this.action = 0;
        }
        //if user holding on any where
        else
        {
          keyState = 1;
          pressed = true;
        }
      }
    }
    //check user action, go to the different place
    //call super function to save user action
    //Yes select
    if (this.action == 1)
    {
      // The action is forwarded only while the touch is held.
      if (keyState == 1 &&
          pressed)
      {
        super.setResultCode(-3);
      }
    }
    //No select
    else if (this.action == 2)
    {
      if (keyState == 1 &&
          pressed)
      {
        super.setResultCode(-4);
      }
    }
    else if (this.action == 3)
    {
      if (keyState == 1 &&
          pressed)
      {
        super.setResultCode(-1);
      }
    }
    else if (this.action == 4)
    {
      if (keyState == 1 &&
          pressed)
      {
        super.setResultCode(-2);
      }
    }
  }
}
