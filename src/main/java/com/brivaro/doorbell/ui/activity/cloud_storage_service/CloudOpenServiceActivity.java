/*
 * Shows the plans for a paid cloud-storage or face-recognition service, lets the user pick one and
 * pay with Alipay or WeChat in a popup sheet, then refreshes the stored device services. onCreate
 * requests the plan list and loads the user's devices. The plan reply is filtered against the
 * rollover days the devices already have and passed to the main-thread ActivityHandler, which
 * builds the list and selects the first plan. Every server call goes through requestAsync, and
 * payRequestType, set just before each call, tells OrderResponseCallback how to read the reply.
 * Alipay results reach the handler and WeChat results arrive over EventBus; both lead to handler
 * message 1, which updates device data and fetches user details.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.PayTask;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.CloudStorageEntity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.common.adapter.CloudDevListAdapter;
import com.brivaro.doorbell.ui.common.adapter.CloudFacePlanAdapter;
import com.brivaro.doorbell.ui.widget.MyListView;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import app.db3.BuddyInfoService;
import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import app.log.ToastLog;
import app.request2.PaymentLauncher;
import app.url.ApiUrls;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.ShareHelper;
import app.util.StringUtils2;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.Call;

import app.http.HttpClient;
import app.http.request.GetRequest;
import app.http.callback.StringCallback;
import app.wifi.NetworkUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Started with an int extra serviceType, either 2 or 3 and 3 when missing, and an optional string
 * extra bid. Any other serviceType skips the styling and the plan request, so the plan list stays
 * empty and the progress dialog stays up.
 */
public class CloudOpenServiceActivity extends BaseActivity {

    /**
     * Taken from getUserName() in onCreate. It is the key for listing devices, for filtering plans
     * and for updating stored services. A blank value skips all three.
     */
    private String deviceId;
    private String uid;
    private String token;

    /**
     * 日志调试标记
     */
    private final String tag = CloudOpenServiceActivity.class.getSimpleName();
    @BindView(R.id.rl_close_pop)
    RelativeLayout rlClosePop;
    @BindView(R.id.tv_set_meal_hint)
    TextView tvSetMealHint;
    @BindView(R.id.ll_set_meal_bottom_parent)
    LinearLayout llSetMealBottomParent;
    @BindView(R.id.btn_openNow)
    Button btnOpenNow;
    /**
     * Hidden until a plan reply carries non-empty promotional text.
     */
    @BindView(R.id.tv_set_meal_describe)
    TextView tvSetMealDescribe;
    @BindView(R.id.rl_cloud_storage_root_parent)
    RelativeLayout rlCloudStorageRootParent;
    /**
     * Host read once in onCreate and passed to every ApiUrls builder and to PaymentLauncher.
     */
    private String serverIp = null;
    /**
     * Built once in onCreate and reused on every opening. bindPayPopupViews looks up its views
     * again each time it is shown, and onDestroy dismisses it and drops the reference.
     */
    private PopupWindow payPopup;

    /**
     * 是否是支付宝支付
     */
    private boolean useAlipay = true;
    /**
     * 支付订单号
     */
    private String orderId;

    /**
     * 支付的套餐
     */
    private CloudStorageEntity.ServicePlansBean servicePlansBean;

    /**
     * This field and the ones down to actualTotalAmount mirror the currently selected plan, and
     * onPlanSelected rewrites them on every selection.
     */
    private int rolloverDay = 0;

    private String favoriteSize;

    private String lengthUnit;

    private String promoLabel;

    private String receiptAmount;
    private String totalAmount;

    private String userReceiptAmount;
    private String userTotalAmount;

    /**
     * Prices shown in the bottom bar and the pay sheet, and the base for the coupon calculation.
     * onPlanSelected copies them from the user-specific amounts, not from receiptAmount or
     * totalAmount.
     */
    private String actualReceiptAmount;
    private String actualTotalAmount;
    /**
     * Assigned in bindPayPopupViews rather than by ButterKnife, because it sits in the popup's own
     * view tree and not in the activity layout.
     */
    private RelativeLayout discountCouponParent;

    /**
     * 与支付宝关联的支付令牌
     */
    private String payOrderInfo;
    /**
     * WeChat API handle registered in onCreate. The WeChat order branch of handleResponse sends
     * the payment request through it, and the outcome returns as EventBus type 150.
     */
    private IWXAPI wxApi;

    /**
     * 优惠券验证请求Code
     */
    private final int couponRequestCode = 110;
    /**
     * 优惠券TOKEN
     */
    private String couponToken = "";
    /**
     * 优惠券抵扣的金额
     */
    private double deductionAmount = 0;

    /**
     * Plan list. ActivityHandler creates its adapter when the first plan reply arrives and shows
     * either the first three plans or all of them.
     */
    @BindView(R.id.lv_cloud_set_meal_details)
    MyListView lvCloudSetMealDetails;

    @BindView(R.id.rl_plan_details_describe)
    RelativeLayout rlPlanDetailsDescribe;

    @BindView(R.id.tv_show_more_plan)
    TextView tvShowMorePlan;

    @BindView(R.id.rl_show_more_plan)
    RelativeLayout rlShowMorePlan;

    @BindView(R.id.tv_cloud_set_meal_promo_label)
    TextView tvCloudSetMealPromoLabel;

    @BindView(R.id.tv_cloud_set_meal_receiptAmount_bottom)
    TextView tvCloudSetMealReceiptAmountBottom;

    @BindView(R.id.tv_cloud_set_meal_totalAmount_bottom)
    TextView tvCloudSetMealTotalAmountBottom;

    @BindView(R.id.include_cloud_storage_service_describe)
    LinearLayout includeCloudStorageServiceDescribe;

    @BindView(R.id.include_face_service_describe)
    LinearLayout includeFaceServiceDescribe;

    @BindView(R.id.tv_cloud_save_year)
    TextView tvCloudSaveYear;
    @BindView(R.id.tv_cloud_save_year_hint)
    TextView tvCloudSaveYearHint;
    @BindView(R.id.tv_cloud_circular_storage)
    TextView tvCloudCircularStorage;
    @BindView(R.id.tv_cloud_circular_storage_hint)
    TextView tvCloudCircularStorageHint;

    @BindView(R.id.rl_select_plan_details)
    TextView rlSelectPlanDetails;

    @BindView(R.id.tv_show_more_dev_plan)
    TextView tvShowMoreDevPlan;

    @BindView(R.id.tv_more_dev_hint)
    TextView tvMoreDevHint;

    @BindView(R.id.ll_cloud_dev_list_parent)
    LinearLayout llCloudDevListParent;

    @BindView(R.id.rl_show_more_dev_plan)
    RelativeLayout rlShowMoreDevPlan;

    /**
     * Device list. refreshDevListAdapter binds it to firstDevices first, and the more-devices
     * toggle swaps between firstDevices and otherDevices.
     */
    @BindView(R.id.lv_cloud_set_meal_dev_details)
    MyListView lvCloudSetMealDevDetails;
    /**
     * 多设备支持描述
     */
    private String supportMultiDeviceText;

    /**
     * These popup views are looked up from payPopup's content view in bindPayPopupViews, so they
     * are null until the sheet has been opened once. setPayMethodSelected and onActivityResult
     * rely on them.
     */
    private ImageView closePopupIcon;
    private RelativeLayout aliPayParent;
    private RelativeLayout wechatPayParent;
    private ImageView aliPayIcon;
    private ImageView wechatPayIcon;
    private RelativeLayout integralDeductionParent;
    private TextView integralDeductionText;
    private CheckBox integralDeductionCheckBox;
    private TextView integralPayProtocol;
    private TextView discountCouponText;
    private TextView receiptAmountText;
    private TextView totalAmountText;
    private TextView buyServiceButton;

    /**
     * 套餐适配器
     */
    private CloudFacePlanAdapter planAdapter;
    private CloudDevListAdapter devListAdapter;
    /**
     * Plan duration counted in lengthUnit units. It is joined with
     * DoorbellUtils.getDateUnit(lengthUnit) to build the summary and hint texts.
     */
    private int length;

    /**
     * 服务类型：2 人脸识别，3 云存储
     */
    private int serviceType = 3;

    /**
     * 是否展开套餐列表
     */
    private boolean planExpanded = false;
    /**
     * 是否展开设备列表
     */
    private boolean devPlanExpanded = false;

    /**
     * Read from the plan reply and sent back unchanged as a string in the order-creation URL.
     */
    private long timestamp;
    /**
     * Summary of the selected plan. It keeps its previous value when the newly selected plan has
     * no lengthUnit, because onPlanSelected only overwrites it when it can build a new text.
     */
    private String planDetailsText = null;

    /**
     * 展开/收起箭头图标
     */
    private Drawable arrowDrawable = null;

    /**
     * 设备列表数据源
     */
    private final List firstDevices = new ArrayList<>();
    /**
     * The collapsed view holds only the first listed device. otherDevices holds every listed
     * device whose role is not 27 or 33. Both are final because the device adapter may keep a
     * reference to either one.
     */
    private final List otherDevices = new ArrayList<>();

    private final String placeholderKey = null;

    private final String placeholderText = null;

    private final int defaultFlag = 0;

    /**
     * 是否等待支付
     */
    private boolean waitingPayResult;

    /**
     * 当前选中的套餐id
     */
    private String planId = null;

    /**
     * Order matters here. Views must be bound before applyServiceTypeUi touches them. EventBus
     * registration delivers any stored sticky payment event at once, so the subscriber must be
     * able to run by then. The progress dialog shown below is closed by the handler when plans
     * arrive, or by an error reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_storage_pricelist);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The default of 3 selects the cloud-storage flow when the caller passes no serviceType.
        serviceType = getIntent().getIntExtra("serviceType",3);
        bid = getIntent().getStringExtra("bid");

        deviceId = getUserName();
        serverIp = ServerConfig.getServerIpNew();
        uid = getUid(this);
        token = getUserToken();
        createProgressDialog(this, -1, false);
        showProgressDialog();

        // Starts the plan request for the chosen service and fills the device list.
        applyServiceTypeUi();

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The sheet is only built here; it is shown from the open-now button.
        createPayPopup();
    }

    /**
     * Sets the status bar colour, the hint text and which description panel is visible for the
     * service type, then requests that type's plans. Only the cloud path shows the plan-details
     * block. The device list loads for every type, including unknown ones.
     */
    private void applyServiceTypeUi() {
        switch (serviceType) {
            case 2:
                ToastLog.logDebug(tag," 人脸识别服务 ");
                StatusBarUtil.setColor(this,getResources().getColor(com.brivaro.doorbell.commons.R.color.white),0);
                rlClosePop.setBackgroundResource(com.brivaro.doorbell.commons.R.color.white);
                tvSetMealHint.setText(com.brivaro.doorbell.R.string.service_show_more_plan_hint_four);
                loadServicePlans("face");
                includeCloudStorageServiceDescribe.setVisibility(View.GONE);
                includeFaceServiceDescribe.setVisibility(View.VISIBLE);
                rlPlanDetailsDescribe.setVisibility(View.GONE);
                break;
            case 3:
                ToastLog.logDebug(tag," 云存储服务 ");
                StatusBarUtil.setColor(this,getResources().getColor(com.brivaro.doorbell.commons.R.color.set_meal_describe_color),0);
                rlClosePop.setBackgroundResource(com.brivaro.doorbell.commons.R.color.set_meal_describe_color);
                // Only the cloud hint is parsed as HTML. The face hint is set straight from its
                // string resource.
                tvSetMealHint.setText(Html.fromHtml(getResources().getString(com.brivaro.doorbell.R.string.service_show_more_plan_hint_three)));
                loadServicePlans("cloud");
                includeCloudStorageServiceDescribe.setVisibility(View.VISIBLE);
                includeFaceServiceDescribe.setVisibility(View.GONE);
                rlPlanDetailsDescribe.setVisibility(View.VISIBLE);
                break;
        }
        loadDeviceLists();
    }

    /**
     * 设备bid
     */
    private String bid;

    /**
     * 请求类型：0 查询套餐，1 支付宝下单，2 查询订单状态，4 微信下单
     */
    private int payRequestType;

    /**
     * Dismisses a showing sheet and restores the window alpha, then clears every pending handler
     * message. This keeps queued plan, payment or refresh work from running against a finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payPopup != null) {
            if (payPopup.isShowing()) {
                payPopup.dismiss();
                setWindowDimmed(false);
            }
            payPopup = null;
        }
        // 移除所有回调和消息
        handler.removeCallbacksAndMessages(null);
        // Removes every sticky event on the default bus, not only the payment events handled here.
        // A stored result therefore cannot reach a later instance of this screen.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky, so a payment result posted while no instance was registered is still delivered when
     * one registers. Type 151 thanks the user and finishes. Type 150 carries the WeChat result
     * code in getCount(). Type 149 with count 0 ends the wait for a payment result.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case 151:
                dismissProgressDialog();
                ToastLog.toastShortText(this, "感谢订购！");
                if (!isFinishing()) {
                    finish();
                }
                break;
            case 150:
                // 微信支付结果
                dismissPayPopup();
                // Code 0 goes through handler message 1, which refreshes device data and user
                // details. Codes -1 and -2 only close the dialog and show a toast. Any other code
                // leaves the progress dialog showing.
                int code = eventMessage.getCount();
                switch (code) {
                    case 0:
                        handler.sendEmptyMessage(1);
                        break;
                    case -1:
                        dismissProgressDialog();
                        ToastLog.toastShortMessage(this, "支付异常！");
                        break;
                    case -2:
                        dismissProgressDialog();
                        ToastLog.toastShortMessage(this, "用户取消支付！");
                        break;
                }
                break;
            case 149:
                // Only count 0 is acted on. Clearing waitingPayResult first lets later
                // order-status replies be processed again.
                if (eventMessage.getCount() == 0) {
                    waitingPayResult = false;
                    dismissProgressDialog();
                    handler.sendEmptyMessage(1);
                    ToastLog.toastShortText(this, "感谢订购！");
                    if (!isFinishing()) {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * The collapsed list is the first three entries of servicePlansBeans and the expanded list is
     * all of it. A position therefore indexes servicePlansBeans directly in both states.
     * selectedIndex is later read by getSelectedPlanId and by the coupon row.
     */
    @OnItemClick({R.id.lv_cloud_set_meal_details})
    public void onItemClick(View view, int position) {

        ToastLog.logInfo(tag, " 套餐列表点击事件下发-->position: ", position);
        selectedIndex = position;
        planAdapter.setSelectedPosition(position);
        onPlanSelected(position);
    }

    @OnClick({R.id.rl_close_pop, R.id.rl_show_more_plan, R.id.rl_show_more_dev_plan, R.id.btn_openNow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_openNow:

                if (!isFinishing()) {
                    // Each opening drops any coupon from a previous opening and rebinds the popup
                    // views. That also resets the method to Alipay and the prices to the selected
                    // plan.
                    payPopup.showAtLocation(rlCloudStorageRootParent, Gravity.NO_GRAVITY, 0, 0);
                    setWindowDimmed(true);
                    couponToken = "";
                    bindPayPopupViews();
                }
                break;
            case R.id.rl_close_pop:
                if (!isFinishing()) {
                    finish();
                }
                break;
            // Switches between the full plan list and its three-plan prefix. The adapter's list is
            // replaced, not appended to, and only when the target list has entries.
            case R.id.rl_show_more_plan:
                planExpanded = !planExpanded;
                if (planExpanded) {
                    tvShowMorePlan.setText(com.brivaro.doorbell.R.string.service_show_more_plan_pack_up);
                    arrowDrawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.more_set_meal_details_up);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    tvShowMorePlan.setCompoundDrawables(null, null, arrowDrawable, null);
                    if (servicePlansBeans != null && servicePlansBeans.size() > 0) {
                        planAdapter.setPlans(servicePlansBeans);
                    }
                } else {
                    tvShowMorePlan.setText(com.brivaro.doorbell.R.string.service_show_more_plan_hint);
                    arrowDrawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.more_set_meal_details_down);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    tvShowMorePlan.setCompoundDrawables(null, null, arrowDrawable, null);
                    if (filteredServicePlansBeans != null && filteredServicePlansBeans.size() > 0) {
                        planAdapter.setPlans(filteredServicePlansBeans);
                    }
                }
                break;
            // Same toggle for devices: expanded shows otherDevices and collapsed shows
            // firstDevices, each only when non-empty.
            case R.id.rl_show_more_dev_plan:
                devPlanExpanded = !devPlanExpanded;
                if (devPlanExpanded) {
                    tvShowMoreDevPlan.setText(com.brivaro.doorbell.R.string.service_show_more_plan_pack_up);
                    arrowDrawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.more_set_meal_details_up);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    tvShowMoreDevPlan.setCompoundDrawables(null, null, arrowDrawable, null);
                    if (otherDevices != null && otherDevices.size() > 0) {
                        devListAdapter.setData(otherDevices);
                    }
                } else {
                    tvShowMoreDevPlan.setText(com.brivaro.doorbell.R.string.service_show_dev_more);
                    arrowDrawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.more_set_meal_details_down);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    tvShowMoreDevPlan.setCompoundDrawables(null, null, arrowDrawable, null);
                    if (firstDevices != null && firstDevices.size() > 0) {
                        devListAdapter.setData(firstDevices);
                    }
                }
                break;
        }
    }

    /**
     * The parameter shadows the int field and holds the service string, "face" or "cloud".
     * payRequestType 0 is set before the call so the reply is parsed as a plan list. A blank URL
     * only logs, and the progress dialog stays up.
     */
    private void loadServicePlans(String serviceType) {
        payRequestType = 0;
        String url = ApiUrls.servicePlanV2Url(serverIp, serviceType);

        if (StringUtils.isNotBlank(url)) {
            ToastLog.logDebug(tag, "  getQueryServicePlan-->set meal url: ", url);
            requestAsync(url);
        } else {
            ToastLog.logDebug(tag, "  getQueryServicePlan-->set meal url: ", url);
        }
    }

    /**
     * Queries the status of orderId as request type 2. The reply is handled by the status branch
     * of handleResponse.
     */
    private void requestOrderStatus() {
        payRequestType = 2;
        String url = ApiUrls.orderStatusUrl(serverIp, uid, token, orderId);
        requestAsync(url);
    }

    /**
     * Submits the GET from a newly created single-thread executor. The reply goes to a fresh
     * OrderResponseCallback, which reads payRequestType when the reply arrives. Each reply is
     * therefore read as the kind of request started most recently.
     */
    private void requestAsync(final String url) {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ((GetRequest) HttpClient.get().url(url))
                        .build()
                        .execute(new OrderResponseCallback());
            }
        });
    }

    /**
     * Last parsed reply, shared by the switch branches in handleResponse.
     */
    private JSONObject responseJson;

    /**
     * Routes every server reply. A network failure closes the dialog and shows the network error
     * toast; a body goes to handleResponse.
     */
    class OrderResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

            e.printStackTrace();
            dismissProgressDialog();
            ToastLog.toastShortMessage(CloudOpenServiceActivity.this, CloudOpenServiceActivity.this.getString(com.brivaro.doorbell.R.string.network_error));
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {

            try {
                if (response != null) {
                    responseJson = new JSONObject(response);
                    // optInt yields 0 when code is missing, so a body without a code is treated as
                    // success.
                    long errorCode = responseJson.optInt("code");
                    ToastLog.logDebug(tag, " response.toString(): ", response);
                    if (errorCode == 0) {//请求成功，根据请求类型处理结果
                        switch (payRequestType) {
                            case 0://套餐
                                ToastLog.logDebug(tag, " 获取云存储服务套餐数据: ", response);
                                // The body is parsed twice: as a JSONObject for the code, then by
                                // Gson into CloudStorageEntity for the plans.
                                if (!StringUtils.isBlank(response)) {
                                    CloudStorageEntity cloudStorageEntity = new Gson().fromJson(response, CloudStorageEntity.class);
                                    // Both lists are emptied first so a repeated plan request does
                                    // not add to old results. servicePlansBeans is then replaced
                                    // by the entity's own list. filteredServicePlansBeans stays
                                    // the same object, which an existing adapter may hold.
                                    if (servicePlansBeans != null && servicePlansBeans.size() > 0) {
                                        servicePlansBeans.clear();
                                    }
                                    if (filteredServicePlansBeans != null && filteredServicePlansBeans.size() > 0) {
                                        filteredServicePlansBeans.clear();
                                    }
                                    if (cloudStorageEntity != null) {
                                        timestamp = cloudStorageEntity.getTimestamp();
                                        servicePlansBeans = cloudStorageEntity.getServicePlans();
                                        promotedDocument = cloudStorageEntity.getCloudServicePromotedDocment();
                                        if (StringUtils.isNotEmpty(promotedDocument)) {
                                            ToastLog.logDebug(tag, " cloudServicePromotedDocment: ", promotedDocument);
                                            tvSetMealDescribe.setVisibility(View.VISIBLE);
                                            tvSetMealDescribe.setText(promotedDocument);
                                        }
                                        ToastLog.logDebug(tag, " timestamp: ", timestamp);
                                        ToastLog.logDebug(tag, " servicePlansBeans.size(): ", servicePlansBeans.size());
                                    } else {
                                        ToastLog.logDebug(tag, " cloudStorageEntity is null... ");
                                    }
                                    // Filtering must run before message 0, because the handler
                                    // picks the adapter source by whether
                                    // filteredServicePlansBeans is empty. A missing or empty plan
                                    // list sends no message and leaves the progress dialog
                                    // visible.
                                    if (servicePlansBeans != null && servicePlansBeans.size() > 0) {
                                        filterPlansByRollover();
                                        handler.sendEmptyMessage(0);
                                    }
                                } else {
                                    ToastLog.logDebug(tag, " response is null... ");
                                }
                                break;
                            case 1://支付宝下单
                                dismissProgressDialog();
                                // orderId is kept for later status queries. prepayData is the
                                // order string that alipayRunnable hands to the Alipay SDK.
                                orderId = responseJson.optString("orderId");
                                payOrderInfo = responseJson.optString("prepayData");
                                // 调用支付宝支付
                                new Thread(alipayRunnable).start();
                                break;
                            case 2://查询支付结果状态
                                ToastLog.logInfo(tag, "response: ", responseJson.toString());
                                // While waitingPayResult is set, status replies are logged and
                                // otherwise ignored.
                                if (!waitingPayResult) {
                                    int result = responseJson.optInt("code");
                                    String orderStatus = responseJson.optString("orderStatus");
                                    if (result == 0) {
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        ToastLog.toastShortMessage(CloudOpenServiceActivity.this, "交易失败！");
                                    }
                                    // PAY_SUCCESS or PAY_FINISHED queues message 1.
                                    // WAIT_PAY_RESULT sets the wait flag and queries again.
                                    // PAY_CLOSED closes the dialog with a cancel toast. Any other
                                    // status causes nothing further here.
                                    if (orderStatus.equals("PAY_SUCCESS") || orderStatus.equals("PAY_FINISHED")) {//支付成功
                                        handler.sendEmptyMessage(1);
                                    } else if (orderStatus.equals("WAIT_PAY_RESULT")) {//支付结果还没出来
                                        waitingPayResult = true;
                                        requestOrderStatus();
                                    } else if (orderStatus.equals("PAY_CLOSED")) {//中途取消
                                        dismissProgressDialog();
                                        ToastLog.toastShortMessage(CloudOpenServiceActivity.this, "用户中途取消！");
                                    }
                                }
                                break;
                            case 4://创建订单->微信支付
                                orderId = responseJson.optString("orderId");
                                // prepayData is itself a JSON string whose fields map one-to-one
                                // onto the WeChat PayReq. optString gives an empty string for any
                                // missing key, so the key names must match exactly.
                                JSONObject jsonObject = new JSONObject(responseJson.optString("prepayData"));
                                dismissProgressDialog();
                                String appid = jsonObject.optString("appid");
                                String partnerId = jsonObject.optString("partnerid");
                                String prepayId = jsonObject.optString("prepayid");
                                String packageValue = jsonObject.optString("package");
                                String nonceStr = jsonObject.optString("noncestr");
                                // This local String shadows the long timestamp field and leaves
                                // the field untouched.
                                String timestamp = jsonObject.optString("timestamp");
                                String sign = jsonObject.optString("sign");
                                PayReq wxPayParm = new PayReq();
                                wxPayParm.appId = appid;
                                wxPayParm.partnerId = partnerId;
                                wxPayParm.prepayId = prepayId;
                                wxPayParm.packageValue = packageValue;
                                wxPayParm.nonceStr = nonceStr;
                                wxPayParm.timeStamp = timestamp;
                                wxPayParm.sign = sign;
                                // sendReq hands the request to the WeChat app, and the outcome
                                // comes back as EventBus type 150.
                                wxApi.sendReq(wxPayParm);
                                break;
                        }
                    } else {
                        // 4407 and 4802 close the dialog with a specific toast. 4806 is treated
                        // like a completed purchase through message 1. Any other code closes the
                        // dialog and shows the number.
                        if (errorCode == 4407) {//已开通套餐
                            dismissProgressDialog();
                            ToastLog.toastShortText(CloudOpenServiceActivity.this, "你已开通此服务！");
                        } else if (errorCode == 4802) {//套餐列表为空，或价格配置为空
                            dismissProgressDialog();
                            ToastLog.toastShortText(CloudOpenServiceActivity.this, "获取价格错误，或暂时没有配置价格");
                        } else if (errorCode == 4806) {
                            handler.sendEmptyMessage(1);
                        } else {
                            dismissProgressDialog();
                            ToastLog.toastShortText(CloudOpenServiceActivity.this, "操作失败， 错误码：" + errorCode);
                        }
                    }
                } else {
                    ToastLog.logDebug(tag, "  onResponse->Failed, response == null !!!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用支付宝支付
     */
    Runnable alipayRunnable = new Runnable() {
        // Reads payOrderInfo, which the Alipay order branch sets just before starting this thread.
        // The resultStatus string from the SDK's result map is posted as message 2, with the
        // string in obj.
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask payTask = new PayTask(CloudOpenServiceActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = payTask.payV2(payOrderInfo, true);
            String resultStatus = result.get("resultStatus");
            Message msg = new Message();
            msg.what = 2;
            msg.obj = resultStatus;
            handler.sendMessage(msg);
        }
    };

    private final int requestAlipay = 1;
    private final int requestFace = 2;
    private final int requestWechat = 4;

    /**
     * Shows a loading dialog and creates the order for the current service type.
     * createServiceOrder reads useAlipay and couponToken at this moment, so the method and coupon
     * chosen in the sheet decide the request.
     */
    private void startServicePayment() {

        createProgressDialog(this, -1, false);
        showLoadingDialog();
        switch (serviceType) {
            case 2:
                ToastLog.logDebug(tag, " 获得支付url进行人脸识别服务支付请求 ");
                createServiceOrder("face");
                break;
            case 3:
                ToastLog.logDebug(tag, " 获得支付url进行云存储服务支付请求 ");
                createServiceOrder("cloud");
                break;
        }
    }

    /**
     * Looks up the popup views on every opening and attaches fresh listeners. WeChat is offered
     * only when Prefs.isOpenWeixinPay() is true. The points-deduction rows are always hidden, and
     * the coupon text starts empty.
     */
    private void bindPayPopupViews() {
        ToastLog.logInfo(tag, " showUserAgreementPopWindow--->start... ");
        discountCouponText = payPopup.getContentView().findViewById(R.id.tv_discount_coupon_parent);
        discountCouponParent = payPopup.getContentView().findViewById(R.id.rl_discount_coupon_parent);
        receiptAmountText = payPopup.getContentView().findViewById(R.id.tv_receipt_amount);
        totalAmountText = payPopup.getContentView().findViewById(R.id.tv_total_amount);
        buyServiceButton = payPopup.getContentView().findViewById(R.id.tv_to_buy_service);
        closePopupIcon = payPopup.getContentView().findViewById(R.id.iv_close_pop_window);
        aliPayIcon = payPopup.getContentView().findViewById(R.id.iv_ali_pay);
        aliPayParent = payPopup.getContentView().findViewById(R.id.rl_ali_pay_parent);
        wechatPayIcon = payPopup.getContentView().findViewById(R.id.iv_wechat_pay);
        wechatPayParent = payPopup.getContentView().findViewById(R.id.rl_wechat_pay_parent);
        integralDeductionParent = payPopup.getContentView().findViewById(R.id.rl_integral_deduction_pay_parent);
        integralDeductionText = payPopup.getContentView().findViewById(R.id.tv_integral_deduction_pay);
        integralDeductionCheckBox = payPopup.getContentView().findViewById(R.id.cb_integral_deduction_pay);
        integralPayProtocol = payPopup.getContentView().findViewById(R.id.tv_integral_pay_protocol);
        wechatPayParent.setVisibility(Prefs.isOpenWeixinPay() ? View.VISIBLE : View.GONE);
        // Each opening starts on Alipay, matching the reset done whenever the sheet is closed.
        useAlipay = true;
        setPayMethodSelected(useAlipay);
        closePopupIcon.setOnClickListener(new PayClickListener());
        aliPayParent.setOnClickListener(new PayClickListener());
        wechatPayParent.setOnClickListener(new PayClickListener());
        discountCouponParent.setOnClickListener(new PayClickListener());
        buyServiceButton.setOnClickListener(new PayClickListener());
        integralDeductionParent.setOnClickListener(new PayClickListener());
        integralPayProtocol.setOnClickListener(new PayClickListener());
        integralDeductionParent.setVisibility(View.GONE);
        integralPayProtocol.setVisibility(View.GONE);
        discountCouponText.setText("");

        // Shows the selected plan's prices with no coupon applied. A blank total hides the
        // struck-through original price but keeps its space.
        if (StringUtils.isNotBlank(actualReceiptAmount)) {
            receiptAmountText.setText("¥" + actualReceiptAmount);
        } else {
            ToastLog.logDebug(tag," actualReceiptAmount is null... ");
        }
        if (StringUtils.isNotBlank(actualTotalAmount)) {
            totalAmountText.setVisibility(View.VISIBLE);
            totalAmountText.setText("¥" + actualTotalAmount);
            totalAmountText.setPaintFlags(totalAmountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            totalAmountText.setVisibility(View.INVISIBLE);
            ToastLog.logDebug(tag," actualTotalAmount is null hidden tv... ");
        }
    }

    /**
     * Only logs when no plan id is available, for example when the plan list is empty. The method
     * selects both the request type, 1 for Alipay and 4 for WeChat, and the method string in the
     * URL. couponToken is empty unless a coupon was verified since the sheet was opened.
     */
    private void createServiceOrder(String serviceOpenType) {
        planId = getSelectedPlanId();
        if (StringUtils.isNotBlank(planId)) {
            String url = null;
            if (useAlipay) {
                payRequestType = 1;
                url = ApiUrls.createServiceOrderUrl(serverIp, uid, token, serviceOpenType, "alipay", String.valueOf(timestamp), couponToken, planId);
            } else {
                payRequestType = 4;
                url = ApiUrls.createServiceOrderUrl(serverIp, uid, token, serviceOpenType, "weixinpay", String.valueOf(timestamp), couponToken, planId);
            }
            if (StringUtils.isNotBlank(url)) {
                ToastLog.logDebug(tag, "  createServiceOrderUrl-->url: ", url);
                requestAsync(url);
            } else {
                ToastLog.logDebug(tag, " url is null... ");
            }
        } else {
            ToastLog.logDebug(tag, " serviceOpenType or planId is null... ");
        }
    }

    /**
     * Called when a WeChat result arrives. It resets the method to Alipay and restores the window
     * alpha.
     */
    private void dismissPayPopup() {
        if (payPopup != null) {
            useAlipay = true;
            payPopup.dismiss();
            setWindowDimmed(false);
        }
    }

    /**
     * 获取当前选中套餐的id
     */
    public String getSelectedPlanId() {
        // An empty string means no plans are loaded, which createServiceOrder treats as blank and
        // stops. selectedIndex must point inside servicePlansBeans.
        String selectedPlanId = "";
        if (servicePlansBeans != null && servicePlansBeans.size() > 0) {
            ToastLog.logDebug(tag, " servicePlansBeans: ", servicePlansBeans.toString());
            CloudStorageEntity.ServicePlansBean selectedPlan = servicePlansBeans.get(selectedIndex);
            if (selectedPlan != null) {
                ToastLog.logDebug(tag, " servicePlansBean: ", selectedPlan.toString());
                selectedPlanId = selectedPlan.getPlanId();
            } else {
                ToastLog.logDebug(tag, " servicePlansBean is null... ");
            }
        } else {
            ToastLog.logDebug(tag, " servicePlansBeans is null... ");
        }
        return selectedPlanId;
    }

    /**
     * A single listener class handles every clickable view in the pay sheet and switches on the
     * view id.
     */
    public class PayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close_pop_window:
                    if (payPopup.isShowing()) {
                        useAlipay = true;
                        payPopup.dismiss();
                        setWindowDimmed(false);
                    }
                    break;
                case R.id.rl_ali_pay_parent:
                    // Sets the icons directly, with the same effect as setPayMethodSelected(true).
                    useAlipay = true;
                    aliPayIcon.setSelected(true);
                    wechatPayIcon.setSelected(false);
                    break;
                case R.id.rl_wechat_pay_parent:
                    useAlipay = false;
                    setPayMethodSelected(useAlipay);
                    break;
                case R.id.rl_discount_coupon_parent:
                    // planId stays null when no plans are loaded and is still passed to the coupon
                    // screen.
                    String planId = null;
                    if (servicePlansBeans != null && servicePlansBeans.size() > 0) {
                        if (servicePlansBeans.size() >= selectedIndex) {
                            planId = servicePlansBeans.get(selectedIndex).getPlanId();
                            ToastLog.logDebug(tag, " planId: ", planId);
                        }
                    }
                    // An implicit action restricted to this app's package. The verification screen
                    // gets the user-specific price and returns the deduction and a token through
                    // onActivityResult with couponRequestCode.
                    Intent it = new Intent("com.brivaro.doorbell.CouponVerifyActivity");
                    it.setPackage(getPackageName());
                    it.putExtra("uid", uid);
                    it.putExtra("token", token);
                    it.putExtra("server_ip", serverIp);
                    it.putExtra("planId", planId);
                    it.putExtra("receiptAmount", userReceiptAmount);
                    // The service type sent is always cloud, whichever serviceType this activity
                    // was opened with.
                    it.putExtra("service_type", "cloud");
                    startActivityForResult(it, couponRequestCode);
                    break;
                case R.id.tv_to_buy_service:
                    // Connectivity is checked first. For WeChat, the order is created only after
                    // ShareHelper reports the app as installed; Alipay proceeds at once.
                    if (!NetworkUtils.isNetworkConnected(CloudOpenServiceActivity.this)) {
                        ToastLog.toastShortMessage(CloudOpenServiceActivity.this, CloudOpenServiceActivity.this.getString(com.brivaro.doorbell.R.string.network_error));
                    } else {
                        //购买服务
                        if (!useAlipay) {
                            //微信
                            ShareHelper.checkPlatformInstalled(Wechat.NAME, (ShareSDKCallback<Boolean>) isInstalled -> {
                                if (!isInstalled) {
                                    ToastLog.toastShortRes(
                                            CloudOpenServiceActivity.this,
                                            com.brivaro.doorbell.commons.R.string.wechat_not_installed);
                                } else {
                                    //已安装
                                    startServicePayment();
                                }
                            });

                        } else {
                            //支付宝
                            startServicePayment();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 当前选中套餐的索引
     */
    private int selectedIndex = 0;
    /**
     * 套餐列表
     */
    private List<CloudStorageEntity.ServicePlansBean> servicePlansBeans = new ArrayList<>();
    /**
     * 按照录像回看确定筛选出来的套餐列表
     */
    private final List<CloudStorageEntity.ServicePlansBean> filteredServicePlansBeans = new ArrayList<>();

    /**
     * Keeps only plans whose rolloverDay is strictly greater than the longest rollover any listed
     * device already has. For each device it counts the default rollover and, unless cloud status
     * is expired, the paid rollover. Example: devices (default 3, paid 7) and (default 7, paid 30
     * but expired) give a max of 7, so plans 7, 30, 60, 90 and 180 become 30, 60, 90 and 180.
     */
    private void filterPlansByRollover() {
        // With a blank deviceId nothing is filtered and filteredServicePlansBeans stays empty, so
        // the handler shows the full unfiltered list.
        if (StringUtils.isNotBlank(deviceId)) {
            int maxRolloverDay = 0;
            List<TabBuddyInfo> rolloverDayDeviceList = BuddyInfoService.getInstance().listRoleAbove(deviceId);
            List<Integer> maxRolloverData = new ArrayList<>();
            if (rolloverDayDeviceList != null && rolloverDayDeviceList.size() > 0) {
                for (int i = 0; i < rolloverDayDeviceList.size(); i++) {
                    int rolloverDay = 0;
                    int cloudRolloverDay = 0;
                    rolloverDay = rolloverDayDeviceList.get(i).getDefault_rollover_day();
                    if (!("expired".equals(rolloverDayDeviceList.get(i).getCloud_status()))) {
                        cloudRolloverDay = rolloverDayDeviceList.get(i).getPayRolloverDay();
                    }
                    maxRolloverData.add(rolloverDay);
                    maxRolloverData.add(cloudRolloverDay);
                }
                // With no listed devices maxRolloverDay stays 0, so every plan with a positive
                // rolloverDay is kept.
                if (maxRolloverData.size() > 0) {
                    maxRolloverDay = Collections.max(maxRolloverData);
                }
            }
            int planRolloverDay;
            for (int i = 0; i < servicePlansBeans.size(); i++) {
                planRolloverDay = servicePlansBeans.get(i).getRolloverDay();
                if (planRolloverDay > maxRolloverDay) {
                    filteredServicePlansBeans.add(servicePlansBeans.get(i));
                } else {
                    ToastLog.logInfo(tag, " judgeCycleStorageDays() 大于 rolloverDay: ", +planRolloverDay);
                }
            }
            // servicePlansBeans now holds the surviving plans. If none survive, both lists end
            // empty, the handler binds an empty adapter and no plan is selected.
            if (filteredServicePlansBeans.size() > 0) {
                servicePlansBeans.clear();
                servicePlansBeans.addAll(filteredServicePlansBeans);
            } else {
                servicePlansBeans.clear();
            }
            // With more than three survivors, filteredServicePlansBeans is cut down to the first
            // three, which is the collapsed view. Otherwise it still equals the full list. For
            // example, 5 survivors give a 3-item collapsed list, while 2 survivors leave both
            // lists at 2.
            if (servicePlansBeans.size() > 3) {
                filteredServicePlansBeans.clear();
                for (int j = 0; j < 3; j++) {
                    filteredServicePlansBeans.add(servicePlansBeans.get(j));
                }
            }
        }
    }

    /**
     * 持有弱引用的Handler，防止内存泄漏
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Created during activity construction, so it runs on the main looper. It dispatches by what:
     * 1 refreshes data after a purchase, 2 reads the Alipay resultStatus, and any other value
     * builds or refreshes the plan list. The weak reference lets a destroyed activity be collected
     * while messages are still queued.
     */
    private static class ActivityHandler extends Handler {
        private final String tag = ActivityHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public ActivityHandler(CloudOpenServiceActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message does nothing but log.
            CloudOpenServiceActivity activity = (CloudOpenServiceActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        ToastLog.logDebug(tag, " 购买成功，获取服务详情，刷新本地数据... ");
                        activity.updateDeviceServiceData();
                        // Updates the stored device services first, then PaymentLauncher fetches
                        // user details with the same credentials.
                        new PaymentLauncher(activity, activity.deviceId, activity.serverIp, activity.uid, activity.token, true).requestUserDetails();
                        break;
                    case 2:
                        String resultStatus = (String) msg.obj;
                        ToastLog.logDebug(tag, " 支付宝支付返回结果 resultStatus: ", resultStatus);
                        // 9000, 8000 and 6004 all take the success path: the wait flag is set and
                        // message 1 is queued. The other listed codes, and any unknown code, close
                        // the dialog and show a toast.
                        switch (resultStatus) {
                            case "9000":
                                //支付成功
                                activity.waitingPayResult = true;
                                sendEmptyMessage(1);
                                break;
                            case "8000":
                                activity.waitingPayResult = true;
                                sendEmptyMessage(1);
                                break;
                            case "4000":
                                activity.dismissProgressDialog();
                                ToastLog.toastShortMessage(activity, "订单支付失败！");
                                break;
                            case "5000":
                                activity.dismissProgressDialog();
                                ToastLog.toastShortMessage(activity, "重复请求！");
                                break;
                            case "6001":
                                activity.dismissProgressDialog();
                                ToastLog.toastShortMessage(activity, "用户中途取消！");
                                break;
                            case "6002":
                                activity.dismissProgressDialog();
                                ToastLog.toastShortMessage(activity, "网络连接出错！");
                                break;
                            case "6004":
                                activity.waitingPayResult = true;
                                sendEmptyMessage(1);
                                break;
                            default:
                                activity.dismissProgressDialog();
                                ToastLog.toastShortMessage(activity, "其它支付错误！");
                                break;
                        }
                        break;
                    default:
                        // Plan-list message. It is skipped when another request started after the
                        // plan request, because payRequestType no longer equals 0.
                        if (activity.payRequestType == 0) {
                            ToastLog.logDebug(tag, " 接收到adapter更新数据通知... ");
                            activity.dismissProgressDialog();
                            // On the first plan reply the adapter is bound to
                            // filteredServicePlansBeans when it has entries, and to
                            // servicePlansBeans otherwise. The more-plans row is shown only when
                            // more than three plans exist. Later replies only call
                            // notifyDataSetChanged.
                            if (activity.planAdapter == null) {
                                if (activity.filteredServicePlansBeans != null && activity.filteredServicePlansBeans.size() > 0) {
                                    ToastLog.logDebug(tag, " servicePlansBeanList is not null... ");
                                    if (activity.servicePlansBeans.size() > 3) {
                                        activity.rlShowMorePlan.setVisibility(View.VISIBLE);
                                    } else {
                                        activity.rlShowMorePlan.setVisibility(View.GONE);
                                    }
                                    activity.planAdapter = new CloudFacePlanAdapter(activity, activity.filteredServicePlansBeans, activity.serviceType);
                                } else {
                                    ToastLog.logDebug(tag, " servicePlansBeanList is null... ");
                                    activity.rlShowMorePlan.setVisibility(View.GONE);
                                    activity.planAdapter = new CloudFacePlanAdapter(activity, activity.servicePlansBeans, activity.serviceType);
                                }
                                activity.lvCloudSetMealDetails.setAdapter(activity.planAdapter);
                                ToastLog.logDebug(tag, " adapter更新... ");
                            } else {
                                ToastLog.logDebug(tag, " adapter更新... ");
                                activity.planAdapter.notifyDataSetChanged();
                            }
                            // Selecting index 0 fills the price bar and the plan texts. It does
                            // not change selectedIndex or the adapter's highlighted row.
                            if (activity.servicePlansBeans != null && activity.servicePlansBeans.size() > 0) {
                                activity.onPlanSelected(0);
                            }
                        }
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " CloudOpenServiceActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Writes the purchased serviceType to the stored devices of deviceId; a blank deviceId skips
     * the update.
     */
    public void updateDeviceServiceData() {
        ToastLog.logInfo(tag, "购买的多设备服务");
        if (StringUtils.isNotBlank(deviceId)) {
            ToastLog.logInfo(tag, "购买的多设备服务成功，更新数据");
            BuddyInfoService.getInstance().updateUserDevices(deviceId, serviceType);
        }
    }

    /**
     * Promotional text from the plan reply. It is shown above the plans only when non-empty;
     * otherwise the view keeps its layout visibility.
     */
    private String promotedDocument;

    /**
     * 加载设备服务列表数据
     */
    public void loadDeviceLists() {
        // Both lists are cleared so a repeated load rebuilds them. They are final and may be held
        // by devListAdapter.
        if (firstDevices != null && firstDevices.size() > 0) {
            firstDevices.clear();
        }
        if (otherDevices != null && otherDevices.size() > 0) {
            otherDevices.clear();
        }
        if (StringUtils.isNotBlank(deviceId)) {
            List<TabBuddyInfo> serviceDeviceList = BuddyInfoService.getInstance().listRoleAbove(deviceId);
            if (serviceDeviceList != null && serviceDeviceList.size() > 0) {
                llCloudDevListParent.setVisibility(View.VISIBLE);
                // The more-devices row appears only when there is more than one device.
                if (serviceDeviceList.size() > 1) {
                    rlShowMoreDevPlan.setVisibility(View.VISIBLE);
                } else {
                    rlShowMoreDevPlan.setVisibility(View.GONE);
                }
                // The collapsed list always shows the first device, whatever its role. The
                // expanded list skips roles 27 and 33, so the two lists can differ in more than
                // length.
                firstDevices.add(serviceDeviceList.get(0));
                for (TabBuddyInfo tabBuddyInfo : serviceDeviceList) {
                    int publicServiceRole = tabBuddyInfo.getRole();
                    switch (publicServiceRole) {
                        case 27:
                        case 33:
                            ToastLog.logDebug(tag, " 剔除M1、M1F数据... ");
                            break;
                        default:
                            otherDevices.add(tabBuddyInfo);
                            break;
                    }
                }
            } else {
                // With no devices the whole block is hidden. With a blank deviceId the lists stay
                // empty and visibility is left as laid out.
                llCloudDevListParent.setVisibility(View.GONE);
            }
        }
        refreshDevListAdapter();
    }

    /**
     * The first call binds a new adapter to firstDevices, matching the collapsed state. Later
     * calls switch it to otherDevices without changing the toggle text or devPlanExpanded.
     */
    public void refreshDevListAdapter() {
        if (devListAdapter == null) {
            devListAdapter = new CloudDevListAdapter(CloudOpenServiceActivity.this, firstDevices);
            lvCloudSetMealDevDetails.setAdapter(devListAdapter);
        } else {
            devListAdapter.setData(otherDevices);
        }
    }

    /**
     * Keeps exactly one of the two method icons selected. It touches popup views, so
     * bindPayPopupViews must have run first.
     */
    public void setPayMethodSelected(boolean isAliPay) {
        aliPayIcon.setSelected(isAliPay);
        wechatPayIcon.setSelected(!isAliPay);
    }

    /**
     * 套餐索引切换设置数据
     */
    public void onPlanSelected(int index) {
        // index must be valid for servicePlansBeans. Copies the plan into the activity's price and
        // detail fields and builds the summary for the service type. It then refreshes the promo
        // label and bottom price bar.
        if (servicePlansBeans != null && servicePlansBeans.size() > 0) {
            servicePlansBean = servicePlansBeans.get(index);
            ToastLog.logInfo(tag, " 点击事件下发-->servicePlansBean: ", servicePlansBean.toString());
            if (null != servicePlansBean) {
                rolloverDay = servicePlansBean.getRolloverDay();
                favoriteSize = servicePlansBean.getFavoriteSize();
                length = servicePlansBean.getLength();
                lengthUnit = servicePlansBean.getLengthUnit();
                promoLabel = servicePlansBean.getPromoLabel();
                receiptAmount = servicePlansBean.getReceiptAmount();
                totalAmount = servicePlansBean.getTotalAmount();
                userReceiptAmount = servicePlansBean.getUserReceiptAmount();
                userTotalAmount = servicePlansBean.getUserTotalAmount();
                supportMultiDeviceText = getResources().getString(com.brivaro.doorbell.R.string.service_plan_support_multi_device_type);
                // The pay sheet and the coupon calculation use these user-specific prices, not
                // receiptAmount and totalAmount.
                actualReceiptAmount = userReceiptAmount;
                actualTotalAmount = userTotalAmount;
                switch (serviceType) {
                    case 2://人脸识别
                        if (StringUtils.isNotBlank(lengthUnit)) {
                            // Face plans are summarized as duration only: length followed by
                            // getDateUnit's text for lengthUnit.
                            planDetailsText = length + DoorbellUtils.getDateUnit(lengthUnit);
                        }
                        break;
                    case 3://云存储
                        showPlanHints();
                        if (StringUtils.isNotBlank(String.valueOf(favoriteSize)) && StringUtils.isNotBlank(lengthUnit)) {
                            // The cloud summary fills the format with rollover days plus 天,
                            // favoriteSize, the duration text and the multi-device text, in that
                            // order. For example, rolloverDay 30 gives 30天 as the first argument.
                            planDetailsText = StringUtils2.format(getResources().getString(com.brivaro.doorbell.R.string.service_select_plan_details),
                                    rolloverDay + "天", favoriteSize, length + DoorbellUtils.getDateUnit(lengthUnit), supportMultiDeviceText);
                        }
                        break;
                }
                if (StringUtils.isNotBlank(planDetailsText)) {
                    rlSelectPlanDetails.setText(planDetailsText);
                }
                if (StringUtils.isNotBlank(promoLabel)) {
                    tvCloudSetMealPromoLabel.setVisibility(View.VISIBLE);
                    tvCloudSetMealPromoLabel.setText(promoLabel);
                } else {
                    // INVISIBLE rather than GONE keeps the price bar's layout steady while
                    // switching plans.
                    tvCloudSetMealPromoLabel.setVisibility(View.INVISIBLE);
                }
                if (StringUtils.isNotBlank(actualReceiptAmount)) {
                    tvCloudSetMealReceiptAmountBottom.setText("¥" + actualReceiptAmount);
                    tvCloudSetMealReceiptAmountBottom.setVisibility(View.VISIBLE);
                } else {
                    tvCloudSetMealReceiptAmountBottom.setVisibility(View.INVISIBLE);
                }
                if (StringUtils.isNotBlank(actualTotalAmount)) {
                    tvCloudSetMealTotalAmountBottom.setVisibility(View.VISIBLE);
                    tvCloudSetMealTotalAmountBottom.setText("¥" + actualTotalAmount);
                    // The original price is struck through. The paint flag is ORed in, so repeated
                    // selections keep it set.
                    tvCloudSetMealTotalAmountBottom.setPaintFlags(tvCloudSetMealTotalAmountBottom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvCloudSetMealTotalAmountBottom.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 根据云存储服务套餐详情，设置云存储服务支持一年，服务到期后，循环录像可以保存x天。
     */
    public void showPlanHints() {
        // Depends on length, lengthUnit and rolloverDay, which onPlanSelected sets just before
        // calling this. Each hint is a resource format filled with the duration or the rollover
        // days and rendered as HTML.
        String str1 = StringUtils2.format(getString(com.brivaro.doorbell.commons.R.string.cloud_service_open_hint_one), length + DoorbellUtils.getDateUnit(lengthUnit));
        tvCloudSaveYear.setText(Html.fromHtml(str1));
        // The same duration text fills both placeholders of the second hint.
        String str2 = StringUtils2.format(getString(com.brivaro.doorbell.commons.R.string.cloud_service_open_hint_two), length + DoorbellUtils.getDateUnit(lengthUnit), length + DoorbellUtils.getDateUnit(lengthUnit));
        tvCloudSaveYearHint.setText(Html.fromHtml(str2));
        String str3 = StringUtils2.format(getString(com.brivaro.doorbell.commons.R.string.cloud_service_open_hint_three), rolloverDay + "天");
        tvCloudCircularStorage.setText(Html.fromHtml(str3));
        String str4 = StringUtils2.format(getString(com.brivaro.doorbell.commons.R.string.cloud_service_open_hint_four), rolloverDay + "天");
        tvCloudCircularStorageHint.setText(Html.fromHtml(str4));
        tvMoreDevHint.setText(Html.fromHtml(getResources().getString(com.brivaro.doorbell.commons.R.string.cloud_service_open_hint_seven)));
    }

    /**
     * 优惠券校验返回结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the coupon request code is handled. A cancelled coupon screen keeps
        // the earlier coupon state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case couponRequestCode:
                    if (data != null) {
                        String deduction = data.getStringExtra("deduction");
                        // The deduction extra must parse as a number. The returned token is stored
                        // and sent with the next order request.
                        deductionAmount = Double.parseDouble(deduction);
                        couponToken = data.getStringExtra("coupon_code_auth_token");
                        if (StringUtils.isNotBlank(couponToken)) {
                            // Displayed payable amount is actualReceiptAmount minus the deduction,
                            // floored at zero. Example: 99.00 with a deduction of 20 shows ¥79.00,
                            // and 15.00 with 20 shows ¥0. A zero deduction keeps the token but
                            // leaves the texts unchanged. Only the text changes; the order carries
                            // couponToken.
                            if (deductionAmount != 0) {
                                discountCouponText.setText("-¥" + deduction);
                                double tempReceiptAmount = Double.parseDouble(actualReceiptAmount);
                                String priceReceived;
                                if (tempReceiptAmount <= deductionAmount) {
                                    priceReceived = "0";
                                } else {
                                    // The #####0.00 pattern forces two decimals and at least one
                                    // integer digit, so 0.5 becomes 0.50.
                                    DecimalFormat dfamount = new DecimalFormat("#####0.00");
                                    priceReceived = dfamount.format(tempReceiptAmount - deductionAmount);
                                }
                                receiptAmountText.setText("¥" + priceReceived);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 设置窗口背景透明度
     */
    public void setWindowDimmed(boolean isDimmed) {
        // Fades the whole activity window to 0.7 alpha while the sheet is shown, and back to 1
        // afterwards. FLAG_DIM_BEHIND is cleared so only the alpha change darkens the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (isDimmed) {
            lp.alpha = 0.7f;
        } else {
            lp.alpha = 1f;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Inflates the sheet on every call but uses it only when no popup exists yet; a later call
     * just dismisses a showing popup and keeps its old content. The popup is focusable and has a
     * background, so the back key and outside taps can dismiss it. The dismiss listener restores
     * the window alpha on every dismissal path.
     */
    public void createPayPopup() {
        View payView = LayoutInflater.from(this).inflate(R.layout.pop_plan_pay_layout, null);
        if (payPopup == null) {
            payPopup = new PopupWindow(payView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
            payPopup.setAnimationStyle(com.brivaro.doorbell.commons.R.style.mupopwindow_anim_style);
            payPopup.setFocusable(true);
            payPopup.setOutsideTouchable(true);
            payPopup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            if (payPopup.isShowing()) {
                payPopup.dismiss();
                setWindowDimmed(false);
            }
        }
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowDimmed(false);
            }
        });
    }
}
