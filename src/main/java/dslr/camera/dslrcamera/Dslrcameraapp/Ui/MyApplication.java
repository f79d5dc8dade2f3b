/*
 * Process-wide setup: onCreate stores a user-agent string in preferences and then configures the
 * shared ImageLoader singleton that activities use to display images. Two helpers hand a file path
 * to MediaScannerConnection. scanMediaFile only logs the result. refreshGalleryFile uses the
 * returned content URI to delete that media store row and then broadcasts another scan of the
 * file. Each step catches its own exceptions and reports them through ExceptionLogger, so one
 * failure doesn't stop the rest of startup.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dslr.camera.dslrcamera.CommonDataUtils.CommonUtils;
import dslr.camera.dslrcamera.CommonDataUtils.ExceptionLogger;

import java.io.File;

public class MyApplication extends Application
{
    public Bitmap bitmap = null;

    /**
     * Builds the loader configuration from an app cache directory and installs it through ImageLoader.getInstance().
     * Any exception is reported and startup continues.
     */
    public void initImageLoader()
    {
        try
        {
            // true prefers an external cache directory when one is available, falling back to
            // internal storage.
            File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
            System.out.println("RobincacheDir:" + cacheDir.getAbsolutePath());
            // Defaults for display calls that pass no options: cache in memory and on disk, honor
            // EXIF orientation, decode at 4 bytes per pixel, and scale to the exact target size.
            DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            // Three loading threads. Only one in-memory size per image URI. A weak-reference
            // memory cache whose bitmaps the garbage collector may reclaim. A disk cache in
            // cacheDir with no size limit.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .defaultDisplayImageOptions(defaultDisplayImageOptions)
                    .build();
            // ImageLoader must be initialized before any display call, which is why onCreate runs
            // this before any activity starts.
            ImageLoader.getInstance().init(config);
        }
        catch (Exception e)
        {
            ExceptionLogger.reportException(e);
        }
    }

    /**
     * Scans the file, and in the completion callback deletes the media store row the scan returned
     * before asking for a fresh scan of the same file. Any failure is reported and does not
     * propagate.
     */
    public void refreshGalleryFile(File file){
        try
        {
            // A null MIME type array lets the scanner infer the type from the file extension.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener()
            {
                @Override
                public void onScanCompleted(String path, Uri uri)
                {
                    System.out.println("RobinGallery Refreshed Successfully");
                    try
                    {
                        if (path != null)
                            System.out.println("RobinGallery Refreshed path:" + path);
                        // A null uri leaves no row to delete, so the callback returns early.
                        if (uri != null)
                        {
                            System.out.println("RobinGallery Refreshed uri:" + uri);
                        }else return;
                        try
                        {
                            // Remove the media store entry, then ask the system to refresh it
                            getApplicationContext().getContentResolver().delete(uri, null, null);
                            // KITKAT and above get a per-file scan broadcast. Older versions get
                            // ACTION_MEDIA_MOUNTED with the file URI instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            {
                                try
                                {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(Uri.fromFile(file));
                                    getApplicationContext().sendBroadcast(mediaScanIntent);
                                } catch (Exception e)
                                {
                                    // Broadcast failures are only printed, so the outer handlers
                                    // never see them.
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                try
                                {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file));
                                    getApplicationContext().sendBroadcast(intent);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e)
                        {
                            ExceptionLogger.reportException(e);
                        }
                    } catch (Exception e)
                    {
                        ExceptionLogger.reportException(e);
                    }
                }
            });
        } catch (Exception e)
        {
            ExceptionLogger.reportException(e);
        }
    }

    /**
     * Same scan as refreshGalleryFile, but it leaves the media store alone. The callback only logs
     * the path and uri it receives.
     */
    public void scanMediaFile(File file)
    {
        try
        {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener()
            {
                @Override
                public void onScanCompleted(String path, Uri uri)
                {
                    System.out.println("RobinGallery Refreshed Successfully");
                    try
                    {
                        if (uri != null)
                        {
                            System.out.println("RobinGallery Refreshed uri:" + uri);
                        }
                        if (path != null)
                        {
                            System.out.println("RobinGallery Refreshed path:" + path);
                        }
                    } catch (Exception e)
                    {
                        ExceptionLogger.reportException(e);
                    }
                }
            });
        } catch (Exception e)
        {
            ExceptionLogger.reportException(e);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        try
        {
            // Looks up this package's info twice, once for versionCode and once for versionName.
            // versionCode 12 and versionName 1.2 give the suffix (12;1.2).
            String versionSuffix = "(" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode +
                    ";" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName + ")";
            // Appends the suffix to the platform's http.agent property and saves the result under
            // USER_AGENT through CommonUtils.
            String userAgent = System.getProperty("http.agent") + versionSuffix;
            CommonUtils.setStringPref(getApplicationContext(), "USER_AGENT", userAgent);
        } catch (PackageManager.NameNotFoundException e)
        {
            // A lookup failure skips only the user-agent step; initImageLoader below still runs.
            ExceptionLogger.reportException(e);
        }
        initImageLoader();
    }
}
