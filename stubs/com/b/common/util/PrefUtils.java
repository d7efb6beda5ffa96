// Stand-in for the maker's common utils: the app's default SharedPreferences.
package com.b.common.util;

import android.preference.PreferenceManager;

import com.kunyu.lib.app_proxy.app.AppProxy;

public class PrefUtils {
    public static void putString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(AppProxy.getContext()).edit().putString(key, value).apply();
    }
}
