package dslr.camera.dslrcamera.utils.blur.motion;

import android.graphics.Bitmap;

public class MotionBlur {

    public static Bitmap blur(Bitmap source, float centreX, float centreY, float amount) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
