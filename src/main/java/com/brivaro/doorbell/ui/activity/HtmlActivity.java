/*
 * Loads the URL from the launching intent into a JavaScript-enabled WebView and checks every
 * navigation the page makes. The first navigation whose URL has a code query parameter ends the
 * screen and returns that code and the state parameter as its result.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

/**
 * A sign-in page in a WebView (DeeplinkActivity opens the Alexa account linking with its URL in
 * "protocol_type"): when the page redirects with an authorization "code", it is handed back with
 * the returned "state" and result code 99.
 */
public class HtmlActivity extends BaseActivity {

    /** The result code DeeplinkActivity waits for. */
    private static final int RESULT_CODE = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_html);
        WebView wvHtml = findViewById(R.id.wv_html);
        wvHtml.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so a redirect during the very first load is still
        // checked.
        wvHtml.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String code = request.getUrl().getQueryParameter("code");
                if (code != null) {
                    // getQueryParameter returns null when a parameter is absent, so "state" may be
                    // null even though "code" is present.
                    setResult(RESULT_CODE, new Intent().putExtra("code", code)
                            .putExtra("state", request.getUrl().getQueryParameter("state")));
                    finish();
                    // Returning true keeps the WebView from loading the redirect target while the
                    // activity finishes.
                    return true;
                }
                // Any navigation without a code loads in the WebView as usual.
                return false;
            }
        });
        // Without the extra nothing is loaded, and since no result is set the caller gets
        // RESULT_CANCELED on back.
        String url = getIntent().getStringExtra("protocol_type");
        if (url != null) {
            wvHtml.loadUrl(url);
        }
    }
}
