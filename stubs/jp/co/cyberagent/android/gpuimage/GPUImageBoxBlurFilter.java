/*
 * Stand-in for GPUImage's GPUImageBoxBlurFilter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
}
