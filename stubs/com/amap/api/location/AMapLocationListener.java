// Stand-in for the AMap location SDK (com.amap.api.location), whose real client needs AMap's own
// servers: the listener a client reports each fix to, on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
