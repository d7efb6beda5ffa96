/*
 * Hosts one BdChannelFragment per channel listed in the remote config, shown in a ViewPager with
 * matching tabs. It also applies Baidu SDK settings before returning its layout. It starts or
 * stops the children's auto-refresh loops through startHandler when tabs are selected or
 * unselected, when its visibility hint changes, and through allowAutoRefresh. Manual refresh and
 * the return-to-top button go to the current child. The getInstance factories put the
 * hide_title_bar flag, the autoRefresh flag and a location value into the arguments; location 111
 * makes the first tab selection start no loop.
 */
package com.bf.bdfeeds;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.b.common.util.StatusBarUtils;
import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.google.android.material.tabs.TabLayout;
import com.re.co.b.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

import dl.config.DefaultConfig;

/**
 *
 * 百度Native广告-container
 */
public class BdFeedsNativeFragment extends BaseFragment {


    private ViewPager vpFeed;

    private TabLayout tabLayout;
    /**
     * Used up by the first tab selection, but only when the location is 111.
     */
    private boolean isFirst = true;
    private List<String> tabTitles;
    /**
     * The index matches tabTitles and the pager position; filled by makeFragments.
     */
    private List<Fragment> fragments;
    /**
     * Read from the arguments and changed by allowAutoRefresh; it only decides whether selecting a
     * tab starts that tab's loop.
     */
    private boolean autoRefresh;

    private static final String AUTO_REFRESH = "autoRefresh";

    @Override
    protected int getLayoutResID() {
        // Enables the SDK landing page over the lock screen, and sets the device-ID permission
        // flag from the current READ_PHONE_STATE grant.
        AppActivity.canLpShowWhenLocked(true);
        if (getActivity() != null) {
            MobadsPermissionSettings.setPermissionReadDeviceID(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        }
        return R.layout.bd_fragment_bd_native_feeds;
    }

    /**
     * Only channelId is passed, so the child's fromWhere falls back to 0.
     */
    private BdChannelFragment getChannelFragment(int channel) {
        BdChannelFragment fragment = new BdChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", channel);
        fragment.setArguments(bundle);
        return fragment;
    }


    private View viewToolbar;
    private TextView tvTitle;
    private ImageView ivReturnTop;

    @Override
    protected void findView(View view, Bundle savedInstanceState) {
        tabLayout = view.findViewById(R.id.tab_layout);
        vpFeed = view.findViewById(R.id.vp_bd_feed);
        viewToolbar = view.findViewById(R.id.view_toolbar);
        tvTitle = view.findViewById(R.id.tv_video_title);
        ivReturnTop = view.findViewById(R.id.iv_return_top);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        if (getArguments() != null){
            autoRefresh = getArguments().getBoolean(AUTO_REFRESH);
        }
        viewToolbar.setVisibility(hideTitleBar() ? View.GONE : View.VISIBLE);
        // Uses the configured tab name with line breaks removed.
        tvTitle.setText(DefaultConfig.INSTANCE.getConfig().getTabNames().baiduTab.replace("\n",""));

        ivReturnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fragments is built at the end of initWidget, and its index matches the pager
                // item.
                Fragment fragment = fragments.get(vpFeed.getCurrentItem());
                if (fragment instanceof BdChannelFragment){
                    ((BdChannelFragment)fragment).returnTop();
                }
            }
        });


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            	// With location 111 the first selection event is ignored, so it starts no loop;
            	// later selections start one only when autoRefresh is set.
            	if (isFirst && getFrom() == 111){
            	    isFirst = false;
            	    return;
            	}
                if (autoRefresh){
                    startChildHandler(tab.getPosition(),true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselecting always stops that tab's loop, whatever autoRefresh is.
                startChildHandler(tab.getPosition(),false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        if (getActivity() != null){
            StatusBarUtils.initStatusBar(getActivity());
        }
        // Called after the tab listener is registered, so it sees the selections made while the
        // pager is wired up.
        makeFragments();
    }

    /**
     * 用于tab选中与非选中的停止
     */
    private void startChildHandler(int position,boolean start) {
        // With no channels there is nothing to start or stop.
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        Fragment fragment = fragments.get(position);
        if (fragment instanceof BdChannelFragment){
            ((BdChannelFragment)fragment).startHandler(start);
        }
    }

    /**
     * 用于外部禁止或启用自动刷新
     */

    public void allowAutoRefresh(boolean enable){
        // Stores the flag for later tab selections and applies it at once to the current tab only.
        this.autoRefresh = enable;
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        if (vpFeed.getCurrentItem() < fragments.size()) {
            Fragment fragment = fragments.get(vpFeed.getCurrentItem());
            if (fragment instanceof BdChannelFragment){
                ((BdChannelFragment)fragment).startHandler(enable);
            }
        }
    }

    private void makeFragments() {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        DefaultConfig defaultConfig = DefaultConfig.INSTANCE;
        List<RemoteConfig.BdChannelBean> bdChannels = defaultConfig.getConfig().getBdChannels();
        // Each channel adds its title and its fragment at the same index.
        if (bdChannels.size() > 0) {
            for (RemoteConfig.BdChannelBean channelBean : bdChannels) {
                tabTitles.add(channelBean.getName());
                BdChannelFragment bdChannelFragment = getChannelFragment(channelBean.getChannel());
                fragments.add(bdChannelFragment);
            }
        }

        // More than six tabs scroll; six or fewer share the tab bar width.
        if (tabTitles.size() > 6){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Only the visible page is moved to resumed, so only its onResume refresh check and tick
        // loop run; the other pages stay started.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles, fragments,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A limit equal to the page count keeps every channel page alive after it is created.
        vpFeed.setOffscreenPageLimit(fragments.size());
        vpFeed.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(vpFeed);
    }

    public void hideToolbar(){
        if (viewToolbar != null){
            viewToolbar.setVisibility(View.GONE);
        }
    }

    private int getFrom(){
        // Without arguments the location reads 0, which never matches 111.
        if (getArguments() == null){
            return 0;
        }
        return getArguments().getInt(BdChannelFragment.FROM_WHERE);
    }

    public Fragment getCurrentFragment(){
        // Returns null when there are no channels or the pager index is out of range.
        if (fragments != null && vpFeed.getCurrentItem() < fragments.size()){
            return fragments.get(vpFeed.getCurrentItem());
        }
        return null;
    }

    /**
     * 手动刷新接口
     */
    @Override
    public void refresh() {
        // With no channels no tab is selected.
        if (tabLayout == null || tabLayout.getSelectedTabPosition() < 0){
            return;
        }
        // The selected tab index is also the fragment index, because the tabs are set up from the
        // same pager adapter.
        Fragment fragment =  fragments.get(tabLayout.getSelectedTabPosition());
        if (fragment instanceof BdChannelFragment){
            ((BdChannelFragment)fragment).onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (tabLayout != null) {
            // Forwards the visibility change to the selected tab's loop; tabLayout is still null
            // before the view exists.
            startChildHandler(tabLayout.getSelectedTabPosition(),isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        if (vpFeed != null){
            // Detaches the pager adapter before the view hierarchy goes away.
            vpFeed.setAdapter(null);
        }
        super.onDestroyView();
    }

    /**
     * hideToolbar is stored under "hide_title_bar", and location is stored under FROM_WHERE, which
     * getFrom reads.
     */
    public static BdFeedsNativeFragment getInstance(boolean hideToolbar,boolean autoRefresh, int location) {
        BdFeedsNativeFragment baiduFeedsNativeFragment = new BdFeedsNativeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hide_title_bar",hideToolbar);
        bundle.putBoolean(AUTO_REFRESH,autoRefresh);
        bundle.putInt(BdChannelFragment.FROM_WHERE,location);
        baiduFeedsNativeFragment.setArguments(bundle);
        return baiduFeedsNativeFragment;
    }

    public static BdFeedsNativeFragment getInstanceForLocker() {
        // Location 222 keeps the first-selection check off, because only 111 skips the first
        // selection.
        return getInstance(true,true, 222);
    }

    public static BdFeedsNativeFragment getInstanceForTab(){
        // Location 111 makes the first tab selection start no loop.
        return getInstance(true,true,111);
    }

    @Override
    protected String getSdkName() {
        // Names the SDK for this container.
        return "Baidu_SDK";
    }
}
