/*
 * Binds CheckPwdActivity's password field and its show-password checkbox. It wires the
 * forget-password text and the submit button to onViewClicked through debouncing listeners. Only
 * the two clickable views are remembered here, so unbind can detach their listeners after clearing
 * the activity's fields. unbind works once and throws if it is called again.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class CheckPwdActivity_ViewBinding implements Unbinder {
  private CheckPwdActivity target;

  private View viewForgetPwd;

  private View viewSubmit;

  @UiThread
  public CheckPwdActivity_ViewBinding(CheckPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPwdActivity_ViewBinding(final CheckPwdActivity target, View source) {
    this.target = target;

    View view;
    target.personEtPwdOld = Utils.findRequiredViewAsType(source, R.id.person_et_pwd_old, "field 'personEtPwdOld'", EditText.class);
    target.personCbShowOld = Utils.findRequiredViewAsType(source, R.id.person_cb_show_old, "field 'personCbShowOld'", CheckBox.class);
    // These two views have no activity field, so this binding holds the only reference to them,
    // and unbind uses it.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both clicks go to the same onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.person_btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personEtPwdOld = null;
    target.personCbShowOld = null;

    // Clearing the listeners drops the anonymous classes that capture the activity.
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
