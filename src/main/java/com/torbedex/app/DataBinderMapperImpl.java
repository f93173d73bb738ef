/*
 * Turns an inflated layout root into its typed binding object for the three layouts this module
 * handles. A lookup table, filled once at class load, first turns each layout resource id into a
 * small internal code. getDataBinder then switches on that code, checks the root view's tag
 * against the expected layout tag and builds the matching binding class. Layouts not in the table
 * yield null, so a caller can try other mappers.
 */
package com.torbedex.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torbedex.app.databinding.ActivityIndexBindingImpl;
import com.torbedex.app.databinding.ActivitySplashScreenBindingImpl;
import com.torbedex.app.databinding.FragmentPwaBindingImpl;
import com.th1games.oze.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYINDEX = 1;

  private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 2;

  private static final int LAYOUT_FRAGMENTPWA = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_index, LAYOUT_ACTIVITYINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pwa, LAYOUT_FRAGMENTPWA);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torbedex.app.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.fragment_pwa gives 3 and leads to FragmentPwaBindingImpl, while a
    // layout id not put in the table gives 0 and falls through to the null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYINDEX: {
          // The tag must name both the layout and its _0 variant; a tag for any other layout or
          // variant throws instead of binding the wrong views.
          if("layout/activity_index_0".equals(tag)) {
            return new ActivityIndexBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_index is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHSCREEN: {
          if("layout/activity_splash_screen_0".equals(tag)) {
            return new ActivitySplashScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPWA: {
          if("layout/fragment_pwa_0".equals(tag)) {
            return new FragmentPwaBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pwa is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
