package dslr.camera.dslrcamera.utils.blur.gaussian;

import android.graphics.Bitmap;

public class GaussianBlur {

    public static Bitmap blur(Bitmap source, float scale, int radius) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
