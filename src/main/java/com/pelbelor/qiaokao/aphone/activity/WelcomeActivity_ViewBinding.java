/*
 * Binds WelcomeActivity's views by id and routes clicks on the two volume icons and the register
 * and login buttons to its onViewClicked. The two-argument constructor looks each view up under a
 * source view, fills the activity's fields and keeps each clickable view so unbind can detach its
 * listener. unbind clears those fields and listeners and may run only once.
 */
package com.pelbelor.qiaokao.aphone.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.FullVideoView;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View volumeView;

  private View muteView;

  private View registerView;

  private View loginView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    // The findRequired lookups throw an exception naming the field or method when the id is
    // missing from the source view.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FullVideoView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onViewClicked'");
    target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
    volumeView = view;
    // A debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_volume_mute, "field 'imgVolumeMute' and method 'onViewClicked'");
    target.imgVolumeMute = Utils.castView(view, R.id.img_volume_mute, "field 'imgVolumeMute'", ImageView.class);
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgVideoHolder = Utils.findRequiredViewAsType(source, R.id.img_video_holder, "field 'imgVideoHolder'", ImageView.class);
    // The register and login buttons get no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.person_btn_register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_btn_login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.imgVolume = null;
    target.imgVolumeMute = null;
    target.imgVideoHolder = null;

    volumeView.setOnClickListener(null);
    volumeView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
