package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/** DefaultItemAnimator under its short name. */
public class on extends DefaultItemAnimator {
}
