/*
 * Stand-in for GPUImage's GPUImageGlassSphereFilter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGlassSphereFilter extends GPUImageFilter {
}
