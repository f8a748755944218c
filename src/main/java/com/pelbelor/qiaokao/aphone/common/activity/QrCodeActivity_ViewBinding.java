/*
 * Connects QrCodeActivity's zxingview field and its three click targets to views under a root
 * view, and undoes that on unbind. Each of tv_back, iv_light and iv_album routes clicks to
 * onViewClicked and is kept in a field so unbind can clear its listener.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pelbelor.qiaokao.aphone.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  private View viewBack;

  private View viewLight;

  private View viewAlbum;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // Views are looked up under the decor view, so setContentView must run first, as it does in
    // QrCodeActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.zxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zxingview'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewBack = view;
    // The debouncing listener drops rapid repeat taps, so a fast double tap on iv_light does not
    // toggle the flash twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_light, "method 'onViewClicked'");
    viewLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_album, "method 'onViewClicked'");
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    // Target is nulled first, so a second unbind call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxingview = null;

    // Removing the listeners stops these views keeping the activity reachable through the click
    // handlers.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLight.setOnClickListener(null);
    viewLight = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
  }
}
