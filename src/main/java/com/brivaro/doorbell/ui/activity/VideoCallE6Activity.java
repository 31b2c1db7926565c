package com.brivaro.doorbell.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;


import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.DrawRectView;
import com.brivaro.doorbell.ui.view.PwdEditText;
import com.brivaro.doorbell.ui.view.SlideToUnlockView;
import com.brivaro.doorbell.ui.view.VRVideoView;
import com.brivaro.doorbell.ui.view.VoiceWaveAnimView;
import com.brivaro.doorbell.ui.view.ZoomTextureView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;


import app.log.ToastLog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.storage.UserPrefs;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.DeviceDetailsInfo;
import app.util.CustomDialog;
import app.util.EmptyChecker;
import app.util.MediaPayload;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import app.util.PictureUtils;
import app.util.Prefs;
import app.util.ClickThrottle;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import app.util.DialogHelper;
import io.github.crow_misia.libyuv.AbgrBuffer;
import io.github.crow_misia.libyuv.FilterMode;
import io.github.crow_misia.libyuv.Nv21Buffer;
import io.github.crow_misia.libyuv.RotateMode;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import app.request2.ShadowSettingsRequest;
import app.doorbell.util.BitmapFileUtils;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.request2.UnlockTimeLoader;
import app.storage.SecurePrefs;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import app.util.AppHolder;
import app.util.MediaKeyUtils;
import android.widget.Toast;
import app.data.entity.DeviceDetailsInfo2;
import app.db3.DeviceDetailsService;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import callback.VideoCallback;
import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.buddy.BuddyTypeSingleton;
import app.data.entity.SmartDevInfo;
import app.util.BiometricAuthHelper;
import app.util.VoiceParamsUtils;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import butterknife.ButterKnife;
import com.jaeger.library.StatusBarUtil;
import org.greenrobot.eventbus.ThreadMode;
import app.data.entity.AlarmUnReadTagInfo;
import app.db3.AlarmUnreadTagManager;
import app.util.WindowUtils;
import org.greenrobot.eventbus.Subscribe;
import android.net.Uri;
import android.os.Process;
import android.view.MotionEvent;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity;
import permission.BackgroundPermissionUtil;
import android.os.Message;
import android.provider.MediaStore;
import java.lang.ref.WeakReference;
import java.util.Random;
import app.util.StringUtils2;
import app.picker.OptionsPickerBuilder;
import app.picker.view.OptionsPicker;
import app.picker.listener.OnOptionsConfirmListener;

/**
 * The activity is its own SurfaceHolder.Callback for the main video surface, where surfaceCreated
 * starts the call, and its own VideoCallback, through which the service delivers frames
 * (onImgData, onBitmap), the playing signal and the bitrate.
 */
public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, VideoCallback {

    @BindView(R.id.btn_hangup)
    TextView btnHangUp;
    @BindView(R.id.btn_remote_unlock)
    TextView btnRemoteUnlock;
    @BindView(R.id.btn_rapaly)
    TextView btnRepaly;
    @BindView(R.id.drag_surface)
    SurfaceView dragSurface;
    @BindView(R.id.drawRect)
    DrawRectView drawRect;
    @BindView(R.id.fl_surface_parent)
    FrameLayout fl_surface_parent;
    @BindView(R.id.imgMail)
    TextView imgMail;
    @BindView(R.id.imgSend)
    TextView imgSend;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ivHangup)
    ImageView ivHangup;
    @BindView(R.id.iv_muteSwitch)
    ImageView iv_muteSwitch;
    @BindView(R.id.ll_bottom_btn_parent)
    LinearLayout llBottomBtnParent;
    @BindView(R.id.ll_bottom_parent)
    LinearLayout llBottomParent;
    @BindView(R.id.ll_name_call_duration)
    LinearLayout llNameCallDuration;
    @BindView(R.id.ll_snapshot_parent)
    LinearLayout llSnapshotParent;
    @BindView(R.id.ped_pwd)
    PwdEditText ped_pwd;
    @BindView(R.id.realy_videoLoadingLayout)
    RelativeLayout realy_videoLoadingLayout;
    @BindView(R.id.rectLayout)
    RelativeLayout rectLayout;
    @BindView(R.id.rel_change_camera)
    RelativeLayout relChangeCamera;
    @BindView(R.id.rel_kdg_camera)
    RelativeLayout relKdgCamera;
    @BindView(R.id.rel_input_code)
    RelativeLayout rel_input_code;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.textureView)
    ZoomTextureView textureView;
    @BindView(R.id.title)
    ConstraintLayout title;
    @BindView(R.id.tv_callTime)
    TextView tv_callTime;
    @BindView(R.id.tv_call_duration_one)
    TextView tvCallDurationOne;
    @BindView(R.id.tv_call_duration_two)
    TextView tvCallDurationTwo;
    @BindView(R.id.tv_camera_one)
    ImageView tvCameraOne;
    @BindView(R.id.tv_camera_three)
    ImageView tvCameraThree;
    @BindView(R.id.tv_camera_two)
    ImageView tvCameraTwo;
    @BindView(R.id.tv_change_video_quality)
    ImageView tvChangeVideoQuality;
    @BindView(R.id.tv_devName)
    TextView tv_devName;
    @BindView(R.id.tv_open_lock)
    TextView tvOpenLock;
    @BindView(R.id.tv_open_small_lock)
    TextView tv_open_small_lock;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.tv_snapshot)
    TextView tvSnapshot;
    @BindView(R.id.tv_video_loading_dev_name)
    TextView tv_videoLoadingDevName;
    @BindView(R.id.tv_video_loading_hangUp)
    TextView tv_videoLoadingHangUp;
    @BindView(R.id.tv_vr_open)
    TextView tv_vr_open;
    @BindView(R.id.vrVideoView)
    VRVideoView vrVideoView;
    @BindView(R.id.lin_vl2_accept)
    LinearLayout linVl2Accept;
    @BindView(R.id.lin_vl0_accept)
    LinearLayout linVl0Accept;
    @BindView(R.id.relaylayout_mic)
    FrameLayout relaylayoutMic;
    @BindView(R.id.iv_mic_idle)
    ImageView ivMicIdle;
    @BindView(R.id.fl_mic_active)
    FrameLayout flMicActive;
    @BindView(R.id.voice_wave_mic)
    VoiceWaveAnimView voiceWaveMic;
    @BindView(R.id.tv_mic_hold_hint)
    TextView tvMicHoldHint;
    @BindView(R.id.tv_mic)
    TextView tv_mic;
    @BindView(R.id.relaylayout_mic2)
    FrameLayout relaylayoutMic2;
    @BindView(R.id.iv_mic2_idle)
    ImageView ivMic2Idle;
    @BindView(R.id.fl_mic2_active)
    FrameLayout flMic2Active;
    @BindView(R.id.voice_wave_mic2)
    VoiceWaveAnimView voiceWaveMic2;
    @BindView(R.id.tv_mic2)
    TextView tv_mic2;
    @BindView(R.id.tv_mic2_hold_hint)
    TextView tvMic2HoldHint;
    @BindView(R.id.iv_change_sound)
    ImageView ivChangeSound;
    @BindView(R.id.btn_vl2_change_sound)
    TextView btnVl2ChangeSound;
    @BindView(R.id.ll_change_sound_parent)
    LinearLayout llChangeSoundParent;
    @BindView(R.id.btn_vl2_unlock)
    TextView btnRemoteVl2Unlock;
    @BindView(R.id.tv_snapshot_vl2_lock)
    TextView tvSnapshotVl2Lock;
    @BindView(R.id.tv_vl2_mute_switch)
    TextView tvVl2MuteSwitch;
    @BindView(R.id.ll_bottom_vl2_btns)
    LinearLayout linearMuteHangupParent;
    @BindView(R.id.btn_vl2_hangup)
    TextView btnHangVl2Up;
    @BindView(R.id.realy_lineTimeOutLayout)
    RelativeLayout linearCallTimeOutLayout;
    @BindView(R.id.tv_lineTimeOutText)
    TextView tvCallTimeOutText;
    @BindView(R.id.tv_lineTimeOutTime)
    TextView tvHangUpTime;
    @BindView(R.id.iv_video_loading)
    ImageView gf_videoLoadingGif;
    @BindView(R.id.tv_video_loading_time_out)
    TextView tv_videoLoadingTimeOut;
    @BindView(R.id.tv_kbs)
    TextView tv_kbs;
    /**
     * The key returned by startVideoCall in startStream. toggleMute and setMediaState pass it to
     * the per-session audio calls and skip those calls while it is null; hangUpCall and event 32
     * compare against it or pass it on.
     */
    private String audioKey;
    private RequestOptions glideOptions;
    private String calleeId;
    private SurfaceHolder surfaceHolder;
    private int deviceType;
    private AudioManager audioManager;
    private boolean isVideoCall;
    private boolean isRingtoneOnly;
    private boolean doorBack;
    private boolean pendingDoorLockAction;
    private boolean isVideoPlaying;
    private boolean isDeviceReady;
    private volatile boolean isStreaming;
    private boolean doorStatus;
    private String sessionLabel;
    private boolean answeredVideo;
    private CustomDialog customDialog;
    private boolean isReplyState;
    private int downloadCount;
    private AnimationDrawable loadingAnimation;
    private int downloadSuccessCount;
    private int randomCode;
    private int videoWidth;
    private DeviceDetailsInfo deviceDetailsInfo;
    private boolean isOpenSoundSwitch;
    /**
     * Paths of snapshots requested in this session; addPendingFile appends each one and
     * takeSnapshot posts the whole list with event 41. Created in onCreate, so it is null before
     * that.
     */
    private List eventList;
    private Button confirmButton;
    private TextView dialogTitle;
    private OptionsPicker optionsPicker;
    private EditText etPwd;
    int origVolume;
    private Camera camera;
    private String sessionId;
    private String userId;
    private SurfaceHolder previewHolder;
    private String deviceName;
    private String userName;
    private String deviceId;
    private String buddyName;
    private String password;
    /**
     * Bounded queue of raw preview frames shared between the camera preview callback, which adds
     * to it, and CoverSaveThread, which takes from it. It is created with capacity 10 in
     * initSurfaceCamera and set to null when the thread ends.
     */
    private ArrayBlockingQueue frameQueue;
    private int screenWidth;
    private LoadingDialog loadingDialog;
    private int screenHeight;
    private MediaPayload mediaPayload;
    private SlideToUnlockView slideToUnlockView;
    private final String TAG;
    private final String autoMuteFlag;
    private final int callTimeoutMs;
    private int callMode;
    private boolean muteFlagSet;
    private boolean isTouchable;
    private int controlMode;
    private int videoType;
    int curVolume;
    int callDuration;
    int deltaVolume;
    private final ArrayList cameraList;
    private int reconnectCount;
    private int callType;
    private int frameRate;
    private int retryCount;
    private boolean isAnswerBtnVisible;
    private int privacyMaskType;
    private int nvrChannelNum;
    private int playStatus;
    private int videoStatus;
    private int videoQuality;
    private long callStartTime;
    private long videoPlayingTime;
    private long backupTimes;
    private int bitrateLevel;
    private int elapsedSeconds;
    private int lastOrientation;
    private int deviceVideoWidth;
    private int deviceVideoHeight;
    private boolean clickedTime;
    private int soundMode;
    private boolean isUnlocking;
    private boolean isActive;
    private boolean hasInitData;
    private boolean timerRunning;
    private boolean isFirstFrame;
    private int cameraType;
    private int lockStatus;
    private int volumeLevel;
    private int rotationDegree;
    private TabBuddyInfo buddyInfo;
    private boolean isLockSubmitting;
    private int batteryLevel;
    private int videoHeight;
    private boolean textureSizeAdapted;
    private boolean vrActive;
    private int dualType;
    private int screenOrientation;
    private int micState;
    private boolean bottomHidden;
    private boolean hangUpEnabled;
    private int cameraPosition;
    private int lastCameraIndex;
    private int nextCameraIndex;
    private int cameraIndex;
    private boolean isFirstResume;
    private String deviceModel;
    private int wakeupType;
    int callParam1;
    private int switchCount;
    /**
     * The thread that turns queued preview frames into JPEGs for the recorder; started in
     * initSurfaceCamera and stopped with stopAndJoin in onDestroy.
     */
    private CoverSaveThread previewFrameThread;
    private SurfaceHolder dragSurfaceHolder;
    private boolean isAcceptVisible;
    private boolean soundChanged;
    private long lastClickTime;
    private int clickCount;
    private boolean canSnapshot;
    boolean ft_result;
    private int maskRectCount;
    private boolean isVRShow;
    private boolean isSupportOneClickUnlock;
    private boolean loadingActive;
    private String videoImgPath;
    private String videoPath;
    private int textureWidth;
    private int textureHeight;
    private boolean callAccepted;
    private boolean privacyMaskEnabled;
    /**
     * One worker thread, so cover saves, album saves, file writes, hangUpCall and the session
     * report run one at a time in the order submitted. onDestroy shuts it down; a submit after
     * that throws RejectedExecutionException.
     */
    private final ExecutorService executor;
    private long lastSnapshotTime;
    boolean isActivityPaused;
    /**
     * The same UiHandler instance is also stored in uiHandler by the constructor, so messages sent
     * or removed through either field affect one queue.
     */
    private final UiHandler mHandler;
    private boolean isUnlockSuccess;
    private volatile boolean isDecoding;
    private boolean isRecording;
    boolean isSpeaking;
    private boolean hangupPending;
    private int previewWidth;
    private int previewHeight;
    private int smallPreviewWidth;
    private int smallPreviewHeight;
    private HomeWatcherReceiver homeWatcherReceiver;
    private boolean isReceiverRegistered;
    private boolean isStopped;
    private long lastBackPressTime;

    /**
     * Sets every default before onCreate runs. Several defaults are inputs later: deviceVideoWidth
     * and deviceVideoHeight (960 by 1280) feed mapRectToDevice, previewWidth and previewHeight
     * (720 by 1280) are replaced only when a preview resolution is given, and callMode -1 makes
     * updateCameraControls hide the quality button.
     */
    public VideoCallE6Activity() {
        this.TAG = "VideoCallE6Activity";
        this.autoMuteFlag = "autoMuteFlag";
        this.callTimeoutMs = 25000;
        this.callMode = -1;
        this.muteFlagSet = false;
        this.isTouchable = false;
        this.controlMode = 0;
        this.videoType = 0;
        this.curVolume = 0;
        this.callDuration = 1;
        this.deltaVolume = -1;
        this.cameraList = new ArrayList<>();
        this.reconnectCount = 0;
        this.callType = 1;
        this.frameRate = 15;
        this.retryCount = 0;
        this.isAnswerBtnVisible = false;
        this.privacyMaskType = 0;
        this.nvrChannelNum = 0;
        this.playStatus = 0;
        this.videoStatus = 0;
        this.videoQuality = 1;
        this.callStartTime = 0L;
        this.videoPlayingTime = 0L;
        this.backupTimes = 0L;
        this.bitrateLevel = 5;
        this.elapsedSeconds = 0;
        this.lastOrientation = -1;
        this.deviceVideoWidth = 960;
        this.deviceVideoHeight = 1280;
        this.clickedTime = false;
        this.soundMode = 0;
        this.isUnlocking = false;
        this.isActive = false;
        this.hasInitData = false;
        this.timerRunning = false;
        this.isFirstFrame = true;
        this.cameraType = 0;
        this.lockStatus = -1;
        this.volumeLevel = 0;
        this.rotationDegree = 0;
        this.buddyInfo = null;
        this.isLockSubmitting = false;
        this.batteryLevel = -1;
        this.videoHeight = 0;
        this.textureSizeAdapted = false;
        this.vrActive = false;
        this.dualType = 0;
        this.screenOrientation = 0;
        this.micState = 0;
        this.bottomHidden = true;
        this.hangUpEnabled = true;
        this.cameraPosition = 0;
        this.lastCameraIndex = -1;
        this.nextCameraIndex = -1;
        this.cameraIndex = 0;
        this.isFirstResume = true;
        this.deviceModel = "";
        this.wakeupType = -1;
        this.callParam1 = -1;
        this.switchCount = 0;
        this.previewFrameThread = null;
        this.dragSurfaceHolder = null;
        this.isAcceptVisible = false;
        this.soundChanged = false;
        this.lastClickTime = 0L;
        this.clickCount = 0;
        this.canSnapshot = true;
        this.ft_result = true;
        this.maskRectCount = 0;
        this.isVRShow = false;
        this.isSupportOneClickUnlock = true;
        this.loadingActive = false;
        this.videoImgPath = "";
        this.videoPath = "";
        this.textureWidth = 0;
        this.textureHeight = 0;
        this.callAccepted = false;
        this.privacyMaskEnabled = false;
        // Single-thread executor for all background saves and reports; see the field comment.
        this.executor = Executors.newSingleThreadExecutor();
        this.lastSnapshotTime = 0L;
        this.isActivityPaused = false;
        this.mHandler = new UiHandler(this);
        // The merged pieces call the same handler uiHandler.
        this.uiHandler = this.mHandler;
        // replyOptions is final, so it is created here and refilled in place by updateReplyButtons
        // rather than replaced.
        this.replyOptions = new ArrayList<>();
        this.isUnlockSuccess = false;
        // isDecoding starts true; nothing in this class reads it after construction.
        this.isDecoding = true;
        this.isRecording = false;
        this.isSpeaking = false;
        this.hangupPending = false;
        this.previewWidth = 720;
        this.previewHeight = 1280;
        this.smallPreviewWidth = 480;
        this.smallPreviewHeight = 864;
        this.homeWatcherReceiver = null;
        this.isReceiverRegistered = false;
        this.isStopped = false;
        this.lastBackPressTime = 0L;
    }

    /**
     * Static helpers that take the activity as an argument; UiHandler and the inner listeners read
     * and write private state through them. Each one simply reads, writes or forwards to the named
     * member.
     */
    static boolean isMuteFlagSet(VideoCallE6Activity activity) {
        return activity.muteFlagSet;
    }

    static void runStopCallTimer(VideoCallE6Activity activity) {
        activity.stopCallTimer();
    }

    /**
     * Switches the session to the panoramic view: vrMode routes renderBitmap and decodeAndRender
     * to vrVideoView, the texture view is hidden, and the plain surface is shrunk to 1 by 1 pixel
     * instead of being hidden, so its surface, which previewHolder and the call use, is kept. It
     * returns at once unless isCallReady is true, and it is called from initUI, loadDeviceInfo and
     * onVideoPlaying, each call setting the same state again.
     */
    private void enableVrMode() {
        if (!isCallReady()) {
            return;
        }
        isVRShow = true;
        vrMode = true;
        vrVideoView.setSensorEnable(true);
        tv_vr_open.setVisibility(View.VISIBLE);
        if (surfaceView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
            surfaceView.setLayoutParams(params);
        }
        if(textureView != null){
            textureView.setVisibility(View.GONE);
        }
        vrVideoView.setVisibility(View.VISIBLE);
        vrVideoView.bringToFront();
        // The listener updates the VR button text and the layout whenever the user toggles
        // panorama mode with the tv_vr_open button.
        vrVideoView.setOnPanoramaModeChangeListener(this::onVrStateChanged);
        updateVrToggle();
        ToastLog.logDebug(TAG, "VR mode enabled, dual=" + dualType);
    }

    /**
     * The flag stops the same receiver from being registered twice. If registration throws, the
     * flag stays false, so a later call will try again. Nothing happens while homeWatcher is null.
     */
    private void registerHomeWatcher() {
        if (!isHomeWatcherRegistered && homeWatcher != null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(homeWatcher, intentFilter);
                isHomeWatcherRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
                isHomeWatcherRegistered = false;
            }
        }
    }

    static boolean isLoadingActive(VideoCallE6Activity activity) {
        return activity.loadingActive;
    }

    static void accessCheckUnlockPreconditions(VideoCallE6Activity activity) {
        activity.checkUnlockPreconditions();
    }

    /**
     * Gate for talk, mute and voice-change actions. Worked example: callCategory 5 (or 1) with
     * cameraIndex 2 shows the not-supported toast and returns false; callCategory 5 with
     * cameraIndex 0, or any other category, returns true.
     */
    private boolean checkCameraSupport() {
        ToastLog.logError(TAG, "dual..." + callCategory + ":camera_index..." + cameraIndex);
        if ((callCategory == 5 || callCategory == 1) && cameraIndex == 2) {
            ToastUtils.showShort(getString(R.string.camera_not_support_talk));
            return false;
        }
        return true;
    }

    /**
     * Runs when video starts to play, through message 22 or event 33. The first call only sets
     * answeredVideo and returns, so the controls, timer and timeout cancellation take effect on
     * the second call.
     */
    private void onVideoPlaying() {
        Log.e(TAG, "有画面输出....");
        if (!answeredVideo) {
            answeredVideo = true;
            return;
        }
        if (isVideoCallType()) {
            // For video-call types, message 24 hangs up with reason 11 after 120 000 ms of playing
            // video.
            mHandler.sendEmptyMessageDelayed(24, 120_000L);
        }
        if (!EmptyChecker.isEmpty(loadingAnimation)) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        playStatus = 1;
        videoStatus = 1;

        ToastLog.logInfo(TAG, "METHOD_METHOD_VIDEOPLAY_STATUS_PLAYING, video_playing_time111: ", videoPlayingTime = System.currentTimeMillis() - videoPlayingTime);
        isVideoPlaying = true;
        enableVrMode();
        // Message 45 is scheduled only once per session (isDeviceReady) and 3 s later either marks
        // the video ready or captures a cover frame.
        if (!doorStatus && !isDeviceReady) {
            isDeviceReady = true;
            mHandler.removeMessages(45);
            mHandler.sendEmptyMessageDelayed(45, 3_000L);
        }
        // Applies the stored audioMuted flag to the stream that has just started, so a default
        // mute read in onCreate takes effect now.
        toggleMute();
        mHandler.removeMessages(15);
        isUnlocking = false;
        mHandler.removeMessages(MSG_START_LOADING_ANIM);
        // Messages 0, 9 and 10 form the no-video chain started in initUI: 0 fires after 25 s and
        // posts 9 after 5 s, 9 posts 10 after 5 s, and 10 hangs up with reason 7. Removing them
        // here is what stops the call from ending about 35 s after initUI once video plays.
        mHandler.removeMessages(0);
        mHandler.removeMessages(9);
        mHandler.removeMessages(10);
        // Message 7 lets the screen follow the sensor, but only when isCallReady is true.
        mHandler.sendEmptyMessage(7);
        tvOpenLock.setAlpha(1.0f);
        tvSnapshot.setAlpha(1.0f);
        tvOpenLock.setClickable(true);
        tvSnapshot.setClickable(true);
        iv_muteSwitch.setAlpha(1.0f);
        iv_muteSwitch.setClickable(true);
        tvVl2MuteSwitch.setClickable(true);
        linearCallTimeOutLayout.setVisibility(View.GONE);
        realy_videoLoadingLayout.setVisibility(View.GONE);
        // startCallTimer ignores repeat calls while timerRunning, so a second playing signal does
        // not reset the clock.
        startCallTimer();
    }

    static boolean isHangupPending(VideoCallE6Activity activity) {
        return activity.hangupPending;
    }

    static void onVideoPlayingCallback(VideoCallE6Activity activity) {
        activity.onVideoPlaying();
    }

    /**
     * Chooses the client's IoT-core path (true) over the per-session path (false) in toggleMute,
     * saveSnapshot, handleCallOpening, setSoundMode and the voice-change button. It is true only
     * when callType is 1 and the type is one of the listed ones or a video-call type.
     */
    private boolean isAutoCloseReason() {
        if (callType == 1) {
            if (deviceType == 1011 || deviceType == 1008 || deviceType == 73 || deviceType == 1006 || deviceType == 64 || deviceType == 66 || deviceType == 65 || deviceType == 1009) {
                return true;
            }
            return isVideoCallType();
        }
        return false;
    }

    /**
     * Undoes setCallbackView(this) from surfaceCreated, so the service stops delivering frames to
     * this destroyed activity.
     */
    private void clearServiceCallback() {
        if (DoorBellService.getInstance() != null) {
            DoorBellService.getInstance().setCallbackView(null);
        }
    }

    static boolean isCallAccepted(VideoCallE6Activity activity) {
        return activity.callAccepted;
    }

    // Resizes the texture once when the frame's aspect ratio differs from the view's by more than 5%.
    private void adaptTextureSizeByFrame(Bitmap bitmap) {
        if (textureSizeAdapted || isVRShow || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int frameWidth = bitmap.getWidth();
        int frameHeight = bitmap.getHeight();
        if (frameWidth <= 0 || frameHeight <= 0 || videoHeight <= 0 || videoWidth <= 0) {
            return;
        }
        // Worked example: frame 1280x720 gives frameRatio 1.778; with videoHeight 1920 and
        // videoWidth 1080 the view ratio is also 1.778, error 0, so nothing changes. A 1280x960
        // frame (1.333) gives |1.778 - 1.333| / 1.333 = 0.333, above 0.05, so the view is resized.
        float frameRatio = (float) frameWidth / (float) frameHeight;
        float viewRatio = (float) videoHeight / (float) videoWidth;
        float ratioError = Math.abs(viewRatio - frameRatio) / frameRatio;
        // The flag is set before the tolerance test, so each frame size is judged once;
        // onRotationChanged clears it so the next frame after a rotation or camera switch is
        // checked again.
        textureSizeAdapted = true;
        if (ratioError <= 0.05f) {
            ToastLog.logDebug(TAG, "adaptTextureSizeByFrame skip, mismatch=", ratioError,
                    " view=", videoHeight, "x", videoWidth, " frame=", frameWidth, "x", frameHeight);
            return;
        }
        // The resize touches views, so it is posted to the UI thread; the third argument is the
        // mismatch, used only in the log line.
        runOnUiThread(() -> adaptTextureSize(frameWidth, frameHeight, ratioError));
    }

    private boolean isVideoCallType() {
        return PictureUtils.getInstance().isIndoorDeviceType(deviceType) || deviceType == 30003;
    }

    static boolean isVrActive(VideoCallE6Activity activity) {
        return activity.vrActive;
    }

    /**
     * Plays through the loudspeaker unless a wired headset is plugged in, in which case the
     * speaker is turned off and sound follows the headset.
     */
    private void updateAudioOutput() {
        if (!am.isWiredHeadsetOn()) {
            enableSpeakerphone();
        } else {
            turnOffSpeaker();
        }
    }

    /**
     * Decides whether onConfigurationChanged may keep landscape. VR always refuses. Types other
     * than 1011, 1008, 1009 and non-video-call types allow it; listed types allow it only with
     * cameraType 5; 1011, 1008, 1009 and any video-call type not listed refuse it.
     */
    private boolean isRemoteUnlockAvailable() {
        if (isVRShow) {
            return false;
        }
        if (deviceType != 1011 && deviceType != 1008 && deviceType != 1009 && !isVideoCallType()) {
            return true;
        }
        if (deviceType == 1016 || deviceType == 30003 || deviceType == 1044 || deviceType == 1045
                || deviceType == 1025 || deviceType == 1034 || deviceType == 1024 || deviceType == 1033
                || deviceType == 1032 || deviceType == 1030 || deviceType == 1037 || deviceType == 1046
                || deviceType == 1047 || deviceType == 1048 || deviceType == 1042 || deviceType == 1041
                || deviceType == 1040 || deviceType == 1036 || deviceType == 1049 || deviceType == 1038
                || deviceType == 1043 || deviceType == 1039 || deviceType == 68 || deviceType == 69
                || deviceType == 71 || deviceType == 1026 || deviceType == 1027 || deviceType == 1028
                || deviceType == 1035 || deviceType == 1021) {
            return cameraType == 5;
        }
        return false;
    }

    static int getCameraPosition(VideoCallE6Activity activity) {
        return activity.cameraPosition;
    }

    /**
     * Called from message 28 after a camera switch. It re-reads the screen width, clears
     * textureSizeAdapted so the next frame's aspect is checked again, and either redoes the VR
     * layout (with a view reset) or recalculates the texture size and rotation for the new camera
     * index.
     */
    private void onRotationChanged() {
        videoWidth = getResources().getDisplayMetrics().widthPixels;
        textureSizeAdapted = false;
        if (isCallReady()) {
            applyVrLayout();
            if (vrVideoView != null) {
                vrVideoView.reset();
            }
        } else if (cameraType != -1) {
            recalculateSize();
            if (!isVRShow && textureView != null) {
                textureView.setRotation(PictureUtils.getInstance().getBackCameraRotation(cameraIndex));
            }
        }
    }

    /**
     * Runs only when the intent's isSetPrivacy extra was true. Any exception while switching to
     * the edit layout restores the normal layout through showPrivacyMaskError.
     */
    private void setupPrivacyMask() {
        if (!privacyMaskEnabled) {
            return;
        }
        try {
            enterPrivacyEdit();
            initDrawRectListener();
        } catch (Exception e) {
            ToastLog.logError(TAG, "Error setting up privacy mask", e);
            showPrivacyMaskError();
        }
    }

    // Counts a real-time view against the number of views allowed for the device. A device whose
    // speech flag is open is not counted, as the device screen lets it call without the quota.
    private void updateWatchVideoCount() {
        if (PictureUtils.getInstance().canSpeak(deviceType, deviceId, userName, speechMode)) {
            return;
        }
        // Worked example: real_video_count 3 and used 0 store used 1 and keep the flag; with used
        // already 3, used becomes 4 and watch_video_success is set false. The test uses the value
        // read before the increment, and a limit of exactly 1 clears the flag without counting.
        int realVideoCount = prefs.getInt("real_video_count");
        if (realVideoCount == 1) {
            prefs.putBoolean("watch_video_success", false);
            return;
        }
        int realVideoCountUsed = prefs.getInt("real_video_count_used");
        prefs.putInt("real_video_count_used", realVideoCountUsed + 1);
        if (realVideoCountUsed >= realVideoCount) {
            prefs.putBoolean("watch_video_success", false);
        }
    }

    static Camera getCamera(VideoCallE6Activity activity) {
        return activity.camera;
    }

    /**
     * The VR view fills the width and 65% of the screen height, top-aligned. Worked example: a
     * 1080x2400 screen gives videoWidth 1080 and videoHeight 1560, and the draw-rect overlay gets
     * the same size.
     */
    private void applyVrLayout() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        videoWidth = metrics.widthPixels;
        videoHeight = (int) (metrics.heightPixels * 0.65f);
        if (vrVideoView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, videoHeight);
            lp.gravity = Gravity.TOP;
            vrVideoView.setLayoutParams(lp);
            vrVideoView.requestLayout();
        }
        updateDrawRectLayout(videoHeight, videoWidth);
        ToastLog.logDebug(TAG, " VR video size, width: ", videoWidth, " height: ", videoHeight);
    }

    /**
     * True while the texture view is the visible renderer for a video-call type other than 1031;
     * message 45 skips the automatic cover capture in that case.
     */
    private boolean isTextureShowing() {
        return isVideoCallType() && deviceType != 1031
                && textureView != null && textureView.getVisibility() == View.VISIBLE;
    }

    /**
     * A name is needed for the file: buddyName if it passes StringUtils.isNotBlank, otherwise deviceId. Nothing is
     * saved when that name fails StringUtils.isBlank.
     */
    private void saveBitmapToCoverPic(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return;
        }

        String fileName = StringUtils.isNotBlank(buddyName) ? buddyName : deviceId;
        if (StringUtils.isBlank(fileName)) {
            return;
        }

        // Bitmap.getConfig can return null for formats it cannot name, hence the ARGB_8888
        // fallback. The copy is made here because renderBitmap passes the source to
        // textureView.drawFrame right after this call, which may recycle it.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap copy;
        try {
            copy = source.copy(config, false);
        } catch (OutOfMemoryError oom) {
            ToastLog.logError(TAG, "saveBitmapToVideoCoverPicDir copy OOM");
            return;
        }
        if (copy == null) {
            return;
        }

        // The copy belongs to the worker task; saveVideoCover recycles it whether the write
        // succeeds or not.
        executor.submit(() -> saveVideoCover(copy, fileName));
    }

    static UiHandler getCallHandler(VideoCallE6Activity activity) {
        return activity.mHandler;
    }

    // Maps a rectangle drawn on screen to the device's video coordinates.
    private String mapRectToDevice(float left, float top, float right, float bottom) {
        int deviceWidth = deviceVideoWidth;
        int deviceHeight = deviceVideoHeight;

        float scaleX;
        float scaleY;

        // Types 1031 and 1045 scale each axis directly. For the rest the device size is first put
        // in portrait order (shorter side as width) and the axes are crossed, width against
        // videoHeight and height against videoWidth, matching a view rotated by 90 degrees.
        if (deviceType == 1031 || deviceType == 1045) {
            scaleX = (float) deviceWidth / (videoWidth * 1.0F);
            scaleY = (float) deviceHeight / (videoHeight * 1.0F);
        } else {
            if (deviceWidth > deviceHeight) {
                int temp = deviceWidth;
                deviceWidth = deviceHeight;
                deviceHeight = temp;
            }
            // Worked example: device 960x1280, videoHeight 800 and videoWidth 1080 give scaleX 1.2
            // and scaleY about 1.185; a rect 100..300 by 200..400 maps to left 120, top 237, width
            // 240, height 237.
            scaleX = (float) deviceWidth / (videoHeight * 1.0F);
            scaleY = (float) deviceHeight / (videoWidth * 1.0F);
        }

        ToastLog.logDebug(TAG, String.format(
                "Device dimensions - width:%d height:%d scaleX:%.2f scaleY:%.2f",
                deviceWidth, deviceHeight, scaleX, scaleY));

        float adjustedRight = right * scaleX;
        float adjustedLeft = left * scaleX;
        float adjustedTop = top * scaleY;
        float adjustedBottom = bottom * scaleY;

        int scaledLeft = (int) adjustedLeft;
        int scaledTop = (int) adjustedTop;
        // Width and height are taken from the truncated right and bottom edges minus the truncated
        // left and top, so each edge is rounded once instead of adding the rounding of the start
        // and of the size.
        int scaledWidth = (int) adjustedRight - scaledLeft;
        int scaledHeight = (int) adjustedBottom - scaledTop;

        if (deviceType == 1031 || deviceType == 1045) {
            scaledTop += dp2px(80);
        }

        // The fifth field keeps the mask value from the previous configuration string, limited to
        // at most 1 by parsePrivacyMaskValue.
        int maskValue = parsePrivacyMaskValue();

        return formatPrivacyCode(scaledLeft, scaledTop, scaledWidth, scaledHeight, maskValue);
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads its "reason" extra: "homekey" hangs up
     * with reason 11 and skips the exit wait, "lock" hangs up with reason 12 and may wait, and
     * "recentapps" and "assist" leave the call running. The receiver is only registered for that
     * action, so getAction is set.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    // 短按Home键
                    ToastLog.logDebug("closeAllCall:", " Home key close... ");
                    hangUp(true, 11);
                } else if ("recentapps".equals(reason)) {
                    // 长按Home键 或者 activity切换键
                } else if ("lock".equals(reason)) {
                    // 锁屏
                    ToastLog.logDebug("closeAllCall:", " lock screen close... ");
                    hangUp(false, 12);
                } else if ("assist".equals(reason)) {
                }
            }
        }
    }

    /**
     * Message codes for the UiHandler: 8 is the once-a-second call-duration tick, 30 is the 5 s
     * check after a call invite is sent.
     */
    private static final int MSG_REFRESH_TIME = 8;
    private static final int MSG_SEND_CALL = 30;
    private static final int CAPTURE_DELAY_MS = 1000;
    private static final int SNAPSHOT_DELAY_MS = 5000;
    /**
     * Set when a call request goes out (startCall or startDirectCall) and checked first in both,
     * so one session sends at most one initial call this way.
     */
    private boolean callActive;
    private boolean buddyOnline;
    private boolean answered;
    private OptionsPicker streamHelper;
    private TextView statusText;
    private int buddyStatusCode;
    private boolean buddyBusy;
    private boolean isConnected;
    private int audioMode;
    private long lastInviteTime;
    private boolean isLocalVideoOn;
    private boolean audioMuted;
    private boolean callPending;
    private int elapsedMinutes;
    boolean isOnline;
    private long audioDuration;
    private long frameTimeMs;
    private int callQuality;
    private int connectionType;
    private int errorCount;
    private long callRequestTime;
    private int opType;
    private int callCategory;
    private int cameraWidth;
    private int cameraHeight;
    private boolean directCapture;
    private boolean capturePending;
    private String filePath;
    private String breakReason;
    private boolean inviteRequired;
    private MediaPayload pendingFrame;
    private int elapsedHours;
    private int unlockState;
    private SlideToUnlockView slideUnlockView;
    private DeviceDetailsInfo deviceInfo;
    private int mailCount;
    private int receiveCount;
    private boolean isLandscape;
    private boolean capturing;
    private int lastKdRevCount;
    /**
     * The same handler as mHandler; see the constructor.
     */
    private final UiHandler uiHandler;
    private int callbackState;
    private int sessionCounter;

    /**
     * For the listed device types, directCapture is cleared unless opType is 1. Every other
     * type keeps whatever directCapture already holds.
     */
    private void resetDirectCapture() {
        switch (deviceType){
            case 1024:
            case 1030:
            case 1037:
            case 1046:
            case 1047:
            case 1048:
            case 1041:
            case 1040:
            case 1042:
            case 72:
            case 1036:
            case 1049:
            case 1038:
            case 1043:
            case 1039:
            case 1032:
            case 1031:
            case 1045:
            case 1033:
            case 1026:
            case 1027:
                if(opType!=1){
                    directCapture=false;
                }
                break;
        }
    }

    /**
     * Records the snapshot path, marks the device's image tags in resetCallStates, and one second
     * later shows the snapshot toast and posts event 41 with every path gathered so far.
     */
    private void addPendingFile(String fileName) {
        eventList.add(fileName);
        resetCallStates();
        uiHandler.postDelayed(() -> takeSnapshot(), CAPTURE_DELAY_MS);
    }

    static int getElapsedMinutes(VideoCallE6Activity activity) {
        return activity.elapsedMinutes;
    }

    /**
     * callPending is cleared before the callActive guard, so even an ignored repeat call stops the
     * pending state. After the call is sent, MSG_SEND_CALL checks 5 s later whether it was
     * accepted; if not, it clears isUnlocking and runs startCallSequence again.
     */
    private void startCall() {
        callPending = false;
        ToastLog.logDebug(TAG, " start isSendCall ", callActive);
        logCallState("call-enter");
        if (callActive) {
            logCallState("call-return-isSendCall");
            return;
        }

        callActive = true;
        resetDirectCapture();
        // 记录时间，防止2秒内二次呼叫
        lastInviteTime = System.currentTimeMillis();
        logCallState("call-send");
        // The request carries the camera size from the device record, the network flag
        // directCapture (already adjusted by resetDirectCapture), callParam1, bitrateLevel and
        // opType.
        DoorBellService.client.getIotCore().call(deviceType, calleeId, cameraWidth, cameraHeight, directCapture,
                callParam1, bitrateLevel, 0, opType);
        uiHandler.sendEmptyMessageDelayed(MSG_SEND_CALL, 5000);
    }


    /**
     * True for the seven listed types; queryDeviceParams then reads their size and talk mode from
     * the second device table (loadBuddyConfig) instead of loadDeviceInfo.
     */
    private boolean isLegacyDevice() {
        switch (deviceType) {
            case 1011:
            case 1008:
            case 1012:
            case 1006:
            case 1023:
            case 1022:
            case 1009:
                return true;
            default:
                return false;
        }
    }

    /**
     * Resends the invite for an existing call. Worked example: with lastInviteTime t, a call at t
     * + 1500 ms is refused and logged, one at t + 2500 ms goes out. lastInviteTime and
     * inviteRequired change only when inviteAgain returns normally, so after an exception the next
     * openVideoCall(true) tries again.
     */
    private void inviteAgain() {
        long now = System.currentTimeMillis();
        if ((now - lastInviteTime) < 2000) {
            ToastLog.logError(TAG, "短时间内不准二次呼叫");
            logCallState("sendAgain-throttle");
            return;
        }

        try {
            callPending = false;
            logCallState("sendAgain-inviteAgain");
            DoorBellService.client.getIotCore().inviteAgain(calleeId);
            lastInviteTime = now;
            inviteRequired = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static MediaPayload getPendingFrame(VideoCallE6Activity activity) {
        return activity.pendingFrame;
    }

    /**
     * Tap-to-talk on or off: each branch switches the phone's microphone first (playback stays on,
     * as push-to-talk's release leaves it) and the audio route afterwards.
     */
    private void setSpeakerMode(boolean useSpeaker) {
        ToastLog.logDebug(TAG, "callSpeakerSetting: " + useSpeaker);

        if (useSpeaker) {
            setAudioEnabled(true, true);
            enableSpeakerphone();
        } else {
            setAudioEnabled(false, true);
            updateAudioOutput();
        }
    }

    /**
     * Talk off once the device has switched to camera 2, which cannot talk on dual types 1 and 5
     * (checkCameraSupport): the steps of picking camera 2 in the camera bar.
     */
    private void stopCall() {
        if (callCategory == 5 || callCategory == 1) {
            isLocalVideoOn = false;
            setSpeakerMode(false);
            applyLayoutState(isAcceptVisible, isLocalVideoOn);
        }
    }

    /**
     * True for type 1048 or dual-camera categories 6 and 7; these are the sessions that get the VR
     * view, the VR layout in recalculateSize, and sensor rotation after video starts.
     */
    private boolean isCallReady() {
        return deviceType == 1048 || callCategory == 6 || callCategory == 7;
    }

    /**
     * Starts the clock only once per run: the counters are zeroed, isConnected is set (message 8
     * keeps ticking only while it holds), and the first tick comes one second later.
     */
    private void startCallTimer() {
        if (!timerRunning) {
            timerRunning = true;
            elapsedSeconds = 0;
            elapsedMinutes = 0;
            elapsedHours = 0;
            isConnected = true;
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
        }
    }

    /** Stops the call-duration clock that startCallTimer started. */
    private void stopCallTimer() {
        timerRunning = false;
        isConnected = false;
        uiHandler.removeMessages(MSG_REFRESH_TIME);
    }

    static int getCallbackState(VideoCallE6Activity activity) {
        return activity.callbackState;
    }

    /**
     * Copies what the surface shows with PixelCopy and saves it as the device's cover. Message 45
     * calls it with no tip and no debounce; with debounce, a second call within 800 ms is dropped.
     * An invalid surface or a zero size ends it early, with a failure toast only when showTip is
     * set.
     */
    private void captureVideoFrame(boolean showTip, boolean debounce) {
        if (debounce && ClickThrottle.isFastClickWithin(800)) {
            return;
        }
        SurfaceView surfaceView = this.surfaceView;
        if (surfaceView == null) {
            ToastLog.logDebug(TAG, "captureDisplayedVideoFrame: surfaceView null");
            return;
        }
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder == null || !surfaceHolder.getSurface().isValid()) {
            ToastLog.logDebug(TAG, "captureDisplayedVideoFrame: video surface invalid");
            if (showTip) {
                ToastLog.toastShortMessage(this, getString(R.string.operation_failed));
            }
            return;
        }
        final int w = surfaceView.getWidth();
        final int h = surfaceView.getHeight();
        if (w <= 0 || h <= 0) {
            ToastLog.logDebug(TAG, "captureDisplayedVideoFrame: bad size ", w, "x", h);
            return;
        }
        // The file name key is buddyName when StringUtils.isNotBlank accepts it, otherwise deviceId. If
        // StringUtils.isBlank then rejects the chosen key, nothing is captured.
        String uid = StringUtils.isNotBlank(buddyName) ? buddyName : deviceId;
        if (StringUtils.isBlank(uid)) {
            ToastLog.logDebug(TAG, "captureDisplayedVideoFrame: no device id/mac");
            return;
        }
        // The bitmap is sized to the view, not to the video stream; onPixelCopyResult owns it from
        // here and recycles it on failure, saveBitmapToFile after writing.
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // PixelCopy 从正在显示这张图像的表面复制
        PixelCopy.request(
                surfaceView,
                bitmap,
                result -> onPixelCopyResult(bitmap, showTip, uid, result),
                new Handler(Looper.getMainLooper())
        );
    }

    /**
     * When the session came from a push (isTs extra) and the type is 64, 65, 66 or 73, the call is
     * started 5 s later through startIotDelayedVideo, which sends it only while startDelay is
     * below 0; every other case calls now.
     */
    private void startVideo() {
        ToastLog.logDebug(TAG, " IOT Start video ", cameraWidth, " ", cameraHeight, "....is tui.song msg..", answered);
        if (answered && (deviceType == 66 || deviceType == 64
                || deviceType == 73 || deviceType == 65)) {
            uiHandler.postDelayed(() -> startIotDelayedVideo(), SNAPSHOT_DELAY_MS);
            return;
        } else {
            startCall();
            //开始呼叫
        }
    }

    /**
     * Changes only the icons of both mute buttons to match audioMuted; no audio call is made here.
     */
    private void updateMuteIcon() {

        Log.d(TAG, "SET MUTE 3");
        if (audioMuted) {
            iv_muteSwitch.setBackgroundResource(R.mipmap.mute_off_ing);
            Drawable drawable = getResources().getDrawable(R.mipmap.mute_off_ing);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvVl2MuteSwitch.setCompoundDrawables(null, drawable, null, null);
        } else {
            iv_muteSwitch.setBackgroundResource(R.mipmap.mute_on_ing);
            Drawable drawable = getResources().getDrawable(R.mipmap.mute_on_ing);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvVl2MuteSwitch.setCompoundDrawables(null, drawable, null, null);
        }

    }

    static String getBreakReason(VideoCallE6Activity activity) {
        return activity.breakReason;
    }

    /**
     * Saves a snapshot only after video is shown, while the capture directory exists
     * (capturePending) and no other snapshot was asked for within 1 s. The file name is the
     * directory plus a compact timestamp plus ".jpg".
     */
    private void saveSnapshot() {
        if (ClickThrottle.isFastClickWithin(1000)) {
            return;
        }
        if (!capturePending || filePath == null || !answeredVideo) {
            return;
        }

        String snapshotPath = StringUtils.join(new String[]{filePath, DateFormatter.nowCompact(), ".jpg"});
        // Default size 960x1280. Types 47 and 1005 use the camera size in portrait order, e.g.
        // camera 1920x1080 becomes 1080x1920; a zero camera size keeps the default. The listed
        // types take the camera size as it is, even if zero.
        int captureWidth = 960;
        int captureHeight = 1280;
        switch (deviceType) {
            case 47:
            case 1005:
                if (cameraWidth > cameraHeight) {
                    captureWidth = cameraHeight;
                    captureHeight = cameraWidth;
                } else if (cameraWidth > 0 && cameraHeight > 0) {
                    captureWidth = cameraWidth;
                    captureHeight = cameraHeight;
                }
                break;
            case 64:
            case 65:
            case 66:
            case 68:
            case 69:
            case 71:
            case 73:
            case 1006:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1014:
            case 1015:
            case 1016:
            case 1017:
            case 1018:
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
            case 1024:
            case 1025:
            case 1026:
            case 1027:
            case 1028:
            case 1029:
            case 1030:
            case 1031:
            case 1032:
            case 1033:
            case 1034:
            case 1035:
            case 1036:
            case 1037:
            case 1038:
            case 1039:
            case 1040:
            case 1041:
            case 1042:
            case 1043:
            case 1044:
            case 1045:
            case 1046:
            case 1047:
            case 1048:
            case 1049:
            case 30003:
                captureWidth = cameraWidth;
                captureHeight = cameraHeight;
                break;
        }

        // The IoT path captures with the raw camera size; type 1031 and the per-session path use
        // the size chosen above through captureSnapshot.
        if (isAutoCloseReason()) {
            if (deviceType == 1031) {
                DoorBellService.client.captureSnapshot(captureWidth, captureHeight, snapshotPath);
            } else {
                ToastLog.logDebug(TAG, "camera_width:", cameraWidth, "...camera_height:", cameraHeight);
                DoorBellService.client.getIotCore().capture(snapshotPath, cameraWidth, cameraHeight);
            }
        } else {
            DoorBellService.client.captureSnapshot(captureWidth, captureHeight, snapshotPath);
        }

        addPendingFile(snapshotPath);
    }


    /**
     * Reads the buddy record again. Status 1 means online and free, 2 online and busy; any other
     * value marks it offline but leaves buddyBusy as it was. With no record, no field changes.
     */
    private void updateBuddyStatus() {
        buddyInfo = findBuddyInfo();
        if (EmptyChecker.isEmpty(buddyInfo)) {
            return;
        }

        buddyStatusCode = buddyInfo.getBuddyStatus();
        if (buddyStatusCode == 1) {
            buddyOnline = true;
            buddyBusy = false;
        } else if (buddyStatusCode == 2) {
            buddyOnline = true;
            buddyBusy = true;
        } else {
            // 其它状态按离线处理
            buddyOnline = false;


            ToastLog.logDebug(TAG, " 登录成功，但设备离线处于离线状态... ");
        }
    }

    /**
     * Applies audioMuted to the stream and the icons. The IoT path disables playback when muted;
     * the per-session path passes !audioMuted to setAudioMuteFor. In every branch the microphone
     * is on only when audioMode is 1 and tap-to-talk is active (isLocalVideoOn). With no audioKey
     * the per-session calls are skipped but the icons still change.
     */
    private void toggleMute() {
        if (audioMuted) {
            if (isAutoCloseReason()) {
                if (deviceType == 1031) {
                    if (audioKey != null) {
                        DoorBellService.client.setAudioMuteFor(false, audioKey);
                        DoorBellService.client.setAudioRecordFor(audioMode == 1 && isLocalVideoOn, audioKey);
                    }
                } else {
                    DoorBellService.client.getIotCore().audioPlayEnable(false);
                    ToastLog.logError(TAG, "rec...3");
                    DoorBellService.client.getIotCore().audioRecordEnable(audioMode == 1 && isLocalVideoOn);
                }
            } else {
                if (audioKey != null) {
                    DoorBellService.client.setAudioMuteFor(false, audioKey);
                    DoorBellService.client.setAudioRecordFor(audioMode == 1 && isLocalVideoOn, audioKey);
                }

            }
            //mute on
            iv_muteSwitch.setBackgroundResource(R.mipmap.mute_off_ing);
            Drawable drawable = getResources().getDrawable(R.mipmap.mute_off_ing);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvVl2MuteSwitch.setCompoundDrawables(null, drawable, null, null);
        } else {
            // openspeaker

            if (isAutoCloseReason()) {
                if (deviceType == 1031) {
                    if (audioKey != null) {
                        DoorBellService.client.setAudioMuteFor(true, audioKey);
                        DoorBellService.client.setAudioRecordFor(audioMode == 1 && isLocalVideoOn, audioKey);
                    }
                } else {
                    DoorBellService.client.getIotCore().audioPlayEnable(true);
                    ToastLog.logError(TAG, "rec...4");
                    DoorBellService.client.getIotCore().audioRecordEnable(audioMode == 1 && isLocalVideoOn);
                }
            } else {
                if (audioKey != null) {
                    DoorBellService.client.setAudioMuteFor(true, audioKey);
                    DoorBellService.client.setAudioRecordFor(audioMode == 1 && isLocalVideoOn, audioKey);
                }

            }
            //mute off
            iv_muteSwitch.setBackgroundResource(R.mipmap.mute_on_ing);
            Drawable drawable = getResources().getDrawable(R.mipmap.mute_on_ing);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvVl2MuteSwitch.setCompoundDrawables(null, drawable, null, null);
        }
    }

    static int getSessionCounter(VideoCallE6Activity activity) {
        return activity.sessionCounter;
    }

    /**
     * isOnline is a one-shot request set by the snapshot button; the first frame rendered after
     * the request clears it and is saved to the album on the worker thread, so each tap saves one
     * frame.
     */
    private void saveScreenshot(Bitmap bmp) {
        if (!isOnline) {
            return;
        }

        if (bmp != null && !bmp.isRecycled()) {
            isOnline = false;
            ToastLog.logDebug(TAG, "开始保存截图");
            executor.submit(() -> saveDownscaledImage(bmp));
        }

    }


    /**
     * Sets both microphone panels from the talk mode: visible is isAcceptVisible (full duplex),
     * active is whether tap-to-talk is on, which starts or stops the wave animations.
     */
    private void applyLayoutState(boolean visible, boolean active) {
        setMicHintHidden(!visible);
        setMicActive(active);
        setHoldHintVisible(visible);
        setMic2Active(active);
    }

    static int getLastKdRevCount(VideoCallE6Activity activity) {
        return activity.lastKdRevCount;
    }

    /**
     * 初始化保存截图的相关信息
     */
    private boolean prepareCoverFile() {
        // The directory depends on buddyName, today's date and userName, so it must run after
        // loadBuddyInfo. Its result becomes capturePending, and a false result blocks
        // saveSnapshot.
        filePath = DoorbellUtils.getCaptureDir(VideoCallE6Activity.this, buddyName, DateFormatter.today(), userName);
        if (!FileHelper.fileExists(filePath)) {
            return FileHelper.ensureDirectoryExists(filePath);
        }
        return true;
    }

    private void onAudioStateChanged(boolean enabled) {

    }

    static OptionsPicker getStreamHelper(VideoCallE6Activity activity) {
        return activity.streamHelper;
    }

    /**
     * Clears the connection statistics; reportSessionData calls it when a session is not reported.
     */
    private void resetStats() {
        callQuality = 0;
        audioDuration = 0L;
        errorCount = 0;
        frameTimeMs = 0L;
        callRequestTime = 0L;
        connectionType = 0;
    }

    /**
     * Resizes the texture to the frame's aspect. In landscape, 320 dp (type 71) or 120 dp is taken
     * off the width for the side panel. With a 90-degree camera rotation the view is turned, so
     * the screen width becomes the height: width 1080 and frame 1280x720 give videoHeight 1080 and
     * textureWidth 1920. With no rotation the same inputs give textureWidth 1080 and videoHeight
     * 607, after integer truncation.
     */
    private void adaptTextureSize(int frameWidth, int frameHeight, float frameRatio) {
        if (isFinishing() || isDestroyed()) return;
        if (textureView == null) return;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;

        if (isLandscape) {
            int totalW;
            if (deviceType == 71) {
                totalW = dpToPx(320.0F);
            } else {
                totalW = dpToPx(120.0F);
            }
            screenW = screenW - totalW;
        }


        int rotation = PictureUtils.getInstance().getBackCameraRotation(cameraIndex);
        if (rotation == 90 || rotation == -90) {
            videoHeight = screenW;
            textureWidth = screenW * frameWidth / frameHeight;
        } else {
            textureWidth = screenW;
            videoHeight = screenW * frameHeight / frameWidth;

        }
        layoutTextureView();
        updateDrawRectLayout(textureWidth, videoHeight);
        ToastLog.logDebug(TAG, "adaptTextureSizeByFrame frame=", frameWidth, "x", frameHeight, " degree=", rotation, " lp=",
                textureWidth, "x", videoHeight, " mismatch=", frameRatio);
    }


    /**
     * Drives the IoT core directly: the first flag turns the phone's microphone on or off, the
     * second the playback of the device's audio.
     */
    private void setAudioEnabled(boolean recordEnabled, boolean playEnabled) {
        DoorBellService.client.getIotCore().audioRecordEnable(recordEnabled);
        DoorBellService.client.getIotCore().audioPlayEnable(playEnabled);
    }

    static int getElapsedSeconds(VideoCallE6Activity activity) {
        return activity.elapsedSeconds;
    }

    private void showCoverSavedHint(boolean ok) {
        if (ok) {
            ToastLog.toastShortMessage(VideoCallE6Activity.this, getString(R.string.video_call_cover_saved_hint));
        } else {
            ToastLog.toastShortMessage(VideoCallE6Activity.this, getString(R.string.operation_failed));
        }
    }


    /**
     * Only lock type 2 shows the mail panel and reloads the send and get counts. Without a
     * stored detail record nothing changes.
     */
    private void refreshMailStatus() {
        if (deviceInfo != null && deviceInfo.getLockType() == 2) {
            relKdgCamera.setVisibility(View.VISIBLE);
            mailCount = deviceInfo.getKdSendStat();
            receiveCount = deviceInfo.getKdGetStat();
            updateMailIcons();
        }
    }

    static SlideToUnlockView getSlideUnlockView(VideoCallE6Activity activity) {
        return activity.slideUnlockView;
    }

    private void showErrorState() {
        unlockState = 4;
        checkUnlockPreconditions();
    }

    /**
     * Runs on the worker thread. Success needs both a true compress result and a non-empty file;
     * the bitmap is recycled in finally on every path, and the result toast is posted back to the
     * UI thread only when showTip is set.
     */
    private void saveBitmapToFile(String uid, Bitmap bmp, boolean showTip) {
        FileOutputStream fos = null;
        File file;
        boolean ok = false;
        try {
            file = DoorbellUtils.getPicFile(VideoCallE6Activity.this, userName, uid);
            fos = new FileOutputStream(file);
            ok = bmp.compress(Bitmap.CompressFormat.JPEG, 88, fos);
            fos.flush();
            ok = ok && file.length() > 0L;
        } catch (IOException e) {
            ToastLog.logError(TAG, "captureDisplayedVideoFrame save: ", e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        if (showTip) {
            final boolean finalOk = ok;
            runOnUiThread(() -> showCoverSavedHint(finalOk));
        } else if (ok) {
            ToastLog.logDebug(TAG, "auto video cover saved: ", uid);
        }
    }

    /**
     * A count of 1 picks the open icon, any other value the closed one, for both the send and the
     * get button.
     */
    private void updateMailIcons() {
        Drawable icon = loadDrawable(mailCount, R.mipmap.mail_open, R.mipmap.mail);
        imgMail.setCompoundDrawables(null, icon, null, null);
        icon = loadDrawable(receiveCount, R.mipmap.receive_open, R.mipmap.receive);
        imgSend.setCompoundDrawables(null, icon, null, null);
    }

    /**
     * Called on the main looper, as given to PixelCopy.request; only a SUCCESS result hands the
     * bitmap to the worker thread for writing.
     */
    private void onPixelCopyResult(Bitmap bitmap, boolean showTip, String uid, int copyResult) {
        if (copyResult != PixelCopy.SUCCESS) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            ToastLog.logDebug(TAG, "PixelCopy failed: ", copyResult);
            if (showTip) {
                ToastLog.toastShortMessage(VideoCallE6Activity.this, getString(R.string.operation_failed));
            }
            return;
        }
        executor.submit(() -> saveBitmapToFile(uid, bitmap, showTip));
    }

    /**
     * Also removes the unlock countdown message, so the buttons stay disabled instead of being
     * relabelled by a later tick.
     */
    private void disableUnlockButtons() {
        Drawable drawable = getResources().getDrawable(R.mipmap.lock_unavailable);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        uiHandler.removeMessages(MSG_UNLOCK_COUNTDOWN);
        btnRemoteUnlock.setCompoundDrawables(null, drawable, null, null);
        btnRemoteUnlock.setClickable(false);
        drawable = getResources().getDrawable(R.mipmap.lock_disable);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        btnRemoteVl2Unlock.setCompoundDrawables(null, drawable, null, null);
        btnRemoteVl2Unlock.setClickable(false);
    }

    static String getSessionId(VideoCallE6Activity activity) {
        return activity.sessionId;
    }

    private boolean muted;
    private boolean editingPrivacyMask;
    private boolean captureAllowed;
    private volatile boolean encoding;
    private boolean callConnected;
    private DeviceDetailsInfo deviceDetails;
    private boolean firstFrameShown;
    private TextView infoText;
    private String snapshotDir;
    private int audioState;
    private int hangupReason;
    private int callStatus;
    private int frameCount;
    private long connectTime;
    private long callEndTime;
    private int startDelay;
    private int callState;
    private boolean unlockDone;
    private boolean autoUnlockEnabled;
    private int loadingPercent;
    private boolean delayingVideo;
    private int callFlags;
    private boolean recordingVideo;
    private int retryTimes;
    private boolean fluentModeCapable;
    private String encodeProfile;
    private int resolutionLevel;
    private boolean vrDisabled;
    private boolean privacyMaskSupported;
    private boolean finishing;
    private boolean exitRequested;
    boolean fullScreen;
    private boolean micOpen;
    private int recordWidth;
    private int recordHeight;
    private long lastFrameTime;

    // Takes the next 1280x720 NV21 frame, rotates and scales it, then hands the JPEG to the recorder.
    private void encodeAndRecordFrame() {
        try {
            byte[] frame = (byte[]) frameQueue.take();
            // The frame is copied into a direct buffer for the libyuv wrappers. Its 1280x720 size
            // must match setPreviewSize in the preview surface's surfaceCreated; rotating by 270
            // degrees gives a 720x1280 portrait frame, which is then scaled to recordWidth by
            // recordHeight.
            ByteBuffer buffer = ByteBuffer.allocateDirect(frame.length);
            buffer.put(frame);
            Nv21Buffer.Factory factory = Nv21Buffer.Factory;
            Nv21Buffer source = factory.wrap(buffer, 1280, 720);
            Nv21Buffer rotated = factory.allocate(720, 1280);
            source.rotate(rotated, RotateMode.ROTATE_270);
            Nv21Buffer scaled = factory.allocate(recordWidth, recordHeight);
            rotated.scale(scaled, FilterMode.BILINEAR);
            AbgrBuffer abgr = AbgrBuffer.Factory.allocate(recordWidth, recordHeight);
            scaled.convertTo(abgr);
            Bitmap bitmap = abgr.asBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG quality is 40 when encodeProfile is set, otherwise chosen by bitmap size.
            // Worked example: a 480x864 ARGB bitmap is 1 658 880 bytes, above 30 000, so quality
            // 20; only a bitmap of 30 000 bytes or less, such as 100x70 (28 000 bytes), gets 25.
            if (StringUtils.isNotEmpty(encodeProfile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
            } else if (bitmap.getByteCount() > 30000) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 25, stream);
            }
            byte[] jpeg = stream.toByteArray();
            // Only non-empty JPEGs reach the recorder; the native buffers are closed afterwards
            // and the bitmap is recycled in finally.
            if (jpeg.length > 0) {
                DoorBellService.client.getIotCore().recordMediaData(jpeg, jpeg.length, 0);
            }
            try {
                source.close();
                rotated.close();
                scaled.close();
                abgr.close();
                stream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 27 waits for the snapshot file, polling every 2 s, and then copies it into the
     * album.
     */
    private void onSnapshotSaved(String path) {
        uiHandler.sendMessage(uiHandler.obtainMessage(27, path));
    }

    // Devices that cannot decode a non-H264 stream fall back to the generic type.
    private void fixVideoType() {
        Log.e("VideoCallE6Activity", "video_f=====" + deviceInfo.getVideoF());
        // Worked example: a record format of "H265" turns type 1032 into 1016, while "H264" or an
        // empty string keeps 1032. A null format counts as non-H264 here, since neither equals
        // test matches it. The change happens before parseChannelId and the later layout steps
        // read deviceType.
        if (!"H264".equals(deviceInfo.getVideoF()) && !"".equals(deviceInfo.getVideoF())) {
            int type = deviceType;
            if (type == 1024 || type == 1026 || type == 1030 || type == 1037 || type == 1046 || type == 1047 || type == 1048
                    || type == 1041 || type == 1042 || type == 1040 || type == 72 || type == 1036 || type == 1049 || type == 1038
                    || type == 1043 || type == 1039 || type == 1032 || type == 1031 || type == 1045 || type == 1033 || type == 1027
                    || type == 1028 || type == 1035) {
                deviceType = 1016;
            }
        }
    }

    /**
     * finishing makes this run once per activity even though hangUp and the static helper can both
     * call it; it stops the call timer and then reports the session.
     */
    private void endCallOnce() {
        if (finishing) {
            return;
        }
        finishing = true;
        stopCallTimer();
        reportSessionData();
    }

    private void onAlbumSaved() {
        uiHandler.sendEmptyMessage(MSG_SAVE_IMAGE);
        ToastLog.toastShortRes(this, R.string.save_file_album_hint);
    }

    /**
     * The first argument goes to setAudioMuteFor and the second to setAudioRecordFor, whatever the
     * parameter names suggest.
     */
    private void setMediaState(boolean video, boolean audio) {
        // The call's key (startStream's) is read into a local and checked for null first; no media
        // calls are made until a session exists.
        String sessionId = this.audioKey;
        if (sessionId != null) {
            DoorBellService.client.setAudioMuteFor(video, sessionId);
            DoorBellService.client.setAudioRecordFor(audio, sessionId);
        }
    }

    private void showSaveFailed() {
        ToastLog.toastShortRes(this, R.string.save_failed);
    }

    /**
     * Worked example: 95 plus a tick of 7 gives 102, shown as 99%; message 23 adds 1 to 8 per
     * second, so the label stays at 99% until video hides it.
     */
    private void updateLoadingPercent() {
        if (loadingPercent > 99) {
            loadingPercent = 99;
        }
        tvPercent.setText(getResources().getString(R.string.loading_safe) + " " + loadingPercent + "%");
    }

    /**
     * All three branches make the same call: mute flag false and recording on unless muted is set.
     */
    private void pauseMedia() {
        if (isVideoCallType()) {
            if (deviceType == 1031) {
                setMediaState(false, !muted);
            } else {
                setMediaState(false, !muted);
            }
        } else {
            setMediaState(false, !muted);
        }
    }

    private void showSaveError() {
        ToastLog.toastShortRes(this, R.string.save_failed);
    }

    /**
     * Sent from the privacy editor's confirm button. Event 203 reports success, dismisses this
     * loading dialog and clears the drawn rectangle; showLoading's message 19 closes it after 20 s
     * otherwise.
     */
    private void sendPropertyRequest() {
        showLoading();
        JSONObject object = new JSONObject();
        try {
            object.put("py_cd", privacyMaskConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body holds only the drawn area under the "py_cd" key; a JSONException
        // leaves the object empty and the request is still sent.
        new ShadowSettingsRequest(prefs, getUserName(), null, null, null, deviceId, null, object.toString(), 2, 17).start();
    }

    /**
     * A non-zero audioState turns both the mute flag and recording on; zero turns both off. Every
     * branch makes the same call.
     */
    private void resumeMedia() {
        boolean enabled;
        if (audioState != 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        if (isVideoCallType()) {
            if (deviceType == 1031) {
                setMediaState(enabled, enabled);
            } else {
                ToastLog.logError("VideoCallE6Activity", new StringBuilder().append("rec .a..").append(enabled ? "2" : "1").toString());
                ToastLog.logError("VideoCallE6Activity", "rec .b.." + enabled);
                setMediaState(enabled, enabled);
            }
        } else {
            setMediaState(enabled, enabled);
        }
    }

    /**
     * Only devices that support the privacy mask get an overlay resize, and only to a positive
     * size, centred over the video.
     */
    private void updateDrawRectLayout(int width, int height) {
        if (privacyMaskSupported && width > 0 && height > 0) {
            if (drawRect == null) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            drawRect.setLayoutParams(params);
        }
    }

    /**
     * Runs on the worker thread from hangUp. For video-call types an unanswered session is
     * reported first; an answered one only sets the stored flag. Type 1031 and non-video types end
     * the keyed session, the others close all IoT calls.
     */
    private void hangUpCall() {
        if (isVideoCallType()) {
            ToastLog.logDebug("VideoCallE6Activity", "\u662f\u5426\u63a5\u542c\u89c6\u9891\uff1a", answered);
            if (!answered) {
                submitSessionData();
            } else {
                prefs.putBoolean("3.13.10_isJudge", true);
            }
            if (deviceType == 1031) {
                DoorBellService.client.hangUp(deviceId, audioKey);
            } else {
                DoorBellService.client.getIotCore().closeAllCall();
            }
        } else {
            DoorBellService.client.hangUp(deviceId, audioKey);
        }
    }

    private void updateQualityIcon() {
        if (videoQuality == 1) {
            tvChangeVideoQuality.setImageResource(R.mipmap.fluency);
        } else {
            tvChangeVideoQuality.setImageResource(R.mipmap.hd);
        }
    }

    /**
     * Locale.US keeps plain ASCII digits in the "left-top-width-height-mask" code whatever the
     * phone's locale, e.g. "120-237-240-237-0".
     */
    private String formatPrivacyCode(int first, int second, int third, int fourth, int fifth) {
        return String.format(Locale.US, "%d-%d-%d-%d-%d", Integer.valueOf(first), Integer.valueOf(second), Integer.valueOf(third),
                Integer.valueOf(fourth), Integer.valueOf(fifth));
    }

    // An unlock within the last minute asks the user before going on.
    private void onUnlockInfo(boolean received, long unlockTime) {
        if (received) {
            // Worked example: an unlock 45 s ago shows a dialog starting with "45" before the lock
            // message; one 60 s or more ago, or no record at all, sends the unlock command
            // straight away.
            long elapsedSeconds = (System.currentTimeMillis() - unlockTime) / 1000L;
            ToastLog.logDebug("VideoCallE6Activity", "\u5f00\u9501\u4fe1\u606f...\u6536\u5230.time...");
            if (elapsedSeconds < 60L) {
                hideLoading();
                DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
                builder.setMessage(elapsedSeconds + getString(R.string.smart_lock_msg));
                builder.setNegativeButton(R.string.ssdk_oks_cancel, new DialogDismissCancelListener(this));
                builder.setPositiveButton(R.string.ssdk_oks_confirm, new DialogHangUpListener(this));
                builder.create().show();
            } else {
                sendUnlockCommand();
            }
        } else {
            sendUnlockCommand();
        }
    }

    /**
     * Back button of the privacy editor: restores the video width (minus the side panel in
     * landscape), recomputes the layout, shows the call controls again and leaves edit mode.
     */
    private void exitPrivacyEdit() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (isLandscape) {
            if (deviceType == 71) {
                videoWidth = displayMetrics.widthPixels - dpToPx(320.0F);
            } else {
                videoWidth = displayMetrics.widthPixels - dpToPx(120.0F);
            }
        } else {
            videoWidth = displayMetrics.widthPixels;
        }
        recalculateSize();
        setControlsVisible(true);
        editingPrivacyMask = false;
    }

    /**
     * Fourth argument of openLock: 1 for level 1 on a fluent-capable device, 255 for level 4, 0
     * otherwise.
     */
    private int getVideoModeCode() {
        int level = this.resolutionLevel;
        if (level == 1 && fluentModeCapable) {
            return 1;
        }
        if (level == 4) {
            return 255;
        }
        return 0;
    }

    /**
     * Called by vrVideoView when panorama mode changes; it keeps vrDisabled, the button text and
     * the layout in step with the view.
     */
    private void onVrStateChanged(boolean open) {
        vrDisabled = !open;
        TextView tv_vr_open = this.tv_vr_open;
        if (tv_vr_open != null) {
            tv_vr_open.setText(open ? getResources().getString(R.string.vr_close)
                    : getResources().getString(R.string.vr_open));
        }
        applyVrLayout();
    }

    /**
     * Entry point after the surface exists and the app is logged in (or after login, event 1011).
     * For the listed types and smart locks, a device set to auto-unlock that has not unlocked yet
     * gets the password dialog first; everything else opens the video call.
     */
    private void afterConnect() {
        updateBuddyStatus();
        int type = deviceType;
        if (type != 1011 && type != 1008 && type != 1023 && type != 1022 && type != 1012 && type != 64 && type != 73 && type != 66
                && type != 65 && type != 1009 && !PictureUtils.getInstance().isSmartLock(deviceType)) {
            openVideoCall(false);
        } else if (autoUnlockEnabled && !unlockDone) {
            showOpenLockDialog(null);
        } else {
            openVideoCall(false);
        }
    }

    /**
     * Reached 5 s after startVideo deferred the call; the call goes out only while startDelay is
     * below 0.
     */
    private void startIotDelayedVideo() {
        ToastLog.logDebug("VideoCallE6Activity", " IOT delay start video ", startDelay, " ", startDelay);
        if (startDelay < 0) {
            delayingVideo = false;
            startCall();
        }
    }

    private void setControlsVisible(boolean visible) {
        if (visible) {
            tv_callTime.setVisibility(View.VISIBLE);
            tv_devName.setVisibility(View.VISIBLE);
            linearMuteHangupParent.setVisibility(View.VISIBLE);
            llNameCallDuration.setVisibility(View.VISIBLE);
        } else {
            tv_callTime.setVisibility(View.GONE);
            tv_devName.setVisibility(View.GONE);
            linearMuteHangupParent.setVisibility(View.GONE);
            llNameCallDuration.setVisibility(View.GONE);
        }
    }

    /**
     * Called on the UI thread from onVideoBitrate.
     */
    private void showKbs(int kbs) {
        tv_kbs.setText(kbs + " KB/s");
    }

    /**
     * Hides the call controls and shows the title bar set up for drawing a privacy rectangle.
     */
    private void enterPrivacyEdit() {
        llBottomBtnParent.setVisibility(View.GONE);
        llBottomParent.setVisibility(View.GONE);
        llNameCallDuration.setVisibility(View.GONE);
        rectLayout.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        setupPrivacyTitle();
    }

    /**
     * Video-call types other than 1031 are reported with hangupReason 4. The report also carries
     * call status, start time, retry count, connect and end times and the frame count.
     */
    private void submitSessionData() {
        if (isVideoCallType() && deviceType != 1031) {
            hangupReason = 4;
        }
        ToastLog.logDebug("VideoCallE6Activity", "submit session data");
        DoorBellService.client.reportCallRecord(deviceId, deviceType, callType, hangupReason, "video", callStatus, callStartTime, retryCount, connectTime, callEndTime, frameCount);
    }

    private void initDrawRectListener() {
        DrawRectView drawRect = this.drawRect;
        if (drawRect == null) {
            return;
        }
        drawRect.setOnRectDrawnListener((left, top, right, bottom) -> onRectDrawn(left, top, right, bottom));
    }

    /**
     * Last argument of openLock. Worked table: level 1 gives 160, 2 gives 162, 3 gives 161, 4
     * gives 0, any other level -1.
     */
    private int getResolutionCode() {
        int level = this.resolutionLevel;
        if (level != 1) {
            if (level != 2) {
                if (level != 3) {
                    if (level != 4) {
                        return -1;
                    }
                    return 0;
                }
                return 161;
            }
            return 162;
        }
        return 160;
    }

    // Saves the frame as the video cover; the source bitmap is always recycled afterwards.
    private void saveVideoCover(Bitmap bitmap, String fileName) {
        Bitmap target = null;
        boolean rotated = false;
        try {
            // The rotation is looked up from the device's stored resolution string parsed as a
            // number; only a non-zero rotation creates a rotated copy, and only that copy is
            // recycled in the rotated branch.
            int rotation = PictureUtils.getInstance().getBackCameraRotation(DoorbellUtils.parseNumber(deviceModel));
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                rotated = true;
            } else {
                target = bitmap;
            }
            File file = DoorbellUtils.getPicFile(this, userName, fileName);
            FileOutputStream stream = null;
            boolean saved = false;
            // An error while writing closes the stream and is rethrown; an IOException is logged
            // below and the finally block still recycles both bitmaps.
            try {
                stream = new FileOutputStream(file);
                boolean compress = target.compress(Bitmap.CompressFormat.JPEG, 88, stream);
                stream.flush();
                if (compress && file.length() > 0L) {
                    saved = true;
                }
            } catch (Throwable e) {
                if (stream != null) {
                    stream.close();
                }
                throw e;
            }
            stream.close();
            if (saved) {
                ToastLog.logDebug("VideoCallE6Activity", "auto video cover saved: ", fileName);
            }
        } catch (IOException e) {
            ToastLog.logError("VideoCallE6Activity", "saveBitmapToVideoCoverPicDir save: ", e.getMessage());
        } finally {
            if (rotated && target != null && !target.isRecycled()) {
                target.recycle();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Turns the shared title bar into the privacy editor's bar: white back arrow that leaves the
     * editor, the privacy title, and an orange OK button that sends the drawn area. Missing
     * resources fall back to a plain colour or no icon instead of failing.
     */
    private void setupPrivacyTitle() {
        TextView backView = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint);
        if (backView != null) {
            backView.setTextColor(Color.WHITE);
            try {
                backView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_icon_white),
                        null, null, null);
            } catch (Resources.NotFoundException e) {
                ToastLog.logError("VideoCallE6Activity", "back_icon_white drawable not found", e);
            }
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(view -> exitPrivacyEdit());
        }
        TextView titleView = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint);
        if (titleView != null) {
            titleView.setTextColor(Color.WHITE);
            titleView.setText(getString(R.string.privacy_mask));
            titleView.setVisibility(View.VISIBLE);
        }
        TextView confirmView = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_main_right_top_hint);
        if (confirmView != null) {
            confirmView.setText(getString(R.string.ok));
            try {
                confirmView.setTextColor(getResources().getColor(R.color.orange));
            } catch (Resources.NotFoundException e) {
                ToastLog.logError("VideoCallE6Activity", "orange color not found", e);
                confirmView.setTextColor(Color.parseColor("#FFA500"));
            }
            confirmView.setVisibility(View.VISIBLE);
            // Scaled pixels, so the size follows the user's font scale.
            confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            confirmView.setOnClickListener(view -> sendPropertyRequest());
        }
    }

    private CustomDialog openLockDialog; // 开锁密码输入dialog

    private static final int MSG_SAVE_IMAGE = 21; // 保存图片

    private static final int MSG_START_LOADING_ANIM = 23; // 开始加载动画

    private static final int MSG_UNLOCK_COUNTDOWN = 17;

    private static final String PASS_STATUS_KEY = "SAFE_PWD_STATUS";

    private String imageUrl; //图片地址
    private RequestOptions imageRequestOptions;
    private boolean videoIsPlaying;
    private boolean isVideoMuted;
    private Button hangupButton;
    private EditText lockPasswordInput;
    private boolean audioReady;
    int lockSubMode;
    int intercomEnabled;
    private final ArrayList replyOptions;
    private SecurePrefs token;
    private int operationTime; // seconds left on the unlock countdown, -1 when none was passed
    private int channelId;
    private boolean isHasCall;
    private boolean isCallError;
    private int videoOrientation;
    private int frameIndex;
    private boolean isPersonAnswered;
    private boolean isVideoReady;
    private int lastAction;
    private int cameraSelection;
    private boolean isSendCall;
    private int callSeq; //通话流水号
    private boolean isWaitingVideo; // 是否等待视频
    private boolean isNewCall; //是否是新来电
    private boolean isRecAnswer;
    private boolean inputBlocked;
    /** Six or more digits are in the open-lock password field. */
    private boolean passwordEntered;

    static void setLastAction(VideoCallE6Activity activity, int action) {
        activity.lastAction = action;
    }

    /**
     * Starts from 15, so the result is never above 15. Worked example: supported rates [7, 15, 30]
     * give 7; [24, 30] give 15.
     */
    private int getMinPreviewFrameRate(Camera.Parameters cameraParameters) {
        int minPreviewFps = 15; //default
        List<Integer> fps = cameraParameters.getSupportedPreviewFrameRates();
        for (Integer fp : fps) {
            minPreviewFps = Math.min(minPreviewFps, fp);
        }
        return minPreviewFps;
    }

    /**
     * Event 41 carries the whole eventList, not only the newest path.
     */
    private void takeSnapshot() {
        ToastLog.toastShortRes(this, R.string.btn_snap_toast);
        //发送截屏事件
        EventBus.getDefault().post(new EventMessage(41, eventList));
    }

    /**
     * Highlights the button for the chosen index: index 0 marks the second button, 1 the first, 2
     * the third, matching the switchCamera calls of the three camera buttons. On dual categories 1
     * and 5, index 2 also turns tap-to-talk off.
     */
    private void selectCamera(int index) {
        cameraSelection = index;
        tvCameraOne.setImageResource(R.mipmap.camera_ing1);
        tvCameraTwo.setImageResource(R.mipmap.camera_ing2);
        tvCameraThree.setImageResource(R.mipmap.camera_ing3);
        switch (index) {
            case 0:
                tvCameraTwo.setImageResource(R.mipmap.c2_s);
                break;

            case 1:
                tvCameraOne.setImageResource(R.mipmap.c1_s);
                break;

            case 2:
                tvCameraThree.setImageResource(R.mipmap.c3_s);
                break;
        }
        if (callCategory == 5 || callCategory == 1) {
            if (cameraSelection == 2) {
                isLocalVideoOn = false;
                setSpeakerMode(false);
                applyLayoutState(isAcceptVisible, isLocalVideoOn);
            }
        }
    }

    static void setUnlocking(VideoCallE6Activity activity, boolean unlocking) {
        activity.isUnlocking = unlocking;
    }

    /**
     * Status 1 picks the active drawable, anything else the inactive one; bounds are set so
     * setCompoundDrawables can use the result directly.
     */
    private Drawable loadDrawable(
            int code, int statusActive, int statusInactive) {
        int resId = code == 1 ? statusActive : statusInactive;
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable != null) {
            drawable.setBounds(
                    0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * Stores the drawn area as the pending privacy configuration; nothing is sent until the OK
     * button runs sendPropertyRequest.
     */
    private void onRectDrawn(float startX, float startY, float endX, float endY) {
        ToastLog.logDebug(TAG, String.format("Rect drawn - startX:%.2f startY:%.2f endX:%.2f endY:%.2f",
                startX, startY, endX, endY));
        String cors = mapRectToDevice(startX, startY, endX, endY);
        ToastLog.logDebug(TAG, "Calculated coordinates: " + cors);
        setPrivacyMask(cors);
    }

    /**
     * Builds the lock password dialog. The button starts as Cancel and PasswordTextWatcher
     * switches it to OK at six characters; its width is the screen width minus 100 pixels, and the
     * keyboard is shown after a delay.
     */
    private void showOpenLockDialog(String msg) {
        isLockSubmitting = false;
        openLockDialog = CustomDialog.show(this);
        View dialogView = openLockDialog.inflateContent(com.brivaro.doorbell.R.layout.dialog_view_open_lock);
        statusText = dialogView.findViewById(com.brivaro.doorbell.R.id.tv_open_lock_message);
        lockPasswordInput = dialogView.findViewById(com.brivaro.doorbell.R.id.et_input_lock_passwd);
        hangupButton = dialogView.findViewById(com.brivaro.doorbell.R.id.btn_submit_open_lock);
        hangupButton.setOnClickListener(new OpenLockClickListener());
        if (StringUtils.isNotBlank(msg)) {
            statusText.setText(msg);
        }
        lockPasswordInput.addTextChangedListener(new PasswordTextWatcher());
        openLockDialog.show();
        if (openLockDialog != null) {//这里可以动态改变dialog的大小
            //获取屏幕宽度
            int width = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams attributes = openLockDialog.getWindow().getAttributes();
            //dialog的宽度为屏幕宽度减100
            attributes.width = width - 100;
            openLockDialog.getWindow().setAttributes(attributes);
        }
        DoorbellUtils.showKeyboardDelayed(lockPasswordInput);
    }

    static void setCamera(VideoCallE6Activity activity, Camera camera) {
        activity.camera = camera;
    }

    /**
     * Asks for the time of the device's last unlock; the answer comes back through onUnlockInfo.
     */
    private void requestUnlockInfo() {
        ToastLog.logDebug(TAG, "\u83b7\u53d6\u5f00\u9501\u4fe1\u606f");
        UnlockTimeLoader loader = new UnlockTimeLoader(AppHolder.getDoorBellService().getUserName(),
                AppHolder.getDoorBellService().getToken(), deviceId,
                this::onUnlockInfo);
        loader.getNearOpenlockTime();
    }

    private void onHangupClick(View v) {
        hangUp(false, 0);
    }

    /**
     * Only type 71 with voice support 1 shows the reply button and refills the four reply texts;
     * the list is cleared first, so a second call does not duplicate them. Other types hide the
     * button; type 71 without voice support leaves it as the layout set it.
     */
    private void updateReplyButtons() {
        if (deviceType == 71) {
            ToastLog.logError(TAG, "\u9700\u8981\u5224\u65ad\u95e8\u94c3");
            DeviceDetailsInfo bean =
                    DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, userName);
            if (!EmptyChecker.isEmpty(bean)) {
                int speaker = bean.getIsSupportVoice();
                ToastLog.logError(TAG, "\u9700\u8981\u5224\u65ad\u95e8\u94c3" + speaker);
                if (speaker == 1) {
                    btnRepaly.setVisibility(View.VISIBLE);
                    if (replyOptions != null && replyOptions.size() > 0) {
                        replyOptions.clear();
                    }
                    replyOptions.add(getResources().getString(R.string.h5_reply_one));
                    replyOptions.add(getResources().getString(R.string.h5_reply_two));
                    replyOptions.add(getResources().getString(R.string.h5_reply_three));
                    replyOptions.add(getResources().getString(R.string.h5_reply_four));
                }
            }
        } else {
            btnRepaly.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch extras. isSetPrivacy also blocks the tap-to-hide panel and turns the
     * privacy editor on, and isTs marks a session opened from a push.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("bid");
        isVideoMuted = intent.getBooleanExtra("useOnlyVoice", false);
        audioReady = intent.getBooleanExtra("inComingFlag", false);
        buddyBusy = getIntent().getBooleanExtra("isWakeUp", false);
        opType = intent.getIntExtra("op_type", 0);
        // Defaults of -1 for the channel and the operation time mark them as absent. Later code
        // tests operationTime against -1.
        channelId = getIntent().getIntExtra("channelId", -1);
        buddyOnline = getIntent().getBooleanExtra("online", true);
        operationTime = getIntent().getIntExtra("operationTime", -1);
        answered = getIntent().getBooleanExtra("isTs", false);
        inputBlocked = getIntent().getBooleanExtra("isSetPrivacy", false);
        privacyMaskEnabled = inputBlocked;
        imageUrl = getIntent().getStringExtra("imgUrl");
        ToastLog.logError(TAG, "\u662f\u5426\u662f\u5ba4\u5185\u547c\u53eb\uff1a" + opType, "...imgUrl", imageUrl);
    }

    static void setCallStatus(VideoCallE6Activity activity, int status) {
        activity.callStatus = status;
    }

    private void onViewClick(View v) {
        onViewClicked(v);
    }

    /**
     * A non-zero SAFE_PWD_STATUS for this user and device shows the code panel, checked by
     * bindPasswordWatcher; zero goes straight to the unlock checks.
     */
    private void checkSafePassword() {
        if (preferences.getInt(userName + deviceId + '-' + PASS_STATUS_KEY) != 0) {
            rel_input_code.setVisibility(View.VISIBLE);
        } else {
            checkUnlockPreconditions();
        }
    }

    static void setUnlockState(VideoCallE6Activity activity, int state) {
        activity.unlockState = state;
    }

    private void saveImageToAlbum() {
        uiHandler.sendEmptyMessage(MSG_SAVE_IMAGE);
        ToastLog.toastShortRes(this, R.string.save_file_album_hint);
    }

    /**
     * Panorama devices replace the unlock buttons with a slider; each side is accepted at most
     * once per 3 s and the slider returns to the middle 3 s after an accepted move.
     */
    private void setupSlideUnlock() {
        slideUnlockView = (SlideToUnlockView) findViewById(com.brivaro.doorbell.R.id.slideUnlockView);
        slideUnlockView.setVisibility(View.VISIBLE);
        slideUnlockView.setIconResources(R.mipmap.lock_left, R.mipmap.unlock_right);
        slideUnlockView.setHintResources(R.mipmap.arrow_left, R.mipmap.arrow_right);
        slideUnlockView.setHandleDrawable(R.mipmap.unlock_key);
        slideUnlockView.setOnUnlockListener(new SlideToUnlockView.UnlockListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onLocked() {
                long timestamp = System.currentTimeMillis();
                // 两次操作间隔需超过3秒
                if (timestamp - accessUnlockTimestamp(VideoCallE6Activity.this) > 3 * 1000){
                    setUnlockTimestamp(VideoCallE6Activity.this, timestamp);
                    // Locking stores state 4 and unlocking below stores state 0; both then run
                    // checkUnlockPreconditions.
                    setUnlockState(VideoCallE6Activity.this, 4);
                    accessCheckUnlockPreconditions(VideoCallE6Activity.this);
                    (new Handler()).postDelayed(getSlideUnlockView(VideoCallE6Activity.this)::reset, 3 * 1000);
                }
            }

            @Override
            public void onUnlocked() {
                long timestamp = System.currentTimeMillis();
                if (timestamp - accessUnlockTimestamp(VideoCallE6Activity.this) > 3 * 1000){
                    setUnlockTimestamp(VideoCallE6Activity.this, timestamp);
                    setUnlockState(VideoCallE6Activity.this, 0);
                    accessCheckUnlockPreconditions(VideoCallE6Activity.this);
                    (new Handler()).postDelayed(getSlideUnlockView(VideoCallE6Activity.this)::reset, 3 * 1000);
                }
            }
        });
    }

    /**
     * loadBuddyInfo must come first: it sets userName, calleeId, buddyName and the final
     * deviceType, which refreshDeviceInfo uses as lookup keys and type checks.
     */
    private void initData() {
        loadBuddyInfo();
        refreshDeviceInfo();
    }

    private void initUI() {
        // Registering the callback here is what later triggers surfaceCreated, which starts the
        // call.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        ToastLog.logDebug(TAG, " is isInCommingFlag: ", audioReady, " devRole: ", deviceType);
        tv_devName.setText(deviceName);
        tv_videoLoadingDevName.setText(deviceName);
        //判断是否是视频通话
        if (isVideoCallType()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (!inputBlocked) {
                llBottomBtnParent.setVisibility(View.GONE);
                llBottomParent.setVisibility(View.VISIBLE);
            }
            // Outgoing call (no inComingFlag): the unlock buttons are hidden unless flexible
            // unlock (hangupReason) and the show-button field (frameIndex) are both 1. Incoming:
            // they are hidden only when the show-button field is 0.
            if (!audioReady) { // 去电
                btnRemoteUnlock.setVisibility(View.GONE);
                btnRemoteVl2Unlock.setVisibility(View.GONE);
                if (hangupReason == 1 && frameIndex == 1) {
                    btnRemoteVl2Unlock.setVisibility(View.VISIBLE);
                    btnRemoteUnlock.setVisibility(View.VISIBLE);
                }
            } else { //来电
                if (frameIndex == 0) {
                    btnRemoteVl2Unlock.setVisibility(View.GONE);
                    btnRemoteUnlock.setVisibility(View.GONE);
                }
            }
            // Video-call types draw on the texture view, except 1031; VR sessions use the
            // panoramic view instead.
            if (deviceType != 1031 && !isCallReady()) {
                textureView.setVisibility(View.VISIBLE);
            } else if (isCallReady()){
                enableVrMode();
            }
            if (deviceType == 1014
                    || deviceType == 1016
                    || deviceType == 1044
                    || deviceType == 30003
                    || deviceType == 1025
                    || deviceType == 1034
                    || deviceType == 1024
                    || deviceType == 1032
                    || deviceType == 1031
                    || deviceType == 1045
                    || deviceType == 1033
                    || deviceType == 1030
                    || deviceType == 1037
                    || deviceType == 1046
                    || deviceType == 1047
                    || deviceType == 1048
                    || deviceType == 1041
                    || deviceType == 1040
                    || deviceType == 1042
                    || deviceType == 72
                    || deviceType == 1036
                    || deviceType == 1049
                    || deviceType == 1038
                    || deviceType == 1043
                    || deviceType == 1039
                    || deviceType == 1026
                    || deviceType == 1027
                    || deviceType == 1028
                    || deviceType == 1035
                    || deviceType == 68
                    || deviceType == 69
                    || deviceType == 71
                    || deviceType == 1021
                    || deviceType == 1018
                    || (deviceType == 1019 && (cameraType == 1)
                    && (lockSubMode == 1))
                    || (deviceType == 1029 && (cameraType == 1)
                    && (lockSubMode == 1))) {
                // Talk mode for the listed types: intercomEnabled -1 means full duplex unless the
                // type is 1018 with cameraType 1, 1 means full duplex, any other value
                // push-to-talk. These types also use the second accept panel.
                if (intercomEnabled == -1) {
                    audioMode = 1;
                    isAcceptVisible = true;

                    if ((deviceType == 1018) && (cameraType == 1)) {
                        audioMode = 0;
                        isAcceptVisible = false;
                    }
                } else if (intercomEnabled == 1) {
                    audioMode = 1;
                    isAcceptVisible = true;
                } else {
                    audioMode = 0;
                    isAcceptVisible = false;
                }

                linVl0Accept.setVisibility(View.GONE);
                linVl2Accept.setVisibility(View.VISIBLE);
            }
            if (!EmptyChecker.isEmpty(deviceInfo)) {
                // The camera id and two-way flag come from the device record; opType 1 switches to
                // the sub camera (0 when it is -1), marks video not ready and highlights the first
                // camera button.
                cameraIndex = deviceInfo.getCameraId();
                videoOrientation = deviceInfo.getToWayVideo();
                if (opType == 1) {
                    isVideoReady = false;
                    if (deviceInfo.getSubCameraId() != -1) {
                        cameraIndex = deviceInfo.getSubCameraId();
                    } else {
                        cameraIndex = 0;
                    }
                    selectCamera(1);
                }
            }
            textureView.setRotation(PictureUtils.getInstance().getBackCameraRotation(cameraIndex));
            ToastLog.logDebug(TAG, "\u5f53\u524d\u89c6\u9891\u65cb\u8f6c\u65b9\u5411\uff1a", cameraIndex);
            // The unlock countdown starts only when an operation time was passed in and
            // hangupReason is not 1.
            if (operationTime != -1 && hangupReason != 1) {
                uiHandler.sendEmptyMessage(MSG_UNLOCK_COUNTDOWN);
            }
            // Types 68, 69 and 71, and opType 1 or 2, get no unlock buttons; for the rest the code
            // panel's password watcher is attached.
            if (deviceType == 68 || deviceType == 69 || deviceType == 71) {
                btnRemoteUnlock.setVisibility(View.GONE);
                btnRemoteVl2Unlock.setVisibility(View.GONE);
            } else {
                if (opType == 1 || opType == 2) {
                    btnRemoteUnlock.setVisibility(View.GONE);
                    btnRemoteVl2Unlock.setVisibility(View.GONE);
                } else {
                    bindPasswordWatcher();
                }
            }
        } else {
            if ((deviceType == 64) || (deviceType == 65)
                    || (deviceType == 73)
                    || (deviceType == 66)) {
                tvOpenLock.setVisibility(View.GONE);
            }
        }

        // Starts the no-video chain 0, 9, 10 that hangs up about 35 s later unless onVideoPlaying
        // removes it.
        uiHandler.sendEmptyMessageDelayed(0, 25 * 1000);

        // Pauses music playing in another app for the call by sending a pause media key.
        if(MediaKeyUtils.isMusicPlaying(this)){
            musicPaused = true;
            MediaKeyUtils.sendMediaPauseKey();
        }

        securePrefs.putString("t1_active_call_wake_up", deviceId);

        AppHolder.getDoorBellService().setShadowStatus(true);

        // Event 197 with true announces an active call; hangUp posts the same event with false.
        EventBus.getDefault().post(new EventMessage(197, true));

        applyLayoutState(isAcceptVisible, isLocalVideoOn);
        // 初始化UI尺寸
        recalculateSize();

        uiHandler.sendEmptyMessage(MSG_START_LOADING_ANIM); // 开启加载动画

        if (StringUtils.isNotBlank(imageUrl)) {
            loadImage(imageUrl, ivBack);
        }

        // 设置隐私区域遮盖
        setupPrivacyMask();
        if (PictureUtils.getInstance().isPanoramaType(deviceType)) {
            btnRemoteUnlock.setVisibility(View.GONE);
            btnRemoteVl2Unlock.setVisibility(View.GONE);
            setupSlideUnlock();
        }
    }

    static void setOperationTime(VideoCallE6Activity activity, int seconds) {
        activity.operationTime = seconds;
    }

    // 按类型映射对应等级
    private int getQualityLevel(int type) {
        // Worked table: types 1, 2, 4 and 7 give level 2; 3 and 5 give 3; anything else 1. Level 2
        // or more shows camera buttons, and level 3 shows all three.
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 7:
                return 2;
            case 3:
            case 5:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * 加载图片
     *
     * @param imgUrl
     */
    private void loadImage(String imgUrl, ImageView imageView) {
        // The options object is created once and reused for later images; indoor types and type
        // 30003 rotate the placeholder image as their camera is rotated, except for opType 1 and
        // 2.
        if (imageRequestOptions == null) {
            imageRequestOptions = new RequestOptions();
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            imageRequestOptions.dontAnimate().priority(Priority.HIGH).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            int videoOrientation = 0;
            if (PictureUtils.getInstance().isIndoorDeviceType(deviceType)
                    || deviceType == 30003) {
                videoOrientation = PictureUtils.getInstance().getCameraRotation(userName,
                        deviceId, deviceType);
                if (opType == 1 || opType == 2) {
                    videoOrientation = 0;
                }
            }
            PictureUtils.getInstance().loadImage(this, imgUrl, imageRequestOptions, imageView, videoOrientation, deviceType, null);
        } else {
            ToastLog.logDebug(TAG, " \u4e0b\u8f7d\u56fe\u7247\u5730\u5740\u4e3a\u7a7a ");
        }
    }

    private void startLoadingAnimation() {
        if (!EmptyChecker.isEmpty(loadingAnimation)) {
            loadingAnimation.start();
        }
    }

    static void setElapsedMinutes(VideoCallE6Activity activity, int minutes) {
        activity.elapsedMinutes = minutes;
    }

    /**
     * Derives textureWidth from videoHeight and the camera geometry, then lays out the matching
     * view; VR sessions use applyVrLayout instead. Worked example: type 1014 with camera 0 and
     * videoHeight 1080 gives textureWidth 1620 (3:2).
     */
    private void recalculateSize() {
        if (isCallReady()) {
            applyVrLayout();
            return;
        }

        switch (deviceType) {
            case 47:
            case 1005:
                // The plain surface gets full width and textureWidth as its height in
                // layoutSurfaceView.
                textureWidth = videoHeight * cameraWidth / cameraHeight;
                layoutSurfaceView();
                break;

            case 71:
                // Type 71 treats the old height as the new width and keeps 16:9: 1920 becomes
                // width 1920 and height 1080.
                textureWidth = videoHeight;
                videoHeight = textureWidth * 1080 / 1920;
                layoutTextureView();
                break;

            case 68:
            case 69:
                textureWidth = videoHeight;
                videoHeight = textureWidth * 3 / 4;
                layoutTextureView();
                break;

            case 1010:
            case 30003:
            case 1014:
            case 1015:
            case 1016:
            case 1018:
            case 1019:
            case 1020:
            case 1025:
            case 1029:
            case 1034:
            case 1044:
                // Camera indexes 4 and 5 are portrait: width takes the old height and the new
                // height is width / 3 * 4, with the division first, so 1000 gives 1332.
                if (cameraIndex != 4 && cameraIndex != 5) {
                    textureWidth = videoHeight * 3 / 2;
                } else {
                    textureWidth = videoHeight;
                    videoHeight = textureWidth / 3 * 4;
                }
                layoutTextureView();
                break;

            case 1021:
            case 1026:
            case 1027:
                if (cameraIndex == 5) {
                    textureWidth = videoHeight;
                    videoHeight = textureWidth * 600 / 1024;
                } else if (cameraIndex != 4) {
                    textureWidth = videoHeight * 3 / 2;
                } else {
                    textureWidth = videoHeight;
                    videoHeight = textureWidth / 3 * 4;
                }
                layoutTextureView();
                break;

            case 1024:
            case 1030:
            case 1032:
            case 1033:
            case 1036:
            case 1037:
            case 1038:
            case 1039:
            case 1040:
            case 1041:
            case 1042:
            case 1043:
            case 1046:
            case 1047:
            case 1048:
            case 1049:
                // Example: videoHeight 1080 with a non-square camera gives 1080 * 864 / 480 =
                // 1944; a square camera keeps it at 1080.
                if (cameraIndex != 4 && cameraIndex != 5) {
                    if (cameraWidth != cameraHeight) {
                        textureWidth = videoHeight * 864 / 480;
                    } else {
                        textureWidth = videoHeight;
                    }
                } else {
                    textureWidth = videoHeight;
                    if (cameraIndex == 5) {
                        if (cameraWidth != cameraHeight) {
                            videoHeight = textureWidth * 864 / 480;
                        }
                    } else {
                        videoHeight = textureWidth / 3 * 4;
                    }
                }
                layoutTextureView();
                break;

            case 1028:
            case 1035:
                if (cameraIndex == 5) {
                    textureWidth = videoHeight;
                    videoHeight = textureWidth * 600 / 1024;
                } else if (cameraIndex != 4) {
                    if (cameraIndex == 0) {
                        textureWidth = videoHeight * 864 / 480;
                    } else {
                        textureWidth = videoHeight * 3 / 2;
                    }
                } else {
                    textureWidth = videoHeight;
                    videoHeight = textureWidth / 3 * 4;
                }
                layoutTextureView();
                break;

            case 1031:
                ToastLog.logError("TYPE_WIFI_DOOR_VL6", cameraHeight, cameraWidth);
                // Type 1031 only computes the width from the camera size and lays out no view
                // here.
                textureWidth = videoHeight * cameraHeight / cameraWidth;//缩放计算一下
                break;

            case 1045:
                textureWidth = videoHeight * 1280 / 720;
                layoutTextureView();
                break;

            default:
                // Other types use a 4:3 plain surface: height 1080 gives 1440.
                textureWidth = (videoHeight * 4) / 3;
                layoutSurfaceView();
                break;
        }

        updateDrawRectLayout(textureWidth, videoHeight);

        ToastLog.logDebug(TAG, " \u91cd\u65b0\u8ba1\u7b97\u7684\u5bbd: ", videoHeight,
                " \u91cd\u65b0\u8ba1\u7b97\u7684\u9ad8: ", textureWidth);
    }

    private void logCallState(String state) {
        ToastLog.logDebug(TAG, "call-state[", state, "] seq:", callSeq, " channelId:", channelId, " isHasCall:", isHasCall,
                " isSendCall:", isSendCall, " isCallError:", isCallError, " isNewCall:", isNewCall, " isRecAnswer:", isRecAnswer,
                " videoIsPlaying:", videoIsPlaying, " isWaitingVideo:", isWaitingVideo, " opType:", opType,
                " devRole:", deviceType, " thread:", Thread.currentThread().getName());
    }

    static void setElapsedSeconds(VideoCallE6Activity activity, int seconds) {
        activity.elapsedSeconds = seconds;
    }

    private volatile boolean isRunning;

    /** 隐私遮罩配置文本 */
    private String privacyMaskConfig;
    private Button actionButton;
    private EditText inputEdit;
    private SurfaceHolder cameraPreviewHolder;
    private SecurePrefs eventLogger;
    private int autoStartMode;
    private int wakeUpCounter;
    private boolean doorbellCall;
    private int deviceVersion;
    boolean isDeviceOnline;

    /** 记录VR模式是否被关闭 */
    private boolean isVrClosed;
    private String lastCapturePath;
    private String callUuid;
    private boolean isPaused;
    private int hangupCode;
    private int lockTypeCode;
    private int maskResult;
    private HomeWatcherReceiver homeWatcher;
    private boolean isHomeWatcherRegistered;
    private boolean isHangupRequested;
    private long unlockTimestamp;

    /**
     * IoT path: 1031 opens a keyed stream; a known channel (channelId 0 or more, set by event 235)
     * attaches the surface to it; otherwise startVideo sends a call. The per-session path opens
     * the stream with source 1 for the six listed types and 0 otherwise.
     */
    private void handleCallOpening() {
        if (isAutoCloseReason()) {
            uiHandler.removeMessages(15);
            isUnlocking = false;
            ToastLog.logDebug("VideoCallE6Activity", "IOT设备 channelId: " + channelId);
            if (deviceType == 1031) {
                startStream(0);
                return;
            }
            if (channelId >= 0) {
                ToastLog.logDebug("VideoCallE6Activity", "IOT设置surface...");
                logCallState("handleCallOpening-setSurface");
                DoorBellService.client.getIotCore().setSurface(deviceType, channelId, previewHolder.getSurface());
            } else {
                logCallState("handleCallOpening-judgeCall");
                startVideo();
            }
        } else {
            logCallState("handleCallOpening-garvetia");
            int type = deviceType;
            startStream((type == 66 || type == 1023 || type == 1022 || type == 64 || type == 73 || type == 65) ? 1 : 0);
        }
    }

    /**
     * callStatus 0 means idle, 1 a switch was requested, 2 the device answered (onCameraSwitched);
     * message 28 sets it back to 0. While it is 1 or 2, renderBitmap tells the texture view not to
     * recycle frames and no cover is saved.
     */
    private void switchCamera(int index) {
        if (callStatus != 0) {
            ToastLog.logDebug("VideoCallE6Activity", "switchCamera ignored, switching in progress: " + callStatus);
            return;
        }
        if (cameraSelection != index) {
            showLoadingDialog(this, R.string.switch_camera_loading, true);
            callStatus = 1;
            selectCamera(index);
            DoorBellService.client.switchCamera(deviceId, index);
        }
    }

    static int accessCallState(VideoCallE6Activity activity) {
        return activity.callState;
    }

    static void accessSetWakeUpCounter(VideoCallE6Activity activity, int counter) {
        activity.wakeUpCounter = counter;
    }

    /**
     * Fast call, only for devices whose keep-call field is 2. A buddy status of 0 clears that
     * field, so later attempts in this session stop at the first check; an empty callFast result
     * clears it too.
     */
    private void startDirectCall() {
        if (callState != 2) {
            return;
        }
        resetDirectCapture();
        if (callActive) {
            return;
        }
        if (buddyStatusCode == 0) {
            callState = 0;
            return;
        }
        callActive = true;
        lastCapturePath = DoorBellService.client.getIotCore().callFast(deviceType, calleeId, cameraWidth, cameraHeight, directCapture, 0, opType, previewHolder.getSurface());
        ToastLog.logDebug("VideoCallE6Activity", ".......peerId: " + lastCapturePath);
        // The result of callFast is kept as lastCapturePath and tested with StringUtils.isNotBlank. Only when that
        // test passes are the RTC server loaded and isNewCall set.
        if (StringUtils.isNotBlank(lastCapturePath)) {
            ToastLog.logDebug("VideoCallE6Activity", ".......isSupportUdp: " + directCapture);
            loadRtcServer();
            isNewCall = true;
        } else {
            callState = 0;
        }
    }

    /**
     * Paused state changes nothing. The camera bar is shown when the quality level is 2 or more or
     * when callMode is not -1, and hidden when neither holds.
     */
    private void updateCameraControls(int dualCamera) {
        if (isPaused) {
            return;
        }
        int zhuimaoDoorbellCode = getQualityLevel(dualCamera);
        int micActive = zhuimaoDoorbellCode >= 2 ? 1 : 0;
        int videoQualityVisibility = callMode == -1 ? 0 : 1;
        if (micActive != 0) {
            relChangeCamera.setVisibility(View.VISIBLE);
            updateCameraButtons(dualCamera, zhuimaoDoorbellCode);
            selectCamera(cameraSelection);
        } else {
            tvCameraOne.setVisibility(View.GONE);
            tvCameraTwo.setVisibility(View.GONE);
            tvCameraThree.setVisibility(View.GONE);
        }
        if (videoQualityVisibility != 0) {
            relChangeCamera.setVisibility(View.VISIBLE);
            tvChangeVideoQuality.setVisibility(View.VISIBLE);
        } else {
            tvChangeVideoQuality.setVisibility(View.GONE);
        }
        if (micActive == 0 && videoQualityVisibility == 0) {
            relChangeCamera.setVisibility(View.GONE);
        }
    }

    static Button accessActionButton(VideoCallE6Activity activity) {
        return activity.actionButton;
    }

    static void accessStopCall(VideoCallE6Activity activity) {
        activity.stopCall();
    }

    /**
     * 设备状态变更处理：更新设备在线状态并触发相应逻辑
     */
    private void onDeviceStatusChanged(EventMessage eventMessage) {
        isDeviceOnline = true;
        // The status is read once and passed to three steps in order: pre-video changes,
        // post-video changes, then the timeout rules; scheduleDeviceTimeout then uses the updated
        // isDeviceOnline.
        int status = queryDeviceStatus();
        Log.d("VideoCallE6Activity", "设备状态更新..." + status);
        updatePrivacyState(status);
        updateMaskState(status);
        handleDeviceStateTimeout(status);
        scheduleDeviceTimeout();
    }

    /**
     * 快照接收处理：保存截图，必要时生成封面图
     */
    private void onSnapshotCaptured(Bitmap bitmap) {
        saveScreenshot(bitmap);
        // The cover is saved only while isRunning is set and no camera switch is in progress;
        // isRunning is cleared first, so one frame is used.
        if (isRunning && callStatus == 0) {
            isRunning = false;
            saveBitmapToCoverPic(bitmap);
        }
    }

    /**
     * Reads panorama mode from the view, keeps isVrClosed and the button text in step with it, and
     * reapplies the VR layout.
     */
    private void updateVrToggle() {
        VRVideoView vrVideoView = this.vrVideoView;
        boolean isPanorama;
        if (vrVideoView != null && vrVideoView.isPanoramaMode()) {
            isPanorama = true;
        } else {
            isPanorama = false;
        }
        isVrClosed = !isPanorama;
        TextView tv_vr_open = this.tv_vr_open;
        if (tv_vr_open != null) {
            tv_vr_open.setText(isPanorama ? getResources().getString(R.string.vr_close)
                    : getResources().getString(R.string.vr_open));
        }
        applyVrLayout();
    }

    static boolean accessIsConnected(VideoCallE6Activity activity) {
        return activity.isConnected;
    }

    static void accessUpdateCallControls(VideoCallE6Activity activity, boolean first, boolean second) {
        activity.captureVideoFrame(first, second);
    }

    /**
     * 处理设备状态 - state 1: 在线, state 2: 唤醒中
     *
     * @param state 设备状态
     */
    private void handleCallState(final int state) {
        // State 2 marks the device busy and starts the fast call plus wake-up retries; state 1
        // opens the video only if the device is already known online and busy.
        if (state == 2) {
            buddyBusy = true;
            isUnlocking = false;
            startCallSequence();
        } else if (state == 1 && isDeviceOnline && buddyBusy) {
            openVideoCall(false);
        }
    }

    /**
     * Reply to a camera switch (event 2009). A real camera id replaces the index and the view
     * size, and the camera size too when both are positive; any pending message 28 is replaced, so
     * several replies within 1.5 s lead to one layout pass.
     */
    private void onCameraSwitched(int cameraId, int width, int height) {
        callStatus = 2;
        if (cameraId != -1) {
            cameraIndex = cameraId;
            this.videoWidth = width;
            this.videoHeight = height;
            if (width > 0 && height > 0) {
                cameraWidth = width;
                cameraHeight = height;
            }
        }
        uiHandler.removeMessages(28);
        uiHandler.sendEmptyMessageDelayed(28, 1500L);
    }

    /**
     * 以一半尺寸保存截图
     */
    private void saveDownscaledImage(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // Worked example: 1080x1920 is saved as 540x960; a 1-pixel-wide bitmap gives width
                // 0 and nothing is saved. Runs on the worker thread, and the toast is posted back
                // to the UI thread.
                int width = bitmap.getWidth() / 2;
                int height = bitmap.getHeight() / 2;
                if (width <= 0 || height <= 0) {
                    return;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                BitmapFileUtils.saveToGallery(this, scaled, "IMG_" + System.currentTimeMillis() + "_scaled.jpg");
                VideoCallE6Activity activity = this;
                runOnUiThread(() -> activity.onAlbumSaved());
                if (scaled != null && !scaled.isRecycled()) {
                    scaled.recycle();
                }
            } catch (Exception e1) {
                ToastLog.logError("VideoCallE6Activity", "\u964d\u4f4e\u8d28\u91cf\u4fdd\u5b58\u5931\u8d25: " + e1.getMessage());
            }
        }
    }

    static boolean accessInputBlocked(VideoCallE6Activity activity) {
        return activity.inputBlocked;
    }

    static void accessDisableUnlockButtons(VideoCallE6Activity activity) {
        activity.disableUnlockButtons();
    }

    /**
     * While the device is offline, message 29 runs onDeviceOffline after 8 s; once online, the
     * pending check is removed. Non-video types outside the six listed run the check immediately.
     */
    private void scheduleDeviceTimeout() {
        if (!isDeviceOnline) {
            uiHandler.sendEmptyMessageDelayed(29, 8000L);
        } else {
            uiHandler.removeMessages(29);
        }
        if (!isVideoCallType()) {
            int type = deviceType;
            if (type != 65 && type != 66 && type != 1023 && type != 1022 && type != 73 && type != 64) {
                uiHandler.sendEmptyMessage(29);
            }
        }
    }

    /**
     * The fast call is tried first, then the wake-up retries start; both have their own guards, so
     * repeat calls are harmless.
     */
    private void startCallSequence() {
        startDirectCall();
        openCallWakeUp();
    }

    /**
     * A fast repeat tap, an empty account id (sessionId) or an empty device id does nothing.
     * Indoor types asking to unlock (state 0) first check the last unlock time; other cases send
     * the command at once.
     */
    private void checkUnlockPreconditions() {
        if (!ClickThrottle.isFastClick()) {
            if (!TextUtils.isEmpty(sessionId)) {
                if (!TextUtils.isEmpty(deviceId)) {
                    showLoading();
                    if (PictureUtils.getInstance().isIndoorDeviceType(deviceType) && unlockState == 0) {
                        requestUnlockInfo();
                    } else {
                        sendUnlockCommand();
                    }
                }
            }
        }
    }

    static SurfaceHolder accessCameraPreviewHolder(VideoCallE6Activity activity) {
        return activity.cameraPreviewHolder;
    }

    static void accessReleaseResources(VideoCallE6Activity activity) {
        activity.endCallOnce();
    }

    /**
     * Only video-call types and the six listed types continue, and only while no post-video
     * pending state is set. A known online buddy cancels the wake-up retries and opens video if
     * the device is also online and busy; otherwise the status goes to handleCallState.
     */
    private void handleDeviceStateTimeout(int status) {
        if (!isVideoCallType()) {
            int type = deviceType;
            if (type != 65 && type != 66 && type != 1023 && type != 1022 && type != 73 && type != 64) {
                return;
            }
        }
        if (!callPending) {
            if (buddyOnline) {
                uiHandler.removeMessages(15);
                if (isDeviceOnline && buddyBusy) {
                    openVideoCall(false);
                }
            } else {
                handleCallState(status);
            }
        }
    }

    /**
     * 发送解锁指令
     */
    private void sendUnlockCommand() {
        ToastLog.logDebug("VideoCallE6Activity", "..执行开锁指令....");
        // The command time is in seconds, e.g. 1 700 000 000 123 ms becomes 1 700 000 000.
        long time = System.currentTimeMillis() / 1000L;
        int videoModeCode = getVideoModeCode();
        int overlayAlpha = getResolutionCode();
        DoorBellService.client.openLock(deviceId, "", sessionId, time, videoModeCode, overlayAlpha);
    }

    /**
     * The flag is cleared in finally, so a failed unregister is not retried and
     * registerHomeWatcher can register again on the next start.
     */
    private void unregisterHomeWatcher() {
        if (isHomeWatcherRegistered) {
            HomeWatcherReceiver homeWatcher = this.homeWatcher;
            if (homeWatcher != null) {
                try {
                    unregisterReceiver(homeWatcher);
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    isHomeWatcherRegistered = false;
                }
                return;
            }
        }
    }

    static String accessDeviceId(VideoCallE6Activity activity) {
        return activity.deviceId;
    }

    static int accessCameraParameter(VideoCallE6Activity activity, Camera.Parameters parameters) {
        return activity.getMinPreviewFrameRate(parameters);
    }

    /**
     * Undoes enterPrivacyEdit: call controls back, editor rectangle and title hidden, plus a short
     * error toast.
     */
    private void showPrivacyMaskError() {
        View llBottomBtnParent = this.llBottomBtnParent;
        if (llBottomBtnParent != null) {
            llBottomBtnParent.setVisibility(View.VISIBLE);
        }
        View llBottomParent = this.llBottomParent;
        if (llBottomParent != null) {
            llBottomParent.setVisibility(View.VISIBLE);
        }
        View llNameCallDuration = this.llNameCallDuration;
        if (llNameCallDuration != null) {
            llNameCallDuration.setVisibility(View.VISIBLE);
        }
        View rectLayout = this.rectLayout;
        if (rectLayout != null) {
            rectLayout.setVisibility(View.GONE);
        }
        View title = this.title;
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        Toast.makeText(this, "Failed to setup privacy mask", Toast.LENGTH_SHORT).show();
    }

    /**
     * Level 3 shows all three buttons. Level 2 shows two: the second and third for dual type 4,
     * the first and second otherwise. Level 1 leaves the buttons as they are.
     */
    private void updateCameraButtons(int dualCamera, int zhuimaoDoorbellCode) {
        if (zhuimaoDoorbellCode >= 3) {
            tvCameraOne.setVisibility(View.VISIBLE);
            tvCameraTwo.setVisibility(View.VISIBLE);
            tvCameraThree.setVisibility(View.VISIBLE);
            return;
        }
        if (zhuimaoDoorbellCode == 2) {
            if (dualCamera == 4) {
                tvCameraOne.setVisibility(View.GONE);
                tvCameraTwo.setVisibility(View.VISIBLE);
                tvCameraThree.setVisibility(View.VISIBLE);
            } else {
                tvCameraOne.setVisibility(View.VISIBLE);
                tvCameraTwo.setVisibility(View.VISIBLE);
                tvCameraThree.setVisibility(View.GONE);
            }
        }
    }

    static long accessUnlockTimestamp(VideoCallE6Activity activity) {
        return activity.unlockTimestamp;
    }

    static boolean accessIsCallEstablished(VideoCallE6Activity activity) {
        return activity.isCallReady();
    }

    /**
     * Rules before video is shown: status 0 marks the device offline; status 2 marks the buddy
     * offline; status 1 or 2 with a call already sent asks for a re-invite and clears the pending
     * state.
     */
    private void updatePrivacyState(int status) {
        if (!answeredVideo) {
            if (status == 0) {
                isDeviceOnline = false;
            }
            if (status == 2) {
                buddyOnline = false;
                if (callActive) {
                    inviteRequired = true;
                    callPending = false;
                }
            }
            if (status == 1 && callActive) {
                inviteRequired = true;
                callPending = false;
            }
        }
    }

    /**
     * 取隐私遮罩配置最后一段的数值，只接受不大于 1 的值，否则为 0
     */
    private int parsePrivacyMaskValue() {
        String config = privacyMaskConfig;
        int result = 0;
        if (config != null && !config.isEmpty()) {
            // Worked example: "120-237-240-237-1" gives 1, a last field of 5 gives 0, and "abc"
            // fails to parse, is logged, and gives 0.
            String[] parts = privacyMaskConfig.split("-");
            if (parts.length > 0) {
                try {
                    int parsed = Integer.parseInt(parts[parts.length - 1]);
                    if (parsed <= 1) {
                        result = parsed;
                    }
                } catch (NumberFormatException e1) {
                    ToastLog.logError("VideoCallE6Activity", "Failed to parse privacy mask value from: " + privacyMaskConfig,
                        e1);
                }
            }
        }
        return result;
    }

    private void setMic2Active(boolean active) {
        setMicViewState(ivMic2Idle, flMic2Active, voiceWaveMic2, active);
    }

    static EditText accessInputEdit(VideoCallE6Activity activity) {
        return activity.lockPasswordInput;
    }

    static boolean accessIsPreviewRunning(VideoCallE6Activity activity) {
        return activity.isTextureShowing();
    }

    /**
     * After video is shown: no re-invite, pending state on, and status 0 or 2 marks the device
     * offline.
     */
    private void updateMaskState(int status) {
        if (answeredVideo) {
            inviteRequired = false;
            callPending = true;
            if (status == 0 || status == 2) {
                isDeviceOnline = false;
            }
        }
    }

    /**
     * Type 28 reads status from the device details, other types from the buddy record; a found
     * record returns its status. No record marks the device offline and returns 1; an exception
     * marks it offline and returns 0.
     */
    private int queryDeviceStatus() {
        int status = 0;
        try {
            if (deviceType != 28) {
                TabBuddyInfo info = findBuddyInfo();
                buddyInfo = info;
                if (info != null) {
                    return info.getBuddyStatus();
                }
                isDeviceOnline = false;
            } else {
                DeviceDetailsInfo details = getDevice();
                deviceInfo = details;
                if (details != null) {
                    return details.getStat();
                }
                isDeviceOnline = false;
            }
            status = 1;
        } catch (Exception e1) {
            ToastLog.logError("VideoCallE6Activity", "\u67e5\u8be2\u8bbe\u5907\u72b6\u6001\u5f02\u5e38", e1);
            isDeviceOnline = false;
        }
        return status;
    }

    /**
     * True hides the second panel's hold hint, false shows it.
     */
    private void setHoldHintVisible(boolean active) {
        View tvMic2HoldHint = this.tvMic2HoldHint;
        if (tvMic2HoldHint == null) {
            return;
        }
        tvMic2HoldHint.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    static int accessRetryCount(VideoCallE6Activity activity) {
        return activity.retryCount;
    }

    static void accessStartCallSequence(VideoCallE6Activity activity) {
        activity.startCallSequence();
    }

    /**
     * isUnlocking keeps one retry chain: message 15 sends a wake-up every second while retryCount
     * is 30 or less, so 31 requests at most, then it stops and clears isUnlocking. Event 130,
     * event 20015 with status 1, and onVideoPlaying remove message 15 earlier.
     */
    private void openCallWakeUp() {
        ToastLog.logDebug("VideoCallE6Activity", "openCallWakeUpEvent....");
        if (!isUnlocking) {
            isUnlocking = true;
            wakeUpCounter = 0;
            retryCount = 0;
            buddyBusy = true;
            securePrefs.putString("t1_about_operation", "wake_up_alone");
            uiHandler.sendEmptyMessage(15);
        }
    }

    private void loadDeviceInfo() {
        // Copies the device record into the session fields under different names: framerate into
        // videoQuality, isUac into cameraType, videoQuality into callMode, showOpenLockButton into
        // frameIndex, flexibleUnlock into hangupReason, keepCall into callState, dualCamera into
        // callCategory, pyCd into privacyMaskConfig. The steps after it depend on those fields,
        // and fixVideoType may change deviceType before parseChannelId reads it.
        deviceInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, userName);
        if (!EmptyChecker.isEmpty(deviceInfo)) {
            cameraWidth = deviceInfo.getCameraWidth();
            cameraHeight = deviceInfo.getCameraHeight();
            videoQuality = deviceInfo.getFramerate();
            audioMode = deviceInfo.getDoubletalk();
            autoStartMode = deviceInfo.getCallRtc();
            cameraType = deviceInfo.getIsUac();
            callMode = deviceInfo.getVideoQuality();
            deviceModel = deviceInfo.getInsideCallPpi();
            deviceVersion = deviceInfo.getCallSpacing();
            frameIndex = deviceInfo.getShowOpenLockButton();
            hangupReason = deviceInfo.getFlexibleUnlock();
            callState = deviceInfo.getKeepCall();
            callCategory = deviceInfo.getDualCamera();
            privacyMaskConfig = deviceInfo.getPyCd();
            directCapture = deviceInfo.getNetType() == 1;
            isAcceptVisible = audioMode == 1;
            enableVrMode();
            updateQualityIcon();
            updateCameraControls(callCategory);
            fixVideoType();
            parseChannelId(deviceInfo);
            // A device with sdRem above 0 shows the small lock button on an incoming call, or on
            // an outgoing one when flexible unlock and the show-button field are both 1.
            if (deviceInfo.getSdRem() > 0) {
                if (audioReady) {
                    tv_open_small_lock.setVisibility(View.VISIBLE);
                } else if (hangupReason == 1 && frameIndex == 1) {
                    tv_open_small_lock.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastLog.logDebug("VideoCallE6Activity", "R700 device info is null");
        }
    }

    private void setMicActive(boolean active) {
        setMicViewState(ivMicIdle, flMicActive, voiceWaveMic, active);
    }

    static ArrayBlockingQueue accessFrameQueue(VideoCallE6Activity activity) {
        return activity.frameQueue;
    }

    static void accessSendUnlockCommand(VideoCallE6Activity activity) {
        activity.sendUnlockCommand();
    }

    /**
     * 启动视频通道
     */
    private void startStream(int videoSource) {
        // The returned key is stored for later mute, record and hang-up calls, and toggleMute then
        // applies the current mute choice to the new stream.
        audioKey = DoorBellService.client.startVideoCall(65, calleeId, previewHolder.getSurface(), isVideoMuted, isAcceptVisible, opType, videoQuality, false, videoSource);
        toggleMute();
    }

    /**
     * Legacy devices take size and talk mode from the second table; with no record the size
     * defaults to 1080x1920 and talk mode stays as it was.
     */
    private void loadBuddyConfig() {
        DeviceDetailsInfo2 info = DeviceDetailsService.getInstance().queryByBidAndUserName(deviceId,
                userName);
        if (!EmptyChecker.isEmpty(info)) {
            this.cameraWidth = info.getVideocallWidth();
            this.cameraHeight = info.getVideocallHeight();
            this.audioMode = info.getDoubletalk();
            this.isAcceptVisible = audioMode == 1;
            this.parseChannelId(info);
        } else {
            cameraWidth = 1080;
            cameraHeight = 1920;
        }
    }

    /**
     * Active hides the idle icon, shows the wave panel and starts its animation; inactive does the
     * reverse. Nothing happens if any of the three views is missing.
     */
    private void setMicViewState(ImageView ivMicIdle, FrameLayout flMicActive, VoiceWaveAnimView voiceWaveAnimView, boolean active) {
        if (ivMicIdle != null && flMicActive != null && voiceWaveAnimView != null) {
            if (active) {
                ivMicIdle.setVisibility(View.INVISIBLE);
                flMicActive.setVisibility(View.VISIBLE);
                voiceWaveAnimView.startAnimation();
            } else {
                ivMicIdle.setVisibility(View.VISIBLE);
                flMicActive.setVisibility(View.GONE);
                voiceWaveAnimView.stopAnimation();
            }
        }
    }

    static int getElapsedHours(VideoCallE6Activity activity) {
        return activity.elapsedHours;
    }

    static boolean getAnsweredVideo(VideoCallE6Activity activity) {
        return activity.answeredVideo;
    }

    static String getLastCapturePath(VideoCallE6Activity activity) {
        return activity.lastCapturePath;
    }

    static UiHandler getUiHandler(VideoCallE6Activity activity) {
        return activity.uiHandler;
    }

    static OptionsPicker getVoiceReplyPicker(VideoCallE6Activity activity) {
        return activity.voiceReplyPicker;
    }

    static Button getHangupButton(VideoCallE6Activity activity) {
        return activity.hangupButton;
    }

    static int getOperationTime(VideoCallE6Activity activity) {
        return activity.operationTime;
    }

    static SurfaceHolder getPreviewHolder(VideoCallE6Activity activity) {
        return activity.previewHolder;
    }

    static int getCameraIndex(VideoCallE6Activity activity) {
        return activity.cameraIndex;
    }

    static void setFrameQueue(VideoCallE6Activity activity, ArrayBlockingQueue queue) {
        activity.frameQueue = queue;
    }

    static void setElapsedHours(VideoCallE6Activity activity, int hours) {
        activity.elapsedHours = hours;
    }

    static void setRetryCount(VideoCallE6Activity activity, int count) {
        activity.retryCount = count;
    }

    static int getLoadingPercent(VideoCallE6Activity activity) {
        return activity.loadingPercent;
    }

    static void setLoadingPercent(VideoCallE6Activity activity, int percent) {
        activity.loadingPercent = percent;
    }

    static boolean isPasswordEntered(VideoCallE6Activity activity) {
        return activity.passwordEntered;
    }

    static void setPasswordEntered(VideoCallE6Activity activity, boolean entered) {
        activity.passwordEntered = entered;
    }

    static void setUnlockTimestamp(VideoCallE6Activity activity, long time) {
        activity.unlockTimestamp = time;
    }

    static void setPreviewStarted(VideoCallE6Activity activity, boolean started) {
        activity.isStarted = started;
    }

    static boolean isPreviewStarted(VideoCallE6Activity activity) {
        return activity.isStarted;
    }

    static String accessCallUuid(VideoCallE6Activity activity) {
        return activity.callUuid;
    }

    static void accessHandleFrameBitmap(VideoCallE6Activity activity, Bitmap bitmap) {
        activity.renderBitmap(bitmap);
    }

    private OptionsPicker voiceReplyPicker;
    private String deviceNick;
    private String deviceUid;
    int speechMode;
    int intercomMode;
    private int netType;
    private int callRecordCount;
    private long videoDuration;
    private long sessionDuration;
    private int deviceClass;
    private boolean hasCall;
    private boolean udpMode;
    private int targetVoiceLevel;
    private int targetVoiceDb;
    private String previewResolution;
    private int exitDelaySeconds;
    private FrameRenderThread frameThread;
    private boolean frameReady;
    private long lastOpenTime;
    private int rapidOpenCount;
    private boolean vrMode;
    private String rtcServerIp;
    private int rtcServerPort;
    private int buddyStatus;
    private volatile boolean sessionActive;
    private boolean stopped;
    private boolean paused;

    // Opens the front camera preview on the small surface and queues its frames
    private void initSurfaceCamera() {
        Log.i("VideoCallE6Activity", "surface init camera");
        int mode = callMode;
        // The front preview is opened only for quality modes 1 or 2 with two-way video on. A
        // preview resolution is written as width, upper-case X, height: "640X480" gives 640 and
        // 480.
        if ((mode == 1 || mode == 2) && videoOrientation == 1) {
            if (StringUtils.isNotEmpty(previewResolution)) {
                String[] split = previewResolution.split("X");
                previewWidth = Integer.parseInt(split[0]);
                previewHeight = Integer.parseInt(split[1]);
            }
            dragSurface.setVisibility(View.VISIBLE);
            frameQueue = new ArrayBlockingQueue<>(10);
            (previewFrameThread = new CoverSaveThread()).start();
            (cameraPreviewHolder = dragSurface.getHolder()).addCallback(new SurfaceHolder.Callback() {
                private void onPreviewFrame(byte[] data, Camera camera) {
                    if (!VideoCallE6Activity.getAnsweredVideo(VideoCallE6Activity.this)) {
                        return;
                    }
                    if (!VideoCallE6Activity.isStopped(VideoCallE6Activity.this)
                            && !VideoCallE6Activity.isPaused(VideoCallE6Activity.this)) {
                        if (data == null) {
                            return;
                        }
                        // Clearing once the queue holds more than 8 frames keeps it below its
                        // capacity of 10, so add never throws; backlog is dropped rather than
                        // delayed.
                        if (VideoCallE6Activity.accessFrameQueue(VideoCallE6Activity.this).size() > 8) {
                            VideoCallE6Activity.accessFrameQueue(VideoCallE6Activity.this).clear();
                        }
                        VideoCallE6Activity.accessFrameQueue(VideoCallE6Activity.this).add(data);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Camera id 1 is opened when the small surface appears, with a 1280x720
                    // preview that encodeAndRecordFrame expects, the lowest frame rate up to 15,
                    // and the display orientation of this activity. Any failure while configuring
                    // releases the camera and sets it to null.
                    VideoCallE6Activity.setCamera(VideoCallE6Activity.this, Camera.open(1));
                    Log.i("VideoCallE6Activity", "surface init open");
                    try {
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this)
                                .setPreviewDisplay(VideoCallE6Activity.accessCameraPreviewHolder(VideoCallE6Activity.this));
                        Camera.Parameters params = VideoCallE6Activity.getCamera(VideoCallE6Activity.this).getParameters();
                        int orientation = PictureUtils.getInstance().getCameraDisplayOrientation(VideoCallE6Activity.this);
                        params.setPreviewFrameRate(VideoCallE6Activity.accessCameraParameter(VideoCallE6Activity.this, params));
                        params.setPreviewSize(1280, 720);
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this).setDisplayOrientation(orientation);
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this).setParameters(params);
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this)
                                .setPreviewCallback((data, previewCamera) -> onPreviewFrame(data, previewCamera));
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this).startPreview();
                        VideoCallE6Activity.setPreviewStarted(VideoCallE6Activity.this, true);
                    } catch (Exception e) {
                        Log.e("VideoCallE6Activity", "surface init Error2:" + e.getMessage());
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this).release();
                        VideoCallE6Activity.setCamera(VideoCallE6Activity.this, null);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.i("VideoCallE6Activity", "surface init camera surfaceDestroyed");
                    // isStarted is set only after startPreview succeeds, so a surface destroyed
                    // before that releases nothing here.
                    if (!VideoCallE6Activity.isPreviewStarted(VideoCallE6Activity.this)) {
                        return;
                    }
                    VideoCallE6Activity.accessCameraPreviewHolder(VideoCallE6Activity.this).removeCallback(this);
                    VideoCallE6Activity.getCamera(VideoCallE6Activity.this).setPreviewCallback(null);
                    VideoCallE6Activity.getCamera(VideoCallE6Activity.this).stopPreview();
                    VideoCallE6Activity.getCamera(VideoCallE6Activity.this).lock();
                    VideoCallE6Activity.getCamera(VideoCallE6Activity.this).release();
                    VideoCallE6Activity.setCamera(VideoCallE6Activity.this, null);
                }
            });
        }
    }

    /**
     * Runs on FrameRenderThread. In VR mode frames go to the panoramic view only when the texture
     * view grants a frame; a refused frame is recycled. Otherwise the frame is offered for album
     * and cover saving, checked for aspect, and drawn, with recycling left to the texture view
     * except during a camera switch.
     */
    private void renderBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            boolean recycleOther = true;
            try {
                bitmap.setHasAlpha(true);
                int status = this.callStatus;
                if (status == 1 || status == 2) {
                    recycleOther = false;
                }
                if (vrMode) {
                    if (!textureView.tryAcquireFrame()) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        return;
                    }
                    VRVideoView vrVideoView = this.vrVideoView;
                    if (vrVideoView != null) {
                        vrVideoView.setBitmapWithResize(bitmap);
                    } else if (recycleOther && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    onSnapshotCaptured(bitmap);
                    adaptTextureSizeByFrame(bitmap);
                    textureView.drawFrame(bitmap, recycleOther);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setMicHintHidden(boolean hidden) {
        View tvMicHoldHint = this.tvMicHoldHint;
        if (tvMicHoldHint == null) {
            return;
        }
        tvMicHoldHint.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    static void setVideoReady(VideoCallE6Activity activity, boolean ready) {
        activity.isVideoReady = ready;
    }

    static void setVideoPlaying(VideoCallE6Activity activity, boolean ready) {
        activity.isVideoPlaying = ready;
    }

    static boolean isFrameReady(VideoCallE6Activity activity) {
        return activity.frameReady;
    }

    static void pushFrame(VideoCallE6Activity activity, byte[] data, int length) {
        activity.decodeAndRender(data, length);
    }

    /**
     * Order: prepare the capture directory, load the device record, then for video-call types read
     * the voice targets and downgrade type 1025 with speechMode 0 to 1020 with cameraType 0. The
     * mail panel is refreshed last from the loaded record.
     */
    private void refreshDeviceInfo() {
        capturePending = prepareCoverFile();
        queryDeviceParams();
        if (isVideoCallType()) {
            targetVoiceLevel = VoiceParamsUtils.getInstance().getTargetVoiceLevel(securePrefs);
            targetVoiceDb = VoiceParamsUtils.getInstance().getTargetVoiceDb(securePrefs);
            if (deviceType == 1025 && speechMode == 0
                    || PictureUtils.getInstance().getDeviceRole(deviceType, deviceId, userName) == 1025 && speechMode == 0) {
                deviceType = 1020;
                cameraType = 0;
            }
        }
        Log.d("VideoCallE6Activity", "设备类型：" + deviceType);
        refreshMailStatus();
    }

    /**
     * Decodes the JPEG bytes and renders them; the texture view picks the sample size so large
     * frames are shrunk, while VR keeps full size. Out of memory runs a GC and tells the view, and
     * that frame is lost.
     */
    private void decodeAndRender(byte[] data, int length) {
        if (data != null && length > 0) {
            ZoomTextureView textureView = this.textureView;
            if (textureView != null && textureView.isReadyToDraw()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inDither = true;
                    if (vrMode) {
                        options.inSampleSize = 1;
                    } else {
                        options.inSampleSize = this.textureView.computeSampleSize(data, length);
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length, options);
                    if (bitmap != null) {
                        renderBitmap(bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    ZoomTextureView currentTextureView = this.textureView;
                    if (currentTextureView != null) {
                        currentTextureView.onOutOfMemory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setPrivacyMask(String maskConfig) {
        privacyMaskConfig = maskConfig;
        ToastLog.logDebug("VideoCallE6Activity", "Updated privacy mask coordinates: " + privacyMaskConfig);
    }

    static boolean isPaused(VideoCallE6Activity activity) {
        return activity.paused;
    }

    static void setMuteState(VideoCallE6Activity activity, boolean muted) {
        activity.onAudioStateChanged(muted);
    }

    /**
     * The code panel checks each change once six or more characters are in: a match with the
     * stored SAFE_PWD_VALUE sends the unlock command, clears the field and hides the panel. A
     * mismatch toasts on every change, e.g. on the sixth and again on the seventh character.
     */
    private void bindPasswordWatcher() {
        ped_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String inputValue = charSequence.toString();
                if (inputValue.length() >= 6) {
                    if (inputValue.equals(VideoCallE6Activity.this.securePrefs.getString(VideoCallE6Activity.this.userName
                            + VideoCallE6Activity.accessDeviceId(VideoCallE6Activity.this) + "-SAFE_PWD_VALUE"))) {
                        VideoCallE6Activity.accessSendUnlockCommand(VideoCallE6Activity.this);
                        VideoCallE6Activity.this.ped_pwd.clearText();
                        VideoCallE6Activity.this.rel_input_code.setVisibility(View.GONE);
                    } else {
                        ToastLog.toastTextWithDuration(VideoCallE6Activity.this.getApplicationContext(),
                                VideoCallE6Activity.this.getResources().getString(R.string.login_pwd_error_hint), 1);
                    }
                }
            }
        });
    }

    /**
     * MATCH_PARENT width, textureWidth as height, centred.
     */
    private void layoutSurfaceView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, textureWidth);
        params.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(params);
    }

    /**
     * UDP mode picks the UDP host and port keys; missing values default to an empty host and port
     * 0.
     */
    private void loadRtcServer() {
        if (udpMode) {
            rtcServerIp = prefs.getStringOr("rtcudpip", "");
            rtcServerPort = prefs.getIntOr("rtcudpport", 0);
        } else {
            rtcServerIp = prefs.getStringOr("rtcserverip", "");
            rtcServerPort = prefs.getIntOr("rtcserverport", 0);
        }
    }

    static boolean isStopped(VideoCallE6Activity activity) {
        return activity.stopped;
    }

    static void triggerResetCallSession(VideoCallE6Activity activity) {
        activity.resetCallStates();
    }

    private void loadBuddyInfo() {
        userName = getLoginUserName();
        // When no buddy record exists, the stored smart device info is used instead, but only if
        // both userName and deviceId pass the StringUtils.isNotBlank check.
        if (EmptyChecker.isEmpty(buddyInfo = findBuddyInfo())) {
            if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(deviceId)) {
                SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, deviceId);
                if (!EmptyChecker.isEmpty(smartDevInfo)) {
                    deviceNick = smartDevInfo.getNick();
                    calleeId = smartDevInfo.getSid();
                    buddyName = smartDevInfo.getName();
                    deviceType = smartDevInfo.getRole();
                    userName = smartDevInfo.getUserName();
                }
            }
        } else {
            speechMode = buddyInfo.getSpeech();
            intercomMode = buddyInfo.getIntercom();
            deviceNick = buddyInfo.getNick();
            calleeId = buddyInfo.getUid();
            buddyName = buddyInfo.getName();
            deviceType = buddyInfo.getRole();
            deviceClass = buddyInfo.getDevice_class();
            userName = buddyInfo.getUserName();
            if ((buddyStatus = buddyInfo.getBuddyStatus()) == 0) {
                buddyOnline = false;
            }
        }
        // The stored class first maps the type, then the per-device role override applies;
        // updateReplyButtons needs this final type.
        deviceType = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, deviceType);
        deviceType = PictureUtils.getInstance().getDeviceRole(deviceType, deviceId, userName);
        updateReplyButtons();
    }

    /**
     * ivBack, the still image shown before video, gets the same size as the texture so the two
     * line up when video replaces it.
     */
    private void layoutTextureView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textureWidth, videoHeight);
        params.gravity = Gravity.CENTER;
        textureView.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(textureWidth, videoHeight);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivBack.setLayoutParams(params2);
    }

    /**
     * Indoor types use fingerprint or face when enabled for this user and device, otherwise the
     * code panel or direct checks. Other types show a toast when the lock state is 0; any other
     * state, or no record, opens the password dialog.
     */
    private void startUnlockFlow() {
        if (PictureUtils.getInstance().isIndoorDeviceType(deviceType)) {
            if (securePrefs.getBoolean(userName + deviceId + "isBiometricStatus")) {
                BiometricAuthHelper.getInstance(this).initBiometricPrompt(this);
                BiometricAuthHelper.getInstance(this).setCallback(new BiometricAuthHelper.AuthCallback() {
                    @Override
                    public void onAuthSucceeded() {
                        VideoCallE6Activity.accessSendUnlockCommand(VideoCallE6Activity.this);
                    }

                    @Override
                    public void onAuthFailed() {
                    }
                }).authenticate();
            } else {
                checkSafePassword();
            }
        } else if (getLockStatus() == 0) {
            ToastLog.toastShortMessage(this, getString(R.string.e1pro_door_open));
        } else {
            showOpenLockDialog(null);
        }
    }

    /**
     * Guards the start of a call: a re-invite when asked for with a channel update but no channel
     * yet, a skip when a call already exists or a fast call was made, and otherwise hasCall is set
     * before handleCallOpening so a second request is skipped. Any exception becomes a failure
     * toast.
     */
    public void openVideoCall(boolean updateChannelId) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // rapidOpenCount grows only when more than 800 ms passed since the previous call to
            // this method.
            if (currentTimeMillis - lastOpenTime > 800L) {
                rapidOpenCount++;
            }
            lastOpenTime = currentTimeMillis;
            logCallState("videoCallOpen-enter updateChannelId=" + updateChannelId);
            if (inviteRequired && updateChannelId && channelId < 0) {
                ToastLog.logError("VideoCallE6Activity", "二次呼叫....");
                logCallState("videoCallOpen-sendAgain");
                inviteAgain();
                return;
            }
            if (isNewCall || hasCall) {
                if (hasCall) {
                    ToastLog.logDebug("VideoCallE6Activity", "当前存在会话, 跳过呼叫 isHasCall: " + hasCall);
                }
                logCallState("videoCallOpen-skip-newOrHasCall");
                return;
            }
            buddyBusy = false;
            hasCall = true;
            ToastLog.logDebug("VideoCallE6Activity", "开始新的视频通话...");
            logCallState("videoCallOpen-start");
            handleCallOpening();
        } catch (Exception e) {
            ToastLog.toastShortText(this, getString(R.string.hc_double_dev_video_call_start_failed, e.getMessage()));
        }
    }

    /**
     * Sends the original-voice mode (0); hangUp calls it when the voice changer was left on.
     */
    public void setSoundMode() {
        if (isAutoCloseReason()) {
            DoorBellService.client.getIotCore().changeSound(0);
        } else {
            DoorBellService.client.setChangeSound(0);
        }
    }

    /**
     * The chosen index is sent as the reply; message 31 reports a timeout after 10 s unless event
     * 207 removes it first.
     */
    public void showVoiceReplyPicker() {
        ToastLog.logDebug("VideoCallE6Activity", " replyVoiceSelector() start... ");
        voiceReplyPicker = new OptionsPickerBuilder(this, new OnOptionsConfirmListener() {
            @Override
            public void onOptionsSelect(int selectedIndex, int secondIndex, int thirdIndex, View view) {
                DoorBellService.client.replyVoice(VideoCallE6Activity.accessDeviceId(VideoCallE6Activity.this), selectedIndex);
                VideoCallE6Activity.this.showLoading();
                VideoCallE6Activity.getUiHandler(VideoCallE6Activity.this).sendEmptyMessageDelayed(31, 10000L);
                VideoCallE6Activity.getVoiceReplyPicker(VideoCallE6Activity.this).dismiss();
            }
        }, null).setTitleText("语音回复").setSubCalSize(20).setTitleSize(18).setContentTextSize(14)
                .setLineSpacingMultiplier(2.0F)
                .setDividerColor(getResources().getColor(R.color.protocol_line_bg)).setSelectOptions(0)
                .setBgColor(-1).setTitleBgColor(-1)
                .setTitleColor(getResources().getColor(R.color.settings_left_tv_color))
                .setCancelColor(getResources().getColor(R.color.service_cloud_plan_three))
                .setSubmitColor(getResources().getColor(R.color.settings_restart_btn_bg))
                .setTextColorCenter(getResources().getColor(R.color.settings_left_tv_color))
                .isCenterLabel(true).setOutSideCancelable(false).build();
        voiceReplyPicker.setPicker(replyOptions);
        voiceReplyPicker.show();
    }

    public void reportSessionData() {
        ToastLog.logDebug("VideoCallE6Activity", " onStop() reportedVideoCallData() start... ");
        // Session checks: blank device id, type 0 or less, or no recorded calls clear the
        // statistics and report nothing. Durations above 600 000 ms (ten minutes) are reset to 0,
        // and a session under 6 s without video is skipped.
        sessionDuration = System.currentTimeMillis() - sessionDuration;
        if (StringUtils.isBlank(deviceId)) {
            resetStats();
            return;
        }
        if (deviceType <= 0) {
            resetStats();
            return;
        }
        if (callRecordCount <= 0) {
            resetStats();
            return;
        }
        if (audioDuration > 600000L) {
            audioDuration = 0L;
        }
        if (videoDuration > 600000L) {
            videoDuration = 0L;
        }
        long duration = sessionDuration;
        if (duration < 6000L) {
            if (!answeredVideo) { // 没有接通, 不上报数据
                ToastLog.logDebug("VideoCallE6Activity", "session is to short");
                return;
            }
        } else {
            ToastLog.logDebug("VideoCallE6Activity", "session time:", duration);
        }
        try {
            // The report runs on the worker thread; after onDestroy's shutdown the submit throws
            // and is only logged.
            executor.submit(() -> {
                submitSessionData();
            });
        } catch (Exception e) {
            ToastLog.logDebug("VideoCallE6Activity", "submit session data failed!");
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoDataPlaying() {
        // Message 22 runs onVideoPlaying on the UI thread.
        uiHandler.sendEmptyMessage(22);
    }

    /**
     * Message 29 lands here; only a buddy record with status 0 ends the session.
     */
    public void onDeviceOffline() {
        ToastLog.logDebug("VideoCallE6Activity", "sorry device is offline");
        TabBuddyInfo buddy = findBuddyInfo();
        if (!EmptyChecker.isEmpty(buddy) && buddy.getBuddyStatus() == 0) {
            ToastLog.logDebug("VideoCallE6Activity", "vl0 is offline in 8s,auto close session");
            hangUpIfOffline();
        }
    }

    @Override
    public void onBitmap(Bitmap bitmap, int length) {
        // Frames are ignored after stop or pause. Before video is shown each frame also sends
        // message 22. The frame replaces the single pending slot, and initialized false marks it
        // as not drawn yet.
        if (!stopped && !paused) {
            frameReady = true;
            if (!answeredVideo) {
                uiHandler.sendEmptyMessage(22);
            }
            MediaPayload payload = this.pendingFrame;
            if (payload == null) {
                this.pendingFrame = new MediaPayload(false, bitmap);
            } else {
                payload.bitmap = bitmap;
                payload.initialized = false;
            }
            // The render thread is started lazily on the first frame and only if it is not already
            // running; calls that surfaceCreated made none for (type 1031, non video-call types)
            // start nothing.
            if (frameThread != null && !frameThread.isAlive()) {
                frameThread.start();
            }
        }
    }

    /**
     * 视频通话时设备不在线操作
     */
    public void hangUpIfOffline() {
        if (answeredVideo) {
            ToastLog.toastTextWithDuration(this, getString(R.string.remind_device_offline), 0);
            hangUp(false, 4);
        } else {
            boolean online = isDeviceOnline;
            if (!online && !buddyBusy) {
                ToastLog.toastTextWithDuration(this, getString(R.string.remind_device_offline), 0);
                hangUp(false, 4);
            } else if (!online) {
                int type = deviceType;
                if (type != 1011 && type != 1008 && type != 1023 && type != 1022 && type != 73 && type != 64 && type != 66 && type != 65
                        && type != 1014 && type != 1019 && type != 1029 && type != 1018 && type != 1016 && type != 1044
                        && type != 30003 && type != 1025 && type != 1034 && type != 1024 && type != 1031 && type != 1045
                        && type != 1033 && type != 1032 && type != 1030 && type != 1037 && type != 1046 && type != 1047
                        && type != 1048 && type != 1040 && type != 1041 && type != 1042 && type != 72 && type != 1043 && type != 1036
                        && type != 1049 && type != 1038 && type != 1039 && type != 1026 && type != 1027 && type != 1028
                        && type != 1035 && type != 1021 && type != 1010 && type != 1020 && type != 1015 && type != 68 && type != 69
                        && type != 71 && type != 1017 && buddyBusy) {
                    hangUp(false, 5);
                }
            }
        }
    }

    /**
     * sessionActive makes this run once; later calls from onStop or the receivers return at once.
     * It counts the view, restores the voice, closes the remote call on the worker thread, reports
     * the session, cancels the timers and wake-up, detaches the surface callback and clears the
     * active-call markers before leaving.
     */
    public void hangUp(boolean skipWait, int hangUpReason) {
        ToastLog.logError("===========挂断=", hangUpReason);
        if (!sessionActive) {
            return;
        }
        updateWatchVideoCount();
        sessionActive = false;
        isWaitingVideo = false;
        stopped = true;
        if (soundChanged) {
            soundChanged = false;
            setSoundMode();
        }
        executor.submit(() -> {
            hangUpCall();
        });
        endCallOnce();
        DoorbellUtils.stopFrameAnimation();
        uiHandler.removeMessages(45);
        uiHandler.removeMessages(MSG_REFRESH_TIME);
        uiHandler.removeMessages(15);
        isUnlocking = false;
        surfaceHolder.removeCallback(this);
        AppHolder.getDoorBellService().setShadowStatus(false);
        prefs.putString("t1_active_call_wake_up", null);
        EventBus.getDefault().post(new EventMessage(197, false));
        ToastLog.logDebug("VideoCallE6Activity", "挂断方式" + hangUpReason);
        prefs.putLong(deviceId + "close_video", System.currentTimeMillis());
        // skipWait or an exit delay of 0 finishes now. Otherwise a progress dialog shows and
        // message 32 finishes later: -1 waits 3000 ms, a delay of 2 waits 2000 ms.
        if (!skipWait && this.exitDelaySeconds != 0) {
            showProgress(this, R.string.exiting_please_wait, true);
            int delaySeconds = this.exitDelaySeconds;
            long delayMillis = delaySeconds != -1 ? delaySeconds * 1000L : 3000L;
            uiHandler.sendEmptyMessageDelayed(32, delayMillis);
        } else {
            dismissLoading();
            finish();
        }
    }

    /**
     * Only acts when enableSpeakerphone has already set audioManager.
     */
    public void turnOffSpeaker() {
        try {
            AudioManager manager = audioManager;
            if (manager != null && manager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Worked example: 120 dp at density 2.75 is 330 + 0.5 = 330.5, truncated to 330.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 7 becomes "07", 12 stays "12", and 123 stays "123".
     */
    public String padTwoDigits(int value) {
        String strV = String.valueOf(value);
        return strV.length() == 1 ? "0" + strV : strV;
    }

    /**
     * Also removes message 19, the 20 s auto-close that showLoading scheduled.
     */
    public void dismissLoading() {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.close();
        }
        uiHandler.removeMessages(19);
    }

    public TabBuddyInfo findBuddyInfo() {
        return BuddyInfoService.getInstance().findByBidAndUser(deviceId, userName);
    }

    /**
     * The same dialog is reused; message 19 closes it and clears the code panel after 20 s if no
     * result arrives.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
        uiHandler.sendEmptyMessageDelayed(19, 20000L);
    }
 //设备类型
    private AudioManager am;
    public UserPrefs userPrefs;
    int volumeDelta;

    private int currentVolume; //记录当前音量
    private int maxVolume;
    private int liveStatus; //是否为横屏
    private SecurePrefs securePrefs;
    private int nbLeaveMsg;
    private boolean isLockState;
    private boolean isBuddyBusy;
    private boolean isNeedOpen;
    private boolean isBuddyOnline;
    private int unlockMode;
    private int measure;
    private boolean isLockClosed;
    int cnnState;
    private boolean autoOpen;
    private boolean thirdAlarmNotified;
    private boolean isCallFinished;
    private boolean isStarted;

    /**
     * Picks the software version from either record type and stores it in nbLeaveMsg for types
     * outside the list; a blank version leaves the field unchanged.
     */
    public void parseChannelId(Object info) {
        String version;
        if (info instanceof DeviceDetailsInfo2) {
            version = ((DeviceDetailsInfo2) info).getSwVersion();
        } else if (info instanceof DeviceDetailsInfo) {
            version = String.valueOf(((DeviceDetailsInfo) info).getVnum());
        } else {
            version = null;
        }

        // The parsed version becomes nbLeaveMsg only when it passes StringUtils.isNotBlank and the device type is
        // not in this exclusion list. Integer.parseInt throws NumberFormatException if a
        // non-numeric software version reaches this line.
        if (StringUtils.isNotBlank(version)
                && deviceType != 1011
                && deviceType != 1008
                && deviceType != 1012
                && deviceType != 64
                && deviceType != 73
                && deviceType != 1023
                && deviceType != 1022
                && deviceType != 66
                && deviceType != 65
                && deviceType != 1006
                && deviceType != 1009
        ) {
            nbLeaveMsg = Integer.parseInt(version);
        }

    }

    /**
     * Bitrate is shown only after video is up, and always on the UI thread.
     */
    @Override
    public void onVideoBitrate(int status) {
        if (!answeredVideo) {
            return;
        }
        runOnUiThread(() -> showKbs(status));
    }

    public void queryDeviceParams() {
        // The database lookup needs both userName and deviceId. If either fails StringUtils.isBlank, only a
        // debug line is logged and nothing is loaded.
        if (!StringUtils.isBlank(userName) && !StringUtils.isBlank(deviceId)) {
            if (this.isLegacyDevice()) {
                this.loadBuddyConfig();
            } else {
                this.loadDeviceInfo();
            }

        } else {
            ToastLog.logDebug("VideoCallE6Activity", "userName or devBid is null, skip query device params");
        }
    }

    /**
     * doorbellCall is set so onImgData drops frames that arrive while the window closes; the zero
     * animations remove the exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        doorbellCall = true;
        overridePendingTransition(0, 0);
    }

    /**
     * Returns the stored lock state, or 1 when the ids are blank or no record exists;
     * startUnlockFlow treats 0 as already open.
     */
    public int getLockStatus() {
        boolean f = StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(deviceId);
        if (!f) {
            ToastLog.logDebug("VideoCallE6Activity", " getLockStatus() userName or devBid is null... ");
            return 1;
        }
        deviceInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, userName);
        if (!EmptyChecker.isEmpty(deviceInfo)) {
            return deviceInfo.getLockState();
        }

        return 1;
    }

    public DeviceDetailsInfo getDevice() {
        return DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, userName);
    }

    /**
     * Stores the current mute choice as the default for the next session and turns the speaker
     * off.
     */
    public void cancelAutoMute() {
        Prefs.setRing(false);
        userPrefs.putBoolean("autoMuteFlag", audioMuted);
        isConnected = false;
        Log.d("VideoCallE6Activity", "SET MUTE 2");
        turnOffSpeaker();
    }

    /**
     * For a smart device, every device sharing its mid gets image tag 1 where the tag exists and
     * is not 1 yet; otherwise only this device's tag is updated.
     */
    public void resetCallStates() {
        SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, deviceId);
        if (smartDevInfo != null) {
            String mid = smartDevInfo.getMid();
            List devList = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, mid);
            if (devList != null && devList.size() > 0) {
                for (int i = 0; i < devList.size(); i++) {
                    String sid = ((SmartDevInfo) devList.get(i)).getSid();
                    AlarmUnReadTagInfo tagInfo = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(sid, userName);
                    if (tagInfo != null && tagInfo.getImageInfoFlag() != 1) {
                        AlarmUnreadTagManager.getInstance().updateImageCountTag(1, sid, userName);
                    }
                }
            }
        } else {
            AlarmUnReadTagInfo tagInfo = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(deviceId, userName);
            if (tagInfo != null && tagInfo.getImageInfoFlag() != 1) {
                AlarmUnreadTagManager.getInstance().updateImageCountTag(1, deviceId, userName);
            }
        }
    }

    /**
     * A volume key unmutes first (with a toast), then moves the music stream one step with the
     * system UI and reads back the new level.
     */
    public void adjustVolume(boolean raise) {
        if (audioMuted) {
            audioMuted = false;
            toggleMute();
            ToastLog.toastShortRes(this, R.string.btn_mute_close_toast);
        }

        if (raise) {
            volumeDelta = 1;
        } else {
            volumeDelta = -1;
        }

        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, volumeDelta, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    /**
     * super.onBackPressed runs first, then the call ends without the exit wait.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hangUp(true, 8);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Value 2 is Configuration.ORIENTATION_LANDSCAPE. Landscape is kept and the layout
        // recalculated only when isRemoteUnlockAvailable allows it; otherwise portrait is forced
        // back.
        if (configuration.orientation == 2) {
            if (isRemoteUnlockAvailable()) {
                isLandscape = true;
                recalculateSize();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            isLandscape = false;
            recalculateSize();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        setContentView(com.brivaro.doorbell.R.layout.test_video_call_layout);
        StatusBarUtil.setColor(this, Color.BLACK, 0);
        ButterKnife.bind(this);
        // 创建EventBus订阅者事件
        EventBus.getDefault().register(this);
        ToastLog.logDebug("VideoCallE6Activity", "进入视频界面");

        // All three timestamps start at entry: event 48 turns audioDuration into the time to
        // connect, and event 32 ignores a remote close within 3 s of callRequestTime.
        audioDuration = System.currentTimeMillis();
        frameTimeMs = audioDuration;
        callRequestTime = frameTimeMs;
        if (EmptyChecker.isEmpty(securePrefs)) {
            securePrefs = new SecurePrefs(this);
        }
        if (EmptyChecker.isEmpty(userPrefs)) {
            userPrefs = new UserPrefs(this);
        }
        sessionId = securePrefs.getString("userBid");
        AppHolder.getDoorBellService().setShadowStatus(true);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // maxVolume holds the music stream's current level at entry, and the stream is set to that
        // same level.
        maxVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioMuted = userPrefs.getBoolean("autoMuteFlag");
        ToastLog.logDebug("VideoCallE6Activity", "是否默认静音:", audioMuted);
        // 设置音量
        am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        currentVolume = maxVolume;
        hasInitData = false;
        eventList = new ArrayList<>();
        answeredVideo = false;
        isDeviceReady = false;
        isRunning = false;
        // The session is active until the first hang-up (hangUp's guard).
        sessionActive = true;

        // Order matters: the intent extras feed the record lookups, the records feed initUI's
        // layout choices, and the front preview depends on the mode fields loaded before it.
        getIntentData();
        initData();
        initUI();
        initSurfaceCamera();
    }

    /**
     * Stops the render thread (waiting up to 300 ms) and the preview thread before freeing the
     * pending frame and the camera they use, then clears messages, receivers, views and dialogs;
     * the executor is shut down last, so tasks already queued still run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        clearServiceCallback();

        if (frameThread != null) {
            frameThread.requestStop();
            try {
                frameThread.join(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (previewFrameThread != null) {
            previewFrameThread.stopAndJoin();
            previewFrameThread = null;
        }

        if (null != voiceWaveMic2) {
            voiceWaveMic2.stopAnimation();
        }
        if (null != voiceWaveMic) {
            voiceWaveMic.stopAnimation();
        }

        ToastLog.logInfo("VideoCallE6Activity", " onDestroy() start... ");
        securePrefs.putBoolean("ring_call", true);
        uiHandler.removeCallbacksAndMessages(null);
        if (!EmptyChecker.isEmpty(loadingAnimation) && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        // 关闭屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Sticky events are removed here, since onRefreshDevList subscribes with sticky = true
            // and would otherwise get the last ones again in the next session.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pendingFrame != null) {
            if (pendingFrame.bitmap != null && !pendingFrame.bitmap.isRecycled()) {
                pendingFrame.bitmap.recycle();
            }
            if (pendingFrame.data != null) pendingFrame.data = null;
            pendingFrame = null;
        }
        if (textureView != null) {
            textureView.setOnFrameListener(null);
            textureView.clearFrame();
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        loadingDialog = null;

        executor.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the call volume and are consumed; back hangs up with reason 10 only
        // on its first event, so a held key does not repeat it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustVolume(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    ToastLog.logDebug("VideoCallE6Activity", " 用户返回操作挂断... ");
                    hangUp(false, 10);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on the main thread. Each event type moves the call forward: status changes (0), remote
     * close (32), video playing (33), connection info (48), wake-up (130), unlock results (174,
     * 182), channel ready (235), camera switch (2009), quality (20007), and the wake and call
     * errors (20014, 20015, 20036).
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public void onRefreshDevList(EventMessage eventMessage) {
        if (this.isFinishing()) return;
        if (this.isDestroyed()) return;
        switch (eventMessage.getType()) {
            case 0:
                onDeviceStatusChanged(eventMessage);
                break;
            case 32:
                // Count 1 means the device is in a voice call, and the activity finishes without
                // hangUp. Otherwise a named close within 3 s of entry is ignored; after that, a
                // name equal to audioKey or "video_interface_finish" hangs up with reason 2, and
                // an empty name hangs up with reason 3.
                if (eventMessage.getCount() == 1) {
                    ToastUtils.showShort(R.string.dev_is_voice_in);
                    finish();
                    break;
                }
                String remoteNumber = eventMessage.getName();
                if (!TextUtils.isEmpty(remoteNumber)) {
                    if (System.currentTimeMillis() - callRequestTime <= 3000L) {
                        ToastLog.logDebug("VideoCallE6Activity", " METHOD_METHOD_CALL callTimeTemp < 3s...");
                        break;
                    }
                    if (remoteNumber.equals(audioKey) || remoteNumber.equals("video_interface_finish")) {
                        hangUp(false, 2);
                    }
                } else {
                    if (isVideoCallType()) {
                        channelId = 0;
                        ToastLog.logDebug("VideoCallE6Activity", " channelId TYPE_WIFI_DOOR_VL0： ", channelId);
                    }
                    hangUp(false, 3);
                }
                break;
            case 33: //视频播放中
                ToastLog.logDebug("VideoCallE6Activity", " channelId METHOD_METHOD_VIDEOPLAY_STATUS_PLAYING");
                onVideoPlaying();
                break;
            case 48:
                String sessionStatus = eventMessage.getConnectionType();
                int conn = eventMessage.getCode();
                if (StringUtils.isNotBlank(sessionStatus)) {
                    // The connection type text maps p2p to 1, turn to 2 and relay to 3; other text
                    // leaves the old value.
                    switch (sessionStatus.toLowerCase()) {
                        case "p2p":
                            connectionType = 1;
                            break;
                        case "turn":
                            connectionType = 2;
                            break;
                        case "relay":
                            connectionType = 3;
                            break;
                        default:
                            break;
                    }
                }
                // Code 4000 marks the connection good and records when it happened; audioDuration
                // becomes the time since entry.
                if (conn == 4000) {
                    callQuality = 1;
                    frameTimeMs = System.currentTimeMillis();
                } else {
                    callQuality = 0;
                }

                audioDuration = System.currentTimeMillis() - audioDuration;
                break;
            case 130:
                uiHandler.removeMessages(15);
                if (DoorbellUtils.getInstance(this).isSpecialKey(deviceType)) {
                    DoorbellUtils.startWakeUpService(this, deviceId);
                }
                int wakeStatus = eventMessage.getCount();
                ToastLog.logInfo("VideoCallE6Activity", " wake up success... ");
                // Wake-up success (count 0) sends the call only if the surface exists and a call
                // is waiting for it, and clears the waiting state.
                if (wakeStatus == 0) {
                    if (previewHolder != null) {
                        ToastLog.logInfo("VideoCallE6Activity", " wake up success start call... ");
                        if (isWaitingVideo) {
                            isWaitingVideo = false;
                            ToastLog.logInfo("VideoCallE6Activity", " isWaitingVideo is true send call... ");
                            openVideoCall(false);
                        } else {
                            ToastLog.logDebug("VideoCallE6Activity", " isWaitingVideo is false Don't send call... ");
                        }
                    } else {
                        ToastLog.logInfo("VideoCallE6Activity", " mCreateHolder is null... ");
                    }
                }
                break;
            case 174:
                // Results for unlock (state 0) or close (state 4): result 0 disables the buttons
                // or, with flexible unlock, clears the code; 1 is a wrong password; others failed.
                // On failure isLockClosed is flipped back.
                if (unlockState == 0
                        || unlockState == 4) {
                    int statusTemp = eventMessage.getCount();
                    dismissLoading();
                    uiHandler.removeMessages(13);
                    uiHandler.removeMessages(5);
                    ToastLog.logDebug("VideoCallE6Activity", " open lock result: ", statusTemp);
                    switch (statusTemp) {
                        case 0:
                            if (hangupReason != 1) {
                                disableUnlockButtons();
                            } else {
                                ped_pwd.clearPassword();
                            }
                            //处理关门操作
                            if (unlockState == 4) {
                                ToastLog.toastShortRes(this, R.string.main_dev_state_close);
                            } else {
                                ToastLog.toastShortRes(this, R.string.unlocking_success);
                            }
                            break;
                        case 1:
                            isLockClosed = !isLockClosed;
                            ToastLog.toastShortRes(this, R.string.login_error_worngpasswd);
                            break;
                        default:
                            isLockClosed = !isLockClosed;
                            ToastLog.toastShortRes(this, R.string.unlocking_failed);
                            break;
                    }
                }
                break;
            case 182:
                // Results for the small lock (1), mail (2) and send (3). For the small lock
                // isLockClosed, flipped when the button was tapped, picks the icon and toast; any
                // other state only stops the password resend.
                if (unlockState == 1
                        || unlockState == 2
                        || unlockState == 3) {
                    dismissLoading();
                    Drawable lockIcon;
                    if (unlockState == 1) {
                        if (isLockClosed) {
                            lockIcon = getResources().getDrawable(R.drawable.lock_close_small_door);
                            lockIcon.setBounds(0, 0, lockIcon.getMinimumWidth(), lockIcon.getMinimumHeight());
                            ToastLog.toastShortRes(this, R.string.close_locking_success);
                        } else {
                            lockIcon = getResources().getDrawable(R.drawable.lock_open_small_door);
                            lockIcon.setBounds(0, 0, lockIcon.getMinimumWidth(), lockIcon.getMinimumHeight());
                            ToastLog.toastShortRes(this, R.string.unlocking_success);
                        }
                        tv_open_small_lock.setCompoundDrawables(null, lockIcon, null, null);
                    } else {
                        if (unlockState == 2) {
                            updateMailIcons();
                            ToastLog.toastShortRes(this, R.string.animal_send_paln_success);
                        } else if (unlockState == 3) {
                            updateMailIcons();
                            ToastLog.toastShortRes(this, R.string.animal_send_paln_success);
                        }
                    }
                } else {
                    uiHandler.removeMessages(13);
                }
                break;
            case 203:
                dismissLoading();
                drawRect.reset();
                ToastUtils.showShort(R.string.superviory_success);
                break;
            case 207:
                uiHandler.removeMessages(31);
                if (eventMessage.getCount() == 1) {
                    ToastLog.toastTextWithDuration(this, getString(R.string.hc_double_dev_voice_reply_success), 0);
                    dismissLoading();
                }
                break;
            case 234:
                ToastLog.logDebug("VideoCallE6Activity", " device close video ");
                hangUp(false, 1);
                break;
            case 235:
                // The channel id is stored and the call opened with channel update allowed; for
                // types 64, 65, 66 and 73 opened from a push with autoStartMode 1, the IoT call is
                // activated first.
                channelId = eventMessage.getCount();
                ToastLog.logDebug("VideoCallE6Activity", "channelId set success.....", channelId);
                logCallState("EVENT_VIDEO_CHANNEL_SUCCESS");
                if (autoStartMode == 1 && answered) {
                    if (deviceType == 64 || deviceType == 66 || deviceType == 73 || deviceType == 65) {
                        ToastLog.logDebug("VideoCallE6Activity", "channelId has big auto start video");
                        answered = false;
                        isHasCall = false;
                        DoorBellService.client.getIotCore().activeCall(directCapture, callMode, bitrateLevel, 0);
                    }
                }
                openVideoCall(true);
                //更新开锁按钮显示状态
                if (answeredVideo && deviceType != 68
                        && deviceType != 69
                        && deviceType != 71
                        && deviceId.equals(eventMessage.getName())) {
                    // A 60 s countdown starts when video is already up for this device; types
                    // 1010, 1020, 1017 and 1015 use the first unlock button, and the listed types
                    // use the second one only when measure is not 0.
                    operationTime = 60;
                    if (deviceType == 1010
                            || deviceType == 1020
                            || deviceType == 1017
                            || deviceType == 1015) {
                        uiHandler.sendEmptyMessage(MSG_UNLOCK_COUNTDOWN);
                        btnRemoteUnlock.setVisibility(View.VISIBLE);
                        btnRemoteUnlock.setVisibility(View.VISIBLE);
                        Drawable lockIcon = getResources().getDrawable(R.mipmap.lock);
                        lockIcon.setBounds(0, 0, lockIcon.getMinimumWidth(), lockIcon.getMinimumHeight());
                        btnRemoteUnlock.setCompoundDrawables(null, lockIcon, null, null);
                        btnRemoteUnlock.setClickable(true);

                    }
                    if (deviceType != 1014
                            && deviceType != 1019
                            && deviceType != 1029
                            && deviceType != 1021
                            && deviceType != 1026
                            && deviceType != 1016
                            && deviceType != 1044
                            && deviceType != 30003
                            && deviceType != 1025
                            && deviceType != 1034
                            && deviceType != 1024
                            && deviceType != 1031
                            && deviceType != 1045
                            && deviceType != 1033
                            && deviceType != 1032
                            && deviceType != 1030
                            && deviceType != 1037
                            && deviceType != 1046
                            && deviceType != 1047
                            && deviceType != 1048
                            && deviceType != 1040
                            && deviceType != 1041
                            && deviceType != 1042
                            && deviceType != 72
                            && deviceType != 1036
                            && deviceType != 1049
                            && deviceType != 1038
                            && deviceType != 1043
                            && deviceType != 1039
                            && deviceType != 1027
                            && deviceType != 1028
                            && deviceType != 1035
                            && deviceType != 1018
                            || measure == 0x0) {
                        break;
                    }
                    uiHandler.sendEmptyMessage(MSG_UNLOCK_COUNTDOWN);
                    btnRemoteVl2Unlock.setVisibility(View.VISIBLE);
                    Drawable lockIcon = getResources().getDrawable(R.mipmap.lock_ing);
                    lockIcon.setBounds(0, 0, lockIcon.getMinimumWidth(), lockIcon.getMinimumHeight());
                    btnRemoteVl2Unlock.setCompoundDrawables(null, lockIcon, null, null);
                    btnRemoteVl2Unlock.setClickable(true);
                }
                break;
            case 500:
                showLoading();
                startCallSequence();
                break;
            case 1011:
                ToastLog.logDebug("VideoCallE6Activity", " login succes start videoCallOpen... ");
                afterConnect();
                break;
            case 2008:
                Log.d("VideoCallE6Activity", "has get device result 2....");
                ToastLog.toastTextWithDuration(this, getString(R.string.video_has_person_answer), 0);
                hangUp(false, 13);
                break;
            case 2009:
                int readyStatus = eventMessage.getCount();
                // A real camera id finishes the switch with the reported size; -1 finishes it for
                // VR sessions, and for others message 28 alone runs after 1.5 s.
                if (readyStatus != -1) {
                    onCameraSwitched(readyStatus, eventMessage.getTotal(), eventMessage.getIndex());
                } else if (isCallReady()) {
                    onCameraSwitched(-1, 0, 0);
                } else {
                    uiHandler.sendEmptyMessageDelayed(28, 1500L);
                }
                break;
            case 20007:
                // The device's answer to the quality toggle: its new quality (1 fluent).
                dismissLoadingDialog();
                // The device's answer to the quality toggle becomes both callMode and
                // videoQuality, so the next tap sends the other mode.
                liveStatus = eventMessage.getCount();
                callMode = liveStatus;
                videoQuality = liveStatus;
                updateQualityIcon();
                break;
            case 20011:
                int nRet = eventMessage.getCount();
                if (nRet >= 0) {
                    selectCamera(nRet);
                }
                break;
            case 20014: //呼叫异常
                // A call error for this device before video, with status 0 or 2 in "call_v2",
                // marks it busy and starts the fast call and wake-up retries.
                if (!isCallFinished && !answeredVideo) {
                    String deviceBid = eventMessage.getmTitle();
                    //是跟本会话相关的信息才进行下去
                    if (deviceId.equals(deviceBid)) {
                        int extCode = eventMessage.getCount();
                        String err = eventMessage.getSubTitle();
                        if ("call_v2".equals(err)) {
                            ToastLog.logError("VideoCallE6Activity", "呼叫异常，当前设备状态" + extCode);
                            if (extCode == 2 || extCode == 0) {
                                isBuddyBusy = true;
                                if (autoOpen) {
                                    isNeedOpen = true;
                                }
                                isLockState = false;
                                startCallSequence();
                                ToastLog.logError("VideoCallE6Activity", "呼叫异常，发送唤醒");
                            }
                        }
                    }
                }
                break;
            case 20015: //正在唤醒中
                // Status 1 while waking stops the retries and opens the call; devices with
                // auto-open and keep-call 2 also set isNeedOpen.
                if (!isCallFinished && !answeredVideo) {
                    String deviceBid = eventMessage.getName();
                    if (deviceId.equals(deviceBid)) {
                        int status = eventMessage.getCount();
                        ToastLog.logError("VideoCallE6Activity", "正在唤醒，当前设备状态" + status + "..isHasCall.." + isHasCall);
                        if (status == 1) {
                            uiHandler.removeMessages(15);
                            isLockState = false;
                            isBuddyOnline = true;
                            if (autoOpen && callState == 2) {
                                isNeedOpen = true;
                            }
                            openVideoCall(false);
                        }
                    }
                }
                break;
            case 20019:
                cnnState = eventMessage.getCount();
                DoorBellService.client.getIotCore().setCnn(cnnState);
                break;
            case 20036:
                // Before video is up this event opens the call, subject to openVideoCall's own
                // guards.
                if (!answeredVideo) {
                    if (autoOpen && callState == 2) {
                        isNeedOpen = true;
                    }
                    openVideoCall(false);
                }
                break;
            case 20039:
                thirdAlarmNotified = true;
                break;
            default:
                break;
        }
    }


    private static final String LOG_TAG = "VideoCallE6Activity";
    private LoadingDialog loadingDialog2;
    private int audioLastAction;

    /**
     * The loading GIF's drawable must be an AnimationDrawable for this cast; it is kept until
     * onVideoPlaying or onDestroy stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (EmptyChecker.isEmpty(loadingAnimation)) {
            loadingAnimation = (AnimationDrawable) gf_videoLoadingGif.getDrawable();
        }
        startLoadingAnimation();
    }

    /**
     * A new receiver is made on each start; registerHomeWatcher registers it only when the
     * previous one is unregistered.
     */
    @Override
    protected void onStart() {
        super.onStart();
        homeWatcher = new HomeWatcherReceiver();
        registerHomeWatcher();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ToastLog.logDebug(LOG_TAG, " onStop() start... ");
        // Setting doorbellCall before hangUp makes onImgData drop any frames that arrive while
        // the call is torn down.
        doorbellCall = true;
        unregisterHomeWatcher();
        // Leaving the screen ends the call with reason 14; after this, sessionActive is false and
        // later hangUp calls do nothing.
        hangUp(false, 14);
    }

    @OnTouch(com.brivaro.doorbell.R.id.relaylayout_mic)
    public boolean onTouchMic(View v, MotionEvent event) {
        // Push-to-talk, only for half-duplex devices (audioMode 0): press turns the microphone on
        // and playback off, release reverses that. Returning true consumes the touch, so the click
        // handler's tap-to-talk case for this view only runs in full-duplex mode, when false is
        // returned.
        if (audioMode == 0 && checkCameraSupport()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isLocalVideoOn = true;
                    // close timeout event
                    if (hasInitData)
                        uiHandler.removeMessages(2);
                    // While talking, audioMuted is set so the mute icon shows the speaker is off.
                    setAudioEnabled(true, false);
                    setMicActive(true);
                    setMic2Active(true);
                    audioMuted = true;
                    updateMuteIcon();
                    break;
                case MotionEvent.ACTION_UP:
                    isLocalVideoOn = false;
                    // set timeout event
                    if (hasInitData)
                        uiHandler.sendEmptyMessageDelayed(2, 6 * 1000);
                    // After release, message 2 is scheduled for 6 s later only when hasInitData is
                    // set; toggleMute then reapplies playback and icons.
                    setAudioEnabled(false, true);
                    audioMuted = false;
                    toggleMute();
                    setMicActive(false);
                    setMic2Active(false);
                    break;
            }
            return true;
        }
        return false;
    }

    @OnClick({com.brivaro.doorbell.R.id.btn_remote_vl2_unlock_small, com.brivaro.doorbell.R.id.tv_vr_open,
            com.brivaro.doorbell.R.id.img_send, com.brivaro.doorbell.R.id.btn_replay, com.brivaro.doorbell.R.id.img_mail,
            com.brivaro.doorbell.R.id.tv_change_video_quality, com.brivaro.doorbell.R.id.fl_surface_parent,
            com.brivaro.doorbell.R.id.tv_change_camera_one, com.brivaro.doorbell.R.id.tv_change_camera_two,
            com.brivaro.doorbell.R.id.tv_change_camera_three, com.brivaro.doorbell.R.id.tv_snapshot_lock,
            com.brivaro.doorbell.R.id.tv_snapshot_vl2_lock, com.brivaro.doorbell.R.id.img_close,
            com.brivaro.doorbell.R.id.iv_hangup, com.brivaro.doorbell.R.id.btn_hang_up,
            com.brivaro.doorbell.R.id.btn_hang_vl2_up, com.brivaro.doorbell.R.id.tv_videoLoadingHangUp,
            com.brivaro.doorbell.R.id.tv_callTimeOutHangUp, com.brivaro.doorbell.R.id.iv_change_sound,
            com.brivaro.doorbell.R.id.btn_vl2_change_sound, com.brivaro.doorbell.R.id.tv_open_lock,
            com.brivaro.doorbell.R.id.btn_remote_unlock, com.brivaro.doorbell.R.id.btn_remote_vl2_unlock,
            com.brivaro.doorbell.R.id.tv_snapshot, com.brivaro.doorbell.R.id.iv_muteSwitch,
            com.brivaro.doorbell.R.id.tv_vl2_muteSwitch, com.brivaro.doorbell.R.id.relaylayout_mic,
            com.brivaro.doorbell.R.id.tv_mic, com.brivaro.doorbell.R.id.relaylayout_mic_2,
            com.brivaro.doorbell.R.id.tv_mic_2})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        // Dispatches every bound button; unlock, send and mail set unlockState before
        // startUnlockFlow, so the result events know which action they answer.
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.btn_replay:
                showVoiceReplyPicker();
                break;
            case com.brivaro.doorbell.R.id.btn_remote_vl2_unlock_small:
                unlockState = 1;
                // isLockClosed is flipped before the request; event 182 reads it for the icon, and
                // 174 flips it back on failure.
                isLockClosed = !isLockClosed;
                startUnlockFlow();
                break;
            case com.brivaro.doorbell.R.id.tv_vr_open:
                vrVideoView.togglePanoramaMode();
                break;
            case com.brivaro.doorbell.R.id.img_send:
                unlockState = 3;
                startUnlockFlow();
                break;
            case com.brivaro.doorbell.R.id.img_mail:
                unlockState = 2;
                startUnlockFlow();
                break;
            case com.brivaro.doorbell.R.id.tv_change_video_quality:
                showLoadingDialog(VideoCallE6Activity.this, R.string.switch_camera_loading, true);
                // Asks for the other mode: callMode 1 asks for 0, anything else for 1; event 20007
                // carries the answer.
                if (callMode == 1)
                    DoorBellService.client.setVideoQuality(deviceId, 0);
                else
                    DoorBellService.client.setVideoQuality(deviceId, 1);
                break;
            case com.brivaro.doorbell.R.id.relaylayout_mic:
            case com.brivaro.doorbell.R.id.tv_mic:
            case com.brivaro.doorbell.R.id.relaylayout_mic_2:
            case com.brivaro.doorbell.R.id.tv_mic_2:
                // Tap-to-talk for full-duplex devices: each tap flips the microphone and speaker
                // together, and turning it on also shows sound as unmuted.
                if (audioMode == 1 && checkCameraSupport()) {
                    isLocalVideoOn = !isLocalVideoOn;
                    applyLayoutState(isAcceptVisible, isLocalVideoOn);
                    setSpeakerMode(isLocalVideoOn);
                    if (isLocalVideoOn) {
                        audioMuted = false;
                        updateMuteIcon();
                    }
                }
                break;
            case com.brivaro.doorbell.R.id.fl_surface_parent:
                // Tapping the video toggles the bottom panel unless input is blocked or
                // getDeviceType returns 1. Video-call types use llBottomParent, and other types
                // use llBottomBtnParent.
                if (!inputBlocked && BackgroundPermissionUtil.getDeviceType() != 1) {
                    // bottomHidden starts true, so the first tap sets it false and hides the
                    // panel; the next tap shows it again.
                    bottomHidden = !bottomHidden;
                    if (bottomHidden) {
                        if (isVideoCallType()) {
                            llBottomParent.setVisibility(View.VISIBLE);
                        } else {
                            llBottomBtnParent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isVideoCallType()) {
                            llBottomParent.setVisibility(View.GONE);
                        } else {
                            llBottomBtnParent.setVisibility(View.GONE);
                        }
                    }
                } else {
                    return;
                }
                break;
            case com.brivaro.doorbell.R.id.tv_change_camera_one:
                // In VR mode the first camera button asks for camera 2, otherwise camera 1.
                if (vrMode) {
                    switchCamera(2);
                } else {
                    switchCamera(1);
                }
                break;
            case com.brivaro.doorbell.R.id.tv_change_camera_two:
                switchCamera(0);
                break;
            case com.brivaro.doorbell.R.id.tv_change_camera_three:
                switchCamera(2);
                break;
            case com.brivaro.doorbell.R.id.tv_snapshot:
                saveSnapshot();
                break;
            case com.brivaro.doorbell.R.id.tv_snapshot_lock:
            case com.brivaro.doorbell.R.id.tv_snapshot_vl2_lock: {
                // VR saves through the panoramic view with its own toasts. Type 1031 uses
                // saveSnapshot; other types set isOnline so the next rendered frame is saved to
                // the album.
                if (vrMode) {
                    vrVideoView.saveFrame(new VRVideoView.SaveCallback() {
                        @Override
                        public void onSaved(Uri uri) {
                            Toast.makeText(VideoCallE6Activity.this, "截图已保存到相册", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(VideoCallE6Activity.this, "保存失败: " + error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    if (deviceType == 1031) {
                        saveSnapshot();
                    } else {
                        isOnline = true;
                    }
                }
            }
            break;
            case com.brivaro.doorbell.R.id.img_close:
                rel_input_code.setVisibility(View.GONE);
                break;
            case com.brivaro.doorbell.R.id.btn_remote_vl2_unlock:
            case com.brivaro.doorbell.R.id.btn_remote_unlock:
            case com.brivaro.doorbell.R.id.tv_open_lock: {
                unlockState = 0;
                startUnlockFlow();
            }
            break;
            case com.brivaro.doorbell.R.id.iv_change_sound:
            case com.brivaro.doorbell.R.id.btn_vl2_change_sound: {
                if (checkCameraSupport()) {
                    int mode = 0;
                    // soundChanged true means the voice changer is on: a tap sends mode 0 and
                    // restores the original icons, otherwise mode 1. The flag flips after the
                    // request, and hangUp uses it to restore the original voice.
                    if (soundChanged) {
                        ivChangeSound.setBackgroundResource(R.mipmap.original_sound_ing);
                        ToastLog.toastShortRes(VideoCallE6Activity.this, R.string.fragment_device_item_pir_close);
                        Drawable drawable = getResources().getDrawable(R.mipmap.original_sound_ing);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btnVl2ChangeSound.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        ivChangeSound.setBackgroundResource(R.mipmap.man_voice_ing);
                        ToastLog.toastShortRes(VideoCallE6Activity.this, R.string.fragment_device_item_pir_open);
                        Drawable drawable = getResources().getDrawable(R.mipmap.man_voice_ing);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btnVl2ChangeSound.setCompoundDrawables(null, drawable, null, null);
                        mode = 1;
                    }
                    if (isAutoCloseReason()) {
                        if (deviceType == 1031) {
                            DoorBellService.client.setChangeSound(mode);
                        } else {
                            DoorBellService.client.getIotCore().changeSound(mode);
                        }
                    } else {
                        DoorBellService.client.setChangeSound(mode);
                    }
                    soundChanged = !soundChanged;
                }
            }
            break;
            case com.brivaro.doorbell.R.id.iv_muteSwitch:
            case com.brivaro.doorbell.R.id.tv_vl2_muteSwitch: {
                if (checkCameraSupport()) {
                    // The mute flag flips first, then toggleMute applies it to the audio and the
                    // icons.
                    audioMuted = !audioMuted;
                    if (audioMuted) {
                        ToastLog.toastShortRes(VideoCallE6Activity.this, R.string.btn_mute_open_toast);
                    } else {
                        ToastLog.toastShortRes(VideoCallE6Activity.this, R.string.btn_mute_close_toast);
                    }
                    toggleMute();
                }
            }
            break;
            case com.brivaro.doorbell.R.id.iv_hangup:
            case com.brivaro.doorbell.R.id.btn_hang_up:
            case com.brivaro.doorbell.R.id.btn_hang_vl2_up:
            case com.brivaro.doorbell.R.id.tv_videoLoadingHangUp:
            case com.brivaro.doorbell.R.id.tv_callTimeOutHangUp:
                // if fast click return
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                ToastLog.logDebug(LOG_TAG, " user hang up... ");
                hangUp(false, 9);
                break;
            default:
                break;
        }
    }

    @Override
    public void onImgData(byte[] data, int size) {
        // hangupPending or doorbellCall (set by finish, onStop and surfaceDestroyed) drop every
        // later frame.
        if (hangupPending || doorbellCall) {
            return;
        }
        if (!answeredVideo) {
            uiHandler.sendEmptyMessage(22);
        }
        if (pendingFrame == null) {
            pendingFrame = new MediaPayload(data, size, false);
        } else {
            pendingFrame.data = data;
            pendingFrame.size = size;
            pendingFrame.initialized = false;
        }

        // The render thread is created in surfaceCreated only for video-call types whose
        // deviceType is not 1031. For any other call, frameThread stays null here and nothing is
        // started. A Thread can be started only once, so the isAlive check keeps later frames from
        // calling start again while it runs.
        if (frameThread != null && !frameThread.isAlive()) {
            frameThread.start();
        }
    }

    /**
     * Fetches the AudioManager and keeps it in audioManager, which turnOffSpeaker uses later.
     */
    public void enableSpeakerphone() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the newest holder, whose surface the call paths pass to the native side.
        previewHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Registers this activity as the service's callback view before the call starts, so frame
        // data can reach onImgData.
        BaseServiceActivity.doorBellService.setCallbackView(this);
        previewHolder = holder;
        if (isVideoCallType()) {
            if (deviceType != 1031 && frameThread == null) {
                frameThread = new FrameRenderThread();
            }
        }
        if (!DoorBellService.client.isLogin()) {
            ToastLog.logDebug(LOG_TAG, "当前App已经掉线正在重新登录...");
            BaseServiceActivity.doorBellService.scheduleLogin(27);
        } else {
            ToastLog.logDebug(LOG_TAG, "当前App在线正在执行呼叫流程...");
            if (deviceType == 1031
                    || deviceType == 64
                    || deviceType == 65
                    || deviceType == 73
                    || deviceType == 66) {
                // Worked example: for these five types, if the last hang-up for this device was 4
                // s ago, the call starts 3 s later; after 6 s or more, it starts at once.
                long lastPressTime = securePrefs.getLong(deviceId + "close_video");
                if (lastPressTime > 0 && System.currentTimeMillis() - lastPressTime < 6000) {
                    ToastLog.logDebug(LOG_TAG, "当前App在频繁呼叫");
                    uiHandler.postDelayed(() -> afterConnect(), 3000);
                } else {
                    ToastLog.logDebug(LOG_TAG, "当前App未在频繁呼叫");
                    afterConnect();
                }
            } else {
                afterConnect();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ToastLog.logDebug(LOG_TAG, " surfaceDestroyed.. ");
        // The surface is going away, so doorbellCall is set and later frames are dropped in
        // onImgData.
        previewHolder = holder;
        // previewHolder is still set to the closing holder, so later native calls must not rely on
        // it after this point.
        doorbellCall = true;
    }

    /**
     * Single-slot renderer: the thread polls the shared pendingFrame every 10 ms and consumes it
     * at most once, using the initialized flag as a "not yet drawn" marker. onImgData overwrites
     * the same object in place, so if frames arrive faster than the loop runs, older frames are
     * dropped and only the latest is drawn.
     */
    private class FrameRenderThread extends Thread {
        private volatile boolean running = true;
        private final Object frameLock = new Object();

        /**
         * Clears the flag and interrupts the 10 ms sleep, so the loop ends promptly; onDestroy
         * then joins for up to 300 ms.
         */
        public void requestStop() {
            running = false;
            interrupt();
        }

        @Override
        public void run() {
            // Display priority keeps rendering ahead of ordinary background work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            while (running && !isInterrupted()) {
                // Reads and the initialized update happen under frameLock, but onImgData writes
                // the payload without taking this lock.
                synchronized (frameLock) {
                    // Each getPendingFrame call re-reads the field. The checks and the draw
                    // therefore operate on whatever payload is current at each call.
                    if (getPendingFrame(VideoCallE6Activity.this) != null
                            && !getPendingFrame(VideoCallE6Activity.this).initialized) {
                        if (getPendingFrame(VideoCallE6Activity.this).bitmap != null) {
                            accessHandleFrameBitmap(VideoCallE6Activity.this,
                                    getPendingFrame(VideoCallE6Activity.this).bitmap);
                        } else {
                            pushFrame(VideoCallE6Activity.this, getPendingFrame(VideoCallE6Activity.this).data,
                                    getPendingFrame(VideoCallE6Activity.this).size);
                        }
                        // Marks the frame as consumed so the next loop iteration skips it until
                        // onImgData supplies new data.
                        getPendingFrame(VideoCallE6Activity.this).initialized = true;
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }



    private int callSessionNo;

    /**
     * Holds the activity weakly and drops every pending message once the activity is gone,
     * finishing or destroyed, so delayed timers do not touch dead views.
     */
    private static class UiHandler extends Handler {
        private final WeakReference activityRef;

        private UiHandler(VideoCallE6Activity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            VideoCallE6Activity activity = (VideoCallE6Activity) activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                removeCallbacksAndMessages((Object) null);
                return;
            }
            switch (msg.what) {
                // Message 0 is the first step of the no-video chain started in initUI; it shows
                // the time label and schedules step 9.
                case 0:
                    activity.tv_callTime.setVisibility(View.VISIBLE);
                    sendEmptyMessageDelayed(9, 5000);

                    break;

                case 2:
                    setMuteState(activity, true);
                    break;
                case 3:
                    activity.dismissLoading();
                    break;
                case 5:
                    activity.dismissLoading();
                    ToastLog.toastShortText(activity, activity.getResources().getString(R.string.operation_failed));

                    break;
                case 7:
                    if (accessIsCallEstablished(activity)) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//屏幕随传感器旋转
                    }
                    break;
                case MSG_REFRESH_TIME://通话时长记录
                    if (accessIsConnected(activity)) {
                        // Worked example: at 00:00:59 the next tick gives 60 seconds, which
                        // becomes minute 1 and 0 seconds, shown as "00:01:00"; 60 minutes roll
                        // into the hour the same way. Ticks continue only while isConnected holds.
                        setElapsedSeconds(activity, getElapsedSeconds(activity) + 1);
                        if (getElapsedSeconds(activity) >= 60) {//每 60秒 中 增加一分钟 并清除 秒针
                            setElapsedMinutes(activity, getElapsedMinutes(activity) + 1);
                            setElapsedSeconds(activity, getElapsedSeconds(activity) % 60);
                        }
                        if (getElapsedMinutes(activity) >= 60) {//每 一小时 60分钟 后 增加 小时数 并清除 分针
                            setElapsedHours(activity, getElapsedHours(activity) + 1);
                            setElapsedMinutes(activity, getElapsedMinutes(activity) % 60);
                        }
                        activity.tv_callTime.setText(String.format("%s:%s:%s", activity.padTwoDigits(getElapsedHours(activity)), activity.padTwoDigits(getElapsedMinutes(activity)), activity.padTwoDigits(getElapsedSeconds(activity))));

                        sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
                    }
                    break;
                case 9:
                    activity.tv_callTime.setVisibility(View.GONE);
                    sendEmptyMessageDelayed(10, 5000);
                    break;
                case 10:
                    ToastLog.logDebug("test_video_timeout:", " \u89c6\u9891\u5efa\u7acb\u8d85\u65f6... ");
                    setLastAction(activity, 2);
                    setVideoPlaying(activity, false);
                    activity.realy_videoLoadingLayout.setVisibility(View.GONE);

                    activity.surfaceView.setBackgroundResource(R.color.white);

                    activity.linearCallTimeOutLayout.setVisibility(View.VISIBLE);
                    if (isMuteFlagSet(activity)) {
                        activity.tvCallTimeOutText.setText(R.string.tv_video_network_error_doorbell_hint);
                    } else {
                        activity.tvCallTimeOutText.setText(R.string.tv_video_network_error_hint);
                    }
                    activity.tv_callTime.setVisibility(View.GONE);
                    activity.tvSnapshot.setAlpha(0.5f);
                    activity.tvSnapshot.setClickable(false);
                    activity.linearMuteHangupParent.setVisibility(View.GONE);
                    activity.llBottomBtnParent.setVisibility(View.GONE);

                    ToastLog.logDebug("closeAllCall:", " \u8d85\u65f6\u6302\u65ad... ");

                    activity.hangUp(false, 7);

                    break;
                case 13:
                    // Sends the typed password every 5 s until event 174 removes this message;
                    // message 5 ends the wait with a failure toast after 20 s. The first ten
                    // characters of the millisecond time are the current time in seconds.
                    String pwd = accessInputEdit(activity).getText().toString();
                    //当前时间
                    String currentTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                    String mac = accessDeviceId(activity);
                    DoorBellService.client.openLock(mac, pwd, getSessionId(activity), Long.parseLong(currentTime), -1, 0);//密码开锁
                    //  每5秒钟操作一次
                    sendEmptyMessageDelayed(13, 5000);
                    break;
                case 14:
                    ToastLog.logInfo("VideoCallE6Activity", " wake up timeout... ");
                    removeMessages(15);
                    setUnlocking(activity, false);
                    break;
                case 15:
                    int retryCount = accessRetryCount(activity);
                    ToastLog.logInfo("VideoCallE6Activity", " wake up wakeupCount: ", retryCount);
                    // Wake-up request kind: keep-call state 1 sends kind 1, state 2 sends kind 2
                    // with the fast-call data when isLoadingActive holds, and anything else sends
                    // kind 2 with 1.
                    if (retryCount <= 30) {
                        int callState = accessCallState(activity);
                        if (callState == 1) {
                            DoorBellService.client.wakeUpDevice(accessDeviceId(activity), 1, "", 0, "", 0);
                        } else if (callState == 2) {
                            if (isLoadingActive(activity)) {
                                DoorBellService.client.wakeUpDevice(accessDeviceId(activity), 2, accessCallUuid(activity), getSessionCounter(activity), getLastCapturePath(activity), isVrActive(activity) ? 1 : 0);
                            } else {
                                DoorBellService.client.wakeUpDevice(accessDeviceId(activity), 2, 1);
                            }
                        } else {
                            DoorBellService.client.wakeUpDevice(accessDeviceId(activity), 2, 1);
                        }
                        sendEmptyMessageDelayed(15, 1000);
                        // The counter is read through accessRetryCount and written through setRetryCount;
                        // both must refer to the same field, or the retry limit is never reached.
                        setRetryCount(activity, accessRetryCount(activity) + 1);
                    } else {
                        getCallHandler(activity).removeMessages(15);
                        setUnlocking(activity, false);
                    }
                    break;
                case 16:
                    activity.hangUp(false, 6);
                    break;
                case MSG_UNLOCK_COUNTDOWN:// 计算 开锁 时间，每秒走一次
                    setOperationTime(activity, getOperationTime(activity) - 1);
                    String time = "00";
                    // Worked example: 60 becomes 59 and shows "00" and "59"; 9 shows "09". At 0 or
                    // below the code panel closes and the buttons are disabled.
                    String seconds = getOperationTime(activity) < 10 ? "0" + getOperationTime(activity) : String.valueOf(getOperationTime(activity));
                    activity.btnRemoteUnlock.setText(StringUtils2.format(activity.getString(R.string.smart_lock_operating_time), time, seconds));
                    activity.btnRemoteVl2Unlock.setText(StringUtils2.format(activity.getString(R.string.smart_lock_operating_time), time, seconds));

                    // At zero the code panel is hidden and the unlock buttons are disabled;
                    // otherwise the countdown goes on.
                    if (getOperationTime(activity) <= 0) {
                        activity.rel_input_code.setVisibility(View.GONE);
                        accessDisableUnlockButtons(activity);
                    } else {
                        sendEmptyMessageDelayed(MSG_UNLOCK_COUNTDOWN, 1000);
                    }
                    break;
                case 19:
                    activity.ped_pwd.clearPassword();
                    activity.dismissLoading();

                    break;
                case MSG_SAVE_IMAGE://  视频截屏提示
                    ToastLog.toastTextWithDuration(activity, activity.getString(R.string.save_file_album_hint), Toast.LENGTH_SHORT);

                    break;
                case 22:
                    onVideoPlayingCallback(activity);
                    break;
                case MSG_START_LOADING_ANIM:
                    Random random = new Random();
                    // nextInt(8) gives 0 to 7 and the modulo leaves it unchanged, so each second
                    // adds 1 to 8 percent.
                    setLoadingPercent(activity, getLoadingPercent(activity) + random.nextInt(8) % 8 + 1);
                    activity.updateLoadingPercent();
                    sendEmptyMessageDelayed(MSG_START_LOADING_ANIM, 1000);
                    break;
                case 24:
                    activity.hangUp(false, 11);
                    break;
                case 27:// 截图文件生成后保存到相册，否则稍后再查
                    String path = (String) msg.obj;
                    File file = new File(path);
                    if (file.exists()) {
                        activity.dismissLoading();
                        removeMessages(27);
                        // When the file exists it is copied into the album, announced to the media
                        // scanner, and then deleted whether or not it decoded; otherwise the
                        // message is posted again in 2 s with the same path.
                        Bitmap capture = BitmapFileUtils.decodeFileSafely(path);
                        if (capture != null) {
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), capture, file.getName(), null);
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            Uri uri = Uri.fromFile(file);
                            intent.setPackage(activity.getPackageName());
                            intent.setData(uri);
                            activity.sendBroadcast(intent);
                            ToastLog.toastShortRes(activity, R.string.save_file_album_hint);
                        } else {
                            Log.e("VideoCallE6Activity", "capture is null");
                        }
                        file.delete();
                    } else {
                        Message retryMsg = new Message();
                        retryMsg.obj = path;
                        retryMsg.what = 27;
                        sendMessageDelayed(retryMsg, 2000);
                    }
                    break;
                case 28:
                    // Finishes a camera switch: camera 2 turns tap-to-talk off, the switch state
                    // returns to idle, zoom resets, and the layout follows the new camera.
                    if (getCameraIndex(activity) == 2) {
                        accessStopCall(activity);
                    }
                    setCallStatus(activity, 0);
                    if (activity.textureView != null) {
                        activity.textureView.resetZoom();
                    }
                    activity.onRotationChanged();
                    break;
                case 29:
                    activity.onDeviceOffline();
                    break;
                case MSG_SEND_CALL:
                    ToastLog.logError("VideoCallE6Activity", "\u9080\u8bf7\u53d1\u51fa5\u79d2\u540e\u662f\u5426\u6536\u5230Answer", isCallAccepted(activity));
                    if (!isCallAccepted(activity)) {
                        setUnlocking(activity, false);
                        accessStartCallSequence(activity);
                    }
                    break;
                case 31:
                    activity.dismissLoading();
                    ToastLog.toastTextWithDuration(activity, activity.getString(R.string.hc_double_dev_voice_reply_timeout), Toast.LENGTH_LONG);
                    break;
                case 32:
                    activity.dismissLoading();
                    activity.finish();
                    break;
                case 45:
                    // Three seconds after video starts: a frame already arrived marks video ready;
                    // otherwise the shown surface is captured as the cover, unless the texture
                    // view is the renderer.
                    if (getAnsweredVideo(activity) && !accessIsPreviewRunning(activity)) {
                        if (isFrameReady(activity)) {
                            setVideoReady(activity, true);
                        } else {
                            accessUpdateCallControls(activity, false, false);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Polls the frame queue every 10 ms while it is empty and hands work to encodeAndRecordFrame
     * when it is not; stopAndJoin waits at most one second.
     */
    private class CoverSaveThread extends Thread {
        private volatile boolean running = true;

        public void stopAndJoin() {
            running = false;
            interrupt(); // 中断sleep
            try {
                join(1000);
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
            }
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // Sleeps only while the queue is missing or empty; each non-empty pass encodes
                    // one frame.
                    if (accessFrameQueue(VideoCallE6Activity.this) == null || accessFrameQueue(VideoCallE6Activity.this).isEmpty()) {
                        Thread.sleep(10);
                    } else {
                        encodeAndRecordFrame();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();//恢复中断标志
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // On exit the queue is emptied and dropped, so any frames left are discarded.
            if (accessFrameQueue(VideoCallE6Activity.this) != null) {
                accessFrameQueue(VideoCallE6Activity.this).clear();
                setFrameQueue(VideoCallE6Activity.this, null);
            }
        }
    }


    /**
     * Submit checks the password and starts the repeating unlock request only while
     * isPasswordEntered holds; otherwise it just closes the dialog.
     */
    class OpenLockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == com.brivaro.doorbell.R.id.btn_submit_open_lock) {
                if (isPasswordEntered(VideoCallE6Activity.this)) {
                    String inputPwd = accessInputEdit(VideoCallE6Activity.this).getText().toString();
                    if (StringUtils.isBlank(inputPwd)) {
                        ToastLog.toastShortMessage(VideoCallE6Activity.this, getString(R.string.login_passed_not_be_empty));
                        return;
                    }
                    int pwdLength = inputPwd.length();
                    // Worked example: "12345" (5 characters) or a 13-character entry is refused
                    // with a toast; 6 to 12 characters start the resend loop of message 13 and a
                    // 20 s failure timeout.
                    if (pwdLength < 6 || pwdLength > 12) {
                        ToastLog.toastShortMessage(VideoCallE6Activity.this, getString(R.string.unlocking_pwd_length_error));
                        return;
                    }
                    getCallHandler(VideoCallE6Activity.this).sendEmptyMessage(13);
                    showLoading();
                    getCallHandler(VideoCallE6Activity.this).sendEmptyMessageDelayed(5, 20000);
                } else {
                    CustomDialog.dismissInstance();
                }
            } else if (id == com.brivaro.doorbell.R.id.btn_open_lock_failed) {
                CustomDialog.dismissInstance();
            }
        }
    }

    /**
     * Six or more characters turn the dialog button into OK and set passwordEntered; fewer turn it
     * back into Cancel, which only closes the dialog.
     */
    private class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The length is read from the dialog's field, not from the changed text argument.
            int pwdLength = accessInputEdit(VideoCallE6Activity.this).length();
            if (pwdLength >= 6) {
                getHangupButton(VideoCallE6Activity.this).setBackgroundResource(R.drawable.image_buttons_ok_selector);
                getHangupButton(VideoCallE6Activity.this).setText(getString(R.string.ok));
                setPasswordEntered(VideoCallE6Activity.this, true);
            } else {
                getHangupButton(VideoCallE6Activity.this).setBackgroundResource(R.drawable.image_buttons_cancel_selector);
                getHangupButton(VideoCallE6Activity.this).setText(getString(R.string.cancel));
                setPasswordEntered(VideoCallE6Activity.this, false);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
