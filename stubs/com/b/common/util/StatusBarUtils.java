// Stand-in for the maker's common utils: status bar colour and full-screen layout of an activity.
package com.b.common.util;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBarColor(activity, 0);
    }
}
