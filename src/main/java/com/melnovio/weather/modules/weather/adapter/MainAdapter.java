/*
 * Drives the main weather screen as a list of fixed sections, each a view type mapped to its own
 * AbstractViewHolder subclass. reset sets the section order, and update stores the Location and
 * rebinds every section. Each holder then draws itself from that Location once its weather is
 * present. While attached, a scroll listener tells the holder at the last visible position that it
 * has come into view. reloadAd passes the call on to the most recently created ad holder.
 */
package com.melnovio.weather.modules.weather.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.modules.weather.viewholder.AbstractViewHolder;
import com.melnovio.weather.modules.weather.viewholder.AdViewHolder;
import com.melnovio.weather.modules.weather.viewholder.AqiViewHolder;
import com.melnovio.weather.modules.weather.viewholder.DailyViewHolder;
import com.melnovio.weather.modules.weather.viewholder.DetailDataViewHolder;
import com.melnovio.weather.modules.weather.viewholder.HourlyViewHolder;
import com.melnovio.weather.modules.weather.viewholder.MainHeaderViewHolder;
import com.melnovio.weather.modules.weather.viewholder.SunViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<AbstractViewHolder> {

    private Context context;
    private List<Integer> viewTypeList;
    /**
     * Every holder created so far, kept in creation order. The scroll listener looks holders up
     * here by adapter position.
     */
    private final List<AbstractViewHolder> holders;
    private Location location;
    private AdViewHolder adViewHolder;
    private RecyclerView.OnScrollListener scrollListener;

    public MainAdapter(Context context) {
        this.context = context;
        // reset must run here because getItemCount and getItemViewType read viewTypeList with no
        // null check.
        reset();
        holders = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return viewTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeList.get(position);
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a LinearLayoutManager, or a subclass, already set on the RecyclerView
        // before the adapter attaches. The manager is captured once for the listener's lifetime.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Positions beyond the holders created so far are skipped. A holder in range is
                // notified on every scroll event for as long as it stays last visible.
                if (lastVisibleItem < holders.size()) {
                    holders.get(lastVisibleItem).onScrollToShow();
                }
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The listener is kept in a field so this exact instance can be removed. Attaching again
        // replaces the field with a new listener.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    // Order of sections: header, hourly, ad, daily, sun, detail, air quality
    public void reset() {
        // Each value is a section view type that onCreateViewHolder maps to a holder class. This
        // gives seven positions, 0 to 6, with the ad type 7 at position 2.
        viewTypeList = new ArrayList<>();
        viewTypeList.add(0);
        viewTypeList.add(1);
        viewTypeList.add(7);
        viewTypeList.add(2);
        viewTypeList.add(3);
        viewTypeList.add(4);
        viewTypeList.add(5);
    }

    public void update(Location location) {
        this.location = location;
        notifyDataSetChanged();
    }

    public void reloadAd() {
        if (adViewHolder != null) adViewHolder.loadNativeAd();
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
        // Until a Location with weather arrives, holders are created but not bound.
        if (location != null && location.getWeather() != null) {
            holder.onBindView(this.location, false);
        }
    }

    @NonNull
    @Override
    public AbstractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractViewHolder holder;
        switch (viewType) {
            // Any type not listed falls through to the sun section, because default shares the
            // case 3 branch.
            default:
            case 3:
                holder = new SunViewHolder(parent);
                break;
            case 1:
                holder = new HourlyViewHolder(parent);
                break;
            case 2:
                holder = new DailyViewHolder(parent);
                break;
            case 4:
                holder = new DetailDataViewHolder(parent);
                break;
            case 5:
                holder = new AqiViewHolder(parent);
                break;
            case 0:
                holder = new MainHeaderViewHolder(parent);
                break;
            case 7:
                AdViewHolder adViewHolder = new AdViewHolder(parent);
                holder = adViewHolder;
                // Only the latest ad holder is kept; reloadAd reloads that one.
                this.adViewHolder = adViewHolder;
                break;
        }
        holders.add(holder);
        return holder;
    }
}
