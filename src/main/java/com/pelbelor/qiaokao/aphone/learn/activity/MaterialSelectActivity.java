/*
 * Lets the user pick a teaching material per subject. Each subject gets one pager page holding a
 * MaterialSelectFragment, with a tab strip above and a label showing the current subject's school
 * level. The subject list, an int and optional skip parameters arrive as intent extras under the
 * KEY_FIRST, KEY_SECOND and KEY_THIRD keys and are written back under the same keys on save, so
 * onCreate restores them before building the pager. Page changes restyle the tabs and refresh the
 * level label. Tapping the label opens a two-choice dialog whose choice is written into the
 * current subject and makes that subject's fragment load again.
 */
package com.pelbelor.qiaokao.aphone.learn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.learn.dialog.MaterialGradeDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipMaterialSelect;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;
import com.pelbelor.qiaokao.aphone.learn.fragment.MaterialSelectFragment;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

public class MaterialSelectActivity extends QKBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Subjects in page order; index i here, in fragments and in the pager all refer to the same
     * subject.
     */
    private ArrayList<RspLearnSubjectEntity> subjects;
    private SkipMaterialSelect skipParams;
    private List<Fragment> fragments;
    /**
     * Read from KEY_SECOND and passed to setupViewPager as the index of the page shown first, not
     * as a level code.
     */
    private int period;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_period)
    TextView tvPeriod;

    public static void start(Context context, ArrayList<RspLearnSubjectEntity> column, int period) {
        Intent intent = new Intent(context, MaterialSelectActivity.class);
        intent.putParcelableArrayListExtra("KEY_FIRST", column);
        intent.putExtra("KEY_SECOND", period);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; any context that is not a BaseActivity gets it here.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the other start, plus skip parameters; a type of 1 or 2 in them reduces the screen
     * to the first subject only.
     */
    public static void start(Context context, ArrayList<RspLearnSubjectEntity> column, int period,SkipMaterialSelect params) {
        Intent intent = new Intent(context, MaterialSelectActivity.class);
        intent.putParcelableArrayListExtra("KEY_FIRST", column);
        intent.putExtra("KEY_SECOND", period);
        intent.putExtra("KEY_THIRD", params);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.activity_material_select);
        ButterKnife.bind(this);
        setTitleText("教材选择");
        // Restore must run before setupViewPager, which reads subjects, period and skipParams.
        restoreState(savedInstanceState);
        setupViewPager(subjects, period);
    }

    private void restoreState(Bundle savedInstanceState) {
        // With no saved state, as on first launch, the intent extras are read instead, using the
        // same keys. If neither exists, subjects stays null and setupViewPager returns without
        // building pages.
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            subjects = savedInstanceState.getParcelableArrayList("KEY_FIRST");
            period = savedInstanceState.getInt("KEY_SECOND");
            skipParams = savedInstanceState.getParcelable("KEY_THIRD");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("KEY_FIRST", subjects);
        outState.putInt("KEY_SECOND", period);
        outState.putParcelable("KEY_THIRD", skipParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Tab views are taken from the strip's first child, treated as the LinearLayout
            // holding one view per tab in order.
            View tabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i);
            // For example, with three tabs and position 1, tab 1 becomes bold at size 18 and tabs
            // 0 and 2 plain at size 14.
            boolean check = (i == position);
            TextView tvTab = tabView.findViewById(R.id.tv_tab_title);
            if (tvTab != null) {
                if (check) {
                    tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvTab.setTextSize(18);
                } else {
                    tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvTab.setTextSize(14);
                }
            }
        }
        // The label follows the subject of the newly selected page, since each subject keeps its
        // own level.
        updatePeriodText(subjects.get(position).period);
    }

    private void updatePeriodText(int period) {
        // 3 matches the id of the second dialog choice; any other value, including 2, shows the
        // first label.
        if (period == 3) {
            tvPeriod.setText("高中");
        } else {
            tvPeriod.setText("初中");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setupViewPager(List<RspLearnSubjectEntity> subs, int currentItem) {
        if (subs == null || subs.size() == 0) return;
        // Single-subject mode: only the first subject gets a page, the tab strip is hidden and no
        // page listener is added. Because onPageSelected never runs here, the label is set
        // directly below.
        if (skipParams != null && (skipParams.type==1||skipParams.type==2)) {
            fragments = new ArrayList<>(1);
            RspLearnSubjectEntity sub = subs.get(0);
            List<String> titles = new ArrayList<>(subs.size());
            titles.add(sub.subject_name);
            fragments.add(MaterialSelectFragment.newInstance(sub, 0, 0, skipParams));
            SubjectPagerAdapter adapter = new SubjectPagerAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            updatePeriodText(sub.period);
            return;
        }
        List<String> titles = new ArrayList<>(subs.size());
        this.fragments = new ArrayList<>(subs.size());
        for (int i = 0; i < subs.size(); i++) {
            RspLearnSubjectEntity sub = subs.get(i);
            titles.add(sub.subject_name);
            fragments.add(MaterialSelectFragment.newInstance(sub, i, currentItem,skipParams));
        }
        SubjectPagerAdapter adapter = new SubjectPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Keeps every page's fragment alive, so no page is torn down when the user swipes away
        // from it.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);
        // setCurrentItem(0) on a pager already at page 0 raises no selection event, so for page 0
        // onPageSelected is called by hand to style the tabs and set the label.
        if (currentItem > 0) viewPager.setCurrentItem(currentItem);
        else onPageSelected(currentItem);
    }

    @OnClick(R.id.tv_period)
    public void onViewClicked() {
        showPeriodDialog();
    }

    private void showPeriodDialog() {
        CommonBottomDialogEntity entity = new CommonBottomDialogEntity();
        RspLearnSubjectEntity subject = subjects.get(viewPager.getCurrentItem());
        entity.title = "学段选择";
        // checkId marks the current subject's level in the dialog; ids 2 and 3 are the same codes
        // updatePeriodText tests.
        entity.checkId = subject.period;
        ArrayList<CommonBottomDialogEntity.BottomEntity> list = new ArrayList<>(2);
        list.add(new CommonBottomDialogEntity.BottomEntity(2, "初中"));
        list.add(new CommonBottomDialogEntity.BottomEntity(3, "高中"));
        entity.list = list;
        MaterialGradeDialog dialog = MaterialGradeDialog.newInstance(entity);
        dialog.setItemClickListener((source, fragment) -> onPeriodSelected(source, fragment));
        dialog.show(getSupportFragmentManager());
    }

    private void onPeriodSelected(CommonBottomDialogEntity.BottomEntity source, DialogFragment dialog) {
        RspLearnSubjectEntity item = subjects.get(viewPager.getCurrentItem());
        // Picking the level that is already set only closes the dialog. A new level is stored on
        // the subject and shown, and the current page's fragment is told to load again; its index
        // in fragments equals the pager index because both were filled in subject order.
        if (item.period != source.id) {
            item.period = source.id;
            updatePeriodText(source.id);
            ((MaterialSelectFragment) fragments.get(viewPager.getCurrentItem())).onLoadMore();
        }
        dialog.dismiss();
    }
}
