/*
 * Connects MeFragment's fields to views in its layout and routes its clicks to onViewClicked. The
 * constructor looks up each id in source. Some views only fill a field, some fill a field and get
 * a click listener, and some only get a listener, in which case this class keeps the view itself.
 * unbind nulls the target's fields, then removes every listener and drops the kept views. It works
 * only once, because target is nulled on the first call.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.youth.banner.Banner;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds MeFragment's @BindView fields and routes its @OnClick ids to onViewClicked. unbind() undoes both.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private MeFragment target;

  /**
   * One kept view per clickable id, so that unbind can remove its listener even where MeFragment
   * has no field for it.
   */
  private View meViewCourseView;
  private View meViewCardView;
  private View tvViewSchoolView;
  private View meImgViewPraiseView;
  private View meViewPracticeHistoryView;
  private View meViewNotebookView;
  private View meViewCollectView;
  private View meViewWrongBookView;
  private View meViewEditorView;
  private View meViewAccountView;
  private View meViewFlowView;
  private View viewMsgView;
  private View meViewOrderView;
  private View meViewCoinView;
  private View viewInfoMemberCenterView;
  private View meViewCollectCountView;
  private View meViewCoinShopView;
  private View meViewCustomView;
  private View meViewTakePicView;
  private View meViewDownloadView;
  private View meViewPersonAccountView;
  private View meViewCouponView;
  private View meViewRecommendView;
  private View viewSettingView;
  private View viewVipView;
  private View meViewSubscribeView;
  private View meViewEvaluateView;
  private View meViewLearnRecordView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused for each clickable id before it is stored in that id's own field.
    View view;
    // findRequiredView throws when the id is missing from source, and its message names the field,
    // so a layout that drops any of these ids fails here rather than with a null later.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    // The AsType variant also casts to the given class, failing here if the layout holds a view of
    // another type.
    target.meTvTitle = Utils.findRequiredViewAsType(source, R.id.me_tv_title, "field 'meTvTitle'", TextView.class);
    target.meTvUserName = Utils.findRequiredViewAsType(source, R.id.me_tv_user_name, "field 'meTvUserName'", TextView.class);
    // The description names both the field and the method, so a failure message tells what needs
    // this id.
    view = Utils.findRequiredView(source, R.id.me_view_course, "field 'meViewCourse' and method 'onViewClicked'");
    target.meViewCourse = Utils.castView(view, R.id.me_view_course, "field 'meViewCourse'", TextView.class);
    // Kept so that unbind can remove this listener.
    meViewCourseView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is still
    // pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view to the same method; the view's id is the only
        // thing that tells the sources apart.
        target.onViewClicked(p0);
      }
    });
    // The id me_tv_msg_account is bound to the field meTvMsgCount; the id decides which view is
    // bound.
    target.meTvMsgCount = Utils.findRequiredViewAsType(source, R.id.me_tv_msg_account, "field 'meTvMsgCount'", TextView.class);
    target.meTvCoupon = Utils.findRequiredViewAsType(source, R.id.me_tv_coupon, "field 'meTvCoupon'", TextView.class);
    target.meTvCoin = Utils.findRequiredViewAsType(source, R.id.me_tv_coin, "field 'meTvCoin'", TextView.class);
    target.meTvAccount = Utils.findRequiredViewAsType(source, R.id.me_tv_account, "field 'meTvAccount'", TextView.class);
    target.meImgUserHeader = Utils.findRequiredViewAsType(source, R.id.me_img_user_header, "field 'meImgUserHeader'", CircleImageView.class);
    // Bound as a RelativeLayout; a different container type in the layout would fail the cast
    // here.
    view = Utils.findRequiredView(source, R.id.me_view_card, "field 'meViewCard' and method 'onViewClicked'");
    target.meViewCard = Utils.castView(view, R.id.me_view_card, "field 'meViewCard'", RelativeLayout.class);
    meViewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_school, "field 'tvViewSchool' and method 'onViewClicked'");
    target.tvViewSchool = Utils.castView(view, R.id.tv_view_school, "field 'tvViewSchool'", TextView.class);
    tvViewSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only: no click is routed for the scroll view.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.me_img_view_praise, "field 'meImgViewPraise' and method 'onViewClicked'");
    target.meImgViewPraise = Utils.castView(view, R.id.me_img_view_praise, "field 'meImgViewPraise'", ImageView.class);
    meImgViewPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.meImgUserVip = Utils.findRequiredViewAsType(source, R.id.me_img_user_vip, "field 'meImgUserVip'", ImageView.class);
    target.rlVipBg = Utils.findRequiredViewAsType(source, R.id.rl_vip_bg, "field 'rlVipBg'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", FrameLayout.class);
    target.meTvUserVip = Utils.findRequiredViewAsType(source, R.id.me_tv_user_vip, "field 'meTvUserVip'", TextView.class);
    // The id tv_me_expiration_time feeds the field meTvExpirationTime.
    target.meTvExpirationTime = Utils.findRequiredViewAsType(source, R.id.tv_me_expiration_time, "field 'meTvExpirationTime'", TextView.class);
    target.tvMoneyTip = Utils.findRequiredViewAsType(source, R.id.tv_money_tip, "field 'tvMoneyTip'", TextView.class);
    // The id me_view_coin_wys is bound to meLlWys as a RelativeLayout.
    target.meLlWys = Utils.findRequiredViewAsType(source, R.id.me_view_coin_wys, "field 'meLlWys'", RelativeLayout.class);
    // From here on, each view only gets a listener: target has no field for it, so the private
    // field here is its only reference.
    view = Utils.findRequiredView(source, R.id.me_view_practice_history, "method 'onViewClicked'");
    meViewPracticeHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_notebook, "method 'onViewClicked'");
    meViewNotebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_collect, "method 'onViewClicked'");
    meViewCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_wrong_book, "method 'onViewClicked'");
    meViewWrongBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_editor, "method 'onViewClicked'");
    meViewEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_account, "method 'onViewClicked'");
    meViewAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_flow, "method 'onViewClicked'");
    meViewFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view_msg follows the same pattern; no field is set for it on the fragment.
    view = Utils.findRequiredView(source, R.id.view_msg, "method 'onViewClicked'");
    viewMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_order, "method 'onViewClicked'");
    meViewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_coin, "method 'onViewClicked'");
    meViewCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_info_member_center, "method 'onViewClicked'");
    viewInfoMemberCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // me_view_collect_count is a separate click source from me_view_collect, and both reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.me_view_collect_count, "method 'onViewClicked'");
    meViewCollectCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_coin_shop, "method 'onViewClicked'");
    meViewCoinShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_custom, "method 'onViewClicked'");
    meViewCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_take_pic, "method 'onViewClicked'");
    meViewTakePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_download, "method 'onViewClicked'");
    meViewDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_person_account, "method 'onViewClicked'");
    meViewPersonAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_coupon, "method 'onViewClicked'");
    meViewCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_recommend, "method 'onViewClicked'");
    meViewRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The settings entry is wired the same way; its handling depends only on its id inside
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.view_setting, "method 'onViewClicked'");
    viewSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_vip, "method 'onViewClicked'");
    viewVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_subscribe, "method 'onViewClicked'");
    meViewSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_view_evaluate, "method 'onViewClicked'");
    meViewEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last listener-only view; each new one needs a kept field, a lookup here and a release in
    // unbind.
    view = Utils.findRequiredView(source, R.id.me_view_learn_record, "method 'onViewClicked'");
    meViewLearnRecordView = view;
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
    MeFragment target = this.target;
    // A second call throws instead of clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the releases below, so any repeat call is caught by the check above.
    this.target = null;

    // Clearing all 21 fields set in the constructor keeps the fragment from holding views once
    // they are torn down.
    target.viewTitle = null;
    target.meTvTitle = null;
    target.meTvUserName = null;
    target.meViewCourse = null;
    target.meTvMsgCount = null;
    target.meTvCoupon = null;
    target.meTvCoin = null;
    target.meTvAccount = null;
    target.meImgUserHeader = null;
    target.meViewCard = null;
    target.tvViewSchool = null;
    target.nestedScrollView = null;
    target.meImgViewPraise = null;
    target.meImgUserVip = null;
    target.rlVipBg = null;
    target.banner = null;
    target.bannerLayout = null;
    target.meTvUserVip = null;
    target.meTvExpirationTime = null;
    target.tvMoneyTip = null;
    target.meLlWys = null;

    // Removing each listener drops its captured reference to target, so the view can no longer
    // reach the unbound fragment.
    meViewCourseView.setOnClickListener(null);
    meViewCourseView = null;
    meViewCardView.setOnClickListener(null);
    meViewCardView = null;
    tvViewSchoolView.setOnClickListener(null);
    tvViewSchoolView = null;
    meImgViewPraiseView.setOnClickListener(null);
    meImgViewPraiseView = null;
    meViewPracticeHistoryView.setOnClickListener(null);
    meViewPracticeHistoryView = null;
    meViewNotebookView.setOnClickListener(null);
    meViewNotebookView = null;
    meViewCollectView.setOnClickListener(null);
    meViewCollectView = null;
    meViewWrongBookView.setOnClickListener(null);
    meViewWrongBookView = null;
    meViewEditorView.setOnClickListener(null);
    meViewEditorView = null;
    meViewAccountView.setOnClickListener(null);
    meViewAccountView = null;
    meViewFlowView.setOnClickListener(null);
    meViewFlowView = null;
    viewMsgView.setOnClickListener(null);
    viewMsgView = null;
    meViewOrderView.setOnClickListener(null);
    meViewOrderView = null;
    meViewCoinView.setOnClickListener(null);
    meViewCoinView = null;
    viewInfoMemberCenterView.setOnClickListener(null);
    viewInfoMemberCenterView = null;
    meViewCollectCountView.setOnClickListener(null);
    meViewCollectCountView = null;
    meViewCoinShopView.setOnClickListener(null);
    meViewCoinShopView = null;
    meViewCustomView.setOnClickListener(null);
    meViewCustomView = null;
    meViewTakePicView.setOnClickListener(null);
    meViewTakePicView = null;
    meViewDownloadView.setOnClickListener(null);
    meViewDownloadView = null;
    meViewPersonAccountView.setOnClickListener(null);
    meViewPersonAccountView = null;
    meViewCouponView.setOnClickListener(null);
    meViewCouponView = null;
    meViewRecommendView.setOnClickListener(null);
    meViewRecommendView = null;
    viewSettingView.setOnClickListener(null);
    viewSettingView = null;
    viewVipView.setOnClickListener(null);
    viewVipView = null;
    meViewSubscribeView.setOnClickListener(null);
    meViewSubscribeView = null;
    meViewEvaluateView.setOnClickListener(null);
    meViewEvaluateView = null;
    // The 28th and last kept view, matching the 28 view fields declared above.
    meViewLearnRecordView.setOnClickListener(null);
    meViewLearnRecordView = null;
  }
}
