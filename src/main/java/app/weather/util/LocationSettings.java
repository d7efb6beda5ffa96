/*
 * Helpers around device location: opening the system location settings screen from a fragment, and
 * checking whether any location provider is switched on.
 */
package app.weather.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.kunyu.lib.app_proxy.app.AppProxy;

public class LocationSettings {

    /**
     * 打开定位设置
     *
     * @param fragment
     */
    public static void openLocationSettings(Fragment fragment) {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings screen's result comes back to this fragment's onActivityResult under
        // request code 777.
        fragment.startActivityForResult(i, 777);
        Toast.makeText(AppProxy.getContext(), "请打开GPS开关，以便获取精确定位", Toast.LENGTH_SHORT).show();
    }

    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) AppProxy.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Location counts as enabled when either the GPS provider or the network provider is
        // enabled.
        return gpsEnabled || networkEnabled;
    }
}
