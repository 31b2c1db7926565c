/*
 * Runs a firmware upgrade of a device through the phone's connection to the device's own Wi-Fi
 * access point. On create it asks for storage permission. Once granted, it downloads one or two
 * images into a private "bin" directory, either from fixed server paths chosen by device type or
 * from URLs in a JSON descriptor fetched first, and then sets downloadDone. The button checks that
 * the phone has joined the device's access point and opens a TCP socket to the DHCP gateway.
 * TcpListener then sends an "ota_upg" request, checks the chosen image against the reply and
 * streams it in 1024-byte chunks on a background thread, while MyHandler polls bytesSent into the
 * progress bar and finishes the screen when the bar's maximum is reached.
 */
package com.brivaro.doorbell.ui.activity.device.tool

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import app.doorbell.util.FileHelper
import app.log.ToastLog
import app.url.ApiUrls
import app.url.PermissionConstants
import app.util.DeviceToolsHelper
import app.util.EmptyChecker
import app.util.InputDialogManager
import app.util.PermissionHelper
import app.util.PictureUtils
import app.util.ServerConfig
import app.util.SocketManager
import app.util.StringUtils2
import socket.SocketCallback
import app.wifi.NetworkUtils
import byteutil.ByteArrayUtils

import com.brivaro.doorbell.R
import com.brivaro.doorbell.R as CommonR
import com.brivaro.doorbell.bean.DeviceUpdateBean
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.google.gson.Gson

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.buffer
import okio.sink

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.concurrent.thread

class UpdateDeviceActivity : BaseActivity() {

    /**
     * Fetched in init(); connectToGateway and isConnectedToDeviceAp force-unwrap it, so they
     * depend on init having run first.
     */
    private var wifiManager: WifiManager? = null
    /**
     * The "bin" folder under filesDir where downloaded images are written; MyHandler clears it
     * once the upload completes.
     */
    private var binDir: File? = null
    /**
     * Image saved under the name "aa"; set only by a successful binary download, and
     * force-unwrapped by TcpListener and sendOtaUpgradeRequest.
     */
    private var fileA: File? = null
    private var fileB: File? = null
    /**
     * Message code for the one-second access point poll; msgUpdateProgress drives the 500 ms
     * progress poll, and code 16 (sent from download paths) only dismisses the loading dialog.
     */
    private val msgCheckWifi = 10
    private val msgUpdateProgress = 11
    /**
     * Parsed from the JSON descriptor in downloadFile request type 1; stays null for device types
     * whose images come from fixed paths.
     */
    private var deviceUpdateBean: DeviceUpdateBean? = null

    private val handler = MyHandler(this)
    private var autoConBtn: Button? = null
    private var wifiNameView: TextView? = null
    private var wifiPasswordView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var progressLayout: LinearLayout? = null
    private var gatewayIp = ""
    private var scanResult: String? = null

    /**
     * Expected byte lengths of images A and B. verifyDownloadedFile compares them with the file
     * length and uses them as the progress maximum.
     */
    var sizeA = 0
    var sizeB = 0
    /**
     * Set when the descriptor lists a URL ending in "a.bin" or "b.bin", respectively.
     */
    private var hasFileA = false
    private var hasFileB = false
    /**
     * Written on the OkHttp callback thread after an image file is written, and read by the button
     * click to decide whether an upgrade may start.
     */
    var downloadDone = false
    /**
     * Running total of bytes handed to the socket; the upload thread adds to it and MyHandler
     * reads it into the progress bar.
     */
    private var bytesSent = 0
    private var socketPort = 0
    private var tcpListener: TcpListener? = null
    /**
     * Bytes still to send; each call of sendFileChunks cuts its first chunk off the front.
     */
    private var fileBytes = ByteArray(0)

    /**
     * Kept at 1010 unless the launching intent supplies "adding_device_type"; it selects the
     * download, request and reply handling throughout.
     */
    private var deviceType = 1010

    /**
     * Handler() with no looper binds to the thread that builds it, which is the main thread
     * because it is a field initializer. The activity is held weakly, so delayed messages still
     * queued do not keep a finished screen alive.
     */
    class MyHandler(activity: UpdateDeviceActivity) : Handler() {

        private var tag = "UpdateDeviceActivity_MyHandler"
        private val activityRef: WeakReference<UpdateDeviceActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null) {
                val what = msg.what
                // Code 16 is sent when a download fails or its response is rejected, 20 seconds
                // after a download starts writing, and when descriptor parsing throws.
                if (what == 16) {
                    activity.dismissLoadingDialog()
                } else if (what == activity.msgCheckWifi) {
                    // Once connected, the poll stops because nothing is rescheduled, and the
                    // button text changes to "next step".
                    if (activity.checkDeviceApConnection()) {

                        activity.dismissLoadingDialog()

                        activity.autoConBtn?.setText(activity.getString(CommonR.string.next_step))

                    } else {
                        // The flag lives in the companion object, so the loading dialog is shown
                        // at most once per process, not once per screen.
                        if (!isHotspotPromptShown) {
                            isHotspotPromptShown = true
                            activity.showLoadingDialog(activity, -1, true)
                        }

                        activity.autoConBtn?.setText(activity.getString(CommonR.string.bind_process_btn_set_wifi))

                        // Re-posts itself every second until the phone is on the device's access
                        // point or the activity is gone.
                        activity.handler.sendEmptyMessageDelayed(activity.msgCheckWifi, 1000)
                    }
                } else if (what == activity.msgUpdateProgress) {
                    activity.progressBar?.setProgress(activity.bytesSent)
                    // The maximum comes from verifyDownloadedFile; once it is reached, polling
                    // stops and cleanup is scheduled instead of another tick.
                    if (activity.bytesSent >= activity.progressBar?.max!!) {
                        ToastLog.toastTextWithDuration(activity, activity.getString(CommonR.string.hc_upgrade_complete), Toast.LENGTH_LONG)
                        // Waits 3 seconds so the completion toast is visible, then deletes the
                        // downloaded images and closes the screen.
                        activity.handler.postDelayed({
                            val dir = activity.binDir
                            FileHelper.clearDirectory(dir!!.absolutePath)
                            activity.finish()
                        }, 3000)
                    } else {
                        activity.handler.sendEmptyMessageDelayed(activity.msgUpdateProgress, 500)
                    }
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ")
            }
        }
    }

    private var tag = "UpdateDeviceActivity"

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout must be set before init(), which looks up the views, and readIntentExtras
        // must run before the permission request, because deviceType goes into the check URL.
        setContentLayout(R.layout.activity_update_device)
        initTitleBar()
        readIntentExtras()
        init()
        requestStoragePermission(PermissionConstants.PERMISSIONS_SD_RECORD_WRITE_STORAGE_33, this.deviceType, 1)
    }

    fun readIntentExtras() {
        deviceType = intent.getIntExtra("adding_device_type", 1010)
        Log.d(tag, "current device role:$deviceType")
        scanResult = intent.getStringExtra("scan_result")
    }

    private fun init() {

        wifiManager = if (wifiManager == null) {
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        } else {
            wifiManager!!
        }

        val file = File(filesDir, "bin")
        binDir = file
        if (!file.exists()) {
            file.mkdir()
        }

        autoConBtn = findViewById(R.id.bind_process_auto_con_hotspot_btn_vl0)
        wifiNameView = findViewById(R.id.tv_wifi_name)
        wifiPasswordView = findViewById(R.id.tv_wifi_password)
        progressBar = findViewById(R.id.progressBar)
        progressLayout = findViewById(R.id.lin_progress)

        wifiNameView?.setText(Html.fromHtml(resources.getString(CommonR.string.e1_ap_hint6)))
        wifiPasswordView?.setText(Html.fromHtml(resources.getString(CommonR.string.e1_ap_hint7)))

        /**
         * 进行操作，升级按钮点击事件
         */
        autoConBtn?.setOnClickListener {
            // Until a download has written its file, clicks only show a wait message.
            if (downloadDone) {
                if (checkDeviceApConnection()) {
                    // Fixed-path types can start at once, while other types need a parsed
                    // descriptor first, because the request size and version check come from it.
                    when (deviceType) {
                        1025,
                        1016,
                        1044,
                        1034,
                        1024,
                        1030,
                        1038,
                        1043,
                        1039,
                        1032,
                        1031,
                        1045,
                        1033,
                        1026,
                        1027,
                        1028,
                        1035 -> {
                            progressLayout?.visibility = View.VISIBLE
                            // Progress polling starts 500 ms ahead; connectToGateway starts the
                            // socket, and every later step happens in TcpListener callbacks.
                            handler.sendEmptyMessageDelayed(msgUpdateProgress, 500)
                            connectToGateway()
                        }

                        else -> {
                            if (EmptyChecker.isEmpty(deviceUpdateBean)) {
                                ToastLog.toastTextWithDuration(
                                    this,
                                    getString(CommonR.string.hc_data_parse_failed),
                                    Toast.LENGTH_LONG
                                )
                            } else {
                                progressLayout?.visibility = View.VISIBLE
                                handler.sendEmptyMessageDelayed(msgUpdateProgress, 500)
                                connectToGateway()
                            }
                        }
                    }
                } else {
                    // When the phone is not on the device's access point, it starts the one-second
                    // poll and opens the system Wi-Fi settings, so the button text updates when
                    // the user comes back connected.
                    handler.sendEmptyMessageDelayed(msgCheckWifi, 1000)
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            } else {
                ToastLog.toastTextWithDuration(this, "正在校验文件，请稍等...", Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * 请求升级接口
     */
    private fun onPermissionResult(urlString: String, readWriteFlag: Int, result: Boolean) {
        // readWriteFlag actually receives the device type from requestStoragePermission.
        // Fixed-path types download their images directly, and all others first fetch urlString as
        // a JSON descriptor (request type 1). On denial, a two-button dialog appears: a click with
        // index 0 opens the app settings, and any click dismisses it.
        if (result) {
            ToastLog.logDebug(tag, "以获取权限$urlString")
            showLoadingDialog(this, CommonR.string.device_downloading, true)
            when (readWriteFlag) {
                1016,
                1030,
                1038,
                1039,
                1043,
                1044,
                1024,
                1025,
                1026,
                1027,
                1028,
                1032,
                1033,
                1034,
                1035 ->

                    downloadFirmware()

                else -> {
                    downloadFile(urlString, 1, "")
                }
            }
        } else {
            try {
                val dialogMsgResId = CommonR.string.sd_permiss_req_log
                InputDialogManager.getInstance(this).setClickListener(DialogInterface.OnClickListener { dialogInterface, i ->
                    if (i == 0) {
                        DeviceToolsHelper.openAppSettings(this)
                    }
                    dialogInterface.dismiss()
                })
                InputDialogManager.getInstance(this).showDialogTwoButtons(
                    this,
                    dialogMsgResId,
                    CommonR.string.dialog_permission_set_up,
                    CommonR.string.dialog_permission_cancel
                )
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }


    /**
     * 判断当前设备类型进行下载
     */
    fun downloadFirmware() {

        // The three two-image types set both sizes to the same constant and fetch "_A" and "_B"
        // files into "aa" and "bb". The single-image types fetch one file into "aa" and leave
        // sizeA to be read from that file's length in TcpListener. Downloads are asynchronous, so
        // A and B can finish in either order.
        when (deviceType) {
            1025 -> {
                sizeA = 1949696
                sizeB = 1949696
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VM2C_A.bin", 2, "aa")
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VM2C_B.bin", 2, "bb")
            }

            1016 -> {
                sizeA = 1949696
                sizeB = 1949696
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VL4_A.bin", 2, "aa")
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VL4_B.bin", 2, "bb")
            }

            1034 -> {
                sizeA = 1949696
                sizeB = 1949696
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VM2CN_A.bin", 2, "aa")
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VM2CN_B.bin", 2, "bb")
            }

            1024 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VM5.bin", 2, "aa")
            }

            1030 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VM5NT.bin", 2, "aa")
            }

            1044 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VL7.bin", 2, "aa")
            }

            1039 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VL5_NT_AI.bin", 2, "aa")
            }

            1038 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VL5AI.bin", 2, "aa")
            }

            1043 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VL10.bin", 2, "aa")
            }

            1033 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VL8.bin", 2, "aa")
            }

            1032 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VM5SC.bin", 2, "aa")
            }

            1027 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_SD38.bin", 2, "aa")
            }

            1026 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_SD28.bin", 2, "aa")
            }

            1028 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VM10.bin", 2, "aa")
            }
            1035 -> {
                downloadFile(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/OTA_VM12.bin", 2, "aa")
            }

            else -> {

                // Reached for descriptor-based types such as 1021. The method picks the first of
                // url..url4 that ends in "a.bin", ignoring case, for image A, and separately the
                // first that ends in "b.bin" for image B. For example, url "X_A.bin" and url2
                // "X_B.bin" put url and size into "aa", and url2 and size2 into "bb".
                if (deviceUpdateBean?.upgrade?.url!!.lowercase(Locale.getDefault()).endsWith("a.bin")) {
                    hasFileA = true
                    sizeA = deviceUpdateBean?.upgrade!!.size
                    downloadFile(deviceUpdateBean?.upgrade!!.url, 2, "aa")
                } else if (deviceUpdateBean?.upgrade?.url2!!.lowercase(Locale.getDefault()).endsWith("a.bin")) {
                    hasFileA = true
                    sizeA = deviceUpdateBean?.upgrade!!.size2
                    downloadFile(deviceUpdateBean?.upgrade!!.url2, 2, "aa")
                } else if (deviceUpdateBean?.upgrade?.url3!!.lowercase(Locale.getDefault()).endsWith("a.bin")) {
                    hasFileA = true
                    sizeA = deviceUpdateBean?.upgrade!!.size3
                    downloadFile(deviceUpdateBean?.upgrade!!.url3, 2, "aa")
                } else if (deviceUpdateBean?.upgrade?.url4!!.lowercase(Locale.getDefault()).endsWith("a.bin")) {
                    hasFileA = true
                    sizeA = deviceUpdateBean?.upgrade!!.size4
                    downloadFile(deviceUpdateBean?.upgrade!!.url4, 2, "aa")
                }
                if (deviceUpdateBean?.upgrade?.url!!.lowercase(Locale.getDefault()).endsWith("b.bin")) {
                    hasFileB = true
                    sizeB = deviceUpdateBean?.upgrade!!.size
                    downloadFile(deviceUpdateBean?.upgrade!!.url, 2, "bb")
                } else if (deviceUpdateBean?.upgrade?.url2!!.lowercase(Locale.getDefault()).endsWith("b.bin")) {
                    hasFileB = true
                    sizeB = deviceUpdateBean?.upgrade!!.size2
                    downloadFile(deviceUpdateBean?.upgrade!!.url2, 2, "bb")
                } else if (deviceUpdateBean?.upgrade?.url3!!.lowercase(Locale.getDefault()).endsWith("b.bin")) {
                    hasFileB = true
                    sizeB = deviceUpdateBean?.upgrade!!.size3
                    downloadFile(deviceUpdateBean?.upgrade!!.url3, 2, "bb")
                } else if (deviceUpdateBean?.upgrade?.url4!!.lowercase(Locale.getDefault()).endsWith("b.bin")) {
                    hasFileB = true
                    sizeB = deviceUpdateBean?.upgrade!!.size4
                    downloadFile(deviceUpdateBean?.upgrade!!.url4, 2, "bb")
                }
                // The "not found" toast shows if either image is missing, even when the other one
                // is already downloading.
                if (hasFileA && hasFileB) {
                    Log.d("FIND", "a or b find success")
                } else {
                    ToastLog.toastTextWithDuration(
                        this,
                        getString(CommonR.string.hc_upgrade_package_not_found),
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleBar().tvTitleBarText.text = resources.getText(CommonR.string.scan_device_update)
        getTitleBar().tvTitleBarText.setTextColor(resources.getColor(CommonR.color.titlebar_tv_color))
    }

    private fun connectToGateway() {
        //获取dhcp信息
        val dhcpInfo = wifiManager!!.dhcpInfo
        //获取网关ip地址
        val gateway: Int = dhcpInfo.gateway
        //整数转成ip地址
        gatewayIp = formatIpAddress(gateway.toLong())
        // A new listener for each connection attempt; status 0 or -1 from SocketManager decides
        // whether the request is sent or the screen closes.
        tcpListener = TcpListener()
        // While joined to the device's access point, the DHCP gateway is the device itself, and
        // the upgrade is always sent to its fixed port 10001.
        if (!StringUtils2.isEmpty(gatewayIp)) {
            socketPort = 10001
            try {
                ToastLog.logDebug(tag, "Socket 开始创建Socket", gatewayIp)
                SocketManager.getInstance().connect(gatewayIp, socketPort, tcpListener)
            } catch (th: Exception) {
                ToastLog.logDebug(tag, "Socket error", th.message)
                th.printStackTrace()
            }
        } else {
            ToastLog.toastShortMessage(this, getString(CommonR.string.hc_gateway_empty))
        }
    }

    /**
     * dhcpInfo stores the address with the first octet in the lowest byte, so bytes are read from
     * low to high. For example, 0x0101A8C0 gives 192.168.1.1. Masking each byte with 0xff keeps
     * the octets right even if a negative Int was sign-extended to Long.
     */
    fun formatIpAddress(ipLong: Long): String {
        val builder = StringBuffer()
        builder.append(ipLong and 0xffL).append('.')
        builder.append(ipLong shr 8 and 0xffL).append('.')
        builder.append(ipLong shr 16 and 0xffL).append('.')
        builder.append(ipLong shr 24 and 0xffL)
        return builder.toString()
    }

    private fun isConnectedToDeviceAp(): Boolean {
        var isConnected = false
        ToastLog.logDebug("test_ap_mode:", " isConnectedWifiAp() start... ")
        val wifiInfo = wifiManager!!.connectionInfo
        val wifiSSID = wifiInfo.ssid
        if (wifiSSID != null) {
            // The SSID can be reported wrapped in double quotes, so they are stripped before
            // matching. The first name matches as a substring and the second only exactly.
            val ssid = if (wifiSSID.indexOf("\"") != -1) {
                wifiSSID.replace("\"".toRegex(), "")
            } else {
                wifiSSID
            }
            if (ssid.contains("CloudHome-Brivaro-16") || ssid == "E1pro-brivaro"
            ) {
                isConnected = true
            }
        }
        return isConnected
    }

    private fun checkDeviceApConnection(): Boolean {
        ToastLog.logDebug("test_ap_mode:", " judgeConNotTopic() start... ")
        var isGo = false
        // Both checks are needed: Wi-Fi must be connected, and its SSID must be one of the device
        // access point names.
        val wifiOn = NetworkUtils.isWifiConnected(this)
        ToastLog.logDebug("test_ap_mode:", " judgeConNotTopic() wifiConnected: ", wifiOn)
        if (wifiOn && isConnectedToDeviceAp()) {
            ToastLog.logDebug("test_ap_mode:", " wifi热点链接成功！ ")
            isGo = true
        } else {
            ToastLog.logDebug("test_ap_mode:", " isConnectedWifiAp() wifi热点链接失败... ")
            isGo = false
        }
        return isGo
    }

    fun sendOtaUpgradeRequest() {
        // The payload looks like {"method":"ota_upg","size":1949696}. Fixed-path types report the
        // local length of image A, and other types report the descriptor's size. The message is
        // sent even if building the JSON fails.
        val jSONObject = JSONObject()
        try {
            jSONObject.put("method", "ota_upg")
            when (deviceType) {
                1025,
                1034,
                1016,
                1044,
                1024,
                1030,
                1038,
                1043,
                1039,
                1033,
                1032,
                1026,
                1027,
                1028,
                1035 ->
                    jSONObject.put("size", fileA!!.length())
                else ->
                    jSONObject.put("size", deviceUpdateBean?.upgrade?.size)
            }
        } catch (th: JSONException) {
            th.printStackTrace()
        }
        SocketManager.getInstance().sendMessage(jSONObject.toString())
    }

    private fun sendFileChunks() {
        // Each call sends the first 1024 bytes and recurses while more remain, pausing 20 ms
        // between sends. For example, 2500 bytes go out as 1024, 1024 and then 452, and bytesSent
        // grows by 2500.
        val length = fileBytes.size
        Log.d(tag, "当前文件大小$length")
        val sendBytes: ByteArray
        if (length > 1024) {
            bytesSent = bytesSent + 1024
            sendBytes = ByteArrayUtils.subBytes(0, 1024, fileBytes)
            fileBytes = ByteArrayUtils.subBytes(1024, fileBytes.size, fileBytes)
        } else {
            bytesSent = bytesSent + length
            sendBytes = ByteArrayUtils.subBytes(0, length, fileBytes)
        }
        SocketManager.getInstance().sendBytes(sendBytes)
        Thread.sleep(20)
        if (length > 1024) {
            sendFileChunks()
        }
    }

    /**
     * Status 0 means the socket connected, -1 means it failed, and 200 carries a text message from
     * the device.
     */
    inner class TcpListener : SocketCallback {
        override fun onSocketMessage(status: Int, msg: String) {
            when (status) {
                0 -> {
                    sendOtaUpgradeRequest()
                }
                -1 -> {
                    ToastLog.toastTextWithDuration(this@UpdateDeviceActivity, "无法和设备进行连接，请重试！", Toast.LENGTH_LONG)
                    finish()
                }
                200 -> {
                    Log.d("TcpSocketListener", "TcpSocketListener$msg")
                    if (msg.contains("ota_upg_ret")) {
                        val jSONObject = JSONObject(msg)
                        when (deviceType) {
                            1025,
                            1034,
                            1016 -> {
                                // For two-image types, the device's "parttion" field picks the
                                // image: "a" sends A, and any other value sends B.
                                val parttion = jSONObject.getString("parttion")
                                if ("a" == parttion) {
                                    verifyDownloadedFile(fileA!!, sizeA)
                                } else {
                                    verifyDownloadedFile(fileB!!, sizeB)
                                }
                            }

                            1024,
                            1030,
                            1038,
                            1043,
                            1039,
                            1033,
                            1032,
                            1026,
                            1027,
                            1028,
                            1035 -> {
                                // For single-image types, the expected size is taken from the file
                                // itself, so the check below only fails when the file is missing.
                                sizeA = fileA!!.length().toInt()
                                verifyDownloadedFile(fileA!!, sizeA)
                            }

                            else -> {
                                // Descriptor-based types upload only when the version reported by
                                // the device, parsed by parseVersion, is lower than the
                                // descriptor's vtext; otherwise a "latest version" toast is shown.
                                val inVersion = PictureUtils.getInstance().parseVersion(jSONObject.getString("version"))
                                val firmVersion = PictureUtils.getInstance().parseVersion(deviceUpdateBean?.upgrade?.vtext)
                                if (inVersion < firmVersion) {
                                    if (deviceType == 1016 || deviceType == 1021) {
                                        val parttion = jSONObject.getString("parttion")
                                        if ("a" == parttion) {
                                            verifyDownloadedFile(fileA!!, sizeA)
                                        } else {
                                            verifyDownloadedFile(fileB!!, sizeB)
                                        }
                                    } else {
                                        verifyDownloadedFile(fileA!!, sizeA)
                                    }
                                } else {
                                    ToastLog.toastTextWithDuration(this@UpdateDeviceActivity, "当前设备版本已经是最新了！", Toast.LENGTH_LONG)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 校验本地文件大小，一致则开始传输
     */
    fun verifyDownloadedFile(file: File, expectedSize: Int) {
        // Setting the progress maximum to the expected size is what lets MyHandler detect
        // completion when bytesSent reaches it. A missing file or a length mismatch shows a toast
        // and closes the screen.
        progressBar?.max = expectedSize
        Log.d(tag, "file size network...$expectedSize")
        if (!file.exists()) {
            ToastLog.toastTextWithDuration(this, "文件下载失败，请重新扫码下载！", Toast.LENGTH_LONG)
            finish()
        } else {
            Log.d(tag, "file size local...${file.length().toInt()}")
            if (file.length().toInt() == expectedSize) {
                startUpload(file)
            } else {
                ToastLog.toastTextWithDuration(this, "文件大小异常，请重新扫码下载", Toast.LENGTH_LONG)
                finish()
            }
        }
    }

    private fun startUpload(file: File) {
        // Reading the file and sending it both run off the main thread, because sendFileChunks
        // sleeps between chunks.
        thread {
            val inStream = FileInputStream(file)
            fileBytes = ByteArray(inStream.available())
            inStream.read(fileBytes)
            sendFileChunks()
        }
    }

    /**
     * Request type 1 parses a JSON descriptor into deviceUpdateBean and then starts the image
     * downloads. Request type 2 saves the body to binDir under "aa" or "bb". Both run on OkHttp's
     * callback thread, which is why the loading dialog is closed by posting message 16 rather than
     * directly.
     */
    fun downloadFile(
        fileUrl: String, requestType: Int,
        filename: String
    ) {
        Log.d(tag, "parseNetWorkData$fileUrl")
        val call = OkHttpClient().newCall(Request.Builder().url(fileUrl).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.sendEmptyMessage(16)
                ToastLog.logDebug(tag, "parseNetWorkData onFailure" + e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                when (requestType) {
                    1 -> {
                        val result = response.body?.string()
                        ToastLog.logDebug(tag, "parseNetWorkData result" + result)
                        try {
                            val gson = Gson()
                            deviceUpdateBean = gson.fromJson(result, DeviceUpdateBean::class.java)
                            when (deviceType) {
                                1016,
                                1025,
                                1034,
                                1024,
                                1033,
                                1030,
                                1044,
                                1038,
                                1043,
                                1039,
                                1032,
                                1021,
                                1026,
                                1027,
                                1028,
                                1035 ->
                                    downloadFirmware()

                                else -> {
                                    // Types outside the list download only the descriptor's main
                                    // url as image A, with its size as sizeA.
                                    sizeA = deviceUpdateBean?.upgrade!!.size
                                    downloadFile(deviceUpdateBean?.upgrade!!.url, 2, "aa")
                                }
                            }
                        } catch (th: Exception) {
                            handler.sendEmptyMessage(16)
                            th.printStackTrace()
                        }
                    }
                    2 -> {
                        // A non-2xx response closes the dialog and the response, and writes no
                        // file.
                        if (!response.isSuccessful) {
                            handler.sendEmptyMessage(16)
                            ToastLog.logDebug(tag, "parseNetWorkData onResponse code" + response.code)
                            response.close()
                            return
                        }
                        // Dismissal is scheduled 20 seconds after the body starts, not when the
                        // write ends.
                        handler.sendEmptyMessageDelayed(16, 20000)
                        val input = response.body?.source()
                        Log.d(tag, "parseNetWorkData onResponse" + input)
                        if ("aa" == filename) {
                            // okio's sink() opens without append, so a leftover file from an
                            // earlier run is overwritten.
                            fileA = File(binDir!!.path + "/" + filename)
                            Log.d(tag, "localFileA path...." + fileA!!.path)
                            fileA!!.createNewFile()
                            val bufferSink = fileA!!.sink().buffer()
                            bufferSink.writeAll(input!!)
                            bufferSink.close()
                        }
                        if ("bb" == filename) {
                            fileB = File(binDir!!.path + "/" + filename)
                            Log.d(tag, "localFileB path...." + fileB!!.path)
                            fileB!!.createNewFile()
                            val bufferSink = fileB!!.sink().buffer()
                            bufferSink.writeAll(input!!)
                            bufferSink.close()
                        }
                        // Set after any type-2 body has been written, whichever file finishes
                        // first.
                        downloadDone = true
                    }
                }
            }
        })
    }

    /**
     * 请求升级接口，请求SD读写权限。
     * @param permissionGroup 权限
     * @param deviceType deviceType
     * @param readWriteFlag 标志位
     */
    fun requestStoragePermission(permissionGroup: Array<String>, deviceType: Int, readWriteFlag: Int) {
        // The check URL combines the server address, device type and readWriteFlag. Permission
        // request code 9001 is used, and the callback forwards deviceType, not readWriteFlag, as
        // the second argument of onPermissionResult.
        val requestUrl = ApiUrls.customerFirmwareCheckUrl(ServerConfig.getServerIp(), deviceType.toString(), readWriteFlag.toString())
        Log.d(tag, "获取配置url$requestUrl")
        PermissionHelper.getInstance()
            .setContext(this)
            .setCallback { result -> onPermissionResult(requestUrl, deviceType, result) }
            .requestPermission(9001, *permissionGroup)
    }

    companion object {

        /**
         * Shared by every instance of the screen for the life of the process and never reset in
         * this class.
         */
        private var isHotspotPromptShown = false
    }
}
