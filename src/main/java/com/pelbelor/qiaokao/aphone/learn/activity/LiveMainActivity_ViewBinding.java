/*
 * ButterKnife binding that wires both image buttons to LiveMainActivity.onViewClicked through
 * debouncing listeners and removes them on unbind. The views are kept in fields only so that
 * unbind can clear their listeners.
 */
package com.pelbelor.qiaokao.aphone.learn.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class LiveMainActivity_ViewBinding implements Unbinder {
    private LiveMainActivity target;

    private View takePhotoView;
    private View qrCodeView;

    @UiThread
    public LiveMainActivity_ViewBinding(LiveMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveMainActivity_ViewBinding(LiveMainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_search_by_take_photo, "method 'onViewClicked'");
        takePhotoView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap does not request the permission twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_btn_qr, "method 'onViewClicked'");
        qrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Throws on a second call. Clearing the listeners stops the anonymous listener classes from
     * keeping target reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        takePhotoView.setOnClickListener(null);
        takePhotoView = null;
        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
    }
}
