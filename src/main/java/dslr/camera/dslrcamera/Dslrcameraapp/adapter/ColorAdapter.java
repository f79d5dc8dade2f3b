/*
 * Colour swatches: each item view is a plain 40 dp square, and binding sets its background to the
 * parsed colour.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A row of swatches, one per colour string ("#RRGGBB"); a tap reports the position.
 */
public class ColorAdapter extends ItemAdapter<String> {

    public interface OnColorClickListener extends ItemClickListener {
    }

    public ColorAdapter(Activity activity, ArrayList<String> items) {
        super(activity, items);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(dp(40), dp(40));
        // The margins are raw pixels, not dp, so they stay 4 px whatever the screen density.
        params.setMargins(4, 4, 4, 4);
        View swatch = new View(activity);
        swatch.setLayoutParams(params);
        return swatch;
    }

    @Override
    protected void bind(View view, int position) {
        // parseColor throws IllegalArgumentException on a string it can't read.
        view.setBackgroundColor(Color.parseColor(items.get(position)));
    }
}
