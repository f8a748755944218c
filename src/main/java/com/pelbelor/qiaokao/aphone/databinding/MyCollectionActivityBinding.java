/*
 * Gives typed access to the two views with ids in my_collection_activity, a SlidingTabLayout and a
 * ViewPager, plus static factories that either inflate that layout or wrap one already inflated.
 * The fields are final and filled once by the generated subclass's constructor, so a reference
 * stays the same for the life of the binding.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;

/**
 * Binding for my_collection_activity: the tab strip and the pager it drives. No variables.
 */
public abstract class MyCollectionActivityBinding extends ViewDataBinding {
  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only a subclass supplies the views. It passes 0 as _localFieldCount because the layout
   * observes no fields.
   */
  protected MyCollectionActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      SlidingTabLayout tabLayout,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static MyCollectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id is fixed here. Every other inflate overload funnels into this one or into its
   * null-parent sibling, using the default component when none is given.
   */
  @NonNull
  public static MyCollectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.my_collection_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MyCollectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyCollectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.my_collection_activity, null, false, component);
  }

  /**
   * Wraps an existing view of this layout with the default component, so no new views are created.
   */
  public static MyCollectionActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MyCollectionActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (MyCollectionActivityBinding)bind(component, view, R.layout.my_collection_activity);
  }
}
