package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Description: Base of the screen components: queues touch events
 * and passes result codes on to the parent.</p>
 *
 */

public class BaseScreen
{
  private EventHandler parent;

  /** touch events not yet handled */
  private Vector touchEvents = new Vector();

  public BaseScreen(int idYes, int idNo, int x, int y, EventHandler parent)
  {
    this.parent = parent;
  }

  /**
   * paint this module
   *
   * @param g Graphics
   */
  public void paint(Graphics g)
  {
  }

  public void setResultCode(int code)
  {
    // Every code goes to the parent; a null parent throws here.
    this.parent.setResultCode(code);
  }

  public final void addTouchEvent(TouchPoint point)
  {
    this.touchEvents.addElement(point);
  }

  /**
   * Takes the queued touch events.
   *
   * @param userId the current touch id
   * @return Vector the events, or null when none are queued
   */
  public final Vector getTouchEvents(int userId)
  {
    if (this.touchEvents.isEmpty())
    {
      return null;
    }
    // The queue itself is handed over and replaced, so each event is returned once and later ones
    // wait for the next call.
    Vector events = this.touchEvents;
    this.touchEvents = new Vector();
    return events;
  }
}
