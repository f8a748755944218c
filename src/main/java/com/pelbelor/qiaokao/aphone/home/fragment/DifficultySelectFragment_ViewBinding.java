/*
 * Connects the fragment's flexBoxLayout field to the view with id flex_box_layout, and clears it
 * again on unbind.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.qiaokao.aphone.R;

public class DifficultySelectFragment_ViewBinding implements Unbinder {
    private DifficultySelectFragment target;

    @UiThread
    public DifficultySelectFragment_ViewBinding(DifficultySelectFragment target, View source) {
        this.target = target;


        // The lookup throws an exception naming the field if the layout has no such view or it is
        // not a FlexboxLayout.
        target.flexBoxLayout = Utils.findRequiredViewAsType(source, R.id.flex_box_layout, "field 'flexBoxLayout'", FlexboxLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DifficultySelectFragment target = this.target;
        // A second unbind throws, because the first one has already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.flexBoxLayout = null;
    }
}
