package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.a.a.a.a.a.b;
import com.a.a.a.b.a.c;
import com.a.a.b.a.d;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.c.f;

import dslr.camera.dslrcamera.CommonDataUtils.DebugFlags;
import dslr.camera.dslrcamera.CommonDataUtils.ExceptionLogger;

import java.io.File;

/**
 * App-wide state: a shared bitmap slot, image loader setup at startup, and media-scanner helpers.
 */
public class MyApplication extends Application
{
    /**
     * Null until some caller stores a bitmap here.
     */
    public Bitmap bitmap = null;

    /**
     * Builds the loader configuration from an app cache directory and installs it through d_2.a().
     * Any exception is reported and startup continues.
     */
    public void initImageLoader()
    {
        try
        {
            File cacheDir = f.a(getApplicationContext(), true);
            System.out.println("RobincacheDir:" + cacheDir.getAbsolutePath());
            c_2 defaultDisplayImageOptions = new c_2.a()
                    .a(true)
                    .c(true)
                    .b(true)
                    .a(Bitmap.Config.ARGB_8888).a(d.EXACTLY)
                    .a();
            e_2 config = new e_2.a(getApplicationContext())
                    .a(3)
                    .a()
                    .a(new c())
                    .a(new b(cacheDir))
                    .a(defaultDisplayImageOptions)
                    .b();
            d_2.a().a(config);
        }
        catch (Exception e)
        {
            ExceptionLogger.reportException(e);
        }
    }

    /**
     * Scans the file. When the scanner returns a uri, its media store row is deleted, then a
     * rescan is broadcast on KitKat and later, or a media-mounted broadcast on older releases.
     */
    public void refreshGalleryFile(File file){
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
                        if (path != null)
                            System.out.println("RobinGallery Refreshed path:" + path);
                        // A null uri means there is no media store entry to delete, so the
                        // callback stops here.
                        if (uri != null)
                        {
                            System.out.println("RobinGallery Refreshed uri:" + uri);
                        }else return;
                        try
                        {
                            // Remove the media store entry, then ask the system to refresh it
                            getApplicationContext().getContentResolver().delete(uri, null, null);
                            // The broadcast action depends on the platform level. Each branch
                            // catches its own failure, so a broadcast error never reaches the
                            // delete's handler.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            {
                                try
                                {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(uri);
                                    getApplicationContext().sendBroadcast(mediaScanIntent);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                try
                                {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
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
     * Scans the file and only logs the resulting path and uri. Unlike refreshGalleryFile, it never
     * touches the media store.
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
            // Appends "(versionCode;versionName)". For example, versionCode 12 and versionName
            // "1.2" give "(12;1.2)".
            String version_name = "(" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode +
                    ";" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName + ")";
            // If http.agent is unset, string concatenation yields "null(12;1.2)".
            String newUa = System.getProperty("http.agent") + version_name;
            DebugFlags.setStringPref(getApplicationContext(), "USER_AGENT", newUa);
        } catch (PackageManager.NameNotFoundException e)
        {
            ExceptionLogger.reportException(e);
        }
        // Runs even when the version lookup failed, because that catch falls through to here.
        initImageLoader();
    }
}
