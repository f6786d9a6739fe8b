package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** Holds Picasso, or one of its RequestCreators once a path is loaded, under its short name. */
public class axk {
  private final Picasso picasso;
  private final RequestCreator request;

  private axk(Picasso picasso, RequestCreator request) {
    this.picasso = picasso;
    this.request = request;
  }

  /** Picasso.with. */
  public static axk a(Context context) {
    return new axk(Picasso.with(context), null);
  }

  /** load. */
  public axk a(String path) {
    return new axk(picasso, picasso.load(path));
  }

  /** placeholder. */
  public axk a(int placeholderResId) {
    request.placeholder(placeholderResId);
    return this;
  }

  /** into; the callback may be null. */
  public void a(ImageView target, awv callback) {
    request.into(target, callback);
  }
}
