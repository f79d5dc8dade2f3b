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
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFontClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private final ArrayList<String> fontPaths;
    private OnFontClickListener listener;

    public FontAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.fontPaths = items;
    }

    public void setOnItemClickListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView sample = new TextView(activity);
        sample.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sample.setGravity(Gravity.CENTER);
        sample.setPadding(24, 0, 24, 0);
        sample.setTextColor(Color.WHITE);
        sample.setTextSize(20);
        sample.setText("Abc");
        return new RecyclerView.ViewHolder(sample) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(activity.getAssets(), fontPaths.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }
}
