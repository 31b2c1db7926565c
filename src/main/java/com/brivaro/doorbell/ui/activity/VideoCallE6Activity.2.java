package com.brivaro.doorbell.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import callback.CallUpdateListener;
import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.SlideToUnlockView;
import com.brivaro.doorbell.ui.view.ZoomTextureView;

import picker.OptionsPicker;

import app.log.ToastLog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.DeviceDetailsInfo;
import app.util.PictureUtils;
import app.util.MediaPayload;
import app.util.ClickThrottle;
import app.util.EmptyChecker;

public class VideoCallE6Activity extends BaseActivity
        implements CallUpdateListener, SurfaceHolder.Callback {

    private static final String TAG = "VideoCallE6Activity";
    private static final int MSG_REFRESH_TIME = 8;
    private static final int MSG_SEND_CALL = 30;
    private static final int CAPTURE_DELAY_MS = 1000;
    private static final int SNAPSHOT_DELAY_MS = 5000;


    @BindView(R.id.iv_muteSwitch) ImageView iv_muteSwitch;
    @BindView(R.id.tv_vl2_muteSwitch) TextView tvVl2MuteSwitch;
    @BindView(R.id.btn_remote_unlock) TextView btnRemoteUnlock;
    @BindView(R.id.btn_remote_vl2_unlock) TextView btnRemoteVl2Unlock;
    @BindView(R.id.img_mail) TextView imgMail;
    @BindView(R.id.img_send) TextView imgSend;
    @BindView(R.id.surfaceView) SurfaceView surfaceView;
    @BindView(R.id.rel_kdg_camera) RelativeLayout relKdgCamera;
    @BindView(R.id.textureView) ZoomTextureView textureView;



    private String audioKey;
    private String deviceId;
    private String buddyName;
    private int deviceType;
    private String calleeId;
    private String userName;
    private boolean callActive;
    private boolean buddyOnline;
    private boolean answered;
    private String sessionId;
    private OptionsPicker streamHelper;
    private boolean answeredVideo;
    private TextView statusText;
    private int buddyStatusCode;
    private boolean buddyBusy;
    private boolean isConnected;
    private Camera camera;
    private int audioMode;
    private long lastInviteTime;
    boolean timerRunning;
    private boolean isLocalVideoOn;
    private boolean audioMuted;
    private boolean hangupPending;
    private boolean callPending;
    private int ringCount;
    boolean isOnline;
    private long audioDuration;
    private long frameTimeMs;
    private int callQuality;
    private int bitrateLevel;
    private int elapsedSeconds;
    private int connectionType;
    private int errorCount;
    private long callRequestTime;
    private int callParam1;
    private int callMode2;
    private int callCategory;
    private int cameraWidth;
    private int cameraHeight;
    private boolean directCapture;
    private boolean capturePending;
    private String filePath;
    private String breakReason;
    private boolean inviteRequired;
    private MediaPayload pendingFrame;
    private int queuedFrames;
    private TabBuddyInfo buddyInfo;
    private int unlockState;
    private SlideToUnlockView slideUnlockView;
    private DeviceDetailsInfo deviceInfo;
    private int mailCount;
    private int receiveCount;
    private boolean isLandscape;
    private boolean capturing;
    private int textureWidth;
    private int videoHeight;
    private int cameraIndex;
    private int lastKdRevCount;
    private List eventList;
    private final ExecutorService executor;
    private final UiHandler uiHandler;
    private int callbackState;
    private int sessionCounter;
    private SurfaceHolder previewHolder;

    /**
     * For the listed device types, directCapture is cleared unless callMode2 is 1. Every other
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
                if(callMode2!=1){
                    directCapture=false;
                }
                break;
        }
    }

    /**
     * Records the file, resets the call states, then schedules takeSnapshot after CAPTURE_DELAY_MS
     * (1000 ms).
     */
    private void addPendingFile(String fileName) {
        eventList.add(fileName);
        resetCallStates();
        uiHandler.postDelayed(() -> takeSnapshot(), CAPTURE_DELAY_MS);
    }

    /**
     * Static accessors like this one give code outside the instance read access to private state.
     */
    static int getRingCount(VideoCallE6Activity activity) {
        return activity.ringCount;
    }

    /**
     * Starts the outgoing call at most once: while callActive is set, repeat calls return here
     * without contacting the device.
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
        // This must run before the call request, because directCapture is one of the values sent
        // with it.
        resetDirectCapture();
        // 记录时间，防止2秒内二次呼叫
        lastInviteTime = System.currentTimeMillis();
        logCallState("call-send");
        DoorBellService.client.getCallApi().call(deviceType, calleeId, cameraWidth, cameraHeight, directCapture,
                callParam1, bitrateLevel, 0, callMode2);
        // After 5000 ms MSG_SEND_CALL is delivered to uiHandler, whether or not the device has
        // answered.
        uiHandler.sendEmptyMessageDelayed(MSG_SEND_CALL, 5000);
    }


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
     * Re-invites the callee, but no sooner than 2000 ms after the last call or invite. For
     * example, a call at t=10000 blocks re-invites until t=12000.
     */
    private void inviteAgain2() {
        long now = System.currentTimeMillis();
        if ((now - lastInviteTime) < 2000) {
            ToastLog.logError(TAG, "短时间内不准二次呼叫");
            logCallState("sendAgain-throttle");
            return;
        }

        try {
            callPending = false;
            logCallState("sendAgain-inviteAgain");
            // lastInviteTime and inviteRequired change only after inviteAgain returns normally. If
            // it throws, the exception is only printed and both fields keep their old values.
            DoorBellService.client.getCallApi().inviteAgain(calleeId);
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
     * Each branch performs its hang-up step first and switches the audio route afterwards.
     */
    private void setSpeakerMode(boolean useSpeaker) {
        ToastLog.logDebug(TAG, "callSpeakerSetting: " + useSpeaker);

        if (useSpeaker) {
            hangUpWithState();
            enableSpeakerphone();
        } else {
            hangUpCall();
            updateAudioOutput();
        }
    }

    /**
     * True for device type 1048 or for call category 6 or 7, regardless of any other state.
     */
    private boolean isCallReady() {
        return deviceType == 1048 || callCategory == 6 || callCategory == 7;
    }

    /**
     * Only the first call starts the timer and zeroes the counters. Repeat calls while
     * timerRunning is set do nothing. The first MSG_REFRESH_TIME tick arrives after 1000 ms.
     */
    private void startCallTimer() {
        if (!timerRunning) {
            timerRunning = true;
            elapsedSeconds = 0;
            ringCount = 0;
            queuedFrames = 0;
            isConnected = true;
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
        }
    }

    static int getCallbackState(VideoCallE6Activity activity) {
        return activity.callbackState;
    }

    /**
     * Copies the frame currently shown on surfaceView into a JPEG. When debounce is true, a second
     * request within 800 ms is dropped silently. A user tip is shown only if showTip is true.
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
        // The surface must exist and be valid before PixelCopy can read it. Otherwise the capture
        // is abandoned, and a failure toast is shown only when showTip is true.
        if (surfaceHolder == null || !surfaceHolder.getSurface().isValid()) {
            ToastLog.logDebug(TAG, "captureDisplayedVideoFrame: video surface invalid");
            if (showTip) {
                ToastLog.toastShortMessage(this, getString(R.string.operation_failed));
            }
            return;
        }
        final int w = surfaceView.getWidth();
        final int h = surfaceView.getHeight();
        // A view that is not laid out yet reports 0 by 0, and a bitmap of that size cannot be
        // created, so this case returns early.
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
        // From here on, the bitmap belongs to the copy callback. onPixelCopyResult recycles it on
        // failure, and saveBitmapToFile recycles it after writing.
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
     * If the call was answered and the device type is 66, 64, 73 or 65, the video start is
     * deferred by SNAPSHOT_DELAY_MS (5000 ms) and startCall is not called here. All other cases
     * start the call at once.
     */
    private void startVideo() {
        ToastLog.logDebug(TAG, " IOT Start video ", cameraWidth, " ", cameraHeight, "....is tui.song msg..", answered);
        if (answered && (deviceType == 66 || deviceType == 64
                || deviceType == 73 || deviceType == 65)) {
            uiHandler.postDelayed(() -> startDelayedVideo(), SNAPSHOT_DELAY_MS);
            return;
        } else {
            startCall();
            //开始呼叫
        }
    }

    private void updateMuteIcon() {

        Log.d(TAG, "SET MUTE 3");
        if (audioMuted) {
            iv_muteSwitch.setBackgroundResource(R.mipmap.mute_off_ing);
            Drawable drawable = getResources().getDrawable(R.mipmap.mute_off_ing);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its minimum dimensions first.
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
     * Saves a snapshot only when a capture is pending, the directory path is set and video has
     * been answered. Calls within 1000 ms of the previous one are ignored.
     */
    private void saveSnapshot() {
        if (ClickThrottle.isFastClickWithin(1000)) {
            return;
        }
        if (!capturePending || filePath == null || !answeredVideo) {
            return;
        }

        String snapshotPath = StringUtils.join(new String[]{filePath, DateFormatter.currentTimestamp(), ".jpg"});
        // The defaults of 960 by 1280 apply to any device type not listed below.
        int captureWidth = 960;
        int captureHeight = 1280;
        switch (deviceType) {
            case 47:
            case 1005:
                // For types 47 and 1005, the size is forced to portrait, with the smaller side as
                // width. A 1280x720 camera gives 720x1280. A 720x1280 camera is kept as is. If
                // either side is 0, the defaults stay.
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
                // These types take the camera size unchanged, with no orientation swap and no
                // check for zero.
                captureWidth = cameraWidth;
                captureHeight = cameraHeight;
                break;
        }

        // When isAutoCloseReason holds, device type 1031 uses captureSnapshot with the adjusted
        // size. Other types call capture with the raw camera size instead.
        if (isAutoCloseReason()) {
            if (deviceType == 1031) {
                DoorBellService.client.captureSnapshot(captureWidth, captureHeight, snapshotPath);
            } else {
                ToastLog.logDebug(TAG, "camera_width:", cameraWidth, "...camera_height:", cameraHeight);
                DoorBellService.client.getCallApi().capture(snapshotPath, cameraWidth, cameraHeight);
            }
        } else {
            DoorBellService.client.captureSnapshot(captureWidth, captureHeight, snapshotPath);
        }

        // The path is queued even though the capture call returns nothing here, and takeSnapshot
        // follows 1000 ms later.
        addPendingFile(snapshotPath);
    }


    /**
     * Status 1 means online and idle, and status 2 means online but busy. Any other code marks the
     * buddy offline. If no buddy record is found, every flag keeps its previous value.
     */
    private void updateBuddyStatus() {
        buddyInfo = findBuddyInfo();
        if (EmptyChecker.isEmpty2(buddyInfo)) {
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
     * Applies the opposite of the current audioMuted state to the device and the icons. audioMuted
     * itself is not changed here. Recording stays enabled only when audioMode is 1 and local video
     * is on.
     */
    private void toggleMute() {
        if (audioMuted) {
            if (isAutoCloseReason()) {
                if (deviceType == 1031) {
                    // The keyed setters are skipped when audioKey is null, but the icons below are
                    // still updated.
                    if (audioKey != null) {
                        DoorBellService.client.setAudioMuteFor(false, audioKey);
                        DoorBellService.client.setAudioRecordFor(audioMode == 1 && isLocalVideoOn, audioKey);
                    }
                } else {
                    DoorBellService.client.getCallApi().audioPlayEnable(false);
                    ToastLog.logError(TAG, "rec...3");
                    DoorBellService.client.getCallApi().audioRecordEnable(audioMode == 1 && isLocalVideoOn);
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
                    DoorBellService.client.getCallApi().audioPlayEnable(true);
                    ToastLog.logError(TAG, "rec...4");
                    DoorBellService.client.getCallApi().audioRecordEnable(audioMode == 1 && isLocalVideoOn);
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
     * isOnline works as a one-shot latch here. It is cleared before the write is submitted, so a
     * later call saves nothing until something sets it again. A null or recycled bitmap leaves the
     * latch set.
     */
    private void saveScreenshot(Bitmap bmp) {
        if (!isOnline) {
            return;
        }

        if (bmp != null && !bmp.isRecycled()) {
            isOnline = false;
            ToastLog.logDebug(TAG, "开始保存截图");
            executor.submit(() -> writeScreenshot(bmp));
        }

    }


    /**
     * visible controls both hint views and active controls both mic views, so each pair always
     * changes together.
     */
    private void applyLayoutState(boolean visible, boolean active) {
        setMicHintVisible(visible);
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
        // Returns whether the capture directory exists after this call. An existing path returns
        // true without any further check.
        filePath = DoorbellUtils.getCapturePath(VideoCallE6Activity.this, buddyName, DateFormatter.currentDate(), userName);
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
     * Clears the per-call quality and timing counters back to zero.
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
     * Sizes the texture view to the screen width, less a side panel in landscape (320 dp for type
     * 71, 120 dp otherwise). frameWidth and frameHeight must be non-zero, because they are used as
     * divisors.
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
        // With a 90-degree camera rotation, the frame axes are swapped. For example, screenW 1080
        // and a 1280x720 frame give a height of 1080 and a width of 1080*1280/720 = 1920. Without
        // rotation, the width is 1080 and the height is 1080*720/1280 = 607, with integer division
        // truncating.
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


    private void setAudioEnabled(boolean recordEnabled, boolean playEnabled) {
        DoorBellService.client.getCallApi().audioRecordEnable(recordEnabled);
        DoorBellService.client.getCallApi().audioPlayEnable(playEnabled);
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
     * Only lock type 2 shows the mail panel and reloads the send and get counts. deviceInfo must
     * be non-null here.
     */
    private void refreshMailStatus() {
        if (deviceInfo.getLockType() == 2) {
            relKdgCamera.setVisibility(View.VISIBLE);
            mailCount = deviceInfo.getKdSendStat();
            receiveCount = deviceInfo.getKdGetStat();
            updateMailIcons();
        }
    }

    static SlideToUnlockView getSlideUnlockView(VideoCallE6Activity activity) {
        return activity.slideUnlockView;
    }

    /**
     * The state is set to 4 before checkUnlockPreconditions runs, so the check sees the error
     * state.
     */
    private void showErrorState() {
        unlockState = 4;
        checkUnlockPreconditions();
    }

    /**
     * Runs on the executor. The save counts as successful only if compress returns true and the
     * written file is non-empty. The bitmap is always recycled in the finally block, so the caller
     * must not use it afterwards.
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
            // Toasts need the UI thread, so the result hint is posted back from the worker thread.
            runOnUiThread(() -> showCoverSavedHint(finalOk));
        } else if (ok) {
            ToastLog.logDebug(TAG, "auto video cover saved: ", uid);
        }
    }

    private void updateMailIcons() {
        // Each icon uses the open or the plain drawable depending on its count, as decided by
        // loadDrawable.
        Drawable icon = loadDrawable(mailCount, R.mipmap.mail_open, R.mipmap.mail);
        imgMail.setCompoundDrawables(null, icon, null, null);
        icon = loadDrawable(receiveCount, R.mipmap.receive_open, R.mipmap.receive);
        imgSend.setCompoundDrawables(null, icon, null, null);
    }

    static boolean isHangupPending(VideoCallE6Activity activity) {
        return activity.hangupPending;
    }

    /**
     * Runs on the main looper, as requested above. A failed copy recycles the bitmap here. A
     * successful copy hands the bitmap to the executor, so the JPEG encoding and file write happen
     * off the UI thread.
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

    private void disableUnlockButtons() {
        Drawable drawable = getResources().getDrawable(R.mipmap.lock_unavailable);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Any pending message 17 is cancelled before both unlock buttons are greyed out and made
        // unclickable.
        uiHandler.removeMessages(17);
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
}
