/*
 * Sets the contract shared by the device and network location providers: start a request that
 * answers a LocationCallback with a LocationResult or null, stop it, and list the runtime
 * permissions it needs. It also builds the notification and its "location" channel, which the AMap
 * provider uses on Android O and above for background location.
 */
package weather.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.weather.condition.WeatherKeywords;

import com.melnovio.weather.R;

public abstract class LocationProvider {
    public abstract void stopLocation();

    protected abstract String[] getPermissions();

    public abstract void requestLocation(Context context, @NonNull LocationProvider.LocationCallback callback);

    // Notification shown while the location client runs in the background
    Notification buildNotification(Context context) {
        // The channel id "location" must match the one in createChannel, or the notification won't
        // be shown on O and above. A zero maximum with the indeterminate flag shows a
        // spinner-style progress bar.
        return new NotificationCompat.Builder(context, "location")
                .setSmallIcon(R.drawable.ic_location)
                .setContentTitle(context.getString(R.string.sw_location_info))
                .setContentText(context.getString(R.string.sw_request_location_in_background))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setProgress(0, 0, true)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    NotificationChannel createChannel(Context context) {
        // Minimum importance and no badge keep the notification quiet; the channel name comes from
        // WeatherKeywords.keywords.
        NotificationChannel channel = new NotificationChannel("location",
                WeatherKeywords.keywords,
                NotificationManager.IMPORTANCE_MIN);
        channel.setShowBadge(false);

        return channel;
    }

    public interface LocationCallback {
        /**
         * null means no position was obtained, and LocationService then returns the item it
         * already had.
         */
        void onLocation(@Nullable LocationResult result);
    }

    public static class LocationResult {
        public String adCode;
        public float latitude;
        public float longitude;
        public String district;
        public String city;
        public String province;
        public String country;

        public LocationResult(String adCode, float latitude, float longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.adCode = adCode;
            // The address parts start empty, so a result never given an address through setAddress
            // still has non-null strings.
            district = "";
            city = "";
            province = "";
            country = "";
        }

        public void setAddress(String country, String province, String city, String district) {
            this.country = country;
            this.province = province;
            this.city = city;
            this.district = district;
        }
    }
}
