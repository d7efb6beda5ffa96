// Stand-in for the maker's ad library switch: whether ads (and the feed under the weather) are on.
package com.doads.utils;

public class AdUtils {
    private static boolean adEnabled = true;

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }
}
