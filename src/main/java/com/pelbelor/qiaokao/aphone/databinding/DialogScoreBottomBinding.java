/*
 * Holds the three views of the score dialog's bottom bar as public final fields set once through
 * the constructor: a cancel text, a score bar and a submit text. The static inflate overloads
 * create R.layout.dialog_score_bottom through DataBindingUtil and use the default binding
 * component when none is given. The bind overloads wrap a view already inflated from that layout,
 * and each overload casts the library's result to this type. The class declares no bindable
 * variables, so it only gives typed access to those views.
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
import com.pelbelor.qiaokao.aphone.common.ui.ScoreBar;

public abstract class DialogScoreBottomBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ScoreBar ratingBar;

  @NonNull
  public final TextView submitButton;

  /**
   * Subclasses pass the views in this order after casting them from their mapped view array.
   */
  protected DialogScoreBottomBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, ScoreBar ratingBar, TextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.ratingBar = ratingBar;
    this.submitButton = submitButton;
  }

  @NonNull
  public static DialogScoreBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogScoreBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return ((DialogScoreBottomBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_score_bottom, root, attachToRoot, component)
    );
  }

  @NonNull
  public static DialogScoreBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, with no parent, so the caller attaches getRoot() itself.
   */
  @NonNull
  public static DialogScoreBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return ((DialogScoreBottomBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_score_bottom, null, false, component)
    );
  }

  public static DialogScoreBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must have been inflated from dialog_score_bottom for the cast to succeed.
   */
  public static DialogScoreBottomBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (DialogScoreBottomBinding)bind(component, view, R.layout.dialog_score_bottom);
  }
}
