/*
 * Holds air readings that cannot change after construction. levelColor maps each pollutant to one
 * of six colours by comparing it with five ascending limits. getAqiBackground separately maps an
 * AQI level text to a drawable.
 */
package com.melnovio.weather.model.weather;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.melnovio.weather.R;

import java.io.Serializable;

/**
 * Pollutant concentrations (CO in mg/m³, the rest in µg/m³), the AQI and its description.
 */
public class AirQuality implements Serializable {

    /**
     * Six colours for five bounds: one band at or below each bound, plus one above the last.
     */
    private static final int[] LEVEL_COLORS = {R.color.sw_aqi_level_1, R.color.sw_aqi_level_2,
            R.color.sw_aqi_level_3, R.color.sw_aqi_level_4, R.color.sw_aqi_level_5,
            R.color.sw_aqi_level_6};

    private final Double pm25;
    private final Double pm10;
    private final Double o3;
    private final Double so2;
    private final Double no2;
    private final Double co;
    private final Double aqi;
    private final String description;

    public AirQuality(Double pm25, Double pm10, Double o3, Double so2, Double no2, Double co,
                      Double aqi, String description) {
        this.pm25 = pm25;
        this.pm10 = pm10;
        this.o3 = o3;
        this.so2 = so2;
        this.no2 = no2;
        this.co = co;
        this.aqi = aqi;
        this.description = description;
    }

    /**
     * Background of an AQI level text as WeatherFormatter.getAqiLevel gives it; null or an
     * unknown text gets the neutral background.
     */
    @DrawableRes
    public static int getAqiBackground(String level) {
        // Matching is exact string equality, so text with extra spaces falls through to the
        // neutral shape.
        if ("优".equals(level)) {
            return R.drawable.sw_shape_aqi_good;
        } else if ("良".equals(level)) {
            return R.drawable.sw_shape_aqi_moderate;
        } else if ("差".equals(level)) {
            return R.drawable.sw_shape_aqi_poor;
        }
        return R.drawable.sw_shape_aqi_none;
    }

    /**
     * The colour of the band a concentration falls in; each bound is the inclusive top of its
     * band, and anything above the last bound takes the last colour.
     */
    @ColorInt
    private static int levelColor(Context context, double value, double... bounds) {
        int level = 0;
        // Stops at the first bound not exceeded, so a value equal to a bound stays in that bound's
        // band. If no bound is exceeded, the level stays 0.
        while (level < bounds.length && value > bounds[level]) {
            level++;
        }
        // The level can reach bounds.length, and LEVEL_COLORS has six entries, so callers pass at
        // most five bounds.
        return ContextCompat.getColor(context, LEVEL_COLORS[level]);
    }

    @ColorInt
    public int getPm25Color(Context context) {
        // A pm25 of 80 passes 35 and 75 but not 115, giving level 2, the third colour. A null pm25
        // throws on unboxing.
        return levelColor(context, pm25, 35, 75, 115, 150, 250);
    }

    @ColorInt
    public int getPm10Color(Context context) {
        return levelColor(context, pm10, 50, 150, 250, 350, 420);
    }

    @ColorInt
    public int getSo2Color(Context context) {
        return levelColor(context, so2, 50, 150, 475, 800, 1600);
    }

    @ColorInt
    public int getNo2Color(Context context) {
        return levelColor(context, no2, 40, 80, 180, 280, 565);
    }

    @ColorInt
    public int getO3Color(Context context) {
        return levelColor(context, o3, 160, 200, 300, 400, 800);
    }

    @ColorInt
    public int getCOColor(Context context) {
        // CO bounds are in mg/m³, which is why they are much smaller than the others.
        return levelColor(context, co, 5, 10, 35, 60, 90);
    }

    public Double getPm25() {
        return pm25;
    }

    public Double getPm10() {
        return pm10;
    }

    public Double getO3() {
        return o3;
    }

    public Double getSo2() {
        return so2;
    }

    public Double getNo2() {
        return no2;
    }

    public Double getCo() {
        return co;
    }

    public Double getAqi() {
        return aqi;
    }

    public String getDescription() {
        return description;
    }
}
