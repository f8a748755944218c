/*
 * Backs a ViewPager and its tab strip with two parallel lists: page i is fragments.get(i) and its
 * tab title is titles.get(i). Only fragments sets the page count, so titles may be shorter or
 * null.
 */
package com.pelbelor.qiaokao.aphone.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tab strip: one fragment per title.
 */
public class SubjectPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<? extends Fragment> fragments;

    public SubjectPagerAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        // The pages rely on setUserVisibleHint to load when shown.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Same lookup as getItem, for callers that want a page's fragment directly.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or too-short titles list gives a null title instead of throwing; e.g. 3 fragments
        // with 2 titles leaves the third tab untitled.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
