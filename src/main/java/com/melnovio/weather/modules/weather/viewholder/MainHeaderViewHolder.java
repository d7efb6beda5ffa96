/*
 * Fills the page header from the current weather and the first daily entry. The sky code goes
 * through WeatherFormatter for the icon and text. The AQI goes through getAqiLevel for a level
 * that sets both the label and its background. The first alert, when there is one, becomes a
 * clickable line that opens WarnActivity.
 */
package com.melnovio.weather.modules.weather.viewholder;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnovio.weather.R;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.AirQuality;
import com.melnovio.weather.model.weather.Alert;
import com.melnovio.weather.model.weather.Current;
import com.melnovio.weather.model.weather.Daily;
import com.melnovio.weather.model.weather.Weather;
import com.melnovio.weather.modules.weather.WarnActivity;

import app.weather.condition.WeatherCondition;
import app.weather.util.WeatherFormatter;

/**
 * Now: temperature, condition, today's range, wind, air quality, the latest alert (opens the
 * alerts) and the suggestion.
 */
public class MainHeaderViewHolder extends AbstractViewHolder {

    private final TextView tvTemperature;
    private final ImageView ivWeather;
    private final TextView tvWeather;
    private final TextView tvTempRange;
    private final TextView tvWind;
    private final TextView tvAqi;
    private final TextView tvAlert;
    private final TextView tvSuggestion;

    public MainHeaderViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.sw_item_main_header);
        tvTemperature = itemView.findViewById(R.id.tv_temperature);
        ivWeather = itemView.findViewById(R.id.iv_weather);
        tvWeather = itemView.findViewById(R.id.tv_weather);
        tvTempRange = itemView.findViewById(R.id.tv_temp_range);
        tvWind = itemView.findViewById(R.id.tv_wind);
        tvAqi = itemView.findViewById(R.id.tv_aqi);
        tvAlert = itemView.findViewById(R.id.tv_alert);
        tvSuggestion = itemView.findViewById(R.id.tv_suggestion);
    }

    @Override
    public void onBindView(Location location, boolean animate) {
        Weather weather = location.getWeather();
        Current current = weather.getCurrent();
        WeatherCondition condition = WeatherFormatter.fromCode(current.getSkycon());
        tvTemperature.setText(current.getTemperatureTxt());
        ivWeather.setImageResource(condition.getIconId());
        tvWeather.setText(condition.getWeatherTxt());
        // With an empty daily list the range text is left as it was, which on a recycled holder is
        // the previous city's range.
        if (!weather.getDailyList().isEmpty()) {
            Daily today = weather.getDailyList().get(0);
            // Both ends truncate: 27.6 and 18.2 show as "27˚C / 18˚C".
            tvTempRange.setText(today.getTemperature().getMax().intValue() + "˚C / "
                    + today.getTemperature().getMin().intValue() + "˚C");
        }
        tvWind.setText(current.getWind().getDirectionTxt() + " " + current.getWind().getWindLevel());
        // The level is computed once and used for both the label and the background, so the two
        // always agree.
        String aqiLevel = WeatherFormatter.getAqiLevel(current.getAir_quality().getAqi().intValue());
        tvAqi.setText(current.getAir_quality().getAqi().intValue() + " " + aqiLevel);
        tvAqi.setBackgroundResource(AirQuality.getAqiBackground(aqiLevel));
        tvSuggestion.setText(weather.getSuggestion());
        if (weather.getAlertList() == null || weather.getAlertList().isEmpty()) {
            tvAlert.setVisibility(ViewGroup.GONE);
            // Clearing the listener stops a recycled header from opening the previous city's
            // alert.
            tvAlert.setOnClickListener(null);
        } else {
            // Only the first alert is shown; WarnActivity gets its adcode under the "intent_data"
            // extra.
            final Alert alert = weather.getAlertList().get(0);
            tvAlert.setVisibility(ViewGroup.VISIBLE);
            tvAlert.setText(alert.getTitle());
            tvAlert.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), WarnActivity.class);
                intent.putExtra("intent_data", alert.getAdcode());
                v.getContext().startActivity(intent);
            });
        }
    }
}
