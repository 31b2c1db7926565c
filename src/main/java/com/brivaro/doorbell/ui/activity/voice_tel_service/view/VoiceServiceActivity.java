/*
 * Runs the voice-call notification service screen. Before the service is opened, it lists usage
 * scenarios from local device records and plans from the server, then lets the user pick a plan,
 * apply points or a coupon, and pay. Once the service is open or expired, it shows plan usage and
 * each device's voice settings, which can be toggled or edited. initView reads the locally stored
 * status first, and updateViewByStatus uses it to choose the layout and the first request. Every
 * presenter call sets requestType first, and onSuccess casts the single response object by that
 * field. Payment results arrive either through onPayResult into MyHandler or as sticky EventBus
 * messages, and both paths end in onOrderSuccess.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.view;

import listener.ClockItemListener;
import listener.PaymentCallback;
import listener.AlarmSettings;
import listener.DisplayTarget;
import listener.SelectionListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import voice.VoicePresenter;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean;
import com.brivaro.doorbell.bean.OrderPayResultBean;
import com.brivaro.doorbell.bean.ServicePayPostDataBean;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.bean.VerifyCouponsBean;
import com.brivaro.doorbell.bean.VoiceServiceOpenedDetailsBean;
import com.brivaro.doorbell.bean.VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean;
import com.brivaro.doorbell.bean.VoiceServiceSetSubmitDetailsBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.voice_tel_service.adapter.VoiceServiceBaseAdapter;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.request2.PaymentLauncher;

import listener.PayCallback;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.UserAllDetailsInfo2;

import org.greenrobot.eventbus.Subscribe;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.UserAllDetailsManager;
import app.db3.AlarmSettingsService;
import app.db3.DeviceDetailsService;
import app.db3.PersonalDataService;

import app.util.AppHolder;
import app.util.DateUtils;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.PhoneNumValidator;
import app.util.PopUtils;
import app.util.PopupManager;
import app.util.ServerConfig;
import app.util.StringUtils2;

import contract.NotifyContactView;
import app.event.EventMessage;
import app.log.ToastLog;
import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.rx.ApiClient;
import app.storage.SecurePrefs;
import app.view.OptPickerView;
import app.view.PayRequestTask;
import app.view.PlanPaymentPopup;

/**
 * Acts as view for VoicePresenter and as callback target for the adapters, the plan payment popup,
 * the pay task, the interval picker and the popup manager, so most public methods are entered from
 * those objects rather than from the layout. Its state lives in plain fields shared by all these
 * entry points, so the order in which they run decides which values a request carries.
 */
public class VoiceServiceActivity extends BaseMvpActivity<VoicePresenter> implements NotifyContactView,
        ClockItemListener, PayCallback, DisplayTarget, PaymentCallback, PopupManager.ActionListener, AlarmSettings,
        SelectionListener {
    // 日志标签
    private final String TAG = "VoiceServiceActivity";
    // 请求类型
    private final int REQUEST_PLAN_LIST = 1;
    /**
     * onSuccess also handles requestType 6 (order status, set by MyHandler) and 12 (points
     * deduction, set in requestIntegralDeduction) as bare literals, so a new request type needs a
     * value other than 1 to 6 and 12.
     */
    private final int REQUEST_CREATE_ORDER = 2;
    private final int REQUEST_VERIFY_COUPON = 3;
    private final int REQUEST_OPENED_DETAILS = 4;
    private final int REQUEST_SAVE_SETTINGS = 5;
    /**
     * Request code for the coupon screen started in selectCoupon and matched in onActivityResult;
     * it is unrelated to requestType, which only tags presenter responses.
     */
    private final int REQUEST_CODE_COUPON_VERIFY = 111;
    private final int DEDUCTION_SUCCESS = 0;
    private final int DEDUCTION_FAILED = 1;

    /**
     * Bound by ButterKnife.bind in onCreate. updateViewByStatus shows or hides the plan,
     * usage-scenario and opened sections, plus rlVoiceOtherStatus, as a group according to
     * voiceServiceOpenStatus.
     */
    @BindView(com.brivaro.doorbell.R.id.cl_parent)
    CoordinatorLayout clParent;
    @BindView(com.brivaro.doorbell.R.id.include_plan)
    RelativeLayout includePlan;
    @BindView(com.brivaro.doorbell.R.id.include_usage_scenario)
    RelativeLayout includeUsageScenario;
    @BindView(com.brivaro.doorbell.R.id.include_voice_opened_parent)
    RelativeLayout includeVoiceOpenedParent;
    @BindView(com.brivaro.doorbell.R.id.ll_service_bottom_parent)
    LinearLayout llServiceBottomParent;
    @BindView(com.brivaro.doorbell.R.id.rl_show_more_plan)
    RelativeLayout rlShowMorePlan;
    @BindView(com.brivaro.doorbell.R.id.rl_voice_other_status)
    RelativeLayout rlVoiceOtherStatus;
    /**
     * Each of the three lists gets its own VoiceServiceBaseAdapter in refreshDevListAdapter,
     * chosen by listType: 3 for this one, 2 for rvPlanContent and 1 for rvUsageScenarioContent.
     */
    @BindView(com.brivaro.doorbell.R.id.rv_opened_voice_content)
    RecyclerView rvOpenedVoiceContent;
    @BindView(com.brivaro.doorbell.R.id.rv_plan_content)
    RecyclerView rvPlanContent;
    @BindView(com.brivaro.doorbell.R.id.rv_usage_scenario_content)
    RecyclerView rvUsageScenarioContent;
    @BindView(com.brivaro.doorbell.R.id.tv_bind_voice_phone_num)
    TextView tvBindVoicePhoneNum;
    @BindView(com.brivaro.doorbell.R.id.tv_expiration_date_hint)
    TextView tvExpirationDateHint;
    @BindView(com.brivaro.doorbell.R.id.tv_immediately_open_hint)
    TextView tvImmediatelyOpenHint;
    @BindView(com.brivaro.doorbell.R.id.tv_select_plan_describe)
    TextView tvSelectPlanDescribe;
    @BindView(com.brivaro.doorbell.R.id.tv_sell_plan_describe)
    TextView tvSellPlanDescribe;
    @BindView(com.brivaro.doorbell.R.id.tv_show_more_plan)
    TextView tvShowMorePlan;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_phone_hint)
    TextView tvVoicePhoneHint;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_plan_details)
    TextView tvVoicePlanDetails;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_renew)
    TextView tvVoiceRenew;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_status_hint)
    TextView tvVoiceStatusHint;

    // 成员变量区域
    private OptPickerView optPickerView;
    /**
     * Set by updateBindPhoneView from hasBindPhone and read by onViewClicked to choose which
     * judgeType extra the phone screen receives.
     */
    private int bindPhoneType;                     // 0 添加手机号 1 通知手机号
    /**
     * Both expand fields are recomputed on every call to updateExpandButtonState and are only used
     * there.
     */
    private Drawable expandDrawable;               // 展开/收起图标资源
    private int expandTextResId;                   // 展开/收起文本资源ID
    private String userId;
    private String userToken;
    /**
     * Plan id of the plan last shown by showSelectPlanUI; requestPay sends it as the plan of the
     * new order.
     */
    private String userSelPlanId;
    /**
     * Tag of the request in flight. Every presenter call sets it first, and onSuccess casts the
     * single response object according to it, so it must still hold the tag of the request whose
     * answer arrives next.
     */
    private int requestType;
    /**
     * Price string of the selected plan as sent by the server. onActivityResult parses it with
     * Double.parseDouble, and it is also passed to the coupon screen and to the points deduction
     * request.
     */
    private String userReceiptAmount;
    /**
     * Set just before each refreshDevListAdapter call so that method knows which list to fill.
     * onViewClicked asks for points deduction from the bottom button only while it is 2, that is,
     * after the plan list has loaded.
     */
    private int listType;                          // 列表类型（1场景 2套餐 3已开通）
    private long timestamp;
    /**
     * Token returned by the coupon screen; onActivityResult resets it to an empty string when that
     * screen is cancelled or returns no data.
     */
    private String couponCodeAuthToken;
    private String servicePromotedDocument;
    /**
     * Both come from a successful create-order response: prepayData is handed to PayRequestTask,
     * and MyHandler message 9 reuses orderId to query the order.
     */
    private String orderId;
    private String prepayData;
    /**
     * Pay method passed to requestPay. onPayResult compares it with "alipay", so it must be set
     * before a pay result can arrive.
     */
    private String payUrlType;                     // 支付方式标识
    private PayRequestTask payRequestTask;
    private PopUtils popUtils;
    /**
     * Full plan list from the last plan response. displayPlans may hold only its first three
     * entries, and positions reported by the plan adapter are looked up in this list.
     */
    private List<ServicePlanDetailsBean.ServicePlansBean> servicePlans;
    /**
     * Flattened settings of every device in the opened service, indexed by selectPosition. It is
     * created only in the opened or expired branch of updateViewByStatus, so the methods that
     * index it assume that branch has run.
     */
    private List<VoiceSettingsBean> voiceSettingsBeanList;
    /**
     * operationDisable, changeStart and changeEnd, together with intervalTime and notifyType, hold
     * the values a pending save request carries; a successful REQUEST_SAVE_SETTINGS response
     * copies them into the row at selectPosition.
     */
    private boolean operationDisable;
    private String changeStart;
    private String changeEnd;
    /**
     * Amount to pay after points are applied. showSelectPlanUI resets it to the plan price, the
     * deduction response replaces it with the server's receipt amount, and onPayAmountChanged can
     * overwrite it.
     */
    private String finalAmount;
    private SecurePrefs securePrefs;
    /**
     * Alarm timeout staged for the save request. For the care type, getSubmitSaveTimeDataBean
     * stages the stored value multiplied by 60.
     */
    private int intervalTime;
    /**
     * Ring notification type, "app" or "voice" when chosen through onActionSelected; attached to
     * ring-type save requests.
     */
    private String notifyType;
    private VoiceServiceBaseAdapter voiceServicePlanBaseAdapter;
    private VoiceServiceBaseAdapter voiceServiceUsageScenarioBaseAdapter;
    private VoiceServiceBaseAdapter voiceServiceOpenedBaseAdapter;
    private PlanPaymentPopup planSelectPopup;
    private LoadingDialog loadingDialog;
    private PopupManager popupManager;
    private String serverIp = null;
    private String serverIpNew = null;
    private String userName = null;
    /**
     * Only "open" and "expired" are checked in this class. Any other value, including this default
     * when no stored record exists, selects the not-yet-opened layout with the plan list.
     */
    private String voiceServiceOpenStatus = "none";   // 语音服务开通状态
    /**
     * Turned on by checkShowMore when more than three plans arrive; while it is on,
     * refreshDevListAdapter copies only the first three plans into displayPlans.
     */
    private boolean hasMorePlans = false;
    /**
     * updateExpandButtonState reads this before onViewClicked flips it, so the label shown always
     * names the action the next click performs.
     */
    private boolean isExpand = true;                   // 展开状态
    /**
     * Cleared by event 149 when the server reports result code 0.
     */
    private boolean waitingPayResult = true;
    private final List<Integer> careIntervalList = new ArrayList<>();
    /**
     * loadServiceTypes matches these as substrings against each device's voice scenario string;
     * the order here fixes the order of the usage-scenario list.
     */
    private final String[] voiceScenarioTypes = {"low_power", "anti_prying", "wrong_pw", "high_temperature", "care", "ring"};
    private List<String> serviceTypeList = new ArrayList<>();
    private final List<ServicePlanDetailsBean.ServicePlansBean> displayPlans = new ArrayList<>();
    /**
     * Raw list holding the id of the first setting in each device group of the opened-details
     * response; handed to the opened-list adapter.
     */
    private final List openedIdList = new ArrayList<>();
    /**
     * Row of voiceSettingsBeanList being edited. onItemClick sets it before building a request,
     * and the save response writes the staged values back to this row.
     */
    private int selectPosition = 0;
    /**
     * Created during field initialisation, so it delivers on the looper of the thread that builds
     * the activity; pay results and the loading timeout are routed through it.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * pointsAmount and usedPoints are what requestPay sends. The max fields keep the server's
     * values from the deduction response, so onIntegralSelected can restore them after the box is
     * unchecked and checked again.
     */
    private int pointsAmount = 0;
    private int usedPoints = 0;
    private int maxPointsAmount = 0;
    private int maxUsablePoints = 0;
    private int exchangeRate = 0;
    /**
     * Cleared while the opened-details handler switches care reminders off automatically, which
     * suppresses both the toast and the local row update in the save response;
     * getSubmitSaveTimeDataBean sets it back to true.
     */
    boolean showResultToast = true;
    private String planDuration = null;                // 已开通套餐时长
    private int callLimitCount = 0;                    // 可呼叫总次数
    private int usedCallCount = 0;                     // 已用次数
    /**
     * Expiry time in epoch milliseconds. It stays 0 when no stored record exists, and
     * updateOpenedPlanDetails then leaves the expiry text unchanged.
     */
    private long expireTime = 0L;
    /**
     * Decides whether the plan list and deduction responses go to the popUtils renew popup or to
     * planSelectPopup. onViewClicked resets it to false on every click and sets it only for the
     * renew button.
     */
    private boolean isRenew = false;                   // 是否续费
    private boolean isSelectIntegralDeduction = false;
    /**
     * Receipt amount for orders placed while the service is open or expired; updatePaymentAmount
     * fills it.
     */
    private String waitPaymentAmount = "0";
    private String couponDeduction = "0";

    /**
     * Static nested class that holds the activity only through a WeakReference, so a delayed
     * message such as the 8-second loading timeout does not keep a finished activity in memory. It
     * handles message 7 (pay result), 9 (order status query), 10 (hide loading) and 11 (mark
     * loading failed).
     */
    private static class MyHandler extends Handler {
        private final String TAG = "VoiceServiceActivity_Handler";

        private final WeakReference<VoiceServiceActivity> activityReference;

        private MyHandler(VoiceServiceActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // get returns null once the activity has been collected, and the message is then
            // dropped.
            VoiceServiceActivity voiceServiceActivity = activityReference.get();
            if (voiceServiceActivity == null) {
                ToastLog.logDebug(TAG, " activity is null... ");
                return;
            }
            switch (message.what) {
                case 7:
                    // 处理支付宝支付结果回调
                    int payState = (int) message.obj;
                    // message.obj is the Integer boxed in onPayResult. Codes 9000, 6004 and 8000
                    // all count as success and close the screen through onOrderSuccess; 4000,
                    // 5000, 6001 and 6002 each show their own toast; any other code shows the
                    // generic payment exception toast.
                    switch (payState) {
                        case 9000:
                        case 6004:
                        case 8000:
                            voiceServiceActivity.onOrderSuccess();
                            break;
                        case 4000:
                            ToastLog.toastShortRes(voiceServiceActivity, R.string.service_plan_order_failed);
                            break;
                        case 5000:
                            ToastLog.toastShortRes(voiceServiceActivity, R.string.service_plan_repeat);
                            break;
                        case 6001:
                            ToastLog.toastShortRes(voiceServiceActivity, R.string.service_plan_order_to_cancel);
                            break;
                        case 6002:
                            ToastLog.toastShortRes(voiceServiceActivity, R.string.service_plan_net_error);
                            break;
                        default:
                            ToastLog.toastShortRes(voiceServiceActivity, R.string.service_plan_order_pay_exception);
                            break;
                    }
                    break;
                // Tag 6 makes onSuccess parse the answer as OrderPayResultBean, and the query uses
                // orderId from the last successful create-order response.
                case 9:
                    // 查询订单状态
                    voiceServiceActivity.requestType = 6;
                    voiceServiceActivity.presenter.payOrder(voiceServiceActivity.userId,
                            voiceServiceActivity.userToken, voiceServiceActivity.orderId);
                    break;
                case 10:
                    voiceServiceActivity.hideLoading();
                    break;
                // showLoading sends this with an 8-second delay and onError sends it at once.
                // hideLoading removes it, so it only fires when the dialog has not been closed in
                // time.
                case 11:
                    if (voiceServiceActivity.loadingDialog != null) {
                        voiceServiceActivity.loadingDialog.loadFailed();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 读取本地保存的语音服务详情
    private void requestService() {
        // Reads the stored service record for this user, found with the arguments 7 and 1, and
        // copies its status, expiry and call counts into fields. For an open or expired service it
        // also builds planDuration, for example a length of 12 followed by the text getDateUnit
        // returns for the unit, and fills the opened-plan views. initView calls this before
        // updateViewByStatus because the status read here decides the layout; event 145 calls it
        // again without re-choosing the layout.
        UserAllDetailsInfo2 userInfo = UserAllDetailsManager.getInstance().findFirstService(userName, 7, 1);
        if (!EmptyChecker.isEmpty(userInfo)) {
            voiceServiceOpenStatus = userInfo.getStatus();
            int time = userInfo.getLength();
            String unit = userInfo.getLengthUnit();
            expireTime = userInfo.getExpireTime();
            callLimitCount = userInfo.getFavoriteLimit();
            usedCallCount = userInfo.getFavoriteCount();
            if ("open".equals(voiceServiceOpenStatus) || "expired".equals(voiceServiceOpenStatus)) {
                planDuration = time + DoorbellUtils.getDateUnit(unit);
                updateOpenedPlanDetails();
            }
        } else {
            ToastLog.logDebug(TAG, " user 语音服务详情 为空... ");
        }
    }

    /**
     * Delegates loading of the account details to PaymentLauncher, built with the current identity
     * and the new server address; used when the opened status is refreshed and after a successful
     * order.
     */
    private void requestUserDetails() {
        new PaymentLauncher(this, userName, serverIpNew, userId, userToken, false).requestUserDetails();
    }

    /**
     * Sets the plan-list tag before loadServicePlan so onSuccess parses the answer as
     * ServicePlanDetailsBean. The popup is created once and reused; the non-renew branch of the
     * plan response calls planSelectPopup.setServicePlan, so it has to exist by then.
     */
    private void showPlanPopup() {
        requestType = REQUEST_PLAN_LIST;
        presenter.loadServicePlan("voice");
        if (planSelectPopup == null) {
            planSelectPopup = new PlanPaymentPopup(this, clParent);
            planSelectPopup.setCouponSelector(this);
            planSelectPopup.setSelectionListener(this);
        }
    }

    /**
     * Refreshes the opened-service status. It stops with a toast if the uid, token or server
     * address is blank, then requests user details and the per-device voice settings under
     * REQUEST_OPENED_DETAILS. The hint itself comes from the stored counts read by requestService,
     * checked in this order: no calls left, ten or fewer left, expiry within seven days, else the
     * formatted expiry date. With a limit of 100 and 95 used, 5 remain and the residue text shows;
     * with 20 used and expiry 30 days away, the date shows.
     */
    private void updateStatusHint() {
        requestType = REQUEST_OPENED_DETAILS;
        String uid = AppHolder.getDoorBellService().getUid();
        String token = AppHolder.getDoorBellService().getToken();
        String serverAddress = ServerConfig.getServerIpNew();
        if (org.apache.commons.lang3.StringUtils.isBlank(uid)) {
            ToastLog.toastShortMessage(this, " 用户ID为空 ");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(token)) {
            ToastLog.toastShortMessage(this, " 用户令牌为空 ");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(serverAddress)) {
            ToastLog.toastShortMessage(this, " 服务器地址为空 ");
            return;
        }
        requestUserDetails();
        presenter.getVoiceServiceDetails(uid, token);
        if ("open".equals(voiceServiceOpenStatus)) {
            int surplus = callLimitCount - usedCallCount;

            if (surplus <= 0) {
                tvVoiceStatusHint.setText(R.string.voice_call_exhaustion);
            } else if (surplus <= 10) {
                tvVoiceStatusHint.setText(R.string.voice_residue_degree);
            } else if (expireTime - System.currentTimeMillis() <= 7 * 24 * 60 * 60 * 1000) {
                tvVoiceStatusHint.setText(R.string.voice_remaining_days);
            } else {
                String dates = DateFormatter.formatMillis(String.valueOf(expireTime));
                tvVoiceStatusHint.setText(StringUtils2.format(getString(R.string.voice_expiration_time), dates));
            }
        } else {
            tvVoiceStatusHint.setText(R.string.voice_expired);
        }
    }

    /**
     * Gives each list a vertical LinearLayoutManager; the opened list gets one only when the
     * service is open or expired, the only case in which it is filled. Nested scrolling is turned
     * off on all three so they scroll with their parent instead of on their own.
     */
    private void initRecyclerViews() {
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvPlanContent.setLayoutManager(layoutManager1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvUsageScenarioContent.setLayoutManager(layoutManager2);

        if ("open".equals(voiceServiceOpenStatus) || "expired".equals(voiceServiceOpenStatus)) {
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
            layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
            rvOpenedVoiceContent.setLayoutManager(layoutManager3);
        }

        rvPlanContent.setNestedScrollingEnabled(false);
        rvUsageScenarioContent.setNestedScrollingEnabled(false);
        rvOpenedVoiceContent.setNestedScrollingEnabled(false);
    }

    /**
     * Opens the coupon screen by action name, limited to this package, passing the identity, plan
     * id and plan price; a blank plan id does nothing. The result comes back to onActivityResult
     * under REQUEST_CODE_COUPON_VERIFY.
     */
    @Override
    public void selectCoupon(String planID) {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(planID)) {
            Intent intent = new Intent("com.brivaro.doorbell.CouponVerifyActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("uid", userId);
            intent.putExtra("token", userToken);
            intent.putExtra("server_ip", serverIpNew);
            intent.putExtra("planId", planID);
            intent.putExtra("receiptAmount", userReceiptAmount);
            startActivityForResult(intent, REQUEST_CODE_COUPON_VERIFY);
        }
    }

    /**
     * Chooses the amount still to pay: finalAmount when points deduction is selected, otherwise
     * the plan price. The ".00" trimming (for example "30.00" becomes "30") only affects the
     * logged local value; waitPaymentAmount keeps the untrimmed string. It is shown in the
     * popUtils renew popup only when the service is open or expired.
     */
    public void updatePaymentAmount() {
        ToastLog.logDebug(TAG, " paymentAmountUI() isSelectIntegralDeduction: ", isSelectIntegralDeduction);
        if (isSelectIntegralDeduction) {
            String amount = "";
            if (org.apache.commons.lang3.StringUtils.isNotBlank(finalAmount)) {
                if (finalAmount.contains(".00")) {
                    amount = finalAmount.substring(0, finalAmount.length() - 3);
                } else {
                    amount = finalAmount;
                }
            }

            ToastLog.logDebug(TAG, " paymentAmountUI() amount: ", amount);
            waitPaymentAmount = finalAmount;
        } else {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(userReceiptAmount)) {
                String amount = userReceiptAmount;
                if (amount.contains(".00")) {
                    amount = amount.substring(0, amount.length() - 3);
                }
                ToastLog.logDebug(TAG, " paymentAmountUI() receiptAmount: ", amount);
            } else {
                ToastLog.logDebug(TAG, " userReceiptAmount is null... ");
            }
            waitPaymentAmount = userReceiptAmount;
        }
        ToastLog.logDebug(TAG, " paymentAmountUI() waitPaymentAmount: ", waitPaymentAmount);
        if ("open".equals(voiceServiceOpenStatus) || "expired".equals(voiceServiceOpenStatus)) {
            popUtils.showNeedPayAmount(waitPaymentAmount);
        }
    }

    /**
     * position indexes serviceTypeList, and the dialog screen receives hint_type 8 together with
     * that scenario type.
     */
    public void openDialogForVideo(int position) {
        Intent intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("hint_type", 8);
        intent.putExtra("video_type", serviceTypeList.get(position));
        startActivity(intent);
    }

    /**
     * Routes an opened-list event by voice type. For "care" and "ring" the bean is built from the
     * row's stored values, and eventType 2 then opens the interval picker or the ring-mode popup,
     * whose answers send the save request. Other types have their times padded first by
     * setRemindTime. With eventType 1, getSubmitSaveTimeDataBean sends a toggle request itself.
     */
    public void responseWays(int eventType, String type, String startTime, String endTime) {
        ToastLog.logDebug(TAG, " responseWays() voiceType: ", type, " eventType: ", eventType);
        switch (type) {
            case "care":
                getSubmitSaveTimeDataBean(eventType, startTime, endTime);
                if (eventType == 2)
                    showCareRemindInterval();
                break;
            case "ring":
                getSubmitSaveTimeDataBean(eventType, startTime, endTime);
                if (eventType == 2)
                    showRingRemindWays();  //响铃方式选择弹窗
                break;
            default:
                setRemindTime(eventType, startTime, endTime);
                break;
        }
    }

    /**
     * itemType 2 is a plan row, 1 a scenario preview and 3 an opened-service row. For opened rows
     * other than eventType 3 (preview), requestType and selectPosition are set before
     * responseWays, because getSubmitSaveTimeDataBean reads the row at selectPosition and the save
     * response is parsed by that tag.
     */
    @Override
    public void onItemClick(int position, int itemType, int eventType) {
        if (itemType == 2) { // 套餐
            showSelectPlanUI(position);
            planSelectPopup.setServicePlan(servicePlans.get(position));
        } else if (itemType == 1) { //预览
            openDialogForVideo(position);
        } else if (itemType == 3) { //已开通
            if (eventType == 3) {
                openDialogForVideo(position);
            } else {
                ToastLog.logDebug(TAG, " voiceServiceType: ", itemType, " eventType: ", eventType);
                requestType = REQUEST_SAVE_SETTINGS;
                selectPosition = position;
                String disId = voiceSettingsBeanList.get(position).getDeviceId();
                String voiceType = voiceSettingsBeanList.get(selectPosition).getVoiceType();
                boolean disable = voiceSettingsBeanList.get(selectPosition).isDisable();
                String startTime = voiceSettingsBeanList.get(selectPosition).getStart();
                String endTime = voiceSettingsBeanList.get(selectPosition).getEnd();
                int alarmTimeoutInMin = voiceSettingsBeanList.get(selectPosition).getAlarmTimeoutInMin();
                String ringNotificationType = voiceSettingsBeanList.get(selectPosition).getRingNotificationType();
                responseWays(eventType, voiceType, startTime, endTime);
            }
        }
    }

    /**
     * Receives a care interval from the picker. It rebuilds the request for the row at
     * selectPosition, rejects a choice equal to the row's current timeout with a toast, and
     * otherwise stages and sends the new value. With a stored 12, picking 12 shows the toast and
     * sends nothing, while picking 24 sets both intervalTime and the bean to 24 before saving. A
     * value of 0 or less sends the bean unchanged.
     */
    @Override
    public void onIntervalSelected(int newSelectedInterval) {
        VoiceServiceSetSubmitDetailsBean bean = getSubmitSaveTimeDataBean(2, "0", "0");
        if (!EmptyChecker.isEmpty(bean)) {
            int timeoutInMin = bean.getAlarmTimeoutInMin();
            if (newSelectedInterval > 0) {
                if (timeoutInMin > 0 && timeoutInMin == newSelectedInterval) {
                    ToastLog.toastShortRes(this, R.string.ali_face_rename_operation_hint);
                    return;
                }
                intervalTime = newSelectedInterval;
                bean.setAlarmTimeoutInMin(newSelectedInterval);
            }
            presenter.saveVoiceService(userId, userToken, bean);
        }
    }

    /**
     * The ring-mode popup answers through onActionSelected, which maps the choice to notifyType
     * and calls changeRemindWays.
     */
    public void showRingRemindWays() {
        ToastLog.logDebug(TAG, " ringRemindWays() start... ");
        popupManager.setPopupAndGravity(0, 1).setActionListener(this).
                setAnchorView(clParent).showPopup(2, 6);
    }

    public void refreshDevListAdapter(List<String> stringList, List<ServicePlanDetailsBean.ServicePlansBean> servicePlansBeanList,
                                      List<VoiceSettingsBean> voiceSettingsBeanList) {
        // 列表类型：1 使用场景  2 套餐  3 已开通
        if (listType == 2) {
            // Fills the list chosen by listType, creating its adapter on first use and updating it
            // afterwards; the callback is set again each time. Each branch returns early when its
            // own input list is null or empty, so callers pass null for the other two lists.
            if (servicePlansBeanList == null || servicePlansBeanList.size() <= 0) {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() servicePlanDetailsBeanServicePlans is null... ");
                return;
            }
            // For plans, displayPlans is refilled on every call: with five plans and hasMorePlans
            // on it holds plans 0 to 2, otherwise all of them. Creating the adapter hands it
            // displayPlans, while later updates hand it the full list together with hasMorePlans.
            if (displayPlans != null) {
                displayPlans.clear();
            }
            if (hasMorePlans) {
                // The fixed count of three relies on checkShowMore having set hasMorePlans only
                // for more than three plans.
                for (int i = 0; i < 3; i++) {
                    displayPlans.add(servicePlansBeanList.get(i));
                }
            } else {
                for (int i = 0; i < servicePlansBeanList.size(); i++) {
                    displayPlans.add(servicePlansBeanList.get(i));
                }
            }
            if (voiceServicePlanBaseAdapter == null) {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceServicePlanBaseAdapter is null need set adapter... ");

                voiceServicePlanBaseAdapter = new VoiceServiceBaseAdapter(this, stringList, displayPlans, voiceSettingsBeanList, 2, hasMorePlans);
                voiceServicePlanBaseAdapter.setTitle(userName);
                rvPlanContent.setAdapter(voiceServicePlanBaseAdapter);
            } else {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceServicePlanBaseAdapter is not null need update adapter... ");
                voiceServicePlanBaseAdapter.updatePlans(userName, servicePlansBeanList, listType, hasMorePlans);
            }
            voiceServicePlanBaseAdapter.setCallback(this);
        } else if (listType == 1) {
            if (stringList == null || stringList.size() <= 0) {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() serviceTypeList is null... ");
                return;
            }
            if (voiceServiceUsageScenarioBaseAdapter == null) {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceServiceUsageScenarioBaseAdapter is null need set adapter... ");

                voiceServiceUsageScenarioBaseAdapter = new VoiceServiceBaseAdapter(this, stringList, servicePlansBeanList, voiceSettingsBeanList, 1, hasMorePlans);
                voiceServiceUsageScenarioBaseAdapter.setTitle(userName);
                rvUsageScenarioContent.setAdapter(voiceServiceUsageScenarioBaseAdapter);
            } else {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceServiceUsageScenarioBaseAdapter is not null need update adapter... ");
                voiceServiceUsageScenarioBaseAdapter.updateUsageScenarios(userName, stringList, listType);
                voiceServiceUsageScenarioBaseAdapter.notifyDataSetChanged();
            }
            voiceServiceUsageScenarioBaseAdapter.setCallback(this);
        } else {
            if (voiceSettingsBeanList == null || voiceSettingsBeanList.size() <= 0) {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceSettingsBeanList is null... ");
                return;
            }
            if (voiceServiceOpenedBaseAdapter == null) {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceServiceOpenedBaseAdapter is null need set adapter... ");
                voiceServiceOpenedBaseAdapter = new VoiceServiceBaseAdapter(this, stringList, servicePlansBeanList, voiceSettingsBeanList, 3, hasMorePlans);
                voiceServiceOpenedBaseAdapter.setTitle(userName);
                // The opened adapter receives openedIdList both on creation and on each update,
                // before its data changes.
                voiceServiceOpenedBaseAdapter.setOpenedList(openedIdList);
                rvOpenedVoiceContent.setAdapter(voiceServiceOpenedBaseAdapter);

            } else {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceServiceOpenedBaseAdapter is not null need update adapter... ");
                voiceServiceOpenedBaseAdapter.setOpenedList(openedIdList);
                voiceServiceOpenedBaseAdapter.updateVoiceSettings(userName, voiceSettingsBeanList, listType);
                voiceServiceOpenedBaseAdapter.notifyDataSetChanged();
            }
            voiceServiceOpenedBaseAdapter.setCallback(this);
        }
    }

    /**
     * Builds the create-order body with app id 101, the chosen plan and the pay method. Before the
     * service is opened the receipt amount is finalAmount; for a renewal it is waitPaymentAmount
     * from updatePaymentAmount. Points are attached only while isSelectIntegralDeduction is true.
     * The answer is parsed under REQUEST_CREATE_ORDER, and on success it starts PayRequestTask.
     */
    @Override
    public void requestPay(String payType) {
        ToastLog.logDebug(TAG, " 开始获取支付订单URL ");
        payUrlType = payType;  // 支付方式（微信或支付宝）
        requestType = REQUEST_CREATE_ORDER;
        ServicePayPostDataBean bean = new ServicePayPostDataBean();
        bean.setAppId(101);
        bean.setPlanId(userSelPlanId);
        bean.setPayMethod(payType);

        ToastLog.logDebug(TAG, " voiceServiceOpenStatus: ", voiceServiceOpenStatus);

        if (!"open".equals(voiceServiceOpenStatus) && !"expired".equals(voiceServiceOpenStatus)) {
            bean.setReceiptAmount(finalAmount);
        } else {
            bean.setReceiptAmount(waitPaymentAmount);
        }

        ToastLog.logDebug(TAG, " isSelectIntegralDeduction: ", isSelectIntegralDeduction);
        if (isSelectIntegralDeduction) {
            ServicePayPostDataBean.PointsBean points = new ServicePayPostDataBean.PointsBean();
            points.setUsed(usedPoints);
            points.setAmount(pointsAmount);
            bean.setPoints(points);
        }

        ToastLog.logDebug(TAG, " userSelPlanId: ", userSelPlanId);
        ToastLog.logDebug(TAG, " payUrlType: ", payType);
        ToastLog.logDebug(TAG, " waitPaymentAmount: ", waitPaymentAmount);
        ToastLog.logDebug(TAG, " finalAmount: ", finalAmount);
        ToastLog.logDebug(TAG, " pointsAmount: ", pointsAmount);
        presenter.createServiceOrder(userId, userToken, bean);
    }

    /**
     * Pads each time on the right with zeros to four characters: "8" becomes "8000", "930" becomes
     * "9300", a blank value becomes "0000", and longer strings stay as they are. When eventType is
     * 2, the padded times become the bean's start and end.
     */
    public void setRemindTime(int eventType, String startTime, String endTime) {
        ToastLog.logDebug(TAG, " setRemindTime() eventType: ", eventType, " start: ", startTime, " end: ", endTime);
        // 时间不足四位时在末尾补 0
        if (org.apache.commons.lang3.StringUtils.isBlank(startTime)) {
            startTime = "0000";
        } else if (startTime.length() < 4) {
            // At most three zeros are needed, since a non-blank string has at least one character.
            for (int i = 0; i < 3; i++) {
                if (startTime.length() < 4) {
                    startTime += "0";
                }
            }
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(endTime)) {
            endTime = "0000";
        } else if (endTime.length() < 4) {
            for (int i = 0; i < 3; i++) {
                if (endTime.length() < 4) {
                    endTime += "0";
                }
            }
        }
        getSubmitSaveTimeDataBean(eventType, startTime, endTime);
    }

    /**
     * Without a valid bound phone the button offers to bind one (type 0); with one it offers to
     * add a notification number (type 1). Event 64 calls this again after binding succeeds.
     */
    public void updateBindPhoneView() {
        int strResId;
        // 判断是否有绑定手机号
        if (hasBindPhone()) {
            strResId = R.string.voice_tel_add_notify_phone_num;
            bindPhoneType = 1;
        } else {
            strResId = R.string.voice_call_service_opened_bind_num;
            bindPhoneType = 0;
        }
        tvBindVoicePhoneNum.setText(strResId);
    }

    /**
     * Shows the promotional text from the plan response, or hides the view when that text is
     * blank.
     */
    public void updateSellPlanDesc() {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(servicePromotedDocument)) {
            tvSellPlanDescribe.setVisibility(View.VISIBLE);
            tvSellPlanDescribe.setText(servicePromotedDocument);
        } else {
            tvSellPlanDescribe.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the plan summary for a plan row and makes that plan the selected one. It does nothing
     * if no plans are loaded, and position must be inside servicePlans. The original price text is
     * included only when the total is positive: "99" gives "¥99" and "0" gives an empty string,
     * while a non-numeric total makes Float.parseFloat throw. finalAmount is reset to the plan
     * price, so an earlier points deduction no longer applies.
     */
    public void showSelectPlanUI(int position) {
        if (!(servicePlans != null && servicePlans.size() > 0)) {
            return;
        }
        ServicePlanDetailsBean.ServicePlansBean servicePlansBean = this.servicePlans.get(position);
        if (EmptyChecker.isEmpty(servicePlansBean)) {
            ToastLog.logDebug(TAG, " showSelectPlanUI() servicePlansBean is null... ");
            return;
        }
        int time = servicePlansBean.getLength();
        String unit = servicePlansBean.getLengthUnit();
        if (org.apache.commons.lang3.StringUtils.isNotBlank(unit)) {
            unit = DoorbellUtils.getDateUnit(unit);
        }
        int callLimit = servicePlansBean.getCallLimit();

        userSelPlanId = servicePlansBean.getPlanId();

        userReceiptAmount = servicePlansBean.getUserReceiptAmount();

        String amount = servicePlansBean.getUserTotalAmount();
        String originalAmount = "";
        if (org.apache.commons.lang3.StringUtils.isNotBlank(amount) && !(Float.parseFloat(amount) <= 0)) {
            originalAmount = "¥" + amount;
        }
        String describe = StringUtils2.format(getString(R.string.voice_call_service_package_details_hint), time + unit,
                String.valueOf(callLimit), userReceiptAmount,
                originalAmount);
        tvSelectPlanDescribe.setText(Html.fromHtml(describe));
        finalAmount = userReceiptAmount;
    }

    /**
     * Chooses the layout. When the service is not opened, it shows the plan and scenario sections
     * with the open button and requests the plan list. When it is open or expired, it shows the
     * opened section and the bind-phone button, and creates voiceSettingsBeanList empty before
     * updateStatusHint so the settings response can fill it.
     */
    public void updateViewByStatus() {
        if (!"open".equals(voiceServiceOpenStatus) && !"expired".equals(voiceServiceOpenStatus)) {
            includeVoiceOpenedParent.setVisibility(View.GONE);
            includePlan.setVisibility(View.VISIBLE);
            includeUsageScenario.setVisibility(View.VISIBLE);
            rlVoiceOtherStatus.setVisibility(View.GONE);
            llServiceBottomParent.setBackgroundResource(R.drawable.service_open_btn_style);
            tvImmediatelyOpenHint.setText(R.string.service_go_open_hint);
            tvImmediatelyOpenHint.setTextColor(getResources().getColor(R.color.white));
            tvSelectPlanDescribe.setVisibility(View.VISIBLE);
            showPlanPopup();
        } else {
            voiceSettingsBeanList = new ArrayList<>();
            updateStatusHint();
            includeVoiceOpenedParent.setVisibility(View.VISIBLE);
            includePlan.setVisibility(View.GONE);
            includeUsageScenario.setVisibility(View.GONE);
            llServiceBottomParent.setBackgroundResource(R.drawable.service_opened_btn_style);
            tvImmediatelyOpenHint.setVisibility(View.GONE);
            tvExpirationDateHint.setVisibility(View.GONE);
            rlVoiceOtherStatus.setVisibility(View.VISIBLE);
            tvSelectPlanDescribe.setVisibility(View.GONE);
            tvSellPlanDescribe.setVisibility(View.GONE);
            tvBindVoicePhoneNum.setVisibility(View.VISIBLE);
            updateBindPhoneView();
        }
    }

    /**
     * 检查是否需要显示"更多套餐"按钮
     */
    public boolean checkShowMore(int length) {
        // More than three plans switches on hasMorePlans, resets isExpand and shows the "more
        // plans" row; otherwise the row is hidden and the current hasMorePlans is returned
        // unchanged. For example, 4 plans return true, and 2 plans on a first load return false.
        if (length > 3) {
            hasMorePlans = true;
            isExpand = true;
            rlShowMorePlan.setVisibility(View.VISIBLE);
        } else {
            rlShowMorePlan.setVisibility(View.GONE);
        }
        return hasMorePlans;
    }

    /**
     * 更新展开按钮状态
     */
    public void updateExpandButtonState() {
        // Runs before isExpand is flipped. With isExpand true, the up icon and pack-up text are
        // set, and the click then flips it to false and shows all plans. setBounds is needed
        // because setCompoundDrawables draws with the drawable's bounds, which are empty until
        // set.
        if (isExpand) {
            expandDrawable = getResources().getDrawable(R.drawable.up);
            expandTextResId = R.string.service_show_more_plan_pack_up;
        } else {
            expandDrawable = getResources().getDrawable(R.drawable.down);
            expandTextResId = R.string.service_show_more_plan_hint;
        }
        tvShowMorePlan.setText(expandTextResId);
        expandDrawable.setBounds(0, 0, expandDrawable.getMinimumWidth(), expandDrawable.getMinimumHeight());
        tvShowMorePlan.setCompoundDrawablePadding(10);
        tvShowMorePlan.setCompoundDrawables(null, null, expandDrawable, null);
    }

    /**
     * The details line nests two formatted strings: the plan duration built in requestService and
     * the call limit. The expiry date is written only for a positive expireTime, so a missing
     * record leaves the previous text.
     */
    public void updateOpenedPlanDetails() {
        tvVoicePlanDetails.setText(StringUtils2.format(getResources().getString(R.string.voice_call_service_opened_details), planDuration,
                StringUtils2.format(getResources().getString(R.string.voice_call_service_limit_times), String.valueOf(callLimitCount))));
        //已用次数
        String usedCount = StringUtils2.format(getString(R.string.voice_str_used_count), String.valueOf(usedCallCount));
        tvVoicePhoneHint.setText(usedCount);
        //到期时间
        if (expireTime > 0L) {
            tvExpirationDateHint.setText(DateUtils.getInstance().formatDotDate(expireTime));
        }
    }

    /**
     * Checking restores the full points values from the last deduction response; unchecking zeroes
     * them, so requestPay then sends zero points.
     */
    @Override
    public void onIntegralSelected(boolean checked) {
        if (checked) {
            pointsAmount = maxPointsAmount;
            usedPoints = maxUsablePoints;
        } else {
            pointsAmount = 0;
            usedPoints = 0;
        }
    }

    /**
     * Also sets the toolbar colour to white whenever the layout id is asked for.
     */
    @Override
    public int getLayoutId() {
        setToolbarColor(Color.WHITE);
        return com.brivaro.doorbell.R.layout.voice_service_layout;
    }

    @Override
    public void onActionSelected(int hintType) {
        // Choices 5 and 6 from the ring-mode popup set notifyType to "app" and "voice"; other
        // values are ignored and send nothing.
        ToastLog.logDebug(TAG, " dialogConfirm() operation: ", hintType);
        switch (hintType) {
            case 5:   // 应用提醒
                notifyType = "app";
                changeRemindWays();
                break;
            case 6:   // 语音提醒
                notifyType = "voice";
                changeRemindWays();
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Removing message 11 stops the pending 8-second timeout from marking an already closed
        // dialog as failed.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        handler.removeMessages(11);
    }

    @Override
    public void showLoading() {
        // loadingDialog is created in initView, so this must not run earlier. The delayed message
        // 11 marks the dialog failed after 8 seconds unless hideLoading removes it first.
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();
        // 8 秒后自动关闭加载框
        handler.sendEmptyMessageDelayed(11, 8000);
    }

    @Override
    public void onPayAmountChanged(String amount) {
        // Overwrites finalAmount with the amount reported by the caller; requestPay sends this
        // value for first-time orders.
        finalAmount = amount;
    }

    @Override
    public void initView() {
        // Order matters here. The presenter is attached before any request, and the identity and
        // server addresses are read before requestService, which needs userName. The stored status
        // is read before updateViewByStatus, which picks the layout and may send the first
        // request. loadServiceTypes fills the scenario list from local data before that.
        presenter = new VoicePresenter();
        presenter.attachView(this);
        popUtils = new PopUtils(this);
        if (securePrefs == null) {
            securePrefs = new SecurePrefs(this);
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        popupManager = new PopupManager(this);

        serverIp = ServerConfig.getServerIp();
        serverIpNew = ServerConfig.getServerIpNew();
        userId = AppHolder.getDoorBellService().getUid();
        userToken = AppHolder.getDoorBellService().getToken();
        userName = AppHolder.getDoorBellService().refreshUserName();
        requestService();

        // ApiClient is only given server addresses that are not blank.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(serverIp)) {
            ApiClient.getInstance().setServerIp(serverIp);
        }
        if (org.apache.commons.lang3.StringUtils.isNotBlank(serverIpNew)) {
            ApiClient.getInstance().setServerIpNew(serverIpNew);
        }

        loadServiceTypes();
        updateViewByStatus();
        initRecyclerViews();
    }

    /**
     * 判断是否绑定手机号
     */
    public boolean hasBindPhone() {
        // A number counts as bound only if the stored personal record for this user exists, the
        // number is not blank and it passes PhoneNumValidator.
        TabPersonalDataInfo personalDataInfo = PersonalDataService.getInstance().queryByName(userName);
        String phoneNum = null;
        if (!EmptyChecker.isEmpty(personalDataInfo)) {
            phoneNum = personalDataInfo.getPhone();
        }

        return org.apache.commons.lang3.StringUtils.isNotBlank(phoneNum) && PhoneNumValidator.isValid(phoneNum);
    }

    public void showCareRemindInterval() {
        ToastLog.logDebug(TAG, " careRemindInterval() start... ");
        // The interval list is rebuilt on each call with 6, 12, 24, 48 and 72, and the picker
        // reports the chosen value to onIntervalSelected.
        if (careIntervalList != null && careIntervalList.size() > 0) {
            careIntervalList.clear();
        }
        careIntervalList.add(6);
        careIntervalList.add(12);
        careIntervalList.add(24);
        careIntervalList.add(48);
        careIntervalList.add(72);

        optPickerView = OptPickerView.getInstance()
                .setActivity(this)
                .setAlarmIntervals(careIntervalList)
                .setOptionListener(this);
    }

    public void changeRemindWays() {
        // Sends the ring notification type picked in the popup for the row at selectPosition. It
        // reuses the REQUEST_SAVE_SETTINGS tag set earlier by onItemClick, so the answer updates
        // that row.
        ToastLog.logDebug(TAG, " changeRemindWays() notifyType: ", notifyType);

        VoiceServiceSetSubmitDetailsBean bean = getSubmitSaveTimeDataBean(2, "0", "0");
        if (!EmptyChecker.isEmpty(bean)) {
            ToastLog.logDebug(TAG, " changeRemindWays() bean: ", bean.toString());
            ToastLog.logDebug(TAG, " changeRemindWays() notifyType: ", notifyType);

            bean.setRingNotificationType(notifyType);
        }
        presenter.saveVoiceService(userId, userToken, bean);
    }

    @Override
    public void onPayResult(int code) {
        // Moves the pay task's result onto MyHandler: "alipay" results use message 7 and all
        // others use 8, with the code boxed in obj. requestPay must already have set payUrlType.
        Message msg = new Message();
        if (payUrlType.equals("alipay")) {
            msg.what = 7;
        } else {
            msg.what = 8;
        }

        msg.obj = code;
        handler.sendMessage(msg);
        ToastLog.logDebug(TAG, " 支付宝微信请求订单返回值: ", code);
    }

    public int getCarePirState(int position) {
        // Reads the human detection state of the row's device. The device is looked up by id, with
        // a lookup by name as fallback. Role -7 uses the stored boolean from the buddy record
        // (true gives 1), and other roles go through getDevDetails. A missing device or user gives
        // 0, which the care logic treats as detection off.
        String serialNum = voiceSettingsBeanList.get(position).getDeviceId();

        if (org.apache.commons.lang3.StringUtils.isNotBlank(serialNum) && org.apache.commons.lang3.StringUtils.isNotBlank(userName)) {

            TabBuddyInfo dbBuddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, serialNum);

            if (dbBuddyInfo == null) {
                dbBuddyInfo = BuddyInfoService.getInstance().findByName(userName, serialNum);
            }

            if (!EmptyChecker.isEmpty(dbBuddyInfo)) {
                int devType = dbBuddyInfo.getRole();
                int devClass = dbBuddyInfo.getDevice_class();

                ToastLog.logInfo(TAG, " closeCareRemindSwitch() devType: ", devType, " devClass: ", devClass);

                int devState;
                if (devType == -7) {
                    devState = dbBuddyInfo.getC03DevPirState() ? 1 : 0;
                } else {
                    devState = getDevDetails(devClass, devType, serialNum);
                }
                ToastLog.logInfo(TAG, " closeCareRemindSwitch() pirState: ", devState);
                return devState;
            } else {
                ToastLog.logDebug(TAG, " closeCareRemindSwitch() buddy is null... ");
            }
        } else {
            ToastLog.logDebug(TAG, " closeCareRemindSwitch() devId or userName is null... ");
        }

        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the coupon request is handled. With a token and a deduction other than "0", the
        // remaining price is formatted with two decimals: a price of "30" and a deduction of "5"
        // give "25.00", and a deduction of 30 or more gives "0". The popup is updated with both
        // values. Cancelling or returning no data clears the token.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_COUPON_VERIFY) {
                if (data != null) {
                    couponDeduction = data.getStringExtra("deduction");
                    couponCodeAuthToken = data.getStringExtra("coupon_code_auth_token");

                    if (org.apache.commons.lang3.StringUtils.isNotBlank(couponCodeAuthToken)) {
                        String strReceiptAmount = "0";
                        if (!couponDeduction.equals("0")) {
                            double price = Double.parseDouble(userReceiptAmount);
                            if (!(price <= Double.parseDouble(couponDeduction))) {
                                DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
                                strReceiptAmount = decimalFormat.format(price - Double.parseDouble(couponDeduction));
                            }
                            ToastLog.logDebug(TAG, " strReceiptAmount: ", strReceiptAmount);
                            planSelectPopup.updateCoupon(couponDeduction, strReceiptAmount);
                        }
                    }
                } else {
                    couponCodeAuthToken = "";
                }
            }
        } else {
            if (requestCode == REQUEST_CODE_COUPON_VERIFY) {
                couponCodeAuthToken = "";
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after bind means sticky events posted earlier are delivered straight away,
        // on the main thread, to views that are already bound.
        ButterKnife.bind(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops every pending message, including the loading
        // timeout. removeAllStickyEvents clears all sticky events on the default bus, not only
        // those for this screen, so none are replayed to a later instance.
        handler.removeCallbacksAndMessages(null);
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(Throwable e) {
        ToastLog.logDebug(TAG, " 请求异常: ", e.toString());
        // Sends message 11 at once so the loading dialog shows its failed state; the error itself
        // is only logged.
        handler.sendEmptyMessageDelayed(11, 0);
    }

    /**
     * Sticky, main-thread events: 64 refreshes the bind-phone button, and 145 reloads the stored
     * service record. 149 clears waitingPayResult for result 0. 150 closes the plan popup and maps
     * pay results 0, -1 and -2 to success, error and cancel. 151 shows the success toast and
     * closes the screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case 64:
                ToastLog.logInfo(TAG, " 绑定手机号成功，展示添加手机号入口 ");
                updateBindPhoneView();
                break;
            case 145:
                requestService();
                break;
            case 149:
                int resultCode = eventMessage.getCount();
                if (resultCode == 0) {
                    waitingPayResult = false;
                    break;
                }
                ToastLog.logDebug(TAG, " 支付完成，服务器返回 resultCode: ", resultCode);
                break;
            case 150:
                // Only showPlanPopup creates planSelectPopup, so this event assumes the plan popup
                // has been set up.
                planSelectPopup.dismiss(false);
                int payResultCode = eventMessage.getCount();
                switch (payResultCode) {
                    case 0:
                        onOrderSuccess();
                        break;
                    case -1:
                        ToastLog.toastShortRes(this, R.string.service_plan_order_pay_exception);
                        break;
                    case -2:
                        ToastLog.toastShortRes(this, R.string.service_plan_order_cancel);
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
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Dispatches the response by the tag the last request stored in requestType; an empty
        // object is logged and ignored.
        if (EmptyChecker.isEmpty(obj)) {
            ToastLog.logDebug(TAG, " object is null... ");
            return;
        }
        switch (requestType) {
            case REQUEST_PLAN_LIST: {
                // 套餐
                ServicePlanDetailsBean servicePlanDetailsBean = (ServicePlanDetailsBean) obj;

                if (EmptyChecker.isEmpty(servicePlanDetailsBean)) {
                    ToastLog.logDebug(TAG, " servicePlanDetailsBeanBaseObjectBean is null... ");
                    break;
                }

                // A non-zero code shows the code in a toast and leaves the previous plan data
                // unchanged.
                int errorCode = servicePlanDetailsBean.getCode();
                if (errorCode != 0) {
                    ToastLog.toastShortMessage(this, " 错误码: " + errorCode);
                    return;
                }

                timestamp = servicePlanDetailsBean.getTimestamp();
                servicePlanDetailsBean.getServiceName();
                servicePromotedDocument = servicePlanDetailsBean.getVoiceServicePromotedDocment();
                servicePlans = servicePlanDetailsBean.getServicePlans();

                if (!(servicePlans != null && servicePlans.size() > 0)) {
                    ToastLog.logDebug(TAG, " servicePlanDetailsBeanServicePlans is null... ");
                    break;
                }
                // For a renewal the plans go to the popUtils renew popup (type 12). Otherwise they
                // fill the plan list and decide the "more" row, and the first plan is selected
                // both on screen and in planSelectPopup.
                if (isRenew) {
                    popUtils.setAnchorView(clParent).setPayCallback(this).setDeviceList(null).
                            setServicePlansVoice(servicePlans).showPopup(12);
                } else {
                    updateSellPlanDesc();
                    listType = 2;
                    checkShowMore(servicePlans.size());
                    refreshDevListAdapter(null, servicePlans, null);
                    showSelectPlanUI(0);
                    planSelectPopup.setServicePlan(servicePlans.get(0));
                }
                break;
            }
            case REQUEST_CREATE_ORDER: {
                // 创建服务器订单
                CreatOrderBean creatOrderBean = (CreatOrderBean) obj;

                if (!EmptyChecker.isEmpty(creatOrderBean)) {
                    ToastLog.logInfo(TAG, " creatOrderBean: ", creatOrderBean.toString());
                    int errorCode = creatOrderBean.getCode();
                    // Code 0 starts PayRequestTask with the new order id and pay method on the
                    // prepay data, and its result comes back through onPayResult. Codes other than
                    // 0, 4806 and 10001 are only logged.
                    switch (errorCode) {
                        case 0:
                            orderId = creatOrderBean.getData().getOrderId();
                            prepayData = creatOrderBean.getData().getPrepayData();
                            payRequestTask = new PayRequestTask(
                                    VoiceServiceActivity.this, orderId, payUrlType);
                            payRequestTask.setCallback(this);
                            payRequestTask.execute(prepayData);
                            break;
                        case 4806:
                        case 10001:
                            // 套餐已下线等情况按支付成功处理
                            planSelectPopup.dismiss(false);
                            onOrderSuccess();
                            break;
                        default:
                            break;
                    }
                    ToastLog.logInfo(TAG, " errorCode: ", errorCode);
                } else {
                    ToastLog.logDebug(TAG, " creatOrderBean is null... ");
                }
                break;
            }
            case REQUEST_VERIFY_COUPON: {
                VerifyCouponsBean verifyCouponsBean = (VerifyCouponsBean) obj;

                if (!EmptyChecker.isEmpty(verifyCouponsBean)) {
                    ToastLog.logInfo(TAG, " errorCode: ", verifyCouponsBean.getCode());
                } else {
                    ToastLog.logDebug(TAG, " verifyCouponsBean is null... ");
                }
                break;
            }
            case REQUEST_OPENED_DETAILS: {
                // 语音服务开通详情
                VoiceServiceOpenedDetailsBean serviceOpenedDetailsBean = (VoiceServiceOpenedDetailsBean) obj;
                if (EmptyChecker.isEmpty(serviceOpenedDetailsBean)) {
                    ToastLog.logDebug(TAG, " voiceServiceOpenedDetailsBean is null... ");
                    break;
                }

                ToastLog.logInfo(TAG, " errorCode: ", serviceOpenedDetailsBean.getCode());

                List<VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX> serviceOpenedDetailsBeanVoiceSettings = serviceOpenedDetailsBean.getVoiceSettings();

                if (!(serviceOpenedDetailsBeanVoiceSettings != null && serviceOpenedDetailsBeanVoiceSettings.size() > 0)) {
                    ToastLog.logDebug(TAG, " serviceOpenedDetailsBeanVoiceSettings is null... ");
                    break;
                }
                // Both lists are cleared before refilling, so repeated refreshes do not append
                // duplicates.
                if (voiceSettingsBeanList != null && voiceSettingsBeanList.size() > 0) {
                    voiceSettingsBeanList.clear();
                }
                if (openedIdList != null && openedIdList.size() > 0) {
                    openedIdList.clear();
                }
                // Each device group's settings are appended in order, and the id of its first
                // setting is recorded: groups [A1, A2] and [B1] give rows A1, A2, B1 and the ids
                // of A1 and B1. Empty groups add nothing.
                for (int i = 0; i < serviceOpenedDetailsBeanVoiceSettings.size(); i++) {
                    List<VoiceSettingsBean> voiceSettings
                            = serviceOpenedDetailsBeanVoiceSettings.get(i).getVoiceSettings();
                    if (voiceSettings != null && voiceSettings.size() > 0) {
                        voiceSettingsBeanList.addAll(voiceSettings);
                        openedIdList.add(voiceSettings.get(0).getId());
                    }
                }
                listType = 3;
                ToastLog.logInfo(TAG, " voiceSettingsBeanList.size(): ", voiceSettingsBeanList.size());
                // For every care row, the detection state is stored on the row, and
                // operationCareRemindSw(false, i) may send a save that switches the reminder off.
                // showResultToast is cleared first so that response neither toasts nor edits the
                // list; the row is marked disabled here directly when detection is off.
                for (int i = 0; i < voiceSettingsBeanList.size(); i++) {
                    if (voiceSettingsBeanList.get(i).getVoiceType().equals("care")) {
                        int pirState = getCarePirState(i);
                        voiceSettingsBeanList.get(i).setPirState(pirState);
                        showResultToast = false;
                        operationCareRemindSw(false, i);
                        if (pirState == 0) {
                            voiceSettingsBeanList.get(i).setDisable(true);
                        }
                    }
                }
                refreshDevListAdapter(null, null, voiceSettingsBeanList);
                break;
            }
            case REQUEST_SAVE_SETTINGS: {
                // 语音服务参数设置
                BaseObjectBean baseObjectBean = (BaseObjectBean) obj;
                if (EmptyChecker.isEmpty(baseObjectBean)) {
                    ToastLog.logDebug(TAG, " baseObjectBean is null... ");
                    break;
                }
                int responseCode = baseObjectBean.getCode();

                // The staged values are copied into the row at selectPosition and the list is
                // redrawn only while showResultToast is set; a failure toast is suppressed the
                // same way while it is cleared.
                if (responseCode == 0) {
                    if (showResultToast) {
                        ToastLog.toastShortRes(this, R.string.setting_success);

                        ToastLog.logDebug(TAG, " 设置操作 operationDisable: ", operationDisable, " changeStart: ", changeStart,
                                " changeEnd: ", changeEnd, " intervalTime: ", intervalTime, " notifyType: ", notifyType);

                        voiceSettingsBeanList.get(selectPosition).setDisable(operationDisable);
                        voiceSettingsBeanList.get(selectPosition).setStart(changeStart);
                        voiceSettingsBeanList.get(selectPosition).setEnd(changeEnd);
                        voiceSettingsBeanList.get(selectPosition).setAlarmTimeoutInMin(intervalTime);
                        voiceSettingsBeanList.get(selectPosition).setRingNotificationType(notifyType);

                        refreshDevListAdapter(null, null, voiceSettingsBeanList);
                    }
                } else {
                    if (showResultToast) {
                        ToastLog.toastShortRes(this, R.string.setting_failed);
                    }
                }
                ToastLog.logInfo(TAG, " errorCode: ", responseCode);
                break;
            }
            case 6: {
                // 订单状态
                OrderPayResultBean orderPayResultBean = (OrderPayResultBean) obj;

                if (!EmptyChecker.isEmpty(orderPayResultBean)) {
                    int errorCode = orderPayResultBean.getCode();
                    String orderStatus = orderPayResultBean.getOrderStatus();

                    ToastLog.logInfo(TAG, " errorCode: ", errorCode, " orderStatus: ", orderStatus);
                }
                break;
            }
            case 12: {
                // 积分抵扣信息
                IntegralDeductionInfoBean integralDeductionInfoBean = (IntegralDeductionInfoBean) obj;

                if (!EmptyChecker.isEmpty(integralDeductionInfoBean)) {
                    ToastLog.logDebug(TAG, "integralDeductionInfoBean....", integralDeductionInfoBean.toString());

                    if (integralDeductionInfoBean.getCode() == 0) {
                        // The current and maximum points fields start equal, so onIntegralSelected
                        // can restore the maximum later. finalAmount becomes the server's receipt
                        // amount. A renewal updates the popUtils popup and waitPaymentAmount,
                        // while a first purchase shows planSelectPopup with the data and this
                        // activity as listener.
                        pointsAmount = maxPointsAmount = integralDeductionInfoBean.getData().getPointsAmount();
                        usedPoints = maxUsablePoints = integralDeductionInfoBean.getData().getMaxUsablePoints();
                        exchangeRate = integralDeductionInfoBean.getData().getExchangeRate();
                        finalAmount = integralDeductionInfoBean.getData().getReceiptAmount();
                        if (isRenew) {
                            popUtils.updatePointsDeduction(integralDeductionInfoBean.getData(), false);
                            updatePaymentAmount();
                        } else {
                            planSelectPopup.show(integralDeductionInfoBean.getData(), this);
                        }
                    } else {
                        ToastLog.toastShortRes(this, R.string.open_cloud_storage_devid_is_empty_hint);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public void onMessage(String message) {
    }

    @OnClick({com.brivaro.doorbell.R.id.tv_voice_renew, com.brivaro.doorbell.R.id.ll_service_bottom_parent,
            com.brivaro.doorbell.R.id.tv_show_more_plan, com.brivaro.doorbell.R.id.tv_bind_voice_phone_num})
    public void onViewClicked(View view) {
        // isRenew is reset on every click, so only the renew button leaves it true for the next
        // plan and deduction responses.
        isRenew = false;
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.tv_voice_renew) {
            isRenew = true;
            showPlanPopup();
        } else if (id == com.brivaro.doorbell.R.id.ll_service_bottom_parent) {
            // The bottom button requests points deduction only while the plan list is shown
            // (listType 2); the response then opens the payment popup.
            if (listType == 2) {
                requestIntegralDeduction();
            }
        } else if (id == com.brivaro.doorbell.R.id.tv_show_more_plan) {
            // Flips between the first three plans and the full list; the label is updated before
            // the flip so it names the next click's action.
            updateExpandButtonState();
            isExpand = !isExpand;  // 切换展开状态

            if (isExpand) {
                voiceServicePlanBaseAdapter.updatePlans(userName,
                        displayPlans, listType, hasMorePlans);
                voiceServicePlanBaseAdapter.notifyDataSetChanged();
            } else {
                // 显示所有套餐
                voiceServicePlanBaseAdapter.updatePlans(userName,
                        servicePlans, listType, hasMorePlans);
                voiceServicePlanBaseAdapter.notifyDataSetChanged();
            }
        } else if (id == com.brivaro.doorbell.R.id.tv_bind_voice_phone_num) {
            // Both branches open the same phone screen and differ only in judgeType, chosen by
            // bindPhoneType.
            if (bindPhoneType == 0) {
                Intent intentBind = new Intent("com.brivaro.doorbell.PhoneNumOperationActivity");
                intentBind.setPackage(getPackageName());
                intentBind.putExtra("username", userName);
                intentBind.putExtra("judgeType", "voice_remind_bind_num");
                startActivity(intentBind);
            } else {
                Intent intentBindNotify = new Intent("com.brivaro.doorbell.PhoneNumOperationActivity");
                intentBindNotify.setPackage(getPackageName());
                intentBindNotify.putExtra("username", userName);
                intentBindNotify.putExtra("judgeType", "voice_remind_bind_notify_num");
                startActivity(intentBindNotify);
            }
        }
    }

    // 按设备类别和类型查询人体侦测状态
    public int getDevDetails(int devClass, int devType, String devID) {
        // Picks the store that holds the detection state from the device class and type. For most
        // combinations it is the alarm field of DeviceDetailsService's record; for some types in
        // classes 1, 3 and 4 it is the alarm-enable flag of AlarmSettingsService; for the
        // remaining types in classes 5, 6 and 10 it is the PIR state from DeviceDetailsManager.
        // Other classes and missing records give 0.
        ToastLog.logDebug(TAG, " getDevDetails() devClass: ", devClass, " devType: ", devType, " devId: ", devID);

        int devState = 0;
        switch (devClass) {
            case 1:
            case 3:
            case 4:
                switch (devType) {
                    case 34:
                    case 67:
                    case 58:
                    case 42:
                    case 38: {
                        DeviceDetailsInfo2 dbdevDetailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(
                                devID, userName);
                        if (!EmptyChecker.isEmpty(dbdevDetailsInfo)) {
                            devState = dbdevDetailsInfo.getAlarm();
                            ToastLog.logDebug(TAG, " getDevDetails() 1 detailsInfo: ", dbdevDetailsInfo.toString());
                        }
                        break;
                    }
                    case 44:
                    case 1006:
                    case 55:
                    case 59:
                    case 53:
                    case 50: {
                        DeviceAlarmSettings dbAlarmSettings = AlarmSettingsService.getInstance().queryByBid(devID);
                        if (!EmptyChecker.isEmpty(dbAlarmSettings)) {
                            devState = dbAlarmSettings.getAlarmEnable();
                            ToastLog.logDebug(TAG, " getDevDetails() 3 alarmSettings: ", dbAlarmSettings.toString());
                        }
                        break;
                    }
                    default: {
                        DeviceDetailsInfo2 dbdevDetailsInfo2 = DeviceDetailsService.getInstance().queryByBidAndUserName(
                                devID, userName);
                        if (!EmptyChecker.isEmpty(dbdevDetailsInfo2)) {
                            devState = dbdevDetailsInfo2.getAlarm();
                            ToastLog.logDebug(TAG, " getDevDetails() 3 detailsInfo: ", dbdevDetailsInfo2.toString());
                        }
                        break;
                    }
                }
                break;

            case 5:
            case 6:
            case 10:
                switch (devType) {
                    case 34:
                    case 58:
                    case 42:
                    case 67:
                    case 38: {
                        DeviceDetailsInfo2 dbdevDetailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(
                                devID, userName);
                        if (!EmptyChecker.isEmpty(dbdevDetailsInfo)) {
                            devState = dbdevDetailsInfo.getAlarm();
                            ToastLog.logDebug(TAG, " getDevDetails() 1 detailsInfo: ", dbdevDetailsInfo.toString());
                        }
                        break;
                    }
                    default: {
                        DeviceDetailsInfo tDevDetailsInfo = DeviceDetailsManager.getInstance().findByUserAndBid(userName, devID);
                        if (!EmptyChecker.isEmpty(tDevDetailsInfo)) {
                            devState = tDevDetailsInfo.getPirStat();
                            ToastLog.logDebug(TAG, " getDevDetails() 2 tDevDetailsInfo: ", tDevDetailsInfo.toString());
                        }
                        break;
                    }
                }
                break;

            case 8: {
                DeviceDetailsInfo2 dbdevDetailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(
                        devID, userName);
                if (!EmptyChecker.isEmpty(dbdevDetailsInfo)) {
                    devState = dbdevDetailsInfo.getAlarm();
                    ToastLog.logDebug(TAG, " getDevDetails() 4 detailsInfo: ", dbdevDetailsInfo.toString());
                }
                break;
            }
            default:
                break;
        }
        return devState;
    }

    public void requestIntegralDeduction() {
        //请求积分抵扣信息
        requestType = 12;
        // Tag 12 makes onSuccess parse the answer as deduction info; the plan price is sent with
        // the flag true.
        ToastLog.logDebug(TAG, "userReceiptAmount.....", userReceiptAmount);
        presenter.deductIntegral(userId, userToken, userReceiptAmount, true);
    }

    public void loadServiceTypes() {
        // Builds the usage-scenario list from the user's visible devices. Each scenario string
        // longer than two characters is searched by substring for every known type, so a device
        // whose string contains "ring" and "care" adds "care" and then "ring". The list is shown
        // only when at least one device exists.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(userName)) {
            List<TabBuddyInfo> dbBuddyInfoList = BuddyInfoService.getInstance().listNotHiddenByUser(userName);
            if (dbBuddyInfoList != null && dbBuddyInfoList.size() > 0) {
                for (TabBuddyInfo dbBuddyInfo : dbBuddyInfoList) {

                    String voiceScenarioArray = dbBuddyInfo.getVoiceScenario();

                    if (org.apache.commons.lang3.StringUtils.isNotBlank(voiceScenarioArray) && voiceScenarioArray.length() > 2) {
                        for (String t : voiceScenarioTypes) {
                            if (voiceScenarioArray.contains(t)) {
                                serviceTypeList.add(t);
                            }
                        }
                    } else {
                        ToastLog.logDebug(TAG, " getServiceTypeArray() voiceScenarioArray is null... ");
                    }
                }
                // Duplicates across devices are removed here, and the field is reassigned to the
                // list removeDuplicates returns.
                serviceTypeList = DeviceToolsHelper.removeDuplicates(serviceTypeList);
                listType = 1;
                refreshDevListAdapter(serviceTypeList, null, null);
            }
        }
    }

    @Override
    public void onItemLongClick(int type) {
    }

    public VoiceServiceSetSubmitDetailsBean getSubmitSaveTimeDataBean(int buttonType, String startTime, String endTime) {
        // Builds a save request from the row at selectPosition and stages its values in the fields
        // the save response copies back. buttonType 1 toggles the row and sends the request at
        // once, with care rows going through operationCareRemindSw. buttonType 2 only prepares the
        // bean for the caller to send. Any other value returns the row's current values without
        // sending.
        String serialNum = voiceSettingsBeanList.get(selectPosition).getDeviceId();
        String voiceType = voiceSettingsBeanList.get(selectPosition).getVoiceType();
        boolean disable = voiceSettingsBeanList.get(selectPosition).isDisable();
        String start = voiceSettingsBeanList.get(selectPosition).getStart();
        String end = voiceSettingsBeanList.get(selectPosition).getEnd();
        String ringNotificationType = voiceSettingsBeanList.get(selectPosition).getRingNotificationType();
        int alarmTimeoutInMin = voiceSettingsBeanList.get(selectPosition).getAlarmTimeoutInMin();

        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() disable: ", disable);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() voiceType: ", voiceType);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() 1 deviceId: ", serialNum);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() start: ", start);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() end: ", end);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() ringNotificationType: ", ringNotificationType);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() alarmTimeoutInMin: ", alarmTimeoutInMin);

        // If no device is found under the row's id, the device found by name is used and its name
        // becomes the id sent to the server.
        if (BuddyInfoService.getInstance().findByUserAndBid(userName, serialNum) == null) {
            TabBuddyInfo dbBuddyInfo = BuddyInfoService.getInstance().findByName(userName, serialNum);
            if (dbBuddyInfo != null) {
                serialNum = dbBuddyInfo.getName();
            }
        }

        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() 2 deviceId: ", serialNum);

        // Re-enables the result toast for user actions after an automatic care switch-off has
        // cleared it.
        showResultToast = true;

        VoiceServiceSetSubmitDetailsBean bean = new VoiceServiceSetSubmitDetailsBean();
        bean.setDeviceId(serialNum);
        bean.setVoiceType(voiceType);
        bean.setDisable(disable);
        operationDisable = disable;
        bean.setStart(start);
        bean.setEnd(end);
        bean.setAlarmTimeoutInMin(alarmTimeoutInMin);
        intervalTime = alarmTimeoutInMin;
        // For a non-care toggle the disable flag is inverted, so a row that is on (disable false)
        // is sent with disable true. Only "ring" rows carry their notification type.
        if (buttonType == 1) {
            ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() 开关状态操作 voiceType: ", voiceType);
            if (voiceType.equals("care")) {
                operationCareRemindSw(true, selectPosition);
            } else {
                // 只有响铃类型带提醒方式
                if (voiceType.equals("ring")) {
                    bean.setRingNotificationType(ringNotificationType);
                }

                operationDisable = !disable;
                notifyType = ringNotificationType;
                changeStart = start;
                changeEnd = end;

                bean.setDisable(operationDisable);
                presenter.saveVoiceService(userId, userToken, bean);
            }
        } else if (buttonType == 2) {
            ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() 时间操作 voiceType: ", voiceType);
            if (voiceType.equals("ring")) {
                bean.setRingNotificationType(notifyType);
            } else if (voiceType.equals("care")) {
                // Care rows stage the stored minutes times 60 as intervalTime (12 becomes 720) but
                // send the stored value unchanged. Other types besides ring take the startTime and
                // endTime arguments as the new start and end.
                intervalTime = alarmTimeoutInMin * 60;
                notifyType = ringNotificationType;
                changeStart = start;
                changeEnd = end;
                ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean()11 alarmTimeoutInMin: ",
                        alarmTimeoutInMin, " intervalTime: ", intervalTime);
                bean.setAlarmTimeoutInMin(alarmTimeoutInMin);
            } else {
                changeStart = startTime;
                changeEnd = endTime;
                bean.setStart(startTime);
                bean.setEnd(endTime);
                ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean()33 changeStart: ",
                        startTime, " changeEnd: ", endTime);
            }
        }
        return bean;
    }

    /**
     * 关爱提醒开关：手动切换，或在人体侦测关闭时自动关闭
     */
    public void operationCareRemindSw(boolean care, int selectPosition) {
        // Stages the row's current values, then resolves the device id the same way
        // getSubmitSaveTimeDataBean does.
        boolean curDisable = voiceSettingsBeanList.get(selectPosition).isDisable();
        String devId = voiceSettingsBeanList.get(selectPosition).getDeviceId();
        String voiceType = voiceSettingsBeanList.get(selectPosition).getVoiceType();
        String start = voiceSettingsBeanList.get(selectPosition).getStart();
        String end = voiceSettingsBeanList.get(selectPosition).getEnd();
        String ringNotificationType = voiceSettingsBeanList.get(selectPosition).getRingNotificationType();
        int alarmTimeoutInMin = voiceSettingsBeanList.get(selectPosition).getAlarmTimeoutInMin();

        if (BuddyInfoService.getInstance().findByUserAndBid(userName, devId) == null) {
            TabBuddyInfo dbBuddyInfo = BuddyInfoService.getInstance().findByName(userName, devId);
            if (dbBuddyInfo != null) {
                devId = dbBuddyInfo.getName();
            }
        }

        ToastLog.logDebug(TAG, " operationCareRemindSw() 2 deviceId: ", devId);

        VoiceServiceSetSubmitDetailsBean bean = new VoiceServiceSetSubmitDetailsBean();
        bean.setDeviceId(devId);
        bean.setVoiceType(voiceType);
        operationDisable = curDisable;
        bean.setDisable(curDisable);
        changeStart = start;
        changeEnd = end;
        bean.setStart(start);
        bean.setEnd(end);
        intervalTime = alarmTimeoutInMin;
        bean.setAlarmTimeoutInMin(alarmTimeoutInMin);

        ToastLog.logDebug(TAG, " operationCareRemindSw() selectPosition: ", selectPosition, " disable: ", curDisable);

        // 手动操作
        if (care) {
            // A manual switch-on of a disabled row is refused with a toast while detection is off.
            // Otherwise the flag is inverted and sent, so switching an enabled row off always goes
            // through regardless of detection.
            if (curDisable && getCarePirState(selectPosition) == 0) {
                ToastLog.toastShortMessage(this, "请先开启智能人体侦测功能");
                return;
            }

            curDisable = !curDisable;
            bean.setDisable(curDisable);
            operationDisable = curDisable;
        }
        ToastLog.logDebug(TAG, " operationCareRemindSw() " +
                "\n bean: ", bean.toString(), " \n initiative: ", care);

        // The automatic path sends a switch-off only when detection is off and the reminder is
        // still on; when detection is on, or the reminder is already off, nothing is sent. Both
        // sending paths set REQUEST_SAVE_SETTINGS first.
        if (!care) {
            ToastLog.logDebug(TAG, " 自动执行关闭操作执行... ");
            if (getCarePirState(selectPosition) == 0) {
                ToastLog.logDebug(TAG, " 自动执行关闭操作执行，人体侦测关闭情况下... ");
                ToastLog.logDebug(TAG, " 设备 ", selectPosition, " : ", voiceSettingsBeanList.get(selectPosition).toString());

                if (!curDisable) {
                    ToastLog.logDebug(TAG, " 人体侦测关闭状态下，已开启关爱提醒的设备，自动执行关闭操作... ");
                    operationDisable = true;
                    bean.setDisable(true);

                    requestType = REQUEST_SAVE_SETTINGS;

                    presenter.saveVoiceService(userId, userToken, bean);

                } else {
                    ToastLog.logDebug(TAG, " 已经是关闭状态，不重复执行 ");
                }
            }
        } else {
            ToastLog.logDebug(TAG, " 人体侦测开启状态下，手动操作关爱提醒状态设置... ");

            requestType = REQUEST_SAVE_SETTINGS;

            presenter.saveVoiceService(userId, userToken, bean);
            ToastLog.logDebug(TAG, " operationCareRemindSw() 手动操作关爱提醒状态设置 bean: ", bean.toString());
        }
    }

    public void onOrderSuccess() {
        // Ends the purchase flow after any successful payment path. The buddy list and user
        // details refresh on a new single-thread executor, off the main thread. The flag under the
        // shown key is written to SecurePrefs, and the screen closes with a success toast unless
        // it is already finishing.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                DoorBellService.client.refreshBuddyList();
                requestUserDetails();
            }
        });

        securePrefs.putBoolean("3.13.10_isJudge", true);

        ToastLog.toastShortRes(VoiceServiceActivity.this, R.string.service_plan_order_success);
        if (!isFinishing()) {
            finish();
        }
    }

}
