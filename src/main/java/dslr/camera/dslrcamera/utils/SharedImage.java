/*
 * Static fields that pass the chosen picture, its display size and the edited result between
 * screens. Callers must set them before they are read.
 */
package dslr.camera.dslrcamera.utils;

import android.graphics.Bitmap;

/**
 * The picked picture handed from Dashboard to the blur editor, with its size fitted to the screen.
 */
public class SharedImage {
    public static Bitmap originalBitmap;
    public static Bitmap editedBitmap;
    public static int imageWidth;
    public static int imageHeight;
}
