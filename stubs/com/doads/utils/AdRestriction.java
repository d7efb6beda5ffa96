// Stand-in for the maker's ad library restriction (a period or state in which no ad may be shown):
// whether ads are restricted now, set by whoever imposes the restriction.
package com.doads.utils;

public class AdRestriction {
    private static boolean restricted;

    public static boolean isRestricted() {
        return restricted;
    }

    public static void setRestricted(boolean value) {
        restricted = value;
    }
}
