/*
 * Binds VideoPlayActivity's layout with ButterKnife. The constructor fills four view fields of the
 * activity and gives the exercise button a debounced listener that calls the no-argument
 * onViewClicked(). unbind may be called once: it nulls those fields, detaches the single listener
 * and throws if the binding has already been cleared.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class VideoPlayActivity_ViewBinding implements Unbinder {
	private VideoPlayActivity target;

	/**
	 * Kept apart from target.ibDoExercise so that unbind can still detach the listener after that
	 * field is nulled.
	 */
	private View viewIbDoExercise;

	/**
	 * Uses the decor view as the search root, so the layout must already be set.
	 */
	@UiThread
	public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
		this(target, target.getWindow()
				.getDecorView());
	}

	@UiThread
	public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
		this.target = target;

		View view;
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);
		target.imgSkin = Utils.findRequiredViewAsType(source, R.id.assistant_btn_skin, "field 'imgSkin'", ImageButton.class);
		view = Utils.findRequiredView(source, R.id.ib_do_exercise, "field 'ibDoExercise' and method 'onViewClicked'");
		target.ibDoExercise = Utils.castView(view, R.id.ib_do_exercise, "field 'ibDoExercise'", ImageButton.class);
		viewIbDoExercise = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The handler takes no view, since this is the only click target bound here.
				target.onViewClicked();
			}
		});
		target.imgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'imgCollect'", ImageButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		VideoPlayActivity target = this.target;
		// A repeated unbind throws here, before any field or listener is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.imgSkin = null;
		target.ibDoExercise = null;
		target.imgCollect = null;

		// Detaching the listener removes the last reference this binding gives the view to the
		// activity.
		viewIbDoExercise.setOnClickListener(null);
		viewIbDoExercise = null;
	}
}
