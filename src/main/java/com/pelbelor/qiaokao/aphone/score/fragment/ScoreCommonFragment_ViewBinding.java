/*
 * ButterKnife binding for ScoreCommonFragment: the constructor looks up the required RecyclerView
 * by id and assigns it to recycleView, and unbind clears that field. A second unbind throws
 * IllegalStateException because the first call sets target to null.
 */
package com.pelbelor.qiaokao.aphone.score.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class ScoreCommonFragment_ViewBinding implements Unbinder {
  private ScoreCommonFragment target;

  @UiThread
  public ScoreCommonFragment_ViewBinding(ScoreCommonFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ScoreCommonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
