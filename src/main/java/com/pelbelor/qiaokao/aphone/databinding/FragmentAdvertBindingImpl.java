/*
 * Collects the advert fragment's views by id into a four-slot array and passes them to the typed
 * base class; no variable is bound. The root FrameLayout sits in slot 0, and the image, video
 * player and skip label sit in slots 1 to 3 as given by sViewsWithIds. The dirty-flag methods keep
 * the rebind bookkeeping consistent, but executeBindings only resets the flags.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.AdvertMp4Player;

public class FragmentAdvertBindingImpl extends FragmentAdvertBinding  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The numbers are array slots, matched by the casts in the private constructor.
    sViewsWithIds.put(R.id.advert_image, 1);
    sViewsWithIds.put(R.id.advert_video, 2);
    sViewsWithIds.put(R.id.tv_skip, 3);
  }

  @NonNull
  private final FrameLayout rootLayout;

  private long dirtyFlags = -1;

  public FragmentAdvertBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentAdvertBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (ImageView) bindings[1]
      , (AdvertMp4Player) bindings[2]
      , (TextView) bindings[3]
      );
    // The root is kept privately, and its tag is cleared before setRootTag registers this binding
    // on it.
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit marks a pending pass; the next executeBindings clears it, and
        // hasPendingBindings then returns false.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id even though no variable exists.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
}
