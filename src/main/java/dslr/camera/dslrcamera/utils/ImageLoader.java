package dslr.camera.dslrcamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader radius(int radius) {
        return this;
    }

    public ImageLoader from(Bitmap bitmap) {
        return this;
    }

    public void into(ImageView view) {
    }
}
