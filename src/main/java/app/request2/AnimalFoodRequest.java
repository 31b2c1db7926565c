/*
 * Fetches a pet list for one device, product and animal and hands the parsed result to a Handler.
 * Credentials are read from the given SecurePrefs when requestAnimalFood runs, not at
 * construction, so each call uses the current token. The reply is parsed with Gson into
 * AnimalFoodBean and sent as what 50. Parse failures and network errors both send an empty what
 * 49.
 */
package app.request2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivaro.doorbell.bean.AnimalFoodBean;
import com.google.gson.Gson;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class AnimalFoodRequest {
    private final SecurePrefs preference;                     //数据缓存
    private final Handler handler;
    private final String animalId;
    private final String deviceId;
    private final String productId;
    private String requestUrl = null;                         //请求服务器URL

    public AnimalFoodRequest(String developId, String productId, String animalId, SecurePrefs preference, Handler handler) {
        this.preference = preference;
        this.handler = handler;
        this.animalId = animalId;
        this.deviceId = developId;
        this.productId = productId;
    }

    public void requestAnimalFood() {
        String serverIp = ServerConfig.getServerIpNew();
        String userToken = preference.getString("token");
        String userUid = preference.getString("uid");
        requestUrl = ApiUrls.petListUrl(serverIp, userUid, userToken, this.deviceId, this.productId, animalId);
        Log.e("Animal", "...." + requestUrl);
        // When the built URL is blank the request is skipped silently and the Handler gets no
        // message.
        if (StringUtils.isNotBlank(requestUrl)) {
            //请求
            HttpClient.get().url(requestUrl).build().execute(new ResponseCallback());
        }
    }
    class ResponseCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            Log.e("Animal", "...." + response);
            try {
                // Any exception from Gson, such as on a malformed reply, lands in the catch below
                // and becomes message 49.
                AnimalFoodBean animalFoodBean = new Gson().fromJson(response, AnimalFoodBean.class);
                // A null handler is allowed; the reply is then parsed and dropped.
                if (handler != null) {
                    Message message = new Message();
                    message.obj = animalFoodBean;
                    message.what = 50;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (handler != null) {
                    handler.sendEmptyMessage(49);
                }
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("Animal", "...error." + e.getMessage());
            if (handler != null) {
                handler.sendEmptyMessage(49);
            }
        }
    }
}
