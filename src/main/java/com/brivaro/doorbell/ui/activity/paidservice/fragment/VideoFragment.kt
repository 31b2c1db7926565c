/*
 * Lists the paid "rtc" service plans for one device, lets the user pick one, and runs the
 * purchase. loadData asks for the plans and a gift plan. updatePlans orders the plans and checks
 * the first, and selecting a renewable plan calls cancelPlan while a one-time plan calls
 * requestReceipt. The results of those calls, onCancelResult and onReceiptResult, both end in
 * showPayDialog, which builds a PayBean and posts it on EventBus. requestPay turns that PayBean
 * into an order body, onPaymentResult starts a PayRequestTask, and onPayResult routes its code
 * through PayResultHandler. The isCheck flags on servicePlans are the shared state that marks the
 * current plan at each step.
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
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.event.EventMessage
import app.log.ToastLog
import app.util.DateUtils
import app.util.EventTrackingManager
import app.util.PopUtils
import app.util.StringUtils2
import app.view.PayRequestTask

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.bean.CreatOrderBean
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean
import com.brivaro.doorbell.bean.PaidBean
import com.brivaro.doorbell.bean.PayBean
import com.brivaro.doorbell.bean.ServicePayPostDataBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.paidservice.adapter.PaidServiceAdapter
import com.google.gson.Gson

import app.service.PaidServiceFormatter

import listener.PayCallback

import java.lang.ref.WeakReference

import org.json.JSONObject

import org.greenrobot.eventbus.EventBus
/**
 * The fragment registers itself as its own PaidActionListener in loadData, receives PayRequestTask
 * results as a PayCallback, and receives plan taps from PaidServiceAdapter.
 */
class VideoFragment : BasePaidFragment(), PayCallback,BasePaidFragment.PaidActionListener
    ,PaidServiceAdapter.OnItemClickListener{

    private lateinit var agreeCheckBox: CheckBox
    private lateinit var tvUserPay: TextView
    private lateinit var autoPayView: TextView
    private lateinit var recVoiceData: RecyclerView
    private lateinit var paidRootLayout: LinearLayout
    private lateinit var tvAutoPayHint:TextView
    private lateinit var tv_exprese:TextView
    private lateinit var tv_hint_title:TextView
    private lateinit var paidServiceAdapterPlan:PaidServiceAdapter
    // Set in requestPay. onPaymentResult reads it for tracking and for the PayRequestTask, and
    // onPayResult reads it to pick the message tag.
    private var payMethod:String ?= null
    private var deviceBid:String?= null
    // Read from "dev_role" with a default of 0, but it stays null when there are no arguments, and
    // then the non-null assertion in loadData throws.
    private var deviceRole: Int? = null
    // The same list instance is handed to PaidServiceAdapter, so in-place changes show up after
    // notifyDataSetChanged. Its order is renewable plans first, then one-time plans.
    private val servicePlans=ArrayList<PaidBean.ServicePlansBean>()
    // Filled by onReceiptResult. showPayDialog copies its data into PayBean.bean, and requestPay
    // reads its receiptAmount when usePoints is true.
    private var deductionInfo: IntegralDeductionInfoBean? = null
    private var usePoints=false
    // Built by showPayDialog. requestPay asserts it is non-null, so requestPay must not run before
    // a dialog has been built.
    private var payBean:PayBean?= null
    private var payTask: PayRequestTask? = null
    // Changed only through setUserVisibleHint. While it is false, showPayDialog returns without
    // posting anything.
    private var visibleToUser=false
    private var needRePay=false
    private lateinit var progressDialog:PopUtils
    private var couponCode:String?= null
    private var detailId:String?= null
    private val gson=Gson()
    // These are the message codes for payHandler. MSG_ALIPAY and MSG_WECHAT share one branch in
    // handleMessage.
    private val MSG_REFRESH=1
    private val MSG_FAILED=2
    private val MSG_ALIPAY=16
    private val MSG_WECHAT=17
    // The handler is bound to the main looper, so view updates and toasts run on the main thread
    // whichever thread sends the message.
    private val payHandler: PayResultHandler= PayResultHandler(WeakReference(this))
    // Used as the receipt amount only when couponCode is neither null nor empty.
    private var couponMoney="0"

    override fun getLayoutId(): Int {
        return com.brivaro.doorbell.R.layout.fragment_video_layout
    }

    // The first lookup asserts that view is non-null, so a null view throws here.
    override fun initViews(view: View?) {
        agreeCheckBox=view?.findViewById(com.brivaro.doorbell.R.id.cb_choose_agree)!!
        tvUserPay=view.findViewById(com.brivaro.doorbell.R.id.tv_user_pay)
        autoPayView=view.findViewById(com.brivaro.doorbell.R.id.tv_auto_pay)
        recVoiceData=view.findViewById(com.brivaro.doorbell.R.id.rec_voice_data)
        paidRootLayout=view.findViewById(com.brivaro.doorbell.R.id.lin_paid_root)
        tvAutoPayHint=view.findViewById(com.brivaro.doorbell.R.id.tv_auto_pay_hint)
        tv_exprese=view.findViewById(com.brivaro.doorbell.R.id.tv_exprese)
        tv_hint_title=view.findViewById(com.brivaro.doorbell.R.id.tv_hint_title)
        setAutoPayText(tvUserPay,2)
        progressDialog=PopUtils(activity)
        // detailId is filled by onGiftPlanResult. Until then it is null, and JSONObject.put with a
        // null value leaves the "detailId" key out of the claim body.
        tv_hint_title.setOnClickListener {
            val params=JSONObject()
            params.put("appId","101")
            params.put("detailId",detailId)
            params.put("deviceId",deviceBid)
            claimGift(params.toString())
        }
    }

    // The listener is set before the requests so that their callbacks reach this fragment.
    // deviceRole and deviceBid come from initArguments, and a missing "device_bid" makes the
    // assertions throw.
    override fun loadData() {
        setPaidActionListener(this)
        requestPlan("rtc",deviceRole!!,deviceBid!!)
        initRecyclerView()
        requestGiftPlan("rtc",deviceBid!!)
    }

    override fun onPayResult(rspCode: Int) {
        Log.e("pay result",rspCode.toString())
        val message=Message()
        // Both tags are handled by the same branch in PayResultHandler. The tag only records which
        // method was chosen in requestPay.
        if(payMethod=="alipay"){
            message.what=MSG_ALIPAY
        }else{
            message.what=MSG_WECHAT
        }
        message.obj=rspCode
        payHandler.sendMessage(message)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.visibleToUser=isVisibleToUser
    }


    // Runs from onCreate, so the device id and role are in place before loadData uses them.
    private fun initArguments(){
        val bundle=arguments
        deviceBid=bundle?.getString("device_bid")
        deviceRole=bundle?.getInt("dev_role", 0)
        Log.e("PLAN","....."+deviceRole)
    }


    // Only action 3 is handled. Clearing every flag before setting one keeps exactly one plan
    // checked, for example a tap on a plan with lengthUnit "day" and length 7 shows tv_exprese.
    override fun onItemClick(position: Int, action: Int) {
        if(action== 3){
            for(dataBean in servicePlans){
                dataBean.isCheck=false
            }
            servicePlans[position].isCheck=true
            ToastLog.logDebug("onClickPos",":"+servicePlans[position].lengthUnit,":"+servicePlans[position].length)
            if(servicePlans[position].lengthUnit=="day"&&servicePlans[position].length==7){
                tv_exprese.visibility=View.VISIBLE
            }else{
                tv_exprese.visibility=View.GONE
            }
            paidServiceAdapterPlan.notifyDataSetChanged()
            selectPlan(position)
        }
    }
    // The branch depends on continuousAmount parsed as a double. A value above 0 calls cancelPlan,
    // whose reply reaches onCancelResult. Otherwise the plan's receiptAmount goes to
    // requestReceipt, whose reply reaches onReceiptResult, and the auto-pay hint is hidden.
    private fun selectPlan(index:Int){
        if(servicePlans[index].continuousAmount!!.toDouble()>0){
            cancelPlan("rtc",deviceBid.toString())
        }else{
            requestReceipt(servicePlans[index].receiptAmount.toString())
            tvAutoPayHint.visibility=View.GONE
        }
    }

    // The list scrolls horizontally and shares servicePlans with the adapter.
    private fun initRecyclerView(){
        val layoutManager=LinearLayoutManager(activity)
        layoutManager.orientation=LinearLayoutManager.HORIZONTAL
        recVoiceData.layoutManager=layoutManager
        paidServiceAdapterPlan= PaidServiceAdapter(context,servicePlans,null,"rtc",this)
        recVoiceData.adapter=paidServiceAdapterPlan
    }

    override fun onPlanResult(planResult: String) {
        // An input rejected by StringUtils.isEmpty, a parse error, or any exception shows the load-failed toast.
        // A non-zero code leaves the list unchanged without a toast.
        if(!StringUtils.isEmpty(planResult)){
            try {
                val bean=gson.fromJson(planResult,PaidBean::class.java)
                if(bean.code==0){
                    bean.servicePlans?.let { updatePlans(it) }
                }
            }catch (exp:Exception){
                exp.printStackTrace()
                sendLoadFailed()
            }
        }else{
            sendLoadFailed()
        }
    }

    // The hint fills paid_remind_rtc with the quantity and a duration text built from length and
    // lengthUnit. The title becomes visible only when code is 0.
    override fun onGiftPlanResult(giftResult:String) {
        val giftObj=JSONObject(giftResult)
        if(giftObj.optInt("code")==0){
            val data=giftObj.optJSONObject("data")
            detailId=data?.optInt("id").toString()
            val quantity=data?.optInt("quantity")
            val length=data?.optInt("length")
            val lengthUnit=data?.optString("lengthUnit")
            val lengthInfo=PaidServiceFormatter.formatServiceDuration(requireActivity(),lengthUnit,length,0)
            val hint=getString(R.string.paid_remind_rtc)
            val hintInfo=StringUtils2.format(hint,quantity.toString(),lengthInfo)
            tv_hint_title.visibility=View.VISIBLE
            tv_hint_title.text=hintInfo
        }

    }

    /**
     * Renewable plans (continuous amount > 0) come first sorted by price,
     * then one-time plans sorted by length.
     */
    private fun updatePlans(plans:List<PaidBean.ServicePlansBean>){
        // A plan without continuousAmount makes the assertion below throw. onPlanResult catches
        // that and shows the load-failed toast.
        servicePlans.clear()
        var priceList=ArrayList<PaidBean.ServicePlansBean>()
        for (bean:PaidBean.ServicePlansBean in plans){
            if(bean.continuousAmount!!.toDouble()>0){
                priceList.add(bean)
            }
        }
        if(priceList.size>0){
            // For example, renewable plans with amounts 30 and 15 and one-time plans with lengths
            // 12 and 1 end up in the order 15, 30, 1, 12 when these fields are numbers.
            priceList=ArrayList(priceList.sortedWith(PriceComparator()))
        }
        var dateList=ArrayList<PaidBean.ServicePlansBean>()
        for (bean:PaidBean.ServicePlansBean in plans){
            if(bean.continuousAmount!!.toDouble()<=0){
                dateList.add(bean)
            }
        }
        if(dateList.size>0){
            dateList= ArrayList(dateList.sortedWith(LengthComparator()))
        }
        servicePlans.addAll(priceList)
        servicePlans.addAll(dateList)
        // Checking the first plan also runs selectPlan(0), so a plan load always starts the cancel
        // or receipt request for the top plan. The refresh then goes through the handler.
        selectFirstPlan()
        payHandler.sendEmptyMessage(MSG_REFRESH)
    }
    private fun sendLoadFailed(){
        payHandler.sendEmptyMessage(MSG_FAILED)
    }

    // Compares by the natural order of continuousAmount through compareValues, so a null amount
    // sorts first.
    class PriceComparator: Comparator<PaidBean.ServicePlansBean> {
        override fun compare(o1: PaidBean.ServicePlansBean?, o2: PaidBean.ServicePlansBean?): Int {
            return compareValues(o1?.continuousAmount,o2?.continuousAmount)
        }

    }

    // Compares by the natural order of length, with null first.
    class LengthComparator: Comparator<PaidBean.ServicePlansBean> {
        override fun compare(o1: PaidBean.ServicePlansBean?, o2: PaidBean.ServicePlansBean?): Int {
            return compareValues(o1?.length,o2?.length)
        }

    }

    // With an empty list nothing is checked, and no cancel or receipt request is made.
    private fun selectFirstPlan(){
        for(bean in servicePlans){
            bean.isCheck=false
        }
        if(servicePlans.size>0){
            servicePlans[0].isCheck=true
            selectPlan(0)
        }
    }

    // The fragment is resolved through the weak reference, and the list refresh is skipped once
    // that reference is cleared.
    inner class PayResultHandler(private val wrActivity: WeakReference<VideoFragment>) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {

            super.handleMessage(msg)
            val videoFragment=wrActivity.get()
            when(msg.what){
                MSG_REFRESH->{
                    if(videoFragment!=null){
                        videoFragment.paidServiceAdapterPlan.notifyDataSetChanged()
                    }
                }
                MSG_FAILED->{
                    ToastUtils.showShort(R.string.paid_get_failed)
                }
                MSG_ALIPAY,MSG_WECHAT->{
                    // msg.obj is the Int response code that onPayResult stored. The codes 9000,
                    // 6004 and 8000 call saveUserInfo, 4000 and 6001 open the result dialog with
                    // true, 5000 and 6002 show their own toasts, and any other code shows the
                    // pay-exception toast.
                    when(msg.obj as Int){
                        9000 -> {
                            saveUserInfo()
                        }
                        4000 -> openPayResultDialog(true)
                        5000 -> ToastLog.toastShortRes(activity, R.string.service_plan_repeat)
                        6002 -> ToastLog.toastShortRes(activity, R.string.service_plan_net_error)
                        6004, 8000 -> saveUserInfo()
                        6001 -> openPayResultDialog(true)
                        else -> ToastLog.toastShortRes(activity, R.string.service_plan_order_pay_exception)
                    }
                }
            }

        }
    }

    override fun onPayStart(payMethod: String) {
    }

    // The order body takes the plan id and renewal flag from payBean. The receipt amount follows
    // this precedence: a non-empty coupon overrides the points deduction, which overrides
    // payCount. For example, with usePoints true and a coupon set, couponMoney is sent but the
    // points object is still attached.
    override fun requestPay(payMethod: String?) {
        this.payMethod=payMethod
        val payData=ServicePayPostDataBean()
        payData.appId=101
        payData.planId=payBean!!.planId
        payData.payMethod=payMethod
        payData.deviceId=deviceBid
        payData.renewal=0
        if (usePoints){
            // Requires deductionInfo, which means onReceiptResult must have succeeded first.
            payData.receiptAmount=deductionInfo!!.data.receiptAmount
            val points=ServicePayPostDataBean.PointsBean()
            points.used=payBean!!.bean!!.maxUsablePoints
            points.amount=payBean!!.bean!!.pointsAmount
            payData.points=points
        }else{
            payData.receiptAmount=payBean!!.payCount
        }
        if(couponCode!=null&&couponCode!=""){
            payData.receiptAmount=couponMoney
            payData.couponCode=couponCode
        }
        if(payBean!!.isContinue){
            payData.renewal=1
        }else{
            payData.renewal=0
        }
        val bodyJson= Gson().toJson(payData)
        Log.e("pay order",bodyJson)
        // onPaymentResult parses the created order that this request returns.
        requestPayment(bodyJson)

    }

    // Nothing is posted when the fragment is detached, not visible, or has no checked plan.
    fun showPayDialog(){
        ToastLog.logDebug("openDialog","..video...$visibleToUser")
        if(!isAdded||context==null){
            return
        }
        if(!visibleToUser){
            return
        }
        var currPlan:PaidBean.ServicePlansBean?= null
        // If more than one plan is checked, the last one wins. onItemClick and selectFirstPlan
        // keep exactly one checked.
        for(dataBean in servicePlans){
            if(dataBean.isCheck){
                currPlan=dataBean
            }
        }
        if(currPlan!=null){
            payBean= PayBean().apply {
                type=2
            }
            payBean?.bean=deductionInfo?.data
            // For a renewable plan, once isUsed is set by onCancelResult the charge is
            // continuousAmount against totalAmount. Before that, firstAmount is charged against
            // continuousAmount. For example, firstAmount 1 with continuousAmount 15 charges 1 and
            // shows 15.
            if(currPlan.continuousAmount!!.toDouble()>0){
                if(currPlan.isUsed){
                    payBean?.payCount = currPlan.continuousAmount
                    payBean?.totalCount = currPlan.totalAmount
                }else{
                    payBean?.payCount = currPlan.firstAmount
                    payBean?.totalCount = currPlan.continuousAmount
                }
                payBean?.title = currPlan.subject.toString()+PaidServiceFormatter.getInstance()?.formatServiceLabel(context, currPlan.lengthUnit,currPlan.length, currPlan.freeLength)
                payBean?.isContinue=true
            }else{
                payBean?.payCount = currPlan.receiptAmount
                payBean?.totalCount = currPlan.totalAmount
                payBean?.title = currPlan.subject.toString()+PaidServiceFormatter.getInstance()?.formatServiceDuration(context, currPlan.lengthUnit,currPlan.length, currPlan.freeLength)
                payBean?.isContinue=false
            }
            // Gives "today-endDate", where the end date is today shifted by the plan length and
            // free length in the plan's unit.
            payBean?.limitTime=DateUtils.getInstance().today()+"-"+PaidServiceFormatter.shiftDate(DateUtils.getInstance().today(), currPlan.lengthUnit.toString(),currPlan.length, currPlan.freeLength)
            payBean?.planId=currPlan.planId
            // The built PayBean is published as event 20034. Its receiver opens the dialog and
            // later calls requestPay.
            EventBus.getDefault().post(EventMessage(20034, payBean))
        }
    }

    // A null or empty code means requestPay ignores money and uses the points or plan amount
    // instead.
    fun setCoupon(code:String?,money:String){
        couponCode=code
        couponMoney=money
    }


    // Code 0 logs a tracking event and starts PayRequestTask with this fragment as its callback,
    // so the outcome comes back through onPayResult. Codes 4211 and 4801 and all other codes show
    // long toasts, with 4801 showing the server's reason. Codes 10001 and 4806 do nothing. Parse
    // failures are only logged.
    override fun onPaymentResult(payResult: String) {
        try {
            val bean=gson.fromJson(payResult,CreatOrderBean::class.java)
            when(bean.code){
                0->{
                    EventTrackingManager.getInstance(context).trackEvent("033","03","rtc",payMethod)
                    val orderId=bean.data.orderId
                    val prepayData=bean.data.prepayData
                    payTask=PayRequestTask(activity,orderId,payMethod)
                    payTask?.setCallback(this)
                    payTask?.execute(prepayData)
                }
                4211->{
                    ToastLog.toastTextWithDuration(activity,resources.getString(R.string.paid_order_double_failed), Toast.LENGTH_LONG)
                }
                10001,4806 ->{
                }
                4801->ToastLog.toastTextWithDuration(activity,bean.reason, Toast.LENGTH_LONG)
                else->{
                    ToastLog.toastTextWithDuration(activity,resources.getString(R.string.paid_order_failed), Toast.LENGTH_LONG)
                }
            }
        }catch (exp:Exception){
            exp.printStackTrace()
        }
    }

    // Only code 0 continues. When data is 0, the auto-pay hint shows the checked plan's
    // continuousAmount in place of "%s". Otherwise the plan is marked isUsed, which makes
    // showPayDialog charge continuousAmount. If no plan is checked, the assertion throws, the
    // exception is logged, and no dialog is shown.
    override fun onCancelResult(cancelResult: String) {
        try {
            val jsonObject= JSONObject(cancelResult)
            if(jsonObject.optInt("code")==0){
                var currPlan:PaidBean.ServicePlansBean?= null
                for(dataBean in servicePlans){
                    if(dataBean.isCheck){
                        currPlan=dataBean
                    }
                }
                if(jsonObject.optInt("data")==0){
                    tvAutoPayHint.visibility=View.VISIBLE
                    val autoPayInfo=resources.getString(R.string.paid_auto_pay)
                    tvAutoPayHint.text=autoPayInfo.replace("%s",currPlan!!.continuousAmount.toString())
                }else{
                    currPlan!!.isUsed=true
                    paidServiceAdapterPlan.notifyDataSetChanged()
                    tvAutoPayHint.visibility=View.GONE
                }
                showPayDialog()
            }
        }catch (exp:Exception){
            exp.printStackTrace()
        }

    }

    // When true, onPayButtonClick opens the re-pay screen instead of the pay dialog.
    fun setNeedRePay(needRePay: Boolean){
        this.needRePay=needRePay
    }

    // Must be set before requestPay runs, because it decides whether the deduction amount and
    // points are sent.
    fun setUsePoints(usePoints:Boolean){
        this.usePoints=usePoints
    }

    fun onPayButtonClick(){
        if(needRePay){
            // The intent is resolved by its action string but limited to this app's package. It
            // carries the device id, the role and the "rtc" type.
            val rePayIntent=Intent("com.brivaro.doorbell.PaidRePayActivity")
            rePayIntent.putExtra("device_bid",deviceBid)
            rePayIntent.setPackage(activity?.packageName)
            rePayIntent.putExtra("dev_role",deviceRole)
            rePayIntent.putExtra("paid_type","rtc")
            startActivity(rePayIntent)
        }else{
            showPayDialog()
        }
    }

    // An empty reply is ignored. A parse failure is only logged, and no dialog is shown.
    override fun onReceiptResult(deductionJson: String) {
        if(!StringUtils.isEmpty(deductionJson)){
            try {
                deductionInfo=gson.fromJson(deductionJson,IntegralDeductionInfoBean::class.java)
                showPayDialog()
            }catch (exp:Exception){
                exp.printStackTrace()
            }
        }
    }

}
