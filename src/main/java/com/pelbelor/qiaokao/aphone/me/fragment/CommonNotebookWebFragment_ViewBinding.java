/*
 * Binds the two tag labels and the divider of CommonNotebookWebFragment by id with ButterKnife.
 * Clicks on both labels go through debouncing listeners to the fragment's onViewClicked, which
 * picks a popup by view id. The binding keeps the two clickable views so that unbind can detach
 * their listeners and null the fragment's fields.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class CommonNotebookWebFragment_ViewBinding implements Unbinder {
  private CommonNotebookWebFragment target;

  private View firstTagView;

  private View secondTagView;

  @UiThread
  public CommonNotebookWebFragment_ViewBinding(CommonNotebookWebFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tag_first, "field 'tvTagFirst' and method 'onViewClicked'");
    target.tvTagFirst = Utils.castView(view, R.id.tv_tag_first, "field 'tvTagFirst'", TextView.class);
    firstTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag_second, "field 'tvTagSecond' and method 'onViewClicked'");
    target.tvTagSecond = Utils.castView(view, R.id.tv_tag_second, "field 'tvTagSecond'", TextView.class);
    secondTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The divider gets no listener; the fragment uses it only as the anchor under which both tag
    // popups drop down.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonNotebookWebFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls target; clearing the listeners below
    // also drops their references to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTagFirst = null;
    target.tvTagSecond = null;
    target.viewDivider = null;

    firstTagView.setOnClickListener(null);
    firstTagView = null;
    secondTagView.setOnClickListener(null);
    secondTagView = null;
  }
}
