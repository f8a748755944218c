/*
 * Binds SelectKeyNotebookActivity's grade label and pager, and routes clicks on the label and the
 * confirm control through debouncing listeners to onViewClicked. unbind clears the fields and
 * listeners, and throws if called twice.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class SelectKeyNotebookActivity_ViewBinding implements Unbinder {
  private SelectKeyNotebookActivity target;

  private View gradeView;
  /**
   * The confirm control has no field on the activity, so this reference alone lets unbind remove
   * its listener.
   */
  private View confirmView;

  @UiThread
  public SelectKeyNotebookActivity_ViewBinding(SelectKeyNotebookActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectKeyNotebookActivity_ViewBinding(final SelectKeyNotebookActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_notebook_grade, "field 'tvNotebookGrade' and method 'onViewClicked'");
    target.tvNotebookGrade = Utils.castView(view, R.id.tv_notebook_grade, "field 'tvNotebookGrade'", TextView.class);
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The description names only the method, since this view is not stored on the activity; a
    // missing id still throws.
    view = Utils.findRequiredView(source, R.id.tv_notebook_confirm, "method 'onViewClicked'");
    confirmView = view;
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
    SelectKeyNotebookActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNotebookGrade = null;
    target.viewPager = null;

    gradeView.setOnClickListener(null);
    gradeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
