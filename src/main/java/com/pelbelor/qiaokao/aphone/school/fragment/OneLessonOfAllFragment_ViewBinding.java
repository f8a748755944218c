/*
 * Butter Knife binding for OneLessonOfAllFragment that fills and clears its banner field.
 */
package com.pelbelor.qiaokao.aphone.school.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.pelbelor.qiaokao.aphone.R;

public class OneLessonOfAllFragment_ViewBinding implements Unbinder {
  private OneLessonOfAllFragment target;

  @UiThread
  public OneLessonOfAllFragment_ViewBinding(OneLessonOfAllFragment target, View source) {
    this.target = target;

    // Throws if the layout has no banner view of this type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneLessonOfAllFragment target = this.target;
    // A second unbind throws, so the view must be unbound only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
