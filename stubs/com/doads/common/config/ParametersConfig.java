// Stand-in for the ad library's parameter config: the parameters per placement name, as received
// from the remote config (none arrives here, so the map stays empty and defaults apply).
package com.doads.common.config;

import com.doads.common.bean.ParameterBean;

import java.util.HashMap;
import java.util.Map;

public class ParametersConfig {
    public static final Map<String, ParameterBean> nativeConfigs = new HashMap<>();
}
