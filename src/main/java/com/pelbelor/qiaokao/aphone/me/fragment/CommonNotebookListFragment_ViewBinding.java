/*
 * Binds three text views of CommonNotebookListFragment by id with ButterKnife, stores each in the
 * fragment's field, and routes every click through a debouncing listener to the fragment's single
 * onViewClicked method. The binding keeps its own reference to each view so that unbind can later
 * detach the listeners and clear the fragment's fields.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class CommonNotebookListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * released.
   */
  private CommonNotebookListFragment target;

  private View tagPhraseView;

  private View gradeView;

  private View typeView;

  @UiThread
  public CommonNotebookListFragment_ViewBinding(CommonNotebookListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks this id, so a missing view shows up when
    // binding rather than on a later click.
    view = Utils.findRequiredView(source, R.id.tv_tag_phrase, "field 'tvTagPhrase' and method 'onViewClicked'");
    target.tvTagPhrase = Utils.castView(view, R.id.tv_tag_phrase, "field 'tvTagPhrase'", TextView.class);
    tagPhraseView = view;
    // Every view shares onViewClicked, so the fragment must tell the views apart by v.getId().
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
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    typeView = view;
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
    CommonNotebookListFragment target = this.target;
    // A second call to unbind throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTagPhrase = null;
    target.tvGrade = null;
    target.tvType = null;

    // The listener holds the target, so clearing it stops the views from keeping the fragment
    // alive.
    tagPhraseView.setOnClickListener(null);
    tagPhraseView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    typeView.setOnClickListener(null);
    typeView = null;
  }
}
