/*
 * Binds the index layout, which has no variables and no observed fields, so a binding pass only
 * clears the dirty flag. The constructor maps the root and fragmentContainer views, records this
 * binding on the root and marks the binding dirty for the first pass.
 */
package com.torbedex.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.th1games.oze.R;

public class ActivityIndexBindingImpl extends ActivityIndexBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The view with the fragmentContainer id goes to index 1 of the mapped array and the root goes
    // to index 0, hence the array size of 2 below.
    sViewsWithIds.put(R.id.fragmentContainer, 1);
  }

  // views
  private final ConstraintLayout rootLayout;

  /**
   * Read and written only under this object's lock; invalidateAll sets it to 1 and executeBindings
   * resets it to 0, and hasPendingBindings reports any nonzero value.
   */
  private long mDirtyFlags = -1L;

  public ActivityIndexBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ActivityIndexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the layout tag that getDataBinder matched, so that setRootTag can then attach this
    // binding to the root.
    this.rootLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }
}
