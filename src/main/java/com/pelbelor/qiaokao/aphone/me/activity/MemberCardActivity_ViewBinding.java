/*
 * Binds MemberCardActivity's camera view and sends taps on the take-photo button, through a
 * debouncing listener, to onViewClicked(). unbind clears the camera field and that listener, and
 * may run only once.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.view.CameraSurfaceView;

public class MemberCardActivity_ViewBinding implements Unbinder {
    private MemberCardActivity target;
    private View takePhotoView;

    @UiThread
    public MemberCardActivity_ViewBinding(MemberCardActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MemberCardActivity_ViewBinding(MemberCardActivity target, View source) {
        this.target = target;
        target.cvCamera = Utils.findRequiredViewAsType(source, R.id.cv_camera, "field 'cvCamera'", CameraSurfaceView.class);
        // The button has no activity field; takePhotoView is kept only so unbind can remove its
        // listener. A missing id throws at bind time.
        View view = Utils.findRequiredView(source, R.id.bt_take_photo, "method 'onViewClicked'");
        this.takePhotoView = view;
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
        MemberCardActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.cvCamera = null;

        this.takePhotoView.setOnClickListener(null);
        this.takePhotoView = null;
    }
}
