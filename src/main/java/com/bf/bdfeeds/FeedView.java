/*
 * Callbacks the feed presenter drives: show the list from an index, toggle the failure view,
 * remove an item.
 */
package com.bf.bdfeeds;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

public interface FeedView extends MvpView {
    void showList(List<IBasicCPUData> adList,int startIndex);

    void showFailedView(boolean failed);

    void removeItem(int adapterPosition);
}
