package com.melnovio.weather.model.weather;

import java.io.Serializable;

/**
 * Sunrise and sunset of a day, "HH:mm" (SunView.setTimeRange reads them so).
 */
public class Astro implements Serializable {

    private final String sunriseTime;
    private final String sunsetTime;

    public Astro(String sunriseTime, String sunsetTime) {
        this.sunriseTime = sunriseTime;
        this.sunsetTime = sunsetTime;
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }
}
