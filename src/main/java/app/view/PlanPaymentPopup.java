/*
 * Drives a full-screen payment popup for a service plan: the host sets the plan and listeners,
 * then show() fills in the amounts, coupon, points deduction and pay rows. It recomputes the
 * payable amount whenever the coupon or points choice changes. Fields carry state across calls:
 * couponAmount arrives through updateCoupon, receiptAmount and exchangeRate come from
 * refreshIntegralDeduction, and the checkbox's selected flag picks which base amount
 * resetPayAmount2 reduces. Clicks go through OptionClickListener to coupon selection, points
 * toggling, the agreement or help screens, or startPay, which checks the network and the WeChat
 * install before handing a channel name to the PayCallback. setServicePlan and the listeners must
 * be called before show, because initPopView and the click paths use them without null checks.
 */
package app.view;

import listener.PaymentCallback;
import listener.SelectionListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.doorbell.util.DoorbellUtils;

import app.log.ToastLog;

import app.util.DateUtils;
import app.util.EmptyChecker;
import app.util.AppHolder;
import app.util.PopupManager;
import app.util.Prefs;
import app.util.ShareHelper;
import app.util.StringUtils2;

import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.brivaro.doorbell.bean.IntegralDeductionInfoBean;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean.ServicePlansBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.ServiceAgreementActivity;
import com.brivaro.doorbell.ui.activity.voice_tel_service.VoiceTelServiceActivity;

import listener.PayCallback;

import app.db3.PersonalDataService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.wifi.NetworkUtils;

public class PlanPaymentPopup {
    final private String TAG = "PlanPaymentPop";
    private final Activity activity;
    private final View anchorView;
    /**
     * Built once by the constructor; dismiss(true) sets it to null, after which show does nothing.
     */
    private PopupWindow popupWindow = null;
    private ServicePlansBean servicePlan;

    /**
     * Channel codes held in payType; startPay sends "weixinpay" for WECHAT_TYPE and "alipay" for
     * anything else.
     */
    private final int ALIPAY_TYPE = 0;
    private final int WECHAT_TYPE = 1;
    private PayCallback couponSelector;
    private SelectionListener selectionListener;
    private PaymentCallback payCallback;
    private int payType = ALIPAY_TYPE;
    /**
     * Base amount taken from the points info and reduced by the coupon when the points checkbox is
     * selected; it stays "0" if no points info was given, and it must be numeric because it is
     * parsed with Double.parseDouble.
     */
    private String receiptAmount = "0";
    /**
     * Coupon discount as a numeric string, set by updateCoupon and subtracted in resetPayAmount2;
     * a non-numeric value throws NumberFormatException there.
     */
    private String couponAmount = "0";
    //兑换比例
    private int exchangeRate = 0;

    private TextView discountCouponText;
    private RelativeLayout discountCouponParent;
    private TextView receiptAmountText;
    private ImageView closeImage;
    private RelativeLayout aliPayParent;
    private RelativeLayout wechatPayParent;
    private TextView planChooseText;
    private TextView planDateText;
    private TextView totalAmountText;

    /**
     * Parses today's date and also formats the expiry date, so both use the yyyy-MM-dd pattern.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    //积分抵扣相关
    private TextView integralDeductionText;
    private RelativeLayout integralDeductionParent;
    private TextView integralProtocolText;
    private ImageView integralHelpImage;
    /**
     * The code toggles and reads its selected flag, not its checked state, as the points choice.
     */
    private CheckBox integralCheckBox;
    private IntegralDeductionInfoBean.DataBean integralInfo;

    /**
     * Builds the window at once, but views are looked up only on show, so calling updateCoupon
     * before the first show would touch null view fields.
     */
    public PlanPaymentPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.initPopup();
    }

    /**
     * Opens only when the window exists and is not already showing; a call while it is visible
     * still stores the new info and callback but redraws nothing. Each opening looks up the views
     * again, rebinds the listeners and recomputes the amounts from stored state.
     */
    public void show(IntegralDeductionInfoBean.DataBean info, PaymentCallback payCallback) {
        this.payCallback = payCallback;
        this.integralInfo = info;

        if (popupWindow != null && !popupWindow.isShowing()) {
            // The size is MATCH_PARENT and the position is the window origin, so the popup covers
            // the whole window.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            initPopView();
            DoorbellUtils.setBackgroundAlpha(activity, true);
        }
    }

    /**
     * Only the constructor calls this, while popupWindow is still null, so the first branch is the
     * one that builds the window.
     */
    private void initPopup() {
        View popView = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.pop_plan_pay_layout, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
            popupWindow.setAnimationStyle(R.style.mupopwindow_anim_style);
            // Focusable and outside-touchable with a background drawable, so back presses and
            // outside touches close the window, which fires the dismiss listener.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            DoorbellUtils.setBackgroundAlpha(activity, false);
        }
        // Restores the activity's background alpha however the window closes, including outside
        // touches that never pass through dismiss().
        popupWindow.setOnDismissListener(() -> DoorbellUtils.setBackgroundAlpha(activity, false));
    }

    private void initPopView() {
        ToastLog.logInfo(TAG, " initPopView start... ");
        discountCouponText = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.tv_discount_coupon_parent);
        discountCouponParent = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.rl_discount_coupon_parent);
        receiptAmountText = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.tv_receipt_amount);
        totalAmountText = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.tv_total_amount);
        closeImage = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.iv_close_pop_window);
        aliPayParent = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.rl_ali_pay_parent);
        wechatPayParent = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.rl_wechat_pay_parent);
        planChooseText = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.tv_tc_pop_choose);
        planDateText = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.tv_tc_date);

        integralDeductionParent = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.rl_integral_deduction_pay_parent);
        integralDeductionText = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.tv_integral_deduction_pay);
        integralCheckBox = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.cb_integral_deduction_pay);
        integralProtocolText = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.tv_integral_pay_protocol);
        integralHelpImage = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.iv_integral_deduction_help);

        // The WeChat row is shown only when the stored preference enables it.
        wechatPayParent.setVisibility(Prefs.isOpenWeixinPay() ? View.VISIBLE : View.GONE);
        // couponAmount must be a numeric string to be shown. Decimals such as "5.5" are accepted.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(couponAmount) && Double.parseDouble(couponAmount) > 0) {
            discountCouponText.setText("-¥" + couponAmount);
        } else {
            discountCouponText.setText("");
        }

        closeImage.setOnClickListener(new OptionClickListener());
        aliPayParent.setOnClickListener(new OptionClickListener());
        wechatPayParent.setOnClickListener(new OptionClickListener());
        discountCouponParent.setOnClickListener(new OptionClickListener());
        integralDeductionParent.setOnClickListener(new OptionClickListener());
        integralProtocolText.setOnClickListener(new OptionClickListener());
        integralHelpImage.setOnClickListener(new OptionClickListener());

        // If the plan has no receipt amount, the text keeps whatever it showed before.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(servicePlan.getUserReceiptAmount())) {
            receiptAmountText.setText("¥" + servicePlan.getUserReceiptAmount());
        } else {
            ToastLog.logDebug(TAG, " actualReceiptAmount is null... ");
        }

        // The term and expiry lines are filled only when the plan has a total amount.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(servicePlan.getUserTotalAmount())) {
            totalAmountText.setVisibility(View.VISIBLE);
            totalAmountText.setText(servicePlan.getUserTotalAmount());
            // 中划线
            totalAmountText.setPaintFlags(totalAmountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The label, the call limit and the hint are joined directly; for example, unit
            // "month", length 6 and call limit 30 give the half-year label, then 30, then the
            // per-month hint.
            planChooseText.setText(describePlanTerm(servicePlan.getLengthUnit(), servicePlan.getLength())
                    + servicePlan.getCallLimit() + activity.getString(R.string.item_voice_tc_month_hint));
            // Expiry is counted forward from today's date by the plan's unit and length.
            planDateText.setText(StringUtils2.format(activity.getString(R.string.voice_service_last_time),
                    calculateExpireDate(DateUtils.getInstance().today(), servicePlan.getLengthUnit(), servicePlan.getLength())));
        } else {
            totalAmountText.setVisibility(View.INVISIBLE);
            ToastLog.logDebug(TAG, " actualTotalAmount is null hidden tv... ");
        }
        // Order matters: refreshIntegralDeduction sets receiptAmount and clears the points
        // selection before resetPayAmount2 reads them.
        refreshIntegralDeduction();
        resetPayAmount2();
    }

    /**
     * Picks a base amount and subtracts the coupon, never going below "0". With points selected
     * the base is receiptAmount from the points info; otherwise it is the plan's receipt amount.
     * Example: base "30" and coupon "5.5" give 24.5, formatted as "24.50"; base "20" and coupon
     * "25" give "0". The result is shown and passed to payCallback, which must be set.
     */
    private void resetPayAmount2() {
        ToastLog.logDebug(TAG, " resetPayAmount() userReceiptAmount: ", servicePlan.getUserReceiptAmount());
        ToastLog.logDebug(TAG, " resetPayAmount() receiptAmount: ", receiptAmount);
        ToastLog.logDebug(TAG, " resetPayAmount() strReceiptAmount: ", couponAmount);
        String strUserReceiptAmount;
        if (integralCheckBox.isSelected()) {
            if (Double.parseDouble(receiptAmount) <= Double.parseDouble(couponAmount)) {
                strUserReceiptAmount = "0";
                ToastLog.logDebug(TAG, " resetPayAmount() 11 userReceiptAmount: ", strUserReceiptAmount);
            } else {
                strUserReceiptAmount = servicePlan.getUserReceiptAmount();
                ToastLog.logDebug(TAG, " resetPayAmount() 22 userReceiptAmount: ", strUserReceiptAmount);
                // The pattern keeps two decimals with no grouping; DecimalFormat rounds half-even
                // by default, so 10.125 becomes "10.12".
                strUserReceiptAmount = new DecimalFormat("#####0.00").format((Double.parseDouble(receiptAmount) - Double.parseDouble(couponAmount)));
                ToastLog.logDebug(TAG, " resetPayAmount() 33 userReceiptAmount: ", strUserReceiptAmount);
            }
        } else if (org.apache.commons.lang3.StringUtils.isBlank(servicePlan.getUserReceiptAmount())) {
            // With no plan amount, nothing is shown or reported.
            strUserReceiptAmount = "";
        } else {
            // A coupon equal to the base also gives "0", not "0.00".
            if (Double.parseDouble(servicePlan.getUserReceiptAmount()) <= Double.parseDouble(couponAmount)) {
                strUserReceiptAmount = "0";
                ToastLog.logDebug(TAG, " resetPayAmount() 44 userReceiptAmount: ", strUserReceiptAmount);
            } else {
                strUserReceiptAmount = servicePlan.getUserReceiptAmount();
                ToastLog.logDebug(TAG, " resetPayAmount() 55 userReceiptAmount: ", strUserReceiptAmount);
                strUserReceiptAmount = new DecimalFormat("#####0.00").format((Double.parseDouble(servicePlan.getUserReceiptAmount()) - Double.parseDouble(couponAmount)));
                ToastLog.logDebug(TAG, " resetPayAmount() 66 userReceiptAmount: ", strUserReceiptAmount);
            }
        }
        ToastLog.logDebug(TAG, " resetPayAmount() userReceiptAmount: ", strUserReceiptAmount);
        // The result is empty only when the plan has no receipt amount; otherwise the listener is called.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(strUserReceiptAmount)) {
            // Unlike initPopView and updateCoupon, this writes the amount without the currency
            // sign.
            receiptAmountText.setText(strUserReceiptAmount);
            payCallback.onPayAmountChanged(strUserReceiptAmount);
        } else {
            ToastLog.logDebug(TAG, " resetPayAmount() is null... ");
        }
    }

    /**
     * With flag true the window is dropped for good: show checks for null and only the constructor
     * builds a window, so this instance cannot show again.
     */
    public void dismiss(boolean flag) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                DoorbellUtils.setBackgroundAlpha(activity, false);
            }
            if (flag) {
                popupWindow = null;
            }
        }
    }

    /**
     * This PayCallback handles both coupon selection and the final pay request, so it must be set
     * before the coupon row or a pay row is clicked.
     */
    public void setCouponSelector(PayCallback couponSelector) {
        this.couponSelector = couponSelector;
    }

    /**
     * Told of every points-selection change, including the reset in refreshIntegralDeduction.
     */
    public void setSelectionListener(SelectionListener pIntegralSwitchListener) {
        this.selectionListener = pIntegralSwitchListener;
    }

    /**
     * Must be set before show, because initPopView reads it without a null check.
     */
    public void setServicePlan(ServicePlansBean pPlan) {
        this.servicePlan = pPlan;
    }

    /**
     * 获取积分抵扣信息
     */
    public void refreshIntegralDeduction() {
        // Fills the points row from integralInfo and records receiptAmount and exchangeRate for
        // later use. When no points can be deducted, the checkbox is hidden and the text shows the
        // points and the exchange rate. Otherwise the current points come from the logged-in
        // user's stored personal-data record, or 0 if there is none. The protocol link text is set
        // even without points info.
        ToastLog.logInfo(TAG, " getIntegralDeductionData() start... ");
        boolean s = EmptyChecker.isEmpty(integralInfo);
        if (!s) {
            ToastLog.logInfo(TAG, " getIntegralDeductionData() dataBeanIntegralDeductionInfoBean: ", integralInfo.toString());
            int userTotalAmount = integralInfo.getCurrentPoints();//用户总积分
            int canMaxDeduction = integralInfo.getPointsAmount();//可以被抵扣的积分
            int deductionUpper = integralInfo.getMaxUsablePoints();//积分最大抵扣上限
            receiptAmount = integralInfo.getReceiptAmount();
            exchangeRate = integralInfo.getExchangeRate();
            String deductionFormat = "";
            // Zero or negative deductible points means the deduction cannot be used.
            if (canMaxDeduction <= 0) {
                deductionFormat = activity.getResources().getString(R.string.cloud_storage_integral_deduction_description);
                integralCheckBox.setVisibility(View.GONE);
                if (org.apache.commons.lang3.StringUtils.isNotBlank(deductionFormat)) {
                    deductionFormat = StringUtils2.format(deductionFormat,
                            String.valueOf(userTotalAmount), String.valueOf(exchangeRate));
                }
            } else {
                deductionFormat = activity.getResources().getString(R.string.voice_service_integral_deduction);
                // Looks up the stored record by the doorbell service's user name.
                TabPersonalDataInfo data = PersonalDataService.getInstance().queryByName(
                        AppHolder.getDoorBellService().getUserName());
                int curTotalPoints = 0;
                if (!EmptyChecker.isEmpty(data)) {
                    curTotalPoints = data.getRemain();//用户总积分
                }
                integralCheckBox.setVisibility(View.VISIBLE);
                if (org.apache.commons.lang3.StringUtils.isNotBlank(deductionFormat)) {
                    deductionFormat = StringUtils2.format(deductionFormat,
                            String.valueOf(curTotalPoints), String.valueOf(deductionUpper), String.valueOf(canMaxDeduction));
                }
            }
            // The listener hears false only if the box was selected, so an already clear box sends
            // no event.
            if (integralCheckBox.isSelected()) {//每次进来默认取消积分抵扣
                ToastLog.logInfo(TAG, " 默认取消 ");
                integralCheckBox.setSelected(false);
                selectionListener.onIntegralSelected(false);
            }
            // The formatted string is parsed as HTML, so markup in the resource is rendered.
            integralDeductionText.setText(Html.fromHtml(deductionFormat));
        }
        String hintText = activity.getResources().getString(R.string.voice_service_integral_deduction_protocol);
        integralProtocolText.setText(Html.fromHtml(hintText));
    }

    /**
     * Stores the chosen coupon and shows the amount the host gives; resetPayAmount2 then
     * overwrites the receipt text with its own result whenever the plan has a receipt amount. A
     * prior show is needed so the views have been looked up.
     */
    public void updateCoupon(String couponPrice, String actualReceiptAmount) {
        this.couponAmount = couponPrice;
        ToastLog.logDebug(TAG, " planPostCouponPrice() strReceiptAmount: ", couponPrice);
        discountCouponText.setText("-¥" + this.couponAmount);
        receiptAmountText.setText("¥" + actualReceiptAmount);
        resetPayAmount2();
    }

    /**
     * Flips the selected flag and reports the new state to selectionListener and to the activity,
     * which must be a VoiceTelServiceActivity or the cast throws. It does not recompute the
     * amount; the click handler calls resetPayAmount2 afterwards.
     */
    public void toggleIntegral() {
        if (integralCheckBox.isSelected()) {
            ToastLog.logDebug(TAG, " 选中状态 取消 ");
            integralCheckBox.setSelected(false);
            selectionListener.onIntegralSelected(false);
            ((VoiceTelServiceActivity) activity).setIntegralSelected(false);
        } else {
            ToastLog.logDebug(TAG, " 未选中状态 选中 ");
            integralCheckBox.setSelected(true);
            selectionListener.onIntegralSelected(true);
            ((VoiceTelServiceActivity) activity).setIntegralSelected(true);
        }
    }

    /**
     * One handler for every clickable row, dispatching on the clicked view's id.
     */
    public class OptionClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            final int vId = v.getId();
            if (vId == com.brivaro.doorbell.R.id.iv_close_pop_window) {
                dismiss(false);
                // Closing resets the channel to Alipay for the next opening and keeps the window
                // object.
                payType = ALIPAY_TYPE;
            } else if (vId == com.brivaro.doorbell.R.id.rl_ali_pay_parent) {
                payType = ALIPAY_TYPE;
                startPay();
            } else if (vId == com.brivaro.doorbell.R.id.rl_wechat_pay_parent) {
                payType = WECHAT_TYPE;
                startPay();
            } else if (vId == com.brivaro.doorbell.R.id.rl_discount_coupon_parent) {
                // planId stays null when no plan is set and is still passed on.
                String planId = null;
                //代金券领取
                if (!EmptyChecker.isEmpty(servicePlan)) {
                    planId = servicePlan.getPlanId();
                }
                couponSelector.selectCoupon(planId);
            } else if (vId == com.brivaro.doorbell.R.id.rl_integral_deduction_pay_parent) {
                // Without points info, clicks on this row do nothing.
                if (EmptyChecker.isEmpty(integralInfo)) {
                    return;
                }
                toggleIntegral();
                resetPayAmount2();
            } else if (vId == com.brivaro.doorbell.R.id.tv_integral_pay_protocol) {
                Intent i = new Intent(activity, ServiceAgreementActivity.class);
                // Restricts the intent to this app's own package.
                i.setPackage(activity.getPackageName());
                i.putExtra("protocol_type", "reminder_service_agreement_h5");
                activity.startActivity(i);
            } else if (vId == com.brivaro.doorbell.R.id.iv_integral_deduction_help) {
                // The help popup shows the exchange rate from the last refresh, or 0 if there was
                // none.
                new PopupManager(activity).setPopupAndGravity(1, 0)
                        .setAnchorView(anchorView)
                        .setIntegralValue(exchangeRate).showPopup(0, 2);
            }
        }
    }

    /**
     * Nothing is requested without a network connection. WeChat needs its client installed;
     * ShareHelper checks this, and the pay request then runs from inside that callback. Every
     * other type goes straight to Alipay.
     */
    private void startPay() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastLog.toastShortMessage(activity, activity.getString(R.string.network_error));
            return;
        }

        if (payType == WECHAT_TYPE) {
            //微信支付需要判断是否安装微信客户端
            ShareHelper.checkPlatformInstalled(Wechat.NAME, new ShareSDKCallback() {
                @Override
                public void onCallback(Object result) {
                    // The callback result is treated as a Boolean install flag.
                    onInstalledChecked((Boolean) result);
                }

                void onInstalledChecked(Boolean isInstalled) {
                    if (!isInstalled) {
                        ToastLog.toastShortRes(activity, R.string.wechat_not_installed);
                    } else {
                        ToastLog.logDebug(TAG, " 获得支付url进行支付请求 ");
                        payByChannel("weixinpay");
                    }
                }
            });
        } else {
            ToastLog.logDebug(TAG, " 获得支付url进行支付请求 ");
            payByChannel("alipay");
        }
    }

    // Requests payment through the given channel
    private void payByChannel(String pChannel) {
        // The channel is "alipay" or "weixinpay"; the PayCallback carries out the payment.
        couponSelector.requestPay(pChannel);
    }

    /**
     * For "month", terms 1, 3, 6 and 12 have their own strings, 9 reuses the string the "season"
     * unit uses, other terms from 2 to 11 use the months string, and any other term gives "".
     * "year", "season" and "day" format the term into their own string, and an unknown unit gives
     * "". pUnit must not be null, because equals is called on it.
     */
    private String describePlanTerm(String pUnit, int pTerm) {
        if (pUnit.equals("month")) {
            if (pTerm == 1) {
                return activity.getString(R.string.item_voice_tc_month);
            } else if (pTerm == 2 || pTerm == 4 || pTerm == 5 || pTerm == 7 || pTerm == 8 || pTerm == 10 || pTerm == 11) {
                return String.format(activity.getString(R.string.new_voice_month_time_tc), pTerm);
            } else if (pTerm == 3) {
                return activity.getString(R.string.new_voice_jd_tc);
            } else if (pTerm == 6) {
                return activity.getString(R.string.new_voice_half_year_tc);
            } else if (pTerm == 9) {
                return String.format(activity.getString(R.string.new_voice_jd_tc1), pTerm);
            } else if (pTerm == 12) {
                return activity.getString(R.string.new_voice_year_tc);
            } else {
                return "";
            }
        } else if (pUnit.equals("year")) {
            return String.format(activity.getString(R.string.new_voice_year_tc1), pTerm);
        } else if (pUnit.equals("season")) {
            return String.format(activity.getString(R.string.new_voice_jd_tc1), pTerm);
        } else if (pUnit.equals("day")) {
            return String.format(activity.getString(R.string.new_voice_day_tc), pTerm);
        } else {
            return "";
        }
    }

    /**
     * Calendar clamps to the last day of the month, so adding one month to the 31st of a month
     * followed by a 30-day month gives the 30th. A null pUnit matches no branch, because each
     * comparison calls equals on the literal.
     */
    private String calculateExpireDate(String today, String pUnit, int pTerm) {
        String dataStr = "";
        try {
            // today comes from DateUtils and must match the yyyy-MM-dd pattern to parse.
            Date date = dateFormat.parse(today);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // "season" adds three months per term, matching the term label that shows pTerm as
            // seasons. An unknown unit adds nothing, so the date shown is today. A parse failure
            // returns "".
            if ("month".equals(pUnit)) {
                calendar.add(Calendar.MONTH, pTerm);
            } else if ("season".equals(pUnit)) {
                calendar.add(Calendar.MONTH, pTerm * 3);
            } else if ("year".equals(pUnit)) {
                calendar.add(Calendar.YEAR, pTerm);
            } else if ("day".equals(pUnit)) {
                calendar.add(Calendar.DAY_OF_MONTH, pTerm);
            }
            dataStr = dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

}
