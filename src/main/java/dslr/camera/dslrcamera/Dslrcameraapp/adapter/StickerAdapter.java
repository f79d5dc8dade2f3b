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
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface StickerItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private ArrayList<StickerAsset> items;
    private StickerItemClickListener listener;

    public StickerAdapter(Activity activity, ArrayList<StickerAsset> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(StickerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows another list; the adapter keeps the list itself, not a copy.
     */
    public void setItems(ArrayList<StickerAsset> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView cell = new ImageView(activity);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (72 * parent.getResources().getDisplayMetrics().density)));
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Glide.with(activity).load("file:///android_asset/" + items.get(position).assetPath).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
