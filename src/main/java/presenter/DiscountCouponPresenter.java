/*
 * Sends one asynchronous GET through the app's HTTP client and passes the result to the view only
 * while it is attached, so a closed screen drops the reply.
 */
package presenter;

import com.brivaro.doorbell.bean.common.CustomValueObjBean;
import com.google.gson.Gson;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.mvp.BasePresenter;
import app.url.ApiUrls;
import app.util.Prefs;
import app.util.ServerConfig;
import contract.DiscountCouponView;
import okhttp3.Call;

/**
 * Presenter of the discount code screen: reads one of the app's custom values from the server and
 * hands the reply to the view as a CustomValueObjBean.
 */
public class DiscountCouponPresenter extends BasePresenter<DiscountCouponView> {

    public void getCustomValue(String appId, String appKey, String key, String lang) {
        // When Prefs.isCnMainland() is true the request goes to getServerIpNew, otherwise to
        // getServerIp.
        String host = Prefs.isCnMainland() ? ServerConfig.getServerIpNew() : ServerConfig.getServerIp();
        HttpClient.get().url(ApiUrls.customValueUrl(host, appId, appKey, key, lang)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isViewAttached()) {
                    view.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (isViewAttached()) {
                    // Gson parses the whole reply into the bean; fields missing from the reply
                    // keep their defaults.
                    view.onSuccess(new Gson().fromJson(response, CustomValueObjBean.class));
                }
            }
        });
    }
}
