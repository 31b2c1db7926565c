/*
 * Screen for entering a discount code and viewing its rule page. initView attaches a new presenter
 * and asks it for the custom value named discount_h5_view in the device language. onSuccess keeps
 * the returned rule page URL, which the help button later opens in the in-app web activity. The
 * submit button only checks the input field locally and shows a toast, and click handling relies
 * on the ButterKnife binding made in onCreate.
 */
package com.brivaro.doorbell.ui.activity.discountcoupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.common.CustomValueObjBean;

import org.apache.commons.lang3.StringUtils;

import app.util.ServerConfig;
import app.util.EmptyChecker;
import app.util.DeviceToolsHelper;

import contract.DiscountCouponView;

import app.log.ToastLog;

import presenter.DiscountCouponPresenter;

public class DiscountCouponActivity extends BaseMvpActivity<DiscountCouponPresenter> implements DiscountCouponView {

    private final String simpleName = DiscountCouponActivity.class.getSimpleName();

    @BindView(R.id.top_bar_left_back)
    TextView topBarLeftBack;
    @BindView(R.id.top_bar_middle_title)
    TextView topBarMiddleTitle;
    @BindView(R.id.top_bar_right_help)
    TextView topBarRightHelp;
    @BindView(R.id.top_bar_parent)
    ConstraintLayout topBarParent;
    @BindView(R.id.et_write_discount_coupon)
    EditText etWriteDiscountCoupon;
    @BindView(R.id.submit_discount_coupon)
    Button submitDiscountCoupon;
    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Null until onSuccess receives a CustomValueObjBean; while it is null or empty, the help
     * button only shows a no-rule hint.
     */
    private String couponH5Url; // H5 rule page URL

    /**
     * Text watcher whose three callbacks do nothing, so edits to the field trigger no work.
     */
    private static class NoOpTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.discount_coupon_layout;
    }

    @Override
    public void initView() {
        presenter = new DiscountCouponPresenter();
        presenter.attachView(this);

        topBarRightHelp.setVisibility(View.VISIBLE);
        etWriteDiscountCoupon.addTextChangedListener(new NoOpTextWatcher());

        // An empty language or "zh" is sent as "cn"; any other code, for example "en", is passed
        // on unchanged.
        String lang = DeviceToolsHelper.getLanguage(this);
        // An empty or Chinese language falls back to "cn".
        if (!StringUtils.isNotBlank(lang) || lang.equals("zh")) {
            lang = "cn";
        }

        presenter.getCustomValue("101", ServerConfig.getAppKey(), "discount_h5_view", lang);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarColor(com.brivaro.doorbell.commons.R.color.common_color_ffffff);
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onSuccess(Object object) {
        // An empty result is logged and ignored, which leaves any earlier URL in place; results of
        // other types are ignored as well.
        if (EmptyChecker.isEmpty(object)) {
            ToastLog.logDebug(simpleName, " onSuccess() object is null... ");
            return;
        }

        if (object instanceof CustomValueObjBean) {
            CustomValueObjBean bean = (CustomValueObjBean) object;
            couponH5Url = bean.getDiscount_h5_view();
        }
    }

    @OnClick({R.id.top_bar_left_back, R.id.top_bar_right_help, R.id.submit_discount_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_bar_left_back:
                finish();
                break;
            case R.id.top_bar_right_help:
                if (!TextUtils.isEmpty(couponH5Url)) {
                    // Implicit action limited to this app's package, so only an activity inside
                    // this app can resolve it; the extras carry the page kind and the rule URL.
                    Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
                    intent.setPackage(getPackageName());
                    intent.putExtra("h5_type", 6);
                    intent.putExtra("h5_type_url", couponH5Url);
                    startActivity(intent);
                } else {
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.discount_coupon_none_rule_hint);
                }
                break;
            case R.id.submit_discount_coupon:
                validateCoupon();
                break;
            default:
                break;
        }
    }

    /**
     * Checks only whether the field is empty and shows one of two toast messages. It returns true
     * for an empty field and false otherwise, sends nothing to the presenter, and the click
     * handler ignores the result.
     */
    private boolean validateCoupon() {
        boolean ret;
        if (TextUtils.isEmpty(etWriteDiscountCoupon.getText().toString())) {
            ToastLog.toastShortMessage(this, "请输入优惠码");
            ret = true;
        } else {
            ToastLog.toastShortMessage(this, "兑换码无效");
            ret = false;
        }
        return ret;
    }
}
