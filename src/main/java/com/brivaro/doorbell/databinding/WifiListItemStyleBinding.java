/*
 * Implements the ViewBinding contract for a layout whose root is a LinearLayout, and getRoot gives
 * callers that root unchanged.
 */
package com.brivaro.doorbell.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WifiListItemStyleBinding implements ViewBinding {

  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
