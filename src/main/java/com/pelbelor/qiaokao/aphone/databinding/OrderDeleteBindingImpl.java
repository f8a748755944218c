/*
 * Fills the six fields of its parent binding from a single walk of the layout into a seven-slot
 * array. Slot 0 is kept as its own RelativeLayout root. Each located view lands in the parent
 * field at the same argument position, so which view a field holds depends on argument order, not
 * on matching names. No variables are declared, so binding passes only clear the dirty flag.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelor.qiaokao.aphone.R;

/**
 * Binding of me_review_paper_list_activity that DataBinderMapperImpl creates for that layout.
 */
public class OrderDeleteBindingImpl extends ReviewPaperListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Values are slots in the bindings array. Slot 0 is the root, found by its layout tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_check_all, 1);
    sViewsWithIds.put(R.id.bottom_layout, 2);
    sViewsWithIds.put(R.id.content_layout, 3);
    sViewsWithIds.put(R.id.tv_time_order, 4);
    sViewsWithIds.put(R.id.edit_layout, 5);
    sViewsWithIds.put(R.id.tv_checked_count, 6);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public OrderDeleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the RelativeLayout root plus the six ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private OrderDeleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Position decides the field: img_check_all becomes backButton, bottom_layout becomes
    // bottomLayout, content_layout becomes contentLayout, tv_time_order becomes countText,
    // edit_layout becomes emptyLayout and tv_checked_count becomes titleText.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[2]
        , (FrameLayout) bindings[3]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[6]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // Accepts any variable id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable is registered, so a change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
