/*
 * Runs one live video call with a remote device. It reads the device's records from local stores
 * and opens the call on the main video surface once that surface exists and the client is logged
 * in; some roles first go through a repeated wake-up. Progress arrives two ways: as EventBus
 * events in onRefreshDevList (connection, first frame, wake-up, login, lock results) and as timed
 * VideoHandler messages that drive the loading percentage, the no-video timeout, the call clock
 * and the unlock retries and timeouts. Every exit path goes through closeCall, which hangs up
 * once, sends the call report and finishes the activity 200 ms later. When op_type is 1, the
 * phone's own camera previews onto a small overlay surface, and each YV12 frame is rotated into
 * the layout AvEncoder reports and queued in videoFrameQueue. Orientation starts locked to
 * portrait and is handed to the sensor after the first frame; each rotation re-runs the layout in
 * adaptScreenOrientation.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.brivaro.doorbell.ui.common.adapter.DeviceListAdapter;

import codec.AvEncoder;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.CommunityShareDevListInfo;
import com.brivaro.doorbell.tools.CustomMonitorMenu;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.VoiceWaveAnimView;
import com.brivaro.doorbell.ui.widget.CustomSurfaceView;
import com.jaeger.library.StatusBarUtil;

import app.doorbell.util.DoorbellUtils;
import app.util.DateUtils;
import app.doorbell.util.FileHelper;

import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.db3.DeviceDetailsService;
import app.db3.DeviceDetailsManager;
import app.db3.LockDetailsService;
import app.db3.AlarmUnreadTagManager;

import app.data.entity.SmartDevInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.TabInfoBundle;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.E1ProDetailsInfo;
import app.data.entity.AlarmUnReadTagInfo;

import app.event.EventMessage;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import app.storage.SecurePrefs;
import app.storage.UserPrefs;

import app.buddy.BuddyTypeSingleton;

import utils.AppState;
import app.util.AppHolder;
import app.util.ClickThrottle;
import app.util.CustomDialog;
import utils.FloatingWindowHelper;
import app.util.ScreenUtils;
import app.util.StringUtils2;
import app.picker.OptionsPickerBuilder;
import app.picker.view.OptionsPicker;
import app.picker.listener.OnOptionsConfirmListener;

public class VideoCallCaptureActivity extends BaseActivity implements Camera.PreviewCallback,
        AdapterView.OnItemClickListener, SurfaceHolder.Callback {
    /**
     * Static, so one queue is shared by every instance of this activity. putFrame keeps at most 10
     * rotated camera frames here: once 10 are held it polls the oldest before adding, because add
     * on a full ArrayBlockingQueue throws instead of waiting.
     */
    public static ArrayBlockingQueue<byte[]> videoFrameQueue = new ArrayBlockingQueue<>(10);

    private final String tag = "VideoCallCaptureActivity";
    private final String autoMuteKey = "autoMuteFlag";
    private final int callTimeoutMs = 15000;
    private final int statusUnknown = -1;
    private final int statusOff = 0;
    private final int statusOn = 1;
    private final int statusSwitching = 2;

    private String userBid;
    private String devBid;
    private String devName;
    private String callId;
    private String previewPath;
    private String capturePath;
    private String userName;
    private String devNick;
    private String devUid;
    private String lockId;
    private String operationLockId;

    /**
     * Call clock parts, advanced by handler message 8. Seconds and minutes roll over at 60 into
     * the next unit, so 59 s plus one tick reads 00:01:00.
     */
    private int callSeconds;
    private int callMinutes;
    private int callHours;
    private int screenWidth;
    private int screenHeight;
    private int initVolume;
    private int currentVolume;
    private int surfaceWidth;
    private int surfaceOffset;
    private int systemVolume;
    /**
     * Starts as the intent's role and is replaced by the stored buddy or binding record, then
     * remapped by BuddyTypeSingleton with deviceClass. Almost every layout, unlock, capture and
     * wake-up branch below switches on this value, so it must be final before initUI runs.
     */
    private int devRole;
    int volumeDirection;

    private boolean isE1LockOperation;
    private boolean isMenuShowing;
    private boolean isMute;
    /**
     * Toggled only by the mic click in talkMode 1; hold-to-talk in talkMode 0 leaves it false.
     * updateMuteState keeps recording on only while this is true in talkMode 1.
     */
    private boolean isTalking;
    /**
     * Written by adaptScreenOrientation: true after a landscape layout pass, false after a
     * portrait one. The touch, mic and menu code use it to decide whether the landscape auto-hide
     * timer applies.
     */
    private boolean isHorizontal;
    /**
     * Set by PasswordTextWatcher once the input holds at least 6 characters. It decides whether
     * the dialog's submit button sends the password or only closes the dialog.
     */
    private boolean isPasswordValid;
    /**
     * True from the moment an unlock request is sent until its result event (25 or 174) or the 20
     * s timeout message 5. Event 25 ignores results that arrive while this is false.
     */
    private boolean isUnlocking;
    private boolean capturePathReady;
    private boolean remoteUnlockEnabled;
    /**
     * Set when an unlock starts and cleared by resetRemoteUnlockView. While set, unlock taps for
     * roles 6, 10 and 22 are ignored.
     */
    private boolean inLock;
    /**
     * Becomes true on the first-frame event 33. Until then snapshot, mute, mic, voice change and
     * the role 6/10/22 unlock do nothing when tapped.
     */
    private boolean videoChannelPass;
    /**
     * Makes the automatic cover capture (message 45) get scheduled at most once per activity, even
     * if first-frame events repeat.
     */
    private boolean autoCoverSaved;
    private boolean useOnlyVoice;
    /**
     * Cleared by the no-video timeout (message 10). The next first-frame event is then swallowed
     * and only sets this flag back to true, so a frame arriving after the timeout does not revive
     * the closed call's state.
     */
    private boolean acceptFirstFrame;
    private boolean isTiming;

    private AvEncoder avEncoder;
    private SurfaceHolder surfaceHolder;
    private SurfaceHolder touchSurfaceHolder;
    private CustomDialog openLockDialog;
    private Drawable micCloseDrawable;
    private Drawable micOpenDrawable;
    private AnimationDrawable loadingAnimation;
    private Button submitButton;
    private Button openLockFailedButton;
    private TextView openLockMessageText;
    private TextView openLockFailedText;
    private EditText passwordInput;
    private AudioManager audioManager;
    private CustomSurfaceView surfaceView;
    /**
     * Lock entries for the selection popup; cleared and refilled by getE1DevList and shared with
     * devListAdapter by reference.
     */
    private List<CommunityShareDevListInfo> e1DevList;
    private DeviceListAdapter devListAdapter;
    private OptionsPicker replyVoicePicker;
    /**
     * Parallel with zigbeeErrorCodes: event 25 finds a result code's index in zigbeeErrorCodes and
     * shows the string at the same index here. Both resources must keep the same length and order.
     */
    private String[] lockErrorMessages;
    private int[] zigbeeErrorCodes;
    /**
     * Every snapshot path requested during this call, in order. The whole list is posted with
     * event 41 one second after each capture.
     */
    private List<String> snapshotPaths;
    public UserPrefs sharedPrefs;
    Camera camera;

    @BindView(com.brivaro.doorbell.R.id.customMM)
    CustomMonitorMenu customMM;
    @BindView(com.brivaro.doorbell.R.id.flMicActive)
    FrameLayout flMicActive;
    @BindView(com.brivaro.doorbell.R.id.gf_videoLoadingGif)
    ImageView gf_videoLoadingGif;
    @BindView(com.brivaro.doorbell.R.id.horizontalScrollView)
    LinearLayout horizontalScrollView;
    @BindView(com.brivaro.doorbell.R.id.ivChangeSound)
    ImageView ivChangeSound;
    @BindView(com.brivaro.doorbell.R.id.iv_devcamera_switch)
    ImageView ivDevCameraSwitch;
    @BindView(com.brivaro.doorbell.R.id.iv_hangup)
    ImageView ivHangup;
    @BindView(com.brivaro.doorbell.R.id.ivMicIdle)
    ImageView ivMicIdle;
    @BindView(com.brivaro.doorbell.R.id.iv_phoneCameraHorizontal)
    ImageView ivPhoneCameraHorizontal;
    @BindView(com.brivaro.doorbell.R.id.ivRemoteUnLock)
    ImageView ivRemoteUnLock;
    @BindView(com.brivaro.doorbell.R.id.iv_snapshot_Horizontal)
    ImageView ivSnapshotHorizontal;
    @BindView(com.brivaro.doorbell.R.id.iv_muteSwitch)
    ImageView iv_muteSwitch;
    @BindView(com.brivaro.doorbell.R.id.iv_remoteUnLockHorizontal)
    ImageView iv_remoteUnLockHorizontal;
    @BindView(com.brivaro.doorbell.R.id.linearCallTimeOutLayout)
    LinearLayout linearCallTimeOutLayout;
    @BindView(com.brivaro.doorbell.R.id.linear_remoteUnLock)
    LinearLayout linearRemoteUnLock;
    @BindView(com.brivaro.doorbell.R.id.linear_OperationMenuDefault)
    LinearLayout linear_OperationMenuDefault;
    @BindView(com.brivaro.doorbell.R.id.linear_OperationMenuHorizontal)
    LinearLayout linear_OperationMenuHorizontal;
    @BindView(com.brivaro.doorbell.R.id.linear_devNameAndCallTime)
    LinearLayout linear_devNameAndCallTime;
    @BindView(com.brivaro.doorbell.R.id.linear_devNameAndCallTimeHorizontal)
    LinearLayout linear_devNameAndCallTimeHorizontal;
    @BindView(com.brivaro.doorbell.R.id.linear_muteAndHangupMenu)
    LinearLayout linear_muteAndHangupMenu;
    @BindView(com.brivaro.doorbell.R.id.linera_surfaceViewFilling)
    LinearLayout linera_surfaceViewFilling;
    @BindView(com.brivaro.doorbell.R.id.ll_change_sound_parent)
    LinearLayout llChangeSoundParent;
    @BindView(com.brivaro.doorbell.R.id.ll_reply_voice_parent)
    LinearLayout llReplyVoiceParent;
    @BindView(com.brivaro.doorbell.R.id.onTouchSurfaceView)
    SurfaceView onTouchSurfaceView;
    @BindView(com.brivaro.doorbell.R.id.realy_videoLoadingLayout)
    RelativeLayout realy_videoLoadingLayout;
    @BindView(com.brivaro.doorbell.R.id.relaylayout_mic)
    FrameLayout relaylayoutMic;
    @BindView(com.brivaro.doorbell.R.id.rlPhoneCameraParent)
    RelativeLayout rlPhoneCameraParent;
    @BindView(com.brivaro.doorbell.R.id.rlSnapshotParent)
    RelativeLayout rlSnapshotParent;
    @BindView(com.brivaro.doorbell.R.id.tvCallDurationOne)
    TextView tvCallDurationOne;
    @BindView(com.brivaro.doorbell.R.id.tvCallDurationOneHorizontal)
    TextView tvCallDurationOneHorizontal;
    @BindView(com.brivaro.doorbell.R.id.tvCallDurationTwo)
    TextView tvCallDurationTwo;
    @BindView(com.brivaro.doorbell.R.id.tvCallDurationTwoHorizontal)
    TextView tvCallDurationTwoHorizontal;
    @BindView(com.brivaro.doorbell.R.id.tvCallTimeOutText)
    TextView tvCallTimeOutText;
    @BindView(com.brivaro.doorbell.R.id.tvMicHoldHint)
    TextView tvMicHoldHint;
    @BindView(com.brivaro.doorbell.R.id.tvPercent)
    TextView tvPercent;
    @BindView(com.brivaro.doorbell.R.id.tv_phoneCamera)
    TextView tvPhoneCamera;
    @BindView(com.brivaro.doorbell.R.id.tvRemoteUnLock)
    TextView tvRemoteUnLock;
    @BindView(com.brivaro.doorbell.R.id.tv_snapshot)
    TextView tvSnapshot;
    @BindView(com.brivaro.doorbell.R.id.tv_callTime)
    TextView tv_callTime;
    @BindView(com.brivaro.doorbell.R.id.tv_callTimeHorizontal)
    TextView tv_callTimeHorizontal;
    @BindView(com.brivaro.doorbell.R.id.tv_devName)
    TextView tv_devName;
    @BindView(com.brivaro.doorbell.R.id.tv_devNameHorizontal)
    TextView tv_devNameHorizontal;
    @BindView(com.brivaro.doorbell.R.id.tv_mic)
    TextView tv_mic;
    @BindView(com.brivaro.doorbell.R.id.tv_videoLoadingDevName)
    TextView tv_videoLoadingDevName;
    @BindView(com.brivaro.doorbell.R.id.tv_videoLoadingHangUp)
    TextView tv_videoLoadingHangUp;
    @BindView(com.brivaro.doorbell.R.id.tv_videoLoadingTimeOut)
    TextView tv_videoLoadingTimeOut;
    @BindView(com.brivaro.doorbell.R.id.videoParent)
    RelativeLayout videoParent;
    @BindView(com.brivaro.doorbell.R.id.voiceWaveMic)
    VoiceWaveAnimView voiceWaveMic;

    private boolean inComingFlag = false;
    /**
     * Read from the device details' doubletalk value. With 0 the mic works by holding it down
     * (onTouchMic); with 1 a click toggles isTalking.
     */
    private int talkMode = 0;
    /**
     * Passed to startVideoCall; overwritten from the stored details for device class 6.
     */
    private int frameRate = 15;
    private int videoType = 0;
    private boolean supportDoubleTalk = false;
    /**
     * 0 until event 48 reports a transport: 1 for p2p, 2 for turn, 3 for relay. Other names leave
     * the previous value.
     */
    private int connectionType = 0;
    private int connectResult = 0;
    private int firstFrameResult = 0;
    /**
     * 0 until the first frame (1) or the no-video timeout (2); sent in the call report.
     */
    private int callResult = 0;
    /**
     * Starts at 1. getDevDetailsInfo and getDevVersionInfo replace it with a number parsed from
     * the firmware string, or 10000 when the string is empty or not numeric. A value of 0 or less
     * blocks the report.
     */
    private int devVersion = 1;
    /**
     * The three timing fields all hold the creation timestamp from onCreate. Event 48 turns
     * connectTime into a duration, event 33 does the same for firstFrameTime, and
     * reportedVideoCallData turns callStartTime into the call length.
     */
    private long connectTime = 0L;
    private long firstFrameTime = 0L;
    private long callStartTime = 0L;
    /**
     * Phone camera on/off choice in indoor calls; onConfigurationChanged reapplies it after each
     * rotation.
     */
    private boolean phoneCameraOpen = true;
    /**
     * Wake-up attempts sent so far; reset to 0 in surfaceCreated before message 13 starts the
     * loop.
     */
    private int wakeupCount = 0;
    /**
     * Stays 10 unless a buddy record supplies a class. Classes 6 and 4 make getDevVersionInfo read
     * different detail stores, and class 6 skips getDevDetailsInfo.
     */
    private int deviceClass = 10;
    /**
     * Intent extra op_type. With 1 the phone camera overlay, AvEncoder and indoorCall are set up;
     * any other value hides the phone camera controls.
     */
    private int opType = 0;
    private boolean indoorCall = false;
    private SecurePrefs appPrefs = null;
    private int devVideoWidth = 0;
    private int devVideoHeight = 0;
    /**
     * Network type from the device details. With 2 and role 38, the call clock switches to a 30 s
     * countdown at 2:30.
     */
    private int callLimitType = 1;
    /**
     * Guard so videoCallOpen starts at most one call. Event 1011 (login success) resets it before
     * trying again.
     */
    private boolean isHasCall = false;
    /**
     * Snapshot size, 640x480 by default. captureOperation overwrites it per role and the new value
     * stays for later snapshots in the same call.
     */
    private int captureWidth = 640;
    private int captureHeight = 480;
    private PopupWindow devListPopup = null;
    private final ArrayList<String> replyVoiceList = new ArrayList<>();
    private boolean voiceChanged = false;
    /**
     * Fake loading progress shown until the first frame, raised by message 23 and capped at 99 by
     * updateLoadingPercent.
     */
    private int loadingPercent = 0;
    /**
     * Latest holder from the main surface callbacks. videoCallOpen takes its Surface, and the
     * wake-up and login paths do not start a call while it is null.
     */
    private SurfaceHolder createHolder = null;
    /**
     * -1 after a touch ends and 1 once a move is seen, so onTouchMove reacts only to the first
     * move of each gesture.
     */
    private int touchState = -1;
    /**
     * True until the first successful wake-up result starts the call, or until closeCall runs. It
     * stops a second wake-up result from starting another call, and it makes the login event skip
     * wake-up roles that are still waiting.
     */
    private boolean isWaitingVideo = true;
    private final VideoHandler handler = new VideoHandler(this);
    /**
     * Seconds left in the role 38 countdown; read and decremented by countdownRunnable.
     */
    public int countdownSeconds = 30;
    // counts down the remaining call time and closes the call when it reaches zero
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            String s = StringUtils2.format(VideoCallCaptureActivity.this.getString(R.string.call_duration_hint),
                    String.valueOf(VideoCallCaptureActivity.this.countdownSeconds));
            VideoCallCaptureActivity.this.tv_callTime.setText(Html.fromHtml(s));
            VideoCallCaptureActivity.this.tv_callTimeHorizontal.setText(Html.fromHtml(s));
            VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
            // Starting at 30, the runnable shows 30, 29 and so on once a second. On the run that
            // shows 1 the pre-decrement reaches 0, so the call closes instead of being re-posted.
            if (--activity.countdownSeconds == 0) {
                activity.closeCall();
                return;
            }
            activity.handler.postDelayed(this, 1000L);
        }
    };
    /**
     * Registered in onResume and removed in onPause, so only a visible call screen reacts to the
     * home key.
     */
    private HomeWatcherReceiver homeWatcherReceiver = null;
    /**
     * One-shot guard: many paths call closeCall (buttons, back, onStop, timeouts, device offline,
     * home key), but only the first one hangs up and schedules finish.
     */
    private boolean canClose = true;
    /**
     * One-shot guard for releaseResources, so the audio reset and the call report run once.
     */
    private boolean isHasGc = false;
    /**
     * Camera preview size requested in createCamera and used as the source size for the rotation
     * helpers. The encoder gets the two values swapped because rotated frames come out 480 wide
     * and 640 high.
     */
    int previewWidth = 640;
    int previewHeight = 480;
    int encodeFrameRate = 15;
    int encodeBitrate = 409600;
    /**
     * 1 selects the second camera; createCamera falls back to 0 when fewer than two cameras exist.
     */
    int cameraId = 1;
    /**
     * When false, onPreviewFrame drops frames. closePhoneCameraView also shrinks the overlay to
     * 1x1, so the preview is hidden while the camera stays open.
     */
    private boolean sendPreview = true;

    /**
     * Resumes queueing frames and restores the overlay to its normal size for the current screen
     * size and orientation.
     */
    private void openPhoneCameraView() {
        sendPreview = true;
        setTouchSurfaceSize(screenWidth, screenHeight);
    }

    /**
     * Clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS when returning to portrait.
     */
    private void quitFullScreen() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Clearing with &= ~flag leaves every other window flag as it was.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Flag 4 is Context.RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered;
     * CLOSE_SYSTEM_DIALOGS is sent by the system.
     */
    private void registerHomeKeyReceiver(Context context) {
        ToastLog.logInfo("VideoCallCaptureActivity", "registerHomeKeyReceiver");
        homeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        context.registerReceiver(homeWatcherReceiver, filter, 4);
    }

    /**
     * Returns both unlock icons and the label to idle and clears inLock. Used directly after
     * results and timeouts, and by message 6 three seconds after a result animation starts.
     */
    private void resetRemoteUnlockView() {
        inLock = false;
        DoorbellUtils.stopFrameAnimation();
        ivRemoteUnLock.setBackgroundResource(R.drawable.image_remote_unlock);
        tvRemoteUnLock.setText(getString(R.string.remote_unlock));
        iv_remoteUnLockHorizontal.setBackgroundResource(R.drawable.image_remote_unlock);
    }

    // rotates a YV12 preview frame by 90 degrees and writes it as I420
    private byte[] rotateYv12ToI420(byte[] data, int width, int height) {
        // YV12 holds the Y plane, then V, then U, each chroma plane a quarter of ySize. For
        // 640x480 that is 307200 luma bytes and 76800 per chroma plane, 460800 bytes in all, the
        // size of out.
        int ySize = width * height;
        int quarter = ySize / 4;
        int halfHeight = height / 2;
        int halfWidth = width / 2;
        byte[] out = new byte[ySize * 3 / 2];
        int secondPlaneOffset = quarter + ySize;
        int index = 0;
        // Reading each source column from right to left, and its rows top to bottom, turns the
        // image 90 degrees counter-clockwise. Source pixel (x, row) lands at output row width-1-x,
        // column row, so a 640x480 frame becomes 480 wide and 640 high.
        for (int x = width - 1; x >= 0; x--) {
            int row = 0;
            int offset = 0;
            while (row < height) {
                out[index] = data[offset + x];
                offset += width;
                row++;
                index++;
            }
        }
        int firstIndex = ySize;
        int secondIndex = secondPlaneOffset;
        // The chroma planes rotate the same way at half size. Source V (right after Y) goes to the
        // second output plane and source U (at secondPlaneOffset) to the first, which gives I420's
        // Y, U, V order.
        for (int x = halfWidth - 1; x >= 0; x--) {
            int row = 0;
            int offset = 0;
            while (row < halfHeight) {
                out[secondIndex] = data[ySize + offset + x];
                out[firstIndex] = data[secondPlaneOffset + offset + x];
                offset += halfWidth;
                row++;
                firstIndex++;
                secondIndex++;
            }
        }
        return out;
    }

    // rotates a YV12 preview frame by 90 degrees and writes it with interleaved chroma
    private byte[] rotateYv12ToNv12(byte[] data, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        int halfHeight = height / 2;
        int halfWidth = width / 2;
        byte[] out = new byte[ySize * 3 / 2];
        int secondPlaneOffset = quarter + ySize;
        int index = 0;
        // Same luma rotation as rotateYv12ToI420: source column x becomes output row width-1-x.
        for (int x = width - 1; x >= 0; x--) {
            int row = 0;
            int offset = 0;
            while (row < height) {
                out[index] = data[offset + x];
                offset += width;
                row++;
                index++;
            }
        }
        int chromaIndex = ySize;
        // Chroma is written as interleaved pairs: U from secondPlaneOffset at the even index and V
        // from right after Y at the odd one, giving NV12's UV layout after the Y plane.
        for (int x = halfWidth - 1; x >= 0; x--) {
            int offset = 0;
            for (int row = 0; row < halfHeight; row++) {
                // nextIndex is taken before chromaIndex advances by 2, so each step fills one UV
                // pair. The loop writes halfWidth*halfHeight pairs, which is exactly the ySize/2
                // bytes after Y (153600 for 640x480).
                int nextIndex = chromaIndex + 1;
                out[chromaIndex] = data[secondPlaneOffset + offset + x];
                chromaIndex += 2;
                out[nextIndex] = data[ySize + offset + x];
                offset += halfWidth;
            }
        }
        return out;
    }

    /**
     * Applies isMute to the local music stream and the icon only, without telling the call client.
     * Used when talk is switched on in talkMode 1, which forces isMute to false.
     */
    private void applyMuteState() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
        if (isMute) {
            iv_muteSwitch.setBackgroundResource(R.mipmap.mute_off_ing);
        } else {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            iv_muteSwitch.setBackgroundResource(R.mipmap.mute_on_ing);
        }
    }

    /**
     * Maps display rotation codes 0 to 3 to 0, 90, 180 and 270 degrees, then offsets them against
     * the sensor orientation; for a front camera (facing 1) the result is mirrored. Example: a
     * front sensor at 270 with rotation 0 gives (360 - 270) % 360 = 90. A back sensor at 90 with
     * rotation 1 gives (90 - 90 + 360) % 360 = 0.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        if (rotation != 0) {
            if (rotation != 1) {
                if (rotation != 2) {
                    if (rotation == 3) {
                        degrees = 270;
                    }
                } else {
                    degrees = 180;
                }
            } else {
                degrees = 90;
            }
        }
        camera.setDisplayOrientation(info.facing == 1 ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360);
    }

    /**
     * Applies isMute to the local stream and to the call client. The client receives the opposite
     * of isMute, and recording stays on only while talking in talkMode 1. Client calls are skipped
     * while callId is null, as when initUI runs adaptScreenOrientation before any call has
     * started; only the stream and the icon change then.
     */
    private void updateMuteState() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
        if (isMute) {
            String id = callId;
            if (id != null) {
                DoorBellService.client.setAudioMuteFor(false, id);
                DoorBellService.client.setAudioRecordFor(talkMode == 1 && isTalking, callId);
            }
            iv_muteSwitch.setBackgroundResource(R.mipmap.mute_off_ing);
        } else {
            String id = callId;
            if (id != null) {
                DoorBellService.client.setAudioMuteFor(true, id);
                DoorBellService.client.setAudioRecordFor(talkMode == 1 && isTalking, callId);
            }
            iv_muteSwitch.setBackgroundResource(R.mipmap.mute_on_ing);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
    }

    /**
     * The first argument hides the hold hint. initUI and the toggle-talk click pass
     * supportDoubleTalk, so the hint is hidden on devices that use toggled talk.
     */
    private void updateMicView(boolean hideHint, boolean active) {
        updateMicHint(hideHint);
        setMicActive(active);
    }

    /**
     * Used in landscape only.
     */
    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The pan menu is hidden so the video can take the whole landscape screen.
        hideMonitorMenu();
    }

    /**
     * Does nothing in portrait, where switchOrientationViews controls these menus. isMenuShowing
     * records the landscape state so a touch can toggle it.
     */
    private void hideOperationMenu(boolean hide) {
        if (!isHorizontal) {
            return;
        }
        if (hide) {
            linear_muteAndHangupMenu.setVisibility(View.GONE);
            linear_OperationMenuHorizontal.setVisibility(View.GONE);
            isMenuShowing = false;
        } else {
            linear_muteAndHangupMenu.setVisibility(View.VISIBLE);
            linear_OperationMenuHorizontal.setVisibility(View.VISIBLE);
            isMenuShowing = true;
        }
    }

    /**
     * Called only for indoor calls (opType 1). setZOrderMediaOverlay places the small preview
     * surface above the video surface.
     */
    private void initTouchSurface() {
        onTouchSurfaceView.setZOrderMediaOverlay(true);
        touchSurfaceHolder = onTouchSurfaceView.getHolder();
        setTouchSurfaceSize(screenWidth, screenHeight);
        touchSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                int role = VideoCallCaptureActivity.this.devRole;
                // The phone camera opens only for roles 34, 38, 11000, 11001, 67 and 42. Other
                // roles keep the overlay surface but never open a camera, so onPreviewFrame never
                // runs for them.
                if (role != 34 && role != 38 && role != 11000 && role != 11001 && role != 67 && role != 42) {
                    ToastLog.logInfo("VideoCallCaptureActivity", " no S1\u3001S2 close phone camera... ");
                } else {
                    ToastLog.logInfo("VideoCallCaptureActivity", " S1\u3001S2\u3001S1_Pro open phone camera... ");
                    VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
                    activity.createCamera(activity.touchSurfaceHolder);
                    VideoCallCaptureActivity.this.startPreview();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                ToastLog.logDebug("VideoCallCaptureActivity", "onTouchSurfaceHolder-->surfaceDestroyed start...");
                VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
                if (activity.camera != null) {
                    activity.touchSurfaceHolder.removeCallback(this);
                    VideoCallCaptureActivity.this.camera.setPreviewCallback(null);
                    VideoCallCaptureActivity.this.camera.stopPreview();
                    try {
                        VideoCallCaptureActivity.this.camera.release();
                    } catch (Exception e) {}
                    VideoCallCaptureActivity.this.camera = null;
                }
            }
        });
    }

    /**
     * Caps at 99 so the fake progress from message 23 never shows 100% before the first frame. The
     * cap is written back to the field, so later increments start again from 99.
     */
    private void updateLoadingPercent() {
        if (loadingPercent > 99) {
            loadingPercent = 99;
        }
        tvPercent.setText(getResources().getString(R.string.loading_safe) + " " + loadingPercent + "%");
    }

    /**
     * Pressing talk turns recording on. In talkMode 0 the client gets false for its mute call, the
     * same value as the muted state, and in talkMode 1 it gets true. Releasing talk turns
     * recording off and, unless the user muted, sends true again. Every client call is skipped
     * while callId is null.
     */
    private void setTalkState(boolean talking) {
        if (talking) {
            if (talkMode == 0) {
                String id = callId;
                if (id != null) {
                    DoorBellService.client.setAudioMuteFor(false, id);
                    DoorBellService.client.setAudioRecordFor(true, callId);
                }
            } else {
                String id = callId;
                if (id != null) {
                    DoorBellService.client.setAudioMuteFor(true, id);
                    DoorBellService.client.setAudioRecordFor(true, callId);
                }
            }
            closeSpeaker();
        } else {
            String id = callId;
            if (id != null) {
                DoorBellService.client.setAudioRecordFor(false, id);
                if (!isMute) {
                    DoorBellService.client.setAudioMuteFor(true, callId);
                }
            }
            // The speakerphone is off while talking and is restored on release unless a wired
            // headset is plugged in.
            if (!audioManager.isWiredHeadsetOn()) {
                openSpeaker();
            }
        }
    }

    private void setRemoteUnLockVis(boolean horizontal) {
        ToastLog.logDebug("VideoCallCaptureActivity", " setRemoteUnLockVis() start... ");
        // Whether any special-role buddy exists decides visibility only for roles outside the
        // fixed groups below.
        List<TabBuddyInfo> list = BuddyInfoService.getInstance().listSpecialRole(userName);
        boolean hasE1Lock = list != null && list.size() > 0;
        int role = devRole;
        // Roles 6, 10 and 22 always get exactly one unlock control, the portrait one or the
        // landscape one.
        if (role == 6 || role == 10 || role == 22) {
            ToastLog.logDebug("VideoCallCaptureActivity", " setRemoteUnLockVis() R22E...isHorizontal: ", horizontal);
            if (horizontal) {
                linearRemoteUnLock.setVisibility(View.GONE);
                iv_remoteUnLockHorizontal.setVisibility(View.VISIBLE);
            } else {
                linearRemoteUnLock.setVisibility(View.VISIBLE);
                iv_remoteUnLockHorizontal.setVisibility(View.GONE);
            }
            return;
        }
        // Roles 33, 27 and 28 never show an unlock control.
        if (role == 33 || role == 27 || role == 28) {
            ToastLog.logDebug("VideoCallCaptureActivity", " setRemoteUnLockVis() R700...isHorizontal: ", horizontal);
            linearRemoteUnLock.setVisibility(View.GONE);
            iv_remoteUnLockHorizontal.setVisibility(View.GONE);
            return;
        }
        // Roles 1004, 1007, 11000 and 11001 show one control per orientation, whatever
        // remoteUnlockEnabled says.
        if (role == 1004 || role == 1007 || role == 11000 || role == 11001) {
            if (horizontal) {
                linearRemoteUnLock.setVisibility(View.GONE);
                iv_remoteUnLockHorizontal.setVisibility(View.VISIBLE);
                return;
            }
            linearRemoteUnLock.setVisibility(View.VISIBLE);
            iv_remoteUnLockHorizontal.setVisibility(View.GONE);
            return;
        }
        // Every other role shows a control only when remote unlock is enabled in AppState and at
        // least one special-role buddy exists, and then one control per orientation.
        if (!remoteUnlockEnabled) {
            linearRemoteUnLock.setVisibility(View.GONE);
            iv_remoteUnLockHorizontal.setVisibility(View.GONE);
            return;
        }
        if (horizontal) {
            if (hasE1Lock) {
                linearRemoteUnLock.setVisibility(View.GONE);
                iv_remoteUnLockHorizontal.setVisibility(View.VISIBLE);
                return;
            }
            linearRemoteUnLock.setVisibility(View.GONE);
            iv_remoteUnLockHorizontal.setVisibility(View.GONE);
            return;
        }
        if (hasE1Lock) {
            linearRemoteUnLock.setVisibility(View.VISIBLE);
            iv_remoteUnLockHorizontal.setVisibility(View.GONE);
            return;
        }
        linearRemoteUnLock.setVisibility(View.GONE);
        iv_remoteUnLockHorizontal.setVisibility(View.GONE);
    }

    /**
     * Copies the pixels currently shown on the video SurfaceView into a bitmap with PixelCopy and
     * saves it as the device cover. showResult decides whether the user sees a toast.
     * checkClickInterval applies an 800 ms tap throttle, which the automatic capture from message
     * 45 skips by passing false.
     */
    private void captureDisplayedVideoFrame(boolean showResult, boolean checkClickInterval) {
        if (checkClickInterval && ClickThrottle.isFastClickWithin(800)) {
            return;
        }
        CustomSurfaceView view = this.surfaceView;
        if (view == null) {
            ToastLog.logDebug("VideoCallCaptureActivity", "captureDisplayedVideoFrame: surfaceView null");
            return;
        }
        SurfaceHolder holder = view.getHolder();
        if (holder != null && holder.getSurface().isValid()) {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width > 0 && height > 0) {
                // The cover file is keyed by devName, falling back to devBid; with neither set
                // there is no file to write.
                String deviceId = StringUtils.isNotBlank(devName) ? devName : devBid;
                if (StringUtils.isBlank(deviceId)) {
                    ToastLog.logDebug("VideoCallCaptureActivity", "captureDisplayedVideoFrame: no device id/mac");
                    return;
                }
                // The bitmap matches the view size in ARGB_8888, e.g. a 1080x607 view needs 1080 *
                // 607 * 4 = 2622240 bytes. From here on every path recycles it.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // PixelCopy reports on the main looper; onPixelCopyFinished then moves the file
                // write to a worker thread.
                PixelCopy.request(view, bitmap, result -> onPixelCopyFinished(bitmap, showResult, deviceId, result),
                        new Handler(Looper.getMainLooper()));
                return;
            }
            ToastLog.logDebug("VideoCallCaptureActivity", "captureDisplayedVideoFrame: bad size ", width, "x", height);
            return;
        }
        ToastLog.logDebug("VideoCallCaptureActivity", "captureDisplayedVideoFrame: video surface invalid");
        if (showResult) {
            ToastLog.toastShortText(this, getString(R.string.operation_failed));
        }
    }

    /**
     * Portrait uses a quarter of the width by a fifth of the height, e.g. 1080x2340 gives 270x468.
     * Landscape uses a third of the width at 4:3, e.g. 2340 wide gives 780x585. The divisions are
     * integer, so Math.round receives values that are already truncated.
     */
    private void setTouchSurfaceSize(int width, int height) {
        int surfaceW = Math.round(width / 4);
        int surfaceH = Math.round(height / 5);
        if (isHorizontal) {
            surfaceW = Math.round(width / 3);
            surfaceH = Math.round(surfaceW * 3 / 4);
        }
        touchSurfaceHolder.setFixedSize(surfaceW, surfaceH);
    }

    /**
     * Re-reads the display size and rebuilds every orientation-dependent layout; called from
     * initUI and onConfigurationChanged. Both branches choose the customMM layout mode by width:
     * up to 540 px gives 0, 541 to 960 gives 1, wider gives 2.
     */
    private void adaptScreenOrientation() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        surfaceView.touchMode = -1;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The saved mute choice is re-applied to the stream and the icon on every layout pass.
        updateMuteState();
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (getResources().getConfiguration().orientation == 2) {
            switchOrientationViews(false);
            ViewGroup.LayoutParams layoutParams = linear_muteAndHangupMenu.getLayoutParams();
            // 50 dp becomes 150 px at density 3.0.
            layoutParams.height = dip2px(50.0F);
            int width = screenWidth;
            // In landscape the mute/hang-up bar takes half the screen width; in portrait it spans
            // the full width.
            layoutParams.width = width / 2;
            if (width <= 960 && width > 540) {
                customMM.setLayoutMode(1, false, width, screenHeight);
            } else if (width <= 540) {
                customMM.setLayoutMode(0, false, width, screenHeight);
            } else {
                customMM.setLayoutMode(2, false, width, screenHeight);
            }
            setFullScreen();
            // In landscape the video buffer and the view both fill the whole screen, and the touch
            // menu bounds cover the whole screen as well.
            surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);
            LinearLayout.LayoutParams surfaceParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
            surfaceParams.width = screenWidth;
            surfaceParams.height = screenHeight;
            surfaceView.setLayoutParams(surfaceParams);
            surfaceView.setScreenSize(screenWidth, screenHeight);
            surfaceView.setMenuBounds(0, screenHeight, 0, screenWidth);
            surfaceView.setMenuSize(screenWidth, screenHeight);
            isHorizontal = true;
            setDevCameraSwitchMargin(true);
        } else {
            ViewGroup.LayoutParams layoutParams = linear_muteAndHangupMenu.getLayoutParams();
            layoutParams.height = dip2px(50.0F);
            int width = screenWidth;
            layoutParams.width = width;
            if (width <= 960 && width > 540) {
                customMM.setLayoutMode(1, true, width, screenHeight);
            } else if (width <= 540) {
                customMM.setLayoutMode(0, true, width, screenHeight);
            } else {
                customMM.setLayoutMode(2, true, width, screenHeight);
            }
            quitFullScreen();
            // setPortraitSurfaceLayout must run first, because it computes surfaceWidth and
            // surfaceOffset, which setMenuOffset then uses to centre the pan menu.
            setPortraitSurfaceLayout();
            setMenuOffset(surfaceOffset, surfaceWidth);
            switchOrientationViews(true);
            isHorizontal = false;
            // The menu geometry is read 100 ms later so that horizontalScrollView has gone through
            // the layout pass triggered by the new parameters.
            surfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
                    int height = activity.horizontalScrollView.getHeight();
                    int width = activity.horizontalScrollView.getWidth();
                    activity.surfaceView.setMenuSize(width, height);
                    activity.surfaceView.setMenuBounds(activity.horizontalScrollView.getTop(),
                            activity.horizontalScrollView.getBottom(),
                            activity.horizontalScrollView.getRight(),
                            activity.horizontalScrollView.getLeft());
                    activity.surfaceView.setScreenSize(ScreenUtils.getScreenWidth(activity.getApplicationContext()),
                            ScreenUtils.getScreenHeight(activity.getApplicationContext()));
                }
            }, 100L);
            // Portrait margins for the device camera switch; it only moves when the switch is
            // visible.
            setDevCameraSwitchMargin(false);
        }
    }

    /**
     * Builds the capture directory from devName, today's date and userName. Returns true when the
     * directory exists or was just created; the result gates snapshots in onViewClicked.
     */
    private boolean createCapturePath() {
        capturePath = DoorbellUtils.getCaptureDir(this, devName, DateUtils.getInstance().today(), userName);
        return !FileHelper.fileExists(capturePath) ? FileHelper.ensureDirectoryExists(capturePath) : true;
    }

    /**
     * Portrait shows the default operation menu and the mute/hang-up bar. Landscape hides every
     * menu until a touch shows them through hideOperationMenu. The unlock controls are set last
     * because setRemoteUnLockVis picks one per orientation.
     */
    private void switchOrientationViews(boolean portrait) {
        if (portrait) {
            ToastLog.logDebug("VideoCallCaptureActivity", " \u7ad6\u5c4f ");
            tv_callTime.setVisibility(View.VISIBLE);
            tv_callTimeHorizontal.setVisibility(View.GONE);
            tv_devNameHorizontal.setVisibility(View.GONE);
            tv_devName.setVisibility(View.VISIBLE);
            linear_muteAndHangupMenu.setVisibility(View.VISIBLE);
            linear_OperationMenuHorizontal.setVisibility(View.GONE);
            linear_devNameAndCallTime.setVisibility(View.VISIBLE);
            linear_devNameAndCallTimeHorizontal.setVisibility(View.GONE);
            linear_OperationMenuDefault.setVisibility(View.VISIBLE);
            setRemoteUnLockVis(false);
        } else {
            ToastLog.logDebug("VideoCallCaptureActivity", " \u6a2a\u5c4f ");
            tv_callTime.setVisibility(View.GONE);
            tv_callTimeHorizontal.setVisibility(View.VISIBLE);
            tv_devNameHorizontal.setVisibility(View.VISIBLE);
            tv_devName.setVisibility(View.GONE);
            linear_muteAndHangupMenu.setVisibility(View.GONE);
            linear_OperationMenuHorizontal.setVisibility(View.GONE);
            linear_devNameAndCallTime.setVisibility(View.GONE);
            linear_devNameAndCallTimeHorizontal.setVisibility(View.VISIBLE);
            linear_OperationMenuDefault.setVisibility(View.GONE);
            setRemoteUnLockVis(true);
        }
    }

    /**
     * Zeroes the connection and first-frame fields when the report is skipped because device data
     * is missing.
     */
    private void resetReportData() {
        connectResult = 0;
        connectTime = 0L;
        firstFrameResult = 0;
        firstFrameTime = 0L;
        callStartTime = 0L;
        connectionType = 0;
    }

    /**
     * Order matters: the canClose guard comes first, then device-side state (voice change,
     * hang-up), then local teardown. The activity finishes only through message 11, after
     * releaseResources has saved preferences and queued the report.
     */
    private void closeCall() {
        ToastLog.logDebug("VideoCallCaptureActivity", " closeCall() start...isHasGc: ", isHasGc);
        if (!canClose) {
            return;
        }
        canClose = false;
        // Voice change is reset to 0 on the device before hang-up when it was switched on during
        // this call.
        if (voiceChanged) {
            voiceChanged = false;
            DoorBellService.client.setChangeSound(0);
        }
        // Makes any wake-up result that arrives later skip starting a call.
        isWaitingVideo = false;
        appPrefs.putBoolean("ring_call", true);
        // Cancels a pending automatic cover capture, which would otherwise try to copy a surface
        // that is being torn down.
        handler.removeMessages(45);
        DoorBellService.client.hangUp(devBid, callId);
        // Removing this activity's surface callback keeps a later surfaceCreated from opening the
        // call again.
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        AppHolder.getDoorBellService().setShadowStatus(false);
        DoorbellUtils.stopFrameAnimation();
        releaseResources();
        appPrefs.putString("t1_active_call_wake_up", null);
        // Message 11 finishes the activity after 200 ms. When onStop then calls closeCall again,
        // it returns at the canClose check.
        handler.sendEmptyMessageDelayed(11, 200L);
    }

    /**
     * Hides the preview by shrinking its buffer to 1x1 and stops queueing frames; the camera
     * itself stays open.
     */
    private void closePhoneCameraView() {
        sendPreview = false;
        touchSurfaceHolder.setFixedSize(1, 1);
    }

    private void showMonitorMenu() {
        customMM.setVisibility(View.VISIBLE);
    }

    private void dismissDevListPopup() {
        PopupWindow popup = this.devListPopup;
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Builds a fresh password dialog on every call and rebinds passwordInput and submitButton to
     * it; message 14 and OpenLockClickListener read the password from these fields.
     * isPasswordValid is reset because the new input starts empty. A non-blank message replaces
     * the default prompt, e.g. the mapped lock error text from event 25.
     */
    private void showOpenLockDialog(String message) {
        isPasswordValid = false;
        openLockDialog = CustomDialog.show(this);
        View view = openLockDialog.inflateContent(com.brivaro.doorbell.R.layout.dialog_view_open_lock);
        openLockMessageText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_open_lock_message);
        passwordInput = (EditText) view.findViewById(com.brivaro.doorbell.R.id.et_input_lock_passwd);
        submitButton = (Button) view.findViewById(com.brivaro.doorbell.R.id.btn_submit_open_lock);
        submitButton.setOnClickListener(new OpenLockClickListener());
        if (StringUtils.isNotBlank(message)) {
            openLockMessageText.setText(message);
        }
        passwordInput.addTextChangedListener(new PasswordTextWatcher());
        openLockDialog.show();
        DoorbellUtils.showKeyboardDelayed(passwordInput);
    }

    private void startLoadingAnimation() {
        if (!java.util.Objects.isNull(loadingAnimation)) {
            loadingAnimation.start();
        }
    }

    /**
     * The first call sets isHasGc, restores audio and saves preferences in stopStatusGc, then
     * queues the call report. Later calls only log.
     */
    private void releaseResources() {
        if (isHasGc) {
            ToastLog.logDebug("VideoCallCaptureActivity", " \u8d44\u6e90\u5df2\u7ecf\u91ca\u653e\u8fc7\u4e86... ");
            return;
        }
        isHasGc = true;
        stopStatusGc();
        reportedVideoCallData();
    }

    /**
     * The field is nulled after unregistering, so a second onPause does not unregister again;
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private void unregisterHomeKeyReceiver(Context context) {
        ToastLog.logInfo("VideoCallCaptureActivity", "unregisterHomeKeyReceiver");
        HomeWatcherReceiver receiver = homeWatcherReceiver;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            homeWatcherReceiver = null;
        }
    }

    /**
     * While talking, the idle mic icon is swapped for the animated wave; nothing changes if any of
     * the three views is null.
     */
    private void setMicActive(boolean active) {
        ImageView micIdle = this.ivMicIdle;
        if (micIdle != null && flMicActive != null && voiceWaveMic != null) {
            if (active) {
                micIdle.setVisibility(View.INVISIBLE);
                flMicActive.setVisibility(View.VISIBLE);
                voiceWaveMic.startAnimation();
            } else {
                micIdle.setVisibility(View.VISIBLE);
                flMicActive.setVisibility(View.GONE);
                voiceWaveMic.stopAnimation();
            }
        }
    }

    /**
     * The call starts from here indirectly: adding this activity as the video surface callback
     * leads to surfaceCreated, which opens the call or starts the wake-up loop.
     */
    private void initUI() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        adaptScreenOrientation();
        setDevCameraSwitchVis();
        initReplyVoice(false);
        updateMicView(supportDoubleTalk, isTalking);
        // op_type 1 marks an indoor call: the phone camera controls start selected, and the
        // overlay surface and encoder are created.
        if (opType == 1) {
            indoorCall = true;
            ToastLog.logDebug("test_video:", " \u95e8\u5185\u6765\u7535 ");
            tvPhoneCamera.setSelected(true);
            ivPhoneCameraHorizontal.setSelected(true);
            initTouchSurface();
            try {
                ToastLog.logDebug("VideoCallCaptureActivity", " \u521b\u5efaAvEncoder\u5bf9\u8c61... ");
                // The encoder gets height before width because onPreviewFrame rotates each 640x480
                // frame to 480x640. A failure is only printed, which leaves avEncoder null, and
                // onPreviewFrame then drops every frame.
                avEncoder = new AvEncoder(this, previewHeight, previewWidth, encodeFrameRate, encodeBitrate);
                avEncoder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-indoor calls hide the overlay surface and both phone camera controls.
            onTouchSurfaceView.setVisibility(View.GONE);
            rlPhoneCameraParent.setVisibility(View.GONE);
            ivPhoneCameraHorizontal.setVisibility(View.GONE);
        }
        initPhoneCameraVis();
        tv_devNameHorizontal.setText(devNick);
        tv_devName.setText(devNick);
        tv_videoLoadingDevName.setText(devNick);
        horizontalScrollView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Menu size and bounds are read after a 100 ms delay so horizontalScrollView has been
        // measured.
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
                int height = activity.horizontalScrollView.getHeight();
                int width = activity.horizontalScrollView.getWidth();
                activity.surfaceView.setMenuSize(width, height);
                activity.surfaceView.setMenuBounds(activity.horizontalScrollView.getTop(),
                        activity.horizontalScrollView.getBottom(),
                        activity.horizontalScrollView.getRight(),
                        activity.horizontalScrollView.getLeft());
                activity.surfaceView.setScreenSize(ScreenUtils.getScreenWidth(activity.getApplicationContext()),
                        ScreenUtils.getScreenHeight(activity.getApplicationContext()));
            }
        }, 100L);
        surfaceView.setCallBack(new CustomSurfaceView.OnTouchCallback() {
            @Override
            public void onTouchDown() {}

            @Override
            public void onOffsetChanged(int x, int y) {
                // Drags pan the monitor menu only in portrait; landscape has no pan menu.
                if (!VideoCallCaptureActivity.this.isHorizontal) {
                    VideoCallCaptureActivity.this.customMM.scrollToOffset(x, y);
                }
            }

            @Override
            public void onTouchUp() {
                VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
                activity.touchState = -1;
                // Each touch-up schedules message 2 to hide the landscape menus after 6 s. In
                // landscape with the default menu hidden, it cancels that timer and toggles the
                // operation menu instead: showing menus are hidden, hidden ones are shown.
                activity.handler.sendEmptyMessageDelayed(2, 6000L);
                if (activity.isHorizontal && activity.linear_OperationMenuDefault.getVisibility() != View.VISIBLE) {
                    activity.handler.removeMessages(2);
                    activity.hideOperationMenu(activity.isMenuShowing);
                }
            }

            @Override
            public void onTouchMove() {
                VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
                // Only the first move after a touch-up acts; later moves in the same gesture find
                // touchState already 1.
                if (activity.touchState == -1) {
                    activity.touchState = 1;
                    if (activity.isHorizontal && activity.linear_OperationMenuDefault.getVisibility() == View.VISIBLE) {
                        activity.hideOperationMenu(false);
                    }
                }
            }
        });
    }

    private void updateMicHint(boolean hide) {
        View hint = this.tvMicHoldHint;
        if (hint == null) {
            return;
        }
        // Hidden when hide is true, shown otherwise; a null view is left untouched.
        hint.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Sizes the video view for portrait by role group and shows or hides the pan menu. The gravity
     * is set before any branch, so every group is centred.
     */
    private void setPortraitSurfaceLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        switch (devRole) {
            case 9:
            case 28:
            case 39:
            case 41:
            case 43:
            case 45:
            case 46:
            case 48:
            case 51:
            case 52:
            case 61:
            case 62:
            case 63: {
                hideMonitorMenu();
                int width = screenWidth;
                // 16:9 at full screen width, e.g. 1080 px wide gives 607 px high.
                int height = width * 9 / 16;
                layoutParams.width = width;
                layoutParams.height = height;
                surfaceView.setLayoutParams(layoutParams);
                surfaceView.getHolder().setFixedSize(screenWidth, height);
                break;
            }
            case 11:
            case 18:
            case 21:
            case 32:
            case 34:
            case 35:
            case 36:
            case 38:
            case 42:
            case 44:
            case 50:
            case 53:
            case 58:
            case 67:
            case 1004:
            case 1006:
            case 1007: {
                // These roles show the pan menu with a video wider than the screen. The height is
                // a fraction of the width (12/16 for 541 to 960 px, 13/16 up to 540, 11/16 above),
                // the width is that height at 16:9, and the height then loses 10 px. For 1080 px:
                // height 742, surfaceWidth 1319, height 732, surfaceOffset (1319 - 1080) / 2 =
                // 119.
                showMonitorMenu();
                int width = screenWidth;
                int height;
                if (width <= 960 && width > 540) {
                    height = width * 12 / 16;
                } else if (width <= 540) {
                    height = width * 13 / 16;
                } else {
                    height = width * 11 / 16;
                }
                surfaceWidth = height * 16 / 9;
                height -= 10;
                layoutParams.width = surfaceWidth;
                layoutParams.height = height;
                surfaceView.setLayoutParams(layoutParams);
                surfaceView.getHolder().setFixedSize(surfaceWidth, height);
                surfaceOffset = (surfaceWidth - screenWidth) / 2;
                break;
            }
            default: {
                hideMonitorMenu();
                int width = screenWidth;
                // 4:3 at full width, e.g. 1080 px wide gives 810 px high.
                int height = width * 3 / 4;
                layoutParams.width = width;
                layoutParams.height = height;
                surfaceView.setLayoutParams(layoutParams);
                surfaceView.getHolder().setFixedSize(screenWidth, height);
                break;
            }
        }
    }

    private void hideMonitorMenu() {
        customMM.setVisibility(View.GONE);
    }

    /**
     * Wires up the popup that getE1DevList has just shown: list taps go to onItemClick and the
     * cancel button dismisses it. notifyDevList runs before setAdapter so the adapter exists on
     * the first call.
     */
    private void initDevListPopup(List list) {
        ListView listView = (ListView) devListPopup.getContentView().findViewById(com.brivaro.doorbell.R.id.lv_dev_list);
        View cancelButton = (Button) devListPopup.getContentView().findViewById(com.brivaro.doorbell.R.id.pop_cancel);
        ((TextView) devListPopup.getContentView().findViewById(com.brivaro.doorbell.R.id.tv_pop_title))
                .setText(R.string.select_lock_dev_pop_title);
        listView.setOnItemClickListener(this);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCallCaptureActivity.this.dismissDevListPopup();
            }
        });
        notifyDevList(list);
        listView.setAdapter(devListAdapter);
    }

    /**
     * Created once, from onCreate, with full width (-1) and wrapped height (-2). Focusable plus
     * outside-touchable with a background drawable lets a tap outside dismiss it; a popup that is
     * still showing is closed.
     */
    private void createDevListPopup() {
        if (devListPopup == null) {
            devListPopup = new PopupWindow(getLayoutInflater()
                    .inflate(com.brivaro.doorbell.R.layout.community_share_dev_list_layout, null), -1, -2);
            devListPopup.setFocusable(true);
            devListPopup.setOutsideTouchable(true);
            devListPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        if (devListPopup.isShowing()) {
            devListPopup.dismiss();
        }
    }

    private void showCoverSaveResult(boolean saved) {
        if (saved) {
            // Runs on the UI thread via saveVideoCover; a toast reports whether the cover file was
            // written.
            ToastLog.toastShortText(this, getString(R.string.video_call_cover_saved_hint));
        } else {
            ToastLog.toastShortText(this, getString(R.string.operation_failed));
        }
    }

    /**
     * Runs on the "video-cover-save" worker thread. It writes the bitmap to the device's picture
     * file and, only when showResult is true, posts the toast back to the UI thread.
     */
    private void saveVideoCover(String deviceId, Bitmap bitmap, boolean showResult) {
        boolean saved = false;
        boolean compressed = false;
        FileOutputStream stream = null;
        try {
            File file = DoorbellUtils.getPicFile(this, userName, deviceId);
            stream = new FileOutputStream(file);
            // JPEG at quality 88. The result counts as saved only when compress reports success
            // and the written file is not empty.
            compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 88, stream);
            stream.flush();
            if (compressed && file.length() > 0L) {
                saved = true;
            }
        } catch (IOException e) {
            ToastLog.logError("VideoCallCaptureActivity", "captureDisplayedVideoFrame save: ", e.getMessage());
            // If writing fails after compress succeeded, e.g. at flush, the result still counts as
            // saved.
            saved = compressed;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {}
            }
            // The bitmap is recycled here on every path, so no caller may use it after handing it
            // over.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (!showResult) {
            if (saved) {
                ToastLog.logDebug("VideoCallCaptureActivity", "auto video cover saved: ", deviceId);
            }
            return;
        }
        boolean result = saved;
        runOnUiThread(() -> showCoverSaveResult(result));
    }

    private void onPixelCopyFinished(Bitmap bitmap, boolean showResult, String deviceId, int copyResult) {
        // 0 is PixelCopy.SUCCESS. On any other result the bitmap is recycled here, because
        // saveVideoCover never receives it.
        if (copyResult != 0) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            ToastLog.logDebug("VideoCallCaptureActivity", "PixelCopy failed: ", copyResult);
            if (showResult) {
                ToastLog.toastShortText(this, getString(R.string.operation_failed));
            }
            return;
        }
        new Thread(() -> saveVideoCover(deviceId, bitmap, showResult), "video-cover-save").start();
    }

    public void openSpeaker() {
        try {
            AudioManager manager = audioManager;
            // Changes the speakerphone only when it is off; any exception is printed and ignored.
            if (manager != null && !manager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Roles 6, 10 and 22 use the paired lockId and a password dialog once video is flowing. Role
     * 33 does nothing. Roles 1004, 1007, 11000 and 11001 go to executeOpenLockOperation for the
     * device itself with status 1. Roles 27 and 28 do nothing. Every other role starts the E1 lock
     * selection. Trace for 11000: it passes the 6/10/22, 33, 1004/1007 and 27/28 checks, fails the
     * 11000/11001 check and falls through to executeOpenLockOperation.
     */
    public void operationOpenSmartLock() {
        ToastLog.logDebug("VideoCallCaptureActivity", " operationOpenSmartLock() start... ");
        int role = devRole;
        if (role != 6 && role != 10 && role != 22) {
            if (role != 33) {
                if (role != 1004 && role != 1007) {
                    if (role == 27 || role == 28) {
                        return;
                    }
                    if (role != 11000 && role != 11001) {
                        isE1LockOperation = true;
                        getE1DevList();
                        return;
                    }
                }
                executeOpenLockOperation(1, devBid);
            }
        } else {
            isE1LockOperation = false;
            if (StringUtils2.isEmpty(lockId)) {
                ToastLog.toastShortRes(this, R.string.unbind_lock);
                return;
            }
            if (videoChannelPass) {
                ToastLog.logDebug("VideoCallCaptureActivity", " operationOpenSmartLock() video channel pass... ");
                if (inLock) {
                    ToastLog.logDebug("VideoCallCaptureActivity", " operationOpenSmartLock() in the lock... ");
                    return;
                }
                showOpenLockDialog(null);
            } else {
                ToastLog.logDebug("VideoCallCaptureActivity", " operationOpenSmartLock() video channel not pass... ");
            }
        }
    }

    public void putFrame(byte[] frame, int length) {
        // The length argument is not read; the whole array is queued. Polling the oldest frame
        // first keeps add from throwing once 10 frames are held.
        if (videoFrameQueue.size() >= 10) {
            videoFrameQueue.poll();
        }
        videoFrameQueue.add(frame);
    }

    public void replyVoiceSelector() {
        ToastLog.logDebug("VideoCallCaptureActivity", " replyVoiceSelector() start... ");
        // options1 is the index of the chosen entry in replyVoiceList; only that index is sent to
        // the device, not the text.
        replyVoicePicker = new OptionsPickerBuilder(this, new OnOptionsConfirmListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                DoorBellService.client.replyVoice(VideoCallCaptureActivity.this.devBid, options1);
            }
        }, null).setTitleText("\u8bed\u97f3\u56de\u590d").setContentTextSize(20).setTitleSize(18).setSubCalSize(14).setLineSpacingMultiplier(2.0F)
                .setDividerColor(getResources().getColor(R.color.protocol_line_bg)).setOutSideColor(0).setBgColor(-1).setTitleBgColor(-1)
                .setTitleColor(getResources().getColor(R.color.settings_left_tv_color))
                .setCancelColor(getResources().getColor(R.color.service_cloud_plan_three))
                .setSubmitColor(getResources().getColor(R.color.settings_restart_btn_bg))
                .setTextColorCenter(getResources().getColor(R.color.settings_left_tv_color)).isRestoreItem(true).isCenterLabel(false).build();
        replyVoicePicker.setPicker(replyVoiceList);
        replyVoicePicker.show();
    }

    public void reportedVideoCallData() {
        ToastLog.logDebug("VideoCallCaptureActivity", " onStop() reportedVideoCallData() start... ");
        // Turns the creation timestamp into the call length in ms, e.g. created at T and reported
        // 95 s later gives 95000.
        callStartTime = System.currentTimeMillis() - callStartTime;
        // A report needs a device id, a positive role and a positive version; otherwise the fields
        // are zeroed and nothing is sent.
        if (StringUtils.isBlank(devBid)) {
            resetReportData();
            ToastLog.logDebug("VideoCallCaptureActivity", "brivaroReportCallAnalytics, devBid isBlank....");
            return;
        }
        if (devRole <= 0) {
            resetReportData();
            ToastLog.logDebug("VideoCallCaptureActivity", "brivaroReportCallAnalytics, devRole <= 0....");
            return;
        }
        if (devVersion <= 0) {
            resetReportData();
            ToastLog.logDebug("VideoCallCaptureActivity", "brivaroReportCallAnalytics, devVersion <= 0....");
            return;
        }
        // Values above 600000 ms (10 minutes) are reported as 0. This also covers timestamps that
        // event 48 or 33 never turned into durations, which are still full epoch times.
        if (firstFrameTime > 600000L) {
            firstFrameTime = 0L;
        }
        if (connectTime > 600000L) {
            connectTime = 0L;
        }
        try {
            // A new single-thread executor sends the report off the main thread. It reads the
            // fields when it runs, not when it is submitted.
            Executors.newSingleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
                    DoorBellService.client.reportCallRecord(activity.devBid, activity.devRole,
                            activity.devVersion, activity.connectionType, "video",
                            activity.connectResult, activity.connectTime,
                            activity.firstFrameResult, activity.firstFrameTime,
                            activity.callStartTime, activity.callResult);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDevCameraSwitchMargin(boolean horizontal) {
        // Margins change only while the switch is visible: 60/80 px from the right and bottom in
        // landscape, 40/30 px in portrait.
        if (ivDevCameraSwitch.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) ivDevCameraSwitch.getLayoutParams();
            if (horizontal) {
                layoutParams.setMargins(0, 0, 60, 80);
            } else {
                layoutParams.setMargins(0, 0, 40, 30);
            }
            ivDevCameraSwitch.setLayoutParams(layoutParams);
        }
    }

    public void updateMicActive(boolean active) {
        setMicActive(active);
    }

    /**
     * The first call builds the adapter around the given list; later calls only refresh it. Any
     * list passed later must therefore be the object the adapter already holds, which here is
     * always e1DevList.
     */
    public void notifyDevList(List list) {
        DeviceListAdapter adapter = this.devListAdapter;
        if (adapter == null) {
            this.devListAdapter = new DeviceListAdapter(this, list);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void captureOperation() {
        // StringUtils.join concatenates with no separator: capturePath, a time-based name, then
        // ".jpg".
        String path = StringUtils.join(new String[]{capturePath, DateUtils.getTimeName(), ".jpg"});
        switch (devRole) {
            // Only the height changes for role 9, so from the 640x480 default the snapshot is
            // 640x360.
            case 9:
                this.captureHeight = 360;
                break;
            // Width only, giving 864x480 when the height is still the default.
            case 11:
            case 18:
            case 35:
            case 36:
                this.captureWidth = 864;
                break;
            case 21:
            case 32:
            case 34:
            case 38:
            case 42:
            case 46:
            case 58:
            case 67:
                this.captureWidth = 1280;
                this.captureHeight = 720;
                break;
            case 28: {
                judgeDataIsEmpty();
                DeviceDetailsInfo details = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
                if (details != null) {
                    int resolutionType = details.getVideoQuality();
                    int resolutionLevel = details.getResol();
                    // The resolution type is the device's video quality (0 auto, 1 fluent).
                    // Resolution type 0 uses the level. Levels 0, 1 and 2 map to 896x528, 1024x592
                    // and 1280x720. Type 1 sets only the height to 352.
                    if (resolutionType != 0) {
                        if (resolutionType == 1) {
                            this.captureHeight = 352;
                        }
                    } else if (resolutionLevel != 0) {
                        if (resolutionLevel != 1) {
                            if (resolutionLevel == 2) {
                                this.captureWidth = 1280;
                                this.captureHeight = 720;
                            }
                        } else {
                            this.captureWidth = 1024;
                            this.captureHeight = 592;
                        }
                    } else {
                        this.captureWidth = 896;
                        this.captureHeight = 528;
                    }
                }
                break;
            }
            case 37:
            case 49:
            case 56:
                // Falls back to 1280x960 when the device reported no size. The fallback is also
                // written into devVideoWidth and devVideoHeight.
                if (devVideoWidth <= 0) {
                    devVideoWidth = 1280;
                }
                if (devVideoHeight <= 0) {
                    devVideoHeight = 960;
                }
                this.captureWidth = devVideoWidth;
                this.captureHeight = devVideoHeight;
                break;
            case 11000:
            case 11001:
                this.captureWidth = 480;
                this.captureHeight = 320;
                break;
            case 39:
            case 41:
            case 43:
            case 45:
            case 48:
            case 51:
            case 52:
            case 61:
            case 62:
            case 63:
                // Sizes under 1200 wide or 600 high are replaced independently, e.g. a reported
                // 1920x480 becomes 1920x992.
                if (devVideoWidth < 1200) {
                    devVideoWidth = 1760;
                }
                if (devVideoHeight < 600) {
                    devVideoHeight = 992;
                }
                this.captureWidth = devVideoWidth;
                this.captureHeight = devVideoHeight;
                break;
            case 44:
            case 50:
            case 53:
            case 1006:
                // Falls back to 1920x1080 when the device reported no size.
                if (devVideoWidth <= 0) {
                    devVideoWidth = 1920;
                }
                if (devVideoHeight <= 0) {
                    devVideoHeight = 1080;
                }
                this.captureWidth = devVideoWidth;
                this.captureHeight = devVideoHeight;
                break;
            // Fixed portrait-shaped 960x1280 snapshot for roles 47 and 1005.
            case 47:
            case 1005:
                this.captureWidth = 960;
                this.captureHeight = 1280;
                break;
            case 1004:
            case 1007:
                // Uses the size initPhoneCameraVis set during initUI: 1920x1080 for 1007 and
                // 1280x720 for 1004.
                this.captureWidth = devVideoWidth;
                this.captureHeight = devVideoHeight;
                break;
            default:
                break;
        }
        // The throttle comes after the size switch, so a rejected fast tap still updates the sizes
        // but sends no capture.
        if (ClickThrottle.isFastClickWithin(1000)) {
            ToastLog.logDebug("VideoCallCaptureActivity", " The click event interval is too short... ");
            return;
        }
        ToastLog.logDebug("VideoCallCaptureActivity", " captureOperation() width: ", this.captureWidth, " height: ",
                this.captureHeight);
        DoorBellService.client.captureSnapshot(this.captureWidth, this.captureHeight, path);
        // The path is recorded as soon as the capture is requested, before the device has written
        // the file.
        snapshotPaths.add(path);
        // Snapshots mark the image-unread flag so the device list can show new pictures.
        updateUnreadTag();
        // After 1 s a toast confirms the capture, and event 41 carries the full path list to
        // subscribers.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastLog.toastShortRes(VideoCallCaptureActivity.this, R.string.btn_snap_toast);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(41, VideoCallCaptureActivity.this.snapshotPaths));
            }
        }, 1000L);
    }

    public void setMenuOffset(int offset, int width) {
        customMM.scrollToOffset(offset, width);
    }

    public void setDevCameraSwitchVis() {
        int role = devRole;
        // The device camera switch is shown only for roles 34, 38, 67 and 42.
        if (role != 34 && role != 38 && role != 67 && role != 42) {
            ivDevCameraSwitch.setVisibility(View.GONE);
        } else {
            ivDevCameraSwitch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only roles 44, 1006, 50 and 53 can show reply voices, and only when the stored details
     * report supportAnswerTone 1. The four reply strings are added when the list is empty; a
     * non-empty list is cleared instead. The refresh argument is not read.
     */
    public void initReplyVoice(boolean refresh) {
        int role = devRole;
        if (role != 44 && role != 1006 && role != 50 && role != 53) {
            llReplyVoiceParent.setVisibility(View.GONE);
        } else {
            DeviceDetailsInfo2 details = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid, userName);
            if ((!java.util.Objects.isNull(details) ? details.getSupportAnswerTone() : 0) == 1) {
                llReplyVoiceParent.setVisibility(View.VISIBLE);
            } else {
                llReplyVoiceParent.setVisibility(View.GONE);
            }
            ArrayList<String> list = this.replyVoiceList;
            if (list != null && list.size() > 0) {
                this.replyVoiceList.clear();
            } else {
                this.replyVoiceList.add(getResources().getString(R.string.h5_reply_one));
                this.replyVoiceList.add(getResources().getString(R.string.h5_reply_two));
                this.replyVoiceList.add(getResources().getString(R.string.h5_reply_three));
                this.replyVoiceList.add(getResources().getString(R.string.h5_reply_four));
            }
        }
    }

    public void closeSpeaker() {
        try {
            AudioManager manager = audioManager;
            // Turns the speakerphone off only when it is on; any exception is printed and ignored.
            if (manager != null && manager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Roles 1007, 1004, 11000 and 11001 never show the phone camera controls. The fixed video
     * sizes set here override what getDevVersionInfo read earlier in onCreate, and
     * captureOperation uses them for 1004 and 1007.
     */
    public void initPhoneCameraVis() {
        int role = devRole;
        if (role == 1007) {
            rlPhoneCameraParent.setVisibility(View.GONE);
            ivPhoneCameraHorizontal.setVisibility(View.GONE);
            devVideoWidth = 1920;
            devVideoHeight = 1080;
        } else if (role == 1004 || role == 11000 || role == 11001) {
            rlPhoneCameraParent.setVisibility(View.GONE);
            ivPhoneCameraHorizontal.setVisibility(View.GONE);
            devVideoWidth = 1280;
            devVideoHeight = 720;
        }
    }

    public boolean createCamera(SurfaceHolder holder) {
        try {
            // With a single camera, id 1 does not exist, so the first camera is used.
            if (Camera.getNumberOfCameras() < 2) {
                cameraId = 0;
            }
            Camera opened = Camera.open(cameraId);
            camera = opened;
            // A null camera makes the method return false before any parameters are set.
            if (opened == null) {
                ToastLog.logDebug("VideoCallCaptureActivity", "createCamera\uff0c mCamera == null start....");
                return false;
            }
            Camera.Parameters parameters = opened.getParameters();
            setCameraDisplayOrientation(this, cameraId, camera);
            // YV12 at 640x480 and 15 fps. The rotation helpers assume exactly this YV12 layout and
            // size.
            parameters.setPreviewFormat(ImageFormat.YV12);
            parameters.setPreviewSize(previewWidth, previewHeight);
            parameters.setPreviewFrameRate(15);
            camera.setParameters(parameters);
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            // With the activity registered as preview callback, frames flow into onPreviewFrame
            // once startPreview runs.
            camera.setPreviewCallback(this);
            return true;
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            writer.toString();
            // Any failure releases a partly opened camera; releaseCamera also stops avEncoder.
            releaseCamera();
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources replace the default transition, so the call screen closes
        // without a slide or fade.
        overridePendingTransition(0, 0);
    }

    /**
     * Run once from releaseResources, before the report. It refreshes the device version and size
     * so the report carries current values, and saves isMute as the starting mute state of the
     * next call. It stops the phone encoder and leaves the music stream unmuted with the speaker
     * off.
     */
    public void stopStatusGc() {
        ToastLog.logDebug("VideoCallCaptureActivity", " onStop() stopStatusGc() start... ");
        getDevVersionInfo();
        AppHolder.getDoorBellService().setShadowStatus(false);
        sharedPrefs.putBoolean("autoMuteFlag", isMute);
        if (opType == 1 && avEncoder != null) {
            ToastLog.logDebug("VideoCallCaptureActivity", " \u9000\u51fa\u624b\u673a\u5f55\u5236 ");
            avEncoder.stop();
        }
        isTiming = false;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
        closeSpeaker();
    }

    /**
     * Synchronized with startPreview, so a preview cannot start on a camera that is being
     * released. The preview callback is cleared first so no frame reaches a released camera.
     */
    public synchronized void releaseCamera() {
        Camera current = camera;
        if (current != null) {
            current.setPreviewCallback(null);
            camera.stopPreview();
            try {
                camera.release();
            } catch (Exception e) {}
            camera = null;
            avEncoder.stop();
        }
    }

    public int dip2px(float dp) {
        // Rounds to nearest: 50 dp at density 2.75 gives 137.5 + 0.5 = 138 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    public String formatTime(int value) {
        String s = String.valueOf(value);
        // Pads a single digit with a leading zero: 5 gives "05" and 12 stays "12". Values of three
        // or more digits are returned unchanged.
        return s.length() == 1 ? "0" + s : s;
    }

    public TabBuddyInfo getBuddyInfo() {
        // Looks up the stored buddy record for this device and user; the result may be null.
        return BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
    }

    public void videoCallOpen() {
        ToastLog.logDebug("VideoCallCaptureActivity", " videoCallOpen() start...isHasCall: ", isHasCall);
        if (!isHasCall) {
            // Without login the call is deferred; event 1011 (login success) calls this method
            // again.
            if (DoorBellService.client.isLogin()) {
                ToastLog.logDebug("VideoCallCaptureActivity",
                        " \u5df2\u7ecf\u767b\u5f55\u6210\u529f\uff0c\u4e3b\u52a8call open... ");
                ToastLog.logDebug("VideoCallCaptureActivity",
                        " call parameters->useOnlyVoice->isSupportDoubleTalk->opType: ",
                        useOnlyVoice, " ", supportDoubleTalk, " ", opType, " ", indoorCall, " videoType: ", videoType);
                // isHasCall is set before the call starts, so re-entry cannot start a second one.
                isHasCall = true;
                // The returned callId is what hang-up, mute, talk and the event 32 match use.
                // createHolder must be non-null here; every caller checks or sets it first.
                callId = DoorBellService.client.startVideoCall(devRole, devUid, createHolder.getSurface(), useOnlyVoice,
                        supportDoubleTalk, opType, frameRate, indoorCall, videoType);
            } else {
                isHasCall = false;
                ToastLog.logDebug("VideoCallCaptureActivity",
                        " \u8fd8\u672a\u767b\u5f55\u6210\u529f\uff0c\u7b49\u5f85\u767b\u5f55\u6210\u529f\u540e\uff0c\u4e3b\u52a8call open... ");
            }
        } else {
            ToastLog.logDebug("VideoCallCaptureActivity", " videoCallOpen() isHasCall is true... ");
        }
    }

    /**
     * Skipped for device class 6, whose details come from getDevVersionInfo instead. Besides the
     * version, it sets talkMode, callLimitType and videoType from the stored details.
     */
    public void getDevDetailsInfo() {
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devBid)) {
            if (deviceClass != 6) {
                DeviceDetailsInfo2 details = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid, userName);
                if (!java.util.Objects.isNull(details)) {
                    String version = details.getSwVersion();
                    if (StringUtils.isNotBlank(version)) {
                        // Dots are removed before parsing, e.g. "1.2.3" becomes 123. A non-numeric
                        // or empty version is recorded as 10000.
                        if (version.contains(".")) {
                            version = version.replace(".", "");
                        }
                        if (DoorbellUtils.getInstance(this).isDigitsOnly(version)) {
                            devVersion = Integer.parseInt(version);
                        } else {
                            devVersion = 10000;
                        }
                    } else {
                        devVersion = 10000;
                    }
                    talkMode = details.getDoubletalk();
                    callLimitType = details.getNetworkType();
                    videoType = details.getH265();
                } else {
                    ToastLog.logDebug("VideoCallCaptureActivity", " \u83b7\u53d6\u8bbe\u5907\u8be6\u60c5\u4e3a\u7a7a ");
                }
            } else {
                ToastLog.logDebug("VideoCallCaptureActivity", " \u975e\u53ee\u549a\u8bbe\u5907\uff0cT\u7cfb\u5217\u8bbe\u5907 ");
            }
        } else {
            ToastLog.logDebug("VideoCallCaptureActivity", " \u7528\u6237\u540d\u6216\u8005\u8bbe\u5907ID\u4e3a\u7a7a ");
        }
    }

    /**
     * Class 6 reads camera size, version, frame rate and codec from one detail store; class 4
     * reads only the video call size from another. Other classes change nothing.
     */
    public void getDevVersionInfo() {
        ToastLog.logDebug("VideoCallCaptureActivity", " getDevVersionInfo() start... ");
        judgeDataIsEmpty();
        int devClass = deviceClass;
        if (devClass == 6) {
            DeviceDetailsInfo details = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
            if (!java.util.Objects.isNull(details)) {
                devVideoWidth = details.getCameraWidth();
                devVideoHeight = details.getCameraHeight();
                if (StringUtils.isNotBlank(details.getRev())) {
                    String rev = details.getRev();
                    if (StringUtils.isNotBlank(rev)) {
                        // After the dots are removed, the first character is dropped, e.g.
                        // "R1.2.0" gives "R120" and then 120. A one-character rev leaves an empty
                        // string and is only logged. A non-numeric rest keeps the previous
                        // devVersion.
                        String version = rev.replace(".", "").substring(1);
                        if (StringUtils.isNotBlank(version)) {
                            try {
                                devVersion = Integer.parseInt(version);
                            } catch (NumberFormatException e) {
                                ToastLog.logDebug("VideoCallCaptureActivity", " devVersion is not numeric... ");
                            }
                        } else {
                            ToastLog.logDebug("VideoCallCaptureActivity", " devVersion is null... ");
                        }
                    }
                } else {
                    ToastLog.logDebug("VideoCallCaptureActivity", " info info.getRev() is null... ");
                }
                frameRate = details.getFramerate();
                videoType = details.getH265();
            } else {
                ToastLog.logDebug("VideoCallCaptureActivity", " info is null... ");
            }
        } else if (devClass == 4) {
            DeviceDetailsInfo2 details = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid, userName);
            if (!java.util.Objects.isNull(details)) {
                devVideoWidth = details.getVideocallWidth();
                devVideoHeight = details.getVideocallHeight();
            }
        }
    }

    public void getE1DevList() {
        ToastLog.logDebug("VideoCallCaptureActivity", " getE1DevList() start... ");
        // Entries from the previous selection are cleared before the list is rebuilt.
        List<CommunityShareDevListInfo> devList = this.e1DevList;
        if (devList != null && devList.size() > 0) {
            this.e1DevList.clear();
        }
        List<TabBuddyInfo> list = BuddyInfoService.getInstance().listSpecialRole(userName);
        if (list != null && list.size() > 0) {
            // With exactly one special-role lock the unlock starts directly. With several, the
            // user picks one from the popup and onItemClick continues. With none, nothing happens
            // beyond the log.
            if (list.size() == 1) {
                int buddyStatus = list.get(0).getBuddyStatus();
                operationLockId = list.get(0).getBid();
                executeOpenLockOperation(buddyStatus, operationLockId);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    int buddyStatus = list.get(i).getBuddyStatus();
                    String bid = list.get(i).getBid();
                    String nick = list.get(i).getNick();
                    // 1003 is passed as the entry's type for every lock in the list.
                    this.e1DevList.add(new CommunityShareDevListInfo(userName, nick, bid, 1003, buddyStatus));
                }
                // 80 is Gravity.BOTTOM, so the popup appears at the bottom of videoParent's
                // window.
                devListPopup.showAtLocation(videoParent, 80, 0, 0);
                initDevListPopup(this.e1DevList);
            }
        } else {
            ToastLog.logDebug("VideoCallCaptureActivity", " getE1DevList() e1BuddyList is null... ");
        }
    }

    public DeviceDetailsInfo getR700DeviceDetails() {
        // Detail record used for role 28, whose online state comes from here instead of the buddy
        // record.
        return DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hangs up after the default back handling.
        closeCall();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ToastLog.logInfo("VideoCallCaptureActivity", "onConfigurationChanged start--------->");
        // The layout is rebuilt for the new orientation before the dialog and camera adjustments
        // below.
        adaptScreenOrientation();
        if (openLockDialog != null) {
            int width = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams attributes = openLockDialog.getWindow().getAttributes();
            // The unlock dialog is resized to the new display width minus 100 px.
            attributes.width = width - 100;
            openLockDialog.getWindow().setAttributes(attributes);
        }
        ToastLog.logDebug("VideoCallCaptureActivity", " \u6a2a\u7ad6\u5c4f\u5207\u6362 ");
        ToastLog.logDebug("VideoCallCaptureActivity", " opType: ", opType);
        if (opType == 1) {
            ToastLog.logDebug("VideoCallCaptureActivity", " \u95e8\u5185\u62e8\u6253 ");
            // The overlay is resized for the new screen size according to the phone camera choice.
            if (phoneCameraOpen) {
                openPhoneCameraView();
            } else {
                closePhoneCameraView();
            }
            try {
                // The camera orientation is recomputed for the new rotation. The try also covers a
                // null camera on roles that never opened one.
                setCameraDisplayOrientation(this, cameraId, camera);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isHorizontal) {
            linera_surfaceViewFilling.setVisibility(View.GONE);
            Dialog dialog = openLockDialog;
            if (dialog != null && dialog.isShowing()) {
                // Re-setting the trimmed password puts the cursor at its end after the rotation.
                String password = passwordInput.getText().toString().trim();
                if (password != null) {
                    passwordInput.setText(password);
                    passwordInput.setSelection(password.length());
                }
            }
        } else {
            linera_surfaceViewFilling.setVisibility(View.VISIBLE);
            Dialog dialog = openLockDialog;
            if (dialog != null && dialog.isShowing()) {
                String password = passwordInput.getText().toString().trim();
                if (password != null) {
                    passwordInput.setText(password);
                    passwordInput.setSelection(password.length());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScreenUtils.keepScreenOn(this);
        setContentView(com.brivaro.doorbell.R.layout.videocall_capture_activity_copy);
        surfaceView = (CustomSurfaceView) findViewById(com.brivaro.doorbell.R.id.surface_view);
        ToastLog.logDebug("VideoCallCaptureActivity", " onCreate() video... ");
        StatusBarUtil.setColor(this, Color.BLACK, 0);
        ButterKnife.bind(this);
        // Portrait is forced until the first frame; message 7 then hands the orientation to the
        // sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // All three timing fields start at creation time; events and the report later turn them
        // into durations.
        long currentTimeMillis = System.currentTimeMillis();
        connectTime = currentTimeMillis;
        firstFrameTime = currentTimeMillis;
        callStartTime = currentTimeMillis;
        phoneCameraOpen = true;
        surfaceView.destroyDrawingCache();
        if (appPrefs == null) {
            appPrefs = new SecurePrefs(this);
        }
        remoteUnlockEnabled = AppState.isRemoteUnlockEnabled();
        userBid = appPrefs.getString("userBid");
        if (e1DevList == null) {
            e1DevList = new ArrayList<>();
        }
        audioManager = (AudioManager) getSystemService("audio");
        if (sharedPrefs == null) {
            sharedPrefs = new UserPrefs(this);
        }
        // Shadow status stays true while this screen is active; stopStatusGc and closeCall set it
        // back to false.
        AppHolder.getDoorBellService().setShadowStatus(true);
        systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // isMute starts from the choice that stopStatusGc saved at the end of the previous call.
        isMute = sharedPrefs.getBoolean("autoMuteFlag");
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
        currentVolume = initVolume = systemVolume;
        isHorizontal = false;
        snapshotPaths = new ArrayList<>();
        isMenuShowing = false;
        videoChannelPass = false;
        autoCoverSaved = false;
        acceptFirstFrame = true;
        devBid = getIntent().getStringExtra("bid");
        useOnlyVoice = getIntent().getBooleanExtra("useOnlyVoice", false);
        inComingFlag = getIntent().getBooleanExtra("inComingFlag", false);
        devRole = getIntent().getIntExtra("role", 0);
        previewPath = getIntent().getStringExtra("onPreviewPath");
        opType = getIntent().getIntExtra("op_type", 0);
        ToastLog.logDebug("VideoCallCaptureActivity", " onCreate() devBid: ", devBid, " devRole: ", devRole, " opType: ",
                opType);
        indoorCall = false;
        userName = getUserName();
        micCloseDrawable = getResources().getDrawable(R.drawable.button_close_the_microphone);
        micOpenDrawable = getResources().getDrawable(R.drawable.button_turn_on_the_microphone);
        lockErrorMessages = getResources().getStringArray(R.array.open_lock_error);
        zigbeeErrorCodes = getResources().getIntArray(R.array.zigbee_error_code);
        // Returns only when both values are empty. The rest of setup, including initUI, EventBus
        // registration and the timeout, is then skipped.
        if (StringUtils2.isEmpty(userName) && StringUtils2.isEmpty(devBid)) {
            ToastLog.logDebug("VideoCallCaptureActivity", " onCreate() userName or devBid is null... ");
            return;
        }
        // A buddy record wins. The smart-device binding is the fallback and has no device class,
        // so deviceClass keeps its default 10 in that case.
        TabBuddyInfo info = getBuddyInfo();
        if (!java.util.Objects.isNull(info)) {
            devNick = info.getNick();
            devUid = info.getUid();
            devName = info.getName();
            devRole = info.getRole();
            deviceClass = info.getDevice_class();
            userName = info.getUserName();
        } else {
            SmartDevInfo bindInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, devBid);
            if (bindInfo != null) {
                devNick = bindInfo.getNick();
                devUid = bindInfo.getSid();
                devName = bindInfo.getName();
                devRole = bindInfo.getRole();
                userName = bindInfo.getUserName();
            }
        }
        // The role is remapped with the device class before any role-dependent setup below.
        devRole = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, devRole);
        capturePathReady = createCapturePath();
        getDevDetailsInfo();
        getDevVersionInfo();
        // The paired lock id used by roles 6, 10 and 22 comes from the first device entry's
        // subtitle.
        TabInfoBundle lockInfo = AppHolder.getDoorBellService().getFirstDevice(devBid);
        if (lockInfo != null) {
            lockId = lockInfo.getSubtitle();
        }
        // Role 46 takes its two-way talk support from the device's active flag; other roles take
        // it from talkMode.
        if (devRole == 46) {
            supportDoubleTalk = DeviceDetailsManager.getInstance().isActive(devBid);
        } else {
            supportDoubleTalk = talkMode == 1;
        }
        initUI();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Message 0 after 15 s starts the no-video sequence: 0 shows the time line, 9 hides it 5 s
        // later, and 10 after another 5 s shows the timeout view and closes. About 25 s without a
        // first frame therefore ends the call; event 33 removes all three messages.
        handler.sendEmptyMessageDelayed(0, 15000L);
        // An open floating window is dismissed, and BaseActivity.floatWindowClosed records that
        // this screen closed it.
        if (FloatingWindowHelper.isShowing(this)) {
            BaseActivity.floatWindowClosed = true;
            FloatingWindowHelper.dismiss();
        }
        int role = devRole;
        if (role != 37 && role != 56 && role != 49 && role != 43 && role != 63 && role != 45 && role != 51
                && role != 52 && role != 48 && role != 46 && role != 39 && role != 61 && role != 62 && role != 41) {
            appPrefs.putString("t1_active_call_wake_up", devBid);
        } else {
            appPrefs.putString("t1_active_call_wake_up", devBid);
        }
        // The loading image's drawable must be an AnimationDrawable for this cast.
        loadingAnimation = (AnimationDrawable) gf_videoLoadingGif.getDrawable();
        startLoadingAnimation();
        DoorbellUtils.getInstance(this).cancelNotifications();
        createDevListPopup();
        // Message 23 starts the fake loading progress, which repeats every second until event 33
        // removes it.
        handler.sendEmptyMessage(23);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastLog.logDebug("VideoCallCaptureActivity", " onDestroy() video... ");
        DoorbellUtils.fixInputMethodLeak(this);
        try {
            // removeCallbacksAndMessages(null) also cancels the countdown runnable and every
            // repeating message (8, 13, 14, 23).
            handler.removeCallbacksAndMessages(null);
            // Sticky events are removed from the whole bus, not only for this subscriber, so the
            // next call screen does not receive them on registration.
            org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnimationDrawable animation = loadingAnimation;
        if (animation != null && animation.isRunning()) {
            loadingAnimation.stop();
        }
        VoiceWaveAnimView waveView = this.voiceWaveMic;
        if (waveView != null) {
            waveView.stopAnimation();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<CommunityShareDevListInfo> devList = this.e1DevList;
        CommunityShareDevListInfo item;
        // Taps on an empty list select nothing; the popup is still dismissed.
        if (devList != null && devList.size() > 0) {
            item = this.e1DevList.get(position);
        } else {
            item = null;
        }
        dismissDevListPopup();
        if (item != null) {
            String bid = item.getDevId();
            int status = item.getDevStatus();
            // An offline lock (status 0) is reported with a toast and not recorded as
            // operationLockId.
            if (status == 0) {
                ToastLog.toastShortText(this, getResources().getString(R.string.device_offline));
                return;
            }
            operationLockId = bid;
            executeOpenLockOperation(status, bid);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ToastLog.logDebug("VideoCallCaptureActivity", " onKeyDown... ");
        // Volume keys adjust the call volume and back hangs up; those three keys are always
        // consumed, while any other key gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
                if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                    return super.onKeyDown(keyCode, event);
                }
                adjustVolume(false);
                return true;
            }
            adjustVolume(true);
            return true;
        }
        // Only the first back event of a press closes the call; auto-repeats are consumed without
        // effect.
        if (event.getRepeatCount() == 0) {
            ToastLog.logDebug("VideoCallCaptureActivity", " \u7528\u6237\u8fd4\u56de\u64cd\u4f5c\u6302\u65ad... ");
            closeCall();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastLog.logDebug("VideoCallCaptureActivity", " onPause() video... ");
        // Home-key watching stops while the screen is paused; onResume registers it again.
        unregisterHomeKeyReceiver(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!sendPreview || avEncoder == null) {
            return;
        }
        byte[] frame;
        // avEncoder is created only when opType is 1. The preview callback is also only registered
        // from the touch surface that exists in that mode, and frames are dropped while no encoder
        // exists.
        if (avEncoder.isSemiPlanar()) {
            frame = rotateYv12ToNv12(data, previewWidth, previewHeight);
        } else {
            frame = rotateYv12ToI420(data, previewWidth, previewHeight);
        }
        putFrame(frame, frame.length);
    }

    /**
     * Sticky main-thread subscriber, so a matching sticky event posted before registration in
     * onCreate is delivered right away. Each event type below drives one part of the call.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        switch (event.getType()) {
            case 0: {
                ToastLog.logInfo("VideoCallCaptureActivity",
                        "DEBUG, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST Start...");
                int status = 1;
                boolean hasInfo;
                // Role 28 reads its online state from the device details; other roles read the
                // buddy status.
                if (devRole != 28) {
                    TabBuddyInfo info = getBuddyInfo();
                    if (info == null) {
                        ToastLog.logInfo("VideoCallCaptureActivity",
                                "INFO, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST buddyInfo is null... ");
                        hasInfo = false;
                    } else {
                        status = info.getBuddyStatus();
                        ToastLog.logInfo("VideoCallCaptureActivity",
                                "INFO, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST buddyInfo.status:", status);
                        hasInfo = true;
                    }
                } else {
                    DeviceDetailsInfo details = getR700DeviceDetails();
                    if (details == null) {
                        ToastLog.logInfo("VideoCallCaptureActivity",
                                "INFO, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST r700DeviceDetailsInfo is null... ");
                        hasInfo = false;
                    } else {
                        status = details.getStat();
                        ToastLog.logInfo("VideoCallCaptureActivity",
                                "INFO, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST r700DeviceDetailsInfo.status:",
                                status);
                        hasInfo = true;
                    }
                }
                // The call closes when the device is offline (status 0) or its record is gone.
                if (status == 0 || !hasInfo) {
                    ToastLog.logInfo("VideoCallCaptureActivity",
                            " \u8bbe\u5907\u7aef\u6389\u7ebf\uff0c\u5ba2\u6237\u7aef\u6302\u65ad... ");
                    closeCall();
                }
                break;
            }
            case 25: {
                // Results are used only while an unlock is pending; otherwise the event is
                // ignored.
                if (!isUnlocking) {
                    break;
                }
                isUnlocking = false;
                handler.removeMessages(5);
                int result = event.getCount();
                String message = null;
                // The error text is found by the position of the code; with no matching code,
                // message stays null.
                for (int i = 0; i < zigbeeErrorCodes.length; i++) {
                    if (result == zigbeeErrorCodes[i]) {
                        message = lockErrorMessages[i];
                        break;
                    }
                }
                resetRemoteUnlockView();
                if (result != -16 && result != -11 && result != -4) {
                    if (result != -2 && result != -1 && result != 0) {
                        if (result != 1) {
                            String failedText = getString(R.string.unlocking_failed);
                            tvRemoteUnLock.setText(failedText);
                            DoorbellUtils.playFrameAnimation("image_lock_key_failed_an_", ivRemoteUnLock, 9, this);
                            DoorbellUtils.playFrameAnimation("image_lock_key_failed_an_", iv_remoteUnLockHorizontal, 9, this);
                            handler.sendEmptyMessageDelayed(6, 3000L);
                            return;
                        }
                        // Result 1 is the success path. It shows the mapped text from the arrays
                        // instead of a fixed string and plays the unlock animation.
                        tvRemoteUnLock.setText(message);
                        DoorbellUtils.playFrameAnimation("image_unlock_key_an_", ivRemoteUnLock, 11, this);
                        DoorbellUtils.playFrameAnimation("image_unlock_key_an_", iv_remoteUnLockHorizontal, 11, this);
                        handler.sendEmptyMessageDelayed(6, 3000L);
                        return;
                    }
                    // Results -2, -1 and 0 reopen the password dialog with the mapped error text
                    // as its prompt.
                    showOpenLockDialog(message);
                    return;
                }
                // Results -16, -11 and -4 show a separate failure dialog with a single dismiss
                // button.
                String failedText = getString(R.string.unlocking_failed);
                ivRemoteUnLock.setBackgroundResource(R.drawable.image_unlock_key_an_1);
                iv_remoteUnLockHorizontal.setBackgroundResource(R.drawable.image_unlock_key_an_1);
                View view = CustomDialog.show(this).inflateContent(com.brivaro.doorbell.R.layout.dialog_open_lock_failed);
                openLockFailedText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_open_lock_failed);
                openLockFailedButton = (Button) view.findViewById(com.brivaro.doorbell.R.id.btn_open_lock_failed);
                openLockFailedButton.setOnClickListener(new OpenLockClickListener());
                openLockFailedText.setText(failedText);
                return;
            }
            case 48: {
                int code = event.getCode();
                String type = event.getConnectionType();
                if (StringUtils.isNotBlank(type)) {
                    // Transport names are matched case-insensitively: p2p gives 1, turn 2, relay
                    // 3; anything else keeps the previous value.
                    switch (type.toLowerCase()) {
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
                // Code 4000 marks a successful connect. firstFrameTime then restarts, so the
                // first-frame time is measured from the connection.
                if (code == 4000) {
                    connectResult = 1;
                    firstFrameTime = System.currentTimeMillis();
                } else {
                    connectResult = 0;
                }
                // Duration since creation, e.g. a connect reported 1.8 s after onCreate gives
                // 1800.
                connectTime = System.currentTimeMillis() - connectTime;
                break;
            }
            case 130: {
                // A wake-up result stops the retry loop of message 13.
                handler.removeMessages(13);
                if (DoorbellUtils.getInstance(this).isSpecialKey(devRole)) {
                    DoorbellUtils.setWakeUp(devBid, this);
                }
                int result = event.getCount();
                ToastLog.logInfo("VideoCallCaptureActivity", " wake up success... ");
                // Only result 0 starts the call, and only once the video surface exists and no
                // earlier result has already started it.
                if (result == 0) {
                    if (this.createHolder != null) {
                        ToastLog.logInfo("VideoCallCaptureActivity", " wake up success start call... ");
                        if (isWaitingVideo) {
                            isWaitingVideo = false;
                            ToastLog.logInfo("test_hangup_video:", " isWaitingVideo is true send call... ");
                            videoCallOpen();
                        } else {
                            ToastLog.logDebug("test_hangup_video:", " isWaitingVideo is false Don't send call... ");
                        }
                    } else {
                        ToastLog.logInfo("VideoCallCaptureActivity", " mCreateHolder is null... ");
                    }
                }
                break;
            }
            case 148: {
                int result = event.getCount();
                if (result != 1) {
                    if (result == 2) {
                        ToastLog.toastTextWithDuration(this, getString(R.string.hc_video_camera_switch_failed), android.widget.Toast.LENGTH_LONG);
                    }
                } else {
                    ToastLog.toastTextWithDuration(this, getString(R.string.hc_video_single_camera_no_switch), android.widget.Toast.LENGTH_LONG);
                }
                break;
            }
            case 174: {
                isUnlocking = false;
                resetRemoteUnlockView();
                int result = event.getCount();
                handler.removeMessages(14);
                handler.removeMessages(5);
                if (result != 0) {
                    if (result != 1) {
                        tvRemoteUnLock.setText(R.string.unlocking_failed);
                        DoorbellUtils.playFrameAnimation("image_lock_key_failed_an_", ivRemoteUnLock, 9, this);
                        DoorbellUtils.playFrameAnimation("image_lock_key_failed_an_", iv_remoteUnLockHorizontal, 9, this);
                        handler.sendEmptyMessageDelayed(6, 3000L);
                    } else {
                        tvRemoteUnLock.setText(R.string.unlocking_failed);
                        DoorbellUtils.playFrameAnimation("image_lock_key_failed_an_", ivRemoteUnLock, 9, this);
                        DoorbellUtils.playFrameAnimation("image_lock_key_failed_an_", iv_remoteUnLockHorizontal, 9, this);
                        handler.sendEmptyMessageDelayed(6, 3000L);
                    }
                } else {
                    tvRemoteUnLock.setText(R.string.unlocking_success);
                    DoorbellUtils.playFrameAnimation("image_unlock_key_an_", ivRemoteUnLock, 11, this);
                    DoorbellUtils.playFrameAnimation("image_unlock_key_an_", iv_remoteUnLockHorizontal, 11, this);
                    handler.sendEmptyMessageDelayed(6, 3000L);
                }
                break;
            }
            case 182:
                handler.removeMessages(14);
                break;
            case 1011: {
                ToastLog.logDebug("VideoCallCaptureActivity",
                        " \u63a5\u6536\u70b9\u51fb\u767b\u5f55\u6210\u529f\u6d88\u606f\uff0c\u5f00\u59cb\u547c\u53eb... ");
                isHasCall = false;
                int role = devRole;
                // The same fourteen roles that surfaceCreated sends into the wake-up loop.
                boolean wakeUpRole = role == 37 || role == 56 || role == 49 || role == 43 || role == 63 || role == 45
                        || role == 51 || role == 52 || role == 48 || role == 46 || role == 39 || role == 61
                        || role == 62 || role == 41;
                // Login success starts the call only when the surface exists. Wake-up roles still
                // waiting for their wake-up result are left to event 130.
                if (this.createHolder == null || (wakeUpRole && isWaitingVideo)) {
                    break;
                }
                videoCallOpen();
                break;
            }
            case 32: {
                // Count 1 leaves the screen without hang-up or report; the shown text suggests the
                // device is busy in another call.
                if (event.getCount() == 1) {
                    ToastUtils.showShort(R.string.dev_is_voice_in);
                    finish();
                } else {
                    String sid = event.getSid();
                    if (!StringUtils2.isEmpty(sid)) {
                        ToastLog.logDebug("VideoCallCaptureActivity", " METHOD_METHOD_CALL: ", sid, " callId: ", callId);
                        // Hang-up notices within the first 2000 ms after creation are ignored.
                        // callStartTime still holds the creation timestamp here, because it
                        // becomes a duration only in the report.
                        if (System.currentTimeMillis() - callStartTime > 2000L) {
                            if (sid.equals(callId) || sid.equals("video_interface_finish")) {
                                ToastLog.logDebug("VideoCallCaptureActivity",
                                        " METHOD_METHOD_CALL \u5df2\u7ecf\u5f00\u59cb\u62e8\u6253\u64cd\u4f5c > 3s...");
                                closeCall();
                            }
                        } else {
                            ToastLog.logDebug("VideoCallCaptureActivity", " METHOD_METHOD_CALL callTimeTemp < 3s...");
                        }
                    } else {
                        ToastLog.logDebug("VideoCallCaptureActivity", " METHOD_METHOD_CALL sidTemp is null... ");
                    }
                }
                break;
            }
            case 33: {
                ToastLog.logError("VideoCallCaptureActivity", "\u6536\u5230\u7b2c\u4e00\u5e27\u753b\u9762....");
                // After the no-video timeout this frame is swallowed and only re-arms the flag.
                if (!acceptFirstFrame) {
                    acceptFirstFrame = true;
                    return;
                }
                firstFrameResult = 1;
                callResult = 1;
                firstFrameTime = System.currentTimeMillis() - firstFrameTime;
                videoChannelPass = true;
                setRemoteUnLockVis(false);
                // The automatic cover is captured 3 s after the first frame, once per activity and
                // only for video calls.
                if (!useOnlyVoice && !autoCoverSaved) {
                    autoCoverSaved = true;
                    handler.removeMessages(45);
                    handler.sendEmptyMessageDelayed(45, 3000L);
                }
                if (!java.util.Objects.isNull(loadingAnimation)) {
                    loadingAnimation.stop();
                }
                // Stops the fake progress and the no-video sequence (0, 9, 10). Message 7 then
                // releases the portrait lock.
                handler.removeMessages(23);
                handler.removeMessages(0);
                handler.removeMessages(9);
                handler.removeMessages(10);
                handler.sendEmptyMessage(7);
                int role = devRole;
                // These roles show the pan menu once video arrives.
                if (role == 11 || role == 18 || role == 21 || role == 32 || role == 35 || role == 36) {
                    customMM.setVisibility(View.VISIBLE);
                }
                tvSnapshot.setAlpha(1.0F);
                tvSnapshot.setClickable(true);
                iv_muteSwitch.setAlpha(1.0F);
                iv_muteSwitch.setClickable(true);
                linearCallTimeOutLayout.setVisibility(View.GONE);
                realy_videoLoadingLayout.setVisibility(View.GONE);
                // The executor thread only resets the clock parts and posts message 8 to the
                // main-thread handler, which does the counting and display.
                Executors.newSingleThreadExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
                        activity.callSeconds = 0;
                        activity.callMinutes = 0;
                        activity.callHours = 0;
                        activity.isTiming = true;
                        activity.handler.sendEmptyMessageDelayed(8, 100L);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastLog.logDebug("VideoCallCaptureActivity", " onResume() video... ");
        // Watches the home key only while the screen is in front; see HomeWatcherReceiver for the
        // reasons that hang up.
        registerHomeKeyReceiver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen in any way ends the call; later closeCall calls return at the
        // canClose check.
        closeCall();
    }

    @OnTouch(com.brivaro.doorbell.R.id.relaylayout_mic)
    public boolean onTouchMic(View view, MotionEvent event) {
        // Hold-to-talk applies only in talkMode 0, where the touch is consumed so the click
        // handler never sees it. In talkMode 1 it returns false, and the click toggles talk
        // instead.
        if (talkMode == 0) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    if (isHorizontal) {
                        // In landscape the menus are hidden 6 s after release and stay visible
                        // while the mic is held.
                        handler.sendEmptyMessageDelayed(2, 6000L);
                    }
                    setTalkState(false);
                    setMicActive(false);
                }
            } else {
                if (isHorizontal) {
                    handler.removeMessages(2);
                }
                setTalkState(true);
                setMicActive(true);
            }
            return true;
        }
        return false;
    }

    @OnClick({com.brivaro.doorbell.R.id.ll_reply_voice_parent, com.brivaro.doorbell.R.id.ll_change_sound_parent,
            com.brivaro.doorbell.R.id.linear_remoteUnLock, com.brivaro.doorbell.R.id.iv_remoteUnLockHorizontal,
            com.brivaro.doorbell.R.id.iv_hangup, com.brivaro.doorbell.R.id.tv_callTimeOutHangUp,
            com.brivaro.doorbell.R.id.tv_videoLoadingHangUp, com.brivaro.doorbell.R.id.tv_snapshot,
            com.brivaro.doorbell.R.id.iv_snapshot_Horizontal, com.brivaro.doorbell.R.id.iv_muteSwitch,
            com.brivaro.doorbell.R.id.relaylayout_mic, com.brivaro.doorbell.R.id.iv_devcamera_switch,
            com.brivaro.doorbell.R.id.tv_phoneCamera, com.brivaro.doorbell.R.id.iv_phoneCameraHorizontal})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.ll_reply_voice_parent) {
            replyVoiceSelector();
        } else if (id == com.brivaro.doorbell.R.id.ll_change_sound_parent) {
            // Voice change switches between 1 and 0 on the device and only works once video is
            // flowing.
            if (!videoChannelPass) {
                return;
            }
            if (voiceChanged) {
                DoorBellService.client.setChangeSound(0);
                ivChangeSound.setBackgroundResource(R.mipmap.original_sound_ing);
                ToastLog.toastShortRes(this, R.string.fragment_device_item_pir_close);
            } else {
                DoorBellService.client.setChangeSound(1);
                ivChangeSound.setBackgroundResource(R.mipmap.man_voice_ing);
                ToastLog.toastShortRes(this, R.string.fragment_device_item_pir_open);
            }
            // closeCall reads this flag to reset the device's voice before hang-up.
            voiceChanged = !voiceChanged;
        } else if (id == com.brivaro.doorbell.R.id.linear_remoteUnLock
                || id == com.brivaro.doorbell.R.id.iv_remoteUnLockHorizontal) {
            operationOpenSmartLock();
        } else if (id == com.brivaro.doorbell.R.id.iv_hangup || id == com.brivaro.doorbell.R.id.tv_callTimeOutHangUp
                || id == com.brivaro.doorbell.R.id.tv_videoLoadingHangUp) {
            ToastLog.logDebug("VideoCallCaptureActivity", " user hang up... ");
            closeCall();
        } else if (id == com.brivaro.doorbell.R.id.tv_snapshot
                || id == com.brivaro.doorbell.R.id.iv_snapshot_Horizontal) {
            // A snapshot needs a created capture directory, a non-blank path and a displayed first
            // frame; any failing check only logs.
            if (!capturePathReady) {
                ToastLog.logDebug("VideoCallCaptureActivity", " Capture path create failed... ");
                return;
            }
            if (StringUtils.isBlank(capturePath)) {
                ToastLog.logDebug("VideoCallCaptureActivity", " Capture path is null... ");
                return;
            }
            if (!videoChannelPass) {
                ToastLog.logDebug("VideoCallCaptureActivity", " Video screen display failed... ");
                return;
            }
            captureOperation();
        } else if (id == com.brivaro.doorbell.R.id.iv_muteSwitch) {
            if (!videoChannelPass) {
                return;
            }
            // The mute toggle flips isMute, shows a toast and pushes the state to the stream and
            // the client.
            isMute = !isMute;
            if (isMute) {
                ToastLog.toastShortRes(this, R.string.btn_mute_open_toast);
            } else {
                ToastLog.toastShortRes(this, R.string.btn_mute_close_toast);
            }
            updateMuteState();
        } else if (id == com.brivaro.doorbell.R.id.relaylayout_mic) {
            if (!videoChannelPass) {
                return;
            }
            // In talkMode 1 each click toggles talk. Starting talk also forces unmute through
            // applyMuteState so the user hears the reply.
            if (talkMode == 1) {
                isTalking = !isTalking;
                if (isTalking) {
                    if (isHorizontal) {
                        handler.removeMessages(2);
                    }
                    updateMicActive(true);
                    updateMicView(supportDoubleTalk, isTalking);
                    setTalkState(true);
                    isMute = false;
                    applyMuteState();
                } else {
                    if (isHorizontal) {
                        handler.sendEmptyMessageDelayed(2, 6000L);
                    }
                    updateMicActive(false);
                    updateMicView(supportDoubleTalk, isTalking);
                    setTalkState(false);
                }
            }
        } else if (id == com.brivaro.doorbell.R.id.iv_devcamera_switch) {
            // Camera switching is throttled; the result arrives as event 148.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            DoorBellService.client.switchDevCamera(devUid);
            ToastLog.toastShortText(this, getString(R.string.sw_dev_camera));
        } else if (id == com.brivaro.doorbell.R.id.tv_phoneCamera
                || id == com.brivaro.doorbell.R.id.iv_phoneCameraHorizontal) {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            int textRes;
            // The phone camera toggle flips the choice, resizes the overlay and tells the device:
            // level 1 for open, 2 for closed.
            phoneCameraOpen = !phoneCameraOpen;
            if (phoneCameraOpen) {
                textRes = R.string.open_phone;
                tvPhoneCamera.setSelected(true);
                ivPhoneCameraHorizontal.setSelected(true);
                openPhoneCameraView();
            } else {
                textRes = R.string.close_phone;
                tvPhoneCamera.setSelected(false);
                ivPhoneCameraHorizontal.setSelected(false);
                closePhoneCameraView();
            }
            tvPhoneCamera.setText(getString(textRes));
            DoorBellService.client.setBuddyLevel(devUid, !phoneCameraOpen ? 2 : 1);
        }
    }

    /**
     * Synchronized with releaseCamera. Autofocus failures, e.g. on fixed-focus cameras, are logged
     * and the preview keeps running.
     */
    public synchronized void startPreview() {
        Camera current = camera;
        if (current != null) {
            current.startPreview();
            try {
                camera.autoFocus(null);
            } catch (Exception e) {
                ToastLog.logInfo("VideoCallCaptureActivity", "auto foucus fail");
            }
            int previewFormat = camera.getParameters().getPreviewFormat();
            int width = camera.getParameters().getPreviewSize().width;
            ImageFormat.getBitsPerPixel(previewFormat);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ToastLog.logDebug("VideoCallCaptureActivity", " SurfaceView\u9875\u9762\u88ab\u6539\u53d8 ");
        // Only stores the latest holder; the call is not restarted on size changes.
        this.createHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ToastLog.logDebug("VideoCallCaptureActivity", " SurfaceView\u9875\u9762\u88ab\u521b\u5efa ");
        // The holder is stored before the call starts, because videoCallOpen reads its Surface.
        this.createHolder = holder;
        if (DoorBellService.client != null) {
            int role = devRole;
            // Roles outside this wake-up list start the call at once. Listed roles first run
            // message 13's wake-up loop, and event 130 starts the call.
            if (role != 37 && role != 56 && role != 49 && role != 43 && role != 63 && role != 45 && role != 51
                    && role != 52 && role != 48 && role != 46 && role != 39 && role != 61 && role != 62 && role != 41) {
                videoCallOpen();
            } else {
                wakeupCount = 0;
                // Stored as the kind of operation in progress, read outside this class.
                appPrefs.putString("t1_about_operation", "wake_up_alone");
                handler.sendEmptyMessage(13);
            }
        } else {
            ToastLog.logDebug("VideoCallCaptureActivity", " Error, surfaceCreated garvetia is null----------> ");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ToastLog.logDebug("VideoCallCaptureActivity", " SurfaceView\u9875\u9762\u88ab\u9500\u6bc1 ");
        // Stores the holder it is given, the same as the other two callbacks.
        this.createHolder = holder;
    }

    /**
     * Logs which of userName or devBid is blank; the caller carries on either way.
     */
    public void judgeDataIsEmpty() {
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug("VideoCallCaptureActivity", " judgeDataIsEmpty() userName is null... ");
            return;
        }
        if (StringUtils.isBlank(devBid)) {
            ToastLog.logDebug("VideoCallCaptureActivity", " judgeDataIsEmpty() devBid is null... ");
        }
    }

    /**
     * Sets the image-unread flag for every device in the bound device's mid group, or only for
     * devBid when no binding exists. Tags already at 1 and devices with no tag record are left
     * unchanged.
     */
    public void updateUnreadTag() {
        SmartDevInfo bindInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, devBid);
        if (bindInfo != null) {
            String groupId = bindInfo.getMid();
            List<SmartDevInfo> list = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, groupId);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String uid = list.get(i).getSid();
                    AlarmUnReadTagInfo unreadTag = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(uid, userName);
                    if (unreadTag != null && unreadTag.getImageInfoFlag() != 1) {
                        AlarmUnreadTagManager.getInstance().updateImageCountTag(1, uid, userName);
                    }
                }
            }
        } else {
            AlarmUnReadTagInfo unreadTag = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(devBid, userName);
            if (unreadTag != null && unreadTag.getImageInfoFlag() != 1) {
                AlarmUnreadTagManager.getInstance().updateImageCountTag(1, devBid, userName);
            }
        }
    }

    public void adjustVolume(boolean raise) {
        // Any volume key first clears mute, both locally and on the call.
        if (isMute) {
            isMute = false;
            updateMuteState();
            ToastLog.toastShortRes(this, R.string.btn_mute_close_toast);
        }
        if (raise) {
            volumeDirection = 1;
        } else {
            volumeDirection = -1;
        }
        // Flags 5 are FLAG_SHOW_UI plus FLAG_PLAY_SOUND, so the system volume bar appears with
        // feedback.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, volumeDirection, 5);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    public void executeOpenLockOperation(int status, String devId) {
        // An empty device id or an offline status (0) stops the operation before any lock lookup.
        if (StringUtils2.isEmpty(devId)) {
            ToastLog.logDebug("VideoCallCaptureActivity", " executeOpenLockOperation() devId is null... ");
            return;
        }
        if (status == 0) {
            ToastLog.toastShortText(this, getResources().getString(R.string.device_offline));
            return;
        }
        int role = devRole;
        int doorStatus;
        // Door state comes from the lock details for non-E1 roles and from the device details for
        // E1 roles; a missing record counts as 1.
        if (role != 1004 && role != 1007 && role != 11001 && role != 11000) {
            E1ProDetailsInfo lockInfo = LockDetailsService.getInstance().queryByNameLockId(userName, devId);
            if (!java.util.Objects.isNull(lockInfo)) {
                doorStatus = lockInfo.getPageNo();
            } else {
                doorStatus = 1;
            }
        } else {
            DeviceDetailsInfo2 details = DeviceDetailsService.getInstance().queryByBidAndUserName(devId, userName);
            if (!java.util.Objects.isNull(details)) {
                doorStatus = details.getLockState();
            } else {
                doorStatus = 1;
            }
        }
        int currentRole = devRole;
        // Non-password roles (11000, 11001) unlock at once through message 14, with a 20 s
        // timeout. Other roles ask for a password unless the stored door state is 0, which shows a
        // toast instead.
        if (currentRole != 11000 && currentRole != 11001) {
            if (doorStatus == 0) {
                ToastLog.toastShortText(this, getString(R.string.e1pro_door_open));
            } else {
                showOpenLockDialog(null);
            }
        } else {
            inLock = true;
            handler.sendEmptyMessage(14);
            DoorbellUtils.playFrameAnimation("image_verify_password_loading_", ivRemoteUnLock, 12, this);
            DoorbellUtils.playFrameAnimation("image_verify_password_loading_", iv_remoteUnLockHorizontal, 12, this);
            isUnlocking = true;
            handler.sendEmptyMessageDelayed(5, 20000L);
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; with the
     * activity gone it only logs.
     */
    private static class VideoHandler extends Handler {
        private final String tag = VideoHandler.class.getSimpleName();
        private final WeakReference<VideoCallCaptureActivity> activityRef;

        private VideoHandler(VideoCallCaptureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            VideoCallCaptureActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    // Message 0 is the first step of the no-video timeout chain started in
                    // onCreate.
                    case 0:
                        activity.tv_callTime.setVisibility(View.VISIBLE);
                        sendEmptyMessageDelayed(9, 5000L);
                        break;
                    case 2:
                        activity.hideOperationMenu(true);
                        break;
                    case 3:
                        activity.hideLoadingDialog();
                        break;
                    case 5:
                        // 20 s unlock timeout: if no result arrived, the repeat of message 14
                        // stops, the view resets and a network error is shown.
                        if (activity.isUnlocking) {
                            activity.isUnlocking = false;
                            removeMessages(14);
                            activity.resetRemoteUnlockView();
                            ToastLog.toastTextWithDuration(activity, activity.getResources().getString(R.string.internet_error), android.widget.Toast.LENGTH_LONG);
                        }
                        break;
                    case 6:
                        activity.resetRemoteUnlockView();
                        break;
                    case 7:
                        // Orientation follows the sensor from here on, which triggers
                        // onConfigurationChanged on rotation.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        break;
                    case 8:
                        // Counts once per second while isTiming is set. At 00:00:59 the next tick
                        // gives 60 s, so minutes become 1 and seconds 0.
                        if (activity.isTiming) {
                            activity.callSeconds = activity.callSeconds + 1;
                            if (activity.callSeconds >= 60) {
                                activity.callMinutes = activity.callMinutes + 1;
                                activity.callSeconds = activity.callSeconds % 60;
                            }
                            if (activity.callMinutes >= 60) {
                                activity.callHours = activity.callHours + 1;
                                activity.callMinutes = activity.callMinutes % 60;
                            }
                            // Role 38 with network type 2 switches at 2:30 to the 30 s countdown.
                            // This branch does not re-post message 8, so the clock stops here.
                            if (activity.devRole == 38 && activity.callMinutes == 2 && activity.callSeconds >= 30
                                    && activity.callLimitType == 2) {
                                post(activity.countdownRunnable);
                                activity.tvCallDurationOne.setVisibility(View.VISIBLE);
                                activity.tvCallDurationTwo.setVisibility(View.VISIBLE);
                                activity.tvCallDurationOneHorizontal.setVisibility(View.VISIBLE);
                                activity.tvCallDurationTwoHorizontal.setVisibility(View.VISIBLE);
                                activity.tvCallDurationOne.setText(activity.getString(R.string.call_duration_hint_one));
                                activity.tvCallDurationTwo.setText(Html.fromHtml(activity.getString(R.string.call_duration_hint_two)));
                                activity.tvCallDurationOneHorizontal.setText(activity.getString(R.string.call_duration_hint_one));
                                activity.tvCallDurationTwoHorizontal.setText(Html.fromHtml(activity.getString(R.string.call_duration_hint_two)));
                                break;
                            }
                            activity.tv_callTime.setText(activity.formatTime(activity.callHours)
                                    + ":" + activity.formatTime(activity.callMinutes) + ":"
                                    + activity.formatTime(activity.callSeconds));
                            activity.tv_callTimeHorizontal.setText(activity.formatTime(activity.callHours)
                                    + ":" + activity.formatTime(activity.callMinutes) + ":"
                                    + activity.formatTime(activity.callSeconds));
                            // The clock re-posts itself every second until closeCall clears
                            // isTiming or the handler is emptied.
                            sendEmptyMessageDelayed(8, 1000L);
                        }
                        break;
                    case 9:
                        activity.tv_callTime.setVisibility(View.GONE);
                        sendEmptyMessageDelayed(10, 5000L);
                        break;
                    case 10:
                        // No video arrived: the call is marked as timed out, the next first frame
                        // is ignored, the timeout view replaces the loading view and the call
                        // closes.
                        activity.callResult = 2;
                        activity.acceptFirstFrame = false;
                        activity.realy_videoLoadingLayout.setVisibility(View.GONE);
                        activity.ivDevCameraSwitch.setVisibility(View.GONE);
                        activity.surfaceView.setBackgroundResource(R.color.white);
                        activity.linearCallTimeOutLayout.setVisibility(View.VISIBLE);
                        // The timeout text depends on whether the screen was opened by an incoming
                        // ring.
                        if (activity.inComingFlag) {
                            activity.tvCallTimeOutText.setText(R.string.tv_video_network_error_doorbell_hint);
                        } else {
                            activity.tvCallTimeOutText.setText(R.string.tv_video_network_error_hint);
                        }
                        activity.tv_callTime.setVisibility(View.GONE);
                        activity.customMM.setVisibility(View.GONE);
                        activity.tvSnapshot.setAlpha(0.5F);
                        activity.tvSnapshot.setClickable(false);
                        activity.linear_muteAndHangupMenu.setVisibility(View.GONE);
                        activity.linear_OperationMenuDefault.setVisibility(View.GONE);
                        activity.closeCall();
                        break;
                    case 11:
                        activity.hideLoadingDialog();
                        // Final step of closeCall; the loading dialog is hidden before the
                        // activity finishes.
                        activity.finish();
                        break;
                    case 12:
                        ToastLog.logInfo(tag, " wake up timeout... ");
                        removeMessages(13);
                        break;
                    case 13:
                        ToastLog.logInfo(tag, " wake up wakeupCount: ", activity.wakeupCount);
                        // Counts 0 through 25, so up to 26 wake-up requests go out one second
                        // apart before the loop gives up. Event 130 removes message 13 once a
                        // result arrives.
                        if (activity.wakeupCount <= 25) {
                            DoorBellService.client.wakeUpDevice(activity.devBid, 2, 1);
                            sendEmptyMessageDelayed(13, 1000L);
                            activity.wakeupCount = activity.wakeupCount + 1;
                            break;
                        }
                        activity.handler.removeMessages(13);
                        break;
                    case 14:
                        ToastLog.logDebug(tag, " start operation operationLockId: ", activity.operationLockId);
                        // For E1 locks the open request is repeated every 3 s until message 14 is
                        // removed, by event 174, by event 182 or by the unlock timeout.
                        if (activity.devRole != 11000 && activity.devRole != 11001) {
                            String password = activity.passwordInput.getText().toString();
                            DoorBellService.client.openLock(activity.operationLockId, password,
                                    activity.userBid, 0L, -1, 0);
                            sendEmptyMessageDelayed(14, 3000L);
                            break;
                        }
                        // E1 roles send a single password-free open for the device itself; no
                        // repeat is scheduled.
                        DoorBellService.client.openLock(activity.devBid, "", activity.userBid, 0L, -1, 0);
                        break;
                    case 23: {
                        Random random = new Random();
                        // Adds 1 to 8 each second. nextInt(8) is already 0 to 7, so % 8 changes
                        // nothing.
                        activity.loadingPercent = activity.loadingPercent + random.nextInt(8) % 8 + 1;
                        activity.updateLoadingPercent();
                        sendEmptyMessageDelayed(23, 1000L);
                        break;
                    }
                    case 45:
                        // The automatic cover is taken only if video is flowing and the call is
                        // not voice-only, with no toast and no tap throttle.
                        if (activity.videoChannelPass && !activity.useOnlyVoice) {
                            activity.captureDisplayedVideoFrame(false, false);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " VideoCallCaptureActivity-->activity is null... ");
            }
            super.handleMessage(message);
        }
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ToastLog.logDebug("VideoCallCaptureActivity", "onReceive: action: " + action);
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                ToastLog.logDebug("VideoCallCaptureActivity", "reason: " + reason);
                // The home key ("homekey"), the full-screen gesture ("fs_gesture") and screen lock
                // ("lock") hang up; recent apps and assist leave the call running.
                if (!"homekey".equals(reason) && !"fs_gesture".equals(reason)) {
                    if (!"recentapps".equals(reason)) {
                        if ("lock".equals(reason)) {
                            VideoCallCaptureActivity.this.closeCall();
                        } else if ("assist".equals(reason)) {
                            // the assist gesture is ignored
                        }
                    }
                } else {
                    VideoCallCaptureActivity.this.closeCall();
                }
            }
        }
    }

    /**
     * Handles both the password dialog's submit button and the failure dialog's button.
     */
    class OpenLockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
            if (id == com.brivaro.doorbell.R.id.btn_submit_open_lock) {
                // Below 6 characters the submit button reads Cancel, so a tap only closes the
                // dialog.
                if (activity.isPasswordValid) {
                    String password = activity.passwordInput.getText().toString();
                    if (StringUtils.isBlank(password)) {
                        ToastLog.toastShortText(activity, activity.getString(R.string.login_passed_not_be_empty));
                        return;
                    }
                    int length = password.length();
                    // 6 to 12 characters inclusive; 5 or 13 are rejected with a toast and the
                    // dialog stays open.
                    if (length < 6 || length > 12) {
                        ToastLog.toastShortText(activity, activity.getString(R.string.unlocking_pwd_length_error));
                        return;
                    }
                    CustomDialog.dismissInstance();
                    activity.inLock = true;
                    int role = activity.devRole;
                    // Non-E1 roles either start the repeating lock message 14 for the selected
                    // lock or send the password with the paired lockId. E1 roles send it straight
                    // to the device.
                    if (role != 1004 && role != 11000 && role != 11001 && role != 1007) {
                        if (activity.isE1LockOperation) {
                            activity.handler.sendEmptyMessage(14);
                        } else {
                            DoorBellService.client.openLockByPassword(activity.devUid, activity.lockId, password);
                        }
                    } else {
                        DoorBellService.client.openE1Lock(activity.devBid, password);
                    }
                    DoorbellUtils.playFrameAnimation("image_verify_password_loading_", activity.ivRemoteUnLock, 12, activity);
                    DoorbellUtils.playFrameAnimation("image_verify_password_loading_", activity.iv_remoteUnLockHorizontal,
                            12, activity);
                    activity.isUnlocking = true;
                    // Every submitted password arms the same 20 s timeout, which the result events
                    // cancel.
                    activity.handler.sendEmptyMessageDelayed(5, 20000L);
                } else {
                    CustomDialog.dismissInstance();
                }
            } else if (id == com.brivaro.doorbell.R.id.btn_open_lock_failed) {
                CustomDialog.dismissInstance();
            }
        }
    }

    /**
     * Switches the submit button between OK and Cancel as the password reaches 6 characters;
     * OpenLockClickListener reads isPasswordValid to choose submit or close.
     */
    private class PasswordTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {}

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            VideoCallCaptureActivity activity = VideoCallCaptureActivity.this;
            // The length is read from the field, so it counts the whole text, including spaces.
            if (activity.passwordInput.length() >= 6) {
                activity.submitButton.setBackgroundResource(R.drawable.image_buttons_ok_selector);
                activity.submitButton.setText(activity.getString(R.string.ok));
                activity.isPasswordValid = true;
            } else {
                activity.submitButton.setBackgroundResource(R.drawable.image_buttons_cancel_selector);
                activity.submitButton.setText(activity.getString(R.string.cancel));
                activity.isPasswordValid = false;
            }
        }
    }
}
