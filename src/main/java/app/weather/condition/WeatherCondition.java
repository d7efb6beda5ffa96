/*
 * Defines the fixed set of weather conditions the app shows, each pairing a code string, a display
 * text and a mipmap icon resource id. The constructor stores all three and the getters only read
 * them. Each code equals its constant's name, so valueOf(code) returns that same constant.
 */
package app.weather.condition;

import com.melnovio.weather.R;

public enum WeatherCondition {

    CLEAR_DAY("CLEAR_DAY", "晴", R.mipmap.weather_clear_day_pixel),
    CLEAR_NIGHT("CLEAR_NIGHT", "晴", R.mipmap.weather_clear_night_pixel),
    PARTLY_CLOUDY_DAY("PARTLY_CLOUDY_DAY", "多云", R.mipmap.weather_partly_cloudy_day_pixel),
    PARTLY_CLOUDY_NIGHT("PARTLY_CLOUDY_NIGHT", "多云", R.mipmap.weather_partly_cloudy_night_pixel),
    CLOUDY("CLOUDY", "阴", R.mipmap.weather_cloudy_pixel),
    /**
     * The three haze levels share one icon, as do the rain, snow and dust groups, so an icon id
     * does not identify a single condition.
     */
    LIGHT_HAZE("LIGHT_HAZE", "轻度雾霾", R.mipmap.weather_haze_pixel),
    MODERATE_HAZE("MODERATE_HAZE", "中度雾霾", R.mipmap.weather_haze_pixel),
    HEAVY_HAZE("HEAVY_HAZE", "重度雾霾", R.mipmap.weather_haze_pixel),
    LIGHT_RAIN("LIGHT_RAIN", "小雨", R.mipmap.weather_rain_pixel),
    MODERATE_RAIN("MODERATE_RAIN", "中雨", R.mipmap.weather_rain_pixel),
    HEAVY_RAIN("HEAVY_RAIN", "大雨", R.mipmap.weather_rain_pixel),
    STORM_RAIN("STORM_RAIN", "暴雨", R.mipmap.weather_rain_pixel),
    FOG("FOG", "雾", R.mipmap.weather_fog_pixel),
    LIGHT_SNOW("LIGHT_SNOW", "小雪", R.mipmap.weather_snow_pixel),
    MODERATE_SNOW("MODERATE_SNOW", "中雪", R.mipmap.weather_snow_pixel),
    HEAVY_SNOW("HEAVY_SNOW", "大雪", R.mipmap.weather_snow_pixel),
    STORM_SNOW("STORM_SNOW", "暴雪", R.mipmap.weather_snow_pixel),
    DUST("DUST", "浮尘", R.mipmap.weather_dust_pixel),
    SAND("SAND", "沙尘", R.mipmap.weather_dust_pixel),
    WIND("WIND", "大风", R.mipmap.weather_wind_pixel);

    /**
     * Set once in the constructor; nothing in the enum reassigns them.
     */
    private String code;
    private String weatherTxt;
    private int iconId;

    WeatherCondition(String code, String weatherTxt, int iconId) {
        this.code = code;
        this.weatherTxt = weatherTxt;
        this.iconId = iconId;
    }

    public String getCode() {
        return code;
    }

    public int getIconId() {
        return iconId;
    }

    public String getWeatherTxt() {
        return weatherTxt;
    }
}//end enum
