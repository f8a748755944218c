/*
 * Connects CommentDialog to its layout. The constructor looks up each required view, casts it into
 * the dialog's fields and routes clicks on four views to onViewClicked; unbind undoes all of this.
 * ButterKnife.bind in CommentDialog.onCreateView creates the binding, and onDestroyView calls the
 * returned Unbinder.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class CommentDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private CommentDialog target;

  /**
   * The four clicked views are kept so unbind can remove their listeners; view_emotion and
   * view_input have listeners but no field in the dialog.
   */
  private View commentCountView;

  private View closeView;

  private View emotionView;

  private View inputView;

  @UiThread
  public CommentDialog_ViewBinding(CommentDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given description, when the id is missing from the
    // layout, so every bound view must exist there.
    view = Utils.findRequiredView(source, R.id.video_tv_comment_count, "field 'videoTvCommentCount' and method 'onViewClicked'");
    target.videoTvCommentCount = Utils.castView(view, R.id.video_tv_comment_count, "field 'videoTvCommentCount'", TextView.class);
    commentCountView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession, so a
    // rapid double tap does not open two input dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_img_close, "field 'videoImgClose' and method 'onViewClicked'");
    target.videoImgClose = Utils.castView(view, R.id.video_img_close, "field 'videoImgClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_emotion, "method 'onViewClicked'");
    emotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_input, "method 'onViewClicked'");
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDialog target = this.target;
    // target is cleared before anything else, so a second unbind fails at once with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the dialog's view fields so they stop pointing at the destroyed views, then detaches
    // each listener.
    target.videoTvCommentCount = null;
    target.videoImgClose = null;
    target.recycleView = null;

    commentCountView.setOnClickListener(null);
    commentCountView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    emotionView.setOnClickListener(null);
    emotionView = null;
    inputView.setOnClickListener(null);
    inputView = null;
  }
}
