/*
 * Connects WordDictationActivity's view fields to views in its layout and routes their clicks to
 * its onViewClicked. The constructor looks up each view id in the source view, casts it to the
 * field's type and assigns it on the activity. The seven clickable views also get a
 * DebouncingOnClickListener and are kept in fields here. unbind reverses this by nulling the
 * activity's fields and detaching those listeners, and it may run only once per binding.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class WordDictationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private WordDictationActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view; the six fields below
   * serve the same purpose for the other clickable views.
   */
  private View showWordClickView;

  private View wordClickView;

  private View preClickView;

  private View playClickView;

  private View pauseClickView;

  private View nextClickView;

  private View moreInfoClickView;

  @UiThread
  public WordDictationActivity_ViewBinding(WordDictationActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set;
    // onCreate calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordDictationActivity_ViewBinding(final WordDictationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing or the view has another type. A layout without one of these views therefore fails
    // here instead of leaving a null field.
    target.tvWordAll = Utils.findRequiredViewAsType(source, R.id.tv_word_all, "field 'tvWordAll'", TextView.class);
    target.tvWordCurrent = Utils.findRequiredViewAsType(source, R.id.tv_word_current, "field 'tvWordCurrent'", TextView.class);
    View view;
    // A clickable view is found once, cast for the field and kept for unbind; the description
    // names both the field and the method so that a lookup failure reports which binding broke.
    view = Utils.findRequiredView(source, R.id.tv_show_word, "field 'tvShowWord' and method 'onViewClicked'");
    target.tvShowWord = Utils.castView(view, R.id.tv_show_word, "field 'tvShowWord'", TextView.class);
    showWordClickView = view;
    // DebouncingOnClickListener drops a further click posted in the same frame, so a double tap
    // cannot run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same method, which picks its action by switching on
        // the view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_word, "field 'tvWord' and method 'onViewClicked'");
    target.tvWord = Utils.castView(view, R.id.tv_word, "field 'tvWord'", TextView.class);
    wordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWordMean = Utils.findRequiredViewAsType(source, R.id.tv_word_mean, "field 'tvWordMean'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_pre, "field 'viewPre' and method 'onViewClicked'");
    target.viewPre = Utils.castView(view, R.id.view_pre, "field 'viewPre'", ImageView.class);
    preClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_play, "field 'viewPlay' and method 'onViewClicked'");
    target.viewPlay = Utils.castView(view, R.id.view_play, "field 'viewPlay'", ImageView.class);
    playClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_pause, "field 'viewPause' and method 'onViewClicked'");
    target.viewPause = Utils.castView(view, R.id.view_pause, "field 'viewPause'", ImageView.class);
    pauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_next, "field 'viewNext' and method 'onViewClicked'");
    target.viewNext = Utils.castView(view, R.id.view_next, "field 'viewNext'", ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are display-only, so only the field is assigned and no listener is kept.
    target.tvCutDown = Utils.findRequiredViewAsType(source, R.id.tv_cut_down, "field 'tvCutDown'", TextView.class);
    target.viewCutDown = Utils.findRequiredViewAsType(source, R.id.view_cut_down, "field 'viewCutDown'", FrameLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.viewGroupMeans = Utils.findRequiredViewAsType(source, R.id.viewGroupMeans, "field 'viewGroupMeans'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_word_more_info, "field 'viewWordMoreInfo' and method 'onViewClicked'");
    target.viewWordMoreInfo = Utils.castView(view, R.id.view_word_more_info, "field 'viewWordMoreInfo'", TextView.class);
    moreInfoClickView = view;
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
    WordDictationActivity target = this.target;
    // The target is cleared before the fields, so a second call throws rather than acting on an
    // already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound view field on the activity is null, and any later code that uses
    // them would throw.
    target.tvWordAll = null;
    target.tvWordCurrent = null;
    target.tvShowWord = null;
    target.tvWord = null;
    target.tvWordMean = null;
    target.viewPre = null;
    target.viewPlay = null;
    target.viewPause = null;
    target.viewNext = null;
    target.tvCutDown = null;
    target.viewCutDown = null;
    target.tvTips = null;
    target.viewGroupMeans = null;
    target.viewWordMoreInfo = null;

    // Removing the listeners stops the views from holding listeners that refer to the released
    // activity through the captured target.
    showWordClickView.setOnClickListener(null);
    showWordClickView = null;
    wordClickView.setOnClickListener(null);
    wordClickView = null;
    preClickView.setOnClickListener(null);
    preClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
    pauseClickView.setOnClickListener(null);
    pauseClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    moreInfoClickView.setOnClickListener(null);
    moreInfoClickView = null;
  }
}
