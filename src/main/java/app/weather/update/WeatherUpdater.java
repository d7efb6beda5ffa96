/*
 * Fetches weather for a location through a WeatherRepository and turns the outcome into one of two
 * LocationCallback events: onLocationChanged when weather is present, onLocationSelected
 * otherwise.
 */
package app.weather.update;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melnovio.weather.model.location.Location;

import dl.location.callback.LocationCallback;
import app.weather.data.WeatherRepository;
import io.reactivex.disposables.CompositeDisposable;

public class WeatherUpdater {
    private final WeatherLoader weatherLoader;
    private final CompositeDisposable disposables;

    public WeatherUpdater() {
        weatherLoader = new WeatherRepository();
        disposables = new CompositeDisposable();
    }


    public void update(final Context context, final Location location, @NonNull final LocationCallback callback) {
        weatherLoader.loadWeather(context, location, new WeatherLoader.WeatherCallback() {
            @Override
            public void onWeatherFound(@NonNull Location location) {
                // A found result whose weather is still null is handled like a missing one, so
                // callers get onLocationChanged only with weather attached.
                if (location.getWeather() != null) {
                    callback.onLocationChanged(location);
                }
                else {
                    onWeatherMissing(location);
                }
            }

            @Override
            public void onWeatherMissing(@NonNull Location location) {
                callback.onLocationSelected(location);
            }
        });
    }

    /**
     * Forwards release to the loader and clears the disposable container; call it once the updater
     * is no longer used.
     */
    public void release() {
        if (weatherLoader != null) {
            weatherLoader.release();
        }
        if (disposables != null) {
            disposables.clear();
        }
    }
}
