/*
 * Implements the ViewBinding contract for a layout rooted in a LinearLayout, and getRoot returns
 * that root without any extra work.
 */
package com.brivaro.doorbell.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WebviewHomeActivityBinding implements ViewBinding {

  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
