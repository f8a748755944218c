/*
 * Connects LoginActivity's fields and its single click handler to the views of its layout using
 * ButterKnife. The constructor looks up each view by resource id and stores it in the activity's
 * field. For clickable views it also attaches a debouncing listener that forwards to
 * target.onViewClicked, which must tell the buttons apart by the clicked view's id. It keeps its
 * own reference to every view that got a listener so unbind can detach them. unbind may be called
 * only once; it nulls the activity's fields and those references.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * cleared.
   */
  private LoginActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can remove it;
   * views bound only to an activity field have no entry here.
   */
  private View viewLoginBtnRegister;

  private View viewPersonLoginBtnForgetPwd;

  private View viewPersonLoginBtnRegister;

  private View viewPersonLoginPhoneClear;

  private View viewPersonLoginPwdClear;

  private View viewPersonLoginCodeClear;

  private View viewIvCode;

  private View viewIvPwd;

  private View viewTvForgetPwd;

  private View viewLoginBtnSelectPhone;

  private View viewLoginBtnSelectWx;

  private View viewLoginBtnSelectQq;

  private View viewPersonLoginTvGetCode;

  private View viewIvWx;

  private View viewIvQq;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view so the search covers the whole content hierarchy;
    // setContentView must already have run, otherwise the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // findRequiredView and findRequiredViewAsType throw if the id is absent from source, and
    // castView throws if the view has the wrong class; the quoted text names the field or method
    // in that error.
    this.target = target;

    View view;
    target.personLoginEtPhone = Utils.findRequiredViewAsType(source, R.id.person_login_et_phone, "field 'personLoginEtPhone'", EditText.class);
    target.personLoginEtPwd = Utils.findRequiredViewAsType(source, R.id.person_login_et_pwd, "field 'personLoginEtPwd'", EditText.class);
    // Click-bound views are looked up once as a plain View, cast for the activity field,
    // remembered here for unbind, then given a listener; the same pattern repeats below.
    view = Utils.findRequiredView(source, R.id.login_btn_register, "field 'loginBtnRegister' and method 'onViewClicked'");
    target.loginBtnRegister = Utils.castView(view, R.id.login_btn_register, "field 'loginBtnRegister'", TextView.class);
    viewLoginBtnRegister = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable step it posts to
    // the main thread has run, so a fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same onViewClicked, so a new clickable view
        // also needs a branch on its id in the activity.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_login_btn_forget_pwd, "field 'personLoginBtnForgetPwd' and method 'onViewClicked'");
    target.personLoginBtnForgetPwd = Utils.castView(view, R.id.person_login_btn_forget_pwd, "field 'personLoginBtnForgetPwd'", TextView.class);
    viewPersonLoginBtnForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_login_btn_register, "field 'personLoginBtnRegister' and method 'onViewClicked'");
    target.personLoginBtnRegister = Utils.castView(view, R.id.person_login_btn_register, "field 'personLoginBtnRegister'", TextView.class);
    viewPersonLoginBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_login_phone_clear, "field 'personLoginPhoneClear' and method 'onViewClicked'");
    target.personLoginPhoneClear = Utils.castView(view, R.id.person_login_phone_clear, "field 'personLoginPhoneClear'", ImageView.class);
    viewPersonLoginPhoneClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_login_pwd_clear, "field 'personLoginPwdClear' and method 'onViewClicked'");
    target.personLoginPwdClear = Utils.castView(view, R.id.person_login_pwd_clear, "field 'personLoginPwdClear'", ImageView.class);
    viewPersonLoginPwdClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_login_code_clear, "field 'personLoginCodeClear' and method 'onViewClicked'");
    target.personLoginCodeClear = Utils.castView(view, R.id.person_login_code_clear, "field 'personLoginCodeClear'", ImageView.class);
    viewPersonLoginCodeClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler go through findRequiredViewAsType, which finds and casts in one
    // step and needs no private reference.
    target.tvLoginServicePrivacy = Utils.findRequiredViewAsType(source, R.id.tv_login_service_privacy, "field 'tvLoginServicePrivacy'", TextView.class);
    target.personLoginEtCode = Utils.findRequiredViewAsType(source, R.id.person_login_et_code, "field 'personLoginEtCode'", EditText.class);
    target.viewCodeInput = Utils.findRequiredView(source, R.id.view_code_input, "field 'viewCodeInput'");
    target.viewPwdInput = Utils.findRequiredView(source, R.id.view_pwd_input, "field 'viewPwdInput'");
    view = Utils.findRequiredView(source, R.id.iv_code, "field 'viewCode' and method 'onViewClicked'");
    // viewCode and viewPwd are stored as plain View without castView, so any view type in the
    // layout satisfies them.
    target.viewCode = view;
    viewIvCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'viewPwd' and method 'onViewClicked'");
    target.viewPwd = view;
    viewIvPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.personCbShow = Utils.findRequiredViewAsType(source, R.id.person_cb_show, "field 'personCbShow'", CheckBox.class);
    target.viewLoginOld = Utils.findRequiredView(source, R.id.view_login_old, "field 'viewLoginOld'");
    target.viewLoginSelect = Utils.findRequiredView(source, R.id.view_login_select, "field 'viewLoginSelect'");
    target.tvLoginAppName = Utils.findRequiredViewAsType(source, R.id.tv_login_app_name, "field 'tvLoginAppName'", TextView.class);
    target.tvLoginOldTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_old_title, "field 'tvLoginOldTitle'", TextView.class);
    target.tvLoginOldDesc = Utils.findRequiredViewAsType(source, R.id.tv_login_old_desc, "field 'tvLoginOldDesc'", TextView.class);
    target.tvLoginSelectProtocol = Utils.findRequiredViewAsType(source, R.id.tv_login_select_protocol, "field 'tvLoginSelectProtocol'", TextView.class);
    target.boxLogin = Utils.findRequiredViewAsType(source, R.id.box_login, "field 'boxLogin'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.boxLoginNormal = Utils.findRequiredViewAsType(source, R.id.box_login_nomal, "field 'boxLoginNormal'", CheckBox.class);
    // From here on the views are bound only for clicks: the activity gets no field for them, and
    // the private reference is the only handle unbind has to clear the listener.
    view = Utils.findRequiredView(source, R.id.login_btn_select_phone, "method 'onViewClicked'");
    viewLoginBtnSelectPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_select_wx, "method 'onViewClicked'");
    viewLoginBtnSelectWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_select_qq, "method 'onViewClicked'");
    viewLoginBtnSelectQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_login_tv_get_code, "method 'onViewClicked'");
    viewPersonLoginTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "method 'onViewClicked'");
    viewIvWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onViewClicked'");
    viewIvQq = view;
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
    // Copies target to a local and nulls the field before clearing, so a second call reaches the
    // check and throws instead of clearing twice.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view hierarchy; any later access
    // from the activity sees null.
    target.personLoginEtPhone = null;
    target.personLoginEtPwd = null;
    target.loginBtnRegister = null;
    target.personLoginBtnForgetPwd = null;
    target.personLoginBtnRegister = null;
    target.personLoginPhoneClear = null;
    target.personLoginPwdClear = null;
    target.personLoginCodeClear = null;
    target.tvLoginServicePrivacy = null;
    target.personLoginEtCode = null;
    target.viewCodeInput = null;
    target.viewPwdInput = null;
    target.viewCode = null;
    target.viewPwd = null;
    target.personCbShow = null;
    target.viewLoginOld = null;
    target.viewLoginSelect = null;
    target.tvLoginAppName = null;
    target.tvLoginOldTitle = null;
    target.tvLoginOldDesc = null;
    target.tvLoginSelectProtocol = null;
    target.boxLogin = null;
    target.tvForgetPwd = null;
    target.boxLoginNormal = null;

    // Removing each listener breaks the link from the view back to target through the anonymous
    // listener, then the view reference itself is dropped.
    viewLoginBtnRegister.setOnClickListener(null);
    viewLoginBtnRegister = null;
    viewPersonLoginBtnForgetPwd.setOnClickListener(null);
    viewPersonLoginBtnForgetPwd = null;
    viewPersonLoginBtnRegister.setOnClickListener(null);
    viewPersonLoginBtnRegister = null;
    viewPersonLoginPhoneClear.setOnClickListener(null);
    viewPersonLoginPhoneClear = null;
    viewPersonLoginPwdClear.setOnClickListener(null);
    viewPersonLoginPwdClear = null;
    viewPersonLoginCodeClear.setOnClickListener(null);
    viewPersonLoginCodeClear = null;
    viewIvCode.setOnClickListener(null);
    viewIvCode = null;
    viewIvPwd.setOnClickListener(null);
    viewIvPwd = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewLoginBtnSelectPhone.setOnClickListener(null);
    viewLoginBtnSelectPhone = null;
    viewLoginBtnSelectWx.setOnClickListener(null);
    viewLoginBtnSelectWx = null;
    viewLoginBtnSelectQq.setOnClickListener(null);
    viewLoginBtnSelectQq = null;
    viewPersonLoginTvGetCode.setOnClickListener(null);
    viewPersonLoginTvGetCode = null;
    viewIvWx.setOnClickListener(null);
    viewIvWx = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
  }
}
