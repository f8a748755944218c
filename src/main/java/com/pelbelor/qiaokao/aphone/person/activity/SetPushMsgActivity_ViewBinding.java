/*
 * Connects a SetPushMsgActivity to its status text, push-settings row, operate switch and operate
 * row. Only the push-settings row gets a click listener, which calls onViewClicked. unbind nulls
 * the four fields and detaches that listener, and it may run only once.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class SetPushMsgActivity_ViewBinding implements Unbinder {
    private SetPushMsgActivity target;

    private View llPushSwitchView;

    @UiThread
    public SetPushMsgActivity_ViewBinding(SetPushMsgActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPushMsgActivity_ViewBinding(final SetPushMsgActivity target, View source) {
        this.target = target;

        View view;
        target.tvPushStatus = Utils.findRequiredViewAsType(source, R.id.tv_push_status, "field 'tvPushStatus'", TextView.class);
        // The layout id is ll_allow_push, but it fills the field llPushSwitch; the quoted text
        // names that field for error messages.
        view = Utils.findRequiredView(source, R.id.ll_allow_push, "field 'llPushSwitch' and method 'onViewClicked'");
        target.llPushSwitch = Utils.castView(view, R.id.ll_allow_push, "field 'llPushSwitch'", LinearLayout.class);
        llPushSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only the view is bound here. The switch's change listener is set by the activity itself
        // after request 127 succeeds.
        target.switchOperate = Utils.findRequiredViewAsType(source, R.id.switch_operate, "field 'switchOperate'", Switch.class);
        target.llAllowOperatePush = Utils.findRequiredViewAsType(source, R.id.ll_allow_operate_push, "field 'llAllowOperatePush'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPushMsgActivity target = this.target;
        // Calling unbind a second time throws instead of touching the nulled references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPushStatus = null;
        target.llPushSwitch = null;
        target.switchOperate = null;
        target.llAllowOperatePush = null;

        // Only this view had a listener attached, so it is the only one to detach.
        llPushSwitchView.setOnClickListener(null);
        llPushSwitchView = null;
    }
}
