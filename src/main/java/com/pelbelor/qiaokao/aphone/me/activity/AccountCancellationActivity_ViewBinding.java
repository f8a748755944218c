/*
 * Wires AccountCancellationActivity's views. The constructor binds the phone label and both
 * buttons. Each button view is fetched once, stored on the activity as a TextView and given a
 * debouncing listener that calls onViewClicked. unbind may run only once: it nulls the three
 * activity fields and removes both listeners.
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

public class AccountCancellationActivity_ViewBinding implements Unbinder {
	/**
	 * This field is nulled by unbind, and a null value makes any later unbind throw.
	 */
	private AccountCancellationActivity target;

	/**
	 * These are the same views as the activity's button fields, kept here so their listeners can
	 * be removed after the activity fields are nulled.
	 */
	private View viewBtnConfirm;
	private View viewBtnCancel;

	@UiThread
	public AccountCancellationActivity_ViewBinding(AccountCancellationActivity target) {
		// The decor view is used as the root, so the lookup covers the whole window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AccountCancellationActivity_ViewBinding(final AccountCancellationActivity target, View source) {
		this.target = target;

		View view;
		target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
		// The single lookup serves both the field and the listener. castView then throws if the
		// view is not a TextView.
		view = Utils.findRequiredView(source, R.id.tv_btn_confirm, "field 'tvBtnConfirm' and method 'onViewClicked'");
		target.tvBtnConfirm = Utils.castView(view, R.id.tv_btn_confirm, "field 'tvBtnConfirm'", TextView.class);
		viewBtnConfirm = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "field 'tvBtnCancel' and method 'onViewClicked'");
		target.tvBtnCancel = Utils.castView(view, R.id.tv_btn_cancel, "field 'tvBtnCancel'", TextView.class);
		viewBtnCancel = view;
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
		AccountCancellationActivity target = this.target;
		// A repeated unbind fails loudly instead of dereferencing views that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvPhoneNumber = null;
		target.tvBtnConfirm = null;
		target.tvBtnCancel = null;

		// The anonymous listeners capture the activity, so they are detached here.
		viewBtnConfirm.setOnClickListener(null);
		viewBtnConfirm = null;
		viewBtnCancel.setOnClickListener(null);
		viewBtnCancel = null;
	}
}
