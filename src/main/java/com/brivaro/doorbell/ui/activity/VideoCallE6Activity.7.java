package com.brivaro.doorbell.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.doorbell.util.DoorbellUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.DrawRectView;
import com.brivaro.doorbell.ui.view.PwdEditText;
import com.brivaro.doorbell.ui.view.VoiceWaveAnimView;
import com.brivaro.doorbell.ui.view.ZoomTextureView;
import com.jaeger.library.StatusBarUtil;

import app.log.ToastLog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;

import app.storage.SecurePrefs;
import app.storage.UserPrefs;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.AlarmUnReadTagInfo;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.SmartDevInfo;

import app.db3.AlarmUnreadTagManager;
import app.db3.DeviceDetailsManager;
import app.db3.SmartDevInfoManager;
import app.util.AppHolder;
import app.util.CustomDialog;
import app.util.EmptyChecker;
import app.util.MediaPayload;
import util.RingHelper;
import util.WindowUtils;
import app.event.EventMessage;
import listener.CallStatusListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//视频通话
public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, CallStatusListener {

    private String sessionId;
    private SurfaceHolder surfaceHolder;
    private int deviceType; //设备类型
    private AudioManager am;
    private boolean audioMuted;
    private boolean hasInitData;
    private boolean answeredVideo;
    private boolean isDeviceReady;
    private volatile boolean isRunning;
    private boolean isActive;
    private CustomDialog loadingDialog;
    private boolean isConnected;
    private AnimationDrawable loadingAnimation; //loading动画

    @BindView(R.id.btn_remote_unlock)
    TextView btnRemoteUnlock;

    @BindView(R.id.btn_remote_vl2_unlock)
    TextView btnRemoteVl2Unlock;

    private DeviceDetailsInfo deviceInfo;

    @BindView(R.id.ll_rect_content)
    DrawRectView drawRect;

    private List eventList;
    private TextView statusText;
    public UserPrefs userPrefs;
    int volumeDelta; //增加或减少音量
    private Camera camera;
    private String userName; //用户名

    @BindView(R.id.key_state_pwd_ped)
    PwdEditText ped_pwd;

    private String deviceId; //设备id
    private String audioKey;
    private ArrayBlockingQueue frameQueue;
    private PreviewFrameThread previewFrameThread;

    @BindView(R.id.textureView1)
    ZoomTextureView textureView;

    @BindView(R.id.tv_open_small_lock)
    TextView tv_open_small_lock;

    @BindView(R.id.fullscreen_content)
    VoiceWaveAnimView voiceWaveMic;

    @BindView(R.id.fullscreen_content2)
    VoiceWaveAnimView voiceWaveMic2;

    private int currentVolume; //记录当前音量
    private int maxVolume;
    private MediaPayload pendingFrame;
    private int liveStatus;
    private boolean isLandscape; //是否为横屏
    private SecurePrefs securePrefs;
    private int autoStartMode; //是否自动打开视频
    private int callStage;
    private int connectionType; //连接类型：1：P2P,2：TURN,3：RELAY
    private int callQuality;
    private int nbLeaveMsg;
    private long audioDuration;
    private long frameTimeMs;
    private long callRequestTime;
    private int channelId;
    private boolean isHasCall;
    private boolean isLockState;
    private boolean isBuddyBusy;
    private boolean isNeedOpen;
    private boolean isBuddyOnline;
    private int unlockMode;
    private int hangupReason;
    private TabBuddyInfo buddyInfo;
    private boolean answered;
    private int measure;
    private boolean directCapture;
    private int callMode;
    private int bitrateLevel;
    private boolean isLockClosed;
    int cnnState;
    private int unlockState;
    private FrameThread frameThread;
    private SurfaceHolder previewHolder;
    private boolean autoOpen;
    private boolean isWaitingVideo; //是否等待打入视频通话
    private int callState;
    private String callUuid;
    private boolean thirdAlarmNotified;
    private final ExecutorService executor;
    private final UiHandler uiHandler;
    private boolean isCallFinished;
    private boolean isStarted;
    private boolean doorbellCall;

    public void parseChannelId(Object info) {
        String version;
        // DeviceDetailsInfo2 is tested first so its string software version wins. For
        // DeviceDetailsInfo the numeric vnum is turned into text, so a vnum of 12 gives "12". Any
        // other input leaves version null.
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

    @Override
    public void onCallStatus(int status) {
        // Data-rate updates are dropped until the video has been answered. Status callbacks may
        // arrive on another thread, so the UI work is posted to the main thread.
        if (!answeredVideo) {
            return;
        }
        runOnUiThread(() -> showDataRate(status));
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

    @Override
    public void finish() {
        super.finish();
        // This flag is set on every finish, including finishes triggered from event handlers. The
        // zero transition removes the close animation.
        doorbellCall = true;
        overridePendingTransition(0, 0);
    }

    public int getLockStatus() {
        // Returns 1 both when an identifier is missing and when no device record is found, so
        // callers cannot tell those cases apart from a stored state of 1. Calling this also
        // refreshes the cached deviceInfo field.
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

    public void cancelAutoMute() {
        RingHelper.setRing(false);
        // The current mute choice is saved under "autoMuteFlag". onCreate reads the same key so
        // the next call starts with the same mute setting.
        userPrefs.putBoolean("autoMuteFlag", audioMuted);
        isConnected = false;
        Log.d("VideoCallE6Activity", "SET MUTE 2");
        turnOffSpeaker();
    }

    public void resetCallStates() {
        // When the device has a smart-device record, every sibling that shares its mid gets its
        // image tag set to 1. Otherwise only this device's own tag is updated. Tags already at 1
        // are skipped to avoid extra writes.
        SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByUserNameAndSid(userName, deviceId);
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

    public void adjustVolume(boolean raise) {
        // Any volume key press unmutes first, so the user can hear the change. toggleMute is
        // called after the flag is cleared.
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

        // The stream is stepped by one unit with the system UI shown. The resulting level is then
        // read back and written again without flags, so currentVolume always matches the real
        // stream level.
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, volumeDelta, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is hung up with reason 8 here. onKeyDown consumes KEYCODE_BACK first and hangs up
        // with reason 10, so this path runs only when the key event does not reach onKeyDown.
        hangUp(true, 8);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Orientation value 2 is landscape. Landscape is kept only when remote unlock is
        // available; otherwise the activity is forced back to portrait and the layout is not
        // resized.
        if (configuration.orientation == 2) {
            if (isRemoteUnlockAvailable()) {
                isLandscape = true;
                initLayoutSize();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            isLandscape = false;
            initLayoutSize();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(this);
        setContentView(com.brivaro.doorbell.R.layout.test_video_call_layout);
        StatusBarUtil.setColor(this, Color.BLACK, 0);
        ButterKnife.bind(this);
        // 创建EventBus订阅者事件
        EventBus.getDefault().register(this);
        ToastLog.logDebug("VideoCallE6Activity", "进入视频界面");

        // All three timestamps start at activity creation. callRequestTime drives the 3-second
        // guard in event 32, and audioDuration is later turned into an elapsed time by event 48.
        audioDuration = System.currentTimeMillis();
        frameTimeMs = audioDuration;
        callRequestTime = frameTimeMs;
        // Both preference stores are created lazily here, so they exist before they are first read
        // just below.
        if (EmptyChecker.isEmpty(securePrefs)) {
            securePrefs = new SecurePrefs(this);
        }
        if (EmptyChecker.isEmpty(userPrefs)) {
            userPrefs = new UserPrefs(this);
        }
        sessionId = securePrefs.getString("userBid");
        AppHolder.getDoorBellService().setShadowStatus(true);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The value read is the current music volume, not the stream maximum. Setting it again
        // leaves the level unchanged and records it as the baseline in currentVolume.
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
        isActive = true;

        // Order matters: the intent supplies deviceId and userName, which initData and the UI
        // setup depend on. The camera surface is prepared last.
        getIntentData();
        initData();
        initUI();
        initSurfaceCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The service callback is detached before the worker threads stop, so no new callbacks
        // reach this activity while it is being torn down.
        clearServiceCallback();

        if (frameThread != null) {
            frameThread.requestStop();
            try {
                // The wait is capped at 300 ms so a stuck frame thread cannot block the main
                // thread. If the wait is interrupted, the interrupt flag is restored.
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
        // "ring_call" is set back to true on every destroy, whatever ended the call.
        securePrefs.putBoolean("ring_call", true);
        // All pending uiHandler messages are cleared here, so delayed ones such as 15, 28 and 31
        // cannot fire after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        // The animation is cleared only while it is running. A stopped animation keeps its
        // reference.
        if (!EmptyChecker.isEmpty(loadingAnimation) && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        // 关闭屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // All sticky events are removed, not only the ones for this activity, so a stale call
            // event is not replayed to the next subscriber.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
        if (camera != null) {
            try {
                // The preview callback is removed before stopping and releasing the camera, so no
                // frame arrives on a released camera. Any exception is swallowed so the rest of
                // the cleanup still runs.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pendingFrame != null) {
            // The bitmap is recycled only if it has not been recycled already, because drawing a
            // recycled bitmap throws.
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
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        // shutdown lets tasks that are already queued finish but accepts no new ones.
        executor.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustVolume(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Only the first press hangs up. Auto-repeat events while the key is held are
                // still consumed so they cannot close the screen twice.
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public void onRefreshDevList(EventMessage eventMessage) {
        // Sticky events can be delivered after the activity starts closing. These checks stop UI
        // work on a finishing or destroyed activity.
        if (this.isFinishing()) return;
        if (this.isDestroyed()) return;
        switch (eventMessage.getType()) {
            case 0:
                onDeviceStatusChanged(eventMessage);
                break;
            case 32:
                // A count of 1 means the device is already in a voice call, so the screen closes
                // without sending a hangup.
                if (eventMessage.getCount() == 1) {
                    ToastUtils.showShort(R.string.dev_is_voice_in);
                    finish();
                    break;
                }
                String remoteNumber = eventMessage.getName();
                if (!TextUtils.isEmpty(remoteNumber)) {
                    // Call-end notices within 3000 ms of the call request are ignored, so an early
                    // notice does not end a fresh call.
                    if (System.currentTimeMillis() - callRequestTime <= 3000L) {
                        ToastLog.logDebug("VideoCallE6Activity", " METHOD_METHOD_CALL callTimeTemp < 3s...");
                        break;
                    }
                    // Only a notice that names this call's audioKey, or the finish marker, ends
                    // the call.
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
                String sessionStatus = eventMessage.getMessage();
                int conn = eventMessage.getResultCode();
                if (StringUtils.isNotBlank(sessionStatus)) {
                    // Session names are matched case-insensitively. An unknown name leaves
                    // connectionType unchanged.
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
                // Code 4000 marks a good connection and restarts the frame timer.
                if (conn == 4000) {
                    callQuality = 1;
                    frameTimeMs = System.currentTimeMillis();
                } else {
                    callQuality = 0;
                }

                // audioDuration switches from a start timestamp to an elapsed time. If event 48
                // arrives twice, the second result is meaningless.
                audioDuration = System.currentTimeMillis() - audioDuration;
                break;
            case 130:
                // Message 15 is cancelled on every wake event, whatever its status.
                uiHandler.removeMessages(15);
                if (DoorbellUtils.getInstance(this).isSpecialKey(deviceType)) {
                    DoorbellUtils.startWakeUpService(this, deviceId);
                }
                int wakeStatus = eventMessage.getCount();
                ToastLog.logInfo("VideoCallE6Activity", " wake up success... ");
                // A call is sent only when the wake succeeded, the preview surface exists, and a
                // call is waiting. isWaitingVideo is cleared first so the call is sent only once.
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
                // This lock result applies only to unlock states 0 and 4. State 4 is the
                // close-door action, so on success it shows the closed message instead of the
                // unlocked one.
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
                                ped_pwd.clearPwd();
                            }
                            //处理关门操作
                            if (unlockState == 4) {
                                ToastLog.toastShortRes(this, R.string.main_dev_state_close);
                            } else {
                                ToastLog.toastShortRes(this, R.string.unlocking_success);
                            }
                            break;
                        case 1:
                            // A failed attempt flips isLockClosed, which undoes the change made
                            // when the action was sent.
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
                // States 1 to 3 are small-lock and mailbox actions. Any other state only cancels
                // timeout message 13.
                if (unlockState == 1
                        || unlockState == 2
                        || unlockState == 3) {
                    dismissLoading();
                    Drawable var15;
                    if (unlockState == 1) {
                        if (isLockClosed) {
                            var15 = getResources().getDrawable(R.drawable.lock_close_small_door);
                            var15.setBounds(0, 0, var15.getMinimumWidth(), var15.getMinimumHeight());
                            ToastLog.toastShortRes(this, R.string.close_locking_success);
                        } else {
                            var15 = getResources().getDrawable(R.drawable.lock_open_small_door);
                            var15.setBounds(0, 0, var15.getMinimumWidth(), var15.getMinimumHeight());
                            ToastLog.toastShortRes(this, R.string.unlocking_success);
                        }
                        tv_open_small_lock.setCompoundDrawables(null, var15, null, null);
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
                // The channel id comes from the event count and must be stored before
                // openVideoCall uses it.
                channelId = eventMessage.getCount();
                ToastLog.logDebug("VideoCallE6Activity", "channelId set success.....", channelId);
                logCallState("EVENT_VIDEO_CHANNEL_SUCCESS");
                // For these four device types with auto start, the call is activated right away.
                // answered and isHasCall are cleared so this activation happens only once.
                if (autoStartMode == 1 && answered) {
                    if (deviceType == 64 || deviceType == 66 || deviceType == 73 || deviceType == 65) {
                        ToastLog.logDebug("VideoCallE6Activity", "channelId has big auto start video");
                        answered = false;
                        isHasCall = false;
                        DoorBellService.client.getCallManager().activeCall(directCapture, callMode, bitrateLevel, 0);
                    }
                }
                openVideoCall(true);
                //更新开锁按钮显示状态
                if (answeredVideo && deviceType != 68
                        && deviceType != 69
                        && deviceType != 71
                        && deviceId.equals(eventMessage.getName())) {
                    callStage = 60;
                    if (deviceType == 1010
                            || deviceType == 1020
                            || deviceType == 1017
                            || deviceType == 1015) {
                        uiHandler.sendEmptyMessage(17);
                        btnRemoteUnlock.setVisibility(View.VISIBLE);
                        btnRemoteUnlock.setVisibility(View.VISIBLE);
                        Drawable var15 = getResources().getDrawable(R.mipmap.lock);
                        var15.setBounds(0, 0, var15.getMinimumWidth(), var15.getMinimumHeight());
                        btnRemoteUnlock.setCompoundDrawables(null, var15, null, null);
                        btnRemoteUnlock.setClickable(true);

                    }
                    // The VL2 unlock button is shown only for the listed types, and only when
                    // measure is not zero.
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
                    uiHandler.sendEmptyMessage(17);
                    btnRemoteVl2Unlock.setVisibility(View.VISIBLE);
                    Drawable var15 = getResources().getDrawable(R.mipmap.lock_ing);
                    var15.setBounds(0, 0, var15.getMinimumWidth(), var15.getMinimumHeight());
                    btnRemoteVl2Unlock.setCompoundDrawables(null, var15, null, null);
                    btnRemoteVl2Unlock.setClickable(true);
                }
                break;
            case 500:
                showLoading();
                handleReconnect();
                break;
            case 1011:
                ToastLog.logDebug("VideoCallE6Activity", " login succes start videoCallOpen... ");
                handleStartVideo();
                break;
            case 2008:
                Log.d("VideoCallE6Activity", "has get device result 2....");
                ToastLog.toastTextWithDuration(this, getString(R.string.video_has_person_answer), 0);
                hangUp(false, 13);
                break;
            case 2009:
                int readyStatus = eventMessage.getCount();
                // A count of -1 means the status is not known yet. If the call is not ready,
                // message 28 retries the check in 1500 ms.
                if (readyStatus != -1) {
                    onCallConnecting(readyStatus, eventMessage.getTotal(), eventMessage.getIndex());
                } else if (isCallReady()) {
                    onCallConnecting(-1, 0, 0);
                } else {
                    uiHandler.sendEmptyMessageDelayed(28, 1500L);
                }
                break;
            case 20007:
                resetCallStatus();
                liveStatus = eventMessage.getCount();
                updateLiveStatus();
                break;
            case 20011:
                int nRet = eventMessage.getCount();
                // A negative result means no camera was selected, so nothing is switched.
                if (nRet >= 0) {
                    selectCamera(nRet);
                }
                break;
            case 20014: //呼叫异常
                // Call errors are handled only before the call is answered and finished, and only
                // for this device. extCode 0 or 2 starts the wake sequence.
                if (!isCallFinished && !answeredVideo) {
                    String deviceBid = eventMessage.getTitle();
                    //是跟本会话相关的信息才进行下去
                    if (deviceId.equals(deviceBid)) {
                        int extCode = eventMessage.getCount();
                        String err = eventMessage.getSubtitle();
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
                if (!isCallFinished && !answeredVideo) {
                    String deviceBid = eventMessage.getName();
                    if (deviceId.equals(deviceBid)) {
                        int status = eventMessage.getCount();
                        ToastLog.logError("VideoCallE6Activity", "正在唤醒，当前设备状态" + status + "..isHasCall.." + isHasCall);
                        // Status 1 means the device is awake, so the pending wake timeout (message
                        // 15) is dropped and the call is opened.
                        if (status == 1) {
                            uiHandler.removeMessages(15);
                            isLockState = false;
                            isBuddyOnline = true;
                            // Auto open is queued only while callState is 2.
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
                DoorBellService.client.getCallManager().setCnn(cnnState);
                break;
            case 20036:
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
}
