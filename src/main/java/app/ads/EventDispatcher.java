package app.ads;

import android.annotation.SuppressLint;

import com.b.common.bean.CleanConfig;
import com.b.common.util.DeviceState;
import com.b.common.util.LinkOpener;
import com.blankj.utilcode.util.NotificationUtils;
import com.doads.utils.AdRestriction;
import com.doads.utils.AdUtils;
import com.ido.cleaner.StringCodec;
import com.n.notify.notification.CleanNotification;
import com.page.PageState;

import dl.core.Analytics;
import dl.core.CleanerContext;
import dl.model.CleanTask;
import dl.registry.TaskTypeRegistry;
import dl.storage.MmkvStore;
import dl.task.TaskQueue;
import dl.task.TaskRunner;

public class EventDispatcher {

    @SuppressLint("WrongConstant")
    public static void dispatchEvent(CleanTask cleanTask) {
        if (AdRestriction.isRestricted()) {
            return;
        }
        if (!DeviceState.isActive(CleanerContext.context)) {
            return;
        }
        if (DeviceState.isBlocked(CleanerContext.context)) {
            return;
        }
        if (PageState.isShowing()) {
            return;
        }
        String eventName = TaskTypeRegistry.getInstance().getName(cleanTask.getType());
        if (eventName == null) {
            // No name for this type yet: keep the task for a later dispatch.
            TaskQueue.getInstance().enqueue(cleanTask);
            return;
        }
        switch (cleanTask.getType()) {
            case 220067:
                MmkvStore.putLong(StringCodec.decode(""), System.currentTimeMillis());
                Analytics.logEvent(StringCodec.decode(""));
                LinkOpener.Companion.open(CleanerContext.context, ((CleanConfig.CCConfig) cleanTask.data).jumplinkUrl);
                break;
            case 220060:
                if (NotificationUtils.areNotificationsEnabled()) {
                    Analytics.logEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                    );
                    CleanNotification.Companion.create((CleanConfig) cleanTask.data, cleanTask.getType()).show(CleanerContext.context);
                }
                break;
            case 220061:
                if (NotificationUtils.areNotificationsEnabled()) {
                    Analytics.logEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                    );
                    CleanNotification.Companion.create((CleanConfig) cleanTask.data, cleanTask.getType()).show(CleanerContext.context);
                }
                break;
            case 220062:
                if (NotificationUtils.areNotificationsEnabled()) {
                    Analytics.logEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                    );
                    CleanNotification.Companion.create((CleanConfig) cleanTask.data, cleanTask.getType()).show(CleanerContext.context);
                }
                break;
            case 220063:
                if (NotificationUtils.areNotificationsEnabled()) {
                    Analytics.logEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                    );
                    CleanNotification.Companion.create((CleanConfig) cleanTask.data, cleanTask.getType()).show(CleanerContext.context);
                }
                break;
            case 220064:
                if (NotificationUtils.areNotificationsEnabled()) {
                    Analytics.logEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                    );
                    CleanNotification.Companion.create((CleanConfig) cleanTask.data, cleanTask.getType()).show(CleanerContext.context);
                }
                break;
            case 220065:
                if (NotificationUtils.areNotificationsEnabled()) {
                    Analytics.logEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                    );
                    CleanNotification.Companion.create((CleanConfig) cleanTask.data, cleanTask.getType()).show(CleanerContext.context);
                }
                break;
            case 220066:
                if (NotificationUtils.areNotificationsEnabled()) {
                    Analytics.logEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                    );
                    CleanNotification.Companion.create((CleanConfig) cleanTask.data, cleanTask.getType()).show(CleanerContext.context);
                }
                break;
        }
        TaskRunner.getInstance().markHandled(cleanTask);
        Analytics.logEvent(
                StringCodec.decode(""),
                StringCodec.decode("") + eventName
        );
        MmkvStore.putLong(StringCodec.decode(""), System.currentTimeMillis());
        MmkvStore.putLong(StringCodec.decode("") + cleanTask.getType(), System.currentTimeMillis());
        // Type 220067 is not counted.
        if (cleanTask.getType() != 220067) {
            MmkvStore.putInt(
                    StringCodec.decode(""),
                    MmkvStore.getInt(StringCodec.decode("")) + 1
            );
        }
    }

    public static void dispatchPendingEvent() {
        CleanTask pending = TaskQueue.getInstance().poll();
        if (pending != null && AdUtils.isAdEnabled()) {
            dispatchEvent(pending);
        }
    }
}
