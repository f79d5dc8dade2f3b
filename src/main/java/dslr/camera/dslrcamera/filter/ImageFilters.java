/*
 * A static entry point that blurs a bitmap with `GaussianBlur` at the picture's full size.
 */
package dslr.camera.dslrcamera.filter;

import android.content.Context;
import android.graphics.Bitmap;

import dslr.camera.dslrcamera.utils.blur.gaussian.GaussianBlur;

public class ImageFilters {

    /**
     * A blurred copy of the source; a larger amount blurs more.
     */
    public static Bitmap applyBlur(Context context, Bitmap source, int amount) {
        // Scale 1 blurs at full size. `amount` is passed as the radius, which `GaussianBlur`
        // halves into its box size.
        return GaussianBlur.blur(source, 1.0f, amount);
    }
}
