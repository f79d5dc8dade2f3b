/*
 * Stand-in for GPUImage's GPUImagePixelationFilter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
}
