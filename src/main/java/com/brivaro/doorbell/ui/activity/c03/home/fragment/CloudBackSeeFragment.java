/*
 * Shows cloud-stored doorbell video for one device: a strip of days that have recordings, a
 * horizontal time axis for the chosen day, and a player with mute, snapshot and phone-recording
 * buttons in portrait and landscape layouts. onCreateView reads the device from the arguments and
 * builds the axis and the player. onActivityCreated then either shows the no-cloud-service panel
 * or starts loading and queries the calendar and the timeline through the TimeShaftManager
 * singleton. Replies come back through onHaveFileData (days, two months in turn), searchResult
 * (file lists or axis segments) and onShowRateAndTime (play position). The scrolling flag ties
 * axis and player together: touching the axis clears it, a seek sets it, and playback moves the
 * axis only while it is set.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.brivaro.doorbell.ui.activity.c03.adapter.BackSeeCloudDateSelectAdapter;
import com.brivaro.doorbell.ui.activity.c03.adapter.RecordTimeAxisAdapter;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.widget.HorizontalScaleView;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.calendar.MediaFileCalendarManager;
import com.manager.device.media.playback.CloudRecordManager;
import com.utils.TimeUtils;
import com.xm.ui.widget.XMRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import app.db3.BuddyInfoService;

import app.util.PathUtils;

import app.log.ToastLog;

import app.bratevia.TimeShaftManager;

import app.util.ScreenUtils;

import listener.BackSeeCallback;
import listener.DateSelectListener;

/**
 * 回放流程
 * 获取文件查询器
 * 查询器查询当前时间片段的VIDEO文件(当前seek的时间点)
 * 查询文件回调 完成回调后播放
 * 播放准备回调 正式播放
 */
public class CloudBackSeeFragment extends Fragment implements
        DateSelectListener, MediaFileCalendarManager.OnMediaFileCalendarListener,
        MediaManager.OnRecordManagerListener {
    /**
     * Log tag with a fixed prefix before the class's simple name, so every entry from this screen
     * shares that prefix.
     */
    private final String tag = "BackSee_" + CloudBackSeeFragment.class.getSimpleName();

    private View rootView;

    /**
     * The cloud playback player; null until createPlayer runs and again after releasePlayer, which
     * is why several callers check it first.
     */
    private CloudRecordManager recordManager;

    private String devId;

    private String userName;

    private DevEntityObj devEntity;

    private TabBuddyInfo buddyInfo;

    /**
     * 云存储开入或关闭
     */
    private boolean cloudServiceOpen = false;

    /**
     * Screen size in pixels, measured once per onCreateView by getScreenSize; the axis offsets and
     * the video frame sizes read these fields and do not measure again, even after rotation.
     */
    private int screenWidthPx, screenHeightPx;

    private int statusHeightPx;

    /**
     * Main-thread handler that setHandler can replace; snapImage posts its delayed album refresh
     * on whichever handler is current.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first refreshTimeAxis call with the segments, screen width, segment count and
     * step from TimeShaftManager; later refreshes only call notifyDataSetChanged on this same
     * instance.
     */
    private RecordTimeAxisAdapter timeAxisAdapter;

    /**
     * The axis RecyclerView, built in code by initTimeAxis and kept across view recreation
     * together with rootView.
     */
    private XMRecyclerView timeAxisView;

    private BackSeeCloudDateSelectAdapter dateSelectAdapter;

    private Unbinder unbinder;

    private LinearLayoutManager timeAxisLayoutManager;

    /**
     * Whether the user has muted playback; the mute buttons toggle it, applyMuteState applies it,
     * and releasePlayer resets it to false.
     */
    private boolean muted = false;

    /**
     * Raw list refilled on each file search result; playFirstCloudFile reads only its first
     * element.
     */
    private List cloudFileList;

    /**
     * Media directory from PathUtils, taken in onCreateView; phone recordings go here and
     * stopVideo refreshes this path in the album.
     */
    private String snapPath = null;

    private BackSeeCallback backSeeCallback;

    /**
     * True after a seek, while playback may move the axis; false from the moment a finger touches
     * the axis. Always read and written under scrollLock.
     */
    private boolean scrolling = false;

    /**
     * One-byte array used only as the monitor that guards scrolling.
     */
    private final byte[] scrollLock = new byte[1];

    /**
     * Bound views; stored as rootView's tag so that a reused rootView brings back the same holder.
     */
    private CloudBackSeeFragment.ViewHolder views = null;

    /**
     * Layout mode read by every sizing and visibility method; set by switchOrientation and
     * onConfigurationChanged.
     */
    private boolean previewPortrait = true;

    /**
     * Set by onStop so the next onStart replays; cleared by onDestroyView so a fresh view does not
     * replay a released player.
     */
    private boolean resumeNeeded = false;

    private boolean stopped = false;

    /**
     * Days with recordings, as Integer values parsed from the calendar reply keys and kept in
     * ascending order; the date adapter and itemClickEventResponse index into this list.
     */
    private List dateList = null;

    /**
     * Counts calendar replies within one two-month query: 1 after the first reply, 2 after the
     * second, then reset to 0.
     */
    private int cycleIndex = 0;

    /**
     * Both accessors take scrollLock, because the flag is written by the touch listener and the
     * posted seek and read by the play-position callback.
     */
    private boolean isScrolling() {
        synchronized (scrollLock) {
            return scrolling;
        }
    }

    private void setScrolling(boolean scrolling) {
        synchronized (scrollLock) {
            this.scrolling = scrolling;
        }
    }

    /**
     * 切换横屏 与 竖屏
     */
    private void switchOrientation() {
        // A request that is neither landscape nor sensor landscape, including unspecified, counts
        // as portrait and switches to sensor landscape; otherwise the request goes back to
        // portrait.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ToastLog.logDebug(tag, " switchOrientation() 切换横屏 ");
            previewPortrait = false;
        } else if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ToastLog.logDebug(tag, " switchOrientation() 切换竖屏 ");
            previewPortrait = true;
        }
        //控制定时器显示与隐藏
        refreshTimerVisibility();
    }

    /**
     * Turns the channel (minutes) and index (seconds) stored in TimeShaftManager into total
     * seconds, lines the axis up on that time and seeks the player there. Each axis item is
     * screenWidthPx / segmentCount pixels wide and covers stepMinutes minutes. Example with step
     * 10, 6 segments and a 1080 px screen: channel 503 and index 30 give times 30210, minutes 503,
     * item 50 and offset (3 + 30/60) * 180 / 10 = 63, so item 50 is scrolled 63 px past the left
     * edge.
     */
    private void dealWithSlideStop() {
        // Runs on a later turn of the main looper, after the current touch event or callback has
        // returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                backSeeCallback.showLoading();

                int times = TimeShaftManager.getInstance().getSelectedChannel() * 60 + TimeShaftManager.getInstance().getSelectedIndex();
                ToastLog.logDebug(tag, " dealWithSlideStop() times: " + times);

                TimeShaftManager.getInstance().setSelectedIndex(times % 60);

                int minutes = times / 60;

                int firstPos = minutes / TimeShaftManager.getInstance().getStepMinutes();

                // screenWidthPx / getSegmentCount() is integer division done before the float
                // multiply, so the item width is rounded down first.
                int firstFset = (int) ((minutes % TimeShaftManager.getInstance().getStepMinutes() + TimeShaftManager.getInstance().getSelectedIndex() / 60f) * (screenWidthPx / TimeShaftManager.getInstance().getSegmentCount()) / TimeShaftManager.getInstance().getStepMinutes());
                timeAxisLayoutManager.scrollToPositionWithOffset(firstPos, firstFset * -1);
                // Set before the seek so that play-position updates from the new point may move
                // the axis again.
                setScrolling(true);

                TimeShaftManager.getInstance().seekToTime(times);
            }
        });
    }

    /**
     * Reads where the axis stopped and stores it in TimeShaftManager as minutes (channel) and
     * seconds (index), the inverse of the offset math in dealWithSlideStop. It does nothing while
     * scrolling is set, which holds after a seek until a finger touches the axis again. Example
     * with step 10, 6 segments and 1080 px: first visible item 50 with its left edge at -63 gives
     * 63 * 6 * 10 * 60 / 1080 = 210 seconds, so the channel is 503 and the index is 30.
     */
    private void dealWithTimeScrollEnd() {
        if (!isScrolling()) {
            int firstPos = timeAxisLayoutManager.findFirstVisibleItemPosition();
            // With no child laid out there is nothing to measure, and the stored time stays as it
            // was.
            if (timeAxisView.getChildCount() > 0) {
                int firstFset = timeAxisView.getChildAt(0).getLeft() * -1;
                // All multiplications come before the single division, so only the final result is
                // truncated to whole seconds.
                int seconds = firstFset * TimeShaftManager.getInstance().getSegmentCount() * TimeShaftManager.getInstance().getStepMinutes() * 60 / screenWidthPx;
                ToastLog.logDebug(tag, " dealWithTimeScrollEnd() firstPos: " + firstPos + " firstFset: " + firstFset + " seconds: " + seconds);
                TimeShaftManager.getInstance().setSelectedChannel(firstPos * TimeShaftManager.getInstance().getStepMinutes() + seconds / 60);
                TimeShaftManager.getInstance().setSelectedIndex(seconds % 60);
            }
        }
    }

    /**
     * The callback passed here is kept; onAttach falls back to the host activity only when none
     * was given.
     */
    public CloudBackSeeFragment(BackSeeCallback backSeeCallback) {
        this.backSeeCallback = backSeeCallback;
    }

    /**
     * The one the system calls when it restores the fragment; onAttach then takes the callback
     * from the hosting activity.
     */
    public CloudBackSeeFragment() {
    }

    /**
     * Starts both queries for the current device: the calendar search, whose replies arrive in
     * onHaveFileData and trigger the second month, and the timeline search with no day given.
     * devId must already be set by readDevEntityArguments.
     */
    public void getPlayList() {
        // 周期获取数据 获取当月的 2个方法 1、获取有数据的列表日期 2、获取时间轴数据
        ToastLog.logDebug(tag, " getPlayList() 获取需要数据 ");
        TimeShaftManager.getInstance().searchCalendar(devId, this, 0, 2);
        //获取时间轴日历数据
        TimeShaftManager.getInstance().searchRecordByTime(2, null);
    }

    /**
     * 获取屏幕尺寸和状态栏高度
     */
    public void getScreenSize() {
        ToastLog.logDebug(tag, " 获取屏幕尺寸和状态栏高度 ");
        screenWidthPx = ScreenUtils.getScreenWidth(getActivity());
        screenHeightPx = ScreenUtils.getScreenHeight(getActivity());
        statusHeightPx = ScreenUtils.getStatusBarHeight(getActivity());

        ToastLog.logDebug(tag, " getScreenSize() \n screenWidthPx: ", screenWidthPx, " \n screenHeightPx: ", screenHeightPx,
                " \n statusHeightPx: ", statusHeightPx);
    }

    /**
     * Horizontal and not reversed, so the date strip runs left to right in dateList order.
     */
    public void initDateRecyclerView() {
        views.rvCloudDateSelection.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Creates the axis adapter on the first call and only notifies it afterwards, then makes sure
     * the player exists. It needs timeAxisView from initTimeAxis and devId from
     * readDevEntityArguments, which is why onCreateView calls both of those first.
     */
    public void refreshTimeAxis() {
        //判断是否创建
        if (timeAxisAdapter == null) {
            timeAxisAdapter = new RecordTimeAxisAdapter(getActivity(),
                    TimeShaftManager.getInstance().getSegments(),
                    screenWidthPx, TimeShaftManager.getInstance().getSegmentCount(), TimeShaftManager.getInstance().getStepMinutes());
            timeAxisView.setAdapter(timeAxisAdapter);
        } else {
            timeAxisAdapter.notifyDataSetChanged();
        }
        createPlayer();
    }

    /**
     * Builds the axis list in code inside rlTimerShaft and lays a fixed arrow over its centre; the
     * list scrolls beneath the arrow.
     */
    public void initTimeAxis() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        timeAxisView = new XMRecyclerView(getActivity(), null);
        views.rlTimerShaft.addView(timeAxisView);

        /**
         * 箭头ImageView
         */
        ImageView timeShaftArrow = new ImageView(getActivity());
        timeShaftArrow.setImageResource(R.drawable.arrows);
        timeShaftArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The arrow is added after the list, so it draws on top of it, centred, with its own width
        // and the container's full height.
        views.rlTimerShaft.addView(timeShaftArrow, lp);

        timeAxisLayoutManager = new LinearLayoutManager(getActivity());
        timeAxisLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeAxisView.setLayoutManager(timeAxisLayoutManager);

        // Returns false, so the RecyclerView still receives every event and scrolls normally. Down
        // and move clear scrolling, so playback stops moving the axis under the finger; up and
        // cancel read the stop position and then seek to it.
        timeAxisView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE: {
                        ToastLog.logDebug(tag, " 按下 移动 ");
                        setScrolling(false);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ToastLog.logDebug(tag, " 离开 ");
                        //判断停留位置，跳转播放时间点的位置
                        dealWithTimeScrollEnd();
                        //时间轴立即刷新
                        dealWithSlideStop();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Pushes the muted flag to the player and to both icon sets; it runs after a toggle, after
     * rePlay and when playback reports state 0, so audio follows the flag each time a stream
     * starts.
     */
    public void applyMuteState() {
        ToastLog.logDebug(tag, " isSelectMute() isSelectMute: ", muted);
        if (muted) {
            closePlay();
        } else {
            openPlay();
        }
    }

    /**
     * Turns sound on only when not muted; with no player yet, the icons still switch to the
     * unmuted images.
     */
    public void openPlay() {
        ToastLog.logDebug(tag, " openPlay() 回放 ");
        if (recordManager != null) {
            if (!muted) {
                ToastLog.logDebug(tag, " openPlay() 开启外放，关闭静音 ");
                recordManager.openVoiceBySound();
            }
        }
        if (!muted) {
            views.ivMute.setImageResource(R.drawable.xm_mute_close_def);
            views.ivMuteLandscape.setImageResource(R.drawable.xm_mute_close);
        }
    }

    /**
     * 暂停回放
     */
    public void pauseBackSee(int operationType) {
        // operationType is only logged; the pause is the same for every value.
        ToastLog.logDebug(tag, " pauseBackSee() start operationType: ", operationType);
        if (recordManager != null) {
            ToastLog.logDebug(tag, " pauseLive() 暂停回放 ");
            recordManager.pausePlay();
        } else {
            ToastLog.logDebug(tag, " pauseLive() 暂停回放失败 ");
        }
    }


    /**
     * 卡回放 查询回放音视频文件回放 播放第一个文件
     */
    public void playFirstCloudFile() {
        // Plays from the start of the first file up to 23:59:59 of that file's day, then syncs the
        // axis and seeks. dealWithTimeScrollEnd reads the axis position unless scrolling is
        // already set, and dealWithSlideStop seeks to the stored time. A missing or empty list
        // shows the no-data panel; a null first element is only logged.
        if (cloudFileList != null && cloudFileList.size() > 0) {
            H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) cloudFileList.get(0);
            if (fileData != null) {
                Calendar start = TimeUtils.getNormalFormatCalender(fileData.getStartTimeOfYear());
                // end copies start's instant and so keeps its date; only the hour, minute and
                // second fields are changed.
                Calendar end = Calendar.getInstance();
                end.setTime(start.getTime());
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);

                ToastLog.logDebug(tag, " 卡 获取到播放的第一个文件，开始播放... ");
                recordManager.startPlay(start, end);
                //判断停留位置，跳转播放时间点的位置
                dealWithTimeScrollEnd();
                //时间轴立即刷新
                dealWithSlideStop();
            } else {
                ToastLog.logDebug(tag, " 卡 没有可播放的第一个文件，提示没有数据... ");
            }
        } else {
            ToastLog.logDebug(tag, " 卡 播放会看数据时，localRecordList is null... ");
            adaptNoneViewWindow();
        }
    }

    /**
     * 重新播放已暂停的回放
     */
    public void reBackSee() {
        // Resumes the stopped player with rePlay and reapplies the mute flag; the loading view
        // shown here is hidden by onMediaPlayState or onFailed.
        if (recordManager != null) {
            ToastLog.logDebug(tag, " reBackSee() 重新播放回放 ");
            ToastLog.logDebug(tag, " reBackSee() streamType: ", recordManager.getStreamType());
            // 获取焦点
            ToastLog.logDebug(tag, " reBackSee() 当前页面再次获取焦点 播放已暂停的回放 ");
            backSeeCallback.showLoading();
            recordManager.rePlay();
            applyMuteState();
        }
    }

    /**
     * 横屏竖切换定时器View位置
     */
    public void refreshTimerVisibility() {
        // Shows the chronometer for the current orientation only while recording and hides both
        // otherwise. Both count from the same base, so a rotation only changes which one is
        // visible. isRecord is called directly, so a player must exist.
        ToastLog.logDebug(tag, " 录像过程中，横竖屏切换，展示本地计时器View位置  ");
        //录像状态下，横竖屏切换，定时器View动态展示
        boolean record = recordManager.isRecord();
        ToastLog.logDebug(tag, " screenDirectionChangeShowVideoTag() 录像是否开启 record: ", record, " previewPortrait: ", previewPortrait);
        if (record) {
            if (previewPortrait) {
                views.timer.setVisibility(View.VISIBLE);
                views.timerLandscape.setVisibility(View.GONE);
            } else {
                views.timer.setVisibility(View.GONE);
                views.timerLandscape.setVisibility(View.VISIBLE);
            }
        } else {
            views.timer.setVisibility(View.GONE);
            views.timerLandscape.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新时间查询器
     */
    public void refreshDateSelection(boolean select, final int selectIndex) {
        // Does nothing until dateList holds at least one day. The first call builds the adapter
        // with dateList and this fragment as listener; later calls pass the new selection and data
        // to the same adapter. The adapter is set on the strip every time. select is only logged,
        // and -1 is what showUI and onHaveFileData pass when no day was clicked.
        ToastLog.logDebug(tag, " setAdapter() start isSelect: ", select, " selectIndex: ", selectIndex);
        if (dateList != null && dateList.size() > 0) {
            if (dateSelectAdapter == null) {
                ToastLog.logDebug(tag, " setAdapter() adapter is null : ", dateList.get(0));
                dateSelectAdapter = new BackSeeCloudDateSelectAdapter(getContext(), dateList, this);
                dateSelectAdapter.setSelectIndex(selectIndex);
            } else {
                ToastLog.logDebug(tag, " setAdapter() adapter is not null... ");
                dateSelectAdapter.setSelectIndex(selectIndex);
                dateSelectAdapter.updateData(dateList);
            }
            views.rvCloudDateSelection.setAdapter(dateSelectAdapter);
            ToastLog.logDebug(tag, " 创建 hashCode: ", views.rvCloudDateSelection.hashCode());
        }
    }

    /**
     * Replaces the handler used for snapImage's delayed album refresh; the posted seek in
     * dealWithSlideStop makes its own main-looper handler and is not affected.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * 展示策略 1、没开起卡服务，显示提示文字；2、起了卡服务，显示日历；
     */
    public void showUI() {
        // Runs from onActivityCreated, after onCreateView has read cloudServiceOpen. With the
        // service closed it shows the none panel with the no-cloud image and text, hides full
        // screen and the axis, and makes the six action buttons unclickable. With it open it shows
        // loading, sizes the video frame, makes sure the player exists and starts getPlayList.
        initDateRecyclerView();
        // dateList is still empty here after initDateList, so no adapter is built yet;
        // onHaveFileData fills the strip later.
        refreshDateSelection(false, -1);
        ToastLog.logDebug(tag, " showUI() cloudServiceState: ", cloudServiceOpen);
        if (!cloudServiceOpen) {
            views.llNoneParent.setVisibility(View.VISIBLE);
            adaptNoneViewWindow();
            ToastLog.logDebug(tag, " 隐藏日历 ");
            views.rlFullScreenParent.setVisibility(View.GONE);
            views.rlTimerShaft.setVisibility(View.GONE);
            views.rlMuteBtn.setClickable(false);
            views.rlMuteBtnLandscape.setClickable(false);
            views.rlSnapBtn.setClickable(false);
            views.rlSnapBtnLandscape.setClickable(false);
            views.rlVideoBtn.setClickable(false);
            views.rlVideoBtnLandscape.setClickable(false);
            //显示_未开启卡提示文字，隐藏二级文字
            views.ivNoneVideoPlaceholder.setVisibility(View.VISIBLE);
            views.ivNoneVideoPlaceholder.setImageResource(R.drawable.c03_back_see_icloud_none);
            views.tvNoneVideoHint.setVisibility(View.VISIBLE);
            views.tvNoneVideoHint.setText(R.string.xm_video_none_cloud_storage);
            views.tvNoneVideoHintTwo.setVisibility(View.GONE);

        } else {
            backSeeCallback.showLoading();
            views.llNoneParent.setVisibility(View.GONE);
            views.rvCloudDateSelection.setVisibility(View.VISIBLE);
            adaptVideoWindow();
            createPlayer();
            getPlayList();
        }
    }

    /**
     * 根据横竖屏，控制布局展示
     */
    public void showView() {
        // Portrait shows the full-screen button and portrait controls and hides the landscape bar;
        // landscape does the reverse. Video sizing is handled separately, in adaptVideoWindow.
        ToastLog.logDebug(tag, " showView() previewPortrait: ", previewPortrait);
        if (previewPortrait) {
            views.rlFullScreenParent.setVisibility(View.VISIBLE);
            views.llControllerParent.setVisibility(View.VISIBLE);
            views.rlLandscapeParent.setVisibility(View.GONE);
        } else {
            views.rlFullScreenParent.setVisibility(View.GONE);
            views.llControllerParent.setVisibility(View.GONE);
            views.rlLandscapeParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 日期点击事件
     * @param viewId 视图
     * @param selectIndex 索引
     */
    @Override
    public void itemClickEventResponse(int viewId, final int selectIndex) {
        // Stops the current playback, builds a Calendar for the start of the clicked day, asks for
        // that day's timeline and then marks the day in the strip.
        ToastLog.logDebug(tag, " 点击事件响应 selectIndex: " + selectIndex);
        //存在切换播放状态，通知外部先暂停界面刷剧
        backSeeCallback.showLoading();
        //停止原有的播放流程
        stopBackSee();

        //查询录像
        String dateBy = dateList.get(selectIndex).toString();
        // The code splits the value's text into its first four characters as the year, the next
        // two as the month, minus one because Calendar months start at zero, and the rest as the
        // day. Hour, minute and second become zero, but set leaves the millisecond field from the
        // current instant.
        Calendar calToday = Calendar.getInstance();
        calToday.set(Integer.parseInt(dateBy.substring(0, 4)),
                Integer.parseInt(dateBy.substring(4, 6)) - 1,
                Integer.parseInt(dateBy.substring(6)),
                0,
                0,
                0
        );
        ToastLog.logDebug(tag, " itemClickEventResponse(): ", "\n", Integer.parseInt(dateBy.substring(0, 4)), "\n", Integer.parseInt(dateBy.substring(4, 6)) - 1, "\n", Integer.parseInt(dateBy.substring(6)));
        TimeShaftManager.getInstance().searchRecordByTime(2, calToday);
        ToastLog.logDebug(tag, " 更新点击事件 ");
        //刷新日期选择
        refreshDateSelection(true, selectIndex);
    }

    /**
     * Asks the player to capture into filePath, then refreshes the album for that path 300 ms
     * later on handler; the saved toast appears at once, even when there is no player.
     */
    public void snapImage(final String filePath) {
        ToastLog.logDebug(tag, " snapImage() 回放 ");
        if (recordManager != null) {
            recordManager.capture(filePath);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DoorbellUtils.getInstance(getActivity()).refreshAlbum(filePath, false);
            }
        }, 300);
        ToastLog.toastShortRes(getActivity(), R.string.save_file_album_hint);
    }

    /**
     * 开启手机 MP4录像，开始显示录像标识
     */
    public void startVideo(String filePath) {
        // Toggles phone recording. While recording, it stops through stopVideo; otherwise it
        // starts both timers, switches both icons to the recording images and records into
        // filePath.
        if (recordManager != null) {
            //判断当前录像状态
            boolean record = recordManager.isRecord();
            ToastLog.logDebug(tag, " 录像是否开启 record: ", record);
            if (record) {
                //点击停止录像
                stopVideo();
                ToastLog.toastShortRes(getActivity(), R.string.save_file_album_hint);
            } else {//从停止到开始
                //只有开始录像的时候才开始计时，停止的时候归零
                startTimer();
                views.ivVideo.setImageResource(R.drawable.xm_video_open_def);
                views.ivVideoLandscape.setImageResource(R.drawable.xm_video_open);
                recordManager.startRecord(filePath);
                ToastLog.toastShortRes(getActivity(), R.string.xm_video_start);
            }
        } else {
            ToastLog.logDebug(tag, " startVideo() devRecordManager is null... ");
        }
    }

    /**
     * 停止回放流程
     */
    public void stopBackSee() {
        ToastLog.logDebug(tag, " stopBackSee() start... ");
        // Ends any phone recording before stopping playback, so the recording and its timer end
        // together with the stream.
        if (recordManager != null) {
            ToastLog.logDebug(tag, " stopBackSee() 停止回放 ");
            stopVideo();
            recordManager.stopPlay();
        } else {
            ToastLog.logDebug(tag, " stopBackSee() 停止回放失败 ");
        }
    }

    public void stopVideo() {
        ToastLog.logDebug(tag, " stopVideo() 停止回放录像 ");
        // isRecord is called on recordManager directly, so a player must exist here; releasePlayer
        // and stopBackSee call this only inside their own null checks. The album refresh uses
        // snapPath, the same folder that startVideo records into.
        boolean record = recordManager.isRecord();
        ToastLog.logDebug(tag, " stopVideo() record: ", record);
        if (record) {
            //只有录像的时候才停止计时，归零
            resetTimer();
            if (recordManager != null) {
                recordManager.stopRecord();
            } else {
                ToastLog.logDebug(tag, " stopVideo() 停止回放录像失败 ");
            }
            DoorbellUtils.getInstance(getActivity()).refreshAlbum(snapPath, true);
            views.ivVideo.setImageResource(R.drawable.xm_video_close_def);
            views.ivVideoLandscape.setImageResource(R.drawable.xm_video_close);
        }
    }


    /**
     * 重置并隐藏计时器
     */
    public void resetTimer() {
        // Both chronometers are rebased to now, stopped and hidden, so the next startTimer counts
        // from zero in either orientation.
        views.timer.setBase(SystemClock.elapsedRealtime());
        views.timer.stop();
        views.timer.setVisibility(View.GONE);

        views.timerLandscape.setBase(SystemClock.elapsedRealtime());
        views.timerLandscape.stop();
        views.timerLandscape.setVisibility(View.GONE);
    }

    /**
     * 显示并且启动计时器
     */
    public void startTimer() {
        // Only the chronometer for the current orientation is shown, but both start from the same
        // base, so refreshTimerVisibility can swap them on rotation without losing time.
        if (previewPortrait) {
            views.timer.setVisibility(View.VISIBLE);
        } else {
            views.timerLandscape.setVisibility(View.VISIBLE);
        }

        views.timer.setBase(SystemClock.elapsedRealtime());
        views.timer.start();

        views.timerLandscape.setBase(SystemClock.elapsedRealtime());
        views.timerLandscape.start();
    }

    /**
     * 回放ACTION
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // showUI needs views and cloudServiceOpen, both set during onCreateView.
        super.onActivityCreated(savedInstanceState);
        ToastLog.logDebug(tag, " onActivityCreated() start... ");
        //展示数据
        showUI();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ToastLog.logDebug(tag, " onAttach() start... ");
        // The cast throws ClassCastException when the host does not implement BackSeeCallback and
        // no callback was passed to the constructor.
        if (backSeeCallback == null) {
            backSeeCallback = (BackSeeCallback) context;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Reads the orientation from the fragment's current resources rather than from newConfig;
        // any other value leaves previewPortrait unchanged. The callback is told first, then the
        // layout mode and the video frame size follow.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ToastLog.logDebug(tag, " 横屏 ");
            previewPortrait = false;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ToastLog.logDebug(tag, " 竖屏 ");
            previewPortrait = true;
        }
        backSeeCallback.onOrientationChanged(previewPortrait);
        //横竖屏展示
        showView();
        //动态调整播放器大小
        adaptVideoWindow();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastLog.logDebug(tag, " onCreate() start... ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ToastLog.logDebug(tag, " onCreateView() 进入云回放界面 ");
        // The inflated rootView is kept in the fragment and returned again when the view is
        // recreated, with the holder read back from its tag; binding happens only on the first
        // inflation.
        if (rootView == null) {
            //渲染业务逻辑布局
            rootView = inflater.inflate(com.brivaro.doorbell.R.layout.c03_back_see_cloud_video_layout, container, false);
            //View 注解事件注入
            unbinder = ButterKnife.bind(this, rootView);
            views = new ViewHolder(rootView);
            rootView.setTag(views);
        } else {
            views = (ViewHolder) rootView.getTag();
        }
        // Order matters here. The screen size and the emptied dateList come first, then
        // readDevEntityArguments sets devId, and only then does refreshTimeAxis build the adapter
        // and call createPlayer, which needs both devId and the holder.
        snapPath = PathUtils.getMediaPath();
        //获取屏幕尺寸
        getScreenSize();
        initDateList();
        //加载初始化数据
        readDevEntityArguments();
        //加载和渲染时间轴数据
        if (timeAxisView == null) {
            // timeAxisView survives along with rootView, so the list and the arrow are added to
            // rlTimerShaft only once.
            initTimeAxis();
        }
        refreshTimeAxis();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastLog.logDebug(tag, " onDestroy() start... ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so an onStart after recreation does not call rePlay on a player that no longer
        // exists.
        resumeNeeded = false;
        // Releases the player and clears recordManager, so createPlayer builds a new one when the
        // view is created again.
        releasePlayer();
        ToastLog.logDebug(tag, " onDestroyView() start... ");
        // Detaching rootView from its old container lets the next onCreateView return the same
        // view; otherwise adding it to a new parent would fail because it already has one.
        if (rootView != null) {
            ViewGroup parents = (ViewGroup) rootView.getParent();
            if (parents != null) {
                parents.removeView(rootView);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ToastLog.logDebug(tag, " onDestroy() start... ");
    }


    @Override
    public void onFailed(int cmd, int err) {

    }

    /**
     * A player failure only hides the loading view; the playback state is left as it is.
     */
    @Override
    public void onFailed(PlayerAttribute playAttribute, int cmd, int err) {
        //关闭加载框
        backSeeCallback.hideLoading();
    }

    /**
     * 有文件的日期回调
     */
    @Override
    public void onHaveFileData(HashMap fileMaps, int type) {
        //关闭加载框
        backSeeCallback.hideLoading();
        //清空已查数据集合
        cycleIndex++;
        // The first reply of a cycle empties the previous days, so a new query does not mix with
        // old results; initDateList in onCreateView makes sure the list exists.
        if (cycleIndex == 1) {
            if (dateList != null) {
                dateList.clear();
            }
        }
        ToastLog.logDebug(tag, " onHaveFileData() cycleIndex: ", cycleIndex, " : ", getUserVisibleHint());
        if (fileMaps != null) {
            ToastLog.logDebug(tag, " onHaveFileData() fileMaps: ", fileMaps.toString());
            Set<?> entrys = fileMaps.entrySet();
            // Each key's text is parsed as an int; a key that is not a number throws
            // NumberFormatException.
            for (Object obj : entrys) {
                Map.Entry entry = (Map.Entry) obj;
                if (entry != null) {
                    ToastLog.logDebug(tag, " onHaveFileData() key: ", entry.getKey().toString());
                    //插入数据
                    dateList.add(Integer.parseInt(entry.getKey().toString()));
                }else{
                    ToastLog.logDebug(tag, " onHaveFileData() key is null... ");
                }
            }
            // Sorted ascending, so the strip lists days in order whatever the map's iteration
            // order.
            Collections.sort(dateList);
        }

        // After the first reply, asks for the month before; cycleIndex goes back to 0 once both
        // months have arrived, ready for the next getPlayList.
        if (cycleIndex < 2) {
            ToastLog.logDebug(tag, " 请求上个月数据 ");
            TimeShaftManager.getInstance().searchCalendar(devId, this, 1, 2);
        } else {// 两个月数据已经获取完成，UI展示逻辑
            cycleIndex = 0;
            ToastLog.logDebug(tag, " onHaveFileData() 两个月数据获取完成，展示有数据日历 ");
            // Once both months are in, no days shows the no-data panel; otherwise the strip is
            // rebuilt with nothing selected.
            if (dateList == null || dateList.size() <= 0) {
                ToastLog.logDebug(tag, " onHaveFileData() 没有日期数据... ");
                adaptNoneViewWindow();
            } else {
                ToastLog.logDebug(tag, " onHaveFileData() 有日期数据... ", dateList.size());
                refreshDateSelection(false, -1);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, removes the fragment registered under the tag cloud_back_see_fragment
        // through the activity's manager, unless it is already being removed, so hiding this
        // screen ends it instead of leaving it paused.
        super.onHiddenChanged(hidden);
        ToastLog.logDebug(tag, " onHiddenChanged() start... ");
        if (hidden) {
            ToastLog.logDebug(tag, " onHiddenChanged()隐藏 fragment 销毁操作执行 ");
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("cloud_back_see_fragment");
            if (fragment != null && !fragment.isRemoving()) {
                ToastLog.logDebug(tag, " onHiddenChanged()隐藏 fragment 开始销毁 ");
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            } else {
                ToastLog.logDebug(tag, " onHiddenChanged()隐藏 fragment 已经被销毁 ");
            }
        } else {
            ToastLog.logDebug(tag, " onHiddenChanged() 显示 fragment ");
        }
    }

    @Override
    public void onMediaPlayState(PlayerAttribute playAttribute, int state) {
        ToastLog.logDebug(tag, " onMediaPlayState() attributeStr: ", JSON.toJSONString(playAttribute));
        ToastLog.logDebug(tag, " onMediaPlayState() state: ", state);
        // Only state 0 is acted on: mute is reapplied and the loading view hidden; every other
        // state is only logged.
        if (state == 0) {
            applyMuteState();
            //外部动画关闭
            backSeeCallback.hideLoading();
        }
    }

    /**
     * 页面隐藏后，暂停卡存储回放
     */
    @Override
    public void onPause() {
        // Pauses without releasing; onStop then stops play, and the player itself is kept until
        // onDestroyView.
        super.onPause();
        ToastLog.logDebug(tag, " onPause() start... ");
        pauseBackSee(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastLog.logDebug(tag, " onResume() start... ");
    }

    /**
     * Moves the axis with playback only while scrolling is set; while a finger is on the axis, the
     * flag is clear and updates are ignored. It works in minutes of the clock: at 08:23:30 with
     * step 10, 6 segments and 1080 px, times is 503, the item is 50 and the offset is (3 + 30/60)
     * * 180 / 10 = 63 px, the same spot dealWithSlideStop uses.
     */
    @Override
    public void onShowRateAndTime(PlayerAttribute playAttribute, boolean isTime, String timeStr, String rateStr) {
        //判断时间轴滑动状态
        if (StringUtils.isNotBlank(timeStr) && isScrolling()) {
            Calendar playCal = TimeUtils.getNormalFormatCalender(timeStr);
            if (playCal != null) {
                int hour = playCal.get(Calendar.HOUR_OF_DAY);
                int min = playCal.get(Calendar.MINUTE);
                int sec = playCal.get(Calendar.SECOND);

                // The seconds of the play time become the selected index, which the offset below
                // reads back.
                TimeShaftManager.getInstance().setSelectedIndex(sec);

                int times = hour * 60 + min;

                int firstPos = times / TimeShaftManager.getInstance().getStepMinutes();
                int firstFset = (int) ((times % TimeShaftManager.getInstance().getStepMinutes() + TimeShaftManager.getInstance().getSelectedIndex() / 60f) *
                        (screenWidthPx / TimeShaftManager.getInstance().getSegmentCount()) / TimeShaftManager.getInstance().getStepMinutes());

                timeAxisLayoutManager.scrollToPositionWithOffset(firstPos, firstFset * -1);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ToastLog.logDebug(tag, " onStart() start... ");
        //重新启动播放流程
        if (resumeNeeded) {
            // On the first start resumeNeeded is still false, so nothing replays until an onStop
            // has happened.
            reBackSee();
        }
    }

    /**
     * 页面不可见后，关闭播放流程
     */
    @Override
    public void onStop() {
        // stopBackSee also ends any phone recording and resets its timers; setting resumeNeeded
        // first makes the next onStart call reBackSee.
        super.onStop();
        //标记页面隐藏
        resumeNeeded = true;
        //停止播放
        stopBackSee();
        stopped = true;
        ToastLog.logDebug(tag, " onStop() start... ");
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute playAttribute, MsgContent msgContent) {
        //音视频播放器缓冲结束
    }

    @OnClick({com.brivaro.doorbell.R.id.iv_video_back_landscape, com.brivaro.doorbell.R.id.rl_full_screen_parent,
            com.brivaro.doorbell.R.id.rl_mute_btn, com.brivaro.doorbell.R.id.rl_mute_btn_landscape,
            com.brivaro.doorbell.R.id.rl_snap_btn, com.brivaro.doorbell.R.id.rl_snap_btn_landscape,
            com.brivaro.doorbell.R.id.rl_video_btn, com.brivaro.doorbell.R.id.rl_video_btn_landscape})
    public void onViewClicked(View view) {
        // Both orientation buttons only switch orientation, and mute toggles the flag and applies
        // it. The snapshot branch asks PathUtils for a path on every tap through a local variable
        // that shadows the field, while recording uses the snapPath field taken at onCreateView. A
        // blank path in either case only shows a toast.
        int viewId = view.getId();
        if (viewId == com.brivaro.doorbell.R.id.iv_video_back_landscape) {
            //切换横竖屏播放
            switchOrientation();
        } else if (viewId == com.brivaro.doorbell.R.id.rl_full_screen_parent) {
            //切换横竖屏播放
            switchOrientation();
        } else if (viewId == com.brivaro.doorbell.R.id.rl_mute_btn || viewId == com.brivaro.doorbell.R.id.rl_mute_btn_landscape) {
            muted = !muted;
            applyMuteState();
        } else if (viewId == com.brivaro.doorbell.R.id.rl_snap_btn || viewId == com.brivaro.doorbell.R.id.rl_snap_btn_landscape) {
            //抓拍图片
            String snapPath = PathUtils.getMediaPath();
            if (StringUtils.isNotBlank(snapPath)) {
                snapImage(snapPath);
            } else {
                ToastLog.toastShortRes(getActivity(), R.string.xm_snap_video_path);
            }
        } else if (viewId == com.brivaro.doorbell.R.id.rl_video_btn || viewId == com.brivaro.doorbell.R.id.rl_video_btn_landscape) {
            //开启手机录像
            if (StringUtils.isNotBlank(snapPath)) {
                startVideo(snapPath);
            } else {
                ToastLog.toastShortRes(getActivity(), R.string.xm_snap_video_path);
            }
        }
    }

    /**
     * 适配无数据窗口
     */
    public void adaptNoneViewWindow() {
        // Sizes the no-data panel the same way adaptVideoWindow sizes the player. Portrait leaves
        // full screen and uses the full width at 16:9, so 1080 px wide gives 1080 * 9 / 16 = 607
        // after integer division. Landscape enters full screen and uses the stored height plus
        // twice the status bar as width, and the stored width as height.
        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams) views.llNoneParent.getLayoutParams();
        if (previewPortrait) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenWidthPx;
            lpWnd.height = screenWidthPx * 9 / 16;
            ToastLog.logDebug(tag, " adaptiveVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width, " lpWnd.height: ", lpWnd.height);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + statusHeightPx * 2;
            lpWnd.height = screenWidthPx;
            ToastLog.logDebug(tag, " adaptiveVideoWindow() 横屏 lpWnd.width: ", lpWnd.width, " lpWnd.height: ", lpWnd.height);
        }
        views.llNoneParent.setLayoutParams(lpWnd);
    }

    /**
     * 适配播放框的尺寸
     * 处理横竖屏切换时，播放框区域大小
     */
    public void adaptVideoWindow() {
        // Sizes the player container from the stored measurements. Example: stored 1080 x 2160
        // with a 60 px status bar gives 1080 x 607 in portrait and 2280 x 1080 in landscape.
        RelativeLayout.LayoutParams lpWnd = (RelativeLayout.LayoutParams) views.rlVideoSurfViewSdParent.getLayoutParams();
        if (previewPortrait) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenWidthPx;
            lpWnd.height = screenWidthPx * 9 / 16;
            ToastLog.logDebug(tag, " adaptiveVideoWindow() 竖屏 lpWnd.width: ", lpWnd.width, " lpWnd.height: ", lpWnd.height);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lpWnd.width = screenHeightPx + statusHeightPx * 2;
            lpWnd.height = screenWidthPx;
            ToastLog.logDebug(tag, " adaptiveVideoWindow() 横屏 lpWnd.width: ", lpWnd.width, " lpWnd.height: ", lpWnd.height);
        }
        views.rlVideoSurfViewSdParent.setLayoutParams(lpWnd);
    }

    /**
     * 卡回放 查询结果 1、文件片段获取完成 2/时间片段获取完成 3.异常没有查到数据
     *
     * @param playAttribute 属性
     * @param searchData    查询到的数据
     */
    @Override
    public void searchResult(PlayerAttribute playAttribute, Object searchData) {
        // A file array rebuilds cloudFileList from the player's cloud media files, not from
        // searchData, and starts the first file. Any other non-null result is cast to char[][] as
        // axis segments and shown on the axis; that cast throws ClassCastException for another
        // type. A null result shows the no-data panel. The segment branch needs timeAxisAdapter,
        // which onCreateView creates.
        if (searchData != null) {
            ToastLog.logDebug(tag, " searchResult() data: ", searchData.toString());
            if (searchData instanceof H264_DVR_FILE_DATA[]) {// H264_DVR_FILE_DATA数据获取完成
                ToastLog.logDebug(tag, " searchResult() 文件片段获取完成 ");
                if (cloudFileList == null) {
                    cloudFileList = new ArrayList();
                } else {
                    cloudFileList.clear();
                }
                //读取文件数据合并卡文件
                cloudFileList.addAll(recordManager.getCloudMediaFiles().cloudMediaInfoToH264FileData());
                playFirstCloudFile();
            } else {// 获取时间片段查询完成
                //关闭加载框
                backSeeCallback.hideLoading();
                ToastLog.logDebug(tag, " searchResult() 时间片段获取完成，更新时间轴数据 ");
                views.rlTimerShaft.setVisibility(View.VISIBLE);
                TimeShaftManager.getInstance().setTimeSegments((char[][]) searchData);
                //预览界面 刷新时间轴的数据
                timeAxisAdapter.notifyDataSetChanged();
            }
        } else {
            adaptNoneViewWindow();
        }
    }

    /**
     * 创建播放器
     */
    public void createPlayer() {
        // Creates the cloud player inside the portrait video container only when none exists, but
        // registers this listener and hands the player to TimeShaftManager on every call, so after
        // releasePlayer the singleton receives the new instance. Needs devId and views.
        ToastLog.logDebug(tag, " backSee() devId: ", devId);
        if (recordManager == null) {
            recordManager = (CloudRecordManager) DeviceManager.getInstance().createRecordPlayer(views.rlVideoSurfViewSdParent, devId, 2);
        }
        recordManager.setOnMediaManagerListener(this);
        TimeShaftManager.getInstance().setRecordManager(recordManager);
    }

    /**
     * 关闭声音 开启静音
     */
    public void closePlay() {
        // Silences the player if one exists; the icons switch to the muted images only when muted
        // is set.
        ToastLog.logDebug(tag, " closePlay() 回放 ");
        if (recordManager != null) {
            ToastLog.logDebug(tag, " 关闭外放，开启静音 ");
            recordManager.closeVoiceBySound();
        }
        if (muted) {
            views.ivMute.setImageResource(R.drawable.xm_mute_open_def);
            views.ivMuteLandscape.setImageResource(R.drawable.xm_mute_open);
        }
    }

    /**
     * 读取保存数据
     */
    public void readDevEntityArguments() {
        // Expects arguments holding a serialized DevEntityObj under devEntityObj; null arguments
        // would throw here. The buddy record is looked up only when both user name and device id
        // are non-blank. Cloud service counts as open only when its cloud_status is exactly open;
        // without a record, cloudServiceOpen keeps its previous value.
        DevEntityObj objParams = (DevEntityObj) getArguments().getSerializable("devEntityObj");
        devEntity = objParams;
        if (devEntity != null) {
            userName = devEntity.getUserName();//登录的账号
            devId = devEntity.getDevId();
        } else {
            ToastLog.logDebug(tag, " DevEntityObj 数据为空... ");
        }
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devId)) {
            buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
        } else {
            ToastLog.logDebug(tag, " buddy 数据为空... ");
        }
        // 获取开关状态
        if (buddyInfo != null) {
            String cloud_status = buddyInfo.getCloud_status();
            cloudServiceOpen = StringUtils.isNotBlank(cloud_status) && "open".equals(cloud_status);
        }
    }

    /**
     * 销毁控制器
     */
    public void releasePlayer() {
        // Stops phone recording before the release, then drops the player so that createPlayer
        // builds a new one; muted returns to false, so the next view starts with sound on.
        if (recordManager != null) {
            stopVideo();
            ToastLog.logDebug(tag, " desBackSee() 销毁回放 ");
            recordManager.release();
            recordManager = null;
        } else {
            ToastLog.logDebug(tag, " desBackSee() 销毁回放失败 ");
        }
        if (muted) {
            muted = false;
        }
    }

    /**
     * 数据存储集合
     */
    public void initDateList() {
        //初始化日期集合数据
        if (dateList == null) {
            // Called from onCreateView, so each new view starts with no days until the calendar
            // replies arrive.
            ToastLog.logDebug(tag, " 初始化日期集合数据 ");
            dateList = new ArrayList();
        } else {
            ToastLog.logDebug(tag, " 清除日期数据 ");
            dateList.clear();
        }
    }


    /**
     * Holds the screen's views, filled by ButterKnife.bind in its constructor through
     * CloudBackSeeFragment$ViewHolder_ViewBinding. The portrait and landscape control sets live in
     * the same layout and are bound together.
     */
    static class ViewHolder {
        @BindView(com.brivaro.doorbell.R.id.rl_video_surf_view_sd_parent)
        RelativeLayout rlVideoSurfViewSdParent;//全屏时
        @BindView(com.brivaro.doorbell.R.id.iv_none_video_placeholder)
        ImageView ivNoneVideoPlaceholder;
        @BindView(com.brivaro.doorbell.R.id.tv_none_video_hint)
        TextView tvNoneVideoHint;
        @BindView(com.brivaro.doorbell.R.id.tv_none_video_hint_two)
        TextView tvNoneVideoHintTwo;//二级文案
        @BindView(com.brivaro.doorbell.R.id.ll_none_parent)
        LinearLayout llNoneParent;//无播放画面提示
        @BindView(com.brivaro.doorbell.R.id.rl_video_surf_view_parent)
        RelativeLayout rlVideoSurfViewParent;//正常播放时
        @BindView(com.brivaro.doorbell.R.id.tv_video_waiting)
        TextView tvVideoWaiting;//加载pending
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
        RelativeLayout rlVideoBtn;//录像开关控制按钮
        @BindView(com.brivaro.doorbell.R.id.tv_video_speed_btn)
        TextView tvVideoSpeedBtn;//回放速度
        @BindView(com.brivaro.doorbell.R.id.ll_controller_parent)
        LinearLayout llControllerParent;
        @BindView(com.brivaro.doorbell.R.id.rv_cloud_date_selection)
        RecyclerView rvCloudDateSelection;
        @BindView(com.brivaro.doorbell.R.id.rl_timer_shaft)
        RelativeLayout rlTimerShaft;
        @BindView(com.brivaro.doorbell.R.id.hs_ruler_view)
        HorizontalScaleView hsRulerView;
        @BindView(com.brivaro.doorbell.R.id.tv_time_shaft)
        TextView tvTimeShaft;
        @BindView(com.brivaro.doorbell.R.id.ll_video_speed_controller_parent)
        LinearLayout llVideoSpeedControllerParent;//快进慢进音频选择控制
        @BindView(com.brivaro.doorbell.R.id.iv_video_back_landscape)
        ImageView ivVideoBackLandscape;
        @BindView(com.brivaro.doorbell.R.id.tv_head_dev_nick_landscape)
        TextView tvHeadDevNickLandscape;//昵称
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
        //绑定控件
        ViewHolder(View view) {
            // Throws if any bound id is missing under view, so the holder is complete once
            // construction returns.
            ButterKnife.bind(this, view);
        }
    }
}
