package dslr.camera.dslrcamera.Dslrcameraapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dslr.camera.dslrcamera.model.AppItem;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAppClickListener {
        void onItemClick(View view, int position);
    }

    private OnAppClickListener listener;

    public AppAdapter(Activity activity, ArrayList<AppItem> items) {
    }

    public void setOnItemClickListener(OnAppClickListener listener) {
        this.listener = listener;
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
