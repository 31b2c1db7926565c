/*
 * Binds the night-vision screen's views into H5InfraredModeActivity and routes clicks on its auto,
 * open and close rows to the single onViewClicked, which tells them apart by id. Each row is a
 * required lookup that throws if the layout lacks it and gets a debounced click listener. The
 * three check icons and three text views are optional and stay null when absent. unbind nulls all
 * nine fields and removes the three listeners. It may run only once, since it clears target and a
 * second call throws.
 */
package com.brivaro.doorbell.ui.activity.h5aboutset;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class H5InfraredModeActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; nulled by unbind so a repeated unbind fails fast.
     */
    private H5InfraredModeActivity target;
    /**
     * The three row views are kept so unbind can remove their listeners after the activity's own
     * row fields are cleared.
     */
    private View autoParentView;
    private View openParentView;
    private View closeParentView;

    @UiThread
    public H5InfraredModeActivity_ViewBinding(final H5InfraredModeActivity target, View source) {
        this.target = target;
        // Optional lookup; the activity's updateNightVisionSelection later changes the icon's
        // visibility without a null check.
        target.ivSelInfraredNightVisionAuto = (ImageView) Utils.findOptionalViewAsType(source, R.id.iv_sel_infrared_night_vision_auto, "field 'ivSelInfraredNightVisionAuto'", ImageView.class);
        // A required lookup throws when the id is missing, and the message names the field and the
        // click method bound to it.
        View view = Utils.findRequiredView(source, R.id.rl_infrared_night_vision_auto_parent, "field 'rlInfraredNightVisionAutoParent' and method 'onViewClicked'");
        target.rlInfraredNightVisionAutoParent = (RelativeLayout) Utils.castView(view, R.id.rl_infrared_night_vision_auto_parent, "field 'rlInfraredNightVisionAutoParent'", RelativeLayout.class);
        this.autoParentView = view;
        // Debounced listener: a second tap before clicks are re-enabled on the main thread is
        // ignored, so onViewClicked sees one selection per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivSelInfraredNightVisionOpen = (ImageView) Utils.findOptionalViewAsType(source, R.id.iv_sel_infrared_night_vision_open, "field 'ivSelInfraredNightVisionOpen'", ImageView.class);
        // Same required lookup and debounced routing as the auto row; onViewClicked tells the rows
        // apart only by view id.
        view = Utils.findRequiredView(source, R.id.rl_infrared_night_vision_open_parent, "field 'rlInfraredNightVisionOpenParent' and method 'onViewClicked'");
        target.rlInfraredNightVisionOpenParent = (RelativeLayout) Utils.castView(view, R.id.rl_infrared_night_vision_open_parent, "field 'rlInfraredNightVisionOpenParent'", RelativeLayout.class);
        this.openParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivSelInfraredNightVisionClose = (ImageView) Utils.findOptionalViewAsType(source, R.id.iv_sel_infrared_night_vision_close, "field 'ivSelInfraredNightVisionClose'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_infrared_night_vision_close_parent, "field 'rlInfraredNightVisionCloseParent' and method 'onViewClicked'");
        target.rlInfraredNightVisionCloseParent = (RelativeLayout) Utils.castView(view, R.id.rl_infrared_night_vision_close_parent, "field 'rlInfraredNightVisionCloseParent'", RelativeLayout.class);
        this.closeParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The two mode labels and the hint are optional; the activity rewrites or hides them only
        // for device type 71.
        target.tv_light = (TextView) Utils.findOptionalViewAsType(source, R.id.tv_light, "field 'tv_light'", TextView.class);
        target.tv_night = (TextView) Utils.findOptionalViewAsType(source, R.id.tv_night, "field 'tv_night'", TextView.class);
        target.tv_infrared_night_vision_hint = (TextView) Utils.findOptionalViewAsType(source, R.id.tv_infrared_night_vision_hint, "field 'tv_infrared_night_vision_hint'", TextView.class);
    }

    @Override
    public void unbind() {
        H5InfraredModeActivity target = this.target;
        if (target == null) {
            // Reached when unbind runs a second time, because target was cleared on the first
            // call.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivSelInfraredNightVisionAuto = null;
            target.rlInfraredNightVisionAutoParent = null;
            target.ivSelInfraredNightVisionOpen = null;
            target.rlInfraredNightVisionOpenParent = null;
            target.ivSelInfraredNightVisionClose = null;
            target.rlInfraredNightVisionCloseParent = null;
            target.tv_light = null;
            target.tv_night = null;
            target.tv_infrared_night_vision_hint = null;
            // Listeners are detached after the fields are cleared, through the kept row references
            // rather than through the activity.
            this.autoParentView.setOnClickListener(null);
            this.autoParentView = null;
            this.openParentView.setOnClickListener(null);
            this.openParentView = null;
            this.closeParentView.setOnClickListener(null);
            this.closeParentView = null;
        }
    }
}
