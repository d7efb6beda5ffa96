/*
 * Turns the current air-quality readings of a Weather into one list row per pollutant, each with a
 * label, a progress bar and the number. The constructor builds the whole item list once from the
 * snapshot it is given, and no other code in the class changes that list. onCreateViewHolder
 * inflates a row, and onBindViewHolder copies one AqiItem into its ViewHolder.
 */
package com.melnovio.weather.modules.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.weather.R;
import com.melnovio.weather.layout.RoundProgress;
import com.melnovio.weather.model.weather.AirQuality;
import com.melnovio.weather.model.weather.Weather;

import java.util.ArrayList;
import java.util.List;

public class AqiAdapter extends RecyclerView.Adapter<AqiAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to resolve each pollutant's color while the items are built.
     */
    private Context context;
    private Weather weather;
    private List<AqiItem> itemList;

    public AqiAdapter(Context context, Weather weather) {
        this.context = context;
        this.weather = weather;
        // The list is created before the null checks, so a missing weather, current block or
        // air-quality block gives an empty adapter with zero rows instead of a null list.
        itemList = new ArrayList<>();
        if (weather == null || weather.getCurrent() == null || weather.getCurrent().getAir_quality() == null) {
            return;
        }
        AirQuality airQuality = weather.getCurrent().getAir_quality();
        // Each pollutant's progress bar is scaled to its own maximum value
        if (airQuality.getPm25() != null) {
            // Rows come in the fixed order PM2.5, PM10, SO2, NO2, O3, CO. A null reading is left
            // out and later rows move up, so with only PM10 and CO present there are two rows.
            itemList.add(new AqiItem("PM25", airQuality.getPm25().floatValue(), 250.0F, airQuality.getPm25Color(context)));
        }
        if (airQuality.getPm10() != null) {
            itemList.add(new AqiItem("PM10", airQuality.getPm10().floatValue(), 420.0F, airQuality.getPm10Color(context)));
        }
        if (airQuality.getSo2() != null) {
            itemList.add(new AqiItem("SO\u2082", airQuality.getSo2().floatValue(), 1600.0F, airQuality.getSo2Color(context)));
        }
        if (airQuality.getNo2() != null) {
            itemList.add(new AqiItem("NO\u2082", airQuality.getNo2().floatValue(), 565.0F, airQuality.getNo2Color(context)));
        }
        if (airQuality.getO3() != null) {
            itemList.add(new AqiItem("O\u2083", airQuality.getO3().floatValue(), 800.0F, airQuality.getO3Color(context)));
        }
        if (airQuality.getCo() != null) {
            itemList.add(new AqiItem("CO", airQuality.getCo().floatValue(), 90.0F, airQuality.getCOColor(context)));
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvAqiName.setText(itemList.get(position).label);
        // The maximum is set before the progress, so the value is measured against this
        // pollutant's range: a PM2.5 reading of 125 against its 250 maximum fills half the bar.
        holder.progress.setMax(itemList.get(position).max);
        holder.progress.setProgress(itemList.get(position).value);
        holder.progress.setProgressColor(itemList.get(position).color);
        // String.valueOf on a float always keeps a decimal, so a reading of 35 shows as 35.0.
        holder.tvValue.setText(String.valueOf(itemList.get(position).value));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sw_item_aqi, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvAqiName;
        private final RoundProgress progress;
        private final TextView tvValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAqiName = itemView.findViewById(R.id.tv_aqi_name);
            progress = itemView.findViewById(R.id.progress_value);
            tvValue = itemView.findViewById(R.id.tv_aqi_value);
        }
    }

    /**
     * Plain value holder for one row, holding the label text, reading, scale maximum and a packed
     * ARGB color int. The color is not a resource id and goes straight to setProgressColor.
     */
    public static class AqiItem {
        String label;
        float value;
        float max;
        @ColorInt
        int color;

        public AqiItem(String label, float value, float max, @ColorInt int color) {
            this.label = label;
            this.value = value;
            this.max = max;
            this.color = color;
        }
    }
}
