/*
 * Holds two fixed string tables, both decoded once when the class is first loaded. ROOT_PATHS has
 * 31 entries and CACHE_DIRS has 8. Neither table is rebuilt afterwards.
 */
package app.clean.config;

import com.ido.cleaner.StringDecoder;

public class PathConfig {
    /**
     * The final modifier only fixes the array reference. Any caller can still overwrite an
     * element, and every later reader of ROOT_PATHS would then see that change.
     */
    public static final String[] ROOT_PATHS = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * CACHE_DIRS is decoded in the same class-initialization pass as ROOT_PATHS. It is shared in
     * the same way, so a change to one element is visible everywhere.
     */
    public static final String[] CACHE_DIRS = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
}
