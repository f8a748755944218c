/*
 * Looks up four views by id under a root view and stores them in the fields of a
 * SettingPwd4ThreePartyActivity, then routes clicks on the submit view to the activity's
 * onViewClicked. unbind undoes both steps once, nulling the fields and removing the listener.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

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

public class SettingPwd4ThreePartyActivity_ViewBinding implements Unbinder {
  private SettingPwd4ThreePartyActivity target;

  private View submitView;

  @UiThread
  public SettingPwd4ThreePartyActivity_ViewBinding(SettingPwd4ThreePartyActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPwd4ThreePartyActivity_ViewBinding(final SettingPwd4ThreePartyActivity target,
      View source) {
    this.target = target;

    View view;
    target.personEtPwd = Utils.findRequiredViewAsType(source, R.id.person_et_pwd, "field 'personEtPwd'", EditText.class);
    target.personCbShow = Utils.findRequiredViewAsType(source, R.id.person_cb_show, "field 'personCbShow'", CheckBox.class);
    // The submit view is fetched untyped first so the same reference can be cast for the field and
    // kept in submitView for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.person_btn_submit, "field 'personBtnSubmit' and method 'onViewClicked'");
    target.personBtnSubmit = Utils.castView(view, R.id.person_btn_submit, "field 'personBtnSubmit'", TextView.class);
    submitView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive before the first one
    // has been handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.personRegisterEtName = Utils.findRequiredViewAsType(source, R.id.person_register_et_name, "field 'personRegisterEtName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPwd4ThreePartyActivity target = this.target;
    // A second unbind call fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personEtPwd = null;
    target.personCbShow = null;
    target.personBtnSubmit = null;
    target.personRegisterEtName = null;

    // Removing the listener drops the anonymous class's hold on the activity captured in the
    // constructor.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
