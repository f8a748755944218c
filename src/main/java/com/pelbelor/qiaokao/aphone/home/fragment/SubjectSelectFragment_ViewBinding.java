/*
 * Finds the required RecyclerView by id and assigns it to baseRecycleView, throwing if it is
 * missing. unbind nulls the field, and a second call throws IllegalStateException.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class SubjectSelectFragment_ViewBinding implements Unbinder {
  private SubjectSelectFragment target;

  @UiThread
  public SubjectSelectFragment_ViewBinding(SubjectSelectFragment target, View source) {
    this.target = target;

    target.baseRecycleView = Utils.findRequiredViewAsType(source, R.id.baseRecycleView, "field 'baseRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseRecycleView = null;
  }
}
