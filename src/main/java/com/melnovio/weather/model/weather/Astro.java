package com.melnovio.weather.model.weather;

import java.io.Serializable;

/**
 * Sunrise and sunset of a day, epoch milliseconds.
 */
public class Astro implements Serializable {

    private final long sunriseTime;
    private final long sunsetTime;

    public Astro(long sunriseTime, long sunsetTime) {
        this.sunriseTime = sunriseTime;
        this.sunsetTime = sunsetTime;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }
}
