/*
 * Declares the contract for a weather source: subclasses load weather for a location and report it
 * through WeatherCallback, look up districts and report them through LocationsCallback, and free
 * what they hold in release.
 */
package app.weather.update;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melnovio.weather.model.location.Location;

import java.util.List;

public abstract class WeatherLoader {
    public abstract void loadWeather(final Context context, final Location location, @NonNull final WeatherCallback callback);

    public abstract void searchDistricts(final Context context, final Location location, @NonNull final LocationsCallback callback);

    public abstract void release();

    public interface WeatherCallback {
        void onWeatherFound(@NonNull Location location);

        void onWeatherMissing(@NonNull Location location);
    }

    public interface LocationsCallback {
        void onDistrictsLoaded(String cityName, List<Location> locations);
    }
}
