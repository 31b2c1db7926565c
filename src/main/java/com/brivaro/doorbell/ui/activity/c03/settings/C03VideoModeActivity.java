/*
 * Shows a two-choice recording-mode screen for one device. It loads the current record settings
 * from the launching intent and sends a new mode to the device when a row is tapped. Two strings
 * track the mode: recordModeDef is the mode last known to be on the device, and recordMode is the
 * one shown or being sent. A success copies recordMode into recordModeDef, and a failure copies it
 * back. A loading dialog covers each send and is closed by the device reply or by a delayed
 * handler message after 8 seconds; leaving the screen returns recordModeDef with result code 103.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.google.gson.Gson;
import com.lib.sdk.bean.RecordParamBean;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.bratevia.DeviceConfigHelper;
import app.log.ToastLog;
import listener.ConfigCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class C03VideoModeActivity extends BaseActivity implements ConfigCallback {
    private final String tag = "C03VideoModeActivity";

    /**
     * Taken from the passed DevEntityObj and used as the target of each config send; stays null
     * when no entity extra is present.
     */
    private String devId;
    private String recordModeDef;
    private DevEntityObj devEntity;
    private RecordParamBean recordParam;
    private String recordMode;

    private LoadingDialog loadingDialog;
    private final List pendingList = new ArrayList<>();
    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Read from the launching intent with -1 as the default; only 29 loads the record settings,
     * and the value is echoed back in the result.
     */
    private int operationType;

    @BindView(R.id.cb_video_mode_all_day_long)
    CheckBox cbVideoModeAllDayLong;
    @BindView(R.id.ll_video_mode_all_day_long)
    LinearLayout llVideoModeAllDayLong;
    @BindView(R.id.cb_video_mode_only_alarm_video)
    CheckBox cbVideoModeOnlyAlarmVideo;
    @BindView(R.id.ll_video_mode_only_alarm_video)
    LinearLayout llVideoModeOnlyAlarmVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.c03_settings_video_mode_layout);
        ButterKnife.bind(this);
        // Runs after bind and before updateModeCheckBoxes, so the bound check boxes exist and
        // recordMode is loaded when they are set.
        getIntentData();
        updateModeCheckBoxes();
    }

    /**
     * Keeps exactly one box checked: a parsed value of 7 checks the all-day box and any other
     * value checks the alarm-only box. A blank recordMode, as when no settings were passed, leaves
     * both boxes as the layout set them.
     */
    private void updateModeCheckBoxes() {
        if (StringUtils.isNotBlank(recordMode)) {
            int intFromHex = DoorbellUtils.parseNumber(recordMode);
            if (intFromHex == 7) {
                cbVideoModeAllDayLong.setChecked(true);
                cbVideoModeOnlyAlarmVideo.setChecked(false);
            } else {
                cbVideoModeAllDayLong.setChecked(false);
                cbVideoModeOnlyAlarmVideo.setChecked(true);
            }
        }
    }

    private void getIntentData() {
        // The dialog is created only here, so showLoading depends on this method having run first.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        if (devEntity != null) devId = devEntity.getDevId();
        operationType = getIntent().getIntExtra("operationType", -1);
        if (operationType == 29) {
            String recordParamBeanStr = getIntent().getStringExtra("need_operation_obj");
            if (StringUtils.isNotBlank(recordParamBeanStr)) {
                ToastLog.logDebug(tag, " recordParamBeanStr: ", recordParamBeanStr);
                recordParam = new Gson().fromJson(recordParamBeanStr, RecordParamBean.class);
                if (recordParam != null) {
                    ToastLog.logDebug(tag, " recordParamBBStr: ", JSON.toJSONString(recordParam));
                    recordModeDef = recordParam.Mask[0][0];     // 获取第一组第一个值
                    recordMode = recordModeDef;
                    ToastLog.logDebug(tag, " intFromHex: ", DoorbellUtils.parseNumber(recordModeDef));
                    ToastLog.logDebug(tag, " recordMode: ", recordMode);
                } else {
                    ToastLog.logDebug(tag, " recordParamBean is null... ");
                }
                ToastLog.logDebug(tag, " recordParamBean: ", recordParam);
            } else {
                ToastLog.logDebug(tag, " recordParamBeanStr is null... ");
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleBarBackground(com.brivaro.doorbell.commons.R.color.xm_ffffff);
        getTitleTextView().setText(com.brivaro.doorbell.commons.R.string.xm_dev_basic_setup_video_mode);
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backResult();
            }
        });
    }

    public void backResult() {
        ToastLog.logDebug(tag, " backResult() recordModeDef: ", recordModeDef, " operationType: ", operationType);
        Intent intent = new Intent();
        // The result carries recordModeDef, so a mode whose send failed or got no reply is not
        // reported; it is null when no settings were loaded.
        intent.setPackage(getPackageName());
        intent.putExtra("operationType", operationType);
        intent.putExtra("result", recordModeDef);
        setResult(103, intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        backResult();
        super.onBackPressed();
    }

    @Override
    public void onSetSuccess(Object result) {
        dismissLoading();
        // The reply object is read as the operation code; a non-Integer result or a code other
        // than 29 only closes the dialog.
        if (result instanceof Integer) {
            int operationType = (int) result;
            if (operationType == 29) {
                ToastLog.logDebug(tag, " 录像模式设置成功 ");
                recordModeDef = recordMode;
            }
        }
    }

    @Override
    public void onSetFailed(int operationType, int errorCode) {
        dismissLoading();
        if (operationType == 29) {
            ToastLog.logDebug(tag, " 录像模式设置失败 errorCode: ", errorCode);
            // On failure, the attempted mode is rolled back and the check boxes show the committed
            // mode again.
            recordMode = recordModeDef;
            updateModeCheckBoxes();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        // Removing message 0 cancels the pending 8-second timeout, so a reply that arrives in time
        // stops the handler from firing later.
        handler.removeMessages(0);
    }

    public void showLoading() {
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300).setLoadStyle(0).show();
        // closes the loading dialog if no reply arrives in time
        handler.sendEmptyMessageDelayed(0, 8 * 1000);
    }

    @OnClick({R.id.ll_video_mode_all_day_long, R.id.ll_video_mode_only_alarm_video})
    public void onViewClicked(View view) {
        // Example: a tap on the all-day row sets recordMode to the 7 string and checks that box at
        // once, then sends; the box flips back only if onSetFailed arrives.
        switch (view.getId()) {
            case R.id.ll_video_mode_all_day_long: {
                recordMode = "0x00000007";
                break;
            }
            case R.id.ll_video_mode_only_alarm_video: {
                recordMode = "0x00000006";
                break;
            }
            default:
                break;
        }
        updateModeCheckBoxes();

        // recordParam must already have been parsed in getIntentData, which happens only for
        // operation type 29.
        showLoading();
        recordParam.RecordMode = "ConfigRecord";
        // Each non-empty Mask row gets the new mode in its first slot, and empty rows are skipped.
        // For Mask {{"0x00000006"},{}}, an all-day tap makes the first row {"0x00000007"} and
        // leaves the second empty.
        for (int i = 0; i < recordParam.Mask.length; i++) {
            if (recordParam.Mask[i].length > 0) {
                recordParam.Mask[i][0] = recordMode;
            }
        }
        ToastLog.logDebug(tag, " recordParamBeanStr: ", JSON.toJSONString(recordParam));
        // Registering this activity as the listener routes the device reply to onSetSuccess or
        // onSetFailed with operation code 29.
        DeviceConfigHelper.getInstance().setStateListener(this).setDevConfig(devId, "Record", 29, 0, recordParam);
    }

    /**
     * Holds only a weak reference, so a queued timeout message does not keep a finished activity
     * alive.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference activityRef;

        public ActivityHandler(C03VideoModeActivity activity) {
            this.activityRef = new WeakReference<C03VideoModeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final C03VideoModeActivity activity = (C03VideoModeActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 0 is the send timeout: it closes the dialog through dismissLoading
                    // and leaves recordMode and the boxes as tapped.
                    case 0:
                        if (activity.pendingList != null && activity.pendingList.size() > 0) {
                            activity.pendingList.clear();
                        }
                        activity.dismissLoading();
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug("C03VideoModeActivity_MyHandler", " activity is null... ");
            }
        }
    }
}
