package dslr.camera.dslrcamera.Dslrcameraapp.gallery;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {

    public GalleryPagerAdapter(Activity activity, ArrayList<String> paths) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
