/*
 * Declares the device calls (bind, query and update settings) as reactive Flowable streams, each
 * taking the account id, session token and device id.
 */
package app.device.contract;

import io.reactivex.Flowable;

public interface DeviceApi {

    Flowable bindDevice(String accountId, String sessionToken, String deviceId, int bindAction, int relation);

    Flowable queryDevice(String accountId, String sessionToken, String deviceId);

    Flowable updateDevice(String accountId, String sessionToken, String deviceId, String settingKey, String settings, String value);

}
