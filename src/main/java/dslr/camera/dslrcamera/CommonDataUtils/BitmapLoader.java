/*
 * Turns a path or uri string into a decoded Bitmap through one shared instance; plain paths go
 * straight to the file decoder, while content: and file: uris are opened through the context's
 * content resolver, with any failure logged and returned as null.
 */
package dslr.camera.dslrcamera.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class BitmapLoader {
    private static final BitmapLoader instance = new BitmapLoader();

    public static BitmapLoader getInstance() {
        return instance;
    }

    /**
     * Decodes a plain file path, or a content: or file: uri through the content resolver. Null
     * when it can't be read.
     */
    public Bitmap loadBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        // Any string without one of the two schemes is treated as a file path, and decodeFile
        // gives null when that file can't be decoded.
        if (!path.startsWith("content:") && !path.startsWith("file:")) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            ExceptionLogger.reportError(e);
            return null;
        }
    }
}
