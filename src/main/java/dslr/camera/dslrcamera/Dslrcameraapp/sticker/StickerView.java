package dslr.camera.dslrcamera.Dslrcameraapp.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class StickerView extends View {

    public interface StickerOperationListener {
        void onRemoved();

        void onSelected(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(StickerOperationListener listener) {
    }
}
