/*
 * Builds one share-related request URL for a device when constructed. On execute it sends that
 * request on a background thread and reports the outcome to the caller's Handler. The constructor
 * reads the server address from ServerConfig and the token and uid from SecurePrefs, then picks an
 * endpoint by requestType. execute uses GET for 1001 to 1004 and a JSON POST of deviceModel for
 * 20054 and 20055. ShareResponseCallback turns the reply into a Message: what -1 on failure,
 * otherwise what equal to requestType, carrying a parsed list for 1001 and the raw body for the
 * other types.
 */
package app.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;
import com.brivaro.doorbell.entity.DevShareInfo;

public class DeviceShareRequest2 {
    private final String TAG = DeviceShareRequest2.class.getSimpleName();

    private Message message;
    private String requestUrl;

    /**
     * deviceId is used by every URL of 1001 to 1004, userId only by 1003 and 1004, and extraId
     * only by 1004.
     */
    private String deviceId, userId, extraId, deviceModel;
    private Handler handler;
    /**
     * Selects the endpoint in the constructor and, later, the HTTP method and the Message what
     * value; a code outside the six handled leaves requestUrl null, so execute does nothing.
     */
    private int requestType;
    private Context context;
    private SecurePrefs userStore;

    public DeviceShareRequest2(Context context, Handler handler, String deviceId, String userId, String extraId, int requestType, String deviceModel) {
        this.context = context;
        this.handler = handler;
        this.deviceId = deviceId;
        this.userId = userId;
        this.extraId = extraId;
        this.requestType = requestType;
        this.deviceModel = deviceModel;

        if (userStore == null) {
            userStore = new SecurePrefs(context);
        }

        URL url = null;
        // Called before the static getServerIpNew read; the returned instance is not kept.
        ServerConfig.getInstance(context);
        String serverIpNew = ServerConfig.getServerIpNew();
        String token = userStore.getString("token");
        String uid = userStore.getString("uid");
        ToastLog.logError(TAG, " serverIp: ", serverIpNew, " localId: ", uid);
        // Arrow cases do not fall through, so only the matching branch runs. In the first four, a
        // null URL is only logged, which leaves requestUrl null and makes execute return without
        // contacting the Handler.
        switch (requestType) {
            case 1001 -> {
                url = ApiUrls.deviceSharedUserV2Url(serverIpNew, uid, token, deviceId);
                if (url != null) {
                    requestUrl = url.toString();
                } else {
                    ToastLog.logError(TAG, "DeviceShareHttpsThread, requestUrl is Null!!! ");
                }
            }
            case 1002 -> {
                url = ApiUrls.createShareTokenV2Url(serverIpNew, uid, token, deviceId);
                if (url != null) {
                    requestUrl = url.toString();
                } else {
                    ToastLog.logError(TAG, "DeviceShareHttpsThread, requestUrl is Null!!! ");
                }
            }
            case 1003 -> {
                url = ApiUrls.cancelShareDeviceUrl(serverIpNew, uid, token, deviceId, userId);
                if (url != null) {
                    requestUrl = url.toString();
                } else {
                    ToastLog.logError(TAG, "DeviceShareHttpsThread, requestUrl is Null!!! ");
                }
            }
            case 1004 -> {
                url = ApiUrls.setSharedUserNicknameV2Url(serverIpNew, uid, token, deviceId, userId, extraId);
                if (url != null) {
                    try {
                        // Percent-escapes in the built URL are turned back into literal characters
                        // before storing, e.g. %20 becomes a space; an encoding failure clears
                        // requestUrl instead.
                        requestUrl = URLDecoder.decode(url.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        requestUrl = null;
                        e.printStackTrace();
                    }
                } else {
                    ToastLog.logError(TAG, "DeviceShareHttpsThread, requestUrl is Null!!! ");
                }
            }
            // These two builders return a string directly; the request body for both is
            // deviceModel, posted in execute.
            case 20054 -> requestUrl = ApiUrls.shareDeviceByEmailUrl(serverIpNew, uid, token);
            case 20055 -> requestUrl = ApiUrls.shareDeviceByAccountUrl(serverIpNew, uid, token);
        }
    }

    public void sendFailure() {
        message = new Message();
        message.what = -1;
        if (handler != null) {
            handler.sendMessage(message);
        } else {
            ToastLog.logError(TAG, " mHandler is null... ");
        }
    }

    public void execute() {
        // A blank or null URL, from an unknown type or a failed build, ends here without any
        // Handler message.
        if (StringUtils.isBlank(requestUrl)) return;
        ToastLog.logError(TAG, " requestType: ", requestType);
        ToastLog.logError(TAG, " requestUrl: ", requestUrl);

        // The HTTP call runs on a new single-thread executor, so execute returns at once and the
        // Handler hears back later.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Only 20054 and 20055 are POSTs with deviceModel as the JSON body; every other
                // type is a GET.
                if (requestType != 20054 && requestType != 20055) {
                    HttpClient.get()
                            .url(String.valueOf(requestUrl))
                            .build().execute(new ShareResponseCallback());
                } else {
                    HttpClient.postString()
                            .content(deviceModel)
                            .mediaType(MediaType.parse("application/json; charset=utf-8")).url(requestUrl)
                            .build().execute(new ShareResponseCallback());
                }
            }
        });
    }

    class ShareResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            sendFailure();
            ToastLog.logError(TAG, " onError: ", e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            if (StringUtils.isBlank(response)) {
                sendFailure();
                ToastLog.logError(TAG, " response is null... ");
                return;
            }
            ToastLog.logError(TAG, " response: ", response);
            JSONObject json = null;
            try {
                // Only 1001 is parsed here; every other type forwards the raw body whatever its
                // code field holds.
                if (requestType != 1001) {
                    sendResult(null, response);
                } else {
                    json = new JSONObject(response);
                    int code = json.optInt("code");
                    // A nonzero code reports a failure to the handler.
                    if (code == 0) {
                        // A missing or empty shared_users array leaves shareUsers null, so the
                        // Handler receives obj null rather than an empty list.
                        JSONArray shareArr = json.optJSONArray("shared_users");
                        ArrayList<DevShareInfo> shareUsers = null;
                        if (shareArr != null && shareArr.length() > 0) {
                            shareUsers = new ArrayList<>();

                            for (int index = 0; index < shareArr.length(); index++) {
                                JSONObject shareUsersObj = shareArr.optJSONObject(index);
                                String name = shareUsersObj.optString("name", "");
                                String bid = shareUsersObj.optString("bid", "");
                                String nick = shareUsersObj.optString("nick", "");
                                String user_avatar = shareUsersObj.optString("user_avatar", "");
                                // A JSON null type becomes 0 and a JSON null email becomes an
                                // empty string.
                                int type = shareUsersObj.isNull("type") ? 0 : shareUsersObj.optInt("type");
                                String email = shareUsersObj.isNull("email") ? "" : shareUsersObj.optString("email", "");
                                // One entry without a name or bid stops the whole parse: the
                                // method returns and the Handler receives no message for this
                                // request.
                                if (StringUtils.isBlank(name) || StringUtils.isBlank(bid)) {
                                    ToastLog.logError(TAG, " name or bid is null... ");
                                    return;
                                }
                                // A blank nick falls back to the name, which the check above has
                                // already required to be non-blank.
                                if (StringUtils.isBlank(nick)) {
                                    nick = name;
                                }
                                // bid is passed for two of the constructor's arguments.
                                shareUsers.add(new DevShareInfo(name, bid, bid, nick, user_avatar, type, email));
                            }
                        }

                        sendResult(shareUsers, null);
                    } else {
                        sendFailure();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendFailure();
            }
        }
    }

    public void sendResult(ArrayList<DevShareInfo> shareUsers, String response) {
        message = new Message();
        message.what = requestType;
        // For 1001 obj is the parsed list, which may be null; for every other type it is the raw
        // response string.
        if (requestType == 1001) message.obj = shareUsers;
        else message.obj = response;

        if (handler != null) {
            handler.sendMessage(message);
        } else {
            ToastLog.logError(TAG, " mHandler is null... ");
        }
    }
}
