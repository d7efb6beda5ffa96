/*
 * Stores and reads one current-weather row per city in a Room database through hand-written
 * Room-style data-access code. The constructor builds reusable SQL helpers once: an insertion
 * adapter whose bind method maps each entity field to a numbered placeholder, and a shared delete
 * statement keyed by city id. insert and delete each run their statement inside their own
 * transaction, so a failure rolls the change back. getCurrentByCityId maps the first matching
 * cursor row back into an entity, or returns null when none matches.
 */
package app.weather.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnovio.weather.db.entity.CurrentEntity;

public final class CurrentWeatherDaoImpl implements CurrentWeatherDao {
    /**
     * Room database that owns the connection; every query, statement and transaction in this class
     * goes through it.
     */
    private final RoomDatabase database;
    /**
     * Built once and reused; each insert call acquires its compiled statement, fills it through
     * bind and releases it.
     */
    private final EntityInsertionAdapter<CurrentEntity> insertionAdapter;
    /**
     * Compiled delete statement shared between calls; delete must bind the city id, run it, then
     * release it so the next call can reuse it.
     */
    private final SharedSQLiteStatement deleteByCityIdStatement;

    public CurrentWeatherDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CurrentEntity>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE removes any existing row that clashes on a unique constraint
                // and writes the new one in its place. nullif(?, 0) turns an id of 0 into NULL;
                // for an integer primary key column, SQLite then picks the key itself. The 31
                // placeholders match the 31 listed columns in order, and bind must use that order.
                return "INSERT OR REPLACE INTO `current_weather` (`id`,`cityId`,`publishTime`,`updateTime`,`skyCon`,`temperature`,`humidity`,`cloudRate`,`visibility`,`dswrf`,`windSpeed`,`windDirection`,`pressure`,`apparentTemperature`,`precipitation_local_data_source`,`precipitation_local_intensity`,`precipitation_nearest_distance`,`precipitation_nearest_intensity`,`aqi_pm25`,`aqi_pm10`,`aqi_o3`,`aqi_so2`,`aqi_no2`,`aqi_co`,`aqi_value`,`aqi_desc`,`life_ultraviolet_index`,`life_ultraviolet_desc`,`life_comfort_index`,`life_comfort_desc`,`suggestion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CurrentEntity entity) {
                // Placeholder numbers are 1-based and follow the column list, so skyCon, the fifth
                // column, is bound at 5. Adding or moving a column means renumbering every later
                // bind call.
                statement.bindLong(1, entity.getId());
                // Text columns are checked for null and bound with bindNull; numeric getters are
                // bound directly.
                if (entity.getCityId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCityId());
                }

                statement.bindLong(3, entity.getPublishTime());
                statement.bindLong(4, entity.getUpdateTime());
                if (entity.getSkyCon() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSkyCon());
                }

                statement.bindDouble(6, entity.getTemperature());
                statement.bindDouble(7, entity.getHumidity());
                statement.bindDouble(8, entity.getCloudRate());
                statement.bindDouble(9, entity.getVisibility());
                statement.bindDouble(10, entity.getDswrf());
                statement.bindDouble(11, entity.getWindSpeed());
                statement.bindDouble(12, entity.getWindDirection());
                statement.bindDouble(13, entity.getPressure());
                statement.bindDouble(14, entity.getApparentTemperature());
                if (entity.getPrecipitation_local_data_source() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getPrecipitation_local_data_source());
                }

                statement.bindDouble(16, entity.getPrecipitation_local_intensity());
                statement.bindDouble(17, entity.getPrecipitation_nearest_distance());
                statement.bindDouble(18, entity.getPrecipitation_nearest_intensity());
                statement.bindDouble(19, entity.getAqi_pm25());
                statement.bindDouble(20, entity.getAqi_pm10());
                statement.bindDouble(21, entity.getAqi_o3());
                statement.bindDouble(22, entity.getAqi_so2());
                statement.bindDouble(23, entity.getAqi_no2());
                statement.bindDouble(24, entity.getAqi_co());
                statement.bindDouble(25, entity.getAqi_value());
                if (entity.getAqi_desc() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getAqi_desc());
                }

                // The ultraviolet and comfort index values are bound as longs here and read back
                // with getInt in getCurrentByCityId.
                statement.bindLong(27, entity.getLife_ultraviolet_index());
                if (entity.getLife_ultraviolet_desc() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getLife_ultraviolet_desc());
                }

                statement.bindLong(29, entity.getLife_comfort_index());
                if (entity.getLife_comfort_desc() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getLife_comfort_desc());
                }

                if (entity.getSuggestion() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getSuggestion());
                }

            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM current_weather";
            }
        };
        // The single parameter is bound by delete before each run.
        this.deleteByCityIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM current_weather WHERE cityId=?";
            }
        };
    }

    @Override
    public CurrentEntity getCurrentByCityId(String cityId) {
        // A pooled query object with one argument slot; it must be released after use, which the
        // finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM current_weather WHERE cityId = ?", 1);
        // A null city id is bound as NULL. In SQL, cityId = NULL is never true, so this lookup
        // then returns null.
        if (cityId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, cityId);
        }

        // Room rejects the call if it runs inside a suspending transaction, where a blocking query
        // is not allowed.
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal. The cursor therefore stays open until the finally block.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        CurrentEntity result;

        try {
            // Columns are found by name rather than by position, so the column order of SELECT *
            // does not matter. A missing column throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int cityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int publishTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publishTime");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            int skyConIndex = CursorUtil.getColumnIndexOrThrow(cursor, "skyCon");
            int temperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "temperature");
            int humidityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "humidity");
            int cloudRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloudRate");
            int visibilityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "visibility");
            int dswrfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dswrf");
            int windSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "windSpeed");
            int windDirectionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "windDirection");
            int pressureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pressure");
            int apparentTemperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apparentTemperature");
            int precipitationLocalDataSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "precipitation_local_data_source");
            int precipitationLocalIntensityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "precipitation_local_intensity");
            int precipitationNearestDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "precipitation_nearest_distance");
            int precipitationNearestIntensityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "precipitation_nearest_intensity");
            int aqiPm25Index = CursorUtil.getColumnIndexOrThrow(cursor, "aqi_pm25");
            int aqiPm10Index = CursorUtil.getColumnIndexOrThrow(cursor, "aqi_pm10");
            int aqiO3Index = CursorUtil.getColumnIndexOrThrow(cursor, "aqi_o3");
            int aqiSo2Index = CursorUtil.getColumnIndexOrThrow(cursor, "aqi_so2");
            int aqiNo2Index = CursorUtil.getColumnIndexOrThrow(cursor, "aqi_no2");
            int aqiCoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aqi_co");
            int aqiValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aqi_value");
            int aqiDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aqi_desc");
            int lifeUltravioletIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "life_ultraviolet_index");
            int lifeUltravioletDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "life_ultraviolet_desc");
            int lifeComfortIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "life_comfort_index");
            int lifeComfortDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "life_comfort_desc");
            int suggestionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "suggestion");
            // Only the first row is mapped. If several rows share a city id, the query has no
            // ORDER BY, so which one comes back is not fixed. An empty result leaves result as
            // null.
            if (cursor.moveToFirst()) {
                CurrentEntity entity = new CurrentEntity();
                // The id is read with getInt, so a stored key above the int range would be
                // narrowed.
                entity.setId(cursor.getInt(idIndex));
                entity.setCityId(cursor.getString(cityIdIndex));
                entity.setPublishTime(cursor.getLong(publishTimeIndex));
                entity.setUpdateTime(cursor.getLong(updateTimeIndex));
                entity.setSkyCon(cursor.getString(skyConIndex));
                entity.setTemperature(cursor.getDouble(temperatureIndex));
                entity.setHumidity(cursor.getDouble(humidityIndex));
                entity.setCloudRate(cursor.getDouble(cloudRateIndex));
                entity.setVisibility(cursor.getDouble(visibilityIndex));
                entity.setDswrf(cursor.getDouble(dswrfIndex));
                entity.setWindSpeed(cursor.getDouble(windSpeedIndex));
                entity.setWindDirection(cursor.getDouble(windDirectionIndex));
                entity.setPressure(cursor.getDouble(pressureIndex));
                entity.setApparentTemperature(cursor.getDouble(apparentTemperatureIndex));
                entity.setPrecipitation_local_data_source(cursor.getString(precipitationLocalDataSourceIndex));
                entity.setPrecipitation_local_intensity(cursor.getDouble(precipitationLocalIntensityIndex));
                entity.setPrecipitation_nearest_distance(cursor.getDouble(precipitationNearestDistanceIndex));
                entity.setPrecipitation_nearest_intensity(cursor.getDouble(precipitationNearestIntensityIndex));
                entity.setAqi_pm25(cursor.getDouble(aqiPm25Index));
                entity.setAqi_pm10(cursor.getDouble(aqiPm10Index));
                entity.setAqi_o3(cursor.getDouble(aqiO3Index));
                entity.setAqi_so2(cursor.getDouble(aqiSo2Index));
                entity.setAqi_no2(cursor.getDouble(aqiNo2Index));
                entity.setAqi_co(cursor.getDouble(aqiCoIndex));
                entity.setAqi_value(cursor.getDouble(aqiValueIndex));
                entity.setAqi_desc(cursor.getString(aqiDescIndex));
                entity.setLife_ultraviolet_index(cursor.getInt(lifeUltravioletIndexIndex));
                entity.setLife_ultraviolet_desc(cursor.getString(lifeUltravioletDescIndex));
                entity.setLife_comfort_index(cursor.getInt(lifeComfortIndexIndex));
                entity.setLife_comfort_desc(cursor.getString(lifeComfortDescIndex));
                entity.setSuggestion(cursor.getString(suggestionIndex));
                result = entity;
            } else {
                result = null;
            }
        } finally {
            // The cursor is closed and the query returned to its pool even if mapping throws.
            // After release, the query must not be touched again.
            cursor.close();
            query.release();
        }

        return result;
    }

    @Override
    public void delete(String cityId) {
        // The same rule as the query applies: no blocking write inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // Acquiring the shared statement gives this call its compiled DELETE. It is handed back in
        // the finally block.
        SupportSQLiteStatement statement = this.deleteByCityIdStatement.acquire();
        if (cityId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, cityId);
        }

        // Running the delete in its own transaction means an exception leaves the table unchanged.
        this.database.beginTransaction();

        try {
            // The number of deleted rows is not used. Deleting a city with no row is not an error.
            statement.executeUpdateDelete();
            // The transaction is marked successful only after the delete returns. endTransaction
            // then commits; if the delete threw, endTransaction rolls back instead.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released after the transaction ends, on both success and failure,
            // so later calls can reuse it.
            this.deleteByCityIdStatement.release(statement);
        }
    }

    @Override
    public void insert(CurrentEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // The adapter acquires its statement, fills it through bind and executes the INSERT OR
            // REPLACE. Because of the replace, saving a city again overwrites any row that clashes
            // on a unique key instead of failing.
            this.insertionAdapter.insert(entity);
            // Without this call, endTransaction would roll back the insert even when it succeeded.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }
}
