/*
 * Holds a wind reading as speed and direction and hands each to WeatherFormatter to get direction
 * and level text. WIND_SPEED_0 to WIND_SPEED_11 are twelve public, ascending speed thresholds, and
 * the getters here do not read them.
 */
package com.melnovio.weather.model.weather;

import app.weather.util.WeatherFormatter;

import java.io.Serializable;

public class Wind implements Serializable {

    public static final float WIND_SPEED_0 = 2.0f;
    public static final float WIND_SPEED_1 = 6.0f;
    public static final float WIND_SPEED_2 = 12.0f;
    public static final float WIND_SPEED_3 = 19.0f;
    public static final float WIND_SPEED_4 = 30.0f;
    public static final float WIND_SPEED_5 = 40.0f;
    public static final float WIND_SPEED_6 = 51.0f;
    public static final float WIND_SPEED_7 = 62.0f;
    public static final float WIND_SPEED_8 = 75.0f;
    public static final float WIND_SPEED_9 = 87.0f;
    public static final float WIND_SPEED_10 = 103.0f;
    public static final float WIND_SPEED_11 = 117.0f;

    private Double speed;
    private Double direction;

    public Wind(Double speed, Double direction) {
        this.speed = speed;
        this.direction = direction;
    }

    public Double getDirection() {
        return direction;
    }

    /**
     * WeatherFormatter.getWindDirection receives the raw Double, including null if no direction
     * was set.
     */
    public String getDirectionTxt() {
        return WeatherFormatter.getWindDirection(direction);
    }

    public Double getSpeed() {
        return speed;
    }

    /**
     * WeatherFormatter works out the level text from the speed alone; the thresholds above are not
     * passed along.
     */
    public String getWindLevel() {
        return WeatherFormatter.getWindLevel(getSpeed());
    }

    public void setDirection(Double direction) {
        this.direction = direction;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }
}
