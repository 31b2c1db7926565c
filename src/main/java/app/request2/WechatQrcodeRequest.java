/*
 * Fetches WeChat binding data for the current user and hands a QR code to a Handler. requestQrcode
 * reads the server addresses, uid and token, and stops with only a log line if the non-core
 * address, uid or token is blank. With bindType 1 it first queries the device's WeChat status on
 * the core server. If that reply has no "open_id" list, or an empty one, it starts a new request
 * with bindType 2. That request fetches a QR code, from a separate endpoint when mode is -7, and
 * delivers it as message 16.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.os.Handler;
import android.os.Message;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.ToastLog;
import app.url.ApiUrls;
import app.util.AppHolder;
import app.util.ServerConfig;

public class WechatQrcodeRequest {
    private static final String TAG = "g0";
    private final Handler handler;
    private final int mode;
    private final String scene;
    private final int bindType;

    public WechatQrcodeRequest(Handler handler, int mode, String scene, int bindType) {
        this.handler = handler;
        this.mode = mode;
        this.scene = scene;
        this.bindType = bindType;
    }

    public void requestQrcode() {
        ToastLog.logDebug(TAG,"执行获取数据");

        String serverNonCoreIp = ServerConfig.getServerIpNew();
        String userUid = AppHolder.getDoorBellService().getUid();
        String userToken = AppHolder.getDoorBellService().getToken();
        // Only the non-core address is checked below; the core address is used as read.
        String serverCoreIp = ServerConfig.getServerIp();
        if (StringUtils.isBlank(serverNonCoreIp)) {
            ToastLog.logDebug(TAG, " serverNonCoreIp is null... ");
            return;
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(TAG, " userUid is null... ");
            return;
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(TAG, " userToken is null... ");
            return;
        }


        String bindWechatQrcodeUrl;
        // bindType 1 queries status on the core server, and every other bindType goes to a QR code
        // endpoint on the non-core server.
        if (bindType == 1){
            bindWechatQrcodeUrl = ApiUrls.deviceWeixinStatusUrl(serverCoreIp, userUid, userToken,scene);
        }else {
            if (mode == -7) {
                bindWechatQrcodeUrl = ApiUrls.xiongmaiWeixinQrcodeUrl(serverNonCoreIp, userUid, userToken,scene);
            } else {
                bindWechatQrcodeUrl = ApiUrls.weixinQrcodeUrl(serverNonCoreIp, userUid, userToken,scene);
            }
        }


        if (StringUtils.isNotBlank(bindWechatQrcodeUrl)) {
            ToastLog.logDebug(TAG, "bindWechatQrcodeUrl: ", bindWechatQrcodeUrl);
            HttpClient.get().url(bindWechatQrcodeUrl).build().execute(new QrcodeCallback());
        } else {
            ToastLog.logDebug(TAG, " create qr code is null... ");
        }

    }

    private class QrcodeCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Transport errors are only printed, and the handler receives no message.
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            if (StringUtils.isNotBlank(response)) {
                ToastLog.logDebug(TAG, " 获取微信绑定数据: ", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getInt throws when "code" is missing or not numeric, which ends in the
                    // catch. A non-zero code produces no message.
                    int code = json.getInt("code");

                    if (code == 0){
                        Message msg = new Message();
                        if (bindType == 1){
                            // isNull is true both when the key is absent and when it holds JSON
                            // null, so both cases fall through to the follow-up request.
                            if (!json.isNull("open_id")){
                                JSONArray opens = json.optJSONArray("open_id");
                                if (opens != null && opens.length() > 0){

                                }else {
                                    // The follow-up keeps handler, mode and scene but switches
                                    // bindType to 2, so it goes straight to the QR code branch and
                                    // does not query status again.
                                    WechatQrcodeRequest wechatQrcodeRequest = new WechatQrcodeRequest(handler,mode,scene,2);
                                    wechatQrcodeRequest.requestQrcode();
                                }
                            }else {
                                WechatQrcodeRequest wechatQrcodeRequest = new WechatQrcodeRequest(handler,mode,scene,2);
                                wechatQrcodeRequest.requestQrcode();
                            }
                        }else {
                            String qrcode = json.optString("qrcode");
                            // The qrcode is read at the top level first, then from "data". If
                            // "data" is absent, optJSONObject returns null and the qrcode
                            // stays blank.
                            if (StringUtils.isBlank(qrcode)){
                                org.json.JSONObject jsonObject = json.optJSONObject("data");
                                if (jsonObject != null) {
                                    qrcode = jsonObject.optString("qrcode");
                                }
                            }
                            // qrcode may still be blank here if neither the top level nor "data"
                            // held one, and message 16 is sent anyway.
                            msg.what = 16;
                            msg.obj = qrcode;
                            // handleMessage is called directly, so the Handler processes the
                            // message on the thread running this callback instead of through its
                            // queue.
                            handler.handleMessage(msg);
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastLog.logDebug(TAG, " response is null... ");
            }
        }
    }
}
