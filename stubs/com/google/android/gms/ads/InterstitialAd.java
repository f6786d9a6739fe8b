// Stand-in for the ad service's interstitial: there is no ad network here, so every load reports,
// after the call returns and on the main thread, that no ad could be had, and it never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
  private final Context context;
  private String adUnitId;
  private AdListener adListener = new AdListener();
  private boolean loaded;

  public InterstitialAd(Context context) {
    this.context = context;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
      }
    });
  }

  public void setAdListener(AdListener listener) {
    adListener = listener;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** Shows the interstitial, when one has loaded. */
  public void show() {
    // Only writes a log line here, whereas the SDK's InterstitialAd displays the full-screen ad
    // once loaded.
    Log.w("InterstitialAd", loaded ? "showing " + adUnitId : "show() before " + adUnitId + " loaded");
  }
}
