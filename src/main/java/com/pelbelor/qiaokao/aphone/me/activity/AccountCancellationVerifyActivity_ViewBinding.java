/*
 * Wires AccountCancellationVerifyActivity's views. The constructor binds the phone label and the
 * code input as fields. It stores both buttons on the activity and gives each a debouncing
 * listener that calls onViewClicked. unbind runs once: it nulls the four activity fields and
 * removes both listeners.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class AccountCancellationVerifyActivity_ViewBinding implements Unbinder {
	/**
	 * This field is nulled by unbind, and any later unbind then throws.
	 */
	private AccountCancellationVerifyActivity target;

	/**
	 * These button references let unbind remove the listeners after the activity fields are
	 * nulled.
	 */
	private View viewBtnGetVerifyCode;
	private View viewConfirm;

	@UiThread
	public AccountCancellationVerifyActivity_ViewBinding(AccountCancellationVerifyActivity target) {
		// The lookup uses the window's decor view, so it covers the whole screen.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AccountCancellationVerifyActivity_ViewBinding(final AccountCancellationVerifyActivity target, View source) {
		this.target = target;

		View view;
		target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
		// Only the field is bound here, and the activity adds the text watcher itself in onCreate.
		target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_btn_get_verify_code, "field 'tvBtnGetVerifyCode' and method 'onViewClicked'");
		// castView throws if the view is not a TextView, so the activity never gets a field of the
		// wrong type.
		target.tvBtnGetVerifyCode = Utils.castView(view, R.id.tv_btn_get_verify_code, "field 'tvBtnGetVerifyCode'", TextView.class);
		viewBtnGetVerifyCode = view;
		// Debouncing stops a rapid double tap from sending two code requests before the button is
		// disabled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
		target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
		viewConfirm = view;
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
		AccountCancellationVerifyActivity target = this.target;
		// Guards against a second unbind, which would otherwise hit views that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvPhoneNumber = null;
		target.etVerifyCode = null;
		target.tvBtnGetVerifyCode = null;
		target.tvConfirm = null;

		// The listeners capture the activity, so they are removed here.
		viewBtnGetVerifyCode.setOnClickListener(null);
		viewBtnGetVerifyCode = null;
		viewConfirm.setOnClickListener(null);
		viewConfirm = null;
	}
}
