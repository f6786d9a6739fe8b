/*
 * Hosts two swipeable tabs, recent news first and categories second. A ViewPager gets an adapter
 * that builds each page's fragment and title by position, and a TabLayout is linked to that pager.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dravevo.rikydev.R;

public class NewsTabsFragment extends Fragment {
  public TabLayout tabLayout;
  public ViewPager viewPager;
  /**
   * Static, so every instance shares it. getItem and getPageTitle cover only positions 0 and 1, so
   * a higher count yields null pages.
   */
  public static int pageCount = 2;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.tab_layout, container, false);

    tabLayout = rootView.findViewById(R.id.tabs);
    viewPager = rootView.findViewById(R.id.viewpager);
    // The child fragment manager makes the pages belong to this fragment rather than to the
    // activity.
    viewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
    // Posted so the tabs are linked later on the UI thread, after onCreateView has returned.
    tabLayout.post(
        new Runnable() {
          @Override
          public void run() {
            tabLayout.setupWithViewPager(viewPager);
          }
        });
    return rootView;
  }

  class NewsPagerAdapter extends FragmentPagerAdapter {
    public NewsPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so each
     * page fragment is built fresh then.
     */
    @Override
    public Fragment getItem(int i) {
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
    public int getCount() {
      return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int i) {
      switch (i) {
        case 0:
          return getResources().getString(R.string.tab1);
        case 1:
          return getResources().getString(R.string.tab2);
        default:
          return null;
      }
    }
  }
}
