/*
 * Implements LoginDataSource by turning each postBody object into a JSON request body. That body
 * goes, with the first two string arguments, to the matching method of the service from
 * ApiClient.getInstance().createService(2, false). All four methods share these steps: serialize
 * with a fresh Gson, wrap as application/json UTF-8, call the service, and return its Flowable
 * unchanged. No state is held between calls.
 */
package app.request3;

import com.google.gson.Gson;

import io.reactivex.Flowable;

import app.rx.ApiClient;

import app.mvp.LoginDataSource;

import app.log.ToastLog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestApi implements LoginDataSource {

    @Override
    public Flowable requestSmsCode(String smsRequestUrl, String contentType, Object postBody) {
        // Gson.toJson turns a null postBody into the text null, so the request still carries a
        // body.
        String jsonString = new Gson().toJson(postBody);
        RequestBody bodyInfo = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // Writes the full serialized body to the error log before the request is sent.
        ToastLog.logError("bodyInfo.....", jsonString);
        return ApiClient.getInstance().createService(2, false).requestSmsCode(smsRequestUrl, contentType, bodyInfo);
    }

    @Override
    public Flowable login(String loginUrl, String contentType, Object postBody) {
        String jsonString = new Gson().toJson(postBody);
        RequestBody bodyInfo = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return ApiClient.getInstance().createService(2, false).login(loginUrl, contentType, bodyInfo);
    }

    @Override
    public Flowable fetchServerReason(String baseUrl, String token, Object postBody) {
        String jsonString = new Gson().toJson(postBody);
        // This method logs the body at debug level, and does so before the RequestBody is built.
        ToastLog.logDebug("bodyInfo.....", jsonString);
        RequestBody bodyInfo = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return ApiClient.getInstance().createService(2, false).fetchServerReason(baseUrl, token, bodyInfo);
    }

    @Override
    public Flowable requestPasswordReset(String endpoint, String userType, Object postBody) {
        String jsonString = new Gson().toJson(postBody);
        RequestBody bodyInfo = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return ApiClient.getInstance().createService(2, false).requestPasswordReset(endpoint, userType, bodyInfo);
    }
}
