// Stand-in for the maker's analytics proxy: keeps the reported events in memory, sends nothing.
package com.kunyu.lib.app_proxy.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsProxy {
    private static final AnalyticsProxy INSTANCE = new AnalyticsProxy();
    public final List<String> events = new ArrayList<>();

    public static AnalyticsProxy getInstance() {
        return INSTANCE;
    }

    public void reyunKeyEvent4(Map<?, ?> params) {
        events.add("keyEvent " + params);
    }

    public void reyunAdIdShow(Map<?, ?> params) {
        events.add("adShow " + params);
    }

    public void reyunAdIdClick(Map<?, ?> params) {
        events.add("adClick " + params);
    }
}
