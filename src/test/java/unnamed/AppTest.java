/*
 * Shared base for the Robolectric tests. It starts one NewsServer for the whole JVM and, before
 * each test, routes plain HTTP to it through the proxy system properties. Its helpers drive the UI
 * the way a user would and reach fragments by type and through package-visible fields, so tests
 * must sit in this package. waitFor is how every test lets loads finish, since results arrive on
 * the main looper.
 */
package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.Fragment;

import com.dravevo.rikydev.activities.ActivityMain;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import dravevo.rikydev.R;

/** Runs the app against the stand-in news server, which the JVM's proxy settings point at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  /**
   * Static, so one server on a free port serves every test class; it is never stopped.
   */
  static HttpServer server;

  @BeforeClass
  public static void startServer() throws IOException {
    if (server == null) {
      // Port 0 lets the system choose a free port, which useServer reads back.
      server = NewsServer.start(0);
    }
  }

  @Before
  public void useServer() {
    // Runs before each test because ErrorsTest points the proxy at its own server; this puts it
    // back.
    proxyTo(server.getAddress().getPort());
  }

  static void proxyTo(int port) {
    // HttpURLConnection reads these properties, so every http URL, whatever its host, goes to the
    // local server.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
  }

  /** Runs the main looper, its clock moving, until done holds; fails after 10 s. */
  static void waitFor(BooleanSupplier done) {
    // Uses a 10 s wall-clock deadline. Each round moves the looper clock 100 ms and runs the tasks
    // due, then sleeps 20 ms so other threads can post their results.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (done.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    fail("timed out");
  }

  /**
   * A pull to refresh: Robolectric draws no frames, so the spinner animation at whose end the
   * layout calls its listener never runs; this calls the listener the app gave it instead.
   */
  static void pullToRefresh(SwipeRefreshLayout layout) {
    // Shows the spinner first, as a real pull would, before the listener starts the reload.
    layout.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener"))
        .onRefresh();
  }

  /** Types the query into the search of the action bar, which the shown tab put there. */
  static void search(ActivityMain activity, String query) {
    // The bar is found by the appcompat id. The search item is expanded so its SearchView is
    // active. setQuery with submit false fires the text-change listener, which is the filtering
    // done as the user types.
    Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
    MenuItem item = bar.getMenu().findItem(R.id.search);
    item.expandActionView();
    ((SearchView) item.getActionView()).setQuery(query, false);
  }

  /** Counts the rows that the adapter reports removed. */
  static int[] countRemoved(RecyclerView.Adapter<?> adapter) {
    // A one-element array lets the anonymous observer add to a count that the caller reads later.
    // Only removals are counted, not changes or inserts.
    int[] removed = new int[1];
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeRemoved(int start, int count) {
        removed[0] += count;
      }
    });
    return removed;
  }

  /** Whether the image shows a picture from the server (64 px wide, unlike ic_thumbnail). */
  static boolean showsServerImage(ImageView image) {
    // The placeholder and any other drawable fail this check, so waiting on it shows that the
    // server load finished.
    return image.getDrawable() instanceof BitmapDrawable
        && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64;
  }

  static ActivityMain startMain() {
    return Robolectric.buildActivity(ActivityMain.class).setup().get();
  }

  static NewsTabsFragment tabs(ActivityMain activity) {
    // The launcher adds its tabs fragment to R.id.container, so a lookup by that id finds it.
    return (NewsTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  /** The tab fragment of this type under the launcher's NewsTabsFragment. */
  static <T extends Fragment> T tab(ActivityMain activity, Class<T> type) {
    // Tabs are child fragments of NewsTabsFragment. The first fragment of the type wins, and
    // finding none fails the test.
    for (Fragment f : tabs(activity).getChildFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return type.cast(f);
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }
}
