// Stand-in for the ad library's per-placement parameters: the feed's auto refresh interval in
// seconds (15 unless the remote config sets another).
package com.doads.common.bean;

public class ParameterBean {
    private int bdInterval = 15;

    public int getBdInterval() {
        return bdInterval;
    }
}
