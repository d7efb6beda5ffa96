/*
 * Key group seeded in its constructor with two decoded keys.
 */
package app.clean.model;

import com.ido.cleaner.StringDecoder;

public class DefaultKeyGroup extends KeyCleanGroup {
    public DefaultKeyGroup() {
        addKey(StringDecoder.decode(""));
        addKey(StringDecoder.decode(""));
    }
}
