/*
 * Tests the dialog rules in PermissionPrefs, whose state MmkvStore keeps. The IP dialog shows
 * until it is recorded as shown with true, and recording false allows it again. The permission
 * dialog needs at least 24 hours since its last show and stops after two shows. Recording the IP
 * dialog also restarts the permission dialog's wait.
 */
package app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kunyu.lib.app_proxy.app.AppProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import dl.storage.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class PermissionPrefsTest {

    @Before
    public void setUp() {
        AppProxy.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ipDialogIsShownOnceUntilReset() {
        assertTrue(PermissionPrefs.shouldShowIpDialog());
        PermissionPrefs.recordIpDialogShown(true);
        assertFalse(PermissionPrefs.shouldShowIpDialog());
        PermissionPrefs.recordIpDialogShown(false);
        assertTrue(PermissionPrefs.shouldShowIpDialog());
    }

    @Test
    public void permissionDialogAtMostTwiceAnd24HoursApart() {
        // A fresh store allows the dialog; after one show it is blocked, still blocked at 23
        // hours, and allowed again at 24 hours.
        assertTrue(PermissionPrefs.shouldShowPermissionDialog());
        PermissionPrefs.recordPermissionDialogShown();
        assertFalse(PermissionPrefs.shouldShowPermissionDialog());
        moveLastShowBack(23);
        assertFalse(PermissionPrefs.shouldShowPermissionDialog());
        moveLastShowBack(24);
        assertTrue(PermissionPrefs.shouldShowPermissionDialog());
        PermissionPrefs.recordPermissionDialogShown();
        // After the second show, even 48 hours later the dialog stays blocked, because the limit
        // of two shows has been reached.
        moveLastShowBack(48);
        assertFalse(PermissionPrefs.shouldShowPermissionDialog());
    }

    @Test
    public void ipDialogRecordAlsoStartsThePermissionDialogPause() {
        PermissionPrefs.recordIpDialogShown(true);
        assertFalse(PermissionPrefs.shouldShowPermissionDialog());
    }

    /**
     * Rewrites the stored last-show time to now minus the given hours; the key must match the one
     * PermissionPrefs reads.
     */
    private static void moveLastShowBack(long hours) {
        MmkvStore.putLong("last_permission_dialog_show",
                System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours));
    }
}
