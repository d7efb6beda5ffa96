/*
 * Room DAO for a city's hourly forecast rows in hourly_weather: they are read back in time order,
 * deleted per city and inserted as a list.
 */
package app.weather.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.melnovio.weather.db.entity.HourlyEntity;

import java.util.List;

@Dao
public interface HourlyDao {

    @Query("SELECT * FROM hourly_weather WHERE cityId = :cityId ORDER BY time")
    List<HourlyEntity> getHourlyByCityId(String cityId);

    @Query("DELETE FROM hourly_weather WHERE cityId = :cityId")
    void delete(String cityId);

    /**
     * Room's default conflict strategy is ABORT, and Room runs a list insert in one transaction,
     * so one row with an existing primary key makes the whole insert throw and roll back.
     */
    @Insert
    void insert(List<HourlyEntity> entities);
}
