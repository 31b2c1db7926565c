/*
 * Lets the user switch a device's distance sensing and the automatic screen wake-up tied to it,
 * starting from values in the local device-details store. A click flips the checkbox at once,
 * records which switch is pending and shows a loading dialog. It also arms a 15-second timeout and
 * starts a loop that asks the device to wake once a second. When the wake response arrives as
 * event 123, the pending setting is sent; its result comes back as event 124 or 137, which stops
 * the timeout and either stores the new state or reverts the box. The click handler, the Handler
 * and the EventBus subscriber share the pending fields and all run on the main thread.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;

import app.log.ToastLog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 距离感应开关
 *
 */
public class DistanceSensingSwitchActivity extends BaseActivity {
    private final String moduleTag = "DistanceSensingSwitchActivity_Module";
    @BindView(R.id.ll_distance_switch)
    LinearLayout llDistanceSwitch;
    @BindView(R.id.ll_auto_bright_scr_switch)
    LinearLayout llAutoBrightScrSwitch;
    @BindView(R.id.cb_distance_switch)// 感应开关
            CheckBox cbDistanceSwitch;
    @BindView(R.id.cb_auto_bright_scr_switch)// 自动唤醒
            CheckBox cbAutoBrightScrSwitch;
    @BindView(R.id.cb_light)
    CheckBox cbLight;
    @BindView(R.id.Linear_set_light)
    LinearLayout linearSetLight;
    @BindView(R.id.tv_distance_switch_status)
    TextView tvDistanceSwitchStatus;
    @BindView(R.id.ll_distance_auto_bright_scr_parent)
    LinearLayout llDistanceAutoBrightScrParent;
    @BindView(R.id.ll_doorbell_lamp_parent)
    LinearLayout llDoorbellLampParent;
    @BindView(R.id.nav_bar_view)
    Navbar navBarView;
    @BindView(R.id.tv_auto_bright_scr_switch_status)
    TextView tvAutoBrightScrSwitchStatus;
    @BindView(R.id.tv_doorbell_hint)
    TextView tvDoorbellHint;// 描述
    @BindView(R.id.tv_light_status)
    TextView tvLightStatus;// 状态描述
    private String userName;
    private String deviceId;
    private DoorbellUtils doorbellUtils;
    private int distanceSwitchState = -1; // 距离感应开关状态(-1未知, 0关闭, 1开启)
    private int autoBrightBaseState = -1;  // 自动亮屏开关状态
    private int pendingDistanceState = -1;// 挂起在等待响应的距离感应状态缓存
    private int pendingAutoBrightState = -1;// 挂起在等待响应的联动唤醒状态缓存
    /**
     * Set to OP_DISTANCE or OP_AUTO_BRIGHT by the first click and decides what the wake response
     * sends, what the timeout reverts and what a success stores. It is -1 only until then, so an
     * earlier wake response sends nothing.
     */
    private int pendingOperation = -1;// 当前正处于挂起等待状态的操作
    /**
     * Created in onCreate; both click branches write the same key, so it holds only the latest
     * operation's name.
     */
    private Map pendingSettings = null;
    private final int OP_DISTANCE = 0;// 距离开关
    private final int OP_AUTO_BRIGHT = 1;// 联动唤醒开关
    /**
     * Reset to 0 on each click and checked by the handler's message 1 before each wake request.
     */
    private int retryCount = 0;// 唤醒重试次数

    private final String TAG = DistanceSensingSwitchActivity.class.getSimpleName();

    /**
     * Must run after ButterKnife.bind because it writes to bound views. When a stored record
     * exists, the current and pending states both start from it.
     */
    private void loadSettings() {
        if (null == doorbellUtils) {
            doorbellUtils = new DoorbellUtils(this);
        }
        if (StringUtils.isNotBlank(deviceId) && StringUtils.isNotBlank(userName)) {
            DeviceDetailsInfo r700DeviceDetailsInfo =
                    DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, userName);
            if (r700DeviceDetailsInfo != null) {
                ToastLog.logInfo(TAG, " 获得T1设备详情--r700DeviceDetailsInfo： ", r700DeviceDetailsInfo.toString());
                distanceSwitchState = r700DeviceDetailsInfo.getPsStat();
                autoBrightBaseState = r700DeviceDetailsInfo.getPirPsStat();
                // Pending copies start equal to the stored ones, so a click on one switch leaves
                // the other's pending value valid for refreshSwitches.
                pendingDistanceState = distanceSwitchState;
                pendingAutoBrightState = autoBrightBaseState;
                refreshSwitches(distanceSwitchState, autoBrightBaseState, false);
            }
        }
        /**
         * 显示当前页面的副面板区域
         */
        llDistanceAutoBrightScrParent.setVisibility(View.VISIBLE);
        llDoorbellLampParent.setVisibility(View.GONE);

        navBarView.getTvTitleBarText().setText(R.string.bright_screen_automatically_settings);
        navBarView.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * With the distance switch on, the auto-wake row is enabled and its box follows
     * autoBrightBaseState unless flags is true, in which case it is unchecked. With any other
     * value, including -1, the row is dimmed to half alpha, made unclickable and unchecked.
     */
    private void refreshSwitches(int distanceSwitchState, int autoBrightBaseState, boolean flags) {
        /**
         * 如果距离感应开关打开状态
         */
        if (distanceSwitchState == 1) {
            cbDistanceSwitch.setChecked(true);
            tvDistanceSwitchStatus.setText(R.string.fragment_device_item_pir_open);
            llAutoBrightScrSwitch.setAlpha(1f);
            llAutoBrightScrSwitch.setClickable(true);
            if (flags) {
                cbAutoBrightScrSwitch.setChecked(false);
            } else {
                cbAutoBrightScrSwitch.setChecked(autoBrightBaseState == 1);
            }
        } else {
            llAutoBrightScrSwitch.setAlpha(0.5f);
            llAutoBrightScrSwitch.setClickable(false);
            cbDistanceSwitch.setChecked(false);
            tvDistanceSwitchStatus.setText(R.string.fragment_device_item_pir_close);
            cbAutoBrightScrSwitch.setChecked(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.settings.R.layout.dev_lamp_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (null == pendingSettings) {
            pendingSettings = new HashMap();
        }
        userName = getIntent().getStringExtra("userName");
        deviceId = getIntent().getStringExtra("bid");
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timeout and wake-up messages so the handler stops sending wake requests
        // once the screen is gone.
        uiHandler.removeCallbacksAndMessages(null);
        // Clears every sticky event on the default bus, not only this screen's, so later
        // subscribers do not receive them on registering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        int type = event.getType();
        switch (type) {
            case 124: {//获取/设置距离感应
                doorbellUtils.dismissLoading();
                // Cancels the 15-second timeout so it cannot revert a switch that already has an
                // answer.
                uiHandler.removeMessages(0);
                if (event.getCount() == 0) { /*记录设置, 确保下次显示正确状态*/
                    // Only a distance operation is stored; turning distance off also stores
                    // auto-wake as off, matching how refreshSwitches unchecks that box.
                    if (pendingOperation == OP_DISTANCE) {
                        DeviceDetailsManager.getInstance().setPsState(pendingDistanceState, deviceId, userName);
                        if (pendingDistanceState == 0) {
                            DeviceDetailsManager.getInstance().setPirPsState(0, deviceId, userName);
                        }
                    }

                    // flags true leaves the auto-wake box unchecked even with distance on; pending
                    // values 1 and 1 show distance on and auto-wake cleared.
                    refreshSwitches(pendingDistanceState, pendingAutoBrightState, true);
                    ToastLog.toastShortRes(this, R.string.setting_success);
                } else {
                    if (pendingOperation == OP_DISTANCE) {
                        // Undoes the toggle made on click and resynchronises pendingDistanceState;
                        // a click from off to on is put back to off and pending becomes 0.
                        cbDistanceSwitch.toggle();
                        pendingDistanceState = cbDistanceSwitch.isChecked() ? 1 : 0;
                        tvDistanceSwitchStatus.setText(pendingDistanceState == 1
                                ? R.string.fragment_device_item_pir_open : R.string.fragment_device_item_pir_close);
                    }
                    ToastLog.toastShortRes(this, R.string.setting_failed);
                }
                break;
            }
            case 123: {//唤醒响应, 发送挂起的设置
                // The device answered, so the once-a-second wake loop stops before the pending
                // setting is sent.
                uiHandler.removeMessages(1);
                if (pendingOperation == -1) {
                    break;
                }
                switch (pendingOperation) {
                    case OP_DISTANCE: {/*设置距离感应开关*/
                        DoorBellService.client.setDistanceSensingSwitch(deviceId, 2, pendingDistanceState);
                        break;
                    }
                    case OP_AUTO_BRIGHT: {/*设置联动开关*/
                        DoorBellService.client.setAutoBrightScreenSwitch(deviceId, 2, pendingAutoBrightState);
                        break;
                    }
                }
                break;
            }
            case 137: {//获取/设置距离感应联动开关，
                doorbellUtils.dismissLoading();
                uiHandler.removeMessages(0);
                if (event.getCount() == 0) {
                    /*记录设置, 确保下次显示正确状态*/
                    if (pendingOperation == OP_AUTO_BRIGHT) {
                        DeviceDetailsManager.getInstance().setPirPsState(pendingAutoBrightState, deviceId, userName);
                    }

                    ToastLog.toastShortRes(this, R.string.setting_success);
                } else {
                    ToastLog.toastShortRes(this, R.string.setting_failed);
                }
                break;
            }
        }
    }

    @OnClick({R.id.ll_distance_switch, R.id.ll_auto_bright_scr_switch})
    public void onViewClicked(View view) {
        int id = view.getId();
        /**
         * 下面按钮状态会根据CheckBox的状态来处理
         */
        if (id == com.brivaro.doorbell.settings.R.id.ll_distance_switch) {// 设置感应开关
            pendingOperation = OP_DISTANCE;
            pendingSettings.put("DistanceSensingSwitchActivity", "setT1DistanceSensingSwitch");
            // The box is toggled before any reply so the screen shows the requested state at once;
            // the result event or the timeout later confirms or reverts it.
            cbDistanceSwitch.toggle();
            pendingDistanceState = cbDistanceSwitch.isChecked() ? 1 : 0;// 1为开启,0为关闭
            if (pendingDistanceState == 1) {
                tvDistanceSwitchStatus.setText(R.string.fragment_device_item_pir_open);
            } else {
                tvDistanceSwitchStatus.setText(R.string.fragment_device_item_pir_close);
            }
            // Resets the wake budget so each click gets its own run of attempts.
            retryCount = 0;
        } else if (id == com.brivaro.doorbell.settings.R.id.ll_auto_bright_scr_switch) {// 设置唤醒开关
            pendingOperation = OP_AUTO_BRIGHT;
            pendingSettings.put("DistanceSensingSwitchActivity", "setT1AutoBrightScreenSwitch");
            cbAutoBrightScrSwitch.toggle();
            pendingAutoBrightState = cbAutoBrightScrSwitch.isChecked() ? 1 : 0;
            retryCount = 0;
        }
        // Shows a blocking loading dialog, then arms message 0, which reverts the toggle if no
        // result event arrives within 15 seconds.
        doorbellUtils.showLoadingDialog(this, -1, false);
        uiHandler.sendEmptyMessageDelayed(0, 15000);

        // Writes a marker to the inherited preferences before the wake loop starts.
        preferences.putString("t1_about_operation", "wake_up_alone");

        // Starts the wake loop at once; each message 1 sends one wake request and schedules the
        // next a second later.
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Built with the looper of the thread creating the activity, so its messages run on the same
     * thread as clicks and the main-thread EventBus handler and share their fields without
     * locking.
     */
    private final Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {// 超时, 还原开关状态
                    // Reverts only the box for the last operation; the distance text is restored
                    // from the stored distanceSwitchState and left unchanged when that is -1.
                    switch (pendingOperation) {
                        case OP_DISTANCE: {
                            cbDistanceSwitch.toggle();
                            if (distanceSwitchState != -1) {
                                if (distanceSwitchState == 1) {
                                    tvDistanceSwitchStatus.setText(R.string.fragment_device_item_pir_open);
                                } else {
                                    tvDistanceSwitchStatus.setText(R.string.fragment_device_item_pir_close);
                                }
                            }
                            break;
                        }
                        case OP_AUTO_BRIGHT: {
                            cbAutoBrightScrSwitch.toggle();
                            break;
                        }
                    }
                    // Stops remaining wake requests once the attempt has been given up.
                    uiHandler.removeMessages(1);
                    doorbellUtils.dismissLoading();
                    ToastLog.toastShortText(DistanceSensingSwitchActivity.this, DistanceSensingSwitchActivity.this.getString(R.string.internet_error));
                    break;
                }
                case 1:{// 每秒发送一次唤醒
                    // retryCount starts at 0, so requests go out for counts 0 through 15, sixteen
                    // in all about a second apart, the last near the 15-second timeout; at 16 the
                    // loop ends.
                    if (retryCount > 15) {
                        /**如果重试次数超出允许的范围*/
                        uiHandler.removeMessages(1);
                    }else{
                        /**如果重试次数还未到达上限*/
                        DoorBellService.client.wakeUpDevice(deviceId, 2, 1);
                        uiHandler.sendEmptyMessageDelayed(1, 1000);
                        retryCount++;
                    }
                }break;
            }
        }
    };
}
