/*
 * Implements the plain browsing style. Every region of a BookImageClickView gets the same selector
 * background with its label cleared, and tapping a region selects it, announces it and plays its
 * audio. The instance is a lazily created singleton that ClickViewManager installs as its default
 * style.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.data.EntityHolder;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageDataEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * <b>公共过滤浏览模式</b>
 */
public class CommonRegionStyle implements RegionStyle {

    private static CommonRegionStyle instance;
    //选中的背景
    private int commonRegionRes = R.drawable.read_common_region_selecter;

    private CommonRegionStyle() {
    }

    public static RegionStyle getInstance() {
        if (instance == null)
            instance = new CommonRegionStyle();
        return instance;
    }

    @Override
    public void onIndexChanged(int mIndex) {

    }

    @Override
    public void onViewShown(BookImageClickView parent) {
        // Showing the view starts it with no region selected and no translation visible.
        parent.deselectCurrent();
        parent.hideTranslate();
    }

    @Override
    public void onViewHidden(BookImageClickView parent) {

    }

    @Override
    public void onViewRefreshed(BookImageClickView parent) {

    }

    @Override
    public void onRegionClicked(BookImageClickView parent, View v) {
        parent.hideTranslate();

        parent.deselectCurrent();
        // Order matters here. The previous selection is cleared before the new entity is looked
        // up, posted to the default EventBus as an EntityHolder, selected and made current, and
        // only then played, so playCurrent acts on the tapped region.
        BookPageDataEntity entity = parent.findRegionByView(v);
        EventBus.getDefault().post(new EntityHolder(entity));
        parent.selectRegion(entity);
        parent.setCurrentBookEntity(entity);

        parent.playCurrent();
    }

    @Override
    public void onStyleChanged(BookImageClickView parent, RegionStyle oldStyle, boolean isNeedChange) {
        // When switching from a CommonRegionState while audio is still playing, only the
        // translation is hidden, so playback continues; every other switch resets the view.
        if (oldStyle instanceof CommonRegionState && parent.isAudioPlaying()) {
            parent.hideTranslate();
        } else {
            parent.reset();
        }
    }

    @Override
    public void applyRegionStyle(BookImageClickView parent) {
        HashMap<BookPageDataEntity, TextView> views = parent.getRegionViewMap();
        for (BookPageDataEntity one : views.keySet()) {
            TextView tv = views.get(one);
            tv.setBackgroundResource(commonRegionRes);
            // Clearing the text removes any sequence numbers another style wrote into the labels.
            tv.setText("");
        }
    }

    @Override
    public void onCurrentEntityChanged(BookImageClickView parent) {
    }
}
