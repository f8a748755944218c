/*
 * Binds LiveOverFragment's header views and content list from the inflated layout. Taps on the
 * close and teacher-follow images are sent to target.onViewClicked. Each required lookup throws if
 * its id is missing, naming the field in the message. unbind clears the fields and listeners, and
 * a second call throws IllegalStateException.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveOverFragment_ViewBinding implements Unbinder {
  private LiveOverFragment target;

  /**
   * Kept so unbind can remove the click listener even after target.imgClose has been set to null.
   */
  private View imgCloseView;

  private View imgTeacherFollowView;

  @UiThread
  public LiveOverFragment_ViewBinding(final LiveOverFragment target, View source) {
    this.target = target;

    View view;
    // The description text is used only in the exception message when the view is absent.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another one, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgTeacherHeader = Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'imgTeacherHeader'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.img_teacher_follow, "field 'imgTeacherFollow' and method 'onViewClicked'");
    target.imgTeacherFollow = Utils.castView(view, R.id.img_teacher_follow, "field 'imgTeacherFollow'", ImageView.class);
    imgTeacherFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveOverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target makes any later unbind fail the check above.
    this.target = null;

    target.imgClose = null;
    target.imgTeacherHeader = null;
    target.imgTeacherFollow = null;
    target.tvTeacherName = null;
    target.tvLiveTime = null;
    target.recyclerView = null;

    // The listeners are removed through the saved views, because the target fields were already
    // nulled.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgTeacherFollowView.setOnClickListener(null);
    imgTeacherFollowView = null;
  }
}
