/*
 * Connects the widgets of a recite-lesson screen to the fields of a CnLessonReciteActivity and
 * sends clicks on eleven of them to that activity's single onViewClicked(View) method. The
 * constructor looks up each widget by resource id under a root view, stores it on the activity
 * and, for clickable widgets, keeps its own reference and installs a debouncing click listener.
 * unbind() undoes this: it nulls all twenty-five activity fields, removes the eleven listeners and
 * drops the kept references. Each binding can be unbound only once, because a second call throws.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.ScratchImageView;
import com.pelbelor.qiaokao.aphone.learn.ui.WaveView;

public class CnLessonReciteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null here to detect that the bindings
   * were already cleared.
   */
  private CnLessonReciteActivity target;

  /**
   * The eleven *View fields keep the clickable widgets so that unbind() can still remove their
   * listeners after it has nulled the matching activity fields.
   */
  private View btnDownView;

  private View btnUpView;

  private View imgPlayView;

  private View imgPauseView;

  private View btnExitView;

  private View imgResultPlayView;

  private View btnRetryView;

  private View btnFunContinueView;

  private View btnFunRetryView;

  private View btnFunFinishView;

  private View btnFunExitView;

  @UiThread
  public CnLessonReciteActivity_ViewBinding(CnLessonReciteActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set; otherwise the required lookups find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CnLessonReciteActivity_ViewBinding(final CnLessonReciteActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable widget passes through it to be cast, remembered and
    // given a listener.
    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // or the widget is not of the given class.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Clickable widgets are first found as a plain View and then cast, so one object serves as the
    // activity field, the kept reference and the listener's owner; the quoted text names both the
    // field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'btnDown' and method 'onViewClicked'");
    target.btnDown = Utils.castView(view, R.id.btn_down, "field 'btnDown'", ImageView.class);
    btnDownView = view;
    // The debouncing listener suppresses rapid repeated clicks. Every widget calls the same
    // onViewClicked, so the activity has to tell the widgets apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'btnUp' and method 'onViewClicked'");
    target.btnUp = Utils.castView(view, R.id.btn_up, "field 'btnUp'", ImageView.class);
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onViewClicked'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pause, "field 'imgPause' and method 'onViewClicked'");
    target.imgPause = Utils.castView(view, R.id.img_pause, "field 'imgPause'", ImageView.class);
    imgPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Containers and display-only widgets are bound directly by type, and no reference is kept
    // because they have no listener to remove.
    target.viewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'viewRecord'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onViewClicked'");
    target.btnExit = Utils.castView(view, R.id.btn_exit, "field 'btnExit'", TextView.class);
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_result_play, "field 'imgResultPlay' and method 'onViewClicked'");
    // imgResultPlay is cast to TextView, so the layout element with this id must be a TextView or
    // a subclass, or the cast fails.
    target.imgResultPlay = Utils.castView(view, R.id.img_result_play, "field 'imgResultPlay'", TextView.class);
    imgResultPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", TextView.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewRecordResult = Utils.findRequiredViewAsType(source, R.id.view_record_result, "field 'viewRecordResult'", RelativeLayout.class);
    target.tvCutDown = Utils.findRequiredViewAsType(source, R.id.tv_cut_down, "field 'tvCutDown'", TextView.class);
    target.viewFunction = Utils.findRequiredViewAsType(source, R.id.view_function, "field 'viewFunction'", LinearLayout.class);
    // The two wave widgets, and imgContent below, are custom classes, so the layout must declare
    // those classes or subclasses at these ids.
    target.waveViewLeft = Utils.findRequiredViewAsType(source, R.id.audioView_left, "field 'waveViewLeft'", WaveView.class);
    target.waveViewRight = Utils.findRequiredViewAsType(source, R.id.audioView_right, "field 'waveViewRight'", WaveView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.scrollViewContent = Utils.findRequiredViewAsType(source, R.id.scrollViewContent, "field 'scrollViewContent'", ScrollView.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgContent'", ScratchImageView.class);
    target.scrollViewImage = Utils.findRequiredViewAsType(source, R.id.scrollViewImage, "field 'scrollViewImage'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_fun_continue, "field 'btnFunContinue' and method 'onViewClicked'");
    target.btnFunContinue = Utils.castView(view, R.id.btn_fun_continue, "field 'btnFunContinue'", TextView.class);
    btnFunContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fun_retry, "field 'btnFunRetry' and method 'onViewClicked'");
    target.btnFunRetry = Utils.castView(view, R.id.btn_fun_retry, "field 'btnFunRetry'", TextView.class);
    btnFunRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fun_finish, "field 'btnFunFinish' and method 'onViewClicked'");
    target.btnFunFinish = Utils.castView(view, R.id.btn_fun_finish, "field 'btnFunFinish'", TextView.class);
    btnFunFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fun_exit, "field 'btnFunExit' and method 'onViewClicked'");
    target.btnFunExit = Utils.castView(view, R.id.btn_fun_exit, "field 'btnFunExit'", TextView.class);
    btnFunExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // After this last lookup, every bound field on the activity is non-null until unbind() runs.
    target.viewRealContent = Utils.findRequiredViewAsType(source, R.id.view_real_content, "field 'viewRealContent'", LinearLayout.class);
  }

  /**
   * Must run on the main thread and only once. Subclasses overriding it must call super so these
   * fields and listeners are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    CnLessonReciteActivity target = this.target;
    // The target is read into a local and cleared first, so a repeated call hits this guard
    // instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any activity code that touches these fields sees null.
    target.tvContent = null;
    target.tvTime = null;
    target.btnDown = null;
    target.btnUp = null;
    target.imgPlay = null;
    target.imgPause = null;
    target.viewRecord = null;
    target.btnExit = null;
    target.imgResultPlay = null;
    target.btnRetry = null;
    target.viewRecordResult = null;
    target.tvCutDown = null;
    target.viewFunction = null;
    target.waveViewLeft = null;
    target.waveViewRight = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.scrollViewContent = null;
    target.imgContent = null;
    target.scrollViewImage = null;
    target.btnFunContinue = null;
    target.btnFunRetry = null;
    target.btnFunFinish = null;
    target.btnFunExit = null;
    target.viewRealContent = null;

    // Removing the listeners stops the widgets from holding the anonymous listeners, which capture
    // the final target activity.
    btnDownView.setOnClickListener(null);
    btnDownView = null;
    btnUpView.setOnClickListener(null);
    btnUpView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    imgPauseView.setOnClickListener(null);
    imgPauseView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    imgResultPlayView.setOnClickListener(null);
    imgResultPlayView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnFunContinueView.setOnClickListener(null);
    btnFunContinueView = null;
    btnFunRetryView.setOnClickListener(null);
    btnFunRetryView = null;
    btnFunFinishView.setOnClickListener(null);
    btnFunFinishView = null;
    btnFunExitView.setOnClickListener(null);
    btnFunExitView = null;
  }
}
