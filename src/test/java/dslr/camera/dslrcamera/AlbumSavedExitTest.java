/*
 * Robolectric tests of the album grid, its full-screen pager with share, wallpaper and delete, the
 * saved-picture screen and the exit screen. The list of apps on the saved and exit screens is
 * fetched over plain HTTP, which the system properties send to the local `MoreAppsServer`. A
 * wrapping `ProxySelector` records each request whose path ends in apps_json.php, so tests can
 * show whether the list was asked for. Pictures are written through `CommonUtils.saveImage` with
 * set modification times. Colours are checked by rendering a view and reading its centre pixel,
 * and `TestSupport.idleUntil` waits for asynchronous loads.
 */
package dslr.camera.dslrcamera;

import static dslr.camera.dslrcamera.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import dslr.camera.dslrcamera.CommonDataUtils.CommonUtils;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.Dashboard;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.ExitActivity;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.MyGallaryActivity;
import dslr.camera.dslrcamera.Dslrcameraapp.Ui.SavedActivity;
import dslr.camera.dslrcamera.host.MoreAppsServer;
import dslr.camera.dslrcamera.host.WallpaperManagerShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumSavedExitTest {
    /**
     * A file URI that names no existing file, for tests where the shown picture does not matter.
     */
    private static final String NONE = "file:///nowhere.png";
    /**
     * The store address that a tapped app's package name is appended to.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, because the selector may run on the thread making the request while
     * the test thread reads the list.
     */
    private final List<URI> requests = new CopyOnWriteArrayList<>();
    /**
     * The default selector at construction; the wrapper delegates to it, and `tearDown` puts it
     * back.
     */
    private final ProxySelector system = ProxySelector.getDefault();

    @Before
    public void pointAtMoreAppsServer() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // `MoreAppsServer.start` returns its port. With these properties, plain HTTP requests for
        // any host go to that server.
        System.setProperty("http.proxyPort", String.valueOf(MoreAppsServer.start()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the list request is recorded; icon downloads pass through unrecorded.
                if (uri.getPath().endsWith("apps_json.php")) {
                    requests.add(uri);
                }
                // Delegating keeps the proxy properties in force, so recording does not change
                // where the request goes.
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
    }

    /** Glide's loads still running at a test's end never finish; the next test gets a new Glide. */
    @After
    public void tearDown() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Restored so that the next test's wrapper does not wrap this one.
        ProxySelector.setDefault(system);
        // Destroyed so that the next test can initialise the loader again.
        ImageLoader.getInstance().destroy();
    }

    /**
     * Saves a 60 x 40 solid-colour PNG at quality 100 and returns its path. The name is saved with
     * a .png suffix, so "red" becomes red.png in the album directory. The modification time makes
     * the album's order predictable.
     */
    private String savePicture(String name, int color, long modified) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        String path = CommonUtils.saveImage(app, bitmap, name, 100, "png");
        new File(path).setLastModified(modified);
        return path;
    }

    private static int centre(View view) {
        // Samples the rendered view, not the picture: a 60 x 40 capture is read at (30, 20).
        Bitmap bitmap = CommonUtils.captureLayout(view);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void pause() {
        // Waits 300 ms of wall time while idling. Tests use it before asserting that something did
        // not happen.
        long end = System.currentTimeMillis() + 300;
        idleUntil("a pause", () -> System.currentTimeMillis() > end);
    }

    /** The album with a red picture and a newer blue one, storage granted. */
    private RecyclerView album() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Blue is modified later, so the album shows it first, as the wait below requires: child 0
        // is blue and child 1 is red.
        savePicture("red", Color.RED, 1_000_000L);
        savePicture("blue", Color.BLUE, 2_000_000L);
        RecyclerView grid = Robolectric.buildActivity(MyGallaryActivity.class).setup().get().findViewById(R.id.recyclerViewGalleryPhoto);
        idleUntil("thumbnails", () -> grid.getChildCount() == 2
                && centre(grid.getChildAt(0)) == Color.BLUE && centre(grid.getChildAt(1)) == Color.RED);
        return grid;
    }

    private SavedActivity saved(String uri) {
        // The saved screen reads the picture's URI from the "URI" extra.
        return Robolectric.buildActivity(SavedActivity.class, new Intent(app, SavedActivity.class).putExtra("URI", uri)).setup().get();
    }

    /** The server's three apps show as their icons; a tap on one opens its store page. */
    private void assertAppsListed(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The server lists three apps whose icons are red, green and blue, in that order.
        idleUntil("app icons", () -> list.getChildCount() == 3 && centre(list.getChildAt(0)) == Color.RED
                && centre(list.getChildAt(1)) == Color.GREEN && centre(list.getChildAt(2)) == Color.BLUE);
        // The second, green, item is tapped, so its package must end the store address.
        list.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE + "com.example.greenapp"), store.getData());
    }

    @Test
    public void albumShowsSavedPicturesInThreeColumnGrid() throws Exception {
        RecyclerView grid = album();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void albumWithoutStoragePermissionStaysEmpty() throws Exception {
        savePicture("red", Color.RED, 1_000_000L);
        RecyclerView grid = Robolectric.buildActivity(MyGallaryActivity.class).setup().get().findViewById(R.id.recyclerViewGalleryPhoto);
        // The pause gives any load time to run, so an empty grid shows nothing was loaded.
        pause();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensFullScreenPagerWhoseShareSendsThePicture() throws Exception {
        RecyclerView grid = album();
        // Child 1 is the red picture, so the pager must open at page 1.
        grid.getChildAt(1).performClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPager)).getCurrentItem());
        idleUntil("the page", () -> centre(pager.getWindow().getDecorView()) == Color.RED);

        pager.findViewById(R.id.llShare).performClick();
        // Share starts a chooser whose `EXTRA_INTENT` is the SEND intent, and its stream must be
        // the file of the shown page. The pager closes after sharing.
        Intent chooser = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(CommonUtils.getAlbumDir(), "red.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(pager.isShowing());
    }

    @Test
    public void setWallpaperSetsTheShownPicture() throws Exception {
        // Child 0 is blue. The whole 60 x 40 picture must become the wallpaper, as
        // `WallpaperManagerShadow` records it.
        album().getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llSetWallpaper).performClick();
        Bitmap wallpaper = WallpaperManagerShadow.wallpaper;
        assertEquals(60, wallpaper.getWidth());
        assertEquals(40, wallpaper.getHeight());
        assertEquals(Color.BLUE, wallpaper.getPixel(0, 0));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    /** Delete acts on the page shown when it is tapped, not on the grid item first tapped. */
    @Test
    public void deleteAfterConfirmationRemovesTheShownPictureAndItsItem() throws Exception {
        RecyclerView grid = album();
        // The pager opens on blue and is then moved to page 1, red, so the delete below must
        // remove red even though blue was tapped.
        grid.getChildAt(0).performClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(1);
        pager.findViewById(R.id.llDelete).performClick();
        Dialog confirmation = ShadowDialog.getLatestDialog();
        confirmation.findViewById(R.id.delete_yes).performClick();

        assertFalse(new File(CommonUtils.getAlbumDir(), "red.png").exists());
        assertTrue(new File(CommonUtils.getAlbumDir(), "blue.png").exists());
        // Both the pager and the confirmation dialog must close.
        assertFalse(pager.isShowing() || confirmation.isShowing());
        idleUntil("one item left", () -> grid.getChildCount() == 1 && centre(grid.getChildAt(0)) == Color.BLUE);
    }

    @Test
    public void savedScreenShowsPictureAndSharesIt() throws Exception {
        // The URI is the saved file's path with the file scheme.
        String uri = "file://" + savePicture("saved", Color.RED, 1_000_000L);
        SavedActivity saved = saved(uri);
        idleUntil("the picture", () -> centre(saved.findViewById(R.id.shareimageview)) == Color.RED);

        // The "more" button opens a general chooser carrying the same URI as its stream.
        saved.findViewById(R.id.llMore).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(uri), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Each button at index i must send the picture to the package at the same index.
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        int[] buttons = {R.id.llWhatsapp, R.id.iv_instagram, R.id.llFacbook};
        for (int i = 0; i < 3; i++) {
            saved.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(saved).getNextStartedActivity();
            assertEquals(packages[i], share.getPackage());
            assertEquals(Uri.parse(uri), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void absentShareTargetShowsToast() {
        // With activity checks on, starting an intent that no installed activity handles throws,
        // so the screen must show its toast instead of starting anything.
        shadowOf(app).checkActivities(true);
        SavedActivity saved = saved(NONE);
        saved.findViewById(R.id.iv_instagram).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(saved).getNextStartedActivity());
    }

    @Test
    public void savedHomeClearsTaskToDashboardAndBackCloses() {
        SavedActivity saved = saved(NONE);
        saved.findViewById(R.id.imgHome).performClick();
        Intent home = shadowOf(saved).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
        // Both flags must be set. The mask ignores any other flags the intent carries.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, home.getFlags() & clearTask);
        assertTrue(saved.isFinishing());

        // A new screen, because the first one is already finishing.
        SavedActivity other = saved(NONE);
        other.findViewById(R.id.imgBack).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void savedListShowsServerApps() {
        SavedActivity saved = saved(NONE);
        RecyclerView list = saved.findViewById(R.id.recyclerView);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertAppsListed(saved);
    }

    @Test
    public void exitGridShowsServerApps() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView grid = exit.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertAppsListed(exit);
    }

    @Test
    public void offlineToastAndNoRequest() {
        // No active network makes both screens report being offline.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RecyclerView grid = Robolectric.buildActivity(ExitActivity.class).setup().get().findViewById(R.id.recyclerView);
        RecyclerView list = saved(NONE).findViewById(R.id.recyclerView);
        // One toast per screen, both with the text checked below.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());
        pause();
        // No list request was made and neither list ever got an adapter.
        assertTrue(requests.isEmpty());
        assertNull(grid.getAdapter());
        assertNull(list.getAdapter());
    }

    @Test
    public void exitYesClosesNoOpensDashboard() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // "No" opens the dashboard but leaves the exit screen running; only "Yes" finishes it.
        exit.findViewById(R.id.tvNo).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void replyWithoutSkyLeavesListEmpty() throws Exception {
        // A local server on a free port that answers every path with the two bytes of an empty
        // JSON object.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        // Points the proxy at this server for this test; the next test's setup sets the port
        // again.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            RecyclerView grid = Robolectric.buildActivity(ExitActivity.class).setup().get().findViewById(R.id.recyclerView);
            // Waits for the request, then pauses so the reply is handled before the adapter is
            // checked.
            idleUntil("the request", () -> !requests.isEmpty());
            pause();
            assertNull(grid.getAdapter());
        } finally {
            // Stopped even when an assertion fails, so its port is freed.
            server.stop(0);
        }
    }
}
