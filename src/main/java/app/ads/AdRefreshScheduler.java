package app.ads;

import androidx.annotation.Nullable;

import com.b.common.util.ConfigMatcher;
import com.b.common.util.FeatureFlags;
import com.ido.cleaner.StringCodec;
import com.n.notify.notification.NotificationController;

import dl.adload.AdListener;
import dl.adload.AdManager;
import dl.adload.AdPayload;
import dl.lifecycle.LifecycleListener;
import dl.lifecycle.LifecycleManager;
import dl.model.CleanTask;
import dl.task.TaskRunner;

import java.util.concurrent.TimeUnit;

public class AdRefreshScheduler {

    private long lastRunTime = 0L;

    public void refreshIfDue() {
        // Runs at most once every 15 minutes.
        if (System.currentTimeMillis() - lastRunTime < TimeUnit.MINUTES.toMillis(15)) {
            return;
        }
        lastRunTime = System.currentTimeMillis();
        if (!FeatureFlags.isEnabled()) {
            return;
        }
        if (!ConfigMatcher.matches(
                StringCodec.decode(""),
                StringCodec.decode("")
        ) && !ConfigMatcher.matches(
                StringCodec.decode(""),
                StringCodec.decode("")
        ) && !ConfigMatcher.matches(
                StringCodec.decode(""),
                StringCodec.decode("")
        )) {
            return;
        }
        AdManager.getInstance().addListener(resultListener);
        LifecycleManager.getInstance().addListener(startListener);
        AdManager.getInstance().load();
    }

    private final LifecycleListener startListener = new LifecycleListener() {
        @Override
        public void onForeground() {
            NotificationController.Companion.getInstance().refresh();
            LifecycleManager.getInstance().removeListener(startListener);
            CleanTask task = new CleanTask<>();
            task.setType(220046);
            TaskRunner.getInstance().submit(task);
        }

        @Override
        public void onBackground() {
        }
    };

    private final AdListener resultListener = new AdListener() {
        @Override
        public void onAdLoaded(@Nullable AdPayload entity) {
            LifecycleManager.getInstance().applyPayload(entity);
            AdManager.getInstance().removeListener(resultListener);
        }
    };
}
