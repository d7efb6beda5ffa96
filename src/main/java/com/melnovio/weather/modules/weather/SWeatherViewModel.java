/*
 * Keeps the home screen's city list in a LocationStore and publishes the selected city through two
 * LiveData values: currentLocation carries the city with its load state, and indicator carries the
 * page position and count. init must run first. It builds the WeatherLoader, reads the saved
 * cities and their stored weather, writes them and the selection into the store, then publishes
 * and refreshes. setLocation and updateWeather change the selection or reload, and both use
 * refresh when weather has to be fetched; refresh hands currentLocation and the store to the
 * loader.
 */
package com.melnovio.weather.modules.weather;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melnovio.weather.db.WeatherRepository;
import com.melnovio.weather.model.location.Location;

import app.location.store.LocationKey;
import app.location.store.LocationResource;
import app.location.store.LocationStore;
import app.settings.PermissionPrefs;
import app.weather.data.SchedulerTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's cities: the saved list with their stored weather, the selected one as the
 * current location, and its refresh (locating first for the current-position entry).
 */
public class SWeatherViewModel extends ViewModel {

    private final MutableLiveData<LocationResource> currentLocation = new MutableLiveData<>();
    private final MutableLiveData<LocationKey> indicator = new MutableLiveData<>();
    private final LocationStore store = new LocationStore();
    /**
     * Overrides nothing; the same instance goes with every refresh.
     */
    private final WeatherLoader.LoadCallback loadCallback = new WeatherLoader.LoadCallback() {
    };
    private WeatherLoader weatherLoader;
    private Disposable loadDisposable;

    /**
     * Loads the saved cities and their stored weather off the main thread, selects the one with
     * formattedId (else the first), shows it and refreshes it.
     */
    public void init(Fragment fragment, String formattedId) {
        if (weatherLoader == null) {
            // Built with the application context, so the loader holds no reference to the
            // fragment's activity; later init calls reuse it.
            weatherLoader = new WeatherLoader(fragment.requireContext().getApplicationContext());
        }
        if (loadDisposable != null) {
            // Disposing the earlier load keeps a repeated init from applying two lists, with the
            // stale one possibly arriving last.
            loadDisposable.dispose();
        }
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<Location>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Location>> emitter) throws Exception {
                WeatherRepository repository = WeatherRepository.getInstance();
                List<Location> locations = repository.loadLocations();
                for (int i = 0; i < locations.size(); i++) {
                    Location location = locations.get(i);
                    // Each city's index is its position in the saved list; its stored weather may
                    // be null, which the consumer checks.
                    location.setIndex(i);
                    location.setWeather(repository.loadWeather(location));
                }
                emitter.onNext(locations);
            }
        }).compose(SchedulerTransformer.<List<Location>>create())
                .subscribe(new Consumer<List<Location>>() {
                    @Override
                    public void accept(List<Location> locations) throws Exception {
                        // Stays 0 when no id matches; with several matches the last one wins, e.g.
                        // ids [a, b, a] and formattedId a give 2.
                        int selected = 0;
                        for (int i = 0; i < locations.size(); i++) {
                            if (locations.get(i).getFormattedId().equals(formattedId)) {
                                selected = i;
                            }
                        }
                        // Final copy so the anonymous Writer can capture it, since selected is
                        // reassigned in the loop.
                        final int index = selected;
                        // The store is written before the LiveData values, so later setLocation
                        // and getLocationList calls see this list and selection.
                        store.update(new LocationStore.Writer() {
                            @Override
                            public void write(LocationStore.View view, LocationStore.Editor editor) {
                                editor.setLocations(locations);
                                editor.setSelectedIndex(index);
                            }
                        });
                        Location location = locations.get(index);
                        // Page position and count, e.g. a match at the second of three cities
                        // gives LocationKey(1, 3).
                        indicator.setValue(new LocationKey(index, locations.size()));
                        // The second argument is the from-cache flag, as updateWeather passes
                        // getFromCache() in the same place; here it is true when stored weather
                        // was found.
                        currentLocation.setValue(LocationResource.loading(location, location.getWeather() != null));
                        refresh(location);
                    }
                });
    }

    public LiveData<LocationResource> getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Row: the selected page; column: the number of pages.
     */
    public LiveData<LocationKey> getIndicator() {
        return indicator;
    }

    /**
     * Makes the city at position the current one: shown with its weather, or fetched when it has
     * none yet. The position already selected changes nothing.
     */
    public void setLocation(Fragment fragment, int position) {
        // One-element arrays carry results out of the anonymous Writer, whose captured locals must
        // be effectively final.
        final Location[] selected = new Location[1];
        final int[] count = new int[1];
        store.update(new LocationStore.Writer() {
            @Override
            public void write(LocationStore.View view, LocationStore.Editor editor) {
                count[0] = view.getVisibleLocations().size();
                // Only a new position inside the visible list is taken. With three cities visible
                // and 0 selected, positions 0 and 3 both leave selected[0] null, so the method
                // returns with no change.
                if (position != view.getSelectedIndex() && position < count[0]) {
                    editor.setSelectedIndex(position);
                    selected[0] = view.getVisibleLocations().get(position);
                }
            }
        });
        Location location = selected[0];
        if (location == null) {
            return;
        }
        indicator.setValue(new LocationKey(position, count[0]));
        // Stored weather is shown as a result at once, with no fetch; only a city without weather
        // is put into loading and refreshed.
        if (location.getWeather() != null) {
            currentLocation.setValue(LocationResource.success(location, true, false));
        } else {
            currentLocation.setValue(LocationResource.loading(location, false));
            refresh(location);
        }
    }

    /**
     * Fetches the current city's weather again; nothing before the cities are loaded.
     */
    public void updateWeather(Fragment fragment) {
        LocationResource resource = currentLocation.getValue();
        if (resource == null) {
            return;
        }
        // Republishes the same city as loading, keeping its cache flag, before the fetch starts.
        currentLocation.setValue(LocationResource.loading(resource.data, resource.getFromCache()));
        refresh(resource.data);
    }

    private void refresh(Location location) {
        // A city set by hand is refreshed for itself, not located.
        weatherLoader.refreshWeather(currentLocation, store,
                location.isCurrentPosition() && !PermissionPrefs.isSelfSetCity(), loadCallback);
    }

    public List<Location> getLocationList() {
        final List<Location> locations = new ArrayList<>();
        // Copies into a new list, so the caller can change it without changing the store's list;
        // the Location objects themselves are shared.
        store.read(new LocationStore.Reader() {
            @Override
            public void read(LocationStore.View view) {
                locations.addAll(view.getLocations());
            }
        });
        return locations;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops the init load from setting LiveData or refreshing after the model is
        // cleared.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (weatherLoader != null) {
            weatherLoader.release();
        }
    }
}
