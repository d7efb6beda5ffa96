/*
 * Sets today's sunrise and sunset from the first daily entry. It starts the SunView animation once
 * per bind, after the view has been laid out.
 */
package com.melnovio.weather.modules.weather.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnovio.weather.R;
import com.melnovio.weather.layout.SunView;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.Astro;

/**
 * Today's sunrise and sunset, with the sun on its arc; the sun moves once the section is shown.
 */
public class SunViewHolder extends AbstractViewHolder {

    private final SunView sunView;
    private final TextView tvSunrise;
    private final TextView tvSunset;
    /**
     * Reset on each bind, so the animation plays once for each city bound.
     */
    private boolean shown;

    public SunViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.sw_item_sun);
        sunView = itemView.findViewById(R.id.sun_view);
        tvSunrise = itemView.findViewById(R.id.tv_sunrise);
        tvSunset = itemView.findViewById(R.id.tv_sunset);
    }

    @Override
    public void onBindView(Location location, boolean animate) {
        // Requires at least one daily entry, which is taken as today.
        Astro astro = location.getWeather().getDailyList().get(0).getAstro();
        String sunrise = astro.getSunriseTime();
        String sunset = astro.getSunsetTime();
        tvSunrise.setText(sunrise);
        tvSunset.setText(sunset);
        sunView.setTimeRange(sunrise, sunset);
        shown = false;
        // The arc is known only once the view is measured.
        sunView.post(this::onScrollToShow);
    }

    @Override
    public void onScrollToShow() {
        // Before layout this does nothing and a later scroll call retries; shown stops the
        // animation from restarting.
        if (!shown && sunView.isLaidOut()) {
            shown = true;
            sunView.startAnimation();
        }
    }
}
