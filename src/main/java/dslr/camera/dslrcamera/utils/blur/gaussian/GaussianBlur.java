/*
 * Blurs a bitmap into a new bitmap by running a horizontal and then a vertical box blur three
 * times over an int array of ARGB pixels. The result approaches a Gaussian blur. `blur` can
 * optionally work on a resized copy, and it scales the result back to the source size.
 */
package dslr.camera.dslrcamera.utils.blur.gaussian;

import android.graphics.Bitmap;

/**
 * A Gaussian blur approximated by three box blurs in each direction.
 */
public class GaussianBlur {

    /**
     * Returns a blurred copy of the source: it is first scaled by scale (1 keeps its size), blurred
     * with a box of half the radius three times, and brought back to the source's size.
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        // At least 1 px each way, so a tiny scale never gives an empty bitmap: 320 px at 0.5 gives
        // 160.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // A mutable ARGB_8888 copy, so that `setPixels` can write into it and the source stays
        // unchanged.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        // Holds the horizontal pass's output, which the vertical pass reads; the result ends back
        // in `pixels`.
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The box reaches `box` pixels to each side, so the window is 2 * box + 1 wide. Radius 15
        // gives box 7, a window of 15. Radius 0 or 1 still gives box 1, a window of 3.
        int box = Math.max(1, radius / 2);
        for (int pass = 0; pass < 3; pass++) {
            // Rows: `length` is the width, there are `height` lines, neighbours are 1 apart and
            // rows are `width` apart.
            boxBlur(pixels, buffer, width, height, 1, width, box);
            // Columns: the same arrays with width and height swapped, so neighbours are `width`
            // apart and columns are 1 apart.
            boxBlur(buffer, pixels, height, width, width, 1, box);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // When scale kept the size, the blurred copy is returned without a second resize.
        if (width == source.getWidth() && height == source.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Averages each pixel with its neighbours up to box away along one direction (step apart),
     * for every line (lineStep apart), repeating the edge pixels past the ends.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int box) {
        // A running sum over the window is kept per channel, so each pixel costs one add and one
        // subtract whatever the box size.
        int window = 2 * box + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Fills the window for the first pixel. Positions before the start clamp to pixel 0,
            // so an edge pixel counts once for each missing neighbour.
            for (int i = -box; i <= box; i++) {
                int c = in[start + clamp(i, length) * step];
                // `>>>` shifts alpha down without sign extension, so opaque pixels count 255
                // rather than -1.
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Integer division rounds down: a window of 3 over red 10, 20 and 31 stores 20.
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                // Slides the window one step: the pixel at i - box leaves and the one at i + box +
                // 1 enters, each clamped to the line's ends.
                int gone = in[start + clamp(i - box, length) * step];
                int next = in[start + clamp(i + box + 1, length) * step];
                a += (next >>> 24) - (gone >>> 24);
                r += ((next >> 16) & 0xFF) - ((gone >> 16) & 0xFF);
                g += ((next >> 8) & 0xFF) - ((gone >> 8) & 0xFF);
                b += (next & 0xFF) - (gone & 0xFF);
            }
        }
    }

    /**
     * Keeps an index inside 0 to length - 1: -2 becomes 0 and length + 3 becomes length - 1.
     */
    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
