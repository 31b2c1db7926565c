/*
 * Shows and edits the PIR alarm settings of one doorbell device, chosen by the "bid", "type" and
 * "userName" intent extras. onCreate loads the buddy record and the stored settings, sets which
 * rows show for the device type, and draws the values. A background task then either starts a
 * repeated wake-up message or sends a ShadowSettingsRequest, while a loading dialog waits under a
 * 15-second timeout. Tapping a row opens an editor screen, with settingFlag recording which row
 * was opened so onActivityResult can read the returned value. Device replies arrive as sticky
 * EventMessage events on the main thread, and the shared requestPending flag lets whichever comes
 * first, reply or timeout, close the loading dialog.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;
import app.request2.ShadowSettingsRequest;
import app.doorbell.util.DoorbellUtils;
import app.storage.SecurePrefs;
import app.db3.AlarmSettingsService;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.event.EventMessage;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DialogFactory;

/**
 * Most behaviour branches on deviceType, read once from the intent in onCreate; the same type
 * lists recur in several methods, so adding a device type means checking each list.
 */
public class R700DevAlarmSettingManager extends BaseActivity {

    private final String TAG = "DevAlarmSettingManager";
    /**
     * PIR, light and similar states compare against this value; any other value, including -1, is
     * shown as off.
     */
    private final int STATE_ON = 1;
    /**
     * pirMode value for picture capture; any other mode is shown as video in the non-T1 layout.
     */
    private final int MODE_PICTURE = 0;
    private final int SENSITIVITY_LOW = 0;
    private final int SENSITIVITY_HEIGHT = 1;
    private final int ITEM_INDEX_TWO = 2;
    private final int ITEM_INDEX_THREE = 3;
    private final int ITEM_INDEX_FOUR = 4;
    private final int ITEM_INDEX_FIVE = 5;
    private final int ITEM_INDEX_SIX = 6;
    private final int ITEM_INDEX_SEVEN = 7;
    private final int VOLUME_MAX_INDEX = 5;
    /**
     * Message code for the request timeout; startRequestTimeout posts it, and the reply handlers
     * remove it once a response clears requestPending.
     */
    private final int REQUEST_TIMEOUT_WHAT = 1001;

    private final int DEFAULT_CAPTURE_SECONDS = 1;

    /**
     * Filled by reloadAlarmData only for device types outside the group that reads
     * AlarmSettingsService, so for that group it stays null.
     */
    private DeviceDetailsInfo deviceDetailsInfo;
    /**
     * PIR on/off value from the store; 1 means on, and it drives both the switch UI and which rows
     * viewHelper enables.
     */
    private int pirEnabled;
    /**
     * Index into volumeNames; the default 3 stands until a stored details record replaces it, and
     * the battery group never replaces it.
     */
    private int volumeIndex = 3;
    /**
     * Capture delay in seconds, read from the store; setPirCaptureTime turns values 1, 2 and 3
     * into special texts depending on device support.
     */
    private int captureSeconds = DEFAULT_CAPTURE_SECONDS;
    private int sensitivity = 0;
    private int ringtoneIndex = 0;
    private int pirMode = 0;
    private int lightSwitchState;
    /**
     * Video length in seconds used by the T1 mode text; refreshPirModeView shows the long-video
     * text when it equals 120.
     */
    private int videoTime = 5;
    private int stayTime = 5;
    /**
     * Passed unchanged to the settings editor as the "ringtone_v" extra.
     */
    private int ringtoneVersion = 0;
    /**
     * Lets event 123 ask for device info once; it is cleared on the first wake-up confirmation so
     * later wake-ups do not request again.
     */
    private boolean needsRefresh = true;
    private int deviceType;
    /**
     * Set from the buddy record; for device type 46 it switches between the wake-up path and the
     * shadow-setting path.
     */
    private boolean isShadowDevice = false;
    private String devBid;
    private String userName;
    private String uid;
    /**
     * Code of the row last opened (79, 80, 82, 83, 9, 136 or 84); onActivityResult reads it to
     * decide how to parse the returned value, so it must not change while an editor screen is
     * open.
     */
    private int settingFlag;
    private Dialog loadingDialog;
    /**
     * Stays -1 until loadBuddyInfo finds a record; a value of 0 makes remindAfterSetting show the
     * low-battery screen for its device types.
     */
    private int buddyStatus = -1;
    /**
     * Holds the requested PIR state while the confirmation dialog is open, so onClick can send it
     * after the user answers.
     */
    private int pendingSwitchValue;

    /**
     * True while a device request is outstanding; the timeout message and the reply events check
     * and clear it, so only the first of them acts.
     */
    private boolean requestPending = false;
    private final String MODULE_TAG = "DevAlarmSettingManager_Module";

    /**
     * Keyed by TAG, so every click overwrites the single entry with the name of the latest
     * operation.
     */
    private Map operationMap = null;
    private String[] volumeNames;
    private String[] alarmRingNames;
    /**
     * Number of pictures per alarm; refreshPirModeView rewrites it from pirMode for some device
     * types, and Jump sends it as the mode value.
     */
    private int pictureNum = 1;
    /**
     * Set to "t1_pir_stat" when the PIR switch is tapped; events 123 and 78 act on the toggle only
     * while it holds that value.
     */
    private String pendingOperation = null;
    private SecurePrefs preferenceStore;
    private String swVersion;
    /**
     * Counts wake-up messages sent by the handler; onViewClicked resets it to 0 before each new
     * wake-up run.
     */
    private int retryCount = 0;
    private DeviceToolsHelper viewHelper;
    /**
     * Screen width from onCreate, used as the width of the offline overlay in
     * adjustOfflineIconLayout.
     */
    private int layoutWidth;

    @BindView(com.brivaro.doorbell.R.id.menu_hint)
    TextView menuHint;
    @BindView(com.brivaro.doorbell.R.id.cb_alarm)
    CheckBox cbAlarm;
    @BindView(com.brivaro.doorbell.R.id.dev_offline_state)
    ImageView devOfflineState;
    @BindView(com.brivaro.doorbell.R.id.pir_status)
    TextView pirStatus;
    @BindView(com.brivaro.doorbell.R.id.linear_pirTime)
    LinearLayout linearPirTime;
    @BindView(com.brivaro.doorbell.R.id.tv_pir_time)
    TextView tvPirTime;
    @BindView(com.brivaro.doorbell.R.id.linear_sensitivity)
    LinearLayout linearSensitivity;
    @BindView(com.brivaro.doorbell.R.id.smart_monitor_switch)
    LinearLayout smartMonitorSwitch;
    @BindView(com.brivaro.doorbell.R.id.linear_pir_mode)
    LinearLayout linearPirMode;
    @BindView(com.brivaro.doorbell.R.id.linear_stay_time)
    LinearLayout linearStayTime;
    @BindView(com.brivaro.doorbell.R.id.tv_stay_time)
    TextView tvStayTime;
    @BindView(com.brivaro.doorbell.R.id.linear_pirRingtone)
    LinearLayout linearPirRingtone;
    @BindView(com.brivaro.doorbell.R.id.linear_alarm_volume)
    LinearLayout linearAlarmVolume;
    @BindView(com.brivaro.doorbell.R.id.linear_alarm_disabled)
    LinearLayout linearAlarmDisabled;
    @BindView(com.brivaro.doorbell.R.id.linear_set_light_layout)
    LinearLayout linearSetLightLayout;
    @BindView(com.brivaro.doorbell.R.id.tv_light_status)
    TextView tvLightStatus;
    @BindView(com.brivaro.doorbell.R.id.tv_t1_light_status)
    TextView tvT1LightStatus;
    @BindView(com.brivaro.doorbell.R.id.linear_pir_mode_t1)
    LinearLayout linearPirModeT1;
    @BindView(com.brivaro.doorbell.R.id.tv_pir_mode)
    TextView tvPirMode;
    @BindView(com.brivaro.doorbell.R.id.tv_pir_mode_value)
    TextView tvPirModeValue;
    @BindView(com.brivaro.doorbell.R.id.tv_pir_ringtone)
    TextView tvPirRingtone;
    @BindView(com.brivaro.doorbell.R.id.tv_sensitivity)
    TextView tvSensitivity;
    @BindView(com.brivaro.doorbell.R.id.linear_stay_tone_volume)
    LinearLayout linearStayToneVolume;
    @BindView(com.brivaro.doorbell.R.id.tv_stay_tone_volume)
    TextView tvStayToneVolume;
    @BindView(com.brivaro.doorbell.R.id.ll_bottom_item_parent)
    LinearLayout llBottomItemParent;
    @BindView(com.brivaro.doorbell.R.id.ll_set_T1_light_switch)
    LinearLayout llSetT1LightSwitch;
    @BindView(com.brivaro.doorbell.R.id.relay_alarm_dackgrount)
    RelativeLayout relayAlarmDackgrount;

    @BindView(com.brivaro.doorbell.R.id.line_view_pir_ring)
    View lineViewPirRing;
    @BindView(com.brivaro.doorbell.R.id.tv_alarm_volume)
    TextView tvAlarmVolume;
    @BindView(com.brivaro.doorbell.R.id.tv_stay_warning_vol_hint)
    TextView tvStayWarningVolHint;
    @BindView(com.brivaro.doorbell.R.id.tv_stay_warning_tone)
    TextView tvStayWarningTone;
    /**
     * Bound to the looper of the thread that creates the activity, the main thread, so messages
     * posted from the background executor still run on the UI thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Repeats the wake-up request every second until the retry limit is reached
                case 5:
                    // Starting from 0, each message increments and wakes the device, so values 0
                    // to 15 give 16 wake calls about a second apart before the loop stops at 16.
                    if (retryCount <= 15) {
                        retryCount++;
                        DoorBellService.client.wakeUpDevice(devBid, 2, 1);
                        handler.sendEmptyMessageDelayed(5, 1000L);
                    } else {
                        // The loop also ends early when event 123 removes message 5 after the
                        // device answers.
                        handler.removeMessages(5);
                    }
                    break;

                case REQUEST_TIMEOUT_WHAT:
                    // A reply that already arrived has cleared the flag, so a late timeout does
                    // nothing and shows no error.
                    if (requestPending) {
                        requestPending = false;
                        dismissLoading();
                        ToastLog.toastShortRes(R700DevAlarmSettingManager.this,
                                R.string.loading_failed_network_timeout_error);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Creates and shows a dialog only when none exists; a call while one is showing is ignored,
     * message text included, and -1 keeps the layout's default text.
     */
    private void showLoading(int msgResId) {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(R700DevAlarmSettingManager.this);
            if (msgResId != -1) {
                TextView tv = (TextView) loadingDialog.findViewById(R.id.tv_loading);
                tv.setText(msgResId);
            }

            loadingDialog.show();
        }
    }

    /**
     * Sets requestPending before posting so the reply handlers see a pending request; each call
     * posts a further 15-second timeout message.
     */
    private void startRequestTimeout() {
        ToastLog.logInfo(TAG, "DevAlarmSettingManager, SET_ALARMSETTING devAlarmStartRequestTimeout start...");
        requestPending = true;
        handler.sendEmptyMessageDelayed(REQUEST_TIMEOUT_WHAT, 15000L);
    }

    /**
     * Nulling the reference lets the next showLoading create a fresh dialog instead of being
     * ignored.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Only device type 71 can return true, and only when its stored details report voice support
     * equal to 1; the result feeds setDeviceControls.
     */
    private boolean isSupportM3U8Device() {
        ToastLog.logDebug(TAG, " isSupportM3U8Dev() devBid = " + devBid, " userName = " + userName);
        boolean isSupportM3U8 = false;

        if (deviceType == 71) {
            // Falls back to the current user name when the field is empty, and the fallback is
            // kept in userName for later calls.
            if (StringUtils.isEmpty(userName))
                userName = getCurrentUserName();

            DeviceDetailsInfo t20DeviceDetailsInfo = DeviceDetailsManager.getInstance()
                    .findByBidAndUser(devBid, userName);

            if (t20DeviceDetailsInfo != null && t20DeviceDetailsInfo.getIsSupportVoice() == 1) {
                isSupportM3U8 = true;
            }
        }

        return isSupportM3U8;
    }

    /**
     * Sets row visibility from deviceType; in onCreate applyAlarmSettings runs after this with the
     * same rows through setDeviceControls, so those later settings can change what is set here.
     */
    private void initView() {
        switch (deviceType) {
            case 37:
            case 39:
            case 41:
            case 43:
            case 45:
            case 46:
            case 48:
            case 49:
            case 51:
            case 52:
            case 56:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 71:
            case 73:
            case 1008:
            case 1011:
            case 1022:
            case 1023:
                linearStayToneVolume.setVisibility(View.VISIBLE);
                llSetT1LightSwitch.setVisibility(View.VISIBLE);

                // Within the first group these nine types also hide the T1 light switch and
                // sensitivity rows; for example type 64 ends with the stay-tone volume row visible
                // and both of those rows gone.
                if (deviceType == 64 || deviceType == 1022 || deviceType == 73 || deviceType == 1023
                        || deviceType == 1011 || deviceType == 1008 || deviceType == 66 || deviceType == 65
                        || deviceType == 71) {
                    llSetT1LightSwitch.setVisibility(View.GONE);
                    linearSensitivity.setVisibility(View.GONE);
                }

                linearSetLightLayout.setVisibility(View.GONE);
                break;

            case 47:
            case 1005:
                linearStayToneVolume.setVisibility(View.VISIBLE);
                llSetT1LightSwitch.setVisibility(View.GONE);
                linearSetLightLayout.setVisibility(View.GONE);
                break;

            // Type 69 leaves the stay-tone volume and light layout rows as the layout defines
            // them, changing only the two rows here.
            case 69:
                llSetT1LightSwitch.setVisibility(View.GONE);
                linearSensitivity.setVisibility(View.GONE);
                break;

            // These seven types also hide the whole bottom item container, along with sensitivity
            // and both light rows.
            case 44:
            case 50:
            case 53:
            case 55:
            case 59:
            case 1006:
            case 1012:
                linearSensitivity.setVisibility(View.GONE);
                llBottomItemParent.setVisibility(View.GONE);
                llSetT1LightSwitch.setVisibility(View.GONE);
                linearSetLightLayout.setVisibility(View.GONE);
                break;

            // Device types not listed above get the plain light layout and no stay-tone volume
            // row.
            default:
                linearStayToneVolume.setVisibility(View.GONE);
                linearSetLightLayout.setVisibility(View.VISIBLE);
                llSetT1LightSwitch.setVisibility(View.GONE);
                break;
        }

        // Loaded here because setVolumeText indexes volumeNames, so initView must run before
        // reloadAlarmData, as onCreate orders them.
        alarmRingNames = getResources().getStringArray(R.array.alarm_ring_list);
        volumeNames = getResources().getStringArray(R.array.volume_list);
    }

    /**
     * Writes the volume label without updating volumeIndex; position must lie within the
     * volume_list array or the lookup throws.
     */
    private void setVolumeText(int position) {
        String volume = volumeNames[position];
        // These 16 device types show volume on the stay-tone row with its own title; all other
        // types use the alarm volume row.
        if (deviceType != 37 && deviceType != 56 && deviceType != 49 && deviceType != 43 && deviceType != 63
                && deviceType != 45 && deviceType != 51 && deviceType != 52 && deviceType != 48 && deviceType != 46
                && deviceType != 1005 && deviceType != 47 && deviceType != 39 && deviceType != 61 && deviceType != 62
                && deviceType != 41) {
            tvAlarmVolume.setText(volume);
        } else {
            tvStayToneVolume.setText(volume);
            tvStayWarningVolHint.setText(R.string.t1_stay_warning_tone_vol_title);
        }
    }

    /**
     * Fills the fields from local storage, then redraws every value; with a blank bid or user name
     * it returns before drawing, leaving the layout defaults.
     */
    private void reloadAlarmData() {
        ToastLog.logDebug(TAG, " setDeviceAlarmData() start... ");
        if (StringUtils.isBlank(devBid) || StringUtils.isBlank(userName)) {
            ToastLog.logDebug(TAG, " devBid or userName is null... ");
            return;
        }
        ToastLog.logDebug(TAG, " setDeviceAlarmData() devType: ", deviceType);
        // This battery group reads AlarmSettingsService and sets five fields only; volume,
        // sensitivity, ringtone, light, stay time and swVersion keep their defaults or earlier
        // values.
        if (deviceType == 44 || deviceType == 1006 || deviceType == 1012 || deviceType == 50
                || deviceType == 59 || deviceType == 55 || deviceType == 53) {
            DeviceAlarmSettings alarmSettings = AlarmSettingsService.getInstance().queryByBid(devBid);
            if (!EmptyChecker.isEmpty(alarmSettings)) {
                ToastLog.logDebug(TAG, " setDeviceAlarmData() alarmSettings: ", alarmSettings);
                pirEnabled = alarmSettings.getAlarmEnable();
                captureSeconds = alarmSettings.getStayTime();
                pirMode = alarmSettings.getPirMode();
                pictureNum = alarmSettings.getContinuousCapture();
                videoTime = alarmSettings.getVideoTime();
            }

        } else {
            // Kept in the field because remindAfterSetting later reads its power-save flag.
            deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
            if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
                pirEnabled = deviceDetailsInfo.getPirStat();
                volumeIndex = deviceDetailsInfo.getAlmVol();
                captureSeconds = deviceDetailsInfo.getAlmDly();
                sensitivity = deviceDetailsInfo.getAlmSens();
                ringtoneIndex = deviceDetailsInfo.getAlmTone();

                pirMode = deviceDetailsInfo.getAlmMod();
                videoTime = deviceDetailsInfo.getVideoTime();
                pictureNum = deviceDetailsInfo.getAlmPicNum();
                lightSwitchState = deviceDetailsInfo.getRingLed();
                stayTime = deviceDetailsInfo.getLingerAlmTime();
                swVersion = deviceDetailsInfo.getRev();
                ringtoneVersion = deviceDetailsInfo.getRingtoneV();
                // For example stayTime 5 gives "5 " followed by the seconds string.
                String stay = stayTime + " " + getString(R.string.forgot_getauth_seconds);
                tvStayTime.setText(stay);
            } else {
                ToastLog.logInfo(TAG, " r700DeviceDetailsInfo is null... ");
            }
        }
        // Switch state and row enabling are applied before the text setters so the texts below
        // land on rows already shown or hidden.
        applyAlarmSettings();

        // The same 16-type list as setVolumeText: those types hide the ringtone divider and
        // retitle the stay-warning tone row.
        if (deviceType != 37 && deviceType != 56 && deviceType != 49 && deviceType != 43 && deviceType != 63
                && deviceType != 45 && deviceType != 51 && deviceType != 52 && deviceType != 48 && deviceType != 46
                && deviceType != 1005 && deviceType != 47 && deviceType != 39 && deviceType != 61 && deviceType != 62
                && deviceType != 41) {
            lineViewPirRing.setVisibility(View.VISIBLE);
        } else {
            lineViewPirRing.setVisibility(View.GONE);
            tvStayWarningTone.setText(R.string.t1_stay_warning_tone_title);
        }

        setPirCaptureTime();
        refreshPirModeView();
        setSensitivityText(sensitivity);
        setRingtoneText(ringtoneIndex);
        setVolumeText(volumeIndex);
    }

    /**
     * Both light labels get the same text, since only one of the two rows is visible for a given
     * type.
     */
    private void setLightStatus(int status) {
        if (status == STATE_ON) {
            tvLightStatus.setText(R.string.fragment_device_item_pir_open);
            tvT1LightStatus.setText(R.string.fragment_device_item_pir_open);
        } else {
            tvLightStatus.setText(R.string.fragment_device_item_pir_close);
            tvT1LightStatus.setText(R.string.fragment_device_item_pir_close);
        }
    }

    /**
     * Picks one of three displays: the plain picture/video mode row, the T1 row driven by a mode
     * code table, or the T1 row driven by pictureNum and videoTime.
     */
    private void refreshPirModeView() {
        if (deviceType != 37 && deviceType != 56 && deviceType != 49 && deviceType != 43 && deviceType != 63
                && deviceType != 45 && deviceType != 51 && deviceType != 52 && deviceType != 48 && deviceType != 46
                && deviceType != 1005 && deviceType != 47 && deviceType != 64 && deviceType != 73 && deviceType != 66
                && deviceType != 65 && deviceType != 71 && deviceType != 1011 && deviceType != 1008
                && deviceType != 1023 && deviceType != 1022 && deviceType != 1012 && deviceType != 44
                && deviceType != 69 && deviceType != 55 && deviceType != 59 && deviceType != 1006 && deviceType != 53
                && deviceType != 50 && deviceType != 39 && deviceType != 61 && deviceType != 62 && deviceType != 41) {
            linearAlarmVolume.setVisibility(View.VISIBLE);
            linearPirModeT1.setVisibility(View.GONE);
            linearPirMode.setVisibility(View.VISIBLE);
            if (pirMode == MODE_PICTURE) {
                tvPirMode.setText(R.string.body_pir_mode_picture);
            } else {
                tvPirMode.setText(R.string.vcr);
            }
        } else {
            // Among T1 types only 71 keeps the alarm volume row visible.
            linearPirModeT1.setVisibility(View.VISIBLE);
            if (deviceType == 71) {
                linearAlarmVolume.setVisibility(View.VISIBLE);
            } else
                linearAlarmVolume.setVisibility(View.GONE);

            linearPirMode.setVisibility(View.GONE);

            // Types in the T1 list but not in this list (for example 37, 41 and 69) use the mode
            // code table; the others fall to the pictureNum and videoTime branches below.
            if (deviceType != 44 && deviceType != 1011 && deviceType != 1008 && deviceType != 1023
                    && deviceType != 1022 && deviceType != 1012 && deviceType != 1006 && deviceType != 50
                    && deviceType != 59 && deviceType != 55 && deviceType != 53 && deviceType != 64
                    && deviceType != 73 && deviceType != 66 && deviceType != 65 && deviceType != 71) {
                // Type 69 stores its picture count directly in pictureNum, so its text uses that
                // count whatever pirMode holds.
                if (deviceType == 69) {
                    tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureNum + " ", getResources().getString(R.string.page)));
                } else {
                    // Mode codes also set pictureNum as a side effect, which Jump later sends; for
                    // example pirMode 2 sets pictureNum 3 and shows the picture text with "3" and
                    // the plural page word.
                    switch (pirMode) {
                        case 0:
                            pictureNum = 1;
                            tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureNum + " ", getResources().getString(R.string.page)));
                            break;
                        case 1:
                            // For these four types mode 1 shows the video text followed by "10"
                            // and the seconds word; other types show only the video text.
                            if (deviceType == 41 || deviceType == 62 || deviceType == 1005 || deviceType == 47) {
                                tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.vcr), "10", getResources().getString(R.string.forgot_getauth_seconds)));
                            } else {
                                tvPirModeValue.setText(R.string.vcr);
                            }
                            break;
                        case 2:
                            pictureNum = 3;
                            tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureNum + " ", getResources().getString(R.string.pages)));
                            break;
                        case 3:
                            pictureNum = 5;
                            tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureNum + " ", getResources().getString(R.string.pages)));
                            break;
                        case 4:
                            tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.vcr), "5", getResources().getString(R.string.forgot_getauth_seconds)));
                            break;
                        case 5:
                            tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.vcr), "15", getResources().getString(R.string.forgot_getauth_seconds)));
                            break;
                        case 6:
                            pictureNum = 1;
                            tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureNum + " ", getResources().getString(R.string.page)));
                            break;
                        // Unknown mode codes leave the previous text and pictureNum unchanged.
                        default:
                            break;
                    }
                }
            } else if (pirMode == MODE_PICTURE) {
                tvPirModeValue.setText(R.string.body_pir_mode_picture);
                if (pictureNum > 1) {
                    tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureNum + " ", getResources().getString(R.string.pages)));
                } else {
                    tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureNum + " ", getResources().getString(R.string.page)));
                }
            } else if (deviceType != 64 && deviceType != 66 && deviceType != 73 && deviceType != 65
                    && deviceType != 71 && deviceType != 1022 && deviceType != 1023 && deviceType != 1011
                    && deviceType != 1008) {
                tvPirModeValue.setText(StringUtils2.concat(getResources().getString(R.string.vcr), String.valueOf(videoTime), getResources().getString(R.string.forgot_getauth_seconds)));
            } else if (videoTime == 60 * 2) {
                tvPirModeValue.setText(getResources().getString(R.string.tv_long_video));
            } else {
                tvPirModeValue.setText(getResources().getString(R.string.vcr));
            }
        }
    }

    /**
     * Stores the index first, so ringtoneIndex follows the displayed choice even when the index
     * matches no case and the label stays unchanged.
     */
    private void setRingtoneText(int position) {
        String ringtone;
        ringtoneIndex = position;
        // Types outside this list use a five-entry table with mute at index 4; listed types use an
        // eight-entry table with mute at index 0.
        if (deviceType != 37 && deviceType != 1022 && deviceType != 1023 && deviceType != 1011
                && deviceType != 1008 && deviceType != 64 && deviceType != 73 && deviceType != 66 && deviceType != 65
                && deviceType != 71 && deviceType != 56 && deviceType != 49 && deviceType != 43 && deviceType != 63
                && deviceType != 45 && deviceType != 51 && deviceType != 52 && deviceType != 48 && deviceType != 46
                && deviceType != 1005 && deviceType != 47 && deviceType != 39 && deviceType != 61 && deviceType != 69
                && deviceType != 62 && deviceType != 41) {
            switch (position) {
                case 0:
                    ringtone = getString(R.string.device_alarm_setting_ringing_one);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 1:
                    ringtone = getString(R.string.device_alarm_setting_ringing_two);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 2:
                    ringtone = getString(R.string.device_alarm_setting_ringing_three);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 3:
                    ringtone = getString(R.string.device_alarm_setting_ringing_four);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 4:
                    ringtone = getString(R.string.mute);
                    tvPirRingtone.setText(ringtone);
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    ringtone = getString(R.string.mute);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 1:
                    ringtone = getString(R.string.device_alarm_setting_ringing_one);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 2:
                    // Type 71 uses its own wording at indexes 2 and 4; for example index 4 on type
                    // 71 shows the second ringtone text instead of the fourth.
                    if (deviceType == 71)
                        ringtone = getString(R.string.please_leave_away);
                    else
                        ringtone = getString(R.string.device_alarm_setting_ringing_two);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 3:
                    ringtone = getString(R.string.device_alarm_setting_ringing_three);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 4:
                    if (deviceType == 71)
                        ringtone = getString(R.string.device_alarm_setting_ringing_two);
                    else
                        ringtone = getString(R.string.device_alarm_setting_ringing_four);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 5:
                    ringtone = getString(R.string.device_alarm_setting_ringing_seven);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 6:
                    ringtone = getString(R.string.device_alarm_setting_ringing_nine);
                    tvPirRingtone.setText(ringtone);
                    break;
                case 7:
                    ringtone = getString(R.string.device_alarm_setting_ringing_eight);
                    tvPirRingtone.setText(ringtone);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the value even when it is neither 0 nor 1, in which case the label keeps its previous
     * text.
     */
    private void setSensitivityText(int sensitivity) {
        this.sensitivity = sensitivity;
        ToastLog.logDebug(TAG, " set-->sensitivity：", sensitivity);
        switch (sensitivity) {
            case 0:
                tvSensitivity.setText(R.string.device_alarm_setting_low);
                break;
            case SENSITIVITY_HEIGHT:
                tvSensitivity.setText(R.string.device_alarm_setting_height);
                break;
        }
    }

    /**
     * Acts only for these nine types, opening the low-battery screen when the stored details
     * report power saving or the buddy status is 0; it runs after a PIR change is sent and after
     * every successful editor result.
     */
    private void remindAfterSetting() {
        ToastLog.logDebug(TAG, " 设备设置后提醒!");
        if (deviceType == 64 || deviceType == 66 || deviceType == 73 || deviceType == 65 || deviceType == 71
                || deviceType == 1022 || deviceType == 1023 || deviceType == 1011 || deviceType == 1008) {
            // deviceDetailsInfo is read here. It stays null when no details record is stored.
            if (deviceDetailsInfo != null && deviceDetailsInfo.getWifiSavePower() == 1) {
                showLowBatteryDialog();
            } else if (buddyStatus == 0) {
                showLowBatteryDialog();
            }
        }
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleTextView().setText(getString(R.string.intelligent_body_detection_settings));
    }

    /**
     * Draws the switch with the checkbox synced to pirEnabled, lets viewHelper enable or disable
     * the setting rows for that state, then draws the light state.
     */
    public void applyAlarmSettings() {
        updatePirSwitchUi(pirEnabled, true);

        viewHelper.setDeviceControls(deviceType, pirEnabled, devOfflineState, linearPirTime, linearSensitivity,
                linearPirMode, linearPirRingtone, linearSetLightLayout, linearAlarmVolume, linearPirModeT1,
                linearStayToneVolume, linearStayTime, null, null, null, false, isSupportM3U8Device());

        setLightStatus(lightSwitchState);
    }

    
    @OnClick({
            com.brivaro.doorbell.R.id.linear_pirTime,
            com.brivaro.doorbell.R.id.linear_sensitivity,
            com.brivaro.doorbell.R.id.linear_pir_mode,
            com.brivaro.doorbell.R.id.linear_pir_mode_t1,
            com.brivaro.doorbell.R.id.linear_pirRingtone,
            com.brivaro.doorbell.R.id.linear_stay_time,
            com.brivaro.doorbell.R.id.linear_alarm_volume,
            com.brivaro.doorbell.R.id.linear_stay_tone_volume
    })
    public void Jump(View v) {
        int switchValue = captureSeconds;

        int id = v.getId();
        if (id == com.brivaro.doorbell.settings.R.id.linear_stay_time) {
            operationMap.put(TAG, "setPirStayTime");
            switchValue = stayTime;
            settingFlag = 136;
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_pirTime) {
            operationMap.put(TAG, "setPirAlarmTime");
            switchValue = captureSeconds;
            settingFlag = 79;
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_sensitivity) {
            operationMap.put(TAG, "setPirSensitivity");
            switchValue = sensitivity;
            settingFlag = 80;
            ToastLog.logDebug(TAG, " click-->sensitivity：", switchValue);
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_pir_mode) {
            operationMap.put(TAG, "setPirMode");
            switchValue = pirMode;
            settingFlag = 81;
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_pir_mode_t1) {
            operationMap.put(TAG, "setPirMode");
            // Types outside this list map the mode code to picture mode with a count, for example
            // mode 3 becomes pirMode 0 with pictureNum 5; codes above 3 keep pirMode and reset
            // pictureNum to 1.
            if (deviceType != 44 && deviceType != 1011 && deviceType != 1008 && deviceType != 1023
                    && deviceType != 1022 && deviceType != 1012 && deviceType != 66 && deviceType != 65
                    && deviceType != 71 && deviceType != 64 && deviceType != 73 && deviceType != 1006
                    && deviceType != 50 && deviceType != 69 && deviceType != 59 && deviceType != 55
                    && deviceType != 53) {
                switch (pirMode) {
                    case 0:
                        pirMode = 0;
                        pictureNum = 1;
                        break;
                    case 1:
                        pirMode = 1;
                        break;
                    case 2:
                        pirMode = 0;
                        pictureNum = 3;
                        break;
                    case 3:
                        pirMode = 0;
                        pictureNum = 5;
                        break;
                    default:
                        pictureNum = 1;
                        break;
                }
            } else {
                // For the listed types the current count and video length are saved under the
                // "h5_" preference keys first, and in video mode the video length replaces the
                // count; for example pirMode 1 with videoTime 15 sends 15.
                preferenceStore.putInt("h5_picture_num", pictureNum);
                ToastLog.logDebug(TAG, ".....pirMode:", pirMode, "....", pictureNum);
                if (pirMode == 1) {
                    pictureNum = videoTime;
                }
                preferenceStore.putInt("h5_video_time", videoTime);
            }

            // The value sent for the mode row is the picture count or video length, while the mode
            // itself travels separately as devAlarmModeValues.
            switchValue = pictureNum;
            settingFlag = 9;
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_pirRingtone) {
            operationMap.put(TAG, "setPirRingtone");
            switchValue = ringtoneIndex;
            ToastLog.logInfo("testRingTone:", " 报警音下标: ", switchValue);
            settingFlag = 82;
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_alarm_volume
                || id == com.brivaro.doorbell.settings.R.id.linear_stay_tone_volume) {
            operationMap.put(TAG, "setPirRingVol");
            switchValue = volumeIndex;
            settingFlag = 83;
        }
        Intent intent = new Intent(R700DevAlarmSettingManager.this, DevAlarmSettingActivity.class);
        intent.putExtra("type", deviceType);
        intent.setPackage(getPackageName());
        intent.putExtra("userName", userName);
        intent.putExtra("bid", devBid);
        intent.putExtra("uid", devBid);
        intent.putExtra("sw_version", swVersion);
        intent.putExtra("ringtone_v", ringtoneVersion);
        // Types outside this list get the value as an int; listed types get an int plus the mode
        // when settingFlag is 9, and a String otherwise; onActivityResult reads the answer back as
        // a String.
        if (deviceType != 37 && deviceType != 56 && deviceType != 49 && deviceType != 43 && deviceType != 63
                && deviceType != 45 && deviceType != 51 && deviceType != 52 && deviceType != 48 && deviceType != 64
                && deviceType != 73 && deviceType != 66 && deviceType != 65 && deviceType != 71 && deviceType != 1011
                && deviceType != 1008 && deviceType != 1023 && deviceType != 1022 && deviceType != 1012
                && deviceType != 46 && deviceType != 1005 && deviceType != 47 && deviceType != 44 && deviceType != 69
                && deviceType != 55 && deviceType != 59 && deviceType != 1006 && deviceType != 53 && deviceType != 50
                && deviceType != 39 && deviceType != 61 && deviceType != 62 && deviceType != 41) {
            intent.putExtra("devAlarmSetttingValues", switchValue);
        } else if (settingFlag == 9) {
            intent.putExtra("devAlarmSetttingValues", switchValue);
            intent.putExtra("devAlarmModeValues", pirMode);
        } else {
            intent.putExtra("devAlarmSetttingValues", String.valueOf(switchValue));
        }

        intent.putExtra("devAlarmSetttingValuesFlag", settingFlag);
        // Both editor screens use request code 1; onActivityResult tells their results apart by
        // settingFlag, not by the request code.
        startActivityForResult(intent, 1);
    }

    /**
     * Must run before reloadAlarmData and the background task in onCreate, since both read
     * isShadowDevice and remindAfterSetting reads buddyStatus.
     */
    public void loadBuddyInfo() {
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(devBid)) {
            ToastLog.logDebug(TAG, " buddyInfo() name or devId is null... ");
            return;
        }

        TabBuddyInfo tabBuddyInfo = null;

        tabBuddyInfo = BuddyInfoService.getInstance()
                .findByBidAndUser(devBid, userName);

        if (!EmptyChecker.isEmpty(tabBuddyInfo)) {
            buddyStatus = tabBuddyInfo.getBuddyStatus();
            if (tabBuddyInfo.getShadow() == 1) {
                isShadowDevice = true;
            }
        } else {
            ToastLog.logDebug(TAG, " buddyInfo() buddy is null... ");
        }
    }

    /**
     * Turning on asks for confirmation first and the send happens in onClick; turning off sends at
     * once with the loading dialog and timeout.
     */
    public void setPirSwitch(int state) {
        pendingSwitchValue = state;
        if (state == STATE_ON) {
            getDialogHelper().showDefaultDialog(R700DevAlarmSettingManager.this, R.string.pir_sw_confirm_hint);
        } else {
            showLoading(-1);
            startRequestTimeout();
            sendShadowSetting(String.valueOf(state), null);

            remindAfterSetting();
        }
    }

    /**
     * With capture support, 1 shows the singular seconds word, 2 shows the real-time hint and
     * other values show "N seconds", for example 10 gives "10 " plus the seconds word.
     */
    public void setPirCaptureTime() {
        ToastLog.logDebug("test_pir_time:", " setPirCaptureTime() start...swVersion: ", swVersion);

        if (DeviceToolsHelper.isPirCaptureSupported(devBid, deviceType, swVersion)) {
            StringBuilder sb;
            ToastLog.logDebug("test_pir_time:", " 支持实时抓拍 ");
            switch (captureSeconds) {
                case 1:
                    sb = new StringBuilder();
                    sb.append(captureSeconds).append(" ");
                    sb.append(getString(R.string.add_device_alarm_setting_second));
                    tvPirTime.setText(sb.toString());
                    break;
                case 2:
                    tvPirTime.setText(getString(R.string.pir_real_time_capture_hint));
                    break;
                default:
                    sb = new StringBuilder();
                    sb.append(captureSeconds).append(" ");
                    sb.append(getString(R.string.forgot_getauth_seconds));
                    tvPirTime.setText(sb.toString());
                    break;
            }
        } else {
            // Without support the seconds text is set first and then replaced by the hint when
            // type 71 has 1 second or a type in this list has 3 seconds.
            tvPirTime.setText(captureSeconds + " " + getString(R.string.forgot_getauth_seconds));
            ToastLog.logDebug("test_pir_time:", " 不支持实时抓拍 ");
            if (deviceType != 44 && deviceType != 64 && deviceType != 73 && deviceType != 66 && deviceType != 65
                    && deviceType != 1012 && deviceType != 1022 && deviceType != 1023 && deviceType != 1011
                    && deviceType != 1008 && deviceType != 1006 && deviceType != 50 && deviceType != 59
                    && deviceType != 55 && deviceType != 53) {
                if (deviceType == 71 && captureSeconds == 1) {
                    tvPirTime.setText(getString(R.string.pir_real_time_capture_hint));
                }
            } else if (captureSeconds == 3) {
                tvPirTime.setText(getString(R.string.pir_real_time_capture_hint));
            }
        }
    }

    /**
     * Waits for the first layout pass because the container height is 0 before it; the listener
     * removes itself so it sizes the overlay once, to screen width by container height.
     */
    public void adjustOfflineIconLayout() {
        relayAlarmDackgrount.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        relayAlarmDackgrount.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        int screenHeight = relayAlarmDackgrount.getHeight();
                        int screenWidth = relayAlarmDackgrount.getWidth();
                        devOfflineState.setFocusable(true);
                        devOfflineState.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth, relayAlarmDackgrount.getHeight()));
                    }
                });
    }

    /**
     * Cancelled results are ignored; a missing value or one that is not a number throws into the
     * catch, which only logs, and the finally block still runs remindAfterSetting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            try {
                Bundle b = intent.getExtras();
                String value = b.getString("devAlarmSetttingValues");
                // Flag 79 came from the PIR time row; for the types listed below a change also
                // opens the low-battery screen.
                if (settingFlag == 79) {
                    captureSeconds = Integer.parseInt(value);
                    String text = captureSeconds + " ";
                    if (captureSeconds == 1) {
                        text += getString(R.string.add_device_alarm_setting_second);
                    } else {
                        text += captureSeconds + " "
                                + getString(R.string.forgot_getauth_seconds);
                    }
                    tvPirTime.setText(text);

                    if (deviceType == 44 || deviceType == 1012 || deviceType == 1006 || deviceType == 50
                            || deviceType == 69 || deviceType == 59 || deviceType == 55 || deviceType == 53) {
                        showLowBatteryDialog();
                    }
                } else if (settingFlag == 80) {
                    ToastLog.logDebug("test_sen:", " back-->sensitivity-->1：", Integer.parseInt(value));
                    setSensitivityText(Integer.parseInt(value));
                } else if (settingFlag == 84) {
                    lightSwitchState = Integer.parseInt(value);
                    setLightStatus(lightSwitchState);
                } else if (settingFlag == 82) {
                    setRingtoneText(Integer.parseInt(value));
                } else if (settingFlag == 83) {
                    setVolumeText(Integer.parseInt(value));
                } else if (settingFlag == 9) {
                    // Type 69 returns a picture count rather than a mode, so it is moved into
                    // pictureNum and pirMode is forced to picture mode 0.
                    int alarmMode = Integer.parseInt(value);
                    pirMode = alarmMode;
                    Log.d(TAG, ".....alarmMode:" + alarmMode);
                    if (deviceType == 69) {
                        pictureNum = alarmMode;
                        pirMode = 0;
                    }

                    refreshPirModeView();

                    if (deviceType == 44 || deviceType == 1012 || deviceType == 1006 || deviceType == 50
                            || deviceType == 59 || deviceType == 55 || deviceType == 53) {
                        showLowBatteryDialog();
                    }
                }

                // Re-reads the stored record and redraws, so the fields end up as the store holds
                // them after the branch above.
                reloadAlarmData();
            } catch (Exception e) {
                ToastLog.logDebug(TAG, " alarmInfo onActivityResult error!");
            } finally {
                remindAfterSetting();
            }
        }
    }

    /**
     * Answer to the confirmation opened by setPirSwitch; which equal to 0 sends the held
     * pendingSwitchValue, and any other answer only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();

        if (which == 0) {
            showLoading(-1);
            startRequestTimeout();
            sendShadowSetting(String.valueOf(pendingSwitchValue), null);

            remindAfterSetting();
        }
    }

    /**
     * Order matters: views are bound and the bus registered before loading, so sticky events
     * delivered at registration already find their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.r700_device_alarmsetting_manager);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        if (operationMap == null) {
            operationMap = new HashMap();
        }

        if (viewHelper == null) {
            viewHelper = new DeviceToolsHelper(this);
        }

        if (preferenceStore == null) {
            preferenceStore = new SecurePrefs(this);
        }

        // The user name from the intent wins; the service's user name is the fallback when the
        // extra is blank.
        layoutWidth = DeviceToolsHelper.getScreenWidth(this);
        userName = getIntent().getStringExtra("userName");
        if (StringUtils.isBlank(userName)) {
            userName = AppHolder.getDoorBellService().getUserName();
        }

        devBid = getIntent().getStringExtra("bid");
        deviceType = getIntent().getIntExtra("type", -1);

        // Read from preferences and used for the device info request in event 123 and the startup
        // shadow request.
        uid = preferenceStore.getString("uid");

        loadBuddyInfo();
        initView();
        reloadAlarmData();
        adjustOfflineIconLayout();
        // The choice between waking the device and sending a shadow request runs off the main
        // thread; its messages return to the UI thread through handler.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Types outside the list, and type 46 when it is not a shadow device, take the
                // wake-up path; type 46 as a shadow device and the listed types send a shadow
                // request instead.
                if (deviceType != 1005
                        && (!isShadowDevice || deviceType != 46)
                        && deviceType != 44 && deviceType != 69
                        && deviceType != 55 && deviceType != 1008
                        && deviceType != 1023 && deviceType != 1022
                        && deviceType != 1011 && deviceType != 64
                        && deviceType != 73 && deviceType != 66
                        && deviceType != 65 && deviceType != 71
                        && deviceType != 1012 && deviceType != 59
                        && deviceType != 1006 && deviceType != 53
                        && deviceType != 50 && deviceType != 47) {
                    // Set again so the first wake-up confirmation in event 123 also requests fresh
                    // device info.
                    needsRefresh = true;
                    preferenceStore.putString("t1_about_operation", "wake_up_alone");
                    handler.sendEmptyMessage(5);
                } else {
                    // The tone preference is keyed by bid followed by user name and defaults to an
                    // empty string when absent.
                    String ifvs_tone = preferenceStore.getStringOr(devBid + userName, "");

                    new ShadowSettingsRequest(
                            preferenceStore,
                            userName,
                            null,
                            null,
                            uid,
                            devBid,
                            ifvs_tone,
                            null,
                            0,
                            0
                    ).start();
                }
            }
        });

        // Runs at once, alongside the background task; the dialog closes on event 10, 54 or 78, or
        // when the timeout fires.
        showLoading(-1);
        startRequestTimeout();
    }

    /**
     * Clearing the handler stops a running wake-up loop and a pending timeout, both of which would
     * otherwise touch the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Removes every sticky event on the default bus, not just those this screen handled,
        // before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and main-thread, so a matching event posted before registration is delivered when
     * onCreate registers, and handlers can touch views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        switch (event.getType()) {
            // Reply to a settings request; success closes the screen and failure leaves it open
            // with a message.
            case 10:
                if (!requestPending) {
                    ToastLog.logDebug(TAG, " setALarmSetting onReceive reqTimeout ");
                    return;
                }

                requestPending = false;
                handler.removeMessages(REQUEST_TIMEOUT_WHAT);
                dismissLoading();
                ToastLog.logInfo(TAG, "DevAlarmSettingManager, SET_ALARMSETTING start...");
                boolean isSuccess = event.getFlag();
                ToastLog.logInfo(TAG, "DevAlarmSettingManager, SET_ALARMSETTING stopRequestTimeout start...");
                if (!isSuccess) {
                    ToastLog.toastShortRes(R700DevAlarmSettingManager.this,
                            R.string.setting_failed);
                } else {
                    ToastLog.toastShortRes(R700DevAlarmSettingManager.this,
                            R.string.setting_success);
                    finish();
                }
                DoorbellUtils.setWakeUp(devBid, R700DevAlarmSettingManager.this);
                break;

            // Reads the light state from a second details store and updates only the plain light
            // label, not the T1 one.
            case 50:
                DeviceDetailsInfo2 deviceDetailsInfo2 = DeviceDetailsService
                        .getInstance().queryByBidAndUserName(devBid,
                                userName);

                if (deviceDetailsInfo2 != null) {
                    if (deviceDetailsInfo2.getDbLight() == 1) {
                        tvLightStatus.setText(R.string.fragment_device_item_pir_open);
                    } else {
                        tvLightStatus
                                .setText(R.string.fragment_device_item_pir_close);
                    }
                }
                DoorbellUtils.setWakeUp(devBid, R700DevAlarmSettingManager.this);
                break;

            // Reply to the initial load; types other than 1005, 47 and shadow type 46 always
            // redraw, while those three redraw only when the event count is 0.
            case 54:
                if (!requestPending) {
                    ToastLog.logDebug(TAG, " setALarmSetting onReceive reqTimeout ");
                    return;
                }

                requestPending = false;
                handler.removeMessages(REQUEST_TIMEOUT_WHAT);
                dismissLoading();
                if (deviceType != 1005 && (!isShadowDevice || deviceType != 46) && deviceType != 47) {
                    reloadAlarmData();
                } else if (event.getCount() == 0) {
                    reloadAlarmData();
                } else {
                    ToastLog.logDebug(TAG, " 没有更新数据，不刷新UI ");
                }
                break;

            // Handles the PIR toggle reply only while the toggle is pending; other 78 events still
            // post EventMessage(0) and refresh wake-up state.
            case 78:
                if (pendingOperation != null && pendingOperation.equals("t1_pir_stat")) {
                    pendingOperation = null;

                    if (!requestPending) {
                        ToastLog.logDebug(TAG, " setALarmSetting onReceive reqTimeout ");
                        return;
                    }
                    requestPending = false;
                    handler.removeMessages(REQUEST_TIMEOUT_WHAT);
                    dismissLoading();

                    // A count of 0 means success; the new state comes from toggling the checkbox,
                    // not from the event.
                    boolean success = event.getCount() == 0;
                    if (!success) {
                        ToastLog.toastShortRes(R700DevAlarmSettingManager.this,
                                R.string.setting_failed);
                    } else {
                        cbAlarm.toggle();
                        int pirStatus = cbAlarm.isChecked() ? STATE_ON : 0;
                        // The checkbox was already toggled above, so the UI update is told not to
                        // set it again.
                        updatePirSwitchUi(pirStatus, false);
                        preferenceStore.putBoolean("dev_pir_status", true);
                        // The new state is saved where reloadAlarmData reads it: the details store
                        // for most types, the alarm settings store for the battery group.
                        if (deviceType != 44 && deviceType != 1012 && deviceType != 1006 && deviceType != 50
                                && deviceType != 59 && deviceType != 55 && deviceType != 53) {
                            DeviceDetailsManager.getInstance().setPirState(pirStatus, devBid, getCurrentUserName());
                        } else {
                            showLowBatteryDialog();
                            AlarmSettingsService.getInstance().updateAlarmEnableByBid(pirStatus, devBid);
                        }

                        viewHelper.setDeviceControls(deviceType, pirStatus, devOfflineState,
                                linearPirTime, linearSensitivity, linearPirMode,
                                linearPirRingtone, linearSetLightLayout, linearAlarmVolume, linearPirModeT1,
                                linearStayToneVolume, linearStayTime, null, null, null, false, isSupportM3U8Device());
                        ToastLog.toastShortRes(R700DevAlarmSettingManager.this,
                                R.string.setting_success);
                    }
                }
                EventBus.getDefault().post(new EventMessage(0));
                DoorbellUtils.setWakeUp(devBid, R700DevAlarmSettingManager.this);
                break;

            case 84:
                DeviceDetailsInfo detailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
                if (detailsInfo != null) {
                    if (detailsInfo.getRingLed() == 1) {
                        tvLightStatus.setText(R.string.fragment_device_item_pir_open);
                        tvT1LightStatus.setText(R.string.fragment_device_item_pir_open);
                    } else {
                        tvLightStatus.setText(R.string.fragment_device_item_pir_close);
                        tvT1LightStatus.setText(R.string.fragment_device_item_pir_close);
                    }
                }
                DoorbellUtils.setWakeUp(devBid, R700DevAlarmSettingManager.this);
                break;

            // The device answered the wake-up, so the repeat loop stops; if the PIR switch was
            // tapped, the opposite of the checkbox state is sent, for example unchecked sends 1.
            case 123:
                handler.removeMessages(5);
                if (needsRefresh) {
                    needsRefresh = false;
                    DoorBellService.client.getDeviceInfo(uid, devBid, deviceType);
                }
                if (pendingOperation != null) {
                    if (pendingOperation.equals("t1_pir_stat")) {
                        int statePir = !cbAlarm.isChecked() ? STATE_ON : 0;
                        DoorBellService.client.setPirStatus(devBid, statePir);
                    }
                }
                break;

            // Events 139 to 142 carry a value in the count, with -1 meaning none; a value updates
            // the field, the label and the details store.
            case 139:
                int modeState = event.getCount();
                ToastLog.logDebug(TAG, ".....pirMode t1AlarmMode:", modeState);
                if (modeState != -1) {
                    pirMode = modeState;
                    refreshPirModeView();

                    DeviceDetailsManager
                            .getInstance()
                            .setAlarmLevel(
                                    pirMode, devBid,
                                    userName);
                }
                DoorbellUtils.setWakeUp(devBid, R700DevAlarmSettingManager.this);
                break;

            case 140:
                int toneState = event.getCount();
                if (toneState != -1) {
                    setRingtoneText(toneState);

                    DeviceDetailsManager
                            .getInstance()
                            .setTriggerMode(toneState, devBid,
                                    userName);
                }
                DoorbellUtils.setWakeUp(devBid, R700DevAlarmSettingManager.this);
                break;

            case 141:
                int stayTimeState = event.getCount();
                if (stayTimeState != -1) {
                    stayTime = stayTimeState;
                    String stay = stayTimeState + " " + getString(R.string.forgot_getauth_seconds);
                    tvStayTime.setText(stay);

                    DeviceDetailsManager
                            .getInstance()
                            .setLingerAlarmTime(stayTimeState, devBid,
                                    userName);
                }
                DoorbellUtils.setWakeUp(devBid, R700DevAlarmSettingManager.this);
                break;

            case 142:
                int lampStatus = event.getCount();
                if (lampStatus != -1) {
                    setLightStatus(lampStatus);

                    DeviceDetailsManager
                            .getInstance()
                            .setLinkState(lampStatus, devBid,
                                    userName);
                }
                DoorbellUtils.setWakeUp(devBid, R700DevAlarmSettingManager.this);
                break;

            default:
                break;
        }
    }

    
    /**
     * The PIR switch takes one of three paths by device type: wake the device first, confirm and
     * send a shadow setting, or send the PIR status directly.
     */
    @OnClick({com.brivaro.doorbell.R.id.smart_monitor_switch,
            com.brivaro.doorbell.R.id.ll_set_T1_light_switch,
            com.brivaro.doorbell.R.id.linear_set_light_layout})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.settings.R.id.smart_monitor_switch) {
            operationMap.put(TAG, "smartMonitorSwitch");
            ToastLog.logInfo(TAG, "DevAlarmSettingManager, SET_ALARMSETTING createProgressDialog start...");
            pendingOperation = "t1_pir_stat";
            switch (deviceType) {
                case 37:
                case 39:
                case 41:
                case 43:
                case 45:
                case 46:
                case 48:
                case 49:
                case 51:
                case 52:
                case 56:
                case 61:
                case 62:
                case 63:
                    // Only a shadow device of type 46 uses the confirmation path in this group;
                    // the others start a fresh 16-try wake-up loop and send the toggle when event
                    // 123 arrives.
                    if (isShadowDevice && deviceType == 46) {
                        if (cbAlarm.isChecked()) {
                            setPirSwitch(0);
                        } else {
                            setPirSwitch(1);
                        }
                    } else {
                        showLoading(-1);
                        startRequestTimeout();
                        retryCount = 0;
                        preferenceStore.putString("t1_about_operation", "wake_up_alone");
                        handler.sendEmptyMessage(5);
                    }
                    break;

                case 44:
                case 47:
                case 50:
                case 53:
                case 55:
                case 59:
                case 64:
                case 65:
                case 66:
                case 69:
                case 71:
                case 73:
                case 1005:
                case 1006:
                case 1008:
                case 1011:
                case 1012:
                case 1022:
                case 1023:
                    if (cbAlarm.isChecked()) {
                        setPirSwitch(0);
                    } else {
                        setPirSwitch(1);
                    }
                    break;

                default:
                    showLoading(-1);
                    startRequestTimeout();
                    // Sends the opposite of the current checkbox state; the checkbox changes only
                    // when event 78 reports success.
                    int state = !cbAlarm.isChecked() ? STATE_ON : 0;
                    DoorBellService.client.setPirStatus(devBid, state);
                    break;
            }
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_set_light_layout
                || id == com.brivaro.doorbell.settings.R.id.ll_set_T1_light_switch) {
            operationMap.put(TAG, "setDoorbellLightSwitch");
            // Flag 84 makes onActivityResult read the lamp screen's result as the light state.
            settingFlag = 84;
            Intent intent = new Intent(R700DevAlarmSettingManager.this, DoorbellLampSetInterface.class);
            intent.setPackage(getPackageName());
            intent.putExtra("username", userName);
            intent.putExtra("bid", devBid);
            intent.putExtra("type", deviceType);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * switchCheckBox false leaves the checkbox as it is, for callers that have already toggled it;
     * the state label is the same in both branches and only the hint texts differ.
     */
    public void updatePirSwitchUi(int state, boolean switchCheckBox) {
        int hint = 0;
        int stateHint = 0;
        // Types outside this list, plus type 46 when it is not a shadow device, use the body-PIR
        // hints; the rest use the PIR switch hints.
        if (deviceType != 44 && deviceType != 64 && deviceType != 73 && deviceType != 66 && deviceType != 65
                && deviceType != 71 && deviceType != 1011 && deviceType != 1008 && deviceType != 1023
                && deviceType != 1022 && deviceType != 1012 && deviceType != 1006 && deviceType != 50
                && deviceType != 69 && deviceType != 59 && deviceType != 55 && deviceType != 53
                && deviceType != 1005 && (!isShadowDevice || deviceType != 46) && deviceType != 47) {
            if (state == STATE_ON) {
                if (switchCheckBox) {
                    cbAlarm.setChecked(true);
                }

                stateHint = R.string.fragment_device_item_pir_open;
                hint = R.string.body_pir_open_hint;
            } else {
                if (switchCheckBox) {
                    cbAlarm.setChecked(false);
                }

                stateHint = R.string.fragment_device_item_pir_close;
                hint = R.string.body_pir_close_hint;
            }
        } else {
            if (state == STATE_ON) {
                if (switchCheckBox) {
                    cbAlarm.setChecked(true);
                }

                stateHint = R.string.fragment_device_item_pir_open;
                hint = R.string.pir_sw_open_hint;
            } else {
                if (switchCheckBox) {
                    cbAlarm.setChecked(false);
                }

                stateHint = R.string.fragment_device_item_pir_close;
                hint = R.string.pir_sw_close_hint;
            }
        }

        menuHint.setText(hint);
        pirStatus.setText(stateHint);
    }

    /**
     * Opens the low-battery screen with fixed role and operation extras and does not wait for a
     * result.
     */
    public void showLowBatteryDialog() {
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("username", userName);
        intent.putExtra("bid", devBid);
        intent.putExtra("dev_role", 44);
        intent.putExtra("operationType", 6);
        startActivity(intent);
    }

    /**
     * Sends a single PIR value as a shadow setting; the tone argument is not read, and a JSON
     * error is only printed, leaving the loading dialog to the timeout.
     */
    public void sendShadowSetting(
            String state,
            String tone
    ) {
        ToastLog.logDebug(TAG, " shadowSetOperation() start... ");

        try {
            JSONObject jsonObject = new JSONObject();

            ToastLog.logDebug(TAG, " shadowSetOperation() setSingleData: ", state);

            // The key depends on the type: for example shadow type 46 sends {"pir_stat":"0"} for
            // state "0", type 71 uses "pir_switch" and type 64 uses "alarm_enable"; the value
            // stays a string because state is passed as one.
            if (deviceType != 44 && deviceType != 64 && deviceType != 73 && deviceType != 66 && deviceType != 65
                    && deviceType != 1008 && deviceType != 1023 && deviceType != 1022 && deviceType != 1011
                    && deviceType != 1012 && deviceType != 1006 && deviceType != 50 && deviceType != 59
                    && deviceType != 55 && deviceType != 53) {
                if (deviceType != 69 && deviceType != 71) {
                    jsonObject.put("pir_stat", state);
                } else {
                    jsonObject.put("pir_switch", state);
                }
            } else {
                jsonObject.put("alarm_enable", state);
            }

            new ShadowSettingsRequest(
                    preferenceStore,
                    userName,
                    null,
                    null,
                    null,
                    devBid,
                    null,
                    jsonObject.toString(),
                    2,
                    8
            ).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
