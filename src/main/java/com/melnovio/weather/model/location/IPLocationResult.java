package com.melnovio.weather.model.location;

/**
 * Reply of the IP location server ("1" status means found; rectangle is
 * "lng1,lat1;lng2,lat2").
 */
public class IPLocationResult {

    private String status;
    private String province;
    private String city;
    private String adcode;
    private String rectangle;

    public String getStatus() {
        return status;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getRectangle() {
        return rectangle;
    }
}
