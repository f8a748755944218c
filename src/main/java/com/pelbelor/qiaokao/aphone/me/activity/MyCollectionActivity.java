/*
 * Shows a three-tab pager of saved items: words, videos and texts, each in its own fragment.
 * onCreate clears showTitleLine before the base onCreate runs, then inflates the data-binding
 * layout, sets the title and builds the pager. Tab titles and fragments are parallel lists given
 * to SubjectPagerAdapter, so the position of each title must match its fragment.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.databinding.MyCollectionActivityBinding;
import com.pelbelor.qiaokao.aphone.me.fragment.MyCollectionArticleFragment;
import com.pelbelor.qiaokao.aphone.me.fragment.MyCollectionVideoFragment;
import com.pelbelor.qiaokao.aphone.me.fragment.MyCollectionWordsFragment;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends QKBaseActivity {

    private MyCollectionActivityBinding binding;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        // Any context that is not a BaseActivity, such as an application context, gets
        // FLAG_ACTIVITY_NEW_TASK, because a non-activity context cannot start an activity in its
        // own task.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay before super.onCreate so the flag is already set while the base class's
        // onCreate runs.
        showTitleLine = false;
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.my_collection_activity, null, false);
        setContentView(binding.getRoot());
        setTitleText("我的收藏");
        initPager();
    }

    private void initPager() {
        final List<Fragment> fragments = new ArrayList<>(3);
        // fragments is still empty here, so this list starts with capacity 0 and grows as titles
        // are added; capacity does not limit its size.
        List<String> topics = new ArrayList<>(fragments.size());
        topics.add("单词");
        topics.add("视频");
        topics.add("课文");
        fragments.add(MyCollectionWordsFragment.newInstance());
        fragments.add(MyCollectionVideoFragment.newInstance());
        fragments.add(MyCollectionArticleFragment.newInstance());

        SubjectPagerAdapter adapter = new SubjectPagerAdapter(getSupportFragmentManager(), topics, fragments);
        binding.viewPager.setAdapter(adapter);
        // SlidingTabLayout reads the page titles from the pager's adapter, so the adapter must be
        // set on the pager first.
        binding.tabLayout.setViewPager(binding.viewPager);
        // A limit equal to the page count (3) keeps every tab's fragment alive once it is created,
        // so switching tabs does not rebuild them.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
    }
}
