/*
 * Binds SchoolLiveActivity's videoPlayer field to the player view with id gsy_video_player and
 * sets it back to null on unbind. The one-argument constructor searches the activity's decor view,
 * and the lookup fails if that view is missing or of another type.
 */
package com.pelbelor.qiaokao.aphone.school.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.school.videoplayer.SchoolLivePlayer;

public class SchoolLiveActivity_ViewBinding implements Unbinder {
  private SchoolLiveActivity target;

  @UiThread
  public SchoolLiveActivity_ViewBinding(SchoolLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolLiveActivity_ViewBinding(SchoolLiveActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.gsy_video_player, "field 'videoPlayer'", SchoolLivePlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolLiveActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
