/*
 * Tests NetworkUtils.isNetworkAvailable against the shadow ConnectivityManager: a non-null active
 * network counts as available, and a null one does not.
 */
package app.weather.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    @Test
    public void availableOnlyWhileSomeNetworkIsActive() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Active but not yet connected still counts: the check asks only for an active network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(NetworkUtils.isNetworkAvailable(app));

        // With no active network info the check returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(app));
    }
}
