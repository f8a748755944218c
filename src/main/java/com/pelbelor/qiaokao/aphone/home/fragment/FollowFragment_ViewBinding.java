/*
 * Connects the fragment's tabLayout and viewPager fields to the views with ids tabLayout and
 * viewPager, and nulls both on unbind.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;

public class FollowFragment_ViewBinding implements Unbinder {
    private FollowFragment target;

    @UiThread
    public FollowFragment_ViewBinding(FollowFragment target, View source) {
        this.target = target;


        // Each lookup throws, naming the field, if the view is absent or of another type, so
        // binding never completes with a field left null.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowFragment target = this.target;
        // Unbinding twice throws, since the target reference is dropped first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.tabLayout = null;

        target.viewPager = null;
    }
}
