/*
 * Each method builds an OkHttp request with get or post and wraps it with call. The result is a
 * Flowable that runs the request when subscribed and parses the reply with Gson into the bean
 * class. Query arguments are given as alternating names and values, and the sn argument is sent as
 * the token parameter. Paths do not always match method names: payOrder uses queryOrder and
 * unsubscribeService uses deleteVoiceService.
 */
package model;

import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.ContactListBean;
import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean;
import com.brivaro.doorbell.bean.OrderPayResultBean;
import com.brivaro.doorbell.bean.ServicePayPostDataBean;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.bean.VoiceServiceOpenedDetailsBean;
import com.brivaro.doorbell.bean.VoiceServiceSetSubmitDetailsBean;
import com.brivaro.doorbell.bean.VoiceSettingTimeBean;
import com.brivaro.doorbell.bean.VoipPhoneBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

import app.http.HttpClient;
import app.util.ServerConfig;
import contract.VoiceServiceApi;
import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The voice-call service requests on the non-core server, in the scheme of the app's API client:
 * the path is named after the request, its arguments are query parameters and a bean is posted as
 * JSON.
 */
public class VoiceServiceApiImpl implements VoiceServiceApi {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Gson gson = new Gson();

    @Override
    public Flowable<BaseObjectBean> setVoiceTime(String uid, String sn, VoiceSettingTimeBean bean) {
        return call(post("setVoiceTime", bean, "uid", uid, "token", sn), BaseObjectBean.class);
    }

    @Override
    public Flowable<OrderPayResultBean> payOrder(String uid, String sn, String orderId) {
        return call(get("queryOrder", "uid", uid, "token", sn, "orderId", orderId), OrderPayResultBean.class);
    }

    @Override
    public Flowable<CreatOrderBean> createServiceOrder(String uid, String sn, ServicePayPostDataBean paramBean) {
        return call(post("createServiceOrder", paramBean, "uid", uid, "token", sn), CreatOrderBean.class);
    }

    @Override
    public Flowable<BaseObjectBean> unsubscribeService(String uid, String sn, String voiceServeId) {
        // There is no bean, so post sends an empty JSON object and the id travels in the query.
        return call(post("deleteVoiceService", null, "uid", uid, "token", sn, "id", voiceServeId), BaseObjectBean.class);
    }

    @Override
    public Flowable<ContactListBean> getContacts(String uid, String sn) {
        return call(get("getContacts", "uid", uid, "token", sn), ContactListBean.class);
    }

    @Override
    public Flowable<IntegralDeductionInfoBean> getIntegralDeduction(String uid, String sn, String deviceConnectId) {
        return call(get("getIntegralDeduction", "uid", uid, "token", sn, "deviceId", deviceConnectId),
                IntegralDeductionInfoBean.class);
    }

    @Override
    public Flowable<VoipPhoneBean> getVoipPhone(String uid, String sn, String connectId) {
        return call(get("getVoipPhone", "uid", uid, "token", sn, "deviceId", connectId), VoipPhoneBean.class);
    }

    @Override
    public Flowable<VoiceServiceOpenedDetailsBean> getVoiceServiceDetails(String uid, String sn) {
        return call(get("getVoiceServiceDetails", "uid", uid, "token", sn), VoiceServiceOpenedDetailsBean.class);
    }

    @Override
    public Flowable<BaseObjectBean> saveVoiceService(String uid, String sn, VoiceServiceSetSubmitDetailsBean paramBean) {
        return call(post("saveVoiceService", paramBean, "uid", uid, "token", sn), BaseObjectBean.class);
    }

    @Override
    public Flowable<ServicePlanDetailsBean> getServicePlan(String tariffId) {
        // The only request sent without uid and token.
        return call(get("getServicePlan", "tariffId", tariffId), ServicePlanDetailsBean.class);
    }

    /**
     * Reads query in pairs of name and value: get("getContacts", "uid", "u1", "token", "t9")
     * yields the API path getContacts?uid=u1&token=t9. A trailing name with no value is skipped by
     * the i + 1 bound.
     */
    private Request.Builder get(String name, String... query) {
        StringBuilder url = new StringBuilder(ServerConfig.SCHEME).append(ServerConfig.getServerIpNew())
                .append("/brivaro/api/").append(name);
        for (int i = 0; i + 1 < query.length; i += 2) {
            // Only values are encoded; names are appended as written.
            url.append(i == 0 ? '?' : '&').append(query[i]).append('=').append(encode(query[i + 1]));
        }
        return new Request.Builder().url(url.toString());
    }

    private Request.Builder post(String name, Object bean, String... query) {
        // A null bean posts the literal {} rather than an empty body.
        return get(name, query).post(RequestBody.create(bean == null ? "{}" : gson.toJson(bean), JSON));
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null value into the text null, so a missing argument is sent
            // rather than rejected. The catch cannot run for the UTF-8 charset name, which every
            // Java platform provides.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> Flowable<T> call(final Request.Builder request, final Class<T> type) {
        // fromCallable defers the request until subscription and runs it again for each
        // subscriber, on whatever thread that subscriber schedules.
        return Flowable.fromCallable(() -> {
            try (Response response = HttpClient.getOkHttpClient().newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                // A non-2xx code or a missing body becomes an IOException, which reaches the
                // subscriber as onError; try-with-resources closes the response in both cases.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("request failed, response code: " + response.code());
                }
                // Gson fills only the fields the bean declares and ignores any other fields in the
                // reply.
                return gson.fromJson(body.string(), type);
            }
        });
    }
}
