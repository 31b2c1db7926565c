/*
 * Runs the voice-notification service screen: it shows the plans on offer, the user's usage and
 * expiry, and a grid of scenes, and it drives buying or renewing a plan through points deduction,
 * order creation and payment. Server replies reach onSuccess, which routes each one by its bean
 * type or, failing that, by requestType, a field every request method sets just before it calls
 * the presenter. Payment results return by two paths: onPayResult posts to PayResultHandler, and
 * EventBus events arrive in onEventMainThread. Both paths can end in finishAfterOrder or in the
 * pay result dialog. serviceOpened is set once the stored status is open or expired, and it
 * switches buttons, the scroll popup and reply handling from first purchase to renewal.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service;

import listener.AlarmSettings;
import listener.ClockItemListener;
import listener.DisplayTarget;
import listener.PaymentCallback;
import listener.SelectionListener;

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
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.entity.UserAllDetailsInfo2;
import app.db3.UserAllDetailsManager;
import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import app.log.ToastLog;
import app.request2.OrderListRequest;
import app.request2.PaymentLauncher;
import app.rx.ApiClient;
import app.util.AppHolder;
import app.util.DateUtils;
import app.util.EmptyChecker;
import app.util.PopUtils;
import app.util.PopupManager;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.view.PayRequestTask;
import app.view.PlanPaymentPopup;
import app.gardario.GardaRioAdapter;
import contract.NotifyContactView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.ContactListBean;
import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean;
import com.brivaro.doorbell.bean.NoticeSceneBean;
import com.brivaro.doorbell.bean.OrderListPayOutBean;
import com.brivaro.doorbell.bean.OrderPayResultBean;
import com.brivaro.doorbell.bean.ServicePayPostDataBean;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.voice_tel_service.adapter.VoiceTcAdapter;
import com.brivaro.doorbell.ui.widget.MyGridView;

import com.jaeger.library.StatusBarUtil;

import listener.PayCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import voice.VoicePresenter;

public class VoiceTelServiceActivity extends BaseMvpActivity<VoicePresenter> implements NotifyContactView, PayCallback, PaymentCallback, DisplayTarget, AlarmSettings, SelectionListener, ClockItemListener {

    private static final String TAG = "VoiceTelServiceActivity";

    @BindView(com.brivaro.doorbell.R.id.clParent)
    CoordinatorLayout clParent;
    @BindView(com.brivaro.doorbell.R.id.top_bar_parent)
    ConstraintLayout topBarParent;
    @BindView(com.brivaro.doorbell.R.id.top_bar_left_back)
    TextView topBarLeftBack;
    @BindView(com.brivaro.doorbell.R.id.top_bar_middle_title)
    TextView topBarMiddleTitle;
    @BindView(com.brivaro.doorbell.R.id.top_bar_right_help)
    TextView topBarRightHelp;
    @BindView(com.brivaro.doorbell.R.id.rcl_choose_tc)
    RecyclerView rclChooseTc;
    @BindView(com.brivaro.doorbell.R.id.img_new_voice_service_avt)
    ImageView imgNewVoiceServiceAvt;
    @BindView(com.brivaro.doorbell.R.id.btn_open_voice)
    Button btnOpenVoice;
    @BindView(com.brivaro.doorbell.R.id.btn_get_voice_service)
    Button btnGetVoiceService;
    @BindView(com.brivaro.doorbell.R.id.img_tip)
    ImageView imgTip;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_notice)
    TextView tvGardaRio;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_notice_times)
    TextView tvGardaRioTimes;
    @BindView(com.brivaro.doorbell.R.id.img_tip_close)
    ImageView imgTipClose;
    @BindView(com.brivaro.doorbell.R.id.tv_device_user)
    TextView tvDeviceUser;
    @BindView(com.brivaro.doorbell.R.id.tv_device_notice)
    TextView tvDeviceNotice;
    @BindView(com.brivaro.doorbell.R.id.tv_device_share)
    TextView tvDeviceShare;
    @BindView(com.brivaro.doorbell.R.id.rel_tips)
    RelativeLayout relTips;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_ring)
    TextView tvVoiceRing;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_door)
    TextView tvVoiceDoor;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_lock)
    TextView tvVoiceLock;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_camera)
    TextView tvVoiceCamera;
    @BindView(com.brivaro.doorbell.R.id.gv_scene)
    MyGridView gvScene;
    @BindView(com.brivaro.doorbell.R.id.rel_new_voice_keyword)
    RelativeLayout relNewVoiceKeyword;
    @BindView(com.brivaro.doorbell.R.id.nest_scroll_view)
    NestedScrollView nestScrollView;
    @BindView(com.brivaro.doorbell.R.id.lin_tc_choose)
    LinearLayout linTcChoose;
    @BindView(com.brivaro.doorbell.R.id.v_hold)
    View v_hold;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_notice_open_state)
    TextView tvGardaRioOpenState;

    /**
     * Plan beans shown by voiceTcAdapter and passed to both popups. Indices from onItemClick and
     * showSelectedPlanUI point into this list, and the plan-list reply refills it, marking the
     * first plan as selected.
     */
    private List servicePlans;
    private String username = null;
    private String selectedPlanId;
    /**
     * Price of the selected plan before points. It is sent to deductIntegral, and
     * refreshPaymentAmount uses it as the payable amount when points are not selected.
     */
    private String receiptAmount;
    /**
     * Amount after points. It is set by the points reply, by onPayAmountChanged, or by
     * showSelectedPlanUI, which copies receiptAmount into it. requestPay sends it as the receipt
     * amount when the service is neither open nor expired.
     */
    private String finalAmount;
    /**
     * Set by requestPay before the order is created. onPayResult later compares it with "alipay"
     * to choose the handler message.
     */
    private String payMethod;
    /**
     * Order id from a successful create-order reply. The handler's case 9 pays the order with this
     * id.
     */
    private String orderId;
    private String prepayData;
    /**
     * planPopup is the popup shown by showPlanPopup, and it receives the renewal date and the
     * payable amount. hintPopup is the reminder popup that handleScrollPopup opens and closes.
     */
    private PopUtils planPopup;
    private PopUtils hintPopup;
    /**
     * Tag of the most recent request. onSuccess falls back to it for replies it cannot identify by
     * bean type, so it must be set before each presenter call. Values in use: 1 plan list, 2 order
     * creation, 6 order payment, 12 points, 13 contacts.
     */
    private int requestType;
    private VoiceTcAdapter voiceTcAdapter;
    private final int requestPlanList = 1;
    private final int requestCreateOrder = 2;
    /**
     * Stays "none" until loadVoiceServiceStatus finds a stored record. The values "open" and
     * "expired" make requestPay and refreshPaymentAmount use the renewal amount.
     */
    private String voiceOpenStatus = "none";
    private PlanPaymentPopup payPopup;
    private final int requestOrderStatus = 3;
    /**
     * Index of the plan last tapped in onItemClick.
     */
    private int selectedPlanIndex = 0;
    private PayRequestTask payTask;
    private final int requestIntegral = 4;
    private final int requestContacts = 5;
    /**
     * Despite its name, this value tags the contacts request, and onSuccess maps every
     * ContactListBean reply to it.
     */
    private final int requestPayMethod = 13;
    private boolean firstResultFlag = true;
    private final int requestSceneCode = 111;
    /**
     * The four scene arrays run in parallel. refreshSceneList builds item i from element i of each
     * array for i from 0 to 5, so each array must keep at least six entries in matching order.
     */
    private final int[] sceneHintTextIds = new int[]{
            R.string.new_voice_item_gv_hint1, R.string.new_voice_item_gv_hint2,
            R.string.new_voice_item_gv_hint3, R.string.new_voice_item_gv_hint4,
            R.string.new_voice_item_gv_hint5, R.string.new_voice_item_gv_hint6
    };

    private final int[] sceneTipTextIds = new int[]{
            R.string.voice_service_scene_hint1, R.string.voice_service_scene_hint2,
            R.string.voice_service_scene_hint3, R.string.voice_service_scene_hint4,
            R.string.voice_service_scene_hint5, R.string.voice_service_scene_hint6
    };

    private final int[] sceneIconIds = new int[]{
            R.mipmap.alarm_wrongcode, R.mipmap.alarm_force, R.mipmap.alarm_ring,
            R.mipmap.alarm_lowpower, R.mipmap.alarm_prying
            , R.mipmap.alarm_care};

    private final int[] sceneBackgroundIds = new int[]{
            R.drawable.voice_tc_back01, R.drawable.voice_tc_back02,
            R.drawable.voice_tc_back03, R.drawable.voice_tc_back04,
            R.drawable.voice_tc_back05, R.drawable.voice_tc_back06
    };

    /**
     * Tab ids passed to refreshSceneList. They serve as case labels there, so they must stay final
     * fields with constant initializers.
     */
    private final int sceneLock = 21;
    private final int sceneDoor = 22;
    private final int sceneRing = 23;
    private final int sceneCamera = 24;

    private GardaRioAdapter sceneAdapter;
    private List sceneList = null;
    /**
     * Server addresses read once in initView. cachedRegKey is also handed to PaymentLauncher in
     * startOrderTask.
     */
    private String cachedSharedKey = null;
    private String cachedRegKey = null;
    /**
     * userToken holds the service uid and userKey holds its token. Every presenter call takes them
     * as a pair in that order.
     */
    private String userToken;
    private String userKey;
    private PopupManager popupManager;
    private String usageSummary = null;
    /**
     * totalCount, usedCount and expireTime come from the stored service record. expireTime is
     * compared with System.currentTimeMillis, so it is epoch milliseconds, and 0 means it was
     * never loaded.
     */
    private int totalCount = 0;
    private int usedCount = 0;
    private long expireTime = 0;
    /**
     * Set only by showServiceOpenedUI. While true, the open buttons show the renewal popup, the
     * scroll reminder is active, the plan-list reply also loads contacts, and the points reply
     * updates planPopup rather than payPopup.
     */
    private boolean serviceOpened = false;
    /**
     * pointsTotalAmount and maxUsablePoints are the full deduction offered by the points reply.
     * pointsDeductAmount and pointsUsed are the values sent with the order, and onIntegralSelected
     * toggles them between the full amounts and zero.
     */
    private int pointsDeductAmount = 0;
    private int pointsUsed = 0;
    private int pointsTotalAmount = 0;
    private int maxUsablePoints = 0;
    private int exchangeRate = 0;
    /**
     * True while hintPopup is open from scrolling. onItemClick and showPlanPopup read it to decide
     * which popup to update or dismiss.
     */
    private boolean popupShowing = false;
    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that builds
     * the activity.
     */
    private final PayResultHandler handler = new PayResultHandler(this);
    private boolean integralSelected = false;
    /**
     * Starts as "0" and only changes when refreshPaymentAmount runs. requestPay sends it as the
     * receipt amount for open or expired services.
     */
    private String waitPaymentAmount = "0";

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed activity reachable. A
     * message that arrives after the activity has been collected is only logged.
     */
    private static class PayResultHandler extends Handler {
        private final WeakReference activityRef;
        private final String tag = "VoiceServiceActivity_Handler";

        private PayResultHandler(VoiceTelServiceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VoiceTelServiceActivity activity = (VoiceTelServiceActivity) activityRef.get();
            if (null != activity) {
                // Message codes: 0 carries an unpaid-order list, 9 pays the current order, 7
                // carries an Alipay result from onPayResult, and 10 and 11 show or close the
                // loading dialog.
                switch (msg.what) {
                    case 0:
                        // Case 0 acts only on an OrderListPayOutBean with code 0. Any other obj
                        // type, or an empty obj, is ignored.
                        if (!EmptyChecker.isEmpty(msg.obj)) {
                            if (msg.obj instanceof OrderListPayOutBean) {
                                ToastLog.logDebug(tag, "订单未支付数据", ((OrderListPayOutBean) msg.obj).toString());
                                OrderListPayOutBean orderListUnPayResult = (OrderListPayOutBean) msg.obj;
                                if (orderListUnPayResult.getCode() == 0 && !EmptyChecker.isEmpty(orderListUnPayResult)) {
                                    boolean isData = false;
                                    OrderListPayOutBean.ListBean listBean = null;
                                    // Only the first entry whose service name is "voice" is
                                    // considered. Later voice entries are skipped.
                                    for (OrderListPayOutBean.ListBean bean : orderListUnPayResult.getList()) {
                                        if ("voice".equals(bean.getServiceName())) {
                                            isData = true;
                                            listBean = bean;
                                            break;
                                        }
                                    }
                                    if (isData) {
                                        // An order counts only if daysBetween(now, created) is
                                        // below 3. For example, an order from one day ago opens
                                        // the dialog, and one from three days ago does not.
                                        if (DateUtils.getInstance().daysBetween(DateUtils.getInstance().nowFullString(), listBean.getCreatedTime()) < 3) {
                                            // The flag is keyed by order id and written before the
                                            // dialog opens, so each unpaid order prompts at most
                                            // once, with isPayFailed false.
                                            if (!activity.preferences.getBoolean("last_show_pay_dialog_voice" + listBean.getId())) {
                                                activity.preferences.putBoolean("last_show_pay_dialog_voice" + listBean.getId(), true);
                                                activity.openPayResultDialog(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case 9:
                        // Setting requestType to 6 routes the payOrder reply to onSuccess case 6,
                        // which only logs it.
                        activity.requestType = 6;
                        ((VoicePresenter) activity.presenter)
                                .payOrder(activity.userToken, activity.userKey, activity.orderId);
                        break;

                    case 7:
                        // Alipay result code
                        int aliPayResult = (Integer) msg.obj;
                        // Routing of result codes: 4000 and 6001 open the pay result dialog as
                        // failed, 5000 and 6002 show a toast, 6004, 8000 and 9000 finish the
                        // order, and any other code shows the exception toast.
                        switch (aliPayResult) {
                            case 4000:
                                activity.openPayResultDialog(true);
                                break;

                            case 5000:
                                ToastLog.toastShortRes(activity, R.string.service_plan_repeat);
                                break;

                            case 6001:
                                activity.openPayResultDialog(true);
                                break;

                            case 6002:
                                ToastLog.toastShortRes(activity, R.string.service_plan_net_error);
                                break;

                            case 6004:
                            case 8000:
                            case 9000:
                                activity.finishAfterOrder();
                                break;

                            default:
                                ToastLog.toastShortRes(activity, R.string.service_plan_order_pay_exception);
                                break;
                        }
                        break;

                    case 10:
                        activity.showLoading();
                        break;

                    case 11:
                        // Case 11 is ignored when no loading dialog exists.
                        if (null != activity.loadingDialog) {
                            activity.loadingDialog.close();
                        }
                        break;

                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }

    /**
     * Resets all four scene tabs to the gray style before highlighting the chosen one. Because of
     * this, exactly one tab looks selected after each call.
     */
    private void highlightSceneTab(TextView selectedTab) {
        tvVoiceLock.setBackgroundResource(R.drawable.voice_back_scene_gray);
        tvVoiceLock.setTextColor(getResources().getColor(R.color.text_color));
        tvVoiceDoor.setBackgroundResource(R.drawable.voice_back_scene_gray);
        tvVoiceDoor.setTextColor(getResources().getColor(R.color.text_color));
        tvVoiceRing.setBackgroundResource(R.drawable.voice_back_scene_gray);
        tvVoiceRing.setTextColor(getResources().getColor(R.color.text_color));
        tvVoiceCamera.setBackgroundResource(R.drawable.voice_back_scene_gray);
        tvVoiceCamera.setTextColor(getResources().getColor(R.color.text_color));

        selectedTab.setBackgroundResource(R.drawable.voice_back_scene);
        selectedTab.setTextColor(getResources().getColor(R.color.white));
    }

    @OnClick({com.brivaro.doorbell.R.id.btn_open_voice, com.brivaro.doorbell.R.id.img_tip_close, com.brivaro.doorbell.R.id.top_bar_left_back,
            com.brivaro.doorbell.R.id.top_bar_right_help, com.brivaro.doorbell.R.id.rel_new_voice_keyword, com.brivaro.doorbell.R.id.tv_voice_lock,
            com.brivaro.doorbell.R.id.tv_voice_door, com.brivaro.doorbell.R.id.tv_voice_ring, com.brivaro.doorbell.R.id.tv_voice_camera, com.brivaro.doorbell.R.id.btn_get_voice_service})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.btn_open_voice:
            case com.brivaro.doorbell.R.id.btn_get_voice_service:
                // One click leads two different ways. With an open service it shows the renewal
                // popup directly. Otherwise it requests points info, and the points reply then
                // shows payPopup.
                if (serviceOpened) {
                    showPlanPopup();
                } else {
                    requestIntegralInfo();
                }
                break;

            case com.brivaro.doorbell.R.id.img_tip_close:
                relTips.setVisibility(View.GONE);
                break;

            case com.brivaro.doorbell.R.id.top_bar_left_back:
                finish();
                break;

            case com.brivaro.doorbell.R.id.top_bar_right_help:
                // An implicit action intent restricted to this app's package, so no other app can
                // answer it.
                Intent intent = new Intent("com.brivaro.doorbell.VoiceServiceSetActivity");
                intent.setPackage(getPackageName());
                startActivity(intent);
                break;

            case com.brivaro.doorbell.R.id.rel_new_voice_keyword:
                openVoiceKeywordDialog();
                break;

            case com.brivaro.doorbell.R.id.tv_voice_lock:
                // Each tab first rebuilds the scene grid, then restyles the tabs.
                refreshSceneList(sceneLock);
                highlightSceneTab(tvVoiceLock);
                break;

            case com.brivaro.doorbell.R.id.tv_voice_door:
                refreshSceneList(sceneDoor);
                highlightSceneTab(tvVoiceDoor);
                break;

            case com.brivaro.doorbell.R.id.tv_voice_ring:
                refreshSceneList(sceneRing);
                highlightSceneTab(tvVoiceRing);
                break;

            case com.brivaro.doorbell.R.id.tv_voice_camera:
                refreshSceneList(sceneCamera);
                highlightSceneTab(tvVoiceCamera);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(int planIndex, int id, int payType) {
        selectedPlanIndex = planIndex;
        // Clears every plan's select flag before setting the tapped one, so at most one plan is
        // marked.
        for (ServicePlanDetailsBean.ServicePlansBean bean
                : (List<ServicePlanDetailsBean.ServicePlansBean>) servicePlans) {
            bean.setSelect(false);
        }

        ((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(planIndex)).setSelect(true);
        ToastLog.logDebug(TAG, "isShowPop.....", popupShowing);
        // While the scroll reminder is open, only its list is refreshed. receiptAmount,
        // selectedPlanId and payPopup keep their earlier values.
        if (popupShowing) {
            hintPopup.refreshVoiceTcAdapter(servicePlans);
        } else {
            voiceTcAdapter.notifyDataSetChanged();
            receiptAmount = ((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(planIndex)).getUserReceiptAmount();
            selectedPlanId = ((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(planIndex)).getPlanId();
            payPopup.setServicePlan((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(planIndex));
        }
    }

    private void loadVoiceServiceStatus() {
        // Looks up the stored service record for username. No record leaves voiceOpenStatus as
        // "none" and the purchase layout in place.
        UserAllDetailsInfo2 userAllDetailsInfo2 =
                UserAllDetailsManager.getInstance().findFirstService(username, 7, 1);

        if (!EmptyChecker.isEmpty(userAllDetailsInfo2)) {
            voiceOpenStatus = userAllDetailsInfo2.getStatus();
            int length = userAllDetailsInfo2.getLength();
            String lengthUnit = userAllDetailsInfo2.getLengthUnit();
            expireTime = userAllDetailsInfo2.getExpireTime();
            totalCount = userAllDetailsInfo2.getFavoriteLimit();
            usedCount = userAllDetailsInfo2.getFavoriteCount();
            // Only "open" and "expired" switch the screen to the renewal layout. usageSummary
            // becomes the length followed by the text DoorbellUtils.getDateUnit gives for the
            // unit; for example, length 3 yields "3" plus that unit text.
            if ("open".equals(voiceOpenStatus) || "expired".equals(voiceOpenStatus)) {
                usageSummary = length + DoorbellUtils.getDateUnit(lengthUnit);
                showServiceOpenedUI();
            }
        } else {
            ToastLog.logDebug(TAG, " user 语音服务详情 为空... ");
        }
    }

    private void openContactDialog() {
        // Opens LowBatteryDialogActivity with operationType 8. The contacts reply calls this when
        // the contact list is empty.
        Intent i = new Intent(this, LowBatteryDialogActivity.class);
        i.putExtra("username", username);
        i.setPackage(getPackageName());
        i.putExtra("operationType", 8);
        startActivity(i);
    }

    @Override
    public void onIntegralSelected(boolean isUsed) {
        if (isUsed) {
            pointsDeductAmount = pointsTotalAmount;
            pointsUsed = maxUsablePoints;
        } else {
            pointsDeductAmount = 0;
            pointsUsed = 0;
        }
    }

    public void onSceneCountChanged(int sceneCount) {

    }

    @Override
    public void requestPay(String payMethod) {
        final String TAG = VoiceTelServiceActivity.TAG;
        ToastLog.logDebug(TAG, " 开始获取支付订单URL ");
        this.payMethod = payMethod;
        requestType = requestCreateOrder;
        ServicePayPostDataBean servicePayPostDataBean = new ServicePayPostDataBean();
        servicePayPostDataBean.setAppId(101);
        servicePayPostDataBean.setPlanId(selectedPlanId);
        servicePayPostDataBean.setPayMethod(payMethod);
        ToastLog.logDebug(TAG, " voiceServiceOpenStatus: ", voiceOpenStatus);
        // A renewal sends waitPaymentAmount, as computed by refreshPaymentAmount. A first purchase
        // sends finalAmount.
        if ("open".equals(voiceOpenStatus) || "expired".equals(voiceOpenStatus)) {
            servicePayPostDataBean.setReceiptAmount(waitPaymentAmount);
        } else {
            servicePayPostDataBean.setReceiptAmount(finalAmount);
        }

        ToastLog.logDebug(TAG, " isSelectIntegralDeduction: ", integralSelected);
        // The points block is attached only when integralSelected is true. onIntegralSelected alone
        // does not add points to the order.
        if (integralSelected) {
            ServicePayPostDataBean.PointsBean pointsBean = new ServicePayPostDataBean.PointsBean();
            pointsBean.setUsed(pointsUsed);
            pointsBean.setAmount(pointsDeductAmount);
            servicePayPostDataBean.setPoints(pointsBean);
        }
        ToastLog.logDebug(TAG, " userSelPlanId: ", selectedPlanId);
        ToastLog.logDebug(TAG, " payUrlType: ", payMethod);
        ToastLog.logDebug(TAG, " waitPaymentAmount: ", waitPaymentAmount);
        ToastLog.logDebug(TAG, " finalAmount: ", finalAmount);
        ToastLog.logDebug(TAG, " pointsAmount: ", pointsDeductAmount);
        // The create-order reply has no bean-type check in onSuccess, so it is handled only if
        // requestType is still 2 when it arrives.
        presenter.createServiceOrder(userToken, userKey, servicePayPostDataBean);
    }

    @Override
    public void onPayResult(int result) {
        Message msg = new Message();
        // payMethod must already have been set by requestPay, or this call throws a
        // NullPointerException.
        if (payMethod.equals("alipay")) {
            // Only message 7 has a branch in PayResultHandler. Message 8 falls to its default
            // case.
            msg.what = 7;
        } else {
            msg.what = 8;
        }
        msg.obj = result;
        handler.sendMessage(msg);
        ToastLog.logDebug(TAG, " 支付宝微信请求订单返回值: ", result);
    }

    public void showPlanPopup() {
        // Closes the scroll reminder first, so the two popups are not open together.
        if (popupShowing) {
            hintPopup.dismissPopup();
        }
        // With no plans loaded, nothing is shown; the list is only logged.
        if (null != servicePlans && servicePlans.size() > 0) {
            planPopup.setAnchorView(clParent).setPayCallback(this).setDeviceList(null)
                    .setServicePlansVoice(servicePlans).showPopup(12);
        } else {
            ToastLog.logDebug(TAG, "servicePlansBeans.... ", servicePlans);
        }
    }

    private void refreshSceneList(int noticeScene) {
        // Rebuilds all six items on every call, then removes the ones the tab does not show. The
        // int arguments make these remove calls remove by index.
        sceneList.clear();
        for (int i = 0; i < 6; i++) {
            NoticeSceneBean sceneBean = new NoticeSceneBean(sceneHintTextIds[i],
                    sceneTipTextIds[i], sceneBackgroundIds[i], sceneIconIds[i]);
            sceneList.add(sceneBean);
        }

        // Each scene tab shows a subset of the six notice items
        switch (noticeScene) {
            case sceneLock:
                break;

            case sceneDoor:
                // After two remove(0) calls the list holds original items 2, 3, 4 and 5. remove(2)
                // then drops item 4, leaving items 2, 3 and 5.
                sceneList.remove(0);
                sceneList.remove(0);
                sceneList.remove(2);
                break;

            case sceneRing:
                // Leaves original items 2 to 5.
                sceneList.remove(0);
                sceneList.remove(0);
                break;

            case sceneCamera:
                // Five removals leave only original item 5.
                sceneList.remove(0);
                sceneList.remove(0);
                sceneList.remove(0);
                sceneList.remove(0);
                sceneList.remove(0);
                break;
        }
        sceneAdapter.notifyDataSetChanged();
    }

    private void prepareStatusPopup() {
        // The plan-list reply is also recognised by bean type in onSuccess. payPopup is created
        // once here, and the plan-list reply, onItemClick and the points reply all use it.
        requestType = requestPlanList;
        ((VoicePresenter) presenter).loadServicePlan("voice");
        if (payPopup == null) {
            payPopup = new PlanPaymentPopup(this, clParent);
            payPopup.setCouponSelector(this);
            payPopup.setSelectionListener(this);
        }
    }

    public void openPayResultDialog(boolean isPayFailed) {
        // Opens LowBatteryDialogActivity with operationType 11. is_pay_failed tells it whether the
        // payment failed.
        Intent i = new Intent(this, LowBatteryDialogActivity.class);
        i.setPackage(getPackageName());
        i.putExtra("username", username);
        i.putExtra("enter_type", 3);
        i.putExtra("is_pay_failed", isPayFailed);
        i.putExtra("operationType", 11);
        startActivity(i);
    }

    public void finishAfterOrder() {
        // The buddy list refresh and PaymentLauncher's user-details request run off the main
        // thread on a new single-thread executor. The toast and finish run at once on the calling
        // thread.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                DoorBellService.client.refreshBuddyList();
                startOrderTask();
            }
        });
        ToastLog.toastShortRes(this, R.string.service_plan_order_success);
        // Skips finish when the activity is already finishing, for example when two result paths
        // arrive together.
        if (!isFinishing()) {
            finish();
        }
    }

    public void selectPlan(String planId, boolean ifPlanPop) {
        // A planId that StringUtils.isBlank rejects stops here, before selectedPlanId or the points
        // request is touched.
        if (StringUtils.isBlank(planId)) {
            ToastLog.logDebug(TAG, " popOnClickListener() mPlanId is null... ");
            return;
        }
        selectedPlanId = planId;
        if (ifPlanPop) {
            planPopup.setPlanId(planId);
        }
        // Scans every plan. A match sets receiptAmount and shows its renewal date counted from the
        // current expireTime. Without a match, receiptAmount keeps its earlier value, and that
        // value goes to the points request.
        if (!servicePlans.isEmpty()) {
            for (int i = 0; i < servicePlans.size(); i++) {
                String planId1 = ((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(i))
                        .getPlanId();
                if (planId.equals(planId1)) {
                    receiptAmount = ((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(i))
                            .getUserReceiptAmount();
                    updateExpireDate(expireTime, ((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(i))
                            .getLength(), ((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(i))
                            .getLengthUnit());
                }
            }
        }
        // Tags the points request. Its IntegralDeductionInfoBean reply is also recognised by type,
        // and the ifPlanPop flag is passed through to deductIntegral.
        requestType = 12;
        ((VoicePresenter) presenter).deductIntegral(userToken, userKey,
                receiptAmount, ifPlanPop);
    }

    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.new_voice_service_layout;
    }

    @Override
    public void onPayAmountChanged(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void onPayUrlReceived(String paymentUrl) {

    }

    public void onOrderMessage(String message) {

    }

    public void showSelectedPlanUI(int selectedIndex) {
        // An empty or null list is skipped, but an index past the end throws. What takes effect is
        // selectedPlanId, receiptAmount, and finalAmount set equal to receiptAmount, so before
        // points the payable amount is the plan price.
        if (null != servicePlans && servicePlans.size() > 0) {
            ServicePlanDetailsBean.ServicePlansBean servicePlansBean =
                    (ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(selectedIndex);
            if (!EmptyChecker.isEmpty(servicePlansBean)) {
                servicePlansBean.getLength();
                String lengthUnit = servicePlansBean.getLengthUnit();
                if (StringUtils.isNotBlank(lengthUnit)) {
                    DoorbellUtils.getDateUnit(lengthUnit);
                }
                servicePlansBean.getCallLimit();
                selectedPlanId = servicePlansBean.getPlanId();
                receiptAmount = servicePlansBean.getUserReceiptAmount();
                String userTotalAmount = servicePlansBean.getUserTotalAmount();
                if (StringUtils.isNotBlank(userTotalAmount)) {
                    Float.parseFloat(userTotalAmount);
                }
                finalAmount = receiptAmount;
            } else {
                ToastLog.logDebug(TAG, " showSelectPlanUI() servicePlansBean is null... ");
            }
        }
    }

    @Override
    public void initView() {
        presenter = new VoicePresenter();
        presenter.attachView(this);
        planPopup = new PopUtils(this);
        hintPopup = new PopUtils(this);
        // Server addresses are read once here and pushed into ApiClient only when StringUtils.isNotBlank
        // accepts them. Otherwise ApiClient keeps its current address.
        cachedSharedKey = ServerConfig.getServerIp();
        popupManager = new PopupManager(this);
        cachedRegKey = ServerConfig.getServerIpNew();
        userToken = AppHolder.getDoorBellService().getUid();
        userKey = AppHolder.getDoorBellService().getToken();
        username = AppHolder.getDoorBellService().refreshUserName();

        if (StringUtils.isNotBlank(cachedSharedKey)) {
            ApiClient.getInstance().setServerIp(cachedSharedKey);
        }
        if (StringUtils.isNotBlank(cachedRegKey)) {
            ApiClient.getInstance().setServerIpNew(cachedRegKey);
        }

        // The field and voiceTcAdapter start out sharing this same list object.
        servicePlans = new ArrayList<ServicePlanDetailsBean.ServicePlansBean>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclChooseTc.setLayoutManager(linearLayoutManager);
        voiceTcAdapter = new VoiceTcAdapter(this, servicePlans);
        rclChooseTc.setAdapter(voiceTcAdapter);
        // Runs before prepareStatusPopup, so serviceOpened is already set when the plan-list reply
        // decides whether to load contacts.
        loadVoiceServiceStatus();
        sceneList = new ArrayList<NoticeSceneBean>();
        sceneAdapter = new GardaRioAdapter(this, sceneList);
        gvScene.setAdapter(sceneAdapter);
        prepareStatusPopup();
        // The lock tab shows all six scenes and is the starting view.
        refreshSceneList(sceneLock);
        nestScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY)
                -> handleScrollPopup(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void handleScrollPopup(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Does nothing unless the service is open, because the reminder texts describe the
        // remaining count and time.
        if (serviceOpened) {
            // Opens past 800 px and closes below 600 px. Between 600 and 800 the popup keeps its
            // current state, so small scrolls do not make it flicker.
            if (scrollY > 800 && !popupShowing) {
                String greetingText = null;
                // A count warning comes first, and the expiry check can overwrite it. For example,
                // with total 100 and used 95, 5 remain, so the residue text is chosen, and if
                // expiry is also near, the time text replaces it.
                if (totalCount - usedCount < 10) {
                    greetingText = getResources().getString(R.string.voice_residue_degree);
                    if (totalCount - usedCount <= 0) {
                        greetingText = getResources().getString(R.string.voice_service_no_count);
                    }
                }
                // Expires within a week
                if (expireTime - System.currentTimeMillis() <= 604800000L) {
                    greetingText = getResources().getString(R.string.voice_remaining_days);
                    if (expireTime - System.currentTimeMillis() <= 0) {
                        greetingText = getResources().getString(R.string.voice_service_no_time);
                    }
                }
                // When neither limit is close, no text is set and the popup stays closed.
                if (null != greetingText) {
                    popupShowing = true;
                    v_hold.setVisibility(View.VISIBLE);
                    hintPopup.setAnchorView(clParent).setPayCallback(this).setDeviceList(null).setLastTimeText(greetingText)
                            .setServicePlansVoice(servicePlans).showPopup(13);
                }
            }
            if (scrollY < 600 && popupShowing) {
                popupShowing = false;
                v_hold.setVisibility(View.GONE);
                hintPopup.dismissPopup();
            }
        }
    }

    public void openVoiceKeywordDialog() {
        // Opens the dialog activity by its action name within this package, with hint type 8 and
        // the "voice_v2" video type.
        Intent intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("hint_type", 8);
        intent.putExtra("video_type", "voice_v2");
        startActivity(intent);
    }

    public void onPayCodeChanged(int integralCode) {

    }

    private void startOrderTask() {
        // Runs on the executor thread started by finishAfterOrder, using the credentials and the
        // address read in initView.
        PaymentLauncher userInfoLoader = new PaymentLauncher(this, username, cachedRegKey,
                userToken, userKey, false);
        userInfoLoader.requestUserDetails();
    }

    private void requestPlanList() {
        // Passes preferences and the handler to OrderListRequest. PayResultHandler's case 0 is
        // where an OrderListPayOutBean gets read.
        OrderListRequest orderListRequest = new OrderListRequest(
                "1", "10", "0",
                preferences, handler, 0, null);
        orderListRequest.execute();
    }

    public void showIntegralPopup() {
        // Shows the points popup with the exchange rate from the last points reply, which is 0
        // before any reply.
        popupManager.setPopupAndGravity(1, 0).setAnchorView(clParent).setIntegralValue(exchangeRate).showPopup(2, 2);
    }

    public void updateExpireDate(long currentTimeStamp, int valueCount, String valueUnit) {
        // "season" counts as 3 months and "year" as 12 months. Any other unit except "day" is
        // added as months. For example, 2 "season" adds 6 months.
        if (StringUtils.isNotBlank(valueUnit)) {
            switch (valueUnit) {
                case "season":
                    valueCount = valueCount * 3;
                    break;

                case "year":
                    valueCount = valueCount * 12;
                    break;

                default:
                    break;
            }
        }
        Calendar calendar = Calendar.getInstance();
        long currentSystemTime = calendar.getTimeInMillis();
        // Renewal extends from the later of now and the current expiry. An expired service
        // restarts from today, while one expiring in 5 days with a 2 "day" plan ends 7 days from
        // now.
        if (currentTimeStamp < currentSystemTime) {
            currentTimeStamp = currentSystemTime;
        }
        calendar.setTimeInMillis(currentTimeStamp);
        calendar.getTimeInMillis();
        if ("day".equals(valueUnit)) {
            calendar.add(Calendar.DAY_OF_MONTH, valueCount);
        } else {
            calendar.add(Calendar.MONTH, valueCount);
        }
        long timeStamp = calendar.getTimeInMillis();
        String renewExpiryDate = DateUtils.getInstance().formatDotDate(timeStamp);
        planPopup.showVoiceRenewTime(renewExpiryDate);
    }

    public void requestIntegralInfo() {
        // receiptAmount may still be null if no plan has loaded. The popup flag true is passed to
        // deductIntegral.
        requestType = 12;
        ToastLog.logDebug(TAG, "userReceiptAmount.....", receiptAmount);
        presenter.deductIntegral(userToken, userKey, receiptAmount, true);
    }

    public void setIntegralSelected(boolean isSelectIntegralDeduction) {
        ToastLog.logDebug(TAG, " 积分抵扣是否选择 ");
        this.integralSelected = isSelectIntegralDeduction;
        // Recomputes the payable amount at once, so the popup reflects the toggle.
        refreshPaymentAmount();
    }

    public void refreshPaymentAmount() {
        final String TAG = VoiceTelServiceActivity.TAG;
        ToastLog.logDebug(TAG, " paymentAmountUI() isSelectIntegralDeduction: ", integralSelected);
        // The trimmed amount is only logged. For example, "30.00" becomes "30" in the log, while
        // waitPaymentAmount keeps the untrimmed string.
        if (integralSelected) {
            String amount = "";
            if (StringUtils.isNotBlank(finalAmount)) {
                if (finalAmount.contains(".00")) {
                    amount = finalAmount.substring(0, finalAmount.length() - 3);
                } else {
                    amount = finalAmount;
                }
            }
            ToastLog.logDebug(TAG, " paymentAmountUI() amount: ", amount);
            waitPaymentAmount = finalAmount;
        } else {
            String amount = receiptAmount;

            if (StringUtils.isNotBlank(amount)) {
                if (amount.contains(".00")) {
                    amount = amount.substring(0, amount.length() - 3);
                }
                ToastLog.logDebug(TAG, " paymentAmountUI() receiptAmount: ", amount);
            } else {
                ToastLog.logDebug(TAG, " userReceiptAmount is null... ");
            }
            waitPaymentAmount = receiptAmount;
        }
        ToastLog.logDebug(TAG, " paymentAmountUI() waitPaymentAmount: ", waitPaymentAmount);
        // Only open or expired services push the amount to planPopup. voiceOpenStatus starts as
        // "none", so this switch never sees the initial null.
        switch (voiceOpenStatus) {
            case "open":
            case "expired":
                planPopup.showNeedPayAmount(waitPaymentAmount);
                break;
        }
    }

    public void showServiceOpenedUI() {
        // Hides the plan chooser and the purchase button. It shows the tips and the usage text
        // filled with used and total counts, and relabels the open button as renew.
        linTcChoose.setVisibility(View.GONE);
        relTips.setVisibility(View.VISIBLE);
        btnGetVoiceService.setVisibility(View.GONE);
        tvGardaRioTimes.setText(StringUtils2.format(getResources().getString(R.string.voice_used),
                String.valueOf(usedCount), String.valueOf(totalCount)));
        btnOpenVoice.setText(getString(R.string.icloud_immediately_renew));
        serviceOpened = true;
        topBarRightHelp.setVisibility(View.VISIBLE);
        // The expiry line is left untouched when no expiry was loaded.
        if (expireTime > 0) {
            tvGardaRioOpenState.setText(DateUtils.getInstance().formatDotDate(expireTime)
                    + getString(R.string.no_time));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtil.setTranslucent(this, 0);
        ButterKnife.bind(this);
        // Because the subscription is sticky, a sticky EventMessage posted earlier is delivered as
        // soon as this registers.
        EventBus.getDefault().register(this);
        requestPlanList();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case 150:
                // Event 150 closes payPopup, then count 0 completes the order and counts -1 and -2
                // open the dialog as failed. Other counts only close the popup.
                payPopup.dismiss(false);
                int code = eventMessage.getCount();
                switch (code) {
                    case 0:
                        finishAfterOrder();
                        break;

                    case -1:
                    case -2:
                        openPayResultDialog(true);
                        break;

                    default:
                        break;
                }
                break;

            case 151:
                ToastLog.toastShortRes(this, R.string.service_plan_order_success);
                if (!isFinishing()) {
                    finish();
                }
                break;

            case 149:
                int resultCode = eventMessage.getCount();
                // Only count 0 clears firstResultFlag; other counts are logged.
                if (resultCode == 0) {
                    firstResultFlag = false;
                } else {
                    ToastLog.logDebug(TAG, " 支付完成，服务器返回 resultCode: ", resultCode);
                }
                break;

            case 145:
                // Event 145 reloads the stored record. If the status is now open or expired, this
                // switches the screen to the renewal layout.
                loadVoiceServiceStatus();
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ToastLog.logDebug(TAG, " 请求异常: ", throwable.toString());
    }

    @Override
    public void onSuccess(Object object) {
        if (EmptyChecker.isEmpty(object)) {
            ToastLog.logDebug(TAG, " object is null... ");
        } else {
            // Plan-list, points and contacts replies are routed by their bean type. Other replies
            // rely on requestType matching the most recent request.
            int type = requestType;
            // These three types override requestType, so their replies are handled correctly even
            // if another request has changed the field since.
            if (object instanceof ServicePlanDetailsBean) {
                type = requestPlanList;
            } else if (object instanceof IntegralDeductionInfoBean) {
                type = 12;
            } else if (object instanceof ContactListBean) {
                type = requestPayMethod;
            }
            switch (type) {
                case requestPlanList:
                    ServicePlanDetailsBean servicePlanDetailsBean = (ServicePlanDetailsBean) object;
                    if (!EmptyChecker.isEmpty(servicePlanDetailsBean)) {
                        ToastLog.logDebug(TAG, " 获取到语音套餐数据 ", servicePlanDetailsBean.toString());
                        int code = servicePlanDetailsBean.getCode();
                        switch (code) {
                            case 0:
                                // Code 0 refills the adapter's list, marks the first plan, and
                                // feeds it to showSelectedPlanUI and payPopup.
                                servicePlans.clear();
                                servicePlans.addAll(servicePlanDetailsBean.getServicePlans());

                                servicePlans = ((ServicePlanDetailsBean) object).getServicePlans();
                                if (null != servicePlans && servicePlans.size() > 0) {
                                    ((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(0)).setSelect(true);
                                    showSelectedPlanUI(0);
                                    payPopup.setServicePlan((ServicePlanDetailsBean.ServicePlansBean) servicePlans.get(0));
                                    voiceTcAdapter.notifyDataSetChanged();
                                } else {
                                    ToastLog.logDebug(TAG, " servicePlanDetailsBeanServicePlans is null... ");
                                }
                                // With an open service, a successful plan load chains straight
                                // into loading contacts.
                                if (serviceOpened) {
                                    requestType = requestPayMethod;
                                    presenter.loadContacts(userToken, userKey);
                                }
                                break;

                            default:
                                // Any non-zero code shows the code in a toast and leaves the list
                                // unchanged.
                                ToastLog.toastShortMessage(this, " 错误码: " + code);
                                break;
                        }
                    } else {
                        ToastLog.logDebug(TAG, " servicePlanDetailsBeanBaseObjectBean is null... ");
                    }
                    break;

                case requestCreateOrder:
                    CreatOrderBean creatOrderBean = (CreatOrderBean) object;
                    if (!EmptyChecker.isEmpty(creatOrderBean)) {
                        ToastLog.logInfo(TAG, " creatOrderBean: ", creatOrderBean.toString());
                        int code = creatOrderBean.getCode();
                        switch (code) {
                            case 0:
                                // Code 0 starts a PayRequestTask with the prepay data. It calls
                                // back onPayResult, which posts the result to the handler.
                                orderId = creatOrderBean.getData().getOrderId();
                                prepayData = creatOrderBean.getData()
                                        .getPrepayData();
                                payTask = new PayRequestTask(this, orderId, payMethod);
                                payTask.setCallback(this);
                                payTask.execute(prepayData);
                                break;

                            case 4801:
                                // 4801 shows the server's reason text in a long toast.
                                ToastLog.toastTextWithDuration(this,
                                        creatOrderBean.getReason(), Toast.LENGTH_LONG);
                                break;

                            case 4806:
                            case 10001:
                                // 4806 and 10001 close the popup and finish as though the order
                                // had completed.
                                payPopup.dismiss(false);
                                finishAfterOrder();
                                break;
                        }

                        // Every code is logged here, including 0 and codes with no branch.
                        ToastLog.logInfo(TAG, " errorCode: ", code);
                    } else {
                        ToastLog.logDebug(TAG, " creatOrderBean is null... ");
                    }
                    break;

                case 6:
                    // Reached only through handler message 9, which sets requestType to 6.
                    OrderPayResultBean orderPayResultBean = (OrderPayResultBean) object;
                    if (!EmptyChecker.isEmpty(orderPayResultBean)) {
                        ToastLog.logInfo(TAG, " errorCode: ",
                                orderPayResultBean.getCode(), " orderStatus: ",
                                orderPayResultBean.getOrderStatus());
                    }
                    break;

                case 12:
                    IntegralDeductionInfoBean integralDeductionInfoBean = (IntegralDeductionInfoBean) object;
                    if (!EmptyChecker.isEmpty(integralDeductionInfoBean)) {
                        ToastLog.logDebug(TAG, "integralDeductionInfoBean....", integralDeductionInfoBean.toString());
                        if (integralDeductionInfoBean.getCode() == 0) {
                            // Stores the full deduction as the amount to send, so points are fully
                            // applied by default until onIntegralSelected clears them. finalAmount
                            // becomes the receipt amount after deduction.
                            pointsTotalAmount = integralDeductionInfoBean
                                    .getData().getPointsAmount();
                            pointsDeductAmount = pointsTotalAmount;
                            maxUsablePoints = integralDeductionInfoBean
                                    .getData().getMaxUsablePoints();
                            pointsUsed = maxUsablePoints;
                            exchangeRate = integralDeductionInfoBean
                                    .getData().getExchangeRate();
                            finalAmount = integralDeductionInfoBean
                                    .getData().getReceiptAmount();
                            // A renewal updates the plan popup's points section and payable
                            // amount. A first purchase opens payPopup with the reply data and this
                            // activity as its callback.
                            if (serviceOpened) {
                                planPopup.updatePointsDeduction(integralDeductionInfoBean.getData(), false);
                                refreshPaymentAmount();
                            } else {
                                payPopup.show(integralDeductionInfoBean.getData(), this);
                            }
                        } else {
                            // A non-zero code leaves the earlier points values in place and shows
                            // a toast.
                            ToastLog.toastShortRes(this, R.string.open_cloud_storage_devid_is_empty_hint);
                        }
                    }
                    break;

                case requestPayMethod:
                    ContactListBean contactListBean = (ContactListBean) object;
                    if (!EmptyChecker.isEmpty(contactListBean)) {
                        // An empty contact list opens the contact dialog. A non-empty list does
                        // nothing further.
                        if (contactListBean.getList().size() <= 0) {
                            openContactDialog();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
