/*
 * Room row for one alert, keyed by alertId. The other fields are String or boxed Long and Double,
 * so each can hold NULL. Each field name, underscores included, is its column name and is matched
 * to a getter and setter of the same spelling.
 */
package com.melnovio.weather.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A weather alert, stored under the adcode of the city it was fetched for; columns as
 * WeatherDatabase's migration creates them.
 */
@Entity(tableName = "alert_list")
public class AlertEntity {

    /**
     * The empty-string default has to match the column the migration declares, since Room checks
     * the table against this entity when it opens.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(defaultValue = "''")
    private String alertId;

    /**
     * The underscore stays because the field name is also the column name; renaming the field
     * needs a matching migration.
     */
    private String request_status;
    /**
     * Boxed, so an alert with no publish time stores NULL rather than 0.
     */
    private Long pubtimestamp;
    private String status;
    private String regionId;
    /**
     * This is the column AlertDao filters on. A row whose adcode is null matches no adcode query,
     * so neither lookup nor delete reaches it.
     */
    private String adcode;
    private String location;
    private String province;
    private String city;
    private String county;
    private String code;
    private String source;
    private String title;
    private String description;
    /**
     * Boxed Double, so a missing coordinate stays null instead of reading as 0.0, which is a real
     * position.
     */
    private Double latitude;
    private Double longitude;

    @NonNull
    public String getAlertId() {
        return alertId;
    }

    /**
     * Must not be null, because the primary key column is NOT NULL; an id that is already stored
     * makes insert replace that row.
     */
    public void setAlertId(@NonNull String alertId) {
        this.alertId = alertId;
    }

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }

    public Long getPubtimestamp() {
        return pubtimestamp;
    }

    public void setPubtimestamp(Long pubtimestamp) {
        this.pubtimestamp = pubtimestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
