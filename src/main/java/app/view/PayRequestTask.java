/*
 * Carries out a payment request on a background thread, choosing the route by the payment type
 * given to the constructor. For "alipay", the string passed to execute goes to PayTask.payV2 and
 * the numeric resultStatus goes to the callback. For "weixinpay", the same string is parsed as
 * JSON into a PayReq, which is sent through the IWXAPI registered in the constructor. setCallback
 * must be called before execute, because the "alipay" route reads the callback inside
 * doInBackground.
 */
package app.view;

import android.app.Activity;
import android.os.AsyncTask;

import app.log.ToastLog;

import app.util.EmptyChecker;

import com.alipay.sdk.app.PayTask;

import listener.PayCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequestTask extends AsyncTask<String, Void, String> {

    private final String logTag = "PayImplRequest";
    private final Activity activity;
    private final String orderInfo;
    private final String payType;
    private String payInfo;
    /**
     * Created and registered only for "weixinpay"; it stays null for other payment types.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    private PayCallback callback;

    public PayRequestTask(Activity activity, String orderInfo, String payType) {
        this.activity = activity;
        this.payType = payType;
        this.orderInfo = orderInfo;
        if ("weixinpay".equals(payType)) {
            wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(activity, null);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // The payment string comes from the first execute argument, not from orderInfo; a blank
        // string skips both routes.
        payInfo = params[0];
        if (org.apache.commons.lang3.StringUtils.isNotBlank(payInfo)) {
            // Any payment type other than the two cases falls through with no action.
            switch (payType) {
                case "alipay":
                    PayTask aliPay = new PayTask((Activity)activity);
                    Map<String, String> resultMap = aliPay.payV2(payInfo,true);
                    ToastLog.logInfo(logTag, " resultMap: ", resultMap);
                    String resultStatus = resultMap.get("resultStatus");
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(resultStatus)) {
                        ToastLog.logInfo(logTag, " resultStatus: ", resultStatus);
                        // Runs on the background thread, so the callback must not touch views
                        // directly.
                        callback.onPayResult(Integer.parseInt(resultStatus));
                    }
                    else {
                        // A missing or blank resultStatus produces only a log entry, and the
                        // callback is not called.
                        ToastLog.logDebug(logTag, " 请求支付超时... ");
                    }
                    break;
                case "weixinpay":
                    try {
                        JSONObject json = new JSONObject(payInfo);
                        // Each field is read with optString, so a missing key becomes an empty
                        // string rather than an exception.
                        if (!EmptyChecker.isEmpty(json)) {
                            String appId = json.optString("appid");
                            String partnerId = json.optString("partnerid");
                            String prepayId = json.optString("prepayid");
                            String packageValue = json.optString("package");
                            String nonce = json.optString("noncestr");
                            String timeStamp = json.optString("timestamp");
                            String sign = json.optString("sign");

                            // 调起微信支付
                            com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
                            request.appId = appId;
                            request.partnerId = partnerId;
                            request.prepayId = prepayId;
                            request.packageValue = packageValue;
                            request.nonceStr = nonce;
                            request.timeStamp = timeStamp;
                            request.sign = sign;

                            // Only dispatches the request; no result for this route reaches the
                            // callback here.
                            wxApi.sendReq(request);

                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
        // Always returns null, so onPostExecute receives no payment result.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        ToastLog.logDebug(logTag, " onPostExecute() 请求支付结果返回: ", s);
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }
}
