/*
 * Serves a fixed set of tab fragments and titles to a ViewPager. Both lists are copied at
 * construction, so later changes to the caller's lists do not reach the pager.
 */
package com.bf.bdfeeds;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * titleList needs at least as many entries as fragmentList, because the page count comes from
     * the fragments and each position is looked up in both lists.
     */
    public TabPagerAdapter(@NonNull FragmentManager fm, List<String> titleList, List<Fragment> fragmentList,int behavior) {
        super(fm,behavior);
        titles.clear();
        fragments.clear();
        titles.addAll(titleList);
        fragments.addAll(fragmentList);
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);

    }

    /**
     * The base implementation commits the adapter's pending fragment transaction; catching here
     * keeps an exception from that commit out of the pager's update pass.
     */
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            // failures while finishing the update are ignored
        }
    }
}
