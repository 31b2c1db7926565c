/*
 * Shows a dialog-style screen that lists video service plans, lets the user pick one, optionally
 * applies points deduction, and pays through WeChat or Alipay. initData loads the plans through
 * the presenter, and each reply arrives in onResponse, which routes it by type to the plan,
 * deduction or order handler. Choosing a plan refreshes the shown price and asks again for
 * deduction info. A pay button checks the network and the client app, then builds and posts an
 * order request. A successful order hands its prepay data to PayTask, and a success result from
 * PayTask or from an EventBus event ends in onOrderSuccess, which refreshes service info and
 * closes the screen.
 */
package com.brivaro.doorbell.ui.activity.vipvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean;
import com.brivaro.doorbell.bean.ServicePayPostDataBean;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.database.service.PersonalDataInfoService;
import com.brivaro.doorbell.event.AppEvent;
import com.brivaro.doorbell.tools.AppInstallUtils;
import com.brivaro.doorbell.tools.DeviceUtils;
import app.util.EmptyChecker;
import app.util.StringUtils2;
import com.brivaro.doorbell.tools.UserPreferences;
import com.brivaro.doorbell.tools.callback.RequestCallback;
import com.brivaro.doorbell.tools.device.DeviceIdStore;
import app.wifi.NetworkUtils;
import com.brivaro.doorbell.tools.service.ServiceInfoUpdater;
import com.brivaro.doorbell.ui.activity.vipvideo.adapter.VipVideoAdapter;
import com.brivaro.doorbell.ui.activity.vipvideo.adapter.VipVideoHoder;
import com.brivaro.doorbell.ui.activity.vipvideo.contract.VipVideoContract;
import com.brivaro.doorbell.ui.activity.vipvideo.presenter.VipVideoPresenter;
import com.brivaro.doorbell.ui.activity.voice_tel_service.pay.PayTask;
import app.log.ToastLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员视频dailog
 */

public class VipVideoDailogActivity extends BaseMvpActivity implements RequestCallback, VipVideoContract.ContractView,
        VipVideoHoder.OnItemSelectListener{
    private final static String TAG = VipVideoDailogActivity.class.getSimpleName();
    private VipVideoPresenter presenter;
    @BindView(R.id.rec_dialog_data)
    RecyclerView recDialogData;
    private VipVideoAdapter planAdapter;
    private List<ServicePlanDetailsBean.ServicePlansBean> servicePlans;
    /**
     * Also the one entry in servicePlans whose select flag is set; handlePlans sets it to index 0
     * and onPlanSelected to the tapped entry. It stays null until a non-empty plan list arrives,
     * and onPayMethodSelected posts nothing while it is null.
     */
    private ServicePlanDetailsBean.ServicePlansBean selectedPlan;//选中的套餐档次
    @BindView(R.id.tv_pay_account)
    TextView tvPayAccount;
    private String deviceId;
    private PayTask orderTask;
    private String userId;//用户ID
    private String userToken;//用户标识
    /**
     * Filled once in initPresenter; handlePlans only compares it with -1 to pick which plan to
     * drop.
     */
    private int promoIndex;
    /**
     * 积分抵扣布局
     */
    @BindView(R.id.icloud_integral_des_tv)
    TextView icloudIntegralDesTv;
    @BindView(R.id.icloud_rl_points_deduction_parent)
    RelativeLayout icloudRlPointsDeductionParent;
    @BindView(R.id.icloud_integral_sel_cb)
    CheckBox integralSelMealCb;
    /**
     * Set by handleDeductionInfo and cleared in onPlanSelected. While it is null, an order posted
     * with points on carries neither a receipt amount nor points.
     */
    private IntegralDeductionInfoBean deductionInfo;//积分抵扣信息
    /**
     * 积分选中状态
     */
    private boolean usePoints = false;
    private String userAccount = "";//用户账号
    /**
     * 支付宝支付
     */
    private final int payTypeAlipay = 0;
    /**
     * 微信支付
     */
    private final int payTypeWechat = 1;
    /**
     * Set by the pay button click just before startPay, which maps it to the method string.
     */
    private int payType = payTypeAlipay;// 0 支付宝支付  ，1 微信支付
    /**
     * Stored in onPayMethodSelected so that handleCreateOrder can pass it to PayTask once the
     * order reply arrives.
     */
    private String payMethod = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_video_dailog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Balanced by unregister in onDestroy. Because the subscriber is sticky, the last sticky
        // AppEvent already posted is delivered as soon as it registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Order matters: initPresenter must create the presenter and read the user fields and
        // promoIndex before loadRtcConfig sends the request whose reply handlePlans uses.
        setupRecyclerView();
        initPresenter();
        loadRtcConfig();
    }

    /**
     * 加载套餐信息
     */
    private void loadRtcConfig() {
        // The reply comes back through onResponse as a ServicePlanDetailsBean.
        presenter.getServicePlans("rtc", "1020");
    }

    /**
     * 获取积分抵扣信息
     */
    private void loadPlanPrice(String receiptAmount,boolean isUsePoints){
        // The reply comes back through onResponse as an IntegralDeductionInfoBean. Both callers in
        // this class pass false for isUsePoints.
        presenter.getPointsDeduction(userId,userToken,receiptAmount,isUsePoints);
    }

    private void setupRecyclerView() {
        recDialogData.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
    }

    private void initPresenter() {
        presenter = new VipVideoPresenter();
        presenter.attachView(this);
        userAccount = UserPreferences.getInstance().getUserAccount();
        deviceId = DeviceUtils.getDeviceId();
        // A blank id is not pushed to DeviceIdStore.
        if (StringUtils.isNotBlank(deviceId)) {
            DeviceIdStore.getInstance().setDeviceId(deviceId);
        }
        userId = UserPreferences.getInstance().getUserId();
        userToken = UserPreferences.getInstance().getUserToken();
        promoIndex = presenter.queryPromoIndex(userAccount);
    }

    @Override
    public void onResponse(Object object) {
        // The three type checks are separate ifs, and a reply that matches none of them is
        // ignored.
        if (object instanceof ServicePlanDetailsBean) {
            ServicePlanDetailsBean servicePlanDetailsBean = (ServicePlanDetailsBean) object;
            handlePlans(servicePlanDetailsBean);
        }
        if (object instanceof IntegralDeductionInfoBean){
            handleDeductionInfo((IntegralDeductionInfoBean)object);
        }
        if (object instanceof CreatOrderBean){
            handleCreateOrder((CreatOrderBean)object);
        }
    }

    private void handleCreateOrder(CreatOrderBean creatOrderBean) {
        if (!EmptyChecker.isEmpty(creatOrderBean)){
            int errorCode = creatOrderBean.getCode();
            // Code 0 starts payment with the server's prepay data. Codes 4806 and 10001 run
            // onOrderSuccess, which finishes the activity, and then toast the reason. Code 4801
            // and any other code only toast the reason.
            switch (errorCode){
                case 0:
                    String id = creatOrderBean.getData().getOrderId();
                    String signParam = creatOrderBean.getData().getPrepayData();
                    // PayTask reports back through onPayResult because this activity is set as its
                    // callback.
                    orderTask = new PayTask(this,id,payMethod);
                    orderTask.setPayCallback(this);
                    orderTask.execute(signParam);
                    break;
                case 4801:
                    ToastLog.toastTextWithDuration(this, creatOrderBean.getReason(), Toast.LENGTH_LONG);
                    break;
                case 4806:
                case 10001:
                    onOrderSuccess();
                    ToastLog.toastTextWithDuration(this, creatOrderBean.getReason(), Toast.LENGTH_LONG);
                    break;
                default:
                    ToastLog.toastTextWithDuration(this, creatOrderBean.getReason(), Toast.LENGTH_LONG);
                    break;
            }
            ToastLog.logDebug(TAG, " errorCode: ", errorCode);
        }else {
            ToastLog.logDebug(TAG, " creatOrderBean is null... ");
        }
    }

    /**
     * 订单创建成功
     */
    public void onOrderSuccess(){
        new ServiceInfoUpdater(this, userAccount, deviceId, userId, userToken, false).update();
        ToastLog.toastShortRes(this, R.string.service_plan_order_success);
        finish();
    }

    private void handleDeductionInfo(IntegralDeductionInfoBean option) {
        if (!EmptyChecker.isEmpty(option)){
            deductionInfo = option;
            showDeduction(option.getData());
        }
    }

    private void handlePlans(ServicePlanDetailsBean servicePlanDetailsBean) {
        if(!EmptyChecker.isEmpty(servicePlanDetailsBean)) {
            if(EmptyChecker.isEmpty(servicePlans)) {
                servicePlans = new ArrayList<>();
            } else {
                servicePlans.clear();
            }
            /**
             * 套餐排序
             */
            servicePlans.addAll(servicePlanDetailsBean.getServicePlans());
            // Sorts by seq in ascending order. For example, seq 3 against seq 1 gives 2, so the
            // plan with seq 1 comes first.
            Collections.sort(servicePlans, (option1, option2) -> option1.getSeq() - option2.getSeq());
            /**
             * 根据首月特惠判断套餐默认位置
             */
            if (promoIndex != -1){
                if (servicePlans.size() > 0){
                    if ("首月特惠".equals(servicePlans.get(0).getPromoLabel())){
                        servicePlans.remove(0);
                    }
                }
            }else {
                if (servicePlans.size() > 1){
                    if ("首月特惠".equals(servicePlans.get(0).getPromoLabel())){
                        servicePlans.remove(1);
                    }
                }

            }

            /**
             * 默认选中第一个
             */
            if (servicePlans.size() > 0){
                servicePlans.get(0).setSelect(true);
                selectedPlan = servicePlans.get(0);
                tvPayAccount.setText("￥"+ selectedPlan.getUserReceiptAmount());
            }
            if (selectedPlan != null) {
                loadPlanPrice(selectedPlan.getUserReceiptAmount(),false);
            }
            // The adapter is built once with this activity as its select listener, and later
            // replies only notify it.
            if(EmptyChecker.isEmpty(planAdapter)){
                planAdapter = new VipVideoAdapter(servicePlans, VipVideoDailogActivity.this);
                planAdapter.setOnItemSelectListener(this);
                recDialogData.setAdapter(planAdapter);
            } else {
                planAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadSuccess(String msg) {

    }

    @Override
    public void onLoadError(Throwable throwable) {

    }

    /**
     * Only pointsAmount and maxUsablePoints feed the result, and the other getter calls have no
     * effect. The section shows only when maxUsablePoints is above 0. Its text is filled in order
     * with the local remain value, maxUsablePoints and pointsAmount.
     */
    public void showDeduction(IntegralDeductionInfoBean.DataBean dataBean) {
        int maxUsablePoints = dataBean.getPointsAmount();
        dataBean.getCurrentPoints();//当前拥有的积分
        int usablePoints = dataBean.getMaxUsablePoints();//最大可用积分
        dataBean.getExchangeRate();//积分转换率
        dataBean.getReceiptAmount();//抵扣后金额
        //最大可用积分（usablePoints）大于0时显示,积分都显示' 整数 '
        if (usablePoints > 0){
            icloudRlPointsDeductionParent.setVisibility(View.VISIBLE);
            integralSelMealCb.setVisibility(View.VISIBLE);
            int afterPoint = 0;//都显示 整数
            TabPersonalDataInfo personalDataInfo = PersonalDataInfoService.getInstance()
                    .queryByAccount(UserPreferences.getInstance().getUserAccount());
            if (!EmptyChecker.isEmpty(personalDataInfo)) {
                // afterPoint stays 0 when no personal data record exists for the account.
                afterPoint = personalDataInfo.getRemain();
            }
            String pendingDeductionIntegral = StringUtils2.format(getString(R.string.icloud_set_meal_points_deduction),
                    new String[]{String.valueOf(afterPoint), String.valueOf(usablePoints),
                            String.valueOf(maxUsablePoints)});
            icloudIntegralDesTv.setText(pendingDeductionIntegral);
        }else {
            icloudRlPointsDeductionParent.setVisibility(View.GONE);
        }
        /**
         * 计算积分抵扣后
         */
        if (usePoints){
            tvPayAccount.setText("￥"+ deductionInfo.getData().getReceiptAmount());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPlanSelected(int pos) {
        // pos indexes servicePlans directly, so it must fall within the list the adapter shows.
        selectedPlan = servicePlans.get(pos);
        tvPayAccount.setText("￥"+ selectedPlan.getUserReceiptAmount());
        // Clears every flag, then sets the chosen one, so only one plan is marked.
        for (ServicePlanDetailsBean.ServicePlansBean servicePlansBean :servicePlans) {
            servicePlansBean.setSelect(false);
        }
        servicePlans.get(pos).setSelect(true);
        // Dropped before the new request so the previous plan's deducted amount is not shown or
        // posted for this plan.
        deductionInfo = null;
        /**
         * 获取积分抵扣信息
         */
        loadPlanPrice(selectedPlan.getUserReceiptAmount(),false);
        planAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPayMethodSelected(String payMethod) {
        this.payMethod = payMethod;
        if(EmptyChecker.isEmpty(selectedPlan)) {
            return;
        }
        ServicePayPostDataBean postDataBean = new ServicePayPostDataBean();
        postDataBean.setAppId(101);
        postDataBean.setPlanId(selectedPlan.getPlanId());
        postDataBean.setPayMethod(payMethod);
        /**
         * 是否使用积分抵扣
         */
        if (usePoints){
            if(!EmptyChecker.isEmpty(deductionInfo)){
                postDataBean.setReceiptAmount(deductionInfo.getData().getReceiptAmount());
                ServicePayPostDataBean.PointsBean pointsBean = new ServicePayPostDataBean.PointsBean();
                /**
                 * 取实际最大可用积分
                 */
                pointsBean.setUsed(deductionInfo.getData().getMaxUsablePoints());
                pointsBean.setAmount(deductionInfo.getData().getPointsAmount());
                postDataBean.setPoints(pointsBean);
            }
        }else {
            postDataBean.setReceiptAmount(selectedPlan.getUserReceiptAmount());
        }

        presenter.createOrder(userId, userToken, postDataBean);
    }

    @Override
    public void onPayResult(int paySts) {
        // runOnUiThread runs this at once when already on the UI thread and posts it otherwise.
        // The handler shows toasts and can finish the activity.
        runOnUiThread(() -> handlePayResult(paySts));
    }

    private void handlePayResult(int paySts) {
        // Codes 9000, 6004 and 8000 count as success. Codes 6001, 6002, 5000 and 4000 each show
        // their own message, and any other code shows the generic payment error.
        switch (paySts) {
            case 9000:
            case 6004:
            case 8000:
                onOrderSuccess();
                break;

            case 6001:
                ToastLog.toastShortRes(VipVideoDailogActivity.this, R.string.service_plan_order_to_cancel);
                break;

            case 6002:
                ToastLog.toastShortRes(VipVideoDailogActivity.this, R.string.service_plan_net_error);
                break;

            case 5000:
                ToastLog.toastShortRes(VipVideoDailogActivity.this, R.string.service_plan_repeat);
                break;

            case 4000:
                ToastLog.toastShortRes(VipVideoDailogActivity.this, R.string.service_plan_order_failed);
                break;

            default:
                ToastLog.toastShortRes(VipVideoDailogActivity.this, R.string.service_plan_order_pay_exception);
                break;
        }
    }

    @OnClick({R.id.img_video_dialog_close, R.id.icloud_wechat_pay_btn,
            R.id.icloud_ali_pay_btn,R.id.icloud_integral_sel_cb})
    public void onViewClicked(View view) {
        // Close finishes the screen, and each pay button sets payType before calling startPay.
        switch (view.getId()) {
            case R.id.img_video_dialog_close:
                finish();
                break;
            case R.id.icloud_wechat_pay_btn:
                payType = payTypeWechat;
                startPay();
                break;
            case R.id.icloud_ali_pay_btn:
                payType = payTypeAlipay;
                startPay();
                break;
            case R.id.icloud_integral_sel_cb:
                // The flag is mirrored into the checkbox's selected state. The price switches to
                // the deducted amount only if deduction info exists, and back to the plan price
                // only if a plan is selected.
                usePoints = !usePoints;
                integralSelMealCb.setSelected(usePoints);
                if (usePoints){
                    if (!EmptyChecker.isEmpty(deductionInfo)){
                        tvPayAccount.setText("￥"+ deductionInfo.getData().getReceiptAmount());
                    }
                }else {
                    if (!EmptyChecker.isEmpty(selectedPlan)) {
                        tvPayAccount.setText("￥"+ selectedPlan.getUserReceiptAmount());
                    }
                }
                break;
        }
    }

    @Override
    public void onMessage(String message) {

    }

    public void startPay() {
        // The network check comes first, so nothing else runs while offline.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortText(this,getString(R.string.network_error));
            return;
        }

        /**
         * 判断是否安装对应的支付软件
         */
        boolean isPayInstall = false;
        // The Alipay branch always sets isPayInstall to true, so only the WeChat path can stop at
        // the install check.
        if (payType == payTypeWechat) {
            isPayInstall = AppInstallUtils.isClientInstalled(Wechat.NAME);
        } else {
            AppInstallUtils.isAlipayInstalled(this);
            isPayInstall = true;
        }

        /**
         * 未安装对应的支付软件
         */
        if (!isPayInstall) {
            ToastLog.toastShortRes(this, R.string.wechat_not_installed);
            return;
        }

        // Maps payType to the method string that onPayMethodSelected stores and posts.
        switch (payType) {
            case payTypeWechat:
                /**
                 * 微信
                 */
                onPayMethodSelected("weixinpay");
                break;

            case payTypeAlipay:
                /**
                 * 支付宝
                 */
                onPayMethodSelected("alipay");
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AppEvent event) {
        // In action 150, state 0 succeeds and closes the screen, -1 and -2 only toast, and any
        // other state is ignored. Action 151 toasts success without finishing.
        switch (event.getAction()) {
            case 145:
                presenter.queryPromoIndex(userAccount);
                break;
            case 150:
                int exState = event.getState();
                switch (exState) {
                    case 0:
                        onOrderSuccess();
                        break;
                    case -1:
                        ToastLog.toastShortRes(this, R.string.service_plan_order_pay_exception);
                        break;
                    case -2:
                        /* 用户取消 */
                        ToastLog.toastShortRes(this, R.string.service_plan_order_cancel);
                        break;
                }
                break;
            case 151:
                /**
                 * 购买成功
                 */
                ToastLog.toastShortRes(VipVideoDailogActivity.this, R.string.service_plan_order_success);
                break;
            default:
                break;
        }
    }
}
