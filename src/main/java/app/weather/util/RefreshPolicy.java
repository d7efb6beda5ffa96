/*
 * Lazily created singleton that supplies a fixed refresh interval.
 */
package app.weather.util;

import java.util.concurrent.TimeUnit;

import dl.config.DefaultConfig;

public class RefreshPolicy {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RefreshPolicy instance;

    private RefreshPolicy() {
        DefaultConfig config = DefaultConfig.INSTANCE;
    }

    public static RefreshPolicy getInstance() {
        if (null == instance) {
            synchronized (RefreshPolicy.class) {
                if (null == instance) {
                    instance = new RefreshPolicy();
                }
            }
        }
        return instance;
    }

    public long getIntervalMillis() {
        // Fixed at two hours, 7,200,000 ms, whatever the configuration holds.
        return TimeUnit.HOURS.toMillis(2);
    }
}
