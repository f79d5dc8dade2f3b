/*
 * Exercises stickers and the drawing brush on the effects editor's sticker canvas under
 * Robolectric. Before each test, `open()` launches the editor on a 200×200 grey JPEG and records
 * the canvas centre. Every touch is dispatched to that canvas frame, and `drag()` always ends with
 * simulated time passing. Checks capture the whole canvas and read exact pixels. These stickers
 * and brush colours come through unblended, unlike the JPEG background.
 */
package dslr.camera.dslrcamera;

import static dslr.camera.dslrcamera.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import dslr.camera.dslrcamera.CommonDataUtils.CommonUtils;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.DslrEffcetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StickerBrushTest {
    private static final int PURPLE = 0xFF8000FF; // brush 3
    private DslrEffcetActivity activity;
    private FrameLayout canvas;
    private ViewGroup stickers;
    /**
     * Centre of the canvas, where new stickers are placed.
     */
    private int cx, cy;

    /** Opens the effects editor as the blur editor's save does, on a grey picture. */
    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(app, DslrEffcetActivity.class).putExtra("image_uri", photo.getAbsolutePath());
        activity = Robolectric.buildActivity(DslrEffcetActivity.class, intent).setup().get();
        canvas = activity.findViewById(R.id.framelayoutCanvasSticker);
        stickers = activity.findViewById(R.id.img_sticker_edit);
        // The picture loads after setup, so the test waits for the foreground drawable and then
        // settles, so the canvas has its final size before the centre is taken.
        idleUntil("picture", () -> ((android.widget.ImageView) activity.findViewById(R.id.imgFontView)).getDrawable() != null);
        settle();
        cx = canvas.getWidth() / 2;
        cy = canvas.getHeight() / 2;
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    private static void settle() {
        // Idles 600 ms of simulated time so that dialogs, lists and redraws finish before the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private void touch(int action, float x, float y) {
        // Each event is a single pointer at time 0; the canvas reads only positions here.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        canvas.dispatchTouchEvent(event);
        event.recycle();
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // The midpoint move gives the stroke or gesture an intermediate sample between the start
        // and the end.
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
        settle();
    }

    private int pixel(float x, float y) {
        // Captures the canvas afresh each time, so every call sees the current state, edit handles
        // included.
        return CommonUtils.captureLayout(canvas).getPixel((int) x, (int) y);
    }

    /** Opens the sticker dialog, shows set {@code tab} (0: as it opens) and taps its first sticker. */
    private void addSticker(int tab) {
        // The count is taken before the dialog opens, so the wait below can tell when exactly one
        // sticker has been added.
        int count = stickers.getChildCount();
        click(R.id.llStickerButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (tab != 0) {
            dialog.findViewById(tab).performClick();
            settle();
        }
        RecyclerView list = dialog.findViewById(R.id.recyclerViewEmojie);
        // Each set in the dialog offers exactly three stickers.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil("sticker", () -> stickers.getChildCount() == count + 1);
        settle();
        // Picking a sticker also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /** The resize handle (blue) of a 64 px sticker centred at x, y shows only while it is in edit. */
    private boolean inEdit(float x, float y) {
        // The sticker's corner is 32 px from its centre, so the handle pixel sits 6 px beyond it
        // diagonally.
        return pixel(x + 38, y + 38) == Color.BLUE;
    }

    @Test
    public void stickersAreAddedMovedTurnedSelectedAndDeleted() {
        addSticker(0);
        assertEquals(Color.RED, pixel(cx, cy));
        assertTrue(inEdit(cx, cy));
        // Dragging from the sticker's centre moves it, so its red now shows 100 px to the left.
        drag(cx, cy, cx - 100, cy);
        assertEquals(Color.RED, pixel(cx - 100, cy));

        addSticker(R.id.rlEmoji2);
        assertEquals(Color.GREEN, pixel(cx, cy));
        assertTrue(inEdit(cx, cy));
        // Adding a sticker puts the new one in edit and takes the earlier one out of it.
        assertFalse(inEdit(cx - 100, cy));
        // The handle goes from the corner to twice as far out, 45 degrees on: a diamond.
        drag(cx + 32, cy + 32, cx, cy + 90.5f);
        // The 128 px square now reaches 64√2 ≈ 90.5 px along each axis, so the point 80 px to the
        // right is inside it. The point at (55, 55) gives 110 > 90.5, so it lies outside the
        // diamond.
        assertEquals(Color.GREEN, pixel(cx + 80, cy));
        assertNotEquals(Color.GREEN, pixel(cx + 55, cy + 55));

        // A tap at (−20, +20) from the first sticker's centre falls inside its 64 px square and
        // selects it again.
        drag(cx - 120, cy + 20, cx - 120, cy + 20);
        assertTrue(inEdit(cx - 100, cy));
        // A press on the selected sticker's top-left corner deletes it, leaving only the second
        // sticker.
        touch(MotionEvent.ACTION_DOWN, cx - 132, cy - 32);
        settle();
        assertEquals(1, stickers.getChildCount());
        assertNotEquals(Color.RED, pixel(cx - 100, cy));
    }

    @Test
    public void dialogReopensOnTheFirstSet() {
        click(R.id.llStickerButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is switched to set 3 and then closed with its back button before any sticker
        // is chosen.
        dialog.findViewById(R.id.rlEmoji3).performClick();
        dialog.findViewById(R.id.imgBack).performClick();
        addSticker(0);
        // Red is the first sticker of the first set, so reopening shows the first set again rather
        // than set 3.
        assertEquals(Color.RED, pixel(cx, cy));
    }

    /** Opens the brush list and picks brush 3. */
    private void pickBrush() {
        click(R.id.llMagicBurshButton);
        RecyclerView list = activity.findViewById(R.id.recyclerViewMagicBursh);
        // The brush list fills after the panel opens, so the test waits until row 2 is bound.
        idleUntil("the brush list", () -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(7, list.getAdapter().getItemCount());
        // Row 2 is the third of the seven brushes, which draws in PURPLE.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
    }

    @Test
    public void brushDrawsStrokesThatUndoAndDeleteRemove() {
        pickBrush();
        drag(40, 40, 200, 40);
        drag(40, 100, 200, 100);
        assertEquals(PURPLE, pixel(40, 40));
        assertEquals(PURPLE, pixel(184, 40));
        assertEquals(PURPLE, pixel(40, 100));

        // Undo removes only the latest stroke, the one at y 100; the stroke at y 40 stays.
        click(R.id.layMagicBrushUndo);
        assertEquals(PURPLE, pixel(40, 40));
        assertNotEquals(PURPLE, pixel(40, 100));
        // Delete clears every remaining stroke.
        click(R.id.layMagicBrushDelete);
        assertNotEquals(PURPLE, pixel(40, 40));

        // After Done, drags no longer draw, and the foreground picture has its own touch listener
        // back.
        click(R.id.layMagicBrushDone);
        drag(40, 40, 200, 40);
        assertNotEquals(PURPLE, pixel(40, 40));
        assertNotNull(shadowOf((android.view.View) activity.findViewById(R.id.imgFontView)).getOnTouchListener());
    }

    @Test
    public void undoOnAnEmptyOverlayKeepsTheBrush() {
        pickBrush();
        // Undo with no strokes drawn leaves brush mode on, so the next drag still paints.
        click(R.id.layMagicBrushUndo);
        drag(40, 40, 200, 40);
        assertEquals(PURPLE, pixel(40, 40));
    }

    /** While a brush draws, the overlay takes the touches; once done they reach the picture. */
    @Test
    public void doneLetsTouchesThroughToThePicture() {
        addSticker(0);
        pickBrush();
        // While the brush is active, a tap on the sticker does not reach it, and a tap at (40,
        // 40), away from the sticker, does not take it out of edit either.
        drag(cx, cy, cx, cy);
        assertTrue(inEdit(cx, cy));
        drag(40, 40, 40, 40);
        assertTrue(inEdit(cx, cy));

        click(R.id.layMagicBrushDone);
        // Once Done is pressed, the same tap reaches the picture underneath, and the sticker
        // leaves edit.
        drag(40, 40, 40, 40);
        assertFalse(inEdit(cx, cy));
    }
}
