/*
 * Binds AssistantFragment's views. The constructor finds the photo image, the tab layout and the
 * pager in the inflated view, and it fails if any of them is missing. It also routes debounced
 * clicks on the photo image to onViewClicked. unbind clears those fields and the listener.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;

public class AssistantFragment_ViewBinding implements Unbinder {
  private AssistantFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewIvHomePhoto;

  @UiThread
  public AssistantFragment_ViewBinding(final AssistantFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent. The message names the field and the method that needed the
    // view.
    view = Utils.findRequiredView(source, R.id.iv_home_photo, "field 'ivHomePhoto' and method 'onViewClicked'");
    target.ivHomePhoto = Utils.castView(view, R.id.iv_home_photo, "field 'ivHomePhoto'", ImageView.class);
    viewIvHomePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssistantFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomePhoto = null;
    target.tabLayout = null;
    target.viewPager = null;

    viewIvHomePhoto.setOnClickListener(null);
    viewIvHomePhoto = null;
  }
}
