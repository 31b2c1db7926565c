/*
 * Runs a settings screen where the user picks a device's Wi‑Fi power-saving work mode and an alive
 * time window, then sends both as one JSON shadow-settings request. getIntentData seeds
 * savePowerMode from the launching intent and snapshots it in originalSavePower, so the Save
 * button can tell whether anything changed. Clicks on the mode rows, the switch and the time rows
 * change savePowerMode, startTime and endTime, along with their icons. Save arms a 20-second
 * timeout on the handler and shows a loading dialog. The outcome is read from a sticky EventBus
 * event of type 8888. On success it stores the mode, broadcasts it, starts wake-up retries and
 * closes the screen.
 */
package com.brivaro.doorbell.ui.activity.e6aboutset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.request2.ShadowSettingsRequest;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.EmptyChecker;
import app.event.EventMessage;

public class E6WorkModeActivity extends BaseActivity {

    private final String TAG = E6WorkModeActivity.class.getSimpleName();

    private final int defaultMode = 0x01;
    private SecurePrefs requestHelper;
    /**
     * -1 until read from the intent. 1 means power saving and 0 means normal; updateSelectIcons
     * shows any value other than 0 as power saving.
     */
    private int savePowerMode = -1;
    /**
     * Snapshot of the intent value, compared with savePowerMode by the Save button to detect an
     * unchanged mode.
     */
    private int originalSavePower;
    /**
     * Only switches from false to true, in loadShadowState, and is read only by
     * updateSavePowerTexts for role 46.
     */
    private boolean isShadow = false;
    /**
     * The alive window sent with the mode. It defaults to the full day and is rewritten by the
     * long and short time rows.
     */
    private String startTime = "00:00";
    private String endTime = "23:59";


    @BindView(com.brivaro.doorbell.R.id.iv_select_power_saving)
    ImageView ivSelectPowerSaving;
    @BindView(com.brivaro.doorbell.R.id.rl_power_saving_mode_parent)
    RelativeLayout rlPowerSavingModeParent;
    @BindView(com.brivaro.doorbell.R.id.iv_select_normal)
    ImageView ivSelectNormal;
    @BindView(com.brivaro.doorbell.R.id.rl_normal_mode_parent)
    RelativeLayout rlNormalModeParent;
    @BindView(com.brivaro.doorbell.R.id.tv_save_power)
    TextView tvSavePower;
    @BindView(com.brivaro.doorbell.R.id.tv_save_power_hint)
    TextView tvSavePowerHint;
    @BindView(com.brivaro.doorbell.R.id.tv_save_power_normal_hint)
    TextView tvSavePowerNormalHint;
    @BindView(com.brivaro.doorbell.R.id.cb_switch)
    ConstraintLayout cbSwitch;
    @BindView(com.brivaro.doorbell.R.id.iv_set_long_time)
    ImageView ivSetLongTime;
    @BindView(com.brivaro.doorbell.R.id.cl_long_time)
    ConstraintLayout clLongTime;
    @BindView(com.brivaro.doorbell.R.id.iv_set_short_time)
    ImageView ivSetShortTime;
    @BindView(com.brivaro.doorbell.R.id.cl_short_time)
    ConstraintLayout clShortTime;
    @BindView(com.brivaro.doorbell.R.id.lin_a30_work_time)
    LinearLayout linA30WorkTime;
    @BindView(com.brivaro.doorbell.R.id.tv_time_a30_hint)
    TextView tvTimeA30Hint;
    @BindView(com.brivaro.doorbell.R.id.lin_a30_work)
    LinearLayout linA30Work;
    @BindView(com.brivaro.doorbell.R.id.lin_e6_work)
    LinearLayout linE6Work;
    @BindView(com.brivaro.doorbell.R.id.img_switch_state)
    ImageView imgSwitchState;
    @BindView(com.brivaro.doorbell.R.id.tv_a30_hint1)
    TextView tvA30Hint1;

    private int devRole;
    private String userName;
    private String deviceId;
    /**
     * Counts wake-up calls made by handler message 1, so that loop stops after 10 calls.
     */
    private int retryCount = 0;
    private final WorkModeHandler handler = new WorkModeHandler(this);

    /**
     * Holds the activity through a WeakReference, so a delayed message still queued does not keep
     * a closed screen reachable. Message 0 is the save timeout and message 1 is the wake-up retry.
     */
    public static class WorkModeHandler extends Handler {
        private final String tag = "E6WorkModeActivity_MyHandler";
        private final WeakReference activityRef;

        public WorkModeHandler(E6WorkModeActivity act) {
            activityRef = new WeakReference(act);
        }

        @Override
        public void handleMessage(Message msg) {
            E6WorkModeActivity activity = (E6WorkModeActivity) activityRef.get();
            if (activity == null) {
                ToastLog.logDebug(tag, " activity is null... ");
            } else {
                switch (msg.what) {
                    // Reached only if dismissWaiting did not remove message 0 within the 20
                    // seconds set by showWaiting.
                    case 0:
                        activity.dismissWaiting();
                        ToastLog.toastShortMessage(activity,activity.getResources().getString(R.string.setting_failed));
                        break;
                    case 1:
                        // Each message sends one wake-up and reposts itself after 200 ms. Starting
                        // from retryCount 0, that makes 10 calls about 2 seconds apart in total.
                        // The removeCallbacksAndMessages call in onDestroy also ends this loop.
                        if (activity.retryCount < 10) {
                            DoorBellService.client.wakeUpDevice(activity.deviceId, 2, 1);
                            sendEmptyMessageDelayed(1, 200L);
                            activity.retryCount++;
                        }
                        break;

                }
            }
        }
    }

    /**
     * A mode of 1 shows the switch on, with the time-window row and its hint visible. Any other
     * value, including -1, shows it off and hides both.
     */
    private void updateSwitchView() {
        if (savePowerMode == 1) {
            imgSwitchState.setImageResource(R.mipmap.button_switch_on);
            linA30WorkTime.setVisibility(View.VISIBLE);
            tvA30Hint1.setText(getString(R.string.a30_work_hint2));
            tvTimeA30Hint.setVisibility(View.VISIBLE);
        } else {
            imgSwitchState.setImageResource(R.mipmap.button_switch_off);
            linA30WorkTime.setVisibility(View.GONE);
            tvA30Hint1.setText(getString(R.string.a30_work_hint1));
            tvTimeA30Hint.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after ButterKnife.bind, because updateSelectIcons and updateSavePowerTexts touch
     * bound views. loadShadowState must come before updateSavePowerTexts, which reads isShadow. A
     * missing "dev_role" extra gives 0 and a missing "wifi_save_power" gives -1.
     */
    private void getIntentData() {
        if (requestHelper == null)
            requestHelper = new SecurePrefs(this);

        userName = getIntent().getStringExtra("userName");
        deviceId = getIntent().getStringExtra("bid");
        devRole = getIntent().getIntExtra("dev_role", 0);
        savePowerMode = getIntent().getIntExtra("wifi_save_power", -1);
        originalSavePower = savePowerMode;
        loadShadowState();
        updateSelectIcons(savePowerMode);
        updateSavePowerTexts();

    }

    /**
     * Leaves isShadow false when either identifier is empty, when no stored record matches, or
     * when that record's shadow flag is not 1.
     */
    public void loadShadowState() {
        // 没有用户名或设备ID，直接保持默认
        if (!StringUtils.isNotEmpty(userName) || !StringUtils.isNotEmpty(deviceId)) {
            return;
        }

        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceId, userName);
        if (EmptyChecker.isEmpty(buddyInfo)) {
            return;
        }

        if (buddyInfo.getShadow() == 1) {
            isShadow = true;
        }
    }

    /**
     * Only 0 checks the normal row. Both 1 and anything else, such as -1 from a missing extra,
     * check the power-saving row.
     */
    public void updateSelectIcons(int workMode) {
        switch (workMode) {
            case 0:
                ivSelectPowerSaving.setVisibility(View.INVISIBLE);
                ivSelectNormal.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivSelectPowerSaving.setVisibility(View.VISIBLE);
                ivSelectNormal.setVisibility(View.INVISIBLE);
                break;
            default:
                ivSelectPowerSaving.setVisibility(View.VISIBLE);
                ivSelectNormal.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Role 46 gets the super-save title, plus the two hints only when isShadow is true. Roles 64,
     * 65, 71 and 73 always get the hints. Any other role keeps the layout's hint texts.
     */
    public void updateSavePowerTexts() {
        if (devRole == 46) {
            tvSavePower.setText(R.string.common_str_save_mode_super);
            if (isShadow) {
                tvSavePowerHint.setText(R.string.common_str_save_mode_hint);
                tvSavePowerNormalHint.setText(R.string.common_str_save_mode_normal_hint);
            }
        } else {
            // 默认省电提示文案
            tvSavePower.setText(R.string.t1_work_mode_power_saving);
        }

        if (devRole == 65
                || devRole == 64
                || devRole == 73
                || devRole == 71) {
            tvSavePowerHint.setText(R.string.common_str_save_mode_hint);
            tvSavePowerNormalHint.setText(R.string.common_str_save_mode_normal_hint);
        }
    }



    /**
     * Called only after a successful save of a mode other than 1. Unlike the extras this screen
     * reads, the user name is passed under the key "username".
     */
    public void gotoLowBatteryDialog() {
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.putExtra("username", userName);
        intent.setPackage(this.getPackageName());
        intent.putExtra("bid", deviceId);
        intent.putExtra("dev_role", 44);
        intent.putExtra("operationType", 6);
        startActivity(intent);
    }

    /**
     * Posts the timeout before showing the dialog. If no result arrives within 20000 ms, handler
     * case 0 closes the dialog and shows a failure toast.
     */
    public void showWaiting() {
        handler.sendEmptyMessageDelayed(0, 20000L);
        showLoadingDialog(this, -1, false);
    }

    /**
     * Removing message 0 cancels the pending timeout, so a result that arrives in time does not
     * also trigger a failure toast.
     */
    public void dismissWaiting() {
        handler.removeMessages(0);
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.e6_work_mode_layout);
        // Binding must come before getIntentData, which writes to the bound views.
        ButterKnife.bind(this);
        // Because the subscriber is sticky, registering at once delivers the latest sticky
        // EventMessage, before getIntentData has filled the fields.
        EventBus.getDefault().register(this);
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Clears every sticky event on the default bus, so an old 8888 result is not replayed when
        // this screen opens again.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshEvent(EventMessage aEvent) {
        int type = aEvent.getType();
        if (type == 8888) {
            dismissWaiting();

            int result = aEvent.getCount();
            if (result == 0) {
                ToastLog.toastShortMessage(this, getResources().getString(R.string.setting_success) );
                // Stores the chosen mode locally for this device and user before the screen
                // closes.
                DeviceDetailsManager.getInstance().setT1WorkMode(savePowerMode, deviceId, userName);
                // Starts the handler's wake-up loop described in case 1.
                handler.sendEmptyMessageDelayed(1, 200);
                // Tells other subscribers the new mode with event type 155.
                EventBus.getDefault().post(new EventMessage(155, savePowerMode));
                if (savePowerMode == 1) {
                    DoorbellUtils.setWakeUp(deviceId, this);
                } else {
                    gotoLowBatteryDialog();
                }
                finish();

            } else {
                // The screen stays open and keeps the chosen values, so the user can press Save
                // again.
                ToastLog.toastShortMessage(this, getResources().getString(R.string.setting_failed));
            }
        }
    }


    @OnClick({com.brivaro.doorbell.R.id.rl_power_saving_mode_parent,
            com.brivaro.doorbell.R.id.rl_normal_mode_parent,
            com.brivaro.doorbell.R.id.cb_switch,
            com.brivaro.doorbell.R.id.cl_long_time,
            com.brivaro.doorbell.R.id.cl_short_time})
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.settings.R.id.rl_power_saving_mode_parent) {
            savePowerMode = 1;
            updateSelectIcons(savePowerMode);
        } else if (view.getId() == com.brivaro.doorbell.settings.R.id.rl_normal_mode_parent) {
            savePowerMode = 0;
            updateSelectIcons(savePowerMode);
        } else if (view.getId() == com.brivaro.doorbell.settings.R.id.cb_switch) {
            if (savePowerMode == 1) {
                savePowerMode = 0;
            } else {
                savePowerMode = 1;
            }
            updateSwitchView();
        } else if (view.getId() == com.brivaro.doorbell.settings.R.id.cl_long_time) {
            ivSetShortTime.setVisibility(View.GONE);
            ivSetLongTime.setVisibility(View.VISIBLE);
            startTime = "00:00";
            endTime = "23:59";
        } else if (view.getId() == com.brivaro.doorbell.settings.R.id.cl_short_time) {
            ivSetShortTime.setVisibility(View.VISIBLE);
            ivSetLongTime.setVisibility(View.GONE);
            // Unlike the long window of 00:00–23:59, this window crosses midnight, from 23:00 to
            // 05:00.
            startTime = "23:00";
            endTime = "05:00";
        }

    }

    @Override
    public void initTitleBar() {
        // 调用父类方法，完成基础 Navbar 初始化
        super.initTitleBar();

        Navbar navbar = getNavbar();
        navbar.getTvTitleBarText().setText(R.string.working_mode_settings);
        navbar.getTvNavbarRightText().setText(R.string.save);

        navbar.getNavbarRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 特定设备角色总是发送设置；其他设备仅在工作模式改变时发送，否则给出提示
                if (devRole != 64
                        && devRole != 65
                        && devRole != 73
                        && devRole != 66
                        && originalSavePower == savePowerMode) {
                    ToastLog.toastShortRes(E6WorkModeActivity.this, R.string.ali_face_rename_operation_hint);
                    return;
                }

                // The timeout is armed before the payload is built. If a JSONException occurs, the
                // dialog stays up until the 20-second timeout fires.
                showWaiting();
                JSONObject setObject;
                try {
                    setObject = new JSONObject();
                    // The mode goes out as a string, for example "1", next to the two "HH:mm"
                    // window bounds.
                    setObject.put("wifi_save_power", String.valueOf(savePowerMode));
                    setObject.put("alive_start_time", startTime);
                    setObject.put("alive_stop_time", endTime);

                    ShadowSettingsRequest shadowSettingsReq = new ShadowSettingsRequest(
                            requestHelper,
                            userName,
                            null,
                            null,
                            null,
                            deviceId,
                            null,
                            setObject.toString(),
                            2,
                            7
                    );
                    // The reply is not handled here. The screen waits for the 8888 event or the
                    // handler timeout.
                    shadowSettingsReq.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



}
