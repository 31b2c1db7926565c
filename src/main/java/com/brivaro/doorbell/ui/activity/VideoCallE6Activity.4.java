package com.brivaro.doorbell.ui.activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.doorbell.util.DoorbellUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.view.SlideToUnlockView;
import com.brivaro.doorbell.ui.view.ZoomTextureView;

import app.request2.UnlockTimeLoader;

import app.log.ToastLog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import app.storage.SecurePrefs;

import org.apache.commons.lang3.StringUtils;

import callback.CallDataListener;
import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import app.util.AppHolder;
import app.util.CustomDialog;
import app.util.EmptyChecker;
import app.util.MediaKeyUtils;
import app.util.PictureUtils;

/**
 * 视频、音频通话
 */
public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, CallDataListener {

    private static final String TAG = "VideoCallE6Activity";

    private static final int MSG_SAVE_IMAGE = 21; // 保存图片

    private static final int MSG_START_LOADING_ANIM = 23; // 开始加载动画

    private static final int MSG_SHOW_CALL_FRAGMENT = 17;

    private static final String PASS_STATUS_KEY = "SAFE_PWD_STATUS";

    private String imageUrl; //图片地址
    private RequestOptions imageRequestOptions;
    private SurfaceHolder surfaceHolder;// SurfaceView持有者
    private int deviceType; // 设备类型
    private boolean isLocalVideoOn;
    private boolean videoIsPlaying;
    private boolean isVideoMuted;
    private CustomDialog loadingDialog; // 开锁密码输入dialog
    private int elapsedSeconds;
    private AnimationDrawable loadingAnimation;
    private int callStatus;
    private int videoHeight;
    @BindView(com.brivaro.doorbell.R.id.btn_remote_unlock)
    TextView btnRemoteUnlock;
    @BindView(com.brivaro.doorbell.R.id.btn_remote_vl2_unlock)
    TextView btnRemoteVl2Unlock;
    @BindView(com.brivaro.doorbell.R.id.btn_replay)
    TextView btnRepaly;
    private DeviceDetailsInfo deviceInfo; // 设备详细信息
    private boolean isLockSubmitting; // 是否是提交密码
    private List eventList;
    private Button hangupButton;
    private TextView statusText; // 密码输入提示信息
    @BindView(com.brivaro.doorbell.R.id.iv_back)
    ImageView ivBack;
    private EditText lockPasswordInput; // 密码输入框
    private Camera camera;
    @BindView(com.brivaro.doorbell.R.id.lin_vl0_accept)
    LinearLayout linVl0Accept;
    @BindView(com.brivaro.doorbell.R.id.lin_vl2_accept)
    LinearLayout linVl2Accept;
    @BindView(com.brivaro.doorbell.R.id.ll_bottom_btn_parent)
    LinearLayout llBottomBtnParent;
    @BindView(com.brivaro.doorbell.R.id.ll_bottom_parent)
    LinearLayout llBottomParent;
    private String userName;
    private String deviceName; // 设备名称
    private String deviceId;
    /**
     * 密码输入布局
     */
    @BindView(com.brivaro.doorbell.R.id.rel_input_code)
    RelativeLayout rel_input_code;
    private ArrayBlockingQueue frameQueue;
    // SurfaceView绘图框
    @BindView(com.brivaro.doorbell.R.id.gl_surface_view)
    SurfaceView surfaceView;
    @BindView(com.brivaro.doorbell.R.id.textureView)
    ZoomTextureView textureView;
    @BindView(com.brivaro.doorbell.R.id.tv_close)
    ImageView tvCameraOne;
    @BindView(com.brivaro.doorbell.R.id.tv_screenshot)
    ImageView tvCameraThree;
    @BindView(com.brivaro.doorbell.R.id.tv_camera)
    ImageView tvCameraTwo;
    @BindView(com.brivaro.doorbell.R.id.tv_open_lock)
    TextView tvOpenLock;
    // 视频通话时设备名称
    @BindView(com.brivaro.doorbell.R.id.tv_devName)
    TextView tv_devName;
    // 视频加载状态时设备名称
    @BindView(com.brivaro.doorbell.R.id.tv_video_loading_devName)
    TextView tv_videoLoadingDevName;
    private SlideToUnlockView slideUnlockView; // 滑动开锁组件
    private int callMode;
    private boolean audioReady;
    int cameraType;
    int lockSubMode;
    int intercomEnabled;
    private final ArrayList replyOptions;
    private SecurePrefs token;
    private int audioMode;
    private int callStage;
    private boolean isAcceptVisible;
    private int callMode2; //当前呼叫状态：1：室内呼叫
    private int channelId;
    private int cameraWidth;
    private int cameraHeight;
    private boolean isHasCall;
    private boolean isUnlocking;
    private boolean buddyBusy;
    private boolean isCallError;
    private boolean buddyOnline;
    private int cameraIndex;
    private int videoOrientation;
    private int ringCount;
    private int hangupReason;
    private boolean answered;
    private int frameIndex;
    private int textureWidth;
    private boolean isPersonAnswered;
    private int callCategory;
    private int bitrateLevel;
    private boolean isVideoReady;
    private int lastAction;
    private int cameraSelection;
    private int unlockState;
    private boolean isSendCall;
    private int callSeq; //通话流水号
    private boolean isWaitingVideo; // 是否等待视频
    private boolean isNewCall; //是否是新来电
    private boolean isRecAnswer;
    private boolean inputBlocked;
    private final UiHandler uiHandler;
    private boolean inviteRequired;

    static void setLastAction(VideoCallE6Activity activity, int integer) {
        activity.lastAction = integer;
    }

    private int getMinPreviewFrameRate(Camera.Parameters cameraParameters) {
        // Starts at 15, so the result is never above 15 even if every supported rate is higher.
        // The supported-rates list is iterated without a null check.
        int minPreviewFps = 15; //default
        List<Integer> fps = cameraParameters.getSupportedPreviewFrameRates();
        for (Integer fp : fps) {
            minPreviewFps = Math.min(minPreviewFps, fp);
        }
        return minPreviewFps;
    }

    private void takeSnapshot() {
        ToastLog.toastShortRes(this, R.string.btn_snap_toast);
        //发送截屏事件
        EventBus.getDefault().post(new EventMessage(41, eventList));
    }

    private void selectCamera(int index) {
        cameraSelection = index;
        tvCameraOne.setImageResource(R.mipmap.camera_ing1);
        tvCameraTwo.setImageResource(R.mipmap.camera_ing2);
        tvCameraThree.setImageResource(R.mipmap.camera_ing3);
        // Every icon is first reset to its inactive image, then only the chosen one is
        // highlighted. Index 0 highlights tvCameraTwo and index 1 highlights tvCameraOne. Any
        // other index leaves all three inactive.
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
        // Only call categories 5 and 1 react to the camera choice. Picking camera 2 turns local
        // video and the speaker off and refreshes the layout.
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

    private Drawable loadDrawable(
            int code, int statusActive, int statusInactive) {
        // Only a code of exactly 1 selects the active resource. Any other value selects the
        // inactive one.
        int resId = code == 1 ? statusActive : statusInactive;
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable != null) {
            // Bounds must be set explicitly for drawables used as compound drawables, or they draw
            // with zero size.
            drawable.setBounds(
                    0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    private void onRectDrawn(float v, float v1, float v2, float v3) {
        ToastLog.logDebug(TAG, String.format("Rect drawn - startX:%.2f startY:%.2f endX:%.2f endY:%.2f",
                v, v1, v2, v3));
        String cors = mapRectToDevice(v, v1, v2, v3);
        ToastLog.logDebug(TAG, "Calculated coordinates: " + cors);
        setPrivacyMask(cors);
    }

    private void showOpenLockDialog(String msg) {
        // Reset on every open so a new dialog starts out not submitting.
        isLockSubmitting = false;
        loadingDialog = CustomDialog.show(this);
        View dialogView = loadingDialog.inflateContent(com.brivaro.doorbell.R.layout.dialog_view_open_lock);
        statusText = dialogView.findViewById(com.brivaro.doorbell.R.id.tv_open_lock_message);
        lockPasswordInput = dialogView.findViewById(com.brivaro.doorbell.R.id.et_input_lock_passwd);
        hangupButton = dialogView.findViewById(com.brivaro.doorbell.R.id.btn_submit_open_lock);
        hangupButton.setOnClickListener(new OpenLockClickListener());
        if (StringUtils.isNotBlank(msg)) {
            statusText.setText(msg);
        }
        lockPasswordInput.addTextChangedListener(new PasswordTextWatcher());
        loadingDialog.show();
        // This check comes after show() has already used the dialog, so it cannot catch a null.
        if (loadingDialog != null) {//这里可以动态改变dialog的大小
            //获取屏幕宽度
            int width = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams attributes = loadingDialog.getWindow().getAttributes();
            //dialog的宽度为屏幕宽度减100
            attributes.width = width - 100;
            loadingDialog.getWindow().setAttributes(attributes);
        }
        DoorbellUtils.showKeyboardDelayed(lockPasswordInput);
    }

    static void setCamera(VideoCallE6Activity activity, Camera camera) {
        activity.camera = camera;
    }

    private void requestUnlockInfo() {
        ToastLog.logDebug(TAG, "\u83b7\u53d6\u5f00\u9501\u4fe1\u606f");
        UnlockTimeLoader loader = new UnlockTimeLoader(AppHolder.getDoorBellService().getAccount(),
                AppHolder.getDoorBellService().getToken(), deviceId,
                this::onUnlockInfo);
        loader.fetchLastUnlockTime();
    }

    private void onHangupClick(View v) {
        hangUp(false, 0);
    }

    private void updateReplyButtons() {
        // Reply options exist only for device type 71 with voice support. Every other type hides
        // the reply button.
        if (deviceType == 71) {
            ToastLog.logError(TAG, "\u9700\u8981\u5224\u65ad\u95e8\u94c3");
            DeviceDetailsInfo bean =
                    DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, userName);
            if (!EmptyChecker.isEmpty(bean)) {
                int speaker = bean.getIsSupportVoice();
                ToastLog.logError(TAG, "\u9700\u8981\u5224\u65ad\u95e8\u94c3" + speaker);
                if (speaker == 1) {
                    btnRepaly.setVisibility(View.VISIBLE);
                    // The list is cleared before refilling so that repeated calls do not duplicate
                    // the four reply entries.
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

    private void getIntentData() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("bid");
        isVideoMuted = intent.getBooleanExtra("useOnlyVoice", false);
        audioReady = intent.getBooleanExtra("inComingFlag", false);
        buddyBusy = getIntent().getBooleanExtra("isWakeUp", false);
        callMode2 = intent.getIntExtra("op_type", 0);
        // Defaults of -1 for the channel and the operation time mark them as absent. Later code
        // tests callStage against -1.
        channelId = getIntent().getIntExtra("channelId", -1);
        buddyOnline = getIntent().getBooleanExtra("online", true);
        callStage = getIntent().getIntExtra("operationTime", -1);
        answered = getIntent().getBooleanExtra("isTs", false);
        inputBlocked = getIntent().getBooleanExtra("isSetPrivacy", false);
        imageUrl = getIntent().getStringExtra("imgUrl");
        ToastLog.logError(TAG, "\u662f\u5426\u662f\u5ba4\u5185\u547c\u53eb\uff1a" + callMode2, "...imgUrl", imageUrl);
    }

    static void setCallStatus(VideoCallE6Activity activity, int integer) {
        activity.callStatus = integer;
    }

    private void onViewClick(View v) {
        handleViewClick();
    }

    private void checkSafePassword() {
        // A stored non-zero status means a safe password is set, so the code input is shown before
        // any unlock. Zero goes straight to the unlock checks.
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
                if (timestamp - getStartTime(VideoCallE6Activity.this) > 3 * 1000){
                    setUnlockTimestamp(VideoCallE6Activity.this, timestamp);
                    // Locking stores state 4 and cancels the timers. Unlocking below stores state
                    // 0 and reports a play-status change.
                    setUnlockState(VideoCallE6Activity.this, 4);
                    cancelTimers(VideoCallE6Activity.this);
                    (new Handler()).postDelayed(getUnlockSlider(VideoCallE6Activity.this)::reset, 3 * 1000);
                }
            }

            @Override
            public void onUnlocked() {
                long timestamp = System.currentTimeMillis();
                if (timestamp - getStartTime(VideoCallE6Activity.this) > 3 * 1000){
                    setUnlockTimestamp(VideoCallE6Activity.this, timestamp);
                    setUnlockState(VideoCallE6Activity.this, 0);
                    onPlayStatusChanged(VideoCallE6Activity.this);
                    (new Handler()).postDelayed(getUnlockSlider(VideoCallE6Activity.this)::reset, 3 * 1000);
                }
            }
        });
    }

    private void initData() {
        initDeviceData();
        initCallData();
    }

    private void initUI() {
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
            // On an outgoing call both unlock buttons are hidden unless hangupReason and
            // frameIndex are both 1. An incoming call hides them only when frameIndex is 0.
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
            // The texture view is shown only when the device is not type 1031 and no call is
            // ready. A ready call switches to VR mode instead.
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
                // A value of -1 means unset and enables the intercom, except for type 1018 with
                // camera type 1. A value of 1 enables it, and anything else disables it.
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
                cameraIndex = deviceInfo.getCameraId();
                videoOrientation = deviceInfo.getToWayVideo();
                // For op_type 1 the sub camera id is used when it is set, otherwise 0, and camera
                // button 1 is selected.
                if (callMode2 == 1) {
                    isVideoReady = false;
                    if (deviceInfo.getSubCameraId() != -1) {
                        cameraIndex = deviceInfo.getSubCameraId();
                    } else {
                        cameraIndex = 0;
                    }
                    selectCamera(1);
                }
            }
            // Rotation is taken from the final cameraIndex, so it must come after the op_type
            // override above.
            textureView.setRotation(PictureUtils.getInstance().getBackCameraRotation(cameraIndex));
            ToastLog.logDebug(TAG, "\u5f53\u524d\u89c6\u9891\u65cb\u8f6c\u65b9\u5411\uff1a", cameraIndex);
            // The call fragment is shown only when an operation time was passed in and
            // hangupReason is not 1.
            if (callStage != -1 && hangupReason != 1) {
                uiHandler.sendEmptyMessage(MSG_SHOW_CALL_FRAGMENT);
            }
            // Types 68, 69 and 71, and op_types 1 and 2, never get unlock buttons. Only the
            // remaining cases bind the password watcher.
            if (deviceType == 68 || deviceType == 69 || deviceType == 71) {
                btnRemoteUnlock.setVisibility(View.GONE);
                btnRemoteVl2Unlock.setVisibility(View.GONE);
            } else {
                if (callMode2 == 1 || callMode2 == 2) {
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

        // Message 0 is queued for 25 s after setup.
        uiHandler.sendEmptyMessageDelayed(0, 25 * 1000);

        // Playing music is paused for the call, and the flag records that it was playing.
        if(MediaKeyUtils.isMusicPlaying(this)){
            isSongplay = true;
            MediaKeyUtils.sendMediaPauseKey();
        }

        token.putString("t1_active_call_wake_up", deviceId);

        AppHolder.getDoorBellService().notifyCallActive();

        EventBus.getDefault().post(new EventMessage(197, true));

        applyLayoutState(isAcceptVisible, isLocalVideoOn);
        // 初始化UI尺寸
        initLayoutSize();

        uiHandler.sendEmptyMessage(MSG_START_LOADING_ANIM); // 开启加载动画

        if (StringUtils.isNotBlank(imageUrl)) {
            loadImage(imageUrl, ivBack);
        }

        // 设置隐私区域遮盖
        setupPrivacyMask();
        // Panorama devices replace both unlock buttons with the slide-to-unlock view, overriding
        // any visibility set earlier.
        if (PictureUtils.getInstance().isPanoramaType(deviceType)) {
            btnRemoteUnlock.setVisibility(View.GONE);
            btnRemoteVl2Unlock.setVisibility(View.GONE);
            setupSlideUnlock();
        }
    }

    static void setOperationTime(VideoCallE6Activity activity, int integer) {
        activity.callStage = integer;
    }

    // 按类型映射对应等级
    private int getQualityLevel(int type) {
        // Types 1, 2, 4 and 7 map to level 2, types 3 and 5 to level 3, and every other type to
        // level 1.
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
        // The options object is created once and reused on later loads.
        if (imageRequestOptions == null) {
            imageRequestOptions = new RequestOptions();
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            imageRequestOptions.dontAnimate().priority(Priority.HIGH).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            int videoOrientation = 0;
            if (PictureUtils.getInstance().supportsImageRotation(deviceType)
                    || deviceType == 30003) {
                videoOrientation = PictureUtils.getInstance().getImageRotation(userName,
                        deviceId, deviceType);
                // Op_types 1 and 2 always display the snapshot unrotated, whatever the stored
                // rotation.
                if (callMode2 == 1 || callMode2 == 2) {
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

    static void setRingCount(VideoCallE6Activity activity, int integer) {
        activity.ringCount = integer;
    }

    private void recalculateSize() {
        // VR layout replaces all per-device sizing, so the switch below is skipped entirely.
        if (isCallReady()) {
            applyVrLayout();
            return;
        }

        switch (deviceType) {
            case 47:
            case 1005:
                // Width follows the camera's aspect ratio at the current height, e.g. height 720
                // with a 1280x720 camera gives 720*1280/720 = 1280. The camera height must be
                // non-zero or this divides by zero.
                textureWidth = videoHeight * cameraWidth / cameraHeight;
                layoutSurfaceView();
                break;

            case 71:
                // The incoming height becomes the width and the height is recomputed at 1080:1920,
                // e.g. 1920 becomes a width of 1920 and a height of 1080.
                textureWidth = videoHeight;
                videoHeight = textureWidth * 1080 / 1920;
                layoutTextureView();
                break;

            case 68:
            case 69:
                // Same swap as above but at a 3:4 ratio, e.g. 800 becomes a width of 800 and a
                // height of 600.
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
                if (cameraIndex != 4 && cameraIndex != 5) {
                    textureWidth = videoHeight * 3 / 2;
                } else {
                    textureWidth = videoHeight;
                    // Integer division happens before the multiply, so the result is rounded down
                    // to a multiple of 4. For example, 1000 gives 333*4 = 1332, not 1333.
                    videoHeight = textureWidth / 3 * 4;
                }
                layoutTextureView();
                break;

            case 1021:
            case 1026:
            case 1027:
                if (cameraIndex == 5) {
                    textureWidth = videoHeight;
                    // Camera index 5 uses a 600:1024 height, e.g. a width of 1024 gives a height
                    // of 600.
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
                if (cameraIndex != 4 && cameraIndex != 5) {
                    // Square cameras keep width equal to height. Otherwise the width is widened by
                    // 864/480, e.g. 480 becomes 864.
                    if (cameraWidth != cameraHeight) {
                        textureWidth = videoHeight * 864 / 480;
                    } else {
                        textureWidth = videoHeight;
                    }
                } else {
                    textureWidth = videoHeight;
                    if (cameraIndex == 5) {
                        if (cameraWidth != cameraHeight) {
                            // For index 5 the height, not the width, is scaled by 864/480, so the
                            // view becomes taller than it is wide.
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
                // Unlike the other branches this one calls no layout method, so only textureWidth
                // changes here. The height and width are swapped relative to the other cases, e.g.
                // height 1000 with a 1920x1080 camera gives 1000*1080/1920 = 562. A zero camera
                // width divides by zero.
                textureWidth = videoHeight * cameraHeight / cameraWidth;//缩放计算一下
                break;

            case 1045:
                textureWidth = videoHeight * 1280 / 720;
                layoutTextureView();
                break;

            default:
                // Any device type not listed falls back to 4:3 on the SurfaceView, e.g. 600 gives
                // a width of 800.
                textureWidth = (videoHeight * 4) / 3;
                layoutSurfaceView();
                break;
        }

        // Runs after the switch so the drawing overlay matches the final width and height,
        // including cases where the height was rewritten.
        updateDrawRectLayout(textureWidth, videoHeight);

        // The labels are crossed: the first value logged is the height and the second is the
        // width.
        ToastLog.logDebug(TAG, " \u91cd\u65b0\u8ba1\u7b97\u7684\u5bbd: ", videoHeight,
                " \u91cd\u65b0\u8ba1\u7b97\u7684\u9ad8: ", textureWidth);
    }

    private void logCallState(String state) {
        ToastLog.logDebug(TAG, "call-state[", state, "] seq:", callSeq, " channelId:", channelId, " isHasCall:", isHasCall,
                " isSendCall:", isSendCall, " isCallError:", isCallError, " isNewCall:", isNewCall, " isRecAnswer:", isRecAnswer,
                " videoIsPlaying:", videoIsPlaying, " isWaitingVideo:", isWaitingVideo, " opType:", callMode2,
                " devRole:", deviceType, " thread:", Thread.currentThread().getName());
    }

    static void setElapsedSeconds(VideoCallE6Activity activity, int i) {
        activity.elapsedSeconds = i;
    }
}
