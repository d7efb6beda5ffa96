package dl.location.callback;

import com.melnovio.weather.model.location.Location;

/**
 * Result of locating: onLocationChanged with the located (and saved) city, onLocationSelected with
 * the item as it was when locating did not succeed.
 */
public interface LocationListener {
    void onLocationChanged(Location location);

    void onLocationSelected(Location location);
}
