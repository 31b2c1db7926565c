/*
 * Shows a live stream from one device in a portrait or landscape layout. The user can mute, take
 * snapshots, record, switch between two stream types, hold to talk, hold arrow buttons to send
 * direction commands, and toggle a mask mode that is kept both on the device and in a local table.
 * onCreate reads the device entity and status from the intent, starts a four-step calendar query
 * chain, creates the monitor player and sizes the video window. onStop sets needRestart and pauses
 * the stream, and onRestart restores the mask state and calls reLive. A Handler holding the
 * activity through a weak reference delivers the buffering timeout, thumbnail naming and
 * talk-button changes on the main thread.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.jaeger.library.StatusBarUtil;
import com.lib.MsgContent;
import com.lib.sdk.bean.OPOneKeyMaskVideoBean;
import com.lib.sdk.bean.PtzCtrlInfoBean;
import com.lib.sdk.bean.StringUtils;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.calendar.MediaFileCalendarManager;
import com.manager.device.media.monitor.MonitorManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.db3.BuddyInfoService;
import app.bratevia.DeviceConfigHelper;
import app.bratevia.DeviceListManager;
import app.bratevia.TimeShaftManager;
import app.event.EventMessage;
import app.url.PermissionConstants;
import app.util.AppHolder;
import app.util.ClickThrottle;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.PermissionHelper;
import app.util.PopupManager;
import app.util.WindowUtils;

import app.util.PathUtils;
import app.util.ScreenUtils;
import app.util.ActivityNavigator;
import listener.ConfigCallback;
import listener.ConfigResultListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for the media player, the permission dialog, the playback popup, calendar
 * queries and device config get/set. Each of these results is handled by a method of this class
 * and updates the shared state fields below.
 */
public class LiveVideoActivity extends AppCompatActivity implements MediaManager.OnMediaManagerListener,
        DialogInterface.OnClickListener, PopupManager.ActionListener, MediaFileCalendarManager.OnMediaFileCalendarListener,
        ConfigResultListener, ConfigCallback {

    private final String TAG = "LiveVideoActivity";

    /**
     * ButterKnife fills these view fields in ButterKnife.bind inside onCreate, so they are null
     * before that call. Any method that touches a view must run after binding.
     */
    @BindView(com.brivaro.doorbell.R.id.rl_video_top_head)
    RelativeLayout rlVideoTopHead;
    @BindView(com.brivaro.doorbell.R.id.rl_video_back)
    RelativeLayout rlVideoBack;
    @BindView(com.brivaro.doorbell.R.id.ll_controller_parent)
    LinearLayout llControllerParent;
    @BindView(com.brivaro.doorbell.R.id.ll_controller_parent_landscape)
    LinearLayout llControllerParentLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_a_key_parent)
    RelativeLayout rlAKeyParent;
    @BindView(com.brivaro.doorbell.R.id.ll_key_cover_parent)
    LinearLayout llKeyCoverParent;
    @BindView(com.brivaro.doorbell.R.id.rl_bottom_parent)
    RelativeLayout rlBottomParent;
    @BindView(com.brivaro.doorbell.R.id.rl_video_set)
    RelativeLayout rlVideoSet;
    @BindView(com.brivaro.doorbell.R.id.rl_video_surf_view_parent)
    RelativeLayout rlVideoSurfViewParent;
    @BindView(com.brivaro.doorbell.R.id.rl_video_surf_view)
    RelativeLayout rlVideoSurfView;
    @BindView(com.brivaro.doorbell.R.id.rl_live_parent)
    RelativeLayout rlLiveParent;
    @BindView(com.brivaro.doorbell.R.id.rl_direction_controller_parent)
    RelativeLayout rlDirectionControllerParent;
    @BindView(com.brivaro.doorbell.R.id.rl_landscape_parent)
    RelativeLayout rlLandscapeParent;

    @BindView(com.brivaro.doorbell.R.id.tv_head_dev_nick)
    TextView tvHeadDevNick;
    @BindView(com.brivaro.doorbell.R.id.tv_head_dev_nick_landscape)
    TextView tvHeadDevNickLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_a_key)
    ImageView ivAKey;

    @BindView(com.brivaro.doorbell.R.id.rl_mute_btn)
    RelativeLayout rlMuteBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_mute)
    ImageView ivMute;
    @BindView(com.brivaro.doorbell.R.id.rl_snap_btn)
    RelativeLayout rlSnapBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_snap)
    ImageView ivSnap;
    @BindView(com.brivaro.doorbell.R.id.rl_video_btn)
    RelativeLayout rlVideoBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_video)
    ImageView ivVideo;
    @BindView(com.brivaro.doorbell.R.id.tv_video_resolution_btn)
    TextView tvVideoResolutionBtn;
    @BindView(com.brivaro.doorbell.R.id.rl_voice_btn)
    RelativeLayout rlVoiceBtn;

    @BindView(com.brivaro.doorbell.R.id.rl_full_screen_parent)
    RelativeLayout rlFullScreenParent;
    @BindView(com.brivaro.doorbell.R.id.tv_video_alarm_msg)
    TextView tvVideoAlarmMsg;
    @BindView(com.brivaro.doorbell.R.id.tv_video_replay)
    TextView tvVideoReplay;
    @BindView(com.brivaro.doorbell.R.id.tv_video_cloud)
    TextView tvVideoCloud;
    @BindView(com.brivaro.doorbell.R.id.tv_voice)
    TextView tvVoice;
    @BindView(com.brivaro.doorbell.R.id.timer)
    Chronometer timer;

    /**
     * Landscape twins of the portrait controls. Every state change that updates a portrait button,
     * such as the mute, record or resolution buttons, sets the matching landscape view as well, so
     * either layout shows the same state.
     */
    @BindView(com.brivaro.doorbell.R.id.rl_mute_btn_landscape)
    RelativeLayout rlMuteBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_mute_landscape)
    ImageView ivMuteLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_snap_btn_landscape)
    RelativeLayout rlSnapBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_snap_landscape)
    ImageView ivSnapLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_video_btn_landscape)
    RelativeLayout rlVideoBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_video_landscape)
    ImageView ivVideoLandscape;
    @BindView(com.brivaro.doorbell.R.id.tv_video_resolution_btn_landscape)
    TextView tvVideoResolutionBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_voice_btn_landscape)
    RelativeLayout rlVoiceBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.timer_landscape)
    Chronometer timerLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_video_back_landscape)
    ImageView ivVideoBackLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_voice_landscape)
    ImageView ivVoiceLandscape;
    @BindView(com.brivaro.doorbell.R.id.tv_video_waiting)
    TextView tvVideoWaiting;
    @BindView(com.brivaro.doorbell.R.id.iv_direction_top_btn)
    ImageView ivDirectionTopBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_direction_down_btn)
    ImageView ivDirectionDownBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_direction_left_btn)
    ImageView ivDirectionLeftBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_direction_right_btn)
    ImageView ivDirectionRightBtn;
    /**
     * Highlight images for the direction pad. updateDirectionBg keeps exactly one of these five
     * visible at a time.
     */
    @BindView(com.brivaro.doorbell.R.id.iv_direction_top_bg)
    ImageView directionTopBg;
    @BindView(com.brivaro.doorbell.R.id.iv_direction_down_bg)
    ImageView directionBottomBg;
    @BindView(com.brivaro.doorbell.R.id.iv_direction_left_bg)
    ImageView directionLeftBg;
    @BindView(com.brivaro.doorbell.R.id.iv_direction_right_bg)
    ImageView directionRightBg;
    @BindView(com.brivaro.doorbell.R.id.iv_direction_none_bg)
    ImageView directionNoneBg;

    /**
     * Taken from the intent's device entity. It stays null when no entity was passed. It is the
     * device id for every SDK call and the prefix for the cached date-list keys.
     */
    private String devId;
    private String devNick;
    private DevEntityObj devEntity;
    // 设备状态
    private int devStatus;
    /**
     * Created in playVideo and released in destroyLive. createMonitorPlayer may return null, so
     * most methods here check for null before using it.
     */
    private MonitorManager monitorManager;
    /**
     * Created lazily in getIntentData. It stores the joined date lists under devId +
     * "date_local_list" and devId + "date_cloud_list".
     */
    private SecurePrefs cacheStore;
    /**
     * The three sizes stay 0 until getScreenSize runs, which onCreate calls just before
     * adaptVideoWindow. Both window-sizing methods derive their layout sizes from them.
     */
    private int screenWidthPx;
    private int screenHeightPx;
    private int statusHeightPx;
    /**
     * Filled by onGetSuccess. The mask button needs it to send a set request, and refetches it
     * when it is still null.
     */
    private OPOneKeyMaskVideoBean oneKeyMaskVideoBean;

    /**
     * True means the speaker is closed. Starting at true makes playback begin muted, because
     * initData calls applyMuteState.
     */
    private boolean muteSelected = true;
    /**
     * Set when a talk press forced mute on while the speaker was open, so that releasing the
     * button can turn the speaker back on.
     */
    private boolean muteSuspended = false;
    /**
     * Chooses which layout showView displays and which formula the window-sizing methods use.
     */
    private boolean previewPortrait = true;
    private String videoPath = null;
    private LoadingDialog loadingDialog;
    /**
     * Comma-joined sorted date keys from the last completed local and cloud query pairs; see
     * onHaveFileData.
     */
    private String localDates = "";
    private String cloudDates = "";
    /**
     * Flipped as soon as the mask button is clicked, before the device confirms. onSetFailed flips
     * it back, and onGetSuccess overwrites it with the device value.
     */
    private boolean oneKeyMaskEnabled = false;
    /**
     * Message codes: 0 is the buffering timeout, 1 names the thumbnail file, 2 shows the pressed
     * talk button, 3 resets it.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    /**
     * Volatile because the direction loop reads it on a background thread while the UI thread
     * clears it on release.
     */
    private volatile boolean directionMoving = true;
    /**
     * Set by the resolution buttons. While true, switchMediaStream swaps the stream type, and
     * reLive takes its restart branch.
     */
    private boolean resolutionSwitching = false;
    /**
     * System time of the last talk ACTION_DOWN. It is used to detect presses shorter than 1000 ms.
     */
    private long pressStartTime = 0;
    /**
     * True between talk press and release. While it is set, onViewClicked rejects every click, and
     * handleVoiceTouch disables the buttons.
     */
    private boolean voiceTalking = false;
    /**
     * Makes the next reLive call restart the monitor. Set by onStop and by a successful mask-off,
     * and cleared inside reLive.
     */
    private boolean needRestart = false;

    /**
     * Single ButterKnife click entry for both layouts. Checks run in this order: an active talk
     * rejects everything, then an offline device rejects all but back, settings and cloud. After
     * that the click dispatches by view id, and any branch that built an intent is launched at the
     * end.
     */
    @OnClick({com.brivaro.doorbell.R.id.rl_video_back, com.brivaro.doorbell.R.id.rl_video_set,
            com.brivaro.doorbell.R.id.tv_video_alarm_msg, com.brivaro.doorbell.R.id.tv_video_replay,
            com.brivaro.doorbell.R.id.tv_video_cloud,
            com.brivaro.doorbell.R.id.rl_mute_btn, com.brivaro.doorbell.R.id.rl_snap_btn,
            com.brivaro.doorbell.R.id.rl_video_btn, com.brivaro.doorbell.R.id.tv_video_resolution_btn,
            com.brivaro.doorbell.R.id.rl_full_screen_parent, com.brivaro.doorbell.R.id.rl_a_key_parent,
            com.brivaro.doorbell.R.id.rl_mute_btn_landscape, com.brivaro.doorbell.R.id.rl_snap_btn_landscape,
            com.brivaro.doorbell.R.id.rl_video_btn_landscape,
            com.brivaro.doorbell.R.id.tv_video_resolution_btn_landscape,
            com.brivaro.doorbell.R.id.iv_video_back_landscape})
    public void onViewClicked(View view) {
        // 对讲中不可轻易断开连接
        if (voiceTalking) {
            ToastLog.toastShortRes(this, R.string.xm_video_end_speak_hint);
            return;
        }
        // 设备不在线不允许部分操作
        if (view.getId() != com.brivaro.doorbell.R.id.rl_video_back
                && view.getId() != com.brivaro.doorbell.R.id.rl_video_set
                && view.getId() != com.brivaro.doorbell.R.id.tv_video_cloud) {
            // devStatus 0 stops snapshots, recording, resolution, rotation, mask, replay and alarm
            // clicks before they reach the SDK.
            if (devStatus == 0) {
                ToastLog.toastShortRes(this, R.string.device_offline);
                return;
            }
        }
        // Only the settings and cloud branches assign this, so every other branch acts in place
        // and the launch block at the end is skipped.
        Intent intent = null;
        if (view.getId() == com.brivaro.doorbell.R.id.rl_video_back) {
            // 返回
            finish();

        } else if (view.getId() == com.brivaro.doorbell.R.id.rl_video_set) {
            // 设置
            intent = new Intent("com.brivaro.doorbell.C03SettingsActivity");
            intent.setPackage(getPackageName());
            // The settings screen gets the status here and the device entity in the shared launch
            // block below.
            intent.putExtra("dev_status", devStatus);

        } else if (view.getId() == com.brivaro.doorbell.R.id.tv_video_alarm_msg) {
            // 告警消息管理
            requestPermission(9001, PermissionConstants.ALARM_PERMISSIONS);

        } else if (view.getId() == com.brivaro.doorbell.R.id.tv_video_replay) {
            // 回看
            PopupManager popupManager = new PopupManager(this)
                    .setPopupAndGravity(0, 1)
                    .setActionListener(this)
                    .setAnchorView(rlLiveParent);
            // The popup reports the chosen entry through onActionSelected, where ids 7 and 8 open
            // local or cloud playback.
            popupManager.showPopup(2, 9);

        } else if (view.getId() == com.brivaro.doorbell.R.id.tv_video_cloud) {
            // 云服务
            intent = new Intent("com.brivaro.doorbell.CloudServiceActivity");

        } else if (view.getId() == com.brivaro.doorbell.R.id.rl_mute_btn
                || view.getId() == com.brivaro.doorbell.R.id.rl_mute_btn_landscape) {
            // 静音
            muteSelected = !muteSelected;
            // Pushes the flipped flag to the player and both mute icons.
            applyMuteState();

        } else if (view.getId() == com.brivaro.doorbell.R.id.rl_snap_btn
                || view.getId() == com.brivaro.doorbell.R.id.rl_snap_btn_landscape) {
            // 抓拍
            String imgPath = PathUtils.getMediaPath();
            // Snapshots need a non-empty media path. Without one, only a hint toast is shown.
            if (!StringUtils.isStringNULL(imgPath)) {
                ToastLog.logDebug(TAG, " 抓拍 ");
                // A second tap within 1000 ms of the previous one is ignored, so a double tap
                // captures one image.
                if (!ClickThrottle.isFastClickWithin(1000)) {
                    snapImage(imgPath);
                }
            } else {
                ToastLog.toastShortRes(this, R.string.xm_snap_video_path);
            }

        } else if (view.getId() == com.brivaro.doorbell.R.id.rl_video_btn
                || view.getId() == com.brivaro.doorbell.R.id.rl_video_btn_landscape) {
            // 录像
            if (!StringUtils.isStringNULL(videoPath)) {
                // startVideo toggles: it stops when a recording is running and starts one
                // otherwise.
                startVideo(videoPath);
            } else {
                ToastLog.toastShortRes(this, R.string.xm_snap_video_path);
            }

        } else if (view.getId() == com.brivaro.doorbell.R.id.tv_video_resolution_btn
                || view.getId() == com.brivaro.doorbell.R.id.tv_video_resolution_btn_landscape) {
            // 码流切换
            resolutionSwitching = true;
            // The flag must be set before the call, or switchMediaStream only refreshes the labels
            // instead of swapping the stream.
            switchMediaStream();

        } else if (view.getId() == com.brivaro.doorbell.R.id.rl_full_screen_parent) {
            // 全屏
            switchOrientation();

        } else if (view.getId() == com.brivaro.doorbell.R.id.rl_a_key_parent) {
            // 一键遮蔽
            showBufferDialog();
            // When the bean is still null, the toggle is not sent. onGetSuccess then replaces
            // oneKeyMaskEnabled with the device value, and the buffer dialog closes on a later
            // dismissLoading or the 15 s timeout.
            oneKeyMaskEnabled = !oneKeyMaskEnabled;
            if (oneKeyMaskVideoBean == null) {
                ToastLog.logDebug(TAG, " 遮蔽对象为空 ");
                requestOneKeyMaskState();
                return;
            }
            // The device reply comes back through onSetSuccess or onSetFailed, which update the
            // cover and the stored state.
            oneKeyMaskVideoBean.setEnable(oneKeyMaskEnabled);
            DeviceConfigHelper.getInstance().setStateListener(this).setOneKeyMaskVideoConfig(devId, oneKeyMaskVideoBean);

        } else if (view.getId() == com.brivaro.doorbell.R.id.iv_video_back_landscape) {
            // 返回
            switchOrientation();
        }
        // Shared launch path that fixes the package and attaches the device entity for the
        // settings and cloud screens.
        if (intent != null) {
            intent.setPackage(getPackageName());
            intent.putExtra("devEntityObj", devEntity);
            startActivity(intent);
        }
    }


    /**
     * Reads the orientation from the current resources configuration, then rebuilds the visible
     * groups and resizes the video window for it. switchOrientation only requests the rotation,
     * and this callback applies the layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ToastLog.logDebug(TAG, " 横屏 ");
            previewPortrait = false;

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ToastLog.logDebug(TAG, " 竖屏 ");
            previewPortrait = true;
        }
        showView();
        adaptVideoWindow();
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Order matters here. Views are bound before any method touches them. getIntentData supplies
     * devId, cacheStore and loadingDialog to the later steps. initData runs after playVideo so
     * that applyMuteState finds a player. Screen sizes are read before adaptVideoWindow uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        setContentView(com.brivaro.doorbell.R.layout.c03_live_video_layout);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        ButterKnife.bind(this);
        // Registration lets refreshData receive rename and delete events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        getIntentData();

        // Starts the first of four chained calendar queries; onHaveFileData issues the rest.
        requestFileDates();

        // Creates the monitor player on rlVideoSurfView and starts the stream before the mute
        // state and mask state are applied.
        playVideo();

        initData();

        showView();

        getScreenSize();

        adaptVideoWindow();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        ToastLog.logDebug(TAG, " onRestart() start... ");
        // The stored mask state is read before reLive, so the cover view reflects the last known
        // state when the activity comes back.
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, (AppHolder.getDoorBellService()).getUserName());
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            oneKeyMaskEnabled = buddyInfo.getOneKeyMaskVideoState();
        }
        updateAKeyCover();
        reLive(true);
    }


    @Override
    protected void onStop() {
        super.onStop();
        ToastLog.logDebug(TAG, " onStop() start... ");
        // Marks the stream for restart, so the reLive call in onRestart actually restarts
        // playback instead of skipping it.
        needRestart = true;
        // Ends any running recording and stops the stream. The needRestart flag above makes
        // onRestart start it again.
        pauseLive();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastLog.logDebug(TAG, " onDestroy() start... ");
        // Finishes a running recording, then releases the player.
        destroyLive();

        // Blanks this device's cached date lists, so stale dates are not left for a later screen.
        cacheStore.putString(devId + "date_local_list", "");
        cacheStore.putString(devId + "date_cloud_list", "");

        // Drops the pending buffering timeout, any talk messages and a snapshot album refresh
        // still waiting.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Besides reading the intent, it lazily creates the prefs store and the loading dialog,
     * resolves the recording path, shows the nickname and installs the talk touch listeners.
     */
    private void getIntentData() {
        if (cacheStore == null) {
            cacheStore = new SecurePrefs(this);
        }
        videoPath = PathUtils.getMediaPath();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        // A missing extra yields 0, which the rest of the screen treats as offline.
        devStatus = getIntent().getIntExtra("dev_status", 0);
        // Without an entity, devId and devNick stay null and the nickname text views keep their
        // layout text.
        if (devEntity!= null) {
            devId = devEntity.getDevId();
            devNick = devEntity.getDevNick();
        }
        ToastLog.logDebug(TAG, " getIntentData() devId: " , devId);
        showDeviceNick();
        setupVoiceTouchListener();
    }


    /**
     * Hides both recording timers, applies the initial muted state, attaches the direction
     * listeners and asks the device for its mask state.
     */
    private void initData() {
        PathUtils.getMediaPath();
        timer.setVisibility(View.GONE);
        timerLandscape.setVisibility(View.GONE);
        applyMuteState();
        previewPortrait = true;
        setupDirectionTouch();
        // The answer arrives in onGetSuccess, which sets the flag, the cover and the local table.
        requestOneKeyMaskState();
    }


    // 方向（上）键触摸监听
    private boolean onDirectionTopTouch(View view, MotionEvent motionEvent) {
        // Returning false on ACTION_DOWN makes the view not consume the gesture, so no later MOVE
        // or UP events arrive and no move loop starts.
        if (devStatus == 0) {
            ToastLog.toastShortRes(this, R.string.device_offline);
            return false;
        }
        // The pressed look is set on every event, including ACTION_UP. handleDirectionTouch then
        // clears it in its release branch, which runs after these lines.
        ivDirectionTopBtn.setFocusable(true);
        ivDirectionTopBtn.setSelected(true);
        ivDirectionTopBtn.setPressed(true);
        // The index is both the command sent to the device and the highlight chosen in
        // updateDirectionBg.
        handleDirectionTouch(motionEvent, 0);
        return true;
    }


    // 方向（下）键触摸监听
    private boolean onDirectionDownTouch(View view, MotionEvent motionEvent) {
        // Same flow as the up handler, using index 1.
        if (devStatus == 0) {
            ToastLog.toastShortRes(this, R.string.device_offline);
            return false;
        }
        ivDirectionDownBtn.setFocusable(true);
        ivDirectionDownBtn.setSelected(true);
        ivDirectionDownBtn.setPressed(true);
        handleDirectionTouch(motionEvent, 1);
        return true;
    }


    // 方向（左）键触摸监听
    private boolean onDirectionLeftTouch(View view, MotionEvent motionEvent) {
        // Same flow as the up handler, using index 2.
        if (devStatus == 0) {
            ToastLog.toastShortRes(this, R.string.device_offline);
            return false;
        }
        ivDirectionLeftBtn.setFocusable(true);
        ivDirectionLeftBtn.setSelected(true);
        ivDirectionLeftBtn.setPressed(true);
        handleDirectionTouch(motionEvent, 2);
        return true;
    }


    // 方向（右）键触摸监听
    private boolean onDirectionRightTouch(View view, MotionEvent motionEvent) {
        // Same flow as the up handler, using index 3.
        if (devStatus == 0) {
            ToastLog.toastShortRes(this, R.string.device_offline);
            return false;
        }
        ivDirectionRightBtn.setFocusable(true);
        ivDirectionRightBtn.setSelected(true);
        ivDirectionRightBtn.setPressed(true);
        handleDirectionTouch(motionEvent, 3);
        return true;
    }


    // 录音权限检测
    private void handleRecordPermission(MotionEvent motionEvent, boolean granted) {
        // Called once per touch event by the permission callback. A grant passes the event on to
        // the talk logic. A denial shows a two-button dialog whose clicks go to onClick, which
        // opens the app settings when which is 0.
        if (granted) {
            ToastLog.logDebug(TAG, " 用户允许录音权限 开始对讲... ");
            handleVoiceTouch(motionEvent);
        } else {
            ToastLog.logDebug(TAG, " 用户拒绝录音权限 提示权限设置框... ");
            InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(LiveVideoActivity.this);
            InputDialogManager.getInstance(AppHolder.getAppContext()).showDialogTwoButtons(LiveVideoActivity.this,
                    R.string.video_record_permiss_req_log,
                    R.string.dialog_permission_set_up,
                    R.string.dialog_permission_cancel);
        }
    }


    // 权限检测
    private void handlePermissionResult(boolean granted) {
        // Result of the alarm-message permission request. A grant opens the message screen, and a
        // denial shows a plain toast.
        if (granted) {
            ToastLog.logDebug(TAG, " 用户允许权限... ");
            openMessageManager();
        } else {
            ToastLog.logDebug(TAG, " 用户拒绝权限... ");
            Toast.makeText(LiveVideoActivity.this, "用户拒绝了权限", Toast.LENGTH_SHORT).show();
        }
    }


    // 语音（竖屏）按钮触摸监听
    private boolean onVoiceTouchPortrait(View view, MotionEvent motionEvent) {
        // Every touch event of the gesture, not only ACTION_DOWN, goes through the permission
        // request. Returning true keeps the view receiving the MOVE and UP events that end the
        // talk.
        ToastLog.logDebug(TAG, " 操作竖向语音按钮 ");
        if (devStatus == 0) {
            ToastLog.toastShortRes(this, R.string.device_offline);
            return false;
        }
        requestRecordPermission(9003, motionEvent, PermissionConstants.RECORD_PERMISSIONS);
        return true;
    }


    // 语音（横屏）按钮触摸监听
    private boolean onVoiceTouchLandscape(View view, MotionEvent motionEvent) {
        // Same flow as the portrait talk button, for the landscape icon.
        ToastLog.logDebug(TAG, " 操作横向语音按钮 ");
        if (devStatus == 0) {
            ToastLog.toastShortRes(this, R.string.device_offline);
            return false;
        }
        requestRecordPermission(9003, motionEvent, PermissionConstants.RECORD_PERMISSIONS);
        return true;
    }


    // 申请录音权限
    public void requestRecordPermission(final int requestCode,
                                        final MotionEvent motionEvent,
                                        final String[] permissionCodes) {
        // The helper is a shared instance. Each call replaces its context and callback, and the
        // lambda carries this exact MotionEvent through to handleRecordPermission.
        PermissionHelper.getInstance().setContext(LiveVideoActivity.this)
                .setCallback(permission -> {
                    handleRecordPermission(motionEvent, permission);
                })
                .requestPermission(requestCode, permissionCodes);
    }


    // 申请权限
    public void requestPermission(final int requestCode,
                                  final String[] permissionCodes) {
        // Used by the alarm-message click with request code 9001. The result goes to
        // handlePermissionResult.
        PermissionHelper.getInstance().setContext(LiveVideoActivity.this)
                .setCallback(permission -> {
                    handlePermissionResult(permission);
                })
                .requestPermission(requestCode, permissionCodes);
    }


    // 点击语音按钮展示按下状态
    public void showVoicePressed() {
        // Runs from handler message 2. It opens the talk session first, then switches both talk
        // buttons to their pressed look and release hint.
        startTalk();
        tvVoice.setPressed(true);
        tvVoice.setText(R.string.xm_video_loose_hand_end_speak);
        tvVoice.setTextColor(getResources().getColor(R.color.xm_333333));
        tvVoice.setBackgroundResource(R.drawable.c03_voice_btn_press_bg_style);
        ivVoiceLandscape.setPressed(true);
    }


    // 开始对讲
    public void startTalk() {
        // Uses half-duplex talk. Any exception is only logged, so the button still shows as
        // pressed when the session fails to open.
        if (monitorManager != null) {
            ToastLog.logDebug(TAG, " 开启语音对话 ");
            try {
                monitorManager.startTalkByHalfDuplex(LiveVideoActivity.this);

            } catch (Exception e) {
                ToastLog.logDebug(TAG, " 语音通话开启异常 e: " , e.toString());
            }
        }
    }


    // 结束对讲
    public void stopTalk() {
        // Stops the half-duplex talk before destroying it. Exceptions are logged and swallowed so
        // the button reset below still runs.
        if (monitorManager != null) {
            ToastLog.logDebug(TAG, " 关闭语音对话 ");
            try {
                monitorManager.stopTalkByHalfDuplex();
                monitorManager.destroyTalk();

            } catch (Exception e) {
                ToastLog.logDebug(TAG, " 语音通话结束异常 e: " , e.toString());
            }
        }
    }


    // 重置语音状态
    public void resetVoiceButton() {
        // Runs from handler message 3. Tearing the talk down first and then calling applyMuteState
        // reapplies the chosen speaker state after the talk session is gone.
        stopTalk();
        tvVoice.setPressed(false);
        ivVoiceLandscape.setPressed(false);
        tvVoice.setText(R.string.xm_video_long_press_start_speak);
        tvVoice.setTextColor(getResources().getColor(R.color.xm_ffffff));
        tvVoice.setBackgroundResource(R.drawable.c03_voice_btn_def_bg_style);
        applyMuteState();
    }


    // 销毁连接
    public void destroyLive() {
        // stopVideo runs before release so a running recording is closed and its album refresh is
        // requested while the player still exists.
        if (monitorManager != null) {
            ToastLog.logDebug(TAG, " desLive() 关闭对讲，开启外放，释放资源 ");
            stopVideo();
            monitorManager.release();
        }
        if (muteSelected) {
            muteSelected = false;
        }
    }


    // 观看回放
    @Override
    public void onActionSelected(int actionId) {
        // Receives the replay popup choice. Only ids 7 (local) and 8 (cloud) launch a screen, and
        // any other id is ignored.
        Intent intent = null;
        switch (actionId) {
            case 7:
                // 本地
                intent = new Intent("com.brivaro.doorbell.BackSeeLocalVideoActivity");
                break;
            case 8:
                // 云
                intent = new Intent("com.brivaro.doorbell.BackSeeCloudVideoActivity");
                break;
        }
        if (intent != null) {
            intent.setPackage(getPackageName());
            intent.putExtra("devEntityObj", devEntity);
            startActivity(intent);
        }
    }


    // 一键遮蔽设置失败，恢复之前的状态
    @Override
    public void onSetFailed(int operationType, int errorCode) {
        // Every set failure flips the mask flag back, whatever the operationType. It also closes
        // the buffer dialog that the mask click opened.
        ToastLog.logDebug(TAG, " operationType: ", operationType, " errorCode: ", errorCode);
        oneKeyMaskEnabled = !oneKeyMaskEnabled;
        dismissLoading();
    }


    @Override
    public void onGetFailed(int operationType, int errorCode) {
        ToastLog.logDebug(TAG, " operationType: ", operationType, " errorCode: ", errorCode);
    }


    // 更新一键遮蔽状态显示
    public void updateAKeyCover() {
        // Enabled shows the cover over the video. Disabled brings back the full-screen button and
        // resizes the video window, which also hides the cover.
        if (oneKeyMaskEnabled) {
            ivAKey.setImageResource(R.drawable.a_key_opened);
            showCoverWindow();
        } else {
            ivAKey.setImageResource(R.drawable.a_key_closed);
            rlFullScreenParent.setVisibility(View.VISIBLE);
            adaptVideoWindow();
        }
    }


    @Override
    public void onSetSuccess(Object o) {
        // Handles only the mask config name. Turning the mask off sets needRestart and calls
        // reLive(false), which restarts the stream without a second dialog because the click
        // already showed one. Turning it on stops the stream and closes the dialog. Both cases
        // then refresh the cover and save the state to the local table for this user.
        if (o instanceof String) {
            String type = (String) o;
            if ("General.OneKeyMaskVideo".equals(type)) {
                ToastLog.logDebug(TAG, " 一键遮蔽设置完成 oneKeyMaskVideoState: " , oneKeyMaskEnabled);
                if (!oneKeyMaskEnabled) {
                    needRestart = true;
                    reLive(false);
                } else {
                    pauseLive();
                    dismissLoading();
                }
                updateAKeyCover();
                BuddyInfoService.getInstance().updateMaskState(oneKeyMaskEnabled, devId, (AppHolder.getDoorBellService()).getUserName());
            }
        }
    }


    // 暂停直播
    public void pauseLive() {
        // Stops the recording before stopPlay so the recorded file is closed first. Nothing
        // happens when there is no player.
        if (monitorManager != null) {
            ToastLog.logDebug(TAG, " pauseLive() 暂停直播 ");
            stopVideo();
            monitorManager.stopPlay();
        }
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute monitorAttribute, MsgContent msgContent) {

    }

    @Override
    public void onShowRateAndTime(PlayerAttribute monitorAttribute, boolean bPlayFailed, String showTime, String showRate) {

    }

    /**
     * Every player failure marks the dialog failed and closes it. Error -70127 additionally stops
     * the stream and shows the mask cover.
     */
    @Override
    public void onFailed(PlayerAttribute monitorAttribute, int msgId, int error) {
        ToastLog.logDebug(TAG, " onFailed() msgId: ", msgId, " errorId: ", error);
        loadingDialog.loadFailed();
        dismissLoading();
        if (error == -70127) {
            ToastLog.logDebug(TAG, " 已经遮蔽，展示遮蔽页面 ");
            pauseLive();
            showCoverWindow();
        }
    }


    // 重启直播（暂停，初始化，切换流）
    public void reLive(boolean showBuffer) {
        // Restarts only when needRestart or resolutionSwitching is set, and otherwise does
        // nothing. Example: onStop sets needRestart, then onRestart calls reLive(true), which
        // shows the dialog, clears the flag, starts the monitor and reapplies the mute state.
        if (monitorManager != null) {
            ToastLog.logDebug(TAG, " reLive() 重开直播 ");
            ToastLog.logDebug(TAG, " reLive() streamType: ", monitorManager.getStreamType());
            if (!resolutionSwitching) {
                ToastLog.logDebug(TAG, " reLive() 暂停重开或者初始化 设置之前码流 暂时禁止该操作 ");

            }
            if (needRestart || resolutionSwitching) {
                if (showBuffer) {
                    showBufferDialog();
                }
                ToastLog.logDebug(TAG, " reLive() 切换码流后或者失去焦点又重新获取到焦点 ");
                // The flag is cleared before startMonitor, so a second reLive call does not start
                // the monitor twice.
                needRestart = false;
                monitorManager.startMonitor();
                // A newly started monitor needs the speaker setting applied again to match
                // muteSelected.
                applyMuteState();
            }
        }
    }


    // 监测外放和静音的状态
    public void applyMuteState() {
        // Routes to the mute path or the speaker path based on muteSelected.
        ToastLog.logDebug(TAG, " isSelectMute() isSelectMute: ", muteSelected);
        if (muteSelected) {
            enableMute();

        } else {
            applyVoiceState();
        }
    }


    // 关闭外放，开启静音
    public void enableMute() {
        // Closes the speaker and switches both mute icons. Without a player, neither the sound nor
        // the icons change.
        if (monitorManager != null) {
            ToastLog.logDebug(TAG, " 关闭外放，开启静音 ");
            monitorManager.closeVoiceBySound();
            ivMute.setImageResource(R.drawable.xm_mute_open_def);
            ivMuteLandscape.setImageResource(R.drawable.xm_mute_open);
        }
    }


    // 开启外放，关闭静音
    public void applyVoiceState() {
        // Checks muteSelected again, so a call made while mute is selected leaves the sound and
        // the icons unchanged.
        if (monitorManager != null) {
            if (!muteSelected) {
                ToastLog.logDebug(TAG, " openPlay() 开启外放，关闭静音 ");
                monitorManager.openVoiceBySound();
                ivMute.setImageResource(R.drawable.xm_mute_close_def);
                ivMuteLandscape.setImageResource(R.drawable.xm_mute_close);
            } else {
                ToastLog.logDebug(TAG, " openPlay() 码流切换后 外放和静音状态不变 ");
            }
        }
    }


    // 开始直播
    public void playVideo() {
        // Only status 1 shows the buffer dialog. Message 1 is queued with no delay but runs on a
        // later looper turn, after this method has started the monitor, and sets the thumbnail
        // file name.
        if (devStatus == 1) {
            showBufferDialog();
        }
        ToastLog.logDebug(TAG, " playVideo() devId: " , devId);
        monitorManager = DeviceManager.getInstance().createMonitorPlayer(rlVideoSurfView, devId);
        if (monitorManager != null) {
            handler.sendEmptyMessageDelayed(1, 0);
            // Stream type 0 is the default, and switchMediaStream labels it with the high-quality
            // string.
            monitorManager.setStreamType(0);
            monitorManager.setOnMediaManagerListener(this);
            monitorManager.startMonitor();
        }
        // On the initial call resolutionSwitching is false, so this only sets the labels to match
        // the current stream type.
        switchMediaStream();
    }


    // 监测码流
    public void switchMediaStream() {
        // In switch mode it toggles between the two types. Example: type 0 becomes 1 and both
        // labels read fluent, then type 1 becomes 0 and they read high. Outside switch mode it
        // only sets the labels.
        if (monitorManager != null) {
            if (resolutionSwitching) {
                ToastLog.logDebug(TAG, " switchMediaStream() 码流切换之前 streamType: " , monitorManager.getStreamType());
                if (monitorManager.getStreamType() == 0) {
                    monitorManager.setStreamType(1);
                    tvVideoResolutionBtn.setText(R.string.xm_video_fluent);
                    tvVideoResolutionBtnLandscape.setText(R.string.xm_video_fluent);
                } else {
                    monitorManager.setStreamType(0);
                    tvVideoResolutionBtn.setText(R.string.xm_video_high);
                    tvVideoResolutionBtnLandscape.setText(R.string.xm_video_high);
                }
                ToastLog.logDebug(TAG, " switchMediaStream() 码流切换之后 streamType: " , monitorManager.getStreamType());
                // A stream type change only takes effect after the monitor is stopped and started
                // again. reLive goes through its restart branch because resolutionSwitching is
                // set.
                pauseLive();
                reLive(true);

            } else {
                ToastLog.logDebug(TAG, " switchMediaStream() 默认码流展示 streamType: " , monitorManager.getStreamType());
                if (monitorManager.getStreamType() == 0) {
                    tvVideoResolutionBtn.setText(R.string.xm_video_high);
                    tvVideoResolutionBtnLandscape.setText(R.string.xm_video_high);
                } else {
                    tvVideoResolutionBtn.setText(R.string.xm_video_fluent);
                    tvVideoResolutionBtnLandscape.setText(R.string.xm_video_fluent);
                }
            }
        }
    }

    /**
     * Every state report hides the mask cover. State 0 marks the dialog successful and closes it.
     */
    @Override
    public void onMediaPlayState(PlayerAttribute monitorAttribute, int state) {
        ToastLog.logDebug(TAG, " onMediaPlayState() state: ", state);
        llKeyCoverParent.setVisibility(View.GONE);
        if (state == 0) {
            loadingDialog.loadSuccess();
            dismissLoading();
        }
    }

    /**
     * Failure of a calendar query. It counts as a step, and the counter resets after the fourth
     * step. The next query in the chain is started only from onHaveFileData, not from here.
     */
    @Override
    public void onFailed(int msgId, int error) {
        dateQueryCount ++;
        if (dateQueryCount == 4) {
            dateQueryCount = 0;
            dateList.clear();
            dateBuilder = null;
        }
        ToastLog.logDebug(TAG, " onFailed() 获取日期集合失败 ");
    }


    // 开始录像
    public void startVideo(String videoPath) {
        // Toggles recording. A second press stops it and shows the saved-to-album hint, while the
        // first press starts the timers, switches the icons and records to videoPath.
        if (monitorManager != null) {
            ToastLog.logDebug(TAG, " startVideo() record: " , monitorManager.isRecord());
            if (monitorManager.isRecord()) {
                stopVideo();
                ToastLog.toastShortRes(this, R.string.save_file_album_hint);
            } else {
                startTimer();
                ivVideo.setImageResource(R.drawable.xm_video_open_def);
                ivVideoLandscape.setImageResource(R.drawable.xm_video_open);
                monitorManager.startRecord(videoPath);
                ToastLog.toastShortRes(this, R.string.xm_video_start);
            }
        }
    }


    // 结束录像
    public void stopVideo() {
        // Acts only while recording: it stops both timers, ends the recording, requests an album
        // refresh for videoPath and resets both record icons.
        ToastLog.logDebug(TAG, " stopVideo() record: " , monitorManager.isRecord());
        if (monitorManager.isRecord()) {
            stopTimer();
            if (monitorManager != null) {
                monitorManager.stopRecord();
            } else {
                ToastLog.logDebug(TAG, " stopVideo() 停止回放录像失败 ");
            }
            // The album refresh for videoPath is requested after stopRecord has finished the file.
            DoorbellUtils.getInstance(LiveVideoActivity.this)
                    .refreshAlbum(videoPath, true);

            ivVideo.setImageResource(R.drawable.xm_video_close_def);
            ivVideoLandscape.setImageResource(R.drawable.xm_video_close);
        }
    }


    // 抓拍图片
    public void snapImage(final String filePath) {
        // Captures to filePath, then refreshes the album after 1000 ms on the handler, giving the
        // capture time to write the file. The toast appears right away.
        ToastLog.logDebug(TAG, " snapImgPath: " , filePath);
        if (monitorManager != null) {
            monitorManager.capture(filePath);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新相册
                DoorbellUtils.getInstance(LiveVideoActivity.this)
                        .refreshAlbum(filePath, false);
            }
        }, 1000);
        ToastLog.toastShortRes(this, R.string.save_file_album_hint);
    }


    // 设备昵称展示
    public void showDeviceNick() {
        // A null or empty nickname leaves both text views unchanged.
        if (!StringUtils.isStringNULL(devNick)) {
            tvHeadDevNick.setText(devNick);
            tvHeadDevNickLandscape.setText(devNick);
        }
    }


    // 请求遮蔽状态
    public void requestOneKeyMaskState() {
        // Asks the device for its mask config. The answer comes back through onGetSuccess or
        // onGetFailed on this activity.
        DeviceConfigHelper.getInstance().setResultListener(this).getDevConfig(devId, "General.OneKeyMaskVideo", 0);
    }


    // 更改遮蔽页面状态（同时更新本地遮蔽状态）
    @Override
    public void onGetSuccess(Object o) {
        // Keeps the returned bean for later set requests, copies its enable flag into
        // oneKeyMaskEnabled, refreshes the cover and saves the state to the local table.
        if (o instanceof OPOneKeyMaskVideoBean) {
            oneKeyMaskVideoBean = (OPOneKeyMaskVideoBean) o;
            ToastLog.logDebug(TAG, " oneKeyMaskVideoBean： " , oneKeyMaskVideoBean.toString());
            if (oneKeyMaskVideoBean != null) {
                oneKeyMaskEnabled = oneKeyMaskVideoBean.isEnable();
                updateAKeyCover();
                BuddyInfoService.getInstance().updateMaskState(oneKeyMaskVideoBean.isEnable(), devId, (AppHolder.getDoorBellService()).getUserName());
            } else {
                ToastLog.logDebug(TAG, " oneKeyMaskVideoBean is null... ");
            }
        }
    }


    // 展示遮蔽窗口
    public void showCoverWindow() {
        // Shows the cover and the mask button and hides the full-screen button. In portrait a 1080
        // px width gives 9 * 1080 / 16 = 607 px height. In landscape the width is screenHeightPx +
        // statusHeightPx and the height is screenWidthPx.
        ToastLog.logDebug(TAG, " 遮蔽窗口展示 ");
        llKeyCoverParent.setVisibility(View.VISIBLE);
        rlFullScreenParent.setVisibility(View.GONE);
        rlAKeyParent.setVisibility(View.VISIBLE);
        ivAKey.setImageResource(R.drawable.a_key_opened);

        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams)llKeyCoverParent.getLayoutParams();
        if (previewPortrait) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenWidthPx;
            lpWnd.height = 9 * lpWnd.width / 16;
            ToastLog.logDebug(TAG, " adapterAKeyCoverVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + statusHeightPx;
            lpWnd.height = screenWidthPx;
            ToastLog.logDebug(TAG, " adapterAKeyCoverVideoWindow() 横屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        }
        llKeyCoverParent.setLayoutParams(lpWnd);
    }


    // 更改视频页面大小
    public void adaptVideoWindow() {
        // Hides the cover first, then sizes the video to 16:9 in portrait. Example: width 1080
        // gives height 607. In landscape the width is screenHeightPx plus twice statusHeightPx, so
        // 2340 and 80 give 2500, with screenWidthPx as the height.
        llKeyCoverParent.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams)rlVideoSurfView.getLayoutParams();
        if (previewPortrait) {
            // 窗口布局展示时参数
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenWidthPx;
            lpWnd.height = (int)(9 * lpWnd.width / 16);
            ToastLog.logDebug(TAG, " adapterVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height,
                    " statusHeightPx: ", statusHeightPx);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + statusHeightPx * 2;
            lpWnd.height = screenWidthPx;
            ToastLog.logDebug(TAG, " adapterVideoWindow() 横屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height,
                    " statusHeightPx: ", statusHeightPx);
        }
        rlVideoSurfView.setLayoutParams(lpWnd);
    }


    // 切换横竖屏
    public void switchOrientation() {
        // From any requested orientation other than landscape or sensor landscape it requests
        // sensor landscape. Otherwise it requests portrait. Layout and sizes are applied later in
        // onConfigurationChanged.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ToastLog.logDebug(TAG, " switchOrientation() 切换横屏 ");
            previewPortrait = false;

        } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ToastLog.logDebug(TAG, " switchOrientation() 切换竖屏 ");
            previewPortrait = true;
        }
        // Moves a running recording timer to the chronometer of the new layout.
        updateTimerVisibility();
    }


    // 刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage msg) {
        // EventBus delivers this on the main thread. Only type 223 is handled: count 1 renames the
        // device, 28 removes it from the local table and the device list and closes the screen,
        // and 27 only closes the screen.
        if (msg.getType() == 223) {
            switch (msg.getCount()) {
                case 1:
                    String name = msg.getName();
                    if (!StringUtils.isStringNULL(name)) {
                        devNick = name;
                        showDeviceNick();
                    } else {
                        ToastLog.logDebug(TAG, " 直播界面 通知更新设备昵称为空 ");
                    }
                    break;
                case 28:
                    // 设备删除
                    ActivityNavigator.getInstance().sendBroadcast(LiveVideoActivity.this, 223);
                    BuddyInfoService.getInstance().deleteByBid(devId, (AppHolder.getDoorBellService()).getUserName());
                    DeviceListManager.getInstance().removeDevice(devId);
                    finish();
                    break;
                case 27:
                    finish();
                    break;
            }
        } else {
            ToastLog.logDebug(TAG, " 拦截其它响应 ");
        }
    }


    // 弹出显示加载图标
    public void showBufferDialog() {
        // Nothing is shown for an offline device. Each call also queues message 0, which after
        // 15000 ms marks the dialog failed and closes it unless dismissLoading removes it first.
        if (devStatus != 0) {
            loadingDialog
                    .setLoadingText("正在缓冲...")
                    .setSuccessText("开始直播")
                    .setFailedText("缓冲失败")
                    .setInterceptBack(false)
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .setRepeatCount(0)
                    .setShowTime(1000)
                    .setLoadStyle(0)
                    .show();
            handler.sendEmptyMessageDelayed(0, 15000);
        }
    }


    // 关闭加载窗口
    public void dismissLoading() {
        // Removing message 0 cancels every pending buffering timeout, including those queued by
        // earlier showBufferDialog calls.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        handler.removeMessages(0);
    }


    // 获取屏幕宽高
    public void getScreenSize() {
        // Supplies the three sizes that showCoverWindow and adaptVideoWindow use.
        screenWidthPx = ScreenUtils.getScreenWidth(LiveVideoActivity.this);
        screenHeightPx = ScreenUtils.getScreenHeight(LiveVideoActivity.this);
        statusHeightPx = ScreenUtils.getStatusBarHeight(LiveVideoActivity.this);
        ToastLog.logDebug(TAG ," getScreenSize() screenWidthPx: ", screenWidthPx
                , " screenHeightPx: ", screenHeightPx
                , " statusHeightPx: ", statusHeightPx);
    }


    // 横竖屏布局切换
    public void showView() {
        // Portrait shows the header, full-screen and mask buttons, the controllers and the
        // direction pad, and hides the landscape group. Landscape shows only the landscape group.
        ToastLog.logDebug(TAG, " showView() previewPortrait: ", previewPortrait);
        if (previewPortrait) {
            rlVideoTopHead.setVisibility(View.VISIBLE);
            rlFullScreenParent.setVisibility(View.VISIBLE);
            rlAKeyParent.setVisibility(View.VISIBLE);
            llControllerParent.setVisibility(View.VISIBLE);
            rlBottomParent.setVisibility(View.VISIBLE);
            rlDirectionControllerParent.setVisibility(View.VISIBLE);
            rlLandscapeParent.setVisibility(View.GONE);
        } else {
            rlVideoTopHead.setVisibility(View.GONE);
            rlFullScreenParent.setVisibility(View.GONE);
            rlAKeyParent.setVisibility(View.GONE);
            llControllerParent.setVisibility(View.GONE);
            rlBottomParent.setVisibility(View.GONE);
            rlDirectionControllerParent.setVisibility(View.GONE);
            rlLandscapeParent.setVisibility(View.VISIBLE);
        }
    }


    // 是否展示计时
    public void updateTimerVisibility() {
        // Changes nothing when no recording is running. During a recording it shows the
        // chronometer that belongs to the current layout.
        ToastLog.logDebug(TAG, " videoTimingEnd() 录像是否开启 record: " , monitorManager.isRecord(), " previewPortrait: " , previewPortrait);
        if (monitorManager.isRecord()) {
            if (previewPortrait) {
                timer.setVisibility(View.VISIBLE);
                timerLandscape.setVisibility(View.GONE);
            } else {
                timer.setVisibility(View.GONE);
                timerLandscape.setVisibility(View.VISIBLE);
            }
        }
    }


    // 计时开始
    public void startTimer() {
        // Both chronometers start from the same base and only one is shown, so after a rotation
        // the other displays the same elapsed time.
        if (previewPortrait) {
            timer.setVisibility(View.VISIBLE);
        } else {
            timerLandscape.setVisibility(View.VISIBLE);
        }
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        timerLandscape.setBase(SystemClock.elapsedRealtime());
        timerLandscape.start();
    }


    // 计时结束
    public void stopTimer() {
        // Resets and hides both chronometers, whichever one was visible.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.stop();
        timer.setVisibility(View.GONE);
        timerLandscape.setBase(SystemClock.elapsedRealtime());
        timerLandscape.stop();
        timerLandscape.setVisibility(View.GONE);
    }


    // 弹窗点击监听
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the permission dialog. A which value of 0 opens this app's settings page.
        dialog.dismiss();
        if (which == 0) {
            DeviceToolsHelper.openAppSettings(this);
        }
    }


    // 语音按钮触摸检测
    public void handleVoiceTouch(MotionEvent event) {
        // ACTION_DOWN starts a talk: it sets voiceTalking, records the time, mutes an open speaker
        // and queues message 2. ACTION_UP or ACTION_CANCEL ends it: it shows a hint for presses
        // under 1000 ms, restores the speaker and queues message 3. Other actions only re-run the
        // clickable block below.
        ToastLog.logDebug(TAG, " 操作类型: " , event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            voiceTalking = true;
            ToastLog.logDebug(TAG, " 按下效果... ");
            pressStartTime = System.currentTimeMillis();
            // An open speaker is muted for the talk, and muteSuspended remembers to open it again
            // on release.
            if (!muteSelected) {
                muteSuspended = true;
                muteSelected = true;
                applyMuteState();
            }
            // The talk is started through the handler, so it begins on a later main-looper turn
            // instead of inside the touch callback.
            handler.sendEmptyMessage(2);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ToastLog.logDebug(TAG, " 抬起效果... ");
            voiceTalking = false;
            // Example: releasing 600 ms after the press shows the long-press hint. The talk still
            // starts and stops through messages 2 and 3.
            if ((System.currentTimeMillis() - pressStartTime) < 1000) {
                ToastLog.toastShortRes(this, R.string.xm_video_long_press_start_speak);
            }
            // Only a mute that the talk itself forced is undone, so a user who had already muted
            // stays muted.
            if (muteSuspended) {
                if (muteSelected) {
                    muteSelected = false;
                    applyMuteState();
                }
                muteSuspended = false;
            }
            handler.sendEmptyMessage(3);
        }

        // Disables the click targets while talking and enables them again afterwards.
        // onViewClicked also rejects clicks through voiceTalking.
        if (voiceTalking) {
            rlVideoBack.setClickable(false);
            rlVideoSet.setClickable(false);
            tvVideoAlarmMsg.setClickable(false);
            tvVideoReplay.setClickable(false);
            tvVideoCloud.setClickable(false);
            rlMuteBtn.setClickable(false);
            rlSnapBtn.setClickable(false);
            rlSnapBtn.setClickable(false);
            rlVideoBtn.setClickable(false);
            tvVideoResolutionBtn.setClickable(false);
            rlFullScreenParent.setClickable(false);
            ivVideoBackLandscape.setClickable(false);

            rlMuteBtnLandscape.setClickable(false);
            rlSnapBtnLandscape.setClickable(false);
            rlVideoBtnLandscape.setClickable(false);
            tvVideoResolutionBtnLandscape.setClickable(false);
        } else {
            rlVideoBack.setClickable(true);
            rlVideoSet.setClickable(true);
            tvVideoAlarmMsg.setClickable(true);
            tvVideoReplay.setClickable(true);
            tvVideoCloud.setClickable(true);
            rlMuteBtn.setClickable(true);
            rlSnapBtn.setClickable(true);
            rlSnapBtn.setClickable(true);
            rlVideoBtn.setClickable(true);
            tvVideoResolutionBtn.setClickable(true);
            rlFullScreenParent.setClickable(true);
            ivVideoBackLandscape.setClickable(true);

            rlMuteBtnLandscape.setClickable(true);
            rlSnapBtnLandscape.setClickable(true);
            rlVideoBtnLandscape.setClickable(true);
            tvVideoResolutionBtnLandscape.setClickable(true);
        }
    }


    // 语音触摸监听
    public void setupVoiceTouchListener() {
        // Both talk buttons share one flow and differ only in their log text.
        tvVoice.setOnTouchListener((v, event) -> {
            return onVoiceTouchPortrait(v, event);
        });
        ivVoiceLandscape.setOnTouchListener((View v, MotionEvent event) -> {
            return onVoiceTouchLandscape(v, event);
        });
    }


    // 移动标记
    public void updateDirectionBg(int directionPos) {
        // While directionMoving is set, only the pressed direction's highlight shows. After
        // release the neutral background returns. Example: a press on index 2 shows the left
        // image.
        if (directionMoving) {
            switch (directionPos) {
                case 0:
                    directionNoneBg.setVisibility(View.GONE);
                    directionLeftBg.setVisibility(View.GONE);
                    directionTopBg.setVisibility(View.VISIBLE);
                    directionRightBg.setVisibility(View.GONE);
                    directionBottomBg.setVisibility(View.GONE);
                    break;
                case 1:
                    directionNoneBg.setVisibility(View.GONE);
                    directionLeftBg.setVisibility(View.GONE);
                    directionTopBg.setVisibility(View.GONE);
                    directionRightBg.setVisibility(View.GONE);
                    directionBottomBg.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    directionNoneBg.setVisibility(View.GONE);
                    directionLeftBg.setVisibility(View.VISIBLE);
                    directionTopBg.setVisibility(View.GONE);
                    directionRightBg.setVisibility(View.GONE);
                    directionBottomBg.setVisibility(View.GONE);
                    break;
                case 3:
                    directionNoneBg.setVisibility(View.GONE);
                    directionLeftBg.setVisibility(View.GONE);
                    directionTopBg.setVisibility(View.GONE);
                    directionRightBg.setVisibility(View.VISIBLE);
                    directionBottomBg.setVisibility(View.GONE);
                    break;
            }
        } else {
            directionNoneBg.setVisibility(View.VISIBLE);
            directionLeftBg.setVisibility(View.GONE);
            directionTopBg.setVisibility(View.GONE);
            directionRightBg.setVisibility(View.GONE);
            directionBottomBg.setVisibility(View.GONE);
        }
    }


    // 设置方向（上下左右）的触摸监听
    public void setupDirectionTouch() {
        // Each arrow button goes to its own handler, which passes its fixed index to
        // handleDirectionTouch.
        ivDirectionTopBtn.setOnTouchListener((v, event) -> {
            return onDirectionTopTouch(v, event);
        });
        ivDirectionDownBtn.setOnTouchListener((v, event) -> {
            return onDirectionDownTouch(v, event);
        });
        ivDirectionLeftBtn.setOnTouchListener((v, event) -> {
            return onDirectionLeftTouch(v, event);
        });
        ivDirectionRightBtn.setOnTouchListener((v, event) -> {
            return onDirectionRightTouch(v, event);
        });
    }


    // 移动效果
    public void handleDirectionTouch(MotionEvent event, final int direction) {
        // Pressing starts a background loop that sends the direction command every 100 ms. The
        // loop runs until ACTION_UP or ACTION_CANCEL clears directionMoving.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ToastLog.logDebug(TAG, " 按下移动按键 direction: ", direction);
            directionMoving = true;
            // Each press creates a new single-thread executor. The loop only ends through the
            // shared directionMoving flag, so a missing ACTION_UP or ACTION_CANCEL keeps it sending
            // commands.
            Executors.newSingleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    while (directionMoving) {
                        ToastLog.logDebug(TAG, " 开始移动... ");
                        // The check and the send share the lock with the release branch, so once
                        // the UI thread clears the flag no further move command leaves this loop
                        // and the stop command is the last one sent.
                        synchronized (LiveVideoActivity.this) {
                            if (directionMoving) {
                                sendPtzControl(direction, false);
                            }
                        }
                        try {
                            // Example: a 1 s hold sends about ten move commands.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ToastLog.logDebug(TAG, " 移动停止... ");
            synchronized (this) {
                directionMoving = false;
            }
            ivDirectionTopBtn.setFocusable(false);
            ivDirectionTopBtn.setSelected(false);
            ivDirectionTopBtn.setPressed(false);
            ivDirectionDownBtn.setFocusable(false);
            ivDirectionDownBtn.setSelected(false);
            ivDirectionDownBtn.setPressed(false);
            ivDirectionLeftBtn.setFocusable(false);
            ivDirectionLeftBtn.setSelected(false);
            ivDirectionLeftBtn.setPressed(false);
            ivDirectionRightBtn.setFocusable(false);
            ivDirectionRightBtn.setSelected(false);
            ivDirectionRightBtn.setPressed(false);
            // The stop command carries the same direction index as the moves it ends.
            sendPtzControl(direction, true);
        }
        // Runs for every event, so the highlight follows the press and the release.
        updateDirectionBg(direction);
    }


    // 发送移动指令
    public void sendPtzControl(int direction, boolean stop) {
        // Builds a command with the device id, direction index and stop flag, and sends it with no
        // result callback.
        PtzCtrlInfoBean ptzInfo = new PtzCtrlInfoBean();
        ptzInfo.setDevId(devId);
        ptzInfo.setPtzCommandId(direction);// 0是往上走，1是往下走，2是往左走，3是往右
        ptzInfo.setStop(stop);
        DeviceManager.getInstance().devPTZControl(ptzInfo, null);
    }



    /**
     * Holds the sorted integer date keys gathered over one local or cloud query pair.
     */
    private List dateList = new ArrayList<>();
    private int dateQueryCount = 0;// 查询次数，到 4 后归零

    /**
     * Created at steps 1 and 3, joined into at steps 2 and 4, and set to null after step 4.
     */
    private StringBuilder dateBuilder = null;

    @Override
    public void onHaveFileData(HashMap hashMap, int type) {
        ToastLog.logDebug(TAG, " onHaveFileData() 获取日期集合成功 ");
        ++dateQueryCount;
        // Clearing only at steps 1 and 3 lets steps 2 and 4 join the results of two queries.
        if ((dateQueryCount == 1) || (dateQueryCount == 3)) {
            if (dateList != null) {
                dateList.clear();

            } else {
                ToastLog.logDebug(TAG, " onHaveFileData() 居然没有初始化数据 ");
                dateList = new ArrayList();
            }
            dateBuilder = new StringBuilder();
        }

        if (hashMap != null) {
            Iterator iterDate = hashMap.entrySet().iterator();
            while (iterDate.hasNext()) {
                Map.Entry eDate = (Map.Entry) (iterDate.next());
                if (eDate != null) {
                    ToastLog.logDebug(TAG, " onHaveFileData() key: " , eDate.getKey().toString());
                    // Keys are parsed as integers, so a non-numeric key throws
                    // NumberFormatException.
                    dateList.add(Integer.parseInt(eDate.getKey().toString()));

                } else {
                    ToastLog.logDebug(TAG, " onHaveFileData() key is null... ");
                }
            }
            // Sorting here keeps the joined string ascending however the map iterates.
            Collections.sort(dateList);
        }

        switch (dateQueryCount) {
            case 1:
                // The cached local value stays blank when step 2 finds no dates.
                cacheStore.putString(devId + "date_local_list", "");
                ToastLog.logDebug(TAG, " onHaveFileData() 获取 本地 今天数据 ");
                TimeShaftManager.getInstance().searchCalendar(devId, this, 0, 1);
                break;
            case 2:
                // The last entry gets no trailing comma, so the result is a plain comma-separated
                // list.
                if (dateList != null && dateList.size() > 0) {
                    for (int i = 0; i < dateList.size(); ++i) {
                        if (i == (dateList.size() - 1)) {
                            dateBuilder.append(dateList.get(i));

                        } else {
                            dateBuilder.append(dateList.get(i)).append(",");
                        }
                    }
                    ToastLog.logDebug(TAG, " onHaveFileData() 本地 有日期数据... "
                            , dateList.size()
                            , " : "
                            , dateBuilder.toString());
                    cacheStore.putString(devId + "date_local_list", dateBuilder.toString());
                    localDates = dateBuilder.toString();
                }
                ToastLog.logDebug(TAG, " onHaveFileData() 获取 云 昨天数据 ");
                TimeShaftManager.getInstance().searchCalendar(devId, this, 1, 2);
                break;
            case 3:
                // The cached cloud value stays blank when step 4 finds no dates.
                cacheStore.putString(devId + "date_cloud_list", "");
                ToastLog.logDebug(TAG, " onHaveFileData() 获取 云 今天数据 ");
                TimeShaftManager.getInstance().searchCalendar(devId, this, 0, 2);
                break;
            case 4:
                if (dateList != null && dateList.size() > 0) {
                    for (int i = 0; i < dateList.size(); ++i) {
                        if (i == (dateList.size() - 1)) {
                            dateBuilder.append(dateList.get(i));

                        } else {
                            dateBuilder.append(dateList.get(i)).append(",");
                        }
                    }
                    ToastLog.logDebug(TAG, " onHaveFileData() 云 有日期数据... "
                            , dateList.size()
                            , " : "
                            , dateBuilder.toString());
                    cacheStore.putString(devId + "date_cloud_list", dateBuilder.toString());
                    cloudDates = dateBuilder.toString();
                }
                // Resets the chain so that another requestFileDates call starts again at step 1.
                dateQueryCount = 0;
                dateList.clear();
                dateBuilder = null;
                break;
        }
    }


    /**
     * Launched after the alarm permission is granted. It carries the device entity and a dev_role
     * extra and starts in a new task.
     */
    public void openMessageManager() {
        Intent intent = new Intent("com.brivaro.doorbell.NewMessageManagerFragment");
        intent.setPackage(getPackageName());
        intent.putExtra("devEntityObj", devEntity);
        intent.putExtra("dev_role", -7);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    // 查询本地和云端日期
    public void requestFileDates() {
        // First step of the chain. Each later step is started from onHaveFileData.
        ToastLog.logDebug(TAG, " onHaveFileData() 获取 本地 昨天数据 devId: ", devId);
        TimeShaftManager.getInstance().searchCalendar(devId, this, 1, 1);
    }


    /**
     * Being static and holding only a weak reference, pending messages such as the 15 s timeout do
     * not keep a finished activity alive.
     */
    private static class ActivityHandler extends Handler {
        private final String tag = "LiveVideoActivity_MyHandler";
        private final WeakReference activityRef;

        public ActivityHandler(LiveVideoActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected, in which case the message is only logged.
            LiveVideoActivity activity = (LiveVideoActivity) this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // The 15 s buffering timeout: marks the dialog failed and closes it.
                        activity.loadingDialog.loadFailed();
                        activity.dismissLoading();
                        break;
                    case 1:
                        if (activity.monitorManager != null) {
                            String thumbNailPath = PathUtils.getThumbnailPath(activity.devId, activity);
                            ToastLog.logDebug(tag, " 开始保存缩略图 thumbnailPath: ", thumbNailPath);
                            // Sets where the player stores this device's thumbnail, which needs
                            // the player created in playVideo.
                            activity.monitorManager.setSaveThumbnailFileName(thumbNailPath);// 本地缩略图
                        } else {
                            ToastLog.logDebug(tag, " 开始保存缩略图 monitorPlayer is null... ");
                        }
                        break;
                    case 2:
                        // The talk flow queues this on press and the reset below on release.
                        activity.showVoicePressed();
                        break;
                    case 3:
                        activity.resetVoiceButton();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }
}
