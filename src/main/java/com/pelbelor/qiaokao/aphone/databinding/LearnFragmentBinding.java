/*
 * Exposes the learn screen's live-entry row, SlidingTabLayout and top bar, and holds two
 * variables: the LearnFragment as item and a LearnViewModel. The inflate overloads end in
 * DataBindingUtil.inflate on learn_fragment, using the default binding component unless one is
 * passed. bind wraps an already inflated view of that layout. The setters are abstract here and
 * implemented in the subclass, which records each change in its own dirty bits; the getters return
 * the last value set, or null until one is set.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.LearnViewModel;

/**
 * Binding for learn_fragment: the top bar, the live entry and the subject tabs. The fragment and
 * its view model are held as variables; no view reads them.
 */
public abstract class LearnFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutLive;

  /**
   * From the com.flyco.tablayout library; the binding only hands out the instance and configures
   * nothing on it.
   */
  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Set through setItem, or through setVariable with id 1 in the subclass.
   */
  @Bindable
  protected LearnFragment mItem;

  /**
   * Set through setViewModel, or through setVariable with id 4.
   */
  @Bindable
  protected LearnViewModel mViewModel;

  /**
   * Parameter order matches slots 1 to 3 of the subclass mapping: live row, tabs, top bar.
   */
  protected LearnFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      LinearLayout layoutLive,
      SlidingTabLayout tabLayout,
      RelativeLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutLive = layoutLive;
    this.tabLayout = tabLayout;
    this.topBar = topBar;
  }

  /**
   * Implementations set a dirty bit and notify property observers, even though no view binds to
   * the value.
   */
  public abstract void setItem(@Nullable LearnFragment item);

  @Nullable
  public LearnFragment getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable LearnViewModel viewModel);

  @Nullable
  public LearnViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LearnFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearnFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.learn_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LearnFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearnFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.learn_fragment, null, false, component);
  }

  public static LearnFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LearnFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (LearnFragmentBinding)bind(component, view, R.layout.learn_fragment);
  }
}
