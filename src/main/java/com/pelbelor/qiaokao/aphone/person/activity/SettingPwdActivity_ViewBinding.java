/*
 * Looks up five views by id under a root view and stores them in SettingPwdActivity's fields.
 * Clicks on the submit view go to onViewClicked through a debouncing listener. unbind nulls every
 * field and removes that listener, and it may be called only once.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
  private SettingPwdActivity target;

  private View submitView;

  @UiThread
  public SettingPwdActivity_ViewBinding(SettingPwdActivity target) {
    // Using the decor view as root lets ids anywhere in the activity's window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPwdActivity_ViewBinding(final SettingPwdActivity target, View source) {
    this.target = target;

    View view;
    target.personEtPwd = Utils.findRequiredViewAsType(source, R.id.person_et_pwd, "field 'personEtPwd'", EditText.class);
    target.personCbShow = Utils.findRequiredViewAsType(source, R.id.person_cb_show, "field 'personCbShow'", CheckBox.class);
    // The submit view is kept untyped in submitView so unbind can clear its listener after the
    // field has been nulled.
    view = Utils.findRequiredView(source, R.id.person_btn_submit, "field 'personBtnSubmit' and method 'onViewClicked'");
    target.personBtnSubmit = Utils.castView(view, R.id.person_btn_submit, "field 'personBtnSubmit'", TextView.class);
    submitView = view;
    // The debouncing listener drops clicks that arrive before the previous one was handled, so a
    // quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.personRegisterEtName = Utils.findRequiredViewAsType(source, R.id.person_register_et_name, "field 'personRegisterEtName'", EditText.class);
    // viewName is the row that onCreate hides in modify mode; a layout without this id fails
    // binding here.
    target.viewName = Utils.findRequiredViewAsType(source, R.id.view_name, "field 'viewName'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPwdActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personEtPwd = null;
    target.personCbShow = null;
    target.personBtnSubmit = null;
    target.personRegisterEtName = null;
    target.viewName = null;

    // Clearing the click listener releases the listener's reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
