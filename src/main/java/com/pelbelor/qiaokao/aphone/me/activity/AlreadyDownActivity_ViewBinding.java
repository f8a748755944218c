/*
 * Connects AlreadyDownActivity's edit label, tab layout and view pager to views in a layout, with
 * the label also serving as the click target for onViewClicked. The one-argument constructor uses
 * the window's decor view; the two-argument one performs the lookups and attaches a
 * DebouncingOnClickListener. unbind clears the fields and the listener once, and a second call
 * throws IllegalStateException.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.view.MyViewPager;

public class AlreadyDownActivity_ViewBinding implements Unbinder {
    private AlreadyDownActivity target;

    private View viewPlatTvEdit;

    @UiThread
    public AlreadyDownActivity_ViewBinding(AlreadyDownActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlreadyDownActivity_ViewBinding(final AlreadyDownActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click listener; castView then checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.plat_tv_edit, "field 'platTvEdit' and method 'onViewClicked'");
        target.platTvEdit = Utils.castView(view, R.id.plat_tv_edit, "field 'platTvEdit'", TextView.class);
        viewPlatTvEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked takes no argument, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlreadyDownActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a repeated unbind reaches the guard above.
        this.target = null;

        target.platTvEdit = null;
        target.tabLayout = null;
        target.viewPager = null;

        // Removing the listener drops its reference to the activity.
        viewPlatTvEdit.setOnClickListener(null);
        viewPlatTvEdit = null;
    }
}
