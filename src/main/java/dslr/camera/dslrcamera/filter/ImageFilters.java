package dslr.camera.dslrcamera.filter;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageFilters {

    public static Bitmap applyBlur(Context context, Bitmap source, int amount) {
        return source;
    }
}
