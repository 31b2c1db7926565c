/*
 * Sends a delete request for selected alarm messages as soon as the loader is built. The
 * constructor stores its inputs and calls sendDeleteRequest, which picks the endpoint by mode and
 * passes it to postRequest. postRequest gathers the ids of entries whose reserved int is 1 into a
 * JSON body, posts event 42, then posts the body. The inner callback reports back only through the
 * event bus, with event 43 carrying the server code, or -1 on a transport error or an empty reply.
 * Mode 0 sends record numbers under "record_id"; mode 1 sends lock aids under "lock_aid".
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.content.Context;

import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.AlarmMessage;
import app.event.EventMessage;
import app.log.ToastLog;
import app.url.ApiUrls;
import app.util.EmptyChecker;
import app.util.StringUtils2;

/**
 * Delete alarm msg background operation
 */
public class AlarmMsgLoader {

    private static final String TAG = "g";
    private final Context context;
    private final List alarmMsgs;
    private final String userToken;
    private final String userUid;
    private final String serverNonCoreIp;
    private final String lockId;
    private final int mode;

    public AlarmMsgLoader(Context context, List list, String serverIp, String userToken, String userUid,
                          String lockId, int mode) {
        this.context = context;
        this.userUid = userUid;
        this.userToken = userToken;
        this.serverNonCoreIp = serverIp;
        this.lockId = lockId;
        this.alarmMsgs = list;
        this.mode = mode;

        // The request starts from the constructor, so creating an instance is enough to send it.
        // Every field is assigned before this call because postRequest reads them.
        sendDeleteRequest();
    }

    /**
     * posts the ids of the selected alarm messages to the given url
     */
    private void postRequest(String requestUrl) {
        // A mode other than 0 or 1 leaves the url null in sendDeleteRequest, so such a loader only
        // logs and sends nothing.
        if (StringUtils2.isEmpty(requestUrl)) {
            ToastLog.logDebug(TAG, " load() requestUrl... ");
            return;
        } else {
            ToastLog.logDebug(TAG, " load() requestUrl: ", requestUrl);
        }

        if (alarmMsgs != null && alarmMsgs.size() > 0) {
            // The optional context string is taken from the first message only, whether or not
            // that message is selected.
            String context_msg = ((AlarmMessage) alarmMsgs.get(0)).getContext();

            // Event 42 is posted before the body is built, so it also goes out when no entry is
            // selected and an empty id array is sent.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(42));

            JSONArray values = new JSONArray();
            if (mode == 0) {
                for (int i = 0; i < alarmMsgs.size(); i++) {
                    // Only entries whose reserved int equals 1 are included; for example, flags 1,
                    // 0, 1 on three records send two ids.
                    if (((AlarmMessage) alarmMsgs.get(i)).getReservedFieldInt() == 1) {
                        values.put(((AlarmMessage) alarmMsgs.get(i)).getRecordNo());
                    }
                }
            } else {
                for (int i = 0; i < alarmMsgs.size(); i++) {
                    if (((AlarmMessage) alarmMsgs.get(i)).getReservedFieldInt() == 1) {
                        values.put(((AlarmMessage) alarmMsgs.get(i)).getLockAid());
                    }
                }
            }

            // The body is an array holding one object, for example
            // [{"lock_id":"L1","record_id":[5,7],"context":"x"}], with "context" left out when it
            // is blank.
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lock_id", lockId);
                if (mode == 0) {
                    jsonObject.put("record_id", values);
                } else {
                    jsonObject.put("lock_aid", values);
                }
                if (StringUtils.isNotBlank(context_msg)) {
                    jsonObject.put("context", context_msg);
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToastLog.logDebug(TAG, " load() jsonArray.toString(): ", jsonArray.toString());
            HttpClient.postString().content(jsonArray.toString()).url(requestUrl).build().execute(new AlarmMsgCallback());
        } else {
            ToastLog.logDebug(TAG, " load() proAlarmMsgInfos is null...... ");
        }
    }

    public void sendDeleteRequest() {
        String requestUrl = null;
        switch (mode) {
            case 0:
                requestUrl = ApiUrls.deleteLockRecordUrl(serverNonCoreIp, userUid, userToken);
                break;
            case 1:
                requestUrl = ApiUrls.deleteSmartLockAlarmUrl(serverNonCoreIp, userUid, userToken);
                break;
        }

        postRequest(requestUrl);
    }

    /**
     * Turns the HTTP outcome into event 43, so a screen waiting after event 42 learns the result.
     */
    public class AlarmMsgCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(43, -1));
            ToastLog.logDebug(TAG, " onError() e: ", e);
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            if (StringUtils2.isEmpty(response)) {
                ToastLog.logDebug(TAG, " onResponse() response is null... ");
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(43, -1));
                return;
            } else {
                ToastLog.logDebug(TAG, " onResponse() response: ", response);
            }

            try {
                JSONObject json = new JSONObject(response);
                if (!EmptyChecker.isEmpty(json)) {
                    int errorCode = json.optInt("code", -1);
                    int deletedItem = json.optInt("deleted", 0);
                    // The server's "code" is forwarded unchanged, and a missing code becomes -1,
                    // the same value used for transport failures.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(43, errorCode));
                } else {
                    ToastLog.logDebug(TAG, " onResponse() jsonObject is null... ");
                }
            } catch (JSONException e) {
                // A reply that is not JSON is only printed, and no event 43 follows in that case.
                e.printStackTrace();
            }
        }
    }

}
