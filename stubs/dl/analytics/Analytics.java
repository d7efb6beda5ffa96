// Stand-in for the analytics SDK: writes each event to the log, sends nothing.
package dl.analytics;

import android.util.Log;

import java.util.Arrays;

public class Analytics {
    public static void track(String event, String... params) {
        Log.d("Analytics", event + " " + Arrays.toString(params));
    }

    public static void onEvent(String event, String... params) {
        track(event, params);
    }

    public static void logEvent(String event, String... params) {
        track(event, params);
    }
}
