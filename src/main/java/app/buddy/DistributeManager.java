/*
 * Fetches the server addresses for the current user, stores them and reports each outcome to the
 * caller's Handler. requestDistribute issues an HTTP GET whose answer DistributeSuccessCallback
 * parses: it saves the main and secondary addresses in ServerConfig and ApiClient, stores feature
 * switches in Prefs and sends message codes to the Handler. When the answer is empty or has no
 * main address, requestMaintenanceNotify queries the notification endpoint, and
 * DistributeFailedCallback forwards any non-ok status with its notice text as message 28. The
 * Handler decides which thread handles each message.
 */
package app.buddy;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.os.Handler;
import android.os.Message;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils2;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.url.ApiUrls;
import app.rx.ApiClient;
import app.log.ToastLog;
import app.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class DistributeManager {
    private static volatile DistributeManager instance = null;
    private final String tag = DistributeManager.class.getSimpleName();

    private DistributeManager() {
    }

    public static DistributeManager getInstance() {
        if (instance == null) {
            synchronized (DistributeManager.class) {
                if (instance == null) {
                    instance = new DistributeManager();
                }
            }
        }
        return instance;
    }


    /**
     * The URL is built from the logged-in user name and ip. isFromLogin travels into the callback,
     * where on success it selects message 25 instead of 212 and suppresses the event 165 post. An
     * empty URL only logs, so the Handler then receives no message at all.
     */
    public void requestDistribute(Handler handler, String ip, boolean isFromLogin) {
        String url = ApiUrls.serverDistributeIpUrl(AppHolder.getDoorBellService().getUserName(), ip);
        ToastLog.logDebug("getServerDistributeIPUrl distributeIpUrl:", url);
        if (!StringUtils2.isEmpty(url)) {

            HttpClient.get().url(url).build().execute(new DistributeSuccessCallback(handler, isFromLogin, ip));

        } else {
            ToastLog.logDebug(tag, " getServerDistribute() distributeIpUrl is null... ");
        }
    }

    /**
     * 请求维护信息过程中异常的信息回调处理
     */
    private void requestMaintenanceNotify(Handler handler, String ip) {
        ToastLog.logDebug(tag, " getDistributeFailedCause() start... ");
        // A blank ip falls back to the configured service ip before the notification URL is built.
        if (StringUtils2.isEmpty(ip)) {
            ip = ServerConfig.getServiceIp();
        }
        String url = ApiUrls.notificationUrl(ip);
        if (!StringUtils2.isEmpty(url)) {

            ToastLog.logDebug(tag, " getDistributeFailedCause() serverMaintainingNotifyUrl: ", url);
            HttpClient.get().url(url).build().execute(new DistributeFailedCallback(handler));

        } else {
            ToastLog.logDebug(tag, " getDistributeFailedCause() serverMaintainingNotifyUrl is null... ");
        }
    }


    public class DistributeFailedCallback extends StringCallback {
        private final Handler handler;
        /**
         * Any other status is reported, including the default "fail" used when the status key is
         * absent.
         */
        private final String okStatus = "ok";

        DistributeFailedCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(tag, " DistributeFailedCallback() e: ", e);
        }

        @Override
        public void onResponse(String response, int id) {
            parseFailedResponse(response, id);
        }

        /**
         * An empty body or invalid JSON only logs, so the Handler gets nothing in those cases.
         */
        void parseFailedResponse(String data, int id) {

            if (StringUtils2.isEmpty(data)) {
                ToastLog.logDebug(tag, " DistributeFailedCallback() response is null... ");
                return;
            }

            ToastLog.logDebug(tag, " DistributeFailedCallback() response: ", data);

            try {
                JSONObject jsonObject = new JSONObject(data);

                //ok为成功，其余为异常错误
                String status = jsonObject.optString("status", "fail");
                // This is null when the key is absent, and it is passed as the message object
                // unchanged.
                String notification = jsonObject.optString("notification", null);
                jsonObject.optString("url", null);
                // Example: status busy with notification x sends what 28 with obj x; an empty
                // object sends what 28 with obj null, because status defaults to fail.
                if (!StringUtils2.isEmpty(status) && !okStatus.equals(status)) {
                    Message message = new Message();
                    message.obj = notification;
                    message.what = 28;

                    handler.sendMessage(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public class DistributeSuccessCallback extends StringCallback {
        /**
         * Carries isFromLogin from requestDistribute; true selects message 25 and skips the
         * EventBus post.
         */
        private final boolean isMainNotify;
        private final String ipUrl;
        private final Handler handler;

        DistributeSuccessCallback(Handler handler, boolean isMainNotify, String ip) {
            this.handler = handler;
            this.isMainNotify = isMainNotify;
            this.ipUrl = ip;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request sends only 217. The maintenance notice is not requested and message
            // 7 is not sent.
            handler.sendEmptyMessage(217);
        }

        @Override
        public void onResponse(String response, int id) {
            // 服务器地址分发数据
            parseDistributeData(response, id);
        }

        void parseDistributeData(String data, int id) {

            // Unlike every path below, an empty body requests the maintenance notice and returns
            // before message 7.
            if (StringUtils2.isEmpty(data)) {
                requestMaintenanceNotify(handler, ipUrl);
                ToastLog.logWarning(tag, " 获取分发数据为空... ");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                String main = jsonObject.optString("main", null);
                String sub = jsonObject.optString("sub", null);

                // The main address is written to both ServerConfig and ApiClient; the secondary
                // address below follows the same pattern.
                if (!StringUtils2.isEmpty(main)) {
                    // 保存地址数据
                    ServerConfig.setServerIp(main);
                    ApiClient.getInstance().setServerIp(main);

                    Message message = new Message();
                    if (isMainNotify) {
                        message.what = 25;
                    } else {
                        message.what = 212;
                    }
                    handler.sendMessage(message);
                    ToastLog.logDebug(tag, " 保存核心地址数据... ");
                } else {
                    // Parsing continues without a main address: the secondary address and switches
                    // are still stored and message 7 is still sent, alongside the maintenance
                    // request.
                    requestMaintenanceNotify(handler, ipUrl);
                    ToastLog.logDebug(tag, " 核心地址数据为空... ");
                }

                if (!StringUtils2.isEmpty(sub)) {
                    ServerConfig.setServerIpNew(sub);
                    ApiClient.getInstance().setServerIpNew(sub);
                    ToastLog.logDebug(tag, " 保存非核心地址数据... ");
                } else {
                    ToastLog.logDebug(tag, " 非核心地址数据为空... ");
                }
                // 功能开关, 默认为true
                JSONObject optionJsonObject = jsonObject.getJSONObject("options");
                if (!EmptyChecker.isEmpty(optionJsonObject)) {

                    // Each switch is true unless its key holds a non-empty value other than "on".
                    // For example, phone absent or empty gives true, "on" gives true and "off"
                    // gives false. mainland instead defaults to "1" and is true only when its
                    // value is exactly "1".
                    boolean isPhoneRegisSupport = true;
                    boolean isCircleFriendsSupport = true;
                    boolean isVipServiceSupport;

                    String isCircleFriendsSupportStr = optionJsonObject.optString("area500");
                    String isPhoneRegisSupportStr = optionJsonObject.optString("phone");
                    String isVipServiceSupportStr = optionJsonObject.optString("vip_service");
                    //判断是否为中国标记 默认为中国站点
                    String isCnMainLandStr = optionJsonObject.optString("mainland", "1");
                    boolean isCnMainLand = "1".equals(isCnMainLandStr);

                    if (StringUtils.isNotEmpty(isCircleFriendsSupportStr)) {
                        isCircleFriendsSupport = isCircleFriendsSupportStr.equals("on");
                    }

                    if (StringUtils.isNotEmpty(isPhoneRegisSupportStr)) {
                        isPhoneRegisSupport = isPhoneRegisSupportStr.equals("on");
                    }
                    if (StringUtils.isNotEmpty(isVipServiceSupportStr)) {
                        isVipServiceSupport = isVipServiceSupportStr.equals("on");
                    } else {
                        isVipServiceSupport = true;
                    }

                    ToastLog.logDebug(tag, " 其它页面 获取分发数据 中国标记 isCnMainLand: ", isCnMainLand);
                    Prefs.setCnMainland(isCnMainLand);
                    Prefs.setCircleFriendsSupport(isCircleFriendsSupport);
                    Prefs.setPhoneRegisSupport(isPhoneRegisSupport);
                    Prefs.setVipServiceSupport(isVipServiceSupport);
                    // Only non-login requests broadcast the mainland flag, as event 165.
                    if (!isMainNotify) {
                        //通过Eventbus发送给其它页面处理
                        EventBus.getDefault().post(new EventMessage(165, isCnMainLand));
                    }
                }


            } catch (JSONException e) {
                ToastLog.logDebug(tag, " DealWithDistributeDataCallback() JSONException e...", e);
                e.printStackTrace();
            }
            // For any non-empty body, this is sent after every parse outcome, including a JSON
            // error.
            Message message = new Message();
            message.what = 7;
            handler.sendMessage(message);
            ToastLog.logInfo(tag, " DealWithDistributeDataCallback() send get distribute result...");
        }
    }
}
