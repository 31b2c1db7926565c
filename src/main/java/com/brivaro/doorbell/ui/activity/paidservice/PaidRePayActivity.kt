/*
 * Lets the user pick and pay for a paid service plan for one device, with the kind of service set
 * by the paid_type extra. onCreate reads the extras and stored credentials, binds the views, then
 * sends two requests: the plan list and the user's past pay count. Plans in the reply are filtered
 * and sorted into allPlanList; for "cloud" they are also grouped into rollover-day chips, and
 * planList holds what the plan recycler shows. The checked plan, payAmount, payMethod and
 * usePoints together decide the button price and the order body that submitPayOrder posts. Network
 * replies and payment results reach the main thread through PayHandler, and a successful payment
 * refreshes the service data and closes the screen.
 */
package com.brivaro.doorbell.ui.activity.paidservice

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.PayCallback
import app.db3.BuddyInfoService
import app.db3.PaidInfoManager
import app.event.EventMessage
import app.log.ToastLog
import app.request2.PayRequest
import app.storage.SecurePrefs
import app.util.CloudServiceLoader
import app.util.DateUtils
import app.util.EmptyChecker
import app.util.EventTrackingManager
import app.util.Prefs
import app.util.PictureUtils
import app.util.PopupManager
import app.util.ServerConfig
import app.util.StringUtils2
import app.view.PayRequestTask
import app.service.PaidServiceFormatter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.bean.CreatOrderBean
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean
import com.brivaro.doorbell.bean.PaidBean
import com.brivaro.doorbell.bean.ServicePayPostDataBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.entity.PaidOkBean
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity
import com.brivaro.doorbell.ui.activity.ServiceAgreementActivity
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.paidservice.adapter.PaidServiceAdapter
import com.brivaro.doorbell.ui.activity.paidservice.bean.CheckTimeBean
import com.google.gson.Gson
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the click listener for both PaidServiceAdapter instances, as the PayCallback that
 * PayRequestTask reports to through onPayResult, and as the listener for the guide popup's action.
 */
class PaidRePayActivity : BaseActivity(), PaidServiceAdapter.OnItemClickListener, PayCallback, PopupManager.ActionListener {
    private lateinit var tvMainLeftTopHint: TextView
    private lateinit var ivMainRightTopHint: ImageView
    private lateinit var tvMainTitleHint: TextView
    private lateinit var tvJfTitle: TextView
    private lateinit var tvStatus: TextView
    private lateinit var tvDevServiceStatus: TextView
    private lateinit var btnBuy: Button
    private lateinit var tvUserPay: TextView
    private lateinit var tvAutoPay: TextView
    private lateinit var imgDevLogo: ImageView
    private lateinit var tvDevName: TextView
    private lateinit var recCloudData: RecyclerView
    private lateinit var recCloudTime: RecyclerView
    private lateinit var tvAutoPayHint: TextView
    private lateinit var relJf: RelativeLayout
    private lateinit var tvJfHint: TextView
    private lateinit var linRoot: LinearLayout
    /**
     * Built in initView and shared by two popups: the points hint shown from tvJfHint and the
     * non-cancelable guide shown by applyServiceGuide.
     */
    private var guideHelper: PopupManager? = null
    private lateinit var cbPaidPay: ImageView
    private lateinit var relAliPay: RelativeLayout
    private lateinit var relWeixinPay: RelativeLayout
    private lateinit var imgWeixinPay: ImageView
    private lateinit var imgAliPay: ImageView

    /**
     * Read from the device_bid extra; loadInitialData asserts it is non-null, so the screen cannot
     * start without it.
     */
    private var deviceBid: String? = null
    private var devRole: Int = 0
    /**
     * Overwritten in readIntent. Chooses the title, the agreement text, which status mapping runs,
     * and whether plans are grouped into rollover-day chips ("cloud" only).
     */
    private var paidType: String = "cloud"
    private lateinit var userId: String
    private lateinit var token: String
    private lateinit var serverNoIp: String
    private val gson = Gson()

    /**
     * One entry per distinct rolloverDay, sorted ascending, with at most one isChoose set; only
     * filled for "cloud".
     */
    private val checkTimeList = mutableListOf<CheckTimeBean>()
    /**
     * Every plan that passed filterPlans, with recurring plans first and then one-off plans;
     * planList is always rebuilt from this list.
     */
    private val allPlanList = mutableListOf<PaidBean.ServicePlansBean>()
    /**
     * The plans on screen, passed by reference to paidServiceAdapterPlan. The chosen plan is found
     * by scanning for isCheck, and those loops keep the last match.
     */
    private val planList = mutableListOf<PaidBean.ServicePlansBean>()
    private lateinit var paidServiceAdapter: PaidServiceAdapter
    private lateinit var paidServiceAdapterPlan: PaidServiceAdapter
    /**
     * Points-deduction reply from parseIntegralInfo. relJf clicks and submitPayOrder read it with
     * !!, so points can only be toggled once a reply has been parsed.
     */
    private var integralInfo: IntegralDeductionInfoBean? = null
    private var payTask: PayRequestTask? = null
    private var orderResult: CreatOrderBean? = null
    /**
     * Price text shown on the buy button. It is set by updatePlanRule, refreshChosenPlan and the
     * points toggle, and the last of them to run wins.
     */
    private var payAmount: String = ""
    /**
     * Flipped by each relJf click; when true the order carries the points block and the
     * deduction's receipt amount, with renewal 0.
     */
    private var usePoints = false
    /**
     * Starts at -1 until requestPayCount answers. Only 0 counts as a first purchase in
     * refreshChosenPlan, so -1 and every positive count price the plan as already used.
     */
    private var payCount = -1
    /**
     * Either "weixinpay" or "alipay". It changes only when setPayChecked is called with isCheck
     * true, and it is also read by onPayResult to pick the message type.
     */
    private var payMethod = "weixinpay"

    /**
     * Message codes for payHandler. msgAlipayResult and msgWeixinResult are handled by the same
     * branch.
     */
    private val msgRefreshAdapters = 1
    private val msgGetFailed = 2
    private val msgIntegralLoaded = 3
    private val msgPayCountLoaded = 4
    private val msgOrderLoaded = 5
    private val msgAlipayResult = 16
    private val msgWeixinResult = 17

    /**
     * Handles messages on the main looper, so replies from PayRequest callbacks and payment
     * results touch views on the UI thread.
     */
    private val payHandler = PayHandler(WeakReference(this))

    /**
     * The order of the calls matters. initView reads deviceBid, devRole and paidType, so
     * readIntent must run first. loadInitialData must come after initView because its replies use
     * the adapters that initView creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.brivaro.doorbell.R.layout.activity_paid_re_pay)
        // Needed for onRefreshEvent; onDestroy unregisters.
        EventBus.getDefault().register(this)

        readIntent()
        initData()
        initView()
        loadInitialData()
    }

    private fun readIntent() {
        deviceBid = intent.getStringExtra("device_bid")
        devRole = intent.getIntExtra("dev_role", 0)
        // The paid_type extra is required; a missing value throws here.
        paidType = intent.getStringExtra("paid_type")!!
    }

    private fun initData() {
        // prefs comes from the base class and is created here only if it is unset. uid and token
        // are passed to every PayRequest below.
        if (prefs == null) prefs = SecurePrefs(this)
        userId = prefs!!.getString("uid")
        token = prefs!!.getString("token")
        serverNoIp = ServerConfig.getServerIpNew()
    }

    private fun initView() {
        tvMainLeftTopHint = findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
        ivMainRightTopHint = findViewById(com.brivaro.doorbell.R.id.iv_main_right_top_hint)
        tvMainTitleHint = findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)
        tvMainTitleHint.setTextColor(resources.getColor(R.color.black))
        tvJfTitle = findViewById(com.brivaro.doorbell.R.id.tv_jf_title)
        tvStatus = findViewById(com.brivaro.doorbell.R.id.tv_status)
        tvDevServiceStatus = findViewById(com.brivaro.doorbell.R.id.tv_dev_service_status)
        btnBuy = findViewById(com.brivaro.doorbell.R.id.btn_buy)
        tvUserPay = findViewById(com.brivaro.doorbell.R.id.tv_user_pay)
        tvAutoPay = findViewById(com.brivaro.doorbell.R.id.tv_auto_pay)
        imgDevLogo = findViewById(com.brivaro.doorbell.R.id.img_dev_logo)
        tvDevName = findViewById(com.brivaro.doorbell.R.id.tv_dev_name)
        recCloudData = findViewById(com.brivaro.doorbell.R.id.rec_data)
        recCloudTime = findViewById(com.brivaro.doorbell.R.id.rec_time)
        tvAutoPayHint = findViewById(com.brivaro.doorbell.R.id.tv_auto_pay_hint)
        relJf = findViewById(com.brivaro.doorbell.R.id.rel_jf)
        tvJfHint = findViewById(com.brivaro.doorbell.R.id.tv_jf_hint)
        linRoot = findViewById(com.brivaro.doorbell.R.id.lin_root)
        cbPaidPay = findViewById(com.brivaro.doorbell.R.id.cb_paid_pay)
        relAliPay = findViewById(com.brivaro.doorbell.R.id.rel_ali_pay)
        relWeixinPay = findViewById(com.brivaro.doorbell.R.id.rel_weixin_pay)
        imgWeixinPay = findViewById(com.brivaro.doorbell.R.id.cb_weixin_pay)
        imgAliPay = findViewById(com.brivaro.doorbell.R.id.cb_ali_pay)
        guideHelper = PopupManager(this)

        // The device's record is looked up by user name and device id. The nick is read with !!,
        // so the device must exist for this user.
        val buddy = BuddyInfoService.getInstance().findByUserAndBid(getUserName(), deviceBid)
        if (PictureUtils.getInstance().isOutdoorDeviceType(devRole)) {
            imgDevLogo.setImageResource(R.mipmap.newui_icloud_lock)
        } else {
            imgDevLogo.setImageResource(R.mipmap.newui_t1_icloud)
        }
        tvDevName.text = buddy!!.nick

        // Puts the back arrow as the left drawable of the title-bar text, with horizontal padding
        // so it is easier to tap.
        tvMainLeftTopHint.setPadding(20, 0, 20, 0)

        val res = resources
        val right = res.getDrawable(R.drawable.video_back, null)
        tvMainLeftTopHint.setCompoundDrawablesWithIntrinsicBounds(right, null, null, null)
        tvMainLeftTopHint.visibility = View.VISIBLE
        tvMainTitleHint.visibility = View.VISIBLE
        // The tvUserPay text set here is compared again in its click listener to choose
        // protocol_type, so the two lists of strings must stay in step.
        if (paidType == "cloud") {
            tvMainTitleHint.text = getString(R.string.paid_pay_cloud)
            tvUserPay.text = getString(R.string.auto_pay_user_cloud)
        } else if (paidType == "voice") {
            tvMainTitleHint.text = getString(R.string.paid_pay_voice)
            tvUserPay.text = getString(R.string.auto_pay_user_voice)
        } else if (paidType == "rtc") {
            tvMainTitleHint.text = getString(R.string.paid_pay_video)
            tvUserPay.text = getString(R.string.auto_pay_user_video)
        } else {
            tvMainTitleHint.text = getString(R.string.voip_phone_compare_hint5)
            tvUserPay.text = getString(R.string.voip_phone_protorl)
        }
        // On the cloud screen, back shows the guide popup instead of closing. onActionSelected then
        // finishes the activity.
        tvMainLeftTopHint.setOnClickListener {
            if (paidType == "cloud") {
                applyServiceGuide()
            } else {
                finish()
            }
        }

        initPlanRecycler()
        initTimeRecycler()

        // Finds the checked plan, then flips points on or off. Turning points off restores the
        // plan's receiptAmount, the same price updatePlanRule sets for one-off plans, which are
        // the only plans for which updatePlanRule does not hide this row. For example, with
        // receiptAmount "30" and a deduction receiptAmount "25", the button shows 25 when points
        // are on and 30 when they are off.
        relJf.setOnClickListener {
            var chosenItem: PaidBean.ServicePlansBean? = null
            for (x in planList) {
                if (x.isCheck) chosenItem = x
            }
            usePoints = !usePoints
            if (usePoints) {
                cbPaidPay.setImageResource(R.drawable.icon_alarm_checkbox_press)
                payAmount = integralInfo!!.getData().receiptAmount
            } else {
                cbPaidPay.setImageResource(R.drawable.ic_alarm_checkbox)
                payAmount = chosenItem!!.receiptAmount
            }
            updatePayButton(3)
        }

        // The two payment rows act as a radio pair. Checking one image also sets payMethod, so
        // each click unchecks the other image explicitly.
        relAliPay.setOnClickListener {
            setPayChecked(imgWeixinPay, false)
            setPayChecked(imgAliPay, true)
        }

        relWeixinPay.setOnClickListener {
            setPayChecked(imgWeixinPay, true)
            setPayChecked(imgAliPay, false)
        }
        tvJfHint.setOnClickListener {
            // The popup arguments are passed through to PopupManager as they are.
            guideHelper?.setPopupAndGravity(0, 1)?.setAnchorView(linRoot)?.showPopup(1, 20)
        }
        // For "rtc", an order is refused when the stored service, counted in months, already
        // reaches 999. For example, length 999 with lengthUnit "month" shows the toast and returns
        // without an order; with any other unit the purchase goes ahead.
        btnBuy.setOnClickListener {
            if (paidType == "rtc") {
                val bean = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), 8)
                if (bean.lengthUnit == "month") {
                    if (bean.length >= 999) {
                        ToastUtils.showLong(getString(R.string.paid_rtc_long))
                        return@setOnClickListener
                    }
                }
            }
            submitPayOrder()
        }

        updateServiceStatus()

        // Maps the displayed agreement text to a protocol_type extra. The video text shares the
        // cloud agreement, and the else branch runs only when the text equals none of the four
        // strings.
        tvUserPay.setOnClickListener {
            val intent = Intent(this@PaidRePayActivity, ServiceAgreementActivity::class.java)
            intent.setPackage(this@PaidRePayActivity.packageName)
            if (tvUserPay.text.toString() == getString(R.string.auto_pay_user_voice)) {
                intent.putExtra("protocol_type", "reminder_service_agreement_h5")
            } else if (tvUserPay.text.toString() == getString(R.string.auto_pay_user_cloud)) {
                intent.putExtra("protocol_type", "cloud_service_agreement_h5")
            } else if (tvUserPay.text.toString() == getString(R.string.voip_phone_protorl)) {
                intent.putExtra("protocol_type", "rtc_service_voip")
            } else if (tvUserPay.text.toString() == getString(R.string.auto_pay_user_video)) {
                intent.putExtra("protocol_type", "cloud_service_agreement_h5")
            } else {
                intent.putExtra("protocol_type", "rtc_service_agreement_h5")
            }
            startActivity(intent)
        }

        // The auto-pay agreement always opens with the same protocol_type, whatever the service
        // type.
        tvAutoPay.setOnClickListener {
            val intent = Intent(this@PaidRePayActivity, ServiceAgreementActivity::class.java)
            intent.setPackage(this@PaidRePayActivity.packageName)
            intent.putExtra("protocol_type", "auto_pay_for_vip")
            startActivity(intent)
        }
    }

    /**
     * Both requests go out at once and each reply is handled on its own. A pay count that arrives
     * later re-runs refreshChosenPlan on whichever plan is checked at that time.
     */
    private fun loadInitialData() {
        requestPlanList(paidType, devRole, deviceBid!!)
        requestPayCount(paidType, deviceBid!!)
    }

    /**
     * Runs on the main thread. Type 20016 simply closes the screen. Type 149 with count 0 repeats
     * what onPaySuccess does: it tracks the event, reloads the services and finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        when (event.type) {
            20016 -> finish()
            149 -> if (event.count == 0) {
                EventTrackingManager.getInstance(this).trackEvent("034", "03", "", "")
                CloudServiceLoader.getInstance().fetchServices(serverNoIp, userId, token, getUserName())
                finish()
            }
        }
    }

    /**
     * removeAllStickyEvents clears sticky events for the whole bus, not only those for this
     * subscriber.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents()
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    fun onCloudStatusChanged(result: String) {
    }

    fun onVoipStatusChanged(result: String) {
    }

    /**
     * The guide popup is shown non-cancelable with this activity as its listener, so any action
     * closes the screen whatever value i has.
     */
    override fun onActionSelected(i: Int) {
        finish()
    }

    /**
     * Called when PayRequestTask reports a result. The code is posted to payHandler instead of
     * touching views here, and the message type follows the current payMethod.
     */
    override fun onPayResult(result: Int) {
        Log.e("pay result", result.toString())
        val msg = Message()
        if (payMethod == "alipay") {
            msg.what = msgAlipayResult
        } else {
            msg.what = msgWeixinResult
        }
        msg.obj = result
        payHandler.sendMessage(msg)
    }

    /**
     * Flag 0 is treated as a day chip: only that chip is marked chosen, planList is rebuilt for
     * its day (which also selects that day's first plan), and both lists redraw. Flags 1 to 3 are
     * treated as plan taps: only plan i is checked, then the payment rows and the price rules are
     * applied for it.
     */
    override fun onItemClick(i: Int, flag: Int) {
        if (flag == 0) {
            for (x in checkTimeList) {
                x.isChoose = false
            }
            checkTimeList[i].isChoose = true
            filterPlansByDay(checkTimeList[i].day)
            paidServiceAdapter.notifyDataSetChanged()
            paidServiceAdapterPlan.notifyDataSetChanged()
        } else if (flag == 1 || flag == 2 || flag == 3) {
            for (x in planList) {
                x.setCheck(false)
            }
            planList[i].setCheck(true)
            updateWeixinVisibility(i)
            paidServiceAdapterPlan.notifyDataSetChanged()
            updatePlanRule(i)
        }
    }

    /**
     * Recurring plans (continuousAmount > 0) ask for the pay count again and hide the points rows,
     * because their price depends on first-use status and refreshChosenPlan sets it later. One-off
     * plans ask for a points deduction on their receiptAmount, hide the auto-pay texts, and
     * default to "weixinpay". For example, continuousAmount "0" with receiptAmount "30" sets
     * payAmount to "30" and requests a deduction for "30".
     */
    private fun updatePlanRule(i: Int) {
        Log.e("getPlanRule", ".." + i + "...." + planList[i].continuousAmount?.toDouble())
        if (planList[i].continuousAmount?.toDouble()!! > 0) {
            requestPayCount(paidType, deviceBid.toString())
            relJf.visibility = View.GONE
            tvJfTitle.visibility = View.GONE
        } else {
            requestIntegralDeduction(planList[i].receiptAmount.toString())
            tvAutoPayHint.visibility = View.GONE
            tvAutoPay.visibility = View.GONE
            payAmount = planList[i].receiptAmount
            Log.e("PAY", "payCount..." + payAmount)
            setPayChecked(imgAliPay, false)
            setPayChecked(imgWeixinPay, true)
            updatePayButton(2)
        }
    }

    /**
     * The "weixinpay" row is hidden for recurring plans or when Prefs turns it off. Hiding the row
     * does not change payMethod by itself.
     */
    private fun updateWeixinVisibility(i: Int) {
        if (planList[i].continuousAmount.toDouble() > 0 || !Prefs.isOpenWeixinPay()) {
            relWeixinPay.visibility = View.GONE
        } else {
            relWeixinPay.visibility = View.VISIBLE
        }
    }

    /**
     * Substitutes payAmount for %s in the paid_pay text; the integer argument only appears in the
     * log line.
     */
    private fun updatePayButton(i: Int) {
        Log.e("showPayValue", "payCount..." + payAmount + "..." + i)
        btnBuy.text = resources.getString(R.string.paid_pay).replace("%s", payAmount, false)
    }

    /**
     * Builds the order body from the last checked plan, which must exist. With points, the
     * deduction supplies the points used, their value and the receipt amount. A recurring plan
     * sends renewal 1 with continuousAmount when it is already used, otherwise firstAmount,
     * matching the price refreshChosenPlan showed. For example, firstAmount "1", continuousAmount
     * "15" and payCount 0 give isUsed false, so receipt "1" with renewal 1. A one-off plan sends
     * its receiptAmount with renewal 0.
     */
    private fun submitPayOrder() {
        var chosenItem: PaidBean.ServicePlansBean? = null
        for (x in planList) {
            if (x.isCheck) chosenItem = x
        }

        val bean = ServicePayPostDataBean()
        bean.setAppId(101)
        bean.setPlanId(chosenItem!!.planId)
        bean.setPayMethod(payMethod)
        bean.setDeviceId(deviceBid)
        if (usePoints) {
            val pointBean = ServicePayPostDataBean.PointsBean()
            pointBean.used = integralInfo!!.getData().maxUsablePoints
            pointBean.amount = integralInfo!!.getData().pointsAmount
            bean.setPoints(pointBean)
            bean.setReceiptAmount(integralInfo!!.getData().receiptAmount)
            bean.setRenewal(0)
        } else {
            Log.e("RECEIPT", "..." + chosenItem)
            if (chosenItem.continuousAmount.toDouble() > 0) {
                bean.setRenewal(1)
                if (chosenItem.isUsed) bean.setReceiptAmount(chosenItem.continuousAmount)
                else bean.setReceiptAmount(chosenItem.firstAmount)
            } else {
                bean.setRenewal(0)
                bean.setReceiptAmount(chosenItem.receiptAmount)
            }
        }
        val body = Gson().toJson(bean)
        Log.e("pay order", body)
        createOrder(body)
    }

    /**
     * The popup is non-cancelable and reports to onActionSelected, so on the cloud screen the back
     * control can only close the screen through this guide.
     */
    private fun applyServiceGuide() {
        guideHelper?.setPopupAndGravity(0, 0)?.setAnchorView(linRoot)?.setCancelable(false)?.setActionListener(this)?.showPopup(1, 21)
    }

    /**
     * Each service type reads its stored service info with its own number and fills the two status
     * texts with a matching mapper. Any other paidType leaves the texts as they are in the layout.
     */
    private fun updateServiceStatus() {
        if (paidType == "cloud") {
            val status = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), 3)
            applyCloudStatus(tvDevServiceStatus, tvStatus, status)
        } else if (paidType == "voip") {
            val status = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), 9)
            applyVoipStatus(tvDevServiceStatus, tvStatus, status)
        } else if (paidType == "rtc") {
            val status = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), 8)
            applyRtcStatus(tvDevServiceStatus, tvStatus, status)
        } else if (paidType == "voice") {
            val status = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), 7)
            applyVoiceStatus(tvDevServiceStatus, tvStatus, status)
        }
    }

    /**
     * Maps the status string to two texts; an "open" service shows its end date formatted with
     * slashes. A status not listed leaves both texts unchanged.
     */
    private fun applyCloudStatus(devStatus: TextView?, status: TextView?, result: PaidOkBean) {
        when (result.status) {
            "rejected" -> {
                devStatus?.text = getString(R.string.new_ui_cloud_rejected)
                status?.text = resources.getString(R.string.update_now)
            }
            "progress" -> {
                devStatus?.text = getString(R.string.new_ui_cloud_test)
                status?.text = resources.getString(R.string.cloud_service_buy)
            }
            "open" -> {
                devStatus?.text = StringUtils2.format(getString(R.string.voice_user_service), DateUtils.getInstance().formatSlashDate(result.endTime))
                status?.text = resources.getString(R.string.vip_video_opened)
            }
            "expired" -> {
                devStatus?.text = getString(R.string.vip_video_expired)
                status?.text = resources.getString(R.string.update_now)
            }
            "", "none" -> {
                devStatus?.text = getString(R.string.new_voice_service_unopen)
                status?.text = resources.getString(R.string.update_now)
            }
        }
    }

    /**
     * Differs from the cloud mapping only for "open", where the second text shows the used count
     * against the limit.
     */
    private fun applyVoiceStatus(devStatus: TextView?, status: TextView?, result: PaidOkBean) {
        when (result.status) {
            "rejected" -> {
                devStatus?.text = getString(R.string.new_ui_cloud_rejected)
                status?.text = resources.getString(R.string.update_now)
            }
            "progress" -> {
                devStatus?.text = getString(R.string.new_ui_cloud_test)
                status?.text = resources.getString(R.string.cloud_service_buy)
            }
            "open" -> {
                devStatus?.text = StringUtils2.format(getString(R.string.voice_user_service), DateUtils.getInstance().formatSlashDate(result.endTime))
                val used = StringUtils2.format(getString(R.string.voice_str_used_total_count), result.count.toString(), result.limit.toString())
                status?.text = used
            }
            "expired" -> {
                devStatus?.text = getString(R.string.vip_video_expired)
                status?.text = resources.getString(R.string.update_now)
            }
            "", "none" -> {
                devStatus?.text = getString(R.string.new_voice_service_unopen)
                status?.text = resources.getString(R.string.update_now)
            }
        }
    }

    /**
     * Same as the voice mapping, but it formats the used and total counts with the voip string.
     */
    private fun applyVoipStatus(devStatus: TextView?, status: TextView?, result: PaidOkBean) {
        when (result.status) {
            "rejected" -> {
                devStatus?.text = getString(R.string.new_ui_cloud_rejected)
                status?.text = resources.getString(R.string.update_now)
            }
            "progress" -> {
                devStatus?.text = getString(R.string.new_ui_cloud_test)
                status?.text = resources.getString(R.string.cloud_service_buy)
            }
            "open" -> {
                devStatus?.text = StringUtils2.format(getString(R.string.voice_user_service), DateUtils.getInstance().formatSlashDate(result.endTime))
                val used = StringUtils2.format(getString(R.string.voip_str_used_total_count), result.count.toString(), result.limit.toString())
                status?.text = used
            }
            "expired" -> {
                devStatus?.text = getString(R.string.vip_video_expired)
                status?.text = resources.getString(R.string.update_now)
            }
            "", "none" -> {
                devStatus?.text = getString(R.string.new_voice_service_unopen)
                status?.text = resources.getString(R.string.update_now)
            }
        }
    }

    /**
     * For "open", the validity text is built from lengthUnit, length and the formatted end date.
     * If the formatter instance is null, the safe call yields null and that null is assigned to
     * the text.
     */
    private fun applyRtcStatus(devStatus: TextView?, status: TextView?, result: PaidOkBean) {
        when (result.status) {
            "rejected" -> {
                devStatus?.text = getString(R.string.new_ui_cloud_rejected)
                status?.text = resources.getString(R.string.update_now)
            }
            "progress" -> {
                devStatus?.text = getString(R.string.new_ui_cloud_test)
                status?.text = resources.getString(R.string.cloud_service_buy)
            }
            "open" -> {
                if (devStatus != null) {
                    val amount = PaidServiceFormatter.getInstance()?.formatValidity(this@PaidRePayActivity, result.lengthUnit, result.length, DateUtils.getInstance().formatSlashDate(result.endTime))
                    devStatus.text = amount
                }
                status?.text = resources.getString(R.string.vip_video_opened)
            }
            "expired" -> {
                devStatus?.text = getString(R.string.vip_video_expired)
                status?.text = resources.getString(R.string.update_now)
            }
            "", "none" -> {
                devStatus?.text = getString(R.string.new_voice_service_unopen)
                status?.text = resources.getString(R.string.update_now)
            }
        }
    }

    /**
     * A horizontal list backed by planList itself, so code that changes planList only has to
     * notify this adapter.
     */
    private fun initPlanRecycler() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recCloudData.layoutManager = linearLayoutManager
        paidServiceAdapterPlan =
            PaidServiceAdapter(this, planList, null, paidType, this)
        recCloudData.adapter = paidServiceAdapterPlan
    }

    /**
     * The day-chip list uses the "head" type and is backed by checkTimeList; no plan list is
     * passed.
     */
    private fun initTimeRecycler() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recCloudTime.layoutManager = linearLayoutManager
        paidServiceAdapter =
            PaidServiceAdapter(this, null, checkTimeList, "head", this)
        recCloudTime.adapter = paidServiceAdapter
    }

    /**
     * Dispatches on msg.what. For payment results, 9000, 8000 and 6004 count as success; 6001 and
     * 4000 open the failure screen; 6002 shows the network-error toast; 5000 shows the repeat
     * toast; any other code shows the payment-exception toast. Success and failure are called on
     * the outer activity, while the toasts use the weak reference, which may be null.
     */
    inner class PayHandler(wrActivity: WeakReference<PaidRePayActivity>) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<PaidRePayActivity> = wrActivity
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (msg.what == this@PaidRePayActivity.msgRefreshAdapters) {
                activity?.paidServiceAdapter?.notifyDataSetChanged()
                activity?.paidServiceAdapterPlan?.notifyDataSetChanged()
            } else if (msg.what == this@PaidRePayActivity.msgGetFailed) {
                ToastUtils.showShort(R.string.paid_get_failed)
            } else if (msg.what == this@PaidRePayActivity.msgIntegralLoaded) {
                activity?.updateIntegralView()
            } else if (msg.what == this@PaidRePayActivity.msgPayCountLoaded) {
                activity?.refreshChosenPlan()
            } else if (msg.what == this@PaidRePayActivity.msgOrderLoaded) {
                activity?.handleOrderResult()
            } else if (msg.what == this@PaidRePayActivity.msgAlipayResult || msg.what == this@PaidRePayActivity.msgWeixinResult) {
                val result = msg.obj as Int
                if (result == 9000 || result == 8000 || result == 6004) {
                    this@PaidRePayActivity.onPaySuccess()
                } else if (result == 6001) {
                    this@PaidRePayActivity.showPayFailed(true)
                } else if (result == 6002) {
                    ToastLog.toastShortRes(activity, R.string.service_plan_net_error)
                } else if (result == 4000) {
                    this@PaidRePayActivity.showPayFailed(true)
                } else if (result != 5000) {
                    ToastLog.toastShortRes(activity, R.string.service_plan_order_pay_exception)
                } else {
                    ToastLog.toastShortRes(activity, R.string.service_plan_repeat)
                }
            }
        }
    }

    /**
     * After a successful payment it records the tracking event, reloads the service data so other
     * screens see the new plan, then closes.
     */
    fun onPaySuccess() {
        EventTrackingManager.getInstance(this@PaidRePayActivity).trackEvent("034", "03", "", "")
        CloudServiceLoader.getInstance().fetchServices(serverNoIp, userId, token, getUserName())
        finish()
    }

    /**
     * The failure prompt is shown in LowBatteryDialogActivity; enter_type, operationType and the
     * stage flag are passed on as they are.
     */
    fun showPayFailed(stage: Boolean) {
        val intent = Intent(this, LowBatteryDialogActivity::class.java)
        intent.setPackage(this.packageName)
        intent.putExtra("username", getUserName())
        intent.putExtra("enter_type", 2)
        intent.putExtra("is_pay_failed", stage)
        intent.putExtra("operationType", 11)
        startActivity(intent)
    }

    /**
     * Sets the price of the checked plan from payCount. With payCount 0 the plan is marked unused;
     * a recurring plan then shows the auto-pay hint with continuousAmount and charges firstAmount,
     * while a one-off plan keeps the price updatePlanRule set. Any other count marks the plan used
     * and charges continuousAmount, or receiptAmount for a one-off plan. For example, firstAmount
     * "1" and continuousAmount "15" show 1 when the count is 0 and 15 when it is 3. The work runs
     * on the UI thread because this is reached from request callbacks through selectFirstPlan.
     */
    private fun refreshChosenPlan() {
        var chosenPlan: PaidBean.ServicePlansBean? = null
        for (x in planList) {
            if (x.isCheck) chosenPlan = x
        }
        if (chosenPlan != null) {
            runOnUiThread {
                Log.e("showPayValue", "payCount isFirstUsed..." + payCount)
                if (payCount == 0) {
                    chosenPlan.setUsed(false)
                    if (chosenPlan.continuousAmount.toDouble() > 0) {
                        tvAutoPayHint.visibility = View.VISIBLE
                        tvAutoPay.visibility = View.VISIBLE
                        tvAutoPayHint.text = resources.getString(R.string.paid_auto_pay)
                                .replace("%s", chosenPlan.continuousAmount.toString(), false)
                        payAmount = chosenPlan.firstAmount
                    } else {
                        tvAutoPayHint.visibility = View.GONE
                        tvAutoPay.visibility = View.GONE
                    }
                } else {
                    chosenPlan.setUsed(true)
                    paidServiceAdapter.notifyDataSetChanged()
                    tvAutoPayHint.visibility = View.GONE
                    tvAutoPay.visibility = View.GONE
                    if (chosenPlan.continuousAmount.toDouble() > 0) payAmount = chosenPlan.continuousAmount
                    else payAmount = chosenPlan.receiptAmount
                }
                // "alipay" is always selected here, so it overrides the "weixinpay" default that
                // updatePlanRule sets just before in selectFirstPlan.
                setPayChecked(imgWeixinPay, false)
                setPayChecked(imgAliPay, true)
                updatePayButton(1)
            }
        }
    }

    /**
     * Only a checked call changes payMethod; unchecking leaves it alone. The image with id
     * cb_weixin_pay maps to "weixinpay" and any other image to "alipay".
     */
    private fun setPayChecked(img: ImageView, isCheck: Boolean) {
        if (isCheck) {
            payMethod = if (img.id == com.brivaro.doorbell.R.id.cb_weixin_pay) "weixinpay" else "alipay"
        }
        Log.e("choose", "$img...$isCheck")
        if (isCheck) {
            img.setImageResource(R.drawable.icon_alarm_checkbox_press)
        } else {
            img.setImageResource(R.drawable.ic_alarm_checkbox)
        }
    }

    /**
     * Keeps the allPlanList order for plans whose rolloverDay equals day. If none match, no plan
     * is checked and the previous price stays on the button.
     */
    private fun filterPlansByDay(day: Int) {
        planList.clear()
        for (x in allPlanList) {
            if (x.rolloverDay == day) {
                Log.e("PaidBean", "================$x")
                planList.add(x)
            }
        }
        selectFirstPlan()
    }

    /**
     * Runs only when code is 0 and servicePlans is non-null; another code is ignored without a
     * message. For "cloud", exceptInfo is the stored rolloverDay minus 1, so only plans of at
     * least the current rollover day pass. For example, a stored day of 7 gives 6, which keeps
     * days 7 and 30 and drops day 3. An empty reply or a parse error posts the load-failed toast.
     */
    fun parsePlanList(result: String) {
        if (!StringUtils.isEmpty(result)) {
            try {
                Log.e("返回数据处理", ".....$result")
                val bean: PaidBean = gson.fromJson(result, PaidBean::class.java)
                if (bean.code == 0) {
                    if (bean.servicePlans == null) return
                    var exceptInfo = 0
                    if (paidType == "cloud") {
                        val vipInfoBean = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), 3)
                        if (!EmptyChecker.isEmpty(vipInfoBean)) exceptInfo = vipInfoBean.rolloverDay - 1
                    }
                    Log.e("exce", "day:$exceptInfo")
                    filterPlans(bean.servicePlans, exceptInfo)

                    if (paidType == "cloud") {
                        buildCheckDays(bean.servicePlans, exceptInfo)
                    }
                }
            } catch (e: Exception) {
                Log.e("exce", "error:" + e.message)
                e.printStackTrace()
                onPlanLoadFailed()
            }
        } else {
            onPlanLoadFailed()
        }
    }

    private fun onPlanLoadFailed() {
        payHandler.sendEmptyMessage(msgGetFailed)
    }

    /**
     * Runs two passes over the same list. The first takes recurring plans sorted by
     * continuousAmount ascending; the second takes plans with continuousAmount <= 0 sorted by
     * length ascending. For example, A (20), B (10), C (0, length 12) and D (0, length 3) become
     * B, A, D, C. For "cloud", both passes also need rolloverDay > exceptInfo, and the on-screen
     * selection is left to buildCheckDays.
     */
    private fun filterPlans(list: List<PaidBean.ServicePlansBean>, exceptInfo: Int) {
        var tempList = mutableListOf<PaidBean.ServicePlansBean>()
        for (x in list) {
            Log.e("数据1：", x.toString())
            if (paidType == "cloud") {
                if (x.continuousAmount?.toDouble()!! > 0 && x.rolloverDay > exceptInfo) tempList.add(x)
            } else {
                if (x.continuousAmount?.toDouble()!! > 0) tempList.add(x)
            }
        }
        if (tempList.size > 0) {
            tempList = tempList.sortedBy { it.continuousAmount!!.toDouble() } as MutableList<PaidBean.ServicePlansBean>
        }

        var elseList = mutableListOf<PaidBean.ServicePlansBean>()
        for (x in list) {
            Log.e("数据2：", x.toString())
            if (paidType == "cloud") {
                if (x.continuousAmount?.toDouble()!! <= 0 && x.rolloverDay > exceptInfo) elseList.add(x)
            } else {
                if (x.continuousAmount?.toDouble()!! <= 0) elseList.add(x)
            }
        }
        if (elseList.size > 0) {
            elseList = elseList.sortedBy { it.length } as MutableList<PaidBean.ServicePlansBean>
        }
        allPlanList.addAll(tempList)
        allPlanList.addAll(elseList)
        // Other types show every plan at once, so the first plan is selected and the list redrawn
        // here.
        if ("cloud" != paidType) {
            planList.clear()
            for (x in allPlanList) {
                planList.add(x)
            }
            selectFirstPlan()
            paidServiceAdapterPlan.notifyDataSetChanged()
        }
    }

    /**
     * Collects each distinct rolloverDay once, applying the same exceptInfo cut as filterPlans,
     * then sorts the days ascending. For example, days 30, 7, 30, 90 with exceptInfo 0 give chips
     * 7, 30 and 90, with 7 chosen and its plans shown. The final message redraws both lists on the
     * main thread.
     */
    private fun buildCheckDays(list: List<PaidBean.ServicePlansBean>, exceptInfo: Int) {
        val dayList = mutableListOf<CheckTimeBean>()
        for (x in list) {
            var isExcept = false
            for (item in dayList) {
                if (item.day == x.rolloverDay) {
                    isExcept = true
                }
            }

            if (paidType == "cloud") {
                if (!isExcept && (x.rolloverDay > exceptInfo)) {
                    dayList.add(CheckTimeBean(x.rolloverDay, false))
                }
            } else {
                if (!isExcept) {
                    dayList.add(CheckTimeBean(x.rolloverDay, false))
                }
            }
        }

        checkTimeList.clear()
        val temp = dayList.sortedBy { it.day } as MutableList<CheckTimeBean>
        checkTimeList.addAll(temp)
        if (checkTimeList.size > 0) {
            checkTimeList[0].isChoose = true
            filterPlansByDay(checkTimeList[0].day)
        }
        payHandler.sendEmptyMessage(msgRefreshAdapters)
    }

    /**
     * Unchecks everything, then checks index 0 and applies its rules in order. refreshChosenPlan
     * runs last, so its price and its "alipay" selection are what remain. An empty list leaves
     * nothing checked.
     */
    private fun selectFirstPlan() {
        for (x in planList) {
            x.setCheck(false)
        }
        if (planList.size > 0) {
            planList[0].setCheck(true)
            updatePlanRule(0)
            updateWeixinVisibility(0)
            refreshChosenPlan()
        }
    }

    /**
     * An empty reply keeps any earlier deduction. A parse error is only printed, so the points row
     * is not updated.
     */
    fun parseIntegralInfo(result: String) {
        if (!StringUtils.isEmpty(result)) {
            try {
                integralInfo = gson.fromJson(result, IntegralDeductionInfoBean::class.java)
                payHandler.sendEmptyMessage(msgIntegralLoaded)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When the deduction carries a positive pointsAmount, the hint shows the usable points and
     * their value and the checkbox appears. Otherwise the hint shows the no-deduction text and the
     * checkbox is hidden, though the row itself stays visible.
     */
    private fun updateIntegralView() {
        if (integralInfo != null) {
            tvJfTitle.visibility = View.VISIBLE
            relJf.visibility = View.VISIBLE
            if (integralInfo!!.getData().pointsAmount > 0) {
                tvJfHint.text = StringUtils2.format(resources.getString(R.string.paid_pay_ji), integralInfo!!.getData().maxUsablePoints.toString(), integralInfo!!.getData().pointsAmount.toString())
                cbPaidPay.visibility = View.VISIBLE
            } else {
                tvJfHint.text = resources.getString(R.string.paid_pay_ji_failed)
                cbPaidPay.visibility = View.GONE
            }
        } else {
            tvJfTitle.visibility = View.GONE
            relJf.visibility = View.GONE
        }
    }

    /**
     * Code 0 starts PayRequestTask with the order id and the current payMethod and passes it the
     * prepay data; its result comes back through onPayResult. Code 4211 shows the duplicate-order
     * text, 4801 shows the server's reason, and any other code except the silent ones shows the
     * generic failure text.
     */
    private fun handleOrderResult() {
        val code = orderResult!!.getCode()
        if (code == 0) {
            val orderId = orderResult!!.getData().orderId
            val orderInfo = orderResult!!.getData().prepayData
            payTask = PayRequestTask(this@PaidRePayActivity, orderId, payMethod)
            payTask!!.setCallback(this)
            payTask?.execute(orderInfo)
        } else if (code == 4211) {
            ToastLog.toastTextWithDuration(this, resources.getString(R.string.paid_order_double_failed), 1)
        } else if (code == 4806 || code == 10001) {
            // these codes show no message
        } else if (code == 4801) {
            ToastLog.toastTextWithDuration(this, orderResult!!.getReason(), 1)
        } else {
            ToastLog.toastTextWithDuration(this, resources.getString(R.string.paid_order_failed), 1)
        }
    }

    /**
     * The parsed order is handed to the main thread, where handleOrderResult reads it.
     */
    private fun parseOrderResponse(result: String) {
        try {
            orderResult = gson.fromJson(result, CreatOrderBean::class.java)
            payHandler.sendEmptyMessage(msgOrderLoaded)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each PayRequest is tagged with a kind number (1 here, then 2, 4 and 3 below), and its
     * callback acts only when the returned code matches that kind. The device type sent here is
     * derived from the role, the device id and the user name.
     */
    fun requestPlanList(planKey: String, role: Int, devId: String) {
        val devType = PictureUtils.getInstance().getDeviceRole(role, devId, getUserName())
        PayRequest(1, serverNoIp, userId, token, planKey, devType) { code, result ->
            if (code == 1) {
                parsePlanList(result)
            }
        }.execute()
    }

    /**
     * Asks for the points deduction on a given receipt amount; the reply goes to
     * parseIntegralInfo.
     */
    fun requestIntegralDeduction(receiptAmount: String) {
        PayRequest(2, serverNoIp, userId, token, receiptAmount) { code, result ->
            if (code == 2) {
                parseIntegralInfo(result)
            }
        }.execute()
    }

    /**
     * Reads the count from "data" when "code" is 0. optInt returns 0 when the key is missing, so a
     * reply without "data" is priced as a first purchase.
     */
    fun requestPayCount(planKey: String, devId: String) {
        PayRequest(4, serverNoIp, userId, token, planKey, devId) { code, result ->
            if (code == 4) {
                try {
                    val json = JSONObject(result)
                    if (json.optInt("code") == 0) {
                        payCount = json.optInt("data")
                        payHandler.sendEmptyMessage(msgPayCountLoaded)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.execute()
    }

    /**
     * Posts the JSON order body built by submitPayOrder.
     */
    fun createOrder(obj: String) {
        PayRequest(3, serverNoIp, userId, token, obj) { code, result ->
            if (code == 3) {
                parseOrderResponse(result)
            }
        }.execute()
    }
}
