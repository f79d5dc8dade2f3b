/*
 * Stand-in for GPUImage's filter base class (GPUImage renders through OpenGL ES, which Robolectric
 * lacks). Each stand-in filter computes its effect on the CPU in filter(Bitmap).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    /**
     * A new bitmap with this filter's effect applied to the source; the plain filter copies it.
     */
    public Bitmap filter(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
