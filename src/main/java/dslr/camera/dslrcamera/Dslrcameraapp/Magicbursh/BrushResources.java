package dslr.camera.dslrcamera.Dslrcameraapp.Magicbursh;

import android.content.Context;

public class BrushResources {

    public static BrushResources fromContext(Context context) {
        return new BrushResources();
    }

    public Object getBrushResource(int position) {
        return null;
    }
}
