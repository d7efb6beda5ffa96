// Stand-in for the larger app's lifecycle plumbing: the app is in the foreground while one of its
// activities is started (counted from the application's activity callbacks); keeps the ad payload
// handed to it for the next foreground.
package dl.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.kunyu.lib.app_proxy.app.AppProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dl.adload.AdPayload;

public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static LifecycleManager instance;
    private final Application app;
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private AdPayload payload;

    private LifecycleManager(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized LifecycleManager getInstance() {
        Application app = (Application) AppProxy.getContext();
        if (instance == null || instance.app != app) {
            instance = new LifecycleManager(app);
        }
        return instance;
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void applyPayload(AdPayload payload) {
        this.payload = payload;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (LifecycleListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            for (LifecycleListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
