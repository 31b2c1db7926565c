/*
 * Shows a device's cloud-stored recordings. It reads the device entity from the launching intent
 * and looks up the stored buddy record; unless its cloud status is "open" it shows a placeholder
 * panel. Otherwise it creates a cloud record player, fills the date strip from cached preferences
 * and asks TimeShaftManager to search for recordings. searchResult copies the player's file list,
 * plays the first file's day and redraws the horizontal time axis. Dragging the axis turns the
 * scroll position into a time held in TimeShaftManager and seeks there, while player time
 * callbacks scroll the axis back only while the sliding flag is true. Lifecycle callbacks pause,
 * replay, stop and release the player in turn.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.c03.adapter.BackSeeCloudDateSelectAdapter;
import com.brivaro.doorbell.ui.activity.c03.adapter.RecordTimeAxisAdapter;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.widget.HorizontalScaleView;
import com.brivaro.doorbell.ui.widget.ValueChangeListener;
import com.jaeger.library.StatusBarUtil;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.playback.CloudRecordManager;
import com.utils.TimeUtils;
import com.utils.XUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.xm.ui.widget.XMRecyclerView;

import app.log.ToastLog;
import app.db3.BuddyInfoService;
import app.util.AppHolder;
import app.util.WindowUtils;
import app.event.EventMessage;
import app.bratevia.DeviceListManager;
import app.bratevia.TimeShaftManager;
import app.storage.SecurePrefs;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.DateSelectListener;

import app.util.PathUtils;
import app.util.ScreenUtils;
import app.util.ActivityNavigator;

/**
 * 云存回放的视频播放界面
 *
 */
public class BackSeeCloudVideoActivity extends AppCompatActivity implements MediaManager.OnRecordManagerListener, DateSelectListener, ValueChangeListener {
    private final String logTag = "BackSee_CloudVideoActivity";
    /**
     * Taken from the intent's "devEntityObj" extra and put back into the settings intent
     * unchanged; it stays null when the extra is missing.
     */
    private DevEntityObj devEntity;
    /**
     * Both must be non-blank for the buddy lookup. devId also keys the player, the cached date
     * list and device removal.
     */
    private String devId, userName;

    /**
     * RelativeLayout
     */
    @BindView(com.brivaro.doorbell.R.id.rl_full_screen_parent)
    RelativeLayout rlFullScreenParent;    //全屏按钮的父布局
    @BindView(com.brivaro.doorbell.R.id.rl_back_see_parent)
    RelativeLayout rlBackSeeParent;
    @BindView(com.brivaro.doorbell.R.id.rl_video_top_head)
    RelativeLayout rlVideoTopHead;      //视频顶部title的父布局
    @BindView(com.brivaro.doorbell.R.id.rl_video_back)
    RelativeLayout rlVideoBack;              //返回按钮的布局
    @BindView(com.brivaro.doorbell.R.id.rl_video_set)
    RelativeLayout rlVideoSet;                  //设置按钮的布局
    /**
     * Container the cloud player renders into; adaptVideoWindow resizes it to a 16:9 portrait box
     * or to the full landscape screen.
     */
    @BindView(com.brivaro.doorbell.R.id.rl_video_surfViewSd_parent)
     RelativeLayout rlVideoSurfViewSdParent;
    @BindView(com.brivaro.doorbell.R.id.rl_landscape_parent)
    RelativeLayout rlLandscapeParent;
    /**
     * Holds the time axis list and the centred arrow image added in initTimeAxisView; it is made
     * visible only when a search returns data.
     */
    @BindView(com.brivaro.doorbell.R.id.rl_timerShaft)
    RelativeLayout rlTimerShaft;
    /**
     * Each portrait control has a landscape twin that shares one click branch in onViewClicked.
     * applyCloudStatus makes all six unclickable when cloud is not enabled.
     */
    @BindView(com.brivaro.doorbell.R.id.rl_mute_btn)
    RelativeLayout rlMuteBtn;
    @BindView(com.brivaro.doorbell.R.id.rl_mute_btn_landscape)
    RelativeLayout rlMuteBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_snap_btn)
    RelativeLayout rlSnapBtn;
    @BindView(com.brivaro.doorbell.R.id.rl_snap_btn_landscape)
    RelativeLayout rlSnapBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_video_btn)
    RelativeLayout rlVideoBtn;
    @BindView(com.brivaro.doorbell.R.id.rl_video_btn_landscape)
    RelativeLayout rlVideoBtnLandscape;
    /**
     * TextView
     */
    @BindView(com.brivaro.doorbell.R.id.tv_headBackSeeType)
    TextView tvHeadBackSeeType;
    @BindView(com.brivaro.doorbell.R.id.tv_head_dev_nick_landscape)
    TextView tvHeadDevNickLandscape;
    /**
     * Shows the string passed to onValueChanging and is hidden when that string is blank.
     */
    @BindView(com.brivaro.doorbell.R.id.tv_timeShaft)
    TextView tvTimeShaft;
    @BindView(com.brivaro.doorbell.R.id.tv_none_video_hint)
    TextView tvNoneVideoHint;
    @BindView(com.brivaro.doorbell.R.id.tv_none_video_hint_two)
    TextView tvNoneVideoHintTwo;
    @BindView(com.brivaro.doorbell.R.id.tv_video_waiting)
    TextView tvVideoWaiting;
    /**
     * Chronometer
     */
    @BindView(com.brivaro.doorbell.R.id.vw_timer)                    //视频录制计时器
    Chronometer timer;
    /**
     * Both chronometers are started and reset together and only their visibility follows
     * orientation, so rotating mid-recording keeps the same elapsed time.
     */
    @BindView(com.brivaro.doorbell.R.id.vw_timer_landscape)          //横屏的视频录制计时器
    Chronometer timerLandscape;
    /**
     * HorizontalScaleView
     */
    @BindView(com.brivaro.doorbell.R.id.fghsv_ruler_view)
    HorizontalScaleView hsRulerView;

    /**
     * The mute icons switch between the open and close drawables in openSound and closePlay,
     * according to muted.
     */
    @BindView(com.brivaro.doorbell.R.id.iv_mute)
    ImageView ivMute;
    @BindView(com.brivaro.doorbell.R.id.iv_mute_landscape)
    ImageView ivMuteLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_snap)
    ImageView ivSnap;
    @BindView(com.brivaro.doorbell.R.id.iv_snap_landscape)
    ImageView ivSnapLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_video)
    ImageView ivVideo;
    @BindView(com.brivaro.doorbell.R.id.iv_video_landscape)
    ImageView ivVideoLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_video_back_landscape)
    ImageView ivVideoBackLandscape;
    /**
     * Shown with the no-cloud drawable when cloud is disabled; the hint text beside it carries the
     * matching string.
     */
    @BindView(com.brivaro.doorbell.R.id.iv_none_video_placeholder)
    ImageView ivNoneVideoPlaceholder;

    /**
     * LinearLayout
     */
    @BindView(com.brivaro.doorbell.R.id.ll_none_parent)
    LinearLayout llNoneParent;
    /**
     * Portrait-only control bar, hidden by updateOrientationViews in landscape.
     */
    @BindView(com.brivaro.doorbell.R.id.rl_videoControllerParent)
    LinearLayout llControllerParent;

    /**
     * Gets its horizontal layout manager and its adapter through initDateList and
     * updateDateAdapter.
     */
    @BindView(com.brivaro.doorbell.R.id.channel_devs_date)
    RecyclerView rvCloudDateSelection;                //云存的日期选择
    /**
     * Hidden in both branches of applyCloudStatus, so only the cloud date strip is ever shown
     * here.
     */
    @BindView(com.brivaro.doorbell.R.id.datetime)
    RecyclerView rvLocalDateSelection;                //本地的日期选择
    /**
     * Created on the first non-empty updateDateAdapter call and reused afterwards; set to null in
     * onDestroy.
     */
    private BackSeeCloudDateSelectAdapter dateAdapter;      //云存的日期选择
    private RecordTimeAxisAdapter timeAxisAdapter; //时间轴的适配器
    /**
     * True means sound is closed. Either mute button toggles it. syncMuteState reapplies it after
     * a replay and when the play state reports 0, and releaseBackSee resets it to false.
     */
    private boolean muted = false;
    /**
     * screenWidth and screenHeight come from XUtils and scale the time axis; the Px values come
     * from ScreenUtils and size the video and placeholder windows.
     */
    private int screenWidth, screenWidthPx, screenHeight, screenHeightPx, statusHeightPx;   //屏幕的大小
    /**
     * Set true only when the buddy's cloud status is exactly "open"; it keeps its previous value
     * when no buddy record is found.
     */
    private boolean cloudEnabled;
    private XMRecyclerView timeAxisView;
    /**
     * Assigned in initDateList and again in initTimeAxisView. onCreate runs them in that order, so
     * after startup this field holds the axis manager that the scroll and seek code reads.
     */
    private LinearLayoutManager timeAxisLayoutManager;  //时间轴的 manager
    /**
     * Set by switchOrientation and onConfigurationChanged. It chooses which views are shown, how
     * the windows are sized and which chronometer is visible.
     */
    private boolean previewPortrait = true;
    /**
     * Integers of eight digits in year-month-day order, parsed from the cached comma-separated
     * string. itemClickEventResponse splits each entry's text back into its parts.
     */
    private List dateList;                                  //日期的集合

    private final StringBuilder textBuffer = null;
    /**
     * Preference store created lazily in initDateList and read under devId + "date_cloud_list".
     */
    private SecurePrefs dateCache;
    private Calendar calendar;
    private boolean stoppedInBackground = false;
    /**
     * Recording target read once at startup. stopRecording also refreshes the album with this
     * path.
     */
    private String savePath;
    /**
     * Set to 2 in getIntentData and passed to every TimeShaftManager search made here.
     */
    private int operationType;                  //操作的类型
    private final int defaultOffset = 0;
    /**
     * Created in getIntentData, before the first showLoading call, which uses it without a null
     * check.
     */
    private LoadingDialog loadingDialog;
    /**
     * While false, player time callbacks leave the axis alone and dealWithTimeScrollEnd may read
     * the scroll position; touch down and move clear it, and the posted snap in dealWithSlideStop
     * sets it.
     */
    private boolean sliding = false;         //移动标记
    /**
     * Monitor shared by isSliding and setSliding, so every read and write of sliding goes through
     * the same lock.
     */
    private final byte[] lock = new byte[1];
    /**
     * Refilled on each non-null search result with the player's cloud media files converted to
     * H264_DVR_FILE_DATA; element 0 decides which day starts playing.
     */
    private List recordFiles;

    private TabBuddyInfo buddyInfo;
    /**
     * Created once in startBackSee and handed to TimeShaftManager.setRecordManager. Playback,
     * recording, snapshot and sound calls all go through it.
     */
    private CloudRecordManager recordPlayer;
    /**
     * Created during construction, so it runs on the looper of the thread that builds the
     * activity. onDestroy removes its pending messages and callbacks.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
     * activity reachable. What 0 is the loading timeout posted by showLoading; what 1 rebuilds the
     * date strip with no selection.
     */
    private static class ActivityHandler extends Handler {
        private final String logTag = "BackSeeVideoActivity_MyHandler";
        private final WeakReference activityRef;

        public ActivityHandler(BackSeeCloudVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast is needed because the reference is raw. A null result means the activity
            // has been collected, and the message is only logged.
            BackSeeCloudVideoActivity activity = (BackSeeCloudVideoActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0: {//超时消息
                        // The dialog shows its failed state before closing; dismissLoading then
                        // removes any other queued timeout messages.
                        activity.loadingDialog.loadFailed();
                        activity.dismissLoading();
                    }
                    break;
                    case 1: {
                        // The values false and -1 rebuild the date strip without marking any item
                        // as selected.
                        activity.updateDateAdapter(false, -1);
                    }
                    break;
                }
            } else {
                ToastLog.logDebug(logTag, " activity is null... ");
            }
        }
    }

    //region ******************************** 生命周期 ********************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        setContentView(com.brivaro.doorbell.R.layout.c03_back_see_cloud_video_layout);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // Binding has to come before any method below touches the annotated views.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so refreshData receives EventMessage
        // posts on the main thread only while the activity exists.
        EventBus.getDefault().register(this);
        // 获取Intent对象
        getIntentData();
        // 屏幕的大小
        screenWidth = XUtils.getScreenWidth(this);
        screenHeight = XUtils.getScreenHeight(this);
        initData();
        // Runs while previewPortrait is still the portrait value set in initData, so startup
        // always shows the portrait layout.
        updateOrientationViews();
        // Pixel sizes must be read before loadBuddyAndCloudStatus, whose window sizing multiplies
        // screenWidthPx; read later, they would still be 0 and the windows would get zero size.
        getScreenSize();
        loadBuddyAndCloudStatus();
        //初始化时间轴
        initTimeAxisView();
        // initTimeAxisAdapter also calls startBackSee. Because the player is created only when
        // null, a second call keeps the same player and only sets the listener and
        // TimeShaftManager's manager again.
        initTimeAxisAdapter();

    }



    @Override
    protected void onResume() {
        super.onResume();
        ToastLog.logDebug(logTag, " onResume() start... ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastLog.logDebug(logTag, " onPause() start... ");
        // Only pauses here. If the activity also reaches onStop, playback and any recording are
        // stopped, and onRestart then replays through resumeBackSee.
        pauseBackSee(operationType);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ToastLog.logDebug(logTag, " onRestart() start... ");
        resumeBackSee();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ToastLog.logDebug(logTag, " onStop() start... ");
        stopPlayback(operationType);
        stoppedInBackground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lists and adapter are dropped first, then the player is released and muted is reset.
        dateList = null;
        recordFiles = null;
        dateAdapter = null;
        releaseBackSee();
        // A null token removes every message and callback, so a pending loading timeout or a
        // delayed album refresh cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    //endregion

    //region ******************************** 初始化方法 ********************************

    /**
     * 初始化获取 intent 传过来的对象
     */
    private void getIntentData() {
        operationType = 2; //表示打开云回放
        calendar = Calendar.getInstance();
        // The dialog is created before any showLoading call, because showLoading dereferences it
        // without a null check.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        Intent intent = this.getIntent();
        // Without the extra, devEntity and devId stay null; loadBuddyAndCloudStatus then skips the
        // buddy lookup, and cloud stays disabled.
        Serializable serializableExtra = intent.getSerializableExtra("devEntityObj");
        if (null != serializableExtra) {
            this.devEntity = (DevEntityObj) serializableExtra;
            devId = devEntity.getDevId();
        }
        // 录像保存路径
        savePath = PathUtils.getMediaPath();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        PathUtils.getMediaPath();   //录像路径
        timer.setVisibility(View.GONE); //设置计时器默认不显示
        timerLandscape.setVisibility(View.GONE);
        tvHeadBackSeeType.setText(R.string.xm_video_cloud_back_see);      //设置标题
        tvHeadDevNickLandscape.setText(R.string.xm_video_cloud_back_see);
        // Initial layout is portrait; the window-sizing methods read this flag.
        previewPortrait = true;
    }

    /**
     * Branches on cloudEnabled. When disabled it shows the placeholder panel and disables the
     * controls; when enabled it sizes the video window, creates the player, loads the cached dates
     * and starts a record search.
     */
    private void applyCloudStatus() {
        // The settings button and the local date list are hidden in both branches.
        rlVideoSet.setVisibility(View.INVISIBLE);
        rvLocalDateSelection.setVisibility(View.GONE);
        if (!cloudEnabled) {
            llNoneParent.setVisibility(View.VISIBLE);
            adaptNoneParentWindow();
            ToastLog.logDebug(logTag, " 隐藏日历 ");
            this.rvCloudDateSelection.setVisibility(View.GONE);
            rlFullScreenParent.setVisibility(View.GONE);
            rlTimerShaft.setVisibility(View.GONE);
            // Controls become unclickable but stay visible.
            rlMuteBtn.setClickable(false);
            rlMuteBtnLandscape.setClickable(false);
            rlSnapBtn.setClickable(false);
            rlSnapBtnLandscape.setClickable(false);
            rlVideoBtn.setClickable(false);
            rlVideoBtnLandscape.setClickable(false);
            ivNoneVideoPlaceholder.setVisibility(View.VISIBLE);
            ivNoneVideoPlaceholder.setImageResource(R.drawable.c03_back_see_icloud_none);
            tvNoneVideoHint.setVisibility(View.VISIBLE);
            tvNoneVideoHint.setText(R.string.xm_video_none_cloud_storage);
            tvNoneVideoHintTwo.setVisibility(View.GONE);
        } else {
            llNoneParent.setVisibility(View.GONE);
            rvCloudDateSelection.setVisibility(View.VISIBLE);
            adaptVideoWindow();
            // This dialog is closed by searchResult, onVideoBufferEnd or onFailed, or by the
            // 12-second timeout message.
            showLoading();
            // The player is created and handed to TimeShaftManager before getPlayList asks
            // TimeShaftManager to search.
            startBackSee();
            initDateList();
            getPlayList();
        }
    }

    //endregion

    //region ******************************** 日期选择的类 ********************************

    /**
     * 日期被点击
     */
    @Override
    public void itemClickEventResponse(int isSelect, int selectIndex) {
        // 开启加载动画
        showLoading();
        // Any recording and the current playback are stopped before the tapped day is searched.
        this.stopPlayback(isSelect);
        // The entry's text splits as four year digits, two month digits and the rest as the day.
        // The month is lowered by one for Calendar's zero-based months, so "03" becomes 2.
        String dateTime = dateList.get(selectIndex).toString();
        Calendar calendar = Calendar.getInstance();
        int year = Integer.parseInt(dateTime.substring(0, 4));
        int month = Integer.parseInt(dateTime.substring(4, 6)) - 1;
        int day = Integer.parseInt(dateTime.substring(6));
        // Hour, minute and second are set to zero, so the search starts at the day's midnight.
        // Milliseconds keep the value from getInstance.
        calendar.set(year, month, day, 0, 0, 0);
        ToastLog.logDebug(logTag, " itemClickEventResponse(): ", "\n",
                Integer.parseInt(dateTime.substring(0, 4)), "\n",
                Integer.parseInt(dateTime.substring(4, 6)) - 1, "\n",
                Integer.parseInt(dateTime.substring(6)));
        ToastLog.logDebug(logTag, " itemClickEventResponse() operationType: ", operationType);
        // Uses the operationType field (2), not the isSelect argument, as the search type.
        TimeShaftManager.getInstance().searchRecordByTime(operationType, calendar);
        ToastLog.logDebug(logTag, " 更新点击事件 ");
        // The tapped index is marked selected right away, before any search result arrives.
        updateDateAdapter(true, selectIndex);
    }


    /**
     * 设置云存储状态
     */
    public void loadBuddyAndCloudStatus() {
        // devId and userName are refreshed from the entity; the buddy lookup needs both to be
        // non-blank.
        if (null != devEntity) {
            userName = devEntity.getUserName();
            devId = devEntity.getDevId();
        } else {
            ToastLog.logDebug(logTag, " DevEntityObj 数据为空... ");
        }
        if (org.apache.commons.lang3.StringUtils.isNotBlank(userName) && org.apache.commons.lang3.StringUtils.isNotBlank(devId)) {
            buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
        } else {
            ToastLog.logDebug(logTag, " buddy 数据为空... ");
        }
        if (null != buddyInfo) {
            String cloudStatus = buddyInfo.getCloud_status();
            // Only the exact value "open" enables cloud; blank or any other status gives false.
            cloudEnabled = org.apache.commons.lang3.StringUtils.isNotBlank(cloudStatus) && "open".equals(cloudStatus);
        }
        // Runs even when the lookup failed; with cloudEnabled false this shows the placeholder
        // panel.
        applyCloudStatus();
    }

    /**
     * 适配不存在云套餐的界面显示
     */
    public void adaptNoneParentWindow() {
        //获取 relativeLayout 的宽和高
        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams) llNoneParent.getLayoutParams();
        // Portrait gives a 16:9 box at full width: 1080 px wide gives 1080*9/16 = 607 px tall
        // after integer division. Landscape swaps the startup sizes: the width is screen height
        // plus two status-bar heights, and the height is the screen width.
        if (previewPortrait) {  //竖屏的状态
            // 设置为竖屏状态--清除当前界面的 window 的标志位
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 宽和高的比例为 16:9
            lpWnd.height = screenWidthPx * 9 / 16;
            lpWnd.width = screenWidthPx;
            ToastLog.logDebug(logTag, " adaptiveVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        } else {
            // 设置为横屏状态 -- 添加当前界面的 window 的标志位
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + statusHeightPx * 2;
            lpWnd.height = screenWidthPx;
            ToastLog.logDebug(logTag, " adaptiveVideoWindow() 横屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        }
        // New params must be set back for the size change to take effect.
        llNoneParent.setLayoutParams(lpWnd);
    }

    /**
     * 适配视频窗口的大小
     */
    public void adaptVideoWindow() {
        //获取 relativeLayout 的宽和高
        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams) rlVideoSurfViewSdParent.getLayoutParams();
        // Same sizing as adaptNoneParentWindow, applied to the player container;
        // onConfigurationChanged calls it after each rotation.
        if (previewPortrait) {  //竖屏的状态
            // 设置为竖屏状态--清除当前界面的 window 的标志位
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 宽和高的比例为 16:9
            lpWnd.height = screenWidthPx * 9 / 16;
            lpWnd.width = screenWidthPx;
            ToastLog.logDebug(logTag, " adaptiveVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        } else {
            // 设置为横屏状态 -- 添加当前界面的 window 的标志位
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + statusHeightPx * 2;
            lpWnd.height = screenWidthPx;
            ToastLog.logDebug(logTag, " adaptiveVideoWindow() 横屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        }
        rlVideoSurfViewSdParent.setLayoutParams(lpWnd);
    }

    //endregion

    //region ******************************** 更新Adapter ********************************


    /**
     * 初始化时间轴的View
     */
    public void initTimeAxisView() {
        // Params for the arrow overlay: wrapped width, full height, centred in the axis container.
        RelativeLayout.LayoutParams rlpTimer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        timeAxisView = new XMRecyclerView(this, null);
        // The list is added before the arrow, so the arrow draws on top of it.
        rlTimerShaft.addView(timeAxisView);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.arrows);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rlpTimer.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlTimerShaft.addView(imageView, rlpTimer);
        timeAxisLayoutManager = new LinearLayoutManager(this);
        timeAxisLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeAxisView.setLayoutManager(timeAxisLayoutManager);
        // The listener returns false, so the RecyclerView still handles the scroll itself.
        timeAxisView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ToastLog.logDebug(logTag, " 按下 移动 ");
                        // Down and move clear sliding, so player time callbacks do not scroll the
                        // axis while the user's finger is on it.
                        setSliding(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        ToastLog.logDebug(logTag, " 按下 移动 ");
                        setSliding(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        ToastLog.logDebug(logTag, " 离开 ");
                        // Lift and cancel both read the scroll position into a stored time and
                        // then post the snap-and-seek, behind a loading dialog.
                        showLoading();
                        dealWithTimeScrollEnd();
                        dealWithSlideStop();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        ToastLog.logDebug(logTag, " 离开 ");
                        showLoading();
                        dealWithTimeScrollEnd();
                        dealWithSlideStop();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 时间轴的
     */
    public void initTimeAxisAdapter() {
        // The adapter gets TimeShaftManager's segments, the screen width, the segment count and
        // the step minutes; later calls only refresh it.
        if (null == timeAxisAdapter) {
            timeAxisAdapter = new RecordTimeAxisAdapter(this, TimeShaftManager.getInstance().getSegments(), screenWidth, TimeShaftManager.getInstance().getSegmentCount(), TimeShaftManager.getInstance().getStepMinutes());
            timeAxisView.setAdapter(timeAxisAdapter);
        } else {
            timeAxisAdapter.notifyDataSetChanged();
        }
        startBackSee();
    }

    public void updateDateAdapter(boolean isSelect, int onPosition) {
        ToastLog.logDebug(logTag, " setAdapter() start isSelect: ", isSelect, " selectIndex: ", onPosition);
        // A null or empty list only shows a toast. This is the case on first use, when nothing has
        // been cached.
        if (null != dateList && dateList.size() > 0) {
            if (dateAdapter == null) {
                ToastLog.logDebug(logTag, " setAdapter() adapter create... ");
                dateAdapter = new BackSeeCloudDateSelectAdapter(this, dateList, this);
                // The selection index is set before the adapter is attached, or before updateData
                // on reuse, so the redraw includes it.
                dateAdapter.setSelectIndex(onPosition);
                rvCloudDateSelection.setAdapter(dateAdapter);
            } else {
                ToastLog.logDebug(logTag, " setAdapter() adapter update... ");
                dateAdapter.setSelectIndex(onPosition);
                dateAdapter.updateData(dateList);
            }
        } else {
            ToastLog.toastShortMessage(this, " 没有日期数据集合 ");
        }
    }

    //endregion

    //region ******************************** 回放的方法 ********************************

    /**
     * 开始回放的过程
     */
    public void startBackSee() {
        ToastLog.logDebug(logTag, " backSee() devId: ", devId);
        // An existing player is reused; the container, devId and the value 2 are passed only on
        // creation.
        if (null == recordPlayer) {
            recordPlayer = (CloudRecordManager) DeviceManager.getInstance().createRecordPlayer(rlVideoSurfViewSdParent, devId, 2);
        }
        // The listener is set on every call so this activity receives search, play-state and
        // buffering callbacks.
        recordPlayer.setOnMediaManagerListener(this);
        //设置录制的管理器
        TimeShaftManager.getInstance().setRecordManager(recordPlayer);
    }

    /**
     * 暂停回放的过程
     */
    public void pauseBackSee(int operationType) {
        ToastLog.logDebug(logTag, " pauseBackSee() start operationType: ", operationType);
        // When no player exists, this only logs.
        if (recordPlayer != null) {
            ToastLog.logDebug(logTag, " pauseLive() 暂停回放 ");
            recordPlayer.pausePlay();
        } else {
            ToastLog.logDebug(logTag, " pauseLive() 暂停回放失败 ");
        }

    }


    /**
     * 重新播放回放
     */
    public void resumeBackSee() {
        if (recordPlayer != null) {
            ToastLog.logDebug(logTag, " reBackSee() 重新播放回放 ");
            ToastLog.logDebug(logTag, " reBackSee() streamType: ", recordPlayer.getStreamType());
            ToastLog.logDebug(logTag, " reBackSee() 当前页面再次获取焦点 播放已暂停的回放 ");
            // The replay is covered by a loading dialog until buffering ends, playback fails or
            // the timeout fires; syncMuteState then reapplies the mute choice.
            showLoading();
            recordPlayer.rePlay();
            syncMuteState();
        }
    }

    /**
     * 摧毁回放
     */
    public void releaseBackSee() {
        if (recordPlayer != null) {
            ToastLog.logDebug(logTag, " desBackSee() 销毁回放 ");
            recordPlayer.release();
        } else {
            ToastLog.logDebug(logTag, " desBackSee() 销毁回放失败 ");
        }
        // Release ends in the unmuted state.
        if (muted) {
            muted = false;
        }
    }

    /**
     * 停止回放
     */
    public void stopPlayback(int operationType) {
        ToastLog.logDebug(logTag, " stopBackSee() start... ");
        if (recordPlayer != null) {
            ToastLog.logDebug(logTag, " stopBackSee() 停止回放 ");
            // Any recording is ended first, so the chronometers stop and the album refresh runs
            // before the stream stops.
            stopRecording();
            recordPlayer.stopPlay();
        } else {
            ToastLog.logDebug(logTag, " stopBackSee() 停止回放失败 ");
        }
    }

    /**
     * 开启声音
     */
    public void openSound() {
        ToastLog.logDebug(logTag, " openPlay() 回放 ");
        // Both the player call and the icon change require muted to be false; syncMuteState is the
        // only caller shown.
        if (recordPlayer != null && !muted) {
            ToastLog.logDebug(logTag, " openPlay() 开启外放，关闭静音 ");
            recordPlayer.openVoiceBySound();
        }
        if (!muted) {
            ivMute.setImageResource(R.drawable.xm_mute_close_def);
            ivMuteLandscape.setImageResource(R.drawable.xm_mute_close);
        }
    }

    /**
     * 停止播放声音
     */
    public void closePlay() {
        ToastLog.logDebug(logTag, " closePlay() 回放 ");
        // The player's sound is closed whatever muted is, but the icons change only when muted is
        // true.
        if (recordPlayer != null) {
            ToastLog.logDebug(logTag, " 关闭外放，开启静音 ");
            recordPlayer.closeVoiceBySound();
        }
        if (muted) {
            ivMute.setImageResource(R.drawable.xm_mute_open_def);
            ivMuteLandscape.setImageResource(R.drawable.xm_mute_open);
        }
    }

    /**
     * 同步声音设置
     */
    public void syncMuteState() {
        ToastLog.logDebug(logTag, " isSelectMute() isSelectMute: ", muted);
        // Single point that maps muted onto player sound and both icons.
        if (muted) {
            closePlay();
        } else {
            openSound();
        }
    }


    private void dealWithTimeScrollEnd() {
        // Works only while sliding is false. After the posted snap sets it true, further calls do
        // nothing until the next touch.
        if (!isSliding()) {
            int firstPos = timeAxisLayoutManager.findFirstVisibleItemPosition();
            int firstFset;
            // Needs at least one laid-out child; with none, the stored time stays unchanged.
            if (timeAxisView.getChildCount() > 0) {
                View view = timeAxisView.getChildAt(0);
                // The first visible item's left edge is 0 or negative once scrolled, so negating
                // it gives the pixels scrolled into that item.
                firstFset = view.getLeft() * -1;
                // Pixels become seconds on the scale where screenWidth px spans
                // segmentCount*stepMinutes minutes. With width 1080, 6 segments and 10-minute
                // steps, 99 px gives 99*6*10*60/1080 = 330 s.
                int seconds = firstFset * TimeShaftManager.getInstance().getSegmentCount() * TimeShaftManager.getInstance().getStepMinutes() * 60 / screenWidth;
                ToastLog.logDebug(logTag, " dealWithTimeScrollEnd() firstPos: " + firstPos + " firstFset: " + firstFset + " seconds: " + seconds);
                // Stored as whole minutes of the day: item index times stepMinutes plus the
                // offset's whole minutes. Item 14 with 330 s gives 14*10 + 5 = 145.
                TimeShaftManager.getInstance().setSelectedChannel(firstPos * TimeShaftManager.getInstance().getStepMinutes() + seconds / 60);
                // Leftover seconds go in the index slot: 330 % 60 = 30.
                TimeShaftManager.getInstance().setSelectedIndex(seconds % 60);
            }
        }
    }

    /**
     * Snaps the axis to the stored time and then seeks the player there. The work is posted to the
     * main looper so it runs after the current touch or layout pass, reading the values that
     * dealWithTimeScrollEnd just wrote.
     */
    private void dealWithSlideStop() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Rebuilds seconds of the day from the stored minute and second: 145*60 + 30 =
                // 8730.
                int times = TimeShaftManager.getInstance().getSelectedChannel() * 60 + TimeShaftManager.getInstance().getSelectedIndex();
                ToastLog.logDebug(logTag, " dealWithSlideStop() times: " + times);
                TimeShaftManager.getInstance().setSelectedIndex(times % 60);
                int minutes = times / 60;
                int position = minutes / TimeShaftManager.getInstance().getStepMinutes();
                // With 145 minutes and 10-minute steps, the position is 14. The offset is (5 +
                // 30/60f) minutes times the item width 1080/6 = 180 px (integer division), divided
                // by 10: 5.5*180/10 = 99 px, the same pixel offset the drag produced.
                int offset = (int) ((minutes % TimeShaftManager.getInstance().getStepMinutes() + TimeShaftManager.getInstance().getSelectedIndex() / 60f) * (screenWidth / TimeShaftManager.getInstance().getSegmentCount()) / TimeShaftManager.getInstance().getStepMinutes());
                //需要向左滑的话，偏移值相对就是负值
                timeAxisLayoutManager.scrollToPositionWithOffset(position, offset * -1);
                // Setting sliding lets playback time move the axis again and stops
                // dealWithTimeScrollEnd until the next touch.
                setSliding(true);
                // Seeks to the same second of the day the axis was snapped to.
                TimeShaftManager.getInstance().seekToTime(times);
            }
        });
    }

    @Override
    public void onValueChanging(String secs) {
        ToastLog.logDebug(logTag, " 接收时间轴滑动回调时间 secs: ", secs);
        // A blank string hides the time label instead of showing empty text.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(secs)) {
            tvTimeShaft.setVisibility(View.VISIBLE);
            tvTimeShaft.setText(secs);
        } else {
            tvTimeShaft.setVisibility(View.GONE);
        }
    }

    //endregion

    //region ******************************** onClick()方法 ********************************

    @OnClick({com.brivaro.doorbell.R.id.rl_video_back, com.brivaro.doorbell.R.id.iv_video_back_landscape, com.brivaro.doorbell.R.id.rl_video_set, com.brivaro.doorbell.R.id.rl_full_screen_parent, com.brivaro.doorbell.R.id.rl_mute_btn, com.brivaro.doorbell.R.id.rl_mute_btn_landscape, com.brivaro.doorbell.R.id.rl_snap_btn, com.brivaro.doorbell.R.id.rl_snap_btn_landscape, com.brivaro.doorbell.R.id.rl_video_btn, com.brivaro.doorbell.R.id.rl_video_btn_landscape})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Only the settings branch assigns intent, so the launch block at the end runs only for
        // that button.
        Intent intent = null;
        if (id == com.brivaro.doorbell.R.id.rl_video_back) {
            finish();
        } else if (id == com.brivaro.doorbell.R.id.iv_video_back_landscape) {
            switchOrientation();
        } else if (id == com.brivaro.doorbell.R.id.rl_video_set) {   //设置
            // Implicit action; the block below restricts it to this app's package and passes the
            // same device entity.
            intent = new Intent("com.brivaro.doorbell.C03SettingsActivity");
        } else if (id == com.brivaro.doorbell.R.id.rl_full_screen_parent) {         //更改屏幕的状态
            switchOrientation();
        } else if (id == com.brivaro.doorbell.R.id.rl_mute_btn || id == com.brivaro.doorbell.R.id.rl_mute_btn_landscape) {
            // Flipping the flag and then syncing applies it to the player and to both mute icons.
            this.muted = !muted;
            syncMuteState();
        } else if (id == com.brivaro.doorbell.R.id.rl_snap_btn || id == com.brivaro.doorbell.R.id.rl_snap_btn_landscape) {
            String snapSavePath = PathUtils.getMediaPath();
            // The snapshot path is read fresh on each tap, while video recording uses savePath
            // read at startup.
            if (!StringUtils.isStringNULL(snapSavePath)) {
                takeSnapshot(snapSavePath);
            } else {
                ToastLog.toastShortRes(this, R.string.xm_snap_video_path);
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_video_btn || id == com.brivaro.doorbell.R.id.rl_video_btn_landscape) {
            if (!StringUtils.isStringNULL(savePath)) {
                // startRecording toggles, so the same button also ends a running recording.
                startRecording(savePath);
            } else {
                ToastLog.toastShortRes(this, R.string.xm_snap_video_path);
            }
        }

        if (null != intent) {
            intent.setPackage(getPackageName());
            intent.putExtra("devEntityObj", devEntity);
            startActivity(intent);
        }
    }


    //切换横屏和竖屏的设置
    private void switchOrientation() {
        // Any requested orientation other than the two landscape values, unspecified included,
        // goes to sensor landscape; otherwise portrait. previewPortrait is set here, before
        // onConfigurationChanged runs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // 开启横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ToastLog.logDebug(logTag, " switchOrientation() 切换横屏 ");
            previewPortrait = false;
        } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ToastLog.logDebug(logTag, " switchOrientation() 切换竖屏 ");
            previewPortrait = true;
        }
        // Moves a running recording's chronometer to the view for the new orientation.
        updateRecordTag();
    }

    //endregion

    //region ******************************** 视频功能(截屏，录制) ********************************

    /****************************截屏**********************************
     */
    public void takeSnapshot(final String path) {
        ToastLog.logDebug(logTag, " snapImage() 回放 ");
        if (null != recordPlayer) {
            // Without a player, nothing is captured, but the album refresh and the toast below
            // still happen.
            recordPlayer.capture(path);
        }
        // Posted on the activity handler, so onDestroy's removeCallbacksAndMessages drops a
        // refresh that is still pending.
        handler.postDelayed(new Runnable() {   //延时300毫秒来刷新相册
            @Override
            public void run() {
                DoorbellUtils.getInstance(BackSeeCloudVideoActivity.this).refreshAlbum(path, false);
            }
        }, 300);

        ToastLog.toastShortRes(this, R.string.save_file_album_hint);
    }
    //endregion

    //region ******************************** 录制 ********************************

    /*******************************录制******************************
     */

    /**
     * 视频录制
     */
    public void startRecording(String savePath) {
        if (null != recordPlayer) {
            // Toggle: a running recording is stopped, otherwise a new one starts at savePath.
            boolean record = recordPlayer.isRecord();
            ToastLog.logDebug(logTag, " 录像是否开启 record: ", record);
            if (record) {  //如果录像正在录制，需要停止
                stopRecording();
                ToastLog.toastShortRes(this, R.string.save_file_album_hint);
            } else {
                // Chronometers start from zero and the icons switch before the player's recording
                // begins.
                startTimers();
                ivVideo.setImageResource(R.drawable.xm_video_open_def);
                ivVideoLandscape.setImageResource(R.drawable.xm_video_open);
                recordPlayer.startRecord(savePath);
                ToastLog.toastShortRes(this, R.string.xm_video_start);
            }
        } else {
            ToastLog.logDebug(logTag, " startVideo() recordPlayer is null... ");
        }
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        ToastLog.logDebug(logTag, " stopVideo() 停止回放录像 ");
        // Relies on recordPlayer existing; this holds after onCreate, because initTimeAxisAdapter
        // always calls startBackSee.
        boolean record = recordPlayer.isRecord();
        ToastLog.logDebug(logTag, " stopVideo() record: ", record);
        if (record) {
            stopTimers();
            if (recordPlayer != null) {
                recordPlayer.stopRecord();
            } else {
                ToastLog.logDebug(logTag, " stopVideo() 停止回放录像失败 ");
            }
            //刷新相册
            DoorbellUtils.getInstance(this).refreshAlbum(savePath, true);
            ivVideo.setImageResource(R.drawable.xm_video_close_def);
            ivVideoLandscape.setImageResource(R.drawable.xm_video_close);
        }
    }

    /**
     * 停止计时器
     */
    public void stopTimers() {
        // The base is reset to now, so the next start shows zero elapsed time.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.stop();
        timer.setVisibility(View.GONE);
        timerLandscape.setBase(SystemClock.elapsedRealtime());
        timerLandscape.stop();
        timerLandscape.setVisibility(View.GONE);
    }

    /**
     * 初始化计时器
     */
    public void startTimers() {
        // Only the current orientation's chronometer is shown, but both run, so updateRecordTag
        // can swap visibility without losing time.
        if (previewPortrait) {
            timer.setVisibility(View.VISIBLE);
        } else {
            timerLandscape.setVisibility(View.VISIBLE);
        }
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        timerLandscape.setBase(SystemClock.elapsedRealtime());
        timerLandscape.start();
    }

    /**
     * 更新录制信息
     */
    public void updateRecordTag() {
        ToastLog.logDebug(logTag, " 录像过程中，横竖屏切换，展示本地计时器View位置  ");
        // Same reliance on recordPlayer as stopRecording; it is called from switchOrientation.
        boolean record = recordPlayer.isRecord();
        ToastLog.logDebug(logTag, " screenDirectionChangeShowVideoTag() 录像是否开启 record: ",
                record, " previewPortrait: ", previewPortrait);
        if (record) {
            if (previewPortrait) {
                timer.setVisibility(View.VISIBLE);
                timerLandscape.setVisibility(View.GONE);
            } else {
                timer.setVisibility(View.GONE);
                timerLandscape.setVisibility(View.VISIBLE);
            }
        } else {
            // 录像没有开启，均隐藏
            timer.setVisibility(View.GONE);
            timerLandscape.setVisibility(View.GONE);
        }
    }


    /******************************** mediaMangerListiner begin ********************************/

    @Override
    public void onRecordStopped() {

    }

    @Override
    public void onRecordCallback(String address, int length) {

    }

    /**
     * 播放失败
     *
     * @param playerAttribute 视频播放参数数据
     * @param stateID         消息的id
     * @param errorId         错误的Id
     */
    @Override
    public void onFailed(PlayerAttribute playerAttribute, int stateID, int errorId) {
        ToastLog.logDebug(logTag, " onFailed() attribute: ", playerAttribute, " msgId: ",
                stateID, " errorId: ", errorId);
        // Only closes the loading dialog; there is no retry and no user message.
        dismissLoading();
    }

    /**
     * 播放状态
     *
     * @param playerAttribute 视频播放参数数据
     * @param state           播放状态
     */
    @Override
    public void onMediaPlayState(PlayerAttribute playerAttribute, int state) {
        ToastLog.logDebug(logTag, " onMediaPlayState() state: ", state);
        // State 0 reapplies the mute choice to the stream.
        if (state == 0) {
            syncMuteState();
        }
    }

    /**
     * 开始获取流的时候时间信息
     *
     * @param isShowTime 是否显示时间
     * @param time       时间
     * @param rate       速率
     */
    @Override
    public void onShowRateAndTime(PlayerAttribute playerAttribute, boolean isShowTime, String time, String rate) {
        ToastLog.logDebug(logTag, " onShowRateAndTime() attribute: ", playerAttribute, " isShowTime: ",
                isShowTime, " time: ", time, " rate: ", rate);
        // Null or empty times are ignored before any parsing.
        if (StringUtils.isStringNULL(time)) {
            return;
        }
        // Only after a snap has set sliding does playback time move the axis, so this never fights
        // an ongoing drag.
        if (isSliding()) {
            Calendar playCalendar = TimeUtils.getNormalFormatCalender(time);
            if (null != playCalendar) {
                int hours = playCalendar.get(Calendar.HOUR_OF_DAY);
                int minutes = playCalendar.get(Calendar.MINUTE);
                int minSec = playCalendar.get(Calendar.SECOND);
                // Seconds are stored first, because the offset formula below reads them back
                // through getSelectedIndex.
                TimeShaftManager.getInstance().setSelectedIndex(minSec);
                // Minutes of the day: 02:25:30 gives 145. With the numbers used in
                // dealWithSlideStop, that is position 14 and a 99 px offset.
                minutes = hours * 60 + minutes;
                int position = minutes / TimeShaftManager.getInstance().getStepMinutes();
                int offset = (int) ((minutes % TimeShaftManager.getInstance().getStepMinutes() + TimeShaftManager.getInstance().getSelectedIndex() / 60f) * (screenWidth / TimeShaftManager.getInstance().getSegmentCount()) / TimeShaftManager.getInstance().getStepMinutes());
                //需要向左滑的话，偏移值相对就是负值
                timeAxisLayoutManager.scrollToPositionWithOffset(position, offset * -1);
            }
        }
    }

    /**
     * 视频加载完成接收
     *
     * @param attribute 播放器的具体信息
     * @param msg       消息内容
     */
    @Override
    public void onVideoBufferEnd(PlayerAttribute attribute, MsgContent msg) {
        ToastLog.logDebug(logTag, " onVideoBufferEnd() attribute: ", attribute,
                " ex: ", msg);
        // Buffering end is the normal point where the loading dialog closes.
        dismissLoading();
    }

    /******************************** mediaMangerListiner end ********************************/

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //当横竖屏状态变化的时触发的方法
        final int orientation = this.getResources().getConfiguration().orientation;
        // Reads the activity's current configuration instead of newConfig, then refreshes the
        // views and the video window.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ToastLog.logDebug(logTag, " 横屏 ");
            previewPortrait = false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ToastLog.logDebug(logTag, " 竖屏 ");
            previewPortrait = true;
        }
        updateOrientationViews();
        adaptVideoWindow();
        // super is called after the layout updates.
        super.onConfigurationChanged(newConfig);
    }

    //endregion

    //region ******************************** 加载框和滑动功能 ********************************

    /**
     * 显示加载框
     */
    public void showLoading() {
        // All texts are empty and back presses are intercepted while the dialog shows.
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();
        // Each call queues another 12-second timeout; dismissLoading removes every queued one.
        handler.sendEmptyMessageDelayed(0, 12 * 1000);
    }

    /**
     * 隐藏加载区域
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        // Cancels the timeout so it cannot later mark a dialog as failed.
        handler.removeMessages(0);
    }

    private boolean isSliding() {
        // Reads and writes share one monitor, so a write is visible to the next read.
        synchronized (lock) {
            return sliding;
        }
    }

    private void setSliding(boolean isSliding) {
        synchronized (lock) {
            sliding = isSliding;
        }
    }

    //endregion

    //region ******************************** 其他 ********************************

    /**
     * 更新日期adapter
     */
    public void initDateList() {
        // Creates a horizontal manager for the date strip. In onCreate, initTimeAxisView runs
        // afterwards and reassigns the field.
        timeAxisLayoutManager = new LinearLayoutManager(this);
        timeAxisLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCloudDateSelection.setLayoutManager(timeAxisLayoutManager);
        if (null == dateCache) {
            dateCache = new SecurePrefs(this);
        }
        // The existing list object is reused and cleared; it is created only on first use.
        if (null != dateList) {
            dateList.clear();
        } else {
            dateList = new ArrayList();
        }
        // Dates are cached as one comma-separated string per device; blank means there is no cache
        // yet.
        String dateStr = dateCache.getStringOr(devId + "date_cloud_list", "");
        if (org.apache.commons.lang3.StringUtils.isNotBlank(dateStr)) {
            ToastLog.logDebug(logTag, " 获取上次保存数据，进行展示 ");
            String[] dateArray = dateStr.split(",");
            if (null != dateArray && dateArray.length > 0) {
                for (int i = 0; i < dateArray.length; i++) {
                    // Each part must parse as an int, or parseInt throws NumberFormatException.
                    int date = Integer.parseInt(dateArray[i]);
                    dateList.add(date);
                }
            }
        } else {
            ToastLog.logDebug(logTag, " 没有保存数据，首次使用 ");
        }

        // Rebuilds the strip with no selection; an empty list only gives the toast.
        updateDateAdapter(false, -1);
    }

    /**
     * 获取屏幕的大小
     */
    public void getScreenSize() {
        // Read once in onCreate; the landscape sizing reuses these portrait values swapped.
        screenWidthPx = ScreenUtils.getScreenWidth(this);
        screenHeightPx = ScreenUtils.getScreenHeight(this);
        statusHeightPx = ScreenUtils.getStatusBarHeight(this);
        ToastLog.logDebug(logTag, " getScreenSize() screenWidthPx: ",
                screenWidthPx, " screenHeightPx: ", screenHeightPx, " statusHeightPx: ", statusHeightPx);
    }

    /**
     * 更新显示的View
     */
    public void updateOrientationViews() {
        ToastLog.logDebug(logTag, " showView() previewPortrait: ", previewPortrait);
        // Portrait shows the title bar, full-screen button and control bar; landscape shows only
        // the landscape panel.
        if (previewPortrait) {
            rlVideoTopHead.setVisibility(View.VISIBLE);
            rlFullScreenParent.setVisibility(View.VISIBLE);
            llControllerParent.setVisibility(View.VISIBLE);
            rlLandscapeParent.setVisibility(View.GONE);
        } else {
            rlVideoTopHead.setVisibility(View.GONE);
            rlFullScreenParent.setVisibility(View.GONE);
            llControllerParent.setVisibility(View.GONE);
            rlLandscapeParent.setVisibility(View.VISIBLE);
        }

    }


    //endregion

    //region ******************************** 接口的方法 ********************************

    @Override
    public void searchResult(PlayerAttribute playerAttribute, Object data) {
        ToastLog.logDebug(logTag, " searchResult() operationType: ", operationType);
        // Non-null data means segments were found; null leaves the axis hidden and shows the
        // placeholder panel.
        if (data != null) {
            ToastLog.logDebug(logTag, " searchResult() 文件片段获取完成 ");
            if (recordFiles == null) {
                recordFiles = new ArrayList();
            } else {
                recordFiles.clear();
            }
            // The file list comes from the player, not from data; data is used only for the axis.
            recordFiles.addAll(recordPlayer.getCloudMediaFiles().cloudMediaInfoToH264FileData());
            // Playback of the first file starts before the loading dialog closes and the axis is
            // redrawn.
            startFirstFilePlay();
            dismissLoading();
            ToastLog.logDebug(logTag, " searchResult() 时间片段获取完成，更新时间轴数据 ");
            rlTimerShaft.setVisibility(View.VISIBLE);
            // data must be a char[][], or this cast throws ClassCastException.
            TimeShaftManager.getInstance().printTimeSegments((char[][]) data);
            timeAxisAdapter.notifyDataSetChanged();
        } else {
            llNoneParent.setVisibility(View.VISIBLE);
            adaptNoneParentWindow();
            dismissLoading();
        }
    }

    public void getPlayList() {
        ToastLog.logDebug(logTag, " getPlayList() operationType: ", operationType);
        // Passes no calendar, unlike itemClickEventResponse, which passes the tapped day at
        // midnight.
        TimeShaftManager.getInstance().searchRecordByTime(operationType, null);
    }

    public void startFirstFilePlay() {
        if (null != recordFiles && recordFiles.size() > 0) {
            H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) recordFiles.get(0);
            if (null != fileData) {
                // Plays from the first file's start through 23:59:59 of the same day. A file
                // starting 08:15:00 plays from 08:15:00 to 23:59:59.
                Calendar firstFileStartTime = TimeUtils.getNormalFormatCalender(fileData.getStartTimeOfYear());
                Calendar firstFileEndTime = Calendar.getInstance();
                firstFileEndTime.setTime(firstFileStartTime.getTime());
                firstFileEndTime.set(Calendar.HOUR_OF_DAY, 23);
                firstFileEndTime.set(Calendar.MINUTE, 59);
                firstFileEndTime.set(Calendar.SECOND, 59);
                ToastLog.logDebug(logTag, " 云 获取到播放的第一个文件，开始播放... ");
                recordPlayer.startPlay(firstFileStartTime, firstFileEndTime);
                // With sliding still false, the current axis scroll is read back, and the posted
                // snap seeks there and sets sliding.
                dealWithTimeScrollEnd();
                dealWithSlideStop();
            } else {
                ToastLog.logDebug(logTag, " 云 没有可播放的第一个文件，提示没有数据... ");
            }
        } else {
            ToastLog.logDebug(logTag, " 云 播放会看数据时，recordList is null... ");
            // With no files, only the placeholder's size is updated; its visibility is not changed
            // here.
            adaptNoneParentWindow();
        }
    }
    //endregion

    //region ******************************** BUS 事件接收 ********************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage mEventMessage) {
        int refreshCode = mEventMessage.getType();
        ToastLog.logDebug(logTag, " 回放界面接收响应 refreshCode: ", refreshCode);
        // Only type 223 is handled; the message's count picks the action.
        if (223 == refreshCode) {
            int eventType = mEventMessage.getCount();
            ToastLog.logDebug(logTag, " 回放界面 eventType: ", eventType);
            switch (eventType) {
                // Count 27 only closes this screen.
                case 27:
                    finish();
                    break;
                // Count 28 sends a 223 broadcast, deletes the buddy record for this devId and the
                // service's current user, and removes the device from DeviceListManager before
                // closing.
                case 28:
                    ActivityNavigator.getInstance().sendBroadcast(this, 223);
                    BuddyInfoService.getInstance().deleteByBid(devId, AppHolder.getDoorBellService().getUserName());
                    DeviceListManager.getInstance().removeDevice(devId);
                    finish();
                    break;
            }
        } else {
            ToastLog.logDebug(logTag, " 拦截其它响应 ");
        }
    }
    //endregion
}
