package unnamed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dravevo.rikydev.R;

public class NewsTabsFragment extends cw {
  public TabLayout tabLayout;
  public ViewPager viewPager;
  /**
   * Must match the positions handled by NewsPagerAdapter. Any other position yields null for both
   * the fragment and the string.
   */
  public static int pageCount = 2;

  @Override
  public View a(
      LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View inflate = layoutInflater.inflate(R.layout.tab_layout, viewGroup, false);

    tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
    viewPager = (ViewPager) inflate.findViewById(R.id.viewpager);
    viewPager.setAdapter(new NewsPagerAdapter(j()));
    // Posted, so the tabs are linked after this view is returned, when the pager already has its
    // adapter.
    tabLayout.post(
        new Runnable() {
          @Override
          public void run() {
            tabLayout.setupWithViewPager(viewPager);
          }
        });
    return inflate;
  }

  class NewsPagerAdapter extends de {
    public NewsPagerAdapter(da fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public cw a(int i) {
      switch (i) {
        case 0:
          return new RecentNewsFragment();
        case 1:
          return new CategoryListFragment();
        default:
          return null;
      }
    }

    @Override
    public int b() {
      return NewsTabsFragment.pageCount;
    }

    @Override
    public CharSequence c(int i) {
      switch (i) {
        case 0:
          return NewsTabsFragment.this.h().getString(R.string.tab1);
        case 1:
          return NewsTabsFragment.this.h().getString(R.string.tab2);
        default:
          return null;
      }
    }
  }
}
