/*
 * Exposes the six views with ids in its layout as final fields and provides the inflate and bind
 * factories for that layout id. The fields are filled by the concrete subclass the mapper creates
 * for the layout, OrderDeleteBindingImpl. Code holding this type therefore reads views that were
 * set by that class's constructor.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbelor.qiaokao.aphone.R;

/**
 * Binding for me_review_paper_list_activity. backButton is the select-all box and countText the
 * sort-order label; emptyLayout is the edit bar at the bottom and titleText its checked count.
 * contentLayout sits in the RelativeLayout root. No variables.
 */
public abstract class ReviewPaperListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView titleText;

  /**
   * The six views arrive already located and cast, and this constructor only stores them. Which
   * view lands in which field is fixed by the order of the subclass's super call.
   */
  protected ReviewPaperListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      ImageView backButton,
      LinearLayout bottomLayout,
      FrameLayout contentLayout,
      TextView countText,
      LinearLayout emptyLayout,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.countText = countText;
    this.emptyLayout = emptyLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static ReviewPaperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in its null-parent sibling. The returned object is created
   * by the mapper for this layout id and cast to this type.
   */
  @NonNull
  public static ReviewPaperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.me_review_paper_list_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ReviewPaperListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent the XML root's layout params are not applied, so the caller places getRoot() in
   * its own container.
   */
  @NonNull
  public static ReviewPaperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.me_review_paper_list_activity, null, false, component);
  }

  public static ReviewPaperListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that was already inflated from this layout. The layout id tells the mapper which
   * binding to build before the cast.
   */
  public static ReviewPaperListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ReviewPaperListBinding)bind(component, view, R.layout.me_review_paper_list_activity);
  }
}
