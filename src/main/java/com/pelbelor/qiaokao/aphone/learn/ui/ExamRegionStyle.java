/*
 * Implements the exam style, in which only recitable regions are highlighted and numbered and taps
 * do nothing. On a style change it stops audio and clears the selection, then selects the first
 * recitable region if this view was the selected one. Afterwards onCurrentEntityChanged keeps the
 * highlight in step with the view's current entity.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageDataEntity;

import java.util.HashMap;
import java.util.List;

/**
 * <b>试程模式</b>
 */
public class ExamRegionStyle implements RegionStyle {

    private static ExamRegionStyle instance;

    //可背诵区背景
    private int examRegionRes = R.drawable.read_exam_region_selector;

    private ExamRegionStyle() {
    }

    public static ExamRegionStyle getInstance() {
        if (instance == null)
            instance = new ExamRegionStyle();
        return instance;
    }

    @Override
    public void onIndexChanged(int mIndex) {

    }

    @Override
    public void onViewShown(BookImageClickView parent) {

    }

    @Override
    public void onViewHidden(BookImageClickView parent) {

    }

    @Override
    public void onViewRefreshed(BookImageClickView parent) {

    }

    @Override
    public void onRegionClicked(BookImageClickView parent, View v) {

    }

    @Override
    public void onStyleChanged(BookImageClickView parent, RegionStyle oldStyle, boolean isNeedChange) {
        parent.deselectCurrent();
        parent.hideTranslate();
        parent.stopAudio();
        parent.setCurrentBookEntity(null);
        // isNeedChange comes from ClickViewManager.setRegionStyle and is true only for the
        // manager's selected view.
        if (isNeedChange)
            parent.selectFirstRecitable();
    }

    /**
     * 过滤点击区域
     *
     * @param parent
     */
    @Override
    public void applyRegionStyle(BookImageClickView parent) {
        List<BookPageDataEntity> list = parent.getRegions();
        HashMap<BookPageDataEntity, TextView> views = parent.getRegionViewMap();
        // Running label counter: a recitable region that shares its sort value with the preceding
        // list entry gets the same number. For example, all-recitable sorts 3, 3, 5, 7 produce
        // labels 1, 1, 2, 3.
        int sortIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            BookPageDataEntity one = list.get(i);
            TextView tv = views.get(one);
            tv.setTextColor(App.getOauthApplicationContext().getResources().getColor(R.color.black));
            if (!parent.isRecitable(one)) {
                tv.setBackgroundResource(R.color.transparent);
            } else {
                tv.setBackgroundResource(examRegionRes);
                // The comparison is with the previous list entry whether or not that entry is
                // recitable. Non-recitable entries get a transparent background and keep their
                // existing text.
                if ((i != 0 && one.sort != list.get(i - 1).sort) || i == 0) {
                    sortIndex++;
                }
                tv.setText(String.valueOf(sortIndex));
            }
        }
    }

    @Override
    public void onCurrentEntityChanged(BookImageClickView parent) {
        parent.selectRegion(parent.getCurrentBoookEntity());
    }
}
