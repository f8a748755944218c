/*
 * Connects UnitWordsDictationSelectActivity's list and three clickable views to the inflated
 * layout, and sends taps on the select-all label, the important-word label and the start button to
 * onViewClicked. Lookups run under the given source view, which the one-argument form takes from
 * the window's decor view, so binding must follow setContentView. A missing or wrongly typed view
 * fails at bind time. unbind clears every field and listener and throws if it is called twice.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class UnitWordsDictationSelectActivity_ViewBinding implements Unbinder {
  private UnitWordsDictationSelectActivity target;

  /**
   * The three view fields keep the clickable views only so unbind can remove their listeners.
   */
  private View practiceAllView;

  private View practiceImportView;

  private View learnStartView;

  @UiThread
  public UnitWordsDictationSelectActivity_ViewBinding(UnitWordsDictationSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitWordsDictationSelectActivity_ViewBinding(final UnitWordsDictationSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.baseRecycleView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_word_practice_all, "field 'tvWordPracticeAll' and method 'onViewClicked'");
    target.tvWordPracticeAll = Utils.castView(view, R.id.tv_word_practice_all, "field 'tvWordPracticeAll'", TextView.class);
    practiceAllView = view;
    // Each listener is a DebouncingOnClickListener, so a repeat tap that arrives before the first
    // has been handled is dropped. This matters for the start button, which opens a new screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_word_practice_import, "field 'tvWordPracticeImport' and method 'onViewClicked'");
    target.tvWordPracticeImport = Utils.castView(view, R.id.tv_word_practice_import, "field 'tvWordPracticeImport'", TextView.class);
    practiceImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_learn_start, "field 'btnLearnStart' and method 'onViewClicked'");
    target.btnLearnStart = Utils.castView(view, R.id.btn_learn_start, "field 'btnLearnStart'", TextView.class);
    learnStartView = view;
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
    UnitWordsDictationSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any second unbind fail at the check above.
    this.target = null;

    // Clearing the activity's fields and the listeners removes the references that link the views
    // and the activity.
    target.recyclerView = null;
    target.tvWordPracticeAll = null;
    target.tvWordPracticeImport = null;
    target.btnLearnStart = null;

    practiceAllView.setOnClickListener(null);
    practiceAllView = null;
    practiceImportView.setOnClickListener(null);
    practiceImportView = null;
    learnStartView.setOnClickListener(null);
    learnStartView = null;
  }
}
