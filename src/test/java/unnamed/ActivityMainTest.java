/*
 * Robolectric checks of the launcher. One checks that its tabs fragment ends up with two tabs
 * titled from tab1 and tab2. The other checks that a destroyed launcher can be garbage-collected
 * after its news has loaded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravevo.rikydev.activities.ActivityMain;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActivityMainTest extends AppTest {
  @Test
  public void startsWithTheTwoTabs() {
    ActivityMain activity = startMain();
    // Polled, because the tabs may be added after setup returns.
    waitFor(() -> tabs(activity).tabLayout.getTabCount() == 2);
    assertEquals(activity.getString(dravevo.rikydev.R.string.tab1),
        tabs(activity).tabLayout.getTabAt(0).getText());
    assertEquals(activity.getString(dravevo.rikydev.R.string.tab2),
        tabs(activity).tabLayout.getTabAt(1).getText());
  }

  @Test
  public void aClosedLauncherIsLetGo() {
    ActivityController<ActivityMain> controller =
        Robolectric.buildActivity(ActivityMain.class).setup();
    // Loading first makes requests and adapters touch the activity before it is destroyed, which
    // is the case the leak check covers.
    RecentNewsTest.loaded(controller.get());
    WeakReference<ActivityMain> closed = new WeakReference<>(controller.get());
    controller.pause().stop().destroy();
    // Drops the test's own strong path to the activity.
    controller = null;
    // Runs up to 20 rounds of gc plus a looper pass, since one collection may not clear the
    // reference while queued messages still hold the activity.
    for (int i = 0; i < 20 && closed.get() != null; i++) {
      System.gc();
      waitFor(() -> true);
    }
    assertNull(closed.get());
  }
}
