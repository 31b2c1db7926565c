package com.brivaro.doorbell.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.VRVideoView;
import com.brivaro.doorbell.ui.view.VoiceWaveAnimView;

import callback.CallEventListener;

import app.log.ToastLog;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.doorbell.util.BitmapFileUtils;
import app.event.EventMessage;
import app.storage.SecurePrefs;
import app.util.ClickThrottle;
import app.util.EmptyChecker;
import app.util.PictureUtils;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.commons.lang3.StringUtils;

/**
 * E6 门铃视频通话界面 Activity
 */
public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, CallEventListener {
    private String sessionId;
    private int deviceType;
    private boolean answeredVideo;
    private volatile boolean isRunning;
    private boolean isVideoMuted;

    /** 隐私遮罩配置文本 */
    private String privacyMaskConfig;
    private boolean inputBlocked;

    /** 加载动画 */
    private AnimationDrawable loadingAnimation;
    private int retryCount;
    private DeviceDetailsInfo deviceInfo;
    @BindView
    FrameLayout flMic2Active;
    @BindView
    FrameLayout flMicActive;
    private boolean isConnected;
    private Button actionButton;
    private TextView infoText;
    @BindView
    ImageView ivMic2Idle;
    @BindView
    ImageView ivMicIdle;
    private EditText inputEdit;
    @BindView
    LinearLayout llBottomBtnParent;
    @BindView
    LinearLayout llBottomParent;
    @BindView
    LinearLayout llNameCallDuration;
    private String userName;
    private SurfaceHolder surfaceHolder2;
    private String calleeId;
    private String deviceId;
    @BindView
    RelativeLayout rectLayout;

    /** 摄像头控制区域 */
    @BindView
    RelativeLayout relChangeCamera;
    private String audioKey;
    private ArrayBlockingQueue frameQueue;
    @BindView
    ConstraintLayout title;

    /** 摄像头 1 按钮 */
    @BindView
    ImageView tvCameraOne;

    /** 摄像头 3 按钮 */
    @BindView
    ImageView tvCameraThree;

    /** 摄像头 2 按钮 */
    @BindView
    ImageView tvCameraTwo;
    @BindView
    ImageView tvChangeVideoQuality;
    @BindView
    TextView tvMic2HoldHint;
    @BindView
    TextView tv_open_small_lock;

    /** VR开关按钮 */
    @BindView
    TextView tv_vr_open;
    @BindView
    VoiceWaveAnimView voiceWaveMic;
    @BindView
    VoiceWaveAnimView voiceWaveMic2;
    @BindView
    VRVideoView vrVideoView;
    private int callMode;
    private boolean audioReady;
    int cameraType;
    private SecurePrefs eventLogger;
    private int audioMode;
    private int autoStartMode;
    private int videoQuality;
    private boolean isAcceptVisible;
    private int callMode2;

    /** IOT 设备通道号 */
    private int channelId;
    private int cameraWidth;
    private int cameraHeight;
    private boolean callPending;
    private int wakeUpCounter;
    private boolean isUnlocking;
    private boolean buddyBusy;
    private boolean inviteRequired;
    private boolean buddyOnline;
    private int cameraIndex;

    /** 服务端强制锁对应的 flexibleUnlock */
    private int hangupReason;
    private TabBuddyInfo buddyInfo;
    private boolean doorbellCall;

    /** 服务端锁类型对应的 showOpenLockButton */
    private int frameIndex;
    private boolean directCapture;

    /** 服务端摄像头信息对应的 dualCamera */
    private int callCategory;

    /** 摄像头切换状态 - 0 空闲 1 切换中 2 切换完成 */
    private int callStatus;
    private int videoWidth;
    private int videoHeight;

    /** 当前使用的摄像头索引 */
    private int cameraSelection;
    private String deviceModel;
    private int deviceVersion;
    private int unlockState;
    private SurfaceHolder previewHolder;
    private boolean callActive;
    boolean isDeviceOnline;

    /** 服务端闭锁检测对应的 keepCall */
    private int callState;

    /** 记录VR模式是否被关闭 */
    private boolean isVrClosed;
    private boolean isNewCall;
    private String lastCapturePath;
    private String callUuid;
    private int buddyStatusCode;
    private boolean isPaused;
    private final UiHandler uiHandler;
    private boolean isLockSubmitting;
    private final int hangupCode;
    private final int lockTypeCode;
    private int queuedFrames;
    private int maskResult;
    private HomeWatcherReceiver homeWatcher;
    private boolean isHomeWatcherRegistered;
    private boolean isHangupRequested;
    private long startTime;

    /**
     * Ends the call when the system closes its dialogs: the home key hangs up with code 11 (first
     * argument true), screen lock with code 12 (first argument false). Recent apps, assist and any
     * other reason do nothing.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // intent.getAction() is called on the result directly, so a broadcast with a null
            // action would throw here.
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                final String stringExtra = intent.getStringExtra("reason");
                if ("homekey".equals(stringExtra)) {
                    ToastLog.logDebug("closeAllCall:", " Home key close... ");
                    VideoCallE6Activity.this.hangUp(true, 11);
                } else if ("recentapps".equals(stringExtra)) {
                } else if ("lock".equals(stringExtra)) {
                    ToastLog.logDebug("closeAllCall:", " lock screen close... ");
                    VideoCallE6Activity.this.hangUp(false, 12);
                } else if ("assist".equals(stringExtra)) {
                }
            }
        }
    }

    private void handleCallOpening() {
        // When isAutoCloseReason() holds, pending message 15 is cancelled and isUnlocking is
        // cleared before the stream starts, so a later openCallWakeUp can run again.
        if (isAutoCloseReason()) {
            uiHandler.removeMessages(15);
            isUnlocking = false;
            ToastLog.logDebug("VideoCallE6Activity", "IOT设备 channelId: " + channelId);
            // Type 1031 goes straight to startStream(0) and never reaches the channel check below.
            if (deviceType == 1031) {
                startStream(0);
                return;
            }
            // A non-negative channelId routes video through the call manager's setSurface on that
            // IOT channel. A negative value falls back to startVideo().
            if (channelId >= 0) {
                ToastLog.logDebug("VideoCallE6Activity", "IOT设置surface...");
                logCallState("handleCallOpening-setSurface");
                DoorBellService.client.getCallManager().setSurface(deviceType, channelId, previewHolder.getSurface());
            } else {
                logCallState("handleCallOpening-judgeCall");
                startVideo();
            }
        } else {
            logCallState("handleCallOpening-garvetia");
            int type = deviceType;
            // Types 66, 1023, 1022, 64, 73 and 65 pass video source 1; every other type passes 0.
            startStream((type == 66 || type == 1023 || type == 1022 || type == 64 || type == 73 || type == 65) ? 1 : 0);
        }
    }

    private void switchCamera(int index) {
        // Only one camera switch may be in flight. callStatus leaves 0 only through this method,
        // and onCameraSwitched sets it to 2, so something must reset it to 0 before another switch
        // is accepted.
        if (callStatus != 0) {
            ToastLog.logDebug("VideoCallE6Activity", "switchCamera ignored, switching in progress: " + callStatus);
            return;
        }
        // Asking for the camera already selected does nothing and shows no loading dialog.
        if (cameraSelection != index) {
            showLoadingDialog(this, R.string.switch_camera_loading, true);
            // callStatus is set before the request goes out, so a second tap that arrives during
            // the switch is rejected by the check above.
            callStatus = 1;
            selectCamera(index);
            DoorBellService.client.switchCamera(deviceId, index);
        }
    }

    /**
     * Static accessors like this one let the nested and handler classes read or call private
     * members of the activity.
     */
    static int accessCallState(VideoCallE6Activity activity) {
        return activity.callState;
    }

    static void accessSetWakeUpCounter(VideoCallE6Activity activity, int counter) {
        activity.wakeUpCounter = counter;
    }

    /**
     * Runs only when the device's keepCall value (callState) is 2. buddyStatusCode 0 and a failed
     * callFast both reset callState to 0, so later calls exit at this first check.
     */
    private void startDirectCall() {
        if (callState != 2) {
            return;
        }
        resetDirectCapture();
        // callActive is set before callFast and is never cleared here, so at most one fast call
        // starts per activity until something else resets it.
        if (callActive) {
            return;
        }
        if (buddyStatusCode == 0) {
            callState = 0;
            return;
        }
        callActive = true;
        lastCapturePath = DoorBellService.client.getCallManager().callFast(deviceType, calleeId, cameraWidth, cameraHeight, directCapture, 0, callMode2, previewHolder.getSurface());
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

    private void updateCameraControls(int dualCamera) {
        if (isPaused) {
            return;
        }
        int zhuimaoDoorbellCode = getLockTypeCode(dualCamera);
        // Camera buttons are shown only when the lock type code is 2 or higher. The quality toggle
        // is hidden only when callMode is -1.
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
        // The container is hidden only when neither the camera buttons nor the quality toggle are
        // shown. Either branch above may make it visible.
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
        // isDeviceOnline is set to true first, and the status helpers below may clear it again.
        // scheduleDeviceTimeout therefore sees the final value and either arms or cancels message
        // 29.
        isDeviceOnline = true;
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
        // Only the first snapshot taken while no camera switch is in progress becomes the cover
        // picture. isRunning is cleared so later snapshots are only saved as screenshots.
        if (isRunning && callStatus == 0) {
            isRunning = false;
            saveBitmapToCoverPic(bitmap);
        }
    }

    private void updateVrToggle() {
        VRVideoView vrVideoView = this.vrVideoView;
        boolean isPanorama;
        if (vrVideoView != null && vrVideoView.isPanoramaMode()) {
            isPanorama = true;
        } else {
            isPanorama = false;
        }
        // A null vrVideoView counts as not panoramic, so isVrClosed becomes true.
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
        activity.updateCallControls(first, second);
    }

    /**
     * 处理设备状态 - state 1: 在线, state 2: 唤醒中
     *
     * @param state 设备状态
     */
    private void handleCallState(final int state) {
        // State 2 always starts the call sequence. State 1 opens video only when the device is
        // online and the buddy is marked busy.
        if (state == 2) {
            buddyBusy = true;
            isUnlocking = false;
            startCallSequence();
        } else if (state == 1 && isDeviceOnline && buddyBusy) {
            openVideoCall(false);
        }
    }

    private void onCameraSwitched(int cameraId, int width, int height) {
        // callStatus is set to 2 even when cameraId is -1. A -1 keeps the previous camera index
        // and size.
        callStatus = 2;
        if (cameraId != -1) {
            cameraIndex = cameraId;
            this.videoWidth = width;
            this.videoHeight = height;
            // A zero or negative size from the device is kept as the video size but never replaces
            // the last good camera size.
            if (width > 0 && height > 0) {
                cameraWidth = width;
                cameraHeight = height;
            }
        }
        uiHandler.removeMessages(28);
        // Any pending message 28 is dropped first, so rapid switch callbacks produce one message
        // 1.5 s after the last of them.
        uiHandler.sendEmptyMessageDelayed(28, 1500L);
    }

    /**
     * 以一半尺寸保存截图
     */
    private void saveDownscaledImage(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // Halves each side, e.g. 1080x1920 becomes 540x960. A 1-pixel side becomes 0, and
                // then nothing is saved.
                int width = bitmap.getWidth() / 2;
                int height = bitmap.getHeight() / 2;
                if (width <= 0 || height <= 0) {
                    return;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                BitmapFileUtils.saveBitmap(this, scaled, "IMG_" + System.currentTimeMillis() + "_scaled.jpg");
                VideoCallE6Activity activity = this;
                runOnUiThread(() -> activity.onImageSaved());
                // The scaled copy is recycled after saving. The bitmap passed in stays with the
                // caller.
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

    static void accessCloseSession(VideoCallE6Activity activity) {
        activity.closeSession();
    }

    private void scheduleDeviceTimeout() {
        if (!isDeviceOnline) {
            // When the device is offline, message 29 fires after 8 s. When it is online, any
            // pending 29 is cancelled.
            uiHandler.sendEmptyMessageDelayed(29, 8000L);
        } else {
            uiHandler.removeMessages(29);
        }
        if (!isVideoCallType()) {
            int type = deviceType;
            // Non video-call types outside 65, 66, 1023, 1022, 73 and 64 get message 29 at once,
            // whatever the online state.
            if (type != 65 && type != 66 && type != 1023 && type != 1022 && type != 73 && type != 64) {
                uiHandler.sendEmptyMessage(29);
            }
        }
    }

    private void startCallSequence() {
        startDirectCall();
        openCallWakeUp();
    }

    private void checkUnlockPreconditions() {
        // The unlock does nothing on a fast repeat tap, an empty sessionId or an empty deviceId.
        // In those cases no loading indicator is shown.
        if (!ClickThrottle.isFastClick()) {
            if (!TextUtils.isEmpty(sessionId)) {
                if (!TextUtils.isEmpty(deviceId)) {
                    showLoading();
                    // Indoor device types that have no unlock state yet (0) fetch unlock info
                    // first, instead of sending the command directly.
                    if (PictureUtils.getInstance().isIndoorDeviceType(deviceType) && unlockState == 0) {
                        requestUnlockInfo();
                    } else {
                        sendUnlockCommand();
                    }
                }
            }
        }
    }

    static SurfaceHolder accessSurfaceHolder2(VideoCallE6Activity activity) {
        return activity.surfaceHolder2;
    }

    static void accessReleaseResources(VideoCallE6Activity activity) {
        activity.releaseResources();
    }

    private void handleDeviceStateTimeout(int status) {
        if (!isVideoCallType()) {
            int type = deviceType;
            // The same type list as scheduleDeviceTimeout. Only video-call types or these six
            // device types go on to the pending-call checks.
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
        // The lock command takes the time in whole seconds since the epoch, not milliseconds.
        long time = System.currentTimeMillis() / 1000L;
        int videoModeCode = getVideoModeCode();
        int overlayAlpha = getOverlayAlpha();
        DoorBellService.client.openLock(deviceId, "", sessionId, time, videoModeCode, overlayAlpha);
    }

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
                    // The flag is cleared even when unregistering throws, so a second call does
                    // not try again.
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
        return activity.getCameraParameter(parameters);
    }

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

    static long accessStartTime(VideoCallE6Activity activity) {
        return activity.startTime;
    }

    static boolean accessIsCallEstablished(VideoCallE6Activity activity) {
        return activity.isCallEstablished();
    }

    private void updatePrivacyState(int status) {
        // These rules apply only before the video is answered. Status 0 marks the device offline.
        // Status 1 or 2 during an active call sets inviteRequired and clears callPending; status 2
        // also clears buddyOnline.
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
        // Uses the number after the last '-'. For example "a-1" gives 1 and "a-5" gives 0.
        // Negative values such as "x--3" pass through, and text that is not a number logs an error
        // and gives 0.
        if (config != null && !config.isEmpty()) {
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
        return activity.inputEdit;
    }

    static boolean accessIsPreviewRunning(VideoCallE6Activity activity) {
        return activity.isPreviewRunning();
    }

    private void updateMaskState(int status) {
        // Once the video is answered, the call is marked pending with no invite needed. Status 0
        // or 2 marks the device offline.
        if (answeredVideo) {
            inviteRequired = false;
            callPending = true;
            if (status == 0 || status == 2) {
                isDeviceOnline = false;
            }
        }
    }

    private int queryDeviceStatus() {
        int status = 0;
        try {
            // Type 28 reads its stat from device details; every other type reads the buddy status.
            // If the record is missing, the device is marked offline and status 1 is returned. An
            // exception marks it offline and returns 0.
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

    private void setHoldHintVisible(boolean active) {
        View tvMic2HoldHint = this.tvMic2HoldHint;
        if (tvMic2HoldHint == null) {
            return;
        }
        // The hold hint is shown while the mic is idle and hidden while it is active.
        tvMic2HoldHint.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    static int accessRetryCount(VideoCallE6Activity activity) {
        return activity.retryCount;
    }

    static void accessStartCallSequence(VideoCallE6Activity activity) {
        activity.startCallSequence();
    }

    private void openCallWakeUp() {
        ToastLog.logDebug("VideoCallE6Activity", "openCallWakeUpEvent....");
        // isUnlocking guards against repeats: the wake-up counter resets and message 15 is sent
        // only once until the flag is cleared, as in handleCallOpening.
        if (!isUnlocking) {
            isUnlocking = true;
            wakeUpCounter = 0;
            buddyBusy = true;
            eventLogger.putString("t1_about_operation", "wake_up_alone");
            uiHandler.sendEmptyMessage(15);
        }
    }

    private void loadDeviceInfo() {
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
            // Only netType 1 enables directCapture, which is passed to callFast as the UDP flag.
            directCapture = deviceInfo.getNetType() == 1;
            isAcceptVisible = audioMode == 1;
            // These UI updates rely on the fields assigned above, so they must run after them.
            enableVrMode();
            updateQualityIcon();
            updateCameraControls(callCategory);
            fixVideoType();
            parseChannelId(deviceInfo);
            // The small-lock button appears only when sdRem is positive, and then only if
            // audioReady is set, or if flexibleUnlock and showOpenLockButton are both 1.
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
        // The first argument is always 65, whatever deviceType is. The returned key is kept in
        // audioKey.
        audioKey = DoorBellService.client.startVideoCall(65, calleeId, previewHolder.getSurface(), isVideoMuted, isAcceptVisible, callMode2, videoQuality, false, videoSource);
        toggleMute();
    }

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
            // When no stored config exists, the size defaults to 1080x1920 portrait, and the audio
            // settings and channel keep their previous values.
            cameraWidth = 1080;
            cameraHeight = 1920;
        }
    }

    private void setMicViewState(ImageView ivMicIdle, FrameLayout flMicActive, VoiceWaveAnimView voiceWaveAnimView, boolean active) {
        // Does nothing if any of the three views is not bound.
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

    static String accessCallUuid(VideoCallE6Activity activity) {
        return activity.callUuid;
    }

    static void accessHandleFrameBitmap(VideoCallE6Activity activity, Bitmap bitmap) {
        activity.handleFrameBitmap(bitmap);
    }
}
