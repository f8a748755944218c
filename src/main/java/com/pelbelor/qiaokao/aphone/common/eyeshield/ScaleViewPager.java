/*
 * A ViewPager whose height is its width multiplied by a scale read from attribute index 0 of the
 * ScaleView styleable, defaulting to 1. It takes the width from the measure spec and then measures
 * itself and its pages with both sizes exact.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.pelbelor.qiaokao.aphone.R;

/**
 * 按照某个宽度，高/宽的比例
 */
public class ScaleViewPager extends ViewPager {
    private float scale = 1;


    public ScaleViewPager(Context context) {
        super(context);
    }

    public ScaleViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.ScaleView);
        scale = typedArray.getFloat(0, 1);
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMeasure = getDefaultSize(0, widthMeasureSpec);
        int hMeasure = getDefaultSize(0, heightMeasureSpec);
        // getDefaultSize with a minimum of 0 takes the spec size for exact and at-most specs and 0
        // when unspecified; storing it first makes it readable through getMeasuredWidth.
        setMeasuredDimension(wMeasure, hMeasure);


        int childWidth = getMeasuredWidth();
        // With width 1080 and scale 0.5, the pager is measured at exactly 1080 by 540, and
        // ViewPager passes those exact sizes to its pages.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (childWidth * scale), MeasureSpec.EXACTLY));
    }
}
