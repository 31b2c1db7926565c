/*
 * Implements DeviceApi by forwarding each call unchanged to the service from
 * ApiClient.getInstance().createService(2, false) and returning its Flowable. createService is
 * called on every request, and this class keeps no state. updateDevice chooses between two
 * endpoints depending on whether a new password is given.
 */
package app.remote2;

import android.text.TextUtils;

import io.reactivex.Flowable;

import app.rx.ApiClient;

import app.device.contract.DeviceApi;

public class RemoteDataSource implements DeviceApi {

    @Override
    public Flowable bindDevice(String accountId, String userType, String sessionToken, int requestCode, int messageId) {
        return ApiClient.getInstance().createService(2, false).bindDevice(accountId, userType, sessionToken, requestCode, messageId);
    }

    @Override
    public Flowable queryDevice(String accountId, String userType, String sessionToken) {
        return ApiClient.getInstance().createService(2, false).queryDevice(accountId, userType, sessionToken);
    }

    @Override
    public Flowable updateDevice(String accountId, String userType, String sessionToken, String nickname, String newPassword, String oldPassword) {
        // TextUtils.isEmpty is true for both null and "", so either case sends only the nickname
        // and drops oldPassword. Any other new password is sent with the old one to the combined
        // endpoint.
        if (TextUtils.isEmpty(newPassword)) {
            return ApiClient.getInstance().createService(2, false).updateNickname(accountId, userType, sessionToken, nickname);
        } else {
            return ApiClient.getInstance().createService(2, false).updateDeviceWithPassword(accountId, userType, sessionToken, nickname, newPassword, oldPassword);
        }

    }
}
