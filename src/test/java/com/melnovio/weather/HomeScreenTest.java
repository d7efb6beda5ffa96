/*
 * Robolectric checks of the main weather screen: each case boots two local HTTP servers, points
 * the app at them through system properties, launches WeatherActivity and observes the
 * current-location stream of its fragment's view model. Every emitted LocationResource is kept in
 * resources, and fetched counts the successful entries marked stale, so each case waits for that
 * count to rise by one per fetch. Helpers read the current pager page, texts and list sizes, and
 * chooseCity drives the city search screen and feeds its result back to the weather activity.
 * tearDown restores the time zone, stops the servers, closes the database and clears both
 * singletons' instance fields.
 */
package com.melnovio.weather;

import static com.melnovio.weather.HomeScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bf.bdfeeds.BdFeedsNativeFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.melnovio.weather.db.WeatherDatabase;
import com.melnovio.weather.db.WeatherRepository;
import com.melnovio.weather.layout.SunView;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.resource.Resource;
import com.melnovio.weather.modules.citymanage.CityManageActivity;
import com.melnovio.weather.modules.citymanage.CitySearchAlertsRefreshTest;
import com.melnovio.weather.modules.weather.SWeatherViewModel;
import com.melnovio.weather.modules.weather.adapter.VpAdapter;
import com.melnovio.weather.modules.weather.fragment.ChildFragment;
import com.melnovio.weather.modules.weather.fragment.SWeatherFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.location.store.LocationResource;
import dl.storage.MmkvStore;
import server.IpLocationServer;
import server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private HttpServer weatherServer;
    private HttpServer ipServer;
    private WeatherActivity activity;
    private SWeatherFragment fragment;
    /**
     * Collects every value the observed stream emits, in order, across all launches in one case; a
     * relaunch adds another observer that writes to the same list.
     */
    private final List<LocationResource> resources = new ArrayList<>();
    /**
     * Default zone captured when the instance is made, before any case changes it, and put back in
     * tearDown.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startServers() throws Exception {
        weatherServer = WeatherServer.start(0);
        ipServer = IpLocationServer.start(0);
        System.setProperty("weather.api.url", "http://localhost:" + weatherServer.getAddress().getPort() + "/");
        System.setProperty("ip.location.url", "http://localhost:" + ipServer.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        // Restored first so a zone change made by one case does not carry into the next.
        TimeZone.setDefault(zone);
        weatherServer.stop(0);
        ipServer.stop(0);
        // The database is closed while getInstance still returns it; the loop then sets the static
        // field named instance to null in both classes by reflection.
        WeatherDatabase.getInstance().close();
        for (Class<?> type : new Class<?>[]{WeatherDatabase.class, WeatherRepository.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Builds and sets up a new activity, takes the SWeatherFragment placed in the content
     * container, and observes its view model with resources::add. Calling it a second time adds a
     * second observer and keeps the old entries, so counts continue across relaunches: three
     * fetches followed by a relaunch wait for 4, not 1.
     */
    private void launch() {
        activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        fragment = (SWeatherFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        new ViewModelProvider(fragment).get(SWeatherViewModel.class).getCurrentLocation().observeForever(resources::add);
    }

    /**
     * Only entries that are SUCCESS with getStale true are counted; LOADING, ERROR and unflagged
     * successes are skipped. For example, LOADING, SUCCESS-stale, LOADING, SUCCESS-stale gives 2.
     */
    private int fetched() {
        int count = 0;
        for (LocationResource resource : resources) {
            if (resource.status == Resource.Status.SUCCESS && resource.getStale()) {
                count++;
            }
        }
        return count;
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.vp_weather);
    }

    /**
     * Returns the view of the fragment behind the pager's current item, which is null if that
     * fragment has no view yet.
     */
    private View page() {
        ViewPager pager = pager();
        return ((VpAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Left untrimmed, so the checks below compare the exact toolbar text, including the two spaces
     * between city and district.
     */
    private String cityName() {
        return text(activity.findViewById(R.id.toolbar), R.id.tv_local_name);
    }

    /** In the city search the screen opened, chooses the one match of query and returns. */
    private void chooseCity(String query) throws Exception {
        // Takes the intent the preceding click started for a result; with none queued, reading
        // .intent throws NullPointerException.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        CityManageActivity cities = Robolectric.buildActivity(CityManageActivity.class, search).setup().get();
        // the app's start imports the city list off the main thread
        waitFor(() -> !WeatherDatabase.getInstance().getCityDao().getAllCities().isEmpty());
        ((EditText) cities.findViewById(R.id.et_query)).setText(query);
        RecyclerView rv = cities.findViewById(R.id.rv_city_result);
        // Waits for exactly one row, so the query must match a single city.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        CitySearchAlertsRefreshTest.row(rv, 0).performClick();
        // Clicking the row finishes the search screen; its recorded result code and data are then
        // delivered to the weather activity as the answer to that same intent.
        waitFor(cities::isFinishing);
        shadowOf(activity).receiveResult(search, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    private void assertCitySearchOpened() {
        // Consumes the next started intent, so a second call looks at the following start; a
        // missing add_city_self extra reads as false and fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityManageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("add_city_self", false));
    }

    @Test
    public void opensWithCityTimeAndFilledPageThenSettings() throws Exception {
        launch();
        // One successful stale entry marks the first fetch as finished.
        waitFor(() -> fetched() == 1);
        assertEquals("北京市", text(activity.findViewById(R.id.toolbar), R.id.tv_local_name).trim());
        assertTrue(text(activity.findViewById(R.id.toolbar), R.id.tv_update_time).matches("\\d\\d:\\d\\d"));
        View page = page();
        // Expected sizes and the sunrise text are taken from the newest emitted location rather
        // than fixed, except for the daily list.
        Location location = resources.get(resources.size() - 1).data;
        assertEquals(location.getWeather().getHourlyList().size(), count(page, R.id.rv_hourly));
        // The daily list shows 6 rows; the switch expands it to 15 and a second click returns it
        // to 6.
        assertEquals(6, count(page, R.id.rv_daily));
        page.findViewById(R.id.tv_daily_switch).performClick();
        assertEquals(15, count(page, R.id.rv_daily));
        page.findViewById(R.id.tv_daily_switch).performClick();
        assertEquals(6, count(page, R.id.rv_daily));
        assertEquals(location.getWeather().getDailyList().get(0).getAstro().getSunriseTime(), text(page, R.id.tv_sunrise));
        assertTrue(text(page, R.id.tv_humidity).endsWith("%"));
        assertEquals(6, count(page, R.id.rv_aqi));
        assertTrue(text(page, R.id.tv_temperature).endsWith("˚C"));
        assertEquals(View.GONE, page.findViewById(R.id.fl_ad).getVisibility());

        activity.findViewById(R.id.iv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void beforeSunriseTheSunStandsAtTheArcStartWithNothingTravelled() throws Exception {
        // Clock set to 03:00 before launch, so the page's sun view is drawn for a time before
        // sunrise.
        CitySearchAlertsRefreshTest.clockAt(3, 0);
        launch();
        waitFor(() -> fetched() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        SunView sun = page().findViewById(R.id.sun_view);
        RectF arc = (RectF) field(sun, "arcRect");
        // The start point is 202.5 degrees, 22.5 past the arc's left end. cos is about -0.924 and
        // sin about -0.383, so sunX = centerX - 0.924·width/2 and sunY = centerY - 0.383·height/2,
        // which is above the centre in Android's y-down frame. Both are checked to within one
        // pixel, with sweepAngle 0.
        double start = Math.toRadians(180 + 22.5);
        assertEquals(arc.centerX() + arc.width() / 2 * Math.cos(start), (float) field(sun, "sunX"), 1);
        assertEquals(arc.centerY() + arc.height() / 2 * Math.sin(start), (float) field(sun, "sunY"), 1);
        assertEquals(0, (float) field(sun, "sweepAngle"), 0.01);
    }

    /**
     * Looks only at fields declared on the object's exact class; an inherited field raises
     * NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void refreshIconAndPullFetchAgain() throws Exception {
        launch();
        waitFor(() -> fetched() == 1);
        activity.findViewById(R.id.fl_refresh).performClick();
        waitFor(() -> fetched() == 2);
        // Reads SwipeRefreshLayout's private mListener and calls it directly, running the refresh
        // a pull would run without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page().findViewById(R.id.refresh_layout))).onRefresh();
        waitFor(() -> fetched() == 3);
    }

    @Test
    public void failedFetchWithoutPageShowsRetryThatFetchesAgain() throws Exception {
        // The port is kept so the server can be restarted on the one the published URL still
        // names.
        int port = weatherServer.getAddress().getPort();
        weatherServer.stop(0);
        launch();
        // Waits for the newest entry to be ERROR, since earlier entries may be LOADING.
        waitFor(() -> !resources.isEmpty() && resources.get(resources.size() - 1).status == Resource.Status.ERROR);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_test).getVisibility());
        assertEquals(0, pager().getAdapter().getCount());
        // no permission and nothing shown: the permission dialog that can't be put off
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.sw_auto_location_failed), text(dialog.getWindow().getDecorView(), R.id.tv_top_txt));
        assertEquals(activity.getString(R.string.sw_request_location_no_weather), text(dialog.getWindow().getDecorView(), R.id.tv_ip_location));
        dialog.findViewById(R.id.tv_hand_set).performClick();
        assertCitySearchOpened();
        dialog.dismiss();

        // Restarted on the same port, so the retry button's fetch reaches it without changing the
        // URL property.
        weatherServer = WeatherServer.start(port);
        activity.findViewById(R.id.btn_test).performClick();
        waitFor(() -> fetched() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_test).getVisibility());
        assertEquals(1, pager().getAdapter().getCount());
    }

    @Test
    public void twoSavedCitiesGiveTwoPagesAndSwipingSelects() throws Exception {
        // Two locations saved before launch give the pager two pages and the indicator two dots.
        WeatherRepository.getInstance().saveLocation(Location.buildLocal());
        WeatherRepository.getInstance().saveLocation(new Location("310000", 31.23f, 121.47f, "中国", "上海市", "上海市", "", null, false));
        launch();
        waitFor(() -> fetched() == 1);
        assertEquals(2, pager().getAdapter().getCount());
        ViewGroup indicator = activity.findViewById(R.id.indicator);
        assertEquals(2, indicator.getChildCount());
        pager().setCurrentItem(1);
        // Moving to the second page starts that page's own fetch, bringing the count to 2.
        waitFor(() -> fetched() == 2);
        assertEquals("上海市", text(activity.findViewById(R.id.toolbar), R.id.tv_local_name).trim());
        assertTrue(indicator.getChildAt(1).findViewById(R.id.item_indicator).isSelected());
        assertFalse(indicator.getChildAt(0).findViewById(R.id.item_indicator).isSelected());
        assertEquals(6, count(page(), R.id.rv_daily));
    }

    @Test
    public void citySetByHandStaysAfterRefreshAndRestart() throws Exception {
        launch();
        waitFor(() -> fetched() == 1);
        // The dialog left showing by the first launch offers the hand-set button that opens the
        // city search for a result.
        dialog().findViewById(R.id.tv_hand_set).performClick();
        chooseCity("玄武");
        waitFor(() -> fetched() == 2);
        assertEquals("南京市  玄武区", cityName());
        activity.findViewById(R.id.fl_refresh).performClick();
        waitFor(() -> fetched() == 3);
        assertEquals("南京市  玄武区", cityName());
        // Relaunch keeps the earlier entries, so the count to reach is 4.
        launch();
        waitFor(() -> fetched() == 4);
        assertEquals("南京市  玄武区", cityName());
    }

    @Test
    public void addingASavedCityAgainKeepsItsPageAndPlace() throws Exception {
        WeatherRepository repository = WeatherRepository.getInstance();
        repository.saveLocation(new Location("540102", 29.654f, 91.1406f, "中国", "西藏自治区", "拉萨市", "城关区", null, true));
        repository.saveLocation(new Location("510105", 30.6747f, 104.0618f, "中国", "四川省", "成都市", "青羊区", null, false));
        repository.saveLocation(new Location("310115", 31.2213f, 121.5447f, "中国", "上海市", "上海市", "浦东新区", null, false));
        launch();
        waitFor(() -> fetched() == 1);
        activity.findViewById(R.id.iv_city_add).performClick();
        chooseCity("青羊");
        waitFor(() -> fetched() == 2);
        assertEquals("成都市  青羊区", cityName());
        VpAdapter pages = (VpAdapter) pager().getAdapter();
        assertEquals("510105", ((ChildFragment) pages.getItem(pager().getCurrentItem())).getLocation().getFormattedId());
        launch();
        waitFor(() -> fetched() == 3);
        pages = (VpAdapter) pager().getAdapter();
        List<String> order = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            order.add(((ChildFragment) pages.getItem(i)).getLocation().getFormattedId());
        }
        // Choosing 510105 again leaves it second, between the current position and 310115, rather
        // than adding it once more or moving it to the end.
        assertEquals(Arrays.asList(Location.CURRENT_POSITION_ID, "510105", "310115"), order);
    }

    @Test
    public void locationDialogsAndPermissionRequest() throws Exception {
        launch();
        // Launch records its permission request in the shadow; the request is answered only later,
        // by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        waitFor(() -> fetched() == 1);
        // located by IP: shown once
        View ip = dialog().getWindow().getDecorView();
        assertEquals(activity.getString(R.string.sw_your_current_location), text(ip, R.id.tv_top_txt));
        assertEquals("北京市", text(ip, R.id.tv_ip_location).trim());
        ip.findViewById(R.id.tv_hand_set).performClick();
        assertCitySearchOpened();
        ip.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog().isShowing());

        // the answer to the permission request is recorded and refreshes
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        waitFor(() -> fetched() == 2);
        assertTrue(app.settings.PermissionPrefs.isPermissionCallback());
        // a day later the permission dialog asks, and can be put off
        assertFalse(dialog().isShowing());
        // Moves the last permission-dialog time back 25 hours, more than one day, so the next
        // refresh can show the dialog again.
        MmkvStore.putLong("last_permission_dialog_show", System.currentTimeMillis() - 25 * 3600_000L);
        activity.findViewById(R.id.fl_refresh).performClick();
        waitFor(() -> fetched() == 3);
        View perm = dialog().getWindow().getDecorView();
        assertEquals(activity.getString(R.string.sw_open_location_permission), text(perm, R.id.tv_top_txt));
        assertEquals(activity.getString(R.string.sw_not_open_now), text(perm, R.id.tv_hand_set));
        perm.findViewById(R.id.tv_hand_set).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void locationOffWithPermissionOffersTheGpsDialog() throws Exception {
        // Permissions granted but location services switched off, so the dialog offers the system
        // location settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(false);
        launch();
        waitFor(() -> fetched() == 1);
        View gps = dialog().getWindow().getDecorView();
        assertEquals(activity.getString(R.string.sw_gps_is_not_open), text(gps, R.id.tv_ip_location));
        gps.findViewById(R.id.tv_hand_set).performClick();
        assertCitySearchOpened();
        gps.findViewById(R.id.btn_confirm).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // back with location on: the dialog closes and the weather is refreshed
        shadowOf(manager).setLocationEnabled(true);
        // Notes the list size so the first entry emitted after returning from settings can be read
        // at that index.
        int before = resources.size();
        // Even a RESULT_CANCELED return closes the dialog and starts a refresh, seen as a LOADING
        // entry.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(dialog().isShowing());
        assertEquals(Resource.Status.LOADING, resources.get(before).status);
    }

    @Test
    public void collapsedPageSwitchesToTheFeedAndBackReturnsToTop() throws Exception {
        launch();
        waitFor(() -> fetched() == 1);
        ChildFragment child = (ChildFragment) ((VpAdapter) pager().getAdapter()).getItem(0);
        // The feed fragment is attached to the first page's fl_target without delay; collapsing is
        // only tried after it is there.
        waitFor(() -> child.getChildFragmentManager().findFragmentById(R.id.fl_target) instanceof BdFeedsNativeFragment);
        AppBarLayout appBar = page().findViewById(R.id.appbar_layout);
        // Collapsed without animation, so the back button and the hidden main list can be checked
        // right after the looper runs.
        appBar.setExpanded(false, false);
        waitFor(() -> activity.findViewById(R.id.iv_back).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page().findViewById(R.id.rv_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_city_add).getVisibility());

        // the page's view made anew while collapsed: its own full collapse switches again
        fragment.getChildFragmentManager().beginTransaction().detach(child).commitNow();
        fragment.getChildFragmentManager().beginTransaction().attach(child).commitNow();
        ((AppBarLayout) page().findViewById(R.id.appbar_layout)).setExpanded(false, false);
        waitFor(() -> page().findViewById(R.id.rv_main).getVisibility() == View.GONE);

        // While collapsed, back restores the main list and hides the back button instead of
        // finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, page().findViewById(R.id.rv_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back).getVisibility());
    }
}
