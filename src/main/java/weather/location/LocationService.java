/*
 * Updates a saved Location with the device's current position and reports it to a
 * LocationListener. locate picks the AMap provider when coarse and fine permissions are granted
 * and location is enabled, and the IP provider otherwise. A fix is written into the item, then the
 * WeatherRepository loader searches districts for it, and LocationResultHandler decides which
 * listener method runs. Wherever locating can't go on, the item is returned unchanged through
 * onLocationSelected. stop releases the AMap client and the loader, and getRequiredPermissions
 * tells callers what to ask for first.
 */
package weather.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melnovio.weather.model.location.Location;

import dl.analytics.Analytics;
import dl.location.callback.LocationListener;
import app.weather.data.WeatherRepository;
import app.weather.update.WeatherLoader;
import app.weather.util.LocationSettings;
import app.weather.util.NetworkUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LocationService {
    @NonNull
    private final LocationProvider amapProvider;
    @NonNull
    private final LocationProvider ipProvider;
    /**
     * Declared as the WeatherLoader interface but created as a WeatherRepository; it supplies
     * searchDistricts and release.
     */
    @NonNull
    private final WeatherLoader locationHelper;
    private final Context context;

    public LocationService(Context context) {
        this.context = context;
        amapProvider = new AmapLocationProvider(context);
        ipProvider = new IpLocationProvider(context);
        locationHelper = new WeatherRepository();
    }

    public void locate(Location locationItem, boolean background, @NonNull LocationListener listener) {
        // The AMap list has five entries, so this check passes. With an empty list, locate would
        // return without calling the listener.
        if (amapProvider.getPermissions().length > 0) {
            // No request is attempted without a network; the item goes back unchanged and the
            // reason is logged.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Analytics.track("Refresh", "Request=false", "Reason=Network is unavailable");
                listener.onLocationSelected(locationItem);
                return;
            }
            // AMap needs both location permissions and enabled location; otherwise fall back to IP lookup
            final boolean locationEnabled = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && LocationSettings.isLocationEnabled();
            final LocationProvider provider = locationEnabled ? amapProvider : ipProvider;
            // From Q on, a background request without the background location permission skips
            // locating. The item is returned unchanged.
            if (background && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                listener.onLocationSelected(locationItem);
            } else {
                // The callback updates the item in place with the fix's code, coordinates and
                // address, so the handler's fallback paths also return the updated item.
                provider.requestLocation(context, result -> {
                    if (result != null) {
                        locationItem.updateLocationResult(result.adCode,
                                result.latitude,
                                result.longitude,
                                result.country,
                                result.province,
                                result.city,
                                result.district);
                        locationHelper.searchDistricts(context,
                                locationItem,
                                new LocationResultHandler(context, locationItem, listener));
                    } else {
                        // A null result from either provider keeps the item as it was.
                        listener.onLocationSelected(locationItem);
                    }
                });
            }
        }
    }

    public void stop() {
        // Destroys the AMap client if one is still waiting for a fix, then releases the loader.
        amapProvider.stopLocation();
        locationHelper.release();
    }

    public String[] getRequiredPermissions(boolean background) {
        String[] permissions = amapProvider.getPermissions();
        // On Q and above, a background caller is asked only for background location. For example,
        // getRequiredPermissions(true) on API 29 gives one entry, while false gives the five AMap
        // permissions; below Q both give the five.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (permissions.length != 0 && background) {
                return new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            }
        }

        return permissions;
    }

    /**
     * Turns loader results into a listener call. onLocationChanged is used for a stored match, and
     * onLocationSelected for a fallback.
     */
    static class LocationResultHandler implements WeatherLoader.LocationsCallback {
        private final Location location;
        private final LocationListener callback;

        public LocationResultHandler(Context context, Location location, LocationListener callback) {
            this.location = location;
            this.callback = callback;
        }

        @Override
        public void onDistrictsLoaded(String cityName, List<Location> locationList) {
            // An empty list means no district matched, so the item updated from the fix is
            // returned instead.
            if (locationList.size() > 0) {
                // Store the first match as the current position off the main thread, then deliver it
                Observable.create((ObservableOnSubscribe<Location>) emitter -> {
                            // The value returned by setCurrentPosition is what gets saved and
                            // delivered, so the listener sees the marked entry.
                            Location result = locationList.get(0).setCurrentPosition();
                            com.melnovio.weather.db.WeatherRepository.getInstance().saveLocation(result);
                            emitter.onNext(result);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Location>() {

                    // Held so the single-item stream can be disposed after delivery. The emitter
                    // never calls onComplete, so onNext calls it directly.
                    private Disposable disposable;

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while marking or saving falls back to the item from the fix,
                        // and the error message is logged.
                        returnOriginal(cityName);
                        Analytics.track("Refresh", "Request=false", "Reason=" + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.disposable = disposable;
                    }

                    @Override
                    public void onNext(Location locationItem) {
                        // Runs on the main thread because of the observeOn above.
                        callback.onLocationChanged(locationItem);
                        onComplete();
                    }
                });
            } else {
                returnOriginal(cityName);
                Analytics.track("Refresh", "Request=false", "Reason=location helper list size 0");
            }
        }

        /**
         * Returns the item as updated from the fix, without the loaded match. cityName is not used.
         */
        void returnOriginal(String cityName) {
            callback.onLocationSelected(location);
        }
    }
}
