/*
 * Shows and changes one on/off setting of a device, identified by the device_bid extra from the
 * starting intent. On open, the current value is read from the local device-details store, and the
 * switch image is drawn from it. A tap flips the value in memory and sends it to the device
 * through a settings request, with a loading dialog shown. The outcome comes back as an EventBus
 * event. Success writes the new value to the local store and redraws the switch. Failure restores
 * the previous value and shows an error toast.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import app.request2.ShadowSettingsRequest;
import app.util.EmptyChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MijiaSwitchActivity extends BaseActivity {

    /**
     * May be null if the intent has no device_bid extra; it is used as-is both for the lookup and
     * for the request.
     */
    private String deviceBid;
    /**
     * 0 means off; any other value is drawn as on. The field starts at 0, so the switch shows off
     * when no stored record exists.
     */
    private int switchState = 0;

    @BindView(com.brivaro.doorbell.R.id.iv_switch)
    ImageView iv_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_mijia_switch);
        // Binding must come before loadSwitchState, which draws into iv_switch.
        ButterKnife.bind(this);
        // Registering here lets replies to any request sent from this screen reach
        // onRefreshDevList; onDestroy unregisters.
        EventBus.getDefault().register(this);

        deviceBid = getIntent().getStringExtra("device_bid");
        loadSwitchState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText(getString(R.string.mijia_set));
    }

    private void loadSwitchState(){
        // The record is keyed by both device and user. If none is found, switchState keeps its
        // current value and only the image is redrawn.
        DeviceDetailsInfo deviceInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, getUserName());
        if (!EmptyChecker.isEmpty(deviceInfo)) {
            switchState = deviceInfo.getStMijia();
        }
        updateSwitchImage();
    }

    private void sendSwitchState() {
        // Nothing else here closes this dialog; it stays open until a type 8888 event arrives in
        // onRefreshDevList.
        showLoadingDialog(MijiaSwitchActivity.this, -1, false);
        JSONObject dataJson = new JSONObject();
        try {
            // The value is sent as a string, for example "1" rather than the number 1. If put
            // throws, the payload is sent without the key.
            dataJson.put("st_mijia", String.valueOf(switchState));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShadowSettingsRequest wfSettingsReq = new ShadowSettingsRequest(context,
                getUserName(), null, null, null, deviceBid, null,
                dataJson.toString(), 2, 7);
        wfSettingsReq.start();
    }

    private void updateSwitchImage() {
        if (switchState == 0) {
            iv_switch.setImageResource(R.mipmap.button_switch_off);
        } else {
            iv_switch.setImageResource(R.mipmap.button_switch_on);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        // Events of any other type are ignored, and the dialog stays open.
        if (event.getType() == 8888) {
            dismissLoadingDialog();
            // A zero count is treated as success; any other count is treated as failure.
            if (event.getCount() != 0) {
                // The device kept its state: the tap's flip is undone and nothing is stored.
                switchState = switchState == 0 ? 1 : 0;
                Toast.makeText(this, getString(R.string.setting_failed), Toast.LENGTH_LONG).show();
                return;
            }
            String mesg = this.getString(R.string.superviory_success);
            Toast.makeText(this, mesg, Toast.LENGTH_LONG).show();
            // The value is written to the store before reloading. The reload then reads back the
            // same value and redraws the image from it.
            DeviceDetailsManager.getInstance().setStMijia(switchState, deviceBid, getUserName());
            loadSwitchState();
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.rl_check})
    public void onViewClicked(View view) {
        // The image is not redrawn here. It changes only after a successful reply, so it never
        // shows a value the device has not accepted.
        if (switchState == 0){
            switchState = 1;
        }else {
            switchState = 0;
        }
        sendSwitchState();
    }

}
