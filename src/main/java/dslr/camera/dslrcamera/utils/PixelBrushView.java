/*
 * A view of a fixed size that shows an editable copy of a bitmap and clears pixels from that copy
 * along finger drags. `reset` builds the copy from the kept source at the given size. Each touch
 * event then draws a cleared round-capped line from the previous touch point into the copy through
 * `layerCanvas`, and `onDraw` paints the copy. Because cleared pixels become fully transparent,
 * whatever is drawn behind this view shows through the strokes. The brush width starts at 50 px
 * and `setPointSize` changes it for later strokes.
 */
package dslr.camera.dslrcamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap at a given size over whatever lies beneath it; a finger drag erases it along its
 * path with a round brush, so the layer beneath shows through.
 */
public class PixelBrushView extends View {
    /**
     * Never changed here; kept so that `reset` can rebuild the layer from it.
     */
    private final Bitmap source;
    private final int height;
    private final int width;
    /**
     * A stroke paint whose CLEAR mode sets the pixels it covers to transparent instead of painting
     * a colour.
     */
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The only bitmap drawn; erasing writes into it through `layerCanvas`.
     */
    private Bitmap layer;
    private Canvas layerCanvas;
    private float lastX, lastY;

    /**
     * Height comes before width in the parameters. Together they fix both the view's size and the
     * layer's size.
     */
    public PixelBrushView(Context context, Bitmap bitmap, int height, int width) {
        super(context);
        this.source = bitmap;
        this.height = height;
        this.width = width;
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        // The default diameter of 50 px clears 25 px to each side of the finger's path.
        eraser.setStrokeWidth(50);
        reset();
    }

    /**
     * Sets the brush diameter in pixels.
     */
    public void setPointSize(int size) {
        eraser.setStrokeWidth(size);
    }

    /**
     * Brings the whole bitmap back.
     */
    public void reset() {
        // The scaled bitmap is copied as mutable ARGB_8888 because a Canvas needs a mutable
        // bitmap, and CLEAR needs an alpha channel to make pixels transparent. Earlier strokes are
        // lost because a new layer and canvas replace the old ones.
        layer = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        layerCanvas = new Canvas(layer);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's size specs are ignored; the view is always exactly width by height.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On DOWN the previous point becomes the touch point, so the first line has zero length.
        // The round cap still clears a dot there.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        // Each event clears from the previous point to this one, so fast moves still leave a
        // continuous stroke. With the default width, DOWN at (40, 80) and MOVE to (80, 80) clear a
        // 50 px band from x 15 to 105.
        layerCanvas.drawLine(lastX, lastY, event.getX(), event.getY(), eraser);
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
