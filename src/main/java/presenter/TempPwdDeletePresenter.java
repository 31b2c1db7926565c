/*
 * Runs each temporary-password request as a blocking OkHttp post on an RxJava worker thread and
 * delivers the parsed result on the main thread. The three public methods only pick the URL, the
 * body and the reply class, then pass them to request. request shows the view's loading state and
 * runs post. It hides loading again before calling onSuccess or onError.
 */
package presenter;

import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.DeleteTempPwdBean;
import com.brivaro.doorbell.bean.TempPwdDevId;
import com.brivaro.doorbell.bean.TempPwdList;
import com.brivaro.doorbell.bean.TemporaryPasswordDTO;
import com.google.gson.Gson;

import java.io.IOException;

import app.http.HttpClient;
import app.mvp.BasePresenter;
import app.mvp.LoginView;
import app.rx.RxSchedulers;
import app.url.ApiUrls;
import app.util.ServerConfig;
import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Presenter of the temporary-password screens: lists, adds and removes a lock's temporary
 * passwords on the server and hands each parsed reply (TempPwdList for the list, BaseObjectBean
 * for an add or a removal) to the view's onSuccess, or the failure to onError.
 */
public class TempPwdDeletePresenter extends BasePresenter<LoginView> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Here and in addTempPwd the token comes before the uid, but in deleteTempPwd it comes after
     * it.
     */
    public void getTempPwdList(String token, String uid, TempPwdDevId devId) {
        request(ApiUrls.temporaryListUrl(ServerConfig.getServerIpNew(), uid, token), devId, TempPwdList.class);
    }

    public void addTempPwd(String token, String uid, TemporaryPasswordDTO password) {
        request(ApiUrls.temporaryCreateUrl(ServerConfig.getServerIpNew(), uid, token), password, BaseObjectBean.class);
    }

    public void deleteTempPwd(String uid, String token, DeleteTempPwdBean ids) {
        request(ApiUrls.temporaryRemoveUrl(ServerConfig.getServerIpNew(), uid, token), ids, BaseObjectBean.class);
    }

    private void request(final String url, final Object body, final Class<?> type) {
        if (!isViewAttached()) {
            return;
        }
        view.showLoading();
        // The subscription is not tied to the view's lifecycle, so the isViewAttached checks in
        // both handlers are what keep a late result away from a detached view.
        Flowable.fromCallable(() -> post(url, body, type))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        view.hideLoading();
                        view.onSuccess(result);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        view.hideLoading();
                        view.onError(throwable);
                    }
                });
    }

    private static Object post(String url, Object body, Class<?> type) throws IOException {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(body))).build();
        try (Response response = HttpClient.getOkHttpClient().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            // A non-2xx reply or a missing body becomes an IOException that reaches the view's
            // onError; for example, HTTP 500 gives "request failed, response code: 500".
            if (!response.isSuccessful() || responseBody == null) {
                throw new IOException("request failed, response code: " + response.code());
            }
            // An empty body makes Gson return null, and fromCallable turns that null into a
            // NullPointerException that goes to onError.
            return new Gson().fromJson(responseBody.string(), type);
        }
    }
}
