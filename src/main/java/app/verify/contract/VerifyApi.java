/*
 * Declares the verification-code check as a Flowable of BaseObjectBean for an account and session.
 */
package app.verify.contract;

import com.brivaro.doorbell.bean.BaseObjectBean;

import io.reactivex.Flowable;

public interface VerifyApi {
    Flowable<BaseObjectBean> verifyCode(String accountId, String sessionToken, String code);

}
