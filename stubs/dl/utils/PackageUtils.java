// Stand-in for the maker's package utils: an app's label as the package manager gives it (the package
// name when no such app is installed).
package dl.utils;

import android.content.pm.PackageManager;

public class PackageUtils {
    public static String getAppLabel(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
