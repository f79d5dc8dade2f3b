/*
 * All placement is held in one Matrix from bitmap pixels to view coordinates. Drawing, the frame
 * and hit tests all map the bitmap's corners through it, so moves, scales and turns only
 * post-multiply it. A touch-down picks the action: the delete handle calls onRemoved, and the turn
 * handle starts TURN. A point inside the sticker calls onSelected when not in edit and starts
 * MOVE. Anything else returns false. setBitmap and setOperationListener must be called before the
 * first layout and touch.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker bitmap on a view that fills its parent. One finger moves it; while in edit a
 * frame shows with a delete handle at the top-left corner and a resize/rotate handle at the
 * bottom-right one, which scales and turns the sticker about its centre. Touches outside the
 * sticker and its handles pass through to the views below.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onRemoved();

        void onSelected(StickerView stickerView);
    }

    /**
     * Gesture modes: chosen on touch-down, and reset to NONE on up, cancel or any action other
     * than move.
     */
    private static final int NONE = 0, MOVE = 1, TURN = 2;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, used both to draw the handles and to hit-test them, so the touch target
     * matches the drawn circle.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Makes the initial fit in onLayout happen once, so later layouts keep the user's placement.
     */
    private boolean placed;
    private StickerOperationListener listener;
    private int mode = NONE;
    /**
     * The previous event's touch point, the base for each move's delta.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * The sticker's corners (top-left, top-right, bottom-right, bottom-left) and centre, as x,y
     * pairs on the view.
     */
    private float[] points() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Indices 0 to 7 hold the corners in the frame's drawing order and 8 to 9 the centre; the
        // other methods read them by these fixed indices.
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2f, h / 2f};
        matrix.mapPoints(p);
        return p;
    }

    /**
     * First laid out centred, shrunk to at most the view's size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!placed) {
            // A 2000 x 1000 bitmap in a 1000 x 800 view gives min(1, 0.5, 0.8) = 0.5, so it is
            // shown 1000 x 500 and offset by (0, 150); a bitmap smaller than the view keeps scale
            // 1.
            float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            // postTranslate applies after the scale, so the offset is in view pixels.
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] p = points();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2);
            // Four segments join the mapped corners, so the frame follows any rotation.
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[4], p[5],
                    p[4], p[5], p[6], p[7], p[6], p[7], p[0], p[1]}, paint);
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p[4], p[5], handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] p = points();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked first, so where the two handles overlap, delete
                // wins and the gesture's mode is left unchanged.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= handleRadius) {
                    listener.onRemoved();
                    return true;
                }
                if (inEdit && Math.hypot(x - p[4], y - p[5]) <= handleRadius) {
                    mode = TURN;
                } else {
                    // Mapping the touch back through the inverse matrix makes the inside test
                    // exact for a rotated or scaled sticker.
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] local = {x, y};
                    inverse.mapPoints(local);
                    if (local[0] < 0 || local[1] < 0 || local[0] > bitmap.getWidth() || local[1] > bitmap.getHeight()) {
                        // Returning false on down means this view gets no more events from the
                        // gesture, so the touch reaches the views below.
                        return false;
                    }
                    if (!inEdit) {
                        listener.onSelected(this);
                    }
                    mode = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Moves by the finger's delta in view pixels, whatever the current scale or
                    // angle.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // The scale is the ratio of the finger's new to old distance from the centre,
                    // and the turn is the change in its angle about it. Going from 100 px to 150
                    // px away gives 1.5, and going from straight right to straight below gives +90
                    // degrees.
                    float scale = (float) (Math.hypot(x - p[8], y - p[9]) / Math.hypot(lastX - p[8], lastY - p[9]));
                    double turn = Math.atan2(y - p[9], x - p[8]) - Math.atan2(lastY - p[9], lastX - p[8]);
                    // Both steps pivot on the centre as mapped before this move, so the centre
                    // stays put while the corner handle follows the finger.
                    matrix.postScale(scale, scale, p[8], p[9]);
                    matrix.postRotate((float) Math.toDegrees(turn), p[8], p[9]);
                }
                invalidate();
                break;
            default:
                mode = NONE;
                break;
        }
        // Stored for every event this view keeps, including down, so the first move measures from
        // the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
