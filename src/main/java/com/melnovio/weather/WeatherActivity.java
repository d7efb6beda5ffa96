/*
 * Hosts SWeatherFragment as the whole content and offers it each back press first; the default
 * back handling runs only when the fragment returns false or none is found.
 */
package com.melnovio.weather;

import android.os.Bundle;

import com.melnovio.weather.modules.weather.fragment.SWeatherFragment;

/**
 * The launcher: hosts the weather home screen.
 */
public class WeatherActivity extends BaseActivity {

    private SWeatherFragment weatherFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            weatherFragment = new SWeatherFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, weatherFragment).commit();
        } else {
            // After recreation the fragment manager restores the fragment, so it is looked up here
            // rather than created again.
            weatherFragment = (SWeatherFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        if (weatherFragment != null && weatherFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
