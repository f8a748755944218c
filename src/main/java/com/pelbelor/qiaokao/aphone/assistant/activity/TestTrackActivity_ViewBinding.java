/*
 * Binds TestTrackActivity's layout with ButterKnife. The constructor stores trackView in the
 * activity and attaches a debounced click listener to each of six buttons, each of which calls
 * onViewClicked(View). The buttons are never stored in the activity; their references are kept
 * here only so that unbind can detach the listeners. unbind clears trackView, removes the
 * listeners and throws if called a second time.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.tsdvideo.TsdVideoPlayView;

public class TestTrackActivity_ViewBinding implements Unbinder {
	private TestTrackActivity target;

	/**
	 * These references exist only for unbind, since the activity has no fields for these buttons.
	 */
	private View viewBtnSeek;
	private View viewBtnStart;
	private View viewBtnChangePentColor;
	private View viewBtnChangeContinue;
	private View viewBtnChangePause;
	private View viewBtnChangeClear;

	/**
	 * Searches from the decor view, so setContentView must already have run.
	 */
	@UiThread
	public TestTrackActivity_ViewBinding(TestTrackActivity target) {
		this(target, target.getWindow()
				.getDecorView());
	}

	@UiThread
	public TestTrackActivity_ViewBinding(final TestTrackActivity target, View source) {
		this.target = target;

		View view;
		target.trackView = Utils.findRequiredViewAsType(source, R.id.trackView, "field 'trackView'", TsdVideoPlayView.class);
		// Each button is required: a missing id throws, and the description names onViewClicked as
		// what needed the view.
		view = Utils.findRequiredView(source, R.id.btn_seek, "method 'onViewClicked'");
		viewBtnSeek = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_start, "method 'onViewClicked'");
		viewBtnStart = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_change_pent_color, "method 'onViewClicked'");
		viewBtnChangePentColor = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_change_continue, "method 'onViewClicked'");
		viewBtnChangeContinue = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_change_pause, "method 'onViewClicked'");
		viewBtnChangePause = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_change_clear, "method 'onViewClicked'");
		viewBtnChangeClear = view;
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
		TestTrackActivity target = this.target;
		// Clearing target before the other steps makes any later unbind throw instead of touching
		// views that are already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.trackView = null;

		// Removing the listeners drops their captured reference to the activity.
		viewBtnSeek.setOnClickListener(null);
		viewBtnSeek = null;
		viewBtnStart.setOnClickListener(null);
		viewBtnStart = null;
		viewBtnChangePentColor.setOnClickListener(null);
		viewBtnChangePentColor = null;
		viewBtnChangeContinue.setOnClickListener(null);
		viewBtnChangeContinue = null;
		viewBtnChangePause.setOnClickListener(null);
		viewBtnChangePause = null;
		viewBtnChangeClear.setOnClickListener(null);
		viewBtnChangeClear = null;
	}
}
