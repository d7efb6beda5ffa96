// Stand-in for the maker's common utils: the switch of the ad refresh feature (off until switched on).
package com.b.common.util;

public class FeatureFlags {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
