/*
 * Shows the user's service-plan orders in two tabs, paid and unpaid, and drives repayment of an
 * unpaid order. Order lists, repay replies and payment results all arrive as Messages on one
 * OrderHandler, whose what codes 0, 1 and 7 pick the branch; EventBus events add payment outcomes
 * and a request to jump to the unpaid tab. tabType, pageNo and the two order lists are shared by
 * the tab listener, the loaders and the handler, and tabType must be set before loadOrderList runs
 * because both the request and the adapter read it. A repay starts from a popup: selectedOrderId
 * is stored, requestPay records payMethod and posts the repay request, and a successful
 * CreatOrderBean reply launches PayRequestTask, whose result comes back through onPayResult.
 */
package com.brivaro.doorbell.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.OrderListPayInBean;
import com.brivaro.doorbell.bean.OrderListPayOutBean;
import com.brivaro.doorbell.bean.ServiceRePayPostDataBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.order.adapter.CloudOrderAdapter;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.event.EventMessage;
import app.log.ToastLog;
import listener.PayCallback;
import app.request2.OrderListRequest;
import app.request2.PaymentLauncher;
import app.util.AppHolder;
import app.util.DateUtils;
import app.util.EmptyChecker;
import app.util.PopUtils;
import app.util.ServerConfig;
import app.view.PayRequestTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * * 云套餐支付界面
 * *
 * ***/

public class CloudOrderActivity extends BaseActivity implements CloudOrderAdapter.OnPayOutClickListener, PayCallback, TabLayout.OnTabSelectedListener {
    private static final String TAG = CloudOrderActivity.class.getSimpleName();
    @BindView(com.brivaro.doorbell.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.brivaro.doorbell.R.id.rec_order)
    RecyclerView recOrder;
    @BindView(com.brivaro.doorbell.R.id.lin_parent)
    RelativeLayout linParent;
    /**
     * Page number sent with each list request; this class only ever sets it to 1, on tab change.
     */
    private int pageNo = 1;
    /**
     * Used for tab-driven list loads and for the repay request; the one-off load in initView asks
     * for 10 instead.
     */
    private final int pageSize = 200;
    /**
     * Sent to the server as the order-status filter and given to the adapter as its order type;
     * tab position 0 maps to tabType 1 and position 1 to tabType 0, so the tab index and tabType
     * are inverted.
     */
    private int tabType = 1;//0：未支付  1: 已支付
    private final boolean hasPendingOrder = false;
    private final int initialTab = 1;//0：未支付 1:已支付
    private final boolean showPending = false;
    /**
     * Cleared and refilled by the handler on each successful paid-list reply, then passed to the
     * adapter again.
     */
    private final List<OrderListPayInBean.ListBean> payInList = new ArrayList<>();
    /**
     * Cleared and refilled on each successful unpaid-list reply; the auto-popup and event 233 read
     * their order from it.
     */
    private final List<OrderListPayOutBean.ListBean> payOutList = new ArrayList<>();
    private CloudOrderAdapter adapter = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * Replaced by a new PayRequestTask each time the server confirms a created order.
     */
    private PayRequestTask payTask;// 付费请求的线程
    private PopUtils presenter = null;
    private String userName = null;
    private String deviceToken = null;

    /**
     * Read from the "isOpen" extra. While true, onResume switches to the unpaid tab, the first
     * successful unpaid-list reply opens the pay popup and resets it, and the what 1 reminder is
     * suppressed.
     */
    private boolean openFromNotice = false;
    /**
     * Read from the "voice" extra; picks whether the auto-popup looks for a "voice" or a "cloud"
     * order.
     */
    private boolean voiceMode = false;

    /**
     * Set by requestPay; read when PayRequestTask is built and when onPayResult picks the message
     * code.
     */
    private String payMethod;
    private String accountToken;
    private String serviceId;

    /**
     * Both filled from a CreatOrderBean with code 0 just before PayRequestTask starts.
     */
    private String payOrderId;
    private String prepayData;

    @BindView(com.brivaro.doorbell.R.id.lin_no_data)
    LinearLayout linNoData;
    /**
     * Id of the order whose pay popup was last opened; requestPay puts it into the repay request
     * body.
     */
    private String selectedOrderId;

    /**
     * Holds the activity weakly, so a message that arrives after the activity is gone is only
     * logged. The no-argument Handler constructor binds it to the looper of the creating thread,
     * the main thread here, so handleMessage may touch views.
     */
    private static class OrderHandler extends Handler {
        private final String tag = OrderHandler.class.getSimpleName();
        private final WeakReference<CloudOrderActivity> activityRef;

        private OrderHandler(CloudOrderActivity activity) {
            activityRef = new WeakReference<CloudOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CloudOrderActivity activity = activityRef.get();
            if (activity == null) {
                ToastLog.logDebug(tag, " VideoCallCaptureActivity-->activity is null... ");
            } else {
                // A what 0 message may carry any of three reply types; each instanceof block
                // checks one of them, so one block runs per message.
                switch (msg.what) {
                    case 0:
                        //查询已支付的订单
                        if (msg.obj instanceof OrderListPayInBean) {
                            ToastLog.logDebug(tag, "订单已支付数据", ((OrderListPayInBean) msg.obj).toString());
                            // Only code 0 replaces the list; any other code leaves the list and
                            // the no-data view as they were.
                            if (((OrderListPayInBean) msg.obj).getCode() == 0) {
                                activity.payInList.clear();
                                activity.payInList.addAll(((OrderListPayInBean) msg.obj).getList());
                                activity.adapter.setPayInList(activity.payInList);
                                // An empty result shows the no-data view in place of the list.
                                if (activity.payInList.size() > 0) {
                                    activity.linNoData.setVisibility(View.GONE);
                                } else {
                                    activity.linNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        //查询未支付的订单
                        if (msg.obj instanceof OrderListPayOutBean) {
                            ToastLog.logDebug(tag, "订单未支付数据", ((OrderListPayOutBean) msg.obj).toString());
                            if (((OrderListPayOutBean) msg.obj).getCode() == 0) {
                                activity.payOutList.clear();
                                activity.payOutList.addAll(((OrderListPayOutBean) msg.obj).getList());
                                activity.adapter.setPayOutList(activity.payOutList);
                                activity.adapter.notifyDataSetChanged();
                                if (activity.payOutList.size() > 0) {
                                    activity.linNoData.setVisibility(View.GONE);
                                } else {
                                    activity.linNoData.setVisibility(View.VISIBLE);
                                }
                                //具体到未支付的页面 在点击支付
                                if (activity.openFromNotice) {
                                    activity.openFromNotice = false;//重置，只弹框一次
                                    if (activity.payOutList.size() > 0) {
                                        OrderListPayOutBean.ListBean mBean = null;
                                        // Takes the first order whose service name matches the
                                        // mode. With voiceMode false and a list of [voice, cloud],
                                        // the second item is picked; if none match, no popup
                                        // opens, and the flag has already been reset.
                                        Iterator<OrderListPayOutBean.ListBean> iterator = activity.payOutList.iterator();
                                        while (iterator.hasNext()) {
                                            OrderListPayOutBean.ListBean item = iterator.next();
                                            if (activity.voiceMode) {
                                                if ("voice".equals(item.getServiceName())) {
                                                    mBean = item;
                                                    break;
                                                }
                                            } else {
                                                if ("cloud".equals(item.getServiceName())) {
                                                    mBean = item;
                                                    break;
                                                }
                                            }
                                        }
                                        if (mBean != null) {
                                            // The id is stored before the popup opens, because
                                            // requestPay reads selectedOrderId to build the
                                            // repay request.
                                            activity.selectedOrderId = mBean.getId();
                                            // The popup reports the user's choice back through
                                            // requestPay, because this activity is set as its
                                            // PayCallback.
                                            activity.presenter.setAnchorView(activity.linParent)
                                                    .setPayCallback(activity)
                                                    .setOrderItem(mBean)
                                                    .showPopup(14);
                                        }
                                    }
                                }
                            }
                        }
                        //创建单支订单
                        if (msg.obj instanceof CreatOrderBean) {
                            CreatOrderBean creatOrderBean = (CreatOrderBean) msg.obj;
                            // A null reply is only logged.
                            if (!EmptyChecker.isEmpty(creatOrderBean)) {
                                ToastLog.logInfo(tag, " creatOrderBean: ", creatOrderBean.toString());
                                int errorCode = creatOrderBean.getCode();
                                switch (errorCode) {
                                    // Order created: the server's prepay data is handed to
                                    // PayRequestTask. payMethod must already have been set by
                                    // requestPay.
                                    case 0:// 成功创建支付订单
                                        activity.payOrderId = creatOrderBean.getData().getOrderId();
                                        activity.prepayData = creatOrderBean.getData().getPrepayData();
                                        // 开启支付流程
                                        activity.payTask = new PayRequestTask(activity, activity.payOrderId, activity.payMethod);
                                        activity.payTask.setCallback(activity);
                                        activity.payTask.execute(activity.prepayData);
                                        break;
                                    // Only a toast is shown; codes not listed here fall through to
                                    // default and are only logged below.
                                    case 4624:// 您有未支付的订单
                                        ToastLog.toastTextWithDuration(activity, activity.getString(R.string.user_pay_remind), Toast.LENGTH_SHORT);
                                        break;
                                    case 4801:
                                        ToastLog.toastTextWithDuration(activity, creatOrderBean.getReason(), Toast.LENGTH_LONG);
                                        break;
                                    // Both codes are handled the same as a completed payment.
                                    case 4806:
                                    case 10001:
                                        activity.onPaymentSuccess();
                                        break;
                                    default:
                                        break;
                                }
                                ToastLog.logInfo(tag, " errorCode: ", errorCode);
                            } else {
                                ToastLog.logDebug(tag, " creatOrderBean is null... ");
                            }
                        }
                        break;
                    // Ignored while the activity was opened from a notice. The reminder considers
                    // only the first listed order, and only when its daysBetween result is below
                    // 3.
                    case 1:
                        //查询未支付的订单
                        if (msg.obj instanceof OrderListPayOutBean) {

                            if (!activity.openFromNotice) {
                                //判断如未支付
                                OrderListPayOutBean orderListPayOutBean = (OrderListPayOutBean) msg.obj;
                                if (orderListPayOutBean.getCode() == 0 && orderListPayOutBean.getList().size() > 0) {
                                    OrderListPayOutBean.ListBean mBean = (OrderListPayOutBean.ListBean) orderListPayOutBean.getList().get(0);
                                    int day = DateUtils.getInstance().daysBetween(DateUtils.getInstance().nowFullString(), mBean.getCreatedTime());
                                    // The key is the fixed prefix joined with the order id, so for
                                    // order id A the flag "last_show_pay_dialogA" is stored before
                                    // the reminder opens, and each order id triggers the reminder
                                    // once.
                                    if (day < 3 && !activity.prefs.getBoolean("last_show_pay_dialog" + mBean.getId())) {
                                        activity.prefs.putBoolean("last_show_pay_dialog" + mBean.getId(), true);
                                        activity.showPayReminder();
                                    }

                                }

                            }
                        }
                        break;
                    // msg.obj is the boxed int that onPayResult stored; 6004, 8000 and 9000 are
                    // all handled as success, and any code not listed shows the generic exception
                    // toast.
                    case 7: {

                        int resultCode = (int) msg.obj;
                        switch (resultCode) {
                            case 6004:
                            case 8000:
                            case 9000:
                                activity.onPaymentSuccess();
                                break;
                            case 4000:
                                ToastLog.toastShortRes(activity, R.string.service_plan_order_failed);
                                break;
                            case 5000: //重复支付请求
                                ToastLog.toastShortRes(activity, R.string.service_plan_repeat);
                                break;
                            case 6001://用户取消支付
                                ToastLog.toastShortRes(activity, R.string.service_plan_order_to_cancel);
                                break;
                            case 6002:// 支付网络连接失败
                                ToastLog.toastShortRes(activity, R.string.service_plan_net_error);
                                break;
                            default:// 支付异常
                                ToastLog.toastShortRes(activity, R.string.service_plan_order_pay_exception);
                                break;
                        }

                        break;
                    }

                    default:
                        break;
                }
            }
            // Called for every message, including when the activity is gone; Handler's own
            // handleMessage does nothing.
            super.handleMessage(msg);
        }
    }

    private final OrderHandler handler = new OrderHandler(this);

    /**
     * Sets the adapter's order type before sending the request, so rows render for the tab being
     * asked for; adapter must already exist, so this works only after initView. The reply reaches
     * the handler asynchronously.
     */
    private void loadOrderList() {

        ToastLog.logDebug(TAG, "订单Apdater2", adapter);
        adapter.setOrderType(tabType);
        new OrderListRequest(String.valueOf(pageNo), String.valueOf(pageSize), String.valueOf(tabType), prefs, handler,0, null).execute();
    }

    /**
     * Runs only from onPaymentSuccess on a background thread, using the four values read in
     * onCreate.
     */
    private void requestCreateOrder() {
        new PaymentLauncher(this, userName, deviceToken, accountToken, serviceId, false).requestUserDetails();
    }

    /*************************************************************************************************************
     *                                         UI控制相关
     ************************************************************************************************************/
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleText = getTitleBar().getTvTitleBarText();
        titleText.setText(R.string.order_title);
    }

    /**
     * Tab 0 is the paid list and tab 1 the unpaid list, matching onTabSelected. The listener is
     * attached after the tabs are added, so the automatic selection of the first tab does not call
     * onTabSelected; the first tab load comes from onResume.
     */
    private void initView() {

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.order_payin));//已支付
        titles.add(getString(R.string.order_payout));//未支付
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
        }

        tabLayout.addOnTabSelectedListener(this);
        adapter = new CloudOrderAdapter(this, tabType);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recOrder.setLayoutManager(layoutManager);

        // The adapter starts on the unpaid list when the activity was opened from a notice, and on
        // the paid list otherwise.
        if (!openFromNotice) {
            adapter.setPayInList(payInList);
        } else {
            adapter.setPayOutList(payOutList);
        }

        recOrder.setItemAnimator(new DefaultItemAnimator());
        recOrder.setAdapter(adapter);
        adapter.setListener(this);
        ToastLog.logDebug(TAG, "订单Apdater", adapter);
        // A separate one-off request for page 1, size 10, status "0", with -1 as its int argument,
        // apart from the tab's own load.
        new OrderListRequest("1", "10", "0", prefs, handler, -1, null).execute();
    }

    /*************************************************************************************************************
     *                                        生命周期
     ************************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_cloud_order);
        // Binding must come before initView and before onResume, which both use the bound views.
        ButterKnife.bind(this);
        // The subscriber is sticky, so an event posted earlier is delivered on registration;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        presenter = new PopUtils(this);
        // deviceToken holds the server address from ServerConfig, accountToken the service's uid
        // and serviceId its token; these and userName feed requestCreateOrder, and userName also
        // goes to showPayReminder.
        deviceToken = ServerConfig.getServerIpNew();
        accountToken = AppHolder.getDoorBellService().getUid();
        serviceId = AppHolder.getDoorBellService().getToken();
        userName = AppHolder.getDoorBellService().getUserName();

        openFromNotice = getIntent().getBooleanExtra("isOpen", false);
        voiceMode = getIntent().getBooleanExtra("voice", false);

        initView();

    }


    @Override
    protected void onResume() {

        // tabType is set here as well, so the following loadOrderList asks for unpaid orders even
        // when select() does not call onTabSelected because that tab is already selected.
        if (openFromNotice) {
            tabType = 0;
            tabLayout.getTabAt(1).select();//未支付
        }
        loadOrderList();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Type 150 carries a payment outcome in its count, 151 shows a success toast, and 233 jumps to
     * the unpaid tab and offers its first order.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {

        switch (event.getType()) {
            case 150://支付结果
                switch (event.getCount()) {
                    case 0://支付成功
                        onPaymentSuccess();
                        break;
                    case -1://支付异常
                        ToastLog.toastShortRes(this, R.string.service_plan_order_pay_exception);
                        break;
                    case -2://取消支付
                        ToastLog.toastShortRes(this, R.string.service_plan_order_cancel);
                        break;
                    default:
                        break;
                }
                break;
            case 151:
                ToastLog.toastShortRes(CloudOrderActivity.this, R.string.service_plan_order_success);
                break;
            case 233:
                tabType = 0;//未支付
                tabLayout.getTabAt(1).select();
                loadOrderList();
                // loadOrderList replies asynchronously, so the popup uses payOutList as it stands
                // now; if select() changed the tab, onTabSelected has just cleared the list and no
                // popup opens.
                if (payOutList.size() > 0) {
                    selectedOrderId = payOutList.get(0).getId();
                    presenter.setAnchorView(linParent)
                            .setPayCallback(this)
                            .setOrderItem(payOutList.get(0))
                            .showPopup(14);
                }
                break;


        }

    }
	/*************************************************************************************************************
	 *                                         订单支付相关
	 ************************************************************************************************************/

    @Override
    public void onPayStart(String payMethod) {
    }

    /**
     * Dismisses the popup, then sends a repay request: a JSON body with appId 101, selectedOrderId
     * and the chosen method, sent with the current tab's pageNo, pageSize and tabType and 1 as the
     * int argument.
     */
    @Override
    public void requestPay(String payMethod) {
        this.payMethod = payMethod;
        presenter.dismissPopup();
        ToastLog.logDebug(TAG, "重新生成支付订单", payMethod);
        ServiceRePayPostDataBean bean = new ServiceRePayPostDataBean();
        bean.setAppId(101);
        bean.setOrderId(selectedOrderId);
        bean.setPayMethod(payMethod);
        String jsonObject = new Gson().toJson(bean);
        new OrderListRequest(String.valueOf(pageNo), String.valueOf(pageSize), String.valueOf(tabType), prefs, handler, 1, jsonObject).execute();
    }

    /**
     * 订单支付返回
     **/
    @Override
    public void onPayResult(int result) {
        // Only "alipay" results go to what 7. Other methods use what 8, which the handler ignores.
        // payMethod must be non-null, which holds only after requestPay.
        Message msg = new Message();
        if (payMethod.equals("alipay")) {
            msg.what = 7;
        } else {
            msg.what = 8;
        }
        // The int is boxed here and unboxed by the cast in the handler's what 7 branch.
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * 支付成功：后台刷新服务与用户信息，并提示
     **/
    public void onPaymentSuccess() {
        // The buddy-list refresh and requestCreateOrder run on a new single-thread executor; the
        // preference flag and toast below run at once, without waiting for them.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                DoorBellService.client.refreshBuddyList();
                requestCreateOrder();
            }
        });
        prefs.putBoolean("3.13.10_isJudge", true);
        ToastLog.toastShortRes(this, R.string.service_plan_order_success);
    }

    /**
     * 支付提醒
     **/
    public void showPayReminder() {
        // setPackage limits the intent to this app's package; username, operationType 11 and
        // enter_type 4 are passed as extras.
        Intent lowBatteryIntent = new Intent(this, LowBatteryDialogActivity.class);
        lowBatteryIntent.setPackage(CloudOrderActivity.this.getPackageName());
        lowBatteryIntent.putExtra("username", userName);
        lowBatteryIntent.putExtra("operationType", 11);
        lowBatteryIntent.putExtra("enter_type", 4);
        startActivity(lowBatteryIntent);

    }

    /*************************************************************************************************************
     *                                       订单支付相关 end
     ************************************************************************************************************/

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Resets paging and clears only the list of the newly chosen tab before reloading it;
        // position 0 sets tabType 1 and any other position sets 0.
        if (tab.getPosition() == 0) {//payIn
            pageNo = 1;
            tabType = 1;
            payInList.clear();
        } else { //payOut
            pageNo = 1;
            tabType = 0;
            payOutList.clear();
        }
        loadOrderList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Called from an unpaid row; the id is stored before the popup opens, as in the handler's
     * auto-popup path.
     */
    @Override
    public void onPayOutClick(OrderListPayOutBean.ListBean mBean) {
        selectedOrderId = mBean.getId();

        presenter.setAnchorView(linParent)
                .setPayCallback(this)
                .setOrderItem(mBean)
                .showPopup(14);
    }
}
