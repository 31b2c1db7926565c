/*
 * Builds one of seven payment requests selected by payType and returns the raw reply to a
 * PayCallback. The overloaded constructors store different subsets of orderId, amount, payParams
 * and payUrlParam, and execute reads only the ones its payType branch uses. Types 3 and 7 post
 * payParams as JSON and every other type sends a GET. Success and failure both call onResult with
 * the payType, failure with an empty string.
 */
package app.request2;

import android.util.Log;

import okhttp3.Call;
import okhttp3.MediaType;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.url.ApiUrls;

public class PayRequest {
    private final int payType;
    private final String serverIp;
    private final String userUid;
    private final String userToken;
    private String orderId;
    private int amount;
    private String payParams;
    private String payUrlParam;
    private final PayCallback listener;

    /**
     * Stores orderId and amount, which the type 1 URL takes.
     */
    public PayRequest(int payType, String serverIp, String userUid, String userToken, String orderId, int amount,
                      PayCallback listener) {
        this.payType = payType;
        this.serverIp = serverIp;
        this.userUid = userUid;
        this.userToken = userToken;
        this.orderId = orderId;
        this.amount = amount;
        this.listener = listener;
    }
    public PayRequest(int payType, String serverIp, String userUid, String userToken, PayCallback listener) {
        this.payType = payType;
        this.serverIp = serverIp;
        this.userUid = userUid;
        this.userToken = userToken;
        this.orderId = orderId;
        this.amount = amount;
        this.listener = listener;
    }

    /**
     * Stores payParams, which type 2 puts into the URL and types 3 and 7 send as the body.
     */
    public PayRequest(int payType, String serverIp, String userUid, String userToken, String payParams,
                      PayCallback listener) {
        this.payType = payType;
        this.serverIp = serverIp;
        this.userUid = userUid;
        this.userToken = userToken;
        this.payParams = payParams;
        this.listener = listener;
    }

    /**
     * Stores orderId and payUrlParam, which types 4 and 6 read; type 6 passes them to planGetUrl
     * as payUrlParam and then orderId.
     */
    public PayRequest(int payType, String serverIp, String userUid, String userToken, String orderId, String payUrlParam,
                      PayCallback listener) {
        this.payType = payType;
        this.serverIp = serverIp;
        this.userUid = userUid;
        this.userToken = userToken;
        this.orderId = orderId;
        this.payUrlParam = payUrlParam;
        this.listener = listener;
    }

    public void execute() {
        String requestUrl = "";
        ToastLog.logError("pay requesUrl", "....." + payType);
        if (payType == 1) {//套餐列表
            // amount enters the URL as a decimal string, so 100 becomes "100".
            requestUrl = ApiUrls.planListUrl(serverIp, userUid, userToken, orderId, String.valueOf(amount));
        } else if (payType == 2) {//充值积分列表
            requestUrl = ApiUrls.pointsInfoUrl(serverIp, userUid, userToken, payParams);
        } else if (payType == 3) {//创建订单
            requestUrl = ApiUrls.orderCreateUrl(serverIp, userUid, userToken);
        } else if (payType == 4) {//订单服务列表
            requestUrl = ApiUrls.orderServiceUrl(serverIp, userUid, userToken, orderId, payUrlParam);
            Log.e("pay requesUrl", "....." + requestUrl);
        } else if (payType == 5) {
            requestUrl = ApiUrls.deviceServiceListUrl(serverIp, userUid, userToken);
        } else if (payType == 6) {
            requestUrl = ApiUrls.planGetUrl(serverIp, userUid, userToken, payUrlParam, orderId);
        } else if (payType == 7) {
            requestUrl = ApiUrls.planGrantUrl(serverIp, userUid, userToken);
        }
        ToastLog.logError("pay requesUrl", "....." + requestUrl);
        // These POST types need payParams set, since it becomes the request body.
        if (payType == 3 || payType == 7) {
            HttpClient.postString().url(requestUrl).content(payParams).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new ResponseCallback());
        } else {
            HttpClient.get().url(String.valueOf(requestUrl)).build().execute(new ResponseCallback());
        }
    }

    private class ResponseCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            if (listener != null) {
                Log.e("PLAN", "QUESTION:" + payType + "....." + response);
                listener.onResult(payType, response);
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (listener != null) {
                // An empty string marks failure, so a listener cannot tell a network error from an
                // empty successful reply.
                listener.onResult(payType, "");
            }
        }
    }

    public interface PayCallback {
        void onResult(int type, String response);
    }
}
