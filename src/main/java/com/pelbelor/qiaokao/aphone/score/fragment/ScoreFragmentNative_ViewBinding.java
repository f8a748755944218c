/*
 * ButterKnife binding for ScoreFragmentNative: the constructor finds the required views by id,
 * assigns ivHomePhoto, tabLayout and viewPager, and hooks the photo button to onViewClicked.
 * unbind nulls those fields and removes the click listener through ivHomePhotoView, which still
 * holds the button after the target's field is cleared.
 */
package com.pelbelor.qiaokao.aphone.score.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;

public class ScoreFragmentNative_ViewBinding implements Unbinder {
	private ScoreFragmentNative target;

	private View ivHomePhotoView;

	@UiThread
	public ScoreFragmentNative_ViewBinding(final ScoreFragmentNative target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.iv_home_photo, "field 'ivHomePhoto' and method 'onViewClicked'");
		target.ivHomePhoto = Utils.castView(view, R.id.iv_home_photo, "field 'ivHomePhoto'", ImageView.class);
		ivHomePhotoView = view;
		// DebouncingOnClickListener ignores clicks that follow one another too closely, so rapid
		// repeated taps run onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ScoreFragmentNative target = this.target;
		// The first call sets target to null, so a second unbind throws instead of touching views
		// that are already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivHomePhoto = null;
		target.tabLayout = null;
		target.viewPager = null;

		ivHomePhotoView.setOnClickListener(null);
		ivHomePhotoView = null;
	}
}
