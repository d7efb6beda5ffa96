/*
 * Shows city search results in a RecyclerView, one row per Location with the search query marked
 * in red and, when weather has been loaded, the current weather icon and temperature. The list and
 * query are set together through setData, and onBindViewHolder reads both for every row. A tap is
 * turned into the Location at the row's current adapter position and passed to the registered
 * listener, if one is set.
 */
package com.melnovio.weather.modules.citymanage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.weather.R;
import com.melnovio.weather.model.location.Location;

import app.weather.util.WeatherFormatter;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    public Context context;

    public List<Location> data;

    public CityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is first
        // called.
        return data == null ? 0 : data.size();
    }

    private String query;

    /**
     * This does not notify the RecyclerView, so rows change only once the caller triggers a notify
     * after setting the data.
     */
    public void setData(List<Location> data, String query) {
        this.data = data;
        this.query = query;
    }

    private OnCitySelectedListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.sw_item_city_query, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so a tap lands on the
                // row's current item; NO_POSITION, as while the item is being removed, drops the
                // click.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onCitySelected(data.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Parts are joined with two spaces, e.g. "Guangdong  Shenzhen  Nanshan".
        String location = data.get(position).getProvince() + "  " + data.get(position).getCity() + "  " + data.get(position).getDistrict();
        // Highlights the search query inside the location text
        holder.tvLocation.setText(Html.fromHtml(location.replace(query, "<font color='red'>" + query + "</font>")));
        if (data.get(position).getWeather() != null) {
            holder.ivWeather.setImageResource(WeatherFormatter.fromCode(data.get(position).getWeather().getCurrent().getSkycon()).getIconId());
            holder.tvTemp.setText(data.get(position).getWeather().getCurrent().getTemperatureTxt());
            // Both branches set visibility explicitly because a recycled holder may still show the
            // previous row's state.
            holder.tvTemp.setVisibility(View.VISIBLE);
            holder.ivWeather.setVisibility(View.VISIBLE);
        } else {
            holder.tvTemp.setVisibility(View.GONE);
            holder.ivWeather.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvLocation;
        private final TextView tvTemp;
        private final ImageView ivWeather;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind.
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            ivWeather = itemView.findViewById(R.id.iv_weather);
        }
    }

    public interface OnCitySelectedListener {

        void onCitySelected(Location location);
    }
}
