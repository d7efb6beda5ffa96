/*
 * Runs the launcher activity under Robolectric with native graphics against two local HTTP
 * servers, and writes PNG pictures of the screens it reaches into target/screens. startServers
 * boots the servers and publishes their URLs as system properties before each run, and stopServers
 * shuts them down afterwards. start waits for the first weather update, then captures the home
 * window, any showing dialog, the whole main list and the two screens opened from the toolbar
 * buttons. save draws a laid-out view into a bitmap of its own size and write encodes it, so a
 * view must have non-zero width and height before save.
 */
package com.melnovio.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import server.IpLocationServer;
import server.WeatherServer;

/**
 * The start command (README): boots the launcher activity with the stand-in servers on this
 * machine and saves a picture of each screen it opens under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenRun {

    /**
     * Fresh servers are made in startServers and stopped in stopServers, so no run shares a server
     * with another.
     */
    private HttpServer weatherServer;
    private HttpServer ipServer;

    @Before
    public void startServers() throws IOException {
        // the device stands where the weather server answers: in China Standard Time
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Port 0 is passed in and the port actually bound is read back from each server's address
        // below, so the URLs can only be built after both calls return.
        weatherServer = WeatherServer.start(0);
        ipServer = IpLocationServer.start(0);
        System.setProperty("weather.api.url", "http://localhost:" + weatherServer.getAddress().getPort() + "/");
        System.setProperty("ip.location.url", "http://localhost:" + ipServer.getAddress().getPort() + "/");
    }

    @After
    public void stopServers() {
        // Stops with no delay; the system properties set above are left in place.
        weatherServer.stop(0);
        ipServer.stop(0);
    }

    @Test
    public void start() throws Exception {
        // setup drives the activity through create, start, resume and visible, so its views exist
        // and are laid out before the lookups below.
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        WeatherActivity activity = controller.get();
        TextView updateTime = activity.findViewById(R.id.tv_update_time);
        // Waits until the update-time field has any text, taken as the sign that weather has been
        // shown; the four simulated seconds then let delayed main-thread tasks run before the
        // capture.
        waitFor(() -> updateTime.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View decor = activity.getWindow().getDecorView();
        save(decor, "home.png");
        // Only the most recent dialog is captured, and only while it still shows; it is dismissed
        // before the remaining captures.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), "location_dialog.png");
            dialog.dismiss();
        }
        // the whole weather page of the current city, top to bottom
        RecyclerView page = activity.findViewById(R.id.rv_main);
        // The list gets its own bitmap, filled with the sky color first, so areas the list leaves
        // transparent come out in that color rather than transparent.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(activity.getColor(R.color.sw_sky));
        page.draw(canvas);
        write(bitmap, "page.png");
        // Under Robolectric the click only records the intent it starts; open then builds that
        // activity itself.
        activity.findViewById(R.id.iv_settings).performClick();
        open(activity, "settings.png");
        activity.findViewById(R.id.iv_city_add).performClick();
        open(activity, "city_search.png");
    }

    /**
     * Peeks at the next started intent to get the class name, then consumes the same intent with
     * getNextStartedActivity and builds that class with it. Java evaluates the arguments left to
     * right, so the peek happens before the intent is removed. Each call handles one queued start,
     * and one simulated second lets the new screen settle before its capture.
     */
    private static void open(Activity from, String name) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(shadowOf(from).peekNextStartedActivity()
                .getComponent().getClassName()).asSubclass(Activity.class), shadowOf(from).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(activity.getWindow().getDecorView(), name);
    }

    /**
     * Polls against a 20-second real-time limit. Each pass checks the condition, runs the main
     * looper's ready tasks so results posted from other threads get delivered, and then sleeps 20
     * ms. It throws AssertionError once the deadline has passed, and a condition already true
     * returns at once without idling.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * createBitmap rejects zero width or height, so the view must already have been laid out.
     */
    static void save(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        write(bitmap, name);
    }

    /**
     * Paths are relative to the working directory, the folder is created if absent, and a file
     * with the same name is overwritten; PNG is lossless, so the quality value 100 has no effect.
     */
    private static void write(Bitmap bitmap, String name) throws IOException {
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
