/*
 * A title-only tab for the tab layout: the title is fixed when the tab is built, and both icon
 * getters return 0.
 */
package com.pelbelor.qiaokao.aphone.me.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab with a title and no icons.
 */
public class TextTabEntity implements CustomTabEntity {
    private final String title;

    public TextTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        // 0 is never a valid resource id, so neither state has an icon.
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
