/*
 * Shows the VoIP call plans for one device, lets the user pick one, and turns the pick into a
 * PayBean posted on the EventBus for a pay dialog. loadData asks the base class for plans, and
 * onPlanResult sorts them and checks the first one. A continuous plan then goes through
 * cancelPlan, and a plan priced by receipt goes through requestReceipt. onCancelResult and
 * onReceiptResult both end in openPayDialog. When the dialog calls requestPay, the order body is
 * built from the payBean that openPayDialog left behind, so the two must run in that order.
 * Network and pay callbacks post messages to WeakHandler, which does the UI work on the main
 * looper.
 */
package com.brivaro.doorbell.ui.activity.paidservice.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.bean.CreatOrderBean
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean
import com.brivaro.doorbell.bean.PaidBean
import com.brivaro.doorbell.bean.PayBean
import com.brivaro.doorbell.bean.VoipPhoneBean
import com.brivaro.doorbell.bean.ServicePayPostDataBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity
import com.brivaro.doorbell.ui.activity.paidservice.adapter.PaidServiceAdapter
import com.google.gson.Gson
import app.view.PayRequestTask
import listener.PayCallback
import app.log.ToastLog
import app.http.HttpClient
import app.http.callback.StringCallback
import okhttp3.Call
import org.json.JSONObject
import app.url.ApiUrls
import app.service.PaidServiceFormatter
import org.greenrobot.eventbus.EventBus
import app.db3.BuddyInfoService
import app.event.EventMessage
import app.util.AppHolder
import app.util.DateUtils
import app.util.EmptyChecker
import app.util.EventTrackingManager
import app.util.PopUtils
import app.util.ServerConfig
import java.lang.ref.WeakReference

class PhoneFragment : BasePaidFragment(), PayCallback, BasePaidFragment.PaidActionListener,
    PaidServiceAdapter.OnItemClickListener {
    private lateinit var relPlayVoice: RelativeLayout
    private val gson = Gson()
    private lateinit var agreeBox: CheckBox
    /**
     * Set in loadArguments. It stays null when the fragment has no arguments, and loadData then
     * fails on devRole!!.
     */
    private var devRole: Int? = null
    /**
     * Built by openPayDialog and read by requestPay. requestPay throws if no plan was ever turned
     * into a PayBean.
     */
    private var payBean: PayBean? = null
    private var deviceBid: String? = null
    private lateinit var voice_voip_compare: LinearLayout
    private lateinit var tvUserPay: TextView
    private lateinit var tvAutoPay: TextView
    private lateinit var recVoiceData: RecyclerView
    private lateinit var linPaidRoot: LinearLayout
    private lateinit var tvAutoPayHint: TextView
    private lateinit var loadingDialog: PopUtils
    private lateinit var tv3: TextView
    var phoneContact: VoipPhoneBean? = null
    /**
     * When true, onPayClick opens the renewal activity instead of the pay dialog.
     */
    private var continueRenew: Boolean = false
    private val MSG_REFRESH_PLANS = 1
    private val MSG_LOAD_FAILED = 2
    private val MSG_ALIPAY_RESULT = 0x10
    private val MSG_WECHAT_RESULT = 0x11
    private val MSG_PHONE = 0x12
    /**
     * Plan refreshes, load failures, pay results and phone lookups all reach the UI through this
     * handler on the main looper.
     */
    private val handler = WeakHandler(WeakReference(this))
    /**
     * Mirrors setUserVisibleHint. openPayDialog does nothing while it is false, so only the
     * visible tab posts a PayBean.
     */
    private var userVisibleFlag = false
    /**
     * Only used when couponCode is non-empty. It then replaces the receipt amount in requestPay.
     */
    private var couponMoney = "0"
    private var couponCode: String? = null
    /**
     * The same list instance is handed to the adapter. Each isCheck flag on it marks the selection
     * that openPayDialog and onCancelResult look up.
     */
    private val servicePlans: MutableList<PaidBean.ServicePlansBean> = ArrayList()
    private lateinit var paidServiceAdapterPlan: PaidServiceAdapter
    /**
     * Reply from the receipt request. Its data becomes PayBean.bean and, with points on, the
     * receipt amount.
     */
    private var deductionInfo: IntegralDeductionInfoBean? = null
    private var useIntegral: Boolean = false
    private var prepayTask: PayRequestTask? = null
    /**
     * Kept from requestPay so that onPayResult can pick the message type and onPaymentResult can
     * tag the tracking event.
     */
    private var payMethod: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArguments()
    }

    private fun loadArguments() {
        // Without arguments both fields stay null. With arguments, a missing dev_role reads as 0.
        arguments?.run {
            deviceBid = getString("device_bid")
            devRole = getInt("dev_role", 0)
        }
        Log.e("PLAN", "....." + devRole)

    }

    override fun getLayoutId(): Int {
        // 返回该 Fragment 对应的布局
        return com.brivaro.doorbell.R.layout.fragment_phone_layout
    }

    override fun initViews(view: View?) {

        agreeBox = view!!.findViewById(com.brivaro.doorbell.R.id.cb_choose_agree)
        tvUserPay = view.findViewById(com.brivaro.doorbell.R.id.tv_user_pay)
        tvAutoPay = view.findViewById(com.brivaro.doorbell.R.id.tv_auto_pay)
        relPlayVoice = view.findViewById(com.brivaro.doorbell.R.id.rel_play_voice)
        recVoiceData = view.findViewById(com.brivaro.doorbell.R.id.rec_voice_data)
        linPaidRoot = view.findViewById(com.brivaro.doorbell.R.id.lin_paid_root)
        tvAutoPayHint = view.findViewById(com.brivaro.doorbell.R.id.tv_auto_pay_hint)
        tv3 = view.findViewById(com.brivaro.doorbell.R.id.tv_details)
        relPlayVoice.setOnClickListener { v ->
            openVoipDialogActivity()
        };
        loadingDialog = PopUtils(activity)

        setAutoPayText(tvUserPay, 3)
        tv3.text = Html.fromHtml(getString(R.string.voip_phone_hint2))
        voice_voip_compare = view.findViewById(com.brivaro.doorbell.R.id.voice_voip_compare)
        // The !! on the lookup result throws if this user has no stored record for the device. The
        // comparison view is hidden when that record has no voice scenario.
        var buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(AppHolder.getDoorBellService().getUserName(), deviceBid)
        if (StringUtils.isEmpty(buddyInfo!!.voiceScenario)) {
            voice_voip_compare.visibility = View.GONE
        }

    }

    override fun loadData() {
        // The listener has to be registered before requestPlan so that its reply comes back to
        // this fragment.
        setPaidActionListener(this)
        //单次还是连续计划
        requestPlan("voip", devRole!!, deviceBid!!)
        //设置套餐列表
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The adapter shares servicePlans, so later notifyDataSetChanged calls show changes made
        // to that list in place.
        recVoiceData?.layoutManager = layoutManager
        paidServiceAdapterPlan = PaidServiceAdapter(getContext(), servicePlans, null, "voip", this)
        recVoiceData.adapter = paidServiceAdapterPlan
    }

    override fun onPlanResult(jsonStr: String) {
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                val paidBean = gson.fromJson(jsonStr, PaidBean::class.java)
                // A non-zero code or a null plan list leaves the list unchanged, and no failure
                // toast is shown. Only an empty reply or a parse exception sends MSG_LOAD_FAILED.
                if (paidBean.code == 0) {
                    paidBean.servicePlans?.let {
                        servicePlans.clear()
                        val sortedPlans = sortPlans(it)
                        servicePlans.addAll(sortedPlans)
                        //选中第一个计划
                        for (plan in servicePlans) {
                            plan.isCheck = false
                        }
                        // The first sorted plan is selected by default, and the same
                        // continuous-or-receipt branch as onItemClick starts the price lookup for
                        // it.
                        if (servicePlans.size > 0) {
                            servicePlans[0].isCheck = true
                            val continuousAmount = servicePlans[0].continuousAmount
                            // A null continuousAmount throws here or in sortPlans. The catch below
                            // turns that into MSG_LOAD_FAILED.
                            if (continuousAmount?.toDouble()!! > 0) {
                                cancelPlan("voip", deviceBid.toString())
                            } else {
                                requestReceipt(servicePlans[0].receiptAmount.toString())
                                tvAutoPayHint.visibility = View.GONE
                            }
                        }
                        // The list is changed on whatever thread this callback runs on, but the
                        // adapter is refreshed through the handler on the main looper.
                        handler.sendEmptyMessage(MSG_REFRESH_PLANS)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handler.sendEmptyMessage(MSG_LOAD_FAILED)
            }

        } else {
            handler.sendEmptyMessage(MSG_LOAD_FAILED)
        }
    }

    /**
     * Continuous plans come first, ordered by rising continuousAmount, followed by the rest
     * ordered by length. For example, amounts 20 and 10 plus two one-off plans of length 12 and 3
     * give 10, 20, length 3, length 12.
     */
    private fun sortPlans(plans: MutableList<PaidBean.ServicePlansBean>): List<PaidBean.ServicePlansBean> {
        return plans.filter { it.continuousAmount!!.toDouble() > 0 }
            .sortedBy { it.continuousAmount!!.toDouble() } +
                plans.filter { it.continuousAmount!!.toDouble() <= 0 }.sortedBy { it.length }
    }

    override fun onGiftPlanResult(jsonStr: String) {
        TODO("Not yet implemented")
    }

    /**
     * Parse failures are only printed. In that case deductionInfo keeps its old value and no
     * dialog is opened.
     */
    override fun onReceiptResult(jsonStr: String) {
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                deductionInfo = gson.fromJson(jsonStr, IntegralDeductionInfoBean::class.java)
                openPayDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCancelResult(jsonStr: String) {
        try {
            val json = JSONObject(jsonStr)
            // Any other code leaves the hint and the plan state unchanged, and no dialog is
            // opened.
            if (json.optInt("code") == 0) {
                // The last plan with isCheck set wins. Only one is checked after onPlanResult or
                // onItemClick, so this finds the current selection.
                var planCurrent: PaidBean.ServicePlansBean? = null
                for (plan in servicePlans) {
                    if (plan.isCheck) {
                        planCurrent = plan
                    }
                }
                // A data value of 0 shows the auto-pay hint with the plan's continuous amount in
                // place of %s. Any other value marks the plan as used, and openPayDialog then
                // charges the plain continuous amount.
                if (json.optInt("data") == 0) {
                    tvAutoPayHint.visibility = View.VISIBLE
                    // planCurrent!! throws if nothing is checked. The catch below swallows that,
                    // and no dialog opens.
                    tvAutoPayHint.text = resources.getString(R.string.paid_auto_pay)
                        .replace("%s", planCurrent!!.continuousAmount.toString())
                } else {
                    planCurrent!!.isUsed = true
                    paidServiceAdapterPlan.notifyDataSetChanged()
                    tvAutoPayHint.visibility = View.GONE
                }
                openPayDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPayResult(type: Int) {
        Log.e("pay result", type.toString())
        // Alipay and every other method go through the same handler branch. Only the what value
        // differs, and the pay result code rides in obj.
        val msg = Message()
        if (payMethod == "alipay") {
            msg.what = MSG_ALIPAY_RESULT
        } else {
            msg.what = MSG_WECHAT_RESULT
        }
        msg.obj = type
        handler.sendMessage(msg)
    }

    override fun onPayStart(method: String?) {
    }

    fun onPayClick() {
        // In renewal mode an implicit action is sent, limited to this app's package, together with
        // the device and the plan type.
        if (continueRenew) {
            val intent = Intent("com.brivaro.doorbell.PaidRePayActivity")
            intent.setPackage(activity?.packageName)
            intent.putExtra("device_bid", deviceBid)
            intent.putExtra("dev_role", devRole)
            intent.putExtra("paid_type", "voip")
            startActivity(intent)
        } else {
            openPayDialog()
        }
    }

    /**
     * Pass a null or empty code to turn the coupon off. The money is sent only while a code is
     * set.
     */
    fun setCoupon(code: String?, money: String) {
        couponCode = code
        couponMoney = money
    }

    fun setIntegralUsed(used: Boolean) {
        useIntegral = used
    }

    fun setRenewMode(renew: Boolean) {
        continueRenew = renew
    }

    fun openPayDialog() {
        ToastLog.logError("openDialog", "..phone...$userVisibleFlag")
        if (!isAdded || context == null) return
        if (userVisibleFlag) {
            var plansBean: PaidBean.ServicePlansBean? = null
            // Like onCancelResult, the last checked plan wins. Selection logic keeps exactly one
            // checked.
            for (plan in servicePlans) {
                if (plan.isCheck) {
                    plansBean = plan
                }
            }
            if (plansBean != null) {
                payBean = PayBean()
                payBean?.type = 1
                payBean?.bean = deductionInfo?.data

                // An unused continuous plan charges firstAmount, shown against continuousAmount. A
                // used one charges continuousAmount against totalAmount. For example, first 1 and
                // continuous 15 give payCount 1 and totalCount 15 until isUsed is set.
                if (plansBean.continuousAmount?.toDouble()!! > 0) {
                    if (plansBean.isUsed) {
                        payBean?.payCount = plansBean.continuousAmount
                        payBean?.totalCount = plansBean.totalAmount
                    } else {
                        payBean?.payCount = plansBean.firstAmount
                        payBean?.totalCount = plansBean.continuousAmount
                    }
                    // Continuous plans use the label formatter, while one-off plans use the
                    // duration formatter. Both append callLimit and the monthly hint text.
                    payBean?.title = PaidServiceFormatter.getInstance()?.formatServiceLabel(context, plansBean.lengthUnit, plansBean.length, plansBean.freeLength) + plansBean.callLimit + context?.getString(R.string.item_voice_tc_month_hint)
                    payBean?.isContinue = true
                } else {
                    payBean?.payCount = plansBean.receiptAmount
                    payBean?.totalCount = plansBean.totalAmount
                    payBean?.title = PaidServiceFormatter.getInstance()?.formatServiceDuration(context, plansBean.lengthUnit, plansBean.length, plansBean.freeLength) + plansBean.callLimit + context?.getString(R.string.item_voice_tc_month_hint)
                    payBean?.isContinue = false
                }
                // The range is today joined by a dash to today shifted by the plan's length plus
                // its free length, in its length unit.
                payBean?.limitTime = DateUtils.getInstance().today() + "-" + PaidServiceFormatter.shiftDate(DateUtils.getInstance().today(), plansBean.lengthUnit.toString(), plansBean.length, plansBean.freeLength)
                payBean?.planId = plansBean.planId
                // The event carries the PayBean to whichever subscriber opens the pay dialog.
                // Nothing is shown here directly.
                EventBus.getDefault().post(EventMessage(20034, payBean))
            }
        }
    }

    fun openVoipDialogActivity() {
        val intent1 = Intent("com.brivaro.doorbell.DialogBaseActivity")
        intent1.setPackage(activity?.packageName)
        intent1.putExtra("hint_type", 8)
        intent1.putExtra("video_type", "voip_v2")
        startActivity(intent1)
    }

    override fun onItemClick(position: Int, actionType: Int) {
        // Only actionType 3 changes the selection. Other actions are ignored here.
        if (actionType == 3) {
            for (plan in servicePlans) {
                plan.isCheck = false
            }
            servicePlans[position].isCheck = true
            paidServiceAdapterPlan.notifyDataSetChanged()
            val continuousAmount = servicePlans[position].continuousAmount
            // Unlike onPlanResult, there is no try here, so a null or non-numeric continuousAmount
            // throws out of the click.
            if (continuousAmount?.toDouble()!! > 0) {
                cancelPlan("voip", deviceBid.toString())
            } else {
                val receiptAmount = servicePlans[position].receiptAmount
                requestReceipt(receiptAmount.toString())
                tvAutoPayHint.visibility = View.GONE
            }
        }
    }

    fun requestPhoneContact() {
        val serverIp = ServerConfig.getServerIpNew()
        val uid = getPrefs()?.getString("uid")
        val token = getPrefs()?.getString("token")
        // uid, token and deviceBid are force-unwrapped, so a missing pref or argument throws
        // before any request is sent.
        val url = ApiUrls.deviceBookGetUrl(serverIp, uid!!, token!!, deviceBid!!)

        val callback = object : StringCallback() {
            // Errors are dropped: no dialog and no toast.
            override fun onError(call: Call, e: Exception, id: Int) {}
            override fun onResponse(response: String, id: Int) {
                val gson = Gson()
                // The parsed contact is kept on the fragment. The MSG_PHONE branch reads it back
                // on the main looper.
                phoneContact = gson.fromJson(response, VoipPhoneBean::class.java)
                handler.sendEmptyMessage(MSG_PHONE)
            }
        }

        HttpClient.get()
            .url(url)
            .build()
            .execute(callback)

    }

    /**
     * This is called by the pay dialog after openPayDialog has stored payBean. The receipt amount
     * is settled in three steps: points, then the coupon, then renewal is set from the plan type.
     */
    override fun requestPay(payMethod: String?) {
        this.payMethod = payMethod
        val postData = ServicePayPostDataBean()
        postData.appId = 101
        postData.planId = payBean!!.planId
        postData.payMethod = payMethod
        postData.deviceId = deviceBid
        postData.renewal = 0
        if (useIntegral) {
            // With points on, the server's deduction data gives both the reduced amount and the
            // points used.
            postData.receiptAmount = deductionInfo!!.data.receiptAmount
            val pointBean = ServicePayPostDataBean.PointsBean()
            pointBean.used = payBean!!.bean!!.maxUsablePoints
            pointBean.amount = payBean!!.bean!!.pointsAmount
            postData.points = pointBean
        } else {
            postData.receiptAmount = payBean!!.payCount
        }
        // A coupon overrides any amount set above. For example, payCount "15" with coupon money
        // "10" sends "10".
        if (couponCode != null && couponCode != "") {
            postData.receiptAmount = couponMoney
            postData.couponCode = couponCode
        }
        if (payBean!!.isContinue) {
            postData.renewal = 1
        } else {
            postData.renewal = 0
        }
        val gson = Gson()
        val params = gson.toJson(postData)
        Log.e("pay order", params)
        // The reply comes back through onPaymentResult.
        requestPayment(params)
    }

    override fun onPaymentResult(jsonStr: String) {

        try {
            // The parse or a missing data object throws into the catch, which only prints and
            // shows no toast.
            val orderBean: CreatOrderBean = gson.fromJson(jsonStr, CreatOrderBean::class.java)
            when (orderBean.code) {
                0 -> {//成功
                    EventTrackingManager.getInstance(context).trackEvent("033", "03", "voicecall", payMethod)
                    val orderId = orderBean.data.orderId
                    val prepayData = orderBean.data.prepayData
                    // The prepay task reports to onPayResult through the PayCallback set on the
                    // next line.
                    prepayTask = PayRequestTask(activity, orderId, payMethod)
                    prepayTask?.setCallback(this)
                    prepayTask?.execute(prepayData)
                }

                // 4211 shows the duplicate-purchase text, and 4801 shows the server's own reason.
                4211 -> {//重复购买
                    ToastLog.toastTextWithDuration(activity, resources.getString(R.string.paid_order_double_failed), 1)
                }

                4801 -> {
                    ToastLog.toastTextWithDuration(activity, orderBean.reason, 1)
                }

                4806, 10001 -> {
                    //不提示
                }

                else -> {
                    ToastLog.toastTextWithDuration(activity, resources.getString(R.string.paid_order_failed), 1)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun openLowBatteryDialog(type: Int, userName: String?) {
        val intent1 = Intent(activity,LowBatteryDialogActivity::class.java)
        // Called with 1 and the contact name when the device book has one. Otherwise it gets 0 and
        // an empty name.
        intent1.putExtra("username", userName)

        intent1.setPackage(activity?.packageName)
        intent1.putExtra("operationType", 29)
        intent1.putExtra("bid", deviceBid)
        intent1.putExtra("enter_type", type)
        startActivity(intent1)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisibleFlag = isVisibleToUser
    }

    /**
     * 处理来自不同地方的消息的Handler
     * Handler for processing messages from different places
     */
    inner class WeakHandler(private val wrActivity: WeakReference<PhoneFragment>) : Handler(Looper.getMainLooper()) { // 指定处理消息的 Looper

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only the refresh branch reads from payFragment. The other branches call the
            // enclosing fragment directly.
            val payFragment = wrActivity.get()
            when (msg.what) {
                MSG_PHONE -> {
                    // The MSG_PHONE branch only acts when the contact bean is non-empty. An empty
                    // data string still opens the dialog, in mode 0.
                    if (!EmptyChecker.isEmpty(phoneContact)) {
                        val userName: String = phoneContact!!.data
                        if ("" == userName) {
                            openLowBatteryDialog(0, "")
                        } else {
                            openLowBatteryDialog(1, userName)
                        }
                    }
                }

                MSG_REFRESH_PLANS -> payFragment?.paidServiceAdapterPlan?.notifyDataSetChanged()
                MSG_LOAD_FAILED -> ToastUtils.showShort(R.string.paid_get_failed)
                MSG_ALIPAY_RESULT, MSG_WECHAT_RESULT -> {
                    // 6001 and 4000 open the result dialog with true. 8000, 9000 and 6004 call
                    // saveUserInfo. 6002 and 5000 show their own toasts, and every other code
                    // shows the generic pay-exception toast.
                    when (msg.obj as Int) {
                        6001 -> openPayResultDialog(true)
                        4000 ->
                            openPayResultDialog(true)

                        6002 -> //网络连接出错
                            ToastLog.toastShortRes(activity, R.string.service_plan_net_error)

                        8000, 9000, 6004 ->
                            saveUserInfo()

                        5000 -> //重复请求
                            ToastLog.toastShortRes(activity, R.string.service_plan_repeat)

                        else -> ToastLog.toastShortRes(activity, R.string.service_plan_order_pay_exception)
                    }
                }
            }
        }
    }
}
