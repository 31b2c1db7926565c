/*
 * Fills an inflated payment sheet from a PayBean and a raw coupon list. The sheet covers the plan
 * name and price, an optional points deduction, a coupon picker, a countdown for the coupon ending
 * soonest, and the payment and agreement buttons. setPayData stores both inputs and runs bindData.
 * bindData also builds the CouponAdapter, which recomputes the payable total whenever a row is
 * bound. The payAmount string is shared state: the points toggle, setupCoupons and the adapter all
 * read it. Totals, toggles and payment choices go out through OnPayViewClickListener, so the
 * listener must be set before setPayData.
 */
package com.brivaro.doorbell.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.brivaro.doorbell.bean.CouponListBean;
import com.brivaro.doorbell.bean.PayBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.ServiceAgreementActivity;

import listener.OnPayViewClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.wifi.NetworkUtils;

import app.util.StringUtils2;
import app.util.Prefs;
import app.util.EventTrackingManager;
import app.log.ToastLog;

public class PayViewGroup extends LinearLayout {
    View rootView;
    TextView planNameView;
    TextView planLimitTimeView;
    TextView planMinusView;
    TextView receiptAmountView;
    TextView jfHintView;
    RelativeLayout jfLayout;
    RelativeLayout minusLayout;
    ImageView payCheckIcon;
    LinearLayout wechatPayButton;
    LinearLayout aliPayButton;
    TextView userPayButton;
    TextView autoPayText;
    LinearLayout receiptHintLayout;
    LinearLayout payDetailsLayout;
    RelativeLayout rootLayout;
    TextView titleText;
    RelativeLayout couponLayout;
    LinearLayout payWayTitleLayout;
    RecyclerView couponRecycler;
    CheckBox agreeCheckBox;
    ImageView arrowIcon;
    /**
     * Base amount before any coupon: the plan price, or the points-reduced receipt amount while
     * the points toggle is on. It is parsed with Double.parseDouble in several places, so after
     * bindData it must hold a numeric string.
     */
    private String payAmount = "";
    /**
     * Written by the WeChat and Alipay click handlers just before onPayClick reads it; the
     * constructor starts it at alipayMode.
     */
    private int selectedPayWay;
    private OnPayViewClickListener payClickListener;
    private PayBean payBean;
    /**
     * Raw list whose elements are cast to CouponListBean.ListBean; the same reference is handed to
     * CouponAdapter, so both see the same items.
     */
    private List coupons;
    private CouponAdapter couponAdapter;
    private CouponListBean.ListBean selectedCoupon;
    /**
     * True while the points deduction is applied; bindData turns it on for non-renewal plans with
     * points, and payCheckIcon clicks flip it.
     */
    boolean receiptSelected = false;
    private final Object countdownLock = new Object();
    /**
     * Guarded by countdownLock and never set back to false, so a later bindData for another coupon
     * does not start a second ticking runnable on this view.
     */
    private boolean countdownStarted = false;
    /**
     * onPayClick maps weixinMode to "weixinpay" and every other value to "alipay".
     */
    private final int alipayMode = 0, weixinMode = 1;


    /**
     * Runs initViews here so every child view field is filled before any setter or bindData call
     * reaches it.
     */
    public PayViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        selectedPayWay = alipayMode;
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * super.onMeasure must run first: measureChildrenHeight measures children against
     * getMeasuredWidth(), which is only set by that call.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = 0;
        //父容器传过来的宽度方向上的模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //父容器传过来的宽度值
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //父容器传过来的高度方向上的模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //父容器传过来的高度值
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int suggestedWidth = getSuggestedMinimumWidth();
        int suggestedHeight = getSuggestedMinimumHeight();

        if (heightMode == MeasureSpec.AT_MOST) { // 为wrap_content时，按子控件内容计算高度，但不超过父容器给定的值
            measureHeight = Math.min(measureChildrenHeight(), height);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            //为未指定尺寸时，height的值为0，也必须按子控件内容计算。
            measureHeight = measureChildrenHeight();
        } else {
            // Only EXACTLY reaches this branch, and resolveSizeAndState then returns the spec size
            // whatever suggestedHeight is.
            measureHeight = suggestedHeight;
        }

        // Report our final dimensions.
        int resolvedWidth = resolveSizeAndState(suggestedWidth,
                widthMeasureSpec, 0);
        // For AT_MOST the height is already clamped to the spec, e.g. children 900 with a 700
        // limit gives 700; for UNSPECIFIED the children sum passes through unchanged.
        int resolvedHeight = resolveSizeAndState(measureHeight,
                heightMeasureSpec, 0);
        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    /**
     * Re-measures each child at this view's measured width exactly and with unbounded height,
     * overwriting the measurement from super.onMeasure. It sums the heights, adds top and bottom
     * padding and ignores child margins: children of 300 and 200 with 16 padding on each side give
     * 532.
     */
    private int measureChildrenHeight() {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children add nothing, but INVISIBLE ones still count toward the height.
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Measure the child.
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += child.getMeasuredHeight();
        }
        height = height + getPaddingTop() + getPaddingBottom();
        return height;
    }

    /**
     * The checkbox state is later passed as the second argument of onPaymentMethodChosen by pay.
     */
    public void checkAgreement() {
        agreeCheckBox.setChecked(true);
    }

    /**
     * coupons must be non-null, because its size is read before the payBean null check. A null
     * payBean hides the whole view instead of binding.
     */
    public void bindData() {
        ToastLog.logDebug("优惠券:", "=====" + coupons.size());
        // Only this soonest-ending unexpired coupon drives the countdown title; null means every
        // coupon is expired or has no end date.
        selectedCoupon =findLatestCoupon(coupons);
        if (payBean != null) {
            // 判断是否有未过期的优惠券
            if (selectedCoupon != null) {
                // 仅当优惠券未过期时显示支付方式区域
                if (!payDetailsLayout.isShown()) {
                    // The title row is shown only while the detail panel is off screen, matching
                    // the receiptHintLayout toggle, which hides it when details open.
                    payWayTitleLayout.setVisibility(VISIBLE);
                }
                // 启动优惠券过期倒计时
                startExpiryCountdown(selectedCoupon);
            }

            // Renewal plans hide the points row and the WeChat button and show the auto-pay
            // agreement link; other plans show WeChat only when Prefs.isOpenWeixinPay() is true.
            if (payBean.isContinue()) {
                jfLayout.setVisibility(View.GONE);
                wechatPayButton.setVisibility(GONE);
                autoPayText.setVisibility(View.VISIBLE);
            } else {
                jfLayout.setVisibility(View.VISIBLE);
                wechatPayButton.setVisibility(Prefs.isOpenWeixinPay() ? VISIBLE : GONE);
                autoPayText.setVisibility(View.GONE);
            }

            planNameView.setText(payBean.getTitle() + StringUtils.getString(R.string.paid_plan));
            planLimitTimeView.setText(payBean.getLimitTime());

            payAmount = payBean.getPayCount();
            // Both strings must parse as BigDecimal. The difference is turned into a double for
            // display, so totals "30.00" and "25.50" give 4.5 and the row shows "-¥4.5".
            double postion = Double.parseDouble(new BigDecimal(payBean.getTotalCount()).subtract(new BigDecimal(payBean.getPayCount())).toString());
            // A difference of zero or less hides the discount row.
            if (postion <= 0) {
                minusLayout.setVisibility(View.GONE);
            } else {
                planMinusView.setText("-\u00A5" + (postion));
            }

            // Starts with the plan price; the points branch below and setupCoupons may overwrite
            // this text.
            receiptAmountView.setText("\u00A5" + (payAmount));
            if (payBean.getBean() != null) {
                // A positive points amount enables the points toggle. For non-renewal plans it
                // starts checked: payAmount switches to the receipt amount and the listener hears
                // onSwitchChanged(true) at once.
                if (payBean.getBean().getPointsAmount() > 0) {
                    jfHintView.setText(StringUtils2.format(getContext().getString(R.string.paid_pay_ji), String.valueOf(payBean.getBean().getMaxUsablePoints()), String.valueOf(payBean.getBean().getPointsAmount())));
                    payCheckIcon.setVisibility(VISIBLE);
                    if (!payBean.isContinue()) {
                        payCheckIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_alarm_checkbox_press));
                        payAmount = payBean.getBean().getReceiptAmount();
                        receiptAmountView.setText("\u00A5" + (payAmount));
                        receiptSelected = true;
                        payClickListener.onSwitchChanged(true, payBean.getType());
                    }
                } else {
                    jfHintView.setText(getContext().getString(R.string.paid_pay_ji_failed));
                    payCheckIcon.setVisibility(GONE);
                }
            } else {
                jfLayout.setVisibility(GONE);
                jfHintView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payClickListener.showPopupTip();
                    }
                });
            }
            // The coupon list is built only for non-renewal plans, from payAmount as left after
            // the points decision.
            if (!payBean.isContinue()) {
                setupCoupons(Double.parseDouble(payAmount));
            }
            // Each tap switches payAmount between receiptAmount and payCount. It then pushes the
            // new value into the adapter, whose rebind recomputes each coupon's deduction and
            // reports the new total.
            payCheckIcon.setOnClickListener(new OnClickListener() {
                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void onClick(View v) {
                    receiptSelected = !receiptSelected;
                    if (receiptSelected) {
                        payCheckIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_alarm_checkbox_press));
                        payAmount = payBean.getBean().getReceiptAmount();
                        receiptAmountView.setText("\u00A5" + (payAmount));
                    } else {
                        payCheckIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_alarm_checkbox));
                        payAmount = payBean.getPayCount();
                        receiptAmountView.setText("\u00A5" + (payAmount));
                    }
                    couponAdapter.setAmount(Double.parseDouble(payAmount));
                    payClickListener.onSwitchChanged(receiptSelected, payBean.getType());
                }
            });
            // Types 0, 1 and 2 pick the agreement label; any other type keeps the layout's text.
            // userPayButton's click handler later maps this label back to a protocol.
            switch (payBean.getType()) {
                case 0:
                    userPayButton.setText(getContext().getString(R.string.auto_pay_user_cloud));
                    break;
                case 1:
                    userPayButton.setText(getContext().getString(R.string.auto_pay_user_voice));
                    break;
                case 2:
                    userPayButton.setText(getContext().getString(R.string.auto_pay_user_video));
                    break;
            }
            // Tracking runs before onPayClick's network check, so taps are recorded even when
            // offline and no payment starts.
            wechatPayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPayWay = weixinMode;
                    setTrack("weixinpay");
                    onPayClick();
                }
            });
            aliPayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPayWay = alipayMode;
                    setTrack("alipay");
                    EventTrackingManager.getInstance(getContext()).trackEvent("032", "03", "rtc","");
                    onPayClick();
                }
            });
            autoPayText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ServiceAgreementActivity.class);
                    intent.setPackage(getContext().getPackageName());
                    String protocol = "auto_pay_for_vip";
                    intent.putExtra("protocol_type", protocol);
                    getContext().startActivity(intent);
                }
            });
            // The protocol comes from the button's current text. Type 1 opens the reminder
            // agreement, type 0 the cloud one, and type 2 or any unmatched label falls through to
            // the rtc one.
            userPayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ServiceAgreementActivity.class);
                    intent.setPackage(getContext().getPackageName());
                    String protocol;
                    if (getContext().getString(R.string.auto_pay_user_voice).equals(userPayButton.getText().toString())) {
                        protocol = "reminder_service_agreement_h5";
                    } else if (getContext().getString(R.string.auto_pay_user_cloud).equals(userPayButton.getText().toString())) {
                        protocol = "cloud_service_agreement_h5";
                    } else if (getContext().getString(R.string.voip_phone_protorl).equals(userPayButton.getText().toString())) {
                        protocol = "cloud_service_agreement_h5";
                    } else {
                        protocol = "rtc_service_agreement_h5";
                    }
                    intent.putExtra("protocol_type", protocol);
                    getContext().startActivity(intent);
                }
            });
            invalidate();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The agreement checkbox state is passed along with the plan type and renewal flag rather than
     * checked here.
     */
    private void pay(String payType) {
        payClickListener.onPaymentMethodChosen(payType, agreeCheckBox.isChecked(), payBean.getType(), payBean.isContinue());
    }

    /**
     * Worked total: payAmount 100 and a first-coupon reduction of 0.8 give sub 20, hj 20.00 and a
     * receipt of "80.00".
     */
    private void setupCoupons(double payAmount) {
        couponAdapter = new CouponAdapter(coupons);
        couponAdapter.setAmount(payAmount);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponRecycler.setLayoutManager(layoutManager);
        couponRecycler.setAdapter(couponAdapter);
        // With an empty list the coupon section is not shown, no onCouponSelected call is made and
        // the receipt keeps payAmount.
        if (coupons.size() > 0) {
            couponLayout.setVisibility(VISIBLE);
            // Preselecting row 0 makes its first bind draw it as checked and report the same total
            // again.
            couponAdapter.setSelectedPosition(0);
            // Uses the double parameter here but the payAmount field below; bindData passes the
            // parsed field, so both hold the same value.
            double sub = payAmount * (1 - ((CouponListBean.ListBean) coupons.get(0)).getReduction());
            // The "#.00" pattern rounds half-even and writes values under 1 without a leading
            // zero, e.g. 0.5 becomes ".50". That is why a "0" is prepended further down.
            DecimalFormat df = new DecimalFormat("#.00");
            double hj = Double.parseDouble(df.format(sub));
            String receiptAmount = df.format(Double.parseDouble(df.format(Double.parseDouble(this.payAmount))) - hj);
            if (receiptAmount.startsWith(".")) {
                receiptAmount = "0." + receiptAmount.substring(1);
            }
            receiptAmountView.setText("\u00A5" + (receiptAmount));
            // Reports the first coupon's id and total; later adapter binds report again through
            // the same callback.
            payClickListener.onCouponSelected(((CouponListBean.ListBean) coupons.get(0)).getId(), receiptAmount);
        }
    }


    // 遍历list获取未过期且最早到期的优惠券
    public static CouponListBean.ListBean findLatestCoupon(List list) {
        // Null or empty input returns null, which bindData treats as having no live coupon.
        if (list == null || list.isEmpty()){
            return null;
        }
        // Holds the coupon with the earliest end date seen so far.
        CouponListBean.ListBean latestCoupon = null;
        LocalDate latestDate = null;
        LocalDate now = LocalDate.now(); // 获取当前日期
        for (CouponListBean.ListBean coupon : (List<CouponListBean.ListBean>) list) {
            if (coupon != null && coupon.getEndDate() != null) {
                // End dates must be ISO yyyy-MM-dd; any other format throws
                // DateTimeParseException, which is not caught here and propagates to the caller.
                LocalDate currentDate = LocalDate.parse(coupon.getEndDate());
                // 跳过已过期的优惠券（过期日期在今天之前）
                if (currentDate.isBefore(now)) {
                    continue;
                }
                // A coupon ending today is kept because isBefore(now) is false. The strict
                // comparison keeps the first of several coupons sharing the earliest date.
                if (latestDate == null || currentDate.isBefore(latestDate)) {
                    latestCoupon = coupon;
                    latestDate = currentDate;
                }
            }
        }
        return latestCoupon;
    }

    // 启动过期倒计时（每秒更新）
    private void startExpiryCountdown(CouponListBean.ListBean selectedCoupon) {
        // Without a coupon there is nothing to count toward, so the title is left untouched.
        if (selectedCoupon == null) {
            Log.e("getCutDownTime", "couponListBean is null");
            return;
        }

        try {
            // 获取过期时间字符串
            String endDateStr = selectedCoupon.getEndDate();
            if (endDateStr == null || endDateStr.isEmpty()) {
                Log.e("getCutDownTime", "Expire time is null or empty");
                return;
            }

            // 解析目标时间（使用系统默认时区）
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The end date has no time part, so expiry is the last second of that day in the
            // device's default time zone.
            Date targetDate = sdf.parse(endDateStr+" 23:59:59");
            if (targetDate == null) {
                Log.e("getCutDownTime", "Failed to parse expire time");
                return;
            }

            // 计算初始时间差（毫秒）
            long currentTime = System.currentTimeMillis();
            // Milliseconds left; e.g. two hours before that last second this is 7,200,000.
            long diff = targetDate.getTime() - currentTime;

            // 检查是否已过期
            if (diff <= 0) {
                titleText.setText("已过期");
                return;
            }

            // Ignored after the first successful start; see startCountdown.
            startCountdown(diff);

        } catch (Exception e) {
            // Parse failures and any other exception are only logged and the title keeps its
            // previous text.
            Log.e("getCutDownTime", "Error occurred: " + e.getMessage(), e);
        }
    }
    // 启动倒计时（线程安全，只启动一次）
    private void startCountdown(long initialDiff) {
        // The lock makes the started check and set atomic, so concurrent callers cannot both start
        // a ticking runnable.
        synchronized (countdownLock) {
            if (countdownStarted) {
                return; // 倒计时已启动
            }
            countdownStarted = true;
            // Posted through the view: once the view leaves its window (the screen closes), the
            // next tick waits in the view's own queue rather than the main looper's.
            post(new Runnable() {
                // Owned by the runnable and reduced by 1000 per run instead of re-reading the
                // clock.
                long remaining = initialDiff;

                @Override
                public void run() {
                    // Worked run: 2500 shows 00:00:02, then 1500 shows 00:00:01, then 500 shows
                    // 00:00:00, and at -500 the title switches to expired and rescheduling stops.
                    if (remaining > 0) {
                        updateCountdownText(remaining);
                        remaining -= 1000;
                        postDelayed(this, 1000); // 每秒更新
                    } else {
                        titleText.setText("已过期");
                    }
                }
            });
        }
    }

    private void updateCountdownText(long remainingTime) {
        // TimeUnit conversions round down and the modulo keeps each field in range: 90,061,000 ms
        // becomes "1天 01:01:01".
        long days = TimeUnit.MILLISECONDS.toDays(remainingTime);
        long hours = TimeUnit.MILLISECONDS.toHours(remainingTime) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingTime) % 60;

        // If selectedCoupon is null the tick leaves the title unchanged but the runnable still
        // reschedules itself.
        if (selectedCoupon != null){
            // Kept as a double, so 0.8 displays as "8.0", unlike the adapter label, which strips
            // trailing zeros.
            double discount = selectedCoupon.getReduction() * 10; // 折扣折算成折数
            String countdownText = String.format(Locale.getDefault(),
                    "%d天 %02d:%02d:%02d",
                    days, hours, minutes, seconds);
            titleText.setText(StringUtils2.format(StringUtils.getString(R.string.coupon_coat),String.valueOf(discount),countdownText));
        }
    }

    private void initViews() {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the layout's root becomes a child of this LinearLayout and
            // inflate returns this view, from which all lookups run.
            rootView = inflater.inflate(R.layout.paid_pay_way_pop_layout, this, true);
            planNameView = rootView.findViewById(R.id.tv_plan_name);
            planLimitTimeView = rootView.findViewById(R.id.tv_plan_limit_time);
            planMinusView = rootView.findViewById(R.id.tv_plan_minus);
            receiptAmountView = rootView.findViewById(R.id.tv_plan_receipt_mount);
            jfHintView = rootView.findViewById(R.id.tv_jf_hint);
            jfLayout = rootView.findViewById(R.id.rel_jf);
            minusLayout = rootView.findViewById(R.id.rel_minus);
            payCheckIcon = rootView.findViewById(R.id.cb_paid_pay);
            wechatPayButton = rootView.findViewById(R.id.icloud_wechat_pay_btn);
            aliPayButton = rootView.findViewById(R.id.icloud_ali_pay_btn);
            userPayButton = rootView.findViewById(R.id.tv_user_pay);
            autoPayText = rootView.findViewById(R.id.tv_auto_pay);
            payDetailsLayout = rootView.findViewById(R.id.rel_pay_details);
            rootLayout = rootView.findViewById(R.id.rel_root);
            agreeCheckBox = rootView.findViewById(R.id.cb_agree);
            arrowIcon = rootView.findViewById(R.id.iv_arrow);
            payWayTitleLayout = rootView.findViewById(R.id.rel_pay_way_title);
            titleText = rootView.findViewById(R.id.tv_title);
            couponRecycler = rootView.findViewById(R.id.rv_coupon);
            couponLayout = rootView.findViewById(R.id.rel_coupon);
            receiptHintLayout = rootView.findViewById(R.id.tv_plan_receipt_mount_hint);
            // Toggles the detail panel and tells the listener to show the mask exactly when the
            // panel is being opened.
            receiptHintLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payClickListener == null) {
                        return;
                    }
                    // isShown is false whenever any ancestor is hidden or the view is detached, so
                    // in that state a tap opens the panel.
                    boolean isOpen = payDetailsLayout.isShown();
                    payClickListener.setMaskVisible(!isOpen);
                    if (isOpen) {
                        // 仅当优惠券未过期时显示支付方式区域
                        if (PayViewGroup.findLatestCoupon(coupons) != null) {
                            payWayTitleLayout.setVisibility(VISIBLE);
                        }
                        arrowIcon.setImageResource(R.mipmap.blue_up);
                        payDetailsLayout.setVisibility(View.GONE);
                    } else {
                        payWayTitleLayout.setVisibility(GONE);
                        arrowIcon.setImageResource(R.mipmap.blue_down);
                        payDetailsLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Unlike the toggle, this leaves payWayTitleLayout as it is and does not call setMaskVisible.
     */
    public void collapsePayWay() {
        arrowIcon.setImageResource(R.mipmap.blue_up);
        payDetailsLayout.setVisibility(View.GONE);
    }

    public void setOnPayViewClickListener(OnPayViewClickListener listener) {
        this.payClickListener = listener;
    }

    /**
     * Call after setOnPayViewClickListener, because bindData may call the listener immediately;
     * the list must be non-null.
     */
    public void setPayData(PayBean bean, List list) {
        this.payBean = bean;
        this.coupons = list;
        bindData();
    }

    /**
     * Draws one row per coupon with its deduction and check mark. Each bind recomputes totals from
     * the outer payAmount and reports them through the outer listener. selectedPosition -1 means
     * no coupon is chosen.
     */
    private class CouponAdapter extends RecyclerView.Adapter {
        private List coupons;
        private double amount;
        private int selectedPosition = -1;

        public CouponAdapter(List list) {
            this.coupons = list;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @NonNull

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflaterSource = LayoutInflater.from(getContext());
            View v = inflaterSource.inflate(R.layout.item_coupon_pay_layout, parent, false);
            return new CouponViewHolder(v);
        }

        /**
         * Rebinds every visible row, so totals and callbacks follow the new amount.
         */
        private void setAmount(double amount) {
            this.amount = amount;
            notifyDataSetChanged();
        }

        /**
         * Worked row: amount 100 and reduction 0.8 give a deduction of 20.00 shown as "-20.00",
         * and when the row is selected the receipt is 80.00.
         */
        @SuppressLint("DefaultLocale")
        public void bindCoupon(CouponViewHolder holder, int position) {
            CouponListBean.ListBean coupon = (CouponListBean.ListBean) coupons.get(position);
            // BigDecimal.valueOf avoids binary noise, and stripping zeros turns 0.8 × 10 into "8"
            // and 0.85 × 10 into "8.5".
            BigDecimal zhekou = BigDecimal.valueOf(coupon.getReduction()).multiply(BigDecimal.TEN);
            holder.couponText.setText(StringUtils2.format(getContext().getString(R.string.coupon_pay), zhekou.stripTrailingZeros().toPlainString()));

           // The deduction uses the adapter's amount, while the total at payAmountView uses the
           // outer payAmount string. setupCoupons and the points toggle update both together.
           BigDecimal of = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
            BigDecimal reduce = BigDecimal.valueOf(coupon.getReduction());
            BigDecimal one = BigDecimal.ONE;
            BigDecimal subtract = one.subtract(reduce);
            BigDecimal sub = of.multiply(subtract).setScale(2, RoundingMode.HALF_UP);
            // 明细支付金额：减优惠券金额
            BigDecimal payAmountView = BigDecimal.valueOf(Double.parseDouble(payAmount)).setScale(2, RoundingMode.HALF_UP);
            if (selectedPosition == position) {
                holder.checkIcon.setImageResource(R.drawable.icon_alarm_checkbox_press);
            } else {
                holder.checkIcon.setImageResource(R.drawable.ic_alarm_checkbox);
            }
            holder.payText.setText("-" + sub.toPlainString());


            // With nothing selected, every bound row resets the receipt to the undiscounted amount
            // and reports an empty coupon id.
            if (selectedPosition == -1) {
                receiptAmountView.setText("\u00A5" + (payAmountView.toPlainString()));
                payClickListener.onCouponSelected("", payAmountView.toPlainString());
            } else if (selectedPosition == position) {
                BigDecimal hj = payAmountView.subtract(sub).setScale(2, RoundingMode.HALF_UP);
                receiptAmountView.setText("\u00A5" + (hj.toPlainString()));
                payClickListener.onCouponSelected(coupon.getId(), (hj.toPlainString()));
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected row clears the choice; tapping another selects it.
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindCoupon((CouponViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // The list must be non-null, otherwise this throws.
            return coupons.size();
        }

        private class CouponViewHolder extends RecyclerView.ViewHolder {
            private TextView couponText;
            private TextView payText;
            private ImageView checkIcon;

            public CouponViewHolder(@NonNull View itemView) {
                super(itemView);
                couponText = itemView.findViewById(R.id.tv_coupon_pay);
                payText = itemView.findViewById(R.id.tv_pay);
                checkIcon = itemView.findViewById(R.id.cb_coupon_pay);
            }
        }
    }

    /**
     * Offline, the call only shows a toast and the listener is never told about the payment.
     */
    public void onPayClick() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastLog.toastShortText(getContext(), getContext().getString(R.string.network_error));
            return;
        }
        if (selectedPayWay == weixinMode) {
            pay("weixinpay");
        } else {
            pay("alipay");
        }
    }

    /**
     * Type 1 tracks as "voicecall", type 2 as "rtc", and every other type, including 0, as
     * "cloudstorage"; payBean must already be set.
     */
    private void setTrack(String trackName) {
        String track = "cloudstorage";
        switch (payBean.getType()) {
            case 1:
                track = "voicecall";
                break;
            case 2:
                track = "rtc";
                break;
        }
        EventTrackingManager.getInstance(getContext()).trackEvent("032", "03", track, trackName);
    }
}
