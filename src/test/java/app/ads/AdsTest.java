/*
 * Robolectric tests for the ad gate, event dispatch and ad refresh in app.ads, run against shared
 * singletons such as AdRestriction, PageState, AdUtils, TaskQueue, TaskRunner and MmkvStore. setUp
 * puts every gate input into the allowing state and empties the task queue. TaskRunner's handled
 * and submitted records are not reset between tests, so tests count submissions relative to a size
 * read before they act. Tasks go through EventDispatcher, the yes/no check goes through
 * AdShowGate.instance, and ad loading goes through AdRefreshScheduler, which tests watch with a
 * listener on AdManager.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;

import com.b.common.bean.CleanConfig;
import com.b.common.util.ConfigMatcher;
import com.b.common.util.FeatureFlags;
import com.blankj.utilcode.util.Utils;
import com.doads.utils.AdRestriction;
import com.doads.utils.AdUtils;
import com.ido.cleaner.StringCodec;
import com.kunyu.lib.app_proxy.app.AppProxy;
import com.n.notify.notification.NotificationController;
import com.page.PageState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import dl.adload.AdListener;
import dl.adload.AdManager;
import dl.core.CleanerContext;
import dl.model.CleanTask;
import dl.registry.TaskTypeRegistry;
import dl.storage.MmkvStore;
import dl.task.TaskQueue;
import dl.task.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each holder gets the test application, so code that reads a context from AppProxy,
        // CleanerContext or Utils finds one.
        AppProxy.setContext(app);
        CleanerContext.context = app;
        Utils.init(app);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // These three inputs start in the allowing state, and the first assertion of the gate test
        // relies on that.
        AdRestriction.setRestricted(false);
        PageState.setShowing(false);
        AdUtils.setAdEnabled(true);
        // poll removes one task per call and returns null once the queue is empty, so the empty
        // loop drains what earlier tests left; the assertSame on poll in the unnamed-type test
        // needs this.
        while (TaskQueue.getInstance().poll() != null) {
        }
    }

    /**
     * Builds a task of the given type with data as its payload; data may be null, a CleanConfig,
     * or a CleanConfig.CCConfig in the link test.
     */
    private static CleanTask<Object> task(int type, Object data) {
        CleanTask<Object> task = new CleanTask<>();
        task.setType(type);
        task.data = data;
        return task;
    }

    @Test
    public void adShowsOnlyWhenEveryConditionHolds() {
        // The baseline is true, and each later block changes one input and then restores it, so
        // each false result comes from that single input alone.
        assertTrue(AdShowGate.instance.canShowAd());

        AdRestriction.setRestricted(true);
        assertFalse(AdShowGate.instance.canShowAd());
        AdRestriction.setRestricted(false);

        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertFalse(AdShowGate.instance.canShowAd());
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);

        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        assertFalse(AdShowGate.instance.canShowAd());
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);

        PageState.setShowing(true);
        assertFalse(AdShowGate.instance.canShowAd());
        PageState.setShowing(false);

        AdUtils.setAdEnabled(false);
        assertFalse(AdShowGate.instance.canShowAd());
        AdUtils.setAdEnabled(true);

        // An activity that has been created but not destroyed is enough to block the gate;
        // destroying it brings the result back to true.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create();
        assertFalse(AdShowGate.instance.canShowAd());
        activity.destroy();
        assertTrue(AdShowGate.instance.canShowAd());
    }

    @Test
    public void namedCleanTypesShowTheirNotificationAndAreRecorded() {
        // Covers the seven types 220060 to 220066 inclusive; each is registered with a name first,
        // and a named type is what leads dispatch to post a notification.
        for (int type = 220060; type <= 220066; type++) {
            TaskTypeRegistry.getInstance().register(type, "clean" + type);
            CleanConfig config = new CleanConfig();
            config.title = "title " + type;
            CleanTask<Object> task = task(type, config);
            // Taken before dispatch, because the timestamp stored during dispatch must be at least
            // this value.
            long before = System.currentTimeMillis();

            EventDispatcher.dispatchEvent(task);

            // The notification id equals the task type, and its title is taken from the
            // CleanConfig payload.
            Notification shown = notifications.getNotification(type);
            assertNotNull("type " + type, shown);
            assertEquals("title " + type, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertTrue(TaskRunner.getInstance().isHandled(task));
            assertTrue(MmkvStore.getLong(StringCodec.decode("") + type) >= before);
            // The stored count reads 1 after each of the seven dispatches; it does not grow to
            // match how many types were dispatched.
            assertEquals(1, MmkvStore.getInt(StringCodec.decode("")));
        }

        // Clearing first means the size check below counts only what this dispatch posts.
        app.getSystemService(NotificationManager.class).cancelAll();
        notifications.setNotificationsEnabled(false);
        // Type 220060 is still registered from the loop, so this is a named type that has
        // notifications switched off: nothing is posted, but the task is still marked handled.
        CleanTask<Object> silent = task(220060, new CleanConfig());
        EventDispatcher.dispatchEvent(silent);
        assertEquals(0, notifications.size());
        assertTrue(TaskRunner.getInstance().isHandled(silent));
    }

    @Test
    public void linkTypeOpensTheLinkAndIsNotCounted() {
        // The link type takes a CCConfig payload; dispatch opens its jumplinkUrl with ACTION_VIEW
        // and stores the timestamp, but the count stays 0 and no notification is posted.
        TaskTypeRegistry.getInstance().register(220067, "link");
        CleanConfig.CCConfig config = new CleanConfig.CCConfig();
        config.jumplinkUrl = "http://localhost/offer";
        CleanTask<Object> task = task(220067, config);
        long before = System.currentTimeMillis();

        EventDispatcher.dispatchEvent(task);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/offer", opened.getDataString());
        assertTrue(TaskRunner.getInstance().isHandled(task));
        assertTrue(MmkvStore.getLong(StringCodec.decode("") + 220067) >= before);
        assertEquals(0, MmkvStore.getInt(StringCodec.decode("")));
        assertEquals(0, notifications.size());
    }

    @Test
    public void unnamedTypeIsQueuedAndHandedBackOnlyWithAdsEnabled() {
        // Type 220099 is never registered, so dispatch leaves the task unhandled and queues that
        // same instance, as assertSame shows.
        CleanTask<Object> unnamed = task(220099, null);
        EventDispatcher.dispatchEvent(unnamed);
        assertFalse(TaskRunner.getInstance().isHandled(unnamed));
        assertSame(unnamed, TaskQueue.getInstance().poll());

        TaskTypeRegistry.getInstance().register(220050, "later");
        CleanTask<Object> first = task(220050, null);
        TaskQueue.getInstance().enqueue(first);
        // With ads disabled, dispatchPendingEvent does not handle the queued registered task; once
        // ads are enabled again, a later queued task is handled.
        AdUtils.setAdEnabled(false);
        EventDispatcher.dispatchPendingEvent();
        assertFalse(TaskRunner.getInstance().isHandled(first));

        CleanTask<Object> second = task(220050, null);
        TaskQueue.getInstance().enqueue(second);
        AdUtils.setAdEnabled(true);
        EventDispatcher.dispatchPendingEvent();
        assertTrue(TaskRunner.getInstance().isHandled(second));
    }

    @Test
    public void refreshLoadsAdsOnceAndActsOnTheNextForeground() {
        // The feature flag is on and the config value is set, which are the conditions under which
        // refreshIfDue loads.
        FeatureFlags.setEnabled(true);
        ConfigMatcher.setValue(StringCodec.decode(""), StringCodec.decode(""));
        // An array holds the count so the lambda can change it.
        int[] loads = {0};
        AdListener counter = payload -> loads[0]++;
        AdManager.getInstance().addListener(counter);
        AdRefreshScheduler scheduler = new AdRefreshScheduler();

        scheduler.refreshIfDue();
        // A second call on the same scheduler does not load again, so the count stays at 1.
        scheduler.refreshIfDue();
        // Removed before asserting so the shared AdManager keeps no listener from this test.
        AdManager.getInstance().removeListener(counter);
        assertEquals(1, loads[0]);

        // The size is read before the foreground, so the check below counts only the task that the
        // foreground submits.
        int submitted = TaskRunner.getInstance().getSubmitted().size();
        assertNull(notifications.getNotification(NotificationController.NOTIFICATION_ID));
        // Bringing an activity to the foreground posts the NOTIFICATION_ID notification and
        // appends one task of type 220046.
        Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(notifications.getNotification(NotificationController.NOTIFICATION_ID));
        List<CleanTask> after = TaskRunner.getInstance().getSubmitted();
        assertEquals(submitted + 1, after.size());
        assertEquals(220046, after.get(submitted).getType());
    }

    @Test
    public void refreshDoesNothingWithFeatureOffOrNoConfigMatch() {
        int[] loads = {0};
        AdListener counter = payload -> loads[0]++;
        AdManager.getInstance().addListener(counter);
        int submitted = TaskRunner.getInstance().getSubmitted().size();

        // First case: feature off with the config value set; second case: feature on with a null
        // value. Neither loads, and the foreground afterwards submits nothing and posts nothing.
        FeatureFlags.setEnabled(false);
        ConfigMatcher.setValue(StringCodec.decode(""), StringCodec.decode(""));
        new AdRefreshScheduler().refreshIfDue();

        FeatureFlags.setEnabled(true);
        ConfigMatcher.setValue(StringCodec.decode(""), null);
        new AdRefreshScheduler().refreshIfDue();

        Robolectric.buildActivity(Activity.class).setup();
        AdManager.getInstance().removeListener(counter);
        assertEquals(0, loads[0]);
        assertEquals(submitted, TaskRunner.getInstance().getSubmitted().size());
        assertEquals(0, notifications.size());
    }
}
