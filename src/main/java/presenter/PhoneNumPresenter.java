/*
 * Each public method builds a Flowable and hands it to deliver. deliver shows loading, composes
 * the stream with RxSchedulers' transformer and the view's bindAutoDispose, and passes the single
 * result or error to the view. URLs are built here by post, with uid and token always in the query
 * and id only when one is given.
 */
package presenter;

import com.brivaro.doorbell.bean.AddNotifyContactBean;
import com.brivaro.doorbell.bean.AddNotifyContactPostDataBean;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.SmsCodeBean;
import com.brivaro.doorbell.bean.VerificationCodeBean;
import com.brivaro.doorbell.bean.personal.SetPhoneLoginPwdBean;
import com.google.gson.Gson;
import com.uber.autodispose.FlowableSubscribeProxy;

import java.io.IOException;
import java.net.URLEncoder;

import app.http.HttpClient;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.rx.RxSchedulers;
import app.sms.model.SmsCodeRepository;
import app.util.ServerConfig;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Presenter of the phone number screen (notify contacts of the voice service, the phone login
 * password): each request's reply goes to the view's onSuccess, a failure to onError. Requests go
 * to the non-core server as the voice-service requests do (/brivaro/api/&lt;request&gt;, uid and
 * token as query, the bean posted as JSON); the SMS code goes through the app's SMS request.
 */
public class PhoneNumPresenter extends BasePresenter<BaseView> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Gson gson = new Gson();

    public void addNotifyContact(String uid, String token, AddNotifyContactPostDataBean bean) {
        deliver(call(post("addContact", bean, uid, token, null), AddNotifyContactBean.class));
    }

    public void deleteNotifyContact(String uid, String token, String id) {
        // There is no bean, so {} is posted and the contact id goes in the query as id.
        deliver(call(post("deleteContact", null, uid, token, id), BaseObjectBean.class));
    }

    public void setPhoneLoginPassword(String uid, String token, SetPhoneLoginPwdBean bean) {
        deliver(call(post("setPhoneLoginPassword", bean, uid, token, null), BaseObjectBean.class));
    }

    @SuppressWarnings("unchecked")
    public void requestAddContactCode(SmsCodeBean bean) {
        // The cast changes only the static type; onSuccess receives whatever the repository emits.
        deliver((Flowable<VerificationCodeBean>) new SmsCodeRepository().sendSmsCode(bean));
    }

    private <T> void deliver(Flowable<T> request) {
        // Without an attached view nothing is subscribed, so the request is never sent.
        if (!isViewAttached())
            return;
        view.showLoading();
        // Subscribing here is what starts the request, since call defers it until then.
        FlowableSubscribeProxy<T> spr = request.compose(RxSchedulers.<T>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<T>() {
            @Override
            public void accept(T result) {
                // The view is checked again because it may have detached while the request ran;
                // when it has, hideLoading is not called either.
                if (isViewAttached()) {
                    view.onSuccess(result);
                    view.hideLoading();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (isViewAttached()) {
                    view.onError(throwable);
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * For addContact with uid u1 and token t9 the URL ends in api/addContact?uid=u1&token=t9; when
     * an id is given, &id= and the encoded id follow.
     */
    private Request.Builder post(String name, Object bean, String uid, String token, String id) {
        StringBuilder url = new StringBuilder(ServerConfig.SCHEME).append(ServerConfig.getServerIpNew())
                .append("/brivaro/api/").append(name)
                .append("?uid=").append(encode(uid)).append("&token=").append(encode(token));
        if (id != null) {
            url.append("&id=").append(encode(id));
        }
        return new Request.Builder().url(url.toString())
                .post(RequestBody.create(bean == null ? "{}" : gson.toJson(bean), JSON));
    }

    private static String encode(String value) {
        try {
            // A null uid or token is sent as the text null, by way of String.valueOf.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> Flowable<T> call(final Request.Builder request, final Class<T> type) {
        // Runs the request when subscribed; a non-2xx code or a missing body becomes an
        // IOException, which deliver passes to onError.
        return Flowable.fromCallable(() -> {
            try (Response response = HttpClient.getOkHttpClient().newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("request failed, response code: " + response.code());
                }
                // Parses with the presenter's single Gson instance into the requested bean class.
                return gson.fromJson(body.string(), type);
            }
        });
    }
}
