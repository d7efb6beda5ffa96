// Stand-in for the MMKV key-value store (its native library can't load here): the same calls over
// SharedPreferences.
package dl.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.kunyu.lib.app_proxy.app.AppProxy;

public class MmkvStore {
    private static SharedPreferences prefs() {
        return AppProxy.getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static int getInt(String key) {
        // MMKV keeps no types: a key last written as another type reads as the default, not an error.
        Object value = prefs().getAll().get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
