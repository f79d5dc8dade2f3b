/*
 * Stand-in for GPUImage's filter base class.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
