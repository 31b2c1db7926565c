/*
 * Shows one order's details in one of two modes chosen by intent extras. With isNeedPay it renders
 * an unpaid order from payOutItem: a price breakdown, a payment countdown of 30 minutes from
 * creation, and a pay button. Otherwise it renders a paid order from payInItem, with payment
 * method, payment time and a customer-service row. When opened with isSearchNew, it first fetches
 * the order list and renders the first unpaid entry once the handler receives it. Paying runs from
 * the btnPay popup to requestPay, then the handler, then PayRequestTask, then onPayResult, and
 * back to the handler; every success path ends in onOrderPaid, which closes the page.
 */
package com.brivaro.doorbell.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.OrderListPayInBean;
import com.brivaro.doorbell.bean.OrderListPayOutBean;
import com.brivaro.doorbell.bean.ServiceRePayPostDataBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.google.gson.Gson;

import app.view.PayRequestTask;

import app.request2.PaymentLauncher;
import app.request2.OrderListRequest;

import listener.PayCallback;

import app.log.ToastLog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.StringUtils2;
import app.util.ServerConfig;
import app.util.AppHolder;
import app.util.PopUtils;
import app.util.PopupManager;
import app.util.CountDownBuilder;
import app.util.EmptyChecker;
import app.util.DateUtils;
import app.util.DeviceToolsHelper;

import app.event.EventMessage;

/**
 * 云管家订单详情页面
 */
public class CloudOrderDetailActivity extends BaseActivity implements PayCallback{
    private static final String TAG = "CloudOrderDetailActivity";

    @BindView(R.id.rel_parent)
    RelativeLayout linParent;
    @BindView(R.id.img_cloud_detail)
    ImageView imgCloudDetail;
    @BindView(R.id.tv_cloud_title)
    TextView tvCloudTitle;
    @BindView(R.id.tv_cloud_price)
    TextView tvCloudPrice;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rel_pay)
    RelativeLayout relPay;
    @BindView(R.id.tv_cloud_origin_price_value)
    TextView tvCloudOriginPriceValue;
    @BindView(R.id.tv_cloud_new_price_value)
    TextView tvCloudNewPriceValue;
    @BindView(R.id.rel_yh)
    RelativeLayout relYh;
    @BindView(R.id.tv_cloud_acoument_price)
    TextView tvCloudAcoumentPrice;
    @BindView(R.id.rel_jf)
    RelativeLayout relJf;
    @BindView(R.id.tv_cloud_fact_price_value)
    TextView tvCloudFactPriceValue;
    @BindView(R.id.tv_cloud_number)
    TextView tvCloudNumber;
    @BindView(R.id.tv_cloud_create_time)
    TextView tvCloudCreateTime;
    @BindView(R.id.tv_cloud_type)
    TextView tvCloudType;
    @BindView(R.id.tv_cloud_pay_time)
    TextView tvCloudPayTime;
    @BindView(R.id.lin_bug_Answer)
    LinearLayout linBugAnswer;
    @BindView(R.id.tv_limit_time)
    TextView tvLimitTime;
    @BindView(R.id.btnPay)
    Button btnPay;
    @BindView(R.id.tv_cloud_original_price)
    TextView tvCloudOriginPrice;
    @BindView(R.id.tv_cloud_new_price)
    TextView tvCloudNewPrice;
    @BindView(R.id.tv_cloud_acoument)
    TextView tvCloudAcoument;
    @BindView(R.id.tv_cloud_fact_price)
    TextView tvCloudFactPrice;

    /**
     * Payment-method popup; onViewClicked sets this activity as its PayCallback, and requestPay
     * dismisses it.
     */
    private PopUtils presenter = null;

    /**
     * Set from a successful CreatOrderBean in the handler and passed to PayRequestTask.
     */
    private String orderId;
    private String prepayData;
    /**
     * Set by requestPay before an order is regenerated; onPayResult calls payType.equals, so
     * requestPay must have run first.
     */
    private String payType;
    /**
     * Selects the unpaid or paid layout in initView; the isSearchNew path forces it to true.
     */
    private boolean needPay = false;
    private String userName = null;
    private String userId = null;
    /**
     * Filled in onCreate from the service's uid and token and passed to PaymentLauncher in
     * startPayment.
     */
    private String accessKey;
    private String secretKey;
    /**
     * Comes from the "name" extra; in unpaid mode an empty title is rebuilt from payOutItem.
     */
    private String title = "";
    private PayRequestTask payTask;
    private PopupManager guideHelper;
    /**
     * Only the bean matching needPay is read by initView, and that one must be non-null or its
     * getters throw.
     */
    private OrderListPayOutBean.ListBean payOutItem = null;
    private OrderListPayInBean.ListBean payInItem = null;
    private boolean searchNew = false;

    /**
     * Reads the extras written by start(); start() never sets isSearchNew, so it stays false for
     * launches made through start().
     */
    private void getIntentData() {
        Intent intent = getIntent();
        searchNew = intent.getBooleanExtra("isSearchNew",false);
        title = getIntent().getStringExtra("name");
        payInItem = (OrderListPayInBean.ListBean) intent.getSerializableExtra("orderListPayInBean");
        payOutItem = (OrderListPayOutBean.ListBean) intent.getSerializableExtra("orderListPayOutBean");
        needPay = getIntent().getBooleanExtra("isNeedPay",false);
    }

    private void startPayment() {
        new PaymentLauncher(this, userName, userId, accessKey, secretKey, false).requestUserDetails();
    }

    /**
     * Turns a unit code and a count of units into a localized length. For example, "year" with 24
     * gives 2 in vip_year, and "season" with 7 gives 2 because integer division drops the
     * remainder. "month" with 999 or more uses the forever string, and an unknown code returns "".
     * The code must be non-null.
     */
    private String formatVipDuration(String code, int months) {
        String base = "";
        if (code.equals("month")) {
            if (months < 999) base = String.format(getString(R.string.vip_month), months);
            else base = getString(R.string.vip_all_order_day_forver);
            return base;
        }

        if (code.equals("year")) {
            int years = months / 12;
            base = String.format(getString(R.string.vip_year), years);
            return base;
        }

        if (code.equals("season")) {

            int season = months / 3;
            base = String.format(getString(R.string.vip_season), season);
            return base;
        }

        if (code.equals("day")) {
             base = String.format(getString(R.string.vip_day), months);
            return base;
        }
        return base;
    }


    /**
     * Called from onCreate, or from the handler once a fetched order has arrived; it reads the
     * bean for the current mode.
     */
    private void initView() {
        if(needPay){
            // Any service name other than cloud, rtc or voip, including null, gets the voice-call
            // card.
            if ("cloud".equals(payOutItem.getServiceName())) {
                imgCloudDetail.setImageResource(R.mipmap.cloud_card);
            } else if ("rtc".equals(payOutItem.getServiceName())){
                imgCloudDetail.setImageResource(R.mipmap.video_vip_card);
            } else if ("voip".equals(payOutItem.getServiceName())) {
                imgCloudDetail.setImageResource(R.mipmap.voip_icon);
            }
            else {
                imgCloudDetail.setImageResource(R.mipmap.voicecall_card);
            }
            // Builds a title only when the intent gave none. Voice and voip use call limit, length
            // and unit; rtc uses formatVipDuration; every other name uses the rollover day.
            if (org.apache.commons.lang3.StringUtils.isEmpty(title)){
                if("voice".equals(payOutItem.getServiceName())) {
                    title = StringUtils2.format(getString(R.string.icloud_order_voice), String.valueOf(payOutItem.getCallLimit())
                            , String.valueOf(payOutItem.getServiceLength()), DoorbellUtils.getDateUnit(payOutItem.getLengthUnit()));
                } else if ("voip".equals(payOutItem.getServiceName())){
                    title = StringUtils2.format(getString(R.string.icloud_order_voip), String.valueOf(payOutItem.getCallLimit())
                            , String.valueOf(payOutItem.getServiceLength()), DoorbellUtils.getDateUnit(payOutItem.getLengthUnit()));
                } else if ("rtc".equals(payOutItem.getServiceName())) {
                    title = getString(R.string.vip_family) + formatVipDuration(payOutItem.getLengthUnit(), payOutItem.getServiceLength());
                }
                else {
                    title = StringUtils2.format(getString(R.string.icloud_opened_set_meal), String.valueOf(payOutItem.getRolloverDay())
                            , String.valueOf(payOutItem.getServiceLength()), DoorbellUtils.getDateUnit(payOutItem.getLengthUnit()));
                }
            }

            tvCloudTitle.setText(title);
            // Amounts are strings in the bean and are shown exactly as received.
            tvCloudPrice.setText("￥"+payOutItem.getTotalAmount()+"");

            tvCloudOriginPriceValue.setText("￥"+payOutItem.getTotalAmount()+"");
            // The discount is total minus points minus amount received. For example, total
            // "30.00", points 2.0 and received "25.00" give 3.0, shown as "-￥3.0".
            double yhMoney = Double.parseDouble(payOutItem.getTotalAmount())-payOutItem.getPointsAmount()-
                    Double.parseDouble(payOutItem.getReceiptAmount());
            BigDecimal bg = new BigDecimal(yhMoney);
            // Rounding HALF_UP to two places absorbs floating error, so a value like
            // 9.999999999999998 becomes 10.0. doubleValue drops trailing zeros, so 10.00 displays
            // as "10.0".
            double f1 = bg.setScale(2, RoundingMode.HALF_UP).doubleValue();
            // A zero or negative discount hides the discount row entirely.
            if(f1>0){
                tvCloudNewPriceValue.setText("-￥"+f1);
            } else {
                relYh.setVisibility(View.GONE);
            }
            // The points row is shown only for a positive points amount.
            if(payOutItem.getPointsAmount()>0){
                tvCloudAcoumentPrice.setText("-￥"+payOutItem.getPointsAmount()+"");
            } else {
                relJf.setVisibility(View.GONE);
            }
            tvCloudFactPriceValue.setText("￥"+payOutItem.getReceiptAmount()+"");

            tvCloudNumber.setText(getString(R.string.order_detail_number)+payOutItem.getId());
            tvCloudCreateTime.setText(getString(R.string.order_detail_create_time)+payOutItem.getCreatedTime());
            // Payment type and payment time have no meaning for an unpaid order.
            tvCloudType.setVisibility(View.GONE);
            tvCloudPayTime.setVisibility(View.GONE);
            // The current time is formatted as a date string so diffMillis can compare it with the
            // deadline string.
            String expire = DateUtils.getInstance().formatFullDate(System.currentTimeMillis());
            try {
                // 订单创建 30 分钟后失效
                String end = DateUtils.getInstance().addMinutes(30, payOutItem.getCreatedTime());
                // diff is used directly as the countdown's remaining time.
                long diff = DateUtils.getInstance().diffMillis(end, expire);

                // Ticks every 1000 ms, rewriting the remaining time in tvLimitTime.
                CountDownBuilder.create()
                        .setMillisInFuture(diff)
                        .setInterval(1000L)
                        .setTickListener((millis) -> {
                            showLimitTimeNew(millis);
                        })
                        .setFinishListener(() -> {
                            onCountdownFinish();
                        })
                        .start();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Only category 1 shows the cancel link, which opens the guide popup.
            if(payInItem.getCategory()==1){
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGuide();
                    }
                });
            }
            // A paid order has nothing to pay, so the pay bar is hidden and the customer-service
            // row is shown.
            relPay.setVisibility(View.GONE);

            linBugAnswer.setVisibility(View.VISIBLE);
            if ("cloud".equals(payInItem.getServiceName())) {
                imgCloudDetail.setImageResource(R.mipmap.cloud_card);
            } else if ("rtc".equals(payInItem.getServiceName())){
                imgCloudDetail.setImageResource(R.mipmap.video_vip_card);
            } else if ("voip".equals(payInItem.getServiceName())) {
                imgCloudDetail.setImageResource(R.mipmap.voip_icon);
            }
            else {
                imgCloudDetail.setImageResource(R.mipmap.voicecall_card);
            }
            tvCloudTitle.setText(title);
            tvCloudPrice.setText("￥"+payInItem.getTotalAmount());

            tvCloudOriginPriceValue.setText("￥"+payInItem.getTotalAmount());
            // Same discount formula as the unpaid branch, with points and amount received summed
            // first.
            double moneyYh = Double.parseDouble(payInItem.getTotalAmount())-(payInItem.getPointsAmount()+Double.parseDouble(payInItem.getReceiptAmount()));
            BigDecimal ba = new BigDecimal(moneyYh);
            double f2 = ba.setScale(2, RoundingMode.HALF_UP).doubleValue();
            if(f2>0){
                tvCloudNewPriceValue.setText("-￥"+f2+"");
            } else {
                relYh.setVisibility(View.GONE);
            }
            if(payInItem.getPointsAmount()>0){
                tvCloudAcoumentPrice.setText("-￥"+payInItem.getPointsAmount()+"");
            } else {
                relJf.setVisibility(View.GONE);
            }
            tvCloudFactPriceValue.setText("￥"+payInItem.getReceiptAmount()+"");

            tvCloudNumber.setText(getString(R.string.order_detail_number)+payInItem.getId());
            tvCloudCreateTime.setText(getString(R.string.order_detail_create_time)+payInItem.getCreatedTime());
            // payName is matched by substring in this order, and anything unmatched is labelled as
            // Alipay. A null payName throws here.
            if (payInItem.getPayName().contains("weixin")){
                tvCloudType.setText(getString(R.string.order_detail_pay_type)+getString(R.string.icloud_wechat_pay));
            } else if(payInItem.getPayName().contains("free_discount")) {
                tvCloudType.setText(getString(R.string.order_detail_pay_type)+getString(R.string.icloud_free));
            } else if(payInItem.getPayName().contains("free-claim")) {
                tvCloudType.setText(getString(R.string.order_detail_pay_type)+getString(R.string.icloud_send));
            }else{
                tvCloudType.setText(getString(R.string.order_detail_pay_type)+getString(R.string.icloud_ali_pay));
            }
            tvCloudPayTime.setText(getString(R.string.order_detail_paytime)+payInItem.getPaymentTime());
            String expire = DateUtils.getInstance().formatFullDate(System.currentTimeMillis());
            try {
                // Paid orders run the same 30-minute window from creation, but through the
                // paid-mode tick and finish handlers.
                String end = DateUtils.getInstance().addMinutes(30, payInItem.getCreatedTime());
                long diff = DateUtils.getInstance().diffMillis(end, expire);

                CountDownBuilder.create()
                        .setMillisInFuture(diff)
                        .setInterval(1000L)
                        .setTickListener((millis) -> {
                            showLimitTime(millis);
                        })
                        .setFinishListener(() -> {
                            onPaidCountdownEnd();
                        })
                        .start();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private static void onCountdownFinish() {
    }

    /**
     * Formats the remaining milliseconds and appends the "left to pay" suffix string.
     */
    private void showLimitTimeNew(long millis) {
        tvLimitTime.setText(DateUtils.getInstance().formatElapsed(millis)+getString(R.string.pay_limit_time2));
    }

    /**
     * Produces the same text as showLimitTimeNew; the paid-mode countdown calls this one.
     */
    private void showLimitTime(long millis) {
        tvLimitTime.setText(DateUtils.getInstance().formatElapsed(millis)+getString(R.string.pay_limit_time2));
    }

    private static void onPaidCountdownEnd() {
    }

    /**
     * Shows the guideHelper popup anchored to the root layout; it is reached only from the cancel
     * link in paid mode.
     */
    private void showGuide() {
        guideHelper.setPopupAndGravity(0,1).setAnchorView(linParent).showPopup(1, 22);
    }

    /**
     * Intended entry point. The package is pinned to this app, and both beans travel as
     * Serializable extras; either may be null as long as the one for the chosen mode is not.
     */
    public static void start(Context context, String name, OrderListPayInBean.ListBean payInItem, boolean isNeedPay , OrderListPayOutBean.ListBean payOutItem){
        Intent intent = new Intent(context, CloudOrderDetailActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("isNeedPay",isNeedPay);
        intent.putExtra("name",name);
        intent.putExtra("orderListPayOutBean", payOutItem);
        intent.putExtra("orderListPayInBean", payInItem);
        context.startActivity(intent);
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper.
     */
    private final OrderHandler handler = new OrderHandler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive.
     */
    private static class OrderHandler extends Handler{
        private final String tag = OrderHandler.class.getSimpleName();
        private final WeakReference activityRef;
        private OrderHandler(CloudOrderDetailActivity activity) {
            this.activityRef = new WeakReference(activity);
        }
        @Override
        public  void handleMessage(Message msg) {
            CloudOrderDetailActivity activity = (CloudOrderDetailActivity)this.activityRef.get();
            // Messages arriving after the activity has been collected are only logged.
            if(activity != null) {
                switch(msg.what) {
                    //获取支付订单详情
                    case 0:
                        // what 0 can carry either the fetched order list or the regenerated order,
                        // so each payload is told apart by instanceof.
                        if(msg.obj instanceof OrderListPayOutBean){
                            ToastLog.logDebug(tag,"订单未支付数据",((OrderListPayOutBean) msg.obj).toString());
                            OrderListPayOutBean payOutBean = (OrderListPayOutBean) msg.obj;
                            // A non-zero code is ignored. An empty list closes the page, because
                            // there is no unpaid order to show.
                            if(payOutBean.getCode()==0){
                                if(payOutBean.getList().size()>0){
                                    activity.payOutItem = payOutBean.getList().get(0);
                                    activity.initView();
                                } else {
                                    activity.finish();
                                }
                            }
                        }
                        if(msg.obj instanceof CreatOrderBean){
                            CreatOrderBean creatOrderBean = (CreatOrderBean) msg.obj;
                            if (!EmptyChecker.isEmpty(creatOrderBean)) {
                                ToastLog.logInfo(tag, " creatOrderBean: ", creatOrderBean.toString());
                                int errorCode = creatOrderBean.getCode();
                                switch (errorCode) {
                                    case 0://请求成功
                                        // Success stores the order id and prepay data and starts
                                        // PayRequestTask with the method picked in requestPay. Its
                                        // result returns through onPayResult.
                                        activity.orderId = creatOrderBean.getData().getOrderId();
                                        activity.prepayData = creatOrderBean.getData().getPrepayData();
                                        activity.payTask = new PayRequestTask(activity, activity.orderId, activity.payType);
                                        activity.payTask.setCallback(activity);
                                        activity.payTask.execute(activity.prepayData);
                                        break;
                                    // 4801 shows the server's reason and 4624 shows a reminder;
                                    // any code without a case is only logged below.
                                    case 4801:
                                        ToastLog.toastTextWithDuration(activity, creatOrderBean.getReason(), android.widget.Toast.LENGTH_LONG);
                                        break;
                                    case 4624:
                                        ToastLog.toastTextWithDuration(activity, activity.getString(R.string.user_pay_remind), android.widget.Toast.LENGTH_SHORT);
                                        break;
                                    case 4806://支付成功
                                    case 10001://支付成功
                                        activity.onOrderPaid();
                                        break;
                                }
                                ToastLog.logInfo(tag, " errorCode: ", errorCode);
                            } else {
                                ToastLog.logDebug(tag, " creatOrderBean is null... ");
                            }
                        }
                        break;
                    //支付宝支付结果
                    case 7:
                        // obj is the Integer boxed by onPayResult, unboxed here.
                        int alipayCode = (int) msg.obj;
                        switch (alipayCode) {
                            case 4000://支付失败
                                ToastLog.toastShortRes(activity, R.string.service_plan_order_failed);
                                break;
                            case 5000://重复请求
                                ToastLog.toastShortRes(activity, R.string.service_plan_repeat);
                                break;
                            case 6001://付款状态已取消
                                ToastLog.toastShortRes(activity, R.string.service_plan_order_to_cancel);
                                break;
                            case 6002://网络连接错误
                                ToastLog.toastShortRes(activity, R.string.service_plan_net_error);
                                break;
                            // 6004 and 8000 share the success path with 9000.
                            case 6004://付款状态未知
                            case 8000:
                            case 9000://支付成功
                                activity.onOrderPaid();
                                break;
                            default:
                                ToastLog.toastShortRes(activity, R.string.service_plan_order_pay_exception);
                                break;
                        }
                        break;
                }

            }else{
                ToastLog.logDebug(tag, " VideoCallCaptureActivity-->activity is null... ");
            }
            // Runs for every message, including those whose activity is gone.
            super.handleMessage(msg);
        }
    }

    @Override
    public void onPayStart(String money) {

    }

    /**
     * Called by the payment popup with the method the user picked. It asks the server for a fresh
     * order for the same order id, and the response goes to the handler.
     */
    @Override
    public void requestPay(String payMethod) {
        payType = payMethod;
        presenter.dismissPopup();
        ToastLog.logDebug(TAG,"重新生成支付订单",payType);
        ServiceRePayPostDataBean dataBean = new ServiceRePayPostDataBean();
        // A fixed app id, sent unchanged with every request.
        dataBean.setAppId(101);
        dataBean.setOrderId(payOutItem.getId());
        dataBean.setPayMethod(payType);
        String jsonDate = new Gson().toJson(dataBean);
        new OrderListRequest("","","",preferences,handler,1,jsonDate).execute();
    }

    /**
     * Reached from the handler and from the main-thread EventBus subscriber, so the UI work here
     * runs on the main thread. Only the service refresh and startPayment go to a background
     * thread.
     */
    public void onOrderPaid() {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                DoorBellService.client.refreshBuddyList();
                CloudOrderDetailActivity.this.startPayment();
            }
        });
        // Records a boolean flag in preferences before the page closes.
        preferences.putBoolean("3.13.10_isJudge", true);
        ToastLog.toastShortRes(CloudOrderDetailActivity.this, R.string.service_plan_order_success);
        // The isFinishing guard stops a second success signal from finishing twice.
        if (!isFinishing())
            finish();
    }

    /**
     * Posts the result to the handler so it is processed on the main thread. Alipay results use
     * what 7 and every other method uses what 8.
     */
    @Override
    public void onPayResult(int code) {
        Message msg = new Message();
        if (payType.equals("alipay")) {
            msg.what = 7;
        } else {
            msg.what = 8;
        }
        msg.obj = code;
        handler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before getIntentData and initView touch them.
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_cloud_order_detail);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Helpers and user credentials are prepared before initView or a payment can use them.
        presenter = new PopUtils(this);
        userId = ServerConfig.getServerIpNew();
        accessKey = AppHolder.getDoorBellService().getUid();
        secretKey = AppHolder.getDoorBellService().getToken();
        userName = AppHolder.getDoorBellService().refreshUserName();
        guideHelper = new PopupManager(this);

        getIntentData();
        if(!searchNew){
            initView();
        } else {
            // The fetched entry is always an unpaid order, so the unpaid layout is forced before
            // the handler calls initView.
            needPay = true;
            new OrderListRequest("1","10","0",preferences,handler,0,null).execute();
        }
        linBugAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank user name is replaced with a fixed label before the customer-service
                // chat opens.
                if(org.apache.commons.lang3.StringUtils.isBlank(userName)){
                    userName = "默认用户9527";
                }
                DeviceToolsHelper.openCustomerService(CloudOrderDetailActivity.this, "http://www.vendor.example/","用户："+userName);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Sticky, so an event posted before this page registered is delivered as soon as it registers.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void onEventMainThread(EventMessage message) {
        switch(message.getType()) {
            case 150:
                // Count -2 and -1 only show a toast, and 0 runs the full paid flow; any other
                // count does nothing.
                switch(message.getCount()) {
                    case -2:
                        ToastLog.toastShortRes(CloudOrderDetailActivity.this, R.string.service_plan_order_cancel);
                        return;
                    case -1:
                        ToastLog.toastShortRes(CloudOrderDetailActivity.this, R.string.service_plan_order_pay_exception);
                        return;
                    case 0:
                        onOrderPaid();
                }
                break;
            case 151:
                // Unlike count 0 above, this closes the page without the background refresh or the
                // preference flag.
                ToastLog.toastShortRes(CloudOrderDetailActivity.this, R.string.service_plan_order_success);
                if (!isFinishing())
                    finish();
                break;
        }
    }

    @OnClick({R.id.btnPay})
    public void onViewClicked() {
        // Opens the payment popup for the current unpaid order; the popup calls back into
        // requestPay.
        presenter.setAnchorView(linParent).setPayCallback(this).setOrderItem(payOutItem).showPopup(14);
    }

    /**
     * Replaces the default title with the order-detail title.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleText = getTitleBar().getTvTitleBarText();
        titleText.setText(R.string.order_detail_title);
    }

}
