/*
 * Runs a photo-editing screen. The screen gets an image path from the launching intent under
 * "image_uri". It decodes that image once and writes two internal JPEG copies, one loaded as the
 * movable foreground (editImage) and one as the blurred backdrop (baseImage). Side panels for
 * backgrounds, borders, lookup filters and the magic brush are opened one at a time through
 * hideAllViews and showView, and stickers from asset folders or from child screens become
 * StickerView children of stickerLayer. The bitmap fields, blurProgress, selectedSticker and
 * hasEdits are shared by the listeners and background tasks. Saving captures canvasFrame in
 * SaveImageTask, then finishes the screen or opens SavedActivity.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import dslr.camera.dslrcamera.CommonDataUtils.PermissionCodes;
import dslr.camera.dslrcamera.CommonDataUtils.BitmapLoader;
import dslr.camera.dslrcamera.CommonDataUtils.CommonUtils;
import dslr.camera.dslrcamera.CommonDataUtils.ExceptionLogger;
import dslr.camera.dslrcamera.CommonDataUtils.SpacingItemDecoration;
import dslr.camera.dslrcamera.Dslrcameraapp.Magicbursh.BrushResources;
import dslr.camera.dslrcamera.Dslrcameraapp.Magicbursh.OverlayBrushView;
import dslr.camera.dslrcamera.Dslrcameraapp.adapter.BackgroundAdapter;
import dslr.camera.dslrcamera.Dslrcameraapp.adapter.StickerAdapter;
import dslr.camera.dslrcamera.Dslrcameraapp.sticker.StickerView;
import dslr.camera.dslrcamera.R;
import dslr.camera.dslrcamera.android.model.StickerAsset;
import dslr.camera.dslrcamera.android.multitouch.MultiTouchHandler;
import dslr.camera.dslrcamera.android.multitouch.MultiTouchListener;
import dslr.camera.dslrcamera.android.progressview.ProgressIndicator;
import dslr.camera.dslrcamera.filter.ImageFilters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class DslrEffcetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Asset URI of the emoji last tapped in the sticker dialog. It is built in emojiClickListener
     * and handed straight to Glide.
     */
    Uri stickerUri;
    /**
     * Asset-relative border paths filled by loadBorderAssets. Index 0 is always
     * "border/border_00.png", and setupBorderList indexes this list by adapter position.
     */
    private ArrayList<String> borderPaths = new ArrayList<>();
    /**
     * Background choices filled by loadBackgroundAssets. A "file:" URI may come first, followed by
     * asset-relative paths, so setupBackgroundList checks the prefix of each entry.
     */
    private ArrayList<String> backgroundPaths = new ArrayList<>();
    /**
     * The seven brush thumbnail paths from loadBrushThumbAssets. The adapter position in this list
     * is passed unchanged to BrushResources.getBrushResource.
     */
    private ArrayList<String> brushThumbPaths = new ArrayList<>();
    /**
     * Handles both the outline (border) button and its done button, which share this listener and
     * are told apart by reference.
     */
    View.OnClickListener outlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // hideAllViews(outlineView) closes every other open panel but leaves this one alone,
            // so only the border panel fades in.
            if (v == outlineButton) {
                deselectSticker();
                hideAllViews(outlineView);
                showView(outlineView);
            } else if (v == outlineDoneButton && outlineView.getVisibility() == View.VISIBLE) {
                hideView(outlineView);
            }
        }
    };
    private boolean borderChosen = false;
    /**
     * Records the blur strength and recolours the bar on each progress change, but runs the blur
     * only once, when the finger is lifted.
     */
    SeekBar.OnSeekBarChangeListener blurSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The stored strength is clamped to at least 1, so applyBlur gets 1 for a progress of
            // 0. blurProgress also starts at 1.
            if (progress <= 1) {
                progress = 1;
            }
            blurProgress = progress;
            // For 1 to 3 the red channel is 255 - (100 - 2p) * 2. At p = 1 that is 255 - 196 = 59,
            // giving rgb(59, 255, 0), and at p = 3 it is 255 - 188 = 67. Both are near-pure green.
            if (progress <= 3) {
                tintSeekBar(blurSeekBar, Color.rgb(255 - (100 - progress * 2) * 2, 255, 0));
            } else {
                // Tint stays yellow up to 50, then goes toward red as the value rises. At 100 the
                // green channel is 255 - 50 * 4 = 55, giving rgb(255, 55, 0).
                tintSeekBar(blurSeekBar, Color.rgb(255, Math.min(255, 255 - (progress - 50) * 2 * 2), 0));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Blurs originalBitmap, the unblurred backdrop, rather than blurredBitmap, so each release
        // applies exactly the chosen strength and repeated drags do not stack blur on blur.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                blurredBitmap = ImageFilters.applyBlur(getActivityContext(), originalBitmap, blurProgress);
                baseImage.setImageBitmap(blurredBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivityContext(), R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Opens TextActivity with request code 444. onActivityResult then decodes the file returned
     * under "text_path" and adds it as a sticker.
     */
    View.OnClickListener textClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == textButton) {
                deselectSticker();
                hideAllViews(null);
                Intent intent = new Intent(getActivityContext(), TextActivity.class);
                startActivityForResult(intent, 444);
            }
        }
    };
    /**
     * Set by foreground loads, sticker changes and touches on the foreground image, and cleared
     * only after a save succeeds. Back and toolbar navigation ask to save only while it is true.
     */
    boolean hasEdits = false;
    /**
     * Shared by the background button and the colour and pattern done buttons. Each branch
     * compares the clicked view by reference.
     */
    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the background panel after closing the others.
            if (v == backgroundButton) {
                deselectSticker();
                hideAllViews(backgroundListView);
                showView(backgroundListView);
            } else if (v == patternDoneButton) {
                if (backgroundListView.getVisibility() == View.VISIBLE) {
                    hideView(backgroundListView);
                }
            } else if (v == colorDoneButton) {
                if (colorListView.getVisibility() == View.VISIBLE) {
                    hideView(colorListView);
                }
            }
        }
    };
    /**
     * Toggles the filter panel. hideAllViews(gpuEffectView) skips this panel, so the visibility
     * check below still sees its state from before the click.
     */
    View.OnClickListener gpuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == gpuEffectButton) {
                deselectSticker();
                hideAllViews(gpuEffectView);
                if (gpuEffectView.getVisibility() == View.VISIBLE) {
                    hideView(gpuEffectView);
                } else {
                    showView(gpuEffectView);
                }
            }
        }
    };
    /**
     * Drives the magic brush panel and its delete, undo and done buttons, which share this
     * listener.
     */
    View.OnClickListener brushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == magicBrushButton) {
                // Removes the multi-touch handler so strokes on the image do not also drag the
                // foreground. The done button and back press install a new MultiTouchHandler
                // again.
                editImage.setOnTouchListener(null);
                deselectSticker();
                hideAllViews(brushEffectsPanel);
                try {
                    // Thumbnails load lazily, on the first opening only. The flag is set as soon
                    // as the task starts, so a second tap does not start another load. If starting
                    // the task throws, the flag stays false and the next tap tries again.
                    if (brushThumbsLoaded == false) {
                        loadBrushThumbAssets();
                        brushThumbsLoaded = true;
                    }
                } catch (Exception e) {
                    ExceptionLogger.reportError(e);
                }
                if (brushEffectsPanel.getVisibility() == View.VISIBLE) {
                    hideView(brushEffectsPanel);
                } else {
                    showView(brushEffectsPanel);
                }
            } else if (v == brushDeleteButton) {
                // Clearing and undoing are left to OverlayBrushView.
                brushOverlay.clearStrokes();
            } else if (v == brushUndoButton) {
                brushOverlay.undoStroke();
            } else if (v == brushDoneButton) {
                // brushActive is set to true here and whenever hideAllViews runs. It is set to
                // false only when a brush thumbnail is picked in setupBrushList.
                brushOverlay.brushActive = true;
                editImage.setOnTouchListener(new MultiTouchHandler(touchListener));
                if (brushEffectsPanel.getVisibility() == View.VISIBLE) {
                    hideView(brushEffectsPanel);
                }
            }

            // Reached for every click this listener handles, including undo and delete, so each
            // one requests and shows a fresh interstitial ad.
            loadInterstitialAd();

        }
    };

    /**
     * Saves with openSavedAfter = true and finishAfterSave = false, so a successful save opens
     * SavedActivity with the new file.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == saveButton) {
                loadInterstitialAd();
                try {
                    // The sticker is deselected and the panels are closed before the frame is
                    // handed to SaveImageTask, so the capture is taken with no sticker in edit
                    // state.
                    deselectSticker();
                    hideAllViews(null);
                    new SaveImageTask(true, false).execute(canvasFrame);
                } catch (Exception e) {
                    ExceptionLogger.reportError(e);
                }
            }
        }
    };
    /**
     * Passed to CommonUtils.saveImage together with outputFormat and outputFileName for every
     * save.
     */
    private int jpegQuality = 100;
    private String outputFormat = "jpg";
    /**
     * Rewritten with the current milliseconds in saveCanvas whenever a capture succeeds. For
     * example, 12345 gives "Dslr Camera_12345".
     */
    private String outputFileName = "Dslr Camera_" + System.currentTimeMillis();
    View.OnClickListener stickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == stickerButton) {
                deselectSticker();
                hideAllViews(null);
                showStickerDialog(getActivityContext());
            }
        }
    };
    /**
     * emojiSet1 to emojiSet5 mirror the asset folders emoji1 to emoji5. Each entry holds a path
     * relative to the assets root, for example "emoji1/a.png".
     */
    ArrayList<StickerAsset> emojiSet1 = new ArrayList<StickerAsset>();
    ArrayList<StickerAsset> emojiSet2 = new ArrayList<StickerAsset>();
    ArrayList<StickerAsset> emojiSet3 = new ArrayList<StickerAsset>();
    ArrayList<StickerAsset> emojiSet4 = new ArrayList<StickerAsset>();
    ArrayList<StickerAsset> emojiSet5 = new ArrayList<StickerAsset>();

    /**
     * Holds the same emoji5 entries as emojiSet5. It is given to the adapter at construction but
     * replaced at once by setItems(emojiSet1).
     */
    ArrayList<StickerAsset> stickerList = new ArrayList<StickerAsset>();

    ArrayList<StickerAsset> extraEmojiList = new ArrayList<StickerAsset>();

    /**
     * Picks the list that emojiClickListener indexes. It must match the list the adapter currently
     * shows, or a tap resolves to the wrong emoji or an out-of-range index. Valid values are 1 to
     * 5.
     */
    int selectedEmojiSet = 1;


    /**
     * Turns an adapter position into an asset URI from the current set and decodes it with Glide.
     * The dialog is dismissed only when the bitmap arrives.
     */
    StickerAdapter.StickerItemClickListener emojiClickListener = new StickerAdapter.StickerItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            loadInterstitialAd();


            // A value outside 1 to 5 matches no branch, which leaves stickerUri at its previous
            // value and reloads that emoji.
            if (selectedEmojiSet == 1) {
                stickerUri = Uri.parse("file:///android_asset/" + emojiSet1.get(position).assetPath);
            } else if (selectedEmojiSet == 2) {
                stickerUri = Uri.parse("file:///android_asset/" + emojiSet2.get(position).assetPath);
            } else if (selectedEmojiSet == 3) {
                stickerUri = Uri.parse("file:///android_asset/" + emojiSet3.get(position).assetPath);
            } else if (selectedEmojiSet == 4) {
                stickerUri = Uri.parse("file:///android_asset/" + emojiSet4.get(position).assetPath);
            } else if (selectedEmojiSet == 5) {
                stickerUri = Uri.parse("file:///android_asset/" + emojiSet5.get(position).assetPath);
            }
            // Glide decodes off the UI thread and calls onResourceReady on the main thread, where
            // adding a view to stickerLayer is allowed.
            Glide.with(getApplicationContext()).load(stickerUri).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            addStickerBitmap(bitmap);
                            stickerDialog.dismiss();
                        }
                    }
                    );
        }
    };

    /**
     * Set to this in onCreate. The adapters and the sticker grid use it as their context.
     */
    private Activity hostActivity;
    /**
     * Every sticker added to stickerLayer is also kept here. onRemoved takes a sticker out of
     * both.
     */
    private ArrayList<View> stickerViews = new ArrayList<View>();
    private RecyclerView patternList, backgroundList, brushList;
    /**
     * The five panel views that hideAllViews, onBackPressed and the toolbar navigation check in
     * turn.
     */
    private View colorListView, backgroundListView, outlineView, gpuEffectView;

    private LinearLayout brushDeleteButton, brushUndoButton, brushDoneButton;
    private Dialog stickerDialog;
    /**
     * Guards the one-time thumbnail load in brushClickListener.
     */
    private boolean brushThumbsLoaded = false;
    private BrushResources brushResources;
    private LinearLayout brushEffectsPanel;
    private ArrayList<String> cachedBackgroundPaths = new ArrayList<>();
    private boolean backgroundChanged = false;
    /**
     * The save-changes dialog currently shown, if any. dismissSaveDialog clears it so the next
     * prompt builds a new one.
     */
    private AlertDialog saveDialog;
    /**
     * The frame that SaveImageTask captures. Its foreground drawable holds the chosen border.
     */
    private FrameLayout canvasFrame;
    /**
     * Brush canvas laid over the image. This class only sets its brush, its brushActive flag and
     * calls clear or undo.
     */
    private OverlayBrushView brushOverlay;
    /**
     * The blur slider, coloured through tintSeekBar.
     */
    private SeekBar blurSeekBar;
    /**
     * Parent of every StickerView. Each sticker fills it and is centred.
     */
    RelativeLayout stickerLayer;
    /**
     * editImage is the movable, filterable foreground, and baseImage is the blurred backdrop
     * behind it.
     */
    private ImageView editImage, baseImage;
    /**
     * sourceBitmap is the unfiltered foreground that every filter starts from, and resultBitmap is
     * the last filter output. originalBitmap is the unblurred backdrop and blurredBitmap its
     * blurred copy.
     */
    private Bitmap resultBitmap, blurredBitmap, originalBitmap, sourceBitmap;
    private String imagePath, backgroundPath;

    /**
     * Load Emoji assets from Assets Folder
     */
    private void loadEmojiAssets() {
        // Lists the five emoji asset folders on a worker thread. Each set is cleared before it is
        // refilled, so repeated calls do not duplicate entries. If list throws, the sets already
        // filled keep their new contents and the later ones keep their old contents.
        AsyncTask<Void, Void, Void> emojiLoadTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String[] emojiPathSet1 = getAssets().list("emoji1");
                    String[] emojiPathSet2 = getAssets().list("emoji2");
                    String[] emojiPathSet3 = getAssets().list("emoji3");
                    String[] emojiPathSet4 = getAssets().list("emoji4");
                    String[] emojiPathSet5 = getAssets().list("emoji5");
                    getAssets().list("emoji6");

                    emojiSet1.clear();
                    for (String p : emojiPathSet1) {
                        StickerAsset asset = new StickerAsset();
                        asset.assetPath = "emoji1/" + p;
                        emojiSet1.add(asset);
                    }
                    emojiSet2.clear();
                    for (String p : emojiPathSet2) {
                        StickerAsset asset = new StickerAsset();
                        asset.assetPath = "emoji2/" + p;
                        emojiSet2.add(asset);
                    }
                    emojiSet3.clear();
                    for (String p : emojiPathSet3) {
                        StickerAsset asset = new StickerAsset();
                        asset.assetPath = "emoji3/" + p;
                        emojiSet3.add(asset);
                    }
                    emojiSet4.clear();
                    for (String p : emojiPathSet4) {
                        StickerAsset asset = new StickerAsset();
                        asset.assetPath = "emoji4/" + p;
                        emojiSet4.add(asset);
                    }
                    emojiSet5.clear();
                    for (String p : emojiPathSet5) {
                        StickerAsset asset = new StickerAsset();
                        asset.assetPath = "emoji5/" + p;
                        emojiSet5.add(asset);
                    }


                    stickerList.clear();
                    // stickerList is built from the same emoji5 names as emojiSet5.
                    for (String p : emojiPathSet5) {
                        StickerAsset asset = new StickerAsset();
                        asset.assetPath = "emoji5/" + p;
                        stickerList.add(asset);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread after the lists are built and closes the shared progress
                // indicator.
                setProgressVisible(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressVisible(true);
            }
        };
        emojiLoadTask.execute();
    }

    //* *******************  FILTER  ***************************//

    private ArrayList<String> lookupThumbPaths = new ArrayList<>();
    /**
     * Horizontal thumbnail list for the lookup filters. Its adapter is set in setupLookupList.
     */
    private RecyclerView lookupList;

    /**
     * Builds index-aligned thumbnail and lookup-table paths for 21 filters on a worker thread,
     * then creates the list adapter. applyBaseBitmap starts it once the foreground base has
     * loaded.
     */
    private void loadLookupAssets() {
        AsyncTask<Void, Void, Void> loadLookupTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    lookupThumbPaths.clear();
                    lookupFilterPaths.clear();
                    // For i = 3 this adds "lookupThumb/3.jpg" and "lookupFliter/lookup3.png". The
                    // paths are only built here, and nothing checks that the files exist.
                    for (int i = 0; i < 21; i++) {
                        lookupThumbPaths.add("lookupThumb/" + i + ".jpg");
                        lookupFilterPaths.add("lookupFliter/lookup" + i + ".png");
                    }
                } catch (Exception e) {
                    try {
                        ExceptionLogger.reportError(e);
                    } catch (Exception e1) {
                        ExceptionLogger.reportError(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The adapter is created only after the worker thread has filled the lists, so it
                // never sees a list still being filled.
                setupLookupList();
                setProgressVisible(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressVisible(true);
            }
        };
        loadLookupTask.execute();
    }

    /**
     * A tap on position p starts ApplyFilterTask(p). In applyFilter, 0 means the unfiltered image
     * and p of 1 or more uses lookupFilterPaths[p - 1], so thumbnail 5 renders with lookup4.png.
     */
    private void setupLookupList() {
        BackgroundAdapter effectAdapter = new BackgroundAdapter(hostActivity, lookupThumbPaths);
        lookupList.setAdapter(effectAdapter);

        effectAdapter.setOnItemClickListener(new BackgroundAdapter.BackgroundClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                new ApplyFilterTask(position).execute();
            }
        });

    }

    /**
     * Filled by both loadLookupAssets and loadLookupFilterNames. Each clears it before adding, so
     * a run that finishes leaves exactly the 21 paths lookup0 to lookup20.
     */
    private ArrayList<String> lookupFilterPaths = new ArrayList<>();

    /**
     * Rebuilds only the filter table paths. onCreate starts it so ApplyFilterTask can resolve the
     * paths even if loadLookupAssets has not run yet.
     */
    private void loadLookupFilterNames() {
        AsyncTask<Void, Void, Void> loadLookupTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    lookupFilterPaths.clear();
                    for (int i = 0; i < 21; i++) {
                        lookupFilterPaths.add("lookupFliter/lookup" + i + ".png");
                    }

                } catch (Exception e) {
                    try {
                        ExceptionLogger.reportError(e);
                    } catch (Exception e1) {
                        ExceptionLogger.reportError(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setProgressVisible(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressVisible(true);
            }
        };
        loadLookupTask.execute();
    }

    /**
     * Writes a quality-100 JPEG into internal storage and returns the absolute path. The path is
     * returned even when writing the file failed.
     */
    private String saveBitmapToFile(Bitmap bitmap, String filename) {
        File path = new File(getFilesDir(), filename);
        // Try-with-resources closes the stream even when compress throws. The file name is reused,
        // so each call overwrites the previous copy.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        CommonUtils.scanFile(getActivityContext(), path);
        System.out.println("Corvinsave_path:" + path.getAbsolutePath());
        return path.getAbsolutePath();

    }

    /**
     * Ends edit mode on the previous sticker and starts it on stk. With a null stk the field
     * becomes null and the following call throws, and the error goes to ExceptionLogger.
     */
    private void setSelectedSticker(StickerView stk) {
        try {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            selectedSticker = stk;
            selectedSticker.setInEdit(true);
        } catch (Exception e) {
            ExceptionLogger.reportError(e);
        }
    }

    /**
     * Loads the foreground copy through Universal Image Loader. The URI is evicted from the memory
     * and disk caches first because the same file name is rewritten on each load, and a cached
     * bitmap would show the earlier image.
     */
    private void loadForegroundImage(String filePath) {
        System.out.println("Corvinfile_path:" + filePath);
        MemoryCacheUtils.removeFromCache(filePath, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(filePath, imageLoader.getDiskCache());
        imageLoader.loadImage(filePath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                System.out.println("CorvinonLoadingStarted");
                setProgressVisible(true);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                System.out.println("CorvinImage Loaded");
                setProgressVisible(false);
                // Only a successful load changes the image. Failure and cancellation just hide the
                // progress indicator.
                applyForegroundImage(bitmap);

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                System.out.println("CorvinonLoadingFailed");
                setProgressVisible(false);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                System.out.println("CorvinonLoadingCancelled");
                setProgressVisible(false);
            }
        });
    }


    /**
     * Sets a border bitmap as the foreground of canvasFrame. A FrameLayout draws its foreground
     * above all children, so the border covers the backdrop, the image and the stickers and is
     * included in the capture. A null bitmap is ignored.
     */
    private void setForegroundDrawable(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                BitmapDrawable border = new BitmapDrawable(getResources(), bitmap);
                if (border != null) {
                    canvasFrame.setForeground(border);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the raw intent path, not an internal copy, with the same cache eviction as
     * loadForegroundImage. The result goes to applyBaseBitmap, which starts building the filter
     * list.
     */
    private void loadBaseImage(String filePath) {
        System.out.println("Corvinfile_path:" + filePath);
        MemoryCacheUtils.removeFromCache(filePath, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(filePath, imageLoader.getDiskCache());
        imageLoader.loadImage(filePath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                System.out.println("CorvinonLoadingStarted");
                setProgressVisible(true);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                System.out.println("CorvinImage Loaded");
                setProgressVisible(false);
                applyBaseBitmap(bitmap);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                System.out.println("CorvinonLoadingFailed");
                setProgressVisible(false);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                System.out.println("CorvinonLoadingCancelled");
                setProgressVisible(false);
            }
        });
    }

    ProgressIndicator progressOverlay;

    /**
     * Uses one ProgressIndicator, created on first show and reused after that. The colour is set
     * again on every show. Hiding before the first show does nothing because the field is still
     * null.
     */
    private void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            try {
                if (progressOverlay == null) {
                    progressOverlay = new ProgressIndicator(getActivityContext());
                }
                progressOverlay.setColor(Color.parseColor("#D32F2F"));
                progressOverlay.run();
            } catch (Exception e) {
                try {
                    ExceptionLogger.reportError(e);
                } catch (Exception e1) {
                    ExceptionLogger.reportError(e1);
                }
            }
        } else {
            try {
                if (progressOverlay != null) {
                    progressOverlay.dismiss();
                }
            } catch (Exception e) {
                try {
                    ExceptionLogger.reportError(e);
                } catch (Exception e1) {
                    ExceptionLogger.reportError(e1);
                }
            }
        }
    }

    /**
     * Sets both sourceBitmap and resultBitmap to the loaded image, so filters start from it and a
     * filter at index 0 shows it unchanged. Only then are the filter assets loaded. A null bitmap
     * changes nothing and leaves the filter list unbuilt.
     */
    private void applyBaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            sourceBitmap = bitmap;
            resultBitmap = sourceBitmap;
            editImage.setImageBitmap(sourceBitmap);
            loadLookupAssets();
        }
    }

    /**
     * Loads the internal backdrop copy, evicting cached copies first because backgroundFileName is
     * overwritten on each load.
     */
    private void loadOriginalImage(String filePath) {
        System.out.println("Corvinfile_path:" + filePath);
        MemoryCacheUtils.removeFromCache(filePath, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(filePath, imageLoader.getDiskCache());
        imageLoader.loadImage(filePath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                System.out.println("CorvinonLoadingStarted");
                setProgressVisible(true);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                System.out.println("CorvinImage Loaded");
                setProgressVisible(false);
                applyOriginalBitmap(bitmap);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                System.out.println("CorvinonLoadingFailed");
                setProgressVisible(false);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                System.out.println("CorvinonLoadingCancelled");
                setProgressVisible(false);
            }
        });
    }

    /**
     * Keeps the unblurred backdrop for later slider changes, shows it, then replaces it with a
     * blur at the current blurProgress. Background choices also come through here, so a new
     * background gets the current blur strength.
     */
    private void applyOriginalBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            originalBitmap = bitmap;
            baseImage.setImageBitmap(originalBitmap);
            try {
                blurredBitmap = ImageFilters.applyBlur(getActivityContext(), originalBitmap, blurProgress);
                baseImage.setImageBitmap(blurredBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivityContext(), R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes a file in internal storage by name. A missing file is skipped and any exception is
     * only printed.
     */
    private void deleteInternalFile(String filename) {
        try {
            File file = new File(getFilesDir(), filename);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the loaded copy as the foreground, resets the filter base to it and attaches a
     * MultiTouchHandler so the image can be dragged. applyBaseBitmap writes the same fields, so
     * whichever load finishes last sets sourceBitmap.
     */
    private void applyForegroundImage(Bitmap bitmap) {

        if (bitmap != null) {
            hasEdits = true;
            sourceBitmap = bitmap;
            resultBitmap = sourceBitmap;
            editImage.setImageBitmap(sourceBitmap);
            editImage.setOnTouchListener(new MultiTouchHandler(touchListener));
        }
    }

    /**
     * Routes the filter panel OK button to this activity's onClick, sets up the horizontal filter
     * list and starts loading the raw image, whose completion fills that list.
     */
    private void initGpuEffectViews() {

        LinearLayout gpuEffectOkButton = (LinearLayout) findViewById(R.id.llGpuEffectOK);
        gpuEffectOkButton.setOnClickListener(this);

        lookupList = (RecyclerView) findViewById(R.id.recyclerViewGpuEffect);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lookupList.setLayoutManager(linearLayoutManager);
        lookupList.setItemAnimator(new DefaultItemAnimator());
        try {
            loadBaseImage("file:///" + imagePath);
        } catch (Exception e) {
            ExceptionLogger.reportError(e);
        }

    }

    /**
     * Takes the process-wide ImageLoader instance used by the three load methods. Any exception is
     * reported and leaves imageLoader null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            ExceptionLogger.reportError(e);
        }
    }

    ImageView saveButton;

    LinearLayout colorDoneButton, patternDoneButton, outlineDoneButton, magicBrushButton,
            stickerButton, textButton, outlineButton, gpuEffectButton, backgroundButton;

    RecyclerView outlineList;

    /**
     * Finds and wires every panel, list and button, starts the background and border asset tasks,
     * then copies the source image into the two internal files that feed the foreground and the
     * backdrop.
     */
    private void initViews() {


        colorListView = findViewById(R.id.viewColorList);
        // The colour, background and filter panels start hidden. The first showView then fades
        // them in and makes them visible.
        colorListView.setVisibility(View.GONE);

        backgroundListView = findViewById(R.id.viewBackgroundList);
        backgroundListView.setVisibility(View.GONE);

        gpuEffectView = findViewById(R.id.viewGpuEffect);
        gpuEffectView.setVisibility(View.GONE);



        colorDoneButton = (LinearLayout) findViewById(R.id.lycolordone);

        colorDoneButton.setOnClickListener(doneClickListener);

        patternDoneButton = (LinearLayout) findViewById(R.id.lypatterndone);
        patternDoneButton.setOnClickListener(doneClickListener);
        backgroundButton = (LinearLayout) findViewById(R.id.llBackgroundButton);
        backgroundButton.setOnClickListener(doneClickListener);


        patternList = (RecyclerView) findViewById(R.id.recyclerViewBackgroundPattern);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        patternList.setLayoutManager(linearLayoutManager);
        patternList.setItemAnimator(new DefaultItemAnimator());
        // Background choices are listed as soon as the pattern list exists. The background list
        // itself gets no adapter in the shown code.
        loadBackgroundAssets();

        backgroundList = (RecyclerView) findViewById(R.id.recyclerViewBackground);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        backgroundList.setLayoutManager(linearLayoutManager2);
        backgroundList.setItemAnimator(new DefaultItemAnimator());

        magicBrushButton = (LinearLayout) findViewById(R.id.llMagicBurshButton);
        magicBrushButton.setOnClickListener(brushClickListener);

        brushDeleteButton = (LinearLayout) findViewById(R.id.layMagicBrushDelete);
        brushDeleteButton.setOnClickListener(brushClickListener);

        brushUndoButton = (LinearLayout) findViewById(R.id.layMagicBrushUndo);
        brushUndoButton.setOnClickListener(brushClickListener);

        brushDoneButton = (LinearLayout) findViewById(R.id.layMagicBrushDone);
        brushDoneButton.setOnClickListener(brushClickListener);

        brushEffectsPanel = (LinearLayout) findViewById(R.id.brush_effects_hor);
        // The brush panel starts hidden. brushClickListener toggles it.
        brushEffectsPanel.setVisibility(View.GONE);

        brushList = (RecyclerView) findViewById(R.id.recyclerViewMagicBursh);

        LinearLayoutManager brushLayoutManager = new LinearLayoutManager(this);
        brushLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brushList.setLayoutManager(brushLayoutManager);
        brushList.setItemAnimator(new DefaultItemAnimator());


        stickerButton = (LinearLayout) findViewById(R.id.llStickerButton);
        stickerButton.setOnClickListener(stickerClickListener);

        textButton = (LinearLayout) findViewById(R.id.llTextButton);
        textButton.setOnClickListener(textClickListener);

        //*************  OUTLINE  ******************//

        outlineButton = (LinearLayout) findViewById(R.id.llOutlineButton);
        outlineButton.setOnClickListener(outlineClickListener);

        outlineDoneButton = (LinearLayout) findViewById(R.id.lyoutlinedone);
        outlineDoneButton.setOnClickListener(outlineClickListener);

        outlineView = findViewById(R.id.textOutlineLayout);

        outlineList = (RecyclerView) findViewById(R.id.recyclerViewOutline);

        LinearLayoutManager outlineLayoutManager = new LinearLayoutManager(this);
        outlineLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        outlineList.setLayoutManager(outlineLayoutManager);
        outlineList.setItemAnimator(new DefaultItemAnimator());
        // Border choices are listed right away, unlike the brush thumbnails, which wait for the
        // first opening of their panel.
        loadBorderAssets();

        stickerLayer = (RelativeLayout) findViewById(R.id.img_sticker_edit);

        // The sticker layer and its tracking list both start empty.
        stickerLayer.removeAllViews();
        stickerViews.clear();
        canvasFrame = (FrameLayout) findViewById(R.id.framelayoutCanvasSticker);
        baseImage = (ImageView) findViewById(R.id.imgBackView);
        editImage = (ImageView) findViewById(R.id.imgFontView);
        // A plain tap on the foreground ends sticker edit mode.
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectSticker();
            }
        });

        // Brush bitmaps come from BrushResources, indexed by the brush list position.
        brushResources = BrushResources.fromContext(getActivityContext());

        brushOverlay = (OverlayBrushView)
                findViewById(R.id.magicburshOverlay);
        blurSeekBar = (SeekBar) findViewById(R.id.blurseekbar);
        blurSeekBar.setOnSeekBarChangeListener(blurSeekListener);

        gpuEffectButton = (LinearLayout) findViewById(R.id.llGpuEffectButton);
        gpuEffectButton.setOnClickListener(gpuClickListener);

        try {
            ImageView colorDoneIcon = (ImageView) findViewById(R.id.imgcolordone);
            ImageView patternDoneIcon = (ImageView) findViewById(R.id.imgpatterndone);
            colorDoneIcon.setColorFilter(CommonUtils.getColor(getActivityContext(), R.color.icons));
            patternDoneIcon.setColorFilter(CommonUtils.getColor(getActivityContext(), R.color.icons));
        } catch (Exception e) {
            ExceptionLogger.reportError(e);
        }
        try {
            // Old copies are deleted, then one decoded bitmap is written twice: as
            // foregroundFileName for the movable image and as backgroundFileName for the blurred
            // backdrop. If decoding returns null, neither file is written or loaded.
            deleteInternalFile(foregroundFileName);
            Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(getActivityContext(), imagePath);
            if (bitmap != null) {
                loadForegroundImage("file:///" + saveBitmapToFile(bitmap, foregroundFileName));
            }
            deleteInternalFile(backgroundFileName);
            if (bitmap != null) {
                // The backdrop URI is kept so loadBackgroundAssets can offer it as a background
                // choice.
                backgroundPath = "file:///" + saveBitmapToFile(bitmap, backgroundFileName);
                backgroundChanged = false;
                loadOriginalImage(backgroundPath);
                System.out.println("background_path.............................." + backgroundPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //*************  OUTLINE  ******************//

    private void loadBorderAssets() {
        // Lists the "border" asset folder on a worker thread. "border/border_00.png" is placed
        // first whatever the listing order and is skipped in the loop, matched case-insensitively,
        // so it is not listed twice. A listing of [b1.png, border_00.png] gives
        // ["border/border_00.png", "border/b1.png"].
        AsyncTask<Void, Void, Void> loadBorderTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String[] borderPaths = getAssets().list("border");
                    // The local array shadows the field, so the field is reached through the outer
                    // instance.
                    DslrEffcetActivity.this.borderPaths.clear();
                    DslrEffcetActivity.this.borderPaths.add("border/border_00.png");
                    for (String p : borderPaths) {
                        if (!p.equalsIgnoreCase("border_00.png")) {
                            DslrEffcetActivity.this.borderPaths.add("border/" + p);
                        }
                    }

                } catch (Exception e) {
                    ExceptionLogger.reportError(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setProgressVisible(false);
                // The adapter is built on the UI thread after the paths are ready.
                setupBorderList();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressVisible(true);
            }
        };
        loadBorderTask.execute();
    }

    /**
     * A tap loads the chosen border from assets with Glide and sets it as the frame's foreground.
     * A later tap replaces the earlier border.
     */
    private void setupBorderList() {
        BackgroundAdapter borderAdapter = new BackgroundAdapter(hostActivity, borderPaths);
        outlineList.setAdapter(borderAdapter);
        borderAdapter.setOnItemClickListener(new BackgroundAdapter.BackgroundClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Uri borderUri = Uri.parse("file:///android_asset/" + borderPaths.get(position));
                Glide.with(getApplicationContext()).load(borderUri).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                setForegroundDrawable(bitmap);
                            }
                        }
                        );

            }
        });

    }



    /**
     * Builds the background list on a worker thread: the internal backdrop URI first, if one is
     * set, then every file in the "backgroud" asset folder.
     */
    private void loadBackgroundAssets() {
        AsyncTask<Void, Void, Void> loadBackgroundTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The local array shadows the field of the same name, hence the qualified
                    // access below.
                    String[] backgroundPaths = getAssets().list("backgroud");
                    DslrEffcetActivity.this.backgroundPaths.clear();
                    // backgroundPath is read here on the worker thread. It is included only if it
                    // is already set when the worker runs.
                    if (backgroundPath != null && backgroundPath.length() != 0) {
                        DslrEffcetActivity.this.backgroundPaths.add(backgroundPath);
                    }
                    for (String p : backgroundPaths) {
                        DslrEffcetActivity.this.backgroundPaths.add("backgroud/" + p);
                    }

                } catch (Exception e) {
                    ExceptionLogger.reportError(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setupBackgroundList();
                setProgressVisible(false);

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressVisible(true);
            }
        };
        loadBackgroundTask.execute();
    }

    private void setupBackgroundList() {
        BackgroundAdapter backAdapter = new BackgroundAdapter(hostActivity, backgroundPaths);
        patternList.setAdapter(backAdapter);
        backAdapter.setOnItemClickListener(new BackgroundAdapter.BackgroundClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String path = backgroundPaths.get(position);
                Uri backUri = Uri.parse(path.startsWith("file:") ? path : "file:///android_asset/" + path);
                Glide.with(getApplicationContext()).load(backUri).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                applyOriginalBitmap(bitmap);
                            }
                        }
                        );
            }
        });

    }

    /**
     * Fills the fixed list of seven brush thumbnails, b1 to b7, on a worker thread and then builds
     * the brush list.
     */
    private void loadBrushThumbAssets() {
        AsyncTask<Void, Void, Void> loadBrushThumbTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    brushThumbPaths.clear();
                    brushThumbPaths.add("brushthumb/b1.jpg");
                    brushThumbPaths.add("brushthumb/b2.jpg");
                    brushThumbPaths.add("brushthumb/b3.jpg");
                    brushThumbPaths.add("brushthumb/b4.jpg");
                    brushThumbPaths.add("brushthumb/b5.jpg");
                    brushThumbPaths.add("brushthumb/b6.jpg");
                    brushThumbPaths.add("brushthumb/b7.jpg");

                } catch (Exception e) {
                    try {
                        ExceptionLogger.reportError(e);
                    } catch (Exception e1) {
                        ExceptionLogger.reportError(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setupBrushList();

                setProgressVisible(false);

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressVisible(true);
            }
        };
        loadBrushThumbTask.execute();
    }

    /**
     * A tap selects the brush at the same position from BrushResources and sets brushActive to
     * false. The new Handler is created in a click callback on the main thread, so the delayed
     * change runs there 500 ms later.
     */
    private void setupBrushList() {
        BackgroundAdapter brushAdapter = new BackgroundAdapter(hostActivity, brushThumbPaths);
        brushList.setAdapter(brushAdapter);
        brushAdapter.setOnItemClickListener(new BackgroundAdapter.BackgroundClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        brushOverlay.setBrush(brushResources.getBrushResource(position));
                        brushOverlay.brushActive = false;
                    }
                }, 500);
            }
        });

    }

    /**
     * Dismisses the save prompt if it is showing, cancels it and drops the reference, so
     * showSaveChangesDialog always starts from a fresh dialog.
     */
    private void dismissSaveDialog() {
        try {
            if (saveDialog != null) {
                if (saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }
                saveDialog.cancel();
                saveDialog = null;
            }
        } catch (Exception e) {
            ExceptionLogger.reportException(e);
        }
    }

    /**
     * Same pattern as dismissSaveDialog, applied to alertDialog.
     */
    private void dismissAlertDialog() {
        try {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog.cancel();
                alertDialog = null;
            }
        } catch (Exception e) {
            ExceptionLogger.reportError(e);
        }
    }

    private AlertDialog alertDialog;

    public void openSavedScreen(Activity appContext, String absolutePath) {
        dismissAlertDialog();
        loadInterstitialAd();

        Intent intent = new Intent(appContext, SavedActivity.class);
        intent.putExtra("URI", "file://" + absolutePath);
        startActivity(intent);
    }

    /**
     * Rebuilds the full-screen sticker picker on each call, dismissing any earlier one first.
     */
    public void showStickerDialog(Context mContext) {
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }
        stickerDialog = new Dialog(mContext);
        Window window = stickerDialog.getWindow();
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside do not close the picker. Only the back icon or a chosen emoji closes it.
        stickerDialog.setCanceledOnTouchOutside(false);

        final RecyclerView emojiList = (RecyclerView) window.findViewById(R.id.recyclerViewEmojie);
        // Shows the emojis in a four-column grid.
        emojiList.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        emojiList.addItemDecoration(new SpacingItemDecoration(getResources().
                getDimensionPixelSize(R.dimen.inline_padding)));
        // Side padding is half the item spacing. If inline_padding is 16 px, each side gets 8 px.
        emojiList.setPadding(getResources().
                        getDimensionPixelSize(R.dimen.inline_padding) / 2, 0,
                getResources().
                        getDimensionPixelSize(R.dimen.inline_padding) / 2, 0
        );

        // The adapter starts with stickerList but is switched to emojiSet1 a few lines below,
        // before the dialog is shown.
        final StickerAdapter stickerAdapter = new StickerAdapter(hostActivity, stickerList);


        emojiList.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener(emojiClickListener);

        ImageView imgBack = (ImageView) window.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });
        RelativeLayout ryEmoji1, ryEmoji2, ryEmoji3, ryEmoji4, ryEmoji5;
        ryEmoji1 = (RelativeLayout) window.findViewById(R.id.rlEmoji1);
        ryEmoji2 = (RelativeLayout) window.findViewById(R.id.rlEmoji2);
        ryEmoji3 = (RelativeLayout) window.findViewById(R.id.rlEmoji3);
        ryEmoji4 = (RelativeLayout) window.findViewById(R.id.rlEmoji4);
        ryEmoji5 = (RelativeLayout) window.findViewById(R.id.rlEmoji5);


        // Ripple backgrounds are set only from API 21. Older versions keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ryEmoji1.setBackgroundResource(R.drawable.ripple_bg);
            ryEmoji2.setBackgroundResource(R.drawable.ripple_bg);
            ryEmoji3.setBackgroundResource(R.drawable.ripple_bg);
            ryEmoji4.setBackgroundResource(R.drawable.ripple_bg);
            ryEmoji5.setBackgroundResource(R.drawable.ripple_bg);


        }

        stickerAdapter.setItems(emojiSet1);
        // the dialog always opens on the first set, so clicks must resolve against it
        selectedEmojiSet = 1;
        // Each tab swaps the adapter items and updates selectedEmojiSet. Both change on the UI
        // thread before any later item tap, so a tap always resolves against the list on screen.
        ryEmoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerAdapter.setItems(emojiSet1);
                selectedEmojiSet = 1;

            }
        });

        ryEmoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEmojiSet = 2;
                stickerAdapter.setItems(emojiSet2);
            }
        });


        ryEmoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEmojiSet = 3;
                stickerAdapter.setItems(emojiSet3);
            }
        });


        ryEmoji4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEmojiSet = 4;
                stickerAdapter.setItems(emojiSet4);
            }
        });


        ryEmoji5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEmojiSet = 5;
                stickerAdapter.setItems(emojiSet5);
            }
        });

        // The dialog is shown only after all views and listeners are wired.
        stickerDialog.show();
    }


    /*  Sticker Add  */
    public void addStickerBitmap(Bitmap bitmap) {
        // Wraps the bitmap in a StickerView that fills stickerLayer and is centred, records it in
        // stickerViews and makes it the selected sticker. A null bitmap is ignored.
        if (bitmap != null) {
            try {
                hasEdits = true;
                final StickerView sticker = new StickerView(this);
                sticker.setBitmap(bitmap);

                sticker.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onRemoved() {
                        // Removal takes the sticker out of both the tracking list and the layer.
                        stickerViews.remove(sticker);
                        stickerLayer.removeView(sticker);
                    }

                    @Override
                    public void onSelected(StickerView selectedSticker) {
                        // selectedSticker is not null here because setSelectedSticker ran when the
                        // sticker was added and onRemoved never clears the field.
                        DslrEffcetActivity.this.selectedSticker.setInEdit(false);
                        DslrEffcetActivity.this.selectedSticker = selectedSticker;
                        hasEdits = true;
                        DslrEffcetActivity.this.selectedSticker.setInEdit(true);

                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                stickerLayer.addView(sticker, layoutParams);
                stickerViews.add(sticker);
                setSelectedSticker(sticker);

            } catch (Exception e) {
                ExceptionLogger.reportError(e);
            }
        }
    }


    /**
     * Expects the progress drawable to be a LayerDrawable whose R.id.progressshape layer is a
     * ClipDrawable, or the casts throw. SRC_IN replaces that layer's colour and keeps its shape.
     */
    public void tintSeekBar(SeekBar mSeek, int color) {
        LayerDrawable progressDrawable = (LayerDrawable) mSeek.getProgressDrawable();
        Drawable drawable = progressDrawable.
                findDrawableByLayerId(R.id.progressshape);
        ((ClipDrawable) drawable).setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Closes every visible panel except notToHide, or all of them when it is null. Both branches
     * set brushActive to true. Only visible panels are animated, so hidden ones are not touched.
     */
    public void hideAllViews(View notToHide) {
        if (notToHide != null) {
            brushOverlay.brushActive = true;

            if (notToHide != colorListView && (colorListView.getVisibility() == View.VISIBLE)) {
                hideView(colorListView);
            }

            if (notToHide != backgroundListView && (backgroundListView.getVisibility() == View.VISIBLE)) {
                hideView(backgroundListView);
            }


            if (notToHide != brushEffectsPanel && (brushEffectsPanel.getVisibility() == View.VISIBLE)) {
                hideView(brushEffectsPanel);
            }
            if (notToHide != outlineView && (outlineView.getVisibility() == View.VISIBLE)) {
                hideView(outlineView);
            }
            if (notToHide != gpuEffectView && (gpuEffectView.getVisibility() == View.VISIBLE)) {
                hideView(gpuEffectView);
            }
        } else {
            brushOverlay.brushActive = true;
            if (colorListView.getVisibility() == View.VISIBLE) {
                hideView(colorListView);
            }
            if (backgroundListView.getVisibility() == View.VISIBLE) {
                hideView(backgroundListView);
            }
            if (gpuEffectView.getVisibility() == View.VISIBLE) {
                hideView(gpuEffectView);
            }
            if (brushEffectsPanel.getVisibility() == View.VISIBLE) {
                hideView(brushEffectsPanel);
            }
            if (outlineView.getVisibility() == View.VISIBLE) {
                hideView(outlineView);
            }
        }
    }

    /**
     * From API 16 the view fades to alpha 0 over 100 ms and becomes GONE when the animation ends.
     * Older versions hide it at once. setListener replaces any listener set by an earlier showView
     * or hideView on the same view.
     */
    public void hideView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.GONE);
                }
            });
        } else {
            v.setVisibility(View.GONE);
        }
    }

    private InterstitialAd interstitialAd;


    /**
     * Creates a new interstitial on every call and shows it as soon as it loads. The listener is
     * set after loadAd, and the load result arrives on the main thread after this method returns.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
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
     * Asks whether to save before leaving. Save starts SaveImageTask(true, true), and
     * onSaveComplete checks finishAfterSave first, so a successful save shows a toast and finishes
     * instead of opening SavedActivity. Discard finishes without saving.
     */
    public void showSaveChangesDialog() {
        try {
            dismissSaveDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.getThemedContext(getActivityContext()));
            builder.setTitle(R.string.save_changes);
            builder.setMessage(R.string.save_changes_msg);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        new SaveImageTask(true, true).execute(canvasFrame);
                    } catch (Exception e) {
                        ExceptionLogger.reportError(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getActivityContext().finish();
                    } catch (Exception e) {
                        ExceptionLogger.reportError(e);
                    }
                }
            });
            // The buttons are coloured after show() because AlertDialog creates its buttons only
            // when shown. Before that, getButton returns null.
            saveDialog = builder.create();
            saveDialog.show();

            // The colour comes from the "APP_COLOR_THEME" preference, with "#D32F2F" as the
            // default. A value that Color.parseColor cannot read throws and is reported by the
            // outer catch.
            String color = CommonUtils.getStringPref(getActivityContext(),
                    "APP_COLOR_THEME", "#D32F2F");
            int buttonColor = Color.parseColor(color);
            saveDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(buttonColor);
            saveDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor);
        } catch (Exception e) {
            ExceptionLogger.reportError(e);
        }
    }

    /**
     * Ends edit mode only. selectedSticker keeps pointing at the sticker, and a null field is
     * skipped.
     */
    public void deselectSticker() {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
    }

    /**
     * From API 16 the view fades to alpha 1 over 100 ms and becomes VISIBLE only when the
     * animation ends. Older versions show it at once.
     */
    public void showView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.VISIBLE);
                }
            });
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles four request codes: 444 and 777 decode a returned image file into a sticker, 999
     * applies a filter by position, and 393 reloads both internal copies from a cropped image. The
     * progress indicator is hidden first whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setProgressVisible(false);
        if (requestCode == 444) {


            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("text_path")) {
                    // This local shadows the imagePath field, so a text result leaves the original
                    // path unchanged.
                    String imagePath = data.getStringExtra("text_path");

                    if (imagePath != null && imagePath.length() != 0) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            if (bitmap != null) {
                                System.out.println("CorvindecodeFile getHeight is " + bitmap.getHeight());
                                System.out.println("CorvindecodeFile getHeight is " + bitmap.getWidth());
                                addStickerBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            ExceptionLogger.reportError(e);
                        }
                    }
                }
            }
        } else if (requestCode == 777) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("paint_path")) {
                    String imagePath = data.getStringExtra("paint_path");
                    if (imagePath != null && imagePath.length() != 0) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            if (bitmap != null) {
                                System.out.println("CorvindecodeFile getHeight is " + bitmap.getHeight());
                                System.out.println("CorvindecodeFile getHeight is " + bitmap.getWidth());
                                addStickerBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            ExceptionLogger.reportError(e);
                        }
                    }
                }
            }
        } else if (requestCode == 999) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("effect_position")) {
                    // A missing value gives 0, which shows the unfiltered foreground.
                    int position = data.getIntExtra("effect_position", 0);

                    try {
                        System.out.println("Corvineffect_position is " + position);
                        new ApplyFilterTask(position).execute();
                    } catch (Exception e) {
                        ExceptionLogger.reportError(e);
                    }
                }
            }
        } else if (requestCode == 393) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("cropp_path")) {
                    String imagePath = data.getStringExtra("cropp_path");

                    if (imagePath != null && imagePath.length() != 0) {
                        System.out.println("Corvincropp_path::" + imagePath);
                        try {
                            // Repeats the copy sequence from initViews with the cropped file, so
                            // both the foreground and the backdrop switch to it.
                            deleteInternalFile(foregroundFileName);
                            Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(getActivityContext(), imagePath);
                            if (bitmap != null) {
                                loadForegroundImage("file:///" + saveBitmapToFile(bitmap, foregroundFileName));
                            }
                            deleteInternalFile(backgroundFileName);
                            if (bitmap != null) {
                                backgroundPath = "file:///" + saveBitmapToFile(bitmap, backgroundFileName);
                                System.out.println("background_path.............................." + backgroundPath);
                                backgroundChanged = false;
                                loadOriginalImage(backgroundPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * A new MultiTouchHandler is attached first, ending brush painting. Back then closes the brush
     * panel, or else the first visible of the background, colour, outline and filter panels. With
     * no panel open it asks to save when there are edits, and otherwise leaves.
     */
    @Override
    public void onBackPressed() {
        editImage.setOnTouchListener(new MultiTouchHandler(touchListener));
        if (brushEffectsPanel.getVisibility() == View.VISIBLE) {
            hideView(brushEffectsPanel);
            brushOverlay.brushActive = true;

        } else {
            if (backgroundListView.getVisibility() == View.VISIBLE) {
                hideView(backgroundListView);
            } else if (colorListView.getVisibility() == View.VISIBLE) {
                hideView(colorListView);
            } else if (outlineView.getVisibility() == View.VISIBLE) {
                hideView(outlineView);
            } else if (gpuEffectView.getVisibility() == View.VISIBLE) {
                hideView(gpuEffectView);
            } else if (hasEdits) {
                deselectSticker();
                showSaveChangesDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Only the filter panel OK button is routed here. It hides the panel if it is visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llGpuEffectOK:
                if (gpuEffectView.getVisibility() == View.VISIBLE) {
                    hideView(gpuEffectView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionCodes.EFFECTS_STORAGE) {
            if (hasPermissions()) {

            }
        }
    }

    /**
     * Needs "image_uri" in the intent extras, or the activity finishes at once. If storage
     * permission is missing, handleBlockedAction is called but setup continues.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dslr_effcet);
        // hostActivity must be set before initViews, because the asset tasks build adapters with
        // it.
        this.hostActivity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        setTitle("");
        TextView title = (TextView) toolbar.findViewById(R.id.txtTitle);
        title.setText(getResources().getString(R.string.app_name));

        saveButton = (ImageView) toolbar.findViewById(R.id.imgSave);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(saveClickListener);


        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (brushEffectsPanel.getVisibility() == View.VISIBLE) {
                    hideView(brushEffectsPanel);
                    brushOverlay.brushActive = true;

                } else {
                    if (backgroundListView.getVisibility() == View.VISIBLE) {
                        hideView(backgroundListView);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        hideView(colorListView);
                    } else if (outlineView.getVisibility() == View.VISIBLE) {
                        hideView(outlineView);
                    } else if (gpuEffectView.getVisibility() == View.VISIBLE) {
                        hideView(gpuEffectView);
                    } else if (hasEdits) {
                        deselectSticker();
                        showSaveChangesDialog();
                    } else {
                        finish();
                    }
                }
            }
        });

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            imagePath = getIntent().getExtras().getString("image_uri");
            if (!hasPermissions()) {
                handleBlockedAction(PermissionCodes.EFFECTS_STORAGE);
            }
            // ImageLoader must be taken before initViews, which loads the foreground and backdrop
            // through it.
            initImageLoader();
            initViews();
            // The lookup filter and GPUImage runner are created here, before any ApplyFilterTask
            // can run.
            lookupFilter = new GPUImageLookupFilter();
            gpuFilterRunner = new GPUImage(getActivityContext());
            initGpuEffectViews();
            loadEmojiAssets();
            loadLookupFilterNames();

        } else {
            finish();
        }
    }

    private GPUImageLookupFilter lookupFilter;
    private GPUImage gpuFilterRunner;
    /**
     * Starts at 1, the lowest value the seek listener allows, and gives the first backdrop blur
     * its strength.
     */
    private int blurProgress = 1;

    /**
     * Renders a lookup filter off the UI thread and shows the result in editImage.
     */
    private class ApplyFilterTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * 0 means the unfiltered foreground. n of 1 or more uses lookupFilterPaths[n - 1].
         */
        int filterIndex = 1;

        public ApplyFilterTask(int filter) {
            this.filterIndex = filter;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return applyFilter();
        }

        /**
         * Each filter starts from sourceBitmap, so picking filters one after another never stacks
         * them. Index 3 loads lookup2.png as the lookup texture and renders sourceBitmap through
         * it. If anything throws, resultBitmap keeps its previous value, which is then returned
         * and shown.
         */
        protected Bitmap applyFilter() {
            try {
                if (filterIndex == 0) {
                    resultBitmap = sourceBitmap;
                } else {
                    lookupFilter.setBitmap(CommonUtils.loadAssetBitmap(getActivityContext(), lookupFilterPaths.get(filterIndex - 1)));
                    gpuFilterRunner.setImage(sourceBitmap);
                    gpuFilterRunner.setFilter(lookupFilter);
                    resultBitmap = gpuFilterRunner.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                ExceptionLogger.reportError(e);
            }
            return resultBitmap;
        }

        /**
         * After the image modification is complete, show the result on the
         * screen.
         */
        protected void onFilterApplied(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            setProgressVisible(false);
            // A null result leaves the current image on screen.
            if (bitmap != null) {
                editImage.setImageBitmap(bitmap);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressVisible(true);
        }

        /**
         * Delegates to onFilterApplied, which hides progress and shows the bitmap.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onFilterApplied(bitmap);
        }
    }

    /**
     * Captures a FrameLayout and saves it, then picks a follow-up from two flags. finishAfterSave
     * is checked before openSavedAfter.
     */
    private class SaveImageTask extends AsyncTask<FrameLayout, Void, String> {
        final boolean openSavedAfter;
        final boolean finishAfterSave;

        public SaveImageTask(boolean openSavedAfter, boolean finishAfterSave) {
            this.openSavedAfter = openSavedAfter;
            this.finishAfterSave = finishAfterSave;
        }

        @Override
        protected String doInBackground(FrameLayout... params) {
            return saveCanvas(params);
        }

        /**
         * Captures params[0] into a bitmap. The output name is stamped only when the capture
         * succeeds, but saveImage is called either way. Any exception is logged and gives a null
         * path.
         */
        protected String saveCanvas(FrameLayout... params) {
            String filePath = null;
            try {
                Bitmap bmp = CommonUtils.captureLayout(params[0]);
                if (bmp != null) {
                    outputFileName = "Dslr Camera" + "_" + System.currentTimeMillis();
                }
                filePath = CommonUtils.saveImage(getActivityContext(), bmp, outputFileName, jpegQuality, outputFormat);
            } catch (Exception e) {
                ExceptionLogger.logStackTrace(getActivityContext(), "SaveFilesTask", e);
            }
            return filePath;
        }


        @Override
        protected void onPostExecute(String filePath) {
            onSaveComplete(filePath);
        }

        /**
         * A null or empty path only hides progress, with no toast. Success clears hasEdits, then
         * finishes, opens the saved screen or shows a toast, depending on the flags. An exception
         * in that step shows the failure toast.
         */
        protected void onSaveComplete(String filePath) {
            super.onPostExecute(filePath);

            try {
                setProgressVisible(false);
                if (filePath != null && filePath.length() != 0) {
                    hasEdits = false;
                    if (finishAfterSave) {
                        Toast.makeText(getActivityContext(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                        getActivityContext().finish();
                    } else if (openSavedAfter) {
                        openSavedScreen(getActivityContext(), filePath);
                    } else {
                        Toast.makeText(getActivityContext(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivityContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                ExceptionLogger.reportError(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressVisible(true);

        }
    }

    private StickerView selectedSticker;
    /**
     * Passed to every MultiTouchHandler on editImage. Each new touch on the foreground counts as
     * an edit and ends sticker edit mode.
     */
    MultiTouchListener touchListener = new MultiTouchListener() {
        @Override
        public void onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hasEdits = true;
                deselectSticker();
            }
        }
    };
    /**
     * Shared Universal Image Loader instance, set in initImageLoader.
     */
    ImageLoader imageLoader;

    /**
     * Internal file names reused for every load. Callers delete the old file, rewrite it with
     * saveBitmapToFile and then evict the cache entry before loading it again.
     */
    public String backgroundFileName = "background.jpg";
    public String foregroundFileName = "forground.jpg";
}
