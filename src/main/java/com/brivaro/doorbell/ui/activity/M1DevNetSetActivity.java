/*
 * Lets the user switch a doorbell device, identified by bid, between wired and wireless networking
 * through DoorBellService.client, with network rows read from M1DeviceNetworkService. initData
 * reads the intent extras and clears stored rows for the device and user. For net_type 1 it also
 * requests the Wi-Fi list behind a progress dialog. Replies arrive as EventBus messages on the
 * main thread: type 96 shows the connected network and rebuilds the list, and type 104 reports a
 * mode change. Picking a list entry sends a wireless setting, tapping the network row can send a
 * wired one, and isWireless tells the 104 handler which was sent.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.M1WifiListData;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import adapter.WifiListAdapter2;

import app.data.entity.DeviceNetworkInfo;
import app.db3.M1DeviceDetailsService;
import app.db3.M1DeviceNetworkService;
import app.util.DialogHelper;
import app.event.EventMessage;
import app.log.ToastLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络设置
 */

public class M1DevNetSetActivity extends BaseActivity {

    private final String TAG = "M1DevNetSetActivity";
    /**
     * Bound to the main looper, so the timeout runs on the UI thread where the dialog lives.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable instance, so removeCallbacks in the start and cancel methods finds
     * the pending timeout.
     */
    private final Runnable progressTimeout = this::dismissProgressDialog;
    private String userName;
    private String deviceBid;
    private WifiListAdapter2 wifiAdapter;
    /**
     * Last row returned by queryConnectedByBid; onItemClicked and showCurrentNetwork overwrite it.
     */
    private DeviceNetworkInfo currentWifi;

    @BindView(com.brivaro.doorbell.R.id.linear_network_set)
    LinearLayout linearNetworkSet;
    @BindView(com.brivaro.doorbell.R.id.cb_network_switch)
    CheckBox cbNetworkSwitch;
    @BindView(com.brivaro.doorbell.R.id.linear_network_close_status)
    LinearLayout linearNetworkCloseStatus;
    @BindView(com.brivaro.doorbell.R.id.signal_quality_icon)
    ImageView signalQualityIcon;
    @BindView(com.brivaro.doorbell.R.id.tv_wifi_ssid)
    TextView tvWifiSsid;
    @BindView(com.brivaro.doorbell.R.id.tv_current_network_hint)
    TextView tvCurrentNetworkHint;
    @BindView(com.brivaro.doorbell.R.id.list_wifi_list)
    ListView listWifiList;

    /**
     * Null until refreshWifiList first runs. In wired mode, onViewClicked treats null as a list
     * not yet fetched and requests it instead of toggling the panel. Each refresh replaces this
     * with a new list.
     */
    private List wifiList = null;
    /**
     * Set in onViewClicked and applyWifiSettings. It tells the type-104 result which mode was
     * requested: true means wireless and false means wired.
     */
    private boolean isWireless; // 是否是无线
    /**
     * Read from the net_type extra in initData and not changed afterwards. The switches here act
     * only on 0 and 1, and the value picks both the start state and what tapping
     * linear_network_set does.
     */
    private int netType =0; // 网络类型无线，有线
    /**
     * Set when a list entry is tapped. applyWifiSettings refuses to send while it is empty, and a
     * successful 104 reply uses it to look up the stored signal strength.
     */
    private String selectedSsid; // 选择的设备wifi名称
    @BindView(com.brivaro.doorbell.R.id.current_network)
    View currentNetwork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bind must come before initData, which writes to cbNetworkSwitch and
        // linearNetworkCloseStatus.
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_m1_dev_net_set);
        ButterKnife.bind(this);
        initData();
        // Events reach onRefreshDevNetwork only while registered, from here until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes a pending dismissal so it does not run after the activity is destroyed.
        cancelProgressTimeout();
    }

    /** Closes the progress dialog when the device has not answered within 15 s. */
    private void startProgressTimeout() {
        // Removing first restarts the timer instead of stacking a second one. Two calls 5 s apart
        // leave a single dismissal 15 s after the second call.
        timeoutHandler.removeCallbacks(progressTimeout);
        timeoutHandler.postDelayed(progressTimeout, 15000L);
    }

    private void cancelProgressTimeout() {
        timeoutHandler.removeCallbacks(progressTimeout);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(getString(R.string.the_wireless_network_settings));
    }

    /**
     * Empty extras are only logged and do not stop the screen. The two checks differ: a bid of
     * spaces passes isEmpty, so nothing is logged, but fails isNotBlank, so the delete below is
     * skipped.
     */
    public void initData() {
        userName = getIntent().getStringExtra("userName");
        deviceBid = getIntent().getStringExtra("bid");
        netType = getIntent().getIntExtra("net_type", 0);
        if (StringUtils.isEmpty(userName)) {
            ToastLog.logDebug(TAG, " userName is null... ");
        }
        if (StringUtils.isEmpty(deviceBid)) {
            ToastLog.logDebug(TAG, " bid is null... ");
        }
        if (StringUtils.isNotBlank(deviceBid) && StringUtils.isNotBlank(userName)) {
            // Runs only when both values are non-blank, and before the wireless list request below
            // is sent.
            M1DeviceNetworkService.getInstance().deleteByBidUser(deviceBid, userName);
        }

        // Any other net_type leaves the layout as inflated and sends nothing.
        switch (netType) {
            case 0:
                // 有线
                cbNetworkSwitch.setChecked(false);
                linearNetworkCloseStatus.setVisibility(View.GONE);
                break;
            case 1:
                // 无线
                showProgressDialog(this, -1, false);
                // The dialog stays until a type-96 or type-104 event dismisses it or this 15 s
                // timeout fires.
                startProgressTimeout();
                DoorBellService.client.requestWifiList(deviceBid);
                break;
        }
    }

    /**
     * 获取无线Wifi列表
     */

    private void refreshWifiList() {
        wifiList = new ArrayList<M1WifiListData>();
        if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(deviceBid)) {
            List<DeviceNetworkInfo> deviceNetworkList = M1DeviceNetworkService.getInstance().queryListByUserBid(userName, deviceBid);
            if (deviceNetworkList != null && deviceNetworkList.size() > 0) {
                for (int i = 0; i < deviceNetworkList.size(); i++) {
                    M1WifiListData m1WifiListData = new M1WifiListData();
                    String ssid = deviceNetworkList.get(i).getSsid();
                    int rssi = deviceNetworkList.get(i).getRssi();
                    m1WifiListData.setWifiSsid(ssid);
                    m1WifiListData.setRssi(rssi);
                    wifiList.add(m1WifiListData);
                }
            }
        }
        // The adapter is built only once, from the first call's list; later calls only tell that
        // adapter its data changed.
        if (wifiAdapter == null) {
            wifiAdapter = new WifiListAdapter2(this, wifiList);
            listWifiList.setAdapter(wifiAdapter);
        } else {
            wifiAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends a wireless setting (mode 1) for selectedSsid only when both it and the password are
     * non-empty. Otherwise a toast asks for the password and nothing is sent.
     */
    private void applyWifiSettings(String password) {
        if (StringUtils.isNotEmpty(password) && StringUtils.isNotEmpty(selectedSsid)) {
            ToastLog.logDebug(TAG, " set wifi... ");
            // Cancels any list-request timeout so it cannot close this dialog. No new timeout is
            // started, so the dialog stays until a type-104 event arrives.
            cancelProgressTimeout();
            isWireless = true;
            showProgressDialog(this, R.string.prompt, false);
            DoorBellService.client.setDevNetwork(deviceBid, 1, selectedSsid, password);
        } else {
            ToastLog.toastShortRes(this, R.string.login_passed_not_be_empty);
        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so the view updates below are allowed.
     * Message types other than 96 and 104 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevNetwork(EventMessage message) {
        switch (message.getType()) {
            case 96:
                dismissProgressDialog();
                showCurrentNetwork();
                refreshWifiList();
                break;
            case 104:
                dismissProgressDialog();
                // A count of 0 is treated as success. Any other count shows setting_failed and
                // leaves the screen open.
                if (message.getCount() == 0) {
                    if (isWireless) {
                        ToastLog.logDebug(TAG, " Set wireless success... ");
                        currentNetwork.setVisibility(View.VISIBLE);
                        // Ring mode 1 is stored here for wireless and 0 below for wired, for this
                        // device and user.
                        M1DeviceDetailsService.getInstance().updateDoorBellRingMode(1, deviceBid, userName);
                        if (StringUtils.isNotEmpty(selectedSsid)) {
                            // The stored rssi is passed without Math.abs; a negative value matches
                            // no band in showNetworkInfo and leaves signal_0.
                            DeviceNetworkInfo deviceNetworkInfo = M1DeviceNetworkService.getInstance().queryBySsid(deviceBid, userName, selectedSsid);
                            if (deviceNetworkInfo != null) {
                                int rssi = deviceNetworkInfo.getRssi();
                                showNetworkInfo(selectedSsid, rssi);
                            }
                        }
                        // Both success branches post type 105 to the bus and then close the
                        // screen.
                        EventBus.getDefault().post(new EventMessage(105));
                        finish();
                    } else {
                        ToastLog.logDebug(TAG, " Wired success... ");
                        // 有线
                        cbNetworkSwitch.setChecked(false);
                        linearNetworkCloseStatus.setVisibility(View.GONE);
                        M1DeviceDetailsService.getInstance().updateDoorBellRingMode(0, deviceBid, userName);
                        EventBus.getDefault().post(new EventMessage(105));
                        finish();
                    }
                } else {
                    ToastLog.toastShortRes(this, R.string.setting_failed);
                }
                break;
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.linear_network_set})
    public void onViewClicked(View view) {
        // The row does different things per netType. In mode 0 the first tap fetches the Wi-Fi
        // list. Once a type-96 reply has run refreshWifiList, wifiList is non-null and each later
        // tap flips the panel and the checkbox. Example: the first tap sends the request, the
        // reply checks the box and shows the panel, and the second tap hides the panel and
        // unchecks the box.
        if (view.getId() == com.brivaro.doorbell.R.id.linear_network_set) {
            switch (netType) {
                case 0:
                    if (wifiList == null) {
                        showProgressDialog(this, -1, false);
                        startProgressTimeout();
                        DoorBellService.client.requestWifiList(deviceBid);
                    } else {
                        // Nothing is sent on this path; applyWifiSettings sets the flag to true
                        // again before a wireless request goes out.
                        isWireless = true;
                        int linearNetworkCloseStatusStatus = linearNetworkCloseStatus.getVisibility();
                        switch (linearNetworkCloseStatusStatus) {
                            case View.VISIBLE:
                                linearNetworkCloseStatus.setVisibility(View.GONE);
                                break;
                            // INVISIBLE is handled like GONE, so any hidden state becomes VISIBLE.
                            case View.INVISIBLE:
                            case View.GONE:
                                linearNetworkCloseStatus.setVisibility(View.VISIBLE);
                                break;
                        }
                        cbNetworkSwitch.toggle();
                    }
                    break;
                // In mode 1 the tap switches the device to wired, sending mode 0.
                case 1:
                    isWireless = false; // 选择有线
                    // Cancels any pending timeout without starting a new one, so this dialog stays
                    // until the 104 handler closes it.
                    cancelProgressTimeout();
                    showProgressDialog(this, R.string.prompt, false);
                    // The request runs on a new single-thread executor, off the main thread, so
                    // the click handler returns at once.
                    Executors.newSingleThreadExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            DoorBellService.client.setDevNetwork(deviceBid, 0, "test", "test");
                        }
                    });
                    break;
            }
        }
    }


    @OnItemClick({com.brivaro.doorbell.R.id.list_wifi_list})
    public void onItemClicked(View view, int pos) {
        ToastLog.logDebug(TAG, " onItemClicked： ", pos);
        selectedSsid = ((M1WifiListData) wifiList.get(pos)).getWifiSsid();
        ToastLog.logDebug(TAG, " wifiSsid： ", selectedSsid);
        final DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        View dialogView = LayoutInflater.from(this).inflate(com.brivaro.doorbell.R.layout.update_wifi_ps_dialog, null);
        final EditText passwordInput = dialogView.findViewById(com.brivaro.doorbell.R.id.ed_wifiPs);
        builder.setView(dialogView);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String password = passwordInput.getText().toString();
                applyWifiSettings(password);
                dialogInterface.dismiss();
            }
        });
        builder.create().show();

        // While the dialog is open, the connected network row is reloaded and shown with the
        // absolute value of its rssi.
        if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(deviceBid)) {
            currentWifi = M1DeviceNetworkService.getInstance().queryConnectedByBid(deviceBid, userName);
            if (currentWifi != null) {
                int rssi = currentWifi.getRssi();
                int rssiNew = Math.abs(rssi);
                showNetworkInfo(currentWifi.getSsid(), rssiNew);
            }
        }
    }

    /**
     * 显示当前网络
     */

    public void showCurrentNetwork() {
        cbNetworkSwitch.setChecked(true);
        linearNetworkCloseStatus.setVisibility(View.VISIBLE);
        tvCurrentNetworkHint.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(deviceBid)) {
            currentWifi = M1DeviceNetworkService.getInstance().queryConnectedByBid(deviceBid, userName);
            if (currentWifi != null) {
                String ssid = currentWifi.getSsid();
                int rssi = currentWifi.getRssi();
                int rssiNew = Math.abs(rssi);
                currentNetwork.setVisibility(View.VISIBLE);
                showNetworkInfo(ssid, rssiNew);
            }
        }
    }

    /**
     * 更新已连接wifi
     */

    public void showNetworkInfo(String ssid, int rssi) {
        // An empty ssid leaves the previous text in place.
        if (StringUtils.isNotEmpty(ssid)) {
            tvWifiSsid.setText(ssid);
        }
        // signal_0 is set first as the default; the call at the end replaces it with the chosen
        // band.
        int icon = R.drawable.signal_0;
        signalQualityIcon.setImageResource(icon);

        if (rssi >= 0 && rssi <= 20) {
            icon = R.drawable.signal_0;
        } else if (rssi >= 21 && rssi <= 40) {
            icon = R.drawable.signal_1;
        } else if (rssi >= 41 && rssi <= 60) {
            icon = R.drawable.signal_2;
        } else if (rssi >= 61 && rssi <= 80) {
            icon = R.drawable.signal_3;
        } else if (rssi >= 81 && rssi <= 100) {
            icon = R.drawable.signal_4;
        }
        signalQualityIcon.setImageResource(icon);
    }

}
