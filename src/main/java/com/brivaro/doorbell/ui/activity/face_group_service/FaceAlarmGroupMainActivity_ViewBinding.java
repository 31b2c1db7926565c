/*
 * Fills the activity's three view fields from an inflated layout and clears them again on unbind.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import butterknife.internal.Utils;

public class FaceAlarmGroupMainActivity_ViewBinding
        implements Unbinder {
    private FaceAlarmGroupMainActivity target;

    @UiThread
    public FaceAlarmGroupMainActivity_ViewBinding(FaceAlarmGroupMainActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the layout lacks the id; the typed
        // variants also check the view's class.
        target.groupEmptyView = Utils.findRequiredView(source, R.id.group_empty_view, "field 'groupEmptyView'");
        target.rlParentGroup = Utils.findRequiredViewAsType(source, R.id.rl_parent_group,
                "field 'rlParentGroup'", RelativeLayout.class);
        target.groupDataRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_data_recyclerView,
                "field 'groupDataRecyclerView'", SuperRecyclerView.class);
    }

    @Override
    public void unbind() {
        FaceAlarmGroupMainActivity target = this.target;
        // A second unbind is rejected. The target reference is cleared first, then its view fields
        // are set to null so the views can be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupEmptyView = null;
        target.rlParentGroup = null;
        target.groupDataRecyclerView = null;
    }
}
