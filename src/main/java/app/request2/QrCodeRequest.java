/*
 * Sends one meal request, picked by type 1 to 4, and passes a non-blank reply to the caller's
 * Handler. fetchData reads the server address from ServerConfig and the uid and token from
 * AppHolder's doorbell service. It stops with only a log if any of these is blank, and otherwise
 * builds the URL. Type 3 is a GET that carries param, and the other types POST body as JSON. The
 * private callback posts what=12, with arg1=type and the reply in obj. Errors are only logged, so
 * the handler hears nothing when a request fails.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.os.Handler;
import android.os.Message;

import app.log.ToastLog;
import app.url.ApiUrls;
import app.util.AppHolder;
import app.util.ServerConfig;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;

public class QrCodeRequest {

    private static final String TAG = "b";
    private String body;
    private Handler handler;

    private int type;

    private String param;

    /**
     * Use this constructor for types 1, 2 and 4, which POST body; param stays null.
     */
    public QrCodeRequest(Handler handler, String body, int type) {
        this.handler = handler;
        this.body = body;
        this.type = type;
    }

    /**
     * Use this constructor for type 3, the list GET that puts param in the URL; body stays null.
     */
    public QrCodeRequest(Handler handler, int type, String param) {
        this.handler = handler;
        this.type = type;
        this.param = param;
    }

    public void fetchData() {
        ToastLog.logDebug(TAG, "执行获取数据");
        String serverIpNew = ServerConfig.getServerIpNew();
        // Unlike DryRequest, the uid and token here come from the doorbell service, not from
        // SecurePrefs.
        String userUid = AppHolder.getDoorBellService().getUid();
        String userToken = AppHolder.getDoorBellService().getToken();

        if (StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(TAG, " serverNonCoreIp is null... ");
            return;
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(TAG, " userUid is null... ");
            return;
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(TAG, " userToken is null... ");
            return;
        }

        String animal = null;

        if (type == 1) {
            animal = ApiUrls.mealAddUrl(serverIpNew, userUid, userToken);
        } else if (type == 2) {
            animal = ApiUrls.mealEditUrl(serverIpNew, userUid, userToken);
        } else if (type == 3) {
            animal = ApiUrls.mealListUrl(serverIpNew, userUid, userToken, param);
        } else if (type == 4) {
            animal = ApiUrls.mealRemoveUrl(serverIpNew, userUid, userToken);
        }

        // A type outside 1 to 4 leaves animal null, so the request ends here and no call is made.
        if (!StringUtils.isNotBlank(animal)) {
            ToastLog.logDebug(TAG, " create qr code is null... ");
            return;
        }
        ToastLog.logDebug(TAG, "animal: ", animal);

        // Only type 3 sends no body; every other type posts body, so it must have been set through
        // the first constructor.
        if (type == 3) {
            HttpClient.get().url(animal).build().execute(new QrCallback());
        } else {
            ToastLog.logDebug(TAG, "animal: ", body);
            HttpClient.postString().url(animal).content(body).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new QrCallback());
        }
    }

    private class QrCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            // The failure is only logged, and no message reaches the handler, whereas DryRequest
            // sends what=2 on failure.
            ToastLog.logDebug(TAG, "Exception response is ... " + e.getMessage());
            e.printStackTrace();

        }

        @Override
        public void onResponse(String response, int i) {
            sendResult(response, i);
        }

        public void sendResult(String response, int i) {
            // Replies failing StringUtils.isNotBlank are logged and not sent on.
            if (StringUtils.isNotBlank(response)) {
                ToastLog.logDebug(TAG, " response is ... " + response);
                Message msg = Message.obtain();
                msg.what = Message_Flag_Response_OK;
                msg.arg1 = type;
                msg.obj = response;
                handler.sendMessage(msg);
            } else {
                ToastLog.logDebug(TAG, " response is null... ");
            }
        }
    }

    /**
     * This differs from DryRequest's success value of 1.
     */
    private static final int Message_Flag_Response_OK = 12;
}
