/*
 * Turns an ad content click into an analytics event. It picks a FromSource label from the hosting
 * activity's simple class name or from an intent extra, then sends Name, FromSource and an
 * optional Time field through Analytics.onEvent.
 */
package com.bf.bdfeeds;

import android.app.Activity;

import dl.analytics.Analytics;

class AdClickReporter {
    /**
     * The checks run in a fixed order: the two class-name checks come before the intent extra, so
     * those activities keep their own label whatever extra they carry. A WeatherActivity whose
     * extra is 220035 is labelled ExternalContentAlert, anything unmatched gets ResultCard, and a
     * null activity sends nothing.
     */
    private static void reportEvent(Activity activity, String eventId, String contentName) {
        if (activity != null) {
            if ("NovelManActivity".equals(activity.getClass().getSimpleName())) {
                reportEvent(eventId, contentName, "AdvancedPage");
            } else if ("HomeActivity".equals(activity.getClass().getSimpleName())) {
                reportEvent(eventId, contentName, "TabLayout");
            } else {
                // A missing extra reads as 0, which matches neither value.
                int extra = activity.getIntent().getIntExtra("exWindowType", 0);
                if (220035 == extra || 220043 == extra) {
                    reportEvent(eventId, contentName, "ExternalContentAlert");
                } else if ("WeatherActivity".equals(activity.getClass().getSimpleName())) {
                    reportEvent(eventId, contentName, "DailyWeather");
                } else if ("LActivity".equals(activity.getClass().getSimpleName())) {
                    reportEvent(eventId, contentName, "Locker");
                } else {
                    reportEvent(eventId, contentName, "ResultCard");
                }
            }
        }
    }

    public static void reportClick(Activity activity, String name) {
        reportEvent(activity, "Content_Click", name);
    }

    /**
     * Sends three fields when stayMs is -1 and four otherwise; for example, stayMs 1500 adds
     * Time=1500.
     */
    public static void reportEvent(String eventType, String contentName, String from, long stayMs) {
        // -1 means no duration is attached to the event
        if (stayMs == -1) {
            Analytics.onEvent(eventType, "Name=" + contentName, "FromSource=" + from);
        } else {
            Analytics.onEvent(eventType, "Name=" + contentName, "FromSource=" + from, "Time=" + stayMs);
        }
    }

    /**
     * Delegates with -1, so these events never carry a Time field.
     */
    public static void reportEvent(String eventType, String contentName, String from) {
        reportEvent(eventType, contentName, from, -1);
    }
}
