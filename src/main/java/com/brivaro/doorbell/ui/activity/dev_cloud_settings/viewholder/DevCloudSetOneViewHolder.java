/*
 * Binds one row of a device cloud-settings list and handles its click. bind takes the row's
 * DevCloudSetInfo, loads the device's buddy record and a detail record chosen by app id from local
 * services into fields, then fills the title, status text, left icon, signal icon and top view
 * from those fields. The fields are state shared by every method here: the load methods write them
 * and the update methods and preparePayload read them, so loads must run before updates, as bind
 * does. A load overwrites a field only when its record is found, so values from an earlier bind of
 * the same holder stay otherwise. On click, preparePayload picks a field by jump type, then the
 * row opens the share screen (114), the remind screen (112), or forwards to the EventDispatcher.
 */
package com.brivaro.doorbell.ui.activity.dev_cloud_settings.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;

import listener.EventDispatcher;

import app.data.entity.DevCloudSetInfo;
import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.E1ProDetailsInfo;

import app.db3.AlarmSettingsService;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.LockDetailsService;

import app.buddy.BuddyTypeSingleton;

import app.util.EmptyChecker;
import app.util.StringUtils2;

public class DevCloudSetOneViewHolder extends RecyclerView.ViewHolder {

    /**
     * Tag passed to every ToastLog call in this holder.
     */
    private final String logTag = "DevCloudSetOneViewHolder";
    /**
     * Receives every click that bind does not handle itself, with row position, app id, jump type
     * and payload.
     */
    private final EventDispatcher listener;
    private final Activity activity;
    /**
     * Ring names from the ring_list array, read once per holder; updateStatusText indexes it by
     * ringTone only when ringTone is 2 or less.
     */
    private final String[] ringNames;
    /**
     * Volume names from alarm_volume_list; updateStatusText indexes it by ringVolume for jump
     * types 107 and 117 when the value is 6 or less.
     */
    private final String[] alarmVolumeNames;


    // 布局文件加载
    LinearLayout itemParent;
    /**
     * Shown by updateTopView when the map parameter is "1"; nothing in this holder sets it back to
     * hidden.
     */
    View topView;
    /**
     * Container of leftIcon; visible only for app ids 1003, 1004, 1007, 11000 and 11001, gone for
     * all others.
     */
    LinearLayout leftIconParent;
    ImageView leftIcon;
    TextView menuNickText;
    TextView statusText;
    /**
     * For jump type 102 its image is replaced by a signal-strength icon in updateSignalIcon; other
     * types keep the layout's image.
     */
    ImageView arrowIcon;

    // 必要参数
    private int buddyStatus; // 在线状态
    /**
     * Read by updateStatusText for type 121: 3 gives the updating label, 1 or 2 the needs-update
     * label, anything else the check-version prompt.
     */
    private int devUpgradeStatus; // 系统升级
    /**
     * True only when the buddy record's share value is exactly 1; openShareDevice refuses to open
     * sharing when it is false.
     */
    private boolean devSupportShare; // 共享
    private String devNick; // 设备昵称
    /**
     * Compared with "open" in isFaceStatusOpen, whose result is passed to the remind screen.
     */
    private String faceStatus;
    /**
     * Second choice for the nickname status text, used only when devNick is blank.
     */
    private String defaultNick; // 默认昵称
    /**
     * Last fallback for the nickname status text, taken from the row's cloud settings rather than
     * the local buddy record.
     */
    private String cloudDefaultNick; // 第二默认昵称
    /**
     * Set only by the 1003 branch of loadDetailsByType; updateStatusText maps 1 and 2 to their
     * labels and any other value to the disconnected label.
     */
    private int wifiState; // wifi 状态
    /**
     * Key for every local lookup and the "bid" extra of both screens this holder opens; set in
     * bind before any load runs.
     */
    private String deviceBid;
    private String userName;

    // 其他参数
    private String devMac; // mac地址
    /**
     * Its scale depends on the app id: for 1003 it is compared against bands 1–14, 15–29, 30–44
     * and 45 upward, for other ids it is a level 0–4.
     */
    private int signalStrength; // 信号强度
    private int batteryLevel;
    private String wifiName; // wifi 名称
    private int pirStatus; // 设备人体status
    private int ringTone; // 门铃音
    private int ringVolume; // 声音
    private String swVersion; // 软件版本
    /**
     * True when the buddy record's isShare value is 1; openShareDevice checks it before
     * devSupportShare and refuses sharing when it is set.
     */
    private  boolean childShareDev; // 子用户分享的设备
    /**
     * Value handed to the listener on click; preparePayload stores a String for 101 and a boxed
     * Integer for the other cases, and jump types it does not handle leave the previous value.
     */
    private Object payloadObject; // 有效载荷

    private int isT1ZeroDev;
    /**
     * updateStatusText treats this value as seconds: 120 is shown as 2 in the minutes string, 45
     * as 45 in the seconds string, and 0 or less as the no-reminder text.
     */
    private int lockOffRemindMinutes; // 未关门提醒间隔
    private int resolution;
    private int alarmDelay;
    private int stayTime;
    private int videoTime;
    private int continuousCapture;
    private int batteryState;

    private int nightVisionMode;
    private int lockOffState;

    private int chargeState;
    private int lockState;
    private int mainBoltState;
    private int backLockState;
    private int picSupport;
    private int savePowerMode; // 低功耗模式
    private int networkType;

    /**
     * True only when the detail record's mp4 support value is 1.
     */
    private boolean isMp4Supported;
    /**
     * Set only for app ids 44 and 1006, true when AIoT support is 1; updateMenuNick sets the type
     * 128 title only when it is true.
     */
    private boolean isFaceEnabled; // AI 开关

    /**
     * Builds the holder once per recycled view; the view lookups and resource arrays read here are
     * reused by every later bind.
     */
    public DevCloudSetOneViewHolder(Activity activity, View itemView,
                                    EventDispatcher listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
        // Resolved here so each bind only indexes the arrays and does not read resources again.
        this.ringNames = activity.getResources().getStringArray(R.array.ring_list);
        this.alarmVolumeNames = activity.getResources().getStringArray(R.array.alarm_volume_list);

        if (itemView == null) {
            itemView = LayoutInflater
                    .from(activity)
                    .inflate(com.brivaro.doorbell.R.layout.setting_style_one, null);
        }

        // Click listener is set on this parent each bind, replacing the previous one, so the whole
        // row is the touch target.
        itemParent = itemView.findViewById(com.brivaro.doorbell.R.id.ll_item_parent);

        topView = itemView.findViewById(com.brivaro.doorbell.R.id.set_top_view);
        leftIconParent = itemView.findViewById(com.brivaro.doorbell.R.id.set_left_iv_parent);
        leftIcon = itemView.findViewById(com.brivaro.doorbell.R.id.set_left_iv);
        menuNickText = itemView.findViewById(com.brivaro.doorbell.R.id.set_menu_nick_tv);
        statusText = itemView.findViewById(com.brivaro.doorbell.R.id.set_status_current_tv);
        arrowIcon = itemView.findViewById(com.brivaro.doorbell.R.id.set_arrow_iv);
    }

    /**
     * Copies the field that matches the jump type into payloadObject just before dispatch. For
     * example, type 106 with ringTone 2 stores Integer 2. Types 116 and 117 share their sources
     * with other types: 117 uses ringVolume like 107. Type 103 and unlisted types leave
     * payloadObject as it was, so the listener may receive a value from an earlier click.
     */
    public void preparePayload(int type) {
        switch (type) {
            case 101:
                payloadObject = devNick;
                break;
            case 103:
                break;
            case 105:
                payloadObject = pirStatus;
                break;
            case 106:
                payloadObject = ringTone;
                ToastLog.logDebug(logTag, " 赋值 obj: "
                        , payloadObject);
                break;
            case 107:
                payloadObject =ringVolume;
                break;
            case 111:
                payloadObject = savePowerMode;
                break;
            case 116:
                // 未关门提醒
                payloadObject = lockOffRemindMinutes;
                break;
            case 117:
                //通话音量
                payloadObject = ringVolume;
                break;
            case 118:
                // 红外夜视
                payloadObject = nightVisionMode;
                break;
            case 119:
                payloadObject = lockOffState;
                break;
            case 121:
                payloadObject = devUpgradeStatus;
                break;
            default:
                break;
        }
    }


    /**
     * Reads the buddy record for the current userName and deviceBid, so bind must set both first.
     * When no record is found, all the buddy fields keep their earlier values. Both share flags
     * are true only for the value 1; any other value gives false.
     */
    public void loadDeviceInfo(){
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance()
                .findByUserAndBid(userName, deviceBid);
        if (!EmptyChecker.isEmpty(tabBuddyInfo)) {
            this.buddyStatus = tabBuddyInfo.getBuddyStatus();
            this.devUpgradeStatus = tabBuddyInfo.getDevUpgradeStatus();
            this.devSupportShare = tabBuddyInfo.getShare() == 1;
            this.childShareDev = tabBuddyInfo.getIsShare() == 1;
            // The record's name is stored as the MAC address value; it is only logged in this
            // holder.
            this.devMac = tabBuddyInfo.getName();
            this.devNick = tabBuddyInfo.getNick();
            this.defaultNick = tabBuddyInfo.getDefaultNick();
            this.faceStatus = tabBuddyInfo.getFace_status();
            ToastLog.logDebug(logTag, " devOnlineStatus: "
                    , buddyStatus
                    , " \n devUpgradeStatus: "
                    , devUpgradeStatus, " \n devSupportShare: "
                    , devSupportShare, " \n childShareDev: "
                    , childShareDev, " \n devMac: "
                    , devMac, " \n devNick: "
                    , devNick, " \n defNick: "
                    , defaultNick);

        }
    }

    /**
     * Chooses the local store and the fields to fill by app id. Ids 44 and 1006 read the detail
     * and alarm-settings records; 42 and 67 read the detail record for network and ring fields;
     * 1004, 1007, 11000 and 11001 read ring, volume and reminder fields; 37 and 1005 read the
     * per-user detail record; 1003 reads the lock record. Any other id loads nothing, and fields
     * not named by a branch keep their earlier values.
     */
    public void loadDetailsByType(int type) {
        switch(type) {
            case 44:
            case 1006:
                DeviceDetailsInfo2 deviceDetailsInfo2 = DeviceDetailsService.getInstance()
                        .queryByBid(deviceBid);
                if (!EmptyChecker.isEmpty(deviceDetailsInfo2)) {
                    // Wi-Fi and battery levels are stored as strings in this record and must be
                    // decimal integers, since Integer.parseInt throws NumberFormatException on
                    // anything else.
                    this.signalStrength = Integer.parseInt(deviceDetailsInfo2.getWifiLevel());
                    this.wifiName = deviceDetailsInfo2.getWifiConfig();
                    this.batteryLevel = Integer.parseInt(deviceDetailsInfo2.getBatteryLevel());
                    this.swVersion = deviceDetailsInfo2.getSwVersion();
                    this.isFaceEnabled = deviceDetailsInfo2.getAiotSupport() == 1;
                }
                // Alarm settings are looked up separately, so a missing detail record still lets
                // PIR, times, volume, night vision and lock-off state load.
                DeviceAlarmSettings deviceAlarmSettings = AlarmSettingsService.getInstance()
                        .queryByBid(deviceBid);
                if (!EmptyChecker.isEmpty(deviceAlarmSettings)) {
                    this.pirStatus = deviceAlarmSettings.getAlarmEnable();
                    this.stayTime = deviceAlarmSettings.getStayTime();
                    this.videoTime = deviceAlarmSettings.getVideoTime();
                    this.continuousCapture = deviceAlarmSettings.getContinuousCapture();
                    this.ringVolume = deviceAlarmSettings.getRingtoneV();
                    this.nightVisionMode = deviceAlarmSettings.getDaynightSwitch();
                    // lockOffState comes from the alarm settings' debug value; preparePayload
                    // passes it for jump type 119.
                    this.lockOffState = deviceAlarmSettings.getDebug();
                }
                break;
            case 42:
            case 67:
                DeviceDetailsInfo2 queryByBid = DeviceDetailsService.getInstance().queryByBid(deviceBid);
                // Assigns to the local declared in the 44/1006 branch, since switch cases share
                // one scope; both names then refer to the same record.
                if (!EmptyChecker.isEmpty(deviceDetailsInfo2 = queryByBid)) {
                    this.signalStrength = Integer.parseInt(queryByBid.getWifiLevel());
                    this.wifiName = deviceDetailsInfo2.getWifiConfig();
                    this.networkType = deviceDetailsInfo2.getNetworkType();
                    this.swVersion = deviceDetailsInfo2.getSwVersion();
                    this.ringTone = deviceDetailsInfo2.getDoorbellRing();
                    this.pirStatus = deviceDetailsInfo2.getAlarm();
                }
                break;
            case 1004:
            case 1007:
            case 11000:
            case 11001:
                DeviceDetailsInfo2 deviceDetailsInfo21 = DeviceDetailsService.getInstance().queryByBid(deviceBid);
                if (!EmptyChecker.isEmpty(deviceDetailsInfo21)) {
                    this.pirStatus = deviceDetailsInfo21.getAlarm();
                    this.ringTone = deviceDetailsInfo21.getDoorbellRing();
                    this.ringVolume = deviceDetailsInfo21.getRingtoneVol();
                    this.lockOffRemindMinutes = deviceDetailsInfo21.getLockOffRemind();
                    this.swVersion = deviceDetailsInfo21.getSwVersion();
                    this.signalStrength = Integer.parseInt(deviceDetailsInfo21.getWifiLevel());
                    this.wifiName = deviceDetailsInfo21.getWifiConfig();
                }
                break;
            case 37:
            case 1005:
                // Unlike the other branches, this lookup is keyed by both userName and deviceBid.
                DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance()
                        .findByUserAndBid(userName, deviceBid);
                if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
                    ToastLog.logDebug(logTag, " tDevDetailsInfo: ", deviceDetailsInfo.toString());
                    this.signalStrength = deviceDetailsInfo.getSigLvl();
                    // This record has no Wi-Fi name, so it is cleared, and the type 102 status
                    // text shows blank.
                    this.wifiName = "";
                    this.pirStatus = deviceDetailsInfo.getPirStat();
                    this.ringTone = deviceDetailsInfo.getRingTone();
                    this.ringVolume = deviceDetailsInfo.getRingVol();
                    this.resolution = deviceDetailsInfo.getResol();
                    this.alarmDelay = deviceDetailsInfo.getAlmDly();
                    this.swVersion = deviceDetailsInfo.getRev();
                    this.batteryLevel = deviceDetailsInfo.getBatLvl();
                    this.savePowerMode = deviceDetailsInfo.getWifiSavePower();
                    this.isT1ZeroDev = deviceDetailsInfo.getIsT1ZeroDev();
                    this.lockOffRemindMinutes = deviceDetailsInfo.getLockOffRemind();
                    this.chargeState = deviceDetailsInfo.getChgStat();
                    this.lockState = deviceDetailsInfo.getLockState();
                    this.batteryState = deviceDetailsInfo.getBattery();

                    this.mainBoltState = deviceDetailsInfo.getMainBoltState();
                    this.backLockState = deviceDetailsInfo.getBackLockState();
                    this.picSupport = deviceDetailsInfo.getPicSupport();
                    this.isMp4Supported = deviceDetailsInfo.getMp4Support() == 1;
                }
                break;
            case 1003:
                // The lock record is keyed by lock id, using the same deviceBid.
                E1ProDetailsInfo queryByLockId = LockDetailsService.getInstance().queryByLockId(deviceBid);
                if (!EmptyChecker.isEmpty(queryByLockId)) {
                    // Generic record fields are mapped to this row's meanings: sequence to Wi-Fi
                    // state, tag to Wi-Fi name, kind to signal strength, version to reminder time,
                    // and flags to the software version as a string.
                    this.wifiState = queryByLockId.getSequence();
                    this.wifiName = queryByLockId.getTag();
                    this.signalStrength = queryByLockId.getKind();
                    this.lockOffRemindMinutes = queryByLockId.getVersion();
                    this.swVersion = String.valueOf(queryByLockId.getFlags());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards a click to the listener; bind passes the app id as menuTitle.
     */
    public  void dispatchEvent(final int position, final int menuTitle, final int jumpType, final Object obj){
        listener.onEvent(position, menuTitle, jumpType, obj);
    }

    /**
     * Refreshes the row for one settings entry. Identity fields are set first because both loads
     * depend on userName and deviceBid. Loads then run before the update calls, which read only
     * fields. The click listener captures position, app id and jump type as they are at bind time.
     */
    public void bind(DevCloudSetInfo setInfo, int position) {
        this.userName = setInfo.getUserName();
        String settingTitle = setInfo.getSettingTitle();
        String mapParameter = setInfo.getMapParameter();
        int baseAppId = setInfo.getBaseAppId();
        this.cloudDefaultNick = setInfo.getDeviceDefaultName();
        // The jump type arrives as a string and must be a decimal integer; Integer.parseInt throws
        // for null or non-numeric text.
        int jumpType = Integer.parseInt(setInfo.getInterfaceJumpType());
        this.deviceBid = setInfo.getDevId();
        loadDeviceInfo();
        loadDetailsByType(baseAppId);
        updateTopView(mapParameter);
        updateLeftIconVisibility(baseAppId,jumpType);
        updateMenuNick(jumpType, settingTitle);
        updateStatusText(jumpType);
        updateSignalIcon(baseAppId,jumpType);
        itemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs for every jump type, though types 114 and 112 open their screens without
                // using the payload.
                preparePayload(jumpType);
                if (jumpType == 114) {
                    // 跳转到设备分享页面
                    openShareDevice(deviceBid, baseAppId);
                } else if (jumpType == 112) {
                    openRemindSettings();
                } else {
                    ToastLog.logDebug(logTag, " 点击事件分发 obj: "
                            , payloadObject);
                    dispatchEvent(position,baseAppId,jumpType, payloadObject);
                }
            }
        });
    }

    /**
     * Sets the arrow icon only for jump type 102; other types keep the arrow. For 1003 the
     * strength is banded: 20 gives signal_2, 50 gives signal_4, and 0 or less stays signal_0. For
     * other ids the value is a level 0–4 and picks a t1 icon unless the id is 44 or 1006. For
     * example, id 42 at level 3 gives t1_signal_3, and id 44 at level 7 falls to the default
     * signal_0.
     */
    public void updateSignalIcon(int baseAppId, int jumpType){
        int tRssi = R.drawable.signal_0;
        if (jumpType == 102) {
            if (baseAppId == 1003) {
                if (signalStrength > 0) {
                    if (signalStrength >= 1 && signalStrength <= 14) {
                        tRssi = R.drawable.signal_1;
                    } else if (signalStrength >= 15 && signalStrength <= 29) {
                        tRssi = R.drawable.signal_2;
                    } else if (signalStrength >= 30 && signalStrength <= 44) {
                        tRssi = R.drawable.signal_3;
                    } else if (signalStrength >= 45) {
                        tRssi = R.drawable.signal_4;
                    }
                }
            }else {
                switch (signalStrength) {
                    case 0:
                        tRssi = (baseAppId != 44 && baseAppId != 1006 && baseAppId != 1003) ? R.drawable.t1_signal_0 : R.drawable.signal_0;
                        break;
                    case 1:
                        tRssi = (baseAppId != 44 && baseAppId != 1006 && baseAppId != 1003) ? R.drawable.t1_signal_1 : R.drawable.signal_1;
                        break;
                    case 2:
                        tRssi = (baseAppId != 44 && baseAppId != 1006 && baseAppId != 1003) ? R.drawable.t1_signal_2 : R.drawable.signal_2;
                        break;
                    case 3:
                        tRssi = (baseAppId != 44 && baseAppId != 1006 && baseAppId != 1003) ? R.drawable.t1_signal_3 : R.drawable.signal_3;
                        break;
                    case 4:
                        tRssi = (baseAppId != 44 && baseAppId != 1006 && baseAppId != 1003) ? R.drawable.t1_signal_4 : R.drawable.signal_4;
                        break;
                    default:
                        tRssi = (baseAppId != 44 && baseAppId != 1006 && baseAppId != 1003) ? R.drawable.t1_signal_0 : R.drawable.signal_0;
                        break;
                }
            }
            arrowIcon.setImageResource(tRssi);
        }
    }

    /**
     * Fills the right-hand status text from fields the loads set; each case reads one field. Types
     * 112, 115, 127 and 129, and any unlisted type, leave the text as it was. For 106 and 107 an
     * out-of-range value skips the text update.
     */
    public void updateStatusText(int jumpType) {
        switch (jumpType) {
            case 105: // 人体感应
                ToastLog.logDebug(logTag, " 智能人体侦测 pirStat: "
                        , pirStatus);
                switch (pirStatus) {
                    case 0:
                        statusText.setText(R.string.fragment_device_item_pir_close);
                        break;
                    case 1:
                        statusText.setText(R.string.fragment_device_item_pir_open);
                        break;
                    default:
                        statusText.setText(R.string.fragment_device_item_pir_close);
                        break;
                }
                break;
            case 106: // 门铃音
                ToastLog.logDebug(logTag, " 门铃音 ringTone: "
                        , ringTone);
                // Values 0–2 index ringNames; for example, 1 shows ringNames[1], and 3 or more
                // shows the custom-ring label.
                if (ringTone > 2) {
                    statusText.setText(R.string.device_alarm_setting_ringing_custom);
                } else {
                    String ringName = ringNames[ringTone];
                    statusText.setText(ringName);
                }
                break;
            case 107: // 门铃音量
                ToastLog.logDebug(logTag, " 门铃音量 ringVol: "
                        , ringVolume);
                // Above 6 the method returns without setting text, leaving whatever the view
                // already showed.
                if (ringVolume > 6) {
                    ToastLog.logDebug(logTag, " 门铃音量列表未索引到 ");
                    return;
                } else {
                    String volumeName = alarmVolumeNames[ringVolume];
                    statusText.setText(volumeName);
                }
                break;
            case 103: // wifi模式
                ToastLog.logDebug(logTag, " wifi模式 wifiState: "
                        , wifiState);
                switch (wifiState) {
                    case 1:
                        statusText.setText(R.string.e1_wifi_con_status_one);
                        break;
                    case 2:
                        statusText.setText(R.string.e1_wifi_con_status_two);
                        break;
                    default:
                        statusText.setText(R.string.e1_wifi_con_status_dis);
                        break;
                }
                break;
            case 102: // 网络
                ToastLog.logDebug(logTag, " 网络 wifiConfig: "
                        , wifiName);
                // A blank name, including the empty string set for ids 37 and 1005, clears the
                // text.
                if (StringUtils.isNotBlank(wifiName)) {
                    statusText.setText(wifiName);
                }else {
                    ToastLog.logInfo(logTag, " 网络名称为空 ");
                    statusText.setText("");
                }
                break;
            case 108: // 显示
                ToastLog.logDebug(logTag, " 显示不展示数据 ");
                statusText.setText("");
                break;
            case 110: // 存储
                ToastLog.logDebug(logTag, " 存储不展示数据 ");
                statusText.setText("");
                break;
            case 112: // 天猫精灵
                ToastLog.logDebug(logTag, " 天猫精灵 isT1ZeroDev: "
                        , isT1ZeroDev);
                break;
            case 101: // 设备昵称
                ToastLog.logDebug(logTag, " 设备昵称 devNick: "
                        , devNick, " defNick: "
                        , defaultNick);
                // Fallback order is devNick, then defaultNick, then cloudDefaultNick; when all
                // three are blank the text is left unchanged.
                if (StringUtils.isNotBlank(devNick)) {
                    statusText.setText(devNick);
                } else {
                    ToastLog.logInfo(logTag, " 设备修改昵称为空 ");
                    if (StringUtils.isNotBlank(defaultNick)) {
                        statusText.setText(defaultNick);
                    } else {
                        ToastLog.logInfo(logTag, " 设备默认昵称为空 ");
                        if (StringUtils.isNotBlank(cloudDefaultNick)) {
                            statusText.setText(cloudDefaultNick);
                        } else {
                            ToastLog.logInfo(logTag, " 设备默认昵称(云设置)为空 ");
                        }
                    }
                }
                break;
            case 113: // 设置
                // The text comes from a string resource named "settings", looked up at run time;
                // when none is found, the text is left unchanged.
                int settingsResId = getStringResId("settings");
                if (settingsResId > 0) {
                    statusText.setText(settingsResId);
                }
                break;
            case 111: // 工作模式
                ToastLog.logDebug(logTag, " 工作模式 wifiSavePower: "
                        , savePowerMode);
                switch (savePowerMode) {
                    case 0:
                        statusText.setText(R.string.t1_work_mode_normal);
                        break;
                    case 1:
                        statusText.setText(R.string.t1_work_mode_power_saving);
                        break;
                    default:
                        statusText.setText(R.string.t1_work_mode_power_saving);
                        break;
                }
                break;
            case 115: // 临时密码
                break;
            case 116: //  未关门提醒
                ToastLog.logDebug(logTag, " 未关门提醒 lockOffRemind: "
                        , lockOffRemindMinutes);
                String text;
                // Example: 120 is shown as 120/60 = 2 in the minutes string, 59 as 59 in the
                // seconds string, and 0 as the no-reminder text.
                if(lockOffRemindMinutes >0) {
                    if (lockOffRemindMinutes >= 60) {
                        text = StringUtils2.format(activity.getResources().getString(R.string.bing_process_off_door_remind_minutes), String.valueOf(lockOffRemindMinutes / 60));
                    }else{
                        text = StringUtils2.format(activity.getResources().getString(R.string.bing_process_off_door_remind_secs), String.valueOf(lockOffRemindMinutes));
                    }
                }else{
                    text = activity.getResources().getString(R.string.bing_process_off_door_unremind);
                }
                statusText.setText(text);
                break;
            case 117: // 通话音量
                ToastLog.logDebug(logTag, " 通话音量 ringVol: "
                        , ringVolume);
                if (ringVolume > 6) {
                    ToastLog.logDebug(logTag, " 通话音量列表未索引到 ");
                    return;
                } else {
                    String volumeName = alarmVolumeNames[ringVolume];
                    statusText.setText(volumeName);
                }
                break;
            case 118: // 红外夜视
                ToastLog.logDebug(logTag, " 红外夜视 dayNightSwitch: "
                        , nightVisionMode);
                switch (nightVisionMode) {
                    case 0:
                        statusText.setText(R.string.tv_t1_night_auto);
                        break;
                    case 1:
                        statusText.setText(R.string.set_dev_infrared_night_vision_open);
                        break;
                    case 2:
                        statusText.setText(R.string.set_dev_infrared_night_vision_close);
                        break;
                    default:
                        statusText.setText(R.string.tv_t1_night_auto);
                        break;
                }
                break;
            case 121:// 系统升级
                ToastLog.logDebug(logTag, " 系统升级 devUpgradeStatus: "
                        , devUpgradeStatus);
                // The updating and needs-update states restyle the label as a centered white
                // button; the other state sets only right gravity and the prompt text.
                if (devUpgradeStatus == 3) {// 正在升级
                    statusText.setGravity(Gravity.CENTER);
                    statusText.setTextSize(14);
                    statusText.setPadding(0, 3, 0, 3);
                    statusText.setTextColor(Color.WHITE);
                    statusText.setBackgroundResource(R.drawable.update_btn);
                    statusText.setText(R.string.device_updating);
                } else if (devUpgradeStatus == 1 || devUpgradeStatus == 2) {
                    statusText.setGravity(Gravity.CENTER);
                    statusText.setTextSize(14);
                    statusText.setPadding(0, 3, 0, 3);
                    statusText.setTextColor(Color.WHITE);
                    statusText.setBackgroundResource(R.drawable.update_btn);
                    statusText.setText(R.string.device_need_update);
                } else {
                    statusText.setGravity(Gravity.RIGHT);
                    statusText.setText(R.string.check_version_prompt_one);
                }
                break;
            case 127:
                break;
            case 129:
                break;
            default:
                break;
        }
    }

    /**
     * Sets the row title from a string resource whose name is the entry's settingTitle, resolved
     * by getStringResId. A blank or unknown name leaves the title unchanged. Type 128 is titled
     * only when isFaceEnabled is true, 129 always uses a fixed resource, and types not listed,
     * such as 104 or 122, keep the layout's title.
     */
    public void updateMenuNick(int jumpType, String nickName) {
        int titleResId;
        switch (jumpType) {
            case 101: // 设备昵称
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 102: // 网络
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 103: // wifi工作模式
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 105: // 检测
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 106: // 门铃音
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 107: // 门铃音量
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 108: // 显示不展示
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 109:
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 110: // 存储不展示
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 111: // 工作模式
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 112: // 天猫精灵
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 113: // 设置
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 114: // 分享设备
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 115: // 临时密码
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 116: // 未关门提醒
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 117: // 通话音量
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 118: // 红外夜视
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 119:
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 120:
                // 获取字符串资源ID
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 121:// 系统升级
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 123:
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 127:
                titleResId = getStringResId(nickName);
                if (titleResId > 0) {
                    menuNickText.setText(titleResId);
                }
                break;
            case 128: // 设备支持 AI 时才展示
                if (isFaceEnabled) {
                    // 获取字符串资源ID
                    titleResId = getStringResId(nickName);
                    if (titleResId > 0) {
                        menuNickText.setText(titleResId);
                    }
                }
                break;
            case 129:
                menuNickText.setText(R.string.photo_info_tx);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the left icon area only for the five listed app ids and fills its image; for other ids
     * the area is gone and no image is set.
     */
    public void updateLeftIconVisibility(int baseAppId, int jumpType) {
        if (baseAppId == 1003
                || baseAppId == 1004
                || baseAppId == 1007
                || baseAppId == 11000
                || baseAppId == 11001) {
            leftIconParent.setVisibility(View.VISIBLE);
            updateLeftIcon(baseAppId, jumpType);
        } else {
            leftIconParent.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the left icon by jump type. Some types are limited to certain app ids, for example 103
     * and 114 only for 1003. Combinations that match no branch leave the image from the layout or
     * from an earlier bind.
     */
    public void updateLeftIcon(int baseAppId, int jumpType) {
        switch (jumpType) {
            case 101: // 设备昵称
                if (baseAppId == 1003) {
                    leftIcon.setImageResource(R.drawable.e1pro_nick);
                } else {
                    leftIcon.setImageResource(R.drawable.d1_edit_nick_set);
                }
                break;
            case 102: //  网络
                leftIcon.setImageResource(R.drawable.e1pro_wifi_model);
                break;
            case 103: // wifi模式
                if (baseAppId == 1003) {
                    leftIcon.setImageResource(R.drawable.e1pro_wifi_status);
                }
                break;
            case 105: // 人体检测
                if (baseAppId == 1004 || baseAppId == 1007 || baseAppId == 11001 || baseAppId == 11000) {
                    leftIcon.setImageResource(R.drawable.d1_pir_set);
                }
                break;
            case 106: // 门铃音
                if (baseAppId == 1004 || baseAppId == 1007 || baseAppId == 11000 || baseAppId == 11001) {
                    leftIcon.setImageResource(R.drawable.d1_ring_set);
                }
                break;
            case 107: // 门铃音量
                if (baseAppId == 1004 || baseAppId == 1007 || baseAppId == 11001 || baseAppId == 11000) {
                    leftIcon.setImageResource(R.drawable.d1_ring_volume_set);
                }
                break;
            case 116: // 未关门提醒
                leftIcon.setImageResource(R.drawable.e1pro_not_close_remind);
                break;
            case 121: // 系统升级
                leftIcon.setImageResource(R.drawable.d1_upgrade_set);
                break;
            case 114: // 设备分享
                if (baseAppId == 1003) {
                    leftIcon.setImageResource(R.drawable.e1pro_dev_share);
                }
                break;
            case 115: // 临时密码
                leftIcon.setImageResource(R.drawable.e1pro_temporary_pass);
                break;
            case 113: // 微信门锁
                leftIcon.setImageResource(R.drawable.e1pro_wechat);
                break;
            default:
                break;
        }
    }


    /**
     * Starts the share screen after two checks in order: a device shared to this user is refused
     * first, then a device without share support. Each refusal shows a long toast and returns. The
     * share type extra is 1 for ids BuddyTypeSingleton treats as locks and 0 otherwise.
     */
    public void openShareDevice(String deviceBid, int baseAppId) {
        if (childShareDev) {// 子用户不允许分享设备
            ToastLog.toastLongRes(activity, R.string.the_device_does_not_support_feature);
            return;
        }
        if (!devSupportShare) {
            ToastLog.toastLongRes(activity, R.string.the_device_does_not_support_sharing);
            return;
        }
        Intent intent = new Intent("com.brivaro.doorbell.ShareDevActivity");
        // 分享 门铃锁
        if (BuddyTypeSingleton.getInstance().isLockType(baseAppId)) {
            intent.putExtra("dev_share_type", 1);
        } else {
            intent.putExtra("dev_share_type", 0);
        }
        // Setting the package limits resolution of the action intent to activities in this app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("bid", deviceBid);
        activity.startActivity(intent);
    }

    /**
     * Only the exact value "1" shows the top view; a blank or any other value leaves its
     * visibility unchanged.
     */
    public void updateTopView(String mapParameter) {
        if (StringUtils.isNotBlank(mapParameter)) {
            if (mapParameter.equals("1")) {
                topView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resolves a string resource by name in this app's package. A blank name returns -1.
     * Resources.getIdentifier returns 0 when no resource matches, so a missing name comes back as
     * 0. Callers treat any value that is not positive as not found.
     */
    public int getStringResId(String nickName) {
        int resourceId = -1;

        if (StringUtils.isBlank(nickName)) {
            ToastLog.logDebug(logTag, " 获取资源名称为空 ");
            return resourceId;
        }

        resourceId = activity.getResources().getIdentifier(nickName, "string", activity.getPackageName());

        if (resourceId < 0) {
            ToastLog.logDebug(logTag, " 获取资源id为空 ");
            return resourceId;
        }
        return resourceId;
    }


    /**
     * 判断面部服务是否开启
     *
     * @return true: open
     */
    public boolean isFaceStatusOpen() {
        // Match is exact and case-sensitive, so "Open" or a padded value gives false.
        return StringUtils.isNotBlank(faceStatus) && "open".equals(faceStatus);
    }


    /**
     * Opens the remind screen inside this app with the user, the bid, a ring-remind flag that is
     * always true, and whether the face service is open.
     */
    public void openRemindSettings() {
        Intent remindIntent = new Intent("com.brivaro.doorbell.RemindSwActivity");
        remindIntent.putExtra("userName",userName);
        remindIntent.setPackage(activity.getPackageName());
        remindIntent.putExtra("isRingRemind", true);// 传必要的参数
        remindIntent.putExtra("isOpenFaceService", isFaceStatusOpen());// 传必要的参数
        remindIntent.putExtra("bid", deviceBid);
        activity.startActivity(remindIntent);
    }
}
