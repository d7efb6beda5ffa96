// Stand-in for the maker's common utils: the device's state, read from the platform (screen on,
// screen locked).
package com.b.common.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class DeviceState {
    /** The screen is on and the device is in use. */
    public static boolean isActive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** The lock screen is up. */
    public static boolean isBlocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}
