/*
 * Serves a held list of fragments to a ViewPager, one page per list entry; setData swaps the list
 * in place.
 */
package com.melnovio.weather.modules.weather.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per city fragment. A new list replaces every page, so rebuilt pages show their new
 * fragments.
 */
public class VpAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public VpAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behavior the pager signals page visibility through setUserVisibleHint rather
        // than through lifecycle states.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    public void setData(List<Fragment> fragments) {
        // Only swaps the reference; the pager sees the new list once notifyDataSetChanged is
        // called.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
