/*
 * Lets the user switch a doorbell device's supervisory work mode on or off and choose its active
 * time window, then pushes the setting to the device. The state lives in workBean, which
 * getIntentData builds from intent extras. The switch, the time popup and EventBus messages all
 * change workBean and then call syncWorkMode, which sends the mode plus the start and stop times
 * in a ShadowSettingsRequest. The switch never turns the mode on by itself: it opens a dialog
 * activity, and the on state is applied only when event 232 arrives. Event 8888 stores the
 * settings locally, checks the buddy record and starts PollHandler, which wakes the device
 * repeatedly.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.bean.WorkBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.Subscribe;

import app.data.entity.DeviceDetailsInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import app.request2.ShadowSettingsRequest;
import app.util.EmptyChecker;
import app.util.PopUtils;

public class SupervisoryControlActivity extends BaseActivity implements PopUtils.OnWorkBeanListener {
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_switch_state)
    TextView tvSwitchState;
    @BindView(R.id.img_switch_state)
    ImageView imgSwitchState;
    @BindView(R.id.cb_switch)
    ConstraintLayout cbSwitch;
    @BindView(R.id.cl_open)
    ConstraintLayout clOpen;
    @BindView(R.id.tv_supervisory_close)
    TextView tv_supervisory_close;
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.cst_show_time)
    ConstraintLayout cst_show_time;
    @BindView(R.id.tv_supervisory_time)
    TextView tv_supervisory_time;
    @BindView(R.id.tv_set_time)
    TextView tv_set_time;

    /**
     * Device id from the "bid" extra, used for every database lookup, request and wake-up call; it
     * stays null until getIntentData runs.
     */
    private String bid = null;

    private WorkBean workBean;

    /**
     * Counts the wake-up calls sent in the current polling round; PollHandler stops at 10, and
     * syncWorkMode resets it to 0.
     */
    private int pollCount = 0;

    private final PollHandler handler = new PollHandler(this);

    @OnClick({R.id.cst_show_time, R.id.cb_switch})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both bound views reach this method through the binding's click listeners, so the branch
        // is chosen by view id.
        if (id == com.brivaro.doorbell.R.id.cst_show_time) {
            PopUtils popUtils = new PopUtils(this);
            popUtils.setAnchorView(root).setWorkBean(workBean).setFocusable(true).showPopup(24);
        } else if (id == com.brivaro.doorbell.R.id.cb_switch) {
            // Any non-zero mode counts as on. The switch turns it off at once, updates the views
            // and syncs, with no confirmation step.
            if (workBean.getWorkmode() != 0) {
                workBean.setWorkmode(0);
                tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_close));
                imgSwitchState.setImageResource(R.mipmap.button_switch_off);
                syncWorkMode();
                clOpen.setVisibility(View.GONE);
                tv_supervisory_close.setVisibility(View.VISIBLE);
                getRightView().setVisibility(View.GONE);
                cst_show_time.setVisibility(View.GONE);
                tv_supervisory_time.setVisibility(View.GONE);
            } else {
                // From off, the mode is not changed here. Instead a dialog activity opens with the
                // device id, the low-power result and operation type 10, and the on state is
                // applied only later, when event 232 reaches onRefreshDevList.
                Intent intentPay = new Intent("com.brivaro.doorbell.LowBatteryDialogActivity");
                intentPay.putExtra("bid", bid);
                intentPay.setPackage(getPackageName());
                intentPay.putExtra("is_pay_failed", isPayFailed());
                intentPay.putExtra("operationType", 10);
                startActivity(intentPay);
            }
        }
    }

    /**
     * Returns true when the stored device details show low power. That means a voltage above 0 and
     * at most 6.9 (for example "6.5" gives true, while "0" and "7.2" give false), or, when the
     * voltage is blank, a battery level below 5. With no details record it returns false, and a
     * voltage string that is not numeric makes parseDouble throw NumberFormatException.
     */
    private boolean isPayFailed() {


        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(bid, getUsername());

        if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
            String voltage = deviceDetailsInfo.getVoltage();

            // 有电压值时按电压判断,否则按电量判断
            if (StringUtils.isNotBlank(voltage)) {
                if (Double.parseDouble(voltage) > 0 &&
                    Double.parseDouble(voltage) <= 6.9) {
                    return true;

                }
            } else {
                int batLvl = deviceDetailsInfo.getBatLvl();
                if (batLvl < 5) {
                    return true;
                }
            }
        }
        return false;
    }


    private void closeActivity() {
        finish();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        titleText = getTitleBar().getTvTitleBarText();
        titleText.setText(R.string.supervisor);
        getRightView().setVisibility(View.GONE);
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }


    /**
     * Rejects a new window unless it spans more than 60 minutes, comparing minutes since midnight.
     * For example, 09:00-10:00 gives 600-540 = 60 and is refused with a toast, while 09:00-10:01
     * passes. An overnight window such as 22:00-06:00 gives 360-1320 = -960 and is refused too.
     * Times without a colon skip the check, and a non-numeric hour or minute makes parseInt throw.
     */
    public void applyWorkBean(WorkBean bean) {
        if (!StringUtils.isEmpty(bean.getStartTime()) && !StringUtils.isEmpty(bean.getEndTime())) {
            String[] startSplit = bean.getStartTime().split(":");
            String[] endSplit = bean.getEndTime().split(":");
            if (startSplit.length > 1 && endSplit.length > 1) {
                int startTimeInt = Integer.parseInt(startSplit[0]) * 60 + Integer.parseInt(startSplit[1]);
                int endTimeInt = Integer.parseInt(endSplit[0]) * 60 + Integer.parseInt(endSplit[1]);
                if (endTimeInt - startTimeInt <= 60) {
                    ToastLog.toastTextWithDuration(this, getResources().getString(R.string.superviory_hint), Toast.LENGTH_SHORT);
                    return;
                }
            }
        }

        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, getUsername());
        // A buddy status of 0 only adds a long toast here; the bean is still applied and synced
        // below.
        if (!EmptyChecker.isEmpty(tabBuddyInfo) && tabBuddyInfo.getBuddyStatus() == 0) {
            ToastLog.toastTextWithDuration(this, getResources().getString(R.string.supervisorycontrol_time_hint), Toast.LENGTH_LONG);
        }
        this.workBean = bean;
        updateTimeText();
        syncWorkMode();
    }

    /**
     * Only exact string matches pick a preset label, so "9:00" does not match 09:00 and is shown
     * as a plain range such as "9:00-18:00".
     */
    private void updateTimeText() {
        if (workBean.getStartTime().equals("00:00") && workBean.getEndTime().equals("23:59")) {
            tv_set_time.setText(getString(R.string.super_all_time));
        } else if (workBean.getStartTime().equals("09:00") && workBean.getEndTime().equals("18:00")) {
            tv_set_time.setText(getString(R.string.super_work_time));
        } else {
            tv_set_time.setText(workBean.getStartTime() + "-" + workBean.getEndTime());
        }

    }


    private void syncWorkMode() {
        // Resetting the counter here lets a later event 8888 start a fresh round of up to 10
        // wake-ups.
        pollCount = 0;
        JSONObject xx = new JSONObject();
        try {
            // work_mode is sent as a string, for example "1". If a put throws, the exception is
            // only printed, and the request still goes out with whatever fields were added.
            xx.put("work_mode", String.valueOf(workBean.getWorkmode()));
            xx.put("alive_start_time", workBean.getStartTime());
            xx.put("alive_stop_time", workBean.getEndTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShadowSettingsRequest req = new ShadowSettingsRequest(context, getUsername(),
                null, null, null, bid, null, xx.toString(),
                2,
                7);
        req.start();
    }

    // 轮询设备状态,最多10次
    private static class PollHandler extends Handler {
        /**
         * The activity is held weakly so that pending delayed messages do not keep it alive, and a
         * cleared reference ends the loop.
         */
        private final WeakReference activityRef;
        private final String tag = PollHandler.class.getSimpleName();

        public PollHandler(SupervisoryControlActivity acty) {
            activityRef = new WeakReference<>(acty);
        }

        @Override
        public void handleMessage(Message msg) {
            SupervisoryControlActivity acty = (SupervisoryControlActivity) activityRef.get();
            if (acty == null) {
                return;
            }

            // Each message 1 wakes the device once and schedules the next message 200 ms later, so
            // one round makes at most 10 calls over about 2 seconds. The check comes before the
            // increment, so the 11th message arrives with the count at 10, does nothing and ends
            // the chain.
            if (msg.what == 1 && acty.pollCount < 10) {
                DoorBellService.client.wakeUpDevice(acty.bid, 2, 1);
                sendEmptyMessageDelayed(1, 200);
                acty.pollCount++;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_supervisory_control);
        // Views must be bound before getIntentData, which sets their text and visibility.
        // Registering on EventBus afterwards means events are handled only once workBean exists.
        ButterKnife.bind(this);
        getIntentData();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Drops any queued poll messages, so no wake-up call runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A buddy status of 0 opens the dialog activity with operation type 6 and role 1010, while any
     * other status shows a success toast.
     */
    public void checkBuddyStatus() {
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, getUsername());
        // Does nothing if there is no buddy record for this bid and user.
        if (EmptyChecker.isEmpty(tabBuddyInfo)) {
            return;
        }
        if (tabBuddyInfo.getBuddyStatus() == 0) {
            Intent intentPay = new Intent(this, LowBatteryDialogActivity.class);
            intentPay.putExtra("username", getUsername());
            intentPay.putExtra("bid", bid);
            intentPay.setPackage(getPackageName());
            intentPay.putExtra("dev_role", 1010);
            intentPay.putExtra("operationType", 6);

            startActivity(intentPay);
        } else {
            Toast.makeText(this, getString(R.string.superviory_success), Toast.LENGTH_LONG).show();
        }
    }

    private void getIntentData() {
        // A missing work_mode defaults to 0 (off), and missing or empty times default to 09:00 and
        // 18:00, so workBean is never built with empty times.
        int mWorkMode = getIntent().getIntExtra("work_mode", 0);
        String startTime = getIntent().getStringExtra("startTime");
        String endTime = getIntent().getStringExtra("endTime");
        if (StringUtils.isEmpty(startTime)) {
            startTime = "09:00";
        }
        if (StringUtils.isEmpty(endTime)) {
            endTime = "18:00";
        }
        workBean = new WorkBean(mWorkMode, startTime, endTime);

        bid = getIntent().getStringExtra("bid");

        // Only mode 1 shows the on state. Every other value hides the open section, the time row
        // and the right title-bar view.
        if (mWorkMode == 1) {
            tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_open));
            imgSwitchState.setImageResource(R.mipmap.button_switch_on);
            getRightView().setVisibility(View.VISIBLE);
        } else {
            getRightView().setVisibility(View.GONE);
            tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_close));
            imgSwitchState.setImageResource(R.mipmap.button_switch_off);
            clOpen.setVisibility(View.GONE);
            tv_supervisory_close.setVisibility(View.VISIBLE);

            cst_show_time.setVisibility(View.GONE);
            tv_supervisory_time.setVisibility(View.GONE);
        }
        updateTimeText();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage msg) {
        int msgType = msg.getType();
        switch (msgType) {
            case 232: {
                // The on-state views change only when the mode is not already 1, but syncWorkMode
                // runs either way and resends the current settings.
                if (workBean.getWorkmode() != 1) {
                    workBean.setWorkmode(1);
                    tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_open));
                    imgSwitchState.setImageResource(R.mipmap.button_switch_on);
                    clOpen.setVisibility(View.VISIBLE);
                    tv_supervisory_close.setVisibility(View.GONE);

                    cst_show_time.setVisibility(View.VISIBLE);
                    tv_supervisory_time.setVisibility(View.VISIBLE);
                }
                syncWorkMode();
                break;
            }
            case 8888: {
                checkBuddyStatus();
                // Saves the mode and window locally before the polling round begins.
                DeviceDetailsManager.getInstance().setWorkModeAndName(workBean.getWorkmode(), workBean.getStartTime(),
                        workBean.getEndTime(), bid, getUsername());
                //开启轮询
                handler.sendEmptyMessageDelayed(1, 200);
                break;
            }
            default:
                break;
        }
    }
}
