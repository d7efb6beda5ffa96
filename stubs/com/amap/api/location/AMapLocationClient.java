// Stand-in for the AMap location SDK (com.amap.api.location), whose real client needs AMap's own
// servers. A device stand-in: startLocation reports the newest fix Android's LocationManager holds,
// addressed in place of those servers as the nearest district of the app's bundled city list
// (swclm.dat), or an error code when it holds none, once, on the main thread. Background location
// shows the given notification until it is disabled.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import dl.filestore.JsonFileStore;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private int notificationId = -1;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** Refuses to be made before the user was shown and agreed to the privacy terms. */
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("privacy terms not agreed");
        }
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void enableBackgroundLocation(int id, Notification notification) {
        notificationManager().notify(id, notification);
        notificationId = id;
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification && notificationId != -1) {
            notificationManager().cancel(notificationId);
        }
        notificationId = -1;
    }

    public void startLocation() {
        final AMapLocation result = readFix();
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        });
    }

    public void stopLocation() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        disableBackgroundLocation(true);
        listener = null;
    }

    private AMapLocation readFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (option.mockEnable || !fix.isFromMockProvider())
                        && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION);
        }
        return newest == null ? new AMapLocation(AMapLocation.ERROR_CODE_NO_FIX)
                : new AMapLocation(newest, option.needAddress ? nearestPlace(newest) : null);
    }

    /** The district of the bundled city list nearest the fix; null when the list can't be read. */
    private AMapLocation.Place nearestPlace(Location fix) {
        List<AMapLocation.Place> places;
        try {
            places = JsonFileStore.getInstance(context).read("swclm.dat",
                    new TypeToken<List<AMapLocation.Place>>() {
                    }.getType());
        } catch (IOException e) {
            return null;
        }
        AMapLocation.Place nearest = null;
        double best = Double.MAX_VALUE;
        double scale = Math.cos(Math.toRadians(fix.getLatitude()));
        for (AMapLocation.Place place : places) {
            double north = place.latitude - fix.getLatitude();
            double east = (place.longitude - fix.getLongitude()) * scale;
            double distance = north * north + east * east;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
