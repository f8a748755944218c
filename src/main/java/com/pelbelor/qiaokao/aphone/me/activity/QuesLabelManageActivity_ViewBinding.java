/*
 * Binds the three label flexboxes and the tips text of QuesLabelManageActivity into its fields,
 * and routes save-button clicks to onViewClicked. unbind reverses both steps and may run only
 * once.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.qiaokao.aphone.R;

public class QuesLabelManageActivity_ViewBinding implements Unbinder {
  private QuesLabelManageActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View btnSave;

  @UiThread
  public QuesLabelManageActivity_ViewBinding(QuesLabelManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuesLabelManageActivity_ViewBinding(final QuesLabelManageActivity target, View source) {
    this.target = target;

    target.flexBoxLabelQues = Utils.findRequiredViewAsType(source, R.id.flexBox_label_ques, "field 'flexBoxLabelQues'", FlexboxLayout.class);
    target.flexBoxLabelSystem = Utils.findRequiredViewAsType(source, R.id.flexBox_label_system, "field 'flexBoxLabelSystem'", FlexboxLayout.class);
    target.flexBoxLabelPerson = Utils.findRequiredViewAsType(source, R.id.flexBox_label_person, "field 'flexBoxLabelPerson'", FlexboxLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    View view;
    // The save button is required even though no field stores it; its absence throws here.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    btnSave = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a double tap sends one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuesLabelManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flexBoxLabelQues = null;
    target.flexBoxLabelSystem = null;
    target.flexBoxLabelPerson = null;
    target.tvTips = null;

    // Detaching the listener releases the anonymous class, which holds a reference to the
    // activity.
    btnSave.setOnClickListener(null);
    btnSave = null;
  }
}
