/*
 * Implements VerifyApi.verifyCode by forwarding its three arguments to the service from
 * ApiClient.createService(2, false) and returning that Flowable.
 */
package app.remote;

import com.brivaro.doorbell.bean.BaseObjectBean;

import io.reactivex.Flowable;

import app.rx.ApiClient;

import app.verify.contract.VerifyApi;

public class LoginRemoteGateway implements VerifyApi {
    @Override
    public Flowable<BaseObjectBean> verifyCode(String dstUser, String dstEsn, String msgId) {
        return ApiClient.getInstance().createService(2, false).verifyCode(dstUser, dstEsn, msgId);
    }
}
