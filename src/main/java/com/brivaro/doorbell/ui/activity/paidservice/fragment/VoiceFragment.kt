/*
 * Runs the voice-call plan purchase screen for one device. loadData asks for plans, and
 * onPlanResult passes them to handlePlans, which reorders them into the shared plans list and
 * checks the first one. Each selection either calls cancelPlan for renewable plans or
 * requestReceipt for one-off plans, and both replies end in openPayDialog. openPayDialog turns the
 * checked plan into a PayBean and posts it on the EventBus. Payment then runs from requestPay to
 * requestPayment, onPaymentResult, PayRequestTask and onPayResult, and ends in PayResultHandler on
 * the main looper, so openPayDialog must have built payBean before requestPay runs.
 */
package com.brivaro.doorbell.ui.activity.paidservice.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.db3.BuddyInfoService
import app.event.EventMessage
import app.log.ToastLog
import app.util.AppHolder
import app.util.DateUtils
import app.util.EventTrackingManager
import app.util.PopUtils

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.bean.CreatOrderBean
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean
import com.brivaro.doorbell.bean.PaidBean
import com.brivaro.doorbell.bean.PaidBean.ServicePlansBean
import com.brivaro.doorbell.bean.PayBean
import com.brivaro.doorbell.bean.ServicePayPostDataBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.paidservice.adapter.PaidServiceAdapter
import com.google.gson.Gson

import app.view.PayRequestTask

import listener.PayCallback

import app.service.PaidServiceFormatter

import java.lang.ref.WeakReference

import org.json.JSONObject

import org.greenrobot.eventbus.EventBus
class VoiceFragment : BasePaidFragment(), PayCallback, BasePaidFragment.PaidActionListener,
    PaidServiceAdapter.OnItemClickListener {

    /**
     * Set only by setUserVisibleHint; while it is false, openPayDialog returns early, so replies
     * that arrive for a hidden tab post no pay event.
     */
    private var visibleToUser: Boolean = false
    /**
     * Read from the "device_bid" argument; initViews, loadData and the pay request use it, and
     * loadData fails with !! when it is missing.
     */
    private var deviceBid: String? = null

    private var devRole: Int? = null
    private lateinit var agreeCheckBox: CheckBox
    private lateinit var userPayView: TextView
    private lateinit var autoPayView: TextView
    private lateinit var playVoiceLayout: RelativeLayout
    private lateinit var voiceRecycler: RecyclerView
    private lateinit var paidRootLayout: LinearLayout
    private lateinit var voipCompareLayout:LinearLayout
    private lateinit var autoPayHintView: TextView
    private lateinit var planAdapter: PaidServiceAdapter

    /**
     * The adapter receives this same list instance in initPlanList, so handlePlans clears and
     * refills it in place; the item with isCheck set is the current selection.
     */
    private var plans: MutableList<ServicePlansBean> = ArrayList()

    /**
     * Rebuilt by openPayDialog for the checked plan; requestPay dereferences it with !!, so it
     * must already exist when the user picks a pay method.
     */
    private var payBean: PayBean? = null
    /**
     * Comes from the receipt reply for one-off plans and is reset to null when a renewable plan is
     * selected, so openPayDialog then puts a null bean into payBean.
     */
    private var integralInfo: IntegralDeductionInfoBean? = null
    private val gson = Gson()
    /**
     * Set from outside through setUseIntegral; requestPay attaches points only when this is true
     * and integralInfo is non-null.
     */
    private var useIntegral: Boolean = false
    private var payTask: PayRequestTask? = null
    /**
     * Holds the type string passed to requestPay; onPaymentResult and onPayResult read it later to
     * track the event, build PayRequestTask and choose the handler message code.
     */
    private var payMethod: String? = null
    private var rePayMode: Boolean = false
    private var payDialog: PopUtils? = null
    /**
     * A non-empty code makes requestPay send couponMoney as the receipt amount.
     */
    private var couponCode: String? = null

    /**
     * Message codes for PayResultHandler: one for a plan list refresh, one for a load failure, and
     * two for a pay result depending on payMethod.
     */
    private val msgRefreshPlans = 1
    private val msgLoadFailed = 2
    private val msgPayAlipay = 16  // 支付宝支付
    private val msgPayWechat = 17  // 微信支付

    /**
     * handleMessage runs on the main looper, so adapter refreshes and toasts happen on the UI
     * thread whichever thread sends the message.
     */
    private val handler = PayResultHandler(WeakReference<VoiceFragment>(this))

    /**
     * Stays "0" until onCouponSelected supplies an amount; it is used only together with a
     * non-empty couponCode.
     */
    private var couponMoney = "0"

    override fun getLayoutId(): Int {
        return com.brivaro.doorbell.R.layout.fragment_voice_layout
    }

    override fun initViews(view: View?) {
        agreeCheckBox = view?.findViewById(com.brivaro.doorbell.R.id.cb_choose_agree)!!
        userPayView = view.findViewById(com.brivaro.doorbell.R.id.tv_user_pay)
        autoPayView = view.findViewById(com.brivaro.doorbell.R.id.tv_auto_pay)
        playVoiceLayout = view.findViewById(com.brivaro.doorbell.R.id.rel_play_voice)
        voiceRecycler = view.findViewById(com.brivaro.doorbell.R.id.rec_voice_data)
        paidRootLayout = view.findViewById(com.brivaro.doorbell.R.id.lin_paid_root)
        autoPayHintView = view.findViewById(com.brivaro.doorbell.R.id.tv_auto_pay_hint)
        voipCompareLayout = view.findViewById(com.brivaro.doorbell.R.id.voice_voip_compare)

        playVoiceLayout.setOnClickListener { view -> onPlayVoiceClicked(view) }

        payDialog = PopUtils(activity)
        setAutoPayText(userPayView, 1)

        // Needs a stored buddy record for the current user and deviceBid, because !! throws when
        // none exists; the compare layout stays visible only when sip equals 1.
        val tabService = BuddyInfoService.getInstance()
        val userId = AppHolder.getDoorBellService().userName
        val buddyInfo = tabService.findByUserAndBid(userId, deviceBid)!!
        if (buddyInfo.sip != 1) {
            voipCompareLayout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragments run onCreate before onCreateView, so deviceBid and devRole are already read
        // when the views and data load.
        loadArguments()
    }

    private fun loadArguments() {
        deviceBid = arguments?.getString("device_bid")
        // Defaults to 0 when the argument is missing, so the devRole!! in loadData only fails if
        // arguments itself is absent.
        devRole = arguments?.getInt("dev_role", 0)
        Log.e("PLAN", "....." + devRole)
    }

    override fun loadData() {
        // The listener is registered before the plan request goes out.
        setPaidActionListener(this@VoiceFragment)
        requestPlan("voicecall", devRole!!, deviceBid!!)
        initPlanList()
    }

    private fun onPlayVoiceClicked(view: View) {
        startDialogActivity()
    }

    /**
     * A plan with continuousAmount above zero counts as renewable: its old points info is dropped
     * and cancelPlan is queried. Otherwise the receipt is requested with its receiptAmount. For
     * example, "9.9" takes the first branch and "0" takes the second.
     */
    private fun selectPlan(pos: Int) {
        val plan = plans[pos]
        if (plan.continuousAmount?.toDouble()!! > 0) {
            integralInfo = null
            cancelPlan("voicecall", deviceBid.toString())
        } else {
            requestReceipt(plan.receiptAmount.toString())
            autoPayHintView.visibility = View.GONE
        }
    }

    private fun initPlanList() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        voiceRecycler.layoutManager = manager
        // Passing this as the click listener sends taps to onItemClick.
        planAdapter = PaidServiceAdapter(context, plans, null, "voice", this)
        voiceRecycler.adapter = planAdapter
    }

    /**
     * When code is 0, a data value of 0 shows the auto-pay hint, and any other value marks the
     * checked plan as used. openPayDialog runs for every code, but a JSON parse exception skips
     * it.
     */
    override fun onCancelResult(result: String) {
        try {
            val json = JSONObject(result)
            val code = json.optInt("code")
            if (code == 0) {
                var targetPlan: ServicePlansBean? = null
                for (plan in plans) {
                    if (plan.isCheck) {
                        targetPlan = plan
                    }
                }
                if (json.optInt("data") == 0) {
                    autoPayHintView.visibility = View.VISIBLE
                    // The "%s" in the string resource is replaced by the plan's continuousAmount;
                    // for example, 9.9 shows up as the amount in the hint.
                    val hint = resources.getString(R.string.paid_auto_pay)
                    // targetPlan is the last checked plan; refreshSelection and onItemClick
                    // keep exactly one checked, so it is non-null when plans is not empty.
                    autoPayHintView.text = hint.replace("%s", targetPlan!!.continuousAmount.toString())
                } else {
                    // isUsed makes openPayDialog charge continuousAmount as the pay amount, not
                    // firstAmount.
                    targetPlan!!.isUsed = true
                    planAdapter.notifyDataSetChanged()
                    autoPayHintView.visibility = View.GONE
                }
            }
            openPayDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only stores the values; requestPay applies them when the order is built.
     */
    override fun onCouponSelected(code: String?, couponMoney: String) {
        this.couponCode = code
        this.couponMoney = couponMoney
    }

    /**
     * An empty reply is ignored, so no pay event is posted, and a parse failure is only printed.
     */
    override fun onReceiptResult(result: String) {
        if (!StringUtils.isEmpty(result)) {
            try {
                integralInfo = gson.fromJson(result, IntegralDeductionInfoBean::class.java)
                openPayDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A parsed reply with a non-zero code or null servicePlans changes nothing and shows no
     * failure toast; only an empty reply or a parse exception reports a load failure.
     */
    override fun onPlanResult(result: String) {
        if (!StringUtils.isEmpty(result)) {
            try {
                val bean = gson.fromJson(result, PaidBean::class.java)
                if (bean.code == 0) {
                    bean.servicePlans?.let { plans ->
                        handlePlans(plans)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                notifyLoadFailed()
            }

        } else {
            notifyLoadFailed()
        }
    }

    override fun onGiftPlanResult(result: String) {
        TODO("Not yet implemented")
    }

    /**
     * Renewable plans (continuousAmount above zero) come first, in ascending order of that amount,
     * followed by plans with an amount of zero or less, in ascending order of length. For example,
     * amounts 19.9, 9.9, 0 and 0 with lengths 12 and 3 for the last two end up as 9.9, 19.9,
     * length 3, length 12.
     */
    private fun handlePlans(items: List<ServicePlansBean>) {
        plans.clear()
        var temp: MutableList<ServicePlansBean> = ArrayList()
        for (item in items) {
            if (item.continuousAmount?.toDouble()!! > 0) {
                temp.add(item)
            }
        }
        if (temp.size > 0) {
            val sort = temp.sortedBy { it.continuousAmount!!.toDouble() }
            temp = sort as MutableList<ServicePlansBean>
        }

        var temp2: MutableList<ServicePlansBean> = ArrayList()
        for (item in items) {
            if (item.continuousAmount?.toDouble()!! <= 0) {
                temp2.add(item)
            }
        }
        if (temp2.size > 0) {
            val sort2 = temp2.sortedBy { it.length }
            temp2 = sort2 as MutableList<ServicePlansBean>
        }

        plans.addAll(temp)
        plans.addAll(temp2)

        // Selecting the first plan here already starts its cancel or receipt request, and the
        // message that follows refreshes the adapter on the main thread.
        refreshSelection()
        handler.sendEmptyMessage(msgRefreshPlans)
    }

    /**
     * Leaves exactly one plan checked, the first one, and leaves none when the list is empty.
     */
    private fun refreshSelection() {
        for (plan in plans) {
            plan.isCheck = false
        }
        if (plans.size > 0) {
            plans[0].isCheck = true
            selectPlan(0)
        }
    }

    private fun notifyLoadFailed() {
        handler.sendEmptyMessage(msgLoadFailed)
    }

    /**
     * Only action 3 changes the selection, and every other action value is ignored. The tapped
     * plan becomes the only checked one and then goes through selectPlan like the initial
     * selection.
     */
    override fun onItemClick(pos: Int, action: Int) {
        if (action == 3) {
            for (plan in plans) {
                plan.isCheck = false
            }
            plans[pos].isCheck = true
            planAdapter.notifyDataSetChanged()
            selectPlan(pos)
        }
    }

    fun setUseIntegral(use: Boolean) {
        this.useIntegral = use
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.visibleToUser = isVisibleToUser
    }

    /**
     * Does nothing unless the fragment is attached and visible. It takes the last checked plan, or
     * posts nothing when none is checked, and fills payBean with amounts, title, validity, plan id
     * and the points data from integralInfo.
     */
    fun openPayDialog() {
        ToastLog.logError("openDialog", "..voice..." + visibleToUser)
        if (!isAdded || context == null) {
            return
        }
        if (!visibleToUser) {
            return
        }
        var current: ServicePlansBean? = null
        for (plan in plans) {
            if (plan.isCheck) {
                current = plan
            }
        }
        current?.let { plan ->
            payBean = PayBean().apply {
                type = 1
                this.bean = integralInfo?.data
            }
            // A renewable plan that has not been used charges firstAmount now with
            // continuousAmount as the total, so firstAmount 1 and continuousAmount 9.9 give
            // payCount 1 and totalCount 9.9. A used plan charges continuousAmount against
            // totalAmount.
            if (plan.continuousAmount?.toDouble()!! > 0) {
                // 设置订阅数据
                if (plan.isUsed) {
                    payBean?.payCount = plan.continuousAmount
                    payBean?.totalCount = plan.totalAmount
                } else {
                    payBean?.payCount = plan.firstAmount
                    payBean?.totalCount = plan.continuousAmount
                }
                // 描述
                val description =
                    PaidServiceFormatter.getInstance()?.formatServiceLabel(context, plan.lengthUnit,
                        plan.length, plan.freeLength)
                val keepTime = plan.callLimit
                val suffix = context?.getString(R.string.item_voice_tc_month_hint)
                // The title joins the formatted length label, the plan's callLimit and the hint
                // string, in that order.
                payBean?.title = description + keepTime + suffix
                payBean?.isContinue = true
            } else {
                // 设置订阅数据
                payBean?.payCount = plan.receiptAmount
                payBean?.totalCount = plan.totalAmount

                // 描述
                val description =
                    PaidServiceFormatter.getInstance()?.formatServiceDuration(context, plan.lengthUnit,
                        plan.length, plan.freeLength)
                val keepTime = plan.callLimit
                val suffix = context?.getString(R.string.item_voice_tc_month_hint)
                payBean?.title = description + keepTime + suffix
                payBean?.isContinue = false
            }
            // 设置有效期
            payBean?.limitTime = DateUtils.getInstance().today() + "-" +
                PaidServiceFormatter.shiftDate(
                    DateUtils.getInstance().today(),
                    plan.lengthUnit.toString(), plan.length, plan.freeLength)

            payBean?.planId = plan.planId
            // Posts the finished payBean on the default EventBus with event id 20034.
            EventBus.getDefault().post(EventMessage(20034, payBean))
        }
    }

    fun startDialogActivity() {
        val intent = Intent("com.brivaro.doorbell.DialogBaseActivity")
        // setPackage limits this action-based intent to activities in the app's own package.
        intent.setPackage(activity?.packageName)
        intent.putExtra("hint_type", 8)
        intent.putExtra("video_type", "voice_v2")
        startActivity(intent)
    }

    /**
     * In re-pay mode it opens the re-pay activity with the device, its role and the "voice" type;
     * otherwise it posts the current plan's pay event again.
     */
    fun jumpToRePay() {
        if (rePayMode) {
            val intent = Intent("com.brivaro.doorbell.PaidRePayActivity")
            intent.setPackage(activity?.packageName)
            intent.putExtra("device_bid", deviceBid)
            intent.putExtra("dev_role", devRole)
            intent.putExtra("paid_type", "voice")
            startActivity(intent)
        } else {
            openPayDialog()
        }
    }

    fun setRePay(rePay: Boolean) {
        this.rePayMode = rePay
    }

    override fun onPayStart(message: String?) {
    }

    /**
     * The receipt amount is chosen in this order: a coupon wins over points, and points win over
     * payBean.payCount. For example, with payCount "9.9", points receipt "8.9" and coupon money
     * "5", the order sends "5" and still attaches the points.
     */
    override fun requestPay(type: String?) {
        payMethod = type
        val data = ServicePayPostDataBean()
        data.let { dataBean ->
            dataBean.appId = 101
            dataBean.planId = payBean!!.planId
            dataBean.payMethod = type
            dataBean.deviceId = deviceBid
            dataBean.renewal = 0
            if (useIntegral && integralInfo != null) {
                dataBean.receiptAmount = integralInfo!!.data.receiptAmount
                ServicePayPostDataBean.PointsBean().let { points ->
                    points.used = payBean!!.bean!!.maxUsablePoints
                    points.amount = payBean!!.bean!!.pointsAmount
                    dataBean.points = points
                }
            } else {
                dataBean.receiptAmount = payBean!!.payCount
            }
            if (couponCode != null && couponCode != "") {
                dataBean.receiptAmount = couponMoney
                dataBean.couponCode = couponCode
            }
            // The renewal flag mirrors payBean.isContinue: 1 for renewable plans and 0 for one-off
            // plans.
            if (payBean!!.isContinue) {
                dataBean.renewal = 1
            } else {
                dataBean.renewal = 0
            }
            val orderData = Gson().toJson(dataBean)
            Log.e("pay order", orderData)
            requestPayment(orderData)
        }
    }

    /**
     * Only code 0 tracks the purchase and starts PayRequestTask with the order id and prepay data;
     * the task reports back through onPayResult. Code 4801 shows the server's reason. Codes 4806
     * and 10001 show nothing, and any other code shows a generic failure toast.
     */
    override fun onPaymentResult(result: String) {
        try {
            val customize = gson.fromJson(result, CreatOrderBean::class.java)
            val code = customize.code
            if (code == 0) {
                EventTrackingManager.getInstance(context).trackEvent("033","03","voicecall",payMethod)
                val orderId = customize.data.orderId
                val prePay = customize.data.prepayData
                payTask = PayRequestTask(activity, orderId, payMethod)
                payTask?.setCallback(this)
                payTask?.execute(prePay)
            } else if (code == 4211) {
                ToastLog.toastTextWithDuration(activity, resources.getString(R.string.paid_order_double_failed), 1)
            } else if (code == 4801) {
                ToastLog.toastTextWithDuration(activity, customize.reason, 1)
            } else if (code != 4806 && code != 10001) {
                ToastLog.toastTextWithDuration(activity, resources.getString(R.string.paid_order_failed), 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The result code goes through the handler as msg.obj, so the dialogs and toasts that follow
     * are shown on the main thread.
     */
    override fun onPayResult(result: Int) {
        Log.e("pay result", result.toString())
        val message = Message()
        if (payMethod === "alipay") {
            message.what = msgPayAlipay
        } else {
            message.what = msgPayWechat
        }
        message.obj = result
        handler.sendMessage(message)
    }

    inner class PayResultHandler(wrActivity: WeakReference<VoiceFragment>) :
        Handler(Looper.getMainLooper()) {

        private val activityRef: WeakReference<VoiceFragment> = wrActivity

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The weak reference is read only to refresh the adapter; the other branches use the
            // enclosing fragment directly.
            val activity = activityRef.get()
            if (msg.what == msgRefreshPlans) {
                activity?.planAdapter?.notifyDataSetChanged()
            } else if (msg.what == msgLoadFailed) {
                ToastUtils.showShort(R.string.paid_get_failed)
            } else if (msg.what == msgPayAlipay || msg.what == msgPayWechat) {
                // msg.obj holds the Int that onPayResult received. Result codes 4000 and 6001 open
                // the result dialog, and 6004, 8000 and 9000 call saveUserInfo.
                val resultStatus = msg.obj as Int
                when (resultStatus) {
                    4000 -> {
                        openPayResultDialog(true)
                    }
                    // 重复订阅
                    5000 -> {
                        ToastLog.toastShortRes(this@VoiceFragment.activity, R.string.service_plan_repeat)
                    }
                    // 已取消支付
                    6001 -> {
                        openPayResultDialog(true)
                    }
                    6002 -> { // 网络错误
                        ToastLog.toastShortRes(this@VoiceFragment.activity, R.string.service_plan_net_error)
                    }
                    6004, 8000, 9000 -> {
                        saveUserInfo()
                    }
                    else -> {
                        ToastLog.toastShortRes(
                            this@VoiceFragment.activity,
                            R.string.service_plan_order_pay_exception
                        )
                    }
                }
            }
        }
    }
}
