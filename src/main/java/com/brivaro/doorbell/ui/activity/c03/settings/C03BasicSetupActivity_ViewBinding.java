/*
 * Connects a C03BasicSetupActivity to its inflated layout. The constructor looks up each required
 * child view by id, casts it and assigns it to the activity's fields. It also hooks eight
 * LinearLayout rows so that a tap on any of them calls the activity's single onViewClicked
 * handler. Each row pairs a value view (a TextView or a CheckBox) with its clickable LinearLayout.
 * unbind reverses this in one pass, clearing the activity's fields and detaching the listeners,
 * and it may run only once per binding.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * C03 设置基本设置界面
 *
 */
public class C03BasicSetupActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is also how a second unbind is
     * detected.
     */
    private C03BasicSetupActivity target;

    /**
     * Row views that received a click listener, kept here so unbind can still detach the listeners
     * after the activity's own fields are cleared; the seven fields below do the same for their
     * rows.
     */
    private View viewVideoMode;
    private View viewVideoQuality;
    private View viewStatusLamp;
    private View viewWarningTone;
    private View viewImgLeftRightFlip;
    private View viewImgUpDownFlip;
    private View viewShakeHeadSpeed;
    private View viewSpeakerVolume;

    /**
     * Touches views, so it must run on the UI thread. Each Utils lookup throws an exception
     * carrying the quoted description if the id is absent from source, so every id listed here
     * must exist in the layout passed in.
     */
    @UiThread
    public C03BasicSetupActivity_ViewBinding(C03BasicSetupActivity target, View source) {
        this.target = target;

        // Reused scratch variable: each row is first found as a plain View, so one reference can
        // be cast for the activity field and also kept for removing the listener later.
        View view;
        // Value views are only displayed and never get listeners, so they use the one-step typed
        // lookup.
        target.tvBasicSetupVideoModeValue = Utils.findRequiredViewAsType(source, R.id.tv_basic_setup_video_mode_value, "field 'tvBasicSetupVideoModeValue'", TextView.class);
        // The description names both the field and onViewClicked, so a lookup failure reports
        // everything that depends on this id.
        view = Utils.findRequiredView(source, R.id.ll_basic_setup_video_mode, "field 'llBasicSetupVideoMode' and method 'onViewClicked'");
        target.llBasicSetupVideoMode = Utils.castView(view, R.id.ll_basic_setup_video_mode, "field 'llBasicSetupVideoMode'", LinearLayout.class);
        viewVideoMode = view;
        // DebouncingOnClickListener drops a repeated click that arrives before the previous one
        // has been handled, so a fast double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight rows share this call; the activity must tell them apart by the id of
                // v.
                target.onViewClicked(v);
            }
        });
        target.tvBasicSetupVideoQualityValue = Utils.findRequiredViewAsType(source, R.id.tv_basic_setup_video_quality_value, "field 'tvBasicSetupVideoQualityValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_basic_setup_video_quality, "field 'llBasicSetupVideoQuality' and method 'onViewClicked'");
        target.llBasicSetupVideoQuality = Utils.castView(view, R.id.ll_basic_setup_video_quality, "field 'llBasicSetupVideoQuality'", LinearLayout.class);
        viewVideoQuality = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The status lamp state is shown in a CheckBox, but the click is taken on the surrounding
        // row rather than on the box itself; the next three rows follow the same pattern.
        target.cbBasicSetupStatusLamp = Utils.findRequiredViewAsType(source, R.id.cb_basic_setup_status_lamp, "field 'cbBasicSetupStatusLamp'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ll_basic_setup_status_lamp, "field 'llBasicSetupStatusLamp' and method 'onViewClicked'");
        target.llBasicSetupStatusLamp = Utils.castView(view, R.id.ll_basic_setup_status_lamp, "field 'llBasicSetupStatusLamp'", LinearLayout.class);
        viewStatusLamp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cbBasicSetupWarningTone = Utils.findRequiredViewAsType(source, R.id.cb_basic_setup_warning_tone, "field 'cbBasicSetupWarningTone'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ll_basic_setup_warning_tone, "field 'llBasicSetupWarningTone' and method 'onViewClicked'");
        target.llBasicSetupWarningTone = Utils.castView(view, R.id.ll_basic_setup_warning_tone, "field 'llBasicSetupWarningTone'", LinearLayout.class);
        viewWarningTone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cbBasicSetupImgLeftRightFlip = Utils.findRequiredViewAsType(source, R.id.cb_basic_setup_img_left_right_flip, "field 'cbBasicSetupImgLeftRightFlip'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ll_basic_setup_img_left_right_flip, "field 'llBasicSetupImgLeftRightFlip' and method 'onViewClicked'");
        target.llBasicSetupImgLeftRightFlip = Utils.castView(view, R.id.ll_basic_setup_img_left_right_flip, "field 'llBasicSetupImgLeftRightFlip'", LinearLayout.class);
        viewImgLeftRightFlip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cbBasicSetupImgUpDownFlip = Utils.findRequiredViewAsType(source, R.id.cb_basic_setup_img_up_down_flip, "field 'cbBasicSetupImgUpDownFlip'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ll_basic_setup_img_up_down_flip, "field 'llBasicSetupImgUpDownFlip' and method 'onViewClicked'");
        target.llBasicSetupImgUpDownFlip = Utils.castView(view, R.id.ll_basic_setup_img_up_down_flip, "field 'llBasicSetupImgUpDownFlip'", LinearLayout.class);
        viewImgUpDownFlip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last two rows return to the TextView pattern used by the video mode and quality
        // rows.
        target.tvBasicSetupShakeHeadSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_basic_setup_shake_head_speed_value, "field 'tvBasicSetupShakeHeadSpeedValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_basic_setup_shake_head_speed, "field 'llBasicSetupShakeHeadSpeed' and method 'onViewClicked'");
        target.llBasicSetupShakeHeadSpeed = Utils.castView(view, R.id.ll_basic_setup_shake_head_speed, "field 'llBasicSetupShakeHeadSpeed'", LinearLayout.class);
        viewShakeHeadSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBasicSetupSpeakerVolumeValue = Utils.findRequiredViewAsType(source, R.id.tv_basic_setup_speaker_volume_value, "field 'tvBasicSetupSpeakerVolumeValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_basic_setup_speaker_volume, "field 'llBasicSetupSpeakerVolume' and method 'onViewClicked'");
        target.llBasicSetupSpeakerVolume = Utils.castView(view, R.id.ll_basic_setup_speaker_volume, "field 'llBasicSetupSpeakerVolume'", LinearLayout.class);
        viewSpeakerVolume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Copies target into a local before clearing the field, so the activity's fields can still be
     * nulled after this.target is gone.
     */
    @Override
    public void unbind() {
        C03BasicSetupActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's references to its views stops the activity from holding on to the
        // inflated layout.
        target.tvBasicSetupVideoModeValue = null;
        target.llBasicSetupVideoMode = null;
        target.tvBasicSetupVideoQualityValue = null;
        target.llBasicSetupVideoQuality = null;
        target.cbBasicSetupStatusLamp = null;
        target.llBasicSetupStatusLamp = null;
        target.cbBasicSetupWarningTone = null;
        target.llBasicSetupWarningTone = null;
        target.cbBasicSetupImgLeftRightFlip = null;
        target.llBasicSetupImgLeftRightFlip = null;
        target.cbBasicSetupImgUpDownFlip = null;
        target.llBasicSetupImgUpDownFlip = null;
        target.tvBasicSetupShakeHeadSpeedValue = null;
        target.llBasicSetupShakeHeadSpeed = null;
        target.tvBasicSetupSpeakerVolumeValue = null;
        target.llBasicSetupSpeakerVolume = null;

        // Each anonymous listener captured the activity as target, so a view that outlived unbind
        // would otherwise keep the activity reachable.
        viewVideoMode.setOnClickListener(null);
        viewVideoMode = null;
        viewVideoQuality.setOnClickListener(null);
        viewVideoQuality = null;
        viewStatusLamp.setOnClickListener(null);
        viewStatusLamp = null;
        viewWarningTone.setOnClickListener(null);
        viewWarningTone = null;
        viewImgLeftRightFlip.setOnClickListener(null);
        viewImgLeftRightFlip = null;
        viewImgUpDownFlip.setOnClickListener(null);
        viewImgUpDownFlip = null;
        viewShakeHeadSpeed.setOnClickListener(null);
        viewShakeHeadSpeed = null;
        viewSpeakerVolume.setOnClickListener(null);
        viewSpeakerVolume = null;
    }
}
