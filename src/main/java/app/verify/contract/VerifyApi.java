package app.verify.contract;

import io.reactivex.Flowable;

/**
 * Sends a verification code for the given account and session.
 */
public interface VerifyApi {
    Flowable verifyCode(String accountId, String sessionToken, String code);

}
