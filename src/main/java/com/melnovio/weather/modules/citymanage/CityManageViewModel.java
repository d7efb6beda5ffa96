/*
 * Runs city searches for the city screen and publishes each state as a LocationListResource in one
 * LiveData. A query posts a loading state and cancels the previous search. It then turns matching
 * CityEntity rows into Location objects on the IO scheduler and loads each one's weather. Success
 * or error is posted on the main thread. Only one search handle is kept, in search, and onCleared
 * disposes it.
 */
package com.melnovio.weather.modules.citymanage;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melnovio.weather.db.WeatherRepository;
import com.melnovio.weather.db.entity.CityEntity;
import com.melnovio.weather.model.location.Location;

import app.weather.convert.LocationConverter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import app.location.result.LocationListResource;

import java.util.ArrayList;
import java.util.List;

public class CityManageViewModel extends ViewModel {


    /**
     * Updated with setValue, so queryCity and the result callbacks must run on the main thread,
     * which observeOn ensures for the latter.
     */
    private MutableLiveData<LocationListResource> resultResource = new MutableLiveData<>();

    /**
     * The list sent with error states in place of search results.
     */
    private List<Location> locations = new ArrayList<>();

    /**
     * The latest search, disposed when a newer one starts or the model is cleared.
     */
    private Disposable search;

    public MutableLiveData<LocationListResource> getQueryResult() {
        return resultResource;
    }

    public void queryCity(final String query) {
        // An empty query posts nothing, so observers keep the last state.
        if (TextUtils.isEmpty(query)) return;
        // The loading state carries an empty list, so the screen empties while the search runs.
        resultResource.setValue(LocationListResource.loading(new ArrayList<Location>(), query));
        // Cancelling before subscribing keeps an older, slower search from posting over this one.
        if (search != null) search.dispose();
        WeatherRepository.getInstance().searchCities(query)
                .flatMap(new Function<List<CityEntity>, ObservableSource<List<Location>>>() {
                    @Override
                    public ObservableSource<List<Location>> apply(final List<CityEntity> cities) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<Location>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<Location>> emitter) throws Exception {
                                // Weather is loaded one location at a time on the IO thread. A
                                // throw in this block, for example from loadWeather, is caught by
                                // Observable.create and ends the stream through onError.
                                List<Location> locationList = LocationConverter.fromCities(cities);
                                for (Location location : locationList) {
                                    location.setWeather(WeatherRepository.getInstance().loadWeather(location));
                                }
                                emitter.onNext(locationList);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Location>>() {

                    private Disposable upstream;

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the locations list rather than partial results, tagged with
                        // the query that failed.
                        resultResource.setValue(LocationListResource.error(CityManageViewModel.this.locations, query));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is kept so it can be disposed in onComplete.
                        upstream = d;
                        // Kept in the field so the next queryCity or onCleared can cancel this
                        // search.
                        search = d;
                    }

                    @Override
                    public void onNext(List<Location> t) {
                        // Earlier queries are disposed, so only the latest one posts its result,
                        // tagged with its query.
                        resultResource.setValue(LocationListResource.success(t, query));

                    }

                    @Override
                    public void onComplete() {
                        if (upstream != null) {
                            upstream.dispose();
                        }
                    }
                });
    }

    @Override
    protected void onCleared() {
        if (search != null) search.dispose();
    }
}
