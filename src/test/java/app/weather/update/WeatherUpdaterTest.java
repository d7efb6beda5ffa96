/*
 * End-to-end tests of WeatherUpdater against a local HTTP server. setUp starts WeatherServer on a
 * free port and points the system property weather.api.url at it. The update helper runs the
 * updater and pumps the main looper until exactly one callback arrives. A successful fetch gives
 * onLocationChanged with the weather set on the Location and later saved; a failed request or an
 * unparsable reply gives onLocationSelected on the main thread with no weather. tearDown stops the
 * server, closes the database and clears the two singletons so the next test opens new ones.
 */
package app.weather.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.db.WeatherDatabase;
import com.melnovio.weather.db.WeatherRepository;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.Alert;
import com.melnovio.weather.model.weather.Weather;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import dl.location.callback.LocationCallback;
import server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherUpdaterTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppProxy.setContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // for the URL.
        server = WeatherServer.start(0);
        System.setProperty("weather.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        WeatherDatabase.getInstance().close();
        // Sets each class's private static instance field to null by reflection, so the next
        // getInstance call builds a new object instead of returning the closed database.
        for (Class<?> type : new Class<?>[]{WeatherDatabase.class, WeatherRepository.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static Location chaoyang() {
        return new Location("110105", 39.92f, 116.44f, "中国", "北京市", "北京市", "朝阳区", null, false);
    }

    /** Runs update and waits for its callback, letting the main looper deliver. */
    private static String update(Location location) throws InterruptedException {
        // Records one word for each callback; a selection delivered off the main thread is
        // recorded differently so the assertion shows it.
        List<String> outcome = new ArrayList<>();
        new WeatherUpdater().update(RuntimeEnvironment.getApplication(), location, new LocationCallback() {
            @Override
            public void onLocationChanged(@NonNull Location l) {
                outcome.add("changed");
            }

            @Override
            public void onLocationSelected(@NonNull Location l) {
                outcome.add(Looper.myLooper() == Looper.getMainLooper() ? "selected" : "selected off the main thread");
            }
        });
        // The reply arrives on another thread and is posted to the main looper, which under
        // Robolectric only runs when idled; this tries up to 1000 times, sleeping 10 ms between
        // tries, and stops as soon as an outcome exists.
        for (int i = 0; i < 1000 && outcome.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, outcome.size());
        return outcome.get(0);
    }

    @Test
    public void updateHandsOnParsedWeatherAndSavesIt() throws Exception {
        Location city = chaoyang();

        assertEquals("changed", update(city));

        // The updater sets the parsed weather on the same Location that was passed in.
        Weather weather = city.getWeather();
        assertEquals(15, weather.getDailyList().size());
        assertEquals(24, weather.getHourlyList().size());
        // The district gets the alerts the data file holds for its city (110000).
        List<String> titles = new ArrayList<>();
        for (Alert alert : weather.getAlertList()) {
            titles.add(alert.getTitle());
            // Each alert carries the district's adcode 110105, not the city code it was stored
            // under.
            assertEquals("110105", alert.getAdcode());
        }
        assertEquals(2, titles.size());
        assertTrue(titles.get(0).contains("寒潮"));

        // The save runs on the io thread after the weather is handed on; the alerts come last.
        Weather saved = null;
        // Polls up to 500 times, 10 ms apart; waiting for both alerts means waiting for the end of
        // the save.
        for (int i = 0; i < 500 && (saved == null || saved.getAlertList().size() < 2); i++) {
            Thread.sleep(10);
            saved = WeatherRepository.getInstance().loadWeather(chaoyang());
        }
        assertEquals(15, saved.getDailyList().size());
        assertEquals(24, saved.getHourlyList().size());
        assertEquals(2, saved.getAlertList().size());
        // Comparing the current temperature ties the saved record to the weather that was handed
        // on.
        assertEquals(weather.getCurrent().getTemperature(), saved.getCurrent().getTemperature());
    }

    @Test
    public void failedRequestOrUnreadableReplyGivesLocationSelected() throws Exception {
        // With the server stopped the request fails, so the callback is the selection and no
        // weather is set.
        server.stop(0);
        Location city = chaoyang();
        assertEquals("selected", update(city));
        assertNull(city.getWeather());

        // A reply without the weather tree fails the parse: nothing is saved.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers only /weather/info, and its data object has no result tree, so the request
        // succeeds but the parse fails.
        server.createContext("/weather/info", exchange -> {
            byte[] body = "{\"data\":{\"server_time\":1}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("weather.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        assertEquals("selected", update(city));
        assertNull(city.getWeather());
        assertNull(WeatherRepository.getInstance().loadWeather(city));
    }
}
