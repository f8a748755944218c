/*
 * Feeds a ViewPager from two caller-supplied lists, fragments for pages and titles for tab labels,
 * matched by index. The lists are kept by reference, so the caller and clear() change the same
 * list objects.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    /**
     * titles needs at least as many entries as fragments, because the page count comes from
     * fragments and getPageTitle indexes titles.
     */
    public TitledFragmentPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<Fragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * 清空内容.
     */
    public void clear() {
        // Empties the caller's lists in place without notifying; call notifyDataSetChanged
        // afterwards so the pager drops its pages.
        titles.clear();
        fragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE: 数据变化时重建所有页面
        return -2;
    }
}
