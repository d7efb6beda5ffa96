/*
 * Hosts a swipeable set of weather pages, one child page per saved location, under a shared
 * toolbar that shows the city name and update time. The view model's current-location LiveData
 * drives everything. Each emission toggles a loading indicator, builds or updates the child pages,
 * selects the matching page, and may raise a location-permission, IP-location or GPS dialog.
 * Swiping to a page tells the view model which location is active, and refreshes from the toolbar,
 * retry button or children all go through onRefresh. Child pages report when their feed is
 * expanded, which switches the toolbar to a white feed style and locks paging until they collapse.
 */
package com.melnovio.weather.modules.weather.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.b.common.util.DensityUtils;
import com.b.common.util.StatusBarUtils;
import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.BaseWeatherFragment;
import com.melnovio.weather.R;
import com.melnovio.weather.SettingsActivity;
import com.melnovio.weather.layout.CustomViewPager;
import com.melnovio.weather.layout.IndicatorView;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.resource.Resource;
import com.melnovio.weather.modules.citymanage.CityManageActivity;
import com.melnovio.weather.modules.weather.SWeatherViewModel;
import com.melnovio.weather.modules.weather.adapter.VpAdapter;

import dl.analytics.Analytics;
import app.location.ui.LocationDialog;
import app.settings.PermissionPrefs;
import app.location.store.LocationKey;
import app.location.store.LocationResource;
import app.weather.util.DateFormatUtils;
import app.weather.util.LocationSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SWeatherFragment extends BaseWeatherFragment implements SwipeRefreshLayout.OnRefreshListener {
    private final static int CITY_SELECT_REQ = 871;
    private final static int CITY_SET_BY_SELF_REQ = 872;

    private FrameLayout flRefresh;
    private TextView tvLocalName;
    private TextView tvUpdateTime;
    private IndicatorView indicatorView;
    private ImageView ivBack;
    private ImageView ivCityAdd;
    private ProgressBar progressBar;
    private CustomViewPager vpWeather;
    private VpAdapter adapter;
    private List<Fragment> fragments;
    private SWeatherViewModel viewModel;
    private boolean feedsTotalShown;
    private Toolbar toolbar;
    private Button btnRetry;

    /**
     * Read only when drawUI builds the child pages, so it must be set before the first location
     * with weather arrives to affect those pages.
     */
    private boolean showFeeds=true;

    private LocationDialog permDialog;
    private LocationDialog ipLocationDialog;
    private LocationDialog gpsDialog;
    /**
     * When set, it replaces the default launch of SettingsActivity from the settings icon.
     */
    private SettingsClickListener onSettingsClickListener;

    public void setShowFeeds(boolean showFeeds){
        this.showFeeds=showFeeds;
    }

    /**
     * Both permission checks return PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum
     * is 0 only when both are granted. Coarse granted and fine denied gives 0 + -1 = -1, which
     * counts as not granted.
     */
    private boolean checkPermission() {
        //check location permission
        int locationPermissionIsGranted =
                ContextCompat.checkSelfPermission(AppProxy.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        locationPermissionIsGranted += ContextCompat.checkSelfPermission(AppProxy.getContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        //check location permission
        return locationPermissionIsGranted == PackageManager.PERMISSION_GRANTED;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sw_weather_fragment, container, false);
    }


    /**
     * Must run before initData and initView, which use the views found here without null checks.
     */
    private void findView(View view) {
        StatusBarUtils.setStatusBarColor(getActivity(), Color.TRANSPARENT);
        ivCityAdd = view.findViewById(R.id.iv_city_add);
        btnRetry = view.findViewById(R.id.btn_test);
        flRefresh = view.findViewById(R.id.fl_refresh);
        indicatorView = view.findViewById(R.id.indicator);
        tvLocalName = view.findViewById(R.id.tv_local_name);
        tvUpdateTime = view.findViewById(R.id.tv_update_time);
        toolbar = view.findViewById(R.id.toolbar);
        ivBack = view.findViewById(R.id.iv_back);
        progressBar = view.findViewById(R.id.progress_bar);
        vpWeather = view.findViewById(R.id.vp_weather);
        view.findViewById(R.id.iv_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSettingsClickListener!=null){
                    onSettingsClickListener.onClick(view);
                }else {
                    startActivity(new Intent(SWeatherFragment.this.getActivity(), SettingsActivity.class));
                }
            }
        });
        ivCityAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityManageActivity.class);
                // The cast needs the list returned by the view model to be Serializable at run
                // time, or this click throws ClassCastException. The city manager's result comes
                // back through onActivityResult under CITY_SELECT_REQ.
                intent.putExtra("intent_data", (Serializable) viewModel.getLocationList());
                startActivityForResult(intent, CITY_SELECT_REQ);
                Analytics.onEvent("City_add_Click");
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        initData();
        initView();
    }

    /**
     * Creates the view model scoped to this fragment, starts observing it, then attaches an
     * initially empty page list to the pager. Because fragments starts empty, the first location
     * with weather always triggers a full page build in drawUI, provided the location list is not
     * empty.
     */
    private void initData() {
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SWeatherViewModel.class);
        viewModel.init(this, "");

        // LiveData dispatches only once the view's owner is started, which is after onViewCreated
        // returns. By then fragments and adapter below already exist for drawUI.
        viewModel.getCurrentLocation().observe(getViewLifecycleOwner(), new Observer<LocationResource>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onChanged(@Nullable LocationResource resource) {
                // The loading state goes to the current child page if one exists, otherwise to the
                // fragment's own progress bar (see setRefreshing).
                setRefreshing(resource.status == Resource.Status.LOADING);
                drawUI(resource);

                if (resource.status==Resource.Status.ERROR){
                    // The retry button is shown only for an error when no pages exist yet. Once
                    // pages exist, the children handle their own refresh.
                    if (fragments == null || fragments.size() == 0){
                        btnRetry.setVisibility(resource.status==Resource.Status.ERROR?View.VISIBLE:View.GONE);
                    }
                }
                else {
                    btnRetry.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getIndicator().observe(getViewLifecycleOwner(), new Observer<LocationKey>() {
            @Override
            public void onChanged(@Nullable LocationKey locationKey) {

            }
        });

        fragments = new ArrayList<>();
        adapter = new VpAdapter(
                getChildFragmentManager(),
                fragments);
        vpWeather.setAdapter(adapter);

        indicatorView.setupWithViewPager(vpWeather);
        // Only page selection matters here. It makes the swiped-to page's location current in the
        // view model, which then emits a new current location that drawUI handles.
        vpWeather.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewModel.setLocation(SWeatherFragment.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Wires every child page as it attaches, including pages the child fragment manager recreates,
     * so that pull-to-refresh reaches this fragment's onRefresh. While a child reports its feed as
     * shown, the toolbar uses feed styling and pager swiping is disabled, so horizontal gestures
     * stay inside the feed.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof ChildFragment) {
            ChildFragment fragment = (ChildFragment) childFragment;
            fragment.setOnRefreshListener(this);
            fragment.setOnFeedShowListener(new ChildFragment.OnFeedShowListener() {
                @Override
                public void onFeedShow(boolean isShow) {
                    if (isShow) {
                        showFeedsInfo();
                    } else {
                        showWeatherInfo();
                    }
                    vpWeather.setScroll(!isShow);
                }
            });
        }
    }

    /**
     * Checking the pager index against the list size guards the cast and get below. Before pages
     * exist, current item 0 with size 0 falls back to the progress bar.
     */
    private void setRefreshing(boolean refreshing) {
        if (fragments == null || vpWeather.getCurrentItem() >= fragments.size()) {
            progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        } else {
            ((ChildFragment) fragments.get(vpWeather.getCurrentItem())).setRefreshing(refreshing);
        }
    }

    @SuppressLint("SetTextI18n")
    private void drawUI(LocationResource resource) {
        Location location = resource.data;
        if (location.getWeather() != null) {
            progressBar.setVisibility(View.GONE);
            tvLocalName.setText(location.getCity() + "  " + location.getDistrict());
            tvUpdateTime.setText(
                    DateFormatUtils.format("HH:mm",
                            location.getWeather().getBase().getUpdateTime()));

            List<Location> locationList = viewModel.getLocationList();
            // Pages are rebuilt only when there are fewer than there are locations, for example 1
            // page and 2 saved locations. A shrinking list keeps the existing pages. The offscreen
            // limit equals the page count, so every page stays alive.
            if (fragments.size() < locationList.size()) {
                fragments = new ArrayList<>();
                for (Location pageLocation : locationList) {
                    fragments.add(ChildFragment.getNewInstance(pageLocation,showFeeds));
                }
                vpWeather.setOffscreenPageLimit(fragments.size());
                adapter.setData(fragments);
                adapter.notifyDataSetChanged();
            } else if (resource.status == Resource.Status.SUCCESS && resource.getStale()) {
                ChildFragment childFragment
                        = getCurrentChildFragment(location.getIndex());
                childFragment.updateData(location);
            }
            // The index is checked against the adapter count because a location can point past the
            // pages that exist.
            if (location.getIndex() < adapter.getCount()) {
                vpWeather.setCurrentItem(location.getIndex());
            }
            // The pager fades from 0 to 1 alpha while sliding up from 40dp to 0. This runs for 400
            // ms after a 100 ms delay, with a decelerate factor of 2.
            if (resource.status == Resource.Status.SUCCESS && resource.getStale()) {
                Analytics.onEvent("City_NUM",
                        "Number=" + locationList.size());
                vpWeather.setAlpha(0);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator alpha = ObjectAnimator.ofFloat(vpWeather, View.ALPHA, 0, 1);
                ObjectAnimator transY =
                        ObjectAnimator.ofFloat(vpWeather, View.TRANSLATION_Y, DensityUtils.dp2px(40), 0);

                animatorSet.playTogether(alpha, transY);
                animatorSet.setDuration(400);
                animatorSet.setInterpolator(new DecelerateInterpolator(2f));
                animatorSet.setStartDelay(100);
                animatorSet.start();
            }
        }
        // Applies only to the current-position location without location permission. On success,
        // the IP dialog is shown if PermissionPrefs allows it, and the preference is recorded
        // afterwards. Otherwise the permission dialog is shown with granted true, which is itself
        // gated by PermissionPrefs.
        if (location.isCurrentPosition() && !checkPermission()) {
            if (resource.status == Resource.Status.SUCCESS) {
                boolean shouldShowDialog = PermissionPrefs.shouldShowIpDialog();
                if (shouldShowDialog) {
                    showIPDialog(location);
                    PermissionPrefs.recordIpDialogShown(true);
                } else {
                    showPermissionDialog(true);
                }
            } else if (resource.status == Resource.Status.ERROR) {
                // On error with pages already showing, no dialog is raised, so a failed refresh
                // does not interrupt existing content.
                if (fragments != null && fragments.size() > 0) {
                    return;
                }
                showPermissionDialog(false);
            }
        } else if (location.isCurrentPosition() && resource.status == Resource.Status.SUCCESS
                && !LocationSettings.isLocationEnabled() && gpsDialog == null) {
            // With the permission but location off, the GPS dialog offers to turn it on, once.
            showGpsDialog();
        }
    }

    /**
     * Both the refresh area and the retry button trigger the same manual refresh. The back arrow
     * scrolls the current page to its top.
     */
    private void initView() {
        flRefresh.setOnClickListener(v -> onRefresh());
        btnRetry.setOnClickListener(view -> onRefresh());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentChildFragment(vpWeather.getCurrentItem()).scrollToTop();
            }
        });
    }

    /**
     * Sets feedsTotalShown, which onBackPressed uses to decide whether to consume the back press.
     */
    private void showFeedsInfo() {
        feedsTotalShown = true;
        toolbar.setBackgroundColor(Color.WHITE);
        tvLocalName.setTextColor(Color.BLACK);
        ivCityAdd.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
    }

    private void showWeatherInfo() {
        feedsTotalShown = false;
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        tvLocalName.setTextColor(Color.WHITE);
        ivBack.setVisibility(View.GONE);
        ivCityAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the press was handled by scrolling the feed back to the top, and false to
     * let the caller proceed normally.
     */
    public boolean onBackPressed() {
        if (feedsTotalShown) {
            getCurrentChildFragment(vpWeather.getCurrentItem()).scrollToTop();
            return true;
        }
        return false;
    }

    /**
     * Assumes pos is a valid index into fragments. Callers pass the pager's current item or a
     * location index.
     */
    private ChildFragment getCurrentChildFragment(int pos) {
        return (ChildFragment) fragments.get(pos);
    }

    @Override
    public void onRefresh() {
        viewModel.updateWeather(this);
        Analytics.onEvent("Refresh", "Action=ManualUpdate");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A city chosen in the city manager re-initialises the view model with the returned
        // formattedId. Both the add-city button and setCityBySelf use this request code.
        if (resultCode == Activity.RESULT_OK && requestCode == CITY_SELECT_REQ && data != null) {
            String formattedId = data.getStringExtra("formattedId");
            viewModel.init(this, formattedId);
        }
        // When request 777 returns with location services now enabled, any GPS dialog is dismissed
        // and weather is refreshed.
        if (requestCode == 777 && LocationSettings.isLocationEnabled()) {
            if (gpsDialog != null) {
                gpsDialog.dismiss();
            }
            onRefresh();
        }
    }

    /**
     * Dismisses any permission dialog before showing, so the IP dialog and the permission dialog
     * never stack. The button codes are passed through unchanged to this listener.
     */
    private void showIPDialog(final Location location) {
        LocationDialog.Builder builder = new LocationDialog.Builder(getActivity());
        builder.setLocation(location);
        builder.setMode(19);
        builder.setListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 17) {
                    dialog.dismiss();
                } else if (which == 16) {
                    //set city by yourself
                    SWeatherFragment.this.setCityBySelf();
                }
            }
        });
        this.ipLocationDialog = builder.build();
        if (permDialog != null) {
            permDialog.dismiss();
        }
        ipLocationDialog.show();
    }



    /**
     * A new GPS dialog is built on every call. drawUI calls this only while gpsDialog is null, so
     * after the first dialog that path does not show it again.
     */
    private void showGpsDialog() {
        LocationDialog.Builder builder = new LocationDialog.Builder(getActivity());
        builder.setMode(20);
        builder.setListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 17) {
                    //open gps
                    LocationSettings.openLocationSettings(SWeatherFragment.this);
                } else {
                    //set city by yourself
                    setCityBySelf();
                }
            }
        });
        gpsDialog = builder.build();
        gpsDialog.show();
    }

    /**
     * Only the granted true path is limited by PermissionPrefs, and it records the showing before
     * building the dialog. The granted false path, used after an error with no pages, shows the
     * dialog every time.
     */
    private void showPermissionDialog(boolean granted) {
        if (granted) {
            if (!PermissionPrefs.shouldShowPermissionDialog()) {
                return;
            }
            PermissionPrefs.recordPermissionDialogShown();
        }
        // The dialog is rebuilt unless it is showing, so it carries this call's granted value and
        // listener.
        if (permDialog == null || !permDialog.isShowing()) {
            LocationDialog.Builder builder = new LocationDialog.Builder(getActivity());
            builder.setLocation(null);
            builder.setMode(18);
            builder.setPermissionGranted(granted);
            builder.setListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This branch resets the IP-dialog and self-set-city preferences before
                    // refreshing, so a later successful emission without permission can show the
                    // IP dialog again.
                    if (which == 17) {
                        PermissionPrefs.recordIpDialogShown(false);
                        PermissionPrefs.setSelfSetCity(false);
                        onRefresh();
                        dialog.dismiss();


                    } else if (which == 16) {
                        if (granted) {
                            dialog.dismiss();
                        } else {
                            //set city by yourself
                            setCityBySelf();
                        }
                    }
                }
            });
            permDialog = builder.build();
        }
        // Mirrors showIPDialog so only one of the two location dialogs is visible at a time.
        if (ipLocationDialog != null) {
            ipLocationDialog.dismiss();
        }
        permDialog.show();
    }

    /**
     * Opens the city manager in self-add mode. Its result re-initialises the view model through
     * the CITY_SELECT_REQ branch of onActivityResult.
     */
    private void setCityBySelf() {
        Intent intent = new Intent(getActivity(), CityManageActivity.class);
        intent.putExtra("add_city_self", true);
        startActivityForResult(intent, CITY_SELECT_REQ);
    }

    public void setOnSettingsClickListener(SettingsClickListener onSettingsClickListener) {
        this.onSettingsClickListener = onSettingsClickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission snapshot is logged only when PermissionPrefs reports a permission
        // callback. Storage and location are each true only when both of their paired permissions
        // are granted.
        if (PermissionPrefs.isPermissionCallback()) {
            boolean writeStorage = ContextCompat.checkSelfPermission(AppProxy.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            writeStorage = writeStorage && ContextCompat.checkSelfPermission(AppProxy.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            boolean location = ContextCompat.checkSelfPermission(AppProxy.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            location = location && ContextCompat.checkSelfPermission(AppProxy.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            boolean call = ContextCompat.checkSelfPermission(AppProxy.getContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
            Analytics.onEvent("weather_main_show",
                    "Storage=" + writeStorage, "Location=" + location, "Call=" + call);
        }
    }

    public interface SettingsClickListener {
        void onClick(View v);
    }
}
