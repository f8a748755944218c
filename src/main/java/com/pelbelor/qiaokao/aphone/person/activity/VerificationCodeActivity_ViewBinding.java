/*
 * Binds three views of VerificationCodeActivity by id and forwards clicks on the countdown view to
 * the activity's onViewClicked. unbind clears the fields and the listener, and it may run only
 * once.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.person.view.PhoneCode;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  private View countDownView;

  @UiThread
  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target) {
    // The decor view is used as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    target.personPhoneCode = Utils.findRequiredViewAsType(source, R.id.person_phone_code, "field 'personPhoneCode'", PhoneCode.class);
    target.tvPhoneInfo = Utils.findRequiredViewAsType(source, R.id.tv_phone_info, "field 'tvPhoneInfo'", TextView.class);
    // The countdown view is both a bound field and the click target; the untyped reference is kept
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_phone_count_down, "field 'tvPhoneCountDown' and method 'onViewClicked'");
    target.tvPhoneCountDown = Utils.castView(view, R.id.tv_phone_count_down, "field 'tvPhoneCountDown'", TextView.class);
    countDownView = view;
    // The debouncing listener ignores clicks that follow before the previous one is handled, so a
    // double tap requests one code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // A null target means bindings were already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personPhoneCode = null;
    target.tvPhoneInfo = null;
    target.tvPhoneCountDown = null;

    // Clearing the listener releases its reference to the activity captured in the constructor.
    countDownView.setOnClickListener(null);
    countDownView = null;
  }
}
