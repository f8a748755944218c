/*
 * Binds eight views from the practice-history layout into fields of PracticeHistoryActivity and
 * clears them again in unbind. The one-argument constructor searches the activity's window decor
 * view, while the two-argument one accepts any root view. Each lookup is required, so a missing id
 * or a view of another class makes construction throw.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pelbelor.qiaokao.aphone.R;

public class PracticeHistoryActivity_ViewBinding implements Unbinder {
  private PracticeHistoryActivity target;

  @UiThread
  public PracticeHistoryActivity_ViewBinding(PracticeHistoryActivity target) {
    // The decor view is the window's top-level view, so this constructor only finds the views once
    // the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PracticeHistoryActivity_ViewBinding(PracticeHistoryActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the id is absent or the view
    // has another class.
    target.viewPlatHeader = Utils.findRequiredViewAsType(source, R.id.view_plat_header, "field 'viewPlatHeader'", LinearLayout.class);
    target.tvPracticeAllTime = Utils.findRequiredViewAsType(source, R.id.tv_practice_all_time, "field 'tvPracticeAllTime'", TextView.class);
    target.tvPracticeAllCount = Utils.findRequiredViewAsType(source, R.id.tv_practice_all_count, "field 'tvPracticeAllCount'", TextView.class);
    target.tvPracticePercent = Utils.findRequiredViewAsType(source, R.id.tv_practice_percent, "field 'tvPracticePercent'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeHistoryActivity target = this.target;
    // A second unbind call throws here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the old view hierarchy.
    target.viewPlatHeader = null;
    target.tvPracticeAllTime = null;
    target.tvPracticeAllCount = null;
    target.tvPracticePercent = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.toolBar = null;
    target.tvSubject = null;
  }
}
