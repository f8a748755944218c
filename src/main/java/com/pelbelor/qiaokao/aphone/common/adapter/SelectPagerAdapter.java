/*
 * Backs a ViewPager with the given fragment list: page i is fragments.get(i).
 */
package com.pelbelor.qiaokao.aphone.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a fixed list of fragments, in list order.
 */
public class SelectPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stored as given, not copied, so getCount follows the caller's list.
     */
    private final List<Fragment> fragments;

    public SelectPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list's range throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
