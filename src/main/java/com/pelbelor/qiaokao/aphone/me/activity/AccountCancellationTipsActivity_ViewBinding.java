/*
 * Binds only the phone label of AccountCancellationTipsActivity and sets no click listeners.
 * unbind clears that field once and throws if it is called again.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class AccountCancellationTipsActivity_ViewBinding implements Unbinder {
	/**
	 * This field is nulled by unbind, and a null value means the binding is already released.
	 */
	private AccountCancellationTipsActivity target;

	@UiThread
	public AccountCancellationTipsActivity_ViewBinding(AccountCancellationTipsActivity target) {
		// The root for the lookup is the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AccountCancellationTipsActivity_ViewBinding(AccountCancellationTipsActivity target, View source) {
		this.target = target;

		// Throws if the id is missing or the view is not a TextView.
		target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AccountCancellationTipsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvPhoneNumber = null;
	}
}
