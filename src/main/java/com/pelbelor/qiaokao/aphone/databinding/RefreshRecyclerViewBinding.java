/*
 * Typed binding for the refresh_recycler_view layout. It exposes a RecyclerView and a
 * SwipeRefreshLayout as final fields, set once by the subclass constructor, and declares no
 * bindable variables. The inflate overloads fill in the default DataBindingComponent and, where no
 * parent is given, a null unattached parent, then end in DataBindingUtil.inflate. bind wraps an
 * existing view instead of inflating a new one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelbelor.qiaokao.aphone.R;

public abstract class RefreshRecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Views arrive already resolved by the subclass. _localFieldCount is forwarded unchanged to the
   * ViewDataBinding base.
   */
  protected RefreshRecyclerViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static RefreshRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the parentless overload below, both with
   * R.layout.refresh_recycler_view.
   */
  @NonNull
  public static RefreshRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.refresh_recycler_view, root, attachToRoot, component);
  }

  @NonNull
  public static RefreshRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RefreshRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.refresh_recycler_view, null, false, component);
  }

  public static RefreshRecyclerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must carry the "layout/refresh_recycler_view_0" tag; DataBinderMapperImpl throws for
   * a null or different tag.
   */
  public static RefreshRecyclerViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (RefreshRecyclerViewBinding)bind(component, view, R.layout.refresh_recycler_view);
  }
}
