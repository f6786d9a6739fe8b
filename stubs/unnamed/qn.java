// Stand-in for the ad service's interstitial: there is no ad network here, so every load reports,
// after the call returns and on the main thread, that no ad could be had, and it never loads.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class qn {
  private final Context context;
  private String adUnitId;
  private qi adListener = new qi();
  private boolean loaded;

  public qn(Context context) {
    this.context = context;
  }

  /** Sets the ad unit id. */
  public void a(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  /** Loads an interstitial for the request. */
  public void a(qk request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        adListener.a(qk.ERROR_CODE_NO_FILL);
      }
    });
  }

  public void a(qi listener) {
    adListener = listener;
  }

  /** Whether an interstitial has loaded. */
  public boolean a() {
    return loaded;
  }

  /** Shows the interstitial, when one has loaded. */
  public void b() {
    Log.w("qn", loaded ? "showing " + adUnitId : "show() before " + adUnitId + " loaded");
  }
}
