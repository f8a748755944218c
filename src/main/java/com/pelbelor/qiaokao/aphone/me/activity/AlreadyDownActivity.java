/*
 * Lists downloaded items in four tabs, each an AlreadyDownFragment created with category 1 to 4,
 * and toggles edit mode on the current tab's fragment from a title label. currentPosition tracks
 * the selected tab so that leaving it can call exitEditMode on that fragment, and it is saved and
 * restored with instance state. The label's text is the edit state; it is reset to "编辑" on a tab
 * change or when a fragment reports through ListEmptyListener that its list became empty.
 * Fragments are fetched through the adapter's instantiateItem and are not held in fields.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.view.MyViewPager;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.me.fragment.AlreadyDownFragment;

import java.util.ArrayList;
import java.util.List;

public class AlreadyDownActivity extends QKBaseActivity implements AlreadyDownFragment.ListEmptyListener {
    /**
     * Used both to set the label and to compare against it, so both places must use this one
     * value.
     */
    private static String cancelLabel = "取消"; //标签变化
    @BindView(R.id.plat_tv_edit)
    TextView platTvEdit;  //编辑标题
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;     //分类悬浮标
    @BindView(R.id.view_pager)
    MyViewPager viewPager;
    private SubjectPagerAdapter pagerAdapter;
    /**
     * Index of the tab whose fragment may be in edit mode; 0 matches the first page shown.
     */
    private int currentPosition = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AlreadyDownActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_already_down_activity);
        ButterKnife.bind(this);
        setupTabs(); //初始化分类标题
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("prePosition", currentPosition);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the value written by onSaveInstanceState, with 0 if it is missing.
        currentPosition = savedInstanceState.getInt("prePosition");
    }

    /**
     * 顶部分类标题，初始化分类
     */
    private void setupTabs() {
        List<String> tabTitles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // 顶部分类标题 1教材教辅 2试卷 3专题 4课程 。
        tabTitles.add("教材教辅");
        tabTitles.add("试卷");
        tabTitles.add("专题");
        tabTitles.add("课程");
        fragments.add(AlreadyDownFragment.newInstance(1));
        fragments.add(AlreadyDownFragment.newInstance(2));
        fragments.add(AlreadyDownFragment.newInstance(3));
        fragments.add(AlreadyDownFragment.newInstance(4));

        pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count, here 4, keeps every page attached, so getFragment finds
        // the instances the user has seen.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //初始化状态
                getFragment(currentPosition).exitEditMode();
                currentPosition = position;
                resetEditLabel();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    /**
     * The label text holds the mode. "编辑" enters edit mode and shows the cancel label, and the
     * cancel label exits it. Tabs without items ignore the click.
     */
    @OnClick(R.id.plat_tv_edit)
    public void onViewClicked() {
        //不可编辑 直接返回
        if (!getCurrentFragment().hasData()) {
            return;
        }
        String editLabel = "编辑";
        //进入编辑模式
        if (platTvEdit.getText().toString().equals(editLabel)) {
            platTvEdit.setText(cancelLabel);
            getCurrentFragment().enterEditMode();
        } else if (platTvEdit.getText().toString().equals(cancelLabel)) { //退出编辑模式
            platTvEdit.setText(editLabel);
            getCurrentFragment().exitEditMode();
        }
    }

    private void resetEditLabel() {
        String editLabel = "编辑";
        platTvEdit.setText(editLabel);
    }

    private AlreadyDownFragment getCurrentFragment() {
        return getFragment(viewPager.getCurrentItem());
    }

    /**
     * The cast holds because setupTabs only adds AlreadyDownFragment pages.
     */
    private AlreadyDownFragment getFragment(int position) {
        return (AlreadyDownFragment) pagerAdapter.instantiateItem(viewPager, position);
    }



    /**
     * Resets only the label and does not call exitEditMode on the fragment.
     */
    @Override
    public void onListEmpty() {
        resetEditLabel();
    }
}
