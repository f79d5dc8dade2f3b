package dslr.camera.dslrcamera.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchHandler implements View.OnTouchListener {
    private final MultiTouchListener listener;

    public MultiTouchHandler(MultiTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        listener.onTouch(view, event);
        return true;
    }
}
