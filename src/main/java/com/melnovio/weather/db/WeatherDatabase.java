/*
 * Room database holding locations, cities, current, daily and hourly weather, alerts and the ids
 * of alerts already notified, at schema version 2. getInstance lazily builds one process-wide
 * instance with double-checked locking. That instance allows queries on the main thread and
 * registers the migration that adds the two alert tables to a version-1 database. Room generates
 * the abstract DAO getters, while the current-weather DAO is constructed by hand and cached per
 * database instance.
 */
package com.melnovio.weather.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.db.entity.AlertEntity;
import com.melnovio.weather.db.entity.AlertNotifiedEntity;
import com.melnovio.weather.db.entity.CityEntity;
import com.melnovio.weather.db.entity.CurrentEntity;
import com.melnovio.weather.db.entity.DailyEntity;
import com.melnovio.weather.db.entity.HourlyEntity;
import com.melnovio.weather.db.entity.LocationEntity;

import app.weather.db.dao.AlertDao;
import app.weather.db.dao.AlertNotifiedDao;
import app.weather.db.dao.CityDao;
import app.weather.db.dao.CurrentWeatherDao;
import app.weather.db.dao.CurrentWeatherDaoImpl;
import app.weather.db.dao.DailyWeatherDao;
import app.weather.db.dao.HourlyDao;
import app.weather.db.dao.LocationDao;

@Database(entities = {LocationEntity.class, CityEntity.class,
        DailyEntity.class, HourlyEntity.class, CurrentEntity.class,
        AlertEntity.class, AlertNotifiedEntity.class}, version = 2,
        exportSchema = false)
public abstract class WeatherDatabase extends RoomDatabase {

    private static final String DB_NAME = "speed_weather";
    private static WeatherDatabase instance;

    public static WeatherDatabase getInstance() {
        if (instance == null) {
            synchronized (WeatherDatabase.class) {
                if (instance == null) {
                    // allowMainThreadQueries lets DAO calls run on the main thread without Room
                    // throwing; without the 1-to-2 migration, opening an existing version-1
                    // database would fail.
                    instance = Room.databaseBuilder(AppProxy.getContext(),
                            WeatherDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .addMigrations(VERSION_1_TO_2)
                            .build();
                }
            }
        }
        return instance;
    }

    // The column names, types, keys and defaults created here must match what Room derives from
    // AlertEntity and AlertNotifiedEntity, or Room's schema check rejects the migrated database on
    // open.
    private static final Migration VERSION_1_TO_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE alert_list (alertId TEXT PRIMARY KEY NOT NULL DEFAULT '',"
                    + "request_status TEXT,pubtimestamp INTEGER,"
                    + "status TEXT,"
                    + "regionId TEXT,adcode TEXT,location TEXT,province TEXT,"
                    + "city TEXT,county TEXT,code TEXT,"
                    + "source TEXT,title TEXT,description TEXT,latitude DOUBLE,longitude DOUBLE)");
            // Holds only alert ids; the presence of a row marks that alert as already notified.
            database.execSQL("CREATE TABLE alert_notified (alertId TEXT PRIMARY KEY NOT NULL DEFAULT '')");
        }
    };

    // Created on the first getCurrentDao call under the lock of this instance, then reused.
    private CurrentWeatherDao currentDao;

    // A hand-written DAO, so Room generates no implementation for it.
    public synchronized CurrentWeatherDao getCurrentDao() {
        if (currentDao == null) {
            currentDao = new CurrentWeatherDaoImpl(this);
        }
        return currentDao;
    }

    public abstract DailyWeatherDao getDailyDao();

    public abstract HourlyDao getHourlyDao();

    public abstract LocationDao getLocationDao();

    public abstract CityDao getCityDao();

    public abstract AlertDao getAlertDao();

    public abstract AlertNotifiedDao getAlertNotifiedDao();
}
