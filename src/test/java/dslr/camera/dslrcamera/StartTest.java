/*
 * Checks app start-up and the dashboard's three routes under Robolectric. The application's
 * start-up stores a user-agent preference and initialises ImageLoader, and the launcher entry
 * opens the dashboard. A photo picked through the chooser is decoded, scaled to the screen width
 * into `SharedImage` and handed to the blur editor. The album button opens the gallery, and back
 * opens the exit screen.
 */
package dslr.camera.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;


import com.nostra13.universalimageloader.core.ImageLoader;

import dslr.camera.dslrcamera.CommonDataUtils.CommonUtils;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.Dashboard;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.DslrActivity;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.ExitActivity;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.MyGallaryActivity;
import dslr.camera.dslrcamera.utils.SharedImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // The ImageLoader singleton survives between tests, so it is destroyed here so that the
        // next test's start-up initialises it again, which the first test checks.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void startStoresUserAgentAndLaunchesDashboard() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The application's `onCreate` has already run by the time the test starts, so the
        // preference and the loader are both set up.
        assertTrue(CommonUtils.getStringPref(app, "USER_AGENT", "").endsWith("(1;1.0)"));
        assertTrue(ImageLoader.getInstance().isInited());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void pickedPhotoOpensBlurEditorFittedToScreen() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://photos/1");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The shadow resolver serves these PNG bytes for the content URI, standing in for a
        // gallery provider.
        shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        Dashboard dashboard = controller.get();
        dashboard.findViewById(R.id.btnPickPhoto).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // The pick button starts a chooser; the actual image request is wrapped inside it as
        // `EXTRA_INTENT`.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());

        // Returning the URI to the dashboard makes it read and scale the photo synchronously,
        // before the assertions below.
        shadowOf(dashboard).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));

        int screenWidth = dashboard.getResources().getDisplayMetrics().widthPixels;
        // The 400×200 photo is fitted to the screen width with its 2:1 ratio kept, so a width of
        // 480 gives a height of 240.
        assertEquals(screenWidth, SharedImage.imageWidth);
        assertEquals(screenWidth / 2, SharedImage.imageHeight);
        assertEquals(Color.RED, SharedImage.originalBitmap.getPixel(10, 10));
        assertEquals(DslrActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumButtonOpensAlbumAndBackOpensExitScreen() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.btnMyAlbum).performClick();
        assertEquals(MyGallaryActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.onBackPressed();
        // Back on the dashboard does not simply close it: it starts the exit screen with CLEAR_TOP
        // set and finishes the dashboard.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(dashboard.isFinishing());
    }
}
