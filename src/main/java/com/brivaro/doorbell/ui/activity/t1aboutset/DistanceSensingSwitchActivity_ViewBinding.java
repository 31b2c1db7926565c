/*
 * Wires the fields of DistanceSensingSwitchActivity to views found under a source view, and fails
 * at once if an id is absent or has the wrong type. Clicks on the two switch rows go to the
 * activity's onViewClicked(View), which can tell the rows apart by the view. The two clickable
 * views are also held here, so unbind can detach their listeners after it has cleared the
 * activity's references. Construction and unbind are a one-time pair: calling unbind a second time
 * throws.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of DistanceSensingSwitchActivity by id and routes their listeners to
 * onViewClicked; unbind nulls the fields and removes the listeners.
 */
public class DistanceSensingSwitchActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is how a repeated unbind is detected.
     */
    private DistanceSensingSwitchActivity target;

    /**
     * Held only so unbind can remove the listener after the activity's own field has been cleared.
     */
    private View llDistanceSwitchView;
    private View llAutoBrightScrSwitchView;

    /**
     * Runs on the main thread. Utils.findRequiredView throws IllegalStateException naming the
     * field when an id is missing from the layout, so a layout that drops one of these ids fails
     * at bind time instead of later.
     */
    @UiThread
    public DistanceSensingSwitchActivity_ViewBinding(final DistanceSensingSwitchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView then castView, instead of findRequiredViewAsType, because the uncast
        // view is needed both for the listener and for unbind.
        view = Utils.findRequiredView(source, R.id.ll_distance_switch, "field 'llDistanceSwitch' and method 'onViewClicked'");
        target.llDistanceSwitch = Utils.castView(view, R.id.ll_distance_switch, "field 'llDistanceSwitch'", LinearLayout.class);
        llDistanceSwitchView = view;
        // After it lets one click through, DebouncingOnClickListener ignores further clicks until
        // the main looper re-enables it, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both rows share this handler and pass v, so the activity chooses by the view's
                // id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_auto_bright_scr_switch, "field 'llAutoBrightScrSwitch' and method 'onViewClicked'");
        target.llAutoBrightScrSwitch = Utils.castView(view, R.id.ll_auto_bright_scr_switch, "field 'llAutoBrightScrSwitch'", LinearLayout.class);
        llAutoBrightScrSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The check boxes, labels and parents are bound with no listener; only the two rows above
        // take taps here.
        target.cbDistanceSwitch = Utils.findRequiredViewAsType(source, R.id.cb_distance_switch, "field 'cbDistanceSwitch'", CheckBox.class);
        target.cbAutoBrightScrSwitch = Utils.findRequiredViewAsType(source, R.id.cb_auto_bright_scr_switch, "field 'cbAutoBrightScrSwitch'", CheckBox.class);
        target.cbLight = Utils.findRequiredViewAsType(source, R.id.cb_light, "field 'cbLight'", CheckBox.class);
        target.linearSetLight = Utils.findRequiredViewAsType(source, R.id.Linear_set_light, "field 'linearSetLight'", LinearLayout.class);
        target.tvDistanceSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tv_distance_switch_status, "field 'tvDistanceSwitchStatus'", TextView.class);
        target.llDistanceAutoBrightScrParent = Utils.findRequiredViewAsType(source, R.id.ll_distance_auto_bright_scr_parent, "field 'llDistanceAutoBrightScrParent'", LinearLayout.class);
        target.llDoorbellLampParent = Utils.findRequiredViewAsType(source, R.id.ll_doorbell_lamp_parent, "field 'llDoorbellLampParent'", LinearLayout.class);
        target.navBarView = Utils.findRequiredViewAsType(source, R.id.nav_bar_view, "field 'navBarView'", Navbar.class);
        target.tvAutoBrightScrSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tv_auto_bright_scr_switch_status, "field 'tvAutoBrightScrSwitchStatus'", TextView.class);
        target.tvDoorbellHint = Utils.findRequiredViewAsType(source, R.id.tv_doorbell_hint, "field 'tvDoorbellHint'", TextView.class);
        target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_light_status, "field 'tvLightStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        DistanceSensingSwitchActivity target = this.target;
        // The first unbind nulled target, so a second call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llDistanceSwitch = null;
        target.llAutoBrightScrSwitch = null;
        target.cbDistanceSwitch = null;
        target.cbAutoBrightScrSwitch = null;
        target.cbLight = null;
        target.linearSetLight = null;
        target.tvDistanceSwitchStatus = null;
        target.llDistanceAutoBrightScrParent = null;
        target.llDoorbellLampParent = null;
        target.navBarView = null;
        target.tvAutoBrightScrSwitchStatus = null;
        target.tvDoorbellHint = null;
        target.tvLightStatus = null;

        // Listeners are removed through the views kept on this object, so the listener objects no
        // longer reach the activity through the view tree.
        llDistanceSwitchView.setOnClickListener(null);
        llDistanceSwitchView = null;
        llAutoBrightScrSwitchView.setOnClickListener(null);
        llAutoBrightScrSwitchView = null;
    }
}
