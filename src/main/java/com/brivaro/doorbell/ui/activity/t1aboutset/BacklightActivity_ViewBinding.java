/*
 * Binds BacklightActivity's annotated view fields to views found in the source view and routes
 * clicks on the ll_backlight row to onViewClicked. The constructor fills every field and unbind
 * clears them again. Unbind can succeed only once per binding.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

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

public class BacklightActivity_ViewBinding implements Unbinder {
    private BacklightActivity target;
    /**
     * Kept so unbind can detach the click listener from the row.
     */
    private View llBacklightView;

    @UiThread
    public BacklightActivity_ViewBinding(BacklightActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the quoted field description when an id is absent or
        // the view has another type, so layout changes must keep these ids and types.
        target.navBarView = Utils
                .findRequiredViewAsType(source, R.id.nav_bar_view, "field 'navBarView'", Navbar.class);
        target.llBacklightHint = Utils.findRequiredViewAsType(source, R.id.ll_backlight_hint,
                "field 'llBacklightHint'", TextView.class);
        target.tvBacklightStatus = Utils.findRequiredViewAsType(source, R.id.tv_backlight_status,
                "field 'tvBacklightStatus'", TextView.class);
        target.cbBacklight = Utils.findRequiredViewAsType(source, R.id.cb_backlight,
                "field 'cbBacklight'", CheckBox.class);
        View view = Utils.findRequiredView(source, R.id.ll_backlight,
                "field 'llBacklight' and method 'onViewClicked'");
        target.llBacklight = Utils.castView(view, R.id.ll_backlight,
                "field 'llBacklight'", LinearLayout.class);
        llBacklightView = view;
        // The debouncing listener drops clicks that arrive in quick succession before forwarding
        // to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.llBacklightParent = Utils.findRequiredViewAsType(source, R.id.ll_backlight_parent,
                "field 'llBacklightParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BacklightActivity target = this.target;
        if (target == null) {
            // A second call throws because target was cleared by the first.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.navBarView = null;
            target.llBacklightHint = null;
            target.tvBacklightStatus = null;
            target.cbBacklight = null;
            target.llBacklight = null;
            target.llBacklightParent = null;
            this.llBacklightView.setOnClickListener(null);
            this.llBacklightView = null;
        }
    }
}
