/*
 * Looks up the views of RobotMain by id from the given source view and stores them in its fields.
 * Every clickable row sends its clicks to the same onViewClicked, which tells the rows apart by
 * view id. The constructor must run before the activity reads those fields, and unbind undoes it
 * once; calling unbind a second time throws. The private View fields keep each clickable view
 * after the target's fields are cleared, so unbind can still remove their listeners.
 */
package com.brivaro.doorbell.ui.activity.robot.robot_main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of RobotMain by id and routes their listeners to onViewClicked; unbind nulls the
 * fields and removes the listeners.
 */
public class RobotMain_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also serves as the marker that the bindings are already
     * cleared.
     */
    private RobotMain target;

    /**
     * Kept separately from the target's fields so that unbind can detach listeners after nulling
     * those fields.
     */
    private View rlEcgParentView;
    private View rlInbodyParentView;
    private View rlBloodPressureParentView;
    private View rlBloodSugarParentView;
    private View rlBloodOxygenParentView;
    private View tvAllReportDetailsView;
    private View rlTemperatureParentView;
    private View rlUricAcidParentView;
    private View rlCholesterolParentView;
    private View rlWhrParentView;

    @UiThread
    public RobotMain_ViewBinding(final RobotMain target, View source) {
        this.target = target;

        // Reused for each clickable lookup before it is cast and stored.
        View view;
        // findRequiredViewAsType throws IllegalStateException, using the given description, when
        // the id is missing or the view has another type.
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        // A clickable view is found first and cast second because the same view serves as the
        // field and as the click source; the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.rl_ecg_parent, "field 'rlEcgParent' and method 'onViewClicked'");
        target.rlEcgParent = Utils.castView(view, R.id.rl_ecg_parent, "field 'rlEcgParent'", RelativeLayout.class);
        rlEcgParentView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
        // so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The body composition row follows the same find, cast, keep and listen steps.
        view = Utils.findRequiredView(source, R.id.rl_inbody_parent, "field 'rlInbodyParent' and method 'onViewClicked'");
        target.rlInbodyParent = Utils.castView(view, R.id.rl_inbody_parent, "field 'rlInbodyParent'", RelativeLayout.class);
        rlInbodyParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The value texts are display-only and get no listener.
        target.tvBloodPressureValue = Utils.findRequiredViewAsType(source, R.id.tv_blood_pressure_value, "field 'tvBloodPressureValue'", TextView.class);
        target.tvBloodSugarValue = Utils.findRequiredViewAsType(source, R.id.tv_blood_sugar_value, "field 'tvBloodSugarValue'", TextView.class);
        target.tvBloodOxygenValue = Utils.findRequiredViewAsType(source, R.id.tv_blood_oxygen_value, "field 'tvBloodOxygenValue'", TextView.class);
        target.tvEcgValue = Utils.findRequiredViewAsType(source, R.id.tv_ecg_value, "field 'tvEcgValue'", TextView.class);
        target.tvInbodyValue = Utils.findRequiredViewAsType(source, R.id.tv_inbody_value, "field 'tvInbodyValue'", TextView.class);
        // The blood pressure row is clickable; its value text was bound above.
        view = Utils.findRequiredView(source, R.id.rl_blood_pressure_parent, "field 'rlBloodPressureParent' and method 'onViewClicked'");
        target.rlBloodPressureParent = Utils.castView(view, R.id.rl_blood_pressure_parent, "field 'rlBloodPressureParent'", RelativeLayout.class);
        rlBloodPressureParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern for the blood sugar row.
        view = Utils.findRequiredView(source, R.id.rl_blood_sugar_parent, "field 'rlBloodSugarParent' and method 'onViewClicked'");
        target.rlBloodSugarParent = Utils.castView(view, R.id.rl_blood_sugar_parent, "field 'rlBloodSugarParent'", RelativeLayout.class);
        rlBloodSugarParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern for the blood oxygen row.
        view = Utils.findRequiredView(source, R.id.rl_blood_oxygen_parent, "field 'rlBloodOxygenParent' and method 'onViewClicked'");
        target.rlBloodOxygenParent = Utils.castView(view, R.id.rl_blood_oxygen_parent, "field 'rlBloodOxygenParent'", RelativeLayout.class);
        rlBloodOxygenParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The report-details link is a TextView, so it is cast to that type instead of
        // RelativeLayout.
        view = Utils.findRequiredView(source, R.id.tv_all_report_details, "field 'tvAllReportDetails' and method 'onViewClicked'");
        target.tvAllReportDetails = Utils.castView(view, R.id.tv_all_report_details, "field 'tvAllReportDetails'", TextView.class);
        tvAllReportDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern for the temperature row.
        view = Utils.findRequiredView(source, R.id.rl_temperature_parent, "field 'rlTemperatureParent' and method 'onViewClicked'");
        target.rlTemperatureParent = Utils.castView(view, R.id.rl_temperature_parent, "field 'rlTemperatureParent'", RelativeLayout.class);
        rlTemperatureParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only temperature value.
        target.tvTemperatureValue = Utils.findRequiredViewAsType(source, R.id.tv_temperature_value, "field 'tvTemperatureValue'", TextView.class);
        // Same pattern for the uric acid row.
        view = Utils.findRequiredView(source, R.id.rl_uric_acid_parent, "field 'rlUricAcidParent' and method 'onViewClicked'");
        target.rlUricAcidParent = Utils.castView(view, R.id.rl_uric_acid_parent, "field 'rlUricAcidParent'", RelativeLayout.class);
        rlUricAcidParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only uric acid value.
        target.tvUricAcidValue = Utils.findRequiredViewAsType(source, R.id.tv_uric_acid_value, "field 'tvUricAcidValue'", TextView.class);
        // Same pattern for the cholesterol row.
        view = Utils.findRequiredView(source, R.id.rl_cholesterol_parent, "field 'rlCholesterolParent' and method 'onViewClicked'");
        target.rlCholesterolParent = Utils.castView(view, R.id.rl_cholesterol_parent, "field 'rlCholesterolParent'", RelativeLayout.class);
        rlCholesterolParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only cholesterol value.
        target.tvCholesterolValue = Utils.findRequiredViewAsType(source, R.id.tv_cholesterol_value, "field 'tvCholesterolValue'", TextView.class);
        // Same pattern for the WHR row.
        view = Utils.findRequiredView(source, R.id.rl_whr_parent, "field 'rlWhrParent' and method 'onViewClicked'");
        target.rlWhrParent = Utils.castView(view, R.id.rl_whr_parent, "field 'rlWhrParent'", RelativeLayout.class);
        rlWhrParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only WHR value, the last lookup; a missing id anywhere above stops construction
        // with an exception.
        target.tvWhrValue = Utils.findRequiredViewAsType(source, R.id.tv_whr_value, "field 'tvWhrValue'", TextView.class);
    }

    /**
     * Must be called at most once per binding.
     */
    @Override
    public void unbind() {
        RobotMain target = this.target;
        // A second call finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so that the guard holds even if a later step fails.
        this.target = null;

        // Nulling the activity's fields lets the views be released together with the layout.
        target.tvSex = null;
        target.tvUsername = null;
        target.rlEcgParent = null;
        target.rlInbodyParent = null;
        target.tvBloodPressureValue = null;
        target.tvBloodSugarValue = null;
        target.tvBloodOxygenValue = null;
        target.tvEcgValue = null;
        target.tvInbodyValue = null;
        target.rlBloodPressureParent = null;
        target.rlBloodSugarParent = null;
        target.rlBloodOxygenParent = null;
        target.tvAllReportDetails = null;
        target.rlTemperatureParent = null;
        target.tvTemperatureValue = null;
        target.rlUricAcidParent = null;
        target.tvUricAcidValue = null;
        target.rlCholesterolParent = null;
        target.tvCholesterolValue = null;
        target.rlWhrParent = null;
        target.tvWhrValue = null;

        // Each listener captures target, so removing it breaks the link from the views back to the
        // activity.
        rlEcgParentView.setOnClickListener(null);
        rlEcgParentView = null;
        rlInbodyParentView.setOnClickListener(null);
        rlInbodyParentView = null;
        rlBloodPressureParentView.setOnClickListener(null);
        rlBloodPressureParentView = null;
        rlBloodSugarParentView.setOnClickListener(null);
        rlBloodSugarParentView = null;
        rlBloodOxygenParentView.setOnClickListener(null);
        rlBloodOxygenParentView = null;
        tvAllReportDetailsView.setOnClickListener(null);
        tvAllReportDetailsView = null;
        rlTemperatureParentView.setOnClickListener(null);
        rlTemperatureParentView = null;
        rlUricAcidParentView.setOnClickListener(null);
        rlUricAcidParentView = null;
        rlCholesterolParentView.setOnClickListener(null);
        rlCholesterolParentView = null;
        rlWhrParentView.setOnClickListener(null);
        // The last saved view is dropped after its listener is removed, leaving this binding
        // holding no views.
        rlWhrParentView = null;
    }
}
