package com.brivaro.doorbell.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.VRVideoView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.log.ToastLog;
import permission.BackgroundPermissionUtil;
import storage.EventLogger;
import app.util.ClickThrottle;
import app.util.EmptyChecker;
import app.util.MediaPayload;
import video.FrameDataListener;

/**
 * 呼叫中状态 管理类
 */
public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, FrameDataListener {

    private static final String LOG_TAG = "VideoCallE6Activity";

    @BindView(com.brivaro.doorbell.R.id.fl_surface_parent)
    FrameLayout fl_surface_parent;

    @BindView(com.brivaro.doorbell.R.id.ll_bottom_parent)
    LinearLayout llBottomParent;//杂七杂八

    @BindView(com.brivaro.doorbell.R.id.gf_videoLoadingGif)
    ImageView gf_videoLoadingGif;

    @BindView(com.brivaro.doorbell.R.id.tv_videoLoadingHangUp)
    TextView tv_videoLoadingHangUp;

    @BindView(com.brivaro.doorbell.R.id.ll_bottom_btn_parent)
    LinearLayout llBottomBtnParent;

    @BindView(com.brivaro.doorbell.R.id.tv_mic)
    TextView tv_mic;

    @BindView(com.brivaro.doorbell.R.id.tv_vr_open)
    TextView tv_vr_open;

    @BindView(com.brivaro.doorbell.R.id.iv_change_sound)
    ImageView ivChangeSound;

    @BindView(com.brivaro.doorbell.R.id.btn_vl2_change_sound)
    TextView btnVl2ChangeSound;

    @BindView(com.brivaro.doorbell.R.id.iv_muteSwitch)
    ImageView iv_muteSwitch;

    @BindView(com.brivaro.doorbell.R.id.vr_video_view)
    VRVideoView vrVideoView;
    private boolean soundChanged;
    private boolean bottomHidden;
    private boolean audioReady;
    private boolean vrMode;
    private boolean answeredVideo;
    private TextView statusText;
    private String deviceId;
    private String deviceModel;
    private LoadingDialog loadingDialog2;
    int cameraType;
    private int audioMode;
    private int audioLastAction;
    private int hangupReason;
    boolean isOnline;
    private boolean hasInitData;
    private AnimationDrawable loadingAnimation;
    private MediaPayload pendingFrame;
    private boolean isLockClosed;
    private boolean isAcceptVisible;
    private boolean isLocalVideoOn;
    private AudioManager audioManager;
    private SurfaceHolder previewHolder;
    private FrameRenderThread frameThread;
    @BindView(com.brivaro.doorbell.R.id.rel_input_code)
    RelativeLayout rel_input_code;
    private EventLogger eventLogger;
    private boolean doorbellCall;
    private int unlockState;
    private final UiHandler uiHandler;
    private int callMode;
    int intercomEnabled;
    private boolean answered;
    private boolean audioMuted;
    private boolean directCapture;
    private int receiveCount;
    private int retryCount;
    private HomeWatcherReceiver homeWatcher;
    private int deviceType;
    private boolean inputBlocked;
    private boolean hangupPending;

    @Override
    protected void onResume() {
        super.onResume();
        // The loading animation is fetched from the ImageView drawable only once. Later resumes
        // restart the same instance.
        if (EmptyChecker.isEmpty2(loadingAnimation)) {
            loadingAnimation = (AnimationDrawable) gf_videoLoadingGif.getDrawable();
        }
        startLoadingAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created on every onStart and unregistered in onStop, so exactly one is
        // live while the activity is visible.
        homeWatcher = new HomeWatcherReceiver();
        registerHomeWatcher();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ToastLog.logDebug(LOG_TAG, " onStop() start... ");
        // Setting doorbellCall before hangUp makes onFrameData drop any frames that arrive while
        // the call is torn down.
        doorbellCall = true;
        unregisterHomeWatcher();
        // Leaving the foreground always ends the call, with reason 14. Home key (11) and screen
        // lock (12) are reported separately by HomeWatcherReceiver.
        hangUp(false, 14);
    }

    @OnTouch(com.brivaro.doorbell.R.id.relaylayout_mic)
    public boolean onTouchMic(View v, MotionEvent event) {
        // Push-to-talk applies only when audioMode is 0. Mode 1 uses the tap toggle in
        // onViewClicked instead. Returning false lets other touch handling run when push-to-talk
        // is not active.
        if (audioMode == 0 && checkCameraSupport()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isLocalVideoOn = true;
                    // close timeout event
                    if (hasInitData)
                        uiHandler.removeMessages(2);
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

    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // getAction is dereferenced without a null check, so this receiver expects intents
            // that always carry an action.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    //表示按了home键,程序到了后台
                    ToastLog.logDebug("closeAllCall:", " Home key close... ");
                    // Only the home key passes true to hangUp. Screen lock passes false.
                    hangUp(true, 11);
                } else if ("recentapps".equals(reason)) {
                    //多任务按钮
                } else if ("lock".equals(reason)) {
                    //锁屏
                    ToastLog.logDebug("closeAllCall:", " lock screen close... ");
                    hangUp(false, 12);
                } else if ("assist".equals(reason)) {
                }
            }
        }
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
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.btn_replay:
                showVoiceReplyPicker();
                break;
            case com.brivaro.doorbell.R.id.btn_remote_vl2_unlock_small:
                unlockState = 1;
                // The small unlock button flips isLockClosed on every tap before starting
                // unlockState 1.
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
                showCameraSwitchLoading(VideoCallE6Activity.this, R.string.switch_camera_loading, true);
                // Quality toggles between two values: callMode 1 requests 0, and any other mode
                // requests 1.
                if (callMode == 1)
                    DoorBellService.client.changeVideoQuality(deviceId, 0);
                else
                    DoorBellService.client.changeVideoQuality(deviceId, 1);
                break;
            case com.brivaro.doorbell.R.id.relaylayout_mic:
            case com.brivaro.doorbell.R.id.tv_mic:
            case com.brivaro.doorbell.R.id.relaylayout_mic_2:
            case com.brivaro.doorbell.R.id.tv_mic_2:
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
                // getDeviceType2 returns 1. Video-call types use llBottomParent, and other types
                // use llBottomBtnParent.
                if (!inputBlocked && BackgroundPermissionUtil.getDeviceType2() != 1) {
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
                // Camera one maps to index 2 in VR mode and to index 1 otherwise, so in VR mode it
                // matches camera three.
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
                    // Outside VR, only deviceType 1031 saves a snapshot here. Other types only set
                    // isOnline.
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
                    // soundChanged tells which icon to show and which mode to send: true means
                    // returning to original sound (mode 0), false means switching to voice change
                    // (mode 1). The flag flips only after the request is sent.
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
                    // When isAutoCloseReason is true, non-1031 devices change sound through the
                    // call manager. Every other case uses setSoundMode.
                    if (isAutoCloseReason()) {
                        if (deviceType == 1031) {
                            DoorBellService.client.setSoundMode(mode);
                        } else {
                            DoorBellService.client.getCallManager().changeSound(mode);
                        }
                    } else {
                        DoorBellService.client.setSoundMode(mode);
                    }
                    soundChanged = !soundChanged;
                }
            }
            break;
            case com.brivaro.doorbell.R.id.iv_muteSwitch:
            case com.brivaro.doorbell.R.id.tv_vl2_muteSwitch: {
                if (checkCameraSupport()) {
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
    public void onFrameData(byte[] data, int size) {
        // Once a hang-up is pending, or the surface or activity has gone away (doorbellCall is set
        // in onStop and surfaceDestroyed), incoming frames are ignored. No new payload is queued
        // and the render thread is not started.
        if (hangupPending || doorbellCall) {
            return;
        }
        // Until the video is marked as answered, every frame posts message 22 to the UI handler,
        // so it is re-sent for each frame in that window.
        if (!answeredVideo) {
            uiHandler.sendEmptyMessage(22);
        }
        // Only one MediaPayload is ever allocated. Later frames reuse it by replacing data and
        // size and clearing initialized, which tells the render thread there is a fresh frame to
        // draw.
        if (pendingFrame == null) {
            pendingFrame = new MediaPayload(data, size, false);
        } else {
            pendingFrame.data = data;
            pendingFrame.size = size;
            pendingFrame.initialized = false;
        }

        // The render thread is created in surfaceCreated only for video-call types whose
        // deviceType is not 1031. For any other call, frameThread stays null here. A Thread can be
        // started only once, so the isAlive check keeps later frames from calling start again
        // while it runs.
        if (!frameThread.isAlive()) {
            frameThread.start();
        }
    }

    public void enableSpeakerphone() {
        try {
            // Any exception from the audio service is only printed, so speakerphone may silently
            // stay off.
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
        previewHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Registers this activity as the service's callback view before the call starts, so frame
        // data can reach onFrameData.
        BaseServiceActivity.doorBellService.setCallbackView(this);
        previewHolder = holder;
        if (isVideoCallType()) {
            if (deviceType != 1031 && frameThread == null) {
                frameThread = new FrameRenderThread();
            }
        }
        // When the client reports no user name, the call flow is not started here. A login is
        // scheduled with code 27 instead.
        if (!DoorBellService.client.getUserName()) {
            ToastLog.logDebug(LOG_TAG, "当前App已经掉线正在重新登录...");
            BaseServiceActivity.doorBellService.scheduleLogin(27);
        } else {
            ToastLog.logDebug(LOG_TAG, "当前App在线正在执行呼叫流程...");
            if (deviceType == 1031
                    || deviceType == 64
                    || deviceType == 65
                    || deviceType == 73
                    || deviceType == 66) {
                // For device types 1031, 64, 65, 73 and 66, if the last "close_video" press for
                // this device was under 6000 ms ago, video start is delayed by 3000 ms. For
                // example, a press 2 s ago still delays the start by the full 3 s.
                long lastPressTime = eventLogger.getLong(deviceId + "close_video");
                if (lastPressTime > 0 && System.currentTimeMillis() - lastPressTime < 6000) {
                    ToastLog.logDebug(LOG_TAG, "当前App在频繁呼叫");
                    uiHandler.postDelayed(() -> handleStartVideo(), 3000);
                } else {
                    ToastLog.logDebug(LOG_TAG, "当前App未在频繁呼叫");
                    handleStartVideo();
                }
            } else {
                handleStartVideo();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ToastLog.logDebug(LOG_TAG, " surfaceDestroyed.. ");
        // The surface is going away, so doorbellCall is set and later frames are dropped in
        // onFrameData.
        previewHolder = holder;
        doorbellCall = true;
    }

    /**
     * Single-slot renderer: the thread polls the shared pendingFrame every 10 ms and consumes it
     * at most once, using the initialized flag as a "not yet drawn" marker. onFrameData overwrites
     * the same object in place, so if frames arrive faster than the loop runs, older frames are
     * dropped and only the latest is drawn.
     */
    private class FrameRenderThread extends Thread {
        private volatile boolean running = true;
        private final Object frameLock = new Object();

        /**
         * Clearing running and interrupting covers both exits: the loop condition between frames
         * and the InterruptedException thrown while sleeping.
         */
        public void requestStop() {
            running = false;
            interrupt();
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            while (running && !isInterrupted()) {
                // Reads and the initialized update happen under frameLock, but onFrameData writes
                // the payload without taking this lock.
                synchronized (frameLock) {
                    // Each accessPendingFrame call re-reads the field. The checks and the draw
                    // therefore operate on whatever payload is current at each call.
                    if (accessPendingFrame(VideoCallE6Activity.this) != null
                            && !accessPendingFrame(VideoCallE6Activity.this).initialized) {
                        if (accessUseBitmapFrame(VideoCallE6Activity.this)) {
                            saveCapturedBitmap(VideoCallE6Activity.this,
                                    accessPendingFrame(VideoCallE6Activity.this).bitmap);
                        } else {
                            pushFrame(VideoCallE6Activity.this, accessPendingFrame(VideoCallE6Activity.this).data,
                                    accessPendingFrame(VideoCallE6Activity.this).size);
                        }
                        // Marks the frame as consumed so the next loop iteration skips it until
                        // onFrameData supplies new data.
                        accessPendingFrame(VideoCallE6Activity.this).initialized = true;
                    }
                }
                // The 10 ms sleep caps polling at about 100 iterations per second. An interrupt
                // from requestStop during the sleep ends the loop.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

}
