package dl.location.callback;

import androidx.annotation.NonNull;

import com.melnovio.weather.model.location.Location;

/**
 * Result of a weather update for one location: onLocationChanged when the location carries fresh
 * weather, onLocationSelected when it comes back without it.
 */
public interface LocationCallback {
    void onLocationChanged(@NonNull Location location);

    void onLocationSelected(@NonNull Location location);
}
