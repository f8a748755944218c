/*
 * Binds SchoolVideoActivity's videoPlayer field to the player view with id gsy_video_player and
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
import com.pelbelor.qiaokao.aphone.school.videoplayer.SchoolVideoPlayer;

public class SchoolVideoActivity_ViewBinding implements Unbinder {
  private SchoolVideoActivity target;

  @UiThread
  public SchoolVideoActivity_ViewBinding(SchoolVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolVideoActivity_ViewBinding(SchoolVideoActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.gsy_video_player, "field 'videoPlayer'", SchoolVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolVideoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
