/*
 * Lets the user choose a paid service plan and a device, pay through Alipay or WeChat, and then
 * refresh local device data once the purchase is confirmed. The intent's serviceType picks the
 * mode. Type 3 loads a plan list from the server and fills the price views. Type 2 shows a
 * face-service image, and its open button hands over to another screen instead of paying. Every
 * request this class makes goes through executeRequest, and the shared requestType field, set just
 * before each request, tells PlanResponseCallback how to read the reply, so one request at a time
 * is assumed. Results reach the UI through PayHandler messages and sticky EventBus events, and
 * selectPlan copies the chosen plan into fields that the pay sheet and the coupon math read later.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.brivaro.doorbell.ui.activity.CouponVerifyActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.common.adapter.CloudFacePlanAdapter;
import com.brivaro.doorbell.ui.widget.MyListView;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import adapter.ShareDevAdapter;

import app.url.ApiUrls;

import app.http.callback.StringCallback;

import app.db3.BuddyInfoService;

import app.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.http.HttpClient;

import app.log.ToastLog;

import app.wifi.NetworkUtils;

import app.request2.PaymentLauncher;

import app.storage.SecurePrefs;

import app.util.DeviceToolsHelper;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceOpenServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private final String logTag = FaceOpenServiceActivity.class.getSimpleName();

    @BindView(R.id.iv_face_service_info)
    ImageView ivFaceServiceInfo;
    @BindView(R.id.ll_face_service_status)
    LinearLayout llFaceServiceStatus;
    @BindView(R.id.iv_cloud_storage_close_pop)
    ImageView ivCloudStorageClosePop;
    @BindView(R.id.include_face_service_describe)
    LinearLayout includeFaceServiceDescribe;
    @BindView(R.id.iv_face_close_pop)
    ImageView ivFaceClosePop;
    @BindView(R.id.include_cloud_storage_service_describe)
    LinearLayout includeCloudStorageServiceDescribe;
    @BindView(R.id.tv_cloud_set_meal_receipt_amount_bottom)
    TextView tvCloudSetMealReceiptAmountBottom;
    @BindView(R.id.tv_cloud_set_meal_total_amount_bottom)
    TextView tvCloudSetMealTotalAmountBottom;
    @BindView(R.id.btn_openNow)
    Button btnOpenNow;
    @BindView(R.id.svFaceCloudStatus)
    ScrollView svFaceCloudStatus;
    @BindView(R.id.tv_select_open_service_dev_nick)
    TextView tvSelectOpenServiceDevNick;
    @BindView(R.id.rl_select_open_service_dev)
    RelativeLayout rlSelectOpenServiceDev;
    @BindView(R.id.rl_plan_details_describe)
    RelativeLayout rlPlanDetailsDescribe;
    @BindView(R.id.rl_show_more_plan)
    RelativeLayout rlShowMorePlan;
    @BindView(R.id.rl_open_support_multi_device_parent)
    RelativeLayout rlOpenSupportMultiDeviceParent;
    @BindView(R.id.rl_cloud_storage_root_parent)
    RelativeLayout rlCloudStorageRootParent;

    @BindView(R.id.tv_cloud_set_meal_promo_label)
    TextView tvCloudSetMealPromoLabel;
    @BindView(R.id.tv_show_more_plan)
    TextView tvShowMorePlan;

    @BindView(R.id.cb_service_multi_dev)
    CheckBox cbServiceMultiDev;
    @BindView(R.id.rl_open_support_multi_device)
    RelativeLayout rlOpenSupportMultiDevice;
    @BindView(R.id.tv_multi_dev_des)
    TextView tvMultiDevDes;
    @BindView(R.id.tv_select_plan_details)
    TextView rlSelectPlanDetails;
    @BindView(R.id.lv_cloud_set_meal_details)
    MyListView lvCloudSetMealDetails;

    /**
     * Payment method sheet, inflated once by initGoPayPopup; showPayPopup looks its child views up
     * again every time it opens.
     */
    private PopupWindow goPayPopupWindow = null;
    private RelativeLayout aliPayLayout, wechatPayLayout, discountCouponLayout;
    private TextView toBuyServiceText, discountCouponText, receiptAmountText, totalAmountText;
    private ImageView closePopImage, aliPayImage, wechatPayImage;
    private String userName;
    /**
     * Server address from ServerConfig, set in initData and passed into every API URL built here
     * and into PaymentLauncher.
     */
    private String ServerIp = null;
    private String uid;
    private String token;
    /**
     * Parsed body of the last reply; each response overwrites it, so it only reflects the most
     * recent request.
     */
    private JSONObject responseJson;
    private IWXAPI wxApi;
    /**
     * Raw prepay string from an Alipay create-order reply, read later by alipayRunnable on its own
     * thread.
     */
    private String prepayData;
    /**
     * Selects how PlanResponseCallback reads a reply: 0 plan list, 1 Alipay order, 2 order query,
     * 4 WeChat order. It is set right before each request, so a reply that arrives after a newer
     * request was started is read under the newer type.
     */
    private int requestType;
    /**
     * Order id from the latest create-order reply; queryServiceOrder sends it back to poll that
     * order's status.
     */
    private String orderId;
    /**
     * Timestamp taken from the plan-list reply and echoed as a string into the create-order URL.
     */
    private long timestamp;
    /**
     * Device bid from the launching intent; when present, loadDevices lists that device first and
     * skips it among the others.
     */
    private String deviceBid;
    /**
     * Read from the intent extra serviceType with 3 as default. 2 selects the face layout and face
     * status, and 3 selects the plan list and cloud status. Any other value matches none of the
     * switch branches that use it.
     */
    private int serviceType = 3;
    private SecurePrefs cacheStore;
    private boolean showingAllPlans = false;
    /**
     * Full plan list. Each plan-list reply replaces it with the entity's own list rather than
     * refilling the existing one.
     */
    private List servicePlans = new ArrayList<>();
    /**
     * First four plans, filled only when more than four exist. When it is empty, PayHandler hides
     * the show-more row and builds the adapter on the full list.
     */
    private final List shortServicePlans = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it runs on that thread's looper. Message 1
     * means purchase done, 2 carries an Alipay status, and any other value, such as 0, means the
     * plan list is ready.
     */
    private final FaceOpenServiceActivity.PayHandler handler = new FaceOpenServiceActivity.PayHandler(this);
    private CloudFacePlanAdapter planAdapter;
    private Drawable drawable = null;
    /**
     * Devices offered in the picker. loadDevices clears and refills the same list object, which
     * the device adapter keeps a reference to.
     */
    private final List devices = new ArrayList<>();
    private String deviceStatus = null;
    private ShareDevAdapter devListAdapter;
    private PopupWindow devListPopup = null;
    private final String devType = "dev";
    private int selectedDevPosition = 0;
    private String selectedDevNick = null;
    /**
     * Plan id resolved by createServiceOrder at the moment an order is created.
     */
    private String planId = null;
    /**
     * Set once a payment is reported as succeeded or still pending; while it is true, order-query
     * replies are skipped. Event 149 with count 0 clears it.
     */
    private boolean payPending = false;
    /**
     * True means Alipay and false means WeChat. It is reset to true whenever the pay sheet opens
     * or is closed.
     */
    private boolean payByAlipay = true;
    private final int couponRequestCode = 110;
    /**
     * Amount taken off by the last verified coupon, parsed from the result's deduction extra.
     */
    private double couponDeduction = 0;
    /**
     * Coupon token sent in the create-order URL. The open button clears it before showing the
     * sheet, so a coupon only counts within one sheet session.
     */
    private String couponCodeAuthToken = "";
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeFour = 4;
    /**
     * Whether multi-device prices are used; the multi-device row toggles it and it is passed into
     * selectPlan.
     */
    private boolean mutliDevice = false;
    private CloudStorageEntity.ServicePlansBean servicePlansBean = null;
    private int rolloverDay;
    private String favoriteSize;
    private int length;
    private String lengthUnit;
    private String promoLabel;
    private String receiptAmount;
    private String totalAmount;
    private String userReceiptAmount;
    private String userTotalAmount;
    private String serviceDetails;
    private String planTypeSupportDevResources;
    /**
     * Price shown in the sheet and used for coupon math: userReceiptAmount when mutliDevice is on,
     * receiptAmount otherwise.
     */
    private String actualReceiptAmount;
    private String actualTotalAmount;
    /**
     * Index into servicePlans of the chosen plan, read by selectPlan, getSelectedPlanId and the
     * coupon screen. It starts at 0, the plan PayHandler preselects.
     */
    private int selectedPsition = 0;

    /**
     * Routes the bound clicks by view id: close the page, expand or collapse the plan list, open
     * the device picker, toggle multi-device pricing, or start buying.
     */
    @OnClick(value = {R.id.iv_cloud_storage_close_pop,R.id.rl_show_more_plan
            ,R.id.rl_select_open_service_dev,R.id.rl_open_support_multi_device,R.id.btn_openNow})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_cloud_storage_close_pop) {
            if (!this.isFinishing()) {
                this.finish();
            }
        } else if (id == R.id.rl_show_more_plan) {//更多套餐点击事件
            // Each tap flips between the full list and the four-plan list. The arrow needs
            // explicit bounds because setCompoundDrawables draws a drawable at the bounds it
            // already has.
            showingAllPlans = !showingAllPlans;
            if(showingAllPlans){
                tvShowMorePlan.setText(com.brivaro.doorbell.R.string.service_show_more_plan_pack_up);
                drawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.more_set_meal_details_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvShowMorePlan.setCompoundDrawables(null,null,drawable,null);
                /*****************全部方案******************************/
                if(servicePlans != null && servicePlans.size() > 0){
                    // If the target list is empty the adapter keeps its previous data, while the
                    // label and arrow still change.
                    planAdapter.setPlans(servicePlans);
                }
            }else{
                tvShowMorePlan.setText(com.brivaro.doorbell.R.string.service_show_more_plan_hint);
                drawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.more_set_meal_details_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvShowMorePlan.setCompoundDrawables(null,null,drawable,null);

                /******************精简方案****************************/
                if(shortServicePlans != null && shortServicePlans.size() > 0){
                    planAdapter.setPlans(shortServicePlans);
                }
            }
        } else if (id == R.id.rl_select_open_service_dev) {
            // The device list is rebuilt from the local database on every tap, so status changes
            // after a purchase are seen. The popup is shown first, and then its list view gets its
            // listener and adapter.
            loadDevices(serviceType);
            if (devices != null && devices.size() > 0) {
                devListPopup.showAtLocation(rlCloudStorageRootParent, Gravity.BOTTOM, 0, 0);
                showDevListPopup(devices);
            } else {
                // With no eligible device, the selector row is hidden and a no-support toast is
                // shown instead of the popup.
                rlSelectOpenServiceDev.setVisibility(View.GONE);
                ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.buy_service_dev_no_support_hint);
            }
        } else if (id == R.id.rl_open_support_multi_device) {
            // The checkbox is repainted, the currently selected plan is repriced with the other
            // price pair, and the multi-device note is shown or hidden.
            mutliDevice = !mutliDevice;
            cbServiceMultiDev.setChecked(mutliDevice);
            selectPlan(selectedPsition,mutliDevice);
            updateMultiDevDesc();
        } else if (id == R.id.btn_openNow) {
            if(!this.isFinishing()) {
                // For type 2 the button starts another screen by action inside this package,
                // passing current_type_paid 3, and closes this one without any payment.
                if(FaceOpenServiceActivity.this.serviceType == 2){
                    Intent intentCloud = new Intent("com.brivaro.doorbell.CloudV2Activity");
                    intentCloud.setPackage(this.getPackageName());
                    intentCloud.putExtra("current_type_paid", 3);
                    FaceOpenServiceActivity.this.startActivity(intentCloud);
                    FaceOpenServiceActivity.this.finish();
                }else {
                    // Gravity 0 with zero offsets places the full-screen sheet at the window
                    // origin. The coupon token is cleared before showPayPopup refills the sheet.
                    goPayPopupWindow.showAtLocation(rlCloudStorageRootParent, 0, 0, 0);
                    couponCodeAuthToken = "";
                    showPayPopup();
                }
            }
        }
    }

    //下发处理服务器返回结果
    class PlanResponseCallback extends StringCallback {
        /**
         * onResponse hands each body to handleResponse, which branches on the activity's current
         * requestType.
         */
        @Override
        public void onResponse(String object, int id) {
            handleResponse((String) object,id);
        }
        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport error, whichever request caused it, hides the loading dialog and shows
            // the generic network-error toast.
            e.printStackTrace();
            dismissLoading();
            ToastLog.toastShortMessage(FaceOpenServiceActivity.this, getString(com.brivaro.doorbell.R.string.network_error));
        }

        /**
         * Parses the body and, on code 0, acts according to requestType. Non-zero codes end in
         * toasts, except 4806, which takes the same refresh path as a paid order. A body that is
         * not JSON is caught below, and only its stack trace is printed.
         */
        public void handleResponse(String response, int id) {
            try {
                if (response == null) {
                    ToastLog.logDebug(logTag, "  onResponse->Failed, response == null !!!");
                } else {
                    responseJson = new JSONObject(response);
                    // optInt yields 0 when code is absent, so a body without that key is handled
                    // as success.
                    long returnCode = responseJson.optInt("code");
                    ToastLog.logDebug(logTag, " response.toString(): ", response);
                    if (returnCode == 0L) {
                        switch (requestType) {
                            // Alipay order created: the order id and prepay string are stored,
                            // then the blocking SDK call runs on a newly started thread.
                            case 1:
                                dismissLoading();
                                orderId = responseJson.optString("orderId");
                                prepayData = responseJson.optString("prepayData");
                                // The thread runs alipayRunnable, which reads prepayData, so the
                                // field must be assigned first, as it is here.
                                Thread payThread = new Thread(alipayRunnable);
                                payThread.start();
                                break;
                            // WeChat order: prepayData is itself a JSON string, and its fields
                            // fill a PayReq. The outcome does not come back here; it arrives later
                            // as EventBus event 150.
                            case 4:
                                orderId = responseJson.optString("orderId");
                                // If prepayData is missing or not an object, new JSONObject
                                // throws, and the catch below only prints it, so no PayReq is
                                // sent.
                                JSONObject jsonObj = new JSONObject(responseJson.optString("prepayData"));
                                dismissLoading();
                                String appid = jsonObj.optString("appid");
                                String partnerid = jsonObj.optString("partnerid");
                                String prepayid = jsonObj.optString("prepayid");
                                String packageStr = jsonObj.optString("package");
                                String noncestr = jsonObj.optString("noncestr");
                                String timeStampValue = jsonObj.optString("timestamp");
                                String sign = jsonObj.optString("sign");

                                PayReq req = new PayReq();
                                req.appId = appid;
                                req.partnerId = partnerid;
                                req.prepayId = prepayid;
                                req.packageValue = packageStr;
                                req.nonceStr = noncestr;
                                req.timeStamp = timeStampValue;
                                req.sign = sign;
                                wxApi.sendReq(req);
                                break;
                            // Order status poll, skipped entirely while payPending is set.
                            case 2:
                                ToastLog.logInfo(logTag, "response: ", responseJson.toString());
                                if (!payPending) {
                                    // returnCode is already 0 on this path, so resultCode is 0 as
                                    // well and message 1 is sent before orderStatus is read. A
                                    // PAY_SUCCESS or PAY_FINISHED status then sends message 1 a
                                    // second time.
                                    int resultCode = responseJson.optInt("code");
                                    String orderStatus = responseJson.optString("orderStatus");
                                    if (resultCode == 0) {
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        ToastLog.toastShortMessage(FaceOpenServiceActivity.this, "交易失败！");
                                    }

                                    // optString returns an empty string for a missing orderStatus,
                                    // which matches none of these branches. WAIT_PAY_RESULT sets
                                    // payPending before querying again, so the reply to that query
                                    // is skipped by the check above.
                                    if (orderStatus.equals("PAY_SUCCESS") || orderStatus.equals("PAY_FINISHED")) {
                                        handler.sendEmptyMessage(1);
                                    } else if (orderStatus.equals("WAIT_PAY_RESULT")) {
                                        payPending = true;
                                        queryServiceOrder();
                                    } else if (orderStatus.equals("PAY_CLOSED")) {
                                        dismissLoading();
                                        ToastLog.toastShortMessage(FaceOpenServiceActivity.this, "用户中途取消！");
                                    }
                                }
                                break;
                            // Plan list reply.
                            case 0:
                                ToastLog.logDebug(logTag," 获取云存储服务套餐数据: ", response);
                                // When StringUtils.isBlank returns true for the raw body, the plan list is left
                                // exactly as it was and the adapter is not told to refresh.
                                if (StringUtils.isBlank(response)) {
                                    ToastLog.logDebug(logTag," response is null... ");
                                    return;
                                }
                                // Gson maps the whole body onto CloudStorageEntity. Both lists are
                                // emptied first, so a reply with fewer plans leaves no stale
                                // entries in the old lists.
                                Gson gson = new Gson();
                                CloudStorageEntity cloudStorageEntity = gson.fromJson(response, CloudStorageEntity.class);
                                if (servicePlans != null && servicePlans.size() > 0) {
                                    servicePlans.clear();
                                }

                                if (shortServicePlans != null && shortServicePlans.size() > 0) {
                                    shortServicePlans.clear();
                                }
                                if (cloudStorageEntity != null) {
                                    timestamp = cloudStorageEntity.getTimestamp();
                                    // From here servicePlans refers to the entity's list, not the
                                    // list that was just cleared.
                                    servicePlans = cloudStorageEntity.getServicePlans();
                                    ToastLog.logDebug(logTag, " timestamp: ", timestamp);
                                    ToastLog.logDebug(logTag, " servicePlansBeans.size(): ", servicePlans.size());
                                } else {
                                    ToastLog.logDebug(logTag, " cloudStorageEntity is null... ");
                                }

                                if (servicePlans != null && servicePlans.size() > 0) {
                                    //截取收缩显示的方案
                                    if (servicePlans.size() > 4) {
                                        // Only lists longer than four get a short version. For
                                        // example, 6 plans put plans 0 to 3 into
                                        // shortServicePlans, while 4 or fewer leave it empty and
                                        // the full list is shown without a show-more row.
                                        for (int i = 0; i < 4; i++) {
                                            shortServicePlans.add((CloudStorageEntity.ServicePlansBean) servicePlans.get(i));
                                        }
                                    }
                                    ToastLog.logDebug(logTag, " 通知adapter更新数据... ");
                                    // Message 0 lets PayHandler build or refresh the adapter and
                                    // preselect plan 0 on the handler's thread. Nothing is sent
                                    // when no plans were parsed.
                                    handler.sendEmptyMessage(0);
                                }
                                break;

                        }
                    } else if (returnCode == 4407L) {
                        // 4407 and 4802 hide the loading dialog and show fixed toasts; any other
                        // unexpected code shows a toast with the code appended.
                        dismissLoading();
                        ToastLog.toastShortText(FaceOpenServiceActivity.this, "你已开通此服务！");
                    } else if(returnCode == 4802L){
                        dismissLoading();
                        ToastLog.toastShortText(FaceOpenServiceActivity.this, "获取价格错误，或暂时没有配置价格");
                    } else if (returnCode == 4806L) {
                        handler.sendEmptyMessage(1);
                    } else {
                        dismissLoading();
                        ToastLog.toastShortText(FaceOpenServiceActivity.this, "操作失败， 错误码：" + returnCode);
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed; no toast is shown and the loading dialog is not
                // dismissed here.
                e.printStackTrace();
            }
        }
    }

    /**
     * payV2 waits for the Alipay flow to return, so this runs on a separate thread. The
     * resultStatus string from its result map is posted as message 2, so PayHandler interprets it
     * on the handler's thread.
     */
    Runnable alipayRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(FaceOpenServiceActivity.this);
            Map<String,String> result = alipay.payV2(prepayData,true);
            ToastLog.logInfo(logTag, "payRunnable --> result: " ,result);
            String resultStatus= result.get("resultStatus");
            ToastLog.logInfo(logTag, "hoPay, payRunnable --> REQ_TYPE_CREATE_SERVICE_ORDER resultStatus: " ,resultStatus);
            // msg.obj carries the raw status string; PayHandler casts it back to String.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = resultStatus;
            handler.sendMessage(msg);
            ToastLog.logInfo(logTag, "hoTest, mHandler.sendEmptyMessage(HANDLER_MSG_ALIPAY_TEST) end --> " );
        }
    };

    /**
     * Static handler that holds the activity through a WeakReference, so queued messages do not
     * keep a destroyed activity reachable. Once the reference is cleared, messages are only
     * logged.
     */
    private static class PayHandler extends Handler{
        private final String tagName = FaceOpenServiceActivity.PayHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public PayHandler(FaceOpenServiceActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference clears only after garbage collection. onDestroy removes queued
            // messages so a finished activity does not act on them.
            FaceOpenServiceActivity activity = (FaceOpenServiceActivity) activityRef.get();
            if( activity != null ){
                switch (msg.what ){
                    // Purchase confirmed: stored device service states are updated, then
                    // PaymentLauncher is asked for user details. This is sent from the order
                    // query, code 4806, an Alipay success, and WeChat result 0.
                    case 1:
                        ToastLog.logDebug(tagName, " 购买成功，获取服务详情，刷新本地数据... ");
                        activity.refreshDeviceData();
                        new PaymentLauncher(activity, activity.userName, activity.ServerIp, activity.uid, activity.token, true).requestUserDetails();
                        break;
                    case 2:
                        String resultStatus = (String) msg.obj;
                        ToastLog.logDebug(tagName, " 支付宝支付返回结果 resultStatus: ", resultStatus);
                        int code = -1;
                        // Maps the Alipay status string to a local code. For example, 6001 becomes
                        // 2 and shows the cancel toast; 9000, 8000 and 6004 become 6, 5 and 4,
                        // which all take the refresh path; an unlisted string becomes -1 and shows
                        // the generic error toast.
                        switch (resultStatus){
                            case "9000":
                                code = 6;
                                break;
                            case "8000":
                                code = 5;
                                break;
                            case "4000"://订单支付失败
                                code = 0;
                                break;
                            case "5000"://重复请求
                                code = 1;
                                break;
                            case "6001"://用户中途取消
                                code = 2;
                                break;
                            case "6004":
                                code = 4;
                                break;
                            case "6002"://网络连接出错
                                code = 3;
                                break;
                            default:
                                code = -1;
                                break;
                        }
                        switch (code){
                            case 1://重复请求
                                activity.dismissLoading();
                                ToastLog.toastShortMessage(activity, "重复请求！");
                                break;
                            case 6: case 4: case 5://刷新服务详情
                                // payPending is set first so any order-query reply still in flight
                                // is skipped, then message 1 refreshes the data.
                                activity.payPending = true;
                                if(activity.payPending) {
                                    sendEmptyMessage(1);
                                }
                                break;
                            case 0://订单支付失败
                                activity.dismissLoading();
                                ToastLog.toastShortMessage(activity, "订单支付失败！");
                                break;
                            case 2://用户中途取消
                                activity.dismissLoading();
                                ToastLog.toastShortMessage(activity, "用户中途取消！");
                                break;
                            case 3://网络连接出错
                                activity.dismissLoading();
                                ToastLog.toastShortMessage(activity, "网络连接出错！");
                                break;
                            default:
                                activity.dismissLoading();
                                ToastLog.toastShortMessage(activity, "其它支付错误！");
                                break;
                        }
                        break;
                    default:
                        // Any other message value, including 0, acts only when the latest request
                        // was the plan list.
                        switch (activity.requestType){
                            case 0:
                                ToastLog.logDebug(tagName, " 接收到adapter更新数据通知... ");
                                activity.dismissLoading();
                                // The first load builds the adapter on the short list when it
                                // exists, otherwise on the full list with the show-more row
                                // hidden. Later loads only notify the existing adapter.
                                if (activity.planAdapter == null) {
                                    if(activity.shortServicePlans != null && activity.shortServicePlans.size() > 0) {
                                        activity.rlShowMorePlan.setVisibility(View.VISIBLE);
                                        activity.planAdapter = new CloudFacePlanAdapter(activity, activity.shortServicePlans, activity.serviceType);
                                    }else {
                                        activity.rlShowMorePlan.setVisibility(View.GONE);
                                        activity.planAdapter = new CloudFacePlanAdapter(activity, activity.servicePlans, activity.serviceType);
                                    }
                                    activity.lvCloudSetMealDetails.setAdapter(activity.planAdapter);
                                    ToastLog.logDebug(tagName, " adapter更新... ");
                                } else {
                                    ToastLog.logDebug(tagName, " adapter更新... ");
                                    activity.planAdapter.notifyDataSetChanged();
                                }

                                // Plan 0 is applied so the price bar and details show a plan
                                // before any tap; selectedPsition itself is left unchanged.
                                if (activity.servicePlans != null && activity.servicePlans.size() > 0) {
                                    activity.selectPlan(0,activity.mutliDevice);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }else{
                ToastLog.logDebug(tagName, " FaceOpenServiceActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Item listener of the device popup: records the position, puts that device's nick on the
     * selector row, and closes the popup.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selectedDevPosition = position;
        if (devices.size() >= position) {
            selectedDevNick = ((TabBuddyInfo) devices.get(position)).getNick();
            // A blank nick leaves the row's previous text in place.
            if (StringUtils.isNotBlank(selectedDevNick))
                tvSelectOpenServiceDevNick.setText(selectedDevNick);
        }
        hideDevListPopup();
    }
    /**
     * Plan row tap: highlights the row in the adapter and reprices with the current multi-device
     * choice. position indexes whichever list the adapter shows, while selectPlan reads
     * servicePlans. The two agree because the short list holds the first four plans of the full
     * list in order.
     */
    @OnItemClick()
    public void onItemClick(View view, int position) {
        ToastLog.logInfo(logTag, " 点击事件下发-->position: ", position);
        selectedPsition = position;
        planAdapter.setSelectedPosition(position);
        selectPlan(selectedPsition, mutliDevice);
    }

    //弹出或者更新adapter
    private void showDevListPopup(List devices) {
        // The shared popup's views are looked up and rebound each time it opens; the activity is
        // the item listener and Cancel only dismisses.
        ListView lvDevices = devListPopup.getContentView().findViewById(R.id.lv_dev_list);
        Button btnCancel = devListPopup.getContentView().findViewById(R.id.pop_cancel);
        TextView tvTitle = devListPopup.getContentView().findViewById(R.id.tv_pop_title);
        tvTitle.setText(com.brivaro.doorbell.R.string.select_open_service_dev_pop_title);
        lvDevices.setOnItemClickListener(this);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDevListPopup();
            }
        });
        // The adapter is created once, on the list given the first time, and later calls only
        // notify it. This works because devices is always the same list object.
        updateDevAdapter(devices);
        lvDevices.setAdapter(devListAdapter);
    }

    //初始化设备列表弹窗
    private void initDevListPopup() {
        // Built once, as a focusable popup with an empty BitmapDrawable background so that outside
        // touches can dismiss it.
        if (devListPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.community_share_dev_list_layout, null);
            devListPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            devListPopup.setFocusable(true);
            devListPopup.setOutsideTouchable(true);
            devListPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        if (devListPopup.isShowing()) {
            devListPopup.dismiss();
        }
    }

    public FaceOpenServiceActivity() {
    }

    /**
     * Refills devices for userName from the local database. The device named by deviceBid goes
     * first, then the records returned by listRoleAbove, each passed through addDevice. With a
     * blank userName nothing is loaded and the list stays empty.
     */
    public void loadDevices(int buyServiceType) {
        if (devices != null && devices.size() > 0) {
            devices.clear();
        }

        if (StringUtils.isNotBlank(userName) ) {
            List device_all = BuddyInfoService.getInstance().listRoleAbove(userName);
            TabBuddyInfo device_now = null;
            if (StringUtils.isNotBlank(deviceBid)) {
                ToastLog.logDebug("test_buy_dev_server:"," 默认该设备-->devId: ", deviceBid);
                device_now = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userName);
            } else {
                ToastLog.logDebug("test_buy_dev_server:"," 默认所有设备 ");
            }

            // A bid with no matching record just leaves the other devices.
            if (device_now != null) {
                ToastLog.logDebug("test_buy_dev_server:"," 添加该设备数据 ");
                addDevice(device_now);
            }

            if (device_all != null && device_all.size() > 0) {
                for (Iterator iterator = device_all.iterator(); iterator.hasNext(); ) {
                    // With a non-blank deviceBid, the entry whose bid equals it passes neither
                    // test below, so the device added above is not added twice. With a blank
                    // deviceBid, every entry goes to addDevice.
                    TabBuddyInfo item = (TabBuddyInfo) iterator.next();
                    // Exactly one of these two branches runs for each item, because StringUtils.isNotBlank and
                    // StringUtils.isBlank are used as opposite tests on deviceBid.
                    if (StringUtils.isNotBlank(deviceBid) && !deviceBid.equals(item.getBid())) {
                        ToastLog.logDebug("test_buy_dev_server:"," 添加其它设备数据 ");
                        addDevice(item);
                    }
                    if (StringUtils.isBlank(deviceBid)) {
                        ToastLog.logDebug("test_buy_dev_server:"," 添加所有设备数据 ");
                        addDevice(item);
                    }
                }
            } else {
                // A null or empty database result hides the selector row and shows a no-device
                // toast.
                rlSelectOpenServiceDev.setVisibility(View.GONE);
                ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.buy_service_no_dev_hint);
            }
        }

    }

    //未开通服务的设备加入列表
    public void addDevice(TabBuddyInfo device_info) {
        // Picks the status field that matches serviceType and adds the device unless that status
        // is blank or open. deviceStatus is a field, so with a serviceType other than 2 or 3 the
        // previous device's value is reused.
        switch (serviceType) {
            case 2:
                ToastLog.logDebug(logTag," 获得支付url进行人脸识别服务支付请求 ");
                deviceStatus = device_info.getFace_status();
                break;
            case 3:
                ToastLog.logDebug(logTag," 获得支付url进行云存储服务支付请求 ");
                deviceStatus = device_info.getCloud_status();
                break;
        }
        if (StringUtils.isNotBlank(deviceStatus)) {
             if(!"open".equals(deviceStatus)) {
                 devices.add(device_info);
             }
        }
    }

    public void updateDevAdapter(List devices) {
        if (devListAdapter == null) {
            devListAdapter = new ShareDevAdapter(FaceOpenServiceActivity.this, devices);
        } else {
            devListAdapter.notifyDataSetChanged();
        }
    }

    private void hideDevListPopup() {
        if (devListPopup != null)
            devListPopup.dismiss();
    }

    /**
     * 描述：创建服务订单
     *
     * @param flag cloud-云存储；face-人脸识别
     */
    private void createServiceOrder(String flag) {
        // Resolves the plan at selectedPsition and sets requestType to 1 for Alipay or 4 for
        // WeChat. It then builds the create-order URL with the plan-list timestamp and the current
        // coupon token. A blank plan id or URL only logs, and no request is sent.
        planId = getSelectedPlanId();
        if (StringUtils.isNotBlank(planId)) {
            String url;
            if (payByAlipay) {
                //支付宝支付请求
                requestType = 1;
                url = ApiUrls.createServiceOrderUrl(ServerIp, uid, token, flag,
                        "alipay", String.valueOf(timestamp),couponCodeAuthToken, planId);
            } else {
                //创建微信订单
                requestType = 4;
                url = ApiUrls.createServiceOrderUrl(ServerIp, uid, token, flag,
                        "weixinpay", String.valueOf(timestamp),couponCodeAuthToken, planId);
            }
            if(StringUtils.isNotBlank(url)) {
                ToastLog.logDebug(logTag, "  createServiceOrderUrl-->url created ");
                executeRequest(url);
            }else{
                ToastLog.logDebug(logTag, " url is null... ");
            }
        }else{
            ToastLog.logDebug(logTag, " planId is null... ");
        }
    }

    private void startPayRequest() {
        // The loading dialog is shown before the order request and is hidden later by reply
        // handling or by payment result events.
        createProgressDialog(this,-1,false);
        showLoading();
        // serviceType 2 creates a face order and 3 a cloud order; other types create none.
        switch (serviceType) {
            case 2:
                ToastLog.logDebug(logTag," 获得支付url进行人脸识别服务支付请求 ");
                createServiceOrder("face");
                break;
            case 3:
                ToastLog.logDebug(logTag," 获得支付url进行云存储服务支付请求 ");
                createServiceOrder("cloud");
                break;
        }
    }

    //根据类型获取服务套餐
    private void requestPlanList(String type) {
        // requestType is set before the request is queued so the reply is read as a plan list.
        requestType = 0;
        String url = ApiUrls.servicePlanV2Url(ServerIp,type);
        if(StringUtils.isNotBlank(url)) {
            ToastLog.logDebug(logTag, "  getQueryServicePlan-->set meal url: ", url);
            executeRequest(url);
        }else {
            ToastLog.logDebug(logTag, "  getQueryServicePlan-->set meal url: ", url);
        }

    }

    //执行网络请求
    private void executeRequest(String url){
        //提交任务给线程池
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Each call creates a new single-thread executor, so HttpClient's execute always
                // runs on a worker thread rather than the caller's.
                HttpClient.get()
                        .url(url)
                        .build()
                        .execute(new PlanResponseCallback());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudstorage_pricelist);
        ButterKnife.bind(this);
        // Registered early so sticky payment events posted before this screen existed are
        // delivered as soon as it subscribes.
        EventBus.getDefault().register(this);
        // initData must run before setupViewByServiceType, which reads serviceType and, for type
        // 3, builds the plan URL from ServerIp.
        initData();
        setupViewByServiceType();

        // 获取微信支付接口实例
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Both popups are created here so later click handlers can show them directly.
        initDevListPopup();
        initGoPayPopup();
       // Loads the eligible devices and uses the first one's nick as the default label.
       refreshSelectedDevice();
       updateMultiDevDesc();
    }

    private void refreshSelectedDevice() {
        loadDevices(serviceType);
        if (devices != null && devices.size() > 0) {
            //选择要开服务的设备
            rlSelectOpenServiceDev.setVisibility(View.VISIBLE);
            tvSelectOpenServiceDevNick.setText(((TabBuddyInfo) devices.get(0)).getNick());
            if(devices.size() == 1){
                //单个设备隐藏选择提示以及点击事件
                rlSelectOpenServiceDev.setVisibility(View.GONE);
            }
        } else {
            rlSelectOpenServiceDev.setVisibility(View.GONE);
        }
    }

    /**
     * The multi-device note is visible only while multi-device pricing is on.
     */
    public void updateMultiDevDesc() {
        //显示是否支持多设备开通服务描述
        if(mutliDevice){
            tvMultiDevDes.setVisibility(View.VISIBLE);
        }else{
            tvMultiDevDes.setVisibility(View.GONE);
        }
    }


    /**
     * Type 2 shows the face-service image and hides plan details. Type 3 shows the loading dialog
     * and requests the cloud plan list, whose reply fills the price views.
     */
    public void setupViewByServiceType() {
        switch (serviceType) {
            case 2:
                StatusBarUtil.setColor(this, getResources().getColor(com.brivaro.doorbell.commons.R.color.face_service_pay_bg), 0);
                ToastLog.logDebug(logTag, " 人脸识别服务 ");
                llFaceServiceStatus.setVisibility(View.VISIBLE);
                svFaceCloudStatus.setVisibility(View.GONE);
                includeCloudStorageServiceDescribe.setVisibility(View.GONE);
                includeFaceServiceDescribe.setVisibility(View.GONE);
                rlPlanDetailsDescribe.setVisibility(View.GONE);
                rlOpenSupportMultiDeviceParent.setVisibility(View.GONE);
                showFaceServiceInfo();
                break;
            case 3:
                StatusBarUtil.setColor(this, getResources().getColor(com.brivaro.doorbell.commons.R.color.white), 0);
                createProgressDialog(this,-1,false);
                showLoadingDialog();
                ToastLog.logDebug(logTag, " 云存储服务 ");
                svFaceCloudStatus.setVisibility(View.VISIBLE);
                // The request is queued here, and the views below are set while it runs on a
                // worker thread.
                requestPlanList("cloud");
                includeCloudStorageServiceDescribe.setVisibility(View.VISIBLE);
                includeFaceServiceDescribe.setVisibility(View.GONE);
                llFaceServiceStatus.setVisibility(View.GONE);
                rlPlanDetailsDescribe.setVisibility(View.VISIBLE);
                rlOpenSupportMultiDeviceParent.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Passes the cached face_service_info value and ServerIp to DeviceToolsHelper.showAdSpace,
     * with the bundled drawable as fallback. When either value is blank, only the bundled drawable
     * is shown.
     */
    public void showFaceServiceInfo() {
        ToastLog.logDebug(logTag, " showNetFaceServiceInfo() start... ");
        String fid = cacheStore.getString("face_service_info");
        if (StringUtils.isNotBlank(ServerIp) && StringUtils.isNotBlank(fid)) {
            DeviceToolsHelper.showAdSpace(FaceOpenServiceActivity.this, ServerIp, fid, ivFaceServiceInfo, com.brivaro.doorbell.R.drawable.face_service_payed_status);
        } else {
            ivFaceServiceInfo.setImageResource(com.brivaro.doorbell.R.drawable.face_service_payed_status);
            ToastLog.logDebug(logTag, " showNetFaceServiceInfo() serviceIpNew or fid is null... ");

        }
    }

    /**
     * Reads the intent extras and the session values every request URL needs; cacheStore is
     * created only once.
     */
    public void initData() {
        if (cacheStore == null) {
            cacheStore = new SecurePrefs(this);
        }
        serviceType = getIntent().getIntExtra("serviceType",3);
        deviceBid = getIntent().getStringExtra("bid");
        userName = getUserName();
        ServerIp = ServerConfig.getServerIpNew();
        uid = getUid(this);
        token = getUserToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToastLog.logDebug(logTag, " requestCode: ", requestCode);
        ToastLog.logDebug(logTag, " resultCode: ", resultCode);
        // -1 is Activity.RESULT_OK, so a cancelled coupon screen changes nothing.
        if (resultCode == -1) { //RESULT_OK
            switch (requestCode) {
                case couponRequestCode:
                    if (data != null) {
                        String deduction = data.getStringExtra("deduction");
                        // The deduction extra must be a decimal string. The display changes only
                        // when a token came back and the deduction is non-zero.
                        couponDeduction = Double.parseDouble(deduction);
                        couponCodeAuthToken = data.getStringExtra("coupon_code_auth_token");
                        if (StringUtils.isNotBlank(couponCodeAuthToken) && couponDeduction != 0) {
                            discountCouponText.setText("-¥" + deduction);
                            // actualReceiptAmount comes from the last selectPlan call, so the
                            // discount applies to whichever single or multi-device price is shown.
                            // For example, 30.00 minus a 5 deduction shows ¥25.00, and a 40
                            // deduction shows ¥0.
                            double d = Double.parseDouble(actualReceiptAmount);
                            String result = "0";
                            Double receipt_amount = d;
                            DecimalFormat df1 = new DecimalFormat("#####0.00");
                            if (receipt_amount <= couponDeduction) {
                                result = "0";
                            } else {
                                // The pattern keeps two decimals. For example, 19.9 - 5 evaluates
                                // to 14.899999999999999 and displays as 14.90.
                                result = df1.format(receipt_amount - couponDeduction);
                            }
                            receiptAmountText.setText("¥" + result);
                            ToastLog.logDebug(logTag, " 验证完成接收数据-->receipt_amount: ", receipt_amount);
                            ToastLog.logDebug(logTag, " 验证完成接收数据-->deduction: ", couponDeduction);
                            ToastLog.logDebug(logTag, " 验证完成接收数据-->receipt_amount - deduction: ", df1.format(receipt_amount - couponDeduction));
                            ToastLog.logDebug(logTag, " 验证完成接收数据-->couponCodeAuthToken received ");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


//查询服务订单
private void queryServiceOrder() {
    // Polls the order saved from the create-order reply; requestType 2 sends the reply to the
    // order-status branch.
    String url;
    requestType = 2;
    url = ApiUrls.queryServiceOrderUrl(ServerIp, uid, token, orderId);
    ToastLog.logDebug(logTag, " ho, queryServiceOrder-->start ");
    executeRequest(url);
}

    /**
     * Asks BuddyInfoService to update this user's devices for the purchased serviceType; nothing
     * happens with a blank userName.
     */
    public void refreshDeviceData(){
    if(StringUtils.isNotBlank(userName)) {
        ToastLog.logInfo(logTag, "购买的多设备服务成功，更新数据");
        BuddyInfoService.getInstance().updateUserDevices(userName, serviceType);
    }
}

    /**
     * Turns a plan's length unit into a display suffix, with a fixed default for unknown units.
     * For example, length 3 with year gives 3 followed by the year suffix. Callers check the unit
     * is not blank first, because switching on a null string throws.
     */
    public String getUnitSuffix(String lengthUnit){
        String suffix = null;
        switch (lengthUnit){
            case "day":
                suffix = "天";
                break;
            case "month":
                suffix = "个月";
                break;
            case "season":
                suffix = "季";
                break;
            case "year":
                suffix = "年";
                break;
            default:
                suffix = "月";
                break;

        }
        return suffix;
    }

    /**
     * Returns the id of the plan at selectedPsition in the full list. It returns an empty string
     * when no plans are loaded or the entry is null.
     */
    public String getSelectedPlanId() {
        String planId = "";
        //获取选中套餐id
        if (servicePlans != null && servicePlans.size() > 0) {
            ToastLog.logDebug(logTag, " servicePlansBeans: ",servicePlans.toString());
            CloudStorageEntity.ServicePlansBean  servicePlansBean = (CloudStorageEntity.ServicePlansBean) servicePlans.get(selectedPsition);
            if(servicePlansBean != null){
                ToastLog.logDebug(logTag, " servicePlansBean: ",servicePlansBean.toString());
                planId = servicePlansBean.getPlanId();
            }else{
                ToastLog.logDebug(logTag, " servicePlansBean is null... ");
            }
        }else{
            ToastLog.logDebug(logTag, " servicePlansBeans is null... ");
        }
        return planId;
    }

    /**
     * Copies one plan's fields into activity fields and picks the single or multi-device price
     * pair. It then refreshes the detail text, the promo label and the bottom prices. For example,
     * with mutliDevice on, actualReceiptAmount becomes userReceiptAmount.
     */
    public void selectPlan(int position, boolean mutliDevice) {
        if (servicePlans != null && servicePlans.size() > 0) {
            // position must be within servicePlans; the plan rows and PayHandler only pass indexes
            // taken from lists built from it.
            servicePlansBean = (CloudStorageEntity.ServicePlansBean) servicePlans.get(position);
            ToastLog.logInfo(logTag, " 点击事件下发-->servicePlansBean: ", servicePlansBean.toString());
            if(servicePlansBean != null){
                rolloverDay = servicePlansBean.getRolloverDay();
                favoriteSize = servicePlansBean.getFavoriteSize();
                length = servicePlansBean.getLength();
                lengthUnit = servicePlansBean.getLengthUnit();
                promoLabel = servicePlansBean.getPromoLabel();
                receiptAmount = servicePlansBean.getReceiptAmount();
                totalAmount = servicePlansBean.getTotalAmount();
                userReceiptAmount = servicePlansBean.getUserReceiptAmount();
                userTotalAmount = servicePlansBean.getUserTotalAmount();

                if (mutliDevice) {
                    planTypeSupportDevResources = getResources().getString(com.brivaro.doorbell.R.string.service_plan_support_multi_device_type);
                    actualReceiptAmount = userReceiptAmount;
                    actualTotalAmount = userTotalAmount;
                }else{
                    planTypeSupportDevResources = getResources().getString(com.brivaro.doorbell.R.string.service_plan_support_single_device_type);
                    actualReceiptAmount = receiptAmount;
                    actualTotalAmount = totalAmount;

                }

                ToastLog.logDebug(logTag,  " isSelectMultidevice: ", mutliDevice);
                ToastLog.logDebug(logTag,  " actualReceiptAmount: ", actualReceiptAmount);
                ToastLog.logDebug(logTag,  " actualTotalAmount: ", actualTotalAmount);
                ToastLog.logDebug(logTag,  " rolloverDay: ", rolloverDay);
                ToastLog.logDebug(logTag,  " favoriteSize: ", favoriteSize);
                ToastLog.logDebug(logTag,  " length: ", length);
                ToastLog.logDebug(logTag,  " lengthUnit: ", lengthUnit);
                ToastLog.logDebug(logTag,  " promoLabel: ", promoLabel);
                ToastLog.logDebug(logTag,  " receiptAmount: ", receiptAmount);
                ToastLog.logDebug(logTag,  " totalAmount: ", totalAmount);
                ToastLog.logDebug(logTag,  " userReceiptAmount: ", userReceiptAmount);
                ToastLog.logDebug(logTag,  " userTotalAmount: ", userTotalAmount);

                //根据服务类型设置套餐详情
                    switch (serviceType) {
                        case 2:
                            ToastLog.logDebug(logTag, " 人脸识别服务 ");
                            if (StringUtils.isNotBlank(lengthUnit)) {
                                // Face plans show only the duration, for example length 12 with
                                // unit month gives 12 followed by the month suffix.
                                serviceDetails = length + getUnitSuffix(lengthUnit);
                                ToastLog.logDebug(logTag, " 人脸识别服务-->serviceDetails: ", serviceDetails);
                            }
                            break;
                        case 3:
                            ToastLog.logDebug(logTag, " rolloverDay: ", rolloverDay);
                            ToastLog.logDebug(logTag, " favoriteSize: ", favoriteSize);
                            ToastLog.logDebug(logTag, " length: ", length);
                            ToastLog.logDebug(logTag, " lengthUnit: ", lengthUnit);
                            ToastLog.logDebug(logTag, " planTypeSupportDevResources: ", planTypeSupportDevResources);

                            // String.valueOf turns a null favoriteSize into the text null, which
                            // is not blank, so only lengthUnit decides here. The template is
                            // filled with rollover days, favourite size, duration and the single
                            // or multi-device label.
                            if (StringUtils.isNotBlank(String.valueOf(favoriteSize)) && StringUtils.isNotBlank(lengthUnit)) {
                                serviceDetails = StringUtils2.format(getResources().getString(com.brivaro.doorbell.R.string.service_select_plan_details),rolloverDay+"天",favoriteSize,length+getUnitSuffix(lengthUnit),planTypeSupportDevResources);
                                ToastLog.logDebug(logTag, " 云存储服务-->serviceDetails: ", serviceDetails);
                            }
                            break;
                    }
                    // When neither branch set serviceDetails, it keeps its previous value, so the
                    // previous plan's text stays on screen.
                    if(StringUtils.isNotBlank(serviceDetails)) {
                        rlSelectPlanDetails.setText(serviceDetails);
                    }


                if(StringUtils.isNotBlank(promoLabel)) {
                    tvCloudSetMealPromoLabel.setVisibility(View.VISIBLE);
                    tvCloudSetMealPromoLabel.setText(promoLabel);
                }else{
                    tvCloudSetMealPromoLabel.setVisibility(View.INVISIBLE);
                }

                if(StringUtils.isNotBlank(actualReceiptAmount)) {
                    tvCloudSetMealReceiptAmountBottom.setText("¥" + actualReceiptAmount);
                    tvCloudSetMealReceiptAmountBottom.setVisibility(View.VISIBLE);
                }
                else {
                    tvCloudSetMealReceiptAmountBottom.setVisibility(View.INVISIBLE);
                }
                if(StringUtils.isNotBlank(actualTotalAmount)) {
                    tvCloudSetMealTotalAmountBottom.setVisibility(View.VISIBLE);
                    tvCloudSetMealTotalAmountBottom.setText("¥" + actualTotalAmount);
                    // The total price is drawn struck through, with the flag OR-ed in so the other
                    // paint flags are kept.
                    tvCloudSetMealTotalAmountBottom.setPaintFlags(tvCloudSetMealTotalAmountBottom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else{
                    tvCloudSetMealTotalAmountBottom.setVisibility(View.INVISIBLE);
                }
                }
        }

    }

    /**
     * Inflates the sheet layout on every call but uses it only when no popup exists yet. Otherwise
     * the existing popup is just dismissed if it is showing.
     */
    public void initGoPayPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_cloudstorage_pay, null);
        if( goPayPopupWindow == null) {
            goPayPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
            goPayPopupWindow.setAnimationStyle(com.brivaro.doorbell.commons.R.style.mupopwindow_anim_style);
            goPayPopupWindow.setFocusable(true);
            goPayPopupWindow.setOutsideTouchable(true);
            goPayPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }else{
            if( goPayPopupWindow.isShowing() ){
                goPayPopupWindow.dismiss();
            }
        }
    }

    //关闭支付弹窗并恢复默认支付宝支付
    private void dismissGoPayPopup() {
        if( goPayPopupWindow != null ) {
            ToastLog.logDebug(logTag, "ho, dismissGoPayPopWindow goPayPopupWindow != null start...");
            // Closing the sheet restores Alipay as the default method for the next opening.
            payByAlipay = true;
            goPayPopupWindow.dismiss();
        }
    }

    /**
     * Payment events, handled on the main thread. Because delivery is sticky, an event posted
     * before registration still arrives. Event 149 with count 0 and event 151 finish the screen,
     * while 150 carries a WeChat result code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            case 149:
                ToastLog.logDebug(logTag, " 支付完成，服务器返回通知... ");
                int resultCode = event.getCount();
                // Only count 0 clears payPending, refreshes data and closes the screen; other
                // counts are ignored.
                if (resultCode == 0) {
                    payPending = false;
                    dismissLoading();
                    handler.sendEmptyMessage(1);
                    ToastLog.logDebug(logTag, " 支付完成，服务器返回通知-->resultCode: ", resultCode);
                    ToastLog.toastShortText(this,"感谢订购！");
                    if (!this.isFinishing()) {
                        this.finish();
                    }
                }
                break;
            case 150:
                // The sheet is closed first, whatever the result.
                dismissGoPayPopup();
                int resultStatus = event.getCount();
                ToastLog.logDebug(logTag, " 微信支付结果返回 resultStatus: ", resultStatus);
                // 0 refreshes data as a success, while -2 and -1 hide the loading dialog with a
                // toast. Any other value leaves the dialog as it is.
                switch (resultStatus) {
                    case 0:
                        ToastLog.logInfo(logTag, " 微信购买成功，查询订单结果 ");
                        handler.sendEmptyMessage(1);
                        break;
                    case -2:
                        dismissLoading();
                        ToastLog.toastShortMessage(this, "用户取消支付！");
                        break;
                    case -1:
                        dismissLoading();
                        ToastLog.toastShortMessage(this, "支付异常！");
                        break;
                }
                break;
            case 151:
                ToastLog.logDebug(logTag, " 支付成功获得服务详情返回... ");
                ToastLog.logDebug(logTag, " 支付成功，获取服务详情结果 ");
                dismissLoading();
                ToastLog.toastShortText(this,"感谢订购！");
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
        }
    }

    /**
     * Looks up the sheet's views, resets the method to Alipay and attaches one listener type to
     * every control. It then fills the prices from the actual fields set by selectPlan. The coupon
     * line starts empty because the token was cleared just before.
     */
    private void showPayPopup() {
        ToastLog.logInfo(logTag, " showUserAgreementPopWindow--->start... ");
        discountCouponText = goPayPopupWindow.getContentView().findViewById(R.id.tv_discount_coupon_parent);
        discountCouponLayout = goPayPopupWindow.getContentView().findViewById(R.id.rl_discount_coupon_parent);
        receiptAmountText = goPayPopupWindow.getContentView().findViewById(R.id.tv_receipt_amount);
        totalAmountText = goPayPopupWindow.getContentView().findViewById(R.id.tv_total_amount);
        toBuyServiceText = goPayPopupWindow.getContentView().findViewById(R.id.tv_to_buy_service);
        closePopImage = goPayPopupWindow.getContentView().findViewById(R.id.iv_close_pop_window);
        aliPayImage = goPayPopupWindow.getContentView().findViewById(R.id.iv_ali_pay);
        aliPayLayout = goPayPopupWindow.getContentView().findViewById(R.id.rl_ali_pay_parent);
        wechatPayImage = goPayPopupWindow.getContentView().findViewById(R.id.iv_wechat_pay);
        wechatPayLayout = goPayPopupWindow.getContentView().findViewById(R.id.rl_wechat_pay_parent);
        // The WeChat option appears only when Prefs.isOpenWeixinPay is true; otherwise only Alipay
        // can be chosen.
        wechatPayLayout.setVisibility( Prefs.isOpenWeixinPay() ? View.VISIBLE : View.GONE );
        payByAlipay = true;
        selectPayMethod(payByAlipay);
        closePopImage.setOnClickListener(new WechatPayClickListener());
        aliPayLayout.setOnClickListener(new WechatPayClickListener());
        wechatPayLayout.setOnClickListener(new WechatPayClickListener());
        discountCouponLayout.setOnClickListener(new WechatPayClickListener());
        toBuyServiceText.setOnClickListener(new WechatPayClickListener());

        ToastLog.logDebug(logTag, " showUserAgreementPopWindow actualReceiptAmount: ", actualReceiptAmount);
        ToastLog.logDebug(logTag, " showUserAgreementPopWindow actualTotalAmount: ", actualTotalAmount);

        discountCouponText.setText("");

        if(StringUtils.isNotBlank(actualReceiptAmount)) {
            receiptAmountText.setText("¥" + actualReceiptAmount);
        }else {
            ToastLog.logDebug(logTag, " actualReceiptAmount is null... ");
        }
        if(StringUtils.isNotBlank(actualTotalAmount)) {
            totalAmountText.setVisibility(View.VISIBLE);
            totalAmountText.setText("¥" + actualTotalAmount);
            // The original price is shown struck through next to the amount to pay.
            totalAmountText.setPaintFlags(totalAmountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
        }else {
            totalAmountText.setVisibility(View.INVISIBLE);
            ToastLog.logDebug(logTag, " actualTotalAmount is null hidden tv... ");
        }

    }

    /**
     * Handles every click in the pay sheet by view id: close, choose Alipay or WeChat, open coupon
     * verification, or buy.
     */
    public class WechatPayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close_pop_window) {
                if (goPayPopupWindow.isShowing()) {
                    payByAlipay = true;
                    goPayPopupWindow.dismiss();
                }
            } else if (id == R.id.rl_ali_pay_parent) {
                // Same visual result as selectPayMethod(true).
                payByAlipay = true;
                aliPayImage.setSelected(true);
                wechatPayImage.setSelected(false);
            } else if (id == R.id.rl_wechat_pay_parent) {
                payByAlipay = false;
                selectPayMethod(payByAlipay);
            } else if (id == R.id.rl_discount_coupon_parent) {
                String planId = null;
                // The coupon screen receives the selected plan's id, or null when no plans are
                // loaded.
                if(servicePlans != null && servicePlans.size() > 0 && servicePlans.size() >= selectedPsition) {
                    planId = ((CloudStorageEntity.ServicePlansBean) servicePlans.get(selectedPsition)).getPlanId();
                    ToastLog.logDebug(logTag, " planId: ",planId);
                }
                Intent toCheckCouponCode = new Intent(FaceOpenServiceActivity.this, CouponVerifyActivity.class);
                toCheckCouponCode.putExtra("uid", uid);
                toCheckCouponCode.setPackage(getPackageName());
                toCheckCouponCode.putExtra("token", token);
                toCheckCouponCode.putExtra("server_ip", ServerIp);
                toCheckCouponCode.putExtra("planId", planId);
                // The result comes back in onActivityResult under couponRequestCode.
                startActivityForResult(toCheckCouponCode, couponRequestCode);
            } else if (id == R.id.tv_to_buy_service) {
                // Connectivity is checked before any order is created. For WeChat, ShareHelper
                // also confirms the app is installed, and the request starts only from that
                // callback.
                if (!NetworkUtils.isNetworkConnected(FaceOpenServiceActivity.this)) {
                    ToastLog.toastShortMessage(FaceOpenServiceActivity.this, getString(com.brivaro.doorbell.R.string.network_error));
                    return;
                }
                if (!payByAlipay) {
                    ShareHelper.checkPlatformInstalled(Wechat.NAME, (ShareSDKCallback<Boolean>) installed -> {
                        if (!installed) {
                            ToastLog.toastShortRes(FaceOpenServiceActivity.this, com.brivaro.doorbell.commons.R.string.wechat_not_installed);
                            return;
                        }
                        startPayRequest();
                    });

                } else {
                    startPayRequest();
                }
            }
        }
    }

    /**
     * Marks exactly one payment icon as selected: Alipay for true, WeChat for false.
     */
    public void selectPayMethod(boolean isChecked) {

        if(isChecked) {
            aliPayImage.setSelected(true);
            wechatPayImage.setSelected(false);
        }else{
            aliPayImage.setSelected(false);
            wechatPayImage.setSelected(true);
        }

    }

    /**
     * Dismisses and drops both popups and removes queued handler messages. It then clears every
     * sticky event on the default bus before unregistering, so the next instance does not get an
     * old payment event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (devListPopup != null) {
            if( devListPopup.isShowing() ) {
                devListPopup.dismiss();
            }
            devListPopup = null;
        }
        if (goPayPopupWindow != null) {
            if( goPayPopupWindow.isShowing() ) {
                goPayPopupWindow.dismiss();
            }
            goPayPopupWindow = null;
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

}
