package unnamed;

/**
 * <p>Description: Receives the results and events of a screen.</p>
 *
 */

public interface EventHandler
{
  void setResultCode(int code);

  /**
   * GameCanvas always passes 0 as userId, after each touch event.
   */
  void handleEvents(int userId);
}
