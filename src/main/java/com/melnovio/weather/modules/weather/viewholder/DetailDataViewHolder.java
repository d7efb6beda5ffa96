/*
 * Turns the current weather's readings into six labelled lines, each written by show as a string
 * resource label followed by a formatted value.
 */
package com.melnovio.weather.modules.weather.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.melnovio.weather.R;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.Current;

/**
 * Details of the current weather: humidity, feels-like, pressure, visibility, UV and comfort.
 */
public class DetailDataViewHolder extends AbstractViewHolder {

    private final TextView tvHumidity;
    private final TextView tvApparentTemperature;
    private final TextView tvPressure;
    private final TextView tvVisibility;
    private final TextView tvUltraviolet;
    private final TextView tvComfort;

    public DetailDataViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.sw_item_detail);
        tvHumidity = itemView.findViewById(R.id.tv_humidity);
        tvApparentTemperature = itemView.findViewById(R.id.tv_apparent_temperature);
        tvPressure = itemView.findViewById(R.id.tv_pressure);
        tvVisibility = itemView.findViewById(R.id.tv_visibility);
        tvUltraviolet = itemView.findViewById(R.id.tv_ultraviolet);
        tvComfort = itemView.findViewById(R.id.tv_comfort);
    }

    @Override
    public void onBindView(Location location, boolean animate) {
        // Examples: a humidity of 0.634 gives 63%, and a pressure of 101325 gives 1013hPa.
        Current current = location.getWeather().getCurrent();
        // humidity comes as a fraction, pressure in Pa
        show(tvHumidity, R.string.sw_humidity, Math.round(current.getHumidity() * 100) + "%");
        // intValue() truncates toward zero, so -3.7 shows as -3˚C.
        show(tvApparentTemperature, R.string.sw_apparent_temperature, current.getApparent_temperature().intValue() + "˚C");
        show(tvPressure, R.string.sw_pressure, Math.round(current.getPressure() / 100) + "hPa");
        // Visibility is appended as given, with no rounding or conversion.
        show(tvVisibility, R.string.sw_visibility, current.getVisibility() + "km");
        // Only the description text of each life index is shown, not its number.
        show(tvUltraviolet, R.string.sw_ultraviolet, current.getLife_index().getUltraviolet().getDesc());
        show(tvComfort, R.string.sw_comfort, current.getLife_index().getComfort().getDesc());
    }

    /**
     * Every line is the localized label, two spaces and the value; the unit suffixes in the values
     * are fixed text.
     */
    private void show(TextView textView, @StringRes int label, String value) {
        textView.setText(itemView.getContext().getString(label) + "  " + value);
    }
}
