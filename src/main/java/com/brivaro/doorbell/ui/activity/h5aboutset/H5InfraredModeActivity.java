/*
 * Lets the user pick a night-vision mode for a device and save it. Mode 0 marks the auto row, 1
 * the open row and 2 the close row. The current mode and a device type code come from the intent.
 * Tapping a row only changes infraredMode and the check icons. The navbar Save button sends
 * {"daynight_switch": mode} unless the mode is unchanged, and arms a 20 second timeout. A type 201
 * EventBus reply stops the wait. On success it stores the mode, posts a type 202 event with the
 * new mode and finishes; for some device types it then shows the low-battery dialog or wakes the
 * device. The timeout path only shows a failure toast.
 */
package com.brivaro.doorbell.ui.activity.h5aboutset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.view.Navbar;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo;
import app.db3.AlarmSettingsService;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import app.log.ToastLog;
import app.request2.ShadowSettingsRequest;
import app.storage.SecurePrefs;
import app.util.EmptyChecker;

public class H5InfraredModeActivity extends BaseActivity {

    /**
     * Timeout handler: message 0 here means no reply arrived in time. It holds the activity weakly
     * so the pending 20 second message does not keep a finished screen alive.
     */
    public static class InfraredModeHandler extends Handler {
        private final String moduleTag = "H5InfraredModeActivity_MyHandler";
        private final WeakReference<H5InfraredModeActivity> mActivityRef;

        public InfraredModeHandler(H5InfraredModeActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            H5InfraredModeActivity activity = (H5InfraredModeActivity) this.mActivityRef.get();
            if (activity != null) {
                // Timeout: no reply to the save request arrived
                if (msg.what == 0) {
                    activity.stopWaiting();
                    ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.setting_failed));
                }
                return;
            }
            ToastLog.logDebug("H5InfraredModeActivity_MyHandler", " activity is null... ");
        }
    }

    @BindView(com.brivaro.doorbell.R.id.iv_sel_infrared_night_vision_auto)
    ImageView ivSelInfraredNightVisionAuto;
    @BindView(com.brivaro.doorbell.R.id.iv_sel_infrared_night_vision_close)
    ImageView ivSelInfraredNightVisionClose;
    @BindView(com.brivaro.doorbell.R.id.iv_sel_infrared_night_vision_open)
    ImageView ivSelInfraredNightVisionOpen;
    @BindView(com.brivaro.doorbell.R.id.rl_infrared_night_vision_auto_parent)
    RelativeLayout rlInfraredNightVisionAutoParent;
    @BindView(com.brivaro.doorbell.R.id.rl_infrared_night_vision_close_parent)
    RelativeLayout rlInfraredNightVisionCloseParent;
    @BindView(com.brivaro.doorbell.R.id.rl_infrared_night_vision_open_parent)
    RelativeLayout rlInfraredNightVisionOpenParent;
    private String strBid;
    private String strUserName;
    /**
     * Device type code from the "type" extra, -1 when absent; it decides the relabeling in
     * getIntentData and the extra steps after a successful save.
     */
    private int type = -1;
    @BindView(com.brivaro.doorbell.R.id.tv_infrared_night_vision_hint)
    TextView tv_infrared_night_vision_hint;
    @BindView(com.brivaro.doorbell.R.id.tv_light)
    TextView tv_light;
    @BindView(com.brivaro.doorbell.R.id.tv_night)
    TextView tv_night;
    /**
     * Loaded only for types 65, 66, 73 and 64, which are the same types that use it after a
     * successful save.
     */
    private TabBuddyInfo tabBuddyInfo = null;
    /**
     * Mode the device had when the screen opened; Save compares against it to skip unchanged
     * settings.
     */
    private int type_daynight = -1;
    private SecurePrefs settingHelp;
    private final String simpleName = H5InfraredModeActivity.class.getSimpleName();
    /**
     * Value used for the open row; it matches case 1 in updateNightVisionSelection.
     */
    private final int defaultMode = 1;
    private final InfraredModeHandler mHandler = new InfraredModeHandler(this);
    /**
     * Mode currently chosen on screen; it starts equal to type_daynight so an untouched screen
     * counts as unchanged.
     */
    private int infraredMode = -1;

    private void getIntentData() {
        if (this.settingHelp == null) {
            this.settingHelp = new SecurePrefs(this);
        }
        this.strUserName = getIntent().getStringExtra("userName");
        this.strBid = getIntent().getStringExtra("bid");
        this.type_daynight = getIntent().getIntExtra("day_night_switch", -1);
        this.type = getIntent().getIntExtra("type", -1);
        // Both fields start from the same intent value, so pressing Save before choosing anything
        // shows the "no change" hint.
        this.infraredMode = this.type_daynight;
        updateNightVisionSelection(this.type_daynight);
        if (this.type == 65 || this.type == 66 || this.type == 73 || this.type == 64) {
            this.tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(this.strBid, this.strUserName);
        }
        // For type 71 the two mode labels and the title are replaced and the infrared hint is
        // hidden.
        if (this.type == 71) {
            this.tv_light.setText(R.string.day_light_all);
            this.tv_night.setText(R.string.day_night_all);
            getNavbar().getTvTitleBarText().setText(R.string.day_night_switch);
            this.tv_infrared_night_vision_hint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows exactly one check icon. Values other than 0, 1 and 2 fall into the third branch and
     * show auto; for example, the -1 default from a missing extra marks the auto row.
     */
    public void updateNightVisionSelection(int mode) {
        if (mode == 0) {
            this.ivSelInfraredNightVisionAuto.setVisibility(View.VISIBLE);
            this.ivSelInfraredNightVisionOpen.setVisibility(View.INVISIBLE);
            this.ivSelInfraredNightVisionClose.setVisibility(View.INVISIBLE);
        } else if (mode == 1) {
            this.ivSelInfraredNightVisionAuto.setVisibility(View.INVISIBLE);
            this.ivSelInfraredNightVisionOpen.setVisibility(View.VISIBLE);
            this.ivSelInfraredNightVisionClose.setVisibility(View.INVISIBLE);
        } else if (mode != 2) {
            this.ivSelInfraredNightVisionAuto.setVisibility(View.VISIBLE);
            this.ivSelInfraredNightVisionOpen.setVisibility(View.INVISIBLE);
            this.ivSelInfraredNightVisionClose.setVisibility(View.INVISIBLE);
        } else {
            this.ivSelInfraredNightVisionAuto.setVisibility(View.INVISIBLE);
            this.ivSelInfraredNightVisionOpen.setVisibility(View.INVISIBLE);
            this.ivSelInfraredNightVisionClose.setVisibility(View.VISIBLE);
        }
    }

    public void startLowBatteryDialog() {
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("username", this.strUserName);
        intent.putExtra("bid", this.strBid);
        intent.putExtra("dev_role", 44);
        intent.putExtra("operationType", 6);
        startActivity(intent);
    }

    public void startWaiting() {
        // The 20 second timeout is armed before the dialog shows; stopWaiting removes it when a
        // reply arrives first.
        this.mHandler.sendEmptyMessageDelayed(0, 20000);
        showLoadingDialog(this, -1, false);
    }

    public void stopWaiting() {
        this.mHandler.removeMessages(0);
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.h5_infrared_mode_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Runs after ButterKnife.bind because getIntentData writes to the bound icons and labels.
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage eventMessage) {
        if (eventMessage.getType() == 201) {
            // Every 201 reply ends the wait and removes the pending timeout, whatever the outcome.
            stopWaiting();
            if (eventMessage.getCount() == 0) {
                ToastLog.toastShortMessage(this, getResources().getString(R.string.setting_success));
                // The database update and the 202 event both carry infraredMode, the value that
                // was sent, not the value read from the intent.
                AlarmSettingsService.getInstance().updateDaynightSwByBid(this.infraredMode, this.strBid);
                EventBus.getDefault().post(new EventMessage(202, this.infraredMode));
                // finish only schedules the close, so the device-specific steps below still run in
                // this call.
                finish();
                if (this.type == 66 || this.type == 65 || this.type == 73 || this.type == 64) {
                    DeviceDetailsInfo info = DeviceDetailsManager.getInstance().findByBidAndUser(this.strBid, this.strUserName);
                    if (!EmptyChecker.isEmpty(info)) {
                        // With power saving at 1, only the low-battery dialog opens. Otherwise the
                        // device is always woken, and the dialog also opens when the stored buddy
                        // status is 0. For example, power saving 0 with buddy status 0 gives both.
                        // Missing device details skip all of this.
                        if (info.getWifiSavePower() == 1) {
                            startLowBatteryDialog();
                        } else {
                            if (!EmptyChecker.isEmpty(this.tabBuddyInfo) && this.tabBuddyInfo.getBuddyStatus() == 0) {
                                startLowBatteryDialog();
                            }
                            DoorbellUtils.setWakeUp(this.strBid, this);
                        }
                    }
                }
            } else {
                ToastLog.toastShortMessage(this, getResources().getString(R.string.setting_failed));
            }
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.rl_infrared_night_vision_open_parent,
            com.brivaro.doorbell.R.id.rl_infrared_night_vision_auto_parent,
            com.brivaro.doorbell.R.id.rl_infrared_night_vision_close_parent})
    public void onViewClicked(View view) {
        // Choosing a row changes only the local selection; nothing is sent until Save is pressed.
        if (view.getId() == com.brivaro.doorbell.settings.R.id.rl_infrared_night_vision_auto_parent) {
            this.infraredMode = 0;
            updateNightVisionSelection(0);
        } else if (view.getId() == com.brivaro.doorbell.settings.R.id.rl_infrared_night_vision_open_parent) {
            this.infraredMode = this.defaultMode;
            updateNightVisionSelection(this.defaultMode);
        } else if (view.getId() == com.brivaro.doorbell.settings.R.id.rl_infrared_night_vision_close_parent) {
            this.infraredMode = 2;
            updateNightVisionSelection(2);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        Navbar navbar = getNavbar();
        navbar.getTvTitleBarText().setText(R.string.infrared_night_vision_settings);
        navbar.getTvNavbarRightText().setText(R.string.save);
        navbar.getNavbarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares with the mode from the intent, so picking a different row and then the
                // original one again also counts as unchanged.
                if (H5InfraredModeActivity.this.type_daynight == H5InfraredModeActivity.this.infraredMode) {
                    ToastLog.toastShortRes(H5InfraredModeActivity.this, R.string.ali_face_rename_operation_hint);
                    return;
                }
                // Waiting starts before the request. If building the JSON fails, nothing is sent
                // and the 20 second timeout later shows the failure toast.
                H5InfraredModeActivity.this.startWaiting();
                try {
                    JSONObject params = new JSONObject();
                    // The mode is sent as a string, for example "2" for the close row.
                    params.put("daynight_switch", String.valueOf(H5InfraredModeActivity.this.infraredMode));
                    new ShadowSettingsRequest(H5InfraredModeActivity.this.settingHelp, H5InfraredModeActivity.this.strUserName, null, null, null, H5InfraredModeActivity.this.strBid, null, params.toString(), 2, 16).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
