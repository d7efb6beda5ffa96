/*
 * Holds one hourly forecast entry (description, temperature, wind, sky condition code, air-quality
 * value and time) and turns those raw values into display text and a condition resource through
 * WeatherFormatter and DateFormatUtils. Because it is Serializable and its Wind field is too, a
 * whole entry can go through Java serialization.
 */
package com.melnovio.weather.model.weather;

import app.weather.condition.WeatherCondition;
import app.weather.util.DateFormatUtils;
import app.weather.util.WeatherFormatter;

import java.io.Serializable;

public class Hourly implements Serializable
{

    private String description;
    private Double temperature;
    private Wind wind;
    private String skycon;
    private Double aqi;
    private Long time;

    public Hourly(String description, Double temperature, Wind wind, String skycon,
                  Double aqi, Long time) {
        this.description = description;
        this.temperature = temperature;
        this.wind = wind;
        this.skycon = skycon;
        this.aqi = aqi;
        this.time = time;
    }

    /**
     * Returns the air-quality level text, not the number. aqi is truncated to int before the
     * lookup, so 57.9 is classed as 57, and a null aqi throws on unboxing. Use getAqiValue for the
     * raw Double.
     */
    public String getAqi()
    {
        return WeatherFormatter.getAqiLevel(aqi.intValue());
    }

    public Double getAqiValue()
    {
        return aqi;
    }

    public String getDescription()
    {
        return description;
    }

    public String getSkycon()
    {
        return skycon;
    }

    public Double getTemperature()
    {
        return temperature;
    }

    /**
     * Truncates toward zero and appends the degree-style sign, so 23.7 gives "23˚C" and -3.8 gives
     * "-3˚C". temperature must be non-null.
     */
    public String getTemperatureTxt()
    {
        return String.valueOf(temperature.intValue()) + "\u02daC";
    }

    public Long getTime() {
        return time;
    }

    /**
     * Formats time as 24-hour hours and minutes, for example "07:00", through DateFormatUtils.
     */
    public String getTimeTxt() {
        return DateFormatUtils.format("HH:mm", time);
    }

    /**
     * getSkycon gives the raw code, while this resolves that code to a WeatherCondition.
     */
    public WeatherCondition getWeatherResource() {
        return WeatherFormatter.fromCode(skycon);
    }

    public Wind getWind()
    {
        return wind;
    }

    public void setAqi(Double aqi)
    {
        this.aqi = aqi;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setSkycon(String skycon)
    {
        this.skycon = skycon;
    }

    public void setTemperature(Double temperature)
    {
        this.temperature = temperature;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setWind(Wind wind)
    {
        this.wind = wind;
    }
}
