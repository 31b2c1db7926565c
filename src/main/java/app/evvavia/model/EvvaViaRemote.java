/*
 * Builds the settings-menu URL once per call from the user name, token, device type appId and
 * version v, then returns a Flowable that sends the GET only when subscribed. A non-2xx reply or a
 * missing body becomes an IOException; otherwise the JSON body is parsed into a DevEvvaViaBean.
 */
package app.evvavia.model;

import com.brivaro.doorbell.bean.DevEvvaViaBean;
import com.google.gson.Gson;

import java.io.IOException;

import app.evvavia.contract.EvvaViaModel;
import app.http.HttpClient;
import app.util.ServerConfig;
import app.util.StringUtils2;
import io.reactivex.Flowable;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a device type's settings menu from the app's server (the non-core server).
 */
public class EvvaViaRemote implements EvvaViaModel {

    @Override
    public Flowable<DevEvvaViaBean> getCloudSettings(String userName, String userToken, int appId, long v) {
        // The URL is fixed when getCloudSettings is called, so resubscribing to the same Flowable
        // repeats the same request; each %s takes its value as given.
        final String url = StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, ServerConfig.getServerIpNew(),
                "/brivaro/api/get_device_settings?uid=%s&token=%s&app_id=%s&v=%s"), userName, userToken, appId, v);
        return Flowable.fromCallable(() -> {
            try (Response response = HttpClient.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("request failed, response code: " + response.code());
                }
                return new Gson().fromJson(body.string(), DevEvvaViaBean.class);
            }
        });
    }
}
