// Stand-in for the ad library's native ad loader. No ad network is here: a request never yields an
// ad, so loadAd reports onAdFailed to the scene's listener and showAd shows nothing.
package com.doads.new1;

import android.app.Activity;
import android.view.ViewGroup;

public class NativeAdLoader {
    private AdScene adScene;

    public void setAdScene(AdScene adScene) {
        this.adScene = adScene;
    }

    public void loadAd(Activity activity) {
        if (adScene != null) {
            adScene.listener.onAdFailed();
        }
    }

    public boolean showAd(Activity activity, ViewGroup container) {
        return false;
    }

    public static class AdScene {
        private final NativeAdListener listener;

        private AdScene(NativeAdListener listener) {
            this.listener = listener;
        }

        public static class Builder {
            private final NativeAdListener listener;

            // The request settings would go to an ad network; there is none here.
            public Builder(NativeAdListener listener, AdRequestConfig config) {
                this.listener = listener;
            }

            public AdScene build() {
                return new AdScene(listener);
            }
        }
    }
}
