/*
 * Shows and edits the settings of one device, chosen by the `bid`, `userName`, `dev_role` and
 * `shadow` intent extras, and picks its menus by numeric role. onCreate first reads the extras and
 * the local database records (initData, loadDetailsInit). It then fills the views (setViewData,
 * loadDeviceInfo) and asks the device or the server for fresh details. Results come back as
 * EventBus EventMessage events to onRefreshDevList, or as Handler messages posted from worker
 * threads, and update the same fields and views. A request that awaits a reply calls resetTimeOut,
 * which sets isWaitingResult and schedules handler message 18 to close the loading dialog.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.ToastUtils2;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.e6aboutset.E6WorkModeActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.t1aboutset.DisplaySetup;
import com.brivaro.doorbell.ui.activity.t1aboutset.DistanceSensingSwitchActivity;
import com.brivaro.doorbell.ui.activity.t1aboutset.FormatT1SDCard;

import app.request2.SmartLockRemindRequest;
import app.request2.TmallBindStatusRequest;
import app.request2.ShadowSettingsRequest;

import adapter.MuteDateAdapter;

import app.log.ToastLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import app.storage.SecurePrefs;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.SmartDevInfo;
import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo2;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.SmartDevInfoManager;
import app.db3.AlarmUnreadTagManager;
import app.db3.DeviceDetailsService;
import app.db3.AlarmSettingsService;

import app.db2.BuddyUtil;
import app.url.ApiUrls;
import app.util.DialogHelper;
import app.event.EventMessage;
import app.wifi.NetworkUtils;
import app.util.StringUtils2;
import app.util.DeviceToolsHelper;
import app.util.Prefs;
import app.util.MenuVisibilityUtils;
import app.util.AppHolder;
import app.util.HttpUtil;
import app.util.SnapShotUtils;
import app.util.ClipboardUtils;
import app.util.EmptyChecker;
import app.util.ServerConfig;

/**
 * Most branches test `devRole` against fixed role lists. One long list of buddy-type roles recurs
 * in setViewData, onViewClicked, refreshBuddyInfo and the rename reply, and decides whether
 * buddyInfo (the TabBuddyInfo record) or smartDevInfo holds the device. Roles outside that list
 * use smartDevInfo and its sid. A role added to one copy of the list and not to the others would
 * be read from the wrong record in some places.
 */
public class R700DetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final String tag = "R700DetailsActivity";

    @BindView(R.id.tv_devDetails_name)
    TextView tvDevDetailsName;
    @BindView(R.id.tv_devDetails_id)
    TextView tv_devId;
    @BindView(R.id.img_devDetails_newUpdate_nickName)
    ImageView imgDevNick;
    /**
     * 抓拍记录父容器
     */
    @BindView(R.id.linear_capture_record)
    LinearLayout linearCaptureRecord;
    @BindView(R.id.linear_r700_details)
    LinearLayout linearDetailsLayout;
    @BindView(R.id.linear_temp)
    LinearLayout linearTemp;

    /**
     * 设备未在线显示的布局
     */
    @BindView(R.id.rl_offLine)
    RelativeLayout rlOnline;
    @BindView(R.id.rl_m1_offLine)
    RelativeLayout m1RlOnline;
    @BindView(R.id.img_deviceDetails_dev_signal)
    ImageView signalIcon;
    @BindView(R.id.tv_doorbellDetals_wifi)
    TextView tvWifiConfig;
    @BindView(R.id.img_deviceDetails_powerRating)
    ImageView ivPowerRating;
    @BindView(R.id.tv_devices_not_update)
    TextView tvDevNotUpdate;
    @BindView(R.id.tv_e6_unlock_time)
    TextView tvE6UnlockTime;
    @BindView(R.id.img_devDetails_notOnlineBg)
    ImageView devNotonlineBg;

    @BindView(R.id.tv_doorbellDetails_versions)
    TextView tvDoorbellVersions;
    @BindView(R.id.tv_alarmStatus)
    TextView tvAlarmStatus;
    @BindView(R.id.tv_doorbellDetails_ring)
    TextView tvDoorbellRing;
    @BindView(R.id.tv_doorbellDetails_volume_R700)
    TextView tvRingVolume;
    @BindView(R.id.tv_doorbellDetails_volume)
    TextView tvDoorbellVolume;
    @BindView(R.id.tv_work_mode)
    TextView tvWorkModeValue;
    @BindView(R.id.tv_infrared_night_vision)
    TextView tvInfraredNightVision;
    @BindView(R.id.tv_doorbellDetails_resolution)
    TextView tvDoorbellResolution;
    @BindView(R.id.tv_doorbellDetails_angle)
    TextView tvDoorbellAngle;
    @BindView(R.id.tv_update_status_style)
    TextView tvUpdateSatusStyle;
    @BindView(R.id.tv_tmall_authorization_style)
    TextView tvTmallAuthorization; // 天猫授权
    @BindView(R.id.tv_distance_induction_switch)
    TextView tvDistanceInductionSwitch; // T1 距离感应开关

    @BindView(R.id.linear_updateDevName)
    ConstraintLayout linearUpdateDevName;
    @BindView(R.id.linear_setAlarm)
    LinearLayout linear_setAlarm;
    @BindView(R.id.linear_doorbell_ring)
    LinearLayout linearDoorbellRing;
    @BindView(R.id.linear_doorbell_volume)
    LinearLayout linearDoorbellVolume;
    @BindView(R.id.linear_doorbell_resolution)
    LinearLayout linear_resolution;
    @BindView(R.id.linear_doorbell_angle)
    LinearLayout linear_angle;
    @BindView(R.id.linear_doorbell_upgrade)
    LinearLayout linear_update;
    @BindView(R.id.linear_doorbell_recover)
    LinearLayout linear_recover;
    @BindView(R.id.ll_tmall_parent)
    LinearLayout llTmallAboutParent; // 天猫添加对应的父容器
    @BindView(R.id.ll_face_parent)
    LinearLayout llFaceParent; // 人体侦测父容器
    @BindView(R.id.ll_bind_tmall_parent)
    LinearLayout llBindTmallParent; // 绑定天猫
    @BindView(R.id.linear_bind_wechat_qrcode_parent)
    LinearLayout linearBindWechatQrcodeParent; // 绑定微信
    @BindView(R.id.ll_work_mode_parent)
    LinearLayout llWorkModeParent; // 工作模式显示
    @BindView(R.id.linear_t1_storage)
    LinearLayout linearT1Storage; // T1 SD卡

    @BindView(R.id.ll_operating_manual_parent)
    LinearLayout llOperatingManualParent; // 操作手册
    @BindView(R.id.ll_infrared_night_vision_parent)
    LinearLayout llInfraredNightVisionParent; // 红外夜视
    @BindView(R.id.ll_debug_log_parent)
    LinearLayout llDebugLogParent; // 调试日志

    @BindView(R.id.linear_no_t1_setting)
    LinearLayout linearNoT1Setting;
    @BindView(R.id.linear_r700_power_rating)
    LinearLayout linearR700PowerRating; // R700电量显示

    @BindView(R.id.linear_e6_share_parent)
    LinearLayout linearE6ShareParent; // 共享设备

    @BindView(R.id.ll_e6_temporary_pass_parent)
    LinearLayout llE6TemporaryPassParent; // 临时密码
    @BindView(R.id.ll_e6_unlock_remind_parent)
    LinearLayout llE6UnlockRemindParent; // 未关门提醒
    @BindView(R.id.ll_e6_lock_about_parent)
    LinearLayout llE6LockAboutParent;

    @BindView(R.id.linear_door_remind_parent)
    LinearLayout linearDoorRemindParent;
    @BindView(R.id.linear_tmall_parent)
    LinearLayout linearTmallParent;
    @BindView(R.id.linear_tmall_parent_line)
    LinearLayout linearTmallParentLine; // 天猫设置
    @BindView(R.id.linear_t1_display_setup)
    LinearLayout linearT1DisplaySetup; // T1 显示设置
    @BindView(R.id.linear_t1_auto_bright_screen)
    LinearLayout linearT1AutoBrightScreen; // T1 距离感应开关
    @BindView(R.id.btn_restart_t1_dev)
    Button btnRestartT1Dev;

    @BindView(R.id.iv_dev_id_copy)
    ImageView ivDevIdCopy; // 设备ID 复制
    @BindView(R.id.btn_delete_device)
    Button btn_delete;

    /**
     * These values are stored in dialogOp so that the shared confirm callback
     * onClick(DialogInterface, int) knows which action its dialog was opened for. The delete
     * button sets OP_DELETE_DEV and the restart button sets OP_RESTART_T1_DEVICE.
     */
    private final int OP_DELETE_DEV = 0;
    private final int OP_CHANGE_WIFI = 1;
    private final int OP_RESTART_T1_DEVICE = 3;
    /**
     * 显示删除设备成功与失败 message
     */
    private final int MSG_DELETE_DEVICE_OK = 12;
    /**
     * These are handler codes. 12 and 13 are sent from the deleteDevice(false) worker thread and
     * shown on the main thread, 14 stops the wake-up polling loop, and 15 drives that loop. The
     * loading-dialog timeout uses code 18, which is separate from these constants and from
     * EventMessage type 18.
     */
    private final int MSG_DELETE_DEVICE_FAILD = 13;
    private final int MSG_NET_CHECK_ERROR = 14; // 网络异常
    private final int MSG_SEARCH_DEV_UDP = 15; // UDP查询设备在线状态

    /**
     * Holds which confirmed action to run. It is set just before a confirm dialog is shown and
     * read when the user answers.
     */
    private int dialogOp;

    /**
     * pirStatus - 0表示关，1表示开；default: 0
     */
    private int pirStatus = 0;
    private int dayNightSwitch; // 红外夜视开关值
    private int signalStrength = 0;
    private int ringIndex = 0;

    private int volumeIndex = 0;
    private int resolutionIndex = 0;
    private int angleIndex = 0;

    private String swVersion = null;
    private int batteryLevel = 0;
    private int chargeStatus = 0;
    private int devRole;
    private String devWifiName = null;
    private String devAlias;
    private int tempPassDefault;
    private boolean isWaitingResult; // a request of this screen awaits its result
    private int wifiSavePower = -1; // E6 工作模式开关值
    private int t1ZeroFlag; // T1集中器版本标记
    private int volumeLevel;
    private int lockOffRemindSec; // 未关门提醒时间秒
    private int appCallFlag = 0;
    private int debugFlag = 0; // 0-debug disable;1-debug enable
    private int signalLevel = -1; // wifi 信号强度
    private String wifiConfig = null; // wifi 信息
    private String deviceWifiConfig;

    private int buddyStatus; // 0:not online; 1:online;
    /**
     * Online state of the buddy record whose bid equals smartDevInfo's mid, filled by
     * handleSmartDevInfo. It stays -1 until then and becomes 0 when no such record exists.
     */
    private int buddyStatusCache = -1;

    private boolean settingOpResult;// true:setting result ok
    private boolean newUiMode;
    private boolean tmallBound = false;// default:未绑定天猫

    private String smartDevId; // SmartDevInfo 表的 mid字段内容

    private String devNick;
    private String devId;

    private TabBuddyInfo buddyInfo;
    private SmartDevInfo smartDevInfo;
    private DeviceDetailsInfo r700DevInfo;

    private boolean shadowDev = false;  //true表示影子设备，默认false
    private String userName;
    private String devBid;

    /**
     * Set true in onCreate just before setViewData, so that loadDeviceInfo starts
     * SmartLockRemindRequest for lock roles. It is cleared after that first start, so later
     * reloads from event 54 do not start the request again.
     */
    private boolean pendingFaceSetting = false;

    private DialogHelper.DialogBuilder nameDialog = null;
    private ArrayList offRemindList;

    private final String moduleTag = "Details_Module";
    /**
     * Keyed by a screen name, so each put replaces the action recorded earlier under the same key.
     */
    private final Map clickLog = new HashMap();
    /**
     * Set to t1_restart when the user confirms a restart. Event 123 sends the restart command only
     * while the field holds that value.
     */
    private String pendingAction = null;
    /**
     * Number of wake-up calls already sent by the message-15 loop. It is reset to 0 by the restart
     * confirmation.
     */
    private int restartPollCount = 0;

    /**
     * 人体侦测
     */
    private String faceStatus;

    /**
     * Created in initData before any other member uses it. Dialog answers, onResume and the
     * worker-thread requests all read and write through this one instance.
     */
    private SecurePrefs prefs;
    private DoorbellUtils devHelper;

    /**
     * Label arrays loaded in initData. Ring, volume, resolution and angle indexes taken from
     * records and events are used directly as positions in them, so an index outside an array's
     * range throws.
     */
    private String[] ringNames;
    private String[] volumeNames;
    private String[] resolutionNames;
    private String[] angleNames;
    /**
     * Filled by event 177 together with offRemindList, position for position. Each tag is a number
     * of seconds as text, and the item at the same position in offRemindList is its label.
     */
    private ArrayList offRemindTagList;
    private String serverIp = null;
    private String uid;
    private String token;
    private String userToken;
    private int screenWidth; // 屏幕的宽
    /**
     * Stays -1 until loadDetailsInit or refreshBuddyInfo reads it. The upgrade row opens the
     * upgrade screen only when this is 1 or 2, and event 34 sets it to 3 while the device updates.
     */
    private int devUpgradeStatus = -1;
    /**
     * Role stored in the device record, unlike devRole, which comes from the intent. Several
     * intents send this value for non-buddy roles, and deleteDevice(true) compares it with 28.
     */
    private int devTypeCode;
    private DeviceDetailsInfo2 alarmSettings;

    private EditText devNameEdit;

    private ImageView clearNameBtn;

    /**
     * 更新设备昵称 文本内容
     */
    private String newDevName;

    /**
     * Holds one map per list row. onItemClick sets that map's flag entry to the text true or
     * false.
     */
    private ArrayList devItemList;
    private ArrayList tempPassList; // 临时密码列表
    private ArrayList tempPassTagList;
    private ArrayList tempPassUseLimit;

    /**
     * The handler is created while the activity is constructed on the main thread, so messages
     * sent from the delete worker thread are handled on the main thread. It also receives the
     * bind-status results 1110 and 1111, whose obj must be a Boolean.
     */
    private final Handler msgHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Timeout from resetTimeOut or from the fetch methods. It only closes the loading
                // dialog and leaves isWaitingResult as it is, so a result that arrives later is
                // still acted on.
                case 18:
                    R700DetailsActivity.this.closeLoadingDialog();
                    break;
                case 1110: // 天猫绑定状态查询结果
                    R700DetailsActivity.this.isWaitingResult = false;
                    R700DetailsActivity.this.dismissLoadingDialog();
                    R700DetailsActivity.this.tmallBound = (Boolean) message.obj;
                    ToastLog.logDebug("test_details:",
                            " \u83b7\u53d6\u5929\u732b\u7ed1\u5b9a\u72b6\u6001bindTmallStatus\uff1a ",
                            R700DetailsActivity.this.tmallBound);
                    // With t1ZeroFlag 1 the result is also saved as bind_tmall true in prefs.
                    // setTmallBindState then forces tmallBound to true, whatever value the result
                    // carried.
                    if (R700DetailsActivity.this.t1ZeroFlag == 1) {
                        ToastLog.logDebug("test_details:", " \u72b6\u6001\u8fd4\u56deisT1ZeroDev: ",
                                R700DetailsActivity.this.t1ZeroFlag);
                        R700DetailsActivity.this.prefs.putBoolean("bind_tmall", true);
                    }
                    R700DetailsActivity.this.setTmallBindState(R700DetailsActivity.this.tmallBound, false);
                    break;
                // Same as 1110, but without the t1ZeroFlag check and the preference write.
                case 1111:
                    R700DetailsActivity.this.isWaitingResult = false;
                    R700DetailsActivity.this.dismissLoadingDialog();
                    R700DetailsActivity.this.tmallBound = (Boolean) message.obj;
                    R700DetailsActivity.this.setTmallBindState(R700DetailsActivity.this.tmallBound, false);
                    break;
                // settingOpResult picks the text for the same message. Event 91 sets it to true
                // before the HTTP delete, so success reads as a setting success. The delete
                // confirmation sets it to false, so success reads as a device deletion.
                case MSG_DELETE_DEVICE_OK:
                    if (R700DetailsActivity.this.settingOpResult) {
                        ToastLog.toastShortRes(R700DetailsActivity.this,
                                com.brivaro.doorbell.R.string.setting_success);
                        break;
                    }
                    ToastLog.toastShortMessage(R700DetailsActivity.this, R700DetailsActivity.this
                            .getString(com.brivaro.doorbell.commons.R.string.delete_device_success));
                    break;
                case MSG_DELETE_DEVICE_FAILD:
                    if (R700DetailsActivity.this.settingOpResult) {
                        ToastLog.toastShortRes(R700DetailsActivity.this,
                                com.brivaro.doorbell.R.string.setting_failed);
                        break;
                    }
                    ToastLog.toastShortMessage(R700DetailsActivity.this, R700DetailsActivity.this
                            .getString(com.brivaro.doorbell.commons.R.string.delete_device_failed));
                    break;
                case MSG_NET_CHECK_ERROR:
                    // A network failure also removes any pending message 15, so no more wake-up
                    // calls go out.
                    R700DetailsActivity.this.msgHandler.removeMessages(MSG_SEARCH_DEV_UDP);
                    ToastLog.toastShortText(R700DetailsActivity.this, R700DetailsActivity.this
                            .getString(com.brivaro.doorbell.R.string.internet_error));
                    break;
                case MSG_SEARCH_DEV_UDP: // 每秒查询一次，最多16次
                    // Trace: the restart confirmation sets the count to 0. The message handled at
                    // count 15 still passes this check and raises the count to 16, so the next
                    // delivery removes pending messages and ends the loop after 16 calls. Event
                    // 123 or message 14 end the loop sooner.
                    if (R700DetailsActivity.this.restartPollCount <= 15) {
                        R700DetailsActivity.this.restartPollCount++;
                        DoorBellService.client.wakeUpDevice(R700DetailsActivity.this.devBid, 2, 1);
                        R700DetailsActivity.this.msgHandler.sendEmptyMessageDelayed(MSG_SEARCH_DEV_UDP, 1000L);
                        break;
                    }
                    R700DetailsActivity.this.msgHandler.removeMessages(MSG_SEARCH_DEV_UDP);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The rename dialog's clear icon registers this activity as its listener. Emptying the field
     * here also hides the icon through ClearButtonTextWatcher.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_clear_EdText) {
            this.devNameEdit.setText("");
        }
    }

    /**
     * Shared answer handler for the confirm dialogs from getDialogUtils. It runs the action stored
     * in dialogOp only when `wich` is 0; any other value just dismisses the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int wich) {
        super.onClick(dialog, wich);
        dialog.dismiss();
        if (wich == 0) {
            switch (this.dialogOp) {
                // Role 28 (isR700Dev) deletes through deleteDevice(true). Other roles flag
                // isDelDev, send the delete to the device service and wait under resetTimeOut for
                // a result event.
                case OP_DELETE_DEV: // 删除设备
                    this.settingOpResult = false;
                    if (isR700Dev()) {
                        deleteDevice(true);
                    } else {
                        ToastLog.logDebug("test_clear_face_data:", " \u975eR700\u8bbe\u5907 ");
                        prefs.putBoolean("isDelDev", true);
                        DoorBellService.client.deleteDevice(this.devBid);
                        showLoadingDialog(this, -1, false);
                        resetTimeOut();
                    }
                    break;
                // Restarts the device through the service and shows a loading dialog with
                // change_wifi_message while waiting for the reply.
                case OP_CHANGE_WIFI:
                    ToastLog.logInfo("test_devUpgrade:", " devBidTemp: ", this.devBid);
                    DoorBellService.client.restartDevice(this.devBid);
                    showLoadingDialog(this, com.brivaro.doorbell.commons.R.string.change_wifi_message, true);
                    resetTimeOut();
                    ToastLog.logInfo("test_devUpgrade:", " devBidTemp: ", this.devBid);
                    break;
                // Restart happens in two steps. This case only records t1_restart in pendingAction
                // and starts wake-up polling with message 15. Event 123 later sends
                // restartDevice(devBid, 1), and event 129 reports success or failure.
                case OP_RESTART_T1_DEVICE:
                    showLoadingDialog(this, -1, false);
                    resetTimeOut();
                    this.pendingAction = "t1_restart";
                    prefs.putString("t1_about_operation", "wake_up_alone");
                    this.restartPollCount = 0;
                    this.msgHandler.sendEmptyMessage(MSG_SEARCH_DEV_UDP);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.r700_details_activity);
        ButterKnife.bind(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // initData must run first. It creates prefs and reads the intent extras and the local
        // record that every later step uses.
        initData();

        // Set before setViewData so that its call into loadDeviceInfo can start the lock reminder
        // request once.
        this.pendingFaceSetting = true;
        setViewData(this.devRole);

        // This test must come after setViewData, because t1ZeroFlag is only read from the details
        // record inside loadDeviceInfo and is still 0 before that.
        if ((this.devRole == 37 || this.devRole == 49) && this.t1ZeroFlag == 0) { // 普通的非集中器版本
            // 获取天猫绑定状态
            getTmallBindStatus();
        }
        // 获取详细信息
        fetchDevDetails();

        // For this role group, the intercept flag stored under intercept plus the bid is reset to
        // false each time the screen opens. Events 202 and 93 open the low-battery screen for the
        // same group.
        int role = this.devRole;
        if (role == 44 || role == 1011 || role == 1008 || role == 1023 || role == 1022 || role == 1012
                || role == 1006 || role == 50 || role == 59 || role == 55 || role == 53) {
            ToastLog.logDebug("test_intercept_ring:", " onCreate() devBidTemp: ", this.devBid);
            this.prefs.putBoolean("intercept" + this.devBid, false);
        }

        showFaceEnterMenu(); // 人体侦测显示

        // For roles 64, 65, 66 and 73, the capture-record row replaces the face-detection row that
        // showFaceEnterMenu may have shown.
        if (this.devRole == 64 || this.devRole == 66 || this.devRole == 73 || this.devRole == 65) {
            this.llFaceParent.setVisibility(View.GONE);
            this.linearCaptureRecord.setVisibility(View.VISIBLE);
        }

        // 设备ID 长按复制
        tv_devId.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copyToClipboard(R700DetailsActivity.this, tv_devId.getText().toString());
                ToastLog.toastShortText(R700DetailsActivity.this,
                        getString(com.brivaro.doorbell.R.string.long_copy_success));
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removing all handler messages stops the ten-second dialog timeout and the wake-up
        // polling loop from firing after the screen is gone. removeAllStickyEvents clears every
        // sticky event on the default bus, not only the ones this screen received.
        super.onDestroy();
        DoorbellUtils.stopWakeUpService(this);
        this.msgHandler.removeCallbacksAndMessages(null);
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects each row view to carry a MuteDateAdapter.ViewHolder2 as its tag, and devItemList
        // to have an entry at the same position. The checkbox state after the toggle is copied
        // into that entry as the string true or false.
        MuteDateAdapter.ViewHolder2 holder = (MuteDateAdapter.ViewHolder2) view.getTag();

        holder.checkBox.toggle();
        if (holder.checkBox.isChecked()) {
            ((HashMap) this.devItemList.get(position)).put("flag", "true");

        } else {
            ((HashMap) this.devItemList.get(position)).put("flag", "false");
        }
    }

    /**
     * Single entry point for all EventMessage results, chosen by getType(). Most types carry their
     * value in getCount() and update one field and its label. Because the subscriber is sticky,
     * the last sticky event of a type posted before registration is delivered when onCreate
     * registers. Types not listed here reach the final branch, which acts only while
     * isWaitingResult is set.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage msg) {
        int i = 0;
        // Upgrade status from the device. 0 shows the no-update text, and 1 or 2 show the updating
        // label and set devUpgradeStatus to 3. 3 and 4 only toast the failure reason, and any
        // other value changes nothing.
        if (msg.getType() == 34) {
            int status = msg.getCount();
            if (status != 0) { // 非就绪状态
                if (status == 1 || status == 2) {
                    this.tvUpdateSatusStyle.setVisibility(View.VISIBLE);
                    this.tvDevNotUpdate.setVisibility(View.GONE);
                    this.tvUpdateSatusStyle.setText(com.brivaro.doorbell.commons.R.string.device_updating);
                    this.devUpgradeStatus = 3;
                } else if (status == 3) {
                    ToastLog.toastShortMessage(this,
                            getString(com.brivaro.doorbell.commons.R.string.upgrade_failed_battery_low));
                } else if (status == 4) {
                    ToastLog.toastShortMessage(this,
                            getString(com.brivaro.doorbell.commons.R.string.upgrade_failed_storage_Low));
                }
            } else { // 升级状态为0表示就绪
                this.tvUpdateSatusStyle.setVisibility(View.GONE);
                this.tvDevNotUpdate.setVisibility(View.VISIBLE);
                this.tvDevNotUpdate.setText(com.brivaro.doorbell.commons.R.string.check_version_prompt_one);
            }

        } else if (msg.getType() == 202) {
            // The count is the new night-vision value. For the listed role group, the low-battery
            // screen is also opened.
            this.dayNightSwitch = msg.getCount();
            setNightVisionText(this.dayNightSwitch);
            int role = this.devRole;
            if (role == 44 || role == 1011 || role == 1008 || role == 1023 || role == 1022 || role == 1012
                    || role == 1006 || role == 50 || role == 55 || role == 59 || role == 53) {
                openLowBatteryDialog();
            }

        } else if (msg.getType() == 176) {
            // These lists are kept only to be passed on when the temporary-password row opens its
            // screen.
            this.tempPassList = msg.getList1(); // 临时密码列表
            this.tempPassTagList = msg.getList2();
            this.tempPassUseLimit = msg.getList3();
        } else if (msg.getType() == 177) { // 未关门提醒时间

            this.offRemindList = msg.getList1(); // 未关门提醒时间 字符串列表
            this.offRemindTagList = msg.getList2(); // 未关门提醒时间 tag标记
            // Compares the stored lockOffRemindSec with each tag parsed as an integer, so every
            // tag must be numeric text. Example: with lockOffRemindSec 60 and tags 30, 60, 120,
            // position 1 matches and its label is shown; with 45 nothing matches and the 30-second
            // text is shown instead. The counter i starts at 0 from its declaration, since only
            // one branch runs per event.
            boolean matched = false;
            for (; i < this.offRemindTagList.size(); i++) {
                int tagSeconds = Integer.parseInt((String) this.offRemindTagList.get(i));
                if (this.lockOffRemindSec == tagSeconds) {
                    this.lockOffRemindSec = tagSeconds;
                    this.tvE6UnlockTime.setText((CharSequence) this.offRemindList.get(i));
                    matched = true;
                }
            }
            if (!matched) {
                this.tvE6UnlockTime.setText(StringUtils2.format(
                        getString(com.brivaro.doorbell.R.string.bing_process_off_door_remind_secs), "30"));
            }

        } else if (msg.getType() == 173) { // 设置未关门提醒参数后返回结果
            // Relies on a type 177 event having filled both lists earlier. The reply's count is
            // compared as text with each tag, and on a match both lockOffRemindSec and the label
            // change.
            int options = msg.getCount();
            for (; i < this.offRemindTagList.size(); i++) {
                if (((String) this.offRemindTagList.get(i)).equals(String.valueOf(options))) {
                    this.lockOffRemindSec = options;
                    this.tvE6UnlockTime.setText((CharSequence) this.offRemindList.get(i));
                }
            }

        } else if (msg.getType() == 91) {
            ToastLog.logDebug("test_reset:",
                    " \u6267\u884c\u6062\u590d\u51fa\u5382\u8bbe\u7f6e\u6e05\u9664\u6570\u636e-->devType: ",
                    this.devRole);
            // Roles outside this list delete through the HTTP path of deleteDevice(false) with
            // settingOpResult set to true, so the later toast reads as a setting success. Roles in
            // the list delete through the device service, as the delete confirmation does for
            // non-R700 roles.
            int role = this.devRole;
            if (role != 37 && role != 39 && role != 41 && role != 43 && role != 56 && role != 73 && role != 1005
                    && role != 51 && role != 52 && role != 45 && role != 46 && role != 47 && role != 48
                    && role != 49 && role != 61 && role != 62 && role != 63 && role != 64 && role != 65
                    && role != 66) {
                this.settingOpResult = true;
                deleteDevice(false);
                return;
            }
            this.prefs.putBoolean("isDelDev", true);
            DoorBellService.client.deleteDevice(this.devBid);
            showLoadingDialog(this, -1, false);
            resetTimeOut();

        } else if (msg.getType() == 54) {
            // Cancels the pending timeout, then rebuilds both the menu visibility and the shown
            // values from the local records, which the fetch has updated.
            closeLoadingDialog();
            this.msgHandler.removeMessages(18);
            loadDetailsInit();

            setViewData(this.devRole);

        } else if (msg.getType() == 154) {

            finish();
        } else if (msg.getType() == 155) { // 设置工作模式 成功
            // The work-mode change is confirmed. Outside roles 64, 65, 66 and 73 the local record
            // is marked not online, then event 0 is posted and the screen closes.
            setWifiSavePower(msg.getCount());
            if (this.devRole != 65 && this.devRole != 66 && this.devRole != 73 && this.devRole != 64) {
                BuddyInfoService.getInstance().updateBuddyStatus(0, this.devBid, this.userName);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(0));
            finish();

        } else if (msg.getType() == 97) {

            // A count of 0 continues with the HTTP deletion in deleteDevice(false). Any other
            // count ends the attempt with a failure toast.
            if (msg.getCount() == 0) {
                deleteDevice(false);
            } else {
                dismissLoadingDialog();

                ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.delete_device_failed);

            }
        } else if (msg.getType() == 89) {

            finish();

        } else if (msg.getType() == 92) {

            int ringRes = msg.getCount();
            // A result outside the ring list keeps the old selection but still shows the success toast.
            if (ringRes >= 0 && ringRes < this.ringNames.length) {
                this.ringIndex = ringRes;
                this.tvDoorbellRing.setText(this.ringNames[ringRes]);
            }
            ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.setting_success);
        } else if (msg.getType() == 93) { // 设备设置铃声音量

            // Only a negative count is rejected. Any other count is used as it is as a position in
            // volumeNames.
            int volume = msg.getCount();
            if (volume >= 0) {
                this.volumeIndex = volume;
                this.tvDoorbellVolume.setText(this.volumeNames[volume]);
            }
            int role = this.devRole;
            if (role == 44 || role == 1011 || role == 1008 || role == 1023 || role == 1022 || role == 1012
                    || role == 1006 || role == 50 || role == 55 || role == 59 || role == 53) {
                openLowBatteryDialog();
            }
        } else if (msg.getType() == 94) { // 设置分辨率

            // Only 0 and 1 are kept, and any other count falls back to 0. The resulting index is
            // stored in the local details record through setT1Identify.
            int tempV = msg.getCount();
            if (tempV >= 0 && tempV <= 1) {
                this.resolutionIndex = tempV;
                this.tvDoorbellResolution.setText(this.resolutionNames[tempV]);

            } else {
                this.resolutionIndex = 0;
            }
            DeviceDetailsManager.getInstance().setT1Identify(this.resolutionIndex, this.devBid, this.userName);

        } else if (msg.getType() == 95) { // 设置鱼眼校正
            // As with volume, only negative counts are rejected before the count indexes
            // angleNames.
            int tempV = msg.getCount();
            if (tempV >= 0) {
                this.angleIndex = tempV;
                this.tvDoorbellAngle.setText(this.angleNames[tempV]);
            }

        } else if (msg.getType() == 143) {
            ToastLog.logDebug(this.tag, " \u8bbe\u5907\u6389\u7ebf\u6b63\u5728\u5347\u7ea7... ");
            // The count is stored as the online status. Except for roles 1005 and 47 and shadow
            // role 46, the same count is also stored and shown as the upgrade status.
            // refreshBuddyInfo then re-reads the record, so the icon and clickability follow it.
            int status = msg.getCount();
            BuddyInfoService.getInstance().updateBuddyStatus(status, this.devBid, this.userName);
            if (this.devRole != 1005 && (!this.shadowDev || this.devRole != 46) && this.devRole != 47) {
                BuddyInfoService.getInstance().updateDevUpgradeStatus(status, this.devBid, this.userName);
                setUpgradeStatus(status);
            }
            refreshBuddyInfo();
        } else if (msg.getType() == 70) {
            // Only clears a pending wait; with no request outstanding it does nothing.
            if (isWaitingResult) {
                isWaitingResult = false;
                dismissLoadingDialog();
            }
        } else if (msg.getType() == 152) { // 电量显示变化

            ToastLog.logDebug("test_ele:",
                    " \u63a5\u6536R700\u8bbe\u5907\u7535\u91cf\u72b6\u6001\u66f4\u6539\u901a\u77e5... ");

            // Only role 28 shows the battery row, so other roles just log. The icon reflects
            // whatever the local details record holds at this moment, and a missing record keeps
            // the previous values.
            if (isR700Dev()) { // R700设备进行电量更新
                ToastLog.logDebug("test_ele:", " R700 ");
                this.r700DevInfo = getR700DevInfo(this.devBid, this.userName);
                if (this.r700DevInfo != null) {
                    this.chargeStatus = this.r700DevInfo.getChgStat();
                    this.batteryLevel = this.r700DevInfo.getBatLvl();
                }
                ToastLog.logDebug("test_ele:", " chg_stat: ", this.chargeStatus);
                ToastLog.logDebug("test_ele:", " bat_lvl: ", this.batteryLevel);

                setBatteryIcon(this.batteryLevel, this.chargeStatus);

            } else {
                ToastLog.logDebug("test_ele:", " \u975eR700 ");
            }
        } else if (msg.getType() == 123) {
            // Stops the wake-up polling. The actual restart command is sent only when a restart
            // was confirmed, that is, when pendingAction is t1_restart.
            this.msgHandler.removeMessages(MSG_SEARCH_DEV_UDP);
            if (StringUtils.isNotBlank(this.pendingAction) && this.pendingAction.equals("t1_restart")) {
                DoorBellService.client.restartDevice(this.devBid, 1);
            }

        } else if (msg.getType() == 129) { // 设备局域网重启结果通知

            // On success the device is marked not online locally and the screen closes; either way
            // a toast reports the outcome.
            if (this.isWaitingResult) {
                this.isWaitingResult = false;
                dismissLoadingDialog();
            }

            if (msg.getCount() == 0) { // 成功

                BuddyInfoService.getInstance().updateBuddyStatus(0, this.devBid, this.userName);
                finish();
                Toast.makeText(this, com.brivaro.doorbell.R.string.t1_restart_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, com.brivaro.doorbell.R.string.t1_restart_failed, Toast.LENGTH_SHORT).show();
            }

        } else if (msg.getType() == 1014) {
            // The wake-up service is started here, and stopped for type 1015, with the application
            // context rather than the activity.
            DoorbellUtils.startWakeUpService(AppHolder.getAppContext(), this.devBid);

        } else if (msg.getType() == 1015) {
            DoorbellUtils.stopWakeUpService(AppHolder.getAppContext());

        } else if (msg.getType() == 14) {
            ToastLog.logDebug(this.tag,
                    " \u63a5\u6536\u5230\u4eba\u4f53\u4fa6\u6d4b\u5f00\u5173\u64cd\u4f5c\u7ed3\u679c\u8fd4\u56de\uff0c\u8fdb\u884c\u5904\u7406 ");
            // The face-detection switch result is only passed on as event 0 on the default bus.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(0));
        } else {
            // Every remaining type closes the loading dialog first. The result is acted on only
            // while isWaitingResult is true, and the flag is cleared so that a duplicate reply is
            // ignored.
            closeLoadingDialog();
            if (!this.isWaitingResult) {
                ToastLog.logDebug("", " DoorBellDetails result reqTimeout !!");
                return;
            }
            this.isWaitingResult = false; // 已经返回结果，将请求超时设置为false

            int mSysMethod = msg.getType();
            switch (mSysMethod) {
                case 20: // 重启设备完成后返回
                    ToastLog.logInfo(this.tag, " METHOD_RESTART_DEVICE_RESULT result: ", msg.getCount());
                    break;
                // Rename reply. Buddy roles store the new name with updateNick on the buddy
                // record, all others with updateDevName on the smart device record.
                // submitDeviceName set newDevName before sending the request.
                case 18: // 设备修改名称返回

                    if (!msg.getFlag()) { // 失败
                        ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.update_failed));
                        return;
                    }
                    int role = this.devRole;
                    if (role != 37 && role != 39 && role != 41 && role != 43 && role != 44 && role != 45 && role != 46
                            && role != 47 && role != 48 && role != 49 && role != 50 && role != 51 && role != 52
                            && role != 53 && role != 55 && role != 56 && role != 59 && role != 61 && role != 62
                            && role != 63 && role != 64 && role != 65 && role != 66 && role != 73 && role != 1005
                            && role != 1006 && role != 1008 && role != 1011 && role != 1012 && role != 1022
                            && role != 1023) {
                        SmartDevInfoManager.getInstance().updateDevName(this.newDevName, this.devBid, this.userName);
                    } else {
                        BuddyInfoService.getInstance().updateNick(this.newDevName, this.devBid, this.userName);
                    }
                    this.tvDevDetailsName.setText(this.newDevName);
                    ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.update_success)); // 更改成功
                    break;
                // On success, role 28 clears data for smartDevInfo and its sid, and other roles
                // for buddyInfo and devBid. All notifications of the app are cancelled, the screen
                // closes, and events 196 and 49 are posted. initiativeDelDev is reset whatever the
                // result.
                case 13: // 删除设备返回结果
                    boolean result = msg.getFlag();
                    this.prefs.putBoolean("initiativeDelDev", false);

                    if (result) {
                        if (isR700Dev()) {
                            AppHolder.getDoorBellService().clearBuddyData(null, this.smartDevInfo);
                            AlarmUnreadTagManager.getInstance().deleteByBidAndUserName(this.smartDevInfo.getSid(), this.userName);
                        } else {
                            AppHolder.getDoorBellService().clearBuddyData(this.buddyInfo, null);
                            AlarmUnreadTagManager.getInstance().deleteByBidAndUserName(this.devBid, this.userName);
                        }
                        NotificationManager n = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        n.cancelAll(); //删除掉消息通知
                        finish();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(196));
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(49));
                        ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.delete_device_success));
                    } else {
                        ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.delete_device_failed));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the face status from the local buddy record. Only the exact text open gives true; a
     * blank bid or user name, a missing record or any other text gives false.
     */
    public boolean getFaceOpenStatus() {
        boolean faceStatus = false;
        if (StringUtils.isNotBlank(this.devBid) && StringUtils.isNotBlank(this.userName)) {

            TabBuddyInfo devFaceInfo = BuddyInfoService.getInstance().findByBidAndUser(this.devBid, this.userName);
            if (devFaceInfo != null) {
                ToastLog.logDebug(this.tag, " getDevFaceOpenStatus() devFaceInfo: ", devFaceInfo);
                String status = devFaceInfo.getFace_status();
                if (StringUtils.isNotBlank(status) && "open".equals(status)) {
                    ToastLog.logDebug(this.tag, " getDevFaceOpenStatus() face_status: ", status);
                    faceStatus = true;
                } else {
                    ToastLog.logDebug(this.tag, " getDevFaceOpenStatus() face_status is null... ");
                }
            } else {
                ToastLog.logDebug(this.tag, " getDevFaceOpenStatus() devFaceInfo is null... ");
            }
        } else {
            ToastLog.logDebug(this.tag, " getDevFaceOpenStatus() devId or userName is null... ");
        }
        return faceStatus;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These are re-read on each resume, so values changed while another screen was in front
        // are picked up. `token` is set only here and is what deleteDevice(false) puts into its
        // URL, while initData loads the same pref into userToken.
        this.serverIp = ServerConfig.getServerIpNew();
        this.token = this.prefs.getString("token");
        this.uid = this.prefs.getString("uid");

        // dev_pir_status is a one-shot flag: it is reset to false before the arming state is
        // re-read. The listed role group reads it from AlarmSettingsService, and all other roles
        // read it from the details record.
        boolean pirResult = this.prefs.getBoolean("dev_pir_status");
        if (pirResult) { // 本地布防撤防设置完成 更新布撤防状态
            this.prefs.putBoolean("dev_pir_status", false);
            int role = this.devRole;
            if (role != 44 && role != 50 && role != 55 && role != 59 && role != 1023 && role != 1022
                    && role != 1008 && role != 1011 && role != 1012 && role != 1006 && role != 53) {
                if (!EmptyChecker.isEmpty(this.r700DevInfo = DeviceDetailsManager.getInstance().findByBidAndUser(this.devBid, this.userName))) {
                    this.pirStatus = this.r700DevInfo.getPirStat();
                }
            } else {
                DeviceAlarmSettings settings = AlarmSettingsService.getInstance().queryByBid(this.devBid);
                if (!EmptyChecker.isEmpty(settings)) {
                    this.pirStatus = settings.getAlarmEnable();
                    this.debugFlag = settings.getDebug();
                }
            }
            setAlarmStatus(this.pirStatus);
        }

        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils2.showToast(this, this.getString(com.brivaro.doorbell.R.string.internet_error));
        }
    }

    @OnClick({R.id.ll_face_parent, R.id.linear_e6_share_parent, R.id.ll_debug_log_parent,
            R.id.ll_infrared_night_vision_parent, R.id.ll_bind_tmall_parent, R.id.ll_operating_manual_parent,
            R.id.ll_work_mode_parent, R.id.linear_bind_wechat_qrcode_parent, R.id.linear_tmall_parent,
            R.id.linear_door_remind_parent, R.id.btn_restart_t1_dev, R.id.linear_t1_display_setup,
            R.id.linear_t1_auto_bright_screen, R.id.linear_capture_record, R.id.linear_t1_storage,
            R.id.iv_dev_id_copy, R.id.linear_updateDevName, R.id.linear_setAlarm, R.id.linear_doorbell_ring,
            R.id.linear_doorbell_volume, R.id.linear_doorbell_resolution, R.id.linear_doorbell_angle,
            R.id.linear_doorbell_upgrade, R.id.linear_doorbell_recover, R.id.btn_delete_device,
            R.id.ll_e6_temporary_pass_parent, R.id.ll_e6_unlock_remind_parent, R.id.linear_temp})
    public void onViewClicked(View view) {
        // One ButterKnife handler for every row and button, chosen by view id. Rows that open
        // other screens pass bid and userName, mostly with devRole as the type. Several rows first
        // apply guards (network, service connection, power-saving mode) and return with a toast
        // when one fails.
        int id = view.getId();
        if (id == R.id.ll_face_parent) { // 人体侦测
            Intent faceIntent = new Intent("com.brivaro.doorbell.FaceServiceActivity");
            faceIntent.putExtra("bid", this.devBid);
            faceIntent.setPackage(this.getPackageName());
            startActivity(faceIntent);
        } else if (id == R.id.linear_e6_share_parent) { // 共享设备
            shareDevice();
        } else if (id == R.id.ll_debug_log_parent) { // 调试日志
            Intent ll_debug_log_intent = new Intent("com.brivaro.doorbell.H5DebugModeActivity");
            ll_debug_log_intent.putExtra("userName", this.userName);
            ll_debug_log_intent.setPackage(this.getPackageName());
            ll_debug_log_intent.putExtra("bid", this.devBid);
            ll_debug_log_intent.putExtra("debug", this.debugFlag);
            startActivity(ll_debug_log_intent);
        } else if (id == R.id.ll_infrared_night_vision_parent) { // 红外夜视
            Intent night_vision_intent = new Intent("com.brivaro.doorbell.H5InfraredModeActivity");
            night_vision_intent.putExtra("userName", this.userName);
            night_vision_intent.putExtra("type", this.devRole);
            night_vision_intent.setPackage(this.getPackageName());
            night_vision_intent.putExtra("bid", this.devBid);

            night_vision_intent.putExtra("day_night_switch", this.dayNightSwitch);
            startActivity(night_vision_intent);
        } else if (id == R.id.ll_bind_tmall_parent) { // 绑定天猫
            Intent bind_tmall_intent = new Intent("com.brivaro.doorbell.ActivityBindTmall");
            bind_tmall_intent.putExtra("userName", this.userName);
            bind_tmall_intent.putExtra("bid", this.devBid);
            bind_tmall_intent.setPackage(this.getPackageName());
            startActivity(bind_tmall_intent);
        } else if (id == R.id.ll_operating_manual_parent) { // 操作使用手册
            Intent operating_manual_intent = new Intent("com.brivaro.doorbell.ActivityUsingHelp");
            operating_manual_intent.putExtra("type", this.devRole);
            operating_manual_intent.putExtra("bid", this.devBid);
            operating_manual_intent.setPackage(this.getPackageName());
            startActivity(operating_manual_intent);
        } else if (id == R.id.ll_work_mode_parent) { // 工作模式
            // Roles 64, 1005, 73, 66, 65 and 47, and role 46 when shadowDev, open
            // E6WorkModeActivity with wifiSavePower as an int. The rest open
            // DevAlarmSettingActivity with the value as text and the flag value 8888.
            int role = this.devRole;
            if (role != 64 && role != 1005 && role != 73 && role != 66 && role != 65
                    && (!this.shadowDev || role != 46) && role != 47) {
                Intent intent = new Intent(this, DevAlarmSettingActivity.class);
                intent.setPackage(this.getPackageName());
                intent.putExtra("userName", this.userName);
                intent.putExtra("type", this.devRole);
                intent.putExtra("bid", this.devBid);
                intent.putExtra("devAlarmSetttingValues", String.valueOf(this.wifiSavePower));
                intent.putExtra("devAlarmSetttingValuesFlag", 8888);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, E6WorkModeActivity.class);
                intent.putExtra("userName", this.userName);
                intent.putExtra("bid", this.devBid);
                intent.setPackage(this.getPackageName());
                intent.putExtra("wifi_save_power", this.wifiSavePower);
                intent.putExtra("dev_role", this.devRole);
                startActivity(intent);
            }
        } else if (id == R.id.linear_bind_wechat_qrcode_parent) { // 绑定微信
            Intent wechatIntent = new Intent("com.brivaro.doorbell.BindWechatActivity");
            wechatIntent.putExtra("bid", this.devBid);
            wechatIntent.setPackage(this.getPackageName());
            startActivity(wechatIntent);
        } else if (id == R.id.linear_tmall_parent) { // 天猫授权绑定
            // Needs a network. Tapping only re-shows the current bind state, plus the support hint
            // toast when t1ZeroFlag is 0; no request is sent.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
                return;
            }
            setTmallBindState(this.tmallBound, true);
        } else if (id == R.id.linear_door_remind_parent) { // 门铃提醒
            // Only devices with t1ZeroFlag 1 open the reminder screen. The face-detection state is
            // read from the buddy record at tap time.
            if (this.t1ZeroFlag == 1) {
                Intent intent = new Intent("com.brivaro.doorbell.RemindSwActivity");
                intent.putExtra("userName", this.userName);
                intent.putExtra("isRingRemind", true);
                intent.setPackage(this.getPackageName());
                intent.putExtra("isOpenFaceService", getFaceOpenStatus());
                intent.putExtra("bid", this.devBid);
                startActivity(intent);
            } else {
                ToastLog.toastShortText(getApplicationContext(), "\u656c\u8bf7\u671f\u5f85\u540e\u9762\u7248\u672c\u5347\u7ea7...");
            }
        } else if (id == R.id.btn_restart_t1_dev) { // 重启设备
            int role = this.devRole;
            // Power-saving guard shared by several rows. For role 1005, role 47, or role 46 when
            // shadowDev, a device that is not online (buddyStatus 0) with wifiSavePower 1 gets a
            // hint toast instead of the action. Example: role 47 with buddyStatus 0 and
            // wifiSavePower 1 is blocked, while the same device with wifiSavePower 0 passes.
            if ((role == 1005 || this.shadowDev && role == 46 || role == 47)
                    && this.buddyStatus == 0 && this.wifiSavePower == 1) { // 节能模式 屏幕唤醒提示
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.e6_save_ele_run_open_lock_hint);
                return;
            }
            this.dialogOp = OP_RESTART_T1_DEVICE;
            // The confirm dialog appears only while the device service client is connected. Its
            // answer is handled in onClick(DialogInterface, int).
            if (DoorBellService.client.isConnected()) {
                getDialogUtils().showDefaultDialog(this, com.brivaro.doorbell.R.string.restart_devices_dialog_text);
            } else {
                ToastLog.toastShortText(getApplicationContext(),
                        getString(com.brivaro.doorbell.commons.R.string.connection_server_error));
            }
        } else if (id == R.id.linear_t1_display_setup) { // 显示设置
            Intent intent = new Intent(this, DisplaySetup.class);
            intent.putExtra("type", this.devRole);
            intent.setPackage(this.getPackageName());
            intent.putExtra("userName", this.userName);
            intent.putExtra("bid", this.devBid);
            startActivity(intent);
        } else if (id == R.id.linear_t1_auto_bright_screen) { // 距离感应开关
            Intent intent = new Intent(this, DistanceSensingSwitchActivity.class);
            intent.setPackage(this.getPackageName());
            intent.putExtra("type", this.devRole);
            intent.putExtra("userName", this.userName);
            intent.putExtra("bid", this.devBid);
            startActivity(intent);
        } else if (id == R.id.linear_capture_record) { // 抓拍记录
            SnapShotUtils.openSnapShotPictures(this, this.devBid, this.userName, this.devRole);
        } else if (id == R.id.linear_t1_storage) { // T1 SD卡
            int role = this.devRole;
            if ((role == 1005 || this.shadowDev && role == 46 || role == 47)
                    && this.buddyStatus == 0 && this.wifiSavePower == 1) { // 节能模式 屏幕唤醒提示
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.e6_save_ele_run_open_lock_hint);
                return;
            }
            Intent intent = new Intent(this, FormatT1SDCard.class);
            intent.putExtra("userName", this.userName);
            intent.setPackage(this.getPackageName());
            intent.putExtra("bid", this.devBid);
            startActivity(intent);
        } else if (id == R.id.iv_dev_id_copy) {
            ClipboardUtils.copyToClipboard(this, tv_devId.getText().toString());
            ToastLog.toastShortText(this, getString(com.brivaro.doorbell.R.string.long_copy_success));
        } else if (id == R.id.linear_updateDevName) { // 更新设备昵称名称
            this.clickLog.put("DoorBellDetailsActivity", "UpdateDevNick");
            // A new dialog is built on every tap. The field starts with the name shown on screen
            // and the cursor at its end, and its listeners keep the clear icon visible only while
            // there is text. OK calls submitDeviceName, which validates the name before any
            // request.
            this.nameDialog = new DialogHelper.DialogBuilder(this);
            View nameDialogView = LayoutInflater.from(this).inflate(R.layout.update_devname_dialog_item, null);
            this.devNameEdit = (EditText) nameDialogView.findViewById(R.id.ed_devName);
            this.clearNameBtn = (ImageView) nameDialogView.findViewById(R.id.iv_clear_EdText);

            String originalDevName = this.tvDevDetailsName.getText().toString().trim();
            if (!TextUtils.isEmpty(originalDevName)) {
                this.devNameEdit.setText(originalDevName);
                this.devNameEdit.setSelection(originalDevName.length()); // 游标定到最后面
            }
            this.clearNameBtn.setOnClickListener(this);

            this.devNameEdit.setOnFocusChangeListener(new ClearButtonFocusListener());
            this.devNameEdit.addTextChangedListener(new ClearButtonTextWatcher());

            this.nameDialog.setView(nameDialogView);
            this.nameDialog.setPositiveButton(com.brivaro.doorbell.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    submitDeviceName();
                    dialog.dismiss();
                }
            });
            this.nameDialog.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            this.nameDialog.create().show();
        } else if (id == R.id.linear_setAlarm) { // 布撤防 设置
            // For non-buddy roles the settings record is looked up by smartDevInfo's sid, so
            // smartDevInfo must be loaded. When the service client is disconnected, a login is
            // scheduled and the tap ends with a loading dialog; the settings screen opens only on
            // a later tap.
            int role = this.devRole;
            if (role != 37 && role != 39 && role != 41 && role != 43 && role != 44 && role != 45 && role != 46
                    && role != 47 && role != 48 && role != 49 && role != 50 && role != 51 && role != 52
                    && role != 53 && role != 55 && role != 56 && role != 59 && role != 61 && role != 62
                    && role != 63 && role != 64 && role != 65 && role != 66 && role != 73 && role != 1005
                    && role != 1006 && role != 1008 && role != 1011 && role != 1012 && role != 1022
                    && role != 1023) {
                this.alarmSettings = getDevSettingRecord(this.smartDevInfo.getSid(), this.smartDevInfo.getUserName());
            }
            if (!DoorBellService.client.isConnected()) {
                showLoadingDialog(this, -1, false);
                resetTimeOut();
                AppHolder.getDoorBellService().scheduleLogin(27);
                return;
            }
            this.clickLog.put("R700DetailsActivity", "setSmartMonitor");
            Intent intent = new Intent(this, R700DevAlarmSettingManager.class);
            intent.setPackage(this.getPackageName());
            role = this.devRole;
            if (role != 37 && role != 39 && role != 41 && role != 43 && role != 44 && role != 45 && role != 46
                    && role != 47 && role != 48 && role != 49 && role != 50 && role != 51 && role != 52
                    && role != 53 && role != 55 && role != 56 && role != 59 && role != 61 && role != 62
                    && role != 63 && role != 64 && role != 65 && role != 66 && role != 73 && role != 1005
                    && role != 1006 && role != 1008 && role != 1011 && role != 1012 && role != 1022
                    && role != 1023) {
                intent.putExtra("bid", this.smartDevInfo.getSid());
                intent.putExtra("userName", this.smartDevInfo.getUserName());
                intent.putExtra("type", this.smartDevInfo.getRole());
            } else {
                intent.putExtra("bid", this.devBid);
                intent.putExtra("userName", this.userName);
                intent.putExtra("type", this.devRole);
            }
            startActivity(intent);
        } else if (id == R.id.linear_doorbell_ring) { // 设备设置报警铃声

            this.clickLog.put("DoorBellDetailsActivity", "UpdateDev_DoorbellRing");

            // Non-buddy roles send devTypeCode and smartDevInfo's sid, and buddy roles send
            // devRole and buddyInfo's bid, so the matching record must be loaded. The current
            // index goes as text with flag value 72. The volume, resolution and angle rows work
            // the same way with 74, 76 and 77.
            Intent intent = new Intent(this, DevAlarmSettingActivity.class);
            intent.setPackage(this.getPackageName());

            intent.putExtra("userName", this.userName);
            int role = this.devRole;
            if (role != 37 && role != 39 && role != 41 && role != 43 && role != 44 && role != 45 && role != 46
                    && role != 47 && role != 48 && role != 49 && role != 50 && role != 51 && role != 52
                    && role != 53 && role != 55 && role != 56 && role != 59 && role != 61 && role != 62
                    && role != 63 && role != 64 && role != 65 && role != 66 && role != 73 && role != 1005
                    && role != 1006 && role != 1008 && role != 1011 && role != 1012 && role != 1022
                    && role != 1023) {
                intent.putExtra("type", this.devTypeCode);
                intent.putExtra("bid", this.smartDevInfo.getSid());
            } else {
                intent.putExtra("type", role);
                intent.putExtra("bid", this.buddyInfo.getBid());
            }

            intent.putExtra("devAlarmSetttingValues", String.valueOf(this.ringIndex));
            intent.putExtra("devAlarmSetttingValuesFlag", 72);
            startActivity(intent);
        } else if (id == R.id.linear_doorbell_volume) { // 设备设置铃声音量

            this.clickLog.put("R700DetailsActivity", "UpdateDev_DoorbellVolume");

            Intent intent = new Intent(this, DevAlarmSettingActivity.class);
            intent.setPackage(this.getPackageName());
            intent.putExtra("userName", this.userName);
            int role = this.devRole;
            if (role != 37 && role != 39 && role != 41 && role != 43 && role != 44 && role != 45 && role != 46
                    && role != 47 && role != 48 && role != 49 && role != 50 && role != 51 && role != 52
                    && role != 53 && role != 55 && role != 56 && role != 59 && role != 61 && role != 62
                    && role != 63 && role != 64 && role != 65 && role != 66 && role != 73 && role != 1005
                    && role != 1006 && role != 1008 && role != 1011 && role != 1012 && role != 1022
                    && role != 1023) {
                intent.putExtra("type", this.devTypeCode);
                intent.putExtra("bid", this.smartDevInfo.getSid());
            } else {
                intent.putExtra("type", role);
                intent.putExtra("bid", this.buddyInfo.getBid());
            }
            intent.putExtra("devAlarmSetttingValues", String.valueOf(this.volumeIndex));
            intent.putExtra("devAlarmSetttingValuesFlag", 74);
            startActivity(intent);
        } else if (id == R.id.linear_doorbell_resolution) { // 设置分辨率
            this.clickLog.put("R700DetailsActivity", "UpdateDev_DoorbellResolution");

            // Unlike the ring and volume rows, resolution and angle always take the bid from
            // smartDevInfo, whatever the role.
            Intent intent = new Intent(this, DevAlarmSettingActivity.class);
            intent.setPackage(this.getPackageName());

            intent.putExtra("userName", this.userName);
            intent.putExtra("type", this.devTypeCode);
            intent.putExtra("bid", this.smartDevInfo.getSid());
            intent.putExtra("devAlarmSetttingValues", String.valueOf(this.resolutionIndex));
            intent.putExtra("devAlarmSetttingValuesFlag", 76);
            startActivity(intent);
        } else if (id == R.id.linear_doorbell_angle) { // 设置鱼眼校正
            this.clickLog.put("R700DetailsActivity", "UpdateDev_DoorbellAngle");

            Intent intent = new Intent(this, DevAlarmSettingActivity.class);
            intent.setPackage(this.getPackageName());

            intent.putExtra("userName", this.userName);
            intent.putExtra("type", this.devTypeCode);
            intent.putExtra("bid", this.smartDevInfo.getSid());
            intent.putExtra("devAlarmSetttingValues", String.valueOf(this.angleIndex));
            intent.putExtra("devAlarmSetttingValuesFlag", 77);
            startActivity(intent);
        } else if (id == R.id.linear_doorbell_upgrade) { // 版本升级
            // Checks run in this order: power-saving guard, network, online state (the battery
            // role group may be offline), low battery for roles other than 28 and that group, then
            // devUpgradeStatus. Example: role 37 online with batteryLevel 30 is refused by
            // isBatteryLow. At 31 it passes, and the upgrade screen opens only if devUpgradeStatus
            // is 1 or 2.
            int role = this.devRole;
            if ((role == 1005 || this.shadowDev && role == 46 || role == 47)
                    && this.buddyStatus == 0 && this.wifiSavePower == 1) { // 节能模式 屏幕唤醒提示
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.e6_save_ele_run_open_lock_hint);
                return;
            }

            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
                return;
            }

            // 设备离线时提示
            if (this.buddyStatus == 0) {
                role = this.devRole;
                if (role != 44 && role != 55 && role != 59 && role != 1006 && role != 1008 && role != 1023
                        && role != 1022 && role != 1011 && role != 1012 && role != 50 && role != 53) {
                    ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.device_offline));
                    return;
                }
            }

            if (!isR700Dev()) {
                role = this.devRole;
                if (role != 44 && role != 55 && role != 59 && role != 1008 && role != 1023 && role != 1022
                        && role != 1011 && role != 1012 && role != 1006 && role != 50 && role != 53
                        && isBatteryLow()) {
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.upgrade_failed_battery_low);
                    return;
                }
            }

            this.clickLog.put("DoorBellDetailsActivity", "checkDevUpdate");

            if (this.devUpgradeStatus != 1 && this.devUpgradeStatus != 2) { // 不是可升级状态
                ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.check_version_prompt_one);
            } else {
                Intent intent = new Intent(this, DevAlarmSettingActivity.class);
                intent.setPackage(this.getPackageName());
                intent.putExtra("userName", this.userName);
                role = this.devRole;
                if (role != 37 && role != 39 && role != 41 && role != 43 && role != 44 && role != 45 && role != 46
                        && role != 47 && role != 48 && role != 49 && role != 50 && role != 51 && role != 52
                        && role != 53 && role != 55 && role != 56 && role != 59 && role != 61 && role != 62
                        && role != 63 && role != 64 && role != 65 && role != 66 && role != 73 && role != 1005
                        && role != 1006 && role != 1008 && role != 1011 && role != 1012 && role != 1022
                        && role != 1023) {
                    intent.putExtra("type", this.devTypeCode);
                    intent.putExtra("bid", this.smartDevInfo.getSid());
                    intent.putExtra("sw_version", this.swVersion);
                } else {
                    intent.putExtra("type", role);
                    intent.putExtra("bid", this.buddyInfo.getBid());
                    intent.putExtra("sw_version", this.swVersion);
                }
                intent.putExtra("devAlarmSetttingValues", "");
                intent.putExtra("devAlarmSetttingValuesFlag", 86);
                startActivity(intent);
            }
        } else if (id == R.id.linear_doorbell_recover) { // 设备重置
            int role = this.devRole;
            if ((role == 1005 || this.shadowDev && role == 46 || role == 47)
                    && this.buddyStatus == 0 && this.wifiSavePower == 1) { // 节能模式 屏幕唤醒提示
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.e6_save_ele_run_open_lock_hint);
                return;
            }

            this.clickLog.put("DoorBellDetailsActivity", "r700DevRecover");
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
                return;
            }
            Intent intent = new Intent(this, DevAlarmSettingActivity.class);
            intent.setPackage(this.getPackageName());
            intent.putExtra("userName", this.userName);
            // This role list leaves out the battery role group, so those roles send devTypeCode
            // with devBid rather than buddyInfo's bid.
            role = this.devRole;
            if (role != 37 && role != 39 && role != 41 && role != 43 && role != 45 && role != 46 && role != 47
                    && role != 48 && role != 49 && role != 51 && role != 52 && role != 56 && role != 61
                    && role != 62 && role != 63 && role != 64 && role != 65 && role != 66 && role != 73
                    && role != 1005) {
                intent.putExtra("type", this.devTypeCode);
                intent.putExtra("bid", this.devBid);
            } else {
                intent.putExtra("type", role);
                intent.putExtra("bid", this.buddyInfo.getBid());
            }
            intent.putExtra("devAlarmSetttingValues", "");
            intent.putExtra("devAlarmSetttingValuesFlag", 85);
            startActivity(intent);
        } else if (id == R.id.btn_delete_device) { // 删除设备
            // initiativeDelDev is set to true before the dialog. It is reset by the delete reply
            // (event 13) or by initData the next time the screen opens.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
                return;
            }
            this.clickLog.put("DoorBellDetailsActivity", "deleteDevice");
            this.dialogOp = OP_DELETE_DEV;
            this.prefs.putBoolean("initiativeDelDev", true);
            if (DoorBellService.client.isConnected()) {
                getDialogUtils().showDefaultDialog(this, com.brivaro.doorbell.commons.R.string.delete_device_message);
            } else {
                ToastLog.toastShortText(this, getString(com.brivaro.doorbell.commons.R.string.connection_server_error));
            }
        } else if (id == R.id.ll_e6_temporary_pass_parent) { // 临时密码
            ToastLog.logDebug(this.tag, " \u4e34\u65f6\u5bc6\u7801 ");
            int role = this.devRole;
            if ((role == 1005 || this.shadowDev && role == 46 || role == 47)
                    && this.buddyStatus == 0 && this.wifiSavePower == 1) { // 节能模式 屏幕唤醒提示
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.e6_save_ele_run_open_lock_hint);
                return;
            }
            Intent temPassIntent = new Intent("com.brivaro.doorbell.E1ProTemporaryPassActivity");
            temPassIntent.setPackage(this.getPackageName());
            // The lists from event 176 are passed as they are; if no such event arrived, these
            // extras are null.
            temPassIntent.putStringArrayListExtra("temPassList", this.tempPassList);
            temPassIntent.putStringArrayListExtra("temPassTagList", this.tempPassTagList);
            temPassIntent.putStringArrayListExtra("temPassUseLimit", this.tempPassUseLimit);
            temPassIntent.putExtra("userName", this.userName);
            temPassIntent.putExtra("bid", this.devBid);
            temPassIntent.putExtra("type", this.devRole);
            startActivity(temPassIntent);
        } else if (id == R.id.ll_e6_unlock_remind_parent) { // 未关门提醒
            ToastLog.logDebug(this.tag, " \u672a\u5173\u95e8\u63d0\u9192 lock_off_remind: ", this.lockOffRemindSec);
            Intent e1ProIntent = new Intent("com.brivaro.doorbell.E1ProUnlockRemindActivity");
            e1ProIntent.setPackage(this.getPackageName());
            // Passes the seconds value and both lists from event 177, so the next screen can offer
            // the same choices.
            e1ProIntent.putExtra("lock_off_remind", this.lockOffRemindSec);
            e1ProIntent.putStringArrayListExtra("offRemindList", this.offRemindList);
            e1ProIntent.putStringArrayListExtra("offRemindTagList", this.offRemindTagList);
            e1ProIntent.putExtra("userName", this.userName);
            e1ProIntent.putExtra("bid", this.devBid);
            e1ProIntent.putExtra("type", this.devRole);
            startActivity(e1ProIntent);
        } else if (id == R.id.linear_temp) {
            Intent tempIntent = new Intent("com.brivaro.doorbell.TempPwdActivity");
            tempIntent.setPackage(this.getPackageName());
            tempIntent.putExtra("bid", this.devBid);
            startActivity(tempIntent);
        }
    }

    /**
     * Must run before anything that reads prefs, the label arrays or the intent fields. It ends by
     * loading the local record through loadDetailsInit.
     */
    private void initData() {
        if (this.prefs == null) {
            this.prefs = new SecurePrefs(this);
        }
        if (this.devHelper == null) {
            this.devHelper = new DoorbellUtils(this);
        }

        this.prefs.putBoolean("initiativeDelDev", false); // 复原主动删除设备标记
        // 获取屏幕宽
        this.screenWidth = DeviceToolsHelper.getScreenWidth(this);

        this.ringNames = this.getResources().getStringArray(com.brivaro.doorbell.commons.R.array.ring_list);
        this.volumeNames = this.getResources().getStringArray(com.brivaro.doorbell.commons.R.array.alarm_volume_list);
        this.resolutionNames = this.getResources().getStringArray(com.brivaro.doorbell.commons.R.array.resolution_list);
        this.angleNames = getResources().getStringArray(com.brivaro.doorbell.commons.R.array.angle_list);
        this.devItemList = new ArrayList();

        // Only the value 1 in the shadow extra marks a shadow device, and a missing extra counts
        // as 0. A missing dev_role falls back to 28, the role isR700Dev tests for.
        if (getIntent().getIntExtra("shadow", 0) == 1) {
            this.shadowDev = true;
        }
        this.devBid = getIntent().getStringExtra("bid");
        this.userName = this.getIntent().getStringExtra("userName");
        this.devRole = this.getIntent().getIntExtra("dev_role", 28); //默认R700设备

        this.newUiMode = Prefs.isCnMainland();
        this.serverIp = ServerConfig.getServerIpNew();
        this.uid = this.prefs.getString("uid");
        this.userToken = this.prefs.getString("token");
        getFaceOpenStatus();
        loadDetailsInit();

    }

    /**
     * Role 28 alone gets the battery icon, the shifted signal icons and deletion through
     * deleteDevice(true).
     */
    public boolean isR700Dev() {
        return this.devRole == 28;
    }

    private void setViewData(int devType) {
        ToastLog.logInfo(this.tag, " setViewData() start... ");
        // Buddy roles need buddyInfo and the others need smartDevInfo. Without the matching record
        // the method returns before setting the name, the id and the values, so the layout
        // defaults stay.
        if (devType != 37 && devType != 39 && devType != 41 && devType != 43 && devType != 44 && devType != 45
                && devType != 46 && devType != 47 && devType != 48 && devType != 49 && devType != 50
                && devType != 51 && devType != 52 && devType != 53 && devType != 55 && devType != 56
                && devType != 59 && devType != 61 && devType != 62 && devType != 63 && devType != 64
                && devType != 65 && devType != 66 && devType != 73 && devType != 1005 && devType != 1006
                && devType != 1008 && devType != 1011 && devType != 1012 && devType != 1022 && devType != 1023) {
            if (EmptyChecker.isEmpty(this.smartDevInfo)) {
                ToastLog.logDebug(this.tag, " setViewData() setViewData smartDevInfo is null... ");
                return;
            }
            handleSmartDevInfo(this.smartDevInfo);

        } else { // buddy类型设备

            if (EmptyChecker.isEmpty(this.buddyInfo)) {
                ToastLog.logDebug(this.tag, " setViewData() buddyInfo is null... ");
                return;
            }
            refreshShareState();
        }
        this.tvDevDetailsName.setText(this.devNick);
        this.tv_devId.setText(this.devId);
        refreshNickIcon();
        loadDeviceInfo();
        updateCaptureLayout();
    }

    private void handleSmartDevInfo(SmartDevInfo smartDevInfo) {
        // smartDevInfo's mid is used as the bid of a buddy record for the same user, and that
        // record's online state decides clickability. Rows are disabled when no such record exists
        // or it is not online, or when the smart device's own status is 0. Nothing happens when
        // mid is null.
        if (!EmptyChecker.isEmpty(smartDevInfo)) {
            ToastLog.logDebug(tag, " smartDevInfo: ", smartDevInfo.toString());
            smartDevInfo.getRole();
            int status = smartDevInfo.getStatus();
            if ((this.smartDevId = smartDevInfo.getMid()) != null) {
                TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(this.smartDevId, this.userName);
                if (tabBuddyInfo != null) {
                    ToastLog.logDebug(this.tag, " tabBuddyInfo: ", tabBuddyInfo.toString());
                    this.buddyStatusCache = tabBuddyInfo.getBuddyStatus();
                } else {
                    this.buddyStatusCache = 0;
                }

                if (this.buddyStatusCache == 0) { // buddy状态离线 就设置view都不可点击
                    setViewsClickable(false);
                } else if (status == 0) {
                    setViewsClickable(false);
                }
            }
        }
    }

    private void setNightVisionText(int newNightVision) {
        // 0 and any value outside 0 to 2 show the automatic text; 1 and 2 show the open and close
        // texts.
        switch (newNightVision) {
            case 0:
                this.tvInfraredNightVision.setText(getString(com.brivaro.doorbell.commons.R.string.tv_t1_night_auto));
                break;
            case 1:
                this.tvInfraredNightVision.setText(getString(com.brivaro.doorbell.R.string.set_dev_infrared_night_vision_open));
                break;
            case 2:
                this.tvInfraredNightVision.setText(getString(com.brivaro.doorbell.R.string.set_dev_infrared_night_vision_close));
                break;
            default:
                this.tvInfraredNightVision.setText(getString(com.brivaro.doorbell.commons.R.string.tv_t1_night_auto));
                break;
        }

    }

    private void setWifiSavePower(int wifiSavePower) {
        ToastLog.logInfo(this.tag, " devType: ", this.devRole, " wifi_save_power: ",
                wifiSavePower, " isSupShadow: ", this.shadowDev);
        // The value is stored first, so the guards and intents see it even when the row stays
        // hidden. Only the listed roles, with role 46 only as a shadow device, go on to
        // setWorkModeText.
        this.wifiSavePower = wifiSavePower;
        int role = this.devRole;
        if (role != 37 && role != 64 && role != 73 && role != 66 && role != 65 && role != 56 && role != 49
                && role != 1005 && (!this.shadowDev || role != 46) && role != 47 && role != 39 && role != 61
                && role != 62 && role != 41 && role != 1011 && role != 1008 && role != 1023 && role != 1022) {
            this.llWorkModeParent.setVisibility(View.GONE);
        } else {
            setWorkModeText();
        }
    }

    private void setWorkModeText() {
        // 0 and 1 show the row with the normal or power-saving text. -1, the initial value, and
        // any other value hide it.
        switch (this.wifiSavePower) {
            case 0:
                this.llWorkModeParent.setVisibility(View.VISIBLE);
                this.tvWorkModeValue.setText(com.brivaro.doorbell.R.string.t1_work_mode_normal);
                break;
            case 1:
                this.llWorkModeParent.setVisibility(View.VISIBLE);
                this.tvWorkModeValue.setText(com.brivaro.doorbell.R.string.t1_work_mode_power_saving);
                break;
            default:
                ToastLog.logDebug(this.tag, " \u9ed8\u8ba4\u4e0d\u652f\u6301\u5de5\u4f5c\u6a21\u5f0f ");
                this.llWorkModeParent.setVisibility(View.GONE);
                this.tvWorkModeValue.setText(com.brivaro.doorbell.R.string.t1_work_mode_power_saving);
                break;
        }
    }

    public void shareDevice() {
        ToastLog.logDebug(this.tag, " shareInterface() start... ");
        // The sharing screen opens only when buddyInfo exists, its isShare is not 1 and its share
        // is not 0. Each refusal has its own toast.
        if (EmptyChecker.isEmpty(this.buddyInfo)) {
            ToastLog.logDebug(this.tag, " shareInterface() info is null... ");
            return;
        }
        if (this.buddyInfo.getIsShare() == 1) {
            ToastLog.toastLongRes(this, com.brivaro.doorbell.R.string.the_device_does_not_support_feature);
        } else if (this.buddyInfo.getShare() == 0) {
            ToastLog.toastLongRes(this, com.brivaro.doorbell.R.string.the_device_does_not_support_sharing);
        } else {
            Intent intent = new Intent("com.brivaro.doorbell.ShareDevActivity");
            intent.putExtra("dev_share_type", 0);
            intent.setPackage(this.getPackageName());
            intent.putExtra("bid", this.buddyInfo.getBid());
            startActivity(intent);
        }
    }

    public void showFaceEnterMenu() {
        // MenuVisibilityUtils decides whether the face row is visible. The status read from
        // BuddyUtil is kept in faceStatus and only logged here.
        MenuVisibilityUtils.updateSecondaryMenuVisible(llFaceParent, this.userName, this.devBid);

        if (StringUtils.isNotBlank(this.faceStatus = BuddyUtil.getFaceStatus(this.userName, this.devBid))) {
            ToastLog.logInfo(this.tag, " \u4eba\u8138\u8bc6\u522b\u72b6\u6001: ", this.faceStatus);
        } else {
            ToastLog.logDebug(this.tag, " showFaceEnterMenu() info is null... ");
        }
    }

    public void setMenuVisibility() {
        // Night vision starts hidden and is shown again only for the role group below, which also
        // hides the T1 rows, the work-mode and reset rows, and the restart button. The operating
        // manual row is shown for that same group plus roles 45, 51 and 52.
        this.llInfraredNightVisionParent.setVisibility(View.GONE);

        // 操作手册
        int role = this.devRole;
        if (role != 45 && role != 51 && role != 52 && role != 44 && role != 55 && role != 59 && role != 1008
                && role != 1023 && role != 1022 && role != 1011 && role != 1012 && role != 1006 && role != 53
                && role != 50) {
            this.llOperatingManualParent.setVisibility(View.GONE);
        } else {
            this.llOperatingManualParent.setVisibility(View.VISIBLE);
        }

        role = this.devRole;
        if (role == 44 || role == 1012 || role == 1006 || role == 50 || role == 59 || role == 55 || role == 53
                || role == 1008 || role == 1023 || role == 1022 || role == 1011) {
            this.llDebugLogParent.setVisibility(View.VISIBLE);
            this.linearT1DisplaySetup.setVisibility(View.GONE); // T1 显示设置
            this.linearNoT1Setting.setVisibility(View.GONE);
            this.linearT1AutoBrightScreen.setVisibility(View.GONE); // T1距离感应开关
            this.linearT1Storage.setVisibility(View.GONE);
            this.llWorkModeParent.setVisibility(View.GONE); // 工作模式
            this.llTmallAboutParent.setVisibility(View.GONE);
            this.linear_recover.setVisibility(View.GONE);
            this.btnRestartT1Dev.setVisibility(View.GONE);
            this.llInfraredNightVisionParent.setVisibility(View.VISIBLE); // 红外夜视
        }
    }

    public void setTmallMenuVisibility() {
        // The layout depends on newUiMode, taken from Prefs.isCnMainland. When it is false, only
        // the role group shows the container line and the night-vision and face rows. When it is
        // true, the line always shows, the QR-binding row is hidden for the listed roles, and
        // roles 37 and 49 get the bind row and the distance switch. Roles 1005 and 47 get the lock
        // rows in both modes.
        if (!this.newUiMode) {
            int role = this.devRole;
            if (role != 44 && role != 1008 && role != 1023 && role != 1022 && role != 1011 && role != 1012
                    && role != 1006 && role != 50 && role != 59 && role != 55 && role != 53) {
                this.linearTmallParentLine.setVisibility(View.GONE);
            } else {
                this.linearTmallParentLine.setVisibility(View.VISIBLE);
                this.llTmallAboutParent.setVisibility(View.GONE);
                this.linearBindWechatQrcodeParent.setVisibility(View.GONE); // 绑定二维码
                this.llInfraredNightVisionParent.setVisibility(View.VISIBLE); // 红外夜视
                this.llFaceParent.setVisibility(View.VISIBLE);
            }
        } else {
            this.linearTmallParentLine.setVisibility(View.VISIBLE);
            this.llTmallAboutParent.setVisibility(View.GONE);
            this.linearT1AutoBrightScreen.setVisibility(View.GONE); // T1距离感应开关

            int role = this.devRole;
            if (role != 27 && role != 33 && role != 1002 && role != 28 && role != 1011 && role != 1008
                    && role != 1023 && role != 1022 && role != 1012) {
                this.linearBindWechatQrcodeParent.setVisibility(View.VISIBLE); // 绑定二维码
            } else {
                this.linearBindWechatQrcodeParent.setVisibility(View.GONE);
            }

            if (this.devRole == 37 || this.devRole == 49) {
                this.llTmallAboutParent.setVisibility(View.VISIBLE);
                this.linearT1AutoBrightScreen.setVisibility(View.VISIBLE);
                setTmallBindState(this.tmallBound, false); // 天猫绑定授权状态
            }

            role = this.devRole;
            if (role == 44 || role == 1011 || role == 1008 || role == 1023 || role == 1022 || role == 1012
                    || role == 1006 || role == 50 || role == 59 || role == 55 || role == 53) {
                this.llInfraredNightVisionParent.setVisibility(View.VISIBLE); // 红外夜视
            }
        }

        if (this.devRole == 1005 || this.devRole == 47) {
            this.llE6LockAboutParent.setVisibility(View.VISIBLE);
        }
    }

    public void loadDetailsInit() {
        setMenuVisibility();
        setTmallMenuVisibility();
        // Roles 27, 33, 28 and 1002 are read from SmartDevInfoManager and show the no-T1 settings
        // and power rows; all other roles are read from BuddyInfoService. Either way userName is
        // replaced by the record's value. A blank bid or user name, or a missing record, leaves
        // the previous field values.
        int role = this.devRole;
        if (role != 27 && role != 33 && role != 28 && role != 1002) {
            this.linearNoT1Setting.setVisibility(View.GONE);
            this.linearR700PowerRating.setVisibility(View.GONE); // R700电量显示
            if (StringUtils.isNotBlank(this.devBid) && StringUtils.isNotBlank(this.userName)
                    && !EmptyChecker.isEmpty(this.buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(this.devBid, this.userName))) {
                ToastLog.logDebug(this.tag, " setDetailsData() buddyInfo: ", this.buddyInfo.toString());
                this.devTypeCode = this.buddyInfo.getRole();
                this.buddyStatus = this.buddyInfo.getBuddyStatus();
                this.devUpgradeStatus = this.buddyInfo.getDevUpgradeStatus();
                this.devNick = this.buddyInfo.getNick();
                this.userName = this.buddyInfo.getUserName();
                this.devId = this.buddyInfo.getName();
            }
        } else {
            this.linearTmallParentLine.setVisibility(View.GONE);
            this.linearT1AutoBrightScreen.setVisibility(View.GONE); // T1距离感应开关
            this.linearT1Storage.setVisibility(View.GONE);
            this.linearT1DisplaySetup.setVisibility(View.GONE);
            this.btnRestartT1Dev.setVisibility(View.GONE);
            this.linearNoT1Setting.setVisibility(View.VISIBLE);
            this.linearR700PowerRating.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(this.devBid) && StringUtils.isNotBlank(this.userName)
                    && !EmptyChecker.isEmpty(this.smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(this.userName, this.devBid))) {
                ToastLog.logDebug(this.tag, " setDetailsData() smartDevInfo: ", this.smartDevInfo.toString());
                this.smartDevId = this.smartDevInfo.getMid();
                this.devTypeCode = this.smartDevInfo.getRole();
                this.buddyStatus = this.smartDevInfo.getStatus();
                this.devUpgradeStatus = this.smartDevInfo.getRemoteupg(); // 远程升级标志
                this.devNick = this.smartDevInfo.getNick();
                this.userName = this.smartDevInfo.getUserName();
                this.devId = this.smartDevInfo.getName();
            }
        }

    }

    /*
     * sig_lvl信号强度，wifiConfig网络配置情况
     */
    public void setSignalAndWifi(int sig_lvl, String wifiConfig) {
        ToastLog.logDebug(this.tag, " sig_lvl: ", sig_lvl, " wifiConfig: ", wifiConfig);
        int role = this.devRole;
        // True for every role outside the battery role group and selects the t1_signal icons; role
        // 28 uses its own mapping.
        boolean t1Style = role != 44 && role != 1011 && role != 1008 && role != 1023 && role != 1022
                && role != 1012 && role != 1006 && role != 50 && role != 55 && role != 59 && role != 53;
        int imgId;
        switch (sig_lvl) {
            case 0:
                // Role 28 is shifted one step up: level 0 shows signal_1, levels 3 and 4 both show
                // signal_4, and any value outside 0 to 4, such as -1, shows signal_0. Other roles
                // show the icon numbered like the level, and icon 0 for values outside the range.
                if (isR700Dev()) {
                    imgId = com.brivaro.doorbell.R.drawable.signal_1;
                } else {
                    imgId = t1Style ? com.brivaro.doorbell.R.drawable.t1_signal_0
                            : com.brivaro.doorbell.R.drawable.signal_0;
                }
                break;
            case 1:
                if (isR700Dev()) {
                    imgId = com.brivaro.doorbell.R.drawable.signal_2;
                } else {
                    imgId = t1Style ? com.brivaro.doorbell.R.drawable.t1_signal_1
                            : com.brivaro.doorbell.R.drawable.signal_1;
                }
                break;
            case 2:
                if (isR700Dev()) {
                    imgId = com.brivaro.doorbell.R.drawable.signal_3;
                } else {
                    imgId = t1Style ? com.brivaro.doorbell.R.drawable.t1_signal_2
                            : com.brivaro.doorbell.R.drawable.signal_2;
                }
                break;
            case 3:
                if (isR700Dev()) {
                    imgId = com.brivaro.doorbell.R.drawable.signal_4;
                } else {
                    imgId = t1Style ? com.brivaro.doorbell.R.drawable.t1_signal_3
                            : com.brivaro.doorbell.R.drawable.signal_3;
                }
                break;
            case 4:
                if (isR700Dev()) {
                    imgId = com.brivaro.doorbell.R.drawable.signal_4;
                } else {
                    imgId = t1Style ? com.brivaro.doorbell.R.drawable.t1_signal_4
                            : com.brivaro.doorbell.R.drawable.signal_4;
                }
                break;
            default:
                if (isR700Dev()) {
                    imgId = com.brivaro.doorbell.R.drawable.signal_0;
                } else {
                    imgId = t1Style ? com.brivaro.doorbell.R.drawable.t1_signal_0
                            : com.brivaro.doorbell.R.drawable.signal_0;
                }
                break;
        }
        this.signalIcon.setBackgroundResource(imgId);
        this.tvWifiConfig.setText(wifiConfig);
    }

    // 未关门提醒时间设置文字, tagIndex 为秒数
    public void setUnlockRemindTime(int tagIndex) {
        String target;
        // 60 and above are shown in whole minutes by integer division, so 90 shows 1 minute. 1 to
        // 59 are shown in seconds, and 0 or below shows the not-reminding text.
        if (tagIndex > 0) {
            if (tagIndex >= 60) {
                int minute = tagIndex / 60;
                target = StringUtils2.format(getString(com.brivaro.doorbell.R.string.bing_process_off_door_remind_minutes), String.valueOf(minute));
            } else {
                target = StringUtils2.format(getString(com.brivaro.doorbell.R.string.bing_process_off_door_remind_secs), String.valueOf(tagIndex));
            }
        } else {
            target = getString(com.brivaro.doorbell.R.string.bing_process_off_door_unremind);
        }
        this.tvE6UnlockTime.setText(target);
    }

    /**
     * 设置电池图标
     *
     * @param battery_level The battery's level value
     * @param charge_stat   The charge status value
     */
    public void setBatteryIcon(int battery_level, int charge_stat) {
        int imgId;
        // Levels 0 to 4 map to icons 2, 3, 4, 5 and full. Any other level, negatives included,
        // shows battery_1. The level is chosen first, so the charging case below replaces whatever
        // it chose.
        switch (battery_level) {
            case 0:
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_2;
                break;
            case 1:
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_3;
                break;
            case 2:
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_4;
                break;
            case 3:
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_5;
                break;
            case 4:
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_full;
                break;
            default:
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_1;
                break;
        }

        // 当充电状态为 1 时显示充电图标
        if (charge_stat == 1) {
            imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_charge;
        }
        this.ivPowerRating.setBackgroundResource(imgId);
    }

    public void openLowBatteryDialog() {
        // Always sends dev_role 44 and operationType 6, whatever devRole is, and passes the user
        // name under the lowercase key username.
        Intent lowBatteryIntent = new Intent(this, LowBatteryDialogActivity.class);
        lowBatteryIntent.setPackage(this.getPackageName());
        lowBatteryIntent.putExtra("username", this.userName);
        lowBatteryIntent.putExtra("bid", this.devBid);
        lowBatteryIntent.putExtra("dev_role", 44);
        lowBatteryIntent.putExtra("operationType", 6);
        startActivity(lowBatteryIntent);
    }

    public void setTmallBindState(boolean isBind, boolean isOk) {

        // Acts only when t1ZeroFlag is 0 or 1. With 0, the door-reminder row is hidden and the
        // label shows bound or unbound, with the unbound text also recoloured; isOk adds the
        // support hint toast. With 1, the reminder row replaces the bind row and tmallBound is
        // forced to true.
        if (this.t1ZeroFlag == 0) { // 非集中器版本
            this.linearDoorRemindParent.setVisibility(View.GONE);

            if (isBind) {
                this.tvTmallAuthorization.setText(com.brivaro.doorbell.R.string.remove_equipment_settings);
            } else {
                this.tvTmallAuthorization.setTextColor(this.getResources().getColor(com.brivaro.doorbell.commons.R.color.custom_notify_style_bg));
                this.tvTmallAuthorization.setText(com.brivaro.doorbell.R.string.bind_tmall_status_not_bound);
            }
            if (isOk) {
                ToastLog.toastShortMessage(this, this.getString(com.brivaro.doorbell.R.string.t1_tmall_support_hint));
            }

        } else if (this.t1ZeroFlag == 1) { // 集中器版本
            this.linearDoorRemindParent.setVisibility(View.VISIBLE);
            this.linearTmallParent.setVisibility(View.GONE);
            this.tmallBound = true;
        }

    }

    private void setUpgradeStatus(int status) {
        ToastLog.logDebug(this.tag, " setDeviceVersionAndIsUpdate() start... ");

        // 1 and 2 show the status label without changing its text, and 3 shows the updating text.
        // 0, -1 and any other value show the no-update prompt. The version text is refreshed only
        // when swVersion is not empty.
        if (status == 1 || status == 2) {
            this.tvDevNotUpdate.setVisibility(View.GONE);
            this.tvUpdateSatusStyle.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            this.tvDevNotUpdate.setVisibility(View.GONE);
            this.tvUpdateSatusStyle.setVisibility(View.VISIBLE);
            this.tvUpdateSatusStyle.setText(com.brivaro.doorbell.commons.R.string.device_updating);
        } else {
            this.tvUpdateSatusStyle.setVisibility(View.GONE);
            this.tvDevNotUpdate.setVisibility(View.VISIBLE);
            this.tvDevNotUpdate.setText(com.brivaro.doorbell.commons.R.string.check_version_prompt_one);
        }
        if (!StringUtils2.isEmpty(this.swVersion)) {
            this.tvDoorbellVersions.setText(this.swVersion);
        }
    }

    private void setVersionStatus(int versionStatus) {
        // Used for the battery role group. 0 shows the no-update prompt, 2 the needs-update text
        // and 3 the updating text. 1 and any other value leave both labels as they were.
        int text = com.brivaro.doorbell.commons.R.string.device_need_update;
        if (versionStatus == 0) {
            this.tvDevNotUpdate.setVisibility(View.VISIBLE);
            this.tvUpdateSatusStyle.setVisibility(View.GONE);
            this.tvDevNotUpdate.setText(com.brivaro.doorbell.commons.R.string.check_version_prompt_one);
        } else if (versionStatus == 2) {
            this.tvDevNotUpdate.setVisibility(View.GONE);
            this.tvUpdateSatusStyle.setVisibility(View.VISIBLE);
            this.tvUpdateSatusStyle.setText(text);
        } else if (versionStatus == 3) {
            this.tvDevNotUpdate.setVisibility(View.GONE);
            this.tvUpdateSatusStyle.setVisibility(View.VISIBLE);
            this.tvUpdateSatusStyle.setText(com.brivaro.doorbell.commons.R.string.device_updating);
        }
        if (!StringUtils2.isEmpty(this.swVersion)) {
            this.tvDoorbellVersions.setText(this.swVersion);
        }
    }

    public void submitDeviceName() {
        // Checks run in this order: network, a trimmed length from 1 to 10 characters, allowed
        // characters, then a name not already used by another device of this user. Example: an
        // eleven-letter name gets the length toast, and a name of spaces trims to length 0 and
        // gets the empty-name toast. The reply arrives as event 18 in onRefreshDevList.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils2.showToast(this, this.getString(com.brivaro.doorbell.R.string.internet_error));
            return;
        }
        this.newDevName = this.devNameEdit.getText().toString().trim();
        int nameSize = this.newDevName.length();

        if (nameSize > 10 || nameSize <= 0) { // 判断当前名称字符长度范围
            if (nameSize <= 0) {
                ToastUtils2.showToast(this, this.getString(com.brivaro.doorbell.commons.R.string.device_name_not_empty));
            } else {
                ToastUtils2.showToast(this, this.getString(com.brivaro.doorbell.commons.R.string.check_device_name_length));
            }
            return;
        }
        if (!DoorbellUtils.isValidNameWithUnderscore(this.newDevName)) { // 判断当前设备名称是否有特殊字符
            ToastUtils2.showToast(this, this.getString(com.brivaro.doorbell.R.string.not_enter_special_characters));
            return;
        }
        // The name is also refused when another of the account's devices already has it.
        if (BuddyInfoService.getInstance().exists(this.newDevName, this.userName)) {
            ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.device_name_already_exists);
            return;
        }
        showLoadingDialog(this, -1, false);
        resetTimeOut();
        renameDevice(this.devBid, this.newDevName);
    }

    private void renameDevice(String bid, String newName) { // 发送请求去更改设备名称
        DoorBellService.client.renameDevice(bid, newName);
    }

    public void refreshBuddyInfo() { // 重新取BuddyInfo表数据
        // The record is re-read only when bid and user name are set. If the lookup finds nothing,
        // buddyInfo becomes null, which skips the field update and, for buddy roles, the share
        // check.
        if (StringUtils.isNotBlank(this.devBid) && StringUtils.isNotBlank(this.userName)) {
            this.buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(this.devBid, this.userName);

        }
        if (this.buddyInfo != null) {
            this.buddyStatus = this.buddyInfo.getBuddyStatus();
            this.devUpgradeStatus = this.buddyInfo.getDevUpgradeStatus();
            this.devNick = this.buddyInfo.getNick();
            this.userName = this.buddyInfo.getUserName();
            this.devId = this.buddyInfo.getName();

            refreshNickIcon();

        }
        int role = this.devRole;
        if (role == 37 || role == 39 || role == 41 || role == 43 || role == 44 || role == 45 || role == 46
                || role == 47 || role == 48 || role == 49 || role == 50 || role == 51 || role == 52
                || role == 53 || role == 55 || role == 56 || role == 59 || role == 61 || role == 62
                || role == 63 || role == 64 || role == 65 || role == 66 || role == 73 || role == 1005
                || role == 1006 || role == 1008 || role == 1011 || role == 1012 || role == 1022
                || role == 1023) {
            if (this.buddyInfo == null) {
                ToastLog.logDebug("", " DoorBellDetails buddyInfo info == null !! ");
                return;
            }
            this.refreshShareState();

        }
    }

    public void refreshShareState() {
        // Re-reads the buddy record, and the details record for wifiSavePower, then decides
        // whether to disable the rows. Roles in neither list return unchanged. Roles 44 and 1008,
        // the second group, and devRole 1022 or 1023 are disabled only when isShare is 1. The rest
        // are disabled when shared, or when not online, except in power-saving mode for shadow
        // devices and roles 46, 1005 and 47. Example: role 37 offline with wifiSavePower 0 is
        // disabled; role 64 offline is not.
        TabBuddyInfo refreshInfo = BuddyInfoService.getInstance().findByBidAndUser(this.devBid, this.userName);
        DeviceDetailsInfo r700devInfo = getR700DevInfo(this.devBid, this.userName);
        if (refreshInfo != null) {

            int refreshRole = refreshInfo.getRole();
            int refreshIsShare = refreshInfo.getIsShare();
            int refreshBuddyStatus = refreshInfo.getBuddyStatus();

            if (r700devInfo != null) {
                this.wifiSavePower = r700devInfo.getWifiSavePower();
            }

            if (refreshRole != 37 && refreshRole != 64 && refreshRole != 73 && refreshRole != 66
                    && refreshRole != 65 && refreshRole != 56 && refreshRole != 49 && refreshRole != 43
                    && refreshRole != 63 && refreshRole != 45 && refreshRole != 51 && refreshRole != 52
                    && refreshRole != 48 && refreshRole != 46 && refreshRole != 1005 && refreshRole != 44
                    && refreshRole != 1011 && refreshRole != 1008) {
                if (this.devRole != 1023 && this.devRole != 1022 && refreshRole != 1012 && refreshRole != 55
                        && refreshRole != 59 && refreshRole != 1006 && refreshRole != 53 && refreshRole != 50
                        && refreshRole != 47 && refreshRole != 39 && refreshRole != 61 && refreshRole != 62
                        && refreshRole != 41) {
                    return;
                }
            }
            if (refreshRole != 44 && refreshRole != 1008) {
                if (this.devRole != 1023 && this.devRole != 1022 && refreshRole != 1011 && refreshRole != 1012
                        && refreshRole != 64 && refreshRole != 73 && refreshRole != 66 && refreshRole != 65
                        && refreshRole != 1006 && refreshRole != 50 && refreshRole != 59 && refreshRole != 55
                        && refreshRole != 53) {
                    if (refreshIsShare == 1) { // 分享的设备
                        setViewsClickable(true);
                        return;
                    }
                    if (refreshBuddyStatus == 0) { // 设备离线
                        if (this.wifiSavePower == 1) { // 节能模式
                            if (!this.shadowDev && refreshRole != 46 && refreshRole != 1005 && refreshRole != 47) {
                                setViewsClickable(true);
                            }
                            return;
                        }
                        setViewsClickable(true);
                    }
                    return;
                }
            }
            if (refreshIsShare == 1) {
                setViewsClickable(true);
            }
        } else {
            ToastLog.logDebug(this.tag, " t1 dev is offline... ");
        }
    }

    public void setViewsClickable(boolean isOnline) {
        // Whatever the argument, the name, copy, alarm, ring, volume, resolution, angle, upgrade,
        // reset and QR rows are made non-clickable. true also disables the T1, work-mode and bind
        // rows plus role-specific rows, while false disables only the power row. No path here
        // makes a row clickable again.
        this.linearUpdateDevName.setClickable(false);
        this.ivDevIdCopy.setClickable(false);
        this.linear_setAlarm.setClickable(false);
        this.linearDoorbellRing.setClickable(false);
        this.linearDoorbellVolume.setClickable(false);
        this.linear_resolution.setClickable(false);
        this.linear_angle.setClickable(false);
        this.linear_update.setClickable(false);
        this.linear_recover.setClickable(false);
        this.linearBindWechatQrcodeParent.setClickable(false);

        if (isOnline) {
            this.linearT1DisplaySetup.setClickable(false);
            this.linearT1AutoBrightScreen.setClickable(false);
            this.linearT1Storage.setClickable(false);
            this.btnRestartT1Dev.setClickable(false);
            this.llWorkModeParent.setClickable(false);
            this.linearTmallParent.setClickable(false);
            this.linearDoorRemindParent.setClickable(false);

            switch (this.devRole) {
                case 44:
                case 45:
                case 46:
                case 50:
                case 51:
                case 52:
                case 53:
                case 55:
                case 59:
                case 1006:
                case 1008:
                case 1011:
                case 1012:
                case 1022:
                case 1023:
                    this.llOperatingManualParent.setClickable(false);
                    this.llInfraredNightVisionParent.setClickable(false);
                    this.llDebugLogParent.setClickable(false);
                    break;
                case 47:
                case 1005:
                    this.llE6TemporaryPassParent.setClickable(false);
                    this.llE6UnlockRemindParent.setClickable(false);
                    break;
                default:
                    break;
            }
        } else {
            this.linearR700PowerRating.setClickable(false);
        }
        // The overlay needs rlOnline's measured height, so it is sized in the next layout pass to
        // the full screen width. The listener removes itself, so each call resizes the overlay
        // once.
        this.rlOnline.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlOnline.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int mHeight = rlOnline.getHeight();
                int mWidth = rlOnline.getWidth();
                devNotonlineBg.setVisibility(View.VISIBLE);
                devNotonlineBg.setClickable(false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, rlOnline.getHeight());
                devNotonlineBg.setLayoutParams(params);
            }
        });
    }

    /**
     * 删除设备
     */
    public void deleteDevice(boolean flag) {
        // true is the device-service path used for role 28 from the delete confirmation; a role-28
        // device that is not online is refused. Its reply comes as event 13.
        if (flag) {
            if (this.devTypeCode == 28 && this.buddyStatus == 0) { // R700 离线不能删除
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.r700_offline_not_del_hint);
                return;
            }
            showLoadingDialog(this, -1, false);
            resetTimeOut();
            DoorBellService.client.deleteSmartDevice(this.devBid, 0, null);
        } else {
            // The dialog and timeout are set before serverIp is checked, so with no server address
            // only the ten-second timeout closes the dialog.
            showLoadingDialog(this, -1, false);
            resetTimeOut();

            if (StringUtils.isBlank(this.serverIp)) {
                ToastLog.logDebug(this.tag, " serverNonCoreIp is null... ");
                return;
            }
            final String url = ApiUrls.removeSmartDeviceUrl(this.serverIp, this.smartDevId, this.devBid, this.token);
            if (StringUtils.isNotBlank(url)) {
                // Android does not allow network calls on the main thread, so the POST runs on a
                // new single-thread executor. The resulting toasts go back through msgHandler.
                Executors.newSingleThreadExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        String delT1DevResult = HttpUtil.post(url, null);
                        if (StringUtils.isNotBlank(delT1DevResult)) {
                            ToastLog.logDebug("test_clear_face_data:", " delT1DevResult: ", delT1DevResult);
                            dismissLoadingDialog();
                            // The response counts only while isWaitingResult is still true. A JSON
                            // body whose code is 0 means the server deleted the device. Any other
                            // code sends the failure message, and an unparsable body is only
                            // printed.
                            if (!isWaitingResult) {
                                ToastLog.logDebug("", " DoorBellDetails result reqTimeout !!");
                                return;
                            }
                            isWaitingResult = false; // 已经返回结果，将请求超时设置为false
                            try {
                                JSONObject jsonObject = new JSONObject(delT1DevResult);
                                int status = jsonObject.getInt("code");
                                if (status == 0) { // 服务器删除成功
                                    prefs.putBoolean("isDelDev", true);
                                    AppHolder.getDoorBellService().clearBuddyData(R700DetailsActivity.this.buddyInfo, R700DetailsActivity.this.smartDevInfo);
                                    AlarmUnreadTagManager.getInstance().deleteByBidAndUserName(R700DetailsActivity.this.devBid, R700DetailsActivity.this.userName);
                                    NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    n.cancelAll(); //删除掉消息通知
                                    R700DetailsActivity.this.setResult(0);
                                    R700DetailsActivity.this.msgHandler.sendEmptyMessage(MSG_DELETE_DEVICE_OK);
                                    R700DetailsActivity.this.finish();
                                } else {
                                    R700DetailsActivity.this.msgHandler.sendEmptyMessage(MSG_DELETE_DEVICE_FAILD);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            R700DetailsActivity.this.msgHandler.sendEmptyMessage(MSG_DELETE_DEVICE_FAILD);
                        }
                    }
                });
            }
        }
    }

    public void fetchDevDetails() {
        // A shadow device of role 46 always asks the server for its shadow settings. The last
        // config time stored under bid plus user name, or an empty string when there is none, goes
        // with the request. Message 18 closes the dialog after ten seconds, and event 54 reloads
        // the screen from the local records.
        if (this.shadowDev && this.devRole == 46) {
            Executors.newSingleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    String configTime = R700DetailsActivity.this.prefs.getStringOr(R700DetailsActivity.this.devBid + R700DetailsActivity.this.userName, "");
                    new ShadowSettingsRequest(R700DetailsActivity.this.prefs, R700DetailsActivity.this.userName, R700DetailsActivity.this.serverIp, R700DetailsActivity.this.userToken, R700DetailsActivity.this.uid, R700DetailsActivity.this.devBid, configTime, null, 0, 0).start();
                }
            });
            showLoadingDialog(this, -1, false);
            this.msgHandler.sendEmptyMessageDelayed(18, 10000L);
        } else {
            fetchT1DevDetails();
        }
    }

    public void fetchT1DevDetails() {
        // The first role group is fetched from the server like shadow devices. The second group is
        // asked directly and only while online: the wake-up service starts, then getDeviceInfo
        // runs on a worker thread. Other roles, and offline devices of the second group, make no
        // request and show no dialog.
        switch (this.devRole) {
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
                Executors.newSingleThreadExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        String configTime = R700DetailsActivity.this.prefs.getStringOr(R700DetailsActivity.this.devBid + R700DetailsActivity.this.userName, "");
                        new ShadowSettingsRequest(R700DetailsActivity.this.prefs, R700DetailsActivity.this.userName, R700DetailsActivity.this.serverIp, R700DetailsActivity.this.userToken, R700DetailsActivity.this.uid, R700DetailsActivity.this.devBid, configTime, null, 0, 0).start();
                    }
                });
                showLoadingDialog(this, -1, false);
                this.msgHandler.sendEmptyMessageDelayed(18, 10000L);
                break;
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
                if (this.buddyStatus != 0) { // 在线则主动查询
                    DoorbellUtils.startWakeUpService(this, this.devBid);
                    Executors.newSingleThreadExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            ToastLog.logDebug(R700DetailsActivity.this.tag, " getDevDetails() T1 JD1 CE200 T21 A27 R27... ");
                            DoorBellService.client.getDeviceInfo(R700DetailsActivity.this.uid, R700DetailsActivity.this.devBid, R700DetailsActivity.this.devRole);
                        }
                    });
                    showLoadingDialog(this, -1, false);
                    this.msgHandler.sendEmptyMessageDelayed(18, 10000L);
                }
                break;
            default:
                break;
        }
    }

    public DeviceDetailsInfo getR700DevInfo(String bid, String accountId) {
        return DeviceDetailsManager.getInstance().findByBidAndUser(bid, accountId);
    }

    public DeviceDetailsInfo2 getDevSettingRecord(String bid, String accountId) {
        return DeviceDetailsService.getInstance().queryByBidAndUserName(bid, accountId);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleTextView().setText(getString(com.brivaro.doorbell.R.string.settings));
    }

    public void loadDeviceInfo() {
        int role = this.devRole;
        // The battery role group reads DeviceDetailsInfo2 and the alarm settings, whose wifi
        // level, battery level and ringtone are text parsed with Integer.parseInt and must be
        // numeric. Every other role reads DeviceDetailsInfo, which also supplies t1ZeroFlag,
        // wifiSavePower and lockOffRemindSec for use elsewhere.
        if (role != 44 && role != 1012 && role != 1006 && role != 50 && role != 59 && role != 55 && role != 53) {
            boolean isRecordEmpty = EmptyChecker.isEmpty(this.r700DevInfo = getR700DevInfo(this.devBid, this.userName));
            if (!isRecordEmpty) {
                ToastLog.logDebug(this.tag, "r700DeviceDetailsInfo....", this.r700DevInfo.toString());
                this.signalStrength = this.r700DevInfo.getSigLvl(); // 信号强度字段
                this.pirStatus = this.r700DevInfo.getPirStat();
                this.ringIndex = this.r700DevInfo.getRingTone();
                this.volumeIndex = this.r700DevInfo.getRingVol();
                this.resolutionIndex = this.r700DevInfo.getResol();
                this.angleIndex = this.r700DevInfo.getAngle();
                this.swVersion = this.r700DevInfo.getRev(); // 设备版本信息
                this.batteryLevel = this.r700DevInfo.getBatLvl();
                this.chargeStatus = this.r700DevInfo.getChgStat();
                this.devWifiName = this.r700DevInfo.getProductkey();
                this.devAlias = this.r700DevInfo.getDevicename();
                this.wifiSavePower = this.r700DevInfo.getWifiSavePower();
                this.tempPassDefault = this.r700DevInfo.getTemporary();
                this.volumeLevel = this.r700DevInfo.getTmallBind();
                this.t1ZeroFlag = this.r700DevInfo.getIsT1ZeroDev();
                this.signalLevel = this.r700DevInfo.getWifiLevel();
                this.wifiConfig = this.r700DevInfo.getWifiSsid();
                this.lockOffRemindSec = this.r700DevInfo.getLockOffRemind();
                this.appCallFlag = this.r700DevInfo.getAppCall();

                role = this.devRole;
                // For roles 64, 65, 66, 73, 1008, 1011, 1022 and 1023, the stored volume is one
                // above its position in volumeNames (stored 2 shows item 1). For these roles the
                // signal comes from the wifi level and night vision from the record. Other roles
                // use the signal level field, and an empty name when no SSID is stored.
                if (role != 64 && role != 66 && role != 73 && role != 1023 && role != 1022 && role != 1011
                        && role != 1008 && role != 65) {
                    if (StringUtils.isNotBlank(this.wifiConfig)) {
                        setSignalAndWifi(this.signalStrength, this.wifiConfig);
                    } else {
                        setSignalAndWifi(this.signalStrength, "");
                    }
                } else {
                    this.volumeIndex = this.volumeIndex - 1;
                    setSignalAndWifi(this.signalLevel, this.wifiConfig);
                    this.dayNightSwitch = this.r700DevInfo.getDaynightSwitch();
                    setNightVisionText(this.dayNightSwitch);
                }

                setAlarmStatus(this.pirStatus);
                setDoorbellRing(this.ringIndex);
                setDoorbellVolume(this.volumeIndex);
                setDoorbellResolution(this.resolutionIndex);
                setDoorbellAngle(this.angleIndex);
                setWifiSavePower(this.wifiSavePower);
                setUpgradeStatus(this.devUpgradeStatus);
                setTmallBindState(this.tmallBound, false);
                if (isR700Dev()) {
                    setBatteryIcon(this.batteryLevel, this.chargeStatus);
                }
                if (isLockDevType()) { // 智能门锁类型设备
                    setUnlockRemindTime(this.lockOffRemindSec);
                    if (this.pendingFaceSetting) {
                        startDeviceTask();
                        this.pendingFaceSetting = false;
                    }
                }
            } else {
                ToastLog.logDebug("", " R700DetailsActivity r700DeviceDetailsInfo info == null !! ");
                // Without a details record the rows are disabled and the fields keep their
                // defaults.
                setViewsClickable(true);
            }
        } else {
            // For the battery role group the ring row is hidden, the volume row is relabelled as
            // call volume, and the upgrade text uses setVersionStatus.
            DeviceDetailsInfo2 info = DeviceDetailsService.getInstance().queryByBidAndUserName(this.devBid, this.userName);
            if (!EmptyChecker.isEmpty(info)) {
                this.signalStrength = Integer.parseInt(info.getWifiLevel());
                this.deviceWifiConfig = info.getWifiConfig();
                this.batteryLevel = Integer.parseInt(info.getBatteryLevel());
                this.swVersion = info.getSwVersion();
            }

            DeviceAlarmSettings settings = AlarmSettingsService.getInstance().queryByBid(this.devBid);
            if (!EmptyChecker.isEmpty(settings)) {
                this.pirStatus = settings.getAlarmEnable();
                this.ringIndex = Integer.parseInt(settings.getRingtone());
                this.volumeIndex = settings.getRingtoneV();
                this.dayNightSwitch = settings.getDaynightSwitch();
                this.debugFlag = settings.getDebug();
            }
            setSignalAndWifi(this.signalStrength, this.deviceWifiConfig);
            setAlarmStatus(this.pirStatus);
            this.linearDoorbellRing.setVisibility(View.GONE);
            this.tvRingVolume.setText(com.brivaro.doorbell.commons.R.string.call_volume_settings);
            setDoorbellVolume(this.volumeIndex);
            ToastLog.logDebug(this.tag, " setAllData() \u8bbe\u7f6e\u5347\u7ea7\u6807\u8bb0\u5f00\u59cb : ", this.devUpgradeStatus);
            setVersionStatus(this.devUpgradeStatus);
            ToastLog.logDebug(this.tag, " setAllData() \u8bbe\u7f6e\u5347\u7ea7\u6807\u8bb0\u5b8c\u6210 ");
            setNightVisionText(this.dayNightSwitch);
            showTmallBindMenu();
        }
    }

    /**
     * Reached only for lock roles, and only once per screen, through pendingFaceSetting in
     * loadDeviceInfo.
     */
    private void startDeviceTask() {
        new SmartLockRemindRequest(this, this.prefs, 1, 1005).load();
    }

    /** Waits for a request's result; message 18 closes the loading dialog after 10 s without one. */
    private void resetTimeOut() {
        this.isWaitingResult = true;
        // Each call first removes the previous timeout, so only the latest request's ten seconds
        // count.
        this.msgHandler.removeMessages(18);
        this.msgHandler.sendEmptyMessageDelayed(18, 10000L);
    }

    private void getTmallBindStatus() {
        // Sends nothing unless the server address, uid, bid and user token are all non-blank. The
        // request receives msgHandler, whose 1110 and 1111 cases clear the wait and apply the
        // Boolean result.
        if (StringUtils.isNotBlank(this.serverIp) && StringUtils.isNotBlank(this.uid) && StringUtils.isNotBlank(this.devBid) && StringUtils.isNotBlank(this.userToken)) {
            ToastLog.logDebug(this.tag, " getTmallBindStatus() get tmall status... ");
            showLoadingDialog(this, -1, false);
            resetTimeOut();
            TmallBindStatusRequest.getInstance().fetchTmallBindStatus(this.msgHandler, this.prefs, this.serverIp, this.uid,
                    this.userToken, this.devBid, this.t1ZeroFlag);
        } else {
            ToastLog.logDebug(this.tag, " getTmallBindStatus() get tmall status is null... ");
        }
    }

    private void refreshNickIcon() {
        // The icon depends on devTypeCode and buddyStatus, so it is redrawn whenever either is
        // reloaded.
        if (this.imgDevNick == null) {
            return;
        }
        DeviceToolsHelper.setDevIconByRole(this.devTypeCode, this.buddyStatus, this.imgDevNick, 0, 0);
    }

    private void showTmallBindMenu() {
        // The bind row is shown or hidden from DeviceDetailsService's record for this user and
        // bid; only the battery role group path reaches this.
        boolean supportBindTmall = DeviceDetailsService.getInstance().isBindingSupported(this.userName, this.devBid);
        ToastLog.logDebug(this.tag, " showTmallBindMenu() supportBindTmall: ", supportBindTmall);

        if (supportBindTmall) {

            this.llBindTmallParent.setVisibility(View.VISIBLE);
        } else {
            this.llBindTmallParent.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts only to the name field and shows the clear icon while the field holds text. INVISIBLE
     * keeps the icon's space, so the field does not shift.
     */
    private class ClearButtonFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.ed_devName) {
                if (R700DetailsActivity.this.devNameEdit.length() > 0) {
                    R700DetailsActivity.this.clearNameBtn.setVisibility(View.VISIBLE);
                } else {
                    R700DetailsActivity.this.clearNameBtn.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Applies the same visibility rule on every edit, so clearing the text through the icon hides
     * the icon again.
     */
    private class ClearButtonTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (R700DetailsActivity.this.devNameEdit.length() > 0) {
                R700DetailsActivity.this.clearNameBtn.setVisibility(View.VISIBLE);
            } else {
                R700DetailsActivity.this.clearNameBtn.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void setAlarmStatus(int pir_statusNew) {
        // Any value other than 1 shows the off text.
        switch (pir_statusNew) {
            case 0: { // 0关闭
                this.tvAlarmStatus.setText(com.brivaro.doorbell.R.string.fragment_device_item_pir_close);
                break;
            }
            case 1: { // 1开启
                this.tvAlarmStatus.setText(com.brivaro.doorbell.R.string.fragment_device_item_pir_open);
                break;
            }
            default: {
                this.tvAlarmStatus.setText(com.brivaro.doorbell.R.string.fragment_device_item_pir_close);
                break;
            }
        }
    }

    /**
     * bellNum indexes angleNames without a range check, so it must lie within that array.
     */
    private void setDoorbellAngle(int bellNum) {
        String angleText = this.angleNames[bellNum];
        this.tvDoorbellAngle.setText(angleText);
    }

    private void setDoorbellResolution(int numberNew) {
        // Values outside 0 to 1 show the first resolution label.
        if (numberNew < 0 || numberNew > 1) {
            numberNew = 0;
        }
        String resText = this.resolutionNames[numberNew];
        this.tvDoorbellResolution.setText(resText);
    }

    private void setDoorbellRing(int bellNum) {
        // Values above 2 show the custom text, 0 to 2 show the list label, and negative values
        // leave the previous text.
        if (bellNum > 2) { // 超出范围显示自定义
            this.tvDoorbellRing.setText(com.brivaro.doorbell.commons.R.string.device_alarm_setting_ringing_custom);
        } else {
            if (bellNum >= 0) {
                String text = this.ringNames[bellNum]; // 铃声列表对应的铃声文字信息
                this.tvDoorbellRing.setText(text);
            }
        }
    }

    private void setDoorbellVolume(int volumeChoose) {
        // volumeChoose must be a valid position in volumeNames; it is not checked here.
        String vloumeText = this.volumeNames[volumeChoose];
        this.tvDoorbellVolume.setText(vloumeText);
    }

    public boolean isBatteryLow() {
        ToastLog.logError(this.tag, " judgeIsUpGrade() bat_lvl: ", this.batteryLevel);
        // 30 counts as low: 30 gives true and 31 gives false.
        return this.batteryLevel <= 30;
    }

    /**
     * Roles 1005 and 47 get the reminder time and the one-time lock request in loadDeviceInfo, and
     * the lock rows in setTmallMenuVisibility.
     */
    public boolean isLockDevType() {
        return this.devRole == 1005 || this.devRole == 47;
    }

    private void updateCaptureLayout() {
        // For roles 64, 65, 66 and 73, the ring row is shown only when appCallFlag from the
        // details record is 1, and the display, restart and reset controls give way to night
        // vision. This runs at the end of setViewData, after loadDeviceInfo has read appCallFlag.
        int role = this.devRole;
        if (role == 64 || role == 66 || role == 73 || role == 65) {
            this.linearDoorbellRing.setVisibility(View.GONE);
            if (this.appCallFlag == 1) {
                this.linearDoorbellRing.setVisibility(View.VISIBLE);
            }
            this.linearT1DisplaySetup.setVisibility(View.GONE); // T1 显示设置
            this.btnRestartT1Dev.setVisibility(View.GONE);
            this.linear_recover.setVisibility(View.GONE);
            this.llInfraredNightVisionParent.setVisibility(View.VISIBLE);
        }
    }
}
