/*
 * Holds the current conditions in fields that cannot change, as a Serializable counterpart of the
 * realtime section of the server reply. Wind, air quality and life index are separate model types,
 * and precipitation uses nested classes. Its only logic is getTemperatureTxt. Because Current is
 * Serializable, every nested class it declares implements Serializable too.
 */
package com.melnovio.weather.model.weather;

import java.io.Serializable;

public class Current implements Serializable {

    /**
     * Boxed Doubles may be null when a reading is missing; getTemperatureTxt needs temperature to
     * be non-null.
     */
    private final Double temperature;
    private final Double humidity;
    private final Double cloudrate;
    private final String skycon;
    private final Double visibility;
    private final Double dswrf;
    private final Wind wind;
    private final Double pressure;
    private final Double apparent_temperature;
    /**
     * The reply's precipitation classes are not Serializable, so this type defines its own with
     * final fields.
     */
    private final PrecipitationBean precipitation;
    private final AirQuality air_quality;
    /**
     * Serializing a Current also requires the runtime objects held in wind and life_index to be
     * serializable.
     */
    private final LifeIndex life_index;

    /**
     * Parameters follow the field order. Many of them are Doubles, so a swapped pair still
     * compiles.
     */
    public Current(Double temperature, Double humidity, Double cloudrate, String skycon,
                   Double visibility, Double dswrf, Wind wind, Double pressure,
                   Double apparent_temperature, PrecipitationBean precipitation,
                   AirQuality air_quality, LifeIndex life_index) {
        this.temperature = temperature;
        this.humidity = humidity;
        this.cloudrate = cloudrate;
        this.skycon = skycon;
        this.visibility = visibility;
        this.dswrf = dswrf;
        this.wind = wind;
        this.pressure = pressure;
        this.apparent_temperature = apparent_temperature;
        this.precipitation = precipitation;
        this.air_quality = air_quality;
        this.life_index = life_index;
    }

    public Double getTemperature() {
        return temperature;
    }

    /**
     * Truncated toward zero, as Hourly's text.
     */
    public String getTemperatureTxt() {
        // intValue truncates toward zero: 21.9 gives 21 and -3.7 gives -3. A null temperature
        // throws NullPointerException on unboxing.
        return temperature.intValue() + "\u02daC";
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getCloudrate() {
        return cloudrate;
    }

    public String getSkycon() {
        return skycon;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Double getDswrf() {
        return dswrf;
    }

    public Wind getWind() {
        return wind;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getApparent_temperature() {
        return apparent_temperature;
    }

    public PrecipitationBean getPrecipitation() {
        return precipitation;
    }

    public AirQuality getAir_quality() {
        return air_quality;
    }

    public LifeIndex getLife_index() {
        return life_index;
    }

    /**
     * Serializing a Current writes this object too, which is why it and both of its inner classes
     * implement Serializable.
     */
    public static class PrecipitationBean implements Serializable {

        private final LocalBean local;
        private final NearestBean nearest;

        public PrecipitationBean(LocalBean local, NearestBean nearest) {
            this.local = local;
            this.nearest = nearest;
        }

        public LocalBean getLocal() {
            return local;
        }

        public NearestBean getNearest() {
            return nearest;
        }

        /**
         * Holds the same two values as the reply's local reading, in final fields.
         */
        public static class LocalBean implements Serializable {

            private final String datasource;
            private final Double intensity;

            public LocalBean(String datasource, Double intensity) {
                this.datasource = datasource;
                this.intensity = intensity;
            }

            public String getDatasource() {
                return datasource;
            }

            public Double getIntensity() {
                return intensity;
            }
        }

        /**
         * Distance and intensity are boxed and may each be null on their own.
         */
        public static class NearestBean implements Serializable {

            private final Double distance;
            private final Double intensity;

            public NearestBean(Double distance, Double intensity) {
                this.distance = distance;
                this.intensity = intensity;
            }

            public Double getDistance() {
                return distance;
            }

            public Double getIntensity() {
                return intensity;
            }
        }
    }
}
