/*
 * Binds a doorbell-type device over Bluetooth LE and hands it Wi-Fi settings. A scan looks for
 * advertised names with known prefixes and connects to the first match through BindProgressHolder.
 * Once the GATT link is ready, the screen asks the device for its Wi-Fi list, which arrives in
 * chunks between "start" and "end" packets. The user then picks an SSID and password, which are
 * sent as JSON, and the device's brivaro_wifi_config reply drives the success layout or a failure
 * dialog. StartHandler on the main looper carries every timeout and retry, and disconnectBlue must
 * run before any new client is built.
 */
package com.brivaro.doorbell.ui.activity.binddev

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.location.LocationManagerCompat

import com.alibaba.fastjson.JSON
import com.brivaro.doorbell.basemvp.BaseMvpActivity
import com.brivaro.doorbell.bean.WifiConfigResult
import com.brivaro.doorbell.bean.WifiListBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity

import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.concurrent.Executors

import kotlin.math.abs

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import app.mvp.BaseView

import app.log.ToastLog
import app.event.EventMessage
import app.url.PermissionConstants
import app.util.BleDoorbellScanner
import app.util.DeviceToolsHelper
import app.util.DeviceUtils
import app.util.EmptyChecker
import app.util.InputDialogManager
import app.util.PermissionHelper
import app.util.PopUtils
import app.util.Prefs
import app.util.ServerConfig
import app.util.StringUtils2

import ble.BindProgressHolder
import ble.BluffClientListener

import response.DeviceStatusResponse
import response.DeviceVersionResponse

/**
 * Acts as the dialog click listener for the prompts built by InputDialogManager, and as the
 * selection listener for the Wi-Fi popup from PopUtils, which fills the SSID field.
 */
class CommonBindDev2Activity : BaseMvpActivity<Any?>(), BaseView, DialogInterface.OnClickListener, PopUtils.OnWifiSelectListener {


    /**
     * Companion fields are static, so their values outlive one instance of the activity; a Wi-Fi
     * list or flag set in one visit is still there when the screen opens again in the same
     * process.
     */
    companion object {
        private var TAG = "AnimalDeviceActivity.this"

        /**
         * The handler's "what" codes 100, 101, 102 and 104 are distinct, so StartHandler's
         * if-chain runs exactly one branch per message; 103 is reused only as the request code for
         * the Bluetooth-enable screen.
         */
        private var MSG_SCAN_TIMEOUT: Int = 100

        private var MSG_WIFI_SEND_TIMEOUT: Int = 101

        private var MSG_WIFI_LIST_TIMEOUT: Int = 102

        private var REQUEST_ENABLE_BT: Int = 103

        /**
         * Filled only when an "end" packet arrives and the buffered JSON parses; while it is null,
         * showWifiList shows nothing.
         */
        private var wifiList: MutableList<WifiListBean>? = null

        /**
         * Compared by BindSuccess against mStateWifiSetting and mStateAddSuccess to pick which
         * layout is visible.
         */
        private var bindState: Int? = null //绑定状态

        /**
         * Loaded from preferences in initOldInput, overwritten from the input field on save, and
         * read by sendWifiData as "ssid".
         */
        private var wifiAccount = ""

        private var wifiPassword = ""

        /**
         * 1 is set before the empty-password confirmation and 2 before the special-character
         * prompt; onClick sends Wi-Fi data only when it is 1.
         */
        private var dialogFlag: Int = 0

        private const val MSG_DEFERRED_WIFI_FAILURE: Int = 104

        /**
         * Read from the "adding_device_type" extra. 32000 and 72 select scan paths in
         * initDeviceViews, and 24002 adds is_overseas to the Wi-Fi JSON.
         */
        private var mAddingDeviceType: Int? = 0

        /**
         * Only consulted for type 72: true skips the reset instructions and goes straight to the
         * permission request and scan.
         */
        private var isFastBlueBind = false

        /**
         * Set on the first matching scan result so later results from the same scan are ignored;
         * reset by every new scan, disconnect and timeout so the next scan can match again.
         */
        private var mDeviceFound: Boolean = false

        /**
         * Set true only by a status-0 Wi-Fi reply and cleared at the start of handling every
         * reply.
         */
        private var isWifiOk: Boolean = false

        /**
         * True between the "start" and "end" packets; chunks that arrive while it is false are not
         * buffered.
         */
        private var isRecvData: Boolean = false
    }

    private var mRingCheckBox: CheckBox? = null

    private var leftTopHint: TextView? = null

    private var mTitleHint: TextView? = null

    private var mConstraintView: ConstraintLayout? = null

    private var resetLayout: ConstraintLayout? = null

    private var checkButton: Button? = null

    private var wifiDataLayout: LinearLayout? = null

    private var mWifiNeedHint: TextView? = null

    private var accountInput: EditText? = null

    private var pwdInput: EditText? = null

    private var saveButton: Button? = null

    private var bindSuccessLayout: RelativeLayout? = null

    private var resetImage: ImageView? = null

    private var resetHintText: TextView? = null

    /**
     * The values 1 and 2 here are what BindSuccess matches bindState against.
     */
    private var mStateWifiSetting: Int? = 1 //设置Wifi状态

    private var mStateAddSuccess: Int? = 2 //添加动物成功状态

    /**
     * A fresh instance is made for each scan; stopBleScan passes this same object, because the
     * system matches a stop request to its callback.
     */
    private var mScanCallback: LeScanCallback? = null

    /**
     * The current connection. It is null before the first match and again after disconnectBlue,
     * and sendWifiData checks for that.
     */
    private var mBluffClient: BindProgressHolder? = null

    /** 主动释放旧 BLE 连接时置 true，避免对方触发的 onConnectionStateChange 误判并重启扫描。 */
    @Volatile
    private var disconnectingForReconnect: Boolean = false

    /**
     * Collects the Wi-Fi list chunks; a new builder replaces it on each "start" packet, so
     * leftovers from an earlier list are dropped.
     */
    private var stringBuilder = StringBuilder()

    private var bleScanner: BluetoothLeScanner? = null

    /**
     * The device most recently passed to connectByScanType.
     */
    private var mBluetoothDevice: BluetoothDevice? = null

    /**
     * Raised once per scheduled retry and reset to 0 on STATE_CONNECTED, so the limit counts
     * failures since the last good connection.
     */
    private var connectRetryCount: Int = 0

    /**
     * With a 3000 ms base, successive retries wait 3000, 6000 and 9000 ms; a fourth failure
     * schedules nothing.
     */
    private val MAX_CONNECT_RETRY: Int = 3

    private val CONNECT_RETRY_DELAY_MS: Long = 3000L

    /**
     * Although named for scanning, this times the connection attempt started in connectByScanType
     * until STATE_CONNECTED cancels it.
     */
    private val SCAN_TIMEOUT_MS: Long = 15000L

    /**
     * Both runnables are kept so they can be removed from startHandler by cancelScanTimeout and
     * disconnectBlue.
     */
    private var connectRetryRunnable: Runnable? = null

    private var scanTimeoutRunnable: Runnable? = null

    /**
     * True while a 0xff Wi-Fi reply waits for a later answer. The deferred-failure message acts
     * only while it is true, and the type-12 event with count 4429 clears it first.
     */
    private var wifiBackResultWaiting: Boolean = false

    /**
     * The describe text from a 0xff reply, kept for the title of whichever failure dialog ends the
     * wait, then cleared.
     */
    private var pendingDialogDescribe: String? = null

    /**
     * 处理各类超时消息的 Handler
     */
    private val startHandler = StartHandler(WeakReference<CommonBindDev2Activity?>(this))

    /**
     * Shared by two gates: the 2000 ms guard on type-12 events and the 500 ms debounce in
     * startBleScan.
     */
    private var lastClickTime: Long = 0

    /** Start time of the last scan that ran; kept apart from lastClickTime, the type-12 gate. */
    private var lastScanTime: Long = 0

    /**
     * Starts at 32000 and is replaced by mAddingDeviceType only when a BLUFI_CAT name matches; the
     * value is handed to the client through setDeviceType.
     */
    private var intAnimalType: Int = 32_000

    /**
     * Filled by initIpData on a background thread. Until that lookup finishes, it and viceIP stay
     * empty and are sent that way as main_ip and sub_ip.
     */
    private var MainIP: String = ""

    private var viceIP: String = ""


    /**
     * Runs on the main looper and reaches the activity through a WeakReference, so queued delayed
     * messages do not keep a finished activity reachable; with the activity gone, most branches do
     * nothing.
     */
    private class StartHandler(private val cftActivity: WeakReference<CommonBindDev2Activity?>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = cftActivity.get()
            val msgWhat = msg.what

            // Fires 50 s after a scan starts unless the Wi-Fi list arrives or a new scan clears
            // it; it stops scanning, shows a failure toast and closes the screen.
            if (msgWhat == MSG_SCAN_TIMEOUT) {
                if (activity != null) {
                    activity.stopBleScan()
                    run {
                        ToastLog.toastTextWithDuration(activity, activity.getString(R.string.search_wifi_fail), Toast.LENGTH_LONG)
                        activity.finish()
                    }
                    activity.dismissProgressDialog()
                }
            } else if (msgWhat == MSG_WIFI_SEND_TIMEOUT) {
                ToastLog.toastTextWithDuration(activity, activity?.getString(R.string.bind_wifi_fail), Toast.LENGTH_LONG)
                activity?.dismissProgressDialog()
            } else if (msgWhat == MSG_WIFI_LIST_TIMEOUT) {
                //WIFI列表获取超时
                removeMessages(MSG_SCAN_TIMEOUT)
                // Reached 30 s after sendWifiListData when no list packet has arrived. The old 50
                // s scan timeout was removed just above, so the fresh scan schedules its own.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    activity.startBleScan()
                }
            } else if (msgWhat == MSG_DEFERRED_WIFI_FAILURE) {
                // Runs 3 s after a 0xff reply. If no type-12 failure event cleared the wait in
                // between, it shows the generic failure dialog titled with the saved describe
                // text.
                if (activity != null && activity.wifiBackResultWaiting) {
                    activity.wifiBackResultWaiting = false
                    val deviceSn = activity.pendingDialogDescribe
                    val result = activity.getString(R.string.bind_wifi_fail_hint8)
                    activity.dealTempDialog(deviceSn, result)
                    activity.pendingDialogDescribe = null
                }
            }
        }
    }


    /**
     * 手机蓝牙回调
     *
     */
    private inner class LeScanCallback : ScanCallback() {
        /**
         * Matches by advertised name prefix, and only the first match per scan is used because
         * mDeviceFound is set before connecting.
         */
        private fun handleBleScanResult(result: ScanResult) {
            val name = BleDoorbellScanner.getDeviceName(result)
            if (StringUtils.isNotEmpty(name)) {
                ToastLog.logDebug(TAG, "正在扫描蓝牙..", name, mDeviceFound)
                // Of the five prefixes, only BLUFI_CAT copies mAddingDeviceType into
                // intAnimalType; the other four leave intAnimalType at its current value.
                if ((name!!.startsWith("BLUFI_CAT") || name.startsWith("BLUFI_WM1") || name.startsWith("BRIVARO_DB1") || name.startsWith("BLUFI_WS3") || name.startsWith("BLUFI_VM6")) && !mDeviceFound) {
                    if (name.startsWith("BLUFI_WS3") || name.startsWith("BLUFI_WM1") || name.startsWith("BRIVARO_DB1") || name.startsWith("BLUFI_VM6")) {
                    } else {
                        intAnimalType = mAddingDeviceType!!
                    }
                    mDeviceFound = true
                    // Connection starts before the scan is stopped; connectByScanType first closes
                    // any previous client.
                    connectByScanType(result.device)
                    stopBleScan()
                }
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            handleBleScanResult(result)
        }

        /**
         * Each batched result goes through the same filter, and once one has matched, mDeviceFound
         * makes the rest return early.
         */
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            for (result in results) {
                handleBleScanResult(result)
            }
        }
    }


    override fun getLayoutId(): Int {
        return com.brivaro.doorbell.R.layout.activity_add_animl_device
    }



    /**
     * The extras are read before initResetViews and initDeviceViews because initDeviceViews
     * branches on mAddingDeviceType. The isRegistered check keeps EventBus from registering this
     * subscriber twice.
     */
    override fun initView() {

        resetHintText = findViewById(com.brivaro.doorbell.R.id.tv_vd_hint1)
        resetImage = findViewById(com.brivaro.doorbell.R.id.iv_reset)
        mRingCheckBox = findViewById(com.brivaro.doorbell.R.id.cb_hear_ring)
        leftTopHint = findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
        mTitleHint = findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)
        checkButton = findViewById(com.brivaro.doorbell.R.id.btn_comfirm)
        mConstraintView = findViewById(com.brivaro.doorbell.R.id.cst_layout)
        wifiDataLayout = findViewById(com.brivaro.doorbell.R.id.lin_add_wifi)
        mWifiNeedHint = findViewById(com.brivaro.doorbell.R.id.tv_wifi_need)
        accountInput = findViewById(com.brivaro.doorbell.R.id.et_wifi_account)
        pwdInput = findViewById(com.brivaro.doorbell.R.id.et_wifi_pwd)
        saveButton = findViewById(com.brivaro.doorbell.R.id.btn_wifi_data_save)
        resetLayout = findViewById(com.brivaro.doorbell.R.id.constraint_glide)
        bindSuccessLayout = findViewById<RelativeLayout?>(com.brivaro.doorbell.R.id.rel_bind_success)

        mWifiNeedHint?.setText(Html.fromHtml(getString(R.string.bind_wifi_need)))

        // When the extra is missing, the type is 24002, which matches neither branch of
        // initDeviceViews.
        mAddingDeviceType = getIntent().getIntExtra("adding_device_type", 24002)
        isFastBlueBind = getIntent().getBooleanExtra("is_fast_blue_bind", false)
        Log.e(TAG, "=======>$mAddingDeviceType")

        initResetViews()

        initListener()

        initIpData()

        initOldInput()

        initDeviceViews()

        //注册Eventbus订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    //初始化全局变量
    fun initIpData() {

        Executors.newSingleThreadExecutor().submit(Runnable {
            try {
                val prefsServerIp = ServerConfig.getServerIp()
                val server = prefsServerIp.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0]

                val prefsServerIpNew = ServerConfig.getServerIpNew()
                val viceserver = prefsServerIpNew.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0]

                MainIP = getIPFromHost(server)!!
                viceIP = getIPFromHost(viceserver)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Resolves through InetAddress.getByName; on UnknownHostException it returns an empty string
     * rather than null, which lets the callers' !! pass.
     */
    fun getIPFromHost(host: String): String? {
        var ipAddress = ""
        try {
            val address = InetAddress.getByName(host)
            ipAddress = address.getHostAddress()
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
        return ipAddress
    }


    /**
     * The confirm button is usable only while the checkbox is ticked; unticking greys it out and
     * disables it again.
     */
    private fun initListener() {
        if (mRingCheckBox != null) {
            mRingCheckBox!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        checkButton?.setBackgroundResource(R.drawable.nextstep_btn_shape_selector)
                        checkButton?.setEnabled(true)
                    } else {
                        checkButton?.setBackgroundResource(R.drawable.nextstep_btn_shape_selector_gray)
                        checkButton?.setEnabled(false)
                    }
                }
            })
        }
    }

    /**
     * Passwords are stored under the SSID itself as the key, so SSID "Home" finds its password
     * under key "Home"; with no saved SSID, both fields start empty.
     */
    private fun initOldInput() {
        wifiAccount = preferences.getStringOr("perfers_wifiAccount", "")
        wifiPassword = preferences.getStringOr(wifiAccount, "")
        accountInput?.setText(wifiAccount)
        pwdInput?.setText(wifiPassword)
    }

    /**
     * Called when the user picks a network from the popup; it looks up a saved password with the
     * same SSID-as-key scheme as initOldInput.
     */
    override fun setSelectedWifi(ssid: String) {
        accountInput!!.setText(ssid)
        val password = preferences.getString(ssid)
        // A stored password that StringUtils.isEmpty rejects is shown as an empty field, so the previous
        // network's text never stays in place.
        if (!StringUtils.isEmpty(password)) {
            pwdInput!!.setText(password)
        } else {
            pwdInput!!.setText("")
        }
    }

    /**
     * Sets up the title bar for the reset step; the left icon closes the screen.
     */
    private fun initResetViews() {
        leftTopHint!!.setVisibility(View.VISIBLE)
        leftTopHint?.setCompoundDrawablesWithIntrinsicBounds(
            getResources().getDrawable(R.drawable.ic_invitation_menu),
            null,
            null,
            null
        )
        mTitleHint!!.setVisibility(View.VISIBLE)
        mTitleHint!!.setText(getString(R.string.animal_reset_device))
        mTitleHint!!.setTextColor(getResources().getColor(R.color.common_color_333333))
        leftTopHint?.setOnClickListener(View.OnClickListener { v ->
            finish()
        })
    }

    /**
     * 32000 goes straight to the Wi-Fi step and permission request. 72 does the same when
     * isFastBlueBind is true, and otherwise shows the DB1 reset images and waits for the confirm
     * button. Any other type changes nothing here, so its scan starts only from the confirm
     * button.
     */
    private fun initDeviceViews() {
        if ((mAddingDeviceType != null && mAddingDeviceType == 32000)) {
            getBluetoothPermission()
        } else if ((mAddingDeviceType != null && mAddingDeviceType == 72)) {
            if (isFastBlueBind) {
                getBluetoothPermission()
            } else {
                resetImage!!.setImageResource(R.mipmap.double_img_reset)
                resetHintText!!.setText(R.string.reset_db1)
                mRingCheckBox!!.setText(R.string.reminder_db1)
            }
        }
    }

    /**
     * bindState is set before BindSuccess so the Wi-Fi form shows while scanning runs. The scan
     * starts only if the permission callback reports it granted.
     */
    private fun getBluetoothPermission() {
        bindState = mStateWifiSetting

        BindSuccess()

        PermissionHelper.getInstance().setContext(this)
            .setCallback { granted ->
                if (granted) startBleScan()
            }.requestPermission(9002, *PermissionConstants.BLE_SCAN_PERMISSIONS)
    }

    /**
     * Dispatches on view id: confirm asks for permission and scans, save checks and sends the
     * credentials, the arrow opens the Wi-Fi list, success finishes, and the 5 GHz hint opens a
     * web page.
     */
    @SuppressLint("InvalidR2Usage")
    fun viewClick(view: View) {
        if (view.getId() == com.brivaro.doorbell.R.id.btn_comfirm) {
            PermissionHelper.getInstance().setContext(this)
                .setCallback { granted ->
                    if (granted) startBleScan()
                }.requestPermission(9002, *PermissionConstants.BLE_SCAN_PERMISSIONS)
        } else if (view.getId() == com.brivaro.doorbell.R.id.btn_wifi_data_save) {
            //提交wifi密码进行连接
            wifiAccount = accountInput?.getText().toString()
            if (StringUtils.isEmpty(wifiAccount)) {
                Toast.makeText(this, getString(R.string.bind_wifi_is_null), Toast.LENGTH_SHORT).show()
                return
            }
            wifiPassword = pwdInput?.getText().toString()
            // Both the ASCII and the full-width semicolon are rejected in either field; dialogFlag
            // 2 makes confirming this prompt do nothing but close it.
            if (wifiAccount.contains(";") || wifiPassword.contains(";") || wifiAccount.contains("；") || wifiPassword.contains("；")) {
                InputDialogManager.getInstance(this).setClickListener(this@CommonBindDev2Activity).showPromptDialog(
                    this@CommonBindDev2Activity, R.string.adddevice_error_wifi_have_special_characters
                )
                dialogFlag = 2
                return
            }
            // An empty password needs confirmation. dialogFlag 1 lets onClick send the data when
            // the user confirms. On this path the account and password are not written to preferences.
            if (StringUtils.isEmpty(wifiPassword)) {
                dialogFlag = 1
                InputDialogManager.getInstance(this).setClickListener(this@CommonBindDev2Activity).showDialogTwoButtons(
                    this@CommonBindDev2Activity,
                    R.string.are_you_sure_wifi_password_is_empty,
                    R.string.ok,
                    R.string.cancel
                )
            } else {
                // The password is stored under the SSID key, matching how initOldInput and
                // setSelectedWifi read it back.
                preferences.putString("perfers_wifiAccount", wifiAccount)
                preferences.putString(wifiAccount, wifiPassword)
                sendWifiData()
            }
        } else if (view.getId() == com.brivaro.doorbell.R.id.iv_pull_down_wifi_list) {
            //显示WiFi列表
            showWifiList()
        } else if (view.getId() == com.brivaro.doorbell.R.id.btn_success) {
            // The sticky event 58 is posted before finishing so a subscriber that registers later
            // still receives it.
            EventBus.getDefault().postSticky(EventMessage(58))
            finish()
        } else if (view.getId() == com.brivaro.doorbell.R.id.tv_net5g_hint) {
            val intent = Intent("com.brivaro.doorbell.WebView_Html5Activity")
            intent.setPackage(this.getPackageName())
            intent.putExtra("h5_type", 7)
            startActivity(intent)
        }
    }

    /**
     * Sorts the shared list in place by signal strength, strongest first, so an rssi of -40 comes
     * before -70; without a list, nothing is shown.
     */
    fun showWifiList() {
        if (wifiList != null) {
            Collections.sort(wifiList, Comparator { o1: WifiListBean?, o2: WifiListBean? -> o2!!.rssi.compareTo(o1!!.rssi) })
            // 生成wifi列表Popup
            PopUtils(this).setAnchorView(mConstraintView).setWifiList(wifiList).showPopup(18)
        }
    }

    /**
     * Button index 0 sends the Wi-Fi data only when dialogFlag is 1 and then closes the dialog;
     * index 1 closes the whole screen.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> {
                if (dialogFlag == 1) {
                    sendWifiData()
                }
                dialog?.dismiss()
            }

            1 -> finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Declining the Bluetooth-enable request closes the screen; any other result retries the
        // scan.
        if (REQUEST_ENABLE_BT == requestCode) {
            if (resultCode == RESULT_CANCELED) {
                finish()
            } else {
                startBleScan()
            }
        }
    }

    /**
     * Releasing the connection and scan here also removes any posted timeout and retry runnables
     * before the activity goes away.
     */
    override fun finish() {
        disconnectBlue()
        stopBleScan()
        super.finish()
    }

    /**
     * disconnectBlue and stopBleScan run again after super.onDestroy; with mBluffClient already
     * null, disconnectBlue only clears flags and runnables.
     */
    override fun onDestroy() {

        startHandler.removeMessages(MSG_DEFERRED_WIFI_FAILURE)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        Log.e(TAG, "Destroy mBluffClient..." + mBluffClient)
        disconnectBlue()
        stopBleScan()
    }

    /**
     * For type 12 the 2000 ms gate drops repeats; for example, events at 1000 and 2500 ms keep
     * only the first. Count 4429 is handled as a bind failure: the wait flag and both pending
     * timers are cleared before the dialog is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        if (event.getType() == 12) {
            val currentTimeMillis = System.currentTimeMillis()
            if (abs(currentTimeMillis - lastClickTime) < 2000L) {
                return
            }
            lastClickTime = currentTimeMillis
            val TYPE = event.getCount()
            val deviceSn = event.getName()
            if (TYPE == 4429) {
                wifiBackResultWaiting = false
                startHandler.removeMessages(MSG_DEFERRED_WIFI_FAILURE)
                dismissProgressDialog()
                startHandler.removeMessages(MSG_WIFI_SEND_TIMEOUT)
                if (StringUtils2.isEmpty(deviceSn)) {
                    val res = getString(R.string.d1_bind_failed_two)
                    dealTempDialog(pendingDialogDescribe, res)
                } else {
                    val failHintFormat = getString(R.string.bind_failed_hint)
                    // If formatting the failure text with the device serial returns null, the
                    // generic hint-8 text is shown instead.
                    var res = StringUtils2.format(failHintFormat, deviceSn)
                    if (res == null) {
                        res = getString(R.string.bind_wifi_fail_hint8)
                    }
                    dealTempDialog(pendingDialogDescribe, res)
                }
                pendingDialogDescribe = null
            }
        } else if (event.getType() == 2003) {
            finish()
        }
    }


    /**
     * Shows either the Wi-Fi form or the success layout according to bindState; any other value
     * leaves the layout as it is.
     */
    private fun BindSuccess() {
        if (bindState == mStateWifiSetting) {
            mTitleHint!!.setText(getString(R.string.setting_wifi))
            resetLayout?.setVisibility(View.GONE)
            wifiDataLayout?.setVisibility(View.VISIBLE)
        } else if (bindState == mStateAddSuccess) {
            mTitleHint!!.setText(getString(R.string.add_animal_success))
            bindSuccessLayout?.setVisibility(View.VISIBLE)
            wifiDataLayout?.setVisibility(View.GONE)
        }
    }

    /**
     * When Bluetooth is off the adapter has no scanner, and the safe call then stops nothing.
     */
    fun stopBleScan() {
        val bluetoothManager =
            BluetoothAdapter.getDefaultAdapter()
        val mBluetoothAdapter = bluetoothManager.bluetoothLeScanner
        mBluetoothAdapter?.stopScan(mScanCallback)
    }

    /**
     * Each real start resets mDeviceFound, builds a new callback and stops BleDoorbellScanner's
     * own scan first. The 50 s timeout is queued before the location check, so it is pending even
     * when that check returns. Any exception falls back to asking the user to enable Bluetooth.
     */
    private fun startBleScan() {
        // 防抖：快速点击时忽略间隔小于500ms的调用
        val currentTimeMillis = System.currentTimeMillis()
        // A call within 500 ms of the recorded time, or of the last scan that ran, is ignored.
        // The recorded time is updated only when a call is ignored.
        if (abs(currentTimeMillis - lastClickTime) < 500L || abs(currentTimeMillis - lastScanTime) < 500L) {
            lastClickTime = currentTimeMillis
            return
        }
        lastScanTime = currentTimeMillis
        mDeviceFound = false
        mScanCallback = LeScanCallback()

        BleDoorbellScanner.getInstance().stopScan()
        EventBus.getDefault().post(EventMessage(2006))
        ToastLog.logError("blue", "blue start")
        try {
            val bluetoothAdapter =
                BluetoothAdapter.getDefaultAdapter()
            bleScanner = bluetoothAdapter.getBluetoothLeScanner()
            if (bluetoothAdapter.isEnabled() && bleScanner != null) {
                Log.e("blue", "blue start 1")

                // 开启停顿第一个定时50s结束扫描循环
                startHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, 50000L)
                val locationManager: LocationManager =
                    getSystemService(LOCATION_SERVICE) as LocationManager
                // 扫描前需要开启定位服务
                if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
                    Toast.makeText(this, R.string.main_location_disable_msg, Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                Log.e("blue", "blue start 2")
                bleScanner?.startScan(
                    null, BleDoorbellScanner.createScanSettings(),
                    mScanCallback
                )

                // The progress dialog appears only after startScan has been called.
                getProgressDialog(this, R.string.scan_bluetooth, true)
            } else {
                // 弹出提示框打开蓝牙
                requestBluetoothEnable()
            }
        } catch (e: Exception) {
            Log.e("blue", "blue start e" + e.message)
            requestBluetoothEnable()
        }
    }

    /**
     * On Android 12 and later the connect permission is requested before the enable intent, and
     * refusal closes the screen; older versions launch the intent directly.
     */
    private fun requestBluetoothEnable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionHelper.getInstance().setContext(this)
                .setCallback { granted ->
                    if (granted) startActivityForResult(
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        REQUEST_ENABLE_BT
                    )
                    else finish()
                }.requestPermission(9004, *PermissionConstants.BLE_CONNECT_PERMISSIONS)
        } else {
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT)
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one connection timer is pending at a time.
     * When it fires, the link is closed and a retry is scheduled.
     */
    private fun startScanTimeout() {
        cancelScanTimeout()
        val runnable = Runnable {
            if (!isFinishing) {
                ToastLog.logDebug(TAG, "蓝牙连接超时，准备重试")
                // 超时主动 close，触发后续重连逻辑
                mDeviceFound = false
                disconnectBlue()
                retryBleConnect()
            }
        }
        scanTimeoutRunnable = runnable
        startHandler.postDelayed(runnable, SCAN_TIMEOUT_MS)
    }

    /**
     * The previous client is closed before the new one is built. The 15 s timer starts before
     * connect() so that a connection that never reports is still caught, alongside the client's
     * own 10000 ms connect timeout.
     */
    private fun connectByScanType(device: BluetoothDevice) {
        mBluetoothDevice = device
        disconnectBlue()
        mBluffClient = BindProgressHolder(applicationContext, device)
        mBluffClient!!.setGattCallback(GattCallback())
        mBluffClient!!.setListener(BluffClientCallback())
        mBluffClient!!.setConnectTimeout(10000L)
        mBluffClient!!.setDeviceType(intAnimalType)
        startScanTimeout()
        mBluffClient!!.connect()
    }

    /**
     * The delay grows with the attempt number: the first retry waits 3000 ms, the second 6000, the
     * third 9000, and then the limit stops it. A retry rescans for the device instead of
     * reconnecting to mBluetoothDevice.
     */
    private fun retryBleConnect() {
        if (connectRetryCount >= MAX_CONNECT_RETRY) {
            ToastLog.logDebug(TAG, "蓝牙重连次数已达上限")
            mDeviceFound = false
            return
        }
        connectRetryCount++
        val delay = CONNECT_RETRY_DELAY_MS * connectRetryCount
        ToastLog.logDebug(TAG, "蓝牙准备重连, retry=$connectRetryCount, delay=$delay")
        mDeviceFound = false
        if (connectRetryRunnable != null) {
            startHandler.removeCallbacks(connectRetryRunnable!!)
        }
        connectRetryRunnable = Runnable {
            if (!isFinishing) {
                disconnectBlue()
                startBleScan()
            }
        }
        startHandler.postDelayed(connectRetryRunnable!!, delay)
    }

    /**
     * The field is cleared even when nothing was posted, so a stale runnable is never removed
     * twice.
     */
    private fun cancelScanTimeout() {
        if (scanTimeoutRunnable != null) {
            startHandler.removeCallbacks(scanTimeoutRunnable!!)
        }
        scanTimeoutRunnable = null
    }

    /** 释放当前蓝牙连接，并取消超时与重连任务 */
    private fun disconnectBlue() {
        cancelScanTimeout()
        connectRetryRunnable?.let { startHandler.removeCallbacks(it) }
        connectRetryRunnable = null
        disconnectingForReconnect = true
        mDeviceFound = false
        try {
            mBluffClient?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mBluffClient = null
        disconnectingForReconnect = false
    }

    /**
     * 判断错误状态码是否可忽略（可继续重试）
     */
    private fun isIgnorableStatus(status: Int): Boolean {
        return status == 8 || status == 40 || status == 62
                || status == 133 || status == 147
    }



    /**
     * gatt协议连接回调
     */
    private inner class GattCallback : BluetoothGattCallback() {
        /**
         * Each branch first cancels the 15 s timer and resets mDeviceFound. No further work
         * happens while disconnectBlue is closing the link or the screen is finishing.
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            ToastLog.logDebug(
                String.format(
                    Locale.ENGLISH,
                    "blueTooth onConnectionStateChange addr=%s, status=%d, newState=%d",
                    gatt.device.address,
                    status,
                    newState
                )
            )
            ToastLog.logDebug(TAG, " 蓝牙 status......$status.....$newState")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                when (newState) {
                    // A successful connection resets the retry budget, so a later drop gets all
                    // three retries again.
                    BluetoothProfile.STATE_CONNECTED -> {
                        // 连接成功，停止超时并重置重连计数
                        cancelScanTimeout()
                        connectRetryCount = 0
                        stopBleScan()
                    }

                    BluetoothProfile.STATE_DISCONNECTED -> {
                        ToastLog.logDebug(TAG, "蓝牙连接失败")

                        cancelScanTimeout()
                        mDeviceFound = false
                        if (disconnectingForReconnect || this@CommonBindDev2Activity.isFinishing) {
                            return
                        }

                        // The GATT is closed before retrying so the next attempt starts without
                        // this one's handle.
                        gatt.close()
                        retryBleConnect()
                    }
                }
            } else if (isIgnorableStatus(status)) {
                cancelScanTimeout()
                mDeviceFound = false
                if (disconnectingForReconnect || this@CommonBindDev2Activity.isFinishing) {
                    return
                }
                gatt.close()
                retryBleConnect()
            } else {
                // 不可恢复状态码：不重试，直接重置状态
                cancelScanTimeout()
                mDeviceFound = false
                if (disconnectingForReconnect || this@CommonBindDev2Activity.isFinishing) {
                    return
                }
                gatt.close()
            }
        }


        /**
         * A failed discovery disconnects, which comes back through onConnectionStateChange and its
         * retry rules.
         */
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect()
            }
            ToastLog.logDebug(String.format(Locale.ENGLISH, "blueTooth onServicesDiscovered status=%d", status))
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            ToastLog.logDebug(
                TAG,
                String.format(Locale.ENGLISH, "blueTooth onMtuChanged status=%d, mtu=%d", status, mtu)
            )
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The value is decoded as UTF-8 and only logged.
                val receData = String(characteristic.getValue()!!, Charsets.UTF_8)
                ToastLog.logDebug(TAG, "接收数据成功-->$receData")
            } else {
                ToastLog.logDebug(TAG, "接收数据失败-->$status")
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            // A failed write disconnects; the resulting state change then decides whether to
            // retry.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect()
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            ToastLog.logDebug(String.format(Locale.ENGLISH, "blueTooth onDescriptorWrite status=%d", status))
        }
    }


    /**
     * Sdk Bloffclient 扫描事件回调
     */
    private inner class BluffClientCallback : BluffClientListener() {
        /**
         * Receives the client's higher-level events. Only onGattPrepared and onDataReceived change
         * state; the rest only log.
         */
        override fun onDeviceStatusResponse(
            client: BindProgressHolder,
            errCode: Int,
            response: DeviceStatusResponse
        ) {
            ToastLog.logDebug(TAG, "蓝牙 onDeviceStatusResponse")
        }

        override fun onDeviceVersionResponse(
            client: BindProgressHolder,
            errCode: Int,
            response: DeviceVersionResponse
        ) {
            ToastLog.logDebug(TAG, "蓝牙 onDeviceVersionResponse")
        }

        override fun onError(client: BindProgressHolder, errCode: Int) {
            ToastLog.logDebug(TAG, "蓝牙 onError", errCode)
        }

        override fun onGattPrepared(
            client: BindProgressHolder,
            gatt: BluetoothGatt,
            service: BluetoothGattService,
            writeCh: BluetoothGattCharacteristic,
            notifyCh: BluetoothGattCharacteristic
        ) {
            // An MTU of 512 is requested, and a refused request is only logged. The Wi-Fi list
            // request is delayed by 1000 ms after this.
            val flag = gatt.requestMtu(512)
            if (!flag) {
                ToastLog.logWarning("Request mtu failed")
            }

            //蓝牙开始发送数据
            startHandler.postDelayed(Runnable {
            this@CommonBindDev2Activity.sendWifiListData()
        }, 1000)
            ToastLog.logDebug(TAG, "蓝牙 onGattPrepared 发送数据")
        }

        override fun onDeviceScanResult(client: BindProgressHolder, errCode: Int, results: MutableList<Any?>) {
            ToastLog.logDebug(TAG, "蓝牙 onDeviceScanResult")
        }

        /**
         * Only the length is logged, since the payload may carry the password.
         */
        override fun onDataSent(client: BindProgressHolder, errCode: Int, data: ByteArray) {
            // 发送内容可能包含Wifi密码，只记录长度
            ToastLog.logDebug(TAG, "蓝牙发送数据", data.size)
        }

        /**
         * Packets containing "brivaro_wifi_config" are replies to sendWifiData; every other packet
         * belongs to the Wi-Fi list transfer and removes the 30 s list timeout, chunks included.
         */
        override fun onDataReceived(client: BindProgressHolder, errCode: Int, data: ByteArray) {
            val message = String(data, Charsets.UTF_8)
            ToastLog.logDebug("收到蓝牙数据：", message)
            if (message.contains("brivaro_wifi_config")) {
                dismissProgressDialog()
                // 接收到Wifi设置返回值
                startHandler.removeMessages(MSG_WIFI_SEND_TIMEOUT)
                //解析成功与否
                val wifiConfigResult =
                    JSON.parseObject(message, WifiConfigResult::class.java)
                if (!EmptyChecker.isEmpty(wifiConfigResult)) {
                    val status: Int = wifiConfigResult.brivaro_wifi_config.status
                    var errorMessage: String
                    isWifiOk = false
                    val describe = wifiConfigResult.brivaro_wifi_config.describe
                    // Status 0 shows the success layout, 1 to 7 map to their own hint strings, and
                    // any other value except 0xff is reported as abnormal. 0xff shows nothing yet
                    // and queues the deferred failure 3000 ms later, replacing any earlier one.
                    if (status != 0xff) {
                        when (status) {
                            0 -> {
                                bindState = mStateAddSuccess
                                BindSuccess()
                                isWifiOk = true
                                errorMessage = ""
                            }
                            1 -> errorMessage = getString(R.string.bind_wifi_fail_hint1)
                            2 -> errorMessage = getString(R.string.bind_wifi_fail_hint2)
                            3 -> errorMessage = getString(R.string.bind_wifi_fail_hint3)
                            4 -> errorMessage = getString(R.string.bind_wifi_fail_hint4)
                            5 -> errorMessage = getString(R.string.bind_wifi_fail_hint5)
                            6 -> errorMessage = getString(R.string.bind_wifi_fail_hint6)
                            7 -> errorMessage = getString(R.string.bind_wifi_fail_hint7)
                            else -> {
                                errorMessage = getString(R.string.bind_wifi_fail_abnormal)
                            }
                        }
                    } else {
                        wifiBackResultWaiting = true
                        pendingDialogDescribe = describe
                        startHandler.removeMessages(MSG_DEFERRED_WIFI_FAILURE)
                        startHandler.sendEmptyMessageDelayed(
                            MSG_DEFERRED_WIFI_FAILURE,
                            3000
                        )
                        errorMessage = ""
                    }

                    if (status != 0) {
                        val account: String = preferences!!.getString("uid")
                        val token: String = preferences!!.getString("token")
                        // A failure dialog is shown here only for codes other than 0 and 0xff;
                        // 0xff waits for the deferred message or the type-12 event.
                        if (status != 0xff) {
                            dealTempDialog(describe, errorMessage)
                        }
                    }
                }
            } else {
                //接收Wifi列表
                startHandler.removeMessages(MSG_WIFI_LIST_TIMEOUT)
                // The list arrives framed, for example "start", "{\"list\":[...", "...]}", "end";
                // the middle packets are joined in order and parsed at "end", so chunk boundaries
                // may fall anywhere.
                if (message == "start") {
                    isRecvData = true
                    stringBuilder = StringBuilder()
                } else if (message == "end") {
                    isRecvData = false
                    val listString = stringBuilder.toString()
                    ToastLog.logDebug(TAG, "WIFI数组:", listString)
                    if (StringUtils.isNotEmpty(listString)) {
                        var jsonObject: JSONObject? = null
                        try {
                            // The outer object is read with org.json and its "list" string with
                            // fastjson. On any failure the exception is logged and wifiList keeps
                            // its previous value.
                            jsonObject = JSONObject(listString)
                            // 获取WiFi列表数组
                            wifiList = JSON.parseArray(
                                jsonObject.getString("list"),
                                WifiListBean::class.java
                            )
                            ToastLog.logDebug(TAG, "数组大小:", wifiList!!.size)
                        } catch (e: Exception) {
                            ToastLog.logDebug(TAG, "解析异常:", e.message)
                            e.printStackTrace()
                        }
                    }
                    // Removing the 50 s scan timeout here keeps it from closing the screen after
                    // the list has arrived; the Wi-Fi form and popup are then shown.
                    startHandler.removeMessages(MSG_SCAN_TIMEOUT)
                    bindState = mStateWifiSetting
                    BindSuccess()
                    // 获取Wifi列表完成
                    dismissProgressDialog()
                    showWifiList()
                } else {
                    // 处理分包传输
                    if (isRecvData) {
                        stringBuilder.append(message)
                    }
                }
            }
        }
    }

    /**
     * Opens LowBatteryDialogActivity with operationType 20; a null title is sent as an empty
     * string so the extra is always present.
     */
    private fun dealTempDialog(deviceSn: String?, result: String?) {
        val intent = Intent(this@CommonBindDev2Activity, LowBatteryDialogActivity::class.java)
        intent.setPackage(this.getPackageName())
        intent.putExtra("operationType", 20)
        if (deviceSn != null) {
            intent.putExtra("bind_fail_title", deviceSn)
        } else {
            intent.putExtra("bind_fail_title", "")
        }
        intent.putExtra("bind_fail_content", result)
        startActivity(intent)
    }

    /** 发送Wifi数据 */
    private fun sendWifiData() {
        if (mBluffClient == null) {
            ToastLog.toastTextWithDuration(this, getString(R.string.bind_wifi_fail), Toast.LENGTH_LONG)
            return
        }
        getProgressDialog(this, R.string.send_wifi_info, true)

        //设置发送wifi超时消息
        startHandler.sendEmptyMessageDelayed(MSG_WIFI_SEND_TIMEOUT, 60000L)

        //蓝牙发送wifi信息json串
        val json = JSONObject()
        try {
            json.put("ssid", wifiAccount)
            json.put("pwd", wifiPassword)
            // 用户昵称
            json.put("user_name", getDeviceName())
            // 设备主ip
            json.put("main_ip", MainIP)
            // 设备辅ip
            json.put("sub_ip", viceIP)
            // 发送时区信息
            json.put("time_zone", DeviceToolsHelper.getTimeZoneString())
            // server_type is added only in test mode.
            if (ServerConfig.isTestMode()) {
                json.put("server_type", 1)
            }
            // -1 means no colony is stored, and then neither key is sent. For example, colony 3
            // sends only "colony", while 7 also sends "colony_addr".
            val colonyId = preferences.getIntOr("colony_id", -1)
            if (colonyId != -1) {
                json.put("colony", colonyId)
                if (colonyId > 5) {
                    json.put("colony_addr", preferences.getStringOr("colony_server", ""))
                }
            }

            // Chinese gives app_lang 0 and every other language gives 1.
            val vCode = if ("zh" == DeviceUtils.getLanguage()) 0 else 1 // zh 是中文语言返回0
            json.put("app_lang", vCode)
            val china = Prefs.isCnMainland()
            // is_overseas is sent only for type 24002, as 1 outside mainland China and 0 inside
            // it.
            if (mAddingDeviceType == 24002) {
                if (!china) {
                    json.put("is_overseas", 1)
                } else {
                    json.put("is_overseas", 0)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // If a put throws, the fields added so far are still serialized and sent.
        val data = json.toString()
        // 日志中不输出Wifi密码
        val logJson = JSONObject(data)
        logJson.remove("pwd")
        ToastLog.logDebug(TAG, "蓝牙发送数据", logJson.toString())
        // This needs a live client. Before a connection, or after disconnectBlue, mBluffClient is
        // null and sendWifiData returns early above.
        mBluffClient!!.write(data.toByteArray(Charsets.UTF_8))
    }

    //蓝牙连接成功后发送获取wifi信息指令
    private fun sendWifiListData() {
        try {
            val request = JSONObject()
            request.put("method", "wifilist")
            val string = request.toString()
            ToastLog.logDebug(TAG, "蓝牙发送数据", string)
            mBluffClient!!.write(string.toByteArray(Charsets.UTF_8))

            //设置WIFi列表获取超时消息
            startHandler.sendEmptyMessageDelayed(MSG_WIFI_LIST_TIMEOUT, 30_000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
