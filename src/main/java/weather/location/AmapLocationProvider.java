/*
 * Gets one device fix from the AMap SDK and hands it to a LocationCallback as a LocationResult, or
 * as null on failure. requestLocation stores the callback, builds a single-shot, battery-saving
 * option that also asks for the address, and starts a fresh client. The anonymous listener then
 * releases that client before it reports. The client and callback fields are shared between these
 * steps, so a new request replaces both. On Android O and above the client also runs with the
 * notification and channel built by the base class.
 */
package weather.location;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import dl.analytics.Analytics;

public class AmapLocationProvider extends LocationProvider {
    private AMapLocationClient locationClient;
    private LocationCallback callback;
    /**
     * Built from the constructor's context and used only on O and above, to register the
     * "location" channel before background location is enabled.
     */
    private final NotificationManagerCompat notificationManager;

    public AmapLocationProvider(Context context) {
        notificationManager = NotificationManagerCompat.from(context);
    }

    @Override
    protected String[] getPermissions() {
        // The list is non-empty. LocationService checks that its length is greater than zero
        // before it locates at all, and returns it from getRequiredPermissions.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public void requestLocation(Context context, @NonNull LocationCallback callback) {
        this.callback = callback;
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为低功耗模式（Battery_Saving）
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);

        //返回地址信息
        option.setNeedAddress(true);

        //不允许模拟位置
        option.setMockEnable(false);

        // Privacy consent is recorded on every request, before the client is constructed in the
        // try block below.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);

        try {
            // Uses the application context so the client does not hold a reference to a
            // shorter-lived context. A client still waiting for a fix is released first.
            stopLocation();
            locationClient = new AMapLocationClient(context.getApplicationContext());
            locationClient.setLocationOption(option);
            //设置定位监听
            locationClient.setLocationListener(locationListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creates the "location" channel that buildNotification targets, then enables
                // background location with that notification; both calls need API 26.
                notificationManager.createNotificationChannel(createChannel(context));
                locationClient.enableBackgroundLocation(1, buildNotification(context));
            }
            // If any setup step throws, the client is released and the callback gets null.
            locationClient.startLocation();
        } catch (Exception ignore) {
            stopLocation();
            callback.onLocation(null);
        }
    }

    private final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The client is released before the result is checked, so no further fixes come from
            // it whatever the error code is.
            stopLocation();
            if (callback != null) {
                // Error code 0 counts as success. Coordinates are narrowed from double to float,
                // and the adcode and the four address parts fill the result.
                if (aMapLocation.getErrorCode() == 0) {
                    LocationResult result = new LocationResult(
                            aMapLocation.getAdCode(),
                            (float) aMapLocation.getLatitude(),
                            (float) aMapLocation.getLongitude());

                    result.setAddress(aMapLocation.getCountry(),
                            aMapLocation.getProvince(),
                            aMapLocation.getCity(),
                            aMapLocation.getDistrict());

                    callback.onLocation(result);
                } else {
                    Analytics.track("Refresh", "Request=false", "Reason=" + aMapLocation.getErrorCode());
                    callback.onLocation(null);
                }
            }
        }
    };

    @Override
    public void stopLocation() {
        // The null check lets this run when no client exists, as on the first request; clearing
        // the field makes a second call do nothing.
        if (locationClient != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                locationClient.disableBackgroundLocation(true);
            }
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
