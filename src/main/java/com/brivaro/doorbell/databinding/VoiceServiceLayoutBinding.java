/*
 * Implements the ViewBinding contract for one layout whose root is a CoordinatorLayout, and
 * getRoot hands that root to callers.
 */
package com.brivaro.doorbell.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class VoiceServiceLayoutBinding implements ViewBinding {

  private CoordinatorLayout rootView;

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

}
