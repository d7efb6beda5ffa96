/*
 * Stores a remote-config map key into preferences, using AMAP_KEY as the preference name.
 */
package app.clean.config;

import android.text.TextUtils;

import com.b.common.util.PrefUtils;
import com.ido.cleaner.StringDecoder;

import dl.remoteconfig.RemoteConfigManager;

public class MapKeyStore {
    public static final String AMAP_KEY = StringDecoder.decode("");

    public static void saveAmapKey() {
        String amapId = RemoteConfigManager.INSTANCE.getConfig().getKeysConfig().aMapKey;
        // A null or empty remote value skips the write, so any previously stored key stays in
        // place.
        if (!TextUtils.isEmpty(amapId)) {
            PrefUtils.putString(AMAP_KEY, amapId);
        }
    }

}
