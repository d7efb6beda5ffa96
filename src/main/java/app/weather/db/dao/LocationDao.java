package app.weather.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Upsert;

import com.melnovio.weather.db.entity.LocationEntity;

import java.util.List;

@Dao
public interface LocationDao {

    /**
     * The current position first, then the cities in the order they were saved.
     */
    @Query("SELECT * FROM location_list ORDER BY currentPosition DESC, rowid")
    List<LocationEntity> getAll();

    /**
     * Saving a city again (or a new current position) updates its row, which keeps its place.
     */
    @Upsert
    void insert(LocationEntity entity);
}
