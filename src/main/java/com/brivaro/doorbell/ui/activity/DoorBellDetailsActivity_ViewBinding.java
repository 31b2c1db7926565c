/*
 * Looks up 41 views in the given root and stores each one in the activity field of the same name,
 * so source must already hold every id, since a missing one or a view of the wrong class throws.
 * Eighteen of them are rows, buttons or an icon that get a listener; each listener forwards the
 * clicked view to the activity's single onViewClicked(View), which must tell them apart by id. The
 * binder keeps its own reference to those eighteen views so unbind can remove their listeners
 * after it has nulled the activity's fields. unbind may run only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
 * Binds the views of DoorBellDetailsActivity by id and routes their listeners to onViewClicked;
 * unbind nulls the fields and removes the listeners.
 */
public class DoorBellDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value marks the bindings as released.
     */
    private DoorBellDetailsActivity target;

    /**
     * Each holds the same view as the activity field of the matching name; they are kept here
     * because unbind nulls the activity fields before it removes the listeners.
     */
    private View btnRestartDeviceView;
    private View linearUpateView;
    private View linearNetworkSettingsView;
    private View linearUpdateDevNameView;
    private View llFaceParentView;
    private View llWechatParentView;
    private View linearDoorbellRingView;
    private View linearDoorbellWallpaperView;
    private View linearSetAlarmView;
    private View linearSecurityEquipView;
    private View linearSmartMonitorSwitchView;
    private View linearMuteDateView;
    private View linearMuteStartTimeView;
    private View linearMuteEndTimeView;
    private View btnDeleteDeviceView;
    private View btnRestartShareDeviceView;
    private View linearCaptureRecordView;
    private View ivDevIdCopyView;

    @UiThread
    public DoorBellDetailsActivity_ViewBinding(final DoorBellDetailsActivity target, View source) {
        this.target = target;

        // Reused for every clickable lookup: found, cast into the field, saved in this binder,
        // then given its listener.
        View view;
        // Display-only views are found and cast in one call; a missing id or a view of another
        // class throws, and the quoted field name appears in the message.
        target.tvDevDetailsName = Utils.findRequiredViewAsType(source, R.id.tv_devDetailsName, "field 'tvDevDetailsName'", TextView.class);
        target.tvDeviceOffline = Utils.findRequiredViewAsType(source, R.id.tv_deviceOffline, "field 'tvDeviceOffline'", TextView.class);
        target.devNotonlineBg = Utils.findRequiredViewAsType(source, R.id.device_not_online_bg, "field 'devNotonlineBg'", ImageView.class);
        target.imgDevNick = Utils.findRequiredViewAsType(source, R.id.img_devNick, "field 'imgDevNick'", ImageView.class);
        target.tvDeviceOfflineNote = Utils.findRequiredViewAsType(source, R.id.tv_deviceOffline_note, "field 'tvDeviceOfflineNote'", TextView.class);
        target.signalIcon = Utils.findRequiredViewAsType(source, R.id.signal_icon, "field 'signalIcon'", ImageView.class);
        target.tvWifiConfig = Utils.findRequiredViewAsType(source, R.id.tv_wifiConfig, "field 'tvWifiConfig'", TextView.class);
        target.cbAlarm = Utils.findRequiredViewAsType(source, R.id.cb_alarm, "field 'cbAlarm'", CheckBox.class);
        target.tvAlarmStatus = Utils.findRequiredViewAsType(source, R.id.tv_alarmStatus, "field 'tvAlarmStatus'", TextView.class);
        target.tvDoorbellRing = Utils.findRequiredViewAsType(source, R.id.tv_doorbell_ring, "field 'tvDoorbellRing'", TextView.class);
        target.tvMuteDate = Utils.findRequiredViewAsType(source, R.id.tv_muteDate, "field 'tvMuteDate'", TextView.class);
        target.tvMuteStartTime = Utils.findRequiredViewAsType(source, R.id.tv_muteStartTime, "field 'tvMuteStartTime'", TextView.class);
        target.rlOnline = Utils.findRequiredViewAsType(source, R.id.rl_online, "field 'rlOnline'", RelativeLayout.class);
        target.tvDevId = Utils.findRequiredViewAsType(source, R.id.tv_devId, "field 'tvDevId'", TextView.class);
        // The description names both the field and onViewClicked, so an error points at either use
        // of the view.
        view = Utils.findRequiredView(source, R.id.btn_restartDevice, "field 'btnRestartDevice' and method 'onViewClicked'");
        target.btnRestartDevice = Utils.castView(view, R.id.btn_restartDevice, "field 'btnRestartDevice'", Button.class);
        btnRestartDeviceView = view;
        // The debouncing listener handles one click and drops later ones until the main thread
        // re-enables clicks; that switch is shared by all such listeners, so of two rows tapped in
        // the same frame only the first runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view itself is passed on, so onViewClicked has to branch on its id.
                target.onViewClicked(v);
            }
        });
        // The lookups do not depend on order; display views sit between clickable ones without
        // effect.
        target.tvMuteEndTime = Utils.findRequiredViewAsType(source, R.id.tv_muteEndTime, "field 'tvMuteEndTime'", TextView.class);
        target.linearDetailsLayout = Utils.findRequiredViewAsType(source, R.id.linear_details_layout, "field 'linearDetailsLayout'", LinearLayout.class);
        target.linearDeviceNotOnLine = Utils.findRequiredViewAsType(source, R.id.linear_deviceNotOnLine, "field 'linearDeviceNotOnLine'", LinearLayout.class);
        target.linearDeviceIsOnLine = Utils.findRequiredViewAsType(source, R.id.linear_deviceIsOnLine, "field 'linearDeviceIsOnLine'", LinearLayout.class);
        // The view with this id is cast to RelativeLayout, so changing its class in the layout
        // fails here.
        view = Utils.findRequiredView(source, R.id.linear_upate, "field 'linearUpate' and method 'onViewClicked'");
        target.linearUpate = Utils.castView(view, R.id.linear_upate, "field 'linearUpate'", RelativeLayout.class);
        linearUpateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvUpdate and devNotUpdate are assigned only and get no listener here.
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        target.devNotUpdate = Utils.findRequiredViewAsType(source, R.id.dev_not_update, "field 'devNotUpdate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_NetworkSettings, "field 'linearNetworkSettings' and method 'onViewClicked'");
        target.linearNetworkSettings = Utils.castView(view, R.id.linear_NetworkSettings, "field 'linearNetworkSettings'", LinearLayout.class);
        linearNetworkSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The only ConstraintLayout cast in this binder; the layout must keep that class for this
        // id.
        view = Utils.findRequiredView(source, R.id.linear_updateDevName, "field 'linearUpdateDevName' and method 'onViewClicked'");
        target.linearUpdateDevName = Utils.castView(view, R.id.linear_updateDevName, "field 'linearUpdateDevName'", ConstraintLayout.class);
        linearUpdateDevNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // llFaceParent and the row after it send their taps to the same handler as every other
        // clickable view.
        view = Utils.findRequiredView(source, R.id.ll_face_parent, "field 'llFaceParent' and method 'onViewClicked'");
        target.llFaceParent = Utils.castView(view, R.id.ll_face_parent, "field 'llFaceParent'", LinearLayout.class);
        llFaceParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechat_parent, "field 'llWechatParent' and method 'onViewClicked'");
        target.llWechatParent = Utils.castView(view, R.id.ll_wechat_parent, "field 'llWechatParent'", LinearLayout.class);
        llWechatParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvDevVersion is display-only and is assigned without a listener.
        target.tvDevVersion = Utils.findRequiredViewAsType(source, R.id.tv_devVersion, "field 'tvDevVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_doorbell_ring, "field 'linearDoorbellRing' and method 'onViewClicked'");
        target.linearDoorbellRing = Utils.castView(view, R.id.linear_doorbell_ring, "field 'linearDoorbellRing'", LinearLayout.class);
        linearDoorbellRingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_doorbell_wallpaper, "field 'linearDoorbellWallpaper' and method 'onViewClicked'");
        target.linearDoorbellWallpaper = Utils.castView(view, R.id.linear_doorbell_wallpaper, "field 'linearDoorbellWallpaper'", LinearLayout.class);
        linearDoorbellWallpaperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_setAlarm, "field 'linearSetAlarm' and method 'onViewClicked'");
        target.linearSetAlarm = Utils.castView(view, R.id.linear_setAlarm, "field 'linearSetAlarm'", LinearLayout.class);
        linearSetAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_securityEquip, "field 'linearSecurityEquip' and method 'onViewClicked'");
        target.linearSecurityEquip = Utils.castView(view, R.id.linear_securityEquip, "field 'linearSecurityEquip'", LinearLayout.class);
        linearSecurityEquipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_smart_monitor_switch, "field 'linearSmartMonitorSwitch' and method 'onViewClicked'");
        target.linearSmartMonitorSwitch = Utils.castView(view, R.id.linear_smart_monitor_switch, "field 'linearSmartMonitorSwitch'", LinearLayout.class);
        linearSmartMonitorSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each of the three mute rows (date, start, end) gets its own listener; their value labels
        // tvMuteDate, tvMuteStartTime and tvMuteEndTime are bound separately, without one.
        view = Utils.findRequiredView(source, R.id.linear_mute_date, "field 'linearMuteDate' and method 'onViewClicked'");
        target.linearMuteDate = Utils.castView(view, R.id.linear_mute_date, "field 'linearMuteDate'", LinearLayout.class);
        linearMuteDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_mute_start_time, "field 'linearMuteStartTime' and method 'onViewClicked'");
        target.linearMuteStartTime = Utils.castView(view, R.id.linear_mute_start_time, "field 'linearMuteStartTime'", LinearLayout.class);
        linearMuteStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_mute_end_time, "field 'linearMuteEndTime' and method 'onViewClicked'");
        target.linearMuteEndTime = Utils.castView(view, R.id.linear_mute_end_time, "field 'linearMuteEndTime'", LinearLayout.class);
        linearMuteEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The delete and restart-share buttons also go to onViewClicked, so any confirmation
        // happens in that handler and not here.
        view = Utils.findRequiredView(source, R.id.btn_delete_device, "field 'btnDeleteDevice' and method 'onViewClicked'");
        target.btnDeleteDevice = Utils.castView(view, R.id.btn_delete_device, "field 'btnDeleteDevice'", Button.class);
        btnDeleteDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_restartShareDevice, "field 'btnRestartShareDevice' and method 'onViewClicked'");
        target.btnRestartShareDevice = Utils.castView(view, R.id.btn_restartShareDevice, "field 'btnRestartShareDevice'", Button.class);
        btnRestartShareDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivArrowExtend and linearMuteTimeSetting get no listener from this binder.
        target.ivArrowExtend = Utils.findRequiredViewAsType(source, R.id.iv_ArrowExtend, "field 'ivArrowExtend'", ImageView.class);
        target.linearMuteTimeSetting = Utils.findRequiredViewAsType(source, R.id.linear_mute_time_setting, "field 'linearMuteTimeSetting'", LinearLayout.class);
        // A new clickable view needs all four steps shown here, plus a saved field, its own null
        // and a listener removal in unbind.
        view = Utils.findRequiredView(source, R.id.linear_capture_record, "field 'linearCaptureRecord' and method 'onViewClicked'");
        target.linearCaptureRecord = Utils.castView(view, R.id.linear_capture_record, "field 'linearCaptureRecord'", LinearLayout.class);
        linearCaptureRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The copy icon is an ImageView; setting a click listener makes it clickable, so it needs
        // no clickable flag in the layout.
        view = Utils.findRequiredView(source, R.id.iv_dev_id_copy, "field 'ivDevIdCopy' and method 'onViewClicked'");
        target.ivDevIdCopy = Utils.castView(view, R.id.iv_dev_id_copy, "field 'ivDevIdCopy'", ImageView.class);
        ivDevIdCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DoorBellDetailsActivity target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binder counts as released even if a later
        // step fails.
        this.target = null;

        // Nulling the activity's fields drops its references to the views; activity code that runs
        // after unbind sees null.
        target.tvDevDetailsName = null;
        target.tvDeviceOffline = null;
        target.devNotonlineBg = null;
        target.imgDevNick = null;
        target.tvDeviceOfflineNote = null;
        target.signalIcon = null;
        target.tvWifiConfig = null;
        target.cbAlarm = null;
        target.tvAlarmStatus = null;
        target.tvDoorbellRing = null;
        target.tvMuteDate = null;
        target.tvMuteStartTime = null;
        target.rlOnline = null;
        target.tvDevId = null;
        target.btnRestartDevice = null;
        target.tvMuteEndTime = null;
        target.linearDetailsLayout = null;
        target.linearDeviceNotOnLine = null;
        target.linearDeviceIsOnLine = null;
        target.linearUpate = null;
        target.tvUpdate = null;
        target.devNotUpdate = null;
        target.linearNetworkSettings = null;
        target.linearUpdateDevName = null;
        target.llFaceParent = null;
        target.llWechatParent = null;
        target.tvDevVersion = null;
        target.linearDoorbellRing = null;
        target.linearDoorbellWallpaper = null;
        target.linearSetAlarm = null;
        target.linearSecurityEquip = null;
        target.linearSmartMonitorSwitch = null;
        target.linearMuteDate = null;
        target.linearMuteStartTime = null;
        target.linearMuteEndTime = null;
        target.btnDeleteDevice = null;
        target.btnRestartShareDevice = null;
        target.ivArrowExtend = null;
        target.linearMuteTimeSetting = null;
        target.linearCaptureRecord = null;
        target.ivDevIdCopy = null;

        // Listeners are removed through the views this binder saved, because the activity fields
        // are already null; this drops the listeners, each of which holds the activity.
        btnRestartDeviceView.setOnClickListener(null);
        btnRestartDeviceView = null;
        linearUpateView.setOnClickListener(null);
        linearUpateView = null;
        linearNetworkSettingsView.setOnClickListener(null);
        linearNetworkSettingsView = null;
        linearUpdateDevNameView.setOnClickListener(null);
        linearUpdateDevNameView = null;
        llFaceParentView.setOnClickListener(null);
        llFaceParentView = null;
        llWechatParentView.setOnClickListener(null);
        llWechatParentView = null;
        linearDoorbellRingView.setOnClickListener(null);
        linearDoorbellRingView = null;
        linearDoorbellWallpaperView.setOnClickListener(null);
        linearDoorbellWallpaperView = null;
        linearSetAlarmView.setOnClickListener(null);
        linearSetAlarmView = null;
        linearSecurityEquipView.setOnClickListener(null);
        linearSecurityEquipView = null;
        linearSmartMonitorSwitchView.setOnClickListener(null);
        linearSmartMonitorSwitchView = null;
        linearMuteDateView.setOnClickListener(null);
        linearMuteDateView = null;
        linearMuteStartTimeView.setOnClickListener(null);
        linearMuteStartTimeView = null;
        linearMuteEndTimeView.setOnClickListener(null);
        linearMuteEndTimeView = null;
        btnDeleteDeviceView.setOnClickListener(null);
        btnDeleteDeviceView = null;
        btnRestartShareDeviceView.setOnClickListener(null);
        btnRestartShareDeviceView = null;
        linearCaptureRecordView.setOnClickListener(null);
        linearCaptureRecordView = null;
        // The last pair; it must match the last clickable view set up in the constructor.
        ivDevIdCopyView.setOnClickListener(null);
        ivDevIdCopyView = null;
    }
}
