/*
 * Exposes the bookshelf fragment's drop-down menu and loading layout as public final fields that a
 * subclass fills once through the constructor. The static inflate methods create
 * R.layout.fragment_bookshelf through DataBindingUtil, either attached to a given parent or
 * detached with no parent. The bind methods wrap a view already inflated from that layout. Each
 * method uses the default binding component when none is supplied and casts the result. The class
 * declares no bindable variables.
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
import com.pelbelor.qiaokao.aphone.common.ui.DropDownMenu;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;

public abstract class FragmentBookshelfBinding extends ViewDataBinding {
  @NonNull
  public final DropDownMenu dropDownMenu;

  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * A subclass supplies both views in this order, along with the root view and the local field
   * count.
   */
  protected FragmentBookshelfBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      DropDownMenu dropDownMenu, LoadingLayout loadingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropDownMenu = dropDownMenu;
    this.loadingLayout = loadingLayout;
  }

  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return ((FragmentBookshelfBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_bookshelf, root, attachToRoot, component)
    );
  }

  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Detached overload: no parent and not attached, so the caller places getRoot() in its
   * container.
   */
  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return ((FragmentBookshelfBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_bookshelf, null, false, component)
    );
  }

  public static FragmentBookshelfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from fragment_bookshelf for the cast to hold.
   */
  public static FragmentBookshelfBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentBookshelfBinding)bind(component, view, R.layout.fragment_bookshelf);
  }
}
