/*
 * Gives typed access to the inflated placeholder layout of an empty shelf section. Each inflate
 * overload ends in DataBindingUtil.inflate with the same layout resource, and the forms without a
 * component fill in the default binding component. bind wraps a view that is already inflated from
 * that layout. The concrete subclass supplies the dirty-flag and rebind logic.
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

import com.pelbelor.qiaokao.aphone.R;

/**
 * Binding for item_book_shelf_empty, the placeholder row of an empty shelf section. It declares no
 * views and no variables.
 */
public abstract class BookShelfEmptyBinding extends ViewDataBinding {
  /**
   * Passes the local field count straight to ViewDataBinding; the subclass gives 0 because it
   * watches no observable fields.
   */
  protected BookShelfEmptyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BookShelfEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BookShelfEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, the root only supplies layout parameters and the returned binding's
    // root view is not yet added to it.
    return DataBindingUtil.inflate(inflater, R.layout.item_book_shelf_empty, root, attachToRoot, component);
  }

  @NonNull
  public static BookShelfEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BookShelfEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the root view gets no layout parameters from a container until the
    // caller adds it somewhere.
    return DataBindingUtil.inflate(inflater, R.layout.item_book_shelf_empty, null, false, component);
  }

  public static BookShelfEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static BookShelfEmptyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (BookShelfEmptyBinding)bind(component, view, R.layout.item_book_shelf_empty);
  }
}
