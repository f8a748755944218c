/*
 * ButterKnife binding that finds the title, list and cancel views in the inflated layout and
 * assigns them to the dialog's fields. It routes cancel taps through a debouncing listener to
 * onViewClicked. unbind nulls those fields and the listener, and works only once.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class ListSingleLineBottomDialog_ViewBinding implements Unbinder {
    private ListSingleLineBottomDialog target;

    private View cancelView;

    @UiThread
    public ListSingleLineBottomDialog_ViewBinding(final ListSingleLineBottomDialog target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted field name when the view is missing or has the wrong type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSingleLineBottomDialog target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.tvCancel = null;

        // Clearing the listener stops the view from still referring to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
