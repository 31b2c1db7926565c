/*
 * Implements the ViewBinding contract for one layout whose root is a RelativeLayout, and getRoot
 * returns that root as is.
 */
package com.brivaro.doorbell.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VoiceSetMealBottomItemLayoutBinding implements ViewBinding {

  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
