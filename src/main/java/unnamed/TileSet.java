package unnamed;

/**
 * <p>Description: The tile set of a game board.</p>
 *
 */

public class TileSet
{
}
