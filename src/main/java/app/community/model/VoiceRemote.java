/*
 * Supplies the voice feature's two remote calls as Flowables: the device list is passed straight
 * through from a RingStateRepo, and the robot login is built and sent here. The login does its
 * blocking HTTP call inside fromCallable, so nothing is sent until the Flowable is subscribed, and
 * the call runs on whatever scheduler the subscriber picks. A non-2xx status or a missing body
 * becomes an IOException, delivered as the Flowable's error. Otherwise the reply's JSON is parsed
 * with Gson into a RobotLoginResultBean.
 */
package app.community.model;

import com.brivaro.doorbell.bean.c03.C03DevListInfoBean;
import com.brivaro.doorbell.bean.robot.RobotLoginPostBean;
import com.brivaro.doorbell.bean.robot.RobotLoginResultBean;
import com.google.gson.Gson;

import java.io.IOException;

import app.community.contract.VoiceModel;
import app.http.HttpClient;
import app.ringstate.RingStateRepo;
import app.util.ServerConfig;
import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The device list comes from the ring-state API, which answers the account's camera list; the
 * robot login is posted to the non-core server's /v2/login with the signed query and the phone and
 * password MD5 as JSON.
 */
public class VoiceRemote implements VoiceModel {

    /**
     * Created with the object, so every device-list call on this instance goes through the same
     * repository.
     */
    private final RingStateRepo ringStateRepo = new RingStateRepo();

    @Override
    public Flowable<C03DevListInfoBean> getDeviceList(String uid, String token) {
        return ringStateRepo.getDevList(uid, token);
    }

    @Override
    public Flowable<RobotLoginResultBean> loginRobot(final String appKey, final String nonce, final String sign, final String timestamp,
                               final RobotLoginPostBean robotLoginPostBean) {
        return Flowable.fromCallable(() -> {
            // Only sign is URL-encoded, as UTF-8, and String.valueOf turns a null sign into the
            // text "null" before encoding; the other values are joined into the query as given.
            String url = ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/v2/login?app_key=" + appKey
                    + "&nonce=" + nonce + "&password=" + robotLoginPostBean.getPassword()
                    + "&phone=" + robotLoginPostBean.getPhone() + "&timestamp=" + timestamp
                    + "&sign=" + java.net.URLEncoder.encode(String.valueOf(sign), "UTF-8");
            // The bean whose password and phone went into the query is also serialised whole as
            // the JSON body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(robotLoginPostBean));
            Request request = new Request.Builder().url(url).post(body).build();
            // try-with-resources closes the response and its body whether parsing succeeds or
            // throws.
            try (Response response = HttpClient.getOkHttpClient().newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                if (!response.isSuccessful() || responseBody == null) {
                    throw new IOException("robot login failed, response code: " + response.code());
                }
                // string() reads the whole body into memory; Gson yields null for an empty body,
                // and fromCallable reports a null result as an error instead of emitting it.
                return new Gson().fromJson(responseBody.string(), RobotLoginResultBean.class);
            }
        });
    }
}
