/*
 * Lets the user turn a device's debug (log) switch on or off and pushes the choice to the device.
 * A click on the switch row flips the checkbox at once, updates its label, shows a loading dialog
 * with a 15 second timeout and sends a ShadowSettingsRequest carrying {"debug": "0" or "1"}. The
 * reply arrives as an EventBus message of type 203 on the main thread and becomes handler message
 * 0 on success or -1 on failure. A timeout also becomes message -1. The handler closes the wait.
 * On success it stores the new state and opens the low-battery dialog; on failure it flips the
 * checkbox back. openswitch and the checkbox state are shared by the click, the upload and the
 * result paths, so they must stay in step.
 */
package com.brivaro.doorbell.ui.activity.h5aboutset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.request2.ShadowSettingsRequest;
import app.storage.SecurePrefs;
import app.log.ToastLog;
import app.event.EventMessage;
import app.db3.AlarmSettingsService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class H5DebugModeActivity extends BaseActivity {
    private final String moduleTag = "H5DebugModeActivity_Module";

    @BindView(com.brivaro.doorbell.R.id.cb_debug)
    CheckBox cbDebug;
    /**
     * Initial switch state read from the "debug" extra; 0 shows off, and any other value shows on.
     */
    private int initialDebug = 0;

    @BindView(com.brivaro.doorbell.R.id.ll_debug_parent)
    LinearLayout llDebugParent;
    /**
     * The handler holds the activity only weakly, so a pending 15 second timeout does not keep a
     * finished activity from being collected.
     */
    private final H5DebugModeHandler mHandler = new H5DebugModeHandler(this);
    private Map<String, String> opeLog = null;
    /**
     * 1 when the checkbox is checked, otherwise 0; sent to the device and, on success, written to
     * the local settings store.
     */
    private int openswitch = 0;
    private SecurePrefs settingHelp;
    private final String simpleName = H5DebugModeActivity.class.getSimpleName();
    private String strBid;
    private String strUserName;

    @BindView(com.brivaro.doorbell.R.id.tv_debug_sw)
    TextView tvDebugSw;

    private static class H5DebugModeHandler extends Handler {
        private final String moduleTag = "H5DebugModeActivity_MyHandler";
        private final WeakReference<H5DebugModeActivity> mActivityRef;

        public H5DebugModeHandler(H5DebugModeActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // May be null once the activity has been collected, in which case the message is only
            // logged.
            H5DebugModeActivity activity = (H5DebugModeActivity) this.mActivityRef.get();
            if (activity != null) {
                // Runs first for every message, so the loading dialog closes and any pending
                // timeout is dropped before the result is shown.
                activity.stopWaiting();
                switch (msg.what) {
                    // -1 covers both a failed reply and the timeout posted by startWaiting.
                    case -1:
                        activity.showSettingResult(false);
                        return;
                    case 0:
                        activity.showSettingResult(true);
                        activity.startLowBatteryDialog();
                        return;
                    default:
                        return;
                }
            } else {
                ToastLog.logDebug("H5DebugModeActivity_MyHandler", " activity is null... ");
            }
        }
    }

    /**
     * Applies the result of the optimistic toggle made in onViewClicked: success persists
     * openswitch for this bid, failure undoes the toggle.
     */
    public void showSettingResult(boolean isSuccess) {
        if (isSuccess) {
            AlarmSettingsService.getInstance().updateDebugModeByBid(this.openswitch, this.strBid);
            this.settingHelp.putBoolean("dev_pir_status", true);
            ToastLog.toastShortMessage(this, getString(R.string.setting_success));
            return;
        }
        // Revert the switch to its previous state when the setting failed
        this.cbDebug.toggle();
        // Recomputed after the revert; for example, a failed attempt to turn the switch on toggles
        // it back to unchecked, so openswitch returns to 0 and the label reads closed.
        this.openswitch = this.cbDebug.isChecked() ? 1 : 0;
        if (this.openswitch == 1) {
            this.tvDebugSw.setText(R.string.fragment_device_item_pir_open);
        } else {
            this.tvDebugSw.setText(R.string.fragment_device_item_pir_close);
        }
        ToastLog.toastShortMessage(this, getString(R.string.setting_failed));
    }

    public void refreshSwitchView() {
        // Only an exact 0 means off, so a value such as 2 from the intent still shows the switch
        // as on.
        if (this.initialDebug == 0) {
            this.cbDebug.setChecked(false);
            this.tvDebugSw.setText(R.string.fragment_device_item_pir_close);
            return;
        }
        this.cbDebug.setChecked(true);
        this.tvDebugSw.setText(R.string.fragment_device_item_pir_open);
    }

    /**
     * Opens the low-battery dialog for the same user and bid; it is called only after a successful
     * debug setting.
     */
    public void startLowBatteryDialog() {
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("username", this.strUserName);
        intent.putExtra("bid", this.strBid);
        intent.putExtra("dev_role", 44);
        intent.putExtra("operationType", 6);
        startActivity(intent);
    }

    /**
     * The switch value is sent as a string ("0" or "1"). If building the JSON fails, no request is
     * sent and the loading dialog stays until the 15 second timeout reports failure.
     */
    public void uploadDebugSetting(String debug) {
        try {
            JSONObject paramstrObject = new JSONObject();
            paramstrObject.put("debug", debug);
            new ShadowSettingsRequest(this.settingHelp, this.strUserName, null, null, null, this.strBid, null, paramstrObject.toString(), 2, 17).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startWaiting() {
        // Shown before the request is sent, so the user cannot tap the row again while a reply is
        // pending.
        showLoadingDialog(this, -1, false);
        // Treat a missing reply within 15 seconds as a failure
        this.mHandler.sendEmptyMessageDelayed(-1, 15000);
    }

    public void stopWaiting() {
        dismissLoadingDialog();
        // Removing the pending -1 keeps a late timeout from undoing a result that has already been
        // shown.
        this.mHandler.removeMessages(-1);
    }

    public void getIntentData() {
        this.strUserName = getIntent().getStringExtra("userName");
        this.strBid = getIntent().getStringExtra("bid");
        // A missing extra defaults to 0, which shows the switch as off.
        this.initialDebug = getIntent().getIntExtra("debug", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.debug_mode_layout);
        // Binding must come before refreshSwitchView, which writes to the bound checkbox and
        // label.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (this.opeLog == null) {
            this.opeLog = new HashMap<>();
        }
        // Created before any click, because uploadDebugSetting passes it to the request.
        if (this.settingHelp == null) {
            this.settingHelp = new SecurePrefs(this);
        }
        getIntentData();
        refreshSwitchView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot fire after the activity is destroyed.
        this.mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage eventMsg) {
        // Only type 203 answers this screen's request; a count of 0 means the device accepted the
        // setting, and any other count is treated as failure.
        if (eventMsg.getType() == 203) {
            if (eventMsg.getCount() == 0) {
                this.mHandler.sendEmptyMessage(0);
            } else {
                this.mHandler.sendEmptyMessage(-1);
            }
        }
    }

    @OnClick(com.brivaro.doorbell.R.id.ll_debug_parent)
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.settings.R.id.ll_debug_parent) {
            this.opeLog.put("H5DebugModeActivity", "setDebugSwitch");
            // The toggle happens before the request is sent; showSettingResult(false) undoes it if
            // the device rejects it or does not answer in time.
            this.cbDebug.toggle();
            this.openswitch = this.cbDebug.isChecked() ? 1 : 0;
            if (this.openswitch == 1) {
                this.tvDebugSw.setText(R.string.fragment_device_item_pir_open);
            } else {
                this.tvDebugSw.setText(R.string.fragment_device_item_pir_close);
            }
            startWaiting();
            uploadDebugSetting(String.valueOf(this.openswitch));
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getNavbar().getTvTitleBarText().setText(R.string.the_log_switch_settings);
    }
}
