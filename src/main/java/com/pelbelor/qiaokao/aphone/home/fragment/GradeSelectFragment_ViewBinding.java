/*
 * Connects the fragment's tvLocation and baseRecycleView fields to the views with ids tv_location
 * and baseRecycleView, and clears them on unbind.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class GradeSelectFragment_ViewBinding implements Unbinder {
    private GradeSelectFragment target;

    @UiThread
    public GradeSelectFragment_ViewBinding(GradeSelectFragment target, View source) {
        this.target = target;


        // A missing view, or one that is not a TextView, stops binding with an exception that
        // names tvLocation.
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);

        target.baseRecycleView = Utils.findRequiredViewAsType(source, R.id.baseRecycleView, "field 'baseRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GradeSelectFragment target = this.target;
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.tvLocation = null;

        target.baseRecycleView = null;
    }
}
