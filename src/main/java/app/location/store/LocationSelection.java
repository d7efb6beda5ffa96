/*
 * Pairs a location with a row-and-column key; both fields are public and may be reassigned after
 * construction.
 */
package app.location.store;

import com.melnovio.weather.model.location.Location;

public class LocationSelection {
    public Location location;
    public LocationKey key;

    public LocationSelection(Location location, LocationKey key) {
        this.location = location;
        this.key = key;
    }
}
