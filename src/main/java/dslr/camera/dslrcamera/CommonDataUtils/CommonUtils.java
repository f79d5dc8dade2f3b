/*
 * Every helper is static and works on the context it is given. Preferences go through one private
 * SharedPreferences file. saveImage creates the album folder when needed, compresses the bitmap
 * into it and hands the file to the application's media scanner. getImagePaths later lists that
 * same folder, so both depend on getAlbumDir agreeing with itself. captureLayout only forwards to
 * DslrActivity.captureView.
 */
package dslr.camera.dslrcamera.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;

import dslr.camera.dslrcamera.Dslrcameraapp.Ui.DslrActivity;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.MyApplication;
import dslr.camera.dslrcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Preferences, the album folder and bitmap helpers shared by the screens.
 */
public class CommonUtils {
    /**
     * All keys share this one file, so a key must be unique across every screen that uses these
     * helpers.
     */
    private static final String PREFS = "dslr_prefs";

    /**
     * apply writes to disk asynchronously, but a getStringPref straight after already sees the new
     * value in memory.
     */
    public static void setStringPref(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * The application context must be MyApplication; any other Application class makes this cast
     * throw ClassCastException.
     */
    public static void scanFile(Context context, File file) {
        ((MyApplication) context.getApplicationContext()).scanMediaFile(file);
    }

    /**
     * The album folder: saveImage writes here and getImagePaths lists it.
     */
    public static File getAlbumDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dslr Camera");
    }

    /**
     * The pictures in the album folder, newest first.
     */
    public static ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = getAlbumDir().listFiles();
        if (files != null) {
            // Sorting comes before filtering, so the kept files keep this order; files modified at
            // 200 and 100 come out as 200, then 100.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // Only regular files ending in jpg, jpeg or png, in any letter case, are kept;
                // subfolders and other files are skipped.
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * Draws the laid-out view into a new bitmap of its size, as the blur editor captures its views.
     */
    public static Bitmap captureLayout(View view) {
        return DslrActivity.captureView(view);
    }

    /**
     * Writes name.format into the album folder, scans it and returns its absolute path.
     */
    public static String saveImage(Context context, Bitmap bitmap, String name, int quality, String format) throws Exception {
        File dir = getAlbumDir();
        // mkdirs also creates any missing parent folders; if it returns false and the folder is
        // still absent, the save stops with an IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("can't create " + dir);
        }
        // A file that already has this name is overwritten.
        File file = new File(dir, name + "." + format);
        // Any format except png, in any case, is written as JPEG; the PNG encoder ignores quality.
        Bitmap.CompressFormat compressFormat = "png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(compressFormat, quality, out)) {
                throw new java.io.IOException("can't write " + file);
            }
        }
        // The scan runs only after the stream is closed, so the scanner sees the complete file.
        scanFile(context, file);
        return file.getAbsolutePath();
    }

    public static Bitmap loadAssetBitmap(Context context, String path) throws Exception {
        // A missing asset throws instead of returning null, and the stream is closed once decoding
        // is done.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * A context with the app's AppCompat theme, which the support AlertDialog needs.
     */
    public static Context getThemedContext(Context context) {
        return new ContextThemeWrapper(context, R.style.AppTheme);
    }
}
