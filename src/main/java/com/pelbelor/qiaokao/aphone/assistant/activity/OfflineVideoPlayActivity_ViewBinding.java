/*
 * Binds OfflineVideoPlayActivity's player view and two image buttons from its view tree, and
 * routes clicks on both buttons to onViewClicked. The constructor does the lookups and installs
 * debouncing click listeners. unbind clears the activity's fields and removes those listeners, and
 * can run only once.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.tsdvideo.TsdVideoPlayView;

public class OfflineVideoPlayActivity_ViewBinding implements Unbinder {
  private OfflineVideoPlayActivity target;

  /**
   * The bound button views are kept here so that unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View assistantBtnSkinView;

  private View ibDoExerciseView;

  @UiThread
  public OfflineVideoPlayActivity_ViewBinding(OfflineVideoPlayActivity target) {
    // This form searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineVideoPlayActivity_ViewBinding(final OfflineVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type, rather than
    // leaving a null field.
    target.tsdPlayView = Utils.findRequiredViewAsType(source, R.id.tsd_play_view, "field 'tsdPlayView'", TsdVideoPlayView.class);
    view = Utils.findRequiredView(source, R.id.assistant_btn_skin, "field 'assistantBtnSkin' and method 'onViewClicked'");
    target.assistantBtnSkin = Utils.castView(view, R.id.assistant_btn_skin, "field 'assistantBtnSkin'", ImageButton.class);
    assistantBtnSkinView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another bound click, so
    // rapid taps on either button run onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_do_exercise, "field 'ibDoExercise' and method 'onViewClicked'");
    target.ibDoExercise = Utils.castView(view, R.id.ib_do_exercise, "field 'ibDoExercise'", ImageButton.class);
    ibDoExerciseView = view;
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
    OfflineVideoPlayActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tsdPlayView = null;
    target.assistantBtnSkin = null;
    target.ibDoExercise = null;

    // Listeners are removed through the stored views because the activity's fields were already
    // nulled above.
    assistantBtnSkinView.setOnClickListener(null);
    assistantBtnSkinView = null;
    ibDoExerciseView.setOnClickListener(null);
    ibDoExerciseView = null;
  }
}
