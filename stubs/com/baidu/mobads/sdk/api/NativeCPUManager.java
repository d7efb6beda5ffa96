// Stand-in for the Baidu content SDK (not served anywhere). No server is asked: each page is made
// from the request (channel, page number, PAGE_SIZE items; when ads are asked for, the last slot is
// an ad placeholder that shows no real ad) and handed back on the main thread. It fails through
// onAdError when the app id is empty or the device has no network.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeCPUManager {
    static final int PAGE_SIZE = 10;
    private final Context context;
    private final String appsid;
    private final CPUAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CPUAdRequest request;
    private int timeoutMillis;

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.context = context;
        this.appsid = appsid;
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    /**
     * The timeout is only stored and never applied, since no request is sent here, unlike Baidu's
     * SDK, which fetches each page from its servers.
     */
    public void setRequestTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void loadAd(final int pageIndex, final int channelId, final boolean showAd) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appsid)) {
                    listener.onAdError("appsid is empty", 1);
                    return;
                }
                if (!isOnline()) {
                    listener.onAdError("network unavailable", 2);
                    return;
                }
                // The page is built locally from the channel id and page number, not fetched from
                // a server; the stored request parameters play no part.
                List<IBasicCPUData> page = new ArrayList<>();
                for (int i = 1; i <= PAGE_SIZE; i++) {
                    if (showAd && i == PAGE_SIZE) {
                        page.add(new Item("ad", "Ad slot " + pageIndex + " (stand-in, no real ad)", "ad"));
                    } else {
                        page.add(new Item("news", "Channel " + channelId + " page " + pageIndex + " item " + i,
                                "channel " + channelId));
                    }
                }
                listener.onAdLoaded(page);
            }
        });
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private class Item implements IBasicCPUData {
        private final String type;
        private final String title;
        private final String author;
        private int impressions;

        Item(String type, String title, String author) {
            this.type = type;
            this.title = title;
            this.author = author;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getAuthor() {
            return author;
        }

        @Override
        public void handleClick(View view) {
            Intent intent = new Intent(view.getContext(), AppActivity.class).putExtra(AppActivity.EXTRA_TITLE, title);
            if (!(view.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            view.getContext().startActivity(intent);
        }

        @Override
        public void handleDislikeClick(View view, int position) {
            listener.onDisLikeAdClick(position, "not interested");
        }

        @Override
        public void onImpression(View view) {
            // Only counts the impression in memory; unlike Baidu's SDK, nothing is reported to a
            // server.
            impressions++;
        }
    }

    public interface CPUAdListener {
        void onAdError(String message, int code);

        void onAdLoaded(List<IBasicCPUData> list);

        void onDisLikeAdClick(int position, String reason);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }
}
