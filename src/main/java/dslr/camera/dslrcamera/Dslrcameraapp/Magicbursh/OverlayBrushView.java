/*
 * Strokes are kept as lists of stamp centres and redrawn in full on every onDraw, so undo and
 * clear only change the list and invalidate. A touch-down starts a new stroke with the brush set
 * at that moment, so later setBrush calls leave earlier strokes as they were. Moves then add
 * stamps spaced by image width. setBrush must be called before the first touch while painting is
 * enabled.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Magicbursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Paints magic-brush strokes: each stroke is the brush's images stamped one after another along
 * the finger's path, one image width apart.
 */
public class OverlayBrushView extends View {
    /**
     * True while the brush is off: touches then pass through to the views below.
     */
    public boolean brushActive = true;

    /**
     * Shared by reference with each new stroke; replacing it changes only strokes started
     * afterwards.
     */
    private Bitmap[] brush;
    /**
     * Oldest first, so the last entry is the stroke that a move extends and that undo removes.
     */
    private final ArrayList<Stroke> strokes = new ArrayList<>();

    /**
     * The stamps of one stroke, as x,y centres; stamp i shows image i of the stroke's brush,
     * round and round.
     */
    private static class Stroke {
        final Bitmap[] images;
        final ArrayList<float[]> stamps = new ArrayList<>();

        Stroke(Bitmap[] images) {
            this.images = images;
        }
    }

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the images the next strokes paint, as BrushResources.getBrushResource gives them.
     */
    public void setBrush(Bitmap[] brush) {
        this.brush = brush;
    }

    public void undoStroke() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clearStrokes() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the whole gesture reach the views underneath.
        if (brushActive) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            strokes.add(new Stroke(brush));
            stamp(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            Stroke stroke = strokes.get(strokes.size() - 1);
            float[] last = stroke.stamps.get(stroke.stamps.size() - 1);
            // The gap is the width of the image on the last stamp, not the next one: with images
            // 40 and 60 px wide and one stamp down, the next stamp lies 40 px away.
            float gap = stroke.images[(stroke.stamps.size() - 1) % stroke.images.length].getWidth();
            // Distance is measured from the last stamp, not the last touch point, so short slow
            // moves add nothing until the finger has gone a full gap.
            float distance = (float) Math.hypot(x - last[0], y - last[1]);
            // Stamps go down the straight line from the last stamp, as many as fit.
            for (float d = gap; d <= distance; d += gap) {
                // Every stamp in one move uses the same gap; with gap 40 and distance 130, stamps
                // land 40, 80 and 120 along the line, and the leftover 10 px carry over to the
                // next move.
                stamp(last[0] + (x - last[0]) * d / distance, last[1] + (y - last[1]) * d / distance);
            }
        }
        // Returning true for every action keeps the gesture's later events coming to this view.
        return true;
    }

    private void stamp(float x, float y) {
        strokes.get(strokes.size() - 1).stamps.add(new float[]{x, y});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            for (int i = 0; i < stroke.stamps.size(); i++) {
                // The image index cycles with the stamp index, the same choice onTouchEvent makes
                // when it picks the gap.
                Bitmap image = stroke.images[i % stroke.images.length];
                float[] at = stroke.stamps.get(i);
                // Each image is centred on its point, and later strokes are drawn over earlier
                // ones.
                canvas.drawBitmap(image, at[0] - image.getWidth() / 2f, at[1] - image.getHeight() / 2f, null);
            }
        }
    }
}
