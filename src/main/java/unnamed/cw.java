package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/** The support Fragment under its short name: each short member forwards to the real one. */
public class cw extends Fragment {

  /** onCreateView. */
  public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return super.onCreateView(layoutInflater, viewGroup, bundle);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return a(inflater, container, savedInstanceState);
  }

  /** onCreateOptionsMenu. */
  public void a(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    a(menu, inflater);
  }

  /** onOptionsItemSelected. */
  public boolean a(MenuItem menuItem) {
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return a(item);
  }

  /** getActivity. */
  public final FragmentActivity g() {
    return getActivity();
  }

  /** getResources. */
  public final Resources h() {
    return getResources();
  }

  /** setHasOptionsMenu. */
  public final void d(boolean hasMenu) {
    setHasOptionsMenu(hasMenu);
  }

  /** getChildFragmentManager. */
  public final da j() {
    return new da(getChildFragmentManager());
  }
}
