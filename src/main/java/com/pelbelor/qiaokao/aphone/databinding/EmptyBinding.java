/*
 * Gives typed access to the shared empty-state layout: its message text and its action button,
 * both declared as TextView. Every inflate overload ends in DataBindingUtil.inflate on
 * layout_empty, filling in the default binding component where none is passed. bind wraps a view
 * already inflated from that layout. The binding has no variables, so it writes nothing to the two
 * views itself.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbelor.qiaokao.aphone.R;

/**
 * Binding for layout_empty: the message text and an optional action button. No variables.
 */
public abstract class EmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyButton;

  @NonNull
  public final TextView emptyText;

  /**
   * The subclass fills the two text views from mapped slots 1 and 2; the order of the parameters
   * must match that mapping.
   */
  protected EmptyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      TextView emptyButton,
      TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyButton = emptyButton;
    this.emptyText = emptyText;
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The same layout resource is used by every overload, so the casts in bind and inflate rely on
    // that resource mapping to EmptyBinding.
    return DataBindingUtil.inflate(inflater, R.layout.layout_empty, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_empty, null, false, component);
  }

  public static EmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static EmptyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (EmptyBinding)bind(component, view, R.layout.layout_empty);
  }
}
