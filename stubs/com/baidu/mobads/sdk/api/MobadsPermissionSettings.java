// Stand-in for the Baidu content SDK (not served anywhere): what the SDK may read on the device.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    static boolean readDeviceId;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }
}
