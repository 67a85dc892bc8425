package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * <p>Description: Image and text helpers.</p>
 *
 */

public final class Util
{
  /**
   * Scales an image to the given size, keeping its transparency.
   *
   * @return Image a scaled copy
   */
  public static Image resizeImage(Image src, int width, int height)
  {
    int srcWidth = src.getWidth();
    int srcHeight = src.getHeight();
    int[] srcPixels = new int[srcWidth * srcHeight];
    src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++)
    {
      // Nearest-neighbour sampling: shrinking 100 to 50 pixels, target x 10 reads source x 20.
      int row = (y * srcHeight / height) * srcWidth;
      for (int x = 0; x < width; x++)
      {
        pixels[y * width + x] = srcPixels[row + x * srcWidth / width];
      }
    }
    // true keeps the alpha channel of the copied pixels.
    return Image.createRGBImage(pixels, width, height, true);
  }

  public static int percentOf(int value, int percent)
  {
    // Integer division truncates: percentOf(7, 50) is 3.
    return value * percent / 100;
  }

  /**
   * Word-wraps a text to a width; a word longer than the width stands
   * alone on its line.
   *
   * @return String[] the lines
   */
  public static String[] splitText(String text, Font font, int width)
  {
    Vector lines = new Vector();
    String line = "";
    int start = 0;
    while (start < text.length())
    {
      int end = text.indexOf(' ', start);
      if (end < 0)
      {
        end = text.length();
      }
      String word = text.substring(start, end);
      start = end + 1;
      // Repeated spaces give empty words, which are skipped.
      if (word.length() == 0)
      {
        continue;
      }
      String joined = (line.length() == 0) ? word : line + " " + word;
      // A line's first word is always taken, however wide, so no line is ever empty.
      if (line.length() > 0 && font.stringWidth(joined) > width)
      {
        lines.addElement(line);
        line = word;
      } else
      {
        line = joined;
      }
    }
    if (line.length() > 0)
    {
      lines.addElement(line);
    }
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }
}
