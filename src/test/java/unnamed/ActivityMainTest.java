package unnamed;

import static org.junit.Assert.assertEquals;

import com.dravevo.rikydev.activities.ActivityMain;

import org.junit.Test;

public class ActivityMainTest extends AppTest {
  @Test
  public void startsWithTheTwoTabs() {
    ActivityMain activity = startMain();
    waitFor(() -> NewsTabsFragment.tabLayout.getTabCount() == 2);
    assertEquals(activity.getString(dravevo.rikydev.R.string.tab1),
        NewsTabsFragment.tabLayout.getTabAt(0).getText());
    assertEquals(activity.getString(dravevo.rikydev.R.string.tab2),
        NewsTabsFragment.tabLayout.getTabAt(1).getText());
  }
}
