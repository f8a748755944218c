/*
 * Binds SettingActivity's views: three fields are looked up and cast into the activity, and eight
 * views, including the inner-net button, get click listeners that all forward to
 * target.onViewClicked. Each clickable view is kept in its own field so unbind can later detach
 * its listener. unbind must be called at most once; it nulls the activity's fields and every
 * stored view reference.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  private SettingActivity target;

  private View btnInnerNetChangeView;

  private View accountView;

  private View pushView;

  private View cacheView;

  private View aboutView;

  private View praiseView;

  private View logoutView;

  private View exchangeAccountView;

  /**
   * Uses the window's decor view as the root, so every id below must exist somewhere in the
   * activity's content.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted text names the field in that error.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.switchOperate = Utils.findRequiredViewAsType(source, R.id.switch_operate, "field 'switchOperate'", Switch.class);
    // This button is both a bound field and a click source, so the lookup is done once with
    // findRequiredView and then cast with castView.
    view = Utils.findRequiredView(source, R.id.btn_inner_net_change, "field 'btnInnerNetChange' and method 'onViewClicked'");
    target.btnInnerNetChange = Utils.castView(view, R.id.btn_inner_net_change, "field 'btnInnerNetChange'", Button.class);
    btnInnerNetChangeView = view;
    // Each DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked,
    // which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_account, "method 'onViewClicked'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_push, "method 'onViewClicked'");
    pushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_cache, "method 'onViewClicked'");
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_praise, "method 'onViewClicked'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onViewClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange_account, "method 'onViewClicked'");
    exchangeAccountView = view;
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
    SettingActivity target = this.target;
    // A second call fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so they no longer point at detached views; code that runs after
    // unbind, such as an AsyncTask's onPostExecute, would see null.
    target.tvCacheSize = null;
    target.switchOperate = null;
    target.btnInnerNetChange = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // view field itself is cleared.
    btnInnerNetChangeView.setOnClickListener(null);
    btnInnerNetChangeView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    pushView.setOnClickListener(null);
    pushView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    exchangeAccountView.setOnClickListener(null);
    exchangeAccountView = null;
  }
}
