/*
 * Screen that lists purchasable service plans, lets the user pick one and takes them through
 * payment. It serves as the view for a VipVideoPresenter: requests go out through the presenter,
 * and each reply comes back through onDataLoaded, which picks a handler by the reply's class. The
 * selected plan, the latest points-deduction reply and the use-points flag are shared state, and
 * refreshAmount and onPayMethodSelected read them to decide the amount shown and the amount sent.
 * A created order is handed to a CreateOrderTask, and payment outcomes arrive through onPayResult
 * and through EventBus PayEvents. The EventBus subscription starts in onCreate and ends in
 * onDestroy.
 */
package com.brivaro.doorbell.ui.activity.vipvideo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean;
import com.brivaro.doorbell.bean.ServicePayPostDataBean;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.event.PayEvent;
import com.brivaro.doorbell.tools.DeviceIdProvider;
import com.brivaro.doorbell.tools.PaymentPopup;
import com.brivaro.doorbell.tools.UserConfig;
import com.brivaro.doorbell.tools.callback.ActivityCallback;
import com.brivaro.doorbell.tools.order.PlanOrderTask;
import com.brivaro.doorbell.tools.session.SessionManager;
import com.brivaro.doorbell.ui.activity.vipvideo.adapter.VipVideoAdapter;
import com.brivaro.doorbell.ui.activity.vipvideo.adapter.VipVideoHoder;
import com.brivaro.doorbell.ui.activity.vipvideo.contract.VipVideoContract;
import com.brivaro.doorbell.ui.activity.vipvideo.presenter.VipVideoPresenter;
import com.brivaro.doorbell.ui.activity.voice_tel_service.task.CreateOrderTask;
import app.log.ToastLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipVideoActivity extends BaseMvpActivity implements ActivityCallback, VipVideoContract.View, VipVideoHoder.OnPlanSelectedListener {
    private static final String TAG = VipVideoActivity.class.getSimpleName();
    @BindView(R.id.tv_main_left_top_hint)
    TextView tvMainLeftTopHint;
    @BindView(R.id.tv_main_title_hint)
    TextView tvMainTitleHint;
    @BindView(R.id.rec_vip_plan_data)
    RecyclerView recVipPlanData;
    private VipVideoPresenter presenter;
    private VipVideoAdapter plansAdapter;
    /**
     * Stays empty until initData reads it from UserConfig. It is then used for the plan-status
     * query and for PlanOrderTask.
     */
    private String userId = "";
    private String deviceId;
    private String accountId;
    private String accountToken;
    /**
     * Assigned only in initData. The values -1 and -2 show the open-service buttons, and 0 shows
     * the date row and the upgrade label. It also decides which promotional plan handlePlanDetails
     * removes.
     */
    private int planStatus;
    /**
     * The plan the user chose. It stays null until a plan reply holds at least one plan, and both
     * payment entry points return early while it is null.
     */
    private ServicePlanDetailsBean.ServicePlansBean selectedPlan;
    private List<ServicePlanDetailsBean.ServicePlansBean> servicePlans;
    /**
     * The last points-deduction reply. onPlanSelected clears it so that a deduction computed for
     * the previous plan is not applied to the new one.
     */
    private IntegralDeductionInfoBean pointsDeductionInfo;
    /**
     * Set through setUsePoints. It chooses between the deducted amount and the plan's plain user
     * receipt amount, both for display and for the order.
     */
    private boolean usePointsDeduction = false;
    @BindView(R.id.lin_parent)
    LinearLayout linParent;
    @BindView(R.id.btn_open)
    Button btnOpen;
    @BindView(R.id.btn_open_vip_service)
    Button btnOpenVipService;
    @BindView(R.id.lin_date)
    LinearLayout linDate;
    @BindView(R.id.tv_limit_time)
    TextView tvLimitTime;
    private PaymentPopup paymentPopup = null;
    /**
     * Remembered in onPayMethodSelected so that handleCreateOrder can pass it to CreateOrderTask
     * when the order reply arrives later.
     */
    private String payMethod = "";
    private CreateOrderTask payOrderTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_video;
    }

    /**
     * Views are bound here, and the activity registers with EventBus to match the unregister in
     * onDestroy. Because the subscriber is sticky, the latest PayEvent already posted is delivered
     * as soon as registration happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Order matters here. The list needs its layout manager before any adapter is set. initData
     * must create the presenter and read planStatus before requestPlanDetails, because the plan
     * reply is filtered by planStatus. updateButtons then uses whatever selectedPlan holds at that
     * moment.
     */
    @Override
    public void initView() {
        setupTitleBar();

        initPlanList();
        initData();
        requestPlanDetails();
        updateButtons();
    }

    /**
     * A horizontal layout, so the plan cards scroll sideways.
     */
    private void initPlanList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recVipPlanData.setLayoutManager(layoutManager);
    }

    private void initData() {
        presenter = new VipVideoPresenter();
        presenter.attachView(this);

        userId = UserConfig.getInstance().getUserId();
        deviceId = DeviceIdProvider.getDeviceId();
        // isNotBlank is false for a null, empty or whitespace-only id, so the session receives a
        // device id only when one exists.
        boolean isDeviceBindByAccount = StringUtils.isNotBlank(deviceId);
        if (isDeviceBindByAccount) {
            SessionManager.getInstance().setDeviceId(deviceId);
        }

        // The status is read once here, and nothing else in this class assigns planStatus.
        planStatus = presenter.queryPlanStatus(userId);

        accountId = UserConfig.getInstance().getAccountId();
        accountToken = UserConfig.getInstance().getAccountToken();
        // The popup is created once and reused. onPayClicked configures it again each time it is
        // shown.
        paymentPopup = new PaymentPopup(VipVideoActivity.this);
    }

    private void requestPlanDetails() {
        // The reply comes back through onDataLoaded as a ServicePlanDetailsBean.
        presenter.getServicePlans("rtc", "1020");
    }

    /**
     * Asks for the points deduction on the given amount. The reply comes back through onDataLoaded
     * as an IntegralDeductionInfoBean.
     */
    private void requestOrder(String receiptAmount, boolean usePoints) {
        presenter.getIntegralDeduction(accountId, accountToken, receiptAmount, usePoints);
    }

    private void setupTitleBar() {
        tvMainLeftTopHint.setVisibility(View.VISIBLE);
        tvMainLeftTopHint.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_invitation_menu), null, null, null);
        tvMainTitleHint.setVisibility(View.VISIBLE);
        tvMainTitleHint.setText(getString(R.string.vip_video_service));
        tvMainTitleHint.setTextColor(getResources().getColor(R.color.common_color_333333));
    }
 
    /**
     * Single entry point for presenter replies. The runtime class of data selects the handler, and
     * an object of any other class, or null, is ignored.
     */
    @Override
    public void onDataLoaded(Object data) {
        if (data instanceof ServicePlanDetailsBean) {
            ServicePlanDetailsBean servicePlanDetailsBean = (ServicePlanDetailsBean) data;
            handlePlanDetails(servicePlanDetailsBean);
        }
        if (data instanceof IntegralDeductionInfoBean) {
            IntegralDeductionInfoBean integralDeductionInfoBean = (IntegralDeductionInfoBean) data;
            handlePointsInfo(integralDeductionInfoBean);
        }
        if (data instanceof CreatOrderBean) {
            CreatOrderBean creatOrderBean = (CreatOrderBean) data;
            handleCreateOrder(creatOrderBean);
        }
    }

    private void handleCreateOrder(CreatOrderBean creatOrderBean) {
        // A null reply is only logged, and no toast or task follows.
        if (java.util.Objects.isNull(creatOrderBean)) {
            ToastLog.logDebug(TAG, " creatOrderBean is null... ");
            return;
        }

        ToastLog.logInfo(TAG, " creatOrderBean: ", creatOrderBean.toString());
        int errorCode = creatOrderBean.getCode();
        // With code 0, an order was made, and it is paid through CreateOrderTask using the prepay
        // data. Codes 4806 and 10001 are handled like a completed order (a status refresh and a
        // success toast) and also show the server's reason. Code 4801 and any other code only show
        // the reason.
        switch (errorCode) {
            case 0:
                String orderId = creatOrderBean.getData().getOrderId();
                String orderData = creatOrderBean.getData().getPrepayData();
                // A new task is created for each order, and it takes the payMethod set by
                // onPayMethodSelected before this order was requested.
                payOrderTask = new CreateOrderTask(VipVideoActivity.this, orderId, payMethod);
                payOrderTask.setCallback(VipVideoActivity.this);
                payOrderTask.execute(orderData);
                break;

            case 4806:
            case 10001:
                showOrderSuccess();
                ToastLog.toastTextWithDuration(VipVideoActivity.this, creatOrderBean.getReason(), 1);
                break;
            case 4801:
            default:
                ToastLog.toastTextWithDuration(VipVideoActivity.this, creatOrderBean.getReason(), 1);
                break;
        }
        ToastLog.logInfo(TAG, " errorCode: ", errorCode);
    }

    /**
     * Starts a PlanOrderTask with the stored user, device and account values and shows the success
     * toast. It runs for order codes treated as done, for PayEvent status 0 and for the successful
     * pay-result codes.
     */
    public void showOrderSuccess() {
        PlanOrderTask planOrderTask = new PlanOrderTask(VipVideoActivity.this, userId, deviceId, accountId, accountToken, false);
        planOrderTask.start();
        ToastLog.toastShortRes(VipVideoActivity.this, R.string.service_plan_order_success);
    }

    /**
     * Always hides the second open button. The literal "long time" swaps in the all-day text and
     * greys out and disables btnOpen. Any other value is shown verbatim.
     */
    @Override
    public void showLimitTime(String time) {
        btnOpenVipService.setVisibility(View.GONE);
        if ("long time".equals(time)) {
            tvLimitTime.setText(getString(R.string.vip_all_day));
            btnOpen.setBackgroundResource(R.mipmap.vip_video_gray_bg);
            btnOpen.setEnabled(false);
        } else {
            tvLimitTime.setText(time);
        }
    }

    /**
     * Stores the reply so refreshAmount and onPayMethodSelected can read its amounts, then hands
     * its data to the popup.
     */
    private void handlePointsInfo(IntegralDeductionInfoBean integralDeductionInfoBean) {
        if (java.util.Objects.isNull(integralDeductionInfoBean)) {
            return;
        }
        ToastLog.logDebug(TAG, "integralDeductionInfoBean...", integralDeductionInfoBean.toString());
        pointsDeductionInfo = integralDeductionInfoBean;
        paymentPopup.setPointsInfo(integralDeductionInfoBean.getData(), true);
    }

    private void handlePlanDetails(ServicePlanDetailsBean servicePlanDetailsBean) {
        if (java.util.Objects.isNull(servicePlanDetailsBean)) {
            return;
        }
        // The same list object is reused on later replies because the adapter was built around it.
        // A new list would leave the adapter showing the old one.
        if (java.util.Objects.isNull(servicePlans)) {
            servicePlans = new ArrayList<>();
        } else {
            servicePlans.clear();
        }
        servicePlans.addAll(servicePlanDetailsBean.getServicePlans());
        // Sorted in ascending order of seq, so plans with seq 3, 1 and 2 end up ordered 1, 2, 3.
        Collections.sort(servicePlans, (o1, o2) -> o1.getSeq() - o2.getSeq());
        // If planStatus is not -1 and the first plan carries the promo label literal, that first
        // plan is removed. If planStatus is -1, there are at least two plans and the first carries
        // the label, the second plan is removed instead, so the labelled plan stays at the front.
        if (planStatus != -1) {
            if (servicePlans.size() > 0 && "首月特惠".equals(servicePlans.get(0).getPromoLabel())) {
                servicePlans.remove(0);
            }
        } else {
            if (servicePlans.size() > 1 && "首月特惠".equals(servicePlans.get(0).getPromoLabel())) {
                servicePlans.remove(1);
            }
        }
        ServicePlanDetailsBean.ServicePlansBean currentServicePlansBean;
        // The first remaining plan becomes the default selection. If the list is empty,
        // selectedPlan keeps its previous value.
        if (servicePlans.size() > 0) {
            servicePlans.get(0).setSelect(true);
            currentServicePlansBean = servicePlans.get(0);
            selectedPlan = currentServicePlansBean;
        }
        ToastLog.logDebug(TAG, "currentServicePlansBean...", String.valueOf(selectedPlan));
        // The adapter is created once, with this activity as its selection listener. Later replies
        // only notify it, since it shares servicePlans.
        if (java.util.Objects.isNull(plansAdapter)) {
            plansAdapter = new VipVideoAdapter(servicePlans, VipVideoActivity.this);
            plansAdapter.setOnPlanSelectedListener(VipVideoActivity.this);
            recVipPlanData.setAdapter(plansAdapter);
        } else {
            plansAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the choice and immediately updates the amount shown in the popup.
     */
    public void setUsePoints(boolean usePoints) {
        ToastLog.logDebug(TAG, " 积分抵扣是否选择 ");
        usePointsDeduction = usePoints;
        refreshAmount();
    }

    /**
     * Both open buttons start payment, and the title bar's left item closes the screen.
     */
    @OnClick({R.id.btn_open, R.id.btn_open_vip_service, R.id.tv_main_left_top_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_open:
            case R.id.btn_open_vip_service:
                onPayClicked();
                break;
            case R.id.tv_main_left_top_hint:
                finish();
                break;
        }
    }

    /**
     * Requests deduction info without points, then shows the popup centred over linParent for the
     * selected plan. The amount is set from state available right now, because the deduction reply
     * arrives later through handlePointsInfo.
     */
    private void onPayClicked() {
        if (java.util.Objects.isNull(selectedPlan)) {
            return;
        }
        requestOrder(selectedPlan.getUserReceiptAmount(), false);
        paymentPopup.setParentView(linParent).setListener(VipVideoActivity.this).setPlan(selectedPlan).show(Gravity.CENTER);
        refreshAmount();
    }

    /**
     * With points on and no deduction reply yet, it returns without changing the amount. With
     * points off, it shows the selected plan's user receipt amount.
     */
    private void refreshAmount() {
        if (usePointsDeduction) {
            if (java.util.Objects.isNull(pointsDeductionInfo)) {
                return;
            }
            paymentPopup.setAmount(pointsDeductionInfo.getData().getReceiptAmount());
        } else {
            if (java.util.Objects.isNull(selectedPlan)) {
                return;
            }
            paymentPopup.setAmount(selectedPlan.getUserReceiptAmount());
        }
    }

    /**
     * Dismisses the popup so it does not outlive the activity window, and ends the EventBus
     * subscription started in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!java.util.Objects.isNull(paymentPopup)) {
            paymentPopup.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * datePosition indexes servicePlans, so it must fall within the current list. All flags are
     * reset so that only one plan is marked, and the whole list is redrawn. The popup amount is
     * not refreshed here.
     */
    @Override
    public void onPlanSelected(int datePosition) {
        selectedPlan = servicePlans.get(datePosition);
        for (ServicePlanDetailsBean.ServicePlansBean plansBean : servicePlans) {
            plansBean.setSelect(false);
        }
        servicePlans.get(datePosition).setSelect(true);
        pointsDeductionInfo = null;
        plansAdapter.notifyDataSetChanged();
    }

    /**
     * Statuses other than -1, -2 and 0 leave the buttons as the layout defines them. For -1 and
     * -2, the button text includes the plan's receipt amount if a plan is already selected, and a
     * generic open label otherwise.
     */
    private void updateButtons() {
        switch (planStatus) {
            case -1:
            case -2:
                btnOpenVipService.setVisibility(View.VISIBLE);
                linDate.setVisibility(View.GONE);
                if (!java.util.Objects.isNull(selectedPlan))
                    btnOpen.setText(getString(R.string.vip_open_now) + selectedPlan.getReceiptAmount());
                else
                    btnOpen.setText(getString(R.string.new_voice_service_open));
                break;
            case 0:
                btnOpen.setText(getString(R.string.vip_update_plan));
                btnOpenVipService.setVisibility(View.GONE);
                linDate.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the order request from the plan id, the chosen method and a fixed app id. If points
     * are on and deduction info exists, the request uses the deducted amount plus the points used
     * and their value. If points are off, it uses the plan's user receipt amount. createOrder's
     * reply returns as a CreatOrderBean.
     */
    @Override
    public void onPayMethodSelected(String method) {
        if (java.util.Objects.isNull(selectedPlan)) {
            return;
        }
        payMethod = method;
        ServicePayPostDataBean postDataBean = new ServicePayPostDataBean();
        postDataBean.setAppId(101);
        postDataBean.setPlanId(selectedPlan.getPlanId());
        postDataBean.setPayMethod(method);
        if (usePointsDeduction) {
            if (!java.util.Objects.isNull(pointsDeductionInfo)) {
                postDataBean.setReceiptAmount(pointsDeductionInfo.getData().getReceiptAmount());

                ServicePayPostDataBean.PointsBean pointsBean = new ServicePayPostDataBean.PointsBean();
                pointsBean.setUsed(pointsDeductionInfo.getData().getMaxUsablePoints());
                pointsBean.setAmount(pointsDeductionInfo.getData().getPointsAmount());
                postDataBean.setPoints(pointsBean);
            }
        } else {
            postDataBean.setReceiptAmount(selectedPlan.getUserReceiptAmount());
        }
        presenter.createOrder(accountId, accountToken, postDataBean);
    }

    /**
     * Runs on the main thread and also receives sticky events. Type 150 branches on status: -2
     * shows a cancel toast, 0 counts as success, and -1 shows an exception toast. Type 151 only
     * toasts success, and type 145 queries the plan status again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PayEvent event) {
        switch (event.getType()) {
            case 145:
                presenter.queryPlanStatus(userId);
                break;
            case 150:
                switch (event.getStatus()) {
                    case -2:
                        ToastLog.toastShortRes(VipVideoActivity.this, R.string.service_plan_order_cancel);
                        break;
                    case 0:
                        showOrderSuccess();
                        break;
                    case -1:
                        ToastLog.toastShortRes(VipVideoActivity.this, R.string.service_plan_order_pay_exception);
                        break;
                }
                break;
            case 151:
                ToastLog.toastShortRes(VipVideoActivity.this, R.string.service_plan_order_success);
                break;
        }

    }

    /**
     * Moves the work to the UI thread because handlePayResult starts a task and shows toasts. The
     * caller therefore need not be on the main thread.
     */
    @Override
    public void onPayResult(int status) {
        runOnUiThread(() -> handlePayResult(status));
    }

    /**
     * Codes 9000, 8000 and 6004 are handled as success. Codes 4000, 6001, 5000 and 6002 each show
     * their own message, and any other code shows the payment-exception message.
     */
    private void handlePayResult(int status) {
        switch (status) {
            case 9000:
            case 8000:
            case 6004:
                showOrderSuccess();
                break;
            case 4000:
                ToastLog.toastShortRes(VipVideoActivity.this, R.string.service_plan_order_failed);
                break;
            case 6001:
                ToastLog.toastShortRes(VipVideoActivity.this, R.string.service_plan_order_to_cancel);
                break;
            case 5000:
                ToastLog.toastShortRes(VipVideoActivity.this, R.string.service_plan_repeat);
                break;
            case 6002:
                ToastLog.toastShortRes(VipVideoActivity.this, R.string.service_plan_net_error);
                break;
            default:
                ToastLog.toastShortRes(VipVideoActivity.this, R.string.service_plan_order_pay_exception);
                break;

        }
    }

    /**
     * This screen ignores messages and errors from the presenter.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(Throwable e) {

    }

}
