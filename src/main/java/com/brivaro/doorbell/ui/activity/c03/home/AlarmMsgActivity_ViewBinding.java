/*
 * Connects the activity's web view field to the layout view with the matching id and clears it
 * again on unbind. Unbind nulls its own target, so a second call throws instead of running twice.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class AlarmMsgActivity_ViewBinding implements Unbinder {
  private AlarmMsgActivity target;

  @UiThread
  public AlarmMsgActivity_ViewBinding(AlarmMsgActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view there is not a WebView.
    target.wbParent = Utils.findRequiredViewAsType(source, R.id.wb_parent, "field 'wbParent'", WebView.class);
  }

  @Override
  public void unbind() {
    AlarmMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbParent = null;
  }
}
