/*
 * Either fetches a page of orders or creates a pay order, depending on orderMode, and passes the
 * result, parsed with fastjson, to a Handler. Modes 0 and -1 send a GET, and the reply is parsed
 * into a pay-in or pay-out list bean chosen by payType. Every other mode posts requestBody as JSON
 * and parses a CreatOrderBean. Credentials are read from SecurePrefs inside execute, so each call
 * uses the current token.
 */
package app.request2;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.OrderListPayInBean;
import com.brivaro.doorbell.bean.OrderListPayOutBean;

import okhttp3.Call;
import okhttp3.MediaType;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class OrderListRequest {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private final String sellerId;
    private final String buyerId;
    private final String payType;
    private final SecurePrefs preference;                     //数据缓存
    private final Handler handler;
    private final int orderMode;
    private final String requestBody;

    public OrderListRequest(String sellerId, String buyerId, String payType, SecurePrefs preference, Handler handler,
                            int orderMode, String requestBody) {
        this.sellerId = sellerId;
        this.buyerId = buyerId;
        this.payType = payType;
        this.preference = preference;
        this.handler = handler;
        this.orderMode = orderMode;
        this.requestBody = requestBody;
    }

    public void execute() {
        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = preference.getString("token");
        String userUid = preference.getString("uid");
        String requestUrl;
        // Modes 0 and -1 share the list request; they differ only in the message code sent back.
        if (orderMode == 0 || orderMode == -1) {
            requestUrl = ApiUrls.orderPageUrl(serverIpNew, userUid, userToken, sellerId, buyerId, payType);
            HttpClient.get().url(String.valueOf(requestUrl)).build().execute(new ResponseCallback());
        } else {
            requestUrl = ApiUrls.payOrderUrl(serverIpNew, userUid, userToken);
            HttpClient.postString().content(requestBody).mediaType(JSON_MEDIA_TYPE).url(String.valueOf(requestUrl)).build().execute(new ResponseCallback());
        }
    }

    private class ResponseCallback extends StringCallback {
        @Override
        public void onResponse(String s, int i) {
            ToastLog.logDebug("获取订单列表结果........", s);
            try {
                Message message = new Message();
                // Mode 0 and create-order replies come back as what 0 and mode -1 as what 1, so
                // the Handler can tell the two list callers apart.
                message.what = 0;
                if (OrderListRequest.this.orderMode == -1) {
                    message.what = 1;
                }
                if (OrderListRequest.this.orderMode == 0 || OrderListRequest.this.orderMode == -1) {
                    // Only payType "1" selects OrderListPayInBean; any other value, null included,
                    // selects OrderListPayOutBean.
                    if ("1".equals(OrderListRequest.this.payType)) {
                        message.obj = JSON.parseObject(s, OrderListPayInBean.class);
                    } else {
                        message.obj = JSON.parseObject(s, OrderListPayOutBean.class);
                    }
                } else {
                    message.obj = JSON.parseObject(s, CreatOrderBean.class);
                }
                handler.sendMessage(message);
            } catch (Exception e) {
                // A parse failure is printed and no message is sent.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Errors are only logged; the Handler receives nothing.
            ToastLog.logDebug("获取订单列表异常........", e.getMessage());
        }
    }
}
