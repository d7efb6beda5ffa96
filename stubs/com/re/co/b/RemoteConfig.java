// Stand-in for the maker's remote config model: the keys, tab names and feed channels the app reads.
package com.re.co.b;

import java.util.ArrayList;
import java.util.List;

public class RemoteConfig {
    private final KeysConfig keysConfig = new KeysConfig();
    private final TabNames tabNames = new TabNames();
    private final List<BdChannelBean> bdChannels = new ArrayList<>();

    public KeysConfig getKeysConfig() {
        return keysConfig;
    }

    public TabNames getTabNames() {
        return tabNames;
    }

    public List<BdChannelBean> getBdChannels() {
        return bdChannels;
    }

    public static class KeysConfig {
        public String weatherKey = "";
        public String aMapKey = "";
    }

    public static class TabNames {
        public String baiduTab = "";
    }

    public static class BdChannelBean {
        private final String name;
        private final int channel;

        public BdChannelBean(String name, int channel) {
            this.name = name;
            this.channel = channel;
        }

        public String getName() {
            return name;
        }

        public int getChannel() {
            return channel;
        }
    }
}
