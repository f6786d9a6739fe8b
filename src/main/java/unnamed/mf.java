package unnamed;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

/** Holds a support Palette under its short name; mf.a is its Builder, mf.c its listener. */
public class mf {
  public final Palette palette;

  mf(Palette palette) {
    this.palette = palette;
  }

  /** Palette.from. */
  public static a a(Bitmap bitmap) {
    return new a(Palette.from(bitmap));
  }

  public static class a {
    private final Palette.Builder builder;

    a(Palette.Builder builder) {
      this.builder = builder;
    }

    /** generate(listener): the palette is made off the main thread and handed to it there. */
    public void a(final c listener) {
      builder.generate(
          new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
              listener.a(new mf(palette));
            }
          });
    }
  }

  /** PaletteAsyncListener. */
  public interface c {
    void a(mf palette);
  }
}
