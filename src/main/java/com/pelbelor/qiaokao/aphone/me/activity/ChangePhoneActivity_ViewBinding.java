/*
 * Connects ChangePhoneActivity to its layout. The constructor looks up the phone label and both
 * change-option TextViews and stores them in the activity's fields. Clicks on the two options are
 * routed to onViewClicked through debouncing listeners. The clickable views are also kept here, so
 * unbind can detach their listeners after nulling the activity's fields.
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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity's own field is cleared
   * separately.
   */
  private View viewChangePhoneByPwd;

  private View viewChangePhoneByCode;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // One lookup serves both the field and the click listener, and the description names both
    // uses, so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.tv_change_phone_by_pwd, "field 'tvChangePhoneByPwd' and method 'onViewClicked'");
    target.tvChangePhoneByPwd = Utils.castView(view, R.id.tv_change_phone_by_pwd, "field 'tvChangePhoneByPwd'", TextView.class);
    viewChangePhoneByPwd = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the first one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_phone_by_code, "field 'tvChangePhoneByCode' and method 'onViewClicked'");
    target.tvChangePhoneByCode = Utils.castView(view, R.id.tv_change_phone_by_code, "field 'tvChangePhoneByCode'", TextView.class);
    viewChangePhoneByCode = view;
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
    ChangePhoneActivity target = this.target;
    // A repeated call throws here, so the owner must call unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvChangePhoneByPwd = null;
    target.tvChangePhoneByCode = null;

    // Removing the listeners drops the anonymous classes that capture the activity through target.
    viewChangePhoneByPwd.setOnClickListener(null);
    viewChangePhoneByPwd = null;
    viewChangePhoneByCode.setOnClickListener(null);
    viewChangePhoneByCode = null;
  }
}
