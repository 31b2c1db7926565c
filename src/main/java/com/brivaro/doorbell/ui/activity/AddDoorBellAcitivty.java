/*
 * Guides the user through joining the doorbell's setup hotspot before a doorbell is added. Tapping
 * OK requests location permission, then checks GPS, then startWifiSearch runs one of two paths. On
 * one phone brand the user switches Wi-Fi by hand; on others the app connects directly or through
 * a background WifiConnectTask, with a 30-second timeout. ConnectivityReceiver watches
 * connectivity broadcasts and sends message 0 to SearchHandler once Wi-Fi is connected to the
 * hotspot during a search, which opens the Wi-Fi info input screen. Failure comes from the timeout
 * or from handler message 1, and both end in resetSearch. The searching and searchDone flags are
 * shared by the receiver, runnables and handler.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import app.storage.PlainPrefs;
import app.storage.UserPrefs;
import app.url.PermissionConstants;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.InputDialogManager;
import app.util.PermissionHelper;
import app.util.DialogHelper;
import wifi.WifiAdmin;
import wifi.WifiConnectHelper;
import wifi.WifiHelper;
import wifi.WifiUtils;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

public class AddDoorBellAcitivty extends BaseActivity{

    private final String tag = "AddDoorBellAcitivty";

    @BindView(com.brivaro.doorbell.R.id.btn_ok)
    Button btnOk;
    @BindView(com.brivaro.doorbell.R.id.btn_cancel)
    Button btnCancel;

    private ConnectivityReceiver connectivityReceiver;
    /**
     * Set once success has been reported and never cleared here, so the receiver reports success
     * at most once per activity instance.
     */
    private boolean searchDone = false;
    /**
     * True while a search is active; the receiver reports success and timeoutRunnable reports
     * failure only while it is set.
     */
    private boolean searching = true;
    /**
     * Saved-network id forwarded to the next screen as "wifi_networkId"; stays 0 when no saved
     * network was found.
     */
    private int wifiNetworkId = 0;
    /**
     * Tells onClick what the dialog's first button should do: 2 for the manual Wi-Fi switch
     * dialog, 3 for the permission dialog.
     */
    private int pendingAction;
    private UserPrefs settingsStore = null;
    private PlainPrefs accountStore = null;
    /**
     * Same value openLocationSettings passes to startActivityForResult, so onActivityResult can
     * recognise the return from location settings.
     */
    private final int locationRequestCode = 2;
    private final int permissionRequestCode = 3;
    private ConnectivityManager connectivityManager;
    private WifiConnectHelper wifiHelper;
    private WifiManager wifiManager;
    private DialogHelper.DialogBuilder gpsDialogBuilder = null;
    private WifiConnectTask wifiTask;
    /**
     * Bound to the looper of the thread constructing the activity; every runnable and search
     * message below runs through it.
     */
    private final Handler uiHandler  = new SearchHandler(Looper.myLooper(), this);

    /**
     * Seconds shown on the OK button after a failed search; the first countdown starts at 15, and
     * after it reaches 0 it is set to 5 for later ones.
     */
    private int searchCountdown = 15;

    /**
     * Static and holding only a weak reference, so queued messages don't keep the activity alive;
     * what 0 is success and 1 is connect-loop failure.
     */
    private static class SearchHandler extends Handler {

        private final WeakReference activityRef;

        SearchHandler(Looper looper, AddDoorBellAcitivty activity) {
            super(looper);
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddDoorBellAcitivty activity = (AddDoorBellAcitivty) activityRef.get();
            switch (msg.what) {
                case 0:
                    ToastLog.logInfo("TAG", " Search success feedback ");
                    // Clearing the flag stops onResume from showing the network error toast after
                    // a manual switch that succeeded.
                    activity.settingsStore.putBoolean("letv", false);
                    ToastLog.toastShortMessage(activity, activity.getString(R.string.search_success));
                    activity.resetSearch();
                    Intent intent = new Intent("com.brivaro.doorbell.InputWifiInfoActivity");
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("wifi_networkId", activity.wifiNetworkId);
                    intent.putExtra("adding_device_type", 1);
                    activity.startActivity(intent);
                    // Finishing removes this screen, so Back from the next screen does not return
                    // to it.
                    activity.finish();
                    return;
                case 1:
                    // On failure the hotspot is dropped and the OK button starts its "search
                    // again" countdown.
                    WifiHelper.removeHotspot();
                    ToastLog.toastShortMessage(activity, activity.getString(R.string.search_failed));
                    activity.uiHandler.post(activity.countdownRunnable);
                    activity.resetSearch();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Re-posts itself every second, putting the remaining seconds in place of "placeholder" in the
     * button text. With 15 it shows 15, 14 … 1, then at 0 shows the next-step text and sets the
     * count to 5.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println(searchCountdown + " ** ");
            if (searchCountdown > 0) {
                String searchAgainText = getString(R.string.adddoorphone_search_again);
                searchAgainText = searchAgainText.replace("placeholder", String.valueOf(searchCountdown));
                btnOk.setText(searchAgainText);
                searchCountdown--;
                uiHandler.postDelayed(countdownRunnable,1000);
            } else {
                searchCountdown = 5;
                btnOk.setText(getText(R.string.next_step));
            }
        }
    };

    /**
     * Posted 30 s after a search starts and cancelled by resetSearch. If the search is still
     * active it re-enables the network stored under "wifiAccount", so the phone can go back to the
     * user's own Wi-Fi, then reports failure.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (searching) {
                String wifiAccount = new PlainPrefs(AddDoorBellAcitivty.this).getString("wifiAccount");
                if(!StringUtils.isBlank(wifiAccount)){
                    WifiAdmin.enableSavedNetwork(wifiManager,wifiAccount);
                }
                searching = false;
                resetSearch();
                ToastLog.toastShortText(AddDoorBellAcitivty.this, getString(R.string.search_failed));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.add_doorphone);
        ButterKnife.bind(this);
        wifiHelper = new WifiConnectHelper(this);
        if (settingsStore == null) {
            settingsStore = new UserPrefs(this);
        }
        if (accountStore == null) {
            accountStore = new PlainPrefs(this);
        }
        // WifiManager comes from the application context, while ConnectivityManager comes from the
        // activity.
        wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
        connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resetSearch runs first, then every queued runnable and message is dropped so the
        // countdown and handler cases can't touch a destroyed activity.
        resetSearch();
        //remove all callbacks in handler processing
        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the search: the receiver is unregistered, the timeout cancelled
        // and the connect loop told to stop; onResume re-registers the receiver but does not
        // restart the search.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        if (timeoutRunnable != null) {
            uiHandler.removeCallbacks(timeoutRunnable);
        }
        if (wifiTask != null) {
            wifiTask.setRunning(false);
            wifiTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set just before the system Wi-Fi settings are opened; being back here
        // without the hotspot means the manual switch failed, so the error is shown once and the
        // flag cleared.
        boolean isAndroidL = settingsStore.getBoolean("letv");
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver while system
            // broadcasts still arrive.
            registerReceiver(connectivityReceiver, filter, RECEIVER_NOT_EXPORTED);
        }
        if (!isOnTestHotspot()) {
            resetSearch();
            if (isAndroidL) {
                settingsStore.putBoolean("letv", false);
                ToastLog.toastShortRes(this, R.string.network_connection_error);
            }
        }
    }

    /**
     * getSSID can return the name wrapped in double quotes, so the quotes are stripped before the
     * exact comparison; a null SSID counts as not connected.
     */
    private boolean isOnTestHotspot() {
        String networkSSID = this.wifiManager.getConnectionInfo().getSSID();
        if (networkSSID != null) {
            if (networkSSID.indexOf("\"") != -1) {
                networkSSID = networkSSID.replaceAll("\"", "");
            }
            return networkSSID.equals("Brivaro_Hotspot_R20_Test");
        }
        else {
            return false;
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.btn_ok, com.brivaro.doorbell.R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.btn_ok:
                // Check location permission
                requestLocationPermission();
                break;
            case com.brivaro.doorbell.R.id.btn_cancel:
                // Cancel stops any connect loop before closing the screen.
                if (wifiTask != null) {
                    wifiTask.setRunning(false);
                    wifiTask = null;
                }
                finish();
                break;
        }
    }

    /**
     * With the GPS provider off, a dialog is shown instead of searching; neither button starts the
     * search, so the user taps OK again after enabling location.
     */
    private void checkGpsAndSearch() {
        LocationManager manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            this.gpsDialogBuilder = new DialogHelper.DialogBuilder(this);
            this.gpsDialogBuilder.setMessage(R.string.set_up_gps_hint);
            this.gpsDialogBuilder.setPositiveButton(R.string.settings, (dialog, which) -> {
                onGpsDialogSettings(dialog, which);
            });
            this.gpsDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                onGpsDialogCancel(dialog, which);
            });
            this.gpsDialogBuilder.create().show();
        }
        else {
            startWifiSearch();
        }
    }

    private void onGpsDialogSettings(DialogInterface dialog, int which) {
        openLocationSettings();
        dialog.dismiss();
        dialog.cancel();
        this.gpsDialogBuilder = null;
    }

    private void onGpsDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        this.gpsDialogBuilder = null;
    }

    /**
     * A refusal sets pendingAction to 3, so the dialog's first button opens the app settings in
     * onClick.
     */
    private void onLocationPermissionResult(boolean granted) {
        if (granted) {
            checkGpsAndSearch();
        }
        else {
            this.pendingAction = 3;
            InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(this).showDialogTwoButtons(this, R.string.location_permiss_req_log, R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
        }
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 2 matches locationRequestCode; onActivityResult only reports the GPS state
        // and does not start a search.
        this.startActivityForResult(intent, 2);
    }

    /** Ends a search: the progress dialog, the pending timeout and the connect thread. */
    private void resetSearch() {
        dismissLoadingDialog();
        if (timeoutRunnable != null) {
            uiHandler.removeCallbacks(timeoutRunnable);
        }
        if (wifiTask != null) {
            // Stopping is cooperative: the worker thread exits when its loop next checks the flag.
            wifiTask.setRunning(false);
            wifiTask = null;
        }
    }

    private void startWifiSearch() {
        // The current service client is stopped asynchronously when one exists, before the phone
        // leaves its network.
        settingsStore.putBoolean("logoutAddDevice", true);
        if (DoorBellService.client != null) {
            BaseServiceActivity.doorBellService.stopClientAsync();
        }
        else {
            ToastLog.logDebug(this.tag, "ERROR, AddDoorBellActivity: start bind, garvetia is Null...");
        }
        searching = true;
        // On this brand the app doesn't switch networks itself. It copies the hotspot passphrase
        // to the clipboard and asks the user to switch in Wi-Fi settings, with pendingAction 2
        // handling the answer.
        if (Build.BRAND.equals("Letv")) {
            if (wifiHelper.isSavedNetwork(this)) {
                wifiNetworkId = wifiHelper.getSavedNetworkId();
            }
            DoorbellUtils.copyToClipboard(this, "E1h14R2w");
            InputDialogManager.getInstance(this).setClickListener(this).showDialogTwoButtons(this, R.string.change_wifi, R.string.settings, R.string.cancel);
            pendingAction = 2;
        }
        else {
            AddDoorBellAcitivty.this.showProgressDialog(AddDoorBellAcitivty.this, R.string.progress_searching, true);
            // Without a saved hotspot config a background thread handles the connect; with one,
            // the saved entry is removed and a new config is connected straight away.
            if (!wifiHelper.isSavedNetwork(this)) {
                wifiTask = new WifiConnectTask();
                Thread thread = new Thread(wifiTask);
                thread.start();
            } else {
                wifiNetworkId = wifiHelper.getSavedNetworkId();
                wifiHelper.removeNetwork(wifiNetworkId);
                wifiHelper.connect(wifiHelper.createConfig("Brivaro_Hotspot_R20_Test", "E1h14R2w", 3));
            }
            settingsStore.putBoolean("letv", false);
            // Timeout for the automatic path only; the manual path relies on the flag check in
            // onResume.
            uiHandler.postDelayed(timeoutRunnable, 30000);
        }
    }

    public void requestLocationPermission() {
        PermissionHelper.getInstance().setContext(this).setCallback((granted) -> {
            onLocationPermissionResult(granted);
        }).requestPermission(9002, PermissionConstants.LOCATION_PERMISSIONS);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from location settings is checked, and its result is just a toast about
        // whether GPS is now on.
        if (requestCode == locationRequestCode) {
            LocationManager manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                ToastLog.toastShortRes(this, R.string.setting_failed);
            }
            else {
                ToastLog.toastShortRes(this, R.string.setting_success);
            }
        }
        else {
            // Any other request code gets the failure toast.
            ToastLog.toastShortRes(this, R.string.setting_failed);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        switch (which) {
            case 0:
                switch (this.pendingAction) {
                    case 2:
                        // Drops the current Wi-Fi and sets the flag that onResume checks, then
                        // opens the system Wi-Fi settings with the progress dialog still up.
                        wifiHelper.disconnect();
                        dialog.dismiss();
                        settingsStore.putBoolean("letv", true);
                        AddDoorBellAcitivty.this.showProgressDialog(AddDoorBellAcitivty.this, R.string.progress_searching, true);
                        DeviceToolsHelper.openWifiSettings(this);
                        return;
                    case 3:
                        dialog.dismiss();
                        DeviceToolsHelper.openAppSettings(this);
                        return;
                    default:
                        return;
                }
            case 1:
                dialog.dismiss();
                this.resetSearch();
        }
    }

    /**
     * Runs on its own thread and never reports success, which comes from ConnectivityReceiver. It
     * disconnects the current Wi-Fi and gives up with a toast if Wi-Fi is off.
     */
    class WifiConnectTask implements Runnable {
        public boolean running = false;

        public void setRunning(boolean running) {
            this.running = running;
        }

        public void run() {
            if (WifiUtils.isConnected(wifiManager)) {
                WifiUtils.disconnect(wifiManager);
            }
            if (!wifiManager.isWifiEnabled()) {
                ToastLog.toastShortMessage(AddDoorBellAcitivty.this, AddDoorBellAcitivty.this.getString(R.string.adddevice_error_for_justwifi));
                return;
            }
            running = true;
            int j = 0;
            // With Wi-Fi on, it stops at once if already on the hotspot or after a single connect
            // attempt, since running is cleared. With Wi-Fi off it polls once a second, and after
            // the polls for j = 0 to 20 it sends failure message 1 at j = 21.
            for (; running; j++) {
                if (j > 20) {
                    uiHandler.sendEmptyMessage(1);
                    running = false;
                    return;
                }
                if (wifiManager.isWifiEnabled()) {
                    if (isOnTestHotspot()) {
                        running = false;
                        break;
                    }
                    wifiHelper.connect(wifiHelper.createConfig("Brivaro_Hotspot_R20_Test", "E1h14R2w", 3));
                    running = false;
                    continue;
                }
                else {
                    try {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.add_device);
    }

    /**
     * The filter also includes the two Wi-Fi actions, but only CONNECTIVITY_ACTION is handled.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo mainNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                Parcelable parcelableExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra != null) {
                    boolean isNetworkConnected = ((NetworkInfo)parcelableExtra).getState() == NetworkInfo.State.CONNECTED;
                    if (isOnTestHotspot()) {
                        // Success needs the broadcast's network and the Wi-Fi network both
                        // connected, the hotspot SSID, an active search and no earlier success.
                        // Clearing searching before sending keeps repeated broadcasts from sending
                        // message 0 again.
                        if (mainNetwork.isConnected() && isNetworkConnected && !searchDone && searching) {
                            searching = false;
                            uiHandler.sendEmptyMessage(0);
                            searchDone = true;
                            ToastLog.logInfo(tag, " Search success ");
                        }
                    }
                }
            }
        }
    }
}
