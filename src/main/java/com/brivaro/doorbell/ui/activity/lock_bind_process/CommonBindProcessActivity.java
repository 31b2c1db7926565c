/*
 * Drives a one-panel-at-a-time wizard: a fixed list of step views is built after view binding, and
 * show makes exactly one of them visible. checkNetwork picks the first step, click handlers move
 * between steps, and startWaiting arms a once-per-second countdown on the main thread. Results
 * arrive by EventBus or by a local broadcast, both registered in onCreate and released in
 * onDestroy. They count only while the waiting flag is set, so the first result or the timeout
 * ends the wait.
 */
package com.brivaro.doorbell.ui.activity.lock_bind_process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventMessage;
import app.log.ToastLog;
import app.util.DeviceToolsHelper;
import app.wifi.NetworkUtils;

/**
 * The common bind flow of locks and doorbells (AddDevActivity, LeftAddDevActivity, the QR scanner and
 * the low-battery dialog open it): the Wi-Fi name and password, the device's operation chart, a QR
 * code the device scans ("time zone;user;ssid;password", as AddDeviceActivity builds it), then
 * waiting for the server's bind result (event 12, or the Bind.Success broadcast for lock classes)
 * until success, failure or a timeout.
 */
public class CommonBindProcessActivity extends BaseActivity {

    private static final String TAG = "CommonBindProcessActivity";
    /** How long the waiting step waits for the bind result, in seconds. */
    private static final int BIND_TIMEOUT_SECONDS = 120;

    LinearLayout linearBindParent;
    Button btnSettingWifi;
    TextView tvRefreshNetwork;
    EditText etWifiAccount;
    TextView tvNet5gHint;
    TextView tvPsdHint;
    TextView tvSwitchWifiNet;
    EditText etWifiPwd;
    TextView tvWifiInfoSave;
    ImageView imgSetWifiNet;
    ImageView imgSetSeePassword;
    Button bindProcessSwitchNetBtn;
    Button bindProcessOperationChartConfirmBtn;
    ImageView ivBindProcessBindSuccessBack;
    Button bindProcessCheckDevBtn;
    Button bindProcessRebindBtn;
    Button binProcessWaitTime;
    Button bindProcessRebindBtnVl0;
    TextView tvWifiName;
    TextView tvWifiPassword;
    TextView tvApBindOperationOne;
    TextView tvApBindOperationTwo;
    TextView tvBindE1Hint;
    TextView tvBindE1OneHint;
    TextView tvBindLoadingTimeHint;
    ImageView ivLoadingAnim;
    TextView tvLoadingTime;
    RelativeLayout rlE1BindProcessStatusParent;
    TextView tvBindProcessSendData;
    TextView tvBindProcessConWifi;
    TextView tvBindProcessBindUser;
    TextView tvBindProcessEndBind;
    TextView tvApBindBtn;
    LinearLayout llBindFailHead;
    LinearLayout llBindFailHeadVL0;
    LinearLayout llBindProcess;
    LinearLayout llBindVl0FailHead;
    LinearLayout llBindOtherFailHead;
    View bindProcessOperationChartXmParent;
    TextView tvBindXMC03Hint1;
    ImageView ivBindXMC03Gif1;
    TextView tvBindXMC03Hint2;
    ImageView ivBindXMC03Gif2;
    View bindProcessNoWifiConParent;
    View bindProcessWifiConParent;
    View bindProcess5gWifiConParent;
    View bindProcessOperationChartParent;
    View bindProcessBindingWaitingParent;
    View bindProcessBindDevSuccessParent;
    View bindVl0Success;
    RelativeLayout bindOtherSuccess;
    View bindProcessBindDevFailedParent;
    View bindProcessApBindOperationChartParent;
    View bindProcessOperationChartXmScanParent;
    Button bindProcessAutoConHotspotBtnVl0;
    LinearLayout llSetUpDef;
    TextView tvFastSetUpNet;
    TextView tvScanSetUpNet;
    LinearLayout llSetUpC03;
    TextView tvScanBindHintOne;
    TextView tvScanBindHintTwo;
    TextView tvOperationDiagram;
    ImageView ivQrCode;
    ImageView img_scan;
    TextView tv_scan_hint;
    TextView tvHostRemind;
    TextView tvScanBindHintThree;
    Button btnWaitingBinding;
    LinearLayout lin_e1pro;
    LinearLayout lin_vl0;
    TextView tvBindSmartLockTwoHint;
    ImageView ivHint;
    View bindProcessBindDevFailedHasBoundParent;
    TextView tvBindHintResult;
    RelativeLayout relE1ProHint;
    LinearLayout linScan;
    Button btnSetSafePwd;
    View linOutSide;
    EditText pedPwdPop;
    View bindProcessScanChooseModelParent;
    TextView tvBindFailReasonOne;
    TextView tvBindFailReasonTwo;
    TextView tvBindFailReasonThree;
    TextView tvBindFailReasonFour;
    CheckBox cb_text;
    Button bind_next_wait;

    /**
     * Put into the QR code between the time zone and the Wi-Fi name.
     */
    private String userName;
    private int addingDeviceType;
    /**
     * Every step panel; show hides all of them except the one passed in.
     */
    private View[] panels;
    private boolean showPassword = false;
    /**
     * True only between startWaiting and showResult. onBindResult drops any result outside that
     * window, so a late or repeated result cannot replace the panel already shown.
     */
    private boolean waiting = false;
    /**
     * Read once in onCreate; when true, saving the Wi-Fi goes straight to the QR code.
     */
    private boolean fastBlueBind;
    private int secondsLeft;
    /**
     * Bound to the main looper so the countdown can update views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each run takes one second off and shows it. startWaiting begins at 120, so the first tick
     * shows 119 and the 120th shows 0 and ends the wait as a timeout, about two minutes after the
     * tap. It re-posts itself only while time is left, and showResult or onDestroy cancel it.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            tvLoadingTime.setText(String.valueOf(secondsLeft));
            if (secondsLeft <= 0) {
                showResult(false, getString(R.string.bind_device_timeout));
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** Lock classes (7, 11) report their bind result through this broadcast. */
    private final BroadcastReceiver bindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the code extra yields -1, which is neither 0 nor 4000 and is
            // reported as a failure; no holder name arrives this way.
            onBindResult(intent.getIntExtra("code", -1), null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout is set before ButterKnife.bind so the views it looks up exist.
        setContentLayout(R.layout.activity_common_bind_process);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // the signed-in account, which every caller passes (the QR scanner passes none to Bind4GLockActivity)
        userName = getUserName();
        // Defaults to 0 when the caller passes no type.
        addingDeviceType = intent.getIntExtra("adding_device_type", 0);
        // a device found over Bluetooth is already in pairing mode: no operation chart (as CommonBindDev2Activity skips its reset steps)
        fastBlueBind = intent.getBooleanExtra("is_fast_blue_bind", false);
        ToastLog.logDebug(TAG, " onCreate() adding_device_type: ", addingDeviceType);

        // The array copies the field values at the moment it is built, so it has to come after
        // ButterKnife.bind; a field still null then would make show throw.
        panels = new View[]{bindProcessNoWifiConParent, bindProcessWifiConParent, bindProcess5gWifiConParent,
                bindProcessOperationChartParent, bindProcessOperationChartXmParent, bindProcessOperationChartXmScanParent,
                bindProcessApBindOperationChartParent, bindProcessScanChooseModelParent, bindProcessBindingWaitingParent,
                bindProcessBindDevSuccessParent, bindProcessBindDevFailedParent, bindProcessBindDevFailedHasBoundParent};
        // Both result channels are registered before the first step is shown and stay registered
        // for the activity's whole life. RECEIVER_NOT_EXPORTED limits the receiver to broadcasts
        // from this app.
        EventBus.getDefault().register(this);
        ContextCompat.registerReceiver(this, bindReceiver, new IntentFilter("com.brivaro.doorbell.Bind.Success"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Called last and overridable; Bind4GLockActivity replaces it to start at the operation
        // chart.
        checkNetwork();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown first keeps a pending tick from touching views or showing a
        // timeout after destruction. The unregister calls mirror the registrations in onCreate.
        handler.removeCallbacks(countdown);
        unregisterReceiver(bindReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.add_device);
    }

    /**
     * A view not in panels leaves every panel hidden; views outside the array, such as linOutSide,
     * keep their visibility.
     */
    protected void show(View panel) {
        for (View p : panels) {
            p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
        }
    }

    /** A phone on Wi-Fi fills in its network; otherwise it is sent to the Wi-Fi settings first. */
    protected void checkNetwork() {
        if (NetworkUtils.isWifiConnected(this)) {
            // Only the network name is prefilled; the password field is left as it was.
            etWifiAccount.setText(NetworkUtils.getSsidFromContext(this));
            show(bindProcessWifiConParent);
        } else {
            show(bindProcessNoWifiConParent);
        }
    }

    /** Checks the Wi-Fi entered, then shows how to put the device in pairing mode. */
    private void saveWifiInfo() {
        // The name is trimmed but the password is taken as typed, and any space in it is rejected,
        // so a password containing a space can never be entered here.
        String ssid = etWifiAccount.getText().toString().trim();
        String pwd = etWifiPwd.getText().toString();
        if (StringUtils.isEmpty(ssid)) {
            ToastLog.toastShortMessage(this, getString(R.string.wifi_account_can_not_be_empty));
            return;
        }
        if (pwd.contains(" ")) {
            ToastLog.toastShortMessage(this, getString(R.string.wifi_password_cant_spaces));
            return;
        }
        tvWifiName.setText(ssid);
        tvWifiPassword.setText(pwd);
        if (fastBlueBind) {
            showQrCode();
        } else {
            show(bindProcessOperationChartParent);
        }
    }

    /** The QR code the device's camera reads: time zone, user, Wi-Fi name and password. */
    private void showQrCode() {
        // The parts are joined with no escaping, so for user u, network home and password pw the
        // text is the time zone offset followed by ;u;home;pw. The network name is trimmed again
        // here, as in saveWifiInfo.
        String content = StringUtils.join(new String[]{DeviceToolsHelper.getTimeZoneOffset(), ";", userName, ";",
                etWifiAccount.getText().toString().trim(), ";", etWifiPwd.getText().toString()});
        HmsBuildBitmapOption option = new HmsBuildBitmapOption.Creator().setBitmapMargin(1)
                .setBitmapColor(-16777216).setBitmapBackgroundColor(-1).create();
        try {
            // This builds a 210 by 210 pixel bitmap. If encoding fails, the error is only logged
            // and the scan panel still opens with whatever image ivQrCode held before.
            Bitmap qrCode = ScanUtil.buildBitmap(content, 1, 210, 210, option);
            ivQrCode.setImageBitmap(qrCode);
        } catch (WriterException e) {
            ToastLog.logError(TAG, " showQrCode() ", e.getMessage());
        }
        show(bindProcessOperationChartXmScanParent);
    }

    /**
     * Removing any pending tick before posting keeps a second tap from starting a second countdown
     * that would take two seconds off per second.
     */
    private void startWaiting() {
        waiting = true;
        secondsLeft = BIND_TIMEOUT_SECONDS;
        tvLoadingTime.setText(String.valueOf(secondsLeft));
        show(bindProcessBindingWaitingParent);
        handler.removeCallbacks(countdown);
        handler.postDelayed(countdown, 1000);
    }

    /** Event 12 of ServerMessageResponse: the result code, and who holds the device if it is bound to another user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Other event types are ignored; the handler runs on the main thread so it can touch
        // views.
        if (event.getType() == 12) {
            onBindResult(event.getCount(), event.getName());
        }
    }

    /**
     * A holder name wins over the code: with boundBy set, the already-bound panel shows whatever
     * the code is. Otherwise code 0 or 4000 counts as success, so 4000 with no name shows the
     * success panel, and every other code, such as -1, is a failure.
     */
    private void onBindResult(int code, String boundBy) {
        if (!waiting) {
            return;
        }
        if (StringUtils.isNotEmpty(boundBy)) {
            showResult(false, String.format(getString(R.string.bind_failed_hint), boundBy));
            // Runs after showResult, which has just shown the generic failure panel, so this
            // switches to the already-bound panel while keeping the hint text set there.
            show(bindProcessBindDevFailedHasBoundParent);
        } else if (code == 0 || code == 4000) {
            showResult(true, getString(R.string.bind_device_success));
        } else {
            showResult(false, getString(R.string.bind_device_error_exception));
        }
    }

    private void showResult(boolean success, String hint) {
        // Clearing waiting and the countdown together makes this the single end of the wait: later
        // results and ticks no longer change the panel.
        waiting = false;
        handler.removeCallbacks(countdown);
        tvBindHintResult.setText(hint);
        show(success ? bindProcessBindDevSuccessParent : bindProcessBindDevFailedParent);
    }

    private void openWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // Every button that leads to the phone's Wi-Fi settings ends up here. The activity stays
        // open, and returning from settings does not recheck the network by itself; the refresh
        // button does.
        if (id == R.id.btn_setting_wifi || id == R.id.img_set_wifi_net || id == R.id.tv_switch_wifi_net
                || id == R.id.bind_process_switch_net_btn || id == R.id.tv_ap_bind_btn
                || id == R.id.bind_process_auto_con_hotspot_btn || id == R.id.bind_process_auto_con_hotspot_btn_vl0) {
            openWifiSettings();
        } else if (id == R.id.tv_refresh_network || id == R.id.bind_process_rebind_btn || id == R.id.bind_process_rebind_btn_vl0) {
            checkNetwork();
        } else if (id == R.id.tv_net5g_hint) {
            show(bindProcess5gWifiConParent);
        } else if (id == R.id.img_set_see_password) {
            // The eye icon's selected state follows the flag, and the transformation swaps between
            // masked and plain text.
            showPassword = !showPassword;
            etWifiPwd.setTransformationMethod(showPassword ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            imgSetSeePassword.setSelected(showPassword);
        } else if (id == R.id.tv_wifi_info_save || id == R.id.bind_next_wait) {
            saveWifiInfo();
        } else if (id == R.id.tv_operation_diagram) {
            show(bindProcessOperationChartParent);
        } else if (id == R.id.bind_get_other_method) {
            show(bindProcessScanChooseModelParent);
        } else if (id == R.id.bind_process_operation_chart_confirm_btn || id == R.id.tv_scan_set_up_net
                || id == R.id.tv_fast_set_up_net || id == R.id.enter_rapid_config_btn || id == R.id.lin_show_qr_scan) {
            showQrCode();
        } else if (id == R.id.btn_waiting_binding || id == R.id.bind_process_wait_time) {
            startWaiting();
        } else if (id == R.id.iv_bind_process_bind_success_back || id == R.id.bind_process_check_dev_btn) {
            // setPackage limits the implicit home intent to this app; the bind screen then
            // finishes, so Back does not return to it.
            startActivity(new Intent("com.brivaro.doorbell.MainHomeActivity").setPackage(getPackageName()));
            finish();
        } else if (id == R.id.lin_outside) {
            linOutSide.setVisibility(View.GONE);
        }
    }
}
