/*
 * Fetches three kinds of device data and hands each to the view's onDataLoaded with a request type
 * code: 0 for the power anomaly, 1 for the alarm counts and 3 for the settings menu. With these
 * codes one view method can tell the replies apart. The first two go through the callback HTTP
 * client in get and are parsed with Gson. The settings menu comes from EvvaViaRemote as an RxJava
 * stream bound to the view's lifecycle, and saveEvvaVia hands a loaded menu on for storage.
 */
package presenters;

import com.brivaro.doorbell.bean.AlarmCountBean;
import com.brivaro.doorbell.bean.DevEleAbnormalRecordBean;
import com.brivaro.doorbell.bean.DevEvvaViaBean;
import com.google.gson.Gson;

import app.evvavia.EvvaViaPresenter;
import app.evvavia.model.EvvaViaRemote;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.mvp.BasePresenter;
import app.rx.RxSchedulers;
import app.url.ApiUrls;
import app.util.ServerConfig;
import app.util.StringUtils2;
import contract.MainView;
import okhttp3.Call;

/**
 * Presenter of the legacy device screen: the device's alarm counts per day, its power-use anomaly
 * and its device type's settings menu, each handed to the view with its request type.
 */
public class MainPresenter extends BasePresenter<MainView> {

    private static final int TYPE_ELE_ABNORMAL = 0;
    private static final int TYPE_ALARM_COUNT = 1;
    private static final int TYPE_EVVA_VIA = 3;

    /** The latest power-use anomaly of deviceId after lastTime (epoch ms). */
    public void requestEleAbnormal(String uid, String token, String deviceId, long lastTime) {
        // The values fill the query's %s slots in order: uid, token, device_id, then time.
        String url = StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, ServerConfig.getServerIpNew(),
                "/brivaro/api/get_dev_ele_abnormal_record?uid=%s&token=%s&device_id=%s&time=%s"), uid, token, deviceId, lastTime);
        get(url, DevEleAbnormalRecordBean.class, TYPE_ELE_ABNORMAL);
    }

    /** The alarm counts per day of deviceId, days cut in time zone tz. */
    public void loadAlarmCount(String uid, String token, String deviceId, String tz) {
        // This request uses ServerConfig.getServerIp, while the others use getServerIpNew.
        String url = String.valueOf(ApiUrls.deviceApiTzUrl(ServerConfig.getServerIp(), "get_device_alarm_count", uid, token, deviceId, tz));
        get(url, AlarmCountBean.class, TYPE_ALARM_COUNT);
    }

    /** The settings menu of device type appId when it changed after version v. */
    public void loadEvvaVia(String uid, String token, int appId, long v) {
        if (!isViewAttached()) {
            return;
        }
        // Besides the lifecycle binding, each handler checks the view again before calling it.
        new EvvaViaRemote().getCloudSettings(uid, token, appId, v)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(bean -> {
                    if (isViewAttached()) {
                        view.onDataLoaded(bean, TYPE_EVVA_VIA);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        view.onError(throwable);
                    }
                });
    }

    /** Stores the settings menu and the device images, as the settings screen does. */
    public void saveEvvaVia(DevEvvaViaBean bean, String userName, String devId) {
        // A new EvvaViaPresenter is made on every call to do the storing.
        new EvvaViaPresenter().saveCloudSettingsToDb(bean, userName, devId);
    }

    /**
     * requestType travels with the callback so that the reply reports which request it answers; a
     * reply that arrives after the view has detached is dropped.
     */
    private void get(String url, Class<?> type, int requestType) {
        HttpClient.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isViewAttached()) {
                    view.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (isViewAttached()) {
                    view.onDataLoaded(new Gson().fromJson(response, type), requestType);
                }
            }
        });
    }
}
