/*
 * A ViewPager that ignores touch: noScroll is always true, so both touch handlers return false and
 * pages change only through code.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PPTViewPager extends ViewPager {
    private boolean noScroll = true;

    public PPTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Because the pager does not intercept, child views on a page still get their touches.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
