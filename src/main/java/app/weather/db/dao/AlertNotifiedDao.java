/*
 * Tracks which alert ids have been notified. Because alertId is the primary key, countByAlertId
 * returns only 0 or 1, and inserting the same id twice is ignored.
 */
package app.weather.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melnovio.weather.db.entity.AlertNotifiedEntity;

@Dao
public interface AlertNotifiedDao {

    @Query("SELECT COUNT(*) FROM alert_notified WHERE alertId = :alertId")
    int countByAlertId(String alertId);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(AlertNotifiedEntity entity);
}
