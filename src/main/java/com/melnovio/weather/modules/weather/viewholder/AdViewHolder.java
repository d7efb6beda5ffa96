/*
 * Shows one native ad in a FrameLayout inside the weather list. The first bind builds a loader and
 * a scene, then requests an ad. The scene's listener shows the ad when it is prepared and hides
 * the frame on close or failure. The request config uses the same position tag for placement,
 * strategy lookup and chance value.
 */
package com.melnovio.weather.modules.weather.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.doads.common.bean.ItemBean;
import com.doads.new1.AdLoaderFactory;
import com.doads.new1.AdRequestConfig;
import com.doads.new1.NativeAdListener;
import com.doads.new1.NativeAdLoader;
import com.doads.utils.AdUtils;
import com.doads.utils.DimenUtils;
import com.melnovio.weather.R;
import com.melnovio.weather.model.location.Location;

import java.util.List;

/**
 * The ad slot between the hourly and daily sections; hidden when no ad can be shown.
 */
public class AdViewHolder extends AbstractViewHolder {

    private final FrameLayout flAd;
    private NativeAdLoader nativeAdLoader;
    private NativeAdLoader.AdScene nativeAdScene;

    public AdViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.sw_item_ad);
        flAd = itemView.findViewById(R.id.fl_ad);
    }

    @Override
    public void onBindView(Location location, boolean animate) {
        // Only the first bind requests an ad; binding the recycled holder for another city keeps
        // the ad already loaded.
        if (nativeAdLoader == null) {
            loadNativeAd();
        }
    }

    /**
     * The loader and scene are built once; later calls request a new ad.
     */
    public void loadNativeAd() {
        // The item view's context must be an Activity, since both loading and showing take one.
        final Activity activity = (Activity) itemView.getContext();
        if (nativeAdLoader == null) {
            // The same tag string is used here, in getAdPositionTag and in getChanceValue.
            nativeAdLoader = AdLoaderFactory.createNativeLoader("WeatherItem");
            nativeAdScene = new NativeAdLoader.AdScene.Builder(new NativeAdListener() {
                @Override
                public void onAdImpressed() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                    flAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed() {
                    flAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdPrepared() {
                    // The frame is visible only when showAd reports that the ad was placed in it.
                    flAd.setVisibility(nativeAdLoader.showAd(activity, flAd) ? View.VISIBLE : View.GONE);
                }
            }, new AdRequestConfig() {
                @NonNull
                @Override
                public String getAdPositionTag() {
                    return "WeatherItem";
                }

                @Nullable
                @Override
                public List<ItemBean> getAdRequestStrategy() {
                    // Strategy looked up by the position tag; the annotation allows null.
                    return AdUtils.getRequestStrategy(getAdPositionTag());
                }

                @Override
                public int getAdRequestAcceptedAdWidthInDp() {
                    return DimenUtils.getAdWidthDp(16);
                }

                @Override
                public int getAdRequestAcceptedAdHeightInDp() {
                    // Fixed accepted height in dp; only the width is computed.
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
        // The scene is set before every load, including later calls that reuse the loader.
        nativeAdLoader.setAdScene(nativeAdScene);
        nativeAdLoader.loadAd(activity);
    }
}
