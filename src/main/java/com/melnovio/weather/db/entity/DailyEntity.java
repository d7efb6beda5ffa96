package com.melnovio.weather.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One forecast day of a city.
 */
@Entity(tableName = "daily_weather")
public class DailyEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Not unique; one city has many rows, one per stored day.
     */
    private String cityId;
    /**
     * This is the sort key of getDailyByCityId; an unset date is 0 and sorts ahead of any positive
     * date.
     */
    private long date;
    /**
     * skyCon, skyConDay and skyConNight are three separate nullable columns, each set on its own.
     */
    private String skyCon;
    private String skyConDay;
    private String skyConNight;
    /**
     * The aqi_, temperature_ and wind_ groups are stored as one double per column, each 0.0 when
     * not set.
     */
    private double aqi_max;
    private double aqi_min;
    private double aqi_avg;
    /**
     * Kept as text exactly as given; nothing here parses or checks the time format.
     */
    private String sunriseTime;
    private String sunsetTime;
    /**
     * Nothing here requires temperature_min ≤ temperature_avg ≤ temperature_max; values are stored
     * as given.
     */
    private double temperature_avg;
    private double temperature_max;
    private double temperature_min;
    private double wind_max_speed;
    /**
     * A direction of 0.0 can't be told from one never set, since the double defaults to 0.0.
     */
    private double wind_max_direction;
    private double wind_min_speed;
    private double wind_min_direction;
    private double wind_avg_speed;
    private double wind_avg_direction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getSkyCon() {
        return skyCon;
    }

    public void setSkyCon(String skyCon) {
        this.skyCon = skyCon;
    }

    public String getSkyConDay() {
        return skyConDay;
    }

    public void setSkyConDay(String skyConDay) {
        this.skyConDay = skyConDay;
    }

    public String getSkyConNight() {
        return skyConNight;
    }

    public void setSkyConNight(String skyConNight) {
        this.skyConNight = skyConNight;
    }

    public double getAqi_max() {
        return aqi_max;
    }

    public void setAqi_max(double aqi_max) {
        this.aqi_max = aqi_max;
    }

    public double getAqi_min() {
        return aqi_min;
    }

    public void setAqi_min(double aqi_min) {
        this.aqi_min = aqi_min;
    }

    public double getAqi_avg() {
        return aqi_avg;
    }

    public void setAqi_avg(double aqi_avg) {
        this.aqi_avg = aqi_avg;
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(String sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(String sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public double getTemperature_avg() {
        return temperature_avg;
    }

    public void setTemperature_avg(double temperature_avg) {
        this.temperature_avg = temperature_avg;
    }

    public double getTemperature_max() {
        return temperature_max;
    }

    public void setTemperature_max(double temperature_max) {
        this.temperature_max = temperature_max;
    }

    public double getTemperature_min() {
        return temperature_min;
    }

    public void setTemperature_min(double temperature_min) {
        this.temperature_min = temperature_min;
    }

    public double getWind_max_speed() {
        return wind_max_speed;
    }

    public void setWind_max_speed(double wind_max_speed) {
        this.wind_max_speed = wind_max_speed;
    }

    public double getWind_max_direction() {
        return wind_max_direction;
    }

    public void setWind_max_direction(double wind_max_direction) {
        this.wind_max_direction = wind_max_direction;
    }

    public double getWind_min_speed() {
        return wind_min_speed;
    }

    public void setWind_min_speed(double wind_min_speed) {
        this.wind_min_speed = wind_min_speed;
    }

    public double getWind_min_direction() {
        return wind_min_direction;
    }

    public void setWind_min_direction(double wind_min_direction) {
        this.wind_min_direction = wind_min_direction;
    }

    public double getWind_avg_speed() {
        return wind_avg_speed;
    }

    public void setWind_avg_speed(double wind_avg_speed) {
        this.wind_avg_speed = wind_avg_speed;
    }

    public double getWind_avg_direction() {
        return wind_avg_direction;
    }

    /**
     * Fields, getters and setters follow one pattern, and Room fills each column through the
     * setter matching its field name.
     */
    public void setWind_avg_direction(double wind_avg_direction) {
        this.wind_avg_direction = wind_avg_direction;
    }
}
