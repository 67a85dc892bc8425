package unnamed;

/**
 * <p>Description: Application data, read from the JAD when the MIDlet starts.</p>
 *
 */

public final class AppInfo
{
  public static String version;
  public static String vendor;
  public static String appName;
  public static String smid;
  public static String stats;
  public static String iof;
  /**
   * Fields not yet read hold null, and appId holds 0.
   */
  public static int appId;
}
