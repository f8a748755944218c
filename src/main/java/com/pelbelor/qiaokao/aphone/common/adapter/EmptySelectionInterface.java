/*
 * Implements the imported ISelectionInterface with methods that do nothing, so a web view can be
 * given a selection handler that ignores every selection event.
 */
package com.pelbelor.qiaokao.aphone.common.adapter;

import android.graphics.Rect;

import com.tencent.smtt.export.external.interfaces.ISelectionInterface;

public class EmptySelectionInterface implements ISelectionInterface {

    @Override
    public void onSelectionBegin(Rect rect, Rect rect1, int i, int i1, short i2) {

    }

    @Override
    public void onSelectionChange(Rect rect, Rect rect1, int i, int i1, short i2) {

    }

    @Override
    public void onSelectionDone(Rect rect, boolean b) {

    }

    @Override
    public void onSelectionBeginFailed(int i, int i1) {

    }

    @Override
    public String getText() {
        // Reports that no text is selected by returning null, so callers must handle a null
        // result.
        return null;
    }

    @Override
    public void onSelectCancel() {

    }

    @Override
    public void updateHelperWidget(Rect rect, Rect rect1) {

    }

    @Override
    public void hideSelectionView() {

    }

    @Override
    public void onRetrieveFingerSearchContextResponse(String s, String s1, int i) {

    }

    @Override
    public void setText(String s, boolean b) {

    }
}
