/*
 * Stand-in for GPUImage's GPUImageLookupFilter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    public void setBitmap(Bitmap bitmap) {
    }
}
