/*
 * Connects the MarsBoxSettingManager screen's views to its fields and routes taps to its click
 * handler. The constructor looks up each view by resource id from the source view and stores it in
 * the target's field. Six of the views also get a debounced click listener, and all six forward to
 * the target's single onViewClick method, which receives the tapped view. The binder keeps its own
 * reference to each clickable view, so that unbind can remove those listeners after it has set
 * every target field to null. unbind may be called only once per binding.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

/**
 * Each instance binds one target, from construction until unbind; target is null once unbind has
 * run.
 */
public class MarsBoxSettingManager_ViewBinding implements Unbinder {
    private MarsBoxSettingManager target;

    /**
     * These references exist only so that unbind can detach the click listeners; the target's own
     * fields are cleared first and cannot be used for that.
     */
    private View viewMarsRing;
    private View viewMarsVolume;
    private View viewMarsUpdate;
    private View viewMarsRecover;
    private View viewMarsUnbundle;
    private View viewM1Network;

    @UiThread
    public MarsBoxSettingManager_ViewBinding(final MarsBoxSettingManager target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // is used in that error; here it names both the field and the handler method that depend
        // on the view.
        view = Utils.findRequiredView(source, R.id.linear_marsRing, "field 'linear_marsRing' and method 'onViewClick'");
        target.linear_marsRing = Utils.castView(view, R.id.linear_marsRing, "field 'linear_marsRing'", LinearLayout.class);
        viewMarsRing = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, so a double
        // tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The detail text views are display-only: they are found and cast in one call and get no
        // listener.
        target.tv_detailsRing = Utils.findRequiredViewAsType(source, R.id.tv_mars_detailsRingtone, "field 'tv_detailsRing'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_marsVolume, "field 'linear_marsVolume' and method 'onViewClick'");
        target.linear_marsVolume = Utils.castView(view, R.id.linear_marsVolume, "field 'linear_marsVolume'", LinearLayout.class);
        viewMarsVolume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tv_detailsVolume = Utils.findRequiredViewAsType(source, R.id.tv_mars_detailsVolume, "field 'tv_detailsVolume'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_marsUpdate, "field 'linear_marsUpdate' and method 'onViewClick'");
        target.linear_marsUpdate = Utils.castView(view, R.id.linear_marsUpdate, "field 'linear_marsUpdate'", LinearLayout.class);
        viewMarsUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tv_detailsUpdate = Utils.findRequiredViewAsType(source, R.id.tv_mars_detailsUpdate, "field 'tv_detailsUpdate'", TextView.class);
        // The device id and version labels are looked up the same way; if the view has a different
        // type, the cast throws an error naming the field.
        target.tv_m1DevId = Utils.findRequiredViewAsType(source, R.id.tv_m1devId, "field 'tv_m1DevId'", TextView.class);
        target.tv_marsVersions = Utils.findRequiredViewAsType(source, R.id.tv_marsVersions, "field 'tv_marsVersions'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_marsRecover, "field 'linear_recover' and method 'onViewClick'");
        target.linear_recover = Utils.castView(view, R.id.linear_marsRecover, "field 'linear_recover'", LinearLayout.class);
        viewMarsRecover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // m1SetParent is bound as a LinearLayout but gets no click handler.
        target.m1SetParent = Utils.findRequiredViewAsType(source, R.id.m1_set_parent, "field 'm1SetParent'", LinearLayout.class);
        // The unbundle control is the only one cast to Button; it still shares the same
        // onViewClick entry as the row layouts.
        view = Utils.findRequiredView(source, R.id.btn_marsUnbundle, "field 'btn_unbundle' and method 'onViewClick'");
        target.btn_unbundle = Utils.castView(view, R.id.btn_marsUnbundle, "field 'btn_unbundle'", Button.class);
        viewMarsUnbundle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tvM1UpdateSatus = Utils.findRequiredViewAsType(source, R.id.tv_m1_update_satus, "field 'tvM1UpdateSatus'", TextView.class);
        // devNotOnlineBg is stored as a plain View, so no cast or type check is applied to it.
        target.devNotOnlineBg = Utils.findRequiredView(source, R.id.dev_notonline_bg, "field 'devNotOnlineBg'");
        view = Utils.findRequiredView(source, R.id.linear_m1_network, "field 'linearM1Network' and method 'onViewClick'");
        target.linearM1Network = Utils.castView(view, R.id.linear_m1_network, "field 'linearM1Network'", LinearLayout.class);
        viewM1Network = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tvNetLinkMode = Utils.findRequiredViewAsType(source, R.id.tv_net_link_mode, "field 'tvNetLinkMode'", TextView.class);
    }

    @Override
    public void unbind() {
        MarsBoxSettingManager target = this.target;
        // A second call to unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are reset, so a repeated call throws instead of
        // resetting them twice.
        this.target = null;

        target.linear_marsRing = null;
        target.tv_detailsRing = null;
        target.linear_marsVolume = null;
        target.tv_detailsVolume = null;
        target.linear_marsUpdate = null;
        target.tv_detailsUpdate = null;
        target.tv_m1DevId = null;
        target.tv_marsVersions = null;
        target.linear_recover = null;
        target.m1SetParent = null;
        target.btn_unbundle = null;
        target.tvM1UpdateSatus = null;
        target.devNotOnlineBg = null;
        target.linearM1Network = null;
        target.tvNetLinkMode = null;

        // Removing each listener drops the anonymous listener's reference to the target, so the
        // views no longer keep the screen alive after unbinding.
        viewMarsRing.setOnClickListener(null);
        viewMarsRing = null;
        viewMarsVolume.setOnClickListener(null);
        viewMarsVolume = null;
        viewMarsUpdate.setOnClickListener(null);
        viewMarsUpdate = null;
        viewMarsRecover.setOnClickListener(null);
        viewMarsRecover = null;
        viewMarsUnbundle.setOnClickListener(null);
        viewMarsUnbundle = null;
        viewM1Network.setOnClickListener(null);
        viewM1Network = null;
    }
}
