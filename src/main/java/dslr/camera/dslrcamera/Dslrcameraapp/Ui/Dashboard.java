/*
 * Starts the editing flow. The picked image is decoded, scaled to fit the screen and handed to
 * DslrActivity through SharedImage's static fields rather than the intent, so those fields must be
 * set before that activity starts. Back leaves through ExitActivity instead of closing directly.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import dslr.camera.dslrcamera.CommonDataUtils.BitmapLoader;
import dslr.camera.dslrcamera.R;
import dslr.camera.dslrcamera.utils.SharedImage;

/**
 * The launcher: pick a photo for the blur editor, or open the album.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ties the picker's result to this screen's request.
     */
    static final int PICK_IMAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        findViewById(R.id.btnPickPhoto).setOnClickListener(this);
        findViewById(R.id.btnMyAlbum).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPickPhoto:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(Intent.createChooser(pick, "Select Picture"), PICK_IMAGE);
                break;
            case R.id.btnMyAlbum:
                startActivity(new Intent(this, MyGallaryActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, a cancelled pick, or a result with no uri are ignored without
        // any message.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A picker result normally comes as a content: uri, which BitmapLoader opens through the
        // content resolver.
        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(this, data.getData().toString());
        if (bitmap == null) {
            Toast.makeText(this, R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            return;
        }
        // The same fit as DslrActivity.scaleToScreen: landscape and square take the full width,
        // portrait the full height, clamped to the width.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scaledWidth = dm.widthPixels;
        float scaledHeight = scaledWidth * height / width;
        // On a 1080 x 1920 screen, a 3000 x 4000 photo first gets 1920 high and 1440 wide. That is
        // over 1080, so it becomes 1080 wide and 1440 high. A 4000 x 3000 photo goes straight to
        // 1080 x 810.
        if (height > width) {
            scaledHeight = dm.heightPixels;
            scaledWidth = scaledHeight * width / height;
            if (scaledWidth > dm.widthPixels) {
                scaledWidth = dm.widthPixels;
                scaledHeight = scaledWidth * height / width;
            }
        }
        // The casts truncate, so a computed 810.6 becomes 810.
        SharedImage.imageWidth = (int) scaledWidth;
        SharedImage.imageHeight = (int) scaledHeight;
        // The full-size decoded bitmap is used only to make this scaled copy.
        SharedImage.originalBitmap = Bitmap.createScaledBitmap(bitmap, SharedImage.imageWidth, SharedImage.imageHeight, true);
        startActivity(new Intent(this, DslrActivity.class));
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any screens above an existing ExitActivity in the task, and finish
        // removes this one.
        startActivity(new Intent(this, ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
