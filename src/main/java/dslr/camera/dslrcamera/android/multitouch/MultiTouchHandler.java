/*
 * Applies finger gestures to the view it is attached to: one finger drags it, and two fingers
 * drag, scale and rotate it together. Each event's first one or two finger positions are mapped
 * into the parent's coordinates and compared with those of the previous event in the stored `last`
 * array. Scale and rotation come from the change in distance and angle between the two fingers.
 */
package dslr.camera.dslrcamera.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view with one finger, and moves, scales and rotates it with two; every event is also
 * handed to the listener.
 */
public class MultiTouchHandler implements View.OnTouchListener {
    private final MultiTouchListener listener;
    private float[] last;

    public MultiTouchHandler(MultiTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The listener sees the event first, before the view's translation, scale or rotation
        // change.
        listener.onTouch(view, event);
        // Fingers past the second are ignored, so `points` holds x,y pairs for one or two fingers.
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        // The fingers in the parent's coordinates, which moving the view does not change.
        view.getMatrix().mapPoints(points);
        // After a finger is lifted the count differs, and that move only sets the new start.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && last != null && last.length == points.length) {
            // With one finger `end` is 0, so both terms are that finger and the halving gives its
            // own move: from x 100 to 110 gives (110 + 110 - 100 - 100) / 2 = 10. With two fingers
            // it is the move of their midpoint.
            int end = points.length - 2;
            view.setTranslationX(view.getTranslationX() + (points[0] + points[end] - last[0] - last[end]) / 2);
            view.setTranslationY(view.getTranslationY() + (points[1] + points[end + 1] - last[1] - last[end + 1]) / 2);
            if (count == 2) {
                // The scale is multiplied by the ratio of new to old finger distance: fingers 100
                // px apart moving to 150 px apart make a scale of 1.2 become 1.8.
                view.setScaleX(view.getScaleX() * span(points) / span(last));
                // Y copies X so the view always scales evenly.
                view.setScaleY(view.getScaleX());
                view.setRotation(view.getRotation() + angle(points) - angle(last));
            }
        }
        // Kept in parent coordinates as the start for the next event, including DOWN and UP
        // events.
        last = points;
        // Consuming every event keeps the later moves of the gesture coming to this handler.
        return true;
    }

    /**
     * The distance between the first and second finger; the array must hold two fingers.
     */
    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    /**
     * The angle of the line from the first finger to the second, in degrees as `setRotation`
     * expects.
     */
    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
