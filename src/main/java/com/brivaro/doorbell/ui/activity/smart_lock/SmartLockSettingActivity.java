/*
 * Lists one smart lock's settings and opens the screen for whichever row is tapped. onCreate takes
 * the lock's identity from the intent, or from the stored smart-device record when no nick is
 * passed. loadDetails then reads the lock's stored details, and showDetails fills the version,
 * Wi-Fi, ring tone, volume, city and upgrade rows. Most rows go through withLock, which adds the
 * same account, bid and role extras to every screen intent. Restart, upgrade and delete are sent
 * through DoorBellService.client with a progress dialog. The dialog stays until onEvent receives
 * the matching result over EventBus, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.brivaro.doorbell.ui.activity.smart_lock;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.ChangeDevIdActivity;
import com.brivaro.doorbell.ui.activity.DevAlarmSettingActivity;
import com.brivaro.doorbell.ui.activity.LockDetectionActivity;
import com.brivaro.doorbell.ui.activity.LockModeVersionActivity;
import com.brivaro.doorbell.ui.activity.MijiaSwitchActivity;
import com.brivaro.doorbell.ui.activity.PrivacyMaskActivity;
import com.brivaro.doorbell.ui.activity.ShadowDynamicSettingsActivity;
import com.brivaro.doorbell.ui.activity.SupervisoryControlActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.lockdetailset.LockModeActivity;
import com.brivaro.doorbell.ui.activity.lockdetailset.LockOpenDoorActivity;
import com.brivaro.doorbell.ui.activity.lockdetailset.LockSensitivityActivity;
import com.brivaro.doorbell.ui.activity.lockdetailset.LockSpeakActivity;
import com.brivaro.doorbell.ui.activity.locknewmanage.LockOverseasManageActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.t1aboutset.FormatT1SDCard;
import com.brivaro.doorbell.ui.activity.vl0.Vl0SetSafePwdActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.SmartDevInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.SmartDevInfoManager;
import app.event.EventMessage;
import app.log.ToastLog;
import app.util.AppHolder;
import app.wifi.NetworkUtils;

/**
 * Settings of one smart lock (opened from the device screens with its bid, role, nick, mac and
 * online state, from the hub's list with its bid and account): each row opens the settings screen
 * of that function for this lock, as E1ProDetailsActivity does for its rows; the lock can be
 * upgraded, restarted, its id copied, and the lock deleted (the engine's results come back as
 * events 34, 20 and 13).
 */
public class SmartLockSettingActivity extends BaseActivity {

    private static final String TAG = "SmartLockSettingActivity";

    ConstraintLayout rlMainHeadParent;
    TextView tvMainTitleHint;
    TextView tvMainLeftTopHint;
    ConstraintLayout clSmartLockNickParent;
    TextView tvSmartLockNick;
    ConstraintLayout clSmartLockWifiParent;
    TextView tvSmartLockWifi;
    ConstraintLayout cl_set_msg;
    ConstraintLayout clSmartLockSupervisoryParent;
    ConstraintLayout clSmartLockSafePwsParent;
    ConstraintLayout clSmartLockStorageCardParent;
    ConstraintLayout clSmartLockWechatRemindParent;
    ConstraintLayout clSmartLockVoiceCallParent;
    TextView tvSmartLockVoiceCallState;
    ConstraintLayout clSmartLockOperatingShareParent;
    ConstraintLayout clSmartLockOperatingManualParent;
    ConstraintLayout clSmartLockUpgradeParent;
    ConstraintLayout clSmartLockLightParent;
    TextView tvSmartUpgradeState;
    ConstraintLayout clSmartLockResetParent;
    ConstraintLayout clSmartLockCatRoot;
    ConstraintLayout clSmartLockAddSplit;
    ConstraintLayout clSmartLockVerUpdate;
    ConstraintLayout cl_smart_lock_privacy_mask;
    TextView tvDelDev;
    TextView tvVl0LightTime;
    TextView tvDevMac;
    ImageView ivArrows2;
    TextView tvSmartUpgradeHint;
    TextView tvDevVersionNum;
    TextView tvSmartLockWifiHint;
    TextView tvSmartLockSafePwdHint;
    TextView tvSmartLockLightHint;
    TextView tvSmartLockWechatRemindHint;
    TextView tvSmartLockOperaIngShareHint;
    TextView tvSmartLockVoiceCallHint;
    TextView tvSmartLockResetHint;
    ConstraintLayout clSmartLockShowOpenParent;
    ConstraintLayout clUsbLockUpgradeParent;
    ConstraintLayout clSmartRingTone;
    TextView tvRingTone;
    ConstraintLayout clSmartLockVipVideoParent;
    TextView tvSmartLockVipVideoState;
    TextView tvUsbVersionNum;
    TextView tvUsbUpgradeState;
    TextView tvUsbLockUpgradeHint;
    TextView tvDbm;
    ConstraintLayout clSmartLockAlarmMode;
    ConstraintLayout clSmartSleepMode;
    ConstraintLayout clDestoryMode;
    ConstraintLayout clSmartRingToneB;
    ConstraintLayout clSmartUserManage;
    ConstraintLayout clSmartLockTempPwsParent;
    ConstraintLayout clSmartLockaddFace;
    ConstraintLayout cl_smart_lock_mijia;
    ConstraintLayout cl_smart_weather;
    ConstraintLayout cl_smart_air_check;
    TextView tv_smart_lock_privacy_mask_hint;
    ConstraintLayout cl_smart_ring_tone_vol;
    TextView tv_lable_vol;
    TextView tv_msg_set;
    TextView tvLable1;
    TextView tvLable2;
    TextView tvLable3;
    TextView tvLable4;
    TextView tvLable5;
    TextView tvLable6;
    TextView tvLable7;
    TextView tvLable8;
    TextView tvWorkMode;
    TextView tvDetetion;
    TextView tv_bid;
    TextView tv_mode;
    TextView tv_pir;
    TextView tv_open_lock;
    TextView tv_sleep_state;
    ConstraintLayout cl_smart_lock_add_voice;
    TextView tvMijia;
    ConstraintLayout cl_smart_day_night;
    TextView tv_smart_weather_hint;
    ImageView img_dev_nick;
    ImageView img_dev_wifi;
    ImageView img_dev_open_lock;
    ImageView img_dev_temp;
    ImageView img_dev_supervisory;
    ImageView img_dev_day_night;
    ImageView img_dev_alam_mode;
    ImageView img_dev_safe_pwd;
    ImageView img_dev_cat;
    ImageView img_dev_split;
    ImageView img_dev_mijia;
    ImageView img_dev_voice;
    ImageView img_dev_face;
    ImageView img_dev_manage;
    ImageView img_dev_storage;
    ImageView img_dev_privacy_mask;
    ImageView img_dev_air;
    ImageView img_dev_cet;
    ImageView img_dev_wechat;
    ImageView img_dev_ring;
    ImageView img_dev_ring_vol;
    ImageView img_dev_opera;
    ImageView img_dev_video;
    ImageView img_dev_weather;
    ImageView img_dev_lock;
    ImageView img_dev_manual;
    ImageView img_dev_light_set;
    ImageView img_dev_voice_call_parent;
    ImageView img_dev_version_num;
    ImageView img_dev_upgrade;
    TextView tv_day_night_mode;
    TextView tv_day_night;
    TextView tv_ring_tone_vol;
    ConstraintLayout cl_smart_lock_qua;
    ConstraintLayout cl_smart_lock_speak;
    ConstraintLayout cl_smart_lock_open_type;
    ConstraintLayout cl_smart_lock_mode;
    ConstraintLayout cl_smart_change_net;
    ConstraintLayout cl_set_net_work;
    TextView tv_net_work_set;
    TextView tv_qua_time;
    TextView tv_speak_time;
    TextView tv_open_type_time;
    TextView tv_lock_mode;
    TextView tv_reminder;
    TextView tv_method;
    TextView tv_lock_set;
    ConstraintLayout cl_lock_set;
    ConstraintLayout cl_auto_replay;
    TextView tv_destory_state;
    TextView tv_ring_tone_index;
    TextView tv_auto_replay_state;
    ConstraintLayout cl_light_hz;

    private String userName;
    private String bid;
    private String nick;
    private int devRole;
    /**
     * 1 online, 0 offline. It comes from the "dev_status" boolean, or from the hub record's status
     * (any non-zero value counts as online). User management and upgrade are refused while it is
     * 0.
     */
    private int devStatus;
    /**
     * Re-read from the buddy record on each showDetails. The upgrade row and the upgrade tap both
     * depend on it: 1 waiting, 2 new version, anything else nothing to install.
     */
    private int upgradeStatus;
    /**
     * Never null once loadDetails has run, so the click handlers and onActivityResult read its
     * getters without a null check.
     */
    private DeviceDetailsInfo details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_smart_lock_setting);
        ButterKnife.bind(this);
        // Registered before any request can be sent, so no result event arrives while nothing is
        // subscribed; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        nick = intent.getStringExtra("deviceNick");
        devRole = intent.getIntExtra("dev_role", 0);
        // Stored as an int so the hub record's status can overwrite it with the same 1 or 0
        // meaning.
        devStatus = intent.getBooleanExtra("dev_status", false) ? 1 : 0;
        userName = intent.getStringExtra("userName");
        // Screens that pass no account fall back to the signed-in one, so the database lookups
        // below always get an account name.
        if (userName == null) {
            userName = getUserName();
        }
        // the hub's list hands the bid and account only: the rest as the hub's record keeps it
        SmartDevInfo kept = intent.hasExtra("deviceNick") ? null : SmartDevInfoManager.getInstance().queryByNameAndSid(userName, bid);
        if (kept != null) {
            nick = kept.getNick();
            devRole = kept.getRole();
            devStatus = kept.getStatus() != 0 ? 1 : 0;
        }
        tvSmartLockNick.setText(nick);
        // The row shows the hub record's name when that record is used, otherwise the "devMac"
        // extra.
        tvDevMac.setText(kept != null ? kept.getName() : intent.getStringExtra("devMac"));
        tv_bid.setText(bid);
        loadDetails();
    }

    /** Fills the state rows from the lock's stored details and its upgrade state. */
    private void loadDetails() {
        details = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
        if (details == null) {
            // With no stored details, a blank object stands in so the rows and click handlers have
            // something to read. They then show whatever defaults its fields hold.
            details = new DeviceDetailsInfo();
        }
        showDetails();
    }

    private void showDetails() {
        TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        // No buddy record counts as 0, which shows the "check version" prompt and makes the
        // upgrade tap report nothing newer.
        upgradeStatus = info == null ? 0 : info.getDevUpgradeStatus();
        tvSmartUpgradeState.setText(upgradeStatus == 1 ? R.string.e1_upgrade_waiting_hint
                : upgradeStatus == 2 ? R.string.new_version_upgrade : R.string.check_version_prompt_one);
        tvDevVersionNum.setText(String.valueOf(details.getVnum()));
        tvUsbVersionNum.setText(details.getUsbVnum());
        tvSmartLockWifi.setText(details.getWifiSsid());
        String[] rings = getResources().getStringArray(R.array.ring_list);
        // Only an index inside the ring list shows a name. For example, with five names in the
        // list an index of 5 or -1 leaves the row empty instead of throwing.
        tvRingTone.setText(details.getRingTone() >= 0 && details.getRingTone() < rings.length ? rings[details.getRingTone()] : "");
        // Wrapped in String.valueOf because a bare int passed to setText would be looked up as a
        // string resource id.
        tv_ring_tone_vol.setText(String.valueOf(details.getRingVol()));
        tv_smart_weather_hint.setText(details.getCity());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Opens a function's screen for this lock, with the extras the lock screens read. */
    private void openScreen(String action) {
        // Used for screens reached by action name. setPackage keeps the action inside this app,
        // and withLock adds the lock's extras.
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        startActivity(withLock(intent));
    }

    /**
     * Puts the bid under both "bid" and "device_bid" and the role under "type", because different
     * target screens read different keys. It returns the same intent, so callers can chain more
     * extras.
     */
    private Intent withLock(Intent intent) {
        intent.putExtra("userName", userName);
        intent.putExtra("bid", bid);
        intent.putExtra("device_bid", bid);
        intent.putExtra("type", devRole);
        return intent;
    }

    /**
     * Leaving and copying the id work without a network. Every other row first needs a connection
     * and otherwise only shows a toast.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_main_left_top_hint) {
            finish();
            return;
        }
        if (id == R.id.tv_bid || id == R.id.iv_bid_copy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("bid", bid));
            ToastLog.toastShortMessage(this, getString(R.string.long_copy_success));
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, getString(R.string.internet_error));
            return;
        }
        if (id == R.id.cl_smart_lock_nick_parent) {
            Intent intent = new Intent("com.brivaro.doorbell.UpdateDevNameActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("uid", bid);
            intent.putExtra("nick", nick);
            // Request code 3 is the one onActivityResult treats as a rename.
            startActivityForResult(intent, 3);
        } else if (id == R.id.cl_smart_lock_wechat_remind_parent) {
            openScreen("com.brivaro.doorbell.BindWechatActivity");
        } else if (id == R.id.cl_smart_lock_operating_share_parent) {
            // Built by hand, so the share screen gets the account and bid but neither "device_bid"
            // nor the role under "type".
            Intent intent = new Intent("com.brivaro.doorbell.ShareDevActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("bid", bid);
            intent.putExtra("dev_share_type", 1);
            startActivity(intent);
        } else if (id == R.id.cl_smart_lock_temp_pws_parent) {
            openScreen("com.brivaro.doorbell.E1ProTemporaryPassActivity");
        } else if (id == R.id.cl_smart_lock_alarm_mode) {
            // The alarm screen starts from the stored alarm mode and PIR state, so a blank details
            // object hands it that object's defaults.
            startActivity(withLock(new Intent("com.brivaro.doorbell.SmartLockAlmModeActivity").setPackage(getPackageName()))
                    .putExtra("alm_mod", details.getAlmMod()).putExtra("alarm_enable", details.getPirStat()));
        } else if (id == R.id.cl_set_msg) {
            openScreen("com.brivaro.doorbell.MsgSwitchSetActivity");
        } else if (id == R.id.cl_smart_weather) {
            openScreen("com.brivaro.doorbell.DevWeatherSetActivity");
        } else if (id == R.id.cl_smart_air_check) {
            openScreen("com.brivaro.doorbell.AirCheckActivity");
        } else if (id == R.id.cl_auto_replay) {
            openScreen("com.brivaro.doorbell.AutoReplyDynamicSettingsActivity");
        } else if (id == R.id.cl_light_hz) {
            openScreen("com.brivaro.doorbell.LightHzActivity");
        } else if (id == R.id.cl_smart_lock_light_parent) {
            startActivity(withLock(new Intent("com.brivaro.doorbell.Vl0SetLightActivity").setPackage(getPackageName()))
                    .putExtra("version", details.getVnum()));
        } else if (id == R.id.cl_smart_lock_show_open_parent) {
            startActivity(withLock(new Intent("com.brivaro.doorbell.OpenRemoteButtonActivity").setPackage(getPackageName()))
                    .putExtra("show_open_lock_button", details.getShowOpenLockButton()));
        } else if (id == R.id.cl_smart_lock_safe_pws_parent) {
            startActivity(withLock(new Intent(this, Vl0SetSafePwdActivity.class)));
        } else if (id == R.id.cl_smart_lock_privacy_mask) {
            startActivity(withLock(new Intent(this, PrivacyMaskActivity.class)));
        } else if (id == R.id.cl_smart_lock_mijia) {
            startActivity(withLock(new Intent(this, MijiaSwitchActivity.class)));
        } else if (id == R.id.cl_smart_lock_qua) {
            startActivity(withLock(new Intent(this, LockSensitivityActivity.class)));
        } else if (id == R.id.cl_smart_lock_speak) {
            startActivity(withLock(new Intent(this, LockSpeakActivity.class)));
        } else if (id == R.id.cl_smart_lock_mode) {
            startActivity(withLock(new Intent(this, LockModeActivity.class)));
        } else if (id == R.id.cl_smart_lock_open_type) {
            startActivity(withLock(new Intent(this, LockOpenDoorActivity.class)));
        } else if (id == R.id.cl_smart_lock_ver_update) {
            startActivity(withLock(new Intent(this, LockModeVersionActivity.class)));
        } else if (id == R.id.cl_smart_lock_add_split) {
            // The scanner opens in split-adding mode for this lock.
            startActivity(withLock(new Intent("com.brivaro.doorbell.QrcodeScanningActivity").setPackage(getPackageName())).putExtra("add_split", true));
        } else if (id == R.id.rl_main_right_top_parent) {
            startActivity(withLock(new Intent(this, ChangeDevIdActivity.class)));
        } else if (id == R.id.cl_smart_lock_cat_root) {
            startActivity(withLock(new Intent(this, LockDetectionActivity.class)).putExtra("aov_type", details.getAovType()));
        } else if (id == R.id.cl_smart_sleep_mode || id == R.id.cl_destory_mode || id == R.id.cl_ring_tone_b) {
            // the shadow settings' pages: 1 sleep (colour) mode, 3 forced (tamper) alarm, 4 ring tone and volume
            startActivity(withLock(new Intent(this, ShadowDynamicSettingsActivity.class)).putExtra("shadow_dynamic_page_type",
                    id == R.id.cl_smart_sleep_mode ? 1 : id == R.id.cl_destory_mode ? 3 : 4));
        } else if (id == R.id.cl_smart_lock_supervisory_parent) {
            startActivity(withLock(new Intent(this, SupervisoryControlActivity.class)).putExtra("work_mode", details.getWifiSavePower())
                    .putExtra("startTime", details.getStartTime()).putExtra("endTime", details.getEndTime()));
        } else if (id == R.id.cl_smart_user_manage) {
            // User management also needs the lock online, using the state taken in onCreate.
            if (devStatus == 0) {
                Toast.makeText(this, getString(R.string.vl0_state_hint), Toast.LENGTH_LONG).show();
            } else {
                startActivity(withLock(new Intent(this, LockOverseasManageActivity.class)).putExtra("lockManage", details.getLkmang()));
            }
        } else if (id == R.id.cl_smart_lock_operating_manual_parent) {
            openScreen("com.brivaro.doorbell.ActivityUsingHelp");
        } else if (id == R.id.cl_smart_lock_storage_card_parent) {
            startActivity(withLock(new Intent(this, FormatT1SDCard.class)));
        } else if (id == R.id.cl_smart_ring_tone || id == R.id.cl_smart_ring_tone_vol) {
            boolean tone = id == R.id.cl_smart_ring_tone;
            // Tone and volume share one editor. The tone uses request 1 and flag 6, the volume
            // request 2 and flag 74, and the current value goes in as a string. For example, a
            // ring volume of 5 is sent as "5" with flag 74.
            startActivityForResult(withLock(new Intent(this, DevAlarmSettingActivity.class))
                    .putExtra("devAlarmSetttingValues", String.valueOf(tone ? details.getRingTone() : details.getRingVol()))
                    .putExtra("devAlarmSetttingValuesFlag", tone ? 6 : 74), tone ? 1 : 2);
        } else if (id == R.id.cl_smart_day_night) {
            startActivity(withLock(new Intent("com.brivaro.doorbell.H5InfraredModeActivity").setPackage(getPackageName()))
                    .putExtra("day_night_switch", details.getDaynightSwitch()));
        } else if (id == R.id.cl_smart_lock_voice_call_parent || id == R.id.cl_smart_lock_vip_video_parent) {
            // One purchase screen serves both rows; the paid-service type is 7 for voice calls and
            // 8 for VIP video.
            startActivity(withLock(new Intent("com.brivaro.doorbell.CloudV2BuyActivity").setPackage(getPackageName())).putExtra("dev_role", devRole)
                    .putExtra("current_type_paid", id == R.id.cl_smart_lock_voice_call_parent ? 7 : 8));
        } else if (id == R.id.cl_smart_lock_add_face) {
            openScreen("com.brivaro.doorbell.FaceServiceActivity");
        } else if (id == R.id.cl_smart_lock_reset_parent) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.restart_devices_dialog_text)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // The progress dialog stays until onEvent gets event 20, so the screen
                        // waits for the lock's answer.
                        DoorBellService.client.restartDevice(bid);
                        showProgressDialog();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (id == R.id.cl_smart_lock_upgrade_parent) {
            // The checks run in order: offline first, then no pending version; only state 1 or 2
            // sends the upgrade.
            if (devStatus == 0) {
                ToastLog.toastShortMessage(this, getString(R.string.device_offline));
            } else if (upgradeStatus != 1 && upgradeStatus != 2) {
                // nothing newer for the lock, as the D1 and R700 details say
                ToastLog.toastShortRes(this, R.string.check_version_prompt_one);
            } else {
                DoorBellService.client.upgradeDevice(bid);
                // Dismissed when event 34 or 187 arrives.
                showProgressDialog();
            }
        } else if (id == R.id.tv_del_dev) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.e1pro_del_hint)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // The result comes back as event 13, which either closes this screen or
                        // reports the failure.
                        DoorBellService.client.deleteDevice(bid);
                        showProgressDialog();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or one that returns no data leaves the screen as it is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 3) {
            // The rename screen's new name replaces the nick and the row; the hub record is not
            // touched here.
            nick = data.getStringExtra("newDevName");
            tvSmartLockNick.setText(nick);
        } else {
            // the ring tone (1, an int as the editor hands flag 6 back) or its volume (2) the lock took
            int value = requestCode == 1 ? data.getIntExtra("devAlarmSetttingValues", details.getRingTone())
                    : Integer.parseInt(data.getStringExtra("devAlarmSetttingValues"));
            if (requestCode == 1) {
                // Only the in-memory details object changes. The next loadDetails (after event 34
                // or 187) replaces it with what findByBidAndUser returns.
                details.setRingTone(value);
            } else {
                details.setRingVol(value);
            }
            // showDetails also re-reads the upgrade state, so the upgrade row is refreshed along
            // with the ring rows.
            showDetails();
        }
    }

    /**
     * Event 34: the upgrade's result (its state already stored), 187: the lock back after it;
     * event 20: the restart's result (1: done, the lock goes offline and the screen closes);
     * event 13: the result of the deletion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Both upgrade events close the dialog and reload the details, so the version and upgrade
        // rows show the stored state after the upgrade.
        if (event.getType() == 34 || event.getType() == 187) {
            dismissProgressDialog();
            // Counts 3 and 4 get their own toasts (low battery and low storage); any other count
            // reloads silently.
            if (event.getType() == 34 && event.getCount() == 3) {
                ToastLog.toastShortMessage(this, getString(R.string.upgrade_failed_battery_low));
            } else if (event.getType() == 34 && event.getCount() == 4) {
                ToastLog.toastShortMessage(this, getString(R.string.upgrade_failed_storage_Low));
            }
            loadDetails();
            return;
        }
        if (event.getType() == 20) {
            dismissProgressDialog();
            if (event.getCount() == 1) {
                // Marking the buddy status 0 makes the lock read as offline: SmartLockActivity
                // counts only statuses 1 and 2 as online.
                BuddyInfoService.getInstance().updateBuddyStatus(0, bid, userName);
                ToastLog.toastShortMessage(this, getString(R.string.restart_device_success));
                finish();
            } else {
                ToastLog.toastShortMessage(this, getString(R.string.restart_device_failed));
            }
            return;
        }
        // EventBus hands every EventMessage to this subscriber, so events of any other type are
        // ignored here.
        if (event.getType() != 13) {
            return;
        }
        dismissProgressDialog();
        if (event.getFlag()) {
            // The deleted lock's local data is cleared first. cancelAll then removes all of this
            // app's notifications, not only this lock's.
            AppHolder.getDoorBellService().clearBuddyData(BuddyInfoService.getInstance().findByBidAndUser(bid, userName), null);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_success));
            // Two events are posted for other subscribers before the screen closes.
            EventBus.getDefault().post(new EventMessage(196));
            EventBus.getDefault().post(new EventMessage(49));
            finish();
        } else {
            // On failure the screen stays open so the user can try again.
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_failed));
        }
    }
}
