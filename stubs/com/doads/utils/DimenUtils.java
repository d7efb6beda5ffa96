// Stand-in for the ad library's size helper: the ad width in dp, the screen width less a margin each side.
package com.doads.utils;

import android.content.res.Resources;

public class DimenUtils {
    public static int getAdWidthDp(int marginDp) {
        return Resources.getSystem().getConfiguration().screenWidthDp - 2 * marginDp;
    }
}
