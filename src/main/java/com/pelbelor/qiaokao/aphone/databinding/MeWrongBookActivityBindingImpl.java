/*
 * Concrete binding for me_wrong_book_activity. The public constructor walks the view tree once and
 * collects the root and five ids into a six-slot array. Slots 1 to 5 go to the parent's fields,
 * and slot 0 is kept as the private root LinearLayout. The layout has no expressions, so the
 * dirty-flag cycle only records that a pass is pending and then clears it.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelbelor.qiaokao.aphone.R;

public class MeWrongBookActivityBindingImpl extends MeWrongBookActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Values are slots in the bindings array. Slot 0 is the root, found by its layout tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView_paper, 1);
    sViewsWithIds.put(R.id.recyclerView_wrong_book, 2);
    sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
    sViewsWithIds.put(R.id.tv_book_hint, 4);
    sViewsWithIds.put(R.id.tv_paper_hint, 5);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public MeWrongBookActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six is the slot count: the root plus the five ids mapped above. A view whose type differs
    // from its cast below throws ClassCastException while the binding is built.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MeWrongBookActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (RecyclerView) bindings[2]
        , (SwipeRefreshLayout) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the layout tag that mapBindings matched on. setRootTag then stores this binding on
    // the root view, where DataBindingUtil.getBinding can find it.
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
    // Reports any variable id as set and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Nothing is bound from the flags. Reading and zeroing them under the lock is what turns
      // hasPendingBindings false after the scheduled pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
