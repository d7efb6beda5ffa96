/*
 * Holds the weather server's reply as plain fields that Gson fills by reflection, so the nesting
 * of static classes mirrors the JSON tree: a top-level time plus one result object split into
 * realtime, hourly, daily and alert sections. No class here has setters or logic; each getter
 * returns the parsed field as it is. Numbers are boxed Doubles, so a key missing from the JSON
 * leaves null rather than 0, and callers must check before unboxing. WindBean, ChnValueBean and
 * ChnTextBean sit at the top level because the realtime, hourly and daily sections all reuse them.
 */
package com.melnovio.weather.json;

import java.util.Date;
import java.util.List;

/**
 * The weather server's reply as Gson reads it: field names are the JSON keys. Date-times inside the
 * series are "yyyy-MM-dd'T'HH:mm:ss" strings (ApiClient's Gson date format); server_time is in
 * seconds; sunrise and sunset times are "HH:mm".
 */
public class WeatherResult {

    /**
     * Stays 0 when the reply has no server_time key, since a primitive long cannot be null.
     */
    private long server_time;
    /**
     * Null when the reply lacks a result object, and every section below is then unreachable.
     */
    private ResultBean result;

    public long getServer_time() {
        return server_time;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Each of the four sections is optional in the JSON and is null when its key is absent, so a
     * reply may carry realtime data with no daily or alert part.
     */
    public static class ResultBean {

        private RealtimeBean realtime;
        private HourlyBean hourly;
        private DailyBean daily;
        private AlertBean alert;
        /**
         * Kept as raw text; nothing in this class parses it.
         */
        private String forecast_keypoint;

        public RealtimeBean getRealtime() {
            return realtime;
        }

        public HourlyBean getHourly() {
            return hourly;
        }

        public DailyBean getDaily() {
            return daily;
        }

        public AlertBean getAlert() {
            return alert;
        }

        public String getForecast_keypoint() {
            return forecast_keypoint;
        }

        /**
         * Current conditions. Its air quality and life index use their own nested types, distinct
         * from the hourly and daily classes that share the AirQualityBean name.
         */
        public static class RealtimeBean {

            /**
             * Boxed so that an absent reading stays null; auto-unboxing a null here throws
             * NullPointerException.
             */
            private Double temperature;
            private Double humidity;
            private Double cloudrate;
            /**
             * Kept as a code string; this class does not check it against any list of values.
             */
            private String skycon;
            private Double visibility;
            private Double dswrf;
            private WindBean wind;
            private Double pressure;
            private Double apparent_temperature;
            private PrecipitationBean precipitation;
            private AirQualityBean air_quality;
            private LifeIndexBean life_index;

            public Double getTemperature() {
                return temperature;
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

            public WindBean getWind() {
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

            public AirQualityBean getAir_quality() {
                return air_quality;
            }

            public LifeIndexBean getLife_index() {
                return life_index;
            }

            /**
             * The local part carries a data source and an intensity, and the nearest part a
             * distance and an intensity. Either part is null if its key is missing.
             */
            public static class PrecipitationBean {

                private LocalBean local;
                private NearestBean nearest;

                public LocalBean getLocal() {
                    return local;
                }

                public NearestBean getNearest() {
                    return nearest;
                }

                public static class LocalBean {

                    private String datasource;
                    private Double intensity;

                    public String getDatasource() {
                        return datasource;
                    }

                    public Double getIntensity() {
                        return intensity;
                    }
                }

                public static class NearestBean {

                    private Double distance;
                    private Double intensity;

                    public Double getDistance() {
                        return distance;
                    }

                    public Double getIntensity() {
                        return intensity;
                    }
                }
            }

            /**
             * Flat pollutant values plus the AQI and its description. The last two are each
             * wrapped in an object keyed by chn, so reading the AQI number takes
             * getAqi().getChn().
             */
            public static class AirQualityBean {

                private Double pm25;
                private Double pm10;
                private Double o3;
                private Double so2;
                private Double no2;
                private Double co;
                private ChnValueBean aqi;
                private ChnTextBean description;

                public Double getPm25() {
                    return pm25;
                }

                public Double getPm10() {
                    return pm10;
                }

                public Double getO3() {
                    return o3;
                }

                public Double getSo2() {
                    return so2;
                }

                public Double getNo2() {
                    return no2;
                }

                public Double getCo() {
                    return co;
                }

                public ChnValueBean getAqi() {
                    return aqi;
                }

                public ChnTextBean getDescription() {
                    return description;
                }
            }

            /**
             * Both indexes share IndexBean. A missing index key gives the int default 0, which
             * cannot be told apart from a real 0.
             */
            public static class LifeIndexBean {

                private IndexBean ultraviolet;
                private IndexBean comfort;

                public IndexBean getUltraviolet() {
                    return ultraviolet;
                }

                public IndexBean getComfort() {
                    return comfort;
                }

                public static class IndexBean {

                    private int index;
                    private String desc;

                    public int getIndex() {
                        return index;
                    }

                    public String getDesc() {
                        return desc;
                    }
                }
            }
        }

        /**
         * The series are separate lists rather than one list of hourly records, and nothing here
         * checks that their lengths match.
         */
        public static class HourlyBean {

            private String description;
            private List<ValueBean> temperature;
            private List<WindBean> wind;
            private List<SkyconBean> skycon;
            private AirQualityBean air_quality;

            public String getDescription() {
                return description;
            }

            public List<ValueBean> getTemperature() {
                return temperature;
            }

            public List<WindBean> getWind() {
                return wind;
            }

            public List<SkyconBean> getSkycon() {
                return skycon;
            }

            public AirQualityBean getAir_quality() {
                return air_quality;
            }

            /**
             * Only value is bound from each temperature entry; Gson drops any other key in the
             * entry. Its position in the list is all that orders it.
             */
            public static class ValueBean {

                private Double value;

                public Double getValue() {
                    return value;
                }
            }

            /**
             * Gson turns datetime into a Date using the date format set on the Gson instance, so a
             * string in another format does not parse.
             */
            public static class SkyconBean {

                private Date datetime;
                private String value;

                public Date getDatetime() {
                    return datetime;
                }

                public String getValue() {
                    return value;
                }
            }

            /**
             * Hourly AQI is a list of entries, each wrapping a ChnValueBean, so the number for
             * entry i is getAqi().get(i).getValue().getChn().
             */
            public static class AirQualityBean {

                private List<AqiBean> aqi;

                public List<AqiBean> getAqi() {
                    return aqi;
                }

                public static class AqiBean {

                    private ChnValueBean value;

                    public ChnValueBean getValue() {
                        return value;
                    }
                }
            }
        }

        /**
         * Day-level series held as separate lists. As with HourlyBean, nothing ties their lengths
         * together.
         */
        public static class DailyBean {

            private AirQualityBean air_quality;
            private List<AstroBean> astro;
            private List<TemperatureBean> temperature;
            private List<WindDailyBean> wind;
            private List<SkyconBean> skycon;
            /**
             * Both extra skycon lists reuse the daily SkyconBean shape, with a date and a value.
             */
            private List<SkyconBean> skycon_08h_20h;
            private List<SkyconBean> skycon_20h_32h;

            public AirQualityBean getAir_quality() {
                return air_quality;
            }

            public List<AstroBean> getAstro() {
                return astro;
            }

            public List<TemperatureBean> getTemperature() {
                return temperature;
            }

            public List<WindDailyBean> getWind() {
                return wind;
            }

            public List<SkyconBean> getSkycon() {
                return skycon;
            }

            public List<SkyconBean> getSkycon_08h_20h() {
                return skycon_08h_20h;
            }

            public List<SkyconBean> getSkycon_20h_32h() {
                return skycon_20h_32h;
            }

            /**
             * In each entry, max, min and avg each wrap their number in a ChnValueBean.
             */
            public static class AirQualityBean {

                private List<AqiBean> aqi;

                public List<AqiBean> getAqi() {
                    return aqi;
                }

                public static class AqiBean {

                    private ChnValueBean max;
                    private ChnValueBean min;
                    private ChnValueBean avg;

                    public ChnValueBean getMax() {
                        return max;
                    }

                    public ChnValueBean getMin() {
                        return min;
                    }

                    public ChnValueBean getAvg() {
                        return avg;
                    }
                }
            }

            public static class AstroBean {

                private TimeBean sunrise;
                private TimeBean sunset;

                public TimeBean getSunrise() {
                    return sunrise;
                }

                public TimeBean getSunset() {
                    return sunset;
                }

                /**
                 * The time string is kept as text and never parsed here, so a malformed value
                 * passes through untouched.
                 */
                public static class TimeBean {

                    private String time;

                    public String getTime() {
                        return time;
                    }
                }
            }

            public static class TemperatureBean {

                private Double max;
                private Double min;
                private Double avg;

                public Double getMax() {
                    return max;
                }

                public Double getMin() {
                    return min;
                }

                public Double getAvg() {
                    return avg;
                }
            }

            /**
             * Reuses the top-level WindBean three times, so each of max, min and avg has its own
             * speed and direction.
             */
            public static class WindDailyBean {

                private WindBean max;
                private WindBean min;
                private WindBean avg;

                public WindBean getMax() {
                    return max;
                }

                public WindBean getMin() {
                    return min;
                }

                public WindBean getAvg() {
                    return avg;
                }
            }

            /**
             * Unlike the hourly SkyconBean, this one binds the key date, not datetime. Gson binds
             * by field name, so renaming either field leaves that series' dates null with no
             * error.
             */
            public static class SkyconBean {

                private Date date;
                private String value;

                public Date getDate() {
                    return date;
                }

                public String getValue() {
                    return value;
                }
            }
        }

        /**
         * The content list can be empty, or null when the key is absent. Each entry describes one
         * alert.
         */
        public static class AlertBean {

            private List<ContentBean> content;

            public List<ContentBean> getContent() {
                return content;
            }

            /**
             * Has the same fields as the model Alert except adcode, which the reply does not carry
             * per entry.
             */
            public static class ContentBean {

                private String request_status;
                private String alertId;
                /**
                 * A boxed Long, so an absent timestamp stays null.
                 */
                private Long pubtimestamp;
                private String status;
                private String regionId;
                private String location;
                private String province;
                private String city;
                private String county;
                private String code;
                private String source;
                private String title;
                private String description;
                /**
                 * Kept as the raw list Gson builds; its length and order are not checked here.
                 */
                private List<Double> latlon;

                public String getRequest_status() {
                    return request_status;
                }

                public String getAlertId() {
                    return alertId;
                }

                public Long getPubtimestamp() {
                    return pubtimestamp;
                }

                public String getStatus() {
                    return status;
                }

                public String getRegionId() {
                    return regionId;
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
        }
    }

    /**
     * Wind as speed (km/h) and direction (degrees, 0 = north).
     */
    public static class WindBean {

        /**
         * Both values are boxed and may be null independently, for example a speed with no
         * direction.
         */
        private Double speed;
        private Double direction;

        public Double getSpeed() {
            return speed;
        }

        public Double getDirection() {
            return direction;
        }
    }

    /**
     * A value given for China's standard: {"chn": 57}.
     */
    public static class ChnValueBean {

        /**
         * Boxed, so an object without a chn value leaves null.
         */
        private Double chn;

        public Double getChn() {
            return chn;
        }
    }

    /**
     * Uses the same chn key as ChnValueBean but holds text. The realtime air quality reads its
     * description through it.
     */
    public static class ChnTextBean {

        private String chn;

        public String getChn() {
            return chn;
        }
    }
}
