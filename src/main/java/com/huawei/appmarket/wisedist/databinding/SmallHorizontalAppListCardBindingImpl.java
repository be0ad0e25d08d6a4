/*
 * Concrete binding for the small horizontal app list card. The constructor lets mapBindings
 * collect the layout's four views into an array, with the root at 0 and the content view at 1.
 * sViewsWithIds places the title layout and first group at 2 and 3. The views are passed to the
 * parent, the lookup tags are cleared, and a rebind is scheduled. The layout binds no variables,
 * so a rebind only clears the dirty flags.
 */
package com.huawei.appmarket.wisedist.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.appmarket.wisedist.R;

public class SmallHorizontalAppListCardBindingImpl extends SmallHorizontalAppListCardBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views with ids but no binding expressions are mapped by id to these array slots; the size 4
    // passed to mapBindings must exceed the largest index, 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appList_ItemTitle_layout, 2);
    sViewsWithIds.put(R.id.first_group, 3);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public SmallHorizontalAppListCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SmallHorizontalAppListCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (android.view.View) bindings[3]
        );
    // The content view and root were found through binding tags, which are cleared once mapping is
    // done.
    this.contentView.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag used; it stays set until executeBindings clears it, so
        // hasPendingBindings reports true in between.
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
    // No variables exist in this layout, and every id is reported as set without being stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so binding consists only of clearing the pending
      // flag.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
