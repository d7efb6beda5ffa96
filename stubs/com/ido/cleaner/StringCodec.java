// Stand-in for the cleaner's hidden-string codec: decodes nothing (the owner's rule), each string is
// returned as given.
package com.ido.cleaner;

public class StringCodec {
    public static String decode(String s) {
        return s;
    }
}
