/*
 * Key/value pair carrying one AppInfo, created non-null with null fields.
 */
package app.clean.data;

public class AppInfoItem extends KeyValueItem {
    public AppInfo info = new AppInfo();
}
