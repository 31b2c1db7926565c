/*
 * Runs the full-screen ringing screen for an incoming device call. It rings and vibrates, shows
 * the visitor picture, and lets the user hang up, answer by voice or video, send a canned voice
 * reply, or send lock commands. onCreate reads the intent extras and the local device records
 * before the UI is built, because devRole, opType and the device flags decide which buttons appear
 * and how the picture is sized. Timed steps run as CallHandler messages: 0 and 2 hang up, 1 ticks
 * the countdown, and 4 and 5 time out pending requests. Results from the device client arrive as
 * EventBus events in onEventMainThread. The screen closes through hangUp, guarded by isHangingUp,
 * or through startVideoCall/startVoiceChat, which set hangupCalled so onPause does not hang up
 * during the hand-off; onDestroy's releaseCall then removes receivers, queued messages and
 * ringing.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.PaidOkBean;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.PwdEditText;
import com.brivaro.doorbell.ui.view.SlideToUnlockView;
import com.jaeger.library.StatusBarUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.request2.FreeVideoRequest;
import app.request2.RingFetcher;
import app.request2.UnlockTimeLoader;

import app.log.ToastLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.wifi.NetworkUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.url.PermissionConstants;

import app.util.DialogHelper;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.SmartDevInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.PaidInfoManager;
import app.db3.SmartDevInfoManager;

import app.event.EventMessage;

import app.util.AppHolder;
import app.util.BiometricAuthHelper;
import app.util.ClickThrottle;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.MediaKeyUtils;
import app.util.PermissionHelper;
import app.util.PictureUtils;
import app.util.Prefs;
import app.util.StringUtils2;
import common.TrackingManager;
import app.util.VoiceParamsUtils;
import app.util.WindowUtils;
import app.picker.OptionsPickerBuilder;
import app.picker.view.OptionsPicker;
import app.picker.listener.OnOptionsConfirmListener;

/**
 * Uses the preferences store and the musicPaused flag inherited from BaseActivity, and overrides
 * the base onClick(DialogInterface, int) that two-button dialogs from InputDialogManager report
 * to.
 */
public class InComingCallActivity extends BaseActivity {

    /**
     * Shared log tag, also read by the static FingerprintCallback, which has no activity reference
     * of its own for logging.
     */
    private static final String tag = "InComingCallActivity";

    /**
     * Static with a WeakReference so that delayed messages queued for up to 60 seconds do not keep
     * a finished activity alive. It is built during activity construction, so the no-argument
     * Handler constructor binds it to the main thread's looper.
     */
    private static class CallHandler extends Handler {
        private final String tag = CallHandler.class.getSimpleName();

        private final WeakReference<InComingCallActivity> activityRef;

        private CallHandler(InComingCallActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, a late message is only logged and no UI is
            // touched.
            InComingCallActivity activity = activityRef.get();
            if (activity != null) {
                ToastLog.logDebug(tag, " activity.msg.what: ", msg.what);
                switch (msg.what) {
                    // Ring timeout: scheduled by setupCallButtons, sent when the countdown reaches
                    // zero, or sent at once by startRingCountdown when the 60-second window has
                    // already passed.
                    case 0: {
                        activity.hangUp(true, 1);
                        break;
                    }
                    // Sent by the 174 unlock-result event so the screen closes after a lock reply,
                    // through the same timeout path that also hangs up on the device side.
                    case 2: {
                        activity.hangUp(true, 1);
                        break;
                    }
                    // Posted by showLoading after ringTimeoutMs (30 s) and removed by
                    // dismissLoading, so it only fires while the loading dialog is still up;
                    // unlockResponded suppresses the toast when a lock result already arrived.
                    case 4: {
                        ToastLog.logDebug(tag, " 开锁超时 ");
                        activity.dismissLoading();
                        if (!activity.unlockResponded) {
                            ToastLog.toastTextWithDuration(activity,
                                    activity.getString(R.string.hc_unlock_timeout), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    case 1: {
                        // Decrements before displaying, so a countdown started at 45 first shows
                        // 44.
                        activity.countdownSeconds = activity.countdownSeconds -1;
                        ToastLog.logInfo(tag, " activity.operationTime: " , activity.countdownSeconds);
                        String second = "";
                        // Zero-pads single digits so the text stays two characters wide: 7 becomes
                        // "07", while 12 stays "12".
                        if (activity.countdownSeconds < 10) {
                            second = "0" + activity.countdownSeconds;
                        } else {
                            second = String.valueOf(activity.countdownSeconds);
                        }

                        String timeTemplate = activity.getString(R.string.smart_lock_operating_time);
                        // Relies on the operating-time string resource containing the literal
                        // "00"; with second "07", a template holding "00" shows "07" in that
                        // place.
                        String timeText = org.apache.commons.lang3.StringUtils.replace(timeTemplate, "00", second);

                        activity.btnRemoteUnlock.setText(timeText);

                        // Reschedules itself once per second. At zero it hides the password panel
                        // and queues message 0, which hangs up.
                        if (activity.countdownSeconds > 0) {
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            activity.rel_input_code.setVisibility(View.GONE);
                            sendEmptyMessage(0);
                        }
                    }
                    break;

                    // Voice-reply timeout, posted 10 s after showReplySelector sends a reply and
                    // removed when event 207 arrives.
                    case 5: {
                        // Dismiss loading bar
                        activity.dismissLoading();
                        ToastLog.toastTextWithDuration(activity,
                                activity.getString(R.string.hc_double_dev_voice_reply_timeout), Toast.LENGTH_LONG);
                        break;
                    }

                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " InComingCallActivity-->activity is null... ");
            }
            // Passes the message on to the base Handler after this switch, whether or not the
            // activity is still alive.
            super.handleMessage(msg);
        }
    }


    /**
     * These views are filled by ButterKnife.bind in onCreate after setContentView; any use before
     * that sees null.
     */
    @BindView(com.brivaro.doorbell.R.id.llIncomingParent)
    RelativeLayout llIncomingParent;
    @BindView(com.brivaro.doorbell.R.id.tvIncomingDevName)
    TextView tvIncomingDevName;
    @BindView(com.brivaro.doorbell.R.id.tvIncomingType)
    TextView tvIncomingType;
    @BindView(com.brivaro.doorbell.R.id.tvIncomingTime)
    TextView tvIncomingTime;
    @BindView(com.brivaro.doorbell.R.id.btn_remote_unlock_small)
    TextView tv_small_open_door;
    @BindView(com.brivaro.doorbell.R.id.tv_video_service)
    TextView tvVideoService;
    @BindView(com.brivaro.doorbell.R.id.btn_remote_unlock)
    TextView btnRemoteUnlock;
    @BindView(com.brivaro.doorbell.R.id.btn_reply_voice)
    TextView btnReplyVoice;
    @BindView(com.brivaro.doorbell.R.id.btn_hang_up)
    TextView btnHangUp;
    @BindView(com.brivaro.doorbell.R.id.btn_voice_call)
    TextView btnVoiceCall;
    @BindView(com.brivaro.doorbell.R.id.btn_video_call)
    TextView btnVideoCall;
    @BindView(com.brivaro.doorbell.R.id.lin_video_tips)
    RelativeLayout lin_video_tips;
    @BindView(com.brivaro.doorbell.R.id.rel_input_code)
    RelativeLayout rel_input_code;

    @BindView(com.brivaro.doorbell.R.id.ped_pwd)
    PwdEditText ped_pwd;

    @BindView(com.brivaro.doorbell.R.id.iv_visitor_img_default)
    ImageView ivVisitorImgDef;

    @BindView(com.brivaro.doorbell.R.id.iv_visitor_img_e6)
    ImageView ivVisitorImgE6;
    @BindView(com.brivaro.doorbell.R.id.iv_visitor_placeholder)
    ImageView ivVisitorPlaceholder;
    @BindView(com.brivaro.doorbell.R.id.lin_parent)
    LinearLayout linParent;


    /*
     * 通话模式：0 语音，1 视频
     */
    private int callMode;
    private final int voiceMode = 2;
    private final int videoMode = 3;

    // false:需购买视频服务
    private boolean isVideoEnabled = true;
    /**
     * Ring start time as an epoch-millisecond string from the "ring_time" extra;
     * startRingCountdown parses it, and setupCallButtons stores it under "last_ring_rime".
     */
    private String ringTime;
    /*
     * 铃声音量,默认为0
     */
    private int savedVolume = 0;
    /**
     * Set in onCreate; adjustVolume returns early while it is still null.
     */
    private AudioManager audioManager;
    /**
     * Filled in onCreate; ringing and vibration start only when it is non-null, and cancelAll runs
     * on resume and on release.
     */
    private NotificationManager notificationManager = null;
    /*
     * 开锁标记
     */
    private boolean unlockPending = false;
    /**
     * 回复文本内容
     */
    private final ArrayList<String> replyTexts = new ArrayList<String>();
    /*
     * 已发送通知到服务器标记
     */
    private boolean sentToServer = false;
    /*
     * 当前设备信息
     */
    private DeviceDetailsInfo deviceInfo = null;
    /*
     * true:是否为H264设备,默认为false
     */
    private boolean isH264 = false;
    /**
     * True when device details report netType 1; it selects the first argument of activeCall in
     * startVideoCall.
     */
    private boolean isLiveAudio = false;
    private boolean isCallAccepted = false;
    /**
     * Created with the activity, so every delayed step of this screen is queued here; releaseCall
     * clears all of them at once.
     */
    private final CallHandler msgHandler = new CallHandler(this);
    /*
     * 选择回复内容---->打开选择器
     */
    private OptionsPicker optionsPicker;
    /*
     * true: 开锁
     */
    private boolean isRemoteUnlock = true;
    /*
     * true:开锁，false:关锁
     */
    private boolean isLockOpen = true;
    /*
     *  可视门铃本地开锁:true 为开锁
     */
    private boolean isGateMode = true;
    // 是否已收到开锁结果，收到后不再提示超时
    boolean unlockResponded = false;

    boolean isHangingUp = false;
    private DialogHelper.DialogBuilder dialogBuilder = null;
    private Intent launchIntent;
    private String accountId;

    private String accountUid;
    private String userBid;
    private String inComingSid;
    private String devBid;
    private String devNick;
    private int devRole;
    /**
     * Stays -1 until the "channelId" extra or the first 235 event supplies one; startVideoCall
     * needs it to be at least 0 before activating a call on non-indoor devices.
     */
    private int channelId = -1;
    /**
     * Read from the "is_jg_tuisong" extra and passed to the video screen as "isTs".
     */
    private boolean isJgPush;
    /**
     * 2 while a record-audio request from the call buttons is pending, 3 while judgePermission's
     * camera request is pending; onVideoPermissionResult branches on it.
     */
    private int permissionPurpose;
    /**
     * Set true once the call is handed to a video or voice screen, or preset by the
     * "inComingFlagHangupCall" extra; onPause hangs up only while it is false.
     */
    private boolean hangupCalled;
    /**
     * Registered in onResume and unregistered in onPause, so Home-key detection only runs while
     * the screen is in front.
     */
    private HomeReceiver homeReceiver;

    /**
     * Set when a visitor picture URL is loaded, so the delayed fetchVisitorImage does not request
     * a picture again.
     */
    private boolean photoLoaded;
    /**
     * Tells onClick which two-button dialog is answering: 2 for the non-Wi-Fi video choice, 3 for
     * the record-permission settings prompt.
     */
    private int dialogAction;

    /*
     * 好友列表数据类
     */
    private TabBuddyInfo buddyInfo;

    private LoadingDialog loadingDialog;


    // 滑动解锁
    private SlideToUnlockView slideUnlockView;
    private Vibrator vibrator;
    /**
     * Time of the last slider action; both slider callbacks ignore a new action within 3000 ms of
     * it.
     */
    private long lastActionTime = 0;

    private DialogHelper confirmDialog;
    private MediaPlayer ringPlayer;
    /**
     * Ringer mode captured in onCreate alongside savedVolume.
     */
    private int savedRingerMode;
    /**
     * Defaults to 1 and is set only from the buddy record; the value 0 together with role 1025
     * makes isIndoorType true.
     */
    private int speechMode = 1;
    /**
     * Created in resizeVisitorImage during onCreate; loadVisitorImage adds its options to this
     * same instance, so that method depends on onCreate having run.
     */
    private RequestOptions requestOptions;

    /**
     * From the "op_type" extra, defaulting to 0. Values 1 and 2 change the type text, hide unlock
     * buttons when a picture loads and zero the picture rotation; 1 also adds a camera request
     * before video.
     */
    private int opType;
    /**
     * Used both as the auto hang-up delay for non-indoor devices and as the timeout for the
     * loading dialog shown during lock and reply requests.
     */
    private final int ringTimeoutMs = 30000;
    /**
     * Auto hang-up delay for indoor-type devices; it matches the 60-second window that
     * startRingCountdown counts down.
     */
    private final int lockPromptDelayMs = 60000;
    /**
     * Seconds left in the indoor ring window; passed to the video screen as "operationTime".
     */
    private int countdownSeconds = 0;
    /**
     * Read from getCallRtc in onCreate; value 1 selects the iot branch in hangUp and is required
     * for call activation in startVideoCall.
     */
    private int deviceType = 1;
    int volumeStep ;
    private String doorbellFid;
    /**
     * serverContext and doorbellFid come from the 110 picture event and are forwarded to the voice
     * chat screen.
     */
    private String serverContext;
    /**
     * Empty until a picture URL is loaded; forwarded to the video screen as "imgUrl".
     */
    private String imageUrl = "";
    private ScreenOffReceiver screenOffReceiver;

    public InComingCallActivity() {
    }


    /**
     * unregisterReceiver throws when the receiver is not registered, so the exception is caught
     * and the field is only cleared after a successful unregistration.
     */
    private void unregisterHomeReceiver() {
        if (homeReceiver != null) {
            try {
                unregisterReceiver(homeReceiver);
                homeReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the call screen once; isHangingUp blocks repeats from timers, receivers and buttons
     * until releaseCall resets it. callSite is used only in the log, telling which path closed the
     * screen. Only when isTimeOut is true is the device client told to end the call.
     */
    private void hangUp(boolean isTimeOut, int callSite) {
        ToastLog.logDebug(tag, "关闭位置:", callSite);
        ToastLog.logDebug(tag, " hang up... ",  "flag......", isTimeOut, "....isHandUp....", isHangingUp);
        if (!isHangingUp) {
            isHangingUp = true;
            ToastLog.logDebug(tag, " hang up... ", "isHandUp......", isHangingUp);
            // Action after inComing handing up
            if (DoorBellService.client != null) {
                // An empty session id is only logged; the client calls below still receive it.
                if (TextUtils.isEmpty(inComingSid)) {
                    ToastLog.logDebug(tag, " sid is null... ");
                }

                if (isTimeOut) {
                    // For devices of deviceType 1 that pass isVl0Device, role 1031 ends the
                    // session by bid and sid, while other roles close all iot calls; any other
                    // device uses the session hang-up.
                    if (deviceType == 1 && isVl0Device()) {
                        ToastLog.logDebug(tag, " 关闭 iot 通道 ");

                        if (devRole == 1031) {
                            DoorBellService.client.hangUp(devBid, inComingSid);
                        } else {
                            DoorBellService.client.getIotCore().closeAllCall();
                        }
                    } else {
                        DoorBellService.client.hangUp(devBid, inComingSid);
                    }
                }
            } else {
                ToastLog.logDebug(tag, " garvetia is null... ");
            }

            /*
             * 设置通话标识为false
             */

            preferences.putBoolean("isRing", false);
            // Clears the ringing flag in both stores that onStop and other screens read, before
            // stopping the ringtone and finishing.
            Prefs.setRing(false);
            stopRinging();

            finish();
        }
    }


    /**
     * Sizes the visitor picture view from the screen width, picking one of two image views by role
     * and hiding the other. With a width of 1080, roles in the first list get 1080x1440, roles
     * 1026/1027 get 1080x641, other indoor roles get 720x1080, and every other role gets 1080x810
     * in the default view.
     */
    private void resizeVisitorImage() {
        if (requestOptions == null){
            requestOptions = new RequestOptions();
        }
        int w = DeviceToolsHelper.getScreenWidth(this);
        // These roles use the tall E6 view at a 3:4 width-to-height ratio.
        if (devRole == 1005
            || devRole == 1011
            || devRole == 1008
            || devRole == 1023
                || devRole == 1022
            || devRole == 1012
            || devRole == 64
            || devRole == 73
            || devRole == 66
            || devRole == 65
            || devRole == 71
            || devRole == 1006
            || devRole == 1009
            || devRole == 47) {

            ivVisitorImgDef.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = ivVisitorImgE6.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = w * 4 / 3;
        } else if (PictureUtils.getInstance().isIndoorDeviceType(devRole) || devRole == 30003) {
            ToastLog.logDebug(tag, " VL0 view params ");
            ivVisitorImgDef.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = ivVisitorImgE6.getLayoutParams();
            // Integer math truncates: 1080 * 608 / 1024 = 641.25, so the height becomes 641.
            if (devRole == 1026 || devRole == 1027) {
                layoutParams.width = w ;
                layoutParams.height = w * 608 / 1024;
            } else {
                // Dividing first truncates: 1000 / 3 = 333, so the width is 666 and the height is
                // 333 * 6 / 2 = 999.
                layoutParams.width = w / 3 * 2;
                layoutParams.height = w / 3 * 6 / 2;
            }
        } else {
            ivVisitorImgE6.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = ivVisitorImgDef.getLayoutParams();
            layoutParams.width = w ;
            layoutParams.height = w * 3 / 4;
        }
        int requestH= w * 3 / 2;
        ToastLog.logDebug(tag, " width: ", w , " height: ", requestH);
    }



    /*
     * 设置密码输入框监听
     */
    private void watchPwdInput() {
        // Listens to the password field shown by checkPwdOrUnlock. Once the text has 6 or more
        // characters, every change is compared with the value stored under accountId + devBid +
        // "-SAFE_PWD_VALUE". A match hides the panel and unlocks; a mismatch toasts again on each
        // further change.
        ped_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd=s.toString();
                if(pwd.length()>=6){
                    String safePwd;
                    safePwd = preferences.getString(accountId + devBid + "-SAFE_PWD_VALUE");
                    if (pwd.equals(safePwd)){
                        unlockIfConnected();
                        rel_input_code.setVisibility(View.GONE);
                        return;
                    }else {
                        ToastLog.toastTextWithDuration(getApplicationContext(),getResources().getString(R.string.login_pwd_error_hint), Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Decides whether video is allowed. Indoor types need a paid record of type 8 for this device
     * and account with status "open", which also hides the video tip; a missing record returns
     * false with the tip left visible. Non-indoor devices are always allowed.
     */
    private boolean checkRtcVip() {
        if (isIndoorType()) {
            ToastLog.logError(tag, "isGetRtcVip===========");
            lin_video_tips.setVisibility(View.VISIBLE);
            PaidOkBean paidOkBean;
            paidOkBean = PaidInfoManager.getInstance().buildPaidInfo(devBid, accountId, 8);

            if (!EmptyChecker.isEmpty(paidOkBean)) {
                boolean isPaid = "open".equals(paidOkBean.getStatus());
                if (isPaid) {
                    lin_video_tips.setVisibility(View.GONE);
                }
                return isPaid;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Role set that selects the E6 picture view, the E6 video screen and the iot branch of hangUp;
     * besides the listed roles it includes every indoor type.
     */
    private boolean isVl0Device() {
        return  devRole == 1005
                || devRole == 47
                || devRole == 1011
                || devRole == 1008
                || devRole == 1023
            || devRole == 1022
            || devRole == 1012
            || devRole == 64
            || devRole == 73
            || devRole == 66
                || devRole == 65
                || devRole == 1006
                || devRole == 1009
            || devRole == 30003
                || PictureUtils.getInstance().isIndoorDeviceType(devRole);
    }

    /**
     * Checks the role mapped by PictureUtils.getDeviceRole first and then the raw devRole; in
     * either, 1020 qualifies, and 1025 qualifies only when speechMode is 0.
     */
    private boolean isIndoorType() {

        // 获取室内机
        if ((PictureUtils.getInstance().getDeviceRole(devRole, devBid, accountId) == 1020) ||
                ((PictureUtils.getInstance().getDeviceRole(devRole, devBid, accountId) == 1025) && speechMode == 0)) {
            return true;
        }else if ((devRole == 1020) || ((devRole == 1025) && speechMode == 0)) {
            return true;
        }

        return false;
    }

    /**
     * Called with the last unlock time from UnlockTimeLoader. If the device was unlocked less than
     * 60 s ago, the loading dialog closes and a confirm dialog shows the elapsed seconds; for
     * example, a last unlock 25 000 ms ago gives 25 and the message "25" plus the lock text. Older
     * unlocks, or a disabled result, send the command at once.
     */
    private void handleUnlockInfo(boolean isEnable, long lastUnlockTime) {
        if (isEnable) {
            // 收到开锁信息...
            long requestTime = (System.currentTimeMillis() - lastUnlockTime) / 1000;
            ToastLog.logDebug(tag, "开锁信息...收到.time...");
            if (requestTime < 60) {
                dismissLoading();
                DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(InComingCallActivity.this);
                builder.setMessage(requestTime+getString(R.string.smart_lock_msg));
                builder.setNegativeButton(R.string.ssdk_oks_cancel, new CancelClickListener(InComingCallActivity.this));
                builder.setPositiveButton(R.string.ssdk_oks_confirm, new ConfirmClickListener(InComingCallActivity.this));
                builder.create().show();
            } else {
                sendUnlockCommand();
            }
        } else {
            sendUnlockCommand();
        }
    }

    /**
     * Sets callMode 1 and purpose 2, then asks for the record-audio permissions; the result path
     * then leads checkAudioAndCall into its video branch.
     */
    private void requestCameraPermission() {
        callMode = 1;
        permissionPurpose = 2;
        requestPermissions(9003, PermissionConstants.RECORD_AUDIO_PERMISSIONS);
    }

    /**
     * Callback for the extra camera request made when opType is 1; only a grant continues to the
     * video screen.
     */
    private void onCameraPermissionResult(boolean camGranted) {
        if (camGranted) {
            startVideoCall();
        } else {
            ToastLog.logError(tag, " 用户拒绝权限... ");
        }
    }

    /**
     * Shared result callback for requestPermissions. With purpose 2 a grant continues to
     * checkAudioAndCall. With purpose 3 it either starts video or, for opType 1, chains one more
     * camera request whose result goes to onCameraPermissionResult.
     */
    private void onVideoPermissionResult(boolean videoGranted) {
        if (videoGranted) {
            if(permissionPurpose==2){
                checkAudioAndCall(false);
            }else{
                if (opType != 1) {
                    startVideoCall();
                } else {
                    PermissionHelper.getInstance()
                            .setContext(this)
                            .setCallback(camGranted-> onCameraPermissionResult(camGranted))
                            .requestPermission(9000, PermissionConstants.CAMERA_PERMISSIONS);
                }
            }
        } else {
            ToastLog.logDebug(tag, " 用户拒绝权限... ");
            // On denial a two-button dialog is shown with this activity as listener; with purpose
            // 2 dialogAction becomes 3, so the first button opens app settings.
            int id;
            if(permissionPurpose==2){
                dialogAction=3;
                id = R.string.video_record_permiss_req_log;
            }else{
                id = R.string.camear_permiss_req_log;
            }
            InputDialogManager.getInstance(this)
                    .setClickListener(this)
                    .showDialogTwoButtons(this, id, R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
        }
    }


    /**
     * Ignores empty URLs. Otherwise it records the URL and sets photoLoaded so the fallback fetch
     * is skipped, then loads with high priority, memory cache on and disk-cached resources.
     * Requires requestOptions from resizeVisitorImage.
     */
    private void loadVisitorImage(String url, ImageView view) {

        if (!TextUtils.isEmpty(url)) {
            imageUrl = url;
            photoLoaded = true;

            requestOptions.dontAnimate()
                    .priority(Priority.HIGH)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // 内屏摄像头默认图片旋转角度
            int indoorDefRotate = 0;
            // Indoor views use the stored camera rotation for this device, except for opType 1 or
            // 2, where unlock buttons are hidden and rotation is forced to 0.
            if (PictureUtils.getInstance().isIndoorDeviceType(devRole) || devRole == 30003) {
                indoorDefRotate = PictureUtils.getInstance().getCameraRotation(accountId, devBid, devRole);

                if (opType ==1 || opType == 2) {
                    btnRemoteUnlock.setVisibility(View.GONE);
                    tv_small_open_door.setVisibility(View.GONE);
                    indoorDefRotate = 0;
                }
            }
            PictureUtils.getInstance().loadImage(this, url, requestOptions, view, indoorDefRotate, devRole, ivVisitorPlaceholder);

        } else {
            ToastLog.logDebug(tag, " 下载图片地址为空 ");
        }
    }



    /*
     * 打开云存储套餐购买界面
     */
    private void openCloudBuy() {
        // Opens the cloud purchase screen through an implicit action limited to this app's
        // package, passing the device bid, role and paid type 8, the same type checkRtcVip looks
        // up.
        String s = "com.brivaro.doorbell.CloudV2BuyActivity";
        Intent intent = new Intent(s);
        intent.setPackage(this.getPackageName());
        intent.putExtra("device_bid", devBid);
        intent.putExtra("dev_role", devRole);
        intent.putExtra("current_type_paid", 8);
        startActivity(intent);
    }

    /*
     * 发送开锁指令
     */
    private void sendUnlockCommand() {
        // Cuts the millisecond clock to its first 10 digits, giving whole seconds: 1234567890123
        // becomes "1234567890".
        long now = System.currentTimeMillis();
        String unlockTime = String.valueOf(now).substring(0, 10);
        ToastLog.logDebug(tag, "..执行开锁指令....", now, "-", devBid, "-", userBid);
        // The last two openLock arguments depend on the mode: remote open sends -1 and 0, remote
        // close sends 0 and 255, local with isGateMode false sends 160 and 0, and local with
        // isGateMode true sends 160 and 1.
        if (isRemoteUnlock) {
            if (isLockOpen) {
                DoorBellService.client.openLock(devBid, "", userBid, Long.parseLong(unlockTime), -1,  0);
            } else {
                DoorBellService.client.openLock(devBid, "", userBid, Long.parseLong(unlockTime),  0, 255);
            }

        } else {
            if (!isGateMode) {
                DoorBellService.client.openLock(devBid, "", userBid, Long.parseLong(unlockTime), 160, 0);
            } else {
                DoorBellService.client.openLock(devBid, "", userBid, Long.parseLong(unlockTime), 160, 1);
            }
        }
    }

    /**
     * Listens for the system-dialog close broadcast, which carries the Home-key reason; registered
     * as not exported, so only system broadcasts reach it.
     */
    private void registerHomeReceiver() {
        homeReceiver = new HomeReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, homeFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Registered once in onCreate and removed in releaseCall, so turning the screen off at any
     * point while ringing hangs up.
     */
    private void registerScreenOffReceiver() {
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Turns a screen-off broadcast into hangUp with the timeout flag, which also ends the call on
     * the device side.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                InComingCallActivity.this.hangUp(true, 10);
            }
        }
    }

    private void unregisterScreenOffReceiver() {
        if (screenOffReceiver != null) {
            try {
                unregisterReceiver(screenOffReceiver);
                screenOffReceiver = null;
            } catch (Exception ignored) {}
        }
    }

    /**
     * Reacts only when the broadcast's reason extra equals "homekey", so other system-dialog
     * closes leave the call ringing.
     */
    public class HomeReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        public HomeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                        // Home key clicked
                        hangUp(true, 9);
                    }
                }
            }
        }
    }


    /*
     * 通话消息开启操作
     */
    private void notifyServerCallOn() {
        // Sends the call notification request at most once per screen, and only while logged in;
        // event 1011 sends it after a later login, sharing the same sentToServer flag.
        ToastLog.logError(tag, "发送消息到服务器:" + sentToServer);
        if (!sentToServer && DoorBellService.client.isLogin()) {
            DoorBellService.client.requestNotification(devBid);
            sentToServer = true;
        }
    }


    /*
     * 此方法用于室内机背景颜色设置
     */
    private void applyBlackBackground() {
        // Only role 1048 gets the black background.
        if (devRole == 1048) {
            llIncomingParent.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
     * first or the icon would not show.
     */
    private void showVideoDisabledIcon() {
        Drawable videoDrawable = getResources().getDrawable(R.mipmap.video_disabled);
        videoDrawable.setBounds(0, 0, videoDrawable.getMinimumWidth(), videoDrawable.getMinimumHeight());
        btnVideoCall.setCompoundDrawables(null, videoDrawable, null, null);
    }

    /**
     * A nonzero SAFE_PWD_STATUS for this account and device shows the password panel, and the
     * unlock then continues from watchPwdInput; otherwise it unlocks directly.
     */
    private void checkPwdOrUnlock() {
        if (preferences.getInt(accountId + devBid + "-SAFE_PWD_STATUS") != 0){
            rel_input_code.setVisibility(View.VISIBLE);
        }else{
            unlockIfConnected();
        }
    }

    /**
     * Shapes the buttons by role and schedules the automatic hang-up: 60 s for indoor types and 30
     * s for the rest. In the indoor branch the reply button is hidden unless the role is 71, which
     * overrides what setupReplyVoice decided earlier in initUI.
     */
    private void setupCallButtons() {
        if (PictureUtils.getInstance().isIndoorDeviceType(devRole) || devRole == 30003) {
            btnVoiceCall.setVisibility(View.GONE);
            btnVideoCall.setVisibility(View.VISIBLE);
            btnVideoCall.setText(R.string.video);
            // Role 1017 gets no video button even though it is indoor.
            if (devRole == 1017) {
                btnVideoCall.setVisibility(View.GONE);
                btnVideoCall.setText(R.string.video);
            }
            if (devRole == 71) {

                ToastLog.logError(tag, "需要判断门铃");
                DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, accountId);
                if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
                    int isSupportReply = deviceDetailsInfo.getIsSupportVoice();
                    ToastLog.logError(tag, "需要判断门铃" + isSupportReply);
                    if (isSupportReply == 1) {
                        btnReplyVoice.setVisibility(View.VISIBLE);
                        Drawable drawable = getResources().getDrawable(R.mipmap.voice_reply_disable_ring);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btnReplyVoice.setCompoundDrawables(null, drawable, null, null);

                        // Role 71 refills the reply list here, since setupReplyVoice does not
                        // handle this role.
                        if (replyTexts != null && replyTexts.size() > 0) {
                            replyTexts.clear();
                        }

                        loadReplyTexts();
                    }
                }
            } else {
                btnReplyVoice.setVisibility(View.GONE);
            }
            ToastLog.logDebug(tag, "showlockState");
            // The large unlock button appears for indoor types except roles 68, 69 and 71, opType
            // 1 and panorama types.
            if (devRole != 68 && devRole != 69 && devRole != 71 && opType != 1 && !PictureUtils.getInstance().isPanoramaType(devRole)) {
                btnRemoteUnlock.setVisibility(View.VISIBLE);
            }

            msgHandler.sendEmptyMessageDelayed(0, lockPromptDelayMs);
            watchPwdInput();

        } else {
            msgHandler.sendEmptyMessageDelayed(0, ringTimeoutMs);
        }

        if (devRole == 64 || devRole == 65 || devRole == 73 || devRole == 66) {
            btnVoiceCall.setVisibility(View.GONE);
        }
        preferences.putString("last_ring_rime", ringTime);

        // The disabled icon is shown only when the paid check fails and no earlier successful
        // free-video watch is recorded; the button still opens the purchase screen.
        isVideoEnabled = checkRtcVip();
        if (!isVideoEnabled && !preferences.getBooleanOr("watch_video_success", false)) {
            showVideoDisabledIcon();
        }
    }

    /**
     * Used only for panorama types. Sliding right opens the lock and sliding left closes it; a 3 s
     * debounce blocks repeats, and the slider is reset 3 s after each accepted action.
     */
    private void initSlideUnlock() {
        slideUnlockView = findViewById(com.brivaro.doorbell.R.id.slideUnlockView);
        slideUnlockView.setVisibility(View.VISIBLE);

        slideUnlockView.setSliderBackgroundColor(Color.parseColor("#FFFFFF"));
        slideUnlockView.setIconResources(R.mipmap.lock_left_black, R.mipmap.unlock_right_black);
        slideUnlockView.setHintResources(R.mipmap.left_arrow_black, R.mipmap.right_arrow_black);

        slideUnlockView.setHandleDrawable(R.mipmap.unlock_key); // 滑动块图标


        slideUnlockView.setOnUnlockListener(new SlideToUnlockView.UnlockListener() {
            @Override
            public void onUnlocked() {
                long now = System.currentTimeMillis();
                if (now - lastActionTime > 3000) {
                    lastActionTime = now;

                    // Both flags are set before unlocking because the small-button path may have
                    // left isRemoteUnlock false.
                    isLockOpen = true;
                    isRemoteUnlock = true;
                    unlockIfConnected();

                    new Handler().postDelayed(() -> {
                        slideUnlockView.reset();
                    }, 3000);
                }
            }
            @Override
            public void onLocked() {
                long now = System.currentTimeMillis();
                if (now - lastActionTime > 3000) {
                    lastActionTime = now;

                    unlockFromNotification();

                    new Handler().postDelayed(() -> {
                        slideUnlockView.reset();
                    }, 3000);
                }
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    /**
     * Stopping releases the player and clears the field, so startRingtone always builds a fresh
     * MediaPlayer.
     */
    private void stopRingtone() {
        ToastLog.logDebug(tag, " stopRing() stop... ");
        if (ringPlayer != null) {
            ToastLog.logDebug(tag, " stopRing() stop doing... ");
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * Page tracking is sent only for indoor types, with the role attached.
     */
    private void reportCallEvent() {
        if (isIndoorType()) {
            TrackingManager.getInstance(this).trackPage("05", devRole);
        }
    }


    // ---------------------------------生命周期管理--------------------------------------------//

    /*
     * 获取Intent数据
     */
    private void getIntentData() {
        // Must run before initUI: loadDeviceInfo sets devRole and devNick, which
        // startRingCountdown, the button setup and the picture sizing all read.
        accountId = getAccountName();
        // 当前用户uid
        accountUid = AppHolder.getDoorBellService().getUid();
        userBid = preferences.getString("userBid");
        ringTime = getIntent().getStringExtra("ring_time");
        inComingSid = getIntent().getStringExtra("inComingSid");
        devBid = getIntent().getStringExtra("bid");
        isJgPush = getIntent().getBooleanExtra("is_jg_tuisong", false);
        opType = getIntent().getIntExtra("op_type", 0);
        channelId = getIntent().getIntExtra("channelId", -1);
        ToastLog.logDebug(tag, "ringTime......", ringTime);
        hangupCalled = getIntent().getBooleanExtra("inComingFlagHangupCall", false);


        loadDeviceInfo();
        startRingCountdown();
        reportCallEvent();
        applyBlackBackground();
    }

    /*
     * 此方法用于判断是否启用指纹开锁，若启用开锁判断是否通过
     */
    private void checkFingerprintUnlock() {
        // When biometric unlock is enabled for this account and device, success in
        // FingerprintCallback goes straight to startUnlockFlow, skipping the password panel and
        // the login check. Otherwise the password or direct unlock path runs.
        boolean isBiometricStatus = preferences.getBoolean(accountId + devBid + "isBiometricStatus");
        ToastLog.logError(tag, "指纹开锁状态" + isBiometricStatus);
        if (isBiometricStatus) {
            Log.e(tag, "开启指纹验证");
            BiometricAuthHelper.getInstance(this).initBiometricPrompt(this);
            BiometricAuthHelper.getInstance(this).setCallback(new FingerprintCallback(this)).authenticate();
        } else {
            checkPwdOrUnlock();
        }
    }



    /**
     * 此方法用于加载回复文本内容
     */
    private void loadReplyTexts() {
        // Order matters: the index chosen in the picker is sent to the device as is.
        replyTexts.add(getResources().getString(R.string.h5_reply_one));
        replyTexts.add(getResources().getString(R.string.h5_reply_two));
        replyTexts.add(getResources().getString(R.string.h5_reply_three));
        replyTexts.add(getResources().getString(R.string.h5_reply_four));
    }

    /**
     * opType 1 and 2 pick different texts; any other value shows the ringing text.
     */
    private void setIncomingTypeText() {
        int msgResId = R.string.call_history_ringing;
        if (opType == 1) {
           msgResId = R.string.incoming_calls_indoor;
        } else if (opType == 2) {
            msgResId = R.string.split_call;
        }
        tvIncomingType.setText(getString(msgResId));
    }


    // ---------------------------------生命周期--------------------------------------------//

    private void cancelNotifications() {
        // Removes all of this app's notifications, including the one that may have launched this
        // screen.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    public void initConfig() {
        // Runs the base configuration, then clears the base config flag for this screen.
        super.initConfig();
        setConfigFlag(false);
    }

    /**
     * When the client exists but is not logged in, the unlock is remembered in unlockPending and a
     * login is scheduled; event 1011 resumes it. With no client nothing happens and no loading is
     * shown.
     */
    private void unlockIfConnected() {
        if (DoorBellService.client != null) {
            if (DoorBellService.client.isLogin()) {
                startUnlockFlow();
            } else {
                unlockPending = true;
                BaseServiceActivity.doorBellService.scheduleLogin(27);
            }
        }
    }

    private void startUnlockFlow() {
        // Cleared first so that a later 1011 login event does not repeat the unlock.
        unlockPending = false;
        // Fast repeat clicks, a missing user bid or a missing device bid end the flow before the
        // loading dialog appears.
        if (ClickThrottle.isFastClick()) {
            ToastLog.logDebug(tag, " double click  ");
            return;
        }
        if (TextUtils.isEmpty(userBid)) {
            ToastLog.logDebug(tag, " user uid id is null... ");
            return;
        }
        if (TextUtils.isEmpty(devBid)) {
            ToastLog.logDebug(tag, " dev id is null... ");
            return;
        }
        showLoading();
        // Closing an indoor lock remotely first checks the last unlock time; every other case
        // sends the command directly.
        if (PictureUtils.getInstance().isIndoorDeviceType(devRole) && isRemoteUnlock && !isLockOpen) {
            fetchUnlockInfo();
        } else {
            sendUnlockCommand();
        }
    }

    /**
     * Remote close command used by the slider's left action.
     */
    private void unlockFromNotification() {
        isLockOpen = false;
        isRemoteUnlock = true;
        unlockIfConnected();
    }

    /**
     * Undoes what onCreate and later steps set up: it resets the hang-up guard, stops ring and
     * vibration, clears foreground state, unregisters the screen-off receiver and EventBus, drops
     * all queued handler messages so no timer reaches this activity again, closes dialogs and
     * releases biometric state.
     */
    private void releaseCall() {
        isHangingUp = false;
        dismissConfirmDialog();
        stopRingAndVibrate();

        cancelNotifications();
        AppHolder.getDoorBellService().setAppForeground(false);
        unregisterScreenOffReceiver();
        msgHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        if (optionsPicker != null && optionsPicker.isShowing()) {
            optionsPicker.dismiss();
            optionsPicker = null;
        }

        dialogBuilder = null;

        BiometricAuthHelper.getInstance(this).cancel();
        BiometricAuthHelper.getInstance(this).release();
    }

    // ---------------------------------销毁--------------------------------------------//

    /*
     * 此方法用于显示来电设备名称
     */
    private void showDevName() {
        // devNick stays null when neither the buddy nor the device table has this bid.
        tvIncomingDevName.setText(devNick);
    }

    /**
     * Prefers the buddy record, which also supplies speechMode; when no buddy exists it falls back
     * to the device list, and if both are missing devRole stays 0.
     */
    private void loadDeviceInfo() {
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid, accountId);
        //好友列表没有该设备时选择设备列表读取
        if (EmptyChecker.isEmpty(buddyInfo)) {
            SmartDevInfoManager manager = SmartDevInfoManager.getInstance();
            SmartDevInfo smartDevInfo = manager.queryByNameAndSid(accountId, devBid);
            if (smartDevInfo != null) {
                devNick = smartDevInfo.getNick();
                devRole = smartDevInfo.getRole();
            }
        } else {
            devNick = buddyInfo.getNick();
            devRole = buddyInfo.getRole();
            speechMode = buddyInfo.getSpeech();
        }

        // A device of role 24002 closes the screen right away.
        if (devRole == 24002) finish();
    }

    /**
     * Asks the server for the last unlock time using the user's uid and token; the answer goes to
     * handleUnlockInfo.
     */
    private void fetchUnlockInfo() {
        ToastLog.logDebug(tag, "获取开锁信息");
        new UnlockTimeLoader(accountUid, AppHolder.getDoorBellService().getToken(), devBid,
                (isEnable, lastUnlockTime) -> handleUnlockInfo(isEnable, lastUnlockTime))
                .getNearOpenlockTime();
    }

    /**
     * Fallback posted 3 s after onCreate; it asks for the ring picture only if event 110 has not
     * already delivered one.
     */
    private void fetchVisitorImage() {
        if (!photoLoaded) {
            new RingFetcher(this, devBid, 2).requestRing();
        }
    }

    /**
     * Raises or lowers the ring stream one step with the system volume UI and a sound, then reads
     * back the new level into savedVolume and sets it again without flags. SecurityException is
     * caught separately because the platform can refuse ringer changes under the current
     * notification policy.
     */
    public void adjustVolume(boolean increase) {
        if (audioManager == null) return;
        if (increase) {
            volumeStep = AudioManager.ADJUST_RAISE;
        } else {
            volumeStep = AudioManager.ADJUST_LOWER;
        }
        try {
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, volumeStep,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume, 0);
        } catch (SecurityException e) {
            ToastLog.logError(tag, "offMute blocked by policy", e);
        } catch (Exception e) {
            ToastLog.logError(tag, "offMute failed", e);
        }
    }

    /**
     * Builds a picker over replyTexts. A choice sends its index to the device, shows loading and
     * starts the 10-second message 5 timeout, which event 207 cancels.
     */
    public void showReplySelector() {
        ToastLog.logDebug(tag, " replyVoiceSelector() start... ");
        optionsPicker = new OptionsPickerBuilder(InComingCallActivity.this,
                new OnOptionsConfirmListener() {
                    @Override
                    public void onOptionsSelect(int replyIndex, int options2, int options3, View v) {
                        DoorBellService.client.replyVoice(devBid, replyIndex);
                        showLoading();
                        msgHandler.sendEmptyMessageDelayed(5, 10000L);
                        optionsPicker.dismiss();
                    }
                }, null)
                .setTitleText("语音回复")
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
                .build();
        optionsPicker.setPicker(replyTexts);
        optionsPicker.show();
    }

    /**
     * All permission requests made through this method report to onVideoPermissionResult, which
     * reads permissionPurpose to know what was asked.
     */
    public void requestPermissions(int requestCode, String[] permissions) {
        PermissionHelper.getInstance()
                .setContext(this)
                .setCallback(permissionResp -> onVideoPermissionResult(permissionResp))
                .requestPermission(requestCode, permissions);
    }

    /**
     * Indoor types only: the ring lasts 60 s from ringTime. A ring 15 000 ms ago gives 45 000 ms
     * left and countdownSeconds 45, then ticks start; a ring older than 60 s hangs up at once. A
     * missing ringTime starts no countdown.
     */
    public void startRingCountdown() {
        if (PictureUtils.getInstance().isIndoorDeviceType(devRole)) {
            if (!TextUtils.isEmpty(ringTime)) {
                long ringTip = Long.parseLong(ringTime) + 60000 - System.currentTimeMillis();
                if (ringTip <= 0) {
                    msgHandler.sendEmptyMessage(0);
                } else {
                    countdownSeconds = (int) (ringTip / 1000);
                    ToastLog.logDebug(tag, " ring time: ", countdownSeconds);
                    msgHandler.sendEmptyMessage(1);
                }
            } else {
                ToastLog.logDebug(tag, " ring time is null... ");
            }
        } else {
            ToastLog.logDebug(tag, " other dev ");
        }
    }

    /**
     * For the listed roles the reply button follows the device's supportAnswerTone flag, 1 meaning
     * shown. Other roles hide it.
     */
    public void setupReplyVoice() {
        ToastLog.logError(tag, "需要判断门铃");
        if (devRole == 44 ||
                devRole == 1011 ||
                devRole == 1008 ||
                devRole == 1023 ||
                devRole == 1022 ||
                devRole == 1012 ||
                devRole == 1006 ||
                devRole == 1009 ||
                devRole == 50 ||
                devRole == 59 ||
                devRole == 55 ||
                devRole == 53) {
            DeviceDetailsInfo2 detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid, accountId);
            int isSupportReply = 0;
            if (!EmptyChecker.isEmpty(detailsInfo)) {
                isSupportReply = detailsInfo.getSupportAnswerTone();
            } else {
                ToastLog.logDebug(tag, " showReplyVoice() detailsInfo is null... ");
            }

            if (isSupportReply == 1) {
                btnReplyVoice.setVisibility(View.VISIBLE);
            } else {
                btnReplyVoice.setVisibility(View.GONE);
            }
            // An empty list is filled; a non-empty list is only cleared here, not refilled.
            if (replyTexts != null && replyTexts.size() > 0) {
                replyTexts.clear();
            } else {
                loadReplyTexts();
            }
        } else {
            btnReplyVoice.setVisibility(View.GONE);
        }
    }

    /**
     * Also cancels the message 4 timeout, so any closed loading dialog stops the unlock-timeout
     * toast.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        msgHandler.removeMessages(4);
    }

    /**
     * Plays the default ringtone on the ring stream, looping, so the ring volume and the volume
     * keys control it. Errors from setDataSource and prepare are only printed.
     */
    public void startRingtone() {
        ToastLog.logDebug(tag, " startRing() start... ");
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (ringPlayer != null) {
            stopRingtone();
        }
        ringPlayer = new MediaPlayer();
        try {
            ringPlayer.setDataSource(this, soundUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        ringPlayer.setLooping(true);

        try {
            ringPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ringPlayer.start();
    }

    /**
     * Requires loadingDialog, created in initUI. Each call queues a new message 4 timeout after
     * ringTimeoutMs.
     */
    public void showLoading() {
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
        msgHandler.sendEmptyMessageDelayed(4, ringTimeoutMs);
    }

    /**
     * Stops any earlier pattern first, then starts a repeating pattern.
     */
    public void startVibrator() {
        ToastLog.logDebug(tag, " startVibrator() start... ");
        if (vibrator!= null) {
            stopVibrator();
        }
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The values alternate off and on times; repeat index 2 loops from the third value, so
        // after the first second of silence it vibrates 1 s on, 1 s off until cancelled.
        long[] pattern = {1000, 1000, 1000, 1000}; // OFF/ON/OFF/ON...
        // 注意，此处设置了重复震动， 所以当每次程序走到 vibrator.vibrate() 的时候 ， 就开始震动
        vibrator.vibrate(pattern, 2);
    }

    /**
     * Used by every path that leaves ringing: hang-up, answering, stopping and destroy.
     */
    public void stopRingAndVibrate() {
        ToastLog.logDebug(tag, " stopRingVibrator() start... ");
        stopRingtone();
        stopVibrator();
    }

    /**
     * Cancels only when the device has a vibrator.
     */
    public void stopVibrator() {
        ToastLog.logDebug(tag, " stopVibrator() stop... ");
        if (vibrator != null && vibrator.hasVibrator()) {
            ToastLog.logDebug(tag, " stopVibrator() stop doing... ");
            vibrator.cancel();
        }
    }

    /**
     * Hands the call to a video screen: the E6 screen for isVl0Device roles, otherwise the capture
     * screen. hangupCalled is set first so this activity's onPause, triggered by the switch, does
     * not hang up. Any exception is printed and the ringing screen stays open with ringing
     * stopped.
     */
    public void startVideoCall() {
        try {
            // 通话开始:停止响铃、振动
            stopRinging();

            hangupCalled = true;
            preferences.putBoolean("ring_call", false);

            if (isVl0Device()) {
                String clsCapture = "com.brivaro.doorbell.VideoCallE6Activity";
                launchIntent = new Intent(clsCapture);
                boolean needActive = true;

                // Non-indoor devices activate the call only when deviceType is 1 and a channel id
                // is known. Indoor devices skip activation and tell the next screen they are
                // offline when the buddy status is 2.
                if (!PictureUtils.getInstance().isIndoorDeviceType(devRole) && devRole != 30003) {
                    if (deviceType != 1
                        || channelId < 0) {
                        needActive = false;
                    }
                } else {
                    final TabBuddyInfo buddyInfo = getBuddyInfo();
                    if (!EmptyChecker.isEmpty(buddyInfo)
                    && buddyInfo.getBuddyStatus() == 2) {
                        launchIntent.putExtra("online", false);
                        needActive = false;
                    }
                }

                // 以下角色非 H264 时按 1016 处理
                if (devRole == 1024
                        || devRole == 1030
                        || devRole == 1037
                        || devRole == 1046
                        || devRole == 1047
                        || devRole == 1048
                        || devRole == 1040
                        || devRole == 1041
                        || devRole == 1042
                || devRole == 72
                        || devRole == 1036
            || devRole == 1049
                        || devRole == 1038
                        || devRole == 1043
            || devRole == 1039
                || devRole == 32000
                || devRole == 1032
                || devRole == 1031
                        || devRole == 1045
                || devRole == 1033
                        || devRole == 1026
                        || devRole == 1027
                        || devRole == 1028
                        || devRole == 1035) {
                    // Overwrites the devRole field itself, so the next screen receives 1016 for
                    // these roles when the stream is not H264.
                    if (!isH264) {
                        devRole = 1016;
                    }
                }

                // Activation uses the stored voice level and dB settings, and only runs while
                // logged in.
                if (needActive && DoorBellService.client.isLogin()) {
                    int speechType = VoiceParamsUtils.getInstance().getTargetVoiceLevel(preferences);
                    int speechLevel = VoiceParamsUtils.getInstance().getTargetVoiceDb(preferences);
                    if (!isLiveAudio) {
                        DoorBellService.client.getIotCore().activeCall(false, speechType, speechLevel, 0);
                    } else {
                        DoorBellService.client.getIotCore().activeCall(true, speechType, speechLevel, 0);
                    }
                }
                launchIntent.putExtra("isTs", isJgPush);
            } else {
                String clsCapture = "com.brivaro.doorbell.VideoCallCaptureActivity";
                launchIntent = new Intent(clsCapture);
            }

            // The target is named by action string, so setting the package keeps the intent inside
            // this app.
            launchIntent.setPackage(this.getPackageName());
            launchIntent.putExtra("inComingFlag", true);
            launchIntent.putExtra("bid", devBid);
            launchIntent.putExtra("role", devRole);
            launchIntent.putExtra("onPreviewPath", "");
            launchIntent.putExtra("useOnlyVoice", false);
            launchIntent.putExtra("op_type", opType);
            launchIntent.putExtra("imgUrl", imageUrl);
            launchIntent.putExtra("operationTime", countdownSeconds);
            launchIntent.putExtra("channelId", channelId);
            launchIntent.setPackage(this.getPackageName());
            startActivity(launchIntent);
            // No transition animation, so the video screen replaces this one without a visible
            // switch.
            overridePendingTransition(0, 0);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Listed roles need camera permission first, with purpose 3; other roles go straight to the
     * video screen.
     */
    public void judgePermission() {
        ToastLog.logDebug(tag, " permissJudge() start... ");
        if (devRole == 34
                || devRole == 38
                || devRole == 42
                || devRole == 58
                || devRole == 67
                || devRole == 72
                || devRole == 1016
                || devRole == 30003
                || devRole == 32000
                || devRole == 1024 || devRole == 1025 || devRole == 1026 || devRole == 1027
                || devRole == 1030 || devRole == 1031 || devRole == 1032 || devRole == 1033 || devRole == 1034
                || devRole == 1036 || devRole == 1037 || devRole == 1038 || devRole == 1039
                || devRole == 1040 || devRole == 1041 || devRole == 1042 || devRole == 1043 || devRole == 1044
                || devRole == 1045 || devRole == 1046 || devRole == 1047 || devRole == 1048 || devRole == 1049) {
            permissionPurpose = 3;
            requestPermissions(9000, PermissionConstants.CAMERA_PERMISSIONS);
        }else{
            startVideoCall();
        }
    }

    /**
     * With isActiveAudio true the microphone is tested first and a dialog blocks the call on
     * failure; the current callers pass false. callMode then picks voice (0) or video (1).
     */
    public void checkAudioAndCall(boolean isActiveAudio) {
        // Check record permiss
        if (isActiveAudio) {
            if (!DoorbellUtils.getInstance(this).testAudioRecordPermission()) {
                getDialogManager().showDialogWithTitle(InComingCallActivity.this, R.string.audiorecord_permission_check, R.string.got_it);
                return;
            }
        }
        // Reverses the window flag that onCreate set to true, before leaving for a call screen.
        WindowUtils.setWindowFlag(this, false);
        switch (callMode) {
            case 0:
                startVoiceChat();
                break;
            case 1:
                // The listed roles and any Wi-Fi connection go on to video; other cases ask first,
                // with dialogAction 2 so onClick can continue with video or fall back to voice.
                if (devRole == 1010 || devRole == 1020 || devRole == 1016 || devRole == 1044|| devRole == 30003
                        || devRole == 1025 || devRole == 1034
                        || devRole == 1024 || devRole == 32000
                        || devRole == 1030 || devRole == 1037 || devRole == 1046 || devRole == 1047 || devRole == 1048
                        || devRole == 1041 || devRole == 1040 || devRole == 1042 || devRole == 1036 || devRole == 1049
                        || devRole == 1038 || devRole == 1043 || devRole == 1039 || devRole == 1032
                        || devRole == 1031 || devRole == 1045 || devRole == 1033 || devRole == 72
                        || devRole == 1021 || devRole == 1026 || devRole == 1027 || devRole == 1028
                        || devRole == 1035 || devRole == 24001 || devRole == 24002
                        || devRole == 1017 || devRole == 1019
                        || devRole == 1029
                        || devRole == 1014 || devRole == 1018 || devRole == 68
                        || devRole == 69 || devRole == 71 || devRole == 1015 || NetworkUtils.isWifiConnected(this)) {

                    judgePermission();
                } else {
                    getDialogManager().showDialogTwoButtons(this, R.string.non_wifi_connections, R.string.video_call_continue,R.string.voice_calls);
                    dialogAction = 2;
                }
                break;
        }
    }

    /*
     * 开始语音通话
     */
    public void startVoiceChat() {
        // Sets hangupCalled before starting the voice screen so onPause does not hang up; the
        // picture context from event 110 is forwarded.
        stopRinging();
        hangupCalled = true;

        launchIntent = new Intent(InComingCallActivity.this, VoiceChatActivity.class);
        launchIntent.putExtra("serverContext", serverContext);
        launchIntent.putExtra("doorbellFid", doorbellFid);
        launchIntent.setPackage(this.getPackageName());
        launchIntent.putExtra("bid", devBid);
        launchIntent.putExtra("onPreviewPath", "");
        launchIntent.putExtra("useOnlyVoice", true);
        startActivity(launchIntent);
        finish();
    }

    /**
     * Alias used by the hang-up and answer paths.
     */
    public void stopRinging() {
        ToastLog.logInfo(tag," 手机非静音，销毁，停止铃声震动 ");
        stopRingAndVibrate();
    }

    // ---------------------------------生命周期--------------------------------------------//

    @Override
    public void onBackPressed() {
        // Back hangs up on the device side instead of simply closing the screen.
        hangUp(true, 8);
    }

    /**
     * Button value 0 continues with video after the non-Wi-Fi prompt, or opens app settings after
     * the permission prompt and marks that return with Prefs.setRingEnterSettingBack so onStop
     * keeps the call. Any other value falls back to voice only for the non-Wi-Fi prompt.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        if(which==0){
            if(dialogAction==2){
                judgePermission();
            }else if(dialogAction==3){
                Prefs.setRingEnterSettingBack(true);
                DeviceToolsHelper.openAppSettings(this);
            }
        }else{
            if(dialogAction==2){
                startVoiceChat();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastLog.logDebug(tag, "Current pager " + tag + " ......");

        WindowUtils.setWindowFlag(this, true);

        setContentView(com.brivaro.doorbell.R.layout.incoming_call_new);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, Color.BLACK, 0);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Device data comes before initUI and resizeVisitorImage, which both branch on devRole.
        getIntentData();
        initUI();
        // Resize visitor image
        resizeVisitorImage();
        registerScreenOffReceiver();
        AppHolder.getDoorBellService().setAppForeground(true);

        // Ringing and vibration start only when the notification service was obtained.
        if (notificationManager != null) {
            startRingtone();
            startVibrator();
        }

        // The ringer mode and ring volume are captured after ringing starts.
        savedRingerMode = audioManager.getRingerMode();
        savedVolume  = audioManager.getStreamVolume(AudioManager.STREAM_RING);


        // Pauses playing music through a media key and records that in musicPaused.
        if (MediaKeyUtils.isMusicPlaying(this)) {
            // true:播放过音乐
            musicPaused = true;

            MediaKeyUtils.sendMediaPauseKey();
        }

        int role = devRole;
        // For these roles the device details set the call type, H264 flag and live-audio flag, and
        // decide whether lock buttons appear. The picture fallback fetch is also scheduled only
        // for these roles.
        if (PictureUtils.getInstance().isIndoorDeviceType(devRole) || role== 30003 || role == 65 || role == 64 || role == 73 || role == 66 ||role == 1011 || role == 1023 || role == 1022 || role == 1008) {
            deviceInfo = getDeviceInfo();
            if (!EmptyChecker.isEmpty(deviceInfo)) {
                deviceType = deviceInfo.getCallRtc();
                if ("H264".equals(deviceInfo.getVideoF())) {
                    isH264 = true;
                }
                if (deviceInfo.getNetType() == 1) {
                    isLiveAudio = true;
                }
                // Whether lock
                if (deviceInfo.getLockType() > 0) {
                    tv_small_open_door.setVisibility(View.VISIBLE);
                }

                // Outdoor types can hide both unlock buttons through showOpenLockButton 0.
                if (PictureUtils.getInstance().isOutdoorDeviceType(devRole)) {
                    int showOpenLockButton = deviceInfo.getShowOpenLockButton();
                    ToastLog.logDebug(tag,"============",showOpenLockButton);
                    if(showOpenLockButton == 0){
                        btnRemoteUnlock.setVisibility(View.GONE);
                        tv_small_open_door.setVisibility(View.GONE);
                    }
                }
            }
            msgHandler.postDelayed(() ->fetchVisitorImage(), 3000);


        }

        if (PictureUtils.getInstance().isPanoramaType(devRole)) {
            initSlideUnlock();
        }
    }

    /**
     * Order matters: the loading dialog must exist before any button can show it, and
     * setupCallButtons runs after setupReplyVoice so its indoor rules decide the reply button
     * last.
     */
    private void initUI() {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        showDevName();

        // 来电类型
        setIncomingTypeText();

        setupReplyVoice();

        setupCallButtons();
    }

    @Override
    protected void onDestroy() {
        // Runs the base teardown first, then releaseCall.
        super.onDestroy();
        ToastLog.logDebug(tag, " onDestroy()... ");
        releaseCall();
    }

    // ------------------------------------检查管理数据---------------------------------------//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // Handles client results on the main thread; types not listed here are ignored.
        switch (event.getType()) {

            // Online check. Without a record the device counts as offline, and a status of 0 also
            // counts as offline. Offline devices outside the long exempt role list close the
            // screen with a toast; exempt roles keep ringing.
            case 0: {
                int status;
                boolean isOnline;
                // Role 28 reads its status from device details instead of the buddy table.
                if (devRole != 28) {
                    TabBuddyInfo info = getBuddyInfo();
                    ToastLog.logDebug(tag, "isLine.....TabR700DeviceDetailsInfo:", info);
                    if (info == null) {
                        status = 1;
                        isOnline = false;
                    } else {
                        status = info.getBuddyStatus();
                        isOnline = true;
                    }
                } else {
                    DeviceDetailsInfo detailsInfo = getDeviceInfo();
                    ToastLog.logDebug(tag, "isLine..... TabR700DeviceDetailsInfo:", detailsInfo);
                    if (detailsInfo == null) {
                        status = 1;
                        isOnline = false;
                    } else {
                        status = detailsInfo.getStat();
                        isOnline = true;
                    }
                }
                if (status == 0) {
                    ToastLog.logDebug(tag, "isLine.....Constant.DEVICE_OFFLINE.....:", Boolean.FALSE);
                    isOnline = false;
                }
                ToastLog.logDebug(tag, "isLine:", isOnline, "isWakeUp:", isOnline);
                if (!isOnline) {
                    if (devRole != 65
                            && devRole != 1010
                            && devRole != 1020
                            && devRole != 1019
                            && devRole != 1029
                            && devRole != 1014
                            && devRole != 1018
                            && devRole != 1016
                            && devRole != 1044
                            && devRole != 30003
                            && devRole != 1025
                            && devRole != 1034
                            && devRole != 1024 && devRole != 32000
                            && devRole != 1030
                            && devRole != 1037
                            && devRole != 1046
                            && devRole != 1047
                            && devRole != 1048
                            && devRole != 1041
                            && devRole != 1040
                            && devRole != 1042
                            && devRole != 1036
                            && devRole != 1049
                            && devRole != 1038
                            && devRole != 1043
                            && devRole != 1039
                            && devRole != 1021
                            && devRole != 1031
                            && devRole != 1045
                            && devRole != 1033 && devRole != 72
                            && devRole != 1032
                            && devRole != 1026
                            && devRole != 1027
                            && devRole != 1028
                            && devRole != 1035
                            && devRole != 24001 && devRole != 24002
                            && devRole != 1015
                            && devRole != 68
                            && devRole != 69
                            && devRole != 71
                            && devRole != 1017
                            && devRole != 64
                            && devRole != 73
                            && devRole != 66) {
                        ToastLog.toastTextWithDuration(this, getString(R.string.hc_device_offline_no_call), Toast.LENGTH_SHORT);
                        hangUp(true, 3);
                    }
                }
            }
            break;

            //Receipt doorbell picture
            case 110: {
                // Picture notice: title is the device bid, subtitle the server context and detail
                // the file id. The picture loads only when the bid matches this call, into the
                // view chosen by isVl0Device.
                String incomingDevBid = event.getmTitle();

                serverContext = event.getSubTitle();
                doorbellFid = event.getDetail();
                ToastLog.logDebug(tag, " 门铃图片 devId: ", devBid, ".....incomingDevBid...", incomingDevBid);

                if (org.apache.commons.lang3.StringUtils.isNotBlank(devBid)) {
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(incomingDevBid) && devBid.equals(incomingDevBid)) {
                        String imgUrl = DoorBellService.client.getImageUrl(doorbellFid, incomingDevBid, serverContext, "fid").toString();
                        ToastLog.logDebug(tag, " 门铃图片url: ", imgUrl);
                        if (isVl0Device()) {
                            ToastLog.logDebug(tag, " VL0 ");
                            loadVisitorImage(imgUrl, ivVisitorImgE6);
                        } else {
                            ToastLog.logDebug(tag, " 其它 ");
                            loadVisitorImage(imgUrl, ivVisitorImgDef);
                        }
                    }
                }

                // Clears the visitor-record unread tag for every device sharing the same mid as
                // the ringing device, or for the bid alone when it is not in the device list.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(accountId)) {
                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(incomingDevBid)) {
                        String incomingMid;
                        SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(accountId, incomingDevBid);

                        if (smartDevInfo != null) {
                            incomingMid = smartDevInfo.getMid();

                            SmartDevInfoManager manager = SmartDevInfoManager.getInstance();

                            List<SmartDevInfo> smartDevInfoList = manager.queryByUserNameMid(accountId, incomingMid);

                            //update smartDevInfo order alarm tag
                            if (smartDevInfoList != null && smartDevInfoList.size() > 0) {
                                for (int i = 0; i < smartDevInfoList.size(); i++) {
                                    String sid = smartDevInfoList.get(i).getSid();
                                    AlarmUnreadTagManager.getInstance().updateVisitorRecordTag(0, sid, accountId);
                                }
                            }
                        } else {
                            AlarmUnreadTagManager.getInstance().updateVisitorRecordTag(0, incomingDevBid, accountId);
                        }
                    }
                }
            }
            break;


            // Only the first channel id is kept; later events do not replace it.
            case 235: {
                ToastLog.logDebug(tag, "channelId old.....", channelId);
                if (channelId < 0) {
                    channelId = event.getCount();
                }
                ToastLog.logDebug(tag, "channelId new.....", channelId);
            }
            break;
            // Remote lock result. It closes loading, blocks the timeout toast and queues message
            // 2, which closes the screen; the toast chosen below still shows. Local results come
            // as 182 instead.
            case 174: { // event.getCount(): 0: Succeeded, 1: Password incorrect
                if (isRemoteUnlock) {
                    unlockResponded = true;
                    int code = event.getCount();
                    dismissLoading();
                    msgHandler.sendEmptyMessage(2);
                    switch (code) {
                        case 0:  // 0: Succeeded
                            // A success toast depends on whether this request opened or closed the
                            // lock.
                            if (isLockOpen) {
                                ToastLog.toastShortRes(this,R.string.unlocking_success);
                            } else {
                                ToastLog.toastShortRes(this,R.string.main_dev_state_close);
                            }
                            break;
                        case 1:
                            ToastLog.toastShortRes(this, R.string.login_error_worngpasswd);
                            break;
                        default:
                            ToastLog.toastShortRes(this,R.string.unlocking_failed);
                            break;
                    }
                }
            }
            break;

            // Voice reply result; it cancels the 10-second timeout, and count 1 toasts success and
            // closes loading.
            case 207: {
                msgHandler.removeMessages(5);
                int operation = event.getCount();
                switch (operation) {
                    case 1:
                        ToastLog.toastTextWithDuration(this, getString(R.string.hc_double_dev_voice_reply_success), Toast.LENGTH_SHORT);
                        dismissLoading();
                        break;
                    default:
                        break;
                }
            }
            break;

            // Local lock result, used only when the small button sent the command. Its icon and
            // text follow isGateMode as toggled by that button.
            case 182: {
                if (!isRemoteUnlock) {
                    unlockResponded = true;
                    dismissLoading();
                    Drawable drawable;
                    if (!isGateMode) {
                        drawable = getResources().getDrawable(R.mipmap.open_video);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ToastLog.toastShortRes(this,R.string.unlocking_success);
                    } else {
                        drawable = getResources().getDrawable(R.mipmap.open_gate);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ToastLog.toastShortRes(this, R.string.close_locking_success);
                    }
                    tv_small_open_door.setCompoundDrawables(null, drawable,null,null);
                }
            }
            break;

            // Sends the lock command with the current flags, bypassing the throttle and login
            // checks of startUnlockFlow.
            case 500: {
                showLoading();
                sendUnlockCommand();
                break;
            }

            // Starts a free-video request that can report back through msgHandler.
            case 20059: {
                new FreeVideoRequest(this, 2, devBid, msgHandler).request();
                break;
            }


            // Login-completed notice. It sends the call notification if it is still pending and
            // resumes an unlock queued by unlockIfConnected.
            case 1011: {
                if (!sentToServer) {
                    DoorBellService.client.requestNotification(devBid);
                    sentToServer = true;
                }

                if (unlockPending) {
                    startUnlockFlow();
                }
            }
            break;
        }
    }

    /**
     * Fresh database read on each call, so status checks see the latest buddy state.
     */
    public TabBuddyInfo getBuddyInfo() {
        //从数据库读取选中的设备
            TabBuddyInfo buddyInfo;
            buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid,accountId);
            return buddyInfo;
    }

    /**
     * Fresh read of device details for this bid and account on each call.
     */
    public DeviceDetailsInfo getDeviceInfo() {
        DeviceDetailsInfo deviceInfo;
        deviceInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, accountId);
        return deviceInfo;
    }

    /**
     * Holds the activity weakly, since biometric callbacks may arrive after the screen closes;
     * success runs startUnlockFlow and failure is only logged.
     */
    private static class FingerprintCallback implements BiometricAuthHelper.AuthCallback {

        private final WeakReference<InComingCallActivity> activityRef;

        public FingerprintCallback(InComingCallActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAuthSucceeded() {
            InComingCallActivity activity = activityRef.get();
            if (activity != null) {
                ToastLog.logError(tag, "开启指纹验证 成功");
                activity.startUnlockFlow();
            }
        }

        @Override
        public void onAuthFailed() {
            Log.e(tag, "开启指纹验证 失败");
        }
    }

    // ---------------------------------视音频拦截--------------------------------------------//

    /*
     * 音量键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the ring volume and stop vibration, and the event is consumed so the
        // system does not handle the key again.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(false);
                stopVibrator();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustVolume(true);
                stopVibrator();
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastLog.logDebug(tag, " onPause()... ", hangupCalled);
        unregisterHomeReceiver();
        // Leaving the screen without a hand-off hangs up; hand-offs set hangupCalled before
        // starting the next screen.
        if (!hangupCalled) {
            hangUp(true, 7);
        }
        // Release the picture resources
        Glide.with(this).clear(ivVisitorImgDef);
        // Glide requests on the three picture views are cleared on every pause.
        Glide.with(this).clear(ivVisitorImgE6);
        Glide.with(this).clear(ivVisitorPlaceholder);

    }
    @Override
    protected void onResume() {
        super.onResume();
        ToastLog.logDebug(tag, " onResume()... ");
        // Runs on each resume: it clears notifications, re-registers the Home receiver dropped in
        // onPause and sends the call notification if still pending.
        cancelNotifications();
        registerHomeReceiver();
        notifyServerCallOn();
    }

    @Override
    protected void onStop() {
        super.onStop();
        boolean actionType = preferences.getBooleanOr("isRing", false);
        boolean isRingEnterSettingBack = Prefs.isRingEnterSettingBack();
        ToastLog.logDebug(tag, " onStop() isRing: ", actionType, " jumpNotifySettings: ", isRingEnterSettingBack);
        // Unless the ring flag is still set or the user went to settings from the permission
        // prompt, stopping closes the screen without telling the device. Otherwise only ringing
        // stops and the ring flag is cleared.
        if ( !isRingEnterSettingBack && !actionType) {
            hangUp(false, 2);
        } else  {
            stopRinging();
            Prefs.setRing(false);
        }
    }

    // ---------------------------------事件处理--------------------------------------------//

    @OnClick({com.brivaro.doorbell.R.id.btn_remote_unlock_small, com.brivaro.doorbell.R.id.img_close,
            com.brivaro.doorbell.R.id.btn_hang_up, com.brivaro.doorbell.R.id.btn_reply_voice,
            com.brivaro.doorbell.R.id.btn_voice_call, com.brivaro.doorbell.R.id.btn_video_call,
            com.brivaro.doorbell.R.id.btn_remote_unlock, com.brivaro.doorbell.R.id.tv_video_service})
    public void onViewClicked(View view) {
        // The online state is read once per click; only the voice and video buttons use it.
        boolean online = DeviceToolsHelper.isH5Online(devBid);
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.btn_remote_unlock_small:
                isRemoteUnlock = false;
                // Each tap of the small button flips between the two local lock modes; starting
                // from true, the first tap sends the 160/0 command.
                isGateMode = !isGateMode;
                checkFingerprintUnlock();
                break;
            case com.brivaro.doorbell.R.id.img_close:
                rel_input_code.setVisibility(View.GONE);
                break;
            case com.brivaro.doorbell.R.id.btn_reply_voice:
                showReplySelector();
                break;
            case com.brivaro.doorbell.R.id.btn_hang_up:
                hangUp(true, 4);
                break;
            case com.brivaro.doorbell.R.id.btn_voice_call: {


                // An offline device blocks voice and hangs up with the timeout flag, so the device
                // side is also told.
                if (!online) {
                    ToastLog.logDebug(tag, "  语音拦截，设备不在线或其它异常... ");
                    ToastLog.toastShortMessage(InComingCallActivity.this, getString(R.string.ring_timeout_hint));
                    hangUp(true, 5);
                    return;
                }
                callMode = 0;
                permissionPurpose=2;
                requestPermissions(9003, PermissionConstants.RECORD_AUDIO_PERMISSIONS);

                break;
            }
            case com.brivaro.doorbell.R.id.tv_video_service:
                openCloudBuy();
                break;
            case com.brivaro.doorbell.R.id.btn_video_call: {


                if (!online) {
                    ToastLog.logDebug(tag, " 视频拦截，设备不在线或其它异常... ");
                    ToastLog.toastShortMessage(InComingCallActivity.this, getString(R.string.ring_timeout_hint));
                    // Unlike the voice path, this hang-up passes false, so the device client is
                    // not called.
                    hangUp(false, 6);
                    return;
                }

                // Without video rights the tap opens the purchase screen instead of starting
                // video.
                if (!isVideoEnabled) {
                    openCloudBuy();
                } else {
                    // The permission request is delayed 500 ms on msgHandler; releaseCall's
                    // message removal also cancels it if the screen closes first.
                    msgHandler.postDelayed(() -> requestCameraPermission(), 500);
                }
                break;
            }
            case com.brivaro.doorbell.R.id.btn_remote_unlock:
                isRemoteUnlock = true;
                checkFingerprintUnlock();
                break;

        }
    }

    // ---------------------------------事件响应 --------------------------------------------//

    public void dismissConfirmDialog() {
        // Only dismisses; releaseCall also clears the field.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }


    /**
     * Cancel button of the recent-unlock dialog; loading was already closed before that dialog
     * showed, so nothing else is undone.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        final InComingCallActivity activity;

        CancelClickListener(InComingCallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

    /**
     * Confirm button of the recent-unlock dialog: it shows loading, with its timeout, and sends
     * the lock command with the current flags.
     */
    class ConfirmClickListener implements DialogInterface.OnClickListener {
        final InComingCallActivity activity;

        ConfirmClickListener(InComingCallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            dialog.cancel();
            activity. showLoading();
            activity.sendUnlockCommand();
        }
    }
    // ---------------------------------弹窗Dialog--------------------------------------------//
}
