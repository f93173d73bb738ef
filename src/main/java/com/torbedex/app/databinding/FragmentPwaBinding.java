/*
 * Base binding for the web-content fragment layout. It exposes the loading image, the overlay
 * image and the error, content and loading containers as public fields for fragment code. It also
 * keeps the view model that the subclass's setViewModel stores and executeBindings reads.
 */
package com.torbedex.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.torbedex.app.activity.viewmodel.PwaViewModel;

public abstract class FragmentPwaBinding extends ViewDataBinding {
  public final ImageView loadingImage;

  public final ImageView overlayImage;

  public final RelativeLayout errorBox;

  public final RelativeLayout contentBox;

  public final RelativeLayout loadingBox;

  /**
   * Null until setViewModel is called.
   */
  protected PwaViewModel viewModel;

  protected FragmentPwaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView loadingImage, ImageView overlayImage,
      RelativeLayout errorBox, RelativeLayout contentBox, RelativeLayout loadingBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingImage = loadingImage;
    this.overlayImage = overlayImage;
    this.errorBox = errorBox;
    this.contentBox = contentBox;
    this.loadingBox = loadingBox;
  }
}
