/*
 * Keeps one shared registry of BookImageClickView instances and the RegionStyle that governs them,
 * and forwards region clicks, page index changes, view shows and entity refreshes to that style.
 * Adding a view applies the current style to it at once. Swapping the style reapplies the new one
 * to every registered view and lets it react to the switch. clearViews resets and drops all views
 * and discards the singleton, so the next getInstance starts again with CommonRegionStyle.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.view.View;

import java.util.HashSet;

/**
 * <b>过虑View点击事件</b>
 */
public class ClickViewManager {
    public static ClickViewManager instance;

    public RegionStyle regionStyle;
    public BookImageClickView selectedView;
    public HashSet<BookImageClickView> views;

    private ClickViewManager() {
        regionStyle = CommonRegionStyle.getInstance();
        views = new HashSet<>();
    }

    /**
     * 单例调用
     */
    public static ClickViewManager getInstance() {
        // Created lazily on first call, and created again after clearViews sets the field to null.
        if (instance == null) {
            instance = new ClickViewManager();
        }
        return instance;
    }

    public void addView(BookImageClickView v) {
        views.add(v);
        regionStyle.applyRegionStyle(v);
    }

    public void removeView(BookImageClickView v) {
        views.remove(v);

    }

    public void clearViews() {
        for (BookImageClickView view : views) {
            view.reset();
        }
        views.clear();
        instance = null;
    }


    public void setRegionStyle(RegionStyle newStyle) {
        RegionStyle oldStyle = regionStyle;
        regionStyle = newStyle;
        for (BookImageClickView view : views) {
            this.regionStyle.applyRegionStyle(view);
            // The third argument is true only for the view recorded by setSelectedView;
            // ExamRegionStyle uses it to select the first recitable region on that one view alone.
            this.regionStyle.onStyleChanged(view, oldStyle, view.equals(selectedView));
        }
    }

    public void setSelectedView(BookImageClickView mSelectedView) {
        if (selectedView != null) {
            selectedView.reset();
        }
        this.selectedView = mSelectedView;
    }

    public void notifyRegionClicked(BookImageClickView parent, View view) {
        regionStyle.onRegionClicked(parent, view);
    }

    public void notifyIndexChanged(int index) {
        regionStyle.onIndexChanged(index);
    }

    public void showView(BookImageClickView parent) {
        regionStyle.onViewShown(parent);
    }

    public RegionStyle getRegionStyle() {
        return regionStyle;
    }

    public void refreshView(BookImageClickView parent) {
        regionStyle.onCurrentEntityChanged(parent);

    }
}
