package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * <p>Description: A game board component, using the tiles as a basic building block
 * both for the underlying grid, but also for the game items.
 *</p>
 *
 */



public final class TileBoard
{
  /** game board */
  private TiledLayer layer;

  /** tile image */
  private Image tileImage;
  /** hearder height */
  private int headerHeight;
  /** footer hight */
  private int footerHeight;
  /** game frame width */
  private int width;
  /** game frame height */
  private int height;

  /** tile width */
  private int tileWidth;
  /** tile height */
  private int tileHeight;

  private int stepMultiple = 15;

  /** tile size is rounded down to a multiple of this */
  private int sizeMultiple = 3;
  private int offsetX;
  private int offsetY;
  private int homeX;
  private int homeY;


  //Number of rows in board
  private int rows = 10;
  //Number of cols in board
  private int cols = 10;

  private int layerWidth = 0;
  private int layerHeight = 0;
  //  Viewmode
  private int viewMode = 0;
  private static int MODE_ONE = 1;
  private static int MODE_TWO = 2;
  public static int MODE_THREE = 3;
  private static int MODE_ELEVEN = 11;

  private int imageColumns = 0;
  private int extraSpacing = 0;

  private TileSet tileSet;

  private boolean visible = false;

  /** if the touch event locked */
  private boolean locked = false;

  /**
   * This constructor runs no layout, so layer, tile sizes and offsets keep their defaults.
   */
  public TileBoard(int cols, int rows, int height, int width)
  {
    this.height = height;
    this.width = width;
    this.cols = cols;
    this.rows = rows;
  }

  public TileBoard(int width, int height, int cols
                   , int rows, int step, TileSet theSet
                   , Image image, int viewMode
                   )
  {
    this.height = height;
    this.width = width;
    this.cols = cols;
    this.rows = rows;
    // stepMultiple is 10 whatever step is passed.
    this.stepMultiple = 10;
    this.tileSet = theSet;
    this.tileImage = image;

    // The tile image is scaled to seven tiles side by side in one row.
    this.imageColumns = 7;

    this.layout();
    this.setMode(viewMode);
  }

  /** Determine each parameter for the whole game*/
  private void layout()
  {
    // Set up the screen layout parameter
    this.footerHeight = this.headerHeight = Util.percentOf(this.height, 10);
    // In landscape only the header space is reserved.
    if (this.width > this.height)
    {
      this.footerHeight = 0;
    }

    // The size is rounded down to a multiple of sizeMultiple, e.g. 29 becomes 27. Values 1 and 2
    // have no such multiple above 0 and stay unchanged.
    this.tileHeight = (this.height - (this.footerHeight + this.headerHeight)) /
        this.stepMultiple;
    if (this.tileHeight % this.sizeMultiple != 0)
    {
      for (int i = this.tileHeight; i > 0; i--)
      {
        if (i % this.sizeMultiple == 0)
        {
          this.tileHeight = i;
          break;
        }
      }
    }
    // Shrinks to fit the width as well, then rounds down again.
    if (this.tileHeight * this.stepMultiple > this.width)
    {
      this.tileHeight = this.width / this.stepMultiple;
    }
    if (this.tileHeight % this.sizeMultiple != 0)
    {
      for (int i = this.tileHeight; i > 0; i--)
      {
        if (i % this.sizeMultiple == 0)
        {
          this.tileHeight = i;
          break;
        }
      }
    }

    //square tiles
    this.tileWidth = this.tileHeight;

    this.layerWidth = this.tileWidth * this.cols;
    this.layerHeight = this.tileHeight * this.rows;

    //Set the map offset to put the board in the centre.
    this.homeX = this.offsetX = (this.width - this.layerWidth) / 2;
    this.homeY = this.offsetY = (this.height - (this.headerHeight + this.footerHeight +
                                   this.layerHeight)) / 2 +
        this.headerHeight;

    // A scaling or layer failure is swallowed, leaving layer null.
    try
    {
      //Scale image
      this.tileImage = Util.resizeImage(this.tileImage
          , this.tileWidth * this.imageColumns
          , this.tileHeight);

      this.layer = new TiledLayer(this.cols
                                  , this.rows
                                  , this.tileImage
                                  , this.tileWidth
                                  , this.tileHeight);

    }catch(Exception e)
    {
    }
  }

  public final void setLevel(int[][] data)
  {
    try
    {
      for (int row = 0; row < this.rows; row++)
      {
        for (int col = 0; col < this.cols; col++)
        {
          // data is indexed [row][col] while setCell takes (col, row); an exception stops the fill
          // partway, keeping cells already set.
          this.layer.setCell(col, row, data[row][col]);
        }
      }
    } catch (Exception e)
    {
      System.out.println("Exception in setLevel " + e);
    }
  }

  public final void clearCell(int col,int row,int type)
  {
     layer.getCell(col,row);
     // Always sets tile 0, the empty cell in TiledLayer, whatever type is passed.
     layer.setCell(col,row,0);
  }


  /**
   * Get the size of the tile
   * @return int 图素宽度
   */
  public final int getTileWidth()
  {
    return this.tileWidth;
  }
  /**
   * Get the size of the tile
   * @return int 图素高度
   */
  public final int getTileHeight()
  {
    return this.tileHeight;
  }
  /**
   * 绘制地图
   * @param g Graphics
   */
  public final void paint(Graphics g)
  {
    this.layer.setPosition(this.offsetX, this.offsetY);
    this.layer.paint(g);
  }

  public final void setMode(int type)
  {
      this.viewMode = type;
      if(this.viewMode==MODE_THREE)
      {
          // Aligns the bottom of the layer with the bottom of the screen; homeY follows so
          // resetOffset returns here.
          this.offsetY = -(this.layerHeight-this.height);
           this.homeY = this.offsetY;
      }

  }

  public final int getSizeMultiple()
  {
    return this.sizeMultiple;
  }

  public final void resetOffset()
  {
    this.offsetX = this.homeX;
    this.offsetY = this.homeY;
  }
  public final TiledLayer getLayer()
  {
    return this.layer;
  }
  public final int getHomeY()
  {
    return this.homeY;
  }
  public final int getHomeX()
  {
    return this.homeX;
  }

}
