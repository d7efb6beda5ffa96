/*
 * Converts the nested Weather model to four flat database entity types (current, daily, hourly and
 * alert) and back again. The entity builders flatten nested objects into prefixed or suffixed
 * fields and tag current, daily and hourly rows with the location's city id. toWeather rebuilds
 * the nested model from the four entity sets through toHourlies, toDailies and toAlerts. Failures
 * are handled unevenly: the entity builders report any exception to Bugly and return what was
 * built so far, while toWeather reports and returns null. Each flattened field must be read back
 * into the matching constructor slot, so both directions have to change together.
 */
package app.weather.convert;

import com.melnovio.weather.db.entity.AlertEntity;
import com.melnovio.weather.db.entity.CurrentEntity;
import com.melnovio.weather.db.entity.DailyEntity;
import com.melnovio.weather.db.entity.HourlyEntity;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.AirQuality;
import com.melnovio.weather.model.weather.Alert;
import com.melnovio.weather.model.weather.Astro;
import com.melnovio.weather.model.weather.Base;
import com.melnovio.weather.model.weather.Current;
import com.melnovio.weather.model.weather.Daily;
import com.melnovio.weather.model.weather.Date3ValueBean;
import com.melnovio.weather.model.weather.Hourly;
import com.melnovio.weather.model.weather.LifeIndex;
import com.melnovio.weather.model.weather.Weather;
import com.melnovio.weather.model.weather.Wind;
import com.melnovio.weather.model.weather.WindDaily;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stateless holder of static conversion methods; each call works only on its arguments.
 */
public class WeatherConverter {

    /**
     * Builds one AlertEntity per alert, copying fields one to one. The list is sized by a
     * getAlertList() call placed before the try, so weather and its alert list must be non-null.
     */
    public static List<AlertEntity> toAlertEntities(Weather weather, Location location) {
        List<AlertEntity> entities = new ArrayList<>(weather.getAlertList().size());
        // An exception inside the loop is reported to Bugly and ends the loop, so the caller gets
        // only the alerts converted before the failing one; for 5 alerts failing at index 2 the
        // list holds 2 entities.
        try {
            for (int i = 0; i < weather.getAlertList().size(); i++) {
                Alert alert = weather.getAlertList().get(i);
                AlertEntity entity = new AlertEntity();
                entity.setAdcode(alert.getAdcode());
                entity.setAlertId(alert.getAlertId());
                entity.setRequest_status(alert.getRequest_status());
                entity.setPubtimestamp(alert.getPubtimestamp());
                entity.setStatus(alert.getStatus());
                entity.setRegionId(alert.getRegionId());
                entity.setLocation(alert.getLocation());
                entity.setProvince(alert.getProvince());
                entity.setCity(alert.getCity());
                entity.setCounty(alert.getCounty());
                entity.setCode(alert.getCode());
                entity.setSource(alert.getSource());
                entity.setTitle(alert.getTitle());
                entity.setDescription(alert.getDescription());
                // latlon is read by position, index 0 as latitude and index 1 as longitude;
                // toAlerts writes them back in the same order, and a list shorter than two throws
                // into the catch below.
                entity.setLatitude(alert.getLatlon().get(0));
                entity.setLongitude(alert.getLatlon().get(1));
                entities.add(entity);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return entities;
    }

    /**
     * Flattens weather.getCurrent() and its nested wind, precipitation, air quality and life index
     * objects into one row keyed by the location's city id, plus the base times and the
     * suggestion.
     */
    public static CurrentEntity toCurrentEntity(Weather weather, Location location) {
        // The entity is created before the try so it is returned even when a step fails: if a
        // nested getter yields null partway, fields set before that point keep their values and
        // the rest stay at their defaults.
        CurrentEntity entity = new CurrentEntity();
        try {
            entity.setCityId(location.getCityId());
            // The base server time is stored as the publish time; toWeather passes it back as the
            // second Base argument.
            entity.setPublishTime(weather.getBase().getServer_time());
            entity.setUpdateTime(weather.getBase().getUpdateTime());
            entity.setSkyCon(weather.getCurrent().getSkycon());
            entity.setTemperature(weather.getCurrent().getTemperature());
            entity.setHumidity(weather.getCurrent().getHumidity());
            entity.setCloudRate(weather.getCurrent().getCloudrate());
            entity.setVisibility(weather.getCurrent().getVisibility());
            entity.setDswrf(weather.getCurrent().getDswrf());
            entity.setWindSpeed(weather.getCurrent().getWind().getSpeed());
            entity.setWindDirection(weather.getCurrent().getWind().getDirection());
            entity.setPressure(weather.getCurrent().getPressure());
            entity.setApparentTemperature(weather.getCurrent().getApparent_temperature());
            // Nested objects become prefixed fields (precipitation_local_, precipitation_nearest_,
            // aqi_, life_) that toWeather regroups into the matching beans.
            entity.setPrecipitation_local_data_source(weather.getCurrent().getPrecipitation().getLocal().getDatasource());
            entity.setPrecipitation_local_intensity(weather.getCurrent().getPrecipitation().getLocal().getIntensity());
            entity.setPrecipitation_nearest_distance(weather.getCurrent().getPrecipitation().getNearest().getDistance());
            entity.setPrecipitation_nearest_intensity(weather.getCurrent().getPrecipitation().getNearest().getIntensity());
            entity.setAqi_pm25(weather.getCurrent().getAir_quality().getPm25());
            entity.setAqi_pm10(weather.getCurrent().getAir_quality().getPm10());
            entity.setAqi_o3(weather.getCurrent().getAir_quality().getO3());
            entity.setAqi_so2(weather.getCurrent().getAir_quality().getSo2());
            entity.setAqi_no2(weather.getCurrent().getAir_quality().getNo2());
            entity.setAqi_co(weather.getCurrent().getAir_quality().getCo());
            entity.setAqi_value(weather.getCurrent().getAir_quality().getAqi());
            entity.setAqi_desc(weather.getCurrent().getAir_quality().getDescription());
            entity.setLife_ultraviolet_index(weather.getCurrent().getLife_index().getUltraviolet().getIndex());
            entity.setLife_ultraviolet_desc(weather.getCurrent().getLife_index().getUltraviolet().getDesc());
            entity.setLife_comfort_index(weather.getCurrent().getLife_index().getComfort().getIndex());
            entity.setLife_comfort_desc(weather.getCurrent().getLife_index().getComfort().getDesc());
            entity.setSuggestion(weather.getSuggestion());
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return entity;
    }

    /**
     * Builds one DailyEntity per forecast day, each tagged with the location's city id.
     * getDailyList() is called before the try for sizing, so weather and its daily list must be
     * non-null.
     */
    public static List<DailyEntity> toDailyEntities(Weather weather, Location location) {
        List<DailyEntity> entities = new ArrayList<>(weather.getDailyList().size());
        // As with alerts, an exception on any day is reported and only the days before it are
        // returned.
        try {
            for (int i = 0; i < weather.getDailyList().size(); i++) {
                Daily daily = weather.getDailyList().get(i);
                DailyEntity entity = new DailyEntity();
                entity.setCityId(location.getCityId());
                entity.setDate(daily.getDate());
                entity.setSkyCon(daily.getSkycon());
                entity.setSkyConDay(daily.getSkyconDay());
                entity.setSkyConNight(daily.getSkyconNight());
                // Air quality, temperature and each of the three winds come as max/min/avg groups
                // flattened into suffixed fields; toDailies rebuilds them in max, min, avg order.
                entity.setAqi_max(daily.getAir_quality().getMax());
                entity.setAqi_min(daily.getAir_quality().getMin());
                entity.setAqi_avg(daily.getAir_quality().getAvg());
                entity.setSunriseTime(daily.getAstro().getSunriseTime());
                entity.setSunsetTime(daily.getAstro().getSunsetTime());
                entity.setTemperature_avg(daily.getTemperature().getAvg());
                entity.setTemperature_max(daily.getTemperature().getMax());
                entity.setTemperature_min(daily.getTemperature().getMin());
                entity.setWind_max_speed(daily.getWind().getMax().getSpeed());
                entity.setWind_max_direction(daily.getWind().getMax().getDirection());
                entity.setWind_min_speed(daily.getWind().getMin().getSpeed());
                entity.setWind_min_direction(daily.getWind().getMin().getDirection());
                entity.setWind_avg_speed(daily.getWind().getAvg().getSpeed());
                entity.setWind_avg_direction(daily.getWind().getAvg().getDirection());
                entities.add(entity);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return entities;
    }

    /**
     * Builds one HourlyEntity per hourly entry, with the same city-id tagging and partial-result
     * handling as toDailyEntities; each wind is split into speed and direction fields.
     */
    public static List<HourlyEntity> toHourlyEntities(Weather weather, Location location) {
        List<HourlyEntity> entities = new ArrayList<>(weather.getHourlyList().size());
        try {
            for (int i = 0; i < weather.getHourlyList().size(); i++) {
                Hourly hourly = weather.getHourlyList().get(i);
                HourlyEntity entity = new HourlyEntity();
                entity.setCityId(location.getCityId());
                entity.setDescription(hourly.getDescription());
                entity.setTemperature(hourly.getTemperature());
                entity.setWindSpeed(hourly.getWind().getSpeed());
                entity.setWindDirection(hourly.getWind().getDirection());
                entity.setSkycon(hourly.getSkycon());
                entity.setAqi(hourly.getAqiValue());
                entity.setTime(hourly.getTime());
                entities.add(entity);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return entities;
    }


    /**
     * Rebuilds the nested Weather from the four stored entity sets. Unlike the entity builders
     * this is all or nothing: a null argument or any exception from the helper conversions is
     * reported to Bugly and null is returned, so callers must check for null.
     */
    public static Weather toWeather(CurrentEntity currentEntity,
                      List<DailyEntity> dailyEntities,
                      List<HourlyEntity> hourlyEntities,
                      List<AlertEntity> alertEntities) {
        try {
            // Argument order mirrors toCurrentEntity: Base takes city id, publish time and update
            // time; Current takes temperature, humidity, cloud rate, sky condition, visibility,
            // dswrf, wind, pressure, apparent temperature, precipitation, air quality and life
            // index, with the ultraviolet child before the comfort child.
            return new Weather(
                    new Base(currentEntity.getCityId(), currentEntity.getPublishTime(), currentEntity.getUpdateTime()),
                    toAlerts(alertEntities),
                    new Current(
                            currentEntity.getTemperature(), currentEntity.getHumidity(),
                            currentEntity.getCloudRate(), currentEntity.getSkyCon(),
                            currentEntity.getVisibility(), currentEntity.getDswrf(),
                            new Wind(currentEntity.getWindSpeed(), currentEntity.getWindDirection()),
                            currentEntity.getPressure(), currentEntity.getApparentTemperature(),
                            new Current.PrecipitationBean(
                                    new Current.PrecipitationBean.LocalBean(
                                            currentEntity.getPrecipitation_local_data_source(),
                                            currentEntity.getPrecipitation_local_intensity()
                                    ),
                                    new Current.PrecipitationBean.NearestBean(
                                            currentEntity.getPrecipitation_nearest_distance(),
                                            currentEntity.getPrecipitation_nearest_intensity()
                                    )
                            ),
                            new AirQuality(
                                    currentEntity.getAqi_pm25(), currentEntity.getAqi_pm10(),
                                    currentEntity.getAqi_o3(), currentEntity.getAqi_so2(),
                                    currentEntity.getAqi_no2(), currentEntity.getAqi_co(),
                                    currentEntity.getAqi_value(), currentEntity.getAqi_desc()
                            ),
                            new LifeIndex(
                                    new LifeIndex.ChildBean(currentEntity.getLife_ultraviolet_index(),
                                            currentEntity.getLife_ultraviolet_desc()),
                                    new LifeIndex.ChildBean(currentEntity.getLife_comfort_index(),
                                            currentEntity.getLife_comfort_desc())
                            )
                    ),
                    toDailies(dailyEntities),
                    toHourlies(hourlyEntities),
                    currentEntity.getSuggestion()
            );
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        // Reached only after a caught exception; the successful path returns from inside the try.
        return null;
    }

    /**
     * Rebuilds each Hourly from its entity, regrouping speed and direction into a Wind. There is
     * no catch here, so exceptions, including one from a null list, propagate to toWeather, which
     * then returns null.
     */
    private static List<Hourly> toHourlies(List<HourlyEntity> hourlyEntities) {
        List<Hourly> hourlies = new ArrayList<>(hourlyEntities.size());
        for (int i=0; i<hourlyEntities.size(); i++){
            HourlyEntity hourlyEntity = hourlyEntities.get(i);
            hourlies.add(new Hourly(hourlyEntity.getDescription(),
                    hourlyEntity.getTemperature(),
                    new Wind(hourlyEntity.getWindSpeed(), hourlyEntity.getWindDirection()),
                    hourlyEntity.getSkycon(),
                    hourlyEntity.getAqi(),
                    hourlyEntity.getTime()
                    ));
        }
        return hourlies;
    }

    /**
     * Rebuilds each Daily, turning the flattened fields back into Date3ValueBean groups for air
     * quality and temperature and three Wind objects for WindDaily. Both groups are passed by
     * position as max, min, avg, so swapping getters would silently mislabel values.
     */
    private static List<Daily> toDailies(List<DailyEntity> dailyEntities) {
        List<Daily> dailies = new ArrayList<>(dailyEntities.size());
        for (int i=0; i<dailyEntities.size(); i++){
            DailyEntity dailyEntity = dailyEntities.get(i);
            dailies.add(new Daily(
                    new Date3ValueBean(
                            dailyEntity.getAqi_max(),
                            dailyEntity.getAqi_min(),
                            dailyEntity.getAqi_avg()
                    ),
                    new Astro(
                            dailyEntity.getSunriseTime(),
                            dailyEntity.getSunsetTime()
                    ),
                    new Date3ValueBean(
                            dailyEntity.getTemperature_max(),
                            dailyEntity.getTemperature_min(),
                            dailyEntity.getTemperature_avg()
                    ),
                    new WindDaily(
                            new Wind(dailyEntity.getWind_max_speed(), dailyEntity.getWind_max_direction()),
                            new Wind(dailyEntity.getWind_min_speed(), dailyEntity.getWind_min_direction()),
                            new Wind(dailyEntity.getWind_avg_speed(), dailyEntity.getWind_avg_direction())
                    ),
                    dailyEntity.getSkyCon(),
                    dailyEntity.getSkyConDay(),
                    dailyEntity.getSkyConNight(),
                    dailyEntity.getDate()
            ));
        }
        return dailies;
    }

    /**
     * Rebuilds Alert objects from stored entities in input order. It is public and has no catch,
     * so direct callers receive any exception, including one from a null list, rather than a Bugly
     * report.
     */
    public static List<Alert> toAlerts(List<AlertEntity> alertEntities) {
        List<Alert> alerts = new ArrayList<>(alertEntities.size());
        for (int i=0; i<alertEntities.size(); i++){
            AlertEntity alertEntity = alertEntities.get(i);
            // The coordinates become a fixed-size two-element list of latitude then longitude,
            // matching the index 0 and 1 reads in toAlertEntities.
            alerts.add(new Alert(
                    alertEntity.getRequest_status(),
                    alertEntity.getAlertId(),
                    alertEntity.getPubtimestamp(),
                    alertEntity.getStatus(),
                    alertEntity.getRegionId(),
                    alertEntity.getAdcode(),
                    alertEntity.getLocation(),
                    alertEntity.getProvince(),
                    alertEntity.getCity(),
                    alertEntity.getCounty(),
                    alertEntity.getCode(),
                    alertEntity.getSource(),
                    alertEntity.getTitle(),
                    alertEntity.getDescription(),
                    Arrays.asList(alertEntity.getLatitude(), alertEntity.getLongitude())
            ));
        }
        return alerts;
    }
}
