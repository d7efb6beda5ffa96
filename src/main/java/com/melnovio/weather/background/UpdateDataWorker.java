/*
 * WorkManager worker that, on each start, runs a forced weather refresh through its own
 * PullWeatherHelper and resolves the returned future with success.
 */
package com.melnovio.weather.background;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class UpdateDataWorker extends ListenableWorker {
    private static final String TAG = "dev1024";

    private final PullWeatherHelper pullWeatherHelper = new PullWeatherHelper();

    public UpdateDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressLint("RestrictedApi")
    private void doAsyncWork(SettableFuture<Result> future) {
        // The future is set to success as soon as refreshWeather returns, whatever the outcome of
        // the individual location updates.
        pullWeatherHelper.refreshWeather(true);
        future.set(Result.success());

    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // SettableFuture is a restricted WorkManager class, hence the RestrictedApi suppressions.
        SettableFuture<Result> future = SettableFuture.create();
        doAsyncWork(future);
        return future;
    }

}
