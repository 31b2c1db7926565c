/*
 * Shows the signed-in user's devices as a grid on the home screen, with swipe-to-refresh, and
 * turns each tap into a call, animal, settings, cloud-purchase or device-page launch.
 * updateAllData is the central rebuild: initData loads the user name, loadDevList reads the local
 * buddy table and may append a robot entry, DevListBuilder turns the rows into DevEntityObj items,
 * fillBatteryInfo decorates them, and bindDevAdapter pushes them into MainDevAdapter. Rebuilds are
 * triggered by loadData, by broadcasts handled in RefreshReceiver through a time-throttled
 * scheduler, and by presenter results in onSuccess. Tap handling stores selectedDev,
 * largeModeExtra and isWakeUp in fields before asking for permissions, because the permission
 * callbacks read those fields later to start the chosen screen. animalOpening and videoCallOpening
 * stop a second launch while one is already under way.
 */
package com.brivaro.doorbell.ui.activity.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivaro.doorbell.basemvp.BaseMvpFragment;
import com.brivaro.doorbell.bean.c03.C03DevListInfoBean;
import com.brivaro.doorbell.bean.robot.RobotLoginPostBean;
import com.brivaro.doorbell.bean.robot.RobotLoginResultBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.tools.RecyclerViewSpacesItemDecoration;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.home.adapter.MainDevAdapter;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.smartdev.SmartDevNavigator;
import com.brivaro.doorbell.ui.common.wrapper.LoadMoreWrapper;

import animal.AnimalNavigator;
import animal.FoodFeedManager;

import app.log.ToastLog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import contract.VoiceView;

import listener.FragmentToActivityInter;

import app.data.entity.CommonObjectDataInfo;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.RobotLoginInfo;

import app.db3.BuddyInfoService;
import app.db3.CommonObjectDataManager;
import app.db3.DeviceDetailsManager;
import app.db3.PersonalDataService;
import app.db3.RobotLoginService;

import app.community.VoicePresenter;

import app.event.EventMessage;

import app.json.RobotLoginSaver;

import app.util.AdManager;
import app.util.AppHolder;
import app.util.ClickThrottle;
import app.util.DateUtils;
import app.util.DeviceToolsHelper;
import app.util.InputDialogManager;
import app.util.EmptyChecker;
import app.util.PermissionHelper;
import app.util.PictureUtils;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.ScreenUtils;

import app.storage.SecurePrefs;
import app.robot.RobotClient;
import app.url.ApiUrls;
import app.url.PermissionConstants;
import app.request2.SafePwdSync;
import app.bratevia.DeviceOperator;
import app.bratevia.DeviceListManager;
import app.garvetia.DeviceApi;
import app.db2.BuddyUtil;
import belvilor.DeviceNavigator;
import org.greenrobot.eventbus.EventBus;
import app.util.ActivityNavigator;
import app.wifi.NetworkUtils;
import listener.ConfigCallback;
import builder.DevListBuilder;

/**
 * The fragment is also the VoiceView for VoicePresenter, so the C03 device-list and robot-login
 * responses arrive in onSuccess.
 */
public class MainDevFragment extends BaseMvpFragment<VoicePresenter> implements VoiceView {

    @BindView(R.id.rv_main_rl_head_parent)
    ConstraintLayout rlMainHeadParent;
    @BindView(R.id.fl_main_layout_empty_state)
    FrameLayout flMainEmptyState;
    @BindView(R.id.fl_home_dev_list_parent)
    FrameLayout fraRoot;
    @BindView(R.id.ll_dev_list_filter_bar)
    LinearLayout llDevListFilterBar;
    @BindView(R.id.iv_dev_list_view_toggle)
    ImageView ivDevListViewToggle;

    @BindView(R.id.iv_main_right_top_hint)
    ImageView ivMainRightTopHint;
    @BindView(R.id.tv_main_item_left_hint)
    TextView tvMainLeftTopHint;
    @BindView(R.id.ll_main_dev_list_empty_welcome_row)
    LinearLayout llMainDevEmptyWelcomeRow;

    @BindView(R.id.rl_main_add_dev_adver_parent)
    RelativeLayout rlMainAddDevAdverParent;
    @BindView(R.id.iv_main_adver_content)
    ImageView ivMainAdverContent;
    @BindView(R.id.rl_main_right_top_parent)
    RelativeLayout rlMainRightTopHint;
    @BindView(R.id.view_main_add_dev_close_ad)
    ImageView viewMainAddDevCloseAd;
    @BindView(R.id.rl_main_empty_title_hint)
    TextView tvMainTitleHint;

    @BindView(R.id.recycler_main_dev_parent)
    RecyclerView recyclerMainDevParent;
    @BindView(R.id.swipe_refresh_main_dev_layout)
    SwipeRefreshLayout swipeRefreshMainDevLayout;
    @BindView(R.id.lin_notify)
    LinearLayout linNotify;
    @BindView(R.id.tv_server_notify)
    TextView tvServerNotify;
    @BindView(R.id.view_csj_close_ad)
    ImageView viewCsjCloseAd;

    private Activity activity;
    private FragmentToActivityInter activityCallback;
    private RefreshReceiver refreshReceiver;

    private SecurePrefs prefs;
    /**
     * Snapshot of the adapter's current device list. The span lookup reads it, and getDevAt falls
     * back to it when there is no adapter. It is re-read after every adapter update so positions
     * stay in line with the adapter.
     */
    private List visibleDevs;

    private String userId;
    private String accessToken;
    private MainDevAdapter adapter;
    /**
     * Spacing values shared by reference with RecyclerViewSpacesItemDecoration, so later edits in
     * applyItemDecorations take effect after invalidation. A non-empty map also tells
     * setupRecycler that setup has already run.
     */
    private HashMap decorationParams;
    private LoadMoreWrapper loadMoreAdapter;

    private final String logTag = "MainDevFragment";
    private final Handler handler = new Handler();
    /**
     * Posted 5000 ms after the view is created. It asks for a banner only if the container is on
     * screen and the fragment is still added, and it swallows any exception so a failed ad request
     * cannot crash the screen.
     */
    private final Runnable bannerCheckTask = () -> {
        try {
            View container = fraRoot;
            ToastLog.logError(logTag, "===Banner 广告容器==" + (container != null && container.isShown()));
            if (container != null && container.isShown() && isAdded()) {
                showBannerAdIfNeeded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    private String clientId;
    private String userName;
    /**
     * The device from the last tap. startRingCall and openAnimalPage read it after the
     * asynchronous permission results arrive.
     */
    private DevEntityObj selectedDev;
    private boolean largeModeExtra;
    private boolean largeList;
    private final boolean disabledFlag = false;
    /**
     * Raw TabBuddyInfo rows from the local database. loadDevList replaces the list on each
     * rebuild, and addRobotDevice may append one synthetic robot row to it.
     */
    private List devList;
    /**
     * Created lazily by initData on the first rebuild.
     */
    private Map cache = null;
    /**
     * Guards against opening the animal page twice. It is set when the page starts and cleared by
     * onResume and by each new tap.
     */
    private boolean animalOpening = false;
    /**
     * Guards against starting a second call screen. handleDevClick clears it for every new tap,
     * and startRingCall sets it.
     */
    private boolean videoCallOpening = false;
    /**
     * Set by checkDevStatusBeforeOpen and passed to the call screen as the "isWakeUp" extra.
     */
    private boolean isWakeUp = false;
    /**
     * Time in milliseconds of the last data rebuild run by the throttle. shouldRefreshNow and
     * delayedRefresh both update it.
     */
    private long lastRefreshTime = 0;
    /**
     * Deferred rebuild posted by scheduleDelayedRefresh. It checks isAdded and getActivity first
     * so it never runs against a detached fragment.
     */
    private final Runnable delayedRefresh = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && getActivity() != null) {
                lastRefreshTime = System.currentTimeMillis();
                updateAllData(3);
            }
        }
    };
    /**
     * The last robot login response. sessionKey and loginPassword are kept in fields so onSuccess
     * saves the same values that were used to sign the request.
     */
    private RobotLoginResultBean robotLoginResult = null;
    private String sessionKey;
    private String loginPassword;
    private String boundPhone;

    /**
     * 动态权限请求
     */
    private void requestRingPermission() {
        // Asks for the call permissions under request code 9003. Only when every permission is
        // granted does it go on to startRingCall, which uses the selectedDev stored by
        // handleDevClick.
        final MainDevFragment this_ = MainDevFragment.this;
        PermissionHelper.getInstance()
                .setContext(activity)
                .setCallback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        this_.onRingPermissionResult(allGranted);
                    }
                }).requestPermission(9003, PermissionConstants.CALL_PERMISSIONS);
    }

    private void onRingPermissionResult(boolean allGranted) {
        if (allGranted) {
            startRingCall();
        }
    }

    /**
     * updateAllData only writes its mode to the log. Callers pass 1 from loadData, 2 after a C03
     * sync, 3 from throttled refreshes and 4 after a bind.
     */
    private final int refreshModeNone = 0;
    private final int refreshModeOne = 1;

    /**
     * First step of a two-step chain. Call permissions are requested here, and only if they are
     * all granted does requestAnimalPermission ask for storage permissions under 9001 before
     * opening the animal page.
     */
    private void requestDeviceAuth() {
        final MainDevFragment this_ = MainDevFragment.this;
        PermissionHelper.getInstance()
                .setContext(activity)
                .setCallback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        this_.requestAnimalPermission(allGranted);
                    }
                }).requestPermission(9003, PermissionConstants.CALL_PERMISSIONS);
    }

    private void requestAnimalPermission(boolean allGranted) {
        if (allGranted) {
            final MainDevFragment this_ = MainDevFragment.this;
            PermissionHelper.getInstance()
                    .setContext(activity)
                    .setCallback(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean allGranted) {
                            this_.onAnimalPermissionResult(allGranted);
                        }
                    }).requestPermission(9001, PermissionConstants.STORAGE_PERMISSIONS);
        }
    }

    private void onAnimalPermissionResult(boolean allGranted) {
        if (allGranted) {
            openAnimalPage();
        }
    }

    /**
     * Gates are checked in order: null device, missing activity, fast repeat click, no network,
     * and then a role-based route. For example, role 30003 goes to startBuddyCall, role 24001 goes
     * to the animal permission chain, and any other role must pass the status and speech checks
     * before call permissions are requested.
     */
    private void handleDevClick(DevEntityObj devEntityObj, boolean isLarge) {
        if (devEntityObj == null || activity == null || ClickThrottle.isFastClick()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastLog.toastShortRes(activity, R.string.internet_error);
            return;
        }
        int role = devEntityObj.getDevType();

        // Role 1017 is ignored entirely on this path.
        if (role == 1017) {
            return;
        }

        // Only role 30003 gets any further inside startBuddyCall. The other split roles return
        // there without doing anything.
        if (isSplitDevType(role)) {
            startBuddyCall(devEntityObj);
            return;
        }

        selectedDev = devEntityObj;
        largeModeExtra = isLarge;
        // Cleared so that a fresh tap can launch a call even if an earlier launch set the flag.
        videoCallOpening = false;

        // 跳转动物主页面.
        if (role == 24001 || role == 24002) {
            animalOpening = false;
            requestDeviceAuth();
            return;
        }

        if (!checkDevStatusBeforeOpen(devEntityObj)) {
            return;
        }

        // 检查语音权限
        if (!checkSpeech(devEntityObj)) {
            // When speech is not allowed, the call only continues if tryWatchVideo reports that
            // the watch-video step has already succeeded. Otherwise that method has shown a dialog
            // and the tap stops here.
            if (!tryWatchVideo(devEntityObj))
                return;
        }

        requestRingPermission();
    }

    /**
     * Returns true only when "watch_video_success" is already stored. Otherwise it picks a dialog
     * by "real_video_type": 0 opens the warning, 1 decides by time since binding, and 2 opens the
     * recovery dialog. Any other value opens nothing, and in every one of these cases the method
     * returns false.
     */
    private boolean tryWatchVideo(final DevEntityObj devEntityObj) {
        if (devEntityObj == null || prefs == null || activity == null) return false;
        if (!prefs.getBoolean("watch_video_success")) {
            final String bid = devEntityObj.getDevId();
            int real_video_type = prefs.getInt("real_video_type");
            switch (real_video_type) {
                case 0: {
                    openLowBatteryWarning(bid);
                }
                break;
                case 1: {
                    openVideoCallByTime(bid);
                }
                break;
                case 2: {
                    openLowBatteryRecovery(bid);
                }
                break;
            }
        } else {
            return true;
        }
        return false;
    }

    private void openLowBatteryWarning(String bid) {
        Intent intent = new Intent(activity, LowBatteryDialogActivity.class);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("operationType", 22);
        intent.putExtra("bid", bid);
        intent.putExtra("dev_role", 1020);
        startActivity(intent);
    }

    private void openVideoCallByTime(String bid) {
        int defaultValue = 90;
        // Defaults to 90 when no stored value exists. AdManager.isAdDaysElapsed compares this
        // against the time since binding.
        int real_video_time = prefs.getIntOr("real_video_time", defaultValue);
        // A stored value of -1 is treated as having no binding time, which falls back to the
        // warning dialog.
        long bindingTime = prefs.getLong("bindingTime");
        if (bindingTime != -1) {
            long timeNow = System.currentTimeMillis();
            if (AdManager.isAdDaysElapsed(timeNow, bindingTime, real_video_time)) {
                openLowBatteryRecovery(bid);
            } else {
                openLowBatteryWarning(bid);
            }
        } else {
            openLowBatteryWarning(bid);
        }
    }

    private void openLowBatteryRecovery(String bid) {
        Intent intent = new Intent(activity, LowBatteryDialogActivity.class);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("operationType", 34);
        intent.putExtra("bid", bid);
        intent.putExtra("dev_role", 1020);
        startActivity(intent);
    }

    private boolean checkSpeech(DevEntityObj devEntityObj) {
        // With no device or no user name, speech is treated as allowed. The flag then comes from
        // the buddy row, defaulting to 1, and the decision is handed to PictureUtils.canSpeak.
        if (devEntityObj == null || StringUtils2.isEmpty(userName)) return true;

        int devType = devEntityObj.getDevType();
        String bid = devEntityObj.getDevId();
        int defaultSpeech = 1;

        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        int speech = buddyInfo != null ? buddyInfo.getSpeech() : defaultSpeech;
        return PictureUtils.getInstance().canSpeak(devType, bid, userName, speech);
    }

    private void startRingCall() {
        // The flag is set before the intent is built, so a second permission callback for the same
        // tap returns here.
        if (videoCallOpening || selectedDev == null || activity == null) return;
        videoCallOpening = true;

        // Cleared before an outgoing call is started. initData sets it back to true on every data
        // rebuild.
        prefs.putBoolean("ring_call", false);

        int role = selectedDev.getDevType();
        String bid = selectedDev.getDevId();

        int status = selectedDev.getDevStatus();
        boolean online = status != 0;

        // The stored buddy status takes priority over the status carried by the list item. A
        // status of 0 means offline.
        TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        if (info != null) {
            online = info.getBuddyStatus() != 0;
        }

        boolean isDoubleDevice = isDoubleDevType(role);

        boolean isVideoCallDevice = isVideoCallType(role);

        Intent intent;
        String intentClassName;

        // Role 72 is checked before the video-call list, so it always opens the double-device
        // screen. Only the E6 branch receives the "online" extra.
        if (isDoubleDevice) {
            intentClassName = "com.brivaro.doorbell.DoubleDevVideoActivity";
            intent = new Intent(intentClassName);
            intent.putExtra("inComingFlagHangupCall", false);
        } else if (isVideoCallDevice) {
            intentClassName = "com.brivaro.doorbell.VideoCallE6Activity";
            intent = new Intent(intentClassName);
            intent.putExtra("online", online);
        } else {
            intentClassName = "com.brivaro.doorbell.VideoCallCaptureActivity";
            intent = new Intent(intentClassName);
        }

        intent.setPackage(activity.getPackageName());
        intent.putExtra("bid", bid);
        intent.putExtra("inComingFlag", false);
        intent.putExtra("isWakeUp", isWakeUp);
        intent.putExtra("role", role);
        intent.putExtra("op_type", 0);
        intent.putExtra("main_dev_list_large_mode", largeModeExtra);

        startActivity(intent);
        // Passing 0 for both animations makes the call screen appear without a transition.
        activity.overridePendingTransition(0, 0);
    }

    private void showDeviceStatusHint(int role) {
        // Devices in power-saving mode get a hint about that mode instead of the plain offline
        // message.
        if (!PictureUtils.getInstance().isPowerSaving(role)) {
            ToastLog.toastShortText(activity, getString(R.string.device_offline));
        } else {
            ToastLog.toastShortText(activity, getString(R.string.e6_save_ele_run_hint));
        }
    }

    private static boolean isSplitDevType(int role) {
        return (role == 30002 || role == 30001 || role == 30003);
    }

    private void openAnimalPage() {
        // Checks the same guard as openDevPage and handleDevClick reset, so a repeated permission
        // callback cannot open a second animal page.
        if (animalOpening || selectedDev == null || activity == null) return;
        animalOpening = true;
        Intent intent = new Intent("com.brivaro.doorbell.AnimalActivity");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("devEntityObj", selectedDev);
        intent.putExtra("main_dev_list_large_mode", largeModeExtra);
        startActivity(intent);
    }

    private void openDevSettingsPage(DevEntityObj devObj) {
        DeviceNavigator.openDeviceSettings(activity, devObj, userName);
    }

    private boolean isVideoCallType(int role) {
        // Includes 30003 and every role for which PictureUtils reports a smart device. Role 72
        // never reaches this check in startRingCall because the double-device branch is tested
        // first.
        return ((role == 1005) || (role == 47) || (role == 1011) ||
                (role == 1008) || (role == 1023) || (role == 1022) ||
                (role == 1012) || (role == 64) || (role == 73) || (role == 66) || (role == 65) ||
                (role == 1006) || (role == 1009) ||
                (role == 30003) ||
                (PictureUtils.getInstance().isSmartDevice(role)));
    }

    private boolean isDoubleDevType(int role) {
        return (role == 72);
    }

    /**
     * Shared with other classes because it is public static. openDevPage uses it to choose
     * RingMainActivity for both smart and plain devices.
     */
    public static boolean isRingDevType(int role) {
        return (role == 72) || (role == 68) || (role == 69)  || (role == 71) || (role == 34) || (role == 58) || (role == 67) || (role == 42) || (role == 65) || (role == 66) || (role == 73) || (role == 64);
    }

    private void startBuddyCall(DevEntityObj dev) {
        if (dev == null || activity == null) return;
        final int role = dev.getDevType();
        // Only role 30003 continues, even though handleDevClick forwards all three split roles to
        // this method.
        if (role != 30003) return;
        if (ClickThrottle.isFastClick()) return;
        final String bid = dev.getDevId();

        boolean online = false;
        boolean isWake = false;
        TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        if (info != null) {
            // A status of 0 means offline. A status of 2 marks the device as woken, which is
            // passed to the call screen as "isWakeUp".
            int status = info.getBuddyStatus();
            online = status != 0;
            isWake = status == 2;
        }
        if (!online) {
            ToastLog.toastShortRes(activity, R.string.vl0_state_hint);
            return;
        }

        // Copied into final locals because the anonymous permission callback captures them.
        final boolean finalOnline = online;
        final boolean finalIsWake = isWake;
        final MainDevFragment this_ = MainDevFragment.this;
        PermissionHelper.getInstance()
                .setContext(activity)
                .setCallback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        this_.startVideoCall(bid, finalOnline, finalIsWake, role, allGranted);
                    }
                }).requestPermission(9003, PermissionConstants.CALL_PERMISSIONS);
    }

    private void startVideoCall(String bid, boolean online, boolean isWakeUp, int role, boolean allGranted) {
        // Nothing happens when any permission is denied. Unlike startRingCall, this path has no
        // videoCallOpening guard.
        if (!allGranted) return;

        prefs.putBoolean("ring_call", false);
        Intent intent = new Intent("com.brivaro.doorbell.VideoCallE6Activity");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("inComingFlag", false);
        intent.putExtra("bid", bid);
        intent.putExtra("online", online);
        intent.putExtra("isWakeUp", isWakeUp);
        intent.putExtra("role", role);
        startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The throttle, a fixed list of roles that can't buy cloud service, and the account and device
     * checks all end in the same "not supported" toast. Only devices that pass them all open
     * CloudV2BuyActivity with paid type 3.
     */
    private void openCloudBuy(DevEntityObj obj) {
        if (obj == null || activity == null || ClickThrottle.isFastClick()) return;
        final int role = obj.getDevType();
        final String bid = obj.getDevId();
        if (role == -7 || role == 32000 || role == 24003 || role == 1114 || role == 1118 || role == 1112) {
            ToastLog.toastShortRes(activity, R.string.device_does_not_support_this_feature);
            return;
        }
        // Purchase needs VIP support, a mainland-region account, a device that is not shared with
        // this user, and the favorites button being visible for it.
        if (!Prefs.isVipServiceSupport() || !Prefs.isCnMainland() || BuddyUtil.isShared(bid, userName) || !BuddyUtil.isFavoritesButtonVisible(userName, bid)) {
            ToastLog.toastShortRes(activity, R.string.device_does_not_support_this_feature);
            return;
        }
        Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("device_bid", bid);
        intent.putExtra("dev_role", role);
        intent.putExtra("current_type_paid", 3);
        DeviceDetailsInfo detailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
        // A cloudTrial value of 0 in the stored details marks the purchase as a free first buy.
        if (detailsInfo != null && detailsInfo.getCloudTrial() == 0) {
            intent.putExtra("isFreeBuy", true);
        }
        startActivity(intent);
    }

    /**
     * 打开设备界面
     *
     * @param devEntityObj 设备
     * @param isLarge      是否是大图列表模式
     */
    private void openDevPage(DevEntityObj devEntityObj, boolean isLarge) {
        Intent intent = null;
        // Resets the animal guard and stores the device before routing, because the animal branch
        // returns early and relies on selectedDev in the later permission callback.
        animalOpening = false;
        selectedDev = devEntityObj;
        largeModeExtra = isLarge;

        int devType = devEntityObj.getDevType();

        ToastLog.logError(logTag, "pos....设备类型", devType);

        // Role -7 opens the live-video screen with the stored buddy status, which stays 0 when
        // there is no stored row.
        if (devType == -7) {
            int devStatus = 0;
            final String bid = devEntityObj.getDevId();
            TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
            if (info != null) {
                devStatus = info.getBuddyStatus();
            }
            intent = new Intent("com.brivaro.doorbell.LiveVideoActivity");
            intent.putExtra("dev_status", devStatus);
        } else {
            if (devType == 1114) {// 机器人
                List<RobotLoginInfo> accountList = RobotLoginService.getInstance().listByUser(userName);
                boolean isShowAccount = accountList != null && accountList.size() > 0;
                // With no stored robot account only a toast is shown. intent stays null, so no
                // screen opens.
                if (isShowAccount) {
                    intent = new Intent("com.brivaro.doorbell.RobotMain");
                } else {
                    ToastLog.toastShortRes(activity, R.string.robot_add_account_hint);
                }
            } else if (devType == 1112) {
                intent = new Intent("com.brivaro.doorbell.LampMain");
            } else if (devType == 1118) {
                intent = new Intent("com.brivaro.doorbell.SocketMain");
            } else if (PictureUtils.getInstance().isSmartDevice(devType)) {
                if (devType == 24001 || devType == 24002) {
                    // 动物
                    requestDeviceAuth();
                    return;
                } else if (devType == 24003) {
                    intent = new Intent("com.brivaro.doorbell.AnimNoVideoActivity");
                } else if (devType == 32000) {
                    intent = new Intent("com.brivaro.doorbell.SmartDevicesActivity");
                } else if (isRingDevType(devType)) {
                    intent = new Intent("com.brivaro.doorbell.RingMainActivity");
                } else {
                    intent = new Intent("com.brivaro.doorbell.DevMainActivity");
                }
            } else if (isSplitDevType(devType)) {
                intent = new Intent("com.brivaro.doorbell.SplitMainActivity");
            } else {
                if (isRingDevType(devType)) {
                    intent = new Intent("com.brivaro.doorbell.RingMainActivity");
                } else {
                    intent = new Intent("com.brivaro.doorbell.MainFragment");
                }
            }
        }

        // The extras are only added when a branch chose a screen. The animal branch has already
        // returned, and the robot branch may have left intent null.
        if (intent != null) {
            intent.setPackage(activity.getPackageName());
            intent.putExtra("devEntityObj", devEntityObj);
            intent.putExtra("main_dev_list_large_mode", isLarge);
            startActivity(intent);
        }
    }

    /**
     * An explicit "main_dev_list_large_mode" extra always wins. Otherwise the stored preference is
     * used with a default of true, and a null prefs also gives true.
     */
    public static boolean isLargeModeEnabled(Intent intent, SecurePrefs prefs) {
        if (intent != null && intent.hasExtra("main_dev_list_large_mode")) {
            return intent.getBooleanExtra("main_dev_list_large_mode", false);
        }
        return prefs != null ? prefs.getBooleanOr("pref_main_dev_large_list", true) : true;
    }

    // ========================================
    // CSJ/广告相关方法
    // ========================================
    private void showBannerAdIfNeeded() {
        // The time stored when the user closed the banner. The banner returns only once AdManager
        // reports at least one day elapsed since then.
        long hideTime = prefs.getLong("user_hide_csj");

        // The confirmation flag must be set and "isShowAds_Csj", which defaults to true, must
        // still allow ads.
        if (AdManager.isAdDaysElapsed(hideTime, System.currentTimeMillis(), 1)
                && prefs.getBoolean("comfirm_show_ads_banner") && prefs.getBooleanOr("isShowAds_Csj", true)) {

            if (fraRoot != null) {
                final View container = fraRoot;
                Log.d(logTag,
                        "Banner容器状态: visible=" + (container.getVisibility() == View.VISIBLE) +
                                ", width=" + container.getWidth() +
                                ", height=" + container.getHeight());

                // 容器还没有高度时给一个默认高度
                if (container.getHeight() <= 0) {
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.height = ScreenUtils.dpToPx(getActivity(), 130);
                    container.requestLayout();
                }
            }

            // The stored string under "comfirm_show_ads_banner_str" is passed to the request
            // together with the container and its close button.
            AdManager.getInstance().requestBanner(getActivity(), fraRoot, viewCsjCloseAd,
                    prefs.getString("comfirm_show_ads_banner_str"));
        }
    }

    /**
     * Hides the banner container and its close button. With isSavePref it also stores the time,
     * which keeps showBannerAdIfNeeded quiet for at least a day.
     */
    private void hideAdverts(boolean isSavePref) {
        if (fraRoot != null) {
            fraRoot.setVisibility(View.GONE);
        }
        if (viewCsjCloseAd != null) {
            viewCsjCloseAd.setVisibility(View.GONE);
        }
        if (isSavePref) {
            prefs.putLong("user_hide_csj", System.currentTimeMillis());
        }
    }

    // ========================================
    // 广播接收器
    // ========================================
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                ToastLog.logDebug(logTag, " RefreshCodeReceiver intent is null... ");
                return;
            }

            String action = intent.getAction();
            if (StringUtils2.isEmpty(action)) {
                ToastLog.logDebug(logTag, " RefreshCodeReceiver action is null... ");
                return;
            }

            if ("broadcast_notify_type".equals(action)) {
                int notifyType = intent.getIntExtra("broadcast_notify_type", 0);
                switch (notifyType) {
                    // Type 0 stops the spinner and asks for a throttled rebuild with a 500 ms
                    // window.
                    case 0:
                        int delayFetchTime = 500;
                        stopRefreshing();
                        scheduleDelayedRefresh(delayFetchTime);
                        break;
                    // Types 221 and 1011 use a 1000 ms window from getDelayForType. Type 221 is
                    // also what onSuccess broadcasts after storing voice scenarios.
                    case 221:
                    case 1011:
                        long delayFetch = getDelayForType(notifyType);
                        ToastLog.logError(logTag, "自动刷新等待..." + notifyType);
                        stopRefreshing();
                        scheduleDelayedRefresh(delayFetch);
                        break;
                    case 160:
                        refreshAdverts();
                        break;
                    case 2:
                        hideLoading();
                        ToastLog.toastShortRes(context, R.string.connection_server_error);
                        break;
                    // Type 223 fetches the C03 device list after 300 ms. The result arrives in
                    // onSuccess, which then rebuilds the list.
                    case 223:
                        requestDevListDelayed();
                        break;
                    case 20022:
                        // 更新设备开关状态
                        int abool = intent.getIntExtra("switch", 0);
                        String bid = intent.getStringExtra("bid");
                        if (adapter != null) {
                            // Updates the on/off state of a single plug in the adapter without a
                            // full rebuild.
                            adapter.updateSwitchPlug(bid, abool);
                            // Re-read so the span lookup and getDevAt see the same list as the
                            // adapter.
                            visibleDevs = adapter.getDevices();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // A completed bind rebuilds at once, with no throttle.
                if ("com.brivaro.doorbell.Bind.Success".equals(action)) {
                    stopRefreshing();
                    ToastLog.logDebug(logTag, " E1Pro设备绑定完成刷新 ");
                    updateAllData(4);
                }
                // This debug line is logged for every action other than the notify type, including
                // a bind success.
                ToastLog.logDebug(logTag, " RefreshCodeReceiver action is dif Constant.BROADCAST_NOTIFY_TYPE... ");
            }
        }
    }

    /**
     * Returns 1000 ms for types 221 and 1011 and 500 ms for anything else.
     */
    private long getDelayForType(int notifyType) {
        if (notifyType == 221 || notifyType == 1011) {
            return 1000;
        }
        return 500;
    }

    /**
     * Coalesces bursts of refresh requests into at most one rebuild per window. For example, with
     * delay 1000 and the last rebuild 400 ms ago, nothing runs now and delayedRefresh is posted
     * for 600 ms later. If the last rebuild was 1200 ms ago, the rebuild runs immediately.
     */
    private void scheduleDelayedRefresh(long delay) {
        if (shouldRefreshNow(delay)) {
            // Removing the pending runnable first means a rebuild that runs now is not followed by
            // a stale deferred one.
            handler.removeCallbacks(delayedRefresh);
            updateAllData(3);
            return;
        }
        handler.removeCallbacks(delayedRefresh);
        long delaying = delay;
        long remaining = delaying - (System.currentTimeMillis() - lastRefreshTime);
        // Clamps to 0 so a wait already used up is posted to run at once.
        if (remaining < 0) {
            remaining = 0;
        }
        handler.postDelayed(delayedRefresh, remaining);
    }

    /**
     * Has a side effect. Returning true also stamps lastRefreshTime, so the caller must rebuild
     * right away.
     */
    private boolean shouldRefreshNow(long delay) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRefreshTime < delay) {
            return false;
        }
        lastRefreshTime = currentTime;
        return true;
    }

    public void stopRefreshing() {
        if (swipeRefreshMainDevLayout != null && swipeRefreshMainDevLayout.isRefreshing()) {
            swipeRefreshMainDevLayout.setRefreshing(false);
        }
    }

    // ========================================
    // Fragment生命周期方法
    // ========================================
    @Override
    protected int getLayoutId() {
        return com.brivaro.doorbell.R.layout.fragment_dev_main_layout;
    }

    @Override
    protected void initViews(View view) {
        // Creates the presenter and attaches this view. The uid and token read here are the
        // credentials later passed to presenter.loadDeviceList.
        presenter = new VoicePresenter();
        presenter.attachView(this);
        userId = AppHolder.getDoorBellService().getUid();
        accessToken = AppHolder.getDoorBellService().getToken();
    }

    @Override
    protected void loadData() {
        ToastLog.logDebug(logTag, " 加载数据 ");
        ToastLog.logDebug(logTag, " Dev_List setUserVisibleHint() start... ");
        // First rebuild of the list, using refresh mode 1.
        updateAllData(refreshModeOne);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered against this activity, and onDestroy unregisters it from the
        // same activity.
        this.activity = (Activity) context;

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("broadcast_notify_type");
            intentFilter.addAction("com.brivaro.doorbell.Bind.Success");
            refreshReceiver = new RefreshReceiver();
            ActivityNavigator.getInstance().register(activity, refreshReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The host must implement FragmentToActivityInter, otherwise IllegalArgumentException is
        // thrown. refreshDevList and the item listener use it to ask the host for a refresh.
        if (context instanceof FragmentToActivityInter) {
            this.activityCallback = (FragmentToActivityInter) activity;
        } else {
            throw new IllegalArgumentException(" Activity must implements FragmentToActivityInter... ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the animal page clears the guard so the page can be opened again.
        animalOpening = false;
        // Redraws the empty or list state from the last loaded rows before any new data arrives.
        updateEmptyState(devList != null && !devList.isEmpty());
        if (adapter != null) {
            adapter.refreshPreviewSignatures();
        }
        try {
            // Only starts a server refresh. New data comes back through broadcasts and rebuilds
            // the list.
            refreshDevList();
        } catch (Exception e) {
            ToastLog.logDebug(logTag, "获取列表异常");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToastLog.logDebug(logTag, " Dev_List onViewCreated() start... ");
        // prefs is created here, so later calls that use it depend on the view having been
        // created.
        if (prefs == null) {
            prefs = new SecurePrefs(getContext());
        }
        loadLargeListPref();
        // Removing the task first keeps a recreated view from queueing two banner checks.
        handler.removeCallbacks(bannerCheckTask);
        handler.postDelayed(bannerCheckTask, 5000);
        showServiceNotice();

    }

    /**
     * Filled from the notice JSON. The click listener reads the field when the notice is tapped,
     * not when it is built.
     */
    String serviceUrl = "";

    /**
     * Reads a stored JSON notice with "startTime", "endTime", "msg" and an optional "url", and
     * shows it only inside its time window. For example, with start 1000 and end 2000, a now of
     * 1500 shows it, while a now of 2000 hides it because the end is exclusive.
     */
    private void showServiceNotice() {
        String noticeJson;
        long startTime;
        long endTime;
        String msg;

        noticeJson = prefs.getString("service_upgrade_content");
        if (StringUtils.isEmpty(noticeJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(noticeJson);
            startTime = jsonObject.optLong("startTime");
            endTime = jsonObject.optLong("endTime");
            msg = jsonObject.optString("msg");
            if (!jsonObject.isNull("url")) {
                serviceUrl = jsonObject.optString("url");
            }
            long now = System.currentTimeMillis();
            // An empty message leaves the banner in whatever state it was already in.
            if (StringUtils.isEmpty(msg)) {
                return;
            }
            if (startTime <= now && endTime > now) {
                linNotify.setVisibility(View.VISIBLE);
                tvServerNotify.setSelected(true);
                // With a link, a "see details" suffix is added and the row becomes clickable.
                // Without one, only the message is shown.
                if (StringUtils.isNotBlank(serviceUrl)) {
                    tvServerNotify.setText(msg + getString(R.string.see_serveic_detail));
                    linNotify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The intent is limited to this app's own package, and resolveActivity
                            // is checked first so a missing handler never throws.
                            intent.setPackage(getContext().getPackageName());
                            Uri content_url = Uri.parse(serviceUrl);
                            intent.setData(content_url);
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    tvServerNotify.setText(msg);
                }
            } else {
                linNotify.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops both the banner check and any deferred rebuild, so neither runs after the views
        // are gone.
        handler.removeCallbacksAndMessages(null);
        // Cancels any food-feeding action that FoodFeedManager still has running.
        FoodFeedManager.cancelFoodSend();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityNavigator.getInstance().unregister(activity, refreshReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // ========================================
    // 业务方法
    // ========================================
    private void bindDevAdapter() {
        // Converts the raw buddy rows into DevEntityObj items. This must come before
        // fillBatteryInfo, which works on the converted list.
        List devListBuilder = DevListBuilder.getInstance()
                .setBuddyList(devList)
                .build();

        // 电量百分比-电池状态
        fillBatteryInfo(devListBuilder);

        // Re-reads the large-list preference on each bind, so a change made elsewhere is picked
        // up.
        loadLargeListPref();
        applyItemDecorations();

        // The adapter is created once and updated after that. If the RecyclerView is not bound,
        // nothing is created and the method returns.
        if (adapter == null) {
            if (recyclerMainDevParent == null) return;
            adapter = new MainDevAdapter(activity, devListBuilder, largeList);
            loadMoreAdapter = new LoadMoreWrapper(adapter);
            recyclerMainDevParent.setAdapter(adapter);
            ToastLog.logError(logTag, "mainDevAdapter......init");
        } else {
            adapter.setLargeMode(largeList);
            adapter.updateDevices(devListBuilder);
            ToastLog.logError(logTag, "mainDevAdapter......set");
        }
        // Keeps visibleDevs in step with the adapter before the spans are recomputed.
        visibleDevs = adapter.getDevices();
        applyGridSpans();
        // A new listener is set on every bind. Each one keeps its own remembered position.
        adapter.setListener(new DevItemActionListener());
    }

    /**
     * Uses the adapter's list whenever an adapter exists. It falls back to visibleDevs only when
     * there is none, and returns null for any position out of range.
     */
    private DevEntityObj getDevAt(int pos) {
        if (adapter != null) {
            List list = adapter.getDevices();
            if (list != null && pos >= 0 && pos < list.size()) {
                return (DevEntityObj) list.get(pos);
            }
            return null;
        }
        if (visibleDevs != null && pos >= 0 && pos < visibleDevs.size()) {
            return (DevEntityObj) visibleDevs.get(pos);
        }
        return null;
    }

    private void refreshDevList() {
        // DoorBellService.client is a shared static client. Without it there is nothing to
        // refresh, so only the spinner is stopped.
        DeviceApi garvetia = DoorBellService.client;
        if (garvetia == null) {
            ToastLog.logDebug(logTag, " garvetia is null intercept refresh... ");
            stopRefreshing();
            return;
        }
        // When logged in, the buddy list is refreshed on the server side. When not, the host
        // activity is notified with 0.
        if (garvetia.isLogin()) {
            ToastLog.logDebug(logTag, " online intercept refresh... ");
            DoorBellService.client.refreshBuddyList();
        } else {
            ToastLog.logDebug(logTag, " offline start refresh... ");
            activityCallback.notifyActivity(0);
        }
    }

    private void updateAllData(int refreshMode) {
        ToastLog.logError(logTag, "updateAllData() start...", refreshMode);
        // Must run first because loadDevList needs the user name that initData sets.
        initData();
        boolean hasDevices = loadDevList();
        updateEmptyState(hasDevices);

        // Setup only runs when there are devices. An existing adapter is still rebound with an
        // empty list so deleted devices disappear.
        if (hasDevices || adapter != null) {
            if (hasDevices) {
                setupRecycler();
            }
            bindDevAdapter();
        }
    }

    private void initData() {
        if (cache == null) cache = new HashMap();

        // Set on every rebuild. Both call paths clear it before starting a call screen.
        prefs.putBoolean("ring_call", true);
        clientId = ServerConfig.getClientId();
        userName = Prefs.getUserName();
    }

    /**
     * Runs once, because applyItemDecorations fills decorationParams and the early return checks
     * that the map is non-empty. A 6-span grid lets an item take all 6 spans for a full-width row
     * or 3 spans for two items per row.
     */
    private void setupRecycler() {
        if (decorationParams != null && decorationParams.size() > 0) {
            return;
        }
        decorationParams = new HashMap();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerMainDevParent.setLayoutManager(layoutManager);
        applyGridSpans();
        recyclerMainDevParent.addItemDecoration(new RecyclerViewSpacesItemDecoration(decorationParams));
        applyItemDecorations();
        swipeRefreshMainDevLayout.setColorSchemeResources(R.color.common_color_b6db49,
                R.color.common_color_99cc00, R.color.common_color_8abd00, R.color.common_color_7caf00);
        swipeRefreshMainDevLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastLog.logDebug(logTag, " onRefresh() start... ");
                // A manual swipe starts the same server refresh that onResume does.
                refreshDevList();
            }
        });
    }

    private void loadLargeListPref() {
        if (prefs != null) {
            // Defaults to false here, while isLargeModeEnabled defaults to true for the same key.
            largeList = prefs.getBooleanOr("pref_main_dev_large_list", false);
        }
        updateViewToggleIcon();
    }

    private void updateViewToggleIcon() {
        if (ivDevListViewToggle == null) {
            return;
        }
        // The icon shows the other layout: sort_list while in large mode and sort_grid otherwise.
        ivDevListViewToggle.setImageResource(largeList ? R.mipmap.sort_list : R.mipmap.sort_grid);
    }

    /**
     * Does nothing until setupRecycler has installed the grid manager. Positions outside
     * visibleDevs take the full width.
     */
    private void applyGridSpans() {
        if (recyclerMainDevParent == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerMainDevParent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) layoutManager;
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (visibleDevs == null || position < 0 || position >= visibleDevs.size()) {
                    return 6;
                }
                // In large mode every item takes all 6 spans. In grid mode a role -7 item is full
                // width and any other item takes 3, so two sit side by side.
                if (largeList) {
                    return 6;
                }
                DevEntityObj dev = (DevEntityObj) visibleDevs.get(position);
                return dev.getDevType() == -7 ? 6 : 3;
            }
        });
    }

    private void applyItemDecorations() {
        if (decorationParams == null || getContext() == null) {
            return;
        }
        // The gap is 3 density units rounded. For example, at density 2.0 the gap is 6, which
        // gives left and right 26, top 6 and bottom 46 in large mode. Grid mode uses fixed values
        // of 20, 20, 0 and 40.
        int gap = Math.round(3 * getResources().getDisplayMetrics().density);
        if (largeList) {
            decorationParams.put("left_decoration", gap + 20);
            decorationParams.put("right_decoration", gap + 20);
            decorationParams.put("top_decoration", gap);
            decorationParams.put("bottom_decoration", gap + 40);
        } else {
            decorationParams.put("left_decoration", 20);
            decorationParams.put("right_decoration", 20);
            decorationParams.put("top_decoration", 0);
            decorationParams.put("bottom_decoration", 40);
        }
        if (recyclerMainDevParent != null) {
            // The map is shared with the decoration, so invalidating is enough to apply the new
            // values.
            recyclerMainDevParent.invalidateItemDecorations();
        }
    }

    private void toggleLargeList() {
        // Flips the mode and saves it. Spans and spacing are then reapplied without a full
        // rebuild.
        largeList = !largeList;
        if (prefs != null) {
            prefs.putBoolean("pref_main_dev_large_list", largeList);
        }
        updateViewToggleIcon();
        if (adapter != null) {
            adapter.setLargeMode(largeList);
            adapter.syncLargeMode();
        }
        applyGridSpans();
        applyItemDecorations();
    }

    private void updateEmptyState(boolean hasDevices) {
        // Returns early until the views are bound. The header text, style and transparent
        // background are then reset on every call.
        if (flMainEmptyState == null || llMainDevEmptyWelcomeRow == null) return;

        tvMainLeftTopHint.setVisibility(View.VISIBLE);
        tvMainLeftTopHint.setText(R.string.main_dev_add_left_top_hint);
        tvMainLeftTopHint.setTypeface(null, Typeface.BOLD);
        rlMainHeadParent.setBackgroundColor(Color.TRANSPARENT);
        tvMainLeftTopHint.setTextColor(Color.BLACK);

        // With devices, the list and filter bar are shown and the welcome row and empty panel are
        // hidden. Without devices, it is the other way round.
        if (hasDevices) {
            // 有设备
            llMainDevEmptyWelcomeRow.setVisibility(View.GONE);
            ivMainRightTopHint.setVisibility(View.VISIBLE);
            flMainEmptyState.setVisibility(View.GONE);
            swipeRefreshMainDevLayout.setVisibility(View.VISIBLE);
            if (llDevListFilterBar != null) {
                llDevListFilterBar.setVisibility(View.VISIBLE);
            }
        } else {
            // 无设备
            llMainDevEmptyWelcomeRow.setVisibility(View.VISIBLE);
            ivMainRightTopHint.setVisibility(View.VISIBLE);
            flMainEmptyState.setVisibility(View.VISIBLE);
            swipeRefreshMainDevLayout.setVisibility(View.GONE);
            if (llDevListFilterBar != null) {
                llDevListFilterBar.setVisibility(View.GONE);
            }
        }
    }

    private void refreshAdverts() {
        // Message type 2 is the same type that the ad image click and close handlers use.
        boolean isShowAd = DeviceToolsHelper.showDownloadedAd(AppHolder.getAppContext(), clientId, userName, 2, ivMainAdverContent, rlMainAddDevAdverParent, viewMainAddDevCloseAd);
        ToastLog.logInfo(logTag, " 通知更新主界面及侧拉界面的广告 2" + isShowAd);
        // When the downloaded ad is shown, the banner is hidden without storing a hide time, so it
        // can come back later.
        if (isShowAd) {
            hideAdverts(false);
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.view_csj_close_ad, com.brivaro.doorbell.R.id.iv_dev_list_view_toggle, com.brivaro.doorbell.R.id.btn_main_empty_add_device, com.brivaro.doorbell.R.id.rl_main_right_top_parent, com.brivaro.doorbell.R.id.iv_main_adver_content, com.brivaro.doorbell.R.id.view_main_add_dev_close_ad})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.view_csj_close_ad) {
            hideAdverts(true);
        } else if (id == com.brivaro.doorbell.R.id.iv_dev_list_view_toggle) {
            toggleLargeList();
        } else if (id == com.brivaro.doorbell.R.id.btn_main_empty_add_device
                || id == com.brivaro.doorbell.R.id.rl_main_right_top_parent) {
            // Posts event 2005 on the EventBus before the add-device screen opens, for both the
            // empty-state button and the top-right entry.
            EventBus.getDefault().post(new EventMessage(2005));
            Intent intent = new Intent("com.brivaro.doorbell.AddDevActivity");
            intent.setPackage(getActivity().getPackageName());
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.iv_main_adver_content) {
            CommonObjectDataInfo objectDataInfo = CommonObjectDataManager.getInstance().queryByUserNameAndMesType(userName, 2);
            if (objectDataInfo != null) {
                String controlLink = objectDataInfo.getControlLink();
                if (StringUtils.isNotBlank(controlLink)) {
                    // Links that contain either service keyword open the cloud screen with paid
                    // type 3. Any other link opens in the HTML5 web view as type 6.
                    if (controlLink.contains("icloud_service") || controlLink.contains("voice_service")) {
                        Intent intent = new Intent("com.brivaro.doorbell.CloudV2Activity");
                        intent.setPackage(getActivity().getPackageName());
                        intent.putExtra("current_type_paid", 3);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent("com.brivaro.doorbell.WebView_Html5Activity").putExtra("h5_type", 6).putExtra("h5_type_url", controlLink));
                    }
                } else {
                    ToastLog.logDebug(logTag, " controlLink is null... ");
                }
            }
        } else if (id == com.brivaro.doorbell.R.id.view_main_add_dev_close_ad) {
            // Stores the close time as a string for message type 2 before hiding the ad.
            CommonObjectDataManager.getInstance().updateCloseStatusByString(userName, 2, String.valueOf(System.currentTimeMillis()));
            rlMainAddDevAdverParent.setVisibility(View.GONE);
        }
    }

    private boolean loadDevList() {
        // Without a user name nothing is loaded, so the caller shows the empty state.
        if (StringUtils2.isEmpty(userName)) {
            ToastLog.logDebug(logTag, " getDevListData() userName is null... ");
            return false;
        }
        if (devList != null && !devList.isEmpty()) {
            devList.clear();
        }
        // Replaces devList with the user's rows from the database.
        devList = BuddyInfoService.getInstance().listByUser(userName);
        List<RobotLoginInfo> hgzRobList = RobotLoginService.getInstance().listByUser(userName);
        // Whenever the user has any robot account, the robot entry is added again and a robot
        // login is attempted on every rebuild.
        if (!hgzRobList.isEmpty()) {
            addRobotDevice();
        }
        if (devList != null && devList.size() > 0) {
            // Secure-password sync starts only when there is at least one device.
            startDevStatusSync(devList);
            return true;
        }
        return false;
    }

    /**
     * Builds a synthetic buddy row with role 1114 and the fixed bid "hgz_robot_1". It is appended
     * only if no row already has that bid, so repeated rebuilds never duplicate it. The row is
     * saved and loginRobot is called either way.
     */
    private void addRobotDevice() {
        TabBuddyInfo info = new TabBuddyInfo();
        info.setName(getString(R.string.robot_dev_nick));
        info.setUserName(userName);
        info.setNick(getString(R.string.robot_dev_nick));
        info.setRole(1114);
        info.setBuddyStatus(1);
        info.setBid("hgz_robot_1");
        info.setDevice_class(1114);

        if (devList != null && devList.size() > 0) {
            ToastLog.logDebug(logTag, " 有数据 ");
            boolean isBuddyData = false;
            for (int i = 0; i < devList.size(); i++) {
                if (((TabBuddyInfo) devList.get(i)).getBid().equals("hgz_robot_1")) {
                    isBuddyData = true;
                }
            }
            if (!isBuddyData) {
                devList.add(info);
            }
        } else {
            ToastLog.logDebug(logTag, " 无数据 ");
            devList.add(info);
        }
        // 机器人入库
        BuddyInfoService.getInstance().saveRobotInfo(userName, info);
        loginRobot();
    }

    // 为设备列表填充电量、供电和异常状态
    private void fillBatteryInfo(List<DevEntityObj> devListBuilder) {
        if (devListBuilder == null || devListBuilder.isEmpty()) return;

        try {
            ToastLog.logInfo(logTag, "eleValue...1.");
            for (int i = 0; i < devListBuilder.size(); i++) {
                final DevEntityObj dev = devListBuilder.get(i);
                if (PictureUtils.getInstance().isSmartDevice(dev.getDevType())) {
                    DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(dev.getDevId(), userName);
                    if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
                        dev.setCurr_net(deviceDetailsInfo.getCurrNet());
                        // Types 68, 69 and 71 take their level from the details. Type 71 uses the
                        // voltage string truncated to an int, so "3.9" becomes 3, and the others
                        // use batLvl. A batLvl of 5 sets battery status 1, and anything else sets
                        // 4.
                        if (dev.getDevType() == 68 || dev.getDevType() == 69 || dev.getDevType() == 71) {
                            if (dev.getDevType() == 71) {
                                dev.setEleValue((int) Double.parseDouble(deviceDetailsInfo.getVoltage()));
                            } else {
                                dev.setEleValue(deviceDetailsInfo.getBatLvl());
                            }
                            if (deviceDetailsInfo.getBatLvl() == 5) {
                                dev.setBatteryStatus(1);
                            } else {
                                dev.setBatteryStatus(4);
                            }
                        } else if (dev.getDevType() == 72) {
                            dev.setEleValue(deviceDetailsInfo.getBatLvl());
                            if (deviceDetailsInfo.getChgStat() == 0) {
                                dev.setBatteryStatus(4);
                            } else {
                                dev.setBatteryStatus(1);
                            }
                            dev.setPirStatus(deviceDetailsInfo.getPirStat());
                        }

                        if (PictureUtils.getInstance().isSmartDevice(dev.getDevType())) {
                            // A kdGetStat of 1 forces the item to offline status 0 whatever the
                            // list reported.
                            if (deviceDetailsInfo.getKdGetStat() == 1) {
                                dev.setDevStatus(0);
                            }

                            dev.setException_status(0);
                            // Exception status 1 is set only when Wi-Fi power saving is on, the
                            // per-device shadow flag is not 1, the current time is inside the
                            // sleep window, and the device reads offline. Otherwise it stays 0.
                            if (deviceDetailsInfo.getWifiSavePower() == 1 && prefs.getInt("shadow_is_update_brivaro_" + dev.getDevId()) != 1) {
                                boolean nowIsSleep = DateUtils.isNowInRange(deviceDetailsInfo.getStartTime(), deviceDetailsInfo.getEndTime());
                                if (nowIsSleep && dev.getDevStatus() == 0) {
                                    dev.setException_status(1);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestDevListDelayed() {
        int delayMillis = 300;
        // Uses a new Handler, not the field handler, so onDestroyView's removeCallbacksAndMessages
        // does not cancel this request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 获取设备列表
                presenter.loadDeviceList(userId, accessToken);
            }
        }, delayMillis);
    }

    /**
     * Returns true when the call may go ahead and sets isWakeUp as a side effect. The stored buddy
     * status overrides the item's status. For example, role 65 with status 2 sets isWakeUp and
     * returns true, while role 65 with status 0 shows the power-saving lock hint and returns
     * false.
     */
    private boolean checkDevStatusBeforeOpen(DevEntityObj devEntityObj) {
        int role = devEntityObj.getDevType();
        int status = devEntityObj.getDevStatus();

        isWakeUp = false;

        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devEntityObj.getDevId(), userName);
        if (buddyInfo != null) {
            status = buddyInfo.getBuddyStatus();
        }

        // For these roles any non-zero status allows the call. Status 2 also marks a wake-up for
        // the roles in the inner list.
        if (role == 1011 || role == 1008 || role == 1023 || role == 1022 || role == 1006
                || role == 65 || role == 64 || role == 73 || role == 68 || role == 69 || role == 71 || role == 66
                || role == 1009) {
            if (status != 0) {
                if (status == 2) {
                    if (role == 1011 || role == 1008 || role == 1023 || role == 1022 ||
                            role == 65 || role == 68 || role == 69 || role == 71 || role == 66 || role == 73 || role == 64) {
                        isWakeUp = true;
                    }
                } else if (status == 1) {
                    if (role == 1011 || role == 1008 || role == 65 || role == 1023 || role == 1022 ||
                            role == 68 || role == 69 || role == 71 || role == 66 || role == 73 || role == 64) {
                        isWakeUp = false;
                    }
                }
                return true;
            } else {
                isWakeUp = true;
                ToastLog.toastShortText(activity, getString(R.string.e6_save_ele_run_open_lock_hint));
            }
        } else {
            // For other roles, a device with Wi-Fi power saving and status 2 is called as a
            // wake-up. For any role outside the list, status 0 shows the offline or power-saving
            // hint and returns false.
            DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devEntityObj.getDevId(), userName);
            if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
                int wifiSavePower = deviceDetailsInfo.getWifiSavePower();
                if (wifiSavePower == 1) {
                    if (status == 2) {
                        isWakeUp = true;
                        return true;
                    } else {
                        if (status == 0) {
                            showDeviceStatusHint(role);
                        } else {
                            return true;
                        }
                    }
                } else {
                    if (status == 0) {
                        showDeviceStatusHint(role);
                    } else {
                        return true;
                    }
                }
            } else {
                if (status == 0) {
                    showDeviceStatusHint(role);
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    // ========================================
    // UI事件处理
    // ========================================
    public class DevItemActionListener implements MainDevAdapter.OnDeviceActionListener, DialogInterface.OnClickListener, ConfigCallback {
        private int position = 0;

        private void requestRefresh() {
            if (activityCallback != null) {
                activityCallback.notifyActivity(0);
            }
        }

        @Override
        public void onSetFailed(int errCode, int devRole) {
            hideLoading();
            // Code 28 is the delete operation, the same code that onSetSuccess checks.
            if (errCode == 28) {
                ToastLog.toastShortRes(activity, R.string.delete_device_failed);
            }
        }

        @Override
        public void onItemClick(int pos, boolean isLarge) {
            this.position = pos;
            DevEntityObj dev = getDevAt(pos);
            if (dev == null) return;
            openDetailAction(dev, isLarge);
        }

        @Override
        public void onItemLongClick(int pos, boolean isLarge) {
            this.position = pos;
            DevEntityObj dev = getDevAt(pos);
            if (dev == null) return;
            // Long-press only asks for confirmation. Deletion starts in onClick once the dialog is
            // confirmed.
            InputDialogManager.getInstance(activity).setClickListener(this).showDefaultDialog(activity, R.string.confirm_to_delete);
        }

        @Override
        public void onControlClick(int pos, int sortType, boolean isLarge) {
            DevEntityObj dev = getDevAt(pos);
            if (dev == null) return;

            // sortType picks the action. For example, 1 runs the permission-checked call path, 2
            // opens the device page, and both 3 and 11 open cloud purchase. Types 8 to 10 act only
            // on role 32000.
            switch (sortType) {
                case 1:
                    openSettingsAction(dev, isLarge);
                    break;
                case 2:
                    openDetailAction(dev, isLarge);
                    break;
                case 3:
                    openCloudBuy(dev);
                    break;
                case 4:
                    if (dev.getDevType() == 32000) {
                        if (!ClickThrottle.isFastClick()) {
                            SmartDevNavigator.openDeviceDetails(activity, dev);
                        }
                    } else {
                        openDevSettingsPage(dev);
                    }
                    break;
                case 5:
                    AnimalNavigator.openAnimalClock(activity, dev, userName);
                    break;
                case 6:
                    // After food is sent, the callback asks the host activity for a refresh.
                    FoodFeedManager.sendFood(activity, recyclerMainDevParent, dev, userName, prefs, () -> requestRefresh());
                    break;
                case 7:
                    AnimalNavigator.openAnimalAlarm(activity, dev);
                    break;
                case 8:
                    if (dev.getDevType() == 32000) {
                        SmartDevNavigator.toggleSwitch(activity, dev);
                    }
                    break;
                case 9:
                    if (dev.getDevType() == 32000) {
                        SmartDevNavigator.openSmartClock(activity, dev, userName);
                    }
                    break;
                case 10:
                    if (dev.getDevType() == 32000) {
                        SmartDevNavigator.openCountdown(activity, dev, userName);
                    }
                    break;
                case 11:
                    openCloudBuy(dev);
                    break;
                default:
                    break;
            }
        }

        public void openSettingsAction(DevEntityObj devObj, boolean isLarge) {
            handleDevClick(devObj, isLarge);
        }

        public void openDetailAction(DevEntityObj devObj, boolean isLarge) {
            openDevPage(devObj, isLarge);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The device is looked up again at the remembered position. If it is gone, no delete
            // request is sent.
            if (which == 0) { // OK
                DevEntityObj dev = getDevAt(position);
                if (dev == null) {
                    hideLoading();
                    return;
                }
                showLoading();
                DeviceOperator.getInstance().setCallback(DevItemActionListener.this).deleteDev(dev.getDevId(), true);
            }
        }

        @Override
        public void onSetSuccess(Object object) {
            hideLoading();
            // Only a result of 28 is handled as a delete. The local row and the in-memory entry
            // are removed, and then the C03 list is reloaded, which rebuilds the list in
            // onSuccess.
            if (object instanceof Integer && ((Integer) object) == 28) {
                ToastLog.toastShortRes(activity, R.string.delete_device_success);
                DevEntityObj dev = getDevAt(position);
                if (dev != null) {
                    BuddyInfoService.getInstance().deleteByBid(dev.getDevId(), AppHolder.getDoorBellService().getUserName());
                    // 内存缓存移除.
                    DeviceListManager.getInstance().removeDevice(dev.getDevId());
                }

                presenter.loadDeviceList(userId, accessToken);
            }
        }

    }

    /**
     * For each smart device other than types 68, 69 and 71, fetches its secure password from the
     * server using the uid and token in the stored personal data. Nothing is fetched when no
     * personal data row exists.
     */
    private void startDevStatusSync(List list) {
        if (StringUtils.isNotBlank(userName)) {
            TabPersonalDataInfo personalDataInfo = PersonalDataService.getInstance().queryByName(userName);
            if (personalDataInfo != null) {
                String uid = personalDataInfo.getUid();
                String token = personalDataInfo.getToken();
                for (int i = 0; i < list.size(); i++) {
                    if (PictureUtils.getInstance().isSmartDevice(((TabBuddyInfo) list.get(i)).getRole())
                            && ((TabBuddyInfo) list.get(i)).getRole() != 68
                            && ((TabBuddyInfo) list.get(i)).getRole() != 69
                            && ((TabBuddyInfo) list.get(i)).getRole() != 71) {
                        String bid = ((TabBuddyInfo) list.get(i)).getBid();
                        String url = ApiUrls.secPwdGetUrl(ServerConfig.getServerIpNew(), uid, token, bid);
                        new SafePwdSync(url, bid, userName, prefs).fetch();
                    }
                }
            }
        }
    }

    /**
     * Falls back to the service's user name when the field is blank. Credentials from the account
     * marked as current replace the defaults, and that account's needLogin flag can skip the
     * request entirely.
     */
    public void loginRobot() {
        if (StringUtils.isBlank(userName)) {
            userName = AppHolder.getDoorBellService().getUserName();
        }
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " 用户名为空，拦截操作 ");
            return;
        }
        boundPhone = "19900000000";
        loginPassword = "ROBOT_PASSWORD_PLACEHOLDER";
        if (StringUtils.isBlank(boundPhone)) {
            ToastLog.logDebug(logTag, " 没有绑定手机号，拦截操作 ");
            return;
        }

        boolean isRequestLogin = true;
        // 机器人账号记录检查
        List<RobotLoginInfo> hgzRobList = RobotLoginService.getInstance().listByUser(AppHolder.getDoorBellService().getUserName());
        if (hgzRobList != null && hgzRobList.size() > 0) {
            for (int i = 0; i < hgzRobList.size(); i++) {
                RobotLoginInfo loginInfo = hgzRobList.get(i);
                if (loginInfo.getLoginCurrent()) {
                    isRequestLogin = loginInfo.getNeedLogin();
                    // 复制已保存账号的基本信息
                    boundPhone = loginInfo.getPhone();
                    loginPassword = loginInfo.getPwd();
                }
            }
        }

        // 该账号不需要再次登录机器人了,直接返回, 否则继续
        if (!isRequestLogin) {
            ToastLog.logDebug(logTag, " 该账号不需要再次登录机器人 ");
            return;
        }

        // A new 32-character session key is made for each attempt and kept in the field, so
        // onSuccess saves the same key.
        sessionKey = RobotClient.getInstance().randomAlphanumeric(32);
        // Seconds since the epoch, taken as the first 10 digits of the millisecond time. For
        // example, "1234567890123" gives "1234567890".
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);

        try {
            String loginQuery = RobotClient.getInstance().buildLoginQuery(boundPhone, loginPassword, sessionKey, timestamp);

            // The signature is a Base64 HMAC-SHA1 of the sign source string built from the POST
            // method, the login path and the query. The body carries the phone and the MD5 of the
            // password.
            presenter.loginRobot("YOUR_ROBOT_APP_KEY", sessionKey,
                    RobotClient.getInstance().hmacSha1Base64(RobotClient.getInstance().buildSignSourceString("POST", "&v2/login?", loginQuery)),
                    timestamp, new RobotLoginPostBean(boundPhone, RobotClient.getInstance().md5(loginPassword)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(Object object) {
        if (EmptyChecker.isEmpty(object)) {
            ToastLog.logDebug(logTag, " object is null... ");
            return;
        }
        // Reconciles the server's C03 list with local rows. A serial number that exists locally
        // has its name and ring flags updated, and one that does not is unbound and deleted. The
        // list is then rebuilt with mode 2.
        if (object instanceof C03DevListInfoBean) {
            C03DevListInfoBean c03DevListInfoBean = (C03DevListInfoBean) object;
            if (EmptyChecker.isEmpty(c03DevListInfoBean)) {
                ToastLog.logDebug(logTag, " 没有绑定C03设备 ");
                return;
            }

            int code = c03DevListInfoBean.getCode();
            if (code == 0) {
                List<C03DevListInfoBean.DataBean.DevicesBean> c03DevicesBeans = c03DevListInfoBean.getData().getDevices();
                if (c03DevicesBeans != null && c03DevicesBeans.size() > 0) {

                    // 本地不存在的C03设备位置列表
                    List isDel = new ArrayList();
                    for (int j = 0; j < c03DevicesBeans.size(); j++) {
                        String sn = c03DevicesBeans.get(j).getSn();
                        String deviceName = c03DevicesBeans.get(j).getBid();
                        boolean isPlayRing = c03DevicesBeans.get(j).isPlayRing();
                        boolean isNotDisturb = c03DevicesBeans.get(j).isNotDisturb();
                        if (StringUtils.isNotBlank(sn)) {
                            if (BuddyInfoService.getInstance().findByBid(sn) != null) {
                                BuddyInfoService.getInstance().updateNameAndRing(deviceName, isPlayRing, isNotDisturb, AppHolder.getDoorBellService().getUserName(), sn);
                            } else {
                                isDel.add(j);
                                DeviceOperator.getInstance().unbindDevice(sn);
                                BuddyInfoService.getInstance().deleteByBid(sn, AppHolder.getDoorBellService().getUserName());
                            }
                        }
                    }
                    if (!isDel.isEmpty()) {
                        for (int x = 0; x < isDel.size(); x++) {
                            c03DevicesBeans.remove(isDel.get(x));
                        }
                    }
                } else {
                    ToastLog.logDebug(logTag, " c03DevicesBeans is null... ");
                }
                ToastLog.logDebug(logTag, " 获取C03数据完成 ");
                updateAllData(2);

                List<String> voiceScenario = c03DevListInfoBean.getData().getVoiceScenario();
                if (voiceScenario != null && voiceScenario.size() > 0) {
                    String voiceScenarioStr = "";
                    // The first item is taken as is and every later item is appended after a
                    // comma. For example, [a, b, c] becomes "a,b,c".
                    for (int k = 0; k < voiceScenario.size(); k++) {
                        if (k == 0) {
                            voiceScenarioStr = voiceScenario.get(k);
                        } else if (k == voiceScenario.size() - 1) {
                            voiceScenarioStr = voiceScenarioStr + "," + voiceScenario.get(k);
                        } else {
                            voiceScenarioStr = voiceScenarioStr + "," + voiceScenario.get(k);
                        }
                    }
                    if (StringUtils.isNotBlank(voiceScenarioStr)) {
                        // 语音场景存入数据库
                        BuddyInfoService.getInstance().updateVoiceScenario(voiceScenarioStr, AppHolder.getDoorBellService().getUserName());
                    } else {
                        ToastLog.logDebug(logTag, " C03 支持的语音场景 voiceScenarioStr is null... ");
                    }
                    // Broadcasts type 221, which RefreshReceiver turns into a throttled rebuild
                    // with a 1000 ms window.
                    ActivityNavigator.getInstance().sendBroadcast(activity, 221);
                } else {
                    ToastLog.logDebug(logTag, " 说明C03不支持任何语音场景 voiceScenario is null... ");
                }
            } else {
                ToastLog.logDebug(logTag, " C03 设备列表数据获取失败... ", code);
            }
        } else if (object instanceof RobotLoginResultBean) {
            robotLoginResult = (RobotLoginResultBean) object;
            int code = robotLoginResult.getCode();
            if (code == 0) {
                // 保存登录成功后的数据
                RobotLoginSaver.saveRobotLogin(robotLoginResult, sessionKey, loginPassword);
            } else {
                ToastLog.logDebug(logTag, " 机器人登录失败 ", code);
            }
        }
    }

    @Override
    public void onError(Throwable error) {

    }

    /**
     * Does nothing, so the delete flow shows no loading indicator.
     */
    public void showLoading() {

    }

    /**
     * Does nothing, and it is called on both the delete success and failure paths.
     */
    public void hideLoading() {

    }
}
