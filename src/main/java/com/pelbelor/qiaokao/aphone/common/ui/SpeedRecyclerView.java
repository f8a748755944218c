/*
 * Multiplies both fling velocities by one scale before RecyclerView handles the fling, so a scale
 * of 0.5 halves the starting speed.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose fling speed is scaled by {@link #setflingScale(double)}.
 */
public class SpeedRecyclerView extends RecyclerView {
    private double flingScale = 1;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setflingScale(double flingScale) {
        this.flingScale = flingScale;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Each product is truncated toward zero, so 3001 px/s at 0.5 becomes 1500.
        return super.fling((int) (velocityX * flingScale), (int) (velocityY * flingScale));
    }
}
