/*
 * Drives CityManageActivity's search, WarnActivity's alert list and UpdateDataWorker against a
 * local HTTP server on a free port. setUp publishes the server's base URL in the weather.api.url
 * system property and imports the city list, so searches find rows. fetch stores one city's
 * weather through WeatherUpdater, and row forces a RecyclerView layout so rows can be read.
 * tearDown restores the default time zone that clockAt replaces, stops the server, closes the
 * database and nulls the instance field of three singletons. It finally resets the RxJava hooks.
 */
package com.melnovio.weather.modules.citymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.R;
import com.melnovio.weather.background.UpdateDataWorker;
import com.melnovio.weather.db.WeatherDatabase;
import com.melnovio.weather.db.WeatherRepository;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.modules.weather.WarnActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.notify.AlertNotifier;
import app.weather.update.WeatherUpdater;
import dl.location.callback.LocationCallback;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.WeatherServer;

/**
 * City search, the alerts screen and the background refresh against a real Room database and the
 * stand-in weather server. A plain Application keeps the app's own scheduled refresh out of the
 * way; the io scheduler runs in place so each chain ends on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CitySearchAlertsRefreshTest {

    /**
     * Alert ids the refresh test expects from the server's replies. The first is marked notified
     * before the run, so only the other two should produce notifications.
     */
    private static final String BEIJING_COLD = "11000041600000_20261216071500";
    private static final String BEIJING_WIND = "11000041600000_20261216090000";
    private static final String SHANGHAI_FOG = "31000041600000_20261216060000";

    private final Location dongcheng = new Location("110101", 39.9288f, 116.4160f, "中国", "北京市", "北京市", "东城区", null, false);
    private final Location huangpu = new Location("310101", 31.2316f, 121.4846f, "中国", "上海市", "上海市", "黄浦区", null, false);

    private Application app;
    private HttpServer server;
    /**
     * Captured when the test instance is built, before clockAt can change it, so tearDown can put
     * the JVM-wide default back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProxy.setContext(app);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Port 0 lets the system pick a free port; the URL below is built from the port actually
        // bound.
        server = WeatherServer.start(0);
        System.setProperty("weather.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        // Runs synchronously under the trampoline scheduler, so the city table is full before any
        // test searches it.
        WeatherRepository.getInstance().importCityData();
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        server.stop(0);
        WeatherDatabase.getInstance().close();
        // AlertNotifier also keeps a static instance, cleared here with the database and
        // repository so none holds a closed database into the next test.
        for (Class<?> type : new Class<?>[]{WeatherDatabase.class, WeatherRepository.class, AlertNotifier.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        RxJavaPlugins.reset();
    }

    /** Fetches and stores a city's weather the way the pages do. */
    private void fetch(Location location) {
        // Both callbacks are left empty; the test judges the fetch only by the weather stored
        // afterwards.
        new WeatherUpdater().update(app, location, new LocationCallback() {
            @Override
            public void onLocationChanged(Location l) {
            }

            @Override
            public void onLocationSelected(Location l) {
            }
        });
        // Idling runs whatever the update posted to the main looper. The assertion after it fails
        // at once if nothing was stored.
        idle();
        assertNotNull(WeatherRepository.getInstance().loadWeather(location));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind view holders.
     * findViewHolderForAdapterPosition returns null for a position not laid out, which would throw
     * here.
     */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Activity startCitySearch(ArrayList<Location> saved) {
        // The list goes in as a Serializable ArrayList under the same intent_data key the activity
        // reads.
        Intent intent = new Intent(app, CityManageActivity.class).putExtra("intent_data", saved);
        // setup drives the activity through create, start and resume. The idle afterwards lets
        // posted list updates reach the adapter.
        Activity activity = Robolectric.buildActivity(CityManageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void searchListsMatchesHighlightedWithStoredWeather_emptyQueryShowsPassedList() {
        fetch(dongcheng);
        Activity activity = startCitySearch(new ArrayList<>(Arrays.asList(huangpu, dongcheng)));
        RecyclerView rv = activity.findViewById(R.id.rv_city_result);
        EditText query = activity.findViewById(R.id.et_query);
        // With no query the list shows exactly the passed locations, in the order passed.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("上海市 上海市 黄浦区", text(row(rv, 0), R.id.tv_location));

        // spaces are dropped from the query (and HTML folds the row's double spaces)
        query.setText("东 城");
        idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        View match = row(rv, 0);
        CharSequence location = ((TextView) match.findViewById(R.id.tv_location)).getText();
        assertEquals("北京市 北京市 东城区", location.toString());
        Spanned spanned = (Spanned) location;
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The highlight covers the query with its space removed, so one span spans 东城 in the row
        // text.
        assertEquals("东城", location.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        // The row's temperature is the stored weather's formatted current temperature, and the
        // condition icon is shown beside it.
        assertEquals(WeatherRepository.getInstance().loadWeather(dongcheng).getCurrent().getTemperatureTxt(),
                text(match, R.id.tv_temp));
        assertEquals(View.VISIBLE, match.findViewById(R.id.iv_weather).getVisibility());

        // a city without stored weather shows no temperature
        query.setText("黄浦");
        idle();
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_temp).getVisibility());

        // A query of only spaces counts as empty and brings back the passed list in its original
        // order, with 东城区 second.
        query.setText("  ");
        idle();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("北京市 北京市 东城区", text(row(rv, 1), R.id.tv_location));

        // typed on quickly: the earlier search ends after the later one, whose result stays
        List<Runnable> searches = new ArrayList<>();
        // Each io task is queued instead of run, so the test decides which search finishes first.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(searches::add));
        query.setText("东城");
        query.setText("黄浦");
        // The later 黄浦 search completes first, then the earlier 东城 one. The list must still show
        // 黄浦, so a stale result arriving last does not win.
        searches.get(1).run();
        searches.get(0).run();
        idle();
        assertEquals("上海市 上海市 黄浦区", text(row(rv, 0), R.id.tv_location));
    }

    @Test
    public void choosingCitySavesItAndReturnsItsFormattedId() {
        // Starts with no saved cities, so after the click the repository should hold only the
        // chosen one.
        Activity activity = startCitySearch(new ArrayList<>());
        RecyclerView rv = activity.findViewById(R.id.rv_city_result);
        ((EditText) activity.findViewById(R.id.et_query)).setText("黄浦");
        idle();
        // Clicking the first result finishes the activity with RESULT_OK and a formattedId extra
        // holding the city's adcode. It also saves the city.
        row(rv, 0).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("310101", shadowOf(activity).getResultIntent().getStringExtra("formattedId"));
        // The comparison relies on Location.equals between the saved row and the field built
        // above.
        assertEquals(Arrays.asList(huangpu), WeatherRepository.getInstance().loadLocations());
    }

    @Test
    public void warnActivityListsStoredAlertsOfAdcode_unknownAdcodeGivesEmptyList() {
        fetch(dongcheng);
        // Here intent_data carries an adcode string rather than a list of locations.
        Activity activity = Robolectric.buildActivity(WarnActivity.class,
                new Intent(app, WarnActivity.class).putExtra("intent_data", "110101")).setup().get();
        idle();
        RecyclerView rv = activity.findViewById(R.id.rv_warn);
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("北京市气象台发布寒潮黄色预警", text(first, R.id.tv_warn_title));
        // The expected time comes from epoch seconds times 1000 to get milliseconds, formatted in
        // the default zone and locale as the screen does.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault()).format(new Date(1797376500L * 1000)),
                text(first, R.id.tv_time));
        assertTrue(text(first, R.id.tv_content).startsWith("受强冷空气影响"));

        // An adcode with nothing stored opens with an empty list instead of failing.
        activity = Robolectric.buildActivity(WarnActivity.class,
                new Intent(app, WarnActivity.class).putExtra("intent_data", "999999")).setup().get();
        idle();
        rv = activity.findViewById(R.id.rv_warn);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** Puts the default time zone where now reads as the given time of day. */
    public static void clockAt(int hour, int minute) {
        // The result is a zone offset that makes local time equal hour:minute at this instant.
        // Example for 8:15 with now at 20:00 of a UTC day: 29,700,000 - 72,000,000 mod 86,400,000
        // = 44,100,000. That exceeds half a day, so the offset becomes -42,300,000, or minus
        // 11h45, and 20:00 minus 11h45 is 8:15.
        long day = 24 * 3600_000L;
        long offset = Math.floorMod(hour * 3600_000L + minute * 60_000L - System.currentTimeMillis(), day);
        // Keeping the offset within half a day of zero fits it in an int and keeps it a plausible
        // zone offset.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
    }

    private void runWorker() throws Exception {
        // startWork returns a future; get blocks until the worker finishes. The idle then runs any
        // main-looper work the worker posted.
        TestListenableWorkerBuilder.from(app, UpdateDataWorker.class).build().startWork().get();
        idle();
    }

    private List<Notification> notifications() {
        // Robolectric's shadow records every notification posted during the test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void refreshInsideWindowFetchesEverySavedCityAndNotifiesEachNewAlertOnce() throws Exception {
        // 8:15 lies inside a refresh window and 10:00, in the test further down, outside one.
        clockAt(8, 15);
        WeatherRepository repository = WeatherRepository.getInstance();
        repository.saveLocation(dongcheng);
        repository.saveLocation(huangpu);
        repository.markAlertNotified(BEIJING_COLD);

        runWorker();
        assertNotNull(repository.loadWeather(dongcheng));
        assertNotNull(repository.loadWeather(huangpu));
        List<Notification> posted = notifications();
        // Two notifications, for the wind and fog alerts, because the cold alert was marked
        // beforehand. Both new ids now count once.
        assertEquals(2, posted.size());
        assertEquals(1, repository.countNotifiedAlerts(BEIJING_WIND));
        assertEquals(1, repository.countNotifiedAlerts(SHANGHAI_FOG));
        // each notification opens its own city's alerts
        for (Notification notification : posted) {
            // getSavedIntent recovers the Intent wrapped inside the notification's PendingIntent.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(WarnActivity.class.getName(), tap.getComponent().getClassName());
            String title = notification.extras.getString(Notification.EXTRA_TITLE);
            // The title's city prefix tells which adcode the tap should carry.
            assertEquals(title.startsWith("北京") ? "110101" : "310101", tap.getStringExtra("intent_data"));
            Activity warn = Robolectric.buildActivity(WarnActivity.class, tap).setup().get();
            idle();
            RecyclerView rv = warn.findViewById(R.id.rv_warn);
            // The notified alert appears as the last row of that city's alert list, with the same
            // title as the notification.
            assertEquals(title, text(row(rv, rv.getAdapter().getItemCount() - 1), R.id.tv_warn_title));
        }

        // a second run inside the window finds every alert notified
        runWorker();
        // The count stays at two, so the second run posts nothing new.
        assertEquals(2, notifications().size());
    }

    @Test
    public void forcedRefreshOutsideWindowsFetchesNothing() throws Exception {
        clockAt(10, 0);
        WeatherRepository.getInstance().saveLocation(dongcheng);
        runWorker();
        // Outside every window the worker stores no weather and posts no notification.
        assertNull(WeatherRepository.getInstance().loadWeather(dongcheng));
        assertTrue(notifications().isEmpty());
    }
}
