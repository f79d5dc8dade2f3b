/*
 * Shows the album as a grid of picture files: items are file paths, each shown in a full-width
 * cell 120 dp tall, and ItemAdapter reports taps.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.gallery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dslr.camera.dslrcamera.Dslrcameraapp.adapter.ItemAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The album grid: a centre-cropped thumbnail of each picture file.
 */
public class GalleryAdapter extends ItemAdapter<String> {

    /**
     * Adds no methods, so any ItemClickListener works with setOnItemClickListener.
     */
    public interface OnItemClickListener extends ItemClickListener {
    }

    public GalleryAdapter(Activity activity, ArrayList<String> items) {
        super(activity, items);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    protected void bind(View view, int position) {
        // The crop is applied as a Glide transformation, so the thumbnail is decoded and cut for
        // the cell size instead of at full size.
        Glide.with(activity).load(new File(items.get(position))).centerCrop().into((ImageView) view);
    }
}
