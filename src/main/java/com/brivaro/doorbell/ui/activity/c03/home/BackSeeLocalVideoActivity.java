/*
 * Plays back one camera's card recordings a day at a time. onCreate creates one DevRecordManager
 * that draws into the video frame and asks TimeShaftManager for the month's days that have files.
 * It also searches today, so the screen first plays the earliest file of the current day. A tapped
 * day or a ruler stop comes back into searchDay or seekToTime on that same manager. dayStart is
 * the shared state that turns ruler offsets into absolute times. Recording state lives in the
 * manager and is always ended through stopRecording before play stops or the manager is released.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.c03.adapter.BackSeeLocalDateSelectAdapter;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.widget.HorizontalScaleView;
import com.brivaro.doorbell.ui.widget.ValueChangeListener;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.calendar.MediaFileCalendarManager;
import com.manager.device.media.playback.DevRecordManager;
import com.utils.TimeUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.bratevia.TimeShaftManager;
import app.log.ToastLog;
import app.util.PathUtils;
import listener.DateSelectListener;

/**
 * Playback of the recordings on a C03 camera's card (LiveVideoActivity's "local" replay; the cloud
 * twin is BackSeeCloudVideoActivity): lists this month's days with files on the card, plays a day
 * (today at first, or the tapped one) from its first file, seeks to the time the ruler stops at,
 * and offers mute, snapshot, recording and full screen, as CardBackSeeFragment does.
 */
public class BackSeeLocalVideoActivity extends AppCompatActivity implements MediaManager.OnRecordManagerListener,
        MediaFileCalendarManager.OnMediaFileCalendarListener, DateSelectListener, ValueChangeListener {

    private static final String TAG = "BackSeeLocalVideoActivity";

    RelativeLayout rlBackSeeParent;
    RelativeLayout rlVideoTopHead;
    RelativeLayout rlVideoBack;
    ImageView ivVideoBackLandscape;
    TextView tvHeadDevNickLandscape;
    RelativeLayout rlVideoSet;
    RelativeLayout rlVideoSurfViewSdParent;
    TextView tvVideoWaiting;
    Chronometer timer;
    Chronometer timerLandscape;
    RelativeLayout rlFullScreenParent;
    LinearLayout llControllerParent;
    RelativeLayout rlMuteBtn;
    ImageView ivMute;
    RelativeLayout rlMuteBtnLandscape;
    ImageView ivMuteLandscape;
    RelativeLayout rlSnapBtn;
    ImageView ivSnap;
    RelativeLayout rlSnapBtnLandscape;
    ImageView ivSnapLandscape;
    RelativeLayout rlVideoBtn;
    ImageView ivVideo;
    RelativeLayout rlVideoBtnLandscape;
    ImageView ivVideoLandscape;
    RelativeLayout rlLandscapeParent;
    RecyclerView rvLocalDateSelection;
    RecyclerView rvCloudDateSelection;
    HorizontalScaleView hsRulerView;
    TextView tvTimeShaft;
    RelativeLayout rlTimerShaft;
    LinearLayout llNoneParent;
    ImageView ivNoneVideoPlaceholder;
    TextView tvNoneVideoHint;
    TextView tvNoneVideoHintTwo;

    private DevEntityObj devEntity;
    private String devId;
    private DevRecordManager recordManager;
    private boolean muted = false;
    /**
     * Days as yyyyMMdd Integers, filled by onHaveFileData; the adapter shows them and
     * itemClickEventResponse reads them back by list position, so the list order must match the
     * adapter's.
     */
    private final List dateList = new ArrayList<Integer>();
    private BackSeeLocalDateSelectAdapter dateAdapter;
    /** Midnight of the played day, in the SDK's seconds. */
    private int dayStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_see_local_video);
        ButterKnife.bind(this);

        Serializable extra = getIntent().getSerializableExtra("devEntityObj");
        if (extra != null) {
            devEntity = (DevEntityObj) extra;
            devId = devEntity.getDevId();
        }
        tvHeadDevNickLandscape.setText(devEntity != null ? devEntity.getDevNick() : getString(R.string.xm_video_back_see));
        tvVideoWaiting.setText(R.string.xm_video_waiting);
        timer.setVisibility(View.GONE);
        timerLandscape.setVisibility(View.GONE);
        rvCloudDateSelection.setVisibility(View.GONE);
        llNoneParent.setVisibility(View.GONE);

        // This single manager serves every search, play, seek, capture and record call for the
        // life of the activity, and onDestroy releases it.
        recordManager = (DevRecordManager) DeviceManager.getInstance().createRecordPlayer(rlVideoSurfViewSdParent, devId, 1);
        recordManager.setOnMediaManagerListener(this);
        rvLocalDateSelection.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The ruler spans 0 to 24 hours of one day; onValueChangeEnd receives the stop point as
        // seconds from midnight.
        hsRulerView.setScaleRange(0, 24);
        hsRulerView.setOnValueChangeListener(this);
        // The answer arrives in onHaveFileData, or in onFailed(int, int) when the calendar query
        // fails.
        TimeShaftManager.getInstance().searchCalendar(devId, this, 0, 1);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get the 1 to 12 month that searchDay and
        // ToTimeType take; March reads 2 and becomes 3.
        searchDay(new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)});
    }

    /** Searches the day {year, month, day} on the card: its record map, then its files, which searchResult plays. */
    private void searchDay(int[] date) {
        // dayStart is set before the searches start, so a ruler stop made while they run already
        // lands on the new day.
        dayStart = FunSDK.ToTimeType(new int[]{date[0], date[1], date[2], 0, 0, 0});
        // The time search comes back through searchResult with char[][] data, which is ignored
        // there. The file search comes back with H264_DVR_FILE_DATA[] data, which starts play.
        recordManager.searchFileByTime(date);
        recordManager.searchFile();
    }

    /** The days (yyyyMMdd) of this month with files on the card, oldest first. */
    @Override
    public void onHaveFileData(HashMap data, int type) {
        // Each key is parsed to an int. Fixed-width yyyyMMdd numbers sort in calendar order, so
        // the sort below puts the oldest day first.
        for (Object day : data.keySet()) {
            dateList.add(Integer.parseInt(day.toString()));
        }
        Collections.sort(dateList);
        // A new adapter is built on every answer, and its selection starts afresh.
        dateAdapter = new BackSeeLocalDateSelectAdapter(this, dateList, this);
        rvLocalDateSelection.setAdapter(dateAdapter);
    }

    @Override
    public void onFailed(int msgId, int errorId) {
        ToastLog.logDebug(TAG, " calendar onFailed() msgId: ", msgId, " errorId: ", errorId);
    }

    /** A tapped day: stops the playing one and searches the tapped day's files, which searchResult plays. */
    @Override
    public void itemClickEventResponse(int operationType, int position) {
        // The stored int is split by position: the first four digits are the year, the next two
        // the month, and the rest the day.
        String date = dateList.get(position).toString();
        // Any running recording is ended and saved before the stream it records is stopped and the
        // next day is searched.
        stopRecording();
        recordManager.stopPlay();
        searchDay(new int[]{Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)),
                Integer.parseInt(date.substring(6))});
        dateAdapter.setSelectIndex(position);
        dateAdapter.notifyDataSetChanged();
    }

    /** The ruler stopped at offset seconds of the day: the played day goes on from there. */
    @Override
    public void onValueChangeEnd(String hourMinSec, int offset) {
        // The first argument is the offset in the day and the second the absolute SDK time. With
        // offset 3600 it seeks to 01:00:00 of the played day.
        recordManager.seekToTime(offset, dayStart + offset);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Play pauses whenever the screen leaves the foreground, and rePlay in onRestart resumes
        // it after the activity was stopped.
        recordManager.pausePlay();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        recordManager.rePlay();
    }

    @Override
    protected void onDestroy() {
        // The recording is closed and its timers stopped while the manager still exists; release
        // comes after.
        stopRecording();
        recordManager.release();
        super.onDestroy();
    }

    /** The card's files of the day: plays from the first; none shows the empty panel (the day's record map is not drawn). */
    @Override
    public void searchResult(PlayerAttribute attribute, Object data) {
        // The day's files are read from the manager, not from data, which only tells which search
        // answered.
        List<H264_DVR_FILE_DATA> files = recordManager.getFileDataList();
        if (data instanceof H264_DVR_FILE_DATA[] && files != null && !files.isEmpty()) {
            // Play runs from the first file's start to 23:59:59 of the same day. The clone keeps
            // the date and only the time is changed, so a first file at 08:15:00 plays 08:15:00 to
            // 23:59:59.
            Calendar start = TimeUtils.getNormalFormatCalender(files.get(0).getStartTimeOfYear());
            Calendar end = (Calendar) start.clone();
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
            recordManager.startPlay(start, end);
        } else if (!(data instanceof char[][])) {
            showNoVideo();
        }
    }

    /**
     * The waiting text and the time shaft are hidden and the no-recordings panel with the card
     * hint is shown. Nothing in the shown code hides the panel again, including when another day
     * starts playing.
     */
    private void showNoVideo() {
        tvVideoWaiting.setVisibility(View.GONE);
        rlTimerShaft.setVisibility(View.GONE);
        llNoneParent.setVisibility(View.VISIBLE);
        tvNoneVideoHint.setText(R.string.tv_sel_video_no_sdcard_hint);
    }

    @Override
    public void onMediaPlayState(PlayerAttribute attribute, int state) {
        // Any reported state, whatever its value, hides the waiting text.
        tvVideoWaiting.setVisibility(View.GONE);
    }

    @Override
    public void onFailed(PlayerAttribute attribute, int msgId, int errorId) {
        ToastLog.logDebug(TAG, " onFailed() msgId: ", msgId, " errorId: ", errorId);
        showNoVideo();
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute attribute, boolean isShowTime, String time, String rate) {
        // The shaft label only follows the play time when the player flags it as shown; the rate
        // is not displayed.
        if (isShowTime && time != null) {
            tvTimeShaft.setText(time);
        }
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute attribute, MsgContent msgContent) {
        tvVideoWaiting.setVisibility(View.GONE);
    }

    private void stopRecording() {
        // This does nothing when no recording runs, so callers call it without checking first. It
        // stops and hides both chronometers, since either one may be the visible one.
        if (recordManager.isRecord()) {
            recordManager.stopRecord();
            timer.stop();
            timerLandscape.stop();
            timer.setVisibility(View.GONE);
            timerLandscape.setVisibility(View.GONE);
            ToastLog.toastShortRes(this, R.string.save_file_album_hint);
        }
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // The media path is read on every click. The blank-path check comes after the back,
        // orientation, settings and mute branches, so only snapshot and record need a path.
        String mediaPath = PathUtils.getMediaPath();
        if (id == R.id.rl_video_back) {
            finish();
        } else if (id == R.id.iv_video_back_landscape || id == R.id.rl_full_screen_parent) {
            // Any requested orientation other than sensor landscape, including the unspecified
            // default, counts as portrait, so the first tap always goes to landscape.
            boolean portrait = getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.rl_video_set) {
            // This is an implicit action limited to the app's own package, and it carries the same
            // device entity this screen received.
            Intent intent = new Intent("com.brivaro.doorbell.C03SettingsActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("devEntityObj", devEntity);
            startActivity(intent);
        } else if (id == R.id.rl_mute_btn || id == R.id.rl_mute_btn_landscape) {
            // One flag drives both the portrait and landscape icons, so the two stay in step.
            muted = !muted;
            if (muted) {
                recordManager.closeVoiceBySound();
            } else {
                recordManager.openVoiceBySound();
            }
            ivMute.setSelected(muted);
            ivMuteLandscape.setSelected(muted);
        } else if (StringUtils.isBlank(mediaPath)) {
            ToastLog.toastShortRes(this, R.string.xm_snap_video_path);
        } else if (id == R.id.rl_snap_btn || id == R.id.rl_snap_btn_landscape) {
            recordManager.capture(mediaPath);
            ToastLog.toastShortRes(this, R.string.save_file_album_hint);
        } else if (id == R.id.rl_video_btn || id == R.id.rl_video_btn_landscape) {
            if (recordManager.isRecord()) {
                stopRecording();
            } else {
                // Only the chronometer matching the requested orientation is started, and the
                // other one stays hidden.
                Chronometer shown = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ? timerLandscape : timer;
                shown.setVisibility(View.VISIBLE);
                shown.setBase(SystemClock.elapsedRealtime());
                shown.start();
                recordManager.startRecord(mediaPath);
                ToastLog.toastShortRes(this, R.string.xm_video_start);
            }
        }
    }
}
