/*
 * Subclasses must call super.onCreate before they use loadingIndicator, because it is built there.
 * canPerformAction and handleBlockedAction form the gate: a screen checks the first and, when it
 * is false, asks for both storage permissions with a request code such as those in
 * PermissionCodes. The answer then comes back through onRequestPermissionsResult.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import dslr.camera.dslrcamera.android.progressview.ProgressIndicator;

/**
 * The screens' common base: a main-thread handler, the storage-permission gate and a loading
 * indicator.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * work posted to it runs there.
     */
    public Handler handler = new Handler();
    public ProgressIndicator loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingIndicator = new ProgressIndicator(this);
    }

    public Activity getActivityContext() {
        return this;
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public boolean hasPermissions() {
        // Both permissions must be granted; one that is missing makes the result false.
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Actions that write pictures run only with the storage permissions.
     */
    public boolean canPerformAction() {
        return hasPermissions();
    }

    public void handleBlockedAction(int requestCode) {
        // Asks for both permissions even when one is already granted; the answer arrives
        // asynchronously.
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, requestCode);
    }
}
