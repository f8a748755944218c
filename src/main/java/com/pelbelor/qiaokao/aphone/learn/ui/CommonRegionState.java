/*
 * Implements the plain-reading region style for a BookImageClickView. One shared instance selects
 * the tapped region, shows its translation and plays it. Applying the style resets every region
 * label to a blank default background. Most lifecycle callbacks are empty, so only clicks,
 * refreshes, style changes and style application change the view.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageDataEntity;

import java.util.HashMap;

/**
 * 普通阅读
 */
public class CommonRegionState implements RegionStyle {
    private int defaultBgRes = R.drawable.read_common_region_selecter;
    private static CommonRegionState instance;

    /**
     * Creates the single shared instance lazily on first call; the private constructor keeps other
     * code from making more.
     */
    public static CommonRegionState getInstance() {
        if (instance == null) {
            instance = new CommonRegionState();
        }
        return instance;
    }

    private CommonRegionState() {

    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onRegionClicked(BookImageClickView view, View img) {
        // The old translation and selection are cleared before the clicked region is looked up, so
        // only the new region ends up highlighted, translated and playing.
        view.hideTranslate();
        view.deselectCurrent();
        BookPageDataEntity entity = view.findRegionByView(img);
        view.selectRegion(entity);
        view.setCurrentBookEntity(entity);
        view.showTranslate(view.getCurrentBoookEntity());
        view.playCurrent();
    }

    @Override
    public void onViewShown(BookImageClickView view) {
    }

    @Override
    public void onViewHidden(BookImageClickView view) {

    }

    @Override
    public void onCurrentEntityChanged(BookImageClickView view) {

    }


    @Override
    public void onViewRefreshed(BookImageClickView view) {
        view.hideTranslate();
        view.deselectCurrent();
    }

    @Override
    public void onStyleChanged(BookImageClickView view, RegionStyle oldStyle, boolean returned) {
        // Coming from a CommonRegionStyle, the current entity's translation is shown again; coming
        // from any other style, the whole view is reset.
        if (oldStyle instanceof CommonRegionStyle) {
            view.showTranslate(view.getCurrentBoookEntity());
        } else {
            view.reset();
        }
    }

    @Override
    public void applyRegionStyle(BookImageClickView view) {
        HashMap<BookPageDataEntity, TextView> textViewMap = view.getRegionViewMap();
        for (BookPageDataEntity entity : textViewMap.keySet()) {
            TextView child = textViewMap.get(entity);
            child.setBackgroundResource(defaultBgRes);
            child.setText("");
        }
    }
}
