/*
 * Robolectric UI tests of the feed screen: BdFeedsNativeFragment hosts one BdChannelFragment per
 * configured channel, and each channel is driven by a BaiduFeedPresenter. The fragment goes into
 * HostActivity's container, pages arrive in blocks of ten rows followed by a footer row, and time
 * moves only when the helper idles the main looper. setOnline swaps the active network so that
 * loads fail or succeed. setUp clears recorded analytics events and the item-click flag, and
 * tearDown restores AdConfig's feed id list, which some tests clear.
 */
package com.bf.bdfeeds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.google.android.material.tabs.TabLayout;
import com.kunyu.lib.app_proxy.analytics.AnalyticsProxy;
import com.kunyu.lib.app_proxy.app.AppProxy;
import com.re.co.b.RemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dl.adconfig.AdConfig;
import dl.config.DefaultConfig;
import dl.state.FeedClickState;
import dl.storage.MmkvStore;

// The package is instrumented so that its System.currentTimeMillis() follows Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bf.bdfeeds")
public class BdFeedsTest {
    /**
     * The theme is set before super.onCreate so it is in place when views inflate; the Material
     * TabLayout needs an AppCompat-based theme.
     */
    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // Adding one to android.R.id.content gives a container id separate from the window's
            // own, and every test adds its fragment to it.
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }
    }

    private HostActivity activity;
    private BdFeedsNativeFragment feeds;
    /**
     * JUnit builds a new test object for each test, so this copy is taken fresh before each one.
     */
    private final List<String> savedIds = new ArrayList<>(AdConfig.getInstance().getFeedSsidList());

    @Before
    public void setUp() {
        AppProxy.setContext(RuntimeEnvironment.getApplication());
        // a clock well past its start, as on a device
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        AnalyticsProxy.getInstance().events.clear();
        FeedClickState.itemClicked = false;
    }

    @After
    public void tearDown() {
        AdConfig.getInstance().getFeedSsidList().clear();
        AdConfig.getInstance().getFeedSsidList().addAll(savedIds);
    }

    /**
     * Runs main-looper tasks due within the given time and advances the clock by that much.
     */
    private void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * commitNow attaches the fragment at once; the 100 ms idle lets the first page arrive.
     */
    private void show(BdFeedsNativeFragment fragment) {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        feeds = fragment;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, feeds).commitNow();
        idle(100);
    }

    private BdChannelFragment channel() {
        return (BdChannelFragment) feeds.getCurrentFragment();
    }

    private RecyclerView list() {
        return channel().getView().findViewById(R.id.rv_content);
    }

    /**
     * RecyclerView only binds positions near the screen, so the position is scrolled into view
     * before its holder is looked up.
     */
    private String titleAt(int position) {
        RecyclerView rv = list();
        rv.scrollToPosition(position);
        idle(50);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Online sets a connected Wi-Fi network; offline sets no active network at all.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void showsOneTabPerConfiguredChannelWithItsTitle() {
        // A first argument of false keeps the toolbar visible, and its title comes from the
        // configured tab names.
        show(BdFeedsNativeFragment.getInstance(false, false, 0));
        List<RemoteConfig.BdChannelBean> channels = DefaultConfig.INSTANCE.getConfig().getBdChannels();
        TabLayout tabs = feeds.getView().findViewById(R.id.tab_layout);
        assertEquals(channels.size(), tabs.getTabCount());
        for (int i = 0; i < channels.size(); i++) {
            assertEquals(channels.get(i).getName(), tabs.getTabAt(i).getText().toString());
        }
        assertEquals(View.VISIBLE, feeds.getView().findViewById(R.id.view_toolbar).getVisibility());
        assertEquals(DefaultConfig.INSTANCE.getConfig().getTabNames().baiduTab,
                ((TextView) feeds.getView().findViewById(R.id.tv_video_title)).getText().toString());
    }

    @Test
    public void channelListsFirstPageLoadsNextAtFooterAndRefreshStartsAgain() {
        // A first argument of true hides the toolbar.
        show(BdFeedsNativeFragment.getInstance(true, false, 0));
        assertEquals(View.GONE, feeds.getView().findViewById(R.id.view_toolbar).getVisibility());
        RecyclerView rv = list();
        // The first page gives 10 rows plus the footer, 11 in all; the footer at position 10 shows
        // the loading text.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("Channel 1022 page 1 item 1", titleAt(0));
        rv.scrollToPosition(10);
        idle(50);
        assertEquals("努力加载中...", ((TextView) rv.findViewHolderForAdapterPosition(10).itemView
                .findViewById(R.id.tv_load_more)).getText().toString());

        List<String> inserted = new ArrayList<>();
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // Scrolling from the top first means the smooth scroll makes a real movement down to the
        // footer.
        rv.scrollToPosition(0);
        idle(50);
        rv.smoothScrollToPosition(10);
        idle(2000);
        // Reaching the footer loads page 2 as a single insertion of 10 rows at position 10, giving
        // 21, and page 2 starts at index 10.
        assertEquals(21, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("10+10"), inserted);
        assertEquals("Channel 1022 page 1 item 9", titleAt(8));
        assertEquals("Channel 1022 page 2 item 1", titleAt(10));

        // return to top, then the host's refresh reloads page 1 alone
        feeds.getView().findViewById(R.id.iv_return_top).performClick();
        // The return-top button brings the list back to position 0; the refresh afterwards
        // replaces everything with page 1 alone, so the count is 11 again.
        idle(2000);
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        feeds.refresh();
        idle(100);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("Channel 1022 page 1 item 1", titleAt(0));
    }

    /**
     * Builds a drag by hand: a down event, five moves 10 ms apart, and an up event at t+60. For
     * 300 to 100 the moves pass through 260, 220, 180, 140 and 100, so the finger goes up and the
     * list scrolls down.
     */
    private void drag(RecyclerView rv, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void dragsAtTheFooterLoadTheFollowingPagesInOrder() {
        show(BdFeedsNativeFragment.getInstance(true, false, 0));
        RecyclerView rv = list();
        rv.scrollToPosition(10);
        idle(50);
        // the gesture ends before the answer arrives, as with a server
        drag(rv, 300, 100);
        idle(2000);
        // However many pages the drag ended up loading, page p must start at index 10 × (p − 1);
        // this shows pages are appended in order with none repeated or skipped.
        int pages = rv.getAdapter().getItemCount() / 10;
        assertTrue(pages >= 2);
        for (int page = 1; page <= pages; page++) {
            assertEquals("Channel 1022 page " + page + " item 1", titleAt(page * 10 - 10));
        }
    }

    @Test
    public void sdkErrorShowsNoDataViewAndRetryLoadsAgain() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Going offline before the fragment is added makes the first load fail: the no-data view
        // shows and only the footer row is left.
        setOnline(false);
        feeds = BdFeedsNativeFragment.getInstance(true, false, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, feeds).commitNow();
        idle(100);
        View noData = channel().getView().findViewById(R.id.ll_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(1, list().getAdapter().getItemCount());

        setOnline(true);
        channel().getView().findViewById(R.id.btn_retry).performClick();
        idle(100);
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(11, list().getAdapter().getItemCount());

        // a failed next page is the one the following load asks for; a refresh meanwhile waits
        setOnline(false);
        // The next page fails offline; the following loadMore asks for page 2 again, and the
        // refresh issued right after it does not replace the list, so the result is 21 rows with
        // page 2 at index 10.
        channel().mPresenter.loadMore();
        idle(100);
        assertEquals(View.VISIBLE, noData.getVisibility());
        setOnline(true);
        channel().mPresenter.loadMore();
        channel().mPresenter.refresh();
        idle(100);
        assertEquals(21, list().getAdapter().getItemCount());
        assertEquals("Channel 1022 page 2 item 1", titleAt(10));
    }

    @Test
    public void withoutChannelsThereIsNoPageAndRefreshDoesNothing() {
        List<RemoteConfig.BdChannelBean> channels = DefaultConfig.INSTANCE.getConfig().getBdChannels();
        List<RemoteConfig.BdChannelBean> saved = new ArrayList<>(channels);
        // The shared config list is emptied, and finally restores it even if an assertion fails;
        // with no channels there is no current fragment, and refresh must not throw.
        channels.clear();
        try {
            show(BdFeedsNativeFragment.getInstance(true, false, 0));
            assertNull(feeds.getCurrentFragment());
            feeds.refresh();
        } finally {
            channels.addAll(saved);
        }
    }

    @Test
    public void dislikeRemovesThatItemAndKeepsTheFooterLast() {
        show(BdFeedsNativeFragment.getInstance(true, false, 0));
        RecyclerView rv = list();
        // Disliking the row at index 2 removes it: the count drops to 10, item 4 moves up to index
        // 2, and the last row, index 9, still has view type 1, the footer.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_dislike).performClick();
        idle(500);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("Channel 1022 page 1 item 2", titleAt(1));
        assertEquals("Channel 1022 page 1 item 4", titleAt(2));
        assertEquals(1, rv.getAdapter().getItemViewType(9));
    }

    @Test
    public void clicksOpenTheItemAndOnlyAdItemsReportAdEvents() {
        show(BdFeedsNativeFragment.getInstance(true, false, 0));
        RecyclerView rv = list();
        // Clicking a content row sets the click flag and opens AppActivity, and it records no
        // analytics event.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(FeedClickState.itemClicked);
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AnalyticsProxy.getInstance().events.isEmpty());

        // Index 9 holds the ad slot; binding it records one adShow, and clicking it records an
        // adClick as the second event.
        assertEquals("Ad slot 1 (stand-in, no real ad)", titleAt(9));
        assertEquals(1, AnalyticsProxy.getInstance().events.size());
        assertTrue(AnalyticsProxy.getInstance().events.get(0).startsWith("adShow"));
        rv.findViewHolderForAdapterPosition(9).itemView.performClick();
        assertTrue(AnalyticsProxy.getInstance().events.get(1).startsWith("adClick"));
    }

    @Test
    public void timedAutoRefreshRunsUntilTurnedOff() {
        show(BdFeedsNativeFragment.getInstance(true, false, 0));
        // After 15 seconds of idling, the automatic refresh turns 21 rows back into the single
        // first page of 11.
        channel().mPresenter.loadMore();
        idle(100);
        assertEquals(21, list().getAdapter().getItemCount());
        idle(15000);
        assertEquals(11, list().getAdapter().getItemCount());

        // Once auto-refresh is turned off, 60 seconds pass and the two loaded pages remain.
        feeds.allowAutoRefresh(false);
        channel().mPresenter.loadMore();
        idle(60000);
        assertEquals(21, list().getAdapter().getItemCount());
    }

    /**
     * A FeedView that records each call instead of drawing: the startIndex of each showList, each
     * failed-view visibility and each removed position.
     */
    private static class RecordingView implements FeedView {
        final List<Integer> shown = new ArrayList<>();
        final List<Boolean> failed = new ArrayList<>();
        final List<Integer> removed = new ArrayList<>();

        @Override
        public void showList(List<IBasicCPUData> adList, int startIndex) {
            shown.add(startIndex);
        }

        @Override
        public void showFailedView(boolean visible) {
            failed.add(visible);
        }

        @Override
        public void removeItem(int position) {
            removed.add(position);
        }
    }

    @Test
    public void presenterPicksIdByPositionAndFallsBackToTheStoredOne() {
        Context context = RuntimeEnvironment.getApplication();
        // The third argument picks which id gets stored under the stored-id key: 111 stores the
        // tab id and 222 stores the feed id.
        new BaiduFeedPresenter(context, 1022, 111);
        assertEquals("tab_feed_app_id", MmkvStore.getString("bai_du_feed_ssid"));
        new BaiduFeedPresenter(context, 1022, 222);
        assertEquals("feed_app_id", MmkvStore.getString("bai_du_feed_ssid"));

        // With the configured id list empty, a presenter at position 0 still loads by using the
        // stored id; once the stored id is emptied as well, the refresh ends with the failed view
        // shown.
        AdConfig.getInstance().getFeedSsidList().clear();
        BaiduFeedPresenter presenter = new BaiduFeedPresenter(context, 1022, 0);
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        presenter.refresh();
        idle(10);
        assertEquals(1, view.shown.size());

        MmkvStore.putString("bai_du_feed_ssid", "");
        presenter = new BaiduFeedPresenter(context, 1022, 0);
        presenter.attachView(view);
        presenter.refresh();
        idle(10);
        assertTrue(view.failed.get(view.failed.size() - 1));
    }

    @Test
    public void presenterDropsRepeatedAndLateRequestsAndNegativeDislikes() {
        BaiduFeedPresenter presenter = new BaiduFeedPresenter(RuntimeEnvironment.getApplication(), 1022, 0);
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        // A second refresh before any reply is dropped, so only one list is shown; loadMore then
        // shows the next page starting at index 10.
        presenter.refresh();
        presenter.refresh();
        idle(10);
        assertEquals(1, view.shown.size());
        presenter.loadMore();
        idle(10);
        assertEquals(Integer.valueOf(10), view.shown.get(1));

        // A negative position is ignored, so only the dislike at position 3 reaches removeItem.
        presenter.onDisLikeAdClick(-1, "x");
        presenter.onDisLikeAdClick(3, "x");
        assertEquals(1, view.removed.size());

        // Detaching before the reply arrives means the late result neither shows a list nor
        // reports a failure.
        presenter.refresh();
        presenter.detachView();
        idle(10);
        assertEquals(2, view.shown.size());
        assertFalse(view.failed.contains(true));
    }
}
