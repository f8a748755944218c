/*
 * Holds the three views of the advert fragment layout as public final fields assigned once by the
 * constructor: an image, an AdvertMp4Player and a skip label. The inflate overloads create
 * R.layout.fragment_advert through DataBindingUtil, and the bind overloads wrap an already
 * inflated view. All of them use the default binding component when none is passed and cast the
 * library's result to this type. No bindable variables are declared, so the class serves only as
 * typed access to those views.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.AdvertMp4Player;

public abstract class FragmentAdvertBinding extends ViewDataBinding {
  @NonNull
  public final ImageView advertImage;

  @NonNull
  public final AdvertMp4Player advertVideo;

  @NonNull
  public final TextView skipText;

  /**
   * The order of the three views must match what the subclass casts from its mapped array.
   */
  protected FragmentAdvertBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView advertImage, AdvertMp4Player advertVideo, TextView skipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advertImage = advertImage;
    this.advertVideo = advertVideo;
    this.skipText = skipText;
  }

  /**
   * With attachToRoot true the new view is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentAdvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAdvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return ((FragmentAdvertBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_advert, root, attachToRoot, component)
    );
  }

  @NonNull
  public static FragmentAdvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds getRoot() to a container.
   */
  @NonNull
  public static FragmentAdvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return ((FragmentAdvertBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_advert, null, false, component)
    );
  }

  /**
   * Expects a view from fragment_advert; a view from any other layout fails the cast.
   */
  public static FragmentAdvertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAdvertBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentAdvertBinding)bind(component, view, R.layout.fragment_advert);
  }
}
