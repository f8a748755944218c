/*
 * Holds typed references to the five views with ids in me_wrong_book_activity and offers static
 * factories that either inflate that layout or wrap a tree already inflated from it. Every factory
 * ends in DataBindingUtil, whose mapper builds the concrete subclass for the layout id. That
 * subclass's constructor fills the final fields once, so callers reach the views without
 * findViewById.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelbelor.qiaokao.aphone.R;

/**
 * Binding for me_wrong_book_activity: the wrong-book list and the review-paper list under one
 * pull-to-refresh, each with its heading. No variables.
 */
public abstract class MeWrongBookActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewPaper;

  @NonNull
  public final RecyclerView recyclerViewWrongBook;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvBookHint;

  @NonNull
  public final TextView tvPaperHint;

  /**
   * Subclasses call this once they have located and cast each view. _localFieldCount tells the
   * base class how many observable fields to watch, and the subclass here passes 0.
   */
  protected MeWrongBookActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      RecyclerView recyclerViewPaper,
      RecyclerView recyclerViewWrongBook,
      SwipeRefreshLayout swipeRefreshLayout,
      TextView tvBookHint,
      TextView tvPaperHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewPaper = recyclerViewPaper;
    this.recyclerViewWrongBook = recyclerViewWrongBook;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvBookHint = tvBookHint;
    this.tvPaperHint = tvPaperHint;
  }

  /**
   * With a non-null root and attachToRoot true, the inflated tree is added to root. With a null
   * root the XML root's layout params have no parent to resolve against.
   */
  @NonNull
  public static MeWrongBookActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MeWrongBookActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.me_wrong_book_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and the default component, so the caller must place getRoot() on
   * screen itself, for example with setContentView.
   */
  @NonNull
  public static MeWrongBookActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MeWrongBookActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.inflate(inflater, R.layout.me_wrong_book_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from me_wrong_book_activity instead of inflating again. The
   * result is cast to this type.
   */
  public static MeWrongBookActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MeWrongBookActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (MeWrongBookActivityBinding)bind(component, view, R.layout.me_wrong_book_activity);
  }
}
