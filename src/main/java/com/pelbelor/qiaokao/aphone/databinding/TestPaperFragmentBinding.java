/*
 * Typed binding for the test_paper_fragment layout. It exposes six views as final fields assigned
 * once in the constructor: a RecyclerView with a SwipeRefreshLayout, a DropTabLayout, two
 * TextViews and a RelativeLayout. No bindable variables are declared. The four inflate overloads
 * come down to two DataBindingUtil.inflate calls with R.layout.test_paper_fragment, using the
 * default component by default and inflating unattached when no parent is given. bind wraps a view
 * already inflated from that layout.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.practice.view.DropTabLayout;

public abstract class TestPaperFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final DropTabLayout dropTabLayout;

  @NonNull
  public final TextView schoolText;

  @NonNull
  public final TextView termText;

  @NonNull
  public final RelativeLayout schoolView;

  /**
   * The subclass casts each view from its slot in the mapped bindings array and passes it here in
   * this parameter order, which differs from the slot order.
   */
  protected TestPaperFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
      DropTabLayout dropTabLayout, TextView schoolText, TextView termText,
      RelativeLayout schoolView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.dropTabLayout = dropTabLayout;
    this.schoolText = schoolText;
    this.termText = termText;
    this.schoolView = schoolView;
  }

  @NonNull
  public static TestPaperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Adds the inflated view to root only when attachToRoot is true; otherwise root, which may be
   * null, only supplies layout parameters.
   */
  @NonNull
  public static TestPaperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.test_paper_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TestPaperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TestPaperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.test_paper_fragment, null, false, component);
  }

  public static TestPaperFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view's tag must be "layout/test_paper_fragment_0"; DataBinderMapperImpl throws for a null
   * or different tag before the cast runs.
   */
  public static TestPaperFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (TestPaperFragmentBinding)bind(component, view, R.layout.test_paper_fragment);
  }
}
