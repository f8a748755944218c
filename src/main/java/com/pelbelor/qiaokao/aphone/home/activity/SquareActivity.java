/*
 * Hosts a two-tab pager, with a SquareFragment first and a FollowFragment second, and keeps a
 * SlidingTabLayout in step with the ViewPager. Creation inflates the layout, binds the views and
 * builds the pager. It then passes the current user's id and real name to AppGlobals.
 */
package com.pelbelor.qiaokao.aphone.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.livelib.d.AppGlobals;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.home.fragment.FollowFragment;
import com.pelbelor.qiaokao.aphone.home.fragment.SquareFragment;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

public class SquareActivity extends QKBaseActivity {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, SquareActivity.class);
        // Launching from a context that is not a BaseActivity, such as the application context,
        // needs FLAG_ACTIVITY_NEW_TASK, while a BaseActivity starts the screen in its own task.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_square_activity);
        // Binding must follow setContentView so the tabLayout and viewPager ids resolve. It must
        // also come before initViews, which uses both fields.
        ButterKnife.bind(this);
        initViews();
        initLiveGlobals();
    }

    private void initViews() {
        List<Fragment> fragments = new ArrayList<>(2);
        List<String> titles = new ArrayList<>(2);
        titles.add("广场");
        titles.add("关注");
        fragments.add(SquareFragment.newInstance());
        fragments.add(FollowFragment.newInstance());
        // Titles and fragments are paired by index, so both lists must be filled in the same
        // order.
        SubjectPagerAdapter adapter = new SubjectPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    private void initLiveGlobals() {
        //初始化Live基础库
        AppGlobals.init(App.get());
        // App.getUserInfo() is read twice here and must be non-null at this point, or creation
        // fails.
        AppGlobals.UserInfo userInfo = new AppGlobals.UserInfo(App.getUserInfo().user_id, App.getUserInfo().real_name);
        AppGlobals.setUserInfo(userInfo);
    }
}
