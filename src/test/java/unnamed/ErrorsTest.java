/*
 * Tests how the tabs react to failures: no network, an empty server reply, and a list whose middle
 * item lacks fields. Each case either cuts connectivity or points the proxy at a local server of
 * its own. Both tabs load at launch, so each failing case expects two toasts, one per tab.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.dravevo.rikydev.activities.ActivityMain;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dravevo.rikydev.R;

public class ErrorsTest extends AppTest {
  private HttpServer answer;

  /** Points the app at a server that answers every call with this body. */
  private void answerWith(String body) throws IOException {
    // Port 0 picks a free port. Pointing the proxy at it makes every request the app sends reach
    // this handler.
    answer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    answer.createContext("/", exchange -> {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      // A length of -1 tells HttpServer there is no body, so an empty string gives a 200 with no
      // content, which fetchData returns as an empty string.
      exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    answer.start();
    proxyTo(answer.getAddress().getPort());
  }

  @After
  public void stopAnswer() {
    if (answer != null) {
      // The next test's @Before resets the proxy to the shared server.
      answer.stop(0);
    }
  }

  @Test
  public void offlineEachTabShowsTheToastAndStaysEmpty() {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // No active network makes isOnline return false.
    shadowOf(manager).setActiveNetworkInfo(null);
    ActivityMain activity = startMain();
    RecentNewsFragment recent = tab(activity, RecentNewsFragment.class);
    CategoryListFragment categories = tab(activity, CategoryListFragment.class);
    // Two toasts: each tab reports the failure once.
    waitFor(() -> ShadowToast.shownToastCount() == 2);
    assertEquals(activity.getString(R.string.failed_connect_network),
        ShadowToast.getTextOfLatestToast());
    // Both lists exist but stay empty.
    assertEquals(0, recent.newsList.size());
    assertEquals(0, categories.categories.size());
  }

  @Test
  public void noBodyShowsTheToastAndHidesTheSpinner() throws IOException {
    answerWith("");
    ActivityMain activity = startMain();
    RecentNewsFragment recent = tab(activity, RecentNewsFragment.class);
    waitFor(() -> ShadowToast.shownToastCount() == 2);
    assertEquals(activity.getString(R.string.failed_connect_network),
        ShadowToast.getTextOfLatestToast());
    // The spinner must be hidden after a failure too.
    assertEquals(View.GONE, recent.progressBar.getVisibility());
  }

  @Test
  public void aBadItemKeepsTheItemsBeforeIt() throws IOException {
    // Each %s takes the same id twice, once in nid and once in the heading.
    String good = "{\"cid\":1,\"category_name\":\"World\",\"category_image\":\"world.png\","
        + "\"nid\":\"%s\",\"news_image\":\"world.png\",\"news_heading\":\"Heading %s\","
        + "\"news_description\":\"d\",\"news_date\":\"2026-12-01\"}";
    // The middle item has only cid, so reading it fails. The third item is dropped as well,
    // leaving only the first in each tab.
    answerWith("{\"NewsApp\":[" + String.format(good, 1, 1) + ",{\"cid\":2},"
        + String.format(good, 3, 3) + "]}");
    ActivityMain activity = startMain();
    RecentNewsFragment recent = tab(activity, RecentNewsFragment.class);
    CategoryListFragment categories = tab(activity, CategoryListFragment.class);
    // Adapters appear only when loading ends, so both being set marks the end of loading.
    waitFor(() -> recent.recyclerView.getAdapter() != null
        && categories.recyclerView.getAdapter() != null);
    assertEquals(1, recent.recyclerView.getAdapter().getItemCount());
    assertEquals("Heading 1", recent.newsList.get(0).getNewsHeading());
    assertEquals(1, categories.recyclerView.getAdapter().getItemCount());
  }
}
