/*
 * Exposes the coaching-books views that code reaches directly: the shelf RadioGroup, the title bar
 * and the ViewPager2. It also holds the fragment that receives the title-bar taps. The inflate
 * overloads all end in DataBindingUtil.inflate on fragment_coaching_books, using the default
 * component when none is given, and bind wraps a view already inflated from it. The subclass sets
 * mFragment through setFragment and reads it each time a button is tapped.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.fragment.CoachingBooksFragment;

/**
 * Binding for fragment_coaching_books: the title bar with the shelf tabs, and the pager. The
 * photo and scan buttons of the title bar call the fragment variable.
 */
public abstract class CoachingBooksBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Read at click time rather than at bind time, so a fragment set after the first binding pass
   * still gets the clicks; while it is null, taps are dropped.
   */
  @Bindable
  protected CoachingBooksFragment mFragment;

  /**
   * The subclass fills the three views from its mapped bindings array; they are final, so they
   * stay the same objects for the binding's life.
   */
  protected CoachingBooksBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      RadioGroup radioGroup,
      RelativeLayout titleLayout,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.titleLayout = titleLayout;
    this.viewPager = viewPager;
  }

  /**
   * Implementations mark the fragment dirty and schedule a rebind; null is accepted.
   */
  public abstract void setFragment(@Nullable CoachingBooksFragment fragment);

  @Nullable
  public CoachingBooksFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static CoachingBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CoachingBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_coaching_books, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingBooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CoachingBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_coaching_books, null, false, component);
  }

  public static CoachingBooksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CoachingBooksBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (CoachingBooksBinding)bind(component, view, R.layout.fragment_coaching_books);
  }
}
