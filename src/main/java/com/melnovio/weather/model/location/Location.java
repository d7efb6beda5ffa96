/*
 * Holds a city's place data and its latest weather, and defines identity through getFormattedId so
 * that equals and hashCode agree. Every current-position entry equals every other, and other
 * entries match on cityId. The constructor sets the place fields, and updateLocationResult
 * replaces them together; weather and index are set separately.
 */
package com.melnovio.weather.model.location;

import com.melnovio.weather.model.weather.Weather;

import java.io.Serializable;

/**
 * A city the app shows weather for. The current-position entry keeps one fixed formattedId
 * whatever city it is located in, so saving it again replaces the stored entry; any other city is
 * identified by its cityId (adcode).
 */
public class Location implements Serializable {

    public static final String CURRENT_POSITION_ID = "CURRENT_POSITION";

    private String cityId;
    private float latitude;
    private float longitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private Weather weather;
    private boolean currentPosition;
    /**
     * The constructor does not set it, so it starts at 0. It takes no part in equals or hashCode.
     */
    private int index;

    public Location(String cityId, float latitude, float longitude, String country, String province,
                    String city, String district, Weather weather, boolean currentPosition) {
        this.cityId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.weather = weather;
        this.currentPosition = currentPosition;
    }

    /**
     * The current-position entry before any location is known.
     */
    public static Location buildLocal() {
        // Marked as the current position, so its formatted id is already the fixed one even though
        // cityId is empty and the coordinates are 0.
        return new Location("", 0f, 0f, "", "", "", "", null, true);
    }

    /**
     * Replaces only the place fields; weather, the current-position flag and index are left as
     * they were.
     */
    public void updateLocationResult(String cityId, float latitude, float longitude, String country,
                                     String province, String city, String district) {
        this.cityId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /**
     * Returns this for chaining; no method clears the flag.
     */
    public Location setCurrentPosition() {
        this.currentPosition = true;
        return this;
    }

    public String getFormattedId() {
        return currentPosition ? CURRENT_POSITION_ID : cityId;
    }

    public String getCityId() {
        return cityId;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public boolean isCurrentPosition() {
        return currentPosition;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Location)) return false;
        // For example, two current-position entries for different cities are equal. A plain entry
        // whose cityId is CURRENT_POSITION also matches them.
        String id = getFormattedId();
        String other = ((Location) o).getFormattedId();
        // Tolerates null: two plain entries with a null cityId are equal.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal entries hash alike; a null id hashes to 0.
        String id = getFormattedId();
        return id == null ? 0 : id.hashCode();
    }
}
