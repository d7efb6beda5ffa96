// Stand-in for the maker's activity manager: counts the app's open activities (created, not yet
// destroyed) from the application's activity callbacks.
package com.b.common.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.kunyu.lib.app_proxy.app.AppProxy;

public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityManager instance;
    private final Application app;
    private int activityCount;

    private ActivityManager(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ActivityManager getInstance() {
        Application app = (Application) AppProxy.getContext();
        if (instance == null || instance.app != app) {
            instance = new ActivityManager(app);
        }
        return instance;
    }

    public int getActivityCount() {
        return activityCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
