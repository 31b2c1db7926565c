/*
 * Sends the five safe-password requests and routes every reply back through one callback class.
 * Each public method builds its URL from ServerConfig.getServerIpNew, uid and token. The status
 * query is a GET, and the other four post their body as JSON through post. A Reply carries the
 * bean class to parse into and a type code from 1 to 5, which the view uses to tell the replies
 * apart. Replies that arrive after the view has detached are dropped.
 */
package presenter;

import com.brivaro.doorbell.bean.vl0.GetVl0BaseBean;
import com.brivaro.doorbell.bean.vl0.GetVl0SafePwdBean;
import com.brivaro.doorbell.bean.vl0.Vl0CheckPwdBodyBean;
import com.brivaro.doorbell.bean.vl0.Vl0ModifyPwdBodyBean;
import com.google.gson.Gson;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.mvp.BasePresenter;
import app.url.ApiUrls;
import app.util.ServerConfig;
import contract.SafePwdView;
import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Presenter of the lock's safe password screen: reads the safe password's state, checks the old
 * safe password or the login password and sets the safe password or its state (bodies posted as
 * JSON). Each reply goes to the view's onRequestResult with its request's type, a failure to onError.
 */
public class SafePwdPresenter extends BasePresenter<SafePwdView> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Gson gson = new Gson();

    public void queryStatus(String uid, String token, String deviceId) {
        HttpClient.get().url(ApiUrls.secPwdGetUrl(ServerConfig.getServerIpNew(), uid, token, deviceId)).build()
                .execute(new Reply(GetVl0SafePwdBean.class, 1));
    }

    public void checkOldPwd(String uid, String token, Vl0CheckPwdBodyBean body) {
        post(ApiUrls.secPwdCheckUrl(ServerConfig.getServerIpNew(), uid, token), body, 2);
    }

    public void updateSafePwd(String uid, String token, Vl0ModifyPwdBodyBean body) {
        post(ApiUrls.secPwdSetUrl(ServerConfig.getServerIpNew(), uid, token), body, 3);
    }

    /**
     * Posts to the same URL as updateSafePwd, so only the type code 4 tells the view that this
     * reply came from a state switch rather than a password change.
     */
    public void switchSafePwdStatus(String uid, String token, Vl0ModifyPwdBodyBean body) {
        post(ApiUrls.secPwdSetUrl(ServerConfig.getServerIpNew(), uid, token), body, 4);
    }

    public void checkLoginPwd(String uid, String token, Vl0CheckPwdBodyBean body) {
        post(ApiUrls.loginPwdCheckUrl(ServerConfig.getServerIpNew(), uid, token), body, 5);
    }

    private void post(String url, Object body, int type) {
        HttpClient.postString().content(gson.toJson(body)).mediaType(JSON).url(url).build()
                .execute(new Reply(GetVl0BaseBean.class, type));
    }

    /**
     * One instance is made per request and holds its bean class and type code; as an inner class
     * it reads the presenter's gson and view.
     */
    private class Reply extends StringCallback {
        private final Class<?> bean;
        private final int type;

        Reply(Class<?> bean, int type) {
            this.bean = bean;
            this.type = type;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (isViewAttached()) {
                view.onError(e);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (isViewAttached()) {
                view.onRequestResult(gson.fromJson(response, bean), type);
            }
        }
    }
}
