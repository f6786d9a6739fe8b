// Stand-in for the ad service's listener: every member is a no-op that a caller may override.
package com.google.android.gms.ads;

/**
 * Concrete here, unlike the SDK's abstract AdListener.
 */
public class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdClosed() {
  }

  /** The user left the app through the ad. */
  public void onAdLeftApplication() {
  }

  public void onAdOpened() {
  }
}
