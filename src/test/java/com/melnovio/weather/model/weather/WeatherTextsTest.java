/*
 * Checks the text, level, resource and colour helpers of the weather model classes and
 * WeatherFormatter at their boundaries. It covers wind force and direction sectors, hourly
 * temperature, time and AQI text, condition lookup with its fallback, AQI backgrounds and
 * per-pollutant colours. setUp hands AppProxy the Robolectric application before each test.
 */
package com.melnovio.weather.model.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.weather.condition.WeatherCondition;
import app.weather.util.WeatherFormatter;

@RunWith(RobolectricTestRunner.class)
public class WeatherTextsTest {

    @Before
    public void setUp() {
        AppProxy.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Wind is fixed at speed 3.0 and direction 90.0 with an empty first argument; only
     * temperature, AQI, condition code and time vary.
     */
    private static Hourly hourly(double temperature, double aqi, String skycon, long time) {
        return new Hourly("", temperature, new Wind(3.0, 90.0), skycon, aqi, time);
    }

    @Test
    public void windLevelsFollowTheInclusiveUpperBounds() {
        // Each bound is inclusive: 2.0 is still level 0 and 2.1 is level 1. 51.0 is level 6 and
        // 117.0 level 11. Anything above 117 falls into level 12.
        assertEquals("0级", new Wind(2.0, 0.0).getWindLevel());
        assertEquals("1级", new Wind(2.1, 0.0).getWindLevel());
        assertEquals("6级", new Wind(51.0, 0.0).getWindLevel());
        assertEquals("11级", new Wind(117.0, 0.0).getWindLevel());
        assertEquals("12级", new Wind(117.1, 0.0).getWindLevel());
    }

    @Test
    public void windDirectionsFollowTheSectors() {
        // A negative direction gives the no-direction text.
        assertEquals("无风向", new Wind(1.0, -1.0).getDirectionTxt());
        // Sector edges are inclusive on their upper side. 22.5 is still north, 67.5 still
        // northeast and 68.0 east. 337.5 is still northwest, and 337.6 wraps back to north.
        assertEquals("北风", new Wind(1.0, 22.5).getDirectionTxt());
        assertEquals("东北风", new Wind(1.0, 67.5).getDirectionTxt());
        assertEquals("东风", new Wind(1.0, 68.0).getDirectionTxt());
        assertEquals("南风", new Wind(1.0, 180.0).getDirectionTxt());
        assertEquals("西北风", new Wind(1.0, 337.5).getDirectionTxt());
        assertEquals("北风", new Wind(1.0, 337.6).getDirectionTxt());
    }

    @Test
    public void hourlyTextsAndAqiLevels() {
        Calendar calendar = Calendar.getInstance();
        // calendar.set leaves seconds and milliseconds at the current time's values; the HH:mm
        // text ignores them.
        calendar.set(2026, Calendar.DECEMBER, 16, 8, 5);
        Hourly hourly = hourly(23.7, 50.9, "LIGHT_RAIN", calendar.getTimeInMillis());
        // 23.7 shows as 23 and -0.5 as 0, so the fraction is cut toward zero rather than rounded.
        assertEquals("23\u02daC", hourly.getTemperatureTxt());
        assertEquals("0\u02daC", hourly(-0.5, 0, null, 0).getTemperatureTxt());
        assertEquals("08:05", hourly.getTimeTxt());
        // The fraction is dropped before the level is chosen.
        assertEquals("优", hourly.getAqi());
        // 50.9 already gave 优 above; 51 moves to 良 and 101 to 差. A negative or null value gives no
        // level at all.
        assertEquals("良", hourly(0, 51, null, 0).getAqi());
        assertEquals("差", hourly(0, 101, null, 0).getAqi());
        assertNull(WeatherFormatter.getAqiLevel(-1));
        assertNull(WeatherFormatter.getAqiLevel(null));
        // The background is chosen by the level text, and a null level maps to the neutral shape.
        assertEquals(R.drawable.sw_shape_aqi_moderate, AirQuality.getAqiBackground("良"));
        assertEquals(R.drawable.sw_shape_aqi_none, AirQuality.getAqiBackground(null));

        assertEquals(WeatherCondition.LIGHT_RAIN, hourly.getWeatherResource());
        assertEquals("小雨", hourly.getWeatherResource().getWeatherTxt());
        // Unknown or missing codes show clear sky.
        assertEquals(WeatherCondition.CLEAR_DAY, hourly(0, 0, "RAIN", 0).getWeatherResource());
        assertEquals(WeatherCondition.CLEAR_DAY, hourly(0, 0, null, 0).getWeatherResource());
    }

    @Test
    public void pollutantColoursFollowTheirBands() {
        Context context = RuntimeEnvironment.getApplication();
        AirQuality air = new AirQuality(35.0, 151.0, 801.0, 0.0, 40.1, 5.0, 57.0, "良");
        // Expected colours are resolved from the same context the getters receive, so the
        // comparison is between colour ints, not resource ids.
        assertEquals(context.getColor(R.color.sw_aqi_level_1), air.getPm25Color(context));
        assertEquals(context.getColor(R.color.sw_aqi_level_3), air.getPm10Color(context));
        assertEquals(context.getColor(R.color.sw_aqi_level_6), air.getO3Color(context));
        assertEquals(context.getColor(R.color.sw_aqi_level_1), air.getSo2Color(context));
        assertEquals(context.getColor(R.color.sw_aqi_level_2), air.getNo2Color(context));
        assertEquals(context.getColor(R.color.sw_aqi_level_1), air.getCOColor(context));
    }
}
