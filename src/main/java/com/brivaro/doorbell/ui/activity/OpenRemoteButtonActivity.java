/*
 * Shows and toggles one switch setting, sent as show_open_lock_button, for the device given by the
 * bid extra. onCreate reads the current value from the intent and draws it. Each tap on the switch
 * flips openLockState, redraws it and sends the new value in a ShadowSettingsRequest. When an
 * EventBus message of type 230 arrives on the main thread, the current state is written to
 * DeviceDetailsManager and a success toast is shown. The activity stays registered with EventBus
 * from onCreate to onDestroy.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.request2.ShadowSettingsRequest;

import app.db3.DeviceDetailsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.event.EventMessage;

public class OpenRemoteButtonActivity extends BaseActivity {
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_switch_state)
    TextView tvSwitchState;
    @BindView(R.id.img_switch_state)
    ImageView imgSwitchState;
    @BindView(R.id.cb_switch)
    ConstraintLayout cbSwitch;

    /**
     * Device id from the bid extra; it is null if the extra is absent.
     */
    private String bindId = null;
    /**
     * 0 is off and 1 is on. initView draws any non-zero value as on, and onViewClicked turns
     * anything other than 1 into 1.
     */
    private int openLockState = 0;

    private void postOpenLockSetting() {
        // The state is sent as a string, e.g. state 1 becomes {"show_open_lock_button":"1"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("show_open_lock_button",
                    String.valueOf(openLockState));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShadowSettingsRequest shadowRequest = new ShadowSettingsRequest(preferences,
                getUserName(), null, null, null, bindId, null, jsonObject.toString(), 2, 18);
        shadowRequest.start();
    }

    private void initView() {
        if (openLockState == 0) {
            imgSwitchState.setImageResource(R.mipmap.button_switch_off);
            tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_close));
        } else {
            imgSwitchState.setImageResource(R.mipmap.button_switch_on);
            tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_open));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_open_remote_button);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        bindId = getIntent().getStringExtra("bid");
        // Defaults to 0 (off) when the caller passes no value.
        openLockState =  getIntent().getIntExtra("show_open_lock_button",0);

        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage eventMessage){
        switch (eventMessage.getType()){
            case 230:
                // Only type 230 is handled, and it stores the state chosen by the last tap.
                DeviceDetailsManager.getInstance().setT1LcdTimeoutValue(openLockState,bindId,getUserName());
                Toast.makeText(this,getString(R.string.superviory_success),Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView titleText = getTitleBar().getTvTitleBarText();
        titleText.setText(R.string.open_lock);
        getTitleRightView().setVisibility(View.GONE);
        getTitleBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick
    public void onViewClicked() {
        if (openLockState == 1) {
            openLockState = 0;
        } else {
            openLockState = 1;
        }
        initView();
        postOpenLockSetting();
    }
}
