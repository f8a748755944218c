/*
 * Connects AccountSettingActivity's three text fields and five click targets to views in a layout.
 * The one-argument constructor uses the activity window's decor view as the source, and the
 * two-argument one looks up each required id, sets the text views on the activity and gives each
 * target a DebouncingOnClickListener that forwards the clicked view to onViewClicked. unbind
 * reverses this once; a second call throws IllegalStateException.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class AccountSettingActivity_ViewBinding implements Unbinder {
    private AccountSettingActivity target;

    /**
     * The click target views are kept only so unbind can detach their listeners.
     */
    private View viewModifyPwd;
    private View viewModifyPhone;
    private View viewBindWx;
    private View viewBindQq;
    private View viewAccountCancellation;

    @UiThread
    public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has a different type; the quoted
        // description names the field in that message.
        target.tvWxState = Utils.findRequiredViewAsType(source, R.id.tv_wx_state, "field 'tvWxState'", TextView.class);
        target.tvQqState = Utils.findRequiredViewAsType(source, R.id.tv_qq_state, "field 'tvQqState'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_modify_pwd, "method 'onViewClicked'");
        viewModifyPwd = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens only one
        // screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onViewClicked switches on its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_modify_phone, "method 'onViewClicked'");
        viewModifyPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_bind_wx, "method 'onViewClicked'");
        viewBindWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_bind_qq, "method 'onViewClicked'");
        viewBindQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_account_cancellation, "method 'onViewClicked'");
        viewAccountCancellation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views are released so a repeated unbind reaches the guard above.
        this.target = null;

        target.tvWxState = null;
        target.tvQqState = null;
        target.tvPhone = null;

        // Removing each listener drops its reference to the activity.
        viewModifyPwd.setOnClickListener(null);
        viewModifyPwd = null;
        viewModifyPhone.setOnClickListener(null);
        viewModifyPhone = null;
        viewBindWx.setOnClickListener(null);
        viewBindWx = null;
        viewBindQq.setOnClickListener(null);
        viewBindQq = null;
        viewAccountCancellation.setOnClickListener(null);
        viewAccountCancellation = null;
    }
}
