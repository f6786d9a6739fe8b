/*
 * Tests the news detail screen, reached by tapping the newest row of the recent list. It covers
 * the shown fields, favourites, sharing, up and back, and the offline and unknown-id cases. The
 * screen takes its news id from AppSettings.newsId rather than from the intent, so a test that
 * builds it without an intent sets that field first or cuts the network.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevo.rikydev.activities.ActivityMain;
import com.dravevo.rikydev.activities.ActivityNewsDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import dravevo.rikydev.R;

public class NewsDetailTest extends AppTest {
  /** Taps the newest news in the recent list and starts the screen that the tap asks for. */
  static ActivityNewsDetail openNewest() {
    ActivityMain main = startMain();
    RecentNewsFragment recent = RecentNewsTest.loaded(main);
    // The click runs the adapter's listener, which sets AppSettings.newsId and asks to start the
    // detail screen. Robolectric records that intent without starting it.
    recent.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    return showDetail(shadowOf(main).getNextStartedActivity());
  }

  static ActivityNewsDetail showDetail(Intent intent) {
    // Confirms the tap targeted the detail class before building that activity from the intent.
    assertEquals(ActivityNewsDetail.class.getName(), intent.getComponent().getClassName());
    ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, intent)
        .setup().get();
    // The title is filled only after the news loads, so a non-empty title marks the end of
    // loading.
    waitFor(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
    return detail;
  }

  @Test
  public void showsTheTappedNews() {
    ActivityNewsDetail detail = openNewest();
    // The newest news in the server's data has id 12, which the tap stored.
    assertEquals("12", AppSettings.newsId);
    assertEquals("Poetry prize goes to a first book",
        ((TextView) detail.findViewById(R.id.title)).getText().toString());
    assertEquals("2026-12-09", ((TextView) detail.findViewById(R.id.date)).getText().toString());
    WebView desc = detail.findViewById(R.id.desc);
    assertTrue(shadowOf(desc).getLastLoadData().data.contains("<p>The judges praised its"));
    // The description goes into a WebView as HTML, with a default font size of 16.
    assertEquals(16, desc.getSettings().getDefaultFontSize());
    waitFor(() -> showsServerImage((ImageView) detail.findViewById(R.id.image)));
    ((AppBarLayout) detail.findViewById(R.id.appbar)).setExpanded(false, false);
    CollapsingToolbarLayout toolbar = detail.findViewById(R.id.collapsing_toolbar);
    waitFor(() -> "Culture".equals(String.valueOf(toolbar.getTitle())));
    // Through the stand-ins: no ad could be had, and the view was logged.
    assertEquals(View.GONE, detail.findViewById(R.id.adView).getVisibility());
    assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("select_content"));
  }

  @Test
  public void favouriteIsAddedRemovedAndKept() {
    ActivityNewsDetail detail = openNewest();
    ImageView fav = detail.findViewById(R.id.img_fav);
    // The outline icon means the news is not saved yet. A click saves it, shows a toast and swaps
    // in the filled icon.
    assertEquals(R.drawable.ic_favorite_outline_white, shadowOf(fav.getDrawable()).getCreatedFromResId());
    fav.performClick();
    assertEquals(detail.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.ic_favorite_white, shadowOf(fav.getDrawable()).getCreatedFromResId());

    // A second screen for the same news reads the favourite back from the database, so the filled
    // icon proves it was stored.
    ActivityNewsDetail again = showDetail(detail.getIntent());
    ImageView saved = again.findViewById(R.id.img_fav);
    assertEquals(R.drawable.ic_favorite_white, shadowOf(saved.getDrawable()).getCreatedFromResId());
    // A second click removes it, shows a toast and restores the outline.
    saved.performClick();
    assertEquals(detail.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.ic_favorite_outline_white,
        shadowOf(saved.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void shareSendsTheNewsAsText() {
    ActivityNewsDetail detail = openNewest();
    shadowOf(detail).clickMenuItem(R.id.menu_share);
    Intent sent = shadowOf(detail).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals("text/plain", sent.getType());
    String text = sent.getStringExtra(Intent.EXTRA_TEXT);
    // The text starts with the heading, a newline and the description with its HTML tags removed,
    // and ends with the share_text string followed by a fixed suffix.
    assertTrue(text, text.startsWith("Poetry prize goes to a first book\n"
        + "The judges praised its \"clear and quiet\" voice."));
    assertTrue(text, text.endsWith(detail.getString(R.string.share_text)
        + " https://play.google.com/store/apps/details?id=dravevo.rikydev"));
    // The interstitial stand-in never loads, so it is not shown.
    assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
  }

  @Test
  public void upAndBackFinishTheScreen() {
    ActivityNewsDetail detail = openNewest();
    // android.R.id.home is the up arrow's item id. Both up and back must finish the screen.
    shadowOf(detail).clickMenuItem(android.R.id.home);
    assertTrue(detail.isFinishing());
    // A fresh screen is built because the first is already finishing.
    ActivityNewsDetail again = showDetail(detail.getIntent());
    again.onBackPressed();
    assertTrue(again.isFinishing());
  }

  @Test
  public void offlineShowsTheToast() {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(null);
    // Built with no intent; offline, it shows one toast.
    ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class).setup().get();
    waitFor(() -> ShadowToast.shownToastCount() == 1);
    assertEquals(detail.getString(R.string.failed_connect_network),
        ShadowToast.getTextOfLatestToast());
    // With no news, sharing sends nothing and the collapsed bar shows no category.
    shadowOf(detail).clickMenuItem(R.id.menu_share);
    assertNull(shadowOf(detail).getNextStartedActivity());
    ((AppBarLayout) detail.findViewById(R.id.appbar)).setExpanded(false, false);
    // Runs the looper so the collapse reaches the toolbar before its title is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", String.valueOf(
        ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle()));
  }

  @Test
  public void anUnknownNewsShowsTheToast() {
    // An id that the server's list does not contain.
    AppSettings.newsId = "99";
    ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class).setup().get();
    waitFor(() -> ShadowToast.shownToastCount() == 1);
    assertEquals(detail.getString(R.string.failed_connect_network),
        ShadowToast.getTextOfLatestToast());
    // An unknown id hides the whole content and shows the same toast as offline.
    assertEquals(View.GONE, detail.findViewById(R.id.main_content).getVisibility());
  }
}
