/*
 * CleanGroup that also holds a string key set; duplicate keys collapse, and getKeys exposes the
 * live set.
 */
package app.clean.model;

import java.util.HashSet;
import java.util.Set;

public class KeyCleanGroup extends CleanGroup {
    private final Set<String> keys = new HashSet<>();

    public void addKey(String key) {
        keys.add(key);
    }

    public Set<String> getKeys() {
        return keys;
    }
}
