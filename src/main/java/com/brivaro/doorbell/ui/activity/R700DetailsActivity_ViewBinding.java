/*
 * Looks up each of R700DetailsActivity's views by id in the given source view, casts it to its
 * declared type and stores it in the activity's field. The 28 clickable views also get a
 * debouncing listener that forwards to onViewClicked, and a private copy of each is kept. unbind
 * clears the activity's fields first, then removes the listeners through those private copies, so
 * the target fields and the copies must stay in step. Binding happens once, in the constructor,
 * and unbind may be called only once afterwards.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of R700DetailsActivity by id and routes their listeners to onViewClicked; unbind
 * nulls the fields and removes the listeners.
 */
public class R700DetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind; unbind uses it to detect a second call.
     */
    private R700DetailsActivity target;

    /**
     * Private references to every view that got a listener. They let unbind remove the listeners
     * after the activity's own fields have already been set to null.
     */
    private View linearCaptureRecordView;
    private View linearTempView;
    private View linearUpdateDevNameView;
    private View linearSetAlarmView;
    private View linearDoorbellRingView;
    private View linearDoorbellVolumeView;
    private View linearDoorbellResolutionView;
    private View linearDoorbellAngleView;
    private View linearDoorbellUpgradeView;
    private View linearDoorbellRecoverView;
    private View llFaceParentView;
    private View llBindTmallParentView;
    private View linearBindWechatQrcodeParentView;
    private View llWorkModeParentView;
    private View linearT1StorageView;
    private View llOperatingManualParentView;
    private View llInfraredNightVisionParentView;
    private View llDebugLogParentView;
    private View linearE6ShareParentView;
    private View llE6TemporaryPassParentView;
    private View llE6UnlockRemindParentView;
    private View linearDoorRemindParentView;
    private View linearTmallParentView;
    private View linearT1DisplaySetupView;
    private View linearT1AutoBrightScreenView;
    private View btnRestartT1DevView;
    private View ivDevIdCopyView;
    private View btnDeleteDeviceView;

    /**
     * Each lookup throws IllegalStateException, naming the field from its description string, if
     * the id is not in source or the view has another type. The first failure stops the
     * constructor: fields bound before it stay set, later ones stay null, and no Unbinder is
     * returned.
     */
    @UiThread
    public R700DetailsActivity_ViewBinding(final R700DetailsActivity target, View source) {
        this.target = target;

        // One temporary is reused for every clickable view between its lookup, its cast and its
        // listener.
        View view;
        // For views that only display, findRequiredViewAsType does the lookup and the cast in one
        // call, and no private copy or listener is kept.
        target.tvDevDetailsName = Utils.findRequiredViewAsType(source, R.id.tv_devDetails_name, "field 'tvDevDetailsName'", TextView.class);
        target.tv_devId = Utils.findRequiredViewAsType(source, R.id.tv_devDetails_id, "field 'tv_devId'", TextView.class);
        target.imgDevNick = Utils.findRequiredViewAsType(source, R.id.img_devDetails_newUpdate_nickName, "field 'imgDevNick'", ImageView.class);
        // Clickable views are first found as plain View, so the same reference can be stored both
        // in the activity field and in the private copy.
        view = Utils.findRequiredView(source, R.id.linear_capture_record, "field 'linearCaptureRecord' and method 'onViewClicked'");
        target.linearCaptureRecord = Utils.castView(view, R.id.linear_capture_record, "field 'linearCaptureRecord'", LinearLayout.class);
        linearCaptureRecordView = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances. A click that
        // comes before the previous one has been re-enabled through the main looper is dropped,
        // even on a different row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same method, so onViewClicked has to tell the rows
                // apart by v.getId().
                target.onViewClicked(v);
            }
        });
        // Bound between listener blocks; each lookup is independent, so the order matters only for
        // which missing id fails first.
        target.linearDetailsLayout = Utils.findRequiredViewAsType(source, R.id.linear_r700_details, "field 'linearDetailsLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.linear_temp, "field 'linearTemp' and method 'onViewClicked'");
        target.linearTemp = Utils.castView(view, R.id.linear_temp, "field 'linearTemp'", LinearLayout.class);
        linearTempView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field rlOnline holds the view with id rl_offLine; code that uses the field acts on
        // that view.
        target.rlOnline = Utils.findRequiredViewAsType(source, R.id.rl_offLine, "field 'rlOnline'", RelativeLayout.class);
        // A separate view from rlOnline, found by its own id rl_m1_offLine.
        target.m1RlOnline = Utils.findRequiredViewAsType(source, R.id.rl_m1_offLine, "field 'm1RlOnline'", RelativeLayout.class);
        target.signalIcon = Utils.findRequiredViewAsType(source, R.id.img_deviceDetails_dev_signal, "field 'signalIcon'", ImageView.class);
        target.tvWifiConfig = Utils.findRequiredViewAsType(source, R.id.tv_doorbellDetals_wifi, "field 'tvWifiConfig'", TextView.class);
        target.ivPowerRating = Utils.findRequiredViewAsType(source, R.id.img_deviceDetails_powerRating, "field 'ivPowerRating'", ImageView.class);
        target.tvDevNotUpdate = Utils.findRequiredViewAsType(source, R.id.tv_devices_not_update, "field 'tvDevNotUpdate'", TextView.class);
        target.tvE6UnlockTime = Utils.findRequiredViewAsType(source, R.id.tv_e6_unlock_time, "field 'tvE6UnlockTime'", TextView.class);
        target.devNotonlineBg = Utils.findRequiredViewAsType(source, R.id.img_devDetails_notOnlineBg, "field 'devNotonlineBg'", ImageView.class);
        target.tvDoorbellVersions = Utils.findRequiredViewAsType(source, R.id.tv_doorbellDetails_versions, "field 'tvDoorbellVersions'", TextView.class);
        target.tvAlarmStatus = Utils.findRequiredViewAsType(source, R.id.tv_alarmStatus, "field 'tvAlarmStatus'", TextView.class);
        target.tvDoorbellRing = Utils.findRequiredViewAsType(source, R.id.tv_doorbellDetails_ring, "field 'tvDoorbellRing'", TextView.class);
        // Two volume labels are bound from two different ids: tvRingVolume from
        // tv_doorbellDetails_volume_R700 and tvDoorbellVolume from tv_doorbellDetails_volume.
        target.tvRingVolume = Utils.findRequiredViewAsType(source, R.id.tv_doorbellDetails_volume_R700, "field 'tvRingVolume'", TextView.class);
        target.tvDoorbellVolume = Utils.findRequiredViewAsType(source, R.id.tv_doorbellDetails_volume, "field 'tvDoorbellVolume'", TextView.class);
        target.tvWorkModeValue = Utils.findRequiredViewAsType(source, R.id.tv_work_mode, "field 'tvWorkModeValue'", TextView.class);
        target.tvInfraredNightVision = Utils.findRequiredViewAsType(source, R.id.tv_infrared_night_vision, "field 'tvInfraredNightVision'", TextView.class);
        target.tvDoorbellResolution = Utils.findRequiredViewAsType(source, R.id.tv_doorbellDetails_resolution, "field 'tvDoorbellResolution'", TextView.class);
        target.tvDoorbellAngle = Utils.findRequiredViewAsType(source, R.id.tv_doorbellDetails_angle, "field 'tvDoorbellAngle'", TextView.class);
        target.tvUpdateSatusStyle = Utils.findRequiredViewAsType(source, R.id.tv_update_status_style, "field 'tvUpdateSatusStyle'", TextView.class);
        target.tvTmallAuthorization = Utils.findRequiredViewAsType(source, R.id.tv_tmall_authorization_style, "field 'tvTmallAuthorization'", TextView.class);
        target.tvDistanceInductionSwitch = Utils.findRequiredViewAsType(source, R.id.tv_distance_induction_switch, "field 'tvDistanceInductionSwitch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_updateDevName, "field 'linearUpdateDevName' and method 'onViewClicked'");
        // This row is cast to ConstraintLayout, unlike the LinearLayout rows, so the layout must
        // declare that type or castView throws.
        target.linearUpdateDevName = Utils.castView(view, R.id.linear_updateDevName, "field 'linearUpdateDevName'", ConstraintLayout.class);
        linearUpdateDevNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The description strings appear only in exception messages; the field names in the code
        // are what get assigned.
        view = Utils.findRequiredView(source, R.id.linear_setAlarm, "field 'linear_setAlarm' and method 'onViewClicked'");
        target.linear_setAlarm = Utils.castView(view, R.id.linear_setAlarm, "field 'linear_setAlarm'", LinearLayout.class);
        linearSetAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_doorbell_ring, "field 'linearDoorbellRing' and method 'onViewClicked'");
        target.linearDoorbellRing = Utils.castView(view, R.id.linear_doorbell_ring, "field 'linearDoorbellRing'", LinearLayout.class);
        linearDoorbellRingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_doorbell_volume, "field 'linearDoorbellVolume' and method 'onViewClicked'");
        target.linearDoorbellVolume = Utils.castView(view, R.id.linear_doorbell_volume, "field 'linearDoorbellVolume'", LinearLayout.class);
        linearDoorbellVolumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The activity field (linear_resolution) and the private copy
        // (linearDoorbellResolutionView) have different names but refer to the same view.
        view = Utils.findRequiredView(source, R.id.linear_doorbell_resolution, "field 'linear_resolution' and method 'onViewClicked'");
        target.linear_resolution = Utils.castView(view, R.id.linear_doorbell_resolution, "field 'linear_resolution'", LinearLayout.class);
        linearDoorbellResolutionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_doorbell_angle, "field 'linear_angle' and method 'onViewClicked'");
        target.linear_angle = Utils.castView(view, R.id.linear_doorbell_angle, "field 'linear_angle'", LinearLayout.class);
        linearDoorbellAngleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The upgrade row is stored as linear_update while its id is linear_doorbell_upgrade.
        view = Utils.findRequiredView(source, R.id.linear_doorbell_upgrade, "field 'linear_update' and method 'onViewClicked'");
        target.linear_update = Utils.castView(view, R.id.linear_doorbell_upgrade, "field 'linear_update'", LinearLayout.class);
        linearDoorbellUpgradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_doorbell_recover, "field 'linear_recover' and method 'onViewClicked'");
        target.linear_recover = Utils.castView(view, R.id.linear_doorbell_recover, "field 'linear_recover'", LinearLayout.class);
        linearDoorbellRecoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A container with no listener, so no private copy is kept and unbind only nulls the
        // field.
        target.llTmallAboutParent = Utils.findRequiredViewAsType(source, R.id.ll_tmall_parent, "field 'llTmallAboutParent'", LinearLayout.class);
        // From here the clickable rows follow the same three steps: lookup, cast into the activity
        // field, and a private copy with a listener.
        view = Utils.findRequiredView(source, R.id.ll_face_parent, "field 'llFaceParent' and method 'onViewClicked'");
        target.llFaceParent = Utils.castView(view, R.id.ll_face_parent, "field 'llFaceParent'", LinearLayout.class);
        llFaceParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bind_tmall_parent, "field 'llBindTmallParent' and method 'onViewClicked'");
        target.llBindTmallParent = Utils.castView(view, R.id.ll_bind_tmall_parent, "field 'llBindTmallParent'", LinearLayout.class);
        llBindTmallParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_bind_wechat_qrcode_parent, "field 'linearBindWechatQrcodeParent' and method 'onViewClicked'");
        target.linearBindWechatQrcodeParent = Utils.castView(view, R.id.linear_bind_wechat_qrcode_parent, "field 'linearBindWechatQrcodeParent'", LinearLayout.class);
        linearBindWechatQrcodeParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_work_mode_parent, "field 'llWorkModeParent' and method 'onViewClicked'");
        target.llWorkModeParent = Utils.castView(view, R.id.ll_work_mode_parent, "field 'llWorkModeParent'", LinearLayout.class);
        llWorkModeParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_t1_storage, "field 'linearT1Storage' and method 'onViewClicked'");
        target.linearT1Storage = Utils.castView(view, R.id.linear_t1_storage, "field 'linearT1Storage'", LinearLayout.class);
        linearT1StorageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_operating_manual_parent, "field 'llOperatingManualParent' and method 'onViewClicked'");
        target.llOperatingManualParent = Utils.castView(view, R.id.ll_operating_manual_parent, "field 'llOperatingManualParent'", LinearLayout.class);
        llOperatingManualParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_infrared_night_vision_parent, "field 'llInfraredNightVisionParent' and method 'onViewClicked'");
        target.llInfraredNightVisionParent = Utils.castView(view, R.id.ll_infrared_night_vision_parent, "field 'llInfraredNightVisionParent'", LinearLayout.class);
        llInfraredNightVisionParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_debug_log_parent, "field 'llDebugLogParent' and method 'onViewClicked'");
        target.llDebugLogParent = Utils.castView(view, R.id.ll_debug_log_parent, "field 'llDebugLogParent'", LinearLayout.class);
        llDebugLogParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // linearNoT1Setting and linearR700PowerRating only display, so neither has a listener.
        target.linearNoT1Setting = Utils.findRequiredViewAsType(source, R.id.linear_no_t1_setting, "field 'linearNoT1Setting'", LinearLayout.class);
        target.linearR700PowerRating = Utils.findRequiredViewAsType(source, R.id.linear_r700_power_rating, "field 'linearR700PowerRating'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.linear_e6_share_parent, "field 'linearE6ShareParent' and method 'onViewClicked'");
        target.linearE6ShareParent = Utils.castView(view, R.id.linear_e6_share_parent, "field 'linearE6ShareParent'", LinearLayout.class);
        linearE6ShareParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_e6_temporary_pass_parent, "field 'llE6TemporaryPassParent' and method 'onViewClicked'");
        target.llE6TemporaryPassParent = Utils.castView(view, R.id.ll_e6_temporary_pass_parent, "field 'llE6TemporaryPassParent'", LinearLayout.class);
        llE6TemporaryPassParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_e6_unlock_remind_parent, "field 'llE6UnlockRemindParent' and method 'onViewClicked'");
        target.llE6UnlockRemindParent = Utils.castView(view, R.id.ll_e6_unlock_remind_parent, "field 'llE6UnlockRemindParent'", LinearLayout.class);
        llE6UnlockRemindParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // llE6LockAboutParent only displays; the clickable E6 rows around it are bound separately.
        target.llE6LockAboutParent = Utils.findRequiredViewAsType(source, R.id.ll_e6_lock_about_parent, "field 'llE6LockAboutParent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.linear_door_remind_parent, "field 'linearDoorRemindParent' and method 'onViewClicked'");
        target.linearDoorRemindParent = Utils.castView(view, R.id.linear_door_remind_parent, "field 'linearDoorRemindParent'", LinearLayout.class);
        linearDoorRemindParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_tmall_parent, "field 'linearTmallParent' and method 'onViewClicked'");
        target.linearTmallParent = Utils.castView(view, R.id.linear_tmall_parent, "field 'linearTmallParent'", LinearLayout.class);
        linearTmallParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only, unlike linearTmallParent just above it, which has a listener.
        target.linearTmallParentLine = Utils.findRequiredViewAsType(source, R.id.linear_tmall_parent_line, "field 'linearTmallParentLine'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.linear_t1_display_setup, "field 'linearT1DisplaySetup' and method 'onViewClicked'");
        target.linearT1DisplaySetup = Utils.castView(view, R.id.linear_t1_display_setup, "field 'linearT1DisplaySetup'", LinearLayout.class);
        linearT1DisplaySetupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_t1_auto_bright_screen, "field 'linearT1AutoBrightScreen' and method 'onViewClicked'");
        target.linearT1AutoBrightScreen = Utils.castView(view, R.id.linear_t1_auto_bright_screen, "field 'linearT1AutoBrightScreen'", LinearLayout.class);
        linearT1AutoBrightScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Buttons take the same listener path as the layout rows; a Button's own click handling is
        // replaced by the forward to onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_restart_t1_dev, "field 'btnRestartT1Dev' and method 'onViewClicked'");
        target.btnRestartT1Dev = Utils.castView(view, R.id.btn_restart_t1_dev, "field 'btnRestartT1Dev'", Button.class);
        btnRestartT1DevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // View.setOnClickListener makes a non-clickable view clickable, so this ImageView responds
        // to taps even if the layout did not mark it clickable.
        view = Utils.findRequiredView(source, R.id.iv_dev_id_copy, "field 'ivDevIdCopy' and method 'onViewClicked'");
        target.ivDevIdCopy = Utils.castView(view, R.id.iv_dev_id_copy, "field 'ivDevIdCopy'", ImageView.class);
        ivDevIdCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field is named btn_delete and the private copy btnDeleteDeviceView; unbind clears
        // both.
        view = Utils.findRequiredView(source, R.id.btn_delete_device, "field 'btn_delete' and method 'onViewClicked'");
        target.btn_delete = Utils.castView(view, R.id.btn_delete_device, "field 'btn_delete'", Button.class);
        btnDeleteDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the activity reachable while this.target is set to null before the
        // fields are cleared.
        R700DetailsActivity target = this.target;
        // A second unbind fails here instead of dereferencing null copies later.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 57 activity fields are set to null; any code that touches one of them after unbind
        // gets a NullPointerException.
        target.tvDevDetailsName = null;
        target.tv_devId = null;
        target.imgDevNick = null;
        target.linearCaptureRecord = null;
        target.linearDetailsLayout = null;
        target.linearTemp = null;
        target.rlOnline = null;
        target.m1RlOnline = null;
        target.signalIcon = null;
        target.tvWifiConfig = null;
        target.ivPowerRating = null;
        target.tvDevNotUpdate = null;
        target.tvE6UnlockTime = null;
        target.devNotonlineBg = null;
        target.tvDoorbellVersions = null;
        target.tvAlarmStatus = null;
        target.tvDoorbellRing = null;
        target.tvRingVolume = null;
        target.tvDoorbellVolume = null;
        target.tvWorkModeValue = null;
        target.tvInfraredNightVision = null;
        target.tvDoorbellResolution = null;
        target.tvDoorbellAngle = null;
        target.tvUpdateSatusStyle = null;
        target.tvTmallAuthorization = null;
        target.tvDistanceInductionSwitch = null;
        target.linearUpdateDevName = null;
        target.linear_setAlarm = null;
        target.linearDoorbellRing = null;
        target.linearDoorbellVolume = null;
        target.linear_resolution = null;
        target.linear_angle = null;
        target.linear_update = null;
        target.linear_recover = null;
        target.llTmallAboutParent = null;
        target.llFaceParent = null;
        target.llBindTmallParent = null;
        target.linearBindWechatQrcodeParent = null;
        target.llWorkModeParent = null;
        target.linearT1Storage = null;
        target.llOperatingManualParent = null;
        target.llInfraredNightVisionParent = null;
        target.llDebugLogParent = null;
        target.linearNoT1Setting = null;
        target.linearR700PowerRating = null;
        target.linearE6ShareParent = null;
        target.llE6TemporaryPassParent = null;
        target.llE6UnlockRemindParent = null;
        target.llE6LockAboutParent = null;
        target.linearDoorRemindParent = null;
        target.linearTmallParent = null;
        target.linearTmallParentLine = null;
        target.linearT1DisplaySetup = null;
        target.linearT1AutoBrightScreen = null;
        target.btnRestartT1Dev = null;
        target.ivDevIdCopy = null;
        target.btn_delete = null;

        // Each listener captures the activity, so removing it from the view drops that reference.
        // The copies are never null here, because the constructor set all 28 of them before it
        // returned.
        linearCaptureRecordView.setOnClickListener(null);
        linearCaptureRecordView = null;
        linearTempView.setOnClickListener(null);
        linearTempView = null;
        linearUpdateDevNameView.setOnClickListener(null);
        linearUpdateDevNameView = null;
        linearSetAlarmView.setOnClickListener(null);
        linearSetAlarmView = null;
        linearDoorbellRingView.setOnClickListener(null);
        linearDoorbellRingView = null;
        linearDoorbellVolumeView.setOnClickListener(null);
        linearDoorbellVolumeView = null;
        linearDoorbellResolutionView.setOnClickListener(null);
        linearDoorbellResolutionView = null;
        linearDoorbellAngleView.setOnClickListener(null);
        linearDoorbellAngleView = null;
        linearDoorbellUpgradeView.setOnClickListener(null);
        linearDoorbellUpgradeView = null;
        linearDoorbellRecoverView.setOnClickListener(null);
        linearDoorbellRecoverView = null;
        llFaceParentView.setOnClickListener(null);
        llFaceParentView = null;
        llBindTmallParentView.setOnClickListener(null);
        llBindTmallParentView = null;
        linearBindWechatQrcodeParentView.setOnClickListener(null);
        linearBindWechatQrcodeParentView = null;
        llWorkModeParentView.setOnClickListener(null);
        llWorkModeParentView = null;
        linearT1StorageView.setOnClickListener(null);
        linearT1StorageView = null;
        llOperatingManualParentView.setOnClickListener(null);
        llOperatingManualParentView = null;
        llInfraredNightVisionParentView.setOnClickListener(null);
        llInfraredNightVisionParentView = null;
        llDebugLogParentView.setOnClickListener(null);
        llDebugLogParentView = null;
        linearE6ShareParentView.setOnClickListener(null);
        linearE6ShareParentView = null;
        llE6TemporaryPassParentView.setOnClickListener(null);
        llE6TemporaryPassParentView = null;
        llE6UnlockRemindParentView.setOnClickListener(null);
        llE6UnlockRemindParentView = null;
        linearDoorRemindParentView.setOnClickListener(null);
        linearDoorRemindParentView = null;
        linearTmallParentView.setOnClickListener(null);
        linearTmallParentView = null;
        linearT1DisplaySetupView.setOnClickListener(null);
        linearT1DisplaySetupView = null;
        linearT1AutoBrightScreenView.setOnClickListener(null);
        linearT1AutoBrightScreenView = null;
        btnRestartT1DevView.setOnClickListener(null);
        btnRestartT1DevView = null;
        ivDevIdCopyView.setOnClickListener(null);
        ivDevIdCopyView = null;
        btnDeleteDeviceView.setOnClickListener(null);
        btnDeleteDeviceView = null;
    }
}
