/*
 * Turns raw weather values into display forms: a condition code into a WeatherCondition, a wind
 * speed into a localized wind-level string, a bearing in degrees into a Chinese compass label, and
 * an AQI number into a Chinese quality label. All methods are static and keep no state, and the
 * string lookups read resources through AppProxy's application context.
 */
package app.weather.util;

import androidx.annotation.Nullable;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.R;
import com.melnovio.weather.model.weather.Wind;

import app.weather.condition.WeatherCondition;

public class WeatherFormatter {

    /**
     * 根据条件码查找天气条件
     *
     * @param code
     * @return
     */
    public static WeatherCondition fromCode(String code) {
        // Compares the code against each constant's code in turn with equals, so a null code
        // matches nothing and falls through to the default below.
        if (WeatherCondition.CLEAR_DAY.getCode().equals(code))
            return WeatherCondition.CLEAR_DAY;
        else if (WeatherCondition.CLEAR_NIGHT.getCode().equals(code))
            return WeatherCondition.CLEAR_NIGHT;
        else if (WeatherCondition.PARTLY_CLOUDY_DAY.getCode().equals(code))
            return WeatherCondition.PARTLY_CLOUDY_DAY;
        else if (WeatherCondition.PARTLY_CLOUDY_NIGHT.getCode().equals(code))
            return WeatherCondition.PARTLY_CLOUDY_NIGHT;
        else if (WeatherCondition.CLOUDY.getCode().equals(code))
            return WeatherCondition.CLOUDY;
        else if (WeatherCondition.LIGHT_HAZE.getCode().equals(code))
            return WeatherCondition.LIGHT_HAZE;
        else if (WeatherCondition.MODERATE_HAZE.getCode().equals(code))
            return WeatherCondition.MODERATE_HAZE;
        else if (WeatherCondition.HEAVY_HAZE.getCode().equals(code))
            return WeatherCondition.HEAVY_HAZE;
        else if (WeatherCondition.LIGHT_RAIN.getCode().equals(code))
            return WeatherCondition.LIGHT_RAIN;
        else if (WeatherCondition.MODERATE_RAIN.getCode().equals(code))
            return WeatherCondition.MODERATE_RAIN;
        else if (WeatherCondition.HEAVY_RAIN.getCode().equals(code))
            return WeatherCondition.HEAVY_RAIN;
        else if (WeatherCondition.FOG.getCode().equals(code))
            return WeatherCondition.FOG;
        else if (WeatherCondition.LIGHT_SNOW.getCode().equals(code))
            return WeatherCondition.LIGHT_SNOW;
        else if (WeatherCondition.MODERATE_SNOW.getCode().equals(code))
            return WeatherCondition.MODERATE_SNOW;
        else if (WeatherCondition.HEAVY_SNOW.getCode().equals(code))
            return WeatherCondition.HEAVY_SNOW;
        else if (WeatherCondition.STORM_SNOW.getCode().equals(code))
            return WeatherCondition.STORM_SNOW;
        else if (WeatherCondition.DUST.getCode().equals(code))
            return WeatherCondition.DUST;
        else if (WeatherCondition.SAND.getCode().equals(code))
            return WeatherCondition.SAND;
        else if (WeatherCondition.WIND.getCode().equals(code))
            return WeatherCondition.WIND;
        else if (WeatherCondition.STORM_RAIN.getCode().equals(code))
            return WeatherCondition.STORM_RAIN;
        // Any unrecognized or null code maps to CLEAR_DAY rather than failing, so callers cannot
        // tell a clear day from an unknown code.
        return WeatherCondition.CLEAR_DAY;
    }

    /**
     * 风力等级
     * windSpeed 风速
     * @return
     */
    public static String getWindLevel(Double windSpeed) {

        String windLevel;
        // The Double is unboxed here, so a null speed throws NullPointerException. Each
        // Wind.WIND_SPEED_n is an inclusive upper bound, checked from WIND_SPEED_0 upward. The
        // first threshold the speed does not exceed picks the string, so a speed exactly equal to
        // a threshold takes that level. Anything above WIND_SPEED_11 gets level 12.
        if (windSpeed <= Wind.WIND_SPEED_0) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_0);
        } else if (windSpeed <= Wind.WIND_SPEED_1) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_1);
        } else if (windSpeed <= Wind.WIND_SPEED_2) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_2);
        } else if (windSpeed <= Wind.WIND_SPEED_3) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_3);
        } else if (windSpeed <= Wind.WIND_SPEED_4) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_4);
        } else if (windSpeed <= Wind.WIND_SPEED_5) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_5);
        } else if (windSpeed <= Wind.WIND_SPEED_6) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_6);
        } else if (windSpeed <= Wind.WIND_SPEED_7) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_7);
        } else if (windSpeed <= Wind.WIND_SPEED_8) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_8);
        } else if (windSpeed <= Wind.WIND_SPEED_9) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_9);
        } else if (windSpeed <= Wind.WIND_SPEED_10) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_10);
        } else if (windSpeed <= Wind.WIND_SPEED_11) {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_11);
        } else {
            windLevel = AppProxy.getContext().getString(R.string.sw_wind_12);
        }
        return windLevel;
    }

    /**
     * 风向
     * @param direction
     * @return
     */
    public static String getWindDirection(Double direction) {
        String windDirection;
        // Any negative value means no direction. Every other label covers a half-open range (low,
        // high] of about 45 degrees around its compass point, so 45 gives northeast and 200 gives
        // south. North takes everything left over: 0 to 22.5, above 337.5, values past 360, and
        // NaN, since every comparison with NaN is false. A null argument throws
        // NullPointerException on unboxing.
        if (direction < 0)
            windDirection = "无风向";
        else if (22.5 < direction && direction <= 67.5)
            windDirection = "东北风";
        else if (67.5 < direction && direction <= 112.5)
            windDirection = "东风";
        else if (112.5 < direction && direction <= 157.5)
            windDirection = "东南风";
        else if (157.5 < direction && direction <= 202.5)
            windDirection = "南风";
        else if (202.5 < direction && direction <= 247.5)
            windDirection = "西南风";
        else if (247.5 < direction && direction <= 292.5)
            windDirection = "西风";
        else if (292 < direction && direction <= 337.5)
            windDirection = "西北风";
        else
            windDirection = "北风";
        return windDirection;
    }

    /**
     * 空气质量等级
     * @param aqi
     * @return
     */
    @Nullable
    public static String getAqiLevel(@Nullable Integer aqi) {
        // Stays null when aqi is null or negative, which the @Nullable return reports to callers.
        String aqiLevel = null;

        // 0-50 优
        if (aqi != null && aqi >= 0) {
            // Bounds are inclusive: 0 to 50 is excellent, 51 to 100 is good, and every value above
            // 100 maps to the same poor label, so 75 gives 良 and 180 gives 差.
            if (aqi <= 50) {
                aqiLevel = "优";
            } else if (aqi <= 100) {
                aqiLevel = "良";
            } else if (aqi <= 150) {
                aqiLevel = "差";
            } else if (aqi <= 200) {
                aqiLevel = "差";
            } else if (aqi <= 300) {
                aqiLevel = "差";
            } else
                aqiLevel = "差";
        }

        return aqiLevel;
    }
}
