package dslr.camera.dslrcamera.Dslrcameraapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dslr.camera.dslrcamera.android.model.StickerAsset;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface StickerItemClickListener {
        void onItemClick(View view, int position);
    }

    private StickerItemClickListener listener;

    public StickerAdapter(Activity activity, ArrayList<StickerAsset> items) {
    }

    public void setOnItemClickListener(StickerItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<StickerAsset> items) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
