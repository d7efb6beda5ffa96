// Stand-in for the ad library's loader factory: a native loader for an ad position tag.
package com.doads.new1;

public class AdLoaderFactory {
    public static NativeAdLoader createNativeLoader(String positionTag) {
        return new NativeAdLoader();
    }
}
