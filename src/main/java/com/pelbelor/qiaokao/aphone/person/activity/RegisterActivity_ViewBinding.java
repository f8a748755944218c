/*
 * Connects a RegisterActivity to six views in its layout and later releases them. The constructor
 * looks up each required view by id and writes it into the activity's fields. It routes clicks on
 * the get-code text, the register button and the phone-clear icon to the activity's onViewClicked.
 * unbind undoes all of this and may run only once per instance.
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

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null and uses that to detect a
     * second call.
     */
    private RegisterActivity target;

    /**
     * The three clickable views are kept here, apart from the activity's fields, so unbind can
     * still detach their listeners after those fields are nulled.
     */
    private View personTvGetCodeView;
    private View loginBtnRegisterView;
    private View personPhoneClearView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches the whole window through its decor view, so the activity must have set its
        // content view before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, with the quoted field description in the message, if the
        // id is absent from the layout or the view has a different type.
        target.personRegisterPhone = Utils.findRequiredViewAsType(source, R.id.person_register_phone, "field 'personRegisterPhone'", EditText.class);
        target.personRegisterCode = Utils.findRequiredViewAsType(source, R.id.person_register_code, "field 'personRegisterCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.person_tv_get_code, "field 'personTvGetCode' and method 'onViewClicked'");
        target.personTvGetCode = Utils.castView(view, R.id.person_tv_get_code, "field 'personTvGetCode'", TextView.class);
        personTvGetCodeView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn_register, "field 'loginBtnRegister' and method 'onViewClicked'");
        target.loginBtnRegister = Utils.castView(view, R.id.login_btn_register, "field 'loginBtnRegister'", TextView.class);
        loginBtnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_phone_clear, "field 'personPhoneClear' and method 'onViewClicked'");
        target.personPhoneClear = Utils.castView(view, R.id.person_phone_clear, "field 'personPhoneClear'", ImageView.class);
        personPhoneClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRegisterServicePrivacy = Utils.findRequiredViewAsType(source, R.id.tv_register_service_privacy, "field 'tvRegisterServicePrivacy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind call fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.personRegisterPhone = null;
        target.personRegisterCode = null;
        target.personTvGetCode = null;
        target.loginBtnRegister = null;
        target.personPhoneClear = null;
        target.tvRegisterServicePrivacy = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer reach the activity.
        personTvGetCodeView.setOnClickListener(null);
        personTvGetCodeView = null;
        loginBtnRegisterView.setOnClickListener(null);
        loginBtnRegisterView = null;
        personPhoneClearView.setOnClickListener(null);
        personPhoneClearView = null;
    }
}
