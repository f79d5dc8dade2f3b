/*
 * Builds a radial blur from a centre point into a new ARGB_8888 bitmap and leaves the source
 * untouched. For each output pixel it averages `SAMPLES` pixels read along the straight line from
 * that pixel towards the centre. The samples are spaced so the smear grows with distance, and a
 * pixel exactly at the centre keeps its colour. The work is `SAMPLES` reads per pixel, all on the
 * calling thread.
 */
package dslr.camera.dslrcamera.utils.blur.motion;

import android.graphics.Bitmap;

/**
 * A zoom blur: each pixel is smeared along the line through the centre point, over a length that
 * grows with its distance from that point.
 */
public class MotionBlur {
    private static final int SAMPLES = 10;

    /**
     * Returns a new bitmap where each pixel averages SAMPLES points taken from it towards the
     * centre, each amount of its distance nearer: 0.02 spreads a pixel 300 px away over 54 px.
     */
    public static Bitmap blur(Bitmap source, float centreX, float centreY, float amount) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int i = 0; i < SAMPLES; i++) {
                    // Sample i lies at a fraction f of the pixel's offset from the centre. Sample
                    // 0, with f = 1, is the pixel itself.
                    float f = 1 - amount * i;
                    // Positions are rounded and clamped to the picture. When `amount` is large
                    // enough to make f negative, samples land past the centre, and any outside the
                    // picture read edge pixels.
                    int sx = Math.min(width - 1, Math.max(0, Math.round(centreX + (x - centreX) * f)));
                    int sy = Math.min(height - 1, Math.max(0, Math.round(centreY + (y - centreY) * f)));
                    int c = in[sy * width + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                // Each channel's average rounds down, and alpha is averaged like the colours.
                out[y * width + x] = (a / SAMPLES) << 24 | (r / SAMPLES) << 16 | (g / SAMPLES) << 8 | (b / SAMPLES);
            }
        }
        // Built from the output array as a new bitmap, separate from the source.
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
