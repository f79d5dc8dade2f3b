/*
 * Font samples: every cell shows the same text, and binding only swaps in the typeface loaded from
 * the item's asset path.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of samples, each drawn in the font at its asset path; a tap reports the position.
 */
public class FontAdapter extends ItemAdapter<String> {

    public interface OnFontClickListener extends ItemClickListener {
    }

    public FontAdapter(Activity activity, ArrayList<String> items) {
        super(activity, items);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        TextView sample = new TextView(activity);
        sample.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sample.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, while setTextSize(20) is in sp, so the text follows the user's
        // font scale but the padding does not.
        sample.setPadding(24, 0, 24, 0);
        sample.setTextColor(Color.WHITE);
        sample.setTextSize(20);
        sample.setText("Abc");
        return sample;
    }

    @Override
    protected void bind(View view, int position) {
        ((TextView) view).setTypeface(Typeface.createFromAsset(activity.getAssets(), items.get(position)));
    }
}
