/*
 * Abstract binding type for the index layout; it only forwards the binding component, the root
 * view and the observed-field count to ViewDataBinding.
 */
package com.torbedex.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityIndexBinding extends ViewDataBinding {
  protected ActivityIndexBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
