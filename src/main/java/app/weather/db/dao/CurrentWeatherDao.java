package app.weather.db.dao;

import com.melnovio.weather.db.entity.CurrentEntity;

/**
 * Current weather of a city; implemented by hand in CurrentWeatherDaoImpl.
 */
public interface CurrentWeatherDao {

    CurrentEntity getCurrentByCityId(String cityId);

    void delete(String cityId);

    void insert(CurrentEntity entity);
}
