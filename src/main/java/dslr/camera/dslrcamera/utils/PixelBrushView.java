package dslr.camera.dslrcamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class PixelBrushView extends View {

    public PixelBrushView(Context context, Bitmap bitmap, int height, int width) {
        super(context);
    }

    public void setPOINTSIZE(int size) {
    }

    public void reset() {
    }
}
