/*
 * Connects E1ProDetailsActivity to its layout views. The constructor finds 23 required views in
 * the source view and stores each in a field of the activity. Eight of them also get a debounced
 * click listener that passes the clicked view to target.onViewClicked, so one handler method
 * serves every tappable row and the delete button. Each of those eight is also kept in a field
 * here, so unbind can clear all 23 activity fields and then remove exactly the listeners it set.
 * Construction must happen after the layout is inflated, because every lookup fails if its id is
 * absent.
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

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class E1ProDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private E1ProDetailsActivity target;

    /**
     * These eight fields hold only the clickable views, one per listener, so unbind can detach
     * them.
     */
    private View viewWifiModeParent;
    private View viewWechatParent;
    private View viewNickParent;
    private View viewUnlockRemindParent;
    private View viewUpgradeParent;
    private View viewDeleteDevice;
    private View viewShareParent;
    private View viewTemporaryPassParent;

    @UiThread
    public E1ProDetailsActivity_ViewBinding(final E1ProDetailsActivity target,
                                            View source) {
        // The target is stored first, so the click listeners below can call into it and unbind can
        // find it later.
        this.target = target;

        View view;
        target.tvE1proNick = Utils
                .findRequiredViewAsType(source, R.id.tv_e1pro_nick, "field 'tvE1proNick'", TextView.class);
        // For clickable views, the raw View is looked up once, then cast for the activity's field
        // and reused for the listener. This avoids a second lookup.
        view = Utils.findRequiredView(source, R.id.ll_wifi_mode_parent,
                "field 'llWifiModeParent' and method 'onViewClicked'");
        target.llWifiModeParent = Utils
                .castView(view, R.id.ll_wifi_mode_parent, "field 'llWifiModeParent'",
                        LinearLayout.class);
        viewWifiModeParent = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not call
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed along, which lets the same handler serve all eight
                // clickable views.
                target.onViewClicked(v);
            }
        });
        // The Wi-Fi mode text, icon and hint are bound as display-only views.
        target.tvE1proWifiMode = Utils
                .findRequiredViewAsType(source, R.id.tv_e1pro_wifi_mode, "field 'tvE1proWifiMode'",
                        TextView.class);
        target.ivE1proWifiMode = Utils
                .findRequiredViewAsType(source, R.id.iv_e1pro_wifi_mode, "field 'ivE1proWifiMode'",
                        ImageView.class);
        target.tvWifiModeHint = Utils
                .findRequiredViewAsType(source, R.id.tv_wifi_mode_hint, "field 'tvWifiModeHint'", TextView.class);
        // The nickname row follows the same pattern: field, stored view and debounced listener.
        view = Utils.findRequiredView(source, R.id.linear_e1pro_nick_parent,
                "field 'linearE1proNickParent' and method 'onViewClicked'");
        target.linearE1proNickParent = Utils
                .castView(view, R.id.linear_e1pro_nick_parent, "field 'linearE1proNickParent'",
                        LinearLayout.class);
        viewNickParent = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

        // The network nickname, quality icon and network mode row are display-only and get no
        // listener.
        target.tvE1proNetworkNick = Utils
                .findRequiredViewAsType(source, R.id.tv_e1pro_network_nick, "field 'tvE1proNetworkNick'",
                        TextView.class);
        target.ivE1proNetworkQuality = Utils
                .findRequiredViewAsType(source, R.id.iv_e1pro_network_quality, "field 'ivE1proNetworkQuality'",
                        ImageView.class);
        target.linearNetworkModeParent = Utils
                .findRequiredViewAsType(source, R.id.linear_network_mode_parent, "field 'linearNetworkModeParent'",
                        LinearLayout.class);
        // The share row is clickable; its view is kept in viewShareParent for unbind.
        view = Utils.findRequiredView(source, R.id.linear_e1pro_share_parent,
                "field 'linearE1proShareParent' and method 'onViewClicked'");
        target.linearE1proShareParent = Utils
                .castView(view, R.id.linear_e1pro_share_parent, "field 'linearE1proShareParent'",
                        LinearLayout.class);
        viewShareParent = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

        // The temporary pass row is clickable and is routed to the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.linear_e1pro_temporary_pass_parent,
                "field 'linearE1proTemporaryPassParent' and method 'onViewClicked'");
        target.linearE1proTemporaryPassParent = Utils
                .castView(view, R.id.linear_e1pro_temporary_pass_parent,
                        "field 'linearE1proTemporaryPassParent'", LinearLayout.class);
        viewTemporaryPassParent = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

        // The unlock time text is display-only, while its reminder row below is clickable.
        target.tvE1proUnlockTime = Utils
                .findRequiredViewAsType(source, R.id.tv_e1pro_unlock_time, "field 'tvE1proUnlockTime'",
                        TextView.class);

        view = Utils.findRequiredView(source, R.id.linear_e1pro_unlock_remind_parent,
                "field 'linearE1proUnlockRemindParent' and method 'onViewClicked'");
        target.linearE1proUnlockRemindParent = Utils
                .castView(view, R.id.linear_e1pro_unlock_remind_parent,
                        "field 'linearE1proUnlockRemindParent'", LinearLayout.class);
        viewUnlockRemindParent = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

        // The online layout and the offline background image are bound without listeners.
        target.rlOnline = Utils
                .findRequiredViewAsType(source, R.id.rl_online, "field 'rlOnline'", RelativeLayout.class);
        target.devNotOnlineBg = Utils
                .findRequiredViewAsType(source, R.id.dev_not_online_bg, "field 'devNotOnlineBg'",
                        ImageView.class);
        view = Utils
                .findRequiredView(source, R.id.btn_delete_device, "field 'btnDeleteDevice' and method 'onViewClicked'");
        target.btnDeleteDevice = Utils
                .castView(view, R.id.btn_delete_device, "field 'btnDeleteDevice'", Button.class);
        viewDeleteDevice = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

        // The MAC/SN text and the share-device container are display-only.
        target.tvDevMacSn = Utils
                .findRequiredViewAsType(source, R.id.tv_dev_mac_sn, "field 'tvDevMacSn'", TextView.class);
        target.linearE1proShareDevParent = Utils
                .findRequiredViewAsType(source, R.id.linear_e1pro_share_dev_parent, "field 'linearE1proShareDevParent'",
                        LinearLayout.class);

        // The upgrade row is clickable; the status, version and version-number views that follow
        // are display-only.
        view = Utils.findRequiredView(source, R.id.linear_e1pro_upgrade_parent,
                "field 'linearE1proUpgradeParent' and method 'onViewClicked'");
        target.linearE1proUpgradeParent = Utils
                .castView(view, R.id.linear_e1pro_upgrade_parent, "field 'linearE1proUpgradeParent'",
                        LinearLayout.class);
        viewUpgradeParent = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

        target.tvE1proUpgradeStutas = Utils
                .findRequiredViewAsType(source, R.id.tv_e1pro_upgrade_stutas, "field 'tvE1proUpgradeStutas'",
                        TextView.class);
        target.tvE1proVersion = Utils
                .findRequiredViewAsType(source, R.id.tv_e1pro_version, "field 'tvE1proVersion'", TextView.class);
        target.llVersionNumParent = Utils
                .findRequiredViewAsType(source, R.id.ll_version_num_parent, "field 'llVersionNumParent'",
                        LinearLayout.class);
        // The last clickable row is bound here; after this, all eight stored views are non-null,
        // which unbind relies on.
        view = Utils.findRequiredView(source, R.id.linear_wechat_parent,
                "field 'linearWechatParent' and method 'onViewClicked'");
        target.linearWechatParent = Utils
                .castView(view, R.id.linear_wechat_parent, "field 'linearWechatParent'", LinearLayout.class);
        viewWechatParent = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
    }

    /**
     * Clears the target reference first, then every activity field, then the listeners. It can be
     * called only once per binding.
     */
    @Override
    public void unbind() {
        E1ProDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields lets the views be released together with the layout.
        target.tvE1proNick = null;
        target.llWifiModeParent = null;
        target.tvE1proWifiMode = null;
        target.ivE1proWifiMode = null;
        target.tvWifiModeHint = null;
        target.linearE1proNickParent = null;
        target.tvE1proNetworkNick = null;
        target.ivE1proNetworkQuality = null;
        target.linearNetworkModeParent = null;
        target.linearE1proShareParent = null;
        target.linearE1proTemporaryPassParent = null;
        target.tvE1proUnlockTime = null;
        target.linearE1proUnlockRemindParent = null;
        target.rlOnline = null;
        target.devNotOnlineBg = null;
        target.btnDeleteDevice = null;
        target.tvDevMacSn = null;
        target.linearE1proShareDevParent = null;
        target.linearE1proUpgradeParent = null;
        target.tvE1proUpgradeStutas = null;
        target.tvE1proVersion = null;
        target.llVersionNumParent = null;
        target.linearWechatParent = null;

        // Each listener is removed before its stored view is dropped, in the same pairing used
        // when the listeners were set.
        viewWifiModeParent.setOnClickListener(null);
        viewWifiModeParent = null;
        viewNickParent.setOnClickListener(null);
        viewNickParent = null;
        viewShareParent.setOnClickListener(null);
        viewShareParent = null;
        viewTemporaryPassParent.setOnClickListener(null);
        viewTemporaryPassParent = null;
        viewUnlockRemindParent.setOnClickListener(null);
        viewUnlockRemindParent = null;
        viewDeleteDevice.setOnClickListener(null);
        viewDeleteDevice = null;
        viewUpgradeParent.setOnClickListener(null);
        viewUpgradeParent = null;
        viewWechatParent.setOnClickListener(null);
        viewWechatParent = null;
    }

}
