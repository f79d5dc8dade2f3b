/*
 * Plugs app items into ItemAdapter: each cell is a fixed square image view, and Glide loads the
 * item's image URL into it, replacing any earlier load into a recycled view.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dslr.camera.dslrcamera.model.AppItem;

import java.util.ArrayList;

/**
 * The more-apps list of the exit and saved screens: each app's icon, loaded from its URL.
 */
public class AppAdapter extends ItemAdapter<AppItem> {

    /**
     * Adds no methods, so any ItemClickListener works with setOnItemClickListener.
     */
    public interface OnAppClickListener extends ItemClickListener {
    }

    public AppAdapter(Activity activity, ArrayList<AppItem> items) {
        super(activity, items);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        ImageView imageView = new ImageView(activity);
        // A 72 dp square; at density 3 that is 216 px, and padding of size / 9 leaves 24 px on
        // each side.
        int size = dp(72);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 9, size / 9, size / 9, size / 9);
        return imageView;
    }

    @Override
    protected void bind(View view, int position) {
        Glide.with(activity).load(items.get(position).getImageUrl()).into((ImageView) view);
    }
}
