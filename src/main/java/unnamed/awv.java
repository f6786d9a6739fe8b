package unnamed;

import com.squareup.picasso.Callback;

/** Picasso's Callback under its short name: a() is onSuccess, b() is onError. */
public abstract class awv implements Callback {
  public abstract void a();

  public abstract void b();

  @Override
  public void onSuccess() {
    a();
  }

  @Override
  public void onError() {
    b();
  }
}
