/*
 * Gives paid-service fragments a shared way to send payment, plan, gift, receipt and cancel
 * requests through PayRequest, using stored user credentials and a server address. onCreate loads
 * the uid, token, server address and user name, and every request method needs them, so requests
 * are only valid after onCreate has run. Each request passes a numeric operation code, and its
 * callback checks that same code before it forwards the raw response string. Most callbacks
 * forward to a PaidActionListener, while a successful gift claim opens a dialog activity and
 * refreshes the cloud services instead.
 */
package com.brivaro.doorbell.ui.activity.paidservice.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.basemvp.BaseFragment
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity
import app.log.ToastLog
import org.json.JSONObject
import app.request2.PayRequest
import app.storage.SecurePrefs
import app.util.CloudServiceLoader
import app.util.EventTrackingManager
import app.util.PictureUtils
import app.util.Prefs
import app.util.ServerConfig

abstract class BasePaidFragment : BaseFragment() {
    private lateinit var userId: String
    private lateinit var token: String
    private var prefs: SecurePrefs? = null
    private lateinit var serverNoIp: String
    private lateinit var userName: String
    /**
     * Optional; when it is null, results of plan, payment, receipt, gift-plan and cancel requests
     * are dropped.
     */
    private var listener: PaidActionListener? = null

    interface PaidActionListener {
        fun onPlanResult(response: String)
        fun onPaymentResult(response: String)
        fun onReceiptResult(response: String)
        fun onGiftPlanResult(response: String)
        fun onCancelResult(response: String)

    }

    fun getPrefs(): SecurePrefs? {
        return prefs
    }

    fun setPaidActionListener(listener: PaidActionListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The prefs object is created only once and reused on later onCreate calls, but the
        // credentials are read again each time.
        if (prefs == null) {
            prefs = SecurePrefs(getActivity())
        }
        userId = prefs!!.getString("uid")
        token = prefs!!.getString("token")
        serverNoIp = ServerConfig.getServerIpNew()
        userName = Prefs.getUserName()
    }

    /**
     * Operation code 2; the amount string is passed through unchanged.
     */
    fun requestReceipt(receiptAmount: String) {
        PayRequest(
            2,
            serverNoIp,
            userId,
            token,
            receiptAmount,
            PayRequest.PayCallback { operation, response ->
                onReceiptCallback(operation, response)
            }).execute()
    }

    private fun onReceiptCallback(operation: Int, response: String?) {
        // The callback forwards only responses tagged with operation 2, and it asserts the
        // response is non-null before handing it to the listener.
        if (operation == 2 && listener != null) {
            listener!!.onReceiptResult(response!!)
        }
    }

    /**
     * Operation code 1; the role argument comes from PictureUtils.getDeviceRole, using maxAmount,
     * the device id and the stored user name.
     */
    fun requestPlan(planKey: String, maxAmount: Int, devId: String) {
        PayRequest(
            1,
            serverNoIp,
            userId,
            token,
            planKey,
            PictureUtils.getInstance().getDeviceRole(maxAmount,devId,userName),
            PayRequest.PayCallback { operation, response ->
                onPlanCallback(
                    operation,
                    response
                )
            }).execute()
    }

    private fun onPlanCallback(operation: Int, response: String?) {
        if (operation == 1 && listener != null) {
            listener!!.onPlanResult(response!!)
        }
    }

    fun requestGiftPlan(serverName: String, devId: String) {
        ToastLog.logError("获取服务器赠送套餐计划.....", serverName, serverNoIp)
        PayRequest(
            6,
            serverNoIp,
            userId,
            token,
            serverName,
            devId,
            PayRequest.PayCallback { operation, response ->
                onGiftPlanCallback(
                    operation,
                    response
                )
            }).execute()
    }

    private fun onGiftPlanCallback(operation: Int, response: String?) {
        // The response is logged even when no listener is set; only forwarding depends on the
        // listener.
        if (operation == 6) {
            ToastLog.logError("获取服务器赠送套餐计划.....", response)
            if (listener != null) {
                listener!!.onGiftPlanResult(response!!)
            }
        }
    }

    /**
     * 申请套餐
     */
    fun claimGift(obj: String) {
        PayRequest(
            7,
            serverNoIp,
            userId,
            token,
            obj,
            PayRequest.PayCallback { operation, response ->
                onGiftClaimCallback(
                    operation,
                    response
                )
            }).execute()
    }

    /**
     * 申请套餐回调
     */
    private fun onGiftClaimCallback(operation: Int, response: String?) {
        // Operation code 7. An empty or null response returns silently, unparseable JSON is caught
        // and printed, and only a "code" of 0 counts as success; a missing code reads as 0 through
        // optInt.
        if (operation == 7) {
            ToastLog.logError("领取服务器赠送套餐计划.....", response)
            if (StringUtils.isEmpty(response)) {
                return
            }
            try {
                val `object` = JSONObject(response)
                val code = `object`.optInt("code")
                if (code == 0) {
                    // On success, the same tracking event and service refresh as saveUserInfo run,
                    // and the open-service dialog is launched in between.
                    EventTrackingManager.getInstance(getContext()).trackEvent(
                        "034",
                        "03",
                        "",
                        ""
                    )
                    launchPaidActivity()
                    CloudServiceLoader.getInstance()
                        .fetchServices(serverNoIp, userId, token, userName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 申请付款
     */
    fun requestPayment(obj: String) {
        PayRequest(
            3,
            serverNoIp,
            userId,
            token,
            obj,
            PayRequest.PayCallback { operation, response ->
                onPaymentCallback(
                    operation,
                    response
                )
            }).execute()
    }

    /**
     * 申请付款回调
     */
    private fun onPaymentCallback(operation: Int, response: String?) {
        // Operation code 3, forwarded only when a listener is set.
        if (operation == 3 && listener != null) {
            listener!!.onPaymentResult(response!!)
        }
    }

    /**
     * 取消套餐回调
     */
    private fun onCancelCallback(operation: Int, response: String?) {
        // Operation code 4, forwarded only when a listener is set.
        if (operation == 4 && listener != null) {
            listener!!.onCancelResult(response!!)
        }
    }

    /**
     * 取消套餐
     */
    fun cancelPlan(planKey: String, devId: String) {
        PayRequest(
            4,
            serverNoIp,
            userId,
            token,
            planKey,
            devId,
            PayRequest.PayCallback { operation, response ->
                onCancelCallback(
                    operation,
                    response
                )
            }).execute()
    }

    /**
     * Records the tracking event and reloads cloud services with the stored credentials, but does
     * not launch any screen.
     */
    fun saveUserInfo() {
        EventTrackingManager.getInstance(getContext()).trackEvent(
            "034",
            "03",
            "",
            ""
        )
        CloudServiceLoader.getInstance()
            .fetchServices(serverNoIp, userId, token, userName)
    }

    /**
     * 启动开启服务页面
     */
    private fun launchPaidActivity() {
        // Opens LowBatteryDialogActivity with operationType 31, pinned to this app's package.
        val intent = Intent(
            getActivity(),
            LowBatteryDialogActivity::class.java
        )
        intent.setPackage(requireActivity().packageName)
        intent.putExtra("operationType", 31)
        startActivity(intent)
    }

    /**
     * Opens the same dialog activity with operationType 11 and enter_type 2, passing the user name
     * and whether the payment failed.
     */
    fun openPayResultDialog(isFailed: Boolean) {
        val intent = Intent(
            getActivity(),
            LowBatteryDialogActivity::class.java
        )
            .putExtra("username", userName)
            .setPackage(getActivity()?.packageName)
            .putExtra("enter_type", 2)
            .putExtra(
                "is_pay_failed",
                isFailed
            ).putExtra(
                "operationType",
                11
            )
        startActivity(intent)
    }

    /**
     * 设置自动支付方式的文字
     */
    fun setAutoPayText(tv: TextView, type: Int) {
        // Types 0, 1 and 2 pick the cloud, voice and video text; any other value leaves the
        // TextView unchanged.
        when (type) {
            0 -> {
                tv.text = resources.getString(R.string.auto_pay_user_cloud)
            }
            1 -> {
                tv.text = resources.getString(R.string.auto_pay_user_voice)
            }
            2 -> {
                tv.text = resources.getString(R.string.auto_pay_user_video)
            }
        }
    }
}
