/*
 * Connects a RetrievePwdActivity to its phone field, register button and clear icon. It routes
 * clicks on the button and the icon to the activity's onViewClicked. unbind nulls those fields and
 * detaches the listeners, and it may run only once.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class RetrievePwdActivity_ViewBinding implements Unbinder {
    private RetrievePwdActivity target;

    /**
     * The clickable views are kept here so their listeners can be removed after the activity's
     * fields are cleared.
     */
    private View loginBtnRegisterView;
    private View personImgEtClearView;

    @UiThread
    public RetrievePwdActivity_ViewBinding(RetrievePwdActivity target) {
        // Looks views up from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RetrievePwdActivity_ViewBinding(final RetrievePwdActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or the view is not an EditText.
        target.personRegisterPhone = Utils.findRequiredViewAsType(source, R.id.person_register_phone, "field 'personRegisterPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_btn_register, "field 'loginBtnRegister' and method 'onViewClicked'");
        target.loginBtnRegister = Utils.castView(view, R.id.login_btn_register, "field 'loginBtnRegister'", TextView.class);
        loginBtnRegisterView = view;
        // Debounced, so a quick repeat tap does not call onViewClicked, and thus sendCode, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_img_et_clear, "field 'personImgEtClear' and method 'onViewClicked'");
        target.personImgEtClear = Utils.castView(view, R.id.person_img_et_clear, "field 'personImgEtClear'", ImageView.class);
        personImgEtClearView = view;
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
        RetrievePwdActivity target = this.target;
        // Guards against a second unbind, which would otherwise call methods on the already-nulled
        // view references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.personRegisterPhone = null;
        target.loginBtnRegister = null;
        target.personImgEtClear = null;

        // Detaching the listeners breaks their captured reference to the activity.
        loginBtnRegisterView.setOnClickListener(null);
        loginBtnRegisterView = null;
        personImgEtClearView.setOnClickListener(null);
        personImgEtClearView = null;
    }
}
