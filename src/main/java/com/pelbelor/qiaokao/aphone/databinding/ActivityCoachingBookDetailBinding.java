/*
 * Declares the typed binding for the activity_coaching_book_detail layout. Seven views are passed
 * in once through the constructor and exposed as final fields. Two bindable variables, a view
 * model and an activity, live in protected fields that a subclass fills through the abstract
 * setters. Callers get an instance through the static inflate or bind methods, which all end in
 * DataBindingUtil or ViewDataBinding.bind with R.layout.activity_coaching_book_detail, so the
 * mapper's tag check decides which concrete binding is built.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.CoachingBookDetailActivity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CoachingBookViewModel;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.common.ui.RoundTextView;

public abstract class ActivityCoachingBookDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RoundTextView actionButton;

  /**
   * Written only by a subclass, since the setter is abstract; getViewModel returns it unchanged
   * and null until it is set.
   */
  @Bindable
  protected CoachingBookViewModel mViewModel;

  /**
   * Like mViewModel, it stays null until the subclass's setActivity stores a value, and
   * getActivity returns it as is.
   */
  @Bindable
  protected CoachingBookDetailActivity mActivity;

  /**
   * The subclass resolves the views from the inflated hierarchy and passes them in here.
   * _localFieldCount tells the ViewDataBinding base how many observable fields it tracks.
   */
  protected ActivityCoachingBookDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, RoundedImageView coverImage, CardView cardView,
      LoadingLayout loadingLayout, NestedScrollView scrollView, TextView descriptionText,
      RoundTextView actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.cardView = cardView;
    this.loadingLayout = loadingLayout;
    this.scrollView = scrollView;
    this.descriptionText = descriptionText;
    this.actionButton = actionButton;
  }

  /**
   * getViewModel reads mViewModel, so an implementation has to store the value in that field for
   * the getter to return it.
   */
  public abstract void setViewModel(@Nullable CoachingBookViewModel viewModel);

  @Nullable
  public CoachingBookViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActivity(@Nullable CoachingBookDetailActivity activity);

  @Nullable
  public CoachingBookDetailActivity getActivity() {
    return mActivity;
  }

  /**
   * Fills in the default DataBindingComponent. If attachToRoot is true, the inflated view is added
   * to root; if it is false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityCoachingBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCoachingBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_coaching_book_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component; the result has to
   * be added to a view hierarchy by the caller.
   */
  @NonNull
  public static ActivityCoachingBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCoachingBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_coaching_book_detail, null, false, component);
  }

  public static ActivityCoachingBookDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout. The view's tag must pass the check in
   * DataBinderMapperImpl.getDataBinder, which throws for a null or mismatched tag, before the cast
   * is reached.
   */
  public static ActivityCoachingBookDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityCoachingBookDetailBinding)bind(component, view, R.layout.activity_coaching_book_detail);
  }
}
