/*
 * Fills the activity's view fields from its layout and makes seven views clickable, each
 * forwarding to the activity's one onViewClicked(View). Lookup and listener setup happen in a
 * single constructor pass, which throws IllegalStateException at the first missing or mistyped
 * view and leaves the earlier fields set. unbind() then nulls the fields and detaches the
 * listeners, and it may run only once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.RequestLoadingView;
import com.pelbelor.qiaokao.aphone.common.ui.SpeedRecyclerView;

/**
 * Binds ZHLBookListActivity's @BindView fields and routes its @OnClick ids to onViewClicked. unbind() undoes both.
 */
public class ZHLBookListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses its null value to reject a second
   * call.
   */
  private ZHLBookListActivity target;

  /**
   * Copies of the clickable views, kept so unbind() can remove their listeners independently of
   * the activity's fields, which it clears first.
   */
  private View ivBackView;
  private View ivAbcMoreView;
  private View tvLv1View;
  private View tvLv2View;
  private View tvLv3View;
  private View tvLv4View;
  private View tvAbcExplainView;

  @UiThread
  public ZHLBookListActivity_ViewBinding(ZHLBookListActivity target) {
    // Uses the decor view as the search root, so the content view must already be set; otherwise
    // the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZHLBookListActivity_ViewBinding(final ZHLBookListActivity target, View source) {
    this.target = target;

    View view;
    // Lookup, cast and listener registration share one View, so the field and the listener always
    // refer to the same object.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A second tap that arrives before the listener's posted re-enable runs on the main thread is
    // ignored, across every debouncing listener and not only these seven.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_abc_more, "field 'ivAbcMore' and method 'onViewClicked'");
    target.ivAbcMore = Utils.castView(view, R.id.iv_abc_more, "field 'ivAbcMore'", ImageView.class);
    ivAbcMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four tv_lv views all call the same handler, so the activity must branch on p0.getId() to
    // know which one was pressed.
    view = Utils.findRequiredView(source, R.id.tv_lv1, "field 'tvLv1' and method 'onViewClicked'");
    target.tvLv1 = Utils.castView(view, R.id.tv_lv1, "field 'tvLv1'", TextView.class);
    tvLv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lv2, "field 'tvLv2' and method 'onViewClicked'");
    target.tvLv2 = Utils.castView(view, R.id.tv_lv2, "field 'tvLv2'", TextView.class);
    tvLv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lv3, "field 'tvLv3' and method 'onViewClicked'");
    target.tvLv3 = Utils.castView(view, R.id.tv_lv3, "field 'tvLv3'", TextView.class);
    tvLv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lv4, "field 'tvLv4' and method 'onViewClicked'");
    target.tvLv4 = Utils.castView(view, R.id.tv_lv4, "field 'tvLv4'", TextView.class);
    tvLv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_abc_explain, "field 'tvAbcExplain' and method 'onViewClicked'");
    target.tvAbcExplain = Utils.castView(view, R.id.tv_abc_explain, "field 'tvAbcExplain'", TextView.class);
    tvAbcExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvLayout = Utils.findRequiredViewAsType(source, R.id.lv_layout, "field 'lvLayout'", LinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // Cast to the project's SpeedRecyclerView; if the layout holds a different view type here, the
    // check fails at bind time instead of at first use.
    target.bookListRecycleView = Utils.findRequiredViewAsType(source, R.id.book_list_recycleView, "field 'bookListRecycleView'", SpeedRecyclerView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZHLBookListActivity target = this.target;
    // A repeated call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivAbcMore = null;
    target.tvLv1 = null;
    target.tvLv2 = null;
    target.tvLv3 = null;
    target.tvLv4 = null;
    target.tvAbcExplain = null;
    target.lvLayout = null;
    target.rlTitle = null;
    target.bookListRecycleView = null;
    target.mRlLoading = null;

    // The listeners are removed after the fields are nulled; this order is harmless because these
    // local copies are independent of the activity's fields.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAbcMoreView.setOnClickListener(null);
    ivAbcMoreView = null;
    tvLv1View.setOnClickListener(null);
    tvLv1View = null;
    tvLv2View.setOnClickListener(null);
    tvLv2View = null;
    tvLv3View.setOnClickListener(null);
    tvLv3View = null;
    tvLv4View.setOnClickListener(null);
    tvLv4View = null;
    tvAbcExplainView.setOnClickListener(null);
    tvAbcExplainView = null;
  }
}
