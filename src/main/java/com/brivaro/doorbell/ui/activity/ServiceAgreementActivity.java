/*
 * Shows one agreement or policy page in a WebView, chosen by the protocol_type string extra.
 * onCreate sets the title through setProtocolTitle, configures the WebView, and then loads the
 * page whose key matches the same string. The two switches must keep the same keys, or the title
 * and the page will not match.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.log.ToastLog;
import app.doorbell.util.DoorbellUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class ServiceAgreementActivity extends BaseActivity {
    private final String className = ServiceAgreementActivity.class.getSimpleName();
    @BindView(R.id.wb_set)
    WebView wbSet;

    private final int timeoutMs = 10000;

    /**
     * Picks the title resource for a type key. An unknown key falls back to
     * regis_protocol_title_one, the same title as service_agreement_h5. A null or empty key
     * returns early and leaves the title as the title bar set it.
     */
    private void setProtocolTitle(String type) {
        if (StringUtils.isEmpty(type)) {
            ToastLog.logDebug(className, " type is null... ");
            return;
        }

        int strId = R.string.regis_protocol_title_one;
        switch (type) {
            case "cloud_service_agreement_h5":
                strId = R.string.auto_pay_user_cloud_no;
                break;
            case "reminder_service_agreement_h5":
                strId = R.string.auto_pay_user_voice_no;
                break;
            case "rtc_service_agreement_h5":
                strId = R.string.auto_pay_user_video_no;
                break;
            case "rtc_service_voip":
                strId = R.string.auto_pay_user_voip_no;
                break;
            case "auto_pay_for_vip":
                strId = R.string.auto_pay_voice_no;
                break;
            case "service_agreement_h5":
                strId = R.string.regis_protocol_title_one;
                break;
            case "privacy_policy_h5":
                strId = R.string.regis_protocol_title_two;
                break;
            default:
                break;
        }
        getTitleView().setText(strId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_service_agreement);
        ButterKnife.bind(this);
        // The type is passed to the page switch after setProtocolTitle, where a null extra is
        // treated like an unknown type while setProtocolTitle only logs and returns.
        String type = getIntent().getStringExtra("protocol_type");
        setProtocolTitle(type);

        // JavaScript, DOM storage and database storage are switched on for the loaded pages. Wide
        // viewport with overview mode fits the page to the screen width. Zoom works by gesture
        // because the on-screen zoom controls are hidden.
        WebSettings webSettings = wbSet.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE fetches the page from the network on each open instead of from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        boolean isChina = DoorbellUtils.isChineseLocale();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        ToastLog.logDebug(className, " onCreate() start: ", type, isChina ? "cn" : "en");
        // Only the listed keys load a page; any other value, including an empty one, leaves the
        // WebView blank.
        switch (StringUtils.defaultString(type)) {
            case "cloud_service_agreement_h5":
                wbSet.loadUrl("https://api.vendor.example/service/cn/cloud.html");
                break;
            case "reminder_service_agreement_h5":
                wbSet.loadUrl("https://api.vendor.example/service/cn/reminder.html");
                break;
            case "rtc_service_agreement_h5":
                wbSet.loadUrl("https://api.vendor.example/service/cn/video.html");
                break;
            case "rtc_service_voip":
                wbSet.loadUrl("https://api.vendor.example/service/cn/sip.html");
                break;
            case "auto_pay_for_vip":
                wbSet.loadUrl("https://cn-e1-http1.vendor.example/help/cn/membership.html");
                break;
            case "service_agreement_h5":
                wbSet.loadUrl("https://cn-e1-http1.vendor.example/help/cn/service_agreement.html");
                break;
            case "privacy_policy_h5":
                wbSet.loadUrl("https://cn-e1-http1.vendor.example/help/cn/privacy_policy.html");
                break;
            default:
                break;
        }
    }

    /**
     * Runs the base title bar setup first, then recolours the title text.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setTextColor(getResources().getColor(R.color.main_dev_name_tv_color));
    }
}
