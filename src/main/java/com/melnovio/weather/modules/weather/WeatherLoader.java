/*
 * Refreshes the weather of the Location held in a LiveData, first relocating the device when
 * asked. On a new fix the LiveData is set to loading with that location, the store's saved city
 * list is updated, and the weather is then fetched. The fetch reads the location from the
 * LiveData, so the loading value must be set before fetchWeather runs. Each result is published
 * back into the same LiveData as success or error, keeping the fromCache flag read at the start.
 */
package com.melnovio.weather.modules.weather;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnovio.weather.model.location.Location;

import dl.location.callback.LocationCallback;
import dl.location.callback.LocationListener;
import weather.location.LocationService;
import app.location.store.LocationResource;
import app.location.store.LocationStore;
import app.weather.update.WeatherUpdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeatherLoader {

    public final Context appContext;
    public final LocationService locationProvider;
    public final WeatherUpdater weatherFetcher;

    /**
     * The location and weather services are created here and owned by this object, so release must
     * be called to stop them.
     */
    public WeatherLoader(Context appContext) {
        this.appContext = appContext;
        locationProvider = new LocationService(this.appContext);
        weatherFetcher = new WeatherUpdater();
    }

    public void refreshWeather(@NonNull MutableLiveData<LocationResource> liveData, LocationStore store, boolean liveLocation, @NonNull LoadCallback callback) {
        // The LiveData must already hold a value; its location seeds the locate call and its
        // fromCache flag is carried into every later result.
        Location currentLocation = liveData.getValue().data;
        boolean fromCache = liveData.getValue().getFromCache();
        if (liveLocation) {
            locationProvider.locate(currentLocation, false, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    liveData.setValue(LocationResource.loading(location, fromCache));
                    store.update(new LocationStore.Writer() {
                        @Override
                        public void write(LocationStore.View currentStore, LocationStore.Editor newStore) {
                            updateCityList(appContext, location, currentStore, newStore);
                        }
                    });
                    fetchWeather(liveData);
                }

                @Override
                public void onLocationSelected(Location location) {
                    liveData.setValue(LocationResource.error(location, fromCache));
                }
            });
        } else {
            fetchWeather(liveData);
        }
    }

    // Replaces the stored entry equal to the located city with the fresh location
    private void updateCityList(Context context, Location location, LocationStore.View currentStore, LocationStore.Editor newStore) {
        // The store's list is copied so changes go through the Editor rather than the read view;
        // when no stored entry equals the location, the list is written back unchanged.
        List<Location> locations = new ArrayList<>(currentStore.getLocations());
        int index = indexOfCity(locations, location);
        if (index >= 0) {
            locations.set(index, location);
        }
        newStore.setLocations(locations);
    }

    /**
     * Matching uses Location.equals, and only the first equal entry is found.
     */
    private int indexOfCity(List<Location> locations, Location location) {
        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).equals(location)) {
                return i;
            }
        }
        return -1;
    }

    private void fetchWeather(MutableLiveData<LocationResource> liveData) {
        Location currentLocation = liveData.getValue().data;
        boolean fromCache = liveData.getValue().getFromCache();
        weatherFetcher.update(appContext, currentLocation, new LocationCallback() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                // The location handed back by the updater, not the one passed in, is published.
                liveData.setValue(LocationResource.success(location, fromCache, true));
            }

            @Override
            public void onLocationSelected(@NonNull Location location) {
                liveData.setValue(LocationResource.error(location, fromCache));
            }
        });
    }

    public void release() {
        // Both services are stopped so no callback writes to the LiveData after release.
        locationProvider.stop();
        weatherFetcher.release();
    }

    public interface LoadCallback {

    }

    public List<String> getRequiredPermissions(boolean background) {
        // The array is copied into an ArrayList so callers get a list they can add to.
        return new ArrayList<>(Arrays.asList(locationProvider.getRequiredPermissions(background)));
    }
}
