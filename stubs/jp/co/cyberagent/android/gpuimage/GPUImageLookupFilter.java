/*
 * Stand-in for GPUImage's GPUImageLookupFilter (the library renders through OpenGL ES, which
 * Robolectric lacks): the colour table applied on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Recolours pixels from the nearest table cell only, whereas GPUImage's shader blends between the
 * two nearest blue tiles.
 */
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
    protected void filter(int[] in, int[] out, int width, int height) {
        int[] table = new int[512 * 512];
        lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < in.length; i++) {
            int c = in[i];
            int red = Math.round(((c >> 16) & 0xFF) * 63 / 255f);
            int green = Math.round(((c >> 8) & 0xFF) * 63 / 255f);
            int blue = Math.round((c & 0xFF) * 63 / 255f);
            int x = blue % 8 * 64 + red;
            int y = blue / 8 * 64 + green;
            out[i] = (c & 0xFF000000) | (table[y * 512 + x] & 0xFFFFFF);
        }
    }
}
