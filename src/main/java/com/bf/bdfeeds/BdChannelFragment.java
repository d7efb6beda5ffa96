/*
 * Shows one Baidu feed channel as a pull-to-refresh list whose data comes from BaiduFeedPresenter
 * (mPresenter) through the FeedView callbacks showList, removeItem and showFailedView. Scrolling
 * records the user's last activity time and asks the presenter for more once the footer is the
 * last visible row. While the fragment is resumed, a Handler ticks every `interval` ms and
 * refreshes only if no new row has come into view within about that span. onResume refreshes after
 * five minutes without new data and restarts the tick loop, and onPause stops it; the parent
 * container can also start or stop the loop through startHandler.
 */
package com.bf.bdfeeds;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.doads.common.bean.ParameterBean;
import com.doads.common.config.ParametersConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import dl.state.FeedClickState;

/**
 * 百度Feed信息
 */
public class BdChannelFragment extends BasePresenterFragment<BaiduFeedPresenter> implements FeedView, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "BdChannelFragment";
    /**
     * Starts at 0, so the first onResume always refreshes.
     */
    private long lastRefreshTime = 0;
    public static final String FROM_WHERE = "fromWhere";
    /**
     * Defaults to 1022 when no arguments are set.
     */
    private int channel;
    private RecyclerView rvContent;
    private BdChannelAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Time of the last user activity: a change of the last visible row, a list update, or a return
     * after tapping a row. The tick loop skips its refresh while this is recent.
     */
    private long lastScrollTime = 0;
    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INTERVAL = 5 * 60 * 1000;
    /**
     * Set when a row is tapped and used up by the next onResume.
     */
    private boolean clickJump;
    /**
     * Starts at 15 s; initWidget replaces it with the configured seconds.
     */
    private long interval = 15 * 1000L;

    public void adapterRefresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaiduFeedPresenter bindPresenter() {
        // Fragments made by BdFeedsNativeFragment.getChannelFragment put only channelId, so
        // fromWhere reads 0 there, because Bundle.getInt returns 0 for a missing key.
        channel = 1022;
        int fromWhere = 111;
        if (getArguments() != null) {
            channel = getArguments().getInt("channelId");
            fromWhere = getArguments().getInt(FROM_WHERE);
        }
        return new BaiduFeedPresenter(getActivity(), channel, fromWhere);
    }

    private LinearLayout llNoData;
    private Button btnRetry;

    @Override
    protected int getLayoutResID() {
        return R.layout.bd_fragment_bdfeed_native;
    }

    @Override
    protected void findView(View view, Bundle savedInstanceState) {
        rvContent = view.findViewById(R.id.rv_content);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        llNoData = view.findViewById(R.id.ll_no_data);
        btnRetry = view.findViewById(R.id.btn_retry);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Parameters come from the "Lock" entry; a default bean stands in when it is absent.
        // getBdInterval is in seconds, so 20 becomes 20000 ms.
        ParameterBean parameterBean = ParametersConfig.nativeConfigs.get("Lock");
        if (parameterBean == null) {
            parameterBean = new ParameterBean();
        }
        interval = TimeUnit.SECONDS.toMillis(parameterBean.getBdInterval());
        // The adapter's click path casts this context to Activity.
        adapter = new BdChannelAdapter(getActivity());
        final ChannelLayoutManager layoutManager = new ChannelLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(BdChannelFragment.this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisiblePosition = 0;
            int lastScrolledPosition = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on every scroll state change (drag, settle, idle) while the footer is the
                // last visible row. For example, with 20 items the count is 21 and the footer sits
                // at 20, so lastVisiblePosition 20 triggers loadMore.
                if ((lastVisiblePosition + 1) == adapter.getItemCount()){
                    mPresenter.loadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a change in the last visible row counts as activity; small scrolls within
                // the same row do not reset the timer.
                if (Math.abs(layoutManager.findLastVisibleItemPosition() - lastScrolledPosition) > 0) {
                    lastScrollTime = System.currentTimeMillis();
                    lastScrolledPosition = layoutManager.findLastVisibleItemPosition();
                }
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry takes the same path as a pull-to-refresh.
                onRefresh();
            }
        });
        adapter.setItemClickListener(new BdChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Marks the tap both in the shared FeedClickState flag and locally for onResume.
                FeedClickState.itemClicked = true;
                clickJump = true;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // When not resumed, the tick neither refreshes nor reschedules, so the loop stays
            // stopped until onResume restarts it.
            if (isResumed()) {
                // Refreshes once the user has been idle for interval minus 1.5 s. With interval
                // 15000, a last scroll 14000 ms ago gives 14000 >= 13500, so the list refreshes.
                if (System.currentTimeMillis() - lastScrollTime >= interval - 1500) {
                    mPresenter.refresh();
                }
                // Reschedules whether or not a refresh happened.
                startHandler(true);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        startHandler(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compares against the time of the last showList, so an unchanged list older than five
        // minutes is refreshed on return.
        if (System.currentTimeMillis() - lastRefreshTime > INTERVAL) {//超过5分钟刷新
            mPresenter.refresh();
        }
        // Resetting the activity time means the first tick after returning from a tapped item does
        // not refresh.
        if (clickJump) {//点击广告或跳转广告回来，防止立刻刷新
            clickJump = false;
            lastScrollTime = System.currentTimeMillis();
        }
        // startHandler clears any pending tick first, so only one tick is ever queued.
        startHandler(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any queued tick so none runs after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    @Override
    public void removeItem(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    @Override
    public void showList(List<IBasicCPUData> data, int position) {
        // New data counts as activity and restarts both the idle timer and the five-minute clock.
        lastScrollTime = System.currentTimeMillis();
        lastRefreshTime = System.currentTimeMillis();
        refreshLayout.setRefreshing(false);
        // The adapter keeps this list reference; the notify below makes the rows appear.
        adapter.setData(data);

        try {
            // Position 0 replaces the whole list. Any other position inserts the rows from there on.
            if (position == 0){
                adapter.notifyDataSetChanged();
            } else {
                // For example, with 20 rows shown the presenter appends 10, so data has size 30
                // and position is 20. Rows 20 to 29 are inserted and the footer moves to 30.
                adapter.notifyItemRangeInserted(position, data.size() - position);
            }
        }catch (Exception e){
            // A notify failure is logged and swallowed, so the list stays as set.
            Log.e(TAG, "showList", e);
        }
    }

    /**
     * Both branches clear queued ticks first; starting then queues one tick `interval` ms later.
     */
    public void startHandler(boolean use) {
        if (use) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, interval);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showFailedView(boolean visible) {
        if (llNoData != null) {
            // refreshLayout and llNoData are both looked up in findView, so checking one covers
            // the other.
            refreshLayout.setRefreshing(false);
            llNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void returnTop(){
        if (rvContent != null){
            rvContent.smoothScrollToPosition(0);
        }
    }
}
