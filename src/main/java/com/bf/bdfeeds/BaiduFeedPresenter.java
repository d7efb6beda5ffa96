/*
 * Loads pages of Baidu CPU content through NativeCPUManager and hands the growing list to a
 * FeedView. refresh and loadMore set the page number and call requestAd, which sets isLoading so
 * that only one request is in flight; the manager's callbacks clear it. onAdLoaded replaces the
 * list for page 1 and appends for later pages, giving the view the index where the new items
 * start. onAdError steps the page back and shows the failure view.
 */
package com.bf.bdfeeds;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;

import dl.adconfig.AdConfig;
import dl.storage.MmkvStore;

import java.util.ArrayList;
import java.util.List;

public class BaiduFeedPresenter extends BasePresenter<FeedView> implements FeedPresenter, NativeCPUManager.CPUAdListener {

    /**
     * Set by requestAd and cleared by every listener callback except onDisLikeAdClick; while it is
     * set, requestAd, loadMore and refresh return at once.
     */
    private boolean isLoading;
    /**
     * Items asked for per page, fixed at construction.
     */
    private int pageSize;
    private String sessionId;
    private final NativeCPUManager cpuManager;
    /**
     * One-based page number passed to loadAd.
     */
    private int pageIndex;
    /**
     * Items from every page since the last page-1 result; the view receives this same list object.
     */
    private List<IBasicCPUData> adList;

    /**
     * For adPosId 111 the ssid is the second entry of the feed ssid list when the list has at
     * least two entries, otherwise the configured feed ssid. For example, with list [a, b] and 111
     * the result is b, while with list [a] the value read on the first line stays.
     */
    public BaiduFeedPresenter(Context context, int requestCount, int adPosId) {
        pageSize = requestCount;
        sessionId = AdConfig.getInstance().getFeedSsid();
        List<String> baiduIds = AdConfig.getInstance().getFeedSsidList();
        if (adPosId == 111) {
            if (baiduIds != null && baiduIds.size() > 1) {
                sessionId = baiduIds.get(1);
            }
        } else {
            sessionId = AdConfig.getInstance().getFeedSsid();
        }
        // fall back to the last stored id, otherwise remember the current one
        if(TextUtils.isEmpty(sessionId)){
            sessionId = MmkvStore.getString("bai_du_feed_ssid");
        }else {
            MmkvStore.putString("bai_du_feed_ssid", sessionId);
        }
        // The manager is bound to the ssid chosen above and reports back to this presenter as its
        // listener.
        cpuManager = new NativeCPUManager(context, sessionId, this);
        pageIndex = 1;
        adList = new ArrayList<>();
    }

    private void requestAd() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Hides any earlier failure view before the new request goes out.
        if (view != null) {
            view.showFailedView(false);
        }
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(3);
        // The stored device OAID becomes the custom user id; when none is stored, a fixed id is
        // sent instead.
        String oaId = MmkvStore.getString("device_oaid");
        if (TextUtils.isEmpty(oaId)) {
            builder.setCustomUserId("123456789abcdefg");
        } else {
            builder.setCustomUserId(oaId);
        }
        cpuManager.setRequestParameter(builder.build());
        cpuManager.setRequestTimeoutMillis(10 * 1000);
        cpuManager.loadAd(pageIndex, pageSize, true);
    }

    public void loadMore() {
        if (isLoading) {
            return;
        }
        // The page advances before the request is sent, so onAdError has to step it back when the
        // request fails.
        pageIndex++;
        requestAd();
    }

    public void refresh() {
        // A pending request keeps its page, so its result is not taken for page 1.
        if (isLoading) {
            return;
        }
        pageIndex = 1;
        requestAd();
    }

    @Override
    public void onAdError(String errorMsg, int code) {
        isLoading = false;
        // A failed page is asked for again by the next loadMore.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (view != null) {
            view.showFailedView(true);
        }
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        isLoading = false;
        if (view != null) {
            view.showFailedView(false);
            // A result that arrives with no view attached is dropped and not stored. With 10 items
            // held and 10 more arriving for page 2, startIndex is 10 and the list grows to 20.
            if (pageIndex == 1) {
                adList.clear();
            }
            int startIndex = adList.size();
            adList.addAll(list);
            view.showList(adList, startIndex);
        }
    }

    @Override
    public void onDisLikeAdClick(int position, String reason) {
        // Negative positions are ignored.
        if (position >= 0) {
            view.removeItem(position);
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        isLoading = false;
    }

    @Override
    public void onVideoDownloadSuccess() {
        isLoading = false;
    }
}
