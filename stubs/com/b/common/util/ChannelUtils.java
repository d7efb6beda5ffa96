// Stand-in for the maker's common utils: the app's distribution channel, from the application's
// meta-data entry CHANNEL (null when the build names none).
package com.b.common.util;

import android.content.Context;
import android.os.Bundle;

public class ChannelUtils {
    public static String getChannel(Context context) {
        Bundle metaData = context.getApplicationInfo().metaData;
        return metaData == null ? null : metaData.getString("CHANNEL");
    }
}
