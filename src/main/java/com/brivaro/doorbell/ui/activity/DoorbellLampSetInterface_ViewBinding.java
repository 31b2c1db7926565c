/*
 * Connects DoorbellLampSetInterface to its layout. The constructor looks up each required view in
 * the source view, stores it in the activity's fields, and attaches a debounced click listener to
 * the lamp row that calls onViewClicked. unbind reverses this so the activity no longer holds the
 * views.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DoorbellLampSetInterface_ViewBinding implements Unbinder {
    private DoorbellLampSetInterface target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View viewSetLight;

    @UiThread
    public DoorbellLampSetInterface_ViewBinding(final DoorbellLampSetInterface target, View source) {
        this.target = target;

        View view;
        // Fails with the given description if the id is missing from the layout; the row is both
        // stored as a field and made clickable.
        view = Utils.findRequiredView(source, R.id.linear_setLight, "field 'linearSetLight' and method 'onViewClicked'");
        target.linearSetLight = Utils.castView(view, R.id.linear_setLight, "field 'linearSetLight'", LinearLayout.class);
        viewSetLight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // Plain lookups with a type check; these views get no listeners.
        target.cbLight = Utils.findRequiredViewAsType(source, R.id.cb_light, "field 'cbLight'", CheckBox.class);
        target.navBarView = Utils.findRequiredViewAsType(source, R.id.nav_bar_view, "field 'navBarView'", Navbar.class);
        target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_light_status, "field 'tvLightStatus'", TextView.class);
        target.tvDoorbellHint = Utils.findRequiredViewAsType(source, R.id.tv_doorbell_hint, "field 'tvDoorbellHint'", TextView.class);
        target.llDoorbellLampParent = Utils.findRequiredViewAsType(source, R.id.ll_doorbell_lamp_parent, "field 'llDoorbellLampParent'", LinearLayout.class);
        target.llDistanceAutoBrightScrParent = Utils.findRequiredViewAsType(source, R.id.ll_distance_auto_bright_scr_parent, "field 'llDistanceAutoBrightScrParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DoorbellLampSetInterface target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearSetLight = null;
        target.cbLight = null;
        target.navBarView = null;
        target.tvLightStatus = null;
        target.tvDoorbellHint = null;
        target.llDoorbellLampParent = null;
        target.llDistanceAutoBrightScrParent = null;

        // The listener holds a reference to the activity, so removing it stops the view from
        // keeping the activity alive.
        viewSetLight.setOnClickListener(null);
        viewSetLight = null;
    }
}
