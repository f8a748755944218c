/*
 * Declares the typed view holder for the digital teaching screen. Each public final field is a
 * view from that layout, handed in once by a subclass constructor. The two bindable variables, the
 * screen's activity and its book info, are read through getters, while their setters are left to a
 * subclass. The static inflate and bind methods are the entry points. Every overload funnels into
 * DataBindingUtil or ViewDataBinding.bind with R.layout.activity_digital_teaching, casts the
 * result, and falls back to the default binding component when none is given.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;

public abstract class ActivityDigitalTeachingBinding extends ViewDataBinding {
  @NonNull
  public final TextView buyLabel;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final FrameLayout coverImgLayout;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView studyText;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout viewBookHeader;

  @NonNull
  public final TextView recordButton;

  /**
   * Read by the click handlers. The subclass setter also marks the binding dirty and requests a
   * rebind, so assigning this protected field directly would skip both steps.
   */
  @Bindable
  protected DigitalTeachingActivity activity;

  /**
   * Source of the header's name, cover, learner count and price state. It may be null, and the
   * subclass then binds the values it starts from.
   */
  @Bindable
  protected BookInfo bookInfo;

  /**
   * Receives the root, the local field count and every bound view in declaration order. The
   * subclass casts these out of its mapped view array, so this parameter order must match the
   * indices it uses.
   */
  protected ActivityDigitalTeachingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView buyLabel, RoundedImageView coverImage, FrameLayout coverImgLayout,
      ImageButton moreButton, LoadingLayout loadingLayout, TextView bookName, TextView rightText,
      RecyclerView rvContent, TextView studyText, TextView title, RelativeLayout viewBookHeader,
      TextView recordButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyLabel = buyLabel;
    this.coverImage = coverImage;
    this.coverImgLayout = coverImgLayout;
    this.moreButton = moreButton;
    this.loadingLayout = loadingLayout;
    this.bookName = bookName;
    this.rightText = rightText;
    this.rvContent = rvContent;
    this.studyText = studyText;
    this.title = title;
    this.viewBookHeader = viewBookHeader;
    this.recordButton = recordButton;
  }

  @Nullable
  public DigitalTeachingActivity getActivity() {
    return activity;
  }

  public abstract void setActivity(@Nullable DigitalTeachingActivity activity);

  @Nullable
  public BookInfo getBookInfo() {
    return bookInfo;
  }

  public abstract void setBookInfo(@Nullable BookInfo bookInfo);

  /**
   * Overload that supplies DataBindingUtil's default component. With attachToRoot true the
   * inflated view is added to root.
   */
  @NonNull
  public static ActivityDigitalTeachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDigitalTeachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return ((ActivityDigitalTeachingBinding)DataBindingUtil.inflate(inflater, R.layout.activity_digital_teaching, root, attachToRoot, component)
    );
  }

  @NonNull
  public static ActivityDigitalTeachingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ActivityDigitalTeachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return ((ActivityDigitalTeachingBinding)DataBindingUtil.inflate(inflater, R.layout.activity_digital_teaching, null, false, component)
    );
  }

  /**
   * Wraps an already inflated view instead of inflating a new one. The view must come from
   * R.layout.activity_digital_teaching for the cast to hold.
   */
  public static ActivityDigitalTeachingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDigitalTeachingBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityDigitalTeachingBinding)bind(component, view, R.layout.activity_digital_teaching);
  }
}
