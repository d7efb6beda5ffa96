/*
 * Room access to stored weather alerts: reads and deletes select rows by adcode, while insert
 * replaces any row whose alertId is already present, so each alert id is kept once.
 */
package app.weather.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melnovio.weather.db.entity.AlertEntity;

import java.util.List;

@Dao
public interface AlertDao {

    @Query("SELECT * FROM alert_list WHERE adcode = :adcode")
    List<AlertEntity> getAlertsByAdcode(String adcode);

    @Query("DELETE FROM alert_list WHERE adcode = :adcode")
    void delete(String adcode);

    /**
     * An alert id already stored (under another city) is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<AlertEntity> entities);
}
