/*
 * Connects the dialog's annotated fields and cancel handler to views found in the inflated layout,
 * and detaches them again. The constructor fills tvTitle, recyclerView and tvCancel and wires the
 * cancel click to onViewClicked; unbind clears those fields and removes the listener.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class MaterialGradeDialog_ViewBinding implements Unbinder {
    private MaterialGradeDialog target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View tvCancelView;

    @UiThread
    public MaterialGradeDialog_ViewBinding(final MaterialGradeDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // DebouncingOnClickListener drops a click that arrives right after an earlier one, so a
        // fast double tap calls onViewClicked once.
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
        MaterialGradeDialog target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.tvCancel = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
