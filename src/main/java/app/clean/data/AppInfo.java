/*
 * Plain mutable record of app fields; versionCode is stored as a String.
 */
package app.clean.data;

public class AppInfo {
    public String packageName;
    public String label;
    public String iconUrl;
    public String path;
    public String versionName;
    public String versionCode;
    public String description;
}
