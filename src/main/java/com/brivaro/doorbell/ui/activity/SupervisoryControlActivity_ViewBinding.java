/*
 * Connects SupervisoryControlActivity's annotated fields to views in the given layout, and routes
 * clicks on the switch and on the time row to its onViewClicked. The constructor looks up each
 * view by id and casts it, failing when a required view is missing or has the wrong type. unbind
 * reverses this by clearing the fields and the click listeners, and it may be called only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SupervisoryControlActivity_ViewBinding implements Unbinder {
    private SupervisoryControlActivity target;

    /**
     * The two clickable views are kept here so that unbind can remove their listeners after the
     * activity's fields are set to null.
     */
    private View viewCbSwitch;

    private View viewCstShowTime;

    @UiThread
    public SupervisoryControlActivity_ViewBinding(final SupervisoryControlActivity target,
            View source) {
        this.target = target;

        View view;
        target.tvHint1 = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
        target.tvSwitchState = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_switch_state, "field 'tvSwitchState'", TextView.class);
        target.imgSwitchState = (ImageView) Utils.findRequiredViewAsType(source, R.id.img_switch_state, "field 'imgSwitchState'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
        target.cbSwitch = (ConstraintLayout) Utils.castView(view, R.id.cb_switch, "field 'cbSwitch'", ConstraintLayout.class);
        viewCbSwitch = view;
        // The debouncing listener ignores clicks that follow each other too quickly. It passes the
        // clicked view itself so that onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clOpen = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.cl_open, "field 'clOpen'", ConstraintLayout.class);
        target.tv_supervisory_close = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_supervisory_close, "field 'tv_supervisory_close'", TextView.class);
        target.root = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.cst_show_time, "field 'cst_show_time' and method 'onViewClicked'");
        target.cst_show_time = (ConstraintLayout) Utils.castView(view, R.id.cst_show_time, "field 'cst_show_time'", ConstraintLayout.class);
        viewCstShowTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_supervisory_time = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_supervisory_time, "field 'tv_supervisory_time'", TextView.class);
        target.tv_set_time = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_set_time, "field 'tv_set_time'", TextView.class);
    }

    @Override
    public void unbind() {
        SupervisoryControlActivity target = this.target;
        // A second call throws, because target has already been set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHint1 = null;
        target.tvSwitchState = null;
        target.imgSwitchState = null;
        target.cbSwitch = null;
        target.clOpen = null;
        target.tv_supervisory_close = null;
        target.root = null;
        target.cst_show_time = null;
        target.tv_supervisory_time = null;
        target.tv_set_time = null;

        viewCbSwitch.setOnClickListener(null);
        viewCbSwitch = null;
        viewCstShowTime.setOnClickListener(null);
        viewCstShowTime = null;
    }
}
