/*
 * Wraps the HTTP API as lazy Rx sources: nothing is sent until a subscriber arrives, and each new
 * subscription sends the request again. The singleton holds an account, createService picks a host
 * by index and captures that account in a Service, and each Service method builds an OkHttp
 * request from the host, an API path and query pairs. send executes the request on the subscribing
 * thread, turns a non-2xx reply or a missing body into an IOException error, and uses Gson to
 * parse a success into the given bean class.
 */
package app.rx;

import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.DistributeDataBean;
import com.brivaro.doorbell.bean.ServerReasonBean;
import com.brivaro.doorbell.bean.VerificationCodeBean;
import com.brivaro.doorbell.bean.c03.C03DevListInfoBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

import app.http.HttpClient;
import app.url.ApiUrls;
import app.util.ServerConfig;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The cloud API as reactive calls: each call of a {@link Service} sends one request to the server
 * the index names and emits the reply parsed into its bean, or the failure.
 */
public class ApiClient {

    private static ApiClient instance;

    private String account;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** The account the next distribution request is for. */
    public ApiClient withAccount(String account) {
        // Shared by all callers of the singleton; a Service keeps the value it had when
        // createService ran, so later changes do not reach it.
        this.account = account;
        return this;
    }

    public void setServerIp(String host) {
        ServerConfig.setServerIp(host);
    }

    public void setServerIpNew(String host) {
        ServerConfig.setServerIpNew(host);
    }

    /**
     * The calls on one server: 0 and 5 the distribution server, 2 the core server, 3 the non-core
     * server. The flag is the caller's and changes nothing here.
     */
    public Service createService(int server, boolean flag) {
        // Only 2 and 3 are tested, so every other index, 0 and 5 included, falls through to the
        // service IP. Example: createService(4, true) also gets the service IP host.
        String host = server == 2 ? ServerConfig.getServerIp()
                : server == 3 ? ServerConfig.getServerIpNew() : ServerConfig.getServiceIp();
        return new Service(host, account);
    }

    public static class Service {
        private final String host;
        private final String account;

        Service(String host, String account) {
            this.host = host;
            this.account = account;
        }

        public Observable requestDistribution(String appId, String sessionToken) {
            // ApiUrls supplies the whole URL from the account and host; no method is set, so
            // OkHttp sends a GET.
            return Observable.fromCallable(() -> send(new Request.Builder()
                    .url(ApiUrls.serverDistributeIpUrl(account, host)), DistributeDataBean.class));
        }

        public Observable requestDistributionWithKey(String key, String appId, String sessionToken) {
            // The same request, with the key in place of the account.
            return Observable.fromCallable(() -> send(new Request.Builder()
                    .url(ApiUrls.serverDistributeIpUrl(key, host)), DistributeDataBean.class));
        }

        public Observable queryRecord(String authorization) {
            // The only call that returns an Observable; the parsed bean and any error reach the
            // subscriber the same way as in the Flowable calls.
            return Observable.fromCallable(() -> send(get("queryRecord").header("Authorization", authorization),
                    ServerReasonBean.class));
        }

        public Flowable sendSmsCode(RequestBody body) {
            // Posts the caller's body to the sendSmsCode path with no query.
            return call(get("sendSmsCode").post(body), VerificationCodeBean.class);
        }

        /** The trial of a service (the face service's "facedetect") for the account uid with its token. */
        public Flowable verifyCode(String dstUser, String dstEsn, String msgId) {
            // dstUser is sent as uid, dstEsn as token and msgId as service.
            return call(get("request-service-trial", "uid", dstUser, "token", dstEsn, "service", msgId), BaseObjectBean.class);
        }

        public Flowable bindDevice(String uid, String token, String devSn) {
            return call(get("bindDevice", "uid", uid, "token", token, "devSn", devSn), BaseObjectBean.class);
        }

        public Flowable unbindDevice(String uid, String token, String devSn) {
            return call(get("unbindDevice", "uid", uid, "token", token, "devSn", devSn), BaseObjectBean.class);
        }

        /**
         * The two int codes go into the query as decimal text.
         */
        public Flowable bindDevice(String accountId, String userType, String sessionToken, int requestCode, int messageId) {
            return call(get("bindDevice", "accountId", accountId, "userType", userType, "token", sessionToken,
                    "requestCode", String.valueOf(requestCode), "messageId", String.valueOf(messageId)), BaseObjectBean.class);
        }

        public Flowable queryDevice(String accountId, String userType, String sessionToken) {
            return call(get("queryDevice", "accountId", accountId, "userType", userType, "token", sessionToken),
                    BaseObjectBean.class);
        }

        public Flowable updateNickname(String accountId, String userType, String sessionToken, String nickname) {
            return call(get("updateNickname", "accountId", accountId, "userType", userType, "token", sessionToken,
                    "nickname", nickname), BaseObjectBean.class);
        }

        public Flowable updateDeviceWithPassword(String accountId, String userType, String sessionToken,
                                                 String nickname, String newPassword, String oldPassword) {
            return call(get("updateDeviceWithPassword", "accountId", accountId, "userType", userType,
                    "token", sessionToken, "nickname", nickname, "newPassword", newPassword, "oldPassword", oldPassword),
                    BaseObjectBean.class);
        }

        public Flowable requestUpload(String aid, String pid) {
            return call(get("requestUpload", "aid", aid, "pid", pid), BaseObjectBean.class);
        }

        /** Posts the body to the full URL the caller gives. */
        public Flowable login(String url, String contentType, RequestBody body) {
            // This Service's host is not used; the caller's URL is taken as it stands.
            return call(new Request.Builder().url(url).header("Content-Type", contentType).post(body), BaseObjectBean.class);
        }

        public Flowable requestSmsCode(String url, String contentType, RequestBody body) {
            // Sends exactly the request that login builds.
            return login(url, contentType, body);
        }

        public Flowable requestPasswordReset(String url, String userType, RequestBody body) {
            return call(new Request.Builder().url(url).header("userType", userType).post(body), BaseObjectBean.class);
        }

        public Flowable fetchServerReason(String url, String token, RequestBody body) {
            return call(new Request.Builder().url(url).header("Authorization", token).post(body), BaseObjectBean.class);
        }

        public Flowable post(String username, String authorization, RequestBody body) {
            // post, put, patch and delete differ only in the HTTP method; delete carries the body
            // too.
            return call(data("data", username, authorization).post(body), BaseObjectBean.class);
        }

        public Flowable put(String username, String authorization, RequestBody body) {
            return call(data("data", username, authorization).put(body), BaseObjectBean.class);
        }

        public Flowable patch(String username, String authorization, RequestBody body) {
            return call(data("data", username, authorization).patch(body), BaseObjectBean.class);
        }

        public Flowable delete(String username, String authorization, RequestBody body) {
            return call(data("data", username, authorization).delete(body), BaseObjectBean.class);
        }

        public Flowable getById(String username, String authorization, String id) {
            // A GET with username and id as query parameters.
            return call(data("data", username, authorization, "id", id), BaseObjectBean.class);
        }

        public Flowable getRingState(String username, String authorization) {
            // The ringState GET reply is parsed as the device list bean.
            return call(data("ringState", username, authorization), C03DevListInfoBean.class);
        }

        public Flowable postRingState(String username, String authorization, RequestBody body) {
            return call(data("ringState", username, authorization).post(body), BaseObjectBean.class);
        }

        /** One device's ring state (RingStateRepo.getRingState; CloudRingPresenter reads C03RingStateInfoBean). */
        public Flowable removeRingState(String username, String authorization, String id) {
            // A GET on ringState with the id, parsed as a single ring state bean.
            return call(data("ringState", username, authorization, "id", id), C03RingStateInfoBean.class);
        }

        /** A request to the path named after the call, with the arguments as query parameters. */
        private Request.Builder get(String name, String... query) {
            // The URL is the scheme, the host, a fixed API prefix and the name. Arguments are read
            // as name, value pairs; values are URL-encoded but names are not, and the i + 1 bound
            // drops a trailing unpaired name. Example: get("bindDevice", "uid", "u1", "token",
            // "t") gives .../bindDevice?uid=u1&token=t.
            StringBuilder url = new StringBuilder(ServerConfig.SCHEME).append(host).append("/brivaro/api/").append(name);
            for (int i = 0; i + 1 < query.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(query[i]).append('=').append(encode(query[i + 1]));
            }
            return new Request.Builder().url(url.toString());
        }

        private Request.Builder data(String name, String username, String authorization, String... query) {
            // Two extra slots put username first, ahead of the caller's pairs.
            String[] all = new String[query.length + 2];
            all[0] = "username";
            all[1] = username;
            System.arraycopy(query, 0, all, 2, query.length);
            // String.valueOf turns a null authorization into the text null instead of handing null
            // to the header builder.
            return get(name, all).header("Authorization", String.valueOf(authorization));
        }

        private static String encode(String value) {
            try {
                // A null value is sent as the text null. Java always supports UTF-8, so the
                // IllegalStateException is not expected.
                return URLEncoder.encode(String.valueOf(value), "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Flowable call(Request.Builder request, Class<?> type) {
            // fromCallable defers the request until subscription and emits the parsed bean as the
            // single item.
            return Flowable.fromCallable(() -> send(request, type));
        }

        private static Object send(Request.Builder request, Class<?> type) throws IOException {
            // try-with-resources closes the response, and its body with it, on success and on
            // every failure.
            try (Response response = HttpClient.getOkHttpClient().newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // isSuccessful covers codes 200 to 299; the message carries the status code,
                    // for example "request failed, response code: 401".
                    throw new IOException("request failed, response code: " + response.code());
                }
                // A fresh Gson is built for each reply; JSON that cannot be read into the bean
                // raises Gson's exception, which becomes the stream's error.
                return new Gson().fromJson(body.string(), type);
            }
        }
    }
}
