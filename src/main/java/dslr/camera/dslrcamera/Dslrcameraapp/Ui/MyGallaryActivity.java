/*
 * Shows the images whose paths CommonUtils.getImagePaths returns in a three-column grid, and lets
 * the user view them full screen, share one, set one as wallpaper or delete one. onCreate sets up
 * the toolbar, takes the ImageLoader singleton and builds the grid. loadImages posts work to the
 * handler from BaseActivity; that work refills imagePaths when hasPermissions allows and then
 * attaches a new GalleryAdapter. Tapping a cell opens a dialog whose pager and action buttons all
 * read the same imagePaths list, so deleting there changes what the grid shows.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import dslr.camera.dslrcamera.CommonDataUtils.CommonUtils;
import dslr.camera.dslrcamera.Dslrcameraapp.gallery.GalleryAdapter;
import dslr.camera.dslrcamera.Dslrcameraapp.gallery.GalleryPagerAdapter;
import dslr.camera.dslrcamera.CommonDataUtils.ExceptionLogger;
import dslr.camera.dslrcamera.R;
import dslr.camera.dslrcamera.android.helper.MediaHelper;
import dslr.camera.dslrcamera.android.progressview.ProgressIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyGallaryActivity extends BaseActivity {
    ImageLoader imageLoader;
    /**
     * Created by showProgress on first use and reused afterward.
     */
    ProgressIndicator progressIndicator;
    private String tag = getClass().getSimpleName();
    private Activity activity;
    private GalleryAdapter adapter;
    private RecyclerView recyclerView;
    private MediaHelper mediaHelper = new MediaHelper();
    /**
     * Shared by the grid adapter, the fullscreen pager adapter and the delete action. loadImages
     * clears and refills this one instance rather than replacing it.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Decodes the whole file at ARGB_8888, sets it as wallpaper, then suggests half the screen
     * size. A 1080x1920 display suggests 540x960. An IOException is printed and told in a toast.
     */
    private void setWallpaper(String imagePath) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
            // decodeFile loads the image at full resolution with no sampling. A 4000x3000 image
            // needs 4000 × 3000 × 4 = 48,000,000 bytes.
            wallpaperManager.setBitmap(bmp);
            wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {

            e.printStackTrace();
            Toast.makeText(activity, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the indicator when enable is true and dismisses it otherwise. Any exception is logged
     * under this class's simple name.
     */
    private void showProgress(boolean enable)
    {
        try
        {
            if (enable)
            {
                if (progressIndicator == null)
                {
                    progressIndicator = new ProgressIndicator(getActivityContext());
                }
                // The color is applied again on every show, not only when the indicator is
                // created.
                int themeColor = Color.parseColor("#D32F2F");
                progressIndicator.setColor(themeColor);
                progressIndicator.run();
            } else
            {
                if (progressIndicator != null)
                {
                    progressIndicator.dismiss();
                }
            }
        } catch (Exception e)
        {
            ExceptionLogger.logStackTrace(getActivityContext(), tag, e);
        }
    }

    private void showFullscreen(int position) {
        // A new dialog is built for each tap, and the pager opens at the tapped position.
        final Dialog dialog = new Dialog(activity);

        dialog.setContentView(R.layout.item_album_fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewPager);
        // The pager adapter gets the same list instance as the grid.
        GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(activity, imagePaths);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        LinearLayout delete = (LinearLayout) dialog.findViewById(R.id.llDelete);
        LinearLayout share = (LinearLayout) dialog.findViewById(R.id.llShare);
        LinearLayout setWallpaper = (LinearLayout) dialog.findViewById(R.id.llSetWallpaper);
        ImageView full = (ImageView) dialog.findViewById(R.id.imgDisplay);
        // imgDisplay gets the tapped image, its path parsed into a Uri.
        full.setImageURI(Uri.parse(imagePaths.get(position)));

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current page when Share is tapped, so sharing acts on the image swiped
                // to, not necessarily the one first tapped.
                int currentIndex = viewPager.getCurrentItem();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // EXTRA_TEXT carries the app name and a store link built from this package name.
                // EXTRA_STREAM carries a file Uri of the image.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(currentIndex))));
                // createChooser shows the app picker every time instead of using a default app.
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                dialog.dismiss();
            }
        });
        setWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with sharing, the current page decides which image becomes the wallpaper.
                int currentIndex = viewPager.getCurrentItem();
                setWallpaper(imagePaths.get(currentIndex));
                dialog.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken when Delete is tapped and used later by the Yes handler below.
                final int currentIndex = viewPager.getCurrentItem();
                final Dialog deleteDialog = new Dialog(activity);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setContentView(R.layout.item_album_delete_confirmation);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                deleteDialog.setCanceledOnTouchOutside(true);

                TextView txtYes, txtNo;

                txtYes = (TextView) deleteDialog.findViewById(R.id.delete_yes);
                txtNo = (TextView) deleteDialog.findViewById(R.id.delete_no);

                txtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        File file = new File(imagePaths.get(currentIndex));
                        // The path is removed from the list below even when the file is already
                        // gone.
                        if (file.exists()) {
                            file.delete();
                        }
                        // Removing shifts later paths down by one: in a list of five, removing
                        // index 2 moves the old index 3 to 2.
                        imagePaths.remove(currentIndex);
                        // The rescan targets the deleted file.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        // Only the grid adapter is notified; the pager is closed below instead of
                        // refreshed.
                        adapter.notifyDataSetChanged();
                        if (imagePaths.size() == 0) {
                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_SHORT).show();
                        }
                        deleteDialog.dismiss();
                        // Both dialogs close, returning the user to the updated grid.
                        dialog.dismiss();
                    }
                });

                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No closes only the confirmation; the fullscreen dialog stays on the same
                        // page.
                        deleteDialog.dismiss();
                    }
                });

                deleteDialog.show();
            }
        });
        dialog.show();
    }

    private void initImageLoader() {
        try {
            // Takes the singleton that MyApplication.onCreate configured. On failure the error is
            // reported and imageLoader stays null.
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            ExceptionLogger.reportError(e);
        }
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewGalleryPhoto);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Loading starts as soon as the layout manager is in place.
        loadImages();
    }

    private void setupAdapter() {
        // Every load replaces any previous adapter and attaches the click listener again.
        adapter = new GalleryAdapter(activity, imagePaths);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showFullscreen(position);
            }
        });
    }

    public void loadImages() {
        // The indicator is shown before the work is posted and hidden inside it, before the
        // adapter is built.
        showProgress(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                imagePaths.clear();
                // Without permission the list stays empty after the clear, so an empty adapter is
                // attached.
                if (hasPermissions()) {
                    imagePaths.addAll(CommonUtils.getImagePaths());
                }
                showProgress(false);
                setupAdapter();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Assigned before setupRecyclerView, whose layout manager and adapter take activity as
        // their Context.
        activity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the action bar title so that only txtTitle shows text.
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("My Album");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow acts like the Back key.
                onBackPressed();
            }
        });
        // Runs before setupRecyclerView, which starts the image load.
        initImageLoader();
        setupRecyclerView();
    }
}
