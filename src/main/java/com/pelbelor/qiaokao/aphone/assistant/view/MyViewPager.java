/*
 * A ViewPager subclass that adds no behaviour of its own; both constructors pass straight to the
 * parent, the second one for inflation from XML.
 */
package com.pelbelor.qiaokao.aphone.assistant.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 已下载页的分页容器
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
