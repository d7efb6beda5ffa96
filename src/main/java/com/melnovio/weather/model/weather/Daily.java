/*
 * Serializable value holder for one forecast day. Every field is final, set once by the
 * constructor and then only read through getters. Two Date3ValueBean triples carry air quality and
 * temperature, a WindDaily triple carries wind, and three sky-condition strings sit beside the
 * astro data.
 */
package com.melnovio.weather.model.weather;

import java.io.Serializable;

/**
 * One day of the forecast; date is epoch milliseconds.
 */
public class Daily implements Serializable {

    private final Date3ValueBean air_quality;
    /**
     * SunViewHolder reads this from the first day only, for the sunrise and sunset times.
     */
    private final Astro astro;
    private final Date3ValueBean temperature;
    private final WindDaily wind;
    /**
     * The three condition strings are stored as given; none is derived from or checked against
     * another.
     */
    private final String skycon;
    private final String skyconDay;
    private final String skyconNight;
    private final long date;

    public Daily(Date3ValueBean air_quality, Astro astro, Date3ValueBean temperature, WindDaily wind,
                 String skycon, String skyconDay, String skyconNight, long date) {
        this.air_quality = air_quality;
        this.astro = astro;
        this.temperature = temperature;
        this.wind = wind;
        this.skycon = skycon;
        this.skyconDay = skyconDay;
        this.skyconNight = skyconNight;
        this.date = date;
    }

    public Date3ValueBean getAir_quality() {
        return air_quality;
    }

    public Astro getAstro() {
        return astro;
    }

    public Date3ValueBean getTemperature() {
        return temperature;
    }

    public WindDaily getWind() {
        return wind;
    }

    public String getSkycon() {
        return skycon;
    }

    public String getSkyconDay() {
        return skyconDay;
    }

    public String getSkyconNight() {
        return skyconNight;
    }

    public long getDate() {
        return date;
    }
}
