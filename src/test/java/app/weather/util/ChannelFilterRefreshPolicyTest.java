/*
 * Tests ChannelFilter, which reads the CHANNEL meta-data value and the user's VIP flag, and
 * RefreshPolicy, a single shared instance with a fixed interval.
 */
package app.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.kunyu.lib.app_proxy.app.AppProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dl.user.UserState;

@RunWith(RobolectricTestRunner.class)
public class ChannelFilterRefreshPolicyTest {

    /**
     * Replaces the application's meta-data bundle, so the channel lookup sees the given value.
     */
    private static void channel(Application app, String channel) {
        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL", channel);
        app.getApplicationInfo().metaData = metaData;
    }

    @Test
    public void listedChannelIsFilteredExceptForVip() {
        Application app = RuntimeEnvironment.getApplication();
        AppProxy.setContext(app);
        UserState.getInstance().setVip(false);

        // A listed channel is filtered unless the user is VIP.
        channel(app, "vivo");
        assertTrue(ChannelFilter.isChannelFiltered());

        UserState.getInstance().setVip(true);
        assertFalse(ChannelFilter.isChannelFiltered());
        UserState.getInstance().setVip(false);

        // The same name with a different capital letter is not filtered, so the match is
        // case-sensitive.
        channel(app, "Vivo");
        assertFalse(ChannelFilter.isChannelFiltered());
    }

    @Test
    public void refreshIntervalIsTwoHoursFromOneInstance() {
        assertSame(RefreshPolicy.getInstance(), RefreshPolicy.getInstance());
        // 7,200,000 ms = 2 × 60 × 60 × 1000, which is two hours.
        assertEquals(7_200_000L, RefreshPolicy.getInstance().getIntervalMillis());
    }
}
