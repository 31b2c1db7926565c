/*
 * Every call ends in send, which wraps one OkHttp call in Flowable.fromCallable; get first builds
 * the query URL for the named server call. The URL is built when the method is called, but the
 * network call runs only on subscription, and again on each re-subscription. A failed status or a
 * missing body becomes an IOException error; otherwise the body is parsed with Gson into the
 * requested class.
 */
package app.community.model;

import com.brivaro.doorbell.bean.common.CustomValueObjBean;
import com.brivaro.doorbell.bean.common.UniversalObjBean;
import com.brivaro.doorbell.bean.moments.MomentsCommentsListBean;
import com.brivaro.doorbell.bean.moments.MomentsCommonBean;
import com.brivaro.doorbell.bean.moments.MomentsDeleteOwnerBean;
import com.brivaro.doorbell.bean.moments.MomentsDynamicMsgCountBean;
import com.brivaro.doorbell.bean.moments.MomentsDynamicMsgDetailsBean;
import com.brivaro.doorbell.bean.moments.MomentsListBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.community.contract.MomentsModel;
import app.http.HttpClient;
import app.url.ApiUrls;
import app.util.ServerConfig;
import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The community's requests on the non-core server: each is a GET of /brivaro/api/&lt;call&gt; with
 * the arguments as query parameters (as app.rx.ApiClient names its calls), the reply read as the
 * call's bean. Custom values and universal objects use their ApiUrls addresses.
 */
public class MomentsRemote implements MomentsModel {

    @Override
    public Flowable<MomentsListBean> getMomentsList(String uid, String token, int offset, int limit) {
        return get(MomentsListBean.class, "getMomentsList", "uid", uid, "token", token,
                "offset", String.valueOf(offset), "limit", String.valueOf(limit));
    }

    @Override
    public Flowable<MomentsDynamicMsgCountBean> getMomentsMsgCount(String uid, String token) {
        return get(MomentsDynamicMsgCountBean.class, "getMomentsMsgCount", "uid", uid, "token", token);
    }

    @Override
    public Flowable<MomentsDynamicMsgDetailsBean> getMomentsMsgDetails(String uid, String token) {
        return get(MomentsDynamicMsgDetailsBean.class, "getMomentsMsgDetails", "uid", uid, "token", token);
    }

    @Override
    public Flowable<CustomValueObjBean> getCustomValue(String appId, String appSecret, String key, String locale) {
        // The URL comes from ApiUrls rather than from get, and a Request.Builder with no method
        // set sends a GET.
        return send(CustomValueObjBean.class, new Request.Builder()
                .url(ApiUrls.customValueUrl(ServerConfig.getServerIpNew(), appId, appSecret, key, locale)));
    }

    @Override
    public Flowable<UniversalObjBean> getUniversalObj(String uid, String token, String objectPaths) {
        // Unlike MineRemote, the body and the host are fixed when this method is called, not at
        // subscription.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objectPaths);
        return send(UniversalObjBean.class, new Request.Builder()
                .url(ApiUrls.universalObjUrl(ServerConfig.getServerIpNew(), uid, token)).post(body));
    }

    @Override
    public Flowable<MomentsDeleteOwnerBean> deleteMoment(String uid, String token, String shareId) {
        return get(MomentsDeleteOwnerBean.class, "deleteMoment", "uid", uid, "token", token, "shareId", shareId);
    }

    @Override
    public Flowable<MomentsCommonBean> getMomentDetail(String uid, String token, String shareId, int locationType) {
        return get(MomentsCommonBean.class, "getMomentDetail", "uid", uid, "token", token, "shareId", shareId,
                "locationType", String.valueOf(locationType));
    }

    @Override
    public Flowable<MomentsCommonBean> query(String uid, String token, String shareId, int action) {
        // The interface's query method maps to the server call named thumbsUp.
        return get(MomentsCommonBean.class, "thumbsUp", "uid", uid, "token", token, "shareId", shareId,
                "action", String.valueOf(action));
    }

    @Override
    public Flowable<MomentsCommentsListBean> getCommentsList(String uid, String token, String shareId, int offset, int limit) {
        return get(MomentsCommentsListBean.class, "getCommentsList", "uid", uid, "token", token, "shareId", shareId,
                "offset", String.valueOf(offset), "limit", String.valueOf(limit));
    }

    @Override
    public Flowable<MomentsCommonBean> sendComment(String uid, String token, String shareId, String content, String replyUser, String replyId) {
        // content travels in the query string and is URL-encoded like every other argument.
        return get(MomentsCommonBean.class, "sendComment", "uid", uid, "token", token, "shareId", shareId,
                "content", content, "replyUser", replyUser, "replyId", replyId);
    }

    @Override
    public Flowable<MomentsCommonBean> deleteComment(String uid, String token, String discussId) {
        return get(MomentsCommonBean.class, "deleteComment", "uid", uid, "token", token, "discussId", discussId);
    }

    /** A GET of the call's path; null arguments are left out. */
    private static <T> Flowable<T> get(Class<T> type, String name, String... query) {
        // For example, get(T, "deleteMoment", "uid", "u1", "token", null, "shareId", "a b") gives
        // SCHEME + host + the api path + deleteMoment?uid=u1&shareId=a+b, with the null token left
        // out.
        StringBuilder url = new StringBuilder(ServerConfig.SCHEME).append(ServerConfig.getServerIpNew())
                .append("/brivaro/api/").append(name);
        char sep = '?';
        // query holds name, value pairs; the loop steps by two and stops before a trailing name
        // that has no value.
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] != null) {
                // Only values are encoded; names are appended as given.
                url.append(sep).append(query[i]).append('=').append(encode(query[i + 1]));
                // The separator switches to & only after a pair is actually appended, so leaving
                // out the first pair still starts the query with ?.
                sep = '&';
            }
        }
        return send(type, new Request.Builder().url(url.toString()));
    }

    private static <T> Flowable<T> send(final Class<T> type, final Request.Builder request) {
        // The builder is captured and built inside the callable, so each subscription sends a
        // fresh request.
        return Flowable.fromCallable(() -> {
            try (Response response = HttpClient.getOkHttpClient().newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("request failed, response code: " + response.code());
                }
                // A new Gson parses each reply, and the body is read fully as a string first.
                return new Gson().fromJson(body.string(), type);
            }
        });
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so the catch exists only to satisfy the checked
            // exception; URLEncoder encodes a space as +.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
