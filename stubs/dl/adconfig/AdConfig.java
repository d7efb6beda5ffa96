// Stand-in for the ad library's id config (normally sent by the ad server): the bundled feed app
// ids, the first for the feed and the second for the tab placement.
package dl.adconfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();
    private final List<String> feedSsidList = new ArrayList<>(Arrays.asList("feed_app_id", "tab_feed_app_id"));

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public String getFeedSsid() {
        return feedSsidList.isEmpty() ? "" : feedSsidList.get(0);
    }

    public List<String> getFeedSsidList() {
        return feedSsidList;
    }
}
