/*
 * Binds the four @BindView fields of CloudOrderActivity to views found under a source view, and
 * sets them back to null on unbind. Each lookup goes through ButterKnife's findRequiredViewAsType,
 * which throws when the id is missing or the view has another type.
 */
package com.brivaro.doorbell.ui.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.google.android.material.tabs.TabLayout;

public class CloudOrderActivity_ViewBinding implements Unbinder {
  private CloudOrderActivity target;

  @UiThread
  public CloudOrderActivity_ViewBinding(CloudOrderActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.recOrder = Utils.findRequiredViewAsType(source, R.id.rec_order, "field 'recOrder'", RecyclerView.class);
    target.linParent = Utils.findRequiredViewAsType(source, R.id.lin_parent, "field 'linParent'", RelativeLayout.class);
    target.linNoData = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'linNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CloudOrderActivity target = this.target;
    // Target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recOrder = null;
    target.linParent = null;
    target.linNoData = null;
  }
}
