/*
 * Generated view binding for PhoneBindActivity. The constructor finds every annotated view in the
 * given root and assigns it to the activity's fields. It routes clicks on the four clickable views
 * to onViewClicked through debouncing listeners. unbind later clears both the fields and those
 * listeners.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class PhoneBindActivity_ViewBinding implements Unbinder {
  private PhoneBindActivity target;

  /**
   * References to the four clickable views are kept here so that unbind can remove their listeners
   * after the activity's fields are nulled.
   */
  private View viewCodeClear;

  private View viewGetCode;

  private View viewRegister;

  private View viewPhoneClear;

  @UiThread
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
    // With no explicit root, views are searched for in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBindActivity_ViewBinding(final PhoneBindActivity target, View source) {
    this.target = target;

    View view;
    target.personRegisterPhone = Utils.findRequiredViewAsType(source, R.id.person_register_phone, "field 'personRegisterPhone'", EditText.class);
    target.personRegisterCode = Utils.findRequiredViewAsType(source, R.id.person_register_code, "field 'personRegisterCode'", EditText.class);
    // findRequiredView fails if the id is missing, and the description string names the field and
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.person_tv_get_code, "field 'personTvGetCode' and method 'onViewClicked'");
    target.personTvGetCode = Utils.castView(view, R.id.person_tv_get_code, "field 'personTvGetCode'", TextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not request
    // two codes or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_register, "field 'loginBtnRegister' and method 'onViewClicked'");
    target.loginBtnRegister = Utils.castView(view, R.id.login_btn_register, "field 'loginBtnRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_login_code_clear, "field 'personLoginCodeClear' and method 'onViewClicked'");
    target.personLoginCodeClear = Utils.castView(view, R.id.person_login_code_clear, "field 'personLoginCodeClear'", ImageView.class);
    viewCodeClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_phone_clear, "field 'personPhoneClear' and method 'onViewClicked'");
    target.personPhoneClear = Utils.castView(view, R.id.person_phone_clear, "field 'personPhoneClear'", ImageView.class);
    viewPhoneClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The avatar and name views take no clicks, so they are only cast and assigned, with no
    // listener to remember.
    target.imgThirdHeader = Utils.findRequiredViewAsType(source, R.id.img_third_header, "field 'imgThirdHeader'", CircleImageView.class);
    target.tvThirdName = Utils.findRequiredViewAsType(source, R.id.tv_third_name, "field 'tvThirdName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PhoneBindActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personRegisterPhone = null;
    target.personRegisterCode = null;
    target.personTvGetCode = null;
    target.loginBtnRegister = null;
    target.personLoginCodeClear = null;
    target.personPhoneClear = null;
    target.imgThirdHeader = null;
    target.tvThirdName = null;

    // Listeners are removed so the views no longer hold the anonymous listener that refers to the
    // activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewCodeClear.setOnClickListener(null);
    viewCodeClear = null;
    viewPhoneClear.setOnClickListener(null);
    viewPhoneClear = null;
  }
}
