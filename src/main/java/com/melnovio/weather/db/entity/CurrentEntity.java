package com.melnovio.weather.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One city's current weather; read and written by CurrentWeatherDaoImpl.
 */
@Entity(tableName = "current_weather")
public class CurrentEntity {

    /**
     * autoGenerate gives the table an INTEGER PRIMARY KEY AUTOINCREMENT column, so SQLite picks
     * the id for a row added without one and never reuses the id of a deleted row.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Neither unique nor indexed here, so finding a city's row scans the table and nothing stops
     * duplicates.
     */
    private String cityId;
    /**
     * publishTime and updateTime are primitive longs: an unset time reads as 0, which sorts before
     * any positive time.
     */
    private long publishTime;
    private long updateTime;
    /**
     * Text, so it can be NULL, unlike every numeric field.
     */
    private String skyCon;
    /**
     * This and every double below default to 0.0 when never set, and 0.0 is stored as a real
     * value, so a missing reading and a true zero look the same.
     */
    private double temperature;
    private double humidity;
    private double cloudRate;
    private double visibility;
    private double dswrf;
    private double windSpeed;
    private double windDirection;
    private double pressure;
    private double apparentTemperature;
    /**
     * Underscored names are column names as they stand. Room pairs each one with the getter and
     * setter spelled the same way, so renaming a field alone breaks the mapping.
     */
    private String precipitation_local_data_source;
    private double precipitation_local_intensity;
    private double precipitation_nearest_distance;
    private double precipitation_nearest_intensity;
    private double aqi_pm25;
    private double aqi_pm10;
    private double aqi_o3;
    private double aqi_so2;
    private double aqi_no2;
    private double aqi_co;
    private double aqi_value;
    /**
     * The only nullable member of the aqi_ group; the seven aqi_ doubles above read 0.0 when
     * unset.
     */
    private String aqi_desc;
    /**
     * An int index sits beside a String desc. When both are unset, the index reads 0 and the text
     * reads null, so a 0 with null text can mark a value never filled.
     */
    private int life_ultraviolet_index;
    private String life_ultraviolet_desc;
    private int life_comfort_index;
    private String life_comfort_desc;
    /**
     * Free text. Together with cityId, skyCon and the other String fields, these are the only
     * columns that can hold NULL.
     */
    private String suggestion;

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

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSkyCon() {
        return skyCon;
    }

    public void setSkyCon(String skyCon) {
        this.skyCon = skyCon;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getCloudRate() {
        return cloudRate;
    }

    public void setCloudRate(double cloudRate) {
        this.cloudRate = cloudRate;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public double getDswrf() {
        return dswrf;
    }

    public void setDswrf(double dswrf) {
        this.dswrf = dswrf;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public void setApparentTemperature(double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
    }

    public String getPrecipitation_local_data_source() {
        return precipitation_local_data_source;
    }

    public void setPrecipitation_local_data_source(String precipitation_local_data_source) {
        this.precipitation_local_data_source = precipitation_local_data_source;
    }

    public double getPrecipitation_local_intensity() {
        return precipitation_local_intensity;
    }

    public void setPrecipitation_local_intensity(double precipitation_local_intensity) {
        this.precipitation_local_intensity = precipitation_local_intensity;
    }

    public double getPrecipitation_nearest_distance() {
        return precipitation_nearest_distance;
    }

    public void setPrecipitation_nearest_distance(double precipitation_nearest_distance) {
        this.precipitation_nearest_distance = precipitation_nearest_distance;
    }

    public double getPrecipitation_nearest_intensity() {
        return precipitation_nearest_intensity;
    }

    public void setPrecipitation_nearest_intensity(double precipitation_nearest_intensity) {
        this.precipitation_nearest_intensity = precipitation_nearest_intensity;
    }

    public double getAqi_pm25() {
        return aqi_pm25;
    }

    public void setAqi_pm25(double aqi_pm25) {
        this.aqi_pm25 = aqi_pm25;
    }

    public double getAqi_pm10() {
        return aqi_pm10;
    }

    public void setAqi_pm10(double aqi_pm10) {
        this.aqi_pm10 = aqi_pm10;
    }

    public double getAqi_o3() {
        return aqi_o3;
    }

    public void setAqi_o3(double aqi_o3) {
        this.aqi_o3 = aqi_o3;
    }

    public double getAqi_so2() {
        return aqi_so2;
    }

    public void setAqi_so2(double aqi_so2) {
        this.aqi_so2 = aqi_so2;
    }

    public double getAqi_no2() {
        return aqi_no2;
    }

    public void setAqi_no2(double aqi_no2) {
        this.aqi_no2 = aqi_no2;
    }

    public double getAqi_co() {
        return aqi_co;
    }

    public void setAqi_co(double aqi_co) {
        this.aqi_co = aqi_co;
    }

    public double getAqi_value() {
        return aqi_value;
    }

    public void setAqi_value(double aqi_value) {
        this.aqi_value = aqi_value;
    }

    public String getAqi_desc() {
        return aqi_desc;
    }

    public void setAqi_desc(String aqi_desc) {
        this.aqi_desc = aqi_desc;
    }

    public int getLife_ultraviolet_index() {
        return life_ultraviolet_index;
    }

    public void setLife_ultraviolet_index(int life_ultraviolet_index) {
        this.life_ultraviolet_index = life_ultraviolet_index;
    }

    public String getLife_ultraviolet_desc() {
        return life_ultraviolet_desc;
    }

    public void setLife_ultraviolet_desc(String life_ultraviolet_desc) {
        this.life_ultraviolet_desc = life_ultraviolet_desc;
    }

    public int getLife_comfort_index() {
        return life_comfort_index;
    }

    public void setLife_comfort_index(int life_comfort_index) {
        this.life_comfort_index = life_comfort_index;
    }

    public String getLife_comfort_desc() {
        return life_comfort_desc;
    }

    public void setLife_comfort_desc(String life_comfort_desc) {
        this.life_comfort_desc = life_comfort_desc;
    }

    public String getSuggestion() {
        return suggestion;
    }

    /**
     * Every field is private with a getter and setter pair, the form Room uses to read and fill
     * rows, so a new column needs both plus a schema change.
     */
    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
