// Stand-in for the AMap location SDK (com.amap.api.location), whose real client needs AMap's own
// servers: one fix with its address, or an error code (0 means a fix).
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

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
     * Copies the fix; with withAddress, the address the fix carries in its extras (keys adcode,
     * country, province, city, district) comes along.
     */
    AMapLocation(Location fix, boolean withAddress) {
        super(fix);
        errorCode = 0;
        Bundle extras = fix.getExtras();
        if (withAddress && extras != null) {
            adCode = extras.getString("adcode", "");
            country = extras.getString("country", "");
            province = extras.getString("province", "");
            city = extras.getString("city", "");
            district = extras.getString("district", "");
        }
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
