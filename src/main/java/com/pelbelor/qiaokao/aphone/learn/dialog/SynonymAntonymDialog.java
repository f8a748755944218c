/*
 * Centered dialog that shows a word's synonyms and antonyms as up to two tabs in a ViewPager, each
 * tab a JinFanFragment over one list. newInstance copies both lists into the arguments.
 * onActivityCreated reads them back and builds the tabs with the views that initViews has already
 * found.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.learn.fragment.JinFanFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:同义词，反义词
 *
 */
public class SynonymAntonymDialog extends CenterDialog implements View.OnClickListener {

    private ArrayList<String> synonyms;
    private ArrayList<String> antonyms;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * Null or empty inputs become empty ArrayLists, so the arguments always hold two non-null
     * lists and setupTabs can call size() without a null check; later changes to the caller's
     * lists are not seen.
     */
    public static SynonymAntonymDialog newInstance(List<String> synonyms, List<String> antonyms) {
        SynonymAntonymDialog jinFanDialog = new SynonymAntonymDialog();

        Bundle b = new Bundle();
        ArrayList<String> synonymList = new ArrayList<>();
        if (null != synonyms && synonyms.size() > 0) {
            synonymList.addAll(synonyms);
        }
        ArrayList<String> antonymList = new ArrayList<>();
        if (null != antonyms && antonyms.size() > 0) {
            antonymList.addAll(antonyms);
        }
        b.putStringArrayList("KEY_FIRST", synonymList);
        b.putStringArrayList("KEY_SECOND", antonymList);

        jinFanDialog.setArguments(b);
        return jinFanDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        synonyms = getArguments().getStringArrayList("KEY_FIRST");
        antonyms = getArguments().getStringArrayList("KEY_SECOND");
        setupTabs();
    }

    /**
     * 设置同义词，反义词列表
     */
    private void setupTabs() {
        // titles and list are filled in step, so the title at each index labels the fragment at
        // the same index.
        List<String> titles = new ArrayList<>();
        List<Fragment> list = new ArrayList<>();
        // With two synonyms and no antonyms there is a single "近义词" tab; if both lists are empty
        // the pager gets no pages.
        if (synonyms.size() > 0) {
            titles.add("近义词");
            list.add(JinFanFragment.newInstance(synonyms));
        }

        if (antonyms.size() > 0) {
            titles.add("反义词");
            list.add(JinFanFragment.newInstance(antonyms));
        }
        // Uses the child fragment manager because the pages live inside this dialog fragment.
        SubjectPagerAdapter subjectPagerAdapter = new SubjectPagerAdapter(getChildFragmentManager(), titles, list);
        viewPager.setAdapter(subjectPagerAdapter);
        // Must come after setAdapter, because the tab layout builds its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.img_close).setOnClickListener(this);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.learn_word_jinfan_dialog;
    }
}
