// Stand-in for the maker's bundled default config: the values the app reads when no remote config
// has arrived.
package dl.config;

import com.re.co.b.RemoteConfig;

public enum DefaultConfig {
    INSTANCE;

    private final RemoteConfig config = new RemoteConfig();

    DefaultConfig() {
        config.getTabNames().baiduTab = "资讯";
        config.getBdChannels().add(new RemoteConfig.BdChannelBean("推荐", 1022));
        config.getBdChannels().add(new RemoteConfig.BdChannelBean("娱乐", 1001));
        config.getBdChannels().add(new RemoteConfig.BdChannelBean("体育", 1002));
    }

    public RemoteConfig getConfig() {
        return config;
    }
}
