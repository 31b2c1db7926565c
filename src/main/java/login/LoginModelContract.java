/*
 * Declares the login calls as raw Rx streams; they declare no element type, so callers cast what
 * they receive.
 */
package login;

import com.brivaro.doorbell.bean.SmsCodeBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

/**
 * The login requests LoginPresenter sends: the SMS code, the distribution server of an account and
 * the server's record query.
 */
public interface LoginModelContract {
    Flowable sendSmsCode(SmsCodeBean requestBean);

    Observable requestDistributionData(String cid, String accountId, String sessionToken);

    Observable queryRecord(String authorization);
}
