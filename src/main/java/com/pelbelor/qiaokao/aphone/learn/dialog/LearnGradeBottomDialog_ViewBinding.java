/*
 * Connects LearnGradeBottomDialog's title, list and cancel views from the inflated layout and
 * sends taps on tv_cancel to onViewClicked. Required lookups throw when an id is missing or has
 * the wrong view type. unbind clears the three fields and the click listener, and it may run only
 * once.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class LearnGradeBottomDialog_ViewBinding implements Unbinder {
  private LearnGradeBottomDialog target;

  private View tvCancelView;

  @UiThread
  public LearnGradeBottomDialog_ViewBinding(final LearnGradeBottomDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    LearnGradeBottomDialog target = this.target;
    // target doubles as the released flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.tvCancel = null;

    // The listener is detached from the stored view so the view no longer holds the anonymous
    // class, which captures the dialog.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
