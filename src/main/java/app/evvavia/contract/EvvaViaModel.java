package app.evvavia.contract;

import com.brivaro.doorbell.bean.DevEvvaViaBean;

import io.reactivex.Flowable;

/**
 * Where a device type's settings menu comes from.
 */
public interface EvvaViaModel {

    /**
     * The settings menu of device type appId, if it changed after version v (0 asks for it whole).
     */
    Flowable<DevEvvaViaBean> getCloudSettings(String userName, String userToken, int appId, long v);
}
