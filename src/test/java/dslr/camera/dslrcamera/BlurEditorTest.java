/*
 * Robolectric tests of `DslrActivity`, the blur editor. The picture is handed over through
 * `SharedImage`, as Dashboard does it, before the activity starts. The tests cover erasing a brush
 * layer to reveal a Gaussian blur or pixel blocks, radial and linear sharp regions over blurred
 * variants, a motion blur centred on the touched point, and saving the shown tool's view before
 * opening the effects editor. Expected pixels come from calling `GaussianBlur` and `MotionBlur`
 * directly, and are compared with the shown bitmaps or with `DslrActivity.captureView` renderings.
 * Work that runs behind the progress dialog is awaited until the dialog closes.
 */
package dslr.camera.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import dslr.camera.dslrcamera.Dslrcameraapp.Ui.DslrActivity;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.DslrEffcetActivity;
import dslr.camera.dslrcamera.host.MediaStoreProvider;
import dslr.camera.dslrcamera.utils.SharedImage;
import dslr.camera.dslrcamera.utils.blur.gaussian.GaussianBlur;
import dslr.camera.dslrcamera.utils.blur.motion.MotionBlur;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlurEditorTest {
    /**
     * The unedited test picture, which also serves as the expected value wherever a region should
     * stay sharp.
     */
    private Bitmap picture;
    private DslrActivity activity;
    /**
     * Kept so that a test can pause and resume the activity.
     */
    private ActivityController<DslrActivity> controller;

    @After
    public void tearDown() {
        // Lets the next test's activity initialise the loader again.
        ImageLoader.getInstance().destroy();
    }

    /**
     * Sets SharedImage as Dashboard does (a picture fitted to the screen width, half as tall, red
     * and green counting x and y, blue in 4 px stripes) and starts the blur editor. A scale above 1
     * makes the picture that many times larger than the screen fit.
     */
    private void start() {
        start(1);
    }

    private void start(int scale) {
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Half the screen width tall; with a 320 px screen the picture is 320 x 160.
        int h = w / 2;
        picture = Bitmap.createBitmap(w * scale, h * scale, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h * scale; y++) {
            for (int x = 0; x < w * scale; x++) {
                // Red counts x, green counts y, and blue alternates every 4 px. For example x 5
                // gives 5 / 4 % 2 = 1, so blue is 255, and x 3 gives 0. Neighbouring pixels
                // differ, so any blur changes them.
                picture.setPixel(x, y, Color.rgb(x & 0xFF, y & 0xFF, x / 4 % 2 * 255));
            }
        }
        SharedImage.originalBitmap = picture;
        // The display size stays screen-fitted when scale is 2, so the picture is then twice the
        // size of the views that show it.
        SharedImage.imageWidth = w;
        SharedImage.imageHeight = h;
        controller = Robolectric.buildActivity(DslrActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-finger event at (x, y) with no meta state, delivered through normal dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags a finger along y = 80 from x = 40 to x = 120. */
    private void drag(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 40, 80);
        touch(view, MotionEvent.ACTION_MOVE, 80, 80);
        touch(view, MotionEvent.ACTION_MOVE, 120, 80);
        touch(view, MotionEvent.ACTION_UP, 120, 80);
    }

    private Bitmap shown(int id) {
        // Throws if the view's drawable is not a `BitmapDrawable`.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private int captured(int id, int x, int y) {
        // Renders the view, children included, to read what the user would see at (x, y).
        return DslrActivity.captureView(activity.findViewById(id)).getPixel(x, y);
    }

    private void seek(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    /** The brush view is the last child of its frame. */
    private View brush(int frameId) {
        ViewGroup frame = activity.findViewById(frameId);
        // Depends on the brush view being added after the frame's other children.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    /** Taps a radial or linear tab before the variants exist and waits for them behind the dialog. */
    private void loadVariants(int tab) {
        activity.findViewById(tab).performClick();
        // The latest dialog is the progress dialog the tab opened, which closes once the variants
        // are built.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestSupport.idleUntil("the blur variants", () -> !progress.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llRadialView).getVisibility());
    }

    private int overlayAlpha(int x, int y) {
        // Reads the overlay bitmap's own alpha. A low value lets the sharp picture beneath show
        // through.
        return Color.alpha(shown(R.id.radial_overlay_image).getPixel(x, y));
    }

    @Test
    public void blurBrushRevealsBlurRadiusSliderReblursAndResetRestores() {
        start();
        // The drag erases the brush layer along y = 80 and reveals the blurred image beneath.
        drag(brush(R.id.framelayoutBlurMain));
        Bitmap blurred = shown(R.id.blur_iv_Original_Image);
        // Without a slider change the blur matches radius 15.
        assertEquals(GaussianBlur.blur(picture, 1.0f, 15).getPixel(80, 80), blurred.getPixel(80, 80));
        assertNotEquals(picture.getPixel(80, 80), blurred.getPixel(80, 80));
        assertEquals(blurred.getPixel(80, 80), captured(R.id.framelayoutBlurMain, 80, 80));
        // (80, 140) is 60 px below the stroke and (250, 80) lies past its end, so both still show
        // the sharp picture.
        assertEquals(picture.getPixel(80, 140), captured(R.id.framelayoutBlurMain, 80, 140));
        assertEquals(picture.getPixel(250, 80), captured(R.id.framelayoutBlurMain, 250, 80));

        seek(R.id.blur_seek_Blur_Radious, 5);
        // Slider progress 5 must match radius 6.
        int reblurred = GaussianBlur.blur(picture, 1.0f, 6).getPixel(80, 80);
        assertNotEquals(blurred.getPixel(80, 80), reblurred);
        assertEquals(reblurred, captured(R.id.framelayoutBlurMain, 80, 80));

        click(R.id.blur_iiv_Reset);
        // Reset brings the brush layer back over the whole picture.
        assertEquals(picture.getPixel(80, 80), captured(R.id.framelayoutBlurMain, 80, 80));
    }

    @Test
    public void radialTabBuildsVariantsThenShowsSharpCircleAtTouch() {
        start();
        loadVariants(R.id.llRadial);
        seek(R.id.radial_seekbar, 80);
        touch(activity.findViewById(R.id.radial_overlay_image), MotionEvent.ACTION_DOWN, 100, 80);
        // Seeking to 80 before touching sets the sharp circle's size. At the touch point the
        // overlay is nearly transparent, and far away it is opaque.
        assertTrue(overlayAlpha(100, 80) < 8);
        assertEquals(picture.getPixel(100, 80), captured(R.id.rlRadial_complete_image, 100, 80));
        assertEquals(255, overlayAlpha(250, 80));
        assertEquals(255, overlayAlpha(300, 10));

        seek(R.id.radial_overlay_transparency, 50);
        // Slider progress 50 must give an image alpha of 51.
        assertEquals(51, ((ImageView) activity.findViewById(R.id.radial_overlay_image)).getImageAlpha());
    }

    @Test
    public void linearTabShowsSharpBandAcrossTheWidth() {
        start();
        loadVariants(R.id.llLinear);
        // The touch centres a horizontal sharp band at y = 40.
        touch(activity.findViewById(R.id.radial_overlay_image), MotionEvent.ACTION_DOWN, 160, 40);
        // A circle of the same radius (40) would not reach 120 px to either side.
        assertTrue(overlayAlpha(40, 40) < 8);
        assertTrue(overlayAlpha(280, 40) < 8);
        // 110 px below the band the overlay is nearly opaque.
        assertTrue(overlayAlpha(160, 150) >= 250);
    }

    @Test
    public void variantButtonsSwapOverlayAndMotionFollowsTouch() {
        start();
        loadVariants(R.id.llRadial);
        int[] buttons = {R.id.imag_blur_simple, R.id.imag_blur_line, R.id.imag_blur_glassrine,
                R.id.imag_blur_box, R.id.imag_blur_pixl};
        int[] thumbs = {R.id.img1Gaussian, R.id.img2Motion, R.id.img3Line, R.id.img4Box, R.id.img5Pixel};
        for (int i = 0; i < buttons.length; i++) {
            // Each button fills its thumbnail with a variant unlike all earlier ones. The overlay
            // then shows that variant at two points far from any sharp region.
            click(buttons[i]);
            Bitmap variant = shown(thumbs[i]);
            for (int j = 0; j < i; j++) {
                assertFalse(variant.sameAs(shown(thumbs[j])));
            }
            assertEquals(variant.getPixel(300, 10), shown(R.id.radial_overlay_image).getPixel(300, 10));
            assertEquals(variant.getPixel(20, 150), shown(R.id.radial_overlay_image).getPixel(20, 150));
        }

        click(R.id.imag_blur_line);
        // On the motion variant a touch recomputes the blur around the touched point behind the
        // progress dialog.
        touch(activity.findViewById(R.id.radial_overlay_image), MotionEvent.ACTION_DOWN, 60, 40);
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil("the motion blur around the touch", () -> !progress.isShowing());
        // The expected value uses an amount of 0.02 centred exactly on the touch.
        assertEquals(MotionBlur.blur(picture, 60, 40, 0.02f).getPixel(300, 150),
                shown(R.id.radial_overlay_image).getPixel(300, 150));
        // The touched point is still left mostly clear.
        assertTrue(overlayAlpha(60, 40) < 64);
    }

    @Test
    public void motionCentresOnTheTouchedPointOfALargerPicture() {
        start(2);
        loadVariants(R.id.llRadial);
        click(R.id.imag_blur_line);
        // The touch at (60, 40) on the view is (120, 80) on the twice-size picture.
        touch(activity.findViewById(R.id.radial_overlay_image), MotionEvent.ACTION_DOWN, 60, 40);
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil("the motion blur around the touch", () -> !progress.isShowing());
        // The blur is done on the full picture and then halved without filtering to compare with
        // the shown overlay.
        Bitmap expected = Bitmap.createScaledBitmap(MotionBlur.blur(picture, 120, 80, 0.02f),
                picture.getWidth() / 2, picture.getHeight() / 2, false);
        assertEquals(expected.getPixel(300, 150), shown(R.id.radial_overlay_image).getPixel(300, 150));
    }

    @Test
    public void launchSelectsGaussianOverAStoredChoice() {
        // Stored choices that favour the pixel variant must not change the starting variant, which
        // stays Gaussian.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", 0).edit()
                .putString("simple", "no").putString("pixl", "yes").commit();
        start();
        loadVariants(R.id.llRadial);
        assertEquals(shown(R.id.img1Gaussian).getPixel(300, 10),
                shown(R.id.radial_overlay_image).getPixel(300, 10));
    }

    @Test
    public void pixelateBrushRevealsBlocksAndPixelSliderSetsTheGrid() {
        start();
        click(R.id.llPixelate);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPixelateView).getVisibility());
        // Progress 0 gives the smallest brush, so (80, 100), 20 px below the stroke, stays sharp.
        seek(R.id.pixelate_seek_Brush_Size, 0);
        drag(brush(R.id.frameLayoutPixelateSaved));
        Bitmap blocks = shown(R.id.pixelate_iv_Original_Image);
        assertEquals(blocks.getPixel(80, 80), captured(R.id.frameLayoutPixelateSaved, 80, 80));
        assertNotEquals(picture.getPixel(80, 80), blocks.getPixel(80, 80));
        assertEquals(picture.getPixel(80, 100), captured(R.id.frameLayoutPixelateSaved, 80, 100));

        // Progress 100 gives 20 cells a side: blocks of 16 x 8 px on the 320 x 160 picture.
        seek(R.id.pixelate_seek_Pixel_Size, 100);
        blocks = shown(R.id.pixelate_iv_Original_Image);
        int cellWidth = picture.getWidth() / 20, cellHeight = picture.getHeight() / 20;
        // The first cell is one colour, and its right and lower neighbours differ from it.
        assertEquals(blocks.getPixel(0, 0), blocks.getPixel(cellWidth - 1, cellHeight - 1));
        assertNotEquals(blocks.getPixel(0, 0), blocks.getPixel(cellWidth, 0));
        assertNotEquals(blocks.getPixel(0, 0), blocks.getPixel(0, cellHeight));
        assertEquals(blocks.getPixel(80, 80), captured(R.id.frameLayoutPixelateSaved, 80, 80));

        click(R.id.pixelate_iiv_Reset);
        assertEquals(picture.getPixel(80, 80), captured(R.id.frameLayoutPixelateSaved, 80, 80));
    }

    @Test
    public void tickSavesCurrentToolViewAndOpensEffectsEditor() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        start();
        loadVariants(R.id.llRadial);
        click(R.id.imgSaved);
        Bitmap edited = SharedImage.editedBitmap;
        // The saved bitmap is exactly a capture of the radial tool's view.
        assertTrue(edited.sameAs(DslrActivity.captureView(activity.findViewById(R.id.rlRadial_complete_image))));
        assertNotEquals(picture.getPixel(300, 10), edited.getPixel(300, 10));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DslrEffcetActivity.class.getName(), next.getComponent().getClassName());
        // The file named by "image_uri" must decode to the same size as the edited bitmap.
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("image_uri"));
        assertEquals(edited.getWidth(), saved.getWidth());
        assertEquals(edited.getHeight(), saved.getHeight());
        // The JPEG in the file keeps the mean difference per channel under 8.
        long difference = 0;
        for (int y = 0; y < edited.getHeight(); y++) {
            for (int x = 0; x < edited.getWidth(); x++) {
                int a = edited.getPixel(x, y), b = saved.getPixel(x, y);
                difference += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // The total must stay under 8 per channel for every pixel: for 320 x 160 that is 8 * 3 *
        // 51200 = 1,228,800.
        assertTrue(difference < 8L * 3 * edited.getWidth() * edited.getHeight());
    }

    @Test
    public void tickBeforeAnyOverlayAndAfterReturningSavesTheShownView() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        start();
        // Before any tool is used, the tick saves the sharp blur view.
        click(R.id.imgSaved);
        assertEquals(picture.getPixel(80, 80), SharedImage.editedBitmap.getPixel(80, 80));
        assertEquals(DslrEffcetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(R.id.llPixelate);
        seek(R.id.pixelate_seek_Brush_Size, 0);
        drag(brush(R.id.frameLayoutPixelateSaved));
        // After pixel blocks are revealed, the tick saves the pixelate view instead.
        click(R.id.imgSaved);
        assertNotEquals(picture.getPixel(80, 80), SharedImage.editedBitmap.getPixel(80, 80));

        // Back from the effects editor the blur view shows again, and a save captures it.
        controller.pause().resume();
        click(R.id.imgSaved);
        // The sharp pixel again shows that the blur view is the one captured.
        assertEquals(picture.getPixel(80, 80), SharedImage.editedBitmap.getPixel(80, 80));
    }
}
