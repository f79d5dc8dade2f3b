/*
 * Drives TextActivity under Robolectric as a user would, and checks the outcome from rendered
 * pixels rather than from internal state. Each test calls start first. start stores the activity
 * in the text field that every helper reads, and by the time it returns the activity has already
 * asked for the edit dialog. answer plays the dialog's side of that request and hands its result
 * back. preview lays out the preview box and draws it into a bitmap, which count, near and ink
 * then measure. click idles the main looper but tap and seek do not, so preview idles before it
 * draws.
 */
package dslr.camera.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dslr.camera.dslrcamera.Dslrcameraapp.Ui.EditTextDialogActivity;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.TextActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.function.IntPredicate;

/**
 * The text editor as the effects editor starts it (no extras, request 444), at a phone's density.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class TextEditorTest {
    /**
     * Opaque palette colours that the assertions look for in the preview. The tests expect tapping
     * position 2 of the colour gallery to give RED and position 6 to give INDIGO.
     */
    private static final int RED = 0xFFF44336, INDIGO = 0xFF3F51B5, GREEN = 0xFF4CAF50, YELLOW = 0xFFFFEB3B;
    /**
     * Set by start and read by every helper, so each test must call start before anything else.
     */
    private TextActivity text;

    @After
    public void tearDown() {
        // The ImageLoader singleton outlives each activity. Destroying it after every test lets
        // the next test's activity configure it again.
        ImageLoader.getInstance().destroy();
    }

    private TextActivity start(boolean granted) {
        if (granted) {
            // Permissions are granted before the activity is built, so they already hold when it
            // starts. Tests that pass false see the permission request instead.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup takes the activity through create, start and resume. By the time it returns, the
        // first edit-dialog request has already been started.
        text = Robolectric.buildActivity(TextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)).setup().get();
        return text;
    }

    private void click(int id) {
        text.findViewById(id).performClick();
        // Idling runs the work the click posted, such as panel visibility changes, before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int listId, int position) {
        RecyclerView list = text.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // this line would then throw. The texture test waits for the list's children first for
        // this reason.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * setProgress notifies the bar's listener with fromUser false, so the activity reacts only if
     * its listener does not filter on that flag.
     */
    private void seek(int id, int progress) {
        ((SeekBar) text.findViewById(id)).setProgress(progress);
    }

    /** Answers an edit-dialog request by typing into the dialog and pressing one of its buttons. */
    private void answer(IntentForResult request, String typed, int buttonId) {
        // The dialog is built from the request intent itself, so it receives the same edit_text
        // extra the activity sent. The next check confirms the field is prefilled with it.
        EditTextDialogActivity dialog = Robolectric.buildActivity(EditTextDialogActivity.class, request.intent).setup().get();
        EditText field = dialog.findViewById(R.id.edtText);
        assertEquals(request.intent.getStringExtra("edit_text"), field.getText().toString());
        field.setText(typed);
        dialog.findViewById(buttonId).performClick();
        // Finishing shows that the pressed button closed the dialog, whatever result it set.
        assertTrue(dialog.isFinishing());
        // receiveResult looks up the request by its intent and delivers the dialog's result code
        // and data to the activity. This is also why the same request can be answered twice.
        shadowOf(text).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private Bitmap preview() {
        // Idling applies pending text and layout changes before the box's size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View box = text.findViewById(R.id.textviewLayout);
        // createBitmap throws for a zero width or height, so the box must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the box itself captures everything the activity sets on the view, including
        // shaders and shadows.
        box.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, IntPredicate test) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += test.test(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Matches only fully opaque pixels within 39 of the colour on every channel. RED is (244, 67,
     * 54), so (230, 80, 60, 255) matches, but an anti-aliased edge pixel with alpha 200 never
     * does.
     */
    private static IntPredicate near(int color) {
        return p -> Color.alpha(p) == 255 && Math.abs(Color.red(p) - Color.red(color)) < 40
                && Math.abs(Color.green(p) - Color.green(color)) < 40 && Math.abs(Color.blue(p) - Color.blue(color)) < 40;
    }

    private static int ink(Bitmap bitmap) {
        // Counts pixels more than half opaque. At 50% text opacity the glyph alpha is about 127,
        // so ink is 0, while a threshold of 100 still finds those pixels.
        return count(bitmap, p -> Color.alpha(p) > 128);
    }

    @Test
    public void editDialogOpensAtStartAndOnTapAndItsTextReplacesPreview() {
        start(true);
        IntentForResult first = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(EditTextDialogActivity.class.getName(), first.intent.getComponent().getClassName());
        assertEquals("Text", first.intent.getStringExtra("edit_text"));
        // The box wraps its text, so a longer text should make it wider.
        int before = preview().getWidth();
        answer(first, "Hello world", R.id.btnDone);
        assertEquals("Hello world", ((TextView) text.findViewById(R.id.textView)).getText().toString());
        assertTrue(preview().getWidth() > before);

        click(R.id.textView);
        IntentForResult second = shadowOf(text).getNextStartedActivityForResult();
        // Re-editing by tapping the text uses request 555, which is separate from the request made
        // at start.
        assertEquals(555, second.requestCode);
        assertEquals("Hello world", second.intent.getStringExtra("edit_text"));
    }

    @Test
    public void emptyOrCancelledAnswerKeepsOldText() {
        start(true);
        IntentForResult request = shadowOf(text).getNextStartedActivityForResult();
        // An empty answer, even with Done, and any cancelled answer must both leave the default
        // "Text".
        answer(request, "", R.id.btnDone);
        answer(request, "Other", R.id.btnCancel);
        assertEquals("Text", ((TextView) text.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void fontSizeOpacityAndStylesChangePreview() {
        start(true);
        Bitmap plain = preview();
        click(R.id.llFont);
        tap(R.id.recyclerViewFont, 2);
        Bitmap mono = preview();
        assertFalse(mono.sameAs(plain));
        click(R.id.tvBold);
        Bitmap bold = preview();
        // Bold glyphs are thicker, so they cover more pixels than the regular ones.
        assertTrue(ink(bold) > ink(mono));
        click(R.id.tvItalic);
        assertFalse(preview().sameAs(bold));
        click(R.id.tvNormal);
        // Normal must clear both bold and italic, giving a bitmap identical to the one before any
        // style was chosen.
        assertTrue(preview().sameAs(mono));

        seek(R.id.seekBarTextSize, 60);
        assertTrue(preview().getHeight() > mono.getHeight());
        seek(R.id.textOpacitySeekBar, 50);
        Bitmap half = preview();
        // Opacity 50 leaves the glyphs about half transparent: none pass ink's 128 threshold, but
        // some pass 100.
        assertEquals(0, ink(half));
        assertTrue(count(half, p -> Color.alpha(p) > 100) > 0);
    }

    @Test
    public void paletteColourFillsTextAndGradientBoxMakesTwoColourFill() {
        start(true);
        click(R.id.btn_textColor);
        tap(R.id.recyclerViewColorGallery, 2);
        Bitmap solid = preview();
        assertTrue(count(solid, near(RED)) > 500);
        // Every fully opaque pixel being near RED shows the whole fill is one colour. The count
        // above 500 shows the text is actually drawn.
        assertEquals(count(solid, p -> Color.alpha(p) == 255), count(solid, near(RED)));

        // Ticking the gradient box turns the fill into two colours. The yellow here is what the
        // second slot holds before any pick.
        click(R.id.colorCheckBox);
        Bitmap twoColour = preview();
        assertTrue(count(twoColour, near(RED)) > 100);
        assertTrue(count(twoColour, near(YELLOW)) > 100);
    }

    @Test
    public void singleAndMultiButtonsChooseSlotOnlyWithGradientBox() {
        start(true);
        click(R.id.btn_textColor);
        click(R.id.btn_multiColor);
        tap(R.id.recyclerViewColorGallery, 2);
        assertTrue(count(preview(), near(RED)) > 500);
        // Without the gradient box, the multi button still fills the text with a single colour, so
        // the second slot's yellow never shows.
        assertEquals(0, count(preview(), near(YELLOW)));

        click(R.id.colorCheckBox);
        // With the box ticked, multi selects the second slot, so INDIGO at position 6 replaces
        // yellow. Single then selects the first slot, and position 0's white replaces red.
        click(R.id.btn_multiColor);
        tap(R.id.recyclerViewColorGallery, 6);
        Bitmap redIndigo = preview();
        assertTrue(count(redIndigo, near(RED)) > 100 && count(redIndigo, near(INDIGO)) > 100);
        click(R.id.btn_singleColor);
        tap(R.id.recyclerViewColorGallery, 0);
        Bitmap whiteIndigo = preview();
        assertEquals(0, count(whiteIndigo, near(RED)));
        assertTrue(count(whiteIndigo, near(Color.WHITE)) > 100 && count(whiteIndigo, near(INDIGO)) > 100);
    }

    @Test
    public void shadowColourOffsetAndRadiusGiveShadow() {
        start(true);
        click(R.id.llShadowColor);
        tap(R.id.recyclerViewShadowcolorGallery, 6);
        // Flags bluish pixels. For INDIGO, blue 181 > 2 × green 81, so it passes. For the GREEN
        // text, blue 80 is far below 2 × 175, so it fails.
        IntPredicate shadow = p -> Color.alpha(p) > 0 && Color.blue(p) > 2 * Color.green(p);
        assertEquals(0, count(preview(), shadow));
        // Before any offset or blur, the text is drawn green and no shadow shows.
        assertTrue(count(preview(), near(GREEN)) > 500);

        seek(R.id.shadwoXYSeekBar, 100);
        seek(R.id.shadowRadiosSeekBar, 25);
        assertTrue(count(preview(), shadow) > 500);
    }

    @Test
    public void textureFillsGlyphs() throws Exception {
        start(true);
        click(R.id.llTextColor);
        RecyclerView list = text.findViewById(R.id.recyclerViewTexturnPattern);
        // The texture list fills in asynchronously. Tapping before its three children exist would
        // find no view holder.
        TestSupport.idleUntil("texture list", () -> list.getChildCount() == 3);
        tap(R.id.recyclerViewTexturnPattern, 0);
        TextView preview = text.findViewById(R.id.textView);
        // The texture shader is also set asynchronously, so the wait polls until the paint's
        // shader is a BitmapShader.
        TestSupport.idleUntil("texture shader", () -> preview.getPaint().getShader() instanceof BitmapShader);
        String name = text.getAssets().list("textures")[0];
        Bitmap texture = BitmapFactory.decodeStream(text.getAssets().open("textures/" + name));
        Bitmap filled = preview();
        // The assertion expects tile 0 to be the first asset listed under textures. Two sample
        // pixels are taken from it so that shaded glyphs match either one.
        IntPredicate inTexture = near(texture.getPixel(0, 0)).or(near(texture.getPixel(16, 16)));
        assertTrue(count(filled, inTexture) > 500);
        // Every fully opaque pixel matches one of the two texture samples, so the texture fills
        // the glyphs on its own.
        assertEquals(count(filled, p -> Color.alpha(p) == 255), count(filled, inTexture));
    }

    @Test
    public void tickWritesText1AndReturnsItsPath() {
        start(true);
        int shownInk = ink(preview());
        click(R.id.imgSave);
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        String path = shadowOf(text).getResultIntent().getStringExtra("text_path");
        // The saved file is Text_1.png in the app's files folder, and its path comes back in the
        // text_path extra.
        assertEquals(new File(text.getFilesDir(), "Text_1.png").getAbsolutePath(), path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Equal ink shows that the saved image holds the same glyph pixels the preview showed.
        assertEquals(shownInk, ink(saved));
    }

    @Test
    public void backReturnsCancelled() {
        start(true);
        text.onBackPressed();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
    }

    @Test
    public void clickWithoutStoragePermissionAsksForItAndDoesNothingElse() {
        start(false);
        click(R.id.llFont);
        assertEquals(View.GONE, text.findViewById(R.id.llFontLayout).getVisibility());
        // Without permission, the click only triggers a permission request with code 6, and the
        // font panel stays hidden.
        assertEquals(6, shadowOf(text).getLastRequestedPermission().requestCode);
    }
}
