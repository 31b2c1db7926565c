/*
 * Shows the control screen for one device, named by the "devEntityObj" intent extra. It reads
 * cached device state from local stores and renders status, battery, network, air-quality, lock
 * and cloud-service views. Taps are routed to unlock, wake-up, call, purchase and settings flows.
 * Results arrive later as EventBus messages in refreshData and as delayed messages on
 * ActivityHandler, and both paths share the activity's flags (opType, lockOpen, the pending flags,
 * wakeUpCount, unlockDone). Device operations follow one pattern: show loading and arm a timeout,
 * then act at once on buddy status 1, or set a pending flag and start the wake-up loop on status
 * 2.
 */
package com.brivaro.doorbell.ui.activity.devicemain;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.PaidOkBean;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity;
import com.brivaro.doorbell.ui.activity.custom.CustomMainActivity;
import com.brivaro.doorbell.ui.activity.devicemain.fragment.DevMainFragment;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.leavemsg.LeaveMsgListActivity;
import com.brivaro.doorbell.ui.activity.locknewmanage.LockOverseasManageActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.common.adapter.LocalImageAdapter;
import com.brivaro.doorbell.ui.view.PwdEditText;
import com.brivaro.doorbell.ui.view.SlideToUnlockView;
import com.jaeger.library.StatusBarUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.request2.BuryingPointRequest;
import app.request2.FreeVideoRequest;
import app.request2.ShadowSettingsRequest;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.SmartDevInfo;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.PaidInfoManager;
import app.db3.SmartDevInfoManager;

import app.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.log.ToastLog;
import lock.DoorLockApi;
import app.wifi.NetworkUtils;
import app.url.PermissionConstants;
import app.garvetia.DeviceApi;

import app.util.AdManager;
import app.util.BiometricAuthHelper;
import app.util.ClickThrottle;
import app.util.DateUtils;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.EventTrackingManager;
import app.util.InputDialogManager;
import app.util.JPushManager;
import app.util.PermissionHelper;
import app.util.PictureUtils;
import app.util.StringUtils2;
import common.TrackingManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Holds all per-device state in plain fields. Everything runs on the main thread except the shadow
 * request in initData and the lookup inside refreshTask.run, so no field is synchronized.
 */
public class DevMainActivity extends BaseActivity {

    private static final String TAG = DevMainActivity.class.getSimpleName();


    /**
     * Views below are injected by ButterKnife.bind in onCreate and stay null until then, so no
     * method that touches them may run before binding.
     */
    @BindView(com.brivaro.doorbell.R.id.root_parent)
    RelativeLayout rootParent;
    @BindView(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
    TextView tvMainLeftTopHint;
    @BindView(com.brivaro.doorbell.R.id.tv_main_title_hint)
    TextView tvMainTitleHint;
    @BindView(com.brivaro.doorbell.R.id.iv_main_right_top_hint)
    ImageView ivMainRightTopHint;
    @BindView(com.brivaro.doorbell.R.id.img_main_up)
    ImageView imgMainUp;
    @BindView(com.brivaro.doorbell.R.id.btn_msg)
    Button btnMsg;
    @BindView(com.brivaro.doorbell.R.id.btn_alarm)
    Button btnAlarm;
    @BindView(com.brivaro.doorbell.R.id.btn_ring)
    Button btnRing;
    @BindView(com.brivaro.doorbell.R.id.btn_leave_msg)
    Button btnLeaveMsg;
    @BindView(com.brivaro.doorbell.R.id.img_battery)
    ImageView img_battery;
    @BindView(com.brivaro.doorbell.R.id.img_new_battery)
    ImageView img_new_battery;
    @BindView(com.brivaro.doorbell.R.id.img_new_lock_state)
    ImageView img_new_lock_state;
    @BindView(com.brivaro.doorbell.R.id.tv_new_battery)
    TextView tv_new_battery;
    @BindView(com.brivaro.doorbell.R.id.tv_new_lock_state)
    TextView tv_new_lock_state;
    @BindView(com.brivaro.doorbell.R.id.lin_leave_msg)
    LinearLayout lin_leave_msg;
    @BindView(com.brivaro.doorbell.R.id.lin_new_mode)
    LinearLayout lin_new_mode;
    @BindView(com.brivaro.doorbell.R.id.img_new_mode)
    ImageView img_new_mode;
    @BindView(com.brivaro.doorbell.R.id.tv_new_mode)
    TextView tv_new_mode;
    @BindView(com.brivaro.doorbell.R.id.lin_battary)
    LinearLayout lin_battary;
    @BindView(com.brivaro.doorbell.R.id.lin_mijia)
    LinearLayout lin_mijia;
    @BindView(com.brivaro.doorbell.R.id.lin_mijia_away)
    LinearLayout lin_mijia_away;
    @BindView(com.brivaro.doorbell.R.id.lin_mail)
    LinearLayout lin_mail;
    @BindView(com.brivaro.doorbell.R.id.lin_receive)
    LinearLayout lin_receive;
    /**
     * linSmall and linFull are alternative layouts; toggleLayout keeps exactly one of them visible
     * according to smallLayout.
     */
    @BindView(com.brivaro.doorbell.R.id.lin_small)
    LinearLayout linSmall;
    @BindView(com.brivaro.doorbell.R.id.lin_full)
    LinearLayout linFull;
    @BindView(com.brivaro.doorbell.R.id.lin_paid)
    LinearLayout linPaid;
    @BindView(com.brivaro.doorbell.R.id.lin_video)
    LinearLayout linVideo;
    @BindView(com.brivaro.doorbell.R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(com.brivaro.doorbell.R.id.tv_small_wifi_name)
    TextView tvSmallWifiName;
    @BindView(com.brivaro.doorbell.R.id.img_wifi_logo)
    ImageView imgWifiLogo;
    @BindView(com.brivaro.doorbell.R.id.img_small_wifi_logo)
    ImageView imgSmallWifiLogo;
    @BindView(com.brivaro.doorbell.R.id.img_status_logo)
    ImageView imgStatusLogo;
    @BindView(com.brivaro.doorbell.R.id.img_status_small_logo)
    ImageView imgStatusSmallLogo;
    @BindView(com.brivaro.doorbell.R.id.tv_status)
    TextView tvStatus;
    @BindView(com.brivaro.doorbell.R.id.tv_small_status)
    TextView tvSmallStatus;
    /**
     * linOpenLock and linOpenLockSmall are only made visible in refreshDeviceInfo, for the listed
     * roles when the device reports the open-lock button and mwan flags as 1, and are hidden again
     * for panorama types.
     */
    @BindView(com.brivaro.doorbell.R.id.lin_open_lock)
    LinearLayout linOpenLock;
    @BindView(com.brivaro.doorbell.R.id.lin_open_lock_small)
    LinearLayout linOpenLockSmall;
    /**
     * tv_cloud_paid and tv_cloud_time live inside rl_cloud_paid, whose visibility is decided by
     * refreshCloudStatus, checkVipExpire and showNewVersion.
     */
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_paid)
    TextView tv_cloud_paid;
    @BindView(com.brivaro.doorbell.R.id.rel_float_remind)
    RelativeLayout rel_float_remind;
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_time)
    TextView tv_cloud_time;
    @BindView(com.brivaro.doorbell.R.id.rl_cloud_paid)
    RelativeLayout rl_cloud_paid;
    @BindView(com.brivaro.doorbell.R.id.lin_user_manage)
    LinearLayout lin_user_manage;
    @BindView(com.brivaro.doorbell.R.id.img_new_will)
    ImageView img_new_will;
    @BindView(com.brivaro.doorbell.R.id.tv_new_will)
    TextView tv_new_will;
    @BindView(com.brivaro.doorbell.R.id.tv_small_door_state)
    TextView tv_small_door_state;
    @BindView(com.brivaro.doorbell.R.id.tv_mail)
    TextView tv_mail;
    @BindView(com.brivaro.doorbell.R.id.tv_receive)
    TextView tv_receive;
    @BindView(com.brivaro.doorbell.R.id.lin_oversea)
    LinearLayout lin_oversea;
    @BindView(com.brivaro.doorbell.R.id.lin_no_oversea)
    LinearLayout lin_no_oversea;
    @BindView(com.brivaro.doorbell.R.id.lin_share_msg)
    LinearLayout lin_share_msg;
    @BindView(com.brivaro.doorbell.R.id.lin_user_guide)
    LinearLayout lin_user_guide;
    @BindView(com.brivaro.doorbell.R.id.tv_mode_name_air)
    TextView tv_mode_name_air;
    @BindView(com.brivaro.doorbell.R.id.tv_air_check_air)
    TextView tv_air_check_air;
    @BindView(com.brivaro.doorbell.R.id.img_air_check_air)
    ImageView img_air_check_air;
    @BindView(com.brivaro.doorbell.R.id.tv_air_check_air_state)
    TextView tv_air_check_air_state;
    @BindView(com.brivaro.doorbell.R.id.tv_air_check_jq)
    TextView tv_air_check_jq;
    @BindView(com.brivaro.doorbell.R.id.img_air_check_jq)
    ImageView img_air_check_jq;
    @BindView(com.brivaro.doorbell.R.id.tv_air_check_jq_state)
    TextView tv_air_check_jq_state;
    @BindView(com.brivaro.doorbell.R.id.tv_air_check_tvoc)
    TextView tv_air_check_tvoc;
    @BindView(com.brivaro.doorbell.R.id.img_air_tvoc_air)
    ImageView img_air_tvoc_air;
    @BindView(com.brivaro.doorbell.R.id.tv_air_check_tvoc_state)
    TextView tv_air_check_tvoc_state;
    @BindView(com.brivaro.doorbell.R.id.img_wifi_logo_air)
    ImageView img_wifi_logo_air;
    @BindView(com.brivaro.doorbell.R.id.tv_wifi_name_air)
    TextView tv_wifi_name_air;
    @BindView(com.brivaro.doorbell.R.id.tv_wifiname_air)
    TextView tv_wifiname_air;
    @BindView(com.brivaro.doorbell.R.id.img_status_logo_air)
    ImageView img_status_logo_air;
    @BindView(com.brivaro.doorbell.R.id.tv_status_air)
    TextView tv_status_air;
    @BindView(com.brivaro.doorbell.R.id.lin_normal)
    LinearLayout lin_normal;
    @BindView(com.brivaro.doorbell.R.id.lin_formal)
    LinearLayout lin_formal;
    @BindView(com.brivaro.doorbell.R.id.tv_refresh_air)
    TextView tv_refresh_air;
    @BindView(com.brivaro.doorbell.R.id.rel_new_version)
    RelativeLayout rel_new_version;
    /**
     * Text entered here is compared with the stored safe password by the watcher set in
     * initPasswordWatcher as soon as it reaches six characters.
     */
    @BindView(com.brivaro.doorbell.R.id.ped_pwd)
    PwdEditText ped_pwd;
    /**
     * Shown by verifyAndUnlock when the safe-password status preference is nonzero, and hidden
     * again on a correct password or on the img_close tap.
     */
    @BindView(com.brivaro.doorbell.R.id.rel_input_code)
    RelativeLayout rel_input_code;

    @BindView(com.brivaro.doorbell.R.id.img_dev_small_state)
    ImageView imgDevSmallState;
    @BindView(com.brivaro.doorbell.R.id.img_dev_big_state)
    ImageView imgDevBigState;
    @BindView(com.brivaro.doorbell.R.id.img_right_new_msg)
    ImageView imgRightNewMsg;

    /**
     * Created once in initData and closed and cleared in onDestroy. hideLoading tolerates null,
     * but showLoading dereferences it directly, so loading may only be shown between those two
     * points.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Assigned in initBanner during onCreate; onStart, onStop and refreshDeviceInfo use it without
     * a null check, so initBanner must run first.
     */
    private Banner banner;

    /**
     * Flipped by the img_main_up tap before toggleLayout reads it; false means the full layout.
     */
    private boolean smallLayout = false;
    /**
     * Deserialized from the intent; when it is empty, devBid stays null and every lookup keyed by
     * devBid finds nothing.
     */
    private DevEntityObj devEntity = null;
    private TabBuddyInfo buddyInfo;
    private String userName = null;
    /**
     * Defaults to an empty string so that reportEvent returns early, rather than sending a lock
     * command, when the "userBid" preference is missing.
     */
    private String userBid = "";
    private String devBid;
    /**
     * Holds the trial end written by startCloudTrial until event 20044 with count 0 confirms it;
     * it is then stored locally and set to null so the confirmation is applied only once.
     */
    private String trialEndTime;
    /**
     * Last status passed through applyBuddyStatus, forced to 0 whenever userLevel is 1.
     */
    private int buddyStatus = 0; // 设备状态
    /**
     * The four pending flags are set when an action is requested while the device reports status
     * 2. refreshTask re-runs the matching action after each refresh, and each action clears its
     * own flag only once the status has become 1.
     */
    private boolean unlockPending = false; // 唤醒后开锁
    private boolean airPending = false; // 唤醒后刷新空气质量
    private boolean mijiaPending = false; // 唤醒后设置米家
    private boolean funcPending = false; // 唤醒后获取功能列表
    /**
     * Set by the 182 and 174 result events; message 12 reads it to decide whether to show the
     * unlock-timeout toast.
     */
    boolean unlockDone = false;
    /**
     * Makes checkPowerAbnormal do its work at most once per activity instance, however often
     * message 13 is sent.
     */
    private boolean powerRemindFirst = true;

    /**
     * Reset to 0 by sendWakeUp and incremented after each wake-up send in message 10. Sends happen
     * while it is 0 through 10, so one call to sendWakeUp sends 11 wake-ups one second apart
     * before the loop stops.
     */
    private int wakeUpCount = 0; // 唤醒次数

    private String nick = ""; // 设备昵称
    private int role = 0;
    /**
     * String form of the device's battery level. updateBattery and checkPowerAbnormal parse it
     * with Double.parseDouble, so an empty value is skipped or caught rather than parsed.
     */
    private String batteryLevel = "";
    /**
     * Stays -1 until buddy info loads. A value of 1 blocks sharing and hides the share entry, and
     * only 0 enables the cloud-trial and expiry checks in refreshDeviceInfo.
     */
    private int isShare = -1;
    /**
     * Copied from the device's wifi save-power value. A value of 1 gives status 0 a five-second
     * grace period and schedules the power check in refreshDeviceInfo.
     */
    private int workMode = 0;
    private String startTime = "";
    private String endTime = "";
    private String devName = null;
    /**
     * Read only by refreshMijiaState, where role 1015 below 20000 suppresses the upgrade banner.
     */
    private int batteryVoltage = 0;
    /**
     * Set to 0 by lin_mijia and to 1 by lin_mijia_away. syncMijiaSetting sends the opposite value
     * to the device: mode 0 sends 1 and mode 1 sends 0.
     */
    private int mijiaMode = 0;
    int speech = 1;
    private int upgradeStatus;
    /**
     * Recomputed in every onResume from role, device and speech. When false, onLockClick first
     * requires checkVideoPermission to pass.
     */
    private boolean canOperate = true;

    /**
     * Taken from device details. A value of 1 forces status 0, hides the video tile, and
     * suppresses the recharge and call-permission flows.
     */
    private int userLevel = 0;
    private boolean online = false; // 是否在线
    /**
     * True only during the five-second grace in delayedStatusCheck; onLockClick and getWifiIcon
     * treat it like being online.
     */
    private boolean connecting = false;
    private boolean wakeUp = false; // 是否为唤醒状态
    /**
     * lockType and netType are loaded first by loadTabInfo so the icon choice in updateLockIcons
     * is correct on the first status render, and are reloaded by refreshDeviceInfo.
     */
    private int lockType = 0;
    private int netType = 0;
    private DevMainFragment devFragment = null;
    /**
     * Message tab 1 to 4 chosen by selectTab, forwarded to DevMsgDetailsActivity as
     * "CurrentChoose".
     */
    private int currentTab = 1;
    /**
     * Operation in flight: 0 is unlock from lin_open_lock or the slider, 1 is the small lock
     * toggle, 2 is mail, 3 is receive and 4 is the slider lock. Result event 182 is handled only
     * for 1 to 3 and event 174 only for 0 and 4, and reportEvent derives its codes from this
     * value.
     */
    private int opType = 0;
    /**
     * Flipped before verification by the small lock toggle so getOpType and the 182 handler see
     * the intended direction. The 174 handler flips it back on failure, and unlockRequest forces
     * it true.
     */
    private boolean lockOpen = true;
    /**
     * Lets the first status 0 render as offline immediately; later zeros in work mode 1 go through
     * delayedStatusCheck instead.
     */
    private boolean firstLoad = true;
    /**
     * While true, the 182 and 174 result events are ignored entirely, including hiding the loading
     * dialog, so message 12 eventually ends the wait.
     */
    private boolean paused = false;
    /**
     * Time of the last type-0 refresh event, used to compute the debounce delay.
     */
    private long lastRefreshTime = 0L;
    /**
     * Debounced refresh posted by event type 0. run does the database lookup and then hands the
     * result to b through runOnUiThread, so field and view updates happen on the UI thread.
     */
    private final Runnable refreshTask = new Runnable() {
        // Applies a freshly read buddy record, re-renders device and upgrade state, then resumes
        // any action left pending by a wake-up. The isFinishing and isDestroyed check matters
        // because the task is posted with a delay and may fire after the screen has closed.
        private void b(TabBuddyInfo info) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (!EmptyChecker.isEmpty(info)) {
                buddyInfo = info;
                speech = buddyInfo.getSpeech();
                nick = buddyInfo.getNick();
                ship = buddyInfo.getShip();
                role = buddyInfo.getRole();
                isShare = buddyInfo.getIsShare();
                upgradeStatus = buddyInfo.getDevUpgradeStatus();
                devName = buddyInfo.getName();
                // Goes through applyBuddyStatus so that status 0 in work mode 1 still gets the
                // grace period, exactly as in loadBuddyInfo.
                applyBuddyStatus(buddyInfo.getBuddyStatus());
            }
            refreshDeviceInfo();
            refreshMijiaState();
            // Each resumed action re-checks buddyInfo status itself and does nothing unless it is
            // 1, so a device still at status 2 keeps its pending flag for the next refresh.
            if (unlockPending) {
                unlockAfterDelay();
            }
            if (airPending) {
                sendAirRequest();
            }
            if (mijiaPending) {
                syncMijiaSetting();
            }
            if (funcPending) {
                requestDevFuncs();
            }
        }

        @Override
        public void run() {
            TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
            runOnUiThread(() -> b(info));
        }
    };
    /**
     * -1 means no battery data, and updateBattery then leaves the battery views untouched. Other
     * values index the icon table, capped at 4.
     */
    private int batteryCode = -1;     // 电量

    /**
     * Any positive value makes showMijiaViews reveal both mijia buttons; they are never hidden
     * again here.
     */
    private int mijiaCount = 0;
    /**
     * -1 until details load. 0 shows the free-video dialog and marks purchases as free-buy, 1 runs
     * the trial-expiry checks, and other values use refreshCloudStatus.
     */
    private int cloudType = -1;
    /**
     * -2 and other negatives hide the lock-state label; 0 and 1 pick the open or closed text.
     */
    private int lockState = -2;
    /**
     * receiveCount and mailCount come from device details for lockType 2; a value of 1 selects the
     * open icon in refreshMailReceive.
     */
    private int receiveCount = 0;
    private int mailCount = 0;
    private int ship = 0;
    /**
     * 3 enables the user-management entry unless ship is 2, and 4 makes requestDevFuncs request
     * menu type 1.
     */
    private int lockManage = 0;

    private boolean remindShown = false;
    /**
     * Weakly referenced static handler, so queued timeouts and the wake-up loop do not keep a
     * finished activity alive; onDestroy still clears its queue.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Shared by both slider directions, so any slide within 3000 ms of the last accepted one is
     * ignored.
     */
    private long lastUnlockTime = 0L;
    /**
     * Set when the free-video dialog is shown. It limits that dialog to once per instance and also
     * suppresses the VIP pay dialog for the rest of the instance.
     */
    private boolean videoFreeUsed = false;

    /**
     * Keeps checkVipExpire from re-showing or rewriting the expiry notice after it has been shown
     * once.
     */
    private boolean cloudPaidShown = false;

    /**
     * Copy of the persisted VIP dialog counter; showVipPayDialog reloads it before each use.
     */
    int vipPayTimes = 0;

    private SlideToUnlockView unlockSlider;

    /**
     * Call order matters. getIntentData sets devBid and initData sets userName before any lookup,
     * and loadTabInfo fills lockType and netType before loadBuddyInfo renders icons. loadBuddyInfo
     * sets role before initFragment and refreshOverseasView read it, and initBanner must precede
     * onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this, 0);
        setContentView(com.brivaro.doorbell.R.layout.activity_dev_main);
        // Registered before any view work so events posted while the screen is being built are not
        // missed; onDestroy unregisters only if still registered.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        getIntentData();
        initView();
        initData();
        loadTabInfo();
        loadBuddyInfo();
        initFragment();
        requestVideoPermission();
        initPasswordWatcher();
        initNotifications();
        initBanner();
        refreshOverseasView();
        // Reports page "02" together with the current role, which loadBuddyInfo has already filled
        // in.
        TrackingManager.getInstance(this)
                .trackPage("02", role);

    }


    /**
     * Tears down everything that could call back into this activity after destruction: event
     * delivery, queued handler messages and runnables (including delayed reportEvent and status
     * checks), the fragment callback, the banner, the touch listener and the loading dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        banner.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            // Passing null removes every queued message and runnable, so wake-up loops and
            // timeouts cannot touch destroyed views.
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(refreshTask);
        }
        // 清理 Fragment 引用，防止 Fragment 持有 Activity Context 导致泄漏
        if (devFragment != null) {
            // commitAllowingStateLoss is used because state has already been saved by the time
            // onDestroy runs, and a plain commit could throw there.
            getSupportFragmentManager().beginTransaction()
                    .remove(devFragment)
                    .commitAllowingStateLoss();
            devFragment.setCallback(null);
            devFragment = null;
        }
        // 清理 Banner 引用
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        // 清理根布局 OnTouchListener，防止 Activity Context 泄漏
        if (rootParent != null) {
            rootParent.setOnTouchListener(null);
        }
        // 清理 LoadingDialog（如果还在显示）
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks result handling for lock events until onResume clears it.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this)
                .setLastPageId("02");
        // Re-reads device details and buddy-derived state each time the screen returns, since
        // other screens may have changed the local stores.
        refreshDeviceInfo();
        refreshMijiaState();
        refreshTitle();

        // Speech permission is re-evaluated here because role, speech or stored settings may have
        // changed while the screen was hidden.
        canOperate = PictureUtils.getInstance().canSpeak(role, devBid, userName, speech);

        checkCloudRemind();

        paused = false;
        // Runs last so that rendering uses cached data and the login, if needed, is only scheduled
        // afterwards.
        connectService();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // banner.start and banner.stop tie the banner's auto-scroll to visibility.
        banner.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stop();
        // Drops a pending debounced refresh while the screen is stopped; any pending flags survive
        // and run on the next refresh.
        handler.removeCallbacks(refreshTask);
    }


    @OnClick({com.brivaro.doorbell.R.id.lin_mijia, com.brivaro.doorbell.R.id.lin_mijia_away, com.brivaro.doorbell.R.id.lin_share_msg,
            com.brivaro.doorbell.R.id.lin_mail, com.brivaro.doorbell.R.id.lin_receive, com.brivaro.doorbell.R.id.img_cloud_close,
            com.brivaro.doorbell.R.id.rl_cloud_paid, com.brivaro.doorbell.R.id.tv_cloud_time, com.brivaro.doorbell.R.id.tv_refresh_air,
            com.brivaro.doorbell.R.id.btn_leave_msg, com.brivaro.doorbell.R.id.img_float_remind, com.brivaro.doorbell.R.id.lin_leave_msg,
            com.brivaro.doorbell.R.id.img_float_close, com.brivaro.doorbell.R.id.rel_new_version, com.brivaro.doorbell.R.id.img_close,
            com.brivaro.doorbell.R.id.lin_mode, com.brivaro.doorbell.R.id.tv_small_status, com.brivaro.doorbell.R.id.img_tips,
            com.brivaro.doorbell.R.id.lin_more_msg, com.brivaro.doorbell.R.id.btn_msg, com.brivaro.doorbell.R.id.btn_alarm,
            com.brivaro.doorbell.R.id.btn_ring, com.brivaro.doorbell.R.id.lin_paid, com.brivaro.doorbell.R.id.lin_open_lock_small,
            com.brivaro.doorbell.R.id.lin_open_lock, com.brivaro.doorbell.R.id.lin_video, com.brivaro.doorbell.R.id.lin_lock_small,
            com.brivaro.doorbell.R.id.lin_lock, com.brivaro.doorbell.R.id.img_new_lock_state, com.brivaro.doorbell.R.id.img_main_up,
            com.brivaro.doorbell.R.id.lin_user_manage, com.brivaro.doorbell.R.id.lin_user_guide
    })
    public void onViewClicked(View view) {
        // Plays the press animation before dispatching on the view id; every listed id goes
        // through this one method.
        pressAnimate(view);
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.lin_mijia_away) {
            // The mode is recorded before the confirmation dialog so onMijiaDialogClick and
            // syncMijiaSetting know which direction was chosen.
            mijiaMode = 1;
            requestMijiaSwitch();
        } else if (id == com.brivaro.doorbell.R.id.lin_share_msg) {
            openShareDevice();
        } else if (id == com.brivaro.doorbell.R.id.lin_mail) {
            // opType is set before the fast-click check, and the result event for this operation
            // is matched on it later.
            opType = 2;
            if (ClickThrottle.isFastClick()) {
                return;
            }
            verifyAndUnlock();
        } else if (id == com.brivaro.doorbell.R.id.lin_receive) {
            opType = 3;
            if (ClickThrottle.isFastClick()) {
                return;
            }
            verifyAndUnlock();
        } else if (id == com.brivaro.doorbell.R.id.img_cloud_close) {
            rl_cloud_paid.setVisibility(View.GONE);
        } else if (id == com.brivaro.doorbell.R.id.tv_cloud_time) {
            openCloudBuyPage(0);
        } else if (id == com.brivaro.doorbell.R.id.tv_refresh_air) {
            refreshAirQuality();
        } else if (id == com.brivaro.doorbell.R.id.lin_mijia) {
            mijiaMode = 0;
            requestMijiaSwitch();
        } else if (id == com.brivaro.doorbell.R.id.btn_leave_msg) {
            selectTab(4);
        } else if (id == com.brivaro.doorbell.R.id.lin_leave_msg) {
            // Opens the leave-message list from the permission callback; openLeaveMsgList then
            // only checks the network.
            PermissionHelper.getInstance().setContext(this).setCallback(granted -> openLeaveMsgList(granted)).requestPermission(9001, PermissionConstants.COMMON_PERMISSIONS);
        } else if (id == com.brivaro.doorbell.R.id.img_float_remind) {
            // Opens the cloud purchase page directly with paid type 9 instead of going through
            // openCloudBuyPage, so the free-buy flag is never added here.
            Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("device_bid", devBid);
            intent.putExtra("dev_role", role);
            intent.putExtra("current_type_paid", 9);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.img_float_close) {
        } else if (id == com.brivaro.doorbell.R.id.rel_new_version) {
            openLockSettings();
        } else if (id == com.brivaro.doorbell.R.id.img_close) {
            rel_input_code.setVisibility(View.GONE);
        } else if (id == com.brivaro.doorbell.R.id.lin_mode) {
            // Level-1 users get no recharge prompt from the mode, status or tips taps.
            if (userLevel == 1) {
                return;
            }
            showRechargeDialog();

        } else if (id == com.brivaro.doorbell.R.id.tv_small_status) {
            if (userLevel == 1) {
                return;
            }
            showRechargeDialog();
        } else if (id == com.brivaro.doorbell.R.id.img_tips) {
            if (userLevel == 1) {
                return;
            }
            showRechargeDialog();
        } else if (id == com.brivaro.doorbell.R.id.lin_more_msg) {
            Intent intent = new Intent(this, DevMsgDetailsActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("bid", devBid);
            intent.putExtra("dev_role", role);
            intent.putExtra("CurrentChoose", currentTab);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.btn_msg) {
            selectTab(1);
        } else if (id == com.brivaro.doorbell.R.id.btn_alarm) {
            selectTab(2);
        } else if (id == com.brivaro.doorbell.R.id.btn_ring) {
            selectTab(3);
        } else if (id == com.brivaro.doorbell.R.id.lin_paid) {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            openCloudBuyPage(0);
        } else if (id == com.brivaro.doorbell.R.id.lin_open_lock_small) {
            // Marks a small-lock toggle; lockOpen is flipped first so the command direction and
            // the success icon follow the new value.
            opType = 1;
            if (ClickThrottle.isFastClick()) {
                return;
            }
            lockOpen = !lockOpen;
            verifyAndUnlock();
        } else if (id == com.brivaro.doorbell.R.id.lin_open_lock) {
            opType = 0;
            if (ClickThrottle.isFastClick()) {
                return;
            }
            verifyAndUnlock();
        } else if (id == com.brivaro.doorbell.R.id.lin_video || id == com.brivaro.doorbell.R.id.lin_lock_small
                || id == com.brivaro.doorbell.R.id.lin_lock || id == com.brivaro.doorbell.R.id.img_new_lock_state) {
            onLockClick();

        } else if (id == com.brivaro.doorbell.R.id.img_main_up) {
            // Flips the stored layout choice and then applies it, so the two always match.
            smallLayout = !smallLayout;
            toggleLayout();
        } else if (id == com.brivaro.doorbell.R.id.lin_user_manage) {
            openUserManage();
        } else if (id == com.brivaro.doorbell.R.id.lin_user_guide) {
            Intent intent = new Intent(this, CustomMainActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("bid", devBid);
            startActivity(intent);
        }
    }

    /**
     * Dispatches results that other components post as EventMessage; all branches run on the main
     * thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("UseCompatLoadingForDrawables")
    public void refreshData(EventMessage event) {
        if (event.getType() == 20043) {
            startCloudTrial();
        } else if (event.getType() == 20044) {
            Toast.makeText(this, getString(R.string.paid_get_success), Toast.LENGTH_LONG).show();
            if (event.getCount() == 0 && !TextUtils.isEmpty(trialEndTime)) {
                DeviceDetailsManager.getInstance().setCloudTrialAndEnd(1, trialEndTime, devBid, userName);
                trialEndTime = null;
            }
        } else if (event.getType() == 20049) {
            openCloudBuyPage(2);
        } else if (event.getType() == 20051) {
            showAds();
        } else if (event.getType() == 20050) {
            onLockClick();
        } else if (event.getType() == 49) {
            finish();

        } else if (event.getType() == 20059) {
            new FreeVideoRequest(this, 2, devBid, handler).request();

        } else if (event.getType() == 20041) {
            // Air-quality result: message 15 is removed so the timeout toast cannot follow. -1
            // reports failure, 0 reports that the request was received, and any other value means
            // new readings are in the local store.
            hideLoading();
            int result = event.getCount();
            handler.removeMessages(15);
            if (result == -1) {
                ToastUtils.showShort(getString(R.string.air_check_failed));
            } else if (result == 0) {
                ToastUtils.showShort(getString(R.string.air_check_received));
            } else {
                refreshDeviceInfo();
            }
        } else if (event.getType() == 1) {
            refreshDeviceInfo();
            refreshTitle();
        } else if (event.getType() == 0) {
            // 防抖：300ms内多次刷新只执行一次
            long now = System.currentTimeMillis();
            // For example, an event at 1000 ms fires at 1000; another at 1100 gets delay 200 and
            // is set for 1300; a third at 1200 replaces it with delay 200, firing at 1400. After a
            // gap of more than 300 ms the delay is 0.
            long delay = Math.max(0L, 300L - (now - lastRefreshTime));
            lastRefreshTime = now;
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, delay);
        } else if (event.getType() == 70 || event.getType() == 2) {
            // Types 70 and 2 reload buddy info immediately, without the debounce used for type 0.
            loadBuddyInfo();
        } else if (event.getType() == 182) {
            // Event 182 is the result for toggle, mail and receive; it only ends the wait and
            // updates the UI, since the command was already sent by reportEvent.
            if (paused) return;
            if (opType == 1 || opType == 2 || opType == 3) {
                unlockDone = true;
                hideLoading();
                if (opType == 1) {
                    Drawable drawable;
                    // lockOpen was flipped before sending, and true means a lock command went out,
                    // so the closed icon and close-success text are shown; false shows the open
                    // icon.
                    if (lockOpen) {
                        drawable = getResources().getDrawable(R.drawable.lock_index_close);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ToastLog.toastShortRes(this, R.string.close_locking_success);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.open_index_stat);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ToastLog.toastShortRes(this, R.string.unlocking_success);
                    }
                    tv_small_door_state.setCompoundDrawables(null, drawable, null, null);
                } else if (opType == 2) {
                    // Mail and receive refresh their icons from the counts last read in
                    // refreshDeviceInfo, which this event does not reload.
                    refreshMailReceive();
                    ToastLog.toastShortRes(this, R.string.animal_send_paln_success);
                } else if (opType == 3) {
                    refreshMailReceive();
                    ToastLog.toastShortRes(this, R.string.animal_send_paln_success);
                }
            }
        } else if (event.getType() == 174) {
            if (paused) return;
            if (opType == 4 || opType == 0) {
                // Event 174 carries the result code. 0 is success, 1 shows the wrong-password
                // text, and anything else is a failure; both failure cases flip lockOpen back.
                int result = event.getCount();
                unlockDone = true;
                hideLoading();
                switch (result) {
                    case 0:
                        if (opType == 4) {
                            ToastLog.toastShortRes(this, R.string.main_dev_state_close);
                        } else {
                            ToastLog.toastShortRes(this, R.string.unlocking_success);
                        }
                        break;
                    case 1:
                        lockOpen = !lockOpen;
                        ToastLog.toastShortRes(this, R.string.login_error_worngpasswd);
                        break;
                    default:
                        lockOpen = !lockOpen;
                        ToastLog.toastShortRes(this, R.string.unlocking_failed);
                        break;
                }
            }
        } else if (event.getType() == 20006) {
            openSupervisory();
        } else if (event.getType() == 20037) {
            // 米家设置
            handler.removeMessages(14);
            if (event.getCount() == 0) {
                showMijiaViews();
            } else {
                ToastUtils.showShort(R.string.setting_failed);
            }
            hideLoading();
        } else if (20052 == event.getType() && "get_menu_list".equals(event.getName())) {
            // Stores the menu-list title under devBid plus "LockUserType"; checkFuncMenu only
            // requests the menu again while this value is empty.
            preferences.putString(devBid + "LockUserType", event.getmTitle());
        }
    }

    /**
     * 防止 Handler 持有 Activity Context 导致泄漏
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<DevMainActivity> activityRef;

        public ActivityHandler(DevMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DevMainActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 10:
                        // Reschedules itself every second. For example, after sendWakeUp, counts 0
                        // through 10 each send a wake-up, and at count 11 the loop gives up,
                        // clears a pending unlock and hides loading; requestDevFuncs also ends the
                        // loop by removing message 10.
                        if (activity.wakeUpCount <= 10) {
                            DoorBellService.client.wakeUpDevice(activity.devBid, 2, 1);
                            this.sendEmptyMessageDelayed(10, 1000L);
                            activity.wakeUpCount++;
                        } else {
                            activity.unlockPending = false;
                            activity.hideLoading();
                            activity.handler.removeMessages(10);
                        }
                        break;
                    case 11:
                        activity.hideLoading();
                        break;
                    case 12:
                        activity.unlockPending = false;
                        activity.hideLoading();
                        // unlockDone keeps the timeout toast away when a result event already
                        // arrived, though loading is hidden and the pending unlock cleared either
                        // way.
                        if (!activity.unlockDone) {
                            ToastLog.toastTextWithDuration(activity, activity.getString(R.string.hc_unlock_timeout), 1);
                        }
                        break;
                    case 13:
                        // Uses the battery level current when the message fires, and
                        // checkPowerAbnormal itself limits this to once per instance.
                        activity.checkPowerAbnormal(activity.batteryLevel);
                        break;
                    case 14:
                        activity.hideLoading();
                        ToastLog.toastTextWithDuration(activity, activity.getString(R.string.setting_failed), 1);
                        break;
                    case 15:
                        activity.hideLoading();
                        ToastLog.toastTextWithDuration(activity, activity.getString(R.string.hc_air_quality_failed), 1);
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(TAG, " VisitorsRecordActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 指纹验证回调 - 防止内部类泄漏
     */
    private static class FingerprintCallback implements BiometricAuthHelper.AuthCallback {
        private final WeakReference<DevMainActivity> activityRef;

        public FingerprintCallback(DevMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAuthSucceeded() {
            DevMainActivity activity = activityRef.get();
            if (activity != null) {
                ToastLog.logError(TAG, "开启指纹验证 成功");
                activity.startUnlockFlow();
            }
        }

        @Override
        public void onAuthFailed() {
            Log.e(TAG, "开启指纹验证 失败");
        }
    }

    /**
     * Sets up the title bar. The title set here is a default that refreshTitle replaces from the
     * nickname or role in onResume.
     */
    private void initView() {
        tvMainLeftTopHint.setVisibility(View.VISIBLE);
        tvMainLeftTopHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_icon_white), null, null, null);
        tvMainTitleHint.setVisibility(View.VISIBLE);
        tvMainTitleHint.setTextColor(getResources().getColor(R.color.white));
        tvMainTitleHint.setText(getString(R.string.buddy_type_vl2));
        tvMainLeftTopHint.setOnClickListener(this::finishActivity);
        ivMainRightTopHint.setImageResource(R.mipmap.new_main_set);
        ivMainRightTopHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLockSettings();
            }
        });
        imgRightNewMsg.setImageResource(R.mipmap.new_main_share);
        imgRightNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShareDevice();
            }
        });
        ivMainRightTopHint.setVisibility(View.VISIBLE);
        imgRightNewMsg.setVisibility(View.VISIBLE);
    }

    /**
     * 共享设备
     */
    private void openShareDevice() {
        // Only isShare 1 is refused; the default -1 and 0 both open the share screen, addressed by
        // action string and restricted to this package.
        if (isShare != 1) {
            Intent intent = new Intent("com.brivaro.doorbell.ShareDevActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("dev_share_type", 1);
            intent.putExtra("userName", userName);
            intent.putExtra("bid", devBid);
            intent.putExtra("type", role);
            startActivity(intent);
        } else {
            ToastLog.toastTextWithDuration(this, getString(R.string.share_user_is_not), Toast.LENGTH_SHORT);
        }
    }

    private void openSupervisory() {
        // Passes the current work mode and time window, as last read by refreshDeviceInfo, to the
        // supervisory screen.
        Intent intent = new Intent("com.brivaro.doorbell.SupervisoryControlActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("work_mode", workMode);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("bid", devBid);
        startActivity(intent);
    }

    /**
     * 用户管理
     */
    private void openUserManage() {
        // Requires the online flag from the last status update; a device in the five-second
        // connecting grace still counts as offline here.
        if (!online) {
            Toast.makeText(this, getString(R.string.vl0_state_hint), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, LockOverseasManageActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("bid", devBid);
        intent.putExtra("lockManage", lockManage);
        startActivity(intent);
    }

    private void openLockSettings() {
        // Passes the online flag, role, nickname and device name; devName comes from buddy info
        // and stays null if that record is missing.
        startActivity(new Intent("com.brivaro.doorbell.SmartLockSettingActivity").putExtra("dev_status", online).putExtra("bid", devBid).setPackage(getPackageName()).putExtra("dev_role", role).putExtra("deviceNick", nick).putExtra("devMac", devName));
    }

    private void openLeaveMsgList(boolean granted) {
        // The permission result is ignored; only network connectivity decides whether the list
        // opens, and a tracking request is sent first.
        if (NetworkUtils.isNetworkConnected(this)) {
            new BuryingPointRequest(this, 2, "101", 1).sendRequest();
            Intent intent = new Intent(this, LeaveMsgListActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("device_bid", devBid);
            startActivity(intent);
        } else {
            ToastLog.toastShortRes(this, R.string.bind_process_network_error);
        }
    }

    private void onMijiaDialogClick(DialogInterface dialog, int which) {
        // Only which 0 acts. It re-reads buddy info, then applies immediately at status 1, or
        // wakes the device with mijiaPending set at status 2, arming the 30-second timeout 14 in
        // both cases; any other status shows the recharge dialog. The dialog is always dismissed.
        if (which == 0) {
            buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
            if (!EmptyChecker.isEmpty(buddyInfo)) {
                if (buddyInfo.getBuddyStatus() == 1) {
                    showLoading();
                    handler.sendEmptyMessageDelayed(14, 30000L);
                    syncMijiaSetting();
                } else if (buddyInfo.getBuddyStatus() == 2) {
                    showLoading();
                    handler.sendEmptyMessageDelayed(14, 30000L);
                    mijiaPending = true;
                    sendWakeUp();
                } else {
                    showRechargeDialog();
                }
            }
        }
        dialog.dismiss();
    }

    /**
     * 同步米家设置
     */
    private void syncMijiaSetting() {
        // Does nothing unless the device is at status 1, which is how refreshTask retries it after
        // a wake-up.
        if (buddyInfo.getBuddyStatus() == 1) {
            mijiaPending = false;
            ToastLog.logError(TAG, "isSetMijia:" + mijiaPending);
            if (mijiaMode == 0) {
                DoorBellService.client.setMijiaMode(devBid, 1);
            } else {
                DoorBellService.client.setMijiaMode(devBid, 0);
            }
        }
    }

    private void initNotifications() {
        // Clears both push-library and system notifications for the app when the screen opens.
        JPushManager.clearAllNotifications();
        NotificationManager notifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notifyMgr.cancelAll();
    }

    private void connectService() {
        DeviceApi client = DoorBellService.client;
        // Schedules a login only when a client exists and is logged out; with no client nothing
        // happens.
        if (client != null && !client.isLogin()) {
            BaseServiceActivity.doorBellService.scheduleLogin(27);
        }
    }

    private void reportEvent() {
        // Sends the lock command with a timestamp in seconds. For example, opType 1 with lockOpen
        // true sends event 160 and op 1, opType 4 sends event 0 and op 255, and opType 0 sends
        // event -1 and op 0.
        if (TextUtils.isEmpty(userBid) || TextUtils.isEmpty(devBid)) {
            return;
        }
        long timestamp = System.currentTimeMillis() / 1000L;
        int eventId = getOpTypeCode();
        DoorBellService.client.openLock(devBid, "", userBid, timestamp, eventId, getOpType());
    }

    private int getOpType() {
        // Op 1 is sent only for the small toggle while lockOpen is true; the slider lock uses 255
        // and everything else uses 0.
        if (opType == 1 && lockOpen) {
            return 1;
        }
        if (opType == 4) {
            return 255;
        } else {
            return 0;
        }
    }

    private int getOpTypeCode() {
        // Maps opType to the event id: 1 gives 160, 2 gives 162, 3 gives 161, 4 gives 0, and any
        // other value (including 0) gives -1.
        switch (opType) {
            case 1:
                return 160;
            case 2:
                return 162;
            case 3:
                return 161;
            case 4:
                return 0;
        }
        return -1;
    }

    private void loadBuddyInfo() {
        // Same field copy as refreshTask's b, but synchronous. When the record is missing, all
        // fields keep their previous values and no status is applied.
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            speech = buddyInfo.getSpeech();
            nick = buddyInfo.getNick();
            ship = buddyInfo.getShip();
            role = buddyInfo.getRole();
            isShare = buddyInfo.getIsShare();
            upgradeStatus = buddyInfo.getDevUpgradeStatus();
            devName = buddyInfo.getName();
            applyBuddyStatus(buddyInfo.getBuddyStatus());
        }
    }

    private void applyBuddyStatus(int status) {
        buddyStatus = status;
        // Level-1 users always see the device as status 0, whatever it reports.
        if (userLevel == 1) {
            buddyStatus = 0;
        }
        switch (buddyStatus) {
            case 0:
                // In work mode 1, a status 0 after the first load is not trusted at once:
                // connecting is set and delayedStatusCheck re-reads the status five seconds later.
                // The very first load always shows offline.
                if (workMode == 1 && userLevel != 1 && !firstLoad) {
                    connecting = true;
                    delayedStatusCheck();
                    return;
                }
                firstLoad = false;
                online = false;
                wakeUp = false;
                showOfflineStatus();
                break;
            // Statuses outside 0 to 2 fall through without changing online, wakeUp or the views.
            case 1:
                online = true;
                wakeUp = false;
                showEcoStatus();
                break;
            case 2:
                online = true;
                wakeUp = true;
                showEcoStatus();
                break;
        }
    }

    private void showEcoStatus() {
        // Statuses 1 and 2 share the same eco text and icons; only the wakeUp flag tells them
        // apart.
        tvStatus.setText(getString(R.string.new_main_eco));
        tvSmallStatus.setText(getString(R.string.new_main_eco));
        tv_status_air.setText(getString(R.string.new_main_eco));
        tv_new_mode.setText(getString(R.string.new_main_eco));
        imgStatusLogo.setImageResource(R.mipmap.new_main_ecomode);
        imgStatusSmallLogo.setImageResource(R.mipmap.new_main_ecomode);
        img_status_logo_air.setImageResource(R.mipmap.new_main_ecomode);
        img_new_mode.setImageResource(R.mipmap.new_main_ecomode);
        updateLockIcons(false);
    }

    /**
     * 延迟5s后再按最新状态显示离线或在线
     */
    private void delayedStatusCheck() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
                if (EmptyChecker.isEmpty(buddyInfo)) {
                    return;
                }
                switch (buddyInfo.getBuddyStatus()) {
                    case 0:
                        online = false;
                        wakeUp = false;
                        showOfflineStatus();
                        break;
                    case 2:
                        online = true;
                        wakeUp = true;
                        showEcoStatus();
                        break;
                    default:
                        online = true;
                        wakeUp = false;
                        showEcoStatus();
                        break;
                }
            }
        }, 5000L);
    }

    private void showOfflineStatus() {
        // The label depends on isOfflineMode, which re-reads device details and the time window;
        // the sleep icons and offline lock icons are the same either way.
        if (isOfflineMode()) {
            tvStatus.setText(getString(R.string.offline_mode));
            tvSmallStatus.setText(getString(R.string.offline_mode));
            tv_status_air.setText(getString(R.string.offline_mode));
            tv_new_mode.setText(getString(R.string.offline_mode));
        } else {
            tvStatus.setText(getString(R.string.e6_save_ele_run_hint));
            tvSmallStatus.setText(getString(R.string.e6_save_ele_run_hint));
            tv_status_air.setText(getString(R.string.e6_save_ele_run_hint));
            tv_new_mode.setText(getString(R.string.e6_save_ele_run_hint));
        }
        imgStatusLogo.setImageResource(R.mipmap.split_sleep);
        imgStatusSmallLogo.setImageResource(R.mipmap.split_sleep);
        img_status_logo_air.setImageResource(R.mipmap.split_sleep);
        img_new_mode.setImageResource(R.mipmap.split_sleep);
        Log.e(TAG, "lock_type...." + lockType);
        updateLockIcons(true);
    }

    private void showRechargeDialog() {
        // Passes userLevel, not role, as "dev_role" with operation type 26.
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("operationType", 26);
        intent.putExtra("dev_role", userLevel);
        startActivity(intent);
    }

    private void refreshMijiaState() {
        // Treats the device as upgrading if its own upgrade status is 1 or 2, or, failing that, if
        // any peripheral listed for this user and device reports remote upgrade 1 or 2.
        boolean isMicoachUpgrading = upgradeStatus == 1 || upgradeStatus == 2;
        if (!isMicoachUpgrading) {
            List<SmartDevInfo> peripherals = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, devBid);
            for (SmartDevInfo smart : peripherals) {
                if (smart.getRemoteupg() == 1 || smart.getRemoteupg() == 2) {
                    isMicoachUpgrading = true;
                    break;
                }
            }
        }

        // Shared devices never change the upgrade banner here. For role 1015 the banner is forced
        // off below 20000; for example, a voltage of 18000 hides it even during an upgrade.
        if (isShare != 1) {

            if (role != 1015) {

                showNewVersion(isMicoachUpgrading);

            } else if (batteryVoltage < 20000) {
                showNewVersion(false);
            } else {

                showNewVersion(isMicoachUpgrading);


            }

        }

    }

    /**
     * 布防模式按钮操作
     */
    private void requestMijiaSwitch() {
        // Picks the confirmation text from mijiaMode; the answer is handled by onMijiaDialogClick.
        int message = (mijiaMode == 1) ? R.string.change_mijia_connect_away : R.string.change_mijia_connect_back;
        InputDialogManager.getInstance(this).setClickListener(this::onMijiaDialogClick).showDialogTwoButtons(this, message, R.string.ok, R.string.cancel);
    }

    private void updateUserManage(int lockManage) {
        // Hidden first so a change in lockManage or ship also removes the entry; it shows only for
        // lockManage 3 with ship other than 2.
        lin_user_manage.setVisibility(View.GONE);
        if (lockManage == 3 && this.ship != 2) {
            lin_user_manage.setVisibility(View.VISIBLE);
        }
    }

    private void updateBattery() {
        if (batteryCode == -1) {
            return;
        }
        try {
            lin_battary.setVisibility(View.VISIBLE);
            img_battery.setVisibility(View.VISIBLE);
            // Indexes the five icons with batteryCode capped at 4, so for example code 7 shows the
            // full icon. A negative code other than -1 throws inside the try and is only printed,
            // after the battery row has already been made visible.
            int batteryRes = (new int[]{R.mipmap.battery_lock_0, R.mipmap.battery_lock_1, R.mipmap.battery_lock_2,
                    R.mipmap.battery_lock_3, R.mipmap.battery_lock_4})[Math.min(batteryCode, 4)];
            img_battery.setImageResource(batteryRes);
            img_new_battery.setImageResource(batteryRes);
            if (PictureUtils.getInstance().isPanoramaType(role)) {
                // Panorama types also show a percentage truncated from the level string, for
                // example "87.6" shows "87%"; an unparsable level is caught the same way.
                int battNum = (int) Double.parseDouble(batteryLevel);
                tv_new_battery.setText(String.valueOf(battNum) + "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLockIcons(boolean offline) {
        // Picks icons in three tiers: smart-lock roles on network type 1 use the "4" set, lockType
        // above 0 uses the losdun set, and everything else uses the wifilock set plus
        // img_new_lock_state.
        if (isLockAvailable()) {
            if (offline) {
                imgDevSmallState.setImageResource(R.mipmap.lock_offline_small_4);
                imgDevBigState.setImageResource(R.mipmap.lock_offline_big_4);
            } else {
                imgDevSmallState.setImageResource(R.mipmap.lock_online_small_4);
                imgDevBigState.setImageResource(R.mipmap.lock_online_big_4);
            }
        } else {
            if (lockType > 0) {
                if (offline) {
                    imgDevSmallState.setImageResource(R.mipmap.lock_offline_losdun_small);
                    imgDevBigState.setImageResource(R.mipmap.lock_offline_losdun_big);
                } else {
                    imgDevSmallState.setImageResource(R.mipmap.lock_online_losdun_small);
                    imgDevBigState.setImageResource(R.mipmap.lock_online_losdun_big);
                }
            } else {
                if (offline) {
                    imgDevSmallState.setImageResource(R.mipmap.wifilock_offline_small);
                    imgDevBigState.setImageResource(R.mipmap.wifilock_offline_bit);
                    img_new_lock_state.setImageResource(R.mipmap.lock_online_vd_big);
                    // In offline mode the wifi indicator is also replaced by the no-signal icon;
                    // both offline branches end with the same lock image.
                    if (isOfflineMode()) {
                        img_new_lock_state.setImageResource(R.mipmap.lock_offline_vd_big);
                        img_new_will.setImageResource(R.mipmap.exe_wifi_none);
                    } else {
                        img_new_lock_state.setImageResource(R.mipmap.lock_offline_vd_big);
                    }
                } else {
                    imgDevSmallState.setImageResource(R.mipmap.wifilock_online_small);
                    imgDevBigState.setImageResource(R.mipmap.wifilock_online_big);
                    img_new_lock_state.setImageResource(R.mipmap.main_lock_live_mode);
                }
            }
        }
    }


    private void updateLockState() {
        // Values above 1 keep the label visible with whatever text it last showed.
        if (lockState >= 0) {
            tv_new_lock_state.setVisibility(View.VISIBLE);
            switch (lockState) {
                case 0:
                    tv_new_lock_state.setText(R.string.main_dev_state_open);
                    break;
                case 1:
                    tv_new_lock_state.setText(R.string.main_dev_state_close);
                    break;
            }
        } else {
            tv_new_lock_state.setVisibility(View.GONE);
        }
    }

    public void showNewVersion(boolean visiable) {
        // The upgrade banner and the cloud banner are mutually exclusive: showing the upgrade
        // notice hides the cloud notice, and the cloud code checks rel_new_version.isShown before
        // showing its own.
        if (visiable) {
            ivMainRightTopHint.setImageResource(R.mipmap.black_animal_set_new);
            rel_new_version.setVisibility(View.VISIBLE);
            if (rl_cloud_paid.isShown()) {
                rl_cloud_paid.setVisibility(View.GONE);
            }
        } else {
            ivMainRightTopHint.setImageResource(R.mipmap.new_main_set);
            rel_new_version.setVisibility(View.GONE);
        }
    }

    private void refreshCloudStatus() {
        // Uses paid type 3 and does nothing while the upgrade banner is on screen. Days left are
        // whole days by integer division: 3.5 days gives 3 and shows the soon-expired text, 0.5
        // gives 0 and shows the expired text, and 7 or more hides the notice.
        PaidOkBean paidOkBean = PaidInfoManager.getInstance().buildPaidInfo(devBid, userName, 3);
        if (paidOkBean != null) {
            if (!rel_new_version.isShown()) {
                rl_cloud_paid.setVisibility(View.VISIBLE);
                if ("open".equals(paidOkBean.getStatus())) {
                    // A time already past gives a negative count, which is not 0 but is below 7,
                    // so it shows the soon-expired text.
                    long cloudTime = (paidOkBean.getEndTime() - System.currentTimeMillis()) / 86400000L;
                    if (cloudTime == 0L) {
                        tv_cloud_time.setText(getString(R.string.icloud_eapired_alarm_renew));
                        tv_cloud_paid.setText(getString(R.string.cloud_service_expire_status_hint_one));
                    } else if (cloudTime < 7L) {
                        tv_cloud_time.setText(getString(R.string.icloud_eapired_alarm_renew));
                        tv_cloud_paid.setText(getString(R.string.icloud_soon_eapired));
                    } else {
                        rl_cloud_paid.setVisibility(View.GONE);
                    }
                } else {
                    rl_cloud_paid.setVisibility(View.GONE);
                }
            }
        } else {
            rl_cloud_paid.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空气质量数据，参数格式为 "数值-等级"
     */
    private void showAirQuality(String hcho, String co2, String tvoc) {
        lin_formal.setVisibility(View.VISIBLE);
        lin_normal.setVisibility(View.GONE);
        ToastLog.logError("hcho:" + hcho + "co2:" + co2 + "tvoc:" + tvoc);
        tv_wifiname_air.setText(getString(R.string.new_main_dev_network) + "：");
        tv_mode_name_air.setText(getString(R.string.new_main_dev_status) + "：");
        // Each argument is "value-level". For example "0.08-1" shows 0.08 mg/m³ with the yellow
        // level. A nonzero value must carry an integer level after the dash, otherwise parsing
        // throws; a value of 0 shows the placeholder row instead.
        if (StringUtils.isNotEmpty(hcho) && StringUtils.isNotEmpty(co2) && StringUtils.isNotEmpty(tvoc)) {
            String[] hchoParts = hcho.split("-");
            String[] co2Parts = co2.split("-");
            String[] tvocParts = tvoc.split("-");
            double hchoValue = Double.parseDouble(hchoParts[0]);
            double co2Value = Double.parseDouble(co2Parts[0]);
            double tvocValue = Double.parseDouble(tvocParts[0]);
            if (hchoValue == 0.0) {
                hideAirItem(tv_air_check_jq, tv_air_check_jq_state, img_air_check_jq);
            } else {
                tv_air_check_jq.setText(getString(R.string.air_check_jq) + hchoParts[0] + "mg/m³");
                showAirLevel(tv_air_check_jq_state, img_air_check_jq, Integer.parseInt(hchoParts[1]));
            }
            if (co2Value == 0.0) {
                hideAirItem(tv_air_check_air, tv_air_check_air_state, img_air_check_air);
            } else {
                tv_air_check_air.setText(getString(R.string.air_check_air) + co2Parts[0] + "ppm");
                showAirLevel(tv_air_check_air_state, img_air_check_air, Integer.parseInt(co2Parts[1]));
            }
            if (tvocValue == 0.0) {
                hideAirItem(tv_air_check_tvoc, tv_air_check_tvoc_state, img_air_tvoc_air);
            } else {
                tv_air_check_tvoc.setText(getString(R.string.air_check_tvoc) + tvocParts[0] + "mg/m³");
                showAirLevel(tv_air_check_tvoc_state, img_air_tvoc_air, Integer.parseInt(tvocParts[1]));
            }
            // When all three readings are zero, the refresh button is hidden because there is
            // nothing to refresh.
            if (hchoValue == 0.0 && co2Value == 0.0 && tvocValue == 0.0) {
                tv_refresh_air.setVisibility(View.GONE);
            }
        }
    }

    private void showAirLevel(TextView stateView, ImageView iconView, int level) {
        stateView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        // Level 0 is green, 1 is yellow and 2 is red. Other levels still make both views visible
        // but leave their previous text and icon.
        switch (level) {
            case 0:
                stateView.setText(getString(R.string.air_check_level1));
                iconView.setImageResource(R.drawable.green_dot);
                break;
            case 1:
                stateView.setText(getString(R.string.air_check_level2));
                iconView.setImageResource(R.drawable.yellow_dot);
                break;
            case 2:
                stateView.setText(getString(R.string.air_check_level3));
                iconView.setImageResource(R.drawable.red_dot);
                break;
        }
    }

    /**
     * 隐藏空气质量项
     */
    private void hideAirItem(TextView nameView, TextView stateView, ImageView iconView) {
        // 显示为占位符而非 "0"
        if (nameView.getId() == com.brivaro.doorbell.R.id.tv_air_check_jq) {
            // Chooses the label by view id, so only the three air rows get a placeholder; any
            // other view keeps its text but still has its state and icon hidden.
            nameView.setText(getString(R.string.air_check_jq) + "--");
        } else if (nameView.getId() == com.brivaro.doorbell.R.id.tv_air_check_air) {
            nameView.setText(getString(R.string.air_check_air) + "--");
        } else if (nameView.getId() == com.brivaro.doorbell.R.id.tv_air_check_tvoc) {
            nameView.setText(getString(R.string.air_check_tvoc) + "--");
        }
        stateView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
    }

    private void refreshOverseasView() {
        // Only panorama types switch to the overseas layout. That layout is where the slider is
        // set up and the function menu is checked, and checkFuncMenu needs buddyInfo to be loaded
        // already.
        if (PictureUtils.getInstance().isPanoramaType(role)) {

            lin_oversea.setVisibility(View.VISIBLE);
            lin_no_oversea.setVisibility(View.GONE);
            imgMainUp.setVisibility(View.GONE);
            lin_leave_msg.setVisibility(View.GONE);
            if (isShare == 1) {
                lin_share_msg.setVisibility(View.GONE);
            } else {
                lin_share_msg.setVisibility(View.VISIBLE);
            }
            imgRightNewMsg.setVisibility(View.GONE);
            initUnlockSlider();
            checkFuncMenu();


        }
    }

    /**
     * Main render pass from cached device details. It copies the details into fields, then updates
     * mode, lock, user-management, cloud, air, guide, mijia, leave-message, battery, open-lock,
     * time-zone, power-check, network and lock-icon views in that order. With no details, only the
     * banner check runs.
     */
    private void refreshDeviceInfo() {
        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
        if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
            String name = deviceDetailsInfo.getWifiSsid();
            int level = deviceDetailsInfo.getWifiLevel();
            int type = deviceDetailsInfo.getShowOpenLockButton();
            int mwanEnable = deviceDetailsInfo.getMwanEnable();
            batteryLevel = String.valueOf(deviceDetailsInfo.getBatLvl());
            workMode = deviceDetailsInfo.getWifiSavePower();
            startTime = deviceDetailsInfo.getStartTime();
            endTime = deviceDetailsInfo.getEndTime();
            batteryVoltage = deviceDetailsInfo.getBatteryVoltage();
            userLevel = deviceDetailsInfo.getUserLevel();
            lockType = deviceDetailsInfo.getLockType();
            netType = deviceDetailsInfo.getNetType();
            batteryCode = deviceDetailsInfo.getBattery();
            mijiaCount = deviceDetailsInfo.getMijiaState();
            String res = deviceDetailsInfo.getSpAirMon();
            cloudType = deviceDetailsInfo.getCloudTrial();
            lockState = deviceDetailsInfo.getLockState();
            // hideNewMode and updateLockState run right after the fields are copied because they
            // depend only on mwanEnable and lockState.
            hideNewMode(mwanEnable);
            updateLockState();
            lockManage = deviceDetailsInfo.getLkmang();
            updateUserManage(lockManage);
            // Cloud notices are evaluated only for isShare 0. For cloudType 1, the trial end is a
            // seconds string; when it cannot be parsed, both expiry checks are skipped.
            if (isShare == 0) {
                switch (cloudType) {
                    case 0:
                        showFreeVideoDialog();
                        break;
                    case 1: {
                        String end = deviceDetailsInfo.getTrialEnd();
                        if (!TextUtils.isEmpty(end)) {
                            try {
                                long endSec = Long.parseLong(end);
                                checkVipExpire(endSec);
                                checkCloudExpire(endSec);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    default:
                        refreshCloudStatus();
                        break;
                }
            }
            // Air quality shows only when the sp_air flag is "1". With monitoring state 1 it shows
            // readings; otherwise all three rows show placeholders and refresh is hidden.
            if ("1".equals(res)) {
                String hcho = deviceDetailsInfo.getHcho();
                String co2 = deviceDetailsInfo.getCo2();
                String tvoc = deviceDetailsInfo.getTvoc();
                if (deviceDetailsInfo.getAirMonSt() == 1) {
                    tv_refresh_air.setVisibility(View.VISIBLE);
                    showAirQuality(hcho, co2, tvoc);
                } else {
                    lin_formal.setVisibility(View.VISIBLE);
                    lin_normal.setVisibility(View.GONE);
                    tv_refresh_air.setVisibility(View.GONE);
                    hideAirItem(tv_air_check_jq, tv_air_check_jq_state, img_air_check_jq);
                    hideAirItem(tv_air_check_air, tv_air_check_air_state, img_air_check_air);
                    hideAirItem(tv_air_check_tvoc, tv_air_check_tvoc_state, img_air_tvoc_air);
                }
            }

            // The guide entry is only ever turned on here; an empty guide later leaves it as it
            // was.
            if (StringUtils.isNotEmpty(deviceDetailsInfo.getUserGuide())) {
                lin_user_guide.setVisibility(View.VISIBLE);
            }
            showMijiaViews();

            int leaveMsg = deviceDetailsInfo.getLeaveMsg();
            if (leaveMsg == 1) {
                lin_leave_msg.setVisibility(View.VISIBLE);
                btnLeaveMsg.setVisibility(View.VISIBLE);
            } else {
                lin_leave_msg.setVisibility(View.GONE);
                btnLeaveMsg.setVisibility(View.GONE);
            }

            // Runs after the lock-type and role checks above so the battery row reflects the
            // values copied earlier in this pass.
            updateBattery();
            int types = role;
            // Open-lock buttons need one of the listed roles plus both the open-lock button flag
            // and mwanEnable equal to 1. lockType 1 adds the small toggle, and lockType 2 also
            // adds mail and receive with their counts.
            if ((types == 1017 || types == 1019 || types == 1029 || types == 68 || types == 69 || types == 71 || types == 1014 || types == 1018 || types == 24001 || types == 24002 || types == 1021 || types == 1024 || types == 1032 || types == 1031 || types == 1045 || types == 1033 || types == 1030 || types == 1037 || types == 1046 || types == 1047 || types == 1048 || types == 1041 || types == 1040 || types == 1042 || types == 72 || types == 1036 || types == 1049 || types == 1038 || types == 1043 || types == 1039 || types == 1026 || types == 1027 || types == 1028 || types == 1035 || types == 1025 || types == 1034 || types == 1044 || types == 1016)
                    && type == 1 && mwanEnable == 1) {
                linOpenLock.setVisibility(View.VISIBLE);
                if (lockType == 1) {
                    linOpenLockSmall.setVisibility(View.VISIBLE);
                }
                if (lockType == 2) {
                    receiveCount = deviceDetailsInfo.getKdGetStat();
                    mailCount = deviceDetailsInfo.getKdSendStat();
                    linOpenLockSmall.setVisibility(View.VISIBLE);
                    lin_mail.setVisibility(View.VISIBLE);
                    lin_receive.setVisibility(View.VISIBLE);
                    refreshMailReceive();
                }
                // The role resolved by getDeviceRole overrides the check above, hiding both
                // open-lock buttons for 1020, 1015 and 1010.
                if (PictureUtils.getInstance().getDeviceRole(role, devBid, userName) == 1020 || PictureUtils.getInstance().getDeviceRole(role, devBid, userName) == 1015 || PictureUtils.getInstance().getDeviceRole(role, devBid, userName) == 1010) {
                    linOpenLock.setVisibility(View.GONE);
                    linOpenLockSmall.setVisibility(View.GONE);
                }
            }
            if (userLevel == 1) {
                linVideo.setVisibility(View.GONE);
            }

            // Also pushes the phone's time zone when the device reports a different one.
            syncTimeZone(deviceDetailsInfo.getTimeZone());
            if (workMode == 1) {
                // In work mode 1, message 13 runs checkPowerAbnormal two seconds later; that
                // method's own flag keeps it to once per instance.
                handler.sendEmptyMessageDelayed(13, 2000L);
            }
            updateWifiInfo(name, level, netType);
            if (PictureUtils.getInstance().isPanoramaType(role)) {
                linOpenLock.setVisibility(View.GONE);
                linOpenLockSmall.setVisibility(View.GONE);
            }
            // Uses offline icons only when the device is neither online nor awake, matching the
            // last status update.
            updateLockIcons(!(online || wakeUp));
        }
        // Hides the banner when buddy info lacks share flag 1 or every cloud feature field; the
        // banner itself was filled once in initBanner.
        if (!hasCloudFeatures()) {
            banner.setVisibility(View.GONE);
        }
    }

    private void syncTimeZone(String serverTimeZone) {
        try {
            String timeZone = DeviceToolsHelper.getTimeZoneString();
            // Sends an update only when the server value is present, is not "-1" and differs from
            // the phone's zone string; failures are printed and ignored.
            if (serverTimeZone != null && !timeZone.equals(serverTimeZone) && !"-1".equals(serverTimeZone)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("time_zone", timeZone);
                new ShadowSettingsRequest(preferences, userName, null, null, null, devBid, null, jsonObject.toString(), 2, 18).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTitle() {
        if (TextUtils.isEmpty(nick)) {
            int type = role;
            // Without a nickname, the listed roles get the vl0 title and every other role gets
            // vl2.
            if (type != 1010 && type != 1020 && type != 1025 && type != 1034 && type != 1017 && type != 1019
                    && type != 1029 && type != 1015) {
                tvMainTitleHint.setText(R.string.buddy_type_vl2);
            } else {
                tvMainTitleHint.setText(R.string.buddy_type_vl0);
            }
        } else {
            tvMainTitleHint.setText(nick);
        }
    }

    private void hideNewMode(int mwanEnable) {
        // Only hides the mode row, for panorama types with mwanEnable other than 1; it never shows
        // it again.
        if (PictureUtils.getInstance().isPanoramaType(role) && mwanEnable != 1) {
            lin_new_mode.setVisibility(View.GONE);
        }
    }

    private void checkFuncMenu() {
        // Reads the menu type cached by the 20052 event. When it is absent, the menu is requested
        // at status 1 or after a wake-up at status 2; other statuses leave it unrequested.
        String lockUserType = preferences.getString(devBid + "LockUserType");
        ToastLog.logError("getDevFuc--fuc is ", new Object[]{lockUserType});
        if (StringUtils.isEmpty(lockUserType)) {
            ToastLog.logError("getDevFuc--fuc is null");
            if (buddyInfo.getBuddyStatus() == 1) {
                requestDevFuncs();
            } else if (buddyInfo.getBuddyStatus() == 2) {
                funcPending = true;
                sendWakeUp();
            }
        }
    }

    /**
     * 获取功能菜单列表
     */
    private void requestDevFuncs() {
        if (buddyInfo.getBuddyStatus() == 1) {
            handler.removeMessages(10);
            funcPending = false;
            // Requests menu type 1 when lockManage is 4, else 0, and removes message 10 so a
            // running wake-up loop stops once the menu is fetched.
            int type = lockManage == 4 ? 1 : 0;
            ToastLog.logError("getDevFuc--fuc is get now");
            DoorLockApi.requestMenuList(devBid, userBid, type);
        }
    }

    private void refreshMailReceive() {
        // A count of 1 picks the open icon and any other value the closed icon; bounds are set
        // inside getDrawableOrNull.
        Drawable mailDrawable = getDrawableOrNull(mailCount, R.mipmap.mail_open, R.mipmap.mail);
        tv_mail.setCompoundDrawables(null, mailDrawable, null, null);
        Drawable receiveDrawable = getDrawableOrNull(receiveCount, R.mipmap.receive_open, R.mipmap.receive);
        tv_receive.setCompoundDrawables(null, receiveDrawable, null, null);
    }

    private void showMijiaViews() {
        // Only reveals the buttons; a count dropping to 0 does not hide them again.
        if (mijiaCount > 0) {
            lin_mijia.setVisibility(View.VISIBLE);
            lin_mijia_away.setVisibility(View.VISIBLE);
        }
    }

    private void checkAndRing() {
        // Offline mode leads to the recharge dialog (skipped for level-1 users); a device that is
        // offline outside that mode only gets the state toast.
        if (isOfflineMode()) {
            if (userLevel != 1) {
                showRechargeDialog();
            }
        } else {
            ToastUtils.showShort(getString(R.string.vl0_state_hint));
        }
    }

    private void requestVideoPermission() {
        // Requests the common permissions on open; the result is deliberately discarded by
        // ignorePermissionResult.
        PermissionHelper.getInstance().setContext(this).setCallback(granted -> ignorePermissionResult(granted)).requestPermission(9001, PermissionConstants.COMMON_PERMISSIONS);
    }

    private static void ignorePermissionResult(boolean granted) {
    }

    private boolean checkVideoPermission() {
        // Returns true only after a rewarded video has been watched (see onVideoWatched).
        // Otherwise it shows a dialog chosen by "real_video_type" and returns false; types outside
        // 0 to 2 show nothing.
        if (preferences.getBoolean("watch_video_success")) return true;
        int realVideoType = preferences.getInt("real_video_type");
        switch (realVideoType) {
            case 0:
                showOpenDialog();
                break;
            case 1:
                handleVideoQuota();
                break;
            case 2:
                showOpenDialog2();
                break;
        }
        return false;
    }

    private void handleVideoQuota() {
        // Uses 90 as the day count when no "real_video_time" is stored; a binding time of -1 skips
        // the elapsed check and shows the first dialog.
        int videoTime = preferences.getIntOr("real_video_time", 90);
        long bindingTime = preferences.getLong("bindingTime");
        if (bindingTime != -1L && AdManager.isAdDaysElapsed(System.currentTimeMillis(), bindingTime, videoTime)) {
            showOpenDialog2();
        } else {
            showOpenDialog();
        }
    }

    private void showFreeVideoDialog() {
        // The counter is persisted per device, so across launches the dialog appears at most three
        // times. For example a stored 2 becomes 3 and shows, after which it is never shown again;
        // within one instance it shows at most once.
        int count = preferences.getIntOr(devBid + "video_free_count", 0);
        if (!videoFreeUsed && count < 3) {
            preferences.putInt(devBid + "video_free_count", count + 1);
            videoFreeUsed = true;
            Intent intent = new Intent(this, LowBatteryDialogActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("operationType", 32);
            intent.putExtra("dev_role", role);
            startActivity(intent);
        }
    }

    private void startUnlockFlow() {
        // Arms the 30-second unlock timeout before deciding. Status 1 sends after the two-second
        // delay, status 2 wakes first with unlockPending set, and any other status hides loading
        // and toasts.
        if (EmptyChecker.isEmpty(buddyInfo)) {
            return;
        }
        showLoading();
        handler.sendEmptyMessageDelayed(12, 30000L);
        if (buddyInfo.getBuddyStatus() == 1) {
            unlockAfterDelay();
        } else if (buddyInfo.getBuddyStatus() == 2) {
            unlockPending = true;
            sendWakeUp();
        } else {
            hideLoading();
            Toast.makeText(this, getString(R.string.vl0_state_hint), Toast.LENGTH_LONG).show();
        }
    }

    private void refreshAirQuality() {
        // Same pattern as startUnlockFlow but with the 10-second timeout 15, which the 20041 event
        // removes.
        if (EmptyChecker.isEmpty(buddyInfo)) {
            return;
        }
        showLoading();
        handler.sendEmptyMessageDelayed(15, 10000L);
        if (buddyInfo.getBuddyStatus() == 1) {
            sendAirRequest();
        } else if (buddyInfo.getBuddyStatus() == 2) {
            airPending = true;
            sendWakeUp();
        } else {
            hideLoading();
            Toast.makeText(this, getString(R.string.vl0_state_hint), Toast.LENGTH_LONG).show();
        }
    }

    private void unlockRequest() {
        // Marks a slider lock with op 255, setting lockOpen true before entering the shared unlock
        // flow.
        opType = 4;
        lockOpen = true;
        startUnlockFlow();
    }

    private void unlockAfterDelay() {
        // The status check means a pending unlock waits for a status-1 refresh; the two-second
        // delay before sending is posted on the handler and removed by onDestroy.
        if (buddyInfo.getBuddyStatus() != 1) {
            return;
        }
        unlockPending = false;
        handler.postDelayed(() -> reportEvent(), 2000L);
    }

    private void sendWakeUp() {
        ToastLog.logDebug(TAG, "发送唤醒");
        // Restarts the retry budget at 0 and stores the operation marker before the first wake-up
        // goes out immediately through message 10.
        wakeUpCount = 0;
        preferences.putString("t1_about_operation", "wake_up_alone");
        handler.sendEmptyMessage(10);
    }

    private void sendAirRequest() {
        // Clears airPending only when the request is actually sent at status 1.
        if (buddyInfo.getBuddyStatus() == 1) {
            airPending = false;
            DoorBellService.client.refreshAirQuality(devBid);
        }
    }

    private void resetAlarmMode() {
        try {
            DeviceDetailsInfo details = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
            // Skips the request when alarm mode is already 0; missing details still send it. The
            // shadow request is started and the local store is updated without waiting for the
            // result.
            if (details != null && details.getAlmMod() == 0) {
                return;
            }
            JSONObject object = new JSONObject();
            object.put("alm_mod", "0");
            new ShadowSettingsRequest(preferences, userName, null, null, null, devBid, null, object.toString(), 2, 18).start();
            DeviceDetailsManager.getInstance().setAlarmLevel(0, devBid, userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCloudTrial() {
        try {
            // Sets the trial end from DateUtils and keeps it in trialEndTime until event 20044
            // with count 0 writes it locally.
            trialEndTime = String.valueOf(DateUtils.getTimestampPlus30Days());
            JSONObject object = new JSONObject();
            object.put("cloud_trial", "1");
            object.put("trial_end", trialEndTime);
            new ShadowSettingsRequest(preferences, getUserName(), null, null, null, devBid, null, object.toString(), 2, 19).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkPowerAbnormal(String level) {
        if (!powerRemindFirst) {
            return;
        }
        powerRemindFirst = false;
        // Preference "power_abnormal_remind_preference" plus devBid being true disables the check.
        // The stored record has the form "millis&level"; the first run only creates it.
        if (!preferences.getBooleanOr("power_abnormal_remind_preference" + devBid, false) && level != null && !"".equals(level)) {
            double currentLevel = Double.parseDouble(level);
            String previous = preferences.getStringOr(devBid + "-pre_battery_msg", "");
            if ("".equals(previous)) {
                preferences.putString(devBid + "-pre_battery_msg", System.currentTimeMillis() + "&" + level);
            } else {
                String[] parts = previous.split("&");
                long lastTime = Long.parseLong(parts[0]);
                double lastLevel = Double.parseDouble(parts[1]);
                // 距上次记录经过的小时数
                int hours = (int) ((System.currentTimeMillis() - lastTime) / 1000L / 60L / 60L);
                // Only records older than 48 hours are compared and replaced. For example, level
                // 80 stored 100 hours ago and 60 now gives (80-60)/100 = 0.2 per hour, which is
                // above 0.002, so the drain dialog (operation type 7) opens.
                if (hours > 48) {
                    preferences.putString(devBid + "-pre_battery_msg", System.currentTimeMillis() + "&" + level);
                    if ((lastLevel - currentLevel) / (hours * 1.0) > 0.002) {
                        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
                        intent.setPackage(getPackageName());
                        intent.putExtra("operationType", 7);
                        intent.putExtra("dev_role", role);
                        intent.putExtra("bid", devBid);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private void showOpenDialog() {
        // showOpenDialog and showOpenDialog2 differ only in operation type, 22 versus 34; both
        // pass a fixed 1020 as the role.
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("operationType", 22);
        intent.putExtra("bid", devBid);
        intent.putExtra("dev_role", 1020);
        startActivity(intent);
    }

    private void showOpenDialog2() {
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("operationType", 34);
        intent.putExtra("bid", devBid);
        intent.putExtra("dev_role", 1020);
        startActivity(intent);
    }

    private void requestCallPermission() {
        // Level-1 users never reach the call flow; for others, the call starts only if the call
        // permissions are granted.
        if (userLevel != 1) {
            PermissionHelper.getInstance().setContext(this).setCallback(granted -> handleRingCall(granted)).requestPermission(9003, PermissionConstants.CALL_PERMISSIONS);
        }
    }

    private void handleRingCall(boolean granted) {
        if (granted) {
            startVideoCall();
        }
    }

    private void startVideoCall() {
        // Clears "ring_call" before opening the outgoing call screen, passing the online and
        // wake-up flags from the last status update.
        preferences.putBoolean("ring_call", false);
        startActivity(new Intent("com.brivaro.doorbell.VideoCallE6Activity").putExtra("inComingFlag", false).setPackage(getPackageName()).putExtra("bid", devBid).putExtra("online", online).putExtra("isWakeUp", wakeUp).putExtra("role", role));
    }

    private void onLockClick() {
        // Throttled, then role 1017 is refused outright. Without speak permission the video-quota
        // check must pass. After that, online or connecting devices go to the call and others to
        // checkAndRing.
        if (ClickThrottle.isFastClick()) return;
        if (role == 1017) return;
        if (!canOperate) if (!checkVideoPermission()) return;
        if (online || connecting) {
            requestCallPermission();
        } else {
            checkAndRing();
        }
    }

    private void onVideoWatched() {
        ToastLog.logError(TAG, "已经成功看过一次视频");
        // Sets the flag that makes checkVideoPermission return true from now on, then shows the
        // follow-up dialog with the stored count, defaulting to 1.
        preferences.putBoolean("watch_video_success", true);
        int realVideoCount = preferences.getIntOr("real_video_count", 1);
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("operationType", 35);
        intent.putExtra("bid", devBid);
        intent.putExtra("enter_type", realVideoCount);
        startActivity(intent);
    }

    public void showLoading() {
        // Intercepts back presses while visible, so the dialog only goes away through hideLoading,
        // a result event or a timeout message.
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.close();
    }

    private void finishActivity(View view) {
        finish();
    }

    private void pressAnimate(View view) {
        if (view == null) {
            return;
        }
        // Cancelling first lets a rapid second tap restart the animation instead of queuing it:
        // the view shrinks over 70 ms, then restoreAnimate grows it back over 130 ms.
        view.animate().cancel();
        view.animate().scaleX(0.96F).scaleY(0.96F).alpha(0.88F).setDuration(70L).withEndAction(() -> restoreAnimate(view)).start();
    }

    private static void restoreAnimate(View view) {
        view.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(130L).start();
    }

    private boolean hasCloudFeatures() {
        // Requires buddy info with share flag 1 and at least one of cloud status, voice scenario
        // or RTC status non-blank, or SIP equal to 1.
        return !EmptyChecker.isEmpty(buddyInfo) && buddyInfo.getShare() == 1 && (StringUtils.isNotBlank(buddyInfo.getCloud_status()) || StringUtils.isNotBlank(buddyInfo.getVoiceScenario()) || StringUtils.isNotBlank(buddyInfo.getRtcStatus()) || buddyInfo.getSip() == 1);
    }

    private void initBanner() {
        // Builds the slide list once from a fresh buddy record, which shadows the field here. List
        // order defines the positions used by the click handler, and an empty list is possible
        // when no feature field is set.
        banner = findViewById(com.brivaro.doorbell.R.id.banner);
        List<Integer> adImages = new ArrayList<>();
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
        if (buddyInfo != null && !StringUtils.isEmpty(buddyInfo.getCloud_status())) {
            adImages.add(R.mipmap.ad_icloud);
        }
        if (buddyInfo != null && !StringUtils.isEmpty(buddyInfo.getVoiceScenario())) {
            adImages.add(R.mipmap.ad_voicecall);
        }
        if (buddyInfo != null && !StringUtils.isEmpty(buddyInfo.getRtcStatus())) {
            adImages.add(R.mipmap.ad_video);
        }
        banner.setAdapter(new LocalImageAdapter(adImages)).setLoopTime(3000L).setIndicator(new CircleIndicator(this)).setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, 15)).setIndicatorGravity(1).setOnBannerListener(new OnBannerListener<Integer>() {
            @Override
            public void OnBannerClick(Integer data, int position) {
                // Maps the clicked image back to a purchase type: cloud gives 0, voice call gives
                // 1 and video gives 2.
                int imageRes = adImages.get(position);
                if (imageRes == R.mipmap.ad_icloud) {
                    openCloudBuyPage(0);
                } else if (imageRes == R.mipmap.ad_voicecall) {
                    openCloudBuyPage(1);
                } else if (imageRes == R.mipmap.ad_video) {
                    openCloudBuyPage(2);
                }
            }
        });
    }

    private void openCloudBuyPage(int type) {
        // Type 0 maps to paid type 3, 1 to 7, 2 to 8 and 3 to 9; other types open the page without
        // one. cloudType 0 also marks the purchase as free.
        Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("device_bid", devBid);
        intent.putExtra("dev_role", role);
        if (this.cloudType == 0) {
            intent.putExtra("isFreeBuy", true);
        }
        switch (type) {
            case 0:
                intent.putExtra("current_type_paid", 3);
                break;
            case 1:
                intent.putExtra("current_type_paid", 7);
                break;
            case 2:
                intent.putExtra("current_type_paid", 8);
                break;
            case 3:
                intent.putExtra("current_type_paid", 9);
                break;
        }
        startActivity(intent);
    }

    /**
     * 已过期或剩余超过30天时重置告警模式
     */
    private void checkCloudExpire(long endTimeSec) {
        // Whole days left from a seconds timestamp. For example, 10 days left keeps the alarm
        // mode, while 40 days left or an expired trial resets it to 0.
        long remainDays = (endTimeSec * 1000L - System.currentTimeMillis()) / 86400000L;
        if (remainDays <= 0L || remainDays > 30L) {
            resetAlarmMode();
        }
    }

    private void checkVipExpire(long endTimeSec) {
        if (cloudPaidShown) return;
        // Only 1 to 7 days left can show the notice, and not when paid type 3 is already open or
        // the upgrade banner is visible. For example, 5 days left fills the text with "5" and sets
        // cloudPaidShown so later calls return at once.
        long remainDays = (endTimeSec * 1000L - System.currentTimeMillis()) / 86400000L;
        if (remainDays > 7L && remainDays <= 30L) {
            rl_cloud_paid.setVisibility(View.GONE);
        } else if (1L <= remainDays && remainDays <= 7L) {
            PaidOkBean paidOkBean = PaidInfoManager.getInstance().buildPaidInfo(devBid, userName, 3);
            if (paidOkBean != null && "open".equals(paidOkBean.getStatus())) {
                rl_cloud_paid.setVisibility(View.GONE);
                return;
            }
            if (!rel_new_version.isShown()) {
                rl_cloud_paid.setVisibility(View.VISIBLE);
                cloudPaidShown = true;
                tv_cloud_paid.setText(StringUtils2.format(getString(R.string.free_video_out_time), String.valueOf(remainDays)));
            }
        } else {
            rl_cloud_paid.setVisibility(View.GONE);
        }
    }

    private void showVipPayDialog(long currentMillis) {
        // Capped at three showings in total through the persisted counter. Each showing also
        // stores its time, which checkCloudRemind uses for the once-a-day limit.
        vipPayTimes = preferences.getInt("is_show_vip_video_pay_times");
        if (vipPayTimes >= 3) {
            return;
        }
        if (videoFreeUsed) return;
        preferences.putLong("is_show_vip_video_pay", currentMillis);
        preferences.putInt("is_show_vip_video_pay_times", ++vipPayTimes);
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("username", userLevel);
        intent.putExtra("bid", devBid);
        intent.putExtra("dev_role", 1020);
        intent.putExtra("operationType", 24);
        startActivity(intent);
    }

    private void checkCloudRemind() {
        // Only role 1020 without the "do not remind" preference is checked, using paid type 8.
        // Expired VIP shows the pay dialog every time this runs; within seven days it shows at
        // most once per day. For example, a last showing 30 hours ago gives diffDays 1 and shows.
        boolean isNotRemindAgain = preferences.getBooleanOr("is_not_remind_dialog_again", false);
        if (this.role != 1020) return;
        if (isNotRemindAgain) return;
        PaidOkBean mVipPaidOkBean = PaidInfoManager.getInstance().buildPaidInfo(devBid, userName, 8);
        if (EmptyChecker.isEmpty(mVipPaidOkBean)) return;
        long deadtime = mVipPaidOkBean.getExpireTime() - System.currentTimeMillis();
        if (deadtime <= 0L) {
            ToastLog.logDebug(TAG, " setCloudData() 已经过期 ");
            showVipPayDialog(System.currentTimeMillis());
            return;
        }
        if (deadtime <= 604800000L) {
            long lastShowTime = preferences.getLong("is_show_vip_video_pay");
            long currentDeadTime = System.currentTimeMillis();
            long diffDays = (currentDeadTime - lastShowTime) / 86400000L;
            if (diffDays >= 1L) showVipPayDialog(currentDeadTime);
        }
    }

    private void showAds() {
        // Tracks the event only when "real_page_trace" is 1. onShow of the rewarded video, rather
        // than onSuccess, marks the video as watched.
        if (preferences.getIntOr("real_page_trace", 0) == 1) {
            EventTrackingManager.getInstance(this)
                    .trackEvent("021",
                            "02",
                            "dingdong",
                            "");
        }
        AdManager.getInstance().requestRewardVideo(this, new AdManager.RewardCallback() {
            @Override
            public void onShow() {
                onVideoWatched();
            }

            @Override
            public void onSuccess() {
            }
        }, preferences.getString("comfirm_show_ads_video_str"));
    }

    private void selectTab(int type) {
        // The fragment is told first. All four buttons are then reset and only the chosen one is
        // highlighted, so a type outside 1 to 4 leaves none highlighted.
        if (devFragment != null) {
            devFragment.setMsgType(type);
        }
        currentTab = type;
        btnMsg.setBackgroundColor(getResources().getColor(R.color.transparent));
        btnAlarm.setBackgroundColor(getResources().getColor(R.color.transparent));
        btnRing.setBackgroundColor(getResources().getColor(R.color.transparent));
        btnLeaveMsg.setBackgroundColor(getResources().getColor(R.color.transparent));
        btnMsg.setTextColor(getResources().getColor(R.color.login_666666));
        btnAlarm.setTextColor(getResources().getColor(R.color.login_666666));
        btnRing.setTextColor(getResources().getColor(R.color.login_666666));
        btnLeaveMsg.setTextColor(getResources().getColor(R.color.login_666666));
        switch (type) {
            case 1:
                btnMsg.setBackgroundResource(R.drawable.rounded_blue_bg);
                btnMsg.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                btnAlarm.setBackgroundResource(R.drawable.rounded_blue_bg);
                btnAlarm.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                btnRing.setBackgroundResource(R.drawable.rounded_blue_bg);
                btnRing.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                btnLeaveMsg.setBackgroundResource(R.drawable.rounded_blue_bg);
                btnLeaveMsg.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    private void initData() {
        // Must run after getIntentData because the shadow request uses devBid. The request runs on
        // its own single-thread executor so it stays off the main thread.
        userName = getUserName();
        userBid = preferences.getString("userBid");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                new ShadowSettingsRequest(preferences, userName, null, null, null, devBid, "", null, 0, 0).start();
            }
        });
    }

    private void getIntentData() {
        // Only devBid is taken from the entity; if the extra is missing, devBid stays null.
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        if (EmptyChecker.isEmpty(devEntity)) {
            return;
        }
        devBid = devEntity.getDevId();
    }

    private void initFragment() {
        // The fragment receives devBid, role and userName at creation, so role must already be set
        // by loadBuddyInfo; later role changes do not reach it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        devFragment = new DevMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_bid", devBid);
        bundle.putInt("dev_role", role);
        bundle.putString("uname", userName);
        devFragment.setArguments(bundle);
        transaction.replace(com.brivaro.doorbell.R.id.frame_root, devFragment);
        transaction.commit();
        devFragment.setCallback(new DevMainFragment.RefreshCallback() {
            @Override
            public void onRefresh2() {
            }
        });
    }

    private void initPasswordWatcher() {
        ped_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String pwd = charSequence.toString();
                // Checks on every change once six or more characters are entered. A match starts
                // the unlock flow and hides the panel; each wrong entry of that length toasts
                // again.
                if (pwd.length() >= 6) {
                    String safePwdValue = preferences.getString(userName + devBid + "-SAFE_PWD_VALUE");
                    if (pwd.equals(safePwdValue)) {
                        startUnlockFlow();
                        rel_input_code.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "密码错误");
                        ToastLog.toastTextWithDuration(getApplicationContext(), getResources().getString(R.string.login_pwd_error_hint), 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initUnlockSlider() {
        // Locking and unlocking share the 3000 ms throttle in lastUnlockTime. After an accepted
        // slide, the slider is reset 3000 ms later through a new Handler.
        unlockSlider = findViewById(com.brivaro.doorbell.R.id.slideUnlockView);
        unlockSlider.setIconResources(R.mipmap.lock_left, R.mipmap.unlock_right);
        unlockSlider.setHintResources(R.mipmap.arrow_left, R.mipmap.arrow_right);
        unlockSlider.setHandleDrawable(R.mipmap.unlock_key);
        unlockSlider.setOnUnlockListener(new SlideToUnlockView.UnlockListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onLocked() {
                long now = System.currentTimeMillis();
                if (now - lastUnlockTime > 3000L) {
                    lastUnlockTime = now;
                    // Locking goes straight to unlockRequest, which sets opType 4 and lockOpen
                    // before starting the shared flow.
                    unlockRequest();
                    new Handler().postDelayed(unlockSlider::reset, 3000L);
                }
            }

            @Override
            public void onUnlocked() {
                long now = System.currentTimeMillis();
                if (now - lastUnlockTime > 3000L) {
                    lastUnlockTime = now;
                    // Unlocking uses opType 0, so its result arrives as event 174.
                    opType = 0;
                    startUnlockFlow();
                    new Handler().postDelayed(unlockSlider::reset, 3000L);
                }
            }
        });
    }

    /**
     * 判断是否显示4G锁图标
     */
    private boolean isLockAvailable() {
        // Returns true only for smart-lock roles on net type 1, which selects the "4" icon set in
        // updateLockIcons.
        if (PictureUtils.getInstance().isSmartLock(role)) {
            if (netType == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否支持离线布防
     */
    private boolean isOfflineMode() {
        // True only when details exist, the wifi save-power value is 1, the
        // "shadow_is_update_brivaro_" preference for this device is not 1, and the current time
        // falls inside the stored start and end window.
        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
        if (EmptyChecker.isEmpty(deviceDetailsInfo)) {
            return false;
        }
        if (deviceDetailsInfo.getWifiSavePower() == 1) {
            if (preferences.getInt("shadow_is_update_brivaro_" + devBid) != 1) {
                if (DateUtils.isNowInRange(deviceDetailsInfo.getStartTime(), deviceDetailsInfo.getEndTime())) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getFourGIcon(int level) {
        int[] array = new int[]{R.mipmap.four_g_none, R.mipmap.four_g_1, R.mipmap.four_g_2, R.mipmap.four_g_3, R.mipmap.four_g_full};
        // Levels 1 to 4 map to the matching signal icon; 0, negatives and values above 4 show no
        // signal.
        if (level >= 1 && level <= 4) {
            return array[level];
        } else {
            return array[0];
        }
    }

    private int getWifiIcon(int level) {
        // An offline panorama device in offline mode shows no-signal regardless of level, unless
        // it is in the connecting grace.
        if (!online && PictureUtils.getInstance().isPanoramaType(role) && isOfflineMode() && !connecting) {
            return R.mipmap.exe_wifi_none;
        }
        int[] array = new int[]{R.mipmap.wifi_none, R.mipmap.wifi_2_1, R.mipmap.wifi_2,
                R.mipmap.wifi_3, R.mipmap.wifi_full};
        if (level >= 1 && level <= 4) {
            return array[level];
        } else {
            return array[0];
        }
    }

    private void setWifiIcon(int res) {
        // Keeps the four network icons across the full, small, new and air layouts in sync.
        imgWifiLogo.setImageResource(res);
        imgSmallWifiLogo.setImageResource(res);
        img_new_will.setImageResource(res);
        img_wifi_logo_air.setImageResource(res);
    }

    private void updateWifiInfo(String name, int level, int type) {
        // Panorama types always show the fixed label "WIFI". Otherwise network type 1 shows the 4G
        // string, and an empty name leaves the old text in place.
        if (PictureUtils.getInstance().isPanoramaType(role)) {
            tv_new_will.setText("WIFI");
        } else {
            if (type == 1) {
                name = getString(R.string.four_g);
            }
            if (!TextUtils.isEmpty(name)) {
                tvWifiName.setText(name);
                tvSmallWifiName.setText(name);
                tv_new_will.setText(name);
                tv_wifi_name_air.setText(name);
            }
        }
        // A negative level leaves the icons unchanged; type 1 swaps in the 4G icon set for the
        // same level.
        if (level >= 0) {
            int wifiIcon = getWifiIcon(level);
            if (type == 1) { // 4G 使用4G信号图标
                wifiIcon = getFourGIcon(level);
            }
            setWifiIcon(wifiIcon);
        }
    }

    private Drawable getDrawableOrNull(int value, int open, int close) {
        // Value 1 picks the open drawable. Bounds are set because setCompoundDrawables draws
        // nothing for a drawable without bounds.
        Drawable drawable = ContextCompat.getDrawable(this, value == 1 ? open : close);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    private void loadTabInfo() {
        // Loads only lockType and netType, early in onCreate, so the first status render in
        // loadBuddyInfo picks the right lock icons.
        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
        if (EmptyChecker.isEmpty(deviceDetailsInfo)) {
            return;
        }
        lockType = deviceDetailsInfo.getLockType();
        netType = deviceDetailsInfo.getNetType();
    }

    private void toggleLayout() {
        // Swaps between the two layouts and flips the arrow icon to match smallLayout.
        if (smallLayout) {
            linFull.setVisibility(View.GONE);
            linSmall.setVisibility(View.VISIBLE);
            imgMainUp.setImageResource(R.mipmap.new_maindown);
        } else {
            linFull.setVisibility(View.VISIBLE);
            linSmall.setVisibility(View.GONE);
            imgMainUp.setImageResource(R.mipmap.new_main_up);
        }
    }

    private void verifyAndUnlock() {
        // Re-reads buddy info so the status check is current. Status 1 or 2 is required, then
        // biometric authentication takes priority, then the safe password panel, and otherwise the
        // unlock flow starts directly.
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
        if (EmptyChecker.isEmpty(buddyInfo)) {
            return;
        }
        if (buddyInfo.getBuddyStatus() != 1 && buddyInfo.getBuddyStatus() != 2) {
            Toast.makeText(this, getString(R.string.vl0_state_hint), Toast.LENGTH_LONG).show();
            return;
        }
        if (preferences.getBoolean(userName + devBid + "isBiometricStatus")) {
            BiometricAuthHelper.getInstance(this).initBiometricPrompt(this);
            BiometricAuthHelper.getInstance(this).setCallback(new FingerprintCallback(this)).authenticate();
        } else if (preferences.getInt(userName + devBid + "-SAFE_PWD_STATUS") != 0) {
            ped_pwd.setText("");
            rel_input_code.setVisibility(View.VISIBLE);
        } else {
            startUnlockFlow();
        }
    }

}
