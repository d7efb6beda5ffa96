/*
 * Refreshes the weather of every saved location and posts a notification for each alert not yet
 * shown. refreshWeather builds an Observable whose subscribe step loads the locations, records
 * their count in totalCount and starts one WeatherUpdater request per location. Each request
 * reports back through a WeatherFetchCallback that emits one Weather into the shared emitter. The
 * observer checks the alerts of each emitted weather against the repository's notified ids, and
 * counts emissions and errors in completedCount until it reaches totalCount, then disposes the
 * subscription. Both counters are instance fields reset per call, so overlapping refreshes on one
 * helper share them.
 */
package com.melnovio.weather.background;

import androidx.annotation.NonNull;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.db.WeatherRepository;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.Alert;
import com.melnovio.weather.model.weather.Weather;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;
import dl.location.callback.LocationCallback;
import app.notify.AlertNotifier;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import app.weather.data.SchedulerTransformer;
import app.weather.update.WeatherUpdater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PullWeatherHelper {

    /**
     * Emissions plus errors seen so far in the current refresh; refreshWeather resets it to zero
     * on each call.
     */
    private int completedCount = 0;
    /**
     * Number of locations loaded for the current refresh, set inside the subscribe step before any
     * update starts.
     */
    private int totalCount = 0;
    private final WeatherUpdater weatherFetcher = new WeatherUpdater();

    public void refreshWeather(boolean force) {
        completedCount = 0;
        // If the time check throws, the exception is dropped and the refresh proceeds.
        try {
            // a forced refresh only runs inside one of the update windows
            if (!isUpdateTime() && force) {
                return;
            }
        }catch (Exception e){

        }
        ObservableOnSubscribe<Weather> subscribe =
                new ObservableOnSubscribe<Weather>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<Weather> emitter) throws Exception {
                        // loadLocations falls back to a single local location when the table is
                        // empty, so totalCount is one in that case.
                        List<Location> locations = WeatherRepository.getInstance().loadLocations();
                        totalCount = locations.size();
                        for (Location location : locations) {
                            // Each update gets its own callback; the observer relies on one
                            // emission per location to reach totalCount.
                            weatherFetcher.update(AppProxy.getContext(), location,
                                    new WeatherFetchCallback(emitter));
                        }
                    }
                };

        Observable.create(subscribe).compose(SchedulerTransformer.<Weather>create())
                .subscribe(new Observer<Weather>() {

                    // Kept so onComplete can cancel the subscription once every location has been
                    // counted.
                    Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Weather weather) {
                        if (weather.getAlertList() != null && weather.getAlertList().size() > 0) {
                            for (Alert entity : weather.getAlertList()) {
                                // A count of zero means this alert id has never been shown;
                                // showing it and then recording it keeps each alert to a single
                                // notification across refreshes.
                                int notifiedCount = WeatherRepository.getInstance().countNotifiedAlerts(entity.getAlertId());
                                if (notifiedCount == 0) {
                                    AlertNotifier.getInstance().show(entity);
                                    WeatherRepository.getInstance().markAlertNotified(entity.getAlertId());
                                }
                            }
                        }
                        completedCount++;
                        // Worked example: with three locations, the third emission raises
                        // completedCount to 3, 3 + 1 > 3 holds and the subscription is disposed;
                        // after the second, 2 + 1 > 3 fails and it stays open.
                        if (completedCount + 1 > totalCount) {
                            onComplete();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error counts toward completion like an emission, and it is reported
                        // to Bugly as a caught exception.
                        completedCount++;
                        CrashReport.postCatchedException(e);
                        if (completedCount + 1 > totalCount) {
                            onComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Also called directly by onNext and onError, not only by RxJava;
                        // disposing stops further emissions from reaching this observer.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    // true while the current time lies in the morning, midday or evening update window
    private boolean isUpdateTime() {
        boolean isUpdateTime = false;
        try {
            // Every window bound is parsed from a time-only pattern, so all the parsed dates fall
            // on the same base day and compare by time of day alone.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "HH:mm:ss", Locale.getDefault());
            Date morningStartDate = sdf.parse("08" + ":" + "00" + ":" + "00");
            Date morningEndDate = sdf.parse("08" + ":" + "30"  + ":" + "00");

            Date middayStartDate = sdf.parse("12" + ":" + "00" + ":" + "00");
            Date middayEndDate = sdf.parse("12" + ":" + "30"  + ":" + "00");

            Date eveningStartDate = sdf.parse("18" + ":" + "00" + ":" + "00");
            Date eveningEndDate = sdf.parse("18" + ":" + "30"  + ":" + "00");
            // Formatting now and parsing it back drops today's date and puts the current time on
            // that same base day; the raw new Date() would lie far after every window.
            String time = sdf.format(new Date());
            Date nowDate = sdf.parse(time);

            // Example: at 12:15:00 the midday check passes, and at 12:30:00 it passes too because
            // isBetween counts the end bound as inside; at 12:30:01 all three checks fail.
            if(isBetween(nowDate, morningStartDate, morningEndDate) || isBetween(nowDate, middayStartDate, middayEndDate)|| isBetween(nowDate, eveningStartDate, eveningEndDate)){
                isUpdateTime = true;
            }
        } catch (ParseException e) {
        }
        return isUpdateTime;
    }

    /**
     * Inclusive at both ends: a time equal to start or end counts as between, and a null start or
     * end makes the check pass.
     */
    public static boolean isBetween(final Date d, final Date start, final Date end) {
        if (start == null || end == null || d.getTime() == start.getTime() || d.getTime() == end.getTime()) {
            return true;
        }
        final Calendar c1 = Calendar.getInstance();
        c1.setTime(d);
        final Calendar c2 = Calendar.getInstance();
        c2.setTime(start);
        final Calendar c3 = Calendar.getInstance();
        c3.setTime(end);
        // Strictly inside the range, since the equal cases were handled above.
        return c1.after(c2) && c1.before(c3);
    }


    /**
     * Bridges the update result of one location into the shared emitter, turning both callback
     * methods into a single onNext.
     */
    private static class WeatherFetchCallback implements LocationCallback {

        private final ObservableEmitter<Weather> emitter;

        public WeatherFetchCallback(ObservableEmitter<Weather> emitter) {
            this.emitter = emitter;
        }


        @Override
        public void onLocationChanged(@NonNull Location location) {
            Weather weather = location.getWeather();
            // A location without weather still emits, so it advances completedCount.
            if (weather != null) {
                emitter.onNext(weather);
            } else {
                onLocationSelected(location);
            }
        }

        @Override
        public void onLocationSelected(@NonNull Location location) {
            // An empty weather holds no alerts; it only counts the location as done.
            emitter.onNext(new Weather(null, null, null, null, null, null));
        }
    }
}
