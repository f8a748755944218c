/*
 * Wires a video-playback fragment to the views of its inflated layout and routes taps on several
 * of those views into one handler on the fragment. The constructor looks up each view by resource
 * id under a root view, casts it and stores it in a field of the fragment, and for eight of the
 * views also installs a click listener that calls the fragment's onViewClicked. It keeps its own
 * references to those eight clickable views so that unbind can later detach their listeners. The
 * constructor must run before any of the fragment's bound fields are read, and unbind may be
 * called only once afterward.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.like.LikeButton;
import com.xiao.zhlvideoplayer.NiceVideoPlayer;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.view.musicview.MusicLayout;
import com.pelbelor.tsdvideo.TsdVideoPlayView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses a null value here to detect a second
   * call.
   */
  private VideoPlayFragment target;

  /**
   * The eight fields of type View exist only so unbind can reach the same clickable views and
   * remove their listeners; they are never read for any other purpose.
   */
  private View videoImgTeacherView;

  private View videoImgAttentionView;

  private View videoImgCommentView;

  private View videoTvShareView;

  private View videoTvInvitationView;

  private View tvOtherDownloadView;

  private View videoImgOtherTeacherVideoView;

  private View musicLayoutView;

  /**
   * Must run on the UI thread after the layout is inflated, with source as its root; a required
   * lookup throws, naming the field from its description string, if the id is missing or the view
   * has the wrong class.
   */
  @UiThread
  public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
    this.target = target;

    View view;
    // For views that only need a field, one call both finds the view and checks its class.
    target.tsdPlayView = Utils.findRequiredViewAsType(source, R.id.tsd_play_view, "field 'tsdPlayView'", TsdVideoPlayView.class);
    // For a view that also gets a click handler, the lookup and the cast are split so the raw view
    // can be kept in a field and given a listener.
    view = Utils.findRequiredView(source, R.id.video_img_teacher, "field 'videoImgTeacher' and method 'onViewClicked'");
    target.videoImgTeacher = Utils.castView(view, R.id.video_img_teacher, "field 'videoImgTeacher'", CircleImageView.class);
    videoImgTeacherView = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one has
    // been handled; the tapped view is passed through, so onViewClicked has to tell the eight
    // sources apart itself, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_img_attention, "field 'videoImgAttention' and method 'onViewClicked'");
    target.videoImgAttention = Utils.castView(view, R.id.video_img_attention, "field 'videoImgAttention'", ImageView.class);
    videoImgAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The like and collect counters and buttons get no listener here, so any interaction with them
    // is wired elsewhere.
    target.videoTvLike = Utils.findRequiredViewAsType(source, R.id.video_tv_like, "field 'videoTvLike'", TextView.class);
    target.videoTvCollect = Utils.findRequiredViewAsType(source, R.id.video_tv_collect, "field 'videoTvCollect'", TextView.class);
    target.videoImgLike = Utils.findRequiredViewAsType(source, R.id.video_img_like, "field 'videoImgLike'", LikeButton.class);
    target.videoImgCollect = Utils.findRequiredViewAsType(source, R.id.video_img_collect, "field 'videoImgCollect'", LikeButton.class);
    view = Utils.findRequiredView(source, R.id.video_img_comment, "field 'videoImgComment' and method 'onViewClicked'");
    target.videoImgComment = Utils.castView(view, R.id.video_img_comment, "field 'videoImgComment'", ImageView.class);
    videoImgCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.videoTvComment = Utils.findRequiredViewAsType(source, R.id.video_tv_comment, "field 'videoTvComment'", TextView.class);
    target.viewFunctionRight = Utils.findRequiredViewAsType(source, R.id.view_function_right, "field 'viewFunctionRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.video_tv_share, "field 'videoTvShare' and method 'onViewClicked'");
    target.videoTvShare = Utils.castView(view, R.id.video_tv_share, "field 'videoTvShare'", TextView.class);
    videoTvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewTime = Utils.findRequiredViewAsType(source, R.id.view_time, "field 'viewTime'", LinearLayout.class);
    target.videoTvCurrent = Utils.findRequiredViewAsType(source, R.id.video_play_tv_current, "field 'videoTvCurrent'", TextView.class);
    target.videoTvDuration = Utils.findRequiredViewAsType(source, R.id.video_play_tv_duration, "field 'videoTvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_tv_invitation, "field 'videoTvInvitation' and method 'onViewClicked'");
    target.videoTvInvitation = Utils.castView(view, R.id.video_tv_invitation, "field 'videoTvInvitation'", TextView.class);
    videoTvInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_download, "field 'tvOtherDownload' and method 'onViewClicked'");
    target.tvOtherDownload = Utils.castView(view, R.id.tv_other_download, "field 'tvOtherDownload'", TextView.class);
    tvOtherDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_img_other_teacher_video, "field 'videoImgOtherTeacherVideo' and method 'onViewClicked'");
    target.videoImgOtherTeacherVideo = Utils.castView(view, R.id.video_img_other_teacher_video, "field 'videoImgOtherTeacherVideo'", ImageView.class);
    videoImgOtherTeacherVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The music layout is bound to the same shared handler as the image and text buttons, so
    // onViewClicked also receives taps on this custom layout.
    view = Utils.findRequiredView(source, R.id.video_music_layout, "field 'musicLayout' and method 'onViewClicked'");
    target.musicLayout = Utils.castView(view, R.id.video_music_layout, "field 'musicLayout'", MusicLayout.class);
    musicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The player, teacher container and content layout are bound last and, like the counters, get
    // no click listener.
    target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.niceVideoPlayer, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
    target.viewTeacher = Utils.findRequiredViewAsType(source, R.id.video_view_teacher, "field 'viewTeacher'", FrameLayout.class);
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'viewContent'", RelativeLayout.class);
  }

  /**
   * Clears every field set by the constructor; subclasses overriding it must call through because
   * of the CallSuper rule.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoPlayFragment target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment's fields, so even if a later step throws, this
    // binding is already marked as cleared.
    this.target = null;

    target.tsdPlayView = null;
    target.videoImgTeacher = null;
    target.videoImgAttention = null;
    target.videoTvLike = null;
    target.videoTvCollect = null;
    target.videoImgLike = null;
    target.videoImgCollect = null;
    target.videoImgComment = null;
    target.videoTvComment = null;
    target.viewFunctionRight = null;
    target.videoTvShare = null;
    target.viewTime = null;
    target.videoTvCurrent = null;
    target.videoTvDuration = null;
    target.videoTvInvitation = null;
    target.tvOtherDownload = null;
    target.videoImgOtherTeacherVideo = null;
    target.musicLayout = null;
    target.niceVideoPlayer = null;
    target.viewTeacher = null;
    target.viewContent = null;

    // Each anonymous listener holds the fragment, so removing them stops views that outlive the
    // fragment from keeping it reachable.
    videoImgTeacherView.setOnClickListener(null);
    videoImgTeacherView = null;
    videoImgAttentionView.setOnClickListener(null);
    videoImgAttentionView = null;
    videoImgCommentView.setOnClickListener(null);
    videoImgCommentView = null;
    videoTvShareView.setOnClickListener(null);
    videoTvShareView = null;
    videoTvInvitationView.setOnClickListener(null);
    videoTvInvitationView = null;
    tvOtherDownloadView.setOnClickListener(null);
    tvOtherDownloadView = null;
    videoImgOtherTeacherVideoView.setOnClickListener(null);
    videoImgOtherTeacherVideoView = null;
    musicLayoutView.setOnClickListener(null);
    musicLayoutView = null;
  }
}
