/*
 * Runs a two-camera video call with a doorbell device. It starts or joins the call, draws the
 * decoded frames of both cameras onto two SurfaceViews, and offers talk, speaker, voice-change,
 * quality, snapshot, recording and quick voice-reply controls. Call setup moves between three
 * paths: a wake loop driven by ActivityHandler messages, a direct or fast call through the IoT
 * core, and binding both surfaces to an opened channel. EventBus events push device state, channel
 * id, first-frame and hang-up signals into that flow. Frames arrive through the VideoCallback
 * methods and are kept as the latest bitmap per camera under frameLock, and a FrameRenderThread
 * draws them letterboxed at most once per 50 ms. Layout switches between two stacked views in
 * portrait and a full view plus a small top-right view in landscape, and any call to finish first
 * goes through hangUpCall.
 */
package com.brivaro.doorbell.ui.activity.ring;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


import callback.VideoCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.CustomRelativeLayout;
import com.brivaro.doorbell.ui.view.DrawRectView;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.doorbell.util.BitmapFileUtils;
import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import app.url.PermissionConstants;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;

import app.data.entity.DeviceDetailsInfo;

import app.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


import app.log.ToastLog;


import app.request2.ShadowSettingsRequest;

import app.util.ScreenUtils;

import app.util.EmptyChecker;
import app.util.MediaPayload;
import app.util.PopUtils;
import app.util.WindowUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import app.picker.OptionsPickerBuilder;
import app.picker.view.OptionsPicker;
import app.picker.listener.OnOptionsConfirmListener;

public class DoubleDevVideoActivity extends BaseActivity implements VideoCallback, PopUtils.OnPopupItemListener {
    private static final String TAG = "DoubleDevVideoActivity";

    // ======================== 常量 ========================
    private static final int DEFAULT_VIDEO_WIDTH = 960;
    /**
     * Default video size, used only as the starting value of screenVideoWidth and
     * screenVideoHeight; loadCallParams replaces both when the device details record exists.
     */
    private static final int DEFAULT_VIDEO_HEIGHT = 1280;
    /**
     * Portrait top margin of the video container, read by setupPortraitLayout, onCameraPicked and
     * restorePortraitLayout so all three place the container at the same height.
     */
    private static final int PORTRAIT_MARGIN_DP = 45;
    /**
     * Gap between the two stacked camera views in portrait; it also adds to the container height,
     * so two views of height h need 2h plus this gap.
     */
    private static final int PORTRAIT_GAP_DP = 10;
    /**
     * Height of the top overlay built in createTopOverlay, which holds the back icon, the call
     * time, the record time and, in portrait, the bitrate text.
     */
    private static final int OVERLAY_HEIGHT_DP = 56;
    /**
     * Delay before hideMenuRunnable hides the portrait menu; every tap that shows or keeps the
     * menu restarts this delay through rescheduleHideMenu.
     */
    private static final int MENU_HIDE_DELAY = 3000;
    /**
     * One wake request is sent per RING_INTERVAL while ringRetryCount is at most RING_MAX_COUNT,
     * so the counter runs 0 through 30 and the loop sends 31 requests about one second apart
     * before it stops itself.
     */
    private static final int RING_INTERVAL = 1000;
    private static final int RING_MAX_COUNT = 30;
    /**
     * Wait between stopping the recorders in finishRecording and running recordRunnable, which
     * copies the finished files into the album and closes the loading box.
     */
    private static final int RECORD_RESTART_DELAY = 2000;
    /**
     * With a 50 ms minimum between draws, the render thread updates the two surfaces at most about
     * 20 times per second.
     */
    private static final int FRAME_MIN_INTERVAL = 50; // ms, 渲染帧率限制
    /**
     * Short sleep used while frames are still pending, so a throttled draw is retried soon instead
     * of waiting the full 48 ms idle period.
     */
    private static final int FRAME_SLEEP_MS = 2;      // ms, 渲染线程空闲间隔
    /**
     * Mask value used when the privacy coordinate string is empty, has an unparsable last field,
     * or a last field greater than 1.
     */
    private static final int DEFAULT_PRIVACY_MASK_VALUE = 0;

    // ======================== Handler 消息 ========================
    private static final int HANDLER_RING = 1;
    /**
     * Message codes handled by ActivityHandler.handleMessage; each is sent through the activity's
     * handler field, and onDestroy drops all pending ones with removeCallbacksAndMessages.
     */
    private static final int HANDLER_INVITE_AGAIN = 2;
    private static final int HANDLER_HANGUP_LOADING = 3;
    private static final int HANDLER_CONNECT_TIMEOUT = 4;
    private static final int HANDLER_LOADING_PERCENT = 5;
    private static final int HANDLER_CHANNEL_REPLY = 6;
    private static final int HANDLER_LOADING = 7;
    private static final int HANDLER_FIRSTFRAME = 8;

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(com.brivaro.doorbell.R.id.draw_rect)
    DrawRectView drawRect;
    @BindView(com.brivaro.doorbell.R.id.gif_video_loading)
    ImageView gf_videoLoadingGif;
    @BindView(com.brivaro.doorbell.R.id.img_record_voice_state_p)
    ImageView img_record_voice_state_p;
    @BindView(com.brivaro.doorbell.R.id.img_replay2)
    ImageView img_replay2;
    @BindView(com.brivaro.doorbell.R.id.img_sound_p)
    ImageView img_sound_p;
    @BindView(com.brivaro.doorbell.R.id.iv_accept)
    ImageView iv_accept;
    @BindView(com.brivaro.doorbell.R.id.iv_fast_replay)
    ImageView iv_fast_replay;
    @BindView(com.brivaro.doorbell.R.id.iv_record_video)
    ImageView iv_record_video;
    @BindView(com.brivaro.doorbell.R.id.iv_voice_state_p)
    ImageView iv_voice_state_p;
    @BindView(com.brivaro.doorbell.R.id.lin_accept)
    LinearLayout lin_accept;
    @BindView(com.brivaro.doorbell.R.id.lin_fast_replay)
    LinearLayout lin_fast_replay;
    @BindView(com.brivaro.doorbell.R.id.lin_record_video)
    LinearLayout lin_record_video;
    @BindView(com.brivaro.doorbell.R.id.lin_replay2)
    LinearLayout lin_replay2;
    @BindView(com.brivaro.doorbell.R.id.lin_video_menu)
    LinearLayout lin_video_menu;
    @BindView(com.brivaro.doorbell.R.id.ll_video_accpet)
    LinearLayout ll_video_accpet;
    @BindView(com.brivaro.doorbell.R.id.ll_video_call_ing_bottom)
    RelativeLayout ll_video_call_ing_bottom;
    @BindView(com.brivaro.doorbell.R.id.ll_video_loading)
    LinearLayout ll_video_loading;
    @BindView(com.brivaro.doorbell.R.id.realy_videoLoadingLayout)
    CustomRelativeLayout realy_videoLoadingLayout;
    @BindView(com.brivaro.doorbell.R.id.rect_layout)
    RelativeLayout rectLayout;
    @BindView(com.brivaro.doorbell.R.id.rel_video_call_ing)
    RelativeLayout relVideoCallIng;
    @BindView(com.brivaro.doorbell.R.id.root)
    RelativeLayout root;
    /**
     * Camera view for index 0 frames: the upper view in portrait, and the full view in landscape
     * unless camerasSwapped is set.
     */
    @BindView(com.brivaro.doorbell.R.id.sv_video_camera1)
    SurfaceView svVideoCamera1;
    /**
     * Camera view for index 1 frames (any index other than 0 in onBitmap): the lower view in
     * portrait, and the small top-right view in landscape unless camerasSwapped is set.
     */
    @BindView(com.brivaro.doorbell.R.id.sv_video_camera2)
    SurfaceView svVideoCamera2;
    @BindView(com.brivaro.doorbell.R.id.title)
    LinearLayout title;
    /**
     * Bound to the record-time id but used by updateLoadingPercent to show the loading text with
     * its percentage while the call connects.
     */
    @BindView(com.brivaro.doorbell.R.id.tv_video_record_time)
    TextView tvPercent;
    @BindView(com.brivaro.doorbell.R.id.tv_ring_state)
    TextView tv_ring_state;
    @BindView(com.brivaro.doorbell.R.id.tv_videoLoadingDevName)
    TextView tv_videoLoadingDevName;
    @BindView(com.brivaro.doorbell.R.id.tv_videoLoadingHangUp)
    TextView tv_videoLoadingHangUp;
    @BindView(com.brivaro.doorbell.R.id.tv_video_muti_dvp)
    TextView tv_video_muti_dvp;

    // ======================== 摄像头选择 ========================
    private int pendingLayoutMode = 0;
    /**
     * Layout choice in effect: -1 shows both cameras, 0 only camera 1, 1 only camera 2.
     * onCameraPicked maps picker choices 0, 1, 2 to these values; pendingLayoutMode keeps the raw
     * picker index so the picker reopens on it.
     */
    private int singleCameraType = -1;

    // ======================== 控制面板 ========================
    private LinearLayout sideLeftLayout;
    /**
     * Landscape button columns and the small-window control bar; createControlViews builds them on
     * demand and setupLandscapeLayout adds them to relVideoCallIng, so they stay null until the
     * first landscape layout or attachBitrateText needs them.
     */
    private LinearLayout sideRightLayout;
    private LinearLayout bottomControlLayout;

    // ======================== 浮层 ========================
    private RelativeLayout topOverlayLayout;
    /**
     * Overlay views created once by createTopOverlay; updateTopOverlay and buildRecordTimeParams
     * check them for null because they exist only after the call timer has started.
     */
    private ImageView backIcon;
    private TextView callTimeText;
    private TextView recordTimeText;

    /**
     * Landscape buttons built by createControlViews; the update methods for mic, speaker, sound
     * and recording check these for null and also set the matching portrait icons.
     */
    private ImageView muteButton;
    private ImageView voiceButton;
    private ImageView hangUpButton;
    private ImageView replayButton;
    private ImageView photoButton;
    private ImageView recordButton;
    private ImageView screenButton;
    private ImageView voiceSwitchButton;
    private TextView qualityButton;
    private TextView bitrateText;

    // ======================== 视频码率 ========================
    private int bitrateKbps = 0;
    /**
     * Set once by ensureOverlayAttached; attachBitrateText and refreshRecordOverlay do nothing
     * until it is true, so the bitrate text appears only after the first frame.
     */
    private boolean overlayCreated = false;

    // ======================== 布局状态 ========================
    private boolean layoutReady = false;
    /**
     * portrait follows the last configuration seen in onConfigurationChanged; layoutReady becomes
     * true in setupPortraitLayout and gates taps, menu hiding, landscape switching and swaps.
     */
    private boolean portrait = true;
    /**
     * False means camera 1 is the full view and camera 2 the small view in landscape; swapCameras
     * flips it, and onCameraPicked and restorePortraitLayout reset it.
     */
    private boolean camerasSwapped = false;
    private int portraitVideoHeight = 0;
    /**
     * Stays false for an incoming call until the accept button is pressed; while false,
     * onConfigurationChanged forces portrait orientation.
     */
    private boolean answerReaded = false;

    // ======================== 设备信息 ========================
    private String deviceId;
    private int userRole;
    private String userAccount;
    private String peerUid;
    private String deviceNick;
    private String deviceName;
    /**
     * A value of 1 makes onBuddyStatusChanged and resumeOrStartCall call the device directly; any
     * other value, including the default 0 when no record is found, goes through the wake path.
     */
    private int buddyStatus = 0;

    private SurfaceHolder topSurfaceHolder;
    private SurfaceHolder bottomSurfaceHolder;
    /**
     * Each flag is set when its surface is created and cleared when it is destroyed;
     * startMediaStream needs both true, and mediaStreamStarted keeps that start to a single run.
     */
    private boolean surface1Ready = false;
    private boolean surface2Ready = false;
    private boolean mediaStreamStarted = false;

    // ======================== 线程状态 ========================
    private volatile boolean rendering = true;

    // ======================== 设备参数 ========================
    private int replyState = 0;
    private int callState;
    /**
     * Camera size from the device details, passed to callFast and used for recording, which falls
     * back to 1920 by 1080 when either value is 0.
     */
    private int videoWidth;
    private int videoHeight = 0;

    // ======================== 呼叫状态 ========================
    private boolean useUdpState = false;
    /**
     * Set when call or callFast is issued; connectCall and startFastCall return early while it is
     * set, so each can issue only one request.
     */
    private boolean callRequested = false;
    /**
     * Set when callFast returns a non-blank peer id; startNewCall then skips new calls, and
     * HANDLER_RING sends the server address and peer id in its wake request.
     */
    private boolean fastCallActive = false;
    /**
     * Set by events 20014, 20015 and 20036 once a call was requested; the next startNewCall(true),
     * issued by event 235, then calls inviteAgain instead of connecting again.
     */
    private boolean inviteAgainPending = false;
    /**
     * True while the wake loop runs, so requestCall does not start a second loop; it is cleared
     * when the loop ends, when a call connects, or when the device reports it is awake.
     */
    private boolean wakeRequested = false;
    /**
     * hasCall marks that a call is under way (cleared again when binding or calling does not
     * complete), surfaceBound that both surfaces were handed to the channel, and answerReceived is
     * set by event 20039 and checked five seconds after a call.
     */
    private boolean hasCall = false;
    private boolean surfaceBound = false;
    private boolean answerReceived = false;
    private boolean firstFrame = false;
    /**
     * coverScheduled keeps the cover save to a single scheduling; pendingCoverSave is volatile
     * because the handler sets it on the main thread and the render thread clears it when it saves
     * the next drawn frame.
     */
    private boolean coverScheduled;
    private volatile boolean pendingCoverSave;
    /**
     * Set only by hangUpCall; it blocks repeat hang-ups, drops incoming frames and channel
     * binding, and lets finish reach super.finish.
     */
    private boolean exiting = false;
    private boolean incomingCall = false;
    private boolean micEnabled = false;
    private boolean speakerEnabled = false;
    /**
     * True means the normal voice; toggleSound flips it and sends changeSound(0) or
     * changeSound(1), and resetSound sends changeSound(0) on hang-up.
     */
    private boolean normalSound = true;
    private int ringRetryCount = 0;
    private String peerId = "";
    private String serverIp = "";
    private int serverPort = 0;
    /**
     * Channel id, -1 until the intent or event 235 supplies one; a value of 0 or more switches
     * connectCall and the surface callbacks from calling to binding surfaces.
     */
    private int channelId = -1;
    /**
     * After the first frame, HANDLER_HANGUP_LOADING ends the call once callTimeoutMs (two minutes)
     * has passed; HANDLER_CONNECT_TIMEOUT ends it when no first frame arrives within
     * connectTimeoutMs (25 seconds) of startMediaStream.
     */
    private int callTimeoutMs = 120000;
    private int connectTimeoutMs = 25000;

    private AnimationDrawable loadingAnimation;
    /**
     * Fake progress for the loading screen: HANDLER_LOADING_PERCENT adds 1 to 8 each second, and
     * updateLoadingPercent caps the shown value at 99.
     */
    private int loadingPercent = 0;
    /**
     * Quality index 0 to 3 as reported back by event 20007; it picks the label in
     * updateQualityText and the preselected entry of the quality picker.
     */
    private int qualityLevel = 0;

    // ======================== 隐私遮挡 ========================
    private boolean privacyMode = false;
    /**
     * Dash-separated mask string: x, y, width, height and a last mask field. It comes from the
     * intent and is replaced by the device details value when that record exists.
     */
    private String privacyMaskCoords;

    private int screenVideoWidth = DEFAULT_VIDEO_WIDTH;
    private int screenVideoHeight = DEFAULT_VIDEO_HEIGHT;

    /**
     * Four reply labels; the picker index plus one is sent to replyVoice, so the first entry is
     * sent as 1.
     */
    private final ArrayList<String> replyOptions = new ArrayList<>();
    private OptionsPicker replyPicker;
    /**
     * Handler for delayed call, timeout and loading messages; it holds the activity weakly and is
     * set to null in onDestroy.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private FrameRenderThread renderThread = null;

    /**
     * Latest bitmap per camera, written by onBitmap and read by the render thread, both under
     * frameLock. Each payload's initialized flag is false while its bitmap has not yet been drawn.
     */
    private MediaPayload topFrame;
    private MediaPayload bottomFrame;

    // ======================== 渲染缓存 ========================
    private Paint bitmapPaint = null;
    private Paint strokePaint;
    /**
     * Reused source and destination rectangles, touched only by drawFitBitmap on the render thread
     * under frameLock.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    /**
     * Per-camera cache of the letterbox layout, index 0 for camera 1 and 1 for camera 2; an entry
     * is reused while its source and destination sizes match, and clearLayoutCache marks both
     * entries stale.
     */
    private final boolean[] layoutValid = new boolean[2];
    private final int[] cachedSrcWidth = new int[2];
    private final int[] cachedSrcHeight = new int[2];
    private final int[] cachedDstWidth = new int[2];
    private final int[] cachedDstHeight = new int[2];
    private final int[] offsetX = new int[2];
    private final int[] offsetY = new int[2];
    private final int[] scaledWidth = new int[2];
    private final int[] scaledHeight = new int[2];

    /**
     * renderLock only carries wait and notify between onBitmap and the render thread; frameLock
     * guards the two frame payloads and the bitmaps inside them.
     */
    private final Object renderLock = new Object();
    private final Object frameLock = new Object();

    /**
     * lastRenderTime is the time of the last draw attempt and drives the 50 ms throttle;
     * lastOnCallTime is the time of the last call or reinvite and drives the two second reinvite
     * limit.
     */
    private long lastRenderTime = 0L;
    private long lastOnCallTime = 0L;

    /**
     * Kept so onDestroy can remove exactly these callbacks from the surface holders.
     */
    private SurfaceHolder.Callback topSurfaceCallback;
    private SurfaceHolder.Callback bottomSurfaceCallback;

    // ======================== 控制隐藏 ========================
    private boolean controlsVisible = true;
    /**
     * Main-thread handler for the timers, the menu hide and the recording save; it is separate
     * from handler, which onDestroy clears.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable hideMenuRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the menu only in portrait after layout is ready, so a hide queued before a
            // switch to landscape has no effect.
            if (portrait && layoutReady) {
                if (lin_video_menu != null) {
                    lin_video_menu.setVisibility(View.GONE);
                    controlsVisible = false;
                }
            }
        }
    };

    // ======================== 通话计时 ========================
    private long callStartTime = 0L;
    private boolean callTimerRunning = false;
    /**
     * Reposts itself every second until callTimerRunning is cleared; for example, 65000 ms after
     * callStartTime it shows 01:05.
     */
    private final Runnable callTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!callTimerRunning) {
                return;
            }
            long duration = System.currentTimeMillis() - callStartTime;
            if (callTimeText != null) {
                callTimeText.setText(formatCallTime(duration));
            }
            mainHandler.postDelayed(this, 1000L);
        }
    };

    // ======================== 录制定时 ========================
    private long recordStartTime = 0L;
    private boolean recordTimerRunning = false;
    /**
     * Same self-reposting loop as the call timer but for recordStartTime; stopRecordTimer clears
     * the flag and removes the pending post.
     */
    private final Runnable recordTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!recordTimerRunning) {
                return;
            }
            long duration = System.currentTimeMillis() - recordStartTime;
            if (recordTimeText != null) {
                recordTimeText.setText(formatCallTime(duration));
            }
            mainHandler.postDelayed(this, 1000L);
        }
    };

    // ======================== 录制状态 ========================
    private boolean recording = false;
    /**
     * Per-camera recording flags, set only after the matching record call was issued, so
     * finishRecording and cleanupRecording stop only recorders that were started.
     */
    private boolean recordingTop = false;
    private boolean recordingBottom = false;
    /**
     * Folder and file names of the latest recording; copyRecordsToAlbum reads them on a worker
     * thread after the recorders have stopped.
     */
    private String recordDir;
    private String topRecordFile;
    private String bottomRecordFile;

    // 录制结束后把文件存入相册并关闭加载框
    private final Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            saveRecordsToAlbumAsync();
            dismissLoading();
        }
    };

    /**
     * Created on first showLoading and reused; dismissLoading closes it and drops its 20 second
     * auto-close message.
     */
    private LoadingDialog loadingDialog;

    /**
     * Receives one PixelCopy result, or null when the view could not be copied or the copy failed.
     */
    interface BitmapCallback2 {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Sets the theme before super.onCreate, then registers for EventBus and binds views before the
     * permission check, so an early finish still has everything set up. Because finish is
     * overridden, that early exit runs hangUpCall and closes after the two second delay. The init
     * calls run in order: intent data, device record, call parameters, surface callbacks, layout
     * and UI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeBase);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowUtils.setFullScreen(this);
        setContentView(com.brivaro.doorbell.R.layout.activity_double_dev_video);
        StatusBarUtil.setColor(this, Color.BLACK, 0);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // The call cannot start without audio recording permission, so the screen closes with a
        // short toast.
        if (!XXPermissions.isGranted(this, PermissionConstants.RECORD_AUDIO)) {
            ToastUtils.showShort(R.string.audio_per);
            finish();
            return;
        }

        // loadBuddyInfo must run before loadCallParams and the surface callbacks, because the call
        // paths they start read userRole, peerUid and buddyStatus.
        initData();
        initListener();
        loadBuddyInfo();
        loadCallParams();
        bindSurfaceCallbacks();
        setupVideoLayout();
        initCallUi();
        updateDeviceNameText();
        initReplyOptions();
    }

    private void initData() {
        // Reads the device id, the incoming flag and an optional channel id from the intent; a
        // channel id of -1 means no channel is open yet.
        userAccount = getUserName();
        deviceId = getIntent().getStringExtra("bid");
        incomingCall = getIntent().getBooleanExtra("inComingFlagHangupCall", false);
        ToastLog.logError("initData:", "devId:" + deviceId + " isComming:" + incomingCall);
        channelId = getIntent().getIntExtra("channelId", -1);

        // The ring_call preference stays false while this screen runs and is set back to true in
        // hangUpCall and onDestroy.
        prefs.putBoolean("ring_call", false);

        getIntent().getBooleanExtra("act_now", false);

        // The privacy flag and coordinates come from the intent, but loadCallParams later
        // overwrites privacyMaskCoords when a device details record is found.
        privacyMode = getIntent().getBooleanExtra("isSetPrivacy", false);
        privacyMaskCoords = getIntent().getStringExtra("py_cd");
        ToastLog.logError("initData:", "isSetPrivacy:" + privacyMode + " py_cd:" + privacyMaskCoords);
    }

    private void initListener() {
        // Taps on the background toggle menus or landscape controls; taps on a camera view can
        // also swap the two views in landscape.
        root.setOnClickListener(this::onRootClick);
        View.OnClickListener cameraListener = this::onCameraClick;
        svVideoCamera1.setOnClickListener(cameraListener);
        svVideoCamera2.setOnClickListener(cameraListener);
    }

    /**
     * 加载伙伴信息(设备状态/角色/UID)
     */
    private void loadBuddyInfo() {
        // When no record matches the device and user, role, status and uid keep their defaults, so
        // buddyStatus stays 0 and the call starts through the wake path.
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance()
                .findByBidAndUser(deviceId, userAccount);
        if (buddyInfo != null) {
            userRole = buddyInfo.getRole();
            buddyStatus = buddyInfo.getBuddyStatus();
            peerUid = buddyInfo.getUid();

            String nick = buddyInfo.getNick();
            // Falls back to the default nick when the user-set nick is null, empty or whitespace.
            deviceNick = StringUtils.isBlank(nick) ? buddyInfo.getDefaultNick() : nick;
            deviceName = buddyInfo.getName();
            ToastLog.logError("DoubleDevVideoActivity", "设备状态", buddyStatus);
            ToastLog.logError("DoubleDevVideoActivity", "设备角色", userRole);
            ToastLog.logError("DoubleDevVideoActivity", "设备UID", peerUid);
        }
    }

    /**
     * 设备在线状态刷新后决定直接呼叫还是发送唤醒
     */
    private void onBuddyStatusChanged() {
        // Reached through event type 0; it rereads the stored record and, while no frame has
        // arrived yet, either calls the device or starts the wake loop.
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance()
                .findByBidAndUser(deviceId, userAccount);
        if (buddyInfo != null) {
            buddyStatus = buddyInfo.getBuddyStatus();
            ToastLog.logError("DoubleDevVideoActivity", "设备在线状态", buddyStatus);
            peerUid = buddyInfo.getUid();
            if (buddyStatus == 1) {
                ToastLog.logError("DoubleDevVideoActivity", "是否播放视频：", firstFrame);
                // Once a frame has been shown, a later status update does not start another call.
                if (!firstFrame) {
                    startNewCall(false);
                }
            } else {
                ToastLog.logError("DoubleDevVideoActivity", "是否播放视频：", firstFrame, "唤醒状态：");
                // Starts the wake loop only if one is not already running; requestCall resets the
                // retry count as well.
                if (!firstFrame && !wakeRequested) {
                    ringRetryCount = 0;
                    requestCall();
                }
            }
        }
    }

    /**
     * 加载呼叫参数：视频分辨率、隐私坐标、呼叫方式、自动回复状态
     */
    private void loadCallParams() {
        // Copies the camera size, privacy string, call mode and reply mode from the stored device
        // details; without a record, videoWidth and videoHeight stay 0 and callState stays 0,
        // which disables the fast call.
        DeviceDetailsInfo deviceDetails = DeviceDetailsManager.getInstance()
                .findByBidAndUser(deviceId, userAccount);
        if (deviceDetails != null) {
            videoWidth = deviceDetails.getCameraWidth();
            videoHeight = deviceDetails.getCameraHeight();

            screenVideoWidth = videoWidth;
            screenVideoHeight = videoHeight;

            privacyMaskCoords = deviceDetails.getPyCd();
            callState = deviceDetails.getAnswerToneSat();
            replyState = deviceDetails.getKeepCall();
            // Switches the reply icons to their gray forms when replyState is 1.
            updateReplyIcons();
        }
    }

    /**
     * 初始化视频通话界面
     */
    private void initCallUi() {
        // An outgoing call counts as answered at once, so rotation is unlocked and the stacked
        // portrait layout is built; an incoming call hides the loading box and keeps the accept
        // buttons disabled until the first frame.
        if (!incomingCall) {
            answerReaded = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            setupPortraitLayout();
        } else {
            realy_videoLoadingLayout.setVisibility(View.GONE);
            setAcceptButtonsEnabled(false);
        }
    }

    /**
     * 绑定 SurfaceView 的创建/销毁回调，自动管理 Surface 生命周期
     */
    private void bindSurfaceCallbacks() {
        // Both callbacks follow the same steps: on create, mark the surface ready, try
        // startMediaStream, which waits for both surfaces, then bind to the channel if one is
        // known. On destroy, drop the binding so the next create binds again.
        topSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                topSurfaceHolder = holder;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface1Ready = true;
                topSurfaceHolder = holder;
                startMediaStream();
                if (channelId >= 0) {
                    bindChannelSurface();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface1Ready = false;
                topSurfaceHolder = null;
                // Clearing the bound flag lets bindChannelSurface hand the new surfaces to the
                // channel after the view is recreated.
                surfaceBound = false;
                // A destroyed surface may return with another size, so both cached letterbox
                // layouts are recomputed on the next draw.
                clearLayoutCache();
            }
        };

        bottomSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                bottomSurfaceHolder = holder;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface2Ready = true;
                bottomSurfaceHolder = holder;
                startMediaStream();
                if (channelId >= 0) {
                    bindChannelSurface();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface2Ready = false;
                bottomSurfaceHolder = null;
                surfaceBound = false;
                clearLayoutCache();
            }
        };

        svVideoCamera1.getHolder().addCallback(topSurfaceCallback);
        svVideoCamera2.getHolder().addCallback(bottomSurfaceCallback);
    }

    /**
     * 清除布局缓存
     */
    private void clearLayoutCache() {
        // Only marks the two cache entries stale; drawFitBitmap recomputes scale and offsets on
        // the next frame for each camera.
        boolean[] valid = this.layoutValid;
        valid[0] = false;
        valid[1] = false;
    }

    /**
     * 获取已准备好的Surface（可见且Surface有效时返回）
     */
    private static Surface getReadySurface(SurfaceView view) {
        // Returns null when the view is null or not VISIBLE, the holder is null, the surface is
        // missing or invalid, or any exception occurs; a hidden camera therefore never gets drawn
        // or bound.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            try {
                SurfaceHolder holder = view.getHolder();
                if (holder == null) {
                    return null;
                }
                Surface surface = holder.getSurface();
                if (surface != null && surface.isValid()) {
                    return surface;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 判断SurfaceView的Surface是否可用
     */
    private static boolean isSurfaceReady(SurfaceView view) {
        // True only when getReadySurface finds a visible view with a valid surface.
        return getReadySurface(view) != null;
    }

    private void loadServerAddress() {
        // Reads the server address from preferences according to useUdpState; missing keys give an
        // empty ip and port 0. HANDLER_RING sends these values in the fast-call wake request.
        if (useUdpState) {
            serverIp = prefs.getStringOr("rtcudpip", "");
            serverPort = prefs.getIntOr("rtcudpport", 0);
        } else {
            serverIp = prefs.getStringOr("rtcserverip", "");
            serverPort = prefs.getIntOr("rtcserverport", 0);
        }
    }

    private void updateDeviceNameText() {
        // Shows the nick on the loading screen and, if the layout has it, on the call screen
        // title.
        tv_videoLoadingDevName.setText(deviceNick);
        TextView callDevName = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_video_call_dev_name);
        if (callDevName != null) {
            callDevName.setText(deviceNick);
        }
    }

    /**
     * 视频显示区：按屏幕宽度以 864:480 比例计算高度
     */
    private void setupVideoLayout() {
        // Sizes camera 1 to the screen width at a 864:480 ratio; for a 1080 px wide screen the
        // height is 1080 * 480 / 864 = 600 px. setupPortraitLayout later replaces these params for
        // outgoing calls and accepted incoming calls.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int videoH = screenW * 480 / 864;
        if (svVideoCamera1 != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenW, videoH);
            svVideoCamera1.setLayoutParams(lp);
        }
    }

    /**
     * 两个 Surface 都就绪后注册帧回调并开始呼叫
     */
    private void startMediaStream() {
        // Runs once, after both surfaces exist; mediaStreamStarted blocks later surface creations
        // from starting a second call.
        if (surface1Ready && surface2Ready && !mediaStreamStarted) {
            if (renderThread == null) {
                renderThread = new FrameRenderThread();
            }

            // Registers this activity as the service's VideoCallback, so frames and bitrate reach
            // onBitmap and onVideoBitrate; onDestroy sets the callback back to null.
            BaseServiceActivity.doorBellService.setCallbackView(this);
            mediaStreamStarted = true;

            // When the client is logged out, a login is scheduled and the call is not started
            // here; resumeOrStartCall is then reached through the event type 1011 branch, and no
            // connect timeout is set on this path.
            if (!DoorBellService.client.isLogin()) {
                Log.d(TAG, "当前App已经掉线正在重新登录...");
                BaseServiceActivity.doorBellService.scheduleLogin(27);
                return;
            }
            // Starts the 25 second connect timeout; onFirstFrameShown removes it when video
            // arrives, otherwise HANDLER_CONNECT_TIMEOUT hangs up.
            handler.sendEmptyMessageDelayed(HANDLER_CONNECT_TIMEOUT, connectTimeoutMs);
            resumeOrStartCall();
        }
    }

    /**
     * 继续或开始呼叫
     */
    private void resumeOrStartCall() {
        // An incoming call with a known channel only needs its surfaces bound; otherwise an online
        // device is called directly and any other state tries the fast call and the wake loop.
        if (incomingCall && channelId >= 0) {
            bindChannelSurface();
            return;
        }
        if (buddyStatus == 1) {
            startNewCall(false);
        } else {
            restartCallFlow();
        }
    }

    /**
     * 绑定已打开的通道Surface
     */
    private boolean bindChannelSurface() {
        // Returns true when both surfaces were just handed to the channel or were bound before. It
        // returns false when the surfaces are not ready or the IoT calls throw, and returns the
        // current bound flag when no channel exists or the screen is exiting.
        if (channelId >= 0 && !surfaceBound && !exiting && !isFinishing()) {
            if (surface1Ready && surface2Ready) {
                Surface mainSurface = getReadySurface(svVideoCamera1);
                Surface subSurface = getReadySurface(svVideoCamera2);
                if (mainSurface != null && subSurface != null) {
                    try {
                        // The main surface goes to the channel with the user role first, then the
                        // second surface is set through setSubFace.
                        DoorBellService.client.getIotCore().setSurface(userRole, channelId, mainSurface);
                        DoorBellService.client.getIotCore().setSubFace(subSurface);
                        surfaceBound = true;
                        Log.d(TAG, "bindChannelSurface ok channelId=" + channelId);
                        return true;
                    } catch (Exception e) {
                        Log.e(TAG, "bindChannelSurface failed: " + e.getMessage());
                        return false;
                    }
                }
            }
            return false;
        }
        return surfaceBound;
    }

    /**
     * 启动视频通话：已有通道则绑定 Surface，否则主动呼叫。
     */
    private void connectCall() {
        // Calling or binding replaces waking, so the wake loop is stopped first.
        handler.removeMessages(HANDLER_RING);
        wakeRequested = false;
        Log.d(TAG, " channelId: " + channelId);
        if (channelId >= 0) {
            Log.d(TAG, "IOT设置surface...");
            if (!bindChannelSurface()) {
                Log.w(TAG, "IOT setSurface skipped: surface not ready");
                // Clearing hasCall lets the next startNewCall try again, for example after a
                // surface is created; when exiting, hasCall stays as it is.
                if (!exiting) {
                    hasCall = false;
                }
            }
        } else {
            hasCall = false;
            // Only the first call request is sent; later calls return until callRequested is
            // cleared, which happens in startFastCall on failure.
            if (callRequested) {
                return;
            }
            callRequested = true;
            lastOnCallTime = System.currentTimeMillis();
            // The video size 864 by 480 is passed as a fixed value here, unlike callFast, which
            // uses the device's camera size.
            DoorBellService.client.getIotCore().call(userRole, peerUid, 864, 480, useUdpState, 0, 0, 0, 0);
            // Five seconds later HANDLER_INVITE_AGAIN restarts the wake loop if event 20039 has
            // not set answerReceived.
            handler.sendEmptyMessageDelayed(HANDLER_INVITE_AGAIN, 5000L);
        }
    }

    private void startNewCall(boolean reinvite) {
        try {
            // Only event 235 passes true; when an earlier device event marked a reinvite as
            // pending, that call sends inviteAgain instead of a new call.
            if (inviteAgainPending && reinvite) {
                Log.e(TAG, "二次呼叫....");
                inviteAgain();
                return;
            }
            // Reads as fastCallActive || (hasCall && (channelId < 0 || surfaceBound)): a fast call
            // blocks everything, and a marked call blocks a new one unless a channel exists whose
            // surfaces are still unbound, which lets the binding be retried.
            if (fastCallActive || hasCall && (channelId < 0 || surfaceBound)) {
                if (hasCall) {
                    Log.d(TAG, "当前存在会话, 跳过呼叫 isHasCall: " + hasCall);
                }
                return;
            }
            wakeRequested = false;
            hasCall = true;
            Log.d(TAG, "开始新的视频通话...");
            connectCall();
        } catch (Exception e) {
            ToastLog.toastShortText(this, getString(R.string.hc_double_dev_video_call_start_failed, e.getMessage()));
        }
    }

    // ======================== 横竖屏 ========================

    /**
     * 设置竖屏布局：两个摄像头上下排列
     */
    private void setupPortraitLayout() {
        // Builds the stacked portrait layout at 16:9 per view. For a 1080 px wide screen each view
        // is 1080 * 1080 / 1920 = 607 px tall, and the container is 607 * 2 plus the gap.
        tv_ring_state.setVisibility(View.GONE);
        ll_video_accpet.setVisibility(View.GONE);
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int videoH = screenW * 1080 / 1920;
        portraitVideoHeight = videoH;

        int marginTop = dpToPx(PORTRAIT_MARGIN_DP);
        int gap = dpToPx(PORTRAIT_GAP_DP);

        int totalH = videoH * 2 + gap;
        RelativeLayout.LayoutParams lpContainer =
                (RelativeLayout.LayoutParams) relVideoCallIng.getLayoutParams();
        // Rules left by the landscape layout, such as CENTER_IN_PARENT, are removed before the top
        // rule is added, so the container sits under the top margin.
        lpContainer.removeRule(RelativeLayout.BELOW);
        lpContainer.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lpContainer.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpContainer.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpContainer.topMargin = marginTop;
        lpContainer.leftMargin = 0;
        lpContainer.rightMargin = 0;
        lpContainer.height = totalH;
        lpContainer.width = ViewGroup.LayoutParams.MATCH_PARENT;
        relVideoCallIng.setLayoutParams(lpContainer);

        RelativeLayout.LayoutParams lpCam1 =
                (RelativeLayout.LayoutParams) svVideoCamera1.getLayoutParams();
        lpCam1.width = screenW;
        lpCam1.height = videoH;
        lpCam1.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lpCam1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpCam1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpCam1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        svVideoCamera1.setLayoutParams(lpCam1);

        RelativeLayout.LayoutParams lpCam2 =
                (RelativeLayout.LayoutParams) svVideoCamera2.getLayoutParams();
        lpCam2.width = screenW;
        lpCam2.height = videoH;
        lpCam2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpCam2.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpCam2.removeRule(RelativeLayout.ABOVE);
        lpCam2.removeRule(RelativeLayout.BELOW);
        // Camera 2 is placed below camera 1 with the gap as its top margin, which the container
        // height already includes.
        lpCam2.addRule(RelativeLayout.BELOW, com.brivaro.doorbell.R.id.sv_video_camera1);
        lpCam2.topMargin = gap;
        lpCam2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        svVideoCamera2.setLayoutParams(lpCam2);
        // Shows the menu and starts its three second hide timer, then marks layout as ready so
        // taps, rotation and swaps are handled from now on.
        showMenu();
        ll_video_call_ing_bottom.setVisibility(View.VISIBLE);
        relVideoCallIng.requestLayout();
        layoutReady = true;
        Log.d(TAG, "屏幕宽度: " + screenW);
        Log.d(TAG, "视频高度: " + videoH);
        Log.d(TAG, "容器总高度: " + totalH);
    }

    /**
     * 摄像头交换后的收尾：刷新 Z 序并重新定位小窗控制条
     */
    private void finishCameraSwap() {
        // Runs one layout pass after a swap; it only acts in landscape while both cameras are
        // shown, restacking the surfaces and moving the control bar next to the new small view.
        if (!portrait && singleCameraType == -1 && countVisibleCameras() == 2) {
            swapCameraZOrder();
            if (bottomControlLayout != null) {
                bottomControlLayout.setVisibility(View.VISIBLE);
            }
            bringControlsToFront();
            scheduleMiniCameraLayout();
        }
    }

    private class FrameRenderThread extends Thread {
        /**
         * Per-thread stop flag; stopRendering clears it, while the shared rendering flag stops
         * every render thread.
         */
        private volatile boolean running = true;

        public void stopRendering() {
            // Clearing the flag and interrupting ends the loop either at its next check or from
            // inside sleep or wait; notifyAll also wakes a thread blocked in wait.
            running = false;
            interrupt();
            synchronized (renderLock) {
                renderLock.notifyAll();
            }
        }

        @Override
        public void run() {
            // Runs at display priority, so frame drawing is scheduled ahead of normal background
            // work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
            // The loop ends when this thread is stopped, when rendering is turned off by onPause
            // or onDestroy, or when the activity is finishing.
            while (running && !isInterrupted() && rendering && !isFinishing()) {
                boolean hasPendingFrames;

                // Checking and drawing happen under frameLock, so onBitmap cannot swap or recycle
                // a bitmap while it is being drawn.
                synchronized (frameLock) {
                    boolean hasTop = topFrame != null && !topFrame.initialized;
                    boolean hasBottom = bottomFrame != null && !bottomFrame.initialized;
                    hasPendingFrames = hasTop || hasBottom;

                    if (hasPendingFrames) {
                        Bitmap topBitmap = topFrame != null ? topFrame.bitmap : null;
                        Bitmap bottomBitmap = bottomFrame != null ? bottomFrame.bitmap : null;
                        // A frame is marked drawn only when the draw succeeded and the payload
                        // still holds the same bitmap; a throttled or failed draw leaves it
                        // pending for the next pass.
                        if (drawFramesToSurfaces(topBitmap, bottomBitmap)) {
                            if (hasTop && topFrame != null && topFrame.bitmap == topBitmap) {
                                topFrame.initialized = true;
                            }
                            if (hasBottom && bottomFrame != null && bottomFrame.bitmap == bottomBitmap) {
                                bottomFrame.initialized = true;
                            }
                        }
                    }
                }

                try {
                    // Pending frames are retried after 2 ms; otherwise the thread waits up to 48
                    // ms or until wakeRenderer is called after a new frame arrives.
                    if (hasPendingFrames) {
                        Thread.sleep(FRAME_SLEEP_MS);
                        continue;
                    }
                    synchronized (renderLock) {
                        renderLock.wait(48L);
                        continue;
                    }
                } catch (InterruptedException e) {
                }
                // Reached only when sleep or wait was interrupted, which ends the thread.
                break;
            }
        }
    }

    private boolean drawFramesToSurfaces(Bitmap topBitmap, Bitmap bottomBitmap) {
        // Returns false without drawing when rendering is off, when the activity is finishing, or
        // when less than 50 ms passed since the last attempt. For example, a frame at 1030 ms
        // after an attempt at 1000 ms stays pending and is drawn at 1050 ms or later.
        if (!rendering || isFinishing()) {
            return false;
        }

        long now = System.currentTimeMillis();
        if (now - lastRenderTime < FRAME_MIN_INTERVAL) {
            return false;
        }

        boolean drawn = false;
        Canvas topCanvas = null;
        Canvas bottomCanvas = null;

        try {
            if (bitmapPaint == null) {
                bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                bitmapPaint.setAntiAlias(true);
            }

            // Each surface is drawn only when its view is visible with a valid surface and a
            // non-zero size; a hidden camera keeps its old content and is skipped.
            if (isSurfaceReady(svVideoCamera1)) {
                int topWidth = svVideoCamera1.getWidth();
                int topHeight = svVideoCamera1.getHeight();
                if (topWidth > 0 && topHeight > 0) {
                    topCanvas = svVideoCamera1.getHolder().lockCanvas();
                    if (topCanvas != null) {
                        if (topBitmap != null && !topBitmap.isRecycled()) {
                            drawFitBitmap(0, topCanvas, topBitmap, topWidth, topHeight, false);
                            // The first top frame drawn after HANDLER_FIRSTFRAME sets the flag is
                            // saved as the device cover, and the flag is cleared so only one save
                            // happens.
                            if (pendingCoverSave) {
                                pendingCoverSave = false;
                                saveCoverAsync(topBitmap);
                            }
                        } else {
                            // A missing or recycled bitmap clears the surface to black instead of
                            // leaving stale pixels.
                            topCanvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC);
                        }
                        drawActiveBorder(topCanvas, svVideoCamera1, topWidth, topHeight);
                        drawn = true;
                    }
                }
            }

            if (isSurfaceReady(svVideoCamera2)) {
                int bottomWidth = svVideoCamera2.getWidth();
                int bottomHeight = svVideoCamera2.getHeight();
                if (bottomWidth > 0 && bottomHeight > 0) {
                    bottomCanvas = svVideoCamera2.getHolder().lockCanvas();
                    if (bottomCanvas != null) {
                        if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
                            drawFitBitmap(1, bottomCanvas, bottomBitmap, bottomWidth, bottomHeight, false);
                        } else {
                            bottomCanvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC);
                        }
                        drawActiveBorder(bottomCanvas, svVideoCamera2, bottomWidth, bottomHeight);
                        drawn = true;
                    }
                }
            }

            // The time is stored after any attempt that passed the throttle, even when no canvas
            // could be locked, so the next try waits another 50 ms.
            lastRenderTime = now;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every locked canvas is posted back even when drawing threw, because a canvas left
            // locked would block the next lockCanvas on that surface.
            if (topCanvas != null && svVideoCamera1 != null) {
                try {
                    SurfaceHolder holder = svVideoCamera1.getHolder();
                    if (holder != null) {
                        holder.unlockCanvasAndPost(topCanvas);
                    }
                } catch (Exception ignored) {
                }
            }
            if (bottomCanvas != null && svVideoCamera2 != null) {
                try {
                    SurfaceHolder holder = svVideoCamera2.getHolder();
                    if (holder != null) {
                        holder.unlockCanvasAndPost(bottomCanvas);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return drawn;
    }

    /**
     * 画中画时给较小的画面描边
     */
    private void drawActiveBorder(Canvas canvas, SurfaceView view, int width, int height) {
        // Draws a border only on the smaller of two visible camera views, so the small landscape
        // window stands out. Equal areas, as in the stacked portrait layout, get no border.
        if (canvas == null || view == null || width <= 0 || height <= 0) {
            return;
        }
        if (countVisibleCameras() != 2) {
            return;
        }
        View otherView = svVideoCamera1;
        if (view == otherView) {
            otherView = svVideoCamera2;
        }
        if (otherView == null || otherView.getVisibility() != View.VISIBLE) {
            return;
        }
        int otherWidth = otherView.getWidth();
        int otherHeight = otherView.getHeight();
        if (otherWidth <= 0 || otherHeight <= 0) {
            return;
        }
        if (width * height >= otherWidth * otherHeight) {
            return;
        }
        initStrokePaint();
        float strokeWidth = strokePaint.getStrokeWidth();
        // A view no wider or taller than the stroke gets no border.
        if (width <= strokeWidth || height <= strokeWidth) {
            return;
        }
        // Insetting by half the stroke keeps the whole stroke inside the canvas; with a 4.5 px
        // stroke the rectangle runs from 2.25 px to the size minus 2.25 px.
        float offset = strokeWidth / 2f;
        canvas.drawRect(offset, offset, width - offset, height - offset, strokePaint);
    }

    private void initStrokePaint() {
        // Built once on first use, with a 1.5 dp stroke converted to pixels for the current
        // display.
        if (strokePaint != null) {
            return;
        }
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(stroke);
        strokePaint.setColor(0xE6FFFFFF);
    }

    /**
     * 按比例居中绘制帧，缩放结果按摄像头缓存
     */
    private void drawFitBitmap(int cameraIndex, Canvas canvas, Bitmap bitmap, int dstWidth, int dstHeight,
                               boolean allowSmallScale) {
        // Fits the frame inside the view at its own aspect ratio and fills the rest with black.
        // For a 1280 by 960 frame in a 1080 by 607 view, scale = min(0.84375, 0.6323) = 0.6323,
        // giving 809 by 607 px at offsetX = (1080 - 809) / 2 = 135 and offsetY = 0.
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC);
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        if (srcWidth <= 0 || srcHeight <= 0) {
            return;
        }

        // Any index other than 0 or 1 uses the cache slot of camera 1.
        int index = cameraIndex == 0 || cameraIndex == 1 ? cameraIndex : 0;
        // Scale and offsets are recomputed only when the cache entry is stale or the frame or view
        // size changed; otherwise the stored rectangles are reused.
        if (!layoutValid[index]
                || cachedSrcWidth[index] != srcWidth
                || cachedSrcHeight[index] != srcHeight
                || cachedDstWidth[index] != dstWidth
                || cachedDstHeight[index] != dstHeight) {

            float scale = Math.min(
                    (float) dstWidth / srcWidth,
                    (float) dstHeight / srcHeight
            );
            int finalScaledWidth = Math.round(srcWidth * scale);
            int finalScaledHeight = Math.round(srcHeight * scale);

            cachedSrcWidth[index] = srcWidth;
            cachedSrcHeight[index] = srcHeight;
            cachedDstWidth[index] = dstWidth;
            cachedDstHeight[index] = dstHeight;
            offsetX[index] = (dstWidth - finalScaledWidth) / 2;
            offsetY[index] = (dstHeight - finalScaledHeight) / 2;
            scaledWidth[index] = finalScaledWidth;
            scaledHeight[index] = finalScaledHeight;
            layoutValid[index] = true;
        }

        srcRect.set(0, 0, cachedSrcWidth[index], cachedSrcHeight[index]);
        dstRect.set(
                offsetX[index],
                offsetY[index],
                offsetX[index] + scaledWidth[index],
                offsetY[index] + scaledHeight[index]
        );

        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
    }

    private void saveCoverAsync(Bitmap frame) {
        // Uses the device name as the cover key, falling back to the device id, and gives up when
        // that key or the user account is blank.
        if (frame == null || frame.isRecycled()) {
            return;
        }
        String saveCameraId = StringUtils.isNotBlank(deviceName) ? deviceName : deviceId;
        if (StringUtils.isBlank(saveCameraId) || StringUtils.isBlank(userAccount)) {
            ToastLog.logDebug("DoubleDevVideoActivity", "saveBitmapToVideoCoverPicDir: no mac or userName");
            return;
        }

        // Bitmap.getConfig can return null for some pixel formats, so ARGB_8888 is used as the
        // copy format in that case.
        Bitmap.Config config = frame.getConfig() != null ? frame.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap cacheBitmap;
        try {
            // The copy is owned by the save thread, so onBitmap can recycle the live frame while
            // the JPEG is still being written; an out-of-memory copy skips the save.
            cacheBitmap = frame.copy(config, false);
        } catch (OutOfMemoryError e) {
            ToastLog.logError("DoubleDevVideoActivity", "saveBitmapToVideoCoverPicDir copy OOM");
            return;
        }
        if (cacheBitmap == null) {
            return;
        }

        new Thread(() -> saveCoverBitmap(saveCameraId, cacheBitmap), "double-dev-video-cover-save").start();
    }

    private void saveCoverBitmap(String cameraId, Bitmap bitmap) {
        // Writes the copy as a JPEG at quality 88 into the file DoorbellUtils returns for this
        // account and camera key, then recycles the copy in every case.
        try {
            File coverFile = DoorbellUtils.getPicFile(this, userAccount, cameraId);
            boolean ok;
            try (FileOutputStream fos = new FileOutputStream(coverFile)) {
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 88, fos);
                fos.flush();
                // The save counts as successful only when compress reports success and the file is
                // not empty after flushing.
                ok = compressed && coverFile.length() > 0;
            }
            if (ok) {
                ToastLog.logDebug("DoubleDevVideoActivity", "auto video cover saved: ", cameraId);
            }
        } catch (IOException e) {
            ToastLog.logError("DoubleDevVideoActivity", "saveBitmapToVideoCoverPicDir save: ", e.getMessage());
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void saveCoverFromFrame() {
        Bitmap bitmap;
        // Called by HANDLER_FIRSTFRAME right after it sets pendingCoverSave, so the cover is saved
        // from the latest top frame now and the flag is cleared to stop the render thread from
        // saving again.
        synchronized (frameLock) {
            // The top bitmap is read and copied by saveCoverAsync while frameLock is held, so
            // onBitmap cannot recycle it during the copy.
            if (topFrame != null && topFrame.bitmap != null && !topFrame.bitmap.isRecycled()) {
                bitmap = topFrame.bitmap;
            } else {
                bitmap = null;
            }
            if (bitmap != null) {
                pendingCoverSave = false;
                saveCoverAsync(bitmap);
            }
        }
    }

    private void refreshRecordButton() {
        // Shows the record time instead of the call time while recording, then moves the bitrate
        // text to line up with whichever is visible.
        if (callTimeText == null || recordTimeText == null) {
            return;
        }
        if (recording) {
            callTimeText.setVisibility(View.GONE);
            recordTimeText.setVisibility(View.VISIBLE);
        } else {
            recordTimeText.setVisibility(View.GONE);
            callTimeText.setVisibility(View.VISIBLE);
        }
        refreshRecordOverlay();
    }

    private void refreshRecordOverlay() {
        // Only in portrait, after the overlay exists, and only while the bitrate text sits inside
        // the top overlay, because the landscape position uses a LinearLayout parent.
        if (bitrateText == null || topOverlayLayout == null || !portrait || !overlayCreated) {
            return;
        }
        if (bitrateText.getParent() != topOverlayLayout) {
            return;
        }
        bitrateText.setLayoutParams(buildRecordTimeParams());
    }

    // ======================== 视频帧回调 ========================

    @Override
    public void onBitmap(Bitmap bitmap, int cameraIndex) {
        // Frames are dropped while exiting or finishing, so nothing new is stored after hang-up or
        // after recycleFrameBitmaps.
        if (bitmap == null || bitmap.isRecycled() || exiting || isFinishing()) {
            return;
        }

        // Camera index 0 fills the top payload and any other index the bottom payload; each new
        // bitmap is marked not drawn.
        synchronized (frameLock) {
            if (cameraIndex == 0) {
                if (topFrame == null) {
                    topFrame = new MediaPayload(false, bitmap);
                } else {
                    Bitmap old = topFrame.bitmap;
                    topFrame.bitmap = bitmap;
                    topFrame.initialized = false;
                    // The replaced bitmap is recycled under frameLock, where the render thread
                    // cannot be drawing it; it is skipped when the service passed the same bitmap
                    // again.
                    recycleBitmap(old, bitmap);
                }
            } else {
                if (bottomFrame == null) {
                    bottomFrame = new MediaPayload(false, bitmap);
                } else {
                    Bitmap old = bottomFrame.bitmap;
                    bottomFrame.bitmap = bitmap;
                    bottomFrame.initialized = false;
                    recycleBitmap(old, bitmap);
                }
            }
        }

        // Starts a render thread if none is alive, for example after onPause stopped the previous
        // one, then wakes it so the frame is drawn without waiting out the 48 ms idle period.
        startRenderThread();
        wakeRenderer();
    }

    @Override
    public void onVideoDataPlaying() {
        // The service's playing signal is handled like event 33: both switch the screen to the
        // connected state.
        onFirstFrameShown();
    }

    @Override
    public void onImgData(byte[] videoBytes, int cameraIndex) {
    }

    @Override
    public void onVideoBitrate(int rate) {
        // Bitrate reports are ignored until video is showing; later ones are posted to the UI
        // thread because the text view must be changed there.
        if (!firstFrame) {
            return;
        }
        runOnUiThread(() -> setBitrateKbps(rate));
    }

    private void startRenderThread() {
        // No thread is started while exiting or finishing; a new FrameRenderThread replaces one
        // that has already ended.
        if (exiting || isFinishing()) {
            return;
        }
        if (renderThread == null || !renderThread.isAlive()) {
            renderThread = new FrameRenderThread();
            renderThread.start();
        }
    }

    private void releaseRenderer() {
        // Clearing rendering stops the loop of any render thread; the thread reference is dropped
        // so the next frame after onResume starts a fresh one.
        rendering = false;
        if (renderThread != null) {
            renderThread.stopRendering();
            renderThread = null;
        }
        wakeRenderer();
    }

    private void wakeRenderer() {
        // Wakes one thread waiting on renderLock; it only shortens the wait, since the render loop
        // also checks for frames every 48 ms.
        synchronized (renderLock) {
            renderLock.notify();
        }
    }

    private void recycleBitmap(Bitmap bitmap, Bitmap keep) {
        // Skips null and already recycled bitmaps, and the one to keep, so a bitmap that is still
        // stored is never freed.
        if (bitmap == null || bitmap == keep || bitmap.isRecycled()) {
            return;
        }
        try {
            bitmap.recycle();
        } catch (Exception ignored) {
        }
    }

    /**
     * 第一帧画面到达：切换到通话界面，并在 3 秒后保存封面
     */
    private void onFirstFrameShown() {
        // May run on the service callback thread or on the main thread through event 33, so UI
        // work is posted with runOnUiThread.
        firstFrame = true;
        Log.e(TAG, "第一帧画面");

        if (privacyMode) {
            runOnUiThread(this::setupPrivacyMaskIfNeeded);
        }

        // The cover save is scheduled three seconds after the first frame and only once per
        // screen.
        if (!coverScheduled) {
            coverScheduled = true;
            handler.removeMessages(HANDLER_FIRSTFRAME);
            handler.sendEmptyMessageDelayed(HANDLER_FIRSTFRAME, 3000L);
        }
        runOnUiThread(this::showConnectedUi);
        // Video is up, so the wake loop, the fake progress and the connect timeout stop, and the
        // two minute call limit starts.
        handler.removeMessages(HANDLER_RING);
        handler.removeMessages(HANDLER_LOADING_PERCENT);
        handler.removeMessages(HANDLER_CONNECT_TIMEOUT);
        handler.sendEmptyMessageDelayed(HANDLER_HANGUP_LOADING, callTimeoutMs);
    }

    private void showConnectedUi() {
        // Starts the call timer and the overlay, hides the loading views and enables the accept
        // buttons. An outgoing call turns the speaker on; an incoming call leaves it off until
        // accept is pressed.
        startCallTimer();
        ensureOverlayAttached();
        ll_video_loading.setVisibility(View.GONE);
        realy_videoLoadingLayout.setVisibility(View.GONE);

        lin_accept.setVisibility(View.VISIBLE);
        if (!EmptyChecker.isEmpty(loadingAnimation)) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        setAcceptButtonsEnabled(true);

        if (incomingCall) {
            speakerEnabled = false;
        } else {
            speakerEnabled = true;
        }
        updateMicState();
        updateSpeakerState();
    }

    private void setAcceptButtonsEnabled(boolean enabled) {
        // Enabling shows the active icons; the fast reply icon changes only when reply is allowed,
        // so the gray icon set by updateReplyIcons stays when replyState is 1.
        iv_fast_replay.setEnabled(enabled);
        iv_accept.setEnabled(enabled);
        if (enabled) {
            if (replyState != 1) {
                iv_fast_replay.setImageResource(R.mipmap.double_voice_big_reply);
            }
            iv_accept.setImageResource(R.mipmap.double_videocall);
        } else {
            iv_fast_replay.setImageResource(R.mipmap.d_voice_reply);
            iv_accept.setImageResource(R.mipmap.d_videocall);
        }
    }

    // ======================== 快捷通话 ========================

    private void prepareCallFast() {
    }

    private void startFastCall() {
        // Runs only in call mode 2 and only once per request. An offline device (status 0) sets
        // callState to 0, so later HANDLER_RING messages use the plain wake form.
        if (callState != 2) {
            return;
        }
        if (callRequested) {
            return;
        }
        prepareCallFast();
        if (buddyStatus == 0) {
            callState = 0;
            return;
        }
        callRequested = true;
        Surface surface1 = getReadySurface(svVideoCamera1);
        Surface surface2 = getReadySurface(svVideoCamera2);
        // Both surfaces must be ready because callFast renders straight into the first one and
        // setSubFace gives the second one to the IoT core before the call.
        if (surface1 != null && surface2 != null) {
            DoorBellService.client.getIotCore().setSubFace(surface2);
            peerId = DoorBellService.client.getIotCore().callFast(userRole, peerUid, videoWidth, videoHeight,
                    useUdpState, 0, 0, surface1);
            Log.d(TAG, ".......peerId: " + peerId);
            // A non-blank peer id marks the fast call as active and loads the server address used
            // by the wake request; a blank one drops back to call mode 0 and allows another
            // request.
            if (StringUtils.isNotBlank(peerId)) {
                loadServerAddress();
                fastCallActive = true;
            } else {
                callState = 0;
                callRequested = false;
            }
            return;
        }
        Log.w(TAG, "callFast skipped: surface not ready");
        callState = 0;
        callRequested = false;
    }

    /**
     * 发送唤醒，由 HANDLER_RING 循环重试
     */
    private void requestCall() {
        // Starts the wake loop only if it is not already running; HANDLER_RING then repeats every
        // second up to the retry limit.
        if (!wakeRequested) {
            wakeRequested = true;
            ringRetryCount = 0;
            handler.sendEmptyMessage(HANDLER_RING);
        }
    }

    private void restartCallFlow() {
        // The fast call runs first, so the first HANDLER_RING message already knows whether to
        // send the fast-call form with server address and peer id.
        startFastCall();
        requestCall();
    }

    private void inviteAgain() {
        long currentTime = System.currentTimeMillis();
        // A reinvite is refused within two seconds of the last call or reinvite; for example, one
        // at 1500 ms after lastOnCallTime returns without sending.
        if (currentTime - lastOnCallTime < 2000L) {
            Log.e(TAG, "短时间内不准二次呼叫");
            return;
        }

        try {
            // hasCall is cleared before the reinvite so a later startNewCall is not blocked by the
            // old call.
            hasCall = false;
            DoorBellService.client.getIotCore().inviteAgain(peerUid);
            lastOnCallTime = currentTime;
            inviteAgainPending = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ======================== 录屏 ========================

    private void updateRecordIcons() {
        // The icon and selected state follow recording for both the portrait record button and the
        // landscape button, if that one exists.
        int icon = recording ? R.mipmap.double_record_touch : R.mipmap.double_record;
        if (lin_record_video != null) {
            lin_record_video.setSelected(recording);
        }
        if (recordButton != null) {
            recordButton.setImageResource(icon);
        }
        iv_record_video.setImageResource(icon);
    }

    /**
     * 开始录制计时器
     */
    private void startRecordTimer() {
        // Resets the start time and the shown text before posting, and removes any pending post
        // first, so only one timer loop runs.
        recordStartTime = System.currentTimeMillis();
        recordTimerRunning = true;
        mainHandler.removeCallbacks(recordTimeRunnable);
        if (recordTimeText != null) {
            recordTimeText.setText("00:00");
        }
        mainHandler.post(recordTimeRunnable);
    }

    /**
     * 停止录制计时器
     */
    private void stopRecordTimer() {
        // After stopping the loop, the text is set to the final duration so it does not show a
        // value up to a second old.
        recordTimerRunning = false;
        mainHandler.removeCallbacks(recordTimeRunnable);

        // 更新时间显示为最终录制时间
        if (recordTimeText != null && recordStartTime > 0) {
            long duration = System.currentTimeMillis() - recordStartTime;
            recordTimeText.setText(formatCallTime(duration));
        }
    }

    private void stopRecording() {
        // Stopping from the user's button shows the loading box while the files are copied to the
        // album.
        finishRecording(true);
    }

    private void hangUpCall() {
        // Runs once: exiting is set before closeAllCall, so frames that arrive afterwards are
        // dropped and any later hang-up request returns at once.
        if (exiting) {
            return;
        }

        // Recorders are stopped before closeAllCall, without a loading box because the exit box is
        // shown next.
        finishRecording(false);
        stopCallTimer();
        resetSound();
        exiting = true;
        surfaceBound = false;

        // Marks the call as ended in preferences and cancels the cover save before the call is
        // closed.
        prefs.putBoolean("ring_call", true);
        handler.removeMessages(HANDLER_FIRSTFRAME);

        showLoadingDialog(this, R.string.exiting_please_wait, true);
        if (DoorBellService.client != null && DoorBellService.client.getIotCore() != null) {
            DoorBellService.client.getIotCore().closeAllCall();
        }

        // 延迟 2 秒后关闭页面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After two seconds the exit box is closed and finish runs; since exiting is now
                // true, the overridden finish calls super.finish.
                dismissLoadingDialog();
                finish();
            }
        }, 2000L);
    }

    private void finishRecording(boolean showLoading) {
        // Does nothing unless a recording is active, so a hang-up without recording does not
        // schedule the album copy.
        if (!recording && !recordingTop && !recordingBottom) {
            return;
        }
        // A pending album copy from an earlier stop is removed so only one copy runs for this
        // recording.
        mainHandler.removeCallbacks(recordRunnable);
        if (recordingTop) {
            DoorBellService.client.getIotCore().stopRecordDoubleVideoTop();
            recordingTop = false;
        }
        if (recordingBottom) {
            DoorBellService.client.getIotCore().stopRecordDoubleVideoBottom();
            recordingBottom = false;
        }
        recording = false;
        updateRecordIcons();
        stopRecordTimer();
        refreshRecordButton();

        if (showLoading) {
            showLoading();
        }
        // The album copy runs after RECORD_RESTART_DELAY, giving the recorders time to finish
        // their files.
        mainHandler.postDelayed(recordRunnable, RECORD_RESTART_DELAY);
    }

    /**
     * 拍照
     */
    private void capture() {
        // Posted to the container so the snapshot runs after pending layout work, using the views'
        // current sizes.
        relVideoCallIng.post(this::takeScreenshot);
    }

    private void saveRecordsToAlbumAsync() {
        // The application context is passed so the worker thread saving to the gallery does not
        // need the activity itself.
        Context appContext = getApplicationContext();
        new Thread(() -> copyRecordsToAlbum(appContext)).start();
    }

    private void updateQualityText() {
        // Labels for 0 auto, 1 fluent, 2 normal and 3 high; values outside 0 to 3 leave the text
        // unchanged.
        switch (qualityLevel) {
            case 0:
                tv_video_muti_dvp.setText(getResources().getString(R.string.quality_auto));
                if (!EmptyChecker.isEmpty(qualityButton)) {
                    qualityButton.setText(getResources().getString(R.string.quality_auto));
                }
                break;
            case 1:
                tv_video_muti_dvp.setText(getResources().getString(R.string.quality_flu));
                if (!EmptyChecker.isEmpty(qualityButton)) {
                    qualityButton.setText(getResources().getString(R.string.quality_flu));
                }
                break;
            case 2:
                tv_video_muti_dvp.setText(getResources().getString(R.string.quality_normal));
                if (!EmptyChecker.isEmpty(qualityButton)) {
                    qualityButton.setText(getResources().getString(R.string.quality_normal));
                }
                break;
            case 3:
                tv_video_muti_dvp.setText(getResources().getString(R.string.quality_high));
                if (!EmptyChecker.isEmpty(qualityButton)) {
                    qualityButton.setText(getResources().getString(R.string.quality_high));
                }
                break;
            default:
                break;
        }
    }

    private void setBitrateKbps(int value) {
        // Called on the UI thread from onVideoBitrate; the value is stored even when the text view
        // does not exist yet.
        bitrateKbps = value;
        updateBitrateText();
    }

    private void updateBitrateText() {
        // The text is hidden until the first frame and then shows the latest value; for example,
        // 350 is shown as 350 KB/s.
        if (bitrateText == null) {
            return;
        }
        if (!firstFrame) {
            bitrateText.setVisibility(View.GONE);
            return;
        }
        bitrateText.setText(bitrateKbps + " KB/s");
        bitrateText.setVisibility(View.VISIBLE);
    }

    private void startLoadingAnimation() {
        // Starts the loading animation, if one was found, and the fake progress loop, which
        // onFirstFrameShown removes.
        if (!EmptyChecker.isEmpty(loadingAnimation)) {
            loadingAnimation.start();
        }
        handler.sendEmptyMessage(HANDLER_LOADING_PERCENT);
    }

    private void updateLoadingPercent() {
        // The stored value is capped too, so progress stops at 99% until video arrives.
        if (loadingPercent > 99) {
            loadingPercent = 99;
        }
        tvPercent.setText(getResources().getString(R.string.loading_safe) + " " + loadingPercent + "%");
    }

    private void showCallBaseViews() {
        // Fallback used when the privacy setup fails: restores the normal call views and hides the
        // rectangle layer.
        if (ll_video_accpet != null) {
            ll_video_accpet.setVisibility(View.VISIBLE);
        }
        if (ll_video_call_ing_bottom != null) {
            ll_video_call_ing_bottom.setVisibility(View.VISIBLE);
        }
        if (lin_video_menu != null) {
            lin_video_menu.setVisibility(View.VISIBLE);
        }
        if (rectLayout != null) {
            rectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 开始通话计时
     */
    private void startCallTimer() {
        // Starts the call timer from now; updateTopOverlay creates and attaches the overlay first,
        // so callTimeText exists when the first tick runs.
        callStartTime = System.currentTimeMillis();
        callTimerRunning = true;
        updateTopOverlay();
        mainHandler.removeCallbacks(callTimeRunnable);
        mainHandler.post(callTimeRunnable);
    }

    private void stopCallTimer() {
        callTimerRunning = false;
        mainHandler.removeCallbacks(callTimeRunnable);
    }

    // ======================== 浮层 ========================

    private void ensureOverlayAttached() {
        // Runs once, only after the first frame and only while both cameras are shown; in
        // single-camera mode no bitrate text is created.
        if (!overlayCreated && singleCameraType == -1 && firstFrame) {
            overlayCreated = true;
            ensureStatusText();
            attachBitrateText();
        }
    }

    private void ensureStatusText() {
        // The bitrate text is created once and later moved between parents by attachBitrateText.
        if (bitrateText != null) {
            return;
        }
        bitrateText = createStatusTextView();
    }

    private void updateTopOverlay() {
        // Builds the overlay if needed. The back icon shows only in landscape, to the right of the
        // left button column, and the overlay is attached and raised above the video.
        if (relVideoCallIng == null) {
            return;
        }
        createTopOverlay();
        if (backIcon != null) {
            backIcon.setVisibility(portrait ? View.GONE : View.VISIBLE);
            if (backIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
                int base = relVideoCallIng.getPaddingLeft();
                if (portrait) {
                    lp.leftMargin = dpToPx(8) + base;
                } else {
                    lp.leftMargin = computeSideLeftMargin() + base + dpToPx(10);
                }
                backIcon.setLayoutParams(lp);
            }
        }
        if (topOverlayLayout.getParent() == null) {
            relVideoCallIng.addView(topOverlayLayout);
        }
        topOverlayLayout.setVisibility(View.VISIBLE);
        topOverlayLayout.bringToFront();
        refreshRecordButton();
    }

    /**
     * 码率文字：竖屏挂在顶部浮层，横屏挂在小窗控制条
     */
    private void attachBitrateText() {
        // Detaches the bitrate text from its old parent, then adds it to the top overlay in
        // portrait or to the small-window control bar in landscape, since a view can have only one
        // parent.
        if (bitrateText == null || !overlayCreated) {
            return;
        }
        ViewGroup parent = (ViewGroup) bitrateText.getParent();
        if (parent != null) {
            parent.removeView(bitrateText);
        }
        if (portrait) {
            createTopOverlay();
            if (relVideoCallIng != null && topOverlayLayout.getParent() == null) {
                relVideoCallIng.addView(topOverlayLayout);
            }
            RelativeLayout.LayoutParams lp = buildRecordTimeParams();
            topOverlayLayout.addView(bitrateText, lp);
            topOverlayLayout.bringToFront();
        } else {
            if (bottomControlLayout == null) {
                // The control bar may not exist yet when the first frame arrives in landscape, so
                // it is built here.
                createControlViews();
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dpToPx(8);
            lp.gravity = Gravity.CENTER_VERTICAL;
            bottomControlLayout.addView(bitrateText, lp);
            if (bottomControlLayout.getParent() == null && relVideoCallIng != null) {
                relVideoCallIng.addView(bottomControlLayout);
            }
            bottomControlLayout.setVisibility(View.VISIBLE);
            bottomControlLayout.bringToFront();
        }
        updateBitrateText();
    }

    private void showMenu() {
        // Shows the portrait menu above the video, marks controls visible and restarts the
        // auto-hide timer.
        if (lin_video_menu == null) {
            return;
        }
        lin_video_menu.setVisibility(View.VISIBLE);
        lin_video_menu.bringToFront();
        controlsVisible = true;
        rescheduleHideMenu();
    }

    /**
     * 竖屏下 3 秒后自动隐藏菜单
     */
    private void rescheduleHideMenu() {
        // Any pending hide is removed first; a new one is posted only in portrait after layout is
        // ready, so the menu stays in landscape.
        mainHandler.removeCallbacks(hideMenuRunnable);
        if (portrait && layoutReady) {
            mainHandler.postDelayed(hideMenuRunnable, MENU_HIDE_DELAY);
        }
    }

    private void bringControlsToFront() {
        // Raises the side columns, the control bar and finally the top overlay, so the overlay
        // ends above everything else in the container.
        if (sideLeftLayout != null) {
            sideLeftLayout.bringToFront();
        }
        if (sideRightLayout != null) {
            sideRightLayout.bringToFront();
        }
        if (bottomControlLayout != null) {
            bottomControlLayout.bringToFront();
        }
        if (topOverlayLayout != null) {
            topOverlayLayout.bringToFront();
        }
    }

    /**
     * 创建顶部浮层：返回键、通话时长、录制时长
     */
    private void createTopOverlay() {
        // Built once and reused across rotations; later calls only return.
        if (topOverlayLayout != null) {
            return;
        }
        topOverlayLayout = new RelativeLayout(this);
        topOverlayLayout.setId(View.generateViewId());

        backIcon = new ImageView(this);
        backIcon.setId(View.generateViewId());
        backIcon.setImageResource(R.drawable.back_icon_white);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(
                dpToPx(16), dpToPx(16));
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backLp.leftMargin = dpToPx(8);
        backLp.topMargin = dpToPx(20);
        backIcon.setLayoutParams(backLp);
        backIcon.setOnClickListener(this::onBackIconClick);

        callTimeText = new TextView(this);
        callTimeText.setId(View.generateViewId());
        // The call time and record time texts share the same centered top position, and
        // refreshRecordButton shows only one of them at a time.
        callTimeText.setText("00:00");
        callTimeText.setTextColor(Color.WHITE);
        callTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        callTimeText.setPadding(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(4));
        callTimeText.setBackgroundResource(R.drawable.btn_half_coner_transport);
        RelativeLayout.LayoutParams timeLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        timeLp.topMargin = dpToPx(12);
        callTimeText.setLayoutParams(timeLp);

        topOverlayLayout.addView(backIcon);
        topOverlayLayout.addView(callTimeText);

        recordTimeText = new TextView(this);
        recordTimeText.setId(View.generateViewId());
        recordTimeText.setText("00:00");
        recordTimeText.setTextColor(Color.WHITE);
        recordTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        recordTimeText.setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
        recordTimeText.setGravity(Gravity.CENTER);
        recordTimeText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.unread_icon, 0, 0, 0);
        recordTimeText.setCompoundDrawablePadding(dpToPx(3));
        recordTimeText.setBackgroundResource(R.drawable.btn_half_coner_transport);
        RelativeLayout.LayoutParams recordTimeLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recordTimeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        recordTimeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        recordTimeLp.topMargin = dpToPx(12);
        recordTimeText.setLayoutParams(recordTimeLp);
        recordTimeText.setVisibility(View.GONE);
        topOverlayLayout.addView(recordTimeText);

        RelativeLayout.LayoutParams overlayLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(OVERLAY_HEIGHT_DP));
        overlayLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topOverlayLayout.setLayoutParams(overlayLp);
    }

    /**
     * 创建横屏控制按钮：左侧、右侧按钮列与小窗控制条
     */
    private void createControlViews() {
        // Builds the landscape controls from the current state, so icons for mic, reply and
        // recording match settings made before the first rotation. The columns and bar are not
        // attached here; setupLandscapeLayout and attachBitrateText add them.
        sideLeftLayout = new LinearLayout(this);
        sideLeftLayout.setOrientation(LinearLayout.VERTICAL);
        sideLeftLayout.setId(View.generateViewId());

        muteButton = new ImageView(this);
        muteButton.setImageResource(R.mipmap.double_muteoff);
        muteButton.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40)));
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSound();
            }
        });

        voiceButton = new ImageView(this);
        if (micEnabled) {
            voiceButton.setImageResource(R.mipmap.double_voice_touch);
        } else {
            voiceButton.setImageResource(R.mipmap.dl_voice_mute);
        }
        LinearLayout.LayoutParams voiceLp = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));
        voiceLp.topMargin = dpToPx(30);
        voiceButton.setLayoutParams(voiceLp);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mic and applies it through updateMicState, which updates the icons and
                // the IoT core's audio recording.
                micEnabled = !micEnabled;
                updateMicState();
            }
        });

        hangUpButton = new ImageView(this);
        hangUpButton.setImageResource(R.mipmap.double_hang);
        LinearLayout.LayoutParams hangLp = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));
        hangLp.topMargin = dpToPx(30);
        hangUpButton.setLayoutParams(hangLp);
        hangUpButton.setOnClickListener(this::onHangUpClick);

        sideLeftLayout.addView(muteButton);
        sideLeftLayout.addView(voiceButton);
        sideLeftLayout.addView(hangUpButton);

        sideRightLayout = new LinearLayout(this);
        sideRightLayout.setOrientation(LinearLayout.VERTICAL);
        sideRightLayout.setId(View.generateViewId());

        replayButton = new ImageView(this);
        if (replyState == 1) {
            replayButton.setImageResource(R.mipmap.video_replay_gray);
        } else {
            replayButton.setImageResource(R.mipmap.double_voice_reply);
        }
        replayButton.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40)));
        replayButton.setOnClickListener(this::onReplyClick);

        photoButton = new ImageView(this);
        photoButton.setImageResource(R.mipmap.double_photo);
        LinearLayout.LayoutParams photoLp = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));
        photoLp.topMargin = dpToPx(30);
        photoButton.setLayoutParams(photoLp);
        photoButton.setOnClickListener(this::onPhotoClick);

        recordButton = new ImageView(this);
        if (recording) {
            recordButton.setImageResource(R.mipmap.double_record_touch);
        } else {
            recordButton.setImageResource(R.mipmap.double_record);
        }
        LinearLayout.LayoutParams recordLp = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));
        recordLp.topMargin = dpToPx(30);
        recordButton.setLayoutParams(recordLp);
        recordButton.setOnClickListener(this::onRecordClick);

        sideRightLayout.addView(replayButton);
        sideRightLayout.addView(photoButton);
        sideRightLayout.addView(recordButton);

        bottomControlLayout = new LinearLayout(this);
        bottomControlLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomControlLayout.setId(View.generateViewId());

        screenButton = new ImageView(this);
        screenButton.setImageResource(R.mipmap.double_screen_pre);
        screenButton.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(20), dpToPx(20)));
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraPicker();
            }
        });

        voiceSwitchButton = new ImageView(this);
        voiceSwitchButton.setImageResource(R.mipmap.double_voice);
        LinearLayout.LayoutParams vsLp = new LinearLayout.LayoutParams(dpToPx(20), dpToPx(20));
        vsLp.leftMargin = dpToPx(15);
        voiceSwitchButton.setLayoutParams(vsLp);
        voiceSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the speaker; updateSpeakerState changes both speaker icons and audio
                // playback.
                speakerEnabled = !speakerEnabled;
                updateSpeakerState();
            }
        });

        qualityButton = new TextView(this);
        qualityButton.setBackgroundResource(R.drawable.btn_style_white_slide);
        qualityButton.setText(getString(R.string.quality_auto));
        qualityButton.setTextColor(Color.WHITE);
        qualityButton.setTextSize(10);
        LinearLayout.LayoutParams qLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        qLp.leftMargin = dpToPx(15);
        qualityButton.setLayoutParams(qLp);
        qualityButton.setOnClickListener(this::onQualityClick);

        bottomControlLayout.addView(screenButton);
        bottomControlLayout.addView(voiceSwitchButton);
    }

    private void updateMicState() {
        // Sets the portrait mic icon, the landscape one if present, and turns audio capture on or
        // off in the IoT core.
        if (micEnabled) {
            img_record_voice_state_p.setImageResource(R.mipmap.double_mic_voice);
            if (!EmptyChecker.isEmpty(voiceButton)) {
                voiceButton.setImageResource(R.mipmap.double_voice_touch);
            }
            DoorBellService.client.getIotCore().audioRecordEnable(true);
        } else {
            img_record_voice_state_p.setImageResource(R.mipmap.d_voice_mute);
            if (!EmptyChecker.isEmpty(voiceButton)) {
                voiceButton.setImageResource(R.mipmap.dl_voice_mute);
            }
            DoorBellService.client.getIotCore().audioRecordEnable(false);
        }
    }

    private void updateSpeakerState() {
        // Sets the portrait and landscape speaker icons and turns audio playback on or off in the
        // IoT core.
        if (speakerEnabled) {
            iv_voice_state_p.setImageResource(R.mipmap.double_voice);
            if (!EmptyChecker.isEmpty(voiceSwitchButton)) {
                voiceSwitchButton.setImageResource(R.mipmap.double_voice);
            }
            DoorBellService.client.getIotCore().audioPlayEnable(true);
        } else {
            iv_voice_state_p.setImageResource(R.mipmap.d_mute);
            if (!EmptyChecker.isEmpty(voiceSwitchButton)) {
                voiceSwitchButton.setImageResource(R.mipmap.d_mute);
            }
            DoorBellService.client.getIotCore().audioPlayEnable(false);
        }
    }

    private void onRecordClick(View view) {
        toggleRecording();
    }

    private void toggleRecording() {
        // Recording needs video, so it is refused with a toast before the first frame.
        if (!firstFrame) {
            Toast.makeText(this, getString(R.string.hc_double_dev_video_not_started_record), Toast.LENGTH_SHORT).show();
            return;
        }
        if (recording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    private void onPhotoClick(View view) {
        capture();
    }

    private void onReplyClick(View view) {
        showReplyVoicePicker();
    }

    private void toggleSound() {
        // Each tap flips between the normal voice, sent as 0, and the changed voice, sent as 1.
        normalSound = !normalSound;
        if (normalSound) {
            img_sound_p.setImageResource(R.mipmap.double_muteoff);
            if (!EmptyChecker.isEmpty(muteButton)) {
                muteButton.setImageResource(R.mipmap.double_muteoff);
            }
            DoorBellService.client.getIotCore().changeSound(0);
        } else {
            img_sound_p.setImageResource(R.mipmap.d_voiceman);
            if (!EmptyChecker.isEmpty(muteButton)) {
                muteButton.setImageResource(R.mipmap.d_voiceman);
            }
            DoorBellService.client.getIotCore().changeSound(1);
        }
    }

    private void onQualityClick(View view) {
        showQualityPicker();
    }

    private void showQualityPicker() {
        // The picked entry comes back through onPopupItem; the current qualityLevel is shown as
        // selected.
        new PopUtils(this)
                .setAnchorView(root)
                .setFocusable(true)
                .setPlanStatusIndex(qualityLevel)
                .showPopup(PopUtils.POP_VIDEO_QUALITY);
    }

    /** The choice of the quality picker (38) or the camera layout picker (37). */
    @Override
    public void onPopupItem(int popupFlag, int index) {
        if (popupFlag == PopUtils.POP_VIDEO_QUALITY) {
            setQualityLevel(index);
        } else if (popupFlag == PopUtils.POP_CAMERA_LAYOUT) {
            // The raw picker index is kept so the camera picker reopens on the same choice.
            pendingLayoutMode = index;
            onCameraPicked();
        }
    }

    private void setQualityLevel(int position) {
        // Only sends the request; qualityLevel and the label change when event 20007 reports the
        // new level. Indexes outside 0 to 3 are ignored.
        switch (position) {
            case 0: // 自动
                DoorBellService.client.setVideoQuality(deviceId, 0);
                break;
            case 1: // 流畅
                DoorBellService.client.setVideoQuality(deviceId, 1);
                break;
            case 2: // 标清
                DoorBellService.client.setVideoQuality(deviceId, 2);
                break;
            case 3: // 高清
                DoorBellService.client.setVideoQuality(deviceId, 3);
                break;
            default:
                break;
        }
    }

    private void onHangUpClick(View view) {
        Log.d(TAG, "左侧按钮3点击");
        hangUpCall();
    }

    private void onBackIconClick(View view) {
        handleBackOrientation();
    }

    private void handleBackOrientation() {
        ToastLog.logError("DoubleDevVideoActivity", "====================", portrait, layoutReady);
        // In landscape the back action returns to portrait; in portrait it ends the call.
        if (!portrait) {
            // 横屏 → 切换到竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            hangUpCall();
        }
    }

    private void copyRecordsToAlbum(Context context) {
        int saved = 0;
        // Each file is copied only if it exists, and the toast reports whether at least one was
        // saved; a camera that was hidden when recording started has no file.
        if (topRecordFile != null) {
            String path = recordDir + File.separator + topRecordFile;
            if (new File(path).exists()) {
                FileHelper.saveVideoToGallery(context, path);
                saved++;
            }
        }
        if (bottomRecordFile != null) {
            String path = recordDir + File.separator + bottomRecordFile;
            if (new File(path).exists()) {
                FileHelper.saveVideoToGallery(context, path);
                saved++;
            }
        }
        final int finalSaved = saved;
        runOnUiThread(() -> showRecordSavedToast(finalSaved));
    }

    // ======================== 隐私遮挡 ========================

    private void setupPrivacyMaskIfNeeded() {
        // Switches to the rectangle-drawing layout; if that fails, the normal call views are
        // restored.
        if (!privacyMode) {
            return;
        }
        try {
            enterPrivacyLayout();
            setupRectDrawing();
        } catch (Exception e) {
            ToastLog.logError("DoubleDevVideoActivity", "Error setting up privacy mask", e);
            showCallBaseViews();
        }
    }

    public void showReplyVoicePicker() {
        Log.d(TAG, " replyVoiceSelector() start... ");
        // Replies are blocked while replyState is 1.
        if (replyState == 1) {
            ToastLog.toastLongRes(this, R.string.auto_replay_finished);
            return;
        }
        replyPicker = new OptionsPickerBuilder(this, new OnOptionsConfirmListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Sends the picked reply as index plus one, shows the loading box and starts a 10
                // second timeout that event 207 removes on success.
                DoorBellService.client.replyVoice(deviceId, options1 + 1);
                showLoading();
                handler.sendEmptyMessageDelayed(HANDLER_CHANNEL_REPLY, 10000L);
                replyPicker.dismiss();
            }
        }, null)
                .setTitleText(getString(R.string.hc_voice_reply_picker_title))
                .setContentTextSize(20)
                .setTitleSize(18)
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(getResources().getColor(R.color.protocol_line_bg))
                .setOutSideColor(0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(getResources().getColor(R.color.settings_left_tv_color))
                .setCancelColor(getResources().getColor(R.color.service_cloud_plan_three))
                .setSubmitColor(getResources().getColor(R.color.settings_restart_btn_bg))
                .setTextColorCenter(getResources().getColor(R.color.settings_left_tv_color))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        replyPicker.setPicker(replyOptions);
        replyPicker.show();

        // The dialog width is adjusted after it is shown.
        adjustReplyDialogWidth();
    }

    private void initReplyOptions() {
        // The list is cleared before filling so it always holds the four reply texts.
        if (replyOptions != null && replyOptions.size() > 0) {
            replyOptions.clear();
        }
        replyOptions.add(getResources().getString(R.string.h5_reply_one));
        replyOptions.add(getResources().getString(R.string.h5_reply_two));
        replyOptions.add(getResources().getString(R.string.h5_reply_three));
        replyOptions.add(getResources().getString(R.string.h5_reply_five));
    }

    /**
     * 横屏时回复对话框居中且宽度减半，竖屏时底部全宽
     */
    private void adjustReplyDialogWidth() {
        try {
            // Waits 100 ms so the dialog window exists. In landscape the dialog is centered at
            // half the screen width, for example 1200 px on a 2400 px screen; in portrait it sits
            // at the bottom at full width.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (replyPicker != null && replyPicker.getDialog() != null) {
                        Window window = replyPicker.getDialog().getWindow();
                        if (window != null) {
                            boolean isLandscape = getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_LANDSCAPE;

                            int dialogWidth = ScreenUtils.getScreenWidth(DoubleDevVideoActivity.this);
                            if (isLandscape) {
                                dialogWidth /= 2;
                            }

                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            layoutParams.width = dialogWidth;
                            layoutParams.gravity = isLandscape ? Gravity.CENTER : Gravity.BOTTOM;

                            window.setAttributes(layoutParams);
                            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                            Log.d(TAG, "Dialog width set to: " + dialogWidth);
                        }
                    }
                }
            }, 100L);
        } catch (Exception e) {
            Log.e(TAG, "Failed to set dialog width", e);
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.lin_accept, com.brivaro.doorbell.R.id.lin_video_menu_full,
            com.brivaro.doorbell.R.id.ll_video_hangup, com.brivaro.doorbell.R.id.lin_hang_up,
            com.brivaro.doorbell.R.id.tv_videoLoadingHangUp, com.brivaro.doorbell.R.id.lin_fast_replay,
            com.brivaro.doorbell.R.id.lin_replay2, com.brivaro.doorbell.R.id.lin_video_muti_camera,
            com.brivaro.doorbell.R.id.lin_video_muti_dvp, com.brivaro.doorbell.R.id.lin_voice_state_p,
            com.brivaro.doorbell.R.id.img_record_voice_state_p, com.brivaro.doorbell.R.id.img_sound_p,
            com.brivaro.doorbell.R.id.lin_capture_p, com.brivaro.doorbell.R.id.lin_record_video})
    public void onViewClicked(View view) {
        // Handles the clicks that ButterKnife binds from the layout; the landscape buttons built
        // in code reach the same actions through their own listeners.
        int id = view.getId();

        if (id == com.brivaro.doorbell.R.id.lin_accept) {
            // Accepting unlocks rotation, turns the speaker on, applies mic and speaker state, and
            // builds the stacked portrait layout.
            answerReaded = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            speakerEnabled = true;
            updateMicState();
            updateSpeakerState();
            setupPortraitLayout();

        } else if (id == com.brivaro.doorbell.R.id.lin_video_menu_full) {
            // Landscape is requested only after layout is ready; onConfigurationChanged then
            // builds the landscape layout.
            if (layoutReady) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        } else if (id == com.brivaro.doorbell.R.id.ll_video_hangup || id == com.brivaro.doorbell.R.id.lin_hang_up
                || id == com.brivaro.doorbell.R.id.tv_videoLoadingHangUp) {
            hangUpCall();

        } else if (id == com.brivaro.doorbell.R.id.lin_fast_replay || id == com.brivaro.doorbell.R.id.lin_replay2) {
            showReplyVoicePicker();

        } else if (id == com.brivaro.doorbell.R.id.lin_video_muti_camera) {
            showCameraPicker();

        } else if (id == com.brivaro.doorbell.R.id.lin_video_muti_dvp) {
            showQualityPicker();

        } else if (id == com.brivaro.doorbell.R.id.lin_voice_state_p) {
            speakerEnabled = !speakerEnabled;
            updateSpeakerState();

        } else if (id == com.brivaro.doorbell.R.id.img_record_voice_state_p) {
            micEnabled = !micEnabled;
            updateMicState();

        } else if (id == com.brivaro.doorbell.R.id.img_sound_p) {
            toggleSound();

        } else if (id == com.brivaro.doorbell.R.id.lin_capture_p) {
            capture();

        } else if (id == com.brivaro.doorbell.R.id.lin_record_video) {
            toggleRecording();
        }
    }

    private void showCameraPicker() {
        // The result arrives in onPopupItem, which stores the index and calls onCameraPicked.
        new PopUtils(this)
                .setAnchorView(root)
                .setPlanStatusIndex(pendingLayoutMode)
                .setFocusable(true)
                .showPopup(PopUtils.POP_CAMERA_LAYOUT);
    }

    /**
     * 摄像头显示方式：0 双摄、1 仅摄像头1、2 仅摄像头2
     */
    private void onCameraPicked() {
        // Portrait view height is 16:9 of the screen width, as in setupPortraitLayout. With both
        // cameras the container is 2h plus the gap; with one camera it is h.
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int videoH = screenW * 1080 / 1920;
        int gap = dpToPx(PORTRAIT_GAP_DP);
        int marginTop = dpToPx(PORTRAIT_MARGIN_DP);
        if (portrait) {
            showMenu();
        }
        int mode = pendingLayoutMode;
        if (mode == 0) {
            singleCameraType = -1;
        } else if (mode == 1) {
            singleCameraType = 0;
        } else if (mode == 2) {
            singleCameraType = 1;
        }
        // Any new choice resets the swap, so camera 1 is the full landscape view again.
        camerasSwapped = false;
        if (mode == 0) {
            svVideoCamera1.setVisibility(View.VISIBLE);
            svVideoCamera2.setVisibility(View.VISIBLE);
            // Portrait params are also set when layout is not ready yet, so the views are sized
            // before setupPortraitLayout runs.
            if (portrait || !layoutReady) {
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) svVideoCamera1.getLayoutParams();
                lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp1.removeRule(RelativeLayout.BELOW);
                lp1.width = screenW;
                lp1.height = videoH;
                lp1.topMargin = 0;
                svVideoCamera1.setLayoutParams(lp1);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) svVideoCamera2.getLayoutParams();
                lp2.addRule(RelativeLayout.BELOW, com.brivaro.doorbell.R.id.sv_video_camera1);
                lp2.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp2.width = screenW;
                lp2.height = videoH;
                lp2.topMargin = gap;
                svVideoCamera2.setLayoutParams(lp2);
            }
            if (portrait && layoutReady) {
                RelativeLayout.LayoutParams lpContainer = (RelativeLayout.LayoutParams) relVideoCallIng.getLayoutParams();
                lpContainer.topMargin = marginTop;
                lpContainer.height = videoH * 2 + gap;
                relVideoCallIng.setLayoutParams(lpContainer);
            }
        } else if (mode == 1) {
            svVideoCamera1.setVisibility(View.VISIBLE);
            svVideoCamera2.setVisibility(View.GONE);
            if (portrait || !layoutReady) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) svVideoCamera1.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.removeRule(RelativeLayout.BELOW);
                lp.width = screenW;
                lp.height = videoH;
                lp.topMargin = 0;
                svVideoCamera1.setLayoutParams(lp);
            }
            if (portrait && layoutReady) {
                RelativeLayout.LayoutParams lpContainer = (RelativeLayout.LayoutParams) relVideoCallIng.getLayoutParams();
                lpContainer.topMargin = marginTop;
                lpContainer.height = videoH;
                relVideoCallIng.setLayoutParams(lpContainer);
            }
        } else if (mode == 2) {
            svVideoCamera1.setVisibility(View.GONE);
            svVideoCamera2.setVisibility(View.VISIBLE);
            if (portrait || !layoutReady) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) svVideoCamera2.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.removeRule(RelativeLayout.BELOW);
                lp.width = screenW;
                lp.height = videoH;
                lp.topMargin = 0;
                svVideoCamera2.setLayoutParams(lp);
            }
            if (portrait && layoutReady) {
                RelativeLayout.LayoutParams lpContainer = (RelativeLayout.LayoutParams) relVideoCallIng.getLayoutParams();
                lpContainer.topMargin = marginTop;
                lpContainer.height = videoH;
                relVideoCallIng.setLayoutParams(lpContainer);
            }
        }
        // In landscape, the whole layout is rebuilt from the new choice instead of adjusting the
        // portrait params.
        if (!portrait && layoutReady) {
            setupLandscapeLayout();
            return;
        }
        relVideoCallIng.requestLayout();
        relVideoCallIng.invalidate();
    }

    private void restoreCameraZOrder() {
        // Runs after the landscape layout pass: it raises the full view, then the small one, then
        // the controls, and repositions the control bar above the small view.
        if (singleCameraType == -1 && countVisibleCameras() == 2) {
            View mini = camerasSwapped ? svVideoCamera1 : svVideoCamera2;
            (camerasSwapped ? svVideoCamera2 : svVideoCamera1).bringToFront();
            mini.bringToFront();
            bringControlsToFront();
            scheduleMiniCameraLayout();
        }
    }

    /**
     * 小窗尺寸未知时，把控制条放在右上角
     */
    private void alignMiniControlsTopRight() {
        // Fallback when the small view has no size yet: the bar is pinned top-right at the same
        // right margin the small view uses, 52 dp from the top.
        if (bottomControlLayout == null || relVideoCallIng == null) {
            return;
        }
        RelativeLayout.LayoutParams lp;
        if (bottomControlLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            lp = (RelativeLayout.LayoutParams) bottomControlLayout.getLayoutParams();
        } else {
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.leftMargin = 0;
        lp.topMargin = dpToPx(52);
        lp.rightMargin = sideMarginPx() + dpToPx(26) + computeMiniRightMargin();
        bottomControlLayout.setLayoutParams(lp);
    }

    /**
     * 横屏双摄时交换大窗和小窗
     */
    private void swapCameras() {
        // Works only in landscape with both cameras shown. Flipping camerasSwapped exchanges the
        // full and small params between the two views, and the cached letterbox sizes are cleared
        // because each view changes size.
        if (!portrait && layoutReady && singleCameraType == -1) {
            if (countVisibleCameras() != 2) {
                return;
            }
            camerasSwapped = !camerasSwapped;
            clearLayoutCache();
            RelativeLayout.LayoutParams full = buildFullCameraParams();
            RelativeLayout.LayoutParams mini = buildMiniCameraParams();
            if (!camerasSwapped) {
                svVideoCamera1.setLayoutParams(full);
                svVideoCamera2.setLayoutParams(mini);
            } else {
                svVideoCamera1.setLayoutParams(mini);
                svVideoCamera2.setLayoutParams(full);
            }
            swapCameraZOrder();
            if (bottomControlLayout != null) {
                bottomControlLayout.setVisibility(View.VISIBLE);
            }
            scheduleMiniCameraLayout();
            bringControlsToFront();
            relVideoCallIng.requestLayout();
            // A final restack runs after the next layout pass, when the new sizes are known.
            relVideoCallIng.post(this::finishCameraSwap);
        }
    }

    private void restorePortraitLayout() {
        // Reuses portraitVideoHeight from setupPortraitLayout when set, otherwise the 16:9 height
        // of the current width.
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int videoH = screenW * 1080 / 1920;
        if (portraitVideoHeight == 0) {
            portraitVideoHeight = videoH;
        }

        int marginTop = dpToPx(PORTRAIT_MARGIN_DP);
        int gap = dpToPx(PORTRAIT_GAP_DP);
        int visibleCount = countVisibleCameras();

        View videoTitle = findViewById(com.brivaro.doorbell.R.id.ll_video_call_title);
        if (videoTitle != null) {
            videoTitle.setVisibility(View.VISIBLE);
        }

        showMenu();
        ll_video_call_ing_bottom.setVisibility(View.VISIBLE);
        // The container holds two stacked views plus the gap when both cameras are visible, else
        // one view.
        int targetHeight = visibleCount == 2 ? portraitVideoHeight * 2 + gap : portraitVideoHeight;

        // The landscape controls are hidden in portrait, not removed, so they keep their state for
        // the next rotation.
        if (sideLeftLayout != null) {
            sideLeftLayout.setVisibility(View.GONE);
        }
        if (sideRightLayout != null) {
            sideRightLayout.setVisibility(View.GONE);
        }
        if (bottomControlLayout != null) {
            bottomControlLayout.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams lpContainer =
                (RelativeLayout.LayoutParams) relVideoCallIng.getLayoutParams();
        lpContainer.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lpContainer.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpContainer.topMargin = marginTop;
        lpContainer.leftMargin = 0;
        lpContainer.rightMargin = 0;
        lpContainer.height = targetHeight;
        lpContainer.width = ViewGroup.LayoutParams.MATCH_PARENT;
        relVideoCallIng.setLayoutParams(lpContainer);

        if (visibleCount == 2) {
            layoutPortraitCameras(screenW, portraitVideoHeight, gap);
            RelativeLayout.LayoutParams bottomContainer = (RelativeLayout.LayoutParams) lin_video_menu.getLayoutParams();
            bottomContainer.removeRule(RelativeLayout.BELOW);
            bottomContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomContainer.bottomMargin = 0;
            bottomContainer.topMargin = 0;
            lin_video_menu.setLayoutParams(bottomContainer);
        } else {
            layoutSingleCamera(screenW, portraitVideoHeight);
            RelativeLayout.LayoutParams bottomContainer = (RelativeLayout.LayoutParams) lin_video_menu.getLayoutParams();
            bottomContainer.removeRule(RelativeLayout.BELOW);
            bottomContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomContainer.topMargin = 0;
            bottomContainer.bottomMargin = 0;
            bottomContainer.leftMargin = 0;
            bottomContainer.rightMargin = 0;
            lin_video_menu.setLayoutParams(bottomContainer);
            lin_video_menu.setVisibility(View.VISIBLE);
        }

        // Portrait has no swapped state, so the flag is reset before the overlay and bitrate text
        // are reattached.
        camerasSwapped = false;
        relVideoCallIng.invalidate();
        relVideoCallIng.requestLayout();
        updateTopOverlay();
        attachBitrateText();
        Log.d(TAG, "恢复竖屏布局 - lin_video_menu显示状态: " + (lin_video_menu.getVisibility() == View.VISIBLE));
    }

    private int countVisibleCameras() {
        // Counts VISIBLE camera views, from 0 to 2; many layout and border decisions require
        // exactly 2.
        int count = 0;
        if (svVideoCamera1.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (svVideoCamera2.getVisibility() == View.VISIBLE) {
            count++;
        }
        return count;
    }

    private int sideMarginPx() {
        // Side margin of the landscape full view, which also bounds where the control bar may be
        // placed.
        return dpToPx(60);
    }

    private RelativeLayout.LayoutParams buildFullCameraParams() {
        // The full landscape view fills the container minus the side margin on the left and right.
        int margin = sideMarginPx();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.setMargins(margin, 0, margin, 0);
        return lp;
    }

    /**
     * 右上角小窗：宽度按屏幕宽度取值并限制在 140dp~300dp，再取 2/3，比例 16:9
     */
    private RelativeLayout.LayoutParams buildMiniCameraParams() {
        // Sizes the small view from the screen width, clamped between 140 dp and 300 dp, then
        // takes two thirds at 16:9. With a 2400 px screen and dpToPx(300) = 900: candidate 600,
        // third 800, base 800, width 533, height 533 * 9 / 16 = 299.
        int screenWidth = getScreenWidthForLayout();
        int margin = sideMarginPx();
        int top = dpToPx(58);
        int rightMargin = margin + dpToPx(26) + computeMiniRightMargin();
        int maxWidth = dpToPx(300);
        int minWidth = dpToPx(140);
        int quarterWidth = screenWidth / 4;
        int thirdWidth = Math.min(screenWidth / 3, maxWidth);
        // Screens under 1500 px use at least 28% of the width as candidate; wider screens use a
        // quarter.
        int candidate = screenWidth < 1500 ? Math.max(quarterWidth, screenWidth * 28 / 100) : quarterWidth;
        int base = Math.min(maxWidth,
                Math.max(minWidth, Math.max(Math.max(quarterWidth, candidate), thirdWidth)));
        int width = Math.max(dpToPx(90), base * 2 / 3);
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin = top;
        lp.rightMargin = rightMargin;
        lp.leftMargin = 0;
        lp.bottomMargin = 0;
        return lp;
    }

    private int computeSideLeftMargin() {
        // Narrow containers get extra left margin: one more dp per 55 px below 1760, up to 18 dp.
        // A 1200 px container gets (1760 - 1200) / 55 = 10 extra dp.
        int width = getVideoContainerWidth();
        int base = dpToPx(10);
        if (width >= 1760) {
            return base;
        }
        return base + dpToPx(Math.min(18, Math.max(0, (1760 - width) / 55)));
    }

    private int computeMiniRightMargin() {
        // Same scheme for the small view's right margin, one dp per 90 px below 1760, up to 14 dp;
        // a 1200 px container gets 560 / 90 = 6 extra dp.
        int width = getVideoContainerWidth();
        int base = dpToPx(34);
        if (width >= 1760) {
            return base;
        }
        return base + dpToPx(Math.min(14, Math.max(0, (1760 - width) / 90)));
    }

    private int getVideoContainerWidth() {
        // Before the container has been laid out its width is 0, so the display width is used.
        if (relVideoCallIng != null && relVideoCallIng.getWidth() > 0) {
            return relVideoCallIng.getWidth();
        }
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenWidthForLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // In landscape the longer display side is used, since the container may not yet have its
        // landscape width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Math.max(dm.widthPixels, dm.heightPixels);
        }
        if (relVideoCallIng != null && relVideoCallIng.getWidth() > 0) {
            return relVideoCallIng.getWidth();
        }
        return dm.widthPixels;
    }

    private void toggleLandscapeControls() {
        // Only in landscape after layout; showing the controls again also raises them above the
        // video.
        if (layoutReady && !portrait) {
            setControlsVisible(!controlsVisible);
            if (controlsVisible) {
                bringControlsToFront();
            }
        }
    }

    private void setControlsVisible(boolean visible) {
        // In landscape with both cameras the portrait bottom bar stays hidden; in single-camera
        // mode it follows the control visibility.
        controlsVisible = visible;
        int vis = visible ? View.VISIBLE : View.GONE;
        if (sideLeftLayout != null) {
            sideLeftLayout.setVisibility(vis);
        }
        if (sideRightLayout != null) {
            sideRightLayout.setVisibility(vis);
        }
        if (bottomControlLayout != null) {
            bottomControlLayout.setVisibility(vis);
        }
        if (ll_video_call_ing_bottom != null) {
            if (singleCameraType == -1) {
                ll_video_call_ing_bottom.setVisibility(View.GONE);
            } else {
                ll_video_call_ing_bottom.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showRecordSavedToast(int count) {
        // Runs from the album copy thread through runOnUiThread and is skipped when the screen is
        // finishing.
        if (isFinishing()) {
            return;
        }
        if (count > 0) {
            Toast.makeText(this, getString(R.string.save_file_album_hint), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.hc_double_dev_record_file_not_generated), Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecording() {
        // Files go to a dated folder per device and account, with "doorbell" as the device part
        // when the id is blank.
        recordDir = DoorbellUtils.getMp4Dir(this, StringUtils.isNotBlank(deviceId) ? deviceId : "doorbell",
                DateFormatter.today(), StringUtils.defaultString(userAccount));

        // 确保录制目录存在
        if (!FileHelper.fileExists(recordDir) && !FileHelper.ensureDirectoryExists(recordDir)) {
            Toast.makeText(this, getString(R.string.hc_double_dev_cannot_create_record_dir), Toast.LENGTH_SHORT).show();
            return;
        }

        long timestamp = System.currentTimeMillis();
        // Both file names share one timestamp so the two recordings of a session can be matched.
        topRecordFile = "doorbell_" + timestamp + "_top.mp4";
        bottomRecordFile = "doorbell_" + timestamp + "_bottom.mp4";

        // Only visible cameras are recorded, so a single-camera layout produces a single file.
        boolean canTop = svVideoCamera1 != null && svVideoCamera1.getVisibility() == View.VISIBLE;
        boolean canBottom = svVideoCamera2 != null && svVideoCamera2.getVisibility() == View.VISIBLE;
        if (!canTop && !canBottom) {
            Toast.makeText(this, getString(R.string.hc_double_dev_no_recordable_frame), Toast.LENGTH_SHORT).show();
            return;
        }

        // Recording uses the device camera size, or 1920 by 1080 when the size is unknown.
        int width = videoWidth > 0 ? videoWidth : 1920;
        int height = videoHeight > 0 ? videoHeight : 1080;

        recordingTop = false;
        recordingBottom = false;

        if (canTop) {
            DoorBellService.client.getIotCore().recCordDoubleVideoTop(
                    recordDir, topRecordFile, width, height, 0);
            recordingTop = true;
        }
        if (canBottom) {
            DoorBellService.client.getIotCore().recCordDoubleVideoBottom(
                    recordDir, bottomRecordFile, width, height, 0);
            recordingBottom = true;
        }

        recording = true;
        updateRecordIcons();
        updateTopOverlay();
        refreshRecordButton();
        startRecordTimer();

        Toast.makeText(this, getString(R.string.hc_double_dev_start_record), Toast.LENGTH_SHORT).show();
    }

    private void setPrivacyMaskCoords(String coords) {
        // Stores the new mask string; submitPrivacyMask sends it when the done button is tapped.
        privacyMaskCoords = coords;
        ToastLog.logDebug("DoubleDevVideoActivity", "Updated privacy mask coordinates: " + privacyMaskCoords);
    }

    /**
     * 坐标串最后一段是遮挡开关，只接受 1 及以下的值
     */
    private int parsePrivacyMaskValue() {
        // Reads the last dash-separated field. "10-20-30-40-1" gives 1, "10-20-30-40-5" gives the
        // default 0 because values above 1 are ignored, and a non-number gives 0 with a logged
        // error.
        int maskValue = DEFAULT_PRIVACY_MASK_VALUE;
        if (privacyMaskCoords != null && !privacyMaskCoords.isEmpty()) {
            String[] parts = privacyMaskCoords.split("-");
            if (parts.length > 0) {
                try {
                    int parsed = Integer.parseInt(parts[parts.length - 1]);
                    if (parsed <= 1) {
                        maskValue = parsed;
                    }
                } catch (NumberFormatException e) {
                    ToastLog.logError("DoubleDevVideoActivity", "Failed to parse privacy mask value from: " + privacyMaskCoords, e);
                }
            }
        }
        return maskValue;
    }

    private void onRectDrawn(float startX, float startY, float endX, float endY) {
        // Each finished rectangle replaces the stored mask string with its device coordinates.
        ToastLog.logDebug("DoubleDevVideoActivity",
                String.format("Rect drawn - startX:%.2f startY:%.2f endX:%.2f endY:%.2f", startX, startY, endX, endY));
        String coords = computePrivacyCoords(startX, startY, endX, endY);
        ToastLog.logDebug("DoubleDevVideoActivity", "Calculated coordinates: " + coords);
        setPrivacyMaskCoords(coords);
    }

    private void setupRectDrawing() {
        // Without a drawing view the mask cannot be edited and nothing is registered.
        if (drawRect == null) {
            return;
        }
        drawRect.setOnRectDrawnListener(this::onRectDrawn);
    }

    /**
     * 把视图坐标换算成 1920x2160 的设备坐标
     */
    private String computePrivacyCoords(float startX, float startY, float endX, float endY) {
        // Scales view coordinates to a 1920 by 2160 grid. In a 1080 by 1244 view, start (100, 200)
        // and end (400, 500) become x 177, y 347, width 534, height 521. The old mask field is
        // kept as the last value.
        int viewWidth = relVideoCallIng.getWidth();
        int viewHeight = relVideoCallIng.getHeight();

        final int BASE_DEVICE_WIDTH = 1920;
        final int BASE_DEVICE_HEIGHT = 2160;

        float scaleX = BASE_DEVICE_WIDTH / (viewWidth * 1.0f);
        float scaleY = BASE_DEVICE_HEIGHT / (viewHeight * 1.0f);

        ToastLog.logDebug("DoubleDevVideoActivity", String.format("Device dimensions - width:%d height:%d scaleX:%.2f scaleY:%.2f",
                BASE_DEVICE_WIDTH, BASE_DEVICE_HEIGHT, scaleX, scaleY));

        int deviceStartX = (int) (startX * scaleX);
        int deviceStartY = (int) (startY * scaleY);
        int deviceWidth = (int) (endX * scaleX) - deviceStartX;
        int deviceHeight = (int) (endY * scaleY) - deviceStartY;

        return buildPrivacyCoords(deviceStartX, deviceStartY, deviceWidth, deviceHeight, parsePrivacyMaskValue());
    }

    private String buildPrivacyCoords(int x, int y, int width, int height, int maskValue) {
        // Locale.US keeps the digits ASCII whatever the device language is.
        return String.format(Locale.US, "%d-%d-%d-%d-%d", x, y, width, height, maskValue);
    }

    // ======================== 辅助方法 ========================

    /**
     * 码率文字的位置：与通话时长（录制中为录制时长）同一行，靠右
     */
    private RelativeLayout.LayoutParams buildRecordTimeParams() {
        // Places the bitrate text at the right edge, vertically aligned with the call time or,
        // while recording, the record time; without either it falls back to 12 dp from the top.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        View anchor = callTimeText;
        if (recording && recordTimeText != null) {
            anchor = recordTimeText;
        }
        if (anchor != null) {
            lp.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, anchor.getId());
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = dpToPx(12);
        }
        lp.rightMargin = dpToPx(12);
        return lp;
    }

    private String formatCallTime(long durationMs) {
        // Whole minutes and seconds; minutes are not wrapped into hours, so 3725000 ms gives
        // 62:05, and negative durations give 00:00.
        long totalSeconds = Math.max(0L, durationMs / 1000L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        return String.format("%02d:%02d", minutes, seconds);
    }

    private TextView createStatusTextView() {
        // Starts hidden; updateBitrateText shows it after the first frame.
        TextView textView = new TextView(this);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setBackground(null);
        textView.setVisibility(View.GONE);
        return textView;
    }

    /**
     * 小窗置于大窗之上
     */
    private void swapCameraZOrder() {
        // In landscape with both cameras, the small view's surface is placed as a media overlay so
        // it shows above the full view's surface; both are then raised in that order in the view
        // tree.
        if (singleCameraType == -1 && countVisibleCameras() == 2) {
            SurfaceView mini = camerasSwapped ? svVideoCamera1 : svVideoCamera2;
            SurfaceView full = camerasSwapped ? svVideoCamera2 : svVideoCamera1;
            full.setZOrderOnTop(false);
            mini.setZOrderOnTop(false);
            full.setZOrderMediaOverlay(false);
            mini.setZOrderMediaOverlay(true);
            full.bringToFront();
            mini.bringToFront();
        }
    }

    private void setupHeaderViews() {
        // Sets up the title bar for the privacy editor: back icon on the left, empty title, and an
        // OK button that sends the mask.
        TextView leftHint = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint);
        if (leftHint != null) {
            leftHint.setTextColor(Color.WHITE);
            try {
                leftHint.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.back_icon_white),
                        null, null, null);
            } catch (Resources.NotFoundException e) {
                ToastLog.logError("DoubleDevVideoActivity", "back_icon_white drawable not found", e);
            }
            leftHint.setVisibility(View.VISIBLE);
            leftHint.setOnClickListener(this::onHeaderBackClick);
        }

        TextView titleHint = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint);
        if (titleHint != null) {
            titleHint.setTextColor(Color.WHITE);
            titleHint.setText("");
            titleHint.setVisibility(View.VISIBLE);
        }

        TextView rightHint = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_main_right_top_hint);
        if (rightHint != null) {
            rightHint.setText(getString(R.string.ok));
            try {
                rightHint.setTextColor(getResources().getColor(R.color.orange));
            } catch (Resources.NotFoundException e) {
                ToastLog.logError("DoubleDevVideoActivity", "orange color not found", e);
                // If the color resource is missing, a fixed orange is used.
                rightHint.setTextColor(Color.parseColor("#FFA500"));
            }
            rightHint.setVisibility(View.VISIBLE);
            rightHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rightHint.setOnClickListener(this::onHeaderDoneClick);
        }
    }

    private void enterPrivacyLayout() {
        // Hides every call control and shows the rectangle layer and the title bar, locking
        // portrait so the mask is drawn on the portrait container.
        ll_video_accpet.setVisibility(View.GONE);
        ll_video_call_ing_bottom.setVisibility(View.GONE);
        lin_video_menu.setVisibility(View.GONE);
        ll_video_loading.setVisibility(View.GONE);
        realy_videoLoadingLayout.setVisibility(View.GONE);
        lin_fast_replay.setVisibility(View.GONE);
        rectLayout.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        setupHeaderViews();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void onHeaderBackClick(View view) {
        handleBackOrientation();
    }

    private void onHeaderDoneClick(View view) {
        submitPrivacyMask();
    }

    /**
     * 把隐私遮挡坐标提交给设备
     */
    private void submitPrivacyMask() {
        // Sends the current mask string as py_cd through a settings request; the loading box
        // closes itself after 20 seconds through HANDLER_LOADING.
        showLoading();
        JSONObject commandArgs = new JSONObject();
        try {
            commandArgs.put("py_cd", privacyMaskCoords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ShadowSettingsRequest(
                prefs,
                getUserName(),
                null,
                null, null, deviceId, null, commandArgs.toString(), 2, 17).start();
    }

    private void onRootClick(View view) {
        // Ignored until layout is ready. In portrait, a tap shows the menu or restarts its hide
        // timer; in landscape, it toggles the controls.
        if (!layoutReady) {
            return;
        }
        if (portrait) {
            if (lin_video_menu.getVisibility() != View.VISIBLE) {
                showMenu();
            } else {
                rescheduleHideMenu();
            }
        } else {
            toggleLandscapeControls();
        }
    }

    private void onCameraClick(View view) {
        // In landscape with both cameras, tapping the small view swaps the views and tapping the
        // full view toggles the controls; in single-camera mode any tap toggles them.
        if (!layoutReady) {
            return;
        }
        if (portrait) {
            if (lin_video_menu.getVisibility() != View.VISIBLE) {
                showMenu();
            } else {
                rescheduleHideMenu();
            }
            return;
        }
        if (singleCameraType == -1 && countVisibleCameras() == 2) {
            // 点击小窗时交换
            if (view == (camerasSwapped ? svVideoCamera1 : svVideoCamera2)) {
                swapCameras();
            } else {
                toggleLandscapeControls();
            }
            return;
        }
        toggleLandscapeControls();
    }

    private void updateReplyIcons() {
        // Only the disabled reply state changes the icons; other states keep the layout defaults.
        if (replyState == 1) {
            iv_fast_replay.setImageResource(R.mipmap.incoming_replay);
            img_replay2.setImageResource(R.mipmap.video_replay_gray);
        }
    }

    // ======================== 截图 ========================

    private static void onPixelCopyDone(BitmapCallback2 callback, Bitmap bitmap, int result) {
        // On failure the buffer is recycled here and null is passed on, so callbacks only ever
        // receive successful copies.
        if (result == PixelCopy.SUCCESS) {
            callback.onBitmap(bitmap);
        } else {
            bitmap.recycle();
            callback.onBitmap(null);
        }
    }

    /**
     * Chains the second PixelCopy after the first: it holds the base image drawn from the
     * container and receives the top camera copy.
     */
    private static class BitmapCallback implements BitmapCallback2 {
        private final DoubleDevVideoActivity owner;
        private final Bitmap overlay;

        private BitmapCallback(DoubleDevVideoActivity owner, Bitmap overlay) {
            this.owner = owner;
            this.overlay = overlay;
        }

        @Override
        public void onBitmap(Bitmap topBitmap) {
            // Copies run one after another: the top surface first, then the bottom surface inside
            // its callback. Both copies are recycled after composing; the composed picture is
            // saved to the album on its own thread, which then recycles it.
            owner.copySurfaceView(owner, owner.svVideoCamera2, bottomBitmap -> {
                owner.composeSnapshot(overlay, topBitmap, bottomBitmap);
                new Thread(() -> {
                    BitmapFileUtils.saveToGallery(owner.getApplicationContext(), overlay, "IMG_" + System.currentTimeMillis());
                    owner.runOnUiThread(() -> Toast.makeText(owner, owner.getString(R.string.save_file_album_hint), Toast.LENGTH_SHORT).show());
                    overlay.recycle();
                }).start();
                if (topBitmap != null && !topBitmap.isRecycled()) {
                    topBitmap.recycle();
                }
                if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
                    bottomBitmap.recycle();
                }
            });
        }
    }

    private void takeScreenshot() {
        // A snapshot is built in three steps: the container without its surface views, then
        // PixelCopy of camera 1, then of camera 2, composed at their positions in the container.
        int w = relVideoCallIng.getWidth();
        int h = relVideoCallIng.getHeight();
        if (w > 0 && h > 0) {
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            // 先把容器中除 SurfaceView 以外的内容画到底图
            Canvas canvas = new Canvas(result);
            float oldAlpha0 = svVideoCamera1.getAlpha();
            float oldAlpha1 = svVideoCamera2.getAlpha();
            // The surface views are made transparent while the container draws, so only the
            // surrounding views land on the base image; their real pixels come from PixelCopy.
            svVideoCamera1.setAlpha(0f);
            svVideoCamera2.setAlpha(0f);
            relVideoCallIng.draw(canvas);
            svVideoCamera1.setAlpha(oldAlpha0);
            svVideoCamera2.setAlpha(oldAlpha1);

            copySurfaceView(this, svVideoCamera1, new BitmapCallback(this, result));
            return;
        }
        Toast.makeText(this, getString(R.string.hc_double_dev_screenshot_invalid_size), Toast.LENGTH_LONG).show();
    }

    private void copySurfaceView(Activity activity, SurfaceView snap, BitmapCallback2 listener) {
        // Invisible or unmeasured views are skipped by passing null, and the result is delivered
        // on the main thread.
        if (snap.getVisibility() == View.VISIBLE && snap.getWidth() > 0 && snap.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(snap.getWidth(), snap.getHeight(), Bitmap.Config.ARGB_8888);
            Handler copyHandler = new Handler(Looper.getMainLooper());
            PixelCopy.request(snap, bitmap, copyResult -> onPixelCopyDone(listener, bitmap, copyResult), copyHandler);
            return;
        }
        listener.onBitmap(null);
    }

    /**
     * 把两个摄像头的截图按各自在容器中的位置画到底图上
     */
    private void composeSnapshot(Bitmap baseBitmap, Bitmap topBitmap, Bitmap bottomBitmap) {
        // Positions are taken in window coordinates and made relative to the container, so each
        // copy lands where its view is, including the small landscape view.
        Canvas canvas = new Canvas(baseBitmap);
        int[] containerPos = new int[2];
        relVideoCallIng.getLocationInWindow(containerPos);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        p.setDither(true);
        if (topBitmap != null && !topBitmap.isRecycled() && svVideoCamera1.getVisibility() == View.VISIBLE) {
            int[] svPos = new int[2];
            svVideoCamera1.getLocationInWindow(svPos);
            int x = svPos[0] - containerPos[0];
            int y = svPos[1] - containerPos[1];
            canvas.drawBitmap(topBitmap, new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight()),
                    new Rect(x, y, svVideoCamera1.getWidth() + x, svVideoCamera1.getHeight() + y), p);
        }
        if (bottomBitmap != null && !bottomBitmap.isRecycled() && svVideoCamera2.getVisibility() == View.VISIBLE) {
            int[] svPos = new int[2];
            svVideoCamera2.getLocationInWindow(svPos);
            int x = svPos[0] - containerPos[0];
            int y = svPos[1] - containerPos[1];
            canvas.drawBitmap(bottomBitmap, new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight()),
                    new Rect(x, y, svVideoCamera2.getWidth() + x, svVideoCamera2.getHeight() + y), p);
        }
    }

    // ======================== 加载框 ========================

    public void resetSound() {
        // Returns the voice changer to the normal voice; hangUpCall calls it before closing the
        // call.
        DoorBellService.client.getIotCore().changeSound(0);
    }

    public void dismissLoading() {
        // Also removes the 20 second auto-close message queued by showLoading.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        handler.removeMessages(HANDLER_LOADING);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();

        // Closes the box after 20 seconds if no result arrives.
        handler.sendEmptyMessageDelayed(HANDLER_LOADING, 20000L);
    }

    // ======================== 生命周期 ========================

    @Override
    protected void onResume() {
        super.onResume();
        // Turns rendering back on after onPause. While no frame has arrived, the loading animation
        // is taken from the view's drawable if needed and the fake progress restarts.
        rendering = true;
        if (!firstFrame) {
            if (EmptyChecker.isEmpty(loadingAnimation)) {
                if (gf_videoLoadingGif != null && gf_videoLoadingGif.getDrawable() instanceof AnimationDrawable) {
                    loadingAnimation = (AnimationDrawable) gf_videoLoadingGif.getDrawable();
                }
            }
            startLoadingAnimation();
        }
    }

    @Override
    protected void onPause() {
        // Stops drawing while the screen is paused; the next onBitmap after onResume starts a new
        // render thread.
        rendering = false;
        releaseRenderer();
        if (!EmptyChecker.isEmpty(loadingAnimation) && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A finish that did not go through hangUpCall, and is not a configuration change, still
        // closes the call here.
        if (isFinishing() && !isChangingConfigurations() && !exiting) {
            hangUpCall();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops rendering and removes the surface callbacks before super.onDestroy, so no drawing
        // or binding runs on a destroyed screen.
        rendering = false;
        releaseRenderer();
        if (svVideoCamera1 != null && topSurfaceCallback != null) {
            svVideoCamera1.getHolder().removeCallback(topSurfaceCallback);
        }
        if (svVideoCamera2 != null && bottomSurfaceCallback != null) {
            svVideoCamera2.getHolder().removeCallback(bottomSurfaceCallback);
        }
        surface1Ready = false;
        surface2Ready = false;
        topSurfaceHolder = null;
        bottomSurfaceHolder = null;
        surfaceBound = false;
        prefs.putBoolean("ring_call", true);
        super.onDestroy();

        // All pending call and timeout messages are dropped, then the handler is set to null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        stopCallTimer();
        cleanupRecording();

        DoorBellService service = BaseServiceActivity.doorBellService;
        if (service != null) {
            service.setCallbackView(null);
        }
        // Because the event subscriber is sticky, removing sticky events keeps an old event from
        // being delivered to the next instance when it registers.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);

        if (!EmptyChecker.isEmpty(loadingAnimation) && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Frame bitmaps are recycled last, after rendering stopped and onBitmap started dropping
        // frames because the activity is finishing.
        recycleFrameBitmaps();
        clearLayoutCache();
    }

    /**
     * 停止录制（不弹加载框）并刷新计时显示
     */
    private void cleanupRecording() {
        // Stops any running recorders without the loading box or the album copy, for screen
        // teardown.
        mainHandler.removeCallbacks(recordRunnable);

        if (recordingTop) {
            DoorBellService.client.getIotCore().stopRecordDoubleVideoTop();
            recordingTop = false;
        }
        if (recordingBottom) {
            DoorBellService.client.getIotCore().stopRecordDoubleVideoBottom();
            recordingBottom = false;
        }
        recording = false;
        stopRecordTimer();
        refreshRecordButton();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Privacy mode and an unanswered call stay in portrait, so any rotation request is turned
        // back.
        super.onConfigurationChanged(newConfig);

        if (privacyMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        if (!answerReaded) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        // After layout is ready, portrait rebuilds the stacked layout and landscape builds the
        // full and small view layout; the menu is pinned to the bottom in portrait in either case.
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

        if (portrait) {
            if (layoutReady) {
                restorePortraitLayout();
            }
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) lin_video_menu.getLayoutParams();
            lp.removeRule(RelativeLayout.BELOW);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lin_video_menu.setLayoutParams(lp);
            lin_video_menu.setVisibility(View.VISIBLE);
            lin_video_menu.bringToFront();
        } else if (layoutReady) {
            setupLandscapeLayout();
        }

        // Views change size on rotation, so the letterbox caches are recomputed.
        if (layoutReady) {
            clearLayoutCache();
        }
    }

    @Override
    public void finish() {
        // Any finish before hangUpCall is rerouted there; the real finish runs only after
        // hangUpCall has set exiting, without a close animation.
        if (!exiting) {
            hangUpCall();
            return;
        }
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // hangUpCall returns at once when exiting is already set, so calling it after the back
        // handling does not close the call twice.
        super.onBackPressed();
        hangUpCall();
    }

    /**
     * 横屏布局：双摄时大窗加右上角小窗，单摄时全屏
     */
    private void setupLandscapeLayout() {
        // Builds the landscape screen: the container fills the window; both cameras become a full
        // view plus a top-right small view, or a single camera fills the container. The side
        // columns and control bar are created and attached as needed.
        showBothCameras();

        View videoTitle = findViewById(com.brivaro.doorbell.R.id.ll_video_call_title);
        if (videoTitle != null) {
            videoTitle.setVisibility(View.GONE);
        }
        lin_video_menu.setVisibility(View.GONE);

        if (singleCameraType == -1) {
            ll_video_call_ing_bottom.setVisibility(View.GONE);
        } else {
            ll_video_call_ing_bottom.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams lpContainer =
                (RelativeLayout.LayoutParams) relVideoCallIng.getLayoutParams();
        lpContainer.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpContainer.removeRule(RelativeLayout.BELOW);
        lpContainer.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lpContainer.addRule(RelativeLayout.CENTER_IN_PARENT);
        lpContainer.setMargins(0, 0, 0, 0);
        lpContainer.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lpContainer.height = ViewGroup.LayoutParams.MATCH_PARENT;
        relVideoCallIng.setLayoutParams(lpContainer);
        if (sideLeftLayout == null || sideRightLayout == null || bottomControlLayout == null) {
            createControlViews();
        }

        // Both cameras are hidden first and only the ones the current choice needs are shown
        // again.
        svVideoCamera1.setVisibility(View.GONE);
        svVideoCamera2.setVisibility(View.GONE);
        if (singleCameraType == -1) {
            svVideoCamera1.setVisibility(View.VISIBLE);
            svVideoCamera2.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams full = buildFullCameraParams();
            RelativeLayout.LayoutParams mini = buildMiniCameraParams();
            if (!camerasSwapped) {
                svVideoCamera1.setLayoutParams(full);
                svVideoCamera2.setLayoutParams(mini);
            } else {
                svVideoCamera1.setLayoutParams(mini);
                svVideoCamera2.setLayoutParams(full);
            }
            View miniView = camerasSwapped ? svVideoCamera1 : svVideoCamera2;
            (camerasSwapped ? svVideoCamera2 : svVideoCamera1).bringToFront();
            miniView.bringToFront();
            layoutSideControls();
            if (bottomControlLayout.getParent() == null) {
                relVideoCallIng.addView(bottomControlLayout);
            }
            bringControlsToFront();
            scheduleMiniCameraLayout();
            // The final restack waits for the layout pass, when the small view has its size.
            relVideoCallIng.post(this::restoreCameraZOrder);
        } else {
            // In single-camera mode the chosen view gets all margins and placement rules cleared
            // and is centered at full size.
            SurfaceView visible = singleCameraType == 0 ? svVideoCamera1 : svVideoCamera2;
            (singleCameraType == 0 ? svVideoCamera2 : svVideoCamera1).setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) visible.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.rightMargin = 0;
            lp.bottomMargin = 0;
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.removeRule(RelativeLayout.BELOW);
            lp.removeRule(RelativeLayout.ABOVE);
            visible.setLayoutParams(lp);
            visible.setVisibility(View.VISIBLE);
            visible.bringToFront();
            visible.requestLayout();
            layoutSideControls();
            if (bottomControlLayout != null) {
                if (bottomControlLayout.getParent() == null) {
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    p.topMargin = dpToPx(18);
                    p.rightMargin = dpToPx(26);
                    bottomControlLayout.setLayoutParams(p);
                    relVideoCallIng.addView(bottomControlLayout);
                }
                bottomControlLayout.setVisibility(View.VISIBLE);
            }
        }
        bringControlsToFront();
        swapCameraZOrder();
        if (bottomControlLayout != null) {
            bottomControlLayout.setVisibility(View.VISIBLE);
        }
        controlsVisible = true;
        updateTopOverlay();
        attachBitrateText();

        Log.d(TAG, "横屏布局完成 - singleCameraType=" + singleCameraType
                + ", sv1可见=" + (svVideoCamera1.getVisibility() == View.VISIBLE)
                + ", sv2可见=" + (svVideoCamera2.getVisibility() == View.VISIBLE));
    }

    private void showBothCameras() {
        // Only acts in landscape with both cameras chosen.
        if (!portrait && singleCameraType == -1) {
            svVideoCamera1.setVisibility(View.VISIBLE);
            svVideoCamera2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 竖屏双摄：摄像头1在上，摄像头2在下
     */
    private void layoutPortraitCameras(int width, int height, int top) {
        // The third argument is the gap used as camera 2's top margin below camera 1.
        svVideoCamera1.setVisibility(View.VISIBLE);
        svVideoCamera2.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) svVideoCamera1.getLayoutParams();
        lp1.width = width;
        lp1.height = height;
        lp1.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lp1.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp1.leftMargin = 0;
        lp1.rightMargin = 0;
        lp1.topMargin = 0;
        lp1.bottomMargin = 0;
        svVideoCamera1.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) svVideoCamera2.getLayoutParams();
        lp2.width = width;
        lp2.height = height;
        lp2.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lp2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.addRule(RelativeLayout.BELOW, com.brivaro.doorbell.R.id.sv_video_camera1);
        lp2.topMargin = top;
        lp2.rightMargin = 0;
        lp2.leftMargin = 0;
        lp2.bottomMargin = 0;
        svVideoCamera2.setLayoutParams(lp2);
    }

    private void layoutSideControls() {
        // Side columns are added once and later only get updated margins; they are centered
        // vertically at the left and right edges.
        int baseLeft = relVideoCallIng != null ? relVideoCallIng.getPaddingLeft() : 0;
        int baseRight = relVideoCallIng != null ? relVideoCallIng.getPaddingRight() : 0;
        int offset = computeSideLeftMargin();

        if (sideLeftLayout.getParent() == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.leftMargin = baseLeft + offset;
            sideLeftLayout.setLayoutParams(lp);
            relVideoCallIng.addView(sideLeftLayout);
        } else {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) sideLeftLayout.getLayoutParams();
            lp.leftMargin = baseLeft + offset;
            sideLeftLayout.setLayoutParams(lp);
        }
        if (sideRightLayout.getParent() == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.rightMargin = offset + baseRight;
            sideRightLayout.setLayoutParams(lp);
            relVideoCallIng.addView(sideRightLayout);
        } else {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) sideRightLayout.getLayoutParams();
            lp.rightMargin = offset + baseRight;
            sideRightLayout.setLayoutParams(lp);
        }
        sideLeftLayout.setVisibility(View.VISIBLE);
        sideRightLayout.setVisibility(View.VISIBLE);
    }

    private void scheduleMiniCameraLayout() {
        // Runs after the next layout pass, when the small view has its final position and size.
        if (relVideoCallIng != null && bottomControlLayout != null) {
            relVideoCallIng.post(this::placeMiniCameraAfterLayout);
        }
    }

    private void placeMiniCameraAfterLayout() {
        // With a measured small view the bar goes above it; otherwise it falls back to the
        // top-right position.
        if (!portrait && singleCameraType == -1) {
            View mini = camerasSwapped ? svVideoCamera1 : svVideoCamera2;
            if (mini != null && mini.getVisibility() == View.VISIBLE && mini.getWidth() > 0
                    && mini.getHeight() > 0) {
                placeMiniCamera(mini.getLeft(), mini.getTop(), mini.getWidth(), mini.getHeight());
            } else {
                alignMiniControlsTopRight();
            }
        }
    }

    /**
     * 竖屏单摄：只显示可见的那个摄像头
     */
    private void layoutSingleCamera(int width, int height) {
        // Keeps camera 1 if it is visible, else camera 2, and hides the other one.
        View visible = svVideoCamera1.getVisibility() == View.VISIBLE ? svVideoCamera1 : svVideoCamera2;
        View hidden = visible == svVideoCamera1 ? svVideoCamera2 : svVideoCamera1;
        hidden.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) visible.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.removeRule(RelativeLayout.BELOW);
        lp.removeRule(RelativeLayout.ABOVE);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        visible.setLayoutParams(lp);
        Log.d(TAG, "竖屏单摄像头布局 - 显示的摄像头: " + (visible == svVideoCamera1 ? "camera1" : "camera2"));
    }

    /**
     * 把小窗控制条放在小窗上方，并限制在容器左右边距之内
     */
    private void placeMiniCamera(int x, int y, int miniWidth, int miniHeight) {
        // Measures the bar, places it 10 dp above the small view, then clamps it between the side
        // margins and to at least 8 dp from the top. With margin 180, container 2400 and a 300 px
        // bar at x 2100, left becomes 2220 - 300 = 1920.
        if (bottomControlLayout == null || relVideoCallIng == null) {
            return;
        }
        int containerWidth = relVideoCallIng.getWidth() > 0
                ? relVideoCallIng.getWidth()
                : getResources().getDisplayMetrics().widthPixels;
        int containerTop = relVideoCallIng.getPaddingTop();
        int margin = sideMarginPx();

        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(containerWidth, 0),
                View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bottomControlLayout.measure(widthSpec, heightSpec);

        int controlWidth = bottomControlLayout.getMeasuredWidth();
        int controlHeight = bottomControlLayout.getMeasuredHeight();
        // An unmeasured bar is assumed to be 90 by 24 dp.
        if (controlWidth <= 0) {
            controlWidth = dpToPx(90);
        }
        if (controlHeight <= 0) {
            controlHeight = dpToPx(24);
        }

        int targetTop = y - controlHeight - dpToPx(10);
        int targetLeft = x;

        int maxLeft = containerWidth - margin;
        if (targetLeft + controlWidth > maxLeft) {
            targetLeft = maxLeft - controlWidth;
        }
        if (targetLeft < margin) {
            targetLeft = margin;
        }
        // A container narrower than two margins pins the bar at the left margin.
        if (maxLeft <= margin) {
            targetLeft = margin;
        }

        int minTop = Math.max(dpToPx(8), containerTop + dpToPx(2));
        if (targetTop < minTop) {
            targetTop = minTop;
        }

        RelativeLayout.LayoutParams lp;
        if (bottomControlLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            lp = (RelativeLayout.LayoutParams) bottomControlLayout.getLayoutParams();
        } else {
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.leftMargin = targetLeft;
        lp.topMargin = targetTop;
        // Right-side rules from the fallback placement are removed, so the left and top margins
        // decide the position.
        lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomControlLayout.setLayoutParams(lp);
    }

    private void recycleFrameBitmaps() {
        // Frees both stored bitmaps under frameLock and clears the references, so the render
        // thread cannot draw a freed bitmap.
        synchronized (frameLock) {
            if (topFrame != null) {
                recycleBitmap(topFrame.bitmap, null);
                topFrame.bitmap = null;
            }
            if (bottomFrame != null) {
                recycleBitmap(bottomFrame.bitmap, null);
                bottomFrame.bitmap = null;
            }
        }
    }

    // ======================== 事件 ========================

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        int type = event.getType();
        switch (type) {
            case 0:
                onBuddyStatusChanged();
                break;
            case 33:
                onFirstFrameShown();
                break;
            case 203:
                ToastUtils.showShort(getString(R.string.superviory_success));
                finish();
                break;
            case 207:
                handler.removeMessages(HANDLER_CHANNEL_REPLY);
                // A reply result with count 1 cancels the timeout, shows success and closes the
                // loading box.
                if (event.getCount() == 1) {
                    ToastLog.toastTextWithDuration(this, getString(R.string.hc_double_dev_voice_reply_success), Toast.LENGTH_SHORT);
                    dismissLoading();
                }
                break;
            case 1011:
                resumeOrStartCall();
                break;
            case 2008:
                Log.d(TAG, "has get device result 2....");
                ToastLog.toastTextWithDuration(this, getString(R.string.video_has_person_answer), Toast.LENGTH_SHORT);
                hangUpCall();
                break;
            case 20007:
                dismissLoadingDialog();
                qualityLevel = event.getCount();
                updateQualityText();
                break;
            case 20036:
                if (!firstFrame) {
                    // When a fast call was already requested, the next call from event 235 becomes
                    // a reinvite.
                    if (callRequested && callState == 2) {
                        inviteAgainPending = true;
                    }
                    startNewCall(false);
                }
                break;
            case 20039:
                answerReceived = true;
                break;
            case 234:
                hangUpCall();
                break;
            case 235:
                // A new channel id drops the old binding. An incoming call binds its surfaces;
                // otherwise startNewCall(true) either reinvites or connects.
                channelId = event.getCount();
                surfaceBound = false;
                if (incomingCall && channelId >= 0) {
                    bindChannelSurface();
                } else {
                    startNewCall(true);
                }
                break;
            case 20014:
                // Only reports for this device before the first frame count. A call_v2 report with
                // status 2 or 0 restarts the wake loop and marks a reinvite as due.
                if (!exiting && !firstFrame) {
                    String bid = event.getmTitle();
                    if (deviceId.equals(bid)) {
                        int status = event.getCount();
                        if ("call_v2".equals(event.getSubTitle())) {
                            Log.e(TAG, "呼叫异常，当前设备状态" + status);
                            if (status == 2 || status == 0) {
                                firstFrame = false;
                                if (callRequested) {
                                    inviteAgainPending = true;
                                }
                                requestCall();
                                Log.e(TAG, "呼叫异常，发送唤醒");
                            }
                        }
                    }
                }
                break;
            case 20015:
                if (!exiting && !firstFrame) {
                    String devId = event.getName();
                    // A wake report with status 1 means the device is up, so the wake loop stops
                    // and the call starts.
                    if (deviceId.equals(devId)) {
                        int status = event.getCount();
                        Log.e(TAG, "正在唤醒，当前设备状态" + status + "..isHasCall.." + hasCall);
                        if (status == 1) {
                            handler.removeMessages(HANDLER_RING);
                            wakeRequested = false;
                            if (callRequested && callState == 2) {
                                inviteAgainPending = true;
                            }
                            startNewCall(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private static class ActivityHandler extends Handler {
        /**
         * Holds the activity weakly, so delayed messages do not keep a destroyed activity alive;
         * messages after it is collected are dropped.
         */
        private WeakReference<DoubleDevVideoActivity> activityRef;

        ActivityHandler(DoubleDevVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoubleDevVideoActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case HANDLER_RING:
                        if (activity.ringRetryCount <= RING_MAX_COUNT) {
                            // Mode 1 and an active fast call send their own wake forms; any other
                            // state sends the short form with 2 and 1.
                            if (activity.callState == 1) {
                                DoorBellService.client.wakeUpDevice(
                                        activity.deviceId, 1, "", 0,
                                        "", 0);
                            } else if (activity.callState == 2 && activity.fastCallActive) {
                                DoorBellService.client.wakeUpDevice(
                                        activity.deviceId, 2, activity.serverIp,
                                        activity.serverPort, activity.peerId,
                                        activity.useUdpState ? 1 : 0);
                            } else {
                                DoorBellService.client.wakeUpDevice(activity.deviceId, 2, 1);
                            }

                            sendEmptyMessageDelayed(HANDLER_RING, RING_INTERVAL);
                            activity.ringRetryCount++;
                            break;
                        }
                        // After 31 requests the loop stops and wakeRequested is cleared, so a
                        // later event can start it again.
                        activity.handler.removeMessages(HANDLER_RING);
                        activity.wakeRequested = false;
                        break;
                    case HANDLER_INVITE_AGAIN:
                        Log.e(TAG, "邀请发出5秒后是否收到Answer" + activity.answerReceived);
                        // Without an answer five seconds after the call, the wake loop is
                        // restarted.
                        if (!activity.answerReceived) {
                            activity.wakeRequested = false;
                            activity.requestCall();
                        }
                        break;
                    case HANDLER_HANGUP_LOADING:
                        Log.e(TAG, "视频已达到限制时长");
                        activity.hangUpCall();
                        activity.handler.removeMessages(HANDLER_HANGUP_LOADING);
                        break;
                    case HANDLER_CONNECT_TIMEOUT:
                        Log.e(TAG, "呼叫已达到限制时长");
                        activity.hangUpCall();
                        break;
                    case HANDLER_LOADING_PERCENT: {
                        Random random = new Random();
                        // random.nextInt(8) is 0 to 7, so each second adds 1 to 8 percent; for
                        // example, four ticks could take the value from 0 to 20.
                        activity.loadingPercent = activity.loadingPercent + random.nextInt(8) % 8 + 1;
                        activity.updateLoadingPercent();
                        sendEmptyMessageDelayed(HANDLER_LOADING_PERCENT, 1000L);
                        break;
                    }
                    case HANDLER_CHANNEL_REPLY:
                        activity.dismissLoading();
                        ToastLog.toastTextWithDuration(activity,
                                activity.getString(R.string.hc_double_dev_voice_reply_timeout),
                                Toast.LENGTH_LONG);
                        break;
                    case HANDLER_LOADING:
                        activity.dismissLoading();
                        break;
                    case HANDLER_FIRSTFRAME:
                        // The cover is saved only if video is still showing when the three seconds
                        // pass.
                        if (activity.firstFrame) {
                            activity.pendingCoverSave = true;
                            activity.saveCoverFromFrame();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
