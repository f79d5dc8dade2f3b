/*
 * Lets the user blur or pixelate the picture in SharedImage.originalBitmap through four tabs, then
 * saves the result. The blur and pixelate tabs each add a PixelBrushView, sized by the same
 * fit-to-screen arithmetic, to their own frame. The radial and linear tabs share one overlay.
 * EffectLoaderTask builds its effect bitmap off the UI thread, and drawMask then cuts a clear
 * circle or band into it around the last touch. The selected effect among five lives in the
 * "MY_PREFS_NAME" preferences: the effect buttons write it, and onTouch and the loader read it.
 * The mode field tells the save step which view to capture, and onCreate must run measureScreen
 * before initViews.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import dslr.camera.dslrcamera.CommonDataUtils.FilterTools;
import dslr.camera.dslrcamera.R;
import dslr.camera.dslrcamera.utils.ImageLoader;
import dslr.camera.dslrcamera.utils.PixelBrushView;
import dslr.camera.dslrcamera.utils.SharedImage;
import dslr.camera.dslrcamera.utils.blur.gaussian.GaussianBlur;
import dslr.camera.dslrcamera.utils.blur.motion.MotionBlur;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Serves as the click listener for every tab, footer and effect button, the touch listener for the
 * radial overlay, and the seek bar listener for the transparency and radial-size bars; the brush,
 * pixel and blur-radius bars use their own anonymous listeners.
 */
public class DslrActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private ImageView savedButton;
    private LinearLayout blurToolLayout, radialToolLayout, linearToolLayout, pixelateToolLayout;
    private ImageView blurToolIcon, radialToolIcon, linearToolIcon, pixelateToolIcon;
    private TextView blurToolLabel, radialToolLabel, linearToolLabel, pixelateToolLabel;
    private RelativeLayout contentContainer;
    private RelativeLayout dslrView, radialView, pixelateLayout;
    /**
     * Unblurred picture that the blur tab hands to ImageLoader each time the radius changes.
     */
    private Bitmap blurSource;
    private Bitmap blurPreview;
    private RelativeLayout blurFrame;
    private ImageView blurOriginalImage, blurCompareImage;
    private LinearLayout pixelateButton, pixelateResetButton;
    private ImageView pixelateBrushIcon, pixelatePixelIcon;

    Bitmap pixelBitmap;

    private LinearLayout blurFooter, blurBrushButton, blurButton,
            blurResetButton;
    private TextView blurBrushLabel, blurLabel, blurResetLabel;
    private ImageView blurBrushIcon, blurIcon, blurResetIcon;
    private PixelBrushView blurView;
    private SeekBar blurBrushSeekBar, blurRadiusSeekBar;
    /**
     * Blur radius used at start and on reset; it equals 1 plus the radius bar's starting progress
     * of 14.
     */
    private int defaultRadius = 15;
    private FrameLayout blurPanel;
    private LinearLayout blurBrushPanel, blurImagePanel;
    private Bitmap pixelateSource;
    /**
     * Block-scaled copy of pixelateSource, rebuilt by createPixelatedBitmap and shown in
     * pixelateOriginalImage.
     */
    private Bitmap pixelatedBitmap;
    private FrameLayout pixelateFrame;
    private ImageView pixelateOriginalImage, pixelateCompareImage;
    private LinearLayout pixelateFooter;
    private LinearLayout pixelateBrushButton;
    private ImageView backButton, pixelateResetIcon;
    private TextView pixelateBrushLabel, pixelatePixelLabel, pixelateResetLabel;
    private PixelBrushView pixelateView;
    private SeekBar brushSizeSeekBar, pixelSizeSeekBar;
    /**
     * Cells per side used at start and on reset; the pixel bar's listener computes its own value
     * and never writes it back here.
     */
    private int pixelSize = 50;
    private FrameLayout pixelatePanel;
    private LinearLayout pixelateBrushPanel, pixelatePixelPanel;
    /**
     * Effect buttons in index order motion, Gaussian, glass sphere, box, pixel; highlightEffect
     * scans all five.
     */
    private View[] effectButtons = new View[5];
    private TextView[] effectLabels = new TextView[5];
    /**
     * Guide paints for the mask outline; hideAllPanels makes them transparent before a save and
     * showOverlayPanels makes them white again.
     */
    private Paint dashedPaint, solidPaint;
    /**
     * "linear" selects a horizontal band in drawMask and the linear icon; any other value selects
     * a circle.
     */
    private String blurShape = "circle";
    /**
     * Display width in pixels, used as the right end of the linear band and of its guide lines.
     */
    private int screenWidthPx;

    /**
     * Paints every pixelate footer icon and label black so the caller can then mark only the
     * pressed one white.
     */
    private void resetPixelateFooterColors() {
        pixelateBrushIcon.setColorFilter(getResources().getColor(
                R.color.black));
        pixelatePixelIcon.setColorFilter(getResources().getColor(
                R.color.black));
        pixelateResetIcon.setColorFilter(getResources().getColor(
                R.color.black));
        pixelateBrushLabel.setTextColor(getResources().getColor(
                R.color.black));
        pixelatePixelLabel.setTextColor(getResources().getColor(
                R.color.black));
        pixelateResetLabel.setTextColor(getResources().getColor(
                R.color.black));

    }

    /**
     * Same reset for the blur footer, done before each blur footer case whitens its own button.
     */
    private void resetBlurFooterColors() {
        blurIcon.setColorFilter(getResources().getColor(R.color.black));
        blurBrushIcon.setColorFilter(getResources().getColor(R.color.black));
        blurResetIcon.setColorFilter(getResources().getColor(R.color.black));
        blurLabel.setTextColor(getResources().getColor(R.color.black));
        blurBrushLabel.setTextColor(getResources().getColor(R.color.black));
        blurResetLabel.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Builds the overlay shown over the sharp radialImage. A canvas the size of overlayBitmap is
     * first stamped with an opaque, soft-edged shape, then overlayBitmap is drawn on it with
     * SRC_OUT, which keeps the effect only where the canvas is still transparent. The result is
     * the effect outside the shape, fading through the soft rim, and a clear hole inside. It also
     * stores radius and blurRadius, and returns overlayBitmap itself; the drawn canvas goes only
     * to overlayImage.
     */
    private Bitmap drawMask(int radius, float x, float y) {
        this.radius = radius;
        // Half the band height for the linear shape: with the default radius of 250 it is 250 / 2
        // + 30 = 155, so the band runs from y - 155 to y + 155.
        int halfThickness = this.radius / 2 + 30;
        // Edge softness scales with the screen: a display 1080 px wide gives a BlurMaskFilter
        // radius of 108.
        float blurIntensity = screenWidth / 10;
        this.blurRadius = blurIntensity;
        Bitmap canvasBitmap = Bitmap.createBitmap(overlayBitmap.getWidth(),
                overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        // Left at the default opaque black, so the stamped shape fully blocks the overlay and only
        // its blurred rim lets part of it through.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(blurIntensity,
                BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // The band spans the full display width and ignores x; only the circle uses x.
        if (blurShape.equals("linear")) {
            path.addRect(0, y - halfThickness, screenWidthPx, y + halfThickness,
                    Path.Direction.CW);
        } else {
            path.addCircle(x, y, this.radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
        // SRC_OUT must be set after the shape is drawn, and the mask filter removed, or the
        // overlay itself would be drawn with blurred edges.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint.setMaskFilter(null);
        canvas.drawBitmap(overlayBitmap, 0, 0, paint);
        // Solid guides sit 15 px inside the band edges and dashed guides 30 px outside; with
        // halfThickness 155 that is y ± 140 solid and y ± 185 dashed. They take the current paint
        // colours, so they vanish while those are transparent.
        if (blurShape.equals("linear")) {
            canvas.drawLine(0, y - halfThickness + 15, screenWidthPx,
                    y - halfThickness + 15, solidPaint);
            canvas.drawLine(0, y + halfThickness - 15, screenWidthPx,
                    y + halfThickness - 15, solidPaint);
            canvas.drawLine(0, y - halfThickness - 30, screenWidthPx,
                    y - halfThickness - 30, dashedPaint);
            canvas.drawLine(0, y + halfThickness + 30, screenWidthPx,
                    y + halfThickness + 30, dashedPaint);
        } else {
            // Solid circle 30 px inside the hole and dashed circle 30 px outside it; with radius
            // 250 these are 220 and 280.
            canvas.drawCircle(x, y, this.radius - 30, solidPaint);
            canvas.drawCircle(x, y, this.radius + 30, dashedPaint);
        }
        overlayImage.setImageBitmap(canvasBitmap);
        return overlayBitmap;
    }

    /**
     * Renders a laid-out view and its children into a new ARGB bitmap of the view's current size,
     * which is how the save step turns the visible edit into an image. The view needs a non-zero
     * width and height, because Bitmap.createBitmap rejects a zero size.
     */
    public static Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDrawable = v.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Queries the DATA column for the given URI and returns the first row's value; the finally
     * block closes the cursor whether the read succeeds or throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Activity activityRef;
    /**
     * Replaced on every showAdmobInterstitial call; the load listener shows whatever this field
     * holds.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Makes the given effect bitmap current, scaled without filtering to screenBitmap's size so
     * the overlay matches the sharp copy's size, and redraws the mask at the current radius and
     * touch point. screenBitmap must already exist, which scaleToScreen ensures during
     * initRadialViews.
     */
    private void setBaseBitmap(Bitmap bitmap) {
        overlayBitmap = bitmap;
        baseBitmap = bitmap;
        resultBitmap = bitmap;
        overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, DslrActivity.screenBitmap.getWidth(), DslrActivity.screenBitmap.getHeight(), false);
        this.overlayImage.setImageBitmap(overlayBitmap);
        this.drawMask(radius, touchX, touchY);
    }

    /**
     * Fits a bitmap inside the screen, keeps its aspect ratio and stores the copy in the static
     * screenBitmap, which fixes the overlay size. A 4000 x 3000 picture on a 1080 x 1920 screen
     * becomes 1080 x 810. A 3000 x 4000 picture first gets height 1920 and width 1440, which is
     * too wide, so it is clamped to 1080 x 1440.
     */
    private Bitmap scaleToScreen(Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float ratio1 = width / height;
        float ratio2 = height / width;

        float scaledWidth;
        float scaledHeight;

        Log.e("Original Width  " + width, "Original Height " + height);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);
        Log.e(" Original ratio1  " + ratio1, " Originalratio2" + ratio2);

        if (width > height) {
            scaledWidth = screenWidth;
            scaledHeight = scaledWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);

        } else if (height > width) {

            scaledHeight = screenHeight;
            scaledWidth = scaledHeight * ratio1;
            if (scaledWidth > screenWidth) {
                scaledWidth = screenWidth;
                scaledHeight = scaledWidth * ratio2;
            }
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);

        } else {
            // Square pictures take the full screen width and the same height.
            scaledWidth = screenWidth;
            scaledHeight = scaledWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);

        }

        // The copy is drawn through a scale matrix with bitmap filtering, so it is smoothed,
        // unlike the unfiltered createScaledBitmap calls elsewhere.
        Bitmap newBmp = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);
        float scaleX = scaledWidth / bitmap.getWidth();
        float scaleY = scaledHeight / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, 0, 0);
        Canvas canvas = new Canvas(newBmp);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        screenBitmap = newBmp;
        return screenBitmap;
    }

    /**
     * Pixelates by shrinking pixelateSource to a pixelSize x pixelSize grid and stretching it back
     * without filtering, so pixelSize counts cells per side rather than setting a cell size. At
     * 50, a 1000 x 800 picture gets cells of 20 x 16 px; the grid is square whatever the aspect
     * ratio.
     */
    private void createPixelatedBitmap(int pixelSize) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(pixelateSource,
                pixelSize, pixelSize, false);
        pixelatedBitmap = Bitmap.createScaledBitmap(scaledBitmap,
                pixelateSource.getWidth(), pixelateSource.getHeight(), false);

    }

    /**
     * Hands the radius and the unblurred blurSource to the project's ImageLoader, which puts its
     * result into blurOriginalImage; the radius bar, initBlurViews and the blur reset all go
     * through here.
     */
    private void applyBlurRadius(int radius) {
        ImageLoader.with(DslrActivity.this).radius(radius)
                .from(blurSource).into(blurOriginalImage);
    }

    /**
     * Active tab: 0 blur, 1 radial, 2 linear, 3 pixelate. The save case picks the view to capture
     * from it; tab clicks and the loader's applyResult set it, and onResume puts it back to 0.
     */
    private int mode = 0;

    /**
     * Hides the three tool views; every tab switch calls this and then shows only its own view.
     */
    private void hideOverlayPanels() {

        dslrView.setVisibility(View.GONE);


        radialView.setVisibility(View.GONE);


        pixelateLayout.setVisibility(View.GONE);
    }

    /**
     * Blackens all four tab icons and labels so the caller can whiten only the active tab.
     */
    private void resetToolColors() {
        blurToolIcon.setColorFilter(getResources().getColor(R.color.black));
        linearToolIcon.setColorFilter(getResources().getColor(R.color.black));
        radialToolIcon.setColorFilter(getResources().getColor(R.color.black));
        pixelateToolIcon.setColorFilter(getResources().getColor(R.color.black));

        blurToolLabel.setTextColor(getResources().getColor(R.color.black));
        radialToolLabel.setTextColor(getResources().getColor(R.color.black));
        linearToolLabel.setTextColor(getResources().getColor(R.color.black));
        pixelateToolLabel.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Renders inputBitmap through a glass sphere filter off-screen with a fresh GPUImage, the
     * adjuster set to 100 before rendering. The loader calls this and its two siblings on its
     * background thread.
     */
    private Bitmap makeGlassBitmap() {
        GPUImage gpuImage = new GPUImage(this);
        GPUImageGlassSphereFilter filter = new GPUImageGlassSphereFilter();
        gpuImage.setFilter(filter);
        FilterTools.FilterAdjuster adjuster = new FilterTools.FilterAdjuster(filter);
        adjuster.adjust(100);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(inputBitmap);
    }

    /**
     * Same steps as makeGlassBitmap with a box blur filter at adjuster value 100.
     */
    private Bitmap makeBoxBitmap() {
        GPUImage gpuImage = new GPUImage(this);
        GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
        gpuImage.setFilter(filter);
        FilterTools.FilterAdjuster adjuster = new FilterTools.FilterAdjuster(filter);
        adjuster.adjust(100);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(inputBitmap);
    }

    /**
     * Same steps with a pixelation filter, but at adjuster value 10.
     */
    private Bitmap makePixelBitmap() {
        GPUImage gpuImage = new GPUImage(this);
        GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
        gpuImage.setFilter(filter);
        FilterTools.FilterAdjuster adjuster = new FilterTools.FilterAdjuster(filter);
        adjuster.adjust(10);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(inputBitmap);
    }

    /**
     * Restores the starting layout: the blur view with its list panel and footer shown, the
     * pixelate and radial views hidden but with their own panels and footers visible for when
     * their tab opens, brush panels invisible so they keep their space, and both guide paints
     * white. It undoes hideAllPanels and marks the blur tab active.
     */
    private void showOverlayPanels() {

        this.dslrView.setVisibility(View.VISIBLE);
        blurPanel.setVisibility(View.VISIBLE);
        this.blurBrushPanel.setVisibility(View.INVISIBLE);
        blurFooter.setVisibility(View.VISIBLE);


        pixelateLayout.setVisibility(View.GONE);
        pixelatePanel.setVisibility(View.VISIBLE);
        pixelateBrushPanel.setVisibility(View.INVISIBLE);
        pixelateFooter.setVisibility(View.VISIBLE);


        radialView.setVisibility(View.GONE);
        radialSeekPanel.setVisibility(View.VISIBLE);
        radialFooter.setVisibility(View.VISIBLE);
        solidPaint.setColor(Color.WHITE);
        dashedPaint.setColor(Color.WHITE);

        resetToolColors();
        blurToolIcon.setColorFilter(getResources().getColor(R.color.white));
        blurToolLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Binds the top bar and the four tabs, sets up the blur, pixelate and radial tools in that
     * order, and starts on the blur tab. It relies on onCreate having run measureScreen, because
     * the blur and pixelate setup size their brush views from screenWidth and screenHeight before
     * initRadialViews measures again.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.imgBack);
        backButton.setOnClickListener(this);
        savedButton = (ImageView) findViewById(R.id.imgSaved);
        savedButton.setOnClickListener(this);

        blurToolLayout = (LinearLayout) findViewById(R.id.llBlur);
        blurToolLayout.setOnClickListener(this);
        radialToolLayout = (LinearLayout) findViewById(R.id.llRadial);
        radialToolLayout.setOnClickListener(this);
        linearToolLayout = (LinearLayout) findViewById(R.id.llLinear);
        linearToolLayout.setOnClickListener(this);
        pixelateToolLayout = (LinearLayout) findViewById(R.id.llPixelate);
        pixelateToolLayout.setOnClickListener(this);

        blurToolIcon = (ImageView) findViewById(R.id.imgBlur);
        radialToolIcon = (ImageView) findViewById(R.id.imgRadial);
        linearToolIcon = (ImageView) findViewById(R.id.imgLinear);
        pixelateToolIcon = (ImageView) findViewById(R.id.imgPixelate);

        blurToolLabel = (TextView) findViewById(R.id.tvBlur);
        radialToolLabel = (TextView) findViewById(R.id.tvRadial);
        linearToolLabel = (TextView) findViewById(R.id.tvLinear);
        pixelateToolLabel = (TextView) findViewById(R.id.tvPixelate);

        contentContainer = (RelativeLayout) findViewById(R.id.rlContainer);

        initBlurViews();
        initPixelateViews();
        initRadialViews();

        dslrView.setVisibility(View.VISIBLE);
        resetToolColors();
        blurToolIcon.setColorFilter(getResources()
                .getColor(R.color.white));
        blurToolLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Prepares the radial and linear tabs but builds no effect bitmaps; EffectLoaderTask does that
     * on the first tab tap. It measures the screen, creates the guide paints before any drawMask
     * call, wires the five effect buttons, makes the fitted screenBitmap, and resets the stored
     * effect choice to Gaussian.
     */
    private void initRadialViews() {
        radialView = (RelativeLayout) findViewById(R.id.llRadialView);
        // Read here because drawMask uses it as the band's right edge.
        screenWidthPx = getResources().getDisplayMetrics().widthPixels;
        initPaints();
        radialImage = (ImageView) findViewById(R.id.radial_imageView);
        radialCompleteLayout = (RelativeLayout) findViewById(R.id.rlRadial_complete_image);
        // The container takes the image size stored in SharedImage and is centred in its
        // FrameLayout parent.
        radialCompleteLayout.setLayoutParams(new FrameLayout.LayoutParams(SharedImage.imageWidth, SharedImage.imageHeight, Gravity.CENTER));
        overlayImage = (ImageView) findViewById(R.id.radial_overlay_image);
        radialSeekPanel = (LinearLayout) findViewById(R.id.radial_Seek_Panel);
        radialTypeIcon = (ImageView) findViewById(R.id.radial_img_Radial_Type);
        if (blurShape.equals("linear")) {
            radialTypeIcon.setImageResource(R.drawable.blur_linear);
        } else {
            radialTypeIcon.setImageResource(R.drawable.blur_radial);
        }
        radialSeekBar = (SeekBar) findViewById(R.id.radial_seekbar);
        radialFooter = (LinearLayout) findViewById(R.id.radial_footer);


        gaussianThumb = (ImageView) findViewById(R.id.img1Gaussian);
        motionThumb = (ImageView) findViewById(R.id.img2Motion);
        glassThumb = (ImageView) findViewById(R.id.img3Line);
        boxThumb = (ImageView) findViewById(R.id.img4Box);
        pixelThumb = (ImageView) findViewById(R.id.img5Pixel);

        // Label indices do not follow the id suffixes: index 0 pairs txtx2 with the motion button
        // and index 1 pairs txtx1 with the Gaussian one.
        effectButtons[0] = findViewById(R.id.imag_blur_line);
        effectButtons[1] = findViewById(R.id.imag_blur_simple);
        effectButtons[2] = findViewById(R.id.imag_blur_glassrine);
        effectButtons[3] = findViewById(R.id.imag_blur_box);
        effectButtons[4] = findViewById(R.id.imag_blur_pixl);
        effectLabels[0] = (TextView) findViewById(R.id.txtx2);
        effectLabels[1] = (TextView) findViewById(R.id.txtx1);
        effectLabels[2] = (TextView) findViewById(R.id.txtx3);
        effectLabels[3] = (TextView) findViewById(R.id.txtx4);
        effectLabels[4] = (TextView) findViewById(R.id.txtx5);
        effectButtons[0].setOnClickListener(this);
        effectButtons[1].setOnClickListener(this);
        effectButtons[2].setOnClickListener(this);
        effectButtons[3].setOnClickListener(this);
        effectButtons[4].setOnClickListener(this);

        measureScreen();

        transparencySeekBar = (SeekBar) findViewById(R.id.radial_overlay_transparency);

        // Alpha is 1 + progress, so a maximum of 254 gives 1 to 255, and the starting 170 matches
        // the alpha of 171 set on overlayImage below.
        transparencySeekBar.setMax(255 - 1);
        transparencySeekBar.setProgress(170);
        sourceBitmap = SharedImage.originalBitmap;

        // sampleDivisor becomes 2 here, replacing its initial 4. screenBitmap is static, so on the
        // first launch in a process it is still null at this point and computeBlurRadius divides
        // bitmapHeight, which still holds 0.
        sampleDivisor = baseAlphaOffset + 1;
        blurRadius = computeBlurRadius();

        // Attached after setProgress so the setup does not go through onProgressChanged.
        transparencySeekBar.setOnSeekBarChangeListener(this);

        overlayImage.setAlpha(171);
        // Must run before any setBaseBitmap or loader result, because both scale the overlay to
        // screenBitmap's size.
        scaleToScreen(sourceBitmap);
        inputBitmap = SharedImage.originalBitmap;

        // Writes the choice back to Gaussian and commits synchronously each time the activity is
        // created, so onTouch and processEffect start from the simple effect.
        this.prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();

        prefsEditor.putString("simple", "yes");

        prefsEditor.putString("line", "no");

        prefsEditor.putString("glass", "no");

        prefsEditor.putString("box", "no");

        prefsEditor.putString("pixl", "no");
        prefsEditor.commit();


        // A second handle on the same file; onTouch and the loader read the flags through it.
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

        highlightEffect(R.id.imag_blur_simple);

        // Touches on the overlay move the mask centre or, with the motion effect, rebuild it; see
        // onTouch.
        this.overlayImage.setOnTouchListener(this);

        radialCompareImage = (ImageView) findViewById(R.id.radial_iv_CompareImage);
        radialCompareImage.setImageBitmap(SharedImage.originalBitmap);
    }

    /**
     * Guide paints for drawMask: a 10 px solid stroke and a 7 px stroke dashed 20 px on, 25 px
     * off.
     */
    private void initPaints() {
        solidPaint = new Paint();
        solidPaint.setStrokeWidth(10);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setColor(Color.WHITE);
        dashedPaint = new Paint();
        dashedPaint.setStrokeWidth(7);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(Color.WHITE);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{20, 25}, 0));
    }

    /**
     * Sets blurRadius to the smaller side of screenBitmap divided by sampleDivisor, using integer
     * division before the float store: a 1080 x 810 screenBitmap with a divisor of 2 gives 405. It
     * also stores the sizes in bitmapWidth and bitmapHeight; when screenBitmap is null it divides
     * whatever bitmapHeight already holds.
     */
    private float computeBlurRadius() {
        if (screenBitmap != null) {
            bitmapWidth = screenBitmap.getWidth();
            bitmapHeight = screenBitmap.getHeight();

            if (bitmapWidth > bitmapHeight) {
                blurRadius = bitmapHeight / sampleDivisor;
            } else if (bitmapHeight > bitmapWidth) {
                blurRadius = bitmapWidth / sampleDivisor;
            } else if (bitmapHeight == bitmapWidth) {
                blurRadius = bitmapWidth / sampleDivisor;
            }
        } else {
            blurRadius = bitmapHeight / sampleDivisor;
        }

        return blurRadius;
    }

    /**
     * Sets up the pixelate tab. It builds the first pixelated copy at 50 cells, fits the picture
     * to the screen with the same arithmetic as scaleToScreen, and adds a PixelBrushView for that
     * size to a frame sized from SharedImage. One bar sets brush size, one sets pixel density, and
     * the footer switches between them or resets.
     */
    private void initPixelateViews() {
        pixelateLayout = (RelativeLayout) findViewById(R.id.llPixelateView);
        pixelateSource = SharedImage.originalBitmap;
        createPixelatedBitmap(pixelSize);
        float bmpWidth = pixelateSource.getWidth();
        float bmpHeight = pixelateSource.getHeight();
        float ratio1 = bmpWidth / bmpHeight;
        float ratio2 = bmpHeight / bmpWidth;
        float scaleWidth, scaleHeight;
        Log.e("Original Width  " + bmpWidth, "Original Height " + bmpHeight);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);
        Log.e(" Original ratio1  " + ratio1, " Originalratio2" + ratio2);

        if (bmpWidth > bmpHeight) {
            scaleWidth = screenWidth;
            scaleHeight = scaleWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else if (bmpHeight > bmpWidth) {
            scaleHeight = screenHeight;
            scaleWidth = scaleHeight * ratio1;
            if (scaleWidth > screenWidth) {
                scaleWidth = screenWidth;
                scaleHeight = scaleWidth * ratio2;
            }
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else {
            scaleWidth = screenWidth;
            scaleHeight = scaleWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        }
        // The brush view receives the fitted height before the width.
        pixelateView = new PixelBrushView(this, pixelateSource,
                (int) scaleHeight, (int) scaleWidth);
        pixelateFrame = (FrameLayout) findViewById(R.id.frameLayoutPixelateSaved);
        pixelateFrame.setLayoutParams(new FrameLayout.LayoutParams(SharedImage.imageWidth, SharedImage.imageHeight, Gravity.CENTER));
        pixelateFrame.addView(pixelateView);
        pixelateOriginalImage = (ImageView) findViewById(R.id.pixelate_iv_Original_Image);
        pixelateOriginalImage.setImageBitmap(pixelatedBitmap);
        pixelateOriginalImage.setOnClickListener(this);
        pixelateCompareImage = (ImageView) findViewById(R.id.pixelate_iv_CompareImage);
        pixelateCompareImage.setImageBitmap(SharedImage.originalBitmap);
        pixelatePanel = (FrameLayout) findViewById(R.id.pixelate_fl_ListPanel);
        pixelateBrushPanel = (LinearLayout) findViewById(R.id.pixelate_ll_Brush_Size_Panel);
        pixelatePixelPanel = (LinearLayout) findViewById(R.id.pixelate_ll_Pixel_Panel);
        // Brush point size is 30 + progress, so 30 to 130; the starting 20 stands for 50.
        brushSizeSeekBar = (SeekBar) findViewById(R.id.pixelate_seek_Brush_Size);
        brushSizeSeekBar.setMax(100);
        brushSizeSeekBar.setProgress(20);
        brushSizeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        pixelateView.setPointSize(30 + progress);
                    }
                });
        pixelSizeSeekBar = (SeekBar) findViewById(R.id.pixelate_seek_Pixel_Size);
        pixelSizeSeekBar.setMax(100);
        // Progress 50 stands for 70 cells, but the listener is attached only afterwards, so the
        // first image keeps the 50 cells built from pixelSize.
        pixelSizeSeekBar.setProgress(50);
        pixelSizeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // Cells per side are 20 + |progress - 100|: progress 0 gives 120 cells, the
                    // finest grid, and progress 100 gives 20, the coarsest. Each change rebuilds
                    // the full-size copy on the UI thread.
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // a higher progress gives smaller, finer pixels
                        int pixelSize = (20 + (Math.abs(progress - 100)));
                        createPixelatedBitmap(pixelSize);
                        pixelateOriginalImage.setImageBitmap(pixelatedBitmap);
                    }
                });
        pixelateFooter = (LinearLayout) findViewById(R.id.pixelate_ll_Footer);
        pixelateBrushButton = (LinearLayout) findViewById(R.id.pixelate_iiv_Brush);
        pixelateBrushButton.setOnClickListener(this);
        pixelateButton = (LinearLayout) findViewById(R.id.pixelate_iiv_Pixelate);
        pixelateButton.setOnClickListener(this);
        pixelateResetButton = (LinearLayout) findViewById(R.id.pixelate_iiv_Reset);
        pixelateResetButton.setOnClickListener(this);
        pixelateBrushIcon = (ImageView) findViewById(R.id.pixelate_iv_Brush);
        pixelatePixelIcon = (ImageView) findViewById(R.id.pixelate_iv_Pixelate);
        pixelateResetIcon = (ImageView) findViewById(R.id.pixelate_iv_Reset);
        pixelateBrushLabel = (TextView) findViewById(R.id.pixelate_tv_Brush);
        pixelatePixelLabel = (TextView) findViewById(R.id.pixelate_tv_Pixelate);
        pixelateResetLabel = (TextView) findViewById(R.id.pixelate_tv_Reset);

    }

    /**
     * Sets up the blur tab the same way: a PixelBrushView for the fitted picture inside a frame
     * sized from SharedImage, with bars for brush size and blur radius. The last step fills
     * blurOriginalImage at the default radius of 15.
     */
    private void initBlurViews() {
        dslrView = (RelativeLayout) findViewById(R.id.llDslrView);

        blurSource = SharedImage.originalBitmap;

        float bmpWidth = blurSource.getWidth();
        float bmpHeight = blurSource.getHeight();
        float ratio1 = bmpWidth / bmpHeight;
        float ratio2 = bmpHeight / bmpWidth;
        float scaleWidth, scaleHeight;
        Log.e("Original Width  " + bmpWidth, "Original Height " + bmpHeight);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);
        Log.e(" Original ratio1  " + ratio1, " Originalratio2" + ratio2);

        if (bmpWidth > bmpHeight) {
            scaleWidth = screenWidth;
            scaleHeight = scaleWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else if (bmpHeight > bmpWidth) {
            scaleHeight = screenHeight;
            scaleWidth = scaleHeight * ratio1;
            if (scaleWidth > screenWidth) {
                scaleWidth = screenWidth;
                scaleHeight = scaleWidth * ratio2;
            }
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else {
            scaleWidth = screenWidth;
            scaleHeight = scaleWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        }
        blurView = new PixelBrushView(this, blurSource,
                (int) scaleHeight, (int) scaleWidth);
        blurFrame = (RelativeLayout) findViewById(R.id.framelayoutBlurMain);
        blurFrame.setLayoutParams(new FrameLayout.LayoutParams(SharedImage.imageWidth, SharedImage.imageHeight, Gravity.CENTER));
        blurFrame.addView(blurView);
        blurOriginalImage = (ImageView) findViewById(R.id.blur_iv_Original_Image);
        blurOriginalImage.setImageBitmap(blurPreview);
        blurOriginalImage.setOnClickListener(this);

        blurCompareImage = (ImageView) findViewById(R.id.blur_iv_CompareImage);
        blurCompareImage.setImageBitmap(SharedImage.originalBitmap);
        blurPanel = (FrameLayout) findViewById(R.id.blur_fl_ListPanel);
        blurBrushPanel = (LinearLayout) findViewById(R.id.blur_ll_Brush_Size_Panel);
        blurImagePanel = (LinearLayout) findViewById(R.id.blur_ll_Blur_Image_Panel);
        // Brush point size is 30 + progress, giving 50 at the starting progress of 20.
        blurBrushSeekBar = (SeekBar) findViewById(R.id.blur_seek_Brush_Size);
        blurBrushSeekBar.setMax(100);
        blurBrushSeekBar.setProgress(20);
        blurBrushSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        blurView.setPointSize(30 + progress);
                    }
                });
        // Radius is 1 + progress, so the maximum of 25 gives 1 to 26 and the starting 14 gives 15,
        // the same as defaultRadius; the added 1 keeps the radius above zero at progress 0.
        blurRadiusSeekBar = (SeekBar) findViewById(R.id.blur_seek_Blur_Radious);
        blurRadiusSeekBar.setMax(25);
        blurRadiusSeekBar.setProgress(14);
        blurRadiusSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        applyBlurRadius((1 + blurRadiusSeekBar.getProgress()));

                    }
                });
        blurFooter = (LinearLayout) findViewById(R.id.rlBlurFooter);
        blurBrushButton = (LinearLayout) findViewById(R.id.blur_iiv_Brush);
        blurBrushButton.setOnClickListener(this);
        blurButton = (LinearLayout) findViewById(R.id.blur_iiv_Blur);
        blurButton.setOnClickListener(this);
        blurResetButton = (LinearLayout) findViewById(R.id.blur_iiv_Reset);
        blurResetButton.setOnClickListener(this);
        blurBrushIcon = (ImageView) findViewById(R.id.blur_iv_Brush);
        blurIcon = (ImageView) findViewById(R.id.blur_iv_Blur);
        blurResetIcon = (ImageView) findViewById(R.id.blur_iv_Reset);
        blurBrushLabel = (TextView) findViewById(R.id.blur_tv_Brush);
        blurLabel = (TextView) findViewById(R.id.blur_tv_Blur);
        blurResetLabel = (TextView) findViewById(R.id.blur_tv_Reset);


        applyBlurRadius(defaultRadius);

    }

    /**
     * Prepares the screen for a capture: every list panel and footer is hidden, the panel tints
     * are cleared and the guide paints turn transparent. Redrawing the mask with those paints
     * removes the circle or band outlines from the overlay, so the saved image holds only the
     * picture and its effect.
     */
    private void hideAllPanels() {
        blurPanel.setVisibility(View.GONE);
        blurPanel.setBackgroundColor(Color.TRANSPARENT);
        blurBrushPanel.setVisibility(View.GONE);
        blurImagePanel.setVisibility(View.GONE);
        blurFooter.setVisibility(View.GONE);
        pixelatePanel.setVisibility(View.GONE);
        pixelatePanel.setBackgroundColor(Color.TRANSPARENT);
        pixelateBrushPanel.setVisibility(View.GONE);
        pixelatePixelPanel.setVisibility(View.GONE);
        pixelateFooter.setVisibility(View.GONE);
        radialSeekPanel.setVisibility(View.GONE);
        radialFooter.setVisibility(View.GONE);
        solidPaint.setColor(Color.TRANSPARENT);
        dashedPaint.setColor(Color.TRANSPARENT);
        // The overlay exists only once the radial or linear tool has loaded it.
        if (overlayBitmap != null) {
            this.drawMask(radius, touchX, touchY);
        }
    }

    /**
     * Inserts the bitmap into the system image collection titled "Title" with no description;
     * MediaStore returns the new content URI as a string, or null if the insert fails.
     */
    public Uri saveBitmapToGallery(Context inContext, Bitmap inImage) {
        String path = MediaStore.Images.Media.insertImage(
                inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Gives the matching effect button the rect_shape background and clears every other one;
     * resource 0 means no background, and an id matching no button leaves all five cleared.
     */
    public void highlightEffect(int whichId) {

        for (int i = 0; i < effectButtons.length; i++) {
            if (effectButtons[i].getId() == whichId) {

                effectButtons[i].setBackgroundResource(R.drawable.rect_shape);
            } else {

                effectButtons[i].setBackgroundResource(0);
            }
        }
    }

    /**
     * Creates a new Facebook interstitial for the placement id in R.string.fb_full on each call
     * and shows it as soon as it loads; load errors and the other callbacks are ignored, so a
     * failed load simply shows nothing.
     */
    public void showInterstitialAd() {
        final InterstitialAd fbAd = new InterstitialAd(DslrActivity.this, getResources().getString(R.string.fb_full));
        fbAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad data) {
                if (fbAd != null && fbAd.isAdLoaded()) {
                    fbAd.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        fbAd.loadAd();
    }

    /**
     * Stores the default display's pixel width and height in the static fields that every
     * fit-to-screen calculation and drawMask's edge softness read.
     */
    public void measureScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DslrActivity.screenWidth = dm.widthPixels;
        DslrActivity.screenHeight = dm.heightPixels;
    }

    /**
     * Creates a new AdMob interstitial on each call, keeps it in interstitialAd, and shows it from
     * the load callback, which is attached right after loadAd.
     */
    public void showAdmobInterstitial() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    /**
     * Acts only on RESULT_OK: request 111 passes success back to the caller and closes this
     * screen, 112 is accepted and ignored. The save flow's request 9824 matches neither case, so
     * returning from the effect screen leaves this activity open and onResume restores its panels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 111:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 112:
                        break;
                }
        }
    }

    /**
     * Tab cases recolour the tabs, set mode, show one tool view and fade the content in. Footer
     * cases switch the panel under a tool with a slide-up. Effect cases record the choice in the
     * preferences and swap the overlay's bitmap. Both animations are built on every click, even
     * when the case uses neither.
     */
    @Override
    public void onClick(View v) {
        // Slides up from 200 px below its place; the footer cases give it a 500 ms duration before
        // starting it.
        TranslateAnimation slideup = new TranslateAnimation(0, 0, 200, 0);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        anim.setFillAfter(true);

        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // Panels are hidden and guides cleared before the capture. The captured bitmap then
            // goes into SharedImage.editedBitmap and the gallery, is resolved back to a file path,
            // and reaches DslrEffcetActivity under "image_uri".
            case R.id.imgSaved:
                hideAllPanels();
                // Radial and linear both capture radialCompleteLayout.
                if (mode == 0) {
                    SharedImage.editedBitmap = captureView(blurFrame);
                } else if (mode == 1) {
                    SharedImage.editedBitmap = captureView(radialCompleteLayout);
                } else if (mode == 2) {
                    SharedImage.editedBitmap = captureView(radialCompleteLayout);
                } else if (mode == 3) {
                    SharedImage.editedBitmap = captureView(pixelateFrame);
                }
                System.out.println("imgSaved...................." + SharedImage.editedBitmap);
                Uri uri = saveBitmapToGallery(this, SharedImage.editedBitmap);
                // Turns the gallery content URI into a filesystem path, which is the form the next
                // screen receives.
                String imageUri = getRealPathFromUri(this, uri);
                showAdmobInterstitial();

                Intent intent = new Intent(this, DslrEffcetActivity.class);
                intent.putExtra("image_uri", imageUri);
                startActivityForResult(intent, 9824);

                showAdmobInterstitial();
                break;


            case R.id.llBlur:
                mode = 0;
                resetToolColors();
                blurToolIcon.setColorFilter(getResources()
                        .getColor(R.color.white));
                blurToolLabel
                        .setTextColor(getResources().getColor(R.color.white));
                hideOverlayPanels();

                dslrView.setVisibility(View.VISIBLE);

                contentContainer.startAnimation(anim);
                showInterstitialAd();
                break;
            // Until the effects exist, a tap only starts EffectLoaderTask with "circle", and the
            // task switches to this tab when it finishes. ready stays false while a task runs, so
            // further taps during loading do nothing.
            case R.id.llRadial:
                if (!imagesLoaded) {
                    if (ready) {

                        new EffectLoaderTask(this, "circle")
                                .execute(new String[]{""});
                        ready = false;

                        break;
                    }
                    break;
                }
                mode = 1;
                resetToolColors();
                radialToolIcon.setColorFilter(getResources().getColor(
                        R.color.white));
                radialToolLabel.setTextColor(getResources().getColor(
                        R.color.white));
                hideOverlayPanels();

                radialView.setVisibility(View.VISIBLE);


                // The shape must be set before drawMask, which reads it.
                blurShape = "circle";
                drawMask(radius, touchX, touchY);
                radialTypeIcon.setImageResource(R.drawable.blur_radial);
                contentContainer.startAnimation(anim);

                break;
            case R.id.llLinear:
                // Same loading rule as the radial tab, with "linear"; unlike the radial case, the
                // Facebook interstitial request runs whether or not the effects are loaded.
                if (!imagesLoaded) {
                    if (ready) {

                        new EffectLoaderTask(this, "linear")
                                .execute(new String[]{""});
                        ready = false;
                    }
                } else {
                    mode = 2;
                    resetToolColors();
                    linearToolIcon.setColorFilter(getResources().getColor(
                            R.color.white));
                    linearToolLabel.setTextColor(getResources().getColor(
                            R.color.white));
                    hideOverlayPanels();

                    radialView.setVisibility(View.VISIBLE);


                    blurShape = "linear";
                    drawMask(radius, touchX, touchY);
                    radialTypeIcon.setImageResource(R.drawable.blur_linear);
                    contentContainer.startAnimation(anim);
                }
                showInterstitialAd();
                break;
            // Pixelate needs no background work; its bitmap was built in initPixelateViews.
            case R.id.llPixelate:
                mode = 3;
                resetToolColors();
                pixelateToolIcon.setColorFilter(getResources().getColor(
                        R.color.white));
                pixelateToolLabel.setTextColor(getResources().getColor(
                        R.color.white));
                hideOverlayPanels();

                pixelateLayout.setVisibility(View.VISIBLE);

                contentContainer.startAnimation(anim);
                break;

            // Shows the brush-size bar, hides the blur-strength bar, tints the panel and slides it
            // up.
            case R.id.blur_iiv_Brush:
                resetBlurFooterColors();

                blurBrushIcon.setColorFilter(getResources().getColor(
                        R.color.white));
                blurBrushLabel.setTextColor(getResources().getColor(
                        R.color.white));
                blurBrushPanel.setVisibility(View.VISIBLE);
                blurImagePanel.setVisibility(View.GONE);
                slideup.setDuration(500);
                slideup.setFillAfter(true);
                blurPanel.setBackgroundColor(getResources().getColor(
                        R.color.black_trans));
                blurPanel.startAnimation(slideup);
                break;
            case R.id.blur_iiv_Blur:
                resetBlurFooterColors();

                blurIcon.setColorFilter(getResources().getColor(R.color.white));
                blurLabel.setTextColor(getResources().getColor(R.color.white));
                blurBrushPanel.setVisibility(View.GONE);
                blurImagePanel.setVisibility(View.VISIBLE);
                slideup.setDuration(500);
                slideup.setFillAfter(true);
                blurPanel.setBackgroundColor(getResources().getColor(
                        R.color.black_trans));
                blurPanel.startAnimation(slideup);

                break;
            case R.id.blur_iiv_Reset:
                resetBlurFooterColors();

                blurResetIcon.setColorFilter(getResources().getColor(
                        R.color.white));
                blurResetLabel.setTextColor(getResources().getColor(
                        R.color.white));
                blurPanel.setBackgroundColor(Color.TRANSPARENT);
                blurBrushPanel.setVisibility(View.INVISIBLE);
                blurImagePanel.setVisibility(View.GONE);
                // Progress 14 gives back the same radius of 1 + 14 = 15 whenever the bar moves.
                applyBlurRadius(defaultRadius);
                // setProgress fires the bar listener only when the value changes; from any other
                // brush size this sets point size 30 + 20 = 50.
                blurBrushSeekBar.setProgress(20);
                blurRadiusSeekBar.setProgress(14);
                blurView.reset();
                showInterstitialAd();
                break;
            case R.id.pixelate_iiv_Brush:
                resetPixelateFooterColors();

                pixelateBrushIcon.setColorFilter(getResources().getColor(
                        R.color.white));
                pixelateBrushLabel.setTextColor(getResources().getColor(
                        R.color.white));
                pixelateBrushPanel.setVisibility(View.VISIBLE);
                pixelatePixelPanel.setVisibility(View.GONE);
                slideup.setDuration(500);
                slideup.setFillAfter(true);
                pixelatePanel.setBackgroundColor(getResources().getColor(
                        R.color.black_trans));
                pixelatePanel.startAnimation(slideup);
                break;
            case R.id.pixelate_iiv_Pixelate:
                resetPixelateFooterColors();

                pixelatePixelIcon.setColorFilter(getResources().getColor(
                        R.color.white));
                pixelatePixelLabel.setTextColor(getResources().getColor(
                        R.color.white));
                pixelateBrushPanel.setVisibility(View.GONE);
                pixelatePixelPanel.setVisibility(View.VISIBLE);
                slideup.setDuration(500);
                slideup.setFillAfter(true);
                pixelatePanel.setBackgroundColor(getResources().getColor(
                        R.color.black_trans));
                pixelatePanel.startAnimation(slideup);
                break;
            case R.id.pixelate_iiv_Reset:
                resetPixelateFooterColors();

                pixelateResetIcon.setColorFilter(getResources().getColor(
                        R.color.white));
                pixelateResetLabel.setTextColor(getResources().getColor(
                        R.color.white));
                pixelatePanel.setBackgroundColor(Color.TRANSPARENT);
                pixelateBrushPanel.setVisibility(View.INVISIBLE);
                pixelatePixelPanel.setVisibility(View.GONE);
                // Rebuilds at the stored 50 cells first. The setProgress(20) below then fires the
                // pixel bar listener unless the bar already sat at 20, rebuilding at 20 + |20 -
                // 100| = 100 cells and replacing the image just shown.
                createPixelatedBitmap(pixelSize);
                pixelateOriginalImage.setImageBitmap(pixelatedBitmap);
                brushSizeSeekBar.setProgress(20);
                pixelSizeSeekBar.setProgress(20);
                pixelateView.reset();
                showAdmobInterstitial();
                break;
            // Each effect case writes exactly one of the five flags as "yes" and commits before
            // swapping, so the next touch or loader run sees the new choice; the bitmap swapped in
            // is the one the loader cached.
            case R.id.imag_blur_line:

                highlightEffect(R.id.imag_blur_line);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "yes");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                // lineBitmap is centred on the touch from the last loader run; because line is now
                // selected, the next touch on the overlay rebuilds it.
                setBaseBitmap(lineBitmap);

                showInterstitialAd();
                break;
            case R.id.imag_blur_simple:


                highlightEffect(R.id.imag_blur_simple);
                prefsEditor.putString("simple", "yes");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();

                setBaseBitmap(simpleBitmap);

                break;
            case R.id.imag_blur_glassrine:

                highlightEffect(R.id.imag_blur_glassrine);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "yes");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();

                setBaseBitmap(glassBitmap);
                break;
            case R.id.imag_blur_box:
                highlightEffect(R.id.imag_blur_box);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "yes");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();

                setBaseBitmap(boxBitmap);
                showInterstitialAd();
                break;
            case R.id.imag_blur_pixl:
                highlightEffect(R.id.imag_blur_pixl);
                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "yes");
                prefsEditor.commit();

                // The pixel flag is written here, but onTouch does not read it, so touches with
                // this effect only move the mask.
                setBaseBitmap(pixelBitmap);
                break;
        }
    }

    /**
     * Editor and reader share one preferences file; the keys "simple", "line", "glass", "box" and
     * "pixl" hold "yes" for the selected effect and "no" for the others.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Set by the loader's applyResult; until then the radial and linear tabs start the loader
     * instead of switching.
     */
    boolean imagesLoaded = false;


    SharedPreferences prefs;
    /**
     * Full-size effect bitmaps built by EffectLoaderTask from inputBitmap; setBaseBitmap scales
     * the chosen one to the overlay.
     */
    Bitmap simpleBitmap;
    Bitmap lineBitmap;
    Bitmap glassBitmap, boxBitmap;

    // Builds the blurred variants off the UI thread, then shows the radial or linear view.
    private class EffectLoaderTask extends AsyncTask {

        /**
         * Context for the progress dialog and listener for the radial seek bar.
         */
        final DslrActivity activity;
        ProgressDialog progressDialog;
        Bitmap result;
        /**
         * Tab to switch to after loading: "circle", "linear", or any other value such as "NO" to
         * stay on the current view. It shadows the activity's int mode, which is why applyResult
         * writes DslrActivity.this.mode.
         */
        String mode;

        private EffectLoaderTask(DslrActivity activity, String mode) {
            this.activity = activity;
            this.mode = mode;
        }

        /**
         * Runs on the background thread. It builds the bitmap for the selected effect, checking
         * pixel first, then line, glass and box, with Gaussian as the fallback, and returns it for
         * applyResult. On the first run filtersPending is true, so it also builds the four other
         * effects that the thumbnails and effect buttons need; later runs rebuild only the
         * selected one.
         */
        protected Bitmap processEffect(String... params) {


            // The "simple" key is not read; any state with none of these four set to "yes" lands
            // in the final branch.
            String line = prefs.getString("line", "No name defined");

            String glass = prefs.getString("glass", "No name defined");

            String box = prefs.getString("box", "No name defined");

            String pixel = prefs.getString("pixl", "No name defined");

            if (pixel.equals("yes")) {
                pixelBitmap = makePixelBitmap();
                result = pixelBitmap;
                if (filtersPending) {
                    simpleBitmap = GaussianBlur.blur(
                            inputBitmap, 1.0f, 60);
                    // Here the motion blur centre is the raw touch position, not scaled to the
                    // input bitmap as in the line branch.
                    lineBitmap = MotionBlur.blur(inputBitmap,
                            touchX,
                            touchY, 0.02f);
                    glassBitmap = makeGlassBitmap();
                    boxBitmap = makeBoxBitmap();
                    filtersPending = false;
                }
            } else if (line.equals("yes")) {

                // A zero coordinate counts as no touch yet, and the motion blur then centres on
                // the middle of the input bitmap. Both coordinates must be non-zero for the touch
                // point to be used. The touch is in overlayImage's view space, so it is scaled to
                // the input bitmap.
                if (touchX != 0 && touchY != 0) {
                    lineBitmap = MotionBlur.blur(inputBitmap,
                            touchX * inputBitmap.getWidth() / overlayImage.getWidth(),
                            touchY * inputBitmap.getHeight() / overlayImage.getHeight(), 0.02f);
                } else {
                    lineBitmap = MotionBlur.blur(inputBitmap,
                            inputBitmap.getWidth() / 2, inputBitmap.getHeight() / 2, 0.02f);
                }
                result = lineBitmap;
                if (filtersPending) {
                    simpleBitmap = GaussianBlur.blur(
                            inputBitmap, 1.0f, 60);
                    glassBitmap = makeGlassBitmap();
                    boxBitmap = makeBoxBitmap();
                    pixelBitmap = makePixelBitmap();
                    filtersPending = false;
                }
            } else if (glass.equals("yes")) {
                glassBitmap = makeGlassBitmap();
                result = glassBitmap;
                if (filtersPending) {
                    simpleBitmap = GaussianBlur.blur(
                            inputBitmap, 1.0f, 60);
                    lineBitmap = MotionBlur.blur(inputBitmap,
                            touchX,
                            touchY, 0.02f);
                    boxBitmap = makeBoxBitmap();
                    pixelBitmap = makePixelBitmap();
                    filtersPending = false;
                }
            } else if (box.equals("yes")) {
                boxBitmap = makeBoxBitmap();
                result = boxBitmap;
                if (filtersPending) {
                    simpleBitmap = GaussianBlur.blur(
                            inputBitmap, 1.0f, 60);
                    lineBitmap = MotionBlur.blur(inputBitmap,
                            touchX,
                            touchY, 0.02f);
                    glassBitmap = makeGlassBitmap();
                    pixelBitmap = makePixelBitmap();
                    filtersPending = false;
                }
            } else {// simple by default

                simpleBitmap = GaussianBlur.blur(
                        inputBitmap, 1.0f, 60);
                result = simpleBitmap;
                if (filtersPending) {
                    lineBitmap = MotionBlur.blur(inputBitmap,
                            touchX,
                            touchY, 0.02f);
                    glassBitmap = makeGlassBitmap();
                    boxBitmap = makeBoxBitmap();
                    pixelBitmap = makePixelBitmap();
                    filtersPending = false;
                }
            }

            return result;
        }

        /**
         * Runs on the UI thread with the bitmap from processEffect and makes it the overlay,
         * scaled to screenBitmap's size. The first time it also shows the sharp screenBitmap
         * beneath, sizes the radius bar, centres the mask and fills the five thumbnails; later it
         * only redraws the mask. Then it clears the busy state, switches to the requested tab,
         * marks the effects loaded and closes the dialog.
         */
        protected void applyResult(Bitmap bitmap) {
            overlayBitmap = bitmap;
            baseBitmap = bitmap;
            resultBitmap = bitmap;
            overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenBitmap.getWidth(), screenBitmap.getHeight(), false);
            overlayImage.setImageBitmap(overlayBitmap);


            if (firstLoad) {
                radialImage.setImageBitmap(screenBitmap);

                float halfHeight = overlayBitmap.getHeight() / 2;
                // The bar's maximum is half the overlay height. An overlay 1440 px tall gives a
                // maximum of 720 and a starting radius of 360.
                radialSeekBar.setMax((int) halfHeight);
                radius = (int) (halfHeight / 2);

                radialSeekBar.setProgress(radius);
                // Attached after setProgress, so this setup does not pass through
                // onProgressChanged.
                radialSeekBar.setOnSeekBarChangeListener(activity);
                // Centre of the overlay in its pixel coordinates; later touches overwrite it with
                // overlayImage view coordinates.
                touchX = overlayBitmap.getWidth() / 2;
                touchY = overlayBitmap.getHeight() / 2;
                drawMask(radius, touchX, touchY);
                gaussianThumb.setImageBitmap(simpleBitmap);
                motionThumb.setImageBitmap(lineBitmap);
                glassThumb.setImageBitmap(glassBitmap);
                boxThumb.setImageBitmap(boxBitmap);
                pixelThumb.setImageBitmap(pixelBitmap);
                radialFooter.setVisibility(View.VISIBLE);
                firstLoad = false;
            } else {
                drawMask(radius, touchX, touchY);
            }
            // Lets the next tab tap or motion-effect touch start another task.
            ready = true;
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);

            if (mode.equals("circle")) {
                DslrActivity.this.mode = 1;
                resetToolColors();
                radialToolIcon.setColorFilter(getResources().getColor(
                        R.color.white));
                radialToolLabel.setTextColor(getResources().getColor(
                        R.color.white));
                hideOverlayPanels();

                radialView.setVisibility(View.VISIBLE);


                blurShape = "circle";
                drawMask(radius, touchX, touchY);
                radialTypeIcon.setImageResource(R.drawable.blur_radial);
            } else if (mode.equals("linear")) {
                DslrActivity.this.mode = 2;
                resetToolColors();
                linearToolIcon.setColorFilter(getResources().getColor(
                        R.color.white));
                linearToolLabel.setTextColor(getResources().getColor(
                        R.color.white));
                hideOverlayPanels();

                radialView.setVisibility(View.VISIBLE);


                blurShape = "linear";
                drawMask(radius, touchX, touchY);
                radialTypeIcon.setImageResource(R.drawable.blur_linear);
            }

            contentContainer.startAnimation(anim);
            imagesLoaded = true;

            // The dialog from onPreExecute closes only here, after every view change.
            progressDialog.dismiss();

        }

        protected Bitmap runEffect(String... params) {
            return processEffect(params);
        }

        protected void showResult(Bitmap bitmap) {
            applyResult(bitmap);
        }

        /**
         * Pass-through chain: doInBackground calls runEffect and then processEffect, and
         * onPostExecute calls showResult and then applyResult.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            // Every execute call in this class passes new String[]{""}, so the varargs array is a
            // String array and the cast holds.
            return runEffect((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Bitmap) result);
        }

        /**
         * Shows a non-cancelable dialog on the UI thread before the background work starts,
         * blocking input until applyResult dismisses it.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }


    /**
     * measureScreen must come before initViews: initBlurViews and initPixelateViews size their
     * brush views from screenWidth and screenHeight, which hold 0 on the first launch in a process
     * until measured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dslr);
        this.activityRef = this;
        measureScreen();
        initViews();
    }

    private ImageView radialCompareImage;
    private ImageView radialTypeIcon;
    ImageView radialImage;
    /**
     * Static fitted copy of the original made by scaleToScreen; its size fixes the overlay size,
     * and it outlives the activity instance.
     */
    public static Bitmap screenBitmap;
    /**
     * Display size in pixels from measureScreen; static, so shared by every instance.
     */
    static float screenWidth;
    static float screenHeight;
    static RelativeLayout radialCompleteLayout;

    /**
     * True until the first loader result sets up the radial bar and thumbnails.
     */
    boolean firstLoad = true;

    ImageView overlayImage;
    /**
     * True until the first loader run has built all five effects.
     */
    boolean filtersPending = true;
    /**
     * Full-size original fed to every effect builder.
     */
    Bitmap inputBitmap;
    int bitmapHeight = 0;
    /**
     * Added to the transparency bar's progress; plus one, it also sets sampleDivisor to 2.
     */
    int baseAlphaOffset = 1;
    int overlayAlpha = 0;
    SeekBar transparencySeekBar;
    /**
     * Mask radius in overlay pixels: 250 until the first load replaces it with a quarter of the
     * overlay height, then whatever the radial bar sets.
     */
    int radius = 250;
    LinearLayout radialSeekPanel;
    SeekBar radialSeekBar;
    LinearLayout radialFooter;
    /**
     * Last touch on overlayImage in view coordinates; 0 until the first touch or load.
     */
    float touchX = 0;
    float touchY = 0;
    ImageView gaussianThumb;
    ImageView motionThumb;
    ImageView glassThumb;
    ImageView boxThumb;
    ImageView pixelThumb;
    Bitmap overlayBitmap;
    Bitmap baseBitmap;

    /**
     * False while an EffectLoaderTask runs, so no second task starts.
     */
    boolean ready = true;

    static Bitmap sourceBitmap;
    static Bitmap resultBitmap;
    int bitmapWidth = 0;
    float blurRadius = 60;
    int sampleDivisor = 4;

    Boolean touched = false;



    // Seek bar listener

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Transparency: alpha is baseAlphaOffset + progress, so progress 0 to 254 gives 1 to 255
        // and 170 gives 171. Radial bar: progress becomes the mask radius directly and the mask is
        // redrawn at once.
        switch (seekBar.getId()) {
            case R.id.radial_overlay_transparency:
                overlayAlpha = baseAlphaOffset + progress;
                overlayImage.setAlpha(overlayAlpha);
                Log.e("overlay_transparency", "" + radius);

                break;
            case R.id.radial_seekbar:
                this.radius = progress;
                drawMask(radius, touchX, touchY);

                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the panels and the white guide paints that hideAllPanels cleared before a save.
        // It also makes the blur tab the active one, so the next save captures the blur view.
        showOverlayPanels();
        mode = 0;
    }

    /**
     * Each touch event on the overlay, moves included, records the point in view coordinates and
     * redraws the mask there. With the motion effect selected it starts a loader with "NO"
     * instead, because that blur is itself centred on the touch; applyResult then draws the mask
     * at the latest point and keeps the current tab. While a loader runs, touches only update the
     * point. Returning true consumes the event so move events keep arriving.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        touchX = motionEvent.getX();
        touchY = motionEvent.getY();


        String simple = prefs.getString("simple", "No name defined");


        String line = prefs.getString("line", "No name defined");


        String glass = prefs.getString("glass", "No name defined");


        String box = prefs.getString("box", "No name defined");

        // The glass, box and default branches do the same as simple; the pixel flag is not read
        // and falls to the default branch.
        if (simple.equals("yes")) {
            this.drawMask(radius, touchX, touchY);

        } else if (line.equals("yes")) {
            if (ready) {

                new EffectLoaderTask(this, "NO")
                        .execute(new String[]{""});
                ready = false;
            }

        } else if (glass.equals("yes")) {
            this.drawMask(radius, touchX, touchY);

        } else if (box.equals("yes")) {
            this.drawMask(radius, touchX, touchY);

        } else {
            this.drawMask(radius, touchX, touchY);

        }

        touched = true;

        return true;
    }

}
