package com.pelbelor.qiaokao.aphone.learn.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.pelbelor.qiaokao.aphone.R;

/**
 * Inflated without a parent, so the layout_ attributes of the XML root are ignored. getXOffset() returns
 * whatever setLevel stored, 0 by default.
 */
public class MaterialGuideComponent implements Component {

    private int level;

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.material_compoent, null);
    }

    @Override
    public int getXOffset() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
