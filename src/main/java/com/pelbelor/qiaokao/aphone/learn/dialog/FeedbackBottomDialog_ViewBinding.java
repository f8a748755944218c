/*
 * Connects FeedbackBottomDialog's annotated fields to views in the inflated layout and routes taps
 * on tv_cancel to onViewClicked. ButterKnife.bind constructs it, and the dialog keeps it as its
 * Unbinder. Each required lookup throws if the id is absent or the view has a different type.
 * unbind nulls every bound field and detaches the click listener, and it may run only once.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class FeedbackBottomDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private FeedbackBottomDialog target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View tvCancelView;

  @UiThread
  public FeedbackBottomDialog_ViewBinding(final FeedbackBottomDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener filters rapid repeated taps, so one burst of taps produces a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.box1 = Utils.findRequiredViewAsType(source, R.id.box_1, "field 'box1'", CheckBox.class);
    target.box2 = Utils.findRequiredViewAsType(source, R.id.box_2, "field 'box2'", CheckBox.class);
    target.box3 = Utils.findRequiredViewAsType(source, R.id.box_3, "field 'box3'", CheckBox.class);
    target.box4 = Utils.findRequiredViewAsType(source, R.id.box_4, "field 'box4'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackBottomDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCancel = null;
    target.etContent = null;
    target.box1 = null;
    target.box2 = null;
    target.box3 = null;
    target.box4 = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
