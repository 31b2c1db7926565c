/*
 * Posts a fixed list of object paths to the universal object endpoint and caches a successful
 * reply under a key the caller gives. The constructor builds the URL only from non-blank
 * credentials. execute clears the rows stored for that key through CommonObjectDataManager before
 * sending, and ResponseCallback stores the new reply with CommonObjectData when its code is 0.
 * Because clearing comes first, a failed or rejected request leaves the key with no cached data.
 */
package app.request2;

import android.content.Context;

import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db3.CommonObjectDataManager;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.json.CommonObjectData;
import app.log.ToastLog;
import app.url.ApiUrls;

public class CommonObjectRequest {
    // 公用对象http请求类
    private final String tag = "GetCommonObjectDataRequest";     // 消息tag(功能名称)
    private final Context context;                              // 上下文
    private final String cacheKey;                                    // 文件存储到key值
    private final String userUid;                                 // 用户Uid
    private final String userToken;                               // 用户凭证Token
    private final String serverIp;                                // 服务器动态域名
    private String requestUrl = null;                         // 请求服务器URL

    public CommonObjectRequest(Context context, String cacheKey, String userUid, String userToken, String serverIp){
        this.context = context;
        this.cacheKey = cacheKey;
        this.userUid = userUid;
        this.userToken = userToken;
        this.serverIp = serverIp;
        // requestUrl stays null unless all three credentials pass StringUtils.isNotBlank; execute skips
        // the request when it is blank.
        if (StringUtils.isNotBlank(serverIp) && StringUtils.isNotBlank(userUid) && StringUtils.isNotBlank(userToken)) {
            requestUrl = ApiUrls.universalObjUrl(serverIp, userUid, userToken);
        }else {
            ToastLog.logInfo(tag, " serverIpNonCore or userUid or userToken is null... ");
        }
        StringUtils.isBlank(requestUrl);
    }

    public void clearAdverData(){
        // Rows are looked up by cacheKey, and only those rows are deleted.
        List commonObjectDataList = CommonObjectDataManager.getInstance().queryOrderedByUserName(cacheKey);
        // A null or empty result deletes nothing and is only logged.
        if(commonObjectDataList != null && commonObjectDataList.size() > 0){
            ToastLog.logDebug(tag," deleteAdverData() all data... ");
            CommonObjectDataManager.getInstance().deleteSelected(commonObjectDataList);
        } else {
            ToastLog.logDebug(tag," deleteAdverData() no data... ");
        }
    }


    public void execute(){
        // 请求参数 广告ID
        JSONArray localAdvertArray = new JSONArray();
        // The seven paths go out as a JSON array of strings forming the whole request body.
        localAdvertArray.put("/ad_community");
        localAdvertArray.put("/ad_sidebar");
        localAdvertArray.put("/ad_unbind");
        localAdvertArray.put("/badge_store");
        localAdvertArray.put("/optimizing_service");
        localAdvertArray.put("/face_service_info");
        localAdvertArray.put("/face_payed_service_info");
        // This return comes before clearAdverData, so when no URL was formed the existing cache is
        // kept.
        if (StringUtils.isBlank(requestUrl)) {
            ToastLog.logInfo(tag, " requestUrl is null... ");
            return;
        }
        //清除缓存
        clearAdverData();
        ToastLog.logDebug(tag, " requestUrl：", requestUrl);
        HttpClient.postString().content(localAdvertArray.toString()).url(requestUrl).
                build().
                execute(new ResponseCallback());
    }

    public class ResponseCallback extends StringCallback {
        @Override
        public void onResponse(String responseStr, int id) {
            if(StringUtils.isNotBlank(responseStr)){
                ToastLog.logDebug(tag, "Common Object response: ", responseStr);
                try {
                    JSONObject resJson = new JSONObject(responseStr);
                    // optInt yields 0 when "code" is missing, so a reply without a code counts as
                    // success and is cached.
                    int code = resJson.optInt("code");
                    if(code == 0){
                        CommonObjectData.addCommonObjectData(cacheKey, resJson);
                    }else {
                        ToastLog.logDebug(tag,
                                " code err: ", code);
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is only printed, and the cache stays
                    // cleared.
                    e.printStackTrace();
                }
            }else {
                ToastLog.logDebug(tag, " response is null... ");
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // 网络请求失败
            ToastLog.logDebug(tag, " e: ", e.toString());
        }
    }




}
