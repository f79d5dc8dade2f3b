/*
 * Launches the app once under Robolectric and saves a PNG of the launcher activity's rendered
 * window. It first registers `MediaStoreProvider` for media URIs and sends plain HTTP to the local
 * `MoreAppsServer`, so the start screen can load its content. The launcher is found through the
 * package manager's launch intent, not by a fixed class. Once the window has been laid out, it is
 * drawn into a bitmap of its size and compressed to PNG.
 */
package dslr.camera.dslrcamera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import dslr.camera.dslrcamera.host.MediaStoreProvider;
import dslr.camera.dslrcamera.host.MoreAppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host, Robolectric: registers the host stand-ins, launches the manifest's
 * launcher activity and writes a picture of its window to the file named by -Dstart.png.
 * Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(MoreAppsServer.start()));
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // `asSubclass` fails at once if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Until layout has run the window's width is 0, and a bitmap of width 0 can't be created.
        TestSupport.idleUntil("the launcher's window", () -> activity.getWindow().getDecorView().getWidth() > 0);
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // Without -Dstart.png the picture goes to target/start.png. The stream is closed even when
        // compression fails.
        try (OutputStream out = new FileOutputStream(System.getProperty("start.png", "target/start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; its window is in " + System.getProperty("start.png", "target/start.png"));
    }
}
