/*
 * Sets three star images to one drawable or the other by count. The `setStar(0)` in the
 * constructor shows three unfilled stars before any caller sets a level.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelbelor.qiaokao.aphone.R;

/**
 * Three stars in a row; {@link #setStar(int)} fills the first ones (a score level of 0 to 3).
 */
public class RatingBar extends LinearLayout {
    private static final int MAX_STARS = 3;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX_STARS; i++) {
            addView(new ImageView(context));
        }
        setStar(0);
    }

    public void setStar(int count) {
        // Index i is filled when i < count, so a count above 3 fills all three and zero or below
        // fills none. The cast relies on the first three children being the stars added here.
        for (int i = 0; i < MAX_STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count ? R.drawable.star_yello : R.drawable.star_blue);
        }
    }
}
