/*
 * Runs a full-screen editor where the user styles one piece of preview text and hands it back to
 * the caller as a PNG file path. onCreate wires the toolbar, the panel buttons, the seek bars and
 * three horizontal galleries (fonts, colors, shadow colors), then opens EditTextDialogActivity at
 * once to get the text; the reply arrives in onActivityResult. Panel buttons go through onClick,
 * which hides every other panel with hideAllViews before fading the chosen one in, and which loads
 * the asset textures through an AsyncTask the first time they are needed. Gradient and texture
 * choices each set the single shader on the preview's Paint, so the latest choice replaces the
 * earlier one. Saving renders the text container into Text_1.png in internal storage and finishes
 * with RESULT_OK, passing the path under "text_path".
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import dslr.camera.dslrcamera.R;
import dslr.camera.dslrcamera.CommonDataUtils.PermissionCodes;
import dslr.camera.dslrcamera.CommonDataUtils.CommonUtils;
import dslr.camera.dslrcamera.CommonDataUtils.ExceptionLogger;
import dslr.camera.dslrcamera.Dslrcameraapp.adapter.BackgroundAdapter;
import dslr.camera.dslrcamera.Dslrcameraapp.adapter.ColorAdapter;
import dslr.camera.dslrcamera.Dslrcameraapp.adapter.FontAdapter;
import dslr.camera.dslrcamera.android.progressview.ProgressIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The text being styled; its Paint is modified directly by the gradient, texture and shadow
     * code.
     */
    TextView previewText;
    /**
     * Parent of previewText; this whole layout, not just the text, is what saveTextImage renders
     * into the PNG.
     */
    FrameLayout textContainer;
    SeekBar textSizeSeekBar, opacitySeekBar, shadowOffsetSeekBar, shadowRadiusSeekBar;
    /**
     * Target of saveTextImage; onClick assigns it just before saving, so it is null until the
     * first save.
     */
    File outputFile;
    CheckBox colorCheckBox;
    private ImageView saveButton;
    LinearLayout textStyleButton;
    ImageView singleColorButton, multiColorButton;
    private RecyclerView fontRecycler;
    private RecyclerView colorRecycler;
    LinearLayout addTextButton;
    LinearLayout fontButton;
    LinearLayout colorMultiLayout, fontLayout, textStyleLayout, normalBoldLayout, textColorLayout;
    LinearLayout textColorButton, shadowColorButton, colorPanelButton;
    private RecyclerView shadowColorRecycler;
    private Typeface fontTypeface;
    private RecyclerView texturePatternRecycler;
    /**
     * Mirrors the size seek bar and also positions the gradient band in applyGradient, so the
     * default of 30 applies until the slider moves.
     */
    private int textSize = 30;
    /**
     * Start at zero, so the shadow has no offset or blur until a slider or shadow color sets one.
     */
    private int shadowOffset = 0, shadowRadius = 0;
    TextView boldStyleView, normalStyleView, italicStyleView, boldItalicStyleView;
    ProgressIndicator progressView;
    /**
     * In gradient mode, true means the next palette tap sets fillColor; false means it sets
     * gradientEndColor.
     */
    private boolean primaryColorSelected = true;
    /**
     * True when the checkbox is cleared; palette taps then paint a solid fillColor instead of a
     * two-color gradient.
     */
    private boolean singleColorMode = true;
    private String fillColor;
    private String shadowColor;
    private String gradientEndColor;
    private Activity activity;
    ArrayList<String> colorList = new ArrayList<>();
    ArrayList<String> fontNames = new ArrayList<String>();
    private ArrayList<String> texturePaths = new ArrayList<String>();
    /**
     * Set as soon as the first texture load is started, so later taps on the texture panel do not
     * list the assets again.
     */
    private boolean texturesLoaded = false;
    /**
     * Reacts to user clicks on the checkbox rather than to checked-state changes, so it runs only
     * when the user taps it.
     */
    View.OnClickListener colorCheckBoxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isChecked = ((CheckBox) v).isChecked();
            if (isChecked) {
                singleColorMode = false;
                // Checking switches to a two-color gradient using the colors already chosen, with
                // no need to pick them again.
                applyGradient(fillColor, gradientEndColor);
            } else {
                // Unchecking resets the selector to the first color and its highlight, so a later
                // re-check starts on fillColor again.
                primaryColorSelected = true;
                singleColorButton.setImageResource(R.drawable.btn_color1_hover);
                multiColorButton.setImageResource(R.drawable.btn_color2);
                singleColorMode = true;
                // Passing the same color for both ends draws a solid fill through the same shader
                // path as a gradient.
                applyGradient(fillColor, fillColor);
            }
        }
    };

    /**
     * One listener serves all four sliders and tells them apart by view id.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            switch (seekBar.getId()) {
                case R.id.seekBarTextSize:
                    // The raw progress is used as the text size, so it also moves the gradient
                    // band applied afterwards.
                    textSize = i;
                    previewText.setTextSize(textSize);
                    break;

                case R.id.shadwoXYSeekBar:
                    // Integer division maps progress to an offset that can be negative: progress 0
                    // gives -10, 50 gives 0, 7 gives 1 - 10 = -9. The same value is used for x and
                    // y, so the shadow always moves diagonally.
                    shadowOffset = (i / 5) - 10;
                    // shadowColor is assigned in onCreate before this listener is attached, so
                    // parseColor receives a color from the array here, not null.
                    previewText.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    previewText.invalidate();
                    break;

                case R.id.shadowRadiosSeekBar:
                    // Progress 23 gives a blur radius of 4; any progress below 5 gives 0.
                    shadowRadius = (i / 5);
                    previewText.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    previewText.invalidate();
                    break;
                case R.id.textOpacitySeekBar:
                    try {
                        // Progress 50 gives alpha 0.5; the alpha applies to the whole view, shadow
                        // included.
                        previewText.setAlpha(i / 100.0f);
                    } catch (Exception ex) {
                        ExceptionLogger.reportError(ex);
                    }
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Tiles the bitmap across the glyphs in both directions; this replaces any gradient shader,
     * because the Paint holds one shader at a time.
     */
    private void setTextureShader(Bitmap image) {
        try {
            // A null bitmap is ignored and the current fill stays as it is.
            if (image != null) {
                BitmapShader shader = new BitmapShader(image, TileMode.REPEAT, TileMode.REPEAT);
                Paint paint = previewText.getPaint();
                paint.setShader(shader);
                previewText.invalidate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the indicator on the first call and reuses it later; hiding before it has ever been
     * shown does nothing.
     */
    private void setProgressVisible(boolean visible) {
        try {
            if (visible) {
                if (null == progressView) {
                    progressView = new ProgressIndicator(getActivityContext());
                }
                int color = Color.parseColor("#D32F2F");
                progressView.setColor(color);
                progressView.run();
            } else {
                if (null != progressView) {
                    progressView.dismiss();
                }
            }
        } catch (Exception ex) {
            ExceptionLogger.reportError(ex);
        }
    }

    /**
     * Lists the texture assets off the main thread and builds the gallery back on it; onPreExecute
     * and onPostExecute run on the UI thread, which makes it safe for them to touch views.
     */
    private void loadTextures() {
        AsyncTask<Void, Void, Void> loadTexturesTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressVisible(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Names are returned relative to the "textures" folder, so each one is
                    // prefixed to form a path inside the assets.
                    String[] images = getAssets().list("textures");
                    // Clearing first keeps the list from holding duplicates if this task ever runs
                    // again.
                    texturePaths.clear();
                    for (String img : images) {
                        texturePaths.add("textures/" + img);
                    }
                } catch (Exception ex) {
                    ExceptionLogger.reportError(ex);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The adapter is created only here, after the paths exist; until then the texture
                // recycler has no adapter.
                setupTextureGallery();

                // The progress indicator is hidden after the gallery is set, including when the
                // listing failed.
                setProgressVisible(false);
            }


        };

        loadTexturesTask.execute();
    }

    /**
     * Binds the texture paths to a gallery; a tap decodes the chosen texture and makes it the
     * text's shader.
     */
    private void setupTextureGallery() {

        final BackgroundAdapter textureAdapter = new BackgroundAdapter(activity, texturePaths);
        texturePatternRecycler.setAdapter(textureAdapter);
        textureAdapter.setOnItemClickListener(new BackgroundAdapter.BackgroundClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String path = texturePaths.get(position);
                path = "file:///android_asset/" + path;

                final Uri uri = Uri.parse(path);


                // asBitmap asks Glide for a decoded Bitmap, which the target receives on the main
                // thread before it goes into the shader.
                Glide.with(getApplicationContext()).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        setTextureShader(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Requires outputFile to be set beforehand. The same file name is used on every save, so each
     * save overwrites the last one.
     */
    private String saveTextImage() {
        textContainer.setDrawingCacheEnabled(true);
        // Lays the container out at its measured size so the drawing cache holds its full current
        // content.
        textContainer.layout(0, 0, textContainer.getMeasuredWidth(), textContainer.getMeasuredHeight());
        Bitmap bmap = textContainer.getDrawingCache(true);
        try (FileOutputStream out = new FileOutputStream(this.outputFile)) {
            // PNG is lossless, so the quality argument has no effect. If the file cannot be
            // written, the error is reported and the path is still returned.
            bmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ExceptionLogger.reportError(e);
        }
        // The media scan runs even when the write above failed.
        CommonUtils.scanFile(getActivityContext(), this.outputFile);
        System.out.println("Savedtext_path:" + this.outputFile.getAbsolutePath());
        return this.outputFile.getAbsolutePath();
    }

    /**
     * Builds a vertical gradient from y = textSize to y = 2 * textSize; with the default size of
     * 30 it runs from 30 to 60. CLAMP fills everything above the band with the start color and
     * everything below it with the end color.
     */
    public void applyGradient(String start, String end) {
        try {
            // Color.parseColor throws on an unknown string; the catch below then leaves the
            // previous shader in place.
            Shader textShader = new LinearGradient(0, textSize, 0, textSize * 2,
                    new int[]{
                            Color.parseColor(start), Color.parseColor(end)
                    }, new float[]{0, 1}, TileMode.CLAMP);
            previewText.getPaint().setShader(textShader);
            previewText.getPaint().setStrokeWidth(5);
            previewText.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides every visible panel except the one passed in; null hides all five. onClick pairs this
     * with showView so the chosen panel is the one that stays on screen.
     */
    public void hideAllViews(View view) {
        if (null != view) {
            if (view != colorMultiLayout) {
                if (colorMultiLayout.getVisibility() == View.VISIBLE) {
                    hideView(colorMultiLayout);
                }
            }

            if (view != fontLayout) {
                if (fontLayout.getVisibility() == View.VISIBLE) {
                    hideView(fontLayout);
                }
            }

            if (view != textStyleLayout) {
                if (textStyleLayout.getVisibility() == View.VISIBLE) {
                    hideView(textStyleLayout);
                }
            }

            if (view != normalBoldLayout) {
                if (normalBoldLayout.getVisibility() == View.VISIBLE) {
                    hideView(normalBoldLayout);
                }
            }

            if (view != textColorLayout) {
                if (textColorLayout.getVisibility() == View.VISIBLE) {
                    hideView(textColorLayout);
                }
            }
        } else {
            // The null branch is used before the text editor opens, so no panel stays visible
            // behind it.
            if (colorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(colorMultiLayout);
            }
            if (fontLayout.getVisibility() == View.VISIBLE) {
                hideView(fontLayout);
            }
            if (textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (normalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(normalBoldLayout);
            }
            if (textColorLayout.getVisibility() == View.VISIBLE) {
                hideView(textColorLayout);
            }


        }
    }

    /**
     * Fades the view to transparent over 100 ms and sets it to GONE only when the fade ends; below
     * Jelly Bean it is hidden at once.
     */
    public void hideView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The view is left at alpha 0, which is why showView animates alpha back to 1 and does
            // not just change visibility.
            view.animate()
                    .alpha(0.0f)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.GONE);
                        }
                    });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current text to the editor screen; request code 555 is the one that
     * onActivityResult checks for.
     */
    public void openEditTextDialog() {
        hideAllViews(null);
        final Intent intent = new Intent(getActivityContext(), EditTextDialogActivity.class);
        intent.putExtra("edit_text", previewText.getText().toString());
        startActivityForResult(intent, 555);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Dismissal errors are reported and do not stop the result handling below.
            setProgressVisible(false);
            loadingIndicator.dismiss();
        } catch (Exception ex) {
            ExceptionLogger.reportException(ex);
        }
        // The text changes only for an OK result of request 555 that carries a non-empty
        // "edttext_path" string; a cancelled edit keeps the current text.
        if (requestCode == 555 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getExtras() != null) {
                if (data.getExtras().containsKey("edttext_path")) {
                    String editedText = data.getStringExtra("edttext_path");
                    if (editedText != null && editedText.length() != 0) {
                        try {
                            previewText.setText(editedText);
                        } catch (Exception ex) {
                            ExceptionLogger.reportError(ex);
                        }

                    }
                }

            }

        }
    }


    @Override
    public void onBackPressed() {
        // Marks the result as cancelled, so the caller gets no "text_path" when the user leaves
        // without saving.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        boolean consume = false;
        // When canPerformAction returns false, handleBlockedAction is called with the text-storage
        // code and no button, not even a panel toggle, takes effect.
        if (!canPerformAction()) {
            consume = true;
            handleBlockedAction(PermissionCodes.TEXT_STORAGE);
        }

        if (!consume) {
            switch (v.getId()) {

                case R.id.imgSave:
                    // Sets the output file before saveTextImage runs, because that method writes
                    // to this field.
                    this.outputFile = new File(getFilesDir(), "Text_1.png");
                    Intent returnData = new Intent();
                    String path = saveTextImage();
                    // The caller reads the saved PNG's absolute path from the "text_path" extra.
                    returnData.putExtra("text_path", path);
                    setResult(RESULT_OK, returnData);
                    finish();
                    break;
                case R.id.llAddText:
                    openEditTextDialog();
                    break;
                case R.id.llFont:
                    hideAllViews(fontLayout);
                    showView(fontLayout);
                    break;
                case R.id.btn_textColor:
                    hideAllViews(colorMultiLayout);
                    showView(colorMultiLayout);
                    break;
                case R.id.llShadowColor:
                    hideAllViews(textStyleLayout);
                    showView(textStyleLayout);

                    break;
                case R.id.llTextColor:
                    try {
                        // The flag is set right after the task starts, not when it finishes, so a
                        // second tap during loading does not start another load.
                        if (!texturesLoaded) {
                            loadTextures();
                            texturesLoaded = true;
                        }
                    } catch (Exception ex) {
                        ExceptionLogger.reportError(ex);
                    }
                    hideAllViews(textColorLayout);
                    showView(textColorLayout);
                    break;
                case R.id.llTextBoldNormal:
                    hideAllViews(normalBoldLayout);
                    showView(normalBoldLayout);
                    break;
                case R.id.tvNormal:
                    // Typeface.create asks for the normal-style variant of the current family, so
                    // a typeface that is already bold is swapped out rather than kept.
                    previewText.setTypeface(Typeface.create(previewText.getTypeface(), Typeface.NORMAL));
                    previewText.invalidate();
                    break;
                case R.id.tvBold:
                    // The two-argument setTypeface applies the style to the current family and can
                    // synthesize bold or italic when the family lacks them.
                    previewText.setTypeface(previewText.getTypeface(), Typeface.BOLD);
                    previewText.invalidate();
                    break;
                case R.id.tvItalic:
                    previewText.setTypeface(previewText.getTypeface(), Typeface.ITALIC);
                    previewText.invalidate();
                    break;
                case R.id.tvBItalic:
                    previewText.setTypeface(previewText.getTypeface(), Typeface.BOLD_ITALIC);
                    previewText.invalidate();
                    break;
                case R.id.btn_singleColor:
                    // The two selectors only matter in gradient mode; while the checkbox is
                    // cleared, taps on them are ignored.
                    if (colorCheckBox.isChecked()) {
                        primaryColorSelected = true;
                        singleColorButton.setImageResource(R.drawable.btn_color1_hover);
                        multiColorButton.setImageResource(R.drawable.btn_color2);
                    }
                    break;
                case R.id.btn_multiColor:
                    if (colorCheckBox.isChecked()) {
                        primaryColorSelected = false;
                        singleColorButton.setImageResource(R.drawable.btn_color1);
                        multiColorButton.setImageResource(R.drawable.btn_color2_hover);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // A transparent window background with match-parent size lets the layout define everything
        // that shows on screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        activity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText("ADD TEXT");
        saveButton = (ImageView) toolbar.findViewById(R.id.imgSave);
        // The shared toolbar save view is shown here and routed to onClick, where its id triggers
        // the save.
        saveButton.setBackgroundResource(R.drawable.ic_done24dp);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textContainer = (FrameLayout) findViewById(R.id.textviewLayout);
        previewText = (TextView) findViewById(R.id.textView);
        // Tapping the preview reopens the same editor as openEditTextDialog, with the call wrapped
        // so errors are reported.
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideAllViews(null);
                    final Intent intent = new Intent(getActivityContext(), EditTextDialogActivity.class);
                    intent.putExtra("edit_text", previewText.getText().toString());
                    startActivityForResult(intent, 555);
                } catch (Exception ex) {
                    ExceptionLogger.reportError(ex);
                }
            }
        });
        addTextButton = (LinearLayout) findViewById(R.id.llAddText);
        fontButton = (LinearLayout) findViewById(R.id.llFont);
        colorPanelButton = (LinearLayout) findViewById(R.id.btn_textColor);
        shadowColorButton = (LinearLayout) findViewById(R.id.llShadowColor);
        textColorButton = (LinearLayout) findViewById(R.id.llTextColor);
        fontLayout = (LinearLayout) findViewById(R.id.llFontLayout);
        colorMultiLayout = (LinearLayout) findViewById(R.id.llColorMultiLayout);
        textStyleLayout = (LinearLayout) findViewById(R.id.textStyleLayout);
        normalBoldLayout = (LinearLayout) findViewById(R.id.llNormalBoldLayout);
        textColorLayout = (LinearLayout) findViewById(R.id.llTextColorLayout);
        textStyleButton = (LinearLayout) findViewById(R.id.llTextBoldNormal);
        singleColorButton = (ImageView) findViewById(R.id.btn_singleColor);
        multiColorButton = (ImageView) findViewById(R.id.btn_multiColor);

        addTextButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        colorPanelButton.setOnClickListener(this);
        shadowColorButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        textStyleButton.setOnClickListener(this);
        singleColorButton.setOnClickListener(this);
        multiColorButton.setOnClickListener(this);

        fontNames.clear();
        // Each font entry is used as an asset path by Typeface.createFromAsset in the font
        // listener below.
        Collections.addAll(this.fontNames, getResources().getStringArray(R.array.FontFamily));
        colorList.clear();
        // A single color list backs both the text-color and the shadow-color galleries.
        Collections.addAll(this.colorList, getResources().getStringArray(R.array.colorArray));


        fontRecycler = (RecyclerView) findViewById(R.id.recyclerViewFont);
        LinearLayoutManager fontLayoutManager
                = new LinearLayoutManager(this);
        fontLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontRecycler.setLayoutManager(fontLayoutManager);
        fontRecycler.setItemAnimator(new DefaultItemAnimator());

        FontAdapter fontAdapter = new FontAdapter(activity, fontNames);
        fontRecycler.setAdapter(fontAdapter);
        fontAdapter.setOnItemClickListener(new FontAdapter.OnFontClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A new Typeface is created from the asset on every tap; nothing is cached between
                // taps.
                fontTypeface = Typeface.createFromAsset(getActivityContext().getAssets(), fontNames.get(position));
                previewText.setTypeface(fontTypeface);
            }
        });


        colorRecycler = (RecyclerView) findViewById(R.id.recyclerViewColorGallery);
        LinearLayoutManager colorLayoutManager
                = new LinearLayoutManager(this);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(colorLayoutManager);

        colorRecycler.setItemAnimator(new DefaultItemAnimator());
        ColorAdapter colorAdapter = new ColorAdapter(activity, colorList);
        colorRecycler.setAdapter(colorAdapter);

        colorAdapter.setOnItemClickListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The primary/secondary selector decides which slot the tapped color fills; the
                // mode then decides how both are drawn. Example: in single mode a tap on position
                // 3 sets fillColor to entry 3 and draws it solid.
                if (primaryColorSelected) {
                    fillColor = colorList.get(position);
                } else {
                    gradientEndColor = colorList.get(position);
                }
                if (singleColorMode) {
                    applyGradient(fillColor, fillColor);
                } else {
                    applyGradient(fillColor, gradientEndColor);
                }
            }
        });
        // Default fill and gradient-end colors come from fixed positions in the array, so it must
        // hold at least 13 entries for these two lookups to succeed.
        fillColor = colorList.get(11);
        gradientEndColor = colorList.get(12);

        shadowColorRecycler = (RecyclerView) findViewById(R.id.recyclerViewShadowcolorGallery);
        LinearLayoutManager shadowColorLayoutManager
                = new LinearLayoutManager(this);
        shadowColorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shadowColorRecycler.setLayoutManager(shadowColorLayoutManager);

        shadowColorRecycler.setItemAnimator(new DefaultItemAnimator());
        ColorAdapter shadowColorAdapter = new ColorAdapter(activity, colorList);
        shadowColorRecycler.setAdapter(shadowColorAdapter);

        shadowColorAdapter.setOnItemClickListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    shadowColor = colorList.get(position);
                    // Clearing the shader is needed for setTextColor to show, so picking a shadow
                    // color also drops any gradient or texture fill back to the plain fillColor.
                    previewText.getPaint().setShader(null);
                    previewText.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    previewText.setTextColor(Color.parseColor(fillColor));
                    previewText.invalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // The default shadow color needs at least 21 entries in the array; it must be set before a
        // shadow slider is moved, because the seek bar cases parse it without a null check.
        shadowColor = colorList.get(20);

        texturePatternRecycler = (RecyclerView) findViewById(R.id.recyclerViewTexturnPattern);
        final LinearLayoutManager textureLayoutManager
                = new LinearLayoutManager(this);
        textureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        texturePatternRecycler.setLayoutManager(textureLayoutManager);
        texturePatternRecycler.setItemAnimator(new DefaultItemAnimator());

        textSizeSeekBar = (SeekBar) findViewById(R.id.seekBarTextSize);
        textSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        opacitySeekBar = (SeekBar) findViewById(R.id.textOpacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        shadowOffsetSeekBar = (SeekBar) findViewById(R.id.shadwoXYSeekBar);
        shadowOffsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
        shadowRadiusSeekBar = (SeekBar) findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(seekBarListener);

        colorCheckBox = (CheckBox) findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(colorCheckBoxListener);

        // The text editor opens as soon as the screen is built, so the user enters text before any
        // styling.
        openEditTextDialog();

        normalStyleView = (TextView) findViewById(R.id.tvNormal);
        normalStyleView.setOnClickListener(this);
        boldStyleView = (TextView) findViewById(R.id.tvBold);
        boldStyleView.setOnClickListener(this);
        italicStyleView = (TextView) findViewById(R.id.tvItalic);
        italicStyleView.setOnClickListener(this);
        boldItalicStyleView = (TextView) findViewById(R.id.tvBItalic);
        boldItalicStyleView.setOnClickListener(this);
    }

    /**
     * Fades the view back to full opacity over 100 ms but marks it VISIBLE only when the animation
     * ends, so it appears at the end of the fade; below Jelly Bean it shows at once.
     */
    public void showView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate()
                    .alpha(1.0f)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
