// Stand-in for the larger app's analytics entry: passes each event to the analytics stand-in (logged,
// sent nowhere).
package dl.core;

public class Analytics {
    public static void logEvent(String event, String... params) {
        dl.analytics.Analytics.track(event, params);
    }
}
