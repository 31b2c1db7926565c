/*
 * On creation it reads the box's stored details and its device-list state. The ringtone and volume
 * labels are filled by using stored indices into string arrays, and the network mode is requested
 * through DoorBellService.client only when the box is online. onViewClick dispatches a clicked
 * view by id: it either starts another screen or, after a confirmation dialog, sends a command
 * through the client. Answers arrive as EventBus messages on the main thread in onEvent, which
 * reloads the state or finishes after a successful unbind. buddyStatus and devUpgradeStatus are
 * shared by loadState, the click checks and onEvent, so loadState has to run before they are read.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.DeviceDetailsInfo3;
import app.db3.BuddyInfoService;
import app.db3.M1DeviceDetailsService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.util.Prefs;

/**
 * Settings of the M1 (Mars) box (opened from SmartDevShowListActivity with userName, bid, uid and
 * type): ringtone and volume through the DevAlarmSettingActivity editor (given the current index),
 * firmware update (confirmed; its answer is event 34, the device back online 187), recovery (confirmed),
 * its network (given the wired or wireless mode the box reports), and unbinding (the engine's result
 * comes back as event 13).
 */
public class MarsBoxSettingManager extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which label, ringtone or volume, to update with the
     * returned index.
     */
    private static final int REQUEST_RING = 1;
    private static final int REQUEST_VOLUME = 2;

    /**
     * View fields written by onCreate and loadState. They must be assigned before onCreate's first
     * setText, or those calls throw NullPointerException.
     */
    LinearLayout linear_marsRing;
    TextView tv_detailsRing;
    LinearLayout linear_marsVolume;
    TextView tv_detailsVolume;
    LinearLayout linear_marsUpdate;
    TextView tv_detailsUpdate;
    TextView tv_m1DevId;
    TextView tv_marsVersions;
    LinearLayout linear_recover;
    LinearLayout m1SetParent;
    Button btn_unbundle;
    TextView tvM1UpdateSatus;
    View devNotOnlineBg;
    LinearLayout linearM1Network;
    TextView tvNetLinkMode;

    private String userName;
    private String bid;
    /**
     * Passed through unchanged to the editor screen.
     */
    private int type;
    /**
     * 0 is treated as offline: it shows the offline overlay, blocks update and recovery, and skips
     * the network-mode request.
     */
    private int buddyStatus;
    /**
     * 0 blocks the update with the check_version_prompt_one message, and 3 means an update is
     * already running.
     */
    private int devUpgradeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mars_box_setting);
        ButterKnife.bind(this);
        // Registration lasts until onDestroy, so answers to commands sent from this screen reach
        // onEvent while it is alive.
        EventBus.getDefault().register(this);

        userName = getIntent().getStringExtra("userName");
        bid = getIntent().getStringExtra("bid");
        type = getIntent().getIntExtra("type", 0);
        tv_m1DevId.setText(bid);
        // This must run before the buddyStatus check below, because it is what sets buddyStatus.
        loadState();
        DeviceDetailsInfo3 details = M1DeviceDetailsService.getInstance().queryByBidUser(bid, userName);
        if (details != null) {
            // The stored values are used directly as indices into the string arrays, so they must
            // lie within each array's length. With no stored details both labels keep their layout
            // text.
            tv_detailsRing.setText(getResources().getStringArray(R.array.ring_list2)[details.getRingTone()]);
            tv_detailsVolume.setText(getResources().getStringArray(R.array.volume_list)[details.getRingVol()]);
        }
        if (buddyStatus != 0) {
            // The network mode is asked for only while the box is online. Its reply is not handled
            // here, and the network screen later reads the stored wifi type instead.
            DoorBellService.client.getM1WifiType(bid);
        }
    }

    /** The box's online and upgrade state, as the device list keeps them. */
    private void loadState() {
        TabBuddyInfo buddy = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        // A box missing from the list counts as offline with no update available, so the overlay
        // shows and the label reads check_version_prompt_one.
        buddyStatus = buddy != null ? buddy.getBuddyStatus() : 0;
        devUpgradeStatus = buddy != null ? buddy.getDevUpgradeStatus() : 0;
        devNotOnlineBg.setVisibility(buddyStatus != 0 ? View.GONE : View.VISIBLE);
        // Example: 3 gives device_updating, 0 gives check_version_prompt_one, and any other value
        // such as 1 gives new_version_upgrade.
        tvM1UpdateSatus.setText(devUpgradeStatus == 3 ? R.string.device_updating
                : devUpgradeStatus == 0 ? R.string.check_version_prompt_one : R.string.new_version_upgrade);
    }

    /**
     * The action runs only from the positive button; Cancel just closes the dialog.
     */
    private void confirm(int message, Runnable action) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> action.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // This mirrors the register in onCreate. Without it, the bus would keep this destroyed
        // activity as a subscriber and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void openEditor(int flag, int requestCode, int current) {
        Intent intent = new Intent("com.brivaro.doorbell.DevAlarmSettingActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("userName", userName);
        intent.putExtra("bid", bid);
        intent.putExtra("type", type);
        // The current index is sent as a string, and the editor sends its choice back the same way
        // under the same key.
        intent.putExtra("devAlarmSetttingValues", String.valueOf(current));
        intent.putExtra("devAlarmSetttingValuesFlag", flag);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returns no data, leaves both labels unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A missing or non-numeric extra makes parseInt throw NumberFormatException, and the
        // parsed index must fit the string array.
        int index = Integer.parseInt(data.getStringExtra("devAlarmSetttingValues"));
        if (requestCode == REQUEST_RING) {
            tv_detailsRing.setText(getResources().getStringArray(R.array.ring_list2)[index]);
        } else if (requestCode == REQUEST_VOLUME) {
            tv_detailsVolume.setText(getResources().getStringArray(R.array.volume_list)[index]);
        }
    }

    public void onViewClick(View view) {
        int id = view.getId();
        // Details are read again on every click, so the editor and network screen get current
        // stored values. When there is no record they fall back to 0.
        DeviceDetailsInfo3 details = M1DeviceDetailsService.getInstance().queryByBidUser(bid, userName);
        if (id == R.id.linear_marsRing) {
            openEditor(73, REQUEST_RING, details != null ? details.getRingTone() : 0);
        } else if (id == R.id.linear_marsVolume) {
            openEditor(75, REQUEST_VOLUME, details != null ? details.getRingVol() : 0);
        } else if (id == R.id.linear_marsUpdate) {
            // The checks run in this order, so an offline box with devUpgradeStatus 3 shows
            // device_offline rather than device_updating. Only a nonzero, non-3 status on an
            // online box reaches the confirmation.
            if (devUpgradeStatus == 0) {
                ToastLog.toastShortRes(this, R.string.check_version_prompt_one);
            } else if (buddyStatus == 0) {
                ToastLog.toastShortRes(this, R.string.device_offline);
            } else if (devUpgradeStatus == 3) {
                ToastLog.toastShortRes(this, R.string.device_updating);
            } else {
                confirm(R.string.device_upgrade, () -> {
                    // The progress dialog stays up until event 34 arrives in onEvent.
                    showProgressDialog();
                    DoorBellService.client.upgradeDevice(bid);
                });
            }
        } else if (id == R.id.linear_marsRecover) {
            if (buddyStatus == 0) {
                ToastLog.toastShortRes(this, R.string.device_offline);
            } else {
                confirm(R.string.dev_reset, () -> DoorBellService.client.resetDevice(bid));
            }
        } else if (id == R.id.linear_m1_network) {
            Intent intent = new Intent("com.brivaro.doorbell.M1DevNetSetActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("bid", bid);
            intent.putExtra("net_type", details != null ? details.getWifiType() : 0);
            startActivity(intent);
        } else if (id == R.id.btn_marsUnbundle) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_device_message_m1)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // Both Prefs flags are set before the delete request goes out, so they are
                        // already in place when its answer arrives.
                        Prefs.setDelDev(true);
                        Prefs.setInitiativeDelDev(true);
                        DoorBellService.client.deleteDevice(bid);
                        // The progress dialog is dismissed by event 13 whether the unbinding
                        // succeeded or failed.
                        showProgressDialog();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /** Event 13: the result of the unbinding; 34: the device's answer to the update; 187: back online. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event.getType() == 34) {
            dismissProgressDialog();
            // Counts 3, 4 and 5 are failure answers that leave the stored state alone. Any other
            // count, for example 0, reloads the state and shows e1_update_warning.
            if (event.getCount() == 3) {
                ToastLog.toastShortRes(this, R.string.upgrade_failed_battery_low);
            } else if (event.getCount() == 4) {
                ToastLog.toastShortRes(this, R.string.upgrade_failed_storage_Low);
            } else if (event.getCount() == 5) {
                ToastLog.toastShortRes(this, R.string.dev_upgrade_failed_no_sdcard_hint);
            } else {
                loadState();
                ToastLog.toastShortRes(this, R.string.e1_update_warning);
            }
        } else if (event.getType() == 187) {
            loadState();
        }
        // Events 34 and 187 also stop here, because only event 13 continues to the unbinding
        // result.
        if (event.getType() != 13) {
            return;
        }
        dismissProgressDialog();
        if (event.getFlag()) {
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_success));
            // Events 49 and 57 are posted to other subscribers before this screen closes.
            EventBus.getDefault().post(new EventMessage(49));
            EventBus.getDefault().post(new EventMessage(57));
            finish();
        } else {
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_failed));
        }
    }
}
