/*
 * Looks up five views of the main screen's layout by id, stores them in the activity's fields, and
 * clears those fields again on unbind. It must be constructed after the activity's content view is
 * set, because each lookup is required and fails when a view is missing or has the wrong type.
 * unbind may run only once, since a second call finds target null and throws.
 */
package com.pelbelor.qiaokao.aphone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.floatbottom.EyeButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", AHBottomNavigationViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.viewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'viewBottom'", LinearLayout.class);
    target.imgHomeBar = Utils.findRequiredViewAsType(source, R.id.img_home_bar, "field 'imgHomeBar'", ImageView.class);
    target.eyeButton = Utils.findRequiredViewAsType(source, R.id.eye_button, "field 'eyeButton'", EyeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the check above.
    this.target = null;

    target.viewPager = null;
    target.radioGroup = null;
    target.viewBottom = null;
    target.imgHomeBar = null;
    target.eyeButton = null;
  }
}
