/*
 * Builds and runs the request only when the Flowable is subscribed, blocking the subscribing
 * thread until the reply arrives. A failed status or a missing body ends the stream with an
 * IOException.
 */
package app.community.model;

import com.brivaro.doorbell.bean.common.UniversalObjBean;
import com.google.gson.Gson;

import java.io.IOException;

import app.community.contract.MineModel;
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
 * Posts the JSON array of object paths to the universal-object URL of the non-core server (as
 * CommonObjectRequest does) and reads the reply as a UniversalObjBean.
 */
public class MineRemote implements MineModel {

    @Override
    public Flowable<UniversalObjBean> getMineData(final String uid, final String token, final String objectPaths) {
        return Flowable.fromCallable(() -> {
            // The host is read at subscribe time, so a server change made before subscribing is
            // picked up.
            String url = ApiUrls.universalObjUrl(ServerConfig.getServerIpNew(), uid, token);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objectPaths);
            Request request = new Request.Builder().url(url).post(body).build();
            // try-with-resources closes the response, and with it the body, on every path.
            try (Response response = HttpClient.getOkHttpClient().newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                if (!response.isSuccessful() || responseBody == null) {
                    throw new IOException("request failed, response code: " + response.code());
                }
                // A new Gson parses each reply, and the whole body is read as a string first.
                return new Gson().fromJson(responseBody.string(), UniversalObjBean.class);
            }
        });
    }
}
