/*
 * Stand-in for GPUImage's GPUImagePixelationFilter (the library renders through OpenGL ES, which
 * Robolectric lacks): the same blocks computed on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 1.0f;

    /**
     * Sets the block size in pixels.
     */
    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    /**
     * Each pixel takes the colour of the top-left pixel of its pixel by pixel block.
     */
    @Override
    protected void filter(int[] in, int[] out, int width, int height) {
        for (int y = 0; y < height; y++) {
            int sy = (int) (pixel * (int) (y / pixel));
            for (int x = 0; x < width; x++) {
                out[y * width + x] = in[sy * width + (int) (pixel * (int) (x / pixel))];
            }
        }
    }
}
