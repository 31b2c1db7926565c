/*
 * Shows a web guide page chosen by the phone's manufacturer. Both the title bar's back view and
 * the system back key step back through the page history before the screen closes. onCreate
 * configures the WebView, builds the guide URL from getVendorName and loads it; onDestroy tears
 * the WebView down.
 */
package com.brivaro.doorbell.ui.activity.appsettings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import java.util.Locale;

public class AppStrongReminderWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_app_strong_reminder_web);

        webView = (WebView) findViewById(R.id.wv_strong_reminder_guide);
        configureWebView();
        // The vendor folder is spliced into the path. For example, a device reporting "HUAWEI"
        // loads .../popup/huawei/index.html.
        String tellGood = "https://guide.example/popup/"
                +getVendorName()+ "/index.html";

        webView.loadUrl(tellGood);

        // Without a back view, only onBackPressed walks the page history.
        if (getBackView() != null) {
            getBackView().setOnClickListener(this::goBackOrFinish);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent first, because destroy expects a view
            // already removed from the hierarchy. Loading about:blank before destroy stops
            // whatever the page is still running.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(getString(com.brivaro.doorbell.R.string.app_strong_reminder_guide_title));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    // Maps the device manufacturer to the guide page folder, xiaomi by default
    public static String getVendorName() {
        // Checks run in a fixed order and the first match wins, so a name containing both "honor"
        // and "huawei" yields honor. realme and oneplus share the oppo folder, iqoo shares vivo
        // and redmi shares xiaomi. Locale.US keeps lowercasing independent of the user's language.
        // Any unmatched maker, e.g. "samsung", yields xiaomi.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return "xiaomi";
        }
        String normalized = manufacturer.toLowerCase(Locale.US).trim();
        if (normalized.contains("honor")) {
            return "honor";
        }
        if (normalized.contains("huawei")) {
            return "huawei";
        }
        if (normalized.contains("oppo")
                || normalized.contains("realme")
                || normalized.contains("oneplus")) {
            return "oppo";
        }
        if (normalized.contains("vivo") || normalized.contains("iqoo")) {
            return "vivo";
        }
        if (normalized.contains("xiaomi") || normalized.contains("redmi")) {
            return "xiaomi";
        }
        return "xiaomi";
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so the guide page's scripts run. Wide viewport
        // plus overview mode scale the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // A plain WebViewClient keeps link navigation inside this WebView, which is what gives
        // canGoBack a history to walk.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void goBackOrFinish(View view) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
