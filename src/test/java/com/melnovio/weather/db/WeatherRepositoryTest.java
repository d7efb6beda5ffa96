/*
 * Checks that the weather repository stores parsed weather, saved locations, the imported city
 * list and notified alert ids, and reads each back. setUp gives AppProxy the Robolectric
 * application and makes RxJava's io scheduler run work in place on the calling thread. It then
 * takes the repository singleton, so every call below finishes before the next assertion. tearDown
 * closes the database, nulls the static instance field of both singletons through reflection and
 * resets the RxJava hooks, so no state carries into the next test. The reply helper feeds the
 * parser the same object the app's HTTP layer would.
 */
package com.melnovio.weather.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.db.entity.CityEntity;
import com.melnovio.weather.json.HttpResult;
import com.melnovio.weather.json.WeatherResult;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.Alert;
import com.melnovio.weather.model.weather.Daily;
import com.melnovio.weather.model.weather.Hourly;
import com.melnovio.weather.model.weather.Weather;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.weather.convert.LocationConverter;
import app.weather.parse.WeatherParser;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

// A plain Application: the app's own start imports the city list on another thread.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherRepositoryTest {

    /**
     * Reassigned in every setUp, because tearDown nulls the singleton and the next getInstance
     * call builds a new one.
     */
    private WeatherRepository repository;

    @Before
    public void setUp() {
        AppProxy.setContext(RuntimeEnvironment.getApplication());
        // Trampoline runs each task on the calling thread, so chains on the io scheduler complete
        // before the call returns. blockingFirst in the city test then never waits on another
        // thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        repository = WeatherRepository.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        // Both singletons outlive a test in Robolectric's class loader; each test gets a fresh
        // database file.
        WeatherDatabase.getInstance().close();
        // The database is closed through its live instance before the field is cleared; once the
        // field is null that instance can no longer be reached to close it.
        reset(WeatherDatabase.class);
        reset(WeatherRepository.class);
        // Drops the io scheduler handler set in setUp so it does not leak into other test classes
        // sharing the JVM.
        RxJavaPlugins.reset();
    }

    /**
     * Nulls a private static field named exactly "instance". Passing null as the receiver is valid
     * only because the field is static, and a class without that field throws NoSuchFieldException
     * and fails the teardown.
     */
    private static void reset(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The server's reply read as the app's Gson reads it (ApiClient's date format). */
    static WeatherResult reply() throws Exception {
        // The pattern carries no zone, so dates in the JSON are read in the JVM's default time
        // zone. The SimpleDateFormat below uses the same pattern and zone, so the expected
        // millisecond values line up.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        // The leading slash looks the resource up from the classpath root. try-with-resources
        // closes the reader even when parsing throws.
        try (InputStreamReader reader = new InputStreamReader(
                WeatherRepositoryTest.class.getResourceAsStream("/weather_reply.json"), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
            // builds the data field as a WeatherResult instead of a map.
            HttpResult<WeatherResult> result =
                    gson.fromJson(reader, new TypeToken<HttpResult<WeatherResult>>() {}.getType());
            // Only the data payload is returned; the wrapper's other fields are discarded.
            return result.getData();
        }
    }

    /**
     * Every city built here shares the same coordinates, country, province and city; only the
     * adcode and district differ.
     */
    private static Location city(String adcode, String district) {
        return new Location(adcode, 39.9f, 116.4f, "中国", "北京市", "北京市", district, null, false);
    }

    @Test
    public void parsedWeatherSavedForALocationReadsBackWithTheSameValues() throws Exception {
        Location location = city("110105", "朝阳区");
        // The parser may return null, which is why the result is checked before it is saved.
        Weather parsed = WeatherParser.parse(location, reply());
        assertNotNull(parsed);
        repository.saveWeather(parsed, location);
        // Saving again replaces the rows instead of adding to them.
        repository.saveWeather(parsed, location);

        Weather weather = repository.loadWeather(location);
        assertNotNull(weather);
        assertEquals(1765872000000L, weather.getBase().getServer_time());
        assertEquals(parsed.getBase().getUpdateTime(), weather.getBase().getUpdateTime());
        assertEquals("今天白天晴，夜晚多云", weather.getSuggestion());
        assertEquals(12.6, weather.getCurrent().getTemperature(), 0);
        assertEquals("CLEAR_DAY", weather.getCurrent().getSkycon());
        assertEquals("radar", weather.getCurrent().getPrecipitation().getLocal().getDatasource());
        assertEquals(35.0, weather.getCurrent().getPrecipitation().getNearest().getDistance(), 0);
        assertEquals(57.0, weather.getCurrent().getAir_quality().getAqi(), 0);
        assertEquals("良", weather.getCurrent().getAir_quality().getDescription());
        assertEquals(5, weather.getCurrent().getLife_index().getComfort().getIndex());

        // Built with the same pattern and default zone as the Gson reader, so format.parse yields
        // the millisecond value the stored dates should hold.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        List<Daily> daily = weather.getDailyList();
        assertEquals(2, daily.size());
        assertEquals(format.parse("2026-12-17T00:00:00").getTime(), daily.get(1).getDate());
        assertEquals("LIGHT_RAIN", daily.get(1).getSkyconDay());
        assertEquals("CLEAR_NIGHT", daily.get(1).getSkyconNight());
        assertEquals(13.0, daily.get(1).getTemperature().getMax(), 0);
        assertEquals(65.0, daily.get(1).getAir_quality().getAvg(), 0);
        assertEquals("07:22", daily.get(1).getAstro().getSunriseTime());
        assertEquals(305.0, daily.get(1).getWind().getAvg().getDirection(), 0);

        List<Hourly> hourly = weather.getHourlyList();
        assertEquals(2, hourly.size());
        assertEquals(format.parse("2026-12-16T09:00:00").getTime(), (long) hourly.get(1).getTime());
        assertEquals("CLOUDY", hourly.get(1).getSkycon());
        assertEquals(120.0, hourly.get(1).getAqiValue(), 0);
        assertEquals(3.0, hourly.get(1).getWind().getSpeed(), 0);

        assertEquals(1, weather.getAlertList().size());
        Alert alert = weather.getAlertList().get(0);
        assertEquals("110105-20261216-1", alert.getAlertId());
        assertEquals("朝阳区发布大风蓝色预警", alert.getTitle());
        assertEquals(Arrays.asList(39.9215, 116.4435), alert.getLatlon());
        // Alerts can also be fetched by adcode alone; the one alert saved above is the only row
        // for this city.
        assertEquals(1, repository.getAlerts("110105").size());

        // Another city has nothing stored.
        assertNull(repository.loadWeather(city("110108", "海淀区")));
    }

    @Test
    public void loadLocationsGivesTheLocalEntryUntilLocationsAreSaved() {
        // With no saved rows the repository still returns a single entry, flagged as the current
        // position.
        List<Location> empty = repository.loadLocations();
        assertEquals(1, empty.size());
        assertTrue(empty.get(0).isCurrentPosition());

        repository.saveLocation(city("110105", "朝阳区"));
        repository.saveLocation(city("110108", "海淀区"));
        // Saving a city already present should not add a row. Trace the five saves: 110105,
        // 110108, 110105 again, a Shanghai current position, then a Nanshan current position. That
        // ends in three rows: one current position and the two Beijing districts.
        repository.saveLocation(city("110105", "朝阳区"));
        Location located = Location.buildLocal();
        located.updateLocationResult("310104", 31.19f, 121.44f, "中国", "上海市", "上海市", "徐汇区");
        repository.saveLocation(located);
        // setCurrentPosition returns the location itself, so it can be chained. Saving this second
        // current-position entry replaces the Shanghai one, so 310104 never appears in the result.
        Location relocated = city("440305", "南山区").setCurrentPosition();
        repository.saveLocation(relocated);

        List<Location> saved = repository.loadLocations();
        assertEquals(3, saved.size());
        // One current position, replaced by the latest fix, and equal to the local entry it took
        // the place of.
        assertEquals("440305", saved.get(0).getCityId());
        assertTrue(saved.get(0).isCurrentPosition());
        assertEquals(Location.buildLocal(), saved.get(0));
        // A city saved twice keeps one row.
        assertEquals(new HashSet<>(Arrays.asList("110105", "110108")),
                new HashSet<>(Arrays.asList(saved.get(1).getCityId(), saved.get(2).getCityId())));
        // Both Beijing districts share 39.9 and 北京市, so these checks hold whichever of the two
        // sits at index 2.
        assertEquals(39.9f, saved.get(2).getLatitude(), 0);
        assertEquals("北京市", saved.get(2).getProvince());
    }

    @Test
    public void cityListIsImportedOnceAndSearchedByPartOfAName() throws Exception {
        // The asset is read straight as a JSON array of CityEntity. Its size is the expected row
        // count after an import.
        List<CityEntity> file = new Gson().fromJson(new InputStreamReader(
                        RuntimeEnvironment.getApplication().getAssets().open("swclm.dat"), StandardCharsets.UTF_8),
                new TypeToken<List<CityEntity>>() {}.getType());

        repository.importCityData();
        WeatherDatabase database = WeatherDatabase.getInstance();
        assertEquals(file.size(), database.getCityDao().getAllCities().size());
        CityEntity changed = database.getCityDao().findCities("朝阳区").get(0);
        changed.setDistrict("朝阳");
        // Writes the renamed row back, so one district no longer carries its original name before
        // the second import runs.
        database.getCityDao().insert(Arrays.asList(changed));
        // The table already holds the whole list, so the second import writes nothing.
        repository.importCityData();
        assertEquals(file.size(), database.getCityDao().getAllCities().size());
        // No row matches the original name, so the second import did not rewrite the row changed
        // above.
        assertEquals(0, database.getCityDao().findCities("朝阳区").size());

        // blockingFirst takes the first emitted list; the trampoline scheduler has already
        // produced it.
        List<CityEntity> found = repository.searchCities("海淀").blockingFirst();
        assertEquals(1, found.size());
        // LocationConverter turns the matching entity into a Location carrying the city name and
        // coordinates from the imported row.
        Location haidian = LocationConverter.fromCities(found).get(0);
        assertEquals("110108", haidian.getCityId());
        assertEquals("北京市", haidian.getCity());
        assertEquals(39.9599f, haidian.getLatitude(), 0);
        assertEquals(3, repository.searchCities("深圳").blockingFirst().size());
        // A name with no match yields an empty list rather than an error.
        assertEquals(0, repository.searchCities("纽约").blockingFirst().size());
    }

    @Test
    public void anAlertMarkedNotifiedCountsOnce() {
        repository.markAlertNotified("110105-20261216-1");
        // Marking the same id twice must still count once; an id never marked counts zero.
        repository.markAlertNotified("110105-20261216-1");
        assertEquals(1, repository.countNotifiedAlerts("110105-20261216-1"));
        assertEquals(0, repository.countNotifiedAlerts("110108-20261216-2"));
    }
}
