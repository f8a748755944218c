/*
 * Connects the activity's RecyclerView and microphone view fields, and its back-button handler, to
 * views found under the decor view or a given root. unbind undoes this: it clears the fields and
 * removes the click listener, and it may run only once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.RecorderVisulizerView;

public class ZHLWordPreviewActivity_ViewBinding implements Unbinder {
  private ZHLWordPreviewActivity target;

  private View backView;

  @UiThread
  public ZHLWordPreviewActivity_ViewBinding(ZHLWordPreviewActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZHLWordPreviewActivity_ViewBinding(final ZHLWordPreviewActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is of another type, so a layout change fails here instead
    // of later.
    target.previewRecycleView = Utils.findRequiredViewAsType(source, R.id.preview_recycleView, "field 'previewRecycleView'", RecyclerView.class);
    target.microPhoneBig = Utils.findRequiredViewAsType(source, R.id.micro_phone_big, "field 'microPhoneBig'", RecorderVisulizerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // Debouncing drops quick repeat clicks, so the exit dialog is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZHLWordPreviewActivity target = this.target;
    // A second call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewRecycleView = null;
    target.microPhoneBig = null;

    // Removing the click listener drops the last reference from the view back to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
