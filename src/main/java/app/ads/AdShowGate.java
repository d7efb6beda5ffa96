package app.ads;

import com.b.common.manager.ActivityManager;
import com.b.common.util.DeviceState;
import com.doads.utils.AdRestriction;
import com.doads.utils.AdUtils;
import com.ido.cleaner.StringCodec;
import com.kunyu.lib.app_proxy.app.AppProxy;
import com.page.PageState;

/**
 * Conditions checked before an ad may be shown.
 */
public final class AdShowGate {

    public static final class Checker {
        private Checker() {}

        public final boolean canShowAd() {
            if (AdRestriction.isRestricted()) {
                return false;
            }
            if (!DeviceState.isActive(AppProxy.getContext())) {
                return false;
            }
            if (DeviceState.isBlocked(AppProxy.getContext())) {
                return false;
            }
            if (PageState.isShowing()) {
                return false;
            }
            if (ActivityManager.getInstance().getActivityCount() > 0) {
                return false;
            }
            if (!AdUtils.isAdEnabled()) {
                return false;
            }
            return true;
        }
    }

    public static final Checker instance;

    static {
        StringCodec.decode("");
        instance = new Checker();
    }
}
