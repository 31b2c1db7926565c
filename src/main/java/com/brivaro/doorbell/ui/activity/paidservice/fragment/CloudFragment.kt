/*
 * Shows the cloud-storage purchase screen for one device and turns the chosen plan into a payment
 * order. Plan JSON parsed in onPlanResult is filtered by a minimum rollover day into allPlans,
 * grouped into time tabs in checkTimeList, and narrowed per tab into plans; both RecyclerView
 * adapters are notified after these in-place changes. Choosing a plan calls cancelPlan or
 * requestReceipt, and the cancel and receipt callbacks call updatePayInfo, which builds a PayBean
 * and posts it on EventBus. requestPay reads that PayBean to send the order, and onPaymentResult
 * starts a PayRequestTask; pay result codes go through FragmentHandler on the main looper.
 * readArguments runs in onCreate and must come before initViews and loadData, which dereference
 * deviceBid and devRole.
 */
package com.brivaro.doorbell.ui.activity.paidservice.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.PayCallback
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.bean.CreatOrderBean
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean
import com.brivaro.doorbell.bean.PaidBean
import com.brivaro.doorbell.bean.PaidBean.ServicePlansBean
import com.brivaro.doorbell.bean.PayBean
import com.brivaro.doorbell.bean.ServicePayPostDataBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.entity.PaidOkBean
import com.brivaro.doorbell.ui.activity.paidservice.adapter.PaidServiceAdapter
import com.brivaro.doorbell.ui.activity.paidservice.bean.CheckTimeBean
import com.google.gson.Gson
import app.db3.BuddyInfoService
import app.db3.PaidInfoManager
import app.event.EventMessage
import app.log.ToastLog
import org.json.JSONObject
import app.service.PaidServiceFormatter
import app.view.PayRequestTask
import app.request2.BuryingPointRequest
import app.request2.ShadowSettingsRequest
import app.util.DateUtils
import app.util.EventTrackingManager
import app.util.PopUtils
import app.util.Prefs
import app.util.StringUtils2
import java.lang.ref.WeakReference

class CloudFragment : BasePaidFragment(), PayCallback,
    BasePaidFragment.PaidActionListener, PaidServiceAdapter.OnItemClickListener {

    private var deviceBid: String? = null
    /**
     * Role code from arguments, 0 when the key is absent; the three codes in isSpecialRole switch
     * both the layout and how time tabs are built.
     */
    private var devRole: Int? = null
    /**
     * Set by onGiftPlanResult from the gift data id and sent by the gift-claim click; it stays
     * null until a gift result has been parsed.
     */
    private var detailId: String? = null
    /**
     * When true, initViews reveals the free-trial link that runs startTrial.
     */
    private var isFreeBuy = false
    /**
     * Kept from requestPay so onPaymentResult can track and pay with it and onPayResult can pick
     * the handler message.
     */
    private var payMethod: String? = null
    /**
     * When set, requestPay takes the receipt amount and points from integralDeductionInfo, so a
     * receipt result must already have arrived.
     */
    private var useIntegral: Boolean = false
    /**
     * Changes maxDay in onPlanResult to the device's current rollover day minus one and makes
     * onRenewClick open the repay screen; it must be set before the plan result is parsed.
     */
    private var isRepay: Boolean = false
    /**
     * Filled by onReceiptResult; its data also becomes PayBean.bean in updatePayInfo.
     */
    private var integralDeductionInfo: IntegralDeductionInfoBean? = null
    /**
     * Built only by updatePayInfo; requestPay dereferences it with !!, so paying before a plan and
     * tab were selected while visible throws NullPointerException.
     */
    private var payBean: PayBean? = null
    /**
     * deviceInfo supplies rolloverDay for the repay case; buddyInfo supplies default_rollover_day
     * otherwise, with 0 used when no record is found.
     */
    private var deviceInfo: PaidOkBean? = null
    private var buddyInfo: TabBuddyInfo? = null
    /**
     * Mirrors setUserVisibleHint; updatePayInfo returns early while this is false, so selections
     * made while hidden post no PayBean.
     */
    private var isUserVisible = false
    private var gson = Gson()

    private var couponCode: String? = null
    /**
     * Replaces the receipt amount in requestPay only when couponCode is non-null and non-empty.
     */
    private var couponMoney: String = "0"

    /**
     * Time tabs shown by paidServiceAdapter; the chosen tab has isChoose set, and its day decides
     * which plans are listed.
     */
    private var checkTimeList = mutableListOf<CheckTimeBean>()
    /**
     * Every plan that passed splitPlans, with auto-renewing ones first; filterPlansByDay copies
     * the matching subset into plans.
     */
    private var allPlans = mutableListOf<ServicePlansBean>()
    /**
     * Plans for the chosen tab, shown by paidServiceAdapterPlan; the checked one drives
     * updatePayInfo and onPlanSelected.
     */
    private var plans = mutableListOf<ServicePlansBean>()

    private var payTask: PayRequestTask? = null
    /**
     * Pay-method popup created in initViews with this fragment as its PayCallback and opened by
     * btnPaidCloud.
     */
    private var payDialog: PopUtils? = null
    /**
     * Both adapters are created in loadData, not initViews; clicks with item type 0 are handled as
     * time-tab clicks and type 1 as plan clicks.
     */
    private lateinit var paidServiceAdapter: PaidServiceAdapter
    private lateinit var paidServiceAdapterPlan: PaidServiceAdapter

    private lateinit var agreeCheckBox: CheckBox
    private lateinit var tvUserPay: TextView
    private lateinit var tvAutoPay: TextView
    private lateinit var linPaidRoot: LinearLayout
    private lateinit var recCloudData: RecyclerView
    private lateinit var recCloudTime: RecyclerView
    private lateinit var tvAutoPayHint:TextView
    private lateinit var linPaidUnnormalCloud: LinearLayout
    private lateinit var linPaidNormalCloud: LinearLayout
    private lateinit var btnPaidCloud: Button
    private lateinit var tvHintTitle: TextView
    private lateinit var linFreeVideo: LinearLayout
    private lateinit var tvHintTitleFreeVideo: TextView


    // 定义消息类型
    private val MSG_REFRESH = 1
    /**
     * Handler message codes; onPayResult chooses between the two payment codes by payMethod, and
     * FragmentHandler handles both in one branch.
     */
    private val MSG_LOAD_FAILED = 2
    private val MSG_ALIPAY_RESULT = 16
    private val MSG_WECHAT_RESULT = 17
    /**
     * Runs on the main looper, so toasts and adapter refreshes happen on the UI thread whichever
     * thread sends the message.
     */
    private val handler = FragmentHandler(WeakReference(this))


    override fun getLayoutId(): Int {
        return com.brivaro.doorbell.R.layout.fragment_cloud_layout
    }

    /**
     * Binds views, loads the device records for the current user and wires the click actions;
     * deviceBid must already be set by readArguments.
     */
    override fun initViews(view: View?) {
        // A null view throws here; after this line view is smart-cast to non-null for the
        // remaining lookups.
        agreeCheckBox = view?.findViewById<CheckBox>(com.brivaro.doorbell.R.id.cb_choose_agree)!!
        tvUserPay = view.findViewById(com.brivaro.doorbell.R.id.tv_user_pay)
        tvAutoPay = view.findViewById(com.brivaro.doorbell.R.id.tv_auto_pay)
        linPaidRoot = view.findViewById(com.brivaro.doorbell.R.id.lin_paid_root)
        recCloudData = view.findViewById(com.brivaro.doorbell.R.id.rec_cloud_data)
        recCloudTime = view.findViewById(com.brivaro.doorbell.R.id.rec_cloud_time)
        tvAutoPayHint = view.findViewById(com.brivaro.doorbell.R.id.tv_auto_pay_hint)
        linPaidUnnormalCloud = view.findViewById(com.brivaro.doorbell.R.id.lin_paid_unnormal_cloud)
        linPaidNormalCloud = view.findViewById(com.brivaro.doorbell.R.id.lin_paid_normal_cloud)
        btnPaidCloud = view.findViewById(com.brivaro.doorbell.R.id.btn_paid_cloud)
        tvHintTitle = view.findViewById(com.brivaro.doorbell.R.id.tv_hint_title)
        linFreeVideo = view.findViewById(com.brivaro.doorbell.R.id.lin_free_video)
        tvHintTitleFreeVideo = view.findViewById(com.brivaro.doorbell.R.id.tv_hint_title_free_video)


        // Both lookups use deviceBid, so onCreate must have run readArguments first.
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, Prefs.getUserName())
        deviceInfo = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, Prefs.getUserName(), 3)
        setAutoPayText(tvUserPay, 0)
        payDialog = PopUtils(activity).setPayCallback(this)

        // Roles 24001, 24002 and 24003 show the special layout
        ToastLog.logDebug("=======$devRole")
        // A null devRole is not in the list, so it also gets the normal layout.
        if (devRole !in listOf(24002,24003,24001)){
            linPaidUnnormalCloud.visibility = View.GONE
            linPaidNormalCloud.visibility = View.VISIBLE
        }else{
            linPaidUnnormalCloud.visibility = View.VISIBLE
            linPaidNormalCloud.visibility = View.GONE
        }
        btnPaidCloud.setOnClickListener {
            // Anchors the pay-method popup on the root layout before showing it.
            payDialog?.setAnchorView(linPaidRoot)?.setFocusable(true)?.showPopup(32)
        }
        tvHintTitle.setOnClickListener {
            // The claim body carries detailId from onGiftPlanResult; before a gift result is
            // parsed, detailId is still null.
            val jsonRequest = JSONObject()
            jsonRequest.put("appId", "101")
            jsonRequest.put("detailId", detailId)
            jsonRequest.put("deviceId", deviceBid)
            val jsonString = jsonRequest.toString()
            claimGift(jsonString)

        }
        if (isFreeBuy){
            tvHintTitleFreeVideo.visibility = View.VISIBLE
            linFreeVideo.visibility = View.VISIBLE
        }
        tvHintTitleFreeVideo.setOnClickListener {
            startTrial()
        }
    }
    /**
     * Stores the coupon for the next requestPay; a null or empty code leaves the plan price in
     * use.
     */
    fun setCoupon(code: String?, couponMoney: String) {
        couponCode = code
        this.couponMoney = couponMoney
    }
    /**
     * Registers this fragment as the base class's action listener, requests the cloud plans and
     * the gift plan, and creates both adapters over checkTimeList and plans; a null devRole or
     * deviceBid makes the !! throw.
     */
    override fun loadData() {
        setPaidActionListener(this)
        requestPlan("cloud", devRole!!, deviceBid!!)
        initTimeRecycler()
        initPlanRecycler()
        requestGiftPlan("cloudstorage",deviceBid!!)
    }

    /**
     * Reads the launch arguments; isFreeBuy uses !!, so a fragment created without arguments
     * throws here, and devRole falls back to 0 when only its key is missing.
     */
    private fun readArguments() {
        deviceBid = arguments?.getString("device_bid")
        devRole = arguments?.getInt("dev_role", 0)
        isFreeBuy = arguments?.getBoolean("isFreeBuy", false)!!
        Log.e("isFreeBuy",".....$isFreeBuy")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading arguments here makes deviceBid and devRole ready before initViews and loadData
        // use them.
        readArguments()
    }

    fun setUseIntegral(useIntegral: Boolean) {
        this.useIntegral = useIntegral
    }

    fun setRepay(isRepay: Boolean) {
        this.isRepay = isRepay
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
    }

    /**
     * Builds the order post from the PayBean made by the last updatePayInfo and hands its JSON to
     * requestPayment.
     */
    override fun requestPay(payMethod: String?) {
        this.payMethod = payMethod
        val post = ServicePayPostDataBean()
        // appId is the number 101, parsed from the same text that the gift claim sends as a
        // string.
        post.appId = "101".toInt()
        post.planId = payBean!!.planId
        post.payMethod = payMethod
        post.deviceId = deviceBid
        post.renewal = 0
        // The points path uses the deduction data from onReceiptResult; if useIntegral is set
        // before any receipt arrives, integralDeductionInfo!! throws.
        if (useIntegral) {
            post.receiptAmount = integralDeductionInfo!!.data.receiptAmount
            val points = ServicePayPostDataBean.PointsBean()
            points.used = payBean!!.bean!!.maxUsablePoints
            points.amount = payBean!!.bean!!.pointsAmount
            post.points = points
        } else {
            post.receiptAmount = payBean!!.payCount
        }
        // A coupon replaces the receipt amount
        if (couponCode != null && couponCode!="") {
                // Applied after the points branch, so a coupon overrides even a points-reduced
                // amount while the points block stays in the post; with payCount "9.9" and
                // couponMoney "5", the post carries "5".
                post.receiptAmount = couponMoney
                post.couponCode = couponCode
        }
        // renewal is 1 only for a plan that updatePayInfo marked as continuing, which happens when
        // its continuousAmount is above zero.
        if (payBean!!.isContinue){
            post.renewal = 1
        }else{
            post.renewal = 0
        }


        val orderPost = Gson().toJson(post)
        Log.e("pay order", orderPost)
        requestPayment(orderPost)
    }

    override fun onPayStart(payMethod: String?) {
    }

    /**
     * Forwards the result code through the handler so the UI reaction runs on the main looper;
     * both message codes reach the same branch there.
     */
    override fun onPayResult(code: Int) {
        Log.e("pay result", code.toString())
        val msg = Message()
        if (payMethod === "alipay") {
            msg.what = MSG_ALIPAY_RESULT
        } else {
            msg.what = MSG_WECHAT_RESULT
        }
        msg.obj = code
        handler.sendMessage(msg)
    }

    /**
     * Parses the order reply: code 0 tracks the purchase and starts a PayRequestTask with the
     * order id and prepay data, while other codes show a toast or nothing.
     */
    override fun onPaymentResult(result: String) {
        try {
            val bean = gson.fromJson(result, CreatOrderBean::class.java)
            when (bean.code) {
                0 -> {
                    EventTrackingManager.getInstance(context).trackEvent("033", "03", "cloudstorage", payMethod)
                    val orderId = bean.data.orderId
                    val prepayData = bean.data.prepayData
                    // The task gets this fragment as its callback, and the reference is kept in
                    // payTask.
                    val payTask = PayRequestTask(activity, orderId, payMethod)
                    payTask.setCallback(this)
                    this.payTask = payTask
                    payTask.execute(prepayData)
                }

                10001 -> {
                    // No message shown
                }

                4211 -> {
                    ToastLog.toastTextWithDuration(activity, resources.getString(R.string.paid_order_double_failed), Toast.LENGTH_LONG)
                }

                4806 -> {
                    // No message shown
                }

                4801 -> {
                    ToastLog.toastTextWithDuration(activity, bean.reason, Toast.LENGTH_LONG)
                }

                else -> {
                    ToastLog.toastTextWithDuration(activity, resources.getString(R.string.paid_order_failed), Toast.LENGTH_LONG)
                }
            }
        } catch (e: Exception) {
            // A malformed reply is only logged, and no toast is shown.
            e.printStackTrace()
        }
    }

    /**
     * Reads a JSON reply whose data flag sets the pricing: data 0 shows the auto-pay hint with the
     * renewal price, and any other value marks the plan isUsed so updatePayInfo charges
     * continuousAmount instead of firstAmount.
     */
    override fun onCancelResult(result: String) {
        // An empty reply still refreshes the pay info with the current isUsed flags.
        if (StringUtils.isEmpty(result)) {
            updatePayInfo()
            return
        }
        try {
            val json = JSONObject(result)
            if (json.optInt("code") == 0) {
                // Takes the last checked plan; if none is checked, the !! below throws, the catch
                // logs it, and updatePayInfo is skipped.
                var curPlanBean: ServicePlansBean? = null
                for (bean in plans) {
                    if (bean.isCheck) {
                        curPlanBean = bean
                    }
                }
                if (json.optInt("data") == 0) {
                    tvAutoPayHint.visibility = View.VISIBLE
                    val hint: String = resources.getString(R.string.paid_auto_pay)
                    // For example, a continuousAmount of 9.9 turns the "%s" in the hint into 9.9.
                    tvAutoPayHint.text = hint.replace("%s", curPlanBean!!.continuousAmount.toString())
                } else {
                    curPlanBean!!.isUsed = true
                    paidServiceAdapter.notifyDataSetChanged()
                    tvAutoPayHint.visibility = View.GONE
                }
            }
            updatePayInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the plan list and derives maxDay, the rollover day a plan must exceed to be offered.
     * In repay mode it is the current rolloverDay minus one, so 7 gives 6 and plans from 7 upward
     * stay; otherwise it is the user's default_rollover_day, or 0 without a record.
     */
    override fun onPlanResult(result: String) {
        ToastLog.logDebug("云存储计划", result)
        if (!StringUtils.isEmpty(result)) {

            var servicePlans: MutableList<ServicePlansBean>? = null
            try {
                val bean = gson.fromJson(result, PaidBean::class.java)
                if (bean.code == 0) {
                    val maxDay = if (isRepay) {
                        deviceInfo!!.rolloverDay - 1
                    } else {
                        if (buddyInfo != null) {
                            buddyInfo!!.default_rollover_day
                        } else {
                            0
                        }
                    }
                    // Special roles group plans into two length tabs; other roles get one tab per
                    // distinct rollover day.
                    if (isSpecialRole(devRole!!)) {
                        servicePlans = bean.servicePlans
                        servicePlans?.let {
                            splitPlans(it, maxDay)
                            // These tabs come from every returned plan, including ones splitPlans
                            // dropped by maxDay, whereas the rollover branch applies maxDay
                            // itself.
                            buildTimeList(it)
                        }
                    } else {
                        servicePlans = bean.servicePlans
                        servicePlans?.let {
                            splitPlans(it, maxDay)
                            buildTimeListFromRollover(it, maxDay)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A parse failure shows the load-failed toast; a reply with a nonzero code shows
                // nothing.
                handler.sendEmptyMessage(MSG_LOAD_FAILED)
            }
        } else {
            handler.sendEmptyMessage(MSG_LOAD_FAILED)
        }
    }
    /**
     * In repay mode this opens the repay screen by action name, limited to this app's package;
     * otherwise it re-posts the current selection as a PayBean.
     */
    fun onRenewClick() {
        if (isRepay) {
            val intent = Intent("com.brivaro.doorbell.PaidRePayActivity")
            intent.setPackage(activity?.packageName)
            intent.putExtra("device_bid", deviceBid)
            intent.putExtra("dev_role", devRole)
            intent.putExtra("paid_type", "cloud")
            startActivity(intent)
        } else {
            updatePayInfo()
        }
    }
    /**
     * Fills the gift hint from the reply's quantity and duration and records its id as detailId;
     * an unparsable reply is ignored and the hint stays as it was.
     */
    override fun onGiftPlanResult(result: String) {
        if (StringUtils.isEmpty(result)) {
            return
        }
        try {
            val json = JSONObject(result)
            if (json.optInt("code") == 0) {
                val dataObject = json.optJSONObject("data")
                // If data is absent, the safe call yields null and toString stores the text
                // "null".
                detailId = dataObject?.optInt("id").toString()
                val quantity = dataObject?.optInt("quantity")
                val length = dataObject?.optInt("length")
                val lengthUnit = dataObject?.optString("lengthUnit")

                // Passes 0 in the position where updatePayInfo passes freeLength, so only length
                // and unit shape this text.
                val detailDate = PaidServiceFormatter.formatServiceDuration(requireActivity(),lengthUnit, length, 0)
                var hint: String = getString(R.string.paid_remind_video)
                val args = arrayOf("$quantity", detailDate)
                hint = StringUtils2.format(hint, *args)
                tvHintTitle.visibility = View.VISIBLE
                tvHintTitle.text = hint

            }
        } catch (e:Exception){

        }
    }

    /**
     * Stores the deduction data that requestPay uses when useIntegral is set, then rebuilds the
     * PayBean; an empty reply is ignored.
     */
    override fun onReceiptResult(result: String) {
        if (!StringUtils.isEmpty(result)) {
            try {
                integralDeductionInfo = gson.fromJson(result, IntegralDeductionInfoBean::class.java)
                updatePayInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the PayBean for the checked plan and chosen tab and posts it as EventMessage 20034 on
     * the default EventBus; it does nothing when the fragment is detached, hidden or missing
     * either selection.
     */
    fun updatePayInfo() {
        ToastLog.logDebug("openDialog", "..cloud..$isUserVisible")
        if (!isAdded) return
        if (context == null) {
            return
        }
        if (!isUserVisible) {
            return
        }
        var curPlanBean: ServicePlansBean? = null
        for (bean in plans) {
            if (bean.isCheck) {
                curPlanBean = bean
            }
        }
        var curTimeBean: CheckTimeBean? = null
        for (bean in checkTimeList) {
            if (bean.isChoose) {
                curTimeBean = bean
            }
        }
        if (curPlanBean == null || curTimeBean == null) {
            return
        }
        payBean = PayBean()
        payBean!!.type = 0
        payBean!!.bean = integralDeductionInfo?.data
        // For an auto-renewing plan, the first purchase pays firstAmount with continuousAmount as
        // totalCount, and once isUsed it pays continuousAmount against totalAmount; with
        // firstAmount 1 and continuousAmount 9.9, that is 1 first and 9.9 after.
        if (curPlanBean.continuousAmount?.toDouble()!! > 0) {
            if (curPlanBean.isUsed) {
                payBean!!.payCount = curPlanBean.continuousAmount
                payBean!!.totalCount = curPlanBean.totalAmount
            } else {
                payBean!!.payCount = curPlanBean.firstAmount
                payBean!!.totalCount = curPlanBean.continuousAmount
            }
            // The title is the day-tab string with "%s" replaced, ignoring case, by the tab's day,
            // followed by the plan's formatted length label.
            payBean!!.title = getString(R.string.icloud_set_meal_day).replace("%s", curTimeBean.day.toString(), true) + PaidServiceFormatter.getInstance()
                ?.formatServiceLabel(context,curPlanBean.lengthUnit,curPlanBean.length,curPlanBean.freeLength)
            payBean!!.isContinue = true
        } else {
            // A one-time plan pays receiptAmount with totalAmount as totalCount.
            payBean!!.payCount = curPlanBean.receiptAmount
            payBean!!.totalCount = curPlanBean.totalAmount
            payBean!!.title = getString(R.string.icloud_set_meal_day).replace("%s", curTimeBean.day.toString(), true) + PaidServiceFormatter.getInstance()
                ?.formatServiceDuration(context,curPlanBean.lengthUnit,curPlanBean.length,curPlanBean.freeLength)
            payBean!!.isContinue = false
        }

        // limitTime reads as today, a dash, then today shifted by the plan's length and free
        // length in its unit.
        payBean!!.limitTime =  DateUtils.getInstance().today() + "-" + PaidServiceFormatter.shiftDate(DateUtils.getInstance().today(),curPlanBean.lengthUnit.toString(),curPlanBean.length,curPlanBean.freeLength)
        payBean!!.planId = curPlanBean.planId
        org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage(20034, payBean))
    }

    // Classify plans based on day type
    private fun filterPlansByDay(day: Int) {
        // Rebuilds plans for one tab, then selects its first plan. Special roles: day 1 takes
        // lengths not divisible by 12 and day 2 takes lengths divisible by 12, so lengths 1, 3, 12
        // and 24 split into 1, 3 and 12, 24. Other roles take plans whose rolloverDay equals day.
        plans.clear()
        if (isSpecialRole(devRole!!)) {
            ToastLog.logDebug("=============key=$day")
            for (bean in allPlans) {
                val length = bean.length
                ToastLog.logDebug("====length=====$length")
                if (day == 1 && length % 12 != 0) {
                    plans.add(bean)
                }
                if (day == 2 && length % 12 == 0) {
                    plans.add(bean)
                }
            }
            ToastLog.logDebug("==============" + plans.size)
        } else {
            for (bean in allPlans) {
                if (bean.rolloverDay == day) {
                    plans.add(bean)
                }
            }
        }
        selectFirstPlan()
    }

    // Select the first plan as default
    private fun selectFirstPlan() {
        // Clears every check first so that only plans[0] ends up selected; an empty list leaves
        // nothing selected and posts no PayBean.
        for (bean in plans) {
            bean.isCheck = false
        }
        if (plans.isNotEmpty()) {
            plans[0].isCheck = true
            // onPlanSelected sends the cancel or receipt request for the default plan, and
            // updatePayInfo posts a PayBean right away from the current flags.
            onPlanSelected(0)
            updatePayInfo()
        }
    }

    // Separate plans into continuous and non-continuous types
    private fun splitPlans(servicePlans: MutableList<ServicePlansBean>,maxDay:Int) {
        // Keeps plans whose rolloverDay is strictly above maxDay and appends them to allPlans,
        // auto-renewing ones sorted by amount first and the rest sorted by length; with maxDay 6,
        // rollover 7 is kept and 6 is dropped. A null continuousAmount makes the !! throw, and
        // onPlanResult catches that as a load failure.
        var conList: MutableList<ServicePlansBean> = ArrayList()
        for (plansBean in servicePlans) {
            if (plansBean.continuousAmount?.toDouble()!! > 0 && plansBean.rolloverDay > maxDay) {
                conList.add(plansBean)
            }
        }
        if (conList.isNotEmpty()) {
            conList = conList.sortedWith(PlanAmountComparator()) as MutableList<ServicePlansBean>
        }

        var unConList: MutableList<ServicePlansBean> = ArrayList()
        for (plansBean in servicePlans) {
            if (plansBean.continuousAmount?.toDouble()!! <= 0 && plansBean.rolloverDay > maxDay) {
                unConList.add(plansBean)
            }
        }
        if (unConList.isNotEmpty()) {
            unConList = unConList.sortedWith(PlanLengthComparator()) as MutableList<ServicePlansBean>
        }
        allPlans.addAll(conList)
        allPlans.addAll(unConList)
    }

    // Build time list by whether the plan length is a multiple of 12
    private fun buildTimeList(servicePlans: MutableList<ServicePlansBean>) {
        // Adds at most one tab per kind, 2 when a length divides by 12 and 1 otherwise, using
        // CheckTimeBean's equals in the contains check; after sorting, 1 comes before 2.
        val timeList = ArrayList<CheckTimeBean>()
        for (plansBean in servicePlans) {
            if (plansBean.length % 12 == 0) {
                if (!timeList.contains(CheckTimeBean(2, false))) {
                    timeList.add(CheckTimeBean(2, false))
                }
            } else {
                if (!timeList.contains(CheckTimeBean(1, false))) {
                    timeList.add(CheckTimeBean(1, false))
                }
            }
        }
        val timeDayList = timeList.sortedWith(CheckTimeDayComparator())
        checkTimeList.addAll(timeDayList)
        // The first tab is chosen and filtered, which also selects its first plan; the refresh
        // message then redraws both lists.
        if (checkTimeList.size > 0) {
            checkTimeList[0].isChoose = true
            filterPlansByDay(checkTimeList[0].day)
        }
        handler.sendEmptyMessage(MSG_REFRESH)
    }

    private fun buildTimeListFromRollover(servicePlans: List<ServicePlansBean>,maxDay: Int) {
        // Makes one tab per distinct rolloverDay above maxDay, in ascending order: rollover days
        // 30, 7, 7 and 3 with maxDay 6 give tabs 7 and 30, and 7 is chosen.
        val timeList = ArrayList<CheckTimeBean>()
        for (plansBean in servicePlans) {
            Log.e("rolloverDay", plansBean.rolloverDay.toString())
            var isContain = false
            for (timeBean in timeList) {
                if (timeBean.day == plansBean.rolloverDay) {
                    isContain = true
                }
            }
            if (!isContain && plansBean.rolloverDay > maxDay) {
                timeList.add(CheckTimeBean(plansBean.rolloverDay, false))
            }
        }
        // Cleared before refilling, so a repeated result does not duplicate tabs.
        checkTimeList.clear()
        val timeDayList = timeList.sortedWith(RolloverDayComparator())
        checkTimeList.addAll(timeDayList)
        if (checkTimeList.size > 0) {
            checkTimeList[0].isChoose = true
            filterPlansByDay(checkTimeList[0].day)
        }
        handler.sendEmptyMessage(MSG_REFRESH)
    }

    /**
     * Sends a tracking request, then writes cloud_trial and a trial_end value from
     * DateUtils.getTimestampPlus30Days to the device's shadow settings; a failure while building
     * the JSON or the request is only logged.
     */
    private fun startTrial() {
        val request = BuryingPointRequest(activity, 8, "101", 1)
        request.sendRequest()
        try {
            val jsonObject = JSONObject()
            jsonObject.put("cloud_trial", "1")
            jsonObject.put("trial_end", DateUtils.getTimestampPlus30Days().toString())
            val shadowSettingsRequest = ShadowSettingsRequest(getPrefs(), Prefs.getUserName(), null, null, null, deviceBid, null, jsonObject.toString(), 2, 19)
            shadowSettingsRequest.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Handler for fragment messages
    inner class FragmentHandler(private val fragmentRef: WeakReference<CloudFragment>) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A cleared reference only silences the refresh branch; the payment branches still
            // call the outer fragment's methods.
            val fragment = fragmentRef.get()
            when (msg.what) {
                MSG_REFRESH -> {
                    // Both adapters are lateinit; a refresh sent before loadData builds them
                    // would throw.
                    fragment?.paidServiceAdapter?.notifyDataSetChanged()
                    fragment?.paidServiceAdapterPlan?.notifyDataSetChanged()
                }
                MSG_LOAD_FAILED -> ToastUtils.showShort(R.string.paid_get_failed)
                MSG_ALIPAY_RESULT, MSG_WECHAT_RESULT -> {
                    // msg.obj is always the Int code that onPayResult put there, so the cast holds
                    // for these two messages.
                    when (msg.obj as Int) {
                        9000, 8000, 6004 -> saveUserInfo()
                        4000 -> openPayResultDialog(true)
                        6001 -> openPayResultDialog(true)
                        5000 -> ToastLog.toastShortRes(activity, R.string.service_plan_repeat)
                        6002 -> ToastLog.toastShortRes(activity, R.string.service_plan_net_error)
                        else -> ToastLog.toastShortRes(activity, R.string.service_plan_order_pay_exception)
                    }
                }
            }
        }
    }

    /**
     * Same three role codes that initViews checks when choosing the layout.
     */
    private fun isSpecialRole(role: Int): Boolean {
        return role == 24002 || role == 24001 || role == 24003
    }

    /**
     * Horizontal list of time tabs; the adapter also receives devRole through setPlanCode.
     */
    private fun initTimeRecycler() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recCloudTime.layoutManager = linearLayoutManager
        paidServiceAdapter = PaidServiceAdapter(context, null, checkTimeList, "head", this)
        paidServiceAdapter.setPlanCode(devRole!!)
        recCloudTime.adapter = paidServiceAdapter
    }

    private fun initPlanRecycler() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recCloudData.layoutManager = linearLayoutManager
        paidServiceAdapterPlan = PaidServiceAdapter(context, plans, null, "cloud", this)
        recCloudData.adapter = paidServiceAdapterPlan
    }

    /**
     * Type 0 picks a time tab and reloads its plans, which also checks the first plan; type 1
     * checks a plan and calls onPlanSelected. position must fall within the matching list.
     */
    override fun onItemClick(position: Int, itemType: Int) {
        when (itemType) {
            0 -> {
                for (bean in checkTimeList) {
                    bean.isChoose =false
                }
                checkTimeList[position].isChoose = true
                filterPlansByDay(checkTimeList[position].day)
                paidServiceAdapter.notifyDataSetChanged()
                paidServiceAdapterPlan.notifyDataSetChanged()
            }
            1 -> {
                for (bean in plans) {
                    bean.isCheck = false
                }
                plans[position].isCheck = true
                paidServiceAdapterPlan.notifyDataSetChanged()
                onPlanSelected(position)
            }
        }
    }
    /**
     * Plan selection logic
     */
    private fun onPlanSelected(position: Int) {
        // Auto-renewing plans call cancelPlan, while one-time plans call requestReceipt with their
        // receiptAmount and hide the auto-pay hint; a null continuousAmount throws here.
        if (plans[position].continuousAmount?.toDouble()!! > 0) {
            cancelPlan("cloud",deviceBid.toString())
        } else {
            requestReceipt(plans[position].receiptAmount.toString())
            tvAutoPayHint.visibility = View.GONE
        }
    }
}
