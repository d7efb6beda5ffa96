/*
 * Single access point for the app's stored weather data, wrapping the Room database in a lazily
 * created singleton. It converts between model objects and entities with LocationConverter and
 * WeatherConverter. It replaces the weather rows of a city on each save and rebuilds a Weather
 * from those rows on load. It also seeds the city table from a bundled JSON file on a background
 * scheduler and records which alert ids have been notified.
 */
package com.melnovio.weather.db;

import androidx.annotation.WorkerThread;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.db.entity.AlertEntity;
import com.melnovio.weather.db.entity.AlertNotifiedEntity;
import com.melnovio.weather.db.entity.CityEntity;
import com.melnovio.weather.db.entity.CurrentEntity;
import com.melnovio.weather.db.entity.DailyEntity;
import com.melnovio.weather.db.entity.HourlyEntity;
import com.melnovio.weather.db.entity.LocationEntity;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.Alert;
import com.melnovio.weather.model.weather.Weather;

import app.weather.convert.LocationConverter;
import app.weather.convert.WeatherConverter;
import dl.filestore.JsonFileStore;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.google.gson.reflect.TypeToken;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WeatherRepository {

    private final WeatherDatabase database;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built repository.
     */
    private static volatile WeatherRepository instance = null;

    private WeatherRepository() {
        database = WeatherDatabase.getInstance();
    }

    public static WeatherRepository getInstance() {
        if (instance == null) {
            synchronized (WeatherRepository.class) {
                if (instance == null) {
                    instance = new WeatherRepository();
                }
            }
        }
        return instance;
    }

    @WorkerThread
    public void saveLocation(Location location) {
        database.getLocationDao().insert(LocationConverter.toEntity(location));
    }

    public Observable<List<CityEntity>> searchCities(String key) {
        return database.getCityDao().searchCities(key);
    }

    @WorkerThread
    public void saveWeather(Weather weather, Location location) {
        // All four tables are cleared for the city before inserting, so a save replaces earlier
        // rows instead of adding to them; the deletes must come before the inserts.
        database.getCurrentDao().delete(location.getCityId());
        database.getHourlyDao().delete(location.getCityId());
        database.getDailyDao().delete(location.getCityId());
        database.getAlertDao().delete(location.getCityId());

        database.getCurrentDao().insert(WeatherConverter.toCurrentEntity(weather, location));
        database.getDailyDao().insert(WeatherConverter.toDailyEntities(weather, location));
        database.getHourlyDao().insert(WeatherConverter.toHourlyEntities(weather, location));
        database.getAlertDao().insert(WeatherConverter.toAlertEntities(weather, location));
    }

    // imports the bundled city list when the table holds fewer entries than the file
    public void importCityData() {
        // Runs on the io scheduler; every outcome, including a failure, is turned into a status
        // string, so the stream never signals an error.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    List<CityEntity> entities = database.getCityDao().getAllCities();
                    List<CityEntity> data = JsonFileStore.getInstance(AppProxy.getContext())
                            .read("swclm.dat", new TypeToken<List<CityEntity>>() {
                            }.getType());
                    // The import only runs when the table is smaller than the file: with 100
                    // stored cities and 3000 in the file, the whole file list is inserted, while
                    // 3000 or more stored leaves the table untouched.
                    if (entities.size() < data.size()) {
                        database.getCityDao().insert(data);
                        emitter.onNext("insert success = " + data.size());
                    } else {
                        emitter.onNext("data exits");
                    }
                } catch (Exception e) {
                    emitter.onNext("insert failed," + e.getMessage());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }).subscribe();
    }

    /**
     * Returns how many notified rows exist for the id; zero means the alert has not been shown
     * yet.
     */
    public int countNotifiedAlerts(String alertId) {
        return database.getAlertNotifiedDao().countByAlertId(alertId);
    }

    public List<Alert> getAlerts(String adcode) {
        return WeatherConverter.toAlerts(database.getAlertDao().getAlertsByAdcode(adcode));
    }

    @WorkerThread
    public Weather loadWeather(Location location) {
        CurrentEntity currentEntity = database.getCurrentDao().getCurrentByCityId(location.getCityId());

        List<DailyEntity> dailyEntities = database.getDailyDao().getDailyByCityId(location.getCityId());
        List<HourlyEntity> hourlyEntities = database.getHourlyDao().getHourlyByCityId(location.getCityId());
        List<AlertEntity> alertEntities = database.getAlertDao().getAlertsByAdcode(location.getCityId());

        // A missing current row or a null daily or hourly list makes the whole result null; alert
        // rows are not part of this check, so a weather without alerts still loads.
        if (currentEntity == null || dailyEntities == null || hourlyEntities == null) {
            return null;
        }

        return WeatherConverter.toWeather(currentEntity, dailyEntities, hourlyEntities, alertEntities);
    }

    @WorkerThread
    public List<Location> loadLocations() {
        List<LocationEntity> entities = database.getLocationDao().getAll();

        List<Location> locations;

        // A null or empty location table yields a one-element list holding the local location, so
        // callers get at least one location in that case.
        if (entities == null || entities.size() == 0) {
            locations = new ArrayList<>();
            locations.add(Location.buildLocal());
        } else {
            locations = LocationConverter.toLocations(entities);
        }

        return locations;
    }

    /**
     * Records the id so that later countNotifiedAlerts calls for it return a non-zero count.
     */
    public void markAlertNotified(String alertId) {
        database.getAlertNotifiedDao().insert(new AlertNotifiedEntity(alertId));
    }
}
