/*
 * Butter Knife binding for MyLessonFragment: the constructor fills tvPickDate and calendarView
 * from the inflated layout, and unbind clears them.
 */
package com.pelbelor.qiaokao.aphone.school.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.pelbelor.qiaokao.aphone.R;

public class MyLessonFragment_ViewBinding implements Unbinder {
  private MyLessonFragment target;

  @UiThread
  public MyLessonFragment_ViewBinding(MyLessonFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // has another view type.
    target.tvPickDate = Utils.findRequiredViewAsType(source, R.id.tv_pick_date, "field 'tvPickDate'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLessonFragment target = this.target;
    // A second unbind throws, so MyLessonFragment must call it once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPickDate = null;
    target.calendarView = null;
  }
}
