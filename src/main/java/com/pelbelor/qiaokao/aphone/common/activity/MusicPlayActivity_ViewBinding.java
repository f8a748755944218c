/*
 * ButterKnife binding for MusicPlayActivity. The constructor looks up each view by id under the
 * given root and casts it into the activity's field. For the clickable ids it also installs a
 * DebouncingOnClickListener that forwards to onViewClicked. Twelve ids get a listener: eleven of
 * them also fill a field, and view_speed only listens. Six more fields are filled without a
 * listener. The private view fields keep the clickable views so that unbind can detach their
 * listeners.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.BubbleSeekBar;
import com.pelbelor.qiaokao.aphone.common.ui.music.CDView;
import com.pelbelor.qiaokao.aphone.common.ui.music.LyricView;

/**
 * Binds MusicPlayActivity's @BindView fields and routes its @OnClick ids to onViewClicked. unbind() undoes both.
 */
public class MusicPlayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as used up.
   */
  private MusicPlayActivity target;

  /**
   * Clickable views, kept only so that unbind can detach their listeners after the activity fields
   * are cleared.
   */
  private View imgNextView;
  private View imgBackView;
  private View imgForwardView;
  private View imgPreView;
  private View imgListView;
  private View imgPauseView;
  private View imgPlayView;
  private View tvSpeedView;
  private View tvTimerView;
  private View tvLopperRandomView;
  private View tvOpenLrcView;
  private View viewSpeedView;

  @UiThread
  public MusicPlayActivity_ViewBinding(MusicPlayActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicPlayActivity_ViewBinding(final MusicPlayActivity target, View source) {
    // source must contain every id below: findRequiredView throws if one is missing, and the
    // quoted text names the field and method in the error message.
    this.target = target;

    View view;
    // The single lookup is shared by the field and the listener; castView checks the type and
    // fails with the given description if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onViewClicked'");
    target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", ImageView.class);
    imgNextView = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread has moved
    // on, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button shares this one handler, so the view passed in as p0 is the only thing that
        // tells the buttons apart.
        target.onViewClicked(p0);
      }
    });
    // The same sequence of find, cast, remember and listen for img_back; the description strings
    // only feed error messages.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_forward, "field 'imgForward' and method 'onViewClicked'");
    target.imgForward = Utils.castView(view, R.id.img_forward, "field 'imgForward'", ImageView.class);
    imgForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pre, "field 'imgPre' and method 'onViewClicked'");
    target.imgPre = Utils.castView(view, R.id.img_pre, "field 'imgPre'", ImageView.class);
    imgPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only view: it is found and type-checked in one call, with no listener and no saved
    // reference.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_list, "field 'imgList' and method 'onViewClicked'");
    target.imgList = Utils.castView(view, R.id.img_list, "field 'imgList'", ImageView.class);
    imgListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Pause and play are separate views with separate listeners, and both land in onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_pause, "field 'imgPause' and method 'onViewClicked'");
    target.imgPause = Utils.castView(view, R.id.img_pause, "field 'imgPause'", ImageView.class);
    imgPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onViewClicked'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // castView fails here if the layout holds a different view type under this id.
    target.bubbleSeekBar = Utils.findRequiredViewAsType(source, R.id.bubbleSeekBar, "field 'bubbleSeekBar'", BubbleSeekBar.class);
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tvSpeed' and method 'onViewClicked'");
    target.tvSpeed = Utils.castView(view, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    tvSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_speed_new is bound separately from tv_speed and gets no click handler.
    target.tvSpeedNew = Utils.findRequiredViewAsType(source, R.id.tv_speed_new, "field 'tvSpeedNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onViewClicked'");
    target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    tvTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Three display views in a row: the lyric view, the CD container and the CD view.
    target.lyricView = Utils.findRequiredViewAsType(source, R.id.lyricView, "field 'lyricView'", LyricView.class);
    target.viewGroupCd = Utils.findRequiredViewAsType(source, R.id.viewGroup_cd, "field 'viewGroupCd'", LinearLayout.class);
    target.cdView = Utils.findRequiredViewAsType(source, R.id.cd_view, "field 'cdView'", CDView.class);
    // The layout id and the field name differ here (tv_lopper_random and tvLooperRandom); renaming
    // either side means editing this line.
    view = Utils.findRequiredView(source, R.id.tv_lopper_random, "field 'tvLooperRandom' and method 'onViewClicked'");
    target.tvLooperRandom = Utils.castView(view, R.id.tv_lopper_random, "field 'tvLooperRandom'", TextView.class);
    tvLopperRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_open_lrc fills the field tvLrc; the layout has to contain the id, whatever the field is
    // called.
    view = Utils.findRequiredView(source, R.id.tv_open_lrc, "field 'tvLrc' and method 'onViewClicked'");
    target.tvLrc = Utils.castView(view, R.id.tv_open_lrc, "field 'tvLrc'", TextView.class);
    tvOpenLrcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field for this id: only the listener is set, and the view is kept so that unbind can
    // clear it.
    view = Utils.findRequiredView(source, R.id.view_speed, "method 'onViewClicked'");
    viewSpeedView = view;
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
    MusicPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the check above, even if a step below
    // throws.
    this.target = null;

    // Dropping the view references stops the activity from holding the old layout; after this,
    // reading these fields gives null.
    target.imgNext = null;
    target.imgBack = null;
    target.imgForward = null;
    target.imgPre = null;
    target.tvName = null;
    target.imgList = null;
    target.imgPause = null;
    target.imgPlay = null;
    target.bubbleSeekBar = null;
    target.tvSpeed = null;
    target.tvSpeedNew = null;
    target.tvTimer = null;
    target.lyricView = null;
    target.viewGroupCd = null;
    target.cdView = null;
    target.tvLooperRandom = null;
    target.tvLrc = null;

    // The listener is removed before the reference is dropped, and each of the twelve clickable
    // views goes through the same two steps.
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgForwardView.setOnClickListener(null);
    imgForwardView = null;
    imgPreView.setOnClickListener(null);
    imgPreView = null;
    imgListView.setOnClickListener(null);
    imgListView = null;
    imgPauseView.setOnClickListener(null);
    imgPauseView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    tvSpeedView.setOnClickListener(null);
    tvSpeedView = null;
    tvTimerView.setOnClickListener(null);
    tvTimerView = null;
    tvLopperRandomView.setOnClickListener(null);
    tvLopperRandomView = null;
    tvOpenLrcView.setOnClickListener(null);
    tvOpenLrcView = null;
    // view_speed has no activity field, so this is the only place where its listener is cleared.
    viewSpeedView.setOnClickListener(null);
    viewSpeedView = null;
  }
}
