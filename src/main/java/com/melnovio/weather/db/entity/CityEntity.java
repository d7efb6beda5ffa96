/*
 * Serves both as a Gson target when the bundled list is parsed and as a Room row keyed by cityId;
 * CityDao's text search matches its province, city and district columns.
 */
package com.melnovio.weather.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the bundled city list (assets/swclm.dat, where cityId is "adcode"); coordinates are
 * kept as text, as the file gives them.
 */
@Entity(tableName = "city_list")
public class CityEntity {

    /**
     * The annotation renames only the JSON key; the Room column stays cityId.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("adcode")
    private String cityId;

    /**
     * These fields have no SerializedName, so their JSON keys must equal the field names.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Stored as text, so any numeric use needs a parse first; nothing here checks that the value
     * is a number.
     */
    private String latitude;
    private String longitude;

    @NonNull
    public String getCityId() {
        return cityId;
    }

    public void setCityId(@NonNull String cityId) {
        this.cityId = cityId;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
