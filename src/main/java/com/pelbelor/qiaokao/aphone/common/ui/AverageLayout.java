/*
 * Lays out equal-sized children three per row. onMeasure treats the first child's size as every
 * child's size, sets the height from the row count and vertical spacing, and stores a horizontal
 * gap that spreads three children across the full width. onLayout reads that stored gap, so it
 * relies on onMeasure having run first, and wraps to a new row when the next child would pass the
 * right edge.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 将子View平均分配到每行 最多3个
 */

public class AverageLayout extends ViewGroup {

    //横向间距
    private int horizontalSpacing;
    //纵向间距
    private int verticalSpacing;

    public AverageLayout(Context context) {
        this(context, null);
    }

    public AverageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AverageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpacing();
    }

    private void initSpacing() {
        // horizontalSpacing is not set here; each onMeasure sets it.
        verticalSpacing = dpToPx(getContext(), 18f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int sizeHeight = 0;

        int count = getChildCount();
        if (count > 0) {
            // Row count is count divided by 3 rounded up, with at least one row: 7 children give 2
            // plus 1 for the remainder, so 3 rows.
            int line = count > 3 ? (count % 3 == 0 ? (count / 3) : count / 3 + 1) : 1;
            int childH = getChildAt(0).getMeasuredHeight();
            int childW = getChildAt(0).getMeasuredWidth();
            // Three rows of 100px children with 54px spacing give 408px; with no children the
            // height stays 0.
            sizeHeight = line * childH + (line - 1) * verticalSpacing;
            // Two gaps share the width left after three children: a width of 1080 and a child
            // width of 300 give 90. Children wider than a third make it negative.
            horizontalSpacing = (sizeWidth - 3 * childW) / 2;
        }

        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left = 0;
        int top = 0;
        for (int index = 0; index < count; index++) {
            View childView = getChildAt(index);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // With that gap the third child sits at 780..1080 and fits, while the fourth would
            // start at 1170, so it wraps to the next row.
            if ((left + childWidth) > getWidth()) {
                left = 0;
                top = (top + childHeight) + verticalSpacing;
            }

            int right = left + childWidth;
            int bottom = top + childHeight;

            childView.layout(left, top, right, bottom);
            left = right + horizontalSpacing;
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 18dp at density 2.75 is 49.5, which gives 50.
        return (int) (dp * density + 0.5f);
    }
}
