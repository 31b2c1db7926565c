/*
 * Fetches coupon data over GET and hands parsed results to the caller's Handler. couponType picks
 * the endpoint. Type 0 asks for a single coupon link and is throttled to once an hour per user
 * name, using a timestamp kept in SecurePrefs. Type 1 asks for one page of coupons using pageNo
 * and pageSize. fetchCoupons builds the URL and sends the request, and the inner callback parses
 * the JSON reply. The callback posts message 17 with the link string or message 16 with a
 * CouponListBean. It reads prefs and cacheKeyPrefix, which are set only by fetchCoupons, so that
 * method must run first.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.Prefs;
import app.util.ServerConfig;

import com.brivaro.doorbell.bean.CouponListBean;
import com.google.gson.Gson;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 优惠卷请求请求类
 * </pre>
 */
public class CouponRequest {
    private final String tag = "CouponRequest";
    private Context context;

    private int couponType;
    private int pageNo;
    private int pageSize;

    private String url;
    private SecurePrefs prefs;
    private String cacheKeyPrefix;

    private Handler handler;

    /**
     * Short form meant for type 0. pageNo and pageSize stay 0 here, and only type 1 reads them.
     */
    public CouponRequest(Context context, int couponType, Handler handler) {
        this.context = context;
        this.couponType = couponType;
        this.handler = handler;
    }

    public CouponRequest(Context context, int couponType, int pageNo, int pageSize, Handler handler) {
        this.context = context;
        this.couponType = couponType;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.handler = handler;
    }

    public void fetchCoupons() {
        if (prefs == null) {
            prefs = new SecurePrefs(context);
        }
        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = prefs.getString("token");
        String userUid = prefs.getString("uid");
        // The user name prefixes the throttle key, so each account keeps its own last-fetch time
        // in the same prefs store.
        cacheKeyPrefix = Prefs.getUserName();
        if (org.apache.commons.lang3.StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run serverIpNew is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userToken is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userUid is Null...");
        }

        // couponType values other than 0 and 1 match no case and leave url as it was.
        switch (couponType){
            case 0:
                this.url = ApiUrls.couponGetUrl(serverIpNew, userUid,userToken);
                break;
            case 1:
                this.url = ApiUrls.couponPageUrl(serverIpNew, userUid, userToken,String.valueOf(pageNo),String.valueOf(pageSize));
                break;
        }

        if(couponType == 0) {
            long lastLoadTime = prefs.getLong(cacheKeyPrefix + "last_coupon_time");
            // Skips the network call when the last type-0 fetch is less than 60*60*1000 =
            // 3,600,000 ms old. For example, a fetch stored 59 minutes ago returns here, while one
            // stored 61 minutes ago goes ahead. A stored value of 0 or less counts as never
            // fetched.
            if(lastLoadTime > 0 && (System.currentTimeMillis() - lastLoadTime) < (60 * 60 * 1000)) {
                ToastLog.logError(tag, "小于一个小时不请求优惠券");
                return;
            }
        }
        ToastLog.logDebug(tag,"requestUrl"+ url);
        HttpClient.get()
                .url(url)
                .build()
                .execute(new CouponCallback());
    }

    class CouponCallback extends StringCallback {


        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());

        }

        @Override
        public void onResponse(String response, int id) {
            String responseStr = (String) response;
            handleResponse(responseStr, id);
        }

        public void handleResponse(String response, int id){
            ToastLog.logDebug(tag, "MyStringCallback, onResponse: ", response);
            try {
                JSONObject objJson = new JSONObject(response);
                if(couponType == 0) {
                    if(!objJson.isNull("data")) {
                        // The timestamp is written only when the reply has non-null data, so
                        // failed calls do not start the one-hour wait. It is written before the
                        // emptiness check, so an empty link string does start it.
                        prefs.putLong(cacheKeyPrefix + "last_coupon_time", System.currentTimeMillis());
                        String url = objJson.getString("data");
                        if(org.apache.commons.lang3.StringUtils.isNotEmpty(url)) {
                            Message msg = Message.obtain();
                            // what 17 tells the handler that obj is the coupon link string.
                            msg.what = 17;
                            msg.obj = url;
                            handler.sendMessage(msg);
                        }
                    }
                }else{
                    // getInt throws if code is absent or not numeric. The catch below swallows
                    // that, and nothing is posted.
                    int code = objJson.getInt("code");
                    if(code == 0) {
                        Gson gson = new Gson();
                        // The whole reply, not just one field of it, is mapped onto
                        // CouponListBean.
                        CouponListBean couponListBean = gson.fromJson(response, CouponListBean.class);

                        Message msg = Message.obtain();
                        msg.what = 16;
                        msg.obj = couponListBean;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                // Any parse failure ends here with a stack trace only, so the handler gets no
                // message at all.
                e.printStackTrace();
            }

        }

    }

}
