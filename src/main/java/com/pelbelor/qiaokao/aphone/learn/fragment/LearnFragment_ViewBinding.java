/*
 * Attaches the views under a LearnFragment's root view to the fragment's fields and sends clicks
 * from six views to its single onViewClicked method. unbind undoes both. The constructor looks up
 * each id under the source view. A missing id or a wrong view type makes the lookup throw, with
 * the quoted field or method text in the message. The constructor must run before unbind, and
 * unbind may run only once per binding.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;

public class LearnFragment_ViewBinding implements Unbinder {
  private LearnFragment target;

  /**
   * Click-target views are kept here, apart from the fragment's fields, because three of them
   * (photo search, member search and QR) have no field on the fragment but still need their
   * listeners cleared in unbind.
   */
  private View viewTvGrade;

  private View viewTvLocation;

  private View viewImgBtnSign;

  private View viewImgSearchByTakePhoto;

  private View viewImgMemberSearch;

  private View viewImgBtnQr;

  @UiThread
  public LearnFragment_ViewBinding(final LearnFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_grade, "field 'tvGrade' and method 'onViewClicked'");
    target.tvGrade = Utils.castView(view, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    viewTvGrade = view;
    // DebouncingOnClickListener drops clicks that follow an accepted one too closely, so a quick
    // double tap calls onViewClicked once; the fragment tells the six sources apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    viewTvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_sign, "field 'imgBtnSign' and method 'onViewClicked'");
    target.imgBtnSign = Utils.castView(view, R.id.img_btn_sign, "field 'imgBtnSign'", ImageView.class);
    viewImgBtnSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // viewRight is only bound as a field and gets no click listener.
    target.viewRight = Utils.findRequiredView(source, R.id.ll_right, "field 'viewRight'");
    view = Utils.findRequiredView(source, R.id.img_search_by_take_photo, "method 'onViewClicked'");
    viewImgSearchByTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_member_search, "method 'onViewClicked'");
    viewImgMemberSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_qr, "method 'onViewClicked'");
    viewImgBtnQr = view;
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
    // The target is copied to a local and the field cleared first, so a second unbind finds null
    // and throws instead of running the teardown again.
    LearnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tvGrade = null;
    target.tvLocation = null;
    target.imgBtnSign = null;
    target.viewRight = null;

    // Removing each listener drops the anonymous listener, which captures the fragment, so the
    // detached views stop holding the fragment.
    viewTvGrade.setOnClickListener(null);
    viewTvGrade = null;
    viewTvLocation.setOnClickListener(null);
    viewTvLocation = null;
    viewImgBtnSign.setOnClickListener(null);
    viewImgBtnSign = null;
    viewImgSearchByTakePhoto.setOnClickListener(null);
    viewImgSearchByTakePhoto = null;
    viewImgMemberSearch.setOnClickListener(null);
    viewImgMemberSearch = null;
    viewImgBtnQr.setOnClickListener(null);
    viewImgBtnQr = null;
  }
}
