/*
 * Connects LockDetectionActivity to its layout. The constructor resolves each required view into
 * the activity's fields and gives the two time rows and the switch a debounced click listener.
 * Each listener forwards to onViewClicked, where the view id selects the action. The three
 * clickable views are held here only so that unbind can detach their listeners. unbind nulls every
 * bound field and may be called once.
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

public class LockDetectionActivity_ViewBinding implements Unbinder {
    private LockDetectionActivity target;

    /**
     * Held only for unbind; the activity has no field for the switch, so switchView is the only
     * reference to it that is kept.
     */
    private View captureTimeView;
    private View videoTimeView;
    private View switchView;

    @UiThread
    public LockDetectionActivity_ViewBinding(final LockDetectionActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the layout lacks the id, so a missing view fails during
        // binding rather than later as a null field.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cb_capture_time, "field 'cb_capture_time' and method 'onViewClicked'");
        target.cb_capture_time = Utils.castView(view, R.id.cb_capture_time, "field 'cb_capture_time'", ConstraintLayout.class);
        captureTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_video_time, "field 'cb_video_time' and method 'onViewClicked'");
        target.cb_video_time = Utils.castView(view, R.id.cb_video_time, "field 'cb_video_time'", ConstraintLayout.class);
        videoTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
        target.tv_capture_time = Utils.findRequiredViewAsType(source, R.id.tv_capture_time, "field 'tv_capture_time'", TextView.class);
        target.img_switch_state = Utils.findRequiredViewAsType(source, R.id.img_switch_state, "field 'img_switch_state'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_aov_type = Utils.findRequiredViewAsType(source, R.id.tv_aov_type, "field 'tv_aov_type'", TextView.class);
        target.tvSwitchState = Utils.findRequiredViewAsType(source, R.id.tv_switch_state, "field 'tvSwitchState'", TextView.class);
        target.tvLable01 = Utils.findRequiredViewAsType(source, R.id.tv_lable01, "field 'tvLable01'", TextView.class);
        target.tvLable02 = Utils.findRequiredViewAsType(source, R.id.tv_lable02, "field 'tvLable02'", TextView.class);
        // The switch is bound for its click alone, which is why the description names just the
        // method.
        view = Utils.findRequiredView(source, R.id.cb_switch, "method 'onViewClicked'");
        switchView = view;
        // Debounced like the two rows, so a rapid double tap on the switch toggles and saves once
        // instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LockDetectionActivity target = this.target;
        // target doubles as the bound flag: a second call throws here instead of failing on the
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.cb_capture_time = null;
        target.cb_video_time = null;
        target.tvVideoTime = null;
        target.tv_capture_time = null;
        target.img_switch_state = null;
        target.tv_time = null;
        target.tv_aov_type = null;
        target.tvSwitchState = null;
        target.tvLable01 = null;
        target.tvLable02 = null;

        // The listeners are removed because each anonymous class holds the activity; left in
        // place, they would keep it reachable from the views.
        captureTimeView.setOnClickListener(null);
        captureTimeView = null;
        videoTimeView.setOnClickListener(null);
        videoTimeView = null;
        switchView.setOnClickListener(null);
        switchView = null;
    }
}
