/*
 * Finds the activity's title bar and settings list in the inflated layout and assigns them to its
 * fields, clearing them again on unbind.
 */
package com.brivaro.doorbell.ui.activity.dev_cloud_settings.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.Utils;

public class DevSettingActivity_ViewBinding implements Unbinder {
  private DevSettingActivity target;

  @UiThread
  public DevSettingActivity_ViewBinding(DevSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the view is missing or of
    // another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Navbar.class);
    target.rvDevSet = Utils.findRequiredViewAsType(source, R.id.rv_dev_set, "field 'rvDevSet'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DevSettingActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvDevSet = null;
  }
}
