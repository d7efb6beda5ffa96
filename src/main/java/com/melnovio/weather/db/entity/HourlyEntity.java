/*
 * Holds one forecast hour of a city as a Room row. Unlike the daily and current rows, the numbers
 * here are boxed Double and Long, so an unset value stores NULL and reads back as null.
 */
package com.melnovio.weather.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One forecast hour of a city.
 */
@Entity(tableName = "hourly_weather")
public class HourlyEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String cityId;
    private String description;
    private Double temperature;
    private Double windSpeed;
    private Double windDirection;
    /**
     * Spelt skycon here, while the current and daily rows use skyCon.
     */
    private String skycon;
    private Double aqi;
    /**
     * HourlyDao orders by this column; SQLite sorts NULL before any number, so a row without a
     * time comes first.
     */
    private Long time;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Can return null; unboxing it straight into a double throws NullPointerException.
     */
    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public Double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(Double windDirection) {
        this.windDirection = windDirection;
    }

    public String getSkycon() {
        return skycon;
    }

    public void setSkycon(String skycon) {
        this.skycon = skycon;
    }

    public Double getAqi() {
        return aqi;
    }

    public void setAqi(Double aqi) {
        this.aqi = aqi;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
