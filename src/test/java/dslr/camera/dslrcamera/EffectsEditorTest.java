/*
 * Drives the effects editor through Robolectric on a prepared JPEG and checks what it draws,
 * starts and saves. `open()` writes the picture into the cache directory and launches the editor
 * with its path. It then waits until the three thumbnail lists have adapters and both the
 * background and the foreground image views show bitmaps. Each test starts from that state and
 * uses its taps, simulated time and hand-built touch events. Pixels are compared with `near()`
 * because JPEG encoding and filtering shift colours slightly.
 */
package dslr.camera.dslrcamera;

import static dslr.camera.dslrcamera.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dslr.camera.dslrcamera.CommonDataUtils.CommonUtils;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.DslrEffcetActivity;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.SavedActivity;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.TextActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The effects editor opened as the blur editor opens it: with the path of a saved JPEG, red with
 * a black and white band on top (edges on the JPEG blocks keep them sharp).
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsEditorTest {
    private DslrEffcetActivity editor;

    @After
    public void tearDown() {
        // The ImageLoader singleton outlives each test's application, so it is torn down here and
        // the next test's start-up can initialise it afresh.
        ImageLoader.getInstance().destroy();
    }

    private void open() throws Exception {
        // The paint keeps its default black for the first band, so the picture is a black band
        // over x 0–79 and a white band over x 80–159 (rows 0–31), with red below.
        Bitmap photo = Bitmap.createBitmap(160, 96, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        canvas.drawRect(0, 0, 80, 32, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(80, 0, 160, 32, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DslrEffcetActivity.class);
        intent.putExtra("image_uri", file.getAbsolutePath());
        // `setup()` runs the whole create/start/resume cycle, so the editor is already laid out
        // when the waiting starts.
        editor = Robolectric.buildActivity(DslrEffcetActivity.class, intent).setup().get();
        // the storage-permission request it opens with, checked in opensWithSharpMovableForegroundOverBlurredBackground
        shadowOf(editor).clearNextStartedActivities();
        // The lists and bitmaps are filled by later main-looper work, so `idleUntil` keeps idling
        // until all five are present rather than checking once.
        idleUntil("editor ready", () -> list(R.id.recyclerViewGpuEffect).getAdapter() != null
                && list(R.id.recyclerViewOutline).getAdapter() != null
                && list(R.id.recyclerViewBackgroundPattern).getAdapter() != null
                && bitmap(R.id.imgBackView) != null && bitmap(R.id.imgFontView) != null);
    }

    private RecyclerView list(int id) {
        return (RecyclerView) editor.findViewById(id);
    }

    private Bitmap bitmap(int id) {
        ImageView view = (ImageView) editor.findViewById(id);
        // Returns null while the view holds no drawable or a non-bitmap one, which keeps the
        // `idleUntil` condition in `open()` false until a real bitmap arrives.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static void passTime() {
        // Idles 300 ms of simulated time on the main looper, so posted and delayed work such as
        // panel animations runs before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Opens a panel with its tool button and taps the thumbnail at position. */
    private void tapThumb(int button, int listId, int position) {
        editor.findViewById(button).performClick();
        // Time passes first so the panel opened by the button is shown and its list laid out.
        passTime();
        RecyclerView list = list(listId);
        // `findViewHolderForAdapterPosition` returns null for an unbound row, so the list is
        // scrolled to the position and given time to bind it.
        list.scrollToPosition(position);
        passTime();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean near(int color, int expected) {
        // Each channel must differ by at most 11, so (250, 5, 5) counts as red, but a blurred edge
        // pixel of (60, 60, 60) does not count as black.
        return Math.abs(Color.red(color) - Color.red(expected)) < 12
                && Math.abs(Color.green(color) - Color.green(expected)) < 12
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 12;
    }

    private static void touch(View view, int action, float... xy) {
        // The varargs are x, y pairs, one per pointer, with ids 0, 1 and so on; an odd trailing
        // value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Builds a multi-pointer event with no meta state, buttons or flags and precision 1, and
        // hands it straight to the view, bypassing the window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private File[] album() {
        File[] files = CommonUtils.getAlbumDir().listFiles();
        // `listFiles` returns null when the album path is missing or is not a directory, as the
        // failed-save test arranges, so callers always get an array.
        return files == null ? new File[0] : files;
    }

    @Test
    public void textEditorsPictureComesBackAsSticker() throws Exception {
        open();
        // The text button starts the text editor for a result; the test then plays that editor's
        // part by writing a 40×20 green PNG and returning its path under `text_path`.
        editor.findViewById(R.id.llTextButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        Bitmap text = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Text_1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            text.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(started.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("text_path", file.getAbsolutePath()));
        passTime();
        View canvas = editor.findViewById(R.id.framelayoutCanvasSticker);
        Bitmap shown = CommonUtils.captureLayout(canvas);
        // The sticker sits at the centre of the canvas, so a green pixel there shows that the
        // returned picture was placed on it.
        assertEquals(Color.GREEN, shown.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
    }

    @Test
    public void opensWithSharpMovableForegroundOverBlurredBackground() throws Exception {
        open();
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        // The editor asks for both storage permissions with request code 7 as soon as it opens.
        assertEquals(7, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.requestedPermissions);
        Bitmap front = bitmap(R.id.imgFontView);
        // Adjacent pixels 79 and 80 still differ sharply in the foreground, but in the background
        // pixel 79 is no longer black: only the background is blurred.
        assertTrue(near(front.getPixel(79, 10), Color.BLACK) && near(front.getPixel(80, 10), Color.WHITE));
        Bitmap back = bitmap(R.id.imgBackView);
        assertTrue(near(back.getPixel(76, 10), Color.BLACK) && !near(back.getPixel(79, 10), Color.BLACK));

        View image = editor.findViewById(R.id.imgFontView);
        touch(image, MotionEvent.ACTION_DOWN, 50, 50);
        touch(image, MotionEvent.ACTION_MOVE, 80, 70);
        // Dragging the single pointer from (50, 50) to (80, 70) moves the image by the difference,
        // giving a translation of (30, 20).
        assertEquals(30f, image.getTranslationX(), 0.01f);
        assertEquals(20f, image.getTranslationY(), 0.01f);
        // The second pointer goes down at index 1, so the two fingers start 40 px apart on a
        // horizontal line.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 140, 100);
        touch(image, MotionEvent.ACTION_MOVE, 100, 100, 100, 180);
        // The fingers move to 80 px apart on a vertical line: 80 / 40 gives a scale of 2, and the
        // turn from 0° to 90° gives a rotation of 90.
        assertEquals(2f, image.getScaleX(), 0.01f);
        assertEquals(90f, image.getRotation(), 0.01f);
    }

    @Test
    public void finishesWithoutImageUri() {
        // With no `image_uri` extra the editor finishes during setup.
        assertTrue(Robolectric.buildActivity(DslrEffcetActivity.class).setup().get().isFinishing());
    }

    @Test
    public void releasingBlurSliderReblursBackground() throws Exception {
        open();
        View seekBar = editor.findViewById(R.id.blurseekbar);
        touch(seekBar, MotionEvent.ACTION_DOWN, 10, seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() * 0.6f, seekBar.getHeight() / 2f);
        // While the slider is still held, the background keeps its old blur, and pixel 76 stays
        // black.
        assertTrue(near(bitmap(R.id.imgBackView).getPixel(76, 10), Color.BLACK));
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() * 0.6f, seekBar.getHeight() / 2f);
        // Only on release is the background blurred again, more strongly, so pixel 76 takes in
        // colour from its neighbours and its green rises above 40.
        assertTrue(Color.green(bitmap(R.id.imgBackView).getPixel(76, 10)) > 40);
    }

    @Test
    public void filterThumbnailAppliesItsTableAndFirstRestores() throws Exception {
        open();
        tapThumb(R.id.llGpuEffectButton, R.id.recyclerViewGpuEffect, 1);
        // Thumbnail 1 inverts colours: red below the band turns cyan, and the white band at x 100
        // turns black.
        idleUntil("inverted", () -> near(bitmap(R.id.imgFontView).getPixel(10, 60), Color.CYAN));
        assertTrue(near(bitmap(R.id.imgFontView).getPixel(100, 10), Color.BLACK));
        // The panel is still open from `tapThumb`, so thumbnail 0 can be tapped directly; it
        // brings back the unfiltered red.
        list(R.id.recyclerViewGpuEffect).findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil("restored", () -> near(bitmap(R.id.imgFontView).getPixel(10, 60), Color.RED));
    }

    @Test
    public void outlineFrameLiesOverCanvas() throws Exception {
        open();
        tapThumb(R.id.llOutlineButton, R.id.recyclerViewOutline, 0);
        View canvas = editor.findViewById(R.id.framelayoutCanvasSticker);
        // The frame is set as the canvas's foreground, so the test waits for that before
        // capturing.
        idleUntil("frame", () -> canvas.getForeground() != null);
        Bitmap shot = CommonUtils.captureLayout(canvas);
        // Magenta 4 px from the left edge is the frame, drawn over the picture; a quarter of the
        // way across, the red picture still shows through.
        assertTrue(near(shot.getPixel(4, shot.getHeight() / 2), Color.MAGENTA));
        assertTrue(near(shot.getPixel(shot.getWidth() / 4, shot.getHeight() / 2), Color.RED));
    }

    @Test
    public void backgroundPatternReplacesBackground() throws Exception {
        open();
        // The list holds the three patterns, after the picture itself when it was ready in time.
        int first = list(R.id.recyclerViewBackgroundPattern).getAdapter().getItemCount() - 3;
        tapThumb(R.id.llBackgroundButton, R.id.recyclerViewBackgroundPattern, first);
        // The pattern bitmap is 256 px wide, which tells it apart from the picture-derived
        // background.
        idleUntil("pattern", () -> bitmap(R.id.imgBackView).getWidth() == 256);
        assertTrue(near(bitmap(R.id.imgBackView).getPixel(5, 5), Color.rgb(0x2E, 0x7D, 0x32)));
    }

    @Test
    public void tickSavesJpegIntoAlbumAndOpensSavedScreen() throws Exception {
        open();
        editor.findViewById(R.id.imgSave).performClick();
        // Saving runs off the main thread, so the test idles until the saved screen has been
        // started.
        idleUntil("saved screen", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), next.getComponent().getClassName());
        // The album starts empty in each test, so the first entry is the file this save wrote.
        File saved = album()[0];
        assertEquals("file://" + saved.getAbsolutePath(), next.getStringExtra("URI"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved.getAbsolutePath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        View canvas = editor.findViewById(R.id.framelayoutCanvasSticker);
        // The file is a capture of the canvas, so its width matches the canvas's width, not the
        // 160 px source.
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertTrue(near(picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2), Color.RED));
    }

    private AlertDialog backToDialog() {
        // With nothing open, back asks whether to save; the latest shadow dialog is that question.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void saveChangesDialogSaveWritesAndFinishes() throws Exception {
        open();
        backToDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving from the dialog finishes the editor only after the write completes, hence the
        // wait; exactly one file must then exist.
        idleUntil("finished", () -> editor.isFinishing());
        assertEquals(1, album().length);
    }

    @Test
    public void saveChangesDialogDiscardFinishes() throws Exception {
        open();
        backToDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        passTime();
        // Discarding finishes the editor without writing anything.
        assertTrue(editor.isFinishing());
        assertEquals(0, album().length);
    }

    @Test
    public void backClosesOpenPanelBeforeAskingToSave() throws Exception {
        open();
        editor.findViewById(R.id.llOutlineButton).performClick();
        passTime();
        // The first back only closes the outline panel and shows no save question; the second
        // back, in `backToDialog`, asks.
        editor.onBackPressed();
        passTime();
        assertEquals(View.GONE, editor.findViewById(R.id.textOutlineLayout).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        backToDialog();
    }

    @Test
    public void failedSaveKeepsEditsSoBackStillAsks() throws Exception {
        open();
        File album = CommonUtils.getAlbumDir();
        album.getParentFile().mkdirs();
        // A plain file now occupies the album path, so the save cannot write into it.
        assertTrue(album.createNewFile());
        editor.findViewById(R.id.imgSave).performClick();
        // The latest dialog here is the one the save shows while it runs; the save is over once
        // that dialog is gone.
        idleUntil("save ended", () -> !ShadowDialog.getLatestDialog().isShowing());
        // After the failure no saved screen is started and the edits still count as unsaved, so
        // back asks again.
        assertNull(shadowOf(editor).getNextStartedActivity());
        backToDialog();
    }
}
