/*
 * Shows and edits a doorbell device's motion-alarm settings. On creation it fills the screen from
 * locally stored settings and device details, then asks the device service for fresh settings on a
 * background thread and waits under a loading dialog and a timeout. Tapping a row records in
 * pendingRequest which field is being edited and opens an editor screen; onActivityResult decodes
 * that editor's reply back into the fields. Save sends every field in one command, and the alarm
 * switch sends its own command. Replies arrive as EventBus events, and the requestPending flag,
 * shared with the timeout handler, lets whichever of reply or timeout comes first complete the
 * request while the other is ignored.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DialogFactory;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.db3.DeviceDetailsManager;
import app.db3.AlarmSettingsService;
import app.db3.DeviceDetailsService;
import app.db3.BuddyInfoService;

import app.util.StringUtils2;
import app.util.DeviceToolsHelper;

import app.event.EventMessage;

import app.wifi.NetworkUtils;

import app.device.command.AlarmSettings;

/**
 * 设备报警设置管理类
 *
 */
public class DevAlarmSettingManager extends BaseActivity{

    private final String TAG = "DevAlarmSettingManager";
    /**
     * Model code from the launching intent's "type" extra, -1 when absent; the numeric checks
     * below pick layouts, ringtone tables and extra fields by it.
     */
    private int deviceType;
    /**
     * Set only when a buddy record exists for this bid and user; every device command below is
     * addressed by it.
     */
    private String devUid;
    private String devBid;
    private String userName;
    /**
     * Parsed from the device details string in refreshUi and handed to the editor as a string
     * again.
     */
    private int swVersion;//设备固件版本号
    /**
     * At most one dialog exists at a time: showLoadingDialog returns early while one is shown, and
     * dismissLoadingDialog nulls the field so the next one can be created.
     */
    private Dialog loadingDialog;
    /**
     * Measured once in onCreate and used as the width of the offline overlay in
     * configureBackgroundLayout.
     */
    private int screenWidth;

    /**
     * Sensitivity codes compared against senseSensitivity in updateSensitivityText: 1 is high, 2
     * is low.
     */
    private final int sensitivityHigh = 1;//设备灵敏度高
    private final int sensitivityLow = 2;//设备灵敏度低
    private final int modePicture = 1;
    private final int modeVideo = 2;
    /**
     * Codes of the first ringtone table used by updateRingtoneText; ringtoneNine holds 8 and
     * ringtoneEight holds 9, and that method pairs code 8 with the ringing_nine string and code 9
     * with ringing_eight.
     */
    private final int ringtoneThree = 3;
    private final int ringtoneFour = 4;
    private final int ringtoneMute = 5;
    private final int ringtoneCustom = 6;
    private final int ringtoneSeven = 7;
    private final int ringtoneNine = 8;
    private final int ringtoneEight = 9;

    /**
     * Replaced from stored settings only for the models listed in loadDeviceSettings; other models
     * keep 5.
     */
    private int stayTime = 5;          // 停留报警时间（单位：秒）
    /**
     * Posted with a delay by both timeout starters and removed when an event 9, 10 or 14 reply is
     * accepted.
     */
    private final int MSG_TIMEOUT = 1001;
    private final int ringtoneOne = 1;

    @BindView(R.id.linear_alarm_disabled)
    LinearLayout linearAlarmDisabled;
    @BindView(R.id.cb_alarm)
    CheckBox cbAlarm;
    @BindView(R.id.menu_hint)
    TextView menuHint;
    @BindView(R.id.pir_status)
    TextView pirStatus;
    @BindView(R.id.linear_sensitivity)
    LinearLayout linearSensitivity;
    @BindView(R.id.linear_pirTime)
    LinearLayout linearPirTime;
    @BindView(R.id.linear_pir_mode_parent)
    LinearLayout linearPirModeParent;
    @BindView(R.id.linear_pirMode)
    LinearLayout linearPirMode;
    @BindView(R.id.smart_monitor_switch)
    LinearLayout smartMonitorSwitch;
    @BindView(R.id.linear_pirRingtone)
    LinearLayout linearPirRingtone;
    @BindView(R.id.linear_set_light_layout)
    LinearLayout linearSetLightLayout;
    @BindView(R.id.ll_d1_pir_mode)
    LinearLayout llD1PirMode;
    @BindView(R.id.relay_alarm_dackgrount)
    RelativeLayout relayAlarmDackgrount;
    @BindView(R.id.dev_offline_state)
    ImageView devOfflineState;
    @BindView(R.id.ll_d1_set_light)
    LinearLayout llD1SetLight;
    @BindView(R.id.tv_sensitivity)
    TextView tvSensitivity;
    @BindView(R.id.tv_pirTime)
    TextView tvPirTime;
    @BindView(R.id.tv_pirMode)
    TextView tvPirMode;
    @BindView(R.id.tv_ringtone)
    TextView tvPirRingtone;
    @BindView(R.id.tv_d1_pir_mode)
    TextView tvD1PirMode;
    @BindView(R.id.tv_alarm_ring)
    TextView tvAlarmRing;
    @BindView(R.id.tv_light_status)
    TextView tvLightStatus;
    @BindView(R.id.tv_d1_light_status)
    TextView tvD1LightStatus;
    @BindView(R.id.linear_stay_time)
    LinearLayout linearStayTime;   // 停留报警时间布局
    @BindView(R.id.tv_stay_time)
    TextView tvStayTime;          // 时间显示标签

    /**
     * Latest details read in refreshUi; when no record exists for this bid and user, the switch
     * state, firmware version and row controls are left as they were.
     */
    private DeviceDetailsInfo2 deviceDetails;
    private TabBuddyInfo buddyInfo;
    /**
     * Holds a single entry under the key "DevAlarmSettingManager", overwritten with the name of
     * the last tapped action.
     */
    private Map actionMap = null;
    /**
     * Settings are kept as strings because they travel to and from the editor as string extras;
     * Save parses them with toInt.
     */
    private String senseTime = "5"; //触发时长
    private String senseSensitivity = "1"; //触发条件：灵敏度
    private String ringtone = "1"; //报警铃声
    /**
     * Save sends this value plus one, while the ringtone editor's result replaces it directly.
     */
    private int volume = 3;//触发后行为 报警铃声 音量
    private int pirMode = 0; //触发后行为 工作模式
    private int pictureCount = 1;
    /**
     * When 1, ringtone indexes above 5 returned by the editor are shifted up by one in
     * onActivityResult.
     */
    private int ringtoneV = 0;//铃声版本
    /**
     * Both stay -1 until loaded for the listed models or returned by the mode editor, and are sent
     * as they are on Save.
     */
    private int videoTime = -1; //视频录制时长
    private int longRecord = -1;//是否长录制
    /**
     * Set before the editor opens and read in onActivityResult to decide which field the returned
     * value belongs to.
     */
    private int pendingRequest = 0; //0 触发时长 ,1 灵敏度 ,2 报警铃声 ,5 工作模式 ,7 停留报警时间
    /**
     * Only events 9, 10 and 14 check this flag; event 50 is handled whatever its state.
     */
    private boolean requestPending = false; //此标识用于是否处理返回信息，无论是handler超时还是返回有效信息，都需处理 表示本次请求完成
    private final String moduleName = "DevAlarmSettingManager_Module";
    private DeviceToolsHelper toolsHelper;
    /**
     * Built on the looper of the thread that creates the activity, so timeouts run on the same
     * thread as the MAIN-mode event handler.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A timeout arriving after a reply has already cleared requestPending returns at once,
            // so the user never gets a second toast.
            if (msg.what == MSG_TIMEOUT){
                // 检查请求是否有效
                if (!requestPending) return;
                // 标记请求已完成
                requestPending = false;
                // 关闭加载弹窗并提示超时
                dismissLoadingDialog();
                ToastLog.toastShortRes(DevAlarmSettingManager.this,
                        R.string.loading_failed_network_timeout_error);
            }
        }
    };
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float progressValue = seekBar.getProgress();
            float max = seekBar.getMax();
            // Dividing by max and multiplying back gives the progress itself, and floor then
            // truncates; e.g. progress 2 of max 4 gives 0.5 × 4 = 2.
            volume = (int) Math.floor(progressValue / max * max);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clamps to zero if the bar ever reports a negative progress when the drag ends.
            if (seekBar.getProgress() < 0) {
                seekBar.setProgress(0);
            }
        }
    };

    /**
     * resId -1 keeps the layout's default loading text; any other id replaces the tv_loading text
     * before the dialog is shown.
     */
    private void showLoadingDialog(int resId){
        if(loadingDialog!=null) return;
        loadingDialog = DialogFactory.createLoadingDialog(this);
        if(resId != -1) {
            TextView msgTv = loadingDialog.findViewById(R.id.tv_loading);
            msgTv.setText(resId);
        }
        loadingDialog.show();
    }

    /**
     * 超时监控
     */
    private void startRequestTimeout() {
        ToastLog.logInfo(TAG, TAG + ", SET_ALARMSETTING devAlarmStartRequestTimeout start...");
        requestPending = true;
        // The 15-second window is used for the commands the user starts, the switch toggle and
        // Save; the message is removed in onRefreshDevList when a reply is accepted.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000);
    }

    /**
     * 超时短时监控
     */
    private void startShortRequestTimeout() {
        ToastLog.logInfo(TAG, TAG + ", SET_ALARMSETTING devAlarmStartRequestTimeoutShort start...");
        requestPending = true;
        // The shorter 10-second window is used only for the settings fetch started in onCreate.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 10000);
    }

    public void dismissLoadingDialog(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void loadDeviceSettings() {
        // With nothing stored for this bid, every field keeps its current value, which on first
        // run means the defaults.
        DeviceAlarmSettings localSettings = AlarmSettingsService.getInstance().queryByBid(devBid);
        if(localSettings == null) return;
        // Volume is stored as text, so it is parsed here, while the other fields are copied as
        // they are.
        volume = Integer.parseInt(localSettings.getVolume());
        senseTime = localSettings.getSenseTime();
        senseSensitivity = localSettings.getSenseSensitivity();
        ringtone = localSettings.getRingtone();
        pirMode = localSettings.getPirMode();
        pictureCount = localSettings.getContinuousCapture();
        // Only these models carry video time, long-record, stay-time and ringtone-version values;
        // for other models those fields keep -1, -1, 5 and 0.
        if (deviceType == 34 || deviceType == 38 || deviceType == 58 ||
                deviceType == 67 || deviceType == 42 || deviceType == 32
                || deviceType == 1004 || deviceType == 11001
                || deviceType == 11000 || deviceType == 1007) {

            videoTime = localSettings.getVideoTime(); //视频录制时长
            longRecord = localSettings.getLongRecord();//是否长录制
            stayTime = localSettings.getStayTime(); // 停留时间
            ringtoneV = localSettings.getRingtoneV(); //铃声版本
        }

        ToastLog.logDebug(TAG," getSetAboutData() pirMode: ",pirMode," videoTime: ",videoTime," longRecord: ",longRecord);
    }

    /**
     * 判断当前设备是否为支持M3U8的设备
     */
    private boolean isSupportM3U8Dev(){
        // True only for model 71 when its details record has isSupportVoice equal to 1; an empty
        // userName is first filled from the current user, and that change stays in the field.
        ToastLog.logDebug(TAG," isSupportM3U8Dev() devBid = "+devBid," userName = "+userName);
        boolean result = false;
        if (deviceType == 71) {
            if(StringUtils.isEmpty(userName))
                userName = getCurrentUserName();
            DeviceDetailsInfo deviceDetails = DeviceDetailsManager.getInstance().findByBidAndUser(devBid,userName);
            if(deviceDetails != null &&  deviceDetails.getIsSupportVoice() == 1){
                result = true;
            }
        }
        return result;
    }

    /**
     * Runs in onCreate and again on event 9, so it must be repeatable: it reloads stored settings,
     * resets row visibility by model, rewrites every label and re-reads device details.
     */
    private void refreshUi() {
        // list 数据准备（对界面的数据类相关数据赋值）
        loadDeviceSettings();
        // Model 3 only hides the mode row; models 1004, 1007, 11000 and 11001 also hide both light
        // rows and use the stay-alarm ringing label.
        if (deviceType == 3) {
            linearPirModeParent.setVisibility(View.GONE);
        } else if (deviceType == 1004 || deviceType == 1007 || deviceType == 11000
                || deviceType == 11001) {
            linearPirModeParent.setVisibility(View.GONE);
            llD1PirMode.setVisibility(View.GONE);
            tvAlarmRing.setText(R.string.tv_stay_alarm_ring_hint);
            linearSetLightLayout.setVisibility(View.GONE);
            llD1SetLight.setVisibility(View.GONE);
        } else {
            linearPirModeParent.setVisibility(View.VISIBLE);
            llD1PirMode.setVisibility(View.GONE);
            tvAlarmRing.setText(R.string.alarm_ringing);
            linearSetLightLayout.setVisibility(View.VISIBLE);
            llD1SetLight.setVisibility(View.GONE);
            // The stay-time row is hidden here and shown again just below for the models that
            // support it.
            linearStayTime.setVisibility(View.GONE); // 默认隐藏
        }
        updatePirTimeText();
        updateStayTimeText();
        updatePirModeText();
        //设置灵敏度与铃声
        if (deviceType == 34 || deviceType == 38 || deviceType == 58 || deviceType == 1004 || deviceType == 11001
                || deviceType == 11000 || deviceType == 1007 || deviceType == 32 || deviceType == 67 || deviceType == 42) {
            updateSensitivityText(senseSensitivity);
            linearStayTime.setVisibility(View.VISIBLE); // 仅部分型号显示
            updateRingtoneTextAlt(ringtone);
        } else {
            updateSensitivityText(senseSensitivity);
            updateRingtoneText(ringtone);
        }
        // Details are looked up again on every refresh, so the switch shows the stored alarm flag:
        // 1 checks it, any other value unchecks it.
        DeviceDetailsInfo2 deviceDetails = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid,userName);
        this.deviceDetails = deviceDetails;
        if (this.deviceDetails != null){
            ToastLog.logDebug("test_offLine:"," deviceDetails: ",deviceDetails.toString());
            if (this.deviceDetails.getAlarm() == 1) {
                cbAlarm.setChecked(true);
                menuHint.setText(R.string.body_pir_open_hint);
                pirStatus.setText(R.string.fragment_device_item_pir_open);
                setStayTimeClickable(true);
            } else {
                cbAlarm.setChecked(false);
                menuHint.setText(R.string.body_pir_close_hint);
                pirStatus.setText(R.string.fragment_device_item_pir_close);
                setStayTimeClickable(false);
            }
            

            // Models 8 and 15 show the alarm-disabled notice in place of the smart-monitor switch
            // row.
            if (deviceType == 8 || deviceType == 15) {
                linearAlarmDisabled.setVisibility(View.VISIBLE);
                smartMonitorSwitch.setVisibility(View.GONE);
            }

            swVersion = Integer.parseInt(this.deviceDetails.getSwVersion());
            // The helper sets each row's state from the model, the alarm flag and voice support;
            // null is passed for four of its view parameters.
            toolsHelper.setDeviceControls(deviceType,this.deviceDetails.getAlarm(), devOfflineState, linearPirTime, linearSensitivity, linearPirModeParent,
                    linearPirRingtone, linearSetLightLayout, null,
                    null, null, null, llD1PirMode, linearStayTime,llD1SetLight,false,isSupportM3U8Dev());
            refreshLightStatus(deviceDetails);
        }
        // Registers a one-shot layout listener so that the offline overlay is sized only after the
        // background layout has been measured.
        configureBackgroundLayout();
    }

    private void refreshLightStatus(DeviceDetailsInfo2 deviceDetails) {
        // dbLight 1 shows the open label; any other value shows the closed label.
        if (deviceDetails.getDbLight() == 1) {
            tvLightStatus.setText(R.string.fragment_device_item_pir_open);
        } else {
            tvLightStatus.setText(R.string.fragment_device_item_pir_close);
        }
    }

    private void updateRingtoneText(String value) {
        // Codes outside 1 to 9 leave the label as it was; sensitivityLow serves as the case for 2
        // because it holds 2.
        switch (toInt(value)) {
            case ringtoneOne:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_one));
                break;
            case sensitivityLow:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_two));
                break;
            case ringtoneThree:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_three));
                break;
            case ringtoneFour:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_four));
                break;
            case ringtoneMute:
                tvPirRingtone.setText(getString(R.string.mute));
                break;
            case ringtoneCustom:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_custom));
                break;
            case ringtoneSeven:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_seven));
                break;
            case ringtoneNine:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_nine));
                break;
            case ringtoneEight:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_eight));
                break;
            default:
                break;
        }
    }

    private void updatePirModeText() {
        if(pirMode == 0) { //拍照模式，画面展示拍摄张数
            // A count of 1 or less uses the singular page unit, otherwise the plural; e.g. 3 gives
            // the picture label, " 3 " and the pages string.
            if(pictureCount <= 1) {
                tvPirMode.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureCount + " ",
                        getResources().getString(R.string.page)));
                tvD1PirMode.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureCount + " ",
                        getResources().getString(R.string.page)));
            } else{
                tvPirMode.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureCount + " ",
                        getResources().getString(R.string.pages)));
                tvD1PirMode.setText(StringUtils2.concat(getResources().getString(R.string.body_pir_mode_picture), " " + pictureCount + " ",
                        getResources().getString(R.string.pages)));
            }
        } else { //视频模式，画面展示视频
            // Any pirMode other than 0 is shown as video, with no picture count.
            tvPirMode.setText(R.string.vcr);
            tvD1PirMode.setText(R.string.vcr);
        }
    }

    private void updateRingtoneTextAlt(String value) {
        // Alternate table: 1 is mute, 2 to 5 are ringtones one to four, 6 is custom, and 7 to 9
        // match the first table's 7 to 9.
        switch (toInt(value)) {
            case 1:
                tvPirRingtone.setText(getString(R.string.mute));
                break;
            case 2:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_one));
                break;
            case 3:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_two));
                break;
            case 4:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_three));
                break;
            case 5:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_four));
                break;
            case 6:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_custom));
                break;
            case 7:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_seven));
                break;
            case 8:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_nine));
                break;
            case 9:
                tvPirRingtone.setText(getString(R.string.device_alarm_setting_ringing_eight));
                break;
            default:
                break;
        }
    }

    private void hideLightLayoutForType(int deviceType) {
        // Called once, in onCreate after the first refreshUi, whose model branch had set this row
        // visible for these models.
        if (deviceType == 8 || deviceType == 9 || deviceType == 15) {
            linearSetLightLayout.setVisibility(View.GONE);
        }
    }

    private void updateSensitivityText(String value) {
        // Codes other than 1 and 2 leave the label unchanged.
        switch (toInt(value)) {
            case sensitivityHigh:
                tvSensitivity.setText(R.string.device_alarm_setting_height);
                break;
            case sensitivityLow:
                tvSensitivity.setText(R.string.device_alarm_setting_low);
                break;
            default:
                break;
        }
    }

    private int toInt(String value) {
        // Null or non-numeric text throws NumberFormatException; only onActivityResult wraps its
        // calls in a catch.
        return Integer.parseInt(value);
    }
    
    /**
     * 更新触发时长显示
     */
    public void updatePirTimeText() {
        String value;
        // 触发时长值，例:1秒，30秒
        value = senseTime + " ";
        volume--;
        // On models 38, 42, 58 and 67 a value of 1 shows the real-time capture hint in place of a
        // time; on others 1 takes the singular second unit, and any other value takes the plural,
        // e.g. "30" gives "30 " plus the seconds string.
        if (senseTime.equals("1")) { // 1 秒
            if (deviceType == 38 || deviceType == 42 || deviceType == 58 || deviceType == 67) {
                value = getString(R.string.pir_real_time_capture_hint);
            } else {
                value += getString(R.string.add_device_alarm_setting_second);
            }
        } else { // 多秒
            value += getString(R.string.forgot_getauth_seconds);
        }
        tvPirTime.setText(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the editor's reply whatever the request code: the value comes back under the key
        // it was sent with, and pendingRequest, set when the row was tapped, picks the field. A
        // null result intent throws on getExtras and lands in the catch, leaving every field
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String values = data.getExtras().getString("devAlarmSetttingValues");
            //报警铃声
            if(pendingRequest == 2) {
                // Volume is read before the blank check, so it is updated even when no ringtone
                // value comes back.
                volume = data.getExtras().getInt("devAlarmVolumeValues", 1);//设置结果volume
                if (StringUtils.isBlank(values)) {
                    ToastLog.logDebug("test_set_back_tone:"," values is null... ");
                    return;
                }
                if (deviceType == 34 || deviceType == 38 || deviceType == 58 || deviceType == 1004 || deviceType == 11001
                        || deviceType == 11000 || deviceType == 1007 || deviceType == 32 || deviceType == 67 || deviceType == 42) {
                    ToastLog.logDebug("test_set_back_tone:"," 设置结果ringVolume: ",volume);
                    ToastLog.logDebug("test_set_back_tone:"," 设置结果values: ",values);
                    int result = Integer.parseInt(values);
                    // For ringtone version 1 the returned index is shifted up above 5, the reverse
                    // of the shift in onViewClickedJump: stored 8 is sent as 7 and comes back as
                    // 8.
                    if (ringtoneV == 1) {
                        if (result > 5) result = result+1; //铃声索引+1
                    }
                    values = String.valueOf(result);
                    updateRingtoneTextAlt(values);
                } else {
                    updateRingtoneText(values);
                }
                ToastLog.logDebug("test_set_back_tone:"," 设置结果ringtone: ",values);
                ringtone = values;
            } else if(pendingRequest == 1){
                updateSensitivityText(values);
                senseSensitivity = values;
            } else if (pendingRequest == 7) {
                // Text that is not a number throws here and is caught below, leaving stayTime as
                // it was.
                stayTime = Integer.valueOf(values);
                updateStayTimeText();
            } else if(pendingRequest == 0){
                senseTime = values;
                // Same formatting as updatePirTimeText, with a null check on senseTime first.
                String value = senseTime + " ";
                if (senseTime != null && senseTime.equals("1")) { // 1 秒
                    if (deviceType == 38 || deviceType == 42 || deviceType == 58 || deviceType == 67) {
                        value = getString(R.string.pir_real_time_capture_hint);
                    } else {
                        value += getString(R.string.add_device_alarm_setting_second);
                    }
                } else { // 多秒
                    value += getString(R.string.forgot_getauth_seconds);
                }
                tvPirTime.setText(value);
            } else if(pendingRequest == 5){
                // The mode editor returns the work mode as a separate extra and the picture count
                // as the value string; video time and long record are read only for models 34, 38,
                // 42, 58 and 67, keeping the current values as defaults.
                pirMode = data.getExtras().getInt("devAlarmModeValues", 0);
                if (deviceType == 34 || deviceType == 38 || deviceType == 58 || deviceType == 67 || deviceType == 42) {
                    videoTime = data.getExtras().getInt("video_time", videoTime);//视频录制时间
                    longRecord = data.getExtras().getInt("long_record", longRecord);//是否长录制
                }
                pictureCount = Integer.parseInt(values);
                updatePirModeText();
            }
        } catch (Exception e) {
            ToastLog.logDebug(TAG," alarmInfo onActivityResult error!");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before refreshUi touches them, the helper exists
        // before refreshUi calls it, and bid, type and user are read before settings are loaded.
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.device_alarmsetting_manager);
        ButterKnife.bind(this);
        // Registered before the fetch is sent so that the reply event can be received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (actionMap == null) {
            actionMap = new HashMap();
        }
        toolsHelper = new DeviceToolsHelper(this);
        screenWidth = DeviceToolsHelper.getScreenWidth(this);
        userName = getCurrentUserName();
        devBid = getIntent().getStringExtra("bid");
        deviceType = getIntent().getIntExtra("type", -1);
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance()
                .findByBidAndUser(devBid, userName);
        this.buddyInfo = buddyInfo;
        // With no buddy record, devUid stays null and is still passed to the fetch and to later
        // commands.
        if (buddyInfo != null) {
            devUid = buddyInfo.getUid();
        }
        refreshUi();
        hideLightLayoutForType(deviceType);
        // The fetch runs on a new single-thread executor so that the call stays off the main
        // thread; its reply comes back as an EventBus event.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                DoorBellService.client.requestAlarmSettings(devUid);
            }
        });
        // The dialog and the 10-second timeout cover the fetch; event 9 or the timeout ends the
        // wait.
        showLoadingDialog(-1);
        startShortRequestTimeout();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Removing every pending handler message stops a late timeout from showing a toast for a
        // finished activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        // Events 9, 10 and 14 are accepted only while a request is pending; once the timeout has
        // fired they are logged and dropped.
        switch (event.getType()) {
            case 9:
                if(!requestPending){
                    ToastLog.logDebug(TAG," setALarmSetting onReceive reqTimeout ");
                    return;
                }
                requestPending = false;
                handler.removeMessages(MSG_TIMEOUT);
                dismissLoadingDialog();
                // The screen is rebuilt from local storage rather than from data carried by the
                // event.
                refreshUi();
                break;
            case 10:
                if(!requestPending){
                    ToastLog.logDebug(TAG," setALarmSetting onReceive reqTimeout ");
                    return;
                }
                requestPending = false;
                handler.removeMessages(MSG_TIMEOUT);
                dismissLoadingDialog();
                ToastLog.logInfo(TAG, TAG + ", SET_ALARMSETTING start...");
                boolean success= event.getFlag();
                ToastLog.logInfo(TAG, TAG + ", SET_ALARMSETTING stopRequestTimeout start...");
                // On failure the screen stays open with the edited values so that Save can be
                // tried again; on success it closes.
                if(!success){//设置失败
                    ToastLog.toastShortRes(this, R.string.setting_failed);
                }else{//设置成功
                    ToastLog.toastShortRes(this, R.string.setting_success);
                    finish();
                }
                break;
            case 14:
                if(!requestPending){
                    ToastLog.logDebug(TAG," setALarmSetting onReceive reqTimeout ");
                    return;
                }
                requestPending = false;
                handler.removeMessages(MSG_TIMEOUT);
                dismissLoadingDialog();
                boolean confirmed = event.getFlag();
                //设置成功
                if(confirmed){
                    // The checkbox flips only once the device confirms, matching the inverted
                    // value sent in onViewClickedJump; the new state is then stored and passed to
                    // the row controls.
                    cbAlarm.toggle();
                    int isOpen = cbAlarm.isChecked() ? 1 : 0;
                    if (isOpen == 1) {
                        menuHint.setText(R.string.body_pir_open_hint);
                        pirStatus.setText(R.string.fragment_device_item_pir_open);
                        setStayTimeClickable(true);
                    } else {
                        menuHint.setText(R.string.body_pir_close_hint);
                        pirStatus.setText(R.string.fragment_device_item_pir_close);
                        setStayTimeClickable(false);
                    }
                    prefs.putBoolean("dev_pir_status", true);
                    DeviceDetailsService.getInstance().updateAlarmStatus(isOpen, devBid,getCurrentUserName());
                    toolsHelper.setDeviceControls(deviceType,isOpen, devOfflineState, linearPirTime, linearSensitivity, linearPirModeParent,
                            linearPirRingtone, linearSetLightLayout, null,
                            null, null, null, llD1PirMode, linearStayTime,llD1SetLight,false,isSupportM3U8Dev());

                    ToastLog.toastShortRes(this, R.string.setting_success);
                }else{
                    ToastLog.toastShortRes(this, R.string.setting_failed);
                }
                // Event 0 is posted whether or not the change succeeded.
                EventBus.getDefault().post(new EventMessage(0));
                break;
            case 50:
                // Light status is re-read from storage with no pending-request check; the case
                // then runs on into default, which only breaks.
                DeviceDetailsInfo2 details = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid,userName);
                if (details != null){
                    if (details.getDbLight() == 1) {
                        tvLightStatus.setText(R.string.fragment_device_item_pir_open);
                    } else {
                        tvLightStatus.setText(R.string.fragment_device_item_pir_close);
                    }
                }
            default:
                break;
        }

    }

    @OnClick()
    public void onViewClickedJump(View v) {
        // Routes a tapped row: the switch sends a command directly, the light rows open the lamp
        // screen, and the other rows open the editor. An id matching no row still opens the
        // editor, with senseTime as the value and the previous pendingRequest code.
        String values = senseTime;
        int id = v.getId();
        if (id == com.brivaro.doorbell.settings.R.id.smart_monitor_switch) {
            actionMap.put("DevAlarmSettingManager","smartMonitorSwitch");
            ToastLog.logInfo(TAG, TAG + ", SET_ALARMSETTING createProgressDialog start...");
            showLoadingDialog(-1);
            startRequestTimeout();
            // Sends the opposite of the current checkbox state; the checkbox itself changes only
            // when event 14 confirms.
            int alarm = cbAlarm.isChecked() ? 0 : 1;//取反修改状态
            DoorBellService.client.setAlarmEnable(devUid, alarm);
            return;
        }
        if (id == com.brivaro.doorbell.settings.R.id.ll_d1_set_light
                || id == com.brivaro.doorbell.settings.R.id.linear_set_light_layout) {
            actionMap.put("DevAlarmSettingManager","setDoorbellLightSwitch");
            Intent intent = new Intent(this, DoorbellLampSetInterface.class);
            intent.setPackage(getPackageName());
            intent.putExtra("username", this.userName);
            intent.putExtra("bid", this.devBid);
            intent.putExtra("uid", this.devUid);
            intent.putExtra("type", deviceType);
            startActivity(intent);
            return;
        }
        if (id == com.brivaro.doorbell.settings.R.id.linear_stay_time) {
            actionMap.put("DevAlarmSettingManager","setPirStayTime");
            values = String.valueOf(stayTime);
            pendingRequest = 7;
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_pirTime) {
            actionMap.put("DevAlarmSettingManager","setPirAlarmTime");
            //触发时长
            pendingRequest = 0;
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_sensitivity) {
            actionMap.put("DevAlarmSettingManager","setPirSensitivity");
            values = senseSensitivity;
            pendingRequest = 1;
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_pirMode
                || id == com.brivaro.doorbell.settings.R.id.ll_d1_pir_mode) {
            actionMap.put("DevAlarmSettingManager","setPirMode");
            values = String.valueOf(pictureCount);
            pendingRequest = 5;
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_pirRingtone) {
            actionMap.put("DevAlarmSettingManager","setPirRingtone");
            // Converts the stored index to the editor's numbering: 7 and above drop by one (8
            // becomes 7), and 6, the custom ringtone, becomes 20; 1 to 5 pass unchanged.
            int ringtone = Integer.parseInt(this.ringtone);
            if (ringtone >= 7) { //铃声索引-1
                ringtone = ringtone - 1;
            } else if (ringtone == 6) {   // 自定义铃声id:20
                ringtone = 20;
            }
            values = String.valueOf(ringtone);
            pendingRequest = 2;
        }
        //进行跳转
        Intent intent = new Intent(this, DevAlarmSettingActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("type", deviceType);
        intent.putExtra("bid", this.devBid);
        intent.putExtra("sw_version", String.valueOf(swVersion));
        intent.putExtra("ringtone_v", ringtoneV);
        intent.putExtra("devAlarmSetttingValues", values);
        // Volume and work mode are added only for the requests that edit them.
        if(pendingRequest == 2){
            intent.putExtra("devAlarmVolumeValues", volume);
        }
        if(pendingRequest == 5){
            intent.putExtra("devAlarmModeValues", pirMode);
        }
        intent.putExtra("devAlarmSetttingValuesFlag", pendingRequest);
        // The request code is always 1; onActivityResult relies on pendingRequest instead.
        startActivityForResult(intent, 1);
    }

    public void configureBackgroundLayout() {
        relayAlarmDackgrount.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on its first call, so the overlay is
                                // sized once per refreshUi; its width comes from onCreate's screen
                                // width and its height from the laid-out background.
                                relayAlarmDackgrount.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int screenHeightOfContent = relayAlarmDackgrount.getHeight();
                                int screenWidth = relayAlarmDackgrount.getWidth();
                                devOfflineState.setFocusable(true);
                                devOfflineState.setLayoutParams(new RelativeLayout.LayoutParams(DevAlarmSettingManager.this.screenWidth, relayAlarmDackgrount.getHeight()));
                            }
                        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView leftTv = getLeftTextView();
        getTitleTextView().setText(getString(R.string.intelligent_body_detection_settings));
        Drawable backIcon = getResources().getDrawable(R.drawable.login_tittle_left_btn);
        backIcon.setBounds(0, 0, backIcon.getMinimumWidth(), backIcon.getMinimumHeight());
        leftTv.setCompoundDrawablePadding(1);
        leftTv.setCompoundDrawables(null, null, null, null);
        // The left button becomes a plain Cancel label with no icon, and the right button becomes
        // Save.
        leftTv.setText(getString(R.string.cancel));
        getRightTextView().setText(getString(R.string.save));

        // Save (right) sends; Cancel (left) keeps the default back. With no network connection the
        // tap does nothing, and no dialog or timeout is started.
        getNavbarRight().setOnClickListener(view -> {
            if (!NetworkUtils.isNetworkConnected(this)) {
                return;
            }
            showLoadingDialog(-1);
            startRequestTimeout();
            AlarmSettings alarmSettings = new AlarmSettings();
            // All three string fields must hold integers here, because toInt throws on anything
            // else and nothing in this listener catches it.
            int ringtone = toInt(this.ringtone);
            int sensitivity = toInt(this.senseSensitivity);
            int time = toInt(this.senseTime);
            alarmSettings.setRingtone(ringtone);
            alarmSettings.setSenseSensitivity(sensitivity);
            alarmSettings.setSenseTime(time);
            // The device receives the stored volume plus one, e.g. a stored 2 is sent as 3.
            int sendVolume = volume + 1;
            alarmSettings.setVolume(sendVolume);
            alarmSettings.setCaptureNum(pictureCount);
            alarmSettings.setFormat(pirMode);
            alarmSettings.setLongRecord(longRecord);
            alarmSettings.setVideoTime(videoTime);
            alarmSettings.setStayTime(stayTime);
            // The reply arrives as event 10 or 14 and is covered by the 15-second timeout started
            // above.
            DoorBellService.client.setAlarmSettings(devUid, time, sensitivity, ringtone, sendVolume, pictureCount, pirMode, longRecord, stayTime,videoTime);
        });
    }

    public void setStayTimeClickable(boolean isOpen) {
        // Only these models change whether the stay-time row is clickable; for other models the
        // call does nothing.
        if (deviceType == 34 || deviceType == 38 || deviceType == 1004 ||
                deviceType == 11001 || deviceType == 11000
                || deviceType == 1007 || deviceType == 58 || deviceType == 67 || deviceType == 42
        		) {
            ToastLog.logDebug(TAG," 逗留报警时间选项是否展示: " ,isOpen);
            linearStayTime.setClickable(isOpen);
        }
    }

    public void updateStayTimeText() {
        // The plural seconds unit is always used, e.g. 5 shows "5 " followed by the seconds
        // string.
        tvStayTime.setText(stayTime + " " + getString(R.string.forgot_getauth_seconds));
    }
}
