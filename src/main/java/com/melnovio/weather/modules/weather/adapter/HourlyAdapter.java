/*
 * Binds a list of hourly forecasts to fixed-width horizontal cards showing time, weather icon and
 * text, temperature, wind and AQI. A string resource read on every bind chooses between two card
 * designs. The designs differ in card width and in how the first card is highlighted. The first
 * position is always labelled as now instead of its own time.
 */
package com.melnovio.weather.modules.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.b.common.util.DensityUtils;
import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.R;
import com.melnovio.weather.model.weather.AirQuality;
import com.melnovio.weather.model.weather.Hourly;

import java.util.List;

public class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference and never replaced, so the caller's list is what is shown. A null list
     * gives zero items.
     */
    private final List<Hourly> data;

    public HourlyAdapter(Context context, List<Hourly> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //区分两套UI设计
        boolean isNew = "1".equals(AppProxy.getContext().getString(R.string.hourly_ui_type));
        // The card width is the screen width divided by 5.9 in the newer design and by 4.2 in the
        // older one. On a 1080 px screen that is 183 px or 257 px, so roughly six or four cards
        // fit.
        FrameLayout.LayoutParams layoutParams = isNew ? new FrameLayout.LayoutParams((int) (DensityUtils.getScreenWidth() / 5.9f), ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams((int) (DensityUtils.getScreenWidth() / 4.2f), ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(layoutParams);

        Hourly hourly = data.get(position);

        holder.ivIconWeather.setImageResource(hourly.getWeatherResource().getIconId());

        if (position == 0) {
            holder.tvHourlyTime.setText(R.string.sw_now);
        } else {
            holder.tvHourlyTime.setText(hourly.getTimeTxt());
        }
        // Both branches set the background and the text color because rows are recycled; otherwise
        // a holder that once showed position 0 would keep the highlight and black text at another
        // position. In the older design neither is touched, and the layout's own styling applies.
        if (isNew) {
            if (position == 0) {
                holder.llHourlyWeather.setBackgroundResource(R.drawable.sw_shape_item_current_weather_bg);
                holder.tvTemp.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else {
                holder.llHourlyWeather.setBackgroundResource(R.drawable.sw_shape_transparent_10_percent);
                holder.tvTemp.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        holder.tvAqi.setText(hourly.getAqi());
        // The same AQI text drives both the label and its background, so the badge color matches
        // the level shown.
        holder.tvAqi.setBackgroundResource(AirQuality.getAqiBackground(hourly.getAqi()));
        holder.tvWindDirection.setText(hourly.getWind().getDirectionTxt());

        holder.tvWindLevel.setText(hourly.getWind().getWindLevel());

        holder.tvTemp.setText(hourly.getTemperatureTxt());

        holder.tvWeatherTxt.setText(hourly.getWeatherResource().getWeatherTxt());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sw_item_24_hourly_weather, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvHourlyTime;
        private final ImageView ivIconWeather;
        private final AppCompatTextView tvWeatherTxt;
        private final TextView tvTemp;
        private final TextView tvWindLevel;
        private final TextView tvWindDirection;
        private final TextView tvAqi;
        private final LinearLayout llHourlyWeather;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHourlyTime = itemView.findViewById(R.id.tv_hourly_time);
            ivIconWeather = itemView.findViewById(R.id.iv_icon_weather);
            tvWeatherTxt = itemView.findViewById(R.id.tv_weather_txt);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            tvWindLevel = itemView.findViewById(R.id.tv_wind_level);
            tvWindDirection = itemView.findViewById(R.id.tv_wind_direction);
            tvAqi = itemView.findViewById(R.id.tv_aqi);
            llHourlyWeather = itemView.findViewById(R.id.ll_hourly_weather);
        }
    }
}
