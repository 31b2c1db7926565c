/*
 * Switches air monitoring on and off for one device, whose bid comes from the "device_bid" extra.
 * Each tap flips switchState between 0 and 1, sends it as the "air_mon_st" field of a
 * ShadowSettingsRequest and updates the switch image. If the device's buddy record has status 2,
 * the tap also starts AirCheckHandler polling, which sends wakeUpDevice once a second for up to
 * five calls. The new state is saved to the local device details only when an EventBus event of
 * type 230 arrives.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;

import app.data.entity.DeviceDetailsInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import app.log.ToastLog;
import app.request2.ShadowSettingsRequest;
import app.util.EmptyChecker;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 空气检测
 */
public class AirCheckActivity extends BaseActivity {
    private ImageView switchView;
    /**
     * 0 is off and 1 is on, the same values sent in the request JSON.
     */
    private int switchState;
    private String deviceBid;
    private final AirCheckHandler handler = new AirCheckHandler(this);
    /**
     * Wake-up calls sent in the current polling round; each tap resets it to 0.
     */
    private int pollCount = 0;

    /**
     * Static with a weak reference so delayed messages don't hold the activity; message 1 runs one
     * polling step.
     */
    private static class AirCheckHandler extends Handler {
        private final String TAG = AirCheckHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public AirCheckHandler(AirCheckActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AirCheckActivity activity = (AirCheckActivity) activityRef.get();

            // Once the activity is gone, messages are only logged and polling stops because
            // nothing re-posts.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.requestDeviceStatus();
                        break;
                }
            } else {
                ToastLog.logDebug(TAG, " AirCheckActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_air_check);
        EventBus.getDefault().register(this);
        switchView = (ImageView) findViewById(com.brivaro.doorbell.R.id.iv_switch);
        getIntentData();
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pollCount = 0;
                if (switchState == 1) {
                    switchState = 0;
                } else {
                    switchState = 1;
                }
                sendSwitchStateRequest();
                updateSwitchImage();
                // The image changes at once, before any reply confirms the setting.
                checkBuddyOnline();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Determine device's online status
     */
    private void checkBuddyOnline() {
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, getUserUid());
        if (EmptyChecker.isEmpty(tabBuddyInfo)) {
            return;
        }
        // Only status 2 starts polling; a missing record or any other status leaves it off.
        int buddyStatus = tabBuddyInfo.getBuddyStatus();
        if (buddyStatus == 2) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * query device's status
     */
    private void requestDeviceStatus() {
        // Example: after five calls pollCount is 5, so the next message clears pending ones and
        // ends the round without re-posting.
        if (pollCount >= 5) {
            handler.removeMessages(1);
            return;
        }
        if (DoorBellService.client != null) {
            pollCount++;
            DoorBellService.client.wakeUpDevice(deviceBid, 2, 1);
        }

        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void updateSwitchImage() {
        if (switchState == 1) {
            switchView.setImageResource(R.mipmap.button_switch_on);
        } else {
            switchView.setImageResource(R.mipmap.button_switch_off);
        }
    }

    private void sendSwitchStateRequest() {
        //"air_mon_st":"0" 0　- off,　1　- on
        JSONObject json = new JSONObject();
        try {
            // The state is sent as a string, "0" or "1".
            json.put("air_mon_st", String.valueOf(switchState));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShadowSettingsRequest request = new ShadowSettingsRequest(context,
                getUserUid(),
                null,
                null,
                null,
                deviceBid,
                null,
                json.toString(),
                2,
                18);
        request.start();
    }

    private void getIntentData() {
        deviceBid = getIntent().getStringExtra("device_bid");
        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, getUserUid());
        if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
            // With no stored record, switchState keeps its default 0 and the image stays as the
            // layout sets it.
            switchState = deviceDetailsInfo.getAirMonSt();
            updateSwitchImage();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        if (event.getType() == 230) {
            // The local record takes whatever switchState is current when the event arrives.
            DeviceDetailsManager.getInstance().setAirMonSt(switchState, deviceBid, getUserUid());
            ToastUtils.showShort(getString(R.string.superviory_success));
        }
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        Navbar navbar = getNavbar();
        navbar.getTvTitleBarText().setText(getResources().getText(R.string.air_check_detail));
    }
}
