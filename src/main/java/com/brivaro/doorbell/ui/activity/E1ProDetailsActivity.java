/*
 * Shows and edits the settings of one device for one user, filling its views first from two local
 * database records and then from network replies. onCreate reads prefs and server values, then the
 * intent's userName and bid, loads the cached records, and starts a details request through the
 * handler, which shows a progress dialog with a 15 second timeout. Replies and device results
 * arrive later as EventBus messages with numeric types, handled in onRefreshEvent, which reloads
 * the database records and redraws the views. Row clicks either open other screens with the same
 * device extras or run confirm dialogs for delete and upgrade; after an upgrade is confirmed, the
 * handler re-sends the upgrade command every 3 seconds until an upgrade event clears
 * upgradeMonitoring.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.doorbell.util.DoorbellUtils;
import app.db3.BuddyInfoService;
import app.db3.LockDetailsService;
import app.util.DialogHelper;
import app.data.entity.E1ProDetailsInfo;
import app.event.EventMessage;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.request2.E1ProDetailsRequest;
import app.request2.SmartLockRemindRequest;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;

import org.apache.commons.lang3.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * All screen state sits in fields filled from the intent, the database and bus events; the views
 * are bound by ButterKnife in onCreate, so every set* method below needs bind to have run first.
 */
public class E1ProDetailsActivity extends BaseActivity {
    private final String TAG = E1ProDetailsActivity.class.getSimpleName();
    @BindView(R.id.iv_e1pro_network_quality)
    ImageView ivE1proNetworkQuality;
    @BindView(R.id.tv_e1pro_network_nick)
    TextView tvE1proNetworkNick;
    @BindView(R.id.iv_e1pro_wifi_mode)
    ImageView ivE1proWifiMode;

    @BindView(R.id.tv_e1pro_wifi_mode)
    TextView tvE1proWifiMode;
    @BindView(R.id.tv_e1pro_nick)
    TextView tvE1proNick;
    @BindView(R.id.btn_delete_device)
    Button btnDeleteDevice;
    @BindView(R.id.tv_dev_mac_sn)
    TextView tvDevMacSn;

    @BindView(R.id.ll_wifi_mode_parent)
    LinearLayout llWifiModeParent;
    @BindView(R.id.tv_wifi_mode_hint)
    TextView tvWifiModeHint;
    @BindView(R.id.tv_e1pro_upgrade_stutas)
    TextView tvE1proUpgradeStutas;
    @BindView(R.id.tv_e1pro_version)
    TextView tvE1proVersion;
    @BindView(R.id.tv_e1pro_unlock_time)
    TextView tvE1proUnlockTime;
    @BindView(R.id.ll_version_num_parent)
    LinearLayout llVersionNumParent;
    @BindView(R.id.linear_e1pro_share_dev_parent)
    LinearLayout linearE1proShareDevParent;
    @BindView(R.id.linear_wechat_parent)
    LinearLayout linearWechatParent;
    @BindView(R.id.linear_e1pro_nick_parent)
    LinearLayout linearE1proNickParent;

    @BindView(R.id.linear_network_mode_parent)
    LinearLayout linearNetworkModeParent;
    @BindView(R.id.linear_e1pro_share_parent)
    LinearLayout linearE1proShareParent;
    @BindView(R.id.linear_e1pro_temporary_pass_parent)
    LinearLayout linearE1proTemporaryPassParent;
    @BindView(R.id.linear_e1pro_unlock_remind_parent)
    LinearLayout linearE1proUnlockRemindParent;
    @BindView(R.id.linear_e1pro_upgrade_parent)
    LinearLayout linearE1proUpgradeParent;
    @BindView(R.id.rl_online)
    RelativeLayout rlOnline;
    @BindView(R.id.dev_not_online_bg)
    ImageView devNotOnlineBg;
    private String uid;
    private String userName;
    private String devId;
    private String devName;
    /**
     * Only zero is treated as offline by setOnlineState; any other value enables the rows.
     */
    private int buddyStatus;
    // 1删除设备 2确认升级
    private int operationType;
    private String token;
    private String networkNick;
    private int signalStrength;
    /**
     * Seconds for the door-open reminder, taken from the details record; 0 makes the last label of
     * offRemindList show, and the value is passed on to the reminder screen.
     */
    private int unlockRemindSecs;
    private String nick;
    private EditText devNameEdit;
    private ImageView clearNameButton;
    private String newDevName;
    /**
     * These constants serve two roles: modeThree to modeSix are handler message codes, while
     * modeOne and modeTwo are operationType values; being final and constant, they can be switch
     * labels.
     */
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private boolean renamePending; // a rename sent from this screen awaits event 18
    private final int modeThree = 3;
    private final int modeFour = 4;
    private final int modeFive = 5;
    private final int modeSix = 6;
    // 0断开,1双向,2单向
    private int networkMode;
    private SecurePrefs prefs;
    /**
     * Holds ServerConfig.getServerIpNew(), which is passed to E1ProDetailsRequest in this argument
     * position.
     */
    private String deviceType = null;
    private boolean shareable = false;
    /**
     * The three temporary password lists are replaced as a whole each time event 176 arrives.
     */
    private ArrayList tempPassList;
    private ArrayList tempPassIds;
    private ArrayList tempPassStates;
    /**
     * Parallel lists from event 177: offRemindList holds display labels and offRemindTagList holds
     * the matching seconds as strings at the same index, for example label i for tag "60".
     */
    private ArrayList offRemindList;
    private ArrayList offRemindTagList;
    /**
     * Drives both the upgrade row text and startDeviceUpgrade: 1 shows the waiting hint, 2 the
     * new-version text, any other value the version prompt; 0 and 3 block starting an upgrade.
     */
    private int devUpgradeStatus;
    private TabBuddyInfo currentDevInfo;
    private boolean subAccount = false;
    private int upgradeMode = 1;
    /**
     * Shown as the version until a details record supplies its flags value.
     */
    private int devVersion = 100;
    /**
     * While true, each modeSix message re-sends the upgrade command and queues the next one;
     * events 34 and 187 set it to false, and no shown code sets it back to true.
     */
    private boolean upgradeMonitoring = true;

    // 是否开通微信
    private boolean wechatSupported =false;
    /**
     * Sends a remind request with the fixed values 1 and 1003; 1003 is also the "type" extra that
     * onViewClicked passes to child screens.
     */
    private void requestDeviceInfo(){
        SmartLockRemindRequest request = new SmartLockRemindRequest(
                this,
                prefs,
                1,
                1003);
        request.load();
    }

    // 从数据库中获取数据
    private void getNeedData(boolean getNetwork) {
        // Both guards need getIntentData to have run; without userName or devId the method only
        // logs and returns, so no views are filled and no network request starts.
        if (StringUtils.isEmpty(userName)) {
            ToastLog.logDebug(TAG,
                    " getNeedData() userName is null... ");
            return;
        }
        if (StringUtils.isEmpty(devId)) {
            ToastLog.logDebug(TAG, " getNeedData() devId is null... ");
            return;
        }
        // The device record is looked up by device id together with user, so the same device under
        // another account is a separate record.
        currentDevInfo = BuddyInfoService.getInstance()
                .findByBidAndUser(devId, userName);
        if (null != currentDevInfo) {
            ToastLog.logDebug(TAG, " getNeedData() currentDevInfo: ",
                    currentDevInfo.toString());
            buddyStatus = currentDevInfo.getBuddyStatus();
            // A share value of 1 allows the share screen; isShare of 1 marks a sub account, which
            // loses the owner-only rows.
            shareable = (currentDevInfo.getShare() == 1) ? true : false;
            // 是否子账号，不是的化，具备该权限
            subAccount = (currentDevInfo.getIsShare() == 1) ? true : false;
            nick = currentDevInfo.getNick();
            devName = currentDevInfo.getName();
            devUpgradeStatus = currentDevInfo.getDevUpgradeStatus();
            // setE1ProUpgradeStatus is called with false here, so a plain reload never writes the
            // offline status to the database; only an upgrade result does that.
            setNick();
            updateSubAccountViews();
            setDevMacSn();
            setOnlineState(buddyStatus);
            setE1ProUpgradeStatus(false);
        } else {
            ToastLog.logDebug(TAG,
                    " getNeedData() currentDevInfo si null... ");
        }
        // The refreshes for events 171 and 187 pass false, because passing true would start a new
        // details request each time a reply arrives.
        if (getNetwork) {
            getE1ProDetails();
        }
    }

    private void loadE1ProDetailsInfo() {
        // Field mapping of the details record: sequence gives networkMode, tag the network name,
        // kind the signal strength, version the reminder seconds and flags the firmware version.
        E1ProDetailsInfo info = LockDetailsService.getInstance()
                .queryByNameLockId(userName, devId);
        if (!EmptyChecker.isEmpty(info)) {
            ToastLog.logDebug(TAG, " e1ProDetailsInfo: ",
                    info.toString());
            networkMode = info.getSequence();
            networkNick = info.getTag();
            signalStrength = info.getKind();
            unlockRemindSecs = info.getVersion();
            devVersion = info.getFlags();
            setWifiModeStatus();
        } else {
            ToastLog.logDebug(TAG, " info is null... ");
        }
        // 设置设备版本号
        setE1ProVerNum();
    }

    /**
     * Reads the device keys from the intent; the cached details load only when both are present.
     */
    private void getIntentData() {
        userName = getIntent().getStringExtra("userName");
        devId = getIntent().getStringExtra("bid");

        if (StringUtils.isEmpty(userName)) {
            ToastLog.logDebug(TAG,
                    " getIntentData() userName is null... ");
            return;
        }
        if (StringUtils.isEmpty(devId)) {
            ToastLog.logDebug(TAG, " getIntentData() devId is null... ");
            return;
        }
        loadE1ProDetailsInfo();
    }

    private void initView() {
        if (null == prefs) {
            prefs = new SecurePrefs(this);
        }
        // Cleared on every open; the delete click sets it to true and event 13 clears it again.
        prefs.putBoolean("initiativeDelDev", false);
        deviceType = ServerConfig.getServerIpNew();
        token = prefs.getString("token");
        uid = prefs.getString("uid");
        // The WeChat row is shown only when Prefs reports mainland China.
        wechatSupported = Prefs.isCnMainland();
        setWechatVisibility();
    }

    /**
     * Posts modeThree at once, so the handler shows progress and sends the request, plus a
     * modeFive timeout 15 seconds later; showProgressDialog queues another modeFive, and
     * dismissProgressDialog removes both.
     */
    public void getE1ProDetails() {
        ToastLog.logDebug(TAG, " getE1ProDetials() start... ");
        handler.sendEmptyMessage(modeThree);
        handler.sendEmptyMessageDelayed(modeFive, 15000);
    }

    /**
     * Maps signalStrength to one of five icons. For example, 20 falls in 15..29 and shows
     * signal_2. Zero or a negative value keeps signal_0, and 45 or more shows signal_4. When visible
     * is false the icon is hidden but still takes up space.
     */
    public void setNetworkSignal(boolean visible) {
        if (visible) {
            int resId = com.brivaro.doorbell.R.drawable.signal_0;
            if (signalStrength > 0) {
                if (signalStrength >= 1 && signalStrength <= 14) {
                    resId = com.brivaro.doorbell.R.drawable.signal_1;
                } else if (signalStrength >= 15 && signalStrength <= 29) {
                    resId = com.brivaro.doorbell.R.drawable.signal_2;
                } else if (signalStrength >= 30 && signalStrength <= 44) {
                    resId = com.brivaro.doorbell.R.drawable.signal_3;
                } else if (signalStrength >= 45) {
                    resId = com.brivaro.doorbell.R.drawable.signal_4;
                }
            }
            ivE1proNetworkQuality.setImageResource(resId);
            ivE1proNetworkQuality.setVisibility(View.VISIBLE);
        } else {
            ivE1proNetworkQuality
                    .setImageResource(com.brivaro.doorbell.R.drawable.icon_arrow_selector);
            ivE1proNetworkQuality.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All spaces are removed, so a nick of "Front Door" shows as "FrontDoor".
     */
    public void setNick() {
        tvE1proNick.setText(nick.replace(" ", ""));
    }

    /**
     * Sub accounts lose the share, Wi-Fi mode, hint and version rows; the new LayoutParams copies
     * only width and height from the old ones, so the reminder row gets a top margin of 20 pixels
     * and zero elsewhere, and the else branch does not undo it.
     */
    public void updateSubAccountViews() {
        if (subAccount) {
            linearE1proShareDevParent.setVisibility(View.GONE);
            llWifiModeParent.setVisibility(View.GONE);
            tvWifiModeHint.setVisibility(View.GONE);
            llVersionNumParent.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(linearE1proUnlockRemindParent.getLayoutParams());
            lp.setMargins(0, 20, 0, 0);
            linearE1proUnlockRemindParent.setLayoutParams(lp);
        } else {
            linearE1proShareDevParent.setVisibility(View.VISIBLE);
            llWifiModeParent.setVisibility(View.VISIBLE);
            tvWifiModeHint.setVisibility(View.VISIBLE);
            llVersionNumParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With monitoring true and status 1, the device is written as offline in the database and the
     * screen shows the offline overlay; with status 2 or others only the text and colors change.
     */
    public void setE1ProUpgradeStatus(boolean monitoring) {
        ToastLog.logDebug(TAG, " setE1ProUpgradeStatus() start "
                + "devUpgradeStatus: ", this.devUpgradeStatus);
        switch (devUpgradeStatus) {
            default:
                tvE1proUpgradeStutas
                        .setText(com.brivaro.doorbell.commons.R.string.check_version_prompt_one);
                tvE1proUpgradeStutas.setTextColor(getResources().getColor(
                        com.brivaro.doorbell.commons.R.color.settings_right_tv_color_two));
                tvE1proUpgradeStutas
                        .setBackgroundResource(com.brivaro.doorbell.R.drawable.def_transp_bg);
                break;
            case 1:
                tvE1proUpgradeStutas
                        .setText(com.brivaro.doorbell.R.string.e1_upgrade_waiting_hint);
                tvE1proUpgradeStutas.setTextColor(getResources().getColor(
                        com.brivaro.doorbell.commons.R.color.pir_sensitivity_hint));
                tvE1proUpgradeStutas
                        .setBackgroundResource(com.brivaro.doorbell.R.drawable.d1_upgrade_tv_style);
                if (monitoring) {
                    ToastLog.logDebug(TAG, " 升级中... ");
                    // 修改数据库数据
                    BuddyInfoService.getInstance().updateBuddyStatus(0, devId, userName);
                    setOnlineState(0);
                }
                break;
            case 2:
                tvE1proUpgradeStutas
                        .setText(com.brivaro.doorbell.R.string.new_version_upgrade);
                tvE1proUpgradeStutas.setTextColor(getResources().getColor(
                        com.brivaro.doorbell.commons.R.color.pir_sensitivity_hint));
                tvE1proUpgradeStutas
                        .setBackgroundResource(com.brivaro.doorbell.R.drawable.d1_upgrade_tv_style);
                break;
        }
    }

    /**
     * The version text is a format template filled with devVersion, so the default 100 fills the
     * template with "100".
     */
    public void setE1ProVerNum() {
        ToastLog.logDebug(TAG, " setE1ProVerNum() start... ");
        String version = StringUtils2.format(getResources().getString(
                com.brivaro.doorbell.commons.R.string.current_device_version_settings),
                String.valueOf(devVersion));
        tvE1proVersion.setText(version);
    }

    /**
     * For state 0 the overlay is sized in a one-time global layout listener because rlOnline has
     * no height before layout; the listener removes itself on its first call, then sizes the
     * overlay to screen width by rlOnline's height.
     */
    public void setOnlineState(int onlineState) {
        if (onlineState == 0) {
            linearE1proNickParent.setClickable(false);
            linearNetworkModeParent.setClickable(false);
            linearE1proShareParent.setClickable(false);
            linearE1proTemporaryPassParent.setClickable(false);
            linearE1proUnlockRemindParent.setClickable(false);
            linearE1proUpgradeParent.setClickable(false);
            llWifiModeParent.setClickable(false);
            linearWechatParent.setClickable(false);
            rlOnline.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rlOnline.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    devNotOnlineBg.setVisibility(View.VISIBLE);
                    devNotOnlineBg.setClickable(false);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceToolsHelper.getScreenWidth(E1ProDetailsActivity.this),
                            rlOnline.getHeight());
                    devNotOnlineBg.setLayoutParams(lp);
                }
            });
        } else {
            linearE1proNickParent.setClickable(true);
            linearNetworkModeParent.setClickable(true);
            linearE1proShareParent.setClickable(true);
            linearE1proTemporaryPassParent.setClickable(true);
            linearE1proUnlockRemindParent.setClickable(true);
            linearE1proUpgradeParent.setClickable(true);
            llWifiModeParent.setClickable(true);
            linearWechatParent.setClickable(true);
            // A nonzero state hides the overlay with GONE, so it takes no space until state 0
            // shows it again.
            devNotOnlineBg.setVisibility(View.GONE);
        }
    }

    public void setWechatVisibility() {
        if(wechatSupported) {
            linearWechatParent.setVisibility(View.VISIBLE);
        } else {
            linearWechatParent.setVisibility(View.GONE);
        }
    }

    public void setDevMacSn() {
        tvDevMacSn.setText(devName);
    }

    /**
     * Modes 0 and any unknown value show the same disconnected text and hint, while 1 and 2 show
     * their own texts; every case keeps the previous network name when the new one is empty, and
     * always shows the signal icon.
     */
    public void setWifiModeStatus() {
        switch (networkMode) {
            case 0:
                if (StringUtils.isNotEmpty(networkNick)) {
                    tvE1proNetworkNick.setText(networkNick);
                }
                setNetworkSignal(true);
                tvE1proWifiMode
                        .setText(com.brivaro.doorbell.R.string.e1_wifi_con_status_dis);
                tvWifiModeHint
                        .setText(com.brivaro.doorbell.R.string.e1pro_wifi_con_dis_settings);
                llWifiModeParent.setVisibility(View.VISIBLE);
                tvWifiModeHint.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (StringUtils.isNotEmpty(networkNick)) {
                    tvE1proNetworkNick.setText(networkNick);
                }
                setNetworkSignal(true);
                llWifiModeParent.setVisibility(View.VISIBLE);
                tvWifiModeHint.setVisibility(View.VISIBLE);
                tvE1proWifiMode
                        .setText(com.brivaro.doorbell.R.string.e1_wifi_con_status_one);
                tvWifiModeHint
                        .setText(com.brivaro.doorbell.R.string.e1pro_wifi_con_bothway_settings);
                break;
            case 2:
                if (StringUtils.isNotEmpty(networkNick)) {
                    tvE1proNetworkNick.setText(networkNick);
                }
                setNetworkSignal(true);
                llWifiModeParent.setVisibility(View.VISIBLE);
                tvWifiModeHint.setVisibility(View.VISIBLE);
                tvE1proWifiMode
                        .setText(com.brivaro.doorbell.R.string.e1_wifi_con_status_two);
                tvWifiModeHint
                        .setText(com.brivaro.doorbell.R.string.e1pro_wifi_con_oneway_settings);
                break;
            default:
                if (StringUtils.isNotEmpty(networkNick)) {
                    tvE1proNetworkNick.setText(networkNick);
                }
                setNetworkSignal(true);
                tvE1proWifiMode
                        .setText(com.brivaro.doorbell.R.string.e1_wifi_con_status_dis);
                tvWifiModeHint
                        .setText(com.brivaro.doorbell.R.string.e1pro_wifi_con_dis_settings);
                llWifiModeParent.setVisibility(View.VISIBLE);
                tvWifiModeHint.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The dialog starts with the nick as displayed, cursor at the end; the clear icon routes to
     * onClick(View); OK dismisses the dialog even when renameDevice rejects the name, so a
     * rejected name must be typed again.
     */
    public void showModifyNameDialog() {
        DialogHelper.DialogBuilder customBuilder = new DialogHelper.DialogBuilder(this);
        View layout = LayoutInflater.from(this).inflate(
                R.layout.update_devname_dialog_item, null);
        devNameEdit = (EditText) layout.findViewById(R.id.ed_devName);
        clearNameButton = (ImageView) layout.findViewById(R.id.iv_clear_EdText);
        String name = tvE1proNick.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            devNameEdit.setText(name);
            devNameEdit.setSelection(name.length());
        }
        clearNameButton.setOnClickListener(this);
        devNameEdit.setOnFocusChangeListener(new FocusChangeListener());
        devNameEdit.addTextChangedListener(new DevNameTextWatcher());
        customBuilder.setView(layout);
        customBuilder.setPositiveButton(com.brivaro.doorbell.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        renameDevice();
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customBuilder.create().show();
    }

    /**
     * Every progress dialog gets a 15 second modeFive timeout, so a reply that never comes still
     * closes it.
     */
    public void showProgressDialog() {
        showLoadingDialog(this, -1, false);
        handler.sendEmptyMessageDelayed(modeFive, 15000);
    }

    /**
     * removeMessages drops every queued modeFive, including the extra one queued by
     * getE1ProDetails.
     */
    public void dismissProgressDialog() {
        dismissLoadingDialog();
        handler.removeMessages(modeFive);
    }

    /**
     * Results 3 and 4 only show a toast and leave devUpgradeStatus as it was; any other result is
     * stored and drawn with monitoring, so a result of 1 also marks the device offline.
     */
    public void updateDevUpgradeResult(int result) {
        ToastLog.logDebug(TAG, " updateDevUpgradeResult() start... ");
        switch (result) {
            case 3:
                // 电池电压低
                ToastLog.toastShortMessage(this,
                        getString(com.brivaro.doorbell.commons.R.string.upgrade_failed_battery_low));
                break;
            case 4:
                // 设备内部存储空间不足
                ToastLog.toastShortMessage(this,
                        getString(com.brivaro.doorbell.commons.R.string.upgrade_failed_storage_Low));
                break;
            default:
                devUpgradeStatus = result;
                setE1ProUpgradeStatus(true);
                break;
        }
    }

    /**
     * Reads the activity through a WeakReference; when get() returns null, the message is only
     * logged and no action runs.
     */
    private class ActivityHandler extends Handler {
        private final String tag = ActivityHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public ActivityHandler(E1ProDetailsActivity activity) {
            // 持有对象的弱引用
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            E1ProDetailsActivity activity = (E1ProDetailsActivity) activityRef
                    .get();
            if (null != activity) {
                switch (msg.what) {
                    // modeThree shows progress first, which queues the 15 second timeout, then
                    // sends the details request with the current uid, device, user, server value
                    // and token.
                    case modeThree:
                        activity.showProgressDialog();
                        new E1ProDetailsRequest(activity,
                                activity.uid, activity.devId,
                                activity.userName, activity.deviceType,
                                activity.token).requestDetails();
                        break;
                    case modeFive:
                        activity.dismissProgressDialog();
                        break;
                    case modeFour:
                        activity.dismissProgressDialog();
                        break;
                    // modeSix re-posts itself every 3000 ms while upgradeMonitoring is true; the
                    // first flag check after event 34 or 187 ends the chain without queueing
                    // another message.
                    case modeSix:
                        if (activity.upgradeMonitoring) {
                            DoorBellService.client.upgradeDevice(activity.devId);
                            sendEmptyMessageDelayed(modeSix, 3000);
                        }
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }

    /**
     * Created during construction with this, before onCreate, so messages may be queued as soon as
     * initView runs.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.e1pro_details_activity);
        ButterKnife.bind(this);
        // Registering before any request starts means reply events posted on the main thread after
        // this point reach onRefreshEvent.
        EventBus.getDefault().register(this);
        initView();
        // Order matters here. initView sets up prefs and the token, uid and server values.
        // getIntentData sets userName and devId. Only then can getNeedData look up the device
        // record and start the network request.
        getIntentData();
        getNeedData(true);
        // Runs after getNeedData, so its request goes out after the details request has been
        // queued on the handler.
        requestDeviceInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every queued message cancels the pending timeouts and stops the modeSix upgrade
        // chain once the screen is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and dispatches on the event type; types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        switch (event.getType()) {
            // Delete result: the initiativeDelDev flag is cleared whatever the outcome; on success
            // the local device data and all of the app's notifications are cleared, the screen
            // finishes and events 196 and 49 are posted for other listeners.
            case 13:
                dismissProgressDialog();
                boolean success = event.getFlag();
                prefs.putBoolean("initiativeDelDev", false);
                if (success) {
                    AppHolder.getDoorBellService().clearBuddyData(
                            currentDevInfo, null);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    finish();
                    ToastLog.toastShortMessage(this,
                            getString(com.brivaro.doorbell.commons.R.string.delete_device_success));
                    EventMessage eventMessage = new EventMessage(
                            196);
                    EventBus.getDefault().post(eventMessage);
                    EventMessage eventMessage2 = new EventMessage(
                            49);
                    EventBus.getDefault().post(eventMessage2);

                } else {
                    ToastLog.toastShortMessage(this,
                            getString(com.brivaro.doorbell.commons.R.string.delete_device_failed));
                }
                break;
            // Details reply: modeFour closes the progress dialog and the timeout is removed, then
            // both database records are read again without a new request.
            case 171:
                handler.sendEmptyMessage(modeFour);
                handler.removeMessages(modeFive);
                // 重新加载数据
                loadE1ProDetailsInfo();
                getNeedData(false);
                break;
            // The count is seconds: 0 selects the last label, otherwise the label whose tag string
            // equals it, so 60 with tags "30","60" shows label 1; with no match the text stays as
            // it was.
            case 173:
                int curTime = event.getCount();
                if (offRemindList != null && offRemindList.size() > 0) {
                    if (offRemindTagList != null && offRemindTagList.size() > 0) {
                        if (curTime == 0) {
                            unlockRemindSecs = 0;
                            tvE1proUnlockTime.setText((String) offRemindList
                                    .get(offRemindList.size() - 1));
                        } else {
                            // The loop does not stop on a match, so with duplicate tags the last
                            // matching label wins.
                            for (int i = 0; i < offRemindTagList.size(); i++) {
                                if (offRemindTagList.get(i).equals(String.valueOf(curTime))) {
                                    unlockRemindSecs = curTime;
                                    tvE1proUnlockTime.setText((String) offRemindList.get(i));
                                }
                            }
                        }
                    }
                }
                break;
            case 176:
                tempPassList = event.getList1();
                tempPassIds = event.getList2();
                tempPassStates = event.getList3();
                break;
            // Options from the device; tagList and offRemindTagList are the same list, and each
            // tag is parsed with Integer.parseInt, which throws NumberFormatException for a
            // non-numeric tag.
            case 177:
                //从设备获取到关门提醒的可选时间集合
                offRemindList = event.getList1();
                ArrayList tagList = event.getList2();
                offRemindTagList = tagList;
                boolean canSetTime = false;
                if (tagList != null && tagList.size() > 0) {
                    if (offRemindTagList != null
                            && offRemindTagList.size() > 0) {
                        // A stored 0 selects the last label; otherwise the label whose tag equals
                        // unlockRemindSecs is shown.
                        if (unlockRemindSecs == 0) {
                            tvE1proUnlockTime.setText((String) offRemindList
                                    .get(offRemindList.size() - 1));
                            canSetTime = true;
                        } else {
                            for (int i = 0; i < offRemindTagList.size(); i++) {
                                int curValue = Integer.parseInt((String) offRemindTagList
                                        .get(i));
                                if (unlockRemindSecs == curValue) {
                                    unlockRemindSecs = curValue;
                                    tvE1proUnlockTime.setText((String) offRemindList
                                            .get(i));
                                    canSetTime = true;
                                }
                            }
                        }
                    }
                }
                // When no label was chosen, including an empty or null list, the text falls back
                // to the reminder template filled with "30".
                if (!canSetTime) {
                    tvE1proUnlockTime.setText(StringUtils2.format(
                            getString(com.brivaro.doorbell.R.string.bing_process_off_door_remind_secs), "30"));
                }
                break;
            // Upgrade result: polling stops first, then the count goes to updateDevUpgradeResult;
            // the warning toast shows for every result, including 3 and 4.
            case 34:
                upgradeMonitoring = false;
                dismissProgressDialog();
                updateDevUpgradeResult(event.getCount());
                ToastLog.toastShortText(this,
                        getString(com.brivaro.doorbell.R.string.e1_update_warning));
                break;
            // The device came back online after an upgrade: polling stops and the screen reloads
            // from the database only.
            case 187:
                ToastLog.logDebug(TAG, " 升级成功，设备上线通知，更新状态 ");
                upgradeMonitoring = false;
                getNeedData(false);
                break;
            // The loading dialog is closed even when no rename is pending; in that case the method
            // returns and nothing else changes.
            case 18:
                dismissLoadingDialog();
                if (!renamePending) {
                    ToastLog.logDebug("", " E1ProDetailsActivity result reqTimeout !!");
                    return;
                }
                renamePending = false;
                boolean renamed = event.getFlag();
                // On success the nick is stored and shown as typed; unlike setNick, spaces are not
                // stripped here.
                if (renamed) {
                    BuddyInfoService.getInstance().updateNick(newDevName, devId, userName);
                    tvE1proNick.setText(newDevName);
                    ToastLog.toastShortMessage(this,
                            getString(com.brivaro.doorbell.commons.R.string.update_success));
                } else {
                    ToastLog.toastShortMessage(this,
                            getString(com.brivaro.doorbell.commons.R.string.update_failed));
                }
                break;
        }
    }

    /**
     * Every bound row, including delete, first needs a network connection; without one only the
     * error toast shows.
     */
    @OnClick({R.id.linear_wechat_parent, R.id.linear_e1pro_nick_parent, R.id.linear_e1pro_share_parent, R.id.linear_e1pro_temporary_pass_parent, R.id.linear_e1pro_unlock_remind_parent, R.id.linear_e1pro_upgrade_parent, R.id.btn_delete_device, R.id.ll_wifi_mode_parent})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this,
                    getString(com.brivaro.doorbell.R.string.internet_error));
            return;
        }
        // Rows that set i open a screen by action name; the common extras are added at the end of
        // the method.
        Intent i = null;
        if (id == R.id.linear_wechat_parent) {
            i = new Intent("com.brivaro.doorbell.BindWechatActivity");
        } else if (id == R.id.linear_e1pro_nick_parent) {
            ToastLog.logDebug(TAG, " 锁昵称 ");
            // For sub accounts the click is only logged, with no toast.
            if (!subAccount) {
                showModifyNameDialog();
            } else {
                ToastLog.logDebug(TAG, " 子账户不支持修改设备昵称... ");
            }
        } else if (id == R.id.linear_e1pro_share_parent) {
            ToastLog.logDebug(TAG, " 设备共享 ");
            if (subAccount) {
                ToastLog.toastShortRes(
                        this,
                        com.brivaro.doorbell.R.string.the_device_does_not_support_feature);
            } else if (shareable) {
                i = new Intent("com.brivaro.doorbell.ShareDevActivity");
                i.putExtra("dev_share_type", 1);
            } else {
                ToastLog.toastShortRes(
                        this,
                        com.brivaro.doorbell.R.string.the_device_does_not_support_sharing);
            }
        } else if (id == R.id.linear_e1pro_temporary_pass_parent) {
            ToastLog.logDebug(TAG, " 临时密码 ");
            i = new Intent("com.brivaro.doorbell.E1ProTemporaryPassActivity");
        } else if (id == R.id.linear_e1pro_unlock_remind_parent) {
            ToastLog.logDebug(TAG, " 未关门提醒 ");
            i = new Intent("com.brivaro.doorbell.E1ProUnlockRemindActivity");
            // Both lists stay null until event 177 arrives, and are then passed as null extras.
            i.putExtra("lock_off_remind", unlockRemindSecs);
            i.putStringArrayListExtra("offRemindList", offRemindList);
            i.putStringArrayListExtra("offRemindTagList", offRemindTagList);
        } else if (id == R.id.linear_e1pro_upgrade_parent) {
            startDeviceUpgrade();
        } else if (id == R.id.btn_delete_device) {
            ToastLog.logDebug(TAG, " 删除设备 ");
            // operationType and the initiativeDelDev flag are set before the connection check, so
            // they remain set when the server is not connected.
            operationType = modeOne;
            prefs.putBoolean("initiativeDelDev", true);
            if (!DoorBellService.client.isConnected()) {
                ToastLog.toastShortText(E1ProDetailsActivity.this, getString(com.brivaro.doorbell.commons.R.string.connection_server_error));
            } else {
                getDialogHelper().setClickListener(this).showDefaultDialog(this,
                        com.brivaro.doorbell.R.string.e1pro_del_hint);
            }
        } else if (id == R.id.ll_wifi_mode_parent) {
            ToastLog.logDebug(TAG, " 跳转h5界面 ");
            Intent intent = new Intent(E1ProDetailsActivity.this, WebViewE1Html5Activity.class);
            intent.putExtra("h5_type", 19);
            startActivity(intent);
        }
        // setPackage keeps the action intents inside this app; every such screen gets the user,
        // device id and type 1003.
        if (null != i) {
            i.setPackage(getPackageName());
            i.putExtra("userName", userName);
            i.putExtra("bid", devId);
            i.putExtra("type", 1003);
            startActivity(i);
        }
    }

    /**
     * The name is trimmed and must be 1 to 10 characters long and pass isValidNameWithUnderscore. It must also
     * not already be the nick of one of the account's devices. Only then is the rename
     * sent, and the reply comes back as event 18.
     */
    public void renameDevice() {
        newDevName = devNameEdit.getText().toString().trim();
        int curLength = newDevName.length();
        // An empty trimmed name, for example only spaces, gives length 0 and is rejected before
        // any other check.
        if (curLength <= 0) {
            ToastLog.toastShortMessage(E1ProDetailsActivity.this, getString(com.brivaro.doorbell.commons.R.string.device_name_not_empty));
        } else if (curLength > 10) {
            ToastLog.toastShortMessage(E1ProDetailsActivity.this, getString(com.brivaro.doorbell.commons.R.string.check_device_name_length));
        } else if (!DoorbellUtils.isValidNameWithUnderscore(newDevName)) {
            ToastLog.toastShortMessage(E1ProDetailsActivity.this, getString(com.brivaro.doorbell.R.string.not_enter_special_characters));
        } else {
            boolean nameExists = BuddyInfoService.getInstance().exists(newDevName, userName);
            if (nameExists) {
                ToastLog.toastShortRes(E1ProDetailsActivity.this, com.brivaro.doorbell.commons.R.string.device_name_already_exists);
            } else {
                // The request is sent first, then the loading dialog, then renamePending, which
                // event 18 checks before applying the name.
                DoorBellService.client.renameDevice(devId, newDevName);
                showLoadingDialog(this, -1, false);
                renamePending = true;
            }
        }
    }

    /**
     * A which of 0 runs the action selected by operationType and 1 only dismisses; other values
     * just dismiss the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        switch (which) {
            case 0:
                switch (operationType) {
                    // Delete: the isDelDev flag is stored, the command is sent and progress is
                    // shown with its 15 second timeout, and event 13 later carries the result.
                    case modeOne:
                        ToastLog.logDebug(TAG, " 确认删除设备-->devId: ", devId);
                        prefs.putBoolean("isDelDev", true);
                        DoorBellService.client.deleteDevice(devId);
                        showProgressDialog();
                        break;
                    // Upgrade: the command is sent once here, and while upgradeMonitoring is true
                    // the modeSix chain re-sends it every 3 seconds; after event 34 or 187 in this
                    // screen, later upgrades are sent only once.
                    case modeTwo:
                        ToastLog.logDebug(TAG, " 确认升级设备-->devId: ", devId);
                        showProgressDialog();
                        DoorBellService.client.upgradeDevice(devId);
                        if (upgradeMonitoring) {
                            handler.sendEmptyMessageDelayed(modeSix, 3000);
                        }
                        break;
                }
                break;
            case 1:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Only the clear icon of the rename dialog is handled here; it empties the field, which the
     * text watcher then answers by hiding the icon.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_clear_EdText) {
            devNameEdit.setText("");
        }
    }

    /**
     * Status 0 and status 3 stop with a toast; any other status, such as 1 or 2, shows the upgrade
     * confirm dialog with operationType set to modeTwo.
     */
    public void startDeviceUpgrade() {
        if (devUpgradeStatus == 0) {
            ToastLog.toastShortRes(
                    this,
                    com.brivaro.doorbell.commons.R.string.check_version_prompt_one);
            return;
        }
        if (devUpgradeStatus == 3) {
            ToastLog.toastShortRes(this,
                    com.brivaro.doorbell.commons.R.string.device_updating);
            return;
        }
        operationType = modeTwo;
        getDialogHelper().setClickListener(this).showDefaultDialog(
                this,
                com.brivaro.doorbell.commons.R.string.device_upgrade);
    }

    /**
     * The clear icon shows only when the name field has focus and holds text; losing focus always
     * hides it.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (devNameEdit.length() > 0) {
                    clearNameButton.setVisibility(View.VISIBLE);
                } else {
                    clearNameButton.setVisibility(View.INVISIBLE);
                }
            } else {
                clearNameButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * On each text change the clear icon follows the field length, without checking focus.
     */
    private class DevNameTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (devNameEdit.length() > 0) {
                clearNameButton.setVisibility(View.VISIBLE);
            } else {
                clearNameButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The base class builds the title bar; only the title text is replaced with the settings
     * label.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView title = getTitleView();
        //  设置
        title.setText(getString(com.brivaro.doorbell.R.string.settings));
    }
}
