/*
 * Sends one leave-message request chosen by an integer type and reports the result to a Handler as
 * Message codes. Each constructor fills only the fields its request types use. execute checks the
 * server address, uid and token, then builds that type's URL and issues a GET, a bodiless POST or
 * a JSON POST. ResponseCallback reads the reply's code field and uses the same type to pick a
 * ResultHandler, which sends a what value, sometimes with a parsed bean in obj or the code in
 * arg1. what 3 is sent for an HTTP error, a blank body, unreadable JSON or, for most types, a
 * nonzero code.
 */
package app.request2;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.bean.CatVoiceBean;
import com.brivaro.doorbell.bean.LeaveMsgCountBean;
import com.brivaro.doorbell.bean.LeaveMsgDataBean;
import com.brivaro.doorbell.bean.LeaveMsgPlayBean;
import com.brivaro.doorbell.bean.LeaveMsgRecUser;
import com.brivaro.doorbell.bean.UserNumberBean;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.url.ApiUrls;
import app.util.AppHolder;
import app.util.ServerConfig;

public class LeaveMessageRequest {

    private final Handler handler;
    private final int type;
    /**
     * Only types 1, 6 and 9 read this, and each calls toString on it, so those types must be built
     * with the JSONObject constructor.
     */
    private JSONObject body;
    /**
     * deviceId is read by types 2, 4, 5, 7, 8, 10 and 11; key and path only by type 7.
     */
    private String deviceId, key, path;
    /**
     * Paging values read only by type 7; they stay 0 unless the seven-argument constructor is
     * used.
     */
    private int offset, limit;
    /**
     * Id of the message that type 3 removes; other constructors leave it 0.
     */
    private int messageId;
    private static final String TAG = LeaveMessageRequest.class.getSimpleName();

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * For the types that send a JSON body: 1, 6 and 9.
     */
    public LeaveMessageRequest(Handler handler, int type, JSONObject body) {
        this.handler = handler;
        this.type = type;
        this.body = body;
    }

    /**
     * For the types that need only a device id.
     */
    public LeaveMessageRequest(Handler handler, int type, String deviceId) {
        this.handler = handler;
        this.type = type;
        this.deviceId = deviceId;
    }

    /**
     * For type 3, which removes one message by its id.
     */
    public LeaveMessageRequest(Handler handler, int type, int messageId) {
        this.handler = handler;
        this.type = type;
        this.messageId = messageId;
    }

    /**
     * For type 7, the paged play-record query.
     */
    public LeaveMessageRequest(Handler handler, int type, String deviceId,
                               String key, String path, int offset, int limit) {
        this.handler = handler;
        this.type = type;
        this.deviceId = deviceId;
        this.key = key;
        this.path = path;
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * Type 11: a bodiless POST to the URL built from deviceId.
     */
    private void requestDevice(String ip, String uid, String token) {
        String url = ApiUrls.voiceRemoveV2Url(ip, uid, token, deviceId);
        postRequest(url);
    }

    private class ResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Transport failures use the same what 3 as bad responses, so the receiver cannot tell
            // the two apart.
            handler.sendEmptyMessage(3);
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            handleBody(response, id);
        }

        /**
         * Handles the response body
         * @param response the response body
         * @param id the request id
         */
        public void handleBody(String response, int id) {
            if (StringUtils.isBlank(response)) {
                ToastLog.logDebug(TAG, "response is null...");
                sendErrorMessage();
                return;
            }
            ToastLog.logDebug(TAG, "留言数据: ", response);
            handleResponse(response);
        }

        private void handleResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                // getInt throws when code is missing or not numeric, which lands in the catch and
                // sends what 3.
                int code = object.getInt("code");

                // This local shadows the Handler field only inside this method; the result
                // handlers still send through the field. A type with no ResultHandler sends
                // nothing.
                ResultHandler handler = createResultHandler(type);
                if (handler != null) {
                    handler.handleResult(response, code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendErrorMessage();
            }
        }

        /**
         * Uses the same numbers as the switch in execute, so the type that chose the endpoint also
         * chooses how its reply is read. what 5 is shared by types 2, 5, 7 and 8 with different
         * bean classes in obj, so the receiver must remember which type it started.
         */
        private ResultHandler createResultHandler(int type) {
            switch (type) {
                case 1 -> {
                    return new CodeResultHandler();
                }
                case 2 -> {
                    return new LeaveDataHandler();
                }
                case 3 -> {
                    return new ResendHandler();
                }
                case 4 -> {
                    return new LeaveRecUserHandler();
                }
                case 5 -> {
                    return new UserNumberHandler();
                }
                case 6 -> {
                    return new VoiceProgressHandler();
                }
                case 7 -> {
                    return new PlayRecordHandler();
                }
                case 8 -> {
                    return new CountHandler();
                }
                case 9 -> {
                    return new VoiceDoneHandler();
                }
                case 10 -> {
                    return new CatVoiceHandler();
                }
                case 11 -> {
                    return new CompleteHandler();
                }
                default -> {
                    return null;
                }
            }
        }

        private class CodeResultHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                // Type 1: code 0 sends what 4, 4635 or 4636 sends 5, 4637 sends 7, and any other
                // code sends no message at all.
                if (statusCode == 0) {
                    sendWhatMessage(4);
                } else if (statusCode == 4635 || statusCode == 4636) {
                    sendWhatMessage(5);
                } else if (statusCode == 4637) {
                    sendWhatMessage(7);
                }
            }
        }

        private class LeaveDataHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                if (statusCode == 0) {
                    // The whole response text is parsed into the bean, not a nested field of it.
                    LeaveMsgDataBean bean = JSON.parseObject(response, LeaveMsgDataBean.class);
                    sendObjectMessage(bean, 5);
                } else {
                    sendErrorMessage();
                }
            }
        }

        private class ResendHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                if (statusCode == 0) {
                    // Type 3 success: what 6 with no payload.
                    sendWhatMessage(6);
                } else {
                    sendErrorMessage();
                }
            }
        }

        private class LeaveRecUserHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                if (statusCode == 0) {
                    LeaveMsgRecUser user = JSON.parseObject(response, LeaveMsgRecUser.class);
                    // Type 4 success is the only bean sent under what 7.
                    sendObjectMessage(user, 7);
                } else {
                    sendErrorMessage();
                }
            }
        }

        private class UserNumberHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                if (statusCode == 0) {
                    UserNumberBean bean = JSON.parseObject(response, UserNumberBean.class);
                    // Type 5 success: the bean goes under what 5, the same code types 2, 7 and 8
                    // use.
                    sendObjectMessage(bean, 5);
                } else {
                    sendErrorMessage();
                }
            }
        }

        private class VoiceProgressHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                // Type 6 never sends what 3 for a nonzero code: the code itself goes in arg1 under
                // what 6, e.g. a reply with code 0 gives arg1 0, and the receiver decides.
                sendArgMessage(statusCode, 6);
            }
        }

        private class PlayRecordHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                if (statusCode == 0) {
                    // Type 7 success: play records under what 5.
                    LeaveMsgPlayBean bean = JSON.parseObject(response, LeaveMsgPlayBean.class);
                    sendObjectMessage(bean, 5);
                } else {
                    sendErrorMessage();
                }
            }
        }

        private class CountHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                if (statusCode == 0) {
                    // Type 8 success: count bean under what 5.
                    LeaveMsgCountBean bean = JSON.parseObject(response, LeaveMsgCountBean.class);
                    sendObjectMessage(bean, 5);
                } else {
                    sendErrorMessage();
                }
            }
        }

        private class VoiceDoneHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                if (statusCode == 0) {
                    // Type 9 success shares what 6 with types 3 and 6.
                    sendWhatMessage(6);
                } else {
                    sendErrorMessage();
                }
            }
        }

        private class CatVoiceHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                if (statusCode == 0) {
                    ToastLog.logError(TAG, "猫眼留言数据", response);
                    CatVoiceBean bean = JSON.parseObject(response, CatVoiceBean.class);
                    // Type 10 success: the bean goes under what 8, used by no other type.
                    sendObjectMessage(bean, 8);
                } else {
                    sendErrorMessage();
                }
            }
        }

        private class CompleteHandler implements ResultHandler {
            @Override
            public void handleResult(String response, int statusCode) {
                if (statusCode == 0) {
                    // Type 11 success: what 9 with no payload.
                    sendWhatMessage(9);
                } else {
                    sendErrorMessage();
                }
            }
        }

        /**
         * Sends an error message
         */
        private void sendErrorMessage() {
            // what 3 is the failure code shared by every type.
            handler.sendEmptyMessage(3);
        }

        /**
         * Sends a message with what value
         */
        private void sendWhatMessage(int what) {
            handler.sendEmptyMessage(what);
        }

        /**
         * Sends a message with object and what value
         */
        private void sendObjectMessage(Object object, int what) {
            // Message.obtain takes a message from the platform's pool instead of always allocating
            // one.
            Message message = Message.obtain();
            message.what = what;
            message.obj = object;
            handler.sendMessage(message);
        }

        /**
         * Sends a message with arg1 and what value
         */
        private void sendArgMessage(int arg1, int what) {
            // The status code goes in arg1 so no object is needed.
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            handler.sendMessage(message);
        }
    }

    /**
     * Implemented once per request type; each receives the raw body plus the code already read
     * from it.
     */
    private interface ResultHandler {
        // Handles the response body together with its "code" value
        void handleResult(String response, int statusCode);
    }

    /**
     * Bodiless POST; every sender attaches a new ResponseCallback, so each request reports on its
     * own.
     */
    private void postRequest(String url) {
        HttpClient.post()
                .url(url)
                .build().execute(new ResponseCallback());
    }

    private void getRequest(String url) {
        HttpClient.get()
                .url(url)
                .build().execute(new ResponseCallback());
    }

    /**
     * POST with the given string as an application/json body in UTF-8.
     */
    private void postJsonRequest(String url, String json) {
        HttpClient.postString()
                .mediaType(JSON_MEDIA_TYPE)
                .content(json)
                .url(url)
                .build().execute(new ResponseCallback());

    }

    private void addLeaveMessage(String ip, String uid, String token) {
        String url = ApiUrls.voiceSaveUrl(ip, uid, token);
        // A blank URL ends the request with only a log line; the Handler receives nothing.
        if (StringUtils.isBlank(url)) {
            ToastLog.logDebug(TAG, "添加留言接口URL为空");
            return;
        }
        ToastLog.logDebug(TAG, "添加留言接口: ", url);
        ToastLog.logDebug(TAG, "添加留言接口: ", body.toString());
        postJsonRequest(url, body.toString());
    }

    private void deleteLeaveMessage(String serverIp, String uid, String token) {
        // The numeric id is sent as text, e.g. 42 becomes "42".
        String url = ApiUrls.voiceRemoveUrl(serverIp, uid, token, String.valueOf(messageId));
        if (StringUtils.isBlank(url)) return;
        ToastLog.logDebug(TAG, "删除留言接口: ", url);
        postRequest(url);
    }

    private void deleteLeaveRecord(String ip, String uid, String token) {
        // Type 9: posts body as JSON to the record-deletion URL.
        String url = ApiUrls.deleteVoiceRecordUrl(ip, uid, token);
        if (StringUtils.isBlank(url)) return;
        ToastLog.logDebug(TAG, "删除留言记录接口: ", url);
        ToastLog.logDebug(TAG, "删除留言记录接口: ", body.toString());
        postJsonRequest(url, body.toString());
    }

    /**
     * Type 10: GET of the URL built from deviceId.
     */
    private void requestLeaveRecords(String ip, String uid, String token) {
        String url = ApiUrls.voiceGetUrl(ip, uid, token, deviceId);
        getRequest(url);
    }

    private void fetchLeaveList(String serverIp, String uid, String token) {
        String url = ApiUrls.voiceListUrl(serverIp, uid, token, deviceId);
        if (StringUtils.isBlank(url)) return;
        ToastLog.logDebug(TAG, "获取留言列表接口: ", url);
        getRequest(url);
    }

    private void fetchUserList(String ip, String uid, String token) {
        String url = ApiUrls.voiceDeviceNickListUrl(ip, uid, token, deviceId);
        if (StringUtils.isBlank(url)) return;
        ToastLog.logDebug(TAG, "获取用户列表: ", url);
        getRequest(url);
    }

    private void fetchUserNumber(String ip, String uid, String token) {
        String url = ApiUrls.voiceDeviceDetailListUrl(ip, uid, token, deviceId);
        if (StringUtils.isBlank(url)) return;
        ToastLog.logDebug(TAG, "获取用户编号: ", url);
        getRequest(url);
    }

    private void fetchPlayRecords(String serverIp, String uid, String token) {
        // offset and limit are passed as text, e.g. 0 and 20 become "0" and "20".
        String results = ApiUrls.voiceRecordUrl(
                serverIp, uid, token, deviceId, key, path, String.valueOf(offset), String.valueOf(limit)
        );
        if (StringUtils.isBlank(results)) return;
        ToastLog.logDebug(TAG, "获取留言播放记录: ", results);
        getRequest(results);
    }

    /**
     * Type 6: JSON POST of body to the URL from voiceDeviceNickEditUrl; its reply is reported
     * through arg1.
     */
    private void markLeaveRead(String ip, String uid, String token) {
        String url = ApiUrls.voiceDeviceNickEditUrl(ip, uid, token);
        if (StringUtils.isBlank(url)) return;
        postJsonRequest(url, body.toString());
    }

    private void fetchVoiceRecordCount(String ip, String uid, String token) {
        String url = ApiUrls.voiceRecordCountUrl(ip, uid, token, deviceId);
        if (StringUtils.isBlank(url)) return;
        ToastLog.logDebug(TAG, "getVoiceRecordCount: ", url);
        getRequest(url);
    }

    /**
     * Credentials come from AppHolder's service at call time. Each guard below only logs and
     * returns, so a missing address, uid or token produces no Handler message.
     */
    public void execute() {
        ToastLog.logDebug(TAG, "执行获取数据:" + type);
        String ip = ServerConfig.getServerIpNew();
        String uid = AppHolder.getDoorBellService().getUid();
        String token = AppHolder.getDoorBellService().getToken();
        if (StringUtils.isBlank(ip)) {
            ToastLog.logDebug(TAG, "serverNonCoreIp is null...");
            return;
        }
        if (StringUtils.isBlank(uid)) {
            ToastLog.logDebug(TAG, "userUid is null...");
            return;
        }
        if (StringUtils.isBlank(token)) {
            ToastLog.logDebug(TAG, "userToken is null...");
            return;
        }
        // Each type maps to one private method; the same numbers pick the ResultHandler in
        // createResultHandler, so adding a type means updating both switches.
        switch (type) {
            case 1:
                addLeaveMessage(ip, uid, token);
                break;
            case 2:
                fetchLeaveList(ip, uid, token);
                break;
            case 3:
                deleteLeaveMessage(ip, uid, token);
                break;
            case 4:
                fetchUserList(ip, uid, token);
                break;
            case 5:
                fetchUserNumber(ip, uid, token);
                break;
            case 6:
                markLeaveRead(ip, uid, token);
                break;
            case 7:
                fetchPlayRecords(ip, uid, token);
                break;
            case 8:
                fetchVoiceRecordCount(ip, uid, token);
                break;
            case 9:
                deleteLeaveRecord(ip, uid, token);
                break;
            case 10:
                requestLeaveRecords(ip, uid, token);
                break;
            case 11:
                requestDevice(ip, uid, token);
                break;
            default:
                ToastLog.logDebug(TAG, "未知类型: " + type);
                break;
        }
    }
}
