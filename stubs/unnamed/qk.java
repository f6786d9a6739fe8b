// Stand-in for the ad service's ad request and its builder (qk.a); there is no ad network here.
package unnamed;

public class qk {
  /** The error code a load reports when no ad could be had. */
  public static final int ERROR_CODE_NO_FILL = 3;

  public static class a {
    /** Builds the request. */
    public qk a() {
      return new qk();
    }
  }
}
