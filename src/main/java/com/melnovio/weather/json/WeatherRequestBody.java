/*
 * Carries the parameters of a weather request: a city code, coordinates, an alert flag, a daily
 * count and an app id. The static create method copies the code and coordinates from a Location,
 * turns alerts on and replaces the default app id with a string resource value, so the context
 * from AppProxy must be available.
 */
package com.melnovio.weather.json;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.R;
import com.melnovio.weather.model.location.Location;

public class WeatherRequestBody {
    /**
     * Boxed types leave any field that was never set as null rather than zero or false.
     */
    private String ad_code;
    /**
     * Defaults to 15, and create does not change it.
     */
    private Integer dailysteps = 15;
    private Boolean alert;

    /**
     * Only objects built without create keep this default.
     */
    private String app_id = "2";

    private Float longitude;

    private Float latitude;

    public WeatherRequestBody() {
    }

    public static WeatherRequestBody create(Location location) {
        WeatherRequestBody requestBody = new WeatherRequestBody();
        requestBody.setAd_code(location.getCityId());
        requestBody.setLongitude(location.getLongitude());
        requestBody.setLatitude(location.getLatitude());
        requestBody.setAlert(true);
        requestBody.setApp_id(AppProxy.getContext().getString(R.string.request_app_id));
        return requestBody;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public Integer getDailysteps() {
        return dailysteps;
    }

    public void setDailysteps(Integer dailysteps) {
        this.dailysteps = dailysteps;
    }

    public Boolean isAlert() {
        return alert;
    }

    public void setAlert(Boolean alert) {
        this.alert = alert;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }
}
