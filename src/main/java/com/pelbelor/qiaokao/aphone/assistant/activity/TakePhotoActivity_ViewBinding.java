/*
 * Wires the views of TakePhotoActivity's layout into that activity's fields with ButterKnife, and
 * sends clicks on six image buttons to the activity's single onViewClicked(View) through debounced
 * listeners. The constructor finds each required view under a source view and assigns it to the
 * target. It keeps a private reference to each clickable view so that unbind can later remove its
 * listener. unbind must be called at most once after construction: it clears the target's view
 * fields, detaches the listeners, and throws on a second call.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.view.camara.CameraView;
import com.pelbelor.qiaokao.aphone.assistant.view.camara.FocusView;
import com.pelbelor.qiaokao.aphone.assistant.view.cropper.CropImageView;

public class TakePhotoActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind clears it first, and that null is what makes
	 * a repeated unbind fail.
	 */
	private TakePhotoActivity target;

	/**
	 * These six references are kept apart from the target's own fields, so unbind can still reach
	 * each clickable view to remove its listener after the target fields have been nulled.
	 */
	private View viewImgFlash;
	private View viewImgTakePicture;
	private View viewImgTakePhoto;
	private View viewImgClose;
	private View viewImgCropConfirm;
	private View viewImgCropClose;

	/**
	 * Uses the window's decor view as the search root, so the activity's content view must already
	 * be set; otherwise the required lookups fail.
	 */
	@UiThread
	public TakePhotoActivity_ViewBinding(TakePhotoActivity target) {
		this(target, target.getWindow()
				.getDecorView());
	}

	@UiThread
	public TakePhotoActivity_ViewBinding(final TakePhotoActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType finds the view by id and casts it to the given class; the quoted
		// description names the field in the error raised when the id is absent or the type does
		// not match.
		target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cameraPreview, "field 'mCameraView'", CameraView.class);
		target.viewTakePhoto = Utils.findRequiredViewAsType(source, R.id.view_take_photo, "field 'viewTakePhoto'", RelativeLayout.class);
		target.focusView = Utils.findRequiredViewAsType(source, R.id.focusView, "field 'focusView'", FocusView.class);
		// A view that is both a field and a click target is found once with findRequiredView and
		// then cast, so the stored field and the view that gets the listener are the same
		// instance.
		view = Utils.findRequiredView(source, R.id.img_flash, "field 'imgFlash' and method 'onViewClicked'");
		target.imgFlash = Utils.castView(view, R.id.img_flash, "field 'imgFlash'", ImageView.class);
		viewImgFlash = view;
		// Every listener in this constructor forwards the clicked view itself, so onViewClicked
		// has to tell the six buttons apart by the view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
		view = Utils.findRequiredView(source, R.id.img_take_picture, "field 'imgTakePicture' and method 'onViewClicked'");
		target.imgTakePicture = Utils.castView(view, R.id.img_take_picture, "field 'imgTakePicture'", ImageView.class);
		viewImgTakePicture = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.img_take_photo, "field 'imgTakePhoto' and method 'onViewClicked'");
		target.imgTakePhoto = Utils.castView(view, R.id.img_take_photo, "field 'imgTakePhoto'", ImageView.class);
		viewImgTakePhoto = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
		target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
		viewImgClose = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.viewPhotoFun = Utils.findRequiredViewAsType(source, R.id.view_photo_fun, "field 'viewPhotoFun'", RelativeLayout.class);
		target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
		target.cropHint = Utils.findRequiredViewAsType(source, R.id.crop_hint, "field 'cropHint'", TextView.class);
		target.cropHintLand = Utils.findRequiredViewAsType(source, R.id.crop_hint_land, "field 'cropHintLand'", TextView.class);
		view = Utils.findRequiredView(source, R.id.img_crop_confirm, "field 'imgCropConfirm' and method 'onViewClicked'");
		target.imgCropConfirm = Utils.castView(view, R.id.img_crop_confirm, "field 'imgCropConfirm'", ImageView.class);
		viewImgCropConfirm = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.img_crop_close, "field 'imgCropClose' and method 'onViewClicked'");
		target.imgCropClose = Utils.castView(view, R.id.img_crop_close, "field 'imgCropClose'", ImageView.class);
		viewImgCropClose = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.viewCropImage = Utils.findRequiredViewAsType(source, R.id.view_crop_image, "field 'viewCropImage'", LinearLayout.class);
		target.tvDefaultHint = Utils.findRequiredViewAsType(source, R.id.tv_default_hint, "field 'tvDefaultHint'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TakePhotoActivity target = this.target;
		// A second unbind, or unbind after a failed constructor left target unset, stops here
		// before anything else is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every bound field lets the activity drop its view references; code in the
		// activity that reads these fields after unbind sees null.
		target.mCameraView = null;
		target.viewTakePhoto = null;
		target.focusView = null;
		target.imgFlash = null;
		target.tvHint = null;
		target.imgTakePicture = null;
		target.imgTakePhoto = null;
		target.imgClose = null;
		target.viewPhotoFun = null;
		target.cropImageView = null;
		target.cropHint = null;
		target.cropHintLand = null;
		target.imgCropConfirm = null;
		target.imgCropClose = null;
		target.viewCropImage = null;
		target.tvDefaultHint = null;

		// The listeners are anonymous classes that capture target, so they are detached here to
		// stop the views from keeping the activity reachable.
		viewImgFlash.setOnClickListener(null);
		viewImgFlash = null;
		viewImgTakePicture.setOnClickListener(null);
		viewImgTakePicture = null;
		viewImgTakePhoto.setOnClickListener(null);
		viewImgTakePhoto = null;
		viewImgClose.setOnClickListener(null);
		viewImgClose = null;
		viewImgCropConfirm.setOnClickListener(null);
		viewImgCropConfirm = null;
		viewImgCropClose.setOnClickListener(null);
		viewImgCropClose = null;
	}
}
