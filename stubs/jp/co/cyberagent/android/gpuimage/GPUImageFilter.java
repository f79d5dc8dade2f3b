/*
 * Stand-in for GPUImage's filter base class (GPUImage renders through OpenGL ES, which Robolectric
 * lacks). Each stand-in filter computes its effect on the CPU in filter(Bitmap), or on the
 * pixel array in filter(int[], int[], int, int), which the base filter(Bitmap) calls.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    /**
     * A new bitmap with this filter's effect applied to the source: its pixels go through
     * filter(int[], int[], int, int); the plain filter copies them.
     */
    public Bitmap filter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        filter(in, out, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Writes the filtered pixels of in (width by height, row after row) into out.
     */
    protected void filter(int[] in, int[] out, int width, int height) {
        System.arraycopy(in, 0, out, 0, in.length);
    }
}
