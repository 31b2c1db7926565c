/*
 * Binds FaceAlarmGroupActivity's empty view, parent layout and recycler view from the source
 * hierarchy, throwing if any of them is missing or of the wrong type, and clears them again in
 * unbind, which throws if it is called twice.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class FaceAlarmGroupActivity_ViewBinding implements Unbinder {
  private FaceAlarmGroupActivity target;

  @UiThread
  public FaceAlarmGroupActivity_ViewBinding(FaceAlarmGroupActivity target, View source) {
    this.target = target;

    // The empty view is bound as a plain View, so any view type at this id is accepted.
    target.groupEmptyView = Utils.findRequiredView(source, R.id.group_empty_view, "field 'groupEmptyView'");
    target.rlParentGroup = Utils.findRequiredViewAsType(source, R.id.rl_parent_group, "field 'rlParentGroup'", RelativeLayout.class);
    target.groupDataView = Utils.findRequiredViewAsType(source, R.id.group_data_view, "field 'groupDataView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    FaceAlarmGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupEmptyView = null;
    target.rlParentGroup = null;
    target.groupDataView = null;
  }
}
