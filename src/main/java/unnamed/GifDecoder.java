package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * <p>Description:A GIF Image decoder.Parse GIF file to image frames</p>
 *
 */

final class GifDecoder
{
  private DataInputStream input;
  private int status;

  private int width; // full image width
  private int height; // full image height
  private boolean hasColorTable; // if has global color table
  private int colorTableSize; // size of global array table
  private int[] gct; // global color table
  private int[] lct; // local color table
  private int[] act; // active color table for this frame

  private int backgroundIndex; // background color index
  private int backgroundColor; // background color
  private int lastBackground; // background color of previous frame

  private boolean hasLocalColorTable; // if has local color table
  /** True if interlace mode */
  private boolean interlaced;
  /** local color table size */
  private int localColorTableSize;

  /** current frame bounds */
  private int frameLeft;
  private int frameTop;
  private int frameWidth;
  private int frameHeight;

  private int prevLeft;
  private int prevTop;
  private int prevWidth;
  private int prevHeight;

  private Image frameImage; // save apeared image

  /** preFrame image */
  private Image previousImage;

  // ////////////////////////////////////////////////////////
  /** current frame data block */
  private byte[] block = new byte[256];
  /** current block size */
  private int blockSize = 0;
  // ////////////////////////////////////////////////////////
  /** gif frame data disposal method */
  private int disposalMethod = 0;
  /** disposal method of previous frame */
  private int lastDisposal = 0;
  /** if have transparency color */
  private boolean transparent = false;
  /** delay time  */
  private int delay = 0;
  /** index of transparent color */
  private int transparentIndex;
  /** LZW decoder tables */
  private short[] prefixTable;
  private byte[] suffixTable;
  private byte[] pixelStack;
  private byte[] indexPixels;
  /** current frame data */
  private int[] pixels;
  /** save previous frame data */
  private int[] prevPixels;
  /** save decoded frames */
  private Vector frames;
  /** frames count of this gif */
  private int frameCount;
  /**
   * Gets the first single image.
   *
   * @return Image Only first frame of gif file
   */
  public final Image getFirstFrame()
  {
    return getFrame(0);
  }
  /**
   * Gets number of image frames.
   *
   * @return int Frame count
   */
  public final int getFrameCount()
  {
    return frameCount;
  }
  /**
   * Gets specified frame.
   *
   * @param n
   *            int Frame index
   * @return Image specified frame
   */
  public final Image getFrame(int n)
  {
    Image im = null;
    if ((n >= 0) && (n < frameCount))
      im = ((GifFrame) frames.elementAt(n)).image;
    return im;
  }
  /**
   * Gets specified frame delay time.
   *
   * @param n
   *            int Frame index
   * @return int ms The unit is ms.
   */
  public final int getFrameDelay(int n)
  {
    // Returns -1 for any index outside 0..frameCount-1.
    delay = -1;
    if ((n >= 0) && (n < frameCount))
      delay = ((GifFrame) frames.elementAt(n)).delay;
    return delay;

  }
  /**
   * Reads GIF image from stream
   *
   * @param fis
   *            DataInputStream containing gif file.
   * @return read status code (0 = no errors, 1 = format error, 2 = no stream)
   *
   */
  public final int decode(DataInputStream fis)
  {
    // Reset per call so one decoder can decode several streams; the frames of the previous decode
    // are dropped.
    status = 0;
    frameCount = 0;
    frames = new Vector();
    gct = null;
    lct = null;
    previousImage = null;
    lastDisposal = 0;
    disposalMethod = 0;
    transparent = false;

    if (fis != null)
    {
      input = fis;
      readHeader();
      if (!hasError())
      {
        readContents();
        if (frameCount < 0)
        {
          status = 1;
        }
      }
    } else
    {
      status = 2;
    }

    // The stream is closed on every path, including format errors, so callers must not reuse it.
    try
    {
      if (fis != null)
      {
        fis.close();
      }
    } catch (IOException e)
    {
    }

    return status;
  }
  /**
   * check status.
   *
   * @return boolean is error
   */
  private boolean hasError()
  {
    return (status != 0);
  }
  /**
   * Reads a single byte from the input stream.
   *
   * @return int read data
   */
  private int readByte()
  {
    int curByte = 0;
    try
    {
      curByte = input.read();
    } catch (IOException e)
    {
      status = 1;
    }
    return curByte;
  }
  /**
   * Reads next variable length block from input.
   *
   * @return int number of bytes stored in "block"
   */
  private int readBlock()
  {
    int n = 0;
    // A length byte of 0 ends a sub-block chain; -1 at end of stream is also treated as no data.
    // 255 is the largest length, so block (256) always fits.
    blockSize = readByte();
    if (blockSize > 0)
    {
      try
      {
        int count = 0;

        // read may return fewer bytes than asked, so loop until the block is full or the stream
        // ends; a short block sets status 1.
        while (n < blockSize)
        {
          if ((count = input.read(block, n, blockSize - n)) == -1)
          {
            break;
          }
          n += count;
        }
      } catch (IOException e)
      {
      }
      if (n < blockSize)
      {
        status = 1;
      }
    }
    return n;
  }
  /**
   * Reads color table as 256 ARGB integer entries
   *
   * @param ncolors
   *            int
   * @return int[]
   */
  private int[] readColorTable(int ncolors)
  {
    // Three bytes (r, g, b) per entry, e.g. 256 colors read 768 bytes. readByte throws at end of
    // stream, leaving n short and setting status 1.
    int nbytes = 3 * ncolors;
    int[] tab = null;
    byte[] c = new byte[nbytes];
    int n = 0;
    try
    {
      for (n = 0; n < nbytes; n++)
      {
        c[n] = input.readByte();
      }

    } catch (IOException e)
    {
    }
    if (n < nbytes)
    {
      status = 1;
    } else
    {
      // Entries past ncolors stay 0, which the copy loop in readImage treats like a transparent
      // color.
      tab = new int[256]; // max size to avoid bounds checks
      int i = 0;
      int j = 0;
      while (i < ncolors)
      {
        int r = c[j++] & 0xff;
        int g = c[j++] & 0xff;
        int b = c[j++] & 0xff;
        // Alpha is forced to 0xff, e.g. r=0x12, g=0x34, b=0x56 gives 0xFF123456.
        tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
      }
    }
    return tab;
  }
  /**
   * Main file parser. Reads GIF content blocks.
   */
  private void readContents()
  {
    // read GIF file content blocks
    boolean done = false;
    // Stops at the 0x3b terminator or at the first error; any unknown introducer byte sets status
    // 1.
    while (!(done || hasError()))
    {
      int code = readByte();
      switch (code)
      {
      case 0x2C: // image separator
        readImage();
        break;
      case 0x21: // extension
        code = readByte();
        switch (code)
        {
        case 0xf9: // graphics control extension
          readGraphicControlExt();
          break;
        case 0xff: // application extension
          readBlock();
          String app = "";
          for (int i = 0; i < 11; i++)
          {
            app += (char) block[i];
          }
          if (app.equals("NETSCAPE2.0"))
          {
            readNetscapeExt();
          } else
            skipExtension(); // don't care
          break;
        default: // uninteresting extension
          skipExtension();
        }
        break;
      case 0x3b: // terminator
        done = true;
        break;
      case 0x00: // bad byte, but keep going and see what happens
        break;
      default:
        status = 1;
      }
    }
  }
  /**
   * Reads Graphic Control Extension values
   */
  private void readGraphicControlExt()
  {
    readByte(); // block size
    int packed = readByte(); // packed fields
    // Disposal is bits 2-4 and transparency bit 0, e.g. packed 0x09 gives disposal 2 with
    // transparency on.
    disposalMethod = (packed & 0x1c) >> 2; // disposal method
    if (disposalMethod == 0)
    {
      disposalMethod = 1; // elect to keep old image if discretionary
    }
    transparent = (packed & 1) != 0; //transparency flag
    // The stored delay is in hundredths of a second, e.g. 5 becomes 50 ms.
    delay = readShort() * 10; // delay in milliseconds
    transparentIndex = readByte(); // transparent color index
    readByte(); // block terminator
  }
  /**
   * Reads GIF file header information.
   */
  private void readHeader()
  {
    // read header
    String id = "";
    // GIF89a
    for (int i = 0; i < 6; i++)
    {
      // Only the "GIF" prefix is checked; the version bytes are read but not compared.
      id += (char) readByte();
    }
    if (!id.startsWith("GIF"))
    {
      status = 1;
      return;
    }
    // read logical screen descriptor
    // logical screen width
    width = readShort();
    // logical screen height
    height = readShort();
    // The product is checked as a long so width * height can size the int pixel arrays without
    // overflow.
    if ((width <= 0) || (height <= 0)
        || ((long) width * height > Integer.MAX_VALUE))
    {
      status = 1;
      return;
    }
    // packed fields
    int packed = readByte();
    // global color table flag
    hasColorTable = (packed & 0x80) != 0;
    // size of global color table
    colorTableSize = 2 << (packed & 7);
    // background color index
    backgroundIndex = readByte();
    // pixel aspect ratio
    readByte();
    if (hasColorTable && !hasError())
    {
      gct = readColorTable(colorTableSize);
      if ((gct != null) && (backgroundIndex >= 0)
          && (backgroundIndex < gct.length))
      {
        backgroundColor = gct[backgroundIndex];
      }
    }
  }
  /**
   * Reads GIF image header information.
   */
  private void readImage()
  {

    // location x position
    frameLeft = readShort();
    // location y position
    frameTop = readShort();
    // image width
    frameWidth = readShort();
    // image height
    frameHeight = readShort();
    // readShort yields -1 at end of stream, so the negative checks also catch a truncated
    // descriptor.
    if ((frameLeft < 0) || (frameTop < 0) || (frameWidth < 0)
        || (frameHeight < 0)
        || ((long) frameWidth * frameHeight > Integer.MAX_VALUE))
    {
      status = 1;
      return;
    }
    // packed fields
    int packed = readByte();
    // 1 - local color table flag interlace
    hasLocalColorTable = (packed & 0x80) != 0;
    // 2 - interlace flag
    interlaced = (packed & 0x40) != 0;
    // 3 - local color table size
    localColorTableSize = 2 << (packed & 7);

    // Read color table
    if (hasLocalColorTable)
    {
      lct = readColorTable(localColorTableSize);
      act = lct;
    } else
    {
      act = gct; // make local table active
      if (backgroundIndex == transparentIndex)
      {
        // check background color for transparent color;
        backgroundColor = 0;
      }
    }

    if (act == null)
    {
      status = 1;
    }
    if (hasError())
    {
      return;
    }

    // Transparency color
    int save = 0;
    // transparentIndex comes from a single byte (0..255, or -1 at end of stream), so the bounds
    // test keeps it inside act.
    boolean hasTransparentColor = transparent && (transparentIndex >= 0)
        && (transparentIndex < act.length);
    if (hasTransparentColor)
    {
      // Zero marks the transparent entry, which the copy loop skips so the underlying pixel shows.
      // The entry is put back after the frame is stored, because act may be the global table
      // shared by later frames.
      save = act[transparentIndex];
      // set transparent color if specified
      act[transparentIndex] = 0x00000000;
    }

    // Decode pixels
    decodeImageData();
    // Consumes any data sub-blocks the LZW decoder left, up to the zero-length terminator.
    skipExtension();

    if (hasError())
    {
      return;
    }

    // Counted before disposal so frameCount - 1 is this frame's index and the disposal lookup
    // below can refer back from it.
    frameCount++;
    // Draw current frame
    frameImage = Image.createImage(width, height);
    try
    {
    pixels = new int[width * height];
    frameImage.getRGB(pixels,0,width,0,0,width, height);
    }catch(Exception ex)
    {
    }

    // Handle disposal of previous frame
    if (lastDisposal > 0)
    {
      if (lastDisposal == 3)
      {
        // Reset to previous frame
        int n = frameCount - 2;
        // Disposal 3 restores the frame before the one being disposed, e.g. while decoding the 4th
        // frame n is 2 and frame 1 (the 2nd) is used. Before that there is no such frame.
        if (n > 0)
        {
          previousImage = getFrame(n - 1);
        } else
        {
          previousImage = null;
        }
      }

      // previousImage is the last stored frame unless disposal 3 replaced it; starting from its
      // pixels keeps the old image under transparent or uncovered areas.
      if (previousImage != null)
      {
        try
        {
          prevPixels = new int[width * height];
          previousImage.getRGB(prevPixels,0,width,0,0,width, height);
        }catch(Exception ex)
        {
        }
        // start from previous frame pixels
        System.arraycopy(prevPixels,0,pixels,0,width*height);
        // Fill last image
        if (lastDisposal == 2)
        {
          // Disposal 2 clears the previous frame's rectangle to its background color, or to 0 when
          // this frame is transparent; rows are clipped at height and at the line end.
          int c = 0;
          if (!transparent)
          {
            c = lastBackground;
          }
          for (int i = 0; i < prevHeight; i++)
          {
            int y = prevTop + i;
            if (y >= height)
            {
              break;
            }
            int p = (y * width) + prevLeft;
            int pmax = p + prevWidth;
            if (pmax > ((y + 1) * width))
            {
              pmax = (y + 1) * width;
            }
            for (int j = p; j < pmax; j++)
            {
              pixels[j] = c;
            }
          }
        }
      }
    }

    // Copy each source line to the appropriate place in the destination
    int pass = 1;
    // Interlaced rows arrive as every 8th from 0, every 8th from 4, every 4th from 2, then every
    // 2nd from 1, e.g. a 10-row frame fills rows 0,8,4,2,6,1,3,5,7,9.
    int inc = 8;
    int iline = 0;
    for (int i = 0; i < frameHeight; i++)
    {
      int line = i;
      if (interlaced)
      {
        if (iline >= frameHeight)
        {
          pass++;
          switch (pass)
          {
          case 2:
            iline = 4;
            break;
          case 3:
            iline = 2;
            inc = 4;
            break;
          case 4:
            iline = 1;
            inc = 2;
            break;
          default:
            break;
          }
        }
        line = iline;
        iline += inc;
      }
      line += frameTop;
      if (line < height)
      {
        int k = line * width;
        int dx = k + frameLeft; // start of line in dest
        int dlim = dx + frameWidth; // end of dest line
        // Clips a frame that extends past the logical screen's right edge.
        if ((k + width) < dlim)
        {
          dlim = k + width; // past dest edge
        }
        int sx = i * frameWidth; // start of line in source
        while (dx < dlim)
        {
          // map color and insert in destination
          int index = indexPixels[sx++] & 0xff;
          int c = act[index];
          // Zero entries (transparent or unused) leave the pixel underneath unchanged.
          if (c != 0)
          {
            pixels[dx] = c;
          }
          dx++;
        }
      }
    }

    frameImage=Image.createRGBImage(pixels,width, height,false);

    frames.addElement(new GifFrame(frameImage, delay)); // add image to
    // frame list

    if (hasTransparentColor)
    {
      act[transparentIndex] = save;
    }

    // Records this frame's bounds, disposal and image as the previous frame for the next
    // readImage.
    resetFrame();

  }
  /**
   * Resets frame state for reading the next frame.
   */
  private void resetFrame()
  {
    lastDisposal = disposalMethod;

    prevLeft = frameLeft;
    prevTop = frameTop;
    prevWidth = frameWidth;
    prevHeight = frameHeight;

    previousImage = frameImage;
    lastBackground = backgroundColor;

    lct = null;
  }
  /**
   * Skips the blocks of the Netscape extension.
   */
  private void readNetscapeExt()
  {

    while (true)
    {
      readBlock();
      if ((blockSize <= 0) || hasError())
      {
        break;
      }
    }
  }
  /**
   * Reads next 16-bit value, LSB first
   *
   * @return int
   */
  private int readShort()
  {
    // read unsigned 16-bit value
    return (readByte() | (readByte() << 8));
  }
  /**
   * Skips variable length blocks up to and including next zero length block.
   */
  private void skipExtension()
  {
    while (true)
    {
      readBlock();
      if ((blockSize <= 0) || hasError())
      {
        break;
      }
    }
  }
  /**
   * Decodes LZW image data into pixel array.
   */
  private void decodeImageData()
  {
    int NullCode = -1;
    int npix = frameWidth * frameHeight;
    int available; // amount available
    int clear; // clear code
    int code_mask;
    int code_size;
    int end_of_information; // end of information code

    int in_code; // for get_next_code
    int old_code;
    int code;
    int count = 0;
    int i;

    // Decoder buffers are kept across frames and grown only when a frame needs more pixels.
    if ((indexPixels == null) || (indexPixels.length < npix))
    {
      indexPixels = new byte[npix]; // allocate new pixel array
    }
    if (prefixTable == null)
    {
      prefixTable = new short[4096];
    }
    if (suffixTable == null)
    {
      suffixTable = new byte[4096];
    }
    if (pixelStack == null)
    {
      // One code expands to at most 4096 entries, plus one extra for the first-character push.
      pixelStack = new byte[4096 + 1];
    }

    // Initialize GIF data stream decoder.
    int dstackcount = 0;
    int data_size = readByte();
    // Limiting data_size to 11 keeps code_size at most 12 bits, the 4096-entry table size. E.g. 8
    // gives clear 256, end code 257, first free code 258 and 9-bit codes.
    if ((data_size < 0) || (data_size > 11))
    {
      status = 1;
      return;
    }
    clear = 1 << data_size;
    end_of_information = clear + 1;
    available = clear + 2;
    old_code = NullCode;
    code_size = data_size + 1;
    code_mask = (1 << code_size) - 1;
    // Root codes map to themselves and end the prefix walk below.
    for (code = 0; code < clear; code++)
    {
      prefixTable[code] = 0;
      suffixTable[code] = (byte) code;
    }

    // Decode GIF data stream
    int blockIndex = 0;
    int picpixcount = 0;
    int datum = 0;
    int data_count = 0;
    int first = 0;
    while (picpixcount < npix)
    {
      if (dstackcount == 0)
      {
        // Need to read a new sequence
        if (data_count < code_size)
        {
          if (count == 0)
          {
            // Read a new data block.
            count = readBlock(); // try to read
            // count bytes from gif file
            if (count <= 0)
            {
              break;
            }
            blockIndex = 0;
          }
          // Bits are packed least significant first, so each new byte goes above the bits already
          // held in datum.
          datum += (block[blockIndex] & 0xff) << data_count;
          data_count += 8;
          blockIndex++;
          count--;
          continue;
        }

        // Get the next code
        code = datum & code_mask;
        datum >>= code_size;
        data_count -= code_size;

        // Interpret the code
        if ((code > available) || (code == end_of_information))
        {
          // Invalid code or Invalid end_of_information
          break;
        }
        if (code == clear)
        {
          // Reset the decoder
          code_size = data_size + 1;
          code_mask = (1 << code_size) - 1;
          available = clear + 2;
          old_code = NullCode;
          continue;
        }
        if (old_code == NullCode)
        {
          if (code == available)
          {
            // Invalid first code
            break;
          }
          pixelStack[dstackcount++] = suffixTable[code];
          old_code = code;
          first = code;
          continue;
        }
        //Special means for  GIF LZW compress Image
        in_code = code;
        // The code being defined right now expands to the previous string plus its own first
        // character.
        if (code == available)
        {
          pixelStack[dstackcount++] = (byte) first;
          code = old_code;
        }
        // Walking the prefix chain pushes characters last-to-first, so popping the stack yields
        // them in order.
        while (code > clear)
        {
          pixelStack[dstackcount++] = suffixTable[code];
          code = prefixTable[code];
        }
        first = suffixTable[code] & 0xff;
        // Add a new string to the string table,
        if (available >= 4096)
        {
          break; // Abort after sanity test
        }
        pixelStack[dstackcount++] = (byte) first;
        prefixTable[available] = (short) old_code;
        suffixTable[available] = (byte) first;
        available++;
        // When available reaches the next power of two the code widens by one bit, e.g. at 512 the
        // mask goes from 511 to 1023 and the size from 9 to 10; width stays capped at 12 bits.
        if (((available & code_mask) == 0) && (available < 4096))
        {
          code_size++;
          code_mask += available;
        }
        old_code = in_code;
      }

      // Pop a pixel off the pixel stack.
      dstackcount--;
      indexPixels[picpixcount++] = pixelStack[dstackcount];
    }

    // If decoding stops early, the remaining pixels use color index 0.
    for (i = picpixcount; i < npix; i++)
    {
      indexPixels[i] = 0; // clear missing pixels on error
    }
  }
}
