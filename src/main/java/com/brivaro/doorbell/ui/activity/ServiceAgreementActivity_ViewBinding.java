/*
 * Binds the activity's wbSet field to the wb_set WebView, resolved through the commons R class.
 * unbind clears the field and throws if it is called a second time.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.commons.R;

public class ServiceAgreementActivity_ViewBinding implements Unbinder {
  private ServiceAgreementActivity target;

  @UiThread
  public ServiceAgreementActivity_ViewBinding(ServiceAgreementActivity target, View source) {
    this.target = target;

    target.wbSet = Utils.findRequiredViewAsType(source, R.id.wb_set, "field 'wbSet'", WebView.class);
  }

  @Override
  public void unbind() {
    ServiceAgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbSet = null;
  }
}
