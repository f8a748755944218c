/*
 * Binds AlreadyDownFragment's five view fields from the inflated layout and sends clicks on the
 * select-all and delete labels to its onViewClicked; unbind undoes all of this. ButterKnife.bind
 * in the fragment creates this binding, and the fragment's onDestroyView calls unbind.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.DiskSizeView;

public class AlreadyDownFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AlreadyDownFragment target;

  /**
   * Kept so unbind can detach the click listeners; viewDelete serves the same purpose.
   */
  private View viewSelectAll;

  private View viewDelete;

  @UiThread
  public AlreadyDownFragment_ViewBinding(final AlreadyDownFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.diskSizeView = Utils.findRequiredViewAsType(source, R.id.diskSizeView, "field 'diskSizeView'", DiskSizeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    viewSelectAll = view;
    // The debouncing listener ignores rapid repeat taps and forwards the click to onViewClicked,
    // which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewFun = Utils.findRequiredViewAsType(source, R.id.view_fun, "field 'viewFun'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlreadyDownFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the fragment keeps no stale views after onDestroyView.
    target.recycleView = null;
    target.diskSizeView = null;
    target.tvSelectAll = null;
    target.tvDelete = null;
    target.viewFun = null;

    // Removing the listeners means the views no longer point back at the fragment.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
