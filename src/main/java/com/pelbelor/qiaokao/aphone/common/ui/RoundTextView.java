/*
 * Keeps one GradientDrawable as the background, starting transparent, and changes its fill or
 * stroke in place when a colour setter is called.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView on a rounded rectangle whose fill and border colours are set from code.
 */
public class RoundTextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();
    private final int borderWidth;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // One dp rounded to whole pixels but never below 1; density 0.4 would round to 0 and
        // becomes 1. The width is fixed here and reused by every `setBorderColor`.
        borderWidth = Math.max(1, Math.round(density));
        // A radius of 100 dp, far beyond half the height of a normal text view, so the ends come
        // out fully round.
        background.setCornerRadius(100 * density);
        background.setColor(Color.TRANSPARENT);
        setBackground(background);
    }

    /** Fill colour of the rounded rectangle. */
    public void setBackgroungColor(int color) {
        background.setColor(color);
    }

    public void setBorderColor(int color) {
        background.setStroke(borderWidth, color);
    }
}
