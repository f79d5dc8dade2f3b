/*
 * A small builder that stores a radius and a source bitmap, then blurs the bitmap with
 * `GaussianBlur` at full size and sets the result on an image view. The steps must run in the
 * order shown in the class comment, because `into` uses whatever the earlier calls stored.
 */
package dslr.camera.dslrcamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import dslr.camera.dslrcamera.utils.blur.gaussian.GaussianBlur;

/**
 * Blurs a bitmap by a radius into an image view:
 * {@code ImageLoader.with(context).radius(r).from(bitmap).into(view)}.
 */
public class ImageLoader {
    private int radius;
    private Bitmap source;

    public static ImageLoader with(Context context) {
        // The context is not kept. Each call starts a new loader with radius 0 and no source.
        return new ImageLoader();
    }

    public ImageLoader radius(int radius) {
        this.radius = radius;
        return this;
    }

    public ImageLoader from(Bitmap bitmap) {
        this.source = bitmap;
        return this;
    }

    public void into(ImageView view) {
        // Blurring happens here, on the calling thread. A radius left at 0 still blurs with
        // GaussianBlur's smallest box, 1. Calling this before `from` passes a null source.
        view.setImageBitmap(GaussianBlur.blur(source, 1.0f, radius));
    }
}
