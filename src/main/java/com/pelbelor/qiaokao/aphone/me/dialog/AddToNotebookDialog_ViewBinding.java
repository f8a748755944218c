/*
 * Connects AddToNotebookDialog to its inflated layout. It fills the seven TextView fields and
 * sends clicks on the phrase, grade, left and right views to onViewClicked. unbind reverses this:
 * it clears those fields and the four listeners, and it refuses to run a second time.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class AddToNotebookDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null, and that null is the guard against a second
   * unbind.
   */
  private AddToNotebookDialog target;

  /**
   * Kept only so unbind can remove the click listeners from these four views.
   */
  private View phraseView;
  private View gradeView;
  private View leftView;
  private View rightView;

  @UiThread
  public AddToNotebookDialog_ViewBinding(final AddToNotebookDialog target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails right away here, instead of leaving a null
    // field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    View view;
    // The view is looked up once and used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_phrase, "field 'tvPhrase' and method 'onViewClicked'");
    target.tvPhrase = Utils.castView(view, R.id.tv_phrase, "field 'tvPhrase'", TextView.class);
    phraseView = view;
    // The debouncing listener drops a click that comes in right after another, so a fast double
    // tap cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade, "field 'tvGrade' and method 'onViewClicked'");
    target.tvGrade = Utils.castView(view, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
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
    AddToNotebookDialog target = this.target;
    // Throws on a second call, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubject = null;
    target.tvPhrase = null;
    target.tvGrade = null;
    target.tvBookName = null;
    target.tvLeft = null;
    target.tvRight = null;

    // Removing the listeners stops the views from keeping the dialog reachable after unbind.
    phraseView.setOnClickListener(null);
    phraseView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
