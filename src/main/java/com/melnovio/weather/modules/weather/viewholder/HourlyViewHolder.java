/*
 * Binds the hourly forecast into a horizontal RecyclerView through a new HourlyAdapter on every
 * bind.
 */
package com.melnovio.weather.modules.weather.viewholder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.weather.R;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.modules.weather.adapter.HourlyAdapter;

/**
 * The hourly strip.
 */
public class HourlyViewHolder extends AbstractViewHolder {

    private final RecyclerView rvHourly;

    public HourlyViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.sw_item_hourly);
        rvHourly = itemView.findViewById(R.id.rv_hourly);
        // Horizontal and not reversed, so the first hour sits at the start.
        rvHourly.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onBindView(Location location, boolean animate) {
        // A fresh adapter on each bind replaces the previous city's hours.
        rvHourly.setAdapter(new HourlyAdapter(itemView.getContext(), location.getWeather().getHourlyList()));
    }
}
