/*
 * Decides whether the current install channel should be filtered by combining a fixed set of
 * channel names with the user's VIP status.
 */
package app.weather.util;

import com.b.common.util.ChannelUtils;
import com.kunyu.lib.app_proxy.app.AppProxy;

import java.util.HashSet;
import java.util.Set;

import dl.user.UserState;

/**
 * @Description 渠道过滤相关工具
 */
public class ChannelFilter {

    //要过滤的渠道
    private static final Set<String> CHANNELS = new HashSet<>();

    static {
        CHANNELS.add("yb2");
        CHANNELS.add("yyb");
        CHANNELS.add("ky_yb");
        CHANNELS.add("aw_yyb");
        CHANNELS.add("vv");
        CHANNELS.add("vv2");
        CHANNELS.add("vivo");
        CHANNELS.add("aw_vv");
        CHANNELS.add("ky_vv");
        CHANNELS.add("vivo1");
    }

    public static boolean isChannelFiltered() {
        String channel = ChannelUtils.getChannel(AppProxy.getContext());
        // The match is exact and case-sensitive. A VIP user on a listed channel is not filtered,
        // and any unlisted channel returns false below.
        if (CHANNELS.contains(channel)) {
            //渠道命中, 但是vip不过滤
            return !UserState.getInstance().isVip();
        }
        return false;
    }
}
