/*
 * Wires the coaching-books layout to its fragment. Construction maps six view slots, hands the
 * radio group, title bar and pager to the parent class, and keeps the root and both title-bar
 * image buttons. It also builds one ViewClickListener per button, tagged 1 and 2. The first
 * binding pass, set off by invalidateAll in the constructor, attaches those listeners. Each tap
 * comes back through onItemClick with its tag, which reads the current fragment and asks it for a
 * capture action.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.fragment.CoachingBooksFragment;
import com.pelbelor.qiaokao.aphone.view.listener.ViewClickListener;

public class CoachingBooksBindingImpl extends CoachingBooksBinding implements ViewClickListener.ItemClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Values are slots in the bindings array. Slot 0 is the root, found by its layout tag.
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 go to the public fields of the parent class; slots 4 and 5 are the two buttons
    // kept here.
    sViewsWithIds.put(R.id.radio_group, 1);
    sViewsWithIds.put(R.id.title_layout, 2);
    sViewsWithIds.put(R.id.view_pager, 3);
    sViewsWithIds.put(R.id.img_take_photo, 4);
    sViewsWithIds.put(R.id.img_scan, 5);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final ImageView takePhotoButton;
  @NonNull
  private final ImageView scanButton;
  /**
   * Held as fields so the same listener objects are reattached on every full rebind.
   */
  @NonNull
  private final View.OnClickListener callback1;
  @NonNull
  private final View.OnClickListener callback2;

  public CoachingBooksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private CoachingBooksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RadioGroup) bindings[1]
        , (RelativeLayout) bindings[2]
        , (ViewPager2) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.takePhotoButton = (ImageView) bindings[4];
    this.scanButton = (ImageView) bindings[5];
    setRootTag(root);
    // The second argument is the tag passed back to onItemClick; it must match the 1 and 2 tested
    // there.
    this.callback1 = new ViewClickListener(this, 1);
    this.callback2 = new ViewClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means a full rebind and bit 0x1 a new fragment; only the full bit attaches the
        // click listeners.
        mDirtyFlags = 0x2L;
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
    // Variable id 1 is the fragment; any other id returns false, so the caller knows this binding
    // does not hold that variable.
    if (1 == variableId) {
      setFragment((CoachingBooksFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable CoachingBooksFragment fragment) {
    this.mFragment = fragment;
    synchronized(this) {
      // The fragment bit is set, but executeBindings acts on the full bit alone, so this rebind
      // touches no view. Clicks still reach the new fragment because onItemClick reads the field.
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id 1 as setVariable, so property observers of id 1 learn of the change.
    notifyPropertyChanged(1);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Click listeners are wired on the first (full) pass.
    if ((dirtyFlags & 0x2L) != 0) {
      this.takePhotoButton.setOnClickListener(this.callback1);
      this.scanButton.setOnClickListener(this.callback2);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  // Listener Stub Implementations
  @Override
  public final void onItemClick(int flag, View v) {
    // 1 is the photo button and 2 the scan button; requestCaptureAction takes 0 for photo and 1
    // for scan. A null fragment drops the click.
    CoachingBooksFragment fragment = mFragment;
    // The field is copied to a local first, so the null check and the call use the same fragment
    // even if setFragment runs in between.
    if (fragment != null) {
      fragment.requestCaptureAction(flag == 1 ? 0 : 1);
    }
  }
}
