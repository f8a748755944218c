/*
 * Wires AboutActivity's views to code. The constructor looks up the version label and three rows
 * under a root view and stores the label on the activity. It sends each row's clicks to
 * onViewClicked through a debouncing listener. unbind undoes all of this once: it nulls the
 * activity field and removes every listener.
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

public class AboutActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and nulled by unbind, where a null value means the binding is already
	 * released.
	 */
	private AboutActivity target;

	/**
	 * These row references are kept only so that unbind can remove the listeners from the same
	 * views they were set on.
	 */
	private View viewPhone;
	private View viewTeam;
	private View viewService;

	@UiThread
	public AboutActivity_ViewBinding(AboutActivity target) {
		// The window's decor view is the root, so ids are searched across the whole activity
		// window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AboutActivity_ViewBinding(final AboutActivity target, View source) {
		this.target = target;

		View view;
		// If the id is missing or the view is not a TextView, findRequiredViewAsType throws an
		// exception naming the field.
		target.meAboutVersion = Utils.findRequiredViewAsType(source, R.id.me_about_version, "field 'meAboutVersion'", TextView.class);
		view = Utils.findRequiredView(source, R.id.view_phone, "method 'onViewClicked'");
		viewPhone = view;
		// The debouncing listener drops a click that arrives before an earlier click's reset has
		// run, so a rapid double tap reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_team, "method 'onViewClicked'");
		viewTeam = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_service, "method 'onViewClicked'");
		viewService = view;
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
		AboutActivity target = this.target;
		// A second call throws because the first call has already cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.meAboutVersion = null;

		// Each anonymous listener holds the activity, so removing the listeners stops the rows
		// from keeping it alive.
		viewPhone.setOnClickListener(null);
		viewPhone = null;
		viewTeam.setOnClickListener(null);
		viewTeam = null;
		viewService.setOnClickListener(null);
		viewService = null;
	}
}
