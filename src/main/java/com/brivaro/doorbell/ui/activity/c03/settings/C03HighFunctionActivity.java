/*
 * Screen for two advanced C03 device settings, motion tracking and one-key video masking, each
 * shown as a CheckBox. On create it reads the device id from the intent, shows a loading dialog
 * and asks DeviceConfigHelper for both configs. pendingRequests holds the config names still
 * awaited; the dialog closes once every get callback has removed its name, or when the 8-second
 * handler timeout fires. Tapping a CheckBox flips the local state, writes it into the fetched bean
 * and sends that bean back to the device, and onSetFailed flips the state back. Every get
 * callback, and onSetFailed, ends by redrawing the boxes from the state fields.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.OPOneKeyMaskVideoBean;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.db3.BuddyInfoService;

import app.bratevia.DeviceConfigHelper;

import app.log.ToastLog;
import app.util.AppHolder;
import app.util.EmptyChecker;

import listener.ConfigCallback;
import listener.ConfigResultListener;

/**
 * C03 高级功能界面
 */
public class C03HighFunctionActivity extends BaseActivity implements ConfigResultListener, ConfigCallback {
    /**
     * Filled by ButterKnife.bind in onCreate; these four fields are null before that call.
     */
    @BindView(com.brivaro.doorbell.R.id.cb_high_function_mobile_tracking)
    CheckBox cbHighFunctionMobileTracking;
    @BindView(com.brivaro.doorbell.R.id.ll_high_function_mobile_tracking)
    LinearLayout llHighFunctionMobileTracking;
    @BindView(com.brivaro.doorbell.R.id.cb_high_function_a_key_cover)
    CheckBox cbHighFunctionAKeyCover;
    @BindView(com.brivaro.doorbell.R.id.ll_high_function_a_key_cover)
    LinearLayout llHighFunctionAKeyCover;

    /**
     * Created in getIntentData; showLoading uses it without a null check, so getIntentData must
     * run before the first showLoading.
     */
    private LoadingDialog loadingDialog;
    private DevEntityObj devEntity;
    /**
     * Stays null if the intent carries no devEntityObj extra; every config request and save then
     * receives a null id.
     */
    private String devId;

    private final String TAG = "C03HighFunctionActivity";
    /**
     * Raw list of config names still awaiting a get callback; entries are removed by String
     * equality, so the names added in loadSettings must match the ones used in the callbacks
     * exactly.
     */
    private final List pendingRequests = new ArrayList();

    /**
     * 移动跟踪
     * 0（关闭）,1（开启）
     */
    private int mobileTrackingState = 0;
    /**
     * Null until the device returns its tracking config; onViewClicked refuses to toggle tracking
     * while it is null, because the set call sends this same object back.
     */
    private DetectTrackBean detectTrackBean;

    /**
     * 一键遮蔽状态 false(关闭) true(开启)
     */
    private boolean aKeyCoverEnabled = false;
    /**
     * Fetched mask config, guarded in onViewClicked the same way as detectTrackBean.
     */
    private OPOneKeyMaskVideoBean oneKeyMaskVideoBean;

    /**
     * 灵敏度
     */
    private int mobileTrackingSensitivity = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.c03_settings_high_function_layout);
        // Order matters: views must be bound before any callback redraws the boxes, and
        // getIntentData must create the dialog and set devId before loadSettings shows the dialog
        // and sends requests.
        ButterKnife.bind(this);
        getIntentData();
        loadSettings();
    }

    private void loadSettings() {
        showLoading();

        // Clearing first means every call starts from exactly two pending names; duplicates would
        // keep the list non-empty, because each answer removes only one copy.
        if (pendingRequests != null && pendingRequests.size() > 0) {
            pendingRequests.clear();
        }
        pendingRequests.add("Detect.DetectTrack");
        pendingRequests.add("General.OneKeyMaskVideo");
        // Both requests go out back to back without waiting; answers may arrive in either order,
        // and each one removes its own name.
        for (int i = 0; i < pendingRequests.size(); i++) {
            if (pendingRequests.get(i).equals("General.OneKeyMaskVideo")) {
                // The mask request passes 0 as the third argument; the other name passes -1.
                DeviceConfigHelper.getInstance().setResultListener(this).getDevConfig(devId, (String) pendingRequests.get(i), 0);
            } else {
                DeviceConfigHelper.getInstance().setResultListener(this).getDevConfig(devId, (String) pendingRequests.get(i), -1);
            }
        }
    }

    /**
     * Besides reading the intent, creates the loading dialog if there is not one already.
     */
    private void getIntentData() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(C03HighFunctionActivity.this);
        }

        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        if (devEntity != null) {
            devId = devEntity.getDevId();
        }
    }

    /**
     * Clicks are bound to the CheckBoxes themselves, not to the rows; by the time this runs the
     * box has already toggled its own check mark, which the code below overwrites from the state
     * field.
     */
    @OnClick({com.brivaro.doorbell.R.id.cb_high_function_mobile_tracking, com.brivaro.doorbell.R.id.cb_high_function_a_key_cover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.cb_high_function_mobile_tracking:
                // If the config has not been fetched, the box's own toggle is undone and the user
                // is told to check the device network.
                if (EmptyChecker.isEmpty(detectTrackBean)) {
                    cbHighFunctionMobileTracking.setChecked(false);
                    ToastLog.toastShortRes(C03HighFunctionActivity.this, R.string.check_dev_net_error);
                    return;
                }

                showLoading();
                // Example: state 0 becomes 1, the box is checked, the bean's enable is set to 1
                // and the bean is sent; if the device rejects it, onSetFailed turns the state back
                // to 0.
                if (mobileTrackingState == 1) {
                    ToastLog.logDebug(TAG, " 关闭移动跟踪 ");
                    mobileTrackingState = 0;
                } else {
                    ToastLog.logDebug(TAG, " 开启移动跟踪 ");
                    mobileTrackingState = 1;
                }
                cbHighFunctionMobileTracking.setChecked(mobileTrackingState == 1);
                // The whole fetched bean is sent back with only its enable value changed, so its
                // other values, such as sensitivity, stay as they were fetched.
                detectTrackBean.setEnable(mobileTrackingState);
                // 移动跟踪
                DeviceConfigHelper.getInstance().setStateListener(C03HighFunctionActivity.this).setDetectTrackConfig(devId, detectTrackBean);
                break;
            case com.brivaro.doorbell.R.id.cb_high_function_a_key_cover:
                if (EmptyChecker.isEmpty(oneKeyMaskVideoBean)) {
                    cbHighFunctionAKeyCover.setChecked(false);
                    ToastLog.toastShortRes(C03HighFunctionActivity.this, R.string.check_dev_net_error);
                    return;
                }

                showLoading();

                // Assignment inside the condition: the field is flipped first and the branch tests
                // the new value, so the first message is logged when masking is being turned on.
                if (aKeyCoverEnabled = (!aKeyCoverEnabled)) {
                    ToastLog.logDebug(TAG, " 开启一键遮蔽 ");
                } else {
                    ToastLog.logDebug(TAG, " 关闭一键遮蔽 ");
                }
                cbHighFunctionAKeyCover.setChecked(aKeyCoverEnabled);
                oneKeyMaskVideoBean.setEnable(aKeyCoverEnabled);
                // The mask state is saved to the local store only when onSetSuccess confirms the
                // change, not here.
                DeviceConfigHelper.getInstance().setStateListener(C03HighFunctionActivity.this).setOneKeyMaskVideoConfig(devId, oneKeyMaskVideoBean);
                break;
        }
    }

    /**
     * Redraws both boxes from the state fields, so the UI shows what the code believes the device
     * holds.
     */
    public void refreshCheckBoxes() {
        cbHighFunctionMobileTracking.setChecked(mobileTrackingState == 1);
        cbHighFunctionAKeyCover.setChecked(aKeyCoverEnabled);
    }

    /**
     * A failed write undoes the toggle made in onViewClicked by flipping the state field again,
     * then redraws the boxes; the bean keeps the value that was sent.
     */
    @Override
    public void onSetFailed(int operationType, int errorCode) {
        hideLoading();

        ToastLog.logDebug(TAG, " 设置失败 operationType: ", operationType, " errorCode: ", errorCode);

        // The code pairs 15 with the mask setting and 16 with tracking, as onGetFailed does; any
        // other type only hides the dialog, shows the toast and redraws.
        switch (operationType) {
            case 15:
                aKeyCoverEnabled = !aKeyCoverEnabled;
                break;
            case 16:
                if (mobileTrackingState == 1) {
                    ToastLog.logDebug(TAG, " 设置失败 关闭移动跟踪 ");
                    mobileTrackingState = 0;
                } else {
                    mobileTrackingState = 1;
                    ToastLog.logDebug(TAG, " 设置失败 开启移动跟踪 ");
                }
                break;
        }

        ToastLog.toastShortRes(C03HighFunctionActivity.this, R.string.xm_dev_settings);
        refreshCheckBoxes();
    }

    /**
     * Also cancels the pending timeout message, so it cannot close a dialog shown later.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        myHandler.removeMessages(0);
    }

    /**
     * Shows the dialog with empty texts and back-press interception, then schedules message 0 on
     * myHandler after 8000 ms; if no callback has called hideLoading by then, the handler closes
     * the dialog. Several calls queue several timeouts, and removeMessages(0) clears them all at
     * once.
     */
    public void showLoading() {
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();

        // 开始计时
        myHandler.sendEmptyMessageDelayed(0, 8000);
    }

    /**
     * @param operationType operationType
     * @param errorCode     errorCode
     */
    @Override
    public void onGetFailed(int operationType, int errorCode) {
        ToastLog.logDebug(TAG, " 获取失败 operationType: ", operationType, " errorCode: ", errorCode);
        // 移除请求中的条目
        switch (operationType) {
            // A failed get still counts as an answer, so its name is removed and the dialog can
            // close; the matching bean stays null, which keeps that CheckBox's click guard active.
            case 15:
                pendingRequests.remove("General.OneKeyMaskVideo");
                break;
            case 16:
                pendingRequests.remove("Detect.DetectTrack");
                break;
        }
        // Example: two names are pending and the tracking get fails, leaving one, so the dialog
        // stays; when the mask answer arrives the list empties and hideLoading runs.
        if (pendingRequests.size() == 0) {
            ToastLog.logDebug(TAG, " 所有请求结束，停止等待 ");
            hideLoading();
        }
        ToastLog.logDebug(TAG, " 失败 更新设置状态 ");
        refreshCheckBoxes();
    }

    /**
     * 成功获取设置 obj
     * DetectTrackBean mobileTrackingSetting
     * OPOneKeyMaskVideoBean aKeyCoverSetting
     */
    @Override
    public void onGetSuccess(Object result) {
        // Dispatches on the result's type rather than on a name; a result of any other type
        // removes nothing and leaves the dialog to the timeout.
        ToastLog.logDebug(TAG, " 获取成功 obj: ", result);
        if (result instanceof DetectTrackBean) {
            pendingRequests.remove("Detect.DetectTrack");
            detectTrackBean = (DetectTrackBean) result;
            ToastLog.logDebug(TAG, " 获取到移动跟踪数据 detectTrackBean： ", detectTrackBean.toString());
            // 移动跟踪状态
            if (detectTrackBean != null) {
                // enable is an int flag; the UI treats only 1 as on, so any other value shows as
                // off and the next tap sets it to 1.
                mobileTrackingState = detectTrackBean.getEnable();
                // 灵敏度
                mobileTrackingSensitivity = detectTrackBean.getSensitivity();
            } else {
                ToastLog.logDebug(TAG, " detectTrackBean is null... ");
            }
        } else if (result instanceof OPOneKeyMaskVideoBean) {
            pendingRequests.remove("General.OneKeyMaskVideo");
            oneKeyMaskVideoBean = (OPOneKeyMaskVideoBean) result;
            ToastLog.logDebug(TAG, " 获取到移动跟踪数据 detectTrackBean： ", oneKeyMaskVideoBean.toString());
            // 一键遮蔽状态
            if (oneKeyMaskVideoBean != null) {
                // The fetched mask state is kept for the UI and also written to the local store
                // under this device id and the current user name.
                aKeyCoverEnabled = oneKeyMaskVideoBean.isEnable();
                // 保存一键遮蔽状态
                BuddyInfoService.getInstance().updateMaskState(oneKeyMaskVideoBean.isEnable(), devId, AppHolder.getDoorBellService().getUserName());
            } else {
                ToastLog.logDebug(TAG, " oneKeyMaskVideoBean is null... ");
            }
        }
        if (pendingRequests.size() == 0) {
            ToastLog.logDebug(TAG, " 所有请求结束，停止等待 ");
            hideLoading();
        }
        ToastLog.logDebug(TAG, " 成功 更新设置状态 ");
        refreshCheckBoxes();
    }

    /**
     * 设置成功
     *
     * @param result 已设置的配置项名称
     */
    @Override
    public void onSetSuccess(Object result) {
        // Runs for any successful write; result is the name of the config that was set.
        hideLoading();

        ToastLog.logDebug(TAG, " 设置成功 obj: ", result);
        ToastLog.toastShortRes(C03HighFunctionActivity.this, R.string.xm_dev_set_successfully);

        if (result instanceof String) {
            switch ((String) result) {
                case "Detect.DetectTrack":
                    ToastLog.logDebug(TAG, " 移动跟踪设置完成 ");
                    break;
                // Only the mask case persists state; a tracking change is not written to the local
                // store.
                case "General.OneKeyMaskVideo":
                    ToastLog.logDebug(TAG, " 一键遮蔽设置完成 oneKeyMaskVideoState: ", aKeyCoverEnabled);
                    // 保存一键遮蔽状态
                    BuddyInfoService.getInstance().updateMaskState(aKeyCoverEnabled, devId, AppHolder.getDoorBellService().getUserName());
                    break;
            }
        }
    }

    /**
     * Timeout handler shared by showLoading and hideLoading; it is created on the thread that
     * constructs the activity and uses that thread's looper.
     */
    private final MyHandler myHandler = new MyHandler(this);

    /**
     * Static, with only a weak reference to the activity, so a queued timeout message does not
     * keep a finished activity in memory for up to 8 seconds.
     */
    private static class MyHandler extends Handler {
        private final WeakReference activityRef;

        public MyHandler(C03HighFunctionActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Null once the activity has been collected; the message is then only logged.
            C03HighFunctionActivity activity = (C03HighFunctionActivity) activityRef.get();

            if (activity != null) {
                // Only message 0, the loading timeout, is handled.
                switch (msg.what) {
                    case 0:
                        activity.hideLoading();
                        break;
                }
            } else {
                ToastLog.logDebug("C03SdManagerActivity_MyHandler", " activity is null... ");
            }
        }
    }

    /**
     * Sets a white title bar and the advanced-function title text.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleBarColor(R.color.xm_ffffff);
        getTitleView().setText(R.string.xm_dev_high_function);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
