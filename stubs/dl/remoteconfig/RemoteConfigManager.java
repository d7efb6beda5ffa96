// Stand-in for the maker's remote config client: holds the config last received (none arrives here).
package dl.remoteconfig;

import com.re.co.b.RemoteConfig;

public enum RemoteConfigManager {
    INSTANCE;

    private final RemoteConfig config = new RemoteConfig();

    public RemoteConfig getConfig() {
        return config;
    }
}
