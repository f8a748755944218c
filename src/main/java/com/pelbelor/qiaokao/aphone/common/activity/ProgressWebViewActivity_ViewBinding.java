/*
 * Finds each @BindView view of ProgressWebViewActivity in a view tree and assigns it to the
 * matching field, then sets those fields back to null on unbind.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.ProgressWebView;

public class ProgressWebViewActivity_ViewBinding implements Unbinder {
  private ProgressWebViewActivity target;

  @UiThread
  public ProgressWebViewActivity_ViewBinding(ProgressWebViewActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressWebViewActivity_ViewBinding(ProgressWebViewActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field name appears in
    // the error message.
    target.mTvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_RightTitle, "field 'mTvRightTitle'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    // mIvClose and viewTitleBar are plain View fields, so no type check is made for them.
    target.mIvClose = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    target.mVideoFullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'mVideoFullView'", FrameLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.viewTitleBar = Utils.findRequiredView(source, R.id.view_title_bar, "field 'viewTitleBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressWebViewActivity target = this.target;
    // Unbinding works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRightTitle = null;
    target.mRlTitle = null;
    target.mTvTitle = null;
    target.mTvBack = null;
    target.mIvClose = null;
    target.mWebView = null;
    target.mVideoFullView = null;
    target.imgRight = null;
    target.viewTitleBar = null;
  }
}
