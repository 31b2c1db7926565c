/*
 * Fetches the user's credit log for a given server, uid and token and stores the returned entries
 * through JsonCreditsLogInfo under the user type. It then announces completion on the EventBus as
 * event 209 together with the server's code. getIntegralLog validates the inputs and builds the
 * URL, then calls requestIntegralLog, whose callback parses the reply. Network errors are only
 * logged, so no event is posted for them.
 */
package app.request2;

import android.content.Context;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.ToastLog;
import app.http.HttpClient;
import app.http.request.GetRequest;
import app.http.callback.StringCallback;
import app.url.ApiUrls;
import org.greenrobot.eventbus.EventBus;
import app.event.EventMessage;
import json.JsonCreditsLogInfo;

public class IntegralLogLoader {

    private final String tag = IntegralLogLoader.class.getSimpleName();
    private final Context context;
    private final String userType;
    private final String serverIp;
    private final String userUid;
    private final String userToken;
    /**
     * Stays null until getIntegralLog builds it from the three non-blank inputs.
     */
    private String integralLogUrl;

    public IntegralLogLoader(Context context, String userType, String serverIp, String userUid, String userToken) {
        this.context = context;
        this.userUid = userUid;
        this.userType = userType;
        this.serverIp = serverIp;
        this.userToken = userToken;
    }

    /**
     * Checks serverIp, then uid, then token. It logs the first blank one and stops without sending
     * any request.
     */
    public void getIntegralLog() {
        if (StringUtils.isBlank(this.serverIp)) {
            ToastLog.logDebug(tag, " getIntegralLog() serverIp is null... ");
        } else if (StringUtils.isBlank(this.userUid)) {
            ToastLog.logDebug(tag, " getIntegralLog() userLoginUid is null... ");
        } else if (StringUtils.isBlank(this.userToken)) {
            ToastLog.logDebug(tag, " getIntegralLog() userToken is null... ");
        } else {
            if (StringUtils.isNotBlank(this.serverIp) && StringUtils.isNotBlank(this.userUid) && StringUtils.isNotBlank(this.userToken)) {
                integralLogUrl = ApiUrls.creditInfoUrl(serverIp, userUid, userToken);
            }
            // The builder's result is checked as well, so a blank URL never reaches the request.
            if (StringUtils.isBlank(this.integralLogUrl)) {
                ToastLog.logDebug(tag, " getIntegralLog() integralLogUrl is null... ");
                return;
            }
            ToastLog.logDebug(tag, " getIntegralLog() integralLogUrl: ", this.integralLogUrl);
            // Called only once the URL is known to be non-blank; calling requestIntegralLog directly
            // beforehand would request a null URL.
            requestIntegralLog();
        }
    }

    /**
     * Public, and uses integralLogUrl as it currently stands.
     */
    public void requestIntegralLog() {
        GetRequest getRequest = HttpClient.get().url(this.integralLogUrl);
        getRequest.build().execute(new IntegralCallback());
    }

    public class IntegralCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logInfo(tag, " loadData() is error: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int i) {
            // A blank body returns before the event is posted, so listeners hear nothing in this
            // case.
            if (StringUtils.isBlank(response)) {
                ToastLog.logDebug(tag, " loadData() response is null... ");
                return;
            }
            ToastLog.logInfo(tag, " loadData() response: ", response);
            JSONObject jsonObj = null;

            // Starts at -1, so the event carries -1 when the body is not JSON or has no integer
            // "code"; for example "oops" gives event (209, -1).
            int code = -1;
            try {
                jsonObj = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = new JSONObject();
            }
            try {
                // If parsing failed above, jsonObj is empty and this throws a JSONException,
                // which the catch below handles.
                code = jsonObj.getInt("code");
                // optJSONArray returns null when "data" is missing or is not an array; saving is
                // then skipped, but the event is still posted.
                JSONArray dataObj = jsonObj.optJSONArray("data");
                if (dataObj != null) {
                    JsonCreditsLogInfo.saveCreditsLog(dataObj, userType);
                }else{
                    ToastLog.logInfo(tag, " loadData() dataObj is null... ");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // Posted for every non-blank response, including parse failures, so listeners must
            // check the code.
            EventBus.getDefault().post(new EventMessage(209, code));
        }
    }
}
