/*
 * Connects MaterialSelectActivity's annotated fields to views in its layout and routes taps on the
 * level label to onViewClicked. The one-argument constructor searches the window's decor view, and
 * each required lookup fails when a view with that id is missing or of the wrong type. unbind
 * reverses the work, clearing the fields and the click listener, and throws if called a second
 * time.
 */
package com.pelbelor.qiaokao.aphone.learn.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;

public class MaterialSelectActivity_ViewBinding implements Unbinder {
    private MaterialSelectActivity target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View viewTvPeriod;

    @UiThread
    public MaterialSelectActivity_ViewBinding(MaterialSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaterialSelectActivity_ViewBinding(final MaterialSelectActivity target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_period, "field 'tvPeriod' and method 'onViewClicked'");
        target.tvPeriod = Utils.castView(view, R.id.tv_period, "field 'tvPeriod'", TextView.class);
        viewTvPeriod = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the exception above.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.tvPeriod = null;

        viewTvPeriod.setOnClickListener(null);
        viewTvPeriod = null;
    }
}
