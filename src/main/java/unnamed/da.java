package unnamed;

import android.support.v4.app.FragmentManager;

/** Holds a support FragmentManager under its short name (the real one is abstract). */
public class da {
  final FragmentManager manager;

  da(FragmentManager manager) {
    this.manager = manager;
  }
}
