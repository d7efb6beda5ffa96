package com.melnovio.weather.modules.weather.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.weather.model.location.Location;

/**
 * One section of a city's weather page, bound from the city's weather.
 */
public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void onBindView(Location location, boolean animate);

    /**
     * Called while the section is the last one visible in the scrolled list.
     */
    public void onScrollToShow() {
    }
}
