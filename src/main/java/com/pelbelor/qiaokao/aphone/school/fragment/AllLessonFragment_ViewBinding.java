/*
 * Fills AllLessonFragment's tab layout and view pager fields from the inflated view and clears
 * them again on unbind.
 */
package com.pelbelor.qiaokao.aphone.school.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;

public class AllLessonFragment_ViewBinding implements Unbinder {
  private AllLessonFragment target;

  @UiThread
  public AllLessonFragment_ViewBinding(AllLessonFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, naming the
    // field in its message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLessonFragment target = this.target;
    // Because target is set to null just below, a second unbind throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
