/*
 * Base pair of two public strings, both null until assigned.
 */
package app.clean.data;

public class KeyValueItem {
    public String key;
    public String value;
}
