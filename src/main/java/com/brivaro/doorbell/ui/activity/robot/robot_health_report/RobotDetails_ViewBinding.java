/*
 * Wires a RobotDetails instance to its layout by finding each view by id in the source view and
 * assigning it to the matching field, failing if a view is missing or of the wrong type. unbind
 * nulls those fields and the stored target so the activity's views are no longer referenced.
 */
package com.brivaro.doorbell.ui.activity.robot.robot_health_report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class RobotDetails_ViewBinding implements Unbinder {
    private RobotDetails target;

    @UiThread
    public RobotDetails_ViewBinding(RobotDetails target, View source) {
        this.target = target;

        // The quoted field description is used in the error raised when the view is absent or has
        // another type.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'tvUserName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'tvSex'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.age, "field 'tvAge'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'tvNumber'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
        target.rvMedicalReportParent = Utils.findRequiredViewAsType(source, R.id.rv_medical_report_parent, "field 'rvMedicalReportParent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RobotDetails target = this.target;
        // Because target is cleared on the first call, a second unbind throws instead of silently
        // repeating.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvUserName = null;
        target.tvSex = null;
        target.tvAge = null;
        target.tvNumber = null;
        target.tvDate = null;
        target.rvMedicalReportParent = null;
    }
}
