package com.brivaro.doorbell.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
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

import callback.DeviceCallback;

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

import picker.OptionsPicker;

import app.log.ToastLog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.SharedPrefsHelper;
import app.storage.UserPrefs;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.DeviceDetailsInfo;
import app.util.CustomDialog;
import util.DeviceTypeHelper;
import app.util.EmptyChecker;
import app.util.MediaPayload;

public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, DeviceCallback {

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
    private List eventList;
    private Button confirmButton;
    private TextView dialogTitle;
    private OptionsPicker optionsPicker;
    private EditText etPwd;
    public UserPrefs preferences;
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
    private ArrayBlockingQueue frameQueue;
    private FrameQueueThread frameQueueThread;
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
    private SharedPrefsHelper prefsHelper;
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
    private PreviewFrameThread previewFrameThread;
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
    private final ExecutorService executor;
    private long lastSnapshotTime;
    boolean isActivityPaused;
    private final UiHandler mHandler;
    private boolean isUnlockSuccess;
    private volatile boolean isDecoding;
    private boolean isRecording;
    boolean isSpeaking;
    private boolean hangupPending;
    private final int previewWidth;
    private final int previewHeight;
    private int smallPreviewWidth;
    private int smallPreviewHeight;
    private HomeWatcherReceiver homeWatcherReceiver;
    private boolean isReceiverRegistered;
    private boolean isStopped;
    private long lastBackPressTime;

    /**
     * Sets the starting state of a call. The device video size starts at 960x1280 until the device
     * reports its own, and the preview sizes are fixed at 720x1280 (large) and 480x864 (small).
     * callTimeoutMs is 25 seconds. lastOrientation, lockStatus, batteryLevel, wakeupType and the
     * camera indexes start at -1, meaning no value yet.
     */
    public VideoCallE6Activity() {
        this.TAG = "VideoCallE6Activity";
        this.autoMuteFlag = "autoMuteFlag";
        // 25 000 ms; this field is final, so the timeout can only be changed here.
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
        this.prefsHelper = null;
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
        // A single thread, so cover-image saves run one at a time, in the order they were
        // submitted.
        this.executor = Executors.newSingleThreadExecutor();
        this.lastSnapshotTime = 0L;
        this.isActivityPaused = false;
        this.mHandler = new UiHandler(this);
        this.isUnlockSuccess = false;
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
     * These static helpers take the activity as an argument. They let code that is not an instance
     * method read private call state or trigger private steps.
     */
    static boolean isMuteFlagSet(VideoCallE6Activity activity) {
        return activity.muteFlagSet;
    }

    static void runStopCallTimer(VideoCallE6Activity activity) {
        activity.stopCallTimer();
    }

    /**
     * Runs only for VR devices. The surfaceView is not removed from the layout; it is shrunk to
     * 1x1, and the texture view is hidden. The VR view is then brought to the front, so only it
     * draws the picture.
     */
    private void enableVrMode() {
        if (!isVrDevice()) {
            return;
        }
        isVRShow = true;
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
        // Without bringToFront, the VR view could stay under the 1x1 surface and the other
        // siblings in the FrameLayout.
        vrVideoView.bringToFront();
        vrVideoView.setOnPanoramaModeChangeListener(this::setVrMode);
        updateVrToggle();
        ToastLog.logDebug(TAG, "VR mode enabled, dual=" + dualType);
    }

    /**
     * The flag stops the same receiver from being registered twice. If registration throws, the
     * flag stays false, so a later call will try again. Nothing happens while homeWatcherReceiver
     * is null.
     */
    private void registerHomeWatcher() {
        if (!isReceiverRegistered && homeWatcherReceiver != null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(homeWatcherReceiver, intentFilter);
                isReceiverRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
                isReceiverRegistered = false;
            }
        }
    }

    static boolean isLoadingActive(VideoCallE6Activity activity) {
        return activity.loadingActive;
    }

    static void onPlayStatusChanged(VideoCallE6Activity activity) {
        activity.checkUnlockPreconditions();
    }

    /**
     * Cameras at index 2 on dual types 5 and 1 cannot talk. The user gets a toast and the caller
     * gets false. Every other combination returns true.
     */
    private boolean checkCameraSupport() {
        ToastLog.logError(TAG, "dual..." + dualType + ":camera_index..." + cameraIndex);
        if ((dualType == 5 || dualType == 1) && cameraIndex == 2) {
            ToastUtils.showShort(getString(R.string.camera_not_support_talk));
            return false;
        }
        return true;
    }

    /**
     * The first call only records that video was answered and returns. The timers, unlock controls
     * and loading screens are handled from the second call on.
     */
    private void onVideoPlaying() {
        Log.e(TAG, "有画面输出....");
        if (!answeredVideo) {
            answeredVideo = true;
            return;
        }
        if (isVideoCallType()) {
            // For video-call devices, message 24 is queued to fire 120 s after playback starts.
            mHandler.sendEmptyMessageDelayed(24, 120_000L);
        }
        if (!EmptyChecker.isEmpty2(loadingAnimation)) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        playStatus = 1;
        videoStatus = 1;

        // The assignment inside this log call matters. It turns videoPlayingTime from a start
        // timestamp into the elapsed milliseconds. If the log line is removed, that value stays a
        // raw timestamp.
        ToastLog.logInfo(TAG, "METHOD_METHOD_VIDEOPLAY_STATUS_PLAYING, video_playing_time111: ", videoPlayingTime = System.currentTimeMillis() - videoPlayingTime);
        isVideoPlaying = true;
        enableVrMode();
        // Runs once per call. When the door status is not set, message 45 is sent again 3 s later.
        // Removing it first means only one is ever pending.
        if (!doorStatus && !isDeviceReady) {
            isDeviceReady = true;
            mHandler.removeMessages(45);
            mHandler.sendEmptyMessageDelayed(45, 3_000L);
        }
        toggleMute();
        // Pending messages 15, 23, 0, 9 and 10 are cleared, and message 7 is posted at once. All
        // of this happens before the controls are enabled.
        mHandler.removeMessages(15);
        isUnlocking = false;
        mHandler.removeMessages(23);
        mHandler.removeMessages(0);
        mHandler.removeMessages(9);
        mHandler.removeMessages(10);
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
        startCallTimer();
    }

    static boolean isHangupPending(VideoCallE6Activity activity) {
        return activity.hangupPending;
    }

    static void onVideoPlayingCallback(VideoCallE6Activity activity) {
        activity.onVideoPlaying();
    }

    /**
     * Only callType 1 can auto-close. It does so for the listed device types and for any
     * video-call type. Every other callType returns false.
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
        // It runs once per size setting. The flag is set before the 5% check, so a frame that
        // matches leaves the flag set and later frames skip the work. Example: a frame of 1280x720
        // gives 1.778, and a view with videoHeight 1280 and videoWidth 720 also gives 1.778. The
        // error is 0, so nothing is resized.
        if (textureSizeAdapted || isVRShow || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int frameWidth = bitmap.getWidth();
        int frameHeight = bitmap.getHeight();
        // A zero size would divide by zero below. It returns without setting the flag, so a later
        // frame can try again.
        if (frameWidth <= 0 || frameHeight <= 0 || videoHeight <= 0 || videoWidth <= 0) {
            return;
        }
        float frameRatio = (float) frameWidth / (float) frameHeight;
        float viewRatio = (float) videoHeight / (float) videoWidth;
        float ratioError = Math.abs(viewRatio - frameRatio) / frameRatio;
        textureSizeAdapted = true;
        if (ratioError <= 0.05f) {
            ToastLog.logDebug(TAG, "adaptTextureSizeByFrame skip, mismatch=", ratioError,
                    " view=", videoHeight, "x", videoWidth, " frame=", frameWidth, "x", frameHeight);
            return;
        }
        // The resize touches views, so it is posted to the UI thread. This method may be called
        // from the frame thread.
        runOnUiThread(() -> adaptTextureSize(frameWidth, frameHeight, ratioError));
    }

    /**
     * Device type 30003 counts as a video-call type even when the helper does not list it.
     */
    private boolean isVideoCallType() {
        return DeviceTypeHelper.getInstance().isVideoDevice(deviceType) || deviceType == 30003;
    }

    static boolean isVrActive(VideoCallE6Activity activity) {
        return activity.vrActive;
    }

    /**
     * With a wired headset plugged in, the speaker is turned off. Otherwise audio goes to the
     * speakerphone.
     */
    private void updateAudioOutput() {
        if (!audioManager.isWiredHeadsetOn()) {
            enableSpeakerphone();
        } else {
            turnOffSpeaker();
        }
    }

    /**
     * Always false while VR is showing. A device that is not a video-call type and not 1011, 1008
     * or 1009 always allows unlock. The listed video types allow it only when cameraType is 5. All
     * others return false.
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
     * The screen width is re-read after rotation. textureSizeAdapted is cleared so the next frame
     * checks the aspect ratio again. A cameraType of -1 skips both the resize and the rotation.
     */
    private void onRotationChanged() {
        videoWidth = getResources().getDisplayMetrics().widthPixels;
        textureSizeAdapted = false;
        if (isVrDevice()) {
            applyVrLayout();
            if (vrVideoView != null) {
                vrVideoView.refreshLayout();
            }
        } else if (cameraType != -1) {
            recalculateSize();
            if (!isVRShow && textureView != null) {
                textureView.setRotation(DeviceTypeHelper.getInstance().getRotation(cameraType));
            }
        }
    }

    /**
     * Does nothing unless the privacy mask is enabled. If the layout or listener setup throws, it
     * shows an error instead of crashing.
     */
    private void setupPrivacyMask() {
        if (!privacyMaskEnabled) {
            return;
        }
        try {
            showVideoLayout();
            bindDrawRectListener();
        } catch (Exception e) {
            ToastLog.logError(TAG, "Error setting up privacy mask", e);
            showPrivacyMaskError();
        }
    }

    // Counts a real-time view against the number of views allowed for the device.
    private void updateWatchVideoCount() {
        if (DeviceTypeHelper.getInstance().isVideoCountExempt(deviceType, deviceId, userId, callDuration)) {
            return;
        }
        // If the allowance is 1, the view is marked unsuccessful without counting it. Otherwise
        // the stored "used" count goes up by one, and the view fails once the count before this
        // view has reached the allowance. Example: an allowance of 3 with 3 used stores 4 and sets
        // watch_video_success to false.
        int realVideoCount = prefsHelper.getInt("real_video_count");
        if (realVideoCount == 1) {
            prefsHelper.putBoolean("watch_video_success", false);
            return;
        }
        int realVideoCountUsed = prefsHelper.getInt("real_video_count_used");
        prefsHelper.putInt("real_video_count_used", realVideoCountUsed + 1);
        if (realVideoCountUsed >= realVideoCount) {
            prefsHelper.putBoolean("watch_video_success", false);
        }
    }

    static Camera getCamera(VideoCallE6Activity activity) {
        return activity.camera;
    }

    /**
     * The VR view fills the width and 65% of the height, pinned to the top. Example: a 1080x2400
     * screen gives videoWidth 1080 and videoHeight 1560. The draw-rect overlay is then sized to
     * match.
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
     * True only for video-call devices other than 1031 whose texture view exists and is visible.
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

        // The copy is made here so the background task works on its own bitmap even if the source
        // is reused or recycled later. A null config falls back to ARGB_8888. Running out of
        // memory while copying only skips the save.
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

        executor.submit(() -> saveCoverBitmap(copy, fileName));
    }

    static UiHandler getCallHandler(VideoCallE6Activity activity) {
        return activity.mHandler;
    }

    // Maps a rectangle drawn on screen to the device's video coordinates.
    private String mapRectToDevice(float left, float top, float right, float bottom) {
        // On types 1031 and 1045, screen x scales by deviceWidth/videoWidth and y by
        // deviceHeight/videoHeight. Example: 960/1080 gives about 0.889.
        int deviceWidth = deviceVideoWidth;
        int deviceHeight = deviceVideoHeight;

        float scaleX;
        float scaleY;

        if (deviceType == 1031 || deviceType == 1045) {
            scaleX = (float) deviceWidth / (videoWidth * 1.0F);
            scaleY = (float) deviceHeight / (videoHeight * 1.0F);
        } else {
            // On other types, the device size is put in portrait order, with width no larger than
            // height. Its width is then scaled against videoHeight and its height against
            // videoWidth, because the two axes are swapped on screen.
            if (deviceWidth > deviceHeight) {
                int temp = deviceWidth;
                deviceWidth = deviceHeight;
                deviceHeight = temp;
            }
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

        // Values are cut toward zero by the int casts. Width and height come from the truncated
        // edges, so left + width equals the truncated right edge.
        int scaledLeft = (int) adjustedLeft;
        int scaledTop = (int) adjustedTop;
        int scaledWidth = (int) adjustedRight - scaledLeft;
        int scaledHeight = (int) adjustedBottom - scaledTop;

        if (deviceType == 1031 || deviceType == 1045) {
            // On types 1031 and 1045 only, the top is moved down by 80 dp, after scaling.
            scaledTop += BaseActivity.dp2px(80);
        }

        int maskValue = parsePrivacyMaskValue();

        return formatIdKey(scaledLeft, scaledTop, scaledWidth, scaledHeight, maskValue);
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the close-system-dialogs action is handled. The "reason" extra decides whether
            // the call ends.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    // 短按Home键
                    ToastLog.logDebug("closeAllCall:", " Home key close... ");
                    // The Home key hangs up with (true, 11) and a screen lock with (false, 12).
                    // Recent apps and assist do not end the call.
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
}
