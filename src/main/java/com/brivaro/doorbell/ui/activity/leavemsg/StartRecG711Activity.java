/*
 * Records a voice message, shows its elapsed time and waveform, and then either uploads it or
 * hands it to LeaveMsgAddInfoActivity. onCreate reads the device id and role from the intent, sets
 * the time limit and save folder, and posts a start message one second later. ActivityHandler
 * drives the rest on the UI thread. A start message resets the counter and starts VoiceRecorder,
 * and a once-per-second tick updates the clock and ends recording at the limit. Other message
 * codes handle waveform data and upload results. The counters and recorder are shared by the
 * activity and the handler, and they are changed only in handler messages and click listeners.
 */
package com.brivaro.doorbell.ui.activity.leavemsg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.view.WaveformView;
import com.jaeger.library.StatusBarUtil;

import app.log.ToastLog;

import app.url.ApiUrls;
import app.util.FileUploader;
import app.util.ServerConfig;
import app.util.VoiceRecorder;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

public class StartRecG711Activity extends BaseActivity {

    private ImageView startRecordButton;
    private ImageView stopRecordButton;
    private TextView lessTimeText;// 剩余时间
    private TextView recTimeText;// 录音时间
    private TextView recStateText;// 录音状态
    private WaveformView waveformView;

    /* 设备名称. */
    private TextView deviceNameText;
    /* 设备设置图标. */
    private ImageView deviceSettingIcon;
    /* 左侧列表图标. */
    private RelativeLayout slidingMenu;

    private VoiceRecorder recorder;

    /**
     * Limit in seconds at which a tick ends the recording; initMaxDuration lowers it to 10 for
     * role 71.
     */
    private int maxRecordSeconds = 60;
    /**
     * Counts ticks since the last start message; it is increased after each tick is shown, so it
     * runs one ahead of the displayed seconds.
     */
    private int recordSeconds;//录音时间
    private int recordMinutes;
    /**
     * Read from the "dev_role" extra; 71 selects the 10-second limit and the direct upload in
     * finishRecording.
     */
    private int devRole = 0;//设备类型
    private String savePath;
    private String deviceBid;
    private String userId, userNumber;

    /**
     * Built with the creating thread's looper, which for an activity field is the main thread.
     * Holding the activity only weakly lets a finished activity be collected while messages are
     * still queued.
     */
    private final ActivityHandler handler = new ActivityHandler(Looper.myLooper(), this);

    @Override
    protected void onCreate(Bundle savedInsteanceState) {
        super.onCreate(savedInsteanceState);
        setShowTitleBar(false);
        StatusBarUtil.setTranslucent(this, 0);
        setContentView(com.brivaro.doorbell.R.layout.activity_start_rec_g711);
        deviceBid = getIntent().getStringExtra("device_bid");
        devRole = getIntent().getIntExtra("dev_role", 0);
        userId = getUid(this);
        userNumber = getUserToken();
        // Must follow reading devRole, since the limit depends on it.
        initMaxDuration();
        initSavePath();

        startRecordButton = findViewById(com.brivaro.doorbell.R.id.img_start_record);

        waveformView = findViewById(com.brivaro.doorbell.R.id.waveformView);
        stopRecordButton = findViewById(com.brivaro.doorbell.R.id.img_stop_record);
        lessTimeText = findViewById(com.brivaro.doorbell.R.id.tv_less_time);
        recTimeText = findViewById(com.brivaro.doorbell.R.id.tv_rec_time);
        recStateText = findViewById(com.brivaro.doorbell.R.id.tv_rec_state);

        deviceNameText = findViewById(com.brivaro.doorbell.R.id.tv_deviceName);
        deviceSettingIcon = findViewById(com.brivaro.doorbell.R.id.iv_deviceSetting);
        deviceSettingIcon.setVisibility(View.GONE);
        // sliding menu view
        slidingMenu = findViewById(com.brivaro.doorbell.R.id.rl_slidingMoreMenu);
        slidingMenu.setOnClickListener(view -> finish());
        deviceNameText.setText(getString(R.string.app_leave_msg));
        deviceNameText.setTextColor(getResources().getColor(R.color.black));
        recorder = new VoiceRecorder();

        // The first recording starts one second after the screen is created, without a tap.
        handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_REC_START, 1000);
        // 开始录音
        startRecordButton.setOnClickListener(this::stopRecordOnClick);
        // 停止录音
        stopRecordButton.setOnClickListener(view -> {
            if (recorder.isRecording()) {
                // Pending ticks are removed first so the clock stops after this manual stop.
                // Otherwise a later tick could reach the limit and call finishRecording a second
                // time.
                handler.removeMessages(ActivityHandler.WHAT_REC_UPDATE_TIME);
                finishRecording();
            }
        });
    }

    /**
     * Stops the recorder and, if its output file exists, passes it on. Role 71 uploads it
     * directly; any other role opens LeaveMsgAddInfoActivity with the device id, the file path and
     * the current recordSeconds as the duration, then closes this screen. A missing file only
     * shows a short "Rec failed!" toast and leaves the screen open.
     */
    private void finishRecording() {
        recStateText.setText(getString(R.string.leave_msg_stop_rec));
        recorder.stopRecord();
        String path = recorder.getOutputPath();
        File recordFile = new File(path);
        if (recordFile.exists()) {
            if (devRole == 71) {
                startUpload(path);
            } else {
                Intent intent = new Intent(this, LeaveMsgAddInfoActivity.class);
                intent.setPackage(getPackageName());
                intent.putExtra("device_bid", deviceBid);
                intent.putExtra("path", path);
                intent.putExtra("duration", recordSeconds);
                startActivity(intent);
                finish();
            }
        } else ToastLog.toastTextWithDuration(StartRecG711Activity.this, "Rec failed!", 1);
    }

    private void initSavePath() {
        savePath = DoorbellUtils.getLeaveMsgDir(this, getLoginUser());
    }

    /**
     * Restarts recording from zero. It stops any running recording, deletes the previous output if
     * a path is set and the file exists, drops pending ticks and posts a start message, which
     * resets the counter and starts the recorder again.
     */
    private void stopRecordOnClick(View v) {
        ToastLog.logError(StartRecG711Activity.class.getSimpleName(), "record state:" + recorder.isRecording());
        if (recorder.isRecording()) {
            recStateText.setText(getString(R.string.leave_msg_stop_rec));
            recorder.stopRecord();
        }
        String outFile = recorder.getOutputPath();
        if (StringUtils.isNotEmpty(outFile)) {
            ToastLog.logError(StartRecG711Activity.class.getSimpleName(), "record outFile:" + outFile);
            File f = new File(outFile);
            ToastLog.logError(StartRecG711Activity.class.getSimpleName(), "record outFile exits:" + f.exists());
            if (f.exists()) FileHelper.clearDirectory(outFile);//删除录音后再点录音（重置）
        }
        // Without this, the old tick chain and the new one started by the start message would both
        // run, and the clock would advance twice per second.
        handler.removeMessages(ActivityHandler.WHAT_REC_UPDATE_TIME);

        handler.sendEmptyMessage(ActivityHandler.WHAT_REC_START);
    }

    private void initMaxDuration() {
        if (devRole == 71) maxRecordSeconds = 10;
    }

    private static class ActivityHandler extends Handler {
        public static final int WHAT_REC_SUCCESS = 0x02;
        public static final int WHAT_REC_DISMISS = 0x03;
        public static final int WHAT_REC_ERROR = 0x04;
        public static final int WHAT_REC_START = 0x10;
        public static final int WHAT_REC_UPDATE_TIME = 0x11;
        public static final int WHAT_REC_AUDIO = 0x999;
        private final WeakReference activityRef;

        public ActivityHandler(Looper loop, StartRecG711Activity activity) {
            super(loop);
            activityRef = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be collected; messages that arrive then are only logged.
            StartRecG711Activity activity = (StartRecG711Activity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case WHAT_REC_START:
                        activity.recordSeconds = 0;
                        activity.recStateText.setText(activity.getString(R.string.leave_msg_in_rec));
                        // The first tick runs right away, so the clock shows 00:00 when recording
                        // begins.
                        sendEmptyMessage(WHAT_REC_UPDATE_TIME);
                        // The handler is passed to the recorder; a WHAT_REC_AUDIO message must
                        // carry a byte array in obj, since the case below casts it.
                        activity.recorder.startRecord(activity.savePath, this);
                        break;

                    case WHAT_REC_SUCCESS:
                        // Closes the screen after a success toast.
                        ToastLog.toastTextWithDuration(activity, activity.getString(R.string.smart_lock_bind_success_hint), 1);
                        activity.finish();
                        break;
                    case WHAT_REC_ERROR:
                    case WHAT_REC_DISMISS:
                        // Both codes only close the loading dialog; the 15-second timeout posted
                        // in startUpload arrives here as WHAT_REC_ERROR.
                        activity.dismissLoadingDialog();
                        break;
                    case WHAT_REC_UPDATE_TIME:
                        // Past 50 seconds a countdown to 60 appears; at recordSeconds 51 it shows
                        // 9. With the 10-second limit the counter stops before this applies.
                        if (activity.recordSeconds > 50) {
                            activity.lessTimeText.setVisibility(View.VISIBLE);
                            activity.lessTimeText.setText(activity.getString(R.string.leave_msg_count_down).replace("%s", String.valueOf((60 - activity.recordSeconds))));
                        }
                        // Equality is checked before the increment. With a limit of 10 the
                        // recording ends on the tick where the counter reaches 10, about ten
                        // seconds after start, and the clock last showed 00:09.
                        if (activity.recordSeconds == activity.maxRecordSeconds) {
                            activity.finishRecording();
                            removeMessages(WHAT_REC_UPDATE_TIME);
                        } else {// 格式化更新录音时间
                            // Each tick schedules the next, forming a one-second chain that stops
                            // only when a tick reaches the limit or the messages are removed.
                            sendEmptyMessageDelayed(WHAT_REC_UPDATE_TIME, 1000);
                            if (activity.recordSeconds >= 60) {
                                activity.recordMinutes += 1;
                                activity.recordSeconds = activity.recordSeconds % 60;
                            }
                            // Shows minutes and seconds; for example, 0 minutes and 7 seconds give
                            // "00:07".
                            activity.recTimeText.setText(String.format("%s:%s", activity.formatTime(activity.recordMinutes), activity.formatTime(activity.recordSeconds)));
                        }
                        activity.recordSeconds++;
                        break;
                    case WHAT_REC_AUDIO:
                        byte[] buffers = (byte[]) msg.obj;
                        activity.waveformView.setAudioData(buffers);
                        break;
                }
            } else {
                ToastLog.logDebug(StartRecG711Activity.class.getSimpleName(), " MyHandler activity is null... ");
            }
        }
    }

    /**
     * 开始上传录音文件
     *
     * @param recPath 录音文件路径
     */
    private void startUpload(String recPath) {
        // Shows a loading dialog, then posts a 15-second timeout that only closes it. The uploader
        // gets the file path, the duration, the user id and token, and the device id, plus this
        // activity and the handler.
        showLoadingDialog(this, -1, false);
        handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_REC_ERROR, 15 * 1000);// 增加超时处理
        FileUploader uploader = new FileUploader();
        String recUrl = ApiUrls.voiceUploadV2Url(ServerConfig.getServerIpNew());
        uploader.upload(1, recUrl, recPath, recordSeconds, userId, userNumber, deviceBid, this, handler);
    }

    /**
     * Pads one-digit values with a leading zero: 5 gives "05", and 12 stays "12".
     */
    public String formatTime(int val) {
        String valueStr = String.valueOf(val);
        if (valueStr.length() == 1) valueStr = "0" + valueStr;
        return valueStr;
    }

    @Override
    protected void onDestroy() {
        // Stops a recording that is still running when the screen closes. The null token removes
        // every queued message and callback, so no tick, timeout or start message reaches the
        // destroyed activity.
        if (recorder.isRecording()) recorder.stopRecord();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
