package com.brivaro.doorbell.ui.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import callback.VideoFrameCallback;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.PwdEditText;
import com.brivaro.doorbell.ui.view.SlideToUnlockView;
import com.brivaro.doorbell.ui.view.VRVideoView;
import com.brivaro.doorbell.ui.view.ZoomTextureView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.buddy.BuddyTypeSingleton;
import app.data.entity.SmartDevInfo;
import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;

import listener.OnOptionsConfirmListener;
import app.event.EventMessage;
import org.apache.commons.lang3.StringUtils;
import picker.OptionsPickerBuilder;
import pickerview.OptionsPicker;
import prefs.SharedPrefs;
import app.doorbell.util.DoorbellUtils;
import tools.ToastUtils;
import utils.AppStatus;
import app.util.BiometricAuthHelper;
import app.util.EmptyChecker;
import app.util.MediaPayload;
import app.util.PictureUtils;
import app.util.VoiceParamsUtils;

public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, VideoFrameCallback {
    private SurfaceHolder surfaceHolder;
    private int deviceType;
    private AudioManager audioManager;
    private boolean isRecording;
    private boolean capturePending;
    private boolean answeredVideo;
    private String privacyMaskConfig;
    private AnimationDrawable loadingAnimation;
    private int videoHeight;
    @BindView(R.id.dragSurface)
    SurfaceView dragSurface;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private OptionsPicker voiceReplyPicker;
    private String userName;
    private SurfaceHolder previewHolder;
    private String deviceNick;
    private String deviceUid;
    @BindView(R.id.ped_pwd)
    PwdEditText ped_pwd;
    private String deviceId;
    private String buddyName;
    @BindView(R.id.rel_input_code)
    RelativeLayout rel_input_code;
    private ArrayBlockingQueue frameQueue;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    private CoverSaveThread previewFrameThread;
    @BindView(R.id.textureView)
    ZoomTextureView textureView;
    @BindView(R.id.tv_mic_hold_hint)
    TextView tvMicHoldHint;
    @BindView(R.id.vrVideoView)
    VRVideoView vrVideoView;
    private LoadingDialog loadingDialog;
    private MediaPayload pendingFrame;
    private SlideToUnlockView slideUnlockView;
    private int reconnectCount;
    int cameraType;
    int speechMode;
    int intercomMode;
    private final ArrayList replyOptions;
    private SharedPrefs prefs;
    private int netType;
    private int callRecordCount;
    private long videoDuration;
    private long audioDuration;
    private long sessionDuration;
    private int deviceClass;
    private int callMode;
    private int channelId;
    private boolean hasCall;
    private boolean isUnlocking;
    private boolean soundChanged;
    private boolean buddyBusy;
    private boolean inviteRequired;
    private boolean buddyOnline;
    private int videoOrientation;
    private TabBuddyInfo buddyInfo;
    private boolean isFirstFrame;
    private int textureWidth;
    private boolean udpMode;
    private int targetVoiceLevel;
    private int targetVoiceDb;
    private int callStatus;
    private String previewResolution;
    private int exitDelaySeconds;
    private FrameRenderThread frameThread;
    private boolean frameReady;
    private long lastOpenTime;
    private int rapidOpenCount;
    private boolean isWaitingVideo;
    boolean isDeviceOnline;
    private boolean vrMode;
    private boolean isNewCall;
    private String rtcServerIp;
    private int rtcServerPort;
    private int buddyStatus;
    private final ExecutorService executor;
    private final UiHandler uiHandler;
    private volatile boolean sessionActive;
    private boolean stopped;
    private int previewWidth;
    private int previewHeight;
    private boolean isLandscape;
    private boolean paused;

    // Opens the front camera preview on the small surface and queues its frames
    private void initSurfaceCamera() {
        Log.i("VideoCallE6Activity", "surface init camera");
        // The preview camera is set up only for call modes 1 and 2 with videoOrientation 1; in
        // every other case the small surface stays as it is and no camera is opened.
        int mode = callMode;
        if ((mode == 1 || mode == 2) && videoOrientation == 1) {
            if (StringUtils.isNotEmpty(previewResolution)) {
                // previewResolution is expected as "<width>X<height>" with an upper-case X, e.g.
                // "1280X720" gives previewWidth 1280 and previewHeight 720; a string without the X
                // makes split[1] throw.
                String[] split = previewResolution.split("X");
                previewWidth = Integer.parseInt(split[0]);
                previewHeight = Integer.parseInt(split[1]);
            }
            dragSurface.setVisibility(0);
            frameQueue = new ArrayBlockingQueue<>(10);
            (previewFrameThread = new CoverSaveThread()).start();
            (previewHolder = dragSurface.getHolder()).addCallback(new SurfaceHolder.Callback() {
                // Frames are queued only after the call is answered and while the activity is
                // neither stopped nor paused, so the camera can preview without feeding the
                // encoder path.
                private void onPreviewFrame(byte[] data, Camera camera) {
                    if (!VideoCallE6Activity.getAnsweredVideo(VideoCallE6Activity.this)) {
                        return;
                    }
                    if (!VideoCallE6Activity.isStopped(VideoCallE6Activity.this)
                            && !VideoCallE6Activity.isPaused(VideoCallE6Activity.this)) {
                        if (data == null) {
                            return;
                        }
                        // The queue holds 10 items; once more than 8 are waiting it is emptied
                        // before adding, so a slow consumer drops a backlog of old frames rather
                        // than making add() throw on a full queue.
                        if (VideoCallE6Activity.getFrameQueue(VideoCallE6Activity.this).size() > 8) {
                            VideoCallE6Activity.getFrameQueue(VideoCallE6Activity.this).clear();
                        }
                        VideoCallE6Activity.getFrameQueue(VideoCallE6Activity.this).add(data);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Camera index 1 is opened, which is the front camera on most devices; the
                    // open happens only when the surface exists because setPreviewDisplay needs a
                    // live holder.
                    VideoCallE6Activity.setCamera(VideoCallE6Activity.this, Camera.open(1));
                    Log.i("VideoCallE6Activity", "surface init open");
                    try {
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this)
                                .setPreviewDisplay(VideoCallE6Activity.getPreviewHolder(VideoCallE6Activity.this));
                        Camera.Parameters params = VideoCallE6Activity.getCamera(VideoCallE6Activity.this).getParameters();
                        int orientation = PictureUtils.getInstance().getCameraDisplayOrientation(VideoCallE6Activity.this);
                        params.setPreviewFrameRate(VideoCallE6Activity.getPreviewFrameRate(VideoCallE6Activity.this, params));
                        // The preview is always requested at 1280x720, whatever previewWidth and
                        // previewHeight were parsed above.
                        params.setPreviewSize(1280, 720);
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this).setDisplayOrientation(orientation);
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this).setParameters(params);
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this)
                                .setPreviewCallback((data, previewCamera) -> onPreviewFrame(data, previewCamera));
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this).startPreview();
                        // This flag is set only after startPreview succeeds; surfaceDestroyed
                        // checks it so a camera that failed to start is never stopped or released
                        // twice.
                        VideoCallE6Activity.setPreviewStarted(VideoCallE6Activity.this, true);
                    } catch (Exception e) {
                        Log.e("VideoCallE6Activity", "surface init Error2:" + e.getMessage());
                        // On any setup failure the camera is released and cleared at once, so the
                        // device camera is not left held by this activity.
                        VideoCallE6Activity.getCamera(VideoCallE6Activity.this).release();
                        VideoCallE6Activity.setCamera(VideoCallE6Activity.this, null);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.i("VideoCallE6Activity", "surface init camera surfaceDestroyed");
                    if (!VideoCallE6Activity.isPreviewStarted(VideoCallE6Activity.this)) {
                        return;
                    }
                    // Teardown order matters: the preview callback is removed before stopPreview
                    // so no frame arrives for a camera being released, and release comes last.
                    VideoCallE6Activity.getPreviewHolder(VideoCallE6Activity.this).removeCallback(this);
                    VideoCallE6Activity.getCamera(VideoCallE6Activity.this).setPreviewCallback(null);
                    VideoCallE6Activity.getCamera(VideoCallE6Activity.this).stopPreview();
                    VideoCallE6Activity.getCamera(VideoCallE6Activity.this).lock();
                    VideoCallE6Activity.getCamera(VideoCallE6Activity.this).release();
                    VideoCallE6Activity.setCamera(VideoCallE6Activity.this, null);
                }
            });
        }
    }

    private void renderBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            boolean recycleOther = true;
            try {
                bitmap.setHasAlpha(true);
                int status = this.callStatus;
                // While callStatus is 1 or 2 the bitmap is not recycled by this method or by
                // drawFrame, because it is still in use after drawing.
                if (status == 1 || status == 2) {
                    recycleOther = false;
                }
                if (vrMode) {
                    // In VR mode a frame that cannot get the texture view's slot is recycled and
                    // dropped straight away, so a busy renderer does not build up live bitmaps.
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
                    // The snapshot hook runs before the texture is resized and drawn, because
                    // drawFrame may recycle the bitmap afterwards.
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

    static boolean isFrameReady(VideoCallE6Activity activity) {
        return activity.frameReady;
    }

    static void pushFrame(VideoCallE6Activity activity, byte[] data, int length) {
        activity.decodeAndRender(data, length);
    }

    private void refreshDeviceInfo() {
        capturePending = prepareCoverFile();
        queryDeviceParams();
        if (isVideoCallType()) {
            targetVoiceLevel = VoiceParamsUtils.getInstance().getTargetVoiceLevel(securePrefs);
            targetVoiceDb = VoiceParamsUtils.getInstance().getTargetVoiceDb(securePrefs);
            // A device of type 1025, or one that PictureUtils maps to 1025, is handled as type
            // 1020 with cameraType 0 when speechMode is 0.
            if (deviceType == 1025 && speechMode == 0
                    || PictureUtils.getInstance().getDeviceRole(deviceType, deviceId, userName) == 1025 && speechMode == 0) {
                deviceType = 1020;
                cameraType = 0;
            }
        }
        Log.d("VideoCallE6Activity", "设备类型：" + deviceType);
        refreshMailStatus();
    }

    private void decodeAndRender(byte[] data, int length) {
        // Null data or a length of zero or less is ignored, and nothing is decoded until the
        // texture view reports it is ready to draw.
        if (data != null && length > 0) {
            ZoomTextureView textureView = this.textureView;
            if (textureView != null && textureView.isReadyToDraw()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_8888 keeps the alpha channel that renderBitmap turns on with
                    // setHasAlpha.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inDither = true;
                    // VR frames are decoded at full size because the VR view resizes them itself;
                    // other frames are subsampled to fit the texture view, e.g. a sample size of 2
                    // halves both sides and quarters the memory.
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

    private void setPrivacyMask(String str) {
        privacyMaskConfig = str;
        ToastUtils.logDebug("VideoCallE6Activity", "Updated privacy mask coordinates: " + privacyMaskConfig);
    }

    static boolean isPaused(VideoCallE6Activity activity) {
        return activity.paused;
    }

    static void setMuteState(VideoCallE6Activity activity, boolean muted) {
        activity.onAudioStateChanged(muted);
    }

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
                // The check runs only once at least six characters are typed; on a match the lock
                // is opened, the field cleared and the entry panel hidden, otherwise an error
                // toast is shown.
                if (inputValue.length() >= 6) {
                    // The stored password key is deviceId followed by the device serial and
                    // "-SAFE_PWD_VALUE", so each device keeps its own value.
                    if (inputValue.equals(VideoCallE6Activity.this.securePrefs.getString(VideoCallE6Activity.getDeviceId(VideoCallE6Activity.this)
                            + VideoCallE6Activity.getDeviceSn(VideoCallE6Activity.this) + "-SAFE_PWD_VALUE"))) {
                        VideoCallE6Activity.openLock(VideoCallE6Activity.this);
                        VideoCallE6Activity.this.ped_pwd.clearText();
                        VideoCallE6Activity.this.rel_input_code.setVisibility(View.GONE);
                    } else {
                        ToastUtils.toastTextWithDuration(VideoCallE6Activity.this.getApplicationContext(),
                                VideoCallE6Activity.this.getResources().getString(R.string.login_pwd_error_hint), 1);
                    }
                }
            }
        });
    }

    private void layoutSurfaceView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, textureWidth);
        params.gravity = 17;
        surfaceView.setLayoutParams(params);
    }

    private void loadRtcServer() {
        // UDP mode and the default mode read separate address keys; when a key is missing the IP
        // falls back to "" and the port to 0.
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
        activity.resetCallSession();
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
                    deviceUid = smartDevInfo.getSid();
                    buddyName = smartDevInfo.getName();
                    deviceType = smartDevInfo.getRole();
                    userName = smartDevInfo.getUserName();
                }
            }
        } else {
            speechMode = buddyInfo.getSpeech();
            intercomMode = buddyInfo.getIntercom();
            deviceNick = buddyInfo.getNick();
            deviceUid = buddyInfo.getUid();
            buddyName = buddyInfo.getName();
            deviceType = buddyInfo.getRole();
            deviceClass = buddyInfo.getDevice_class();
            userName = buddyInfo.getUserName();
            // buddyStatus 0 marks the buddy offline; any other status leaves buddyOnline as it
            // was.
            if ((buddyStatus = buddyInfo.getBuddyStatus()) == 0) {
                buddyOnline = false;
            }
        }
        // The raw role is first mapped by device class and then by PictureUtils, and the order
        // matters because the second step takes the result of the first.
        deviceType = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, deviceType);
        deviceType = PictureUtils.getInstance().getDeviceRole(deviceType, deviceId, userName);
        updateReplyButtons();
    }

    private void layoutTextureView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textureWidth, videoHeight);
        params.gravity = 17;
        textureView.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(textureWidth, videoHeight);
        params2.addRule(13);
        ivBack.setLayoutParams(params2);
    }

    private void startUnlockFlow() {
        // Indoor devices unlock through biometrics when that is enabled for this user and device,
        // and through the safe password otherwise; other devices show a toast when getLockStatus()
        // is 0 and an open-lock dialog for any other status.
        if (PictureUtils.getInstance().isIndoorDeviceType(deviceType)) {
            if (securePrefs.getBoolean(userName + deviceId + "isBiometricStatus")) {
                BiometricAuthHelper.getInstance(this).initBiometricPrompt(this);
                BiometricAuthHelper.getInstance(this).setAuthCallback(new BiometricAuthHelper.AuthCallback() {
                    @Override
                    public void onAuthSucceeded() {
                        VideoCallE6Activity.openLock(VideoCallE6Activity.this);
                    }

                    @Override
                    public void onAuthFailed() {
                    }
                }).authenticate();
            } else {
                checkSafePassword();
            }
        } else if (getLockStatus() == 0) {
            ToastUtils.toastShortMessage(this, getString(R.string.e1pro_door_open));
        } else {
            showOpenLockDialog(null);
        }
    }

    public void openVideoCall(boolean updateChannelId) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // rapidOpenCount only counts calls that come more than 800 ms after the previous one;
            // lastOpenTime is updated on every call.
            if (currentTimeMillis - lastOpenTime > 800L) {
                rapidOpenCount++;
            }
            lastOpenTime = currentTimeMillis;
            logCallState("videoCallOpen-enter updateChannelId=" + updateChannelId);
            // When an invite is required and no channel exists yet (channelId below 0), the invite
            // is sent again instead of starting a new session.
            if (inviteRequired && updateChannelId && channelId < 0) {
                ToastUtils.logError("VideoCallE6Activity", "二次呼叫....");
                logCallState("videoCallOpen-sendAgain");
                inviteAgain();
                return;
            }
            // A new or already running call blocks a second start; hasCall is set before
            // handleCallOpening so a repeat tap while it opens is skipped.
            if (isNewCall || hasCall) {
                if (hasCall) {
                    ToastUtils.logDebug("VideoCallE6Activity", "当前存在会话, 跳过呼叫 isHasCall: " + hasCall);
                }
                logCallState("videoCallOpen-skip-newOrHasCall");
                return;
            }
            buddyBusy = false;
            hasCall = true;
            ToastUtils.logDebug("VideoCallE6Activity", "开始新的视频通话...");
            logCallState("videoCallOpen-start");
            handleCallOpening();
        } catch (Exception e) {
            ToastUtils.toastShortText(this, getString(R.string.hc_double_dev_video_call_start_failed, e.getMessage()));
        }
    }

    public void setSoundMode() {
        if (isAutoCloseReason()) {
            DoorBellService.client.getSdkClient().changeSound(0);
        } else {
            DoorBellService.client.setDoorbellSound(0);
        }
    }

    public void showVoiceReplyPicker() {
        ToastUtils.logDebug("VideoCallE6Activity", " replyVoiceSelector() start... ");
        voiceReplyPicker = new OptionsPickerBuilder(this, new OnOptionsConfirmListener() {
            @Override
            public void onOptionsSelect(int selectedIndex, int secondIndex, int thirdIndex, View view) {
                DoorBellService.client.replyVoice(VideoCallE6Activity.getDeviceSn(VideoCallE6Activity.this), selectedIndex);
                VideoCallE6Activity.this.showLoading();
                // Message 31 is posted ten seconds after a voice reply is sent, as a timeout while
                // the loading dialog shows.
                VideoCallE6Activity.getUiHandler(VideoCallE6Activity.this).sendEmptyMessageDelayed(31, 10000L);
                VideoCallE6Activity.getVoiceReplyPicker(VideoCallE6Activity.this).dismiss();
            }
        }, null).setTitleText("语音回复").setSubmitCancelTextSize(20).setTitleSize(18).setContentTextSize(14)
                .setLineSpacingMultiplier(2.0F)
                .setDividerColor(getResources().getColor(R.color.protocol_line_bg)).setSelectOption(0)
                .setBackgroundColor(-1).setTitleBackgroundColor(-1)
                .setTitleColor(getResources().getColor(R.color.settings_left_tv_color))
                .setCancelColor(getResources().getColor(R.color.service_cloud_plan_three))
                .setSubmitColor(getResources().getColor(R.color.settings_restart_btn_bg))
                .setCenterTextColor(getResources().getColor(R.color.settings_left_tv_color))
                .setCenterLabel(true).setOutsideCancelable(false).build();
        voiceReplyPicker.setPicker(replyOptions);
        voiceReplyPicker.show();
    }

    public void reportSessionData() {
        ToastUtils.logDebug("VideoCallE6Activity", " onStop() reportedVideoCallData() start... ");
        // sessionDuration holds the start time until this point and is turned into elapsed
        // milliseconds here, so this method must run only once per session.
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
        // Audio or video durations above 600000 ms (ten minutes) are reported as 0.
        if (audioDuration > 600000L) {
            audioDuration = 0L;
        }
        if (videoDuration > 600000L) {
            videoDuration = 0L;
        }
        long duration = sessionDuration;
        // Sessions shorter than 6000 ms are reported only if the video was answered.
        if (duration < 6000L) {
            if (!answeredVideo) { // 没有接通, 不上报数据
                ToastUtils.logDebug("VideoCallE6Activity", "session is to short");
                return;
            }
        } else {
            ToastUtils.logDebug("VideoCallE6Activity", "session time:", duration);
        }
        try {
            // Upload runs on the executor so that stopping the activity does not wait on the
            // network.
            executor.submit(() -> {
                submitSessionData();
            });
        } catch (Exception e) {
            ToastUtils.logDebug("VideoCallE6Activity", "submit session data failed!");
            e.printStackTrace();
        }
    }

    @Override
    public void onFrameStalled() {
        uiHandler.sendEmptyMessage(22);
    }

    public void onDeviceOffline() {
        ToastUtils.logDebug("VideoCallE6Activity", "sorry device is offline");
        TabBuddyInfo buddy = findBuddyInfo();
        if (!EmptyChecker.isEmpty(buddy) && buddy.getBuddyStatus() == 0) {
            ToastUtils.logDebug("VideoCallE6Activity", "vl0 is offline in 8s,auto close session");
            hangUpIfOffline();
        }
    }

    @Override
    public void onFrameReceived(Bitmap bitmap, int length) {
        if (!stopped && !paused) {
            frameReady = true;
            // Until the video is answered, every frame posts message 22 to the UI handler.
            if (!answeredVideo) {
                uiHandler.sendEmptyMessage(22);
            }
            // A single MediaPayload is reused; a newer frame replaces the bitmap and resets
            // initialized, so the render thread only ever draws the latest one.
            MediaPayload payload = this.pendingFrame;
            if (payload == null) {
                this.pendingFrame = new MediaPayload(false, bitmap);
            } else {
                payload.bitmap = bitmap;
                payload.initialized = false;
            }
            // The render thread is started lazily on the first frame and only if it is not already
            // running.
            if (!frameThread.isAlive()) {
                frameThread.start();
            }
        }
    }

    /**
     * 视频通话时设备不在线操作
     */
    public void hangUpIfOffline() {
        if (answeredVideo) {
            ToastUtils.toastTextWithDuration(this, getString(R.string.remind_device_offline), 0);
            hangUp(false, 4);
        } else {
            // Before answering, an offline device hangs up with reason 4 unless the buddy is busy;
            // a busy offline device hangs up with reason 5 only when its type is not in the listed
            // set.
            boolean online = isDeviceOnline;
            if (!online && !buddyBusy) {
                ToastUtils.toastTextWithDuration(this, getString(R.string.remind_device_offline), 0);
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

    public void hangUp(boolean skipWait, int hangUpReason) {
        ToastUtils.logError("===========挂断=", hangUpReason);
        // sessionActive guards against a second hang-up, and it is cleared before any teardown
        // work so a nested call returns at once.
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
        // Rejecting or closing the remote call runs on the executor so it does not hold up the UI
        // thread during teardown.
        executor.submit(() -> {
            rejectOrCloseCall();
        });
        endCallOnce();
        DoorbellUtils.stopFrameAnimation();
        uiHandler.removeMessages(45);
        uiHandler.removeMessages(8);
        uiHandler.removeMessages(15);
        isUnlocking = false;
        // The main surface callback is removed so surface events do not reach an activity that is
        // ending.
        surfaceHolder.removeCallback(this);
        AppStatus.getInstance().setShadowStatus(false);
        prefs.putString("t1_active_call_wake_up", null);
        EventBus.getDefault().post(new EventMessage(197, false));
        ToastUtils.logDebug("VideoCallE6Activity", "挂断方式" + hangUpReason);
        prefs.putLong(deviceId + "close_video", System.currentTimeMillis());
        // With skipWait false and a non-zero exitDelaySeconds, finishing is deferred through
        // message 32; -1 means the default 3000 ms, and e.g. 2 means 2000 ms.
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

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, which becomes
        // 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    public String padTwoDigits(int value) {
        String strV = String.valueOf(value);
        // Only single-character strings are padded, so 7 gives "07"; a negative value such as -5
        // is already two characters and is returned as "-5".
        return strV.length() == 1 ? "0" + strV : strV;
    }

    public void dismissLoading() {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.close();
        }
        // Message 19 is the 20-second loading timeout posted by showLoading, so it is cancelled
        // together with the dialog.
        uiHandler.removeMessages(19);
    }

    public TabBuddyInfo findBuddyInfo() {
        return BuddyInfoService.getInstance().findByBidAndUser(deviceId, userName);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
        // Message 19 is posted as a 20-second timeout so the loading dialog cannot stay up forever
        // if no reply arrives.
        uiHandler.sendEmptyMessageDelayed(19, 20000L);
    }
}
