package com.pelbelor.qiaokao.aphone.live.dialog;

import android.view.View;

import zhl.common.base.dialog.DialogViewHolder;

/**
 * Looks up a bottom-sheet dialog's views by id once and keeps them (as DialogViewHolder does).
 */
public class ViewHolder extends DialogViewHolder {

    private ViewHolder(View view) {
        super(view);
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }
}
