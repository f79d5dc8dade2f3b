/*
 * Background thumbnails: ItemAdapter supplies the list and the taps, and this class supplies a 56
 * dp centre-cropped square per item and the Glide load.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A row of thumbnails of pictures given by their asset paths (or by a file: uri); a tap reports
 * the position.
 */
public class BackgroundAdapter extends ItemAdapter<String> {

    public interface BackgroundClickListener extends ItemClickListener {
    }

    public BackgroundAdapter(Activity activity, ArrayList<String> paths) {
        super(activity, paths);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(dp(56), dp(56)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    protected void bind(View view, int position) {
        String path = items.get(position);
        String uri = path.startsWith("file:") ? path : "file:///android_asset/" + path;
        Glide.with(activity).load(uri).into((ImageView) view);
    }
}
