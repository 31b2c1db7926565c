/*
 * Lets the user switch a doorbell's lamp on or off and save that choice to the device. onCreate
 * reads the user, device id and type from the launching Intent, checks the buddy record for the
 * shadow flag, and initViews shows the stored lamp state and wires the navigation bar. Tapping the
 * row only changes ledValue locally. Save starts a 15-second timeout on the handler and sends the
 * value by one of four routes chosen by device type: a direct call, a shadow settings request, a
 * wake-up loop followed by a direct call, or the generic light call. Replies arrive as EventBus
 * messages in onRefreshDevList, which cancels the timeout, stores the result and closes the screen
 * on success.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;

import app.log.ToastLog;

import java.util.HashMap;
import java.util.Map;

import app.storage.SecurePrefs;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;

import app.event.EventMessage;

import app.request2.ShadowSettingsRequest;

import app.util.EmptyChecker;

import com.jaeger.library.StatusBarUtil;

public class DoorbellLampSetInterface extends Activity{
    
    /**
     * Used as the log tag in loadBuddyInfo and as the key under which onViewClicked records its
     * action in operationMap.
     */
    private static final String TAG = DoorbellLampSetInterface.class.getSimpleName();
    @BindView(com.brivaro.doorbell.R.id.cb_light)
    CheckBox cbLight;
    @BindView(com.brivaro.doorbell.R.id.nav_bar_view)
    Navbar navBarView;
    @BindView(com.brivaro.doorbell.R.id.tv_light_status)
    TextView tvLightStatus;
    @BindView(com.brivaro.doorbell.R.id.tv_doorbell_hint)
    TextView tvDoorbellHint;
    @BindView(com.brivaro.doorbell.R.id.linear_setLight)
    LinearLayout linearSetLight;
    @BindView(com.brivaro.doorbell.R.id.ll_doorbell_lamp_parent)
    LinearLayout llDoorbellLampParent;
    @BindView(com.brivaro.doorbell.R.id.ll_distance_auto_bright_scr_parent)
    LinearLayout llDistanceAutoBrightScrParent;

    private String userName;
    private String deviceId;
    /**
     * The lamp state the user has chosen (1 on, 0 off), which Save sends; it stays 0 until a
     * stored record or a tap changes it.
     */
    private int ledValue;
    /**
     * The last state loaded from the database; the timeout path restores the screen to this value.
     */
    private int savedLedValue;
    /**
     * Used only as the message code of the save timeout, handled as case 0 in the handler.
     */
    private final int defaultValue = 0;
    private int deviceType;
    /**
     * Message code of the wake-up retry loop; the same value is also passed as the last argument
     * of the shadow settings request.
     */
    private final int retryMessage = 15;
    /**
     * Set to true only by loadBuddyInfo; it decides whether type 46 takes the shadow route on
     * Save.
     */
    private boolean isShadow = false;
    /**
     * Written with the wake-up flag before a wake loop and passed into every
     * ShadowSettingsRequest.
     */
    private SecurePrefs commandSender;
    private final String moduleName = "DoorbellLampSetInterface_Module";
    private Map operationMap = null;

    private DoorbellUtils helper;
    private int retryCount = 0;
    /**
     * Holds the action to send once the device reports that it is awake (event 123).
     */
    private String pendingOperation = null;
    /**
     * Runs on the looper of the thread that constructs the activity, and carries both the save
     * timeout (0) and the wake-up retries (retryMessage).
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fires 15 s after Save if no result event removed it; it stops the wake loop and
                // restores savedLedValue, which also resets ledValue.
                case 0:
                    handler.removeMessages(retryMessage);
                    // 设置失败, 重置UI原来的状态值
                    updateLightState(savedLedValue);
                    helper.dismissLoading();
                    ToastLog.toastShortText(DoorbellLampSetInterface.this, getString(R.string.internet_error));
                    break;
                case retryMessage:
                    // retryCount starts at 0 and is incremented before each wake call, so calls
                    // are made for counts 0 through 15: 16 wake-ups one second apart. The 17th
                    // message sees 16 and ends the loop without waking.
                    if (retryCount <= 15) {
                        retryCount++;
                        DoorBellService.client.wakeUpDevice(deviceId, 2, 1);
                        handler.sendEmptyMessageDelayed(retryMessage, 1000);
                    } else {
                        handler.removeMessages(retryMessage);
                    }
                    break;
            }
        }
    };

    /**
     * Needs ButterKnife binding and the Intent extras in place first, since it reads deviceType,
     * deviceId and userName and touches the bound views.
     */
    private void initViews() {

        if(helper == null)
        {
            helper = new DoorbellUtils(DoorbellLampSetInterface.this);
        }

        // Types in the long list read the ring LED value from DeviceDetailsInfo, and all other
        // types except -1 read dbLight from DeviceDetailsInfo2. When no record is found, the
        // checkbox keeps its layout state and ledValue stays 0.
        switch (deviceType){
            case -1:
                // no device type passed, keep the default state
                break;

            case 28:
            case 37:
            case 39:
            case 41:
            case 43:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 51:
            case 52:
            case 56:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 73:
            case 1005:
                if (deviceId != null && userName != null) {
                    DeviceDetailsInfo devInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, userName);
                    if (devInfo != null) {      //DB不为空则使用
                        int lightStatus = devInfo.getRingLed();
                        updateLightState(lightStatus);
                    }
                }
                break;

            default:
                if (deviceId != null && userName != null) {
                    DeviceDetailsInfo2 devInfo = findDeviceInfo(deviceId, userName);
                    if (devInfo != null) {      //DB不为空则使用
                        int lightStatus = devInfo.getDbLight();
                        updateLightState(lightStatus);
                    }
                }
                break;
        }

        View leftBtn = navBarView.getNavbarLeftBtn();
        TextView tvRuturnIcon = navBarView.getTvNavBarLeftBack();
        TextView tvTitle = navBarView.getTvTitleBarText();
        TextView tvRightText = navBarView.getTvNavbarRightText();
        navBarView.setNavBarParentBg(R.color.titlebar_bg_color);
        //back
        leftBtn.setVisibility(View.VISIBLE);
        Drawable drawableLeft = getResources().getDrawable(R.drawable.login_tittle_left_btn);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                drawableLeft.getMinimumHeight());
        tvRuturnIcon.setCompoundDrawablePadding(1);
        // Compound drawables are cleared, so the left button shows only the cancel text.
        tvRuturnIcon.setCompoundDrawables(null, null, null, null);
        tvRuturnIcon.setText(getString(R.string.cancel));

        //title
        tvTitle.setText(R.string.enable_doorbell_light);
        //right 设置
        tvRightText.setText(R.string.save);

        navBarView.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorbellLampSetInterface.this.finish();
            }
        });

        // Save shows a blocking loading dialog, arms the timeout, then dispatches by type; the
        // result comes back through onRefreshDevList as event 15, 84 or 123.
        navBarView.getNavbarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.showLoadingDialog(DoorbellLampSetInterface.this, -1, false);
                // 15 × 1000 = 15000 ms; a result event must remove message 0 before then, or the
                // screen reverts.
                handler.sendEmptyMessageDelayed(defaultValue, 15 * 1000);  //设置等待 15s，超时后handler提示超时信息

                switch (deviceType) {
                    case 28:
                        // Type 28 is sent directly, with no wake-up; its result arrives as event
                        // 15.
                        DoorBellService.client.setR700AlarmLight(deviceId, ledValue);
                        break;

                    case 37:
                    case 39:
                    case 41:
                    case 43:
                    case 45:
                    case 46:
                    case 48:
                    case 49:
                    case 51:
                    case 52:
                    case 56:
                    case 61:
                    case 62:
                    case 63:
                        // Of this group, only type 46 with the shadow flag uses a shadow request,
                        // with ring_led sent as a string such as "1". The rest wake the device
                        // first.
                        if(isShadow && deviceType == 46) {
                           try {
                               JSONObject jsonPut = new JSONObject();
                                    jsonPut.put("ring_led",String.valueOf(ledValue));

                                ShadowSettingsRequest request = new ShadowSettingsRequest(
                                        commandSender, userName, null,
                                        null, null, deviceId,
                                        null, jsonPut.toString(), 2, 15);
                                request.start();
                            }catch (JSONException e){
                            e.printStackTrace();
                            }
                       } else {
                            // wake the device first, the lamp switch is sent once it reports back
                            pendingOperation = "t1_lamp_switch";
                            // The flag is stored before waking. retryCount is reset so every Save
                            // gets the full 16 attempts, and sendEmptyMessage runs the first
                            // attempt at once.
                            commandSender.putString("t1_about_operation", "wake_up_alone");
                            retryCount = 0;
                            handler.sendEmptyMessage(retryMessage);
                        }
                        break;

                    case 47:
                    case 64:
                    case 65:
                    case 66:
                    case 73:
                    case 1005:
                        // These types always use the shadow request, whatever isShadow says; its
                        // result arrives as event 84.
                        try {
                            JSONObject jsonPut = new JSONObject();
                            jsonPut.put("ring_led",String.valueOf(ledValue));
                            ShadowSettingsRequest request = new ShadowSettingsRequest(

                                    commandSender, userName, null,
                                    null, null, deviceId, null,
                                    jsonPut.toString(), 2, retryMessage);
                            request.start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        // Any type not listed, including -1, uses the generic light call, whose
                        // result arrives as event 15.
                        DoorBellService.client.setDoorbellLight(deviceId, ledValue);
                        break;
                }
            }
        });
    }


    /**
     * Sets both the saved and the current value, so a later timeout reverts to this state. Any
     * value other than 1, for example 2, is shown as off.
     */
    private void updateLightState(int lightStatus) {
        savedLedValue = lightStatus;
        ledValue = savedLedValue;
        if (lightStatus == 1) {
            cbLight.setChecked(true);
            tvDoorbellHint.setText(R.string.doorbell_lamp_hint);
            tvLightStatus.setText(R.string.fragment_device_item_pir_open);
        } else {
            cbLight.setChecked(false);
            tvDoorbellHint.setText(R.string.doorbell_lamp_close_hint);
            tvLightStatus.setText(R.string.fragment_device_item_pir_close);
        }
    }

    /**
     * Only ever sets isShadow to true. An empty name or id, or a missing buddy record, returns
     * early and leaves it false.
     */
    public void loadBuddyInfo() {
        if (StringUtils.isEmpty(userName)
                || StringUtils.isEmpty(deviceId)) {
            ToastLog.logDebug(TAG, " buddyInfo() name or devId is null... ");
            return;
        }
        TabBuddyInfo infoToCompare = BuddyInfoService.getInstance().findByBidAndUser(deviceId, userName);
        if (EmptyChecker.isEmpty(infoToCompare)) {
            ToastLog.logDebug(TAG, " buddyInfo() buddy is null... ");
            return;
        }
        if (infoToCompare.getShadow() == 1) {
            this.isShadow = true;
        }
        return;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.settings.R.layout.dev_lamp_setting);
        // Views must be bound before any of them is used, and the EventBus subscription must exist
        // before Save can post results back.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg_color), 0);
        if (operationMap == null)
            operationMap = new HashMap();

        if (commandSender == null)
            commandSender = new SecurePrefs(this);

        userName = this.getIntent().getStringExtra("username");
        deviceId = this.getIntent().getStringExtra("bid");
        // -1 when the Intent has no type; initViews then skips the stored-state lookup.
        deviceType = getIntent().getIntExtra("type", -1);

        // Runs before initViews so isShadow is settled before any Save.
        loadBuddyInfo();
        llDoorbellLampParent.setVisibility(View.VISIBLE);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Drops any pending timeout and wake retries so they cannot run against a finished
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage messageEvent) {
        // The loading dialog is dismissed for every event type received, including types not
        // handled below.
        helper.dismissLoading();
        switch (messageEvent.getType()) {
            // The device is awake: the retry loop stops and the pending lamp switch goes out
            // through setR700AlarmLight. The timeout stays armed until event 15 arrives.
            case 123:
                handler.removeMessages(retryMessage);
                if (StringUtils.isNotEmpty(pendingOperation)
                        && pendingOperation.equals("t1_lamp_switch")) {
                    // device is awake, send the pending lamp switch
                    DoorBellService.client.setR700AlarmLight(deviceId, ledValue);
                }
                break;

            // Type 15 is the result of setDoorbellLight or setR700AlarmLight. On success the stored
            // state is updated before the screen closes.
            case 15:
                // The timeout is removed before the flag is checked, so on failure the screen
                // keeps the user's choice instead of reverting.
                handler.removeMessages(0);
                if (messageEvent.getFlag()) {
                    //本地更新
                    DeviceDetailsService.getInstance().updateDevLightStatus(ledValue, deviceId, userName);
                    EventBus.getDefault().post(new EventMessage(50));
                    ToastLog.toastShortRes(this, R.string.setting_success);
                    this.finish();
                } else {
                    ToastLog.toastShortRes(this, R.string.setting_failed);
                }
                break;

            // Result of a shadow settings request, where a count of 0 means success. Listed types
            // report the value through event 142. Other types, such as 64 to 73, store it as link
            // state and return it as a string result, for example "1".
            case 84:
                handler.removeMessages(0);

                if (messageEvent.getCount() == 0) {
                    switch (deviceType) {
                        case 37:
                        case 39:
                        case 41:
                        case 43:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 51:
                        case 52:
                        case 56:
                        case 61:
                        case 62:
                        case 63:
                        case 1005:
                            EventBus.getDefault().post(new EventMessage(142, ledValue));
                            break;
                        default:
                            DeviceDetailsManager.getInstance().setLinkState(ledValue, deviceId, userName);
                            Intent intent = new Intent();
                            intent.setPackage(getPackageName());
                            intent.putExtra("devAlarmSetttingValues", String.valueOf(ledValue));
                            setResult(Activity.RESULT_OK, intent);
                            break;
                    }

                    ToastLog.toastShortRes(this, R.string.setting_success);
                    this.finish();
                } else {
                    ToastLog.toastShortRes(this, R.string.setting_failed);
                }
                break;
        }
    }



    @OnClick(com.brivaro.doorbell.R.id.linear_setLight)
    public void onViewClicked() {
        operationMap.put(TAG, "setLightSwitch");

        cbLight.toggle();
        if (cbLight.isChecked()) {
            ledValue = 1;
        } else {
            ledValue = 0;
        }

        if (ledValue == 1) {
            tvDoorbellHint.setText(R.string.doorbell_lamp_hint);
            tvLightStatus.setText(R.string.fragment_device_item_pir_open);
        } else {
            tvDoorbellHint.setText(R.string.doorbell_lamp_close_hint);
            tvLightStatus.setText(R.string.fragment_device_item_pir_close);
        }
    }


    /**
     * Looks up the record used for types outside the ring-LED list; initViews handles a null
     * result by keeping the default state.
     */
    public DeviceDetailsInfo2 findDeviceInfo(String deviceId, String userName) {

        return DeviceDetailsService.getInstance().queryByBidAndUserName(deviceId, userName);
    }
}
