/*
 * Connects BindUserActivity's annotated fields and click method to its views. The constructor
 * finds each required view by id under the given root, casts it to the field's type and stores it.
 * The get-code and bind views also get debouncing listeners that forward to onViewClicked. unbind
 * reverses all of this, nulling the fields and removing both listeners.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class BindUserActivity_ViewBinding implements Unbinder {
  private BindUserActivity target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewTvGetCode;

  private View viewBtnBind;

  @UiThread
  public BindUserActivity_ViewBinding(BindUserActivity target) {
    // With only the activity given, the root is its window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindUserActivity_ViewBinding(final BindUserActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // A view that is missing or of the wrong type throws, and the message names the field and the
    // method it was meant for.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", AppCompatTextView.class);
    viewTvGetCode = view;
    // Clicks that come too soon after another click are ignored before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", AppCompatTextView.class);
    target.tvLoginProtocol = Utils.findRequiredViewAsType(source, R.id.tv_login_protocol, "field 'tvLoginProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", TextView.class);
    viewBtnBind = view;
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
    BindUserActivity target = this.target;
    // unbind works only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvCountDown = null;
    target.tvLoginProtocol = null;
    target.btnBind = null;

    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewBtnBind.setOnClickListener(null);
    viewBtnBind = null;
  }
}
