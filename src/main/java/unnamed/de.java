package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/** The support FragmentPagerAdapter under its short name. */
public abstract class de extends FragmentPagerAdapter {

  public de(da fragmentManager) {
    super(fragmentManager.manager);
  }

  /** getItem. */
  public abstract cw a(int position);

  /** getCount. */
  public abstract int b();

  /** getPageTitle. */
  public abstract CharSequence c(int position);

  @Override
  public Fragment getItem(int position) {
    return a(position);
  }

  @Override
  public int getCount() {
    return b();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return c(position);
  }
}
