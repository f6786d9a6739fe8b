package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

import dravevo.rikydev.R;

/** Runs the app against the stand-in news server, which the JVM's proxy settings point at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  static HttpServer server;

  @BeforeClass
  public static void startServer() throws IOException {
    if (server == null) {
      server = NewsServer.start(0);
    }
  }

  @Before
  public void useServer() {
    proxyTo(server.getAddress().getPort());
  }

  static void proxyTo(int port) {
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
  }

  /** Runs the main looper, its clock moving, until done holds; fails after 10 s. */
  static void waitFor(BooleanSupplier done) {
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

  static ActivityMain startMain() {
    return Robolectric.buildActivity(ActivityMain.class).setup().get();
  }

  /** The tab fragment of this type under the launcher's NewsTabsFragment. */
  static <T extends Fragment> T tab(ActivityMain activity, Class<T> type) {
    Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.container);
    for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return type.cast(f);
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }
}
