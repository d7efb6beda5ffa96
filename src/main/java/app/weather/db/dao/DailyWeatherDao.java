/*
 * Room DAO for a city's daily forecast rows in daily_weather: they are read back in date order,
 * deleted per city and inserted as a list.
 */
package app.weather.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.melnovio.weather.db.entity.DailyEntity;

import java.util.List;

@Dao
public interface DailyWeatherDao {

    @Query("SELECT * FROM daily_weather WHERE cityId = :cityId ORDER BY date")
    List<DailyEntity> getDailyByCityId(String cityId);

    @Query("DELETE FROM daily_weather WHERE cityId = :cityId")
    void delete(String cityId);

    /**
     * Without a conflict strategy Room aborts, so inserting a row whose primary key already exists
     * throws; delete(cityId) can clear the city's rows beforehand.
     */
    @Insert
    void insert(List<DailyEntity> entities);
}
