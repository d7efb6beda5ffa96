/*
 * Binds the current air quality: one line with the truncated index and its description, and a
 * vertical list built by an AqiAdapter from the whole Weather.
 */
package com.melnovio.weather.modules.weather.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.weather.R;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.AirQuality;
import com.melnovio.weather.modules.weather.adapter.AqiAdapter;

/**
 * Air quality: the index with its description, and one bar per pollutant.
 */
public class AqiViewHolder extends AbstractViewHolder {

    private final TextView tvAqiDesc;
    private final RecyclerView rvAqi;

    public AqiViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.sw_item_aqi_section);
        tvAqiDesc = itemView.findViewById(R.id.tv_aqi_desc);
        rvAqi = itemView.findViewById(R.id.rv_aqi);
        rvAqi.setLayoutManager(new LinearLayoutManager(parent.getContext()));
    }

    @Override
    public void onBindView(Location location, boolean animate) {
        AirQuality airQuality = location.getWeather().getCurrent().getAir_quality();
        // intValue() truncates, so an index of 57.9 shows as "AQI 57", followed by two spaces and
        // the description.
        tvAqiDesc.setText("AQI " + airQuality.getAqi().intValue() + "  " + airQuality.getDescription());
        // A new adapter on each bind, so the list always reflects the city just bound.
        rvAqi.setAdapter(new AqiAdapter(itemView.getContext(), location.getWeather()));
    }
}
