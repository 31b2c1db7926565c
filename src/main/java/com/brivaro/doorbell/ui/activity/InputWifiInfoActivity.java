/*
 * Lets the user pick or type a Wi-Fi network name and password and sends them toward a doorbell
 * device, taking a path chosen by the integer adding_device_type intent extra. For type 1 it
 * builds a JSON add_device request and sends it over UDP from a worker thread to the address
 * ending in .1 on the phone's current Wi-Fi subnet. On an OK reply it switches the phone back to
 * its normal network and opens LoadingDoorbellActivity once connectivity returns. For type 3 it
 * asks DoorBellService.client to change an existing device's Wi-Fi and waits up to 60 seconds for
 * an EventBus result. Background work reports back through ActivityHandler message codes, and the
 * awaitingResult flag lets each outcome be handled once.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.ToastUtils2;
import app.db3.DeviceDetailsService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.PlainPrefs;
import app.util.StringUtils2;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.wifi.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wifi.WifiAdmin;
import wifi.WifiConnectHelper;
import wifi.WifiHelper;

public class InputWifiInfoActivity extends BaseActivity {

    private final String logTag = "InputWlanActivity";
    /**
     * Created while the activity is constructed, which happens on the main thread, so the handler
     * is bound to the main looper and every handleMessage call runs on the UI thread.
     */
    private final ActivityHandler handler = new ActivityHandler(Looper.myLooper(),
            this);
    private WifiHelper wifiHelper;

    @BindView(com.brivaro.doorbell.R.id.et_wifiAccount)
    EditText etWifiAccount;
    @BindView(com.brivaro.doorbell.R.id.btn_wifiAccount)
    Button btnWifiAccount;
    @BindView(com.brivaro.doorbell.R.id.input_wulan_ps)
    EditText inputWulanPs;
    @BindView(com.brivaro.doorbell.R.id.btn_sendwifi)
    Button btnSendwifi;
    @BindView(com.brivaro.doorbell.R.id.linear_wifi_parent)
    LinearLayout linearWifiParent;

    /**
     * Chooses the branch in submitWifiInfo: 1 sends the UDP setup request, 3 changes an existing
     * device's Wi-Fi, 9 builds a semicolon-separated config string, and 4 and 5 have branches of
     * their own; -1, used when the extra is absent, matches none of them.
     */
    private int addingDeviceType;

    /**
     * scanResults holds the raw ScanResult list from the last scan, and ssidList holds the SSID
     * strings shown in the picker.
     */
    private ArrayList ssidList, scanResults;
    private ArrayAdapter wifiAdapter = null;

    /**
     * Target of the UDP request: the phone's Wi-Fi IP with its last octet replaced by 1.
     */
    private String deviceIp;
    /**
     * JSON text sent by sendWifiConfig; it is set before the worker thread starts.
     */
    private String configPayload;
    /**
     * Runs on the worker thread started by submitWifiInfo because sendWifiConfig blocks on the
     * socket; it re-checks that a Wi-Fi address is still available and gives up with a toast if
     * not.
     */
    Runnable sendConfigRunnable = new Runnable() {
        @Override
        public void run() {
            if (StringUtils2.isEmpty(getWifiIp(InputWifiInfoActivity.this))) {
                ToastLog.toastShortMessage(InputWifiInfoActivity.this, getString(
                        R.string.adddevice_error_for_justwifi));
                return;
            }
            sendWifiConfig();
        }
    };
    // 是否等待结果
    private boolean awaitingResult = false;

    private String wifiPassword;

    private WifiManager wifiManager;

    /**
     * Network id to return to after the device accepts the config; 0, which is also the default
     * when the extra is missing, means no id-based reconnect is attempted.
     */
    private int wifiNetworkId = 0;
    private WifiConnectHelper networkSwitcher;
    /**
     * Created in onCreate only if still null; its wifiAccount entry supplies savedWifiAccount.
     */
    private PlainPrefs prefs = null;

    /**
     * Name of a saved network that is re-enabled before the type 1 request is sent.
     */
    private String savedWifiAccount;
    /**
     * Type 9 result in the form timezone;user;ssid;password, or without the password part when the
     * password is blank.
     */
    private String wifiConfigString;

    @Override
    public void onClick(View v) {
        int id = v.getId();
       // Only the navigation bar's left button is handled here, and it closes the screen.
       if (id == R.id.rl_nav_bar_left_btn_parent) {
            //left
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.input_wifiinfo_activity);
        ButterKnife.bind(this);
        networkSwitcher = new WifiConnectHelper(this);
        if (prefs == null) {
            prefs = new PlainPrefs(this);
        }
        savedWifiAccount = prefs.getString("wifiAccount");
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        wifiHelper = new WifiHelper(wifiManager);
        // Defaults of -1 and 0 mean no device type and no network to restore.
        addingDeviceType = getIntent().getIntExtra("adding_device_type", -1);
        wifiNetworkId = getIntent().getIntExtra("wifi_networkId", 0);
        inputWulanPs.setOnKeyListener(enterKeyListener);
        // EventBus registration is limited to type 3, and onDestroy unregisters under the same
        // condition, so the two checks must stay in step.
        if (addingDeviceType == 3) {
            EventBus.getDefault().register(this);
        }
        ToastLog.logInfo(logTag, " Search success  Fill in information of WiFi ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        if (addingDeviceType == 3) {
            EventBus.getDefault().unregister(this);
            // Cancels a pending 60 second timeout so it cannot fire after the screen is gone.
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
                timeoutRunnable = null;
            }
        }
    }

    // 更改wifi信息结果的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage message) {
        int type = message.getType();
        // Only type 17 events are handled, and only while a request is pending; clearing
        // awaitingResult here stops timeoutRunnable from also reporting a timeout.
        if (type == 17) {
            if (awaitingResult) {
                awaitingResult = false;
                boolean success = message.getFlag();
                dismissLoading();
                // On success, the event's subtitle and title are stored through
                // DeviceDetailsService, and the subtitle goes back to the caller as
                // resultWifiConfig with RESULT_OK.
                if (success) {
                    String subtitle = message.getSubTitle();
                    String title = message.getmTitle();
                    DeviceDetailsService.getInstance().updateWifiConfig(subtitle,
                            title, getUserName());
                    ToastLog.toastShortMessage(this,
                            getString(R.string.setting_success));
                    Intent intent = new Intent();
                    intent.setPackage(getPackageName());
                    intent.putExtra("resultWifiConfig", subtitle);
                    this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastLog.toastShortMessage(this,
                            getString(R.string.setting_failed));
                }
            }
        }
    }

    /**
     * 回车键
     */
    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes Enter, on both key down and key up, to hide the keyboard instead of passing
            // the key on to the password field.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                DoorbellUtils.hideKeyboard(InputWifiInfoActivity.this);
                return true;
            }
            return false;
        }
    };

    /**
     * Turns the int from WifiInfo.getIpAddress into dotted text, lowest byte first; for example,
     * 0x0A01A8C0 gives 192.168.1.10.
     */
    private String intToIpAddress(int intIp) {
        int a = intIp & 0xFF;
        int b = intIp >> 8 & 0xFF;
        int c = intIp >> 16 & 0xFF;
        int d = intIp >> 24 & 0xFF;
        return new StringBuilder().append(a).append('.').append(b).append('.')
                .append(c).append('.').append(d).toString();
    }

    private void loadScanResults() {
        // Reads the system's last scan results; onResume calls this each time, so the list is
        // rebuilt whenever the screen returns.
        scanResults = (ArrayList) wifiManager.getScanResults();
        ssidList = new ArrayList<String>();
        try {
            // The adapter is created only when the scan returned something; entries with no SSID
            // and one fixed SSID are skipped, while duplicate names from several access points are
            // all kept.
            if (!scanResults.isEmpty()) {
                for (Object object : scanResults) {
                    ScanResult result = (ScanResult) object;
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.SSID)) {
                            String ssid = result.SSID;
                            String string = "Brivaro_Hotspot_R20_Test";
                            if (!string.equals(ssid)) {
                                ssidList.add(result.SSID);
                            }
                        }
                    }
                }
                wifiAdapter = new ArrayAdapter(InputWifiInfoActivity.this,
                        com.brivaro.doorbell.settings.R.layout.a_spinner_item, ssidList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the scan list in a dialog; choosing a row writes that SSID into text and closes the
     * dialog.
     */
    private void showWifiListDialog(final ArrayAdapter adapter,
            final EditText text) {
        new AlertDialog.Builder(InputWifiInfoActivity.this)
                .setTitle(getString(R.string.wifi_account))
                .setAdapter(wifiAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String wifiName = (String) adapter.getItem(which);
                        text.setText(wifiName);
                    }
                }).show();
    }

    /**
     * Blocking round trip on the worker thread: it sends configPayload in one datagram from local
     * port 9527 to deviceIp port 9527 and waits for one reply. OK maps to message 2. FAIL and
     * every socket or I/O error, including the receive timeout, map to message 3. Any other reply
     * text posts nothing.
     */
    private void sendWifiConfig() {

        DatagramSocket sendSocket = null;
        try {

            // 创建发送数据用的Socket对象，并定义发送端口
            sendSocket = new DatagramSocket(null);
            // Address reuse only takes effect if set before bind, which is why the socket is
            // created unbound with a null address and bound afterwards.
            sendSocket.setReuseAddress(true);
            SocketAddress serverAddress = new InetSocketAddress(9527);
            sendSocket.bind(serverAddress);

            InetAddress inetAddress = null;

            try {
                inetAddress = InetAddress.getByName(deviceIp);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            // 封装待发送数据的对象

            byte[] bytesSend = configPayload.getBytes();
            DatagramPacket sendDataPack = new DatagramPacket(bytesSend,
                    bytesSend.length, inetAddress, 9527);
            sendSocket.send(sendDataPack); // 发送数据
            // 创建接收数据的数据报对象
            byte[] bytesRecv = new byte[1024];
            DatagramPacket recvDataPack = new DatagramPacket(bytesRecv,
                    bytesRecv.length);
            // Blocks for up to 60 s until a datagram arrives; replies longer than 1024 bytes are
            // cut short.
            sendSocket.setSoTimeout(60000);
            sendSocket.receive(recvDataPack);
            // Only the received length is decoded, so leftover bytes in the buffer never reach the
            // comparison.
            String reply = new String(bytesRecv, 0, recvDataPack.getLength());
            // OK is acted on only while awaitingResult is still set, and the flag is cleared
            // before posting so a second trigger finds it false.
            if (reply.equals("OK")) {
                if (awaitingResult) {
                    awaitingResult = false;
                    handler.sendEmptyMessage(2);
                }
            } else if (reply.equals("FAIL")) {
                awaitingResult = false;
                handler.sendEmptyMessage(3);
            }
            // WifiHelper.removeHotspot runs after any reply is received; the exception paths below
            // skip it.
            WifiHelper.removeHotspot();
            sendSocket.close();
        } catch (SocketException e) {
            e.printStackTrace();
            awaitingResult = false;
            handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            awaitingResult = false;
            handler.sendEmptyMessage(3);
        } finally {
            // Closing in finally covers the exception paths; on the normal path the close above
            // has already run.
            if (sendSocket != null) {
                sendSocket.close();
            }
        }
    }

    private void onConfigTimeout() {
        dismissLoading();
        wifiManager.reconnect();
    }

    /**
     * Message 4, reached when checkWifiRunnable sees connectivity again after an OK reply; it
     * moves on to LoadingDoorbellActivity only once, guarded by awaitingResult.
     */
    private void onWifiReady() {
        if (awaitingResult) {
            awaitingResult = false;
            dismissLoading();
            Intent intent = new Intent(InputWifiInfoActivity.this,
                    LoadingDoorbellActivity.class);

            intent.setPackage(getPackageName());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Message 3: hides progress, asks WifiManager to reconnect to a network, and tells the user
     * that sending failed.
     */
    private void onSendFailed() {
        dismissLoading();
        wifiManager.reconnect();
        ToastLog.toastShortMessage(InputWifiInfoActivity.this,
                getString(R.string.send_wifi_failed));
    }

    /**
     * Message 2 after an OK reply: re-arms awaitingResult so onWifiReady will act, starts polling
     * connectivity every 2 seconds, and switches the phone back to wifiNetworkId; on devices whose
     * brand matches the fixed string it only asks WifiManager to reconnect.
     */
    private void onSendSuccess() {
        awaitingResult = true;
        handler.postDelayed(checkWifiRunnable, 2000);
        ToastLog.toastLongRes(this, R.string.send_wifi_success);
        if (!Build.BRAND.equals("Letv")) {
            if (wifiNetworkId != 0) {
                networkSwitcher.connectNetwork(wifiNetworkId);
            }
        } else {
            wifiManager.reconnect();
        }
    }

    private void onDeviceError() {
        dismissLoading();
        ToastUtils2.showToast(this, getString(R.string.send_failed));
    }

    private void onSetupSuccess() {
        dismissLoading();
        Toast.makeText(InputWifiInfoActivity.this,
                getString(R.string.send_success), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Polls every 2 seconds and re-posts itself until a connection is reported, then posts message
     * 4; the number of retries has no limit.
     */
    Runnable checkWifiRunnable = new Runnable() {
        public void run() {
            boolean connected = NetworkUtils.isNetworkConnected(InputWifiInfoActivity.this);
            if (connected) {
                handler.sendEmptyMessage(4);
            } else if (!connected) {
                handler.postDelayed(checkWifiRunnable, 2000);
            }
        }
    };
    /**
     * 发送服务器配置wifi信息
     */
    private void submitWifiInfo() {
        // Reads both fields once; the password may be empty, but a blank SSID stops here with a
        // toast.
        String etWifiString = etWifiAccount.getText().toString();
        wifiPassword = inputWulanPs.getText().toString();

        if (StringUtils.isBlank(etWifiString)){
            // wifi帐号不能为空
            ToastLog.toastShortRes(this, R.string.wifi_account_can_not_be_empty);
            return;
        }

        // With no network connection the method returns without a toast.
        boolean connected = NetworkUtils.isNetworkConnected(InputWifiInfoActivity.this);
        if (!connected) {
            return;
        }
        // Raw offset from UTC in milliseconds, without daylight saving.
        int rawOffset = TimeZone.getDefault().getRawOffset();
        System.out.println(rawOffset);
        try {
            String mTimeZone = "";
            // Type 9 sends the offset in minutes with the sign flipped: UTC+8 (28800000 ms)
            // becomes -480, and UTC-5 becomes +300.
            if (addingDeviceType == 9) {
                int value = rawOffset / 60000;
                if (value >= 0) {
                    mTimeZone = "-" + value;
                } else {
                    mTimeZone = "+" + -value;
                }
            } else {
                // Other types send whole hours, truncated toward zero, with a sign and two digits:
                // 8 becomes +08, -5 becomes -05, and UTC+5:30 becomes +05; -10 and below keep
                // String.valueOf's form, such as -11.
                int value = rawOffset / 3600000;// 时区
                mTimeZone = String.valueOf(value);
                if (value >= 0) {
                    mTimeZone = ("+" + (value < 10 ? "0" + mTimeZone
                            : mTimeZone));
                } else if (value > -10) {
                    mTimeZone = "-0" + Math.abs(value);
                }
            }

            boolean isChinese = false;
            // Type 3: the change request goes out through the service client, and the answer
            // arrives later as the EventBus event handled in onRefreshDevList.
            if (3 == addingDeviceType) {
                showLoading(InputWifiInfoActivity.this, -1, false);
                String selDevId = getIntent().getStringExtra("uid");
                DoorBellService.client.changeWifi(selDevId, etWifiString,
                        wifiPassword);
                awaitingResult = true;
                // Removing the timeout before posting it keeps at most one pending when the button
                // is pressed again.
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, 60000);
                ToastLog.toastShortText(InputWifiInfoActivity.this,
                        getString(R.string.change_wifi_message));
            } else if (1 == addingDeviceType) {
                isChinese = DoorbellUtils.isChineseLocale();
                deviceIp = getWifiIp(InputWifiInfoActivity.this);
                if (StringUtils2.isEmpty(deviceIp)) {
                    ToastLog.toastShortMessage(this, getString(
                            R.string.adddevice_error_for_justwifi));
                    return;
                }
                deviceIp = deviceIp.split("\\.")[0] + "." + deviceIp.split("\\.")[1] + "."
                        + deviceIp.split("\\.")[2] + ".1";

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                showLoading(InputWifiInfoActivity.this, -1, false);

                // Re-enables the network named by the saved wifiAccount preference before the
                // request goes out.
                WifiAdmin.enableSavedNetwork(wifiManager, savedWifiAccount);

                // param holds the SSID, password, user name and time zone, in that order.
                jsonArray.put(etWifiString).put(wifiPassword).put(getUserName())
                        .put(mTimeZone);

                // The resulting text has the form
                // {"method":"add_device","new_bind":"1.2","locale":false,"param":["home","pw","user","+08"]}.
                jsonObject.put("method", "add_device");
                jsonObject.put("new_bind", "1.2");
                jsonObject.put("locale", isChinese);
                jsonObject.put("param", jsonArray);

                configPayload = jsonObject.toString();

                // The blocking send runs off the UI thread, and the result comes back as handler
                // messages 2 or 3.
                new Thread(sendConfigRunnable).start();
                awaitingResult = true;
            } else if (9 == addingDeviceType) {
                /** wifi配置信息 格式如下： 登录用户帐号;wifi帐号;wifi密码 */
                if (StringUtils.isBlank(wifiPassword)) {
                    String simpleName = getUserName();

                    // StringUtils.join with no separator concatenates the pieces, so the ";"
                    // elements act as separators: with time zone -480 this ends up as
                    // -480;user;home;pw, or -480;user;home when the password is blank.
                    wifiConfigString = StringUtils.join(new String[] {
                            simpleName, ";", etWifiString });
                } else {
                    wifiConfigString = StringUtils.join(new String[] {
                            getUserName(), ";", etWifiString, ";", wifiPassword });
                }
                wifiConfigString = mTimeZone + ";" + wifiConfigString;
                Log.i(logTag, mTimeZone + ";" + etWifiString);
            } else if (5 == addingDeviceType) {
                String simpleName = getUserName();
                StringUtils.join(new String[] {
                        simpleName, ";", etWifiString, ";", wifiPassword });
            } else if (4 == addingDeviceType) {
                StringUtils.join(new String[]{
                        etWifiString, ";", wifiPassword });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, with a toast, when Wi-Fi is off; otherwise returns the dotted address of the
     * current Wi-Fi connection.
     */
    public String getWifiIp(Context context) {
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        // Wifi isn't enabled
        if (!wifiEnabled) {
            ToastLog.toastShortMessage(this, getString(
                    R.string.adddevice_error_for_justwifi));
            return null;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIpAddress(ipAddress);
    }   

    @Override
    protected void onResume() {
        super.onResume();
        loadScanResults();
        if (addingDeviceType == 1) {
            setNavTitle(getString(R.string.change_device_wifi));
        }
    }

    @OnClick({ com.brivaro.doorbell.R.id.btn_wifiAccount, com.brivaro.doorbell.R.id.btn_sendwifi, com.brivaro.doorbell.R.id.linear_wifi_parent })
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.settings.R.id.btn_wifiAccount) {
            // The picker opens only when an adapter has been built and the last scan was not
            // empty; otherwise a toast is shown.
            if (wifiAdapter != null && !scanResults.isEmpty()) {
                    showWifiListDialog(wifiAdapter, etWifiAccount);
            } else {
                ToastLog.toastShortMessage(this,getString(R.string
                        .update_network_just_for_wifi));
            }
        } else if (id == com.brivaro.doorbell.settings.R.id.btn_sendwifi) {
            submitWifiInfo();
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_wifi_parent) {
            DoorbellUtils.hideKeyboard(InputWifiInfoActivity.this);
        }
    }

    /**
     * Posted for 60 seconds after a type 3 request; it reports a timeout only if no result event
     * or other outcome has cleared awaitingResult by then.
     */
    Runnable timeoutRunnable = new Runnable() {
        public void run() {
            if (awaitingResult) {
                awaitingResult = false;
                dismissLoading();
                ToastLog.toastShortText(InputWifiInfoActivity.this,
                        getString(R.string.request_timeout_network_unstable));
            }
        }
    };

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setNavTitle(getString(R.string.add_device));
        setNavRightVisible(false);
    }

    private static class ActivityHandler extends Handler {

        /**
         * Holds the activity weakly, so delayed messages queued on the main looper do not keep a
         * finished activity reachable.
         */
        private final WeakReference activityRef;

        ActivityHandler(Looper looper, InputWifiInfoActivity activity) {
            super(looper);
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final InputWifiInfoActivity activity = (InputWifiInfoActivity) activityRef
                    .get();
            // Dispatches each message code to its callback: 2 for send success, 3 for send
            // failure, 4 for network back, 5 for setup success, 6 for device error and 7 for
            // config timeout.
            switch (msg.what) {
            case 7:
                activity.onConfigTimeout();
                break;

            case 4:
                activity.onWifiReady();
                break;

            case 3:
                activity.onSendFailed();
                break;

            case 2:
                activity.onSendSuccess();
                break;

            case 6:
                activity.onDeviceError();
                break;

            case 5:
                activity.onSetupSuccess();
                break;

            }
        }
    }
}
