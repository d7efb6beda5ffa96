/*
 * Runs LocationService.locate through three paths and checks which listener callback fires, the
 * location delivered and what is saved. Without permission it locates by IP against a local
 * server. With permission it uses the device's fix. Without network or without a fix it hands the
 * item back. setUp starts the IP server on a free port and publishes its URL in the
 * ip.location.url system property. tearDown stops the server, closes the database and nulls both
 * singletons' instance fields. locate polls the main looper until a callback arrives, so the later
 * assertions see a finished request.
 */
package weather.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.db.WeatherDatabase;
import com.melnovio.weather.db.WeatherRepository;
import com.melnovio.weather.model.location.Location;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dl.location.callback.LocationListener;
import server.IpLocationServer;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private Application app;
    private HttpServer server;
    /**
     * Records each callback by name; delivered keeps the location of the latest one.
     */
    private final List<String> outcome = new ArrayList<>();
    private Location delivered;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProxy.setContext(app);
        server = IpLocationServer.start(0);
        System.setProperty("ip.location.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        WeatherDatabase.getInstance().close();
        for (Class<?> type : new Class<?>[]{WeatherDatabase.class, WeatherRepository.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private void locate(Location item) throws InterruptedException {
        locate(item, false);
    }

    private void locate(Location item, boolean background) throws InterruptedException {
        new LocationService(app).locate(item, background, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                outcome.add("changed");
                delivered = location;
            }

            @Override
            public void onLocationSelected(Location location) {
                outcome.add("selected");
                delivered = location;
            }
        });
        // Idling the main looper up to 1000 times with a 10 ms sleep between passes gives the
        // request roughly ten seconds, since the answer may arrive from another thread and post
        // back. Exactly one callback must then have fired.
        for (int i = 0; i < 1000 && outcome.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, outcome.size());
    }

    /** Location on; with a fix in the network provider when fix is set. */
    private ShadowLocationManager locationOn() {
        // Turns location on along with the network provider and returns the shadow, so a test can
        // add a last known fix to it.
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setLocationEnabled(true);
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return manager;
    }

    @Test
    public void withoutPermissionTheIpServerLocatesAndTheCityIsSavedAsCurrentPosition() throws Exception {
        // No permission is granted, so this locate must go through the IP server.
        locationOn();

        locate(Location.buildLocal());

        assertEquals("changed", outcome.get(0));
        assertEquals("110000", delivered.getCityId());
        assertEquals("北京市", delivered.getCity());
        // The centre of the range table's rectangle for this machine's address.
        assertEquals(39.939, delivered.getLatitude(), 0.001);
        assertEquals(116.397, delivered.getLongitude(), 0.001);
        // The located city is delivered flagged as the current position and saved as the only row.
        assertTrue(delivered.isCurrentPosition());
        List<Location> saved = WeatherRepository.getInstance().loadLocations();
        assertEquals(1, saved.size());
        assertEquals("110000", saved.get(0).getCityId());
        assertTrue(saved.get(0).isCurrentPosition());
    }

    @Test
    public void withPermissionAndLocationOnTheDeviceFixIsUsed() throws Exception {
        // With both permissions and a network fix present, the device path is taken instead of the
        // IP server.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        // a device's fix holds coordinates only: the location SDK names the place
        fix.setLatitude(26.57);
        fix.setLongitude(106.71);
        fix.setTime(System.currentTimeMillis());
        locationOn().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        locate(Location.buildLocal());

        assertEquals("changed", outcome.get(0));
        // The delivered adcode and names come from the fix's coordinates, which carry no place
        // name of their own.
        assertEquals("520102", delivered.getCityId());
        assertEquals("贵阳市", delivered.getCity());
        assertEquals("南明区", delivered.getDistrict());
        assertEquals(26.57, delivered.getLatitude(), 0.0001);
        assertEquals("520102", WeatherRepository.getInstance().loadLocations().get(0).getCityId());

        // Before Q there is no background permission: a background request locates all the same.
        outcome.clear();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed through reflection and restored in finally, so a failing locate
        // cannot leave later tests on the wrong SDK level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            locate(Location.buildLocal(), true);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("changed", outcome.get(0));
        assertEquals("520102", delivered.getCityId());
    }

    @Test
    public void withoutNetworkOrWithoutFixTheItemComesBackUnchanged() throws Exception {
        // A saved city with an empty district, flagged by the final true argument.
        Location item = new Location("330100", 30.27f, 120.15f, "中国", "浙江省", "杭州市", "", null, true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original network info is kept so the second half of the test can restore it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        locate(item);
        assertEquals("selected", outcome.get(0));
        // assertSame shows the very item passed in is handed back through onLocationSelected, not
        // a copy.
        assertSame(item, delivered);
        assertEquals("330100", item.getCityId());

        // Network back, permission and location on, but the location service holds no fix.
        outcome.clear();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        locationOn();
        // No last known location is set this time, so there is no fix and the item keeps its city
        // id and coordinates.
        locate(item);
        assertEquals("selected", outcome.get(0));
        assertEquals("330100", item.getCityId());
        assertEquals(120.15f, item.getLongitude(), 0);
    }
}
