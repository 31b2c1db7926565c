/*
 * Shows a device's details and runs its firmware upgrade and factory reset. onCreate registers
 * with FunSDK, reads the device from the intent, and fires three config queries plus an upgrade
 * check. The answers arrive through onGetSuccess or onGetFailed, which tick names off
 * pendingQueries and close the loading dialog once none remain. FunSDK upgrade events reach
 * OnFunSDKResult, which updates isUpdating and upgradeProgress and queues MyHandler messages:
 * message 0 is the loading timeout and message 1 ends an upgrade. Tapping a row records
 * pendingAction and opens a dialog, whose confirming button starts the reset or the upgrade.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.bean.c03.OPTimeQueryX;
import com.brivaro.doorbell.bean.c03.SystemInfoBeanX;
import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.TimeZoneBean;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.bratevia.DeviceConfigHelper;
import app.bratevia.DeviceOperator;

import app.event.EventMessage;

import app.log.ToastLog;

import app.util.InputDialogManager;
import app.util.StringUtils2;

import listener.ConfigCallback;
import listener.ConfigResultListener;

public class C03AboutDevActivity extends BaseActivity implements ConfigResultListener, ConfigCallback, IFunSDKResult {

    private final String TAG = "C03AboutDevActivity";
    @BindView(com.brivaro.doorbell.R.id.tv_dev_about_sequence_code_value)
    TextView tvDevAboutSequenceCodeValue;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_about_dev_version_value)
    TextView tvDevAboutDevVersionValue;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_about_soft_version_value)
    TextView tvDevAboutSoftVersionValue;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_about_release_date_value)
    TextView tvDevAboutReleaseDateValue;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_about_timezone_value)
    TextView tvDevAboutTimezoneValue;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_about_upgrade_firmware_value)
    TextView tvDevAboutUpgradeFirmwareValue;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_about_camera_time_value)
    TextView tvDevAboutCameraTimeValue;
    @BindView(com.brivaro.doorbell.R.id.ll_dev_about_factory_reset)
    LinearLayout llDevAboutFactoryReset;
    @BindView(com.brivaro.doorbell.R.id.ll_dev_about_upgrade_firmware)
    LinearLayout llDevAboutUpgradeFirmware;
    /**
     * Created in getIntentData. showLoading and hideLoading rely on it, so getIntentData must run
     * before any loading is shown, as onCreate ensures.
     */
    private LoadingDialog loadingDialog;
    private DevEntityObj devEntity;
    private String devId;
    /**
     * Handle returned when this activity registers as the FunSDK result receiver. Every FunSDK
     * call passes it, and onDestroy releases it.
     */
    private int loginId;
    private String serialNo = "";
    private String hardWareVersion = "";
    private String softVersion = "";
    private String buildTime = "";
    /**
     * Shown until a time zone answer arrives; updateTimeZone then replaces it.
     */
    private String timeZone = "东8区";
    private String cameraTime = "";
    /**
     * Names of the config answers still awaited. requestDeviceInfo fills it with three names, and
     * each success or failure callback removes one, so the dialog closes after the last of the
     * three arrives.
     */
    private final List pendingQueries = new ArrayList();
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Overwritten with arg1 of every FunSDK result, so it holds a stage or state code as often as
     * a percentage. The code reads a positive value as meaning an upgrade is available.
     */
    private int upgradeProgress = 0;
    /**
     * Set by the start-upgrade answer and cleared by a stop answer or by handler messages 0 and 1.
     * It decides whether startOrStopUpgrade starts or stops an upgrade.
     */
    private boolean isUpdating = false;
    /**
     * The action the next dialog confirmation performs: 26 resets the device, and 25 starts the
     * upgrade.
     */
    private int pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.c03_settings_dev_about_layout);
        ButterKnife.bind(this);
        // Registering first gives loginId its value before DevCheckUpgrade in requestDeviceInfo
        // uses it.
        loginId = FunSDK.RegUser(this);
        // Must come before requestDeviceInfo, which needs devId and the loading dialog created
        // here.
        getIntentData();
        requestDeviceInfo();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleBarColor(R.color.xm_ffffff);
        getTitleView().setText(R.string.xm_dev_about);
    }

    private void getIntentData() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Without this extra, devEntity and devId stay null, and the queries go out with a null
        // device id.
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        if (devEntity != null) {
            devId = devEntity.getDevId();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        ToastLog.logDebug(TAG, " 获取设备固件升级状态: ");
        // Assigned before the switch for every message, including message codes that no case
        // handles.
        upgradeProgress = msg.arg1;

        switch (msg.what) {
            // During an upgrade: show that no update is available, cancel the loading timeout, and
            // post message 1 twenty seconds later to end the upgrade.
            case 5103:
                if (isUpdating) {
                    upgradeProgress = 0;
                    updateUpgradeState(upgradeProgress);
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(1, 20000);
                }
                break;
            // During an upgrade: drop any delayed message 1 and send it at once, so the
            // end-of-upgrade handling runs once and without waiting.
            case 5104:
                if (isUpdating) {
                    upgradeProgress = 0;
                    updateUpgradeState(upgradeProgress);
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(1);
                }
                break;
            // isUpdating becomes true even when arg1 is negative; a failure is only logged.
            case 5119:
                if (upgradeProgress < 0) {
                    ToastLog.logDebug(TAG, " 开始升级失败 ");
                }
                isUpdating = true;
                break;
            case 5121:
                if (upgradeProgress < 0) {
                    ToastLog.logDebug(TAG, " 停止升级失败 ");
                }
                isUpdating = false;
                upgradeProgress = 0;
                break;
            // upgradeProgress is arg1 here, so updateUpgradeState shows an upgrade as available
            // only when that value is positive.
            case 5125:
                hideLoading();
                updateUpgradeState(upgradeProgress);
                break;
            case 5120:
                // arg1 is the upgrade stage, arg2 its progress or result
                switch (upgradeProgress) {
                    case 1:
                        if (msg.arg2 >= 0 && msg.arg2 <= 100) {
                            showUpgradeProgress(msg.arg2, true);
                        } else {
                            ToastLog.toastShortMessage(this, "下载升级包错误");
                        }
                        break;
                    // Stage 2 reports only errors; its progress is never shown.
                    case 2:
                        if (msg.arg2 < 0 || msg.arg2 > 100) {
                            ToastLog.toastShortMessage(this, "上传固件出错");
                        }
                        break;
                    case 3:
                        if (msg.arg2 >= 0 && msg.arg2 <= 100) {
                            showUpgradeProgress(msg.arg2, false);
                        } else {
                            ToastLog.toastShortMessage(this, "升级固件出错");
                        }
                        break;
                    // Stage 10 carries the final result. On failure, upgradeProgress is set to 1,
                    // so the row becomes clickable again for a retry. On success, the row is
                    // disabled.
                    case 10:
                        if (msg.arg2 < 0) {
                            hideLoading();
                            upgradeProgress = 1;
                            updateUpgradeState(upgradeProgress);
                            ToastLog.toastShortRes(C03AboutDevActivity.this, R.string.xm_dev_about_upgrade_failed);
                        } else {
                            tvDevAboutUpgradeFirmwareValue.setText(R.string.xm_dev_about_upgrade_success);
                            llDevAboutUpgradeFirmware.setClickable(false);
                        }
                        break;
                }
        }
        // Returns 0 for every message.
        return 0;
    }

    public void showHintDialog(int msgId, int leftBtnMsgId, int rightBtnMsgId) {
        // Passing -1 for both button ids selects the single-message default dialog, as the reset
        // prompt does.
        if (leftBtnMsgId == -1 && rightBtnMsgId == -1) {
            InputDialogManager.getInstance(this).setClickListener(this).showDefaultDialog(this, msgId);
        } else {
            InputDialogManager.getInstance(this).setClickListener(this).showDialogTwoButtons(this, msgId, leftBtnMsgId, rightBtnMsgId);
        }
    }

    /**
     * Three outcomes. If not updating and upgradeProgress is positive, it starts an upgrade under
     * a 180-second loading timeout. If not updating otherwise, it closes the activity. If
     * updating, it stops the upgrade and restores the upgrade-needed label.
     */
    public void startOrStopUpgrade() {
        if (!isUpdating) {
            if (upgradeProgress > 0) {
                showLoading(180000);
                // The current upgradeProgress, which is the arg1 of the last FunSDK result, goes
                // to the SDK as the third argument.
                FunSDK.DevStartUpgrade(loginId, devId, upgradeProgress, 0);
                return;
            }
            finish();
            return;
        }
        hideLoading();
        FunSDK.DevStopUpgrade(loginId, devId, 0);
        tvDevAboutUpgradeFirmwareValue.setText(R.string.xm_dev_about_upgrade_need);
        llDevAboutUpgradeFirmware.setClickable(true);
    }

    public void refreshInfoViews() {
        tvDevAboutSequenceCodeValue.setText(serialNo);
        tvDevAboutDevVersionValue.setText(hardWareVersion);
        tvDevAboutSoftVersionValue.setText(softVersion);
        tvDevAboutTimezoneValue.setText(timeZone);
        tvDevAboutCameraTimeValue.setText(cameraTime);
        tvDevAboutReleaseDateValue.setText(buildTime);
    }

    public void showLoading(int timeDelay) {
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();
        // Each call also posts timeout message 0. MyHandler turns that message into resetting the
        // upgrade state and closing the dialog, unless hideLoading removes it first.
        this.mHandler.sendEmptyMessageDelayed(0, timeDelay);
    }

    public void requestDeviceInfo() {
        // Clearing first means a repeated call starts a fresh count of three.
        if (pendingQueries != null && pendingQueries.size() > 0) {
            pendingQueries.clear();
        }
        pendingQueries.add("SystemInfo");
        pendingQueries.add("OPTimeQuery");
        pendingQueries.add("System.TimeZone");
        // The ten-second timeout closes the dialog even if some answer never arrives.
        showLoading(10000);
        DeviceConfigHelper.getInstance().setResultListener(this).getDevConfig(devId, "SystemInfo", -1);
        DeviceConfigHelper.getInstance().setResultListener(this).sendDevCmd(devId, "OPTimeQuery", -1, 1452);
        DeviceConfigHelper.getInstance().setResultListener(this).getDevConfig(devId, "System.TimeZone", -1);
        // This check has no entry in pendingQueries, so its outcome never holds the dialog open.
        FunSDK.DevCheckUpgrade(loginId, devId, 0);
    }

    /**
     * Positive minutes give the west label, zero gives the zero-zone label, and negative minutes
     * give the east label. Integer division truncates toward zero: -480 gives 8 east, and 330
     * gives 5 west, dropping the half hour.
     */
    public void updateTimeZone(int timeMin) {
        if (timeMin > 0) {
            timeZone = StringUtils2.format(getString(R.string.xm_dev_about_timezone_west_zone), String.valueOf(Math.abs(timeMin / 60)));
        } else if (timeMin == 0) {
            timeZone = getString(R.string.xm_dev_about_timezone_zero_zone);
        } else {
            timeZone = StringUtils2.format(getString(R.string.xm_dev_about_timezone_eastern_zone), String.valueOf(Math.abs(timeMin / 60)));
        }
        ToastLog.logDebug(TAG, " 设备时区 timeZone: ", timeZone);
    }

    public void updateUpgradeState(int state) {
        // Zero and negative states both show that no upgrade exists and lock the row; only a
        // positive state unlocks it.
        if (state == 0) {
            tvDevAboutUpgradeFirmwareValue.setText(R.string.xm_dev_about_upgrade_none);
            llDevAboutUpgradeFirmware.setClickable(false);
        } else if (state < 0) {
            tvDevAboutUpgradeFirmwareValue.setText(R.string.xm_dev_about_upgrade_none);
            llDevAboutUpgradeFirmware.setClickable(false);
        } else {
            tvDevAboutUpgradeFirmwareValue.setText(R.string.xm_dev_about_upgrade_need);
            llDevAboutUpgradeFirmware.setClickable(true);
        }
    }

    @Override
    public void onSetFailed(int operationType, int errorCode) {
        ToastLog.logDebug(TAG, " 设备关于 设置失败 operationType: ", operationType, " errorCode: ", errorCode);
        hideLoading();
        // Only operation 26 produces a toast, the factory-reset-failed message. Other operations
        // are just logged after the dialog closes.
        switch (operationType) {
            case 26:
                ToastLog.toastShortRes(this, R.string.xm_dev_about_factory_reset_failed);
                return;
            default:
                return;
        }
    }

    public void showUpgradeProgress(int progress, boolean download) {
        String hint = getString(R.string.xm_dev_about_upgrade_download);
        if (download) {
            hint = getString(R.string.xm_dev_about_upgrade_download);
        } else {
            hint = getString(R.string.xm_dev_about_upgrade_updating);
        }

        // The template receives the percentage as text; for example, stage 1 with arg2 42 shows
        // the download label with 42.
        hint = StringUtils2.format(hint, String.valueOf(progress));
        tvDevAboutUpgradeFirmwareValue.setText(hint);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        // Also cancels timeout message 0, so it cannot reset the upgrade state after the work has
        // already ended.
        this.mHandler.removeMessages(0);
    }

    @Override
    public void onGetFailed(int operationType, int errorCode) {
        ToastLog.logDebug(TAG, " 设备关于获取失败 operationType: ", operationType, " errorCode: ", errorCode);
        // Failure codes 19, 23 and 24 clear SystemInfo, System.TimeZone and OPTimeQuery
        // respectively. Any other code clears nothing, which leaves closing the dialog to the
        // timeout.
        switch (operationType) {
            case 23:
                pendingQueries.remove("System.TimeZone");
                break;
            case 24:
                pendingQueries.remove("OPTimeQuery");
                break;
            case 19:
                pendingQueries.remove("SystemInfo");
                break;
            default:
                break;
        }

        if (pendingQueries.size() <= 0) {
            hideLoading();
        }
        // Views are refreshed with the values currently held, so a failed field keeps its previous
        // or initial text.
        refreshInfoViews();
    }

    @Override
    public void onGetSuccess(Object obj) {
        ToastLog.logDebug(TAG, " 设备关于获取成功 obj: ", obj);

        // The answer's class shows which query it belongs to; an object of any other class removes
        // nothing.
        if (obj instanceof SystemInfoBeanX.SystemInfoBean) {
            SystemInfoBeanX.SystemInfoBean infoBean = (SystemInfoBeanX.SystemInfoBean) obj;
            serialNo = infoBean.getSerialNo();
            hardWareVersion = infoBean.getHardWare();
            softVersion = infoBean.getSoftWareVersion();
            buildTime = infoBean.getBuildTime();
            pendingQueries.remove("SystemInfo");
        } else if (obj instanceof TimeZoneBean) {
            updateTimeZone(((TimeZoneBean) obj).timeMin);
            pendingQueries.remove("System.TimeZone");
        } else if (obj instanceof OPTimeQueryX) {
            cameraTime = ((OPTimeQueryX) obj).getOPTimeQuery();
            pendingQueries.remove("OPTimeQuery");
        }

        if (pendingQueries.size() <= 0) {
            hideLoading();
        }
        refreshInfoViews();
    }

    @Override
    public void onBackPressed() {
        // super runs before the checks below, so the upgrade check cannot prevent whatever super
        // does.
        super.onBackPressed();
        ToastLog.logDebug(TAG, " onBackPressed() isUpdating: ", isUpdating);
        if (isUpdating) {
            ToastLog.toastShortRes(this, R.string.xm_dev_about_updating_interrupt);
            return;
        }
        // With upgradeProgress zeroed and isUpdating false, startOrStopUpgrade takes its finish
        // branch.
        upgradeProgress = 0;
        startOrStopUpgrade();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only which == 0 acts; any other button just dismisses the dialog. Actions 25 and 31 both
        // go through startOrStopUpgrade.
        if (which == 0) {
            switch (pendingAction) {
                case 26:
                    showLoading(10000);
                    // setCallback(this) makes this activity receive the reset's reply; the loading
                    // dialog stays up until that reply or the ten-second timeout.
                    DeviceOperator.getInstance().setCallback(C03AboutDevActivity.this).resetDevice(devId);
                    return;
                case 31:
                    startOrStopUpgrade();
                    return;
                case 25:
                    startOrStopUpgrade();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onSetSuccess(Object obj) {
        hideLoading();
        ToastLog.logDebug(TAG, " 设备关于 设置成功 obj: ", obj);
        // Only an Integer equal to 26 counts as a finished reset. The activity then posts event
        // 196, shows a toast and closes.
        if ((obj instanceof Integer) && ((Integer) obj).intValue() == 26) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(196));
            ToastLog.toastShortRes(this, R.string.xm_dev_about_factory_reset_successfully);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every queued message stops delayed messages 0 and 1 from running after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        hideLoading();
        FunSDK.UnRegUser(loginId);
    }

    @OnClick({com.brivaro.doorbell.R.id.ll_dev_about_factory_reset, com.brivaro.doorbell.R.id.ll_dev_about_upgrade_firmware})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.ll_dev_about_factory_reset:
                pendingAction = 26;
                showHintDialog(R.string.xm_dev_reset_hint, -1, -1);
                return;
            case com.brivaro.doorbell.R.id.ll_dev_about_upgrade_firmware:
                // The upgrade prompt is offered only while upgradeProgress is positive; otherwise
                // a no-upgrade toast is shown.
                if (upgradeProgress > 0) {
                    pendingAction = 25;
                    showHintDialog(R.string.xm_dev_upgrade_firmware_hint, R.string.xm_dev_upgrade_firmware_way_one, R.string.xm_dev_upgrade_firmware_way_two);
                    return;
                }
                ToastLog.toastShortRes(this, R.string.xm_dev_about_upgrade_none);
                return;
            default:
                return;
        }
    }

    /**
     * Holds the activity weakly, so a delayed message does not keep a destroyed activity in
     * memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference activityRef;

        public MyHandler(C03AboutDevActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message what) {
            super.handleMessage(what);
            C03AboutDevActivity activity = (C03AboutDevActivity) this.activityRef.get();
            if (activity != null) {
                switch (what.what) {
                    // Message 0, the loading timeout, clears the upgrade state and closes the
                    // dialog.
                    case 0:
                        activity.isUpdating = false;
                        activity.upgradeProgress = 0;
                        activity.hideLoading();
                        return;
                    // Message 1 ends an upgrade the same way and then shows the success hint.
                    case 1:
                        activity.isUpdating = false;
                        activity.upgradeProgress = 0;
                        activity.hideLoading();
                        ToastLog.toastShortRes(activity, R.string.xm_dev_about_upgrade_success_hint);
                        return;
                }
            } else {
                // Once the activity has been collected, messages are only logged.
                ToastLog.logDebug("C03AboutDevActivity_MyHandler", " activity is null... ");
            }
        }
    }
}
