/*
 * Adapts DataApi calls onto the network service that ApiClient builds with arguments 2 and false.
 * The four body-carrying methods serialize the request object to JSON with a fresh Gson, wrap it
 * as a UTF-8 JSON RequestBody, and pass it with the username and authorization to the matching
 * service method. getById sends the id directly, with no body. Each returned Flowable goes back to
 * the caller unsubscribed.
 */
package app.api;

import com.google.gson.Gson;

import io.reactivex.Flowable;

import app.rx.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import contract.DataApi;

public class ServiceApiImpl implements DataApi {
    @Override
    public Flowable postJson(String username, String authorization, Object requestBean) {
        // Gson writes a null requestBean as the JSON literal null, and that text is still sent as
        // the body.
        String json = new Gson().toJson(requestBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return ApiClient.getInstance().createService(2, false).post(username, authorization, body);

    }

    @Override
    public Flowable putJson(String username, String authorization, Object requestBean) {
        String json = new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return ApiClient.getInstance().createService(2, false).put(username, authorization, body);
    }

    @Override
    public Flowable patchJson(String username, String authorization, Object requestBean) {
        String json = new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return ApiClient.getInstance().createService(2, false).patch(username, authorization, body);
    }

    @Override
    public Flowable deleteJson(String username, String authorization, Object requestBean) {
        String json = new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // DELETE here carries a JSON body like the other writes, rather than identifying the
        // target only by URL.
        return ApiClient.getInstance().createService(2, false).delete(username, authorization, body);
    }

    @Override
    public Flowable getById(String username, String authorization, String id) {
        return ApiClient.getInstance().createService(2, false).getById(username,authorization,id);
    }

}
