/*
 * Holds one weather alert in final fields, set once by the constructor and read through getters
 * only. It has the fields of the server's alert entry plus adcode, which that entry lacks.
 */
package com.melnovio.weather.model.weather;

import java.io.Serializable;
import java.util.List;

/**
 * A weather alert; adcode is the city it is stored under, latlon is [latitude, longitude].
 */
public class Alert implements Serializable {

    private final String request_status;
    private final String alertId;
    /**
     * Boxed, so it may be null when no timestamp was given; unboxing it then throws.
     */
    private final Long pubtimestamp;
    private final String status;
    private final String regionId;
    /**
     * Whoever builds the Alert supplies this, because the server's alert entry has no such field.
     */
    private final String adcode;
    private final String location;
    private final String province;
    private final String city;
    private final String county;
    private final String code;
    private final String source;
    private final String title;
    private final String description;
    /**
     * The constructor keeps the caller's list reference, so later changes to that list show
     * through getLatlon. Serializing an Alert also needs that list object to be serializable.
     */
    private final List<Double> latlon;

    /**
     * Arguments follow the field order. Many adjacent parameters are Strings, so swapping two
     * still compiles.
     */
    public Alert(String request_status, String alertId, Long pubtimestamp, String status,
                 String regionId, String adcode, String location, String province, String city,
                 String county, String code, String source, String title, String description,
                 List<Double> latlon) {
        this.request_status = request_status;
        this.alertId = alertId;
        this.pubtimestamp = pubtimestamp;
        this.status = status;
        this.regionId = regionId;
        this.adcode = adcode;
        this.location = location;
        this.province = province;
        this.city = city;
        this.county = county;
        this.code = code;
        this.source = source;
        this.title = title;
        this.description = description;
        this.latlon = latlon;
    }

    public String getRequest_status() {
        return request_status;
    }

    public String getAlertId() {
        return alertId;
    }

    /**
     * Seconds since the epoch.
     */
    public Long getPubtimestamp() {
        return pubtimestamp;
    }

    public String getStatus() {
        return status;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getLocation() {
        return location;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Double> getLatlon() {
        return latlon;
    }
}
