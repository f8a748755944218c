/*
 * Gives typed access to the six views with ids in practice_fragment, among them a Banner, a
 * SlidingTabLayout and a ViewPager. It also provides static factories to inflate the layout or
 * wrap a tree already inflated from it. All six fields are final and set once in the constructor,
 * from views the subclass has already found and cast.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.youth.banner.Banner;

/**
 * Binding for practice_fragment. rootLayout is the root view itself. No variables.
 */
public abstract class PracticeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView imgPracticeHistory;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Argument order must match the subclass's super call, which passes the root slot of its array
   * as rootLayout. A cast that does not fit fails when the binding is built.
   */
  protected PracticeFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      Banner banner,
      ImageView imgPracticeHistory,
      LinearLayout rootLayout,
      SlidingTabLayout tabLayout,
      TextView tvGrade,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.imgPracticeHistory = imgPracticeHistory;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.tvGrade = tvGrade;
    this.viewPager = viewPager;
  }

  @NonNull
  public static PracticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot has effect only with a non-null root. The default-component overload above passes
   * straight through to this one.
   */
  @NonNull
  public static PracticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.practice_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PracticeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so nothing is attached and the caller adds getRoot() to its
   * own container.
   */
  @NonNull
  public static PracticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.practice_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from practice_fragment. The result of the mapper is cast to this
   * type.
   */
  public static PracticeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PracticeFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (PracticeFragmentBinding)bind(component, view, R.layout.practice_fragment);
  }
}
