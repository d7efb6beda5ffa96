/*
 * Shows the daily forecast in a vertical list through a DailyAdapter, with a switch label that
 * flips between the adapter's two modes.
 */
package com.melnovio.weather.modules.weather.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.weather.R;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.modules.weather.adapter.DailyAdapter;

/**
 * The daily list: six days, switched to all days and back.
 */
public class DailyViewHolder extends AbstractViewHolder {

    private final RecyclerView rvDaily;
    private final TextView tvSwitch;
    private DailyAdapter adapter;
    /**
     * Not reset in onBindView, so the chosen mode carries over when the holder is rebound for
     * another city.
     */
    private boolean allDays;

    public DailyViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.sw_item_daily);
        rvDaily = itemView.findViewById(R.id.rv_daily);
        tvSwitch = itemView.findViewById(R.id.tv_daily_switch);
        rvDaily.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        tvSwitch.setOnClickListener(v -> {
            allDays = !allDays;
            // The label is set only here on click; binding leaves it as it is, which matches the
            // carried-over flag.
            tvSwitch.setText(allDays ? R.string.sw_daily_six : R.string.sw_daily_all);
            // Null until the first bind; the flag still flips, so that bind applies it.
            if (adapter != null) {
                adapter.transformData(allDays);
            }
        });
    }

    @Override
    public void onBindView(Location location, boolean animate) {
        adapter = new DailyAdapter(itemView.getContext(), location.getWeather().getDailyList(), true);
        adapter.transformData(allDays);
        rvDaily.setAdapter(adapter);
    }
}
