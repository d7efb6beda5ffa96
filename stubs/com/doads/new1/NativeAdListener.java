// Stand-in for the ad library's native ad listener: the events an ad slot hears about its ad.
package com.doads.new1;

public interface NativeAdListener {
    void onAdImpressed();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed();

    void onAdPrepared();
}
