/*
 * Reads a coupon code from the text box and sends it, together with the caller's server_ip, uid,
 * token and planId extras, to the verification URL on a background thread. The request callbacks
 * switch back to the UI thread before they touch the progress dialog or show toasts. The activity
 * finishes with RESULT_OK only when the reply parses and its code is 0; every other outcome leaves
 * the screen open with a message.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import java.util.concurrent.Executors;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;
import app.log.ToastLog;
import app.url.ApiUrls;
import okhttp3.Call;

/**
 * Checks a coupon code for the plan being bought (the cloud, face and voice service screens open it
 * for a result with uid, token, server_ip, planId): the server's verification_coupon reply gives the
 * deduction and the coupon's auth token, handed back as "deduction" and "coupon_code_auth_token".
 */
public class CouponVerifyActivity extends BaseActivity {

    private EditText etCouponCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_coupon_verify);
        etCouponCode = findViewById(R.id.et_coupon_code);
        etCouponCode.setHint(R.string.couponp_hint);
        Button btnCouponVerify = findViewById(R.id.btn_coupon_verify);
        btnCouponVerify.setText(R.string.coupon_conversion_title);
        btnCouponVerify.setOnClickListener(v -> verify());
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.coupon_title);
    }

    /**
     * The code is trimmed before the blank check, so input such as three spaces shows the hint as
     * a toast and sends no request.
     */
    private void verify() {
        String code = etCouponCode.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            ToastLog.toastShortMessage(this, getString(R.string.couponp_hint));
            return;
        }
        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller left out, and that null is passed
        // to the URL builder as is.
        final String url = ApiUrls.verificationCouponUrl(intent.getStringExtra("server_ip"), intent.getStringExtra("uid"),
                intent.getStringExtra("token"), code, intent.getStringExtra("planId"));
        // The dialog is shown before the request is submitted, and both callback paths dismiss it,
        // onError directly and onResponse through onVerified.
        showProgressDialog();
        // Each tap creates a new single-thread executor for one blocking execute call, and the
        // callbacks post their UI work with runOnUiThread.
        Executors.newSingleThreadExecutor().submit(() -> ((GetRequest) HttpClient.get().url(url)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    ToastLog.toastShortMessage(CouponVerifyActivity.this, getString(R.string.network_error));
                });
            }

            @Override
            public void onResponse(String response, int id) {
                runOnUiThread(() -> onVerified(response));
            }
        }));
    }

    /**
     * A reply with no "code" key counts as failure because of the -1 default. For example,
     * {"code":0,"deduction":"5","couponCodeAuthToken":"a1"} returns "5" and "a1", and with
     * "deduction" missing the caller gets "0".
     */
    private void onVerified(String response) {
        dismissProgressDialog();
        JSONObject json;
        try {
            // A body that is not JSON shows the same network-error toast as a transport failure.
            json = new JSONObject(response);
        } catch (Exception e) {
            ToastLog.toastShortMessage(this, getString(R.string.network_error));
            return;
        }
        if (json.optInt("code", -1) != 0) {
            ToastLog.toastShortMessage(this, json.optString("msg"));
            return;
        }
        Intent data = new Intent();
        data.putExtra("deduction", json.optString("deduction", "0"));
        data.putExtra("coupon_code_auth_token", json.optString("couponCodeAuthToken"));
        setResult(RESULT_OK, data);
        finish();
    }
}
