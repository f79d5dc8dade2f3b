/*
 * A RecyclerView decoration that gives every item the same inset on all four sides.
 */
package dslr.camera.dslrcamera.CommonDataUtils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the spacing on every side of each item, so neighbours stand one spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division drops an odd remainder: spacing 9 gives 4 per side, so neighbours end
        // up 8 apart.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
