/*
 * Connects the activity's layout to its fields. Views are looked up by id in the source view and
 * stored in the activity, and five of them get a debouncing listener that calls
 * onViewClicked(View). The ViewPager, RecyclerView and RecorderVisulizerView are only stored here.
 * A lookup fails with IllegalStateException at the first missing or mistyped view, and unbind()
 * releases everything once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.RecorderVisulizerView;

/**
 * Binds ZHLBookReadActivity's @BindView fields and routes its @OnClick ids to onViewClicked. unbind() undoes both.
 */
public class ZHLBookReadActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); its null state blocks a second unbind().
   */
  private ZHLBookReadActivity target;

  /**
   * Kept apart from the activity's fields so the listeners can be removed after those fields are
   * nulled.
   */
  private View ivVoiceView;
  private View ivLanguageView;
  private View ivSetView;
  private View tvSubmitView;
  private View ivBackView;

  @UiThread
  public ZHLBookReadActivity_ViewBinding(ZHLBookReadActivity target) {
    // Uses the decor view as the search root, so call it only once the content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZHLBookReadActivity_ViewBinding(final ZHLBookReadActivity target, View source) {
    this.target = target;

    View view;
    // One View reference serves both the cast into the field and the listener, keeping both on the
    // same object.
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    // Debounced through a flag shared by all debouncing listeners, so a second tap before the
    // posted re-enable runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_language, "field 'ivLanguage' and method 'onViewClicked'");
    target.ivLanguage = Utils.castView(view, R.id.iv_language, "field 'ivLanguage'", ImageView.class);
    ivLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'onViewClicked'");
    target.ivSet = Utils.castView(view, R.id.iv_set, "field 'ivSet'", ImageView.class);
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPageIndicator = Utils.findRequiredViewAsType(source, R.id.tv_page_indicator, "field 'tvPageIndicator'", TextView.class);
    target.readViewPager = Utils.findRequiredViewAsType(source, R.id.read_view_pager, "field 'readViewPager'", ViewPager.class);
    target.layoutEnglish = Utils.findRequiredViewAsType(source, R.id.layout_english, "field 'layoutEnglish'", LinearLayout.class);
    // The field is named ivSubmit but holds a TextView with id tv_submit; the listener copy is
    // named after the id.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'ivSubmit' and method 'onViewClicked'");
    target.ivSubmit = Utils.castView(view, R.id.tv_submit, "field 'ivSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.microPhone = Utils.findRequiredViewAsType(source, R.id.micro_phone, "field 'microPhone'", RecorderVisulizerView.class);
    target.microPhoneLayout = Utils.findRequiredViewAsType(source, R.id.micro_phone_layout, "field 'microPhoneLayout'", LinearLayout.class);
    // followRecyclerView is bound to the id follow_star_recyclerView.
    target.followRecyclerView = Utils.findRequiredViewAsType(source, R.id.follow_star_recyclerView, "field 'followRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZHLBookReadActivity target = this.target;
    // A repeated call throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVoice = null;
    target.ivLanguage = null;
    target.ivSet = null;
    target.tvPageIndicator = null;
    target.readViewPager = null;
    target.layoutEnglish = null;
    target.ivSubmit = null;
    target.ivBack = null;
    target.microPhone = null;
    target.microPhoneLayout = null;
    target.followRecyclerView = null;

    // Removing each listener frees the anonymous instance that holds the activity reference.
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivLanguageView.setOnClickListener(null);
    ivLanguageView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
