package dslr.camera.dslrcamera.Dslrcameraapp.Magicbursh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OverlayBrushView extends View {
    public boolean brushActive = true;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushResFoundMap(Object brush) {
    }

    public void undoStroke() {
    }

    public void clearStrokes() {
    }
}
