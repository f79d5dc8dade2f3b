/*
 * Stand-in for the device's wallpaper service that the album's Set Wallpaper reaches through
 * WallpaperManager.setBitmap. Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36
 * class and can't load on SDK 35, so this one replaces it for every Robolectric run of the project
 * (shadows= in src/test/resources/robolectric.properties): it keeps the bitmap it is given, which
 * a run reads back as what the device would show.
 */
package dslr.camera.dslrcamera.host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    public static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        // Keeps the bitmap and returns a fixed id of 1, ignoring crop, backup and which, which
        // WallpaperManager applies.
        wallpaper = bitmap;
        return 1;
    }
}
