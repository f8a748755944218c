/*
 * Fills MyNotebookActivity's tabLayout and viewPager fields from a view tree, and clears them
 * again on unbind.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;

public class MyNotebookActivity_ViewBinding implements Unbinder {
    private MyNotebookActivity target;

    @UiThread
    public MyNotebookActivity_ViewBinding(MyNotebookActivity target) {
        // Without an explicit source, views are looked up in the activity window's decor view, so
        // the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyNotebookActivity_ViewBinding(MyNotebookActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // message names the field.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyNotebookActivity target = this.target;
        // target is cleared just below, so a second unbind call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
