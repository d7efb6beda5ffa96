// Stand-in for the ad library's request settings of an ad slot (position tag, strategy, size, chance).
package com.doads.new1;

import com.doads.common.bean.ItemBean;

import java.util.List;

public interface AdRequestConfig {
    String getAdPositionTag();

    List<ItemBean> getAdRequestStrategy();

    int getAdRequestAcceptedAdWidthInDp();

    int getAdRequestAcceptedAdHeightInDp();

    String getChanceKey();

    String getChanceValue();
}
