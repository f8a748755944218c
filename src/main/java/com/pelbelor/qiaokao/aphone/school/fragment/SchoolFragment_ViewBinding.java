/*
 * Connects SchoolFragment's four @BindView fields to views in the inflated layout and clears them
 * on unbind. The constructor looks up each id in source. Utils.findRequiredViewAsType throws if a
 * view is missing or has the wrong type. The target reference is kept until unbind, which nulls it
 * first, so a second unbind throws.
 */
package com.pelbelor.qiaokao.aphone.school.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.NoScrollViewPager;

public class SchoolFragment_ViewBinding implements Unbinder {

  /**
   * Non-null while bound; a null value marks the bindings as already cleared.
   */
  private SchoolFragment target;

  @UiThread
  public SchoolFragment_ViewBinding(SchoolFragment target, View source) {
    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.tv_homework = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'tv_homework'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", NoScrollViewPager.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the exception above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.slidingTabLayout = null;
    target.tv_homework = null;
    target.viewPager = null;
    target.tvGrade = null;
  }
}
