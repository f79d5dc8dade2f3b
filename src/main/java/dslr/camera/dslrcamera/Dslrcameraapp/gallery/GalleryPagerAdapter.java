/*
 * Feeds a ViewPager one image view per path, created when a page is needed and removed when it
 * leaves. The view itself serves as the page's key object, which ties instantiateItem, destroyItem
 * and isViewFromObject together.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.gallery;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The full-screen album pager: one page a picture, fitted on black.
 */
public class GalleryPagerAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * The caller's list is kept, not copied; the pager sees a change to it only after
     * notifyDataSetChanged.
     */
    private final ArrayList<String> paths;

    public GalleryPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built on every call; views are never reused between pages.
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        Glide.with(activity).load(new File(paths.get(position))).fitCenter().into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning the view lets isViewFromObject match it by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pager passes back whatever instantiateItem returned, which here is the view itself.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
