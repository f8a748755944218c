/*
 * Connects a PublisherDialog to its inflated view by filling its title, list and cancel fields. It
 * also wires the cancel label's clicks to onViewClicked(). unbind() clears the fields and the
 * listener, and it may run only once.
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

public class PublisherDialog_ViewBinding implements Unbinder {
    private PublisherDialog target;

    private View viewTvCancel;

    @UiThread
    public PublisherDialog_ViewBinding(final PublisherDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The cancel label is fetched first as a plain View so that the same object can be cast
        // into the field, kept for unbind(), and given the debounced click listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublisherDialog target = this.target;
        // A null target means unbind() already ran, so a repeated call fails with an exception
        // instead of clearing anything twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.tvCancel = null;

        // Removing the listener drops its captured reference to the dialog, so the view no longer
        // keeps the fragment alive.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
    }
}
