/*
 * Binds the FlexboxLayout of BookLabelManageActivity from its view tree into the activity's field,
 * and clears that field again on unbind. The lookup uses the window's decor view, so the
 * activity's content view must be set before this object is built.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.qiaokao.aphone.R;

public class BookLabelManageActivity_ViewBinding implements Unbinder {
  private BookLabelManageActivity target;

  @UiThread
  public BookLabelManageActivity_ViewBinding(BookLabelManageActivity target) {
    // Searches from the window's decor view, so setContentView must already have run or the
    // required view lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookLabelManageActivity_ViewBinding(BookLabelManageActivity target, View source) {
    this.target = target;

    target.flexBoxLabelPerson = Utils.findRequiredViewAsType(source, R.id.flexBox_label_person, "field 'flexBoxLabelPerson'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookLabelManageActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding object can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flexBoxLabelPerson = null;
  }
}
