/*
 * Binds learn_fragment to its two variables without writing either to a view. Construction maps
 * four slots, passes the live row, tab layout and top bar up to LearnFragmentBinding, keeps the
 * root and tags it with this binding. The setters store the value, set its dirty bit, notify
 * property observers and request a rebind. executeBindings then only zeroes the bits, so the
 * variables serve code that reads them back or listens for the property change.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.LearnViewModel;

public class LearnFragmentBindingImpl extends LearnFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Values are slots in the bindings array. Slot 0 is the root, found by its layout tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_live, 1);
    sViewsWithIds.put(R.id.tabLayout, 2);
    sViewsWithIds.put(R.id.top_bar, 3);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public LearnFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root and the three ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LearnFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (SlidingTabLayout) bindings[2]
        , (RelativeLayout) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Dirty bits are 0x1 for the item, 0x2 for the view model and 0x4 for a full rebind; this
        // replaces all of them with the full bit.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // For example, setVariable(4, vm) reaches setViewModel, sets bit 0x2 and returns true, while
    // setVariable(2, x) changes nothing and returns false.
    if (1 == variableId) {
      setItem((LearnFragment) variable);
    }
    else if (4 == variableId) {
      setViewModel((LearnViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable LearnFragment item) {
    this.mItem = item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id 1 as setVariable, so an observer of property 1 hears of the new item.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable LearnViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Property id 4 matches the setVariable id for the view model.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and zeroed under the lock; the value read is not used further, since no view depends
      // on the bits.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
