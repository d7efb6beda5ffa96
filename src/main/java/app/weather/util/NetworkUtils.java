/*
 * Reports whether the device has an active network.
 */
package app.weather.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null;
    }
}
