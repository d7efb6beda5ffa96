package com.melnovio.weather;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.Utils;
import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.background.UpdateDataWorker;
import com.melnovio.weather.db.WeatherRepository;

import java.util.concurrent.TimeUnit;

/**
 * Sets the app context, imports the bundled city list and schedules the background refresh.
 * WorkManager initialises itself from this configuration on first use.
 */
public class WeatherApp extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        AppProxy.setContext(this);
        Utils.init(this);
        WeatherRepository.getInstance().importCityData();
        // Every half hour, so each half-hour update window gets one run.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UpdateDataWorker.class, 30, TimeUnit.MINUTES).build();
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("update_data", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
