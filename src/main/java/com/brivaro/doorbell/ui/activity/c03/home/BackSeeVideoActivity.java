/*
 * Plays back recorded doorbell video from either device storage (operationType 1) or the cloud
 * (operationType 2), with a date strip, a draggable time ruler, mute, snapshot and local
 * recording. onCreate binds views, reads the intent and measures the screen, then refreshBuddyInfo
 * decides hasRecordStorage from the stored buddy record, and refreshPlayerState either shows a
 * placeholder or creates a record player and starts searches through TimeShaftManager. Search
 * results come back to searchResult, which fills recordFileList and plays the first file. Ruler
 * callbacks build playStartTime and seekOffset and post handler message 1, which seeks through
 * moveToPointTime. A loading dialog is shown around these steps, with a delayed handler message as
 * its 15-second timeout.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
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

import app.util.PathUtils;

import app.bratevia.DeviceListManager;
import app.bratevia.TimeShaftManager;
import app.db3.BuddyInfoService;
import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.PopupManager;
import app.util.WindowUtils;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.c03.adapter.BackSeeDateSelectAdapter;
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
import com.manager.device.media.playback.DevRecordManager;
import com.manager.device.media.playback.RecordManager;
import com.utils.TimeUtils;
import com.utils.XUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import listener.DateSelectListener;

import app.util.ActivityNavigator;

/**
 * 录像回放
 */
public class BackSeeVideoActivity extends AppCompatActivity implements MediaManager.OnRecordManagerListener,
        DateSelectListener, PopupManager.ActionListener, ValueChangeListener {

    private final String TAG = "BackSeeVideoActivity";
    @BindView(com.brivaro.doorbell.R.id.tv_head_local_back_see_type)
    TextView tvHeadLocalBackSeeType;
    @BindView(com.brivaro.doorbell.R.id.view_head_local_back_see_underline)
    View viewHeadLocalBackSeeUnderline;
    @BindView(com.brivaro.doorbell.R.id.tv_head_cloud_back_see_type)
    TextView tvHeadCloudBackSeeType;
    @BindView(com.brivaro.doorbell.R.id.view_head_cloud_back_see_underline)
    View viewHeadCloudBackSeeUnderline;
    @BindView(com.brivaro.doorbell.R.id.rl_video_back)
    RelativeLayout rlVideoBack;
    @BindView(com.brivaro.doorbell.R.id.tv_head_dev_nick_landscape)
    TextView tvHeadDevNickLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_video_back_landscape)
    ImageView ivVideoBackLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_head_cloud_back_see_type)
    RelativeLayout rlHeadCloudBackSeeType;
    @BindView(com.brivaro.doorbell.R.id.rl_head_local_back_see_type)
    RelativeLayout rlHeadLocalBackSeeType;
    @BindView(com.brivaro.doorbell.R.id.rl_video_top_head)
    RelativeLayout rlVideoTopHead;
    @BindView(com.brivaro.doorbell.R.id.ll_controller_landscape_parent)
    RelativeLayout rlLandscapeParent;
    @BindView(com.brivaro.doorbell.R.id.rl_mute_btn_landscape)
    RelativeLayout rlMuteBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_mute_landscape)
    ImageView ivMuteLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_snap_btn_landscape)
    RelativeLayout rlSnapBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_snap_landscape)
    ImageView ivSnapLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_video_btn_landscape)
    RelativeLayout rlVideoBtnLandscape;
    @BindView(com.brivaro.doorbell.R.id.iv_video_landscape)
    ImageView ivVideoLandscape;
    @BindView(com.brivaro.doorbell.R.id.timer_landscape)
    Chronometer timerLandscape;
    @BindView(com.brivaro.doorbell.R.id.rl_video_set)
    RelativeLayout rlVideoSet;
    @BindView(com.brivaro.doorbell.R.id.rl_back_see_parent)
    RelativeLayout rlBackSeeParent;
    @BindView(com.brivaro.doorbell.R.id.rl_full_screen_parent)
    RelativeLayout rlFullScreenParent;
    @BindView(com.brivaro.doorbell.R.id.rl_video_surfview_sd_parent)
    RelativeLayout rlVideoSurfViewSdParent;
    @BindView(com.brivaro.doorbell.R.id.tv_video_waiting)
    TextView tvVideoWaiting;
    @BindView(com.brivaro.doorbell.R.id.iv_none_video_placeholder)
    ImageView ivNoneVideoPlaceholder;
    @BindView(com.brivaro.doorbell.R.id.tv_none_video_hint)
    TextView tvNoneVideoHint;
    @BindView(com.brivaro.doorbell.R.id.tv_time_shaft)
    TextView tvTimeShaft;
    @BindView(com.brivaro.doorbell.R.id.tv_none_video_hint_two)
    TextView tvNoneVideoHintTwo;
    @BindView(com.brivaro.doorbell.R.id.ll_none_parent)
    LinearLayout llNoneParent;
    @BindView(com.brivaro.doorbell.R.id.rl_mute_btn)
    RelativeLayout rlMuteBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_mute)
    ImageView ivMute;
    @BindView(com.brivaro.doorbell.R.id.rl_snap_btn)
    RelativeLayout rlSnapBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_snap)
    ImageView ivSnap;
    @BindView(com.brivaro.doorbell.R.id.rl_video_btn)
    RelativeLayout rlVideoBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_video)
    ImageView ivVideo;
    @BindView(com.brivaro.doorbell.R.id.timer)
    Chronometer timer;
    @BindView(com.brivaro.doorbell.R.id.rv_date_selection)
    RecyclerView rvDateSelection;
    @BindView(com.brivaro.doorbell.R.id.ll_controller_parent)
    LinearLayout llControllerParent;
    @BindView(com.brivaro.doorbell.R.id.tv_open_cloud_btn)
    TextView tvOpenCloudBtn;
    @BindView(com.brivaro.doorbell.R.id.hs_ruler_view)
    HorizontalScaleView hsRulerView;

    /**
     * 录像播放器
     */
    private RecordManager recordPlayer;
    /**
     * True means sound is off. The mute buttons flip this before calling toggleMute, and
     * toggleMute only reads it.
     */
    private boolean muted = false;
    /**
     * 当前屏幕方向
     */
    private boolean previewPortrait = true;
    /**
     * Filled by XUtils in onCreate; the pixel sizes below are the ones the layout code reads.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Measured once by getScreenSize in onCreate and never remeasured. In landscape, the layout
     * code therefore uses the earlier width as the height.
     */
    private int screenWidthPx;
    private int screenHeightPx;
    private int statusHeightPx;
    /**
     * 录像保存的路径
     */
    private String recordPath = null;
    /**
     * Created in getIntentData; showLoading dereferences it without a check, so getIntentData must
     * run before any showLoading call.
     */
    private LoadingDialog loadingDialog;
    private SecurePrefs prefs;
    /**
     * Carries three message codes: 0 is the loading timeout, 1 runs moveToPointTime, 2 hides
     * loading after a seek has resumed playing.
     */
    private final WeakActivityHandler handler = new WeakActivityHandler(this);
    private String devId;
    private String userName;
    private TabBuddyInfo buddyInfo;
    /**
     * Set in getIntentData; itemClickEventResponse builds its own local Calendar instead of using
     * this one.
     */
    private Calendar calendar;
    /**
     * 当前操作类型 1 本地存储， 2 云服务
     */
    private int operationType;
    /**
     * Set only by onActionSelected, to whether that action changed the storage type.
     */
    private boolean typeChanged = false;
    /**
     * True between onValueChangeStart and onValueChangeEnd. It gates the floating time label and
     * stops playback timestamps from moving the ruler under the user's finger.
     */
    private boolean isSliding = false;
    /**
     * Set when a drag starts. It is cleared when playback reports state 0, or when moveToPointTime
     * rejects a target past the last file. While set, onShowRateAndTime leaves the ruler alone.
     */
    private boolean isSeeking = false;
    /**
     * Decided in refreshBuddyInfo from the buddy record for the current type. It picks the player
     * branch in refreshPlayerState and gates the pause, stop and replay lifecycle hooks.
     */
    private boolean hasRecordStorage;
    /**
     * Holds Integer entries parsed from comma-separated eight-digit tokens. itemClickEventResponse
     * turns an entry back into text and splits it at offsets 4 and 6.
     */
    private List dateList = null;
    private LinearLayoutManager layoutManager;
    private BackSeeDateSelectAdapter dateAdapter;
    /**
     * H264_DVR_FILE_DATA entries from the latest search, in the order the manager returned them.
     * Index 0 is played first, and the last entry bounds how far moveToPointTime may seek.
     */
    private List recordFileList;
    private boolean stoppedByUser = false;
    private DevEntityObj devEntity;
    /**
     * A date-time string whose first 11 characters are the date plus a space, as built by
     * itemClickEventResponse ("yyyy-MM-dd 00:00:00"). onValueChangeEnd keeps that prefix and
     * appends the ruler time.
     */
    private String playStartTime;
    /**
     * 滑动偏移值
     */
    private int seekOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before any of them is touched. getIntentData
        // must run before refreshBuddyInfo, which needs devId, userName and the dialog.
        // getScreenSize must also run before refreshBuddyInfo, because refreshPlayerState sizes
        // windows from the pixel fields.
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        setContentView(com.brivaro.doorbell.R.layout.c03_back_see_video_layout);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; refreshData receives the events.
        EventBus.getDefault().register(this);
        getIntentData();
        screenWidth = XUtils.getScreenWidth(this);
        screenHeight = XUtils.getScreenHeight(this);
        initData();
        showView();
        getScreenSize();
        refreshBuddyInfo();
        tvTimeShaft.setVisibility(View.GONE);
        // onShowRateAndTime feeds this ruler seconds since midnight through setMoveTime.
        hsRulerView.setScaleRange(0, 24);
        hsRulerView.setOnValueChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and ends any active recording before the fields are dropped.
        destroyBackSee();
        dateList = null;
        recordFileList = null;
        dateAdapter = null;
        recordPlayer = null;
        // Drops any pending timeout, seek or album-refresh work, so none of it runs against a
        // finished activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void getIntentData() {
        // Local storage is the default tab on entry.
        operationType = 1;
        calendar = Calendar.getInstance();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        // Without an entity, devId and userName stay null. refreshBuddyInfo then skips the lookup,
        // hasRecordStorage stays false and the placeholder is shown.
        if (devEntity != null) {
            devId = devEntity.getDevId();
            userName = devEntity.getUserName();
            devId = devEntity.getDevId();
        } else {
            ToastLog.logDebug(TAG, " DevEntityObj 数据为空... ");
        }
        // recordPath is fixed here for the whole visit. Recording saves to it, and stopVideo
        // refreshes the album at it.
        recordPath = PathUtils.getMediaPath();
    }

    private void initData() {
        PathUtils.getMediaPath();
        timer.setVisibility(View.GONE);
        timerLandscape.setVisibility(View.GONE);
        tvHeadDevNickLandscape.setText(R.string.xm_video_load_back_see);
        previewPortrait = true;
        // Colours the tabs and sets the landscape title for the current operationType.
        updateHeadTabs();
    }

    private void refreshPlayerState() {
        // The settings entry is hidden in both branches.
        rlVideoSet.setVisibility(View.INVISIBLE);
        // Without storage, the date strip, ruler and full-screen toggle are hidden and the control
        // buttons stop taking clicks. The placeholder image and text then follow the type: the
        // card hint for local, the cloud hint plus the open-cloud button for cloud.
        if (!hasRecordStorage) {
            llNoneParent.setVisibility(View.VISIBLE);
            showNoneLayout();
            ToastLog.logDebug(TAG, " 隐藏日历 ");
            rvDateSelection.setVisibility(View.GONE);
            rlFullScreenParent.setVisibility(View.GONE);
            hsRulerView.setVisibility(View.GONE);
            rlMuteBtn.setClickable(false);
            rlMuteBtnLandscape.setClickable(false);
            rlSnapBtn.setClickable(false);
            rlSnapBtnLandscape.setClickable(false);
            rlVideoBtn.setClickable(false);
            rlVideoBtnLandscape.setClickable(false);
            ivNoneVideoPlaceholder.setVisibility(View.VISIBLE);
            tvNoneVideoHint.setVisibility(View.VISIBLE);
            if (operationType == 1) {
                ivNoneVideoPlaceholder.setImageResource(R.drawable.c03_back_see_no_tfcard);
                tvNoneVideoHint.setText(R.string.xm_video_sd_none);
                tvNoneVideoHintTwo.setVisibility(View.VISIBLE);
                tvNoneVideoHintTwo.setText(R.string.xm_video_sd_none_operation);
                tvOpenCloudBtn.setVisibility(View.GONE);
            } else {
                ivNoneVideoPlaceholder.setImageResource(R.drawable.c03_back_see_icloud_none);
                tvNoneVideoHint.setText(R.string.xm_video_none_cloud_storage);
                tvNoneVideoHintTwo.setVisibility(View.GONE);
                tvOpenCloudBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // With storage, the controls are re-enabled. Then the steps run in order: size the
            // window, show loading, create a fresh player, fill the dates, and search. getPlayList
            // must follow startBackSee, because TimeShaftManager searches on the player registered
            // there.
            llNoneParent.setVisibility(View.GONE);
            rvDateSelection.setVisibility(View.VISIBLE);
            rlFullScreenParent.setVisibility(View.VISIBLE);
            hsRulerView.setVisibility(View.VISIBLE);
            rlMuteBtn.setClickable(true);
            rlMuteBtnLandscape.setClickable(true);
            rlSnapBtn.setClickable(true);
            rlSnapBtnLandscape.setClickable(true);
            rlVideoBtn.setClickable(true);
            rlVideoBtnLandscape.setClickable(true);
            adaptiveVideoWindow();
            showLoading();
            startBackSee();
            loadDateList();
            getPlayList();
        }
    }

    private void switchOrientation() {
        // Any requested orientation other than the two landscape values, including the default
        // unspecified one, counts as portrait. So the first tap asks for sensor landscape and the
        // next asks for portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ToastLog.logDebug(TAG, " switchOrientation() 切换横屏 ");
            previewPortrait = false;
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ToastLog.logDebug(TAG, " switchOrientation() 切换竖屏 ");
                previewPortrait = true;
            }
        }
        // An active recording's chronometer is moved to the view that matches the new orientation.
        updateTimerView();
    }

    @Override
    public void itemClickEventResponse(int position, int prevPos) {
        // Playback is paused before searching the chosen day; the search results restart it
        // through searchResult.
        showLoading();
        pauseBackSee();
        // The date is read at prevPos, and the same index is marked selected at the end. A numeric
        // entry such as YYYYMMDD is cut at 4 and 6 into "YYYY-MM-DD 00:00:00".
        String dateStr = dateList.get(prevPos).toString();
        ToastLog.logDebug(TAG, " 时间选取 dateStr: ", dateStr);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(dateStr)) {
            String preDate = dateStr.substring(0, 4);
            String midDate = dateStr.substring(4, 6);
            String dayDate = dateStr.substring(6);
            String playDate = preDate + "-" + midDate + "-" + dayDate;
            playStartTime = playDate + " 00:00:00";
        }
        ToastLog.logDebug(TAG, " 时间选取 playStartTime: ", playStartTime);
        // Calendar months are zero-based, hence the minus one. The time is set to midnight, so the
        // searches cover the chosen day from its start.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(dateStr.substring(0, 4)),
                Integer.parseInt(dateStr.substring(4, 6)) - 1,
                Integer.parseInt(dateStr.substring(6)), 0
                , 0, 0);
        ToastLog.logDebug(TAG, " itemClickEventResponse(): ",
                "\n", Integer.parseInt(dateStr.substring(0, 4)),
                "\n", Integer.parseInt(dateStr.substring(4, 6)) - 1,
                "\n", Integer.parseInt(dateStr.substring(6)));
        ToastLog.logDebug(TAG, " itemClickEventResponse() operationType: ", operationType);
        // Local storage is searched by file and by time; the cloud is searched by time only.
        if (operationType == 1) {
            TimeShaftManager.getInstance().searchRecordByFile(operationType, calendar);
        }
        TimeShaftManager.getInstance().searchRecordByTime(operationType, calendar);
        updateDateAdapter(true, prevPos);
    }

    /**
     * Sizes the video container for the current orientation, toggling the window's full-screen
     * flag to match.
     */
    public void adaptiveVideoWindow() {
        llNoneParent.setVisibility(View.GONE);
        ToastLog.logDebug(TAG, " 设置窗口尺寸 ");
        rlVideoSurfViewSdParent.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams) rlVideoSurfViewSdParent.getLayoutParams();
        // Portrait uses the full width at 16:9; for example, 1080 px wide gives 1080 * 9 / 16 =
        // 607 px high after integer division.
        if (previewPortrait) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = this.screenWidthPx;
            lpWnd.height = this.screenWidthPx * 9 / 16;
            ToastLog.logDebug(TAG, " adaptiveVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        } else {
            // Landscape swaps the measured sides and adds two status-bar heights to the width. For
            // example, 1080 by 2160 with a 60 px status bar gives 2280 by 1080.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + 2 * statusHeightPx;
            lpWnd.height = this.screenWidthPx;
            ToastLog.logDebug(TAG, " adaptiveVideoWindow() 横屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        }
        rlVideoSurfViewSdParent.setLayoutParams(lpWnd);
    }

    /**
     * A new record player is created on every call and replaces the field after the previous one
     * is released. The stream argument follows operationType: 1 for local, 2 for cloud.
     */
    public void startBackSee() {
        showLoading();
        ToastLog.logDebug(TAG, " backSee() devId: ", devId);
        // Any previous player is stopped and released before replacing it. stopVideo runs first so
        // that an ongoing recording is closed and added to the album.
        if (recordPlayer != null) {
            stopVideo();
            recordPlayer.release();
        }
        if (operationType == 1) {
            recordPlayer = DeviceManager.getInstance()
                    .createRecordPlayer(rlVideoSurfViewSdParent, devId, 1);
        } else {
            recordPlayer = DeviceManager.getInstance()
                    .createRecordPlayer(rlVideoSurfViewSdParent, devId, 2);
        }
        // 视频播放后的结果回调显示
        recordPlayer.setOnMediaManagerListener(this);
        // The new player must also replace the old one in TimeShaftManager, or later searches
        // would go to the released instance. Search results reach searchResult through the
        // listener registered just above.
        TimeShaftManager.getInstance().setRecordManager(recordPlayer);
    }

    /**
     * Silences the player's sound. The icons switch to the muted look only when muted is true,
     * which is the case whenever toggleMute routes here.
     */
    public void closePlay() {
        ToastLog.logDebug(TAG, " closePlay() 回放 ");
        if (recordPlayer != null) {
            ToastLog.logDebug(TAG, " 关闭外放，开启静音 ");
            recordPlayer.closeVoiceBySound();
        }
        if (muted) {
            ivMute.setImageResource(R.drawable.xm_mute_open_def);
            ivMuteLandscape.setImageResource(R.drawable.xm_mute_open);
        }
    }

    /**
     * Used on destroy. Ends recording and releases the player, but leaves the field set, which
     * onDestroy then clears.
     */
    public void destroyBackSee() {
        if (recordPlayer != null) {
            stopVideo();
            ToastLog.logDebug(TAG, " desBackSee() 销毁回放 ");
            recordPlayer.release();
        } else {
            ToastLog.logDebug(TAG, " desBackSee() 销毁回放失败 ");
        }
        if (muted) {
            muted = false;
        }
    }

    /**
     * With a null calendar the searches run without a chosen day; the results arrive through
     * searchResult.
     */
    public void getPlayList() {
        ToastLog.logDebug(TAG, " getPlayList() operationType: ", operationType);
        if (operationType == 1) {
            TimeShaftManager.getInstance().searchRecordByFile(operationType, null);
        }
        TimeShaftManager.getInstance().searchRecordByTime(operationType, null);
    }

    @Override
    public void onActionSelected(int actionType) {
        // Action 7 selects local storage and 8 selects cloud; any other value keeps the type but
        // still reloads below. Unlike refreshView, the header tabs are not restyled here.
        switch (actionType) {
            case 7:
                typeChanged = operationType != 1;
                operationType = 1;
                tvHeadDevNickLandscape.setText(R.string.xm_video_load_back_see);
                break;
            case 8:
                typeChanged = operationType != 2;
                operationType = 2;
                tvHeadDevNickLandscape.setText(R.string.xm_video_cloud_back_see);
                break;
        }
        // Dates are reloaded for the type, the current stream is paused, and refreshBuddyInfo
        // re-decides storage, which may build a new player.
        loadDateList();
        pauseBackSee();
        refreshBuddyInfo();
    }

    /**
     * Stores physical pixel sizes for adaptiveVideoWindow and showNoneLayout.
     */
    public void getScreenSize() {
        screenWidthPx = ScreenUtils.getScreenWidth(this);
        screenHeightPx = ScreenUtils.getScreenHeight(this);
        statusHeightPx = ScreenUtils.getStatusBarHeight(this);
        ToastLog.logDebug(TAG, " getScreenSize() screenWidthPx: ", screenWidthPx,
                " screenHeightPx: ", screenHeightPx, " statusHeightPx: ", statusHeightPx);
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute attribute, MsgContent ex) {
        // Only logs; buffering completion changes no state.
        ToastLog.logDebug(TAG, " onVideoBufferEnd() 视频缓冲结束的回调 " +
                "attribute: ", attribute, " ex: ", ex);
    }

    public void loadDateList() {
        // A new horizontal layout manager is installed on every call.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDateSelection.setLayoutManager(layoutManager);
        if (prefs == null) {
            prefs = new SecurePrefs(this);
        }
        // The list is cleared in place rather than replaced, so an adapter built on it keeps the
        // same list object.
        if (dateList != null) {
            dateList.clear();
        } else {
            dateList = new ArrayList();
        }
        String dateStr;
        if (operationType == 1) {
            // The saved list is keyed by devId plus the type suffix. When the saved value is
            // blank, the intent extra with the same name is used instead.
            dateStr = prefs.getStringOr(devId + "date_local_list", "");
            if (org.apache.commons.lang3.StringUtils.isBlank(dateStr)) {
                dateStr = getIntent().getStringExtra("date_local_list");
            } else {
                ToastLog.logDebug(TAG, " 共享数据不为空 ");
            }
            ToastLog.logDebug(TAG, " 本地数据日历 dateStr: ", dateStr);
        } else {
            // 云
            dateStr = prefs.getStringOr(devId + "date_cloud_list", "");
            if (org.apache.commons.lang3.StringUtils.isBlank(dateStr)) {
                dateStr = getIntent().getStringExtra("date_cloud_list");
            } else {
                ToastLog.logDebug(TAG, " 共享数据不为空 ");
            }
            ToastLog.logDebug(TAG, " 云数据日历 dateStr: ", dateStr);
        }
        // Each comma-separated token is parsed as an Integer, so two eight-digit tokens yield two
        // entries. A non-numeric token would throw NumberFormatException.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(dateStr)) {
            String[] data = dateStr.split(",");
            // 要处理的日期不为空
            if (data != null && data.length > 0) {
                for (int index = 0; index < data.length; index++) {
                    dateList.add(Integer.parseInt(data[index]));
                }
            }
        } else {
            ToastLog.logDebug(TAG, " 没有保存数据，首次使用 ");
        }
        // A position of -1 means no date is marked selected.
        updateDateAdapter(false, -1);
    }

    public void updateDateAdapter(boolean flag, int position) {
        ToastLog.logDebug(TAG, " setAdapter() start isSelect: ", flag, " selectIndex: ", position);
        // The adapter is built once and later refreshed in place. With an empty date list it is
        // left exactly as it was.
        if (dateList != null && dateList.size() > 0) {
            if (dateAdapter == null) {
                dateAdapter = new BackSeeDateSelectAdapter(BackSeeVideoActivity.this,
                        dateList, this);
                dateAdapter.setSelectIndex(position);
                rvDateSelection.setAdapter(dateAdapter);
            } else {
                dateAdapter.setSelectIndex(position);
                dateAdapter.updateData(dateList);
            }
        } else {
            ToastLog.logDebug(TAG, " 没有日期数据集合 ");
        }
    }

    /**
     * Shows the empty-state container in place of the video, sized by the same orientation rules
     * as adaptiveVideoWindow.
     */
    public void showNoneLayout() {
        // Hiding loading here also cancels the pending timeout message.
        hideLoading();
        llNoneParent.setVisibility(View.VISIBLE);
        rvDateSelection.setVisibility(View.GONE);
        rlFullScreenParent.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams) llNoneParent.getLayoutParams();
        if (previewPortrait) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenWidthPx;
            lpWnd.height = screenWidthPx * 9 / 16;
            ToastLog.logDebug(TAG, " adaptiveVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + 2 * statusHeightPx;
            lpWnd.height = this.screenWidthPx;
            ToastLog.logDebug(TAG, " adaptiveVideoWindow() 横屏 lpWnd.width: ", lpWnd.width,
                    " lpWnd.height: ", lpWnd.height);
        }
        llNoneParent.setLayoutParams(lpWnd);
        // Local shows the missing-card image and two hint lines; cloud shows the cloud image and
        // hides the second line.
        if (operationType == 1) {
            ivNoneVideoPlaceholder.setVisibility(View.VISIBLE);
            ivNoneVideoPlaceholder.setImageResource(R.drawable.c03_back_see_no_tfcard);
            tvNoneVideoHint.setVisibility(View.VISIBLE);
            tvNoneVideoHint.setText(R.string.xm_video_sd_none);
            tvNoneVideoHintTwo.setVisibility(View.VISIBLE);
            tvNoneVideoHintTwo.setText(R.string.xm_video_sd_none_operation);
        } else {
            ivNoneVideoPlaceholder.setVisibility(View.VISIBLE);
            ivNoneVideoPlaceholder.setImageResource(R.drawable.c03_back_see_icloud_none);
            tvNoneVideoHint.setVisibility(View.VISIBLE);
            tvNoneVideoHint.setText(R.string.xm_video_none_cloud_storage);
            tvNoneVideoHintTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onValueChangeStart() {
        ToastLog.logDebug(TAG, " 滑动中 ");
        // isSeeking is raised together with isSliding, so playback timestamps keep off the ruler
        // until the seek actually plays.
        isSliding = true;
        isSeeking = true;
    }

    /**
     * Reapplies the current muted state to the player and icons without changing it. This lets it
     * be called after a new stream starts, in onMediaPlayState and reBackSee, as well as after a
     * click has flipped the flag.
     */
    public void toggleMute() {
        ToastLog.logDebug(TAG, " isSelectMute() isSelectMute: ", muted);
        if (muted) {
            closePlay();
        } else {
            openPlay();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        // Removes every queued timeout message, so a dialog closed here is not later marked
        // failed.
        handler.removeMessages(0);
    }

    /**
     * Despite its name, the argument is the full date-time string assembled in onValueChangeEnd.
     * Requires recordPlayer to be non-null.
     */
    public void moveToPointTime(String hourMinSec) {
        showLoading();
        Calendar playCalender = TimeUtils.getNormalFormatCalender(hourMinSec);
        Calendar finalCalender = Calendar.getInstance();
        finalCalender.setTime(playCalender.getTime());
        finalCalender.set(Calendar.HOUR_OF_DAY, 23);
        finalCalender.set(Calendar.MINUTE, 59);
        finalCalender.set(Calendar.SECOND, 59);
        ToastLog.logDebug(TAG, " moveToPointTime() 年 ", playCalender.get(Calendar.YEAR));
        ToastLog.logDebug(TAG, " moveToPointTime() 月 ", playCalender.get(Calendar.MONTH));
        ToastLog.logDebug(TAG, " moveToPointTime() 日 ", playCalender.get(Calendar.DAY_OF_MONTH));
        ToastLog.logDebug(TAG, " moveToPointTime() 时 ", playCalender.get(Calendar.HOUR));
        ToastLog.logDebug(TAG, " moveToPointTime() 分 ", playCalender.get(Calendar.MINUTE));
        ToastLog.logDebug(TAG, " moveToPointTime() 秒 ", playCalender.get(Calendar.SECOND));
        ToastLog.logDebug(TAG, " moveToPointTime() 滑动 秒 ", seekOffset);
        ToastLog.logDebug(TAG, " moveToPointTime() 滑动 毫秒 ", playCalender.getTimeInMillis());
        long calenderInMillis = playCalender.getTimeInMillis();
        ToastLog.logDebug(TAG, " 滑动录像的时间点 毫秒 playCalendarTimeInMillis: ", calenderInMillis);
        // 获取到有效时间范围内的时间点，去请求播放
        if (recordFileList != null && recordFileList.size() > 0) {
            int fileIndex = recordFileList.size() - 1;
            String endTimeStr = ((H264_DVR_FILE_DATA) recordFileList.get(fileIndex)).getEndTimeOfYear();
            if (org.apache.commons.lang3.StringUtils.isNotBlank(endTimeStr)) {
                Calendar endCalendar = TimeUtils.getNormalFormatCalender(endTimeStr);
                long endCalenderInMillis = endCalendar.getTimeInMillis();
                ToastLog.logDebug(TAG, " 最后一条录像的截止时间点 毫秒 timeInMillis: ", endCalenderInMillis);
                if (endCalenderInMillis <= calenderInMillis) {
                    isSeeking = false;
                    hideLoading();
                    ToastLog.toastShortMessage(this, "超出可播放的范围，请查看之前时间点录像");
                    return;
                }
            }
        }
        // Millisecond time is cut to its first 10 digits, which gives whole seconds for current
        // epoch values: a 13-digit millisecond count loses its last three digits.
        String timeStr = String.valueOf(playCalender.getTimeInMillis());
        if (org.apache.commons.lang3.StringUtils.isNotBlank(timeStr) && timeStr.length() > 10) {
            timeStr = timeStr.substring(0, 10);
        }
        ToastLog.logDebug(TAG, " moveToPointTime() 滑动 秒 ", timeStr);
        recordPlayer.seekToTime(seekOffset, Integer.parseInt(timeStr));
    }

    public void showLoading() {
        // Each call queues another timeout message 0 after 15 seconds. hideLoading removes all of
        // them at once.
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
        handler.sendEmptyMessageDelayed(0, 15000L);
    }

    /**
     * Turns the player's sound on when not muted, and switches both mute icons to the sound-on
     * look.
     */
    public void openPlay() {
        ToastLog.logDebug(TAG, " openPlay() 回放 ");
        if (recordPlayer != null) {
            if (!muted) {
                ToastLog.logDebug(TAG, " openPlay() 开启外放，关闭静音 ");
                recordPlayer.openVoiceBySound();
            }
        }
        if (!muted) {
            ivMute.setImageResource(R.drawable.xm_mute_close_def);
            ivMuteLandscape.setImageResource(R.drawable.xm_mute_close);
        }
    }

    /**
     * Runs after a tab click has already set operationType. It restyles the tabs, reloads dates,
     * pauses the stream and re-decides storage.
     */
    public void refreshView() {
        updateHeadTabs();
        loadDateList();
        pauseBackSee();
        refreshBuddyInfo();
    }

    public void pauseBackSee() {
        ToastLog.logDebug(TAG, " pauseBackSee() start operationType: ", operationType);
        // Pausing keeps the player, so reBackSee can later resume it with rePlay.
        if (recordPlayer != null) {
            ToastLog.logDebug(TAG, " pauseLive() 暂停回放 ");
            recordPlayer.pausePlay();
        } else {
            ToastLog.logDebug(TAG, " pauseLive() 暂停回放失败 ");
        }
    }

    public void playFirstRecord() {
        // Plays from the first file's start time to 23:59:59 of that same day. For example, a file
        // starting at 08:15:00 yields the range 08:15:00 to 23:59:59.
        if (recordFileList != null && recordFileList.size() > 0) {
            H264_DVR_FILE_DATA obj = (H264_DVR_FILE_DATA) recordFileList.get(0);
            if (obj != null) {
                // 组装时间
                Calendar startCalendar = TimeUtils.getNormalFormatCalender(obj.getStartTimeOfYear());
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(startCalendar.getTime());
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                recordPlayer.startPlay(startCalendar, endCalendar);
            } else {
                ToastLog.logDebug(TAG, " 卡 没有可播放的第一个文件，提示没有数据... ");
            }
        } else {
            ToastLog.logDebug(TAG, " 卡 播放会看数据时，recordList is null... ");
            showNoneLayout();
        }
    }

    /**
     * Called from onRestart after onStop stopped the stream. It replays and then reapplies the
     * mute state to the resumed audio.
     */
    public void reBackSee() {
        if (recordPlayer != null) {
            ToastLog.logDebug(TAG, " reBackSee() 重新播放回放 ");
            ToastLog.logDebug(TAG, " reBackSee() streamType: ", recordPlayer.getStreamType());
            ToastLog.logDebug(TAG, " reBackSee() 当前页面再次获取焦点 播放已暂停的回放 ");
            showLoading();
            recordPlayer.rePlay();
            toggleMute();
        }
    }

    public void updateTimerView() {
        ToastLog.logDebug(TAG, " 录像过程中，横竖屏切换，展示本地计时器View位置  ");
        // Called from switchOrientation, which can run before a player exists; no player means
        // no recording.
        boolean record = recordPlayer != null && recordPlayer.isRecord();
        ToastLog.logDebug(TAG, " screenDirectionChangeShowVideoTag() 录像是否开启 record: ",
                record, " previewPortrait: ", previewPortrait);
        // Only one chronometer is shown at a time, the one matching the current orientation.
        if (record) {
            if (previewPortrait) {
                timer.setVisibility(View.VISIBLE);
                timerLandscape.setVisibility(View.GONE);
            } else {
                timer.setVisibility(View.GONE);
                timerLandscape.setVisibility(View.VISIBLE);
            }
        } else {
            timer.setVisibility(View.GONE);
            timerLandscape.setVisibility(View.GONE);
        }
    }

    @Override
    public void onValueChangeEnd(String hourMinSec, int offset) {
        // The offset is stored for the seekToTime call that message 1 triggers.
        seekOffset = offset;
        ToastLog.logDebug(TAG, " 滑动停止 hourMinSec: ", hourMinSec);
        tvTimeShaft.setVisibility(View.GONE);
        isSliding = false;
        // Needs playStartTime to be at least 11 characters long; refreshBuddyInfo and
        // itemClickEventResponse both set it before any drag. The date prefix is kept and the
        // ruler's time appended, for example "YYYY-MM-DD " plus "08:30:00".
        playStartTime = playStartTime.substring(0, 11);
        ToastLog.logDebug(TAG, " 11 playStartTime: ", playStartTime);
        playStartTime = playStartTime + hourMinSec;
        ToastLog.logDebug(TAG, " 22 playStartTime: ", playStartTime);
        // The seek itself runs through handler message 1, which calls moveToPointTime with this
        // string.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onValueChanging(String now) {
        ToastLog.logDebug(TAG, " 接收时间轴滑动回调时间 secs: ", now);
        // The floating label follows the drag only while sliding, and is hidden when the callback
        // passes a blank time.
        if (isSliding) {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(now)) {
                tvTimeShaft.setVisibility(View.VISIBLE);
                tvTimeShaft.setText(now);
            } else {
                tvTimeShaft.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both chronometers start from the same base so that either one shows the right elapsed time
     * after a rotation; only the one for the current orientation is made visible.
     */
    public void startTimer() {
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
     * The selected tab gets the highlight colour and underline, the other gets the grey colour;
     * the landscape title follows the type.
     */
    public void updateHeadTabs() {
        if (operationType == 1) {
            tvHeadLocalBackSeeType.setTextColor(getResources().getColor(R.color.xm_FF7316));
            viewHeadLocalBackSeeUnderline.setVisibility(View.VISIBLE);
            tvHeadCloudBackSeeType.setTextColor(getResources().getColor(R.color.xm_666666));
            viewHeadCloudBackSeeUnderline.setVisibility(View.GONE);
            tvHeadDevNickLandscape.setText(R.string.xm_video_load_back_see);
        } else {
            tvHeadLocalBackSeeType.setTextColor(getResources().getColor(R.color.xm_666666));
            viewHeadLocalBackSeeUnderline.setVisibility(View.GONE);
            tvHeadCloudBackSeeType.setTextColor(getResources().getColor(R.color.xm_FF7316));
            viewHeadCloudBackSeeUnderline.setVisibility(View.VISIBLE);
            tvHeadDevNickLandscape.setText(R.string.xm_video_cloud_back_see);
        }
    }

    public void snapImage(String savePath) {
        ToastLog.logDebug(TAG, " snapImage() 回放 ");
        // The capture is skipped without a player, but the album refresh and the toast below still
        // run.
        if (recordPlayer != null) {
            recordPlayer.capture(savePath);
        }
        // The album refresh is delayed by 300 ms, presumably to give the capture time to write the
        // file.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        DoorbellUtils.getInstance(BackSeeVideoActivity.this)
                                .refreshAlbum(savePath, false);
                    }
                },
                300L
        );
        ToastLog.toastShortRes(this, R.string.save_file_album_hint);
    }

    /**
     * Toggles recording. If a recording is running it is stopped and saved; otherwise the timer
     * starts, the icons switch, and recording begins at the given path.
     */
    public void startVideo(String videoPath) {
        if (recordPlayer != null) {
            boolean record = recordPlayer.isRecord();
            ToastLog.logDebug(TAG, " 录像是否开启 record: ", record);
            if (record) {
                stopVideo();
                ToastLog.toastShortRes(this, R.string.save_file_album_hint);
            } else {
                startTimer();
                ivVideo.setImageResource(R.drawable.xm_video_open_def);
                ivVideoLandscape.setImageResource(R.drawable.xm_video_open);
                recordPlayer.startRecord(videoPath);
                ToastLog.toastShortRes(this, R.string.xm_video_start);
            }
        } else {
            ToastLog.logDebug(TAG, " startVideo() recordPlayer is null... ");
        }
    }

    /**
     * Ends any recording before stopping playback, so the saved file is closed while the stream is
     * still open.
     */
    public void stopBackSee() {
        ToastLog.logDebug(TAG, " stopBackSee() start... ");
        if (recordPlayer != null) {
            ToastLog.logDebug(TAG, " stopBackSee() 停止回放 ");
            stopVideo();
            recordPlayer.stopPlay();
        } else {
            ToastLog.logDebug(TAG, " stopBackSee() 停止回放失败 ");
        }
    }

    public void stopVideo() {
        ToastLog.logDebug(TAG, " stopVideo() 停止回放录像 ");
        // Reads recordPlayer before its own null check, so callers only invoke this with a player
        // present.
        boolean record = recordPlayer.isRecord();
        ToastLog.logDebug(TAG, " stopVideo() record: ", record);
        if (record) {
            resetTimer();
            // The album is refreshed for recordPath with the flag true, while the snapshot path
            // uses false.
            DoorbellUtils.getInstance(BackSeeVideoActivity.this).refreshAlbum(recordPath, true);
            if (recordPlayer != null) {
                recordPlayer.stopRecord();
            } else {
                ToastLog.logDebug(TAG, " stopVideo() 停止回放录像失败 ");
            }
        }
        // The record icons are reset to their off look even when no recording was active.
        ivVideo.setImageResource(R.drawable.xm_video_close_def);
        ivVideoLandscape.setImageResource(R.drawable.xm_video_close);
    }

    /**
     * Rewinds and hides both chronometers.
     */
    public void resetTimer() {
        timer.setBase(SystemClock.elapsedRealtime());
        timer.stop();
        timer.setVisibility(View.GONE);
        timerLandscape.setBase(SystemClock.elapsedRealtime());
        timerLandscape.stop();
        timerLandscape.setVisibility(View.GONE);
    }

    /**
     * Portrait shows the top header, full-screen toggle and bottom controls; landscape shows only
     * the landscape control overlay.
     */
    public void showView() {
        ToastLog.logDebug(TAG, " showView() previewPortrait: ", previewPortrait);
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

    public void refreshBuddyInfo() {
        // Every refresh resets the playback anchor to the current time, replacing any date chosen
        // earlier.
        playStartTime = TimeUtils.formatTimesByYear(System.currentTimeMillis());
        // When a name is blank the lookup is skipped, and the previous buddyInfo, if any, is used
        // again.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(userName) && org.apache.commons.lang3.StringUtils.isNotBlank(devId)) {
            buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
        } else {
            ToastLog.logDebug(TAG, " buddy 数据为空... ");
        }
        // Local storage follows the stored storage flag. Cloud counts as present only when the
        // cloud status is exactly "open". If there is no record, hasRecordStorage keeps its
        // previous value.
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            if (operationType == 1) {
                hasRecordStorage = buddyInfo.getC03StorageState();
            } else {
                String cloudStatus = buddyInfo.getCloud_status();
                hasRecordStorage = org.apache.commons.lang3.StringUtils.isNotBlank(cloudStatus) && "open".equals(cloudStatus);
            }
        }
        refreshPlayerState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lifecycle hooks act only when storage exists, because only then was a player
        // created.
        if (hasRecordStorage) {
            pauseBackSee();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (hasRecordStorage) {
            // Stopping here also ends any recording; onRestart later resumes through reBackSee.
            stopBackSee();
            stoppedByUser = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (hasRecordStorage) {
            reBackSee();
        }
    }

    /**
     * Delivered on the main thread, so views and finish can be used directly. Only type 223 is
     * handled, and within it counts 28 and 27.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage message) {
        int refreshCode = message.getType();
        ToastLog.logDebug(TAG, " 回放界面接收响应 refreshCode: ", refreshCode);
        switch (refreshCode) {
            case 223:
                int eventType = message.getCount();
                ToastLog.logDebug(TAG, " 回放界面 eventType: ", eventType);
                switch (eventType) {
                    case 28:
                        // For count 28, a broadcast is sent, the buddy record for this device and
                        // the current user is deleted, and the device is removed from the device
                        // list before closing.
                        ActivityNavigator.getInstance().sendBroadcast(this, 223);
                        BuddyInfoService.getInstance().deleteByBid(this.devId,
                                AppHolder.getDoorBellService().getUserName());
                        DeviceListManager.getInstance().removeDevice(this.devId);
                        finish();
                        break;
                    case 27:
                        finish();
                        break;
                }
                break;
            default:
                ToastLog.logDebug(TAG, " 拦截其它响应 ");
                break;
        }
    }

    @OnClick(
            {
                    com.brivaro.doorbell.R.id.rl_video_back, com.brivaro.doorbell.R.id.iv_video_back_landscape,
                    com.brivaro.doorbell.R.id.rl_head_local_back_see_type, com.brivaro.doorbell.R.id.rl_head_cloud_back_see_type,
                    com.brivaro.doorbell.R.id.rl_video_set, com.brivaro.doorbell.R.id.rl_full_screen_parent,
                    com.brivaro.doorbell.R.id.rl_mute_btn, com.brivaro.doorbell.R.id.rl_mute_btn_landscape,
                    com.brivaro.doorbell.R.id.rl_snap_btn, com.brivaro.doorbell.R.id.rl_snap_btn_landscape,
                    com.brivaro.doorbell.R.id.rl_video_btn, com.brivaro.doorbell.R.id.rl_video_btn_landscape,
                    com.brivaro.doorbell.R.id.tv_open_cloud_btn
            }
    )
    public void onViewClicked(View view) {
        Intent intent = null;
        // The settings and open-cloud cases only build an intent; it is sent after the switch.
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.rl_video_back:
                finish();
                break;
            case com.brivaro.doorbell.R.id.iv_video_back_landscape:
                switchOrientation();
                break;
            case com.brivaro.doorbell.R.id.rl_head_local_back_see_type:
                // Tapping the tab that is already selected does nothing, so no redundant reload
                // happens.
                if (operationType == 1) {
                    ToastLog.logDebug(TAG, " 重复选取，拦截 ");
                    break;
                }
                operationType = 1;
                refreshView();
                break;
            case com.brivaro.doorbell.R.id.rl_head_cloud_back_see_type:
                if (operationType == 2) {
                    ToastLog.logDebug(TAG, " 重复选取，拦截 ");
                    break;
                }
                operationType = 2;
                refreshView();
                break;
            case com.brivaro.doorbell.R.id.rl_video_set:
                intent = new Intent("com.brivaro.doorbell.C03SettingsActivity");
                break;
            case com.brivaro.doorbell.R.id.rl_full_screen_parent:
                switchOrientation();
                break;
            case com.brivaro.doorbell.R.id.rl_mute_btn:
            case com.brivaro.doorbell.R.id.rl_mute_btn_landscape:
                // The flag is flipped first, and toggleMute then applies the new state.
                muted = !muted;
                toggleMute();
                break;
            case com.brivaro.doorbell.R.id.rl_snap_btn:
            case com.brivaro.doorbell.R.id.rl_snap_btn_landscape:
                // The snapshot directory is fetched fresh on each tap, while recording uses
                // recordPath, which is fixed in getIntentData.
                String localCapturePath = PathUtils.getMediaPath();
                if (!StringUtils.isStringNULL(localCapturePath)) {
                    snapImage(localCapturePath);
                } else {
                    ToastLog.toastShortRes(this, R.string.xm_snap_video_path);
                }
                break;
            case com.brivaro.doorbell.R.id.rl_video_btn:
            case com.brivaro.doorbell.R.id.rl_video_btn_landscape:
                if (!StringUtils.isStringNULL(recordPath)) {
                    startVideo(recordPath);
                } else {
                    ToastLog.toastShortRes(this, R.string.xm_snap_video_path);
                }
                break;
            case com.brivaro.doorbell.R.id.tv_open_cloud_btn:
                intent = new Intent("com.brivaro.doorbell.CloudServiceActivity");
                break;
        }
        if (intent != null) {
            // The implicit actions are limited to this app's package. Each carries the same device
            // entity this screen received.
            intent.setPackage(getPackageName());
            intent.putExtra("devEntityObj", devEntity);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources. This callback is only invoked when the
        // activity handles the change itself instead of being recreated.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            previewPortrait = false;
        } else {
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                previewPortrait = true;
            }
        }
        // The view set and video size are rebuilt before the superclass call.
        showView();
        adaptiveVideoWindow();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMediaPlayState(PlayerAttribute attribute, int state) {
        ToastLog.logDebug(TAG, " onMediaPlayState() attributeStr: ", JSON.toJSONString(attribute));
        // State 0 is normal play. The current mute state is reapplied to the new stream and the
        // window is resized.
        if (state == 0) {
            ToastLog.logDebug(TAG, " 播放正常 ");
            toggleMute();
            adaptiveVideoWindow();
            // After a seek, the dialog is closed through message 2 three seconds later instead of
            // at once; otherwise it closes immediately.
            if (isSeeking) {
                ToastLog.logDebug(TAG, " 播放正常 延迟取消等待 ");
                isSeeking = false;
                handler.sendEmptyMessageDelayed(2, 3000L);
            } else {
                hideLoading();
            }
        } else {
            // State 17 only logs, even while seeking.
            if (state == 17) {
                if (isSeeking) {
                    ToastLog.logDebug(TAG, " 滑动后缓冲完，重新播放 ");
                }
            }
            ToastLog.logDebug(TAG, " 其它播放状态 state: ", state);
        }
    }

    @Override
    public void onFailed(PlayerAttribute attribute, int msgId, int errorType) {
        ToastLog.logDebug(TAG, " onFailed() 播放失败 attribute: ", attribute, " msgId: ",
                msgId, " errorId: ", errorType);
        // Closing loading on failure also cancels the pending timeout, so the dialog is not later
        // marked failed.
        hideLoading();
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute attribute, boolean isVideo,
                                  String timeStr, String rateStr) {
        ToastLog.logDebug(TAG, " onShowRateAndTime() 显示码率和时间戳 " +
                "attribute: ", attribute, " isShowTime: ", isVideo, " time: ",
                timeStr, " rate: ", rateStr);
        // Playback timestamps drive the ruler only when nobody is dragging and no seek is pending.
        if (!StringUtils.isStringNULL(timeStr) && !isSliding) {
            Calendar calendar = TimeUtils.getNormalFormatCalender(timeStr);
            if (calendar != null) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                int sec = calendar.get(Calendar.SECOND);
                // The time is converted to seconds since midnight; for example, 08:30:15 gives
                // 8*3600 + 30*60 + 15 = 30615.
                int hourOffset = hour * 60 * 60;
                int minOffset = min * 60;
                if (!isSeeking) {
                    hsRulerView.setMoveTime(hourOffset + minOffset + sec);
                } else {
                    ToastLog.logDebug(TAG, " onShowRateAndTime() 滑动操作中 禁止滑尺进度自动走动 ");
                }
            }
        }
    }

    @Override
    public void searchResult(PlayerAttribute attribute, Object data) {
        ToastLog.logDebug(TAG, " searchResult() operationType: ", operationType);
        // A null result means no records, so the empty-state layout is shown.
        if (data != null) {
            if (recordFileList == null) {
                recordFileList = new ArrayList();
            } else {
                recordFileList.clear();
            }
            // An H264_DVR_FILE_DATA array marks a local result. The list is then filled from the
            // player's own file list rather than from the array passed in. The cast is valid
            // because startBackSee created the player for operationType 1.
            if (data instanceof H264_DVR_FILE_DATA[]) {
                // 本地回放
                ToastLog.logDebug(TAG, " searchResult() 本地回放 文件片段获取完成 直接播放片段1 ");
                if (operationType == 1) {
                    recordFileList.addAll(((DevRecordManager) recordPlayer).getFileDataList());
                }
                // Runs even if the type changed meanwhile. The list is then left empty, and
                // playFirstRecord shows the empty-state layout.
                playFirstRecord();
            } else {
                // 云回放
                if (operationType == 2) {
                    ToastLog.logDebug(TAG, " searchResult() 云回放 文件片段获取完成 直接播放片段1 ");
                    recordFileList.addAll(((CloudRecordManager) recordPlayer).getCloudMediaFiles().cloudMediaInfoToH264FileData());
                    playFirstRecord();
                }
            }
        } else {
            showNoneLayout();
        }
    }

    /**
     * Keeps only a weak reference, so queued timeout and seek messages do not hold the activity in
     * memory after it closes.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference weakActivity;
        private final String tag = "BackSeeVideoActivity_MyHandler";

        public WeakActivityHandler(BackSeeVideoActivity fragment) {
            this.weakActivity = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            BackSeeVideoActivity activity = (BackSeeVideoActivity) weakActivity.get();
            if (activity != null) {
                switch (message.what) {
                    // Timeout: the dialog is shown as failed and then closed.
                    case 0:
                        activity.loadingDialog.loadFailed();
                        activity.hideLoading();
                        break;
                    case 1:
                        // Runs the seek with the playStartTime assembled in onValueChangeEnd.
                        activity.moveToPointTime(activity.playStartTime);
                        break;
                    case 2:
                        activity.hideLoading();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }
}
