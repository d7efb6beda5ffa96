// Stand-in for the maker's common utils: dp conversion and screen width from the app's resources.
package com.b.common.util;

import com.kunyu.lib.app_proxy.app.AppProxy;

public class DensityUtils {
    public static int dp2px(float dp) {
        return Math.round(dp * AppProxy.getContext().getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return AppProxy.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
