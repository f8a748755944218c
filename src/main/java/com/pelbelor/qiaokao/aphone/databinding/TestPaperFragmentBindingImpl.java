/*
 * Concrete binding for test_paper_fragment. mapBindings fills a seven-slot array from the view
 * tree using sViewsWithIds, and the private constructor casts each slot to the view type the base
 * class expects. invalidateAll, hasPendingBindings and executeBindings share one dirty-flag field
 * under a lock. With no variables or observable fields, binding does nothing beyond clearing that
 * flag.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.practice.view.DropTabLayout;

public class TestPaperFragmentBindingImpl extends TestPaperFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The ids differ from the field names they feed. For example, R.id.view_school at slot 2
    // becomes schoolView, R.id.tv_school at 3 becomes schoolText, R.id.baseSwipeRefreshLayout at 5
    // becomes refreshLayout and R.id.baseRecycleView at 6 becomes recyclerView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.dropTabLayout, 1);
    sViewsWithIds.put(R.id.view_school, 2);
    sViewsWithIds.put(R.id.tv_school, 3);
    sViewsWithIds.put(R.id.tv_term, 4);
    sViewsWithIds.put(R.id.baseSwipeRefreshLayout, 5);
    sViewsWithIds.put(R.id.baseRecycleView, 6);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public TestPaperFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // An array size of 7 is the six views with ids plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private TestPaperFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order. For example, recyclerView is
    // first but comes from slot 6, and schoolView is last but comes from slot 2.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[6]
        , (SwipeRefreshLayout) bindings[5]
        , (DropTabLayout) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (RelativeLayout) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the layout tag string from the root; setRootTag then attaches this binding to the
    // root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the single flag bit that marks a rebind as pending, and requestRebind schedules the
        // rebind.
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and clearing the flags under the lock leaves hasPendingBindings false once this
      // returns.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
