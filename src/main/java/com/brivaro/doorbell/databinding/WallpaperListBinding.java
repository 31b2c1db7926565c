/*
 * Implements the ViewBinding contract for a layout rooted in a RelativeLayout, and getRoot passes
 * that root straight to the caller.
 */
package com.brivaro.doorbell.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WallpaperListBinding implements ViewBinding {

  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
