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
public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAppClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private final ArrayList<AppItem> items;
    private OnAppClickListener listener;

    public AppAdapter(Activity activity, ArrayList<AppItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 9, size / 9, size / 9, size / 9);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(imageView) {
        };
        imageView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(activity).load(items.get(position).getImageUrl()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
