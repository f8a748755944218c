/*
 * Looks up the fragment's four bound views in the inflated layout and sends clicks on the
 * select-all and delete views to onViewClicked through debouncing listeners. unbind drops these
 * references and listeners, and can run only once.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class KeyNotebookFragment_ViewBinding implements Unbinder {
  private KeyNotebookFragment target;

  /**
   * Both clicked views are kept so unbind can remove their listeners.
   */
  private View viewSelectAll;

  private View viewDelete;

  @UiThread
  public KeyNotebookFragment_ViewBinding(final KeyNotebookFragment target, View source) {
    this.target = target;

    View view;
    // A missing view throws at once, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // viewFun is looked up and cast to LinearLayout in one call.
    target.viewFun = Utils.findRequiredViewAsType(source, R.id.view_fun, "field 'viewFun'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyNotebookFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectAll = null;
    target.viewDivider = null;
    target.tvDelete = null;
    target.viewFun = null;

    // Removing the listeners stops later clicks from reaching the released fragment.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
