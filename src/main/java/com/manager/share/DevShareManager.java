/*
 * Wraps a signed HTTP client for device-sharing requests: looking up a user, sharing a device,
 * cancelling a share, listing shares made and received, accepting or rejecting a share, and adding
 * a shared device. The constructor reads app credentials and the logged-in account, picks a base
 * URL path by login type and builds a Retrofit service. Each request method then makes a fresh
 * timestamp, signs it with the stored credentials and enqueues the call. Every outcome reaches the
 * single listener as an EventBusShareInfo tagged with an OPERATING value. That event is produced
 * either synchronously in a catch block, when building the request fails, or asynchronously by the
 * callback from createCallback.
 */
package com.manager.share;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.manager.db.DevDataCenter;
import com.manager.share.data.OtherShareDevUserBean;
import com.manager.share.eventbus.EventBusShareInfo;
import com.manager.share.serverinteraction.ShareManagerServerInteraction;
import com.utils.MacroUtils;
import com.utils.SignatureUtil;
import com.utils.TimeMillisUtil;
import com.utils.XUtils;

import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DevShareManager {
    /**
     * Used in place of the boolean success flag when the host cannot be resolved, so listeners can
     * tell a network problem from other failures.
     */
    public enum HTTP_ERROR {NETWORK}

    /**
     * Tags every result event so one listener can tell which request it answers; each request
     * method passes its own value both to createCallback and to its catch block.
     */
    public enum OPERATING {SEARCH_USER, SHARE_DEV, CANCEL_SHARE, GET_MY_SHARE_DEV_USER_LIST,
        GET_OTHER_SHARE_DEV_USER_LIST, ACCPET_SHARE, REJECT_SHARE, ADD_DEVICE_FROM_SHARED};//操作

    /**
     * JSON key under which shareDev and addDevFromShared place the encoded device info in the
     * shareInfo payload.
     */
    public final static String POWERS_DEV_INFO_KEY = "devInfo";

    /**
     * Filled once in the constructor and sent with every request; all stay null when the
     * constructor returns early.
     */
    private String uuid, appKey, appSecret, userName, password;
    /**
     * movedCard stays 0 when APP_MOVECARD is not an integer, and it is an input to every
     * signature.
     */
    private int movedCard, loginType;

    /**
     * Null when the constructor returned early; only the list, accept and reject methods check for
     * that before use.
     */
    private ShareManagerServerInteraction serverInteraction;

    /**
     * Version segment passed as the first argument of every service call.
     */
    private String version = "v1";

    /**
     * Receives every success and failure event; it stays null if the constructor returned early,
     * so each call site checks it first.
     */
    private OnShareManagerListener listener;

    public interface OnShareManagerListener {
        void onShareResult(EventBusShareInfo newFaceName);
    }

    /**
     * Everything below depends on an account login; without one, the object keeps null
     * credentials, service and listener, and requests produce no events.
     */
    public DevShareManager(@NonNull Context context, @NonNull OnShareManagerListener listener) {
        if (!DevDataCenter.getInstance().isLoginByAccount()) {
            return ;
        }

        this.listener = listener;
        loginType = DevDataCenter.getInstance().getLoginType();

        // These three values plus a per-request timestamp and movedCard feed SignatureUtil for
        // each call.
        uuid = MacroUtils.getValue(context, "APP_UUID");
        appKey = MacroUtils.getValue(context, "APP_KEY");
        appSecret = MacroUtils.getValue(context, "APP_SECRET");
        String appMovedCard = MacroUtils.getValue(context, "APP_MOVECARD");
        if (XUtils.isInteger(appMovedCard)) {
            movedCard = Integer.parseInt(appMovedCard);
        }

        // The login type chooses a sub-path on this base URL and how the user name and password
        // are obtained; every branch keeps the trailing slash that Retrofit requires of a base
        // URL.
        String baseURL = "https://rs.share-service.example/";

        // 7: Facebook login
        if (loginType == 7) {
            baseURL = baseURL + "fb/";
            userName = DevDataCenter.getInstance().getAccountUserName();
            password = DevDataCenter.getInstance().getAccountPassword();

        // 5: WeChat login
        } else if (loginType == 5){
            baseURL = baseURL + "wx/";
            String userNameTemp = DevDataCenter.getInstance().getAccountUserName();
            password = DevDataCenter.getInstance().getAccountPassword();
            if (!StringUtils.isStringNULL(userNameTemp)) {
                userNameTemp = FunSDK.DecGeneralDevInfo(userNameTemp);
                if (!StringUtils.isStringNULL(userNameTemp)) {
                    try {
                        // The name is the text between the first "ue=" and the next ";", so
                        // "ue=bob;x" gives bob. A missing ";" makes substring throw, which is
                        // caught and leaves userName null.
                        int searchIndex = userNameTemp.indexOf("ue=");
                        userName = userNameTemp.substring(searchIndex + "ue=".length(), userNameTemp.indexOf(";", searchIndex));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // For this login type the stored password also goes through DecGeneralDevInfo,
            // replacing the value read above.
            password = FunSDK.DecGeneralDevInfo(password);
        } else {
            userName = DevDataCenter.getInstance().getAccountUserName();
            password = DevDataCenter.getInstance().getAccountPassword();
        }

        // Built without a converter, so service methods return a raw ResponseBody, which
        // createCallback decodes itself.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseURL).build();
        serverInteraction = retrofit.create(ShareManagerServerInteraction.class);
    }

    /**
     * Holds nothing to free; already enqueued calls still complete and reach the listener after
     * this returns.
     */
    public void release() {

    }

    /**
     * 查询用户信息
     * @param account
     */
    public void  userQuery(String account) {
        // A new timestamp per request ties each signature to that call. There is no null check on
        // the service here: if construction stopped early, the NullPointerException lands in the
        // catch, where listener is also null, so the call ends without an event.
        String timestamp = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timestamp, movedCard);
            serverInteraction.userQuery(version, timestamp, sign, uuid, appKey, userName, password, account)
                    .enqueue(createCallback(OPERATING.SEARCH_USER));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.SEARCH_USER));
            }
        }
    }

    /**
     * 分享
     * @param shareId
     * @param remark
     * @param account
     */
    public void shareDev(String shareId, String remark, String account) {
        String timestamp = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timestamp, movedCard);

            // The device id, a fixed "admin" user and the target account are packed by EncDevInfo
            // and sent as {"devInfo": ...} in shareInfo.
            String devInfo = FunSDK.EncDevInfo(shareId, "admin", account, 0);
            JSONObject powers = new JSONObject();
            powers.put(POWERS_DEV_INFO_KEY, devInfo);
            String shareInfo = powers.toJSONString();
            serverInteraction.shareDev(version, timestamp, sign, uuid, appKey, userName, password, shareId, remark, shareInfo)
                    .enqueue(createCallback(OPERATING.SHARE_DEV));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.SHARE_DEV));
            }
        }
    }

    /**
     * Same flow as userQuery, sending only the share id under CANCEL_SHARE.
     */
    public void cancelShare(String shareId) {
        String timestamp = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timestamp, movedCard);
            serverInteraction.cancelShare(version, timestamp, sign, uuid, appKey, userName, password, shareId)
                    .enqueue(createCallback(OPERATING.CANCEL_SHARE));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.CANCEL_SHARE));
            }
        }
    }

    /**
     * Lists the users a given shareId was shared with; it returns without any event when the
     * service was never built.
     */
    public void getMyShareDevUserList(String shareId) {
        if (null == serverInteraction) {
            return ;
        }
        String timestamp = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timestamp, movedCard);
            serverInteraction.getMyShareUserList(version, timestamp, sign, uuid, appKey, userName, password, shareId)
                    .enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.GET_MY_SHARE_DEV_USER_LIST));
            }
        }
    }

    /**
     * Lists the devices this account has shared. Its events carry GET_MY_SHARE_DEV_USER_LIST, the
     * same code as getMyShareDevUserList, so a listener receives both under one operation.
     */
    public void getMyShareDevList() {
        if (null == serverInteraction) {
            return ;
        }
        String timestamp = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timestamp, movedCard);
            serverInteraction.getMySharedDevList(version, timestamp, sign, uuid, appKey, userName, password)
                    .enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.GET_MY_SHARE_DEV_USER_LIST));
            }
        }
    }

    /**
     * Lists shares that other accounts made to this one; the data string is left for the listener
     * to parse.
     */
    public void getOtherShareDevList() {
        if (null == serverInteraction) {
            return ;
        }
        String timestamp = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timestamp, movedCard);
            serverInteraction.getOtherShareDevList(version, timestamp, sign, uuid, appKey, userName, password)
                    .enqueue(createCallback(OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));
            }
        }
    }

    /**
     * Only the bean's share id is sent. A null bean or a missing service returns with no event.
     */
    public void accpetShare(OtherShareDevUserBean otherShareDevUserBean) {
        if (null == serverInteraction) {
            return ;
        }
        if (null == otherShareDevUserBean) {
            return ;
        }
        String timestamp = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timestamp, movedCard);
            serverInteraction.accpetShare(version, timestamp, sign, uuid, appKey, userName, password, otherShareDevUserBean.getShareId())
                    .enqueue(createCallback(OPERATING.ACCPET_SHARE));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.ACCPET_SHARE));
            }
        }
    }

    /**
     * Mirrors accpetShare with the reject endpoint and the REJECT_SHARE code.
     */
    public void rejectShare(OtherShareDevUserBean otherShareDevUserBean) {
        if (null == serverInteraction) {
            return ;
        }
        if (null == otherShareDevUserBean) {
            return ;
        }
        String timestamp = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timestamp, movedCard);
            serverInteraction.rejectShare(version, timestamp, sign, uuid, appKey, userName, password, otherShareDevUserBean.getShareId())
                    .enqueue(createCallback(OPERATING.REJECT_SHARE));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.REJECT_SHARE));
            }
        }
    }

    /**
     * Builds the same payload as shareDev but sends it to the add-from-share endpoint under
     * ADD_DEVICE_FROM_SHARED.
     */
    public void addDevFromShared(String shareId, String remark, String account) {
        String timestamp = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timestamp, movedCard);

            String devInfo = FunSDK.EncDevInfo(shareId, "admin", account, 0);
            JSONObject powers = new JSONObject();
            powers.put(POWERS_DEV_INFO_KEY, devInfo);
            String shareInfo = powers.toJSONString();
            serverInteraction.addDevFromShared(version, timestamp, sign, uuid, appKey, userName, password, shareId, remark, shareInfo)
                    .enqueue(createCallback(OPERATING.ADD_DEVICE_FROM_SHARED));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.ADD_DEVICE_FROM_SHARED));
            }
        }
    }


    /**
     * 创建callback
     * @param operating 当前操作码
     */
    private Callback<ResponseBody> createCallback(final OPERATING operating) {
        // One callback per request, capturing the operation code so that its single event is
        // tagged correctly.
        return new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only an unresolved host maps to HTTP_ERROR.NETWORK; timeouts and other transport
                // errors report a plain failure.
                if (t instanceof UnknownHostException) {
                    if (null != listener) {
                        listener.onShareResult(new EventBusShareInfo(HTTP_ERROR.NETWORK, null, operating));
                    }
                } else {
                    if (null != listener) {
                        listener.onShareResult(new EventBusShareInfo(false, null, operating));
                    }
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls onResponse for non-2xx statuses too, and body() is null then,
                // which falls through to the failure event at the end.
                if (null != response) {
                    ResponseBody body = response.body();
                    if (null != body) {
                        try {
                            // The body is URL-decoded as UTF-8 before JSON parsing. Read, decode
                            // and parse errors are caught below.
                            String jsonResult = URLDecoder.decode(body.string(), "UTF-8");
                            System.out.println("jsonResult:" + jsonResult);
                            if (null != jsonResult) {
                                // A result that fails to parse, or has no "code" key, is treated
                                // as a failure.
                                JSONObject backupJson = JSON.parseObject(jsonResult);
                                if (null != backupJson && backupJson.containsKey("code")) {
                                    int resultCode = backupJson.getIntValue("code");
                                    // 2000 is the only success code. The "data" field is passed on
                                    // as a string, so {"code":2000,"data":[...]} yields the
                                    // array's text, and the early return skips the failure event
                                    // below.
                                    if (resultCode == 2000) {
                                        String result = backupJson.getString("data");
                                        if (null != result) {
                                            if (null != listener) {
                                                listener.onShareResult(new EventBusShareInfo(true, result, operating));
                                            }
                                            return ;
                                        }
                                    } else {
                                        // Other codes are only printed; the listener gets a
                                        // generic failure without the code.
                                        System.out.println("error:" + resultCode);
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Null response, null body, parse miss, a non-2000 code, missing data and
                // IOException or a decode/parse error all end here with exactly one failure event.
                if (null != listener) {
                    listener.onShareResult(new EventBusShareInfo(false, null, operating));
                }
            }
        };
    }

}
