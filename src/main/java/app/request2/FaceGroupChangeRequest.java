/*
 * Moves alarm records from one face group to another. The constructor resolves the endpoint URL
 * from the server address and the stored credentials. sendInvertAlarm posts a JSON array holding
 * one object with the device id, source and target face uids, target name and the listed alarm
 * ids. The callback reports back to the Handler. A parsed reply arrives as message 2 with a
 * Boolean, and a transport error arrives as message 4. The callback clears handler after its first
 * message, so each instance delivers exactly one result.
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
import app.util.ServerConfig;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 人脸分组移动请求接口
 * </pre>
 */
public class FaceGroupChangeRequest {
    private final String tag = "ChangeGroupRequest";
    private final Context context;
    private Handler handler;

    private final String deviceId;
    private final String fromFaceUid;
    private final String toFaceUid;
    private final String toFaceName;

    private SecurePrefs prefs;
    private final String serverUrl;
    public final int retryCount = 2;
    public final int timeoutSeconds = 4;


    public FaceGroupChangeRequest(Context context, Handler handler, String deviceId, String fromFaceUid, String toFaceUid, String toFaceName) {
        this.context = context;
        this.handler = handler;
        this.deviceId = deviceId;
        this.fromFaceUid = fromFaceUid;
        this.toFaceName = toFaceName;
        this.toFaceUid = toFaceUid;

        // This is always true in the constructor, so each request gets a fresh SecurePrefs.
        if (prefs == null) {
            this.prefs = new SecurePrefs(context);
        }

        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = prefs.getString("token");
        String userUid = prefs.getString("uid");

        if (org.apache.commons.lang3.StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run serverIpNew is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userToken is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userUid is Null...");
        }

        // The credentials travel in the URL, not the body. Blank values were only logged above and
        // are still used here.
        this.serverUrl = ApiUrls.changeAlarmFaceUidUrl(serverIpNew, userUid, userToken);
    }

    /**
     * Each string in invertList becomes one element of invert_alarm_id. An empty list sends an
     * empty array, and a null list throws NullPointerException in this loop.
     */
    public void sendInvertAlarm(List<String> invertList) {
        JSONArray invertArray = new JSONArray();
        for (String invertId : invertList) {
            invertArray.put(invertId);
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("device_id", deviceId);
            jsonObject.put("from_face_uid", fromFaceUid);
            jsonObject.put("to_face_uid", toFaceUid);
            jsonObject.put("to_face_name", toFaceName);
            jsonObject.put("invert_alarm_id", invertArray);
            // The object is wrapped in a one-element array, for example
            // [{"device_id":...,"invert_alarm_id":["a1","a2"]}]. It is added only after all puts
            // succeed, so a JSONException leaves the posted body as "[]".
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String contentJsonStr = jsonArray.toString();
        HttpClient.postString()
                .content(contentJsonStr)
                .url(serverUrl)
                .build()
                .execute(new FaceGroupChangeCallback());
    }

    class FaceGroupChangeCallback extends StringCallback {

        @Override
        public void inProgress(float progress, long total, int id) {
            ToastLog.logDebug(tag, "inProgress:" + progress);
        }

        @Override
        public void onAfter(int id) {
        }

        @Override
        public void onBefore(Request request, int id) {

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Message 4 carries no object, so the handler learns only that the transport failed.
            Message msg = new Message();
            msg.what = 4;
            handler.sendMessage(msg);
            // Cleared after the single message this instance sends, which drops the reference to
            // the caller's Handler.
            handler = null;
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            try {
                JSONObject jsonObject = null;
                boolean result = false;
                if (response == null) {
                    ToastLog.logDebug(tag, " getUnReadMessageList Failed response == null!!!");
                } else {
                    jsonObject = new JSONObject(response);
                    ToastLog.logInfo(tag, " getUnReadMessageList jsonObject: ", jsonObject.toString());
                    // optInt yields 0 when code is missing or not a number, so a JSON reply
                    // without code counts as success.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        result = true;
                    }
                }
                Message msg = new Message();
                msg.what = 2;
                // This is a boxed Boolean. It is true only for a parsed reply whose code is 0; a
                // null response or any non-zero code sends false.
                msg.obj = result;
                handler.sendMessage(msg);
                handler = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
