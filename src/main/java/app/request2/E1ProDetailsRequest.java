/*
 * Fetches the details of one lock and saves them through LockDetailsService. requestDetails
 * requires a device id and user uid, and fills a blank server address or token from ServerConfig
 * and SecurePrefs. It then builds the URL with ApiUrls.lockInfoUrl and runs fetchDetails on an
 * executor. DetailsCallback saves a reply with status 0 and posts event 171 shortly after; any
 * other status posts event 10000.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.EventMessage;
import app.db3.LockDetailsService;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

/**
 *   获取锁详情
 */
public class E1ProDetailsRequest {

    private final String tag = E1ProDetailsRequest.class.getSimpleName();
    private final Context context;

    private final String userUid;
    private final String devId;
    private final String userName;
    /**
     * serverIp and userToken are not final because requestDetails replaces blank values with
     * fallbacks and keeps them for later calls.
     */
    private String serverIp;
    private String userToken;
    private SecurePrefs prefs;

    public E1ProDetailsRequest(Context context,
                               String userUid,
                               String devId, String userName, String serverIp, String userToken) {
        this.context = context;
        this.userUid = userUid;
        this.devId = devId;
        this.userName = userName;
        this.serverIp = serverIp;
        this.userToken = userToken;

        // These preferences supply the fallback token in requestDetails.
        if (prefs == null) {
            prefs = new SecurePrefs(this.context);
        }
    }


    public void requestDetails() {

        if (org.apache.commons.lang3.StringUtils.isBlank(devId)) {

            ToastLog.logDebug(tag, " GetE1ProDetailsRequest devId is null... ");
            return;
        }
        // Unlike devId and userUid, a blank server address is replaced with
        // ServerConfig.getServerIpNew() instead of stopping the request.
        if (org.apache.commons.lang3.StringUtils.isBlank(serverIp)) {

            ToastLog.logDebug(tag, " GetE1ProDetailsRequest serverNonCoreIp is null... ");
            serverIp = ServerConfig.getServerIpNew();
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userUid)) {

            ToastLog.logDebug(tag, " GetE1ProDetailsRequest userLoginUid is null... ");
            return;
        }
        // A blank token falls back to the value stored under "token".
        if (org.apache.commons.lang3.StringUtils.isBlank(userToken)) {

            ToastLog.logDebug(tag, " GetE1ProDetailsRequest userToken is null... ");
            userToken = prefs.getString("token");
        }
        // The address and token are checked again after the fallbacks, since those sources may
        // also be blank.
        if (org.apache.commons.lang3.StringUtils.isBlank(serverIp)) {

            ToastLog.logDebug(tag, " GetE1ProDetailsRequest serverNonCoreIp is null... ");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userToken)) {

            ToastLog.logDebug(tag, " GetE1ProDetailsRequest userToken is null... ");
            return;
        }

        String url = ApiUrls.lockInfoUrl(serverIp, userUid, userToken, devId);
        if (org.apache.commons.lang3.StringUtils.isBlank(url)) {

            ToastLog.logDebug(tag, " e1ProDetailsUrl is null... ");
            return;
        }

        // The GET is started from a single-thread executor so the caller is not blocked.
        ExecutorService ex = Executors.newSingleThreadExecutor();
        ex.submit(new Runnable() {
            @Override
            public void run() {

                fetchDetails(url, devId);
            }
        });
    }


    public void fetchDetails(String url, String devId) {
        GetRequest request = HttpClient.get().url(String.valueOf(url));
        request.build().execute(new DetailsCallback(devId));
    }

    public class DetailsCallback extends StringCallback {

        private final String devId;

        public DetailsCallback(String devId) {
            this.devId = devId;
        }

        /**
         * A transport failure is only logged; neither event 171 nor event 10000 is posted.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

            ToastLog.logDebug(tag, " 详情获取失败: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {

            if (org.apache.commons.lang3.StringUtils.isNotBlank(response)) {

                ToastLog.logDebug(tag, " response: ", response);
                try {

                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    if (code == 0) {

                        ToastLog.logDebug(tag, " E1Pro详情获取成功: ", obj.toString());

                        // The whole response object is saved under userName, with -1 as the last
                        // argument, before the refresh event is scheduled 100 ms later.
                        LockDetailsService.getInstance().saveLockInfo(obj, userName, -1);
                        // 通知刷新详情
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(171));
                            }
                        }, 100);

                    } else {

                        // A non-zero status posts event 10000 instead of 171, and nothing is
                        // saved.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10000));
                        ToastLog.logDebug(tag, " code: ", code);
                    }
                } catch (JSONException e) {
                    // Malformed JSON posts no event.
                    e.printStackTrace();
                }
            } else {

                ToastLog.logDebug(tag, " response is null... ");
            }
        }
    }
}
