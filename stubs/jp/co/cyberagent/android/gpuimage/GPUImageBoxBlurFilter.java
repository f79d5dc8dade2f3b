/*
 * Stand-in for GPUImage's GPUImageBoxBlurFilter (the library renders through OpenGL ES, which
 * Robolectric lacks): the same two-pass box blur computed on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private float blurSize = 1.0f;

    /**
     * Scales the box: a size of 1 averages 9 pixels across, 4 on each side.
     */
    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected void filter(int[] in, int[] out, int width, int height) {
        int[] buffer = new int[width * height];
        int box = Math.round(4 * blurSize);
        pass(in, buffer, width, height, 1, 0, box);
        pass(buffer, out, width, height, 0, 1, box);
    }

    /**
     * Averages each pixel with the box pixels on either side along (dx, dy), clamped at the edges.
     */
    private static void pass(int[] in, int[] out, int width, int height, int dx, int dy, int box) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] sum = new int[4];
                for (int i = -box; i <= box; i++) {
                    int sx = Math.min(width - 1, Math.max(0, x + i * dx));
                    int sy = Math.min(height - 1, Math.max(0, y + i * dy));
                    int c = in[sy * width + sx];
                    for (int k = 0; k < 4; k++) {
                        sum[k] += (c >>> (8 * k)) & 0xFF;
                    }
                }
                int c = 0;
                for (int k = 0; k < 4; k++) {
                    c |= (sum[k] / (2 * box + 1)) << (8 * k);
                }
                out[y * width + x] = c;
            }
        }
    }
}
