/*
 * Implements the recitation region style as one shared, lazily created instance. Only regions that
 * isRecitable accepts respond to taps, by being selected, made current and played.
 * applyRegionStyle hides the other regions with a transparent background. It labels recitable ones
 * with a running number that groups regions sharing a sort value.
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
 * 背诵阶段
 */
public class RecitationRegionState implements RegionStyle {
    private static RecitationRegionState instance;
    private int defaultBgRes = R.drawable.read_recitation_region_selector;

    private RecitationRegionState() {
    }

    public static RecitationRegionState getInstance() {
        if (instance == null) {
            instance = new RecitationRegionState();
        }
        return instance;
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onRegionClicked(BookImageClickView view, View img) {
        // A tap on a non-recitable region is ignored entirely, leaving the current selection in
        // place.
        if (view.isRecitable(view.findRegionByView(img))) {
            view.deselectCurrent();
            BookPageDataEntity clickEntity = view.findRegionByView(img);
            view.selectRegion(clickEntity);
            view.setCurrentBookEntity(clickEntity);
            view.playCurrent();
        }
    }

    @Override
    public void onViewShown(BookImageClickView view) {
        view.deselectCurrent();
    }

    @Override
    public void onViewHidden(BookImageClickView view) {

    }

    @Override
    public void onCurrentEntityChanged(BookImageClickView view) {

    }

    @Override
    public void onViewRefreshed(BookImageClickView view) {

    }

    @Override
    public void onStyleChanged(BookImageClickView view, RegionStyle oldStyle, boolean returned) {
        // Any switch into this style resets the view, whatever the old style or the returned flag.
        view.reset();
    }

    @Override
    public void applyRegionStyle(BookImageClickView view) {
        List<BookPageDataEntity> regions = view.getRegions();
        HashMap<BookPageDataEntity, TextView> textViewMap = view.getRegionViewMap();
        BookPageDataEntity entity;
        int count = 0;
        // Walks regions in list order, and every region must have a TextView in the region view
        // map. The counter rises at index 0 and whenever a recitable region's sort differs from
        // the previous list entry's. For example, recitable sorts 3, 3, 5 are labelled 1, 1, 2.
        for (int i = 0; i < regions.size(); i++) {
            entity = regions.get(i);
            TextView child = textViewMap.get(entity);
            child.setTextColor(App.getOauthApplicationContext().getResources().getColorStateList(R.color.text_style_black_to_transparent));
            if (!view.isRecitable(entity)) {
                child.setBackgroundResource(R.color.transparent);
            } else {
                child.setBackgroundResource(defaultBgRes);
                if (i == 0 || (entity.sort != regions.get(i - 1).sort || i == 0)) {
                    count++;
                }
                child.setText(String.valueOf(count));
            }

        }
    }
}
