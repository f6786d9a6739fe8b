// Stand-in for the ad service's listener: every member is a no-op that a caller may override.
package unnamed;

public class qi {
  /** An ad loaded. */
  public void a() {
  }

  /** A load failed with this error code. */
  public void a(int errorCode) {
  }

  /** The ad was closed. */
  public void b() {
  }

  /** The user left the app through the ad. */
  public void c() {
  }

  /** The ad was opened. */
  public void d() {
  }
}
