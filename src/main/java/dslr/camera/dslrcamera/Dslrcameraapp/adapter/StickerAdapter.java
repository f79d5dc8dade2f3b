/*
 * The sticker picker grid: each cell fills its column width at a fixed 72 dp height and shows its
 * sticker's asset image fitted inside it; setItems swaps the whole set at once.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dslr.camera.dslrcamera.android.model.StickerAsset;

import java.util.ArrayList;

/**
 * The sticker grid: one square cell per sticker asset; a tap reports the position.
 */
public class StickerAdapter extends ItemAdapter<StickerAsset> {

    public interface StickerItemClickListener extends ItemClickListener {
    }

    public StickerAdapter(Activity activity, ArrayList<StickerAsset> items) {
        super(activity, items);
    }

    /**
     * Shows another list; the adapter keeps the list itself, not a copy.
     */
    public void setItems(ArrayList<StickerAsset> items) {
        this.items = items;
        // A full refresh, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        ImageView cell = new ImageView(activity);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(72)));
        // FIT_CENTER keeps the whole sticker visible, whatever its aspect ratio.
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return cell;
    }

    @Override
    protected void bind(View view, int position) {
        // assetPath is relative to the assets folder; the prefix turns it into the uri Glide reads
        // assets from.
        Glide.with(activity).load("file:///android_asset/" + items.get(position).assetPath).into((ImageView) view);
    }
}
