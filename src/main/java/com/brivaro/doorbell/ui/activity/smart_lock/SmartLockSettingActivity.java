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

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.db3.BuddyInfoService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.util.AppHolder;
import app.wifi.NetworkUtils;

/**
 * Settings of one smart lock (opened from the device screens with its bid, role, nick, mac and
 * online state): each row opens the settings screen of that function for this lock, as
 * E1ProDetailsActivity does for its rows; the lock can be upgraded, its id copied, and the lock
 * deleted (the engine's result comes back as event 13).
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
    private int devStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_smart_lock_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        nick = intent.getStringExtra("deviceNick");
        devRole = intent.getIntExtra("dev_role", 0);
        devStatus = intent.getIntExtra("dev_status", 0);
        userName = intent.getStringExtra("userName");
        if (userName == null) {
            userName = getUserName();
        }
        tvSmartLockNick.setText(nick);
        tvDevMac.setText(intent.getStringExtra("devMac"));
        tv_bid.setText(bid);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Opens a function's screen for this lock, with the extras the lock screens read. */
    private void openScreen(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("userName", userName);
        intent.putExtra("bid", bid);
        intent.putExtra("device_bid", bid);
        intent.putExtra("type", devRole);
        startActivity(intent);
    }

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
            startActivity(intent);
        } else if (id == R.id.cl_smart_lock_wechat_remind_parent) {
            openScreen("com.brivaro.doorbell.BindWechatActivity");
        } else if (id == R.id.cl_smart_lock_operating_share_parent) {
            Intent intent = new Intent("com.brivaro.doorbell.ShareDevActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("bid", bid);
            intent.putExtra("dev_share_type", 1);
            startActivity(intent);
        } else if (id == R.id.cl_smart_lock_temp_pws_parent) {
            openScreen("com.brivaro.doorbell.E1ProTemporaryPassActivity");
        } else if (id == R.id.cl_smart_lock_alarm_mode) {
            openScreen("com.brivaro.doorbell.SmartLockAlmModeActivity");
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
            openScreen("com.brivaro.doorbell.Vl0SetLightActivity");
        } else if (id == R.id.cl_smart_lock_show_open_parent) {
            openScreen("com.brivaro.doorbell.OpenRemoteButtonActivity");
        } else if (id == R.id.cl_smart_lock_upgrade_parent || id == R.id.cl_smart_lock_ver_update) {
            if (devStatus == 0) {
                ToastLog.toastShortMessage(this, getString(R.string.device_offline));
            } else {
                DoorBellService.client.upgradeDevice(bid);
                showProgressDialog();
            }
        } else if (id == R.id.tv_del_dev) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.e1pro_del_hint)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        DoorBellService.client.deleteDevice(bid);
                        showProgressDialog();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /** Event 13: the result of the deletion. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event.getType() != 13) {
            return;
        }
        dismissProgressDialog();
        if (event.getFlag()) {
            AppHolder.getDoorBellService().clearBuddyData(BuddyInfoService.getInstance().findByBidAndUser(bid, userName), null);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_success));
            EventBus.getDefault().post(new EventMessage(196));
            EventBus.getDefault().post(new EventMessage(49));
            finish();
        } else {
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_failed));
        }
    }
}
