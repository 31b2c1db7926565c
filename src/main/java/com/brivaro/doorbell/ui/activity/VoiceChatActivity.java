/*
 * Runs a voice call with a doorbell device. onCreate reads intent extras and database records into
 * the device fields, sets up the UI and audio, and starts the call clock. The call starts in
 * surfaceCreated, either at once through startCall or, for a listed set of devType values, after
 * repeated wake-up messages until EventBus event 130 reports success. Event 48 marks the voice
 * channel ready and records timing figures. Hang-up goes through closeCall or closeVoiceCall,
 * which share the isNeedInitiativeHangUp guard so teardown, audio restore and the analytics report
 * run once. Message 11 then finishes the screen after a delay, and ActivityHandler also drives
 * wake-up retries, the clock and the background image load.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import app.doorbell.util.DoorbellUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.RoundImageView;
import com.brivaro.doorbell.ui.widget.AudioBarGraph;
import com.jaeger.library.StatusBarUtil;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.SmartDevInfo;
import app.data.entity.VisitorRecord;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.SmartDevInfoManager;
import app.db3.VisitorRecordService;

import app.buddy.BuddyTypeSingleton;
import app.event.EventMessage;
import app.garvetia.DeviceApi;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.MediaKeyUtils;
import app.util.Prefs;
import app.util.StringUtils2;
import app.util.WindowUtils;




import com.bumptech.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.picker.OptionsPickerBuilder;
import app.picker.view.OptionsPicker;
import app.picker.listener.OnOptionsConfirmListener;

/**
 * Implements SurfaceHolder.Callback so that creating the surface starts the call and destroying it
 * hangs up. initUI registers this callback and both hang-up paths remove it, so surface events
 * after teardown no longer reach the call code.
 */
public class VoiceChatActivity extends BaseActivity implements SurfaceHolder.Callback {
    @BindView(com.brivaro.doorbell.R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(com.brivaro.doorbell.R.id.iv_brivaroLogo)
    ImageView ivBrivaroLogo;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_dev_name)
    TextView tvVoiceDevName;
    @BindView(com.brivaro.doorbell.R.id.relaylayout_mic)
    RelativeLayout relaylayoutMic;
    @BindView(com.brivaro.doorbell.R.id.relative_videocall)
    RelativeLayout relativeVideocall;
    @BindView(com.brivaro.doorbell.R.id.iv_hangup)
    ImageView iv_hangup;
    @BindView(com.brivaro.doorbell.R.id.iv_change_sound)
    ImageView ivChangeSound;
    @BindView(com.brivaro.doorbell.R.id.ll_Change_sound)
    LinearLayout llChangeSound;
    private final String tag = VoiceChatActivity.class.getSimpleName();
    private final String autoMuteKey = "autoMuteFlag";
    /**
     * Message code that is removed and queued again 6000 ms later around mic presses, mic releases
     * and clicks on the video area.
     */
    private final int micTimeoutMsg = 2;
    /**
     * Delay before message 11 finishes the activity after closeCall, so the progress dialog stays
     * up while the hang-up is sent.
     */
    private final int hangupDelayMs = 2200;
    /**
     * Sentinel passed to closeCall when no custom message is wanted; closeCall then shows the
     * default exiting text instead of treating the value as a string resource.
     */
    private final int noCode = -1;
    /**
     * Holds the persisted mute choice under autoMuteKey: onCreate reads it into muted and
     * restoreAudioState writes the final value back, so the mute state carries over to the next
     * call.
     */
    public UserPrefs settings;
    /**
     * Music stream volume read in onCreate and again in restoreAudioState; each time the same
     * value is written straight back, so the level itself is left unchanged.
     */
    private int originalVolume;
    private int initialVolume;
    @BindView(com.brivaro.doorbell.R.id.iv_muteSwitch)
    ImageView iv_muteSwitch;
    private int currentVolume;
    @BindView(com.brivaro.doorbell.R.id.iv_incoming_devImage)
    RoundImageView ivIncomingDevImage;
    private AudioManager audioManager;
    private OptionsPicker replyVoicePicker;
    private RequestOptions glideOptions;
    private Drawable micCloseDrawable;
    private Drawable micOpenDrawable;
    /**
     * Local speaker mute flag, loaded from settings, flipped by the mute button and forced to
     * false when toggle-mode talking starts; while it is set, the volume keys only show a reminder
     * toast.
     */
    private boolean muted;
    /**
     * Checked when the video area is clicked; only while it is set is the mic timeout message
     * queued again.
     */
    private boolean touchHeld;
    /**
     * Becomes true only when event 48 arrives with code 4000. It gates the mic and change-sound
     * buttons and decides whether a network-failure notice does a full hang-up or a plain finish.
     */
    private boolean voiceChannelReady;
    /**
     * Guards the startCall that follows a wake-up. It is cleared when that call starts and by both
     * hang-up paths, so a wake-up event arriving after either of them starts no further call.
     */
    private boolean isWaitingVideo = true;
    /**
     * Passed as the preview argument to both startCall sites; it is final and null.
     */
    private final Drawable previewDrawable = null;
    private boolean useOnlyVoice;
    private String previewPath;
    private String doorbellFid;
    private String serverContext;
    private String userName;
    private String devBid;
    private String buddyUid;
    private String deviceName;
    /**
     * Talk mode: 0 drives the mic through onTouchMic as press-and-hold, 1 toggles talking on each
     * click. onCreate takes it from the doubletalk field and loadDeviceInfo may later replace it
     * with getKdGetStat.
     */
    private int opType;
    /**
     * Call handle returned by startCall; it stays null until a call starts, and every per-call
     * audio command is skipped while it is null.
     */
    private String callId;
    @BindView(com.brivaro.doorbell.R.id.tv_mic)
    TextView tv_mic;
    @BindView(com.brivaro.doorbell.R.id.voice_animation)
    AudioBarGraph voiceAnimation;
    @BindView(com.brivaro.doorbell.R.id.ll_replySound_parent)
    LinearLayout llReplySoundParent;
    @BindView(com.brivaro.doorbell.R.id.ll_reply_voice)
    LinearLayout llReplyVoice;
    @BindView(com.brivaro.doorbell.R.id.iv_reply_voice)
    ImageView ivReplyVoice;
    /**
     * Volatile because the animation thread polls it in its loop; setting it to false ends that
     * thread after its current 100 ms sleep.
     */
    private volatile boolean animating;
    /**
     * Analytics fields sent by reportCallAnalytics; event 48 sets this to 1, 2 or 3 for the p2p,
     * turn or relay text and leaves it at 0 otherwise.
     */
    private int connectionType = 0;
    private int createSuccess = 0;
    /**
     * Starts as the onCreate timestamp and is turned into elapsed milliseconds when event 48
     * arrives.
     */
    private long createSessionTime = 0;
    private int sessionCreatedFlag = 0;
    private long createDuration = 0;
    /**
     * Starts as the onCreate timestamp; reportCallAnalytics replaces it with the time elapsed
     * since then.
     */
    private long callStartTime = 0;
    private int callConnected = 0;
    /**
     * Defaults to 1. It is parsed from the software version in onCreate and possibly from the rev
     * string in loadDeviceInfo, and a value of 0 or less skips the analytics report.
     */
    private int devVersion = 1;
    private int devType = 0;
    private int deviceClass = 1;
    /**
     * Default of 15, replaced by the record's framerate in loadDeviceInfo and passed to startCall.
     */
    private int sessionLimit = 15;
    /**
     * String store used to mark the wake-up call state under fixed keys; closeCall clears the
     * t1_active_call_wake_up key to null.
     */
    private SecurePrefs eventReporter = null;
    /**
     * Number of wake-up messages sent so far; reset to 0 in surfaceCreated before the first one is
     * queued.
     */
    private int wakeupCount = 0;
    /**
     * Reply phrases shown in the picker; the index the user confirms is sent to replyVoice.
     */
    private final ArrayList replyTexts = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so every queued message,
     * including the clock ticks, runs on the main looper.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    private String incomingImagePath;
    private VisitorRecord callHistory;
    @BindView(com.brivaro.doorbell.R.id.call_time)
    TextView callTime;
    @BindView(com.brivaro.doorbell.R.id.tv_call_duration01)
    TextView tvCallDurationOne;
    @BindView(com.brivaro.doorbell.R.id.tv_call_duration02)
    TextView tvCallDurationTwo;
    private boolean talking;
    private boolean timerRunning;
    private int minutes;
    private int hours;
    private int seconds;
    private boolean doubleTalk;
    /**
     * Starts at 30 and counts down once per run of countdownRunnable; the call is hung up when it
     * reaches 0.
     */
    public int countdownSeconds = 30;
    /**
     * Shows the current count and then decrements it. Starting at 30, it shows 30, 29, and so on
     * down to 1; after showing 1 the count becomes 0 and closeCall(noCode) runs instead of another
     * post.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            String htmlString = StringUtils2.format(getString(R.string.call_duration_hint), String.valueOf(countdownSeconds));
            callTime.setText(Html.fromHtml(htmlString));
            countdownSeconds--;
            if (countdownSeconds == 0) {
                // 倒计时结束后的操作
                ToastLog.logWarning(tag, " 倒计时结束，准备退出 ");
                closeCall(noCode);
            } else {
                // 在下一秒继续执行倒计时
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Network type from the device details record, defaulting to 1; only the value 2 together with
     * devType 38 lets the clock start the countdown.
     */
    private int callStatus = 1;
    /**
     * One-shot teardown guard: whichever of closeCall or closeVoiceCall runs first clears it, so
     * hangUp, resource release and the delayed finish happen only once.
     */
    private boolean isNeedInitiativeHangUp = true;

    /**
     * Looks up the latest visitor record for this device and user. When one exists, its image path
     * is stored and message 4 is queued one second later, and that message sets the file as the
     * screen background.
     */
    private void loadCallHistory() {
        ToastLog.logInfo(tag, " getInComingImagePath start...");
        callHistory = VisitorRecordService.getInstance().findLatestRecord(devBid, userName);
        if (callHistory != null) {
            incomingImagePath = callHistory.getPath();
            handler.sendEmptyMessageDelayed(4, 1000);
        } else {
            ToastLog.logInfo(tag, " getInComingImagePath callHistory is Null..");
        }
    }

    /**
     * Sizes the logo to the full screen width. devType 1005 or 47 gets a portrait height and every
     * other type a landscape one; for example, a width of 1080 gives 1440 or 810. The image loads
     * only when both serverContext and doorbellFid are non-blank.
     */
    private void setupLogoView() {
        glideOptions = new RequestOptions();
        ViewGroup.LayoutParams layoutParams = ivBrivaroLogo.getLayoutParams();
        layoutParams.width = DeviceToolsHelper.getScreenWidth(this);
        if (devType == 1005 || devType == 47)
            layoutParams.height = layoutParams.width * 4 / 3;
        else
            layoutParams.height = layoutParams.width * 3 / 4;
        if (StringUtils.isNotBlank(serverContext) && StringUtils.isNotBlank(doorbellFid)) {
            String imageUrl = DoorBellService.client.getImageUrl(doorbellFid, devBid, serverContext, "fid").toString();
            loadImage(imageUrl, ivBrivaroLogo);
        }
    }

    /**
     * Does nothing for a blank url. It loads at high priority with full disk caching and shows a
     * 0.3-scale thumbnail first.
     */
    private void loadImage(String url, ImageView view) {
        if (StringUtils.isNotBlank(url)) {
            glideOptions.dontAnimate()
                    .priority(Priority.HIGH)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(url)
                    .thumbnail(0.3f)
                    .apply(glideOptions)
                    .listener(

                            new RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    if (null != e) {
                                        e.printStackTrace();
                                    }
                                    // Returning false lets Glide go on with its normal failure
                                    // handling on the target after the trace is printed.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    // A successful load hides the round device image so the loaded
                                    // picture shows; returning false still lets Glide put the
                                    // resource into the view.
                                    return hideIncomingImage((Drawable) resource, model, target, dataSource, isFirstResource);
                                }

                                public boolean hideIncomingImage(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    ivIncomingDevImage.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                    .into(view);
        }
    }

    /**
     * Returns true only when the file decodes to a drawable, which then becomes the background of
     * both the surface and the logo. The logo height is set to 2/5 of the screen height, so a
     * 2400-pixel screen gives 960. A missing file is caught and printed and gives false.
     */
    private boolean setBackgroundFromFile(String incomingImagePath) {
        boolean handle = false;
        try {
            Drawable drawable = Drawable.createFromStream(new FileInputStream(incomingImagePath),
                    "src");
            if (drawable != null) {
                handle = true;
                surfaceView.setBackgroundDrawable(drawable);
                ivIncomingDevImage.setVisibility(View.GONE);
                ivBrivaroLogo.setBackground(drawable);
                ViewGroup.LayoutParams layoutParams = ivBrivaroLogo.getLayoutParams();
                layoutParams.width = DeviceToolsHelper.getScreenWidth(this);
                layoutParams.height = DeviceToolsHelper.getScreenHeight(this) * 2 / 5;
                ivBrivaroLogo.setLayoutParams(layoutParams);
            } else {
                ToastLog.logDebug(tag, " Voice BackgroundDrawable is null !! ");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return handle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        setContentView(com.brivaro.doorbell.R.layout.videocall_default_activty);
        ButterKnife.bind(this);

        StatusBarUtil.setColor
                (this, Color.BLACK, 0);
        // Both timestamps start here; the connect event and reportCallAnalytics later turn them
        // into durations.
        callStartTime = createSessionTime = System.currentTimeMillis();
        glideOptions = new RequestOptions();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 初始化喜好数据文件
        if (settings == null)
            settings = new UserPrefs(VoiceChatActivity.this);
        if (eventReporter == null)
            eventReporter = new SecurePrefs(VoiceChatActivity.this);
        // Set to true here and back to false in both hang-up paths.
        AppHolder.getDoorBellService().setShadowStatus(true);
        // 获取当前AUDIO服务当前音量数值
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        muted = settings.getBoolean(autoMuteKey);
        // Writes the value just read back to the stream, so the starting volume is unchanged.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        currentVolume = initialVolume = originalVolume;
        touchHeld = false;
        voiceChannelReady = false;
        // 获取传递的参数
        getIntentData();
        userName = getUserName();
        micCloseDrawable = VoiceChatActivity.this.getResources().getDrawable(R.drawable.button_close_the_microphone);
        micOpenDrawable = VoiceChatActivity.this.getResources().getDrawable(R.drawable.button_turn_on_the_microphone);
        // A software version that is not a plain integer makes parseInt throw
        // NumberFormatException, which ends onCreate at this point.
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devBid)) {
            DeviceDetailsInfo2 detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid, userName);
            if (detailsInfo != null) {
                devVersion = Integer.parseInt(detailsInfo.getSwVersion());
                opType = detailsInfo.getDoubletalk();
                callStatus = detailsInfo.getNetworkType();
            }
        }
        // 加载数据库好友信息文件
        loadBuddyInfo();
        // 初始界面UI
        initUI();
        // 加载设备图片
        setupLogoView();
        // 加载设备文件信息
        loadDeviceInfo();
        // 注册EventBus
        EventBus.getDefault().register(this);
        if (MediaKeyUtils.isMusicPlaying(this)) {
            BaseActivity.musicPaused = true;
            // Send pause key
            MediaKeyUtils.sendMediaPauseKey();
        }
        // The thread only resets the counters and queues message 8; each tick then runs on the
        // main looper through the handler.
        new Thread() {
            @Override
            public void run() {
                seconds = 0;
                minutes = 0;
                hours = 0;
                timerRunning = true;
                handler.sendEmptyMessageDelayed(8, 1000);
            }
        }.start();
        // Both branches store devBid under the same key; only the debug log text differs.
        if (devType == 37 || devType == 56 || devType == 64 || devType == 73 || devType == 66 || devType == 65
                || devType == 49 || devType == 43 || devType == 63 || devType == 48 || devType == 45 || devType == 51
                || devType == 52 || devType == 46 || devType == 1005 || devType == 47 || devType == 39
                || devType == 61 || devType == 62 || devType == 41) {
            ToastLog.logDebug("test_video_wake_up:", " true ");
            eventReporter.putString("t1_active_call_wake_up", devBid);
        } else {
            ToastLog.logDebug("test_video_wake_up:", " false ");
            eventReporter.putString("t1_active_call_wake_up", devBid);
        }
        AppHolder.getDoorBellService().stopBackgroundTimer();
        EventBus.getDefault().post(new EventMessage(197, true));
    }

    @Override
    protected void onDestroy() {
        // Clearing animating stops the bar animation thread, and clearing the handler queue drops
        // pending wake-ups, clock ticks and a delayed finish.
        super.onDestroy();
        animating = false;
        DoorbellUtils.stopWakeUpService(VoiceChatActivity.this);
        try {
            handler.removeCallbacksAndMessages(null);
            // 解绑EventBus订阅
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(String flag) {
        // Once the voice channel is ready this does a full hang-up; before that the screen is only
        // finished, and onStop then runs the teardown.
        if ("voice_interface_finish".equals(flag)) {
            ToastLog.logDebug(tag, " 服务通知，网络异常，主动挂断操作执行... ");
            if (voiceChannelReady) {
                ToastLog.logDebug(tag, " 视频通话中，网络异常，主动挂断操作... ");
                closeVoiceCall();
            } else {
                ToastLog.logDebug(tag, " 视频呼叫中，网络异常，主动挂断操作... ");
                this.finish();
            }
        }
    }

    /**
     * The volume keys adjust the music stream only while unmuted and re-read currentVolume. Every
     * handled key returns true, so the system's own volume and back handling do not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (muted) {
                    ToastLog.toastShortRes(VoiceChatActivity.this, R.string.mute_remind);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                return true; // Indicates we handled the event
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (muted) {
                    ToastLog.toastShortRes(VoiceChatActivity.this, R.string.mute_remind);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                return true; // Indicates we handled the event
            case KeyEvent.KEYCODE_BACK: {
                // Only the first press acts, so holding the back key does not repeat the hang-up.
                if (event.getRepeatCount() == 0) {
                    closeCall(-1);
                }
                return true; // Indicates we handled the event
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Paired with onResume, which registers a new receiver each time, so Home and lock presses
        // are watched only while the screen is in the foreground.
        super.onPause();
        ToastLog.logDebug(tag, " onPause() video... ");
        // 解绑Home键
        unregisterHomeReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastLog.logDebug(tag, " onResume() video... ");
        // 注册Home键
        registerHomeReceiver(this);
    }

    @Override
    protected void onStop() {
        // Leaving the screen hangs up; if teardown has already run, closeVoiceCall only logs.
        super.onStop();
        ToastLog.logDebug(tag, " onStop() start...isNeedInitiativeHangUp: ", isNeedInitiativeHangUp);
        closeVoiceCall();
    }

    @OnClick({com.brivaro.doorbell.R.id.iv_reply_voice, com.brivaro.doorbell.R.id.iv_change_sound, com.brivaro.doorbell.R.id.iv_hangup, com.brivaro.doorbell.R.id.iv_muteSwitch, com.brivaro.doorbell.R.id.relative_videocall, com.brivaro.doorbell.R.id.relaylayout_mic})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.iv_reply_voice) {
            showReplyVoiceSelector();
        } else if (id == com.brivaro.doorbell.R.id.iv_change_sound) {
            if (!voiceChannelReady) {
                ToastLog.toastShortMessage(this, getString(R.string.voice_create));
                return;
            }
            // Sends 0 or 1 to the client and swaps the icon before the flag flips; both hang-up
            // paths send 0 if it is still on.
            if (changeSoundOn) {
                DoorBellService.client.setChangeSound(0);
                ivChangeSound.setBackgroundResource(R.drawable.button_original_sound);
                ToastLog.toastShortRes(this, R.string.fragment_device_item_pir_close);
            } else {
                DoorBellService.client.setChangeSound(1);
                ivChangeSound.setBackgroundResource(R.drawable.button_uncle_sound);
                ToastLog.toastShortRes(this, R.string.fragment_device_item_pir_open);
            }
            changeSoundOn = !changeSoundOn;
        } else if (id == com.brivaro.doorbell.R.id.iv_hangup) {
            closeCall(-1);
        } else if (id == com.brivaro.doorbell.R.id.iv_muteSwitch) {
            muted = !muted;
            if (muted) {
                ToastLog.toastShortRes(VoiceChatActivity.this, R.string.btn_mute_open_toast);
            } else {
                ToastLog.toastShortRes(VoiceChatActivity.this, R.string.btn_mute_close_toast);
            }
            // Pushes the new flag to the music stream and, once a call exists, to the call's audio
            // mute and record state.
            syncMuteState();
        } else if (id == com.brivaro.doorbell.R.id.relative_videocall) {
            // 清空消息序列
            handler.removeMessages(micTimeoutMsg);
            // A click on the video area restarts the mic timeout only while touchHeld is set.
            if (touchHeld)
                handler.sendEmptyMessageDelayed(micTimeoutMsg, 6000);

        } else if (id == com.brivaro.doorbell.R.id.relaylayout_mic) {
            if (!voiceChannelReady) {
                ToastLog.toastShortMessage(this, getString(R.string.voice_create));
                return;
            }
            // Only toggle mode handles clicks here; in push-to-talk mode a click does nothing
            // here, and the touch handler does the work.
            if (opType == 1) {
                talking = !talking;
                if (talking) {
                    setVoiceAnimationVisible(true);
                    updateMicButton(doubleTalk, talking);
                    updateSpeakingState(true);
                    // 清空消息序列
                    handler.removeMessages(micTimeoutMsg);
                    //音量控制
                    muted = false;
                    updateMuteVolume();
                } else {
                    setVoiceAnimationVisible(false);
                    updateMicButton(doubleTalk, talking);
                    if (voiceChannelReady) {
                        ToastLog.logInfo(tag, " Establishing normal voice channels... ");
                    } else {
                        ToastLog.logInfo(tag, " Voice channel has not been established... ");
                    }
                    handler.sendEmptyMessageDelayed(micTimeoutMsg, 6000);
                    updateSpeakingState(false);
                }
            }
        }
    }

    /**
     * Returns false so the touch is not consumed and the view still produces the click handled
     * above. In push-to-talk mode a press starts sending and turns off the speakerphone, and a
     * release stops sending and queues the mic timeout again.
     */
    @OnTouch({com.brivaro.doorbell.R.id.relaylayout_mic})
    public boolean onTouchMic(View view, MotionEvent event) {
        if (opType == 0) {
            setVoiceAnimationVisible(false);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // 清空消息序列
                handler.removeMessages(micTimeoutMsg);
                updateSpeakingState(true);
                tv_mic.setText(getString(R.string.loosen_the_end));
                tv_mic.setTextColor(Color.rgb(251, 248, 243));
                relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_press_style);

            } else if (action == MotionEvent.ACTION_UP) {
                if (voiceChannelReady) {
                    ToastLog.logInfo(tag, " Establishing normal voice channels... ");
                } else {
                    ToastLog.logInfo(tag, " Voice channel has not been established... ");
                }
                handler.sendEmptyMessageDelayed(micTimeoutMsg, 6000);
                updateSpeakingState(false);
                tv_mic.setText(getString(R.string.hold_down_the_talk));
                tv_mic.setTextColor(Color.rgb(117, 76, 36));
                relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_style);

            }
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ToastLog.logDebug(tag, " SurfaceView页面被改变 ");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ToastLog.logDebug(tag, " SurfaceView页面被创建 ");
        // 主动呼叫
        DeviceApi client = DoorBellService.client;
        if (client != null) {
            // The listed devType values go through the wake-up path, and the call starts later
            // from event 130. All other types start the call at once, and callId is set here.
            ToastLog.logInfo(tag, " devType: ", devType);
            if (devType == 37 || devType == 64 || devType == 66 || devType == 73 || devType == 65 || devType == 56
                    || devType == 49 || devType == 43 || devType == 63 || devType == 45 || devType == 51 || devType == 52
                    || devType == 48 || devType == 46 || devType == 1005 || devType == 47 || devType == 39
                    || devType == 61 || devType == 62 || devType == 41) {
                ToastLog.logInfo(tag, " Start send T1 wake up instructions... ");
                wakeupCount = 0;
                //上报唤醒设备
                eventReporter.putString("t1_about_operation", "wake_up_alone");
                // 发送定时器，请求唤醒操作
                handler.sendEmptyMessage(1);
            } else {
                ToastLog.logInfo(tag, " no T1 call parameters->useOnlyVoice->isSupportDoubleTalk->opType: ", useOnlyVoice, " ", doubleTalk);
                callId = client.startCall(devType, buddyUid, surfaceView, previewDrawable, useOnlyVoice, doubleTalk, 0, sessionLimit, false);
            }
        } else {
            ToastLog.logInfoMessage(tag, " surfaceCreated garvetia is null !! ");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Destroying the surface ends the call, since there is nothing left to render into.
        ToastLog.logDebug(tag, " SurfaceView页面被销毁 ");
        // 挂断视频电话
        closeVoiceCall();
    }

    /**
     * Hangs up on the homekey and lock reasons of the system-dialog close broadcast; recentapps
     * and assist are only logged.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ToastLog.logDebug(tag, "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                ToastLog.logDebug(tag, "reason: " + reason);
                if ("homekey".equals(reason)) {
                    // 短按Home键
                    ToastLog.logDebug(tag, " home按键 isNeedInitiativeHangUp: ", isNeedInitiativeHangUp);
                    closeVoiceCall();
                } else if ("recentapps".equals(reason)) {
                    // 长按Home键 或者 activity切换键
                    ToastLog.logDebug(tag, "long press home key or activity switch");
                } else if ("lock".equals(reason)) {
                    // 锁屏
                    ToastLog.logDebug(tag, " 锁屏按键 isNeedInitiativeHangUp: ", isNeedInitiativeHangUp);
                    closeVoiceCall();
                } else if ("assist".equals(reason)) {
                    ToastLog.logDebug(tag, "assist");
                }
            }
        }
    }

    private HomeWatcherReceiver homeWatcher = null;

    /**
     * Registers a new receiver on each call and stores it in homeWatcher; because of
     * RECEIVER_NOT_EXPORTED, only broadcasts from the system or this app reach it.
     */
    private void registerHomeReceiver(Context context) {
        ToastLog.logInfo(tag, "registerHomeKeyReceiver");
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters the receiver stored by the last register call.
     */
    private void unregisterHomeReceiver(Context context) {
        ToastLog.logInfo(tag, "unregisterHomeKeyReceiver");
        if (null != homeWatcher) {
            context.unregisterReceiver(homeWatcher);
        }
    }

    /**
     * Applies muted to the music stream and the mute icon only; unlike syncMuteState it sends
     * nothing to the call.
     */
    private void updateMuteVolume() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted);
        if (muted) {
            iv_muteSwitch.setBackgroundResource(R.drawable.videocall_mute_switch_highlight);
        } else {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            iv_muteSwitch.setBackgroundResource(R.drawable.videocall_mute_switch);
        }
    }

    /**
     * Sets the local stream mute and the icon. When callId exists it also sends the call's mute
     * state and whether to keep recording.
     */
    private void syncMuteState() {
        boolean speakerOn;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted);
        if (muted) {
            if (callId != null) {
                // Here muted=true leads to setAudioMuteFor(false) and muted=false to
                // setAudioMuteFor(true); the flag is passed through exactly as written, so keep
                // the two branches paired.
                DoorBellService.client.setAudioMuteFor(false, callId);
                // Recording stays on after a mute change only in toggle mode while talking; in
                // push-to-talk mode it is always set off here.
                speakerOn = opType == 1 && talking;
                DoorBellService.client.setAudioRecordFor(speakerOn, callId);
            }
            iv_muteSwitch.setBackgroundResource(R.drawable.videocall_mute_switch_highlight);
        } else {
            if (callId != null) {
                DoorBellService.client.setAudioMuteFor(true, callId);
                speakerOn = opType == 1 && talking;
                DoorBellService.client.setAudioRecordFor(speakerOn, callId);
            }
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            iv_muteSwitch.setBackgroundResource(R.drawable.videocall_mute_switch);
        }
    }

    /**
     * showMic receives doubleTalk, and speaking selects the pressed style. In push-to-talk mode
     * the idle label is always the hold-down-to-talk text. The pressed style also starts a bar
     * animation thread.
     */
    private void updateMicButton(boolean showMic, boolean speaking) {
        if (showMic) {
            if (speaking) {
                tv_mic.setText(getString(R.string.loosen_end));
                tv_mic.setTextColor(Color.rgb(251, 248, 243));
                relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_press_style);
                startVoiceAnimation();
            } else {
                tv_mic.setText(R.string.hold_down_talk);
                tv_mic.setTextColor(Color.rgb(117, 76, 36));
                relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_style);
            }
        } else {
            tv_mic.setText(R.string.hold_down_the_talk);
            tv_mic.setTextColor(Color.rgb(117, 76, 36));
            relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_style);
        }
    }

    /**
     * Pressing turns the speakerphone off. Releasing stops recording and turns the speakerphone
     * back on unless a wired headset is plugged in. The call commands are skipped while callId is
     * null.
     */
    private void updateSpeakingState(boolean speaking) {
        if (speaking) {
            // In push-to-talk (opType 0), pressing sends setAudioMuteFor(false) and mutes the
            // speaker; in double-talk both calls pass true.
            if (opType == 0) {
                if (callId != null) {
                    DoorBellService.client.setAudioMuteFor(false, callId);
                    DoorBellService.client.setAudioRecordFor(true, callId);
                }
            } else {
                if (callId != null) {
                    DoorBellService.client.setAudioMuteFor(true, callId);
                    DoorBellService.client.setAudioRecordFor(true, callId);
                }
            }
            disableSpeakerphone();
        } else {
            if (callId != null) {
                DoorBellService.client.setAudioRecordFor(false, callId);
                // On release, setAudioMuteFor(true) is sent only when the local stream is not
                // muted.
                if (!muted) {
                    DoorBellService.client.setAudioMuteFor(true, callId);
                }
            }
            if (!audioManager.isWiredHeadsetOn()) {
                enableSpeakerphone();
            }
        }
    }

    /**
     * Reads deviceName, doubleTalk and devType, so it has to run after loadBuddyInfo; it also
     * pushes the stored mute state at once, before any call exists.
     */
    private void initUI() {
        if (deviceName != null)
            tvVoiceDevName.setText(deviceName);
        surfaceView.getHolder().addCallback(VoiceChatActivity.this);
        syncMuteState();
        updateMicButton(doubleTalk, talking);
        updateReplyVoiceVisibility();
    }

    /**
     * 挂断视频电话
     */
    private void closeCall(int errStrringRes) {
        ToastLog.logDebug(tag, " closeCall() start...isNeedInitiativeHangUp: ", isNeedInitiativeHangUp);
        if (isNeedInitiativeHangUp) {
            if (changeSoundOn) {
                changeSoundOn = false;
                DoorBellService.client.setChangeSound(0);
            }
            isNeedInitiativeHangUp = false;
            isWaitingVideo = false;
            DoorBellService.client.hangUp(devBid, callId);
            surfaceView.getHolder().removeCallback(VoiceChatActivity.this);
            AppHolder.getDoorBellService().setShadowStatus(false);
            DoorbellUtils.stopFrameAnimation();
            releaseResources();
            ToastLog.logDebug(tag, " 执行延迟退出操作 1.5s... ");
            showProgressDialog(this, errStrringRes == noCode ? R.string.exiting_please_wait : errStrringRes, true);
            handler.sendEmptyMessageDelayed(11, hangupDelayMs);
        }
        // Runs even when the guard has already been cleared, so the wake-up marker is cleared on
        // every call.
        eventReporter.putString("t1_active_call_wake_up", null);
    }

    private boolean resourcesReleased = false;

    /**
     * Has its own once-only flag, so audio restore and the analytics report cannot run twice even
     * though both hang-up paths call it.
     */
    private void releaseResources() {
        ToastLog.logDebug(tag, " 回收资源 ");
        if (resourcesReleased) {
            ToastLog.logDebug(tag, " 资源已经释放过了... ");
            return;
        }
        resourcesReleased = true;
        restoreAudioState();
        reportCallAnalytics();
    }

    /**
     * Only the listed devType values with a known user and device are read. The rev string loses
     * its dots and then its first character, so "1.2.5" becomes "125" and then 25. A remainder
     * that is not a number makes parseInt throw. The same record also supplies sessionLimit and
     * opType.
     */
    public void loadDeviceInfo() {
        if ((devType == 37 || devType == 56 || devType == 49 || devType == 45 || devType == 51 || devType == 52
                || devType == 48 || devType == 46 || devType == 64 || devType == 73 || devType == 66 || devType == 65
                || devType == 1005 || devType == 47 || devType == 39 || devType == 61 || devType == 62
                || devType == 41)
                && StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devBid)) {
            DeviceDetailsInfo info = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
            if (info != null) {
                ToastLog.logDebug(tag, " info is not null... ", info.toString());
                if (StringUtils.isNotBlank(info.getRev())) {
                    ToastLog.logDebug(tag, " info info.getRev(): ", info.getRev());
                    String rev = info.getRev();
                    if (StringUtils.isNotBlank(rev)) {
                        String devRev1 = rev.replace(".", "");
                        ToastLog.logDebug(tag, " devRev11: ", devRev1);
                        String devRev2 = devRev1.substring(1);
                        ToastLog.logDebug(tag, " devRev22: ", devRev2);
                        if (StringUtils.isNotBlank(devRev2)) {
                            devVersion = Integer.parseInt(devRev2);
                        } else {
                            ToastLog.logDebug(tag, " devVersion is null... ");
                        }
                    }
                    ToastLog.logDebug(tag, " devVersion: ", devVersion);
                } else {
                    ToastLog.logDebug(tag, " info info.getRev() is null... ");
                }
                sessionLimit = info.getFramerate();
                opType = info.getKdGetStat();
            } else {
                ToastLog.logDebug(tag, " info is null... ");
            }
        }
    }

    /**
     * 获取好友设备信息
     */
    public DeviceDetailsInfo getDeviceDetails() {
        return DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
    }

    /**
     * 加载好友信息数据
     */
    public void loadBuddyInfo() {
        TabBuddyInfo buddyInfo = getBuddyInfo();
        if (buddyInfo == null) {
            if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devBid)) {
                SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, devBid);
                if (smartDevInfo != null) {
                    deviceName = smartDevInfo.getNick();
                    buddyUid = smartDevInfo.getSid();
                    devType = smartDevInfo.getRole();
                    userName = smartDevInfo.getUserName();
                }
            }
        } else {
            deviceName = buddyInfo.getNick();
            buddyUid = buddyInfo.getUid();
            devType = buddyInfo.getRole();
            deviceClass = buddyInfo.getDevice_class();
            userName = buddyInfo.getUserName();
        }
        devType = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, devType);
        ToastLog.logInfo(tag, " onCreate() devType: ", devType);
        // 双讲类型0x01开启，0x00关闭
        doubleTalk = opType == 1;
    }

    /**
     * 开启免提
     */
    public void enableSpeakerphone() {
        try {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean changeSoundOn = false;

    /**
     * Builds a new picker on each tap with the first entry selected. Confirming sends the index of
     * the first column to replyVoice for this device.
     */
    public void showReplyVoiceSelector() {
        ToastLog.logDebug(tag, " replyVoiceSelector() start... ");
        // 选择器监听事件
        replyVoicePicker = new OptionsPickerBuilder(this, new OnOptionsConfirmListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                DoorBellService.client.replyVoice(devBid, options1);
            }
        }, null)
                .setTitleText("语音回复")
                .setContentTextSize(20)
                .setTitleSize(18)
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2f)
                .setDividerColor(getResources().getColor(R.color.protocol_line_bg))
                .setSelectOptions(0)
                .setBgColor(-1)
                .setTitleBgColor(-1)
                .setTitleColor(getResources().getColor(R.color.settings_left_tv_color))
                .setCancelColor(getResources().getColor(R.color.service_cloud_plan_three))
                .setSubmitColor(getResources().getColor(R.color.settings_restart_btn_bg))
                .setTextColorCenter(getResources().getColor(R.color.settings_left_tv_color))
                .isCenterLabel(true)
                .isDialog(false)
                .build();
        replyVoicePicker.setPicker(replyTexts);
        replyVoicePicker.show();
    }

    public void reportCallAnalytics() {
        ToastLog.logDebug(tag, " onStop() reportedVideoCallData() start... ");
        // Turns the start timestamp into the call length; for example, onCreate at T and teardown
        // at T+45000 gives 45000 ms.
        callStartTime = System.currentTimeMillis() - callStartTime;
        // A blank devBid, a devType of 0 or less, or a devVersion of 0 or less zeroes the stats
        // and sends nothing.
        if (StringUtils.isBlank(devBid)) {
            resetCallStats();
            ToastLog.logDebug(tag, "brivaroReportCallAnalytics, devBid isBlank....");
            return;
        }
        if (devType <= 0) {
            resetCallStats();
            ToastLog.logDebug(tag, "brivaroReportCallAnalytics, devType <= 0....");
            return;
        }
        if (devVersion <= 0) {
            resetCallStats();
            ToastLog.logDebug(tag, "brivaroReportCallAnalytics, devVersion <= 0....");
            return;
        }
        if (createDuration > 600000L) {
            createDuration = 0;
        }
        // Values over 600000 ms are reported as 0. If event 48 never arrived, this field still
        // holds an absolute timestamp, which is far larger, so it is sent as 0.
        if (createSessionTime > 600000L) {
            createSessionTime = 0;
        }
        try {
            // The report runs on its own worker thread, so the network call does not block the
            // main thread during teardown.
            Executors.newSingleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    DoorBellService.client.reportCallRecord(devBid, devType,
                            devVersion,
                            connectionType,
                            "voice",
                            createSuccess,
                            createSessionTime,
                            sessionCreatedFlag,
                            createDuration,
                            callStartTime,
                            callConnected);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing sets animating before starting the thread, so the thread's loop sees true; hiding
     * clears it and the thread exits.
     */
    public void setVoiceAnimationVisible(boolean visible) {
        if (visible) {
            animating = true;
            voiceAnimation.setVisibility(View.VISIBLE);
            startVoiceAnimation();
        } else {
            animating = false;
            voiceAnimation.setVisibility(View.GONE);
        }
    }

    public void updateReplyVoiceVisibility() {
        // Only these devType values can show the reply option, and only when the device details
        // report supportAnswerTone equal to 1. On the first call the list is empty and gets the
        // four reply phrases.
        if (devType == 44 ||
                devType == 1011 ||
                devType == 1008 ||
                devType == 1023 ||
                devType == 1022 ||
                devType == 1012 ||
                devType == 1006 ||
                devType == 50 ||
                devType == 53) {
            int pptMsgBox = 0;
            DeviceDetailsInfo2 detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid, userName);
            if (!EmptyChecker.isEmpty(detailsInfo)) {
                ToastLog.logDebug(tag, " showChangeSound() detailsInfo: ", detailsInfo);
                pptMsgBox = detailsInfo.getSupportAnswerTone();
            }
            if (pptMsgBox == 1) {
                llReplyVoice.setVisibility(View.VISIBLE);
            } else {
                llReplyVoice.setVisibility(View.GONE);
            }
            if (replyTexts != null && replyTexts.size() > 0) {
                replyTexts.clear();
            } else {
                replyTexts.add(getResources().getString(R.string.h5_reply_one));
                replyTexts.add(getResources().getString(R.string.h5_reply_two));
                replyTexts.add(getResources().getString(R.string.h5_reply_three));
                replyTexts.add(getResources().getString(R.string.h5_reply_four));
            }
        } else {
            llReplyVoice.setVisibility(View.GONE);
        }
    }

    /**
     * A background thread fills 20 bars with random heights from 0 to 100 every 100 ms for as long
     * as animating stays true.
     */
    public void startVoiceAnimation() {
        final float[] heights = new float[20];
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (animating) {
                    for (int i = 0; i < heights.length; i++) {
                        heights[i] = (float) (Math.random() * 100);
                    }
                    voiceAnimation.setCurrentHeight(heights);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void restoreAudioState() {
        // Re-reads the device record so that devVersion and opType are current before
        // reportCallAnalytics runs next. It then saves the mute choice, stops the clock, unmutes
        // the stream and turns the speakerphone off.
        loadDeviceInfo();
        Prefs.setRing(false);
        settings.putBoolean(autoMuteKey, muted);
        timerRunning = false;
        // 关闭静音功能
        this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        originalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);

        //关闭免提
        disableSpeakerphone();
    }

    /**
     * Reads the bid, serverContext, doorbellFid, useOnlyVoice and onPreviewPath extras;
     * useOnlyVoice defaults to false and missing strings stay null.
     */
    public void getIntentData() {
        devBid = getIntent().getStringExtra("bid");
        serverContext = getIntent().getStringExtra("serverContext");
        doorbellFid = getIntent().getStringExtra("doorbellFid");
        useOnlyVoice = getIntent().getBooleanExtra("useOnlyVoice", false);
        previewPath = getIntent().getStringExtra("onPreviewPath");
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * activity alive; messages that arrive after it is collected are logged and dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference activityRef;
        private final String logTag = ActivityHandler.class.getSimpleName();

        public ActivityHandler(VoiceChatActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VoiceChatActivity activity = (VoiceChatActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1: {
                        // 每秒重发唤醒指令，最多21次
                        ToastLog.logInfo(logTag, " wake up wakeupCount: ", activity.wakeupCount);
                        if (activity.wakeupCount <= 20) {
                            // 发送唤醒指令
                            DoorBellService.client.wakeUpDevice(activity.devBid, 2, 1);
                            sendEmptyMessageDelayed(1, 1000);
                            activity.wakeupCount++;
                        } else {
                            // Once the limit is reached the chain stops, because no further
                            // message 1 is queued.
                            activity.handler.removeMessages(1);
                        }
                        break;
                    }
                    case 8: {
                        // 通话计时，每秒刷新一次
                        if (activity.timerRunning) {
                            // Carries seconds into minutes and minutes into hours; for example,
                            // 00:59:59 plus one tick becomes 01:00:00.
                            activity.seconds++;
                            if (activity.seconds >= 60) {
                                activity.minutes++;
                                activity.seconds = activity.seconds % 60;
                            }
                            if (activity.minutes >= 60) {
                                activity.hours++;
                                activity.minutes = activity.minutes % 60;
                            }
                            if (activity.devType == 38 && activity.minutes == 2 && activity.seconds >= 30 && activity.callStatus == 2) {
                                // The countdown posts itself every second; starting from 30 it
                                // reaches 0 about 30 seconds later and hangs up through
                                // closeCall, near 00:03:00 of call time.
                                post(activity.countdownRunnable);
                                activity.tvCallDurationOne.setVisibility(View.VISIBLE);
                                activity.tvCallDurationTwo.setVisibility(View.VISIBLE);
                                activity.tvCallDurationOne.setText(activity.getString(R.string.call_duration_hint_one));
                                activity.tvCallDurationTwo.setText(Html.fromHtml(activity.getString(R.string.call_duration_hint_two)));
                            } else {
                                // Each field is padded to two digits, so 0 h, 2 min, 5 s shows as
                                // 00:02:05, and the next tick is queued only on this branch.
                                activity.callTime.setText(activity.formatTwoDigits(activity.hours) + ":" + activity.formatTwoDigits(activity.minutes) + ":" + activity.formatTwoDigits(activity.seconds));
                                sendEmptyMessageDelayed(8, 1000);
                            }

                        }
                        break;
                    }
                    // The delayed end of both hang-up paths: the exit dialog is closed and the
                    // screen finished.
                    case 11: {
                        activity.dismissProgressDialog();
                        activity.finish();
                        break;
                    }
                    // Closes the progress dialog without finishing the screen.
                    case 3: {
                        activity.dismissProgressDialog();
                        break;
                    }
                    // Queued by loadCallHistory one second after the visitor image path is found.
                    case 4: {
                        if (activity.incomingImagePath != null) {
                            //如果从数据库拿到图片地址则加载背景
                            activity.setBackgroundFromFile(activity.incomingImagePath);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(logTag, " VoiceChatActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so the event cases may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage msg) {
        int type = msg.getType();
        switch (type) {
            case 0: {
                ToastLog.logInfo(tag, "DEBUG, VoiceChatActivity MSG_REFRESH_DEVICE_LIST Start...");
                int buddyStatus = 1;
                boolean infoFound;
                // devType 28 reads its state from the details table and all other types from the
                // buddy table; a missing record counts as offline.
                if (devType == 28) {
                    DeviceDetailsInfo r700DeviceDetailsInfo =
                            getDeviceDetails();
                    if (r700DeviceDetailsInfo == null) {
                        infoFound = false;
                        ToastLog.logInfo(tag, "INFO, VoiceChatActivity MSG_REFRESH_DEVICE_LIST r700DeviceDetailsInfo is null... ");
                    } else {
                        infoFound = true;
                        buddyStatus = r700DeviceDetailsInfo.getStat();
                        ToastLog.logInfo(tag, "INFO, VoiceChatActivity MSG_REFRESH_DEVICE_LIST r700DeviceDetailsInfo.status:", buddyStatus);
                    }
                } else {
                    TabBuddyInfo buddyInfo = getBuddyInfo();
                    if (buddyInfo == null) {
                        infoFound = false;
                        ToastLog.logInfo(tag, "INFO, VoiceChatActivity MSG_REFRESH_DEVICE_LIST buddyInfo is null... ");
                    } else {
                        infoFound = true;
                        buddyStatus = buddyInfo.getBuddyStatus();
                        ToastLog.logInfo(tag, "INFO, VoiceChatActivity MSG_REFRESH_DEVICE_LIST buddyInfo.status:", buddyStatus);
                    }
                }

                // 查不到设备信息或设备离线（状态0）时退出
                if (!infoFound || buddyStatus == 0) {
                    closeCall(R.string.equipment_offline_exiting_please_wait);
                }
                break;
            }
            case 32: {
                // A count of 1 shows the busy toast and finishes without calling hangUp. Otherwise
                // the name must match callId or the finish literal before the call is torn down.
                if (msg.getCount() == 1) {
                    ToastUtils.showShort(R.string.dev_is_voice_in);
                    this.finish();
                } else {
                    String sidTemp = msg.getName();
                    if (!StringUtils2.isEmpty(sidTemp)) {
                        ToastLog.logDebug(tag, " METHOD_METHOD_CALL: ", sidTemp, " callId: ", callId);
                        if (sidTemp.equals(callId) || sidTemp.equals("video_interface_finish")) {
                            ToastLog.logDebug(tag, " 设语音过程中，设备挂断或者掉线，再次执行主动挂断操作...");
                            closeVoiceCall();
                        }
                    } else {
                        ToastLog.logDebug(tag, " METHOD_METHOD_CALL sidTemp si null... ");
                    }
                }
                break;
            }
            case 33: {
                ToastLog.logInfo(tag, "METHOD_METHOD_VIDEOPLAY_STATUS_PLAYING start...");

                break;
            }
            case 48: {
                int connect_type = msg.getCode();
                String type_call = msg.getConnectionType();
                if (StringUtils.isNotBlank(type_call)) {
                    switch (type_call.toLowerCase()) {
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
                // Code 4000 marks the channel ready and sets the connect flags; any other code
                // only clears createSuccess.
                if (connect_type == 4000) {
                    voiceChannelReady = true;
                    ToastLog.toastShortMessage(this, getString(R.string.voice_create_complete));
                    createSuccess = 1;
                    sessionCreatedFlag = 1;
                    callConnected = 1;
                    createDuration = System.currentTimeMillis() - createDuration;
                } else {
                    createSuccess = 0;
                }
                ToastLog.logInfo(tag, "METHOD_REPORT_CALLANALYTICS, openCallCode: ", connect_type);
                ToastLog.logInfo(tag, "METHOD_REPORT_CALLANALYTICS, create_CallSession_time000: ", createSessionTime);
                // Computed for every event 48 whatever its code; for example, onCreate at T and
                // the event at T+3500 gives 3500.
                createSessionTime = System.currentTimeMillis() - createSessionTime;
                ToastLog.logInfo(tag, "METHOD_REPORT_CALLANALYTICS, create_CallSession_time111: ", createSessionTime);
                break;
            }
            case 130: {
                // 停止发送唤醒指令
                handler.removeMessages(1);
                if (DoorbellUtils.getInstance(this).isSpecialKey(devType)) {
                    DoorbellUtils.startWakeUpService(this, devBid);
                }
                int wakeupSucCode = msg.getCount();
                ToastLog.logInfo(tag, " wake up success... ");
                // Only a count of 0 starts the call, and isWaitingVideo makes sure a repeated
                // success event starts just one call.
                if (wakeupSucCode == 0) {
                    // 唤醒装置成功 ，向下执行，开启远程通话...
                    if (surfaceView != null) {
                        ToastLog.logInfo(tag, " wake up success start call... ");
                        if (isWaitingVideo) {
                            isWaitingVideo = false;
                            ToastLog.logInfo("test_hangup_video:", " isWaitingVideo is true send call... ");
                            ToastLog.logInfo(tag, " T1 call parameters->useOnlyVoice->isSupportDoubleTalk->opType: ", useOnlyVoice, " ", doubleTalk);
                            callId = DoorBellService.client.startCall(devType, buddyUid, surfaceView, previewDrawable, useOnlyVoice, doubleTalk, 0, sessionLimit, false);
                        } else {
                            ToastLog.logDebug("test_hangup_video:", " isWaitingVideo is false Don't send call... ");
                        }
                    } else {
                        ToastLog.logInfo(tag, " mCreateHolder is null... ");
                    }
                }
                break;
            }
            case 1: {
                ToastLog.logInfo(tag, " Constant.INCOMING_DEVICE_BACKGROUND... ");
                // Loads the latest visitor image from the database and schedules it as the
                // background.
                loadCallHistory();
                break;
            }
            case 110: {
                msg.getCount();
                String targetSid = msg.getmTitle();
                String contextParam = msg.getSubTitle();
                String fid = msg.getDetail();
                // Acts only when the event's id matches this call's device, then reloads the
                // visitor image into the logo from the event's fid and context.
                if (StringUtils.isNotBlank(devBid) && StringUtils.isNotBlank(targetSid) && devBid.equals(targetSid)) {
                    //如果有来电图片，向下刷新来访者图片
                    String imageUrl = DoorBellService.client.getImageUrl(fid, targetSid, contextParam, "fid").toString();
                    loadImage(imageUrl, ivBrivaroLogo);
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * Zeroes the figures that reportCallAnalytics would send; callConnected is left as it is.
     */
    private void resetCallStats() {
        createSuccess = 0;
        createSessionTime = 0;
        sessionCreatedFlag = 0;
        createDuration = 0;
        callStartTime = 0;
        connectionType = 0;
    }

    /**
     * Turns the speakerphone off only when an AudioManager exists and the speaker is on;
     * exceptions are printed and ignored.
     */
    public void disableSpeakerphone() {
        try {
            if (audioManager != null && audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 挂断远程视频
     */
    public void closeVoiceCall() {
        ToastLog.logDebug(tag, " closeVoiceDesAc() start... ");
        // This path runs the same teardown as closeCall but shows no progress dialog; both queue
        // message 11 to finish after 2200 ms.
        if (isNeedInitiativeHangUp) {
            if (changeSoundOn) {
                changeSoundOn = false;
                DoorBellService.client.setChangeSound(0);
            }
            // 主动挂断视频通话
            DoorBellService.client.hangUp(devBid, callId);
            // Cleared right after hangUp, so the later onStop, surfaceDestroyed or Home events
            // reach only the else branch.
            isNeedInitiativeHangUp = false;
            isWaitingVideo = false;
            surfaceView.getHolder().removeCallback(VoiceChatActivity.this);
            AppHolder.getDoorBellService().setShadowStatus(false);
            DoorbellUtils.stopFrameAnimation();
            releaseResources();
            // 延迟关闭界面
            handler.sendEmptyMessageDelayed(11, 2200);
        } else {
            // Reached once teardown has already run, for example when the delayed finish itself
            // stops the activity and destroys the surface.
            ToastLog.logDebug(tag, " 已经释放了资源，销毁了界面... ");
        }
    }

    /**
     * Pads single-character values with a leading zero: 7 gives "07" and 12 stays "12".
     */
    public String formatTwoDigits(int value) {
        String str = String.valueOf(value);
        if (str.length() == 1) {
            return "0" + str;
        }
        return str;
    }

    /**
     * Looks up the buddy record by device id and the current user; a null result makes event 0
     * treat the device as offline.
     */
    public TabBuddyInfo getBuddyInfo() {
        return BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
    }
}
