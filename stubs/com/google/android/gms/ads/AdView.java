// Stand-in for the ad service's banner view: there is no ad network here, so every load reports,
// after the call returns and on the main thread, that no ad could be had.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private AdListener adListener = new AdListener();
  private boolean paused;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Loads an ad for the request: it always fails with AdRequest.ERROR_CODE_NO_FILL. */
  public void loadAd(AdRequest request) {
    // No check that the ad size and unit ID are set, unlike the SDK, which then throws
    // IllegalStateException.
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

  public void pause() {
    paused = true;
  }

  public void resume() {
    paused = false;
  }

  /** Drops the listener and the ad space. */
  public void destroy() {
    adListener = new AdListener();
    removeAllViews();
  }
}
