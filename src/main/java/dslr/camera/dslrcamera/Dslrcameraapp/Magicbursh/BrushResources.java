/*
 * Reads a brush's stamp images from the app's assets each time one is asked for, with nothing
 * cached; OverlayBrushView takes the returned array through setBrush.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Magicbursh;

import android.content.Context;
import android.graphics.Bitmap;

import dslr.camera.dslrcamera.CommonDataUtils.CommonUtils;

/**
 * The seven magic brushes: brush n (from 0) paints the images in assets/magicbrush/b(n+1)/.
 */
public class BrushResources {
    private final Context context;

    private BrushResources(Context context) {
        this.context = context;
    }

    public static BrushResources fromContext(Context context) {
        return new BrushResources(context);
    }

    /**
     * The brush's images, in the order a stroke repeats them.
     */
    public Bitmap[] getBrushResource(int position) {
        String folder = "magicbrush/b" + (position + 1);
        try {
            // The images follow the order in which list returns the names.
            String[] names = context.getAssets().list(folder);
            Bitmap[] images = new Bitmap[names.length];
            for (int i = 0; i < names.length; i++) {
                images[i] = CommonUtils.loadAssetBitmap(context, folder + "/" + names[i]);
            }
            return images;
        } catch (Exception e) {
            // Any failure to list or open an image is rethrown unchecked, with the folder named in
            // the message.
            throw new IllegalStateException("can't read brush " + folder, e);
        }
    }
}
