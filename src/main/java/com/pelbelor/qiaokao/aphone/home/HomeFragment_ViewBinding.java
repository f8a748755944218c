/*
 * Wires HomeFragment to its layout. The constructor looks up the required VerticalViewPager and
 * the two button views, stores the pager on the fragment, and routes both buttons through
 * debounced listeners to onViewClicked. unbind reverses this once and throws if it is called
 * again.
 */
package com.pelbelor.qiaokao.aphone.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can detach their listeners.
   */
  private View photoClickView;
  private View liveClickView;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Fails, naming the quoted field, when the id is missing or the view is not a
    // VerticalViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);

    photoClickView = Utils.findRequiredView(source, R.id.view_home_photo, "method 'onViewClicked'");
    // Debouncing suppresses rapid repeat taps before they reach onViewClicked.
    photoClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    liveClickView = Utils.findRequiredView(source, R.id.view_home_live, "method 'onViewClicked'");
    liveClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // The target is cleared just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    photoClickView.setOnClickListener(null);
    photoClickView = null;
    liveClickView.setOnClickListener(null);
    liveClickView = null;
  }
}
