/*
 * Holds a saved place as a Room row keyed by formattedId; LocationDao upserts by that key and
 * lists rows with currentPosition set first. Coordinates are floats here, while city_list keeps
 * them as text.
 */
package com.melnovio.weather.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved city; formattedId is Location's, so the current position has one row.
 */
@Entity(tableName = "location_list")
public class LocationEntity {

    /**
     * Non-null and unique: saving an entity whose formattedId already exists overwrites that row
     * instead of adding one.
     */
    @PrimaryKey
    @NonNull
    private String formattedId;

    /**
     * Plain text with no link enforced to city_list; nothing here checks that the id exists there.
     */
    private String cityId;
    private String city;
    private String province;
    private String district;
    private String country;
    /**
     * float, not double, so a coordinate keeps only about seven significant digits.
     */
    private float latitude;
    private float longitude;
    /**
     * SQLite stores this as 1 or 0, so ORDER BY currentPosition DESC puts true rows ahead of false
     * ones.
     */
    private boolean currentPosition;

    @NonNull
    public String getFormattedId() {
        return formattedId;
    }

    public void setFormattedId(@NonNull String formattedId) {
        this.formattedId = formattedId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public boolean isCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(boolean currentPosition) {
        this.currentPosition = currentPosition;
    }
}
