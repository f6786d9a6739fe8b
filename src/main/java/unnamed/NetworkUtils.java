/*
 * Two static helpers for loading. isOnline asks the ConnectivityManager for the active network.
 * fetchData does a blocking HTTP GET and returns the body as a UTF-8 string, so Android requires
 * it to run off the main thread.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Network checks and plain HTTP GETs. */
public class NetworkUtils {
  private final Context context;

  public NetworkUtils(Context context) {
    this.context = context;
  }

  /** Whether a network is connected. */
  public static boolean isOnline(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing service and no active network both count as offline; the tests go offline by
    // setting the active network info to null.
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /** The body of an HTTP GET of url, or null when the request fails or is not answered with 200. */
  public static String fetchData(String url) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      // Allows 15 s to connect and 15 s per read. A timeout is an IOException and so gives null.
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      // Any status other than 200 gives null instead of an error body.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      // Copies 8 KB at a time until read returns -1 at the end of the stream.
      for (int n; (n = in.read(buffer)) != -1; ) {
        body.write(buffer, 0, n);
      }
      in.close();
      // Decodes the whole body as UTF-8 whatever charset the server declares. An empty 200 reply
      // gives an empty string, not null.
      return body.toString("UTF-8");
    } catch (IOException e) {
      return null;
    } finally {
      // Runs on every path, including the early null returns and failures.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
