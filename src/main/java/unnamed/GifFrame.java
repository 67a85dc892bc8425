package unnamed;

import javax.microedition.lcdui.Image;

/**
 * <p>Description: One decoded GIF frame and its delay in ms.</p>
 *
 */

final class GifFrame
{
  Image image;
  int delay;

  /**
   * Keeps the given image and delay as they are, without checks.
   */
  GifFrame(Image image, int delay)
  {
    this.image = image;
    this.delay = delay;
  }
}
