// Stand-in for the ad service's ad request and its Builder; there is no ad network here.
package com.google.android.gms.ads;

public class AdRequest {
  /** The error code a load reports when no ad could be had. */
  public static final int ERROR_CODE_NO_FILL = 3;

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
