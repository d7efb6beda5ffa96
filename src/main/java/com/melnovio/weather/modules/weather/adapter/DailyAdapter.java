/*
 * Shows daily forecasts as rows, either in a vertical list that can switch between the first six
 * days and the full list, or in a horizontal strip that shows the list it is given. In vertical
 * mode the constructor keeps the full list and a six-day copy, and transformData swaps which one
 * backs the adapter. update replaces the backing list outright. onBindViewHolder maps each Daily's
 * sky codes, date, temperatures, wind and average AQI onto one row, whose layout is chosen by
 * orientation.
 */
package com.melnovio.weather.modules.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.b.common.util.DensityUtils;
import com.melnovio.weather.R;
import com.melnovio.weather.model.weather.AirQuality;
import com.melnovio.weather.model.weather.Daily;

import app.weather.condition.WeatherCondition;
import app.weather.util.DateFormatUtils;
import app.weather.util.WeatherFormatter;

import java.util.ArrayList;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.ViewHolder> {

    private final Context context;
    /**
     * The list actually displayed. In vertical mode it points at either dataAll or dataSixDays.
     */
    private List<Daily> data;
    private List<Daily> dataAll;
    private List<Daily> dataSixDays;
    private final boolean isVertical;

    public DailyAdapter(Context context, List<Daily> data,boolean isVertical) {
        this.context = context;
        this.isVertical = isVertical;
        if (isVertical){
            this.dataAll = data;
            takeSixDays(data);
        }else {
            this.data = data;
        }
    }

    /**
     * Copies the first six entries, so the list must hold at least six days or get throws
     * IndexOutOfBoundsException. The Daily objects themselves are shared, not copied.
     */
    private void takeSixDays(List<Daily> data){
        dataSixDays = new ArrayList<>();
        for (int i=0;i<6;i++){
            dataSixDays.add(data.get(i));
        }
        this.data = dataSixDays;
    }

    @Override
    public int getItemCount() {
        return data == null?0:data.size();
    }

    /**
     * In horizontal mode both source lists are null, so either branch leaves zero items. In
     * vertical mode it goes back to the lists from the constructor, dropping anything set by
     * update.
     */
    public void transformData(boolean openFifteenDays){
        if (openFifteenDays){
            data = dataAll;
        }else {
            data = dataSixDays;
        }
        notifyDataSetChanged();
    }

    public void update(List<Daily> dailyList){
        this.data = dailyList;
        notifyDataSetChanged();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (!isVertical){
            // Horizontal cards get a fixed width of the screen width divided by 4.2, so about four
            // fit at once. On a 1080 px screen that is (int) 257.1 = 257 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (DensityUtils.getScreenWidth()/4.2f), ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(layoutParams);
        }
        Daily daily = data.get(position);
        WeatherCondition weatherCondition = WeatherFormatter.fromCode(daily.getSkyconDay());
        WeatherCondition weatherConditionNight = WeatherFormatter.fromCode(daily.getSkyconNight());

        holder.ivIconWeatherDay.setImageResource(weatherCondition.getIconId());

        holder.ivIconWeatherNight.setImageResource(weatherConditionNight.getIconId());

        holder.tvWeatherDay.setText(weatherCondition.getWeatherTxt());

        holder.tvWeatherNight.setText(weatherConditionNight.getWeatherTxt());

        String week;
        // The first two positions get the Chinese labels for today and tomorrow, so the list is
        // taken to start at the current day. Every later day shows its date formatted with the "E"
        // pattern.
        if (position == 0){
            week = "今天";
        }else {
            if (position == 1){
                week = "明天";
            }else {
                week = DateFormatUtils.format("E", daily.getDate());
            }
        }
        holder.tvWeekDay.setText(week);

        holder.tvDate.setText(DateFormatUtils.format("MM/dd",daily.getDate()));

        // intValue drops the fraction, so a maximum of 23.8 shows as 23˚C and -1.5 as -1˚C.
        holder.tvTempMax.setText(daily.getTemperature().getMax().intValue()+"˚C");

        holder.tvTempMin.setText(daily.getTemperature().getMin().intValue()+"˚C");

        holder.tvWindLevel.setText(daily.getWind().getAvg().getWindLevel());

        holder.tvWindDirection.setText(daily.getWind().getAvg().getDirectionTxt());

        // The average AQI is truncated to an int and mapped to a level text. That same text then
        // picks the badge background, so text and color always agree.
        String aqi = WeatherFormatter.getAqiLevel(daily.getAir_quality().getAvg().intValue());
        holder.tvAqi.setText(aqi);
        holder.tvAqi.setBackgroundResource(AirQuality.getAqiBackground(aqi));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout follows the orientation fixed at construction, so one adapter instance
        // never mixes the two layouts.
        View view = LayoutInflater.from(context).inflate(isVertical?R.layout.sw_item_15_daily_weather_vertical:R.layout.sw_item_15_daily_weather, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvWeekDay;
        private final TextView tvDate;
        private final ImageView ivIconWeatherDay;
        private final AppCompatTextView tvWeatherDay;
        private final TextView tvTempMax;
        private final TextView tvTempMin;
        private final AppCompatTextView tvWeatherNight;
        private final ImageView ivIconWeatherNight;
        private final TextView tvWindLevel;
        private final TextView tvWindDirection;
        private final TextView tvAqi;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvWeekDay = itemView.findViewById(R.id.tv_week_day);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivIconWeatherDay = itemView.findViewById(R.id.iv_icon_weather_day);
            tvWeatherDay = itemView.findViewById(R.id.tv_weather_day);
            tvTempMax = itemView.findViewById(R.id.tv_temp_max);
            tvTempMin = itemView.findViewById(R.id.tv_temp_min);
            tvWeatherNight = itemView.findViewById(R.id.tv_weather_night);
            ivIconWeatherNight = itemView.findViewById(R.id.iv_icon_weather_night);
            tvWindLevel = itemView.findViewById(R.id.tv_wind_level);
            tvWindDirection = itemView.findViewById(R.id.tv_wind_direction);
            tvAqi = itemView.findViewById(R.id.tv_aqi);
        }
    }
}
