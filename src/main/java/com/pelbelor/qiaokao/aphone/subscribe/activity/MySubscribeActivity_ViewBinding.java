/*
 * Binds MySubscribeActivity's search view to onViewClicked through a debouncing click listener and
 * undoes that binding in unbind. The one-argument constructor searches the activity's decor view.
 */
package com.pelbelor.qiaokao.aphone.subscribe.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class MySubscribeActivity_ViewBinding implements Unbinder {
    private MySubscribeActivity target;

    private View targetView;

    @UiThread
    public MySubscribeActivity_ViewBinding(MySubscribeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySubscribeActivity_ViewBinding(final MySubscribeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_subscribe_search, "method 'onViewClicked'");
        targetView = view;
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
        // Clearing target first makes a second unbind throw instead of running twice; targetView
        // is kept only so its listener can be removed here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        targetView.setOnClickListener(null);
        targetView = null;
    }
}
