/*
 * Implements the click-to-read region style, where each instance carries two flags. autoNext shows
 * the translation whenever a region is selected, and loopRegions wraps from the last region back
 * to the first. Taps and current-entity changes select a region, optionally translate it and play
 * it. onViewShown advances the highlight to the next region; when none is left, it either loops or
 * clears the view and posts a Blank event on the default EventBus.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.data.Blank;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageDataEntity;

import java.util.HashMap;

/**
 * 点读区域状态，可选显示翻译与循环区域
 */
public class NormalRegionState implements RegionStyle {
    private int defaultBgRes = R.drawable.read_common_region_selecter;
    private boolean autoNext;
    private boolean loopRegions;

    /**
     * 选中区域时是否显示翻译
     *
     * @param autoNext true：显示
     */
    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    /**
     * 是否循环区域，true:有
     *
     * @param loopRegions true:有
     */
    public void setLoopRegions(boolean loopRegions) {
        this.loopRegions = loopRegions;
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onRegionClicked(BookImageClickView view, View img) {
        // Animation, translation, selection and audio for the previous region are all cleared
        // before the clicked region is selected, stored as current and played.
        view.cancelAnimation();
        view.hideTranslate();
        view.deselectCurrent();
        view.stopAudio();
        BookPageDataEntity clickEntity = view.findRegionByView(img);
        view.selectRegion(clickEntity);
        view.setCurrentBookEntity(clickEntity);//保存点击的当前播放
        if (autoNext) {
            view.showTranslate(clickEntity);
        }
        view.playCurrent();
    }

    @Override
    public void onViewShown(BookImageClickView view) {
        BookPageDataEntity nextEntity = view.getNextRegion();
        if (nextEntity != null) {
            // The highlight moves only when a current entity exists; with none, nothing advances.
            if (view.getCurrentBoookEntity() != null) {
                view.moveHighlightTo(nextEntity);
            }
        } else {
            if (loopRegions) {
                BookPageDataEntity firstEntity = view.getFristRegion();
                if (firstEntity != null && view.getCurrentBoookEntity() != null) {
                    view.moveHighlightTo(firstEntity);
                }
            } else {
                // Past the last region without looping, the selection and translation are cleared
                // before the Blank event is posted.
                view.deselectCurrent();
                view.hideTranslate();
                org.greenrobot.eventbus.EventBus.getDefault().post(new Blank());
            }
        }
    }

    @Override
    public void onViewHidden(BookImageClickView view) {
        // Starts from the first region when one exists. With no regions, a Blank event is posted,
        // but only when looping is off.
        BookPageDataEntity entity = view.getFristRegion();
        if (entity != null) {
            view.showRegion(entity);
        } else {
            if (!loopRegions) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new Blank());
            }
        }
    }

    @Override
    public void onCurrentEntityChanged(BookImageClickView view) {
        view.selectRegion(view.getCurrentBoookEntity());
        if (autoNext) {
            view.showTranslate(view.getCurrentBoookEntity());
        }
        view.playCurrent();
    }

    @Override
    public void onViewRefreshed(BookImageClickView view) {
        view.hideTranslate();
        view.deselectCurrent();
        view.stopAudio();
    }

    @Override
    public void onStyleChanged(BookImageClickView view, RegionStyle oldStyle, boolean returned) {
        // Staying in this style only toggles the translation: it is shown for the current entity
        // only when autoNext is on and returned is true, and hidden otherwise.
        if (oldStyle instanceof NormalRegionState) {
            if (autoNext && returned) {
                view.showTranslate(view.getCurrentBoookEntity());
            } else {
                view.hideTranslate();
            }
        } else {
            // Arriving from another style clears translation, selection and audio. If returned is
            // true, the view then restarts at the first region, or posts Blank when there is none
            // and looping is off.
            view.hideTranslate();
            view.deselectCurrent();
            view.stopAudio();
            if (returned) {
                BookPageDataEntity entity = view.getFristRegion();
                if (entity != null) {
                    view.showRegion(entity);
                } else {
                    if (!loopRegions) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new Blank());
                    }
                }
            }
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
