/*
 * Tests the recent-news tab, which is shown at launch. It must list the server's twelve news
 * newest first, filter headings on search ignoring case, clear and reload exactly once on pull to
 * refresh, and add the expected insets through LinearSpacingDecoration. loaded and insets are used
 * by the other test classes too.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravevo.rikydev.activities.ActivityMain;

import org.junit.Test;

import dravevo.rikydev.R;

public class RecentNewsTest extends AppTest {
  static RecentNewsFragment loaded(ActivityMain activity) {
    RecentNewsFragment recent = tab(activity, RecentNewsFragment.class);
    // Position 1 being bound means at least two rows are laid out, which the spacing test needs.
    waitFor(() -> recent.recyclerView.findViewHolderForAdapterPosition(1) != null);
    return recent;
  }

  @Test
  public void showsTheLatestNewsNewestFirst() {
    RecentNewsFragment recent = loaded(startMain());
    assertEquals(12, recent.recyclerView.getAdapter().getItemCount());
    // Each date must be strictly later than the next as text, so two equal dates would fail.
    for (int i = 1; i < recent.newsList.size(); i++) {
      assertTrue(recent.newsList.get(i - 1).getNewsDate()
          .compareTo(recent.newsList.get(i).getNewsDate()) > 0);
    }
    View row = recent.recyclerView.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("Poetry prize goes to a first book",
        ((TextView) row.findViewById(R.id.news_heading)).getText().toString());
    assertEquals("Culture", ((TextView) row.findViewById(R.id.news_category)).getText().toString());
    assertEquals("2026-12-09", ((TextView) row.findViewById(R.id.news_date)).getText().toString());
    waitFor(() -> showsServerImage(row.findViewById(R.id.news_image)));
  }

  @Test
  public void searchFiltersByHeadingIgnoringCase() {
    ActivityMain activity = startMain();
    RecentNewsFragment recent = loaded(activity);
    // Uppercase "CUP" finds a heading with lowercase "cup", so matching ignores case.
    search(activity, "CUP");
    assertEquals(1, recent.recyclerView.getAdapter().getItemCount());
    assertEquals("Local team wins the cup final", recent.newsList.get(0).getNewsHeading());
    search(activity, "");
    assertEquals(12, recent.recyclerView.getAdapter().getItemCount());
  }

  @Test
  public void pullToRefreshEmptiesAndReloadsOnce() {
    ActivityMain activity = startMain();
    RecentNewsFragment recent = loaded(activity);
    RecyclerView.Adapter<?> before = recent.recyclerView.getAdapter();
    int[] removed = countRemoved(before);
    pullToRefresh(recent.refreshLayout);
    waitFor(() -> recent.recyclerView.getAdapter() != before);
    // Twelve removals show the list was cleared once before the reload.
    assertEquals(12, removed[0]);
    assertEquals(12, recent.recyclerView.getAdapter().getItemCount());
    // The search reads the mirrors that the refresh filled again: each match stands once.
    search(activity, "record");
    // Two headings contain "record"; a copy not cleared by the refresh would count each twice.
    assertEquals(2, recent.recyclerView.getAdapter().getItemCount());
  }

  @Test
  public void linearSpacingInsets() {
    RecentNewsFragment recent = loaded(startMain());
    View first = recent.recyclerView.getLayoutManager().findViewByPosition(0);
    View second = recent.recyclerView.getLayoutManager().findViewByPosition(1);
    // With span 1, spacing 6 and edges, every row gets 6 left, right and below, and only the first
    // row gets 6 on top. Without edges, only rows after the first get anything: 6 on top.
    RecyclerView.ItemDecoration edge = recent.new LinearSpacingDecoration(1, 6, true);
    assertEquals(new Rect(6, 6, 6, 6), insets(edge, first, recent.recyclerView));
    assertEquals(new Rect(6, 0, 6, 6), insets(edge, second, recent.recyclerView));
    RecyclerView.ItemDecoration inner = recent.new LinearSpacingDecoration(1, 6, false);
    assertEquals(new Rect(0, 0, 0, 0), insets(inner, first, recent.recyclerView));
    assertEquals(new Rect(0, 6, 0, 0), insets(inner, second, recent.recyclerView));
  }

  static Rect insets(RecyclerView.ItemDecoration decoration, View child, RecyclerView parent) {
    Rect rect = new Rect();
    // getItemOffsets writes the insets into rect, which starts at zero.
    decoration.getItemOffsets(rect, child, parent, new RecyclerView.State());
    return rect;
  }
}
