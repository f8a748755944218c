/*
 * Shows two live-list pages, all lives and my lives, in a ViewPager under a sliding tab strip, and
 * makes the selected tab's title bold and larger. ButterKnife binds the tab strip and pager when
 * the view is created and clears them when it is destroyed. The tabs are built in
 * onActivityCreated, after binding, so both views are present by then. Each page is a
 * LiveListFragment created with type 1 or 2, and this fragment listens for page changes so it can
 * restyle the titles.
 */
package com.pelbelor.qiaokao.aphone.live.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseRefreshFragment implements ViewPager.OnPageChangeListener{
    Unbinder unbinder;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.live_qk_fragment, container, false);
        // The Unbinder is kept so that onDestroyView can null the bound fields again.
        unbinder = ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so tabLayout and viewPager are already bound here.
        initTabs();
    }

    private void initTabs() {
        List<String> titles = new ArrayList<>(2);
        List<Fragment> fragments = new ArrayList<>(2);

        titles.add("所有直播");
        // The type argument picks the list: 1 is all lives and 2 is my lives, in the same order as
        // the titles.
        fragments.add(LiveListFragment.newInstance(1));
        titles.add("我的直播");
        fragments.add(LiveListFragment.newInstance(2));

        SubjectPagerAdapter adapter = new SubjectPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // With two pages and a limit of two, both list fragments stay alive when the user swaps
        // tabs, so each keeps its loaded data.
        this.viewPager.setOffscreenPageLimit(fragments.size());
        this.viewPager.addOnPageChangeListener(this);
        // Called by hand because adding the listener does not fire for the current page, and
        // without this call the first tab would start unstyled.
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The tab views are taken as children, in tab order, of the strip's first child, which
            // is cast to LinearLayout.
            View tabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i);
            boolean b = position == i;

            final TextView tabTitle = (TextView)tabView.findViewById(R.id.tv_tab_title);
            if (tabTitle != null) {
                // Example: with position 1, tab 0 gets a normal 14 sp title and tab 1 a bold 18 sp
                // title; setTextSize without a unit uses sp.
                if (b){
                    tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabTitle.setTextSize(18);
                } else {
                    tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabTitle.setTextSize(14);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
