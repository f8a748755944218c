/*
 * Finds KeyNotebookActivity's tab layout and view pager by id in the given view tree and assigns
 * them to its fields. unbind sets both fields to null and throws if the bindings were already
 * cleared. No click listeners are bound.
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

public class KeyNotebookActivity_ViewBinding implements Unbinder {
    private KeyNotebookActivity target;

    @UiThread
    public KeyNotebookActivity_ViewBinding(KeyNotebookActivity activity) {
        // With the decor view as root, the ids are searched across the whole window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public KeyNotebookActivity_ViewBinding(KeyNotebookActivity target, View source) {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KeyNotebookActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
