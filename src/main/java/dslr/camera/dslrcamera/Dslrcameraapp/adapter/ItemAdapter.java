/*
 * Subclasses supply only createItemView and bind. This class wraps each view in an anonymous
 * ViewHolder, takes the count from items and routes clicks. The listener is read at click time, so
 * it can be set or replaced after the adapter is attached.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The lists' common part: it shows the caller's list itself (so changes to it show after
 * notifyDataSetChanged), and a tap on an item reports its position to the click listener.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Activity activity;
    /**
     * Not final, so a subclass can switch to another list, as StickerAdapter.setItems does.
     */
    protected ArrayList<T> items;
    private ItemClickListener listener;

    protected ItemAdapter(Activity activity, ArrayList<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A new, empty item view.
     */
    protected abstract View createItemView(ViewGroup parent);

    /**
     * Shows item position in its view.
     */
    protected abstract void bind(View view, int position);

    protected int dp(int value) {
        // The result is truncated: 72 dp at density 1.5 gives 108 px, and 41 dp gives 61 px, with
        // the .5 dropped.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(createItemView(parent)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // right after items move. While the data is changing it is NO_POSITION (-1),
                    // and the listener gets that value as it is.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so any change to it must be followed by a
        // notify call before the RecyclerView reads it.
        return items.size();
    }
}
