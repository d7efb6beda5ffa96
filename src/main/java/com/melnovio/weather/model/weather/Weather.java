/*
 * Serializable root of one city's weather, filled in a single constructor call and read through
 * getters. The lists are stored as passed, so later changes to them by whoever built this object
 * show through.
 */
package com.melnovio.weather.model.weather;

import java.io.Serializable;
import java.util.List;

/**
 * One city's weather: times, alerts, current conditions, daily and hourly forecasts and the
 * forecast suggestion text.
 */
public class Weather implements Serializable {

    private final Base base;
    /**
     * May be null or empty; the header checks both before showing the first alert.
     */
    private final List<Alert> alertList;
    private final Current current;
    /**
     * Index 0 is taken as today by the header's temperature range and by the sun section.
     */
    private final List<Daily> dailyList;
    private final List<Hourly> hourlyList;
    private final String suggestion;

    public Weather(Base base, List<Alert> alertList, Current current, List<Daily> dailyList,
                   List<Hourly> hourlyList, String suggestion) {
        this.base = base;
        this.alertList = alertList;
        this.current = current;
        this.dailyList = dailyList;
        this.hourlyList = hourlyList;
        this.suggestion = suggestion;
    }

    public Base getBase() {
        return base;
    }

    public List<Alert> getAlertList() {
        return alertList;
    }

    public Current getCurrent() {
        return current;
    }

    public List<Daily> getDailyList() {
        return dailyList;
    }

    public List<Hourly> getHourlyList() {
        return hourlyList;
    }

    public String getSuggestion() {
        return suggestion;
    }
}
