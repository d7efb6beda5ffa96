// Stand-in for the maker's ad library switch: whether ads (and the feed under the weather) are on.
package com.doads.utils;

import com.doads.common.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class AdUtils {
    private static boolean adEnabled = true;

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    // No ad sources are configured here, so every position's request strategy is empty.
    public static List<ItemBean> getRequestStrategy(String positionTag) {
        return new ArrayList<>();
    }
}
