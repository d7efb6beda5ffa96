// Stand-in for the maker's common utils: whether a config entry holds a given value. The entries
// are those the config client received (none arrives here; set them with setValue).
package com.b.common.util;

import java.util.HashMap;
import java.util.Map;

public class ConfigMatcher {
    private static final Map<String, String> VALUES = new HashMap<>();

    public static synchronized boolean matches(String key, String value) {
        return VALUES.containsKey(key) && VALUES.get(key).equals(value);
    }

    /** Sets an entry; null removes it. */
    public static synchronized void setValue(String key, String value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }
}
