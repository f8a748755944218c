/*
 * Binds eight views of ReadBookCampaignActivity from its view tree: a pager, a tab layout, three
 * clickable views, a container and two text views. All three clickable views share one debouncing
 * listener type that forwards to onViewClicked. unbind undoes the binding once, clearing the
 * fields and the click listeners.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.HackyViewPager;

public class ReadBookCampaignActivity_ViewBinding implements Unbinder {
  private ReadBookCampaignActivity target;

  /**
   * Each clickable view is also held here, apart from the activity's fields, so that unbind can
   * still reach it to remove its listener.
   */
  private View ivDirectoryView;

  private View ivAnswerView;

  private View ivCloseView;

  @UiThread
  public ReadBookCampaignActivity_ViewBinding(ReadBookCampaignActivity target) {
    // Searches the window's decor view, so it must run after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadBookCampaignActivity_ViewBinding(final ReadBookCampaignActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the layout lacks the id or holds a different view type, so
    // a layout mismatch fails at bind time, not later.
    target.mPagerContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mPagerContainer'", HackyViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_directory, "field 'ivDirectory' and method 'onViewClicked'");
    target.ivDirectory = Utils.castView(view, R.id.iv_directory, "field 'ivDirectory'", ImageView.class);
    ivDirectoryView = view;
    // Debouncing means a click that follows right after another bound click is ignored, so double
    // taps across the three views trigger onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_answer, "field 'ivAnswer' and method 'onViewClicked'");
    // ivAnswer is stored without a cast, unlike ivDirectory and ivClose, so any view type under
    // iv_answer is accepted.
    target.ivAnswer = view;
    ivAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining three views are bound without listeners and are only assigned to fields.
    target.llAudioBts = Utils.findRequiredViewAsType(source, R.id.ll_audio_bts, "field 'llAudioBts'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadBookCampaignActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerContainer = null;
    target.slidingTabLayout = null;
    target.ivDirectory = null;
    target.ivAnswer = null;
    target.ivClose = null;
    target.llAudioBts = null;
    target.tvRight = null;
    target.tvLeft = null;

    // Listeners are removed through the stored views, since the matching activity fields were
    // nulled just above.
    ivDirectoryView.setOnClickListener(null);
    ivDirectoryView = null;
    ivAnswerView.setOnClickListener(null);
    ivAnswerView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
