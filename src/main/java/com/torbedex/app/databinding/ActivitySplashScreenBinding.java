/*
 * Abstract binding type for the splash screen layout; it only forwards the binding component, the
 * root view and the observed-field count to ViewDataBinding.
 */
package com.torbedex.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashScreenBinding extends ViewDataBinding {
  protected ActivitySplashScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
