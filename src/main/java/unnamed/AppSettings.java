/*
 * Holds app-wide static values; serializing an instance writes none of them, since static fields
 * are not serialized.
 */
package unnamed;

import java.io.Serializable;

public class AppSettings implements Serializable {
  public static String appName;
  public static int launchCount;
  public static String newsId;
}
