/*
 * Lets the user turn one device's camera effect (backlight) on or off and sends the change to the
 * device. Clicking the row flips the checkbox, shows a loading dialog, arms a 15-second timeout
 * and starts a once-a-second wake-up loop on BacklightHandler. An EventBus event of type 123 stops
 * the loop and sends the new state. An event of type 214 ends the operation and saves the state
 * locally on success. If the timeout fires first, the checkbox is reverted and redrawn from the
 * stored record.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import app.log.ToastLog;
import app.util.EmptyChecker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 摄像头效果设置界面
 */
public class BacklightActivity extends BaseActivity {
    @BindView(R.id.nav_bar_view)
    Navbar navBarView;
    @BindView(R.id.ll_backlight_hint)
    TextView llBacklightHint;
    @BindView(R.id.tv_backlight_status)
    TextView tvBacklightStatus;
    @BindView(R.id.cb_backlight)
    CheckBox cbBacklight;
    @BindView(R.id.ll_backlight)
    LinearLayout llBacklight;
    @BindView(R.id.ll_backlight_parent)
    LinearLayout llBacklightParent;

    private final String TAG = BacklightActivity.class.getSimpleName();
    private String userName;
    private String deviceId;
    private DoorbellUtils presenter;
    /**
     * Counts the wake-up requests sent in the current attempt; it is reset on each row click and
     * capped by the handler.
     */
    private int retryCount = 0;
    /**
     * 1 means on and any other value means off. It is kept in step with the checkbox and is the
     * value both sent and saved.
     */
    private int backlightState = 0;
    /**
     * Created with the activity, so it runs on the constructing thread. Holding the activity only
     * weakly means pending delayed messages do not keep a finished screen alive.
     */
    private final BacklightHandler handler = new BacklightHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.settings.R.layout.activity_backlight);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timeout and retry messages so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        setResult(102);
        super.onBackPressed();
        ToastLog.logDebug(TAG, " 执行返回按键... ");
        finishWithResult();
    }

    /**
     * Result code 102 is set before finishing, both for the navbar back button and for the system
     * back key.
     */
    public void finishWithResult() {
        setResult(102);
        finish();
    }

    public void initData() {
        if (presenter == null) {
            presenter = new DoorbellUtils(this);
        }

        userName = getIntent().getStringExtra("userName");
        deviceId = getIntent().getStringExtra("bid");
        initNavBar();
        refreshBacklightView();
    }

    public void initNavBar() {
        navBarView.getTvTitleBarText().setText(R.string.camera_effect);
        navBarView.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    public void refreshBacklightView() {
        backlightState = loadBacklightState();
        if (backlightState == 1) {
            cbBacklight.setChecked(true);
            tvBacklightStatus.setText(R.string.fragment_device_item_pir_open);
        } else {
            cbBacklight.setChecked(false);
            tvBacklightStatus.setText(R.string.fragment_device_item_pir_close);
        }
    }

    /**
     * Reads the stored camera effect for deviceId and userName from DeviceDetailsManager. If
     * either id is blank or no record exists, it only logs and returns backlightState unchanged,
     * so the view then shows the last state assigned.
     */
    public int loadBacklightState() {
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(deviceId)) {
            DeviceDetailsInfo deviceInfo = DeviceDetailsManager.getInstance()
                    .findByBidAndUser(deviceId, userName);
            if (!EmptyChecker.isEmpty(deviceInfo)) {
                backlightState = deviceInfo.getCameraEffect();
            } else {
                ToastLog.logDebug(TAG, " 详情数据为空，需重新获取... ");
            }
        } else {
            ToastLog.logDebug(TAG, " 详情数据为空，需重新获取... ");
        }

        return backlightState;
    }

    @OnClick()
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.settings.R.id.ll_backlight) {
            // The checkbox is toggled from the row click rather than by its own touch, and the
            // status text follows its new state.
            cbBacklight.toggle();
            backlightState = cbBacklight.isChecked() ? 1 : 0;
            if (backlightState == 1) {
                tvBacklightStatus.setText(R.string.fragment_device_item_pir_open);
            } else {
                tvBacklightStatus.setText(R.string.fragment_device_item_pir_close);
            }
            this.retryCount = 0;
        }
        presenter.showLoadingDialog(BacklightActivity.this, -1, false);
        // Message 0 is the timeout: if an event of type 214 does not remove it within 15000 ms,
        // the handler reverts the change.
        handler.sendEmptyMessageDelayed(0, 15000);
        prefs.putString("t1_about_operation", "wake_up_alone");
        // Message 1 starts the wake-up loop at once; each run re-posts itself one second later.
        handler.sendEmptyMessage(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(EventMessage msg) {
        int eventType = msg.getType();
        switch (eventType) {
            case 123: {
                // Stops further wake-up attempts and sends the chosen backlightState to the
                // device.
                handler.removeMessages(1);
                DoorBellService.client.setBacklight(deviceId, backlightState);
                break;
            }
            case 214: {
                presenter.dismissLoading();
                handler.removeMessages(0);

                // A count of 0 is treated as success. Only then is the new state written to the
                // local record, so a failed attempt leaves the stored value as it was.
                if (msg.getCount() == 0) {
                    DeviceDetailsManager.getInstance()
                            .setBacklightStatus(backlightState, deviceId, userName);
                    ToastLog.toastShortRes(BacklightActivity.this, R.string.setting_success);
                } else {
                    ToastLog.toastShortRes(BacklightActivity.this, R.string.setting_failed);
                }
                break;
            }
            default:
                break;
        }
    }

    private static class BacklightHandler extends Handler {
        private final WeakReference activityRef;

        public BacklightHandler(BacklightActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BacklightActivity activity = (BacklightActivity) this.activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // Timeout path: toggling undoes the click's toggle, then
                        // refreshBacklightView sets the checkbox and text from the stored record,
                        // or from backlightState when no record exists.
                        activity.cbBacklight.toggle();
                        activity.refreshBacklightView();
                        this.removeMessages(1);
                        activity.presenter.dismissLoading();
                        ToastLog.toastShortText(activity, activity.getString(R.string.internet_error));
                        break;
                    case 1:
                        // retryCount runs from 0 to 15, so at most 16 wake-up calls go out one
                        // second apart. The loop ends earlier if the timeout or an event of type
                        // 123 removes message 1.
                        if (activity.retryCount <= 15) {
                            DoorBellService.client
                                    .wakeUpDevice(activity.deviceId, 2, 1);
                            this.sendEmptyMessageDelayed(1, 1000);
                            activity.retryCount++;
                        } else {
                            this.removeMessages(1);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug("BacklightActivity:", " handler is null... ");
            }
        }
    }
}
