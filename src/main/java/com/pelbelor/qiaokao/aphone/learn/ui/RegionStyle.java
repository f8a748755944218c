/*
 * Callbacks through which ClickViewManager lets the active reading style decide how a
 * BookImageClickView's regions look and how they react to clicks, page index changes, showing and
 * style switches.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.view.View;

/**
 * 阅读模式
 */
public interface RegionStyle {

    /**
     * 当index(多张图片对应的下标)变化时调用
     */
    void onIndexChanged(int index);

    /**
     * 当BookImageClickView显示时调用
     */
    void onViewShown(BookImageClickView parent);

    /**
     * 点击可点击区调用
     */
    void onRegionClicked(BookImageClickView parent, View v);

    /**
     * 更改阅读风格时调用
     */
    void onStyleChanged(BookImageClickView parent, RegionStyle oldStyle, boolean isNeedChange);

    /**
     * 刷新可点击区时调用
     * @param parent BookImageClickView
     */
    void applyRegionStyle(BookImageClickView parent);

    /**
     * 当BookImageClickView当前选中的BookEntity改变时调用
     * @param parent BookImageClickView
     */
    void onCurrentEntityChanged(BookImageClickView parent);

    /**
     * Neither CommonRegionStyle nor ExamRegionStyle does anything here or in onViewRefreshed.
     */
    void onViewHidden(BookImageClickView parent);

    void onViewRefreshed(BookImageClickView parent);

}
