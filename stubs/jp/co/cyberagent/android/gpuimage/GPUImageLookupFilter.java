/*
 * Stand-in for GPUImage's GPUImageLookupFilter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap lookup;

    /**
     * The 512x512 table: 8x8 tiles of 64x64 cells; blue picks the tile, red the column and green
     * the row of the cell.
     */
    public void setBitmap(Bitmap bitmap) {
        this.lookup = bitmap;
    }

    /**
     * Each pixel takes the colour of its nearest cell in the table and keeps its alpha.
     */
    @Override
    public Bitmap filter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] table = new int[512 * 512];
        lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int red = Math.round(((c >> 16) & 0xFF) * 63 / 255f);
            int green = Math.round(((c >> 8) & 0xFF) * 63 / 255f);
            int blue = Math.round((c & 0xFF) * 63 / 255f);
            int x = blue % 8 * 64 + red;
            int y = blue / 8 * 64 + green;
            pixels[i] = (c & 0xFF000000) | (table[y * 512 + x] & 0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
