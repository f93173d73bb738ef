/*
 * Keeps the web-content fragment's views in step with two boolean LiveData values of PwaViewModel.
 * Bits in mDirtyFlags are set by a change to either value, a new view model or a full
 * invalidation. The next executeBindings takes a snapshot of those bits, re-registers observers on
 * the current LiveData objects and updates only the views whose inputs changed.
 */
package com.torbedex.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torbedex.app.activity.viewmodel.PwaViewModel;
import com.torbedex.app.utils.BindingUtils;
import com.th1games.oze.R;

public class FragmentPwaBindingImpl extends FragmentPwaBinding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // ll_webView_box is found by id and lands at index 5; index 0 is the root, and the other views
    // fill indices 1 to 4, giving six slots.
    sViewsWithIds.put(R.id.ll_webView_box, 5);
  }

  // views
  private final ConstraintLayout rootLayout;

  // dirty flags: 0x1 viewModel.getWebViewState(), 0x2 viewModel.getOverlayVisible(),
  // 0x4 viewModel, 0x8 invalidateAll()
  private long mDirtyFlags = -1L;

  public FragmentPwaBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentPwaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2
        , (ImageView) bindings[4]
        , (ImageView) bindings[2]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[3]
        );
    this.loadingImage.setTag(null);
    this.overlayImage.setTag(null);
    this.errorBox.setTag(null);
    this.loadingBox.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  private boolean onChangeViewModelOverlayVisible(MutableLiveData<Boolean> viewModelOverlayVisible, int fieldId) {
    // Slot 1 observes the overlay flag and slot 0 the web view state. A change reported with
    // fieldId 0 sets 0x2 here, so the next pass refreshes only the overlay image.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
        return true;
      }
    }
    return false;
  }

  private boolean onChangeViewModelWebViewState(MutableLiveData<Boolean> viewModelWebViewState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 1 is the view model variable. Any other id is left unset and reported as false, and a
    // value of the wrong type throws ClassCastException.
    if (1 == variableId) {
      setViewModel((PwaViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 alone is enough: both masks, 0xd and 0xe, contain it, so every view is refreshed, and
      // it is the only bit that starts the loading animation.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  public void setViewModel(PwaViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      this.mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Copying and clearing under the lock means a change that arrives during this pass sets bits
      // for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    PwaViewModel viewModel = this.viewModel;
    int overlayImageVisibility = 0;
    int loadingBoxVisibility;
    int errorBoxVisibility;
    if ((dirtyFlags & 0xfL) != 0L) {
      if ((dirtyFlags & 0xdL) != 0L) {
        LiveData<Boolean> viewModelWebViewState = null;
        if (viewModel != null) {
          viewModelWebViewState = viewModel.getWebViewState();
        }
        updateLiveDataRegistration(0, viewModelWebViewState);
        // safeUnbox turns a null LiveData or a null value into false. A value of true shows
        // loadingBox and hides errorBox; false, or a null view model, shows errorBox and hides
        // loadingBox.
        boolean webViewState = ViewDataBinding.safeUnbox(viewModelWebViewState != null ? viewModelWebViewState.getValue() : null);
        if (webViewState) {
          dirtyFlags |= 0x80L | 0x200L;
        } else {
          dirtyFlags |= 0x40L | 0x100L;
        }
        loadingBoxVisibility = webViewState ? View.VISIBLE : View.GONE;
        errorBoxVisibility = webViewState ? View.GONE : View.VISIBLE;
      } else {
        errorBoxVisibility = 0;
        loadingBoxVisibility = 0;
      }
      if ((dirtyFlags & 0xeL) != 0L) {
        LiveData<Boolean> viewModelOverlayVisible = null;
        if (viewModel != null) {
          viewModelOverlayVisible = viewModel.getOverlayVisible();
        }
        updateLiveDataRegistration(1, viewModelOverlayVisible);
        boolean overlayVisible = ViewDataBinding.safeUnbox(viewModelOverlayVisible != null ? viewModelOverlayVisible.getValue() : null);
        dirtyFlags |= overlayVisible ? 0x20L : 0x10L;
        if (!overlayVisible) {
          overlayImageVisibility = View.GONE;
        }
      }
    } else {
      // Placeholders for definite assignment; with no bit of 0xf set, none of the setVisibility
      // calls below run.
      errorBoxVisibility = 0;
      loadingBoxVisibility = 0;
    }
    if ((dirtyFlags & 0x8L) != 0L) {
      BindingUtils.setImageAnimation(loadingImage, R.drawable.game_animation_loading_normal);
    }
    // If only the web view state changed (0x1), this mask fails and the overlay keeps its current
    // visibility.
    if ((dirtyFlags & 0xeL) != 0L) {
      overlayImage.setVisibility(overlayImageVisibility);
    }
    if ((dirtyFlags & 0xdL) != 0L) {
      errorBox.setVisibility(errorBoxVisibility);
      loadingBox.setVisibility(loadingBoxVisibility);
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
    // Returning true makes the base class schedule a rebind; unknown slots return false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelWebViewState((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelOverlayVisible((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
}
