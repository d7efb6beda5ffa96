// Stand-in for the maker's app_proxy library: holds the application context the app sets at start.
package com.kunyu.lib.app_proxy.app;

import android.content.Context;

public class AppProxy {
    private static Context context;

    public static void setContext(Context context) {
        AppProxy.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
