package unnamed;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

/** MenuItemCompat under its short name. */
public final class hm {
  private hm() {
  }

  /** getActionView. */
  public static View a(MenuItem menuItem) {
    return MenuItemCompat.getActionView(menuItem);
  }
}
