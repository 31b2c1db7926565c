/*
 * Connects D1DetailsActivity's layout to its fields. The constructor finds each view in source by
 * id, casts it to the field's declared type and stores it on target. For the tappable rows and
 * buttons it also installs a debounced click listener that forwards the tapped view to
 * target.onViewClicked. It keeps those clickable views in this object's own fields so that unbind
 * can detach their listeners. unbind may run only once: it clears target's view fields, then
 * removes the listeners and drops its own references.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of D1DetailsActivity by id and routes their listeners to onViewClicked; unbind
 * nulls the fields and removes the listeners.
 */
public class D1DetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind, where it becomes null; unbind uses that null to
     * detect a second call.
     */
    private D1DetailsActivity target;

    /**
     * Only the thirteen views that get a click listener are stored here, because unbind must reach
     * them again to detach their listeners; display-only views have no field of their own.
     */
    private View linearD1NickParentView;
    private View linearD1PirParentView;
    private View linearBellRingParentView;
    private View linearNoCloseRemindParentView;
    private View linearD1TempPassParentView;
    private View linearD1DoorUpgradeParentView;
    private View btnResetDevView;
    private View rlWechatParentView;
    private View rlLeaveMsgView;
    private View rlLockManageView;
    private View btnDeleteDevView;
    private View rlBellVolumeParentView;
    private View rlFaceParentView;

    /**
     * Must run on the UI thread after the activity's content view exists. findRequiredView throws
     * if an id is absent from source, and the description string names the field and method in
     * that error, so binding stops at the first missing view.
     */
    @UiThread
    public D1DetailsActivity_ViewBinding(final D1DetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view follows the same four steps: look it up, cast it to its field type,
        // remember it for unbind, and attach the forwarding listener.
        view = Utils.findRequiredView(source, R.id.linear_d1_nick_parent, "field 'linearD1NickParent' and method 'onViewClicked'");
        target.linearD1NickParent = Utils.castView(view, R.id.linear_d1_nick_parent, "field 'linearD1NickParent'", RelativeLayout.class);
        linearD1NickParentView = view;
        // ButterKnife's DebouncingOnClickListener ignores taps that arrive before it re-enables
        // itself, so a rapid double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same method with the tapped view, so onViewClicked must
                // tell the rows apart by the view's id.
                target.onViewClicked(v);
            }
        });
        // Bound to RelativeLayout like the nick row; castView throws if the layout declares a
        // different view type under this id.
        view = Utils.findRequiredView(source, R.id.linear_d1_pir_parent, "field 'linearD1PirParent' and method 'onViewClicked'");
        target.linearD1PirParent = Utils.castView(view, R.id.linear_d1_pir_parent, "field 'linearD1PirParent'", RelativeLayout.class);
        linearD1PirParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_bell_ring_parent, "field 'linearBellRingParent' and method 'onViewClicked'");
        target.linearBellRingParent = Utils.castView(view, R.id.linear_bell_ring_parent, "field 'linearBellRingParent'", RelativeLayout.class);
        linearBellRingParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_no_close_remind_parent, "field 'linearNoCloseRemindParent' and method 'onViewClicked'");
        target.linearNoCloseRemindParent = Utils.castView(view, R.id.linear_no_close_remind_parent, "field 'linearNoCloseRemindParent'", RelativeLayout.class);
        linearNoCloseRemindParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The temporary-password row follows the same lookup, cast, record and listen steps as the
        // rows above.
        view = Utils.findRequiredView(source, R.id.linear_d1_temp_pass_parent, "field 'linearD1TempPassParent' and method 'onViewClicked'");
        target.linearD1TempPassParent = Utils.castView(view, R.id.linear_d1_temp_pass_parent, "field 'linearD1TempPassParent'", RelativeLayout.class);
        linearD1TempPassParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_d1_door_upgrade_parent, "field 'linearD1DoorUpgradeParent' and method 'onViewClicked'");
        target.linearD1DoorUpgradeParent = Utils.castView(view, R.id.linear_d1_door_upgrade_parent, "field 'linearD1DoorUpgradeParent'", RelativeLayout.class);
        linearD1DoorUpgradeParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The reset control is cast to Button rather than RelativeLayout, so its layout element
        // must be a Button or a subclass of it.
        view = Utils.findRequiredView(source, R.id.btn_reset_dev, "field 'btnResetDev' and method 'onViewClicked'");
        target.btnResetDev = Utils.castView(view, R.id.btn_reset_dev, "field 'btnResetDev'", Button.class);
        btnResetDevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call; these views get no
        // listener and no field here, so unbind only nulls them on target.
        target.ivD1NetworkQuality = Utils.findRequiredViewAsType(source, R.id.iv_d1_network_quality, "field 'ivD1NetworkQuality'", ImageView.class);
        target.devOfficeBg = Utils.findRequiredViewAsType(source, R.id.iv_dev_office_bg, "field 'devOfficeBg'", ImageView.class);
        target.rlDevOfficeBg = Utils.findRequiredViewAsType(source, R.id.rl_dev_office_bg, "field 'rlDevOfficeBg'", RelativeLayout.class);
        target.svDetailsParent = Utils.findRequiredViewAsType(source, R.id.sv_details_parent, "field 'svDetailsParent'", ScrollView.class);
        // Several field names differ from their ids: tvD1NetworkNick reads
        // tv_wifi_connected_network_nick, tvPirStatus reads tv_door_sensor and tvDevMac reads
        // tv_dev_mac_number. Renaming a layout id means changing the matching R.id here.
        target.tvD1NetworkNick = Utils.findRequiredViewAsType(source, R.id.tv_wifi_connected_network_nick, "field 'tvD1NetworkNick'", TextView.class);
        target.tvD1Nick = Utils.findRequiredViewAsType(source, R.id.tv_dev_nick, "field 'tvD1Nick'", TextView.class);
        target.tvPirStatus = Utils.findRequiredViewAsType(source, R.id.tv_door_sensor, "field 'tvPirStatus'", TextView.class);
        target.tvNoCloseRemind = Utils.findRequiredViewAsType(source, R.id.tv_no_close_remind, "field 'tvNoCloseRemind'", TextView.class);
        target.tvBellRing = Utils.findRequiredViewAsType(source, R.id.tv_bell_ring, "field 'tvBellRing'", TextView.class);
        target.tvBellVol = Utils.findRequiredViewAsType(source, R.id.tv_bell_vol, "field 'tvBellVol'", TextView.class);
        target.tvUpgradeStatus = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_status, "field 'tvUpgradeStatus'", TextView.class);
        target.tvCurrentDevVersion = Utils.findRequiredViewAsType(source, R.id.tv_dev_version, "field 'tvCurrentDevVersion'", TextView.class);
        target.tvDevMac = Utils.findRequiredViewAsType(source, R.id.tv_dev_mac_number, "field 'tvDevMac'", TextView.class);
        // The clickable bindings resume after the display-only block; this order matters only in
        // deciding which missing id is reported first.
        view = Utils.findRequiredView(source, R.id.rl_wechat_parent, "field 'rlWechatParent' and method 'onViewClicked'");
        target.rlWechatParent = Utils.castView(view, R.id.rl_wechat_parent, "field 'rlWechatParent'", RelativeLayout.class);
        rlWechatParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_leave_msg, "field 'rlLeaveMsg' and method 'onViewClicked'");
        target.rlLeaveMsg = Utils.castView(view, R.id.rl_leave_msg, "field 'rlLeaveMsg'", RelativeLayout.class);
        rlLeaveMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_lock_manage, "field 'rlLockManage' and method 'onViewClicked'");
        target.rlLockManage = Utils.castView(view, R.id.rl_lock_manage, "field 'rlLockManage'", RelativeLayout.class);
        rlLockManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The delete control is the second view bound as a Button, under the same type rule as the
        // reset button.
        view = Utils.findRequiredView(source, R.id.btn_delete_dev, "field 'btnDeleteDev' and method 'onViewClicked'");
        target.btnDeleteDev = Utils.castView(view, R.id.btn_delete_dev, "field 'btnDeleteDev'", Button.class);
        btnDeleteDevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bell_volume_parent, "field 'rlBellVolumeParent' and method 'onViewClicked'");
        target.rlBellVolumeParent = Utils.castView(view, R.id.rl_bell_volume_parent, "field 'rlBellVolumeParent'", RelativeLayout.class);
        rlBellVolumeParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The face row is the last clickable binding; all thirteen stored view fields are set once
        // the constructor returns normally.
        view = Utils.findRequiredView(source, R.id.rl_face_parent, "field 'rlFaceParent' and method 'onViewClicked'");
        target.rlFaceParent = Utils.castView(view, R.id.rl_face_parent, "field 'rlFaceParent'", RelativeLayout.class);
        rlFaceParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Releases the bindings; a second call throws IllegalStateException instead of failing later
     * on null view fields.
     */
    @Override
    public void unbind() {
        D1DetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any other work, so a repeated call fails at the check above
        // even if this call stops partway.
        this.target = null;

        // Nulls every view field the constructor set on target, including the display-only views,
        // so the activity no longer refers to views from this layout through those fields.
        target.linearD1NickParent = null;
        target.linearD1PirParent = null;
        target.linearBellRingParent = null;
        target.linearNoCloseRemindParent = null;
        target.linearD1TempPassParent = null;
        target.linearD1DoorUpgradeParent = null;
        target.btnResetDev = null;
        target.ivD1NetworkQuality = null;
        target.devOfficeBg = null;
        target.rlDevOfficeBg = null;
        target.svDetailsParent = null;
        target.tvD1NetworkNick = null;
        target.tvD1Nick = null;
        target.tvPirStatus = null;
        target.tvNoCloseRemind = null;
        target.tvBellRing = null;
        target.tvBellVol = null;
        target.tvUpgradeStatus = null;
        target.tvCurrentDevVersion = null;
        target.tvDevMac = null;
        target.rlWechatParent = null;
        target.rlLeaveMsg = null;
        target.rlLockManage = null;
        target.btnDeleteDev = null;
        target.rlBellVolumeParent = null;
        target.rlFaceParent = null;

        // Each listener holds the final target parameter, so removing the listeners drops the
        // references from the views back to the activity through this binding.
        linearD1NickParentView.setOnClickListener(null);
        linearD1NickParentView = null;
        linearD1PirParentView.setOnClickListener(null);
        linearD1PirParentView = null;
        linearBellRingParentView.setOnClickListener(null);
        linearBellRingParentView = null;
        linearNoCloseRemindParentView.setOnClickListener(null);
        linearNoCloseRemindParentView = null;
        linearD1TempPassParentView.setOnClickListener(null);
        linearD1TempPassParentView = null;
        linearD1DoorUpgradeParentView.setOnClickListener(null);
        linearD1DoorUpgradeParentView = null;
        btnResetDevView.setOnClickListener(null);
        btnResetDevView = null;
        rlWechatParentView.setOnClickListener(null);
        rlWechatParentView = null;
        rlLeaveMsgView.setOnClickListener(null);
        rlLeaveMsgView = null;
        rlLockManageView.setOnClickListener(null);
        rlLockManageView = null;
        btnDeleteDevView.setOnClickListener(null);
        btnDeleteDevView = null;
        rlBellVolumeParentView.setOnClickListener(null);
        rlBellVolumeParentView = null;
        // These calls assume every stored view is non-null, which holds because the constructor
        // either sets all thirteen or throws before a binding object exists.
        rlFaceParentView.setOnClickListener(null);
        rlFaceParentView = null;
    }
}
