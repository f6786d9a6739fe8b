/*
 * Tests the category tab. It must list every category from the server in a two-column grid with
 * spacing, filter by name on search, and clear and refill the grid exactly once on pull to
 * refresh. The counts rest on the server's four categories, three of whose names contain "o".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravevo.rikydev.activities.ActivityMain;

import org.junit.Test;

import dravevo.rikydev.R;

public class CategoryListTest extends AppTest {
  /** Taps the category tab and waits for its grid. */
  static CategoryListFragment shown(ActivityMain activity) {
    // The second tab is selected only once both tabs exist. Position 3 being bound then means all
    // four cells are laid out.
    waitFor(() -> tabs(activity).tabLayout.getTabCount() == 2);
    tabs(activity).tabLayout.getTabAt(1).select();
    CategoryListFragment categories = tab(activity, CategoryListFragment.class);
    waitFor(() -> categories.recyclerView.findViewHolderForAdapterPosition(3) != null);
    return categories;
  }

  @Test
  public void showsEveryCategoryInATwoColumnGrid() {
    CategoryListFragment grid = shown(startMain());
    assertEquals(4, grid.recyclerView.getAdapter().getItemCount());
    assertEquals(2, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
    assertTrue(grid.recyclerView.getItemDecorationAt(0)
        instanceof CategoryListFragment.GridSpacingDecoration);
    View cell = grid.recyclerView.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("World", ((TextView) cell.findViewById(R.id.category_name)).getText().toString());
    // Picasso loads in the background, so the image is polled instead of checked at once.
    waitFor(() -> showsServerImage(cell.findViewById(R.id.category_image)));
  }

  @Test
  public void searchFiltersByName() {
    ActivityMain activity = startMain();
    CategoryListFragment grid = shown(activity);
    // Lowercase "tech" matching Technology shows the match ignores case; the empty query then
    // restores all four.
    search(activity, "tech");
    assertEquals(1, grid.recyclerView.getAdapter().getItemCount());
    assertEquals("Technology", grid.categories.get(0).getName());
    search(activity, "");
    assertEquals(4, grid.recyclerView.getAdapter().getItemCount());
  }

  @Test
  public void pullToRefreshEmptiesAndReloadsOnce() {
    ActivityMain activity = startMain();
    CategoryListFragment grid = shown(activity);
    RecyclerView.Adapter<?> before = grid.recyclerView.getAdapter();
    // Counts on the old adapter, so it records the clearing done before the reload.
    int[] removed = countRemoved(before);
    pullToRefresh(grid.refreshLayout);
    // The reload sets a new adapter, so a changed adapter marks the end of the reload.
    waitFor(() -> grid.recyclerView.getAdapter() != before);
    // Exactly four removals show the list was cleared once; the new adapter again holds four, not
    // a doubled eight.
    assertEquals(4, removed[0]);
    assertEquals(4, grid.recyclerView.getAdapter().getItemCount());
    search(activity, "o");
    // Three of the four names contain "o"; a list doubled by the refresh would give six.
    assertEquals(3, grid.recyclerView.getAdapter().getItemCount());
  }

  @Test
  public void gridSpacingInsets() {
    CategoryListFragment grid = shown(startMain());
    RecyclerView list = grid.recyclerView;
    // Built with span 2 and spacing 6 and applied to the laid-out cells directly, without being
    // added to the list.
    RecyclerView.ItemDecoration edge = grid.new GridSpacingDecoration(2, 6, true);
    RecyclerView.ItemDecoration inner = grid.new GridSpacingDecoration(2, 6, false);
    // With the edge, column 0 gets left 6 and right 3, column 1 gets left 3 and right 6, top is 6
    // only in row 0, and bottom is 6 everywhere. Without it, left/right are 0/3 and 3/0, bottom is
    // 0, and top is 6 from row 1 on.
    int[][] expected = {
        // position: left, top, right, bottom with includeEdge, then without it
        {6, 6, 3, 6, 0, 0, 3, 0},
        {3, 6, 6, 6, 3, 0, 0, 0},
        {6, 0, 3, 6, 0, 6, 3, 0},
        {3, 0, 6, 6, 3, 6, 0, 0}};
    for (int position = 0; position < 4; position++) {
      View cell = list.getLayoutManager().findViewByPosition(position);
      int[] e = expected[position];
      assertEquals(new Rect(e[0], e[1], e[2], e[3]), RecentNewsTest.insets(edge, cell, list));
      assertEquals(new Rect(e[4], e[5], e[6], e[7]), RecentNewsTest.insets(inner, cell, list));
    }
  }
}
