/*
 * Shows one location's weather in a RecyclerView under a collapsing app bar, with a feeds child
 * fragment below it when ads are enabled and the arguments ask for it. getNewInstance packs the
 * location and showFeeds flag into arguments. onCreateView picks the layout from them,
 * onViewCreated builds the views in initView and then reads the location in bindData, and onResume
 * hands that location to the adapter. An app bar offset listener toggles pull-to-refresh and, on
 * full collapse, hides the list and lets the feeds auto-refresh, while scrollToTop reverses that.
 * The host's refresh and feed-show listeners may be set before or after the view exists.
 */
package com.melnovio.weather.modules.weather.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bf.bdfeeds.BdFeedsNativeFragment;
import com.doads.utils.AdUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melnovio.weather.R;
import com.melnovio.weather.layout.VerticalSwipeRefreshLayout;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.modules.weather.adapter.MainAdapter;

public class ChildFragment extends Fragment {
    public static final String DATA_LOCATION = "data_location";
    private static final String SHOW_FEEDS = "showFeeds";

    public interface OnFeedShowListener {
        void onFeedShow(boolean show);
    }

    private Location location;
    private boolean showFeeds;
    private MainAdapter adapter;
    /**
     * Kept so that a listener set before the view exists can be attached later in initView.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;
    private VerticalSwipeRefreshLayout refreshLayout;
    private RecyclerView rvMain;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout ctLayout;
    private BdFeedsNativeFragment channelFragment;
    private OnFeedShowListener onFeedShowListener;
    /**
     * True while the list is hidden after a full collapse. It keeps the collapse switch from
     * running again until scrollToTop or onDestroyView clears it.
     */
    boolean feedsTotalShow = false;

    public Location getLocation() {
        return location;
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            showFeeds = getArguments().getBoolean(SHOW_FEEDS);
        }
        // The feeds layout is used only when ads are enabled and showFeeds is true. initView
        // repeats the same test before adding the feeds fragment into fl_target, so the two checks
        // must stay in step.
        return inflater.inflate(AdUtils.isAdEnabled() && showFeeds ? R.layout.sw_child_weather_with_feeds
             : R.layout.sw_child_weather, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view starts expanded, so its first full collapse switches to the feeds again.
        feedsTotalShow = false;
        if (channelFragment != null) {
            getChildFragmentManager().beginTransaction().remove(channelFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null adapter location means no data yet, so it gets the fragment's location; otherwise
        // only reloadAd is called.
        if (adapter.getLocation() == null) {
            adapter.update(this.location);
        } else {
            adapter.reloadAd();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        bindData();
    }

    /**
     * Enabled lets the first app bar child scroll away and stop at its collapsed height, while
     * disabled pins it in place. The new flags take effect only once the params are set back on
     * the child.
     */
    private void appBarScrollEnable(boolean enable) {

        View child = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams childLayParams = (AppBarLayout.LayoutParams) child.getLayoutParams();
        int flag;
        if (enable) {
            flag = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
        } else {
            flag = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL;
        }
        childLayParams.setScrollFlags(flag);
        child.setLayoutParams(childLayParams);
    }

    private void bindData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The location is read after initView has built the adapter, and it reaches the
            // adapter only in onResume.
            this.location = (Location) bundle.getSerializable(DATA_LOCATION);
            showFeeds = bundle.getBoolean(SHOW_FEEDS);
        }
    }

    public static ChildFragment getNewInstance(Location location, boolean showFeeds) {
        ChildFragment fragment = new ChildFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_LOCATION, location);
        bundle.putBoolean(SHOW_FEEDS, showFeeds);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View view) {
        rvMain = view.findViewById(R.id.rv_main);
        adapter = new MainAdapter(getActivity());
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(listener);

        appBarLayout = view.findViewById(R.id.appbar_layout);
        ctLayout = view.findViewById(R.id.ct_layout);

        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Pull-to-refresh only while the app bar is fully expanded
                    if (!refreshLayout.isEnabled() && verticalOffset >= 0) {
                        refreshLayout.setEnabled(true);
                    } else if (refreshLayout.isEnabled() && verticalOffset < 0) {
                        refreshLayout.setEnabled(false);
                    }
                    // The offset is zero when expanded and grows more negative as the bar
                    // collapses. For example, an offset of -300 with a total range of 300 gives a
                    // rate of 1.0, which is fully collapsed.
                    verticalOffset = Math.abs(verticalOffset);
                    int total = appBarLayout.getTotalScrollRange();
                    // A zero scroll range would make the rate a division by zero, so only the
                    // refresh toggling above applies.
                    if (total == 0) {
                        return;
                    }
                    float rate = verticalOffset * 1.0f / total;
                    // Unlike the block below, this fires on every offset callback at full
                    // collapse, not just the first one.
                    if (onFeedShowListener != null && rate >= 1.0f) {
                        onFeedShowListener.onFeedShow(true);
                    }

                    // Fully collapsed: hide the weather list and let the feeds take over
                    if (rate >= 1.0f && !feedsTotalShow) {
                        feedsTotalShow = true;
                        rvMain.setVisibility(View.GONE);
                        refreshLayout.setScroll(false);
                        refreshLayout.setColorSchemeColors(Color.TRANSPARENT);

                        if (channelFragment != null) {
                            channelFragment.allowAutoRefresh(true);
                        }
                    }
                }
            });
        }

        if (AdUtils.isAdEnabled() && showFeeds) {
            channelFragment = BdFeedsNativeFragment.getInstance(true, false, 222);
            // Committed allowing state loss, so the transaction is not rejected if the host state
            // has already been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_target, channelFragment).commitAllowingStateLoss();
        }

        // The list runs top to bottom inside the refresh layout, and the adapter is the one
        // created at the start of initView.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMain.setLayoutManager(mLayoutManager);
        rvMain.setAdapter(adapter);
    }

    /**
     * Stores the listener and, if the view already exists, attaches it at once; otherwise initView
     * attaches the stored one.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.listener = listener;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(listener);
        }
    }

    /**
     * Has no effect before the view is created.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Ignored until initView creates the adapter. After that, onResume sees a non-null adapter
     * location and only reloads the ad.
     */
    public void updateData(Location location) {
        if (adapter != null) {
            adapter.update(location);
        }
    }

    /**
     * Undoes the full-collapse state: it shows the list, expands the app bar, re-enables
     * refresh-layout scrolling, stops feed auto-refresh and reports the feeds as hidden. Clearing
     * feedsTotalShow lets the next full collapse switch to the feeds again.
     */
    public void scrollToTop() {
        if (rvMain == null) {
            return;
        }
        rvMain.setVisibility(View.VISIBLE);
        appBarLayout.setExpanded(true);
        refreshLayout.setScroll(true);
        feedsTotalShow = false;
        if (channelFragment != null) {
            channelFragment.allowAutoRefresh(false);
        }

        if (onFeedShowListener != null) {
            onFeedShowListener.onFeedShow(false);
        }
    }

    /**
     * The listener hears true on every fully collapsed offset and false from scrollToTop.
     */
    public void setOnFeedShowListener(OnFeedShowListener listener){
        this.onFeedShowListener = listener;
    }
}
