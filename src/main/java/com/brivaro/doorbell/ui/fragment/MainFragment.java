/*
 * Drives the per-device home screen. It reads the device passed in the launching Intent and lays
 * out alarm, visitor-record, snapshot and lock-message panels according to devClass and devType.
 * Counts and unread markers come from local database managers and from presenter callbacks.
 * Refreshes arrive from onResume, from EventBus events delivered on the main thread, and from
 * delayed messages posted to the inner FragmentHandler, which holds the screen only through a weak
 * reference. refreshAdapter is the central path: it rebuilds or updates the device ViewPager, then
 * runs setMessageInfoData, which ends by rebuilding the custom-message marquee. initData must run
 * before any of this, because it creates the presenter, the marquee lists and the device fields
 * every later step reads.
 */
package com.brivaro.doorbell.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DateFormatter;
import app.util.DateUtils;
import app.doorbell.util.FileHelper;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.AlarmCountBean;
import com.brivaro.doorbell.bean.DevEvvaViaBean;
import com.brivaro.doorbell.bean.DevEleAbnormalRecordBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.tools.marqueeview.MarqueeView;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.SmartDevShowListActivity;
import com.brivaro.doorbell.ui.activity.WebView_Html5Activity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.GetAlarmUnreadTagThread;
import com.brivaro.doorbell.ui.fragment.adaper.DevicePagerAdapeter;
import com.brivaro.doorbell.ui.fragment.adaper.E1ProInfoRecyclerAdapter;
import com.brivaro.doorbell.ui.view.BanSlidingLinearLayoutManager;
import com.brivaro.doorbell.ui.view.NoScrollViewPager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.request2.AvatarUploader;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import contract.MainView;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import presenters.MainPresenter;

import app.data.entity.AlarmMessage;
import app.data.entity.AlarmUnReadTagInfo;
import app.data.entity.CustomMsgInfo;
import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.E1ProDetailsInfo;
import app.data.entity.SmartDevInfo;
import app.data.entity.TabInfoBundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.db3.AlarmSettingsService;
import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.CustomMsgManager;
import app.db3.DeviceDetailsManager;
import app.db3.E1ProAlarmService;
import app.db3.LockDetailsService;
import app.db3.LowBatDevManager;
import app.db3.PirMessageService;
import app.db3.SmartDevInfoManager;
import app.db3.SmartLockAlarmService;
import app.db3.SmartLockMessageService;
import app.db3.VisitorRecordService;

import app.json.LockAlarmSync;

import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.PermissionHelper;
import app.util.ServerConfig;
import app.util.StringUtils2;
import common.TrackingManager;

import app.buddy.BuddyTypeSingleton;
import app.buddy.PhoneNetStateSingleton;
import app.buddy.PhoneNotifyStateSingleton;

import app.event.EventMessage;

import app.rx.ApiClient;

import app.storage.PlainPrefs;

import app.url.ApiUrls;
import app.url.PermissionConstants;

import app.ui.ItemChildClickListener;

import app.log.ToastLog;

import wifi.WifiAdmin;

import app.wifi.NetworkUtils;

import app.doorbell.util.DoorbellUtils;

/**
 * Runs as an activity: it extends BaseMvpActivity and calls getIntent, finish and startActivity
 * directly. It is also the listener for device page changes, for child clicks in the lock-message
 * rows and for the buttons of the two-button permission dialog.
 */
public class MainFragment extends BaseMvpActivity<MainPresenter> implements MainView, DeviceItemFragment.DeviceChangeListener, ItemChildClickListener, DialogInterface.OnClickListener {
    /**
     * The view fields from here down are injected by ButterKnife.bind(this) in onCreate; each id
     * must exist in main_activity_parent_layout, or binding fails.
     */
    @BindView(R.id.tv_alarmInfoCount)
    TextView tvAlarmInfoCount;
    @BindView(R.id.tv_callHistoryCount)
    TextView tvCallHistoryCount;
    @BindView(R.id.iv_alarmInfoUnReadFlag)
    ImageView ivAlarmInfoUnReadFlag;
    @BindView(R.id.iv_newAlarm_zero)
    ImageView ivNewAlarmZero;
    @BindView(R.id.iv_callHistoryUnReadFlag)
    ImageView ivCallHistoryUnReadFlag;
    @BindView(R.id.iv_newVisitor_zero)
    ImageView ivNewVisitorZero;
    @BindView(R.id.tv_deviceName)
    TextView tvDeviceName;
    /**
     * tvArqueeView, tvDescribe and ivDelete are all MarqueeViews fed parallel lists by
     * refreshMarqueeData, so index n in each one refers to the same CustomMsgInfo row.
     */
    @BindView(R.id.tv_arqueeView)
    MarqueeView tvArqueeView;
    @BindView(R.id.viewPager_deviceList)
    NoScrollViewPager viewPagerDeviceList;
    @BindView(R.id.iv_deviceSetting)
    ImageView ivDevSetting;
    @BindView(R.id.iv_delete)
    MarqueeView ivDelete;
    @BindView(R.id.relay_headLayout)
    RelativeLayout relayHeadLayout;
    /**
     * Made visible by handler message 8 and hidden by message 9, so it shows only while
     * refreshMarqueeData finds unread custom messages.
     */
    @BindView(R.id.custom_view)
    View customView;
    @BindView(R.id.rl_deviceSetting)
    RelativeLayout rlDeviceSetting;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.rl_slidingMoreMenu)
    RelativeLayout rlSlidingMoreMenu;
    @BindView(R.id.left_menu_close_menu)
    RelativeLayout leftMenuCloseMenu;
    @BindView(R.id.rl_main_body_parent)
    RelativeLayout rlMainBodyParent;
    @BindView(R.id.lienar_news_parent)
    LinearLayout lienarNewsParent;
    @BindView(R.id.tv_describe)
    MarqueeView tvDescribe;
    @BindView(R.id.in_rl_alarm_msg)
    View inRlAlarmMsg;
    @BindView(R.id.in_rl_capture_records)
    View inRlCaptureRecords;
    @BindView(R.id.iv_photoInfoUnReadFlag)
    ImageView ivPhotoInfoUnReadFlag;
    @BindView(R.id.iv_newPicture_zero)
    ImageView ivNewPictureZero;
    @BindView(R.id.lienar_default_news_parent)
    LinearLayout lienarDefaultNewsParent;
    @BindView(R.id.e1_open_lock_btn)
    LinearLayout e1OpenLockBtn;
    @BindView(R.id.linearlayout_mainView)
    LinearLayout linearlayoutMainView;
    @BindView(R.id.recycler_lock_msg_alarm_parent)
    RecyclerView recyclerLockMsgAlarmParent;
    @BindView(R.id.lienar_all_news_parent)
    LinearLayout lienarAllNewsParent;
    @BindView(R.id.tv_photoInfoCount)
    TextView tvPhotoInfoCount;
    @BindView(R.id.linear_e1pro_none_alarm_msg_show)
    LinearLayout linearE1proNoneAlarmMsgShow;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.layout_lock_alarm_mune)
    View layoutLockAlarmMune;
    @BindView(R.id.tv_lock_alarm_info_count)
    TextView tvLockAlarmInfoCount;
    @BindView(R.id.iv_lock_alarm_info_unread_flag)
    ImageView ivLockAlarmInfoUnreadFlag;
    @BindView(R.id.iv_lock_alarm_zero)
    ImageView ivLockAlarmZero;
    @BindView(R.id.tv_visitor_record_tx)
    TextView tvVisitorRecordTx;
    @BindView(R.id.in_rl_visitors_records)
    View inRlVisitorsRecords;

    /**
     * Marquee buffers rebuilt on every refreshMarqueeData call. They are allocated in initData,
     * and refreshMarqueeData adds to them without a null check, so it must not run before
     * initData.
     */
    private List titleList;
    private List unusedList;
    private List tagList;
    private List describeList;
    /**
     * Read in checkUserIsLogin for the saved "wifiAccount" value.
     */
    private PlainPrefs prefsHelper;
    private DevicePagerAdapeter devicePagerAdapter;
    private E1ProInfoRecyclerAdapter lockMsgAdapter;
    private String userName;
    /**
     * Filled from the "devEntityObj" Intent extra in initData. If the extra is missing, devBid and
     * devNick stay null and the int fields stay 0, and the blank-id guards in the loaders skip
     * their work.
     */
    private DevEntityObj devEntity;
    private String devBid;
    private List tipsList;
    private int devType;
    private int devClass;
    private int devShare;
    private int devUpgradeStatus;
    private int devStatus;
    /**
     * Set by onViewClicked just before requestPermissions. onPermissionResult reads it once the
     * permission callback arrives, so it decides which screen opens after the grant.
     */
    private int pendingActionType;
    /**
     * Set to true on every view click and cleared only for the unsupported-feature prompt, so the
     * dialog's button 0 opens app settings only after a permission refusal.
     */
    private boolean needOpenSettings;
    private WifiManager wifiManager;
    private int devShadow;
    private String devNick;
    /**
     * Assigned in initPushAlias. getLockMsg returns early while it is blank, which is why initData
     * calls initPushAlias before getLockMsg.
     */
    private String serviceNonCoreIp;
    private final String logTag = "MainFragment";
    /**
     * lockMsgType, visitorRecordType and captureRecordType are final with constant initializers,
     * which lets onPermissionResult use them as switch case labels; making them non-final would
     * break compilation.
     */
    private final int lockMsgType = 13;
    private final int visitorRecordType = 14;
    private final int captureRecordType = 15;
    /**
     * The list last handed to the lock-message adapter. onItemChildClick indexes it with the
     * adapter position, so it has to match the adapter's current data.
     */
    private List e1ProAlarmInfos;
    /**
     * The handler holds this activity through a WeakReference, so queued delayed messages do not
     * keep a finished screen alive; onDestroy also clears its queue.
     */
    private final FragmentHandler handler = new FragmentHandler(this);
    private LoadingDialog loadingDialog;
    private final int stateEnabled = 1;
    private                    final             int  stateDisabled    = 2;
    /**
     * Photo count carried by event 41. setPhotoInfoCount shows whichever is larger, this value or
     * the stored image amount.
     */
    private int phoneCount = 0;
    /**
     * Time of the last refreshAdapter started by refreshDeviceList or refreshRunnable. Used to
     * merge refresh requests that arrive less than 200 ms apart.
     */
    private long lastRefreshTime = 0;
    /**
     * The delayed trailing refresh scheduled by refreshDeviceList. It restamps lastRefreshTime, so
     * the next request measures its 200 ms window from this run.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            lastRefreshTime = System.currentTimeMillis();
            refreshAdapter();
        }
    };
    /**
     * Timestamp read from preferences key devBid + "dev_cloud_setting_time" and passed to
     * loadEvvaVia when no cached device images exist.
     */
    private long evvaViaTime = 0;
    /**
     * Image file paths delivered with event 41. handlePendingNotifications and
     * updatePhotoUnreadTag use them to raise the photo unread dot, and clear them once a file is
     * found on disk.
     */
    private List<String> pendingNotifies = new ArrayList<>();
    /**
     * One shared Intent field, reused by many launch helpers. Each helper builds a fresh Intent
     * before starting it, so no state carries over between launches.
     */
    private Intent pendingIntent = null;
    /**
     * Together with lastDeleteClickTime, throttles taps on the ivDelete marquee to at most one
     * accepted tap every 2 seconds.
     */
    private boolean canTapDelete;
    private long lastDeleteClickTime;
    /**
     * Set by the count methods when their count is 0. The unread-flag methods read them to show
     * the "zero" image instead of the number, so the counts must be computed first.
     */
    private            boolean               noUnreadAlarm           = false;
    private            boolean               noUnreadCallHistory     = false;
    private boolean  resumedFromBroadcast = false; // EventBus 后的 onResume 标志
    /**
     * Counts measurement attempts in setLockIconMargin; retries stop once it passes 2.
     */
    private int lockIconRetryCount;
    /**
     * Debounce state for showLowBatteryDialog: a second pop-up request within 1000 ms of the last
     * accepted one is ignored.
     */
    private long lastLowBatteryDialogTime = 0;
    private long lowBatteryCheckTime = 0;
    private boolean lowBatteryDialogAllowed = false;

    /**
     * Configures and shows loadingDialog with empty texts, back-press interception and a 300 ms
     * show time. It then posts handler message 19 ten seconds later, which calls showLoading and
     * closes the dialog, so the dialog stays up for at most about 10 s unless closed earlier.
     */
    @Override
    public void hideLoading() {
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300).setLoadStyle(0).show();
        handler.sendEmptyMessageDelayed(19, 10000);
    }

    /**
     * Posts message 19 with no delay, so a presenter error closes the loading dialog at once.
     */
    @Override
    public void onError(Throwable throwable) {
        handler.sendEmptyMessageDelayed(19, 0);
    }

    /**
     * Rebuilds the custom-message marquees from unread CustomMsgInfo rows for this device and
     * user, then installs click handlers on all three marquees. The handlers capture this call's
     * customMsgs list and index it by position, which is why the lists are rebuilt in step with it
     * on every refresh.
     */
    private void refreshMarqueeData() {
        // Clears the previous contents before appending, so repeated refreshes never duplicate
        // entries.
        if (tipsList != null && tipsList.size() > 0) {
            tipsList.clear();
        }
        if (titleList != null && titleList.size() > 0) {
            titleList.clear();
        }
        if (unusedList != null && unusedList.size() > 0) {
            unusedList.clear();
        }
        if (tagList != null && tagList.size() > 0) {
            tagList.clear();
        }
        if (describeList != null && describeList.size() > 0) {
            describeList.clear();
        }
        // Only unread messages for the current devBid and userName are loaded; a null or empty
        // result posts message 9 and hides customView.
        List<CustomMsgInfo> customMsgs = CustomMsgManager.getInstance().queryUnreadByUserNameAndBid(devBid, userName);
        if (customMsgs != null && customMsgs.size() > 0) {
            for (int i = 0; i < customMsgs.size(); i++) {
                // Posted once per message; each copy of message 8 only sets customView visible, so
                // repeats are harmless.
                handler.sendEmptyMessage(8);
                String cardTitle = customMsgs.get(i).getTitle();
                titleList.add(cardTitle);
                // msgType 6 rows show a fixed notification-permission description and the tag
                // "none". Other rows show the message type as their tag and "none" as the
                // description. Example: types [6, 3] give tags ["none", "3"] and descriptions
                // [permission text, "none"].
                if (customMsgs.get(i).getMsgType() == 6) {
                    describeList.add(getString(R.string.notify_permission_set_up));
                    tagList.add("none");
                } else {
                    tagList.add(String.valueOf(customMsgs.get(i).getMsgType()));
                    describeList.add("none");
                }
            }
            // The same titleList is passed as both arguments to updateNotices.
            tvArqueeView.updateNotices(titleList, titleList);
            tvDescribe.updateLabels(describeList, true);
            ivDelete.updateDevices(tagList, true);
        } else {
            handler.sendEmptyMessage(9);
        }
        // Title taps go to openMarqueeItem, which picks the web page from the message type and
        // URLs.
        tvArqueeView.setOnItemClickListener((position, v) -> openMarqueeItem(customMsgs, position, v));
        tvDescribe.setOnItemClickListener((position, v) -> {

            String devBid = customMsgs.get(position).getBid();
            String userName = customMsgs.get(position).getUserName();
            int msgType = customMsgs.get(position).getMsgType();
            String msgId = customMsgs.get(position).getMsgId();
            String btnUrl = customMsgs.get(position).getBtnUrl();
            // Messages with a server msgId open btnUrl in the web view (h5_type 6), are marked
            // read locally and are cleared on the server through DoorBellService.client. Message
            // 7, posted 200 ms later, then rebuilds the marquee without the read entry.
            if (StringUtils.isNotBlank(msgId)) {
                // Without a network connection the server-side clear cannot be sent, so the tap
                // only shows a warning toast and changes nothing.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    Log.d("network_check", "3");
                    ToastLog.toastShortMessage(MainFragment.this, this.getResources().getString(R.string.warning_info));
                    return;
                }
                pendingIntent = new Intent(this, WebView_Html5Activity.class);
                pendingIntent.setPackage(getPackageName());
                pendingIntent.putExtra("h5_type", 6);
                pendingIntent.putExtra("h5_type_url", btnUrl);
                startActivity(pendingIntent);
                CustomMsgManager.getInstance().markReadByMsgIdAndMsgType(devBid, userName, msgId, msgType);

                String[] msgList = {msgId};
                DoorBellService.client.clearAlarms(msgList);
                handler.sendEmptyMessageDelayed(7, 200);

            } else if (msgType == 3) {
                pendingIntent = new Intent(this, WebView_Html5Activity.class);
                pendingIntent.putExtra("h5_type", 2);
                pendingIntent.setPackage(getPackageName());
                startActivity(pendingIntent);
            } else if (msgType == 6) {
                DoorbellUtils.openNotificationSettings(this);
            }
        });

        // Dismiss handler for a marquee entry. The first tap after 2 s of quiet is accepted and
        // restarts the window. Example: the last accepted tap was at 10 000 ms; a tap at 11 500 is
        // rejected (1 500 < 2 000) without moving the window; a tap at 12 100 is accepted.
        ivDelete.setOnItemClickListener((position, v) -> {

            long now = System.currentTimeMillis();

            if (now - lastDeleteClickTime >= 2000) {
                // 超过 2 秒，重置计时并允许操作
                lastDeleteClickTime = now;
                canTapDelete = true;
            } else {
                canTapDelete = false;
            }

            if (!canTapDelete) {
                return; // 点击无效
            }

            String bid = customMsgs.get(position).getBid();
            String userName = customMsgs.get(position).getUserName();
            int msgType = customMsgs.get(position).getMsgType();
            String msgId = customMsgs.get(position).getMsgId();
            String btnUrl = customMsgs.get(position).getBtnUrl();
            String url = customMsgs.get(position).getTitleUrl();
            // Local-only messages (no msgId) are marked read and have their flag set in
            // CustomMsgManager, with no network needed.
            if (msgId == null) {
                CustomMsgManager.getInstance().markReadByBidUserNameAndMsgType(bid, userName, msgType);

                CustomMsgManager.getInstance().updateCustomMsgFlag(bid, userName, msgType, true);
            } else {
                if (!NetworkUtils.isNetworkConnected(this)) {
                    Log.d("network_check", "4");
                    ToastLog.toastShortMessage(MainFragment.this, this.getResources().getString(R.string.warning_info));
                    return;
                }
                CustomMsgManager.getInstance().markReadByMsgIdAndMsgType(bid, userName, msgId, msgType);

                String[] msgList = {msgId};
                DoorBellService.client.clearAlarms(msgList);
            }

            // Refreshes the marquee 200 ms after the dismissal, through handler message 7.
            handler.sendEmptyMessageDelayed(7, 200);
        });
    }

    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.main_activity_parent_layout;
    }

    /**
     * Closes loadingDialog if it exists. This is the method message 19 reaches through
     * FragmentHandler.
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    /**
     * Setup order matters here. The presenter is attached before refreshAlarmCountForeground uses
     * it, the marquee lists are allocated before any refreshMarqueeData, initPushAlias sets
     * serviceNonCoreIp before getLockMsg checks it, and the device fields are read from the Intent
     * before updateOpenLockButton and the loaders use them.
     */
    @Override
    public void initData() {
        super.initData();
        presenter = new MainPresenter();
        presenter.attachView(this);
        tipsList = new ArrayList();
        titleList = new ArrayList();
        unusedList = new ArrayList();
        tagList = new ArrayList();
        describeList = new ArrayList();
        // Taken from the application context so the WifiManager is not tied to this activity's
        // lifetime; checkUserIsLogin reads the current SSID from it.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        userName = AppHolder.getDoorBellService().refreshUserName();
        initPushAlias();
        if (prefsHelper == null) {
            prefsHelper = new PlainPrefs(this);
        }
        // Resets "user_photo_download_flag" to false each time the screen initialises.
        preferences.putBoolean("user_photo_download_flag", false);
        Intent intent = getIntent();
        devEntity = (DevEntityObj) intent.getSerializableExtra("devEntityObj");
        // If the extra is absent, every device field keeps its default; trackPage then reports
        // devType 0.
        if (!EmptyChecker.isEmpty(devEntity)) {
            devNick = devEntity.getDevNick();
            devBid = devEntity.getDevId();
            devType = devEntity.getDevType();
            devShadow = devEntity.getShadow();
            devClass = devEntity.getDevClass();
            devShare = devEntity.getIsShare();
            devUpgradeStatus = devEntity.getDevUpgradeStatus();
            devStatus = devEntity.getDevStatus();

        }
        TrackingManager.getInstance(this).trackPage("02", devType);

        // Runs the lock button setup, the notification state refresh, the power-abnormal record
        // request, the foreground alarm count request and the lock-message sync, in that order,
        // once per creation.
        updateOpenLockButton();
        PhoneNotifyStateSingleton.getInstance(userName).refreshAppNotifyStatus();
        showRequestEleRecord();

        refreshAlarmCountForeground();
        getLockMsg();
    }

    /**
     * Registers a global layout listener and the ivStatus click handler. The listener stays
     * registered, so it runs on every layout pass.
     */
    @Override
    public void initView() {
        linearlayoutMainView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Rebuilds the pager only when the root view height changes. Example: if the
                // stored height is 1920 and a layout pass reports 1800, 1800 is stored and
                // setupViewPager runs; later passes at 1800 do nothing, and a pass reporting 0 is
                // ignored.
                int savedHeight = preferences.getInt("layoutHeight");
                int height = linearlayoutMainView.getRootView().getHeight();
                if (height != 0 && savedHeight != height) {
                    preferences.putInt("layoutHeight", height);
                    setupViewPager();
                }
            }
        });
        ivStatus.setVisibility(View.VISIBLE);
        // Opens the screen named by the action string in the Intent, passing devBid, devType as
        // dev_role and current_type_paid 3.
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("device_bid", devBid);
                intent.putExtra("dev_role", devType);
                intent.putExtra("current_type_paid", 3);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks the current Wi-Fi SSID. On one fixed SSID it re-enables the saved network named in
     * prefsHelper; on any other SSID it schedules a login when the network is up and
     * DoorBellService.client is not logged in.
     */
    private void checkUserIsLogin() {
        ToastLog.logInfo(logTag, " MainFragment, checkUserIsLogin start...");
        // Resets "logoutAddDevice" to false in storage on every call.
        storage.putBoolean("logoutAddDevice", false);
        // WifiInfo.getSSID returns the name wrapped in double quotes when it decodes as UTF-8, so
        // the quotes are stripped before the comparison below.
        String tempSsid = wifiManager.getConnectionInfo().getSSID();
        if (StringUtils.isNotBlank(tempSsid)) {
            ToastLog.logInfo(logTag, " MainFragment, WifiInfo ssid: ", tempSsid);
            if (tempSsid.indexOf("\"") != -1) {
                tempSsid = tempSsid.replaceAll("\"", "");
            }
            // Exact match against one fixed literal. On a match, WifiAdmin.enableSavedNetwork is
            // called with the stored "wifiAccount", and nothing is done when that value is blank.
            if (tempSsid.equals("Brivaro_Hotspot_R20_Test")) {
                ToastLog.logInfo(logTag, " MainFragment, WifiInfo ssid equals WIFIAP_ACCOUNT start...");
                String wifiAccount = prefsHelper.getString("wifiAccount");
                if (StringUtils.isNotBlank(wifiAccount)) {
                    ToastLog.logInfo(logTag, " MainFragmentLog, WifiAdmin connNetWorkBySsid start...");
                    WifiAdmin.enableSavedNetwork(wifiManager, wifiAccount);
                } else {
                    ToastLog.logDebug(logTag, " MainFragmentLog, checkUserIsLogin-->wifiAccount is Blank!!!");
                }
            } else {
                ToastLog.logInfo(logTag, " MainFragmentLog, ssid equals(Constant.WIFIAP_ACCOUNT) start...");
                // A login is scheduled (reason code 26) only when the network is connected,
                // DoorBellService.client exists and it reports not logged in; otherwise the method
                // only logs.
                if (NetworkUtils.isNetworkConnected(this)) {
                    if (DoorBellService.client != null) {
                        if (!DoorBellService.client.isLogin()) {
                            AppHolder.getDoorBellService().scheduleLogin(26);
                        } else {
                            ToastLog.logInfo(logTag, " MainFragmentLog, checkUserIsLogin-->User is Login start...");
                        }
                    }
                } else {
                    ToastLog.logDebug(logTag, " MainFragmentLog, checkUserIsLogin-->NetConnctioUtils Not NetworkConnected!!!");
                }
            }
        }
    }

    /**
     * Requests a lock-alarm data refresh through LockAlarmSync, but only for devType 1006, 68, 69
     * or 71. It stops with a debug log at the first blank value among serviceNonCoreIp, uid,
     * token, devBid and userName; the last two request arguments are always empty strings.
     */
    public void getLockMsg() {
        ToastLog.logDebug(logTag, " getLockMsg() devId: ", devBid, " devClass: ", devClass, " devType: ", devType);
        if ((devType != 1006)
                && (devType != 68)
                && (devType != 69)
                && (devType != 71)
        ) {
            ToastLog.logInfo(logTag, " 非VL1，无需执行获取锁报警消息列表 ");
            return;
        }
        String userUid = AppHolder.getDoorBellService().getUid();
        String userToken = AppHolder.getDoorBellService().getToken();
        if (StringUtils.isBlank(serviceNonCoreIp)) {
            ToastLog.logDebug(logTag, " getLockMsg() serviceNonCoreIp is null... ");
            return;
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(logTag, " getLockMsg() userUid is null... ");
            return;
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(logTag, " getLockMsg() userToken is null... ");
            return;
        }
        if (StringUtils.isBlank(devBid)) {
            ToastLog.logDebug(logTag, " getLockMsg() devId is null... ");
            return;
        }
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " getLockMsg() userName is null... ");
            return;
        }
        LockAlarmSync.requestAlarmDataRefresh(devType, serviceNonCoreIp, userUid, userToken,
                userName, devBid, "", "");
    }

    /**
     * Sets the alarm unread dot for a devClass 9 hub from the first sub-device's tag. An empty
     * list, a missing tag or an alarm flag of 1 hides the dot and shows the count text. Otherwise
     * the dot shows, and noUnreadAlarm chooses between the zero image and the count. The regular
     * and lock-alarm panels are always switched the same way.
     */
    private void updateAlarmUnreadFlag(List<SmartDevInfo> tabSmartDevInfos) {
        if (tabSmartDevInfos.size() <= 0) {
            ivAlarmInfoUnReadFlag.setVisibility(View.GONE);
            ivNewAlarmZero.setVisibility(View.GONE);
            tvAlarmInfoCount.setVisibility(View.VISIBLE);

            ivLockAlarmInfoUnreadFlag.setVisibility(View.GONE);
            ivLockAlarmZero.setVisibility(View.GONE);
            tvLockAlarmInfoCount.setVisibility(View.VISIBLE);
            return;
        }
        // Only element 0 is looked up, so the other sub-devices' tags do not affect the dot.
        String devBid = tabSmartDevInfos.get(0).getSid();
        if (StringUtils.isNotBlank(devBid) && StringUtils.isNotBlank(userName)) {
            AlarmUnReadTagInfo alarmUnreadTag = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(devBid, userName);
            if (alarmUnreadTag == null || alarmUnreadTag.getAlarmFlag() == 1) {
                ivAlarmInfoUnReadFlag.setVisibility(View.GONE);
                ivNewAlarmZero.setVisibility(View.GONE);
                tvAlarmInfoCount.setVisibility(View.VISIBLE);
                ivLockAlarmInfoUnreadFlag.setVisibility(View.GONE);
                ivLockAlarmZero.setVisibility(View.GONE);
                tvLockAlarmInfoCount.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached when the tag's alarm flag is not 1, or when the sub-device id or userName is
        // blank so no tag was looked up.
        ivAlarmInfoUnReadFlag.setVisibility(View.VISIBLE);
        ivLockAlarmInfoUnreadFlag.setVisibility(View.VISIBLE);
        // noUnreadAlarm comes from the latest setAlarmCountViews, so that method must run before
        // this one, as it does in setMessageInfoData.
        if (noUnreadAlarm) {
            ivNewAlarmZero.setVisibility(View.VISIBLE);
            tvAlarmInfoCount.setVisibility(View.GONE);
            ivLockAlarmZero.setVisibility(View.VISIBLE);
            tvLockAlarmInfoCount.setVisibility(View.GONE);
        } else {
            ivNewAlarmZero.setVisibility(View.GONE);
            tvAlarmInfoCount.setVisibility(View.VISIBLE);
            ivLockAlarmZero.setVisibility(View.GONE);
            tvLockAlarmInfoCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of updateAlarmUnreadFlag for the call-history panel. It uses the first sub-device's
     * visitor unread flag and the noUnreadCallHistory value set by setCallHistoryCountViews.
     */
    private void updateCallHistoryUnreadFlag(List<SmartDevInfo> tabSmartDevInfos) {
        ToastLog.logDebug("test_ring_info:", " setSmartDevUnReadCallHistoryTag() start... ");
        if (tabSmartDevInfos.size() <= 0) {
            ivCallHistoryUnReadFlag.setVisibility(View.GONE);
            ivNewVisitorZero.setVisibility(View.GONE);
            tvCallHistoryCount.setVisibility(View.VISIBLE);
            return;
        }
        String tempDevBid = tabSmartDevInfos.get(0).getSid();
        if (StringUtils.isNotBlank(tempDevBid) && StringUtils.isNotBlank(userName)) {
            AlarmUnReadTagInfo alarmUnreadTag = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(tempDevBid, userName);
            if (alarmUnreadTag == null || alarmUnreadTag.getVisitorUnreadFlag() == 1) {
                ivCallHistoryUnReadFlag.setVisibility(View.GONE);
                ivNewVisitorZero.setVisibility(View.GONE);
                tvCallHistoryCount.setVisibility(View.VISIBLE);
                return;
            }
        }
        ivCallHistoryUnReadFlag.setVisibility(View.VISIBLE);
        if (noUnreadCallHistory) {
            ivNewVisitorZero.setVisibility(View.VISIBLE);
            tvCallHistoryCount.setVisibility(View.GONE);
        } else {
            ivNewVisitorZero.setVisibility(View.GONE);
            tvCallHistoryCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the same hub-wide unread total to both the alarm and the lock-alarm counters, and
     * records whether that total was zero for the unread-flag methods.
     */
    private void setAlarmCountViews(List<SmartDevInfo> tabSmartDevInfos) {
        int unReadAlarmCount = countUnreadAlarms(tabSmartDevInfos);
        noUnreadAlarm = (unReadAlarmCount == 0);
        tvAlarmInfoCount.setText(String.valueOf(unReadAlarmCount));
        tvLockAlarmInfoCount.setText(String.valueOf(unReadAlarmCount));
    }

    /**
     * Stores whether the sub-devices' visitor-record total is zero before writing it, so
     * updateCallHistoryUnreadFlag can choose the zero image.
     */
    private void setCallHistoryCountViews(List<SmartDevInfo> tabSmartDevInfos, String devId) {
        ToastLog.logDebug(logTag, "CallHistoryCount setSmartDevUnReadCallHistoryCount() start... ");
        int unReadCount = countUnreadSmartDevCallHistory(tabSmartDevInfos);
        noUnreadCallHistory = (unReadCount == 0);
        tvCallHistoryCount.setText(String.valueOf(unReadCount));
    }

    /**
     * Sums unread alarms across a hub's sub-devices. Role 28 adds PIR message counts; role 1002
     * adds both smart-lock message and smart-lock alarm counts, keyed by the hub id (mid) and the
     * sub-device id (sid). Example: two role-28 devices with 2 and 3 PIR messages plus one
     * role-1002 device with 1 message and 4 alarms gives 2+3+1+4 = 10.
     */
    private int countUnreadAlarms(List<SmartDevInfo> tabSmartDevInfos) {
        int tempUnReadAlarmCount = 0;
        if (tabSmartDevInfos.size() <= 0) {
            ToastLog.logDebug(logTag, " ERROR, getUnReadAlarmCount TabBuddyInfo is Null");
            return 0;
        }
        int pirCount = 0;
        int lockCount = 0;
        int smartlockCount = 0;
        if (tabSmartDevInfos.size() > 0) {
            for (int i = 0; i < tabSmartDevInfos.size(); i++) {
                String tempUserName = tabSmartDevInfos.get(i).getUserName();
                String bid = tabSmartDevInfos.get(i).getMid();
                String devId = tabSmartDevInfos.get(i).getSid();
                int role = tabSmartDevInfos.get(i).getRole();
                // Rows with a blank sid or userName add nothing; other roles fall to the default
                // branch and add nothing.
                if (StringUtils.isNotBlank(devId) && StringUtils.isNotBlank(tempUserName)) {
                    switch (role) {
                        case 28:
                            pirCount = pirCount + PirMessageService.getInstance().countByBidUserName(devId, tempUserName);
                            break;
                        case 1002:
                            lockCount = lockCount + SmartLockMessageService.getInstance().countByLidDevidUser(tempUserName, bid, devId);
                            smartlockCount = smartlockCount + SmartLockAlarmService.getInstance().countByLidDevUser(tempUserName, bid, devId);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        tempUnReadAlarmCount = pirCount + lockCount + smartlockCount;
        return tempUnReadAlarmCount;
    }

    /**
     * Adds up visitor records for role-28 sub-devices only; a null or empty list returns 0 at
     * once.
     */
    private int countUnreadSmartDevCallHistory(List<SmartDevInfo> tabSmartDevInfos) {
        int unReadCallHisCount = 0;
        if (EmptyChecker.isEmpty(tabSmartDevInfos)) {
            ToastLog.logDebug(logTag, " getSmartDevUnReadCallHistoryCount() tabSmartDevInfos is null... ");
            return 0;
        }
        for (int i = 0; i < tabSmartDevInfos.size(); i++) {
            String tempUserName = tabSmartDevInfos.get(i).getUserName();
            String tempDevBid = tabSmartDevInfos.get(i).getSid();
            int role = tabSmartDevInfos.get(i).getRole();
            switch (role) {
                case 28:
                    if (StringUtils.isNotBlank(tempDevBid) && StringUtils.isNotBlank(tempUserName)) {
                        unReadCallHisCount = unReadCallHisCount + VisitorRecordService.getInstance().countRecords(tempDevBid, tempUserName);
                    }
                    break;
                default:
                    break;
            }
        }
        ToastLog.logInfo(logTag, " getSmartDevUnReadCallHistoryCount() unReadCount: ", unReadCallHisCount);
        return unReadCallHisCount;
    }

    /**
     * Local unread alarms for one day of this device, used to top up the server's per-day totals.
     * Blank userName or devBid returns 0.
     */
    private int getUnReadAlarmCount(long createTime) {
        // PIR messages are counted from the start of createTime's day. Example: a createTime in
        // the afternoon becomes that day's midnight in the default time zone, so the whole day is
        // counted.
        long time = DateUtils.startOfDay(new Date(createTime)).getTime();
        ToastLog.logDebug(logTag, " getUnReadAlarmCount() start...createTime: ", time);
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " getUnReadAlarmCount() userName is null... ");
            return 0;
        }
        if (StringUtils.isBlank(devBid)) {
            ToastLog.logDebug(logTag, " getUnReadAlarmCount() devBid is null... ");
            return 0;
        }
        int pirUnReadCount = PirMessageService.getInstance().countAfterTime(devBid, userName, time);
        ToastLog.logDebug(logTag, " getUnReadAlarmCount() pirUnReadCount: ", pirUnReadCount);
        int lockCount = 0;
        int smartLockCount;
        // Devices outside devClass 5 and 11 count lock messages and alarms under the lid stored as
        // the device info subtitle, and both lock counts stay 0 when there is no lid. devClass 5
        // and 11 instead count the E1Pro alarm messages stored for that day's date.
        if (devClass != 5 && devClass != 11) {
            TabInfoBundle tabInfoBundle = DeviceToolsHelper.getDeviceInfoByName(devBid);
            String lid;
            if (!EmptyChecker.isEmpty(tabInfoBundle)) {
                lid = tabInfoBundle.getSubtitle();
            } else {
                lid = null;
            }
            if (StringUtils.isNotBlank(lid)) {
                lockCount = SmartLockMessageService.getInstance().countByLidDevidUser(userName, devBid, lid);
                smartLockCount = SmartLockAlarmService.getInstance().countByLidDevUser(userName, devBid, lid);
            } else {
                smartLockCount = 0;
            }
        } else {
            List dayAlarmMsgs = E1ProAlarmService.getInstance().queryDayAlarmMsgs(userName, devBid, DateUtils.formatYmd(createTime));
            lockCount = dayAlarmMsgs != null && dayAlarmMsgs.size() > 0 ? dayAlarmMsgs.size() : 0;
            smartLockCount = 0;
        }
        return pirUnReadCount + lockCount + smartLockCount;
    }

    /**
     * 处理 EventBus 刷新事件
     *
     * @param eventMsg 通知消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage eventMsg) {
        // ThreadMode.MAIN delivers each event on the UI thread, so every case may update views
        // directly. The event type selects the action, and the flag, count, name or items carried
        // by EventMessage are read only by the cases that need them.
        int eventType = eventMsg.getType();
        switch (eventType) {
            case 0:
                // Type 0 refresh. A true flag refreshes immediately; a false flag goes through the
                // 200 ms merge in refreshDeviceList.
                refreshDeviceList(eventMsg.getFlag());
                break;
            case 1:
                ToastLog.logInfo(logTag, " Newly added visitor data event visitor record update start... ");
                refreshVisitorRecords();
                break;
            // Type 37 re-reads the unread tags. A devClass 9 hub uses its sub-device list and
            // skips everything if the list is empty; other devices use their own tag, recounting
            // call history before updating its flag.
            case 37:
                if (devClass == 9) {
                    List<SmartDevInfo> tabSmartDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, devBid);
                    if ((tabSmartDevInfos != null) && (tabSmartDevInfos.size() > 0)) {
                        updateAlarmUnreadFlag(tabSmartDevInfos);
                        setCallHistoryCountViews(tabSmartDevInfos, devBid);
                        updateCallHistoryUnreadFlag(tabSmartDevInfos);
                    }
                } else {
                    AlarmUnReadTagInfo alarmUnreadTag = AlarmUnreadTagManager.getInstance()
                            .queryByBidAndUserName(devBid, userName);
                    updateAlarmUnreadTag(alarmUnreadTag);
                    setUnReadCallHistoryCount();
                    updateCallHistoryUnreadTag(alarmUnreadTag);
                }
                break;
            // Type 41 replaces pendingNotifies with the event's paths (if it carries any), stores
            // its photo count, and calls onResume directly. resumedFromBroadcast makes that call
            // run only refreshAdapter, not the full resume work.
            case 41:
                ToastLog.logDebug(logTag, " 接收刷新通知 ");
                if (eventMsg.getItems() != null) {
                    if (this.pendingNotifies != null && this.pendingNotifies.size() > 0) {
                        this.pendingNotifies.clear();
                    }
                    this.pendingNotifies = eventMsg.getItems();
                }
                this.phoneCount = eventMsg.getCount();
                resumedFromBroadcast = true; // ← 标记来自 EventBus
                onResume();
                break;
            // Type 99 is an unlock result: it closes the loading dialog and shows a success toast
            // only when the count field is 0.
            case 49:
                ToastLog.logDebug(logTag, " 删除设备或者退出登录操作，退到主界面... ");
                finish();
                break;
            case 99:
                showLoading();
                int operationResultCode = eventMsg.getCount();
                String tipsBid = eventMsg.getName();
                if (operationResultCode == 0) {
                    ToastLog.toastShortRes(this, R.string.unlocking_success);
                } else {
                    ToastLog.toastShortRes(this, R.string.unlocking_failed);
                }
                break;
            case 70:
            case 106:
            case 1011:
                showLoading();
                break;
            case 161:
                refreshVisitorRecords();
                break;
            // Type 222 opens the battery dialog activity only when the event names this screen's
            // devBid.
            case 222:
                String bid = eventMsg.getName();
                if (StringUtils.isNotBlank(bid) && bid.equals(devBid)) {
                    startLowBatteryDialogActivity();
                }
                break;
            case 69:
                reconnectDoorBell();
                break;
            case 171:
                ToastLog.logInfo(logTag, " update e1 pro details data... ");
                refreshDeviceList(false);
                break;
            case 172:
                ToastLog.logInfo(logTag, " EVENT_E1PRO_ALARM_MSG_REFRESH_NOTIFY start... ");
                setMessageInfoData();
                break;
            // Type 1010 shows the loading dialog through hideLoading, which closes itself through
            // message 19 after 10 s if nothing closes it sooner.
            case 1010:
                ToastLog.logDebug(logTag, " 开始自动登陆操作... ");
                hideLoading();
                break;
            case 44:
            case 45:
                refreshMarqueeData();
                break;
            // Type 46 has no break: it logs and then falls through to type 47, which refreshes the
            // marquee after 100 ms.
            case 46:
                ToastLog.logInfo(logTag, " 网络连接失败... ");
            case 47:
                handler.sendEmptyMessageDelayed(7, 100);
                break;
            default:
                break;
        }

    }

    /**
     * Alarm unread dot for a single device. A missing tag or an alarm flag of 1 hides the dot. Any
     * other flag shows it, and noUnreadAlarm then chooses between the zero image and the count
     * text.
     */
    private void updateAlarmUnreadTag(AlarmUnReadTagInfo alarmUnreadTag) {
        if (!EmptyChecker.isEmpty(alarmUnreadTag)) {
            int unReadFlag = alarmUnreadTag.getAlarmFlag();
            if (unReadFlag == 1) {
                ivAlarmInfoUnReadFlag.setVisibility(View.GONE);
                ivNewAlarmZero.setVisibility(View.GONE);
                tvAlarmInfoCount.setVisibility(View.VISIBLE);
            } else {
                ivAlarmInfoUnReadFlag.setVisibility(View.VISIBLE);
                if (noUnreadAlarm) {
                    ivNewAlarmZero.setVisibility(View.VISIBLE);
                    tvAlarmInfoCount.setVisibility(View.GONE);
                } else {
                    ivNewAlarmZero.setVisibility(View.GONE);
                    tvAlarmInfoCount.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastLog.logDebug(logTag, " setUnReadAlarmCountTag() alarmUnreadTag is null... ");
            ivAlarmInfoUnReadFlag.setVisibility(View.GONE);
            ivNewAlarmZero.setVisibility(View.GONE);
            tvAlarmInfoCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as updateAlarmUnreadTag, using the visitor unread flag and noUnreadCallHistory.
     * setUnReadCallHistoryCount has to run first to keep that flag current.
     */
    private void updateCallHistoryUnreadTag(AlarmUnReadTagInfo alarmUnreadTag) {
        ToastLog.logInfo(logTag, " setUnReadCallHistoryTag() start... ");
        if (!EmptyChecker.isEmpty(alarmUnreadTag)) {
            int unReadFlag = alarmUnreadTag.getVisitorUnreadFlag();
            if (unReadFlag == 1) {
                ivCallHistoryUnReadFlag.setVisibility(View.GONE);
                ivNewVisitorZero.setVisibility(View.GONE);
                tvCallHistoryCount.setVisibility(View.VISIBLE);
            } else {
                ivCallHistoryUnReadFlag.setVisibility(View.VISIBLE);
                if (noUnreadCallHistory) {
                    ivNewVisitorZero.setVisibility(View.VISIBLE);
                    tvCallHistoryCount.setVisibility(View.GONE);
                } else {
                    ivNewVisitorZero.setVisibility(View.GONE);
                    tvCallHistoryCount.setVisibility(View.VISIBLE);
                }
            }

        } else {
            ToastLog.logDebug(logTag, " setUnReadCallHistoryTag() alarmUnreadTag is null... ");
            ivCallHistoryUnReadFlag.setVisibility(View.GONE);
            ivNewVisitorZero.setVisibility(View.GONE);
            tvCallHistoryCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Button handler for the permission refusal dialog registered in onPermissionResult. Button
     * index 0 opens app settings only while needOpenSettings is true; every button dismisses the
     * dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (needOpenSettings) {
                DeviceToolsHelper.openAppSettings(this);
            }
        }
        dialog.dismiss();
    }

    /**
     * Positions the open-lock button 300 px above the bottom once lienarDefaultNewsParent has a
     * measured height. While the height is 0, the button is made invisible and the method retries
     * every 100 ms. Trace: attempts at 0, 100 and 200 ms raise the counter to 1, 2 and 3; the
     * check at 300 ms sees 3 > 2 and stops.
     */
    public void setLockIconMargin() {
        ToastLog.logDebug(logTag, " setLockIcMargin() start... ");
        int measuredHeight = lienarDefaultNewsParent.getMeasuredHeight();
        ToastLog.logDebug(logTag, " setLockIcMargin() measuredHeight: ", measuredHeight);
        if (measuredHeight <= 0) {
            e1OpenLockBtn.setVisibility(View.INVISIBLE);
            lockIconRetryCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lockIconRetryCount <= 2) {
                        setLockIconMargin();
                    }
                }
            }, 100);
        } else {
            e1OpenLockBtn.setVisibility(View.VISIBLE);
            // RelativeLayout margins are in pixels, so this offset does not scale with screen
            // density.
            int bottomMargin = 300;
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rllp.bottomMargin = bottomMargin;
            e1OpenLockBtn.setLayoutParams(rllp);
            ToastLog.logDebug(logTag, " 开锁入口设置高度完毕 ");
        }
        // Runs on every attempt, so devType 68, 69 and 71 always end with the button gone, even
        // after it was made visible above.
        updateOpenLockVisibility();
    }

    /**
     * Hides the open-lock button for devType 68, 69 and 71, and for 68 also the alarm-message
     * entry.
     */
    private void updateOpenLockVisibility() {
        if ((devType == 68)
                || (devType == 69)
                || (devType == 71)
        ) {
            e1OpenLockBtn.setVisibility(View.GONE);
            if (devType == 68) {
                inRlAlarmMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any rotation to landscape immediately requests portrait again, so the screen stays portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The setting icon shows the upgrade variant when upgradeFlag is true, and the plain one
     * otherwise.
     */
    public void setUpgradeIcon(boolean upgradeFlag) {
        if (upgradeFlag) {
            ivDevSetting.setBackgroundResource(R.drawable.setting_btn_upgrade);
        } else {
            ivDevSetting.setBackgroundResource(R.drawable.setting_btn);
        }
    }

    /**
     * Binds the views, then registers with EventBus so onRefreshDevList receives events; onDestroy
     * unregisters. setAppForceStop(this, false) comes from the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setAppForceStop(this, false);
    }

    /**
     * Clears the handler queue first, so no pending message, refreshRunnable or delayed
     * photo-count runnable runs against the torn-down screen. It then unregisters from EventBus,
     * closes the dialog, detaches the presenter and drops the adapters from the RecyclerView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        if (presenter != null) {
            ((MainPresenter) presenter).detachView();
            presenter = null;
        }
        if (recyclerLockMsgAlarmParent != null) {
            recyclerLockMsgAlarmParent.setAdapter(null);
            recyclerLockMsgAlarmParent.setLayoutManager(null);
        }

        if (lockMsgAdapter != null) {
            lockMsgAdapter = null;
        }

        if (devicePagerAdapter != null) {
            devicePagerAdapter = null;
        }

    }

    /**
     * Central refresh: updates the device pager first, then all message panels.
     */
    private void refreshAdapter() {
        ToastLog.logInfo(logTag, " onRefreshAdapter() start... ");
        setupViewPager();
        setMessageInfoData();
    }

    /**
     * 设置适配器
     */
    private void setupViewPager() {
        // The pager adapter is created only once. Later calls refresh the existing pages and
        // update the buddy id instead of replacing the adapter, so the current page is kept.
        if (devicePagerAdapter == null) {
            devicePagerAdapter = new DevicePagerAdapeter(getSupportFragmentManager(), userName, devBid);
            viewPagerDeviceList.setAdapter(devicePagerAdapter);
            // After a language change (flag value 1) the pager returns to page 0 and the flag is
            // reset, but only once the pager has child views; otherwise the flag stays set for the
            // next call.
            if ((preferences != null) && (preferences.getInt("language_change") == 1)) {
                int childViewCount = viewPagerDeviceList.getChildCount();
                if (childViewCount > 0) {
                    preferences.putInt("language_change", 0);
                    viewPagerDeviceList.setCurrentItem(0, true);
                }
            }
        } else {
            ToastLog.logDebug(logTag, " setViewPagerAdapter() devicePagerAdapeter is not null... ");
            devicePagerAdapter.refreshDeviceItem();
            devicePagerAdapter.setBuddyId(devBid);
        }
    }

    /**
     * Pushes the current connectivity, measured with the application context, into the per-user
     * network state holder.
     */
    public void notifyNetworkState() {
        boolean isConnected = NetworkUtils.isNetworkConnected(AppHolder.getAppContext());
        PhoneNetStateSingleton.getInstance(userName).updatePhoneState(isConnected);
    }

    /**
     * Two paths. A resume triggered by event 41 only refreshes and consumes its flag. A normal
     * resume also checks login, refreshes, may show the low-battery and power-save dialogs,
     * records network state and the navigation bar height, and loads cloud device images.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).setLastPageId("02");
        ToastLog.logDebug(logTag, " onResume() start... ");
        // The flag is cleared before refreshing, so the next real resume takes the full path.
        if (resumedFromBroadcast) {
            resumedFromBroadcast = false;
            refreshAdapter();
            return;
        }
        // 只有 非广播触发 的 onResume 才执行初始化
        checkUserIsLogin();
        refreshAdapter();
        refreshLowBatteryIfNeeded();
        showPowerSaveRemindDialog();
        notifyNetworkState();
        saveNavigationBarHeight();
        getCloudSetData();
    }

    /**
     * Runs only while "mForeBackFlag" is 1 and the device type is not in BuddyTypeSingleton's
     * supported set. Cached online and offline image URLs go straight to the pager; otherwise
     * loadEvvaVia is requested, and onSuccess caches and applies the result.
     */
    public void getCloudSetData() {
        int isForeground = preferences.getInt("mForeBackFlag");
        boolean isSupported = BuddyTypeSingleton.getInstance().isSupportedType(devType);
        if ((isForeground == 1) && !isSupported) {
            ToastLog.logInfo(logTag, " getCloudSetData() 更新设备动态设置详情... ");
            // Images are cached under "online" + devBid and "offline" + devBid; both must be
            // non-blank for the cache to be used.
            String online = preferences.getStringOr("online" + devBid, null);
            String offline = preferences.getStringOr("offline" + devBid, null);
            if ((StringUtils.isNotBlank(online)) && (StringUtils.isNotBlank(offline))) {
                ToastLog.logInfo(logTag, " 获取已缓存数据 ");
                if (devicePagerAdapter != null) {
                    devicePagerAdapter.updateDeviceItem(devBid, online, offline);
                } else {
                    ToastLog.logDebug(logTag, " getCloudSetData() 没有适配器 ");
                }
            } else {
                ToastLog.logInfo(logTag, " 缓存数据为空 重新请求 ");
                evvaViaTime = Long.parseLong(preferences.getStringOr(devBid + "dev_cloud_setting_time", "0"));
                String token = getAccountKey();
                String userId = getAccountToken();
                ((MainPresenter) presenter).loadEvvaVia(token, userId, devType, evvaViaTime);
            }
        }
    }


    /**
     * Stores the navigation bar height for other screens, falling back to 150 when there is no bar
     * or the measured height is 0 or less.
     */
    public void saveNavigationBarHeight() {
        boolean navigationBar = DeviceToolsHelper.hasNavigationBar(this, getWindow());
        if (navigationBar) {
            int height = DeviceToolsHelper.getNavigationBarHeight(this);
            if (height > 0) {
                preferences.putInt("navigation_bar_height", height);
            } else {
                preferences.putInt("navigation_bar_height", 150);
            }
        } else {
            preferences.putInt("navigation_bar_height", 150);
        }
    }

    /**
     * Pushes both server addresses into ApiClient when non-blank, and keeps the second one in
     * serviceNonCoreIp for getLockMsg.
     */
    public void initPushAlias() {
        String serviceCoreIp = ServerConfig.getServerIp();
        serviceNonCoreIp = ServerConfig.getServerIpNew();
        if (StringUtils.isNotBlank(serviceCoreIp)) {
            ApiClient.getInstance().setServerIp(serviceCoreIp);
        }
        if (StringUtils.isNotBlank(serviceNonCoreIp)) {
            ApiClient.getInstance().setServerIpNew(serviceNonCoreIp);
        }
    }

    /**
     * Lays out and fills the message panels by device class. devClass 7 and 11 use the lock layout
     * plus a lock-message list; devClass 9 (a hub) uses per-sub-device counts; every other class
     * uses single-device tags and counts. All paths finish by updating the upgrade icon, the
     * device name and the marquee.
     */
    private void setMessageInfoData() {
        ToastLog.logInfo(logTag, " setMessageInfoData() start... ");
        if ((devClass == 7) || (devClass == 11)) {
            setTwoTypeLayoutWeight(true, false, true, devType);
            refreshLockAlarmList(devBid, devShare, devType);
            // For devType 68, 69 and 71 the lock-class path also fills the visitor, photo and
            // alarm panels from this device's own tag; the call-history count is set before its
            // flag so noUnreadCallHistory is current.
            if ((devType == 68)
                    || (devType == 69)
                    || (devType == 71)
            ) {
                AlarmUnReadTagInfo alarmUnreadTag = AlarmUnreadTagManager.getInstance()
                        .queryByBidAndUserName(devBid, userName);
                setVisitorRecordTitle();
                setUnReadCallHistoryCount();
                updateCallHistoryUnreadTag(alarmUnreadTag);
                updatePhotoUnreadTag(alarmUnreadTag);
                setPhotoInfoCount(alarmUnreadTag);
                updateAlarmUnreadTag(alarmUnreadTag);
            }
        } else if (devClass == 9) {
            // Two queries: every sub-device of the hub, and only its role-28 sub-devices.
            List<SmartDevInfo> tabSmartDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, devBid);
            List<SmartDevInfo> smartRingDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMidRole28(userName, devBid);
            boolean hasSubDevices = !tabSmartDevInfos.isEmpty();
            if (hasSubDevices) {
                // Role-28 sub-devices get the full panel set (alarms, call history, photos and
                // pending notifications). Without them only the news layout with the alarm count
                // is shown, and with no sub-devices at all both news areas are left invisible.
                boolean hasRingDevices = smartRingDevInfos.size() > 0;
                if (hasRingDevices) {
                    setTwoTypeLayoutWeight(false, false, true, devType);
                    // Count before flag: setAlarmCountViews sets noUnreadAlarm, which
                    // updateAlarmUnreadFlag reads next.
                    setAlarmCountViews(tabSmartDevInfos);
                    updateAlarmUnreadFlag(tabSmartDevInfos);
                    setCallHistoryCountViews(tabSmartDevInfos, devBid);
                    updateCallHistoryUnreadFlag(tabSmartDevInfos);
                    setPhotoCountViews(tabSmartDevInfos);
                    handlePendingNotifications(tabSmartDevInfos);
                } else {
                    setTwoTypeLayoutWeight(false, true, true, devType);
                    setAlarmCountViews(tabSmartDevInfos);
                    updateAlarmUnreadFlag(tabSmartDevInfos);
                }
            } else {
                setTwoTypeLayoutWeight(false, false, false, devType);
            }
        } else {
            // Default device path. It asks the server for the alarm count, then fills alarm,
            // visitor and photo panels from this device's tag.
            AlarmUnReadTagInfo alarmUnreadTag = AlarmUnreadTagManager.getInstance()
                    .queryByBidAndUserName(devBid, userName);
            refreshAlarmCountForeground();
            updateAlarmUnreadTag(alarmUnreadTag);
            setVisitorRecordTitle();
            setUnReadCallHistoryCount();
            updateCallHistoryUnreadTag(alarmUnreadTag);
            updatePhotoUnreadTag(alarmUnreadTag);
            setPhotoInfoCount(alarmUnreadTag);
            setTwoTypeLayoutWeight(false, false, true, devType);
            refreshLockAlarmList(devBid, devShare, devType);
            // devType 11000 and 11001 overwrite the alarm counter with the number of stored E1Pro
            // alarm messages; onDataLoaded request type 1 also writes this counter, so whichever
            // write happens later is what shows.
            if ((devType == 11000)
                    || (devType == 11001)) {
                int alarmMsgCount = E1ProAlarmService.getInstance().queryAlarmMsgs(userName, devBid).size();
                tvAlarmInfoCount.setText(String.valueOf(alarmMsgCount));
            }
        }
        updateDeviceUpgradeState();
        tvDeviceName.setText(devNick);
        refreshMarqueeData();
    }

    /**
     * Photo unread dot for a hub. With pending paths from event 41, an existing file marks every
     * role-28 sub-device's image flag as 1, shows the dot and empties the list. Without pending
     * paths, the first sub-device's image flag decides.
     */
    private void handlePendingNotifications(List<SmartDevInfo> tabSmartDevInfos) {
        AlarmUnReadTagInfo alarmUnReadTagInfo = null;
        boolean hasUnreadPhoto = false;
        if (pendingNotifies.size() > 0) {
            boolean lastFileExists = false;
            // Each pass overwrites lastFileExists, so only the final path in the list decides
            // which branch runs.
            for (int i = 0; i < pendingNotifies.size(); i++) {
                String filePath = pendingNotifies.get(i);
                lastFileExists = FileHelper.fileExists(filePath);
            }
            if (lastFileExists) {
                if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devBid)) {
                    List<SmartDevInfo> subDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, devBid);
                    if ((subDevInfos != null) && (subDevInfos.size() > 0)) {
                        for (int i = 0; i < subDevInfos.size(); i++) {
                            String devDeviceId = subDevInfos.get(i).getSid();
                            int devRole = subDevInfos.get(i).getRole();
                            if (devRole == 28) {
                                alarmUnReadTagInfo = AlarmUnreadTagManager.getInstance()
                                        .queryByBidAndUserName(devDeviceId, userName);
                                // The flag is written only when a tag exists and is not already 1,
                                // so sub-devices without a tag row are left untouched.
                                if ((alarmUnReadTagInfo != null) && (alarmUnReadTagInfo.getImageInfoFlag() != 1)) {
                                    AlarmUnreadTagManager.getInstance().updateImageInfoTag(1, devDeviceId, userName);
                                }
                            }
                        }
                    }
                }
                setPhotoUnreadFlag(true);
                pendingNotifies.clear();
            } else {
                // No file found: the dot is hidden, but the paths stay in pendingNotifies and are
                // checked again on the next refresh.
                setPhotoUnreadFlag(false);
            }
        } else {
            AlarmUnReadTagInfo alarmUnreadTag = null;
            if ((tabSmartDevInfos != null) && (tabSmartDevInfos.size() > 0)) {
                String devDeviceId = tabSmartDevInfos.get(0).getSid();
                String tempUserName = tabSmartDevInfos.get(0).getUserName();
                alarmUnreadTag = AlarmUnreadTagManager.getInstance()
                        .queryByBidAndUserName(devDeviceId, tempUserName);
            }
            if ((alarmUnreadTag != null) && (alarmUnreadTag.getImageInfoFlag() != 0)) {
                hasUnreadPhoto = true;
            }
            setPhotoUnreadFlag(hasUnreadPhoto);
        }
    }

    /**
     * Sums imageInfoAmount over the hub's role-28 sub-devices into the photo counter. Example:
     * tags with amounts 2 and 5 display 7. A sub-device with image flag 1, or with no tag row at
     * all, counts as unread and starts GetAlarmUnreadTagThread with the sub-device list.
     */
    private void setPhotoCountViews(List<SmartDevInfo> tabSmartDevInfos) {
        boolean hasUnreadPhoto = false;
        if ((tabSmartDevInfos != null) && (tabSmartDevInfos.size() > 0)) {
            int photoCount = 0;
            for (int j = 0; j < tabSmartDevInfos.size(); j++) {
                String devDeviceId = tabSmartDevInfos.get(j).getSid();
                int devRole = tabSmartDevInfos.get(j).getRole();
                if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devDeviceId)
                        && (devRole == 28)) {
                    AlarmUnReadTagInfo alarmUnreadTag = AlarmUnreadTagManager.getInstance()
                            .queryByBidAndUserName(devDeviceId, userName);
                    if (alarmUnreadTag != null) {
                        int imageInfoTag = alarmUnreadTag.getImageInfoFlag();
                        int photoCountDb = alarmUnreadTag.getImageInfoAmount();
                        if (imageInfoTag == 1) {
                            hasUnreadPhoto = true;
                        }
                        photoCount = photoCount + photoCountDb;
                    } else {
                        hasUnreadPhoto = true;
                    }
                }
            }
            tvPhotoInfoCount.setText(String.valueOf(photoCount));
        }
        if (hasUnreadPhoto) {
            new GetAlarmUnreadTagThread(this, handler,
                    null, tabSmartDevInfos, logTag).start();
        }
    }

    /**
     * Single-device version of the photo dot. Pending paths take priority: if any of them exists
     * on disk, the device's image flag is set to 1, the dot shows and the list is cleared.
     * Otherwise a non-zero image flag on the given tag shows the dot, and a missing tag hides it.
     */
    private void updatePhotoUnreadTag(AlarmUnReadTagInfo alarmUnreadTag) {
        boolean hasUnreadPhoto = false;
        if ((pendingNotifies != null) && (pendingNotifies.size() > 0)) {
            boolean hasExistingFile = false;
            for (int i = 0; i < pendingNotifies.size(); i++) {
                String filePath = pendingNotifies.get(i);
                if (FileHelper.fileExists(filePath)) {
                    hasExistingFile = true;
                }
            }
            if (hasExistingFile) {
                AlarmUnReadTagInfo currentTag = AlarmUnreadTagManager.getInstance()
                        .queryByBidAndUserName(devBid, userName);
                if ((currentTag != null) && (currentTag.getImageInfoFlag() != 1)) {
                    AlarmUnreadTagManager.getInstance().updateImageInfoTag(1, devBid, userName);
                }
                setPhotoUnreadFlag(true);
                pendingNotifies.clear();
            } else {
                // The dot is hidden but pendingNotifies is kept, so the same paths are checked
                // again on the next call.
                ivPhotoInfoUnReadFlag.setVisibility(View.GONE);
            }
        } else if (alarmUnreadTag != null) {
            if (alarmUnreadTag.getImageInfoFlag() != 0) {
                hasUnreadPhoto = true;
            }
            setPhotoUnreadFlag(hasUnreadPhoto);
        } else {
            setPhotoUnreadFlag(false);
        }
    }

    /**
     * Shows the larger of phoneCount (from event 41) and the stored image amount. The stored value
     * is re-read after 500 ms so that a background update started here can land first.
     */
    private void setPhotoInfoCount(AlarmUnReadTagInfo alarmUnreadTag) {
        ToastLog.logInfo(logTag, " setPhotoInfoCount() phoneCount: ", phoneCount);
        // A one-element array, because the delayed Runnable must capture a final variable yet
        // replace the count when it re-reads it.
        int[] photoCountDb = {0};
        // Defaults to 1 when there is no tag, so a missing tag also starts GetAlarmUnreadTagThread
        // for this device.
        int imageInfoFlagDb = 1;
        if (alarmUnreadTag != null) {
            imageInfoFlagDb = alarmUnreadTag.getImageInfoFlag();
            photoCountDb[0] = alarmUnreadTag.getImageInfoAmount();
        }
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, devBid);
        List<TabBuddyInfo> tabBuddyInfos = new ArrayList<>();
        if (tabBuddyInfo != null) {
            tabBuddyInfos.add(tabBuddyInfo);
        }
        ToastLog.logInfo(logTag, " setPhotoInfoCount()11 photoCountDb[0]: ", photoCountDb[0]);
        ToastLog.logInfo(logTag, " setPhotoInfoCount() imageInfoFlag: ", imageInfoFlagDb);
        if (imageInfoFlagDb == 1) {
            new GetAlarmUnreadTagThread(this, handler,
                    tabBuddyInfos, null, logTag).start();
        }
        // Example: phoneCount 3 and a stored amount of 5 display 5; phoneCount 6 displays 6. A tag
        // still missing after 500 ms keeps the amount read before the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlarmUnReadTagInfo latestUnreadTag = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(devBid, userName);
                if (latestUnreadTag != null) {
                    photoCountDb[0] = latestUnreadTag.getImageInfoAmount();
                }
                ToastLog.logInfo(logTag, " setPhotoInfoCount()22 photoCountDb[0]: ", photoCountDb[0]);
                if (phoneCount >= photoCountDb[0]) {
                    tvPhotoInfoCount.setText(String.valueOf(phoneCount));
                } else {
                    tvPhotoInfoCount.setText(String.valueOf(photoCountDb[0]));
                }
            }
        }, 500);
    }

    /**
     * Shows the unread_icon drawable on the photo flag, or hides the flag.
     */
    public void setPhotoUnreadFlag(boolean isUnReadFlag) {
        if (isUnReadFlag) {
            ivPhotoInfoUnReadFlag.setBackgroundResource(R.drawable.unread_icon);
            ivPhotoInfoUnReadFlag.setVisibility(View.VISIBLE);
        } else {
            ivPhotoInfoUnReadFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Counts this device's visitor records and records whether the total is zero before
     * updateCallHistoryUnreadTag reads that flag.
     */
    private void setUnReadCallHistoryCount() {
        int unReadCallHisCount = VisitorRecordService.getInstance().countRecords(devBid, userName);
        ToastLog.logDebug(logTag, "CallHistoryCount setUnReadCallHistoryCount() start... " + unReadCallHisCount);
        noUnreadCallHistory = (unReadCallHisCount == 0);
        tvCallHistoryCount.setText(String.valueOf(unReadCallHisCount));
    }

    /**
     * Requests the server's per-day alarm counts through the presenter, with the encoded time
     * zone, but only while "mForeBackFlag" is 1. The result comes back in onDataLoaded with
     * request type 1.
     */
    public void refreshAlarmCountForeground() {
        int isForeground = preferences.getInt("mForeBackFlag");
        if (isForeground == 1) { // 前台刷新报警数量
            ToastLog.logInfo(logTag, " 前台更新报警数量... ");
            String bodyTime = DeviceToolsHelper.getEncodedTimeZone();
            String accountKey = getAccountKey();
            String accountToken = getAccountToken();
            ((MainPresenter) presenter).loadAlarmCount(accountKey, accountToken, devBid, bodyTime);
        }
    }

    /**
     * Recounts call history after a new-visitor event: per sub-device for a devClass 9 hub
     * (skipped when it has none), otherwise from this device's own records and tag.
     */
    public void refreshVisitorRecords() {
        if (devClass == 9) {
            List<SmartDevInfo> tabSmartDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, devBid);
            if (!EmptyChecker.isEmpty(tabSmartDevInfos)) {
                setCallHistoryCountViews(tabSmartDevInfos, devBid);
                updateCallHistoryUnreadFlag(tabSmartDevInfos);
            }
        } else {
            AlarmUnReadTagInfo alarmUnreadTag = AlarmUnreadTagManager.getInstance()
                    .queryByBidAndUserName(devBid, userName);
            setUnReadCallHistoryCount();
            updateCallHistoryUnreadTag(alarmUnreadTag);
        }
    }

    /**
     * Chooses the setting icon. For devType 69, 68, 11001, 11000 and 71 the upgrade status is
     * first reloaded from the stored buddy row.
     */
    private void updateDeviceUpgradeState() {
        Log.d(logTag, "setDeviceIsUpgrade...");
        boolean hasDeviceUpgrade = false;
        if ((devType == 69)
                || (devType == 68)
                || (devType == 11001)
                || (devType == 11000)
                || (devType == 71)
        ) {
            TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
            if (tabBuddyInfo != null) {
                devUpgradeStatus = tabBuddyInfo.getDevUpgradeStatus();
                hasDeviceUpgrade = (devUpgradeStatus == 1)
                        || (devUpgradeStatus == 2);
            }
        }
        // A hub counts as upgradable when its own status is 1 or 2, or when any sub-device reports
        // remoteupg 1 or 2; the loop stops at the first match.
        if (devClass == 9) {
            Log.d(logTag, "setDeviceIsUpgrade...1");
            hasDeviceUpgrade = (devUpgradeStatus == 1)
                    || (devUpgradeStatus == 2);
            if (!hasDeviceUpgrade) {
                List<SmartDevInfo> smartDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, devBid);
                for (SmartDevInfo smartDevInfo : smartDevInfos) {
                    if ((smartDevInfo.getRemoteupg() == 1)
                            || (smartDevInfo.getRemoteupg() == 2)) {
                        hasDeviceUpgrade = true;
                        break;
                    }

                }
            }
            Log.d(logTag, "setDeviceIsUpgrade...2" + hasDeviceUpgrade);
            setUpgradeIcon(hasDeviceUpgrade);
        } else {
            // Every other class shows the upgrade icon only for status 2.
            hasDeviceUpgrade = (devUpgradeStatus == 2);
            setUpgradeIcon(hasDeviceUpgrade);
        }
    }

    /**
     * Handles the cloud device images loaded for getCloudSetData. Both URLs must be non-blank;
     * they are then cached per devBid for later resumes and applied to the pager if it exists.
     */
    @Override
    public void onSuccess(Object object) {
        if (object instanceof DevEvvaViaBean) {
            DevEvvaViaBean devEvvaViaBean = (DevEvvaViaBean) object;
            DevEvvaViaBean.DataBean dataBean = devEvvaViaBean.getData();
            if (dataBean != null) {
                String online = dataBean.getDevice_online_image();
                String offline = dataBean.getDevice_offline_image();
                if ((StringUtils.isNotBlank(online)) && (StringUtils.isNotBlank(offline))) {
                    ToastLog.logInfo(logTag, " 保存数据 ");
                    preferences.putString("online" + devBid, online);
                    preferences.putString("offline" + devBid, offline);
                    if (devicePagerAdapter != null) {
                        ToastLog.logInfo(logTag, " 通知更新设备图 \n device_online_image: ",
                                online, " \n device_offline_image: ", offline);
                        devicePagerAdapter.updateDeviceItem(devBid, online, offline);
                    } else {
                        ToastLog.logDebug(logTag, " 没有适配器 ");
                    }
                }
            } else {
                ToastLog.logDebug(logTag, " 获取云设置失败 ");
            }
        }
    }

    /**
     * Dispatches presenter results by request type: 0 is the power-abnormal record, 1 the per-day
     * alarm counts, and 3 a device image result handed back to the presenter for saving. Any other
     * type is ignored.
     */
    @Override
    public void onDataLoaded(Object object, int requestType) {
        if (requestType == 0) {
            ToastLog.logInfo(logTag, " 设备耗电异常数据 ");
            DevEleAbnormalRecordBean eleAbnormalRecordBean = (DevEleAbnormalRecordBean) object;
            if (!EmptyChecker.isEmpty(eleAbnormalRecordBean)) {
                int code = eleAbnormalRecordBean.getCode();
                if (code == 0) {
                    // A result code of 0 stores the returned value as the device's last warning
                    // time, which requestDevEleAbnormalRecord sends on its next request, and then
                    // opens the battery dialog.
                    long data = eleAbnormalRecordBean.getData();
                    ToastLog.logDebug(logTag, " eleAbnormalRecordBean  data: ", String.valueOf(data));
                    preferences.putString("dev_ele_last_warn_time" + devBid, String.valueOf(data));
                    startLowBatteryDialogActivity();
                } else {
                    ToastLog.logDebug(logTag, " eleAbnormalRecordBean  code: ", String.valueOf(code));
                }
            }
        } else if (requestType == 1) {
            ToastLog.logInfo(logTag, " 设备报警天数数量集合数据 ");
            AlarmCountBean alarmCountBean = (AlarmCountBean) object;
            if (!EmptyChecker.isEmpty(alarmCountBean)) {
                List<AlarmCountBean.ListBean> list = alarmCountBean.getList();
                // Adds every day's server count, then adds the local unread count for the last
                // day. Example: days with counts 2 and 4 show 6 plus getUnReadAlarmCount for the
                // second day's date. An empty list leaves the counter unchanged.
                if (list != null && list.size() > 0) {
                    int unReadAlarmCount = 0;
                    for (int i = 0; i < list.size(); i++) {
                        int count = list.get(i).getCount();
                        unReadAlarmCount += count;
                        ToastLog.logInfo(logTag, " count: ", count, " unReadAlarmCount: ", unReadAlarmCount);
                        // The local top-up is applied once, on the last list entry only.
                        if (i == list.size() - 1) {
                            // 最后一天的数量以本地未读记录补足
                            unReadAlarmCount += getUnReadAlarmCount(list.get(i).getDate());
                        }
                        ToastLog.logInfo(logTag, " unReadAlarmCount: ", unReadAlarmCount);
                    }
                    tvAlarmInfoCount.setText(String.valueOf(unReadAlarmCount));
                } else {
                    ToastLog.logDebug(logTag, " 没有报警数据，数据列表为空 ");
                }
            } else {
                ToastLog.logDebug(logTag, " 没有报警数据，数据对象为空 ");
            }
        } else if (requestType == 3) {
            // Null or empty results and non-zero codes stop with a log; only a code-0 result is
            // passed to saveEvvaVia.
            if (EmptyChecker.isEmpty(object)) {
                ToastLog.logDebug(logTag, " object is null... ");
                return;
            }
            DevEvvaViaBean devEvvaViaBean = (DevEvvaViaBean) object;
            if (devEvvaViaBean != null) {
                int code = devEvvaViaBean.getCode();
                String reason = devEvvaViaBean.getReason();
                if (code != 0) {
                    ToastLog.logDebug(logTag, " errorReason: ", reason);
                    return;
                }
                ToastLog.logDebug(logTag, " 请求结束 ");
                ((MainPresenter) presenter).saveEvvaVia(devEvvaViaBean, userName, devBid);
            } else {
                ToastLog.logDebug(logTag, " devEvvaViaBean is null... ");
            }
        }
    }

    /**
     * Opens the power-save dialog based on stored device state. Roles outside the listed set read
     * DeviceDetailsInfo and act only when whatParameters is 2; listed roles read
     * DeviceAlarmSettings and act only when whatParameters is 1. Each dialog first stores the
     * current time as the device's remind time, which limits showPowerSaveRemindDialog to one
     * reminder per day.
     */
    public void checkPowerSaveOrPirStatus(String bid, int devRole, int whatParameters, boolean isTips) {
        ToastLog.logDebug(logTag, " getPowerSaveOrPirStatusValue() start whatParameters: ", whatParameters,
                " isSavePower: ", isTips);
        if ((devRole != 44) && (devRole != 50)
                && (devRole != 53) && (devRole != 1011)
                && (devRole != 1008) && (devRole != 1023)
                && (devRole != 1022) && (devRole != 1012)
                && (devRole != 1006)) {
            DeviceDetailsInfo detailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
            if (!EmptyChecker.isEmpty(detailsInfo)) {
                ToastLog.logDebug(logTag, " getPowerSaveOrPirStatusValue() detailsInfo: ", detailsInfo.toString());
                if (whatParameters == 2) {
                    int wifiSavePower = detailsInfo.getWifiSavePower();
                    ToastLog.logDebug(logTag, " getPowerSaveOrPirStatusValue() WIFI_SAVE_POWER parametersValue: ",
                            wifiSavePower);
                    // The wifiSavePower value and isTips must pair up: 0 with isTips opens dialog
                    // type 4, and 1 without isTips opens type 5; the other pairs do nothing.
                    if ((wifiSavePower == 0) && (isTips)) {
                        preferences.putString("power_save_pir_remind_time_preference" + bid,
                                String.valueOf(System.currentTimeMillis()));
                        showPowerSaveDialog(bid, devRole, 4);
                    }
                    if ((wifiSavePower == 1) && (!isTips)) {
                        preferences.putString("power_save_pir_remind_time_preference" + bid,
                                String.valueOf(System.currentTimeMillis()));
                        showPowerSaveDialog(bid, devRole, 5);
                    }
                }
            } else {
                ToastLog.logDebug(logTag, " getPowerSaveOrPirStatusValue() detailsInfo is null... ");
            }
        } else {
            DeviceAlarmSettings deviceAlarmSettings = AlarmSettingsService.getInstance().queryByBid(bid);
            if (!EmptyChecker.isEmpty(deviceAlarmSettings)) {
                ToastLog.logDebug(logTag, " getPowerSaveOrPirStatusValue() alarmSettings: ", deviceAlarmSettings.toString());
                if (whatParameters == 1) {
                    int parametersStatus = deviceAlarmSettings.getAlarmEnable();
                    ToastLog.logDebug(logTag, " getPowerSaveOrPirStatusValue() PIR parametersValue: ", parametersStatus);
                    // An alarm-enable value of 1 opens dialog type 3.
                    if (parametersStatus == 1) {
                        preferences.putString("power_save_pir_remind_time_preference" + bid,
                                String.valueOf(System.currentTimeMillis()));
                        showPowerSaveDialog(bid, devRole, 3);
                    }
                }
            } else {
                ToastLog.logDebug(logTag, " getPowerSaveOrPirStatusValue() alarmSettings is null... ");
            }
        }
    }

    /**
     * Opens LowBatteryDialogActivity with the given operation type, unless that activity is
     * already on top, so two dialogs never stack.
     */
    public void showPowerSaveDialog(String bid, int role, int showType) {
        ToastLog.logDebug(logTag, " judgeDiffSavePowerDialog() start devType: ", role, " remindType: ", showType);
        if (DeviceToolsHelper.isActivityOnTop(LowBatteryDialogActivity.class)) {
            ToastLog.logDebug(logTag, " judgeDiffSavePowerDialog() 其它弹框已弹出，省电提示弹框拦截... ");
            return;
        }
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(MainFragment.this.getPackageName());
        intent.putExtra("username", userName);
        intent.putExtra("bid", bid);
        intent.putExtra("dev_role", role);
        intent.putExtra("operationType", showType);
        startActivity(intent);
    }

    /**
     * Opens the message manager for this device in a new task. It passes the lid from the device
     * info subtitle (null when absent) and isManage from the permission request.
     */
    public void startNewMessageManager(boolean isLock) {
        String lid = null;

        TabInfoBundle mTabStoreInfo = DeviceToolsHelper.getDeviceInfoByName(devBid);
        if (mTabStoreInfo != null) {
            lid = mTabStoreInfo.getSubtitle();
        }

        pendingIntent = new Intent("com.brivaro.doorbell.NewMessageManagerFragment");
        pendingIntent.putExtra("bid", devBid);
        pendingIntent.setPackage(MainFragment.this.getPackageName());
        pendingIntent.putExtra("userName", userName);
        pendingIntent.putExtra("lid", lid);
        pendingIntent.putExtra("dev_role", devType);
        pendingIntent.putExtra("isLock", isLock);
        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(pendingIntent);
    }

    /**
     * Opens the lock password screen for the given device and role.
     */
    public void startE1ProOpenLock(String devBid, int devRole) {
        Intent intent = new Intent("com.brivaro.doorbell.E1ProOpenLockPassActivity");
        intent.putExtra("userName", userName);
        intent.putExtra("bid", devBid);
        intent.putExtra("type", devRole);
        intent.setPackage(MainFragment.this.getPackageName());
        MainFragment.this.startActivity(intent);
    }

    /**
     * Unlock entry point. For devClass 5 and 11, stored details decide: an offline device is
     * refused (with a power-save hint when wifiSavePower is 1), a lockState of 0 shows a toast,
     * and anything else opens the password screen. Without stored details, only the online check
     * applies. Other classes refuse when offline, then check getPageNo of the stored lock details
     * the same way.
     */
    public void executeOpenLockOperation() {
        ToastLog.logDebug(logTag, " executeOpenLockOperation() start... ");
        if ((devClass == 5) || (devClass == 11)) {
            DeviceDetailsInfo detailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
            if (!EmptyChecker.isEmpty(detailsInfo)) {
                ToastLog.logDebug(logTag, " executeOpenLockOperation() detailsInfo: ", detailsInfo.toString());
                int wifiSavePower = detailsInfo.getWifiSavePower();
                int lockState = detailsInfo.getLockState();
                if (wifiSavePower == 1) {
                    if (devStatus == 0) {
                        ToastLog.toastTextWithDuration(this, this.getResources().getString(R.string.e6_save_ele_run_open_lock_hint), Toast.LENGTH_LONG);
                        return;
                    }
                } else if (devStatus == 0) {
                    ToastLog.toastShortRes(this, R.string.device_offline);
                    return;
                }
                if (lockState == 0) {
                    ToastLog.toastShortMessage(this, getString(R.string.e1pro_door_open));
                } else {
                    startE1ProOpenLock(devBid, devType);
                }
            } else {
                ToastLog.logDebug(logTag, " executeOpenLockOperation() 数据为空 ");
                if (devStatus == 0) {
                    ToastLog.toastShortRes(this, R.string.device_offline);
                    return;
                }
                startE1ProOpenLock(devBid, devType);
            }
        } else {
            if (devStatus == 0) {
                ToastLog.toastShortRes(this, R.string.device_offline);
                return;
            }
            E1ProDetailsInfo lockSettingInfo = LockDetailsService.getInstance().queryByNameLockId(userName,
                    devBid);
            if (!EmptyChecker.isEmpty(lockSettingInfo)) {
                int lockState = lockSettingInfo.getPageNo();
                if (lockState == 0) {
                    ToastLog.toastShortMessage(this, getString(R.string.e1pro_door_open));
                } else {
                    startE1ProOpenLock(devBid, devType);
                }
            } else {
                startE1ProOpenLock(devBid, devType);
            }
        }
    }

    /**
     * Hubs (devClass 9) and devType 68, 69 and 71 never get the low-battery dialog from here.
     */
    public void refreshLowBatteryIfNeeded() {
        ToastLog.logInfo(logTag, " lowBatteryDialog() start... ");
        if (devClass == 9) {
            ToastLog.logDebug(logTag, " M1 or M1F showLowBatteryDialog() is not tip...  ");
        } else if (devType != 68 && devType != 69 && devType != 71) {
            ToastLog.logInfo(logTag, " lowBatteryDialog()... ");
            showLowBatteryDialog(userName, devBid, devType);
        }
    }

    /**
     * Shows the low-battery dialog when LowBatDevManager says it is due for today's date, with a
     * 1-second debounce and no stacking on an open dialog.
     */
    public void showLowBatteryDialog(String user, String bid, int role) {
        boolean isPopUpDialog = LowBatDevManager.getInstance().isPopUpDialog(user, bid, DeviceToolsHelper.getCurrentDateString());
        ToastLog.logDebug(logTag, " showLowBatteryDialog() isPopUpDialog: ", isPopUpDialog);
        if (isPopUpDialog) {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: an accepted dialog at 5 000 ms blocks a request at 5 800 (800 ≤ 1 000); a
            // request at 6 100 is accepted and becomes the new reference time.
            lowBatteryCheckTime = currentTimeMillis;
            // 1 秒内重复触发不再弹框
            if (currentTimeMillis - lastLowBatteryDialogTime > 1000L) {
                lowBatteryDialogAllowed = true;
                lastLowBatteryDialogTime = currentTimeMillis;
            } else {
                lowBatteryDialogAllowed = false;
            }
            if (lowBatteryDialogAllowed) {
                ToastLog.logDebug(logTag, " showLowBatteryDialog() 响应事件... ");
                if (DeviceToolsHelper.isActivityOnTop(LowBatteryDialogActivity.class)) {
                    ToastLog.logDebug(logTag, " judgeDiffSavePowerDialog() 其它弹框已弹出，低电提示弹框拦截... ");
                    return;
                }
                pendingIntent = new Intent(this, LowBatteryDialogActivity.class);
                pendingIntent.setPackage(getPackageName());
                pendingIntent.putExtra("username", user);
                pendingIntent.putExtra("bid", bid);
                pendingIntent.putExtra("dev_role", role);
                pendingIntent.putExtra("operationType", 2);
                startActivity(pendingIntent);
            } else {
                ToastLog.logDebug(logTag, " showLowBatteryDialog() 拦截低电弹框，重复操作... ");
            }
        }
    }

    /**
     * Opens the battery dialog activity with operation type 7 for the current device; it is used
     * for power-abnormal results and event 222.
     */
    public void startLowBatteryDialogActivity() {
        Intent newIntent = new Intent("com.brivaro.doorbell.LowBatteryDialogActivity");
        newIntent.putExtra("username", userName);
        newIntent.setPackage(MainFragment.this.getPackageName());
        newIntent.putExtra("bid", devBid);
        newIntent.putExtra("operationType", 7);
        startActivity(newIntent);
    }

    /**
     * Requests the power-abnormal record unless "power_abnormal_remind_preference" + devBid is
     * true.
     */
    public void showRequestEleRecord() {
        boolean requestDevAbnormalRecord = preferences.getBooleanOr("power_abnormal_remind_preference" + devBid, false);
        ToastLog.logDebug(logTag, " showRequestDevEleAbnormalRecord() requestDevAbnormalRecord: ", requestDevAbnormalRecord);
        if (!requestDevAbnormalRecord) {
            requestDevEleAbnormalRecord();
        }
    }

    /**
     * Daily power-save reminder for devClass 4, 5 and 11, excluding devType 68, 69 and 71. It
     * stops if the user opted out. Otherwise, if no earlier reminder exists or the last one was on
     * an earlier day, the stored alarm count picks the check: above 20 always checks, from 1 to 20
     * checks only for devType 1005, and 0 never checks.
     */
    public void showPowerSaveRemindDialog() {
        ToastLog.logInfo(logTag, " showPowerSaveRemindDialog() start... ");
        if ((devClass != 4) && (devClass != 5) && (devClass != 11)) {
            ToastLog.logInfo(logTag, " showPowerSaveRemindDialog() interceptor start... ");
            return;
        }
        if ((devType == 68)
                || (devType == 69)
                || (devType == 71)
        ) {
            return;
        }
        // All three values are stored per device (key prefix + devBid): the last remind time, the
        // alarm count, and the "do not remind again" choice.
        String powerSaveRemindTime = preferences.getStringOr("power_save_pir_remind_time_preference" + devBid, "");
        int powerSaveRemindAlarmCount = preferences.getInt("power_save_pir_count_preference" + devBid);
        boolean powerSaveIsNotRemind = preferences.getBoolean("power_save_pir_remind_preference" + devBid);
        ToastLog.logInfo(logTag, " powerSaveRemindAlarmCount: ", powerSaveRemindAlarmCount,
                " powerSaveIsNotRemind: ", powerSaveIsNotRemind);
        if (!powerSaveIsNotRemind) {
            if (StringUtils.isNotEmpty(powerSaveRemindTime)) {
                ToastLog.logInfo(logTag, " powerSaveRemindTime: ", powerSaveRemindTime);
                int currentTime, oldTime;
                String powerSaveTime = powerSaveRemindTime;
                // Both timestamps go through DateFormatter.formatMillisDay and Integer.parseInt,
                // and a reminder is allowed only when today's value is greater than the stored
                // one.
                oldTime = Integer.parseInt(DateFormatter.formatMillisDay(powerSaveTime));

                String curTime = String.valueOf(System.currentTimeMillis());
                currentTime = Integer.parseInt(DateFormatter.formatMillisDay(curTime));

                ToastLog.logInfo(logTag, " showPowerSaveRemindDialog() oldTime: ", oldTime,
                        " currentTime: ", currentTime);
                if (currentTime > oldTime) {
                    // Above 20 alarms, types outside the listed set check the details branch (role
                    // 1005, whatParameters 2, no tips), so a wifiSavePower of 1 opens type 5;
                    // listed types check the alarm-settings branch (role 44, whatParameters 1), so
                    // an enabled alarm opens type 3.
                    if (powerSaveRemindAlarmCount > 20) {
                        if ((devType != 44) && (devType != 1006)
                                && (devType != 50) && (devType != 53)
                                && (devType != 1011) && (devType != 1008)
                                && (devType != 1023) && (devType != 1022)
                                && (devType != 1012)) {
                            checkPowerSaveOrPirStatus(devBid, 1005, 2, false);
                        } else {
                            checkPowerSaveOrPirStatus(devBid, 44, 1, false);
                        }
                    } else if (powerSaveRemindAlarmCount > 0) {
                        if (devType == 1005) {
                            checkPowerSaveOrPirStatus(devBid, 1005, 2, true);
                        }
                    } else {
                        ToastLog.logDebug(logTag, " 没有报警数据，不提醒弹框... ");
                    }
                } else {
                    ToastLog.logDebug(logTag, " 今天该设备已经提醒过，明天继续提醒弹框... ", devBid);
                }
            } else {
                ToastLog.logDebug(logTag, " showPowerSaveRemindDialog() powerSaveRemindTime is null... ");
                // With no stored remind time, the same count thresholds apply without the day
                // check.
                if (powerSaveRemindAlarmCount > 20) {
                    if ((devType != 44) && (devType != 1006)
                            && (devType != 50) && (devType != 53)
                            && (devType != 1011) && (devType != 1008)
                            && (devType != 1023) && (devType != 1022)
                            && (devType != 1012)) {
                        checkPowerSaveOrPirStatus(devBid, 1005, 2, false);
                    } else {
                        checkPowerSaveOrPirStatus(devBid, 44, 1, false);
                    }
                } else if (powerSaveRemindAlarmCount > 0) {
                    if (devType == 1005) {
                        checkPowerSaveOrPirStatus(devBid, 1005, 2, true);
                    }
                } else {
                    ToastLog.logDebug(logTag, " 没有报警数据，不提醒弹框... ");
                }
            }
        } else {
            ToastLog.logDebug(logTag, " 已经选择不再提醒，以后该设备下不在提醒弹框... ", devBid);
        }
    }

    /**
     * Asks for power-abnormal records newer than the device's last warning time. devType 27, 33
     * and 1003 are skipped, as is a blank devBid.
     */
    public void requestDevEleAbnormalRecord() {
        if (StringUtils.isNotBlank(devBid)) {
            if ((devType == 27)
                    || (devType == 33)
                    || (devType == 1003)) {
                ToastLog.logDebug(logTag, " requestDevEleAbnormalRecord() 该设备类型不进行耗电异常记录获取... ");
                return;
            }
            ToastLog.logDebug(logTag, " requestDevEleAbnormalRecord() 获取耗电异常记录开始... ");
            // With no stored warning time, a fixed default epoch-millisecond value is sent.
            long preEleLastTime = Long.parseLong(preferences.getStringOr("dev_ele_last_warn_time" + devBid,
                    String.valueOf(1580609410000L)));
            String token = getAccountKey();
            String userId = getAccountToken();
            ((MainPresenter) presenter).requestEleAbnormal(token, userId, devBid, preEleLastTime);
        } else {
            ToastLog.logDebug(logTag, " requestDevEleAbnormalRecord() 获取耗电异常记录之前，获取设备id为空... ");
        }
    }

    /**
     * devType 34, 67, 42 and 38 use the call-information title; all others use the visitor-record
     * title.
     */
    private void setVisitorRecordTitle() {
        int contentViewTitle = R.string.visitor_record_tx;
        if ((devType == 34)
                || (devType == 67)
                || (devType == 42)
                || (devType == 38)
        ) {
            contentViewTitle = R.string.call_information;
        }
        tvVisitorRecordTx.setText(getString(contentViewTitle));
    }

    /**
     * Opens the web view for a title tap. Type 3 opens h5_type 2 with no URL. Type 1 prefers
     * titleUrl over btnUrl and opens nothing when both are blank; helpGuide 1 selects h5_type 17,
     * any other value 6. Other types do nothing.
     */
    private void openMarqueeItem(List<CustomMsgInfo> customMsgs, int position, TextView view) {
        int messageType = customMsgs.get(position).getMsgType();
        String url = customMsgs.get(position).getBtnUrl();
        String urlCard = customMsgs.get(position).getTitleUrl();
        int h5Type = customMsgs.get(position).getHelpGuide();
        if (messageType == 3) {
            pendingIntent = new Intent(this, WebView_Html5Activity.class);
            pendingIntent.setPackage(getPackageName());
            pendingIntent.putExtra("h5_type", 2);
            startActivity(pendingIntent);
        } else if (messageType == 1) {
            if (StringUtils.isNotBlank(urlCard)) {
                url = urlCard;
            } else if (!StringUtils.isNotBlank(url)) {
                url = null;
            }
            if (StringUtils.isNotBlank(url)) {
                pendingIntent = new Intent(this, WebView_Html5Activity.class);
                pendingIntent.setPackage(getPackageName());
                if (h5Type == 1) {
                    pendingIntent.putExtra("h5_type", 17);
                } else {
                    pendingIntent.putExtra("h5_type", 6);
                }
                pendingIntent.putExtra("h5_type_url", url);
                startActivity(pendingIntent);
            }
        }
    }

    /**
     * A device page change shows the loading dialog through hideLoading.
     */
    @Override
    public void onDeviceRefresh() {
        hideLoading();
    }

    /**
     * If DoorBellService.client is not logged in, shows the loading dialog and schedules a login
     * with reason code 27.
     */
    public void reconnectDoorBell() {
        if (!DoorBellService.client.isLogin()) {
            hideLoading();
            AppHolder.getDoorBellService().scheduleLogin(27);
        }
    }

    /**
     * A true flag refreshes at once. Otherwise requests closer than 200 ms merge into one trailing
     * refresh. Example: the last refresh was at 1 000 ms and a request comes at 1 150; 150 ms have
     * passed, so refreshRunnable is re-posted with a 50 ms delay and runs at 1 200 unless a later
     * request replaces it.
     */
    public void refreshDeviceList(boolean isE1LockData) {
        ToastLog.logDebug(logTag, " refreshDeviceList() start isE1LockData: ", isE1LockData);
        long currentTimeMillis = System.currentTimeMillis();
        if (isE1LockData) {
            lastRefreshTime = currentTimeMillis;
            handler.removeCallbacks(refreshRunnable);
            refreshAdapter();
        } else if (Math.abs(currentTimeMillis - lastRefreshTime) >= 200L) {
            lastRefreshTime = currentTimeMillis;
            handler.removeCallbacks(refreshRunnable);
            ToastLog.logInfo(logTag, " MainFragmentBroadcast Broadcast onRefreshAdapter start... ");
            refreshAdapter();
        } else {
            // 0.2 秒内的重复刷新合并为一次延后刷新
            handler.removeCallbacks(refreshRunnable);
            // Math.abs keeps the gap positive if the clock moved backwards, and the delay is
            // clamped at 0.
            long remaining = 200L - Math.abs(currentTimeMillis - lastRefreshTime);
            long delay = remaining < 0L ? 0L : remaining;
            handler.postDelayed(refreshRunnable, delay);
            ToastLog.logInfo(logTag,
                    " MainFragmentBroadcast Broadcast onRefreshAdapter Data < 0.2S| schedule trailing. ");
        }
    }

    /**
     * Loads stored lock alarm messages for the listed lock roles only; other roles leave the list
     * untouched. Roles 1005 and 47 load only messages of type 1, and the rest load all messages. A
     * non-empty result shows the RecyclerView; an empty one shows the placeholder instead.
     */
    public void refreshLockAlarmList(String devId, int isShare, int devRole) {
        if (devRole == 1003 || devRole == 1005 || devRole == 47 || devRole == 1006 || devRole == 1011
                || devRole == 1008 || devRole == 1023 || devRole == 1022 || devRole == 1012) {
            if (devRole != 1005 && devRole != 47) {
                if (devRole != 1009 && devRole != 1008 && devRole != 1023 && devRole != 1022 && devRole != 1012
                        && devRole != 1011 && devRole != 1006) {
                    e1ProAlarmInfos = E1ProAlarmService.getInstance().queryAlarmMsgs(userName, devId);
                } else {
                    e1ProAlarmInfos = E1ProAlarmService.getInstance().queryAlarmMsgs(userName, devId);
                }
            } else {
                e1ProAlarmInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByType(userName, devId, 1);
            }
            if (e1ProAlarmInfos != null && e1ProAlarmInfos.size() > 0) {
                ToastLog.logDebug("test_e1pro_alarm:", " 刷新数据... ");
                linearE1proNoneAlarmMsgShow.setVisibility(View.GONE);
                recyclerLockMsgAlarmParent.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                setLockRecyclerLayoutManager(devRole);
                setRecyclerAdapter(userName, devId, e1ProAlarmInfos, isShare, devRole);
            } else {
                ToastLog.logDebug("test_e1pro_alarm:", " e1ProAlarmMsgInfos is null... ");
                ToastLog.logDebug("test_e1pro_alarm:", " 展示空数据界面... ");
                linearE1proNoneAlarmMsgShow.setVisibility(View.VISIBLE);
                recyclerLockMsgAlarmParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Vertical layout manager with scrolling enabled only for the listed lock roles; other roles
     * get a list that does not scroll.
     */
    public void setLockRecyclerLayoutManager(int devRole) {
        BanSlidingLinearLayoutManager manager = new BanSlidingLinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(devRole == 1005 || devRole == 47 || devRole == 1006 || devRole == 1008
                || devRole == 1023 || devRole == 1022 || devRole == 1011 || devRole == 1012);
        recyclerLockMsgAlarmParent.setLayoutManager(manager);
    }

    /**
     * The adapter is created once and reused. Later calls hand it the new device, list, share flag
     * and role through refreshData, so row clicks keep reaching onItemChildClick.
     */
    public void setRecyclerAdapter(String user, String devId, List alarmMsgs, int isShare, int devRole) {
        ToastLog.logDebug(logTag, " setRecyclerAdapter()... ");
        if (lockMsgAdapter == null) {
            ToastLog.logDebug(logTag, " setRecyclerAdapter() proInfoRecyclerAdapter is null... ");
            lockMsgAdapter = new E1ProInfoRecyclerAdapter(this, user, devId, alarmMsgs, preferences, isShare, devRole);
            lockMsgAdapter.setAllowSelect(false);
            lockMsgAdapter.setItemClickListener(this);
            recyclerLockMsgAlarmParent.setAdapter(lockMsgAdapter);
        } else {
            ToastLog.logDebug(logTag, " setRecyclerAdapter() proInfoRecyclerAdapter is not null... ");
            lockMsgAdapter.refreshData(devId, alarmMsgs, isShare, devRole);
        }
    }

    /**
     * Reloads all stored alarm messages for the device into the existing adapter and leaves it
     * unchanged when nothing is stored. It assumes lockMsgAdapter already exists.
     */
    public void showLockMsgDetail(String devId, int isShare, int devRole) {
        List alarmMsgs = E1ProAlarmService.getInstance().queryAlarmMsgs(userName, devId);
        if (alarmMsgs != null && alarmMsgs.size() > 0) {
            lockMsgAdapter.refreshData(devId, alarmMsgs, isShare, devRole);
        }
    }

    /**
     * Replaces the view's layout params with a full-width, zero-height LinearLayout weight, so the
     * view must sit inside a vertical LinearLayout.
     */
    public void setLayoutWeight(View view, float weight) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));
    }

    /**
     * Divides vertical space among the device body, the news area and the lock-message list.
     * Non-lock roles, and devType 68, 69 and 71 or non-lock devices, use a 2.5 to 0.5 split with
     * one news panel. Other lock devices use 1 to 2 with the list. The listed lock roles use 1 to
     * 2 with a 2.4 list and a 0.6 default news row.
     */
    public void setTwoTypeLayoutWeight(boolean isLockDev, boolean showNews, boolean showDefaultNews, int devRole) {
        ToastLog.logDebug("test_dev_layout:", " twoTypeLayoutWeight(): ", isLockDev, showNews, showDefaultNews);
        if (devRole != 1005 && devRole != 47 && devRole != 1006 && devRole != 1011 && devRole != 1008
                && devRole != 1023 && devRole != 1022 && devRole != 1012) {
            if (devType == 68 || devType == 69 || devType == 71 || !isLockDev) {
                setLayoutWeight(rlMainBodyParent, 2.5F);
                setLayoutWeight(lienarAllNewsParent, 0.5F);
                lienarAllNewsParent.setWeightSum(2.0F);
                recyclerLockMsgAlarmParent.setVisibility(View.GONE);
                linearE1proNoneAlarmMsgShow.setVisibility(View.GONE);
                // showNews shows the news panel; otherwise showDefaultNews shows the default
                // panel, and when both are false both panels stay INVISIBLE, keeping their space.
                if (showNews) {
                    lienarNewsParent.setVisibility(View.VISIBLE);
                    setLayoutWeight(lienarNewsParent, 2.0F);
                    lienarDefaultNewsParent.setVisibility(View.GONE);
                } else if (!showDefaultNews) {
                    lienarNewsParent.setVisibility(View.INVISIBLE);
                    lienarDefaultNewsParent.setVisibility(View.INVISIBLE);
                } else {
                    lienarNewsParent.setVisibility(View.GONE);
                    lienarDefaultNewsParent.setVisibility(View.VISIBLE);
                    setLayoutWeight(lienarDefaultNewsParent, 2.0F);
                }
            } else {
                // Lock devices other than the listed roles give the list a weight of 3 inside a
                // weight sum of 3 and hide both news panels.
                setLayoutWeight(rlMainBodyParent, 1.0F);
                setLayoutWeight(lienarAllNewsParent, 2.0F);
                lienarAllNewsParent.setWeightSum(3.0F);
                vLine.setVisibility(View.VISIBLE);
                recyclerLockMsgAlarmParent.setVisibility(View.VISIBLE);
                linearE1proNoneAlarmMsgShow.setVisibility(View.GONE);
                setLayoutWeight(recyclerLockMsgAlarmParent, 3.0F);
                setLayoutWeight(linearE1proNoneAlarmMsgShow, 3.0F);
                lienarNewsParent.setVisibility(View.GONE);
                lienarDefaultNewsParent.setVisibility(View.GONE);
            }
        } else {
            // The listed lock roles show the list and the empty-state view together at weight 2.4,
            // with the default news row at 0.6; refreshLockAlarmList then hides one of the two.
            setLayoutWeight(rlMainBodyParent, 1.0F);
            setLayoutWeight(lienarAllNewsParent, 2.0F);
            lienarAllNewsParent.setWeightSum(3.0F);
            vLine.setVisibility(View.VISIBLE);
            recyclerLockMsgAlarmParent.setVisibility(View.VISIBLE);
            linearE1proNoneAlarmMsgShow.setVisibility(View.VISIBLE);
            setLayoutWeight(recyclerLockMsgAlarmParent, 2.4F);
            setLayoutWeight(linearE1proNoneAlarmMsgShow, 2.4F);
            lienarNewsParent.setVisibility(View.GONE);
            lienarDefaultNewsParent.setVisibility(View.VISIBLE);
            setLayoutWeight(lienarDefaultNewsParent, 0.6F);
        }
    }

    /**
     * devClass 7 always shows the open-lock button, 5 and 11 position it through
     * setLockIconMargin, and every other class hides it.
     */
    public void updateOpenLockButton() {
        if (devClass == 7) {
            e1OpenLockBtn.setVisibility(View.VISIBLE);
        } else if (devClass != 5 && devClass != 11) {
            e1OpenLockBtn.setVisibility(View.GONE);
        } else {
            setLockIconMargin();
        }
    }

    /**
     * Routes clicks. Message, visitor and snapshot entries first record pendingActionType and ask
     * for permissions, and the screen opens from onPermissionResult; settings, unlock and menu
     * entries act at once.
     */
    @OnClick
    public void onViewClicked(View view) {
        // Set before any branch so that a later refusal dialog can open app settings; only the
        // unsupported-feature prompt clears it.
        needOpenSettings = true;
        int viewId = view.getId();
        if (viewId == com.brivaro.doorbell.R.id.e1_open_lock_btn) {//e1开锁入口
            executeOpenLockOperation();
        } else if (viewId == com.brivaro.doorbell.R.id.layout_lock_alarm_mune) {//锁报警消息
            pendingActionType = lockMsgType;
            requestPermissions(PermissionConstants.REQUEST_PERMISSIONS, true);
        } else if (viewId == com.brivaro.doorbell.R.id.rl_deviceSetting) {//前往设备设置界面
            // Types outside BuddyTypeSingleton's supported set open the generic settings screen;
            // supported types choose a screen by devClass.
            if (!BuddyTypeSingleton.getInstance().isSupportedType(devType)) {
                ToastLog.logDebug(logTag, " 新增设备，跳转新的设置页面 ");
                pendingIntent = new Intent("com.brivaro.doorbell.DevSettingActivity");
            } else {
                ToastLog.logDebug(logTag, " 老设备，跳转老的设置页面 ", devClass);
                switch (devClass) {
                    case 4:
                    case 5:
                    case 6:
                    case 11:
                        pendingIntent = new Intent("com.brivaro.doorbell.R700DetailsActivity");
                        break;
                    case 7:
                        pendingIntent = new Intent("com.brivaro.doorbell.E1ProDetailsActivity");
                        break;
                    case 8:
                        pendingIntent = new Intent("com.brivaro.doorbell.D1DetailsActivity");
                        break;
                    case 9:
                        pendingIntent = new Intent(this, SmartDevShowListActivity.class);
                        break;
                    default:
                        pendingIntent = new Intent("com.brivaro.doorbell.DoorBellDetailsActivity");
                        break;
                }
            }
            // devType 68, 69 and 71 use their own settings screen and open it only when a stored
            // buddy row exists; devStatus 0 is passed as dev_status false.
            if ((devType == 68)
                    || (devType == 69)
                    || (devType == 71)
            ) {
                boolean dateStatus = true;
                if (devStatus == 0) {
                    dateStatus = false;
                }
                TabBuddyInfo infoEntity = BuddyInfoService.getInstance().findByUserAndBid(userName, devBid);
                if (!EmptyChecker.isEmpty(infoEntity)) {
                    Intent intent = new Intent("com.brivaro.doorbell.SmartLockSettingActivity");
                    intent.putExtra("dev_status", dateStatus);
                    intent.putExtra("bid", devBid);
                    intent.setPackage(MainFragment.this.getPackageName());
                    intent.putExtra("dev_role", devType);
                    intent.putExtra("deviceNick", infoEntity.getNick());
                    intent.putExtra("devMac", infoEntity.getName());
                    startActivity(intent);
                }
            } else {
                // devType 46 also passes its shadow value; all other types get the common extras
                // only.
                if (devType == 46) {
                    int shadow = devShadow;
                    pendingIntent.putExtra("shadow", shadow);
                }
                pendingIntent.putExtra("userName", userName);
                pendingIntent.putExtra("bid", devBid);
                pendingIntent.putExtra("dev_role", devType);
                pendingIntent.putExtra("dev_class", devClass);
                pendingIntent.putExtra("dev_status", devStatus);
                pendingIntent.setPackage(MainFragment.this.getPackageName());
                startActivity(pendingIntent);
            }

        } else if ((viewId == com.brivaro.doorbell.R.id.rl_slidingMoreMenu) || (viewId == com.brivaro.doorbell.R.id.left_menu_close_menu)) {
            // Both menu views close this screen.
            finish();
        } else if (viewId == com.brivaro.doorbell.R.id.in_rl_alarm_msg) {
            // devType 8 and 15 get an unsupported-feature prompt instead of the permission
            // request.
            if ((devType == 8)
                    || (devType == 15)
            ) {
                InputDialogManager.getInstance(getApplicationContext()).showPromptDialog(this, R.string.device_does_not_support_this_feature);
                needOpenSettings = false;
            } else {
                pendingActionType = lockMsgType;
                requestPermissions(PermissionConstants.REQUEST_PERMISSIONS, false);
            }
        } else if (viewId == com.brivaro.doorbell.R.id.in_rl_visitors_records) {//跳转到访客、来电记录
            pendingActionType = visitorRecordType;
            requestPermissions(PermissionConstants.REQUEST_PERMISSIONS, false);
        } else if (viewId == com.brivaro.doorbell.R.id.in_rl_capture_records) {//快照画面
            pendingActionType = captureRecordType;
            requestPermissions(PermissionConstants.REQUEST_PERMISSIONS, false);
        }

    }

    /**
     * Opens the visitor records screen with the device id, class and role.
     */
    public void startVisitorsRecord() {
        pendingIntent = new Intent("com.brivaro.doorbell.VisitorsRecordActivity");
        pendingIntent.putExtra("bid", devBid);
        pendingIntent.setPackage(MainFragment.this.getPackageName());
        pendingIntent.putExtra("dev_class", devClass);
        pendingIntent.putExtra("dev_role", devType);
        MainFragment.this.startActivity(pendingIntent);
    }

    /**
     * Opens the snapshot screen with the device id, role and user.
     */
    public void startSnapShotPictures() {
        pendingIntent = new Intent("com.brivaro.doorbell.SnapShotPicturesActivity");
        pendingIntent.putExtra("bid", devBid);
        pendingIntent.setPackage(MainFragment.this.getPackageName());
        pendingIntent.putExtra("dev_role", devType);
        pendingIntent.putExtra("userName", userName);
        startActivity(pendingIntent);
    }

    /**
     * Permission callback. A grant opens the screen chosen by pendingActionType, passing isManage
     * only to the message manager. A refusal shows a two-button dialog whose clicks come back to
     * onClick.
     */
    private void onPermissionResult(boolean isManage, boolean isGranted) {
        if (isGranted) {
            ToastLog.logDebug(logTag, " 用户允许权限... ");
            switch (pendingActionType) {
                case lockMsgType:
                    startNewMessageManager(isManage);
                    break;
                case visitorRecordType:
                    startVisitorsRecord();
                    break;
                case captureRecordType:
                    startSnapShotPictures();
                    break;
                default:
                    break;

            }
        } else {
            ToastLog.logDebug(logTag, " 用户拒绝权限... ");
            InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(this);
            InputDialogManager.getInstance(AppHolder.getAppContext()).showDialogTwoButtons(this, R.string.sd_permiss_req_log, R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
        }
    }

    /**
     * Request code 9001. The lambda captures isManage so the callback knows which entry started
     * the request.
     */
    public void requestPermissions(String[] permissions, boolean isManage) {
        PermissionHelper.getInstance()
                .setContext(this)
                .setCallback(isGranted -> onPermissionResult(isManage, isGranted))
                .requestPermission(9001, permissions);
    }

    /**
     * Row actions from the lock-message adapter. Action 0 opens a message list screen chosen by
     * devClass. Action 1 opens a nickname edit dialog for the row's lock detail id and reloads the
     * list. All launched Intents receive the package, userName and the row's devId.
     */
    @Override
    public void onItemChildClick(String devId, int actionType, int position, View view) {
        Intent intent = null;
        switch (actionType) {
            case 0://查看锁报警消息
                ToastLog.logDebug(logTag, " clickMoreItem() lock list... ");
                if ((devClass != 5) && (devClass != 11)) {
                    intent = new Intent("com.brivaro.doorbell.E1ProMsgListActivity");
                } else {
                    intent = new Intent("com.brivaro.doorbell.NewMessageManagerFragment");
                    intent.putExtra("dev_role", 1005);
                    intent.putExtra("isViewLockMsg", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case 1://编辑开锁消息昵称
                ToastLog.logDebug(logTag, " clickMoreItem() change open msg nick... ");
                // Shared devices (devShare 1) cannot rename messages.
                if (devShare == 1) {
                    ToastLog.logDebug(logTag, " clickMoreItem() is child dev... ");
                    ToastLog.toastShortRes(this, R.string.the_device_does_not_support_feature);
                    return;
                }
                // The row is read from e1ProAlarmInfos by adapter position, so the list must still
                // match what the adapter shows.
                AlarmMessage msgInfo = (AlarmMessage) e1ProAlarmInfos.get(position);
                if (EmptyChecker.isEmpty(msgInfo)) {
                    ToastLog.logDebug(logTag, " clickMoreItem() msgInfo is null... ");
                } else {
                    String userUid = preferences.getString("uid");
                    String userBid = preferences.getString("userBid");
                    String msgIdentifier = msgInfo.getIdentifier();
                    if (StringUtils.isNotBlank(msgIdentifier)
                            && (StringUtils.isNotBlank(userUid)) && (StringUtils.isNotBlank(userBid))) {
                        // Renaming is blocked when the message's identifier equals the stored
                        // "userBid"; if any of the three values is blank the check is skipped and
                        // the dialog opens.
                        if (msgIdentifier.equals(userBid)) {
                            ToastLog.logDebug(logTag, " clickMoreItem() is main user nick intercept operation... ");
                            return;
                        }
                    } else {
                        ToastLog.logDebug(logTag, " identifier or userUid is null... ");
                    }
                }
                intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
                intent.putExtra("hint_type", 4);
                intent.putExtra("lock_detail_id", ((AlarmMessage) e1ProAlarmInfos.get(position)).getLockDetailId());
                showLockMsgDetail(devId, devShare, devType);
                break;
            default:
                break;
        }
        if (intent != null) {
            intent.setPackage(MainFragment.this.getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("bid", devId);
            startActivity(intent);
        }
    }

    /**
     * Main-thread handler that holds the activity through a WeakReference, so delayed messages do
     * not keep it in memory. It maps message codes to marquee, custom-view, refresh, avatar-upload
     * and dialog actions.
     */
    private static class FragmentHandler extends Handler {
        private final String logTag = "MainFragment_MyHandler";
        private final WeakReference fragmentRef;

        public FragmentHandler(MainFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MainFragment fragment = (MainFragment) fragmentRef.get();
            // If the activity is gone, destroyed or finishing, every queued message is dropped and
            // nothing touches its views.
            if ((fragment == null) || (fragment.isDestroyed()) || (fragment.isFinishing())) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 5:
                    // Code 5 sets "help_show" to 1 when it is still 0.
                    if (fragment.preferences.getInt("help_show") == 0) {
                        fragment.preferences.putInt("help_show", 1);
                    }
                    break;
                case 7:
                    fragment.refreshMarqueeData();
                    break;
                case 8:
                    fragment.customView.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    fragment.customView.setVisibility(View.GONE);
                    break;
                case 10:
                    fragment.refreshAdapter();
                    break;
                case 11:
                    fragment.tvDescribe.setVisibility(View.VISIBLE);
                    break;
                case 12:
                    fragment.tvDescribe.setVisibility(View.GONE);
                    break;
                // Code 15 runs only when the account name, key, token and server address are all
                // non-blank. It posts event 67 with the name, URL-encodes the name unless it is
                // already encoded, builds the avatar upload URL and starts an AvatarUploader with
                // this handler.
                case 15:
                    String userName = fragment.getAccountName();
                    String userUrl = ServerConfig.getServerIp();
                    if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(fragment.getAccountKey())
                            && StringUtils.isNotBlank(userUrl) && StringUtils.isNotBlank(fragment.getAccountToken())) {
                        EventBus.getDefault().post(new EventMessage(67, userName));
                        if (!StringUtils2.isEncoded(userName)) {
                            try {
                                userName = URLEncoder.encode(userName, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                ToastLog.logDebug(logTag, " userPhoto is error... ");
                            }
                        }
                        String userPhoto = ApiUrls.uploadAvatarUrl(userUrl, fragment.getAccountKey(),
                                fragment.getAccountToken(), userName, 1);
                        AvatarUploader uploader = new AvatarUploader(this, null, null, userPhoto, 1);
                        uploader.upload();
                    } else {
                        ToastLog.logDebug(logTag, " userPhoto path is null... ");
                    }
                    break;
                // Code 19, posted by hideLoading and onError, closes the loading dialog through
                // showLoading.
                case 19:
                    if (fragment.loadingDialog != null) {
                        fragment.showLoading();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }
}
