package app.weather.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melnovio.weather.db.entity.CityEntity;

import java.util.List;

import io.reactivex.Observable;

@Dao
public interface CityDao {

    @Query("SELECT * FROM city_list")
    List<CityEntity> getAllCities();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CityEntity> cities);

    /**
     * Cities whose province, city or district name contains the key.
     */
    @Query("SELECT * FROM city_list WHERE district LIKE '%' || :key || '%'"
            + " OR city LIKE '%' || :key || '%' OR province LIKE '%' || :key || '%'")
    List<CityEntity> findCities(String key);

    /**
     * findCities run when subscribed to (room-rxjava2's RxRoom can't be used with this Room).
     */
    default Observable<List<CityEntity>> searchCities(String key) {
        return Observable.fromCallable(() -> findCities(key));
    }
}
