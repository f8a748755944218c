/*
 * Binds ModifyPwdActivity's password fields, show-password check boxes and submit button. Taps on
 * the submit button and the forgot-password link go through debouncing listeners to
 * onViewClicked(View), along with the tapped view. unbind clears the five fields and the two
 * listeners, and throws if called again.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
    private ModifyPwdActivity target;
    private View submitView;
    private View forgetPwdView;

    @UiThread
    public ModifyPwdActivity_ViewBinding(ModifyPwdActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
        this.target = target;
        // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, so a layout mismatch fails here at bind time.
        target.personEtPwdOld = Utils.findRequiredViewAsType(source, R.id.person_et_pwd_old, "field 'personEtPwdOld'", EditText.class);
        target.personCbShowOld = Utils.findRequiredViewAsType(source, R.id.person_cb_show_old, "field 'personCbShowOld'", CheckBox.class);
        target.personEtPwdNew = Utils.findRequiredViewAsType(source, R.id.person_et_pwd_new, "field 'personEtPwdNew'", EditText.class);
        target.personCbShowNew = Utils.findRequiredViewAsType(source, R.id.person_cb_show_new, "field 'personCbShowNew'", CheckBox.class);
        View view = Utils.findRequiredView(source, R.id.person_btn_submit, "field 'personBtnSubmit' and method 'onViewClicked'");
        // Submit is bound as a TextView, so a plain text view in the layout can act as the button.
        target.personBtnSubmit = Utils.castView(view, R.id.person_btn_submit, "field 'personBtnSubmit'", TextView.class);
        this.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The forgot-password link has no activity field; forgetPwdView is kept only so unbind can
        // detach its listener.
        View view2 = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
        this.forgetPwdView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.personEtPwdOld = null;
        target.personCbShowOld = null;
        target.personEtPwdNew = null;
        target.personCbShowNew = null;
        target.personBtnSubmit = null;

        // Detaching the listeners stops the anonymous classes from holding on to the activity.
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.forgetPwdView.setOnClickListener(null);
        this.forgetPwdView = null;
    }
}
