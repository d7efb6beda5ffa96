/*
 * Converts between the Location model and the LocationEntity database entity, and builds Location
 * lists from CityEntity rows. toEntity is the storing direction and toLocations the loading one,
 * while fromCities makes locations from city rows whose coordinates are held as text.
 */
package app.weather.convert;

import com.melnovio.weather.db.entity.CityEntity;
import com.melnovio.weather.db.entity.LocationEntity;
import com.melnovio.weather.model.location.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationConverter {

    /**
     * Copies each Location field into a new entity, formattedId and the current-position flag
     * included; location must be non-null.
     */
    public static LocationEntity toEntity(Location location) {
        LocationEntity locationEntity = new LocationEntity();
        locationEntity.setFormattedId(location.getFormattedId());
        locationEntity.setCityId(location.getCityId());
        locationEntity.setCity(location.getCity());
        locationEntity.setLatitude(location.getLatitude());
        locationEntity.setLongitude(location.getLongitude());
        locationEntity.setCountry(location.getCountry());
        locationEntity.setDistrict(location.getDistrict());
        locationEntity.setProvince(location.getProvince());
        locationEntity.setCurrentPosition(location.isCurrentPosition());
        return locationEntity;
    }

    /**
     * Maps entities in input order through toLocation. entities must be non-null, and an empty
     * list gives an empty result.
     */
    public static List<Location> toLocations(List<LocationEntity> entities) {
        List<Location> results = new ArrayList<>(entities.size());
        for (LocationEntity entity : entities) {
            results.add(toLocation(entity));
        }
        return results;
    }

    /**
     * formattedId and the eighth constructor argument are not restored here; the latter is passed
     * as null.
     */
    private static Location toLocation(LocationEntity entity) {
        return new Location(entity.getCityId(), entity.getLatitude(),
                entity.getLongitude(), entity.getCountry(), entity.getProvince(),
                entity.getCity(), entity.getDistrict(), null, entity.isCurrentPosition());
    }

    /**
     * Unlike toLocations, a null city list yields an empty list rather than failing.
     */
    public static List<Location> fromCities(List<CityEntity> cities) {
        List<Location> results = new ArrayList<>();
        if (null != cities) {
            for (int i = 0; i < cities.size(); i++) {
                // Latitude and longitude arrive as strings and are parsed here, so a null or
                // non-numeric value throws and aborts the whole conversion. Each result gets a
                // fixed country text and is marked as not the current position.
                results.add(new Location(
                                cities.get(i).getCityId(),
                                Float.parseFloat(cities.get(i).getLatitude()),
                                Float.parseFloat(cities.get(i).getLongitude()),
                                "中国",
                                cities.get(i).getProvince(),
                                cities.get(i).getCity(),
                                cities.get(i).getDistrict(),
                                null,
                                false
                        )
                );
            }
        }
        return results;
    }
}
