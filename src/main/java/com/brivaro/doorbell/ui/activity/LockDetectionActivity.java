/*
 * Shows and edits a lock's motion-detection alarm settings: the on/off switch, the capture delay
 * and the recording time. On create it reads the device id, user and mode from the intent and
 * renders values cached in the local device table. Every switch tap or picker choice updates the
 * in-memory fields and calls saveSettings. saveSettings sends all three values in one settings
 * request and starts a handler loop that wakes the device every 200 ms. When an event of type 8888
 * arrives, the values are written back to the local table and the screen is re-rendered from it.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import app.log.ToastLog;
import app.request2.ShadowSettingsRequest;
import app.util.EmptyChecker;
import app.util.PopUtils;
import app.util.StringUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LockDetectionActivity extends BaseActivity implements PopUtils.OnTimeSelectListener {

    private String bid;
    private int type;
    private String userName;
    /**
     * These three hold the values that the next saveSettings sends; updateViews loads them from
     * the cached record and the controls overwrite them in place.
     */
    private int alarmEnable;
    private int senseTime;
    private int recordTime;
    private int videoState;
    private int aovType;
    /**
     * 实时移动侦测抓拍时间--下拉选值
     */
    private final int[] captureTimeOptions = new int[]{3, 5, 10, 15, 0};

    /**
     * 录像时间--下拉选值
     */
    private final int[] videoTimeOptions = new int[]{5, 10};
    private int loadingCount = 0;

    private final DetectionHandler handler = new DetectionHandler(this);

    private void getIntentData() {
        bid = getIntent().getStringExtra("bid");
        type = getIntent().getIntExtra("type", 0);
        userName = getIntent().getStringExtra("userName");
        // Defaults to 1 when the extra is absent; only the value 2 swaps the labels and title and
        // can show the time rows.
        aovType = getIntent().getIntExtra("aov_type", 1);
        tv_aov_type.setText(getString(R.string.detection_capture_low_hint));
        if (aovType == 2) {
            tv_aov_type.setText(getString(R.string.detection_capture_low_hour_hint));
            getTitleBar().getTvTitleBarText().setText(getResources().getText(R.string.hour_aov));
            tvSwitchState.setText(R.string.hour_aov);
            tvLable01.setText(R.string.catch_alarm_time);
            tvLable02.setText(R.string.stay_alarm_time);
        }
        // Both time rows start hidden; updateViews shows them only when the alarm is on and
        // aovType is 2, so in any other mode they stay hidden.
        cb_capture_time.setVisibility(View.GONE);
        cb_video_time.setVisibility(View.GONE);

        updateViews();
    }

    private void updateViews() {
        // Reads the locally cached record, not the device; when none is found the fields keep
        // their previous values and no view changes, though the video-row check below still runs.
        DeviceDetailsInfo devInfo = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
        if (!EmptyChecker.isEmpty(devInfo)) {
            alarmEnable = devInfo.getPirStat();
            senseTime = devInfo.getAlmDly();
            recordTime = devInfo.getLingerAlmTime();
            videoState = devInfo.getSdStat();
            if (alarmEnable == 1) {
                img_switch_state.setImageResource(R.mipmap.button_switch_on);
                if (aovType == 2) {
                    cb_capture_time.setVisibility(View.VISIBLE);
                    cb_video_time.setVisibility(View.VISIBLE);
                }
            } else {
                img_switch_state.setImageResource(R.mipmap.button_switch_off);
                cb_capture_time.setVisibility(View.GONE);
                cb_video_time.setVisibility(View.GONE);
            }
            // Delays below 2 are shown as real-time capture: picker option 0 shows the real-time
            // hint, while 5 shows "5" followed by the seconds string.
            if (senseTime < 2) {
                tv_capture_time.setText(getString(R.string.pir_real_time_capture_hint));
            } else {
                tv_capture_time.setText(senseTime + getString(com.brivaro.doorbell.R.string.pickerview_seconds));
            }
            tv_time.setText(StringUtils2.format(getString(R.string.detection_capture_hint), String.valueOf(senseTime)));
            tvVideoTime.setText(recordTime + getString(com.brivaro.doorbell.R.string.pickerview_seconds));
        }
        // Runs last so that its hiding of the video row overrides the visibility set above.
        updateVideoTimeVisibility();
    }

    public void updateVideoTimeVisibility() {
        // For these two device types the video-time row is hidden unless the SD state is 1; other
        // types keep the visibility that updateViews set.
        if (type == 1047 || type == 1048) {
            if (videoState != 1)
            {
                cb_video_time.setVisibility(View.GONE);
            }
        }
    }

    @BindView(com.brivaro.doorbell.R.id.root)
    ConstraintLayout root;
    @BindView(com.brivaro.doorbell.R.id.cb_video_time)
    ConstraintLayout cb_video_time;
    @BindView(com.brivaro.doorbell.R.id.cb_capture_time)
    ConstraintLayout cb_capture_time;
    @BindView(com.brivaro.doorbell.R.id.tv_video_time)
    TextView tvVideoTime;
    @BindView(com.brivaro.doorbell.R.id.tv_capture_time)
    TextView tv_capture_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_lock_detection_layout);
        // Binding must come before getIntentData, which writes to the bound views at once.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy so that the save-confirmation event reaches
        // onRefreshDevList while the screen exists.
        EventBus.getDefault().register(this);
        getIntentData();
    }

    @BindView(com.brivaro.doorbell.R.id.img_switch_state)
    ImageView img_switch_state;
    @BindView(com.brivaro.doorbell.R.id.tv_time)
    TextView tv_time;
    @BindView(com.brivaro.doorbell.R.id.tv_aov_type)
    TextView tv_aov_type;
    @BindView(com.brivaro.doorbell.R.id.tv_switch_state)
    TextView tvSwitchState;
    @BindView(com.brivaro.doorbell.R.id.tv_lable01)
    TextView tvLable01;
    @BindView(com.brivaro.doorbell.R.id.tv_lable02)
    TextView tvLable02;

    @OnClick({com.brivaro.doorbell.R.id.cb_switch, com.brivaro.doorbell.R.id.cb_capture_time, com.brivaro.doorbell.R.id.cb_video_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.cb_switch:
                // Any value other than 1 becomes 1; the change is saved at once, with no
                // confirmation step.
                if (alarmEnable == 1) {
                    alarmEnable = 0;
                } else {
                    alarmEnable = 1;
                }
                saveSettings();
                break;
            case com.brivaro.doorbell.R.id.cb_capture_time:
                // The tag 1 passed with the options comes back as onTimeSelected's type argument
                // and routes the choice to senseTime, while the video picker passes 2 for
                // recordTime. The current value is passed as the preselection.
                new PopUtils(this)
                        .setAnchorView(root)
                        .setTimeValues(captureTimeOptions, 1, senseTime)
                        .setFocusable(true)
                        .showPopup(23);
                break;
            case com.brivaro.doorbell.R.id.cb_video_time:
                new PopUtils(this)
                        .setAnchorView(root)
                        .setTimeValues(videoTimeOptions, 2, recordTime)
                        .setFocusable(true)
                        .showPopup(23);
                break;
        }
    }

    /**
     * The parameter type hides the field of the same name; any tag other than 1 is stored as a
     * recording time.
     */
    public void onTimeSelected(int newTime, int type) {
        if (type == 1) {
            senseTime = newTime;
        } else {
            recordTime = newTime;
        }
        saveSettings();
    }

    private void saveSettings() {
        // Resetting the count gives each save its own full run of wake-up retries.
        loadingCount = 0;
        showLoadingDialog(this, R.string.loading, false);

        // All three settings are sent on every save, as strings; alarm on with a 5 s delay and 10
        // s recording gives {"alarm_enable":"1","sense_time":"5","record_time":"10"}.
        JSONObject object = new JSONObject();
        try {
            object.put("alarm_enable", String.valueOf(alarmEnable));
            object.put("sense_time", String.valueOf(senseTime));
            object.put("record_time", String.valueOf(recordTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShadowSettingsRequest req = new ShadowSettingsRequest(prefs, userName, null, null, null, bid, null, object.toString(), 2, 7);
        req.start();
        // Starts the DetectionHandler loop; the first wake-up goes out 200 ms after the request
        // starts.
        handler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage msg) {
        if (msg.getType() == 8888) {
            ToastUtils.showShort(R.string.superviory_success);
            dismissLoadingDialog();
            // The values must be written to the local table before updateViews, because
            // updateViews re-reads them from there and not from the fields.
            DeviceDetailsManager.getInstance().setPirAndAlarm(
                    alarmEnable, senseTime, recordTime, bid, userName);
            updateViews();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().getTvTitleBarText().setText(getResources().getText(R.string.sentinel_alarm));
        getTitleBar().getTvTitleBarText().setTextColor(getResources().getColor(R.color.titlebar_tv_color));
    }

    /**
     * Static and holding the activity only weakly, so delayed messages still queued after the
     * screen closes do not keep it in memory.
     */
    private static class DetectionHandler extends Handler {
        private final String TAG = DetectionHandler.class.getSimpleName();
        private final WeakReference target;

        public DetectionHandler(LockDetectionActivity activity) {
            target = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LockDetectionActivity activity = (LockDetectionActivity) target.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Trace from a save: over eleven ticks loadingCount goes from 0 to 11, and
                        // each tick sends one wake-up and reschedules itself 200 ms later. The
                        // twelfth tick, about 2.4 s after saving, finds 11 > 10, stops the loop
                        // and closes the loading dialog.
                        if (activity.loadingCount > 10) {
                            this.removeMessages(1);
                            activity.dismissLoadingDialog();
                        } else {
                            activity.loadingCount++;
                            DoorBellService.client.wakeUpDevice(activity.bid, 2, 1);
                            this.sendEmptyMessageDelayed(1, 200L);
                        }
                        break;
                }
            } else {
                // The activity is gone, so nothing is rescheduled and the loop ends here.
                ToastLog.logDebug(TAG, " LockAlarmActivity-->activity is null... ");
            }

            super.handleMessage(msg);
        }
    }
}
