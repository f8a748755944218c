/*
 * An image view whose `setBackgroudnResource` only passes the resource id on to
 * `setBackgroundResource`, so the state shown is whatever background the caller picks.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The round record button; its background shows the recorder's state.
 */
public class RecorderVisulizerView extends AppCompatImageView {

    public RecorderVisulizerView(Context context) {
        super(context);
    }

    public RecorderVisulizerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroudnResource(int resId) {
        setBackgroundResource(resId);
    }
}
