/*
 * Plays back recordings from a device's storage card, with a strip of days that have recordings, a
 * scrolling time axis, and mute, snapshot, record and orientation controls in portrait and
 * landscape sets. onCreateView reads the device from the arguments and builds the axis and record
 * manager; onActivityCreated then shows a no-card placeholder or asks TimeShaftManager for
 * calendar, files and time segments. Answers return through onHaveFileData, in two rounds, and
 * searchResult, which starts playback and refreshes the axis. Playback time scrolls the axis while
 * auto-scroll is on; a drag turns it off and seeks on release.
 */
package com.brivaro.doorbell.ui.activity.c03.home.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.doorbell.util.DoorbellUtils;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.c03.adapter.BackSeeLocalDateSelectAdapter;
import com.brivaro.doorbell.ui.activity.c03.adapter.RecordTimeAxisAdapter;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.widget.HorizontalScaleView;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.calendar.MediaFileCalendarManager;
import com.manager.device.media.playback.DevRecordManager;
import com.utils.TimeUtils;
import com.xm.ui.widget.XMRecyclerView;

import app.log.ToastLog;

import app.db3.BuddyInfoService;

import app.bratevia.TimeShaftManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import listener.BackSeeCallback;
import listener.DateSelectListener;

import app.util.PathUtils;

import app.util.ScreenUtils;

/**
 * Listens to three sources at once: calendar searches report to onHaveFileData, the record manager
 * reports play state, time and search results, and the date adapter reports taps to
 * itemClickEventResponse.
 */
public class CardBackSeeFragment extends Fragment implements MediaFileCalendarManager.OnMediaFileCalendarListener, DateSelectListener, MediaManager.OnRecordManagerListener {

    private final String logTag = "BackSee_CardBackSeeFragment";

    /**
     * Kept across view recreation: onCreateView inflates only when this is null and otherwise
     * reuses it, which is why onDestroyView detaches it from its old parent.
     */
    private View rootView;
    private ViewHolder viewHolder;
    private Unbinder unbinder;

    /**
     * Copied from the buddy record in initDevAndBuddy; stays false when the device or buddy is not
     * found, and false makes showUI show the no-card placeholder instead of searching.
     */
    private boolean storageState = false;

    private DevEntityObj devEntity;
    private String userName;
    private String devId;
    private TabBuddyInfo buddyInfo;

    /**
     * Media directory from PathUtils, read once in onCreateView; recordings are written there and
     * the album is refreshed with it when a recording stops.
     */
    private String videoPath = null;
    /**
     * Main-looper handler used to post adapter updates and the delayed album refresh; setHandler
     * can replace it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BackSeeCallback callback;
    /**
     * Toggled by either mute button; refreshMuteState turns it into a voice call and icon change,
     * and releaseBackSee resets it to false.
     */
    private boolean muted = false;

    /**
     * Created at most once by initRecordManager and set to null only by releaseBackSee; stopVideo
     * and updateRecordTimerVisibility read it before any null check, so they need it to exist.
     */
    private DevRecordManager recordManager;
    /**
     * 时间轴View
     */
    private XMRecyclerView timeAxisView;
    /**
     * Horizontal manager of the time axis; both seek paths position it with
     * scrollToPositionWithOffset.
     */
    private LinearLayoutManager timeAxisLayoutManager;
    private RecordTimeAxisAdapter timeAxisAdapter;

    private BackSeeLocalDateSelectAdapter dateSelectAdapter;


    /**
     * Copy of the record manager's file list after a file search; only its first entry is used, to
     * choose the day to play.
     */
    private List fileDataList;
    /**
     * Pixel width spanned by getSegmentCount() axis items, so it is the scale between a time and a
     * scroll offset; captured once in onCreateView.
     */
    private int screenWidthPx;
    private int screenHeightPx;
    private int statusHeightPx;
    /**
     * Monitor for autoScrollEnabled; every read and write of that flag goes through the two
     * accessors below that synchronize on it.
     */
    private final byte[] lock = new byte[1];

    /**
     * Chooses which control set and window size apply; set by onConfigurationChanged and
     * switchOrientation.
     */
    private boolean previewPortrait = true;

    /**
     * Set in onStop and cleared in onDestroyView, so onStart replays only after a stop that was
     * not followed by view destruction, and not on the first start.
     */
    private boolean needReplay = false;
    private boolean stopped = false;
    /**
     * True after a seek so playback time reports move the axis; a touch on the axis sets it false
     * so the user's drag is not overridden.
     */
    private boolean autoScrollEnabled = false;

    /**
     * Dates with recordings as integers in yyyyMMdd form, as itemClickEventResponse parses them by
     * substring; sorted ascending after each calendar round.
     */
    private List dateList = null;
    /**
     * Counts calendar rounds in onHaveFileData: round 1 clears dateList, round 2 shows the result
     * and resets this to 0.
     */
    private int cycleIndex = 0;

    private boolean isAutoScrollEnabled() {
        synchronized (lock) {
            return autoScrollEnabled;
        }
    }

    private void setAutoScrollEnabled(boolean enabled) {
        synchronized (lock) {
            autoScrollEnabled = enabled;
        }
    }


    /**
     * Stores the callback directly; onAttach only falls back to the host activity when this is
     * null.
     */
    public CardBackSeeFragment(BackSeeCallback callback) {
        this.callback = callback;
    }

    /**
     * The one the system calls when it restores the fragment; onAttach then takes the callback
     * from the hosting activity.
     */
    public CardBackSeeFragment() {
    }

    /**
     * Seeks playback to the time held in TimeShaftManager and moves the axis there, on the main
     * looper. The selected channel holds minutes of day and the selected index seconds, so times
     * is seconds of day. With step 10 min, 6 segments and width 1080 px, one item is 180 px; times
     * 3725 gives minutes 62, position 6 and offset (2 + 5/60) * 180 / 10 = 37.5, cast to 37 before
     * negation. Auto-scroll is re-enabled before the seek so later time reports follow playback.
     */
    private void dealWithSlideStop() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.showLoading();
                int times = TimeShaftManager.getInstance().getSelectedChannel() * 60 + TimeShaftManager.getInstance().getSelectedIndex();
                ToastLog.logDebug(logTag, " dealWithSlideStop() times: " + times);
                TimeShaftManager.getInstance().setSelectedIndex(times % 60);
                // 计算位置
                int timesStep = times / 60;
                int position = timesStep / TimeShaftManager.getInstance().getStepMinutes();
                float offsetApr = (timesStep % TimeShaftManager.getInstance().getStepMinutes() + TimeShaftManager.getInstance().getSelectedIndex() / 60.0f) * (screenWidthPx / TimeShaftManager.getInstance().getSegmentCount()) / TimeShaftManager.getInstance().getStepMinutes();
                timeAxisLayoutManager.scrollToPositionWithOffset(position, (int) offsetApr * -1);
                setAutoScrollEnabled(true);
                TimeShaftManager.getInstance().seekToTime(times);
            }
        });
    }

    /**
     * Converts the axis scroll into a selected time, but only while auto-scroll is off, which the
     * touch listener ensures during a drag. fset is how far the first visible item has moved left;
     * with 6 segments, step 10 min, width 1080 px and fset 100 px, seconds = 6*100*10*60/1080 =
     * 333, so channel = firstPos*10 + 5 and index = 33. With no children nothing changes.
     */
    private void dealWithTimeScrollEnd() {
        if (!isAutoScrollEnabled()) {
            int firstPos = timeAxisLayoutManager.findFirstVisibleItemPosition();
            if (timeAxisView.getChildCount() > 0) {
                View child = timeAxisView.getChildAt(0);
                int fset = child.getLeft() * -1;
                int seconds = (TimeShaftManager.getInstance().getSegmentCount() * fset * TimeShaftManager.getInstance().getStepMinutes() * 60) / screenWidthPx;
                ToastLog.logDebug(logTag, " dealWithTimeScrollEnd() firstPos: " + firstPos + " firstFset: " + fset + " seconds: " + seconds);
                int minutes = seconds / 60;
                TimeShaftManager.getInstance().setSelectedChannel(firstPos * TimeShaftManager.getInstance().getStepMinutes() + minutes);
                TimeShaftManager.getInstance().setSelectedIndex(seconds % 60);
            }
        }
    }

    /**
     * Must run before the time axis and window sizing, which all read these three values;
     * onCreateView calls it first.
     */
    public void getScreenSize() {
        ToastLog.logDebug(logTag, " 获取屏幕尺寸和状态栏高度 ");
        screenWidthPx = ScreenUtils.getScreenWidth(getActivity());
        screenHeightPx = ScreenUtils.getScreenHeight(getActivity());
        statusHeightPx = ScreenUtils.getStatusBarHeight(getActivity());
        ToastLog.logDebug(logTag, " getScreenSize() \n screenWidthPx: ", screenWidthPx
                , " \n screenHeightPx: ", screenHeightPx, " \n statusHeightPx: ", statusHeightPx);
    }


    /**
     * Holds the layout's views; the binding class fills each field when ButterKnife.bind runs in
     * the constructor.
     */
    static class ViewHolder {
        @BindView(com.brivaro.doorbell.R.id.rl_video_surf_view_sd_parent)
        RelativeLayout rlVideoSurfViewSdParent;
        @BindView(com.brivaro.doorbell.R.id.iv_none_video_placeholder)
        ImageView ivNoneVideoPlaceholder;
        @BindView(com.brivaro.doorbell.R.id.tv_none_video_hint)
        TextView tvNoneVideoHint;
        @BindView(com.brivaro.doorbell.R.id.tv_none_video_hint_two)
        TextView tvNoneVideoHintTwo;
        @BindView(com.brivaro.doorbell.R.id.ll_none_parent)
        LinearLayout llNoneParent;

        @BindView(com.brivaro.doorbell.R.id.rl_video_surf_view_parent)
        RelativeLayout rlVideoSurfViewParent;
        @BindView(com.brivaro.doorbell.R.id.tv_video_waiting)
        TextView tvVideoWaiting;
        @BindView(com.brivaro.doorbell.R.id.timer)
        Chronometer timer;
        @BindView(com.brivaro.doorbell.R.id.rl_full_screen_parent)
        RelativeLayout rlFullScreenParent;
        @BindView(com.brivaro.doorbell.R.id.iv_mute)
        ImageView ivMute;
        @BindView(com.brivaro.doorbell.R.id.rl_mute_btn)
        RelativeLayout rlMuteBtn;
        @BindView(com.brivaro.doorbell.R.id.iv_snap)
        ImageView ivSnap;
        @BindView(com.brivaro.doorbell.R.id.rl_snap_btn)
        RelativeLayout rlSnapBtn;
        @BindView(com.brivaro.doorbell.R.id.iv_video)
        ImageView ivVideo;
        @BindView(com.brivaro.doorbell.R.id.rl_video_btn)
        RelativeLayout rlVideoBtn;
        @BindView(com.brivaro.doorbell.R.id.tv_video_speed_btn)
        TextView tvVideoSpeedBtn;
        @BindView(com.brivaro.doorbell.R.id.ll_controller_parent)
        LinearLayout llControllerParent;
        @BindView(com.brivaro.doorbell.R.id.rv_local_date_selection)
        RecyclerView rvLocalDateSelection;

        @BindView(com.brivaro.doorbell.R.id.rl_timer_shaft)
        RelativeLayout rlTimerShaft;
        @BindView(com.brivaro.doorbell.R.id.hs_ruler_view)
        HorizontalScaleView hsRulerView;
        @BindView(com.brivaro.doorbell.R.id.tv_time_shaft)
        TextView tvTimeShaft;
        @BindView(com.brivaro.doorbell.R.id.ll_video_speed_controller_parent)
        LinearLayout llVideoSpeedControllerParent;
        @BindView(com.brivaro.doorbell.R.id.iv_video_back_landscape)
        ImageView ivVideoBackLandscape;
        @BindView(com.brivaro.doorbell.R.id.tv_head_dev_nick_landscape)
        TextView tvHeadDevNickLandscape;
        @BindView(com.brivaro.doorbell.R.id.timer_landscape)
        Chronometer timerLandscape;
        @BindView(com.brivaro.doorbell.R.id.iv_mute_landscape)
        ImageView ivMuteLandscape;
        @BindView(com.brivaro.doorbell.R.id.rl_mute_btn_landscape)
        RelativeLayout rlMuteBtnLandscape;
        @BindView(com.brivaro.doorbell.R.id.iv_snap_landscape)
        ImageView ivSnapLandscape;
        @BindView(com.brivaro.doorbell.R.id.rl_snap_btn_landscape)
        RelativeLayout rlSnapBtnLandscape;
        @BindView(com.brivaro.doorbell.R.id.iv_video_landscape)
        ImageView ivVideoLandscape;
        @BindView(com.brivaro.doorbell.R.id.rl_video_btn_landscape)
        RelativeLayout rlVideoBtnLandscape;
        @BindView(com.brivaro.doorbell.R.id.ll_controller_parent_landscape)
        LinearLayout llControllerParentLandscape;
        @BindView(com.brivaro.doorbell.R.id.rl_landscape_parent)
        RelativeLayout rlLandscapeParent;
        @BindView(com.brivaro.doorbell.R.id.rl_back_see_parent)
        RelativeLayout rlBackSeeParent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Horizontal layout for the date strip; must be set before updateDateSelectAdapter attaches
     * the adapter.
     */
    public void initDateSelectLayoutManager() {
        ToastLog.logDebug(logTag, " 设置布局管理器 ");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        viewHolder.rvLocalDateSelection.setLayoutManager(linearLayoutManager);
    }

    /**
     * Creates the axis adapter once from TimeShaftManager's segments, screen width, segment count
     * and step, and afterwards only notifies it. Needs timeAxisView and screenWidthPx set first,
     * and then also ensures the record manager exists.
     */
    public void initTimeAxis() {
        if (timeAxisAdapter == null) {
            timeAxisAdapter = new RecordTimeAxisAdapter(getActivity(), TimeShaftManager.getInstance().getSegments()
                    , screenWidthPx, TimeShaftManager.getInstance().getSegmentCount(), TimeShaftManager.getInstance().getStepMinutes());
            timeAxisView.setAdapter(timeAxisAdapter);
        } else {
            timeAxisAdapter.notifyDataSetChanged();
        }
        initRecordManager();
    }

    /**
     * Builds the axis in code once; because rootView is reused across onCreateView calls, an
     * existing axis makes this return early.
     */
    public void initTimeAxisView() {
        if (timeAxisView != null) {
            return;
        }
        RelativeLayout.LayoutParams timeAxisViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added with default layout params; the WRAP_CONTENT by MATCH_PARENT params below go to
        // the arrow image.
        timeAxisView = new XMRecyclerView(getActivity(), null);
        viewHolder.rlTimerShaft.addView(timeAxisView);

        // Arrow image added after the axis, so it draws on top of it, centred in the container as
        // the fixed time marker.
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.arrows);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        timeAxisViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolder.rlTimerShaft.addView(imageView, timeAxisViewLp);

        timeAxisLayoutManager = new LinearLayoutManager(getActivity());
        timeAxisLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeAxisView.setLayoutManager(timeAxisLayoutManager);
        // Every branch returns false so the RecyclerView still receives the events and scrolls
        // normally.
        timeAxisView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        ToastLog.logDebug(logTag, " 按下 移动 ");
                        setAutoScrollEnabled(false);
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    // On release the drag position becomes the selected time and playback seeks to
                    // it, which also re-enables auto-scroll.
                    case MotionEvent.ACTION_UP:
                        ToastLog.logDebug(logTag, " 离开 ");
                        dealWithTimeScrollEnd();
                        dealWithSlideStop();
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Applies the muted flag: closes the voice when muted, opens it when not.
     */
    public void refreshMuteState() {
        ToastLog.logDebug(logTag, " isSelectMute() isSelectMute: ", muted);
        if (muted) {
            closePlay();
        } else {
            openPlay();
        }
    }

    /**
     * With recordManager null only the icons change; when muted nothing happens at all.
     */
    public void openPlay() {
        ToastLog.logDebug(logTag, " openPlay() 回放 ");
        if (recordManager != null) {
            if (!muted) {
                ToastLog.logDebug(logTag, " openPlay() 开启外放，关闭静音 ");
                recordManager.openVoiceBySound();
            }
        }
        if (!muted) {
            viewHolder.ivMute.setImageResource(R.drawable.xm_mute_close_def);
            viewHolder.ivMuteLandscape.setImageResource(R.drawable.xm_mute_close);
        }
    }


    /**
     * type is only logged; pausing does nothing without a record manager.
     */
    public void pauseBackSee(int type) {
        ToastLog.logDebug(logTag, " pauseBackSee() start operationType: ", type);
        if (recordManager != null) {
            ToastLog.logDebug(logTag, " pauseLive() 暂停回放 ");
            recordManager.pausePlay();
        } else {
            ToastLog.logDebug(logTag, " pauseLive() 暂停回放失败 ");
        }
    }

    /**
     * Plays from the first file's start time to 23:59:59 of that same day, then syncs the axis to
     * the selected time. An empty or null list shows the no-video window; a null first entry only
     * logs. Needs recordManager to exist.
     */
    public void startPlayFromFileList() {
        if (fileDataList != null && fileDataList.size() > 0) {
            H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) fileDataList.get(0);
            if (fileData != null) {
                Calendar start = TimeUtils.getNormalFormatCalender(fileData.getStartTimeOfYear());
                Calendar end = Calendar.getInstance();
                end.setTime(start.getTime());
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);
                ToastLog.logDebug(logTag, " 卡 获取到播放的第一个文件，开始播放... ");
                // After this the two axis calls run; if auto-scroll is already on, the first
                // leaves the selection unchanged and the seek uses the stored time.
                recordManager.startPlay(start, end);
                dealWithTimeScrollEnd();
                dealWithSlideStop();
            } else {
                ToastLog.logDebug(logTag, " 卡 没有可播放的第一个文件，提示没有数据... ");
            }
        } else {
            ToastLog.logDebug(logTag, " 卡 播放会看数据时，localRecordList is null... ");
            adaptNoneVideoWindow();
        }
    }

    /**
     * Resumes playback stopped by onStop and reapplies the mute state, since the voice state is
     * set again after replay.
     */
    public void reBackSee() {
        if (recordManager != null) {
            ToastLog.logDebug(logTag, " reBackSee() 重新播放回放 ");
            ToastLog.logDebug(logTag, " reBackSee() streamType: ", recordManager.getStreamType());
            ToastLog.logDebug(logTag, " reBackSee() 当前页面再次获取焦点 播放已暂停的回放 ");
            callback.showLoading();
            recordManager.rePlay();
            refreshMuteState();
        }
    }


    /**
     * Shows the chronometer matching the current orientation while recording and hides both
     * otherwise; called after an orientation switch.
     */
    public void updateRecordTimerVisibility() {
        ToastLog.logDebug(logTag, " 录像过程中，横竖屏切换，展示本地计时器View位置  ");
        boolean record = recordManager.isRecord();
        ToastLog.logDebug(logTag, " screenDirectionChangeShowVideoTag() 录像是否开启 record: ", record
                , " previewPortrait: ", previewPortrait);
        if (record) {
            if (previewPortrait) {
                viewHolder.timer.setVisibility(View.VISIBLE);
                viewHolder.timerLandscape.setVisibility(View.GONE);
            } else {
                viewHolder.timer.setVisibility(View.GONE);
                viewHolder.timerLandscape.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.timer.setVisibility(View.GONE);
            viewHolder.timerLandscape.setVisibility(View.GONE);
        }
    }


    /**
     * Creates the date adapter once with this fragment as its listener, later only updating the
     * selection and data; isSelect is only logged. With an empty or null dateList nothing is
     * attached.
     */
    public void updateDateSelectAdapter(boolean isSelect, int selectIndex) {
        ToastLog.logDebug(logTag, " setAdapter() start isSelect: ", isSelect, " selectIndex: ", selectIndex);
        if (dateList != null && dateList.size() > 0) {
            if (dateSelectAdapter == null) {
                ToastLog.logDebug(logTag, " setAdapter() adapter is null : ", dateList.get(0));
                dateSelectAdapter = new BackSeeLocalDateSelectAdapter(getContext(), dateList, this);
                dateSelectAdapter.setSelectIndex(selectIndex);
            } else {
                ToastLog.logDebug(logTag, " setAdapter() adapter is not null... ");
                dateSelectAdapter.setSelectIndex(selectIndex);
                dateSelectAdapter.updateData(dateList);
            }
            viewHolder.rvLocalDateSelection.setAdapter(dateSelectAdapter);
            ToastLog.logDebug(logTag, " 创建 hashCode: ", viewHolder.rvLocalDateSelection.hashCode());
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * Runs from onActivityCreated. Without a card, hides the axis and fullscreen button, makes
     * every control button unclickable and shows the placeholder texts. With a card, shows
     * loading, sizes the video window and starts the searches whose results arrive through the
     * listener methods.
     */
    public void showUI() {

        // init adapter
        initDateSelectLayoutManager();
        updateDateSelectAdapter(false, -1);

        ToastLog.logDebug(logTag, " showUI() storageState: ", storageState);
        if (!storageState) {
            viewHolder.llNoneParent.setVisibility(View.VISIBLE);
            adaptNoneVideoWindow();
            ToastLog.logDebug(logTag, " 隐藏日历 ");
            viewHolder.rlFullScreenParent.setVisibility(View.GONE);
            viewHolder.rlTimerShaft.setVisibility(View.GONE);
            viewHolder.rlMuteBtn.setClickable(false);
            viewHolder.rlMuteBtnLandscape.setClickable(false);
            viewHolder.rlSnapBtn.setClickable(false);
            viewHolder.rlSnapBtnLandscape.setClickable(false);
            viewHolder.rlVideoBtn.setClickable(false);
            viewHolder.rlVideoBtnLandscape.setClickable(false);
            viewHolder.ivNoneVideoPlaceholder.setVisibility(View.VISIBLE);
            viewHolder.ivNoneVideoPlaceholder.setImageResource(R.drawable.c03_back_see_no_tfcard);
            viewHolder.tvNoneVideoHint.setVisibility(View.VISIBLE);
            viewHolder.tvNoneVideoHint.setText(R.string.xm_video_sd_none);
            viewHolder.tvNoneVideoHintTwo.setVisibility(View.VISIBLE);
            viewHolder.tvNoneVideoHintTwo.setText(R.string.xm_video_sd_none_operation);
        } else {
            callback.showLoading();
            viewHolder.llNoneParent.setVisibility(View.GONE);
            viewHolder.rvLocalDateSelection.setVisibility(View.VISIBLE);
            adaptVideoWindow();
            // Creates the manager only if initTimeAxis has not already done so, then re-registers
            // the listener.
            initRecordManager();
            getPlayList();
        }
    }

    /**
     * Toggles the portrait fullscreen button and controls against the landscape container
     * according to previewPortrait.
     */
    public void showView() {
        ToastLog.logDebug(logTag, " showView() previewPortrait: ", previewPortrait);
        if (previewPortrait) {
            viewHolder.rlFullScreenParent.setVisibility(View.VISIBLE);
            viewHolder.llControllerParent.setVisibility(View.VISIBLE);
            viewHolder.rlLandscapeParent.setVisibility(View.GONE);
        } else {
            viewHolder.rlFullScreenParent.setVisibility(View.GONE);
            viewHolder.llControllerParent.setVisibility(View.GONE);
            viewHolder.rlLandscapeParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a capture into imgPath and posts the album refresh 300 ms later rather than at
     * once. The saved-to-album toast is shown even when there is no record manager.
     */
    public void snapImage(String imgPath) {
        ToastLog.logDebug(logTag, " snapImage() 回放 ");
        if (recordManager != null) {
            recordManager.capture(imgPath);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DoorbellUtils.getInstance(getActivity()).refreshAlbum(imgPath, false);
            }
        }, 300);
        ToastLog.toastShortRes(getActivity(), R.string.save_file_album_hint);
    }

    /**
     * Plays the tapped day: stops current playback, parses dateList[dateIndex] as yyyyMMdd at
     * 00:00:00 and searches that day's files and time segments, whose results come back through
     * searchResult. position is not used.
     */
    @Override
    public void itemClickEventResponse(int position, final int dateIndex) {
        ToastLog.logDebug(logTag, " 点击事件响应 selectIndex: " + dateIndex);
        callback.showLoading();
        stopBackSee();
        int currentDate = (Integer) dateList.get(dateIndex);
        String dateStr = String.valueOf(currentDate);
        Calendar currentCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so the month digits are reduced by 1; substring(6) takes
        // the rest as the day.
        currentCalendar.set(Integer.parseInt(dateStr.substring(0, 4))
                , Integer.parseInt(dateStr.substring(4, 6)) - 1
                , Integer.parseInt(dateStr.substring(6))
                , 0, 0, 0);
        ToastLog.logDebug(logTag, " itemClickEventResponse(): ", "\n", Integer.parseInt(dateStr.substring(0, 4))
                , "\n", Integer.parseInt(dateStr.substring(4, 6)) - 1, "\n", Integer.parseInt(dateStr.substring(6)));

        TimeShaftManager.getInstance().searchRecordByFile(1, currentCalendar);
        TimeShaftManager.getInstance().searchRecordByTime(1, currentCalendar);

        ToastLog.logDebug(logTag, " 更新点击事件 ");
        // The selection is posted to the handler so the adapter is updated outside this tap
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateDateSelectAdapter(true, dateIndex);
            }
        });
    }


    /**
     * Toggles recording into imgPath: a running recording is stopped, otherwise both chronometers
     * start and the icons switch. Without a record manager only a log line is written.
     */
    public void startVideo(String imgPath) {
        if (recordManager != null) {
            boolean record = recordManager.isRecord();
            ToastLog.logDebug(logTag, " 录像是否开启 record: ", record);
            if (record) {
                stopVideo();
                ToastLog.toastShortRes(getActivity(), R.string.save_file_album_hint);
            } else {
                startRecordTimer();
                viewHolder.ivVideo.setImageResource(R.drawable.xm_video_open_def);
                viewHolder.ivVideoLandscape.setImageResource(R.drawable.xm_video_open);
                recordManager.startRecord(imgPath);
                ToastLog.toastShortRes(getActivity(), R.string.xm_video_start);
            }
        } else {
            ToastLog.logDebug(logTag, " startVideo() devRecordManager is null... ");
        }
    }

    /**
     * Stops any recording first so it is finished and added to the album before playback stops.
     */
    public void stopBackSee() {
        ToastLog.logDebug(logTag, " stopBackSee() start... ");
        if (recordManager != null) {
            ToastLog.logDebug(logTag, " stopBackSee() 停止回放 ");
            stopVideo();
            recordManager.stopPlay();
        } else {
            ToastLog.logDebug(logTag, " stopBackSee() 停止回放失败 ");
        }
    }

    /**
     * Stops a running recording, resets both timers, refreshes the album with videoPath and
     * restores the icons. recordManager is read before its null check, so it must exist when this
     * is called.
     */
    public void stopVideo() {
        ToastLog.logDebug(logTag, " stopVideo() 停止回放录像 ");
        boolean record = recordManager.isRecord();
        ToastLog.logDebug(logTag, " stopVideo() record: ", record);

        if (record) {
            resetRecordTimer();
            if (recordManager != null) {
                recordManager.stopRecord();
            } else {
                ToastLog.logDebug(logTag, " stopVideo() 停止回放录像失败 ");
            }
            DoorbellUtils.getInstance(getActivity()).refreshAlbum(videoPath, true);
            viewHolder.ivVideo.setImageResource(R.drawable.xm_video_close_def);
            viewHolder.ivVideoLandscape.setImageResource(R.drawable.xm_video_close);
        }
    }

    /**
     * Requires arguments holding a serializable "devEntityObj"; looks up the buddy only when both
     * user name and device id are non-blank, and storageState keeps its previous value when any
     * step finds nothing.
     */
    public void initDevAndBuddy() {
        devEntity = (DevEntityObj) getArguments().getSerializable("devEntityObj");
        if (devEntity != null) {
            userName = devEntity.getUserName();
            devId = devEntity.getDevId();
        } else {
            ToastLog.logDebug(logTag, " DevEntityObj 数据为空... ");
        }
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devId)) {
            buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
        } else {
            ToastLog.logDebug(logTag, " buddy 数据为空... ");
        }
        if (buddyInfo != null) {
            storageState = buddyInfo.getC03StorageState();
        }
    }

    /**
     * Resets both chronometers to zero elapsed time, stops them and hides them.
     */
    public void resetRecordTimer() {
        viewHolder.timer.setBase(SystemClock.elapsedRealtime());
        viewHolder.timer.stop();
        viewHolder.timer.setVisibility(View.GONE);

        viewHolder.timerLandscape.setBase(SystemClock.elapsedRealtime());
        viewHolder.timerLandscape.stop();
        viewHolder.timerLandscape.setVisibility(View.GONE);
    }

    /**
     * Both chronometers start from the same base so either shows the right elapsed time after an
     * orientation change; only the one for the current orientation is made visible.
     */
    public void startRecordTimer() {
        if (previewPortrait) {
            viewHolder.timer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timerLandscape.setVisibility(View.VISIBLE);
        }
        viewHolder.timer.setBase(SystemClock.elapsedRealtime());
        viewHolder.timer.start();

        viewHolder.timerLandscape.setBase(SystemClock.elapsedRealtime());
        viewHolder.timerLandscape.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ToastLog.logDebug(logTag, " onActivityCreated() start... ");
        showUI();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ToastLog.logDebug(logTag, " onAttach() start... ");
        if (callback == null) {
            callback = (BackSeeCallback) context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ToastLog.logDebug(logTag, " 横屏 ");
            previewPortrait = false;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ToastLog.logDebug(logTag, " 竖屏 ");
            previewPortrait = true;
        }
        callback.onOrientationChanged(previewPortrait);
        showView();
        adaptVideoWindow();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastLog.logDebug(logTag, " onCreate() start... ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToastLog.logDebug(logTag, " onCreateView() 进入卡回放界面 ");

        if (rootView == null) {
            rootView = inflater.inflate(com.brivaro.doorbell.R.layout.c03_back_see_local_video_layout, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rootView.getTag();
        }
        videoPath = PathUtils.getMediaPath();

        getScreenSize();
        //init date List
        initDateList();
        initDevAndBuddy();
        initTimeAxisView();
        initTimeAxis();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastLog.logDebug(logTag, " onDestroy() start... ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        needReplay = false;
        releaseBackSee();
        ToastLog.logDebug(logTag, " onDestroyView() start... ");
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ToastLog.logDebug(logTag, " onDestroy() start... ");
    }

    @Override
    public void onFailed(int id, int errorCode) {

    }

    @Override
    public void onFailed(PlayerAttribute playerAttr, int id, int errorCode) {
        callback.hideLoading();
    }

    @Override
    public void onHaveFileData(HashMap filePath, int typeUsed) {
        callback.hideLoading();
        cycleIndex++;
        if (cycleIndex == 1) {
            if (dateList != null) {
                dateList.clear();
            }
        }
        ToastLog.logDebug(logTag, " onHaveFileData() cycleIndex: ", cycleIndex, " : ", getUserVisibleHint());
        if (filePath != null) {
            ToastLog.logDebug(logTag, " onHaveFileData() fileMaps: ", filePath.toString());
            Iterator<Map.Entry> iterator = filePath.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                if (entry != null) {
                    ToastLog.logDebug(logTag, " onHaveFileData() key: ", entry.getKey().toString());
                    dateList.add(Integer.parseInt(entry.getKey().toString()));
                } else {
                    ToastLog.logDebug(logTag, " onHaveFileData() key is null... ");
                }
            }
            Collections.sort(dateList);
        }

        if (cycleIndex < 2) {
            ToastLog.logDebug(logTag, " onHaveFileData() 请求上个月数据 ");
            TimeShaftManager.getInstance().searchCalendar(devId, this, 1, 1);
        } else {
            cycleIndex = 0;
            ToastLog.logDebug(logTag, " onHaveFileData() 两个月数据获取完成，展示有数据日历 ");
            if (dateList != null && dateList.size() > 0) {
                ToastLog.logDebug(logTag, " onHaveFileData() 有日期数据... ", dateList.size());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDateSelectAdapter(false, -1);
                    }
                });
            } else {
                ToastLog.logDebug(logTag, " onHaveFileData() 没有日期数据... ");
                adaptNoneVideoWindow();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ToastLog.logDebug(logTag, " onHiddenChanged() start... ");
        if (hidden) {
            ToastLog.logDebug(logTag, " onHiddenChanged() 隐藏 fragment 销毁操作执行 ");
            Fragment curFragment = getActivity().getSupportFragmentManager().findFragmentByTag("card_back_see_fragment");
            if (curFragment != null && !curFragment.isRemoving()) {
                ToastLog.logDebug(logTag, " onHiddenChanged() 隐藏 fragment 开始销毁 ");
                getActivity().getSupportFragmentManager().beginTransaction().remove(curFragment).commit();
            } else {
                ToastLog.logDebug(logTag, " onHiddenChanged() 隐藏 fragment 已经被销毁 ");
            }
        } else {
            ToastLog.logDebug(logTag, " onHiddenChanged() 显示 fragment ");
        }
    }

    @Override
    public void onMediaPlayState(PlayerAttribute playerAttr, int state) {
        ToastLog.logDebug(logTag, " onMediaPlayState() attributeStr: ", JSON.toJSONString(playerAttr));
        ToastLog.logDebug(logTag, " onMediaPlayState() state: ", state);
        if (state == 0) {
            refreshMuteState();
            callback.hideLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ToastLog.logDebug(logTag, " onPause() start... ");
        pauseBackSee(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastLog.logDebug(logTag, " onResume() start... ");
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute playerAttr, boolean unit, String date, String rate) {
        if (StringUtils.isNotBlank(date) && isAutoScrollEnabled()) {
            Calendar calendar = TimeUtils.getNormalFormatCalender(date);
            if (calendar != null) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                TimeShaftManager.getInstance().setSelectedIndex(second);
                int times = hour * 60 + minute;
                // 计算位置
                int position = times / TimeShaftManager.getInstance().getStepMinutes();
                float offsetApr = (times % TimeShaftManager.getInstance().getStepMinutes() + TimeShaftManager.getInstance().getSelectedIndex() / 60.0f) * (screenWidthPx / TimeShaftManager.getInstance().getSegmentCount()) / TimeShaftManager.getInstance().getStepMinutes();
                timeAxisLayoutManager.scrollToPositionWithOffset(position, (int) offsetApr * -1);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        ToastLog.logDebug(logTag, " onStart() start... ");
        if (needReplay) {
            reBackSee();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        needReplay = true;
        stopBackSee();
        stopped = true;
        ToastLog.logDebug(logTag, " onStop() start... ");
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute playerAttr, MsgContent msg) {

    }


    @OnClick({com.brivaro.doorbell.R.id.iv_video_back_landscape, com.brivaro.doorbell.R.id.rl_full_screen_parent, com.brivaro.doorbell.R.id.rl_mute_btn
            , com.brivaro.doorbell.R.id.rl_mute_btn_landscape, com.brivaro.doorbell.R.id.rl_snap_btn, com.brivaro.doorbell.R.id.rl_snap_btn_landscape
            , com.brivaro.doorbell.R.id.rl_video_btn, com.brivaro.doorbell.R.id.rl_video_btn_landscape})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.iv_video_back_landscape:
            case com.brivaro.doorbell.R.id.rl_full_screen_parent:
                switchOrientation();
                break;
            case com.brivaro.doorbell.R.id.rl_mute_btn:
            case com.brivaro.doorbell.R.id.rl_mute_btn_landscape:
                muted = !muted;
                refreshMuteState();
                break;
            case com.brivaro.doorbell.R.id.rl_snap_btn:
            case com.brivaro.doorbell.R.id.rl_snap_btn_landscape:
                String imgPath = PathUtils.getMediaPath();
                if (StringUtils.isNotBlank(imgPath)) {
                    //截屏
                    snapImage(imgPath);
                } else {
                    ToastLog.toastShortRes(getActivity(), R.string.xm_snap_video_path);
                }
                break;
            case com.brivaro.doorbell.R.id.rl_video_btn:
            case com.brivaro.doorbell.R.id.rl_video_btn_landscape:
                if (StringUtils.isNotBlank(videoPath)) {
                    //录像
                    startVideo(videoPath);
                } else {
                    ToastLog.toastShortRes(getActivity(), R.string.xm_snap_video_path);
                }
                break;
        }
    }

    /**
     * Requests sensor landscape unless landscape is already requested, otherwise portrait unless
     * portrait is already requested; when portrait already is the request nothing changes.
     * previewPortrait is set here directly, then the timer visibility is updated.
     */
    private void switchOrientation() {
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ToastLog.logDebug(logTag, " switchOrientation() 切换横屏 ");
            previewPortrait = false;
        } else if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ToastLog.logDebug(logTag, " switchOrientation() 切换竖屏 ");
            previewPortrait = true;
        }
        updateRecordTimerVisibility();
    }


    /**
     * Sizes the no-video container. Portrait leaves fullscreen and uses the screen width at 16:9,
     * so 1080 px gives 1080*9/16 = 607. Landscape goes fullscreen with width screen height plus
     * twice the status bar height and height the screen width, all measured in onCreateView.
     */
    public void adaptNoneVideoWindow() {
        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams) viewHolder.llNoneParent.getLayoutParams();
        if (previewPortrait) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenWidthPx;
            lpWnd.height = screenWidthPx * 9 / 16;
            ToastLog.logDebug(logTag, " adaptiveNoneVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width, " lpWnd.height: ", lpWnd.height);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + statusHeightPx * 2;
            lpWnd.height = screenWidthPx;
            ToastLog.logDebug(logTag, " adaptiveNoneVideoWindow() 横屏 lpWnd.width: ", lpWnd.width, " lpWnd.height: ", lpWnd.height);
        }
        viewHolder.llNoneParent.setLayoutParams(lpWnd);
    }

    /**
     * Same sizing as adaptNoneVideoWindow, applied to the container the record player renders
     * into.
     */
    public void adaptVideoWindow() {
        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams) viewHolder.rlVideoSurfViewSdParent.getLayoutParams();
        if (previewPortrait) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenWidthPx;
            lpWnd.height = screenWidthPx * 9 / 16;
            ToastLog.logDebug(logTag, " adaptiveVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width, " lpWnd.height: ", lpWnd.height);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + statusHeightPx * 2;
            lpWnd.height = screenWidthPx;
            ToastLog.logDebug(logTag, " adaptiveVideoWindow() 横屏 lpWnd.width: ", lpWnd.width, " lpWnd.height: ", lpWnd.height);
        }
        viewHolder.rlVideoSurfViewSdParent.setLayoutParams(lpWnd);
    }

    @Override
    public void searchResult(PlayerAttribute playerAttr, Object object) {
        if (object != null) {
            if (object instanceof H264_DVR_FILE_DATA[]) {
                ToastLog.logDebug(logTag, " searchResult() 文件片段获取完成 ");
                if (fileDataList == null) {
                    fileDataList = new ArrayList();
                } else {
                    fileDataList.clear();
                }
                fileDataList.addAll(recordManager.getFileDataList());
                startPlayFromFileList();
            } else {
                callback.hideLoading();
                ToastLog.logDebug(logTag, " searchResult() 时间片段获取完成，更新时间轴数据 ");
                viewHolder.rlTimerShaft.setVisibility(View.VISIBLE);
                TimeShaftManager.getInstance().printTimeSegments((char[][]) object);
                timeAxisAdapter.notifyDataSetChanged();
            }
        } else {
            adaptNoneVideoWindow();
        }
    }

    /**
     * Creates the record player once on the video container for devId, then on every call
     * re-registers this fragment as listener and hands the manager to TimeShaftManager, whose
     * searches and seeks rely on it.
     */
    public void initRecordManager() {
        ToastLog.logDebug(logTag, " backSee() devId: ", devId);
        if (recordManager == null) {
            recordManager = (DevRecordManager) DeviceManager.getInstance().createRecordPlayer(viewHolder.rlVideoSurfViewSdParent
                    , devId
                    , 1);
        }
        recordManager.setOnMediaManagerListener(this);
        TimeShaftManager.getInstance().setRecordManager(recordManager);
    }

    /**
     * Closes the voice whenever a manager exists; the icons change only when muted.
     */
    public void closePlay() {
        ToastLog.logDebug(logTag, " closePlay() 回放 ");
        if (recordManager != null) {
            ToastLog.logDebug(logTag, " 关闭外放，开启静音 ");
            recordManager.closeVoiceBySound();
        }
        if (muted) {
            viewHolder.ivMute.setImageResource(R.drawable.xm_mute_open_def);
            viewHolder.ivMuteLandscape.setImageResource(R.drawable.xm_mute_open);
        }
    }

    /**
     * Stops any recording before release, drops the manager so the next initRecordManager creates
     * a new one, and resets muted.
     */
    public void releaseBackSee() {
        if (recordManager != null) {
            stopVideo();
            ToastLog.logDebug(logTag, " desBackSee() 销毁回放 ");
            recordManager.release();
            recordManager = null;
        } else {
            ToastLog.logDebug(logTag, " desBackSee() 销毁回放失败 ");
        }

        if (muted) {
            muted = false;
        }
    }


    /**
     * Creates dateList on first use and empties it otherwise, so a reused fragment starts each
     * view with no dates.
     */
    public void initDateList() {
        if (dateList == null) {
            ToastLog.logDebug(logTag, " 初始化日期集合数据 ");
            dateList = new ArrayList<Integer>();
        } else {
            ToastLog.logDebug(logTag, " 清除日期数据 ");
            dateList.clear();
        }
    }

    /**
     * Starts the calendar search with this fragment as listener, which leads to onHaveFileData,
     * plus file and time-segment searches with a null calendar, whose results reach searchResult.
     */
    public void getPlayList() {
        ToastLog.logDebug(logTag, " getPlayList() 获取需要数据 ");
        // get calendar
        TimeShaftManager.getInstance().searchCalendar(devId, this, 0, 1);
        // get timer data
        TimeShaftManager.getInstance().searchRecordByFile(1, null);
        TimeShaftManager.getInstance().searchRecordByTime(1, null);
    }
}
