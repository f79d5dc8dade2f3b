/*
 * The callback through which `MultiTouchHandler` passes each touch event on before it moves the
 * view.
 */
package dslr.camera.dslrcamera.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of every touch event that MultiTouchHandler handles.
 */
public interface MultiTouchListener {
    void onTouch(View view, MotionEvent event);
}
