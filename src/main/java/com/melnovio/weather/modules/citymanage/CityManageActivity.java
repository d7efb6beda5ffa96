/*
 * Lets the user pick a city to add. It shows a list handed in by the caller, searches as the user
 * types through CityManageViewModel, and saves the chosen city through WeatherRepository before
 * returning its formattedId. Typing flows from the TextWatcher to queryCity, whose LiveData states
 * refill CityAdapter, and clearing the field restores the initial list. A selection runs the save
 * on an IO thread, then sets the result and finishes on the main thread. A banner ad is requested
 * into fl_ad on every onStart, reusing one loader and scene.
 */
package com.melnovio.weather.modules.citymanage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.common.util.StatusBarUtils;
import com.doads.common.bean.ItemBean;
import com.doads.new1.AdLoaderFactory;
import com.doads.new1.AdRequestConfig;
import com.doads.new1.NativeAdListener;
import com.doads.new1.NativeAdLoader;
import com.doads.utils.AdUtils;
import com.doads.utils.DimenUtils;
import com.melnovio.weather.BaseActivity;
import com.melnovio.weather.R;
import com.melnovio.weather.db.WeatherRepository;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.modules.citymanage.adapter.CityAdapter;

import dl.analytics.Analytics;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import app.settings.PermissionPrefs;
import app.location.result.LocationListResource;

import java.util.List;

/**
 * 功能描述 添加city
 */
public class CityManageActivity extends BaseActivity {

    private static final String TAG = "CityManageActivity_log";
    private EditText etQuery;
    private RecyclerView rvCityResult;
    private CityAdapter adapter;
    private CityManageViewModel viewModel;
    private Toolbar toolbar;
    private FrameLayout mBannerAdContainer;
    private NativeAdLoader mNativeAdLoader;
    private NativeAdLoader.AdScene mNativeAdScene;

    /**
     * Spaces are removed first, so "new york" is searched as "newyork" and a field holding only
     * spaces counts as empty.
     */
    private final TextWatcher textWatcher = new TextWatcher()
    {

        public void afterTextChanged(Editable s) {
            final String editable = s.toString().replace(" ", "");
            // An empty query shows initList again with an empty message. Nothing changes if
            // bindData has not run or the caller sent no list.
            if (TextUtils.isEmpty(editable)) {
                if (adapter != null && initList != null) {
                    adapter.setData(initList, "");
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            // Every edit that leaves non-empty text starts a search, and the view model cancels
            // the one before it.
            viewModel.queryCity(editable);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * The list the caller passed under "intent_data", kept so the unfiltered view can be restored
     * when the query is cleared.
     */
    private List<Location> initList;

    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sw_activity_city_query);
        // Sets RESULT_OK without data up front, so leaving by back or the toolbar still reports
        // success but with no formattedId. A selection later replaces this with a result that
        // carries the id.
        setResult(Activity.RESULT_OK);
        initView();
        bindData();
        Analytics.track("City_add_Page_Show");
    }

    private void bindData() {
        // NewInstanceFactory builds the view model through its no-arg constructor, and the
        // instance is kept across configuration changes of this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CityManageViewModel.class);
        adapter = new CityAdapter(this);
        // Unchecked cast: the caller must put a serializable List of Location under this key. A
        // missing extra leaves initList null, and setData then receives null.
        initList = (List<Location>) getIntent().getSerializableExtra("intent_data");
        adapter.setData(initList, "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCityResult.setLayoutManager(layoutManager);
        rvCityResult.setAdapter(adapter);
        adapter.setOnCitySelectedListener(new CityAdapter.OnCitySelectedListener() {
            @Override
            public void onCitySelected(final Location city) {

                // The field is overwritten on each selection, and onStop disposes only the latest
                // one. If the activity stops before the save emits, the result is not set and
                // finish is not called from here.
                disposable = Observable
                        .create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // When "add_city_self" is true, the preference flag is set and the
                                // city is marked as the current position before it is saved.
                                boolean isFromWeather = getIntent().getBooleanExtra("add_city_self", false);
                                if (isFromWeather) {
                                    PermissionPrefs.markSelfSetCity();
                                    city.setCurrentPosition();
                                }
                                // Runs on the IO scheduler because saving touches storage. The
                                // emitter never completes, so the single "success" value is what
                                // triggers the result.
                                WeatherRepository.getInstance().saveLocation(city);
                                emitter.onNext("success");
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Puts the chosen city's formattedId in the result Intent,
                                // replacing the data-less result set in onCreate.
                                Intent intent = new Intent();
                                intent.putExtra("formattedId", city.getFormattedId());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
            }
        });
        // Fires for loading, success and error states alike. Each update replaces the adapter's
        // whole list and redraws all rows.
        viewModel.getQueryResult().observe(this, new Observer<LocationListResource>() {
            @Override
            public void onChanged(LocationListResource locationListResource) {
                // The message is passed alongside the data on every update, including loading and
                // error.
                adapter.setData(locationListResource.data, locationListResource.getMessage());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setFullScreen(this);
        etQuery = findViewById(R.id.et_query);
        rvCityResult = findViewById(R.id.rv_city_result);
        etQuery.addTextChangedListener(textWatcher);
        toolbar = findViewById(R.id.toolbar);
        mBannerAdContainer = findViewById(R.id.fl_ad);
        // Toolbar navigation just finishes, leaving the data-less RESULT_OK from onCreate as the
        // result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates the loader and its scene only on the first call and reuses them afterwards. Each
     * call re-attaches the scene and starts a new load, so each onStart requests a fresh banner.
     */
    public void loadNativeAd() {
        if (mNativeAdLoader == null) {
            mNativeAdLoader = AdLoaderFactory.createNativeLoader("BannerMain");
            mNativeAdScene = new NativeAdLoader.AdScene.Builder(new NativeAdListener() {
                @Override
                public void onAdImpressed() {
                }

                @Override
                public void onAdClicked() {
                }

                // Hides the container once the ad is closed, so no blank area stays on screen.
                @Override
                public void onAdClosed() {
                    if (mBannerAdContainer != null) {
                        mBannerAdContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdPrepared() {
                    // If the prepared ad cannot be shown in the container, the container is hidden
                    // instead.
                    if (!mNativeAdLoader.showAd(CityManageActivity.this, mBannerAdContainer)) {
                        if (mBannerAdContainer != null) {
                            mBannerAdContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }, new AdRequestConfig() {
                @NonNull
                @Override
                public String getAdPositionTag() {
                    return "BannerMain";
                }

                @Nullable
                @Override
                public List<ItemBean> getAdRequestStrategy() {
                    // The request strategy is looked up by the same "BannerMain" tag used to
                    // create the loader.
                    return AdUtils.getRequestStrategy(getAdPositionTag());
                }

                @Override
                public int getAdRequestAcceptedAdWidthInDp() {
                    // The accepted ad width comes from DimenUtils.getAdWidthDp(10), paired with a
                    // fixed height of 64 dp below.
                    return DimenUtils.getAdWidthDp(10);
                }

                @Override
                public int getAdRequestAcceptedAdHeightInDp() {
                    return 64;
                }

                @Nullable
                @Override
                public String getChanceKey() {
                    return "Chance";
                }

                @Nullable
                @Override
                public String getChanceValue() {
                    return "WeatherItem";
                }
            }).build();
        }
        mNativeAdLoader.setAdScene(mNativeAdScene);
        mNativeAdLoader.loadAd(CityManageActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the load happens in onStart, coming back to this screen triggers another ad
        // request.
        loadNativeAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This only stops delivery to the subscriber; a save already running on the IO thread may
        // still complete.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
