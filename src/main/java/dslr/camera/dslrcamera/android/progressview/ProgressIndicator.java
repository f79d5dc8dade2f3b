package dslr.camera.dslrcamera.android.progressview;

import android.content.Context;

public class ProgressIndicator {

    public ProgressIndicator(Context context) {
    }

    public void setColor(int color) {
    }

    public void run() {
    }

    public void dismiss() {
    }
}
