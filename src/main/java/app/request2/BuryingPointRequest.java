/*
 * Builds a paged trace-report query URL once, when the object is constructed. The URL combines the
 * configured server address, the stored token and uid, and the caller's search key, page index and
 * page size. sendRequest then sends it as a GET. The nested callback only logs progress, errors
 * and the response body, so nothing is handed back to the caller. The URL is fixed at
 * construction, so credentials stored later are not seen by an existing instance.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.content.Context;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

import okhttp3.Call;
import okhttp3.Request;

/**
 * <pre>
 *     desc   : 埋点显示请求类
 * </pre>
 */

public class BuryingPointRequest {
    private final String tag = "BuryingPointRequest";
    private Context context;

    private int pageIndex;
    private String searchKey;
    private int pageSize;

    private String requestUrl;
    private SecurePrefs prefs;


    public   BuryingPointRequest(Context context,  int pageIndex, String searchKey, int pageSize) {
        this.context = context;
        this.pageIndex =pageIndex;
        this.searchKey =searchKey;
        this.pageSize =pageSize;

        // prefs is always null inside the constructor, so every instance creates its own
        // SecurePrefs.
        if(prefs == null) {
            prefs =new SecurePrefs(context);
        }

        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = prefs.getString("token");
        String userUid = prefs.getString("uid");

        // Blank values are only logged. The URL is still built with them, so there is no early
        // exit here.
        if (org.apache.commons.lang3.StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run serverIpNew is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userToken is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userUid is Null...");
        }

        // Paging values go in as decimal strings; for example, pageIndex 2 and pageSize 20 become
        // "2" and "20".
        this.requestUrl = ApiUrls.traceReportUrl(serverIpNew, userUid, userToken,searchKey
        ,String.valueOf(pageIndex),String.valueOf(pageSize));

    }

    public void sendRequest() {
        ToastLog.logDebug(tag,"requestUrl"+ requestUrl);
        HttpClient.get()
                .url(requestUrl)
                .build()
                .execute(new BuryingPointCallback());
    }

    class BuryingPointCallback extends StringCallback {

        @Override
        public void inProgress(float progress, long total, int id) {
            ToastLog.logDebug(tag,"inProgress:" + progress);
        }

        @Override
        public void onAfter(int id) {
        }

        @Override
        public void onBefore(Request request, int id) {

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());

        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        /**
         * Only logs the body. No parsing happens and no result reaches the caller.
         */
        public void handleResponse(String response, int id){
            ToastLog.logDebug(tag,"inProgress:" + response);

        }

    }

}
