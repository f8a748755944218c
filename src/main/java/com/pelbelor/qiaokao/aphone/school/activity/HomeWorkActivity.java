/*
 * Shows homework on three swipeable pages, one per subject tab, under the screen title set in
 * onCreate. onCreate binds the views and fills the titles and fragments lists in the same order.
 * It hands both lists to the pager adapter and then links the tab strip to the pager.
 */
package com.pelbelor.qiaokao.aphone.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.school.fragment.HomeWorkFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkActivity extends QKBaseActivity {
    Unbinder unbinder;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    SubjectPagerAdapter pagerAdapter;
    /**
     * Page titles, indexed in step with fragments; the two lists must stay the same length and
     * order.
     */
    List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeWorkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        unbinder = ButterKnife.bind(this);
        initListViews();
        //添加标签标题
        titles.add("语文");
        titles.add("数学");
        titles.add("英语");
        // Each page gets its own HomeWorkFragment instance. newInstance takes no arguments, so
        // nothing here tells the pages apart.
        fragments.add(HomeWorkFragment.newInstance());
        fragments.add(HomeWorkFragment.newInstance());
        fragments.add(HomeWorkFragment.newInstance());
        pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter because the tab strip builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
        setTitleText("我的作业");
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

}
