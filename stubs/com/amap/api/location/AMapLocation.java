// Stand-in for the AMap location SDK (com.amap.api.location), whose real client needs AMap's own
// servers: one fix with its address, or an error code (0 means a fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** The location service holds no fix (or only a mock fix while mocks are refused). */
    public static final int ERROR_CODE_NO_FIX = 1;
    /** The app may not read the location service. */
    public static final int ERROR_CODE_NO_PERMISSION = 2;

    private final int errorCode;
    private String adCode = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";

    AMapLocation(int errorCode) {
        super("amap");
        this.errorCode = errorCode;
    }

    /**
     * Copies the fix; with a place, its address comes along, as AMap's servers would name it.
     */
    AMapLocation(Location fix, Place place) {
        super(fix);
        errorCode = 0;
        if (place != null) {
            adCode = place.adcode;
            country = "中国";
            province = place.province;
            city = place.city;
            district = place.district;
        }
    }

    /** A district of the app's bundled city list (swclm.dat). */
    static class Place {
        String adcode;
        String province;
        String city;
        String district;
        double latitude;
        double longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
